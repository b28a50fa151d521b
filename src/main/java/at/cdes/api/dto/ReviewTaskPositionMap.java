/*
 * Links one review task id to one released node position id. The class declares Serializable
 * directly, so its two Long fields take part in Java serialization.
 */
package at.cdes.api.dto;

import java.io.Serializable;

public class ReviewTaskPositionMap extends BaseDto implements Serializable {

	private Long reviewTaskId;
	private Long reviewCycleNodePositionReleasedId;

	public Long getReviewTaskId() { return reviewTaskId; }
	public void setReviewTaskId(Long reviewTaskId) { this.reviewTaskId = reviewTaskId; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
}
