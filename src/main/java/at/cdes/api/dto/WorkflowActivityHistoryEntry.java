/*
 * Links an entry to a workflow activity id and flags whether it is administrative. Both fields are
 * boxed and stay null until set.
 */
package at.cdes.api.dto;

public class WorkflowActivityHistoryEntry extends BaseDto {

	private Long workflowActivityId;
	private Boolean administrative;

	public Long getWorkflowActivityId() { return workflowActivityId; }
	public void setWorkflowActivityId(Long workflowActivityId) { this.workflowActivityId = workflowActivityId; }
	public Boolean getAdministrative() { return administrative; }
	public void setAdministrative(Boolean administrative) { this.administrative = administrative; }
}
