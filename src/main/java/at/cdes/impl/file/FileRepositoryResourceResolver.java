/*
 * Opens a file named by a forward-slash path as an HTTP resource. Slashes become the platform
 * separator, any path containing ".." is rejected, and the file is streamed through
 * InputStreamHttpResource with the given buffer size.
 */
package at.cdes.impl.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.clazzes.util.http.HttpResource;
import org.clazzes.util.http.HttpResourceResolver;
import org.clazzes.util.http.InputStreamHttpResource;

public class FileRepositoryResourceResolver implements HttpResourceResolver {
	@Override
	public HttpResource resolveResource(String finalPath, int bufferSize) throws IOException {
		// In a replaceAll replacement string a backslash escapes the next character, so the
		// Windows branch passes a doubled backslash to insert a single one.
		if (File.separator.contains("\\")) {
			finalPath = finalPath.replaceAll("/", "\\\\");
		} else {
			finalPath = finalPath.replaceAll("/", File.separator);
		}
		// The test is on the raw text, so any name with two dots in a row, e.g. "a..pdf", is
		// refused as well.
		if (finalPath.contains("..")) {
			throw new SecurityException("Invalid path traversal.");
		}

		// A missing file surfaces to the caller as FileNotFoundException, which is an IOException.
		final InputStream inputStream = new FileInputStream(finalPath);
		HttpResource httpResource = new InputStreamHttpResource(inputStream, bufferSize);
		return httpResource;
	}
}
