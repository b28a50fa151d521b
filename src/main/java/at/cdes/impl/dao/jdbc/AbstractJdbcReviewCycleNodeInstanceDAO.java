/*
 * Maps review cycle node instance rows to and from ReviewCycleNodeInstance objects on top of the
 * generic AbstrIdDAO, which is given the table name, the id column and the six column names in a
 * fixed order. That same order is used by the static select-clause builders, by both result-set
 * readers (by column index) and by the statement filler (by parameter index), so changing a column
 * means changing all of them together. Update paths reject partial instances before delegating to
 * the base class, and finder methods build SQLCondition objects for single or multiple foreign
 * keys.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.impl.dao.GenReviewCycleNodeInstanceDAO;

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

public abstract class AbstractJdbcReviewCycleNodeInstanceDAO extends AbstrIdDAO<ReviewCycleNodeInstance> implements
		GenReviewCycleNodeInstanceDAO {

	public AbstractJdbcReviewCycleNodeInstanceDAO() {
		// The column array order defines the positions used in fillDtoFromResultSet and
		// fillPreparedStatementFromDto; "id" is both the key column and the first column.
		super(ReviewCycleNodeInstance.class, "id", "review_cycle_node_instance", new String[] { "id", "duration",
				"review_cycle_node_id", "review_cycle_cell_instance_id", "duration_min", "free" });
	}

	/* Begin methods to convert byte[] <-> String */
	private static String getStringWithoutException(final byte[] data) {
		// A null array maps to null instead of failing in the String constructor.
		if(data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	
	/* End methods to convert byte[] <-> String */

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields one NULL per column in the same order as getSelectClauseForDto, so it takes the same
	 * number of select positions; with prefix "n_" it starts "NULL AS n_id,NULL AS n_duration,",
	 * and without a prefix the NULLs are unaliased.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix +  "id"))
			+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix +  "duration"))
			+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix +  "review_cycle_node_id"))
			+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix +  "review_cycle_cell_instance_id"))
			+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix +  "duration_min"))
			+ ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix +  "free")) + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_node_instance", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given table alias and optionally aliases it with a prefix,
	 * e.g. ("r", "x_") gives "r.id AS x_id,r.duration AS x_duration,..."; the trailing space lets
	 * a caller append the next clause directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
			+ entityLocalName + ".duration" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "duration")) + ","
			+ entityLocalName + ".review_cycle_node_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_node_id")) + ","
			+ entityLocalName + ".review_cycle_cell_instance_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_cell_instance_id")) + ","
			+ entityLocalName + ".duration_min" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "duration_min")) + ","
			+ entityLocalName + ".free" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "free")) + " ";
	}

	@Override
	protected ReviewCycleNodeInstance fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at 0 and pre-increments, so the first read uses JDBC index 1; reads follow the
		// constructor's column order.
		int columnIndex = 0;
		final ReviewCycleNodeInstance reviewCycleNodeInstance = new ReviewCycleNodeInstance();
		reviewCycleNodeInstance.setId(JDBCHelper.getLong(rs, ++columnIndex)); 
		reviewCycleNodeInstance.setDuration(JDBCHelper.getInt(rs, ++columnIndex)); 
		reviewCycleNodeInstance.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex)); 
		reviewCycleNodeInstance.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, ++columnIndex)); 
		reviewCycleNodeInstance.setDurationMin(JDBCHelper.getInt(rs, ++columnIndex)); 
		reviewCycleNodeInstance.setFree(JDBCHelper.getBoolean(rs, ++columnIndex)); 
		return reviewCycleNodeInstance;
	}

	/**
	 * The shared counter lets a caller read several objects from one joined row in sequence: if it
	 * is 3 on entry, columns 4 to 9 are read and it is left at 9 for the next reader.
	 */
	public static ReviewCycleNodeInstance fillReviewCycleNodeInstanceFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		final ReviewCycleNodeInstance reviewCycleNodeInstance = new ReviewCycleNodeInstance();
		reviewCycleNodeInstance.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
		reviewCycleNodeInstance.setDuration(JDBCHelper.getInt(rs, columnIndex.incrementAndGet())); 
		reviewCycleNodeInstance.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
		reviewCycleNodeInstance.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); 
		reviewCycleNodeInstance.setDurationMin(JDBCHelper.getInt(rs, columnIndex.incrementAndGet())); 
		reviewCycleNodeInstance.setFree(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet())); 
		return reviewCycleNodeInstance;
	}

	public static ReviewCycleNodeInstance fillReviewCycleNodeInstanceFromResultSet(ResultSet rs) throws SQLException {
		// Starting at 0 makes this read columns 1 to 6, the same as fillDtoFromResultSet.
		return fillReviewCycleNodeInstanceFromResultSet(rs, new AtomicInteger(0));
	}

	
	/**
	 * Must stay equal to the number of columns read by the fill methods, since it tells callers
	 * how many select positions one object occupies.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	@Override
	public int update(ReviewCycleNodeInstance dto) {
		// A partial instance is refused here because writing it would store whatever values its
		// unread attributes hold.
		if(dto.isOnlyPartialInstance()) {
 			throw new UnsupportedOperationException(
  				"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
 		}
 		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleNodeInstance> dtos) {
		// Every element is checked before the base batch runs, so a single partial instance aborts
		// the whole batch with nothing sent.
		for(ReviewCycleNodeInstance dto : dtos) {
 			if (dto.isOnlyPartialInstance()) {
 				throw new UnsupportedOperationException(
  					"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
 			}
 		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleNodeInstance dto) throws SQLException {
		// Parameter positions 1 to 6 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setInt(statement, 2, dto.getDuration());
		JDBCHelper.setLong(statement, 3, dto.getReviewCycleNodeId());
		JDBCHelper.setLong(statement, 4, dto.getReviewCycleCellInstanceId());
		JDBCHelper.setInt(statement, 5, dto.getDurationMin());
		JDBCHelper.setBoolean(statement, 6, dto.getFree());
	}

	public List<ReviewCycleNodeInstance> getByReviewCycleNode(
			ReviewCycleNode reviewCycleNode) {
		// The node must not be null; only its id is used.
		return getByReviewCycleNode(reviewCycleNode.getId());
	}

	/**
	 * Compares review_cycle_node_id with a single placeholder bound below; the id must not be null
	 * because setLong takes a primitive long.
	 */
	public List<ReviewCycleNodeInstance> getByReviewCycleNode(
			final Long reviewCycleNodeId) {		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, reviewCycleNodeId);
			}
		});
	}
	
	
	public List<ReviewCycleNodeInstance> getByReviewCycleCellInstance(
			ReviewCycleCellInstance reviewCycleCellInstance) {
		return getByReviewCycleCellInstance(reviewCycleCellInstance.getId());
	}

	/**
	 * Same pattern as the node lookup, filtering on review_cycle_cell_instance_id with one bound
	 * placeholder.
	 */
	public List<ReviewCycleNodeInstance> getByReviewCycleCellInstance(
			final Long reviewCycleCellInstanceId) {		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, reviewCycleCellInstanceId);
			}
		});
	}
	
	
	public List<ReviewCycleNodeInstance> getByReviewCycleNodes(
			final Collection<Long> reviewCycleNodeId) {
		// An empty collection returns an empty list without a query, which also avoids building an
		// IN with an empty list.
		if (reviewCycleNodeId.isEmpty()) {
			return new ArrayList<>();
		}
		// Each id becomes an SQLValue from getSQLValueForId, placed in iteration order inside the
		// parenthesised IN list.
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];
		int n = 0;
		for (Long dto : reviewCycleNodeId) {
			foreignEntityValues[n] = getSQLValueForId(dto);
			n++;
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, since the ids are supplied through the SQLValue entries of
		// the IN list.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
			}
		});
	}

	public List<ReviewCycleNodeInstance> getByReviewCycleCellInstances(
			final Collection<Long> reviewCycleCellInstanceId) {
		// As in getByReviewCycleNodes, an empty input skips the database and returns an empty
		// list.
		if (reviewCycleCellInstanceId.isEmpty()) {
			return new ArrayList<>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellInstanceId.size()];
		int n = 0;
		for (Long dto : reviewCycleCellInstanceId) {
			foreignEntityValues[n] = getSQLValueForId(dto);
			n++;
		}
		// Builds review_cycle_cell_instance_id IN (...) from the collected values; duplicate ids
		// just repeat entries in the list.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_instance_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
			}
		});
	}

}
