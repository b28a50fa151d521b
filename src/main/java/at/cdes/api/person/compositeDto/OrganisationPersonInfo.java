/*
 * Groups a person with an organisation person entry and an organisation; only the organisation
 * person can be read back through a getter.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class OrganisationPersonInfo {

	private Organisation organisation;
	private OrganisationPerson organisationPerson;
	private Person person;

	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public OrganisationPerson getOrganisationPerson() { return organisationPerson; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public void setPerson(Person person) { this.person = person; }
}
