/*
 * Holds one flat record that spans a network, project, sub-project, object-list release, object
 * release, planner definition, position definition, planner release and released review-cycle
 * instance, and rebuilds seven of these as separate objects from the dto package. Each of those
 * methods creates a new instance from only its own prefixed fields. Callers fill the fields
 * through setters first; a method called before that passes null for any field not yet set. Link
 * fields such as projectNetworkId or objectReleaseObjectListReleaseId are kept apart from the ids
 * they refer to and are never compared with them.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.SubProject;

/**
 * No constructor is declared, so a new instance has all twenty-nine fields null.
 */
public class ObjectPlannerPositionReleaseChainJoin {

	private Long networkId;
	private String networkName;
	private Long objectListReleaseId;
	private Long objectListReleaseSubProjectId;
	private Long objectPlannerDefinitionId;
	private String objectPlannerDefinitionName;
	private Long objectPlannerDefinitionProjectId;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	private Long objectPlannerReleaseId;
	private String objectPlannerReleaseCode;
	private String objectPlannerReleaseArea;
	/**
	 * objectPlannerReleaseObjectId has only a setter and reaches callers only through
	 * getObjectPlannerRelease.
	 */
	private Long objectPlannerReleaseObjectId;
	private Long objectPlannerReleaseReviewCycleInstanceId;
	private Long objectReleaseId;
	private String objectReleaseCode;
	private String objectReleaseName;
	private Long objectReleaseObjectListReleaseId;
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * getProject passes projectNetworkId as the project's network id. It is separate from
	 * networkId, which only getNetwork uses, so one instance may carry two different network ids.
	 */
	private Long projectNetworkId;
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;
	/**
	 * subProjectProjectId, not projectId, becomes the SubProject's project id in getSubProject.
	 */
	private Long subProjectProjectId;
	private Integer subProjectNumber;

	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getObjectListReleaseId() { return objectListReleaseId; }
	public void setObjectListReleaseId(Long objectListReleaseId) { this.objectListReleaseId = objectListReleaseId; }
	public void setObjectListReleaseSubProjectId(Long objectListReleaseSubProjectId) { this.objectListReleaseSubProjectId = objectListReleaseSubProjectId; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionName(String objectPlannerDefinitionName) { this.objectPlannerDefinitionName = objectPlannerDefinitionName; }
	public Long getObjectPlannerDefinitionProjectId() { return objectPlannerDefinitionProjectId; }
	public void setObjectPlannerDefinitionProjectId(Long objectPlannerDefinitionProjectId) { this.objectPlannerDefinitionProjectId = objectPlannerDefinitionProjectId; }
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
	public void setObjectPlannerReleaseObjectId(Long objectPlannerReleaseObjectId) { this.objectPlannerReleaseObjectId = objectPlannerReleaseObjectId; }
	public Long getObjectPlannerReleaseReviewCycleInstanceId() { return objectPlannerReleaseReviewCycleInstanceId; }
	public void setObjectPlannerReleaseReviewCycleInstanceId(Long objectPlannerReleaseReviewCycleInstanceId) { this.objectPlannerReleaseReviewCycleInstanceId = objectPlannerReleaseReviewCycleInstanceId; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public void setObjectReleaseId(Long objectReleaseId) { this.objectReleaseId = objectReleaseId; }
	public String getObjectReleaseCode() { return objectReleaseCode; }
	public void setObjectReleaseCode(String objectReleaseCode) { this.objectReleaseCode = objectReleaseCode; }
	public String getObjectReleaseName() { return objectReleaseName; }
	public void setObjectReleaseName(String objectReleaseName) { this.objectReleaseName = objectReleaseName; }
	public void setObjectReleaseObjectListReleaseId(Long objectReleaseObjectListReleaseId) { this.objectReleaseObjectListReleaseId = objectReleaseObjectListReleaseId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public void setProjectNetworkId(Long projectNetworkId) { this.projectNetworkId = projectNetworkId; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public void setReviewCycleInstanceReleasedId(Long reviewCycleInstanceReleasedId) { this.reviewCycleInstanceReleasedId = reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public void setReviewCycleInstanceReleasedName(String reviewCycleInstanceReleasedName) { this.reviewCycleInstanceReleasedName = reviewCycleInstanceReleasedName; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	public void setSubProjectProjectId(Long subProjectProjectId) { this.subProjectProjectId = subProjectProjectId; }
	public Integer getSubProjectNumber() { return subProjectNumber; }
	public void setSubProjectNumber(Integer subProjectNumber) { this.subProjectNumber = subProjectNumber; }
	/**
	 * Builds a new Network from networkId and networkName only. Each call returns a distinct
	 * object, and edits to it do not reach back into this instance.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		return d;
	}
	/**
	 * Uses only the position definition id and name; objectPlannerDefinitionId is not passed into
	 * the result.
	 */
	public ObjectPlannerPositionDefinition getObjectPlannerPositionDefinition() {
		ObjectPlannerPositionDefinition d = new ObjectPlannerPositionDefinition();
		d.setId(objectPlannerPositionDefinitionId);
		d.setName(objectPlannerPositionDefinitionName);
		return d;
	}
	/**
	 * Copies the five planner-release fields into a new ObjectPlannerRelease. For example, id 7, a
	 * code and an area string, object id 11 and review-cycle instance id 5 give setId(7), setCode,
	 * setArea, setObjectId(11) and setReviewCycleInstanceId(5), in that order. The review-cycle
	 * instance id comes from objectPlannerReleaseReviewCycleInstanceId, not from
	 * reviewCycleInstanceReleasedId.
	 */
	public ObjectPlannerRelease getObjectPlannerRelease() {
		ObjectPlannerRelease d = new ObjectPlannerRelease();
		d.setId(objectPlannerReleaseId);
		d.setCode(objectPlannerReleaseCode);
		d.setArea(objectPlannerReleaseArea);
		d.setObjectId(objectPlannerReleaseObjectId);
		d.setReviewCycleInstanceId(objectPlannerReleaseReviewCycleInstanceId);
		return d;
	}
	/**
	 * The object-list release id in the result comes from objectReleaseObjectListReleaseId;
	 * objectListReleaseId is a separate field and is not consulted.
	 */
	public ObjectRelease getObjectRelease() {
		ObjectRelease d = new ObjectRelease();
		d.setId(objectReleaseId);
		d.setCode(objectReleaseCode);
		d.setName(objectReleaseName);
		d.setObjectListReleaseId(objectReleaseObjectListReleaseId);
		return d;
	}
	/**
	 * Sets id, code, name and network id on a new Project; the network id passed is
	 * projectNetworkId rather than networkId.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setNetworkId(projectNetworkId);
		return d;
	}
	/**
	 * Builds a new ReviewCycleInstanceReleased from the released id and name, and passes a null
	 * field on as null.
	 */
	public ReviewCycleInstanceReleased getReviewCycleInstanceReleased() {
		ReviewCycleInstanceReleased d = new ReviewCycleInstanceReleased();
		d.setId(reviewCycleInstanceReleasedId);
		d.setName(reviewCycleInstanceReleasedName);
		return d;
	}
	/**
	 * subProjectNumber is passed as an Integer, so an unset number reaches setNumber as null, and
	 * the project id comes from subProjectProjectId.
	 */
	public SubProject getSubProject() {
		SubProject d = new SubProject();
		d.setId(subProjectId);
		d.setCode(subProjectCode);
		d.setName(subProjectName);
		d.setProjectId(subProjectProjectId);
		d.setNumber(subProjectNumber);
		return d;
	}
}
