/*
 * Groups the sender side and the receiver side of an email as matching Person, OrganisationPerson
 * and Organisation fields, plus a Country for the receiver only. Every field has a getter and a
 * setter and stays null until it is set. Code that builds a message must therefore fill every part
 * it later reads.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class EmailContext {

	/**
	 * Only the receiver side has a country; there is no matching field for the sender.
	 */
	private Country receiverOpCountry;
	private Organisation receiverOrganisation;
	private OrganisationPerson receiverOrganisationPerson;
	private Person receiverPerson;
	/**
	 * The sender fields mirror the receiver fields and are set independently, so a context can
	 * hold one side without the other.
	 */
	private Organisation senderOrganisation;
	private OrganisationPerson senderOrganisationPerson;
	private Person senderPerson;

	public Country getReceiverOpCountry() { return receiverOpCountry; }
	public void setReceiverOpCountry(Country receiverOpCountry) { this.receiverOpCountry = receiverOpCountry; }
	public Organisation getReceiverOrganisation() { return receiverOrganisation; }
	public void setReceiverOrganisation(Organisation receiverOrganisation) { this.receiverOrganisation = receiverOrganisation; }
	public OrganisationPerson getReceiverOrganisationPerson() { return receiverOrganisationPerson; }
	public void setReceiverOrganisationPerson(OrganisationPerson receiverOrganisationPerson) { this.receiverOrganisationPerson = receiverOrganisationPerson; }
	public Person getReceiverPerson() { return receiverPerson; }
	public void setReceiverPerson(Person receiverPerson) { this.receiverPerson = receiverPerson; }
	public Organisation getSenderOrganisation() { return senderOrganisation; }
	public void setSenderOrganisation(Organisation senderOrganisation) { this.senderOrganisation = senderOrganisation; }
	public OrganisationPerson getSenderOrganisationPerson() { return senderOrganisationPerson; }
	public void setSenderOrganisationPerson(OrganisationPerson senderOrganisationPerson) { this.senderOrganisationPerson = senderOrganisationPerson; }
	public Person getSenderPerson() { return senderPerson; }
	public void setSenderPerson(Person senderPerson) { this.senderPerson = senderPerson; }
}
