/*
 * Pairs a review cycle node definition with its released node instance and the position infos
 * attached to it, reading values through to the two wrapped objects. Getters based on node or
 * nodeInstanceReleased throw when that object is unset. The position count and
 * hasNodePositionReleasedInfos treat an unset list as empty.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import java.util.List;

public class ReviewCycleNodeInstanceReleasedInfo {

	private ReviewCycleNode node;
	private ReviewCycleNodeInstanceReleased nodeInstanceReleased;
	private List<INodePositionReleasedInfo> nodePositionReleasedInfos;

	public void setNode(ReviewCycleNode node) { this.node = node; }
	public void setNodeInstanceReleased(ReviewCycleNodeInstanceReleased nodeInstanceReleased) { this.nodeInstanceReleased = nodeInstanceReleased; }

	public List<INodePositionReleasedInfo> getNodePositionReleasedInfos() { return nodePositionReleasedInfos; }

	@SuppressWarnings("unchecked")
	public void setNodePositionReleasedInfos(List<? extends INodePositionReleasedInfo> nodePositionReleasedInfos) {
		// The unchecked cast accepts a list of any implementing type. The list is stored as given,
		// not copied, so the getter returns the caller's own list under the wider element type.
		this.nodePositionReleasedInfos = (List<INodePositionReleasedInfo>) nodePositionReleasedInfos;
	}

	public ReviewCycleNodeInstanceReleased getNodeInstanceReleased() { return nodeInstanceReleased; }
	public Long getNodeInstanceReleasedId() { return nodeInstanceReleased.getId(); }
	public Long getCellInstanceReleasedId() { return nodeInstanceReleased.getReviewCycleCellInstanceId(); }
	public Integer getNodeInstanceReleasedDuration() { return nodeInstanceReleased.getDuration(); }
	/**
	 * A null free flag counts as not free.
	 */
	public boolean isNodeFree() { return Boolean.TRUE.equals(nodeInstanceReleased.getFree()); }
	public ReviewCycleNode getNode() { return node; }
	public Long getNodeId() { return node.getId(); }
	public String getNodeName() { return node.getName(); }
	public Integer getNodePosition() { return node.getPosition(); }
	/**
	 * An unset list counts as zero, so null gives 0 and hasNodePositionReleasedInfos gives false.
	 */
	public int getNodePositionReleasedCount() { return nodePositionReleasedInfos != null ? nodePositionReleasedInfos.size() : 0; }
	public boolean hasNodePositionReleasedInfos() { return getNodePositionReleasedCount() > 0; }
}
