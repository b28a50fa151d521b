/*
 * Stores uploaded certificate request files and resolves planning notification files under
 * configured repository directories. getPlanningNotificationFile resolves a relative path under
 * the planning notification repository and rejects any ".." segment. saveRequestFile creates the
 * request repository if needed, clears and rebuilds a directory named by the request id, and
 * streams the upload into it through saveFileInternal. saveFileInternal enforces a megabyte limit
 * and deletes the partial file on I/O errors. The fields set through the setters are read without
 * null checks.
 */
package at.cdes.impl.service;

import at.cdes.api.service.CdesFileService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdesFileServiceImpl implements CdesFileService {
	private static final Logger log = LoggerFactory.getLogger(CdesFileServiceImpl.class);


	private String planningNotificationRepository;
	private Long requestMaximumMB;
	private String requestRepository;


	public void setPlanningNotificationRepository(
			String planningNotificationRepository) {
		this.planningNotificationRepository = planningNotificationRepository;
	}

	public void setRequestMaximumMB(Long requestMaximumMB) {
		this.requestMaximumMB = requestMaximumMB;
	}

	public void setRequestRepository(String requestRepository) {
		this.requestRepository = requestRepository;
	}


	@Override
	public File getPlanningNotificationFile(String path) throws IOException {
		return getRepositoryFile(path, planningNotificationRepository, null);
	}


	/**
	 * Backslashes become the platform separator, so Windows-style paths resolve on any OS. The
	 * primary repository is tried first, then the backup if one is given. The only caller passes
	 * null as the backup, so a missing file throws FileNotFoundException.
	 */
	private File getRepositoryFile(String path, String repositoryPath, String backupRepositoryPath) throws IOException {
		path = path.replace("\\", File.separator);
		checkNoParentSegments(path);

		File candidate = new File(repositoryPath, path);
		if (candidate.exists())
			return candidate;

		if (backupRepositoryPath == null)
			candidate = null;
		else
			candidate = new File(backupRepositoryPath, path);

		if (candidate == null || !candidate.exists())
			throw new FileNotFoundException("File with path [" + path + "] was found neither in repository [" + repositoryPath + "] nor in backup repository [" + backupRepositoryPath + "]");

		return candidate;
	}

	public void  saveRequestFile(Long certificateRequestId, InputStream inputStream, String fileName) throws IOException {
		// fileName may be null, and only a non-null name is checked for ".." segments.
		if (fileName != null)
			checkNoParentSegments(fileName);

		// create certificate request repository if this doesnt exist
		File repositoryDir = new File(requestRepository);
		if (!repositoryDir.exists()) {
			// mkdir creates only the last level, so this throws unless the parent of
			// requestRepository already exists.
			boolean result = repositoryDir.mkdir();
			if (!result)
				throw new RuntimeException(
						"Repository directory [" + repositoryDir.getAbsolutePath()
								+ "] could not be created, maybe due to missing file system privileges.");
		}

		// delete directory if it exists
		File directory = getFileInstance(requestRepository, null, certificateRequestId.toString());
		// getFileInstance above has just created this directory if it was absent, so it always
		// exists here. Its direct children and the directory itself are deleted, clearing an
		// earlier upload for the same request id. A nested subdirectory would keep the directory
		// itself from being removed.
		if(directory.exists()) {
			for(File f: directory.listFiles()) {
				f.delete();
			}
			directory.delete();
		}

		// write the certificate request file to the certificate request directory
		File file = getFileInstance(requestRepository, fileName, certificateRequestId.toString());
		saveFileInternal(file, inputStream, requestMaximumMB);
	}


	private static void checkNoParentSegments(String path) throws IOException {
		// The split uses both / and \ as separators, so ".." is caught whichever one the caller
		// used. For example, "a\..\b" splits into a, .., b and is rejected, while "a..b" passes.
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment))
				throw new IOException("Path [" + path + "] must not refer to a parent directory.");
		}
	}


	/**
	 * Walks down from basePath through each directory name and creates every missing level with
	 * mkdir. It returns that directory, or, when fileName is non-null, a File for fileName inside
	 * it, which is not created here.
	 */
	private File getFileInstance(String basePath, String fileName, String... directories) {
		File currFile = new File(basePath);
		for (String directory : directories) {
			String path = currFile.getAbsolutePath() + File.separator + directory;
			currFile = new File(path);
			if (!currFile.exists()) {
				boolean result = currFile.mkdir();
				if (!result)
					throw new RuntimeException(
							"Directory [" + currFile.getAbsolutePath()
									+ "] could not be created, maybe due to missing file system privileges.");
			}
		}
		if (fileName != null) {
			final String filePath = currFile.getAbsolutePath() + File.separator + fileName;
			return new File(filePath);
		} else {
			return currFile;
		}
	}


	/**
	 * @param file the file
	 * @param is input stream
	 * @param maximumMB threshold before aborting save operation
	 * @throws IOException
	 */
	private void saveFileInternal(File file, InputStream is, Long maximumMB) throws IOException {
		FileOutputStream os = null;
		try {
			long total_written = 0;
			os = new FileOutputStream(file);

			int bufSize = 4096;
			byte[] buffer = new byte[bufSize];
			int bytes_read;

			// Trace output is written each time another 10 MB is passed: at 10 MB, 20 MB and so
			// on.
			long log_bareer = 10 * 1024 * 1024;
			// The limit in bytes, so maximumMB 5 gives 5,242,880. The long literals keep the
			// product from overflowing int.
			long watermark = maximumMB * 1024l * 1024l;

			while ((bytes_read = is.read(buffer)) > 0) {
				os.write(buffer, 0, bytes_read);

				total_written += (long) bytes_read;
				if (log.isTraceEnabled()) {
					if (total_written >= log_bareer) {
						log.trace("Saved [{}] bytes of file [{}]", total_written, file);
						log_bareer += 10 * 1024 * 1024;
					}
				}
				// The check runs after the write, so the file can hold up to one buffer past the
				// limit before the exception reaches the delete in the catch block. With a 1 MB
				// limit, it fails once total_written exceeds 1,048,576.
				if (total_written > watermark) {
					throw new IOException("The size [" + total_written + "] of file [" + file + "] exceeds the configured maximum size of [" + maximumMB + "MB].");
				}
			}
			if (log.isTraceEnabled()) {
				log.trace("Saved [{}] bytes of file [{}]", total_written, file);
			}

		} catch (IOException e) {
			log.warn("I/O Error saving file [" + file + "], deleting this file now.", e);
			// The stream is closed before the delete, because an open stream can block deletion on
			// some platforms. Setting it to null keeps finally from closing it a second time.
			if (os != null) {
				try {
					os.close();
				} catch (IOException ce) {
					log.warn("Could not close file [" + file + "] before deleting it.", ce);
				}
				os = null;
			}
			if (!file.delete())
				log.warn("Could not delete file [" + file + "] after I/O error saving file.");
			// Rethrows the original exception after cleanup, so callers see the size or I/O
			// failure.
			throw e;
		} finally {
			if (os != null)
				os.close();
		}
	}
}
