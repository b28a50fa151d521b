/*
 * Holds the filter values of an organisation search by id, name, network, organisation and
 * organisation person. Every field is boxed or a String, so an unset filter is null, and only
 * getters are declared.
 */
package at.cdes.api.organisation.searchModel;

public class OrganisationSearchModel {

	private Long id;
	private String name;
	private Long networkId;
	private String networkName;
	private Long organisationId;
	private String organisationName;
	private Long organisationPersonId;

	public Long getId() { return id; }
	public String getName() { return name; }
	public Long getNetworkId() { return networkId; }
	public String getNetworkName() { return networkName; }
	public Long getOrganisationId() { return organisationId; }
	public String getOrganisationName() { return organisationName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
}
