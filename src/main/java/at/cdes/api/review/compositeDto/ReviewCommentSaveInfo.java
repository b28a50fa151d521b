package at.cdes.api.review.compositeDto;

/** A comment the reviewer enters on an earlier result. */
public class ReviewCommentSaveInfo {

	private Long reviewCyclePositionResultId;
	private Long reviewCycleCommentOptionId;
	private String comment;

	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public Long getReviewCycleCommentOptionId() { return reviewCycleCommentOptionId; }
	public String getComment() { return comment; }
}
