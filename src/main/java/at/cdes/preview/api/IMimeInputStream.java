package at.cdes.preview.api;

public interface IMimeInputStream {

	<H6T> H6T close(); // H6UNKNOWN
	<H6T> H6T getMimeType(); // H6UNKNOWN
	<H6T> H6T getStreamSize(); // H6UNKNOWN
	<H6T> H6T readBlock(int number); // H6UNKNOWN
}
