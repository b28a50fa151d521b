package at.cdes.api.review.compositeDto;

import java.util.List;

public class ReviewCycleNodeInstanceReleasedInfo {

	private List<ReviewCycleNodePositionReleasedInfo> nodePositionReleasedInfos;

	public <H6T> H6T getCellInstanceReleasedId() { return null; } // H6UNKNOWN
	public <H6T> H6T isNodeFree() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleased() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleasedDuration() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeInstanceReleasedId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeName() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodePosition() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodePositionReleasedCount() { return null; } // H6UNKNOWN
	public List<ReviewCycleNodePositionReleasedInfo> getNodePositionReleasedInfos() { return nodePositionReleasedInfos; }
	public void setNodePositionReleasedInfos(List<ReviewCycleNodePositionReleasedInfo> nodePositionReleasedInfos) { this.nodePositionReleasedInfos = nodePositionReleasedInfos; }
}
