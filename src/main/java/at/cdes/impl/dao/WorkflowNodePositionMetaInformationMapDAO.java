/*
 * Extends GenWorkflowNodePositionMetaInformationMapDAO with a lookup of all node position meta
 * information map rows belonging to one workflow.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;

import java.util.List;

public interface WorkflowNodePositionMetaInformationMapDAO extends GenWorkflowNodePositionMetaInformationMapDAO {
    List<WorkflowNodePositionMetaInformationMap> getByWorkflow(Long workflowId);
}
