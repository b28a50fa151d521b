/*
 * Carries an address record for an order as a mutable bean that extends BaseDto and implements
 * Persistent through its Long id. Name, postal and organisation parts are separate free strings,
 * while country and network are held only as Long ids. No setter validates or trims its input, so
 * any field, the id included, stays null until a caller fills it.
 */
package at.cdes.api.dto;

public class OrderAddress extends BaseDto implements Persistent {

	private Long id;
	private String commonName;
	private String givenName;
	private String surName;
	private String gender;
	private String title;
	private String postalAddress;
	private String postalCode;
	private String localityName;
	/**
	 * countryId is a plain Long value, not a country object; setting it neither loads nor checks
	 * anything.
	 */
	private Long countryId;
	private String organisationName;
	private String organisationalUnitName;
	private String clientCode;
	/**
	 * type is a boxed Integer code with no range enforced here; null means unset, and unboxing a
	 * null value into an int throws NullPointerException.
	 */
	private Integer type;
	private Long networkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCommonName() { return commonName; }
	public void setCommonName(String commonName) { this.commonName = commonName; }
	public String getGivenName() { return givenName; }
	public void setGivenName(String givenName) { this.givenName = givenName; }
	public String getSurName() { return surName; }
	public void setSurName(String surName) { this.surName = surName; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPostalAddress() { return postalAddress; }
	public void setPostalAddress(String postalAddress) { this.postalAddress = postalAddress; }
	public String getPostalCode() { return postalCode; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
	public String getLocalityName() { return localityName; }
	public void setLocalityName(String localityName) { this.localityName = localityName; }
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public String getOrganisationalUnitName() { return organisationalUnitName; }
	public void setOrganisationalUnitName(String organisationalUnitName) { this.organisationalUnitName = organisationalUnitName; }
	public String getClientCode() { return clientCode; }
	public void setClientCode(String clientCode) { this.clientCode = clientCode; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
