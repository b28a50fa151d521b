/*
 * Describes a named workflow action with a workflow action listener id and a node position result
 * option id, and implements Persistent; both ids are nullable Longs.
 */
package at.cdes.api.dto;

public class WorkflowAction extends BaseDto implements Persistent {

	private Long id;
	/**
	 * The name is stored unchecked, so null and empty strings are both kept.
	 */
	private String name;
	private Long workflowActionListenerId;
	private Long workflowNodePositionResultOptionId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getWorkflowActionListenerId() { return workflowActionListenerId; }
	public void setWorkflowActionListenerId(Long workflowActionListenerId) { this.workflowActionListenerId = workflowActionListenerId; }
	public Long getWorkflowNodePositionResultOptionId() { return workflowNodePositionResultOptionId; }
	public void setWorkflowNodePositionResultOptionId(Long workflowNodePositionResultOptionId) { this.workflowNodePositionResultOptionId = workflowNodePositionResultOptionId; }
}
