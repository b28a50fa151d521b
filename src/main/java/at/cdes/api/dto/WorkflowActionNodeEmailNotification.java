/*
 * Defines an email notification for a workflow action: a target node template id, a subject String
 * and the body as raw bytes.
 */
package at.cdes.api.dto;

public class WorkflowActionNodeEmailNotification extends BaseDto {

	private Long workflowActionId;
	private Long targetWorkflowNodeTemplateId;
	private String subject;
	/**
	 * The body is kept by reference: the setter stores the caller's array and the getter returns
	 * that same array, so later edits to the array show up here.
	 */
	private byte[] body;

	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public Long getTargetWorkflowNodeTemplateId() { return targetWorkflowNodeTemplateId; }
	public void setTargetWorkflowNodeTemplateId(Long targetWorkflowNodeTemplateId) { this.targetWorkflowNodeTemplateId = targetWorkflowNodeTemplateId; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public byte[] getBody() { return body; }
	public void setBody(byte[] body) { this.body = body; }
}
