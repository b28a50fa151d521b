/*
 * Middle level of the row nesting PersonListRow → PersonListOrganisationRow →
 * PersonListProjectRow: one PersonJoin together with the project rows listed beneath it.
 */
package at.cdes.impl.export.person;

import at.cdes.api.joinDto.PersonJoin;

import java.util.List;

public class PersonListOrganisationRow {
	private PersonJoin organisationJoin;
	private List<PersonListProjectRow> projectRows;
	
	public PersonJoin getOrganisationJoin() {
		return organisationJoin;
	}
	public void setOrganisationJoin(PersonJoin organisationJoin) {
		this.organisationJoin = organisationJoin;
	}
	public List<PersonListProjectRow> getProjectRows() {
		return projectRows;
	}
	public void setProjectRows(List<PersonListProjectRow> projectRows) {
		this.projectRows = projectRows;
	}
}
