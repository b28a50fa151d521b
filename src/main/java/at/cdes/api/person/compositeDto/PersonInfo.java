package at.cdes.api.person.compositeDto;

public class PersonInfo {

	public <H6T> H6T getOrganisationIdToNetworks() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonIdToProjectIdToRoleJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonIdToProjects() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersonIdToOrganisationJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersons() { return null; } // H6UNKNOWN
}
