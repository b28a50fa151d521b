/*
 * Flattens the columns of one joined row into a single object and rebuilds typed DTOs from them on
 * demand: Country, Organisation, OrganisationPerson, Person and PersonVariables. Values come in
 * through the per-field setters, or for the Person part also through setPerson. They go out either
 * one field at a time through the getters or as a whole DTO from the getX assembly methods. Each
 * assembly method reads only the fields whose prefix matches its entity. The prefixed groups share
 * no state, so filling one group never changes another.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;

/**
 * Mutable holder with no constructor logic. Every field starts as null until a setter or setPerson
 * assigns it. Because all fields are boxed types, any group left unfilled simply yields a DTO
 * whose corresponding properties are set to null.
 */
public class OrganisationPersonJoin {

	/**
	 * The op-prefixed group is read only by getOpCountry. No method here relates it to
	 * organisationCountryId or organisationPersonCountryId, so which country it holds is decided
	 * by whoever fills the row.
	 */
	private Long opCountryId;
	private String opCountryCode2;
	private String opCountryCode3;
	private String opCountryDescEn;
	private String opCountryDescDe;
	/**
	 * The organisation-prefixed group feeds getOrganisation. organisationId here is independent of
	 * organisationPersonOrganisationId below, and no method compares the two.
	 */
	private Long organisationId;
	private String organisationName;
	private String organisationPostalAddress;
	private String organisationPostalCode;
	private String organisationLocalityName;
	private String organisationStateOrProvinceName;
	private String organisationTelephoneNumber;
	private String organisationMobileTelephoneNumber;
	private String organisationFacsimileTelephoneNumber;
	private String organisationEmailAddress;
	/**
	 * Boxed Boolean, so an unset value stays null. A caller that unboxes the getter result into a
	 * primitive boolean gets a NullPointerException in that case.
	 */
	private Boolean organisationConsortiumFlag;
	/**
	 * Only the id is kept; getOrganisation passes it to setCountryId and does not attach a Country
	 * object.
	 */
	private Long organisationCountryId;
	/**
	 * The organisationPerson-prefixed group feeds getOrganisationPerson. It carries its own
	 * personId and organisationId links, which are held separately from personId and
	 * organisationId. So a row can yield an OrganisationPerson whose links differ from the ids of
	 * the Person and Organisation built from the same object.
	 */
	private Long organisationPersonId;
	private String organisationPersonOrganisationalUnitName;
	private Long organisationPersonPersonId;
	private Long organisationPersonOrganisationId;
	private String organisationPersonPostalAddress;
	private String organisationPersonPostalCode;
	private String organisationPersonLocalityName;
	private String organisationPersonStateOrProvinceName;
	private String organisationPersonTelephoneNumber;
	private String organisationPersonMobileTelephoneNumber;
	private String organisationPersonFacsimileTelephoneNumber;
	private String organisationPersonEmailAddress;
	/**
	 * Boxed Boolean, so null is possible and is passed unchanged to setRetiredFlag.
	 */
	private Boolean organisationPersonRetiredFlag;
	private String organisationPersonRetiredComment;
	/**
	 * Send time and send mode are plain Integers copied as-is into the OrganisationPerson. No
	 * range or meaning is checked here.
	 */
	private Integer organisationPersonEmailSendTime;
	private Integer organisationPersonEmailSendMode;
	private Long organisationPersonCountryId;
	private Long organisationPersonDirectCertificationRequestIssuer;
	/**
	 * The person-prefixed group is the only one that can be written as a whole, through setPerson,
	 * and read as a whole, through getPerson. The 14 fields listed here match the 14 properties
	 * those two methods copy.
	 */
	private Long personId;
	private String personCommonName;
	private String personGivenName;
	private String personSurName;
	private String personTitle;
	private Long personRoleId;
	private Boolean personZtPermission;
	private String personLogin;
	/**
	 * Copied in both directions by getPerson and setPerson, so these values travel with any Person
	 * built from or loaded into this object.
	 */
	private String personPassword;
	private Long personLastPasswordChangeTs;
	private String personGender;
	private String personQuestion;
	private String personAnswerPassword;
	private Integer personStatus;
	/**
	 * The personVariables-prefixed group is read back as a unit by getPersonVariables.
	 * personVariablesPersonId is held apart from personId and is not checked against it.
	 */
	private Long personVariablesId;
	private Long personVariablesPersonId;
	private Long personVariablesActiveOrganisationPersonId;
	private Long personVariablesActiveNetworkId;
	private Long personVariablesActiveProjectId;
	private Long personVariablesActiveSubprojectId;
	private Long personVariablesHijackedId;
	private Integer personVariablesSendMode;
	private Integer personVariablesScreenSize;
	private Integer personVariablesTabViewMode;
	private Integer personVariablesPreselectedTab;
	private String personVariablesUserLocale;
	private Integer personVariablesDisplayedDaysUntilDue;
	private Integer personVariablesDisplayedDaysOfDoneTasks;
	private Long personVariablesActivePnNetworkId;
	private Long personVariablesActivePnProjectId;
	/**
	 * Boxed Double copied unchanged into setInfoMessageRead; null passes through as null.
	 */
	private Double personVariablesInfoMessageRead;

	/**
	 * Plain accessors with no validation or conversion; each setter stores the reference it
	 * receives. Fields without a getter here are still read, through the assembly methods further
	 * down.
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
	public void setOrganisationStateOrProvinceName(String organisationStateOrProvinceName) { this.organisationStateOrProvinceName = organisationStateOrProvinceName; }
	public String getOrganisationTelephoneNumber() { return organisationTelephoneNumber; }
	public void setOrganisationTelephoneNumber(String organisationTelephoneNumber) { this.organisationTelephoneNumber = organisationTelephoneNumber; }
	public String getOrganisationMobileTelephoneNumber() { return organisationMobileTelephoneNumber; }
	public void setOrganisationMobileTelephoneNumber(String organisationMobileTelephoneNumber) { this.organisationMobileTelephoneNumber = organisationMobileTelephoneNumber; }
	public String getOrganisationFacsimileTelephoneNumber() { return organisationFacsimileTelephoneNumber; }
	public void setOrganisationFacsimileTelephoneNumber(String organisationFacsimileTelephoneNumber) { this.organisationFacsimileTelephoneNumber = organisationFacsimileTelephoneNumber; }
	public String getOrganisationEmailAddress() { return organisationEmailAddress; }
	public void setOrganisationEmailAddress(String organisationEmailAddress) { this.organisationEmailAddress = organisationEmailAddress; }
	public Boolean getOrganisationConsortiumFlag() { return organisationConsortiumFlag; }
	public void setOrganisationConsortiumFlag(Boolean organisationConsortiumFlag) { this.organisationConsortiumFlag = organisationConsortiumFlag; }
	public void setOrganisationCountryId(Long organisationCountryId) { this.organisationCountryId = organisationCountryId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonOrganisationalUnitName() { return organisationPersonOrganisationalUnitName; }
	public void setOrganisationPersonOrganisationalUnitName(String organisationPersonOrganisationalUnitName) { this.organisationPersonOrganisationalUnitName = organisationPersonOrganisationalUnitName; }
	public void setOrganisationPersonPersonId(Long organisationPersonPersonId) { this.organisationPersonPersonId = organisationPersonPersonId; }
	public void setOrganisationPersonOrganisationId(Long organisationPersonOrganisationId) { this.organisationPersonOrganisationId = organisationPersonOrganisationId; }
	public String getOrganisationPersonPostalAddress() { return organisationPersonPostalAddress; }
	public void setOrganisationPersonPostalAddress(String organisationPersonPostalAddress) { this.organisationPersonPostalAddress = organisationPersonPostalAddress; }
	public String getOrganisationPersonPostalCode() { return organisationPersonPostalCode; }
	public void setOrganisationPersonPostalCode(String organisationPersonPostalCode) { this.organisationPersonPostalCode = organisationPersonPostalCode; }
	public String getOrganisationPersonLocalityName() { return organisationPersonLocalityName; }
	public void setOrganisationPersonLocalityName(String organisationPersonLocalityName) { this.organisationPersonLocalityName = organisationPersonLocalityName; }
	public void setOrganisationPersonStateOrProvinceName(String organisationPersonStateOrProvinceName) { this.organisationPersonStateOrProvinceName = organisationPersonStateOrProvinceName; }
	public String getOrganisationPersonTelephoneNumber() { return organisationPersonTelephoneNumber; }
	public void setOrganisationPersonTelephoneNumber(String organisationPersonTelephoneNumber) { this.organisationPersonTelephoneNumber = organisationPersonTelephoneNumber; }
	public String getOrganisationPersonMobileTelephoneNumber() { return organisationPersonMobileTelephoneNumber; }
	public void setOrganisationPersonMobileTelephoneNumber(String organisationPersonMobileTelephoneNumber) { this.organisationPersonMobileTelephoneNumber = organisationPersonMobileTelephoneNumber; }
	public String getOrganisationPersonFacsimileTelephoneNumber() { return organisationPersonFacsimileTelephoneNumber; }
	public void setOrganisationPersonFacsimileTelephoneNumber(String organisationPersonFacsimileTelephoneNumber) { this.organisationPersonFacsimileTelephoneNumber = organisationPersonFacsimileTelephoneNumber; }
	public String getOrganisationPersonEmailAddress() { return organisationPersonEmailAddress; }
	public void setOrganisationPersonEmailAddress(String organisationPersonEmailAddress) { this.organisationPersonEmailAddress = organisationPersonEmailAddress; }
	public Boolean getOrganisationPersonRetiredFlag() { return organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredFlag(Boolean organisationPersonRetiredFlag) { this.organisationPersonRetiredFlag = organisationPersonRetiredFlag; }
	public void setOrganisationPersonRetiredComment(String organisationPersonRetiredComment) { this.organisationPersonRetiredComment = organisationPersonRetiredComment; }
	public void setOrganisationPersonEmailSendTime(Integer organisationPersonEmailSendTime) { this.organisationPersonEmailSendTime = organisationPersonEmailSendTime; }
	public void setOrganisationPersonEmailSendMode(Integer organisationPersonEmailSendMode) { this.organisationPersonEmailSendMode = organisationPersonEmailSendMode; }
	public Long getOrganisationPersonCountryId() { return organisationPersonCountryId; }
	public void setOrganisationPersonCountryId(Long organisationPersonCountryId) { this.organisationPersonCountryId = organisationPersonCountryId; }
	public void setOrganisationPersonDirectCertificationRequestIssuer(Long organisationPersonDirectCertificationRequestIssuer) { this.organisationPersonDirectCertificationRequestIssuer = organisationPersonDirectCertificationRequestIssuer; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public void setPersonCommonName(String personCommonName) { this.personCommonName = personCommonName; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public String getPersonTitle() { return personTitle; }
	public void setPersonTitle(String personTitle) { this.personTitle = personTitle; }
	public void setPersonRoleId(Long personRoleId) { this.personRoleId = personRoleId; }
	public void setPersonZtPermission(Boolean personZtPermission) { this.personZtPermission = personZtPermission; }
	public void setPersonLogin(String personLogin) { this.personLogin = personLogin; }
	public String getPersonPassword() { return personPassword; }
	public void setPersonPassword(String personPassword) { this.personPassword = personPassword; }
	public Long getPersonLastPasswordChangeTs() { return personLastPasswordChangeTs; }
	public void setPersonLastPasswordChangeTs(Long personLastPasswordChangeTs) { this.personLastPasswordChangeTs = personLastPasswordChangeTs; }
	public String getPersonGender() { return personGender; }
	public void setPersonGender(String personGender) { this.personGender = personGender; }
	public void setPersonQuestion(String personQuestion) { this.personQuestion = personQuestion; }
	public void setPersonAnswerPassword(String personAnswerPassword) { this.personAnswerPassword = personAnswerPassword; }
	public void setPersonStatus(Integer personStatus) { this.personStatus = personStatus; }
	public void setPersonVariablesId(Long personVariablesId) { this.personVariablesId = personVariablesId; }
	public void setPersonVariablesPersonId(Long personVariablesPersonId) { this.personVariablesPersonId = personVariablesPersonId; }
	public void setPersonVariablesActiveOrganisationPersonId(Long personVariablesActiveOrganisationPersonId) { this.personVariablesActiveOrganisationPersonId = personVariablesActiveOrganisationPersonId; }
	public void setPersonVariablesActiveNetworkId(Long personVariablesActiveNetworkId) { this.personVariablesActiveNetworkId = personVariablesActiveNetworkId; }
	public void setPersonVariablesActiveProjectId(Long personVariablesActiveProjectId) { this.personVariablesActiveProjectId = personVariablesActiveProjectId; }
	public void setPersonVariablesActiveSubprojectId(Long personVariablesActiveSubprojectId) { this.personVariablesActiveSubprojectId = personVariablesActiveSubprojectId; }
	public void setPersonVariablesHijackedId(Long personVariablesHijackedId) { this.personVariablesHijackedId = personVariablesHijackedId; }
	public void setPersonVariablesSendMode(Integer personVariablesSendMode) { this.personVariablesSendMode = personVariablesSendMode; }
	public void setPersonVariablesScreenSize(Integer personVariablesScreenSize) { this.personVariablesScreenSize = personVariablesScreenSize; }
	public void setPersonVariablesTabViewMode(Integer personVariablesTabViewMode) { this.personVariablesTabViewMode = personVariablesTabViewMode; }
	public void setPersonVariablesPreselectedTab(Integer personVariablesPreselectedTab) { this.personVariablesPreselectedTab = personVariablesPreselectedTab; }
	public String getPersonVariablesUserLocale() { return personVariablesUserLocale; }
	public void setPersonVariablesUserLocale(String personVariablesUserLocale) { this.personVariablesUserLocale = personVariablesUserLocale; }
	public void setPersonVariablesDisplayedDaysUntilDue(Integer personVariablesDisplayedDaysUntilDue) { this.personVariablesDisplayedDaysUntilDue = personVariablesDisplayedDaysUntilDue; }
	public void setPersonVariablesDisplayedDaysOfDoneTasks(Integer personVariablesDisplayedDaysOfDoneTasks) { this.personVariablesDisplayedDaysOfDoneTasks = personVariablesDisplayedDaysOfDoneTasks; }
	public void setPersonVariablesActivePnNetworkId(Long personVariablesActivePnNetworkId) { this.personVariablesActivePnNetworkId = personVariablesActivePnNetworkId; }
	public void setPersonVariablesActivePnProjectId(Long personVariablesActivePnProjectId) { this.personVariablesActivePnProjectId = personVariablesActivePnProjectId; }
	public void setPersonVariablesInfoMessageRead(Double personVariablesInfoMessageRead) { this.personVariablesInfoMessageRead = personVariablesInfoMessageRead; }
	/**
	 * Builds a new Country on each call from the five op-prefixed fields. Two calls therefore
	 * return distinct objects with equal values. Changing the returned Country does not change
	 * this join, and setting op fields later does not affect a Country already returned.
	 */
	public Country getOpCountry() {
		Country d = new Country();
		d.setId(opCountryId);
		d.setCode2(opCountryCode2);
		d.setCode3(opCountryCode3);
		d.setDescEn(opCountryDescEn);
		d.setDescDe(opCountryDescDe);
		return d;
	}
	/**
	 * Returns a fresh Organisation populated from the organisation-prefixed fields. Nothing is
	 * cached, so repeated calls reflect the current field values at the time of each call.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		d.setPostalAddress(organisationPostalAddress);
		d.setPostalCode(organisationPostalCode);
		d.setLocalityName(organisationLocalityName);
		d.setStateOrProvinceName(organisationStateOrProvinceName);
		d.setTelephoneNumber(organisationTelephoneNumber);
		d.setMobileTelephoneNumber(organisationMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(organisationFacsimileTelephoneNumber);
		d.setEmailAddress(organisationEmailAddress);
		d.setConsortiumFlag(organisationConsortiumFlag);
		d.setCountryId(organisationCountryId);
		return d;
	}
	/**
	 * Returns a fresh OrganisationPerson from the 18 organisationPerson-prefixed fields. There is
	 * no matching setter that takes an OrganisationPerson, so those fields can only be filled one
	 * by one.
	 */
	public OrganisationPerson getOrganisationPerson() {
		OrganisationPerson d = new OrganisationPerson();
		d.setId(organisationPersonId);
		d.setOrganisationalUnitName(organisationPersonOrganisationalUnitName);
		// The link id comes from organisationPersonPersonId, not from personId. For example, with
		// organisationPersonId 7 and organisationPersonPersonId 3, the result has id 7 and
		// personId 3, whatever personId holds.
		d.setPersonId(organisationPersonPersonId);
		d.setOrganisationId(organisationPersonOrganisationId);
		d.setPostalAddress(organisationPersonPostalAddress);
		d.setPostalCode(organisationPersonPostalCode);
		d.setLocalityName(organisationPersonLocalityName);
		d.setStateOrProvinceName(organisationPersonStateOrProvinceName);
		d.setTelephoneNumber(organisationPersonTelephoneNumber);
		d.setMobileTelephoneNumber(organisationPersonMobileTelephoneNumber);
		d.setFacsimileTelephoneNumber(organisationPersonFacsimileTelephoneNumber);
		d.setEmailAddress(organisationPersonEmailAddress);
		d.setRetiredFlag(organisationPersonRetiredFlag);
		d.setRetiredComment(organisationPersonRetiredComment);
		d.setEmailSendTime(organisationPersonEmailSendTime);
		d.setEmailSendMode(organisationPersonEmailSendMode);
		d.setCountryId(organisationPersonCountryId);
		d.setDirectCertificationRequestIssuer(organisationPersonDirectCertificationRequestIssuer);
		return d;
	}
	/**
	 * Returns a fresh Person from the person-prefixed fields. Paired with setPerson, this
	 * round-trips: after setPerson(p), getPerson() returns a new object whose 14 copied properties
	 * equal those of p.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setCommonName(personCommonName);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		d.setTitle(personTitle);
		d.setRoleId(personRoleId);
		d.setZtPermission(personZtPermission);
		d.setLogin(personLogin);
		d.setPassword(personPassword);
		d.setLastPasswordChangeTs(personLastPasswordChangeTs);
		d.setGender(personGender);
		d.setQuestion(personQuestion);
		d.setAnswerPassword(personAnswerPassword);
		d.setStatus(personStatus);
		return d;
	}
	/**
	 * Overwrites all 14 person-prefixed fields from the given Person in one step. It leaves every
	 * other group untouched, including organisationPersonPersonId and personVariablesPersonId.
	 */
	public void setPerson(Person d) {
		// A null argument is replaced by a freshly constructed Person instead of failing. The
		// person fields then take whatever defaults a new Person reports, which clears any earlier
		// values.
		if (d == null)
			d = new Person();
		personId = d.getId();
		personCommonName = d.getCommonName();
		personGivenName = d.getGivenName();
		personSurName = d.getSurName();
		personTitle = d.getTitle();
		personRoleId = d.getRoleId();
		personZtPermission = d.getZtPermission();
		personLogin = d.getLogin();
		personPassword = d.getPassword();
		personLastPasswordChangeTs = d.getLastPasswordChangeTs();
		personGender = d.getGender();
		personQuestion = d.getQuestion();
		personAnswerPassword = d.getAnswerPassword();
		personStatus = d.getStatus();
	}
	/**
	 * Returns a fresh PersonVariables from the personVariables-prefixed fields. Apart from
	 * setPersonVariablesUserLocale, no setter here takes a PersonVariables or reads one back, so
	 * these fields are filled only through their individual setters.
	 */
	public PersonVariables getPersonVariables() {
		PersonVariables d = new PersonVariables();
		d.setId(personVariablesId);
		d.setPersonId(personVariablesPersonId);
		d.setActiveOrganisationPersonId(personVariablesActiveOrganisationPersonId);
		d.setActiveNetworkId(personVariablesActiveNetworkId);
		d.setActiveProjectId(personVariablesActiveProjectId);
		d.setActiveSubprojectId(personVariablesActiveSubprojectId);
		d.setHijackedId(personVariablesHijackedId);
		d.setSendMode(personVariablesSendMode);
		d.setScreenSize(personVariablesScreenSize);
		d.setTabViewMode(personVariablesTabViewMode);
		d.setPreselectedTab(personVariablesPreselectedTab);
		d.setUserLocale(personVariablesUserLocale);
		d.setDisplayedDaysUntilDue(personVariablesDisplayedDaysUntilDue);
		d.setDisplayedDaysOfDoneTasks(personVariablesDisplayedDaysOfDoneTasks);
		d.setActivePnNetworkId(personVariablesActivePnNetworkId);
		d.setActivePnProjectId(personVariablesActivePnProjectId);
		d.setInfoMessageRead(personVariablesInfoMessageRead);
		return d;
	}
}
