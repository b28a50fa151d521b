/*
 * Maps rows of attached_review_task_position_map to AttachedReviewTaskPositionMap objects and
 * back. Each row pairs an attached review task id with an attached review cycle node position id.
 * AbstrIdDAO receives the table and column names and runs the generic operations, calling back
 * into fillDtoFromResultSet and fillPreparedStatementFromDto, which both address the columns as
 * positions 1 and 2. Static clause builders and the AtomicInteger reader let joined queries embed
 * and read the pair at any row offset. Single-id lookups bind one placeholder, and multi-id
 * lookups build an IN list and skip the query when the list is empty.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.AttachedReviewTaskPositionMap;
import at.cdes.impl.dao.AttachedReviewTaskPositionMapDAO;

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

public class JdbcAttachedReviewTaskPositionMapDAO extends AbstrIdDAO<AttachedReviewTaskPositionMap> 
  	implements AttachedReviewTaskPositionMapDAO {

	public JdbcAttachedReviewTaskPositionMapDAO() {
		// attachedReviewTaskId is the id property. The column order (task id, then node position
		// id) must stay in step with the index order in both fill methods.
		super(AttachedReviewTaskPositionMap.class, "attachedReviewTaskId", "attached_review_task_position_map", 
					new String[]{"attached_review_task_id", "attached_review_cycle_node_position_id"});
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
		// Keeps the two column slots as NULL literals so the column count still equals
		// getNumberOfDtoAttributes. Prefix "p_" gives "NULL AS p_attached_review_task_id,NULL AS
		// p_attached_review_cycle_node_position_id ", and null gives "NULL,NULL ". The trailing
		// space lets FROM follow.
		return	"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_task_id")) + "," +
				"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_cycle_node_position_id"))
				+ " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("attached_review_task_position_map", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Alias "t" with no prefix yields
		// "t.attached_review_task_id,t.attached_review_cycle_node_position_id ". A prefix adds AS
		// names to keep the columns apart in a join.
		return	entityLocalName + ".attached_review_task_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_task_id")) + "," +
				entityLocalName + ".attached_review_cycle_node_position_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "attached_review_cycle_node_position_id"))
				+ " ";
	}
	

	@Override
	protected AttachedReviewTaskPositionMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Assumes the two columns open the row in constructor order.
		int columnIndex = 0;
		AttachedReviewTaskPositionMap attachedReviewTaskPositionMap = new AttachedReviewTaskPositionMap();
		columnIndex++;
		attachedReviewTaskPositionMap.setAttachedReviewTaskId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		attachedReviewTaskPositionMap.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex));
		return attachedReviewTaskPositionMap;
	}

	/**
	 * Increments before each read, so a shared counter at 0 reads columns 1 and 2 and ends at 2. A
	 * counter at 6 reads 7 and 8 and ends at 8, where the next entity's reader continues.
	 */
	public static AttachedReviewTaskPositionMap fillAttachedReviewTaskPositionMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		AttachedReviewTaskPositionMap attachedReviewTaskPositionMap = new AttachedReviewTaskPositionMap();
		attachedReviewTaskPositionMap.setAttachedReviewTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		attachedReviewTaskPositionMap.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return attachedReviewTaskPositionMap;
	}

	public static AttachedReviewTaskPositionMap fillAttachedReviewTaskPositionMapFromResultSet(ResultSet rs) throws SQLException {
		return fillAttachedReviewTaskPositionMapFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Equals the columns produced by the clause builders and consumed by the fill methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}
	
	@Override
	public void deleteByTask(Long attachedReviewTaskId) {
		// Deletes all position links of the task. A null id fails with NullPointerException when
		// setLong unboxes it, before execution.
		String sql = "DELETE FROM attached_review_task_position_map" + 
				" WHERE attached_review_task_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, attachedReviewTaskId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public int update(AttachedReviewTaskPositionMap dto) {
		// A dto flagged as partial, with attributes not all set, is rejected rather than written.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. "
					+ " Please check the attributes clause of a corresponding JoinDto.");
		} else 
			return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<AttachedReviewTaskPositionMap> dtos) {
		// All dtos are checked before the superclass sees any, so a single partial instance stops
		// the whole batch.
		for (Iterator<AttachedReviewTaskPositionMap> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before. "
						+ " Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, AttachedReviewTaskPositionMap attachedReviewTaskPositionMap) throws SQLException {
		JDBCHelper.setLong(statement, 1, attachedReviewTaskPositionMap.getAttachedReviewTaskId());
		JDBCHelper.setLong(statement, 2, attachedReviewTaskPositionMap.getAttachedReviewCycleNodePositionId());
	}

	@Override
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewTask(AttachedReviewTask attachedReviewTask) {
		// Looks up by the task's getTaskId.
		return getByAttachedReviewTask(attachedReviewTask.getTaskId());
	}
	
	@Override
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewTask(Long attachedReviewTaskId) { 
		// The INSERT_VALUE placeholder is bound as parameter 1 by the preparer below.
		SQLCondition cond = SQLCondition.eq( 
				SQLValue.tableColumn(getTableName(), "attached_review_task_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, attachedReviewTaskId);
			}
		});
	}	
	
	@Override
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewCycleNodePosition(AttachedReviewCycleNodePosition attachedReviewCycleNodePosition) {
		// Looks up by the node position's getId.
		return getByAttachedReviewCycleNodePosition(attachedReviewCycleNodePosition.getId());
	}
	
	@Override
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewCycleNodePosition(Long attachedReviewCycleNodePositionId) { 
		SQLCondition cond = SQLCondition.eq( 
				SQLValue.tableColumn(getTableName(), "attached_review_cycle_node_position_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, attachedReviewCycleNodePositionId);
			}
		});
	}		
	
	
	@Override
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewTasks(Collection<Long> attachedReviewTaskId) { 
		// Returns an empty list without a query, since an empty IN list is not valid SQL.
		if (attachedReviewTaskId.isEmpty())
			return new ArrayList<>();

		// Builds one SQLValue per id through getSQLValueForId, so three ids give an IN list of
		// three entries. Duplicates repeat an entry without duplicating result rows.
		SQLValue[] foreignEntityValues = new SQLValue[attachedReviewTaskId.size()];
		int n = 0;
		for (Iterator<Long> it = attachedReviewTaskId.iterator(); it.hasNext(); ) 
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "attached_review_task_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing is bound here, because the IN entries come from getSQLValueForId.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	
	
	@Override
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewCycleNodePositions(Collection<Long> attachedReviewCycleNodePositionId) { 
		// Same empty-collection shortcut and IN construction as getByAttachedReviewTasks, on the
		// node position column.
		if (attachedReviewCycleNodePositionId.isEmpty())
			return new ArrayList<>();

		SQLValue[] foreignEntityValues = new SQLValue[attachedReviewCycleNodePositionId.size()];
		int n = 0;
		for (Iterator<Long> it = attachedReviewCycleNodePositionId.iterator(); it.hasNext(); ) 
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "attached_review_cycle_node_position_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	
	
}
