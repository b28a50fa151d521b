/*
 * Gathers a list of projects with the action names allowed per project id and per network id, each
 * set through its own setter. The two action maps use separate keys, so the same action can be
 * granted at one level and not the other.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.Project;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationProjectInfo {

	/**
	 * Keyed by network id rather than project id. The set form keeps each action name at most once
	 * for a network.
	 */
	private Map<Long,Set<String>> networkIdToActions;
	private Map<Long,Set<String>> projectIdToAllowedActions;
	private List<Project> projects;

	public void setNetworkIdToActions(Map<Long,Set<String>> networkIdToActions) { this.networkIdToActions = networkIdToActions; }
	public void setProjectIdToAllowedActions(Map<Long,Set<String>> projectIdToAllowedActions) { this.projectIdToAllowedActions = projectIdToAllowedActions; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
}
