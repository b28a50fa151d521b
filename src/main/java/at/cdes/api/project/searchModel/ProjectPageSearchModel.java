/*
 * Filter criteria for a project page query, read through getters: network, project, leader and
 * sub-project each as both an id and a String, plus a list of ProjectStatus values.
 */
package at.cdes.api.project.searchModel;

import at.cdes.api.voc.ProjectStatus;
import java.util.List;

public class ProjectPageSearchModel {

	private Long networkId;
	private String networkString;
	private Long projectId;
	private Long projectLeaderPersonId;
	private String projectLeaderString;
	private String projectString;
	/**
	 * A list, so several statuses can be given at once; null and an empty list are distinct.
	 */
	private List<ProjectStatus> status;
	private Long subProjectId;
	private String subProjectString;

	public Long getNetworkId() { return networkId; }
	public String getNetworkString() { return networkString; }
	public Long getProjectId() { return projectId; }
	public Long getProjectLeaderPersonId() { return projectLeaderPersonId; }
	public String getProjectLeaderString() { return projectLeaderString; }
	public String getProjectString() { return projectString; }
	public List<ProjectStatus> getStatus() { return status; }
	public Long getSubProjectId() { return subProjectId; }
	public String getSubProjectString() { return subProjectString; }
}
