/*
 * Wraps one released cell instance of a review cycle together with its cell definition and the
 * infos of its released node instances. The cell getters read through to the two wrapped objects,
 * so both must be set before any of them is called. getLastNodeInstanceReleasedInfo builds on the
 * position-sorted copy that getAllNodeInstanceReleasedInfos returns.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ReviewCycleCellInstanceReleasedInfo {

	private List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos;
	private ReviewCycleCell reviewCycleCell;
	private ReviewCycleCellInstanceReleased reviewCycleCellInstanceReleased;

	public List<ReviewCycleNodeInstanceReleasedInfo> getNodeInstanceReleasedInfos() { return nodeInstanceReleasedInfos; }
	public void setNodeInstanceReleasedInfos(List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos) { this.nodeInstanceReleasedInfos = nodeInstanceReleasedInfos; }
	public void setReviewCycleCell(ReviewCycleCell reviewCycleCell) { this.reviewCycleCell = reviewCycleCell; }
	public void setReviewCycleCellInstanceReleased(ReviewCycleCellInstanceReleased reviewCycleCellInstanceReleased) { this.reviewCycleCellInstanceReleased = reviewCycleCellInstanceReleased; }

	/** The node instances ordered by node position. */
	public List<ReviewCycleNodeInstanceReleasedInfo> getAllNodeInstanceReleasedInfos() {
		// Sorting a copy leaves the stored list in the order it was set; this throws
		// NullPointerException if no node list was set.
		List<ReviewCycleNodeInstanceReleasedInfo> ret = new ArrayList<>(nodeInstanceReleasedInfos);
		// Nodes with a null position sort first, so positions null, 3, 1 come out as null, 1, 3.
		ret.sort(Comparator.comparing(ReviewCycleNodeInstanceReleasedInfo::getNodePosition, Comparator.nullsFirst(Comparator.naturalOrder())));
		return ret;
	}

	public ReviewCycleNodeInstanceReleasedInfo getLastNodeInstanceReleasedInfo() {
		List<ReviewCycleNodeInstanceReleasedInfo> all = getAllNodeInstanceReleasedInfos();
		// Gives null for an empty list instead of throwing; with positions 1, 2, 3 it returns the
		// node at 3.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	public Long getCellId() { return reviewCycleCell.getId(); }
	public String getCellName() { return reviewCycleCell.getName(); }
	public String getCellSvgColor() { return reviewCycleCell.getSvgColor(); }
	/**
	 * A null end-cell flag counts as false.
	 */
	public boolean isEndCell() { return Boolean.TRUE.equals(reviewCycleCell.getIsEndCell()); }
	public Long getCellInstanceReleasedId() { return reviewCycleCellInstanceReleased.getId(); }
	public Long getCellInstanceId() { return reviewCycleCellInstanceReleased.getReviewCycleCellInstanceId(); }
}
