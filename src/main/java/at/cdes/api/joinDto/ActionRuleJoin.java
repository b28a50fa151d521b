/*
 * Holds one flat record combining an action, an action rule, a context and a role-to-action-rule
 * link, each group marked by its field prefix. Setters fill each field; only the action, action
 * rule and context ids, the action name and the link's action rule id can be read back through
 * getters.
 */
package at.cdes.api.joinDto;

public class ActionRuleJoin {

	/**
	 * Action columns: id, name, description and a Boolean read-only flag, of which only id and
	 * name have getters.
	 */
	private Long actionId;
	private String actionName;
	private String actionDescription;
	private Boolean actionReadOnly;
	/**
	 * Action rule columns, including the rule's own action id, destination context id,
	 * member-check flag and network id; these sit beside actionId as separate fields, so both
	 * values can differ within one record.
	 */
	private Long actionRuleId;
	private Long actionRuleActionId;
	private Long actionRuleDestinationContextId;
	private Boolean actionRuleCheckMember;
	private Long actionRuleNetworkId;
	/**
	 * Context columns; contextCode is an Integer wrapper, so a row without a code holds null here
	 * rather than 0.
	 */
	private Long contextId;
	private Integer contextCode;
	private String contextName;
	private String contextDescription;
	/**
	 * The role link columns: roleActionRuleActionRuleId is kept apart from actionRuleId, and only
	 * it, not the CdesRole id, has a getter.
	 */
	private Long roleActionRuleActionRuleId;
	private Long roleActionRuleCdesRoleId;

	public Long getActionId() { return actionId; }
	public void setActionId(Long actionId) { this.actionId = actionId; }
	public String getActionName() { return actionName; }
	public void setActionName(String actionName) { this.actionName = actionName; }
	public void setActionDescription(String actionDescription) { this.actionDescription = actionDescription; }
	public void setActionReadOnly(Boolean actionReadOnly) { this.actionReadOnly = actionReadOnly; }
	public Long getActionRuleId() { return actionRuleId; }
	public void setActionRuleId(Long actionRuleId) { this.actionRuleId = actionRuleId; }
	public void setActionRuleActionId(Long actionRuleActionId) { this.actionRuleActionId = actionRuleActionId; }
	public void setActionRuleDestinationContextId(Long actionRuleDestinationContextId) { this.actionRuleDestinationContextId = actionRuleDestinationContextId; }
	public void setActionRuleCheckMember(Boolean actionRuleCheckMember) { this.actionRuleCheckMember = actionRuleCheckMember; }
	public void setActionRuleNetworkId(Long actionRuleNetworkId) { this.actionRuleNetworkId = actionRuleNetworkId; }
	public Long getContextId() { return contextId; }
	public void setContextId(Long contextId) { this.contextId = contextId; }
	public void setContextCode(Integer contextCode) { this.contextCode = contextCode; }
	public void setContextName(String contextName) { this.contextName = contextName; }
	public void setContextDescription(String contextDescription) { this.contextDescription = contextDescription; }
	public Long getRoleActionRuleActionRuleId() { return roleActionRuleActionRuleId; }
	public void setRoleActionRuleActionRuleId(Long roleActionRuleActionRuleId) { this.roleActionRuleActionRuleId = roleActionRuleActionRuleId; }
	public void setRoleActionRuleCdesRoleId(Long roleActionRuleCdesRoleId) { this.roleActionRuleCdesRoleId = roleActionRuleCdesRoleId; }
}
