package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.Project;
import java.util.List;

public class ProjectSaveInfo {

	private List<Long> notDeletableRealmIds;
	private Project project;

	public void setNotDeletableRealmIds(List<Long> notDeletableRealmIds) { this.notDeletableRealmIds = notDeletableRealmIds; }
	public <H6T> H6T getObjectPlannerDefinition() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionDefinitions() { return null; } // H6UNKNOWN
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	public <H6T> H6T getProjectHolidays() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectLeaderOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealms() { return null; } // H6UNKNOWN
}
