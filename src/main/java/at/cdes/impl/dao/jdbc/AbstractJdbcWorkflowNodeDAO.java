/*
 * Maps rows of the workflow_node table to WorkflowNode objects and back, and builds the SQL select
 * fragments that let other queries read those rows, alone or inside a wider join. The six columns
 * are always handled in one fixed order: id, workflow_id, workflow_node_template_id, create_trx,
 * mut_trx, mut_ts. That order is shared by the constructor's column list, the select-clause
 * builders, the result-set readers and the statement filler, so changing it in one place means
 * changing it in all of them. The join helpers do the same for a 49-column row spanning eleven
 * tables. Finder methods build an SQLCondition on a foreign-key column and pass it to the
 * inherited list query together with a preparer that binds its parameters.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.impl.dao.GenWorkflowNodeDAO;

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

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract base that supplies the inherited id-based DAO with its row mapping, and adds update
 * guards and foreign-key finders.
 */
public abstract class AbstractJdbcWorkflowNodeDAO
	extends
		AbstrIdDAO<WorkflowNode>
	implements
		GenWorkflowNodeDAO
{

	public AbstractJdbcWorkflowNodeDAO() {
		// Registers the DTO class, the id column, the table name and the six column names. The
		// order of the names must match the positions read in fillDtoFromResultSet and written in
		// fillPreparedStatementFromDto.
		super(WorkflowNode.class, "id", "workflow_node", new String[] {
			"id", "workflow_id", "workflow_node_template_id", "create_trx",
			"mut_trx", "mut_ts"
		});
	}

	/**
	 * Decodes bytes as UTF-8, and passes null through as null. Every Java platform supports UTF-8,
	 * so the checked exception is only rethrown unchecked and is not expected in practice.
	 */
	private static String getStringWithoutException(
	final byte[] data
	) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8 bytes. A null argument throws NullPointerException from the
	 * getBytes call, unlike the null pass-through in the decoding helper above.
	 */
	private static byte[] getBytesWithoutException(
	final String s
	) {
		try {
			return s.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds six NULL columns matching the node column layout. A union or outer select can use it
	 * where no node row exists, so the column count stays equal.
	 */
	public static String getSelectNullClauseForDto(
	final String columnNamePrefix
	) {
		final StringBuilder sb = new StringBuilder();

		// With prefix "wn_" this yields "NULL AS wn_id,NULL AS wn_workflow_id,…,NULL AS wn_mut_ts
		// ". With a null prefix it yields six bare NULLs. The trailing space lets the caller
		// append the next keyword directly.
		sb.append("NULL")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
		.append(",")
		.append("NULL")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "workflow_id"))
		.append(",")
		.append("NULL")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "workflow_node_template_id"))
		.append(",")
		.append("NULL")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "create_trx"))
		.append(",")
		.append("NULL")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_trx"))
		.append(",")
		.append("NULL")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_ts"))
		.append(" ")
		;

		return sb.toString();
	}

	public static String getSelectClauseForDto() {
		// Uses the table name itself as the qualifier and adds no aliases, giving
		// "workflow_node.id,workflow_node.workflow_id,… ".
		return getSelectClauseForDto("workflow_node", null);
	}

	public static String getSelectClauseForDto(
	final String entityLocalName
	) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each of the six columns with the given table alias, and optionally aliases each
	 * one with a prefix.
	 */
	public static String getSelectClauseForDto(
	final String entityLocalName,
	final String columnNamePrefix
	) {
		final StringBuilder sb = new StringBuilder();

		// For entityLocalName "n" and prefix "n_" the first entry is "n.id AS n_id", and each
		// later entry follows the same pattern, comma-separated with no spaces. A null prefix
		// leaves the bare qualified names.
		sb.append(entityLocalName).append(".id")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
		.append(",")
		.append(entityLocalName).append(".workflow_id")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "workflow_id"))
		.append(",")
		.append(entityLocalName).append(".workflow_node_template_id")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "workflow_node_template_id"))
		.append(",")
		.append(entityLocalName).append(".create_trx")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "create_trx"))
		.append(",")
		.append(entityLocalName).append(".mut_trx")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_trx"))
		.append(",")
		.append(entityLocalName).append(".mut_ts")
		.append(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mut_ts"))
		.append(" ")
		;

		return sb.toString();
	}

	/**
	 * Reads the six node columns by position, starting at 1, so the query must select them first
	 * and in the constructor's order.
	 */
	@Override
	protected WorkflowNode fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// Pre-incremented before each read, so the reads use columns 1 through 6.
		int columnIndex = 0;
		final WorkflowNode dto = new WorkflowNode();
		dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setWorkflowId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return dto;
	}

	/**
	 * Reads six node columns starting one past the shared cursor and leaves the cursor on the last
	 * column read. A caller can then read the next entity's columns from the same row. For
	 * example, a cursor at 26 reads columns 27 to 32, which is where workflow_node sits in the
	 * 49-column join clause.
	 */
	public static WorkflowNode fillWorkflowNodeFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final WorkflowNode dto = new WorkflowNode();
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setWorkflowId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return dto;
	}

	public static WorkflowNode fillWorkflowNodeFromResultSet(final ResultSet rs) throws SQLException {
		// Starts the cursor at 0, so columns 1 to 6 are read, as in fillDtoFromResultSet.
		return fillWorkflowNodeFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns each node select clause produces and each reader consumes.
	 * Callers can use it to advance a column offset past a node block.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	/**
	 * Reads a full 49-column join row by position, in the order produced by
	 * getWorkflowNodeJoinSelectClause and getSelectClauseForWorkflowNodeJoinUnion. Any column
	 * added or moved in those clauses must be mirrored here.
	 */
	public static WorkflowNodeJoin fillWorkflowNodeJoinFromResultSet(final ResultSet rs) throws SQLException {
		// Starts at 0 and is pre-incremented, so the first read is column 1 (organisation id) and
		// the last is column 49 (workflow_node_template mandatory).
		int columnIndex = 0;
		final WorkflowNodeJoin workflowNodeJoin = new WorkflowNodeJoin();
		workflowNodeJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setOrganisationName(rs.getString(++columnIndex));
		workflowNodeJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setOrganisationPersonEmailAddress(rs.getString(++columnIndex));
		workflowNodeJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setPersonGivenName(rs.getString(++columnIndex));
		workflowNodeJoin.setPersonSurName(rs.getString(++columnIndex));
		workflowNodeJoin.setPersonGender(rs.getString(++columnIndex));
		workflowNodeJoin.setPersonTitle(rs.getString(++columnIndex));
		workflowNodeJoin.setPlanningNotificationTextMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setPlanningNotificationTextMetaInformationValue(rs.getString(++columnIndex));
		workflowNodeJoin.setPlanningNotificationTextMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setPlanningNotificationTextMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setPlanningNotificationTextMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setProjectParticipationComment(rs.getString(++columnIndex));
		workflowNodeJoin.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setRoleTypeName(rs.getString(++columnIndex));
		workflowNodeJoin.setWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowEntityWorkflowId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowEntityWorkflowEntityStatusId(JDBCHelper.getLong(rs, ++columnIndex));
		// Boolean columns go through JDBCHelper rather than rs.getBoolean, just as numeric ids go
		// through getLong. Each helper handles the column's read for its type.
		workflowNodeJoin.setWorkflowEntityInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowEntityCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowEntityMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowEntityMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeWorkflowId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionWorkflowNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		// The two due dates are read with getUtcSeconds, unlike the plain long columns around
		// them.
		workflowNodeJoin.setWorkflowNodePositionDueDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionOptionalDueDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionDueDateRemark(rs.getString(++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodePositionMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateName(rs.getString(++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateWorkflowTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateIsStartNode(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Template position is the only int-typed column in the join row.
		workflowNodeJoin.setWorkflowNodeTemplatePosition(JDBCHelper.getInt(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateHasMultiplePositions(JDBCHelper.getBoolean(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowNodeJoin.setWorkflowNodeTemplateMandatory(JDBCHelper.getBoolean(rs, ++columnIndex));
		return workflowNodeJoin;
	}

	/**
	 * Block sizes: organisation 2, organisation person 2, person 5, meta information 5,
	 * participant 1, participation 2, role type 2, workflow entity 7, node 6, node position 9,
	 * template 8. These add up to 49.
	 */
	public static int getNumberOfWorkflowNodeJoinAttributes() {
		return 49;
	}

	/**
	 * Builds one branch of a UNION select with all 49 join columns. Each table named in localNames
	 * contributes its real columns, and each absent table contributes the same number of NULLs.
	 * This keeps every branch the same width and order, so fillWorkflowNodeJoinFromResultSet can
	 * read any of them.
	 */
	protected String getSelectClauseForWorkflowNodeJoinUnion(
	final String... localNames
	) {
		String result = "";
		// The set collapses duplicate names. Names that match none of the checks below are simply
		// ignored.
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		// Names are matched in camelCase ("organisationPerson") while the emitted columns use the
		// snake_case table names ("organisation_person"). Callers must pass the camelCase form, or
		// that block silently becomes NULLs.
		if (localNamesSet.contains("organisation"))
			result += "organisation.id, organisation.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("organisationPerson"))
			result += "organisation_person.id, organisation_person.emailAddress";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("person"))
			result += "person.id, person.givenName, person.surName, person.gender, person.title";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("planningNotificationTextMetaInformation"))
			result += "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("projectParticipant"))
			result += "project_participant.id";
		else
			result += "NULL";
		result += ", ";
		if (localNamesSet.contains("projectParticipation"))
			result += "project_participation.id, project_participation.comment";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("roleType"))
			result += "role_type.id, role_type.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("workflowEntity"))
			result += "workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// With localNames {"workflowNode"} only this block is real. Columns 1 to 26 and 33 to 49
		// are NULL, and columns 27 to 32 hold the node.
		if (localNamesSet.contains("workflowNode"))
			result += "workflow_node.id, workflow_node.workflow_id, workflow_node.workflow_node_template_id, workflow_node.create_trx, workflow_node.mut_trx, workflow_node.mut_ts";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("workflowNodePosition"))
			result += "workflow_node_position.id, workflow_node_position.workflow_node_id, workflow_node_position.project_participation_id, workflow_node_position.due_date, workflow_node_position.optional_due_date, workflow_node_position.due_date_remark, workflow_node_position.create_trx, workflow_node_position.mut_trx, workflow_node_position.mut_ts";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("workflowNodeTemplate"))
			result += "workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		// Unlike the static clause builders, the result has no trailing space, so callers must add
		// their own separator before the next keyword.
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int update(final WorkflowNode dto) {
		// A partial instance is rejected before any SQL runs, so columns that were never loaded
		// are not written back.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int[] updateBatch(final Collection<WorkflowNode> dtos) {
		// Every element is checked before the batch is handed to the superclass. One partial
		// element therefore stops the whole batch, not just that row.
		final Iterator<WorkflowNode> it = dtos.iterator();
		while (it.hasNext())
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");

		return super.updateBatch(dtos);
	}

	/**
	 * Returns all members of <code>WorkflowNodeJoin</code> in a select
	 * clause.
	 * 
	 * @return select clause
	 */
	public static String getWorkflowNodeJoinSelectClause() {
		// The column order here is exactly the read order of fillWorkflowNodeJoinFromResultSet.
		// The trailing space lets FROM follow directly.
		return "organisation.id, organisation.name, organisation_person.id, organisation_person.emailAddress, person.id, person.givenName, person.surName, person.gender, person.title, planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts, project_participant.id, project_participation.id, project_participation.comment, role_type.id, role_type.name, workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts, workflow_node.id, workflow_node.workflow_id, workflow_node.workflow_node_template_id, workflow_node.create_trx, workflow_node.mut_trx, workflow_node.mut_ts, workflow_node_position.id, workflow_node_position.workflow_node_id, workflow_node_position.project_participation_id, workflow_node_position.due_date, workflow_node_position.optional_due_date, workflow_node_position.due_date_remark, workflow_node_position.create_trx, workflow_node_position.mut_trx, workflow_node_position.mut_ts, workflow_node_template.id, workflow_node_template.name, workflow_node_template.workflow_template_id, workflow_node_template.is_start_node, workflow_node_template.position, workflow_node_template.has_multiple_positions, workflow_node_template.role_type_id, workflow_node_template.mandatory ";
	}

	/**
	 * Returns all members of <code>WorkflowNodeJoin</code> in a select
	 * clause, each aliased as &lt;tablename&gt;_&lt;column&gt;
	 * (e.g. person.id becomes person_id).
	 * 
	 * @return select clause prefixed as described above
	 */
	public static String getPrefixedWorkflowNodeJoinSelectClause() {
		// Same order as the unprefixed clause, so the result can still be read by position. The
		// aliases also keep same-named columns such as id distinct when read by label.
		return "organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person.gender AS person_gender, person.title AS person_title, planning_notification_text_meta_information.meta_information_id AS planning_notification_text_meta_information_meta_information_id, planning_notification_text_meta_information.value AS planning_notification_text_meta_information_value, planning_notification_text_meta_information.create_trx AS planning_notification_text_meta_information_create_trx, planning_notification_text_meta_information.mut_trx AS planning_notification_text_meta_information_mut_trx, planning_notification_text_meta_information.mut_ts AS planning_notification_text_meta_information_mut_ts, project_participant.id AS project_participant_id, project_participation.id AS project_participation_id, project_participation.comment AS project_participation_comment, role_type.id AS role_type_id, role_type.name AS role_type_name, workflow_entity.id AS workflow_entity_id, workflow_entity.workflow_id AS workflow_entity_workflow_id, workflow_entity.workflow_entity_status_id AS workflow_entity_workflow_entity_status_id, workflow_entity.invalidated AS workflow_entity_invalidated, workflow_entity.create_trx AS workflow_entity_create_trx, workflow_entity.mut_trx AS workflow_entity_mut_trx, workflow_entity.mut_ts AS workflow_entity_mut_ts, workflow_node.id AS workflow_node_id, workflow_node.workflow_id AS workflow_node_workflow_id, workflow_node.workflow_node_template_id AS workflow_node_workflow_node_template_id, workflow_node.create_trx AS workflow_node_create_trx, workflow_node.mut_trx AS workflow_node_mut_trx, workflow_node.mut_ts AS workflow_node_mut_ts, workflow_node_position.id AS workflow_node_position_id, workflow_node_position.workflow_node_id AS workflow_node_position_workflow_node_id, workflow_node_position.project_participation_id AS workflow_node_position_project_participation_id, workflow_node_position.due_date AS workflow_node_position_due_date, workflow_node_position.optional_due_date AS workflow_node_position_optional_due_date, workflow_node_position.due_date_remark AS workflow_node_position_due_date_remark, workflow_node_position.create_trx AS workflow_node_position_create_trx, workflow_node_position.mut_trx AS workflow_node_position_mut_trx, workflow_node_position.mut_ts AS workflow_node_position_mut_ts, workflow_node_template.id AS workflow_node_template_id, workflow_node_template.name AS workflow_node_template_name, workflow_node_template.workflow_template_id AS workflow_node_template_workflow_template_id, workflow_node_template.is_start_node AS workflow_node_template_is_start_node, workflow_node_template.position AS workflow_node_template_position, workflow_node_template.has_multiple_positions AS workflow_node_template_has_multiple_positions, workflow_node_template.role_type_id AS workflow_node_template_role_type_id, workflow_node_template.mandatory AS workflow_node_template_mandatory ";
	}

	/**
	 * Binds parameters 1 to 6 in constructor column order. Audit columns are derived here rather
	 * than taken only from the DTO.
	 */
	@Override
	protected void fillPreparedStatementFromDto(
	final PreparedStatement statement,
	final WorkflowNode dto
	) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getWorkflowId());
		JDBCHelper.setLong(statement, 3, dto.getWorkflowNodeTemplateId());
		// An existing creation transaction is kept. Otherwise the transaction id bound to the
		// current thread under this key is used, so an insert records the transaction that created
		// the row. The cast fails with ClassCastException if the bound resource is not a Long.
		JDBCHelper.setLong(statement, 4, dto.getCreateTrx() != null ? dto.getCreateTrx() : (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// The mutation transaction always comes from the thread-bound transaction, whatever value
		// the DTO carries.
		JDBCHelper.setLong(statement, 5, (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// The mutation timestamp is the wall-clock time in epoch milliseconds at binding time,
		// overwriting any DTO value.
		JDBCHelper.setLong(statement, 6, System.currentTimeMillis());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<WorkflowNode> getByWorkflow(final Workflow workflow) {
		// Delegates with the workflow's id. A null workflow throws NullPointerException here.
		return getByWorkflow(workflow.getId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<WorkflowNode> getByWorkflow(
	final Long workflowId
	) {
		// Builds "workflow_node.workflow_id = ?", whose single placeholder is bound by the
		// preparer below.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null workflowId fails here with
				// NullPointerException during unboxing instead of matching rows.
				statement.setLong(1, workflowId);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<WorkflowNode> getByWorkflowNodeTemplate(final WorkflowNodeTemplate workflowNodeTemplate) {
		// Delegates with the template's id. A null template throws NullPointerException here.
		return getByWorkflowNodeTemplate(workflowNodeTemplate.getId());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<WorkflowNode> getByWorkflowNodeTemplate(
	final Long workflowNodeTemplateId
	) {
		// Builds "workflow_node.workflow_node_template_id = ?" with one placeholder.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_node_template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				// A null template id fails with NullPointerException during unboxing, as in
				// getByWorkflow.
				statement.setLong(1, workflowNodeTemplateId);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<WorkflowNode> getByWorkflows(final Collection<Long> workflowId) {
		// An empty collection returns a fresh empty list without querying, so no IN list with zero
		// entries is ever built.
		if (workflowId.isEmpty())
			return new ArrayList<WorkflowNode>();
		// Sized to the collection, with one SQLValue per id in iteration order. Duplicate ids
		// simply repeat in the IN list.
		final SQLValue[] foreignEntityValues = new SQLValue[workflowId.size()];
		int n = 0;
		final Iterator<Long> it = workflowId.iterator();
		while (it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		// Produces "workflow_node.workflow_id IN (…)" with one entry per id. The ids are carried
		// by the SQLValues from getSQLValueForId.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing because the condition has no placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<WorkflowNode> getByWorkflowNodeTemplates(final Collection<Long> workflowNodeTemplateId) {
		// Same shape as getByWorkflows: an empty input returns an empty list and no query is
		// issued.
		if (workflowNodeTemplateId.isEmpty())
			return new ArrayList<WorkflowNode>();
		final SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
		int n = 0;
		final Iterator<Long> it = workflowNodeTemplateId.iterator();
		while (it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());
		// Builds an IN condition on workflow_node_template_id from the id values. As above, the
		// preparer that follows has nothing to bind.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_node_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}

}
