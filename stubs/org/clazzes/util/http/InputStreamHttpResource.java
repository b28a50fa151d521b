// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InputStreamHttpResource implements HttpResource {

	private final InputStream inputStream;
	private final int bufferSize;

	public InputStreamHttpResource(InputStream inputStream, int bufferSize) {
		this.inputStream = inputStream;
		this.bufferSize = bufferSize;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		byte[] buffer = new byte[bufferSize];
		int n;
		while ((n = inputStream.read(buffer)) >= 0)
			out.write(buffer, 0, n);
	}

	@Override
	public void close() throws IOException {
		inputStream.close();
	}
}
