/*
 * Maps rows of the attached_review_task_done_position_map link table, each pairing a done review
 * task id with an attached review cycle node position id, to AttachedReviewTaskDonePositionMap
 * objects on top of AbstrIdDAO. Static helpers build SELECT column lists and read rows back, so
 * other queries can embed this table's two columns and read them at an offset. Instance methods
 * look rows up by either foreign key, singly or by collection, and refuse to update partial
 * instances. The column order is the same everywhere: done task id first, node position id second.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.AttachedReviewTaskDonePositionMap;
import at.cdes.impl.dao.AttachedReviewTaskDonePositionMapDAO;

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

public class JdbcAttachedReviewTaskDonePositionMapDAO
		extends AbstrIdDAO<AttachedReviewTaskDonePositionMap>
		implements AttachedReviewTaskDonePositionMapDAO {	
	/**
	 * Decodes the bytes as UTF-8 and passes null through unchanged. The checked exception is only
	 * wrapped, since every Java platform supports UTF-8.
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
	 * Encodes the string as UTF-8 and wraps the checked exception in the same way as the decoder.
	 */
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
	 * Produces two NULL columns with the same order and aliases as getSelectClauseForDto, so a
	 * query keeps this map's column layout while supplying no values. With the prefix "m_" the
	 * result is "NULL AS m_attached_review_task_done_id,NULL AS
	 * m_attached_review_cycle_node_position_id ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attached_review_task_done_id") + ",NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attached_review_cycle_node_position_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("attached_review_task_done_position_map", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies both columns with entityLocalName, which may be a table alias, and adds aliases
	 * only when a prefix is given. The trailing space lets callers append FROM directly. For
	 * example, ("m", "x_") gives "m.attached_review_task_done_id AS
	 * x_attached_review_task_done_id,m.attached_review_cycle_node_position_id AS
	 * x_attached_review_cycle_node_position_id ".
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".attached_review_task_done_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attached_review_task_done_id") + "," + entityLocalName
				+ ".attached_review_cycle_node_position_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attached_review_cycle_node_position_id") + " ";
	}

	@Override
	protected AttachedReviewTaskDonePositionMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 and 2, so it fits only a result set whose first two columns are the ones
		// from getSelectClauseForDto.
		int columnIndex = 0;
		AttachedReviewTaskDonePositionMap attachedReviewTaskDonePositionMap = new AttachedReviewTaskDonePositionMap();
		columnIndex++;
		attachedReviewTaskDonePositionMap.setAttachedReviewTaskDoneId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		attachedReviewTaskDonePositionMap.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex));
		return attachedReviewTaskDonePositionMap;
	}

	/**
	 * The shared counter is incremented before each read, so it must hold the index just before
	 * this map's first column. Afterwards it points at the last column read, and the next fill
	 * call can continue from there. For example, a counter at 4 reads columns 5 and 6 and is left
	 * at 6.
	 */
	public static AttachedReviewTaskDonePositionMap fillAttachedReviewTaskDonePositionMapFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		AttachedReviewTaskDonePositionMap attachedReviewTaskDonePositionMap = new AttachedReviewTaskDonePositionMap();
		attachedReviewTaskDonePositionMap.setAttachedReviewTaskDoneId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		attachedReviewTaskDonePositionMap.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return attachedReviewTaskDonePositionMap;	
	}

	public static AttachedReviewTaskDonePositionMap fillAttachedReviewTaskDonePositionMapFromResultSet(ResultSet rs)
			throws SQLException {
		return fillAttachedReviewTaskDonePositionMapFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must stay equal to the number of columns the select clauses emit and the fill methods read.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	/**
	 * Passes the DTO class, the id property name, the table name and the column names. The column
	 * names are listed in the same order as the parameter indices in fillPreparedStatementFromDto.
	 */
	public JdbcAttachedReviewTaskDonePositionMapDAO() {
		super(AttachedReviewTaskDonePositionMap.class, "attachedReviewTaskDoneId", "attached_review_task_done_position_map", new String[] {
				"attached_review_task_done_id", "attached_review_cycle_node_position_id" });
	}
	
	@Override
	public int update(AttachedReviewTaskDonePositionMap dto) {
		// A partial instance is rejected before the base update is ever called.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<AttachedReviewTaskDonePositionMap> dtos) {
		// Every element is checked before the batch is delegated, so a single partial instance
		// makes the whole call throw and nothing reaches super.updateBatch.
		for (Iterator<AttachedReviewTaskDonePositionMap> it = dtos.iterator(); it.hasNext();) {
			AttachedReviewTaskDonePositionMap d = it.next();
			if (d.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, AttachedReviewTaskDonePositionMap attachedReviewTaskDonePositionMap) throws SQLException {
		// Indices 1 and 2 follow the column order given in the constructor.
		JDBCHelper.setLong(statement, 1, attachedReviewTaskDonePositionMap.getAttachedReviewTaskDoneId());
		JDBCHelper.setLong(statement, 2, attachedReviewTaskDonePositionMap.getAttachedReviewCycleNodePositionId());
	}
	
	@Override
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewTaskDone(AttachedReviewTaskDone attachedReviewTaskDone) {
		// A done task is identified by its task id, which is the value stored in
		// attached_review_task_done_id.
		final Long __id = attachedReviewTaskDone.getTaskId();
		return getByAttachedReviewTaskDone(__id);
	}

	@Override
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewTaskDone(Long attachedReviewTaskDoneId) {
		final Long __id = attachedReviewTaskDoneId;

		// The condition holds one INSERT_VALUE placeholder, which the preparer fills with the id.
		// statement.setLong takes a primitive long, so a null id throws NullPointerException when
		// it is unboxed.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "attached_review_task_done_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, __id);
			}
		});
	}
	
	@Override
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewCycleNodePosition(AttachedReviewCycleNodePosition attachedReviewCycleNodePosition) {
		final Long __id = attachedReviewCycleNodePosition.getId();
		return getByAttachedReviewCycleNodePosition(__id);
	}
	
	@Override
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewCycleNodePosition(Long attachedReviewCycleNodePositionId) {
		final Long __id = attachedReviewCycleNodePositionId;

		// Works like the lookup by done task, but filters on
		// attached_review_cycle_node_position_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "attached_review_cycle_node_position_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, __id);
			}
		});
	}

	@Override
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewTaskDones(Collection<Long> attachedReviewTaskDoneId) {
		// An empty collection returns a new empty list without running a query, because an IN list
		// with no values is not valid SQL.
		if (attachedReviewTaskDoneId.isEmpty())
            return new ArrayList<AttachedReviewTaskDonePositionMap>();
		SQLValue[] foreignEntityValues = new SQLValue[attachedReviewTaskDoneId.size()];
		int n=0;
		for (Iterator<Long> it = attachedReviewTaskDoneId.iterator(); it.hasNext();) {
			Long id = it.next();
			// Each id becomes an SQLValue from getSQLValueForId and is placed in the IN list
			// itself, which is why the preparer below binds nothing. A duplicate id only repeats
			// inside the IN list and does not repeat result rows.
			foreignEntityValues[n]=getSQLValueForId(id);
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "attached_review_task_done_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewCycleNodePositions(Collection<Long> attachedReviewCycleNodePositionId) {
		// As with the done-task variant, an empty collection returns an empty list before any SQL
		// is built.
		if (attachedReviewCycleNodePositionId.isEmpty())
            return new ArrayList<AttachedReviewTaskDonePositionMap>();
		SQLValue[] foreignEntityValues = new SQLValue[attachedReviewCycleNodePositionId.size()];
		int n=0;
		for (Iterator<Long> it = attachedReviewCycleNodePositionId.iterator(); it.hasNext();) {
			Long id = it.next();
			foreignEntityValues[n]=getSQLValueForId(id);
			n++;
		}
		// The IN condition is on attached_review_cycle_node_position_id, and the preparer binds no
		// parameters because the values are already part of the condition.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "attached_review_cycle_node_position_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}
