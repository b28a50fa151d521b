/*
 * Reads and writes rows of review_task_done_results_map, a two-column link between
 * review_task_done_id and review_cycle_position_result_id, on top of AbstrIdDAO. The constructor
 * registers the table and column order that the select-clause builders, the fill methods and
 * fillPreparedStatementFromDto all repeat, so the three must stay aligned. Finders build
 * SQLCondition objects, an equality for one id or an IN list for several, and let the base class
 * run them. Updates refuse DTOs flagged as partial before delegating.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.api.dto.ReviewTaskDoneResultsMap;
import at.cdes.impl.dao.ReviewTaskDoneResultsMapDAO;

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

public class JdbcReviewTaskDoneResultsMapDAO extends AbstrIdDAO<ReviewTaskDoneResultsMap> implements
		ReviewTaskDoneResultsMapDAO {
	public JdbcReviewTaskDoneResultsMapDAO() {
		// Registers the DTO class, the reviewTaskDoneId property, the table and its two columns
		// with AbstrIdDAO; the column array order is the order used at indexes 1 and 2 when
		// reading and writing.
		super(ReviewTaskDoneResultsMap.class, "reviewTaskDoneId", "review_task_done_results_map",
				new String[] { "review_task_done_id", "review_cycle_position_result_id" });
	}
	
	/**
	 * Decodes bytes as UTF-8 and passes null through; the checked encoding exception is rethrown
	 * unchecked.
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
	 * Encodes as UTF-8; unlike the decoding counterpart, a null string is not handled and throws
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto((String) null);
	}
	
	/**
	 * Emits one NULL column per DTO attribute so the column count matches a real select clause;
	 * with prefix "m_" it gives "NULL AS m_review_task_done_id,NULL AS
	 * m_review_cycle_position_result_id ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_task_done_id"))
				+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_position_result_id")) + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_task_done_results_map", (String) null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, (String) null);
	}
	
	/**
	 * For example ("t", "p_") yields "t.review_task_done_id AS
	 * p_review_task_done_id,t.review_cycle_position_result_id AS p_review_cycle_position_result_id
	 * "; the trailing space lets callers append FROM directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".review_task_done_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_task_done_id")) + "," + entityLocalName
				+ ".review_cycle_position_result_id"
				+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_position_result_id")) + " ";
	}
	
	@Override
	protected ReviewTaskDoneResultsMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at 0 and is pre-incremented, so the two attributes come from result set columns 1
		// and 2.
		int columnIndex = 0;
		ReviewTaskDoneResultsMap reviewTaskDoneResultsMap = new ReviewTaskDoneResultsMap();
		
		reviewTaskDoneResultsMap.setReviewTaskDoneId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneResultsMap.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++columnIndex));
		
		return reviewTaskDoneResultsMap;
	}
	
	/**
	 * The AtomicInteger is a shared column cursor: it is advanced before each read and left on the
	 * last column used, so a caller can read several DTOs from one joined row. Starting at 3, this
	 * reads columns 4 and 5 and leaves the cursor at 5.
	 */
	public static ReviewTaskDoneResultsMap fillReviewTaskDoneResultsMapFromResultSet(ResultSet rs,
			AtomicInteger columnIndex) throws SQLException {
		ReviewTaskDoneResultsMap reviewTaskDoneResultsMap = new ReviewTaskDoneResultsMap();
		
		reviewTaskDoneResultsMap.setReviewTaskDoneId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewTaskDoneResultsMap.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		
		return reviewTaskDoneResultsMap;
	}
	
	public static ReviewTaskDoneResultsMap fillReviewTaskDoneResultsMapFromResultSet(ResultSet rs)
			throws SQLException {
		return fillReviewTaskDoneResultsMapFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must equal the number of columns emitted by the select-clause builders and consumed by the
	 * fill methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}
	
	/**
	 * Removes every mapping of the task. statement.setLong takes a primitive, so a null id fails
	 * with NullPointerException on unboxing before anything executes.
	 */
	@Override
	public void deleteByTask(final Long reviewTaskDoneId) {
		String sql = "DELETE FROM review_task_done_results_map WHERE review_task_done_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, reviewTaskDoneId);
				statement.execute();
				return null;
			}
		});
	}
	
	@Override
	public int update(ReviewTaskDoneResultsMap dto) {
		// Partial instances are rejected before the base update runs, so no partially populated
		// row is written.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewTaskDoneResultsMap> dtos) {
		// Every DTO is checked before the base batch update starts, so one partial instance aborts
		// the whole batch before it reaches the base class.
		for (Iterator<ReviewTaskDoneResultsMap> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			ReviewTaskDoneResultsMap reviewTaskDoneResultsMap) throws SQLException {
		// Indexes 1 and 2 follow the column order given to the constructor.
		JDBCHelper.setLong(statement, 1, reviewTaskDoneResultsMap.getReviewTaskDoneId());
		JDBCHelper.setLong(statement, 2, reviewTaskDoneResultsMap.getReviewCyclePositionResultId());
	}
	
	// foreign key relationship getter for tableName review_task_done
	@Override
	public List<ReviewTaskDoneResultsMap> getByReviewTaskDone(ReviewTaskDone reviewTaskDone) {
		// The done task's task id is the value stored in review_task_done_id; a null argument
		// throws NullPointerException here.
		return getByReviewTaskDone(reviewTaskDone.getTaskId());
	}

	@Override
	public List<ReviewTaskDoneResultsMap> getByReviewTaskDone(final Long reviewTaskDoneId) {
		// SQLValue.INSERT_VALUE stands for the placeholder that fillInsertValues binds at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_task_done_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				int currIndex = 1;
				statement.setLong(currIndex++, reviewTaskDoneId);
			}
		});
	}

	// foreign key relationship getter for tableName review_cycle_position_result
	@Override
	public List<ReviewTaskDoneResultsMap> getByReviewCyclePositionResult(
			ReviewCyclePositionResult reviewCyclePositionResult) {
		return getByReviewCyclePositionResult(reviewCyclePositionResult.getId());
	}

	@Override
	public List<ReviewTaskDoneResultsMap> getByReviewCyclePositionResult(final Long reviewCyclePositionResultId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_position_result_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				int currIndex = 1;
				statement.setLong(currIndex++, reviewCyclePositionResultId);
			}
		});
	}

	@Override
	public List<ReviewTaskDoneResultsMap> getByReviewTaskDones(Collection<Long> reviewTaskDoneId) {
		// An empty collection returns a new empty list without building a query, so no empty IN
		// list is produced.
		if (reviewTaskDoneId.isEmpty())
			return new ArrayList<ReviewTaskDoneResultsMap>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewTaskDoneId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewTaskDoneId.iterator(); it.hasNext(); n++) {
			// Each id becomes part of the IN condition through getSQLValueForId, which is why the
			// statement preparer below binds nothing.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_task_done_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<ReviewTaskDoneResultsMap> getByReviewCyclePositionResults(
			Collection<Long> reviewCyclePositionResultId) {
		// Same empty-input shortcut and id-to-SQLValue handling as getByReviewTaskDones, applied
		// to the position result column.
		if (reviewCyclePositionResultId.isEmpty())
			return new ArrayList<ReviewTaskDoneResultsMap>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionResultId.size()];
		int n = 0;
		for(Iterator<Long> it = reviewCyclePositionResultId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_position_result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
