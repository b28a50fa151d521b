package at.cdes.api.dto;

import java.io.Serializable;

public class ReviewTaskPositionMap implements Serializable {

	private Long reviewTaskId;
	private Long reviewCycleNodePositionReleasedId;
	private boolean onlyPartialInstance;

	public Long getReviewTaskId() { return reviewTaskId; }
	public void setReviewTaskId(Long reviewTaskId) { this.reviewTaskId = reviewTaskId; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
