/*
 * Persistent record of a position on a workflow node. It holds a node id, a project participation
 * id, a due date and an optional due date, a remark on the due date, and createTrx, mutTrx and
 * mutTs.
 */
package at.cdes.api.dto;

public class WorkflowNodePosition extends BaseDto implements Persistent {

	private Long id;
	private Long workflowNodeId;
	private Long projectParticipationId;
	/**
	 * dueDate and optionalDueDate are nullable Doubles. The code sets no unit for them and no rule
	 * that one comes before the other.
	 */
	private Double dueDate;
	private Double optionalDueDate;
	/**
	 * The remark is free text stored next to the dates. No check ties it to either date.
	 */
	private String dueDateRemark;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowNodeId() { return workflowNodeId; }
	public void setWorkflowNodeId(Long workflowNodeId) { this.workflowNodeId = workflowNodeId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Double getDueDate() { return dueDate; }
	public void setDueDate(Double dueDate) { this.dueDate = dueDate; }
	public Double getOptionalDueDate() { return optionalDueDate; }
	public void setOptionalDueDate(Double optionalDueDate) { this.optionalDueDate = optionalDueDate; }
	public String getDueDateRemark() { return dueDateRemark; }
	public void setDueDateRemark(String dueDateRemark) { this.dueDateRemark = dueDateRemark; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
