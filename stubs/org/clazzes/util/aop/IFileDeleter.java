// Stand-in for org.clazzes.util.aop (not served by any registry): own code written from its callers.
package org.clazzes.util.aop;

import java.io.File;

public interface IFileDeleter {

	void deleteFile(File file);
}
