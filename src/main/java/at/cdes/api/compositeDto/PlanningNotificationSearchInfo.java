/*
 * Bundles the result of a planning notification search: the meta tags, plus per-project tables of
 * allowed actions, notifications and project records, each keyed by project id and set separately.
 * Nothing here checks that the three maps cover the same project ids.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.Project;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationSearchInfo {

	private List<MetaTag> metaTags;
	/**
	 * A set per project id, so a project grants each action name at most once.
	 */
	private Map<Long,Set<String>> projectIdToAllowedActions;
	private Map<Long,List<PlanningNotification>> projectIdToPlanningNotifications;
	private Map<Long,Project> projectIdToProject;

	public void setMetaTags(List<MetaTag> metaTags) { this.metaTags = metaTags; }
	public void setProjectIdToAllowedActions(Map<Long,Set<String>> projectIdToAllowedActions) { this.projectIdToAllowedActions = projectIdToAllowedActions; }
	public void setProjectIdToPlanningNotifications(Map<Long,List<PlanningNotification>> projectIdToPlanningNotifications) { this.projectIdToPlanningNotifications = projectIdToPlanningNotifications; }
	public void setProjectIdToProject(Map<Long,Project> projectIdToProject) { this.projectIdToProject = projectIdToProject; }
}
