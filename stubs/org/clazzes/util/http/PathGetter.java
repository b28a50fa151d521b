// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

/** Maps the path of a request to the path of a file. */
public interface PathGetter {

	String getPath(String path);
}
