/*
 * Forms the lowest level of the workflow tree, for one workflow node position. It keeps the tokens
 * in separate initiator and owner lists, plus the activity position results. The getters return
 * the stored references themselves, so a caller that changes a returned list changes the list held
 * here.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowToken;
import java.util.List;

public class WorkflowNodePositionInfo {

	/**
	 * Initiator and owner tokens are separate lists, and nothing here stops the same token from
	 * appearing in both.
	 */
	private List<WorkflowToken> initiatorTokens;
	private List<WorkflowToken> ownerTokens;
	private List<WorkflowActivityPositionResult> workflowActivityPositionResults;
	private WorkflowNodePosition workflowNodePosition;

	public List<WorkflowToken> getInitiatorTokens() { return initiatorTokens; }
	public void setInitiatorTokens(List<WorkflowToken> initiatorTokens) { this.initiatorTokens = initiatorTokens; }
	public List<WorkflowToken> getOwnerTokens() { return ownerTokens; }
	public void setOwnerTokens(List<WorkflowToken> ownerTokens) { this.ownerTokens = ownerTokens; }
	public List<WorkflowActivityPositionResult> getWorkflowActivityPositionResults() { return workflowActivityPositionResults; }
	public void setWorkflowActivityPositionResults(List<WorkflowActivityPositionResult> workflowActivityPositionResults) { this.workflowActivityPositionResults = workflowActivityPositionResults; }
	public WorkflowNodePosition getWorkflowNodePosition() { return workflowNodePosition; }
	public void setWorkflowNodePosition(WorkflowNodePosition workflowNodePosition) { this.workflowNodePosition = workflowNodePosition; }
}
