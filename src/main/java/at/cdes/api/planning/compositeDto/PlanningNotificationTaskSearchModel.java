/*
 * Carries the criteria for a planning notification task search: a text filter, a numeric from/to
 * range, a search mode, a due-date remark option and several ids. All of these are nullable object
 * types, so an unused criterion stays null. Only the mode and three of the ids have setters here;
 * the other fields can only be read.
 */
package at.cdes.api.planning.compositeDto;

import at.cdes.api.planning.voc.DueDateRemarkOption;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;

public class PlanningNotificationTaskSearchModel {

	private String filter;
	/**
	 * from and to are separate Double values, so either bound can be null on its own, and this
	 * class enforces no order between them.
	 */
	private Double from;
	private PlanningNotificationTaskSearchMode mode;
	private Long organisationPersonId;
	private Long projectId;
	private DueDateRemarkOption remarkOption;
	private Long serialNumber;
	private Double to;
	private Long workflowEntityId;
	private Long workflowTokenId;

	public String getFilter() { return filter; }
	public Double getFrom() { return from; }
	public PlanningNotificationTaskSearchMode getMode() { return mode; }
	public void setMode(PlanningNotificationTaskSearchMode mode) { this.mode = mode; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getProjectId() { return projectId; }
	public DueDateRemarkOption getRemarkOption() { return remarkOption; }
	public Long getSerialNumber() { return serialNumber; }
	public Double getTo() { return to; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
}
