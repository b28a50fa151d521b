/*
 * Row view of a comment result and the result it comments on; only the comment result object is
 * writable.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

public interface IReviewCommentResultJoin {
	ReviewCyclePositionResult getCommentResult();
	Long getCommentResultId();
	Long getCommentedResultId();
	Long getCommentedResultReviewCycleNodeResultId();
	void setCommentResult(ReviewCyclePositionResult v);
}
