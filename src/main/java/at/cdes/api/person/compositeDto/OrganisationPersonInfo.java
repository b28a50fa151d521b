package at.cdes.api.person.compositeDto;

public class OrganisationPersonInfo {

	public <H6T> H6T getOrganisationPerson() { return null; } // H6UNKNOWN
}
