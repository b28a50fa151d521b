/*
 * Extends GenOrganisationPersonDAO with reads of organisation-person assignments at three levels
 * of detail: plain OrganisationPerson rows, OrganisationPersonJoin views and
 * OrganisationPersonSelectionJoin views. The queries are keyed by person, organisation, document
 * or document version, workflow, node, position, project, participation, sub-project, object list
 * or release, and as-built checklist version.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;

import java.util.List;

public interface OrganisationPersonDAO extends GenOrganisationPersonDAO {
	
	public List<OrganisationPersonJoin> getOrganisationPersonJoinByPerson(Long personId);

	public List<OrganisationPersonJoin> getActiveOrganisationPersonJoinByPerson(Long personId);
	
	public List<OrganisationPersonJoin> getOrganisationPersonJoinByPersons(List<Long> personIds);
	
	public List<OrganisationPersonJoin> getOrganisationPersonJoinByOrganisation(Long organisationId);
	
	/**
	 * Varargs parameter: callers may pass any number of organisation ids or an array. With no
	 * arguments the method receives an empty array, and it receives null only if null is passed
	 * explicitly.
	 */
	public List<OrganisationPersonJoin> getOrganisationPersonJoin(Long ... organisationIds);
	
	public OrganisationPersonJoin getOrganisationPersonJoinById(Long organisationPersonId);
	
	/**
	 * There are two entry points for the planner main participant, one starting from a document
	 * version and one from a document; each returns a single OrganisationPerson.
	 */
	public OrganisationPerson getPlannerMainParticipantOrgPersonByDocumentVersionId(Long documentVersionId);
	
	public OrganisationPerson getPlannerMainParticipantOrgPersonByDocumentId(Long documentId);
	
	/**
	 * PersonDAO declares the same signature; both take an organisation-person id.
	 */
	public List<Long> getNetworkIdsViaNetworkOrganisation(Long organisationPersonId);

	public List<OrganisationPerson> getActiveOrganisationPersonsByWorkflow(Long workflowId);

	public List<OrganisationPerson> getActiveOrganisationPersonsByNode(Long nodeId);

	public List<OrganisationPerson> getActiveOrganisationPersonsByPosition(Long positionId);

	public List<OrganisationPersonJoin> getAllActiveOrganisationPersonJoins();

	public List<OrganisationPersonJoin> getOrganisationPersonJoinForProjectParticipants(Long projectId);
	
	public OrganisationPersonJoin getOrganisationPersonJoinByParticipationViaMainParticipant(Long mainParticipantId);

	public List<OrganisationPersonSelectionJoin> getAllOrganisationPersonSelectionJoins();

	public List<OrganisationPersonSelectionJoin> getParticipationSearchOrganisationPersonSelectionJoins(Long participationId);

	public List<OrganisationPersonSelectionJoin> getAllNetworkPersonOrganisationPersonSelectionJoins();

	/**
	 * The flag is a primitive boolean, so it cannot be null, unlike the boxed flags on other DAOs.
	 */
	public List<OrganisationPersonSelectionJoin> getOrganisationPersonSelectionJoinsByOrganisation(Long organisationId, boolean activeOrganisationPersonOnly);
	
	/**
	 * The OP-prefixed methods return selection joins for a sub-project, reached through either the
	 * original request or the original receiver.
	 */
	public List<OrganisationPersonSelectionJoin> getOPJoinsBySubProjectViaOriginalRequest(Long subProjectId);

	public List<OrganisationPersonSelectionJoin> getOPJoinsBySubProjectViaOriginalReceiver(Long subProjectId);	
	
	public List<OrganisationPersonSelectionJoin> getOPSearchJoinsByObjectListId(Long objectListId);
	
	public List<OrganisationPersonSelectionJoin> getOPSearchJoinsByObjectListReleaseId(Long objectListReleaseId);
	
	public OrganisationPerson getAsBuiltContractorOrganisationPerson(Long asBuiltChecklistVersionId);
	
	public List<OrganisationPerson> getActiveOrganisationPersonsByProject(Long projectId);
}
