/*
 * Pairs one done review task id with one review cycle position result id and has no id field of
 * its own; both fields stay null until set.
 */
package at.cdes.api.dto;

public class ReviewTaskDoneResultsMap extends BaseDto {

	private Long reviewTaskDoneId;
	private Long reviewCyclePositionResultId;

	public Long getReviewTaskDoneId() { return reviewTaskDoneId; }
	public void setReviewTaskDoneId(Long reviewTaskDoneId) { this.reviewTaskDoneId = reviewTaskDoneId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
}
