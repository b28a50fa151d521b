/*
 * Links an action id to a destination context id, with a checkMember flag and a networkId. Apart
 * from networkId, it has the same fields as ActionRuleDefault.
 */
package at.cdes.api.dto;

public class ActionRule extends BaseDto implements Persistent {

	private Long id;
	private Long actionId;
	private Long destinationContextId;
	private Boolean checkMember;
	/**
	 * Nullable Long. This is the one field that ActionRuleDefault lacks.
	 */
	private Long networkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getActionId() { return actionId; }
	public void setActionId(Long actionId) { this.actionId = actionId; }
	public Long getDestinationContextId() { return destinationContextId; }
	public void setDestinationContextId(Long destinationContextId) { this.destinationContextId = destinationContextId; }
	public Boolean getCheckMember() { return checkMember; }
	public void setCheckMember(Boolean checkMember) { this.checkMember = checkMember; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}
