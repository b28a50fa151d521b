/*
 * Persistent record of a node within a workflow, tying a workflow id to a node template id, plus
 * createTrx, mutTrx and mutTs.
 */
package at.cdes.api.dto;

public class WorkflowNode extends BaseDto implements Persistent {

	private Long id;
	private Long workflowId;
	/**
	 * The node stores no name or position of its own. In this package those fields appear only on
	 * WorkflowNodeTemplate.
	 */
	private Long workflowNodeTemplateId;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowId() { return workflowId; }
	public void setWorkflowId(Long workflowId) { this.workflowId = workflowId; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
