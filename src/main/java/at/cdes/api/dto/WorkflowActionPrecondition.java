/*
 * Describes a precondition tied to a workflow action listener id, with an Integer type code, a
 * node template id and an entity status id, and implements Persistent.
 */
package at.cdes.api.dto;

public class WorkflowActionPrecondition extends BaseDto implements Persistent {

	private Long id;
	/**
	 * The type is a raw Integer. Nothing here decides which of the node template id and entity
	 * status id applies for a given type, and both may be set or null.
	 */
	private Integer type;
	private Long workflowNodeTemplateId;
	private Long workflowEntityStatusId;
	private Long workflowActionListenerId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public Long getWorkflowEntityStatusId() { return workflowEntityStatusId; }
	public void setWorkflowEntityStatusId(Long workflowEntityStatusId) { this.workflowEntityStatusId = workflowEntityStatusId; }
	public Long getWorkflowActionListenerId() { return workflowActionListenerId; }
	public void setWorkflowActionListenerId(Long workflowActionListenerId) { this.workflowActionListenerId = workflowActionListenerId; }
}
