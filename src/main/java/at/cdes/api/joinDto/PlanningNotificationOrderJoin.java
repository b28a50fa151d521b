/*
 * Holds one flat row that combines a planning notification order with its planning notification,
 * statutory duty, subject area, workflow entity, workflow entity status and a person in charge.
 * Each column gets one field, named with its source as a prefix. Fields are filled either one at a
 * time through the plain setters or in groups by the four object setters at the end. Those copy
 * properties out of a PlanningNotification, PlanningNotificationOrder, StatutoryDuty or
 * SubjectArea. Both routes write the same fields, so the last write wins and the order of calls
 * decides what the row holds.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;

/**
 * Has only the implicit no-argument constructor, so every field starts as null until a setter
 * runs. All fields are wrapper types, so an unset column stays distinct from zero or false.
 */
public class PlanningNotificationOrderJoin {

	/**
	 * This person-in-charge pair is not tied to the order.
	 * planningNotificationOrderPersonInChargeId further down is a separate field, and nothing in
	 * this class keeps the two ids equal.
	 */
	private Long personInChargeId;
	private String personInChargeName;
	private Long planningNotificationId;
	private String planningNotificationTitle;
	/**
	 * Each planningNotificationOrder-prefixed field, down to planningNotificationOrderMutTs,
	 * mirrors one PlanningNotificationOrder property with the prefix dropped. For example,
	 * planningNotificationOrderSerialNumber takes getSerialNumber(). setPlanningNotificationOrder
	 * writes all 27 of them in one call.
	 */
	private Long planningNotificationOrderWorkflowEntityId;
	private String planningNotificationOrderText;
	/**
	 * Stored apart from planningNotificationId. setPlanningNotificationOrder fills this one and
	 * setPlanningNotification fills that one, and no code here checks that they agree.
	 */
	private Long planningNotificationOrderPlanningNotificationId;
	private String planningNotificationOrderDocumentPosition;
	private String planningNotificationOrderAuthorizedInspector;
	/**
	 * Boolean flag of the order. It is separate from planningNotificationOrderStatutoryDutyId,
	 * which holds the duty's id, and from the statutoryDuty* lookup fields.
	 */
	private Boolean planningNotificationOrderStatutoryDuty;
	private String planningNotificationOrderComment;
	/**
	 * Created and changed are held as Double, unlike the Long MutTs. They are copied unchanged and
	 * never converted here.
	 */
	private Double planningNotificationOrderCreated;
	private Double planningNotificationOrderChanged;
	private String planningNotificationOrderDocumentOccurances;
	private Long planningNotificationOrderSerialNumber;
	private String planningNotificationOrderDocumentPage;
	private Long planningNotificationOrderSubjectAreaId;
	private String planningNotificationOrderSource;
	private Boolean planningNotificationOrderSubmitAuthority;
	private Long planningNotificationOrderStatutoryDutyId;
	/**
	 * From, To, Interval and LeadTime are copied as given. No code here checks that From is not
	 * after To or that Interval and LeadTime are positive.
	 */
	private Long planningNotificationOrderStatutoryDutyFrom;
	private Long planningNotificationOrderStatutoryDutyTo;
	private Integer planningNotificationOrderStatutoryDutyInterval;
	private Integer planningNotificationOrderStatutoryDutyLeadTime;
	private Boolean planningNotificationOrderStatutoryDutyExpired;
	private Long planningNotificationOrderPersonInChargeId;
	private Boolean planningNotificationOrderEnvironmentallyRelevant;
	private Boolean planningNotificationOrderExportedToMsp;
	private Long planningNotificationOrderCreateTrx;
	private Long planningNotificationOrderMutTrx;
	private Long planningNotificationOrderMutTs;
	/**
	 * Written only by setStatutoryDutyId or setStatutoryDuty. It is not derived from
	 * planningNotificationOrderStatutoryDutyId, even though both name a statutory duty.
	 */
	private Long statutoryDutyId;
	private String statutoryDutyName;
	private Boolean statutoryDutyIsStatutoryDuty;
	private Long subjectAreaId;
	private String subjectAreaName;
	/**
	 * Workflow entity columns are set only through their own setters, since no object setter here
	 * fills them. planningNotificationOrderWorkflowEntityId is a separate field that is never
	 * copied into workflowEntityId.
	 */
	private Long workflowEntityId;
	private Long workflowEntityWorkflowId;
	/**
	 * Two status ids sit side by side: this one comes with the workflow entity columns and
	 * workflowEntityStatusId with the status columns. Nothing here makes them equal.
	 */
	private Long workflowEntityWorkflowEntityStatusId;
	private Boolean workflowEntityInvalidated;
	private Long workflowEntityCreateTrx;
	private Long workflowEntityMutTrx;
	private Long workflowEntityMutTs;
	private Long workflowEntityStatusId;
	private String workflowEntityStatusName;

	/**
	 * Plain accessors follow. Each getter returns the field as stored, possibly null, and each
	 * setter overwrites it without any check.
	 */
	public Long getPersonInChargeId() { return personInChargeId; }
	public void setPersonInChargeId(Long personInChargeId) { this.personInChargeId = personInChargeId; }
	public String getPersonInChargeName() { return personInChargeName; }
	public void setPersonInChargeName(String personInChargeName) { this.personInChargeName = personInChargeName; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getPlanningNotificationTitle() { return planningNotificationTitle; }
	public void setPlanningNotificationTitle(String planningNotificationTitle) { this.planningNotificationTitle = planningNotificationTitle; }
	public Long getPlanningNotificationOrderWorkflowEntityId() { return planningNotificationOrderWorkflowEntityId; }
	public void setPlanningNotificationOrderWorkflowEntityId(Long planningNotificationOrderWorkflowEntityId) { this.planningNotificationOrderWorkflowEntityId = planningNotificationOrderWorkflowEntityId; }
	public String getPlanningNotificationOrderText() { return planningNotificationOrderText; }
	public void setPlanningNotificationOrderText(String planningNotificationOrderText) { this.planningNotificationOrderText = planningNotificationOrderText; }
	public void setPlanningNotificationOrderPlanningNotificationId(Long planningNotificationOrderPlanningNotificationId) { this.planningNotificationOrderPlanningNotificationId = planningNotificationOrderPlanningNotificationId; }
	public String getPlanningNotificationOrderDocumentPosition() { return planningNotificationOrderDocumentPosition; }
	public void setPlanningNotificationOrderDocumentPosition(String planningNotificationOrderDocumentPosition) { this.planningNotificationOrderDocumentPosition = planningNotificationOrderDocumentPosition; }
	public String getPlanningNotificationOrderAuthorizedInspector() { return planningNotificationOrderAuthorizedInspector; }
	public void setPlanningNotificationOrderAuthorizedInspector(String planningNotificationOrderAuthorizedInspector) { this.planningNotificationOrderAuthorizedInspector = planningNotificationOrderAuthorizedInspector; }
	public void setPlanningNotificationOrderStatutoryDuty(Boolean planningNotificationOrderStatutoryDuty) { this.planningNotificationOrderStatutoryDuty = planningNotificationOrderStatutoryDuty; }
	public String getPlanningNotificationOrderComment() { return planningNotificationOrderComment; }
	public void setPlanningNotificationOrderComment(String planningNotificationOrderComment) { this.planningNotificationOrderComment = planningNotificationOrderComment; }
	public void setPlanningNotificationOrderCreated(Double planningNotificationOrderCreated) { this.planningNotificationOrderCreated = planningNotificationOrderCreated; }
	public void setPlanningNotificationOrderChanged(Double planningNotificationOrderChanged) { this.planningNotificationOrderChanged = planningNotificationOrderChanged; }
	public void setPlanningNotificationOrderDocumentOccurances(String planningNotificationOrderDocumentOccurances) { this.planningNotificationOrderDocumentOccurances = planningNotificationOrderDocumentOccurances; }
	public Long getPlanningNotificationOrderSerialNumber() { return planningNotificationOrderSerialNumber; }
	public void setPlanningNotificationOrderSerialNumber(Long planningNotificationOrderSerialNumber) { this.planningNotificationOrderSerialNumber = planningNotificationOrderSerialNumber; }
	public String getPlanningNotificationOrderDocumentPage() { return planningNotificationOrderDocumentPage; }
	public void setPlanningNotificationOrderDocumentPage(String planningNotificationOrderDocumentPage) { this.planningNotificationOrderDocumentPage = planningNotificationOrderDocumentPage; }
	public void setPlanningNotificationOrderSubjectAreaId(Long planningNotificationOrderSubjectAreaId) { this.planningNotificationOrderSubjectAreaId = planningNotificationOrderSubjectAreaId; }
	public String getPlanningNotificationOrderSource() { return planningNotificationOrderSource; }
	public void setPlanningNotificationOrderSource(String planningNotificationOrderSource) { this.planningNotificationOrderSource = planningNotificationOrderSource; }
	public Boolean getPlanningNotificationOrderSubmitAuthority() { return planningNotificationOrderSubmitAuthority; }
	public void setPlanningNotificationOrderSubmitAuthority(Boolean planningNotificationOrderSubmitAuthority) { this.planningNotificationOrderSubmitAuthority = planningNotificationOrderSubmitAuthority; }
	public void setPlanningNotificationOrderStatutoryDutyId(Long planningNotificationOrderStatutoryDutyId) { this.planningNotificationOrderStatutoryDutyId = planningNotificationOrderStatutoryDutyId; }
	public Long getPlanningNotificationOrderStatutoryDutyFrom() { return planningNotificationOrderStatutoryDutyFrom; }
	public void setPlanningNotificationOrderStatutoryDutyFrom(Long planningNotificationOrderStatutoryDutyFrom) { this.planningNotificationOrderStatutoryDutyFrom = planningNotificationOrderStatutoryDutyFrom; }
	public Long getPlanningNotificationOrderStatutoryDutyTo() { return planningNotificationOrderStatutoryDutyTo; }
	public void setPlanningNotificationOrderStatutoryDutyTo(Long planningNotificationOrderStatutoryDutyTo) { this.planningNotificationOrderStatutoryDutyTo = planningNotificationOrderStatutoryDutyTo; }
	public Integer getPlanningNotificationOrderStatutoryDutyInterval() { return planningNotificationOrderStatutoryDutyInterval; }
	public void setPlanningNotificationOrderStatutoryDutyInterval(Integer planningNotificationOrderStatutoryDutyInterval) { this.planningNotificationOrderStatutoryDutyInterval = planningNotificationOrderStatutoryDutyInterval; }
	public Integer getPlanningNotificationOrderStatutoryDutyLeadTime() { return planningNotificationOrderStatutoryDutyLeadTime; }
	public void setPlanningNotificationOrderStatutoryDutyLeadTime(Integer planningNotificationOrderStatutoryDutyLeadTime) { this.planningNotificationOrderStatutoryDutyLeadTime = planningNotificationOrderStatutoryDutyLeadTime; }
	public Boolean getPlanningNotificationOrderStatutoryDutyExpired() { return planningNotificationOrderStatutoryDutyExpired; }
	public void setPlanningNotificationOrderStatutoryDutyExpired(Boolean planningNotificationOrderStatutoryDutyExpired) { this.planningNotificationOrderStatutoryDutyExpired = planningNotificationOrderStatutoryDutyExpired; }
	public void setPlanningNotificationOrderPersonInChargeId(Long planningNotificationOrderPersonInChargeId) { this.planningNotificationOrderPersonInChargeId = planningNotificationOrderPersonInChargeId; }
	public Boolean getPlanningNotificationOrderEnvironmentallyRelevant() { return planningNotificationOrderEnvironmentallyRelevant; }
	public void setPlanningNotificationOrderEnvironmentallyRelevant(Boolean planningNotificationOrderEnvironmentallyRelevant) { this.planningNotificationOrderEnvironmentallyRelevant = planningNotificationOrderEnvironmentallyRelevant; }
	public Boolean getPlanningNotificationOrderExportedToMsp() { return planningNotificationOrderExportedToMsp; }
	public void setPlanningNotificationOrderExportedToMsp(Boolean planningNotificationOrderExportedToMsp) { this.planningNotificationOrderExportedToMsp = planningNotificationOrderExportedToMsp; }
	public void setPlanningNotificationOrderCreateTrx(Long planningNotificationOrderCreateTrx) { this.planningNotificationOrderCreateTrx = planningNotificationOrderCreateTrx; }
	public void setPlanningNotificationOrderMutTrx(Long planningNotificationOrderMutTrx) { this.planningNotificationOrderMutTrx = planningNotificationOrderMutTrx; }
	public void setPlanningNotificationOrderMutTs(Long planningNotificationOrderMutTs) { this.planningNotificationOrderMutTs = planningNotificationOrderMutTs; }
	public Long getStatutoryDutyId() { return statutoryDutyId; }
	public void setStatutoryDutyId(Long statutoryDutyId) { this.statutoryDutyId = statutoryDutyId; }
	public String getStatutoryDutyName() { return statutoryDutyName; }
	public void setStatutoryDutyName(String statutoryDutyName) { this.statutoryDutyName = statutoryDutyName; }
	public void setStatutoryDutyIsStatutoryDuty(Boolean statutoryDutyIsStatutoryDuty) { this.statutoryDutyIsStatutoryDuty = statutoryDutyIsStatutoryDuty; }
	public Long getSubjectAreaId() { return subjectAreaId; }
	public void setSubjectAreaId(Long subjectAreaId) { this.subjectAreaId = subjectAreaId; }
	public String getSubjectAreaName() { return subjectAreaName; }
	public void setSubjectAreaName(String subjectAreaName) { this.subjectAreaName = subjectAreaName; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Long getWorkflowEntityWorkflowId() { return workflowEntityWorkflowId; }
	public void setWorkflowEntityWorkflowId(Long workflowEntityWorkflowId) { this.workflowEntityWorkflowId = workflowEntityWorkflowId; }
	public void setWorkflowEntityWorkflowEntityStatusId(Long workflowEntityWorkflowEntityStatusId) { this.workflowEntityWorkflowEntityStatusId = workflowEntityWorkflowEntityStatusId; }
	public Boolean getWorkflowEntityInvalidated() { return workflowEntityInvalidated; }
	public void setWorkflowEntityInvalidated(Boolean workflowEntityInvalidated) { this.workflowEntityInvalidated = workflowEntityInvalidated; }
	public void setWorkflowEntityCreateTrx(Long workflowEntityCreateTrx) { this.workflowEntityCreateTrx = workflowEntityCreateTrx; }
	public void setWorkflowEntityMutTrx(Long workflowEntityMutTrx) { this.workflowEntityMutTrx = workflowEntityMutTrx; }
	public void setWorkflowEntityMutTs(Long workflowEntityMutTs) { this.workflowEntityMutTs = workflowEntityMutTs; }
	public Long getWorkflowEntityStatusId() { return workflowEntityStatusId; }
	public void setWorkflowEntityStatusId(Long workflowEntityStatusId) { this.workflowEntityStatusId = workflowEntityStatusId; }
	public String getWorkflowEntityStatusName() { return workflowEntityStatusName; }
	public void setWorkflowEntityStatusName(String workflowEntityStatusName) { this.workflowEntityStatusName = workflowEntityStatusName; }
	/**
	 * Copies only the id and title of d into planningNotificationId and planningNotificationTitle.
	 * A null d is swapped for a new PlanningNotification, so both fields are overwritten with what
	 * that fresh object returns rather than left alone. For example, setPlanningNotificationId(5L)
	 * followed by setPlanningNotification(null) replaces 5 with the new object's getId() result.
	 */
	public void setPlanningNotification(PlanningNotification d) {
		if (d == null)
			d = new PlanningNotification();
		planningNotificationId = d.getId();
		planningNotificationTitle = d.getTitle();
	}
	/**
	 * Copies all 27 order properties into the planningNotificationOrder* fields in one pass,
	 * overwriting anything set earlier through the single setters. For a null d a new
	 * PlanningNotificationOrder is used, so every order field is reset to that object's values
	 * instead of kept. Fields outside the order group, such as personInChargeId or
	 * workflowEntityId, are not touched.
	 */
	public void setPlanningNotificationOrder(PlanningNotificationOrder d) {
		if (d == null)
			d = new PlanningNotificationOrder();
		planningNotificationOrderWorkflowEntityId = d.getWorkflowEntityId();
		planningNotificationOrderText = d.getText();
		planningNotificationOrderPlanningNotificationId = d.getPlanningNotificationId();
		planningNotificationOrderDocumentPosition = d.getDocumentPosition();
		planningNotificationOrderAuthorizedInspector = d.getAuthorizedInspector();
		// The order's Boolean getStatutoryDuty() and its getStatutoryDutyId() are different
		// properties and land in different fields.
		planningNotificationOrderStatutoryDuty = d.getStatutoryDuty();
		planningNotificationOrderComment = d.getComment();
		// Copied as the Double values the order returns, with no date conversion here.
		planningNotificationOrderCreated = d.getCreated();
		planningNotificationOrderChanged = d.getChanged();
		planningNotificationOrderDocumentOccurances = d.getDocumentOccurances();
		planningNotificationOrderSerialNumber = d.getSerialNumber();
		planningNotificationOrderDocumentPage = d.getDocumentPage();
		planningNotificationOrderSubjectAreaId = d.getSubjectAreaId();
		planningNotificationOrderSource = d.getSource();
		planningNotificationOrderSubmitAuthority = d.getSubmitAuthority();
		planningNotificationOrderStatutoryDutyId = d.getStatutoryDutyId();
		planningNotificationOrderStatutoryDutyFrom = d.getStatutoryDutyFrom();
		planningNotificationOrderStatutoryDutyTo = d.getStatutoryDutyTo();
		planningNotificationOrderStatutoryDutyInterval = d.getStatutoryDutyInterval();
		planningNotificationOrderStatutoryDutyLeadTime = d.getStatutoryDutyLeadTime();
		planningNotificationOrderStatutoryDutyExpired = d.getStatutoryDutyExpired();
		// The order's own person-in-charge id goes to planningNotificationOrderPersonInChargeId,
		// not to personInChargeId. personInChargeId keeps whatever its own setter last wrote.
		planningNotificationOrderPersonInChargeId = d.getPersonInChargeId();
		planningNotificationOrderEnvironmentallyRelevant = d.getEnvironmentallyRelevant();
		planningNotificationOrderExportedToMsp = d.getExportedToMsp();
		planningNotificationOrderCreateTrx = d.getCreateTrx();
		planningNotificationOrderMutTrx = d.getMutTrx();
		planningNotificationOrderMutTs = d.getMutTs();
	}
	/**
	 * Copies id, name and the isStatutoryDuty flag into the three statutoryDuty* fields. A null d
	 * is replaced by a new StatutoryDuty, so those three fields take that object's values rather
	 * than keeping earlier ones.
	 */
	public void setStatutoryDuty(StatutoryDuty d) {
		if (d == null)
			d = new StatutoryDuty();
		statutoryDutyId = d.getId();
		statutoryDutyName = d.getName();
		statutoryDutyIsStatutoryDuty = d.getIsStatutoryDuty();
	}
	/**
	 * Copies id and name into subjectAreaId and subjectAreaName, with the same null handling as
	 * the other object setters. On null a fresh SubjectArea is used, which resets both fields.
	 */
	public void setSubjectArea(SubjectArea d) {
		if (d == null)
			d = new SubjectArea();
		// Written from the subject area itself and never compared with
		// planningNotificationOrderSubjectAreaId.
		subjectAreaId = d.getId();
		subjectAreaName = d.getName();
	}
}
