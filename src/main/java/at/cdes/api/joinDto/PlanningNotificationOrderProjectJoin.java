/*
 * Carries a reduced flat row that links a planning notification and one of its orders to a project
 * and a workflow entity, filled column by column through its setters. getProject is the only
 * method that turns fields back into a DTO. The notification, order and workflow entity values are
 * read through the plain getters.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Project;

public class PlanningNotificationOrderProjectJoin {

	private Long planningNotificationId;
	private String planningNotificationTitle;
	private Long planningNotificationOrderWorkflowEntityId;
	private Long planningNotificationOrderSerialNumber;
	private String planningNotificationOrderText;
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * workflowEntityId and planningNotificationOrderWorkflowEntityId are separate fields, and
	 * nothing here checks that they hold the same id.
	 */
	private Long workflowEntityId;
	private Boolean workflowEntityInvalidated;

	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getPlanningNotificationTitle() { return planningNotificationTitle; }
	public void setPlanningNotificationTitle(String planningNotificationTitle) { this.planningNotificationTitle = planningNotificationTitle; }
	public Long getPlanningNotificationOrderWorkflowEntityId() { return planningNotificationOrderWorkflowEntityId; }
	public void setPlanningNotificationOrderWorkflowEntityId(Long planningNotificationOrderWorkflowEntityId) { this.planningNotificationOrderWorkflowEntityId = planningNotificationOrderWorkflowEntityId; }
	public Long getPlanningNotificationOrderSerialNumber() { return planningNotificationOrderSerialNumber; }
	public void setPlanningNotificationOrderSerialNumber(Long planningNotificationOrderSerialNumber) { this.planningNotificationOrderSerialNumber = planningNotificationOrderSerialNumber; }
	public String getPlanningNotificationOrderText() { return planningNotificationOrderText; }
	public void setPlanningNotificationOrderText(String planningNotificationOrderText) { this.planningNotificationOrderText = planningNotificationOrderText; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Boolean getWorkflowEntityInvalidated() { return workflowEntityInvalidated; }
	public void setWorkflowEntityInvalidated(Boolean workflowEntityInvalidated) { this.workflowEntityInvalidated = workflowEntityInvalidated; }
	/**
	 * Builds a new Project on every call from projectId, projectCode and projectName only, passing
	 * null fields through as null. Every other Project property keeps whatever the Project
	 * constructor leaves. Changing the returned object does not alter this row's fields.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		return d;
	}
}
