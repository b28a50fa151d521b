/*
 * Finds WorkflowEntity rows by their Workflow or their WorkflowEntityStatus, each as an object,
 * Long id or id-collection overload.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowEntityStatus;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowEntityDAO extends IIdDAO<WorkflowEntity> {
	public java.util.List<WorkflowEntity> getByWorkflow(Workflow workflow);
	public java.util.List<WorkflowEntity> getByWorkflow(final Long workflowId);
	public java.util.List<WorkflowEntity> getByWorkflows(final java.util.Collection<Long> workflowIds);
	
	public java.util.List<WorkflowEntity> getByWorkflowEntityStatus(WorkflowEntityStatus workflowEntityStatus);
	public java.util.List<WorkflowEntity> getByWorkflowEntityStatus(final Long workflowEntityStatusId);
	/**
	 * The plural status lookup is spelled getByWorkflowEntityStatuss.
	 */
	public java.util.List<WorkflowEntity> getByWorkflowEntityStatuss(final java.util.Collection<Long> workflowEntityStatusIds);
}
