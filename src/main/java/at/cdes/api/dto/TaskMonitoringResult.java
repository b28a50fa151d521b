/*
 * Records one monitoring result for a task: its own id, the task id and a Double date, all
 * nullable and set as given.
 */
package at.cdes.api.dto;

public class TaskMonitoringResult extends BaseDto implements Persistent {

	private Long id;
	private Long taskId;
	private Double date;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Double getDate() { return date; }
	public void setDate(Double date) { this.date = date; }
}
