/*
 * Wraps one review cycle cell result of another document version, together with its review cycle,
 * its cell and its node result infos. Most getters read straight through to the wrapped cell, cell
 * result or cycle, so those must be set before use or the getter throws a NullPointerException.
 * Setting the node result infos also marks which of them is the end node.
 */
package at.cdes.api.document.compositeDto;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import java.util.List;

public class DocumentListOtherVersionCellResultInfo {

	private ReviewCycleCellResult cellResult;
	private List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos;
	private ReviewCycle reviewCycle;
	private ReviewCycleCell reviewCycleCell;

	public void setCellResult(ReviewCycleCellResult cellResult) { this.cellResult = cellResult; }
	public void setReviewCycle(ReviewCycle reviewCycle) { this.reviewCycle = reviewCycle; }
	public void setReviewCycleCell(ReviewCycleCell reviewCycleCell) { this.reviewCycleCell = reviewCycleCell; }

	public ReviewCycleCellResult getCellResult() { return cellResult; }
	public List<DocumentListOtherVersionNodeResultInfo> getNodeResultInfos() { return nodeResultInfos; }
	/**
	 * Returns the very same list as getNodeResultInfos, with no filtering.
	 */
	public List<DocumentListOtherVersionNodeResultInfo> getAllNodeResultInfos() { return nodeResultInfos; }
	/**
	 * This and the following getters delegate to the wrapped objects without null checks.
	 */
	public Long getCellId() { return reviewCycleCell.getId(); }
	public String getCellSvgColor() { return reviewCycleCell.getSvgColor(); }
	public Long getCellResultId() { return cellResult.getId(); }
	public Long getCellResultDocumentVersionId() { return cellResult.getDocumentVersionId(); }
	public Long getCellResultNextCellId() { return cellResult.getNextReviewCycleCellId(); }
	public Long getCellResultPreviousCellId() { return cellResult.getPreviousReviewCycleCellId(); }
	public Double getCellResultArrivalDate() { return cellResult.getArrivalDate(); }
	public Double getCellResultDepartureDate() { return cellResult.getDepartureDate(); }
	/**
	 * A null finished flag counts as not finished.
	 */
	public boolean isCellResultFinished() { return Boolean.TRUE.equals(cellResult.getFinished()); }
	public Long getCycleEmptyNodeResultOptionId() { return reviewCycle.getEmptyNodeResultOptionId(); }
	public Long getCycleDocumentVersionDeletedOptionId() { return reviewCycle.getDocumentVersionDeletedOptionId(); }
	public Long getCycleDocumentVersionInvalidationResultOptionId() { return reviewCycle.getDocumentVersionInvalidationResultOptionId(); }
	/**
	 * The list must not be null. The info with the highest node position gets the end node flag.
	 * With positions 1, 3 and 2, the second info is marked. On a tie, the first such info is kept.
	 * An empty list marks nothing, and the flag is not cleared on any info marked by an earlier
	 * call.
	 */
	public void setNodeResultInfos(List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos) {
		this.nodeResultInfos = nodeResultInfos;
		DocumentListOtherVersionNodeResultInfo end = null;
		for (DocumentListOtherVersionNodeResultInfo info : nodeResultInfos)
			if (end == null || info.getNodePosition() > end.getNodePosition())
				end = info;
		if (end != null)
			end.setEndNode(true);
	}
}
