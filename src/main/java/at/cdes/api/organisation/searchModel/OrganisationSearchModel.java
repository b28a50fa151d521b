package at.cdes.api.organisation.searchModel;

public class OrganisationSearchModel {

	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public <H6T> H6T getNetworkId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNetworkName() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationId() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
}
