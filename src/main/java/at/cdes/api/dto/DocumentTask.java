/*
 * Link record joining a task id to an object planner, a project participation and a document.
 * Unlike most of its siblings it has no id field and does not implement Persistent.
 */
package at.cdes.api.dto;

public class DocumentTask extends BaseDto {

	private Long taskId;
	private Long objectPlannerId;
	private Long projectParticipationId;
	private Long documentId;

	public Long getTaskId() { return taskId; }
	public void setTaskId(Long taskId) { this.taskId = taskId; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
}
