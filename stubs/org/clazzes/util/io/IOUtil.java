// Stand-in for org.clazzes.util.io (not served by any registry): own code written from its callers.
package org.clazzes.util.io;

public final class IOUtil {

	private IOUtil() {
	}

	/** The part after the last '.' of the last path segment, without the dot; null if there is none. */
	public static String getFileExtension(String fileName) {
		if (fileName == null)
			return null;
		int dot = fileName.lastIndexOf('.');
		return dot < 0 || dot < Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) ? null : fileName.substring(dot + 1);
	}
}
