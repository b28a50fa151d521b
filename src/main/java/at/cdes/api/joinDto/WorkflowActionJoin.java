/*
 * Holds one flat record spanning a workflow action, its listener, precondition, entity-status
 * change, token deletion and token transition, plus a workflow entity status. From these prefixed
 * fields it assembles five DTOs. getWorkflowAction, getWorkflowActionEntityStatusChange,
 * getWorkflowActionPrecondition, getWorkflowActionTokenTransition and getWorkflowEntityStatus each
 * create a new object and copy only their own prefix group into it. The builders share no state
 * other than the fields, so their order does not matter. A group holding only nulls still produces
 * a non-null object, with null passed to its setters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionEntityStatusChange;
import at.cdes.api.dto.WorkflowActionPrecondition;
import at.cdes.api.dto.WorkflowActionTokenTransition;
import at.cdes.api.dto.WorkflowEntityStatus;

public class WorkflowActionJoin {

	/**
	 * A plain Integer with no meaning assigned in this class; none of the five builders reads it.
	 */
	private Integer unionClause;
	private Long workflowActionId;
	private String workflowActionName;
	/**
	 * This is the action's own listener reference, which getWorkflowAction copies. It is a
	 * different field from workflowActionListenerId below, which belongs to the listener group and
	 * is not used by getWorkflowAction, so the two may hold different values and nothing here
	 * checks that they agree.
	 */
	private Long workflowActionWorkflowActionListenerId;
	private Long workflowActionWorkflowNodePositionResultOptionId;
	private Long workflowActionEntityStatusChangeWorkflowActionId;
	private Long workflowActionEntityStatusChangeTargetWorkflowEntityStatusId;
	/**
	 * The listener group, an id and a node template id, has getters and setters only; no method
	 * here builds a listener DTO from it.
	 */
	private Long workflowActionListenerId;
	private Long workflowActionListenerWorkflowNodeTemplateId;
	private Long workflowActionPreconditionId;
	/**
	 * The precondition type is a raw Integer passed to setType unchanged. The node template,
	 * entity status and listener ids beside it are all copied regardless of the type, so every
	 * precondition built here has all three setters called with whatever values are held.
	 */
	private Integer workflowActionPreconditionType;
	private Long workflowActionPreconditionWorkflowNodeTemplateId;
	private Long workflowActionPreconditionWorkflowEntityStatusId;
	private Long workflowActionPreconditionWorkflowActionListenerId;
	private Long workflowActionTokenDeletionWorkflowActionId;
	private Long workflowActionTokenTransitionWorkflowActionId;
	/**
	 * A boxed Boolean copied to setOnlyToTokenInitiator as is; null is not turned into false here.
	 */
	private Boolean workflowActionTokenTransitionOnlyToTokenInitiator;
	private Long workflowActionTokenTransitionTargetWorkflowNodeTemplateId;
	private Long workflowEntityStatusId;
	private String workflowEntityStatusName;
	private String workflowEntityStatusDescription;
	private Boolean workflowEntityStatusInitialStatus;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getWorkflowActionId() { return workflowActionId; }
	public void setWorkflowActionId(Long workflowActionId) { this.workflowActionId = workflowActionId; }
	public void setWorkflowActionName(String workflowActionName) { this.workflowActionName = workflowActionName; }
	public void setWorkflowActionWorkflowActionListenerId(Long workflowActionWorkflowActionListenerId) { this.workflowActionWorkflowActionListenerId = workflowActionWorkflowActionListenerId; }
	public Long getWorkflowActionWorkflowNodePositionResultOptionId() { return workflowActionWorkflowNodePositionResultOptionId; }
	public void setWorkflowActionWorkflowNodePositionResultOptionId(Long workflowActionWorkflowNodePositionResultOptionId) { this.workflowActionWorkflowNodePositionResultOptionId = workflowActionWorkflowNodePositionResultOptionId; }
	public void setWorkflowActionEntityStatusChangeWorkflowActionId(Long workflowActionEntityStatusChangeWorkflowActionId) { this.workflowActionEntityStatusChangeWorkflowActionId = workflowActionEntityStatusChangeWorkflowActionId; }
	public void setWorkflowActionEntityStatusChangeTargetWorkflowEntityStatusId(Long workflowActionEntityStatusChangeTargetWorkflowEntityStatusId) { this.workflowActionEntityStatusChangeTargetWorkflowEntityStatusId = workflowActionEntityStatusChangeTargetWorkflowEntityStatusId; }
	public Long getWorkflowActionListenerId() { return workflowActionListenerId; }
	public void setWorkflowActionListenerId(Long workflowActionListenerId) { this.workflowActionListenerId = workflowActionListenerId; }
	public Long getWorkflowActionListenerWorkflowNodeTemplateId() { return workflowActionListenerWorkflowNodeTemplateId; }
	public void setWorkflowActionListenerWorkflowNodeTemplateId(Long workflowActionListenerWorkflowNodeTemplateId) { this.workflowActionListenerWorkflowNodeTemplateId = workflowActionListenerWorkflowNodeTemplateId; }
	public Long getWorkflowActionPreconditionId() { return workflowActionPreconditionId; }
	public void setWorkflowActionPreconditionId(Long workflowActionPreconditionId) { this.workflowActionPreconditionId = workflowActionPreconditionId; }
	public void setWorkflowActionPreconditionType(Integer workflowActionPreconditionType) { this.workflowActionPreconditionType = workflowActionPreconditionType; }
	public void setWorkflowActionPreconditionWorkflowNodeTemplateId(Long workflowActionPreconditionWorkflowNodeTemplateId) { this.workflowActionPreconditionWorkflowNodeTemplateId = workflowActionPreconditionWorkflowNodeTemplateId; }
	public void setWorkflowActionPreconditionWorkflowEntityStatusId(Long workflowActionPreconditionWorkflowEntityStatusId) { this.workflowActionPreconditionWorkflowEntityStatusId = workflowActionPreconditionWorkflowEntityStatusId; }
	public void setWorkflowActionPreconditionWorkflowActionListenerId(Long workflowActionPreconditionWorkflowActionListenerId) { this.workflowActionPreconditionWorkflowActionListenerId = workflowActionPreconditionWorkflowActionListenerId; }
	public void setWorkflowActionTokenDeletionWorkflowActionId(Long workflowActionTokenDeletionWorkflowActionId) { this.workflowActionTokenDeletionWorkflowActionId = workflowActionTokenDeletionWorkflowActionId; }
	public void setWorkflowActionTokenTransitionWorkflowActionId(Long workflowActionTokenTransitionWorkflowActionId) { this.workflowActionTokenTransitionWorkflowActionId = workflowActionTokenTransitionWorkflowActionId; }
	public void setWorkflowActionTokenTransitionOnlyToTokenInitiator(Boolean workflowActionTokenTransitionOnlyToTokenInitiator) { this.workflowActionTokenTransitionOnlyToTokenInitiator = workflowActionTokenTransitionOnlyToTokenInitiator; }
	public void setWorkflowActionTokenTransitionTargetWorkflowNodeTemplateId(Long workflowActionTokenTransitionTargetWorkflowNodeTemplateId) { this.workflowActionTokenTransitionTargetWorkflowNodeTemplateId = workflowActionTokenTransitionTargetWorkflowNodeTemplateId; }
	public Long getWorkflowEntityStatusId() { return workflowEntityStatusId; }
	public void setWorkflowEntityStatusId(Long workflowEntityStatusId) { this.workflowEntityStatusId = workflowEntityStatusId; }
	public String getWorkflowEntityStatusName() { return workflowEntityStatusName; }
	public void setWorkflowEntityStatusName(String workflowEntityStatusName) { this.workflowEntityStatusName = workflowEntityStatusName; }
	public void setWorkflowEntityStatusDescription(String workflowEntityStatusDescription) { this.workflowEntityStatusDescription = workflowEntityStatusDescription; }
	public void setWorkflowEntityStatusInitialStatus(Boolean workflowEntityStatusInitialStatus) { this.workflowEntityStatusInitialStatus = workflowEntityStatusInitialStatus; }
	/**
	 * Creates a new WorkflowAction from the four workflowAction fields; the name and listener id
	 * have setters only, so this is how they are read back. For example, a record with
	 * workflowActionId=3 and workflowActionWorkflowActionListenerId=9 yields an action with id 3
	 * and listener id 9, whatever workflowActionListenerId holds.
	 */
	public WorkflowAction getWorkflowAction() {
		WorkflowAction d = new WorkflowAction();
		d.setId(workflowActionId);
		d.setName(workflowActionName);
		d.setWorkflowActionListenerId(workflowActionWorkflowActionListenerId);
		d.setWorkflowNodePositionResultOptionId(workflowActionWorkflowNodePositionResultOptionId);
		return d;
	}
	/**
	 * The status change receives only an action id and a target status id. Its action id comes
	 * from its own field, separate from workflowActionId, and the two are not checked against each
	 * other.
	 */
	public WorkflowActionEntityStatusChange getWorkflowActionEntityStatusChange() {
		WorkflowActionEntityStatusChange d = new WorkflowActionEntityStatusChange();
		d.setWorkflowActionId(workflowActionEntityStatusChangeWorkflowActionId);
		d.setTargetWorkflowEntityStatusId(workflowActionEntityStatusChangeTargetWorkflowEntityStatusId);
		return d;
	}
	public WorkflowActionPrecondition getWorkflowActionPrecondition() {
		WorkflowActionPrecondition d = new WorkflowActionPrecondition();
		d.setId(workflowActionPreconditionId);
		d.setType(workflowActionPreconditionType);
		d.setWorkflowNodeTemplateId(workflowActionPreconditionWorkflowNodeTemplateId);
		d.setWorkflowEntityStatusId(workflowActionPreconditionWorkflowEntityStatusId);
		d.setWorkflowActionListenerId(workflowActionPreconditionWorkflowActionListenerId);
		return d;
	}
	/**
	 * Like the status change, the token transition is built from its own copy of the action id,
	 * plus the initiator flag and the target node template id.
	 */
	public WorkflowActionTokenTransition getWorkflowActionTokenTransition() {
		WorkflowActionTokenTransition d = new WorkflowActionTokenTransition();
		d.setWorkflowActionId(workflowActionTokenTransitionWorkflowActionId);
		d.setOnlyToTokenInitiator(workflowActionTokenTransitionOnlyToTokenInitiator);
		d.setTargetWorkflowNodeTemplateId(workflowActionTokenTransitionTargetWorkflowNodeTemplateId);
		return d;
	}
	/**
	 * Builds a WorkflowEntityStatus from the status group. initialStatus is a boxed Boolean that
	 * may be null, which a caller unboxing it would hit as a NullPointerException.
	 */
	public WorkflowEntityStatus getWorkflowEntityStatus() {
		WorkflowEntityStatus d = new WorkflowEntityStatus();
		d.setId(workflowEntityStatusId);
		d.setName(workflowEntityStatusName);
		d.setDescription(workflowEntityStatusDescription);
		d.setInitialStatus(workflowEntityStatusInitialStatus);
		return d;
	}
}
