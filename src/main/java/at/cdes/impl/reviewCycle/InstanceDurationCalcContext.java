/*
 * Gives recursiveCalculateInstanceDurations the same kinds of look-ups as DurationCalcContext, but
 * typed on ReviewCycleInstance, ReviewCycleCellInstance and ReviewCycleNodeInstance. Node and cell
 * results are used without null checks, and the cell instance of the first node must be found.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.Collection;
import java.util.List;

public interface InstanceDurationCalcContext {

	ReviewCycleInstance getInstanceById(Long instanceId);

	ReviewCycleCellInstance getCellInstanceById(
			Long cellInstanceId);

	boolean isEndNode(Long nodeId);

	ReviewCycleNode getNodeById(Long nodeId);

	ReviewCycleCell getCellById(Long cellId);

	boolean hasNodePosition(Long nodeInstanceId);

	/**
	 * The result is iterated directly, so it must not be null.
	 */
	List<ReviewCycleCellConnection> getLeavingConnectionsForCell(Long cellId);
	
	List<ReviewCycleNodeInstance> getNodeInstanceByCellInstanceId(
			Long cellInstanceId);

	/**
	 * DurationCalculator searches this collection linearly for the cell instance of the same cycle
	 * instance on the destination cell.
	 */
	Collection<ReviewCycleCellInstance> getAllCellInstances();

}
