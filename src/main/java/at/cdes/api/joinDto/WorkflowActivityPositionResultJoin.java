/*
 * Holds one flat record mixing a workflow activity, its position result, a planning-notification
 * attachment, a planning-notification text meta-information entry and a few standalone ids, and
 * assembles two DTOs from it. getPlanningNotificationAttachment and
 * getPlanningNotificationTextMetaInformation each create a new object from their own prefix group.
 * The activity and position-result values have no builder and are reached through their individual
 * accessors. The four attachment fields have setters only, so getPlanningNotificationAttachment is
 * the only way they leave this object. The builders read only fields and can be called in any
 * order or repeatedly.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;

public class WorkflowActivityPositionResultJoin {

	/**
	 * A standalone id that no code here relates to the meta-information group; it is stored and
	 * returned unchanged.
	 */
	private Long filterBaulosMetaInformationId;
	private Long planningNotificationAttachmentId;
	private String planningNotificationAttachmentFileName;
	private String planningNotificationAttachmentFileType;
	/**
	 * originalName is kept separate from fileName, and the builder copies both without deriving
	 * one from the other.
	 */
	private String planningNotificationAttachmentOriginalName;
	private Long planningNotificationTextMetaInformationMetaInformationId;
	private String planningNotificationTextMetaInformationValue;
	/**
	 * CreateTrx, MutTrx and MutTs are Longs that this class copies without relating them to each
	 * other or to any other field.
	 */
	private Long planningNotificationTextMetaInformationCreateTrx;
	private Long planningNotificationTextMetaInformationMutTrx;
	private Long planningNotificationTextMetaInformationMutTs;
	private Long workflowActivityId;
	/**
	 * The issue time is a Double passed through unchanged; no conversion to a date type happens
	 * here.
	 */
	private Double workflowActivityIssued;
	private String workflowActivityWorkflowNodeName;
	/**
	 * Token owner and token initiator are both plain Strings held side by side. Only the initiator
	 * has a getter, and the owner is read by neither builder.
	 */
	private String workflowActivityTokenOwner;
	private String workflowActivityTokenInitiator;
	/**
	 * The position result carries its own workflow activity id, separate from workflowActivityId.
	 * Its tokenInitiatorId is a Long, while workflowActivityTokenInitiator is a String. Nothing
	 * here links or compares these pairs.
	 */
	private Long workflowActivityPositionResultWorkflowActivityId;
	private String workflowActivityPositionResultReviewer;
	private String workflowActivityPositionResultResult;
	private String workflowActivityPositionResultComment;
	private Long workflowActivityPositionResultTokenInitiatorId;
	/**
	 * workflowActivitySmallId and workflowEntityId are independent Longs with plain accessors,
	 * read by neither builder.
	 */
	private Long workflowActivitySmallId;
	private Long workflowEntityId;
	/**
	 * An Integer stored and returned without interpretation; neither builder reads it.
	 */
	private Integer unionClause;

	public Long getFilterBaulosMetaInformationId() { return filterBaulosMetaInformationId; }
	public void setFilterBaulosMetaInformationId(Long filterBaulosMetaInformationId) { this.filterBaulosMetaInformationId = filterBaulosMetaInformationId; }
	public void setPlanningNotificationAttachmentId(Long planningNotificationAttachmentId) { this.planningNotificationAttachmentId = planningNotificationAttachmentId; }
	public void setPlanningNotificationAttachmentFileName(String planningNotificationAttachmentFileName) { this.planningNotificationAttachmentFileName = planningNotificationAttachmentFileName; }
	public void setPlanningNotificationAttachmentFileType(String planningNotificationAttachmentFileType) { this.planningNotificationAttachmentFileType = planningNotificationAttachmentFileType; }
	public void setPlanningNotificationAttachmentOriginalName(String planningNotificationAttachmentOriginalName) { this.planningNotificationAttachmentOriginalName = planningNotificationAttachmentOriginalName; }
	public Long getPlanningNotificationTextMetaInformationMetaInformationId() { return planningNotificationTextMetaInformationMetaInformationId; }
	public void setPlanningNotificationTextMetaInformationMetaInformationId(Long planningNotificationTextMetaInformationMetaInformationId) { this.planningNotificationTextMetaInformationMetaInformationId = planningNotificationTextMetaInformationMetaInformationId; }
	public String getPlanningNotificationTextMetaInformationValue() { return planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationValue(String planningNotificationTextMetaInformationValue) { this.planningNotificationTextMetaInformationValue = planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationCreateTrx(Long planningNotificationTextMetaInformationCreateTrx) { this.planningNotificationTextMetaInformationCreateTrx = planningNotificationTextMetaInformationCreateTrx; }
	public void setPlanningNotificationTextMetaInformationMutTrx(Long planningNotificationTextMetaInformationMutTrx) { this.planningNotificationTextMetaInformationMutTrx = planningNotificationTextMetaInformationMutTrx; }
	public void setPlanningNotificationTextMetaInformationMutTs(Long planningNotificationTextMetaInformationMutTs) { this.planningNotificationTextMetaInformationMutTs = planningNotificationTextMetaInformationMutTs; }
	public Long getWorkflowActivityId() { return workflowActivityId; }
	public void setWorkflowActivityId(Long workflowActivityId) { this.workflowActivityId = workflowActivityId; }
	public Double getWorkflowActivityIssued() { return workflowActivityIssued; }
	public void setWorkflowActivityIssued(Double workflowActivityIssued) { this.workflowActivityIssued = workflowActivityIssued; }
	public String getWorkflowActivityWorkflowNodeName() { return workflowActivityWorkflowNodeName; }
	public void setWorkflowActivityWorkflowNodeName(String workflowActivityWorkflowNodeName) { this.workflowActivityWorkflowNodeName = workflowActivityWorkflowNodeName; }
	public void setWorkflowActivityTokenOwner(String workflowActivityTokenOwner) { this.workflowActivityTokenOwner = workflowActivityTokenOwner; }
	public String getWorkflowActivityTokenInitiator() { return workflowActivityTokenInitiator; }
	public void setWorkflowActivityTokenInitiator(String workflowActivityTokenInitiator) { this.workflowActivityTokenInitiator = workflowActivityTokenInitiator; }
	public Long getWorkflowActivityPositionResultWorkflowActivityId() { return workflowActivityPositionResultWorkflowActivityId; }
	public void setWorkflowActivityPositionResultWorkflowActivityId(Long workflowActivityPositionResultWorkflowActivityId) { this.workflowActivityPositionResultWorkflowActivityId = workflowActivityPositionResultWorkflowActivityId; }
	public String getWorkflowActivityPositionResultReviewer() { return workflowActivityPositionResultReviewer; }
	public void setWorkflowActivityPositionResultReviewer(String workflowActivityPositionResultReviewer) { this.workflowActivityPositionResultReviewer = workflowActivityPositionResultReviewer; }
	public String getWorkflowActivityPositionResultResult() { return workflowActivityPositionResultResult; }
	public void setWorkflowActivityPositionResultResult(String workflowActivityPositionResultResult) { this.workflowActivityPositionResultResult = workflowActivityPositionResultResult; }
	public String getWorkflowActivityPositionResultComment() { return workflowActivityPositionResultComment; }
	public void setWorkflowActivityPositionResultComment(String workflowActivityPositionResultComment) { this.workflowActivityPositionResultComment = workflowActivityPositionResultComment; }
	public Long getWorkflowActivityPositionResultTokenInitiatorId() { return workflowActivityPositionResultTokenInitiatorId; }
	public void setWorkflowActivityPositionResultTokenInitiatorId(Long workflowActivityPositionResultTokenInitiatorId) { this.workflowActivityPositionResultTokenInitiatorId = workflowActivityPositionResultTokenInitiatorId; }
	public Long getWorkflowActivitySmallId() { return workflowActivitySmallId; }
	public void setWorkflowActivitySmallId(Long workflowActivitySmallId) { this.workflowActivitySmallId = workflowActivitySmallId; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Creates a new PlanningNotificationAttachment from the four attachment fields. A record with
	 * no attachment values still yields an object, with null passed to each setter, so a non-null
	 * result does not by itself mean attachment values were present.
	 */
	public PlanningNotificationAttachment getPlanningNotificationAttachment() {
		PlanningNotificationAttachment d = new PlanningNotificationAttachment();
		d.setId(planningNotificationAttachmentId);
		d.setFileName(planningNotificationAttachmentFileName);
		d.setFileType(planningNotificationAttachmentFileType);
		d.setOriginalName(planningNotificationAttachmentOriginalName);
		return d;
	}
	/**
	 * Creates a new PlanningNotificationTextMetaInformation, passing the meta-information id to
	 * setMetaInformationId and copying the value and the three transaction and timestamp Longs.
	 * For example, metaInformationId=5 and value="x" with the three Longs unset gives an object
	 * built from 5, "x" and three nulls.
	 */
	public PlanningNotificationTextMetaInformation getPlanningNotificationTextMetaInformation() {
		PlanningNotificationTextMetaInformation d = new PlanningNotificationTextMetaInformation();
		d.setMetaInformationId(planningNotificationTextMetaInformationMetaInformationId);
		d.setValue(planningNotificationTextMetaInformationValue);
		d.setCreateTrx(planningNotificationTextMetaInformationCreateTrx);
		d.setMutTrx(planningNotificationTextMetaInformationMutTrx);
		d.setMutTs(planningNotificationTextMetaInformationMutTs);
		return d;
	}
}
