/*
 * Sums node durations from a given node instance onward along the default path of cells. It works
 * either on released data through DurationCalcContext or on ReviewCycle instances through
 * InstanceDurationCalcContext. Each recursive call walks the node instances of one cell in the
 * order given by ReviewCycleHelper, adds the duration and minimum duration of every counted node,
 * then follows the cell's default leaving connection. It finds that connection's cell instance in
 * the same cycle instance and recurses into it. projectDAO must be set before any calculation,
 * because every recursion level reads the project.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.impl.dao.ProjectDAO;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DurationCalculator {

	private static final Logger log = LoggerFactory
			.getLogger(DurationCalculator.class);
	/**
	 * Only an explicit true adds the released instance's pre-duration; null and false both leave
	 * it out.
	 */
	private Boolean reversePreduration;
	private ProjectDAO projectDAO;

	public void setReversePreduration(Boolean reversePreduration) {
		this.reversePreduration = reversePreduration;
	}
	
	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	/**
	 * Example: nodes summing duration 5 and minimum 3, with a pre-duration of 2 and
	 * reversePreduration true, give 7 and 5. A pre-duration of zero or less is never added. If the
	 * cell instance is not found, the pre-duration step is skipped.
	 */
	public DurationInfo calculateReviewCycleInstanceRemainingDurations(
			DurationCalcContext cycleContext,
			ReviewCycleNodeInstanceReleased nodeInstanceReleased, Long projectId) {
		DurationInfo duration = recursiveCalculateDurations(cycleContext,
				nodeInstanceReleased, projectId);

		Long cellInstanceReleasedId = nodeInstanceReleased
				.getReviewCycleCellInstanceId();
		ReviewCycleCellInstanceReleased cellInstanceReleased = cycleContext
				.getCellInstanceReleasedById(cellInstanceReleasedId);
		if (cellInstanceReleased != null) {
			Long instanceReleasedId = cellInstanceReleased
					.getReviewCycleInstanceId();
			ReviewCycleInstanceReleased instanceReleased = cycleContext
					.getInstanceReleasedById(instanceReleasedId);

			int preDuration = instanceReleased.getDurationPre();
			if (preDuration > 0) {
				if (reversePreduration != null && reversePreduration == true) {
					duration.addDuration(preDuration);
					duration.addDurationMin(preDuration);
				}
			}
		}
		return duration;
	}

	/**
	 * Builds a fresh DurationInfo per cell and adds the result of the next cell to it. Recursion
	 * ends only when a cell has no default connection, no matching cell instance or no first node
	 * instance, so default connections must not form a loop.
	 */
	public DurationInfo recursiveCalculateDurations(
			DurationCalcContext cycleContext,
			ReviewCycleNodeInstanceReleased firstNodeInstanceReleased, Long projectId) {
		DurationInfo totalDuration = new DurationInfo();

		Long cellInstanceReleasedId = firstNodeInstanceReleased
				.getReviewCycleCellInstanceId();
		ReviewCycleCellInstanceReleased cellInstanceReleased = cycleContext
				.getCellInstanceReleasedById(cellInstanceReleasedId);
		
		// The project is loaded once per recursion level, that is once per cell, and is used only
		// for skipping rules.
		Project project = (Project) projectDAO.get(projectId);

		// The walk stops when the helper returns null or an instance without an id.
		for (ReviewCycleNodeInstanceReleased nodeInstanceReleased = firstNodeInstanceReleased; nodeInstanceReleased != null
				&& nodeInstanceReleased.getId() != null; nodeInstanceReleased = ReviewCycleHelper
				.getNextInstance(cycleContext, cellInstanceReleased,
						nodeInstanceReleased)) {
			Long nodeId = nodeInstanceReleased.getReviewCycleNodeId();
			ReviewCycleNode node = cycleContext.getNodeById(nodeId);
			if (log.isDebugEnabled())
				log.debug("node = [" + node + "]; cycleContext = ["
						+ cycleContext + "]");
			boolean isEndNode = cycleContext.isEndNode(nodeId);
			ReviewCycleCell cell = cycleContext.getCellById(node
					.getReviewCycleCellId());
			// A null end-cell flag counts as not an end cell.
			boolean isEndCell = cell.getIsEndCell() != null
					&& cell.getIsEndCell() == true;
			boolean hasNodePositions = cycleContext
					.hasNodePositionReleased(nodeInstanceReleased.getId());

			// Check RC Node Skipping Rules for Project
			boolean skipNode = false;
			// A rule is checked only when it is non-empty. A node whose rule matches the project
			// adds nothing, even if it has positions.
			if (node.getSkippingRule() != null && ! node.getSkippingRule().isEmpty()){
				boolean skipFor = ReviewCycleHelper.verifyReviewCycleNodeSkippingRuleForProject(node, project);
				if (skipFor)
					skipNode = true;
			}

			if (!skipNode) {
				// A node with positions always adds its values. An end node without positions adds
				// them only when its cell is not an end cell, so the last end node of the cycle
				// counts only if it has positions.
				if (hasNodePositions || (isEndNode && !isEndCell)) {
					totalDuration.addDuration(nodeInstanceReleased
							.getDuration());
					totalDuration.addDurationMin(nodeInstanceReleased
							.getDurationMin());
				}
			}
		}

		ReviewCycleCellConnection connection = null;
		// With no cell instance there is no connection to follow, so the result covers this cell
		// alone.
		if (cellInstanceReleased != null && cellInstanceReleased.getId() != null) {
			Long cellId = cellInstanceReleased.getReviewCycleCellId();
			Collection<ReviewCycleCellConnection> leavingConnections = cycleContext
					.getLeavingConnectionsForCell(cellId);
			// Takes the first connection flagged as default, in the context's list order. A null
			// flag counts as not default.
			for (ReviewCycleCellConnection leavingConnection : leavingConnections) {
				if (leavingConnection.getIsDefaultConnection() != null
						&& leavingConnection.getIsDefaultConnection() == true) {
					connection = leavingConnection;
					break;
				}
			}
		}

		if (connection != null) {
			Long instanceReleasedId = cellInstanceReleased
					.getReviewCycleInstanceId();
			Long destinationCellId = connection.getDestinationCellId();

			ReviewCycleCellInstanceReleased nextCellInstanceReleased = null;

			if (instanceReleasedId != null && destinationCellId != null) {
				Collection<ReviewCycleCellInstanceReleased> allCellInstanceReleasedsForCycle = cycleContext
						.getAllCellInstancesReleased();
				for (ReviewCycleCellInstanceReleased aCellInstanceReleased : allCellInstanceReleasedsForCycle) {
					// Ids are compared with longValue() because == on two Long objects compares
					// identity, not value.
					if (aCellInstanceReleased.getReviewCycleInstanceId() != null
							&& aCellInstanceReleased
									.getReviewCycleInstanceId()
									.longValue() == instanceReleasedId
									.longValue()
							&& aCellInstanceReleased.getReviewCycleCellId() != null
							&& aCellInstanceReleased.getReviewCycleCellId()
									.longValue() == destinationCellId
									.longValue()) {
						nextCellInstanceReleased = aCellInstanceReleased;
						break;
					}
				}
			}

			if (nextCellInstanceReleased != null) {
				ReviewCycleNodeInstanceReleased nextFirstNodeInstanceReleased = ReviewCycleHelper
						.getFirstInstance(cycleContext, nextCellInstanceReleased);
				if (nextFirstNodeInstanceReleased != null) {
					// Recursion depth equals the number of cells on the default path.
					DurationInfo recursiveDuration = recursiveCalculateDurations(
							cycleContext, nextFirstNodeInstanceReleased, projectId);
					totalDuration.addDurationInfo(recursiveDuration);
				}
			}

		}

		return totalDuration;
	}

	/**
	 * Mirrors recursiveCalculateDurations for non-released instances. The differences are that the
	 * loop stops only on a null node instance, with no id check, and positions come from
	 * hasNodePosition. The first node's cell instance must exist, because its cell id is read
	 * without a null check.
	 */
	public DurationInfo recursiveCalculateInstanceDurations(
			InstanceDurationCalcContext cycleContext,
			ReviewCycleNodeInstance firstNodeInstance, Long projectId) {

		DurationInfo totalDuration = new DurationInfo();

		Long cellInstanceId = firstNodeInstance.getReviewCycleCellInstanceId();
		ReviewCycleCellInstance cellInstance = cycleContext
				.getCellInstanceById(cellInstanceId);
		Project project = (Project) projectDAO.get(projectId);

		for (ReviewCycleNodeInstance nodeInstance = firstNodeInstance; nodeInstance != null; nodeInstance = ReviewCycleHelper
				.getNextInstance(cycleContext, cellInstance, nodeInstance)) {

			Long nodeId = nodeInstance.getReviewCycleNodeId();
			ReviewCycleNode node = cycleContext.getNodeById(nodeId);
			
			if (log.isDebugEnabled())
				log.debug("node = [" + node + "]; cycleContext = ["
						+ cycleContext + "]");

			boolean isEndNode = cycleContext.isEndNode(nodeId);
			ReviewCycleCell cell = cycleContext.getCellById(node
					.getReviewCycleCellId());
			boolean isEndCell = cell.getIsEndCell() != null
					&& cell.getIsEndCell() == true;
			boolean hasNodePositions = cycleContext
					.hasNodePosition(nodeInstance.getId());

			// Check RC Node Skipping Rules for Project
			boolean skipNode = false;
			if (node.getSkippingRule() != null && ! node.getSkippingRule().isEmpty()){
				boolean skipFor = ReviewCycleHelper.verifyReviewCycleNodeSkippingRuleForProject(node, project);
				if (skipFor)
					skipNode = true;
			}
							

			if (!skipNode) {
				if (hasNodePositions || (isEndNode && !isEndCell)) {
					totalDuration.addDuration(nodeInstance.getDuration());
					totalDuration.addDurationMin(nodeInstance.getDurationMin());
				}
			}

		}

		Long cellId = cellInstance.getReviewCycleCellId();

		ReviewCycleCellConnection connection = null;
		Collection<ReviewCycleCellConnection> leavingConnections = cycleContext
				.getLeavingConnectionsForCell(cellId);
		for (ReviewCycleCellConnection leavingConnection : leavingConnections) {
			if (leavingConnection.getIsDefaultConnection() != null
					&& leavingConnection.getIsDefaultConnection() == true) {
				connection = leavingConnection;
				break;
			}
		}

		if (connection != null) {
			Long instanceId = cellInstance.getReviewCycleInstanceId();
			Long destinationCellId = connection.getDestinationCellId();

			ReviewCycleCellInstance nextCellInstance = null;

			if (instanceId != null && destinationCellId != null) {
				Collection<ReviewCycleCellInstance> allCellInstancesForCycle = cycleContext
						.getAllCellInstances();
				for (ReviewCycleCellInstance aCellInstance : allCellInstancesForCycle) {
					if (aCellInstance.getReviewCycleInstanceId() != null
							&& aCellInstance.getReviewCycleInstanceId()
									.longValue() == instanceId.longValue()
							&& aCellInstance.getReviewCycleCellId() != null
							&& aCellInstance.getReviewCycleCellId()
									.longValue() == destinationCellId
									.longValue()) {
						nextCellInstance = aCellInstance;
						break;
					}
				}
			}

			if (nextCellInstance != null) {
				ReviewCycleNodeInstance nextFirstNodeInstance = ReviewCycleHelper
						.getFirstInstance(cycleContext, nextCellInstance);
				if (nextFirstNodeInstance != null) {
					DurationInfo recursiveDuration = recursiveCalculateInstanceDurations(
							cycleContext, nextFirstNodeInstance, projectId);
					totalDuration.addDurationInfo(recursiveDuration);
				}
			}
		}
		return totalDuration;
	}
			
}
