/*
 * Join row that pairs an AttachedReviewTaskDone id with a review cycle position result id. It has
 * no id of its own, so a row is identified only by its two values.
 */
package at.cdes.api.dto;

public class AttachedReviewTaskDoneResultsMap extends BaseDto {

	private Long attachedReviewTaskDoneId;
	private Long reviewCyclePositionResultId;

	public Long getAttachedReviewTaskDoneId() { return attachedReviewTaskDoneId; }
	public void setAttachedReviewTaskDoneId(Long attachedReviewTaskDoneId) { this.attachedReviewTaskDoneId = attachedReviewTaskDoneId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
}
