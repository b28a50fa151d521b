package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewCycleCellInstanceReleasedInfo {

	private List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos;

	public <H6T> H6T getAllNodeInstanceReleasedInfos() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellInstanceReleasedId() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellName() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellSvgColor() { return null; } // H6UNKNOWN
	public <H6T> H6T isEndCell() { return null; } // H6UNKNOWN
	public <H6T> H6T getLastNodeInstanceReleasedInfo() { return null; } // H6UNKNOWN
	public void setNodeInstanceReleasedInfos(List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos) { this.nodeInstanceReleasedInfos = nodeInstanceReleasedInfos; }
}
