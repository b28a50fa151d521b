/*
 * Holds one flat row that joins role, document-list, planner-release, object-release, object-type,
 * organisation, person and signature columns, with a getter and setter per column. Fields sharing
 * a name prefix belong to one entity. The four assembler methods at the end each build a fresh dto
 * object from the fields of that prefix. A row is filled through the setters first, and only then
 * do the assemblers give meaningful objects. Nothing here checks that related ids agree across
 * prefixes.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;

public class PlanDeliverSearchJoin {

	/**
	 * Each group of fields with a common prefix is one entity flattened into columns, and each
	 * assembler reads only its own group; for example, getCdesRole reads cdesRoleId and
	 * cdesRoleName and nothing else.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long documentListId;
	private Integer documentListVersion;
	private Long documentListReleaseId;
	private Integer documentListReleaseVersion;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectPlannerReleaseObjectId;
	private Long objectPlannerReleaseObjectPlannerId;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	/**
	 * objectReleaseObjectTypeId and objectTypeId (below) are independent fields: getObjectRelease
	 * uses the first and getObjectType the second, and nothing keeps them equal.
	 */
	private Long objectReleaseObjectTypeId;
	private Long objectReleaseObjectId;
	private Long objectTypeId;
	private String objectTypeCode;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long signatureId;
	private Double signatureTime;
	private Integer unionClause;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public void setDocumentListVersion(Integer documentListVersion) { this.documentListVersion = documentListVersion; }
	public Long getDocumentListReleaseId() { return documentListReleaseId; }
	public void setDocumentListReleaseId(Long documentListReleaseId) { this.documentListReleaseId = documentListReleaseId; }
	public void setDocumentListReleaseVersion(Integer documentListReleaseVersion) { this.documentListReleaseVersion = documentListReleaseVersion; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	/**
	 * Has no getter of its own, so this value leaves the row only through getObjectPlannerRelease,
	 * where it becomes the ObjectPlannerRelease's objectId.
	 */
	public void setObjectPlannerReleaseObjectId(Long objectPlannerReleaseObjectId) { this.objectPlannerReleaseObjectId = objectPlannerReleaseObjectId; }
	public Long getObjectPlannerReleaseObjectPlannerId() { return objectPlannerReleaseObjectPlannerId; }
	public void setObjectPlannerReleaseObjectPlannerId(Long objectPlannerReleaseObjectPlannerId) { this.objectPlannerReleaseObjectPlannerId = objectPlannerReleaseObjectPlannerId; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	/**
	 * Has no getter of its own, so it is read back only as the objectTypeId of the ObjectRelease
	 * built by getObjectRelease.
	 */
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
	public Long getObjectReleaseObjectId() { return objectReleaseObjectId; }
	public void setObjectReleaseObjectId(Long objectReleaseObjectId) { this.objectReleaseObjectId = objectReleaseObjectId; }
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
	public Long getSignatureId() { return signatureId; }
	public void setSignatureId(Long signatureId) { this.signatureId = signatureId; }
	public Double getSignatureTime() { return signatureTime; }
	public void setSignatureTime(Double signatureTime) { this.signatureTime = signatureTime; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	/**
	 * Creates a new CdesRole on every call, so two calls return distinct objects, and changing the
	 * result does not change this row; unset fields are passed on as null.
	 */
	public CdesRole getCdesRole() {
		CdesRole d = new CdesRole();
		d.setId(cdesRoleId);
		d.setName(cdesRoleName);
		return d;
	}
	/**
	 * Copies the five objectPlannerRelease fields into a new object, so a row whose
	 * objectPlannerReleaseObjectId is 42 yields a release whose setObjectId received 42.
	 */
	public ObjectPlannerRelease getObjectPlannerRelease() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleaseId);
		d.setCode(objectPlannerReleaseCode);
		d.setArea(objectPlannerReleaseArea);
		d.setObjectId(objectPlannerReleaseObjectId);
		d.setObjectPlannerId(objectPlannerReleaseObjectPlannerId);
		return d;
	}
	/**
	 * Like the other assemblers, this takes its values from the row's current fields at call time,
	 * so setters called afterwards are not seen by an object already returned.
	 */
	public ObjectRelease getObjectRelease() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleaseId);
		d.setCode(objectReleaseCode);
		d.setName(objectReleaseName);
		d.setObjectTypeId(objectReleaseObjectTypeId);
		d.setObjectId(objectReleaseObjectId);
		return d;
	}
	/**
	 * Only id and code go into the ObjectType, and the id comes from objectTypeId, not from
	 * objectReleaseObjectTypeId.
	 */
	public ObjectType getObjectType() {
		ObjectType d = new ObjectType();
		d.setId(objectTypeId);
		d.setCode(objectTypeCode);
		return d;
	}
}
