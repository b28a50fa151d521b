/*
 * Top level of the person export rows: one person, the organisation rows grouped under that
 * person, and the ids of the networks linked to the person.
 */
package at.cdes.impl.export.person;

import at.cdes.api.dto.Person;

import java.util.List;
import java.util.Set;

public class PersonListRow {
	private Person person;
	private List<PersonListOrganisationRow> organisationRows;
	/**
	 * Held as a Set, so a network id linked more than once appears only once.
	 */
	private Set<Long> networkIds;
	
	public Person getPerson() {
		return person;
	}
	public void setPerson(Person person) {
		this.person = person;
	}
	public List<PersonListOrganisationRow> getOrganisationRows() {
		return organisationRows;
	}
	public void setOrganisationRows(List<PersonListOrganisationRow> organisationRows) {
		this.organisationRows = organisationRows;
	}
	public Set<Long> getNetworkIds() {
		return networkIds;
	}
	public void setNetworkIds(Set<Long> networkIds) {
		this.networkIds = networkIds;
	}
}
