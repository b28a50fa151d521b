/*
 * Extends GenRoleActionRuleDAO with one query returning the rules for a network id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.RoleActionRule;

import java.util.List;

public interface RoleActionRuleDAO extends GenRoleActionRuleDAO {
	public List<RoleActionRule> getByNetwork(Long networkId);
}
