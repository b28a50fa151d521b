/*
 * In-memory store for TemporaryAttachment objects whose expiry cleanup deletes the attachment's
 * stored file.
 */
package at.cdes.impl.dao.temp;

import at.cdes.api.dao.TemporaryAttachmentDAO;
import at.cdes.api.document.compositeDto.TemporaryAttachment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TempTemporaryAttachmentDAO extends AbstractTempDAO<TemporaryAttachment> implements TemporaryAttachmentDAO {

    private static final Logger log = LoggerFactory.getLogger(TempTemporaryAttachmentDAO.class);

    /**
     * Wires the attachment's id and creation-time accessors into the base class.
     */
    public TempTemporaryAttachmentDAO() {
        super(
                TemporaryAttachment::getId, TemporaryAttachment::setId,
                TemporaryAttachment::getCreated, TemporaryAttachment::setCreated
        );
    }

    /**
     * deleteIfExists treats an already missing file as success. An IOException is logged rather
     * than thrown, so expiry continues.
     */
    @Override
    protected void cleanup(TemporaryAttachment value)  {
        try {
            Files.deleteIfExists(Paths.get(value.getStoredFileName()));
        } catch (IOException e) {
            log.warn("Error when deleting expired temporary attachment version.", e);
        }
    }
}
