/*
 * Answers lookups over a preloaded set of review cycle definitions: cycles, cells, nodes, cell
 * connections, end node ids and result options, each handed in through a setter. Every lookup
 * reads its structure unchecked, so the matching setter must run first. List lookups give an empty
 * list for unknown ids and single lookups give null. Chained lookups such as getCellName,
 * getNodeName and getCycleByNodeId throw NullPointerException for unknown ids. Position-based
 * navigation compares a node only with the nodes of its own cell.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleResultOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReviewCycleInfo {

	private Map<Long, List<ReviewCycleCellConnection>> cellIdToIncomingConnections;
	private Map<Long, List<ReviewCycleCellConnection>> cellIdToLeavingConnections;
	private Map<Long, List<ReviewCycleNode>> cellIdToNodes;
	private Map<Long, List<ReviewCycleCell>> cycleIdToCells;
	/**
	 * Holds node ids only; isEndNode gives false for any id not in the set.
	 */
	private Set<Long> endNodeIds;
	private Map<Long, ReviewCycleCell> idToCell;
	private Map<Long, ReviewCycle> idToCycle;
	private Map<Long, ReviewCycleNode> idToNode;
	private List<ReviewCycleResultOption> resultOptions;

	public void setCellIdToIncomingConnections(Map<Long, List<ReviewCycleCellConnection>> cellIdToIncomingConnections) { this.cellIdToIncomingConnections = cellIdToIncomingConnections; }
	public void setCellIdToLeavingConnections(Map<Long, List<ReviewCycleCellConnection>> cellIdToLeavingConnections) { this.cellIdToLeavingConnections = cellIdToLeavingConnections; }
	public void setCellIdToNodes(Map<Long, List<ReviewCycleNode>> cellIdToNodes) { this.cellIdToNodes = cellIdToNodes; }
	public void setCycleIdToCells(Map<Long, List<ReviewCycleCell>> cycleIdToCells) { this.cycleIdToCells = cycleIdToCells; }
	public void setEndNodeIds(Set<Long> endNodeIds) { this.endNodeIds = endNodeIds; }
	public void setIdToCell(Map<Long, ReviewCycleCell> idToCell) { this.idToCell = idToCell; }
	public void setIdToCycle(Map<Long, ReviewCycle> idToCycle) { this.idToCycle = idToCycle; }
	public void setIdToNode(Map<Long, ReviewCycleNode> idToNode) { this.idToNode = idToNode; }
	public void setResultOptions(List<ReviewCycleResultOption> resultOptions) { this.resultOptions = resultOptions; }

	public ReviewCycle getCycleById(Long cycleId) { return idToCycle.get(cycleId); }
	public ReviewCycleCell getCellById(Long cellId) { return idToCell.get(cellId); }
	public ReviewCycleNode getNodeById(Long nodeId) { return idToNode.get(nodeId); }
	public boolean isEndNode(Long nodeId) { return endNodeIds.contains(nodeId); }
	public List<ReviewCycleCell> getCellsByCycleId(Long cycleId) { return orEmpty(cycleIdToCells.get(cycleId)); }
	public List<ReviewCycleNode> getNodesByCellId(Long cellId) { return orEmpty(cellIdToNodes.get(cellId)); }
	public List<ReviewCycleCellConnection> getLeavingConnectionsForCell(Long cellId) { return orEmpty(cellIdToLeavingConnections.get(cellId)); }
	public List<ReviewCycleCellConnection> getIncomingConnectionsForCell(Long cellId) { return orEmpty(cellIdToIncomingConnections.get(cellId)); }
	/**
	 * Throws for an unknown cell id, where getCellById would return null.
	 */
	public String getCellName(Long cellId) { return idToCell.get(cellId).getName(); }
	public Long getNodeCellId(Long nodeId) { return idToNode.get(nodeId).getReviewCycleCellId(); }
	public String getNodeName(Long nodeId) { return idToNode.get(nodeId).getName(); }

	public ReviewCycle getCycleByNodeId(Long nodeId) {
		// Goes from node to cell to cycle; an unknown node or cell throws, while a cycle id
		// missing from the map yields null.
		return getCycleById(getCellById(getNodeCellId(nodeId)).getReviewCycleId());
	}

	/** Whether the node has the highest position of its cell. */
	public boolean isNodeEndOfCell(Long nodeId) {
		ReviewCycleNode node = getNodeById(nodeId);
		// Ties count as the end: positions 1, 2, 2 make both nodes at 2 the end, and a node alone
		// in its cell is its own end.
		for (ReviewCycleNode other : getNodesByCellId(node.getReviewCycleCellId()))
			if (other.getPosition() > node.getPosition())
				return false;
		return true;
	}

	/** The node one position before the given one in its cell, or null for the first node. */
	public Long getPrevNodeId(Long nodeId) {
		ReviewCycleNode node = getNodeById(nodeId);
		// Needs a node at exactly one position lower: with positions 1 and 3, the node at 3 gets
		// null because no node sits at 2.
		for (ReviewCycleNode other : getNodesByCellId(node.getReviewCycleCellId()))
			if (other.getPosition() == node.getPosition() - 1)
				return other.getId();
		return null;
	}

	/**
	 * Both result option getters throw for an id that matches no option, since getResultOption
	 * then returns null.
	 */
	public String getResultOptionName(Long resultOptionId) { return getResultOption(resultOptionId).getName(); }
	public Integer getResultOptionValue(Long resultOptionId) { return getResultOption(resultOptionId).getValue(); }

	private ReviewCycleResultOption getResultOption(Long resultOptionId) {
		// Scans in list order, and the first option whose id equals the given id wins.
		for (ReviewCycleResultOption option : resultOptions)
			if (option.getId().equals(resultOptionId))
				return option;
		return null;
	}

	/**
	 * Unknown keys get a new empty list on each call, so adding to it changes no map. A found list
	 * is returned as stored, so changes to it show in the map.
	 */
	private static <T> List<T> orEmpty(List<T> list) { return list != null ? list : new ArrayList<T>(); }
}
