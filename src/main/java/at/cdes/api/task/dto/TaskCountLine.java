/*
 * Pairs one Integer count with the TaskDeputyMode and TaskSearchMode it belongs to. Each field has
 * a plain getter and setter, nothing is checked, and every field is null until it is set.
 */
package at.cdes.api.task.dto;

import at.cdes.api.task.voc.TaskDeputyMode;
import at.cdes.api.task.voc.TaskSearchMode;

public class TaskCountLine {

	private Integer count;
	private TaskDeputyMode deputyMode;
	private TaskSearchMode searchMode;

	public Integer getCount() { return count; }
	public void setCount(Integer count) { this.count = count; }
	public TaskDeputyMode getDeputyMode() { return deputyMode; }
	public void setDeputyMode(TaskDeputyMode deputyMode) { this.deputyMode = deputyMode; }
	public TaskSearchMode getSearchMode() { return searchMode; }
	public void setSearchMode(TaskSearchMode searchMode) { this.searchMode = searchMode; }
}
