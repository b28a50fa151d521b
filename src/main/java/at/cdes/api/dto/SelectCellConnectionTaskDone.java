/*
 * Records a finished select cell connection task. It holds the fields of SelectCellConnectionTask
 * plus a done moment, an obsoleted moment and the id of a cell connection result. All six fields
 * are nullable wrappers with direct getters and unchecked setters.
 */
package at.cdes.api.dto;

public class SelectCellConnectionTaskDone extends BaseDto {

	private Long taskId;
	private String targetDescription;
	/**
	 * The moments are Doubles; neither setter checks that one comes before the other or that both
	 * are set.
	 */
	private Double doneDate;
	private Double obsoletedDate;
	private Long reviewCycleCellConnectionResultId;
	private Long reviewCycleNodeInstanceId;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public String getTargetDescription() { return targetDescription; }
	public void setTargetDescription(String targetDescription) { this.targetDescription = targetDescription; }
	public Double getDoneDate() { return doneDate; }
	public void setDoneDate(Double doneDate) { this.doneDate = doneDate; }
	public Double getObsoletedDate() { return obsoletedDate; }
	public void setObsoletedDate(Double obsoletedDate) { this.obsoletedDate = obsoletedDate; }
	public Long getReviewCycleCellConnectionResultId() { return reviewCycleCellConnectionResultId; }
	public void setReviewCycleCellConnectionResultId(Long reviewCycleCellConnectionResultId) { this.reviewCycleCellConnectionResultId = reviewCycleCellConnectionResultId; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
}
