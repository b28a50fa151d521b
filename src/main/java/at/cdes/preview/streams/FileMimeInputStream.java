/*
 * Reads a file block by block for code that consumes mime streams: the file is opened lazily on
 * the first readBlock, each call does a single read of at most maxLength bytes, and IOExceptions
 * surface as the unchecked IOError. The size comes from the file length, independent of what was
 * read.
 */
package at.cdes.preview.streams;

import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.IOError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Mime stream over a file. */
public class FileMimeInputStream implements IMimeInputStream {

	private final File file;
	private final String uniqueName;
	private final String fileName;
	private final String mimeType;
	private InputStream in;

	public FileMimeInputStream(String path, String fileName, String mimeType) {
		this(new File(path), path, fileName, mimeType);
	}

	public FileMimeInputStream(File file, String uniqueName, String fileName, String mimeType) {
		this.file = file;
		this.uniqueName = uniqueName;
		this.fileName = fileName;
		this.mimeType = mimeType;
	}

	@Override
	public long getStreamSize() { return file.length(); }

	@Override
	public String getMimeType() { return mimeType; }

	@Override
	public byte[] readBlock(int maxLength) {
		try {
			if (in == null)
				in = new FileInputStream(file);
			byte[] buf = new byte[maxLength];
			// One read may return fewer bytes than asked before the end, so only an empty array,
			// not a short one, marks the end.
			int n = in.read(buf);
			if (n <= 0)
				return new byte[0];
			if (n == maxLength)
				return buf;
			byte[] ret = new byte[n];
			System.arraycopy(buf, 0, ret, 0, n);
			return ret;
		} catch (IOException e) {
			throw new IOError(e);
		}
	}

	@Override
	public void close() {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			throw new IOError(e);
		}
	}
}
