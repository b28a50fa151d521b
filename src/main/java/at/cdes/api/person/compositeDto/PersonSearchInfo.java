/*
 * Gathers the inputs of a person search: the networks and the administrated networks,
 * organisations, persons, projects and roles to filter by, global action names, per-network action
 * flags, a network id and two flags. It matches OrganisationSearchInfo field for field, drops
 * consortiums and adds persons, projects and roles. Like that class, it has setters only.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersonSearchInfo {

	private List<Network> administratedNetworks;
	private Boolean certificateAdministrationGlobal;
	private Boolean enableAutoInitSearch;
	private Set<String> globalActions;
	/**
	 * Keyed by action name; get returns null for an absent key rather than false.
	 */
	private Map<String,Boolean> networkActions;
	private Long networkId;
	private List<Network> networks;
	private List<Organisation> organisations;
	private List<Person> persons;
	private List<Project> projects;
	private List<CdesRole> roles;

	public void setAdministratedNetworks(List<Network> administratedNetworks) { this.administratedNetworks = administratedNetworks; }
	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }
	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) { this.enableAutoInitSearch = enableAutoInitSearch; }
	public void setGlobalActions(Set<String> globalActions) { this.globalActions = globalActions; }
	public void setNetworkActions(Map<String,Boolean> networkActions) { this.networkActions = networkActions; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
	public void setPersons(List<Person> persons) { this.persons = persons; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public void setRoles(List<CdesRole> roles) { this.roles = roles; }
}
