/*
 * Holds the data of one person within one organisation: it links personId and organisationId and
 * adds its own unit name, postal and phone contacts, email, country id and retirement state. As a
 * Persistent BaseDto bean it has its own Long id, separate from personId, and nothing here ties
 * the two, so they must not be confused.
 */
package at.cdes.api.dto;

public class OrganisationPerson extends BaseDto implements Persistent {

	private Long id;
	private String organisationalUnitName;
	/**
	 * personId and organisationId are plain Long references; setting them neither loads nor checks
	 * the referenced Person or Organisation.
	 */
	private Long personId;
	private Long organisationId;
	private String postalAddress;
	private String postalCode;
	private String localityName;
	private String stateOrProvinceName;
	private String telephoneNumber;
	private String mobileTelephoneNumber;
	private String facsimileTelephoneNumber;
	private String emailAddress;
	/**
	 * retiredFlag is a boxed Boolean with a null state beside true and false; retiredComment is
	 * stored independently, so a comment can be present whatever the flag holds.
	 */
	private Boolean retiredFlag;
	private String retiredComment;
	/**
	 * emailSendTime and emailSendMode are Integer codes with no range checked here; their meaning
	 * is fixed by the code that reads them, and null means no value was set.
	 */
	private Integer emailSendTime;
	private Integer emailSendMode;
	private Long countryId;
	/**
	 * Holds a plain Long value rather than an object, passed through its getter and setter
	 * unchanged.
	 */
	private Long directCertificationRequestIssuer;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getOrganisationalUnitName() { return organisationalUnitName; }
	public void setOrganisationalUnitName(String organisationalUnitName) { this.organisationalUnitName = organisationalUnitName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getPostalAddress() { return postalAddress; }
	public void setPostalAddress(String postalAddress) { this.postalAddress = postalAddress; }
	public String getPostalCode() { return postalCode; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
	public String getLocalityName() { return localityName; }
	public void setLocalityName(String localityName) { this.localityName = localityName; }
	public String getStateOrProvinceName() { return stateOrProvinceName; }
	public void setStateOrProvinceName(String stateOrProvinceName) { this.stateOrProvinceName = stateOrProvinceName; }
	public String getTelephoneNumber() { return telephoneNumber; }
	public void setTelephoneNumber(String telephoneNumber) { this.telephoneNumber = telephoneNumber; }
	public String getMobileTelephoneNumber() { return mobileTelephoneNumber; }
	public void setMobileTelephoneNumber(String mobileTelephoneNumber) { this.mobileTelephoneNumber = mobileTelephoneNumber; }
	public String getFacsimileTelephoneNumber() { return facsimileTelephoneNumber; }
	public void setFacsimileTelephoneNumber(String facsimileTelephoneNumber) { this.facsimileTelephoneNumber = facsimileTelephoneNumber; }
	public String getEmailAddress() { return emailAddress; }
	public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
	public Boolean getRetiredFlag() { return retiredFlag; }
	/**
	 * Returns the same boxed value as getRetiredFlag; unboxing a null result into a boolean throws
	 * NullPointerException.
	 */
	public Boolean isRetiredFlag() { return retiredFlag; }
	public void setRetiredFlag(Boolean retiredFlag) { this.retiredFlag = retiredFlag; }
	public String getRetiredComment() { return retiredComment; }
	public void setRetiredComment(String retiredComment) { this.retiredComment = retiredComment; }
	public Integer getEmailSendTime() { return emailSendTime; }
	public void setEmailSendTime(Integer emailSendTime) { this.emailSendTime = emailSendTime; }
	public Integer getEmailSendMode() { return emailSendMode; }
	public void setEmailSendMode(Integer emailSendMode) { this.emailSendMode = emailSendMode; }
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public Long getDirectCertificationRequestIssuer() { return directCertificationRequestIssuer; }
	public void setDirectCertificationRequestIssuer(Long directCertificationRequestIssuer) { this.directCertificationRequestIssuer = directCertificationRequestIssuer; }
}
