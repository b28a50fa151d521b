/*
 * Gathers the inputs of an organisation search: the networks and the administrated networks, the
 * organisations and consortiums, global action names, per-network action flags, a network id, and
 * flags for auto-start and global certificate administration. It has setters only, so the values
 * are read elsewhere, not by this class.
 */
package at.cdes.api.organisation.compositeDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrganisationSearchInfo {

	private List<Network> administratedNetworks;
	private Boolean certificateAdministrationGlobal;
	private List<Organisation> consortiums;
	private Boolean enableAutoInitSearch;
	private Set<String> globalActions;
	/**
	 * Keyed by action name with a Boolean per action; get returns null for an absent key, which is
	 * not the same as false.
	 */
	private Map<String,Boolean> networkActions;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Long networkId;
	private List<Network> networks;
	private List<Organisation> organisations;

	public void setAdministratedNetworks(List<Network> administratedNetworks) { this.administratedNetworks = administratedNetworks; }
	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }
	public void setConsortiums(List<Organisation> consortiums) { this.consortiums = consortiums; }
	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) { this.enableAutoInitSearch = enableAutoInitSearch; }
	public void setGlobalActions(Set<String> globalActions) { this.globalActions = globalActions; }
	public void setNetworkActions(Map<String,Boolean> networkActions) { this.networkActions = networkActions; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public void setOrganisations(List<Organisation> organisations) { this.organisations = organisations; }
}
