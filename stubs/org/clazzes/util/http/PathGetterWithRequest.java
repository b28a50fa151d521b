// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import javax.servlet.http.HttpServletRequest;

/** Maps the path of a request to the path of a file, with the request at hand. */
public interface PathGetterWithRequest {

	String getPath(String path, HttpServletRequest request);
}
