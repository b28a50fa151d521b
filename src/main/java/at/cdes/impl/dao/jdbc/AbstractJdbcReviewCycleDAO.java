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
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * JDBC access to 'ReviewCycle' and the column lists and readers of the joins that
 * JdbcReviewCycleDAO queries. A join row is a fixed sequence of entity slots; each slot selects
 * the columns of one entity under its SQL alias (or as many NULLs when a union part leaves it
 * out) and is read back into a DTO that is handed to the join's setter of the same name.
 */
public abstract class AbstractJdbcReviewCycleDAO extends AbstrIdDAO<ReviewCycle> implements GenReviewCycleDAO {

	private static final String[] COLUMNS = { "id", "name", "document_version_number_id", "description",
			"document_version_invalidation_result_option_id", "document_invalidation_result_option_id",
			"empty_node_result_option_id", "document_version_deleted_option_id",
			"document_version_aborted_result_option_id", "is_label_mandatory", "is_default_cycle" };

	public AbstractJdbcReviewCycleDAO() {
		super(ReviewCycle.class, "id", "review_cycle", COLUMNS);
	}

	// ##########################
	// ReviewCycle
	// ##########################

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle");
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		StringBuilder sb = new StringBuilder();
		for (String column : COLUMNS)
			sb.append(sb.length() == 0 ? "" : ",").append(entityLocalName).append('.').append(column);
		return sb.append(' ').toString();
	}

	public static String getSelectNullClauseForDto() {
		return String.join(",", java.util.Collections.nCopies(COLUMNS.length, "NULL")) + " ";
	}

	public static ReviewCycle fillReviewCycleFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycle dto = new ReviewCycle();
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
	protected ReviewCycle fillDtoFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleFromResultSet(rs, new AtomicInteger(0));
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycle dto) throws SQLException {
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

	private List<ReviewCycle> getByColumn(String column, Long id) {
		return getListWithCondition(SQLCondition.eq(SQLValue.tableColumn(getTableName(), column), SQLValue.INSERT_VALUE),
				statement -> JDBCHelper.setLong(statement, 1, id));
	}

	private List<ReviewCycle> getByColumnIn(String column, Collection<Long> ids) {
		if (ids.isEmpty())
			return new ArrayList<ReviewCycle>();
		SQLValue[] values = new SQLValue[ids.size()];
		int n = 0;
		for (Long id : ids)
			values[n++] = getSQLValueForId(id);
		return getListWithCondition(SQLCondition.in(SQLValue.tableColumn(getTableName(), column), SQLConstruct.commaParenthesis(values)),
				statement -> { });
	}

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

	// ##########################
	// Join slots
	// ##########################

	private interface Filler<T> {
		T fill(ResultSet rs, AtomicInteger columnIndex) throws SQLException;
	}

	private static final class Slot<J, T> {
		private final String localName;
		private final String alias;
		private final Function<String, String> selectClause;
		private final String nullClause;
		private final Filler<T> filler;
		private final BiConsumer<J, T> setter;

		private Slot(String localName, String alias, Function<String, String> selectClause, String nullClause, Filler<T> filler,
				BiConsumer<J, T> setter) {
			this.localName = localName;
			this.alias = alias;
			this.selectClause = selectClause;
			this.nullClause = nullClause;
			this.filler = filler;
			this.setter = setter;
		}

		private void fill(J join, ResultSet rs, AtomicInteger columnIndex) throws SQLException {
			setter.accept(join, filler.fill(rs, columnIndex));
		}

		private int getNumberOfAttributes() {
			return nullClause.split(",").length;
		}
	}

	private static <J, T> Slot<J, T> slot(String localName, String alias, Function<String, String> selectClause, String nullClause,
			Filler<T> filler, BiConsumer<J, T> setter) {
		return new Slot<J, T>(localName, alias, selectClause, nullClause.trim(), filler, setter);
	}

	/**
	 * Columns of every slot in slot order: the entity's columns for the named slots, NULLs for the
	 * others, so that all parts of a UNION line up.
	 */
	private static <J> String getUnionSelectClause(List<Slot<J, ?>> slots, String... localNames) {
		Set<String> names = new HashSet<String>(Arrays.asList(localNames));
		StringBuilder sb = new StringBuilder();
		for (Slot<J, ?> slot : slots) {
			sb.append(sb.length() == 0 ? "" : ", ");
			sb.append(names.contains(slot.localName) ? slot.selectClause.apply(slot.alias).trim() : slot.nullClause);
		}
		return sb.append(' ').toString();
	}

	private static <J> String getSelectClause(List<Slot<J, ?>> slots) {
		StringBuilder sb = new StringBuilder();
		for (Slot<J, ?> slot : slots)
			sb.append(sb.length() == 0 ? "" : ", ").append(slot.selectClause.apply(slot.alias).trim());
		return sb.append(' ').toString();
	}

	private static <J> J fillJoin(List<Slot<J, ?>> slots, Supplier<J> constructor, ResultSet rs) throws SQLException {
		J join = constructor.get();
		AtomicInteger columnIndex = new AtomicInteger(0);
		for (Slot<J, ?> slot : slots)
			slot.fill(join, rs, columnIndex);
		return join;
	}

	private static <J> int getNumberOfAttributes(List<Slot<J, ?>> slots) {
		int n = 0;
		for (Slot<J, ?> slot : slots)
			n += slot.getNumberOfAttributes();
		return n;
	}

	private static final List<Slot<PlanDeliverReleaseJoin, ?>> PLAN_DELIVER_RELEASE_SLOTS = Arrays.<Slot<PlanDeliverReleaseJoin, ?>>asList(
			slot("document", "document", AbstractJdbcDocumentDAO::getSelectClauseForDto, AbstractJdbcDocumentDAO.getSelectNullClauseForDto(), AbstractJdbcDocumentDAO::fillDocumentFromResultSet, PlanDeliverReleaseJoin::setDocument),
			slot("documentRelease", "document_release", AbstractJdbcDocumentReleaseDAO::getSelectClauseForDto, AbstractJdbcDocumentReleaseDAO.getSelectNullClauseForDto(), AbstractJdbcDocumentReleaseDAO::fillDocumentReleaseFromResultSet, PlanDeliverReleaseJoin::setDocumentRelease),
			slot("documentVersionTask", "document_version_task", AbstractJdbcDocumentVersionTaskDAO::getSelectClauseForDto, AbstractJdbcDocumentVersionTaskDAO.getSelectNullClauseForDto(), AbstractJdbcDocumentVersionTaskDAO::fillDocumentVersionTaskFromResultSet, PlanDeliverReleaseJoin::setDocumentVersionTask),
			slot("project", "project", AbstractJdbcProjectDAO::getSelectClauseForDto, AbstractJdbcProjectDAO.getSelectNullClauseForDto(), AbstractJdbcProjectDAO::fillProjectFromResultSet, PlanDeliverReleaseJoin::setProject),
			slot("baseTask", "task", AbstractJdbcBaseTaskDAO::getSelectClauseForDto, AbstractJdbcBaseTaskDAO.getSelectNullClauseForDto(), AbstractJdbcBaseTaskDAO::fillBaseTaskFromResultSet, PlanDeliverReleaseJoin::setBaseTask),
			slot("cell", "cell", AbstractJdbcReviewCycleCellDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellDAO::fillReviewCycleCellFromResultSet, PlanDeliverReleaseJoin::setCell),
			slot("cellConnection", "cell_connection", AbstractJdbcReviewCycleCellConnectionDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellConnectionDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellConnectionDAO::fillReviewCycleCellConnectionFromResultSet, PlanDeliverReleaseJoin::setCellConnection),
			slot("cellInstance", "cell_instance", AbstractJdbcReviewCycleCellInstanceDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellInstanceDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellInstanceDAO::fillReviewCycleCellInstanceFromResultSet, PlanDeliverReleaseJoin::setCellInstance),
			slot("cellInstanceReleased", "cell_instance_released", AbstractJdbcReviewCycleCellInstanceReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellInstanceReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellInstanceReleasedDAO::fillReviewCycleCellInstanceReleasedFromResultSet, PlanDeliverReleaseJoin::setCellInstanceReleased),
			slot("documentVersion", "document_version", AbstractJdbcDocumentVersionDAO::getSelectClauseForDto, AbstractJdbcDocumentVersionDAO.getSelectNullClauseForDto(), AbstractJdbcDocumentVersionDAO::fillDocumentVersionFromResultSet, PlanDeliverReleaseJoin::setDocumentVersion),
			slot("instance", "instance", AbstractJdbcReviewCycleInstanceDAO::getSelectClauseForDto, AbstractJdbcReviewCycleInstanceDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleInstanceDAO::fillReviewCycleInstanceFromResultSet, PlanDeliverReleaseJoin::setInstance),
			slot("instanceReleased", "instance_released", AbstractJdbcReviewCycleInstanceReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleInstanceReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleInstanceReleasedDAO::fillReviewCycleInstanceReleasedFromResultSet, PlanDeliverReleaseJoin::setInstanceReleased),
			slot("node", "node", AbstractJdbcReviewCycleNodeDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeDAO::fillReviewCycleNodeFromResultSet, PlanDeliverReleaseJoin::setNode),
			slot("nodeInstance", "node_instance", AbstractJdbcReviewCycleNodeInstanceDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeInstanceDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeInstanceDAO::fillReviewCycleNodeInstanceFromResultSet, PlanDeliverReleaseJoin::setNodeInstance),
			slot("nodeInstanceReleased", "node_instance_released", AbstractJdbcReviewCycleNodeInstanceReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeInstanceReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeInstanceReleasedDAO::fillReviewCycleNodeInstanceReleasedFromResultSet, PlanDeliverReleaseJoin::setNodeInstanceReleased),
			slot("nodePositionReleased", "node_position_released", AbstractJdbcReviewCycleNodePositionReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodePositionReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodePositionReleasedDAO::fillReviewCycleNodePositionReleasedFromResultSet, PlanDeliverReleaseJoin::setNodePositionReleased),
			slot("futureEmail", "future_email", JdbcFutureEmailDAO::getSelectClauseForDto, JdbcFutureEmailDAO.getSelectNullClauseForDto(), JdbcFutureEmailDAO::fillFutureEmailFromResultSet, PlanDeliverReleaseJoin::setFutureEmail),
			slot("organisationPerson", "organisation_person", AbstractJdbcOrganisationPersonDAO::getSelectClauseForDto, AbstractJdbcOrganisationPersonDAO.getSelectNullClauseForDto(), AbstractJdbcOrganisationPersonDAO::fillOrganisationPersonFromResultSet, PlanDeliverReleaseJoin::setOrganisationPerson),
			slot("projectParticipant", "project_participant", AbstractJdbcProjectParticipantDAO::getSelectClauseForDto, AbstractJdbcProjectParticipantDAO.getSelectNullClauseForDto(), AbstractJdbcProjectParticipantDAO::fillProjectParticipantFromResultSet, PlanDeliverReleaseJoin::setProjectParticipant),
			slot("projectParticipation", "project_participation", AbstractJdbcProjectParticipationDAO::getSelectClauseForDto, AbstractJdbcProjectParticipationDAO.getSelectNullClauseForDto(), AbstractJdbcProjectParticipationDAO::fillProjectParticipationFromResultSet, PlanDeliverReleaseJoin::setProjectParticipation),
			slot("documentTask", "document_task", AbstractJdbcDocumentTaskDAO::getSelectClauseForDto, AbstractJdbcDocumentTaskDAO.getSelectNullClauseForDto(), AbstractJdbcDocumentTaskDAO::fillDocumentTaskFromResultSet, PlanDeliverReleaseJoin::setDocumentTask),
			slot("reviewCycleEntryTask", "review_cycle_entry_task", AbstractJdbcReviewCycleEntryTaskDAO::getSelectClauseForDto, AbstractJdbcReviewCycleEntryTaskDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleEntryTaskDAO::fillReviewCycleEntryTaskFromResultSet, PlanDeliverReleaseJoin::setReviewCycleEntryTask),
			slot("emailSnippet", "email_snippet", JdbcEmailSnippetDAO::getSelectClauseForDto, JdbcEmailSnippetDAO.getSelectNullClauseForDto(), JdbcEmailSnippetDAO::fillEmailSnippetFromResultSet, PlanDeliverReleaseJoin::setEmailSnippet),
			slot("taskEmailSnippet", "task_email_snippet", JdbcTaskEmailSnippetDAO::getSelectClauseForDto, JdbcTaskEmailSnippetDAO.getSelectNullClauseForDto(), JdbcTaskEmailSnippetDAO::fillTaskEmailSnippetFromResultSet, PlanDeliverReleaseJoin::setTaskEmailSnippet),
			slot("objectPlannerRelease", "object_planner_release", AbstractJdbcObjectPlannerReleaseDAO::getSelectClauseForDto, AbstractJdbcObjectPlannerReleaseDAO.getSelectNullClauseForDto(), AbstractJdbcObjectPlannerReleaseDAO::fillObjectPlannerReleaseFromResultSet, PlanDeliverReleaseJoin::setObjectPlannerRelease),
			slot("positionType", "position_type", JdbcReviewCyclePositionTypeDAO::getSelectClauseForDto, JdbcReviewCyclePositionTypeDAO.getSelectNullClauseForDto(), JdbcReviewCyclePositionTypeDAO::fillReviewCyclePositionTypeFromResultSet, PlanDeliverReleaseJoin::setPositionType),
			slot("projectHoliday", "project_holiday", AbstractJdbcProjectHolidayDAO::getSelectClauseForDto, AbstractJdbcProjectHolidayDAO.getSelectNullClauseForDto(), AbstractJdbcProjectHolidayDAO::fillProjectHolidayFromResultSet, PlanDeliverReleaseJoin::setProjectHoliday),
			slot("resultOption", "result_option", AbstractJdbcReviewCycleResultOptionDAO::getSelectClauseForDto, AbstractJdbcReviewCycleResultOptionDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleResultOptionDAO::fillReviewCycleResultOptionFromResultSet, PlanDeliverReleaseJoin::setResultOption),
			slot("reviewCycleCellResult", "review_cycle_cell_result", AbstractJdbcReviewCycleCellResultDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellResultDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellResultDAO::fillReviewCycleCellResultFromResultSet, PlanDeliverReleaseJoin::setReviewCycleCellResult),
			slot("reviewCycleNodeResult", "review_cycle_node_result", AbstractJdbcReviewCycleNodeResultDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeResultDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeResultDAO::fillReviewCycleNodeResultFromResultSet, PlanDeliverReleaseJoin::setReviewCycleNodeResult));

	private static final List<Slot<GenerateTaskDeadlinesJoin, ?>> GENERATE_TASK_DEADLINES_SLOTS = Arrays.<Slot<GenerateTaskDeadlinesJoin, ?>>asList(
			slot("cell", "cell", AbstractJdbcReviewCycleCellDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellDAO::fillReviewCycleCellFromResultSet, GenerateTaskDeadlinesJoin::setCell),
			slot("cellConnection", "cell_connection", AbstractJdbcReviewCycleCellConnectionDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellConnectionDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellConnectionDAO::fillReviewCycleCellConnectionFromResultSet, GenerateTaskDeadlinesJoin::setCellConnection),
			slot("cellInstance", "cell_instance", AbstractJdbcReviewCycleCellInstanceDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellInstanceDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellInstanceDAO::fillReviewCycleCellInstanceFromResultSet, GenerateTaskDeadlinesJoin::setCellInstance),
			slot("cellInstanceReleased", "cell_instance_released", AbstractJdbcReviewCycleCellInstanceReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellInstanceReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellInstanceReleasedDAO::fillReviewCycleCellInstanceReleasedFromResultSet, GenerateTaskDeadlinesJoin::setCellInstanceReleased),
			slot("documentVersion", "document_version", AbstractJdbcDocumentVersionDAO::getSelectClauseForDto, AbstractJdbcDocumentVersionDAO.getSelectNullClauseForDto(), AbstractJdbcDocumentVersionDAO::fillDocumentVersionFromResultSet, GenerateTaskDeadlinesJoin::setDocumentVersion),
			slot("instance", "instance", AbstractJdbcReviewCycleInstanceDAO::getSelectClauseForDto, AbstractJdbcReviewCycleInstanceDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleInstanceDAO::fillReviewCycleInstanceFromResultSet, GenerateTaskDeadlinesJoin::setInstance),
			slot("instanceReleased", "instance_released", AbstractJdbcReviewCycleInstanceReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleInstanceReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleInstanceReleasedDAO::fillReviewCycleInstanceReleasedFromResultSet, GenerateTaskDeadlinesJoin::setInstanceReleased),
			slot("node", "node", AbstractJdbcReviewCycleNodeDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeDAO::fillReviewCycleNodeFromResultSet, GenerateTaskDeadlinesJoin::setNode),
			slot("nodeInstance", "node_instance", AbstractJdbcReviewCycleNodeInstanceDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeInstanceDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeInstanceDAO::fillReviewCycleNodeInstanceFromResultSet, GenerateTaskDeadlinesJoin::setNodeInstance),
			slot("nodeInstanceReleased", "node_instance_released", AbstractJdbcReviewCycleNodeInstanceReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeInstanceReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeInstanceReleasedDAO::fillReviewCycleNodeInstanceReleasedFromResultSet, GenerateTaskDeadlinesJoin::setNodeInstanceReleased),
			slot("nodePositionReleased", "node_position_released", AbstractJdbcReviewCycleNodePositionReleasedDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodePositionReleasedDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodePositionReleasedDAO::fillReviewCycleNodePositionReleasedFromResultSet, GenerateTaskDeadlinesJoin::setNodePositionReleased),
			slot("projectHoliday", "project_holiday", AbstractJdbcProjectHolidayDAO::getSelectClauseForDto, AbstractJdbcProjectHolidayDAO.getSelectNullClauseForDto(), AbstractJdbcProjectHolidayDAO::fillProjectHolidayFromResultSet, GenerateTaskDeadlinesJoin::setProjectHoliday),
			slot("projectParticipation", "project_participation", AbstractJdbcProjectParticipationDAO::getSelectClauseForDto, AbstractJdbcProjectParticipationDAO.getSelectNullClauseForDto(), AbstractJdbcProjectParticipationDAO::fillProjectParticipationFromResultSet, GenerateTaskDeadlinesJoin::setProjectParticipation),
			slot("resultOption", "result_option", AbstractJdbcReviewCycleResultOptionDAO::getSelectClauseForDto, AbstractJdbcReviewCycleResultOptionDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleResultOptionDAO::fillReviewCycleResultOptionFromResultSet, GenerateTaskDeadlinesJoin::setResultOption));

	private static final List<Slot<ReviewCycleSelectJoin, ?>> REVIEW_CYCLE_SELECT_SLOTS = Arrays.<Slot<ReviewCycleSelectJoin, ?>>asList(
			slot("reviewCycle", "review_cycle", AbstractJdbcReviewCycleDAO::getSelectClauseForDto, getSelectNullClauseForDto(), AbstractJdbcReviewCycleDAO::fillReviewCycleFromResultSet, ReviewCycleSelectJoin::setReviewCycle),
			slot("reviewCycleCell", "review_cycle_cell", AbstractJdbcReviewCycleCellDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellDAO::fillReviewCycleCellFromResultSet, ReviewCycleSelectJoin::setReviewCycleCell),
			slot("reviewCycleNode", "review_cycle_node", AbstractJdbcReviewCycleNodeDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeDAO::fillReviewCycleNodeFromResultSet, ReviewCycleSelectJoin::setReviewCycleNode));

	private static final List<Slot<ReviewCycleTreeJoin, ?>> REVIEW_CYCLE_TREE_SLOTS = Arrays.<Slot<ReviewCycleTreeJoin, ?>>asList(
			slot("reviewCycle", "review_cycle", AbstractJdbcReviewCycleDAO::getSelectClauseForDto, getSelectNullClauseForDto(), AbstractJdbcReviewCycleDAO::fillReviewCycleFromResultSet, ReviewCycleTreeJoin::setReviewCycle),
			slot("reviewCycleCell", "review_cycle_cell", AbstractJdbcReviewCycleCellDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellDAO::fillReviewCycleCellFromResultSet, ReviewCycleTreeJoin::setReviewCycleCell),
			slot("reviewCycleNode", "review_cycle_node", AbstractJdbcReviewCycleNodeDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeDAO::fillReviewCycleNodeFromResultSet, ReviewCycleTreeJoin::setReviewCycleNode),
			slot("reviewCyclePositionType", "review_cycle_position_type", JdbcReviewCyclePositionTypeDAO::getSelectClauseForDto, JdbcReviewCyclePositionTypeDAO.getSelectNullClauseForDto(), JdbcReviewCyclePositionTypeDAO::fillReviewCyclePositionTypeFromResultSet, ReviewCycleTreeJoin::setReviewCyclePositionType),
			slot("endNode", "end_node", AbstractJdbcReviewCycleNodeDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeDAO::fillReviewCycleNodeFromResultSet, ReviewCycleTreeJoin::setEndNode),
			slot("reviewCycleCellConnection", "review_cycle_cell_connection", AbstractJdbcReviewCycleCellConnectionDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellConnectionDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellConnectionDAO::fillReviewCycleCellConnectionFromResultSet, ReviewCycleTreeJoin::setReviewCycleCellConnection));

	private static final List<Slot<ReviewCycleRealmChainJoin, ?>> REVIEW_CYCLE_REALM_CHAIN_SLOTS = Arrays.<Slot<ReviewCycleRealmChainJoin, ?>>asList(
			slot("reviewCycle", "review_cycle", AbstractJdbcReviewCycleDAO::getSelectClauseForDto, getSelectNullClauseForDto(), AbstractJdbcReviewCycleDAO::fillReviewCycleFromResultSet, ReviewCycleRealmChainJoin::setReviewCycle),
			slot("reviewCycleCell", "review_cycle_cell", AbstractJdbcReviewCycleCellDAO::getSelectClauseForDto, AbstractJdbcReviewCycleCellDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleCellDAO::fillReviewCycleCellFromResultSet, ReviewCycleRealmChainJoin::setReviewCycleCell),
			slot("reviewCycleNode", "review_cycle_node", AbstractJdbcReviewCycleNodeDAO::getSelectClauseForDto, AbstractJdbcReviewCycleNodeDAO.getSelectNullClauseForDto(), AbstractJdbcReviewCycleNodeDAO::fillReviewCycleNodeFromResultSet, ReviewCycleRealmChainJoin::setReviewCycleNode),
			slot("networkReviewCycle", "network_review_cycle", JdbcNetworkReviewCycleDAO::getSelectClauseForDto, JdbcNetworkReviewCycleDAO.getSelectNullClauseForDto(), JdbcNetworkReviewCycleDAO::fillNetworkReviewCycleFromResultSet, ReviewCycleRealmChainJoin::setNetworkReviewCycle),
			slot("realm", "realm", AbstractJdbcRealmDAO::getSelectClauseForDto, AbstractJdbcRealmDAO.getSelectNullClauseForDto(), AbstractJdbcRealmDAO::fillRealmFromResultSet, ReviewCycleRealmChainJoin::setRealm),
			slot("network", "network", AbstractJdbcNetworkDAO::getSelectClauseForDto, AbstractJdbcNetworkDAO.getSelectNullClauseForDto(), AbstractJdbcNetworkDAO::fillNetworkFromResultSet, ReviewCycleRealmChainJoin::setNetwork),
			slot("objectPlannerRelease", "object_planner_release", AbstractJdbcObjectPlannerReleaseDAO::getSelectClauseForDto, AbstractJdbcObjectPlannerReleaseDAO.getSelectNullClauseForDto(), AbstractJdbcObjectPlannerReleaseDAO::fillObjectPlannerReleaseFromResultSet, ReviewCycleRealmChainJoin::setObjectPlannerRelease),
			slot("objectRelease", "object_release", AbstractJdbcObjectReleaseDAO::getSelectClauseForDto, AbstractJdbcObjectReleaseDAO.getSelectNullClauseForDto(), AbstractJdbcObjectReleaseDAO::fillObjectReleaseFromResultSet, ReviewCycleRealmChainJoin::setObjectRelease),
			slot("project", "project", AbstractJdbcProjectDAO::getSelectClauseForDto, AbstractJdbcProjectDAO.getSelectNullClauseForDto(), AbstractJdbcProjectDAO::fillProjectFromResultSet, ReviewCycleRealmChainJoin::setProject),
			slot("subProject", "sub_project", AbstractJdbcSubProjectDAO::getSelectClauseForDto, AbstractJdbcSubProjectDAO.getSelectNullClauseForDto(), AbstractJdbcSubProjectDAO::fillSubProjectFromResultSet, ReviewCycleRealmChainJoin::setSubProject));

	protected static String getSelectClauseForPlanDeliverReleaseJoinUnion(String... localNames) {
		return getUnionSelectClause(PLAN_DELIVER_RELEASE_SLOTS, localNames);
	}

	protected static PlanDeliverReleaseJoin fillPlanDeliverReleaseJoinFromResultSet(ResultSet rs) throws SQLException {
		return fillJoin(PLAN_DELIVER_RELEASE_SLOTS, PlanDeliverReleaseJoin::new, rs);
	}

	protected static int getNumberOfPlanDeliverReleaseJoinAttributes() {
		return getNumberOfAttributes(PLAN_DELIVER_RELEASE_SLOTS);
	}

	protected static String getSelectClauseForGenerateTaskDeadlinesJoinUnion(String... localNames) {
		return getUnionSelectClause(GENERATE_TASK_DEADLINES_SLOTS, localNames);
	}

	protected static GenerateTaskDeadlinesJoin fillGenerateTaskDeadlinesJoinFromResultSet(ResultSet rs) throws SQLException {
		return fillJoin(GENERATE_TASK_DEADLINES_SLOTS, GenerateTaskDeadlinesJoin::new, rs);
	}

	protected static int getNumberOfGenerateTaskDeadlinesJoinAttributes() {
		return getNumberOfAttributes(GENERATE_TASK_DEADLINES_SLOTS);
	}

	protected static String getReviewCycleSelectJoinSelectClause() {
		return getSelectClause(REVIEW_CYCLE_SELECT_SLOTS);
	}

	protected static ReviewCycleSelectJoin fillReviewCycleSelectJoinFromResultSet(ResultSet rs) throws SQLException {
		return fillJoin(REVIEW_CYCLE_SELECT_SLOTS, ReviewCycleSelectJoin::new, rs);
	}

	protected static String getReviewCycleTreeJoinSelectClause() {
		return getSelectClause(REVIEW_CYCLE_TREE_SLOTS);
	}

	protected static ReviewCycleTreeJoin fillReviewCycleTreeJoinFromResultSet(ResultSet rs) throws SQLException {
		return fillJoin(REVIEW_CYCLE_TREE_SLOTS, ReviewCycleTreeJoin::new, rs);
	}

	protected static String getReviewCycleRealmChainJoinSelectClause() {
		return getSelectClause(REVIEW_CYCLE_REALM_CHAIN_SLOTS);
	}

	protected static ReviewCycleRealmChainJoin fillReviewCycleRealmChainJoinFromResultSet(ResultSet rs) throws SQLException {
		return fillJoin(REVIEW_CYCLE_REALM_CHAIN_SLOTS, ReviewCycleRealmChainJoin::new, rs);
	}
}
