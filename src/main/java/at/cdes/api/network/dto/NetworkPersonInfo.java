/*
 * Groups the four records that describe one person in a network: the network membership, the
 * person, their organisation and the organisation membership linking them. Each field is set on
 * its own and may stay null.
 */
package at.cdes.api.network.dto;

import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class NetworkPersonInfo {

	private NetworkPerson networkPerson;
	private Organisation organisation;
	private OrganisationPerson organisationPerson;
	private Person person;

	public void setNetworkPerson(NetworkPerson networkPerson) { this.networkPerson = networkPerson; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public void setPerson(Person person) { this.person = person; }
}
