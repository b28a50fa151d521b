package at.cdes.api.planning.compositeDto;

import at.cdes.api.planning.voc.DueDateRemarkOption;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;

public class PlanningNotificationTaskSearchModel {

	private Double from;
	private Object id; // H6UNKNOWN
	private Object ids; // H6UNKNOWN
	private PlanningNotificationTaskSearchMode mode;
	private Long organisationPersonId;
	private Object planningNotificationIds; // H6UNKNOWN
	private Long projectId;
	private DueDateRemarkOption remarkOption;
	private Long serialNumber;
	private Double to;
	private Long workflowEntityId;
	private Long workflowTokenId;

	public <H6T> H6T getAllStatutoryDuties() { return null; } // H6UNKNOWN
	public <H6T> H6T getAuthorizedInspector() { return null; } // H6UNKNOWN
	public <H6T> H6T getBaulos() { return null; } // H6UNKNOWN
	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentPage() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentPosition() { return null; } // H6UNKNOWN
	public <H6T> H6T getEnvironmentallyRelevant() { return null; } // H6UNKNOWN
	public <H6T> H6T getFilter() { return null; } // H6UNKNOWN
	public Double getFrom() { return from; }
	public void setId(Object /*H6UNKNOWN*/ id) { this.id = id; }
	public <H6T> H6T getIds() { return null; } // H6UNKNOWN
	public void setIds(Object /*H6UNKNOWN*/ ids) { this.ids = ids; }
	public <H6T> H6T getInvalidated() { return null; } // H6UNKNOWN
	public PlanningNotificationTaskSearchMode getMode() { return mode; }
	public void setMode(PlanningNotificationTaskSearchMode mode) { this.mode = mode; }
	public <H6T> H6T getNetworkId() { return null; } // H6UNKNOWN
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public <H6T> H6T getPersonInChargeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotificationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlanningNotificationIds() { return null; } // H6UNKNOWN
	public void setPlanningNotificationIds(Object /*H6UNKNOWN*/ planningNotificationIds) { this.planningNotificationIds = planningNotificationIds; }
	public <H6T> H6T getPlanningNotificationTitles() { return null; } // H6UNKNOWN
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public <H6T> H6T getReference() { return null; } // H6UNKNOWN
	public DueDateRemarkOption getRemarkOption() { return remarkOption; }
	public Long getSerialNumber() { return serialNumber; }
	public <H6T> H6T getSource() { return null; } // H6UNKNOWN
	public <H6T> H6T getState() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyExpired() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyFromFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyFromTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyId() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyInterval() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyLeadTime() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyToFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getStatutoryDutyToTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubjectAreaId() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubjectAreaName() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubmitAuthority() { return null; } // H6UNKNOWN
	public <H6T> H6T getTags() { return null; } // H6UNKNOWN
	public <H6T> H6T getText() { return null; } // H6UNKNOWN
	public Double getTo() { return to; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
}
