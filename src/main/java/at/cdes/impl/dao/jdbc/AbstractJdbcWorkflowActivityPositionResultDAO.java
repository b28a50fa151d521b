/*
 * Maps rows of the workflow_activity_position_result table to and from
 * WorkflowActivityPositionResult objects, delegating statement execution to the inherited
 * AbstrIdDAO methods (getListWithCondition, update, updateBatch). Every read and write works by
 * column position, so the constructor's column list, fillDtoFromResultSet,
 * fillPreparedStatementFromDto, the select and NULL clause builders and getNumberOfDtoAttributes
 * must all keep the same 13 columns in the same order. A second group of static helpers builds and
 * reads a fixed 22-column join row across seven aliased tables. Each write stamps the creating and
 * mutating transaction from a thread-bound resource and the mutation time from the clock.
 * Foreign-key lookups turn one id or a collection of ids into an SQLCondition on one column.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.impl.dao.GenWorkflowActivityPositionResultDAO;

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
 * Abstract, and implements the lookups declared by GenWorkflowActivityPositionResultDAO; a
 * concrete subclass supplies whatever the base class and interface still need.
 */
public abstract class AbstractJdbcWorkflowActivityPositionResultDAO extends
		AbstrIdDAO<WorkflowActivityPositionResult> implements
		GenWorkflowActivityPositionResultDAO {


	/**
	 * Passes the DTO class, "workflowActivityId" as the id property, the table name and the column
	 * list to the base class. Reads bind by position 1..13 in exactly this order, so a new column
	 * must be added here, in both fill methods, in both clause builders and in
	 * getNumberOfDtoAttributes.
	 */
	public AbstractJdbcWorkflowActivityPositionResultDAO() {
		super(WorkflowActivityPositionResult.class, "workflowActivityId",
			"workflow_activity_position_result", new String[] { "workflow_activity_id",
				"reviewer",
				"result",
				"entity_status",
				"comment",
				"attachment_file_path",
				"digest_calculator_id",
				"signature_id",
				"digest",
				"token_initiator_id",
				"create_trx",
				"mut_trx",
				"mut_ts"
			}
		);
	}


	/**
	 * Decodes the comment column, which is read as raw bytes, as UTF-8; null bytes give a null
	 * string. UTF-8 is a charset every JVM must support, so the catch only satisfies the checked
	 * exception.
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
	 * Encodes with UTF-8 for the comment column. There is no null check, so callers must test for
	 * null first, as fillPreparedStatementFromDto does.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	
	/**
	 * Same as the prefixed overload with no prefix: thirteen bare NULLs separated by commas,
	 * ending in a space.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces one NULL per DTO column in the same order as getSelectClauseForDto, so a SELECT can
	 * fill this table's slots while keeping the column count and positions. With prefix "p_" the
	 * result starts "NULL AS p_workflow_activity_id,NULL AS p_reviewer," and ends "NULL AS
	 * p_mut_ts ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_activity_id") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "reviewer") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "entity_status") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attachment_file_path") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "token_initiator_id") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") +
			",NULL" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") +
			" ";
	}

	
	/**
	 * Qualifies every column with the table name itself, e.g.
	 * "workflow_activity_position_result.workflow_activity_id,...,workflow_activity_position_result.mut_ts
	 * ".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_activity_position_result", null);
	}

	/**
	 * Uses the given alias with no column renaming.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Lists the 13 columns in constructor order, each qualified by entityLocalName and, if a
	 * prefix is given, renamed to prefix plus column. Example: ("r", "x_") gives
	 * "r.workflow_activity_id AS x_workflow_activity_id,r.reviewer AS x_reviewer,...,r.mut_ts AS
	 * x_mut_ts ", with a trailing space so further SQL can follow directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + "." + "workflow_activity_id" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_activity_id") +
			"," +
			entityLocalName + "." + "reviewer" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "reviewer") +
			"," +
			entityLocalName + "." + "result" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "result") +
			"," +
			entityLocalName + "." + "entity_status" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "entity_status") +
			"," +
			entityLocalName + "." + "comment" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
			"," +
			entityLocalName + "." + "attachment_file_path" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attachment_file_path") +
			"," +
			entityLocalName + "." + "digest_calculator_id" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") +
			"," +
			entityLocalName + "." + "signature_id" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") +
			"," +
			entityLocalName + "." + "digest" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") +
			"," +
			entityLocalName + "." + "token_initiator_id" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "token_initiator_id") +
			"," +
			entityLocalName + "." + "create_trx" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") +
			"," +
			entityLocalName + "." + "mut_trx" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") +
			"," +
			entityLocalName + "." + "mut_ts" +
			(columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") +
			" ";
	}
	
	
	/**
	 * Reads columns by 1-based position, not by name, so the query must return this table's 13
	 * columns first and in constructor order; aliases from a prefix do not matter here.
	 */
	@Override
	protected WorkflowActivityPositionResult fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incremented at each read, so the first read uses index 1 and the last uses 13.
		int columnIndex = 0;
		WorkflowActivityPositionResult ret = new WorkflowActivityPositionResult();
		ret.setWorkflowActivityId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setReviewer(rs.getString( ++columnIndex));
		ret.setResult(rs.getString( ++columnIndex));
		ret.setEntityStatus(rs.getString( ++columnIndex));
		// The comment is stored as bytes and decoded as UTF-8, matching the setBytes call in
		// fillPreparedStatementFromDto.
		ret.setComment(getStringWithoutException(rs.getBytes( ++columnIndex)));
		ret.setAttachmentFilePath(rs.getString( ++columnIndex));
		ret.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setDigest(rs.getString( ++columnIndex));
		ret.setTokenInitiatorId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return ret;
	}

	/**
	 * Reads the 13 DTO columns starting just after the cursor's current value and leaves the
	 * cursor on the last column read, so a caller can read several DTOs from one wide row in
	 * sequence. Example: a cursor at 5 reads columns 6 to 18 and is left at 18.
	 */
	public static WorkflowActivityPositionResult fillWorkflowActivityPositionResultFromResultSet(
		ResultSet rs, AtomicInteger columnIndex
	) throws SQLException {
		WorkflowActivityPositionResult ret = new WorkflowActivityPositionResult();
		ret.setWorkflowActivityId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setReviewer(rs.getString( columnIndex.incrementAndGet()));
		ret.setResult(rs.getString( columnIndex.incrementAndGet()));
		ret.setEntityStatus(rs.getString( columnIndex.incrementAndGet()));
		ret.setComment(getStringWithoutException(rs.getBytes( columnIndex.incrementAndGet())));
		ret.setAttachmentFilePath(rs.getString( columnIndex.incrementAndGet()));
		ret.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setDigest(rs.getString( columnIndex.incrementAndGet()));
		ret.setTokenInitiatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return ret;
	}

	/**
	 * Starts the cursor at 0, so reading begins at column 1 as in fillDtoFromResultSet.
	 */
	public static WorkflowActivityPositionResult fillWorkflowActivityPositionResultFromResultSet(
		ResultSet rs
	) throws SQLException {
		return fillWorkflowActivityPositionResultFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns passed to the constructor and read by the fill methods;
	 * callers can use it to step over this DTO's columns in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 13;
	}

	/**
	 * Reads the 22-column join row positionally, in the order of
	 * getWorkflowActivityPositionResultJoinSelectClause: one filter_baulos column, four
	 * planning_notification_attachment, five planning_notification_text_meta_information, five
	 * workflow_activity, five workflow_activity_position_result, then one each for
	 * workflow_activity_small and workflow_entity. The issued column is read through getUtcSeconds
	 * rather than getLong, and the comment again as UTF-8 bytes.
	 */
	public static WorkflowActivityPositionResultJoin fillWorkflowActivityPositionResultJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		WorkflowActivityPositionResultJoin ret = new WorkflowActivityPositionResultJoin();
		ret.setFilterBaulosMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setPlanningNotificationAttachmentId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setPlanningNotificationAttachmentFileName(rs.getString( ++columnIndex));
		ret.setPlanningNotificationAttachmentFileType(rs.getString( ++columnIndex));
		ret.setPlanningNotificationAttachmentOriginalName(rs.getString( ++columnIndex));
		ret.setPlanningNotificationTextMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setPlanningNotificationTextMetaInformationValue(rs.getString( ++columnIndex));
		ret.setPlanningNotificationTextMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setPlanningNotificationTextMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setPlanningNotificationTextMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setWorkflowActivityId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setWorkflowActivityIssued(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		ret.setWorkflowActivityWorkflowNodeName(rs.getString( ++columnIndex));
		ret.setWorkflowActivityTokenOwner(rs.getString( ++columnIndex));
		ret.setWorkflowActivityTokenInitiator(rs.getString( ++columnIndex));
		ret.setWorkflowActivityPositionResultWorkflowActivityId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setWorkflowActivityPositionResultReviewer(rs.getString( ++columnIndex));
		ret.setWorkflowActivityPositionResultResult(rs.getString( ++columnIndex));
		ret.setWorkflowActivityPositionResultComment(getStringWithoutException(rs.getBytes( ++columnIndex)));
		ret.setWorkflowActivityPositionResultTokenInitiatorId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setWorkflowActivitySmallId(JDBCHelper.getLong(rs, ++columnIndex));
		ret.setWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		return ret;
	}

	/**
	 * 1 + 4 + 5 + 5 + 5 + 1 + 1 = 22, the number of reads in
	 * fillWorkflowActivityPositionResultJoinFromResultSet.
	 */
	public static int getNumberOfWorkflowActivityPositionResultJoinAttributes() {
		return 22;
	}

	/**
	 * Builds the same 22 columns as the join select clause, but every group whose local name is
	 * not passed becomes the matching number of NULLs, so each branch of a combined query keeps
	 * identical column positions. Names are the camelCase keys tested below, not table names;
	 * unknown names are ignored and duplicates collapse in the set. Example: passing only
	 * "workflowEntity" gives twenty-one NULLs followed by "workflow_entity.id". Unlike the other
	 * builders, the result has no trailing space.
	 */
	protected String getSelectClauseForWorkflowActivityPositionResultJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n)
			localNamesSet.add(localNames[n]);

		if (localNamesSet.contains("filterBaulos")) 
			result += "filter_baulos.meta_information_id";
		else
			result += "NULL";
		// Separators are added whether or not the group was present, so the NULL and real variants
		// always produce the same count of commas; none follows the last group.
		result += ", ";

		if (localNamesSet.contains("planningNotificationAttachment")) 
			result += "planning_notification_attachment.id" + 
				", planning_notification_attachment.filename" + 
				", planning_notification_attachment.filetype" + 
				", planning_notification_attachment.original_name";
		else
			result += "NULL, NULL, NULL, NULL";
		result += ", ";

		if (localNamesSet.contains("planningNotificationTextMetaInformation")) 
			result += "planning_notification_text_meta_information.meta_information_id" + 
				", planning_notification_text_meta_information.value" + 
				", planning_notification_text_meta_information.create_trx" + 
				", planning_notification_text_meta_information.mut_trx" + 
				", planning_notification_text_meta_information.mut_ts";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";

		if (localNamesSet.contains("workflowActivity")) 
			result += "workflow_activity.id" + 
				", workflow_activity.issued" + 
				", workflow_activity.workflow_node_name" + 
				", workflow_activity.token_owner" + 
				", workflow_activity.token_initiator";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";

		if (localNamesSet.contains("workflowActivityPositionResult")) 
			result += "workflow_activity_position_result.workflow_activity_id" + 
				", workflow_activity_position_result.reviewer" + 
				", workflow_activity_position_result.result" + 
				", workflow_activity_position_result.comment" + 
				", workflow_activity_position_result.token_initiator_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";

		if (localNamesSet.contains("workflowActivitySmall")) 
			result += "workflow_activity_small.id";
		else
			result += "NULL";
		result += ", ";

		if (localNamesSet.contains("workflowEntity")) 
			result += "workflow_entity.id";
		else
			result += "NULL";

		return result;
	}

	/**
	 * fillPreparedStatementFromDto binds every column, so an instance flagged as partial would
	 * write whatever its unset fields hold; it is rejected before the base update runs.
	 */
	@Override
	public int update(WorkflowActivityPositionResult newDto) {
		if (newDto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(newDto);
	}

	/**
	 * All instances are checked before super.updateBatch is called, so a single partial instance
	 * rejects the whole batch and nothing from it is passed on.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowActivityPositionResult> newDtos) {
		for (Iterator<WorkflowActivityPositionResult> it = newDtos.iterator(); it.hasNext(); ) {
			WorkflowActivityPositionResult newDto = it.next();
			if (newDto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(newDtos);
	}

	/**
	 * Column order here is the order the join reader expects; the FROM part of the query must
	 * alias its tables with exactly these names.
	 */
	public static String getWorkflowActivityPositionResultJoinSelectClause() {
		return "filter_baulos.meta_information_id" + 
			", planning_notification_attachment.id" + 
			", planning_notification_attachment.filename" + 
			", planning_notification_attachment.filetype" + 
			", planning_notification_attachment.original_name" + 
			", planning_notification_text_meta_information.meta_information_id" + 
			", planning_notification_text_meta_information.value" + 
			", planning_notification_text_meta_information.create_trx" + 
			", planning_notification_text_meta_information.mut_trx" + 
			", planning_notification_text_meta_information.mut_ts" + 
			", workflow_activity.id" + 
			", workflow_activity.issued" + 
			", workflow_activity.workflow_node_name" + 
			", workflow_activity.token_owner" + 
			", workflow_activity.token_initiator" + 
			", workflow_activity_position_result.workflow_activity_id" + 
			", workflow_activity_position_result.reviewer" + 
			", workflow_activity_position_result.result" + 
			", workflow_activity_position_result.comment" + 
			", workflow_activity_position_result.token_initiator_id" + 
			", workflow_activity_small.id" + 
			", workflow_entity.id" + 
			" ";
	}

	/**
	 * Same columns and order as the plain join clause, each renamed to table_column, so positional
	 * reading by the join reader still works while names stay unique across tables.
	 */
	public static String getPrefixedWorkflowActivityPositionResultJoinSelectClause() {
		return "filter_baulos.meta_information_id AS filter_baulos_meta_information_id" + 
			", planning_notification_attachment.id AS planning_notification_attachment_id" + 
			", planning_notification_attachment.filename AS planning_notification_attachment_filename" + 
			", planning_notification_attachment.filetype AS planning_notification_attachment_filetype" + 
			", planning_notification_attachment.original_name AS planning_notification_attachment_original_name" + 
			", planning_notification_text_meta_information.meta_information_id AS planning_notification_text_meta_information_meta_information_id" + 
			", planning_notification_text_meta_information.value AS planning_notification_text_meta_information_value" + 
			", planning_notification_text_meta_information.create_trx AS planning_notification_text_meta_information_create_trx" + 
			", planning_notification_text_meta_information.mut_trx AS planning_notification_text_meta_information_mut_trx" + 
			", planning_notification_text_meta_information.mut_ts AS planning_notification_text_meta_information_mut_ts" + 
			", workflow_activity.id AS workflow_activity_id" + 
			", workflow_activity.issued AS workflow_activity_issued" + 
			", workflow_activity.workflow_node_name AS workflow_activity_workflow_node_name" + 
			", workflow_activity.token_owner AS workflow_activity_token_owner" + 
			", workflow_activity.token_initiator AS workflow_activity_token_initiator" + 
			", workflow_activity_position_result.workflow_activity_id AS workflow_activity_position_result_workflow_activity_id" + 
			", workflow_activity_position_result.reviewer AS workflow_activity_position_result_reviewer" + 
			", workflow_activity_position_result.result AS workflow_activity_position_result_result" + 
			", workflow_activity_position_result.comment AS workflow_activity_position_result_comment" + 
			", workflow_activity_position_result.token_initiator_id AS workflow_activity_position_result_token_initiator_id" + 
			", workflow_activity_small.id AS workflow_activity_small_id" + 
			", workflow_entity.id AS workflow_entity_id" + 
			" ";
	}


	/**
	 * Binds parameters 1 to 13 in constructor column order; the comment goes in as UTF-8 bytes,
	 * with null kept as SQL null.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, WorkflowActivityPositionResult tObj) throws SQLException {
		JDBCHelper.setLong(stmt, 1, tObj.getWorkflowActivityId());
		stmt.setString(2, tObj.getReviewer());
		stmt.setString(3, tObj.getResult());
		stmt.setString(4, tObj.getEntityStatus());
		stmt.setBytes(5, tObj.getComment() == null ? null : getBytesWithoutException(tObj.getComment()));
		stmt.setString(6, tObj.getAttachmentFilePath());
		JDBCHelper.setLong(stmt, 7, tObj.getDigestCalculatorId());
		JDBCHelper.setLong(stmt, 8, tObj.getSignatureId());
		stmt.setString(9, tObj.getDigest());
		JDBCHelper.setLong(stmt, 10, tObj.getTokenInitiatorId());
		// create_trx keeps a value already on the DTO and otherwise takes the transaction id bound
		// to the current thread under this key.
		JDBCHelper.setLong(stmt, 11, tObj.getCreateTrx() != null ? tObj.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_trx is always the current thread's transaction id, whatever the DTO holds.
		JDBCHelper.setLong(stmt, 12, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_ts is the wall-clock time in epoch milliseconds at binding time, not a value from
		// the DTO.
		JDBCHelper.setLong(stmt, 13, System.currentTimeMillis());
	}



	/**
	 * Dereferences workflowActivity, so a null argument throws NullPointerException.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByWorkflowActivity(WorkflowActivity workflowActivity) {
		return getByWorkflowActivity(workflowActivity.getId());
	}

	/**
	 * The id is unboxed by stmt.setLong, so a null id throws NullPointerException when the
	 * statement is filled.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByWorkflowActivity(final Long workflowActivityId) {
		// INSERT_VALUE is a placeholder that the StatementPreparer below fills at parameter index
		// 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_activity_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, workflowActivityId);
			}
		});
	}


	/**
	 * Delegates with the calculator's id; a null argument throws NullPointerException.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByDigestCalculator(DigestCalculator digestCalculator) {
		return getByDigestCalculator(digestCalculator.getId());
	}

	/**
	 * Same single-placeholder pattern as getByWorkflowActivity, on digest_calculator_id; a null id
	 * fails on unboxing.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByDigestCalculator(final Long digestCalculatorId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, digestCalculatorId);
			}
		});
	}


	/**
	 * Delegates with the signature's id.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getBySignature(Signature signature) {
		return getBySignature(signature.getId());
	}

	/**
	 * Filters on signature_id with one placeholder bound at index 1.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getBySignature(final Long signatureId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, signatureId);
			}
		});
	}


	/**
	 * The token initiator is a WorkflowNodePosition; its id is matched against token_initiator_id.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByTokenInitiator(WorkflowNodePosition workflowNodePosition) {
		return getByTokenInitiator(workflowNodePosition.getId());
	}

	/**
	 * Same placeholder pattern on token_initiator_id; a null id fails on unboxing.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByTokenInitiator(final Long workflowNodePositionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "token_initiator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				stmt.setLong(1, workflowNodePositionId);
			}
		});
	}



	/**
	 * An empty collection returns a new empty list without querying, which also avoids building an
	 * IN list with no entries.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByWorkflowActivitys(Collection<Long> workflowActivityId) {
		if (workflowActivityId.isEmpty())
			return new ArrayList<WorkflowActivityPositionResult>();
		// Each id becomes an SQLValue through the inherited getSQLValueForId and is placed in the
		// IN list, so the condition has no INSERT_VALUE placeholder and the preparer below binds
		// nothing.
		SQLValue[] foreignEntityValues = new SQLValue[workflowActivityId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowActivityId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next()); 
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_activity_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/**
	 * Same as getByWorkflowActivitys but matches digest_calculator_id; empty input returns an
	 * empty list with no query.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		if (digestCalculatorId.isEmpty())
			return new ArrayList<WorkflowActivityPositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for (Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next()); 
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/**
	 * Same as getByWorkflowActivitys but matches signature_id; empty input returns an empty list
	 * with no query.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getBySignatures(Collection<Long> signatureId) {
		if (signatureId.isEmpty())
			return new ArrayList<WorkflowActivityPositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
		int n = 0;
		for (Iterator<Long> it = signatureId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next()); 
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/**
	 * Same as getByWorkflowActivitys but matches token_initiator_id; empty input returns an empty
	 * list with no query.
	 */
	@Override
	public List<WorkflowActivityPositionResult> getByTokenInitiators(Collection<Long> workflowNodePositionId) {
		if (workflowNodePositionId.isEmpty())
			return new ArrayList<WorkflowActivityPositionResult>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodePositionId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodePositionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next()); 
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "token_initiator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}



}
