// Plain stand-in for the preview renderer module (not part of this repository; it is not rebuilt):
// the rendered result handed back as a block stream held in memory.
package standin.preview;

import at.cdes.preview.api.IMimeInputStream;

import java.util.Arrays;

class BytesMimeInputStream implements IMimeInputStream {
	private final byte[] data;
	private final String mimeType;
	private int pos;

	BytesMimeInputStream(byte[] data, String mimeType) {
		this.data = data;
		this.mimeType = mimeType;
	}

	public void close() {
	}

	public String getMimeType() {
		return mimeType;
	}

	public Long getStreamSize() {
		return (long) data.length;
	}

	public byte[] readBlock(int number) {
		int end = Math.min(data.length, pos + number);
		byte[] block = Arrays.copyOfRange(data, pos, end);
		pos = end;
		return block;
	}
}
