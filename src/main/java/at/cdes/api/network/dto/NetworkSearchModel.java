package at.cdes.api.network.dto;

public class NetworkSearchModel {

	public <H6T> H6T getAdministrator() { return null; } // H6UNKNOWN
	public <H6T> H6T getMaintainer() { return null; } // H6UNKNOWN
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
}
