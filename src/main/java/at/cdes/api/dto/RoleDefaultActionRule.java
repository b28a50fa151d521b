package at.cdes.api.dto;

public class RoleDefaultActionRule {

	private Long roleDefaultId;
	private Long actionRuleDefaultId;
	private boolean onlyPartialInstance;

	public Long getRoleDefaultId() { return roleDefaultId; }
	public void setRoleDefaultId(Long roleDefaultId) { this.roleDefaultId = roleDefaultId; }
	public Long getActionRuleDefaultId() { return actionRuleDefaultId; }
	public void setActionRuleDefaultId(Long actionRuleDefaultId) { this.actionRuleDefaultId = actionRuleDefaultId; }
	public boolean isOnlyPartialInstance() { return onlyPartialInstance; }
	public void setOnlyPartialInstance(boolean onlyPartialInstance) { this.onlyPartialInstance = onlyPartialInstance; }
}
