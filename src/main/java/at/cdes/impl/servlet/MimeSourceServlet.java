/*
 * Streams a document produced by the user policy mime source to the HTTP response. The stream is
 * chosen by the sp parameters of the query string, its size and mime type go into the response
 * headers, and an optional filename turns the response into an attachment download. The body is
 * copied in blocks of up to 1024 bytes, and the mime stream is closed in the finally block
 * whatever happens.
 */
package at.cdes.impl.servlet;

import at.cdes.api.mime.ParameterHelper;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.IOError;
import at.cdes.preview.api.PreviewException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.clazzes.util.http.UrlHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MimeSourceServlet extends HttpServlet {
	private static final Logger log = LoggerFactory.getLogger(MimeSourceServlet.class);

	private VisitlessMimeSource userPolicyMimeSource;
	private ParameterHelper parameterHelper;
	private OrganisationPersonDAO organisationPersonDAO;

	public void setUserPolicyMimeSource(VisitlessMimeSource userPolicyMimeSource) {
		this.userPolicyMimeSource = userPolicyMimeSource;
	}

	public void setParameterHelper(ParameterHelper parameterHelper) {
		this.parameterHelper = parameterHelper;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// The parameter helper turns the sp part of the raw query string into the argument array
		// the mime source expects.
		Object[] parameters = this.parameterHelper.parseURLParametersString("sp", req.getQueryString());
		String filename = req.getParameter("filename");

		IMimeInputStream mimeStream;
		try {
			mimeStream = this.userPolicyMimeSource.getMimeStream(parameters);
		} catch (PreviewException e1) {
			throw new ServletException("Error when constructing mime stream.", e1);
		}

		try {
		long totalBytes;
		try {
			totalBytes = mimeStream.getStreamSize();
		} catch (IOError e1) {
			throw new ServletException("Error when attempting to calculate the total number of bytes in mime stream.", e1);
		}
		// The length header comes from the stream's own size and is set before any byte is
		// written.
		resp.setContentLength((int) totalBytes);

		try {
			resp.setContentType(mimeStream.getMimeType());
		} catch (IOError e1) {
			throw new ServletException("Error when attempting to get the mime type of mime stream.", e1);
		}
		// Without a filename no Content-Disposition header is sent, leaving the browser to decide
		// how to show the content.
		if (filename != null && filename.length() > 0) {
			// We utilize our safe helper method
			String disposition = UrlHelper.getCompatibleContentDispositionAttachmentHeader(filename);
			resp.setHeader("Content-Disposition", disposition);
		}
		OutputStream outputStream = resp.getOutputStream();
		long writtenBytes = 0;
		byte[] block;
		// Copying stops once the written count reaches the announced size; the count grows by each
		// block's real length, so shorter blocks are handled.
		while (writtenBytes < totalBytes) {
			try {
				block = mimeStream.readBlock(1024);
			} catch (IOError e) {
				throw new ServletException("Error while writing result.", e);
			}
			writtenBytes += block.length;
			outputStream.write(block);
		}
		outputStream.close();
		} finally {
		try {
			mimeStream.close();
		} catch (IOError e) {
			log.warn("Error when closing user policy mime stream.", e);
		}
		}
	}
}
