/*
 * Maps the review_cycle_entry_task table and its two columns, task_id and overall_end_date, to
 * ReviewCycleEntryTask objects on top of the generic id-based DAO it extends. It also supplies
 * static SQL fragments and row readers for two wider join results. Each row reader walks
 * result-set columns by a running position, so every select-clause string here must list its
 * columns in exactly the order its reader consumes them, and the attribute-count methods state
 * those widths. The union clause builders keep those widths by putting NULL in place of each table
 * not named. Updates refuse partially loaded instances, and the lookups select rows by one task id
 * or by a set of them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.joinDto.EntryTaskJoin;
import at.cdes.api.joinDto.ReviewCycleEntryTaskJoin;
import at.cdes.impl.dao.GenReviewCycleEntryTaskDAO;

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
 * The generic parameter ties the inherited id-based operations to ReviewCycleEntryTask, whose key
 * property is taskId.
 */
public abstract class AbstractJdbcReviewCycleEntryTaskDAO extends AbstrIdDAO<ReviewCycleEntryTask> implements GenReviewCycleEntryTaskDAO {

	public AbstractJdbcReviewCycleEntryTaskDAO() {
		// The column array lists task_id before overall_end_date, the same order in which
		// fillDtoFromResultSet reads and fillPreparedStatementFromDto binds by position, so
		// reordering one of them means reordering all three.
		super(ReviewCycleEntryTask.class, "taskId", "review_cycle_entry_task", new String[] { "task_id", "overall_end_date" });
	}

	/**
	 * Decodes bytes as UTF-8, returning null for null input rather than throwing.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this wrap only turns the checked
			// exception into an unchecked one and is not expected to run.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8 bytes; a null argument throws NullPointerException from the
	 * getBytes call.
	 */
	@SuppressWarnings("unused")
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Without a prefix the result is "NULL,NULL ", two unnamed placeholders standing in for this
	 * DTO's columns.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix "rc_" the result is "NULL AS rc_task_id,NULL AS rc_overall_end_date ", which
	 * keeps the column count and alias names of a real select while supplying no data.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// The trailing space lets a caller append the next SQL keyword directly.
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id")) + ",NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "overall_end_date")) + " ";
	}

	/**
	 * Uses the table name itself as the qualifier and adds no aliases, giving
	 * "review_cycle_entry_task.task_id,review_cycle_entry_task.overall_end_date ".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_entry_task", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * For entityLocalName "r" and prefix "p_" this yields "r.task_id AS
	 * p_task_id,r.overall_end_date AS p_overall_end_date ", in the same column order that the fill
	 * methods read.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id")) + "," + entityLocalName + ".overall_end_date" + (columnNamePrefix == null ? "" : (" AS "
				+ columnNamePrefix + "overall_end_date")) + " ";
	}

	/**
	 * Reads the row from column 1, so the query must begin with task_id followed by
	 * overall_end_date, as produced by getSelectClauseForDto.
	 */
	@Override
	protected ReviewCycleEntryTask fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incremented before each read, so the first column read is 1, matching JDBC's
		// one-based indexing.
		int columnIndex = 0;
		ReviewCycleEntryTask reviewCycleEntryTask = new ReviewCycleEntryTask();
		reviewCycleEntryTask.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTask.setOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return reviewCycleEntryTask;
	}

	/**
	 * The shared counter lets a caller read several objects from one wide row in turn. It holds
	 * the last column already consumed, so starting at 5 reads columns 6 and 7 and leaves it at 7
	 * for the next reader.
	 */
	public static ReviewCycleEntryTask fillReviewCycleEntryTaskFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleEntryTask reviewCycleEntryTask = new ReviewCycleEntryTask();
		reviewCycleEntryTask.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleEntryTask.setOverallEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		return reviewCycleEntryTask;
	}

	/**
	 * Starting the counter at 0 makes the reads hit columns 1 and 2, the same as
	 * fillDtoFromResultSet.
	 */
	public static ReviewCycleEntryTask fillReviewCycleEntryTaskFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleEntryTaskFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns consumed by the fill methods above, which is two, so
	 * callers can skip past this object's columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	/**
	 * Reads 22 consecutive columns in the block order of getEntryTaskJoinSelectClause and
	 * getSelectClauseForEntryTaskJoinUnion: 8 task, 4 document_task, 1 email_snippet, 6
	 * future_email, 2 review_cycle_entry_task and 1 task_email_snippet.
	 */
	public static EntryTaskJoin fillEntryTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		EntryTaskJoin entryTaskJoin = new EntryTaskJoin();
		entryTaskJoin.setBaseTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		// Plain getString is used for text columns, while numeric, boolean and time columns go
		// through JDBCHelper.
		entryTaskJoin.setBaseTaskName(rs.getString(++columnIndex));
		entryTaskJoin.setBaseTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		entryTaskJoin.setBaseTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		entryTaskJoin.setBaseTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		entryTaskJoin.setBaseTaskLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setBaseTaskBeginDelay(JDBCHelper.getInt(rs, ++columnIndex));
		entryTaskJoin.setBaseTaskDone(JDBCHelper.getBoolean(rs, ++columnIndex));
		entryTaskJoin.setDocumentTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setDocumentTaskObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setDocumentTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setDocumentTaskDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setEmailSnippetId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setFutureEmailId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setFutureEmailProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setFutureEmailSendTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		entryTaskJoin.setFutureEmailMainParticipantOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		entryTaskJoin.setFutureEmailTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setFutureEmailType(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 20 and 21 hold the review cycle entry task's own values within this join.
		entryTaskJoin.setReviewCycleEntryTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		entryTaskJoin.setReviewCycleEntryTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		entryTaskJoin.setTaskEmailSnippetEmailSnippetId(JDBCHelper.getLong(rs, ++columnIndex));
		return entryTaskJoin;
	}

	/**
	 * Equals 8+4+1+6+2+1, the column count read by fillEntryTaskJoinFromResultSet; changing the
	 * join means changing both.
	 */
	public static int getNumberOfEntryTaskJoinAttributes() {
		return 22;
	}

	/**
	 * Reads 49 consecutive columns in the order of getReviewCycleEntryTaskJoinSelectClause: 17
	 * document, 18 document_release, 4 document_task, 2 review_cycle_entry_task and 8 task.
	 */
	public static ReviewCycleEntryTaskJoin fillReviewCycleEntryTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ReviewCycleEntryTaskJoin reviewCycleEntryTaskJoin = new ReviewCycleEntryTaskJoin();
		reviewCycleEntryTaskJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentNumber(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentName(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentScale(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentContent(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentComment(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentDuration(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentModified(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentPart(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		// From here the document_release block starts at column 18, right after the 17 document
		// columns.
		reviewCycleEntryTaskJoin.setDocumentReleaseDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseNumber(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseName(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseScale(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseContent(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseComment(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseDigest(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseHasDocumentVersions(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseDuration(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleaseModified(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentReleasePart(JDBCHelper.getInt(rs, ++columnIndex));
		// The document_task block occupies columns 36 to 39, after 17 document and 18
		// document_release columns.
		reviewCycleEntryTaskJoin.setDocumentTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentTaskObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setDocumentTaskDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		// The review cycle entry task values sit at columns 40 and 41, followed by the eight task
		// columns 42 to 49.
		reviewCycleEntryTaskJoin.setReviewCycleEntryTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setReviewCycleEntryTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskName(rs.getString(++columnIndex));
		reviewCycleEntryTaskJoin.setTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskBeginDelay(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleEntryTaskJoin.setTaskDone(JDBCHelper.getBoolean(rs, ++columnIndex));
		return reviewCycleEntryTaskJoin;
	}

	/**
	 * Equals 17+18+4+2+8, the column count read by fillReviewCycleEntryTaskJoinFromResultSet.
	 */
	public static int getNumberOfReviewCycleEntryTaskJoinAttributes() {
		return 49;
	}

	/**
	 * Builds the 22-column select list for one branch of a union, putting real columns for each
	 * named block and the same number of NULLs for the rest. Every branch therefore has identical
	 * width and column order and can be read by fillEntryTaskJoinFromResultSet. Passing only
	 * "reviewCycleEntryTask" gives 19 NULLs, then the two review_cycle_entry_task columns at
	 * positions 20 and 21, then one NULL.
	 */
	protected String getSelectClauseForEntryTaskJoinUnion(String... localNames) {
		String result = "";
		// A set is used only for membership tests, so duplicates collapse and unrecognised names
		// are ignored; an empty argument list yields 22 NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("baseTask")) {
			// The name checked is "baseTask", but the columns come from the task table.
			result = result + "task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done";
		} else {
			// Eight NULLs, matching the eight task columns, so later blocks keep their positions.
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// The separator is added between blocks unconditionally because every block, real or NULL,
		// always contributes at least one column.
		result = result + ", ";
		if (localNamesSet.contains("documentTask")) {
			result = result + "document_task.task_id, document_task.object_planner_id, document_task.project_participation_id, document_task.document_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("emailSnippet")) {
			result = result + "email_snippet.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("futureEmail")) {
			result = result + "future_email.id, future_email.project_participation_id, future_email.send_time, future_email.main_participant_only, future_email.task_id, future_email.type";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleEntryTask")) {
			result = result + "review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("taskEmailSnippet")) {
			result = result + "task_email_snippet.email_snippet_id";
		} else {
			result = result + "NULL";
		}
		return result;
	}

	/**
	 * Works like getSelectClauseForEntryTaskJoinUnion but for the 49-column layout read by
	 * fillReviewCycleEntryTaskJoinFromResultSet. Here the block names are "document",
	 * "documentRelease", "documentTask", "reviewCycleEntryTask" and "task".
	 */
	protected String getSelectClauseForReviewCycleEntryTaskJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("document")) {
			result = result + "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		} else {
			// Seventeen NULLs, one per document column.
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("documentRelease")) {
			result = result + "document_release.id, document_release.document_id, document_release.number, document_release.name, document_release.scale, document_release.content, document_release.comment, document_release.document_list_id, document_release.object_planner_id, document_release.digest, document_release.digest_calculator_id, document_release.document_type_id, document_release.startDate, document_release.endDate, document_release.has_document_versions, document_release.duration, document_release.modified, document_release.part";
		} else {
			// Eighteen NULLs, one per document_release column, which has one more column than
			// document.
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("documentTask")) {
			result = result + "document_task.task_id, document_task.object_planner_id, document_task.project_participation_id, document_task.document_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleEntryTask")) {
			result = result + "review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("task")) {
			result = result + "task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Refuses an instance flagged as partial before delegating, so an object whose attributes were
	 * not all loaded never reaches the inherited update.
	 */
	@Override
	public int update(ReviewCycleEntryTask dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * The whole collection is checked before anything is written, so a single partial instance
	 * anywhere makes the call throw with no rows updated by this method. An empty collection goes
	 * straight to the inherited batch update.
	 */
	@Override
	public int[] updateBatch(Collection<ReviewCycleEntryTask> dtos) {
		Iterator<ReviewCycleEntryTask> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Lists the 22 join columns without aliases in the exact order fillEntryTaskJoinFromResultSet
	 * reads them.
	 */
	public static String getEntryTaskJoinSelectClause() {
		return "task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done, document_task.task_id, document_task.object_planner_id, document_task.project_participation_id, document_task.document_id, email_snippet.id, future_email.id, future_email.project_participation_id, future_email.send_time, future_email.main_participant_only, future_email.task_id, future_email.type, review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date, task_email_snippet.email_snippet_id ";
	}

	/**
	 * Same columns and order as getEntryTaskJoinSelectClause, but each is aliased as table_column,
	 * such as future_email_send_time, so names from different tables stay distinct.
	 */
	public static String getPrefixedEntryTaskJoinSelectClause() {
		return "task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, task.localisation_id AS task_localisation_id, task.begin_delay AS task_begin_delay, task.done AS task_done, document_task.task_id AS document_task_task_id, document_task.object_planner_id AS document_task_object_planner_id, document_task.project_participation_id AS document_task_project_participation_id, document_task.document_id AS document_task_document_id, email_snippet.id AS email_snippet_id, future_email.id AS future_email_id, future_email.project_participation_id AS future_email_project_participation_id, future_email.send_time AS future_email_send_time, future_email.main_participant_only AS future_email_main_participant_only, future_email.task_id AS future_email_task_id, future_email.type AS future_email_type, review_cycle_entry_task.task_id AS review_cycle_entry_task_task_id, review_cycle_entry_task.overall_end_date AS review_cycle_entry_task_overall_end_date, task_email_snippet.email_snippet_id AS task_email_snippet_email_snippet_id ";
	}

	/**
	 * Lists the 49 join columns without aliases in the exact order
	 * fillReviewCycleEntryTaskJoinFromResultSet reads them.
	 */
	public static String getReviewCycleEntryTaskJoinSelectClause() {
		return "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part, document_release.id, document_release.document_id, document_release.number, document_release.name, document_release.scale, document_release.content, document_release.comment, document_release.document_list_id, document_release.object_planner_id, document_release.digest, document_release.digest_calculator_id, document_release.document_type_id, document_release.startDate, document_release.endDate, document_release.has_document_versions, document_release.duration, document_release.modified, document_release.part, document_task.task_id, document_task.object_planner_id, document_task.project_participation_id, document_task.document_id, review_cycle_entry_task.task_id, review_cycle_entry_task.overall_end_date, task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done ";
	}

	/**
	 * Same columns and order as getReviewCycleEntryTaskJoinSelectClause, each aliased as
	 * table_column; mixed-case source columns keep their case, as in document_startDate.
	 */
	public static String getPrefixedReviewCycleEntryTaskJoinSelectClause() {
		return "document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part, document_release.id AS document_release_id, document_release.document_id AS document_release_document_id, document_release.number AS document_release_number, document_release.name AS document_release_name, document_release.scale AS document_release_scale, document_release.content AS document_release_content, document_release.comment AS document_release_comment, document_release.document_list_id AS document_release_document_list_id, document_release.object_planner_id AS document_release_object_planner_id, document_release.digest AS document_release_digest, document_release.digest_calculator_id AS document_release_digest_calculator_id, document_release.document_type_id AS document_release_document_type_id, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_release.has_document_versions AS document_release_has_document_versions, document_release.duration AS document_release_duration, document_release.modified AS document_release_modified, document_release.part AS document_release_part, document_task.task_id AS document_task_task_id, document_task.object_planner_id AS document_task_object_planner_id, document_task.project_participation_id AS document_task_project_participation_id, document_task.document_id AS document_task_document_id, review_cycle_entry_task.task_id AS review_cycle_entry_task_task_id, review_cycle_entry_task.overall_end_date AS review_cycle_entry_task_overall_end_date, task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, task.localisation_id AS task_localisation_id, task.begin_delay AS task_begin_delay, task.done AS task_done ";
	}

	/**
	 * Parameter positions follow the constructor's column array: 1 is task_id and 2 is
	 * overall_end_date.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleEntryTask reviewCycleEntryTask) throws SQLException {
		JDBCHelper.setLong(statement, 1, reviewCycleEntryTask.getTaskId());
		JDBCHelper.setUtcSeconds(statement, 2, reviewCycleEntryTask.getOverallEndDate());
	}

	/**
	 * Delegates using the document task's task id, so the rows returned are those whose task_id
	 * equals it.
	 */
	@Override
	public List<ReviewCycleEntryTask> getByTask(final DocumentTask documentTask) {
		return getByTask(documentTask.getTaskId());
	}

	/**
	 * Selects all rows of this DAO's table whose task_id equals the given id, through a single
	 * bound placeholder.
	 */
	@Override
	public List<ReviewCycleEntryTask> getByTask(@SuppressWarnings("hiding") final Long documentTaskId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// The Long is unboxed for setLong, so a null id throws NullPointerException here
				// rather than matching NULL rows.
				statement.setLong(1, documentTaskId);
			}
		});
	}

	/**
	 * Selects rows whose task_id is in the given collection, using one IN list built from the ids.
	 */
	@Override
	public List<ReviewCycleEntryTask> getByTasks(final Collection<Long> documentTaskId) {
		// An empty collection returns a fresh empty list without querying, which also avoids
		// building an IN list with no values.
		if (documentTaskId.isEmpty())
			return new ArrayList<ReviewCycleEntryTask>();
		// The array is sized from the collection and filled in its iteration order, one SQLValue
		// per id.
		SQLValue[] foreignEntityValues = new SQLValue[documentTaskId.size()];
		{
			int n = 0;
			for (Long v : documentTaskId) {
				foreignEntityValues[n] = getSQLValueForId(v);
				++n;
			}
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No parameters are bound here; the IN list is made up entirely of the SQLValue objects
		// built above.
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
