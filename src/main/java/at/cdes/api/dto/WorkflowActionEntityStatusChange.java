package at.cdes.api.dto;

public class WorkflowActionEntityStatusChange {

	private Long workflowActionId;
	private Long targetWorkflowEntityStatusId;
	private boolean onlyPartialInstance;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Long getTargetWorkflowEntityStatusId() { return targetWorkflowEntityStatusId; }
	public void setTargetWorkflowEntityStatusId(Long targetWorkflowEntityStatusId) { this.targetWorkflowEntityStatusId = targetWorkflowEntityStatusId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
