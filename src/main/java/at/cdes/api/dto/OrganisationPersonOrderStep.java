/*
 * Pairs an order step id with an organisation-person id; it extends BaseDto without Persistent, so
 * it carries no id of its own, and both values may be null.
 */
package at.cdes.api.dto;

public class OrganisationPersonOrderStep extends BaseDto {

	private Long orderStepId;
	private Long organisationPersonId;

	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
}
