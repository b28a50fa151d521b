/*
 * Describes a cell of a released instance in flat form: the cell id, name and position, the
 * released id and its node infos.
 */
package at.cdes.api.review.compositeDto;

import java.util.List;

public class CellInstanceReleasedInfo {

	private Long cellId;
	private Long cellInstanceReleasedId;
	private String cellName;
	private Integer cellPosition;
	/**
	 * Not initialised, so this stays null until the setter runs. The setter keeps the caller's
	 * list reference, so later changes to that list show up here.
	 */
	private List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos;

	public Long getCellId() { return cellId; }
	public void setCellId(Long cellId) { this.cellId = cellId; }
	public void setCellInstanceReleasedId(Long cellInstanceReleasedId) { this.cellInstanceReleasedId = cellInstanceReleasedId; }
	public String getCellName() { return cellName; }
	public void setCellName(String cellName) { this.cellName = cellName; }
	public Integer getCellPosition() { return cellPosition; }
	public void setCellPosition(Integer cellPosition) { this.cellPosition = cellPosition; }
	public List<NodeInstanceReleasedInfo> getNodeInstanceReleasedInfos() { return nodeInstanceReleasedInfos; }
	public void setNodeInstanceReleasedInfos(List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos) { this.nodeInstanceReleasedInfos = nodeInstanceReleasedInfos; }
}
