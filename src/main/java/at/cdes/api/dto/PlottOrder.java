/*
 * Describes one plot order as a set of links by id (request, acceptance, billing address, plotter,
 * project, completion, charged step and template) plus a Long jobNumber, a comment and a
 * kindOfDelivery string. Each accessor passes its value through unchanged.
 */
package at.cdes.api.dto;

public class PlottOrder extends BaseDto implements Persistent {

	private Long id;
	private Long jobNumber;
	private Long requestId;
	private Long acceptanceId;
	private Long billingAddressId;
	private Long plotterId;
	private Long projectId;
	private String comment;
	private String kindOfDelivery;
	/**
	 * completedId and chargedStepId are plain nullable ids. The class derives no status from them,
	 * so whether an order counts as completed is left to the code that reads these fields.
	 */
	private Long completedId;
	private Long chargedStepId;
	/**
	 * PlottOrderTemplate carries the same billingAddressId, plotterId, projectId, comment and
	 * kindOfDelivery fields, with matching types, so values copied between the two line up field
	 * by field.
	 */
	private Long templateId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getJobNumber() { return jobNumber; }
	public void setJobNumber(Long jobNumber) { this.jobNumber = jobNumber; }
	public Long getRequestId() { return requestId; }
	public void setRequestId(Long requestId) { this.requestId = requestId; }
	public Long getAcceptanceId() { return acceptanceId; }
	public void setAcceptanceId(Long acceptanceId) { this.acceptanceId = acceptanceId; }
	public Long getBillingAddressId() { return billingAddressId; }
	public void setBillingAddressId(Long billingAddressId) { this.billingAddressId = billingAddressId; }
	public Long getPlotterId() { return plotterId; }
	public void setPlotterId(Long plotterId) { this.plotterId = plotterId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getKindOfDelivery() { return kindOfDelivery; }
	public void setKindOfDelivery(String kindOfDelivery) { this.kindOfDelivery = kindOfDelivery; }
	public Long getCompletedId() { return completedId; }
	public void setCompletedId(Long completedId) { this.completedId = completedId; }
	public Long getChargedStepId() { return chargedStepId; }
	public void setChargedStepId(Long chargedStepId) { this.chargedStepId = chargedStepId; }
	public Long getTemplateId() { return templateId; }
	public void setTemplateId(Long templateId) { this.templateId = templateId; }
}
