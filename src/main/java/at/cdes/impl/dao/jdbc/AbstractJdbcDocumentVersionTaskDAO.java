/*
 * Maps rows of the document_version_task table to DocumentVersionTask objects and back through the
 * JDBC helpers of the AbstrIdDAO base class. The constructor's column list, the reader
 * fillDtoFromResultSet and the statement filler fillPreparedStatementFromDto all follow the same
 * order of eleven columns, so a change to one must be made to all three. Static select-clause
 * builders and the AtomicInteger-based reader let other queries embed these columns in a joined
 * row and read them back at any offset. Updates reject partial instances before reaching the base
 * class, and every lookup builds an equality or IN condition on one foreign-key column, then hands
 * it to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.impl.dao.GenDocumentVersionTaskDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so only a concrete subclass can be instantiated; the generated lookups here
 * satisfy GenDocumentVersionTaskDAO.
 */
public abstract class AbstractJdbcDocumentVersionTaskDAO 
		extends AbstrIdDAO<DocumentVersionTask> 
		implements GenDocumentVersionTaskDAO {
	public AbstractJdbcDocumentVersionTaskDAO() {
		// Registers the DTO class, the id property "taskId" and the table name, with the eleven
		// columns in the order that the reading and binding methods below rely on.
		super(DocumentVersionTask.class, "taskId", "document_version_task", new String[] {"task_id","contractual_deadline","minimal_deadline","node_optimal_deadline","optimal_deadline","overall_end_date","min_delta_t","object_planner_id","project_participation_id","document_version_id","urgency",});
	}

	
	/**
	 * Decodes bytes as UTF-8 and passes null through as null; the checked encoding exception is
	 * rethrown unchecked because UTF-8 is a charset every Java platform must support.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Should really not happen
			throw new RuntimeException(e);
		}
	}
	/**
	 * Encodes as UTF-8 and wraps the checked exception like the decoder; there is no null check,
	 * so a null argument fails inside getBytes with a NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Should really not happen
			throw new RuntimeException(e);
		}
	}

	
	// Static functions to get a partial SELECT statement for the DTO, without entity 
	public static String getSelectNullClauseForDto() {
		// Without a prefix the result is eleven bare NULL columns with no aliases.
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Produces one NULL per DTO attribute, eleven in all, matching getNumberOfDtoAttributes, so a
	 * reader that advances its column index by eleven stays aligned. With prefix "x_" the result
	 * is "NULL AS x_task_id,NULL AS x_contractual_deadline,...,NULL AS x_urgency " and the
	 * trailing space lets a caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "contractual_deadline")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "minimal_deadline")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "node_optimal_deadline")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "optimal_deadline")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "overall_end_date")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "min_delta_t")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id")
                            + ",NULL"
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "urgency")
                              +" ";
	}

	public static String getSelectClauseForDto() {
		// Uses the table name itself as the qualifier, which fits queries where the table is not
		// aliased.
		return getSelectClauseForDto("document_version_task");
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies every column with entityLocalName and adds an alias only when a prefix is given.
	 * For example, "t" and "p_" give "t.task_id AS p_task_id,t.contractual_deadline AS
	 * p_contractual_deadline,..." ending in "t.urgency AS p_urgency ", while a null prefix gives
	 * "t.task_id,t.contractual_deadline,..." with no aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".task_id" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id")
                            + "," + entityLocalName + ".contractual_deadline" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "contractual_deadline")
                            + "," + entityLocalName + ".minimal_deadline" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "minimal_deadline")
                            + "," + entityLocalName + ".node_optimal_deadline" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "node_optimal_deadline")
                            + "," + entityLocalName + ".optimal_deadline" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "optimal_deadline")
                            + "," + entityLocalName + ".overall_end_date" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "overall_end_date")
                            + "," + entityLocalName + ".min_delta_t" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "min_delta_t")
                            + "," + entityLocalName + ".object_planner_id" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id")
                            + "," + entityLocalName + ".project_participation_id" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id")
                            + "," + entityLocalName + ".document_version_id" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_version_id")
                            + "," + entityLocalName + ".urgency" 
							+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "urgency")
                              +" ";
	}

	/**
	 * Reads a row whose first eleven columns are this table's columns in constructor order.
	 */
	@Override
	protected DocumentVersionTask fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The index starts at 0 and is pre-incremented before each read, so the first read uses
		// column 1, matching JDBC's 1-based numbering.
		int columnIndex = 0;
		DocumentVersionTask documentVersionTask = new DocumentVersionTask();
		documentVersionTask.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		// The five date columns go through getUtcSeconds, the same conversion that setUtcSeconds
		// applies on the write side.
		documentVersionTask.setContractualDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		documentVersionTask.setMinimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		documentVersionTask.setNodeOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		documentVersionTask.setOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		documentVersionTask.setOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		documentVersionTask.setMinDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		documentVersionTask.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		documentVersionTask.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		documentVersionTask.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		documentVersionTask.setUrgency(JDBCHelper.getInt(rs, ++columnIndex));
		return documentVersionTask;
	}

	/**
	 * The caller positions the shared counter just before this entity's first column, and on
	 * return it points at the last column consumed, so the next entity's reader can continue from
	 * there. For example, after three columns of another entity, passing 3 reads columns 4 to 14
	 * and leaves 14.
	 */
	public static DocumentVersionTask fillDocumentVersionTaskFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentVersionTask documentVersionTask = new DocumentVersionTask();
		documentVersionTask.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setContractualDeadline(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setMinimalDeadline(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setNodeOptimalDeadline(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setOptimalDeadline(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setOverallEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setMinDeltaT(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentVersionTask.setUrgency(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return documentVersionTask;
	}

	public static DocumentVersionTask fillDocumentVersionTaskFromResultSet(ResultSet rs) throws SQLException {
		// A fresh counter at 0 makes this read columns 1 to 11, the same as fillDtoFromResultSet.
		return fillDocumentVersionTaskFromResultSet(rs, new AtomicInteger(0));
	}
    
	/**
	 * Returns the number of attributes of DocumentVersionTask.
	 *
	 * @return number of attributes of DocumentVersionTask
	 */
	public static int getNumberOfDtoAttributes() {
    	// Fixed at eleven; it must agree with the constructor's column list and with the number of
    	// reads and bindings below.
    	return 11;
	}    

	
	/**
	 * Will be executed before an UPDATE to the database is performed.
	 * May be overridden.
	 */
	@Override
	public int update(DocumentVersionTask dto) {
		// A partial instance was built without all attributes, so writing it could overwrite
		// stored columns with unset values; it is rejected before any SQL runs.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  " + 
					"Please check the attributes clause of a corresponding JoinDto.");
		}
        return super.update(dto);
	}
	
    
	/**
	 * Will be executed before a BATCH UPDATE to the database is performed.
	 * May be overridden.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentVersionTask> dtos) {
	    // Every element is checked before the base batch runs, so one partial instance aborts the
	    // whole batch and nothing is written.
	    for (DocumentVersionTask documentVersionTask : dtos) {
			if (documentVersionTask.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes " + 
						"were not read from the database before.  Please check the " + 
						"attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
            DocumentVersionTask documentVersionTask) throws SQLException {
        // Parameter indices 1 to 11 follow the constructor's column order; swapping two lines
        // would silently write values into the wrong columns.
        JDBCHelper.setLong(statement, 1, documentVersionTask.getTaskId());
        JDBCHelper.setUtcSeconds(statement, 2, documentVersionTask.getContractualDeadline());
        JDBCHelper.setUtcSeconds(statement, 3, documentVersionTask.getMinimalDeadline());
        JDBCHelper.setUtcSeconds(statement, 4, documentVersionTask.getNodeOptimalDeadline());
        JDBCHelper.setUtcSeconds(statement, 5, documentVersionTask.getOptimalDeadline());
        JDBCHelper.setUtcSeconds(statement, 6, documentVersionTask.getOverallEndDate());
        JDBCHelper.setInt(statement, 7, documentVersionTask.getMinDeltaT());
        JDBCHelper.setLong(statement, 8, documentVersionTask.getObjectPlannerId());
        JDBCHelper.setLong(statement, 9, documentVersionTask.getProjectParticipationId());
        JDBCHelper.setLong(statement, 10, documentVersionTask.getDocumentVersionId());
        JDBCHelper.setInt(statement, 11, documentVersionTask.getUrgency());
	}

	
	@Override
	public List<DocumentVersionTask> getByTask(final BaseTask baseTask) {
		// Delegates with the task's id; a null baseTask fails here with a NullPointerException.
		return getByTask(baseTask.getId());
	}
	
	@Override
	public List<DocumentVersionTask> getByTask(final Long baseTaskId) {
		// The condition holds one placeholder, filled at index 1 by the preparer; passing a null
		// id fails when setLong unboxes it.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, baseTaskId);
			}
		});
	}
	
	@Override
	public List<DocumentVersionTask> getByObjectPlanner(final ObjectPlanner objectPlanner) {
		return getByObjectPlanner(objectPlanner.getId());
	}
	
	@Override
	public List<DocumentVersionTask> getByObjectPlanner(final Long objectPlannerId) {
		// Same pattern as getByTask, on the object_planner_id column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerId);
			}
		});
	}
	
	@Override
	public List<DocumentVersionTask> getByProjectParticipation(final ProjectParticipation projectParticipation) {
		return getByProjectParticipation(projectParticipation.getId());
	}
	
	@Override
	public List<DocumentVersionTask> getByProjectParticipation(final Long projectParticipationId) {
		// Same pattern as getByTask, on the project_participation_id column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}
	
	@Override
	public List<DocumentVersionTask> getByDocumentVersion(final DocumentVersion documentVersion) {
		return getByDocumentVersion(documentVersion.getId());
	}
	
	@Override
	public List<DocumentVersionTask> getByDocumentVersion(final Long documentVersionId) {
		// Same pattern as getByTask, on the document_version_id column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_version_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentVersionId);
			}
		});
	}
	

	@Override
	public List<DocumentVersionTask> getByTasks(Collection<Long> baseTaskId) {
		// An empty collection returns a new empty list without querying, which also avoids
		// building an IN list with no entries.
		if (baseTaskId.isEmpty())
			return new java.util.ArrayList<DocumentVersionTask>();
    	// Each id becomes an SQLValue through getSQLValueForId, so the IN list carries the values
    	// itself instead of placeholders. Ids {5, 7} give a two-entry list on task_id.
    	SQLValue[] foreignEntityValues = new SQLValue[baseTaskId.size()];
		int n = 0;
		for(Long id : baseTaskId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(
		                         SQLValue.tableColumn(getTableName(), "task_id"), 
		                         SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing because the condition contains no placeholder.
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	

	@Override
	public List<DocumentVersionTask> getByObjectPlanners(Collection<Long> objectPlannerId) {
		// Empty input returns an empty list with no query, as in getByTasks.
		if (objectPlannerId.isEmpty())
			return new java.util.ArrayList<DocumentVersionTask>();
    	// Builds the IN list on object_planner_id from the given ids in iteration order, one value
    	// per id.
    	SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
		int n = 0;
		for(Long id : objectPlannerId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(
		                         SQLValue.tableColumn(getTableName(), "object_planner_id"), 
		                         SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	

	@Override
	public List<DocumentVersionTask> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// Empty input returns an empty list with no query, as in getByTasks.
		if (projectParticipationId.isEmpty())
			return new java.util.ArrayList<DocumentVersionTask>();
    	// Builds the IN list on project_participation_id, one value per id, with no placeholders
    	// to bind later.
    	SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for(Long id : projectParticipationId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(
		                         SQLValue.tableColumn(getTableName(), "project_participation_id"), 
		                         SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	

	@Override
	public List<DocumentVersionTask> getByDocumentVersions(Collection<Long> documentVersionId) {
		// Empty input returns an empty list with no query, as in getByTasks.
		if (documentVersionId.isEmpty())
			return new java.util.ArrayList<DocumentVersionTask>();
    	// Builds the IN list on document_version_id, one value per id; the preparer below stays
    	// empty for the same reason as in getByTasks.
    	SQLValue[] foreignEntityValues = new SQLValue[documentVersionId.size()];
		int n = 0;
		for(Long id : documentVersionId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			++n;
		}
		SQLCondition cond = SQLCondition.in(
		                         SQLValue.tableColumn(getTableName(), "document_version_id"), 
		                         SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
}
