package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewCycleCellInstanceReleasedInfo {

	private List<ReviewCycleNodeInstanceReleasedInfo> allNodeInstanceReleasedInfos;
	private Long cellId;
	private String cellName;
	private String cellSvgColor;
	private Boolean endCell;
	private ReviewCycleNodeInstanceReleasedInfo lastNodeInstanceReleasedInfo;
	private List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos;

	public List<ReviewCycleNodeInstanceReleasedInfo> getAllNodeInstanceReleasedInfos() { return allNodeInstanceReleasedInfos; }
	public Long getCellId() { return cellId; }
	public <H6T> H6T getCellInstanceReleasedId() { return null; } // H6UNKNOWN
	public String getCellName() { return cellName; }
	public String getCellSvgColor() { return cellSvgColor; }
	public Boolean isEndCell() { return endCell; }
	public ReviewCycleNodeInstanceReleasedInfo getLastNodeInstanceReleasedInfo() { return lastNodeInstanceReleasedInfo; }
	public void setNodeInstanceReleasedInfos(List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos) { this.nodeInstanceReleasedInfos = nodeInstanceReleasedInfos; }
}
