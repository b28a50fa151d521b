/*
 * Groups the released cell infos of one released review cycle instance. It finds a node info by
 * node id, or a cell info by cell id or by released cell instance id, by scanning the cells in
 * list order. Each finder returns the first match or null. The list starts empty, so the finders
 * return null before any cells are set.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleInstanceReleased;
import java.util.ArrayList;
import java.util.List;

public class ReviewCycleInstanceReleasedInfo {

	private List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos = new ArrayList<>();
	private ReviewCycleInstanceReleased reviewCycleInstanceReleased;

	public List<ReviewCycleCellInstanceReleasedInfo> getCellInstanceReleasedInfos() { return cellInstanceReleasedInfos; }
	public void setCellInstanceReleasedInfos(List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos) { this.cellInstanceReleasedInfos = cellInstanceReleasedInfos; }
	public void setReviewCycleInstanceReleased(ReviewCycleInstanceReleased reviewCycleInstanceReleased) { this.reviewCycleInstanceReleased = reviewCycleInstanceReleased; }

	public ReviewCycleInstanceReleased getInstanceReleased() { return reviewCycleInstanceReleased; }
	/**
	 * Gives null when no released instance is set, unlike the getters that read through without a
	 * check.
	 */
	public Long getInstanceReleasedId() { return reviewCycleInstanceReleased != null ? reviewCycleInstanceReleased.getId() : null; }

	public ReviewCycleNodeInstanceReleasedInfo getByNodeId(Long nodeId) {
		// Each cell info needs its node list set, otherwise the inner loop throws.
		for (ReviewCycleCellInstanceReleasedInfo cellInfo : cellInstanceReleasedInfos)
			for (ReviewCycleNodeInstanceReleasedInfo nodeInfo : cellInfo.getNodeInstanceReleasedInfos())
				if (nodeInfo.getNodeId().equals(nodeId))
					return nodeInfo;
		return null;
	}

	public ReviewCycleCellInstanceReleasedInfo getByCellInstanceReleasedId(Long cellInstanceReleasedId) {
		for (ReviewCycleCellInstanceReleasedInfo cellInfo : cellInstanceReleasedInfos)
			if (cellInfo.getCellInstanceReleasedId().equals(cellInstanceReleasedId))
				return cellInfo;
		return null;
	}

	public ReviewCycleCellInstanceReleasedInfo getByCellId(Long cellId) {
		for (ReviewCycleCellInstanceReleasedInfo cellInfo : cellInstanceReleasedInfos)
			if (cellInfo.getCellId().equals(cellId))
				return cellInfo;
		return null;
	}
}
