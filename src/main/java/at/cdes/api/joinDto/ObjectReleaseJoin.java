/*
 * Holds one flat record of values grouped by name prefix: object, object planner with its position
 * and release, object release, object type and related type, organisation, person, project
 * participation, and released review cycle cell and instance. Every field starts null through
 * Java's implicit no-argument constructor and is filled one setter at a time. Values come back out
 * through matching getters, except reviewCycleCellInstanceReleasedChanged, which can be read only
 * through getReviewCycleCellInstanceReleased. That method packs the two
 * reviewCycleCellInstanceReleased fields into a new ReviewCycleCellInstanceReleased, and all other
 * values stay only in this object.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ReviewCycleCellInstanceReleased;

/**
 * Instances are mutable and unsynchronised, and equals and hashCode are Object's identity
 * versions. Two records with the same values therefore do not collapse when put into a set.
 */
public class ObjectReleaseJoin {

	/**
	 * unionClause is stored and returned exactly as given. Nothing in this class branches on it or
	 * ties it to the other fields.
	 */
	private Integer unionClause;
	private Long objectId;
	private Long objectAsBuiltReference;
	/**
	 * objectReadOnly, objectPlannerInactive and objectReleaseInactiveFlag are Boolean wrappers, so
	 * each can be true, false or null. Unboxing one into a boolean when it was never set throws a
	 * NullPointerException.
	 */
	private Boolean objectReadOnly;
	private Long objectPlannerId;
	private Long objectPlannerAsBuiltReference;
	private Boolean objectPlannerInactive;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	private Long objectPlannerPositionReleaseId;
	private Long objectPlannerPositionReleaseRoleId;
	private Long objectPlannerPositionReleaseProjectParticipationId;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	/**
	 * Each Changed value in this class is a separate Integer. Setting one never updates another,
	 * and none is compared with or derived from the rest.
	 */
	private Integer objectPlannerReleaseChanged;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private String objectReleaseComment;
	/**
	 * The stretch bounds are stored as given. Nothing here requires StretchKmFrom to be at most
	 * StretchKmTo, or either of them to be non-null.
	 */
	private Double objectReleaseStretchKmFrom;
	private Double objectReleaseStretchKmTo;
	private Boolean objectReleaseInactiveFlag;
	private Integer objectReleaseChanged;
	private Long objectTypeId;
	private String objectTypeCode;
	private Long objectTypeRelId;
	private String objectTypeRelCode;
	private Long organisationId;
	private String organisationName;
	/**
	 * organisationPersonId and personId are independent fields, and the class does not require
	 * them to hold the same value.
	 */
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long projectParticipationId;
	private String projectParticipationComment;
	private Long reviewCycleCellInstanceReleasedId;
	private Integer reviewCycleCellInstanceReleasedChanged;
	private Long reviewCycleInstanceReleasedId;
	private Integer reviewCycleInstanceReleasedChanged;
	private String reviewCycleInstanceReleasedName;

	/**
	 * Accessors only store or return the reference. A repeated setter call keeps the last value,
	 * and null clears the field.
	 */
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public Long getObjectAsBuiltReference() { return objectAsBuiltReference; }
	public void setObjectAsBuiltReference(Long objectAsBuiltReference) { this.objectAsBuiltReference = objectAsBuiltReference; }
	public Boolean getObjectReadOnly() { return objectReadOnly; }
	public void setObjectReadOnly(Boolean objectReadOnly) { this.objectReadOnly = objectReadOnly; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public Long getObjectPlannerAsBuiltReference() { return objectPlannerAsBuiltReference; }
	public void setObjectPlannerAsBuiltReference(Long objectPlannerAsBuiltReference) { this.objectPlannerAsBuiltReference = objectPlannerAsBuiltReference; }
	public Boolean getObjectPlannerInactive() { return objectPlannerInactive; }
	/**
	 * Returns the same Boolean as getObjectPlannerInactive, including null, so both names always
	 * observe the same current value of the field.
	 */
	public Boolean isObjectPlannerInactive() { return objectPlannerInactive; }
	public void setObjectPlannerInactive(Boolean objectPlannerInactive) { this.objectPlannerInactive = objectPlannerInactive; }
	public Long getObjectPlannerPositionDefinitionId() { return objectPlannerPositionDefinitionId; }
	public void setObjectPlannerPositionDefinitionId(Long objectPlannerPositionDefinitionId) { this.objectPlannerPositionDefinitionId = objectPlannerPositionDefinitionId; }
	public String getObjectPlannerPositionDefinitionName() { return objectPlannerPositionDefinitionName; }
	public void setObjectPlannerPositionDefinitionName(String objectPlannerPositionDefinitionName) { this.objectPlannerPositionDefinitionName = objectPlannerPositionDefinitionName; }
	public Long getObjectPlannerPositionReleaseId() { return objectPlannerPositionReleaseId; }
	public void setObjectPlannerPositionReleaseId(Long objectPlannerPositionReleaseId) { this.objectPlannerPositionReleaseId = objectPlannerPositionReleaseId; }
	public Long getObjectPlannerPositionReleaseRoleId() { return objectPlannerPositionReleaseRoleId; }
	public void setObjectPlannerPositionReleaseRoleId(Long objectPlannerPositionReleaseRoleId) { this.objectPlannerPositionReleaseRoleId = objectPlannerPositionReleaseRoleId; }
	public Long getObjectPlannerPositionReleaseProjectParticipationId() { return objectPlannerPositionReleaseProjectParticipationId; }
	public void setObjectPlannerPositionReleaseProjectParticipationId(Long objectPlannerPositionReleaseProjectParticipationId) { this.objectPlannerPositionReleaseProjectParticipationId = objectPlannerPositionReleaseProjectParticipationId; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public Integer getObjectPlannerReleaseChanged() { return objectPlannerReleaseChanged; }
	public void setObjectPlannerReleaseChanged(Integer objectPlannerReleaseChanged) { this.objectPlannerReleaseChanged = objectPlannerReleaseChanged; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public String getObjectReleaseComment() { return objectReleaseComment; }
	public void setObjectReleaseComment(String objectReleaseComment) { this.objectReleaseComment = objectReleaseComment; }
	public Double getObjectReleaseStretchKmFrom() { return objectReleaseStretchKmFrom; }
	public void setObjectReleaseStretchKmFrom(Double objectReleaseStretchKmFrom) { this.objectReleaseStretchKmFrom = objectReleaseStretchKmFrom; }
	public Double getObjectReleaseStretchKmTo() { return objectReleaseStretchKmTo; }
	public void setObjectReleaseStretchKmTo(Double objectReleaseStretchKmTo) { this.objectReleaseStretchKmTo = objectReleaseStretchKmTo; }
	public Boolean getObjectReleaseInactiveFlag() { return objectReleaseInactiveFlag; }
	public void setObjectReleaseInactiveFlag(Boolean objectReleaseInactiveFlag) { this.objectReleaseInactiveFlag = objectReleaseInactiveFlag; }
	public Integer getObjectReleaseChanged() { return objectReleaseChanged; }
	public void setObjectReleaseChanged(Integer objectReleaseChanged) { this.objectReleaseChanged = objectReleaseChanged; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getObjectTypeRelId() { return objectTypeRelId; }
	public void setObjectTypeRelId(Long objectTypeRelId) { this.objectTypeRelId = objectTypeRelId; }
	public String getObjectTypeRelCode() { return objectTypeRelCode; }
	public void setObjectTypeRelCode(String objectTypeRelCode) { this.objectTypeRelCode = objectTypeRelCode; }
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
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public Long getReviewCycleCellInstanceReleasedId() { return reviewCycleCellInstanceReleasedId; }
	public void setReviewCycleCellInstanceReleasedId(Long reviewCycleCellInstanceReleasedId) { this.reviewCycleCellInstanceReleasedId = reviewCycleCellInstanceReleasedId; }
	/**
	 * This Changed value has a setter but no getter. Once set, it is visible only in the object
	 * that getReviewCycleCellInstanceReleased builds.
	 */
	public void setReviewCycleCellInstanceReleasedChanged(Integer reviewCycleCellInstanceReleasedChanged) { this.reviewCycleCellInstanceReleasedChanged = reviewCycleCellInstanceReleasedChanged; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public Integer getReviewCycleInstanceReleasedChanged() { return reviewCycleInstanceReleasedChanged; }
	public void setReviewCycleInstanceReleasedChanged(Integer reviewCycleInstanceReleasedChanged) { this.reviewCycleInstanceReleasedChanged = reviewCycleInstanceReleasedChanged; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	/**
	 * Creates a new ReviewCycleCellInstanceReleased on each call and copies only the cell id and
	 * its Changed value. The reviewCycleInstanceReleased fields are not passed along. For example,
	 * with the id set to 12 and Changed never set, the result's setId receives 12 and setChanged
	 * receives null.
	 */
	public ReviewCycleCellInstanceReleased getReviewCycleCellInstanceReleased() {
		ReviewCycleCellInstanceReleased d = new ReviewCycleCellInstanceReleased();
		d.setId(reviewCycleCellInstanceReleasedId);
		d.setChanged(reviewCycleCellInstanceReleasedChanged);
		// The join keeps no reference to the returned object, so later setter calls here do not
		// alter it, and each call hands out a separate instance.
		return d;
	}
}
