/*
 * Carries one flat record that combines an object with its list, its planner entry, the planner's
 * position and position definition, its type, an organisation, a person and the review-cycle
 * instance and cell instance attached to it, with every field named after the record it comes
 * from. Values go in and out through per-field getters and setters. Only
 * getReviewCycleCellInstance regroups fields, turning the two cell-instance fields into a separate
 * ReviewCycleCellInstance. All fields are boxed, so each starts as null and may stay null, and
 * nothing here checks that ids in different groups agree.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycleCellInstance;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance with every field
 * null, and callers fill it field by field through the setters.
 */
public class ObjectJoin {

	/**
	 * Plain Integer with no range check; the class gives it no meaning, so whatever number the
	 * setter received comes back unchanged from getUnionClause, or null if it was never set.
	 */
	private Integer unionClause;
	private Long objectId;
	private String objectCode;
	private String objectName;
	private String objectComment;
	private Long objectAsBuiltReference;
	private Boolean objectReadOnly;
	/**
	 * objectStretchKmFrom and objectStretchKmTo are independent Doubles: nothing enforces From <=
	 * To, and either may be null while the other is set, for example From 12.5 with To null.
	 */
	private Double objectStretchKmFrom;
	private Double objectStretchKmTo;
	private Boolean objectInactiveFlag;
	/**
	 * The change markers here (objectHasChanged, objectPlannerChanged,
	 * reviewCycleCellInstanceChanged, reviewCycleInstanceChanged) are Integers rather than
	 * Booleans. They can hold any int value or null, and the class assigns no meaning to
	 * particular numbers.
	 */
	private Integer objectHasChanged;
	private Long objectListId;
	/**
	 * objectListVersion is stored beside objectListId as given, with no check that the version
	 * belongs to that list id.
	 */
	private Integer objectListVersion;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	private Long objectPlannerAsBuiltReference;
	private Integer objectPlannerChanged;
	private Boolean objectPlannerInactive;
	/**
	 * objectPlannerPlannerId is a separate field from objectPlannerId; the two are set
	 * independently and never compared.
	 */
	private Long objectPlannerPlannerId;
	private Long objectPlannerDefinitionId;
	private Long objectPlannerPositionId;
	private Long objectPlannerPositionProjectParticipationId;
	private Long objectPlannerPositionRoleId;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	private Long objectPlannerPositionDefinitionRoleTypeId;
	private Long objectPlannerReleaseId;
	private Long objectTypeId;
	private String objectTypeCode;
	private Long organisationId;
	private String organisationName;
	/**
	 * organisationPersonId and personId are distinct fields, so one instance can carry an
	 * organisation-side person id that differs from personId.
	 */
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long plannerHasVersionsId;
	private Long projectParticipationId;
	/**
	 * Together with reviewCycleCellInstanceChanged, this id is what getReviewCycleCellInstance
	 * packs into a ReviewCycleCellInstance. The changed value has a setter but reaches callers
	 * only through that method.
	 */
	private Long reviewCycleCellInstanceId;
	private Integer reviewCycleCellInstanceChanged;
	private Long reviewCycleInstanceId;
	private Integer reviewCycleInstanceChanged;
	private String reviewCycleInstanceName;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public String getObjectComment() { return objectComment; }
	public void setObjectComment(String objectComment) { this.objectComment = objectComment; }
	public Long getObjectAsBuiltReference() { return objectAsBuiltReference; }
	public void setObjectAsBuiltReference(Long objectAsBuiltReference) { this.objectAsBuiltReference = objectAsBuiltReference; }
	public Boolean getObjectReadOnly() { return objectReadOnly; }
	public void setObjectReadOnly(Boolean objectReadOnly) { this.objectReadOnly = objectReadOnly; }
	public Double getObjectStretchKmFrom() { return objectStretchKmFrom; }
	public void setObjectStretchKmFrom(Double objectStretchKmFrom) { this.objectStretchKmFrom = objectStretchKmFrom; }
	public Double getObjectStretchKmTo() { return objectStretchKmTo; }
	public void setObjectStretchKmTo(Double objectStretchKmTo) { this.objectStretchKmTo = objectStretchKmTo; }
	public Boolean getObjectInactiveFlag() { return objectInactiveFlag; }
	public void setObjectInactiveFlag(Boolean objectInactiveFlag) { this.objectInactiveFlag = objectInactiveFlag; }
	public Integer getObjectHasChanged() { return objectHasChanged; }
	public void setObjectHasChanged(Integer objectHasChanged) { this.objectHasChanged = objectHasChanged; }
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
	public Integer getObjectListVersion() { return objectListVersion; }
	public void setObjectListVersion(Integer objectListVersion) { this.objectListVersion = objectListVersion; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getObjectPlannerAsBuiltReference() { return objectPlannerAsBuiltReference; }
	public void setObjectPlannerAsBuiltReference(Long objectPlannerAsBuiltReference) { this.objectPlannerAsBuiltReference = objectPlannerAsBuiltReference; }
	public Integer getObjectPlannerChanged() { return objectPlannerChanged; }
	public void setObjectPlannerChanged(Integer objectPlannerChanged) { this.objectPlannerChanged = objectPlannerChanged; }
	/**
	 * getObjectPlannerInactive and isObjectPlannerInactive return the same field, so either name
	 * yields the identical Boolean reference, including null when it is unset.
	 */
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public Long getObjectPlannerPlannerId() { return objectPlannerPlannerId; }
	public void setObjectPlannerPlannerId(Long objectPlannerPlannerId) { this.objectPlannerPlannerId = objectPlannerPlannerId; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	public Long getObjectPlannerPositionId() { return objectPlannerPositionId; }
	public void setObjectPlannerPositionId(Long objectPlannerPositionId) { this.objectPlannerPositionId = objectPlannerPositionId; }
	public void setObjectPlannerPositionProjectParticipationId(Long objectPlannerPositionProjectParticipationId) { this.objectPlannerPositionProjectParticipationId = objectPlannerPositionProjectParticipationId; }
	public Long getObjectPlannerPositionRoleId() { return objectPlannerPositionRoleId; }
	public void setObjectPlannerPositionRoleId(Long objectPlannerPositionRoleId) { this.objectPlannerPositionRoleId = objectPlannerPositionRoleId; }
	public Long getObjectPlannerPositionDefinitionId() { return objectPlannerPositionDefinitionId; }
	public void setObjectPlannerPositionDefinitionId(Long objectPlannerPositionDefinitionId) { this.objectPlannerPositionDefinitionId = objectPlannerPositionDefinitionId; }
	public String getObjectPlannerPositionDefinitionName() { return objectPlannerPositionDefinitionName; }
	public void setObjectPlannerPositionDefinitionName(String objectPlannerPositionDefinitionName) { this.objectPlannerPositionDefinitionName = objectPlannerPositionDefinitionName; }
	public Long getObjectPlannerPositionDefinitionRoleTypeId() { return objectPlannerPositionDefinitionRoleTypeId; }
	public void setObjectPlannerPositionDefinitionRoleTypeId(Long objectPlannerPositionDefinitionRoleTypeId) { this.objectPlannerPositionDefinitionRoleTypeId = objectPlannerPositionDefinitionRoleTypeId; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getPlannerHasVersionsId() { return plannerHasVersionsId; }
	public void setPlannerHasVersionsId(Long plannerHasVersionsId) { this.plannerHasVersionsId = plannerHasVersionsId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getReviewCycleCellInstanceId() { return reviewCycleCellInstanceId; }
	public void setReviewCycleCellInstanceId(Long reviewCycleCellInstanceId) { this.reviewCycleCellInstanceId = reviewCycleCellInstanceId; }
	/**
	 * The value stored here is read back only inside getReviewCycleCellInstance.
	 */
	public void setReviewCycleCellInstanceChanged(Integer reviewCycleCellInstanceChanged) { this.reviewCycleCellInstanceChanged = reviewCycleCellInstanceChanged; }
	public Long getReviewCycleInstanceId() { return reviewCycleInstanceId; }
	public void setReviewCycleInstanceId(Long reviewCycleInstanceId) { this.reviewCycleInstanceId = reviewCycleInstanceId; }
	public Integer getReviewCycleInstanceChanged() { return reviewCycleInstanceChanged; }
	public void setReviewCycleInstanceChanged(Integer reviewCycleInstanceChanged) { this.reviewCycleInstanceChanged = reviewCycleInstanceChanged; }
	public String getReviewCycleInstanceName() { return reviewCycleInstanceName; }
	public void setReviewCycleInstanceName(String reviewCycleInstanceName) { this.reviewCycleInstanceName = reviewCycleInstanceName; }
	/**
	 * Builds a fresh ReviewCycleCellInstance on every call and passes the two field values as they
	 * are, null included. For example, id 42 and changed 1 lead to setId(42) and setChanged(1) on
	 * the new object. Edits to the returned object do not flow back into this instance, and two
	 * calls return two separate objects.
	 */
	public ReviewCycleCellInstance getReviewCycleCellInstance() {
		ReviewCycleCellInstance d = new ReviewCycleCellInstance();
		d.setId(reviewCycleCellInstanceId);
		d.setChanged(reviewCycleCellInstanceChanged);
		return d;
	}
}
