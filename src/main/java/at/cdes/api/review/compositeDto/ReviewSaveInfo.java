package at.cdes.api.review.compositeDto;

public class ReviewSaveInfo {

	public <H6T> H6T getComments() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodes() { return null; } // H6UNKNOWN
}
