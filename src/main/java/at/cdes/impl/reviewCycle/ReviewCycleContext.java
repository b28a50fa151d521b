/*
 * Builds an in-memory review cycle from the rows of one join result. Each row may carry any subset
 * of cell, node, connection, released instance objects, node positions and result options. The
 * constructor files every object that has an id into lookup maps and ignores absent ones, then
 * answers DurationCalcContext queries from those maps. Repeated rows are merged by id, so each
 * object is indexed once.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ReviewCycleContextJoin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory review cycle built from the REVIEW_CYCLE and RESULT_OPTION rows of a union join: the
 * released instances with their cells, nodes and connections, and all result options. A node is
 * an end node when no result option belongs to its position type.
 */
public class ReviewCycleContext implements DurationCalcContext {

	private final Map<Long, ReviewCycleCell> idToCell = new HashMap<>();
	private final Map<Long, ReviewCycleNode> idToNode = new HashMap<>();
	/**
	 * Keyed by source cell id, and each connection id is listed at most once.
	 */
	private final Map<Long, List<ReviewCycleCellConnection>> cellIdToLeavingConnections = new HashMap<>();
	private final Map<Long, ReviewCycleInstanceReleased> idToInstanceReleased = new HashMap<>();
	private final Map<Long, ReviewCycleCellInstanceReleased> idToCellInstanceReleased = new HashMap<>();
	private final Map<Long, ReviewCycleNodeInstance> idToNodeInstance = new HashMap<>();
	private final Map<Long, ReviewCycleNodeInstanceReleased> idToNodeInstanceReleased = new HashMap<>();
	/**
	 * Per released cell instance, its released node instances in the order they were first seen.
	 */
	private final Map<Long, List<ReviewCycleNodeInstanceReleased>> cellInstanceReleasedIdToNodeInstanceReleaseds = new HashMap<>();
	/**
	 * Ids of released node instances that have a position, not the ids of the positions.
	 */
	private final Set<Long> nodeInstanceReleasedIdsWithPositions = new HashSet<>();
	private final Map<Long, ReviewCycleResultOption> idToResultOption = new HashMap<>();
	/**
	 * Position types that own at least one result option; isEndNode relies on this.
	 */
	private final Set<Long> positionTypeIdsWithResultOptions = new HashSet<>();

	public ReviewCycleContext(List<? extends ReviewCycleContextJoin> joins) {
		// The same connection can appear in many joined rows, and this set keeps it from being
		// added to its source cell's list more than once.
		Set<Long> connectionIds = new HashSet<>();
		for (ReviewCycleContextJoin join : joins) {
			ReviewCycleCell cell = join.getCell();
			if (hasId(cell)) {
				// A repeated cell replaces the earlier entry under the same id.
				idToCell.put(cell.getId(), cell);
			}
			ReviewCycleNode node = join.getNode();
			if (hasId(node)) {
				idToNode.put(node.getId(), node);
			}
			ReviewCycleCellConnection connection = join.getCellConnection();
			if (hasId(connection) && connectionIds.add(connection.getId())) {
				cellIdToLeavingConnections.computeIfAbsent(connection.getSourceCellId(), k -> new ArrayList<>()).add(connection);
			}
			ReviewCycleInstanceReleased instanceReleased = join.getInstanceReleased();
			if (hasId(instanceReleased)) {
				idToInstanceReleased.put(instanceReleased.getId(), instanceReleased);
			}
			ReviewCycleCellInstanceReleased cellInstanceReleased = join.getCellInstanceReleased();
			if (hasId(cellInstanceReleased)) {
				idToCellInstanceReleased.put(cellInstanceReleased.getId(), cellInstanceReleased);
			}
			ReviewCycleNodeInstance nodeInstance = join.getNodeInstance();
			if (hasId(nodeInstance)) {
				idToNodeInstance.put(nodeInstance.getId(), nodeInstance);
			}
			ReviewCycleNodeInstanceReleased nodeInstanceReleased = join.getNodeInstanceReleased();
			// The first row with a given node instance wins, and it is appended to its cell
			// instance's list only then, so the list holds no duplicates.
			if (hasId(nodeInstanceReleased) && !idToNodeInstanceReleased.containsKey(nodeInstanceReleased.getId())) {
				idToNodeInstanceReleased.put(nodeInstanceReleased.getId(), nodeInstanceReleased);
				cellInstanceReleasedIdToNodeInstanceReleaseds.computeIfAbsent(nodeInstanceReleased.getReviewCycleCellInstanceId(),
						k -> new ArrayList<>()).add(nodeInstanceReleased);
			}
			ReviewCycleNodePositionReleased nodePositionReleased = join.getNodePositionReleased();
			if (hasId(nodePositionReleased)) {
				nodeInstanceReleasedIdsWithPositions.add(nodePositionReleased.getReviewCycleNodeInstanceId());
			}
			ReviewCycleResultOption resultOption = join.getResultOption();
			if (hasId(resultOption)) {
				idToResultOption.put(resultOption.getId(), resultOption);
				// The option's position type is recorded so that nodes of that type are no longer
				// treated as end nodes.
				positionTypeIdsWithResultOptions.add(resultOption.getReviewCyclePositionTypeId());
			}
		}
	}

	private static boolean hasId(Persistent persistent) {
		return persistent != null && persistent.getId() != null;
	}

	public ReviewCycleNodeInstance getNodeInstance(Long nodeInstanceId) {
		return idToNodeInstance.get(nodeInstanceId);
	}

	public Collection<ReviewCycleNodeInstanceReleased> getAllNodeInstancesReleased() {
		return idToNodeInstanceReleased.values();
	}

	public ReviewCycleResultOption getResultOption(Long resultOptionId) {
		return idToResultOption.get(resultOptionId);
	}

	@Override
	public ReviewCycleInstanceReleased getInstanceReleasedById(Long instanceId) {
		return idToInstanceReleased.get(instanceId);
	}

	@Override
	public ReviewCycleCellInstanceReleased getCellInstanceReleasedById(Long cellInstanceId) {
		return idToCellInstanceReleased.get(cellInstanceId);
	}

	@Override
	public boolean isEndNode(Long nodeId) {
		ReviewCycleNode node = idToNode.get(nodeId);
		// If node 5 has position type 7 and any row carried an option of type 7, node 5 is not an
		// end node. An unknown node id returns false.
		return node != null && !positionTypeIdsWithResultOptions.contains(node.getReviewCyclePositionTypeId());
	}

	@Override
	public ReviewCycleNode getNodeById(Long nodeId) {
		return idToNode.get(nodeId);
	}

	@Override
	public ReviewCycleCell getCellById(Long cellId) {
		return idToCell.get(cellId);
	}

	@Override
	public boolean hasNodePositionReleased(Long nodeInstanceId) {
		return nodeInstanceReleasedIdsWithPositions.contains(nodeInstanceId);
	}

	@Override
	public List<ReviewCycleCellConnection> getLeavingConnectionsForCell(Long cellId) {
		List<ReviewCycleCellConnection> connections = cellIdToLeavingConnections.get(cellId);
		// Unknown cells get a fresh empty list that is not stored, so adding to it leaves the
		// context unchanged.
		return connections != null ? connections : new ArrayList<>();
	}

	@Override
	public List<ReviewCycleNodeInstanceReleased> getNodeInstanceReleasedsByCellInstanceReleasedId(Long cellInstanceId) {
		List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = cellInstanceReleasedIdToNodeInstanceReleaseds.get(cellInstanceId);
		// Like the connections, an unknown id returns a new unstored empty list.
		return nodeInstanceReleaseds != null ? nodeInstanceReleaseds : new ArrayList<>();
	}

	@Override
	public Collection<ReviewCycleCellInstanceReleased> getAllCellInstancesReleased() {
		// A live view of the map values, not a copy.
		return idToCellInstanceReleased.values();
	}
}
