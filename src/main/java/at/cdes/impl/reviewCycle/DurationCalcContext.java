/*
 * Gives DurationCalculator read access to a released review cycle: look-ups of cycle instances,
 * cell instances, nodes and cells by id, the leaving connections of a cell, and whether a node
 * instance has released positions. The calculator uses the node and cell results without null
 * checks, so they must be found for every id the walk reaches.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

import java.util.Collection;
import java.util.List;

public interface  DurationCalcContext {

	ReviewCycleInstanceReleased getInstanceReleasedById(Long instanceId);

	ReviewCycleCellInstanceReleased getCellInstanceReleasedById(
			Long cellInstanceId);

	boolean isEndNode(Long nodeId);

	ReviewCycleNode getNodeById(Long nodeId);

	ReviewCycleCell getCellById(Long cellId);

	boolean hasNodePositionReleased(Long nodeInstanceId);

	/**
	 * DurationCalculator iterates the result directly, so it must not be null. An empty list ends
	 * the walk at this cell.
	 */
	List<ReviewCycleCellConnection> getLeavingConnectionsForCell(Long cellId);
	
	List<ReviewCycleNodeInstanceReleased> getNodeInstanceReleasedsByCellInstanceReleasedId(
			Long cellInstanceId);

	/**
	 * DurationCalculator searches this collection linearly for the cell instance that has the same
	 * cycle instance and the destination cell.
	 */
	Collection<ReviewCycleCellInstanceReleased> getAllCellInstancesReleased();

}
