/*
 * Collects what a single planning notification task shows. It joins the task row with the
 * projects, the allowed project actions and one reference info per related order. It also keeps
 * three lists of text meta information: one for the notification, one for the workflow node
 * position and one for the initiator's node position. Everything is filled through setters and
 * read back through getters, except the allowed actions, which have a setter only.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import java.util.List;

public class PlanningNotificationTaskInfo {

	/**
	 * A list of action names, so unlike the set-based maps elsewhere it may hold duplicates and
	 * keeps the order it was given.
	 */
	private List<String> allowedProjectActions;
	/**
	 * Text meta entries attached to the planning notification itself, kept apart from the two
	 * workflow-node lists below so each source stays distinguishable.
	 */
	private List<PlanningNotificationTextMetaInformation> planningNotificationBaulose;
	private List<Project> projects;
	/**
	 * One PlanningNotificationOrderReferenceInfo per referenced order, each with its own order,
	 * notification, projects and workflow entity.
	 */
	private List<PlanningNotificationOrderReferenceInfo> referenceInfos;
	/**
	 * The joined database row describing the task; the other fields add data around it.
	 */
	private PlanningNotificationTaskJoin taskJoin;
	/**
	 * Text meta entries tied to the initiator's workflow node position, as opposed to the task's
	 * own position in the next field.
	 */
	private List<PlanningNotificationTextMetaInformation> workflowNodeInitiatorPositionBaulose;
	private List<PlanningNotificationTextMetaInformation> workflowNodePositionBaulose;

	public void setAllowedProjectActions(List<String> allowedProjectActions) { this.allowedProjectActions = allowedProjectActions; }
	public List<PlanningNotificationTextMetaInformation> getPlanningNotificationBaulose() { return planningNotificationBaulose; }
	public void setPlanningNotificationBaulose(List<PlanningNotificationTextMetaInformation> planningNotificationBaulose) { this.planningNotificationBaulose = planningNotificationBaulose; }
	public List<Project> getProjects() { return projects; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public List<PlanningNotificationOrderReferenceInfo> getReferenceInfos() { return referenceInfos; }
	public void setReferenceInfos(List<PlanningNotificationOrderReferenceInfo> referenceInfos) { this.referenceInfos = referenceInfos; }
	public PlanningNotificationTaskJoin getTaskJoin() { return taskJoin; }
	public void setTaskJoin(PlanningNotificationTaskJoin taskJoin) { this.taskJoin = taskJoin; }
	public List<PlanningNotificationTextMetaInformation> getWorkflowNodeInitiatorPositionBaulose() { return workflowNodeInitiatorPositionBaulose; }
	public void setWorkflowNodeInitiatorPositionBaulose(List<PlanningNotificationTextMetaInformation> workflowNodeInitiatorPositionBaulose) { this.workflowNodeInitiatorPositionBaulose = workflowNodeInitiatorPositionBaulose; }
	public List<PlanningNotificationTextMetaInformation> getWorkflowNodePositionBaulose() { return workflowNodePositionBaulose; }
	public void setWorkflowNodePositionBaulose(List<PlanningNotificationTextMetaInformation> workflowNodePositionBaulose) { this.workflowNodePositionBaulose = workflowNodePositionBaulose; }
}
