/*
 * Adds yes/no checks on a workflow's state, and a join query by participation id, to
 * GenWorkflowDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.WorkflowJoin;

import java.util.List;

public interface WorkflowDAO extends GenWorkflowDAO {
    Boolean isWorkflowInitialized(Long workflowId);
    Boolean hasWorkflowResults(Long workflowId);
    Boolean hasWorkflowPositions(Long workflowId);

    List<WorkflowJoin> getWorkflowJoinsParticipationId(Long participationId);
}
