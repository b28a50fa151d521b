/*
 * Extends GenReviewCycleInstanceDAO with instance queries: one instance by cell instance, lists by
 * subproject or review cycle id, and join projections for listing (filtered by an
 * InstanceSearchModel) and for editing one instance.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.InstanceEditJoin;
import at.cdes.api.joinDto.InstanceJoin;
import at.cdes.api.obj.dto.InstanceSearchModel;

import java.util.List;

public interface ReviewCycleInstanceDAO extends GenReviewCycleInstanceDAO {

	ReviewCycleInstance getByReviewCycleCellInstance(Long reviewCycleCellInstanceId);

	List<ReviewCycleInstance> getBySubProjectWithLabelIfNecessary(Long subProjectId);

	List<InstanceJoin> getInstanceJoinsBySubProject(Long subProjectId, InstanceSearchModel searchModel);

	List<InstanceEditJoin> getInstanceEditJoinsByInstance(Long instanceId);

	List<ReviewCycleInstance> getByNetwork(Long reviewCycleId);

}
