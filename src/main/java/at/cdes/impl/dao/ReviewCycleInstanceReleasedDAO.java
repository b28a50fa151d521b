/*
 * Extends GenReviewCycleInstanceReleasedDAO with a lookup of one released instance by released
 * cell instance, and join projections for one object list release.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.joinDto.ReviewCycleInstanceReleasedJoin;

import java.util.List;

public interface ReviewCycleInstanceReleasedDAO extends GenReviewCycleInstanceReleasedDAO {

	ReviewCycleInstanceReleased getByReviewCycleCellInstanceReleased(Long reviewCycleCellInstanceReleasedId);

	List<ReviewCycleInstanceReleasedJoin> getInstanceReleasedJoinsByObjectListReleaseId(Long objectListReleaseId);

}
