/*
 * Persistent record linking a workflow id to a workflow entity status id, with an invalidated flag
 * and createTrx, mutTrx and mutTs.
 */
package at.cdes.api.dto;

public class WorkflowEntity extends BaseDto implements Persistent {

	private Long id;
	private Long workflowId;
	private Long workflowEntityStatusId;
	/**
	 * Nullable Boolean, so three states exist: true, false and unset.
	 */
	private Boolean invalidated;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getWorkflowId() { return workflowId; }
	public void setWorkflowId(Long workflowId) { this.workflowId = workflowId; }
	public Long getWorkflowEntityStatusId() { return workflowEntityStatusId; }
	public void setWorkflowEntityStatusId(Long workflowEntityStatusId) { this.workflowEntityStatusId = workflowEntityStatusId; }
	public Boolean getInvalidated() { return invalidated; }
	/**
	 * Returns the same field as getInvalidated, so the two are interchangeable. A null result
	 * unboxed in an if statement throws a NullPointerException.
	 */
	public Boolean isInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
