package at.cdes.api.dto;

public class ReviewTaskDoneResultsMap {

	private Long reviewTaskDoneId;
	private Long reviewCyclePositionResultId;
	private boolean onlyPartialInstance;

	public Long getReviewTaskDoneId() { return reviewTaskDoneId; }
	public void setReviewTaskDoneId(Long reviewTaskDoneId) { this.reviewTaskDoneId = reviewTaskDoneId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
