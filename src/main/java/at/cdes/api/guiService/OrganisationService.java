/*
 * Declares organisation and consortium management for the GUI: search and create/edit info,
 * similarity checks, saving, deleting, network membership, in-use hints and list exports.
 * Organisations and consortiums have parallel method pairs that share the Organisation and
 * OrganisationInfo types. A consortium save also takes its member ids as a Set, so duplicate ids
 * collapse before they reach the implementation.
 */
package at.cdes.api.guiService;

import at.cdes.api.dto.Organisation;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.organisation.compositeDto.OrganisationInfo;
import at.cdes.api.organisation.compositeDto.OrganisationSearchInfo;
import at.cdes.api.organisation.searchModel.OrganisationSearchModel;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.lang.Pair;

public interface OrganisationService {

	/**
	 * networkIds is a List, so any repeated ids reach the implementation unchanged.
	 */
	void addOrganisationToNetworks(Long organisationPersonId, Long organisationId, List<Long> networkIds);
	void deleteOrganisation(Long organisationPersonId, Long organisationId);
	List<OrganisationPersonSelectionJoin> getAllOrganisationPersonSelectionJoins(Long organisationPersonId);
	OrganisationInfo getConsortiumCreateInfo(Long organisationPersonId, Long networkId);
	OrganisationInfo getConsortiumEditInfo(Long organisationPersonId, Long organisationId);
	/**
	 * This and getOrganisationJoins take only a search model with no caller id, unlike most calls
	 * here.
	 */
	List<OrganisationInfo> getConsortiumJoins(OrganisationSearchModel searchModel);
	OrganisationSearchInfo getConsortiumSearchInfo(Long organisationPersonId, Long networkId);
	List<OrganisationInfo> getNetworkOrganisationInfos(Long organisationPersonId, List<Long> networkIds);
	List<OrganisationJoin> getNetworkOrganisationJoins(Long organisationPersonId, List<Long> networkIds);
	List<Organisation> getNetworkOrganisationNames(Long organisationPersonId, Long networkId);
	/**
	 * Looks an organisation up by id alone, with no caller id.
	 */
	Organisation getOrganisation(Long organisationId);
	OrganisationInfo getOrganisationCreateInfo(Long organisationPersonId, Long networkId);
	OrganisationInfo getOrganisationEditInfo(Long organisationPersonId, Long organisationId);
	List<List<String>> getOrganisationInUseHints(Long organisationPersonId, Long organisationId);
	List<OrganisationInfo> getOrganisationJoins(OrganisationSearchModel searchModel);
	List<OrganisationPersonSelectionJoin> getOrganisationPersonSelectionJoinsByOrganisation(Long organisationPersonId, Long organisationId);
	OrganisationSearchInfo getOrganisationSearchInfo(Long organisationPersonId, Long networkId);
	/**
	 * The similarity lookups take an Organisation value rather than an id, so they can run on data
	 * that has not yet been saved.
	 */
	List<OrganisationInfo> getSimilarConsortiums(Long organisationPersonId, Organisation organisation);
	List<OrganisationInfo> getSimilarOrganisations(Long organisationPersonId, Organisation organisation);
	/**
	 * memberIds is a Set, so each member id counts once.
	 */
	OrganisationInfo saveOrUpdateConsortium(Long organisationPersonId, Organisation consortium, Long networkId, Set<Long> memberIds);
	OrganisationInfo saveOrUpdateOrganisation(Long organisationPersonId, Organisation organisation, Long networkId);
	/**
	 * Both list exports take the same column width map and ordered sort pairs as the document list
	 * exports, and each returns a String.
	 */
	String triggerExportConsortiumList(OrganisationSearchModel searchModel, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns);
	String triggerExportOrganisationList(OrganisationSearchModel searchModel, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns);
}
