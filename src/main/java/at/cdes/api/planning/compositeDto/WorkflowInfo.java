package at.cdes.api.planning.compositeDto;

import java.util.List;

public class WorkflowInfo {

	private List<WorkflowNodeInfo> nodeInfos;

	public List<WorkflowNodeInfo> getNodeInfos() { return nodeInfos; }
	public void setNodeInfos(List<WorkflowNodeInfo> nodeInfos) { this.nodeInfos = nodeInfos; }
	public <H6T> H6T getWorkflowEntities() { return null; } // H6UNKNOWN
}
