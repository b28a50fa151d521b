/*
 * Manages RoleActionRule rows, which link a CdesRole to an ActionRule. It offers finders from
 * either side, a delete by role id, and a delete by role and rule together.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ActionRule;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.RoleActionRule;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenRoleActionRuleDAO extends IIdDAO<RoleActionRule> {
	public java.util.List<RoleActionRule> getByActionRule(ActionRule actionRule);
	public java.util.List<RoleActionRule> getByActionRule(final Long actionRuleId);
	public java.util.List<RoleActionRule> getByActionRules(final java.util.Collection<Long> actionRuleIds);
	
	public java.util.List<RoleActionRule> getByCdesRole(CdesRole cdesRole);
	public java.util.List<RoleActionRule> getByCdesRole(final Long cdesRoleId);
	public java.util.List<RoleActionRule> getByCdesRoles(final java.util.Collection<Long> cdesRoleIds);	
	public void deleteByCdesRoleId(final Long cdesRoleId);
	/**
	 * Role id first, rule id second. Both are Long, so swapped arguments still compile.
	 */
	public void deleteByRoleAndRule(final Long cdesRoleId, final Long actionRuleId);
	
}
