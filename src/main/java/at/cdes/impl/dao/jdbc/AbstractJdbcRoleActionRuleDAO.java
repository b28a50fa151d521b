/*
 * Maps rows of the role_action_rule table, which links an action rule id to a role id, to
 * RoleActionRule objects and back, on top of the generic AbstrIdDAO. Static helpers build
 * select-list fragments and read a RoleActionRule at a moving column index, so these two columns
 * can sit beside other tables' columns in one joined row. Instance methods add deletes by role or
 * by role and rule, and lookups by either foreign key, singly or by collection. They also refuse
 * to update partial instances. Every read and bind relies on the column order action_rule_id, then
 * cdes_role_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ActionRule;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.RoleActionRule;
import at.cdes.impl.dao.GenRoleActionRuleDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * This is the mid-level jdbc DAO implementation for every jdbc based DAO.
 *
 */
public abstract class AbstractJdbcRoleActionRuleDAO extends AbstrIdDAO<RoleActionRule> implements GenRoleActionRuleDAO {

	public AbstractJdbcRoleActionRuleDAO() {
		// Passes the id property, table name and column list to the base class. The columns are
		// listed in the same order as the 1-based indices read in fillDtoFromResultSet and bound
		// in fillPreparedStatementFromDto, so reordering one means reordering all.
		super(
			RoleActionRule.class,
			"actionRuleId",
			"role_action_rule",
			new String[] {
				"action_rule_id",
				"cdes_role_id"
			}
		);
	}

	/**
	 * Decodes the bytes as UTF-8 and returns null for null input. The checked
	 * UnsupportedEncodingException is rethrown unchecked.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with the same unchecked rethrow; a null string throws NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields one NULL per column so a query can fill this entity's slots when it has no row. For
	 * example, prefix "r_" gives "NULL AS r_action_rule_id,NULL AS r_cdes_role_id " and a null
	 * prefix gives "NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "action_rule_id")) +
				",NULL" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cdes_role_id")) + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("role_action_rule", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the alias and optionally renames it. For example, ("ra", "x_")
	 * gives "ra.action_rule_id AS x_action_rule_id,ra.cdes_role_id AS x_cdes_role_id ", and the
	 * trailing space lets further SQL be appended directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".action_rule_id" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "action_rule_id")) +
				"," +
				entityLocalName + ".cdes_role_id" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cdes_role_id")) + " ";
	}

	@Override
	protected RoleActionRule fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 and 2, so the selected columns must come first and in constructor order.
		int columnIndex=0;
		RoleActionRule roleActionRule=new RoleActionRule();
		columnIndex++;
		roleActionRule.setActionRuleId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		roleActionRule.setCdesRoleId(JDBCHelper.getLong(rs, columnIndex));
		return roleActionRule;
	}

	/**
	 * The index is incremented before each read, so it must hold the last column already consumed.
	 * Starting at 3 reads columns 4 and 5 and leaves 5, ready for the next entity's reader on the
	 * same row.
	 */
	public static RoleActionRule fillRoleActionRuleFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final RoleActionRule roleActionRule = new RoleActionRule();
		roleActionRule.setActionRuleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		roleActionRule.setCdesRoleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return roleActionRule;

	}

	public static RoleActionRule fillRoleActionRuleFromResultSet(ResultSet rs) throws SQLException {
		return fillRoleActionRuleFromResultSet(rs,new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns emitted by the select clauses and read by the fill methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	@Override
	public void deleteByCdesRoleId(
		Long cdesRoleId) {
		final String sql = "DELETE FROM role_action_rule WHERE cdes_role_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex=1;
				// Unboxing a null cdesRoleId here throws NullPointerException before the statement
				// runs.
				statement.setLong(currIndex++, cdesRoleId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteByRoleAndRule(
		Long cdesRoleId,
		Long actionRuleId) {
		// Removes only the rows linking this role to this rule; the role's other links stay.
		final String sql = "DELETE FROM role_action_rule WHERE cdes_role_id = ? AND action_rule_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex=1;
				statement.setLong(currIndex++, cdesRoleId);
				statement.setLong(currIndex++, actionRuleId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public int update(RoleActionRule dto) {
		// Rejects an instance whose attributes were not all set, before any SQL is run.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  " + "Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<RoleActionRule> dtos) {
		// Checks every element before delegating, so one partial instance rejects the whole batch
		// and nothing is written.
		for (RoleActionRule dto: dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  " + "Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, RoleActionRule roleActionRule) throws SQLException {
		JDBCHelper.setLong(statement, 1, roleActionRule.getActionRuleId());
		JDBCHelper.setLong(statement, 2, roleActionRule.getCdesRoleId());
	}

	@Override
	public List<RoleActionRule> getByActionRule(ActionRule actionRule) {
		// Delegates by id; a null actionRule throws NullPointerException.
		return getByActionRule(actionRule.getId());
	}

	@Override
	public List<RoleActionRule> getByActionRule(final Long actionRuleId) {
		// INSERT_VALUE marks the placeholder that the preparer below fills at index 1 with the id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "action_rule_id"), 
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, actionRuleId);
			}
		});
	}

	@Override
	public List<RoleActionRule> getByCdesRole(CdesRole cdesRole) {
		return getByCdesRole(cdesRole.getId());
	}

	@Override
	public List<RoleActionRule> getByCdesRole(final Long cdesRoleId) {
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "cdes_role_id"), 
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, cdesRoleId);
			}
		});
	}

	@Override
	public List<RoleActionRule> getByActionRules(Collection<Long> actionRuleId) {
		// Returns a fresh empty list without querying, so no IN clause with zero values is built.
		// A null collection throws NullPointerException.
		if (actionRuleId.isEmpty())
			return new ArrayList<RoleActionRule>();
		// Each id becomes an SQLValue via getSQLValueForId in iteration order, and duplicates are
		// kept. For example, ids [4, 4, 9] give three entries.
		SQLValue[] foreignEntityValues = new SQLValue[actionRuleId.size()];
		int n = 0;
		for (Iterator<Long> it = actionRuleId.iterator();it.hasNext();) {
			Long idActionRule = it.next();
			foreignEntityValues[n] =  getSQLValueForId(idActionRule);
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "action_rule_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		// The preparer binds nothing, because the id values are already inside the condition.
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<RoleActionRule> getByCdesRoles(Collection<Long> cdesRoleId) {
		// Uses the same empty-input shortcut and value building as getByActionRules, but matches
		// cdes_role_id.
		if (cdesRoleId.isEmpty())
			return new ArrayList<RoleActionRule>();
		SQLValue[] foreignEntityValues = new SQLValue[cdesRoleId.size()];
		int n = 0;
		for (Iterator<Long> it = cdesRoleId.iterator();it.hasNext();) {
			Long idCdesRole = it.next();
			foreignEntityValues[n] =  getSQLValueForId(idCdesRole);
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "cdes_role_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
