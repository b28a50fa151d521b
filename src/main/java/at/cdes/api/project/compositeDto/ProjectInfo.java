package at.cdes.api.project.compositeDto;

import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import java.util.List;

public class ProjectInfo {

	private boolean isProjectAdmin;
	private Long networkId;
	private Long projectId;
	private List<OrganisationPersonInfo> projectLeaderInfos;
	private List<SubProjectInfo> subProjects;

	public void setIsProjectAdmin(boolean isProjectAdmin) { this.isProjectAdmin = isProjectAdmin; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public <H6T> H6T getProjectAccess() { return null; } // H6UNKNOWN
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public void setProjectLeaderInfos(List<OrganisationPersonInfo> projectLeaderInfos) { this.projectLeaderInfos = projectLeaderInfos; }
	public <H6T> H6T getProjectStatus() { return null; } // H6UNKNOWN
	public void setSubProjects(List<SubProjectInfo> subProjects) { this.subProjects = subProjects; }
}
