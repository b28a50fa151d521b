/*
 * Reads and writes rows of the select_cell_connection_task table, whose three columns are task_id,
 * target_description and review_cycle_node_instance_id, on top of the generic id-based DAO base
 * class. Static helpers build SELECT column lists: plain, aliased, NULL-filled, and union-ready
 * variants for two wide join DTOs. Matching fill methods read result set rows back by position.
 * Each column list and its fill method must keep the same order and count, because reading goes by
 * index and never by column name. Updates reject DTOs that report themselves as partial. Finder
 * methods build a SQLCondition on task_id or review_cycle_node_instance_id and hand it to the
 * inherited getListWithCondition together with a StatementPreparer that binds any placeholders.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.joinDto.PlanUploadCommentJoin;
import at.cdes.api.joinDto.SelectCellConnectionTaskJoin;
import at.cdes.impl.dao.GenSelectCellConnectionTaskDAO;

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
 * DAO for SelectCellConnectionTask keyed by its taskId; it stays abstract, so a concrete subclass
 * supplies whatever the base class and GenSelectCellConnectionTaskDAO still require.
 */
public abstract class AbstractJdbcSelectCellConnectionTaskDAO extends AbstrIdDAO<SelectCellConnectionTask> implements
		GenSelectCellConnectionTaskDAO {

	/**
	 * Registers the DTO class, the id property "taskId", the table name and the three column
	 * names; fillPreparedStatementFromDto binds its parameters 1 to 3 in this same column order.
	 */
	public AbstractJdbcSelectCellConnectionTaskDAO() {
		super(SelectCellConnectionTask.class, "taskId", "select_cell_connection_task", new String[] {"task_id",
				"target_description", "review_cycle_node_instance_id"});
	}

	/**
	 * Decodes raw column bytes as UTF-8 and maps a null array to a null String. UTF-8 is a charset
	 * every Java platform must support, so the wrapped RuntimeException is not expected to occur
	 * in practice. The join fill methods use it for comment columns read with getBytes.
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
	 * Encodes a String as UTF-8 bytes; unlike the decoding counterpart there is no null check, so
	 * a null argument throws NullPointerException from s.getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Three-NULL placeholder with no aliases, giving "NULL,NULL,NULL ", for a query branch that
	 * has no select_cell_connection_task row but must still supply three columns.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits one NULL per DTO column so the column count stays at three. With prefix "x_" the
	 * result is "NULL AS x_task_id,NULL AS x_target_description,NULL AS
	 * x_review_cycle_node_instance_id ", and with null it is "NULL,NULL,NULL ". The trailing space
	 * lets a caller append FROM or another keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return ("NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id")) + ",NULL" + (columnNamePrefix == null ? ""
				: (" AS " + columnNamePrefix + "target_description")) + ",NULL" + (columnNamePrefix == null ? "" : (" AS "
				+ columnNamePrefix + "review_cycle_node_instance_id")) + " ");
	}

	/**
	 * Uses the table name itself as the qualifier, so the query must not alias the table to
	 * anything else.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("select_cell_connection_task", null);
	}

	/**
	 * Qualifies the columns with a caller-chosen alias and adds no AS names.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Lists the three columns in the order fillDtoFromResultSet reads them. For alias "t" and
	 * prefix null it yields "t.task_id,t.target_description,t.review_cycle_node_instance_id ".
	 * With prefix "p_" each column gains an alias such as "t.task_id AS p_task_id".
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return (entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "task_id")) + ","
				+ entityLocalName + ".target_description" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "target_description")) + ","
				+ entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "review_cycle_node_instance_id")) + " ");
	}

	/**
	 * Maps the first three result columns, in the order of getSelectClauseForDto, onto a new DTO;
	 * a query whose select list starts with other columns would fill the wrong fields.
	 */
	@Override
	protected SelectCellConnectionTask fillDtoFromResultSet(ResultSet rs)
			throws SQLException {
		// Pre-increment makes the reads hit indexes 1, 2 and 3, since JDBC column indexes start at
		// 1.
		int columnIndex=0;
		final SelectCellConnectionTask selectCellConnectionTask=new SelectCellConnectionTask();
		selectCellConnectionTask.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		// getString returns null for SQL NULL, so an empty target description in the database
		// arrives as null rather than as an empty string.
		selectCellConnectionTask.setTargetDescription(rs.getString(++columnIndex));
		selectCellConnectionTask.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		return selectCellConnectionTask;
	}

	/**
	 * Reads the three DTO columns starting one past the counter's current value and leaves the
	 * counter on the last index read. A caller can therefore read several DTOs from one wide row
	 * with a single counter: starting at 24, this reads columns 25 to 27 and leaves 27 for the
	 * next reader. The AtomicInteger serves only as a mutable int shared between calls.
	 */
	public static SelectCellConnectionTask fillSelectCellConnectionTaskFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		final SelectCellConnectionTask selectCellConnectionTask=new SelectCellConnectionTask();
		selectCellConnectionTask.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		selectCellConnectionTask.setTargetDescription(rs.getString(columnIndex.incrementAndGet()));
		selectCellConnectionTask.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return selectCellConnectionTask;
	}

	/**
	 * A counter starting at 0 reads columns 1 to 3, the same layout that fillDtoFromResultSet
	 * expects.
	 */
	public static SelectCellConnectionTask fillSelectCellConnectionTaskFromResultSet(ResultSet rs) throws SQLException {
		return fillSelectCellConnectionTaskFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns the fill methods consume and the select clauses emit; callers
	 * can use it to step over this block in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 3;
	}

	/**
	 * Reads the 35-column layout of getSelectCellConnectionTaskJoinSelectClause and of the union
	 * select builder. The groups sit at document 1, document_release 2 to 4, document_version 5
	 * and 6, document_version_task 7 to 17, review_cycle_node_instance_released 18 to 24,
	 * select_cell_connection_task 25 to 27 and task 28 to 35. Adding or reordering a setter means
	 * changing every matching select clause and the attribute count as well.
	 */
	public static SelectCellConnectionTaskJoin fillSelectCellConnectionTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex=0;
		final SelectCellConnectionTaskJoin selectCellConnectionTaskJoin=new SelectCellConnectionTaskJoin();
		selectCellConnectionTaskJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		// Date columns go through JDBCHelper.getUtcSeconds and numeric ones through getLong or
		// getInt; using the wrong getter for a column type would misread the value.
		selectCellConnectionTaskJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionActiveNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskContractualDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskMinimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskNodeOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskMinDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setDocumentVersionTaskUrgency(JDBCHelper.getInt(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedDurationMin(JDBCHelper.getInt(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setReviewCycleNodeInstanceReleasedFree(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Columns 25 to 27 hold the same three fields that fillDtoFromResultSet reads at 1 to 3,
		// only shifted by the 24 columns of the preceding groups.
		selectCellConnectionTaskJoin.setSelectCellConnectionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setSelectCellConnectionTaskTargetDescription(rs.getString(++columnIndex));
		selectCellConnectionTaskJoin.setSelectCellConnectionTaskReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskName(rs.getString(++columnIndex));
		selectCellConnectionTaskJoin.setTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskBeginDelay(JDBCHelper.getInt(rs, ++columnIndex));
		selectCellConnectionTaskJoin.setTaskDone(JDBCHelper.getBoolean(rs, ++columnIndex));
		return selectCellConnectionTaskJoin;
	}

	/**
	 * Must equal the setter count in fillSelectCellConnectionTaskJoinFromResultSet and the column
	 * count of every SelectCellConnectionTaskJoin select clause: 1+3+2+11+7+3+8 = 35.
	 */
	public static int getNumberOfSelectCellConnectionTaskJoinAttributes() {
		return 35;
	}

	/**
	 * Reads the 45-column layout of getPlanUploadCommentJoinSelectClause by position. The groups
	 * are active_node 1 and 2, active_node_result 3, attachment 4 to 7, commented_result 8 to 10,
	 * the three release and version ids 11 to 13, organisation 14 and 15, person 16 to 18,
	 * project_participant 19, realm 20 to 22, review_cycle_node 23 and 24,
	 * review_cycle_position_result 25 to 43 and review_cycle_result_option 44 and 45.
	 */
	public static PlanUploadCommentJoin fillPlanUploadCommentJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex=0;
		final PlanUploadCommentJoin planUploadCommentJoin=new PlanUploadCommentJoin();
		planUploadCommentJoin.setActiveNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setActiveNodeReviewCycleCommentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setActiveNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setAttachmentId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setAttachmentOriginalName(rs.getString(++columnIndex));
		planUploadCommentJoin.setAttachmentIsRedliningDelta(JDBCHelper.getBoolean(rs, ++columnIndex));
		planUploadCommentJoin.setAttachmentDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setCommentedResultId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setCommentedResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// The comment column is fetched as bytes and decoded as UTF-8 by the helper. JDBC getBytes
		// yields null for SQL NULL, so a missing comment becomes a null String instead of an
		// exception.
		planUploadCommentJoin.setCommentedResultComment(AbstractJdbcSelectCellConnectionTaskDAO.getStringWithoutException(rs.getBytes(++columnIndex)));
		planUploadCommentJoin.setDocumentListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setOrganisationName(rs.getString(++columnIndex));
		planUploadCommentJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setPersonSurName(rs.getString(++columnIndex));
		planUploadCommentJoin.setPersonGivenName(rs.getString(++columnIndex));
		planUploadCommentJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setRealmCode(rs.getString(++columnIndex));
		planUploadCommentJoin.setRealmName(rs.getString(++columnIndex));
		planUploadCommentJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultCommentReferenceId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultActiveObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultActiveDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Uses the same byte-level UTF-8 decoding as commented_result.comment at column 10, for
		// the position result's own comment at column 38.
		planUploadCommentJoin.setReviewCyclePositionResultComment(AbstractJdbcSelectCellConnectionTaskDAO.getStringWithoutException(rs.getBytes(++columnIndex)));
		planUploadCommentJoin.setReviewCyclePositionResultDigest(rs.getString(++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultFilespath(rs.getString(++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultReviewCycleCommentOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultIsAuthorized(JDBCHelper.getBoolean(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCyclePositionResultOverridingProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		planUploadCommentJoin.setReviewCycleResultOptionName(rs.getString(++columnIndex));
		return planUploadCommentJoin;
	}

	/**
	 * Must match the setters in fillPlanUploadCommentJoinFromResultSet and every
	 * PlanUploadCommentJoin select clause: 2+1+4+3+1+1+1+2+3+1+3+2+19+2 = 45.
	 */
	public static int getNumberOfPlanUploadCommentJoinAttributes() {
		return 45;
	}

	/**
	 * Builds the 35-column select list for one branch of a UNION. Each table group appears as real
	 * columns when its camelCase local name is passed, and otherwise as the same number of NULLs,
	 * so every branch lines up column for column. The names go into a set, so order and duplicates
	 * of the arguments do not matter and unknown names are ignored. For ("task") the output is 27
	 * NULLs followed by the eight task columns. Tables must carry the snake_case alias written in
	 * the column text, such as document_version_task.
	 */
	protected String getSelectClauseForSelectCellConnectionTaskJoinUnion(String...localNames) {
		String result="";
		Set<String> localNamesSet=new HashSet<String>();
		for (int n=0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Each if/else pair must emit the same number of entries in both branches, or the union
		// branches and the positional fill method fall out of step.
		if (localNamesSet.contains("document")) {
			result+="document.id";
		} else {
			result+="NULL";
		}
		result+=", ";
		if (localNamesSet.contains("documentRelease")) {
			result+="document_release.id, document_release.startDate, document_release.endDate";
		} else {
			result+="NULL, NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("documentVersion")) {
			result+="document_version.id, document_version.active_node_instance_id";
		} else {
			result+="NULL, NULL";
		}
		result+=", ";
		// Eleven columns against eleven NULLs, matching positions 7 to 17 of the join layout.
		if (localNamesSet.contains("documentVersionTask")) {
			result+="document_version_task.task_id, document_version_task.contractual_deadline, document_version_task.minimal_deadline, document_version_task.node_optimal_deadline, document_version_task.optimal_deadline, document_version_task.overall_end_date, document_version_task.min_delta_t, document_version_task.object_planner_id, document_version_task.project_participation_id, document_version_task.document_version_id, document_version_task.urgency";
		} else {
			result+="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result+=", ";
		// Seven columns against seven NULLs for positions 18 to 24.
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result+="review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.free";
		} else {
			result+="NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("selectCellConnectionTask")) {
			result+="select_cell_connection_task.task_id, select_cell_connection_task.target_description, select_cell_connection_task.review_cycle_node_instance_id";
		} else {
			result+="NULL, NULL, NULL";
		}
		result+=", ";
		// The last group adds no trailing separator; unlike the static clauses, the result also
		// has no trailing space, so the caller must add whitespace before FROM.
		if (localNamesSet.contains("task")) {
			result+="task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done";
		} else {
			result+="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Builds the 45-column union branch for PlanUploadCommentJoin using the same present-or-NULL
	 * scheme: the local names are matched as a set, each absent group becomes as many NULLs as it
	 * has columns, and group order follows fillPlanUploadCommentJoinFromResultSet. For
	 * ("attachment", "commentedResult") positions 4 to 10 are real columns and the other 38 are
	 * NULL.
	 */
	protected String getSelectClauseForPlanUploadCommentJoinUnion(String...localNames) {
		String result="";
		Set<String> localNamesSet=new HashSet<String>();
		for (int n=0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("activeNode")) {
			result+="active_node.id, active_node.review_cycle_comment_type_id";
		} else {
			result+="NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("activeNodeResult")) {
			result+="active_node_result.id";
		} else {
			result+="NULL";
		}
		result+=", ";
		if (localNamesSet.contains("attachment")) {
			result+="attachment.id, attachment.original_name, attachment.is_redlining_delta, attachment.document_version_id";
		} else {
			result+="NULL, NULL, NULL, NULL";
		}
		result+=", ";
		// commented_result.comment sits at position 10, where the fill method reads it as bytes
		// and decodes it as UTF-8.
		if (localNamesSet.contains("commentedResult")) {
			result+="commented_result.id, commented_result.result_date, commented_result.comment";
		} else {
			result+="NULL, NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("documentListRelease")) {
			result+="document_list_release.id";
		} else {
			result+="NULL";
		}
		result+=", ";
		if (localNamesSet.contains("documentVersion")) {
			result+="document_version.id";
		} else {
			result+="NULL";
		}
		result+=", ";
		if (localNamesSet.contains("objectListRelease")) {
			result+="object_list_release.id";
		} else {
			result+="NULL";
		}
		result+=", ";
		if (localNamesSet.contains("organisation")) {
			result+="organisation.id, organisation.name";
		} else {
			result+="NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("person")) {
			result+="person.id, person.surName, person.givenName";
		} else {
			result+="NULL, NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("projectParticipant")) {
			result+="project_participant.id";
		} else {
			result+="NULL";
		}
		result+=", ";
		if (localNamesSet.contains("realm")) {
			result+="realm.id, realm.code, realm.name";
		} else {
			result+="NULL, NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("reviewCycleNode")) {
			result+="review_cycle_node.id, review_cycle_node.name";
		} else {
			result+="NULL, NULL";
		}
		result+=", ";
		// This group alone supplies 19 positions, 25 to 43, so the else branch must keep exactly
		// 19 NULLs.
		if (localNamesSet.contains("reviewCyclePositionResult")) {
			result+="review_cycle_position_result.id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.document_version_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.signature_id, review_cycle_position_result.digest_calculator_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.review_cycle_node_result_id, review_cycle_position_result.active_object_list_id, review_cycle_position_result.active_document_list_id, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.result_date, review_cycle_position_result.comment, review_cycle_position_result.digest, review_cycle_position_result.filespath, review_cycle_position_result.review_cycle_comment_option_id, review_cycle_position_result.is_authorized, review_cycle_position_result.overriding_project_participant_id";
		} else {
			result+="NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result+=", ";
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result+="review_cycle_result_option.id, review_cycle_result_option.name";
		} else {
			result+="NULL, NULL";
		}
		return result;
	}

	/**
	 * Partial instances are rejected before delegating, because writing them back could overwrite
	 * columns that were never loaded with whatever the DTO holds.
	 */
	@Override
	public int update(SelectCellConnectionTask dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Every DTO is checked before anything reaches the base class, so one partial instance aborts
	 * the whole batch with nothing written. An empty collection passes the loop untouched and goes
	 * straight to super.updateBatch.
	 */
	@Override
	public int[] updateBatch(Collection<SelectCellConnectionTask> dtos) {
		for (Iterator<SelectCellConnectionTask> it=dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Unaliased 35-column list in the exact order of
	 * fillSelectCellConnectionTaskJoinFromResultSet, ending in a space so FROM can follow
	 * directly. Several tables contribute an id column, which is harmless here because the columns
	 * are read only by position.
	 */
	public static String getSelectCellConnectionTaskJoinSelectClause() {
		return "document.id, document_release.id, document_release.startDate, document_release.endDate, document_version.id, document_version.active_node_instance_id, document_version_task.task_id, document_version_task.contractual_deadline, document_version_task.minimal_deadline, document_version_task.node_optimal_deadline, document_version_task.optimal_deadline, document_version_task.overall_end_date, document_version_task.min_delta_t, document_version_task.object_planner_id, document_version_task.project_participation_id, document_version_task.document_version_id, document_version_task.urgency, review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.free, select_cell_connection_task.task_id, select_cell_connection_task.target_description, select_cell_connection_task.review_cycle_node_instance_id, task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done ";
	}

	/**
	 * Same 35 columns and order, each aliased as table_column, for example document_release_id, so
	 * the names stay distinct when the list is wrapped in a subquery or read by label.
	 */
	public static String getPrefixedSelectCellConnectionTaskJoinSelectClause() {
		return "document.id AS document_id, document_release.id AS document_release_id, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_version.id AS document_version_id, document_version.active_node_instance_id AS document_version_active_node_instance_id, document_version_task.task_id AS document_version_task_task_id, document_version_task.contractual_deadline AS document_version_task_contractual_deadline, document_version_task.minimal_deadline AS document_version_task_minimal_deadline, document_version_task.node_optimal_deadline AS document_version_task_node_optimal_deadline, document_version_task.optimal_deadline AS document_version_task_optimal_deadline, document_version_task.overall_end_date AS document_version_task_overall_end_date, document_version_task.min_delta_t AS document_version_task_min_delta_t, document_version_task.object_planner_id AS document_version_task_object_planner_id, document_version_task.project_participation_id AS document_version_task_project_participation_id, document_version_task.document_version_id AS document_version_task_document_version_id, document_version_task.urgency AS document_version_task_urgency, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id AS review_cycle_node_instance_released_review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min AS review_cycle_node_instance_released_duration_min, review_cycle_node_instance_released.free AS review_cycle_node_instance_released_free, select_cell_connection_task.task_id AS select_cell_connection_task_task_id, select_cell_connection_task.target_description AS select_cell_connection_task_target_description, select_cell_connection_task.review_cycle_node_instance_id AS select_cell_connection_task_review_cycle_node_instance_id, task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, task.localisation_id AS task_localisation_id, task.begin_delay AS task_begin_delay, task.done AS task_done ";
	}

	/**
	 * Full 45-column list in the order of fillPlanUploadCommentJoinFromResultSet, with every table
	 * group present.
	 */
	public static String getPlanUploadCommentJoinSelectClause() {
		return "active_node.id, active_node.review_cycle_comment_type_id, active_node_result.id, attachment.id, attachment.original_name, attachment.is_redlining_delta, attachment.document_version_id, commented_result.id, commented_result.result_date, commented_result.comment, document_list_release.id, document_version.id, object_list_release.id, organisation.id, organisation.name, person.id, person.surName, person.givenName, project_participant.id, realm.id, realm.code, realm.name, review_cycle_node.id, review_cycle_node.name, review_cycle_position_result.id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.document_version_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.signature_id, review_cycle_position_result.digest_calculator_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.review_cycle_node_result_id, review_cycle_position_result.active_object_list_id, review_cycle_position_result.active_document_list_id, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.result_date, review_cycle_position_result.comment, review_cycle_position_result.digest, review_cycle_position_result.filespath, review_cycle_position_result.review_cycle_comment_option_id, review_cycle_position_result.is_authorized, review_cycle_position_result.overriding_project_participant_id, review_cycle_result_option.id, review_cycle_result_option.name ";
	}

	/**
	 * Aliased form of the 45-column list; duplicate source names such as the many id columns
	 * become distinct labels like realm_id and person_id.
	 */
	public static String getPrefixedPlanUploadCommentJoinSelectClause() {
		return "active_node.id AS active_node_id, active_node.review_cycle_comment_type_id AS active_node_review_cycle_comment_type_id, active_node_result.id AS active_node_result_id, attachment.id AS attachment_id, attachment.original_name AS attachment_original_name, attachment.is_redlining_delta AS attachment_is_redlining_delta, attachment.document_version_id AS attachment_document_version_id, commented_result.id AS commented_result_id, commented_result.result_date AS commented_result_result_date, commented_result.comment AS commented_result_comment, document_list_release.id AS document_list_release_id, document_version.id AS document_version_id, object_list_release.id AS object_list_release_id, organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.surName AS person_surName, person.givenName AS person_givenName, project_participant.id AS project_participant_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_position_result.id AS review_cycle_position_result_id, review_cycle_position_result.review_cycle_node_id AS review_cycle_position_result_review_cycle_node_id, review_cycle_position_result.document_version_id AS review_cycle_position_result_document_version_id, review_cycle_position_result.project_participant_id AS review_cycle_position_result_project_participant_id, review_cycle_position_result.realm_id AS review_cycle_position_result_realm_id, review_cycle_position_result.signature_id AS review_cycle_position_result_signature_id, review_cycle_position_result.digest_calculator_id AS review_cycle_position_result_digest_calculator_id, review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, review_cycle_position_result.review_cycle_node_result_id AS review_cycle_position_result_review_cycle_node_result_id, review_cycle_position_result.active_object_list_id AS review_cycle_position_result_active_object_list_id, review_cycle_position_result.active_document_list_id AS review_cycle_position_result_active_document_list_id, review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, review_cycle_position_result.result_date AS review_cycle_position_result_result_date, review_cycle_position_result.comment AS review_cycle_position_result_comment, review_cycle_position_result.digest AS review_cycle_position_result_digest, review_cycle_position_result.filespath AS review_cycle_position_result_filespath, review_cycle_position_result.review_cycle_comment_option_id AS review_cycle_position_result_review_cycle_comment_option_id, review_cycle_position_result.is_authorized AS review_cycle_position_result_is_authorized, review_cycle_position_result.overriding_project_participant_id AS review_cycle_position_result_overriding_project_participant_id, review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.name AS review_cycle_result_option_name ";
	}


	/**
	 * Fills only active_node.id, active_node_result.id, the three release and version ids and
	 * project_participant.id at positions 1, 3, 11, 12, 13 and 19, with NULL everywhere else, so a
	 * query over just those tables still yields the 45-column row the fill method expects. The
	 * string has no trailing space.
	 */
	public static String getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentBaseJoin() {
		return "active_node.id, NULL, active_node_result.id, NULL, NULL, NULL, NULL, NULL, NULL, NULL, document_list_release.id, document_version.id, object_list_release.id, NULL, NULL, NULL, NULL, NULL, project_participant.id, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
	}

	/**
	 * Keeps the 45 positions and supplies active_node at 1 and 2, commented_result id and date at
	 * 8 and 9, and review_cycle_node at 23 and 24; the comment at position 10 stays NULL.
	 */
	public static String getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentNodeJoin() {
		return "active_node.id, active_node.review_cycle_comment_type_id, NULL, NULL, NULL, NULL, NULL, commented_result.id, commented_result.result_date, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, review_cycle_node.id, review_cycle_node.name, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
	}

	/**
	 * Supplies the comment-result view: commented_result 8 to 10, organisation, person and realm
	 * 14 to 22, review_cycle_node.id at 23 with its name NULL at 24, the full position result 25
	 * to 43 and the result option 44 and 45.
	 */
	public static String getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentResultJoin() {
		return "NULL, NULL, NULL, NULL, NULL, NULL, NULL, commented_result.id, commented_result.result_date, commented_result.comment, NULL, NULL, NULL, organisation.id, organisation.name, person.id, person.surName, person.givenName, NULL, realm.id, realm.code, realm.name, review_cycle_node.id, NULL, review_cycle_position_result.id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.document_version_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.signature_id, review_cycle_position_result.digest_calculator_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.review_cycle_node_result_id, review_cycle_position_result.active_object_list_id, review_cycle_position_result.active_document_list_id, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.result_date, review_cycle_position_result.comment, review_cycle_position_result.digest, review_cycle_position_result.filespath, review_cycle_position_result.review_cycle_comment_option_id, review_cycle_position_result.is_authorized, review_cycle_position_result.overriding_project_participant_id, review_cycle_result_option.id, review_cycle_result_option.name";
	}

	/**
	 * Supplies attachment at 4 to 7 and commented_result.id at 8, which ties an attachment row to
	 * its comment; the other 37 positions are NULL.
	 */
	public static String getPlanUploadCommentJoinSelectClauseUsingIPlanUploadCommentAttachmentJoin() {
		return "NULL, NULL, NULL, attachment.id, attachment.original_name, attachment.is_redlining_delta, attachment.document_version_id, commented_result.id, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
	}

	/**
	 * Binds parameters 1 to 3 in the order of the column array given to the constructor.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			SelectCellConnectionTask selectCellConnectionTask) throws SQLException {
		JDBCHelper.setLong(statement, 1, selectCellConnectionTask.getTaskId());
		statement.setString(2, selectCellConnectionTask.getTargetDescription());
		JDBCHelper.setLong(statement, 3, selectCellConnectionTask.getReviewCycleNodeInstanceId());
	}

	/**
	 * Unwraps the DTO's task id and delegates, so a null documentVersionTask throws
	 * NullPointerException.
	 */
	@Override
	public List<SelectCellConnectionTask> getByTask(
			DocumentVersionTask documentVersionTask) {
		return getByTask(documentVersionTask.getTaskId());
	}

	/**
	 * Looks up rows whose task_id equals the given id.
	 */
	@Override
	public List<SelectCellConnectionTask> getByTask(final Long documentVersionTaskId) {
		// SQLValue.INSERT_VALUE stands for the single bound parameter, which the preparer fills at
		// index 1.
		SQLCondition cond=SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// setLong takes a primitive, so the Long is auto-unboxed and a null id throws
				// NullPointerException while the statement is being filled.
				statement.setLong(1, documentVersionTaskId);
			}
		});
	}

	/**
	 * Delegates with the node instance's id; a null argument throws NullPointerException.
	 */
	@Override
	public List<SelectCellConnectionTask> getByReviewCycleNodeInstance(
			ReviewCycleNodeInstance reviewCycleNodeInstance) {
		return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
	}

	/**
	 * Same single-placeholder lookup as getByTask(Long), here on review_cycle_node_instance_id.
	 */
	@Override
	public List<SelectCellConnectionTask> getByReviewCycleNodeInstance(
			final Long reviewCycleNodeInstanceId) {
		SQLCondition cond=SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// Same auto-unboxing as in getByTask: a null id throws NullPointerException here.
				statement.setLong(1, reviewCycleNodeInstanceId);
			}
		});
	}

	/**
	 * Returns rows whose task_id is in the given collection using one IN query.
	 */
	@Override
	public List<SelectCellConnectionTask> getByTasks(
			Collection<Long> documentVersionTaskId) {
		// An empty collection returns a fresh empty list without querying, since an IN list with
		// no values is not valid SQL.
		if (documentVersionTaskId.isEmpty()) {
			return new ArrayList<SelectCellConnectionTask>();
		}
		SQLValue[] foreignEntityValues=new SQLValue[documentVersionTaskId.size()];
		int n=0;
		// Each id is turned into an SQLValue by getSQLValueForId and placed in the IN list. For
		// ids {4, 9} the condition compares task_id with a two-entry list, and duplicate ids only
		// add repeated entries without changing the result.
		for (Iterator<Long> it=documentVersionTaskId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n]=getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond=SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The condition uses no INSERT_VALUE placeholder, so the preparer has nothing to bind and
		// stays empty.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
			}
		});
	}

	/**
	 * Same IN-list lookup as getByTasks, on review_cycle_node_instance_id.
	 */
	@Override
	public List<SelectCellConnectionTask> getByReviewCycleNodeInstances(
			Collection<Long> reviewCycleNodeInstanceId) {
		// An empty input returns an empty list without a query, for the same reason as in
		// getByTasks.
		if (reviewCycleNodeInstanceId.isEmpty()) {
			return new ArrayList<SelectCellConnectionTask>();
		}
		SQLValue[] foreignEntityValues=new SQLValue[reviewCycleNodeInstanceId.size()];
		int n=0;
		for (Iterator<Long> it=reviewCycleNodeInstanceId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n]=getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond=SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No placeholders are used, so the preparer binds nothing.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
			}
		});
	}



}
