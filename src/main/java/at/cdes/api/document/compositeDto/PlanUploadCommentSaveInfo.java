/*
 * Carries a comment string and two nullable Long ids. It has getters only and no setters, so no
 * method in the class assigns these fields.
 */
package at.cdes.api.document.compositeDto;

public class PlanUploadCommentSaveInfo {

	private String comment;
	private Long commentOptionId;
	private Long reviewCyclePositionResultId;

	public String getComment() { return comment; }
	public Long getCommentOptionId() { return commentOptionId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
}
