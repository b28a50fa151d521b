/*
 * Bundles what a person needs to edit their own record: the person and its variables, its
 * organisation person joins, a country list and a locale-selection flag. Compared with
 * PersonEditInfo it carries no roles, certificate requests or name list but adds countries, and it
 * has setters only.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import java.util.List;

public class PersonOwnEditInfo {

	private List<Country> countries;
	private Boolean enableLocaleSelection;
	private List<OrganisationPersonJoin> organisationPersonJoins;
	private Person person;
	private PersonVariables personVariables;

	public void setCountries(List<Country> countries) { this.countries = countries; }
	public void setEnableLocaleSelection(Boolean enableLocaleSelection) { this.enableLocaleSelection = enableLocaleSelection; }
	public void setOrganisationPersonJoins(List<OrganisationPersonJoin> organisationPersonJoins) { this.organisationPersonJoins = organisationPersonJoins; }
	public void setPerson(Person person) { this.person = person; }
	public void setPersonVariables(PersonVariables personVariables) { this.personVariables = personVariables; }
}
