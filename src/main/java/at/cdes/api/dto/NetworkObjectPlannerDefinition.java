/*
 * Pairs a network id with an object planner definition id and nothing else; it has no id of its
 * own and both values may be null.
 */
package at.cdes.api.dto;

public class NetworkObjectPlannerDefinition extends BaseDto {

	private Long networkId;
	private Long objectPlannerDefinitionId;

	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getObjectPlannerDefinitionId() { return objectPlannerDefinitionId; }
	public void setObjectPlannerDefinitionId(Long objectPlannerDefinitionId) { this.objectPlannerDefinitionId = objectPlannerDefinitionId; }
}
