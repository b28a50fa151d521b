/*
 * Links an action id to a destination context id with a checkMember flag and no network id.
 * Otherwise it has the same fields as ActionRule. All ids and the flag are boxed, so each may be
 * null.
 */
package at.cdes.api.dto;

public class ActionRuleDefault extends BaseDto implements Persistent {

	private Long id;
	private Long actionId;
	private Long destinationContextId;
	private Boolean checkMember;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getActionId() { return actionId; }
	public void setActionId(Long actionId) { this.actionId = actionId; }
	public Long getDestinationContextId() { return destinationContextId; }
	public void setDestinationContextId(Long destinationContextId) { this.destinationContextId = destinationContextId; }
	public Boolean getCheckMember() { return checkMember; }
	public void setCheckMember(Boolean checkMember) { this.checkMember = checkMember; }
}
