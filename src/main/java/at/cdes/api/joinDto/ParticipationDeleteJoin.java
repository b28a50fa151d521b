/*
 * Collects one flattened row describing an item tied to a project participation. The row spans
 * review tasks, roles, document versions, objects and object planners, organisations, plot order
 * templates, realms, review cycle cells, instances and nodes, and sub-projects. unionClause tags
 * the row. Values enter and leave through per-field accessors, and getSubProject is the one method
 * that builds a DTO from them.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.SubProject;

/**
 * Mutable holder; all fields are boxed and start as null, so columns that a given row does not
 * fill remain null.
 */
public class ParticipationDeleteJoin {

	/**
	 * Integer tag stored without interpretation; its meaning is set by whoever fills the row.
	 */
	private Integer unionClause;
	/**
	 * The attached review task is identified by its task id and carries a realm description
	 * string, separate from the realm-prefixed fields further down.
	 */
	private Long attachedReviewTaskTaskId;
	private String attachedReviewTaskRealmDescription;
	/**
	 * Role id paired with its name so the row can be displayed without a further lookup.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long documentVersionId;
	private String documentVersionName;
	/**
	 * The object group and the object-planner group below are held side by side. Nothing here
	 * checks that the planner belongs to the object.
	 */
	private Long objectId;
	private String objectCode;
	private String objectName;
	/**
	 * The object-planner group adds a code, an area string and a position id alongside its own id.
	 */
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Long objectPlannerPositionId;
	private Long organisationId;
	private String organisationName;
	/**
	 * The item-template id and the order-template id are separate fields; only the order template
	 * carries a name.
	 */
	private Long plottOrderItemTemplateId;
	private Long plottOrderTemplateId;
	private String plottOrderTemplateName;
	/**
	 * Plain id with no accompanying descriptive fields in this row.
	 */
	private Long projectParticipationId;
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * Review cycle cell, instance and node each carry an id with their descriptive strings, so
	 * each level can be shown on its own.
	 */
	private Long reviewCycleCellId;
	private String reviewCycleCellCode;
	private String reviewCycleCellName;
	private Long reviewCycleInstanceId;
	private String reviewCycleInstanceName;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	/**
	 * These two ids refer to node-instance records without any name fields, so only the ids are
	 * available from this row.
	 */
	private Long reviewCycleNodeInstanceNotificationId;
	private Long reviewCycleNodeInstancePlottOrderListenerId;
	private Long reviewCycleNodePositionId;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getAttachedReviewTaskTaskId() { return attachedReviewTaskTaskId; }
	public void setAttachedReviewTaskTaskId(Long attachedReviewTaskTaskId) { this.attachedReviewTaskTaskId = attachedReviewTaskTaskId; }
	public String getAttachedReviewTaskRealmDescription() { return attachedReviewTaskRealmDescription; }
	public void setAttachedReviewTaskRealmDescription(String attachedReviewTaskRealmDescription) { this.attachedReviewTaskRealmDescription = attachedReviewTaskRealmDescription; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getObjectPlannerPositionId() { return objectPlannerPositionId; }
	public void setObjectPlannerPositionId(Long objectPlannerPositionId) { this.objectPlannerPositionId = objectPlannerPositionId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getPlottOrderItemTemplateId() { return plottOrderItemTemplateId; }
	public void setPlottOrderItemTemplateId(Long plottOrderItemTemplateId) { this.plottOrderItemTemplateId = plottOrderItemTemplateId; }
	public Long getPlottOrderTemplateId() { return plottOrderTemplateId; }
	public void setPlottOrderTemplateId(Long plottOrderTemplateId) { this.plottOrderTemplateId = plottOrderTemplateId; }
	public String getPlottOrderTemplateName() { return plottOrderTemplateName; }
	public void setPlottOrderTemplateName(String plottOrderTemplateName) { this.plottOrderTemplateName = plottOrderTemplateName; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public String getReviewCycleCellCode() { return reviewCycleCellCode; }
	public void setReviewCycleCellCode(String reviewCycleCellCode) { this.reviewCycleCellCode = reviewCycleCellCode; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getReviewCycleNodeInstanceNotificationId() { return reviewCycleNodeInstanceNotificationId; }
	public void setReviewCycleNodeInstanceNotificationId(Long reviewCycleNodeInstanceNotificationId) { this.reviewCycleNodeInstanceNotificationId = reviewCycleNodeInstanceNotificationId; }
	public Long getReviewCycleNodeInstancePlottOrderListenerId() { return reviewCycleNodeInstancePlottOrderListenerId; }
	public void setReviewCycleNodeInstancePlottOrderListenerId(Long reviewCycleNodeInstancePlottOrderListenerId) { this.reviewCycleNodeInstancePlottOrderListenerId = reviewCycleNodeInstancePlottOrderListenerId; }
	public void setReviewCycleNodePositionId(Long reviewCycleNodePositionId) { this.reviewCycleNodePositionId = reviewCycleNodePositionId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	/**
	 * Builds a new SubProject on each call with only the id, code and name set from the
	 * subProject-prefixed fields. Changing the returned object does not affect this row, and later
	 * setter calls do not affect a SubProject already returned.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setCode(subProjectCode);
		d.setName(subProjectName);
		return d;
	}
}
