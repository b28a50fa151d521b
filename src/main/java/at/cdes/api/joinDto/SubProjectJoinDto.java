/*
 * Holds a sub-project's values and its sub-project type's values side by side in prefixed flat
 * fields filled by setters, and splits them back into a SubProject and a SubProjectType through
 * getSubProject and getSubProjectType. Each builder creates a new object per call and copies only
 * its own prefix group, so the two calls are independent and can be made in either order. Boolean
 * fields have both a get and an is accessor returning the same field, and unset fields stay null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;

/**
 * No constructor or checks are declared; values arrive only through the setters, and both builders
 * see whatever has been set when they are called.
 */
public class SubProjectJoinDto {

	private Long subProjectId;
	private Long subProjectProjectId;
	/**
	 * subProjectSubProjectTypeId and subProjectTypeId are filled by different setters and never
	 * compared; with 3 here and 4 below, getSubProject points at type 3 while getSubProjectType
	 * returns type 4.
	 */
	private Long subProjectSubProjectTypeId;
	private String subProjectName;
	private String subProjectComment;
	private String subProjectCode;
	private Long subProjectObjectListId;
	private Long subProjectDocumentListId;
	private Integer subProjectNumber;
	private Boolean subProjectInvalidated;
	private Boolean subProjectWithAdditionalRoleTypes;
	private Long subProjectAsBuiltReference;
	private Boolean subProjectReadOnly;
	/**
	 * Creation time is a Double copied unchanged into the SubProject; it has a setter only, so
	 * getSubProject is how it is read back.
	 */
	private Double subProjectCreated;
	private Long subProjectTypeId;
	private Long subProjectTypeNetworkId;
	private String subProjectTypeCode;
	private String subProjectTypeName;
	private String subProjectTypeComment;
	private Long subProjectTypeMasterDataSetId;
	private Boolean subProjectTypeIsAsBuiltType;

	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public void setSubProjectProjectId(Long subProjectProjectId) { this.subProjectProjectId = subProjectProjectId; }
	public void setSubProjectSubProjectTypeId(Long subProjectSubProjectTypeId) { this.subProjectSubProjectTypeId = subProjectSubProjectTypeId; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public String getSubProjectComment() { return subProjectComment; }
	public void setSubProjectComment(String subProjectComment) { this.subProjectComment = subProjectComment; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public void setSubProjectObjectListId(Long subProjectObjectListId) { this.subProjectObjectListId = subProjectObjectListId; }
	public void setSubProjectDocumentListId(Long subProjectDocumentListId) { this.subProjectDocumentListId = subProjectDocumentListId; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public Boolean getSubProjectInvalidated() { return subProjectInvalidated; }
	/**
	 * The is-form returns a Boolean wrapper, not a primitive, so like the get-form it yields null
	 * when the flag was never set.
	 */
	public Boolean isSubProjectInvalidated() { return subProjectInvalidated; }
	public void setSubProjectInvalidated(Boolean subProjectInvalidated) { this.subProjectInvalidated = subProjectInvalidated; }
	public Boolean getSubProjectWithAdditionalRoleTypes() { return subProjectWithAdditionalRoleTypes; }
	public Boolean isSubProjectWithAdditionalRoleTypes() { return subProjectWithAdditionalRoleTypes; }
	public void setSubProjectWithAdditionalRoleTypes(Boolean subProjectWithAdditionalRoleTypes) { this.subProjectWithAdditionalRoleTypes = subProjectWithAdditionalRoleTypes; }
	public Long getSubProjectAsBuiltReference() { return subProjectAsBuiltReference; }
	public void setSubProjectAsBuiltReference(Long subProjectAsBuiltReference) { this.subProjectAsBuiltReference = subProjectAsBuiltReference; }
	public Boolean getSubProjectReadOnly() { return subProjectReadOnly; }
	public Boolean isSubProjectReadOnly() { return subProjectReadOnly; }
	public void setSubProjectReadOnly(Boolean subProjectReadOnly) { this.subProjectReadOnly = subProjectReadOnly; }
	public void setSubProjectCreated(Double subProjectCreated) { this.subProjectCreated = subProjectCreated; }
	public Long getSubProjectTypeId() { return subProjectTypeId; }
	public void setSubProjectTypeId(Long subProjectTypeId) { this.subProjectTypeId = subProjectTypeId; }
	public void setSubProjectTypeNetworkId(Long subProjectTypeNetworkId) { this.subProjectTypeNetworkId = subProjectTypeNetworkId; }
	public void setSubProjectTypeCode(String subProjectTypeCode) { this.subProjectTypeCode = subProjectTypeCode; }
	public void setSubProjectTypeName(String subProjectTypeName) { this.subProjectTypeName = subProjectTypeName; }
	public void setSubProjectTypeComment(String subProjectTypeComment) { this.subProjectTypeComment = subProjectTypeComment; }
	public void setSubProjectTypeMasterDataSetId(Long subProjectTypeMasterDataSetId) { this.subProjectTypeMasterDataSetId = subProjectTypeMasterDataSetId; }
	public Boolean getSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public Boolean isSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public void setSubProjectTypeIsAsBuiltType(Boolean subProjectTypeIsAsBuiltType) { this.subProjectTypeIsAsBuiltType = subProjectTypeIsAsBuiltType; }
	/**
	 * Copies all fourteen subProject fields into a new SubProject; the type group is untouched, so
	 * values such as subProjectTypeName never reach the SubProject.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setProjectId(subProjectProjectId);
		d.setSubProjectTypeId(subProjectSubProjectTypeId);
		d.setName(subProjectName);
		d.setComment(subProjectComment);
		d.setCode(subProjectCode);
		d.setObjectListId(subProjectObjectListId);
		d.setDocumentListId(subProjectDocumentListId);
		d.setNumber(subProjectNumber);
		// The three Boolean flags are passed as wrappers, so a flag that was never set reaches the
		// SubProject setter as null.
		d.setInvalidated(subProjectInvalidated);
		d.setWithAdditionalRoleTypes(subProjectWithAdditionalRoleTypes);
		d.setAsBuiltReference(subProjectAsBuiltReference);
		d.setReadOnly(subProjectReadOnly);
		d.setCreated(subProjectCreated);
		return d;
	}
	/**
	 * Copies all seven subProjectType fields into a new SubProjectType per call, with the as-built
	 * flag going through setIsAsBuiltType.
	 */
	public SubProjectType getSubProjectType() {
		SubProjectType d = new SubProjectType();
		d.setId(subProjectTypeId);
		d.setNetworkId(subProjectTypeNetworkId);
		d.setCode(subProjectTypeCode);
		d.setName(subProjectTypeName);
		d.setComment(subProjectTypeComment);
		d.setMasterDataSetId(subProjectTypeMasterDataSetId);
		d.setIsAsBuiltType(subProjectTypeIsAsBuiltType);
		return d;
	}
}
