/*
 * Pairs an organisation id with a network id, both nullable, with no id of its own.
 */
package at.cdes.api.dto;

public class NetworkOrganisation extends BaseDto {

	private Long organisationId;
	private Long networkId;

	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
