package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.ReviewCycleNode;

public class ReviewMatrixParticipationInfo {

	private ReviewCycleNode reviewCycleNode;

	public <H6T> H6T getParticipation() { return null; } // H6UNKNOWN
	public ReviewCycleNode getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(ReviewCycleNode reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
}
