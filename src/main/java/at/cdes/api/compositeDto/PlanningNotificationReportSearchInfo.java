package at.cdes.api.compositeDto;

public class PlanningNotificationReportSearchInfo {

	private <null> hasProjects;

	public void setHasProjects(<null> hasProjects) { this.hasProjects = hasProjects; }
}
