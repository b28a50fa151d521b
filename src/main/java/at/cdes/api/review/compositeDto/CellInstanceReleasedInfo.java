package at.cdes.api.review.compositeDto;

import java.util.List;

public class CellInstanceReleasedInfo {

	private Long cellInstanceReleasedId;
	private String cellName;
	private List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos;

	public <H6T> H6T getCellId() { return null; } // H6UNKNOWN
	public void setCellInstanceReleasedId(Long cellInstanceReleasedId) { this.cellInstanceReleasedId = cellInstanceReleasedId; }
	public String getCellName() { return cellName; }
	public void setCellName(String cellName) { this.cellName = cellName; }
	public <H6T> H6T getCellPosition() { return null; } // H6UNKNOWN
	public List<NodeInstanceReleasedInfo> getNodeInstanceReleasedInfos() { return nodeInstanceReleasedInfos; }
	public void setNodeInstanceReleasedInfos(List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos) { this.nodeInstanceReleasedInfos = nodeInstanceReleasedInfos; }
}
