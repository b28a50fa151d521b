/*
 * Extends GenWorkflowNodeDAO with a batch query that returns node join rows for a list of workflow
 * entity ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.WorkflowNodeJoin;

import java.util.List;

public interface WorkflowNodeDAO extends GenWorkflowNodeDAO {
    List<WorkflowNodeJoin> getWorkflowNodeJoinsByWorkflowEntityIds(List<Long> workflowEntityIds);

}
