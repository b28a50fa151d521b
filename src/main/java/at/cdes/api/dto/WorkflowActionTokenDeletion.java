/*
 * Carries a single workflow action id as a nullable Long, stored and returned exactly as set.
 */
package at.cdes.api.dto;

public class WorkflowActionTokenDeletion extends BaseDto {

	private Long workflowActionId;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
}
