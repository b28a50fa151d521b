/*
 * Small file-system helpers: the usable space at a path, and deletion of a source file whose name
 * is derived from an export target's name.
 */
package at.cdes.impl.util.file;

import java.io.File;

/**
 * Helper for file-related things like deleting of source files
 *
 */
public class FileHelper {

	public static long getFreeSpace(String repositoryPath) {
		File file = new File(repositoryPath);
		return file.getUsableSpace();
	}

	public static void deleteSourceFileByExportResult(String targetFileName, String targetFileType,
			String sourceFileType) {
		// Cuts at the last occurrence of targetFileType, so "a.pdf", "pdf", "odt" gives "a.odt".
		// If targetFileType is absent, lastIndexOf is -1 and substring throws.
		String sourceFileName = targetFileName.substring(0, targetFileName.lastIndexOf(targetFileType)) + sourceFileType;
		File sourceFile = new File(sourceFileName);
		sourceFile.delete();
	}
}
