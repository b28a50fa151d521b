/*
 * Carries one flattened row that ties a person, through their organisation-person link and its
 * contact details, to a network and a project. Each field has a plain getter and setter pair with
 * no validation or conversion. A value read back is exactly the one last set, and a field that was
 * never set reads as null.
 */
package at.cdes.api.joinDto;

public class ProjectParticipantJoin {

	/**
	 * Network columns hold an ID and a display name, independent of the project columns below;
	 * nothing here checks that the network and the project belong together.
	 */
	private Long networkId;
	private String networkName;
	private Long organisationPersonId;
	/**
	 * Contact columns of the organisation-person link are the email, the organisational unit and
	 * three phone numbers; all are free-text strings stored without any format check.
	 */
	private String organisationPersonEmailAddress;
	private String organisationPersonOrganisationalUnitName;
	private String organisationPersonTelephoneNumber;
	private String organisationPersonMobileTelephoneNumber;
	private String organisationPersonFacsimileTelephoneNumber;
	/**
	 * The person ID and name parts are kept separately from organisationPersonId above, so one row
	 * holds both keys.
	 */
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Project columns are a numeric ID plus code and name strings; because the code is a String,
	 * leading zeros or letters are kept exactly as given.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;

	/**
	 * Accessors follow the getX/setX naming pattern for every field, so each column can be read
	 * and written by its property name.
	 */
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public String getOrganisationPersonOrganisationalUnitName() { return organisationPersonOrganisationalUnitName; }
	public void setOrganisationPersonOrganisationalUnitName(String organisationPersonOrganisationalUnitName) { this.organisationPersonOrganisationalUnitName = organisationPersonOrganisationalUnitName; }
	public String getOrganisationPersonTelephoneNumber() { return organisationPersonTelephoneNumber; }
	public void setOrganisationPersonTelephoneNumber(String organisationPersonTelephoneNumber) { this.organisationPersonTelephoneNumber = organisationPersonTelephoneNumber; }
	public String getOrganisationPersonMobileTelephoneNumber() { return organisationPersonMobileTelephoneNumber; }
	public void setOrganisationPersonMobileTelephoneNumber(String organisationPersonMobileTelephoneNumber) { this.organisationPersonMobileTelephoneNumber = organisationPersonMobileTelephoneNumber; }
	public String getOrganisationPersonFacsimileTelephoneNumber() { return organisationPersonFacsimileTelephoneNumber; }
	public void setOrganisationPersonFacsimileTelephoneNumber(String organisationPersonFacsimileTelephoneNumber) { this.organisationPersonFacsimileTelephoneNumber = organisationPersonFacsimileTelephoneNumber; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
}
