/*
 * Extends GenOrganisationDAO with organisation queries scoped by network, project participant,
 * consortium flag, sub-project or search model. They return either plain Organisation rows or
 * OrganisationJoin views, plus delete joins for one organisation. Consortium membership is offered
 * both for one consortium and in bulk for many.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Organisation;
import at.cdes.api.joinDto.OrganisationDeleteJoin;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.organisation.searchModel.OrganisationSearchModel;

import java.util.List;
import java.util.Map;

public interface OrganisationDAO  extends GenOrganisationDAO {
	
	public List<Organisation> getNetworkOrganisationNames(Long networkId, Boolean participationFlag);
	
	/**
	 * Unlike getNetworkOrganisationNames, this takes a list of network ids and returns join views
	 * instead of plain rows.
	 */
	public List<OrganisationJoin> getNetworkOrganisationJoins(List<Long> networkIds, Boolean participationFlag);
		
	public List<Organisation> getProjectOrganisations(Long projectParticipantId);
	
	public List<Organisation> getByConsortiumFlag (Boolean consortiumFlag);
	
	public OrganisationJoin getOrganisationJoinById (Long id);
	
	public List<OrganisationJoin> getOrganisationJoins (OrganisationSearchModel organisationSearchModel, Boolean activeFlag);
	
// in order to get every consortium member for a consortium
	public List<OrganisationJoin> getMemberJoinsByConsortiumId (Long consortiumId);
	
	/**
	 * Bulk form of getMemberJoinsByConsortiumId: one call for many consortium ids, with results
	 * grouped under Long keys in a map rather than returned as one flat list.
	 */
	public Map<Long, List<OrganisationJoin>> getMemberJoinsByConsortiums (List<Long> consortiumIds);
	
	public List<OrganisationDeleteJoin> getOrganisationDeleteJoins (Long organisationId);
	
	/**
	 * The two sub-project lookups reach organisations by different routes, one through the
	 * original receiver and one through the order request.
	 */
	public List<Organisation> getBySubProjectIdViaOriginalReceiver(Long subProjectId);

	public List<Organisation> getBySubProjectIdViaOrderRequest(Long subProjectId);
	
	public List<Organisation> getAllMaintainerOrganisations();
}
