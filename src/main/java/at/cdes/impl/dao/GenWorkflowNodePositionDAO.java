/*
 * Finds WorkflowNodePosition rows by their WorkflowNode or their ProjectParticipation, each as an
 * object, Long id or id-collection overload.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowNodePositionDAO extends IIdDAO<WorkflowNodePosition> {
	public java.util.List<WorkflowNodePosition> getByWorkflowNode(WorkflowNode workflowNode);
	public java.util.List<WorkflowNodePosition> getByWorkflowNode(final Long workflowNodeId);
	public java.util.List<WorkflowNodePosition> getByWorkflowNodes(final java.util.Collection<Long> workflowNodeIds);
	
	/**
	 * The parameter is a ProjectParticipation, a different type from the ProjectParticipant used
	 * in the review-cycle DAOs.
	 */
	public java.util.List<WorkflowNodePosition> getByProjectParticipation(ProjectParticipation projectParticipation);
	public java.util.List<WorkflowNodePosition> getByProjectParticipation(final Long projectParticipationId);
	public java.util.List<WorkflowNodePosition> getByProjectParticipations(final java.util.Collection<Long> projectParticipationIds);
}
