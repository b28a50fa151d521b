/*
 * Serves the stored file of one document version for download. The version is loaded through the
 * DAO by the Long id in parameters[0]. Its file name is then resolved under documentPath, and both
 * setters must have run before either lookup is called.
 */
package at.cdes.impl.mimeSource;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.file.RepositoryHelper;
import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.streams.FileMimeInputStream;

import org.clazzes.util.http.osgi.DefaultHttpContext;

/** The stored file of a document version (bean documentVersionMimeSource); the parameter is the version id. */
public class DocumentVersionMimeSource implements VisitlessMimeSource {

	private DocumentVersionDAO documentVersionDAO;
	private String documentPath;

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	@Override
	public String getActionName() {
		return Action.DOWNLOAD_DOCUMENT_VERSION.getName();
	}

	@Override
	public boolean isEditable() {
		// These files are served for reading only.
		return false;
	}

	@Override
	public Object getDestinationObject(Object... parameters) {
		// parameters[0] must be a Long, because any other type fails the cast.
		return documentVersionDAO.get((Long) parameters[0]);
	}

	@Override
	public IMimeInputStream getMimeStream(Object... parameters) {
		DocumentVersion version = documentVersionDAO.get((Long) parameters[0]);
		// The stream carries the id "documentVersion:" plus the version id, and the MIME type
		// comes from the file name via the HTTP context. The id must name an existing version,
		// since the file name is read straight from the loaded object.
		return new FileMimeInputStream(RepositoryHelper.getFileInRepository(documentPath, version.getFileName()),
				"documentVersion:" + version.getId(), version.getFileName(),
				DefaultHttpContext.getInstance().getMimeType(version.getFileName()));
	}
}
