/*
 * Holds one flat record of nullable values about base organisation persons and participants, a
 * role, a network, object-planner and object releases, an organisation, a person, a project
 * participation, a realm, review-cycle parts and a sub-project. It also converts groups of those
 * fields to and from ObjectPlannerRelease, ObjectRelease and SubProject objects. The group setters
 * overwrite the same fields as the single-field setters, so whichever call runs last decides the
 * stored value. The getXPosition methods build fresh objects from a parallel set of position
 * fields, not from the fields the group setters fill.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.SubProject;

/**
 * Only the implicit no-argument constructor exists, so all 56 fields start null. No equals,
 * hashCode or toString is declared.
 */
public class ParticipationListJoin {

	/**
	 * The base organisation-person and base participant fields are separate from
	 * organisationPersonId and the other fields below. Setting one group never changes the other.
	 */
	private Long baseOrganisationPersonId;
	private Boolean baseOrganisationPersonRetiredFlag;
	private Long baseParticipantId;
	/**
	 * The participant and retired flags are Boolean wrappers, so each can be true, false or null.
	 * Unboxing a null flag throws NullPointerException.
	 */
	private Boolean baseParticipantMainParticipantFlag;
	private Boolean baseParticipantInactiveFlag;
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long networkId;
	private String networkName;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	/**
	 * Object planner releases have two parallel groups. objectPlannerRelease* is filled by
	 * setObjectPlannerRelease or its single setters and read by its own getters.
	 * objectPlannerReleasePosition* is filled only by its own setters and is read as a whole
	 * through getObjectPlannerReleasePosition.
	 */
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectPlannerReleasePositionId;
	private String objectPlannerReleasePositionCode;
	private String objectPlannerReleasePositionArea;
	/**
	 * Object releases follow the same split: objectRelease* is written by setObjectRelease, while
	 * objectReleasePosition* is read back through getObjectReleasePosition.
	 */
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private Long objectReleasePositionId;
	private String objectReleasePositionCode;
	private String objectReleasePositionName;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	private Boolean organisationPersonRetiredFlag;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long projectParticipationId;
	/**
	 * projectParticipationInvalidated is an Integer, not a Boolean, and the class restricts it to
	 * no particular set of values.
	 */
	private Integer projectParticipationInvalidated;
	private Long realmId;
	private String realmCode;
	private String realmName;
	private Long reviewCycleId;
	private String reviewCycleName;
	private Long reviewCycleCellId;
	private String reviewCycleCellCode;
	private String reviewCycleCellName;
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	/**
	 * The sub-project group adds an Integer number to the id, code and name. It has the same
	 * parallel position group as the release types, read back through getSubProjectPosition.
	 */
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	private Integer subProjectNumber;
	private Long subProjectPositionId;
	private String subProjectPositionCode;
	private String subProjectPositionName;
	private Integer subProjectPositionNumber;
	/**
	 * artificialId is a Long set on its own and never derived from any other id in this class.
	 */
	private Long artificialId;

	/**
	 * Each single-field setter stores its argument as given, including null, with no check. Some
	 * fields, such as the position code, area and name fields, have a setter but no getter, so
	 * their values leave the object only inside the objects built by the getXPosition methods.
	 */
	public void setBaseOrganisationPersonId(Long baseOrganisationPersonId) { this.baseOrganisationPersonId = baseOrganisationPersonId; }
	public void setBaseOrganisationPersonRetiredFlag(Boolean baseOrganisationPersonRetiredFlag) { this.baseOrganisationPersonRetiredFlag = baseOrganisationPersonRetiredFlag; }
	public void setBaseParticipantId(Long baseParticipantId) { this.baseParticipantId = baseParticipantId; }
	public void setBaseParticipantMainParticipantFlag(Boolean baseParticipantMainParticipantFlag) { this.baseParticipantMainParticipantFlag = baseParticipantMainParticipantFlag; }
	public void setBaseParticipantInactiveFlag(Boolean baseParticipantInactiveFlag) { this.baseParticipantInactiveFlag = baseParticipantInactiveFlag; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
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
	public Long getObjectPlannerReleasePositionId() { return objectPlannerReleasePositionId; }
	public void setObjectPlannerReleasePositionId(Long objectPlannerReleasePositionId) { this.objectPlannerReleasePositionId = objectPlannerReleasePositionId; }
	public void setObjectPlannerReleasePositionCode(String objectPlannerReleasePositionCode) { this.objectPlannerReleasePositionCode = objectPlannerReleasePositionCode; }
	public void setObjectPlannerReleasePositionArea(String objectPlannerReleasePositionArea) { this.objectPlannerReleasePositionArea = objectPlannerReleasePositionArea; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public Long getObjectReleasePositionId() { return objectReleasePositionId; }
	public void setObjectReleasePositionId(Long objectReleasePositionId) { this.objectReleasePositionId = objectReleasePositionId; }
	public void setObjectReleasePositionCode(String objectReleasePositionCode) { this.objectReleasePositionCode = objectReleasePositionCode; }
	public void setObjectReleasePositionName(String objectReleasePositionName) { this.objectReleasePositionName = objectReleasePositionName; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	/**
	 * The get prefix suits JavaBeans here because the property type is the Boolean wrapper, not
	 * primitive boolean.
	 */
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public void setProjectParticipationInvalidated(Integer projectParticipationInvalidated) { this.projectParticipationInvalidated = projectParticipationInvalidated; }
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
	public String getReviewCycleCellCode() { return reviewCycleCellCode; }
	public void setReviewCycleCellCode(String reviewCycleCellCode) { this.reviewCycleCellCode = reviewCycleCellCode; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public void setReviewCycleCellName(String reviewCycleCellName) { this.reviewCycleCellName = reviewCycleCellName; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public void setReviewCycleNodeId(Long reviewCycleNodeId) { this.reviewCycleNodeId = reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public void setReviewCycleNodeName(String reviewCycleNodeName) { this.reviewCycleNodeName = reviewCycleNodeName; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public Long getSubProjectPositionId() { return subProjectPositionId; }
	public void setSubProjectPositionId(Long subProjectPositionId) { this.subProjectPositionId = subProjectPositionId; }
	public void setSubProjectPositionCode(String subProjectPositionCode) { this.subProjectPositionCode = subProjectPositionCode; }
	public void setSubProjectPositionName(String subProjectPositionName) { this.subProjectPositionName = subProjectPositionName; }
	public void setSubProjectPositionNumber(Integer subProjectPositionNumber) { this.subProjectPositionNumber = subProjectPositionNumber; }
	public void setArtificialId(Long artificialId) { this.artificialId = artificialId; }
	/**
	 * Copies id, code and area from the given release into the objectPlannerRelease* fields,
	 * overwriting whatever the single setters stored. For example, a release with id 42, code "A1"
	 * and area "North" leaves objectPlannerReleaseId 42, code "A1" and area "North". A later
	 * setObjectPlannerReleaseId call would again replace only the id. The position fields are left
	 * untouched.
	 */
	public void setObjectPlannerRelease(ObjectPlannerRelease d) {
		// A null argument is replaced by a freshly constructed ObjectPlannerRelease. The three
		// fields then take whatever that new instance reports, and the call does not throw
		// NullPointerException.
		if (d == null)
			d = new ObjectPlannerRelease();
		objectPlannerReleaseId = d.getId();
		objectPlannerReleaseCode = d.getCode();
		objectPlannerReleaseArea = d.getArea();
	}
	/**
	 * Builds a new ObjectPlannerRelease on every call from the three position fields, so two calls
	 * return distinct instances and changing the returned object leaves this row as it was. It
	 * never reads objectPlannerReleaseId, code or area. A row filled only through
	 * setObjectPlannerRelease therefore yields an instance whose id, code and area are all set to
	 * null.
	 */
	public ObjectPlannerRelease getObjectPlannerReleasePosition() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleasePositionId);
		d.setCode(objectPlannerReleasePositionCode);
		d.setArea(objectPlannerReleasePositionArea);
		return d;
	}
	/**
	 * Uses the same copy rule as setObjectPlannerRelease, but copies a name instead of an area
	 * into objectReleaseId, objectReleaseCode and objectReleaseName. The objectReleasePosition*
	 * fields are not touched.
	 */
	public void setObjectRelease(ObjectRelease d) {
		// A null argument becomes a fresh ObjectRelease, so the three fields take that instance's
		// values instead of the call failing.
		if (d == null)
			d = new ObjectRelease();
		objectReleaseId = d.getId();
		objectReleaseCode = d.getCode();
		objectReleaseName = d.getName();
	}
	/**
	 * Returns a new ObjectRelease built from the objectReleasePosition* fields on each call, never
	 * from the fields set by setObjectRelease. Passing it back to setObjectRelease copies the
	 * position values into the non-position group.
	 */
	public ObjectRelease getObjectReleasePosition() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleasePositionId);
		d.setCode(objectReleasePositionCode);
		d.setName(objectReleasePositionName);
		return d;
	}
	/**
	 * Copies four values, id, code, name and number, from the given sub-project into the
	 * subProject* fields, overwriting earlier single-setter calls. The sub-project position group
	 * is left unchanged.
	 */
	public void setSubProject(SubProject d) {
		// A null argument becomes a fresh SubProject, so all four fields take that empty
		// instance's values rather than the call throwing.
		if (d == null)
			d = new SubProject();
		subProjectId = d.getId();
		subProjectCode = d.getCode();
		subProjectName = d.getName();
		// subProjectNumber takes whatever getNumber returns. If that is null the field becomes
		// null, and getSubProjectNumber hands it back unchanged.
		subProjectNumber = d.getNumber();
	}
	/**
	 * Creates a new SubProject from the four subProjectPosition* fields each time it is called, so
	 * callers can modify the result without affecting this row. It never reads subProjectId, code,
	 * name or number.
	 */
	public SubProject getSubProjectPosition() {
		SubProject d = new SubProject();
		d.setId(subProjectPositionId);
		d.setCode(subProjectPositionCode);
		d.setName(subProjectPositionName);
		// The Integer position number is handed to setNumber as stored, which is null when
		// setSubProjectPositionNumber was never called.
		d.setNumber(subProjectPositionNumber);
		return d;
	}
}
