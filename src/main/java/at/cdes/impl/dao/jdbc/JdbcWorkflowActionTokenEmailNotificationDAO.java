/*
 * Maps rows of the workflow_action_token_email_notification table to
 * WorkflowActionTokenEmailNotification objects and back, on top of AbstrIdDAO, which receives the
 * table name, the workflowActionId key property and the five column names. Reading and writing are
 * both positional: fillDtoFromResultSet, the static fill methods, fillPreparedStatementFromDto and
 * the select-clause builders all use the order workflow_action_id, recipient_type,
 * target_workflow_result_option_id, subject, body, so that order must stay the same everywhere.
 * The static builders and the counter-based fill method let other queries embed these columns in a
 * join and read them back from a shared row. Lookups by workflow action or target result option
 * build an SQLCondition and hand it to getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenEmailNotification;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.impl.dao.WorkflowActionTokenEmailNotificationDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * This is a DAO implementation using Java objects corresponding to
 * a WorkflowActionTokenEmailNotification record.
 */
public class JdbcWorkflowActionTokenEmailNotificationDAO extends AbstrIdDAO<WorkflowActionTokenEmailNotification> implements WorkflowActionTokenEmailNotificationDAO {
	/**
	 * The column array fixes the order that the positional reads and the parameter indices below
	 * depend on; adding or moving a column means changing every one of them and
	 * getNumberOfDtoAttributes too.
	 */
	public JdbcWorkflowActionTokenEmailNotificationDAO() {
		super(
				WorkflowActionTokenEmailNotification.class,
				"workflowActionId",
				"workflow_action_token_email_notification",
				new String[] { "workflow_action_id", "recipient_type", "target_workflow_result_option_id", "subject", "body" });
	}

	/**
	 * Decodes UTF-8 bytes into a string and passes null through; the checked
	 * UnsupportedEncodingException is rethrown unchecked, so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8; unlike the decoding helper it has no null check, so a null
	 * argument fails with NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** Creates the column list of a "SELECT NULL, ..." clause. */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/** Creates the column list of a "SELECT NULL, ..." clause with column name prefixes. */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits one NULL per column, five in all, so a query part with no row of this entity keeps
		// the same column count; with prefix "n_" the result is "NULL AS n_workflow_action_id,NULL
		// AS n_recipient_type,..." and with null it is "NULL,NULL,NULL,NULL,NULL ", always ending
		// in a space.
		return 		"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + ",NULL" 
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "recipient_type") + ",NULL" 
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_result_option_id") + ",NULL" 
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject") + ",NULL" 
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "body") + " ";
	}

	/** Creates a select clause to perform a SQL SELECT. */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action_token_email_notification", null);
	}

	/** Creates a select clause to perform a SQL SELECT. */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/** Creates a select clause to perform a SQL SELECT with column name prefixes. */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Example: entityLocalName "e" and prefix "p_" give "e.workflow_action_id AS
		// p_workflow_action_id,...,e.body AS p_body "; the prefix keeps these columns apart from
		// same-named columns of other joined tables, and the trailing space separates the list
		// from whatever the caller appends.
		return 		entityLocalName + ".workflow_action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + "," 
				+ entityLocalName + ".recipient_type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "recipient_type") + "," 
				+ entityLocalName + ".target_workflow_result_option_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_result_option_id") + "," 
				+ entityLocalName + ".subject" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject") + "," 
				+ entityLocalName + ".body" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "body") + " ";
	}

	@Override
	protected WorkflowActionTokenEmailNotification fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 to 5 by position, so the result set must start with this entity's
		// columns in constructor order; subject is read as a string and body as raw bytes.
		int columnIndex = 0;
		WorkflowActionTokenEmailNotification workflowActionTokenEmailNotification = new WorkflowActionTokenEmailNotification();
		workflowActionTokenEmailNotification.setWorkflowActionId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowActionTokenEmailNotification.setRecipientType(JDBCHelper.getInt(rs, ++columnIndex));
		workflowActionTokenEmailNotification.setTargetWorkflowResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowActionTokenEmailNotification.setSubject(rs.getString(++columnIndex));
		workflowActionTokenEmailNotification.setBody(rs.getBytes(++columnIndex));
		return workflowActionTokenEmailNotification;
	}

	/**
	 * Reads five consecutive columns after the counter's current value and leaves the counter on
	 * the last one read, so several entities can be taken from one joined row in turn; a counter
	 * at 5 reads columns 6 to 10 and ends at 10.
	 */
	public static WorkflowActionTokenEmailNotification fillWorkflowActionTokenEmailNotificationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		WorkflowActionTokenEmailNotification workflowActionTokenEmailNotification = new WorkflowActionTokenEmailNotification();
		workflowActionTokenEmailNotification.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActionTokenEmailNotification.setRecipientType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		workflowActionTokenEmailNotification.setTargetWorkflowResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActionTokenEmailNotification.setSubject(rs.getString(columnIndex.incrementAndGet()));
		workflowActionTokenEmailNotification.setBody(rs.getBytes(columnIndex.incrementAndGet()));
		return workflowActionTokenEmailNotification;
	}

	/**
	 * Starting the counter at 0 makes this read columns 1 to 5, just like fillDtoFromResultSet.
	 */
	public static WorkflowActionTokenEmailNotification fillWorkflowActionTokenEmailNotificationFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionTokenEmailNotificationFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns read by the fill methods and produced by the select-clause
	 * builders.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}

	@Override
	public int update(WorkflowActionTokenEmailNotification dto) {
		// fillPreparedStatementFromDto binds all five attributes, so an instance missing some of
		// them is rejected before anything reaches the base class.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowActionTokenEmailNotification> dtos) {
		// All elements are checked before the base class is called, so one partial instance
		// rejects the whole batch and none of it is written.
		for (Iterator<WorkflowActionTokenEmailNotification> it = dtos.iterator(); it.hasNext(); )
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionTokenEmailNotification workflowActionTokenEmailNotification) throws SQLException {
		// Parameter indices 1 to 5 follow the constructor's column order; body is bound as the
		// bytes it holds, with no UTF-8 conversion here.
		JDBCHelper.setLong(statement, 1, workflowActionTokenEmailNotification.getWorkflowActionId());
		JDBCHelper.setInt(statement, 2, workflowActionTokenEmailNotification.getRecipientType());
		JDBCHelper.setLong(statement, 3, workflowActionTokenEmailNotification.getTargetWorkflowResultOptionId());
		statement.setString(4, workflowActionTokenEmailNotification.getSubject());
		statement.setBytes(5, workflowActionTokenEmailNotification.getBody());
	}

	@Override
	public List<WorkflowActionTokenEmailNotification> getByWorkflowAction(WorkflowAction workflowAction) {
		return getByWorkflowAction(workflowAction.getId());
	}

	@Override
	public List<WorkflowActionTokenEmailNotification> getByWorkflowAction(final Long workflowActionId) {
		// A single INSERT_VALUE placeholder, filled by the preparer below as parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
				// The Long is unboxed here, so a null id throws NullPointerException instead of
				// matching rows.
				statement.setLong(1, workflowActionId);
			}
		});
	}

	@Override
	public List<WorkflowActionTokenEmailNotification> getByTargetWorkflowResultOption(WorkflowNodePositionResultOption workflowNodePositionResultOption) {
		return getByTargetWorkflowResultOption(workflowNodePositionResultOption.getId());
	}

	@Override
	public List<WorkflowActionTokenEmailNotification> getByTargetWorkflowResultOption(final Long workflowNodePositionResultOptionId) {
		// Same pattern as getByWorkflowAction, matched against target_workflow_result_option_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "target_workflow_result_option_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
				statement.setLong(1, workflowNodePositionResultOptionId);
			}
		});
	}

	@Override
	public List<WorkflowActionTokenEmailNotification> getByWorkflowActions(Collection<Long> workflowActionId) {
		// An empty collection returns a fresh empty list without a query, so no IN condition with
		// zero values is ever built.
		if (workflowActionId.isEmpty()) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowActionId.size()];
		int n = 0;
		// Each id becomes one getSQLValueForId value in iteration order; duplicate ids only repeat
		// in the IN list and do not duplicate result rows.
		for (Iterator<Long> it = workflowActionId.iterator(); it.hasNext(); ) foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing is bound here because the IN list carries the id values themselves rather than
		// placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
			}
		});
	}
	
	@Override
	public List<WorkflowActionTokenEmailNotification> getByTargetWorkflowResultOptions(Collection<Long> workflowNodePositionResultOptionId) {
		// Same as getByWorkflowActions over target_workflow_result_option_id, including the
		// empty-collection shortcut.
		if (workflowNodePositionResultOptionId.isEmpty()) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodePositionResultOptionId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodePositionResultOptionId.iterator(); it.hasNext(); ) foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "target_workflow_result_option_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
			}
		});
	}
	
}
