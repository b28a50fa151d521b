/*
 * Bundles an organisation join with its organisation person joins, networks, related
 * organisations, action names and member entries. Getters exist only for members, networks and the
 * organisation join, so the other fields can be set here but not read back through this class.
 */
package at.cdes.api.organisation.compositeDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.List;
import java.util.Set;

public class OrganisationInfo {

	/**
	 * A Set of action names, so adding the same name twice keeps one entry.
	 */
	private Set<String> actions;
	/**
	 * Each member is itself an OrganisationInfo with its own members list, so the data can nest as
	 * a tree, and any level's list may be null when unset.
	 */
	private List<OrganisationInfo> members;
	private List<Network> networks;
	private OrganisationJoin organisationJoin;
	private List<OrganisationPersonJoin> organisationPersonJoins;
	private List<Organisation> organisations;

	public void setActions(Set<String> actions) { this.actions = actions; }
	public List<OrganisationInfo> getMembers() { return members; }
	public void setMembers(List<OrganisationInfo> members) { this.members = members; }
	public List<Network> getNetworks() { return networks; }
	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public OrganisationJoin getOrganisationJoin() { return organisationJoin; }
	public void setOrganisationJoin(OrganisationJoin organisationJoin) { this.organisationJoin = organisationJoin; }
	public void setOrganisationPersonJoins(List<OrganisationPersonJoin> organisationPersonJoins) { this.organisationPersonJoins = organisationPersonJoins; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
}
