package at.cdes.api.dto;

public class NetworkObjectPlannerDefinition {

	private Long networkId;
	private Long objectPlannerDefinitionId;
	private boolean onlyPartialInstance;

	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
