/*
 * Supplies project-search options grouped by id: the networks, maps from network id to projects
 * and to ProjectSearchJoin leader rows, and a map from project id to its sub-projects. Successive
 * map lookups can narrow the options from network to project to sub-project.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ProjectSearchJoin;
import java.util.List;
import java.util.Map;

public class ProjectPageSearchInfo {

	private List<Network> networks;
	private Map<Long,List<ProjectSearchJoin>> projectLeadersByNetwork;
	private Map<Long,List<Project>> projectsByNetwork;
	/**
	 * Keyed by project id, not network id.
	 */
	private Map<Long,List<SubProject>> subProjectsByProject;

	public void setNetworks(List<Network> networks) { this.networks = networks; }
	public void setProjectLeadersByNetwork(Map<Long,List<ProjectSearchJoin>> projectLeadersByNetwork) { this.projectLeadersByNetwork = projectLeadersByNetwork; }
	public void setProjectsByNetwork(Map<Long,List<Project>> projectsByNetwork) { this.projectsByNetwork = projectsByNetwork; }
	public void setSubProjectsByProject(Map<Long,List<SubProject>> subProjectsByProject) { this.subProjectsByProject = subProjectsByProject; }
}
