/*
 * Ties an email snippet id to a task id with an Integer type code, like StatusEmailSnippet but
 * keyed by a task instead of a document version.
 */
package at.cdes.api.dto;

public class TaskEmailSnippet extends BaseDto {

	private Long emailSnippetId;
	private Long taskId;
	private Integer type;

	public Long getEmailSnippetId() { return emailSnippetId; }
	public void setEmailSnippetId(Long emailSnippetId) { this.emailSnippetId = emailSnippetId; }
	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
