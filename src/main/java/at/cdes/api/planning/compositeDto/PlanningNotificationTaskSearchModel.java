package at.cdes.api.planning.compositeDto;

import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;

public class PlanningNotificationTaskSearchModel {

	private PlanningNotificationTaskSearchMode mode;
	private Long organisationPersonId;
	private Long workflowEntityId;
	private Long workflowTokenId;

	public <H6T> H6T getFilter() { return null; } // H6UNKNOWN
	public <H6T> H6T getFrom() { return null; } // H6UNKNOWN
	public PlanningNotificationTaskSearchMode getMode() { return mode; }
	public void setMode(PlanningNotificationTaskSearchMode mode) { this.mode = mode; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getRemarkOption() { return null; } // H6UNKNOWN
	public <H6T> H6T getSerialNumber() { return null; } // H6UNKNOWN
	public <H6T> H6T getTo() { return null; } // H6UNKNOWN
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
}
