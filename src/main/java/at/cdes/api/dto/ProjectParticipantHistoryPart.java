/*
 * Stores one span of a project participant's history: the participant id, an organisation-person
 * id, a start, an end and an edit stamp. All are nullable wrappers with plain accessors.
 */
package at.cdes.api.dto;

public class ProjectParticipantHistoryPart extends BaseDto implements Persistent {

	private Long id;
	private Long projectParticipantId;
	/**
	 * The three date-like fields are Doubles; no conversion or range check happens here, and any
	 * of them may be null.
	 */
	private Double startDate;
	private Double endDate;
	private Long organisationPersonId;
	private Double editDate;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Double getStartDate() { return startDate; }
	public void setStartDate(Double startDate) { this.startDate = startDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Double getEditDate() { return editDate; }
	public void setEditDate(Double editDate) { this.editDate = editDate; }
}
