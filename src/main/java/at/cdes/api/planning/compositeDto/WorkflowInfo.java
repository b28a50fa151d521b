/*
 * Forms the top of a three-level workflow tree. WorkflowInfo holds a list of WorkflowNodeInfo,
 * each node info holds WorkflowNodePositionInfo entries, and those hold the token lists. The
 * workflow can be set but not read back here.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowEntity;
import java.util.List;

public class WorkflowInfo {

	private List<WorkflowNodeInfo> nodeInfos;
	private Workflow workflow;
	private List<WorkflowEntity> workflowEntities;

	public List<WorkflowNodeInfo> getNodeInfos() { return nodeInfos; }
	public void setNodeInfos(List<WorkflowNodeInfo> nodeInfos) { this.nodeInfos = nodeInfos; }
	public void setWorkflow(Workflow workflow) { this.workflow = workflow; }
	public List<WorkflowEntity> getWorkflowEntities() { return workflowEntities; }
	public void setWorkflowEntities(List<WorkflowEntity> workflowEntities) { this.workflowEntities = workflowEntities; }
}
