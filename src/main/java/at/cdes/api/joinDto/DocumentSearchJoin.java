/*
 * Flat, mutable record carrying one search result: a role, a document type, a network, an object
 * planner release, an object release with its object type, an organisation and person, a released
 * review cycle instance and a sub-project. Fields are grouped by prefix, and each prefix names the
 * source the value belongs to. The same kind of id can therefore appear more than once, as
 * objectReleaseObjectId does beside objectPlannerReleaseObjectId. Values are only stored and
 * returned; nothing is computed or checked. Some fields have a setter but no getter, so a caller
 * can fill them but cannot read them back through this class.
 */
package at.cdes.api.joinDto;

public class DocumentSearchJoin {

	/**
	 * The role id and role name are independent fields. Nothing ties the name to the id, so a
	 * caller setting one must set the other to keep them in step.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * Of the seven documentType values, only the id and the group id have getters. The network id,
	 * code, name, description and master data set id can be assigned but are not exposed here.
	 */
	private Long documentTypeId;
	private Long documentTypeDocumentTypeGroupId;
	private Long documentTypeNetworkId;
	private String documentTypeCode;
	private String documentTypeName;
	private String documentTypeDescription;
	private Long documentTypeMasterDataSetId;
	/**
	 * This is a separate field from documentTypeNetworkId. The two network ids may hold different
	 * values, because no code here compares them.
	 */
	private Long networkId;
	private Long objectPlannerReleaseId;
	/**
	 * The object id recorded on the object planner release is write-only in this class.
	 * objectPlannerReleaseObjectPlannerId, by contrast, has a getter.
	 */
	private Long objectPlannerReleaseObjectId;
	private Long objectPlannerReleaseObjectPlannerId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	private Long objectReleaseId;
	private Long objectReleaseObjectId;
	private String objectReleaseCode;
	private String objectReleaseName;
	/**
	 * The object type id stored on the object release is write-only. The separately held
	 * objectTypeId and objectTypeCode are readable, and nothing here requires the two type ids to
	 * be equal.
	 */
	private Long objectReleaseObjectTypeId;
	private Long objectTypeId;
	private String objectTypeCode;
	private Long organisationId;
	private String organisationName;
	/**
	 * organisationPersonId is its own value. It is not checked against organisationId or personId,
	 * so any combination of the three can be stored.
	 */
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * The id and name of the released review cycle instance are stored side by side without any
	 * link enforced between them.
	 */
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private Long subProjectId;
	/**
	 * Only a setter exists for this value, so of the two sub-project ids only subProjectId can be
	 * read back from the record.
	 */
	private Long subProjectProjectId;
	/**
	 * A nullable Integer carried with the row and returned unchanged. This class gives it no
	 * meaning of its own and never reads it internally.
	 */
	private Integer unionClause;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getDocumentTypeId() { return documentTypeId; }
	public void setDocumentTypeId(Long documentTypeId) { this.documentTypeId = documentTypeId; }
	public Long getDocumentTypeDocumentTypeGroupId() { return documentTypeDocumentTypeGroupId; }
	public void setDocumentTypeDocumentTypeGroupId(Long documentTypeDocumentTypeGroupId) { this.documentTypeDocumentTypeGroupId = documentTypeDocumentTypeGroupId; }
	/**
	 * The five setters that follow have no matching getters. They store the remaining document
	 * type values while a row is being filled.
	 */
	public void setDocumentTypeNetworkId(Long documentTypeNetworkId) { this.documentTypeNetworkId = documentTypeNetworkId; }
	public void setDocumentTypeCode(String documentTypeCode) { this.documentTypeCode = documentTypeCode; }
	public void setDocumentTypeName(String documentTypeName) { this.documentTypeName = documentTypeName; }
	public void setDocumentTypeDescription(String documentTypeDescription) { this.documentTypeDescription = documentTypeDescription; }
	public void setDocumentTypeMasterDataSetId(Long documentTypeMasterDataSetId) { this.documentTypeMasterDataSetId = documentTypeMasterDataSetId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public void setObjectPlannerReleaseId(Long objectPlannerReleaseId) { this.objectPlannerReleaseId = objectPlannerReleaseId; }
	/**
	 * This setter has no getter, so objectPlannerReleaseObjectId cannot be retrieved through this
	 * class once set.
	 */
	public void setObjectPlannerReleaseObjectId(Long objectPlannerReleaseObjectId) { this.objectPlannerReleaseObjectId = objectPlannerReleaseObjectId; }
	public Long getObjectPlannerReleaseObjectPlannerId() { return objectPlannerReleaseObjectPlannerId; }
	public void setObjectPlannerReleaseObjectPlannerId(Long objectPlannerReleaseObjectPlannerId) { this.objectPlannerReleaseObjectPlannerId = objectPlannerReleaseObjectPlannerId; }
	public String getObjectPlannerReleaseCode() { return objectPlannerReleaseCode; }
	public void setObjectPlannerReleaseCode(String objectPlannerReleaseCode) { this.objectPlannerReleaseCode = objectPlannerReleaseCode; }
	public String getObjectPlannerReleaseArea() { return objectPlannerReleaseArea; }
	public void setObjectPlannerReleaseArea(String objectPlannerReleaseArea) { this.objectPlannerReleaseArea = objectPlannerReleaseArea; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public Long getObjectReleaseObjectId() { return objectReleaseObjectId; }
	public void setObjectReleaseObjectId(Long objectReleaseObjectId) { this.objectReleaseObjectId = objectReleaseObjectId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	/**
	 * This setter also has no getter. The type id set here stays inside the record and is not
	 * compared with objectTypeId.
	 */
	public void setObjectReleaseObjectTypeId(Long objectReleaseObjectTypeId) { this.objectReleaseObjectTypeId = objectReleaseObjectTypeId; }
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
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	/**
	 * This setter has no getter, so the project id of the sub-project can be stored but not read
	 * back.
	 */
	public void setSubProjectProjectId(Long subProjectProjectId) { this.subProjectProjectId = subProjectProjectId; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
}
