/*
 * Maps rows of the workflow_token table to WorkflowToken objects and back. A token refers to two
 * workflow node positions, an initiator and an owner. The constructor's six-column order is shared
 * by the positional readers, the statement filler and the static select-clause builders. Lookups
 * go by either position column, singly or over a collection of ids. On every write the transaction
 * and timestamp columns are taken from the current thread's transaction id and the clock rather
 * than from the dto.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.impl.dao.GenWorkflowTokenDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Workflow Token
 */
public abstract class AbstractJdbcWorkflowTokenDAO extends
		AbstrIdDAO<WorkflowToken> implements GenWorkflowTokenDAO {

	/**
	 * Declares id as the key and the six columns in the order that the fill methods use by
	 * position; adding a column means changing this list, both select builders, both readers,
	 * getNumberOfDtoAttributes and the statement filler.
	 */
	public AbstractJdbcWorkflowTokenDAO() {
		super(WorkflowToken.class,
				"id",
				"workflow_token",
				new String[] {
						"id",
						"initiator_position_id",
						"owner_position_id",
						"create_trx",
						"mut_trx",
						"mut_ts",
		});
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/* SQL helper methods */
	/**
	 * Get the SQL clause to fill all dto attributes with null values
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Get the SQL clause to fill all dto attributes with null values and use prefix to prepend every sql column alias
	 */
	public static String getSelectNullClauseForDto(String prefix) {
		// Produces six NULLs, so the row keeps the width of getSelectClauseForDto; with prefix
		// "t_" the second item is "NULL AS t_initiator_position_id".
		return
			"NULL" + (prefix == null ? "" : " AS " + prefix + "id") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "initiator_position_id") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "owner_position_id") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "create_trx") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "mut_trx") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "mut_ts") + " "
			;
	}

	/**
	 * Get the SQL clause to fill all dto attributes
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_token",null);
	}

	/**
	 * Get the SQL clause to fill all dto attributes with a given entity name (first argument)
	 */
	public static String getSelectClauseForDto(String entity_name) {
		return getSelectClauseForDto(entity_name,null);
	}

	/**
	 * Get the SQL clause to fill all dto attributes with a given entity name (first argument) and use prefix to prepend every sql column alias (second argument)
	 */
	public static String getSelectClauseForDto(String entity_name, String prefix) {
		// With ("t", null) this yields "t.id,t.initiator_position_id,..." ending in a space; a
		// prefix only changes the aliases, not the selected columns.
		return
		entity_name + ".id" + (prefix == null ? "" : " AS " + prefix + "id") + "," +
		entity_name + ".initiator_position_id" + (prefix == null ? "" : " AS " + prefix + "initiator_position_id") + "," +
		entity_name + ".owner_position_id" + (prefix == null ? "" : " AS " + prefix + "owner_position_id") + "," +
		entity_name + ".create_trx" + (prefix == null ? "" : " AS " + prefix + "create_trx") + "," +
		entity_name + ".mut_trx" + (prefix == null ? "" : " AS " + prefix + "mut_trx") + "," +
		entity_name + ".mut_ts" + (prefix == null ? "" : " AS " + prefix + "mut_ts") + " "
		;
	}

	/**
	 * Reads columns 1 to 6 by position, so the query must start with these columns in the
	 * constructor's order.
	 */
	@Override
	protected WorkflowToken fillDtoFromResultSet(ResultSet rs)
			throws SQLException {
		int col = 0;
		WorkflowToken dto = new WorkflowToken();
		dto.setId(JDBCHelper.getLong(rs, ++col));
		dto.setInitiatorPositionId(JDBCHelper.getLong(rs, ++col));
		dto.setOwnerPositionId(JDBCHelper.getLong(rs, ++col));
		dto.setCreateTrx(JDBCHelper.getLong(rs, ++col));
		dto.setMutTrx(JDBCHelper.getLong(rs, ++col));
		dto.setMutTs(JDBCHelper.getLong(rs, ++col));
		return dto;
	}

	/**
	 * Advances the shared counter by six: starting at 0 it reads columns 1 to 6 and leaves the
	 * counter at 6 for the next reader of the same row.
	 */
	public static WorkflowToken fillWorkflowTokenFromResultSet(ResultSet rs,AtomicInteger col) throws SQLException {
		WorkflowToken dto = new WorkflowToken();
		dto.setId(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setInitiatorPositionId(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setOwnerPositionId(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setCreateTrx(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setMutTrx(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setMutTs(JDBCHelper.getLong(rs, col.incrementAndGet()));
		return dto;
	}

	public static WorkflowToken fillWorkflowTokenFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowTokenFromResultSet(rs,new AtomicInteger(0));
	}

	/**
	 * Matches the six columns read above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

    @Override
	public int update(WorkflowToken dto) {
		// A partial token would write unset initiator or owner ids over stored ones, so it is
		// rejected before any write.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

    @Override
	public int[] updateBatch(java.util.Collection<WorkflowToken> dto) {
		// All tokens are checked first, so one partial token aborts the batch before anything is
		// written.
		for (WorkflowToken _dto : dto) {
			if (_dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dto);
	}
    
    @Override
	protected void fillPreparedStatementFromDto(PreparedStatement ps,
			WorkflowToken dto) throws SQLException {
		// Positions 1 to 6 follow the constructor's column order, with id first.
		JDBCHelper.setLong(ps, 1, dto.getId());
		JDBCHelper.setLong(ps, 2, dto.getInitiatorPositionId());
		JDBCHelper.setLong(ps, 3, dto.getOwnerPositionId());
		// create_trx falls back to the current thread's transaction id only when the dto has none.
		JDBCHelper.setLong(ps, 4, dto.getCreateTrx() != null ? dto.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource(
				"at.cdes.impl.db.trx::TrxId"));
		// mut_trx and mut_ts are always overwritten with the current transaction and the time in
		// milliseconds, whatever the dto holds.
		JDBCHelper.setLong(ps, 5, (Long) ThreadLocalManager.getBoundResource(
				"at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(ps, 6, System.currentTimeMillis());
	}

	@Override
	public java.util.List<WorkflowToken> getByInitiatorPosition(WorkflowNodePosition workflowNodePosition) {
		// Passes the position's id, so a null position throws NullPointerException.
		return getByInitiatorPosition(workflowNodePosition.getId());
	}

	@Override
	public java.util.List<WorkflowToken> getByInitiatorPosition(final Long workflowNodePositionId) {
		// One placeholder on initiator_position_id, bound at index 1 below; a null id fails when
		// it is unboxed there.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "initiator_position_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement ps) throws SQLException {
					ps.setLong(1, workflowNodePositionId);
				}
			});
	}

	@Override
	public java.util.List<WorkflowToken> getByOwnerPosition(WorkflowNodePosition workflowNodePosition) {
		return getByOwnerPosition(workflowNodePosition.getId());
	}

	@Override
	public java.util.List<WorkflowToken> getByOwnerPosition(final Long workflowNodePositionId) {
		// The same single-placeholder lookup on owner_position_id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "owner_position_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement ps) throws SQLException {
					ps.setLong(1, workflowNodePositionId);
				}
			});
	}

	@Override
	public java.util.List<WorkflowToken> getByInitiatorPositions(java.util.Collection<Long> workflowNodePositionId) {
		// Returns an empty list without running SQL, so no IN clause is built with no values.
		if (workflowNodePositionId.isEmpty()) {
			return new ArrayList<WorkflowToken>();
		}
		SQLValue[] vals = new SQLValue[workflowNodePositionId.size()];
		int n = 0;
		for (Long foreignEntityId : workflowNodePositionId) {
			// Each id becomes an SQLValue inside the IN list; no placeholders remain, so
			// fillInsertValues below has nothing to bind.
			vals[n] = getSQLValueForId(foreignEntityId);
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "initiator_position_id"),
			SQLConstruct.commaParenthesis(vals)
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement ps) throws SQLException {
				}
			}
		);
	}

	@Override
	public java.util.List<WorkflowToken> getByOwnerPositions(java.util.Collection<Long> workflowNodePositionId) {
		// Same empty-input shortcut and IN-list building as getByInitiatorPositions, on
		// owner_position_id.
		if (workflowNodePositionId.isEmpty()) {
			return new ArrayList<WorkflowToken>();
		}
		SQLValue[] vals = new SQLValue[workflowNodePositionId.size()];
		int n = 0;
		for (Long foreignEntityId : workflowNodePositionId) {
			vals[n] = getSQLValueForId(foreignEntityId);
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "owner_position_id"),
			SQLConstruct.commaParenthesis(vals)
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement ps) throws SQLException {
				}
			}
		);
	}

}
