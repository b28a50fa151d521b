/*
 * Finds WorkflowAction rows by their WorkflowActionListener or their
 * WorkflowNodePositionResultOption. Each lookup is offered as an object, Long id or id-collection
 * overload, alongside the inherited id-keyed operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionListener;
import at.cdes.api.dto.WorkflowNodePositionResultOption;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowActionDAO extends IIdDAO<WorkflowAction> {
	/**
	 * Each family's plural form takes many ids at once and returns all matches in one list.
	 */
	public java.util.List<WorkflowAction> getByWorkflowActionListener(WorkflowActionListener workflowActionListener);
	public java.util.List<WorkflowAction> getByWorkflowActionListener(final Long workflowActionListenerId);
	public java.util.List<WorkflowAction> getByWorkflowActionListeners(final java.util.Collection<Long> workflowActionListenerIds);
	
	public java.util.List<WorkflowAction> getByWorkflowNodePositionResultOption(WorkflowNodePositionResultOption workflowNodePositionResultOption);
	public java.util.List<WorkflowAction> getByWorkflowNodePositionResultOption(final Long workflowNodePositionResultOptionId);
	public java.util.List<WorkflowAction> getByWorkflowNodePositionResultOptions(final java.util.Collection<Long> workflowNodePositionResultOptionIds);
}
