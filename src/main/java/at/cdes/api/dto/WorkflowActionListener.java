/*
 * Holds a workflow action listener's id together with a workflow node template id, and implements
 * Persistent.
 */
package at.cdes.api.dto;

public class WorkflowActionListener extends BaseDto implements Persistent {

	private Long id;
	private Long workflowNodeTemplateId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
}
