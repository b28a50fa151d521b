package at.cdes.api.dto;

public class WorkflowActionNodeTransition {

	private Long workflowActionId;
	private Long nextWorkflowNodeTemplateId;
	private boolean onlyPartialInstance;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Long getNextWorkflowNodeTemplateId() { return nextWorkflowNodeTemplateId; }
	public void setNextWorkflowNodeTemplateId(Long nextWorkflowNodeTemplateId) { this.nextWorkflowNodeTemplateId = nextWorkflowNodeTemplateId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
