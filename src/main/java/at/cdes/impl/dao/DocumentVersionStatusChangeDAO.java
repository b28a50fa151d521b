/*
 * Reads the status change records of document versions, by version entity, by single version id,
 * or by a collection of ids to load several versions in one call.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentVersionStatusChangeDAO extends IIdDAO<DocumentVersionStatusChange> {

    List<DocumentVersionStatusChange> getByDocumentVersion(DocumentVersion documentVersion);

    List<DocumentVersionStatusChange> getByDocumentVersion(Long documentVersionId);

    List<DocumentVersionStatusChange> getByDocumentVersions(Collection<Long> documentVersionIds);

}
