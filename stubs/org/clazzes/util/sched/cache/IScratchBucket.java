// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.cache;

import java.io.File;
import java.io.IOException;

public interface IScratchBucket extends AutoCloseable {

	/** Moves the file into the cache and keeps it under the bucket's key. */
	void provideScratchFile(File file, String mimeType, String contentDisposition) throws IOException;

	/** The file kept under the bucket's key, or null. */
	ScratchFile getScratchFile();

	@Override
	void close() throws IOException;
}
