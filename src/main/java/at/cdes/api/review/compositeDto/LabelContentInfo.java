/*
 * Bundles a label and its content with the review cycles, nodes, cells and text fields that relate
 * to it.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import java.util.List;
import java.util.Map;

public class LabelContentInfo {

	/**
	 * Maps each cell id to exactly one cell.
	 */
	private Map<Long,ReviewCycleCell> idToReviewCycleCell;
	private Label label;
	private LabelContent labelContent;
	/**
	 * Unlike the cell map, this maps a review cycle id to a list of nodes.
	 */
	private Map<Long,List<ReviewCycleNode>> reviewCycleIdToNodes;
	private List<ReviewCycle> reviewCycles;
	/**
	 * Holds LabelTextField entries, each with its own position, font and content.
	 */
	private List<LabelTextField> textFields;

	public void setIdToReviewCycleCell(Map<Long,ReviewCycleCell> idToReviewCycleCell) { this.idToReviewCycleCell = idToReviewCycleCell; }
	public void setLabel(Label label) { this.label = label; }
	public void setLabelContent(LabelContent labelContent) { this.labelContent = labelContent; }
	public void setReviewCycleIdToNodes(Map<Long,List<ReviewCycleNode>> reviewCycleIdToNodes) { this.reviewCycleIdToNodes = reviewCycleIdToNodes; }
	public void setReviewCycles(List<ReviewCycle> reviewCycles) { this.reviewCycles = reviewCycles; }
	public void setTextFields(List<LabelTextField> textFields) { this.textFields = textFields; }
}
