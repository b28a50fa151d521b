/*
 * Holds one flat record made of a country group and an organisation group, with contact details as
 * plain Strings and a Boolean consortium flag. Most fields have a getter and a setter.
 * countryCode3, countryDescEn, organisationStateOrProvinceName and organisationCountryId have only
 * a setter. All fields are boxed, so any value that is never set stays null.
 */
package at.cdes.api.joinDto;

public class OrganisationJoin {

	/**
	 * The country values keep two code lengths and two description fields side by side. No code
	 * here derives one of them from another.
	 */
	private Long countryId;
	private String countryCode2;
	private String countryCode3;
	private String countryDescEn;
	private String countryDescDe;
	/**
	 * The organisation contact fields are free Strings with no format check, so any text or null
	 * is kept as given.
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
	 * The consortium flag is a Boolean and can hold three states: true, false or null when never
	 * set. Unboxing it into a boolean while it is null throws NullPointerException.
	 */
	private Boolean organisationConsortiumFlag;
	/**
	 * organisationCountryId is stored apart from countryId. Setting one does not change the other,
	 * and nothing checks that they are equal.
	 */
	private Long organisationCountryId;

	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	/**
	 * These two country values can only be written through setters, so no method of this class
	 * reads them back.
	 */
	public void setCountryCode3(String countryCode3) { this.countryCode3 = countryCode3; }
	public void setCountryDescEn(String countryDescEn) { this.countryDescEn = countryDescEn; }
	public String getCountryDescDe() { return countryDescDe; }
	public void setCountryDescDe(String countryDescDe) { this.countryDescDe = countryDescDe; }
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
	/**
	 * The state or province name has a setter but no getter here, unlike the other organisation
	 * address fields.
	 */
	public void setOrganisationStateOrProvinceName(String organisationStateOrProvinceName) { this.organisationStateOrProvinceName = organisationStateOrProvinceName; }
	public String getOrganisationTelephoneNumber() { return organisationTelephoneNumber; }
	public void setOrganisationTelephoneNumber(String organisationTelephoneNumber) { this.organisationTelephoneNumber = organisationTelephoneNumber; }
	public String getOrganisationMobileTelephoneNumber() { return organisationMobileTelephoneNumber; }
	public void setOrganisationMobileTelephoneNumber(String organisationMobileTelephoneNumber) { this.organisationMobileTelephoneNumber = organisationMobileTelephoneNumber; }
	public String getOrganisationFacsimileTelephoneNumber() { return organisationFacsimileTelephoneNumber; }
	public void setOrganisationFacsimileTelephoneNumber(String organisationFacsimileTelephoneNumber) { this.organisationFacsimileTelephoneNumber = organisationFacsimileTelephoneNumber; }
	public String getOrganisationEmailAddress() { return organisationEmailAddress; }
	public void setOrganisationEmailAddress(String organisationEmailAddress) { this.organisationEmailAddress = organisationEmailAddress; }
	/**
	 * The getter returns the boxed Boolean as is, null included.
	 */
	public Boolean getOrganisationConsortiumFlag() { return organisationConsortiumFlag; }
	public void setOrganisationConsortiumFlag(Boolean organisationConsortiumFlag) { this.organisationConsortiumFlag = organisationConsortiumFlag; }
	/**
	 * This setter stores the id without relating it to the country group above.
	 */
	public void setOrganisationCountryId(Long organisationCountryId) { this.organisationCountryId = organisationCountryId; }
}
