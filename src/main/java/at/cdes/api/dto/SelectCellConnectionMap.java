package at.cdes.api.dto;

public class SelectCellConnectionMap {

	private Long selectCellConnectionTaskId;
	private Long reviewCycleCellConnectionId;
	private boolean onlyPartialInstance;

	public Long getSelectCellConnectionTaskId() { return selectCellConnectionTaskId; }
	public void setSelectCellConnectionTaskId(Long selectCellConnectionTaskId) { this.selectCellConnectionTaskId = selectCellConnectionTaskId; }
	public Long getReviewCycleCellConnectionId() { return reviewCycleCellConnectionId; }
	public void setReviewCycleCellConnectionId(Long reviewCycleCellConnectionId) { this.reviewCycleCellConnectionId = reviewCycleCellConnectionId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
