package at.cdes.api.dto;

public class AttachedReviewTaskDonePositionMap {

	private Long attachedReviewTaskDoneId;
	private Long attachedReviewCycleNodePositionId;
	private boolean onlyPartialInstance;

	public Long getAttachedReviewTaskDoneId() { return attachedReviewTaskDoneId; }
	public void setAttachedReviewTaskDoneId(Long attachedReviewTaskDoneId) { this.attachedReviewTaskDoneId = attachedReviewTaskDoneId; }
	public Long getAttachedReviewCycleNodePositionId() { return attachedReviewCycleNodePositionId; }
	public void setAttachedReviewCycleNodePositionId(Long attachedReviewCycleNodePositionId) { this.attachedReviewCycleNodePositionId = attachedReviewCycleNodePositionId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
