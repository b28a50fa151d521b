/*
 * Extends GenWorkflowEntityDAO with a lookup of workflow entities by workflow node position id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowEntity;

import java.util.List;

public interface WorkflowEntityDAO extends GenWorkflowEntityDAO {
    List<WorkflowEntity> getByWorkflowNodePositionId(Long workflowNodePositionId);
}
