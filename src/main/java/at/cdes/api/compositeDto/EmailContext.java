package at.cdes.api.compositeDto;

public class EmailContext {

	public <H6T> H6T getReceiverOpCountry() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceiverOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceiverOrganisationPerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceiverPerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getSenderOrganisation() { return null; } // H6UNKNOWN
	public <H6T> H6T getSenderOrganisationPerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getSenderPerson() { return null; } // H6UNKNOWN
}
