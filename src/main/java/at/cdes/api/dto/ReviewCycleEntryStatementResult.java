/*
 * Links a comment to an entry result and to a result option through Long id fields, with a realm
 * id beside them; the class only stores and returns these values.
 */
package at.cdes.api.dto;

public class ReviewCycleEntryStatementResult extends BaseDto implements Persistent {

	private Long id;
	private String comment;
	/**
	 * Held as a raw Long id rather than an object, so the entry result it names has to be loaded
	 * separately; null leaves the link unset.
	 */
	private Long reviewCycleEntryResultId;
	private Long reviewCycleResultOptionId;
	private Long realmId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getReviewCycleEntryResultId() { return reviewCycleEntryResultId; }
	public void setReviewCycleEntryResultId(Long reviewCycleEntryResultId) { this.reviewCycleEntryResultId = reviewCycleEntryResultId; }
	public Long getReviewCycleResultOptionId() { return reviewCycleResultOptionId; }
	public void setReviewCycleResultOptionId(Long reviewCycleResultOptionId) { this.reviewCycleResultOptionId = reviewCycleResultOptionId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
}
