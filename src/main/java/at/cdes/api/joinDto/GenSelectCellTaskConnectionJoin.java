/*
 * Holds one row linking a destination cell id to a review-cycle cell connection id and that
 * connection's rule text, with plain accessors and no other logic.
 */
package at.cdes.api.joinDto;

public class GenSelectCellTaskConnectionJoin {

	private Long destCellId;
	private Long reviewCycleCellConnectionId;
	/**
	 * Kept as an unparsed String; nothing here evaluates it.
	 */
	private String reviewCycleCellConnectionOgnlRule;

	public Long getDestCellId() { return destCellId; }
	public void setDestCellId(Long destCellId) { this.destCellId = destCellId; }
	public Long getReviewCycleCellConnectionId() { return reviewCycleCellConnectionId; }
	public void setReviewCycleCellConnectionId(Long reviewCycleCellConnectionId) { this.reviewCycleCellConnectionId = reviewCycleCellConnectionId; }
	public String getReviewCycleCellConnectionOgnlRule() { return reviewCycleCellConnectionOgnlRule; }
	public void setReviewCycleCellConnectionOgnlRule(String reviewCycleCellConnectionOgnlRule) { this.reviewCycleCellConnectionOgnlRule = reviewCycleCellConnectionOgnlRule; }
}
