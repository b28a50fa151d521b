/*
 * Holds the parts of a postal address as plain strings, set through one setter per field with no
 * validation or defaults, so any field left unset stays null.
 */
package at.cdes.api.compositeDto;

public class Address {

	private String country;
	private String localityName;
	private String organisationName;
	private String postalAddress;
	private String postalCode;

	public void setCountry(String country) { this.country = country; }
	public void setLocalityName(String localityName) { this.localityName = localityName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public void setPostalAddress(String postalAddress) { this.postalAddress = postalAddress; }
	public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
}
