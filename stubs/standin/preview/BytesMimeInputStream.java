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

	@Override
	public void close() {
	}

	@Override
	public String getMimeType() {
		return mimeType;
	}

	@Override
	public long getStreamSize() {
		return data.length;
	}

	@Override
	public byte[] readBlock(int maxLength) {
		int end = Math.min(data.length, pos + maxLength);
		byte[] block = Arrays.copyOfRange(data, pos, end);
		pos = end;
		return block;
	}
}
