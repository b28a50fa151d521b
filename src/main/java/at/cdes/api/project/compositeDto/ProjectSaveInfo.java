/*
 * Carries a project save: the Project, its holidays, realms, object-planner definition and
 * position definitions, and the leader's organisation-person id, all read through getters.
 * notDeletableRealmIds and project have setters.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.Realm;
import java.io.Serializable;
import java.util.List;

public class ProjectSaveInfo {

	private List<Long> notDeletableRealmIds;
	private ObjectPlannerDefinition objectPlannerDefinition;
	private List<ObjectPlannerPositionDefinition> positionDefinitions;
	private Project project;
	private List<ProjectHoliday> projectHolidays;
	/**
	 * Typed Serializable, not Long, so any serializable value is accepted, and readers must check
	 * or cast it before using it as an id.
	 */
	private Serializable projectLeaderOrganisationPersonId;
	private List<Realm> realms;

	public void setNotDeletableRealmIds(List<Long> notDeletableRealmIds) { this.notDeletableRealmIds = notDeletableRealmIds; }
	public ObjectPlannerDefinition getObjectPlannerDefinition() { return objectPlannerDefinition; }
	public List<ObjectPlannerPositionDefinition> getPositionDefinitions() { return positionDefinitions; }
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	public List<ProjectHoliday> getProjectHolidays() { return projectHolidays; }
	public Serializable getProjectLeaderOrganisationPersonId() { return projectLeaderOrganisationPersonId; }
	public List<Realm> getRealms() { return realms; }
}
