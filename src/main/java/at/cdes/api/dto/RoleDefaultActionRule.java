/*
 * Pairs a default role id with a default action rule id, which mirrors RoleActionRule at the
 * default level; both are nullable Longs stored as given.
 */
package at.cdes.api.dto;

public class RoleDefaultActionRule extends BaseDto {

	private Long roleDefaultId;
	private Long actionRuleDefaultId;

	public Long getRoleDefaultId() { return roleDefaultId; }
	public void setRoleDefaultId(Long roleDefaultId) { this.roleDefaultId = roleDefaultId; }
	public Long getActionRuleDefaultId() { return actionRuleDefaultId; }
	public void setActionRuleDefaultId(Long actionRuleDefaultId) { this.actionRuleDefaultId = actionRuleDefaultId; }
}
