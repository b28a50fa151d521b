/*
 * Row view of a node position with realm, position type and result ids, extending
 * IDoReviewTaskPositionResultJoin; getReviewCyclePositionResultId repeats the inherited getter,
 * and only the result object slot is writable.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

public interface IReviewNodePositionJoin extends IDoReviewTaskPositionResultJoin {
	Long getRealmId();
	Long getReviewCycleNodeReviewCyclePositionTypeId();
	ReviewCyclePositionResult getReviewCyclePositionResult();
	Long getReviewCyclePositionResultId();
	Long getReviewCyclePositionResultReviewCycleResultOptionId();
	void setReviewCyclePositionResult(ReviewCyclePositionResult v);
}
