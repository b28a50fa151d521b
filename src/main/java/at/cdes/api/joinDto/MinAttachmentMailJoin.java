/*
 * Holds one flattened row combining country, document version, network, object, object planner,
 * organisation person, person, person variables, project, project participation and sub-project
 * columns. Most values are exposed through flat getters. Only the organisation person and person
 * columns are also regrouped, by getOrganisationPerson and getPerson, into new DTOs on each call.
 * Unset fields stay null and are returned or copied as null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

/**
 * Usable wherever an AttachmentMailJoin is expected. The class defines no other logic beyond the
 * accessors and two builders below.
 */
public class MinAttachmentMailJoin implements AttachmentMailJoin {

	/**
	 * Country, document version, network, object and object planner values have getters and
	 * setters only and are not grouped into any DTO here.
	 */
	private Long countryId;
	private String countryCode2;
	private Long documentVersionId;
	private String documentVersionName;
	private Long networkId;
	private String networkName;
	private Long objectId;
	private String objectCode;
	private String objectName;
	private Long objectPlannerId;
	private String objectPlannerCode;
	private String objectPlannerArea;
	/**
	 * Organisation person columns. Send mode and send time have setters but no getters, so they
	 * are readable only from the OrganisationPerson built by getOrganisationPerson.
	 */
	private Long organisationPersonId;
	private String organisationPersonEmailAddress;
	private Integer organisationPersonEmailSendMode;
	private Integer organisationPersonEmailSendTime;
	private Boolean organisationPersonRetiredFlag;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * personVariablesId has only a setter, and no builder uses it. The locale beside it is exposed
	 * solely through getPersonVariablesUserLocale.
	 */
	private Long personVariablesId;
	private String personVariablesUserLocale;
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * The participation holds its own attachment email address, separate from
	 * organisationPersonEmailAddress. Both are returned as stored, and this class neither chooses
	 * between them nor falls back from one to the other.
	 */
	private Long projectParticipationId;
	private String projectParticipationAttachmentEmailAddress;
	private Long subProjectId;
	private String subProjectCode;
	private String subProjectName;

	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public Long getDocumentVersionId() { return documentVersionId; }
	public void setDocumentVersionId(Long documentVersionId) { this.documentVersionId = documentVersionId; }
	public String getDocumentVersionName() { return documentVersionName; }
	public void setDocumentVersionName(String documentVersionName) { this.documentVersionName = documentVersionName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getObjectId() { return objectId; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public String getObjectCode() { return objectCode; }
	public void setObjectCode(String objectCode) { this.objectCode = objectCode; }
	public String getObjectName() { return objectName; }
	public void setObjectName(String objectName) { this.objectName = objectName; }
	public Long getObjectPlannerId() { return objectPlannerId; }
	public void setObjectPlannerId(Long objectPlannerId) { this.objectPlannerId = objectPlannerId; }
	public String getObjectPlannerCode() { return objectPlannerCode; }
	public void setObjectPlannerCode(String objectPlannerCode) { this.objectPlannerCode = objectPlannerCode; }
	public String getObjectPlannerArea() { return objectPlannerArea; }
	public void setObjectPlannerArea(String objectPlannerArea) { this.objectPlannerArea = objectPlannerArea; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailSendMode(Integer organisationPersonEmailSendMode) { this.organisationPersonEmailSendMode = organisationPersonEmailSendMode; }
	public void setOrganisationPersonEmailSendTime(Integer organisationPersonEmailSendTime) { this.organisationPersonEmailSendTime = organisationPersonEmailSendTime; }
	/**
	 * Boxed, so an unset retired flag comes back as null. Callers that test it as a boolean must
	 * handle null first, since unboxing null throws NullPointerException.
	 */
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
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public String getProjectParticipationAttachmentEmailAddress() { return projectParticipationAttachmentEmailAddress; }
	public void setProjectParticipationAttachmentEmailAddress(String projectParticipationAttachmentEmailAddress) { this.projectParticipationAttachmentEmailAddress = projectParticipationAttachmentEmailAddress; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }
	public String getSubProjectCode() { return subProjectCode; }
	public void setSubProjectCode(String subProjectCode) { this.subProjectCode = subProjectCode; }
	public String getSubProjectName() { return subProjectName; }
	public void setSubProjectName(String subProjectName) { this.subProjectName = subProjectName; }
	/**
	 * Builds a new OrganisationPerson from the five organisationPerson fields. This is the only
	 * path by which the send mode and send time leave this object.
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
	/**
	 * Builds a new Person with just id, given name and surname. Person variables such as the
	 * locale are not copied into it.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
}
