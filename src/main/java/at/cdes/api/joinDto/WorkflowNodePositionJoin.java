/*
 * Holds one flat record whose fields are grouped by prefix, one group per entity, and rebuilds the
 * node, its position and its node template as separate DTO objects on demand. A caller fills the
 * fields through the setters, then calls getWorkflowNode, getWorkflowNodePosition or
 * getWorkflowNodeTemplate. Each of these builds a fresh object from its own prefix group only. The
 * builders share nothing but the fields, so they may be called in any order and any number of
 * times. The planning-notification text and activity-result fields belong to no builder and are
 * read only through their flat getters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodeTemplate;

/**
 * Every field is a boxed type and starts as null, so a builder called before its setters returns
 * an object whose properties are all null, never null itself.
 */
public class WorkflowNodePositionJoin {

	/**
	 * Planning-notification text group: only the id and the value have getters, while the create
	 * and mutation fields have setters alone and are copied into no built object.
	 */
	private Long planningNotificationTextMetaInformationMetaInformationId;
	private String planningNotificationTextMetaInformationValue;
	private Long planningNotificationTextMetaInformationCreateTrx;
	private Long planningNotificationTextMetaInformationMutTrx;
	private Long planningNotificationTextMetaInformationMutTs;
	/**
	 * Activity-result pair, exposed only through its own getters; no builder reads it.
	 */
	private Long workflowActivityPositionResultWorkflowActivityId;
	private String workflowActivityPositionResultResult;
	/**
	 * Node group, copied by getWorkflowNode. Only the id and the workflow id have flat getters;
	 * the template id and the create and mutation values reach callers only through the built
	 * WorkflowNode.
	 */
	private Long workflowNodeId;
	private Long workflowNodeWorkflowId;
	private Long workflowNodeWorkflowNodeTemplateId;
	private Long workflowNodeCreateTrx;
	private Long workflowNodeMutTrx;
	private Long workflowNodeMutTs;
	/**
	 * Position group, copied by getWorkflowNodePosition. workflowNodePositionWorkflowNodeId is a
	 * separate field from workflowNodeId, so the built position and the built node each carry the
	 * value set on their own field, even if the two differ.
	 */
	private Long workflowNodePositionId;
	private Long workflowNodePositionWorkflowNodeId;
	private Long workflowNodePositionProjectParticipationId;
	/**
	 * Both due dates are held as Double and passed to the position unchanged, with no conversion
	 * or null check.
	 */
	private Double workflowNodePositionDueDate;
	private Double workflowNodePositionOptionalDueDate;
	private String workflowNodePositionDueDateRemark;
	private Long workflowNodePositionCreateTrx;
	private Long workflowNodePositionMutTrx;
	private Long workflowNodePositionMutTs;
	/**
	 * Template group, copied by getWorkflowNodeTemplate with the same eight-property mapping that
	 * WorkflowTemplateJoin uses for its node template.
	 */
	private Long workflowNodeTemplateId;
	private String workflowNodeTemplateName;
	private Long workflowNodeTemplateWorkflowTemplateId;
	private Boolean workflowNodeTemplateIsStartNode;
	private Integer workflowNodeTemplatePosition;
	private Boolean workflowNodeTemplateHasMultiplePositions;
	private Long workflowNodeTemplateRoleTypeId;
	private Boolean workflowNodeTemplateMandatory;

	public Long getPlanningNotificationTextMetaInformationMetaInformationId() { return planningNotificationTextMetaInformationMetaInformationId; }
	public void setPlanningNotificationTextMetaInformationMetaInformationId(Long planningNotificationTextMetaInformationMetaInformationId) { this.planningNotificationTextMetaInformationMetaInformationId = planningNotificationTextMetaInformationMetaInformationId; }
	public String getPlanningNotificationTextMetaInformationValue() { return planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationValue(String planningNotificationTextMetaInformationValue) { this.planningNotificationTextMetaInformationValue = planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationCreateTrx(Long planningNotificationTextMetaInformationCreateTrx) { this.planningNotificationTextMetaInformationCreateTrx = planningNotificationTextMetaInformationCreateTrx; }
	public void setPlanningNotificationTextMetaInformationMutTrx(Long planningNotificationTextMetaInformationMutTrx) { this.planningNotificationTextMetaInformationMutTrx = planningNotificationTextMetaInformationMutTrx; }
	public void setPlanningNotificationTextMetaInformationMutTs(Long planningNotificationTextMetaInformationMutTs) { this.planningNotificationTextMetaInformationMutTs = planningNotificationTextMetaInformationMutTs; }
	public Long getWorkflowActivityPositionResultWorkflowActivityId() { return workflowActivityPositionResultWorkflowActivityId; }
	public void setWorkflowActivityPositionResultWorkflowActivityId(Long workflowActivityPositionResultWorkflowActivityId) { this.workflowActivityPositionResultWorkflowActivityId = workflowActivityPositionResultWorkflowActivityId; }
	public String getWorkflowActivityPositionResultResult() { return workflowActivityPositionResultResult; }
	public void setWorkflowActivityPositionResultResult(String workflowActivityPositionResultResult) { this.workflowActivityPositionResultResult = workflowActivityPositionResultResult; }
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
	/**
	 * Builds a new WorkflowNode on each call from the six workflowNode-prefixed fields. Two calls
	 * return distinct instances, so edits to one are not seen in the other.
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
	 * Builds a new WorkflowNodePosition from the nine position fields, including the three create
	 * and mutation values that have no flat getter here.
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
	 * Builds a new WorkflowNodeTemplate from the eight template fields. hasMultiplePositions,
	 * roleTypeId, mandatory and workflowTemplateId leave this class only this way, since they have
	 * setters but no getters.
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
}
