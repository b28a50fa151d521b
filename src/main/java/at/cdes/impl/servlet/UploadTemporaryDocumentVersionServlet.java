/*
 * Receives a multipart upload of a temporary document version and forwards it to the document
 * service. doPost accepts only multipart requests and answers with a small no-cache HTML page
 * saying OK or Cancelled. handleMultiPartUpload reads the parts in order, collecting the known
 * form fields into local variables, and on each named file part passes the file bytes with the
 * fields collected so far to uploadTemporayDocumentVersion.
 */
package at.cdes.impl.servlet;

import at.cdes.api.guiService.DocumentService;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;
import org.clazzes.util.http.ResponseHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadTemporaryDocumentVersionServlet extends HttpServlet {
	private static final long serialVersionUID = 8043672375014248787L;
	private static final Logger log = LoggerFactory.getLogger(UploadTemporaryDocumentVersionServlet.class);
	
	private DocumentService documentService;
	
	public void setDocumentService(DocumentService documentService) {
		this.documentService = documentService;
	}
	
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// check multipart content
		boolean multipart = ServletFileUpload.isMultipartContent(req);
		if (multipart) {
			// we do the upload
			try {
				boolean res = handleMultiPartUpload(req);
				ResponseHelper.setNoCacheHeaders(resp);
				resp.setContentType("text/html");
				// Cancelled means a file part arrived without a name; every other failure leaves
				// this method as an exception.
				if(res)
					resp.getWriter().write("<html><body>OK</body></html>");
				else
					resp.getWriter().write("<html><body>Cancelled</body></html>");
			} catch (FileUploadException e) {
				throw new IOException("Error processing multipart request", e);
			}
		} else {
			// Requests that are not multipart get status 400.
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Only multiupart uploads are possibble");
		}
	}
	
	protected boolean handleMultiPartUpload(HttpServletRequest req) throws FileUploadException, IOException {
		UUID id = null;
		Long organisationPersonId = null;
		String fileName = null;
		String planNumber = null;
		String versionPartA = null;
		String versionPartB = null;
		Long unreleasedDocumentVersion = null;
		Long taskId = null;
		Long folderId = null;
		UUID uploadID = null;
		long sizeEst = -1;
		try {
			// The estimate is Content-Length minus 100, so 10100 gives 10000; a missing or
			// non-numeric header makes parseLong throw NumberFormatException and the estimate
			// stays -1.
			sizeEst = Long.parseLong(req.getHeader("Content-Length")) - 100;
		} catch (NumberFormatException e) {
			// Nothing to do, no size estimate available
		}
		boolean tryReplace = false;
		// We iterate over the items
		ServletFileUpload upload = new ServletFileUpload();
		FileItemIterator fileIt = upload.getItemIterator(req);
		String token = null;
		while (fileIt.hasNext()) {
			FileItemStream item = fileIt.next();
			// Fields count only if they come before the file part, because each file part is
			// handed on as soon as it is read. Unknown field names are ignored, and a malformed
			// UUID or number throws out of the method.
			if (item.isFormField()) {
				String fieldValue = Streams.asString(item.openStream());
				String fieldName = item.getFieldName();
				if("fileName".equals(fieldName)) {
					fileName = fieldValue;
				} else if("id".equals(fieldName)) {
					id = UUID.fromString(fieldValue);
				} else if("organisationPersonId".equals(fieldName)) {
					organisationPersonId = Long.parseLong(fieldValue);
				} else if("planNumber".equals(fieldName)) {
					planNumber = fieldValue;
				} else if("versionPartA".equals(fieldName)) {
					versionPartA = fieldValue;
				} else if("versionPartB".equals(fieldName)) {
					versionPartB = fieldValue;
				} else if("unreleasedDocumentVersion".equals(fieldName)) {
					unreleasedDocumentVersion = Long.parseLong(fieldValue);
				} else if("taskId".equals(fieldName)) {
					taskId = Long.parseLong(fieldValue);
				}
			} else {
				// This is the content
				String filename = item.getName();
				// An empty file name stops the loop and returns false, so any later parts are not
				// read.
				if (filename == null || filename.isEmpty()) {
					log.warn("Received empty filename for upload ID [{}] in folder [{}], request was cancelled by the webapplication.", uploadID, folderId);
					return false;
				}
				// The whole file is read into memory before the service call.
				byte[] data = IOUtils.toByteArray(item.openStream());
				documentService.uploadTemporayDocumentVersion(id, organisationPersonId, filename, planNumber, versionPartA, versionPartB, unreleasedDocumentVersion, taskId, data);
			}
		}
		return true;
	}
}
