/*
 * Holds one pair of ids, a select cell connection task id and a review cycle cell connection id,
 * with no id of its own; both fields are nullable Longs stored as given.
 */
package at.cdes.api.dto;

public class SelectCellConnectionMap extends BaseDto {

	private Long selectCellConnectionTaskId;
	private Long reviewCycleCellConnectionId;

	public Long getSelectCellConnectionTaskId() { return selectCellConnectionTaskId; }
	public void setSelectCellConnectionTaskId(Long selectCellConnectionTaskId) { this.selectCellConnectionTaskId = selectCellConnectionTaskId; }
	public Long getReviewCycleCellConnectionId() { return reviewCycleCellConnectionId; }
	public void setReviewCycleCellConnectionId(Long reviewCycleCellConnectionId) { this.reviewCycleCellConnectionId = reviewCycleCellConnectionId; }
}
