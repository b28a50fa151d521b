/*
 * Describes a token transition for a workflow action toward a target node template id, with a flag
 * limiting it to the token initiator.
 */
package at.cdes.api.dto;

public class WorkflowActionTokenTransition extends BaseDto {

	private Long workflowActionId;
	private Boolean onlyToTokenInitiator;
	private Long targetWorkflowNodeTemplateId;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Boolean getOnlyToTokenInitiator() { return onlyToTokenInitiator; }
	/**
	 * Returns the same nullable Boolean as getOnlyToTokenInitiator. Unboxing a null result in a
	 * condition throws a NullPointerException.
	 */
	public Boolean isOnlyToTokenInitiator() { return onlyToTokenInitiator; }
	public void setOnlyToTokenInitiator(Boolean onlyToTokenInitiator) { this.onlyToTokenInitiator = onlyToTokenInitiator; }
	public Long getTargetWorkflowNodeTemplateId() { return targetWorkflowNodeTemplateId; }
	public void setTargetWorkflowNodeTemplateId(Long targetWorkflowNodeTemplateId) { this.targetWorkflowNodeTemplateId = targetWorkflowNodeTemplateId; }
}
