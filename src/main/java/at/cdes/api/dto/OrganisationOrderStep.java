package at.cdes.api.dto;

public class OrganisationOrderStep {

	private Long orderStepId;
	private Long organisationPersonId;
	private Long organisationId;
	private boolean onlyPartialInstance;

	public Long getOrderStepId() { return orderStepId; }
	public void setOrderStepId(Long orderStepId) { this.orderStepId = orderStepId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
