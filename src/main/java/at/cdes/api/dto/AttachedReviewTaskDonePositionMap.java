/*
 * Join row that pairs an AttachedReviewTaskDone id with an AttachedReviewCycleNodePosition id. A
 * many-to-many link is expressed as one row per pair.
 */
package at.cdes.api.dto;

public class AttachedReviewTaskDonePositionMap extends BaseDto {

	private Long attachedReviewTaskDoneId;
	private Long attachedReviewCycleNodePositionId;

	public Long getAttachedReviewTaskDoneId() { return attachedReviewTaskDoneId; }
	public void setAttachedReviewTaskDoneId(Long attachedReviewTaskDoneId) { this.attachedReviewTaskDoneId = attachedReviewTaskDoneId; }
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
}
