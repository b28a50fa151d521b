/*
 * Maps rows of the planning_notification_order table to PlanningNotificationOrder DTOs and back,
 * and reads five wider join rows into their join DTOs. Static builders produce select lists:
 * plain, table-qualified, aliased, NULL-filled and UNION-aligned. Each list's column order is
 * exactly the order in which the matching fill method reads by position, so a builder and its
 * reader must always change together. Writes bind every column through
 * fillPreparedStatementFromDto, which stamps the transaction id bound in ThreadLocalManager and
 * the current time. update and updateBatch refuse DTOs flagged as partial. The getBy methods build
 * an equality or IN condition on one foreign-key column and hand it to the inherited
 * getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderProjectJoin;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import at.cdes.impl.dao.GenPlanningNotificationOrderDAO;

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
 * Abstract DAO for PlanningNotificationOrder built on AbstrIdDAO. The class supplies the row
 * mapping, parameter binding, partial-instance guards and foreign-key lookups, while the generic
 * persistence calls it delegates to (update, updateBatch, getListWithCondition, getTableName,
 * getSQLValueForId) come from the base class. Being abstract, it is used through a concrete
 * subclass.
 */
public abstract class AbstractJdbcPlanningNotificationOrderDAO
		extends
		AbstrIdDAO<PlanningNotificationOrder>
		implements GenPlanningNotificationOrderDAO {

	/**
	 * Hands AbstrIdDAO the DTO class, the string "workflowEntityId", the table name and the 27
	 * column names. The array order is the contract the rest of the class relies on:
	 * fillDtoFromResultSet reads columns 1 to 27 and fillPreparedStatementFromDto binds parameters
	 * 1 to 27 in exactly this sequence. Adding, removing or moving a column therefore means
	 * editing the array, both fill methods, getNumberOfDtoAttributes and every select-clause
	 * builder that lists order columns.
	 */
	public AbstractJdbcPlanningNotificationOrderDAO() {
		// workflow_entity_id comes first, so it is column and parameter 1 everywhere below.
		// create_trx, mut_trx and mut_ts are the last three entries, parameters 25 to 27, which
		// fillPreparedStatementFromDto fills from the bound transaction id and the clock rather
		// than only from the DTO.
		super(
			PlanningNotificationOrder.class, "workflowEntityId", "planning_notification_order",
			new String[] {
				"workflow_entity_id",
				"text",
				"planning_notification_id",
				"document_position",
				"authorized_inspector",
				"statutory_duty",
				"comment",
				"created",
				"changed",
				"document_occurances",
				"serial_number",
				"document_page",
				"subject_area_id",
				"source",
				"submit_authority",
				"statutory_duty_id",
				"statutory_duty_from",
				"statutory_duty_to",
				"statutory_duty_interval",
				"statutory_duty_lead_time",
				"statutory_duty_expired",
				"person_in_charge_id",
				"environmentally_relevant",
				"exported_to_msp",
				"create_trx",
				"mut_trx",
				"mut_ts" });
	}


	/**
	 * Turns a nullable byte array from a result set into a String decoded as UTF-8. A NULL column
	 * arrives as null and is passed through unchanged, so the DTO property ends up null instead of
	 * an empty string. It is used for the columns read with getBytes rather than getString:
	 * document_occurances here, and the workflow_token_review comment and attachments in the task
	 * join.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		else {
			// The charset-name String constructor declares the checked
			// UnsupportedEncodingException. Wrapping it in a RuntimeException keeps the callers'
			// signatures limited to SQLException. UTF-8 is a charset every Java platform is
			// required to support.
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException x) {
				// Can't happen
				throw new RuntimeException(x);
			}
		}
	}

	/**
	 * Encodes a String as UTF-8 bytes for PreparedStatement.setBytes; it is the write-side
	 * counterpart of getStringWithoutException. Unlike that method it has no null guard, because
	 * s.getBytes on null throws NullPointerException. Callers therefore test for null first, as
	 * fillPreparedStatementFromDto does for document occurrences. A one-character string such as
	 * "ä" yields two bytes, so byte length and character length can differ.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException x) {
			// Can't happen
			throw new RuntimeException(x);
		}
	}

	/**
	 * Shorthand for the unaliased form. It passes a null prefix, so the result is 27 bare NULLs
	 * joined by commas with a trailing space: "NULL,NULL,…,NULL ".
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds 27 NULL placeholders that occupy the positions of an order's columns. This keeps a
	 * query's column count, and with a prefix also its aliases, identical to
	 * getSelectClauseForDto. With prefix "pno_" the text starts "NULL AS
	 * pno_workflow_entity_id,NULL AS pno_text," and ends "NULL AS pno_mut_ts ". With a null prefix
	 * no AS is emitted at all. The prefix is concatenated unchanged, so it must already be usable
	 * as the start of an identifier.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Each NULL after the first is preceded by a comma, and the single trailing space ends the
		// list. Text such as a FROM clause can therefore be appended directly, but appending more
		// columns needs a leading comma.
		return "NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_entity_id")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "text")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_id")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_position")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "authorized_inspector")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_occurances")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "serial_number")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_page")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject_area_id")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "submit_authority")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_id")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_from")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_to")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_interval")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_lead_time")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_expired")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_in_charge_id")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "environmentally_relevant")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "exported_to_msp")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx")
		+ ",NULL"
		+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts")
		+ " ";
	}

	/**
	 * Qualifies each column with the table name itself and adds no aliases. The result is
	 * "planning_notification_order.workflow_entity_id,…,planning_notification_order.mut_ts ",
	 * which fits a query that does not alias the table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("planning_notification_order", null);
	}

	/**
	 * Same list, qualified with a caller-chosen table alias and no column aliases. Passing "o"
	 * gives "o.workflow_entity_id,o.text,…,o.mut_ts ".
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Lists the 27 columns of entityLocalName in the order fillDtoFromResultSet and
	 * fillPlanningNotificationOrderFromResultSet read them, optionally renaming each column with
	 * columnNamePrefix. For example, entityLocalName "o" with prefix "o_" yields
	 * "o.workflow_entity_id AS o_workflow_entity_id,o.text AS o_text,…,o.mut_ts AS o_mut_ts ".
	 * Both arguments are put into the SQL text exactly as given. A null entityLocalName becomes
	 * the four letters "null" through Java string concatenation.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// The positional readers depend only on this order, not on the aliases. Renaming via the
		// prefix is therefore harmless, but reordering a line breaks every row read through the
		// fill methods.
		return entityLocalName + ".workflow_entity_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_entity_id") + ","
		+ entityLocalName + ".text" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "text") + ","
		+ entityLocalName + ".planning_notification_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planning_notification_id") + ","
		+ entityLocalName + ".document_position" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_position") + ","
		+ entityLocalName + ".authorized_inspector" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "authorized_inspector") + ","
		+ entityLocalName + ".statutory_duty" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty") + ","
		+ entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ","
		+ entityLocalName + ".created" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") + ","
		+ entityLocalName + ".changed" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed") + ","
		+ entityLocalName + ".document_occurances" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_occurances") + ","
		+ entityLocalName + ".serial_number" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "serial_number") + ","
		+ entityLocalName + ".document_page" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_page") + ","
		+ entityLocalName + ".subject_area_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject_area_id") + ","
		+ entityLocalName + ".source" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "source") + ","
		+ entityLocalName + ".submit_authority" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "submit_authority") + ","
		+ entityLocalName + ".statutory_duty_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_id") + ","
		+ entityLocalName + ".statutory_duty_from" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_from") + ","
		+ entityLocalName + ".statutory_duty_to" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_to") + ","
		+ entityLocalName + ".statutory_duty_interval" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_interval") + ","
		+ entityLocalName + ".statutory_duty_lead_time" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_lead_time") + ","
		+ entityLocalName + ".statutory_duty_expired" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "statutory_duty_expired") + ","
		+ entityLocalName + ".person_in_charge_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_in_charge_id") + ","
		+ entityLocalName + ".environmentally_relevant" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "environmentally_relevant") + ","
		+ entityLocalName + ".exported_to_msp" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "exported_to_msp") + ","
		+ entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","
		+ entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","
		+ entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " ";
	}

	/**
	 * Builds a new DTO from the first 27 columns of the current row, taken in constructor order.
	 * columnIndex starts at 0 and is pre-incremented before each read, so the first read uses
	 * index 1, as JDBC's 1-based columns require, and the last uses 27. Columns after position 27
	 * are never touched, so extra joined columns at the end of a row do no harm, but a missing or
	 * shifted column silently lands in the wrong property.
	 */
	@Override
	protected PlanningNotificationOrder fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final PlanningNotificationOrder planningNotificationOrder = new PlanningNotificationOrder();
		planningNotificationOrder.setWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setText(rs.getString(++columnIndex));
		planningNotificationOrder.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setDocumentPosition(rs.getString(++columnIndex));
		planningNotificationOrder.setAuthorizedInspector(rs.getString(++columnIndex));
		// The boolean columns statutory_duty, submit_authority, statutory_duty_expired,
		// environmentally_relevant and exported_to_msp go through JDBCHelper.getBoolean. Their
		// write counterparts in fillPreparedStatementFromDto use JDBCHelper.setBoolean at the same
		// positions (6, 15, 21, 23, 24).
		planningNotificationOrder.setStatutoryDuty(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrder.setComment(rs.getString(++columnIndex));
		planningNotificationOrder.setCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationOrder.setChanged(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// document_occurances, column 10, is fetched as raw bytes and decoded as UTF-8 instead of
		// with getString. A NULL column yields null. fillPreparedStatementFromDto writes this
		// column with the same charset, so values written and read through this class round-trip.
		planningNotificationOrder.setDocumentOccurances(getStringWithoutException(rs.getBytes(++columnIndex)));
		planningNotificationOrder.setSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setDocumentPage(rs.getString(++columnIndex));
		planningNotificationOrder.setSubjectAreaId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setSource(rs.getString(++columnIndex));
		planningNotificationOrder.setSubmitAuthority(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrder.setStatutoryDutyId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setStatutoryDutyFrom(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setStatutoryDutyTo(JDBCHelper.getLong(rs, ++columnIndex));
		// statutory_duty_interval and statutory_duty_lead_time are the only order columns read as
		// int. The neighbouring statutory_duty_from and statutory_duty_to are read as long. The
		// matching setters at parameters 17 to 20 follow the same types.
		planningNotificationOrder.setStatutoryDutyInterval(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationOrder.setStatutoryDutyLeadTime(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationOrder.setStatutoryDutyExpired(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrder.setPersonInChargeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setEnvironmentallyRelevant(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrder.setExportedToMsp(JDBCHelper.getBoolean(rs, ++columnIndex));
		// The three audit columns close the row. create_trx and mut_trx hold the transaction ids
		// written by fillPreparedStatementFromDto, and mut_ts holds the System.currentTimeMillis
		// value taken at that write.
		planningNotificationOrder.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrder.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return planningNotificationOrder;
	}

	/**
	 * Static variant that reads the same 27 columns starting after whatever position the caller's
	 * counter holds. This lets an order be pulled out of the middle of a wider row. The
	 * AtomicInteger serves as a mutable int shared with the caller, and incrementAndGet returns
	 * the already-increased value. With the counter at 4, for example, the method reads columns 5
	 * to 31 and returns with the counter at 31, ready for the next group of columns.
	 */
	public static PlanningNotificationOrder fillPlanningNotificationOrderFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		final PlanningNotificationOrder planningNotificationOrder = new PlanningNotificationOrder();
		planningNotificationOrder.setWorkflowEntityId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setText(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrder.setPlanningNotificationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setDocumentPosition(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrder.setAuthorizedInspector(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDuty(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setComment(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrder.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setChanged(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		// Same UTF-8 byte decoding as in fillDtoFromResultSet. Here the column lands at the
		// caller's offset plus 10.
		planningNotificationOrder.setDocumentOccurances(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		planningNotificationOrder.setSerialNumber(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setDocumentPage(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrder.setSubjectAreaId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setSource(rs.getString(columnIndex.incrementAndGet()));
		planningNotificationOrder.setSubmitAuthority(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDutyId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDutyFrom(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDutyTo(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDutyInterval(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDutyLeadTime(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setStatutoryDutyExpired(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setPersonInChargeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setEnvironmentallyRelevant(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setExportedToMsp(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		planningNotificationOrder.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return planningNotificationOrder;
	}

	/**
	 * Starts a fresh counter at 0, so the order is read from columns 1 to 27, exactly as
	 * fillDtoFromResultSet does. The counter's final value of 27 is discarded.
	 */
	public static PlanningNotificationOrder fillPlanningNotificationOrderFromResultSet(ResultSet rs) throws SQLException {
		return fillPlanningNotificationOrderFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Width of one order in a row, equal to the constructor's column count and to the number of
	 * reads in each order fill method. Adding it to an offset skips past an order's columns; for
	 * example, an order starting after column 4 ends at column 31.
	 */
	public static int getNumberOfDtoAttributes() {
		return 27;
	}


	/**
	 * Reads a row laid out as in getPlanningNotificationOrderJoinSelectClause, or as produced by
	 * the matching union builder, into a PlanningNotificationOrderJoin. The columns come in table
	 * groups: person in charge 1–2, planning notification 3–4, the 27 order columns 5–31,
	 * statutory duty 32–34, subject area 35–36, workflow entity 37–43 and workflow entity status
	 * 44–45. Positions are fixed, so any change to those select clauses must be mirrored here and
	 * in getNumberOfPlanningNotificationOrderJoinAttributes.
	 */
	public static PlanningNotificationOrderJoin fillPlanningNotificationOrderJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final PlanningNotificationOrderJoin planningNotificationOrderJoin = new PlanningNotificationOrderJoin();
		planningNotificationOrderJoin.setPersonInChargeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPersonInChargeName(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationTitle(rs.getString(++columnIndex));
		// The order's own columns start here at position 5 and follow constructor order. This is
		// why the order group in the select builders is an exact copy of the DTO column list.
		planningNotificationOrderJoin.setPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderText(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderDocumentPosition(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderAuthorizedInspector(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDuty(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderComment(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderChanged(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// document_occurances sits at column 14 of this row, 4 leading columns plus its 10th place
		// in the order. It is decoded from bytes as UTF-8, with null kept as null.
		planningNotificationOrderJoin.setPlanningNotificationOrderDocumentOccurances(getStringWithoutException(rs.getBytes(++columnIndex)));
		planningNotificationOrderJoin.setPlanningNotificationOrderSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderDocumentPage(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderSubjectAreaId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderSource(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderSubmitAuthority(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDutyId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDutyFrom(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDutyTo(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDutyInterval(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDutyLeadTime(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderStatutoryDutyExpired(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderPersonInChargeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderEnvironmentallyRelevant(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderExportedToMsp(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setPlanningNotificationOrderMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		// The statutory duty group starts at column 32. Its third column, is_statutory_duty, is a
		// separate boolean from the order's own statutory_duty flag at column 10, and both are
		// kept.
		planningNotificationOrderJoin.setStatutoryDutyId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setStatutoryDutyName(rs.getString(++columnIndex));
		planningNotificationOrderJoin.setStatutoryDutyIsStatutoryDuty(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setSubjectAreaId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setSubjectAreaName(rs.getString(++columnIndex));
		// Workflow entity columns 37–43 sit apart from the order's workflow_entity_id at column 5.
		// The two fill different join properties, and their values agree only if the query joins
		// on them.
		planningNotificationOrderJoin.setWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityWorkflowId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityWorkflowEntityStatusId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityStatusId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderJoin.setWorkflowEntityStatusName(rs.getString(++columnIndex));
		return planningNotificationOrderJoin;
	}

	/**
	 * 45 = 2 + 2 + 27 + 3 + 2 + 7 + 2. These are the group widths read by
	 * fillPlanningNotificationOrderJoinFromResultSet and emitted by both OrderJoin select-clause
	 * methods and the union builder.
	 */
	public static int getNumberOfPlanningNotificationOrderJoinAttributes() {
		return 45;
	}

	/**
	 * Reads a 92-column report row into a PlanningNotificationReportJoin. The groups are:
	 * meta_information 1–5, person in charge 6–7, planning notification 8–10, date meta
	 * information 11–15, planning notification meta information 16–20, the 27 order columns 21–47,
	 * text meta information 48–52, 27 project columns 53–79, statutory duty 80–81, subject area
	 * 82–83, workflow entity 84–90 and workflow entity status 91–92. The row must follow
	 * getPlanningNotificationReportJoinSelectClause or the matching union builder exactly.
	 */
	public static PlanningNotificationReportJoin fillPlanningNotificationReportJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final PlanningNotificationReportJoin planningNotificationReportJoin = new PlanningNotificationReportJoin();
		planningNotificationReportJoin.setMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setMetaInformationMetaTagId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPersonInChargeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPersonInChargeName(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationTitle(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationComment(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationDateMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		// The date meta information value at column 12 is read with getUtcSeconds. The text meta
		// information value at column 49 is read as a string, so the two meta groups differ only
		// in how their value column is interpreted.
		planningNotificationReportJoin.setPlanningNotificationDateMetaInformationValue(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationDateMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationDateMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationDateMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationMetaInformationPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		// The order block begins at column 21 and mirrors fillDtoFromResultSet shifted by 20. Its
		// document occurrences therefore sit at column 30 and go through the UTF-8 byte decoding.
		planningNotificationReportJoin.setPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderText(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderDocumentPosition(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderAuthorizedInspector(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDuty(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderComment(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderChanged(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderDocumentOccurances(getStringWithoutException(rs.getBytes(++columnIndex)));
		planningNotificationReportJoin.setPlanningNotificationOrderSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderDocumentPage(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderSubjectAreaId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderSource(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderSubmitAuthority(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDutyId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDutyFrom(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDutyTo(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDutyInterval(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDutyLeadTime(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderStatutoryDutyExpired(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderPersonInChargeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderEnvironmentallyRelevant(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderExportedToMsp(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationOrderMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationTextMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationTextMetaInformationValue(rs.getString(++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationTextMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationTextMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setPlanningNotificationTextMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		// The 27 project columns run from 53 to 79. stretch_km_from and stretch_km_to, columns 59
		// and 60, are the only values in this row read as double.
		planningNotificationReportJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectCode(rs.getString(++columnIndex));
		planningNotificationReportJoin.setProjectName(rs.getString(++columnIndex));
		planningNotificationReportJoin.setProjectComment(rs.getString(++columnIndex));
		planningNotificationReportJoin.setProjectRouteName(rs.getString(++columnIndex));
		planningNotificationReportJoin.setProjectStretchName(rs.getString(++columnIndex));
		planningNotificationReportJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectNumberCount(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectAccess(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectWizardStep(JDBCHelper.getInt(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setProjectPrincipalProject(rs.getString(++columnIndex));
		planningNotificationReportJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		// This statutory duty group has only id and name, two columns. The is_statutory_duty
		// column carried by the order join is absent here.
		planningNotificationReportJoin.setStatutoryDutyId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setStatutoryDutyName(rs.getString(++columnIndex));
		planningNotificationReportJoin.setSubjectAreaId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setSubjectAreaName(rs.getString(++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityWorkflowId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityWorkflowEntityStatusId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityStatusId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationReportJoin.setWorkflowEntityStatusName(rs.getString(++columnIndex));
		return planningNotificationReportJoin;
	}

	/**
	 * 92 = 5 + 2 + 3 + 5 + 5 + 27 + 5 + 27 + 2 + 2 + 7 + 2. These are the group widths read by
	 * fillPlanningNotificationReportJoinFromResultSet and listed by the report select builders.
	 */
	public static int getNumberOfPlanningNotificationReportJoinAttributes() {
		return 92;
	}

	/**
	 * Reads a 31-column row into a PlanningNotificationOrderExtraJoin. The groups are: baulos text
	 * meta information 1–5, planning notification 6–7, the order's workflow_entity_id alone at 8,
	 * order tag 9–13, project 14–16, project config 17–18, referenced planning notification order
	 * 19–21, referenced workflow entity 22–23 and site type 24–31. Only one order column is part
	 * of this layout, so the full order is not available from it.
	 */
	public static PlanningNotificationOrderExtraJoin fillPlanningNotificationOrderExtraJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final PlanningNotificationOrderExtraJoin planningNotificationOrderExtraJoin = new PlanningNotificationOrderExtraJoin();
		planningNotificationOrderExtraJoin.setBaulosTextMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setBaulosTextMetaInformationValue(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setBaulosTextMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setBaulosTextMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setBaulosTextMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationTitle(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationOrderTagId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationOrderTagLabel(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationOrderTagCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationOrderTagMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setPlanningNotificationOrderTagMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setProjectCode(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setProjectName(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setProjectConfigWorkflowBaulosForAllNodes(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Columns 19–23 come from the aliases referenced_planning_notification_order and
		// referenced_workflow_entity. These are distinct from planning_notification_order at
		// column 8, so they can describe a different row than the one that column identifies.
		planningNotificationOrderExtraJoin.setReferencedPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setReferencedPlanningNotificationOrderSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setReferencedPlanningNotificationOrderText(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setReferencedWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setReferencedWorkflowEntityInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeName(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeDescription(rs.getString(++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderExtraJoin.setSiteTypeMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return planningNotificationOrderExtraJoin;
	}

	/**
	 * 31 = 5 + 2 + 1 + 5 + 3 + 2 + 3 + 2 + 8. These are the group widths read by
	 * fillPlanningNotificationOrderExtraJoinFromResultSet.
	 */
	public static int getNumberOfPlanningNotificationOrderExtraJoinAttributes() {
		return 31;
	}

	/**
	 * Reads a ten-column row into a PlanningNotificationOrderProjectJoin. The columns are:
	 * planning notification id and title 1–2, order workflow_entity_id, serial_number and text
	 * 3–5, project id, code and name 6–8, and workflow entity id and invalidated 9–10. Here the
	 * order's columns appear in a different order than in the DTO, with serial_number before text.
	 */
	public static PlanningNotificationOrderProjectJoin fillPlanningNotificationOrderProjectJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final PlanningNotificationOrderProjectJoin planningNotificationOrderProjectJoin = new PlanningNotificationOrderProjectJoin();
		planningNotificationOrderProjectJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderProjectJoin.setPlanningNotificationTitle(rs.getString(++columnIndex));
		planningNotificationOrderProjectJoin.setPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderProjectJoin.setPlanningNotificationOrderSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderProjectJoin.setPlanningNotificationOrderText(rs.getString(++columnIndex));
		planningNotificationOrderProjectJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderProjectJoin.setProjectCode(rs.getString(++columnIndex));
		planningNotificationOrderProjectJoin.setProjectName(rs.getString(++columnIndex));
		planningNotificationOrderProjectJoin.setWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationOrderProjectJoin.setWorkflowEntityInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		return planningNotificationOrderProjectJoin;
	}

	/**
	 * 10 = 2 + 3 + 3 + 2. This matches the reads in
	 * fillPlanningNotificationOrderProjectJoinFromResultSet and the ProjectJoin select clauses.
	 */
	public static int getNumberOfPlanningNotificationOrderProjectJoinAttributes() {
		return 10;
	}

	/**
	 * Reads a 55-column task row into a PlanningNotificationTaskJoin. The groups are: initiator
	 * organisation 1–2, initiator person 3–5, initiator workflow node position 6–14, its meta
	 * information 15–19, organisation 20–21, participant 22–24, person 25–27, person in charge
	 * 28–29, planning notification 30–31, six order columns 32–37, statutory duty 38–39, subject
	 * area 40–41, workflow entity status 42–43, workflow node template 44–46, workflow token
	 * 47–48, workflow_token_review 49–53 and its option 54–55.
	 */
	public static PlanningNotificationTaskJoin fillPlanningNotificationTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final PlanningNotificationTaskJoin planningNotificationTaskJoin = new PlanningNotificationTaskJoin();
		planningNotificationTaskJoin.setInitiatorOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorOrganisationName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setInitiatorPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorPersonGivenName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setInitiatorPersonSurName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionWorkflowNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		// The initiator position's due_date and optional_due_date, columns 9 and 10, are read with
		// getUtcSeconds. The due_date_remark next to them is plain text.
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionDueDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionOptionalDueDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionDueDateRemark(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMetaInformationMetaInformationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMetaInformationValue(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMetaInformationCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMetaInformationMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setInitiatorWorkflowNodePositionMetaInformationMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setOrganisationName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setParticipantOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setParticipantParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setPersonGivenName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setPersonSurName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setPersonInChargeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setPersonInChargeName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationTitle(rs.getString(++columnIndex));
		// The order group here holds only six columns, in the order workflow_entity_id,
		// serial_number, text, document_page, document_position and authorized_inspector. This
		// order differs from the DTO's, so it cannot be read with
		// fillPlanningNotificationOrderFromResultSet.
		planningNotificationTaskJoin.setPlanningNotificationOrderWorkflowEntityId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationOrderSerialNumber(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationOrderText(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationOrderDocumentPage(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationOrderDocumentPosition(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setPlanningNotificationOrderAuthorizedInspector(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setStatutoryDutyId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setStatutoryDutyName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setSubjectAreaId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setSubjectAreaName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setWorkflowEntityStatusId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowEntityStatusName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowNodeTemplateName(rs.getString(++columnIndex));
		planningNotificationTaskJoin.setWorkflowNodeTemplateRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowTokenId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowTokenOwnerPositionId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowTokenReviewId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowTokenReviewMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		// The workflow_token_review comment and attachments, columns 51 and 52, are fetched as
		// bytes and decoded as UTF-8, the same way document_occurances is. A NULL column gives
		// null.
		planningNotificationTaskJoin.setWorkflowTokenReviewComment(getStringWithoutException(rs.getBytes(++columnIndex)));
		planningNotificationTaskJoin.setWorkflowTokenReviewAttachments(getStringWithoutException(rs.getBytes(++columnIndex)));
		planningNotificationTaskJoin.setWorkflowTokenReviewWorkflowNodePositionResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowTokenReviewOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		planningNotificationTaskJoin.setWorkflowTokenReviewOptionTitle(rs.getString(++columnIndex));
		return planningNotificationTaskJoin;
	}

	/**
	 * 55 is the sum of the seventeen group widths listed for
	 * fillPlanningNotificationTaskJoinFromResultSet: 2 + 3 + 9 + 5 + 2 + 3 + 3 + 2 + 2 + 6 + 2 + 2
	 * + 2 + 3 + 2 + 5 + 2.
	 */
	public static int getNumberOfPlanningNotificationTaskJoinAttributes() {
		return 55;
	}


	/**
	 * Builds an OrderJoin select list for one branch of a UNION. Each table group named in
	 * localNames contributes its real columns, and every other group contributes the same number
	 * of NULLs. Every branch therefore has the 45 columns, in the order
	 * fillPlanningNotificationOrderJoinFromResultSet reads, whichever tables the branch actually
	 * joins. For example, passing "planningNotificationOrder" and "workflowEntity" yields four
	 * NULLs, the 27 order columns, five NULLs, the seven workflow entity columns and two NULLs.
	 */
	protected String getSelectClauseForPlanningNotificationOrderJoinUnion(String... localNames) {
		String result = "";
		// The set collapses duplicate names and makes each group check a single lookup. A name
		// that matches no group, such as a table name in snake case, is ignored without error and
		// leaves that group as NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("personInCharge")) {
			result += "person_in_charge.id, person_in_charge.name";
		} else {
			// The NULL branch must always list as many NULLs as the real branch lists columns.
			// Otherwise every later column in the row shifts and the positional reader fills the
			// wrong properties.
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotification")) {
			result += "planning_notification.id, planning_notification.title";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationOrder")) {
			// The 27 order columns are listed in constructor order, which fill positions 5–31. The
			// else branch lists exactly 27 NULLs to keep that width.
			result += "planning_notification_order.workflow_entity_id, planning_notification_order.text, planning_notification_order.planning_notification_id, planning_notification_order.document_position, planning_notification_order.authorized_inspector, planning_notification_order.statutory_duty, planning_notification_order.comment, planning_notification_order.created, planning_notification_order.changed, planning_notification_order.document_occurances, planning_notification_order.serial_number, planning_notification_order.document_page, planning_notification_order.subject_area_id, planning_notification_order.source, planning_notification_order.submit_authority, planning_notification_order.statutory_duty_id, planning_notification_order.statutory_duty_from, planning_notification_order.statutory_duty_to, planning_notification_order.statutory_duty_interval, planning_notification_order.statutory_duty_lead_time, planning_notification_order.statutory_duty_expired, planning_notification_order.person_in_charge_id, planning_notification_order.environmentally_relevant, planning_notification_order.exported_to_msp, planning_notification_order.create_trx, planning_notification_order.mut_trx, planning_notification_order.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("statutoryDuty")) {
			result += "statutory_duty.id, statutory_duty.name, statutory_duty.is_statutory_duty";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subjectArea")) {
			result += "subject_area.id, subject_area.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowEntity")) {
			result += "workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowEntityStatus")) {
			result += "workflow_entity_status.id, workflow_entity_status.name";
		} else {
			result += "NULL, NULL";
		}
		// With no names at all the result is 45 comma-separated NULLs. Unlike the fixed select
		// clauses, this string has no trailing space, so callers must add one before appending
		// FROM.
		return result;
	}


	/**
	 * Report-row counterpart of the OrderJoin union builder. It covers twelve groups in fixed
	 * order, from meta_information through workflow_entity_status, and substitutes NULLs for every
	 * group not named. Every branch therefore yields the 92 columns
	 * fillPlanningNotificationReportJoinFromResultSet expects. Passing only "project", for
	 * example, gives 52 NULLs, the 27 project columns and 13 NULLs.
	 */
	protected String getSelectClauseForPlanningNotificationReportJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("metaInformation")) {
			result += "meta_information.id, meta_information.meta_tag_id, meta_information.create_trx, meta_information.mut_trx, meta_information.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personInCharge")) {
			result += "person_in_charge.id, person_in_charge.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotification")) {
			// The planning notification group has three columns here, with comment included. The
			// other union builders emit only id and title for this group, so the group's width
			// differs between the join shapes.
			result += "planning_notification.id, planning_notification.title, planning_notification.comment";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationDateMetaInformation")) {
			result += "planning_notification_date_meta_information.meta_information_id, planning_notification_date_meta_information.value, planning_notification_date_meta_information.create_trx, planning_notification_date_meta_information.mut_trx, planning_notification_date_meta_information.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationMetaInformation")) {
			result += "planning_notification_meta_information.meta_information_id, planning_notification_meta_information.planning_notification_id, planning_notification_meta_information.create_trx, planning_notification_meta_information.mut_trx, planning_notification_meta_information.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationOrder")) {
			result += "planning_notification_order.workflow_entity_id, planning_notification_order.text, planning_notification_order.planning_notification_id, planning_notification_order.document_position, planning_notification_order.authorized_inspector, planning_notification_order.statutory_duty, planning_notification_order.comment, planning_notification_order.created, planning_notification_order.changed, planning_notification_order.document_occurances, planning_notification_order.serial_number, planning_notification_order.document_page, planning_notification_order.subject_area_id, planning_notification_order.source, planning_notification_order.submit_authority, planning_notification_order.statutory_duty_id, planning_notification_order.statutory_duty_from, planning_notification_order.statutory_duty_to, planning_notification_order.statutory_duty_interval, planning_notification_order.statutory_duty_lead_time, planning_notification_order.statutory_duty_expired, planning_notification_order.person_in_charge_id, planning_notification_order.environmentally_relevant, planning_notification_order.exported_to_msp, planning_notification_order.create_trx, planning_notification_order.mut_trx, planning_notification_order.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationTextMetaInformation")) {
			result += "planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// The 27 project columns match positions 53–79 of the report reader, and the else branch
		// lists 27 NULLs to keep the later groups in place.
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("statutoryDuty")) {
			result += "statutory_duty.id, statutory_duty.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subjectArea")) {
			result += "subject_area.id, subject_area.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowEntity")) {
			result += "workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowEntityStatus")) {
			result += "workflow_entity_status.id, workflow_entity_status.name";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}


	/**
	 * Union builder for the 31-column extra join. It covers nine groups in fixed order, with NULLs
	 * for unnamed groups, so its width always matches
	 * fillPlanningNotificationOrderExtraJoinFromResultSet. The "planningNotificationOrder" group
	 * is a single column, the order's workflow_entity_id. The referenced order and referenced
	 * workflow entity are separate names, "referencedPlanningNotificationOrder" and
	 * "referencedWorkflowEntity", each controlling only its own group.
	 */
	protected String getSelectClauseForPlanningNotificationOrderExtraJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("baulosTextMetaInformation")) {
			result += "baulos_text_meta_information.meta_information_id, baulos_text_meta_information.value, baulos_text_meta_information.create_trx, baulos_text_meta_information.mut_trx, baulos_text_meta_information.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotification")) {
			result += "planning_notification.id, planning_notification.title";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationOrder")) {
			result += "planning_notification_order.workflow_entity_id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationOrderTag")) {
			result += "planning_notification_order_tag.id, planning_notification_order_tag.label, planning_notification_order_tag.create_trx, planning_notification_order_tag.mut_trx, planning_notification_order_tag.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectConfig")) {
			result += "project_config.id, project_config.workflow_baulos_for_all_nodes";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("referencedPlanningNotificationOrder")) {
			result += "referenced_planning_notification_order.workflow_entity_id, referenced_planning_notification_order.serial_number, referenced_planning_notification_order.text";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("referencedWorkflowEntity")) {
			result += "referenced_workflow_entity.id, referenced_workflow_entity.invalidated";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// The site type group is the widest here at eight columns, including its three audit
		// columns. Its NULL branch repeats exactly eight NULLs.
		if (localNamesSet.contains("siteType")) {
			result += "site_type.id, site_type.name, site_type.description, site_type.network_id, site_type.network_type_id, site_type.create_trx, site_type.mut_trx, site_type.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}


	/**
	 * Union builder for the ten-column project join, with four groups in fixed order. Passing
	 * "project" alone, for example, gives "NULL, NULL, NULL, NULL, NULL, project.id, project.code,
	 * project.name, NULL, NULL".
	 */
	protected String getSelectClauseForPlanningNotificationOrderProjectJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("planningNotification")) {
			result += "planning_notification.id, planning_notification.title";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationOrder")) {
			result += "planning_notification_order.workflow_entity_id, planning_notification_order.serial_number, planning_notification_order.text";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowEntity")) {
			result += "workflow_entity.id, workflow_entity.invalidated";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}


	/**
	 * Union builder for the 55-column task join, with seventeen groups in the reader's order and
	 * NULLs for those not named. The initiator groups use names such as "initiatorPerson" and
	 * "initiatorWorkflowNodePosition", distinct from "person" and the other unprefixed names. A
	 * branch can therefore fill the initiator's columns, the participant's columns or both.
	 */
	protected String getSelectClauseForPlanningNotificationTaskJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("initiatorOrganisation")) {
			result += "initiator_organisation.id, initiator_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("initiatorPerson")) {
			result += "initiator_person.id, initiator_person.givenName, initiator_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("initiatorWorkflowNodePosition")) {
			result += "initiator_workflow_node_position.id, initiator_workflow_node_position.workflow_node_id, initiator_workflow_node_position.project_participation_id, initiator_workflow_node_position.due_date, initiator_workflow_node_position.optional_due_date, initiator_workflow_node_position.due_date_remark, initiator_workflow_node_position.create_trx, initiator_workflow_node_position.mut_trx, initiator_workflow_node_position.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("initiatorWorkflowNodePositionMetaInformation")) {
			result += "initiator_workflow_node_position_meta_information.meta_information_id, initiator_workflow_node_position_meta_information.value, initiator_workflow_node_position_meta_information.create_trx, initiator_workflow_node_position_meta_information.mut_trx, initiator_workflow_node_position_meta_information.mut_ts";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("participant")) {
			result += "participant.id, participant.organisation_person_id, participant.participation_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personInCharge")) {
			result += "person_in_charge.id, person_in_charge.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotification")) {
			result += "planning_notification.id, planning_notification.title";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("planningNotificationOrder")) {
			// Only six order columns are emitted here, in the same non-DTO order the task reader
			// expects at positions 32–37. The NULL branch lists six NULLs to match.
			result += "planning_notification_order.workflow_entity_id, planning_notification_order.serial_number, planning_notification_order.text, planning_notification_order.document_page, planning_notification_order.document_position, planning_notification_order.authorized_inspector";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("statutoryDuty")) {
			result += "statutory_duty.id, statutory_duty.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subjectArea")) {
			result += "subject_area.id, subject_area.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowEntityStatus")) {
			result += "workflow_entity_status.id, workflow_entity_status.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowNodeTemplate")) {
			result += "workflow_node_template.id, workflow_node_template.name, workflow_node_template.role_type_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowToken")) {
			result += "workflow_token.id, workflow_token.owner_position_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowTokenReview")) {
			result += "workflow_token_review.id, workflow_token_review.mut_ts, workflow_token_review.comment, workflow_token_review.attachments, workflow_token_review.workflow_node_position_result_option_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("workflowTokenReviewOption")) {
			result += "workflow_token_review_option.id, workflow_token_review_option.title";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}


	/**
	 * Refuses to write a DTO flagged by isOnlyPartialInstance and throws before super.update is
	 * reached, so the call writes nothing. Only complete instances are passed on to the base
	 * class's update.
	 */
	@Override
	public int update(PlanningNotificationOrder dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}


	/**
	 * Scans the whole collection before delegating, so a single partial instance anywhere aborts
	 * the batch and super.updateBatch never runs for any element. An empty collection passes the
	 * scan and is delegated unchanged.
	 */
	@Override
	public int[] updateBatch(Collection<PlanningNotificationOrder> dtos) {
		final Iterator<PlanningNotificationOrder> it = dtos.iterator();
		while(it.hasNext()) if (it.next().isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Fixed 45-column OrderJoin list with all seven groups present. It equals what
	 * getSelectClauseForPlanningNotificationOrderJoinUnion returns when given every group name,
	 * plus a trailing space. It is read by fillPlanningNotificationOrderJoinFromResultSet.
	 */
	public static String getPlanningNotificationOrderJoinSelectClause() {
		return "person_in_charge.id, person_in_charge.name, planning_notification.id, planning_notification.title, planning_notification_order.workflow_entity_id, planning_notification_order.text, planning_notification_order.planning_notification_id, planning_notification_order.document_position, planning_notification_order.authorized_inspector, planning_notification_order.statutory_duty, planning_notification_order.comment, planning_notification_order.created, planning_notification_order.changed, planning_notification_order.document_occurances, planning_notification_order.serial_number, planning_notification_order.document_page, planning_notification_order.subject_area_id, planning_notification_order.source, planning_notification_order.submit_authority, planning_notification_order.statutory_duty_id, planning_notification_order.statutory_duty_from, planning_notification_order.statutory_duty_to, planning_notification_order.statutory_duty_interval, planning_notification_order.statutory_duty_lead_time, planning_notification_order.statutory_duty_expired, planning_notification_order.person_in_charge_id, planning_notification_order.environmentally_relevant, planning_notification_order.exported_to_msp, planning_notification_order.create_trx, planning_notification_order.mut_trx, planning_notification_order.mut_ts, statutory_duty.id, statutory_duty.name, statutory_duty.is_statutory_duty, subject_area.id, subject_area.name, workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts, workflow_entity_status.id, workflow_entity_status.name ";
	}

	/**
	 * Same columns in the same order, each aliased as table_column, for example
	 * "person_in_charge.id AS person_in_charge_id". The positional reader ignores aliases, so this
	 * form reads exactly like the unaliased one. It gives a readable name to each of the many
	 * columns that share names such as id or mut_ts.
	 */
	public static String getPrefixedPlanningNotificationOrderJoinSelectClause() {
		return "person_in_charge.id AS person_in_charge_id, person_in_charge.name AS person_in_charge_name, planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification_order.workflow_entity_id AS planning_notification_order_workflow_entity_id, planning_notification_order.text AS planning_notification_order_text, planning_notification_order.planning_notification_id AS planning_notification_order_planning_notification_id, planning_notification_order.document_position AS planning_notification_order_document_position, planning_notification_order.authorized_inspector AS planning_notification_order_authorized_inspector, planning_notification_order.statutory_duty AS planning_notification_order_statutory_duty, planning_notification_order.comment AS planning_notification_order_comment, planning_notification_order.created AS planning_notification_order_created, planning_notification_order.changed AS planning_notification_order_changed, planning_notification_order.document_occurances AS planning_notification_order_document_occurances, planning_notification_order.serial_number AS planning_notification_order_serial_number, planning_notification_order.document_page AS planning_notification_order_document_page, planning_notification_order.subject_area_id AS planning_notification_order_subject_area_id, planning_notification_order.source AS planning_notification_order_source, planning_notification_order.submit_authority AS planning_notification_order_submit_authority, planning_notification_order.statutory_duty_id AS planning_notification_order_statutory_duty_id, planning_notification_order.statutory_duty_from AS planning_notification_order_statutory_duty_from, planning_notification_order.statutory_duty_to AS planning_notification_order_statutory_duty_to, planning_notification_order.statutory_duty_interval AS planning_notification_order_statutory_duty_interval, planning_notification_order.statutory_duty_lead_time AS planning_notification_order_statutory_duty_lead_time, planning_notification_order.statutory_duty_expired AS planning_notification_order_statutory_duty_expired, planning_notification_order.person_in_charge_id AS planning_notification_order_person_in_charge_id, planning_notification_order.environmentally_relevant AS planning_notification_order_environmentally_relevant, planning_notification_order.exported_to_msp AS planning_notification_order_exported_to_msp, planning_notification_order.create_trx AS planning_notification_order_create_trx, planning_notification_order.mut_trx AS planning_notification_order_mut_trx, planning_notification_order.mut_ts AS planning_notification_order_mut_ts, statutory_duty.id AS statutory_duty_id, statutory_duty.name AS statutory_duty_name, statutory_duty.is_statutory_duty AS statutory_duty_is_statutory_duty, subject_area.id AS subject_area_id, subject_area.name AS subject_area_name, workflow_entity.id AS workflow_entity_id, workflow_entity.workflow_id AS workflow_entity_workflow_id, workflow_entity.workflow_entity_status_id AS workflow_entity_workflow_entity_status_id, workflow_entity.invalidated AS workflow_entity_invalidated, workflow_entity.create_trx AS workflow_entity_create_trx, workflow_entity.mut_trx AS workflow_entity_mut_trx, workflow_entity.mut_ts AS workflow_entity_mut_ts, workflow_entity_status.id AS workflow_entity_status_id, workflow_entity_status.name AS workflow_entity_status_name ";
	}

	/**
	 * Fixed 92-column report list with all twelve groups, matching
	 * fillPlanningNotificationReportJoinFromResultSet position for position. It ends with a
	 * trailing space.
	 */
	public static String getPlanningNotificationReportJoinSelectClause() {
		return "meta_information.id, meta_information.meta_tag_id, meta_information.create_trx, meta_information.mut_trx, meta_information.mut_ts, person_in_charge.id, person_in_charge.name, planning_notification.id, planning_notification.title, planning_notification.comment, planning_notification_date_meta_information.meta_information_id, planning_notification_date_meta_information.value, planning_notification_date_meta_information.create_trx, planning_notification_date_meta_information.mut_trx, planning_notification_date_meta_information.mut_ts, planning_notification_meta_information.meta_information_id, planning_notification_meta_information.planning_notification_id, planning_notification_meta_information.create_trx, planning_notification_meta_information.mut_trx, planning_notification_meta_information.mut_ts, planning_notification_order.workflow_entity_id, planning_notification_order.text, planning_notification_order.planning_notification_id, planning_notification_order.document_position, planning_notification_order.authorized_inspector, planning_notification_order.statutory_duty, planning_notification_order.comment, planning_notification_order.created, planning_notification_order.changed, planning_notification_order.document_occurances, planning_notification_order.serial_number, planning_notification_order.document_page, planning_notification_order.subject_area_id, planning_notification_order.source, planning_notification_order.submit_authority, planning_notification_order.statutory_duty_id, planning_notification_order.statutory_duty_from, planning_notification_order.statutory_duty_to, planning_notification_order.statutory_duty_interval, planning_notification_order.statutory_duty_lead_time, planning_notification_order.statutory_duty_expired, planning_notification_order.person_in_charge_id, planning_notification_order.environmentally_relevant, planning_notification_order.exported_to_msp, planning_notification_order.create_trx, planning_notification_order.mut_trx, planning_notification_order.mut_ts, planning_notification_text_meta_information.meta_information_id, planning_notification_text_meta_information.value, planning_notification_text_meta_information.create_trx, planning_notification_text_meta_information.mut_trx, planning_notification_text_meta_information.mut_ts, project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id, statutory_duty.id, statutory_duty.name, subject_area.id, subject_area.name, workflow_entity.id, workflow_entity.workflow_id, workflow_entity.workflow_entity_status_id, workflow_entity.invalidated, workflow_entity.create_trx, workflow_entity.mut_trx, workflow_entity.mut_ts, workflow_entity_status.id, workflow_entity_status.name ";
	}

	/**
	 * Aliased form of the report list. The order columns carry the planning_notification_order_
	 * prefix and the project columns the project_ prefix, for example
	 * "project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks". The column order
	 * is unchanged.
	 */
	public static String getPrefixedPlanningNotificationReportJoinSelectClause() {
		return "meta_information.id AS meta_information_id, meta_information.meta_tag_id AS meta_information_meta_tag_id, meta_information.create_trx AS meta_information_create_trx, meta_information.mut_trx AS meta_information_mut_trx, meta_information.mut_ts AS meta_information_mut_ts, person_in_charge.id AS person_in_charge_id, person_in_charge.name AS person_in_charge_name, planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification.comment AS planning_notification_comment, planning_notification_date_meta_information.meta_information_id AS planning_notification_date_meta_information_meta_information_id, planning_notification_date_meta_information.value AS planning_notification_date_meta_information_value, planning_notification_date_meta_information.create_trx AS planning_notification_date_meta_information_create_trx, planning_notification_date_meta_information.mut_trx AS planning_notification_date_meta_information_mut_trx, planning_notification_date_meta_information.mut_ts AS planning_notification_date_meta_information_mut_ts, planning_notification_meta_information.meta_information_id AS planning_notification_meta_information_meta_information_id, planning_notification_meta_information.planning_notification_id AS planning_notification_meta_information_planning_notification_id, planning_notification_meta_information.create_trx AS planning_notification_meta_information_create_trx, planning_notification_meta_information.mut_trx AS planning_notification_meta_information_mut_trx, planning_notification_meta_information.mut_ts AS planning_notification_meta_information_mut_ts, planning_notification_order.workflow_entity_id AS planning_notification_order_workflow_entity_id, planning_notification_order.text AS planning_notification_order_text, planning_notification_order.planning_notification_id AS planning_notification_order_planning_notification_id, planning_notification_order.document_position AS planning_notification_order_document_position, planning_notification_order.authorized_inspector AS planning_notification_order_authorized_inspector, planning_notification_order.statutory_duty AS planning_notification_order_statutory_duty, planning_notification_order.comment AS planning_notification_order_comment, planning_notification_order.created AS planning_notification_order_created, planning_notification_order.changed AS planning_notification_order_changed, planning_notification_order.document_occurances AS planning_notification_order_document_occurances, planning_notification_order.serial_number AS planning_notification_order_serial_number, planning_notification_order.document_page AS planning_notification_order_document_page, planning_notification_order.subject_area_id AS planning_notification_order_subject_area_id, planning_notification_order.source AS planning_notification_order_source, planning_notification_order.submit_authority AS planning_notification_order_submit_authority, planning_notification_order.statutory_duty_id AS planning_notification_order_statutory_duty_id, planning_notification_order.statutory_duty_from AS planning_notification_order_statutory_duty_from, planning_notification_order.statutory_duty_to AS planning_notification_order_statutory_duty_to, planning_notification_order.statutory_duty_interval AS planning_notification_order_statutory_duty_interval, planning_notification_order.statutory_duty_lead_time AS planning_notification_order_statutory_duty_lead_time, planning_notification_order.statutory_duty_expired AS planning_notification_order_statutory_duty_expired, planning_notification_order.person_in_charge_id AS planning_notification_order_person_in_charge_id, planning_notification_order.environmentally_relevant AS planning_notification_order_environmentally_relevant, planning_notification_order.exported_to_msp AS planning_notification_order_exported_to_msp, planning_notification_order.create_trx AS planning_notification_order_create_trx, planning_notification_order.mut_trx AS planning_notification_order_mut_trx, planning_notification_order.mut_ts AS planning_notification_order_mut_ts, planning_notification_text_meta_information.meta_information_id AS planning_notification_text_meta_information_meta_information_id, planning_notification_text_meta_information.value AS planning_notification_text_meta_information_value, planning_notification_text_meta_information.create_trx AS planning_notification_text_meta_information_create_trx, planning_notification_text_meta_information.mut_trx AS planning_notification_text_meta_information_mut_trx, planning_notification_text_meta_information.mut_ts AS planning_notification_text_meta_information_mut_ts, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id, statutory_duty.id AS statutory_duty_id, statutory_duty.name AS statutory_duty_name, subject_area.id AS subject_area_id, subject_area.name AS subject_area_name, workflow_entity.id AS workflow_entity_id, workflow_entity.workflow_id AS workflow_entity_workflow_id, workflow_entity.workflow_entity_status_id AS workflow_entity_workflow_entity_status_id, workflow_entity.invalidated AS workflow_entity_invalidated, workflow_entity.create_trx AS workflow_entity_create_trx, workflow_entity.mut_trx AS workflow_entity_mut_trx, workflow_entity.mut_ts AS workflow_entity_mut_ts, workflow_entity_status.id AS workflow_entity_status_id, workflow_entity_status.name AS workflow_entity_status_name ";
	}

	/**
	 * Fixed 31-column extra-join list with all nine groups, read by
	 * fillPlanningNotificationOrderExtraJoinFromResultSet. It includes the lone
	 * planning_notification_order.workflow_entity_id at position 8.
	 */
	public static String getPlanningNotificationOrderExtraJoinSelectClause() {
		return "baulos_text_meta_information.meta_information_id, baulos_text_meta_information.value, baulos_text_meta_information.create_trx, baulos_text_meta_information.mut_trx, baulos_text_meta_information.mut_ts, planning_notification.id, planning_notification.title, planning_notification_order.workflow_entity_id, planning_notification_order_tag.id, planning_notification_order_tag.label, planning_notification_order_tag.create_trx, planning_notification_order_tag.mut_trx, planning_notification_order_tag.mut_ts, project.id, project.code, project.name, project_config.id, project_config.workflow_baulos_for_all_nodes, referenced_planning_notification_order.workflow_entity_id, referenced_planning_notification_order.serial_number, referenced_planning_notification_order.text, referenced_workflow_entity.id, referenced_workflow_entity.invalidated, site_type.id, site_type.name, site_type.description, site_type.network_id, site_type.network_type_id, site_type.create_trx, site_type.mut_trx, site_type.mut_ts ";
	}

	/**
	 * Aliased extra-join list. The referenced_ aliases keep the two order-related groups apart,
	 * for example "referenced_planning_notification_order.text AS
	 * referenced_planning_notification_order_text".
	 */
	public static String getPrefixedPlanningNotificationOrderExtraJoinSelectClause() {
		return "baulos_text_meta_information.meta_information_id AS baulos_text_meta_information_meta_information_id, baulos_text_meta_information.value AS baulos_text_meta_information_value, baulos_text_meta_information.create_trx AS baulos_text_meta_information_create_trx, baulos_text_meta_information.mut_trx AS baulos_text_meta_information_mut_trx, baulos_text_meta_information.mut_ts AS baulos_text_meta_information_mut_ts, planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification_order.workflow_entity_id AS planning_notification_order_workflow_entity_id, planning_notification_order_tag.id AS planning_notification_order_tag_id, planning_notification_order_tag.label AS planning_notification_order_tag_label, planning_notification_order_tag.create_trx AS planning_notification_order_tag_create_trx, planning_notification_order_tag.mut_trx AS planning_notification_order_tag_mut_trx, planning_notification_order_tag.mut_ts AS planning_notification_order_tag_mut_ts, project.id AS project_id, project.code AS project_code, project.name AS project_name, project_config.id AS project_config_id, project_config.workflow_baulos_for_all_nodes AS project_config_workflow_baulos_for_all_nodes, referenced_planning_notification_order.workflow_entity_id AS referenced_planning_notification_order_workflow_entity_id, referenced_planning_notification_order.serial_number AS referenced_planning_notification_order_serial_number, referenced_planning_notification_order.text AS referenced_planning_notification_order_text, referenced_workflow_entity.id AS referenced_workflow_entity_id, referenced_workflow_entity.invalidated AS referenced_workflow_entity_invalidated, site_type.id AS site_type_id, site_type.name AS site_type_name, site_type.description AS site_type_description, site_type.network_id AS site_type_network_id, site_type.network_type_id AS site_type_network_type_id, site_type.create_trx AS site_type_create_trx, site_type.mut_trx AS site_type_mut_trx, site_type.mut_ts AS site_type_mut_ts ";
	}

	/**
	 * Fixed ten-column project-join list, with the order's serial_number before text, as
	 * fillPlanningNotificationOrderProjectJoinFromResultSet expects.
	 */
	public static String getPlanningNotificationOrderProjectJoinSelectClause() {
		return "planning_notification.id, planning_notification.title, planning_notification_order.workflow_entity_id, planning_notification_order.serial_number, planning_notification_order.text, project.id, project.code, project.name, workflow_entity.id, workflow_entity.invalidated ";
	}

	/**
	 * Aliased project-join list in the same order. For example, "workflow_entity.invalidated AS
	 * workflow_entity_invalidated" is column 10.
	 */
	public static String getPrefixedPlanningNotificationOrderProjectJoinSelectClause() {
		return "planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification_order.workflow_entity_id AS planning_notification_order_workflow_entity_id, planning_notification_order.serial_number AS planning_notification_order_serial_number, planning_notification_order.text AS planning_notification_order_text, project.id AS project_id, project.code AS project_code, project.name AS project_name, workflow_entity.id AS workflow_entity_id, workflow_entity.invalidated AS workflow_entity_invalidated ";
	}

	/**
	 * Fixed 55-column task-join list with all seventeen groups, read by
	 * fillPlanningNotificationTaskJoinFromResultSet. The person groups use the mixed-case column
	 * names givenName and surName as they stand.
	 */
	public static String getPlanningNotificationTaskJoinSelectClause() {
		return "initiator_organisation.id, initiator_organisation.name, initiator_person.id, initiator_person.givenName, initiator_person.surName, initiator_workflow_node_position.id, initiator_workflow_node_position.workflow_node_id, initiator_workflow_node_position.project_participation_id, initiator_workflow_node_position.due_date, initiator_workflow_node_position.optional_due_date, initiator_workflow_node_position.due_date_remark, initiator_workflow_node_position.create_trx, initiator_workflow_node_position.mut_trx, initiator_workflow_node_position.mut_ts, initiator_workflow_node_position_meta_information.meta_information_id, initiator_workflow_node_position_meta_information.value, initiator_workflow_node_position_meta_information.create_trx, initiator_workflow_node_position_meta_information.mut_trx, initiator_workflow_node_position_meta_information.mut_ts, organisation.id, organisation.name, participant.id, participant.organisation_person_id, participant.participation_id, person.id, person.givenName, person.surName, person_in_charge.id, person_in_charge.name, planning_notification.id, planning_notification.title, planning_notification_order.workflow_entity_id, planning_notification_order.serial_number, planning_notification_order.text, planning_notification_order.document_page, planning_notification_order.document_position, planning_notification_order.authorized_inspector, statutory_duty.id, statutory_duty.name, subject_area.id, subject_area.name, workflow_entity_status.id, workflow_entity_status.name, workflow_node_template.id, workflow_node_template.name, workflow_node_template.role_type_id, workflow_token.id, workflow_token.owner_position_id, workflow_token_review.id, workflow_token_review.mut_ts, workflow_token_review.comment, workflow_token_review.attachments, workflow_token_review.workflow_node_position_result_option_id, workflow_token_review_option.id, workflow_token_review_option.title ";
	}

	/**
	 * Aliased task-join list. The aliases keep the mixed case, for example
	 * "initiator_person.givenName AS initiator_person_givenName", while the column order stays
	 * identical to the unaliased list.
	 */
	public static String getPrefixedPlanningNotificationTaskJoinSelectClause() {
		return "initiator_organisation.id AS initiator_organisation_id, initiator_organisation.name AS initiator_organisation_name, initiator_person.id AS initiator_person_id, initiator_person.givenName AS initiator_person_givenName, initiator_person.surName AS initiator_person_surName, initiator_workflow_node_position.id AS initiator_workflow_node_position_id, initiator_workflow_node_position.workflow_node_id AS initiator_workflow_node_position_workflow_node_id, initiator_workflow_node_position.project_participation_id AS initiator_workflow_node_position_project_participation_id, initiator_workflow_node_position.due_date AS initiator_workflow_node_position_due_date, initiator_workflow_node_position.optional_due_date AS initiator_workflow_node_position_optional_due_date, initiator_workflow_node_position.due_date_remark AS initiator_workflow_node_position_due_date_remark, initiator_workflow_node_position.create_trx AS initiator_workflow_node_position_create_trx, initiator_workflow_node_position.mut_trx AS initiator_workflow_node_position_mut_trx, initiator_workflow_node_position.mut_ts AS initiator_workflow_node_position_mut_ts, initiator_workflow_node_position_meta_information.meta_information_id AS initiator_workflow_node_position_meta_information_meta_information_id, initiator_workflow_node_position_meta_information.value AS initiator_workflow_node_position_meta_information_value, initiator_workflow_node_position_meta_information.create_trx AS initiator_workflow_node_position_meta_information_create_trx, initiator_workflow_node_position_meta_information.mut_trx AS initiator_workflow_node_position_meta_information_mut_trx, initiator_workflow_node_position_meta_information.mut_ts AS initiator_workflow_node_position_meta_information_mut_ts, organisation.id AS organisation_id, organisation.name AS organisation_name, participant.id AS participant_id, participant.organisation_person_id AS participant_organisation_person_id, participant.participation_id AS participant_participation_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person_in_charge.id AS person_in_charge_id, person_in_charge.name AS person_in_charge_name, planning_notification.id AS planning_notification_id, planning_notification.title AS planning_notification_title, planning_notification_order.workflow_entity_id AS planning_notification_order_workflow_entity_id, planning_notification_order.serial_number AS planning_notification_order_serial_number, planning_notification_order.text AS planning_notification_order_text, planning_notification_order.document_page AS planning_notification_order_document_page, planning_notification_order.document_position AS planning_notification_order_document_position, planning_notification_order.authorized_inspector AS planning_notification_order_authorized_inspector, statutory_duty.id AS statutory_duty_id, statutory_duty.name AS statutory_duty_name, subject_area.id AS subject_area_id, subject_area.name AS subject_area_name, workflow_entity_status.id AS workflow_entity_status_id, workflow_entity_status.name AS workflow_entity_status_name, workflow_node_template.id AS workflow_node_template_id, workflow_node_template.name AS workflow_node_template_name, workflow_node_template.role_type_id AS workflow_node_template_role_type_id, workflow_token.id AS workflow_token_id, workflow_token.owner_position_id AS workflow_token_owner_position_id, workflow_token_review.id AS workflow_token_review_id, workflow_token_review.mut_ts AS workflow_token_review_mut_ts, workflow_token_review.comment AS workflow_token_review_comment, workflow_token_review.attachments AS workflow_token_review_attachments, workflow_token_review.workflow_node_position_result_option_id AS workflow_token_review_workflow_node_position_result_option_id, workflow_token_review_option.id AS workflow_token_review_option_id, workflow_token_review_option.title AS workflow_token_review_option_title ";
	}

	/**
	 * Binds all 27 parameters in constructor order from the DTO, except for the audit trio at the
	 * end. Parameters 1–24 mirror the reads in fillDtoFromResultSet one for one: longs, strings,
	 * booleans, UTC-second timestamps, two ints and the UTF-8 encoded document occurrences.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, PlanningNotificationOrder planningNotificationOrder) throws SQLException {
		JDBCHelper.setLong(statement, 1, planningNotificationOrder.getWorkflowEntityId());
		statement.setString(2, planningNotificationOrder.getText());
		JDBCHelper.setLong(statement, 3, planningNotificationOrder.getPlanningNotificationId());
		statement.setString(4, planningNotificationOrder.getDocumentPosition());
		statement.setString(5, planningNotificationOrder.getAuthorizedInspector());
		JDBCHelper.setBoolean(statement, 6, planningNotificationOrder.getStatutoryDuty());
		statement.setString(7, planningNotificationOrder.getComment());
		JDBCHelper.setUtcSeconds(statement, 8, planningNotificationOrder.getCreated());
		JDBCHelper.setUtcSeconds(statement, 9, planningNotificationOrder.getChanged());
		// getBytesWithoutException has no null guard, so the null case is handled here. A null
		// document occurrences value is bound as a null byte array, and any other value is bound
		// as its UTF-8 encoding.
		statement.setBytes(10, planningNotificationOrder.getDocumentOccurances() == null ? null : getBytesWithoutException(planningNotificationOrder.getDocumentOccurances()));
		JDBCHelper.setLong(statement, 11, planningNotificationOrder.getSerialNumber());
		statement.setString(12, planningNotificationOrder.getDocumentPage());
		JDBCHelper.setLong(statement, 13, planningNotificationOrder.getSubjectAreaId());
		statement.setString(14, planningNotificationOrder.getSource());
		JDBCHelper.setBoolean(statement, 15, planningNotificationOrder.getSubmitAuthority());
		JDBCHelper.setLong(statement, 16, planningNotificationOrder.getStatutoryDutyId());
		JDBCHelper.setLong(statement, 17, planningNotificationOrder.getStatutoryDutyFrom());
		JDBCHelper.setLong(statement, 18, planningNotificationOrder.getStatutoryDutyTo());
		JDBCHelper.setInt(statement, 19, planningNotificationOrder.getStatutoryDutyInterval());
		JDBCHelper.setInt(statement, 20, planningNotificationOrder.getStatutoryDutyLeadTime());
		JDBCHelper.setBoolean(statement, 21, planningNotificationOrder.getStatutoryDutyExpired());
		JDBCHelper.setLong(statement, 22, planningNotificationOrder.getPersonInChargeId());
		JDBCHelper.setBoolean(statement, 23, planningNotificationOrder.getEnvironmentallyRelevant());
		JDBCHelper.setBoolean(statement, 24, planningNotificationOrder.getExportedToMsp());
		// create_trx keeps the DTO's value when one is present. Otherwise it takes the transaction
		// id bound under "at.cdes.impl.db.trx::TrxId" in ThreadLocalManager, cast to Long. A row
		// first written with one transaction id thus keeps it on later writes, as long as the DTO
		// carries the value it was read with.
		JDBCHelper.setLong(statement, 25, planningNotificationOrder.getCreateTrx() != null ? planningNotificationOrder.getCreateTrx() : (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_trx always takes the currently bound transaction id, whatever the DTO holds. Each
		// write therefore records the transaction performing it.
		JDBCHelper.setLong(statement, 26, (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_ts is always the wall-clock time in milliseconds at binding. The DTO's mutTs is
		// never consulted, so setting it before a write has no effect on the stored value.
		JDBCHelper.setLong(statement, 27, System.currentTimeMillis());
	}

	/**
	 * Delegates to the id overload with workflowEntity.getId(). A null workflowEntity throws
	 * NullPointerException before any query is built.
	 */
	@Override
	public List<PlanningNotificationOrder> getByWorkflowEntity(final WorkflowEntity workflowEntity) {
		return getByWorkflowEntity(workflowEntity.getId());
	}

	@Override
	public List<PlanningNotificationOrder> getByWorkflowEntity(final Long workflowEntityId) {
		// Compares the workflow_entity_id column of the DAO's table with a single placeholder. The
		// id is bound later by the StatementPreparer rather than written into the SQL text.
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "workflow_entity_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so the Long is unboxed here. A null
				// workflowEntityId throws NullPointerException while the statement is being
				// filled, instead of matching rows where the column is NULL.
				statement.setLong(1, workflowEntityId);
			}
		});
	}

	/**
	 * Delegates to the id overload with planningNotification.getId(). A null argument throws
	 * NullPointerException.
	 */
	@Override
	public List<PlanningNotificationOrder> getByPlanningNotification(final PlanningNotification planningNotification) {
		return getByPlanningNotification(planningNotification.getId());
	}

	@Override
	public List<PlanningNotificationOrder> getByPlanningNotification(final Long planningNotificationId) {
		// Compares the planning_notification_id column with one placeholder, which is filled as
		// parameter 1 below.
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "planning_notification_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// As with the other single-id lookups, a null planningNotificationId fails on
				// unboxing rather than querying for NULL.
				statement.setLong(1, planningNotificationId);
			}
		});
	}

	/**
	 * Delegates to the id overload with subjectArea.getId(). A null subjectArea throws
	 * NullPointerException.
	 */
	@Override
	public List<PlanningNotificationOrder> getBySubjectArea(final SubjectArea subjectArea) {
		return getBySubjectArea(subjectArea.getId());
	}

	@Override
	public List<PlanningNotificationOrder> getBySubjectArea(final Long subjectAreaId) {
		// Compares the subject_area_id column with one placeholder bound to subjectAreaId. A null
		// id fails on unboxing in fillInsertValues.
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "subject_area_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, subjectAreaId);
			}
		});
	}

	/**
	 * Delegates to the id overload with statutoryDuty.getId(). A null statutoryDuty throws
	 * NullPointerException.
	 */
	@Override
	public List<PlanningNotificationOrder> getByStatutoryDutyId(final StatutoryDuty statutoryDuty) {
		return getByStatutoryDutyId(statutoryDuty.getId());
	}

	@Override
	public List<PlanningNotificationOrder> getByStatutoryDutyId(final Long statutoryDutyId) {
		// Compares the statutory_duty_id column, the foreign key, with one placeholder. It does
		// not look at the boolean statutory_duty column.
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "statutory_duty_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, statutoryDutyId);
			}
		});
	}

	/**
	 * Delegates to the id overload with personInCharge.getId(). A null personInCharge throws
	 * NullPointerException.
	 */
	@Override
	public List<PlanningNotificationOrder> getByPersonInCharge(final PersonInCharge personInCharge) {
		return getByPersonInCharge(personInCharge.getId());
	}

	@Override
	public List<PlanningNotificationOrder> getByPersonInCharge(final Long personInChargeId) {
		// Compares the person_in_charge_id column with one placeholder bound to personInChargeId.
		// A null id fails on unboxing.
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "person_in_charge_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, personInChargeId);
			}
		});
	}

	/**
	 * Returns orders whose workflow_entity_id is any of the given ids, using one IN query. An
	 * empty collection returns a new empty list without touching the database, because an IN list
	 * with no elements is not valid SQL. Duplicate ids only repeat entries in the IN list and do
	 * not duplicate result rows. A null collection throws NullPointerException at isEmpty.
	 */
	@Override
	public List<PlanningNotificationOrder> getByWorkflowEntitys(Collection<Long> workflowEntityId) {
		if (workflowEntityId.isEmpty())
			return new ArrayList<PlanningNotificationOrder>();
		// The array is sized from the collection's size and filled in iteration order. The counter
		// n therefore ends equal to the array length, leaving no null slot in the IN list.
		final SQLValue[] foreignEntityValues = new SQLValue[workflowEntityId.size()];
		int n = 0;
		final Iterator<Long> it = workflowEntityId.iterator();
		while(it.hasNext()) {
			// Each id becomes an SQLValue from getSQLValueForId instead of an INSERT_VALUE
			// placeholder. The values are part of the condition itself, and no parameter is left
			// for the preparer to bind.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "workflow_entity_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer is intentionally empty because the condition contains no placeholders.
		// getListWithCondition still requires a StatementPreparer instance.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN lookup, on planning_notification_id. An empty collection yields an empty list
	 * without a query, and the ids are embedded through getSQLValueForId, so the preparer below
	 * binds nothing.
	 */
	@Override
	public List<PlanningNotificationOrder> getByPlanningNotifications(Collection<Long> planningNotificationId) {
		if (planningNotificationId.isEmpty())
			return new ArrayList<PlanningNotificationOrder>();
		final SQLValue[] foreignEntityValues = new SQLValue[planningNotificationId.size()];
		int n = 0;
		final Iterator<Long> it = planningNotificationId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "planning_notification_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN lookup, on subject_area_id. For example, ids {3, 7} produce a condition of the form
	 * subject_area_id IN (…) with two values, and matching rows come back as full DTOs.
	 */
	@Override
	public List<PlanningNotificationOrder> getBySubjectAreas(Collection<Long> subjectAreaId) {
		if (subjectAreaId.isEmpty())
			return new ArrayList<PlanningNotificationOrder>();
		final SQLValue[] foreignEntityValues = new SQLValue[subjectAreaId.size()];
		int n = 0;
		final Iterator<Long> it = subjectAreaId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "subject_area_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN lookup, on the statutory_duty_id foreign key. An empty collection short-circuits to
	 * an empty list before any SQLValue array is built.
	 */
	@Override
	public List<PlanningNotificationOrder> getByStatutoryDutyIds(Collection<Long> statutoryDutyId) {
		if (statutoryDutyId.isEmpty())
			return new ArrayList<PlanningNotificationOrder>();
		final SQLValue[] foreignEntityValues = new SQLValue[statutoryDutyId.size()];
		int n = 0;
		final Iterator<Long> it = statutoryDutyId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "statutory_duty_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN lookup, on person_in_charge_id. Results of every collection lookup are read through
	 * fillDtoFromResultSet, so each returned DTO is a complete 27-column instance.
	 */
	@Override
	public List<PlanningNotificationOrder> getByPersonInCharges(Collection<Long> personInChargeId) {
		if (personInChargeId.isEmpty())
			return new ArrayList<PlanningNotificationOrder>();
		final SQLValue[] foreignEntityValues = new SQLValue[personInChargeId.size()];
		int n = 0;
		final Iterator<Long> it = personInChargeId.iterator();
		while(it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "person_in_charge_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}
