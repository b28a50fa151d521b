/*
 * Holds one record linking a task id to an email snippet id and a future-email id through plain
 * getters and setters with no logic; all three are boxed Longs that stay null until set.
 */
package at.cdes.api.joinDto;

public class TaskWithEmailJoin {

	private Long emailSnippetId;
	private Long futureEmailId;
	private Long taskId;

	public Long getEmailSnippetId() { return emailSnippetId; }
	public void setEmailSnippetId(Long emailSnippetId) { this.emailSnippetId = emailSnippetId; }
	public Long getFutureEmailId() { return futureEmailId; }
	public void setFutureEmailId(Long futureEmailId) { this.futureEmailId = futureEmailId; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
}
