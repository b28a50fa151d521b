/*
 * Persistent record tying a workflow activity id to an organisation person id, with a send time.
 */
package at.cdes.api.dto;

public class WorkflowActivityNotificationSnippet extends BaseDto implements Persistent {

	private Long id;
	private Long workflowActivityId;
	private Long organisationPersonId;
	/**
	 * sendTime is a nullable Double, so null is a possible value distinct from 0.0. No unit is
	 * defined here.
	 */
	private Double sendTime;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowActivityId() { return workflowActivityId; }
	public void setWorkflowActivityId(Long workflowActivityId) { this.workflowActivityId = workflowActivityId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Double getSendTime() { return sendTime; }
	public void setSendTime(Double sendTime) { this.sendTime = sendTime; }
}
