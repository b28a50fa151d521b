/*
 * Loads the action rules visible to one role as ActionRuleJoin rows. Each row holds a rule of the
 * role's network, its action, its optional destination context and, where one exists, the role's
 * own role_action_rule link. The select clause and row mapper come from the abstract parent, and
 * QueryHelper runs the SQL with the role id bound.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.ActionRuleJoin;
import at.cdes.impl.dao.ActionRuleDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcActionRuleDAO extends AbstractJdbcActionRuleDAO implements ActionRuleDAO {
	@Override
	public List<ActionRuleJoin> getActionRuleJoinByRoleId(Long roleId) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(getActionRuleJoinSelectClause());
		sql.append("FROM cdes_role ");
		sql.append(    "JOIN action_rule      ON action_rule.network_id = cdes_role.network_id ");
		sql.append(    "JOIN action           ON action_rule.action_id = action.id ");
		sql.append(    "LEFT JOIN context          ON action_rule.destination_context_id = context.id ");
		// Both join conditions sit in the LEFT JOIN, so rules without a link for this role are
		// still returned, with NULL role_action_rule columns.
		sql.append(    "LEFT JOIN role_action_rule ON     role_action_rule.action_rule_id = action_rule.id AND role_action_rule.cdes_role_id = cdes_role.id ");
		sql.append("WHERE cdes_role.id = ? ");
		
		return QueryHelper.getListWithSql(this, sql.toString(), AbstractJdbcActionRuleDAO::fillActionRuleJoinFromResultSet, statement -> {
			int currIndex = 1;
			// The single placeholder is the role id in the WHERE clause.
			JDBCHelper.setLong(statement, currIndex++, roleId);
		});
	}
}
