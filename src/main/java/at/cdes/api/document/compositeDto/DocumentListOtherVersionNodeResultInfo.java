/*
 * Wraps one review-cycle node result together with its node, its released node instances, the
 * departure release signature and the position results recorded at that node. The getters read
 * through these objects. The node and node result are dereferenced directly, but the released
 * instances and the signature may be absent and then yield null. The position results are searched
 * for the one with the latest result date, and for a signed result that matches a given reviewer
 * position. The end-node flag can be written only from within this package.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.Signature;
import at.cdes.api.review.compositeDto.INodePositionReleasedInfo;
import java.util.List;
import java.util.Objects;

public class DocumentListOtherVersionNodeResultInfo {

	private ReviewCycleNodeInstanceReleased departureNodeInstanceReleased;
	private Signature departureObjectListReleaseSignature;
	/**
	 * Writable only through the package-private setEndNode, so code outside the package sees what
	 * the package set, or false by default.
	 */
	private boolean endNode;
	private ReviewCycleNode node;
	private ReviewCycleNodeResult nodeResult;
	private List<DocumentListOtherVersionPositionResultInfo> positionResultInfos;
	private ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased;

	public void setDepartureNodeInstanceReleased(ReviewCycleNodeInstanceReleased departureNodeInstanceReleased) { this.departureNodeInstanceReleased = departureNodeInstanceReleased; }
	public void setDepartureObjectListReleaseSignature(Signature departureObjectListReleaseSignature) { this.departureObjectListReleaseSignature = departureObjectListReleaseSignature; }
	public void setNode(ReviewCycleNode node) { this.node = node; }
	public void setNodeResult(ReviewCycleNodeResult nodeResult) { this.nodeResult = nodeResult; }
	public void setPositionResultInfos(List<DocumentListOtherVersionPositionResultInfo> positionResultInfos) { this.positionResultInfos = positionResultInfos; }
	public void setReviewCycleNodeInstanceReleased(ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased) { this.reviewCycleNodeInstanceReleased = reviewCycleNodeInstanceReleased; }

	public ReviewCycleNode getNode() { return node; }
	public ReviewCycleNodeResult getNodeResult() { return nodeResult; }
	public List<DocumentListOtherVersionPositionResultInfo> getPositionResultInfos() { return positionResultInfos; }
	public List<DocumentListOtherVersionPositionResultInfo> getAllPositionResultInfos() { return positionResultInfos; }
	/**
	 * Dereferences positionResultInfos, so setPositionResultInfos must have run first; both list
	 * getters above return this same list.
	 */
	public boolean hasPositionResults() { return !positionResultInfos.isEmpty(); }

	/** The position result with the latest result date. */
	public DocumentListOtherVersionPositionResultInfo getLastPositionResultInfo() {
		// Uses strict greater-than, so among equal dates the first in list order stays. A dated
		// entry displaces an undated one, but an undated entry never displaces a dated one. For
		// example, dates 4, null, 7, 7 select the first 7, and an empty list yields null.
		DocumentListOtherVersionPositionResultInfo last = null;
		for (DocumentListOtherVersionPositionResultInfo info : positionResultInfos)
			if (last == null || (info.getPositionResultResultDate() != null && (last.getPositionResultResultDate() == null
					|| info.getPositionResultResultDate() > last.getPositionResultResultDate())))
				last = info;
		return last;
	}

	/** Whether a signed result of the given reviewer position (same participation and realm) exists. */
	public boolean isFinished(INodePositionReleasedInfo position) {
		// A match needs a chosen result option and a signature, plus equal participation and realm
		// ids. Objects.equals treats two nulls as equal, so a result without a reviewer
		// participant matches a position whose participation id is null. Returns on the first
		// match, and an empty list gives false.
		for (DocumentListOtherVersionPositionResultInfo info : positionResultInfos)
			if (info.getResultOptionId() != null && info.hasSignatureId()
					&& Objects.equals(info.getReviewerParticipationId(), position.getProjectParticipationId())
					&& Objects.equals(info.getRealmId(), position.getRealmId()))
				return true;
		return false;
	}

	/**
	 * getNodeId and getNodePosition read the node without a null check, so setNode must come
	 * first.
	 */
	public Long getNodeId() { return node.getId(); }
	public Integer getNodePosition() { return node.getPosition(); }
	/**
	 * A null free flag counts as not free, as does an absent released instance.
	 */
	public boolean isNodeFree() { return reviewCycleNodeInstanceReleased != null && Boolean.TRUE.equals(reviewCycleNodeInstanceReleased.getFree()); }
	public Long getNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleased != null ? reviewCycleNodeInstanceReleased.getId() : null; }
	public Integer getNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleased != null ? reviewCycleNodeInstanceReleased.getDuration() : null; }
	/**
	 * These six getters read nodeResult without a null check, so setNodeResult must come first.
	 */
	public Long getNodeResultId() { return nodeResult.getId(); }
	public Long getNodeResultCellResultId() { return nodeResult.getReviewCycleCellResultId(); }
	public Long getNodeResultResultOptionId() { return nodeResult.getReviewCycleResultOptionId(); }
	public Double getNodeResultArrivalDate() { return nodeResult.getArrivalDate(); }
	public Double getNodeResultDepartureDate() { return nodeResult.getDepartureDate(); }
	/**
	 * Returns the stored Boolean as is, without mapping null to false as isNodeFree does.
	 */
	public Boolean isNodeResultFinished() { return nodeResult.getFinished(); }
	/**
	 * The departure getters return null when the departure instance or the signature was not set.
	 */
	public Integer getDepartureNodeInstanceReleasedDuration() { return departureNodeInstanceReleased != null ? departureNodeInstanceReleased.getDuration() : null; }
	public Long getDepartureObjectListReleaseSignatureId() { return departureObjectListReleaseSignature != null ? departureObjectListReleaseSignature.getId() : null; }
	public Double getDepartureObjectListReleaseSignatureTime() { return departureObjectListReleaseSignature != null ? departureObjectListReleaseSignature.getTime() : null; }
	/** Whether the node is the last node of its cell among the results of its cell result (set by the cell result). */
	public boolean isEndNode() { return endNode; }
	void setEndNode(boolean endNode) { this.endNode = endNode; }
}
