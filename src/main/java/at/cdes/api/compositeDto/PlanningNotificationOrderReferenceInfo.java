package at.cdes.api.compositeDto;

import at.cdes.api.dto.Project;
import java.util.List;

public class PlanningNotificationOrderReferenceInfo {

	private List<Project> projects;

	public <H6T> H6T getPlanningNotificationOrder() { return null; } // H6UNKNOWN
	public List<Project> getProjects() { return projects; }
}
