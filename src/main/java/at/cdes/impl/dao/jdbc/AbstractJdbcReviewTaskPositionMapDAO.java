/*
 * Maps review_task_position_map rows, each pairing a review task id with a review cycle node
 * position released id, to ReviewTaskPositionMap objects over JDBC through the generic id-based
 * DAO base class. The two-column order given to the base constructor is repeated by position in
 * the select builders, the result-set readers and the statement filler. Reads build SQL conditions
 * for getListWithCondition. Deletes run fixed DELETE statements through
 * performWithPreparedStatement and remove every row for one side of the pairing or a single pair.
 * Updates reject partially loaded objects first.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.impl.dao.GenReviewTaskPositionMapDAO;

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

public abstract class AbstractJdbcReviewTaskPositionMapDAO extends AbstrIdDAO<ReviewTaskPositionMap> implements GenReviewTaskPositionMapDAO {
	public AbstractJdbcReviewTaskPositionMapDAO() {
		// Registers "reviewTaskId" as the id property, while deleteInstance matches on both
		// columns; the order here sets positions 1 and 2 for every reader and writer below.
		super(ReviewTaskPositionMap.class, "reviewTaskId", "review_task_position_map", new String[] {
				"review_task_id",
				"review_cycle_node_position_released_id"
			});
	}

/**
 * Decodes bytes as UTF-8 and returns null for null input; UTF-8 is always supported, so the
 * checked exception is only rethrown unchecked.
 */
private static String getStringWithoutException(byte[] data) {
if (data == null) return null;
try { return new String(data, "UTF-8"); }
catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
}
/**
 * Encodes as UTF-8 with no null check, so a null string throws NullPointerException.
 */
private static byte[] getBytesWithoutException(String s) {
try { return s.getBytes("UTF-8"); }
catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
}

public static String getSelectNullClauseForDto() {
return getSelectNullClauseForDto(null);
}

public static String getSelectNullClauseForDto(String columnNamePrefix) {
// With prefix "m_" this gives "NULL AS m_review_task_id,NULL AS
// m_review_cycle_node_position_released_id " so a joined row keeps the same column count when this
// entity is absent.
return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "review_task_id") + "," +
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "review_cycle_node_position_released_id")+" ";
}

public static String getSelectClauseForDto() {
return getSelectClauseForDto("review_task_position_map", null);
}

public static String getSelectClauseForDto(String entityLocalName) {
return getSelectClauseForDto(entityLocalName, null);
}

/**
 * ("p","x_") yields "p.review_task_id AS x_review_task_id,p.review_cycle_node_position_released_id
 * AS x_review_cycle_node_position_released_id ", in the order the readers expect.
 */
public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
return
entityLocalName + ".review_task_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "review_task_id") + "," +
entityLocalName + ".review_cycle_node_position_released_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "review_cycle_node_position_released_id")+" ";
}

@Override
protected ReviewTaskPositionMap fillDtoFromResultSet(ResultSet rs) throws SQLException {
// Reads columns 1 and 2 by position, so the result set must start with these two columns in
// constructor order.
int columnIndex = 0;
ReviewTaskPositionMap reviewTaskPositionMap = new ReviewTaskPositionMap();
reviewTaskPositionMap.setReviewTaskId(JDBCHelper.getLong(rs, ++columnIndex));
reviewTaskPositionMap.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
return reviewTaskPositionMap;
}

/**
 * Shares the counter with the caller for joined rows: starting at 0 it reads columns 1 and 2 and
 * leaves the counter at 2 for the next reader.
 */
public static ReviewTaskPositionMap fillReviewTaskPositionMapFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
ReviewTaskPositionMap reviewTaskPositionMap = new ReviewTaskPositionMap();
reviewTaskPositionMap.setReviewTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
reviewTaskPositionMap.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
return reviewTaskPositionMap;
}

public static ReviewTaskPositionMap fillReviewTaskPositionMapFromResultSet(ResultSet rs) throws SQLException {
return fillReviewTaskPositionMapFromResultSet(rs, new AtomicInteger(0));
}

/**
 * Must equal the two columns read and bound by this class.
 */
public static int getNumberOfDtoAttributes() {
return 2;
}

@Override
public void deleteByTask(final Long reviewTaskId) {
// Table and column names are written into the SQL here rather than taken from getTableName or the
// constructor list, so a rename must also change them; this removes every mapping row of the task.
String sql="DELETE FROM review_task_position_map WHERE review_task_id = ? ";

performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

@Override
public Void perform(PreparedStatement statement) throws Exception {
// JDBC parameters are 1-based; a null id is unboxed by setLong and throws NullPointerException.
int currIndex = 1;
statement.setLong(currIndex++, reviewTaskId);
// The result of execute is ignored, so the number of deleted rows is not reported, and matching no
// rows is not an error.
statement.execute();
return null;
}
});

}

@Override
public void deleteByNodePositionReleasedId(final Long reviewCycleNodePositionReleasedId) {
// Removes every mapping of one released position, whichever tasks it is linked to.
String sql="DELETE FROM review_task_position_map WHERE review_cycle_node_position_released_id = ? ";

performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

@Override
public Void perform(PreparedStatement statement) throws Exception {
int currIndex = 1;
statement.setLong(currIndex++, reviewCycleNodePositionReleasedId);
statement.execute();
return null;
}
});

}

@Override
public void deleteInstance(final Long reviewTaskId, final Long reviewCycleNodePositionReleasedId) {
// Both conditions must match, so only rows of this exact pair are deleted.
String sql="DELETE FROM review_task_position_map WHERE review_task_id = ? AND review_cycle_node_position_released_id = ? ";

performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {

@Override
public Void perform(PreparedStatement statement) throws Exception {
int currIndex = 1;
// Binding order follows placeholder order: task id first, then released position id.
statement.setLong(currIndex++, reviewTaskId);
statement.setLong(currIndex++, reviewCycleNodePositionReleasedId);
statement.execute();
return null;
}
});

}

@Override
public int update(ReviewTaskPositionMap dto) {
// fillPreparedStatementFromDto binds both columns, so attributes that were never loaded would also
// be written; a partial instance is rejected before any SQL runs.
if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
return super.update(dto);
}

@Override
public int[] updateBatch(Collection<ReviewTaskPositionMap> dtos) {
// All elements are checked first, so one partial instance rejects the whole batch and nothing is
// updated.
for (ReviewTaskPositionMap dto: dtos) {
if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
}
return super.updateBatch(dtos);
}

@Override
protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewTaskPositionMap reviewTaskPositionMap) throws SQLException {
// Binds parameters 1 and 2 in constructor column order.
JDBCHelper.setLong(statement, 1, reviewTaskPositionMap.getReviewTaskId());
JDBCHelper.setLong(statement, 2, reviewTaskPositionMap.getReviewCycleNodePositionReleasedId());
}

@Override
public List<ReviewTaskPositionMap> getByReviewTask(ReviewTask reviewTask) {
// The task's getTaskId value is matched against review_task_id; a null task throws
// NullPointerException.
return getByReviewTask(reviewTask.getTaskId());
}

@Override
public List<ReviewTaskPositionMap> getByReviewTask(final Long reviewTaskId) {
// Compares review_task_id with one placeholder, which the preparer below binds.
SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_task_id"), SQLValue.INSERT_VALUE);
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
// A null id is unboxed by setLong and throws NullPointerException before the query runs.
statement.setLong(1, reviewTaskId);
}
});
}

@Override
public List<ReviewTaskPositionMap> getByReviewCycleNodePositionReleased(ReviewCycleNodePositionReleased reviewCycleNodePositionReleased) {
// Uses the released position's getId as the value for review_cycle_node_position_released_id.
return getByReviewCycleNodePositionReleased(reviewCycleNodePositionReleased.getId());
}

@Override
public List<ReviewTaskPositionMap> getByReviewCycleNodePositionReleased(final Long reviewCycleNodePositionReleasedId) {
// Compares review_cycle_node_position_released_id with one placeholder, which the preparer below
// binds.
SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_position_released_id"), SQLValue.INSERT_VALUE);
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
statement.setLong(1, reviewCycleNodePositionReleasedId);
}
});
}

@Override
public List<ReviewTaskPositionMap> getByReviewTasks(Collection<Long> reviewTaskId) {
// An empty collection returns a new empty list without a query, so an empty IN list is never
// built.
if(reviewTaskId.isEmpty()) {return new ArrayList<ReviewTaskPositionMap>();}
SQLValue[] foreignEntityValues = new SQLValue[reviewTaskId.size()];
int n = 0;
for(Long id: reviewTaskId) {
// The ids are placed inside the IN condition as SQL values, so the preparer binds nothing;
// duplicates simply repeat.
foreignEntityValues[n] = getSQLValueForId(id);
n++;
}
SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
// ids are part of the condition itself, nothing to bind
}
});
}

@Override
public List<ReviewTaskPositionMap> getByReviewCycleNodePositionReleaseds(Collection<Long> reviewCycleNodePositionReleasedId) {
// Works like getByReviewTasks on the released-position column: empty input gives an empty list,
// and otherwise the ids go straight into the IN list.
if(reviewCycleNodePositionReleasedId.isEmpty()) {return new ArrayList<ReviewTaskPositionMap>();}
SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodePositionReleasedId.size()];
int n = 0;
for(Long id: reviewCycleNodePositionReleasedId) {
foreignEntityValues[n] = getSQLValueForId(id);
n++;
}
SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_position_released_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
// ids are part of the condition itself, nothing to bind
}
});
}

}
