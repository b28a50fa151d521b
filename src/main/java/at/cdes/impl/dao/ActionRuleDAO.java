/*
 * Adds to GenActionRuleDAO a lookup of ActionRuleJoin rows by role id.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.ActionRuleJoin;

import java.util.List;

public interface ActionRuleDAO extends GenActionRuleDAO
{
	public List<ActionRuleJoin> getActionRuleJoinByRoleId(Long roleId);
}
