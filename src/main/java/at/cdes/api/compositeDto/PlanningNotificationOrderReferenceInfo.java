package at.cdes.api.compositeDto;

public class PlanningNotificationOrderReferenceInfo {

	public <H6T> H6T getPlanningNotificationOrder() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjects() { return null; } // H6UNKNOWN
}
