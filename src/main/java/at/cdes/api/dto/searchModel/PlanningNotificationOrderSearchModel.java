/*
 * Collects filter values for a search over planning notification orders. Each field is boxed or is
 * a list, so every one can be null and a caller can set only the criteria it needs. The class
 * holds values only: how each one is applied, and whether null means ignored, is decided by the
 * code that reads this model. Getters and setters pass values straight through with no checks.
 */
package at.cdes.api.dto.searchModel;

import java.util.List;

public class PlanningNotificationOrderSearchModel {

	/**
	 * ids is a list reference. A null list and an empty list are different values here, and the
	 * reader of the model decides what each one means.
	 */
	private List<Long> ids;
	private Long networkId;
	private Long serialNumber;
	private Long projectId;
	/**
	 * Single-id and list forms sit side by side for organisation person and for planning
	 * notification. The class does not keep the two forms consistent with each other.
	 */
	private Long organisationPersonId;
	private List<Long> organisationPersonIds;
	private Long planningNotificationId;
	private List<Long> planningNotificationIds;
	/**
	 * A list of titles held apart from the id lists. Nothing here matches titles against ids.
	 */
	private List<String> planningNotificationTitles;
	/**
	 * The subject area can be given by id, by name or both. No check links the two.
	 */
	private Long subjectAreaId;
	private String subjectAreaName;
	/**
	 * invalidated is a nullable Boolean, so true, false and null are three distinct values.
	 */
	private Boolean invalidated;
	/**
	 * state is a plain Long. No enum or set of allowed values is defined here.
	 */
	private Long state;
	private String reference;
	private Boolean environmentallyRelevant;
	private Long statutoryDutyId;
	/**
	 * allStatutoryDuties sits next to statutoryDutyId, and nothing here stops both from being set
	 * at once.
	 */
	private Boolean allStatutoryDuties;
	private String text;
	private String baulos;
	private String authorizedInspector;
	/**
	 * The four Long fields are named as two from/to pairs. Nothing checks that a lower bound is at
	 * most its upper bound: for example, FromFrom 10 with FromTo 5 is stored as given.
	 */
	private Long statutoryDutyFromFrom;
	private Long statutoryDutyFromTo;
	private Long statutoryDutyToFrom;
	private Long statutoryDutyToTo;
	/**
	 * Interval and lead time are nullable Integers. No unit is defined here.
	 */
	private Integer statutoryDutyInterval;
	private Integer statutoryDutyLeadTime;
	private Boolean statutoryDutyExpired;
	/**
	 * Document page and position are strings, not numbers, so values such as ranges or mixed text
	 * are kept verbatim.
	 */
	private String documentPage;
	private String documentPosition;
	private String source;
	private Long personInChargeId;
	/**
	 * tags is a single String rather than a list. Any separator inside it is decided by the code
	 * that fills or reads it.
	 */
	private String tags;
	private Boolean submitAuthority;
	private String comment;
	/**
	 * Due date bounds are Longs with no order check, like the statutory duty ranges. A null bound
	 * leaves that side open to whatever the reader decides.
	 */
	private Long dueDateFrom;
	private Long dueDateTo;
	private String dueDateRemark;

	/**
	 * List getters return the stored reference, so a caller who adds to the list from getIds
	 * changes this model's criteria.
	 */
	public List<Long> getIds() { return ids; }
	public void setIds(List<Long> ids) { this.ids = ids; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getSerialNumber() { return serialNumber; }
	public void setSerialNumber(Long serialNumber) { this.serialNumber = serialNumber; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public List<Long> getOrganisationPersonIds() { return organisationPersonIds; }
	public void setOrganisationPersonIds(List<Long> organisationPersonIds) { this.organisationPersonIds = organisationPersonIds; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public List<Long> getPlanningNotificationIds() { return planningNotificationIds; }
	public void setPlanningNotificationIds(List<Long> planningNotificationIds) { this.planningNotificationIds = planningNotificationIds; }
	public List<String> getPlanningNotificationTitles() { return planningNotificationTitles; }
	public void setPlanningNotificationTitles(List<String> planningNotificationTitles) { this.planningNotificationTitles = planningNotificationTitles; }
	public Long getSubjectAreaId() { return subjectAreaId; }
	public void setSubjectAreaId(Long subjectAreaId) { this.subjectAreaId = subjectAreaId; }
	public String getSubjectAreaName() { return subjectAreaName; }
	public void setSubjectAreaName(String subjectAreaName) { this.subjectAreaName = subjectAreaName; }
	public Boolean getInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
	public Long getState() { return state; }
	public void setState(Long state) { this.state = state; }
	public String getReference() { return reference; }
	public void setReference(String reference) { this.reference = reference; }
	public Boolean getEnvironmentallyRelevant() { return environmentallyRelevant; }
	public void setEnvironmentallyRelevant(Boolean environmentallyRelevant) { this.environmentallyRelevant = environmentallyRelevant; }
	public Long getStatutoryDutyId() { return statutoryDutyId; }
	public void setStatutoryDutyId(Long statutoryDutyId) { this.statutoryDutyId = statutoryDutyId; }
	public Boolean getAllStatutoryDuties() { return allStatutoryDuties; }
	public void setAllStatutoryDuties(Boolean allStatutoryDuties) { this.allStatutoryDuties = allStatutoryDuties; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getBaulos() { return baulos; }
	public void setBaulos(String baulos) { this.baulos = baulos; }
	public String getAuthorizedInspector() { return authorizedInspector; }
	public void setAuthorizedInspector(String authorizedInspector) { this.authorizedInspector = authorizedInspector; }
	public Long getStatutoryDutyFromFrom() { return statutoryDutyFromFrom; }
	public void setStatutoryDutyFromFrom(Long statutoryDutyFromFrom) { this.statutoryDutyFromFrom = statutoryDutyFromFrom; }
	public Long getStatutoryDutyFromTo() { return statutoryDutyFromTo; }
	public void setStatutoryDutyFromTo(Long statutoryDutyFromTo) { this.statutoryDutyFromTo = statutoryDutyFromTo; }
	public Long getStatutoryDutyToFrom() { return statutoryDutyToFrom; }
	public void setStatutoryDutyToFrom(Long statutoryDutyToFrom) { this.statutoryDutyToFrom = statutoryDutyToFrom; }
	public Long getStatutoryDutyToTo() { return statutoryDutyToTo; }
	public void setStatutoryDutyToTo(Long statutoryDutyToTo) { this.statutoryDutyToTo = statutoryDutyToTo; }
	public Integer getStatutoryDutyInterval() { return statutoryDutyInterval; }
	public void setStatutoryDutyInterval(Integer statutoryDutyInterval) { this.statutoryDutyInterval = statutoryDutyInterval; }
	public Integer getStatutoryDutyLeadTime() { return statutoryDutyLeadTime; }
	public void setStatutoryDutyLeadTime(Integer statutoryDutyLeadTime) { this.statutoryDutyLeadTime = statutoryDutyLeadTime; }
	public Boolean getStatutoryDutyExpired() { return statutoryDutyExpired; }
	public void setStatutoryDutyExpired(Boolean statutoryDutyExpired) { this.statutoryDutyExpired = statutoryDutyExpired; }
	public String getDocumentPage() { return documentPage; }
	public void setDocumentPage(String documentPage) { this.documentPage = documentPage; }
	public String getDocumentPosition() { return documentPosition; }
	public void setDocumentPosition(String documentPosition) { this.documentPosition = documentPosition; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public Long getPersonInChargeId() { return personInChargeId; }
	public void setPersonInChargeId(Long personInChargeId) { this.personInChargeId = personInChargeId; }
	public String getTags() { return tags; }
	public void setTags(String tags) { this.tags = tags; }
	public Boolean getSubmitAuthority() { return submitAuthority; }
	public void setSubmitAuthority(Boolean submitAuthority) { this.submitAuthority = submitAuthority; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getDueDateFrom() { return dueDateFrom; }
	public void setDueDateFrom(Long dueDateFrom) { this.dueDateFrom = dueDateFrom; }
	public Long getDueDateTo() { return dueDateTo; }
	public void setDueDateTo(Long dueDateTo) { this.dueDateTo = dueDateTo; }
	public String getDueDateRemark() { return dueDateRemark; }
	public void setDueDateRemark(String dueDateRemark) { this.dueDateRemark = dueDateRemark; }
}
