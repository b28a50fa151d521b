package at.cdes.api.guiService;

public interface TabSessionContextService {

	<H6T> H6T writeContext(String value, Long id, Long id2, Long id3, Long id4); // H6UNKNOWN
	<H6T> H6T writePnContext(String value, Long id, Long id2, Long id3); // H6UNKNOWN
}
