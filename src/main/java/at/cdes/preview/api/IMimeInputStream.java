package at.cdes.preview.api;

/** A stream of known size and mime type, read block by block. */
public interface IMimeInputStream {

	long getStreamSize();

	String getMimeType();

	byte[] readBlock(int maxLength);

	void close();
}
