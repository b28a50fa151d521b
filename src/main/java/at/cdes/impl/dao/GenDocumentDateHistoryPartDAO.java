/*
 * Declares finders for DocumentDateHistoryPart rows beyond the IIdDAO basics, keyed on a project
 * participant, a document or an organisation person; every key is offered as the entity, a single
 * Long id or a collection of ids, and each finder returns a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentDateHistoryPart;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentDateHistoryPartDAO extends IIdDAO<DocumentDateHistoryPart> {

    List<DocumentDateHistoryPart> getByProjectParticipant(ProjectParticipant projectParticipant);

    List<DocumentDateHistoryPart> getByProjectParticipant(Long projectParticipantId);

    /**
     * The collection form takes ids only, so callers holding entities must collect their ids
     * first.
     */
    List<DocumentDateHistoryPart> getByProjectParticipants(Collection<Long> projectParticipantIds);

    List<DocumentDateHistoryPart> getByDocument(Document document);

    List<DocumentDateHistoryPart> getByDocument(Long documentId);

    List<DocumentDateHistoryPart> getByDocuments(Collection<Long> documentIds);

    List<DocumentDateHistoryPart> getByOrganisationPerson(OrganisationPerson organisationPerson);

    List<DocumentDateHistoryPart> getByOrganisationPerson(Long organisationPersonId);

    List<DocumentDateHistoryPart> getByOrganisationPersons(Collection<Long> organisationPersonIds);

}
