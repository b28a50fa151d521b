/*
 * Servlet that accepts a multipart POST, reads the file part named by formFieldName fully into
 * memory and answers with an HTML page holding its base64 content. doPost checks the content type
 * and delegates to handleMultiPartUpload, which walks the parts in order and keeps the bytes of
 * the last matching file. A null result there becomes a 500 response. formFieldName is set through
 * its setter and must be set before the first request.
 */
package at.cdes.impl.util.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.clazzes.util.http.UrlHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This servlet reads files posted with a Content-Type of multipart/form-data. Fields that
 * are not uploaded files will be skipped.
 * 
 * The content of the uploaded file is then returned as an HTML-escaped base64 encoded string
 * 
 */
public class FileUploadServlet extends HttpServlet {

	private static final long serialVersionUID = -4949222700880328195L;

	private static final Logger log = LoggerFactory.getLogger(FileUploadServlet.class);

	/**
	 * Name of the multipart field whose file is read. If it is null, the equals call in
	 * handleMultiPartUpload throws NullPointerException.
	 */
	private String formFieldName;
	
	public void setFormFieldName(String formFieldName) {
		this.formFieldName = formFieldName;
	}

	public FileUploadServlet() {
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		boolean isMultipart = ServletFileUpload.isMultipartContent(req);
		if (isMultipart) {
			try {
				String result = handleMultiPartUpload(req);
				if (result == null)
					resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Invalid request");
				else {
					resp.setDateHeader("Date", System.currentTimeMillis());
					resp.setContentType("text/html");
					resp.getWriter().write("<html><body>" + result + "</body></html>");
				}
			} catch (FileUploadException e) {
				// Upload parsing failures are rethrown as IOException and leave doPost, so no
				// response is written here.
				throw new IOException("Error processing multipart request", e);
			}
		} else {
			// Non-multipart requests get a 500 without a message, after the sent content type is
			// logged.
			log.error("Client sent POST request with wrong mimetype: " + req.getContentType());
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Handles the multipart http request from the client. The content of the last uploaded file is returned as
	 * HTML-escaped base64 encoded string.
	 * 
	 * @param req
	 *            HttpServletRequest containing the multipart parameters and files.
	 * @return base64 encoded content of the uploaded file, or <code>null</code> if no file was sent.
	 * @throws IOException
	 *             Abort on IO Error
	 * @throws FileUploadException
	 *             abort on error during file upload
	 * @see ServletFileUpload#getItemIterator(HttpServletRequest)
	 * @see UrlHelper#getStringParameter(Map, String)
	 */
	protected String handleMultiPartUpload(HttpServletRequest req) throws IOException,
			FileUploadException {
		ServletFileUpload upload = new ServletFileUpload();
		FileItemIterator fileIt = upload.getItemIterator(req);

		byte[] data = null;
		String projectIdString = null;
		String qs = req.getQueryString();
		if (qs != null) {
			Map<String, List<String>> paramMap = UrlHelper.parseQuery(qs);
			if (paramMap != null)
				projectIdString = UrlHelper.getStringParameter(paramMap, "projectId");
		}
		// A non-numeric projectId throws NumberFormatException before any part is read; a missing
		// one leaves projectId null.
		Long projectId = (projectIdString != null ? Long.parseLong(projectIdString) : null);

		while (fileIt.hasNext()) {
			FileItemStream item = fileIt.next();
			// Skips plain form fields and file parts sent under any other field name.
			if (item.isFormField() || !formFieldName.equals(item.getFieldName()))
				continue;
			String filename = item.getName();
			if (filename == null || filename.length() == 0)
				continue;
			if (log.isDebugEnabled())
				log.debug("Processing filename [" + filename + "]");
			// Strips any directory part of the client-sent name, for both separators; for example
			// "C:\docs\a.pdf" becomes "a.pdf".
			int pos = filename.lastIndexOf('/');
			if (pos >= 0)
				filename = filename.substring(pos + 1);
			pos = filename.lastIndexOf('\\');
			if (pos >= 0)
				filename = filename.substring(pos + 1);

			InputStream inputStream = item.openStream();
			
			// Each matching part replaces data, so with several files only the last one's bytes
			// are encoded.
			data = IOUtils.toByteArray(inputStream);
		}

		if (data == null) {
			log.error("Recevied request with no data.");
			return null;
		}

		byte[] base64Data = Base64.getEncoder().encode(data);
		// Base64 output is ASCII, so decoding it as UTF-8 is exact; three input bytes become four
		// characters.
		String base64String  = new String(base64Data, "UTF-8");
		// escapeHtml leaves the base64 alphabet unchanged, so the result equals base64String.
		String htmlString = StringEscapeUtils.escapeHtml(base64String);

		return htmlString;
	}

	@Override
	public String getServletInfo() {
		return FileUploadServlet.class.getSimpleName();
	}

}
