/*
 * Forms the middle level of the workflow tree under WorkflowInfo. It pairs a workflow node with
 * its template and a list of WorkflowNodePositionInfo entries. The node can only be set, while the
 * template and the position list have getters and setters.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodeTemplate;
import java.util.List;

public class WorkflowNodeInfo {

	private List<WorkflowNodePositionInfo> positionInfos;
	private WorkflowNodeTemplate template;
	private WorkflowNode workflowNode;

	public List<WorkflowNodePositionInfo> getPositionInfos() { return positionInfos; }
	public void setPositionInfos(List<WorkflowNodePositionInfo> positionInfos) { this.positionInfos = positionInfos; }
	public WorkflowNodeTemplate getTemplate() { return template; }
	public void setTemplate(WorkflowNodeTemplate template) { this.template = template; }
	public void setWorkflowNode(WorkflowNode workflowNode) { this.workflowNode = workflowNode; }
}
