/*
 * Answers duration-calculation lookups for one review cycle instance. The constructor indexes the
 * given cell instances, node instances and node positions into maps once, so later calls are plain
 * map reads. Questions about the cycle's structure (nodes, cells, end nodes, leaving connections)
 * pass through to the ReviewCycleInfo.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * InstanceDurationCalcContext over one review cycle instance held in memory: its cell and node
 * instances and node positions; the cycle structure comes from the ReviewCycleInfo.
 */
public class InstanceDurationCalcContextImpl implements InstanceDurationCalcContext {

	private final ReviewCycleInfo cycleInfo;
	private final ReviewCycleInstance instance;
	/**
	 * Keyed by id; if two cell instances share an id, the later one in the list replaces the
	 * earlier one.
	 */
	private final Map<Long, ReviewCycleCellInstance> idToCellInstance = new HashMap<>();
	/**
	 * Node instances grouped by their cell instance id, in the order of the input list.
	 */
	private final Map<Long, List<ReviewCycleNodeInstance>> cellInstanceIdToNodeInstances = new HashMap<>();
	/**
	 * Holds only the node instance ids that have a position; the positions themselves are not
	 * kept.
	 */
	private final Set<Long> nodeInstanceIdsWithPositions = new HashSet<>();

	public InstanceDurationCalcContextImpl(ReviewCycleInfo cycleInfo, ReviewCycleInstance instance,
			List<ReviewCycleCellInstance> cellInstances, List<ReviewCycleNodeInstance> nodeInstances,
			List<ReviewCycleNodePosition> nodePositions) {
		this.cycleInfo = cycleInfo;
		this.instance = instance;
		for (ReviewCycleCellInstance cellInstance : cellInstances) {
			idToCellInstance.put(cellInstance.getId(), cellInstance);
		}
		for (ReviewCycleNodeInstance nodeInstance : nodeInstances) {
			cellInstanceIdToNodeInstances.computeIfAbsent(nodeInstance.getReviewCycleCellInstanceId(), k -> new ArrayList<>())
					.add(nodeInstance);
		}
		for (ReviewCycleNodePosition nodePosition : nodePositions) {
			nodeInstanceIdsWithPositions.add(nodePosition.getReviewCycleNodeInstanceId());
		}
	}

	@Override
	public ReviewCycleInstance getInstanceById(Long instanceId) {
		// Gives back the single held instance only for its own non-null id; any other id yields
		// null.
		return instance.getId() != null && instance.getId().equals(instanceId) ? instance : null;
	}

	@Override
	public ReviewCycleCellInstance getCellInstanceById(Long cellInstanceId) {
		return idToCellInstance.get(cellInstanceId);
	}

	@Override
	public boolean isEndNode(Long nodeId) {
		return cycleInfo.isEndNode(nodeId);
	}

	@Override
	public ReviewCycleNode getNodeById(Long nodeId) {
		return cycleInfo.getNodeById(nodeId);
	}

	@Override
	public ReviewCycleCell getCellById(Long cellId) {
		return cycleInfo.getCellById(cellId);
	}

	@Override
	public boolean hasNodePosition(Long nodeInstanceId) {
		return nodeInstanceIdsWithPositions.contains(nodeInstanceId);
	}

	@Override
	public List<ReviewCycleCellConnection> getLeavingConnectionsForCell(Long cellId) {
		return cycleInfo.getLeavingConnectionsForCell(cellId);
	}

	@Override
	public List<ReviewCycleNodeInstance> getNodeInstanceByCellInstanceId(Long cellInstanceId) {
		// An unknown id gets an empty list stored under it, so later calls return that same list.
		return cellInstanceIdToNodeInstances.computeIfAbsent(cellInstanceId, k -> new ArrayList<>());
	}

	@Override
	public Collection<ReviewCycleCellInstance> getAllCellInstances() {
		// A live view of the map values, not a copy.
		return idToCellInstance.values();
	}
}
