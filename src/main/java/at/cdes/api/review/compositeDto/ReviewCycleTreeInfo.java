/*
 * Holds review cycles with their cells keyed by cycle id and their nodes keyed by cell id. All
 * three collections start empty and there are no setters, so the tree is filled by adding to the
 * collections the getters return.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewCycleTreeInfo {

	private Map<Long,List<ReviewCycleNode>> reviewCycleCellIdToNodes = new HashMap<>();
	private Map<Long,List<ReviewCycleCell>> reviewCycleIdToCells = new HashMap<>();
	private List<ReviewCycle> reviewCycles = new ArrayList<>();

	public Map<Long,List<ReviewCycleNode>> getReviewCycleCellIdToNodes() { return reviewCycleCellIdToNodes; }
	public Map<Long,List<ReviewCycleCell>> getReviewCycleIdToCells() { return reviewCycleIdToCells; }
	public List<ReviewCycle> getReviewCycles() { return reviewCycles; }
}
