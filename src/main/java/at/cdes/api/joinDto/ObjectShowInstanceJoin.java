/*
 * Holds one flat record of values grouped by name prefix. It covers a cdes role, an end position
 * type, an object list release, object planner and object release ids, organisation, person, plot
 * order template, project participation, and review cycle cell, node, node instance, node listener
 * and position type values, plus released cell, instance and node instance values. Every field
 * starts null through Java's implicit no-argument constructor. Each of the forty-two fields has
 * exactly one getter and one setter that store and return it unchanged. No method derives a value,
 * builds another object or links one field to another, so callers read every value directly.
 */
package at.cdes.api.joinDto;

/**
 * Instances are mutable and unsynchronised, and equality is Object's identity check. Two records
 * carrying identical values still count as different elements in a set or as different map keys.
 */
public class ObjectShowInstanceJoin {

	/**
	 * cdesRoleTypeId and reviewCycleNodeRoleTypeId are separate fields, and nothing here requires
	 * them to agree.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long cdesRoleTypeId;
	private Long endPositionTypeId;
	private Long objectListReleaseId;
	/**
	 * objectListReleaseVersion is an Integer with no range check. A null means it was never set or
	 * was set to null.
	 */
	private Integer objectListReleaseVersion;
	private Long objectPlannerReleaseId;
	private Long objectReleaseId;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long plotOrderTemplateId;
	private String plotOrderTemplateName;
	/**
	 * plotOrderTemplateInvalidated, reviewCycleNodeInstanceReleasedFree and
	 * reviewCycleNodeListenerIsPreListener are Boolean wrappers, so each can be null as well as
	 * true or false. Unboxing an unset one throws a NullPointerException.
	 */
	private Boolean plotOrderTemplateInvalidated;
	private Long plotOrderTemplatePlotterId;
	private Long projectParticipationId;
	private String projectParticipationComment;
	private Long reviewCycleCellId;
	private String reviewCycleCellName;
	/**
	 * The cell, node and listener positions are plain Integers. Nothing here enforces a range,
	 * uniqueness or ordering among them.
	 */
	private Integer reviewCycleCellPosition;
	private Long reviewCycleCellInstanceReleasedId;
	private Long reviewCycleInstanceReleasedId;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private Integer reviewCycleNodePosition;
	private Integer reviewCycleNodeReviewType;
	private Long reviewCycleNodeRoleTypeId;
	/**
	 * reviewCycleNodeInstanceId and reviewCycleNodeInstanceReleasedId are independent values, and
	 * setting one leaves the other untouched.
	 */
	private Long reviewCycleNodeInstanceId;
	private Long reviewCycleNodeInstanceNotificationId;
	/**
	 * The PlottOrder spelling is shared by this field, its getter and its setter, so a rename must
	 * change all three together.
	 */
	private Long reviewCycleNodeInstancePlottOrderListenerId;
	private Long reviewCycleNodeInstanceReleasedId;
	/**
	 * The released duration is stored as a bare Integer with no unit or range applied in this
	 * class.
	 */
	private Integer reviewCycleNodeInstanceReleasedDuration;
	private Boolean reviewCycleNodeInstanceReleasedFree;
	private Long reviewCycleNodeListenerId;
	private String reviewCycleNodeListenerName;
	/**
	 * reviewCycleNodeListenerName and reviewCycleNodeListenerListenerName are two distinct String
	 * fields with near-identical accessor names. Calling the wrong setter silently stores the
	 * value in the other field.
	 */
	private String reviewCycleNodeListenerListenerName;
	private Integer reviewCycleNodeListenerPosition;
	private Boolean reviewCycleNodeListenerIsPreListener;
	private Long reviewCyclePositionTypeId;
	private String reviewCyclePositionTypeName;

	/**
	 * Each accessor only assigns or returns its own field. The last setter call wins, and passing
	 * null clears the value.
	 */
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getCdesRoleTypeId() { return cdesRoleTypeId; }
	public void setCdesRoleTypeId(Long cdesRoleTypeId) { this.cdesRoleTypeId = cdesRoleTypeId; }
	public Long getEndPositionTypeId() { return endPositionTypeId; }
	public void setEndPositionTypeId(Long endPositionTypeId) { this.endPositionTypeId = endPositionTypeId; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public Integer getObjectListReleaseVersion() { return objectListReleaseVersion; }
	public void setObjectListReleaseVersion(Integer objectListReleaseVersion) { this.objectListReleaseVersion = objectListReleaseVersion; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public String getPlotOrderTemplateName() { return plotOrderTemplateName; }
	public void setPlotOrderTemplateName(String plotOrderTemplateName) { this.plotOrderTemplateName = plotOrderTemplateName; }
	/**
	 * The Boolean accessors in this class use the get prefix, which the JavaBeans convention
	 * accepts for the Boolean wrapper type.
	 */
	public Boolean getPlotOrderTemplateInvalidated() { return plotOrderTemplateInvalidated; }
	public void setPlotOrderTemplateInvalidated(Boolean plotOrderTemplateInvalidated) { this.plotOrderTemplateInvalidated = plotOrderTemplateInvalidated; }
	public Long getPlotOrderTemplatePlotterId() { return plotOrderTemplatePlotterId; }
	public void setPlotOrderTemplatePlotterId(Long plotOrderTemplatePlotterId) { this.plotOrderTemplatePlotterId = plotOrderTemplatePlotterId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public void setReviewCycleCellId(Long reviewCycleCellId) { this.reviewCycleCellId = reviewCycleCellId; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Integer getReviewCycleCellPosition() { return reviewCycleCellPosition; }
	public void setReviewCycleCellPosition(Integer reviewCycleCellPosition) { this.reviewCycleCellPosition = reviewCycleCellPosition; }
	public Long getReviewCycleCellInstanceReleasedId() { return reviewCycleCellInstanceReleasedId; }
	public void setReviewCycleCellInstanceReleasedId(Long reviewCycleCellInstanceReleasedId) { this.reviewCycleCellInstanceReleasedId = reviewCycleCellInstanceReleasedId; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Integer getReviewCycleNodePosition() { return reviewCycleNodePosition; }
	public void setReviewCycleNodePosition(Integer reviewCycleNodePosition) { this.reviewCycleNodePosition = reviewCycleNodePosition; }
	public Integer getReviewCycleNodeReviewType() { return reviewCycleNodeReviewType; }
	public void setReviewCycleNodeReviewType(Integer reviewCycleNodeReviewType) { this.reviewCycleNodeReviewType = reviewCycleNodeReviewType; }
	public Long getReviewCycleNodeRoleTypeId() { return reviewCycleNodeRoleTypeId; }
	public void setReviewCycleNodeRoleTypeId(Long reviewCycleNodeRoleTypeId) { this.reviewCycleNodeRoleTypeId = reviewCycleNodeRoleTypeId; }
	public Long getReviewCycleNodeInstanceId() { return reviewCycleNodeInstanceId; }
	public void setReviewCycleNodeInstanceId(Long reviewCycleNodeInstanceId) { this.reviewCycleNodeInstanceId = reviewCycleNodeInstanceId; }
	public Long getReviewCycleNodeInstanceNotificationId() { return reviewCycleNodeInstanceNotificationId; }
	public void setReviewCycleNodeInstanceNotificationId(Long reviewCycleNodeInstanceNotificationId) { this.reviewCycleNodeInstanceNotificationId = reviewCycleNodeInstanceNotificationId; }
	public Long getReviewCycleNodeInstancePlottOrderListenerId() { return reviewCycleNodeInstancePlottOrderListenerId; }
	public void setReviewCycleNodeInstancePlottOrderListenerId(Long reviewCycleNodeInstancePlottOrderListenerId) { this.reviewCycleNodeInstancePlottOrderListenerId = reviewCycleNodeInstancePlottOrderListenerId; }
	public Long getReviewCycleNodeInstanceReleasedId() { return reviewCycleNodeInstanceReleasedId; }
	public void setReviewCycleNodeInstanceReleasedId(Long reviewCycleNodeInstanceReleasedId) { this.reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleasedId; }
	public Integer getReviewCycleNodeInstanceReleasedDuration() { return reviewCycleNodeInstanceReleasedDuration; }
	public void setReviewCycleNodeInstanceReleasedDuration(Integer reviewCycleNodeInstanceReleasedDuration) { this.reviewCycleNodeInstanceReleasedDuration = reviewCycleNodeInstanceReleasedDuration; }
	/**
	 * Returns the wrapper as stored, so a caller that needs a plain boolean must decide how to
	 * treat null before unboxing.
	 */
	public Boolean getReviewCycleNodeInstanceReleasedFree() { return reviewCycleNodeInstanceReleasedFree; }
	public void setReviewCycleNodeInstanceReleasedFree(Boolean reviewCycleNodeInstanceReleasedFree) { this.reviewCycleNodeInstanceReleasedFree = reviewCycleNodeInstanceReleasedFree; }
	public Long getReviewCycleNodeListenerId() { return reviewCycleNodeListenerId; }
	public void setReviewCycleNodeListenerId(Long reviewCycleNodeListenerId) { this.reviewCycleNodeListenerId = reviewCycleNodeListenerId; }
	public String getReviewCycleNodeListenerName() { return reviewCycleNodeListenerName; }
	public void setReviewCycleNodeListenerName(String reviewCycleNodeListenerName) { this.reviewCycleNodeListenerName = reviewCycleNodeListenerName; }
	public String getReviewCycleNodeListenerListenerName() { return reviewCycleNodeListenerListenerName; }
	public void setReviewCycleNodeListenerListenerName(String reviewCycleNodeListenerListenerName) { this.reviewCycleNodeListenerListenerName = reviewCycleNodeListenerListenerName; }
	public Integer getReviewCycleNodeListenerPosition() { return reviewCycleNodeListenerPosition; }
	public void setReviewCycleNodeListenerPosition(Integer reviewCycleNodeListenerPosition) { this.reviewCycleNodeListenerPosition = reviewCycleNodeListenerPosition; }
	/**
	 * The getter name keeps the IsPreListener part of the field name after the get prefix, so the
	 * property is named reviewCycleNodeListenerIsPreListener rather than preListener.
	 */
	public Boolean getReviewCycleNodeListenerIsPreListener() { return reviewCycleNodeListenerIsPreListener; }
	public void setReviewCycleNodeListenerIsPreListener(Boolean reviewCycleNodeListenerIsPreListener) { this.reviewCycleNodeListenerIsPreListener = reviewCycleNodeListenerIsPreListener; }
	public Long getReviewCyclePositionTypeId() { return reviewCyclePositionTypeId; }
	public void setReviewCyclePositionTypeId(Long reviewCyclePositionTypeId) { this.reviewCyclePositionTypeId = reviewCyclePositionTypeId; }
	public String getReviewCyclePositionTypeName() { return reviewCyclePositionTypeName; }
	public void setReviewCyclePositionTypeName(String reviewCyclePositionTypeName) { this.reviewCyclePositionTypeName = reviewCyclePositionTypeName; }
}
