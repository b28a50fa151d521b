package at.cdes.api.document.compositeDto;

public class ReviewMatrixParticipationInfo {

	public <H6T> H6T getParticipation() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNode() { return null; } // H6UNKNOWN
}
