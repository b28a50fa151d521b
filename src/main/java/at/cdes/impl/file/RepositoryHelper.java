/*
 * Static helpers that resolve, delete and copy files inside a repository directory.
 * getFileInRepository builds a File from a repository prefix and a relative path and refuses any
 * result that lies outside the prefix once normalized. deleteFileInRepository goes through it, so
 * deletion is confined the same way.
 */
package at.cdes.impl.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RepositoryHelper {
	private static final Logger log = LoggerFactory.getLogger(RepositoryHelper.class);

	public static File getFileInRepository(String repositoryPrefix, String path) {
		path = path.replace("\\", "/");

		// Makes sure the prefix ends with the separator; e.g. prefix "/repo" and path "a/b.pdf"
		// give /repo/a/b.pdf.
		final String prefix = repositoryPrefix.endsWith(File.separator) ? repositoryPrefix : repositoryPrefix + File.separator;
		if (path.startsWith(File.separator)) {
			path = path.substring(1);
		}
		File file = new File(prefix,path);
		checkInsideRepository(prefix, file);
		return file;
	}

	private static void checkInsideRepository(String prefix, File file) {
		// Both paths are made absolute and normalized first, so ".." segments are resolved before
		// comparing. Path.startsWith compares whole name elements, so /repo2/x does not count as
		// inside /repo. E.g. prefix /repo/ and path ../etc/x give /etc/x and throw
		// SecurityException.
		Path base = Paths.get(prefix).toAbsolutePath().normalize();
		Path target = file.toPath().toAbsolutePath().normalize();
		if (!target.startsWith(base)) {
			throw new SecurityException("Path [" + file.getPath() + "] lies outside of repository [" + prefix + "]");
		}
	}

	public static void deleteFileInRepository(String repositoryPrefix, String path) {
		path = path.replace("\\", "/");
		File file = getFileInRepository(repositoryPrefix, path);
		// A failed delete, including one for a file that does not exist, is only logged and not
		// thrown.
		if (!file.delete()) {
			log.warn("Could not delete file [" + file.getAbsolutePath() + "]; please inspect manually.");
		}
	}

	public static void copyFileUsingApacheCommonsIO(File source, File dest)
			throws IOException {
		FileUtils.copyFile(source, dest);
	}
}
