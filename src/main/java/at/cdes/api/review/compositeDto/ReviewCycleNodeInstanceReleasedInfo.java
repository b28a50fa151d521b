package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import java.util.List;

public class ReviewCycleNodeInstanceReleasedInfo {

	private Long cellInstanceReleasedId;
	private Boolean nodeFree;
	private Long nodeId;
	private ReviewCycleNodeInstanceReleased nodeInstanceReleased;
	private Integer nodeInstanceReleasedDuration;
	private Long nodeInstanceReleasedId;
	private String nodeName;
	private Integer nodePosition;
	private List<ReviewCycleNodePositionReleasedInfo> nodePositionReleasedInfos;

	public Long getCellInstanceReleasedId() { return cellInstanceReleasedId; }
	public Boolean isNodeFree() { return nodeFree; }
	public Long getNodeId() { return nodeId; }
	public ReviewCycleNodeInstanceReleased getNodeInstanceReleased() { return nodeInstanceReleased; }
	public Integer getNodeInstanceReleasedDuration() { return nodeInstanceReleasedDuration; }
	public Long getNodeInstanceReleasedId() { return nodeInstanceReleasedId; }
	public String getNodeName() { return nodeName; }
	public Integer getNodePosition() { return nodePosition; }
	public <H6T> H6T getNodePositionReleasedCount() { return null; } // H6UNKNOWN
	public List<ReviewCycleNodePositionReleasedInfo> getNodePositionReleasedInfos() { return nodePositionReleasedInfos; }
	public void setNodePositionReleasedInfos(List<ReviewCycleNodePositionReleasedInfo> nodePositionReleasedInfos) { this.nodePositionReleasedInfos = nodePositionReleasedInfos; }
}
