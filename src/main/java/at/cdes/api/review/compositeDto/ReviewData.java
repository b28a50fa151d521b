/*
 * Bundles the join results needed for the review of one review cycle node. These are the node and
 * its positions, the result options per position type, the commented nodes with their comment
 * options and comment results, the attachments, the context and the executing participation. A
 * flag marks the review task case. Every field starts null, or false for the flag, until its
 * setter runs.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.IReviewCommentResultJoin;
import at.cdes.api.joinDto.IReviewNodeJoin;
import at.cdes.api.joinDto.IReviewNodePositionAttachmentJoin;
import at.cdes.api.joinDto.ReviewJoin;
import java.util.List;
import java.util.Map;

public class ReviewData {

	private List<IReviewNodePositionAttachmentJoin> attachments;
	/**
	 * Keyed by comment type id; each list holds the comment option joins of that type.
	 */
	private Map<Long,List<ReviewJoin>> commentOptionsByCommentTypeId;
	/**
	 * Keyed by the result id of a commented node; each list holds the comment result joins
	 * recorded on that result.
	 */
	private Map<Long,List<IReviewCommentResultJoin>> commentResultsByCommentedNodeResultId;
	private List<ReviewJoin> commentedNodes;
	private ContextJoin contextJoin;
	private ExecutingParticipationJoin executingParticipationJoin;
	private List<ReviewJoin> positions;
	/**
	 * Keyed by position type id; each list holds the result option joins offered for positions of
	 * that type.
	 */
	private Map<Long,List<ReviewJoin>> resultOptionsByPositionTypeId;
	private IReviewNodeJoin reviewCycleNode;
	/**
	 * A primitive, so it reads false until setReviewTaskCase is called.
	 */
	private boolean reviewTaskCase;

	public List<IReviewNodePositionAttachmentJoin> getAttachments() { return attachments; }
	public void setAttachments(List<IReviewNodePositionAttachmentJoin> attachments) { this.attachments = attachments; }
	public Map<Long,List<ReviewJoin>> getCommentOptionsByCommentTypeId() { return commentOptionsByCommentTypeId; }
	public void setCommentOptionsByCommentTypeId(Map<Long,List<ReviewJoin>> commentOptionsByCommentTypeId) { this.commentOptionsByCommentTypeId = commentOptionsByCommentTypeId; }
	public Map<Long,List<IReviewCommentResultJoin>> getCommentResultsByCommentedNodeResultId() { return commentResultsByCommentedNodeResultId; }
	public void setCommentResultsByCommentedNodeResultId(Map<Long,List<IReviewCommentResultJoin>> commentResultsByCommentedNodeResultId) { this.commentResultsByCommentedNodeResultId = commentResultsByCommentedNodeResultId; }
	public void setCommentedNodes(List<ReviewJoin> commentedNodes) { this.commentedNodes = commentedNodes; }
	public void setContextJoin(ContextJoin contextJoin) { this.contextJoin = contextJoin; }
	public ExecutingParticipationJoin getExecutingParticipationJoin() { return executingParticipationJoin; }
	public void setExecutingParticipationJoin(ExecutingParticipationJoin executingParticipationJoin) { this.executingParticipationJoin = executingParticipationJoin; }
	public List<ReviewJoin> getPositions() { return positions; }
	public void setPositions(List<ReviewJoin> positions) { this.positions = positions; }
	public Map<Long,List<ReviewJoin>> getResultOptionsByPositionTypeId() { return resultOptionsByPositionTypeId; }
	public void setResultOptionsByPositionTypeId(Map<Long,List<ReviewJoin>> resultOptionsByPositionTypeId) { this.resultOptionsByPositionTypeId = resultOptionsByPositionTypeId; }
	public IReviewNodeJoin getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(IReviewNodeJoin reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
	public boolean isReviewTaskCase() { return reviewTaskCase; }
	public void setReviewTaskCase(boolean reviewTaskCase) { this.reviewTaskCase = reviewTaskCase; }
}
