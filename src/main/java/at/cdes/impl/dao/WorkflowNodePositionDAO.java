/*
 * Extends GenWorkflowNodePositionDAO with queries that read workflow node positions together with
 * related data. Text meta information joins come in a single-node form and a node-list form, both
 * filtered by a meta information type string. Position joins are fetched per node or per workflow
 * and take a language string. Sign joins take a workflow id plus df and du. Two map queries return
 * values keyed by Long ids: one maps to a pair of Booleans, the other to node templates.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.joinDto.WorkflowSignJoin;

import java.util.List;
import java.util.Map;

import org.clazzes.util.lang.Pair;

public interface WorkflowNodePositionDAO extends GenWorkflowNodePositionDAO {
    List<WorkflowNodePositionMetaJoin> getTextMetaInformationJoins(List<Long> nodeIds, String metaInformationType);
    List<WorkflowNodePositionMetaJoin> getTextMetaInformationJoins(Long nodeId, String metaInformationType);

    Boolean isWorkflowForPositionInitialized(Long nodeId, boolean isFirst);
    List<WorkflowNodePositionJoin> getWorkflowNodePositionJoinById(Long workflowNodeId, String language);

    List<WorkflowNodePositionJoin> getWorkflowNodePositionJoinByWorkflow(Long workflowId, String language);

    List<WorkflowSignJoin> getWorkflowSignJoin(Long workflowId, Long df, Long du);

    Map<Long, Pair<Boolean, Boolean>> getWorkflowNodeTemplatePositionToHasBaulose(Long workflowId);

    Map<Long, WorkflowNodeTemplate> getWorkflowNodePositionToTemplate(List<Long> workflowNodePositionIds);
}
