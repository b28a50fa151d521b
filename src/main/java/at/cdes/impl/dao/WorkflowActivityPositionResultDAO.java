/*
 * Extends GenWorkflowActivityPositionResultDAO with two queries returning
 * WorkflowActivityPositionResultJoin rows filtered by a PlanningReviewProtocolSearchModel.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;

import java.util.List;

public interface WorkflowActivityPositionResultDAO extends GenWorkflowActivityPositionResultDAO {

    List<WorkflowActivityPositionResultJoin>getResultJoin(Long workflowActivityId, String positionType, PlanningReviewProtocolSearchModel searchModel);
    /**
     * The list overload covers several activity ids at once and adds a resultType string beside
     * positionType.
     */
    List<WorkflowActivityPositionResultJoin>getResultJoin(List<Long> workflowActivityIds, String positionType, String resultType, PlanningReviewProtocolSearchModel searchModel);

}
