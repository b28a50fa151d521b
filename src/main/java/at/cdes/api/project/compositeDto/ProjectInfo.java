/*
 * Summarises one project: its identity (id, name, code, route name), network, status, access,
 * creation value, creator, leaders and SubProjectInfo entries, plus may* permission flags and has*
 * content flags. The primitive flags default to false unless set, while boxed and reference fields
 * start null. Only networkId, projectAccess, projectId and projectStatus can be read back through
 * getters here.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.Person;
import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.project.ProjectAccess;
import java.util.List;

public class ProjectInfo {

	private Person creator;
	/**
	 * hasAsBuiltDocuments and hasAsBuiltSubProject are independent flags; each SubProjectInfo also
	 * has its own isAsBuiltType, and this class does not reconcile them.
	 */
	private boolean hasAsBuiltDocuments;
	private boolean hasAsBuiltSubProject;
	/**
	 * isProjectAdmin is a plain flag; nothing here links it to the may* flags, so each permission
	 * must be set on its own.
	 */
	private boolean isProjectAdmin;
	/**
	 * The sub-project permissions (add, delete, edit, read-write) are separate from the
	 * project-level ones, and none is derived from another in this class.
	 */
	private boolean mayAddSubProject;
	private boolean mayChangeAccess;
	private boolean mayDeleteProject;
	private boolean mayDeleteSubProject;
	private boolean mayEditProject;
	private boolean mayEditSubProject;
	private boolean mayMakeProjectAdmin;
	private boolean mayOpenDocumentList;
	private boolean mayOpenObjectList;
	private boolean mayOpenPlanDeliverCatalogue;
	private boolean mayOpenReviewCycleInstancesOverview;
	private boolean mayReadWriteSubProject;
	private boolean mayShowParticipations;
	private boolean mayShowProject;
	/**
	 * networkId and networkName are set separately, so nothing here keeps them in step.
	 */
	private Long networkId;
	private String networkName;
	private ProjectAccess projectAccess;
	private String projectCode;
	/**
	 * A boxed Double, which may be null when unset.
	 */
	private Double projectCreated;
	private Long projectId;
	/**
	 * The leader list is stored by reference as passed; null and an empty list are distinct
	 * states.
	 */
	private List<OrganisationPersonInfo> projectLeaderInfos;
	/**
	 * projectName, projectCode and projectRouteName are three separate strings; none is computed
	 * from another here.
	 */
	private String projectName;
	private String projectRouteName;
	private ProjectStatus projectStatus;
	/**
	 * Holds SubProjectInfo entries, each of which carries its own projectId; nothing here checks
	 * that it equals this projectId.
	 */
	private List<SubProjectInfo> subProjects;

	public void setCreator(Person creator) { this.creator = creator; }
	public void setHasAsBuiltDocuments(boolean hasAsBuiltDocuments) { this.hasAsBuiltDocuments = hasAsBuiltDocuments; }
	public void setHasAsBuiltSubProject(boolean hasAsBuiltSubProject) { this.hasAsBuiltSubProject = hasAsBuiltSubProject; }
	public void setIsProjectAdmin(boolean isProjectAdmin) { this.isProjectAdmin = isProjectAdmin; }
	public void setMayAddSubProject(boolean mayAddSubProject) { this.mayAddSubProject = mayAddSubProject; }
	public void setMayChangeAccess(boolean mayChangeAccess) { this.mayChangeAccess = mayChangeAccess; }
	public void setMayDeleteProject(boolean mayDeleteProject) { this.mayDeleteProject = mayDeleteProject; }
	public void setMayDeleteSubProject(boolean mayDeleteSubProject) { this.mayDeleteSubProject = mayDeleteSubProject; }
	public void setMayEditProject(boolean mayEditProject) { this.mayEditProject = mayEditProject; }
	public void setMayEditSubProject(boolean mayEditSubProject) { this.mayEditSubProject = mayEditSubProject; }
	public void setMayMakeProjectAdmin(boolean mayMakeProjectAdmin) { this.mayMakeProjectAdmin = mayMakeProjectAdmin; }
	public void setMayOpenDocumentList(boolean mayOpenDocumentList) { this.mayOpenDocumentList = mayOpenDocumentList; }
	public void setMayOpenObjectList(boolean mayOpenObjectList) { this.mayOpenObjectList = mayOpenObjectList; }
	public void setMayOpenPlanDeliverCatalogue(boolean mayOpenPlanDeliverCatalogue) { this.mayOpenPlanDeliverCatalogue = mayOpenPlanDeliverCatalogue; }
	public void setMayOpenReviewCycleInstancesOverview(boolean mayOpenReviewCycleInstancesOverview) { this.mayOpenReviewCycleInstancesOverview = mayOpenReviewCycleInstancesOverview; }
	public void setMayReadWriteSubProject(boolean mayReadWriteSubProject) { this.mayReadWriteSubProject = mayReadWriteSubProject; }
	public void setMayShowParticipations(boolean mayShowParticipations) { this.mayShowParticipations = mayShowParticipations; }
	public void setMayShowProject(boolean mayShowProject) { this.mayShowProject = mayShowProject; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public ProjectAccess getProjectAccess() { return projectAccess; }
	public void setProjectAccess(ProjectAccess projectAccess) { this.projectAccess = projectAccess; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public void setProjectCreated(Double projectCreated) { this.projectCreated = projectCreated; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public void setProjectLeaderInfos(List<OrganisationPersonInfo> projectLeaderInfos) { this.projectLeaderInfos = projectLeaderInfos; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public ProjectStatus getProjectStatus() { return projectStatus; }
	public void setProjectStatus(ProjectStatus projectStatus) { this.projectStatus = projectStatus; }
	public void setSubProjects(List<SubProjectInfo> subProjects) { this.subProjects = subProjects; }
}
