/*
 * Bundles the records that describe one participant: the project participant, its person, its
 * organisation-person link and its organisation. ParticipationInfo uses it for the main
 * participant and for each deputy.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipant;

public class ParticipantInfo {

	private Organisation organisation;
	private OrganisationPerson organisationPerson;
	private ProjectParticipant participant;
	private Person person;

	/**
	 * Each setter stores the passed reference as is, with no copy, so later changes to that object
	 * are seen here.
	 */
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public void setParticipant(ProjectParticipant participant) { this.participant = participant; }
	public Person getPerson() { return person; }
	public void setPerson(Person person) { this.person = person; }
}
