// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import javax.servlet.http.HttpServletResponse;

public final class ResponseHelper {

	private ResponseHelper() {
	}

	public static void setNoCacheHeaders(HttpServletResponse resp) {
		resp.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		resp.setHeader("Pragma", "no-cache");
		resp.setDateHeader("Expires", 0L);
	}
}
