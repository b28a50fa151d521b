package at.cdes.api.dto;

public class NodeCrossCommentConnection {

	private Long commenterId;
	private Long commentedId;
	private boolean onlyPartialInstance;

	public Long getCommenterId() { return commenterId; }
	public void setCommenterId(Long commenterId) { this.commenterId = commenterId; }
	public Long getCommentedId() { return commentedId; }
	public void setCommentedId(Long commentedId) { this.commentedId = commentedId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
