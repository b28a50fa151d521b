/*
 * Declares read access to nine review-cycle DTOs that together describe one context: cell, cell
 * connection, node, node instance, the released forms of instance, cell instance, node instance
 * and node position, and a result option. Only getters are declared, so each implementation
 * decides how the values are filled and whether any may be null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleResultOption;

public interface ReviewCycleContextJoin {
	ReviewCycleCell getCell();
	ReviewCycleCellConnection getCellConnection();
	ReviewCycleCellInstanceReleased getCellInstanceReleased();
	ReviewCycleInstanceReleased getInstanceReleased();
	ReviewCycleNode getNode();
	ReviewCycleNodeInstance getNodeInstance();
	ReviewCycleNodeInstanceReleased getNodeInstanceReleased();
	ReviewCycleNodePositionReleased getNodePositionReleased();
	ReviewCycleResultOption getResultOption();
}
