/*
 * Row view that exposes a commented result id and a position result, and lets callers set the
 * result object or its comment, digest, digest calculator and comment option separately. Nothing
 * in the interface ties the single-value setters to the object slot.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCyclePositionResult;

public interface IPlanUploadCommentResultJoin {
	Long getCommentedResultId();
	ReviewCyclePositionResult getReviewCyclePositionResult();
	Long getReviewCyclePositionResultId();
	void setReviewCyclePositionResult(ReviewCyclePositionResult v);
	void setReviewCyclePositionResultComment(String v);
	void setReviewCyclePositionResultDigest(String v);
	void setReviewCyclePositionResultDigestCalculatorId(Long v);
	void setReviewCyclePositionResultReviewCycleCommentOptionId(Long v);
}
