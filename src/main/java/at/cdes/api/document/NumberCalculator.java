package at.cdes.api.document;

public interface NumberCalculator {

	<H6T> H6T fileNameIncludesAllParts(Long id); // H6UNKNOWN
	<H6T> H6T getNumberForFileName(Long id); // H6UNKNOWN
}
