package at.cdes.api.dto;

public class RoleActionRule {

	private Long actionRuleId;
	private Long cdesRoleId;
	private boolean onlyPartialInstance;

	public Long getActionRuleId() { return actionRuleId; }
	public void setActionRuleId(Long actionRuleId) { this.actionRuleId = actionRuleId; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
