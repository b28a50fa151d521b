/*
 * Carries a reduced joined row of organisation, organisation-person and person columns, and can
 * build minimal Organisation and Person DTOs from it. Values come in through the setters and go
 * out through the getters or the two assembly methods.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;

public class OrganisationPersonSelectionJoin {

	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;
	private String organisationPersonOrganisationalUnitName;
	private Long personId;
	private String personGivenName;
	private String personSurName;

	public Long getOrganisationId() { return organisationId; }
	public void setOrganisationId(Long organisationId) { this.organisationId = organisationId; }
	public String getOrganisationName() { return organisationName; }
	public void setOrganisationName(String organisationName) { this.organisationName = organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public String getOrganisationPersonOrganisationalUnitName() { return organisationPersonOrganisationalUnitName; }
	public void setOrganisationPersonOrganisationalUnitName(String organisationPersonOrganisationalUnitName) { this.organisationPersonOrganisationalUnitName = organisationPersonOrganisationalUnitName; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	/**
	 * Builds a new Organisation with only the id and name set; every other property keeps the
	 * defaults of a new Organisation.
	 */
	public Organisation getOrganisation() {
		Organisation d = new Organisation();
		d.setId(organisationId);
		d.setName(organisationName);
		return d;
	}
	/**
	 * Builds a new Person with only the id, given name and surname set. The organisation-person
	 * fields are not carried into either built object and are reachable only through their
	 * getters.
	 */
	public Person getPerson() {
		Person d = new Person();
		d.setId(personId);
		d.setGivenName(personGivenName);
		d.setSurName(personSurName);
		return d;
	}
}
