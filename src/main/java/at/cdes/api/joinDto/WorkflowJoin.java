/*
 * Carries one flat row of columns from a query that joins a workflow with its activity position
 * result, entity, node, node position, node template and token, and rebuilds each of those DTOs on
 * request. Values enter only through the per-column setters, one field per column, and are read
 * back either singly through the flat getters or grouped through the getWorkflow-style methods.
 * Each grouping method builds a new DTO from the fields that share its name prefix, so a row must
 * be fully populated before those methods are called. Fields that were never set stay null and
 * reach the DTOs as null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowToken;

/**
 * Instances are mutable and unsynchronized, so a row should be filled completely before it is
 * handed to another thread.
 */
public class WorkflowJoin {

	/**
	 * Each field name is the target DTO type followed by that DTO's property, so
	 * workflowNodePositionDueDate ends up in WorkflowNodePosition.setDueDate and
	 * workflowWorkflowTemplateId in Workflow.setWorkflowTemplateId.
	 */
	private Long workflowId;
	/**
	 * This and the three audit columns after it have setters but no getters, so they can be read
	 * only through the Workflow that getWorkflow builds.
	 */
	private Long workflowWorkflowTemplateId;
	private Long workflowCreateTrx;
	private Long workflowMutTrx;
	private Long workflowMutTs;
	/**
	 * Only two columns are kept for the activity position result, and neither is an id of the
	 * result row itself.
	 */
	private Long workflowActivityPositionResultWorkflowActivityId;
	private Long workflowActivityPositionResultTokenInitiatorId;
	private Long workflowEntityId;
	/**
	 * Held apart from workflowId even though both name a workflow; the two are set by separate
	 * setters and nothing in this class checks that they agree.
	 */
	private Long workflowEntityWorkflowId;
	private Long workflowEntityWorkflowEntityStatusId;
	private Boolean workflowEntityInvalidated;
	private Long workflowEntityCreateTrx;
	private Long workflowEntityMutTrx;
	private Long workflowEntityMutTs;
	private Long workflowNodeId;
	private Long workflowNodeWorkflowId;
	private Long workflowNodeWorkflowNodeTemplateId;
	private Long workflowNodeCreateTrx;
	private Long workflowNodeMutTrx;
	private Long workflowNodeMutTs;
	private Long workflowNodePositionId;
	private Long workflowNodePositionWorkflowNodeId;
	private Long workflowNodePositionProjectParticipationId;
	/**
	 * Both due dates are boxed doubles that are copied unchanged, so a null due date stays null in
	 * the built WorkflowNodePosition.
	 */
	private Double workflowNodePositionDueDate;
	private Double workflowNodePositionOptionalDueDate;
	private String workflowNodePositionDueDateRemark;
	private Long workflowNodePositionCreateTrx;
	private Long workflowNodePositionMutTrx;
	private Long workflowNodePositionMutTs;
	private Long workflowNodeTemplateId;
	private String workflowNodeTemplateName;
	private Long workflowNodeTemplateWorkflowTemplateId;
	private Boolean workflowNodeTemplateIsStartNode;
	private Integer workflowNodeTemplatePosition;
	private Boolean workflowNodeTemplateHasMultiplePositions;
	private Long workflowNodeTemplateRoleTypeId;
	private Boolean workflowNodeTemplateMandatory;
	/**
	 * The token block has no workflow or node id column; it carries only its own id, the two
	 * position references and the audit columns.
	 */
	private Long workflowTokenId;
	private Long workflowTokenInitiatorPositionId;
	private Long workflowTokenOwnerPositionId;
	private Long workflowTokenCreateTrx;
	private Long workflowTokenMutTrx;
	private Long workflowTokenMutTs;

	/**
	 * Every flat accessor only reads or writes its field, with no validation, so null and any
	 * numeric value are accepted as given.
	 */
	public Long getWorkflowId() { return workflowId; }
	public void setWorkflowId(Long workflowId) { this.workflowId = workflowId; }
	public void setWorkflowWorkflowTemplateId(Long workflowWorkflowTemplateId) { this.workflowWorkflowTemplateId = workflowWorkflowTemplateId; }
	public void setWorkflowCreateTrx(Long workflowCreateTrx) { this.workflowCreateTrx = workflowCreateTrx; }
	public void setWorkflowMutTrx(Long workflowMutTrx) { this.workflowMutTrx = workflowMutTrx; }
	public void setWorkflowMutTs(Long workflowMutTs) { this.workflowMutTs = workflowMutTs; }
	public Long getWorkflowActivityPositionResultWorkflowActivityId() { return workflowActivityPositionResultWorkflowActivityId; }
	public void setWorkflowActivityPositionResultWorkflowActivityId(Long workflowActivityPositionResultWorkflowActivityId) { this.workflowActivityPositionResultWorkflowActivityId = workflowActivityPositionResultWorkflowActivityId; }
	public Long getWorkflowActivityPositionResultTokenInitiatorId() { return workflowActivityPositionResultTokenInitiatorId; }
	public void setWorkflowActivityPositionResultTokenInitiatorId(Long workflowActivityPositionResultTokenInitiatorId) { this.workflowActivityPositionResultTokenInitiatorId = workflowActivityPositionResultTokenInitiatorId; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Long getWorkflowEntityWorkflowId() { return workflowEntityWorkflowId; }
	public void setWorkflowEntityWorkflowId(Long workflowEntityWorkflowId) { this.workflowEntityWorkflowId = workflowEntityWorkflowId; }
	public void setWorkflowEntityWorkflowEntityStatusId(Long workflowEntityWorkflowEntityStatusId) { this.workflowEntityWorkflowEntityStatusId = workflowEntityWorkflowEntityStatusId; }
	public Boolean getWorkflowEntityInvalidated() { return workflowEntityInvalidated; }
	public void setWorkflowEntityInvalidated(Boolean workflowEntityInvalidated) { this.workflowEntityInvalidated = workflowEntityInvalidated; }
	public void setWorkflowEntityCreateTrx(Long workflowEntityCreateTrx) { this.workflowEntityCreateTrx = workflowEntityCreateTrx; }
	public void setWorkflowEntityMutTrx(Long workflowEntityMutTrx) { this.workflowEntityMutTrx = workflowEntityMutTrx; }
	public void setWorkflowEntityMutTs(Long workflowEntityMutTs) { this.workflowEntityMutTs = workflowEntityMutTs; }
	public Long getWorkflowNodeId() { return workflowNodeId; }
	public void setWorkflowNodeId(Long workflowNodeId) { this.workflowNodeId = workflowNodeId; }
	public Long getWorkflowNodeWorkflowId() { return workflowNodeWorkflowId; }
	public void setWorkflowNodeWorkflowId(Long workflowNodeWorkflowId) { this.workflowNodeWorkflowId = workflowNodeWorkflowId; }
	public void setWorkflowNodeWorkflowNodeTemplateId(Long workflowNodeWorkflowNodeTemplateId) { this.workflowNodeWorkflowNodeTemplateId = workflowNodeWorkflowNodeTemplateId; }
	public void setWorkflowNodeCreateTrx(Long workflowNodeCreateTrx) { this.workflowNodeCreateTrx = workflowNodeCreateTrx; }
	public void setWorkflowNodeMutTrx(Long workflowNodeMutTrx) { this.workflowNodeMutTrx = workflowNodeMutTrx; }
	public void setWorkflowNodeMutTs(Long workflowNodeMutTs) { this.workflowNodeMutTs = workflowNodeMutTs; }
	public Long getWorkflowNodePositionId() { return workflowNodePositionId; }
	public void setWorkflowNodePositionId(Long workflowNodePositionId) { this.workflowNodePositionId = workflowNodePositionId; }
	public void setWorkflowNodePositionWorkflowNodeId(Long workflowNodePositionWorkflowNodeId) { this.workflowNodePositionWorkflowNodeId = workflowNodePositionWorkflowNodeId; }
	public Long getWorkflowNodePositionProjectParticipationId() { return workflowNodePositionProjectParticipationId; }
	public void setWorkflowNodePositionProjectParticipationId(Long workflowNodePositionProjectParticipationId) { this.workflowNodePositionProjectParticipationId = workflowNodePositionProjectParticipationId; }
	public Double getWorkflowNodePositionDueDate() { return workflowNodePositionDueDate; }
	public void setWorkflowNodePositionDueDate(Double workflowNodePositionDueDate) { this.workflowNodePositionDueDate = workflowNodePositionDueDate; }
	public Double getWorkflowNodePositionOptionalDueDate() { return workflowNodePositionOptionalDueDate; }
	public void setWorkflowNodePositionOptionalDueDate(Double workflowNodePositionOptionalDueDate) { this.workflowNodePositionOptionalDueDate = workflowNodePositionOptionalDueDate; }
	public String getWorkflowNodePositionDueDateRemark() { return workflowNodePositionDueDateRemark; }
	public void setWorkflowNodePositionDueDateRemark(String workflowNodePositionDueDateRemark) { this.workflowNodePositionDueDateRemark = workflowNodePositionDueDateRemark; }
	public void setWorkflowNodePositionCreateTrx(Long workflowNodePositionCreateTrx) { this.workflowNodePositionCreateTrx = workflowNodePositionCreateTrx; }
	public void setWorkflowNodePositionMutTrx(Long workflowNodePositionMutTrx) { this.workflowNodePositionMutTrx = workflowNodePositionMutTrx; }
	public void setWorkflowNodePositionMutTs(Long workflowNodePositionMutTs) { this.workflowNodePositionMutTs = workflowNodePositionMutTs; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public String getWorkflowNodeTemplateName() { return workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateName(String workflowNodeTemplateName) { this.workflowNodeTemplateName = workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateWorkflowTemplateId(Long workflowNodeTemplateWorkflowTemplateId) { this.workflowNodeTemplateWorkflowTemplateId = workflowNodeTemplateWorkflowTemplateId; }
	public Boolean getWorkflowNodeTemplateIsStartNode() { return workflowNodeTemplateIsStartNode; }
	public void setWorkflowNodeTemplateIsStartNode(Boolean workflowNodeTemplateIsStartNode) { this.workflowNodeTemplateIsStartNode = workflowNodeTemplateIsStartNode; }
	public Integer getWorkflowNodeTemplatePosition() { return workflowNodeTemplatePosition; }
	public void setWorkflowNodeTemplatePosition(Integer workflowNodeTemplatePosition) { this.workflowNodeTemplatePosition = workflowNodeTemplatePosition; }
	public void setWorkflowNodeTemplateHasMultiplePositions(Boolean workflowNodeTemplateHasMultiplePositions) { this.workflowNodeTemplateHasMultiplePositions = workflowNodeTemplateHasMultiplePositions; }
	public void setWorkflowNodeTemplateRoleTypeId(Long workflowNodeTemplateRoleTypeId) { this.workflowNodeTemplateRoleTypeId = workflowNodeTemplateRoleTypeId; }
	public void setWorkflowNodeTemplateMandatory(Boolean workflowNodeTemplateMandatory) { this.workflowNodeTemplateMandatory = workflowNodeTemplateMandatory; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
	public Long getWorkflowTokenInitiatorPositionId() { return workflowTokenInitiatorPositionId; }
	public void setWorkflowTokenInitiatorPositionId(Long workflowTokenInitiatorPositionId) { this.workflowTokenInitiatorPositionId = workflowTokenInitiatorPositionId; }
	public Long getWorkflowTokenOwnerPositionId() { return workflowTokenOwnerPositionId; }
	public void setWorkflowTokenOwnerPositionId(Long workflowTokenOwnerPositionId) { this.workflowTokenOwnerPositionId = workflowTokenOwnerPositionId; }
	public void setWorkflowTokenCreateTrx(Long workflowTokenCreateTrx) { this.workflowTokenCreateTrx = workflowTokenCreateTrx; }
	public void setWorkflowTokenMutTrx(Long workflowTokenMutTrx) { this.workflowTokenMutTrx = workflowTokenMutTrx; }
	public void setWorkflowTokenMutTs(Long workflowTokenMutTs) { this.workflowTokenMutTs = workflowTokenMutTs; }
	/**
	 * A new Workflow is built on each call, so two calls return distinct objects, and changes made
	 * to a returned object never flow back into this row.
	 */
	public Workflow getWorkflow() {
		Workflow d = new Workflow();
		d.setId(workflowId);
		d.setWorkflowTemplateId(workflowWorkflowTemplateId);
		d.setCreateTrx(workflowCreateTrx);
		d.setMutTrx(workflowMutTrx);
		d.setMutTs(workflowMutTs);
		return d;
	}
	/**
	 * Only the activity id and token initiator id are copied, so the result carries exactly those
	 * two values from the row.
	 */
	public WorkflowActivityPositionResult getWorkflowActivityPositionResult() {
		WorkflowActivityPositionResult d = new WorkflowActivityPositionResult();
		d.setWorkflowActivityId(workflowActivityPositionResultWorkflowActivityId);
		d.setTokenInitiatorId(workflowActivityPositionResultTokenInitiatorId);
		return d;
	}
	/**
	 * The entity status id has no flat getter, so this method is the only way to read it back out
	 * of the row.
	 */
	public WorkflowEntity getWorkflowEntity() {
		WorkflowEntity d = new WorkflowEntity();
		d.setId(workflowEntityId);
		d.setWorkflowId(workflowEntityWorkflowId);
		d.setWorkflowEntityStatusId(workflowEntityWorkflowEntityStatusId);
		d.setInvalidated(workflowEntityInvalidated);
		d.setCreateTrx(workflowEntityCreateTrx);
		d.setMutTrx(workflowEntityMutTrx);
		d.setMutTs(workflowEntityMutTs);
		return d;
	}
	/**
	 * The template id is copied from workflowNodeWorkflowNodeTemplateId, not from
	 * workflowNodeTemplateId, so the built node and the built template can hold different ids if
	 * the row does.
	 */
	public WorkflowNode getWorkflowNode() {
		WorkflowNode d = new WorkflowNode();
		d.setId(workflowNodeId);
		d.setWorkflowId(workflowNodeWorkflowId);
		d.setWorkflowNodeTemplateId(workflowNodeWorkflowNodeTemplateId);
		d.setCreateTrx(workflowNodeCreateTrx);
		d.setMutTrx(workflowNodeMutTrx);
		d.setMutTs(workflowNodeMutTs);
		return d;
	}
	/**
	 * The node id placed here comes from workflowNodePositionWorkflowNodeId, which is stored
	 * separately from workflowNodeId; the position and node built from one row match only if the
	 * query filled both columns alike.
	 */
	public WorkflowNodePosition getWorkflowNodePosition() {
		WorkflowNodePosition d = new WorkflowNodePosition();
		d.setId(workflowNodePositionId);
		d.setWorkflowNodeId(workflowNodePositionWorkflowNodeId);
		d.setProjectParticipationId(workflowNodePositionProjectParticipationId);
		d.setDueDate(workflowNodePositionDueDate);
		d.setOptionalDueDate(workflowNodePositionOptionalDueDate);
		d.setDueDateRemark(workflowNodePositionDueDateRemark);
		d.setCreateTrx(workflowNodePositionCreateTrx);
		d.setMutTrx(workflowNodePositionMutTrx);
		d.setMutTs(workflowNodePositionMutTs);
		return d;
	}
	/**
	 * The Boolean flags and the Integer position are passed as wrapper objects, so a null flag in
	 * the row reaches the WorkflowNodeTemplate setter as null rather than false.
	 */
	public WorkflowNodeTemplate getWorkflowNodeTemplate() {
		WorkflowNodeTemplate d = new WorkflowNodeTemplate();
		d.setId(workflowNodeTemplateId);
		d.setName(workflowNodeTemplateName);
		d.setWorkflowTemplateId(workflowNodeTemplateWorkflowTemplateId);
		d.setIsStartNode(workflowNodeTemplateIsStartNode);
		d.setPosition(workflowNodeTemplatePosition);
		d.setHasMultiplePositions(workflowNodeTemplateHasMultiplePositions);
		d.setRoleTypeId(workflowNodeTemplateRoleTypeId);
		d.setMandatory(workflowNodeTemplateMandatory);
		return d;
	}
	/**
	 * All six token columns are copied, including the three audit columns that have no flat
	 * getters in this class.
	 */
	public WorkflowToken getWorkflowToken() {
		WorkflowToken d = new WorkflowToken();
		d.setId(workflowTokenId);
		d.setInitiatorPositionId(workflowTokenInitiatorPositionId);
		d.setOwnerPositionId(workflowTokenOwnerPositionId);
		d.setCreateTrx(workflowTokenCreateTrx);
		d.setMutTrx(workflowTokenMutTrx);
		d.setMutTs(workflowTokenMutTs);
		return d;
	}
}
