/*
 * Declares the lookup contract for Document rows: on top of the id-based operations inherited from
 * IIdDAO, it adds finders keyed on four referenced entities, each in three forms taking the
 * entity, its single id or a collection of ids, and each returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectPlanner;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentDAO extends IIdDAO<Document> {

    List<Document> getByDocumentList(DocumentList documentList);

    List<Document> getByDocumentList(Long documentListId);

    List<Document> getByDocumentLists(Collection<Long> documentListIds);

    List<Document> getByObjectPlanner(ObjectPlanner objectPlanner);

    List<Document> getByObjectPlanner(Long objectPlannerId);

    List<Document> getByObjectPlanners(Collection<Long> objectPlannerIds);

    List<Document> getByDocumentType(DocumentType documentType);

    List<Document> getByDocumentType(Long documentTypeId);

    List<Document> getByDocumentTypes(Collection<Long> documentTypeIds);

    /**
     * The key type is Document itself, so this form finds documents that point at another
     * document.
     */
    List<Document> getByAsBuiltReference(Document asBuiltReference);

    List<Document> getByAsBuiltReference(Long asBuiltReferenceId);

    List<Document> getByAsBuiltReferences(Collection<Long> asBuiltReferenceIds);

}
