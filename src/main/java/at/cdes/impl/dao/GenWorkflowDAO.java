/*
 * Finds Workflow rows by their WorkflowTemplate, as an object, Long id or collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowTemplate;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowDAO extends IIdDAO<Workflow> {
	public java.util.List<Workflow> getByWorkflowTemplate(WorkflowTemplate workflowTemplate);
	public java.util.List<Workflow> getByWorkflowTemplate(final Long workflowTemplateId);
	public java.util.List<Workflow> getByWorkflowTemplates(final java.util.Collection<Long> workflowTemplateIds);
}
