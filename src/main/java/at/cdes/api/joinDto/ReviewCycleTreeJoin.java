/*
 * Holds a review cycle, a cell, a node, a position type, a second node stored as endNode, and a
 * cell connection, with shortcut getters that read ids and names directly from those objects. The
 * name setters write into the stored review cycle, cell and node, so they change the instances
 * that were passed in. Every shortcut dereferences its object without a null check and throws a
 * NullPointerException if that object was never set.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCyclePositionType;

public class ReviewCycleTreeJoin {

	private ReviewCycle reviewCycle;
	private ReviewCycleCell reviewCycleCell;
	private ReviewCycleNode reviewCycleNode;
	private ReviewCyclePositionType reviewCyclePositionType;
	/**
	 * endNode is a separate ReviewCycleNode from reviewCycleNode. getEndNodeId reads only endNode,
	 * and setting one node never changes the other.
	 */
	private ReviewCycleNode endNode;
	private ReviewCycleCellConnection reviewCycleCellConnection;

	public ReviewCycle getReviewCycle() { return reviewCycle; }
	public void setReviewCycle(ReviewCycle reviewCycle) { this.reviewCycle = reviewCycle; }
	public ReviewCycleCell getReviewCycleCell() { return reviewCycleCell; }
	public void setReviewCycleCell(ReviewCycleCell reviewCycleCell) { this.reviewCycleCell = reviewCycleCell; }
	public ReviewCycleNode getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(ReviewCycleNode reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
	public void setReviewCyclePositionType(ReviewCyclePositionType reviewCyclePositionType) { this.reviewCyclePositionType = reviewCyclePositionType; }
	public void setEndNode(ReviewCycleNode endNode) { this.endNode = endNode; }
	public ReviewCycleCellConnection getReviewCycleCellConnection() { return reviewCycleCellConnection; }
	public void setReviewCycleCellConnection(ReviewCycleCellConnection reviewCycleCellConnection) { this.reviewCycleCellConnection = reviewCycleCellConnection; }
	public Long getEndNodeId() { return endNode.getId(); }
	/**
	 * The source and destination cell ids come from the stored connection, not from
	 * reviewCycleCell, so either may differ from getReviewCycleCellId.
	 */
	public Long getReviewCycleCellConnectionDestinationCellId() { return reviewCycleCellConnection.getDestinationCellId(); }
	public Long getReviewCycleCellConnectionSourceCellId() { return reviewCycleCellConnection.getSourceCellId(); }
	public Long getReviewCycleCellId() { return reviewCycleCell.getId(); }
	public String getReviewCycleCellName() { return reviewCycleCell.getName(); }
	public Long getReviewCycleId() { return reviewCycle.getId(); }
	public String getReviewCycleName() { return reviewCycle.getName(); }
	public Long getReviewCycleNodeId() { return reviewCycleNode.getId(); }
	public String getReviewCycleNodeName() { return reviewCycleNode.getName(); }
	public void setReviewCycleCellName(String v) { reviewCycleCell.setName(v); }
	public void setReviewCycleName(String v) { reviewCycle.setName(v); }
	public void setReviewCycleNodeName(String v) { reviewCycleNode.setName(v); }
}
