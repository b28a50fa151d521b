package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

public interface IReviewNodePositionJoin {
	Long getReviewCyclePositionResultId();
	Long getReviewCycleNodeReviewCyclePositionTypeId();
	Long getRealmId();
	ReviewCyclePositionResult getReviewCyclePositionResult();
}
