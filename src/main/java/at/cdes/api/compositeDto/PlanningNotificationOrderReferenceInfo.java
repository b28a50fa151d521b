/*
 * Holds one planning notification order together with its planning notification, a list of
 * projects and a workflow entity, all filled through setters by the code that builds it. Only the
 * order and the projects can be read back through getters here. The notification and the workflow
 * entity have setters only.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.WorkflowEntity;
import java.util.List;

public class PlanningNotificationOrderReferenceInfo {

	private PlanningNotification planningNotification;
	private PlanningNotificationOrder planningNotificationOrder;
	/**
	 * Kept as a list, so callers walk the projects in order rather than look them up by id.
	 */
	private List<Project> projects;
	private WorkflowEntity workflowEntity;

	public void setPlanningNotification(PlanningNotification planningNotification) { this.planningNotification = planningNotification; }
	public PlanningNotificationOrder getPlanningNotificationOrder() { return planningNotificationOrder; }
	public void setPlanningNotificationOrder(PlanningNotificationOrder planningNotificationOrder) { this.planningNotificationOrder = planningNotificationOrder; }
	public List<Project> getProjects() { return projects; }
	public void setProjects(List<Project> projects) { this.projects = projects; }
	public void setWorkflowEntity(WorkflowEntity workflowEntity) { this.workflowEntity = workflowEntity; }
}
