package at.cdes.api.document.compositeDto;

public class PlanUploadCommentSaveInfo {

	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getCommentOptionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCyclePositionResultId() { return null; } // H6UNKNOWN
}
