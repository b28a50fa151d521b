package at.cdes.api.review.compositeDto;

public class ReviewCycleTreeInfo {

	public <H6T> H6T getReviewCycleCellIdToNodes() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleIdToCells() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycles() { return null; } // H6UNKNOWN
}
