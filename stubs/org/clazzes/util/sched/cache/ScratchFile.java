// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.cache;

import java.io.File;

/** A file to hand out over HTTP, with its MIME type and Content-Disposition header. */
public class ScratchFile {

	private final File file;
	private final String mimeType;
	private final String disposition;

	public ScratchFile(File file, String mimeType, String disposition) {
		this.file = file;
		this.mimeType = mimeType;
		this.disposition = disposition;
	}

	public File getFile() {
		return file;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getDisposition() {
		return disposition;
	}
}
