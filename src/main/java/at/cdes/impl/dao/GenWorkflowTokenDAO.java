/*
 * Finds WorkflowToken rows by initiatorPosition or ownerPosition. Both are WorkflowNodePosition
 * references but name different links.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowToken;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowTokenDAO extends IIdDAO<WorkflowToken> {
	/**
	 * Passing a position here matches it as initiator only; use the owner finders for ownership.
	 */
	public java.util.List<WorkflowToken> getByInitiatorPosition(WorkflowNodePosition initiatorPosition);
	public java.util.List<WorkflowToken> getByInitiatorPosition(final Long initiatorPositionId);
	public java.util.List<WorkflowToken> getByInitiatorPositions(final java.util.Collection<Long> initiatorPositionIds);
	
	public java.util.List<WorkflowToken> getByOwnerPosition(WorkflowNodePosition ownerPosition);
	public java.util.List<WorkflowToken> getByOwnerPosition(final Long ownerPositionId);
	public java.util.List<WorkflowToken> getByOwnerPositions(final java.util.Collection<Long> ownerPositionIds);
}
