package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.WorkflowNodeTemplate;
import java.util.List;

public class WorkflowNodeInfo {

	private List<WorkflowNodePositionInfo> positionInfos;
	private WorkflowNodeTemplate template;

	public List<WorkflowNodePositionInfo> getPositionInfos() { return positionInfos; }
	public void setPositionInfos(List<WorkflowNodePositionInfo> positionInfos) { this.positionInfos = positionInfos; }
	public WorkflowNodeTemplate getTemplate() { return template; }
}
