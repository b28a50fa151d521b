/*
 * Links a workflow action id to the id of the next workflow node template, with no id of its own;
 * both fields are nullable Longs set without checks.
 */
package at.cdes.api.dto;

public class WorkflowActionNodeTransition extends BaseDto {

	private Long workflowActionId;
	private Long nextWorkflowNodeTemplateId;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Long getNextWorkflowNodeTemplateId() { return nextWorkflowNodeTemplateId; }
	public void setNextWorkflowNodeTemplateId(Long nextWorkflowNodeTemplateId) { this.nextWorkflowNodeTemplateId = nextWorkflowNodeTemplateId; }
}
