/*
 * Maps the role_default_action_rule link table, whose rows pair a role default id with an action
 * rule default id, onto RoleDefaultActionRule objects for the inherited AbstrIdDAO machinery. The
 * static helpers build select lists and read rows by position, so the column order role_default_id
 * then action_rule_default_id is shared by the constructor, the select clauses, the row readers
 * and the statement filler. Updates first reject partial instances and then delegate to the base
 * class. Lookups build an SQLCondition on one of the two columns and hand it to
 * getListWithCondition, with a StatementPreparer that binds any placeholder.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ActionRuleDefault;
import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.RoleDefaultActionRule;
import at.cdes.impl.dao.RoleDefaultActionRuleDAO;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcRoleDefaultActionRuleDAO extends AbstrIdDAO<RoleDefaultActionRule> implements RoleDefaultActionRuleDAO {

	public JdbcRoleDefaultActionRuleDAO() {
		// The column list passes role_default_id before action_rule_default_id, the same order in
		// which fillDtoFromResultSet reads columns 1 and 2 and fillPreparedStatementFromDto binds
		// parameters 1 and 2.
		super(RoleDefaultActionRule.class, "roleDefaultId", "role_default_action_rule", "role_default_id", "action_rule_default_id");

	}
	
	// UTILITIES

	private static String getStringWithoutException(byte[] data) {
		// A null byte array passes through as null instead of failing.
		if ( data == null )
			return null;
		try {
			// UTF-8 is a charset every Java platform must support, so the checked exception is
			// only wrapped to satisfy the compiler.
			return new String(data, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			// Unlike the decoding helper there is no null check, so a null string fails with a
			// NullPointerException from getBytes.
			return s.getBytes(StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


	// HELPER

	static public String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	static public String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits one NULL per DTO column so the column count matches getSelectClauseForDto; with
		// prefix "r_" the result is "NULL AS r_role_default_id,NULL AS r_action_rule_default_id "
		// and without a prefix it is "NULL,NULL ".
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_default_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "action_rule_default_id") + " ";
	}

	static public String getSelectClauseForDto() {
		return getSelectClauseForDto("role_default_action_rule", null);
	}

	static public String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	static public String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// With entityLocalName "x" and no prefix this yields
		// "x.role_default_id,x.action_rule_default_id "; the trailing space lets callers append
		// "FROM ..." directly.
		return entityLocalName + ".role_default_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_default_id") + ","
				                    +  entityLocalName + ".action_rule_default_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "action_rule_default_id") + " ";
	}

	@Override
	protected RoleDefaultActionRule fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads by position, so the query must select the two columns first and in this order, as
		// getSelectClauseForDto does.
		int columnIndex = 0;
		RoleDefaultActionRule roleDefaultActionRule = new RoleDefaultActionRule();
		roleDefaultActionRule.setRoleDefaultId((JDBCHelper.getLong(rs, ++columnIndex)));
		roleDefaultActionRule.setActionRuleDefaultId((JDBCHelper.getLong(rs, ++columnIndex)));
		return roleDefaultActionRule;
	}

	/**
	 * The shared counter lets a caller read this DTO out of a wider joined row: starting at 3 it
	 * reads columns 4 and 5 and leaves the counter at 5 for the next reader.
	 */
	static public RoleDefaultActionRule fillRoleDefaultActionRuleFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		RoleDefaultActionRule roleDefaultActionRule = new RoleDefaultActionRule();
		roleDefaultActionRule.setRoleDefaultId((JDBCHelper.getLong(rs, columnIndex.incrementAndGet())));
		roleDefaultActionRule.setActionRuleDefaultId((JDBCHelper.getLong(rs, columnIndex.incrementAndGet())));
		return roleDefaultActionRule;
	}

	static public RoleDefaultActionRule fillRoleDefaultActionRuleFromResultSet(ResultSet rs) throws SQLException {
		return fillRoleDefaultActionRuleFromResultSet(rs, new AtomicInteger(0));
	}

	static public int getNumberOfDtoAttributes() {
		// Must equal the number of columns emitted by the select and NULL clauses and read by the
		// fill methods.
		return 2;
	}

	// INSERT, UPDATE + DELETE

	@Override
	public int update(RoleDefaultActionRule dto) {
		// Instances flagged as partial are refused, so an object built without all its attributes
		// is not written back over the stored row.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	@Override
	public int[] updateBatch(Collection<RoleDefaultActionRule> dtos) {
		// All DTOs are checked before the base call, so a single partial instance rejects the
		// whole batch before anything is sent.
		for ( RoleDefaultActionRule dto : dtos )
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, RoleDefaultActionRule roleDefaultActionRule) throws SQLException {
		JDBCHelper.setLong(statement, 1, roleDefaultActionRule.getRoleDefaultId());
		JDBCHelper.setLong(statement, 2, roleDefaultActionRule.getActionRuleDefaultId());
	}

	// RELATION ACCESS

	@Override
	public List<RoleDefaultActionRule> getByRoleDefault(CdesRoleDefault cdesRoleDefault) {
		// A null role default fails here with a NullPointerException from getId().
		return getByRoleDefault(cdesRoleDefault.getId());
	}

	@Override
	public List<RoleDefaultActionRule> getByRoleDefault(Long cdesRoleDefaultId) {
		// The single INSERT_VALUE placeholder is bound as parameter 1 below; unboxing a null id
		// there throws a NullPointerException.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_default_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, cdesRoleDefaultId);
			}
		});
	}

	@Override
	public List<RoleDefaultActionRule> getByActionRuleDefault(ActionRuleDefault actionRuleDefault) {
		return getByActionRuleDefault(actionRuleDefault.getId());
	}

	@Override
	public List<RoleDefaultActionRule> getByActionRuleDefault(Long actionRuleDefaultId) {
		// Same pattern as getByRoleDefault, but filtering on the action_rule_default_id column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "action_rule_default_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, actionRuleDefaultId);
			}
		});
	}

	@Override
	public List<RoleDefaultActionRule> getByRoleDefaults(Collection<Long> cdesRoleDefaultId) {
		// An empty collection returns a new empty list without querying, since an IN clause needs
		// at least one value.
		if ( cdesRoleDefaultId.isEmpty() )
			return new ArrayList<RoleDefaultActionRule>();
		SQLValue[] foreignEntityValues = new SQLValue[cdesRoleDefaultId.size()];
		int n = 0;
		for ( Long i : cdesRoleDefaultId )
			foreignEntityValues[n++] = getSQLValueForId(i);
		// The preparer below binds no parameters, so the IN list must carry its ids without
		// placeholders.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_default_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// we are already done
			}
		});
	}

	@Override
	public List<RoleDefaultActionRule> getByActionRuleDefaults(Collection<Long> actionRuleDefaultId) {
		if ( actionRuleDefaultId.isEmpty() )
			return new ArrayList<RoleDefaultActionRule>();
		SQLValue[] foreignEntityValues = new SQLValue[actionRuleDefaultId.size()];
		int n = 0;
		for ( Long i : actionRuleDefaultId )
			foreignEntityValues[n++] = getSQLValueForId(i);
		// Mirrors getByRoleDefaults for the action_rule_default_id column.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "action_rule_default_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// we are already done
			}
		});
	}
}
