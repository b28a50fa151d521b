/*
 * Holds one flat set of network, object, object planner, project, country, sub-project and
 * sub-project type values, each field prefixed by the group it belongs to, and turns two of those
 * groups back into nested objects. Callers fill it through the setters in any order. They then
 * read single values through the getters, or call getNetwork and getProject, which build a new
 * Network or Project from whatever the matching fields hold at that moment. No field is checked or
 * defaulted, so every value, flags and numbers included, can be null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Project;

/**
 * All fields are boxed wrapper types, so an absent value stays null instead of turning into zero
 * or false, and a new instance starts with every field null.
 */
public class ContextJoin {

	/**
	 * networkId and networkName are the only inputs to getNetwork.
	 */
	private Long networkId;
	private String networkName;
	/**
	 * The object and object planner fields below have no builder method in this class and are
	 * reached only through their own getters.
	 */
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	/**
	 * projectId through projectObjectCodeWithObjectTypeOnly feed getProject; the two country
	 * fields that follow them are not copied into the Project.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private String projectComment;
	private String projectStretchName;
	/**
	 * The stretch kilometre bounds are stored as given; nothing here checks that either is present
	 * or that the from value is below the to value.
	 */
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	private Long projectLocalisationId;
	private Integer projectStatus;
	private Integer projectAccess;
	private Boolean projectUsePDCStartDateForTasks;
	private Boolean projectObjectCodeWithObjectTypeOnly;
	private Long projectCountryId;
	private String projectCountryCode2;
	/**
	 * The sub-project and sub-project type fields are exposed one by one; no method here groups
	 * them into an object.
	 */
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	private Integer subProjectNumber;
	private Long subProjectObjectListId;
	private Long subProjectSubProjectTypeId;
	private Long subProjectAsBuiltReference;
	private Boolean subProjectReadOnly;
	private Long subProjectTypeId;
	private String subProjectTypeCode;
	private String subProjectTypeName;
	private Boolean subProjectTypeIsAsBuiltType;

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
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public String getProjectStretchName() { return projectStretchName; }
	public void setProjectStretchName(String projectStretchName) { this.projectStretchName = projectStretchName; }
	public Double getProjectStretchKmFrom() { return projectStretchKmFrom; }
	public void setProjectStretchKmFrom(Double projectStretchKmFrom) { this.projectStretchKmFrom = projectStretchKmFrom; }
	public Double getProjectStretchKmTo() { return projectStretchKmTo; }
	public void setProjectStretchKmTo(Double projectStretchKmTo) { this.projectStretchKmTo = projectStretchKmTo; }
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public Integer getProjectStatus() { return projectStatus; }
	public void setProjectStatus(Integer projectStatus) { this.projectStatus = projectStatus; }
	public Integer getProjectAccess() { return projectAccess; }
	public void setProjectAccess(Integer projectAccess) { this.projectAccess = projectAccess; }
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	/**
	 * This is-prefixed getter returns a Boolean wrapper, not a primitive, so a caller that unboxes
	 * it in a condition gets a NullPointerException when the flag was never set.
	 */
	public Boolean isProjectObjectCodeWithObjectTypeOnly() { return projectObjectCodeWithObjectTypeOnly; }
	public void setProjectObjectCodeWithObjectTypeOnly(Boolean projectObjectCodeWithObjectTypeOnly) { this.projectObjectCodeWithObjectTypeOnly = projectObjectCodeWithObjectTypeOnly; }
	public void setProjectCountryId(Long projectCountryId) { this.projectCountryId = projectCountryId; }
	public String getProjectCountryCode2() { return projectCountryCode2; }
	public void setProjectCountryCode2(String projectCountryCode2) { this.projectCountryCode2 = projectCountryCode2; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	public void setSubProjectObjectListId(Long subProjectObjectListId) { this.subProjectObjectListId = subProjectObjectListId; }
	public void setSubProjectSubProjectTypeId(Long subProjectSubProjectTypeId) { this.subProjectSubProjectTypeId = subProjectSubProjectTypeId; }
	public Long getSubProjectAsBuiltReference() { return subProjectAsBuiltReference; }
	public void setSubProjectAsBuiltReference(Long subProjectAsBuiltReference) { this.subProjectAsBuiltReference = subProjectAsBuiltReference; }
	/**
	 * getSubProjectReadOnly and isSubProjectReadOnly read the same field and always return the
	 * same value, with the same null behaviour when unboxed.
	 */
	public Boolean getSubProjectReadOnly() { return subProjectReadOnly; }
	public Boolean isSubProjectReadOnly() { return subProjectReadOnly; }
	public void setSubProjectReadOnly(Boolean subProjectReadOnly) { this.subProjectReadOnly = subProjectReadOnly; }
	public Long getSubProjectTypeId() { return subProjectTypeId; }
	public void setSubProjectTypeId(Long subProjectTypeId) { this.subProjectTypeId = subProjectTypeId; }
	public void setSubProjectTypeCode(String subProjectTypeCode) { this.subProjectTypeCode = subProjectTypeCode; }
	public void setSubProjectTypeName(String subProjectTypeName) { this.subProjectTypeName = subProjectTypeName; }
	public Boolean getSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public Boolean isSubProjectTypeIsAsBuiltType() { return subProjectTypeIsAsBuiltType; }
	public void setSubProjectTypeIsAsBuiltType(Boolean subProjectTypeIsAsBuiltType) { this.subProjectTypeIsAsBuiltType = subProjectTypeIsAsBuiltType; }
	/**
	 * Builds a fresh Network on every call from networkId and networkName only. It never returns
	 * null, even when both fields are null, so a null check on the result cannot show whether a
	 * network was set. Because the values are read at call time, later setter calls on the join do
	 * not reach an already returned Network.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		return d;
	}
	/**
	 * Copies the twelve project fields, from projectId to projectObjectCodeWithObjectTypeOnly,
	 * into a new Project on each call; the country fields and every other group are left out. Like
	 * getNetwork, it returns an object even when all copied values are null, and two calls give
	 * two distinct instances.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setComment(projectComment);
		d.setStretchName(projectStretchName);
		d.setStretchKmFrom(projectStretchKmFrom);
		d.setStretchKmTo(projectStretchKmTo);
		d.setLocalisationId(projectLocalisationId);
		d.setStatus(projectStatus);
		d.setAccess(projectAccess);
		d.setUsePDCStartDateForTasks(projectUsePDCStartDateForTasks);
		d.setObjectCodeWithObjectTypeOnly(projectObjectCodeWithObjectTypeOnly);
		return d;
	}
}
