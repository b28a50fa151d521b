/*
 * Attaches a comment, a result-option id and a realm id to one connection result through
 * reviewCycleCellConnectionResultId, under its own id.
 */
package at.cdes.api.dto;

public class ReviewCycleCellConnectionStatementResult extends BaseDto implements Persistent {

	private Long id;
	private String comment;
	/**
	 * Only the id is held, not the result object, so resolving it needs a separate lookup, and a
	 * null leaves the statement unattached.
	 */
	private Long reviewCycleCellConnectionResultId;
	private Long reviewCycleResultOptionId;
	private Long realmId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getReviewCycleCellConnectionResultId() { return reviewCycleCellConnectionResultId; }
	public void setReviewCycleCellConnectionResultId(Long reviewCycleCellConnectionResultId) { this.reviewCycleCellConnectionResultId = reviewCycleCellConnectionResultId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
}
