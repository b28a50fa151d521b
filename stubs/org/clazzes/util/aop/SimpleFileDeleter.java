// Stand-in for org.clazzes.util.aop (not served by any registry): deletes the file it is handed.
package org.clazzes.util.aop;

import java.io.File;

public class SimpleFileDeleter implements IFileDeleter {

	public void deleteFile(File file) {
		if (file != null && file.exists() && !file.delete())
			file.deleteOnExit();
	}
}
