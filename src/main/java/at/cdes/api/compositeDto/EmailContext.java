package at.cdes.api.compositeDto;

import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class EmailContext {

	private Organisation receiverOrganisation;
	private OrganisationPerson receiverOrganisationPerson;
	private Person receiverPerson;
	private Organisation senderOrganisation;
	private OrganisationPerson senderOrganisationPerson;
	private Person senderPerson;

	public <H6T> H6T getReceiverOpCountry() { return null; } // H6UNKNOWN
	public Organisation getReceiverOrganisation() { return receiverOrganisation; }
	public OrganisationPerson getReceiverOrganisationPerson() { return receiverOrganisationPerson; }
	public Person getReceiverPerson() { return receiverPerson; }
	public Organisation getSenderOrganisation() { return senderOrganisation; }
	public OrganisationPerson getSenderOrganisationPerson() { return senderOrganisationPerson; }
	public Person getSenderPerson() { return senderPerson; }
}
