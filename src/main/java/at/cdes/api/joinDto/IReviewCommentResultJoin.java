package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

public interface IReviewCommentResultJoin {
	ReviewCyclePositionResult getCommentResult();
}
