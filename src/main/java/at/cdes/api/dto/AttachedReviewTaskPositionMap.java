/*
 * Join row that pairs an AttachedReviewTask id with an AttachedReviewCycleNodePosition id. It is
 * the counterpart of AttachedReviewTaskDonePositionMap, and both ids are nullable Longs.
 */
package at.cdes.api.dto;

public class AttachedReviewTaskPositionMap extends BaseDto {

	private Long attachedReviewTaskId;
	private Long attachedReviewCycleNodePositionId;

	public Long getAttachedReviewTaskId() { return attachedReviewTaskId; }
	public void setAttachedReviewTaskId(Long attachedReviewTaskId) { this.attachedReviewTaskId = attachedReviewTaskId; }
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
}
