/*
 * Holds the settings of an email notification bound to a workflow action id: a recipient type, a
 * target result option id, a subject and a body. Each value is stored and returned exactly as set,
 * with no checks.
 */
package at.cdes.api.dto;

public class WorkflowActionTokenEmailNotification extends BaseDto {

	private Long workflowActionId;
	private Integer recipientType;
	private Long targetWorkflowResultOptionId;
	private String subject;
	/**
	 * The body is raw bytes. The setter stores the caller's array and the getter hands back that
	 * same array, so a caller who changes it afterwards changes this object too.
	 */
	private byte[] body;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Integer getRecipientType() { return recipientType; }
	public void setRecipientType(Integer recipientType) { this.recipientType = recipientType; }
	public Long getTargetWorkflowResultOptionId() { return targetWorkflowResultOptionId; }
	public void setTargetWorkflowResultOptionId(Long targetWorkflowResultOptionId) { this.targetWorkflowResultOptionId = targetWorkflowResultOptionId; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public byte[] getBody() { return body; }
	public void setBody(byte[] body) { this.body = body; }
}
