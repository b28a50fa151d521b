/*
 * Maps rows of the workflow_node_position_meta_information_map table, which links workflow node
 * positions to meta information, to WorkflowNodePositionMetaInformationMap objects and back. The
 * constructor's column list fixes one column order. The read methods, the statement filler and the
 * static select-clause builders all follow that same order. Lookups and deletes go through either
 * the workflow_node_position_id or the meta_information_id column. On every write the transaction
 * columns are filled from the transaction id bound to the current thread rather than from the dto.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.impl.dao.GenWorkflowNodePositionMetaInformationMapDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * MetaInformation mapping for WorkflowNodePosition
 */
public abstract class AbstractJdbcWorkflowNodePositionMetaInformationMapDAO extends
		AbstrIdDAO<WorkflowNodePositionMetaInformationMap> implements GenWorkflowNodePositionMetaInformationMapDAO {

	/**
	 * Declares the key property, the table and the five columns in the order that
	 * fillDtoFromResultSet and fillPreparedStatementFromDto use by position, so the three lists
	 * must change together.
	 */
	public AbstractJdbcWorkflowNodePositionMetaInformationMapDAO() {
		super(WorkflowNodePositionMetaInformationMap.class,
				"workflowNodePositionId",
				"workflow_node_position_meta_information_map",
				new String[] {
						"workflow_node_position_id",
						"meta_information_id",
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
		// Yields one NULL per column in the constructor's order, so a row built from it has the
		// same width as one built by getSelectClauseForDto; with prefix "p_" the first item reads
		// "NULL AS p_workflow_node_position_id".
		return
			"NULL" + (prefix == null ? "" : " AS " + prefix + "workflow_node_position_id") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "meta_information_id") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "create_trx") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "mut_trx") + "," +
			"NULL" + (prefix == null ? "" : " AS " + prefix + "mut_ts") + " "
			;
	}

	/**
	 * Get the SQL clause to fill all dto attributes
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_node_position_meta_information_map",null);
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
		// Qualifies each column with entity_name and ends with a space rather than a comma; for
		// example ("m", "p_") starts with "m.workflow_node_position_id AS
		// p_workflow_node_position_id," and a null prefix leaves the columns unaliased.
		return
		entity_name + ".workflow_node_position_id" + (prefix == null ? "" : " AS " + prefix + "workflow_node_position_id") + "," +
		entity_name + ".meta_information_id" + (prefix == null ? "" : " AS " + prefix + "meta_information_id") + "," +
		entity_name + ".create_trx" + (prefix == null ? "" : " AS " + prefix + "create_trx") + "," +
		entity_name + ".mut_trx" + (prefix == null ? "" : " AS " + prefix + "mut_trx") + "," +
		entity_name + ".mut_ts" + (prefix == null ? "" : " AS " + prefix + "mut_ts") + " "
		;
	}

	/**
	 * Reads columns 1 to 5 by position, so the result set must list them in the constructor's
	 * order with no leading extra columns.
	 */
	@Override
	protected WorkflowNodePositionMetaInformationMap fillDtoFromResultSet(ResultSet rs)
			throws SQLException {
		int col = 0;
		WorkflowNodePositionMetaInformationMap dto = new WorkflowNodePositionMetaInformationMap();
		dto.setWorkflowNodePositionId(JDBCHelper.getLong(rs, ++col));
		dto.setMetaInformationId(JDBCHelper.getLong(rs, ++col));
		dto.setCreateTrx(JDBCHelper.getLong(rs, ++col));
		dto.setMutTrx(JDBCHelper.getLong(rs, ++col));
		dto.setMutTs(JDBCHelper.getLong(rs, ++col));
		return dto;
	}

	/**
	 * Reads from the caller's shared counter, so several dtos can be read from one joined row:
	 * with col at 0 this reads columns 1 to 5 and leaves col at 5, and the next reader then starts
	 * at 6.
	 */
	public static WorkflowNodePositionMetaInformationMap fillWorkflowNodePositionMetaInformationMapFromResultSet(ResultSet rs,AtomicInteger col) throws SQLException {
		WorkflowNodePositionMetaInformationMap dto = new WorkflowNodePositionMetaInformationMap();
		dto.setWorkflowNodePositionId(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setMetaInformationId(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setCreateTrx(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setMutTrx(JDBCHelper.getLong(rs, col.incrementAndGet()));
		dto.setMutTs(JDBCHelper.getLong(rs, col.incrementAndGet()));
		return dto;
	}

	/**
	 * Starts the counter at 0 so reading begins at the row's first column.
	 */
	public static WorkflowNodePositionMetaInformationMap fillWorkflowNodePositionMetaInformationMapFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowNodePositionMetaInformationMapFromResultSet(rs,new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns read by the fill methods; callers can use it to skip this dto's
	 * columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

    @Override
	public void deleteByWorkflowNodePosition(final Long workflowNodePositionId) {
		// Removes every link row of the given node position in one statement.
		final String sql = "DELETE FROM " +
			"workflow_node_position_meta_information_map " +
			"WHERE workflow_node_position_id = ? ";
		performWithPreparedStatement(
				sql,
				new JdbcPreparedStatementAction<Void>() {
					@Override
					public Void perform(PreparedStatement ps) throws Exception {
						int i = 1;
						// The Long is unboxed here, so a null id throws NullPointerException
						// before the statement executes.
						ps.setLong(i++, workflowNodePositionId);
						ps.execute();
						return null;
					}
				});
	}

    @Override
	public void deleteByMetaInformation(final Long metaInformationId) {
		// Removes every link row that points at the given meta information.
		final String sql = "DELETE FROM " +
			"workflow_node_position_meta_information_map " +
			"WHERE meta_information_id = ? ";
		performWithPreparedStatement(
				sql,
				new JdbcPreparedStatementAction<Void>() {
					@Override
					public Void perform(PreparedStatement ps) throws Exception {
						int i = 1;
						ps.setLong(i++, metaInformationId);
						ps.execute();
						return null;
					}
				});
	}
    
    @Override
	public int update(WorkflowNodePositionMetaInformationMap dto) {
		// The update writes every column, so a dto that was only partly read would write its
		// unread attributes; it is rejected instead.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

    @Override
	public int[] updateBatch(java.util.Collection<WorkflowNodePositionMetaInformationMap> dto) {
		// Every dto is checked before the batch starts, so one partial dto stops the whole batch
		// and none of them is written.
		for (WorkflowNodePositionMetaInformationMap _dto : dto) {
			if (_dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dto);
	}
    
    @Override
	protected void fillPreparedStatementFromDto(PreparedStatement ps,
			WorkflowNodePositionMetaInformationMap dto) throws SQLException {
		// Positions 1 to 5 follow the constructor's column order.
		JDBCHelper.setLong(ps, 1, dto.getWorkflowNodePositionId());
		JDBCHelper.setLong(ps, 2, dto.getMetaInformationId());
		// create_trx keeps the dto's value when it has one, which is the case once the row has
		// been stored; otherwise it takes the transaction id bound to the current thread.
		JDBCHelper.setLong(ps, 3, dto.getCreateTrx() != null ? dto.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource(
				"at.cdes.impl.db.trx::TrxId"));
		// mut_trx and mut_ts ignore the dto and always record the current thread's transaction and
		// the current time in milliseconds.
		JDBCHelper.setLong(ps, 4, (Long) ThreadLocalManager.getBoundResource(
				"at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(ps, 5, System.currentTimeMillis());
	}

	@Override
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByWorkflowNodePosition(WorkflowNodePosition workflowNodePosition) {
		// Delegates with the position's id, so the position must not be null.
		return getByWorkflowNodePosition(workflowNodePosition.getId());
	}

	@Override
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByWorkflowNodePosition(final Long workflowNodePositionId) {
		// Compares the column against a single placeholder, which fillInsertValues binds at index
		// 1.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "workflow_node_position_id"),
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
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByMetaInformation(MetaInformation metaInformation) {
		return getByMetaInformation(metaInformation.getId());
	}

	@Override
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByMetaInformation(final Long metaInformationId) {
		// Same lookup as by node position, but on meta_information_id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "meta_information_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement ps) throws SQLException {
					ps.setLong(1, metaInformationId);
				}
			});
	}

	@Override
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByWorkflowNodePositions(java.util.Collection<Long> workflowNodePositionId) {
		// An empty collection returns a new empty list without a query, so no IN clause is built
		// with no values.
		if (workflowNodePositionId.isEmpty()) {
			return new ArrayList<WorkflowNodePositionMetaInformationMap>();
		}
		SQLValue[] vals = new SQLValue[workflowNodePositionId.size()];
		int n = 0;
		for (Long foreignEntityId : workflowNodePositionId) {
			// The ids enter the query only through these SQLValue objects, which is why the
			// preparer below binds no parameters.
			vals[n] = getSQLValueForId(foreignEntityId);
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "workflow_node_position_id"),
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
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByMetaInformations(java.util.Collection<Long> metaInformationId) {
		// Returns an empty list without a query when there are no ids, as in the node-position
		// variant.
		if (metaInformationId.isEmpty()) {
			return new ArrayList<WorkflowNodePositionMetaInformationMap>();
		}
		SQLValue[] vals = new SQLValue[metaInformationId.size()];
		int n = 0;
		for (Long foreignEntityId : metaInformationId) {
			vals[n] = getSQLValueForId(foreignEntityId);
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "meta_information_id"),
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
