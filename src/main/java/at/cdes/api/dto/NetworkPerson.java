/*
 * Assigns an organisation person id to a network id under a role id, with its own id and a main
 * person flag.
 */
package at.cdes.api.dto;

public class NetworkPerson extends BaseDto implements Persistent {

	private Long id;
	private Long networkId;
	private Long organisationPersonId;
	private Long roleId;
	/**
	 * A nullable Boolean; nothing here stops several entries for one network from all having it
	 * set to true.
	 */
	private Boolean mainPerson;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getRoleId() { return roleId; }
	public void setRoleId(Long roleId) { this.roleId = roleId; }
	public Boolean getMainPerson() { return mainPerson; }
	public void setMainPerson(Boolean mainPerson) { this.mainPerson = mainPerson; }
}
