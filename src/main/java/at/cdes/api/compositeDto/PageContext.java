/*
 * Collects the per-page state a view needs. This covers the current person, organisation person,
 * organisation, network, project, and sub-project with its type. It also holds the project's
 * holidays and its allowed actions keyed by string, a locale string, a grid cell limit, a bundle
 * version string, and flags for an expired password and an expired user policy. A separate network
 * and project pair is kept for planning notifications.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import java.util.List;
import java.util.Map;

public class PageContext {

	/**
	 * Keyed by String, with each key mapping to one ActionInfo, so a duplicate key keeps only the
	 * last value put.
	 */
	private Map<String,ActionInfo> actionsAllowedForProject;
	private String cdesDojoImplBundleVersion;
	/**
	 * Boxed Long, so it is null when no limit has been set.
	 */
	private Long gridCellLimit;
	private Network network;
	private Organisation organisation;
	private OrganisationPerson organisationPerson;
	/**
	 * Primitive flag, so it is false unless it is set; the same holds for userPolicyExpired.
	 */
	private boolean passwordExpired;
	private Person person;
	private String personVariablesUserLocale;
	/**
	 * Kept apart from network and project, so planning notification data can refer to a different
	 * network or project than the current page.
	 */
	private Network planningNotificationNetwork;
	private Project planningNotificationProject;
	private Project project;
	private List<ProjectHoliday> projectHolidays;
	private SubProject subProject;
	private SubProjectType subProjectType;
	private boolean userPolicyExpired;

	public void setActionsAllowedForProject(Map<String,ActionInfo> actionsAllowedForProject) { this.actionsAllowedForProject = actionsAllowedForProject; }
	public void setCdesDojoImplBundleVersion(String cdesDojoImplBundleVersion) { this.cdesDojoImplBundleVersion = cdesDojoImplBundleVersion; }
	public void setGridCellLimit(Long gridCellLimit) { this.gridCellLimit = gridCellLimit; }
	public Network getNetwork() { return network; }
	public void setNetwork(Network network) { this.network = network; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public void setPasswordExpired(boolean passwordExpired) { this.passwordExpired = passwordExpired; }
	public void setPerson(Person person) { this.person = person; }
	public void setPersonVariablesUserLocale(String personVariablesUserLocale) { this.personVariablesUserLocale = personVariablesUserLocale; }
	public Network getPlanningNotificationNetwork() { return planningNotificationNetwork; }
	public void setPlanningNotificationNetwork(Network planningNotificationNetwork) { this.planningNotificationNetwork = planningNotificationNetwork; }
	public void setPlanningNotificationProject(Project planningNotificationProject) { this.planningNotificationProject = planningNotificationProject; }
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	public void setProjectHolidays(List<ProjectHoliday> projectHolidays) { this.projectHolidays = projectHolidays; }
	public void setSubProject(SubProject subProject) { this.subProject = subProject; }
	public void setSubProjectType(SubProjectType subProjectType) { this.subProjectType = subProjectType; }
	public void setUserPolicyExpired(boolean userPolicyExpired) { this.userPolicyExpired = userPolicyExpired; }
}
