/*
 * Holds one flattened row that joins a role, two organisations, an organisation-person link, a
 * person with locale settings, a project, a project participant and a project participation, and
 * rebuilds typed DTOs from it. Column values are set one at a time through setters. The
 * getCdesRole, getOrganisation and similar methods then each build a fresh DTO from the fields
 * that share a prefix. Because every builder call creates a new object from the current field
 * values, later setter calls do not change objects already returned, and edits to a returned DTO
 * do not flow back into this row. Several setter-only fields, such as the opOrganisation columns,
 * reach callers only through these builders.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;

public class ProjectParticipationJoin {

	/**
	 * Role columns; cdesRoleProjectFlag is an Integer rather than a Boolean and is handed to the
	 * CdesRole project-flag setter unchanged.
	 */
	private Long cdesRoleId;
	private String cdesRoleName;
	private Long cdesRoleTypeId;
	private Integer cdesRoleProjectFlag;
	/**
	 * The op-prefixed organisation is a second organisation, distinct from organisationId below;
	 * it has no getters and is read only through getOpOrganisation.
	 */
	private Long opOrganisationId;
	private String opOrganisationName;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	/**
	 * The organisation-person's own organisation ID is kept apart from organisationId and
	 * projectParticipationOrganisationId; the three may hold different values, and nothing here
	 * reconciles them.
	 */
	private Long organisationPersonOrganisationId;
	/**
	 * Email send mode and send time are Integers passed unchanged into OrganisationPerson; no
	 * range is checked here.
	 */
	private Integer organisationPersonEmailSendMode;
	private Integer organisationPersonEmailSendTime;
	private Boolean organisationPersonRetiredFlag;
	private String organisationPersonEmailAddress;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Person-variables columns; only the locale has a getter, and neither value feeds any of the
	 * builders below.
	 */
	private Long personVariablesId;
	private String personVariablesUserLocale;
	/**
	 * Project columns are exposed only through their own getters; no builder here assembles a
	 * project DTO from them.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Integer projectStatus;
	private Boolean projectWithParticipantsSubProjectRestriction;
	private Long projectParticipantId;
	/**
	 * The participant's participation ID and organisation-person ID are separate from
	 * projectParticipationId and organisationPersonId, so one row can carry both the link values
	 * and the joined keys.
	 */
	private Long projectParticipantParticipationId;
	private Long projectParticipantOrganisationPersonId;
	private Boolean projectParticipantInactiveFlag;
	private Boolean projectParticipantMainParticipantFlag;
	private String projectParticipantInactiveComment;
	private Long projectParticipationId;
	private Long projectParticipationOrganisationId;
	private Boolean projectParticipationMailFlag;
	private String projectParticipationComment;
	private String projectParticipationCustomerId;
	private String projectParticipationAttachmentEmailAddress;
	private Long projectParticipationRoleId;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getCdesRoleTypeId() { return cdesRoleTypeId; }
	public void setCdesRoleTypeId(Long cdesRoleTypeId) { this.cdesRoleTypeId = cdesRoleTypeId; }
	public Integer getCdesRoleProjectFlag() { return cdesRoleProjectFlag; }
	public void setCdesRoleProjectFlag(Integer cdesRoleProjectFlag) { this.cdesRoleProjectFlag = cdesRoleProjectFlag; }
	public void setOpOrganisationId(Long opOrganisationId) { this.opOrganisationId = opOrganisationId; }
	public void setOpOrganisationName(String opOrganisationName) { this.opOrganisationName = opOrganisationName; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public void setOrganisationPersonOrganisationId(Long organisationPersonOrganisationId) { this.organisationPersonOrganisationId = organisationPersonOrganisationId; }
	public void setOrganisationPersonEmailSendMode(Integer organisationPersonEmailSendMode) { this.organisationPersonEmailSendMode = organisationPersonEmailSendMode; }
	public void setOrganisationPersonEmailSendTime(Integer organisationPersonEmailSendTime) { this.organisationPersonEmailSendTime = organisationPersonEmailSendTime; }
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setPersonVariablesId(Long personVariablesId) { this.personVariablesId = personVariablesId; }
	public String getPersonVariablesUserLocale() { return personVariablesUserLocale; }
	public void setPersonVariablesUserLocale(String personVariablesUserLocale) { this.personVariablesUserLocale = personVariablesUserLocale; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Integer getProjectStatus() { return projectStatus; }
	public void setProjectStatus(Integer projectStatus) { this.projectStatus = projectStatus; }
	/**
	 * This getter and isProjectWithParticipantsSubProjectRestriction below return the same Boolean
	 * field, which is null when it was never set.
	 */
	public Boolean getProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getProjectParticipantParticipationId() { return projectParticipantParticipationId; }
	public void setProjectParticipantParticipationId(Long projectParticipantParticipationId) { this.projectParticipantParticipationId = projectParticipantParticipationId; }
	public Long getProjectParticipantOrganisationPersonId() { return projectParticipantOrganisationPersonId; }
	public void setProjectParticipantOrganisationPersonId(Long projectParticipantOrganisationPersonId) { this.projectParticipantOrganisationPersonId = projectParticipantOrganisationPersonId; }
	/**
	 * The inactive flag has only an is-style accessor, and it returns the Boolean wrapper, so
	 * unboxing an unset flag throws a NullPointerException.
	 */
	public Boolean isProjectParticipantInactiveFlag() { return projectParticipantInactiveFlag; }
	public void setProjectParticipantInactiveFlag(Boolean projectParticipantInactiveFlag) { this.projectParticipantInactiveFlag = projectParticipantInactiveFlag; }
	public Boolean getProjectParticipantMainParticipantFlag() { return projectParticipantMainParticipantFlag; }
	public void setProjectParticipantMainParticipantFlag(Boolean projectParticipantMainParticipantFlag) { this.projectParticipantMainParticipantFlag = projectParticipantMainParticipantFlag; }
	public void setProjectParticipantInactiveComment(String projectParticipantInactiveComment) { this.projectParticipantInactiveComment = projectParticipantInactiveComment; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getProjectParticipationOrganisationId() { return projectParticipationOrganisationId; }
	public void setProjectParticipationOrganisationId(Long projectParticipationOrganisationId) { this.projectParticipationOrganisationId = projectParticipationOrganisationId; }
	public void setProjectParticipationMailFlag(Boolean projectParticipationMailFlag) { this.projectParticipationMailFlag = projectParticipationMailFlag; }
	public String getProjectParticipationComment() { return projectParticipationComment; }
	public void setProjectParticipationComment(String projectParticipationComment) { this.projectParticipationComment = projectParticipationComment; }
	public void setProjectParticipationCustomerId(String projectParticipationCustomerId) { this.projectParticipationCustomerId = projectParticipationCustomerId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public Long getProjectParticipationRoleId() { return projectParticipationRoleId; }
	public void setProjectParticipationRoleId(Long projectParticipationRoleId) { this.projectParticipationRoleId = projectParticipationRoleId; }
	/**
	 * Builds a new CdesRole from the four role columns on each call. Example: after
	 * setCdesRoleId(5L) and setCdesRoleName("Planner"), with no other role setters called, the
	 * result is handed ID 5, name Planner, and null for both the type ID and the project flag.
	 */
	public CdesRole getCdesRole() {
		CdesRole d = new CdesRole();
		d.setId(cdesRoleId);
		d.setName(cdesRoleName);
		d.setTypeId(cdesRoleTypeId);
		d.setProjectFlag(cdesRoleProjectFlag);
		return d;
	}
	/**
	 * Fills only the ID and name, from the op-prefixed columns. Each call returns a new instance,
	 * so comparing two results with == gives false even for the same row.
	 */
	public Organisation getOpOrganisation() {
		Organisation d = new Organisation();
		d.setId(opOrganisationId);
		d.setName(opOrganisationName);
		return d;
	}
	/**
	 * Same shape as getOpOrganisation but reads organisationId and organisationName, so the two
	 * Organisation results can differ for one row.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Passes the organisation-person's own organisation ID rather than organisationId, together
	 * with the mail settings, the retired flag and the email address; personId is not passed here.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		d.setOrganisationId(organisationPersonOrganisationId);
		d.setEmailSendMode(organisationPersonEmailSendMode);
		d.setEmailSendTime(organisationPersonEmailSendTime);
		d.setRetiredFlag(organisationPersonRetiredFlag);
		d.setEmailAddress(organisationPersonEmailAddress);
		return d;
	}
	/**
	 * Builds the Person from the ID and name parts only; the locale in personVariablesUserLocale
	 * is left out.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * Copies all six projectParticipant-prefixed fields, including the inactive comment, which has
	 * no getter of its own on this class.
	 */
	public ProjectParticipant getProjectParticipant() {
		ProjectParticipant d = new ProjectParticipant();
		d.setId(projectParticipantId);
		d.setParticipationId(projectParticipantParticipationId);
		d.setOrganisationPersonId(projectParticipantOrganisationPersonId);
		d.setInactiveFlag(projectParticipantInactiveFlag);
		d.setMainParticipantFlag(projectParticipantMainParticipantFlag);
		d.setInactiveComment(projectParticipantInactiveComment);
		return d;
	}
	/**
	 * Builds ProjectParticipation from its seven prefixed fields; the mail flag and customer ID
	 * have no getters here and are readable only through this result. The role ID comes from the
	 * participation's own roleId column, which is separate from cdesRoleId, and nothing ties the
	 * two together.
	 */
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setOrganisationId(projectParticipationOrganisationId);
		d.setMailFlag(projectParticipationMailFlag);
		d.setComment(projectParticipationComment);
		d.setCustomerId(projectParticipationCustomerId);
		d.setAttachmentEmailAddress(projectParticipationAttachmentEmailAddress);
		d.setRoleId(projectParticipationRoleId);
		return d;
	}
}
