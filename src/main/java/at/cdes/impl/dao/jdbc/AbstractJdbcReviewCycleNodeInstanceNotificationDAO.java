/*
 * JDBC data access for notification rows, each linking a review cycle node instance to a review
 * cycle node listener. The generic work is left to AbstrIdDAO, which gets the table name, id
 * column and column list; this class adds the mapping between result rows, DTOs and statement
 * parameters, all in the same three-column order. Static helpers build SELECT column lists (plain,
 * aliased or NULL placeholders) that other queries can embed and then read back by position.
 * Finders put a condition on one foreign key column and hand it to getListWithCondition. Updates
 * first reject DTOs flagged as partial.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.impl.dao.GenReviewCycleNodeInstanceNotificationDAO;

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

public abstract class
	AbstractJdbcReviewCycleNodeInstanceNotificationDAO
	extends AbstrIdDAO<ReviewCycleNodeInstanceNotification>
	implements GenReviewCycleNodeInstanceNotificationDAO
{

	
	/**
	 * The column order passed here (id, instance id, listener id) is the same order used by
	 * fillDtoFromResultSet and fillPreparedStatementFromDto, so adding or reordering a column
	 * means changing all three together.
	 */
	public AbstractJdbcReviewCycleNodeInstanceNotificationDAO() {
		// Default constructor
		super(
			ReviewCycleNodeInstanceNotification.class,
			"id",
			"review_cycle_node_instance_notification",
			new String[] {
				"id",
				"review_cycle_node_instance_id",
				"review_cycle_node_listener_id",
			}
		);
	}

	/**
	 * Decodes bytes as UTF-8 and passes null through as null. Every Java platform must support
	 * UTF-8, so the wrapped UnsupportedEncodingException does not occur in practice.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with no null check, so a null string throws NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces three NULL columns in DTO order so that a query part without this table can still
	 * supply the same number of columns. With prefix "n_" the result is "NULL AS n_id,NULL AS
	 * n_review_cycle_node_instance_id,NULL AS n_review_cycle_node_listener_id " with a trailing
	 * space; with a null prefix no aliases are added.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_listener_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_node_instance_notification", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given table alias and optionally renames it. For alias "r"
	 * and a null prefix it returns
	 * "r.id,r.review_cycle_node_instance_id,r.review_cycle_node_listener_id " including the
	 * trailing space.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
			entityLocalName + "." + "id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + "." + "review_cycle_node_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + "," +
			entityLocalName + "." + "review_cycle_node_listener_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_listener_id") + " ";
	}

	@Override
	protected ReviewCycleNodeInstanceNotification fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so the counter starts at 0 and is pre-incremented before each
		// read. The three columns are expected as the first three of the row.
		int columnIndex = 0;
		ReviewCycleNodeInstanceNotification reviewCycleNodeInstanceNotification = new ReviewCycleNodeInstanceNotification();
		reviewCycleNodeInstanceNotification.setId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodeInstanceNotification.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodeInstanceNotification.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		return reviewCycleNodeInstanceNotification;
	}

	/**
	 * The AtomicInteger acts as a shared cursor across several fill calls on one row: each call
	 * reads the next three columns and leaves the counter advanced. A counter at 5 reads columns
	 * 6, 7 and 8 and ends at 8, ready for the next entity's columns.
	 */
	public static ReviewCycleNodeInstanceNotification fillReviewCycleNodeInstanceNotificationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleNodeInstanceNotification reviewCycleNodeInstanceNotification = new ReviewCycleNodeInstanceNotification();
		reviewCycleNodeInstanceNotification.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceNotification.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceNotification.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return reviewCycleNodeInstanceNotification;
	}

	public static ReviewCycleNodeInstanceNotification fillReviewCycleNodeInstanceNotificationFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleNodeInstanceNotificationFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Matches the three columns read by the fill methods, which lets callers skip past this DTO's
	 * columns in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 3;
	}

	/**
	 * Reads the 28 columns by position, in exactly the order emitted by
	 * getListenerJoinSelectClause and getSelectClauseForListenerJoinUnion. Numeric and boolean
	 * columns go through JDBCHelper and text columns through rs.getString, so changing either
	 * select clause means changing this sequence.
	 */
	public static ListenerJoin fillListenerJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ListenerJoin listenerJoin = new ListenerJoin();
		listenerJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setCdesRoleName(rs.getString(++columnIndex));
		listenerJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setOrganisationName(rs.getString(++columnIndex));
		listenerJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setPersonGivenName(rs.getString(++columnIndex));
		listenerJoin.setPersonSurName(rs.getString(++columnIndex));
		listenerJoin.setPlotOrderTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setPlotOrderTemplateName(rs.getString(++columnIndex));
		listenerJoin.setPlotOrderTemplateInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		listenerJoin.setPlotOrderTemplatePlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setProjectParticipationComment(rs.getString(++columnIndex));
		listenerJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstanceNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstanceNotificationReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstanceNotificationReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstancePlottOrderListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstancePlottOrderListenerReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstancePlottOrderListenerReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeInstancePlottOrderListenerReferenceId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeListenerName(rs.getString(++columnIndex));
		listenerJoin.setReviewCycleNodeListenerListenerName(rs.getString(++columnIndex));
		listenerJoin.setReviewCycleNodeListenerOgnlRule(rs.getString(++columnIndex));
		listenerJoin.setReviewCycleNodeListenerPosition(JDBCHelper.getInt(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeListenerReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		listenerJoin.setReviewCycleNodeListenerIsPreListener(JDBCHelper.getBoolean(rs, ++columnIndex));
		return listenerJoin;
	}

	/**
	 * The count is 2 + 2 + 3 + 4 + 2 + 1 + 3 + 4 + 7 = 28, the column groups of the nine joined
	 * tables in select order.
	 */
	public static int getNumberOfListenerJoinAttributes() {
		return 28;
	}

	/**
	 * Builds the 28-column list for one part of a UNION. Each of the nine tables yields its real
	 * columns if its camelCase local name was passed, and otherwise the same number of NULLs, so
	 * every part has identical arity and order. The names go into a set, so duplicates count once
	 * and unknown names are ignored.
	 */
	protected String getSelectClauseForListenerJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// Example: passing only "person" gives "NULL, NULL, NULL, NULL, person.id,
		// person.givenName, person.surName" followed by NULLs for the remaining groups. Unlike the
		// static clauses, the result has no trailing space.
		if(localNamesSet.contains("cdesRole")) {
			result += "cdes_role" + ".id, " + "cdes_role" + ".name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("organisation")) {
			result += "organisation" + ".id, " + "organisation" + ".name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("person")) {
			result += "person" + ".id, " + "person" + ".givenName, " + "person" + ".surName";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("plotOrderTemplate")) {
			result += "plot_order_template" + ".id, " + "plot_order_template" + ".name, " + "plot_order_template" + ".invalidated, " + "plot_order_template" + ".plotter_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectParticipation")) {
			result += "project_participation" + ".id, " + "project_participation" + ".comment";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance" + ".id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if(localNamesSet.contains("reviewCycleNodeInstanceNotification")) {
			result += "review_cycle_node_instance_notification" + ".id, " + "review_cycle_node_instance_notification" + ".review_cycle_node_instance_id, " + "review_cycle_node_instance_notification" + ".review_cycle_node_listener_id";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("reviewCycleNodeInstancePlottOrderListener")) {
			result += "review_cycle_node_instance_plott_order_listener" + ".id, " + "review_cycle_node_instance_plott_order_listener" + ".review_cycle_node_instance_id, " + "review_cycle_node_instance_plott_order_listener" + ".review_cycle_node_listener_id, " + "review_cycle_node_instance_plott_order_listener" + ".reference_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("reviewCycleNodeListener")) {
			result += "review_cycle_node_listener" + ".id, " + "review_cycle_node_listener" + ".name, " + "review_cycle_node_listener" + ".listenerName, " + "review_cycle_node_listener" + ".ognl_rule, " + "review_cycle_node_listener" + ".position, " + "review_cycle_node_listener" + ".review_cycle_node_id, " + "review_cycle_node_listener" + ".is_pre_listener";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	@Override
	public int update(ReviewCycleNodeInstanceNotification dto) {
		// A DTO flagged as partial is refused before any SQL runs.
		if(dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
				"Instance is partial, i.e. attributes are not set.  "+
				"Please check the attributes clause of a corresponding JoinDto."
			);
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleNodeInstanceNotification> dtos) {
		// Every element is checked before super.updateBatch is called, so a single partial DTO
		// aborts the whole batch and nothing is written.
		for (Iterator<ReviewCycleNodeInstanceNotification> it = dtos.iterator(); it.hasNext(); )
			if(it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
					"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  "+
					"Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * The same 28 columns as the union builder with all tables present, unaliased and ending in a
	 * space. Where two tables have a column with the same name, the values can only be told apart
	 * by position, which is how fillListenerJoinFromResultSet reads them.
	 */
	public static String getListenerJoinSelectClause() {
		return	"cdes_role.id, cdes_role.name, " +
				"organisation.id, organisation.name, " +
				"person.id, person.givenName, person.surName, " +
				"plot_order_template.id, plot_order_template.name, plot_order_template.invalidated, plot_order_template.plotter_id, " +
				"project_participation.id, project_participation.comment, " +
				"review_cycle_node_instance.id, " +
				"review_cycle_node_instance_notification.id, review_cycle_node_instance_notification.review_cycle_node_instance_id, review_cycle_node_instance_notification.review_cycle_node_listener_id, " +
				"review_cycle_node_instance_plott_order_listener.id, review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id, review_cycle_node_instance_plott_order_listener.review_cycle_node_listener_id, review_cycle_node_instance_plott_order_listener.reference_id, " +
				"review_cycle_node_listener.id, review_cycle_node_listener.name, review_cycle_node_listener.listenerName, review_cycle_node_listener.ognl_rule, review_cycle_node_listener.position, review_cycle_node_listener.review_cycle_node_id, review_cycle_node_listener.is_pre_listener ";
	}

	/**
	 * The same columns renamed to table_column aliases, which keeps names unique across tables.
	 * For example, the notification's review_cycle_node_instance_id becomes
	 * review_cycle_node_instance_notification_review_cycle_node_instance_id, so it does not clash
	 * with review_cycle_node_instance.id.
	 */
	public static String getPrefixedListenerJoinSelectClause() {
		return	"cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, " +
				"organisation.id AS organisation_id, organisation.name AS organisation_name, " +
				"person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, " +
				"plot_order_template.id AS plot_order_template_id, plot_order_template.name AS plot_order_template_name, plot_order_template.invalidated AS plot_order_template_invalidated, plot_order_template.plotter_id AS plot_order_template_plotter_id, " +
				"project_participation.id AS project_participation_id, project_participation.comment AS project_participation_comment, " +
				"review_cycle_node_instance.id AS review_cycle_node_instance_id, " +
				"review_cycle_node_instance_notification.id AS review_cycle_node_instance_notification_id, review_cycle_node_instance_notification.review_cycle_node_instance_id AS review_cycle_node_instance_notification_review_cycle_node_instance_id, review_cycle_node_instance_notification.review_cycle_node_listener_id AS review_cycle_node_instance_notification_review_cycle_node_listener_id, " +
				"review_cycle_node_instance_plott_order_listener.id AS review_cycle_node_instance_plott_order_listener_id, review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id AS review_cycle_node_instance_plott_order_listener_review_cycle_node_instance_id, review_cycle_node_instance_plott_order_listener.review_cycle_node_listener_id AS review_cycle_node_instance_plott_order_listener_review_cycle_node_listener_id, review_cycle_node_instance_plott_order_listener.reference_id AS review_cycle_node_instance_plott_order_listener_reference_id, " +
				"review_cycle_node_listener.id AS review_cycle_node_listener_id, review_cycle_node_listener.name AS review_cycle_node_listener_name, review_cycle_node_listener.listenerName AS review_cycle_node_listener_listenerName, review_cycle_node_listener.ognl_rule AS review_cycle_node_listener_ognl_rule, review_cycle_node_listener.position AS review_cycle_node_listener_position, review_cycle_node_listener.review_cycle_node_id AS review_cycle_node_listener_review_cycle_node_id, review_cycle_node_listener.is_pre_listener AS review_cycle_node_listener_is_pre_listener ";
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleNodeInstanceNotification reviewCycleNodeInstanceNotification) throws SQLException {
		// Parameters 1 to 3 follow the column order given to the constructor.
		JDBCHelper.setLong(statement, 1, reviewCycleNodeInstanceNotification.getId());
		JDBCHelper.setLong(statement, 2, reviewCycleNodeInstanceNotification.getReviewCycleNodeInstanceId());
		JDBCHelper.setLong(statement, 3, reviewCycleNodeInstanceNotification.getReviewCycleNodeListenerId());
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification>
	getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
		// Dereferences the argument, so a null instance throws NullPointerException before any
		// query.
		return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification>
	getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId) {
		// The condition is table.review_cycle_node_instance_id equal to a placeholder, and the
		// preparer below binds that placeholder as parameter 1.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					// setLong takes a primitive, so the Long is unboxed here and a null id throws
					// NullPointerException.
					statement.setLong(1, reviewCycleNodeInstanceId);
				}
			});
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification>
	getByReviewCycleNodeListener(ReviewCycleNodeListener reviewCycleNodeListener) {
		// Dereferences the argument, so a null listener throws NullPointerException before any
		// query.
		return getByReviewCycleNodeListener(reviewCycleNodeListener.getId());
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification>
	getByReviewCycleNodeListener(Long reviewCycleNodeListenerId) {
		// Same pattern as the instance lookup, on the listener foreign key column, with one
		// placeholder bound by the preparer.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "review_cycle_node_listener_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					// Unboxes the Long, so a null id throws NullPointerException.
					statement.setLong(1, reviewCycleNodeListenerId);
				}
			});
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification>
	getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
		// An empty collection returns a new empty list without building a condition or running a
		// query.
		if (reviewCycleNodeInstanceId.isEmpty())
			return new ArrayList<ReviewCycleNodeInstanceNotification>();
		// Each id becomes an SQLValue through getSQLValueForId, and the array is filled in the
		// collection's iteration order. No placeholder is used, so the preparer below binds
		// nothing.
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleNodeInstanceId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// Matches rows whose instance id is any of the given values, with the values written as a
		// comma list in parentheses.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification>
	getByReviewCycleNodeListeners(Collection<Long> reviewCycleNodeListenerId) {
		// Same as the instance variant: an empty collection gives an empty list with no query.
		if (reviewCycleNodeListenerId.isEmpty())
			return new ArrayList<ReviewCycleNodeInstanceNotification>();
		// Ids are converted in iteration order into an array of exactly size() entries.
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeListenerId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleNodeListenerId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// The IN list carries the values directly, which is why the statement preparer has no
		// parameters to fill.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_listener_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
	}

}
