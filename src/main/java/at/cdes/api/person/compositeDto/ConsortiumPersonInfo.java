/*
 * Groups a person with their organisation person entry, organisation, consortium and consortium
 * member entry. It has setters only, so the record is filled field by field. The consortium and
 * the organisation share the Organisation type, so swapping the two setters still compiles.
 */
package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.ConsortiumMember;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class ConsortiumPersonInfo {

	private Organisation consortium;
	private ConsortiumMember consortiumMember;
	private Organisation organisation;
	private OrganisationPerson organisationPerson;
	private Person person;

	public void setConsortium(Organisation consortium) { this.consortium = consortium; }
	public void setConsortiumMember(ConsortiumMember consortiumMember) { this.consortiumMember = consortiumMember; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public void setPerson(Person person) { this.person = person; }
}
