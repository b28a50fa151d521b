package at.cdes.api.review.compositeDto;

import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.IReviewNodeJoin;
import at.cdes.api.joinDto.ReviewJoin;
import java.util.List;

public class ReviewData {

	private List<ReviewJoin> attachments;
	private List<ReviewJoin> commentedNodes;
	private ContextJoin contextJoin;
	private ExecutingParticipationJoin executingParticipationJoin;
	private IReviewNodeJoin reviewCycleNode;
	private boolean reviewTaskCase;

	public List<ReviewJoin> getAttachments() { return attachments; }
	public void setAttachments(List<ReviewJoin> attachments) { this.attachments = attachments; }
	public <H6T> H6T getCommentOptionsByCommentTypeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCommentResultsByCommentedNodeResultId() { return null; } // H6UNKNOWN
	public void setCommentedNodes(List<ReviewJoin> commentedNodes) { this.commentedNodes = commentedNodes; }
	public void setContextJoin(ContextJoin contextJoin) { this.contextJoin = contextJoin; }
	public ExecutingParticipationJoin getExecutingParticipationJoin() { return executingParticipationJoin; }
	public void setExecutingParticipationJoin(ExecutingParticipationJoin executingParticipationJoin) { this.executingParticipationJoin = executingParticipationJoin; }
	public <H6T> H6T getPositions() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultOptionsByPositionTypeId() { return null; } // H6UNKNOWN
	public IReviewNodeJoin getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(IReviewNodeJoin reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
	public boolean isReviewTaskCase() { return reviewTaskCase; }
	public void setReviewTaskCase(boolean reviewTaskCase) { this.reviewTaskCase = reviewTaskCase; }
}
