// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.cache;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Keeps scratch files by key in the folder set by setDirectory, one holder per key at a time.
 * Entries older than maxAgeSeconds (one day) are deleted when a bucket is opened.
 */
public class ScratchFileCache implements IScratchFileCache {

	private File directory;
	private long maxAgeSeconds = 86400L;
	private final Map<String, ScratchFile> files = new HashMap<String, ScratchFile>();
	private final Map<String, Long> created = new HashMap<String, Long>();
	private final Set<String> openKeys = new HashSet<String>();

	public void setDirectory(String directory) {
		this.directory = new File(directory).getAbsoluteFile();
		this.directory.mkdirs();
	}

	@Override
	public synchronized IScratchBucket getBucket(final String key) throws InterruptedException {
		while (openKeys.contains(key))
			wait();
		openKeys.add(key);
		long limit = System.currentTimeMillis() - maxAgeSeconds * 1000L;
		for (Iterator<Map.Entry<String, Long>> it = created.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Long> e = it.next();
			if (e.getValue() < limit && !openKeys.contains(e.getKey())) {
				files.remove(e.getKey()).getFile().delete();
				it.remove();
			}
		}
		return new IScratchBucket() {
			@Override
			public void provideScratchFile(File file, String mimeType, String contentDisposition) throws IOException {
				File target = file;
				if (directory != null && !directory.equals(file.getAbsoluteFile().getParentFile())) {
					target = new File(directory, file.getName());
					Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				synchronized (ScratchFileCache.this) {
					files.put(key, new ScratchFile(target, mimeType, contentDisposition));
					created.put(key, System.currentTimeMillis());
				}
			}

			@Override
			public ScratchFile getScratchFile() {
				synchronized (ScratchFileCache.this) {
					return files.get(key);
				}
			}

			@Override
			public void close() {
				synchronized (ScratchFileCache.this) {
					openKeys.remove(key);
					ScratchFileCache.this.notifyAll();
				}
			}
		};
	}
}
