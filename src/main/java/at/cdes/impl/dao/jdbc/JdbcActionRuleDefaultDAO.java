/*
 * Maps action_rule_default rows to ActionRuleDefault objects and back, on top of the generic
 * id-based DAO. It also offers static SQL fragments and row readers that join queries elsewhere
 * can reuse. The column order id, action_id, destination_context_id, check_member is shared by the
 * constructor's column list, the select-clause builders, both readers and the statement filler, so
 * all of them must change together. Lookups by action or destination context build an SQLCondition
 * and pass it to the inherited getListWithCondition. Updates refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Action;
import at.cdes.api.dto.ActionRuleDefault;
import at.cdes.api.dto.Context;
import at.cdes.impl.dao.ActionRuleDefaultDAO;

import java.io.UnsupportedEncodingException;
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

public class JdbcActionRuleDefaultDAO extends AbstrIdDAO<ActionRuleDefault> implements ActionRuleDefaultDAO {
	public JdbcActionRuleDefaultDAO() {
		// Column order here sets the positions that fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds, with id first.
		super(ActionRuleDefault.class, "id", "action_rule_default", new String[] { 
				"id", "action_id", "destination_context_id", "check_member", });
	}

	/**
	 * Null passes through as null. UTF-8 is always supported by the platform, so the checked
	 * exception is only rewrapped.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits one NULL per column so a UNION or outer-join select can pad this entity's slots. A
	 * null prefix gives "NULL,NULL,NULL,NULL ", and prefix "d_" gives "NULL AS d_id,NULL AS
	 * d_action_id,..." with the same trailing space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "action_id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "destination_context_id") +
			",NULL" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "check_member") +
			" ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("action_rule_default", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * With entityLocalName "ard" and prefix "x_", the result is "ard.id AS x_id,ard.action_id AS
	 * x_action_id,ard.destination_context_id AS x_destination_context_id,ard.check_member AS
	 * x_check_member ". The trailing space lets callers append "FROM ..." directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "id") +
			"," + entityLocalName + ".action_id" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "action_id") +
			"," + entityLocalName + ".destination_context_id" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "destination_context_id") +
			"," + entityLocalName + ".check_member" + (columnNamePrefix == null ? "" : " AS "+ columnNamePrefix + "check_member") +
			" ";
	}
	
	@Override
	protected ActionRuleDefault fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-increment makes the first read use JDBC index 1, so this reader expects the four
		// columns at the start of the row.
		int columnIndex = 0;
		ActionRuleDefault actionRuleDefault = new ActionRuleDefault();
		actionRuleDefault.setId(JDBCHelper.getLong(rs, ++columnIndex));
		actionRuleDefault.setActionId(JDBCHelper.getLong(rs, ++columnIndex));
		actionRuleDefault.setDestinationContextId(JDBCHelper.getLong(rs, ++columnIndex));
		actionRuleDefault.setCheckMember(JDBCHelper.getBoolean(rs, ++columnIndex));
		return actionRuleDefault;
	}

	/**
	 * The caller owns the counter and it is advanced in place, so several entity readers can
	 * consume one wide join row in sequence. A counter at 3 reads columns 4 to 7 and is left at 7
	 * for the next reader.
	 */
	public static ActionRuleDefault fillActionRuleDefaultFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ActionRuleDefault actionRuleDefault = new ActionRuleDefault();
		actionRuleDefault.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		actionRuleDefault.setActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		actionRuleDefault.setDestinationContextId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		actionRuleDefault.setCheckMember(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return actionRuleDefault;
	}

	public static ActionRuleDefault fillActionRuleDefaultFromResultSet(ResultSet rs) throws SQLException {
		return fillActionRuleDefaultFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must equal the number of columns each reader consumes; callers can use it to skip past this
	 * entity in a join row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}
	
	@Override
	public int update(ActionRuleDefault dto) {
		// A partial instance came from a join that did not read every column, so writing it back
		// could overwrite stored values with unset ones.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	@Override
	public int[] updateBatch(Collection<ActionRuleDefault> dtos) {
		// Every instance is checked before the batch is sent, so one partial instance rejects the
		// whole batch and nothing is written.
		for (ActionRuleDefault dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ActionRuleDefault actionRuleDefault) throws SQLException {
		// Positions follow the constructor's column list; the base class decides which statement
		// these values fill.
		JDBCHelper.setLong(statement, 1, actionRuleDefault.getId());
		JDBCHelper.setLong(statement, 2, actionRuleDefault.getActionId());
		JDBCHelper.setLong(statement, 3, actionRuleDefault.getDestinationContextId());
		JDBCHelper.setBoolean(statement, 4, actionRuleDefault.getCheckMember());
	}

	@Override
	public List<ActionRuleDefault> getByAction(Action action) {
		return getByAction(action.getId());
	}

	@Override
	public List<ActionRuleDefault> getByAction(Long actionId) {
		// INSERT_VALUE stands for a placeholder, which the preparer below binds at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "action_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so actionId must not be null here.
				statement.setLong(1, actionId);
			}
		});
	}

	@Override
	public List<ActionRuleDefault> getByDestinationContext(Context context) {
		return getByDestinationContext(context.getId());
	}

	@Override
	public List<ActionRuleDefault> getByDestinationContext(Long contextId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_context_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// As with getByAction, contextId must be non-null because it is unboxed for
				// setLong.
				statement.setLong(1, contextId);
			}
		});
	}

	@Override
	public List<ActionRuleDefault> getByActions(Collection<Long> actionId) {
		// An empty collection returns at once, since an IN list with no values would not be valid
		// SQL.
		if (actionId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[actionId.size()];
		int n = 0;
		for (Long val : actionId) {
			// The preparer below binds nothing, so each id goes into the condition through
			// getSQLValueForId rather than through a placeholder.
			foreignEntityValues[n] = getSQLValueForId(val);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "action_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}

	@Override
	public List<ActionRuleDefault> getByDestinationContexts(Collection<Long> contextId) {
		// Same pattern as getByActions, filtering on destination_context_id instead of action_id.
		if (contextId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[contextId.size()];
		int n = 0;
		for (Long val : contextId) {
			foreignEntityValues[n] = getSQLValueForId(val);
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "destination_context_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
}
