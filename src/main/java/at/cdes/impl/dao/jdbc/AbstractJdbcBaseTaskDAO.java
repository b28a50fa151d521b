/*
 * Maps rows of the task table to BaseTask objects for a generic id-based DAO base class. It also
 * supplies the SQL fragments and positional row readers that other queries use when they join the
 * task table with related tables. The constructor registers the table, its key column and eight
 * columns in a fixed order, and fillDtoFromResultSet and fillPreparedStatementFromDto read and
 * bind those eight columns by position in that same order. Each join DTO has a plain and an
 * aliased select clause, a union select clause that fills absent tables with NULLs, a filler that
 * reads the row by position from column 1, and a method returning how many columns that filler
 * consumes. Columns are never matched by name, so a change to any one of these pieces must be made
 * in all of them. Updates refuse partially loaded tasks, and the localisation lookups build
 * conditions on the localisation_id column.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Localisation;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ReviewTaskDoneJoin;
import at.cdes.api.joinDto.ReviewTaskJoin;
import at.cdes.api.joinDto.TaskJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.joinDto.TaskWithEmailJoin;
import at.cdes.impl.dao.GenBaseTaskDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO implementation for domain object "Task".
 */
public abstract class AbstractJdbcBaseTaskDAO extends AbstrIdDAO<BaseTask> implements GenBaseTaskDAO {

	/**
	 * Registers the entity class, the key column id, the table task and the eight persistent
	 * columns with the base class. The order of this array is the order in which
	 * fillDtoFromResultSet reads a row and fillPreparedStatementFromDto binds parameters. Adding,
	 * removing or moving a column here therefore needs the same change in both methods, in
	 * getNumberOfDtoAttributes and in the getSelectClauseForDto and getSelectNullClauseForDto
	 * strings.
	 */
	public AbstractJdbcBaseTaskDAO() {
		super(BaseTask.class, "id", "task", new String[] { "id", "name", "begin_date", "end_date", 
				"delta_t", "localisation_id", "begin_delay", "done" 
		});
	}

	/**
	 * Decodes the bytes as UTF-8 and returns null for null input. Every Java platform must support
	 * UTF-8, so the checked UnsupportedEncodingException is not expected; it is rethrown as an
	 * unchecked exception so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	

	/**
	 * Encodes the string as UTF-8. Unlike the decoding helper there is no null check, so a null
	 * string throws NullPointerException from getBytes. The checked encoding exception is wrapped
	 * unchecked, as in getStringWithoutException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	

	
	
	
	/**
	 * Returns a NULL placeholder for each column of the task table, without aliases.
	 */
	public static String getSelectNullClauseForDto() {
		// Passing null makes every ternary in the overload leave out its AS alias, giving eight
		// bare placeholders joined by commas and followed by one space:
		// NULL,NULL,NULL,NULL,NULL,NULL,NULL,NULL and a space.
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Returns a NULL placeholder for each column of the task table; if a prefix is given,
	 *  each placeholder is aliased by the prefix followed by the column name.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Each of the eight NULLs lines up with one column of the constructor's array, so this
		// fragment can replace getSelectClauseForDto in a query part that has no task row and keep
		// the column counts equal. With the prefix t_ the result starts NULL AS t_id,NULL AS
		// t_name and ends NULL AS t_done followed by a space. The prefix is pasted in as given, so
		// it must form valid identifiers together with the column names.
		return "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"begin_date")+",NULL"+
				(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"end_date")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"delta_t")+
				",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"localisation_id")+",NULL"+
				(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"begin_delay")+",NULL"+
				(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"done")+" ";
	}
	
	

	/**
	 * Returns a list of table columns in the table's natural order prefixed by the 
	 *  table name.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("task", null);
	}
		
	/**
	 * Returns a list of table columns in the table's natural order prefixed by the 
	 *  given local name.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		// Lets a query that joins the task table under another alias qualify the columns with that
		// alias; no column aliases are added.
		return getSelectClauseForDto(entityLocalName, null);
	}

	
	
	/**
	 * Returns a list of table columns in the table's natural order prefixed by the 
	 *  given local name; if a column name prefix is given, each column is aliased by
	 *  that prefix followed by the column name.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Columns come out in the constructor's order, so fillDtoFromResultSet or
		// fillBaseTaskFromResultSet can read them by position. For example, entityLocalName t with
		// prefix bt_ gives t.id AS bt_id,t.name AS bt_name and so on up to t.done AS bt_done,
		// followed by a space. Items are joined by commas without spaces. A null entityLocalName
		// is concatenated as the text null.
		return entityLocalName+".id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","+entityLocalName+".name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","+entityLocalName+".begin_date"+
				(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"begin_date")+","+entityLocalName+".end_date"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"end_date")+","+entityLocalName+".delta_t"+
				(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"delta_t")+","+entityLocalName+".localisation_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"localisation_id")+","+entityLocalName+".begin_delay"+
				(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"begin_delay")+","+entityLocalName+".done"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"done")+" ";
	}
	
	

	
	/**
	 * Reads the current row strictly by position, in the constructor's column order, and never
	 * consults column names. A select that lists the same columns in another order would therefore
	 * put values into the wrong fields.
	 */
	@Override
	protected BaseTask fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The index is pre-incremented before each read, so the first read uses JDBC's 1-based
		// column 1 and the last uses column 8.
		int columnIndex  = 0;
		BaseTask baseTask = new BaseTask();
		baseTask.setId(JDBCHelper.getLong(rs, ++columnIndex));
		baseTask.setName(rs.getString(++columnIndex));
		baseTask.setBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		baseTask.setEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		baseTask.setDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		baseTask.setLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		baseTask.setBeginDelay(JDBCHelper.getInt(rs, ++columnIndex));
		baseTask.setDone(JDBCHelper.getBoolean(rs, ++columnIndex));
		return baseTask;
	}
	
	/**
	 * Reads a BaseTask starting just after the column held in columnIndex and leaves the counter
	 * on the last column read, so a caller can read several entities from one wide row in
	 * sequence. Example: with the counter at 3, the task is read from columns 4 to 11 and the
	 * counter ends at 11, so the next entity begins at column 12. The AtomicInteger serves as a
	 * mutable int shared with the caller; incrementAndGet pre-increments like ++ in
	 * fillDtoFromResultSet.
	 */
	public static BaseTask fillBaseTaskFromResultSet(ResultSet rs, AtomicInteger  columnIndex) throws SQLException {
		BaseTask baseTask = new BaseTask();
		baseTask.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		baseTask.setName(rs.getString(columnIndex.incrementAndGet()));
		baseTask.setBeginDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		baseTask.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		baseTask.setDeltaT(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		baseTask.setLocalisationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		baseTask.setBeginDelay(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		baseTask.setDone(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return baseTask;
	}
	
	/**
	 * Starts the counter at 0, so this reads columns 1 to 8 exactly as fillDtoFromResultSet does,
	 * and the final position is discarded.
	 */
	public static BaseTask fillBaseTaskFromResultSet(ResultSet rs) throws SQLException {
		return fillBaseTaskFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns fillBaseTaskFromResultSet consumes. A caller reading a joined
	 * row can use it to work out where the columns after the task begin.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}

	/**
	 * Reads a ReviewTaskJoin by position from column 1 through column 71, in the order of
	 * getReviewTaskJoinSelectClause and getSelectClauseForReviewTaskJoinUnion, so a row from
	 * either select lines up with these reads. Only five task columns are read (no
	 * localisation_id, begin_delay or done), so this layout differs from the one used by
	 * fillBaseTaskFromResultSet.
	 */
	public static ReviewTaskJoin fillReviewTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex  = 0;
		ReviewTaskJoin reviewTaskJoin = new ReviewTaskJoin();
		reviewTaskJoin.setObjectTypeReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setObjectTypeReleaseCode(rs.getString(++columnIndex));
		reviewTaskJoin.setAttachedReviewTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setAttachedReviewTaskSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskJoin.setAttachedReviewTaskTaskStatus(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 6 to 10 are the task's id, name, begin date, end date and delta_t, after two
		// object type release columns and three attached review task columns.
		reviewTaskJoin.setBaseTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setBaseTaskName(rs.getString(++columnIndex));
		reviewTaskJoin.setBaseTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setBaseTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setBaseTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 11 to 15 are the document columns and columns 16 to 20 are the document_release
		// columns, each read as id, name, content, start date and end date.
		reviewTaskJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setDocumentName(rs.getString(++columnIndex));
		reviewTaskJoin.setDocumentContent(rs.getString(++columnIndex));
		reviewTaskJoin.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setDocumentReleaseName(rs.getString(++columnIndex));
		reviewTaskJoin.setDocumentReleaseContent(rs.getString(++columnIndex));
		reviewTaskJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Columns 21 to 23 come from document_version and columns 24 to 27 from
		// document_version_task; the latter contributes no id of its own in this join.
		reviewTaskJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setDocumentVersionName(rs.getString(++columnIndex));
		reviewTaskJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setDocumentVersionTaskContractualDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setDocumentVersionTaskMinDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		reviewTaskJoin.setDocumentVersionTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setDocumentVersionTaskUrgency(JDBCHelper.getInt(rs, ++columnIndex));
		reviewTaskJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setNetworkName(rs.getString(++columnIndex));
		reviewTaskJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setObjectCode(rs.getString(++columnIndex));
		reviewTaskJoin.setObjectName(rs.getString(++columnIndex));
		reviewTaskJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setObjectReleaseCode(rs.getString(++columnIndex));
		reviewTaskJoin.setObjectReleaseName(rs.getString(++columnIndex));
		reviewTaskJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setOrganisationName(rs.getString(++columnIndex));
		reviewTaskJoin.setOriginalDocumentTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPersonGivenName(rs.getString(++columnIndex));
		reviewTaskJoin.setPersonSurName(rs.getString(++columnIndex));
		reviewTaskJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPlotOrderJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPlotOrderAcceptanceTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPositionResultOrgPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPositionResultOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPositionResultOrganisationName(rs.getString(++columnIndex));
		reviewTaskJoin.setPositionResultPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setPositionResultPersonGivenName(rs.getString(++columnIndex));
		reviewTaskJoin.setPositionResultPersonSurName(rs.getString(++columnIndex));
		reviewTaskJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setProjectCode(rs.getString(++columnIndex));
		reviewTaskJoin.setProjectName(rs.getString(++columnIndex));
		reviewTaskJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskJoin.setProjectParticipantOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setRealmCode(rs.getString(++columnIndex));
		reviewTaskJoin.setRealmName(rs.getString(++columnIndex));
		reviewTaskJoin.setReviewCycleEntryTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setReviewCycleEntryTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setReviewCyclePlottTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setReviewCycleResultOptionFinishCellFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskJoin.setReviewCycleResultOptionName(rs.getString(++columnIndex));
		// Columns 68 to 70 are review_task's task id, sample flag and status. The last read,
		// column 71, is select_cell_connection_task.task_id, and
		// getNumberOfReviewTaskJoinAttributes must stay equal to this final index.
		reviewTaskJoin.setReviewTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskJoin.setReviewTaskSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskJoin.setReviewTaskTaskStatus(JDBCHelper.getInt(rs, ++columnIndex));
		reviewTaskJoin.setSelectCellConnectionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		return reviewTaskJoin;
	}
	

	/**
	 * Equals the number of reads in fillReviewTaskJoinFromResultSet and the number of items in its
	 * plain, prefixed and union select clauses; all of them must change together.
	 */
	public static int getNumberOfReviewTaskJoinAttributes() {
		return 71;
	}

	/**
	 * Reads a ReviewTaskDoneJoin from columns 1 to 86, in the order of
	 * getReviewTaskDoneJoinSelectClause and getSelectClauseForReviewTaskDoneJoinUnion. Compared
	 * with the review task join, it reads from the *_done tables, most of which add a done_date
	 * column. It also adds a result document version group near the start and the signer's
	 * organisation and person at the end.
	 */
	public static ReviewTaskDoneJoin fillReviewTaskDoneJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex  = 0;
		ReviewTaskDoneJoin reviewTaskDoneJoin = new ReviewTaskDoneJoin();
		reviewTaskDoneJoin.setObjectTypeReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setObjectTypeReleaseCode(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryResultDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryResultDocumentVersionName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryResultDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setAttachedReviewTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setAttachedReviewTaskDoneSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskDoneJoin.setAttachedReviewTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Columns 9 to 13 hold the same five task columns as the review task join, moved three
		// places later by the result document version group in front of them.
		reviewTaskDoneJoin.setBaseTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setBaseTaskName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setBaseTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setBaseTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setBaseTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setDocumentContent(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentReleaseName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setDocumentReleaseContent(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionTaskContractualDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionTaskMinDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setDocumentVersionTaskUrgency(JDBCHelper.getInt(rs, ++columnIndex));
		reviewTaskDoneJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setNetworkName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setObjectCode(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setObjectName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setObjectReleaseCode(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setObjectReleaseName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setOrganisationName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setOriginalDocumentTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setOriginalDocumentTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPersonGivenName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setPersonSurName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPlotOrderJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPlotOrderAcceptanceTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPlotOrderAcceptanceTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setPositionResultOrgPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPositionResultOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPositionResultOrganisationName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setPositionResultPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setPositionResultPersonGivenName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setPositionResultPersonSurName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setProjectCode(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setProjectName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskDoneJoin.setProjectParticipantOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setRealmCode(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setRealmName(rs.getString(++columnIndex));
		// Columns 65 to 69 are the five review_cycle_entry_task_done columns: task id, overall end
		// date, done date, obsoleted date and entry result id.
		reviewTaskDoneJoin.setReviewCycleEntryTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryTaskDoneOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryTaskDoneObsoletedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleEntryTaskDoneReviewCycleEntryResultId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCyclePlottTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCyclePlottTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleResultOptionFinishCellFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewCycleResultOptionName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setReviewTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewTaskDoneSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewTaskDoneJoin.setReviewTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewTaskDoneJoin.setSelectCellConnectionTaskDoneTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setSelectCellConnectionTaskDoneDoneDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// The last five columns, 82 to 86, identify the signer's organisation and the signer
		// person's id, given name and surname.
		reviewTaskDoneJoin.setSignerOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setSignerOrganisationName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setSignerPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewTaskDoneJoin.setSignerPersonGivenName(rs.getString(++columnIndex));
		reviewTaskDoneJoin.setSignerPersonSurName(rs.getString(++columnIndex));
		return reviewTaskDoneJoin;
	}
	

	/**
	 * Equals the 86 reads of fillReviewTaskDoneJoinFromResultSet and the number of items in its
	 * plain, prefixed and union select clauses.
	 */
	public static int getNumberOfReviewTaskDoneJoinAttributes() {
		return 86;
	}

	/**
	 * Reads a TaskJoin from columns 1 to 17, in the order of getTaskJoinSelectClause. Only the
	 * task's id, name and end date are read, as the last three columns, 15 to 17.
	 */
	public static TaskJoin fillTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex  = 0;
		TaskJoin taskJoin = new TaskJoin();
		taskJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setDocumentName(rs.getString(++columnIndex));
		taskJoin.setDocumentContent(rs.getString(++columnIndex));
		taskJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setDocumentVersionName(rs.getString(++columnIndex));
		taskJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setOrganisationName(rs.getString(++columnIndex));
		taskJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setPersonGivenName(rs.getString(++columnIndex));
		taskJoin.setPersonSurName(rs.getString(++columnIndex));
		taskJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setReviewCycleCellName(rs.getString(++columnIndex));
		taskJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
		taskJoin.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskJoin.setTaskName(rs.getString(++columnIndex));
		taskJoin.setTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return taskJoin;
	}
	

	/**
	 * Equals the 17 reads of fillTaskJoinFromResultSet and the items of its select clauses.
	 */
	public static int getNumberOfTaskJoinAttributes() {
		return 17;
	}

	/**
	 * Reads a ContextJoin from columns 1 to 34, in the order of getContextJoinSelectClause.
	 * Columns 9 to 20 are the twelve project columns and columns 23 to 30 are the eight
	 * sub_project columns. The sub project type's four columns close the row.
	 */
	public static ContextJoin fillContextJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex  = 0;
		ContextJoin contextJoin = new ContextJoin();
		contextJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setNetworkName(rs.getString(++columnIndex));
		contextJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setObjectCode(rs.getString(++columnIndex));
		contextJoin.setObjectName(rs.getString(++columnIndex));
		contextJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setObjectPlannerCode(rs.getString(++columnIndex));
		contextJoin.setObjectPlannerArea(rs.getString(++columnIndex));
		contextJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setProjectCode(rs.getString(++columnIndex));
		contextJoin.setProjectName(rs.getString(++columnIndex));
		contextJoin.setProjectComment(rs.getString(++columnIndex));
		contextJoin.setProjectStretchName(rs.getString(++columnIndex));
		// The two stretch kilometre bounds are read as doubles; they are the only non-integer
		// numeric columns in any of these readers.
		contextJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		contextJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		contextJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
		contextJoin.setProjectAccess(JDBCHelper.getInt(rs, ++columnIndex));
		contextJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++columnIndex));
		contextJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		contextJoin.setProjectCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setProjectCountryCode2(rs.getString(++columnIndex));
		contextJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setSubProjectCode(rs.getString(++columnIndex));
		contextJoin.setSubProjectName(rs.getString(++columnIndex));
		contextJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		contextJoin.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		contextJoin.setSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		contextJoin.setSubProjectTypeCode(rs.getString(++columnIndex));
		contextJoin.setSubProjectTypeName(rs.getString(++columnIndex));
		contextJoin.setSubProjectTypeIsAsBuiltType(JDBCHelper.getBoolean(rs, ++columnIndex));
		return contextJoin;
	}
	

	/**
	 * Equals the 34 reads of fillContextJoinFromResultSet and the items of its select clauses.
	 */
	public static int getNumberOfContextJoinAttributes() {
		return 34;
	}

	/**
	 * Reads three ids by position: email snippet in column 1, future email in column 2 and task in
	 * column 3.
	 */
	public static TaskWithEmailJoin fillTaskWithEmailJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex  = 0;
		TaskWithEmailJoin taskWithEmailJoin = new TaskWithEmailJoin();
		taskWithEmailJoin.setEmailSnippetId(JDBCHelper.getLong(rs, ++columnIndex));
		taskWithEmailJoin.setFutureEmailId(JDBCHelper.getLong(rs, ++columnIndex));
		taskWithEmailJoin.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		return taskWithEmailJoin;
	}
	

	/**
	 * Equals the three reads of fillTaskWithEmailJoinFromResultSet.
	 */
	public static int getNumberOfTaskWithEmailJoinAttributes() {
		return 3;
	}

	/**
	 * Reads a TaskTreeJoin from columns 1 to 47, in the order of getTaskTreeJoinSelectClause. The
	 * full eight task columns come last, as columns 40 to 47, in the same order as the
	 * constructor's array.
	 */
	public static TaskTreeJoin fillTaskTreeJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex  = 0;
		TaskTreeJoin taskTreeJoin = new TaskTreeJoin();
		taskTreeJoin.setAttachedReviewTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setAttachedReviewTaskRealmDescription(rs.getString(++columnIndex));
		taskTreeJoin.setAttachedReviewTaskReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setAttachedReviewTaskSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
		taskTreeJoin.setAttachedReviewTaskTaskStatus(JDBCHelper.getInt(rs, ++columnIndex));
		taskTreeJoin.setDocumentTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentTaskObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentTaskDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskContractualDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskMinimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskNodeOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskMinDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setDocumentVersionTaskUrgency(JDBCHelper.getInt(rs, ++columnIndex));
		taskTreeJoin.setOriginalDocumentTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setOriginalDocumentTaskOrderStepId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setOriginalDocumentTaskOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setPlotOrderAcceptanceTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setPlotOrderAcceptanceTaskOrderStepId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setPlotOrderAcceptanceTaskOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewCycleEntryTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewCycleEntryTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setReviewCyclePlotTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewCyclePlotTaskOrderStepId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewCyclePlotTaskOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewTaskRealmDescription(rs.getString(++columnIndex));
		taskTreeJoin.setReviewTaskReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setReviewTaskSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
		taskTreeJoin.setReviewTaskTaskStatus(JDBCHelper.getInt(rs, ++columnIndex));
		taskTreeJoin.setSelectCellConnectionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setSelectCellConnectionTaskTargetDescription(rs.getString(++columnIndex));
		taskTreeJoin.setSelectCellConnectionTaskReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setTaskName(rs.getString(++columnIndex));
		taskTreeJoin.setTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		taskTreeJoin.setTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		taskTreeJoin.setTaskLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		taskTreeJoin.setTaskBeginDelay(JDBCHelper.getInt(rs, ++columnIndex));
		taskTreeJoin.setTaskDone(JDBCHelper.getBoolean(rs, ++columnIndex));
		return taskTreeJoin;
	}
	

	/**
	 * Equals the 47 reads of fillTaskTreeJoinFromResultSet and the items of its select clauses.
	 */
	public static int getNumberOfTaskTreeJoinAttributes() {
		return 47;
	}

	
	/**
	 * Builds the select clause of one part of a union query; entities not named in
	 *  localNames are selected as NULL so that all parts have the same columns.
	 */
	protected String getSelectClauseForReviewTaskJoinUnion(String... localNames) {
		// The string grows in fixed-size groups. Each group holds either one table's real columns
		// or the same number of NULLs, and groups are always separated by a comma and a space. The
		// result therefore has 71 items whatever names are given, and
		// fillReviewTaskJoinFromResultSet can read it.
		String result = "";
		// Duplicate names collapse in the set and names that match no group are ignored; an empty
		// argument list yields 71 NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Keys are matched case-sensitively. This first key is spelled with a capital O, unlike
		// the camel-case keys below, so passing objectTypeRelease selects NULLs here.
		if(localNamesSet.contains("ObjectTypeRelease")) {
			result +="object_type_release.id, object_type_release.code";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("attachedReviewTask")) {
			result +="attached_review_task.task_id, attached_review_task.sample_control_review, attached_review_task.task_status";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		// Only five task columns are emitted, matching the five task reads in
		// fillReviewTaskJoinFromResultSet. Example: the names baseTask and reviewTask give five
		// NULLs, then task.id through task.delta_t, then 57 NULLs, then the three review_task
		// columns, then one final NULL.
		if(localNamesSet.contains("baseTask")) {
			result +="task.id, task.name, task.begin_date, task.end_date, task.delta_t";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("document")) {
			result +="document.id, document.name, document.content, document.startDate, document.endDate";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentRelease")) {
			result +="document_release.id, document_release.name, document_release.content, document_release.startDate, document_release.endDate";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentVersion")) {
			result +="document_version.id, document_version.name, document_version.uploaded";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentVersionTask")) {
			result +="document_version_task.contractual_deadline, document_version_task.min_delta_t, document_version_task.overall_end_date, document_version_task.urgency";
		}
		else {
			result +="NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("network")) {
			result +="network.id, network.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("object")) {
			result +="object.id, object.code, object.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("objectRelease")) {
			result +="object_release.id, object_release.code, object_release.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("organisation")) {
			result +="organisation.id, organisation.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("originalDocumentTask")) {
			result +="original_document_task.task_id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("person")) {
			result +="person.id, person.givenName, person.surName";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("plotOrder")) {
			result +="plot_order.id, plot_order.job_number";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("plotOrderAcceptanceTask")) {
			result +="plot_order_acceptance_task.task_id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("positionResultOrgPerson")) {
			result +="position_result_org_person.id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("positionResultOrganisation")) {
			result +="position_result_organisation.id, position_result_organisation.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("positionResultPerson")) {
			result +="position_result_person.id, position_result_person.givenName, position_result_person.surName";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("project")) {
			result +="project.id, project.code, project.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("projectParticipant")) {
			result +="project_participant.id, project_participant.main_participant_flag, project_participant.organisation_person_id";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("realm")) {
			result +="realm.id, realm.code, realm.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCycleEntryTask")) {
			result +="review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCyclePlottTask")) {
			result +="review_cycle_plott_task.task_id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCyclePositionResult")) {
			result +="review_cycle_position_result.id, review_cycle_position_result.result_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCycleResultOption")) {
			result +="review_cycle_result_option.id, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewTask")) {
			result +="review_task.task_id, review_task.sample_control_review, review_task.task_status";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("selectCellConnectionTask")) {
			result +="select_cell_connection_task.task_id";
		}
		else {
			result +="NULL";
		}
		// Unlike the fixed select clauses, the result ends without a trailing space, so whatever
		// is appended next needs its own leading separator.
		return result;
	}
	
	/**
	 * Builds the select clause of one part of a union query; entities not named in
	 *  localNames are selected as NULL so that all parts have the same columns.
	 */
	protected String getSelectClauseForReviewTaskDoneJoinUnion(String... localNames) {
		// Builds 86 comma-separated items in the group order read by
		// fillReviewTaskDoneJoinFromResultSet, with NULLs for every table not named. Duplicates in
		// localNames collapse in the set, and unknown names are ignored.
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Both this key and ReviewCycleEntryResultDocumentVersion below begin with a capital
		// letter and must be passed exactly so, because set lookup is case-sensitive.
		if(localNamesSet.contains("ObjectTypeRelease")) {
			result +="object_type_release.id, object_type_release.code";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("ReviewCycleEntryResultDocumentVersion")) {
			result +="review_cycle_entry_result_document_version.id, review_cycle_entry_result_document_version.name, review_cycle_entry_result_document_version.uploaded";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("attachedReviewTaskDone")) {
			result +="attached_review_task_done.task_id, attached_review_task_done.sample_control_review, attached_review_task_done.done_date";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		// Example: the names baseTask and reviewTaskDone give eight NULLs, the five task columns
		// as items 9 to 13, 63 NULLs, the three review_task_done columns as items 77 to 79, and
		// seven closing NULLs.
		if(localNamesSet.contains("baseTask")) {
			result +="task.id, task.name, task.begin_date, task.end_date, task.delta_t";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("document")) {
			result +="document.id, document.name, document.content, document.startDate, document.endDate";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentRelease")) {
			result +="document_release.id, document_release.name, document_release.content, document_release.startDate, document_release.endDate";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentVersion")) {
			result +="document_version.id, document_version.name, document_version.uploaded";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentVersionTask")) {
			result +="document_version_task.contractual_deadline, document_version_task.min_delta_t, document_version_task.overall_end_date, document_version_task.urgency";
		}
		else {
			result +="NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("network")) {
			result +="network.id, network.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("object")) {
			result +="object.id, object.code, object.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("objectRelease")) {
			result +="object_release.id, object_release.code, object_release.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("organisation")) {
			result +="organisation.id, organisation.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("originalDocumentTaskDone")) {
			result +="original_document_task_done.task_id, original_document_task_done.done_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("person")) {
			result +="person.id, person.givenName, person.surName";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("plotOrder")) {
			result +="plot_order.id, plot_order.job_number";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("plotOrderAcceptanceTaskDone")) {
			result +="plot_order_acceptance_task_done.task_id, plot_order_acceptance_task_done.done_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("positionResultOrgPerson")) {
			result +="position_result_org_person.id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("positionResultOrganisation")) {
			result +="position_result_organisation.id, position_result_organisation.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("positionResultPerson")) {
			result +="position_result_person.id, position_result_person.givenName, position_result_person.surName";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("project")) {
			result +="project.id, project.code, project.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("projectParticipant")) {
			result +="project_participant.id, project_participant.main_participant_flag, project_participant.organisation_person_id";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("realm")) {
			result +="realm.id, realm.code, realm.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		// Five columns or five NULLs, matching columns 65 to 69 read by
		// fillReviewTaskDoneJoinFromResultSet.
		if(localNamesSet.contains("reviewCycleEntryTaskDone")) {
			result +="review_cycle_entry_task_done.task_id, review_cycle_entry_task_done.overall_end_date, review_cycle_entry_task_done.done_date, review_cycle_entry_task_done.obsoleted_date, review_cycle_entry_task_done.review_cycle_entry_result_id";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCyclePlottTaskDone")) {
			result +="review_cycle_plott_task_done.task_id, review_cycle_plott_task_done.done_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCyclePositionResult")) {
			result +="review_cycle_position_result.id, review_cycle_position_result.result_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCycleResultOption")) {
			result +="review_cycle_result_option.id, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewTaskDone")) {
			result +="review_task_done.task_id, review_task_done.sample_control_review, review_task_done.done_date";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("selectCellConnectionTaskDone")) {
			result +="select_cell_connection_task_done.task_id, select_cell_connection_task_done.done_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("signerOrganisation")) {
			result +="signer_organisation.id, signer_organisation.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("signerPerson")) {
			result +="signer_person.id, signer_person.givenName, signer_person.surName";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the select clause of one part of a union query; entities not named in
	 *  localNames are selected as NULL so that all parts have the same columns.
	 */
	protected String getSelectClauseForTaskJoinUnion(String... localNames) {
		// Builds the 17 items read by fillTaskJoinFromResultSet, in groups of real columns or an
		// equal number of NULLs, joined by a comma and a space.
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("document")) {
			result +="document.id, document.name, document.content";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentVersion")) {
			result +="document_version.id, document_version.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("organisation")) {
			result +="organisation.id, organisation.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("person")) {
			result +="person.id, person.givenName, person.surName";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCycleCell")) {
			result +="review_cycle_cell.id, review_cycle_cell.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCycleNode")) {
			result +="review_cycle_node.id, review_cycle_node.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		// The key here is task, not baseTask as in the review joins, and only id, name and
		// end_date are emitted, matching the last three reads of fillTaskJoinFromResultSet.
		if(localNamesSet.contains("task")) {
			result +="task.id, task.name, task.end_date";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the select clause of one part of a union query; entities not named in
	 *  localNames are selected as NULL so that all parts have the same columns.
	 */
	protected String getSelectClauseForContextJoinUnion(String... localNames) {
		// Builds the 34 items read by fillContextJoinFromResultSet; each group's NULL count equals
		// its column count, so absent tables keep later columns in place.
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("network")) {
			result +="network.id, network.name";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("object")) {
			result +="object.id, object.code, object.name";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("objectPlanner")) {
			result +="object_planner.id, object_planner.code, object_planner.area";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("project")) {
			// Twelve project columns are emitted, or twelve NULLs, matching columns 9 to 20 of
			// fillContextJoinFromResultSet.
			result +="project.id, project.code, project.name, project.comment, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.localisation_id, project.status, project.access, project.use_PDCStartDate_For_Tasks, project.object_code_with_object_type_only";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("projectCountry")) {
			result +="project_country.id, project_country.code2";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("subProject")) {
			result +="sub_project.id, sub_project.code, sub_project.name, sub_project.number, sub_project.object_list_id, sub_project.sub_project_type_id, sub_project.as_built_reference, sub_project.read_only";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("subProjectType")) {
			result +="sub_project_type.id, sub_project_type.code, sub_project_type.name, sub_project_type.is_as_built_type";
		}
		else {
			result +="NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the select clause of one part of a union query; entities not named in
	 *  localNames are selected as NULL so that all parts have the same columns.
	 */
	protected String getSelectClauseForTaskWithEmailJoinUnion(String... localNames) {
		// Builds the three items read by fillTaskWithEmailJoinFromResultSet. Example: passing task
		// alone returns NULL, NULL, task.id, and passing no names returns NULL, NULL, NULL.
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("emailSnippet")) {
			result +="email_snippet.id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("futureEmail")) {
			result +="future_email.id";
		}
		else {
			result +="NULL";
		}
		result +=", ";
		if(localNamesSet.contains("task")) {
			result +="task.id";
		}
		else {
			result +="NULL";
		}
		return result;
	}
	
	/**
	 * Builds the select clause of one part of a union query; entities not named in
	 *  localNames are selected as NULL so that all parts have the same columns.
	 */
	protected String getSelectClauseForTaskTreeJoinUnion(String... localNames) {
		// Builds the 47 items read by fillTaskTreeJoinFromResultSet, with the same group-or-NULLs
		// layout as the other union builders.
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("attachedReviewTask")) {
			result +="attached_review_task.task_id, attached_review_task.realm_description, attached_review_task.review_cycle_node_instance_id, attached_review_task.sample_control_review, attached_review_task.task_status";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentTask")) {
			result +="document_task.task_id, document_task.object_planner_id, document_task.project_participation_id, document_task.document_id";
		}
		else {
			result +="NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("documentVersionTask")) {
			// Eleven columns or eleven NULLs, matching columns 10 to 20 of
			// fillTaskTreeJoinFromResultSet.
			result +="document_version_task.task_id, document_version_task.contractual_deadline, document_version_task.minimal_deadline, document_version_task.node_optimal_deadline, document_version_task.optimal_deadline, document_version_task.overall_end_date, document_version_task.min_delta_t, document_version_task.object_planner_id, document_version_task.project_participation_id, document_version_task.document_version_id, document_version_task.urgency";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("originalDocumentTask")) {
			result +="original_document_task.task_id, original_document_task.order_step_id, original_document_task.order_id";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("plotOrderAcceptanceTask")) {
			result +="plot_order_acceptance_task.task_id, plot_order_acceptance_task.order_step_id, plot_order_acceptance_task.order_id";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCycleEntryTask")) {
			result +="review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date";
		}
		else {
			result +="NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewCyclePlotTask")) {
			result +="review_cycle_plot_task.task_id, review_cycle_plot_task.order_step_id, review_cycle_plot_task.order_id";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("reviewTask")) {
			result +="review_task.task_id, review_task.realm_description, review_task.review_cycle_node_instance_id, review_task.sample_control_review, review_task.task_status";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL";
		}
		result +=", ";
		if(localNamesSet.contains("selectCellConnectionTask")) {
			result +="select_cell_connection_task.task_id, select_cell_connection_task.target_description, select_cell_connection_task.review_cycle_node_instance_id";
		}
		else {
			result +="NULL, NULL, NULL";
		}
		result +=", ";
		// Unlike the review joins, which use the key baseTask and emit five task columns, this
		// join uses the key task and emits all eight task columns as items 40 to 47, in the
		// constructor's order.
		if(localNamesSet.contains("task")) {
			result +="task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done";
		}
		else {
			result +="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	
	@Override
	public int update(BaseTask dto) {
		// A partial instance is refused with UnsupportedOperationException before the base class's
		// update is called, so this method touches no row for it.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto); 		
	}

	@Override
	public int[] updateBatch(Collection<BaseTask> dtos) {
		// Every element is checked before delegating. A single partial instance anywhere in the
		// collection makes the whole call fail, and nothing reaches the base class; an empty
		// collection passes straight through.
		Iterator<BaseTask> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos); 		
	}

	
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set.
		 */
		public  static String getReviewTaskJoinSelectClause() {
			// Lists the 71 columns in the exact order fillReviewTaskJoinFromResultSet reads them.
			// Many items share bare labels such as id or name, so rows from this select have to be
			// read by position, as the filler does. The trailing space keeps text appended
			// directly afterwards separate.
			return  "object_type_release.id, object_type_release.code, attached_review_task.task_id, attached_review_task.sample_control_review, attached_review_task.task_status, task.id, task.name, task.begin_date, task.end_date, task.delta_t, document.id, document.name, document.content, document.startDate, document.endDate, document_release.id, document_release.name, document_release.content, document_release.startDate, document_release.endDate, document_version.id, document_version.name, document_version.uploaded, document_version_task.contractual_deadline, document_version_task.min_delta_t, document_version_task.overall_end_date, document_version_task.urgency, network.id, network.name, object.id, object.code, object.name, object_release.id, object_release.code, object_release.name, organisation.id, organisation.name, original_document_task.task_id, person.id, person.givenName, person.surName, plot_order.id, plot_order.job_number, plot_order_acceptance_task.task_id, position_result_org_person.id, position_result_organisation.id, position_result_organisation.name, position_result_person.id, position_result_person.givenName, position_result_person.surName, project.id, project.code, project.name, project_participant.id, project_participant.main_participant_flag, project_participant.organisation_person_id, realm.id, realm.code, realm.name, review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date, review_cycle_plott_task.task_id, review_cycle_position_result.id, review_cycle_position_result.result_date, review_cycle_result_option.id, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.name, review_task.task_id, review_task.sample_control_review, review_task.task_status, select_cell_connection_task.task_id ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set, each aliased by its table and column name.
		 */
		public  static String getPrefixedReviewTaskJoinSelectClause() {
			// Same 71 columns in the same order, each aliased as its table and column joined by an
			// underscore, for example task.id AS task_id. Labels therefore carry the table name,
			// and positional reading still works because the order is unchanged.
			return  "object_type_release.id AS object_type_release_id, object_type_release.code AS object_type_release_code, attached_review_task.task_id AS attached_review_task_task_id, attached_review_task.sample_control_review AS attached_review_task_sample_control_review, attached_review_task.task_status AS attached_review_task_task_status, task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, document.id AS document_id, document.name AS document_name, document.content AS document_content, document.startDate AS document_startDate, document.endDate AS document_endDate, document_release.id AS document_release_id, document_release.name AS document_release_name, document_release.content AS document_release_content, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_version.id AS document_version_id, document_version.name AS document_version_name, document_version.uploaded AS document_version_uploaded, document_version_task.contractual_deadline AS document_version_task_contractual_deadline, document_version_task.min_delta_t AS document_version_task_min_delta_t, document_version_task.overall_end_date AS document_version_task_overall_end_date, document_version_task.urgency AS document_version_task_urgency, network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, organisation.id AS organisation_id, organisation.name AS organisation_name, original_document_task.task_id AS original_document_task_task_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, plot_order.id AS plot_order_id, plot_order.job_number AS plot_order_job_number, plot_order_acceptance_task.task_id AS plot_order_acceptance_task_task_id, position_result_org_person.id AS position_result_org_person_id, position_result_organisation.id AS position_result_organisation_id, position_result_organisation.name AS position_result_organisation_name, position_result_person.id AS position_result_person_id, position_result_person.givenName AS position_result_person_givenName, position_result_person.surName AS position_result_person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name, project_participant.id AS project_participant_id, project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participant.organisation_person_id AS project_participant_organisation_person_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_entry_task.task_id AS review_cycle_entry_task_task_id, review_cycle_entry_task.overall_end_date AS review_cycle_entry_task_overall_end_date, review_cycle_plott_task.task_id AS review_cycle_plott_task_task_id, review_cycle_position_result.id AS review_cycle_position_result_id, review_cycle_position_result.result_date AS review_cycle_position_result_result_date, review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.finish_cell_flag AS review_cycle_result_option_finish_cell_flag, review_cycle_result_option.name AS review_cycle_result_option_name, review_task.task_id AS review_task_task_id, review_task.sample_control_review AS review_task_sample_control_review, review_task.task_status AS review_task_task_status, select_cell_connection_task.task_id AS select_cell_connection_task_task_id ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set.
		 */
		public  static String getReviewTaskDoneJoinSelectClause() {
			// Lists the 86 columns in the order fillReviewTaskDoneJoinFromResultSet reads them,
			// ending with a space like the other plain clauses.
			return  "object_type_release.id, object_type_release.code, review_cycle_entry_result_document_version.id, review_cycle_entry_result_document_version.name, review_cycle_entry_result_document_version.uploaded, attached_review_task_done.task_id, attached_review_task_done.sample_control_review, attached_review_task_done.done_date, task.id, task.name, task.begin_date, task.end_date, task.delta_t, document.id, document.name, document.content, document.startDate, document.endDate, document_release.id, document_release.name, document_release.content, document_release.startDate, document_release.endDate, document_version.id, document_version.name, document_version.uploaded, document_version_task.contractual_deadline, document_version_task.min_delta_t, document_version_task.overall_end_date, document_version_task.urgency, network.id, network.name, object.id, object.code, object.name, object_release.id, object_release.code, object_release.name, organisation.id, organisation.name, original_document_task_done.task_id, original_document_task_done.done_date, person.id, person.givenName, person.surName, plot_order.id, plot_order.job_number, plot_order_acceptance_task_done.task_id, plot_order_acceptance_task_done.done_date, position_result_org_person.id, position_result_organisation.id, position_result_organisation.name, position_result_person.id, position_result_person.givenName, position_result_person.surName, project.id, project.code, project.name, project_participant.id, project_participant.main_participant_flag, project_participant.organisation_person_id, realm.id, realm.code, realm.name, review_cycle_entry_task_done.task_id, review_cycle_entry_task_done.overall_end_date, review_cycle_entry_task_done.done_date, review_cycle_entry_task_done.obsoleted_date, review_cycle_entry_task_done.review_cycle_entry_result_id, review_cycle_plott_task_done.task_id, review_cycle_plott_task_done.done_date, review_cycle_position_result.id, review_cycle_position_result.result_date, review_cycle_result_option.id, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.name, review_task_done.task_id, review_task_done.sample_control_review, review_task_done.done_date, select_cell_connection_task_done.task_id, select_cell_connection_task_done.done_date, signer_organisation.id, signer_organisation.name, signer_person.id, signer_person.givenName, signer_person.surName ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set, each aliased by its table and column name.
		 */
		public  static String getPrefixedReviewTaskDoneJoinSelectClause() {
			// Same 86 columns in the same order, aliased as table_column, for example
			// signer_person.id AS signer_person_id.
			return  "object_type_release.id AS object_type_release_id, object_type_release.code AS object_type_release_code, review_cycle_entry_result_document_version.id AS review_cycle_entry_result_document_version_id, review_cycle_entry_result_document_version.name AS review_cycle_entry_result_document_version_name, review_cycle_entry_result_document_version.uploaded AS review_cycle_entry_result_document_version_uploaded, attached_review_task_done.task_id AS attached_review_task_done_task_id, attached_review_task_done.sample_control_review AS attached_review_task_done_sample_control_review, attached_review_task_done.done_date AS attached_review_task_done_done_date, task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, document.id AS document_id, document.name AS document_name, document.content AS document_content, document.startDate AS document_startDate, document.endDate AS document_endDate, document_release.id AS document_release_id, document_release.name AS document_release_name, document_release.content AS document_release_content, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_version.id AS document_version_id, document_version.name AS document_version_name, document_version.uploaded AS document_version_uploaded, document_version_task.contractual_deadline AS document_version_task_contractual_deadline, document_version_task.min_delta_t AS document_version_task_min_delta_t, document_version_task.overall_end_date AS document_version_task_overall_end_date, document_version_task.urgency AS document_version_task_urgency, network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, organisation.id AS organisation_id, organisation.name AS organisation_name, original_document_task_done.task_id AS original_document_task_done_task_id, original_document_task_done.done_date AS original_document_task_done_done_date, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, plot_order.id AS plot_order_id, plot_order.job_number AS plot_order_job_number, plot_order_acceptance_task_done.task_id AS plot_order_acceptance_task_done_task_id, plot_order_acceptance_task_done.done_date AS plot_order_acceptance_task_done_done_date, position_result_org_person.id AS position_result_org_person_id, position_result_organisation.id AS position_result_organisation_id, position_result_organisation.name AS position_result_organisation_name, position_result_person.id AS position_result_person_id, position_result_person.givenName AS position_result_person_givenName, position_result_person.surName AS position_result_person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name, project_participant.id AS project_participant_id, project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participant.organisation_person_id AS project_participant_organisation_person_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_entry_task_done.task_id AS review_cycle_entry_task_done_task_id, review_cycle_entry_task_done.overall_end_date AS review_cycle_entry_task_done_overall_end_date, review_cycle_entry_task_done.done_date AS review_cycle_entry_task_done_done_date, review_cycle_entry_task_done.obsoleted_date AS review_cycle_entry_task_done_obsoleted_date, review_cycle_entry_task_done.review_cycle_entry_result_id AS review_cycle_entry_task_done_review_cycle_entry_result_id, review_cycle_plott_task_done.task_id AS review_cycle_plott_task_done_task_id, review_cycle_plott_task_done.done_date AS review_cycle_plott_task_done_done_date, review_cycle_position_result.id AS review_cycle_position_result_id, review_cycle_position_result.result_date AS review_cycle_position_result_result_date, review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.finish_cell_flag AS review_cycle_result_option_finish_cell_flag, review_cycle_result_option.name AS review_cycle_result_option_name, review_task_done.task_id AS review_task_done_task_id, review_task_done.sample_control_review AS review_task_done_sample_control_review, review_task_done.done_date AS review_task_done_done_date, select_cell_connection_task_done.task_id AS select_cell_connection_task_done_task_id, select_cell_connection_task_done.done_date AS select_cell_connection_task_done_done_date, signer_organisation.id AS signer_organisation_id, signer_organisation.name AS signer_organisation_name, signer_person.id AS signer_person_id, signer_person.givenName AS signer_person_givenName, signer_person.surName AS signer_person_surName ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set.
		 */
		public  static String getTaskJoinSelectClause() {
			// Lists the 17 columns in the order fillTaskJoinFromResultSet reads them; the task
			// contributes only id, name and end_date.
			return  "document.id, document.name, document.content, document_version.id, document_version.name, organisation.id, organisation.name, person.id, person.givenName, person.surName, review_cycle_cell.id, review_cycle_cell.name, review_cycle_node.id, review_cycle_node.name, task.id, task.name, task.end_date ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set, each aliased by its table and column name.
		 */
		public  static String getPrefixedTaskJoinSelectClause() {
			// Same 17 columns in the same order, aliased as table_column, for example
			// review_cycle_cell.name AS review_cycle_cell_name.
			return  "document.id AS document_id, document.name AS document_name, document.content AS document_content, document_version.id AS document_version_id, document_version.name AS document_version_name, organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, task.id AS task_id, task.name AS task_name, task.end_date AS task_end_date ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set.
		 */
		public  static String getContextJoinSelectClause() {
			// Lists the 34 columns in the order fillContextJoinFromResultSet reads them, including
			// the twelve project columns in the middle.
			return  "network.id, network.name, object.id, object.code, object.name, object_planner.id, object_planner.code, object_planner.area, project.id, project.code, project.name, project.comment, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.localisation_id, project.status, project.access, project.use_PDCStartDate_For_Tasks, project.object_code_with_object_type_only, project_country.id, project_country.code2, sub_project.id, sub_project.code, sub_project.name, sub_project.number, sub_project.object_list_id, sub_project.sub_project_type_id, sub_project.as_built_reference, sub_project.read_only, sub_project_type.id, sub_project_type.code, sub_project_type.name, sub_project_type.is_as_built_type ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set, each aliased by its table and column name.
		 */
		public  static String getPrefixedContextJoinSelectClause() {
			// Same 34 columns in the same order, aliased as table_column. Mixed-case column names
			// keep their case in the alias, as in project_use_PDCStartDate_For_Tasks.
			return  "network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.localisation_id AS project_localisation_id, project.status AS project_status, project.access AS project_access, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project_country.id AS project_country_id, project_country.code2 AS project_country_code2, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number, sub_project.object_list_id AS sub_project_object_list_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project_type.id AS sub_project_type_id, sub_project_type.code AS sub_project_type_code, sub_project_type.name AS sub_project_type_name, sub_project_type.is_as_built_type AS sub_project_type_is_as_built_type ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set.
		 */
		public  static String getTaskWithEmailJoinSelectClause() {
			// Lists the three ids in the order fillTaskWithEmailJoinFromResultSet reads them. All
			// three have the bare label id, so they can only be told apart by position.
			return  "email_snippet.id, future_email.id, task.id ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set, each aliased by its table and column name.
		 */
		public  static String getPrefixedTaskWithEmailJoinSelectClause() {
			// Same three ids, aliased email_snippet_id, future_email_id and task_id so they can
			// also be told apart by label.
			return  "email_snippet.id AS email_snippet_id, future_email.id AS future_email_id, task.id AS task_id ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set.
		 */
		public  static String getTaskTreeJoinSelectClause() {
			// Lists the 47 columns in the order fillTaskTreeJoinFromResultSet reads them, with the
			// eight task columns last in the constructor's order.
			return  "attached_review_task.task_id, attached_review_task.realm_description, attached_review_task.review_cycle_node_instance_id, attached_review_task.sample_control_review, attached_review_task.task_status, document_task.task_id, document_task.object_planner_id, document_task.project_participation_id, document_task.document_id, document_version_task.task_id, document_version_task.contractual_deadline, document_version_task.minimal_deadline, document_version_task.node_optimal_deadline, document_version_task.optimal_deadline, document_version_task.overall_end_date, document_version_task.min_delta_t, document_version_task.object_planner_id, document_version_task.project_participation_id, document_version_task.document_version_id, document_version_task.urgency, original_document_task.task_id, original_document_task.order_step_id, original_document_task.order_id, plot_order_acceptance_task.task_id, plot_order_acceptance_task.order_step_id, plot_order_acceptance_task.order_id, review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date, review_cycle_plot_task.task_id, review_cycle_plot_task.order_step_id, review_cycle_plot_task.order_id, review_task.task_id, review_task.realm_description, review_task.review_cycle_node_instance_id, review_task.sample_control_review, review_task.task_status, select_cell_connection_task.task_id, select_cell_connection_task.target_description, select_cell_connection_task.review_cycle_node_instance_id, task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done ";		}
		

		
/**
		 * Returns the list of select columns needed to read the "joined" objects from 
		 *  the result set, each aliased by its table and column name.
		 */
		public  static String getPrefixedTaskTreeJoinSelectClause() {
			// Same 47 columns in the same order, each aliased as table_column, for example
			// task.done AS task_done.
			return  "attached_review_task.task_id AS attached_review_task_task_id, attached_review_task.realm_description AS attached_review_task_realm_description, attached_review_task.review_cycle_node_instance_id AS attached_review_task_review_cycle_node_instance_id, attached_review_task.sample_control_review AS attached_review_task_sample_control_review, attached_review_task.task_status AS attached_review_task_task_status, document_task.task_id AS document_task_task_id, document_task.object_planner_id AS document_task_object_planner_id, document_task.project_participation_id AS document_task_project_participation_id, document_task.document_id AS document_task_document_id, document_version_task.task_id AS document_version_task_task_id, document_version_task.contractual_deadline AS document_version_task_contractual_deadline, document_version_task.minimal_deadline AS document_version_task_minimal_deadline, document_version_task.node_optimal_deadline AS document_version_task_node_optimal_deadline, document_version_task.optimal_deadline AS document_version_task_optimal_deadline, document_version_task.overall_end_date AS document_version_task_overall_end_date, document_version_task.min_delta_t AS document_version_task_min_delta_t, document_version_task.object_planner_id AS document_version_task_object_planner_id, document_version_task.project_participation_id AS document_version_task_project_participation_id, document_version_task.document_version_id AS document_version_task_document_version_id, document_version_task.urgency AS document_version_task_urgency, original_document_task.task_id AS original_document_task_task_id, original_document_task.order_step_id AS original_document_task_order_step_id, original_document_task.order_id AS original_document_task_order_id, plot_order_acceptance_task.task_id AS plot_order_acceptance_task_task_id, plot_order_acceptance_task.order_step_id AS plot_order_acceptance_task_order_step_id, plot_order_acceptance_task.order_id AS plot_order_acceptance_task_order_id, review_cycle_entry_task.task_id AS review_cycle_entry_task_task_id, review_cycle_entry_task.overall_end_date AS review_cycle_entry_task_overall_end_date, review_cycle_plot_task.task_id AS review_cycle_plot_task_task_id, review_cycle_plot_task.order_step_id AS review_cycle_plot_task_order_step_id, review_cycle_plot_task.order_id AS review_cycle_plot_task_order_id, review_task.task_id AS review_task_task_id, review_task.realm_description AS review_task_realm_description, review_task.review_cycle_node_instance_id AS review_task_review_cycle_node_instance_id, review_task.sample_control_review AS review_task_sample_control_review, review_task.task_status AS review_task_task_status, select_cell_connection_task.task_id AS select_cell_connection_task_task_id, select_cell_connection_task.target_description AS select_cell_connection_task_target_description, select_cell_connection_task.review_cycle_node_instance_id AS select_cell_connection_task_review_cycle_node_instance_id, task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, task.localisation_id AS task_localisation_id, task.begin_delay AS task_begin_delay, task.done AS task_done ";		}
		

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, BaseTask baseTask) throws SQLException {
		// Binds the eight attributes as parameters 1 to 8 in the constructor's column order, id
		// first. A statement whose placeholders follow that array therefore receives each value in
		// its place, and reordering either side misplaces values.
		int columnIndex = 0;
		JDBCHelper.setLong(statement, ++columnIndex, baseTask.getId());
		statement.setString(++columnIndex, baseTask.getName());
		JDBCHelper.setUtcSeconds(statement, ++columnIndex, baseTask.getBeginDate());
		JDBCHelper.setUtcSeconds(statement, ++columnIndex, baseTask.getEndDate());
		JDBCHelper.setInt(statement, ++columnIndex, baseTask.getDeltaT());
		JDBCHelper.setLong(statement, ++columnIndex, baseTask.getLocalisationId());
		JDBCHelper.setInt(statement, ++columnIndex, baseTask.getBeginDelay());
		JDBCHelper.setBoolean(statement, ++columnIndex, baseTask.getDone());
	}

	
	/**
	 * Gets all tasks belonging to the given localisation.
	 * @param localisation the localisation whose identifier is looked up.
	 * @return List of tasks with that localisation.
	 */
	@Override
	public List<BaseTask> getByLocalisation(Localisation localisation) {
		// Delegates with the localisation's id; a null localisation throws NullPointerException
		// when its id is read.
		return getByLocalisation(localisation.getId());
	}
	
	/**
	 * Gets all tasks with the given localisation identifier.
	 * @param localisationId the identifier of the localisation.
	 * @return List of tasks with that localisation.
	 */
	@Override
	public List<BaseTask> getByLocalisation(Long localisationId) {
		// The condition compares the table-qualified localisation_id column with a single
		// placeholder, which the anonymous preparer below fills as parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "localisation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement ps) throws SQLException {
				// setLong takes a primitive long, so a null localisationId is unboxed here and
				// throws NullPointerException instead of producing a query.
				ps.setLong(1, localisationId);
			}
		});
	}

	/**
	 * Gets all tasks whose localisation identifier is one of the given identifiers.
	 * @param localisationId the identifiers of the localisations.
	 * @return List of matching tasks, empty if no identifiers are given.
	 */
	@Override
	public List<BaseTask> getByLocalisations(Collection<Long> localisationId) {
		// An empty collection returns a new empty list without querying, because an IN list with
		// no values is not valid SQL.
		if (localisationId.isEmpty()) {
			return new ArrayList<BaseTask>();
		}
		// Each id is turned into its own SQLValue by the base class's getSQLValueForId and stored
		// in an array sized to the collection. The array is then wrapped in parentheses with
		// commas to form the IN list, so the ids 4 and 9 give a list of two entries.
		SQLValue[] foreignEntityValues = new SQLValue[localisationId.size()];
		int n = 0;
		Iterator<Long> it = localisationId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "localisation_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			// No parameters are bound: the ids reach the statement only through the SQLValue
			// entries of the IN list, so this preparer has nothing to fill.
			@Override
			public void fillInsertValues(PreparedStatement ps) throws SQLException {}
		});
	}
}
