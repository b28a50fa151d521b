/*
 * Carries everything a planning-notification-order search result needs in one object: id-keyed
 * lookup tables for the referenced records, per-project data and project participations. Each
 * field is set separately through its setter. Nothing checks that the maps agree with one another
 * or hold the same project ids. Of all the fields, only the project map has a getter, so Java
 * callers can read back just that table.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlanningNotificationOrderSearchInfo {

	/**
	 * Each idTo map turns a record id found in a search row into the full record, so a row can
	 * carry bare ids and the caller resolves them here. A missing key means that record was not
	 * loaded.
	 */
	private Map<Long,PersonInCharge> idToPersonInCharge;
	private Map<Long,SiteType> idToSiteType;
	private Map<Long,StatutoryDuty> idToStatutoryDuty;
	private Map<Long,SubjectArea> idToSubjectArea;
	private Map<Long,PlanningNotificationOrderTag> idToTag;
	private Map<Long,WorkflowEntityStatus> idToWorkflowEntityStatus;
	private Map<Long,WorkflowNodeTemplate> idToWorkflowNodeTemplate;
	private List<MetaTag> metaTags;
	/**
	 * Action names granted per project id, held as a set so each action appears at most once for a
	 * project.
	 */
	private Map<Long,Set<String>> projectIdToAllowedActions;
	/**
	 * A separate map from the one holding all projects. A project id present here but absent
	 * there, or the reverse, is not checked.
	 */
	private Map<Long,Project> projectIdToEditableProject;
	/**
	 * Groups the planning notifications by the id of their project. A project without
	 * notifications may simply have no key.
	 */
	private Map<Long,List<PlanningNotification>> projectIdToPlanningNotifications;
	private Map<Long,Project> projectIdToProject;
	private Map<Long,ProjectConfig> projectIdToProjectConfig;
	/**
	 * The same kind of participation rows as the flat list below, here grouped by project id. Both
	 * are set on their own, and nothing keeps them consistent.
	 */
	private Map<Long,List<ProjectParticipationJoin>> projectIdToProjectParticipationJoins;
	private List<ProjectParticipationJoin> projectParticipationJoins;

	public void setIdToPersonInCharge(Map<Long,PersonInCharge> idToPersonInCharge) { this.idToPersonInCharge = idToPersonInCharge; }
	public void setIdToSiteType(Map<Long,SiteType> idToSiteType) { this.idToSiteType = idToSiteType; }
	public void setIdToStatutoryDuty(Map<Long,StatutoryDuty> idToStatutoryDuty) { this.idToStatutoryDuty = idToStatutoryDuty; }
	public void setIdToSubjectArea(Map<Long,SubjectArea> idToSubjectArea) { this.idToSubjectArea = idToSubjectArea; }
	public void setIdToTag(Map<Long,PlanningNotificationOrderTag> idToTag) { this.idToTag = idToTag; }
	public void setIdToWorkflowEntityStatus(Map<Long,WorkflowEntityStatus> idToWorkflowEntityStatus) { this.idToWorkflowEntityStatus = idToWorkflowEntityStatus; }
	public void setIdToWorkflowNodeTemplate(Map<Long,WorkflowNodeTemplate> idToWorkflowNodeTemplate) { this.idToWorkflowNodeTemplate = idToWorkflowNodeTemplate; }
	public void setMetaTags(List<MetaTag> metaTags) { this.metaTags = metaTags; }
	public void setProjectIdToAllowedActions(Map<Long,Set<String>> projectIdToAllowedActions) { this.projectIdToAllowedActions = projectIdToAllowedActions; }
	public void setProjectIdToEditableProject(Map<Long,Project> projectIdToEditableProject) { this.projectIdToEditableProject = projectIdToEditableProject; }
	public void setProjectIdToPlanningNotifications(Map<Long,List<PlanningNotification>> projectIdToPlanningNotifications) { this.projectIdToPlanningNotifications = projectIdToPlanningNotifications; }
	/**
	 * The only getter in this class, giving callers the project table keyed by project id.
	 */
	public Map<Long,Project> getProjectIdToProject() { return projectIdToProject; }
	public void setProjectIdToProject(Map<Long,Project> projectIdToProject) { this.projectIdToProject = projectIdToProject; }
	public void setProjectIdToProjectConfig(Map<Long,ProjectConfig> projectIdToProjectConfig) { this.projectIdToProjectConfig = projectIdToProjectConfig; }
	public void setProjectIdToProjectParticipationJoins(Map<Long,List<ProjectParticipationJoin>> projectIdToProjectParticipationJoins) { this.projectIdToProjectParticipationJoins = projectIdToProjectParticipationJoins; }
	public void setProjectParticipationJoins(List<ProjectParticipationJoin> projectParticipationJoins) { this.projectParticipationJoins = projectParticipationJoins; }
}
