/*
 * Holds twelve Integer counts, three for each of the batch, done, late and own groups: an overall
 * count, a deputy count and a main count. Values come in only through the setters, and no field is
 * computed from another. A total is therefore never checked against its deputy and main parts, and
 * a field that was never set stays null.
 */
package at.cdes.api.task.dto;

public class TaskCounts {

	private Integer batchTaskCount;
	private Integer batchTaskDeputyCount;
	private Integer batchTaskMainCount;
	private Integer doneTaskCount;
	private Integer doneTaskDeputyCount;
	private Integer doneTaskMainCount;
	private Integer lateTaskCount;
	private Integer lateTaskDeputyCount;
	private Integer lateTaskMainCount;
	private Integer ownTaskCount;
	private Integer ownTaskDeputyCount;
	private Integer ownTaskMainCount;

	public void setBatchTaskCount(Integer batchTaskCount) { this.batchTaskCount = batchTaskCount; }
	public void setBatchTaskDeputyCount(Integer batchTaskDeputyCount) { this.batchTaskDeputyCount = batchTaskDeputyCount; }
	public void setBatchTaskMainCount(Integer batchTaskMainCount) { this.batchTaskMainCount = batchTaskMainCount; }
	public void setDoneTaskCount(Integer doneTaskCount) { this.doneTaskCount = doneTaskCount; }
	public void setDoneTaskDeputyCount(Integer doneTaskDeputyCount) { this.doneTaskDeputyCount = doneTaskDeputyCount; }
	public void setDoneTaskMainCount(Integer doneTaskMainCount) { this.doneTaskMainCount = doneTaskMainCount; }
	public void setLateTaskCount(Integer lateTaskCount) { this.lateTaskCount = lateTaskCount; }
	public void setLateTaskDeputyCount(Integer lateTaskDeputyCount) { this.lateTaskDeputyCount = lateTaskDeputyCount; }
	public void setLateTaskMainCount(Integer lateTaskMainCount) { this.lateTaskMainCount = lateTaskMainCount; }
	public void setOwnTaskCount(Integer ownTaskCount) { this.ownTaskCount = ownTaskCount; }
	public void setOwnTaskDeputyCount(Integer ownTaskDeputyCount) { this.ownTaskDeputyCount = ownTaskDeputyCount; }
	public void setOwnTaskMainCount(Integer ownTaskMainCount) { this.ownTaskMainCount = ownTaskMainCount; }
}
