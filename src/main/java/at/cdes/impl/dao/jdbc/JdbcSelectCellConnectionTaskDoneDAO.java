/*
 * Maps rows of the select_cell_connection_task_done table to SelectCellConnectionTaskDone objects
 * and back, on top of the generic AbstrIdDAO, which works from the id property and column list
 * given in the constructor. Reading and writing depend on one fixed order of six columns, which
 * the constructor, the select clause builders, both row readers and the statement filler all
 * share. Single-key lookups bind the key as a statement parameter. Collection lookups put every id
 * directly into an IN list and bind nothing. Partial instances are refused before any update
 * reaches the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.SelectCellConnectionTaskDone;
import at.cdes.impl.dao.SelectCellConnectionTaskDoneDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcSelectCellConnectionTaskDoneDAO extends AbstrIdDAO<SelectCellConnectionTaskDone> implements
        SelectCellConnectionTaskDoneDAO {

	/**
	 * Registers taskId as the id property and lists the six columns in the order that
	 * fillDtoFromResultSet and fillPreparedStatementFromDto use by position; reordering this array
	 * without changing both would swap values between columns.
	 */
	public JdbcSelectCellConnectionTaskDoneDAO() {
		super(SelectCellConnectionTaskDone.class, "taskId", "select_cell_connection_task_done", new String[] {"task_id",
			"target_description", "done_date", "obsoleted_date", "review_cycle_cell_connection_result_id", "review_cycle_node_instance_id"});
	}
	
	
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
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
	 * Emits six NULL columns so the list has the same width as getSelectClauseForDto and can take
	 * its place in a select list. With a prefix each column gets an alias, e.g. prefix "t_" gives
	 * "NULL AS t_task_id,NULL AS t_target_description,..."; without one the NULLs are unnamed. The
	 * trailing space lets a caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
 		return "NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id")
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_description")
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "done_date")
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "obsoleted_date")
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_connection_result_id")
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id")
			+ " "; 
	}

	/**
	 * Qualifies the columns with the table's own name, so the result fits a query that names the
	 * table without an alias.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("select_cell_connection_task_done", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	
	/**
	 * Qualifies each column with entityLocalName and can rename it, e.g. ("d", "x_") yields
	 * "d.task_id AS x_task_id,d.target_description AS x_target_description,..."; the column order
	 * must stay the one the row readers expect.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
 		return entityLocalName + ".task_id" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id")
			+ "," + entityLocalName + ".target_description" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_description")
			+ "," + entityLocalName + ".done_date" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "done_date")
			+ "," + entityLocalName + ".obsoleted_date" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "obsoleted_date")
			+ "," + entityLocalName + ".review_cycle_cell_connection_result_id" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_connection_result_id")
			+ "," + entityLocalName + ".review_cycle_node_instance_id" 
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id")
			+ " "; 
	}
	
	
	@Override
	protected SelectCellConnectionTaskDone fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Columns are read by position starting at 1, so the query must select these six columns
		// first and in constructor order; the pre-increment turns 0 into index 1 on the first
		// read.
		int columnIndex = 0;
		SelectCellConnectionTaskDone selectCellConnectionTaskDone = new SelectCellConnectionTaskDone();
		selectCellConnectionTaskDone.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskDone.setTargetDescription(rs.getString(++columnIndex));
		// Both dates are held as UTC seconds and converted by JDBCHelper in each direction.
		selectCellConnectionTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskDone.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskDone.setReviewCycleCellConnectionResultId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskDone.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		return selectCellConnectionTaskDone;
	}
	
	
	/**
	 * Reads six columns starting just after the counter's current value and leaves the counter six
	 * higher, so several objects can be read from one joined row: starting at 0 it reads columns 1
	 * to 6 and ends at 6, and the next reader continues at 7.
	 */
	public static SelectCellConnectionTaskDone fillSelectCellConnectionTaskDoneFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		SelectCellConnectionTaskDone selectCellConnectionTaskDone = new SelectCellConnectionTaskDone();
		selectCellConnectionTaskDone.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		selectCellConnectionTaskDone.setTargetDescription(rs.getString(columnIndex.incrementAndGet()));
		selectCellConnectionTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		selectCellConnectionTaskDone.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		selectCellConnectionTaskDone.setReviewCycleCellConnectionResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		selectCellConnectionTaskDone.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return selectCellConnectionTaskDone;
	}

	/**
	 * Starts a fresh counter at 0, for rows whose first six columns belong to this object.
	 */
	public static SelectCellConnectionTaskDone fillSelectCellConnectionTaskDoneFromResultSet(ResultSet rs) throws SQLException {
		return fillSelectCellConnectionTaskDoneFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Must match the six columns that the readers consume and the select clauses emit.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	
	@Override
	public int update(SelectCellConnectionTaskDone dto) {
		// Partial instances are rejected before the base update runs, because their unset
		// attributes would be written over the stored columns.
		if (dto.isOnlyPartialInstance())
			throw new java.lang.UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<SelectCellConnectionTaskDone> dtos) {
		// Every element is checked first, so one partial instance stops the whole batch before any
		// row is written.
		for (SelectCellConnectionTaskDone dto: dtos)
			if (dto.isOnlyPartialInstance())
				throw new java.lang.UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, SelectCellConnectionTaskDone selectCellConnectionTaskDone) throws SQLException {
		// Parameter indexes 1 to 6 follow the constructor's column order.
		JDBCHelper.setLong(statement,1, selectCellConnectionTaskDone.getTaskId());
		statement.setString(2, selectCellConnectionTaskDone.getTargetDescription());
		JDBCHelper.setUtcSeconds(statement,3, selectCellConnectionTaskDone.getDoneDate());
		JDBCHelper.setUtcSeconds(statement,4, selectCellConnectionTaskDone.getObsoletedDate());
		JDBCHelper.setLong(statement,5, selectCellConnectionTaskDone.getReviewCycleCellConnectionResultId());
		JDBCHelper.setLong(statement,6, selectCellConnectionTaskDone.getReviewCycleNodeInstanceId());
	}
	
	
	
	@Override
	public List<SelectCellConnectionTaskDone> getByTask(DocumentVersionTask documentVersionTask) {
		// Delegates with the task's id; a null documentVersionTask throws before any query runs.
		return getByTask(documentVersionTask.getTaskId());
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByTask(Long documentVersionTaskId) {
		// INSERT_VALUE marks a placeholder that fillInsertValues fills as parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null id fails here when it is unboxed to long.
				statement.setLong(1, documentVersionTaskId);
			}
		});
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByReviewCycleCellConnectionResult(ReviewCycleCellConnectionResult reviewCycleCellConnectionResult) {
		return getByReviewCycleCellConnectionResult(reviewCycleCellConnectionResult.getId());
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByReviewCycleCellConnectionResult(Long reviewCycleCellConnectionResultId) {
		// Same single-parameter lookup as getByTask, on the review_cycle_cell_connection_result_id
		// column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_connection_result_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleCellConnectionResultId);
			}
		});
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
		return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId) {
		// Same single-parameter lookup as getByTask, on the review_cycle_node_instance_id column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleNodeInstanceId);
			}
		});
	}
	
	
	@Override
	public List<SelectCellConnectionTaskDone> getByTasks(Collection<Long> documentVersionTaskId) {
		// An empty collection returns an empty list without querying, because an IN with no values
		// is not valid SQL.
		if (documentVersionTaskId.isEmpty())
			return new ArrayList<>();
		
		SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];

		int n = 0;
		for (Long keyId: documentVersionTaskId)
			foreignEntityValues[n++] = getSQLValueForId(keyId);
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing to bind, because the ids are already part of the IN list.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByReviewCycleCellConnectionResults(Collection<Long> reviewCycleCellConnectionResultId) {
		// Same pattern as getByTasks, on the review_cycle_cell_connection_result_id column.
		if (reviewCycleCellConnectionResultId.isEmpty())
			return new ArrayList<>();
		
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellConnectionResultId.size()];

		int n = 0;
		for (Long keyId: reviewCycleCellConnectionResultId)
			foreignEntityValues[n++] = getSQLValueForId(keyId);
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_connection_result_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	@Override
	public List<SelectCellConnectionTaskDone> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
		// Same pattern as getByTasks, on the review_cycle_node_instance_id column.
		if (reviewCycleNodeInstanceId.isEmpty())
			return new ArrayList<>();
		
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];

		int n = 0;
		for (Long keyId: reviewCycleNodeInstanceId)
			foreignEntityValues[n++] = getSQLValueForId(keyId);
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	
}
