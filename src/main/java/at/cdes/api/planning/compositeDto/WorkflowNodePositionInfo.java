package at.cdes.api.planning.compositeDto;

import java.util.ArrayList;

public class WorkflowNodePositionInfo {

	private ArrayList<Object> initiatorTokens;

	public ArrayList<Object> getInitiatorTokens() { return initiatorTokens; }
	public void setInitiatorTokens(ArrayList<Object> initiatorTokens) { this.initiatorTokens = initiatorTokens; }
	public <H6T> H6T getOwnerTokens() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowActivityPositionResults() { return null; } // H6UNKNOWN
	public <H6T> H6T getWorkflowNodePosition() { return null; } // H6UNKNOWN
}
