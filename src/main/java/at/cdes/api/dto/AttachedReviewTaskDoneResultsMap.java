package at.cdes.api.dto;

public class AttachedReviewTaskDoneResultsMap {

	private Long attachedReviewTaskDoneId;
	private Long reviewCyclePositionResultId;
	private boolean onlyPartialInstance;

	public Long getAttachedReviewTaskDoneId() { return attachedReviewTaskDoneId; }
	public void setAttachedReviewTaskDoneId(Long attachedReviewTaskDoneId) { this.attachedReviewTaskDoneId = attachedReviewTaskDoneId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
