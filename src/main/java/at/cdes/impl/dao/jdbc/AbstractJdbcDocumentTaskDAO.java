/*
 * Reads and writes rows of the document_task table as DocumentTask objects, each holding four long
 * columns: task_id, object_planner_id, project_participation_id and document_id. The constructor
 * gives the superclass the id property, table name and column order, and the row-reading and
 * statement-filling methods depend on that same order. Static helpers build select clauses and
 * parse rows for queries that join this table, and an AtomicInteger cursor lets several objects be
 * read from one result row. Each lookup builds an SQLCondition on one column and passes it with a
 * StatementPreparer to getListWithCondition. Updates reject partial instances before anything
 * reaches the superclass.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.impl.dao.GenDocumentTaskDAO;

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

public abstract class AbstractJdbcDocumentTaskDAO extends AbstrIdDAO<DocumentTask> implements GenDocumentTaskDAO {

	public AbstractJdbcDocumentTaskDAO() {
		// The column array fixes positions 1 to 4; fillDtoFromResultSet,
		// fillPreparedStatementFromDto and the static select and fill helpers all assume this
		// exact order.
		super(DocumentTask.class,
			"taskId",
			"document_task",
			new String[] { "task_id",
				"object_planner_id",
				"project_participation_id",
				"document_id"
			});
	}

	/**
	 * A null array returns null. UTF-8 is a charset every JVM must support, so the catch only
	 * wraps the checked exception.
	 */
	private static String getStringWithoutException(byte[] x) {
		try {
			if (x == null) return null;
			return new String(x, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Unlike the decoding helper, a null argument is not guarded and throws NullPointerException
	 * from getBytes.
	 */
	private static byte[] getBytesWithoutException(String x) {
		try {
			return x.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	// convenience method to retrieve a clause with attributes of all DTO
	// attributes (see getColumns()) set to NULL but with correct aliases.
	// useful if you directly use fillDocumentTaskFromResultSet(...)
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	// convenience method to retrieve a clause with attributes of all DTO
	// attributes (see getColumns()) set to NULL but with correct aliases.
	// useful if you directly use fillDocumentTaskFromResultSet(...)
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// With prefix "t_" this yields "NULL AS t_task_id,NULL AS t_object_planner_id,NULL AS
		// t_project_participation_id,NULL AS t_document_id "; with null it yields
		// "NULL,NULL,NULL,NULL ". The four NULLs keep the same column count and positions as the
		// real select clause.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") + 
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id") + 
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + 
			",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_id") + 
			" ";
	}

	// convenience method to retrieve a clause with all DTO attributes (see
	// getColumns()) prefixed with the table name.
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_task", null);
	}

	// convenience method to retrieve a clause with all DTO attributes (see
	// getColumns()) prefixed with the given entity name.
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	// convenience method to retrieve a clause with all DTO attributes (see
	// getColumns()) prefixed with the given entity name, optionally aliased
	// with the given column name prefix.
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// For entity "dt" and a null prefix the result is
		// "dt.task_id,dt.object_planner_id,dt.project_participation_id,dt.document_id ". The
		// trailing space lets a caller append FROM or another clause directly.
		return entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") + 
			"," + entityLocalName + ".object_planner_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_planner_id") + 
			"," + entityLocalName + ".project_participation_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + 
			"," + entityLocalName + ".document_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_id") + 
			" ";
	}

	@Override
	protected DocumentTask fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starting at 0 and pre-incrementing reads JDBC columns 1 to 4, which matches the
		// constructor's column order.
		int columnIndex = 0;
		DocumentTask dto = new DocumentTask();
		dto.setTaskId(JDBCHelper.getLong(rs, ++columnIndex)); // task_id
		dto.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex)); // object_planner_id
		dto.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex)); // project_participation_id
		dto.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex)); // document_id
		return dto;
	}

	/**
	 * The cursor belongs to the caller and ends 4 higher than it started. For example, passing a
	 * cursor at 4 reads columns 5 to 8 and leaves it at 8, so the next object's parser continues
	 * from column 9.
	 */
	public static DocumentTask fillDocumentTaskFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentTask dto = new DocumentTask();
		dto.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // task_id
		dto.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // object_planner_id
		dto.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // project_participation_id
		dto.setDocumentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet())); // document_id
		return dto;
	}

	public static DocumentTask fillDocumentTaskFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentTaskFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * @return the number of attributes in DocumentTask.
	 */
	public static int getNumberOfDtoAttributes() {
		// This must stay equal to the number of columns passed to the constructor and read by the
		// fill methods. Callers can use it to skip this object's columns in a joined row.
		return 4; 
	}

	@Override
	public int update(DocumentTask dto) {
		// The check runs before super.update, so a partial instance never produces an UPDATE
		// statement. Columns it lacks would otherwise be written from unset values.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. "
				+ " Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(final Collection<DocumentTask> dtos) {
		// Every element is checked before super.updateBatch runs. A single partial instance
		// therefore rejects the whole batch, and no rows are written.
		for (DocumentTask dto : dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not "
					+ "read from the database before. " + " Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, DocumentTask dto) throws SQLException {
		// The parameter indices follow the constructor's column order, the same order the read
		// methods use.
		JDBCHelper.setLong(stmt, 1, dto.getTaskId()); // task_id
		JDBCHelper.setLong(stmt, 2, dto.getObjectPlannerId()); // object_planner_id
		JDBCHelper.setLong(stmt, 3, dto.getProjectParticipationId()); // project_participation_id
		JDBCHelper.setLong(stmt, 4, dto.getDocumentId()); // document_id
	}

	@Override
	public List<DocumentTask> getByTask(BaseTask baseTask) {
		// The id is taken from the passed task, so a null argument throws NullPointerException
		// here.
		return getByTask(baseTask.getId());
	}

	@Override
	public List<DocumentTask> getByTask(final Long baseTaskId) {
		// INSERT_VALUE leaves a single placeholder, which the preparer below binds as parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// Passing the Long to setLong unboxes it, so a null id throws NullPointerException
				// before the query runs.
				stmt.setLong(1, baseTaskId);
			}
		});
	}

	@Override
	public List<DocumentTask> getByObjectPlanner(ObjectPlanner objectPlanner) {
		return getByObjectPlanner(objectPlanner.getId());
	}

	@Override
	public List<DocumentTask> getByObjectPlanner(final Long objectPlannerId) {
		// This follows the same single-placeholder pattern as getByTask, but filters on
		// object_planner_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, objectPlannerId);
			}
		});
	}

	@Override
	public List<DocumentTask> getByProjectParticipation(ProjectParticipation projectParticipation) {
		return getByProjectParticipation(projectParticipation.getId());
	}

	@Override
	public List<DocumentTask> getByProjectParticipation(final Long projectParticipationId) {
		// This follows the same pattern as getByTask, filtering on project_participation_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, projectParticipationId);
			}
		});
	}

	@Override
	public List<DocumentTask> getByDocument(Document document) {
		return getByDocument(document.getId());
	}

	@Override
	public List<DocumentTask> getByDocument(final Long documentId) {
		// This follows the same pattern as getByTask, filtering on document_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, documentId);
			}
		});
	}

	@Override
	public List<DocumentTask> getByTasks(Collection<Long> baseTaskId) {
		// An empty collection returns a fresh empty list without querying, so no empty IN list is
		// ever generated.
		if (baseTaskId.isEmpty()) return new ArrayList<DocumentTask>();
		// The array is sized to the collection, and n fills it in iteration order.
		SQLValue[] foreignEntityValues = new SQLValue[baseTaskId.size()];
		int n = 0;
		Iterator<Long> it = baseTaskId.iterator();
		while (it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		// For ids {3, 7} the condition is task_id IN over a parenthesised, comma-separated list of
		// the two values returned by getSQLValueForId.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The values sit in the condition itself rather than as placeholders, so the preparer
		// binds nothing.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {}
		});
	}

	@Override
	public List<DocumentTask> getByObjectPlanners(Collection<Long> objectPlannerId) {
		// As in getByTasks, an empty collection skips the query.
		if (objectPlannerId.isEmpty()) return new ArrayList<DocumentTask>();
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
		int n = 0;
		Iterator<Long> it = objectPlannerId.iterator();
		while (it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		// The IN list is built exactly as in getByTasks, but against object_planner_id.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {}
		});
	}

	@Override
	public List<DocumentTask> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// As in getByTasks, an empty collection skips the query.
		if (projectParticipationId.isEmpty()) return new ArrayList<DocumentTask>();
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		Iterator<Long> it = projectParticipationId.iterator();
		while (it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		// The IN list is built exactly as in getByTasks, but against project_participation_id.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {}
		});
	}

	@Override
	public List<DocumentTask> getByDocuments(Collection<Long> documentId) {
		// As in getByTasks, an empty collection skips the query.
		if (documentId.isEmpty()) return new ArrayList<DocumentTask>();
		SQLValue[] foreignEntityValues = new SQLValue[documentId.size()];
		int n = 0;
		Iterator<Long> it = documentId.iterator();
		while (it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		// The IN list is built exactly as in getByTasks, but against document_id. Its preparer is
		// likewise empty because no placeholders exist.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {}
		});
	}

}
