package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import java.util.List;
import java.util.Map;

public class PlanningNotificationInfo {

	private List<String> allowedProjectActions;
	private Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations;
	private PlanningNotification planningNotification;
	private List<Project> projects;
	private List<Long> removableMetaInformationIds;

	public List<String> getAllowedProjectActions() { return allowedProjectActions; }
	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public <H6T> H6T getMetaTagIdToDateMetaInformations() { return null; } // H6UNKNOWN
	public Map<Long, List<PlanningNotificationTextMetaInformation>> getMetaTagIdToTextMetaInformations() { return metaTagIdToTextMetaInformations; }
	public PlanningNotification getPlanningNotification() { return planningNotification; }
	public List<Project> getProjects() { return projects; }
	public List<Long> getRemovableMetaInformationIds() { return removableMetaInformationIds; }
	public void setRemovableMetaInformationIds(List<Long> removableMetaInformationIds) { this.removableMetaInformationIds = removableMetaInformationIds; }
}
