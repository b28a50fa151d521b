/*
 * Links a workflow action id to a target workflow entity status id, with no id of its own; both
 * are nullable Longs stored as given.
 */
package at.cdes.api.dto;

public class WorkflowActionEntityStatusChange extends BaseDto {

	private Long workflowActionId;
	private Long targetWorkflowEntityStatusId;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Long getTargetWorkflowEntityStatusId() { return targetWorkflowEntityStatusId; }
	public void setTargetWorkflowEntityStatusId(Long targetWorkflowEntityStatusId) { this.targetWorkflowEntityStatusId = targetWorkflowEntityStatusId; }
}
