package at.cdes.api.compositeDto;

public class PlanningNotificationOrderSearchInfo {

	public <H6T> H6T getProjectIdToProject() { return null; } // H6UNKNOWN
}
