/*
 * Holds one flattened result row that combines a planning notification and its order details with
 * an initiator, an organisation, a person, a person in charge, a statutory duty, a subject area, a
 * workflow status, a node template and a workflow token review. Each column is filled through its
 * own setter, and only some columns can be read back through a plain getter. Four composite
 * getters build fresh Organisation and Person objects from the stored flat fields each time they
 * are called. The setters can run in any order, and a composite getter reflects whatever the
 * matching setters have stored when it is called.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;

/**
 * A plain mutable holder with no constructor logic, so every field starts as null until its setter
 * runs. Boxed types let a missing column stay null instead of turning into zero.
 */
public class PlanningNotificationTaskJoin {

	/**
	 * The five initiator organisation and person columns have no getters of their own and are read
	 * only through getInitiatorOrganisation and getInitiatorPerson.
	 */
	private Long initiatorOrganisationId;
	private String initiatorOrganisationName;
	private Long initiatorPersonId;
	private String initiatorPersonGivenName;
	private String initiatorPersonSurName;
	/**
	 * Of the initiator node position columns, only the id, the two due dates and the due date
	 * remark have getters.
	 */
	private Long initiatorWorkflowNodePositionId;
	private Long initiatorWorkflowNodePositionWorkflowNodeId;
	private Long initiatorWorkflowNodePositionProjectParticipationId;
	/**
	 * Both due dates are boxed Doubles, so null stands for an absent date and the value is kept
	 * exactly as set, fractional part included.
	 */
	private Double initiatorWorkflowNodePositionDueDate;
	private Double initiatorWorkflowNodePositionOptionalDueDate;
	private String initiatorWorkflowNodePositionDueDateRemark;
	private Long initiatorWorkflowNodePositionCreateTrx;
	private Long initiatorWorkflowNodePositionMutTrx;
	/**
	 * The create, mutation and timestamp columns here and in the meta information group below are
	 * Long values with setters only.
	 */
	private Long initiatorWorkflowNodePositionMutTs;
	/**
	 * The meta information columns are kept as a separate set from the node position columns
	 * above, each with its own id, value and transaction stamps.
	 */
	private Long initiatorWorkflowNodePositionMetaInformationMetaInformationId;
	private String initiatorWorkflowNodePositionMetaInformationValue;
	private Long initiatorWorkflowNodePositionMetaInformationCreateTrx;
	private Long initiatorWorkflowNodePositionMetaInformationMutTrx;
	private Long initiatorWorkflowNodePositionMetaInformationMutTs;
	/**
	 * The organisation id and name have getters and also feed getOrganisation, so the same values
	 * can be read in flat form or as one Organisation.
	 */
	private Long organisationId;
	private String organisationName;
	/**
	 * Of the three participant columns, only the organisation person id has a getter.
	 */
	private Long participantId;
	private Long participantOrganisationPersonId;
	private Long participantParticipationId;
	/**
	 * The person id, given name and surname have getters and also feed getPerson.
	 */
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * The person in charge is held as an id plus a single name string, and no Person object is
	 * built from these two fields.
	 */
	private Long personInChargeId;
	private String personInChargeName;
	private Long planningNotificationId;
	private String planningNotificationTitle;
	/**
	 * The order columns sit next to the notification id and title. The serial number is a Long,
	 * while page, position and inspector are free strings.
	 */
	private Long planningNotificationOrderWorkflowEntityId;
	private Long planningNotificationOrderSerialNumber;
	private String planningNotificationOrderText;
	private String planningNotificationOrderDocumentPage;
	private String planningNotificationOrderDocumentPosition;
	private String planningNotificationOrderAuthorizedInspector;
	/**
	 * The statutory duty, subject area, status and node template are each stored as an id and name
	 * pair with matching getters.
	 */
	private Long statutoryDutyId;
	private String statutoryDutyName;
	private Long subjectAreaId;
	private String subjectAreaName;
	private Long workflowEntityStatusId;
	private String workflowEntityStatusName;
	private Long workflowNodeTemplateId;
	private String workflowNodeTemplateName;
	/**
	 * The role type id has a setter only, unlike the template id and name above it.
	 */
	private Long workflowNodeTemplateRoleTypeId;
	/**
	 * The token id and owner position id have getters, and the review columns that follow only
	 * have a getter for the review id.
	 */
	private Long workflowTokenId;
	private Long workflowTokenOwnerPositionId;
	private Long workflowTokenReviewId;
	private Long workflowTokenReviewMutTs;
	private String workflowTokenReviewComment;
	private String workflowTokenReviewAttachments;
	/**
	 * The review keeps two option ids: one tied to the node position result option, and one paired
	 * with the option title below.
	 */
	private Long workflowTokenReviewWorkflowNodePositionResultOptionId;
	private Long workflowTokenReviewOptionId;
	private String workflowTokenReviewOptionTitle;

	/**
	 * Each setter stores the given reference unchanged, with no null check or validation, so
	 * passing null clears a column.
	 */
	public void setInitiatorOrganisationId(Long initiatorOrganisationId) { this.initiatorOrganisationId = initiatorOrganisationId; }
	public void setInitiatorOrganisationName(String initiatorOrganisationName) { this.initiatorOrganisationName = initiatorOrganisationName; }
	public void setInitiatorPersonId(Long initiatorPersonId) { this.initiatorPersonId = initiatorPersonId; }
	public void setInitiatorPersonGivenName(String initiatorPersonGivenName) { this.initiatorPersonGivenName = initiatorPersonGivenName; }
	public void setInitiatorPersonSurName(String initiatorPersonSurName) { this.initiatorPersonSurName = initiatorPersonSurName; }
	/**
	 * Getters return the stored boxed value, which can be null. A caller that unboxes it into a
	 * long or double will get a NullPointerException when the column was never set.
	 */
	public Long getInitiatorWorkflowNodePositionId() { return initiatorWorkflowNodePositionId; }
	public void setInitiatorWorkflowNodePositionId(Long initiatorWorkflowNodePositionId) { this.initiatorWorkflowNodePositionId = initiatorWorkflowNodePositionId; }
	public void setInitiatorWorkflowNodePositionWorkflowNodeId(Long initiatorWorkflowNodePositionWorkflowNodeId) { this.initiatorWorkflowNodePositionWorkflowNodeId = initiatorWorkflowNodePositionWorkflowNodeId; }
	public void setInitiatorWorkflowNodePositionProjectParticipationId(Long initiatorWorkflowNodePositionProjectParticipationId) { this.initiatorWorkflowNodePositionProjectParticipationId = initiatorWorkflowNodePositionProjectParticipationId; }
	/**
	 * The due date getters return the Double exactly as it was set, with no conversion to a date
	 * type.
	 */
	public Double getInitiatorWorkflowNodePositionDueDate() { return initiatorWorkflowNodePositionDueDate; }
	public void setInitiatorWorkflowNodePositionDueDate(Double initiatorWorkflowNodePositionDueDate) { this.initiatorWorkflowNodePositionDueDate = initiatorWorkflowNodePositionDueDate; }
	public Double getInitiatorWorkflowNodePositionOptionalDueDate() { return initiatorWorkflowNodePositionOptionalDueDate; }
	public void setInitiatorWorkflowNodePositionOptionalDueDate(Double initiatorWorkflowNodePositionOptionalDueDate) { this.initiatorWorkflowNodePositionOptionalDueDate = initiatorWorkflowNodePositionOptionalDueDate; }
	public String getInitiatorWorkflowNodePositionDueDateRemark() { return initiatorWorkflowNodePositionDueDateRemark; }
	public void setInitiatorWorkflowNodePositionDueDateRemark(String initiatorWorkflowNodePositionDueDateRemark) { this.initiatorWorkflowNodePositionDueDateRemark = initiatorWorkflowNodePositionDueDateRemark; }
	public void setInitiatorWorkflowNodePositionCreateTrx(Long initiatorWorkflowNodePositionCreateTrx) { this.initiatorWorkflowNodePositionCreateTrx = initiatorWorkflowNodePositionCreateTrx; }
	public void setInitiatorWorkflowNodePositionMutTrx(Long initiatorWorkflowNodePositionMutTrx) { this.initiatorWorkflowNodePositionMutTrx = initiatorWorkflowNodePositionMutTrx; }
	public void setInitiatorWorkflowNodePositionMutTs(Long initiatorWorkflowNodePositionMutTs) { this.initiatorWorkflowNodePositionMutTs = initiatorWorkflowNodePositionMutTs; }
	public void setInitiatorWorkflowNodePositionMetaInformationMetaInformationId(Long initiatorWorkflowNodePositionMetaInformationMetaInformationId) { this.initiatorWorkflowNodePositionMetaInformationMetaInformationId = initiatorWorkflowNodePositionMetaInformationMetaInformationId; }
	public void setInitiatorWorkflowNodePositionMetaInformationValue(String initiatorWorkflowNodePositionMetaInformationValue) { this.initiatorWorkflowNodePositionMetaInformationValue = initiatorWorkflowNodePositionMetaInformationValue; }
	public void setInitiatorWorkflowNodePositionMetaInformationCreateTrx(Long initiatorWorkflowNodePositionMetaInformationCreateTrx) { this.initiatorWorkflowNodePositionMetaInformationCreateTrx = initiatorWorkflowNodePositionMetaInformationCreateTrx; }
	public void setInitiatorWorkflowNodePositionMetaInformationMutTrx(Long initiatorWorkflowNodePositionMetaInformationMutTrx) { this.initiatorWorkflowNodePositionMetaInformationMutTrx = initiatorWorkflowNodePositionMetaInformationMutTrx; }
	public void setInitiatorWorkflowNodePositionMetaInformationMutTs(Long initiatorWorkflowNodePositionMetaInformationMutTs) { this.initiatorWorkflowNodePositionMetaInformationMutTs = initiatorWorkflowNodePositionMetaInformationMutTs; }
	/**
	 * Reading organisationId here gives the same value that getOrganisation().getId() sees through
	 * Organisation.setId, as long as no setter runs between the two calls.
	 */
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public void setParticipantId(Long participantId) { this.participantId = participantId; }
	public Long getParticipantOrganisationPersonId() { return participantOrganisationPersonId; }
	public void setParticipantOrganisationPersonId(Long participantOrganisationPersonId) { this.participantOrganisationPersonId = participantOrganisationPersonId; }
	public void setParticipantParticipationId(Long participantParticipationId) { this.participantParticipationId = participantParticipationId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getPersonInChargeId() { return personInChargeId; }
	public void setPersonInChargeId(Long personInChargeId) { this.personInChargeId = personInChargeId; }
	public String getPersonInChargeName() { return personInChargeName; }
	public void setPersonInChargeName(String personInChargeName) { this.personInChargeName = personInChargeName; }
	/**
	 * The notification id, title and the order columns are read through flat getters only, and no
	 * composite object is built from them.
	 */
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
	public String getPlanningNotificationOrderDocumentPage() { return planningNotificationOrderDocumentPage; }
	public void setPlanningNotificationOrderDocumentPage(String planningNotificationOrderDocumentPage) { this.planningNotificationOrderDocumentPage = planningNotificationOrderDocumentPage; }
	public String getPlanningNotificationOrderDocumentPosition() { return planningNotificationOrderDocumentPosition; }
	public void setPlanningNotificationOrderDocumentPosition(String planningNotificationOrderDocumentPosition) { this.planningNotificationOrderDocumentPosition = planningNotificationOrderDocumentPosition; }
	public String getPlanningNotificationOrderAuthorizedInspector() { return planningNotificationOrderAuthorizedInspector; }
	public void setPlanningNotificationOrderAuthorizedInspector(String planningNotificationOrderAuthorizedInspector) { this.planningNotificationOrderAuthorizedInspector = planningNotificationOrderAuthorizedInspector; }
	public Long getStatutoryDutyId() { return statutoryDutyId; }
	public void setStatutoryDutyId(Long statutoryDutyId) { this.statutoryDutyId = statutoryDutyId; }
	public String getStatutoryDutyName() { return statutoryDutyName; }
	public void setStatutoryDutyName(String statutoryDutyName) { this.statutoryDutyName = statutoryDutyName; }
	public Long getSubjectAreaId() { return subjectAreaId; }
	public void setSubjectAreaId(Long subjectAreaId) { this.subjectAreaId = subjectAreaId; }
	public String getSubjectAreaName() { return subjectAreaName; }
	public void setSubjectAreaName(String subjectAreaName) { this.subjectAreaName = subjectAreaName; }
	public Long getWorkflowEntityStatusId() { return workflowEntityStatusId; }
	public void setWorkflowEntityStatusId(Long workflowEntityStatusId) { this.workflowEntityStatusId = workflowEntityStatusId; }
	public String getWorkflowEntityStatusName() { return workflowEntityStatusName; }
	public void setWorkflowEntityStatusName(String workflowEntityStatusName) { this.workflowEntityStatusName = workflowEntityStatusName; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public String getWorkflowNodeTemplateName() { return workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateName(String workflowNodeTemplateName) { this.workflowNodeTemplateName = workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateRoleTypeId(Long workflowNodeTemplateRoleTypeId) { this.workflowNodeTemplateRoleTypeId = workflowNodeTemplateRoleTypeId; }
	/**
	 * The token getters expose ids alone. The review's comment, attachments and option title can
	 * be set but not read back through this class.
	 */
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
	public Long getWorkflowTokenOwnerPositionId() { return workflowTokenOwnerPositionId; }
	public void setWorkflowTokenOwnerPositionId(Long workflowTokenOwnerPositionId) { this.workflowTokenOwnerPositionId = workflowTokenOwnerPositionId; }
	public Long getWorkflowTokenReviewId() { return workflowTokenReviewId; }
	public void setWorkflowTokenReviewId(Long workflowTokenReviewId) { this.workflowTokenReviewId = workflowTokenReviewId; }
	public void setWorkflowTokenReviewMutTs(Long workflowTokenReviewMutTs) { this.workflowTokenReviewMutTs = workflowTokenReviewMutTs; }
	public void setWorkflowTokenReviewComment(String workflowTokenReviewComment) { this.workflowTokenReviewComment = workflowTokenReviewComment; }
	public void setWorkflowTokenReviewAttachments(String workflowTokenReviewAttachments) { this.workflowTokenReviewAttachments = workflowTokenReviewAttachments; }
	public void setWorkflowTokenReviewWorkflowNodePositionResultOptionId(Long workflowTokenReviewWorkflowNodePositionResultOptionId) { this.workflowTokenReviewWorkflowNodePositionResultOptionId = workflowTokenReviewWorkflowNodePositionResultOptionId; }
	public void setWorkflowTokenReviewOptionId(Long workflowTokenReviewOptionId) { this.workflowTokenReviewOptionId = workflowTokenReviewOptionId; }
	public void setWorkflowTokenReviewOptionTitle(String workflowTokenReviewOptionTitle) { this.workflowTokenReviewOptionTitle = workflowTokenReviewOptionTitle; }
	/**
	 * Builds a new Organisation on every call from the two initiator organisation fields. The
	 * result is never null, even when both fields are null, so callers cannot detect a missing
	 * initiator by a null check. With an id of 7 and no name set, it returns an Organisation whose
	 * id is 7 and whose name is null. Two calls return two distinct instances.
	 */
	public Organisation getInitiatorOrganisation() {
		Organisation d = new Organisation();
		d.setId(initiatorOrganisationId);
		d.setName(initiatorOrganisationName);
		return d;
	}
	/**
	 * Builds a new Person on every call from the three initiator person fields. The result is
	 * never null, and any unset field, for example the surname, stays null on the returned Person.
	 * Changing the returned object does not change this row, because the row's own fields are only
	 * reassigned through its setters.
	 */
	public Person getInitiatorPerson() {
		Person d = new Person();
		d.setId(initiatorPersonId);
		d.setGivenName(initiatorPersonGivenName);
		d.setSurName(initiatorPersonSurName);
		return d;
	}
	/**
	 * Uses the same pattern as the initiator version, but reads organisationId and
	 * organisationName. Under JavaBean naming it exposes an organisation property next to the flat
	 * organisationId and organisationName properties.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Builds a Person from personId, personGivenName and personSurName, not from the person in
	 * charge fields. A new instance is created on each call, so reference comparison between two
	 * results is always false.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
}
