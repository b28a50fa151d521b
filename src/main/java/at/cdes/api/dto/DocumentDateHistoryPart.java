/*
 * Record tying a document id to an edit date, a start date, an end date and an Integer modType,
 * plus ids for a project participant and an organisation person.
 */
package at.cdes.api.dto;

public class DocumentDateHistoryPart extends BaseDto implements Persistent {

	private Long id;
	private Long projectParticipantId;
	/**
	 * All three dates are Doubles, with no ordering check between startDate and endDate.
	 */
	private Double editDate;
	private Double startDate;
	private Double endDate;
	private Long documentId;
	/**
	 * modType is a raw Integer, and the values it may take are not fixed in this class.
	 */
	private Integer modType;
	private Long organisationPersonId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Double getEditDate() { return editDate; }
	public void setEditDate(Double editDate) { this.editDate = editDate; }
	public Double getStartDate() { return startDate; }
	public void setStartDate(Double startDate) { this.startDate = startDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public Long getDocumentId() { return documentId; }
	public void setDocumentId(Long documentId) { this.documentId = documentId; }
	public Integer getModType() { return modType; }
	public void setModType(Integer modType) { this.modType = modType; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
}
