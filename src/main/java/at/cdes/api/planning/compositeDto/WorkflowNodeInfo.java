package at.cdes.api.planning.compositeDto;

import java.util.List;

public class WorkflowNodeInfo {

	private List<WorkflowNodePositionInfo> positionInfos;

	public List<WorkflowNodePositionInfo> getPositionInfos() { return positionInfos; }
	public void setPositionInfos(List<WorkflowNodePositionInfo> positionInfos) { this.positionInfos = positionInfos; }
	public <H6T> H6T getTemplate() { return null; } // H6UNKNOWN
}
