/*
 * Pairs a consortium id with an organisation id. It has no id of its own and does not implement
 * Persistent.
 */
package at.cdes.api.dto;

public class ConsortiumMember extends BaseDto {

	private Long consortiumId;
	private Long organisationId;

	public Long getConsortiumId() { return consortiumId; }
	public void setConsortiumId(Long consortiumId) { this.consortiumId = consortiumId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
}
