/*
 * Extends GenReviewCycleDAO with review-cycle join projections and one single-cycle lookup by
 * object planner. The join queries differ in scope: node instance plus object list release and
 * object list ids, subproject with instance and node instance, released instance, subproject
 * alone, or every review cycle at once.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.joinDto.GenerateTaskDeadlinesJoin;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.joinDto.ReviewCycleRealmChainJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;

import java.util.List;

public interface ReviewCycleDAO extends GenReviewCycleDAO {
	
	List<PlanDeliverReleaseJoin> getPlanDeliverReleaseJoin(Long reviewCycleNodeInstanceId, Long objectListReleaseId, List<Long> objectListIds);
	
	List<GenerateTaskDeadlinesJoin> getGenerateTaskDeadlinesJoin(Long subProjectId, Long instanceId, Long reviewCycleNodeInstanceId);
	
	List<ReviewCycleRealmChainJoin> getReviewCycleRealmChainJoinsByPersonViaInstanceReleased(Long instanceReleasedId);
	
	List<ReviewCycleSelectJoin> getReviewCycleSelectJoin(Long subProjectId);
	
	List<ReviewCycleTreeJoin> getAllReviewCycleTreeJoins();

	ReviewCycle getByObjectPlanner(Long objectPlannerId);
}
