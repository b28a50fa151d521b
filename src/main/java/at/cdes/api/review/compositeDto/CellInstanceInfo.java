/*
 * Groups a review cycle cell and its instance with the node instance infos that belong to it.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellInstance;
import java.util.ArrayList;
import java.util.List;

public class CellInstanceInfo {

	private ReviewCycleCell cell;
	private ReviewCycleCellInstance cellInstance;
	/**
	 * Starts empty, so addNodeInstanceInfo can be called at once. The getter returns this same
	 * list, so callers see and can change its contents.
	 */
	private List<NodeInstanceInfo> nodeInstanceInfos = new ArrayList<>();

	public ReviewCycleCell getCell() { return cell; }
	public void setCell(ReviewCycleCell cell) { this.cell = cell; }
	public void setCellInstance(ReviewCycleCellInstance cellInstance) { this.cellInstance = cellInstance; }
	public List<NodeInstanceInfo> getNodeInstanceInfos() { return nodeInstanceInfos; }

	public void addNodeInstanceInfo(NodeInstanceInfo nodeInstanceInfo) { nodeInstanceInfos.add(nodeInstanceInfo); }
}
