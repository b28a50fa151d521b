/*
 * Finds WorkflowNode rows by their Workflow or their WorkflowNodeTemplate, each as an object, Long
 * id or id-collection overload.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodeTemplate;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowNodeDAO extends IIdDAO<WorkflowNode> {
	public java.util.List<WorkflowNode> getByWorkflow(Workflow workflow);
	public java.util.List<WorkflowNode> getByWorkflow(final Long workflowId);
	public java.util.List<WorkflowNode> getByWorkflows(final java.util.Collection<Long> workflowIds);
	
	public java.util.List<WorkflowNode> getByWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate);
	public java.util.List<WorkflowNode> getByWorkflowNodeTemplate(final Long workflowNodeTemplateId);
	public java.util.List<WorkflowNode> getByWorkflowNodeTemplates(final java.util.Collection<Long> workflowNodeTemplateIds);
}
