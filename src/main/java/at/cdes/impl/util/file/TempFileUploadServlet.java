/*
 * Servlet that writes the first matching file part of a multipart POST to a temp file under
 * basePath. It can reject PDFs that carry file-attachment annotations, then hands the file to the
 * scratch file cache under its temp file name. doPost delegates to handleMultiPartUpload and wraps
 * the returned key in a small HTML page. A null key gives 500, and a FileUploadException gives
 * 415. basePath, formFieldName and scratchFileCache are set through setters and must all be set
 * before requests arrive.
 */
package at.cdes.impl.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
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
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.clazzes.util.http.UrlHelper;
import org.clazzes.util.sched.cache.IScratchBucket;
import org.clazzes.util.sched.cache.IScratchFileCache;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This servlet stores the file posted with a Content-Type of multipart/form-data in a temp file and hands it to the
 * scratch file cache. Fields that are not uploaded files will be skipped.
 * 
 * The cache key of the stored file is then returned
 * 
 */
public class TempFileUploadServlet extends HttpServlet {

	private static final long serialVersionUID = -4949222700880328195L;

	private static final Logger log = LoggerFactory.getLogger(TempFileUploadServlet.class);

	/**
	 * Directory for temp files; createTempFile throws IOException if it does not exist or cannot
	 * be written.
	 */
	private String basePath;
	private String formFieldName;
	/**
	 * Receives each stored file; the temp file name serves as the bucket key and is returned to
	 * the client.
	 */
	private IScratchFileCache scratchFileCache;

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setFormFieldName(String formFieldName) {
		this.formFieldName = formFieldName;
	}

	public void setScratchFileCache(IScratchFileCache scratchFileCache) {
		this.scratchFileCache = scratchFileCache;
	}

	public TempFileUploadServlet() {
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		boolean isMultipart = ServletFileUpload.isMultipartContent(req);
		if (isMultipart) {
			// A FileUploadException, including the one thrown when a PDF is rejected, turns into
			// 415, while any other IOException leaves doPost uncaught.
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
				// [!] Unsupported Media Type
				resp.sendError(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, "Unsupported Media Type");
			}
		} else {
			log.error("Client sent POST request with wrong mimetype: " + req.getContentType());
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	private File createResource(InputStream inputStream) throws IOException {
		// An empty suffix gives a name with no extension: tempUpload followed by a generated
		// number.
		File outputFile = File.createTempFile("tempUpload", "", new File(basePath));
		log.info("Created temp file [" + outputFile.getAbsolutePath() +"], basePath = [" +basePath+"]");
		try (OutputStream os = new FileOutputStream(outputFile)) {
			byte[] buf = new byte[4096 * 4];
			int n;
			// Copies in 16 KiB chunks until read returns -1. The output stream is closed by
			// try-with-resources; the input stream is left open.
			while ((n = inputStream.read(buf)) > 0)
				os.write(buf, 0, n);
		}
		return outputFile;
	}

	/**
	 * Handles the multipart http request from the client. The first uploaded file is stored in a temp file and
	 * provided to the scratch file cache.
	 * 
	 * @param req
	 *            HttpServletRequest containing the multipart parameters and files.
	 * @return the cache key of the stored file, or <code>null</code> if no file was sent.
	 * @throws IOException
	 *             Abort on IO Error
	 * @throws FileUploadException
	 *             abort on error during file upload or if the file is rejected
	 * @see ServletFileUpload#getItemIterator(HttpServletRequest)
	 * @see UrlHelper#getStringParameter(Map, String)
	 */
	protected String handleMultiPartUpload(HttpServletRequest req) throws IOException, FileUploadException {
		ServletFileUpload upload = new ServletFileUpload();
		FileItemIterator fileIt = upload.getItemIterator(req);

		// Only the value pdfNoFileAttachment turns on the PDF check; any other value, or none,
		// stores the file as it is.
		String allowedDocType = null;

		String qs = req.getQueryString();
		if (qs != null) {
			Map<String, List<String>> paramMap = UrlHelper.parseQuery(qs);
			if (paramMap != null)
				allowedDocType = UrlHelper.getStringParameter(paramMap, "allowedDocType");
		}

		while (fileIt.hasNext()) {
			FileItemStream item = fileIt.next();
			// Parts that are form fields or belong to another field are skipped; a null
			// formFieldName throws here.
			if (item.isFormField() || !formFieldName.equals(item.getFieldName()))
				continue;
			InputStream is = null;
			String filename = item.getName();
			if (filename == null || filename.length() == 0)
				continue;
			is = item.openStream();
			if (log.isDebugEnabled())
				log.debug("Processing filename [" + filename + "]");

			// store the upload in a temp file
			File file = createResource(is);

			/* the file name is used as cache key */
			String key = file.getName();
			
			/* reject PDF documents containing file attachments */
			if(allowedDocType!=null && allowedDocType.equals("pdfNoFileAttachment")) {
				try {
					if (log.isDebugEnabled())
						log.debug("Postprocessing file [" + filename + "]");

					// Counts FileAttachment annotations across every page; any count above zero
					// rejects the upload.
					int numberOfAnnotation=0;
					
					
					try (FileInputStream fis = new FileInputStream(file)) {
					// A file that PDFBox cannot parse throws IOException, which the catch below
					// reports as not a valid PDF.
					PDDocument pdDocument = PDDocument.load(fis);
					try {
					//Get the document catalog and pages for this document
					PDDocumentCatalog docCatalog = pdDocument.getDocumentCatalog();
					List allPages = docCatalog.getAllPages();

					// count the file attachment annotations on all pages
					for( int i=0; i<allPages.size(); i++ ) {
					 PDPage page = (PDPage)allPages.get( i );
					 List<PDAnnotation> annotations = page.getAnnotations();
				        for (PDAnnotation pdAnnotation : annotations) {
				        	pdAnnotation.getAnnotationName();
				     	    if("FileAttachment".equals(pdAnnotation.getSubtype()))
				        		numberOfAnnotation++;	
				     		}     				
					}

					} finally {
						pdDocument.close();
					}
					}
        			if(numberOfAnnotation>0)
        			{
        				log.info("file "+ filename + " has " + numberOfAnnotation + " annotations of subType " + "FileAttachment" + ", deleting it before throwing up" );
        				file.delete();
        				// InterruptedIOException is an IOException, so the catch below also takes
        				// it and rethrows FileUploadException. The client then gets 415.
        				throw new InterruptedIOException();
        			}
        			else
        			{
        				log.info("file "+ filename + " has NO annotations of subType " + "FileAttachment");
        			}					
					
					
				} catch (IOException e) {
					log.info("file "+ filename + " is NO valid pdf document");
					file.delete();
					// nothing should be returned to the client
					throw new FileUploadException();
			}
			}
				


			// The bucket is closed by try-with-resources after the file is handed over. An
			// InterruptedException here reaches doPost as InterruptedIOException, which doPost
			// does not catch.
			try (IScratchBucket bucket = scratchFileCache.getBucket(key)) {
				//do not provide a mimetype
				bucket.provideScratchFile(file, null, "inline");				
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			}

			// Returns on the first matching file, so later parts of the request are never read.
			return key;
			}
		// Reached when no part matched with a non-empty name; doPost then answers 500.
		return null;
		}

	@Override
	public String getServletInfo() {
		return TempFileUploadServlet.class.getSimpleName();
	}

}
