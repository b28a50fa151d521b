/*
 * Maps review_task_done rows to ReviewTaskDone objects and back over JDBC, building on the generic
 * id-based DAO base class it extends. The column list passed to the base constructor sets one
 * column order. The select-clause builders, both result-set readers, the statement filler and
 * getNumberOfDtoAttributes all repeat that order by position, so a column that is added or moved
 * must change in every one of them. Lookups by task id or review cycle node instance id build an
 * SQL condition and pass it, with a callback that binds parameters, to the base class's
 * getListWithCondition. Updates reject partially loaded objects before delegating to the base
 * class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.impl.dao.GenReviewTaskDoneDAO;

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

public abstract class AbstractJdbcReviewTaskDoneDAO extends AbstrIdDAO<ReviewTaskDone> implements GenReviewTaskDoneDAO {
	/**
	 * Passes the DTO class, "taskId" as the id property, the table name and the six column names
	 * to the base class; every reader and writer below assumes this column order by position.
	 */
	public AbstractJdbcReviewTaskDoneDAO() {
		super(ReviewTaskDone.class, "taskId", "review_task_done", new String[] {
				"task_id",
				"realm_description",
				"done_date",
				"obsoleted_date",
				"sample_control_review",
				"review_cycle_node_instance_id"
			});
	}

/**
 * Decodes bytes as UTF-8 and returns null for null input; Java platforms must support UTF-8, so
 * the checked exception is only rethrown unchecked.
 */
private static String getStringWithoutException(byte[] data) {
if (data == null) return null;
try { return new String(data, "UTF-8"); }
catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
}
/**
 * Encodes as UTF-8; unlike the decoder it has no null check, so a null string throws
 * NullPointerException.
 */
private static byte[] getBytesWithoutException(String s) {
try { return s.getBytes("UTF-8"); }
catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
}

public static String getSelectNullClauseForDto() {
return getSelectNullClauseForDto(null);
}

/**
 * Emits one NULL per column, in the same order as the real select clause, so the column count
 * matches when this entity's columns must be empty; with prefix "p_" it gives "NULL AS
 * p_task_id,NULL AS p_realm_description,..." and with no prefix six bare NULLs, with a trailing
 * space.
 */
public static String getSelectNullClauseForDto(String columnNamePrefix) {
return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "task_id") + "," +
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "realm_description") + "," +
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "done_date") + "," +
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "obsoleted_date") + "," +
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "sample_control_review") + "," +
"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "review_cycle_node_instance_id")+" ";
}

/**
 * Uses the table name as qualifier with no aliases, giving
 * "review_task_done.task_id,review_task_done.realm_description,...".
 */
public static String getSelectClauseForDto() {
return getSelectClauseForDto("review_task_done", null);
}

public static String getSelectClauseForDto(String entityLocalName) {
return getSelectClauseForDto(entityLocalName, null);
}

/**
 * Qualifies each column with entityLocalName and adds an alias when a prefix is given; ("t","a_")
 * yields "t.task_id AS a_task_id,t.realm_description AS a_realm_description,..." ending in a
 * space, in the order the readers expect.
 */
public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
return
entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "task_id") + "," +
entityLocalName + ".realm_description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "realm_description") + "," +
entityLocalName + ".done_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "done_date") + "," +
entityLocalName + ".obsoleted_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "obsoleted_date") + "," +
entityLocalName + ".sample_control_review" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "sample_control_review") + "," +
entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix  + "review_cycle_node_instance_id")+" ";
}

@Override
protected ReviewTaskDone fillDtoFromResultSet(ResultSet rs) throws SQLException {
// JDBC columns are 1-based and the pre-increment makes the first read use index 1, so the result
// set must list exactly these six columns in constructor order.
int columnIndex = 0;
ReviewTaskDone reviewTaskDone = new ReviewTaskDone();
reviewTaskDone.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
reviewTaskDone.setRealmDescription(rs.getString(++columnIndex));
// Both dates are read through JDBCHelper's UTC-seconds conversion and written back the same way in
// fillPreparedStatementFromDto.
reviewTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
reviewTaskDone.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
reviewTaskDone.setSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
reviewTaskDone.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
return reviewTaskDone;
}

/**
 * Shares the counter with the caller so several entities can be read from one joined row: starting
 * at 0 it reads columns 1 to 6 and leaves the counter at 6, so the next reader begins at column 7.
 */
public static ReviewTaskDone fillReviewTaskDoneFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
ReviewTaskDone reviewTaskDone = new ReviewTaskDone();
reviewTaskDone.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
reviewTaskDone.setRealmDescription(rs.getString(columnIndex.incrementAndGet()));
reviewTaskDone.setDoneDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
reviewTaskDone.setObsoletedDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
reviewTaskDone.setSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
reviewTaskDone.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
return reviewTaskDone;
}

public static ReviewTaskDone fillReviewTaskDoneFromResultSet(ResultSet rs) throws SQLException {
return fillReviewTaskDoneFromResultSet(rs, new AtomicInteger(0));
}

/**
 * Must equal the number of columns read and bound above; a caller can use it to step past this
 * entity's columns in a joined row.
 */
public static int getNumberOfDtoAttributes() {
return 6;
}

@Override
public int update(ReviewTaskDone dto) {
// fillPreparedStatementFromDto binds all six columns, so attributes that were never loaded would
// also be written; a partial instance is rejected before any SQL runs.
if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
return super.update(dto);
}

@Override
public int[] updateBatch(Collection<ReviewTaskDone> dtos) {
// Every element is checked before delegating, so one partial instance rejects the whole batch and
// nothing is updated.
for (ReviewTaskDone dto: dtos) {
if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
}
return super.updateBatch(dtos);
}

@Override
protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewTaskDone reviewTaskDone) throws SQLException {
// Binds parameters 1 to 6 in the same column order as the constructor list and the readers.
JDBCHelper.setLong(statement, 1, reviewTaskDone.getTaskId());
statement.setString(2, reviewTaskDone.getRealmDescription());
JDBCHelper.setUtcSeconds(statement, 3, reviewTaskDone.getDoneDate());
JDBCHelper.setUtcSeconds(statement, 4, reviewTaskDone.getObsoletedDate());
JDBCHelper.setBoolean(statement, 5, reviewTaskDone.getSampleControlReview());
JDBCHelper.setLong(statement, 6, reviewTaskDone.getReviewCycleNodeInstanceId());
}

@Override
public List<ReviewTaskDone> getByTask(DocumentVersionTask documentVersionTask) {
// Takes the id from the task object; a null task throws NullPointerException.
return getByTask(documentVersionTask.getTaskId());
}

@Override
public List<ReviewTaskDone> getByTask(final Long documentVersionTaskId) {
// Compares task_id with a single placeholder, which the preparer below binds.
SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
// setLong takes a primitive long, so a null id is unboxed and throws NullPointerException before
// the query runs.
statement.setLong(1, documentVersionTaskId);
}
});
}

@Override
public List<ReviewTaskDone> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
}

@Override
public List<ReviewTaskDone> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId) {
SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
statement.setLong(1, reviewCycleNodeInstanceId);
}
});
}

@Override
public List<ReviewTaskDone> getByTasks(Collection<Long> documentVersionTaskId) {
// An empty collection returns a new empty list without a query, so an empty IN list is never
// built.
if(documentVersionTaskId.isEmpty()) {return new ArrayList<ReviewTaskDone>();}
SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];
int n = 0;
for(Long id: documentVersionTaskId) {
// Each id becomes an SQL value inside the condition rather than a placeholder, which is why the
// preparer binds nothing; duplicate ids simply repeat in the IN list.
foreignEntityValues[n] = getSQLValueForId(id);
n++;
}
SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
// ids are part of the condition itself, nothing to bind
}
});
}

@Override
public List<ReviewTaskDone> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
// Works like getByTasks but on review_cycle_node_instance_id: empty input returns an empty list
// without a query, and the ids go straight into the IN list.
if(reviewCycleNodeInstanceId.isEmpty()) {return new ArrayList<ReviewTaskDone>();}
SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];
int n = 0;
for(Long id: reviewCycleNodeInstanceId) {
foreignEntityValues[n] = getSQLValueForId(id);
n++;
}
SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
return getListWithCondition(cond, new StatementPreparer() {
@Override
public void fillInsertValues(PreparedStatement statement) throws SQLException {
// ids are part of the condition itself, nothing to bind
}
});
}

}
