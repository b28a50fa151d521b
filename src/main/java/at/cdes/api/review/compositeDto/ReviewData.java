package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewData {

	private List<Object> attachments;
	private List<Object> commentedNodes;
	private boolean reviewTaskCase;

	public List<Object> getAttachments() { return attachments; }
	public void setAttachments(List<Object> attachments) { this.attachments = attachments; }
	public <H6T> H6T getCommentOptionsByCommentTypeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCommentResultsByCommentedNodeResultId() { return null; } // H6UNKNOWN
	public void setCommentedNodes(List<Object> commentedNodes) { this.commentedNodes = commentedNodes; }
	public <H6T> H6T getExecutingParticipationJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositions() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultOptionsByPositionTypeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewCycleNode() { return null; } // H6UNKNOWN
	public boolean isReviewTaskCase() { return reviewTaskCase; }
	public void setReviewTaskCase(boolean reviewTaskCase) { this.reviewTaskCase = reviewTaskCase; }
}
