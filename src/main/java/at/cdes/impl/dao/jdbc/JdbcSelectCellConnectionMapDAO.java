/*
 * Maps rows of the select_cell_connection_map table, each a pair of a select cell connection task
 * id and a review cycle cell connection id, to SelectCellConnectionMap objects and back, on top of
 * the generic AbstrIdDAO. Static helpers build SELECT column lists and read rows at a given column
 * offset, so other queries that join this table can reuse the same two-column layout. Writes bind
 * the two ids as parameters 1 and 2, and reads take them from columns 1 and 2, always in
 * task-then-review-cycle order. Lookups by one id or by a collection of ids build an SQLCondition
 * and hand it to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.SelectCellConnectionMap;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.impl.dao.SelectCellConnectionMapDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcSelectCellConnectionMapDAO extends AbstrIdDAO<SelectCellConnectionMap> implements SelectCellConnectionMapDAO {

	public JdbcSelectCellConnectionMapDAO() {
		// The column array order, task id first and review cycle id second, must stay in step with
		// fillDtoFromResultSet, fillPreparedStatementFromDto and the select clause builders, which
		// all assume that order.
		super(SelectCellConnectionMap.class, "selectCellConnectionTaskId", "select_cell_connection_map",
				new String[] { "select_cell_connection_task_id", "review_cycle_cell_connection_id", });
	}

	@SuppressWarnings("unused")
	private static String getStringWithoutException(byte[] data) {
		// Null input gives null rather than an exception.
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 support is required of every Java platform, so this wraps a checked exception
			// that is not expected to occur.
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unused")
	private static byte[] getBytesWithoutException(String s) {
		try {
			// A null string throws a NullPointerException here.
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Gives two NULL columns, so a query can fill this table's slots when no row exists while
		// keeping the column count at 2; with prefix "x_" the result is "NULL AS
		// x_select_cell_connection_task_id,NULL AS x_review_cycle_cell_connection_id ".
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "select_cell_connection_task_id"))
				+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_cell_connection_id")) + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("select_cell_connection_map", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// For ("m", "p_") this yields "m.select_cell_connection_task_id AS
		// p_select_cell_connection_task_id,m.review_cycle_cell_connection_id AS
		// p_review_cycle_cell_connection_id "; the trailing space lets a FROM follow directly.
		return entityLocalName + ".select_cell_connection_task_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "select_cell_connection_task_id")) + ","
				+ entityLocalName + ".review_cycle_cell_connection_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_cell_connection_id")) + " ";
	}

	@Override
	protected SelectCellConnectionMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at 0 and is pre-incremented, so the reads hit JDBC columns 1 and 2.
		int columnIndex = 0;

		SelectCellConnectionMap selectCellConnectionMap = new SelectCellConnectionMap();
		selectCellConnectionMap.setSelectCellConnectionTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionMap.setReviewCycleCellConnectionId(JDBCHelper.getLong(rs, ++columnIndex));
		return selectCellConnectionMap;
	}

	/**
	 * The shared counter lets a caller read several DTOs from one joined row: starting at 0 this
	 * reads columns 1 and 2 and leaves the counter at 2 for the next reader.
	 */
	public static SelectCellConnectionMap fillSelectCellConnectionMapFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		SelectCellConnectionMap selectCellConnectionMap = new SelectCellConnectionMap();
		selectCellConnectionMap.setSelectCellConnectionTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		selectCellConnectionMap.setReviewCycleCellConnectionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return selectCellConnectionMap;
	}

	public static SelectCellConnectionMap fillSelectCellConnectionMapFromResultSet(ResultSet rs) throws SQLException {
		return fillSelectCellConnectionMapFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns read by the fill methods and produced by the select
		// clauses.
		return 2;
	}

	@Override
	public void deleteByTaskId(final Long selectCellConnectionTaskId) {
		String sql = "DELETE FROM select_cell_connection_map WHERE select_cell_connection_task_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// The Long is unboxed, so a null id throws a NullPointerException before any
				// statement runs.
				statement.setLong(currIndex++, selectCellConnectionTaskId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public int update(SelectCellConnectionMap dto) {
		// A partial instance would write unset fields over stored values, so it is refused before
		// delegating.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check "
					+ "the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<SelectCellConnectionMap> dtos) {
		// Every DTO is checked before super.updateBatch is called, so one partial instance aborts
		// the whole batch with no row written by this method.
		for (SelectCellConnectionMap dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "
						+ "Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, SelectCellConnectionMap selectCellConnectionMap) throws SQLException {
		// Parameter positions follow the column order given to the constructor.
		JDBCHelper.setLong(statement, 1, selectCellConnectionMap.getSelectCellConnectionTaskId());
		JDBCHelper.setLong(statement, 2, selectCellConnectionMap.getReviewCycleCellConnectionId());
	}

	@Override
	public List<SelectCellConnectionMap> getBySelectCellConnectionTask(SelectCellConnectionTask selectCellConnectionTask) {
		// Uses the task's getTaskId as the key; a null task throws a NullPointerException.
		return getBySelectCellConnectionTask(selectCellConnectionTask.getTaskId());
	}

	@Override
	public List<SelectCellConnectionMap> getBySelectCellConnectionTask(final Long selectCellConnectionTaskId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "select_cell_connection_task_id"), SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Unboxing means a null id throws a NullPointerException here.
				statement.setLong(1, selectCellConnectionTaskId);
			}
		});
	}

	@Override
	public List<SelectCellConnectionMap> getByReviewCycleCellConnection(ReviewCycleCellConnection reviewCycleCellConnection) {
		// Delegates with the connection's getId.
		return getByReviewCycleCellConnection(reviewCycleCellConnection.getId());
	}

	@Override
	public List<SelectCellConnectionMap> getByReviewCycleCellConnection(final Long reviewCycleCellConnectionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_connection_id"), SQLValue.INSERT_VALUE);

		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleCellConnectionId);
			}
		});
	}

	@Override
	public List<SelectCellConnectionMap> getBySelectCellConnectionTasks(Collection<Long> selectCellConnectionTaskId) {
		// An empty collection returns a new empty list without building an IN condition or
		// touching the database.
		if (selectCellConnectionTaskId.isEmpty()) {
			return new ArrayList<SelectCellConnectionMap>();
		}

		SQLValue[] foreignEntityValues = new SQLValue[selectCellConnectionTaskId.size()];
		int n = 0;
		for (Long nextId : selectCellConnectionTaskId) {
			// The array is filled in the collection's iteration order; duplicate ids are kept as
			// repeated values.
			foreignEntityValues[n] = getSQLValueForId(nextId);
			n++;
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "select_cell_connection_task_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		// the ids are part of the IN clause itself, so there are no parameters to set
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<SelectCellConnectionMap> getByReviewCycleCellConnections(Collection<Long> reviewCycleCellConnectionId) {
		// As with task ids, an empty collection short-circuits to an empty list with no query.
		if (reviewCycleCellConnectionId.isEmpty()) {
			return new ArrayList<SelectCellConnectionMap>();
		}

		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellConnectionId.size()];
		int n = 0;
		for (Long nextId : reviewCycleCellConnectionId) {
			foreignEntityValues[n] = getSQLValueForId(nextId);
			n++;
		}

		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_connection_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));

		// the ids are part of the IN clause itself, so there are no parameters to set
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
