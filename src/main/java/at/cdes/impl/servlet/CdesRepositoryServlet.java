/*
 * Accepts multipart POST uploads of certificate request PDFs and stores them. doPost checks the
 * content type and hands the request to handleMultiPartUpload, which streams the parts: form
 * fields are only logged, while each named file part is tied to the certificate request given in
 * the query string. Before storing, it checks that the organisation person in the query belongs to
 * the logged-in user and holds, depending on certificateAdministrationGlobal, either the global
 * certificate administration action or edit actions on the request's network. The file is then
 * saved through the file service and the request is declared uploaded.
 */
package at.cdes.impl.servlet;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.guiService.CertificateService;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.service.CdesFileService;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;

import java.io.IOException;
import java.io.InputStream;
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
import org.apache.commons.fileupload.util.Streams;
import org.clazzes.util.http.UrlHelper;
import org.clazzes.util.http.sec.HttpLoginService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CdesRepositoryServlet extends HttpServlet {
	private static final long serialVersionUID = -8015410041300803029L;
	private static final Logger log = LoggerFactory.getLogger(CdesRepositoryServlet.class);

	private CdesFileService cdesFileService;
	private CertificateService certificateService;
	private HttpLoginService httpLoginService;
	private CertificateRequestDAO certificateRequestDAO;
	private ActionDAO actionDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	/**
	 * Selects the permission rule in the upload check; it is unboxed there, so it must be set
	 * before the first upload.
	 */
	private Boolean certificateAdministrationGlobal;

	public void setCdesFileService(CdesFileService cdesFileService) {
		this.cdesFileService = cdesFileService;
	}

	public void setCertificateService(CertificateService certificateService) {
		this.certificateService = certificateService;
	}

	public void setHttpLoginService(HttpLoginService httpLoginService) {
		this.httpLoginService = httpLoginService;
	}

	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) {
		this.certificateAdministrationGlobal = certificateAdministrationGlobal;
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// check multipart content
		if (ServletFileUpload.isMultipartContent(req)) {
			try {
				this.handleMultiPartUpload(req);
			} catch (FileUploadException e) {
				throw new IOException("Error processing multipart request", e);
			}
		} else {
			// A non-multipart request is logged with its content type and answered with status
			// 500; a FileUploadException from the upload is rethrown as IOException.
			log.error("Client sent POST request with wrong mimetype: " + req.getContentType());
			resp.sendError(500);
		}

	}

	protected void handleMultiPartUpload(HttpServletRequest req) throws FileUploadException, IOException, ServletException {
		ServletFileUpload upload = new ServletFileUpload();
		FileItemIterator fileIt = upload.getItemIterator(req);
		// Parts are streamed in the order they arrive, so each part's stream is read before moving
		// to the next one.
		while (fileIt.hasNext()) {
			FileItemStream item = fileIt.next();
			// check field is file or form
			if (item.isFormField()) {
				String fieldValue = Streams.asString(item.openStream());
				log.info("Detected form field " + item.getFieldName() + " with content " + fieldValue);
			} else {
				String filename = item.getName();
				// File parts without a name are skipped without any error.
				if (filename != null && filename.length() != 0) {
					log.info("CdesRepositoryServlet processes filename = " + filename);
					/*
					 * The filename may contain the full path on the clients filesystem
					 */
					int pos = filename.lastIndexOf('/');
					// Both separators are cut, so C:\docs\req.pdf and /home/u/req.pdf both end as
					// req.pdf.
					if (pos >= 0)
						filename = filename.substring(pos + 1);
					pos = filename.lastIndexOf('\\');
					if (pos >= 0)
						filename = filename.substring(pos + 1);

					// Construct input stream
					InputStream inputStream = item.openStream();

					// Get type, and process action accordingly
					String type = null;
					String certificateRequestIdString = null;
					String organisationPersonIdString = null;
					// The query string is parsed again for every file part, so all files of one
					// request go to the same certificate request.
					String qs = req.getQueryString();
					if (qs != null) {
						Map<String, List<String>> paramMap = UrlHelper.parseQuery(qs);
						if (paramMap != null) {
							type = UrlHelper.getStringParameter(paramMap, "type");
							certificateRequestIdString = UrlHelper.getStringParameter(paramMap, "certificateRequest");
							organisationPersonIdString = UrlHelper.getStringParameter(paramMap, "organisationPerson");
						}
					}
					// we check type
					if (type != null && "request".equals(type)) {
						// get certificate request id
						Long certificateRequestId = Long.parseLong(certificateRequestIdString);
						// Long.parseLong throws NumberFormatException when either id is missing or
						// not numeric, which ends the upload before any permission check.
						Long organisationPersonId = Long.parseLong(organisationPersonIdString);
						// the organisation person must be the logged-in user's
						SecurityHelper.checkOrganisationPersonIdAgainstPrincipal((CdesPrincipal) this.httpLoginService.checkLogin(req),
								organisationPersonDAO, organisationPersonId);

						// check if the organisation person that is trying to upload a certificate request pdf have the required
						// permissions to do this
						CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);

						// In global mode the person needs the global ADMINISTRATE_CERTIFICATE
						// action; otherwise ActionHelper checks EDIT_PERSON and
						// EDIT_ORGANISATION_PERSON on the network of the loaded certificate
						// request. Failing the chosen rule throws SecurityException and nothing is
						// stored.
						if ((this.certificateAdministrationGlobal
								&& !actionDAO.getGlobalActions(organisationPersonId, new Action[] { Action.ADMINISTRATE_CERTIFICATE })
										.contains(Action.ADMINISTRATE_CERTIFICATE))
								|| (!this.certificateAdministrationGlobal
								&& !ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId,
										certificateRequest.getNetworkId(), Action.EDIT_PERSON, Action.EDIT_ORGANISATION_PERSON))) {
							throw new SecurityException("The organisation person " + organisationPersonId
									+ " is trying to upload a certificate request pdf for certificate request " + certificateRequestId
									+ " but it does not have the permissions for it. No privileges [editPerson, editOrganisationPerson or administrateCertificate] for network [" + certificateRequest.getNetworkId() + "]");
						}

						log.info("Calling cdesFileService.saveRequestFile for certificateRequestId = [" + certificateRequestId
								+ "] and filename [" + filename + "].");
						// The file is stored before the request is declared uploaded, so the
						// declaration only follows a save that did not throw.
						cdesFileService.saveRequestFile(certificateRequestId, inputStream, filename);
						certificateService.declareCertificateRequestPdfUploaded(organisationPersonId, certificateRequestId);
					} else {
						// Any type other than request, including a missing one, is refused with an
						// exception.
						throw new IllegalArgumentException("Illegal type [" + type + "] passed to CdesRepositoryServlet.");
					}

				}
			}
		}
	}

	@Override
	public String getServletInfo() {
		return CdesRepositoryServlet.class.getSimpleName();
	}
}
