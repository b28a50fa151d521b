/*
 * Holds the administrator, maintainer and name filters of a network search, exposed read-only;
 * each reads null unless filled by other means.
 */
package at.cdes.api.network.dto;

public class NetworkSearchModel {

	private String administrator;
	private String maintainer;
	private String name;

	public String getAdministrator() { return administrator; }
	public String getMaintainer() { return maintainer; }
	public String getName() { return name; }
}
