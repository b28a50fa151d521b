/*
 * Pairs a task id with a Double overall end date; it has no id field and does not implement
 * Persistent.
 */
package at.cdes.api.dto;

public class ReviewCycleEntryTask extends BaseDto {

	private Long taskId;
	private Double overallEndDate;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Double getOverallEndDate() { return overallEndDate; }
	public void setOverallEndDate(Double overallEndDate) { this.overallEndDate = overallEndDate; }
}
