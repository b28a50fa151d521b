/*
 * Maps rows of the workflow_entity table to WorkflowEntity objects and back for a DAO built on
 * AbstrIdDAO. The seven columns keep one fixed order in four places: the constructor's column
 * list, the select-clause builders, the positional result-set readers and the statement filler, so
 * all of them must change together. Writes stamp creation and mutation transaction ids from a
 * thread-bound resource and take the current time. Finders select rows by one or several workflow
 * or status ids, and updates refuse DTOs that were only partly loaded.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.impl.dao.GenWorkflowEntityDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcWorkflowEntityDAO extends AbstrIdDAO<WorkflowEntity> implements GenWorkflowEntityDAO {

	public AbstractJdbcWorkflowEntityDAO() {
		// Registers the class, the key column id, the table name and the column list. The list
		// order is the parameter order used by fillPreparedStatementFromDto and the read order of
		// fillDtoFromResultSet.
		super(WorkflowEntity.class, "id", "workflow_entity",
			new String[] { "id", "workflow_id", "workflow_entity_status_id",
				"invalidated", "create_trx", "mut_trx", "mut_ts", });
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;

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

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds seven NULL select items, one per column and in the same order as
	 * getSelectClauseForDto, so a query can fill this entity's slots with nulls while the
	 * positional readers still line up. With prefix "we_" it starts "NULL AS we_id,NULL AS
	 * we_workflow_id,...". With a null prefix it is seven bare NULLs separated by commas, ending
	 * in a space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_id") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_entity_status_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_entity", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given table alias and, when a prefix is given, renames it:
	 * for alias "e" and prefix "p_" the first item is "e.id AS p_id". The trailing space lets the
	 * next clause be appended directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName
			+ ".workflow_id"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_id") + ","
			+ entityLocalName + ".workflow_entity_status_id"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_entity_status_id")
			+ "," + entityLocalName + ".invalidated"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated") + ","
			+ entityLocalName + ".create_trx"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","
			+ entityLocalName + ".mut_trx"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
			+ entityLocalName + ".mut_ts"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}

	@Override
	protected WorkflowEntity fillDtoFromResultSet(ResultSet resultSet) throws SQLException {
		// Reads by position, so the query's first seven columns must be in constructor order. The
		// pre-increment makes columnIndex run from 1 through 7.
		int columnIndex = 0;
		WorkflowEntity ret = new WorkflowEntity();
		ret.setId(JDBCHelper.getLong(resultSet, ++columnIndex));
		ret.setWorkflowId(JDBCHelper.getLong(resultSet, ++columnIndex));
		ret.setWorkflowEntityStatusId(JDBCHelper.getLong(resultSet, ++columnIndex));
		ret.setInvalidated(JDBCHelper.getBoolean(resultSet, ++columnIndex));
		ret.setCreateTrx(JDBCHelper.getLong(resultSet, ++columnIndex));
		ret.setMutTrx(JDBCHelper.getLong(resultSet, ++columnIndex));
		ret.setMutTs(JDBCHelper.getLong(resultSet, ++columnIndex));
		return ret;
	}

	/**
	 * Shares the column cursor with the caller and pre-increments it before each read. Starting
	 * from 0 it reads columns 1 to 7 and leaves the cursor at 7, so the next reader on the same
	 * joined row begins at column 8.
	 */
	public static WorkflowEntity fillWorkflowEntityFromResultSet(ResultSet resultSet, AtomicInteger columnIndex)
		throws SQLException {
		WorkflowEntity ret = new WorkflowEntity();
		ret.setId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		ret.setWorkflowId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		ret.setWorkflowEntityStatusId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		ret.setInvalidated(JDBCHelper.getBoolean(resultSet, columnIndex.incrementAndGet()));
		ret.setCreateTrx(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		ret.setMutTrx(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		ret.setMutTs(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		return ret;
	}

	public static WorkflowEntity fillWorkflowEntityFromResultSet(ResultSet resultSet) throws SQLException {
		return fillWorkflowEntityFromResultSet(resultSet, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns read and written above, so a caller can step past this entity's
	 * block in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}

	/**
	 * Delegates to {@link AbstrIdDAO#update} when the instance contains all
	 * attributes.
	 * 
	 * @throws UnsupportedOperationException
	 *             if the instance is only partial, and thus some attributes
	 *             might not be initialized.
	 */
	@Override
	public int update(WorkflowEntity dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
				"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * Delegates to {@link AbstrIdDAO#updateBatch} when all instances contain
	 * all attributes.
	 * 
	 * @throws UnsupportedOperationException
	 *             on the first partial instance, whose attributes might not
	 *             all be initialized.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowEntity> dtos) {
		// The whole collection is checked before super.updateBatch is called, so one partial
		// instance anywhere stops the batch before any row is sent.
		for (Iterator<WorkflowEntity> iter = dtos.iterator(); iter.hasNext();)
			if (iter.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
					"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowEntity dto) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getWorkflowId());
		JDBCHelper.setLong(statement, 3, dto.getWorkflowEntityStatusId());
		JDBCHelper.setBoolean(statement, 4, dto.getInvalidated());
		// Keeps an existing creation transaction id and falls back to the transaction id bound to
		// the current thread only when the DTO has none. With createTrx 5 and bound id 9,
		// parameter 5 is 5 and parameter 6 is 9.
		JDBCHelper.setLong(
			statement,
			5,
			dto.getCreateTrx() != null ? dto.getCreateTrx()
				: (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// The mutation transaction and the timestamp are always taken from the thread-bound id and
		// the clock, whatever the DTO holds.
		JDBCHelper.setLong(statement, 6,
			(Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		JDBCHelper.setLong(statement, 7, System.currentTimeMillis());
	}

	@Override
	public List<WorkflowEntity> getByWorkflow(Workflow foreignEntity) {
		return getByWorkflow(foreignEntity.getId());
	}

	@Override
	public List<WorkflowEntity> getByWorkflow(final Long workflowId) {
		// The condition carries a single placeholder, which the preparer fills as parameter 1. A
		// null workflowId throws NullPointerException when it is unboxed for setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowId);
			}
		});
	}

	@Override
	public List<WorkflowEntity> getByWorkflowEntityStatus(WorkflowEntityStatus foreignEntity) {
		return getByWorkflowEntityStatus(foreignEntity.getId());
	}

	@Override
	public List<WorkflowEntity> getByWorkflowEntityStatus(final Long workflowEntityStatusId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_entity_status_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowEntityStatusId);
			}
		});
	}

	@Override
	public List<WorkflowEntity> getByWorkflows(Collection<Long> workflowId) {
		// An empty id collection returns an empty list without touching the database, which also
		// avoids building an empty IN list.
		if (workflowId.isEmpty())
			return new ArrayList<WorkflowEntity>();
		// Each id becomes an SQLValue through getSQLValueForId and goes straight into the IN list,
		// so the preparer below has nothing to bind.
		SQLValue[] foreignEntityValues = new SQLValue[workflowId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowId.iterator(); it.hasNext();)
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<WorkflowEntity> getByWorkflowEntityStatuss(Collection<Long> workflowEntityStatusId) {
		// Same approach as getByWorkflows, applied to the workflow_entity_status_id column.
		if (workflowEntityStatusId.isEmpty())
			return new ArrayList<WorkflowEntity>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowEntityStatusId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowEntityStatusId.iterator(); it.hasNext();)
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_entity_status_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
