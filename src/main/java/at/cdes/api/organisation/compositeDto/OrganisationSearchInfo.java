package at.cdes.api.organisation.compositeDto;

import java.util.Map;

public class OrganisationSearchInfo {

	private Boolean certificateAdministrationGlobal;
	private Boolean enableAutoInitSearch;
	private Map<String,Boolean> networkActions;
	private Long networkId;

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) { this.certificateAdministrationGlobal = certificateAdministrationGlobal; }
	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) { this.enableAutoInitSearch = enableAutoInitSearch; }
	public void setNetworkActions(Map<String,Boolean> networkActions) { this.networkActions = networkActions; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
