/*
 * Holds one flat record about a workflow token together with the people, organisations and node
 * data on its initiator and owner sides, and rebuilds DTO objects from it on demand. Fields are
 * grouped by prefix: initiator, ownerMain, ownerSign, the owner's result option and node template,
 * and the token itself. Three Organisation and three Person objects are built from the initiator,
 * ownerMain and ownerSign groups, each copying only an id and names, and getWorkflowToken copies
 * the token fields. Every builder creates a new instance per call and only reads fields, so the
 * call order does not matter.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.WorkflowToken;

/**
 * All fields are boxed and start as null; a builder whose group was never set returns an object
 * with null properties, never null itself.
 */
public class WorkflowSignJoin {

	/**
	 * Initiator group. The organisation and person parts feed getInitiatorOrganisation and
	 * getInitiatorPerson, while the network, organisation-person, workflow, entity status and
	 * node-position values are exposed only as flat values.
	 */
	private Long initiatorNetworkId;
	private Long initiatorOrganisationId;
	private String initiatorOrganisationName;
	private Long initiatorOrganisationPersonId;
	private Long initiatorPersonId;
	private String initiatorPersonGivenName;
	private String initiatorPersonSurName;
	private Long initiatorPlanningNotificationOrderWorkflowEntityId;
	private Long initiatorPlanningNotificationOrderSerialNumber;
	private Long initiatorPlanningNotificationOrderPlanningNotificationId;
	private Long initiatorWorkflowId;
	private Long initiatorWorkflowEntityId;
	private Long initiatorWorkflowEntityStatusId;
	private String initiatorWorkflowEntityStatusName;
	private Long initiatorWorkflowNodePositionId;
	/**
	 * Owner main group: the id and name go to getOwnerMainOrganisation, the id and the two name
	 * parts go to getOwnerMainPerson, and the organisation-person id stays a flat value.
	 */
	private Long ownerMainOrganisationId;
	private String ownerMainOrganisationName;
	private Long ownerMainOrganisationPersonId;
	private Long ownerMainPersonId;
	private String ownerMainPersonGivenName;
	private String ownerMainPersonSurName;
	/**
	 * Owner sign group, mapped the same way as the main group through getOwnerSignOrganisation and
	 * getOwnerSignPerson, plus a project participant id that has only a flat getter.
	 */
	private Long ownerSignOrganisationId;
	private String ownerSignOrganisationName;
	private Long ownerSignOrganisationPersonId;
	private Long ownerSignPersonId;
	private String ownerSignPersonGivenName;
	private String ownerSignPersonSurName;
	private Long ownerSignProjectParticipantId;
	/**
	 * Result option and node template of the owner side, kept as id and title or name pairs. No
	 * object is built for them; the option title and both template values are read through flat
	 * getters.
	 */
	private Long ownerWorkflowNodePositionResultOptionId;
	private String ownerWorkflowNodePositionResultOptionTitle;
	private Long ownerWorkflowNodeTemplateId;
	private String ownerWorkflowNodeTemplateName;
	/**
	 * Token group. workflowTokenInitiatorPositionId and workflowTokenOwnerPositionId are separate
	 * fields from initiatorWorkflowNodePositionId, so the built token carries whatever was set on
	 * its own fields.
	 */
	private Long workflowTokenId;
	private Long workflowTokenInitiatorPositionId;
	private Long workflowTokenOwnerPositionId;
	private Long workflowTokenCreateTrx;
	private Long workflowTokenMutTrx;
	private Long workflowTokenMutTs;
	/**
	 * The review id is not copied into the built WorkflowToken; callers read it through
	 * getWorkflowTokenReviewId.
	 */
	private Long workflowTokenReviewId;
	private Long workflowTokenReviewMutTs;

	public Long getInitiatorNetworkId() { return initiatorNetworkId; }
	public void setInitiatorNetworkId(Long initiatorNetworkId) { this.initiatorNetworkId = initiatorNetworkId; }
	public void setInitiatorOrganisationId(Long initiatorOrganisationId) { this.initiatorOrganisationId = initiatorOrganisationId; }
	public void setInitiatorOrganisationName(String initiatorOrganisationName) { this.initiatorOrganisationName = initiatorOrganisationName; }
	public Long getInitiatorOrganisationPersonId() { return initiatorOrganisationPersonId; }
	public void setInitiatorOrganisationPersonId(Long initiatorOrganisationPersonId) { this.initiatorOrganisationPersonId = initiatorOrganisationPersonId; }
	public void setInitiatorPersonId(Long initiatorPersonId) { this.initiatorPersonId = initiatorPersonId; }
	public void setInitiatorPersonGivenName(String initiatorPersonGivenName) { this.initiatorPersonGivenName = initiatorPersonGivenName; }
	public void setInitiatorPersonSurName(String initiatorPersonSurName) { this.initiatorPersonSurName = initiatorPersonSurName; }
	public void setInitiatorPlanningNotificationOrderWorkflowEntityId(Long initiatorPlanningNotificationOrderWorkflowEntityId) { this.initiatorPlanningNotificationOrderWorkflowEntityId = initiatorPlanningNotificationOrderWorkflowEntityId; }
	public Long getInitiatorPlanningNotificationOrderSerialNumber() { return initiatorPlanningNotificationOrderSerialNumber; }
	public void setInitiatorPlanningNotificationOrderSerialNumber(Long initiatorPlanningNotificationOrderSerialNumber) { this.initiatorPlanningNotificationOrderSerialNumber = initiatorPlanningNotificationOrderSerialNumber; }
	public void setInitiatorPlanningNotificationOrderPlanningNotificationId(Long initiatorPlanningNotificationOrderPlanningNotificationId) { this.initiatorPlanningNotificationOrderPlanningNotificationId = initiatorPlanningNotificationOrderPlanningNotificationId; }
	public Long getInitiatorWorkflowId() { return initiatorWorkflowId; }
	public void setInitiatorWorkflowId(Long initiatorWorkflowId) { this.initiatorWorkflowId = initiatorWorkflowId; }
	public Long getInitiatorWorkflowEntityId() { return initiatorWorkflowEntityId; }
	public void setInitiatorWorkflowEntityId(Long initiatorWorkflowEntityId) { this.initiatorWorkflowEntityId = initiatorWorkflowEntityId; }
	public Long getInitiatorWorkflowEntityStatusId() { return initiatorWorkflowEntityStatusId; }
	public void setInitiatorWorkflowEntityStatusId(Long initiatorWorkflowEntityStatusId) { this.initiatorWorkflowEntityStatusId = initiatorWorkflowEntityStatusId; }
	public String getInitiatorWorkflowEntityStatusName() { return initiatorWorkflowEntityStatusName; }
	public void setInitiatorWorkflowEntityStatusName(String initiatorWorkflowEntityStatusName) { this.initiatorWorkflowEntityStatusName = initiatorWorkflowEntityStatusName; }
	public Long getInitiatorWorkflowNodePositionId() { return initiatorWorkflowNodePositionId; }
	public void setInitiatorWorkflowNodePositionId(Long initiatorWorkflowNodePositionId) { this.initiatorWorkflowNodePositionId = initiatorWorkflowNodePositionId; }
	public void setOwnerMainOrganisationId(Long ownerMainOrganisationId) { this.ownerMainOrganisationId = ownerMainOrganisationId; }
	public void setOwnerMainOrganisationName(String ownerMainOrganisationName) { this.ownerMainOrganisationName = ownerMainOrganisationName; }
	public Long getOwnerMainOrganisationPersonId() { return ownerMainOrganisationPersonId; }
	public void setOwnerMainOrganisationPersonId(Long ownerMainOrganisationPersonId) { this.ownerMainOrganisationPersonId = ownerMainOrganisationPersonId; }
	public void setOwnerMainPersonId(Long ownerMainPersonId) { this.ownerMainPersonId = ownerMainPersonId; }
	public void setOwnerMainPersonGivenName(String ownerMainPersonGivenName) { this.ownerMainPersonGivenName = ownerMainPersonGivenName; }
	public void setOwnerMainPersonSurName(String ownerMainPersonSurName) { this.ownerMainPersonSurName = ownerMainPersonSurName; }
	public void setOwnerSignOrganisationId(Long ownerSignOrganisationId) { this.ownerSignOrganisationId = ownerSignOrganisationId; }
	public void setOwnerSignOrganisationName(String ownerSignOrganisationName) { this.ownerSignOrganisationName = ownerSignOrganisationName; }
	public Long getOwnerSignOrganisationPersonId() { return ownerSignOrganisationPersonId; }
	public void setOwnerSignOrganisationPersonId(Long ownerSignOrganisationPersonId) { this.ownerSignOrganisationPersonId = ownerSignOrganisationPersonId; }
	public void setOwnerSignPersonId(Long ownerSignPersonId) { this.ownerSignPersonId = ownerSignPersonId; }
	public void setOwnerSignPersonGivenName(String ownerSignPersonGivenName) { this.ownerSignPersonGivenName = ownerSignPersonGivenName; }
	public void setOwnerSignPersonSurName(String ownerSignPersonSurName) { this.ownerSignPersonSurName = ownerSignPersonSurName; }
	public Long getOwnerSignProjectParticipantId() { return ownerSignProjectParticipantId; }
	public void setOwnerSignProjectParticipantId(Long ownerSignProjectParticipantId) { this.ownerSignProjectParticipantId = ownerSignProjectParticipantId; }
	public void setOwnerWorkflowNodePositionResultOptionId(Long ownerWorkflowNodePositionResultOptionId) { this.ownerWorkflowNodePositionResultOptionId = ownerWorkflowNodePositionResultOptionId; }
	public String getOwnerWorkflowNodePositionResultOptionTitle() { return ownerWorkflowNodePositionResultOptionTitle; }
	public void setOwnerWorkflowNodePositionResultOptionTitle(String ownerWorkflowNodePositionResultOptionTitle) { this.ownerWorkflowNodePositionResultOptionTitle = ownerWorkflowNodePositionResultOptionTitle; }
	public Long getOwnerWorkflowNodeTemplateId() { return ownerWorkflowNodeTemplateId; }
	public void setOwnerWorkflowNodeTemplateId(Long ownerWorkflowNodeTemplateId) { this.ownerWorkflowNodeTemplateId = ownerWorkflowNodeTemplateId; }
	public String getOwnerWorkflowNodeTemplateName() { return ownerWorkflowNodeTemplateName; }
	public void setOwnerWorkflowNodeTemplateName(String ownerWorkflowNodeTemplateName) { this.ownerWorkflowNodeTemplateName = ownerWorkflowNodeTemplateName; }
	public Long getWorkflowTokenId() { return workflowTokenId; }
	public void setWorkflowTokenId(Long workflowTokenId) { this.workflowTokenId = workflowTokenId; }
	public Long getWorkflowTokenInitiatorPositionId() { return workflowTokenInitiatorPositionId; }
	public void setWorkflowTokenInitiatorPositionId(Long workflowTokenInitiatorPositionId) { this.workflowTokenInitiatorPositionId = workflowTokenInitiatorPositionId; }
	public Long getWorkflowTokenOwnerPositionId() { return workflowTokenOwnerPositionId; }
	public void setWorkflowTokenOwnerPositionId(Long workflowTokenOwnerPositionId) { this.workflowTokenOwnerPositionId = workflowTokenOwnerPositionId; }
	public void setWorkflowTokenCreateTrx(Long workflowTokenCreateTrx) { this.workflowTokenCreateTrx = workflowTokenCreateTrx; }
	public void setWorkflowTokenMutTrx(Long workflowTokenMutTrx) { this.workflowTokenMutTrx = workflowTokenMutTrx; }
	public void setWorkflowTokenMutTs(Long workflowTokenMutTs) { this.workflowTokenMutTs = workflowTokenMutTs; }
	public Long getWorkflowTokenReviewId() { return workflowTokenReviewId; }
	public void setWorkflowTokenReviewId(Long workflowTokenReviewId) { this.workflowTokenReviewId = workflowTokenReviewId; }
	public void setWorkflowTokenReviewMutTs(Long workflowTokenReviewMutTs) { this.workflowTokenReviewMutTs = workflowTokenReviewMutTs; }
	/**
	 * Returns a new Organisation holding only the initiator organisation's id and name.
	 */
	public Organisation getInitiatorOrganisation() {
		Organisation d = new Organisation();
		d.setId(initiatorOrganisationId);
		d.setName(initiatorOrganisationName);
		return d;
	}
	/**
	 * Returns a new Person with id, given name and surname. initiatorOrganisationPersonId is a
	 * separate field and is not placed on it.
	 */
	public Person getInitiatorPerson() {
		Person d = new Person();
		d.setId(initiatorPersonId);
		d.setGivenName(initiatorPersonGivenName);
		d.setSurName(initiatorPersonSurName);
		return d;
	}
	/**
	 * Same shape as getInitiatorOrganisation, but reads the ownerMain fields.
	 */
	public Organisation getOwnerMainOrganisation() {
		Organisation d = new Organisation();
		d.setId(ownerMainOrganisationId);
		d.setName(ownerMainOrganisationName);
		return d;
	}
	/**
	 * Same as getInitiatorPerson but for the ownerMain group. Each call returns a distinct Person,
	 * so comparing two results by reference gives false.
	 */
	public Person getOwnerMainPerson() {
		Person d = new Person();
		d.setId(ownerMainPersonId);
		d.setGivenName(ownerMainPersonGivenName);
		d.setSurName(ownerMainPersonSurName);
		return d;
	}
	/**
	 * Organisation for the owner sign group, built from its id and name only.
	 */
	public Organisation getOwnerSignOrganisation() {
		Organisation d = new Organisation();
		d.setId(ownerSignOrganisationId);
		d.setName(ownerSignOrganisationName);
		return d;
	}
	/**
	 * Person for the owner sign group; ownerSignProjectParticipantId is not placed on it.
	 */
	public Person getOwnerSignPerson() {
		Person d = new Person();
		d.setId(ownerSignPersonId);
		d.setGivenName(ownerSignPersonGivenName);
		d.setSurName(ownerSignPersonSurName);
		return d;
	}
	/**
	 * Builds a new WorkflowToken from its id, the two position ids, and the create and mutation
	 * values, which have setters but no flat getters here.
	 */
	public WorkflowToken getWorkflowToken() {
		WorkflowToken d = new WorkflowToken();
		d.setId(workflowTokenId);
		d.setInitiatorPositionId(workflowTokenInitiatorPositionId);
		d.setOwnerPositionId(workflowTokenOwnerPositionId);
		d.setCreateTrx(workflowTokenCreateTrx);
		d.setMutTrx(workflowTokenMutTrx);
		d.setMutTs(workflowTokenMutTs);
		return d;
	}
}
