package at.cdes.api.person.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class OrganisationPersonInfo {

	private Object inactiveComment; // H6UNKNOWN
	private Object inactiveFlag; // H6UNKNOWN
	private Object mainParticipantFlag; // H6UNKNOWN
	private Organisation organisation;
	private OrganisationPerson organisationPerson;
	private Object organisationPersonId; // H6UNKNOWN
	private Object participationId; // H6UNKNOWN
	private Person person;

	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public void setInactiveComment(Object /*H6UNKNOWN*/ inactiveComment) { this.inactiveComment = inactiveComment; }
	public <H6T> H6T getInactiveFlag() { return null; } // H6UNKNOWN
	public <H6T> H6T isInactiveFlag() { return null; } // H6UNKNOWN
	public void setInactiveFlag(Object /*H6UNKNOWN*/ inactiveFlag) { this.inactiveFlag = inactiveFlag; }
	public <H6T> H6T isMainParticipantFlag() { return null; } // H6UNKNOWN
	public void setMainParticipantFlag(Object /*H6UNKNOWN*/ mainParticipantFlag) { this.mainParticipantFlag = mainParticipantFlag; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public OrganisationPerson getOrganisationPerson() { return organisationPerson; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public void setOrganisationPersonId(Object /*H6UNKNOWN*/ organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public <H6T> H6T getParticipationId() { return null; } // H6UNKNOWN
	public void setParticipationId(Object /*H6UNKNOWN*/ participationId) { this.participationId = participationId; }
	public void setPerson(Person person) { this.person = person; }
}
