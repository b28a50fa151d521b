/*
 * Holds a commenter id and a commented id as an ordered pair, so swapping the two values yields a
 * different pair; both may be null.
 */
package at.cdes.api.dto;

public class NodeCrossCommentConnection extends BaseDto {

	private Long commenterId;
	private Long commentedId;

	public Long getCommenterId() { return commenterId; }
	public void setCommenterId(Long commenterId) { this.commenterId = commenterId; }
	public Long getCommentedId() { return commentedId; }
	public void setCommentedId(Long commentedId) { this.commentedId = commentedId; }
}
