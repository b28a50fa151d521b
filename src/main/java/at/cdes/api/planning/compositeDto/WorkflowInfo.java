package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.WorkflowEntity;
import java.util.List;

public class WorkflowInfo {

	private List<WorkflowNodeInfo> nodeInfos;
	private List<WorkflowEntity> workflowEntities;

	public List<WorkflowNodeInfo> getNodeInfos() { return nodeInfos; }
	public void setNodeInfos(List<WorkflowNodeInfo> nodeInfos) { this.nodeInfos = nodeInfos; }
	public List<WorkflowEntity> getWorkflowEntities() { return workflowEntities; }
}
