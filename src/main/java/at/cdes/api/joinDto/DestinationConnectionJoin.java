/*
 * Holds one flat set of values for a review cycle cell and one cell connection, with the
 * connection's source and destination cell ids kept as plain numbers. Callers fill it through
 * setters and read it through getters, and no method links or checks the fields.
 */
package at.cdes.api.joinDto;

public class DestinationConnectionJoin {

	private Long reviewCycleCellId;
	private String reviewCycleCellName;
	/**
	 * Nothing here requires the destination cell id to match reviewCycleCellId or the source id to
	 * differ from it; any combination, nulls included, is kept exactly as set.
	 */
	private Long reviewCycleCellConnectionId;
	private Long reviewCycleCellConnectionSourceCellId;
	private Long reviewCycleCellConnectionDestinationCellId;

	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Long getReviewCycleCellConnectionId() { return reviewCycleCellConnectionId; }
	public void setReviewCycleCellConnectionId(Long reviewCycleCellConnectionId) { this.reviewCycleCellConnectionId = reviewCycleCellConnectionId; }
	public Long getReviewCycleCellConnectionSourceCellId() { return reviewCycleCellConnectionSourceCellId; }
	public void setReviewCycleCellConnectionSourceCellId(Long reviewCycleCellConnectionSourceCellId) { this.reviewCycleCellConnectionSourceCellId = reviewCycleCellConnectionSourceCellId; }
	public Long getReviewCycleCellConnectionDestinationCellId() { return reviewCycleCellConnectionDestinationCellId; }
	public void setReviewCycleCellConnectionDestinationCellId(Long reviewCycleCellConnectionDestinationCellId) { this.reviewCycleCellConnectionDestinationCellId = reviewCycleCellConnectionDestinationCellId; }
}
