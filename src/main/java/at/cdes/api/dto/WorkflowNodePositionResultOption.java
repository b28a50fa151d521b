/*
 * Persistent result option with a title and a description, attached to a node template id.
 */
package at.cdes.api.dto;

public class WorkflowNodePositionResultOption extends BaseDto implements Persistent {

	private Long id;
	private String title;
	private String description;
	/**
	 * The option points at a node template id rather than at a node or position id.
	 */
	private Long workflowNodeTemplateId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
}
