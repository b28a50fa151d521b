package at.cdes.api.project.compositeDto;

import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import at.cdes.api.voc.ProjectStatus;
import java.util.List;

public class ProjectInfo {

	private boolean isProjectAdmin;
	private Long networkId;
	private String networkName;
	private String projectCode;
	private Double projectCreated;
	private Long projectId;
	private List<OrganisationPersonInfo> projectLeaderInfos;
	private String projectName;
	private String projectRouteName;
	private ProjectStatus projectStatus;
	private List<SubProjectInfo> subProjects;

	public void setIsProjectAdmin(boolean isProjectAdmin) { this.isProjectAdmin = isProjectAdmin; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public <H6T> H6T getProjectAccess() { return null; } // H6UNKNOWN
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public void setProjectCreated(Double projectCreated) { this.projectCreated = projectCreated; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public void setProjectLeaderInfos(List<OrganisationPersonInfo> projectLeaderInfos) { this.projectLeaderInfos = projectLeaderInfos; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public ProjectStatus getProjectStatus() { return projectStatus; }
	public void setSubProjects(List<SubProjectInfo> subProjects) { this.subProjects = subProjects; }
}
