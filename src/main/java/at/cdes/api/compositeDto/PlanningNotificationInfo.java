package at.cdes.api.compositeDto;

import java.util.List;

public class PlanningNotificationInfo {

	private List<String> allowedProjectActions;
	private List<Long> removableMetaInformationIds;

	public List<String> getAllowedProjectActions() { return allowedProjectActions; }
	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public <H6T> H6T getMetaTagIdToDateMetaInformations() { return null; } // H6UNKNOWN
	public <H6T> H6T getMetaTagIdToTextMetaInformations() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotification() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjects() { return null; } // H6UNKNOWN
	public List<Long> getRemovableMetaInformationIds() { return removableMetaInformationIds; }
	public void setRemovableMetaInformationIds(List<Long> removableMetaInformationIds) { this.removableMetaInformationIds = removableMetaInformationIds; }
}
