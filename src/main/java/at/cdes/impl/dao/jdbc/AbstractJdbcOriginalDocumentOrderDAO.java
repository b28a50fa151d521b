/*
 * Maps the original_document_order table to OriginalDocumentOrder objects on top of AbstrIdDAO,
 * which is handed the class, the "id" key, the table name and ten columns. Static helpers build
 * SELECT column lists (plain, aliased or all NULL) and read rows back by position, so each list's
 * column order must match the order in which the fill methods read. The same rule holds for a
 * forty-column join row read into OriginalDocumentOrderJoin. Instance methods refuse to update
 * partial instances, collect rows in four tables that point at given orders, and look up orders by
 * each foreign-key column, for one id or a collection of ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.OriginalDocumentOrderJoin;
import at.cdes.impl.dao.GenOriginalDocumentOrderDAO;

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

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.ForeignKeyInstance;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * <p>
 * JDBC Data Access Object for OriginalDocumentOrder
 */
public abstract class AbstractJdbcOriginalDocumentOrderDAO extends
		AbstrIdDAO<OriginalDocumentOrder> implements
		GenOriginalDocumentOrderDAO {

	/**
	 * <p>
	 * Default constructor using superclass constructor with
	 * needed parameters (class object, name of primary key, table name, table
	 * columns)
	 */
	public AbstractJdbcOriginalDocumentOrderDAO() {
		// The column array fixes the order used by fillDtoFromResultSet and
		// fillPreparedStatementFromDto, which read and bind positions 1 to 10 in exactly this
		// sequence. Adding, removing or reordering a column here means changing both methods, the
		// select clause builders and getNumberOfDtoAttributes together.
		super(OriginalDocumentOrder.class, "id", "original_document_order",
				new String[]{"id", "job_number", "filename", "request_id", "acceptance_id", "completed_id", "billing_address_id", "document_owner_id", "sub_project_id", "outdated"});
	}

	/**
	 * Decodes bytes as UTF-8 and passes null straight through, so a null column stays null instead
	 * of failing. The checked encoding exception is rethrown unchecked because UTF-8 support is
	 * required of every Java runtime.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// no UTF-8? We cannot go on ..
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes with UTF-8 and rethrows the checked encoding exception unchecked. There is no null
	 * guard here, so a null string throws a NullPointerException from the getBytes call.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// no UTF-8? We cannot go on ..
			throw new RuntimeException(e);
		}
	}

	/**
	 * <p>
	 * Creates the select null clause for dto without additional prefix of
	 * columns
	 *
	 * @return the entity's corresponding select null clause
	 */
	public static String getSelectNullClauseForDto() {
		// Passing a null prefix yields bare NULL entries with no aliases, ten of them, separated
		// by commas.
		return getSelectNullClauseForDto(null);
	}

	/**
	 * <p>
	 * Creates the select null clause for dto with additional prefix of columns
	 *
	 * @return the entity's corresponding select null clause with prefix for each
	 * attribute
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits one NULL per entity column, in the same order as getSelectClauseForDto. This lets
		// a query supply an empty slot for this entity while keeping the column count and
		// positions the fill methods expect. With prefix "o_" the result begins "NULL AS o_id,NULL
		// AS o_job_number," and ends "NULL AS o_outdated " with a trailing space, so text can be
		// appended directly.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "job_number") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "acceptance_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "completed_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "billing_address_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_owner_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "outdated") + " ";
	}

	/**
	 * <p>
	 * Creates the select clause for dto without additional prefix of columns
	 *
	 * @return the entity's corresponding select clause
	 */
	public static String getSelectClauseForDto() {
		// Qualifies every column with the table name itself, giving
		// "original_document_order.id,original_document_order.job_number,..." with no aliases.
		return getSelectClauseForDto("original_document_order", null);
	}

	/**
	 * <p>
	 * Creates the select clause for dto without additional prefix of columns
	 *
	 * @param entityLocalName
	 *           the local name of the entity for the SQL query
	 * @return the entity's corresponding select clause
	 */
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * <p>
	 * Creates the select clause for dto with additional prefix of columns
	 *
	 * @param entityLocalName
	 *           the local name of the entity for the SQL query
	 * @return the entity's corresponding select clause with prefix for each attribute
	 */
	public static String getSelectClauseForDto(
			final String entityLocalName,
			final String columnNamePrefix) {
		// Qualifies each of the ten columns with entityLocalName and, when a prefix is given,
		// aliases it as prefix plus column name. For ("o", "o_") the result starts "o.id AS
		// o_id,o.job_number AS o_job_number," and ends with "o.outdated AS o_outdated ". The order
		// must stay identical to the constructor's column array and to the reads in the fill
		// methods.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
				entityLocalName + ".job_number" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "job_number") + "," +
				entityLocalName + ".filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + "," +
				entityLocalName + ".request_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_id") + "," +
				entityLocalName + ".acceptance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "acceptance_id") + "," +
				entityLocalName + ".completed_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "completed_id") + "," +
				entityLocalName + ".billing_address_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "billing_address_id") + "," +
				entityLocalName + ".document_owner_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_owner_id") + "," +
				entityLocalName + ".sub_project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," +
				entityLocalName + ".outdated" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "outdated") + " ";
	}

	/**
	 * Reads the ten columns of a single-entity row by position, starting at index 1, in the order
	 * of the constructor's column array. Nullable numeric and boolean columns go through
	 * JDBCHelper, while the filename is read as a plain string.
	 */
	@Override
	protected OriginalDocumentOrder fillDtoFromResultSet(final ResultSet rs)
			throws SQLException {
		// Pre-incrementing from 0 makes the first read use JDBC index 1, because JDBC result set
		// columns start at one.
		int columnIndex = 0;
        OriginalDocumentOrder originalDocumentOrder = new OriginalDocumentOrder();
		originalDocumentOrder.setId(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setFilename(rs.getString(++columnIndex));
		originalDocumentOrder.setRequestId(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setAcceptanceId(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setCompletedId(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setDocumentOwnerId(JDBCHelper.getLong(rs, ++columnIndex));
		originalDocumentOrder.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		// Outdated is the tenth and last column, so after this read the counter equals
		// getNumberOfDtoAttributes.
		originalDocumentOrder.setOutdated(JDBCHelper.getBoolean(rs, ++columnIndex));
		return originalDocumentOrder;
	}

	/**
	 * <p>
	 * Fills an entity's corresponding dto from a resultset for joins
	 *
	 * @param columnIndex
	 *           necessary to count up the columns
	 * @return the filled dto
	 */
	public static OriginalDocumentOrder fillOriginalDocumentOrderFromResultSet(
			final ResultSet rs, final AtomicInteger columnIndex)
			throws SQLException {
        // The caller owns the shared counter, which lets several entities be read one after
        // another from the same row. Each read advances the counter before it is used. If the
        // counter starts at 5, this method reads columns 6 to 15 and leaves it at 15, ready for
        // the next entity.
        OriginalDocumentOrder originalDocumentOrder = new OriginalDocumentOrder();
		originalDocumentOrder.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setJobNumber(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setFilename(rs.getString(columnIndex.incrementAndGet()));
		originalDocumentOrder.setRequestId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setAcceptanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setCompletedId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setBillingAddressId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setDocumentOwnerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		originalDocumentOrder.setOutdated(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return originalDocumentOrder;
	}

	/**
	 * <p>
	 * Fills an entity's corresponding dto from a resultset for joins
	 *
	 * @return the filled dto
	 */
    public static OriginalDocumentOrder fillOriginalDocumentOrderFromResultSet(
			final ResultSet rs) throws SQLException {
		// A fresh counter at 0 makes this overload read columns 1 to 10, the layout that
		// getSelectClauseForDto produces when it is the only column list in the query.
		return fillOriginalDocumentOrderFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * <p>
	 * Returns the number of columns for this entity
	 *
	 * @return the number of columns
	 */
	public static int getNumberOfDtoAttributes() {
		// This value must equal the number of columns emitted by both select clause builders and
		// read by both fill methods. It is ten, matching the constructor's column array.
		return 10;
	}

	/**
	 * <p>
	 * Fills the joined DTO from a ResultSet
	 */
	public static OriginalDocumentOrderJoin fillOriginalDocumentOrderJoinFromResultSet(
			final ResultSet rs) throws SQLException {
		// Reads all forty join columns by position, starting at index 1. The order must match
		// getOriginalDocumentOrderJoinSelectClause, its prefixed variant and
		// getSelectClauseForOriginalDocumentOrderJoinUnion exactly, because a shifted column would
		// silently land in the wrong setter.
		int columnIndex = 0;
		OriginalDocumentOrderJoin originalDocumentOrderJoin = new OriginalDocumentOrderJoin();
        columnIndex++;originalDocumentOrderJoin.setAcceptanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setAcceptanceComment(rs.getString(columnIndex));
        // Acceptance columns run in the order id, comment, finished, accepted_mode, so finished is
        // column 3 and accepted_mode is column 4.
        columnIndex++;originalDocumentOrderJoin.setAcceptanceFinished(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setAcceptanceAcceptedMode(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setCompletedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentContent(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantOrganisationName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantPersonSurName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentOwnerMainParticipantPersonGivenName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentReleaseContent(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setDocumentVersionName(rs.getString(columnIndex));
        // Columns 21 and 22 come from original_document_order itself, and only its id and filename
        // are part of the join row.
        columnIndex++;originalDocumentOrderJoin.setOriginalDocumentOrderId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setOriginalDocumentOrderFilename(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setOriginalDocumentOrderItemId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setOriginalDocumentOrderItemReceiverType(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setOriginalDocumentOrderTaskTaskId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setReceiverOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setReceiverOrganisationName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setReceiverOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setReceiverPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setReceiverPersonSurName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setReceiverPersonGivenName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestId(JDBCHelper.getLong(rs, columnIndex));
        // Request columns run id, finished, comment, the opposite of the acceptance order, so
        // finished is column 33 and comment is column 34.
        columnIndex++;originalDocumentOrderJoin.setRequestFinished(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestComment(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestOrganisationName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestPersonSurName(rs.getString(columnIndex));
        columnIndex++;originalDocumentOrderJoin.setRequestPersonGivenName(rs.getString(columnIndex));
		return originalDocumentOrderJoin;
	}

	/**
	 * <p>
	 * Returns the number of columns for this chain of joins
	 *
	 * @return the number of columns
	 */
	public static int getNumberOfOriginalDocumentOrderJoinAttributes() {

		// This count must equal the columns read by fillOriginalDocumentOrderJoinFromResultSet:
		// acceptance 4, completed 1, document 3, owner chain 8, release 2, version 2, order 2,
		// item 2, task 1, receiver chain 6, request 3 and request party chain 6, which sum to 40.
		return 40;

	}

	// documentation is done in the interface
	
    @Override
	public List<ForeignKeyInstance> getReferringInstances(
			final Long id) {
		// Wraps the single id in a one-element list so both overloads run the same query. With one
		// id that query has twelve placeholders.
		List<Long> idList = new ArrayList<>();
		idList.add(id);
		return getReferringInstances(idList);
	}

	// documentation is done in the interface
	
    @Override
	public List<ForeignKeyInstance> getReferringInstances(
			final List<Long> ids) {
		// An empty list returns at once, because an IN list with no placeholders would not be
		// valid SQL.
		if (ids.size() == 0)
			return new ArrayList<ForeignKeyInstance>();

		// Builds the IN placeholder list once and reuses it in all four branches. For three ids it
		// is "(?, ?, ?)".
		String wildcardString = "(";
		for (int n = 0; n < ids.size(); ++n) {
			wildcardString += "?" + (n < ids.size() - 1 ? ", " : ")");
		}

		String sql;
		// Each branch selects the owning order's id, the referring row's key, and two placeholders
		// that are later bound to the referring entity name and its attribute name. Every row
		// therefore carries its own label.
		sql = "SELECT own.id, original_document_order_item.id, ?, ? FROM original_document_order own, original_document_order_item"
				+ " WHERE original_document_order_item.order_contract_id = own.id AND own.id IN "
				+ wildcardString;

		// UNION ALL keeps duplicate rows, so an order referenced twice from the same table appears
		// twice in the result.
		sql += " UNION ALL " + "SELECT own.id, original_document_task.task_id, ?, ? FROM original_document_order own, original_document_task"
				+ " WHERE original_document_task.order_id = own.id AND own.id IN "
				+ wildcardString;

		sql += " UNION ALL " + "SELECT own.id, original_document_task_done.task_id, ?, ? FROM original_document_order own, original_document_task_done"
				+ " WHERE original_document_task_done.order_id = own.id AND own.id IN "
				+ wildcardString;

		// This branch reports the step row's order_id column as its second value.
		sql += " UNION ALL " + "SELECT own.id, received_original_document_order_step.order_id, ?, ? FROM original_document_order own, received_original_document_order_step"
				+ " WHERE received_original_document_order_step.order_id = own.id AND own.id IN "
				+ wildcardString;

		sql += " ";

		// Each branch needs its two label strings plus one value per id. The total is 4 times (2
		// plus n), which for three ids is 20 bound parameters.
		return performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ForeignKeyInstance>>() {
					public List<ForeignKeyInstance> perform(
							final PreparedStatement statement) throws Exception {
						// Parameters must be bound in the order they appear in the SQL text. In
						// each branch the two label placeholders in the SELECT list come before
						// that branch's IN list, so the same label-then-ids pattern repeats four
						// times.
						int currIndex = 1;
						statement.setString(currIndex++, "OriginalDocumentOrderItem");
						statement.setString(currIndex++, "orderContractId");
						// The ids are bound once per branch because each branch has its own copy
						// of the placeholder list.
						for (int n = 0; n < ids.size(); ++n) {
							statement.setLong(currIndex++, ids.get(n));
						}
						statement.setString(currIndex++, "OriginalDocumentTask");
						statement.setString(currIndex++, "orderId");
						for (int n = 0; n < ids.size(); ++n) {
							statement.setLong(currIndex++, ids.get(n));
						}
						statement.setString(currIndex++, "OriginalDocumentTaskDone");
						statement.setString(currIndex++, "orderId");
						for (int n = 0; n < ids.size(); ++n) {
							statement.setLong(currIndex++, ids.get(n));
						}
						statement.setString(currIndex++, "ReceivedOriginalDocumentOrderStep");
						statement.setString(currIndex++, "orderId");
						for (int n = 0; n < ids.size(); ++n) {
							statement.setLong(currIndex++, ids.get(n));
						}
						ResultSet rs = statement.executeQuery();
						List<ForeignKeyInstance> foreignKeyInstances = new ArrayList<ForeignKeyInstance>();
						// Result columns 1 to 4 are the own id, the referring key, the entity
						// label and the attribute label, in the SELECT order used by every branch.
						while (rs.next()) {
							ForeignKeyInstance foreignKeyInstance = new ForeignKeyInstance();
							foreignKeyInstance.setOwnId(JDBCHelper.getLong(rs, 1));
							foreignKeyInstance.setForeignId(JDBCHelper.getLong(rs, 2));
							foreignKeyInstance.setForeignEntity(rs.getString(3));
							foreignKeyInstance.setForeignKeyAttribute(rs.getString(4));
							foreignKeyInstances.add(foreignKeyInstance);
						}
						return foreignKeyInstances;
					}
				});
	}

	/**
	 * <p>
	 * creates the select clause for the joined-in local names, using "NULL" if not joined in.
	 */
	protected String getSelectClauseForOriginalDocumentOrderJoinUnion(
			final String... localNames) {
		// Produces the same forty columns as getOriginalDocumentOrderJoinSelectClause, but fills
		// NULL placeholders for every joined entity not named. This keeps the column count and
		// positions identical across queries that join different subsets of tables, so
		// fillOriginalDocumentOrderJoinFromResultSet can read any of them.
		String result = "";
		// Keys are camel-case local names such as "documentOwner", while the emitted columns use
		// snake_case aliases such as document_owner. The set ignores duplicate names, and names
		// outside this list have no effect.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}

        // For localNames {"acceptance", "request"}, columns 1 to 4 come from acceptance and
        // columns 32 to 34 from request, and every other position is NULL.
        if (localNamesSet.contains("acceptance")) {
            result += "acceptance.id, acceptance.comment, acceptance.finished, acceptance.accepted_mode";
        } else {
            // The number of NULLs in each else branch must equal the number of columns in its if
            // branch, otherwise every later column shifts by one position.
            result += "NULL, NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("completed")) {
            result += "completed.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("document")) {
            result += "document.id, document.content, document.object_planner_id";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentOwner")) {
            result += "document_owner.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentOwnerMainParticipant")) {
            result += "document_owner_main_participant.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentOwnerMainParticipantOrganisation")) {
            result += "document_owner_main_participant_organisation.id, document_owner_main_participant_organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentOwnerMainParticipantOrganisationPerson")) {
            result += "document_owner_main_participant_organisation_person.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentOwnerMainParticipantPerson")) {
            result += "document_owner_main_participant_person.id, document_owner_main_participant_person.surName, document_owner_main_participant_person.givenName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentRelease")) {
            result += "document_release.id, document_release.content";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("documentVersion")) {
            result += "document_version.id, document_version.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        // The order table is also switched by name, so it appears as NULL unless
        // "originalDocumentOrder" is passed.
        if (localNamesSet.contains("originalDocumentOrder")) {
            result += "original_document_order.id, original_document_order.filename";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("originalDocumentOrderItem")) {
            result += "original_document_order_item.id, original_document_order_item.receiver_type";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("originalDocumentOrderTask")) {
            result += "original_document_order_task.task_id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("receiverOrganisation")) {
            result += "receiver_organisation.id, receiver_organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("receiverOrganisationPerson")) {
            result += "receiver_organisation_person.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("receiverPerson")) {
            result += "receiver_person.id, receiver_person.surName, receiver_person.givenName";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("request")) {
            result += "request.id, request.finished, request.comment";
        } else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("requestOrganisation")) {
            result += "request_organisation.id, request_organisation.name";
        } else {
            result += "NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("requestOrganisationPerson")) {
            result += "request_organisation_person.id";
        } else {
            result += "NULL";
        }
        result += ", ";
        if (localNamesSet.contains("requestPerson")) {
            result += "request_person.id, request_person.surName, request_person.givenName";
        } else {
            result += "NULL, NULL, NULL";
        }

		// Unlike the static clause builders, this result has no trailing space, so callers must
		// add their own separator before appending further SQL.
		return result;
	}

	/**
	 * <p>
	 * Updates an existing row in database using given dto's ID
	 */
	@Override
	public int update(final OriginalDocumentOrder dto) {
		// A partial instance lacks some column values, and writing it would overwrite those
		// database columns with whatever the object holds. It is therefore rejected before the
		// superclass builds the update.
		if (dto.isOnlyPartialInstance() ) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * <p>
	 * Updates all given dtos in database and returns array with successful or
	 * failed operations
	 */
	@Override
	public int[] updateBatch(final Collection<OriginalDocumentOrder> dtos) {
		// Every dto is checked before any write is delegated, so one partial instance anywhere in
		// the collection aborts the whole batch with no rows changed by this call.
		for (final OriginalDocumentOrder dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were"
								+ " not read from the database before.  Please check the"
								+ " attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Get the JOIN SELECT part for joins.
	 */
	public static String getOriginalDocumentOrderJoinSelectClause() {
		// The fixed forty-column list, in the exact order read by
		// fillOriginalDocumentOrderJoinFromResultSet. It assumes every alias from acceptance
		// through request_person is present in the query's FROM clause.
		return "acceptance.id, acceptance.comment, acceptance.finished, acceptance.accepted_mode, completed.id, document.id, document.content, document.object_planner_id, document_owner.id, document_owner_main_participant.id, document_owner_main_participant_organisation.id, document_owner_main_participant_organisation.name, document_owner_main_participant_organisation_person.id, document_owner_main_participant_person.id, document_owner_main_participant_person.surName, document_owner_main_participant_person.givenName, document_release.id, document_release.content, document_version.id, document_version.name, original_document_order.id, original_document_order.filename, original_document_order_item.id, original_document_order_item.receiver_type, original_document_order_task.task_id, receiver_organisation.id, receiver_organisation.name, receiver_organisation_person.id, receiver_person.id, receiver_person.surName, receiver_person.givenName, request.id, request.finished, request.comment, request_organisation.id, request_organisation.name, request_organisation_person.id, request_person.id, request_person.surName, request_person.givenName ";
	}

	/**
	 * Get the JOIN SELECT part for joins including a prefix for each attribute for each table.
	 */
	public static String getPrefixedOriginalDocumentOrderJoinSelectClause() {
		// Same columns and order as the unprefixed list, but each one is aliased as its table
		// alias plus an underscore plus its column name, for example acceptance_id. This gives
		// distinct names to result columns that would otherwise share the name id.
		return "acceptance.id AS acceptance_id, acceptance.comment AS acceptance_comment, acceptance.finished AS acceptance_finished, acceptance.accepted_mode AS acceptance_accepted_mode, completed.id AS completed_id, document.id AS document_id, document.content AS document_content, document.object_planner_id AS document_object_planner_id, document_owner.id AS document_owner_id, document_owner_main_participant.id AS document_owner_main_participant_id, document_owner_main_participant_organisation.id AS document_owner_main_participant_organisation_id, document_owner_main_participant_organisation.name AS document_owner_main_participant_organisation_name, document_owner_main_participant_organisation_person.id AS document_owner_main_participant_organisation_person_id, document_owner_main_participant_person.id AS document_owner_main_participant_person_id, document_owner_main_participant_person.surName AS document_owner_main_participant_person_surName, document_owner_main_participant_person.givenName AS document_owner_main_participant_person_givenName, document_release.id AS document_release_id, document_release.content AS document_release_content, document_version.id AS document_version_id, document_version.name AS document_version_name, original_document_order.id AS original_document_order_id, original_document_order.filename AS original_document_order_filename, original_document_order_item.id AS original_document_order_item_id, original_document_order_item.receiver_type AS original_document_order_item_receiver_type, original_document_order_task.task_id AS original_document_order_task_task_id, receiver_organisation.id AS receiver_organisation_id, receiver_organisation.name AS receiver_organisation_name, receiver_organisation_person.id AS receiver_organisation_person_id, receiver_person.id AS receiver_person_id, receiver_person.surName AS receiver_person_surName, receiver_person.givenName AS receiver_person_givenName, request.id AS request_id, request.finished AS request_finished, request.comment AS request_comment, request_organisation.id AS request_organisation_id, request_organisation.name AS request_organisation_name, request_organisation_person.id AS request_organisation_person_id, request_person.id AS request_person_id, request_person.surName AS request_person_surName, request_person.givenName AS request_person_givenName ";
	}

	/**
	 * Binds the ten columns to placeholders 1 to 10 in the constructor's column order, with id
	 * first. Nullable values go through JDBCHelper, and the filename is bound as a plain string.
	 */
	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement,
			final OriginalDocumentOrder originalDocumentOrder) throws SQLException {
		JDBCHelper.setLong(statement, 1, originalDocumentOrder.getId());
		JDBCHelper.setLong(statement, 2, originalDocumentOrder.getJobNumber());
		statement.setString(3, originalDocumentOrder.getFilename());
		JDBCHelper.setLong(statement, 4, originalDocumentOrder.getRequestId());
		JDBCHelper.setLong(statement, 5, originalDocumentOrder.getAcceptanceId());
		JDBCHelper.setLong(statement, 6, originalDocumentOrder.getCompletedId());
		JDBCHelper.setLong(statement, 7, originalDocumentOrder.getBillingAddressId());
		JDBCHelper.setLong(statement, 8, originalDocumentOrder.getDocumentOwnerId());
		JDBCHelper.setLong(statement, 9, originalDocumentOrder.getSubProjectId());
		// The outdated flag goes in slot 10, the last of the ten columns, matching its position in
		// the column array.
		JDBCHelper.setBoolean(statement, 10, originalDocumentOrder.getOutdated());
	}

	

	
	/**
	 * Unwraps the entity to its id and delegates to the id overload.
	 */
	@Override
	public List<OriginalDocumentOrder> getByRequest(OrderStep orderStep) {
		return getByRequest(orderStep.getId());
	}
	
	@Override
	public List<OriginalDocumentOrder> getByRequest(final Long orderStepId) {
		// The condition compares request_id with a single placeholder, which the preparer below
		// fills at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "request_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so a null id is auto-unboxed and throws a
				// NullPointerException before the query runs.
				statement.setLong(1, orderStepId);
			}
		});
	}
	
	/**
	 * Same pattern as getByRequest, applied to the acceptance_id column.
	 */
	@Override
	public List<OriginalDocumentOrder> getByAcceptance(OrderStep orderStep) {
		return getByAcceptance(orderStep.getId());
	}
	
	@Override
	public List<OriginalDocumentOrder> getByAcceptance(final Long orderStepId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "acceptance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}
	
	/**
	 * Same pattern as getByRequest, applied to the completed_id column.
	 */
	@Override
	public List<OriginalDocumentOrder> getByCompleted(OrderStep orderStep) {
		return getByCompleted(orderStep.getId());
	}
	
	@Override
	public List<OriginalDocumentOrder> getByCompleted(final Long orderStepId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "completed_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}
	
	/**
	 * Same pattern, applied to billing_address_id and keyed by an OrderAddress.
	 */
	@Override
	public List<OriginalDocumentOrder> getByBillingAddress(OrderAddress orderAddress) {
		return getByBillingAddress(orderAddress.getId());
	}
	
	@Override
	public List<OriginalDocumentOrder> getByBillingAddress(final Long orderAddressId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "billing_address_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderAddressId);
			}
		});
	}
	
	/**
	 * Same pattern, applied to document_owner_id and keyed by a ProjectParticipation.
	 */
	@Override
	public List<OriginalDocumentOrder> getByDocumentOwner(ProjectParticipation projectParticipation) {
		return getByDocumentOwner(projectParticipation.getId());
	}
	
	@Override
	public List<OriginalDocumentOrder> getByDocumentOwner(final Long projectParticipationId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_owner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}
	
	/**
	 * Same pattern, applied to sub_project_id and keyed by a SubProject.
	 */
	@Override
	public List<OriginalDocumentOrder> getBySubProject(SubProject subProject) {
		return getBySubProject(subProject.getId());
	}
	
	@Override
	public List<OriginalDocumentOrder> getBySubProject(final Long subProjectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, subProjectId);
			}
		});
	}

	
	@Override
	public List<OriginalDocumentOrder> getByRequests(Collection<Long> orderStepId) {
		// An empty collection returns a new empty list without querying, because an IN list with
		// no values would not be valid SQL.
		if( orderStepId.isEmpty() ) return new ArrayList<>();
		// The array is sized from the collection, and the iterator fills exactly that many slots,
		// one SQLValue per id in iteration order.
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for( Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// commaParenthesis joins the values into a parenthesised, comma-separated list used as the
		// right side of IN on request_id.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "request_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing here, so the ids reach the statement only through the
		// SQLValue objects built above.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same pattern as getByRequests, applied to acceptance_id.
	 */
	@Override
	public List<OriginalDocumentOrder> getByAcceptances(Collection<Long> orderStepId) {
		if( orderStepId.isEmpty() ) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for( Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "acceptance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same pattern as getByRequests, applied to completed_id.
	 */
	@Override
	public List<OriginalDocumentOrder> getByCompleteds(Collection<Long> orderStepId) {
		if( orderStepId.isEmpty() ) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for( Iterator<Long> it = orderStepId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "completed_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same pattern as getByRequests, applied to billing_address_id.
	 */
	@Override
	public List<OriginalDocumentOrder> getByBillingAddresss(Collection<Long> orderAddressId) {
		if( orderAddressId.isEmpty() ) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[orderAddressId.size()];
		int n = 0;
		for( Iterator<Long> it = orderAddressId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "billing_address_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same pattern as getByRequests, applied to document_owner_id.
	 */
	@Override
	public List<OriginalDocumentOrder> getByDocumentOwners(Collection<Long> projectParticipationId) {
		if( projectParticipationId.isEmpty() ) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for( Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_owner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Same pattern as getByRequests, applied to sub_project_id. An empty collection again returns
	 * a new empty list without a query.
	 */
	@Override
	public List<OriginalDocumentOrder> getBySubProjects(Collection<Long> subProjectId) {
		if( subProjectId.isEmpty() ) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		for( Iterator<Long> it = subProjectId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}


}
