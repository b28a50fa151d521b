/*
 * Wraps a review cycle, a cell and a node, and exposes their ids and the cell and node names
 * directly. The name setters write into the stored DTOs, which changes the same instances that
 * were passed to the setters. Like the id and name getters, they throw a NullPointerException when
 * their DTO has not been set.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;

public class ReviewCycleSelectJoin {

	private ReviewCycle reviewCycle;
	private ReviewCycleCell reviewCycleCell;
	private ReviewCycleNode reviewCycleNode;

	public ReviewCycle getReviewCycle() { return reviewCycle; }
	public void setReviewCycle(ReviewCycle reviewCycle) { this.reviewCycle = reviewCycle; }
	public ReviewCycleCell getReviewCycleCell() { return reviewCycleCell; }
	public void setReviewCycleCell(ReviewCycleCell reviewCycleCell) { this.reviewCycleCell = reviewCycleCell; }
	public ReviewCycleNode getReviewCycleNode() { return reviewCycleNode; }
	public void setReviewCycleNode(ReviewCycleNode reviewCycleNode) { this.reviewCycleNode = reviewCycleNode; }
	public Long getReviewCycleCellId() { return reviewCycleCell.getId(); }
	public String getReviewCycleCellName() { return reviewCycleCell.getName(); }
	public Long getReviewCycleId() { return reviewCycle.getId(); }
	public Long getReviewCycleNodeId() { return reviewCycleNode.getId(); }
	public String getReviewCycleNodeName() { return reviewCycleNode.getName(); }
	public void setReviewCycleCellName(String v) { reviewCycleCell.setName(v); }
	public void setReviewCycleNodeName(String v) { reviewCycleNode.setName(v); }
}
