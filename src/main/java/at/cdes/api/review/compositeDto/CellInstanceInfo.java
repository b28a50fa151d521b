package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleCell;
import java.util.ArrayList;
import java.util.List;

public class CellInstanceInfo {

	private ReviewCycleCell cell;
	private List<NodeInstanceInfo> nodeInstanceInfos = new ArrayList<>();

	public ReviewCycleCell getCell() { return cell; }
	public List<NodeInstanceInfo> getNodeInstanceInfos() { return nodeInstanceInfos; }

	public void addNodeInstanceInfo(NodeInstanceInfo nodeInstanceInfo) { nodeInstanceInfos.add(nodeInstanceInfo); }
}
