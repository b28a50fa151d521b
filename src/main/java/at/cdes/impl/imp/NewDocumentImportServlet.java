/*
 * Accepts a multipart POST carrying a file in the part "uploadedFile", with subProjectId and
 * orgPersonId in the query string. It hands the bytes and the injected DAOs to a
 * NewDocumentCsvCallable and schedules it on the one-time scheduler. The response holds only the
 * job's UUID; the import results come from the job later. The DAOs and the scheduler arrive
 * through setters and must all be set before the first request.
 */
package at.cdes.impl.imp;

import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ProjectDAO;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;
import org.clazzes.util.http.UrlHelper;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewDocumentImportServlet extends HttpServlet {
    private static final long serialVersionUID = 6581453721947819393L;
    private static final Logger log = LoggerFactory.getLogger(NewDocumentImportServlet.class);

    private DocumentTypeDAO documentTypeDAO;
    private DocumentNumberPartDAO documentNumberPartDAO;
    private ProjectDAO projectDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    private ActionDAO actionDAO;
    /**
     * Runs the import callable asynchronously; the UUID it returns is all that reaches the client.
     */
    private IOneTimeScheduler oneTimeScheduler;

    public void setDocumentTypeDAO(DocumentTypeDAO documentTypeDAO) {
        this.documentTypeDAO = documentTypeDAO;
    }

    public void setDocumentNumberPartDAO(DocumentNumberPartDAO documentNumberPartDAO) {
        this.documentNumberPartDAO = documentNumberPartDAO;
    }
    
    public void setProjectDAO(ProjectDAO projectDAO) {
    	this.projectDAO = projectDAO;
	}
    
    public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
    	this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
	}

    public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
    	this.objectPlannerDAO = objectPlannerDAO;
	}

    public void setActionDAO(ActionDAO actionDAO) {
    	this.actionDAO = actionDAO;
	}
    
    public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
        this.oneTimeScheduler = oneTimeScheduler;
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Requests that are not multipart get a bare 500 without their body being read.
        if (ServletFileUpload.isMultipartContent(req)) {
            try {
	        	String uuid = handleMultiPartUpload(req);

	        	// Null means either no nonempty file arrived or scheduling failed, and both cases
	        	// map to 500.
	        	if (uuid == null) {
	        		resp.sendError(500, "Invalid request");
	        	} else {
		    		resp.setDateHeader("Date", System.currentTimeMillis());
		    		resp.setContentType("text/html");
					// The body is just the job UUID inside a minimal HTML page.
					resp.getWriter().write("<html><body>" + uuid + "</body></html>");
	        	}
            } catch (NumberFormatException e) {
            	// Raised by Long.parseLong on subProjectId or orgPersonId, so a malformed id gives
            	// 400.
            	log.error("Client sent invalid numeric query parameter: " + e.getMessage());
            	resp.sendError(400, "Invalid request");
            } catch (FileUploadException e) {
            	// Upload parsing failures are rethrown as IOException for the container to handle.
            	throw new IOException("Error processing multipart request", e);
            }
        } else {
            log.error("Client sent POST request with wrong mimetype: " + req.getContentType());
            // TODO Append some useful information to the response
            resp.sendError(500);
        }
    }

    /**
     * Reads the ids from the query string, not from form fields, keeps the bytes of the last
     * nonempty "uploadedFile" part and schedules the import. Returns the job UUID as text, or
     * null.
     */
    protected String handleMultiPartUpload(HttpServletRequest req) throws FileUploadException, IOException, ServletException {
        ServletFileUpload upload = new ServletFileUpload();
        FileItemIterator fileIt = upload.getItemIterator(req);

        byte[] data = null;

		String subProjectIdString = null;
		String orgPersonIdString = null;
		
		String qs = req.getQueryString();
		if (qs != null) {
			Map<String, List<String>> paramMap = UrlHelper.parseQuery(qs);
			if (paramMap != null) {
				subProjectIdString = UrlHelper.getStringParameter(paramMap, "subProjectId");
				orgPersonIdString = UrlHelper.getStringParameter(paramMap, "orgPersonId");
			}
		}
		
		// Absent parameters stay null and are passed to the callable unchecked.
		Long subProjectId = (subProjectIdString != null) ? Long.parseLong(subProjectIdString) : null;
		Long orgPersonId = (orgPersonIdString != null) ? Long.parseLong(orgPersonIdString) : null;
		
        while (fileIt.hasNext()) {
            FileItemStream item = fileIt.next();
            // Plain form fields are skipped, so only file parts are considered.
            if (item.isFormField())
                continue;
            if ("uploadedFile".equals(item.getFieldName())) {
                String filename = item.getName();
                // We choose to ignore the file, if filename is null or empty.
                // 2 posibilities : filename=""(empty string) or filename=null
                if (filename != null && filename.length() != 0) {
                
                    log.info("NewDocumentImportServlet processes filename = " + filename);

                    int pos;
                    pos = filename.lastIndexOf('/');
                    if (pos >= 0)
                        filename = filename.substring(pos+1);
                    pos = filename.lastIndexOf('\\');
                    if (pos >= 0)
                        filename = filename.substring(pos+1);

                    // The stream is read fully here because the streaming iterator invalidates it
                    // once the next item is requested. A later "uploadedFile" part overwrites
                    // data.
                    InputStream inputStream = item.openStream();
                    data = IOUtils.toByteArray(inputStream);
                }
            }
        }

        if (data == null) {
            log.error("Received request with no data.");
            return null;
        } else {
            try {
            	NewDocumentCsvCallable callable = new NewDocumentCsvCallable(data, subProjectId, orgPersonId, documentTypeDAO, projectDAO, documentNumberPartDAO, objectPlannerReleaseDAO, objectPlannerDAO, actionDAO);
            	// Any exception from building or scheduling the job is logged and turned into
            	// null, which yields a 500.
            	UUID uuid = oneTimeScheduler.scheduleJob(callable);
					
                return uuid.toString();
            } catch (Exception e) {
                log.error("Caught exception: ", e);
                return null;
            }
        }
    }

    @Override
    public String getServletInfo() {
        // Returns only the simple class name.
        return NewDocumentImportServlet.class.getSimpleName();
    }
}
