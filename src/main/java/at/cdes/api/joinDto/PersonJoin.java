/*
 * Holds one flat row of person data together with the person's organisation, the
 * organisation-person contact details, two country column groups, a network, a main person and a
 * project, each column in a field prefixed by its source. Most columns are read straight through
 * their getters; only getPerson and getProject assemble DTOs, each building a new object from its
 * prefixed fields on every call. The returned objects are detached from the row, so editing them
 * does not change these fields.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;

public class PersonJoin {

	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * Two parallel country groups: the country and opCountry fields have the same five columns,
	 * are filled and read independently, and no method copies one into the other.
	 */
	private Long countryId;
	private String countryCode2;
	private String countryCode3;
	private String countryDescEn;
	private String countryDescDe;
	/**
	 * The main-person columns are separate from personId, personGivenName and personSurName;
	 * getPerson never uses them, and the two names are read through their own getters.
	 */
	private Long mainPersonId;
	private String mainPersonGivenName;
	private String mainPersonSurName;
	/**
	 * Network id and name are read only as raw columns; no Network DTO is built here.
	 */
	private Long networkId;
	private String networkName;
	private Long opCountryId;
	private String opCountryCode2;
	private String opCountryCode3;
	private String opCountryDescEn;
	private String opCountryDescDe;
	private Long organisationId;
	private String organisationName;
	/**
	 * The organisation's postal fields and the organisation-person's postal fields are separate
	 * columns, so one row can hold two different addresses and callers must pick the prefix they
	 * mean.
	 */
	private String organisationPostalAddress;
	private String organisationPostalCode;
	private String organisationLocalityName;
	private Long organisationPersonId;
	private String organisationPersonPostalAddress;
	private String organisationPersonPostalCode;
	private String organisationPersonLocalityName;
	/**
	 * The contact columns are plain strings passed through unchanged; none of them reaches an
	 * assembled DTO.
	 */
	private String organisationPersonEmailAddress;
	private String organisationPersonOrganisationalUnitName;
	private String organisationPersonTelephoneNumber;
	private String organisationPersonMobileTelephoneNumber;
	private String organisationPersonFacsimileTelephoneNumber;
	/**
	 * Boxed Boolean; a null retired flag throws NullPointerException if unboxed in a condition, so
	 * check for null before testing it.
	 */
	private Boolean organisationPersonRetiredFlag;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	/**
	 * Has a setter but no getter; callers see it only as the status on the Person built by
	 * getPerson.
	 */
	private Integer personStatus;
	private Long projectId;
	private String projectCode;
	private String projectName;
	/**
	 * projectParticipationId is a plain column; getProject does not carry it.
	 */
	private Long projectParticipationId;

	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public void setCdesRoleName(String cdesRoleName) { this.cdesRoleName = cdesRoleName; }
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public void setCountryCode3(String countryCode3) { this.countryCode3 = countryCode3; }
	public void setCountryDescEn(String countryDescEn) { this.countryDescEn = countryDescEn; }
	public String getCountryDescDe() { return countryDescDe; }
	public void setCountryDescDe(String countryDescDe) { this.countryDescDe = countryDescDe; }
	public void setMainPersonId(Long mainPersonId) { this.mainPersonId = mainPersonId; }
	public String getMainPersonGivenName() { return mainPersonGivenName; }
	public void setMainPersonGivenName(String mainPersonGivenName) { this.mainPersonGivenName = mainPersonGivenName; }
	public String getMainPersonSurName() { return mainPersonSurName; }
	public void setMainPersonSurName(String mainPersonSurName) { this.mainPersonSurName = mainPersonSurName; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	/**
	 * The opCountry getters mirror the country ones for id, code2 and the German description,
	 * reading their own fields only.
	 */
	public Long getOpCountryId() { return opCountryId; }
	public void setOpCountryId(Long opCountryId) { this.opCountryId = opCountryId; }
	public String getOpCountryCode2() { return opCountryCode2; }
	public void setOpCountryCode2(String opCountryCode2) { this.opCountryCode2 = opCountryCode2; }
	public void setOpCountryCode3(String opCountryCode3) { this.opCountryCode3 = opCountryCode3; }
	public void setOpCountryDescEn(String opCountryDescEn) { this.opCountryDescEn = opCountryDescEn; }
	public String getOpCountryDescDe() { return opCountryDescDe; }
	public void setOpCountryDescDe(String opCountryDescDe) { this.opCountryDescDe = opCountryDescDe; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public String getOrganisationPostalAddress() { return organisationPostalAddress; }
	public void setOrganisationPostalAddress(String organisationPostalAddress) { this.organisationPostalAddress = organisationPostalAddress; }
	public String getOrganisationPostalCode() { return organisationPostalCode; }
	public void setOrganisationPostalCode(String organisationPostalCode) { this.organisationPostalCode = organisationPostalCode; }
	public String getOrganisationLocalityName() { return organisationLocalityName; }
	public void setOrganisationLocalityName(String organisationLocalityName) { this.organisationLocalityName = organisationLocalityName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonPostalAddress() { return organisationPersonPostalAddress; }
	public void setOrganisationPersonPostalAddress(String organisationPersonPostalAddress) { this.organisationPersonPostalAddress = organisationPersonPostalAddress; }
	public String getOrganisationPersonPostalCode() { return organisationPersonPostalCode; }
	public void setOrganisationPersonPostalCode(String organisationPersonPostalCode) { this.organisationPersonPostalCode = organisationPersonPostalCode; }
	public String getOrganisationPersonLocalityName() { return organisationPersonLocalityName; }
	public void setOrganisationPersonLocalityName(String organisationPersonLocalityName) { this.organisationPersonLocalityName = organisationPersonLocalityName; }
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
	/**
	 * Returns the boxed flag, which may be null.
	 */
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setPersonStatus(Integer personStatus) { this.personStatus = personStatus; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	/**
	 * Builds a Person from four person columns, status included; the main-person columns are never
	 * used here, and each call returns a new object.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		d.setStatus(personStatus);
		return d;
	}
	/**
	 * Only id, code and name reach the Project; the role and participation columns stay on the
	 * row.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		return d;
	}
}
