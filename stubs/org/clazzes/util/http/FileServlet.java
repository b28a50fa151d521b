// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.clazzes.util.http.osgi.DefaultHttpContext;

/**
 * Serves the file that the PathGetterWithRequest (else the PathGetter, given the path info without
 * its leading slash) names for the path info of a GET request, relative to baseDirectory when that
 * is set, opened by the resource resolver (default: the local file) as an attachment. A
 * SecurityException gives 403, a missing path or file 404.
 */
public class FileServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private PathGetter pathGetter;
	private PathGetterWithRequest pathGetterWithRequest;
	private HttpResourceResolver resourceResolver;
	private String baseDirectory;
	private int bufferSize = 16384;

	public void setPathGetter(PathGetter pathGetter) {
		this.pathGetter = pathGetter;
	}

	public void setPathGetterWithRequest(PathGetterWithRequest pathGetterWithRequest) {
		this.pathGetterWithRequest = pathGetterWithRequest;
	}

	public void setResourceResolver(HttpResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String path = req.getPathInfo() == null ? "" : req.getPathInfo();
		HttpResource resource;
		String filePath;
		try {
			filePath = pathGetterWithRequest != null ? pathGetterWithRequest.getPath(path, req)
					: pathGetter.getPath(path.startsWith("/") ? path.substring(1) : path);
			if (filePath == null) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			if (baseDirectory != null)
				filePath = new File(baseDirectory, filePath).getPath();
			resource = resourceResolver != null ? resourceResolver.resolveResource(filePath, bufferSize)
					: new InputStreamHttpResource(new FileInputStream(filePath), bufferSize);
		} catch (SecurityException e) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
			return;
		} catch (FileNotFoundException e) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		String name = new File(filePath).getName();
		resp.setContentType(DefaultHttpContext.getInstance().getMimeType(name));
		resp.setHeader("Content-Disposition", UrlHelper.getCompatibleContentDispositionAttachmentHeader(name));
		ResponseHelper.setNoCacheHeaders(resp);
		try (HttpResource r = resource) {
			r.writeTo(resp.getOutputStream());
		}
	}
}
