/*
 * In-memory store for TemporaryDocumentVersion objects whose expiry cleanup deletes the version's
 * stored file and every file named by its document references.
 */
package at.cdes.impl.dao.temp;

import at.cdes.api.dao.TemporaryDocumentDAO;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.DocumentReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TempTemporaryDocumentDAO extends AbstractTempDAO<TemporaryDocumentVersion> implements TemporaryDocumentDAO {

    private static final Logger log = LoggerFactory.getLogger(TempTemporaryDocumentDAO.class);

    /**
     * Wires the version's id and creation-time accessors into the base class.
     */
    public TempTemporaryDocumentDAO() {
        super(
                TemporaryDocumentVersion::getId, TemporaryDocumentVersion::setId,
                TemporaryDocumentVersion::getCreated, TemporaryDocumentVersion::setCreated
        );
    }


    @Override
    protected void cleanup(TemporaryDocumentVersion value) {
        // The main file is handled in its own try block, so failing to delete it does not stop the
        // reference files from being deleted.
        try {
            Files.deleteIfExists(Paths.get(value.getStoredFileName()));
        } catch (IOException e) {
            log.warn("Error when deleting expired temporary document version.", e);
        }
        try {
            // An IOException on one reference leaves the loop, so later reference files in this
            // version are not attempted.
            for (DocumentReference ref : value.getDocumentReferences().values()) {
                Files.deleteIfExists(Paths.get(ref.getAttachmentFilename()));
            }
        } catch (IOException e) {
            log.warn("Error when deleting expired temporary document version.", e);
        }
    }
}
