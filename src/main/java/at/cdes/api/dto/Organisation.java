/*
 * Holds an organisation's name, postal parts, phone numbers, email, a consortium flag and a
 * country id as a bean that extends BaseDto and implements Persistent. Besides the no-argument
 * constructor, a boolean constructor forwards its flag to the inherited setOnlyPartialInstance, so
 * that flag is set before any field is filled.
 */
package at.cdes.api.dto;

public class Organisation extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String postalAddress;
	private String postalCode;
	private String localityName;
	private String stateOrProvinceName;
	private String telephoneNumber;
	private String mobileTelephoneNumber;
	private String facsimileTelephoneNumber;
	private String emailAddress;
	private Boolean consortiumFlag;
	private Long countryId;

	/**
	 * Leaves every field null and does not touch the partial-instance flag inherited from BaseDto.
	 */
	public Organisation() {
	}
	/**
	 * Calling this with a value has the same effect as new Organisation() followed by
	 * setOnlyPartialInstance with that same value.
	 */
	public Organisation(boolean onlyPartialInstance) {
		setOnlyPartialInstance(onlyPartialInstance);
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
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
	public Boolean getConsortiumFlag() { return consortiumFlag; }
	/**
	 * Returns the same boxed value as getConsortiumFlag; both can return null, so a caller testing
	 * it in an if must check for null first, or the unboxing throws NullPointerException.
	 */
	public Boolean isConsortiumFlag() { return consortiumFlag; }
	public void setConsortiumFlag(Boolean consortiumFlag) { this.consortiumFlag = consortiumFlag; }
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
}
