/*
 * Maps rows of attached_review_task_done_results_map to AttachedReviewTaskDoneResultsMap objects
 * and back. Each row links an attached review task done id to a review cycle position result id.
 * AbstrIdDAO receives the table and column names and supplies the generic operations, calling back
 * into fillDtoFromResultSet and fillPreparedStatementFromDto by column positions 1 and 2. Static
 * select-clause builders and the AtomicInteger reader let other queries embed these two columns at
 * any offset of a wider row. Lookups by many ids build an IN list and skip the query when the list
 * is empty.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.AttachedReviewTaskDoneResultsMap;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.impl.dao.AttachedReviewTaskDoneResultsMapDAO;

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

public class JdbcAttachedReviewTaskDoneResultsMapDAO extends AbstrIdDAO<AttachedReviewTaskDoneResultsMap> 
  	implements AttachedReviewTaskDoneResultsMapDAO {

	public JdbcAttachedReviewTaskDoneResultsMapDAO() {
		// Registers attachedReviewTaskDoneId as the id property and lists
		// attached_review_task_done_id before review_cycle_position_result_id. The two fill
		// methods use positions 1 and 2 in this same order, so all three must change together.
		super(AttachedReviewTaskDoneResultsMap.class, "attachedReviewTaskDoneId", "attached_review_task_done_results_map", 
					new String[]{"attached_review_task_done_id", "review_cycle_position_result_id"});
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data,"UTF-8");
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

	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits the same two slots as getSelectClauseForDto, but as NULL literals, so the row
		// keeps getNumberOfDtoAttributes columns. With prefix "r_" it yields "NULL AS
		// r_attached_review_task_done_id,NULL AS r_review_cycle_position_result_id ", and with
		// null it yields "NULL,NULL ". The trailing space lets a caller append FROM directly.
		return	"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_task_done_id")) + "," +
				"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_position_result_id"))
				+ " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("attached_review_task_done_results_map", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Qualifies each column with entityLocalName so the clause works with a table alias. Alias
		// "m" without a prefix gives
		// "m.attached_review_task_done_id,m.review_cycle_position_result_id ".
		return	entityLocalName + ".attached_review_task_done_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_task_done_id")) + "," +
				entityLocalName + ".review_cycle_position_result_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_position_result_id"))
				+ " ";
	}
	

	@Override
	protected AttachedReviewTaskDoneResultsMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads only columns 1 and 2, so the select list must start with these two columns in the
		// constructor's order.
		int columnIndex = 0;
		AttachedReviewTaskDoneResultsMap attachedReviewTaskDoneResultsMap = new AttachedReviewTaskDoneResultsMap();
		columnIndex++;
		attachedReviewTaskDoneResultsMap.setAttachedReviewTaskDoneId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		attachedReviewTaskDoneResultsMap.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex));
		return attachedReviewTaskDoneResultsMap;
	}

	/**
	 * The caller shares columnIndex, and each read increments it first. A counter at 0 reads
	 * columns 1 and 2, and one at 4 reads columns 5 and 6; either way it ends two higher, ready
	 * for the next entity in the row.
	 */
	public static AttachedReviewTaskDoneResultsMap fillAttachedReviewTaskDoneResultsMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		AttachedReviewTaskDoneResultsMap attachedReviewTaskDoneResultsMap = new AttachedReviewTaskDoneResultsMap();
		attachedReviewTaskDoneResultsMap.setAttachedReviewTaskDoneId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		attachedReviewTaskDoneResultsMap.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return attachedReviewTaskDoneResultsMap;
	}

	public static AttachedReviewTaskDoneResultsMap fillAttachedReviewTaskDoneResultsMapFromResultSet(ResultSet rs) throws SQLException {
		return fillAttachedReviewTaskDoneResultsMapFromResultSet(rs, new AtomicInteger(0));
	}
	
	public static int getNumberOfDtoAttributes() {
		return 2;
	}
	
	@Override
	public void deleteByTask(Long attachedReviewTaskDoneId) {
		// Removes every link row for this task done id, whatever its result id. setLong unboxes
		// the Long, so a null id throws NullPointerException before the statement runs.
		String sql = "DELETE FROM attached_review_task_done_results_map" + 
				" WHERE attached_review_task_done_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, attachedReviewTaskDoneId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public int update(AttachedReviewTaskDoneResultsMap dto) {
		// Refuses a dto flagged as partial, one whose attributes are not all set, instead of
		// handing it to the generic update.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. "
					+ " Please check the attributes clause of a corresponding JoinDto.");
		} else 
			return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<AttachedReviewTaskDoneResultsMap> dtos) {
		// Checks every dto before delegating, so one partial instance aborts the whole batch and
		// nothing is written.
		for (Iterator<AttachedReviewTaskDoneResultsMap> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before. "
						+ " Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, AttachedReviewTaskDoneResultsMap attachedReviewTaskDoneResultsMap) throws SQLException {
		JDBCHelper.setLong(statement, 1, attachedReviewTaskDoneResultsMap.getAttachedReviewTaskDoneId());
		JDBCHelper.setLong(statement, 2, attachedReviewTaskDoneResultsMap.getReviewCyclePositionResultId());
	}

	@Override
	public List<AttachedReviewTaskDoneResultsMap> getByAttachedReviewTaskDone(AttachedReviewTaskDone attachedReviewTaskDone) {
		// Keys on the task done's getTaskId.
		return getByAttachedReviewTaskDone(attachedReviewTaskDone.getTaskId());
	}
	
	@Override
	public List<AttachedReviewTaskDoneResultsMap> getByAttachedReviewTaskDone(Long attachedReviewTaskDoneId) { 
		// INSERT_VALUE leaves a placeholder that the preparer binds as parameter 1.
		SQLCondition cond = SQLCondition.eq( 
				SQLValue.tableColumn(getTableName(), "attached_review_task_done_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, attachedReviewTaskDoneId);
			}
		});
	}	
	
	@Override
	public List<AttachedReviewTaskDoneResultsMap> getByReviewCyclePositionResult(ReviewCyclePositionResult reviewCyclePositionResult) {
		return getByReviewCyclePositionResult(reviewCyclePositionResult.getId());
	}
	
	@Override
	public List<AttachedReviewTaskDoneResultsMap> getByReviewCyclePositionResult(Long reviewCyclePositionResultId) { 
		SQLCondition cond = SQLCondition.eq( 
				SQLValue.tableColumn(getTableName(), "review_cycle_position_result_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCyclePositionResultId);
			}
		});
	}		
	
	
	@Override
	public List<AttachedReviewTaskDoneResultsMap> getByAttachedReviewTaskDones(Collection<Long> attachedReviewTaskDoneId) { 
		// An empty collection returns an empty list without querying, because SQL rejects an empty
		// IN list.
		if (attachedReviewTaskDoneId.isEmpty())
			return new ArrayList<>();

		// Each id becomes an SQLValue from getSQLValueForId, so ids {5, 7} give an IN list of two
		// entries. A duplicate id repeats an entry, but IN still matches each row once.
		SQLValue[] foreignEntityValues = new SQLValue[attachedReviewTaskDoneId.size()];
		int n = 0;
		for (Iterator<Long> it = attachedReviewTaskDoneId.iterator(); it.hasNext(); ) 
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "attached_review_task_done_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// The IN values come from getSQLValueForId, so this preparer binds nothing.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	
	
	@Override
	public List<AttachedReviewTaskDoneResultsMap> getByReviewCyclePositionResults(Collection<Long> reviewCyclePositionResultId) { 
		// Mirrors getByAttachedReviewTaskDones on review_cycle_position_result_id, including the
		// empty-collection shortcut.
		if (reviewCyclePositionResultId.isEmpty())
			return new ArrayList<>();

		SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionResultId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCyclePositionResultId.iterator(); it.hasNext(); ) 
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_position_result_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	
	
}
