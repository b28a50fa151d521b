package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowNodePosition;
import java.util.List;

public class WorkflowNodePositionInfo {

	private List<Object> initiatorTokens;
	private List<WorkflowActivityPositionResult> workflowActivityPositionResults;
	private WorkflowNodePosition workflowNodePosition;

	public List<Object> getInitiatorTokens() { return initiatorTokens; }
	public void setInitiatorTokens(List<Object> initiatorTokens) { this.initiatorTokens = initiatorTokens; }
	public <H6T> H6T getOwnerTokens() { return null; } // H6UNKNOWN
	public List<WorkflowActivityPositionResult> getWorkflowActivityPositionResults() { return workflowActivityPositionResults; }
	public WorkflowNodePosition getWorkflowNodePosition() { return workflowNodePosition; }
}
