package at.cdes.api.dto;

public class ReviewCycleEntryTask {

	private Long taskId;
	private Double overallEndDate;
	private boolean onlyPartialInstance;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Double getOverallEndDate() { return overallEndDate; }
	public void setOverallEndDate(Double overallEndDate) { this.overallEndDate = overallEndDate; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
