/*
 * Carries one order entry of a planning notification as a flat set of nullable fields: its text
 * and document position details, links by id to the notification, subject area and person in
 * charge, a group of statutory duty settings, several flags and the createTrx, mutTrx and mutTs
 * fields. Each field has one getter and one setter that pass the value through unchanged, with no
 * validation or derived values. It has no id field and does not implement Persistent, unlike
 * several neighbouring records.
 */
package at.cdes.api.dto;

public class PlanningNotificationOrder extends BaseDto {

	/**
	 * A boxed Long like every id here, so an order built through the implicit no-argument
	 * constructor has workflowEntityId null until setWorkflowEntityId is called.
	 */
	private Long workflowEntityId;
	private String text;
	private Long planningNotificationId;
	private String documentPosition;
	private String authorizedInspector;
	/**
	 * statutoryDuty is a flag on its own, separate from statutoryDutyId and the From, To,
	 * Interval, LeadTime and Expired fields below. Nothing in this class keeps them consistent, so
	 * setting the flag to false leaves those fields as they were.
	 */
	private Boolean statutoryDuty;
	private String comment;
	/**
	 * created and changed are held as Double, whereas createTrx, mutTrx and mutTs are Long, so
	 * copying between them needs an explicit conversion.
	 */
	private Double created;
	private Double changed;
	private String documentOccurances;
	private Long serialNumber;
	private String documentPage;
	private Long subjectAreaId;
	private String source;
	private Boolean submitAuthority;
	private Long statutoryDutyId;
	private Long statutoryDutyFrom;
	private Long statutoryDutyTo;
	/**
	 * Interval and lead time are Integer rather than Long, and nothing here bounds them, so zero
	 * or negative values are stored as given.
	 */
	private Integer statutoryDutyInterval;
	private Integer statutoryDutyLeadTime;
	private Boolean statutoryDutyExpired;
	private Long personInChargeId;
	private Boolean environmentallyRelevant;
	private Boolean exportedToMsp;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	/**
	 * Every getter returns the stored field and every setter overwrites it with no check, so null
	 * is accepted for all properties. Boxed flags such as statutoryDuty or exportedToMsp return
	 * null, not false, when never set, and unboxing that in a condition throws
	 * NullPointerException.
	 */
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getDocumentPosition() { return documentPosition; }
	public void setDocumentPosition(String documentPosition) { this.documentPosition = documentPosition; }
	public String getAuthorizedInspector() { return authorizedInspector; }
	public void setAuthorizedInspector(String authorizedInspector) { this.authorizedInspector = authorizedInspector; }
	public Boolean getStatutoryDuty() { return statutoryDuty; }
	public void setStatutoryDuty(Boolean statutoryDuty) { this.statutoryDuty = statutoryDuty; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
	public Double getChanged() { return changed; }
	public void setChanged(Double changed) { this.changed = changed; }
	public String getDocumentOccurances() { return documentOccurances; }
	public void setDocumentOccurances(String documentOccurances) { this.documentOccurances = documentOccurances; }
	public Long getSerialNumber() { return serialNumber; }
	public void setSerialNumber(Long serialNumber) { this.serialNumber = serialNumber; }
	public String getDocumentPage() { return documentPage; }
	public void setDocumentPage(String documentPage) { this.documentPage = documentPage; }
	public Long getSubjectAreaId() { return subjectAreaId; }
	public void setSubjectAreaId(Long subjectAreaId) { this.subjectAreaId = subjectAreaId; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public Boolean getSubmitAuthority() { return submitAuthority; }
	public void setSubmitAuthority(Boolean submitAuthority) { this.submitAuthority = submitAuthority; }
	public Long getStatutoryDutyId() { return statutoryDutyId; }
	public void setStatutoryDutyId(Long statutoryDutyId) { this.statutoryDutyId = statutoryDutyId; }
	public Long getStatutoryDutyFrom() { return statutoryDutyFrom; }
	public void setStatutoryDutyFrom(Long statutoryDutyFrom) { this.statutoryDutyFrom = statutoryDutyFrom; }
	public Long getStatutoryDutyTo() { return statutoryDutyTo; }
	public void setStatutoryDutyTo(Long statutoryDutyTo) { this.statutoryDutyTo = statutoryDutyTo; }
	public Integer getStatutoryDutyInterval() { return statutoryDutyInterval; }
	public void setStatutoryDutyInterval(Integer statutoryDutyInterval) { this.statutoryDutyInterval = statutoryDutyInterval; }
	public Integer getStatutoryDutyLeadTime() { return statutoryDutyLeadTime; }
	public void setStatutoryDutyLeadTime(Integer statutoryDutyLeadTime) { this.statutoryDutyLeadTime = statutoryDutyLeadTime; }
	public Boolean getStatutoryDutyExpired() { return statutoryDutyExpired; }
	public void setStatutoryDutyExpired(Boolean statutoryDutyExpired) { this.statutoryDutyExpired = statutoryDutyExpired; }
	public Long getPersonInChargeId() { return personInChargeId; }
	public void setPersonInChargeId(Long personInChargeId) { this.personInChargeId = personInChargeId; }
	public Boolean getEnvironmentallyRelevant() { return environmentallyRelevant; }
	public void setEnvironmentallyRelevant(Boolean environmentallyRelevant) { this.environmentallyRelevant = environmentallyRelevant; }
	public Boolean getExportedToMsp() { return exportedToMsp; }
	public void setExportedToMsp(Boolean exportedToMsp) { this.exportedToMsp = exportedToMsp; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}
