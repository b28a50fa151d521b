/*
 * Associates an action rule id with a role id through two nullable Long fields, each with a plain
 * getter and an unchecked setter.
 */
package at.cdes.api.dto;

public class RoleActionRule extends BaseDto {

	private Long actionRuleId;
	private Long cdesRoleId;

	public Long getActionRuleId() { return actionRuleId; }
	public void setActionRuleId(Long actionRuleId) { this.actionRuleId = actionRuleId; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public void setCdesRoleId(Long cdesRoleId) { this.cdesRoleId = cdesRoleId; }
}
