/*
 * Lists role action rules whose linked action rule belongs to the given network, joining
 * role_action_rule to action_rule and binding the network id as the single parameter through
 * QueryHelper.getListWithSql and the inherited row mapper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.RoleActionRule;
import at.cdes.impl.dao.RoleActionRuleDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcRoleActionRuleDAO extends AbstractJdbcRoleActionRuleDAO implements RoleActionRuleDAO {

	@Override
	public List<RoleActionRule> getByNetwork(final Long networkId) {
		String sql = "SELECT " + getSelectClauseForDto()
			+ "FROM role_action_rule JOIN action_rule"
			+ "      ON role_action_rule.action_rule_id = action_rule.id"
			+ " WHERE action_rule.network_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, networkId));
	}

}
