/*
 * Holds one flat record of nullable values covering a role, a network, an object and its list
 * release, an object planner with its position definition and release, an organisation, a planning
 * notification, a plot order, a project, a realm, review-cycle parts, a sub-project and a workflow
 * node template. Data goes in only through the setters and comes out only through the matching
 * getters. No method reads any field except its own, so setters may be called in any order. Each
 * field stays null until it is set, and the class adds no defaults, derivation or checks.
 */
package at.cdes.api.joinDto;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with all 62 fields
 * null. No equals, hashCode or toString is declared, so two instances holding identical values
 * compare unequal and print with Object's default text.
 */
public class ParticipationInvalidatableJoin {

	/**
	 * unionClause is an Integer rather than an int, so it can be absent. The class gives it no
	 * range and never inspects its value.
	 */
	private Integer unionClause;
	/**
	 * Ids use Long and descriptive fields use String. An id and its code or name are independent
	 * fields, so setting one never updates or clears the other, and nothing checks that they
	 * describe the same record.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long networkId;
	private String networkName;
	private Long objectId;
	private String objectCode;
	private String objectName;
	/**
	 * The list release version is an Integer while ids are Long. Unboxing an unset version into an
	 * int throws NullPointerException, so callers must test it for null first.
	 */
	private Long objectListReleaseId;
	private Integer objectListReleaseVersion;
	/**
	 * Object-planner data sits in three separate groups: the planner itself, its position
	 * definition and its release. Each group is filled independently, so a row may hold a release
	 * id with no planner id, or the reverse.
	 */
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	/**
	 * The order workflow entity id and the order serial number sit beside the notification id but
	 * are not derived from it. The serial number is a Long, so values above Integer.MAX_VALUE
	 * (2147483647) still fit.
	 */
	private Long planningNotificationId;
	private String planningNotificationTitle;
	private Long planningNotificationOrderWorkflowEntityId;
	private Long planningNotificationOrderSerialNumber;
	/**
	 * plottOrderJobNumber is a Long kept apart from plottOrderId. The template id and name beside
	 * them are also separate fields that no code ties to the order.
	 */
	private Long plottOrderId;
	private Long plottOrderJobNumber;
	private Long plottOrderTemplateId;
	private String plottOrderTemplateName;
	/**
	 * Project, realm and sub-project each carry an id, a code and a name through three unrelated
	 * setters. A caller that wants a complete description must call all three, because a missing
	 * call leaves that field null.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long realmId;
	private String realmCode;
	private String realmName;
	/**
	 * The review-cycle group is the widest: cycle, cell, instance, released instance, node, node
	 * listener and position type, each with its own id. Cell, node and listener positions are
	 * Integer values that may be null.
	 */
	private Long reviewCycleId;
	private String reviewCycleName;
	private Long reviewCycleCellId;
	private Integer reviewCycleCellPosition;
	private String reviewCycleCellCode;
	private String reviewCycleCellName;
	private Long reviewCycleInstanceId;
	private String reviewCycleInstanceName;
	/**
	 * The released-instance pair is separate from reviewCycleInstanceId and
	 * reviewCycleInstanceName. A row can therefore hold both an instance and a released instance
	 * with different ids, and setting one pair leaves the other unchanged.
	 */
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private Long reviewCycleNodeId;
	private Integer reviewCycleNodePosition;
	private String reviewCycleNodeName;
	private Long reviewCycleNodeListenerId;
	private String reviewCycleNodeListenerName;
	private Integer reviewCycleNodeListenerPosition;
	/**
	 * As a Boolean wrapper this flag has three states: true, false and null when unset. Writing if
	 * (getReviewCycleNodeListenerIsPreListener()) unboxes it and throws NullPointerException on
	 * null.
	 */
	private Boolean reviewCycleNodeListenerIsPreListener;
	private Long reviewCyclePositionTypeId;
	private String reviewCyclePositionTypeName;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	private Long workflowNodeTemplateId;
	private String workflowNodeTemplateName;

	/**
	 * Every accessor below reads or writes exactly one field, with no validation, conversion or
	 * defensive copy. The Long, Integer, Boolean and String types are immutable, so a shared
	 * instance cannot be changed through either this object or the caller.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getObjectPlannerPositionDefinitionId() { return objectPlannerPositionDefinitionId; }
	public void setObjectPlannerPositionDefinitionId(Long objectPlannerPositionDefinitionId) { this.objectPlannerPositionDefinitionId = objectPlannerPositionDefinitionId; }
	public String getObjectPlannerPositionDefinitionName() { return objectPlannerPositionDefinitionName; }
	public void setObjectPlannerPositionDefinitionName(String objectPlannerPositionDefinitionName) { this.objectPlannerPositionDefinitionName = objectPlannerPositionDefinitionName; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	/**
	 * organisationPersonId has no name field beside it. Nothing links it to organisationId, so the
	 * two may refer to unrelated records.
	 */
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getPlanningNotificationTitle() { return planningNotificationTitle; }
	public void setPlanningNotificationTitle(String planningNotificationTitle) { this.planningNotificationTitle = planningNotificationTitle; }
	public Long getPlanningNotificationOrderWorkflowEntityId() { return planningNotificationOrderWorkflowEntityId; }
	public void setPlanningNotificationOrderWorkflowEntityId(Long planningNotificationOrderWorkflowEntityId) { this.planningNotificationOrderWorkflowEntityId = planningNotificationOrderWorkflowEntityId; }
	public Long getPlanningNotificationOrderSerialNumber() { return planningNotificationOrderSerialNumber; }
	public void setPlanningNotificationOrderSerialNumber(Long planningNotificationOrderSerialNumber) { this.planningNotificationOrderSerialNumber = planningNotificationOrderSerialNumber; }
	public Long getPlottOrderId() { return plottOrderId; }
	public void setPlottOrderId(Long plottOrderId) { this.plottOrderId = plottOrderId; }
	public Long getPlottOrderJobNumber() { return plottOrderJobNumber; }
	public void setPlottOrderJobNumber(Long plottOrderJobNumber) { this.plottOrderJobNumber = plottOrderJobNumber; }
	public Long getPlottOrderTemplateId() { return plottOrderTemplateId; }
	public void setPlottOrderTemplateId(Long plottOrderTemplateId) { this.plottOrderTemplateId = plottOrderTemplateId; }
	public String getPlottOrderTemplateName() { return plottOrderTemplateName; }
	public void setPlottOrderTemplateName(String plottOrderTemplateName) { this.plottOrderTemplateName = plottOrderTemplateName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public String getRealmName() { return realmName; }
	public void setRealmName(String realmName) { this.realmName = realmName; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public void setReviewCycleId(Long reviewCycleId) { this.reviewCycleId = reviewCycleId; }
	public String getReviewCycleName() { return reviewCycleName; }
	public void setReviewCycleName(String reviewCycleName) { this.reviewCycleName = reviewCycleName; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	/**
	 * Position getters return Integer. Comparing two positions with == compares boxed references,
	 * which for values outside -128 to 127 can be false even when the values are equal, so compare
	 * them with equals or after a null-checked unboxing.
	 */
	public Integer getReviewCycleCellPosition() { return reviewCycleCellPosition; }
	public void setReviewCycleCellPosition(Integer reviewCycleCellPosition) { this.reviewCycleCellPosition = reviewCycleCellPosition; }
	public String getReviewCycleCellCode() { return reviewCycleCellCode; }
	public void setReviewCycleCellCode(String reviewCycleCellCode) { this.reviewCycleCellCode = reviewCycleCellCode; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public Integer getReviewCycleNodePosition() { return reviewCycleNodePosition; }
	public void setReviewCycleNodePosition(Integer reviewCycleNodePosition) { this.reviewCycleNodePosition = reviewCycleNodePosition; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getReviewCycleNodeListenerId() { return reviewCycleNodeListenerId; }
	public void setReviewCycleNodeListenerId(Long reviewCycleNodeListenerId) { this.reviewCycleNodeListenerId = reviewCycleNodeListenerId; }
	public String getReviewCycleNodeListenerName() { return reviewCycleNodeListenerName; }
	public void setReviewCycleNodeListenerName(String reviewCycleNodeListenerName) { this.reviewCycleNodeListenerName = reviewCycleNodeListenerName; }
	public Integer getReviewCycleNodeListenerPosition() { return reviewCycleNodeListenerPosition; }
	public void setReviewCycleNodeListenerPosition(Integer reviewCycleNodeListenerPosition) { this.reviewCycleNodeListenerPosition = reviewCycleNodeListenerPosition; }
	/**
	 * The getter uses the get prefix rather than is. JavaBeans introspection recognises is only
	 * for primitive boolean, so here the property is named reviewCycleNodeListenerIsPreListener.
	 */
	public Boolean getReviewCycleNodeListenerIsPreListener() { return reviewCycleNodeListenerIsPreListener; }
	public void setReviewCycleNodeListenerIsPreListener(Boolean reviewCycleNodeListenerIsPreListener) { this.reviewCycleNodeListenerIsPreListener = reviewCycleNodeListenerIsPreListener; }
	public Long getReviewCyclePositionTypeId() { return reviewCyclePositionTypeId; }
	public void setReviewCyclePositionTypeId(Long reviewCyclePositionTypeId) { this.reviewCyclePositionTypeId = reviewCyclePositionTypeId; }
	public String getReviewCyclePositionTypeName() { return reviewCyclePositionTypeName; }
	public void setReviewCyclePositionTypeName(String reviewCyclePositionTypeName) { this.reviewCyclePositionTypeName = reviewCyclePositionTypeName; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	/**
	 * Passing null to any setter, including these last ones, is accepted and simply clears that
	 * field. No separate reset method exists.
	 */
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public String getWorkflowNodeTemplateName() { return workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateName(String workflowNodeTemplateName) { this.workflowNodeTemplateName = workflowNodeTemplateName; }
}
