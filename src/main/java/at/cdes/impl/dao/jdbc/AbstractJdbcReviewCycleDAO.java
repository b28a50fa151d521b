/*
 * Maps the review_cycle table onto ReviewCycle DTOs through AbstrIdDAO. The constructor names
 * eleven columns, fillPreparedStatementFromDto binds them by position, and
 * fillReviewCycleFromResultSet reads them back in the same order. Every finder reduces to
 * getByColumn, an equality match on one id, or getByColumnIn, an IN list over many ids. The static
 * join helpers come in pairs of a select-clause builder and a row reader, and both walk the same
 * entities in the same order. Each reader passes one AtomicInteger column cursor through its
 * entity readers, and the union builders put NULL columns in place of entities a union part lacks.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.GenerateTaskDeadlinesJoin;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.joinDto.ReviewCycleRealmChainJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.impl.dao.GenReviewCycleDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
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
 * JDBC access to 'ReviewCycle' and the select clauses and readers of the joins that
 * JdbcReviewCycleDAO queries. A join row holds the columns of its entities one after the other,
 * and each entity's columns are read back into its DTO.
 */
public abstract class AbstractJdbcReviewCycleDAO extends AbstrIdDAO<ReviewCycle> implements GenReviewCycleDAO {

	/**
	 * The column order here matches the positions in fillPreparedStatementFromDto; for example,
	 * position 5 binds document_version_invalidation_result_option_id and position 11 binds
	 * is_default_cycle. A column added or moved here needs the same change there and in
	 * fillReviewCycleFromResultSet.
	 */
	public AbstractJdbcReviewCycleDAO() {
		super(ReviewCycle.class, "id", "review_cycle", new String[] { "id", "name", "document_version_number_id", "description",
				"document_version_invalidation_result_option_id", "document_invalidation_result_option_id",
				"empty_node_result_option_id", "document_version_deleted_option_id",
				"document_version_aborted_result_option_id", "is_label_mandatory", "is_default_cycle" });
	}

	/**
	 * Names the same eleven columns, qualified with review_cycle, in the order
	 * fillReviewCycleFromResultSet reads them. The trailing space lets callers append ', ' or the
	 * next keyword without joining two words together.
	 */
	public static String getSelectClauseForDto() {
		return "review_cycle.id, review_cycle.name, review_cycle.document_version_number_id, review_cycle.description, "
				+ "review_cycle.document_version_invalidation_result_option_id, review_cycle.document_invalidation_result_option_id, "
				+ "review_cycle.empty_node_result_option_id, review_cycle.document_version_deleted_option_id, "
				+ "review_cycle.document_version_aborted_result_option_id, review_cycle.is_label_mandatory, review_cycle.is_default_cycle ";
	}

	@Override
	protected ReviewCycle fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// A fresh cursor at 0 makes the first read column 1, so this serves rows whose first
		// eleven columns are the review cycle's own.
		return fillReviewCycleFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Reads the 11 columns after columnIndex and leaves columnIndex on the last one read.
	 */
	public static ReviewCycle fillReviewCycleFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		// Every read pre-increments the cursor. Started at 0, it reads columns 1 to 11 and ends at
		// 11; started at 20, it reads 21 to 31. An entity placed later in a join row therefore
		// needs no offset of its own.
		ReviewCycle dto = new ReviewCycle();
		// Ids and flags go through JDBCHelper, while name and description use getString, which
		// gives null for SQL NULL.
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setName(rs.getString(columnIndex.incrementAndGet()));
		dto.setDocumentVersionNumberId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDescription(rs.getString(columnIndex.incrementAndGet()));
		dto.setDocumentVersionInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDocumentInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setEmptyNodeResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDocumentVersionDeletedOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDocumentVersionAbortedResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setIsLabelMandatory(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		dto.setIsDefaultCycle(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return dto;
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycle dto) throws SQLException {
		// Positions 1 to 11 follow the constructor's column list, with id first. Long ids and
		// Boolean flags go through JDBCHelper, and the two strings go straight through setString.
		JDBCHelper.setLong(statement, 1, dto.getId());
		statement.setString(2, dto.getName());
		JDBCHelper.setLong(statement, 3, dto.getDocumentVersionNumberId());
		statement.setString(4, dto.getDescription());
		JDBCHelper.setLong(statement, 5, dto.getDocumentVersionInvalidationResultOptionId());
		JDBCHelper.setLong(statement, 6, dto.getDocumentInvalidationResultOptionId());
		JDBCHelper.setLong(statement, 7, dto.getEmptyNodeResultOptionId());
		JDBCHelper.setLong(statement, 8, dto.getDocumentVersionDeletedOptionId());
		JDBCHelper.setLong(statement, 9, dto.getDocumentVersionAbortedResultOptionId());
		JDBCHelper.setBoolean(statement, 10, dto.isIsLabelMandatory());
		JDBCHelper.setBoolean(statement, 11, dto.isIsDefaultCycle());
	}

	/**
	 * id is final because the anonymous StatementPreparer reads it later, when the statement is
	 * filled. column is only ever one of the fixed column names passed by the finders below.
	 */
	private List<ReviewCycle> getByColumn(String column, final Long id) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), column), SQLValue.INSERT_VALUE);
		// The condition carries one INSERT_VALUE placeholder, which the preparer fills at position
		// 1.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				JDBCHelper.setLong(statement, 1, id);
			}
		});
	}

	/**
	 * An empty collection returns an empty list at once, since an IN list with no values is not
	 * valid SQL. Each id is bound to its own placeholder.
	 */
	private List<ReviewCycle> getByColumnIn(String column, final Collection<Long> ids) {
		// ids must be non-null, since isEmpty is called on it before anything else.
		if (ids.isEmpty())
			return new ArrayList<ReviewCycle>();
		// There is one INSERT_VALUE per id, so three ids give three placeholders. The array is
		// sized from ids now, but the preparer iterates ids later, so the collection must not
		// change in between.
		SQLValue[] values = new SQLValue[ids.size()];
		Arrays.fill(values, SQLValue.INSERT_VALUE);
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), column), SQLConstruct.commaParenthesis(values));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Binding follows the collection's iteration order from position 1. A duplicate id
				// only repeats a value in the IN list, and a matching row is still returned once.
				int currIndex = 1;
				for (Long id : ids)
					JDBCHelper.setLong(statement, currIndex++, id);
			}
		});
	}

	/**
	 * Each finder comes as a triple: a DTO overload that only unwraps getId(), a Long form that
	 * calls getByColumn, and a Collection form that calls getByColumnIn. A null DTO therefore
	 * fails on getId() before any query runs.
	 */
	@Override
	public List<ReviewCycle> getByDocumentVersionNumber(DocumentNumberVersionPart documentVersion) {
		return getByDocumentVersionNumber(documentVersion.getId());
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionNumber(Long documentVersionId) {
		return getByColumn("document_version_number_id", documentVersionId);
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionNumbers(Collection<Long> documentVersionIds) {
		return getByColumnIn("document_version_number_id", documentVersionIds);
	}

	/**
	 * This triple and the three after it differ from the one above only in the result option
	 * column they match.
	 */
	@Override
	public List<ReviewCycle> getByDocumentVersionInvalidationResultOption(ReviewCycleResultOption resultVersionInvalidated) {
		return getByDocumentVersionInvalidationResultOption(resultVersionInvalidated.getId());
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionInvalidationResultOption(Long resultVersionInvalidatedId) {
		return getByColumn("document_version_invalidation_result_option_id", resultVersionInvalidatedId);
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionInvalidationResultOptions(Collection<Long> resultVersionInvalidatedIds) {
		return getByColumnIn("document_version_invalidation_result_option_id", resultVersionInvalidatedIds);
	}

	@Override
	public List<ReviewCycle> getByDocumentInvalidationResultOption(ReviewCycleResultOption resultDocumentInvalidated) {
		return getByDocumentInvalidationResultOption(resultDocumentInvalidated.getId());
	}

	@Override
	public List<ReviewCycle> getByDocumentInvalidationResultOption(Long resultDocumentInvalidatedId) {
		return getByColumn("document_invalidation_result_option_id", resultDocumentInvalidatedId);
	}

	@Override
	public List<ReviewCycle> getByDocumentInvalidationResultOptions(Collection<Long> resultDocumentInvalidatedIds) {
		return getByColumnIn("document_invalidation_result_option_id", resultDocumentInvalidatedIds);
	}

	@Override
	public List<ReviewCycle> getByEmptyNodeResultOption(ReviewCycleResultOption resultEmptyNode) {
		return getByEmptyNodeResultOption(resultEmptyNode.getId());
	}

	@Override
	public List<ReviewCycle> getByEmptyNodeResultOption(Long resultEmptyNodeId) {
		return getByColumn("empty_node_result_option_id", resultEmptyNodeId);
	}

	@Override
	public List<ReviewCycle> getByEmptyNodeResultOptions(Collection<Long> resultEmptyNodeIds) {
		return getByColumnIn("empty_node_result_option_id", resultEmptyNodeIds);
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionDeletedOption(ReviewCycleResultOption resultVersionDeleted) {
		return getByDocumentVersionDeletedOption(resultVersionDeleted.getId());
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionDeletedOption(Long resultVersionDeletedId) {
		return getByColumn("document_version_deleted_option_id", resultVersionDeletedId);
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionDeletedOptions(Collection<Long> resultVersionDeletedIds) {
		return getByColumnIn("document_version_deleted_option_id", resultVersionDeletedIds);
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionAbortedResultOption(ReviewCycleResultOption resultVersionAborted) {
		return getByDocumentVersionAbortedResultOption(resultVersionAborted.getId());
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionAbortedResultOption(Long resultVersionAbortedId) {
		return getByColumn("document_version_aborted_result_option_id", resultVersionAbortedId);
	}

	@Override
	public List<ReviewCycle> getByDocumentVersionAbortedResultOptions(Collection<Long> resultVersionAbortedIds) {
		return getByColumnIn("document_version_aborted_result_option_id", resultVersionAbortedIds);
	}

	/**
	 * Builds the PlanDeliverReleaseJoin select clause for a union part; the columns of the
	 * entities whose local names are not given are selected as NULL, so every part lines up.
	 */
	protected static String getSelectClauseForPlanDeliverReleaseJoinUnion(String... localNames) {
		// A set makes the checks independent of argument order and of repeated names. A name that
		// matches no check below, such as a misspelling, is ignored and leaves that entity as NULL
		// columns.
		Set<String> localNamesSet = new HashSet<String>(Arrays.asList(localNames));
		String result = "";
		// Each block checks a camel-case local name but selects under a snake-case alias; for
		// example, documentRelease selects the columns of alias document_release. The union part's
		// FROM clause must therefore use those aliases.
		if (localNamesSet.contains("document")) {
			result += AbstractJdbcDocumentDAO.getSelectClauseForDto("document");
		} else {
			result += AbstractJdbcDocumentDAO.getSelectNullClauseForDto();
		}
		// A separator follows every block except the last, so the clause neither starts nor ends
		// with a comma.
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += AbstractJdbcDocumentReleaseDAO.getSelectClauseForDto("document_release");
		} else {
			result += AbstractJdbcDocumentReleaseDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("documentVersionTask")) {
			result += AbstractJdbcDocumentVersionTaskDAO.getSelectClauseForDto("document_version_task");
		} else {
			result += AbstractJdbcDocumentVersionTaskDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += AbstractJdbcProjectDAO.getSelectClauseForDto("project");
		} else {
			result += AbstractJdbcProjectDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("baseTask")) {
			// baseTask selects under the alias task rather than base_task, so the union part must
			// name that table task.
			result += AbstractJdbcBaseTaskDAO.getSelectClauseForDto("task");
		} else {
			result += AbstractJdbcBaseTaskDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		// The eleven entities from cell to nodePositionReleased come from the shared helper at
		// this spot, between baseTask and futureEmail. That is where
		// fillPlanDeliverReleaseJoinFromResultSet reads them.
		result += getSelectClauseForReviewCycleContextJoinUnion(localNamesSet);
		result += ", ";
		// From here to the end, the blocks mirror the readers from setFutureEmail to
		// setReviewCycleNodeResult, one for one.
		if (localNamesSet.contains("futureEmail")) {
			result += JdbcFutureEmailDAO.getSelectClauseForDto("future_email");
		} else {
			result += JdbcFutureEmailDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += AbstractJdbcOrganisationPersonDAO.getSelectClauseForDto("organisation_person");
		} else {
			result += AbstractJdbcOrganisationPersonDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += AbstractJdbcProjectParticipantDAO.getSelectClauseForDto("project_participant");
		} else {
			result += AbstractJdbcProjectParticipantDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += AbstractJdbcProjectParticipationDAO.getSelectClauseForDto("project_participation");
		} else {
			result += AbstractJdbcProjectParticipationDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("documentTask")) {
			result += AbstractJdbcDocumentTaskDAO.getSelectClauseForDto("document_task");
		} else {
			result += AbstractJdbcDocumentTaskDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleEntryTask")) {
			result += AbstractJdbcReviewCycleEntryTaskDAO.getSelectClauseForDto("review_cycle_entry_task");
		} else {
			result += AbstractJdbcReviewCycleEntryTaskDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("emailSnippet")) {
			result += JdbcEmailSnippetDAO.getSelectClauseForDto("email_snippet");
		} else {
			result += JdbcEmailSnippetDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("taskEmailSnippet")) {
			result += JdbcTaskEmailSnippetDAO.getSelectClauseForDto("task_email_snippet");
		} else {
			result += JdbcTaskEmailSnippetDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += AbstractJdbcObjectPlannerReleaseDAO.getSelectClauseForDto("object_planner_release");
		} else {
			result += AbstractJdbcObjectPlannerReleaseDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("positionType")) {
			result += JdbcReviewCyclePositionTypeDAO.getSelectClauseForDto("position_type");
		} else {
			result += JdbcReviewCyclePositionTypeDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("projectHoliday")) {
			result += AbstractJdbcProjectHolidayDAO.getSelectClauseForDto("project_holiday");
		} else {
			result += AbstractJdbcProjectHolidayDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("resultOption")) {
			result += AbstractJdbcReviewCycleResultOptionDAO.getSelectClauseForDto("result_option");
		} else {
			result += AbstractJdbcReviewCycleResultOptionDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellResult")) {
			result += AbstractJdbcReviewCycleCellResultDAO.getSelectClauseForDto("review_cycle_cell_result");
		} else {
			result += AbstractJdbcReviewCycleCellResultDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += AbstractJdbcReviewCycleNodeResultDAO.getSelectClauseForDto("review_cycle_node_result");
		} else {
			result += AbstractJdbcReviewCycleNodeResultDAO.getSelectNullClauseForDto();
		}
		// The clause covers thirty entities in all: five before the shared helper, eleven from it
		// and fourteen after it.
		return result;
	}

	public static PlanDeliverReleaseJoin fillPlanDeliverReleaseJoinFromResultSet(ResultSet rs) throws SQLException {
		// One cursor starting at 0 runs through all thirty readers, and each reads its columns
		// right after the previous one's. A reader out of place shifts every later entity onto the
		// wrong columns.
		AtomicInteger columnIndex = new AtomicInteger(0);
		PlanDeliverReleaseJoin planDeliverReleaseJoin = new PlanDeliverReleaseJoin();
		// Readers also run for entities that a union part selected as NULL, and the join keeps
		// whatever each reader builds from those null columns.
		planDeliverReleaseJoin.setDocument(AbstractJdbcDocumentDAO.fillDocumentFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setDocumentRelease(AbstractJdbcDocumentReleaseDAO.fillDocumentReleaseFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setDocumentVersionTask(AbstractJdbcDocumentVersionTaskDAO.fillDocumentVersionTaskFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setProject(AbstractJdbcProjectDAO.fillProjectFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setBaseTask(AbstractJdbcBaseTaskDAO.fillBaseTaskFromResultSet(rs, columnIndex));
		// The columns after baseTask's belong to the review cycle context, in the helper's order
		// from cell to nodePositionReleased.
		planDeliverReleaseJoin.setCell(AbstractJdbcReviewCycleCellDAO.fillReviewCycleCellFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setCellConnection(AbstractJdbcReviewCycleCellConnectionDAO.fillReviewCycleCellConnectionFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setCellInstance(AbstractJdbcReviewCycleCellInstanceDAO.fillReviewCycleCellInstanceFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setCellInstanceReleased(AbstractJdbcReviewCycleCellInstanceReleasedDAO.fillReviewCycleCellInstanceReleasedFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setDocumentVersion(AbstractJdbcDocumentVersionDAO.fillDocumentVersionFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setInstance(AbstractJdbcReviewCycleInstanceDAO.fillReviewCycleInstanceFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setInstanceReleased(AbstractJdbcReviewCycleInstanceReleasedDAO.fillReviewCycleInstanceReleasedFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setNode(AbstractJdbcReviewCycleNodeDAO.fillReviewCycleNodeFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setNodeInstance(AbstractJdbcReviewCycleNodeInstanceDAO.fillReviewCycleNodeInstanceFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setNodeInstanceReleased(AbstractJdbcReviewCycleNodeInstanceReleasedDAO.fillReviewCycleNodeInstanceReleasedFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setNodePositionReleased(AbstractJdbcReviewCycleNodePositionReleasedDAO.fillReviewCycleNodePositionReleasedFromResultSet(rs, columnIndex));
		// From futureEmail onward, the readers follow the blocks that come after the shared helper
		// in the union builder.
		planDeliverReleaseJoin.setFutureEmail(JdbcFutureEmailDAO.fillFutureEmailFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setOrganisationPerson(AbstractJdbcOrganisationPersonDAO.fillOrganisationPersonFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setProjectParticipant(AbstractJdbcProjectParticipantDAO.fillProjectParticipantFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setProjectParticipation(AbstractJdbcProjectParticipationDAO.fillProjectParticipationFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setDocumentTask(AbstractJdbcDocumentTaskDAO.fillDocumentTaskFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setReviewCycleEntryTask(AbstractJdbcReviewCycleEntryTaskDAO.fillReviewCycleEntryTaskFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setEmailSnippet(JdbcEmailSnippetDAO.fillEmailSnippetFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setTaskEmailSnippet(JdbcTaskEmailSnippetDAO.fillTaskEmailSnippetFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setObjectPlannerRelease(AbstractJdbcObjectPlannerReleaseDAO.fillObjectPlannerReleaseFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setPositionType(JdbcReviewCyclePositionTypeDAO.fillReviewCyclePositionTypeFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setProjectHoliday(AbstractJdbcProjectHolidayDAO.fillProjectHolidayFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setResultOption(AbstractJdbcReviewCycleResultOptionDAO.fillReviewCycleResultOptionFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setReviewCycleCellResult(AbstractJdbcReviewCycleCellResultDAO.fillReviewCycleCellResultFromResultSet(rs, columnIndex));
		planDeliverReleaseJoin.setReviewCycleNodeResult(AbstractJdbcReviewCycleNodeResultDAO.fillReviewCycleNodeResultFromResultSet(rs, columnIndex));
		return planDeliverReleaseJoin;
	}

	/**
	 * Must match the columns read by fillPlanDeliverReleaseJoinFromResultSet.
	 */
	public static int getNumberOfPlanDeliverReleaseJoinAttributes() {
		// This is a fixed literal, not summed from the entity readers, so it must be changed by
		// hand whenever any of the thirty entities gains or loses a column.
		return 312;
	}

	/**
	 * Builds the GenerateTaskDeadlinesJoin select clause for a union part, like
	 * getSelectClauseForPlanDeliverReleaseJoinUnion.
	 */
	protected static String getSelectClauseForGenerateTaskDeadlinesJoinUnion(String... localNames) {
		Set<String> localNamesSet = new HashSet<String>(Arrays.asList(localNames));
		String result = "";
		// The shared context comes first here, so cell's columns start at column 1 rather than
		// after baseTask as in the PlanDeliverRelease clause.
		result += getSelectClauseForReviewCycleContextJoinUnion(localNamesSet);
		result += ", ";
		// The three entities after the context use the same local names and aliases as in the
		// PlanDeliverRelease builder: project_holiday, project_participation and result_option.
		if (localNamesSet.contains("projectHoliday")) {
			result += AbstractJdbcProjectHolidayDAO.getSelectClauseForDto("project_holiday");
		} else {
			result += AbstractJdbcProjectHolidayDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += AbstractJdbcProjectParticipationDAO.getSelectClauseForDto("project_participation");
		} else {
			result += AbstractJdbcProjectParticipationDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("resultOption")) {
			result += AbstractJdbcReviewCycleResultOptionDAO.getSelectClauseForDto("result_option");
		} else {
			result += AbstractJdbcReviewCycleResultOptionDAO.getSelectNullClauseForDto();
		}
		return result;
	}

	/**
	 * The review cycle entities both union joins share, from cell to nodePositionReleased.
	 */
	private static String getSelectClauseForReviewCycleContextJoinUnion(Set<String> localNamesSet) {
		// Returns eleven blocks joined by ', ' with no separator at either end, so each caller
		// places its own separators around the result, as both union builders do.
		String result = "";
		// The short local names cell, node and instance are also their SQL aliases, so the union
		// parts must alias those tables by exactly these names.
		if (localNamesSet.contains("cell")) {
			result += AbstractJdbcReviewCycleCellDAO.getSelectClauseForDto("cell");
		} else {
			result += AbstractJdbcReviewCycleCellDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("cellConnection")) {
			result += AbstractJdbcReviewCycleCellConnectionDAO.getSelectClauseForDto("cell_connection");
		} else {
			result += AbstractJdbcReviewCycleCellConnectionDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("cellInstance")) {
			result += AbstractJdbcReviewCycleCellInstanceDAO.getSelectClauseForDto("cell_instance");
		} else {
			result += AbstractJdbcReviewCycleCellInstanceDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("cellInstanceReleased")) {
			result += AbstractJdbcReviewCycleCellInstanceReleasedDAO.getSelectClauseForDto("cell_instance_released");
		} else {
			result += AbstractJdbcReviewCycleCellInstanceReleasedDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		// documentVersion belongs to this shared group, between cellInstanceReleased and instance,
		// and both join readers read it at that position.
		if (localNamesSet.contains("documentVersion")) {
			result += AbstractJdbcDocumentVersionDAO.getSelectClauseForDto("document_version");
		} else {
			result += AbstractJdbcDocumentVersionDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("instance")) {
			result += AbstractJdbcReviewCycleInstanceDAO.getSelectClauseForDto("instance");
		} else {
			result += AbstractJdbcReviewCycleInstanceDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("instanceReleased")) {
			result += AbstractJdbcReviewCycleInstanceReleasedDAO.getSelectClauseForDto("instance_released");
		} else {
			result += AbstractJdbcReviewCycleInstanceReleasedDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("node")) {
			result += AbstractJdbcReviewCycleNodeDAO.getSelectClauseForDto("node");
		} else {
			result += AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("nodeInstance")) {
			result += AbstractJdbcReviewCycleNodeInstanceDAO.getSelectClauseForDto("node_instance");
		} else {
			result += AbstractJdbcReviewCycleNodeInstanceDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("nodeInstanceReleased")) {
			result += AbstractJdbcReviewCycleNodeInstanceReleasedDAO.getSelectClauseForDto("node_instance_released");
		} else {
			result += AbstractJdbcReviewCycleNodeInstanceReleasedDAO.getSelectNullClauseForDto();
		}
		result += ", ";
		if (localNamesSet.contains("nodePositionReleased")) {
			result += AbstractJdbcReviewCycleNodePositionReleasedDAO.getSelectClauseForDto("node_position_released");
		} else {
			result += AbstractJdbcReviewCycleNodePositionReleasedDAO.getSelectNullClauseForDto();
		}
		return result;
	}

	public static GenerateTaskDeadlinesJoin fillGenerateTaskDeadlinesJoinFromResultSet(ResultSet rs) throws SQLException {
		// The cursor starts at 0, so cell begins at column 1, matching the context-first order of
		// getSelectClauseForGenerateTaskDeadlinesJoinUnion. The eleven context readers run first,
		// then projectHoliday, projectParticipation and resultOption.
		AtomicInteger columnIndex = new AtomicInteger(0);
		GenerateTaskDeadlinesJoin generateTaskDeadlinesJoin = new GenerateTaskDeadlinesJoin();
		generateTaskDeadlinesJoin.setCell(AbstractJdbcReviewCycleCellDAO.fillReviewCycleCellFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setCellConnection(AbstractJdbcReviewCycleCellConnectionDAO.fillReviewCycleCellConnectionFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setCellInstance(AbstractJdbcReviewCycleCellInstanceDAO.fillReviewCycleCellInstanceFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setCellInstanceReleased(AbstractJdbcReviewCycleCellInstanceReleasedDAO.fillReviewCycleCellInstanceReleasedFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setDocumentVersion(AbstractJdbcDocumentVersionDAO.fillDocumentVersionFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setInstance(AbstractJdbcReviewCycleInstanceDAO.fillReviewCycleInstanceFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setInstanceReleased(AbstractJdbcReviewCycleInstanceReleasedDAO.fillReviewCycleInstanceReleasedFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setNode(AbstractJdbcReviewCycleNodeDAO.fillReviewCycleNodeFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setNodeInstance(AbstractJdbcReviewCycleNodeInstanceDAO.fillReviewCycleNodeInstanceFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setNodeInstanceReleased(AbstractJdbcReviewCycleNodeInstanceReleasedDAO.fillReviewCycleNodeInstanceReleasedFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setNodePositionReleased(AbstractJdbcReviewCycleNodePositionReleasedDAO.fillReviewCycleNodePositionReleasedFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setProjectHoliday(AbstractJdbcProjectHolidayDAO.fillProjectHolidayFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setProjectParticipation(AbstractJdbcProjectParticipationDAO.fillProjectParticipationFromResultSet(rs, columnIndex));
		generateTaskDeadlinesJoin.setResultOption(AbstractJdbcReviewCycleResultOptionDAO.fillReviewCycleResultOptionFromResultSet(rs, columnIndex));
		return generateTaskDeadlinesJoin;
	}

	/**
	 * Must match the columns read by fillGenerateTaskDeadlinesJoinFromResultSet.
	 */
	public static int getNumberOfGenerateTaskDeadlinesJoinAttributes() {
		// This count is separate from the PlanDeliverRelease count. A column change in any context
		// entity changes both counts.
		return 155;
	}

	/**
	 * This is not a union clause, so all three entities are always selected. The review cycle
	 * comes first, then the cell under alias review_cycle_cell and the node under
	 * review_cycle_node, so the query must join all three aliases.
	 */
	public static String getReviewCycleSelectJoinSelectClause() {
		return getSelectClauseForDto()
				+ ", " + AbstractJdbcReviewCycleCellDAO.getSelectClauseForDto("review_cycle_cell")
				+ ", " + AbstractJdbcReviewCycleNodeDAO.getSelectClauseForDto("review_cycle_node");
	}

	public static ReviewCycleSelectJoin fillReviewCycleSelectJoinFromResultSet(ResultSet rs) throws SQLException {
		// The review cycle reads columns 1 to 11, the cell reader starts at 12, and the node
		// reader starts right after the cell's last column.
		AtomicInteger columnIndex = new AtomicInteger(0);
		ReviewCycleSelectJoin reviewCycleSelectJoin = new ReviewCycleSelectJoin();
		reviewCycleSelectJoin.setReviewCycle(fillReviewCycleFromResultSet(rs, columnIndex));
		reviewCycleSelectJoin.setReviewCycleCell(AbstractJdbcReviewCycleCellDAO.fillReviewCycleCellFromResultSet(rs, columnIndex));
		reviewCycleSelectJoin.setReviewCycleNode(AbstractJdbcReviewCycleNodeDAO.fillReviewCycleNodeFromResultSet(rs, columnIndex));
		return reviewCycleSelectJoin;
	}

	public static String getReviewCycleTreeJoinSelectClause() {
		// Reuses the select join clause as a prefix, so this row starts with the same three
		// entities and then adds position type, end node and cell connection.
		return getReviewCycleSelectJoinSelectClause()
				+ ", " + JdbcReviewCyclePositionTypeDAO.getSelectClauseForDto("review_cycle_position_type")
				+ ", " + AbstractJdbcReviewCycleNodeDAO.getSelectClauseForDto("end_node")
				+ ", " + AbstractJdbcReviewCycleCellConnectionDAO.getSelectClauseForDto("review_cycle_cell_connection");
	}

	public static ReviewCycleTreeJoin fillReviewCycleTreeJoinFromResultSet(ResultSet rs) throws SQLException {
		AtomicInteger columnIndex = new AtomicInteger(0);
		ReviewCycleTreeJoin reviewCycleTreeJoin = new ReviewCycleTreeJoin();
		// The first three readers repeat those of fillReviewCycleSelectJoinFromResultSet on the
		// same columns, because the clause shares that prefix.
		reviewCycleTreeJoin.setReviewCycle(fillReviewCycleFromResultSet(rs, columnIndex));
		reviewCycleTreeJoin.setReviewCycleCell(AbstractJdbcReviewCycleCellDAO.fillReviewCycleCellFromResultSet(rs, columnIndex));
		reviewCycleTreeJoin.setReviewCycleNode(AbstractJdbcReviewCycleNodeDAO.fillReviewCycleNodeFromResultSet(rs, columnIndex));
		reviewCycleTreeJoin.setReviewCyclePositionType(JdbcReviewCyclePositionTypeDAO.fillReviewCyclePositionTypeFromResultSet(rs, columnIndex));
		// The node reader runs a second time here, for the end_node columns that follow the
		// position type's columns in the clause.
		reviewCycleTreeJoin.setEndNode(AbstractJdbcReviewCycleNodeDAO.fillReviewCycleNodeFromResultSet(rs, columnIndex));
		reviewCycleTreeJoin.setReviewCycleCellConnection(AbstractJdbcReviewCycleCellConnectionDAO.fillReviewCycleCellConnectionFromResultSet(rs, columnIndex));
		return reviewCycleTreeJoin;
	}

	public static String getReviewCycleRealmChainJoinSelectClause() {
		// This clause is also built on the select join prefix. Seven entities follow it, from
		// network_review_cycle to sub_project, in the order the reader below uses.
		return getReviewCycleSelectJoinSelectClause()
				+ ", " + JdbcNetworkReviewCycleDAO.getSelectClauseForDto("network_review_cycle")
				+ ", " + AbstractJdbcRealmDAO.getSelectClauseForDto("realm")
				+ ", " + AbstractJdbcNetworkDAO.getSelectClauseForDto("network")
				+ ", " + AbstractJdbcObjectPlannerReleaseDAO.getSelectClauseForDto("object_planner_release")
				+ ", " + AbstractJdbcObjectReleaseDAO.getSelectClauseForDto("object_release")
				+ ", " + AbstractJdbcProjectDAO.getSelectClauseForDto("project")
				+ ", " + AbstractJdbcSubProjectDAO.getSelectClauseForDto("sub_project");
	}

	public static ReviewCycleRealmChainJoin fillReviewCycleRealmChainJoinFromResultSet(ResultSet rs) throws SQLException {
		// There are ten readers in all, and the first three match
		// fillReviewCycleSelectJoinFromResultSet. A change to getReviewCycleSelectJoinSelectClause
		// therefore shifts the columns of all three readers built on it.
		AtomicInteger columnIndex = new AtomicInteger(0);
		ReviewCycleRealmChainJoin reviewCycleRealmChainJoin = new ReviewCycleRealmChainJoin();
		reviewCycleRealmChainJoin.setReviewCycle(fillReviewCycleFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setReviewCycleCell(AbstractJdbcReviewCycleCellDAO.fillReviewCycleCellFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setReviewCycleNode(AbstractJdbcReviewCycleNodeDAO.fillReviewCycleNodeFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setNetworkReviewCycle(JdbcNetworkReviewCycleDAO.fillNetworkReviewCycleFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setRealm(AbstractJdbcRealmDAO.fillRealmFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setNetwork(AbstractJdbcNetworkDAO.fillNetworkFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setObjectPlannerRelease(AbstractJdbcObjectPlannerReleaseDAO.fillObjectPlannerReleaseFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setObjectRelease(AbstractJdbcObjectReleaseDAO.fillObjectReleaseFromResultSet(rs, columnIndex));
		reviewCycleRealmChainJoin.setProject(AbstractJdbcProjectDAO.fillProjectFromResultSet(rs, columnIndex));
		// sub_project is the last block of the clause, so its reader ends on the row's last
		// column.
		reviewCycleRealmChainJoin.setSubProject(AbstractJdbcSubProjectDAO.fillSubProjectFromResultSet(rs, columnIndex));
		return reviewCycleRealmChainJoin;
	}
}
