/*
 * Adds done and obsoleted dates and an entry result link to the task id and overall end date; like
 * ReviewCycleEntryTask, it has no id and is not Persistent.
 */
package at.cdes.api.dto;

public class ReviewCycleEntryTaskDone extends BaseDto {

	private Long taskId;
	private Double overallEndDate;
	/**
	 * doneDate and obsoletedDate are independent nullable Doubles; the class does not relate them
	 * to each other or to overallEndDate.
	 */
	private Double doneDate;
	private Double obsoletedDate;
	private Long reviewCycleEntryResultId;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Double getOverallEndDate() { return overallEndDate; }
	public void setOverallEndDate(Double overallEndDate) { this.overallEndDate = overallEndDate; }
	public Double getDoneDate() { return doneDate; }
	public void setDoneDate(Double doneDate) { this.doneDate = doneDate; }
	public Double getObsoletedDate() { return obsoletedDate; }
	public void setObsoletedDate(Double obsoletedDate) { this.obsoletedDate = obsoletedDate; }
	public Long getReviewCycleEntryResultId() { return reviewCycleEntryResultId; }
	public void setReviewCycleEntryResultId(Long reviewCycleEntryResultId) { this.reviewCycleEntryResultId = reviewCycleEntryResultId; }
}
