/*
 * Pairs a label with its contents and one review cycle, set through setters.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycle;
import java.util.List;

/**
 * The contents are a list, so one label carries several LabelContent entries.
 */
public class LabelInfo {

	private Label label;
	private List<LabelContent> labelContents;
	private ReviewCycle reviewCycle;

	public void setLabel(Label label) { this.label = label; }
	public void setLabelContents(List<LabelContent> labelContents) { this.labelContents = labelContents; }
	public void setReviewCycle(ReviewCycle reviewCycle) { this.reviewCycle = reviewCycle; }
}
