/*
 * Declares finders for DocumentVersion rows on top of IIdDAO, keyed on seven references: document,
 * file digester, active review node instance, label content and three links to other versions.
 * Each key is offered as an entity, a single id and an id collection, every form returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentVersionDAO extends IIdDAO<DocumentVersion> {

    List<DocumentVersion> getByDocument(Document document);

    List<DocumentVersion> getByDocument(Long documentId);

    List<DocumentVersion> getByDocuments(Collection<Long> documentIds);

    /**
     * The file digester key is a DigestCalculator, the same type other DAOs use for their digest
     * calculator keys, under a different name.
     */
    List<DocumentVersion> getByFileDigester(DigestCalculator fileDigester);

    List<DocumentVersion> getByFileDigester(Long fileDigesterId);

    List<DocumentVersion> getByFileDigesters(Collection<Long> fileDigesterIds);

    List<DocumentVersion> getByActiveNodeInstance(ReviewCycleNodeInstance activeNodeInstance);

    List<DocumentVersion> getByActiveNodeInstance(Long activeNodeInstanceId);

    List<DocumentVersion> getByActiveNodeInstances(Collection<Long> activeNodeInstanceIds);

    /**
     * The label key is typed LabelContent, not Label, so callers holding a Label need LabelContent
     * entries here; GenLabelContentDAO.getByLabel yields those for a Label.
     */
    List<DocumentVersion> getByLabel(LabelContent label);

    List<DocumentVersion> getByLabel(Long labelId);

    List<DocumentVersion> getByLabels(Collection<Long> labelIds);

    /**
     * The revised, reactivated and as-built keys all take DocumentVersion, so a version can point
     * at other versions in three ways; only the method name picks which link is matched.
     */
    List<DocumentVersion> getByRevisedDocumentVersion(DocumentVersion revisedDocumentVersion);

    List<DocumentVersion> getByRevisedDocumentVersion(Long revisedDocumentVersionId);

    List<DocumentVersion> getByRevisedDocumentVersions(Collection<Long> revisedDocumentVersionIds);

    List<DocumentVersion> getByReactivatedDocumentVersion(DocumentVersion reactivatedDocumentVersion);

    List<DocumentVersion> getByReactivatedDocumentVersion(Long reactivatedDocumentVersionId);

    List<DocumentVersion> getByReactivatedDocumentVersions(Collection<Long> reactivatedDocumentVersionIds);

    List<DocumentVersion> getByAsBuiltReference(DocumentVersion asBuiltReference);

    List<DocumentVersion> getByAsBuiltReference(Long asBuiltReferenceId);

    List<DocumentVersion> getByAsBuiltReferences(Collection<Long> asBuiltReferenceIds);

}
