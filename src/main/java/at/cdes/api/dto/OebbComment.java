/*
 * Holds one comment entry as a mutable bean that extends BaseDto and implements Persistent, so
 * generic code can read and assign its Long id through getId and setId. Realm, result, comment and
 * reviewer are free strings, and the two related results are held only as Long id values rather
 * than object references.
 */
package at.cdes.api.dto;

public class OebbComment extends BaseDto implements Persistent {

	private Long id;
	private String realm;
	private String result;
	private String comment;
	private String reviewer;
	private Long reviewCycleNodeResultId;
	private Long commentingResultId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getRealm() { return realm; }
	public void setRealm(String realm) { this.realm = realm; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getReviewer() { return reviewer; }
	public void setReviewer(String reviewer) { this.reviewer = reviewer; }
	public Long getReviewCycleNodeResultId() { return reviewCycleNodeResultId; }
	public void setReviewCycleNodeResultId(Long reviewCycleNodeResultId) { this.reviewCycleNodeResultId = reviewCycleNodeResultId; }
	public Long getCommentingResultId() { return commentingResultId; }
	public void setCommentingResultId(Long commentingResultId) { this.commentingResultId = commentingResultId; }
}
