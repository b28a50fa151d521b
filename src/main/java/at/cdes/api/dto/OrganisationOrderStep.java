/*
 * Links an order step id with an organisation-person id and an organisation id; it extends BaseDto
 * but not Persistent, so it has no id field of its own and all three values start as null.
 */
package at.cdes.api.dto;

public class OrganisationOrderStep extends BaseDto {

	private Long orderStepId;
	private Long organisationPersonId;
	private Long organisationId;

	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
}
