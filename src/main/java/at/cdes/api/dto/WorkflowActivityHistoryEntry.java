package at.cdes.api.dto;

public class WorkflowActivityHistoryEntry {

	private Long workflowActivityId;
	private Boolean administrative;
	private boolean onlyPartialInstance;

	public Long getWorkflowActivityId() { return workflowActivityId; }
	public void setWorkflowActivityId(Long workflowActivityId) { this.workflowActivityId = workflowActivityId; }
	public Boolean getAdministrative() { return administrative; }
	public void setAdministrative(Boolean administrative) { this.administrative = administrative; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
