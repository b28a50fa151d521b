/*
 * Handles GET requests by decoding JSON from the "q" parameter into Parameters, loading the
 * temporary document version by its id, and rendering a PNG preview for the logged-in principal.
 * The rendered MIME stream is copied straight into the response body. The renderer and DAO must be
 * injected through the setters before requests arrive.
 */
package at.cdes.impl.imp;

import at.cdes.api.dao.TemporaryDocumentDAO;
import at.cdes.api.document.PreviewRenderer;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.impl.mime.MimeStreamUtils;
import at.cdes.preview.api.IMimeInputStream;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.clazzes.util.aop.ThreadLocalManager;

public class TemporaryDocumentPngPreviewServlet extends HttpServlet {
	private PreviewRenderer previewRenderer;
	private TemporaryDocumentDAO temporaryDocumentDAO;
	
	public void setPreviewRenderer(PreviewRenderer previewRenderer) {
		this.previewRenderer = previewRenderer;
	}

	public void setTemporaryDocumentDAO(TemporaryDocumentDAO temporaryDocumentDAO) {
		this.temporaryDocumentDAO = temporaryDocumentDAO;
	}

	private static final Gson gson = new Gson();
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) 
			throws ServletException, IOException {
		Parameters pars = gson.fromJson(req.getParameter("q"), Parameters.class);
		TemporaryDocumentVersion tdv = (TemporaryDocumentVersion)temporaryDocumentDAO.get(pars.versionId);
		// The principal comes from the thread-local login state, and its person id and user name
		// are passed to the renderer together with the version's seek result.
		CdesPrincipal principal = (CdesPrincipal)ThreadLocalManager.getLoginPrincipal();
		Long personId = principal.getPersonId();
		String userName = principal.getUserName();
		IMimeInputStream mis = previewRenderer.renderPngPreview(tdv, personId, userName, tdv.getSeekResult(), 
				pars.destinationId, pars.pixelSize, pars.angle);
		// Both the converted input stream and the response output stream are closed once the copy
		// finishes or fails.
		try(InputStream is = MimeStreamUtils.toInputStream(mis); OutputStream os = resp.getOutputStream()) {
			IOUtils.copy(is, os);
		}
	}

}
