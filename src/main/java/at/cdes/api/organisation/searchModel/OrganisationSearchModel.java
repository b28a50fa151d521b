package at.cdes.api.organisation.searchModel;

public class OrganisationSearchModel {

	private Number id;
	private String name;
	private Number networkId;
	private String networkName;
	private Number organisationId;
	private String organisationName;
	private Number organisationPersonId;

	public Number getId() { return id; }
	public String getName() { return name; }
	public Number getNetworkId() { return networkId; }
	public String getNetworkName() { return networkName; }
	public Number getOrganisationId() { return organisationId; }
	public String getOrganisationName() { return organisationName; }
	public Number getOrganisationPersonId() { return organisationPersonId; }
}
