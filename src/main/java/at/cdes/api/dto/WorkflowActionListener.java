package at.cdes.api.dto;

public class WorkflowActionListener implements Persistent {

	private Long id;
	private Long workflowNodeTemplateId;
	private boolean onlyPartialInstance;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
