package at.cdes.api.document.compositeDto;

public class ReviewCycleStatementSaveInfo {

	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleResultOptionId() { return null; } // H6UNKNOWN
}
