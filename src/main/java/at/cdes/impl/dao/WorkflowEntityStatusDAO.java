/*
 * Extends GenWorkflowEntityStatusDAO with a getter for the initial workflow entity status.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowEntityStatus;

public interface WorkflowEntityStatusDAO extends GenWorkflowEntityStatusDAO {
    WorkflowEntityStatus getInitialStatus();
}
