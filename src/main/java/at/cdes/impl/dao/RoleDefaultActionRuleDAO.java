/*
 * Declares lookups over IIdDAO for RoleDefaultActionRule from both sides of the pairing, by
 * CdesRoleDefault and by ActionRuleDefault. Each side is taken as the object, its Long id or a
 * Collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ActionRuleDefault;
import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.RoleDefaultActionRule;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface RoleDefaultActionRuleDAO extends IIdDAO<RoleDefaultActionRule> {
	public List<RoleDefaultActionRule> getByRoleDefault(CdesRoleDefault roleDefault);
	public List<RoleDefaultActionRule> getByRoleDefault(Long roleDefaultId);
	public List<RoleDefaultActionRule> getByRoleDefaults(Collection<Long> roleDefaults);
	public List<RoleDefaultActionRule> getByActionRuleDefault(ActionRuleDefault actionRuleDefault);
	public List<RoleDefaultActionRule> getByActionRuleDefault(Long actionRuleDefaultId);
	public List<RoleDefaultActionRule> getByActionRuleDefaults(Collection<Long> actionRuleDefaults);
}
