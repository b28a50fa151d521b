/*
 * Declares finders for DocumentRelease rows on top of IIdDAO, keyed on document, document list
 * release, object planner, digest calculator and document type, each in entity, single-id and
 * id-collection forms returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectPlanner;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentReleaseDAO extends IIdDAO<DocumentRelease> {

    List<DocumentRelease> getByDocument(Document document);

    List<DocumentRelease> getByDocument(Long documentId);

    List<DocumentRelease> getByDocuments(Collection<Long> documentIds);

    /**
     * Despite the name, the entity form takes a DocumentListRelease, not a DocumentList, so
     * callers must pass a list release here rather than the list itself.
     */
    List<DocumentRelease> getByDocumentList(DocumentListRelease documentList);

    List<DocumentRelease> getByDocumentList(Long documentListId);

    List<DocumentRelease> getByDocumentLists(Collection<Long> documentListIds);

    List<DocumentRelease> getByObjectPlanner(ObjectPlanner objectPlanner);

    List<DocumentRelease> getByObjectPlanner(Long objectPlannerId);

    List<DocumentRelease> getByObjectPlanners(Collection<Long> objectPlannerIds);

    List<DocumentRelease> getByDigestCalculator(DigestCalculator digestCalculator);

    List<DocumentRelease> getByDigestCalculator(Long digestCalculatorId);

    List<DocumentRelease> getByDigestCalculators(Collection<Long> digestCalculatorIds);

    /**
     * Document type is a key here as in GenDocumentDAO, so releases can be selected by type
     * directly.
     */
    List<DocumentRelease> getByDocumentType(DocumentType documentType);

    List<DocumentRelease> getByDocumentType(Long documentTypeId);

    List<DocumentRelease> getByDocumentTypes(Collection<Long> documentTypeIds);

}
