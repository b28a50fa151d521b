package at.cdes.api.sec;

public interface TabSessionService {

	<H6T> H6T closeTabSession(String value); // H6UNKNOWN
	<H6T> H6T getTabSessionPersonId(String value); // H6UNKNOWN
}
