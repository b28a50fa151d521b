package at.cdes.api.dto;

public class AttachedReviewTaskPositionMap {

	private Long attachedReviewTaskId;
	private Long attachedReviewCycleNodePositionId;
	private boolean onlyPartialInstance;

	public Long getAttachedReviewTaskId() { return attachedReviewTaskId; }
	public void setAttachedReviewTaskId(Long attachedReviewTaskId) { this.attachedReviewTaskId = attachedReviewTaskId; }
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
