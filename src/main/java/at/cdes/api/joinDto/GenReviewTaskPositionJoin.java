/*
 * Holds one flat row for a review task position: country, network, organisation person, person,
 * person variables, project, project participation and realm columns plus several bare ids, each
 * in its own nullable field. Values go in only column by column through the plain setters. Seven
 * getters then group related columns back into new dto objects for callers that want a Country,
 * Person, Project and the like. Unlike GenReviewTaskBaseJoin it takes no dto objects in and does
 * not implement AttachmentMailJoin, and each grouping getter returns a fresh copy that does not
 * write back.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;

/**
 * There is no constructor and no checks, so every field starts null until its setter runs. A
 * grouping getter called early returns a dto whose properties are set to null.
 */
public class GenReviewTaskPositionJoin {

	private Long countryId;
	private String countryCode2;
	private Long documentVersionTaskTaskId;
	private Long networkId;
	private String networkName;
	private Long organisationPersonId;
	private String organisationPersonEmailAddress;
	/**
	 * Send mode and send time have only setters; getOrganisationPerson is the one place they are
	 * read.
	 */
	private Integer organisationPersonEmailSendMode;
	private Integer organisationPersonEmailSendTime;
	private Boolean organisationPersonRetiredFlag;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * The id has no getter of its own and is read only through getPersonVariables.
	 */
	private Long personVariablesId;
	private String personVariablesUserLocale;
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long projectLocalisationId;
	/**
	 * The participant ids, the realm columns, documentVersionTaskTaskId and the released-position
	 * and position-result ids have no dto getter here. They are read only through their own
	 * accessors.
	 */
	private Long projectParticipantId;
	private Long projectParticipantParticipationId;
	private Long projectParticipationId;
	private String projectParticipationAttachmentEmailAddress;
	private Long realmId;
	private String realmCode;
	private Long reviewCycleNodePositionReleasedId;
	private Long reviewCyclePositionResultId;

	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public Long getDocumentVersionTaskTaskId() { return documentVersionTaskTaskId; }
	public void setDocumentVersionTaskTaskId(Long documentVersionTaskTaskId) { this.documentVersionTaskTaskId = documentVersionTaskTaskId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailSendMode(Integer organisationPersonEmailSendMode) { this.organisationPersonEmailSendMode = organisationPersonEmailSendMode; }
	public void setOrganisationPersonEmailSendTime(Integer organisationPersonEmailSendTime) { this.organisationPersonEmailSendTime = organisationPersonEmailSendTime; }
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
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
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public Long getProjectParticipantId() { return projectParticipantId; }
	public void setProjectParticipantId(Long projectParticipantId) { this.projectParticipantId = projectParticipantId; }
	public Long getProjectParticipantParticipationId() { return projectParticipantParticipationId; }
	public void setProjectParticipantParticipationId(Long projectParticipantParticipationId) { this.projectParticipantParticipationId = projectParticipantParticipationId; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public Long getRealmId() { return realmId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
	public String getRealmCode() { return realmCode; }
	public void setRealmCode(String realmCode) { this.realmCode = realmCode; }
	public Long getReviewCycleNodePositionReleasedId() { return reviewCycleNodePositionReleasedId; }
	public void setReviewCycleNodePositionReleasedId(Long reviewCycleNodePositionReleasedId) { this.reviewCycleNodePositionReleasedId = reviewCycleNodePositionReleasedId; }
	public Long getReviewCyclePositionResultId() { return reviewCyclePositionResultId; }
	public void setReviewCyclePositionResultId(Long reviewCyclePositionResultId) { this.reviewCyclePositionResultId = reviewCyclePositionResultId; }
	/**
	 * Returns a new Country built from countryId and countryCode2 on each call; with neither set,
	 * both properties are set to null.
	 */
	public Country getCountry() {
		Country d = new Country();
		d.setId(countryId);
		d.setCode2(countryCode2);
		return d;
	}
	/**
	 * Uses the same pattern for the network id and name, giving a new Network on every call.
	 */
	public Network getNetwork() {
		Network d = new Network();
		d.setId(networkId);
		d.setName(networkName);
		return d;
	}
	/**
	 * Rebuilds the organisation person from the same five columns that GenReviewTaskBaseJoin
	 * copies, so both classes hand out identical OrganisationPerson contents for equal column
	 * values.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		d.setEmailAddress(organisationPersonEmailAddress);
		d.setEmailSendMode(organisationPersonEmailSendMode);
		d.setEmailSendTime(organisationPersonEmailSendTime);
		d.setRetiredFlag(organisationPersonRetiredFlag);
		return d;
	}
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
	/**
	 * The only way to read personVariablesId; it pairs that id with the user locale in a new
	 * PersonVariables.
	 */
	public PersonVariables getPersonVariables() {
		PersonVariables d = new PersonVariables();
		d.setId(personVariablesId);
		d.setUserLocale(personVariablesUserLocale);
		return d;
	}
	/**
	 * Carries the id, code, name and localisation id into a new Project. A caller that changes the
	 * returned Project changes only that copy, so later calls still reflect the stored columns.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setLocalisationId(projectLocalisationId);
		return d;
	}
	/**
	 * Fills just the id and attachment e-mail address; other ProjectParticipation properties stay
	 * as a new instance has them.
	 */
	public ProjectParticipation getProjectParticipation() {
		ProjectParticipation d = new ProjectParticipation();
		d.setId(projectParticipationId);
		d.setAttachmentEmailAddress(projectParticipationAttachmentEmailAddress);
		return d;
	}
}
