/*
 * Carries one flat row of columns that ties a workflow node to its position, its template, the
 * participation and participant behind the position, the person, organisation and role involved,
 * and a planning notification text value. Each group of fields can be filled either column by
 * column or all at once from a DTO through a setX(DTO) method, and it can be read back as a new
 * DTO through getX(). Both routes write the same fields, so whichever runs last for a group wins.
 * A null DTO passed to any grouped setter is replaced by a newly constructed one, so the fields
 * take whatever that fresh instance reports rather than causing a NullPointerException.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.RoleType;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodeTemplate;

/**
 * Instances are mutable and unsynchronized; build and read a row on one thread, or finish
 * populating it before sharing it.
 */
public class WorkflowNodeJoin {

	/**
	 * Fields are named as target DTO type plus property, so organisationName feeds
	 * Organisation.setName and is filled by setOrganisation from Organisation.getName.
	 */
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	private String organisationPersonEmailAddress;
	/**
	 * The five person columns move together through getPerson and setPerson, and each can also be
	 * read or written on its own.
	 */
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private String personGender;
	private String personTitle;
	/**
	 * The meta information columns have a grouped getter but no grouped setter, so they are filled
	 * only column by column; the three audit columns among them are readable only through
	 * getPlanningNotificationTextMetaInformation.
	 */
	private Long planningNotificationTextMetaInformationMetaInformationId;
	private String planningNotificationTextMetaInformationValue;
	private Long planningNotificationTextMetaInformationCreateTrx;
	private Long planningNotificationTextMetaInformationMutTrx;
	private Long planningNotificationTextMetaInformationMutTs;
	/**
	 * The participant group is a single id column, so getProjectParticipant returns a
	 * ProjectParticipant with only its id set.
	 */
	private Long projectParticipantId;
	/**
	 * Stored apart from workflowNodePositionProjectParticipationId; the participation built here
	 * and the position's reference match only if both columns were set alike.
	 */
	private Long projectParticipationId;
	private String projectParticipationComment;
	private Long roleTypeId;
	private String roleTypeName;
	/**
	 * The entity columns have no grouped getter or setter in this class; the id, workflow id and
	 * invalidated flag are readable through their flat getters, and the other four can only be
	 * written.
	 */
	private Long workflowEntityId;
	private Long workflowEntityWorkflowId;
	private Long workflowEntityWorkflowEntityStatusId;
	private Boolean workflowEntityInvalidated;
	private Long workflowEntityCreateTrx;
	private Long workflowEntityMutTrx;
	private Long workflowEntityMutTs;
	private Long workflowNodeId;
	private Long workflowNodeWorkflowId;
	private Long workflowNodeWorkflowNodeTemplateId;
	private Long workflowNodeCreateTrx;
	private Long workflowNodeMutTrx;
	private Long workflowNodeMutTs;
	private Long workflowNodePositionId;
	private Long workflowNodePositionWorkflowNodeId;
	private Long workflowNodePositionProjectParticipationId;
	private Double workflowNodePositionDueDate;
	private Double workflowNodePositionOptionalDueDate;
	private String workflowNodePositionDueDateRemark;
	private Long workflowNodePositionCreateTrx;
	private Long workflowNodePositionMutTrx;
	private Long workflowNodePositionMutTs;
	private Long workflowNodeTemplateId;
	private String workflowNodeTemplateName;
	private Long workflowNodeTemplateWorkflowTemplateId;
	private Boolean workflowNodeTemplateIsStartNode;
	private Integer workflowNodeTemplatePosition;
	private Boolean workflowNodeTemplateHasMultiplePositions;
	private Long workflowNodeTemplateRoleTypeId;
	private Boolean workflowNodeTemplateMandatory;

	/**
	 * Flat accessors read and write the same fields as the grouped methods with no checks, so a
	 * value set here is overwritten by a later setX(DTO) call for the same group, and the reverse.
	 */
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public String getPersonGender() { return personGender; }
	public void setPersonGender(String personGender) { this.personGender = personGender; }
	public String getPersonTitle() { return personTitle; }
	public void setPersonTitle(String personTitle) { this.personTitle = personTitle; }
	public Long getPlanningNotificationTextMetaInformationMetaInformationId() { return planningNotificationTextMetaInformationMetaInformationId; }
	public void setPlanningNotificationTextMetaInformationMetaInformationId(Long planningNotificationTextMetaInformationMetaInformationId) { this.planningNotificationTextMetaInformationMetaInformationId = planningNotificationTextMetaInformationMetaInformationId; }
	public String getPlanningNotificationTextMetaInformationValue() { return planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationValue(String planningNotificationTextMetaInformationValue) { this.planningNotificationTextMetaInformationValue = planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationCreateTrx(Long planningNotificationTextMetaInformationCreateTrx) { this.planningNotificationTextMetaInformationCreateTrx = planningNotificationTextMetaInformationCreateTrx; }
	public void setPlanningNotificationTextMetaInformationMutTrx(Long planningNotificationTextMetaInformationMutTrx) { this.planningNotificationTextMetaInformationMutTrx = planningNotificationTextMetaInformationMutTrx; }
	public void setPlanningNotificationTextMetaInformationMutTs(Long planningNotificationTextMetaInformationMutTs) { this.planningNotificationTextMetaInformationMutTs = planningNotificationTextMetaInformationMutTs; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public Long getRoleTypeId() { return roleTypeId; }
	public void setRoleTypeId(Long roleTypeId) { this.roleTypeId = roleTypeId; }
	public String getRoleTypeName() { return roleTypeName; }
	public void setRoleTypeName(String roleTypeName) { this.roleTypeName = roleTypeName; }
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
	public Long getWorkflowNodeId() { return workflowNodeId; }
	public void setWorkflowNodeId(Long workflowNodeId) { this.workflowNodeId = workflowNodeId; }
	public Long getWorkflowNodeWorkflowId() { return workflowNodeWorkflowId; }
	public void setWorkflowNodeWorkflowId(Long workflowNodeWorkflowId) { this.workflowNodeWorkflowId = workflowNodeWorkflowId; }
	public void setWorkflowNodeWorkflowNodeTemplateId(Long workflowNodeWorkflowNodeTemplateId) { this.workflowNodeWorkflowNodeTemplateId = workflowNodeWorkflowNodeTemplateId; }
	public void setWorkflowNodeCreateTrx(Long workflowNodeCreateTrx) { this.workflowNodeCreateTrx = workflowNodeCreateTrx; }
	public void setWorkflowNodeMutTrx(Long workflowNodeMutTrx) { this.workflowNodeMutTrx = workflowNodeMutTrx; }
	public void setWorkflowNodeMutTs(Long workflowNodeMutTs) { this.workflowNodeMutTs = workflowNodeMutTs; }
	public Long getWorkflowNodePositionId() { return workflowNodePositionId; }
	public void setWorkflowNodePositionId(Long workflowNodePositionId) { this.workflowNodePositionId = workflowNodePositionId; }
	public void setWorkflowNodePositionWorkflowNodeId(Long workflowNodePositionWorkflowNodeId) { this.workflowNodePositionWorkflowNodeId = workflowNodePositionWorkflowNodeId; }
	public Long getWorkflowNodePositionProjectParticipationId() { return workflowNodePositionProjectParticipationId; }
	public void setWorkflowNodePositionProjectParticipationId(Long workflowNodePositionProjectParticipationId) { this.workflowNodePositionProjectParticipationId = workflowNodePositionProjectParticipationId; }
	public Double getWorkflowNodePositionDueDate() { return workflowNodePositionDueDate; }
	public void setWorkflowNodePositionDueDate(Double workflowNodePositionDueDate) { this.workflowNodePositionDueDate = workflowNodePositionDueDate; }
	public Double getWorkflowNodePositionOptionalDueDate() { return workflowNodePositionOptionalDueDate; }
	public void setWorkflowNodePositionOptionalDueDate(Double workflowNodePositionOptionalDueDate) { this.workflowNodePositionOptionalDueDate = workflowNodePositionOptionalDueDate; }
	public String getWorkflowNodePositionDueDateRemark() { return workflowNodePositionDueDateRemark; }
	public void setWorkflowNodePositionDueDateRemark(String workflowNodePositionDueDateRemark) { this.workflowNodePositionDueDateRemark = workflowNodePositionDueDateRemark; }
	public void setWorkflowNodePositionCreateTrx(Long workflowNodePositionCreateTrx) { this.workflowNodePositionCreateTrx = workflowNodePositionCreateTrx; }
	public void setWorkflowNodePositionMutTrx(Long workflowNodePositionMutTrx) { this.workflowNodePositionMutTrx = workflowNodePositionMutTrx; }
	public void setWorkflowNodePositionMutTs(Long workflowNodePositionMutTs) { this.workflowNodePositionMutTs = workflowNodePositionMutTs; }
	public Long getWorkflowNodeTemplateId() { return workflowNodeTemplateId; }
	public void setWorkflowNodeTemplateId(Long workflowNodeTemplateId) { this.workflowNodeTemplateId = workflowNodeTemplateId; }
	public String getWorkflowNodeTemplateName() { return workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateName(String workflowNodeTemplateName) { this.workflowNodeTemplateName = workflowNodeTemplateName; }
	public void setWorkflowNodeTemplateWorkflowTemplateId(Long workflowNodeTemplateWorkflowTemplateId) { this.workflowNodeTemplateWorkflowTemplateId = workflowNodeTemplateWorkflowTemplateId; }
	public Boolean getWorkflowNodeTemplateIsStartNode() { return workflowNodeTemplateIsStartNode; }
	public void setWorkflowNodeTemplateIsStartNode(Boolean workflowNodeTemplateIsStartNode) { this.workflowNodeTemplateIsStartNode = workflowNodeTemplateIsStartNode; }
	public Integer getWorkflowNodeTemplatePosition() { return workflowNodeTemplatePosition; }
	public void setWorkflowNodeTemplatePosition(Integer workflowNodeTemplatePosition) { this.workflowNodeTemplatePosition = workflowNodeTemplatePosition; }
	public void setWorkflowNodeTemplateHasMultiplePositions(Boolean workflowNodeTemplateHasMultiplePositions) { this.workflowNodeTemplateHasMultiplePositions = workflowNodeTemplateHasMultiplePositions; }
	public void setWorkflowNodeTemplateRoleTypeId(Long workflowNodeTemplateRoleTypeId) { this.workflowNodeTemplateRoleTypeId = workflowNodeTemplateRoleTypeId; }
	public void setWorkflowNodeTemplateMandatory(Boolean workflowNodeTemplateMandatory) { this.workflowNodeTemplateMandatory = workflowNodeTemplateMandatory; }
	/**
	 * A new Organisation is returned on each call, so changing it does not alter this row; call
	 * setOrganisation to write changes back.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * With d null, a fresh Organisation stands in, so both organisation fields take that new
	 * object's id and name values, which replaces any values set earlier.
	 */
	public void setOrganisation(Organisation d) {
		if (d == null)
			d = new Organisation();
		organisationId = d.getId();
		organisationName = d.getName();
	}
	/**
	 * The returned OrganisationPerson holds only the id and email address; no other column of that
	 * type is kept in this row.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		d.setEmailAddress(organisationPersonEmailAddress);
		return d;
	}
	/**
	 * Both fields are overwritten on each call, including by a null argument, which goes through a
	 * freshly constructed OrganisationPerson.
	 */
	public void setOrganisationPerson(OrganisationPerson d) {
		if (d == null)
			d = new OrganisationPerson();
		organisationPersonId = d.getId();
		organisationPersonEmailAddress = d.getEmailAddress();
	}
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		d.setGender(personGender);
		d.setTitle(personTitle);
		return d;
	}
	/**
	 * All five person fields are replaced together; for example, after setPersonTitle followed by
	 * setPerson with a Person whose title is null, getPersonTitle gives null.
	 */
	public void setPerson(Person d) {
		if (d == null)
			d = new Person();
		personId = d.getId();
		personGivenName = d.getGivenName();
		personSurName = d.getSurName();
		personGender = d.getGender();
		personTitle = d.getTitle();
	}
	/**
	 * The audit columns come back only through this object, since they have setters but no flat
	 * getters.
	 */
	public PlanningNotificationTextMetaInformation getPlanningNotificationTextMetaInformation() {
		PlanningNotificationTextMetaInformation d = new PlanningNotificationTextMetaInformation();
		d.setMetaInformationId(planningNotificationTextMetaInformationMetaInformationId);
		d.setValue(planningNotificationTextMetaInformationValue);
		d.setCreateTrx(planningNotificationTextMetaInformationCreateTrx);
		d.setMutTrx(planningNotificationTextMetaInformationMutTrx);
		d.setMutTs(planningNotificationTextMetaInformationMutTs);
		return d;
	}
	public ProjectParticipant getProjectParticipant() {
		ProjectParticipant d = new ProjectParticipant();
		d.setId(projectParticipantId);
		return d;
	}
	/**
	 * Only the id is taken from the argument, so any other state on the ProjectParticipant passed
	 * in is not kept in the row.
	 */
	public void setProjectParticipant(ProjectParticipant d) {
		if (d == null)
			d = new ProjectParticipant();
		projectParticipantId = d.getId();
	}
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setComment(projectParticipationComment);
		return d;
	}
	/**
	 * The id and comment are replaced together, and a null argument stands in a new
	 * ProjectParticipation before either field is read.
	 */
	public void setProjectParticipation(ProjectParticipation d) {
		if (d == null)
			d = new ProjectParticipation();
		projectParticipationId = d.getId();
		projectParticipationComment = d.getComment();
	}
	public RoleType getRoleType() {
		RoleType d = new RoleType();
		d.setId(roleTypeId);
		d.setName(roleTypeName);
		return d;
	}
	/**
	 * Only id and name are copied from the RoleType; the template's role type id is a separate
	 * field that setWorkflowNodeTemplate fills.
	 */
	public void setRoleType(RoleType d) {
		if (d == null)
			d = new RoleType();
		roleTypeId = d.getId();
		roleTypeName = d.getName();
	}
	/**
	 * The template id set on the node comes from workflowNodeWorkflowNodeTemplateId, not from
	 * workflowNodeTemplateId, which feeds the separate WorkflowNodeTemplate.
	 */
	public WorkflowNode getWorkflowNode() {
		WorkflowNode d = new WorkflowNode();
		d.setId(workflowNodeId);
		d.setWorkflowId(workflowNodeWorkflowId);
		d.setWorkflowNodeTemplateId(workflowNodeWorkflowNodeTemplateId);
		d.setCreateTrx(workflowNodeCreateTrx);
		d.setMutTrx(workflowNodeMutTrx);
		d.setMutTs(workflowNodeMutTs);
		return d;
	}
	/**
	 * All six node fields are overwritten, including the three audit columns that have no flat
	 * getters, so this call undoes earlier flat setter calls for the node group.
	 */
	public void setWorkflowNode(WorkflowNode d) {
		if (d == null)
			d = new WorkflowNode();
		workflowNodeId = d.getId();
		workflowNodeWorkflowId = d.getWorkflowId();
		workflowNodeWorkflowNodeTemplateId = d.getWorkflowNodeTemplateId();
		workflowNodeCreateTrx = d.getCreateTrx();
		workflowNodeMutTrx = d.getMutTrx();
		workflowNodeMutTs = d.getMutTs();
	}
	/**
	 * A new WorkflowNodePosition is built from nine fields on each call, with nulls passed through
	 * for any column the row left unset.
	 */
	public WorkflowNodePosition getWorkflowNodePosition() {
		WorkflowNodePosition d = new WorkflowNodePosition();
		d.setId(workflowNodePositionId);
		d.setWorkflowNodeId(workflowNodePositionWorkflowNodeId);
		d.setProjectParticipationId(workflowNodePositionProjectParticipationId);
		d.setDueDate(workflowNodePositionDueDate);
		d.setOptionalDueDate(workflowNodePositionOptionalDueDate);
		d.setDueDateRemark(workflowNodePositionDueDateRemark);
		d.setCreateTrx(workflowNodePositionCreateTrx);
		d.setMutTrx(workflowNodePositionMutTrx);
		d.setMutTs(workflowNodePositionMutTs);
		return d;
	}
	/**
	 * Nine fields are replaced in one pass; both due dates and the remark are taken from the
	 * argument as they are, so a null due date clears an earlier one.
	 */
	public void setWorkflowNodePosition(WorkflowNodePosition d) {
		if (d == null)
			d = new WorkflowNodePosition();
		workflowNodePositionId = d.getId();
		workflowNodePositionWorkflowNodeId = d.getWorkflowNodeId();
		workflowNodePositionProjectParticipationId = d.getProjectParticipationId();
		workflowNodePositionDueDate = d.getDueDate();
		workflowNodePositionOptionalDueDate = d.getOptionalDueDate();
		workflowNodePositionDueDateRemark = d.getDueDateRemark();
		workflowNodePositionCreateTrx = d.getCreateTrx();
		workflowNodePositionMutTrx = d.getMutTrx();
		workflowNodePositionMutTs = d.getMutTs();
	}
	/**
	 * The flags and the position are handed over as wrapper objects, so unset ones reach the
	 * WorkflowNodeTemplate setters as null.
	 */
	public WorkflowNodeTemplate getWorkflowNodeTemplate() {
		WorkflowNodeTemplate d = new WorkflowNodeTemplate();
		d.setId(workflowNodeTemplateId);
		d.setName(workflowNodeTemplateName);
		d.setWorkflowTemplateId(workflowNodeTemplateWorkflowTemplateId);
		d.setIsStartNode(workflowNodeTemplateIsStartNode);
		d.setPosition(workflowNodeTemplatePosition);
		d.setHasMultiplePositions(workflowNodeTemplateHasMultiplePositions);
		d.setRoleTypeId(workflowNodeTemplateRoleTypeId);
		d.setMandatory(workflowNodeTemplateMandatory);
		return d;
	}
	/**
	 * Copies all eight template properties, which replaces any values written earlier through the
	 * flat template setters; a null argument is first swapped for a new WorkflowNodeTemplate.
	 */
	public void setWorkflowNodeTemplate(WorkflowNodeTemplate d) {
		if (d == null)
			d = new WorkflowNodeTemplate();
		workflowNodeTemplateId = d.getId();
		workflowNodeTemplateName = d.getName();
		workflowNodeTemplateWorkflowTemplateId = d.getWorkflowTemplateId();
		workflowNodeTemplateIsStartNode = d.getIsStartNode();
		workflowNodeTemplatePosition = d.getPosition();
		workflowNodeTemplateHasMultiplePositions = d.getHasMultiplePositions();
		workflowNodeTemplateRoleTypeId = d.getRoleTypeId();
		workflowNodeTemplateMandatory = d.getMandatory();
	}
}
