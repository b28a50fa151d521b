/*
 * Maps rows of the workflow_action table to WorkflowAction objects and back, and builds the SELECT
 * fragments that plain and joined reads of that table need. The constructor gives AbstrIdDAO the
 * column list id, name, workflow_action_listener_id, workflow_node_position_result_option_id, and
 * the select-clause builders, the result-set readers and fillPreparedStatementFromDto all follow
 * that same order. Joined reads use a fixed 21-column layout that
 * getWorkflowActionJoinSelectClause, getSelectClauseForWorkflowActionJoinUnion and
 * fillWorkflowActionJoinFromResultSet share, so the three must change together. Finders build an
 * SQLCondition on one foreign-key column and pass it to the inherited getListWithCondition, and
 * both update paths reject partial instances before delegating.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionListener;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.joinDto.WorkflowActionJoin;
import at.cdes.impl.dao.GenWorkflowActionDAO;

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
 * Abstract, so a concrete subclass is needed before it can be instantiated; it extends AbstrIdDAO
 * parameterized with WorkflowAction and implements GenWorkflowActionDAO.
 */
@SuppressWarnings("unused")
public abstract class AbstractJdbcWorkflowActionDAO extends AbstrIdDAO<WorkflowAction> implements GenWorkflowActionDAO {
	
	public AbstractJdbcWorkflowActionDAO() {
		// The trailing column names are listed in the same order that fillPreparedStatementFromDto
		// binds parameters 1 to 4 and fillDtoFromResultSet reads columns 1 to 4, so reordering one
		// requires reordering the others.
		super(WorkflowAction.class, "id", "workflow_action", "id", "name", "workflow_action_listener_id", "workflow_node_position_result_option_id");
	}
	/**
	 * A null array returns null. The checked UnsupportedEncodingException is wrapped in a
	 * RuntimeException, and since every Java platform must support UTF-8, that branch is not
	 * expected to run.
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
	 * Unlike its counterpart, this has no null check, so a null string throws NullPointerException
	 * from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Passes no prefix, so the result is the four bare placeholders "NULL,NULL,NULL,NULL " without
	 * aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits one NULL per DTO column so that a query branch with no workflow_action row keeps the
	 * same column count. With prefix "p_", the result is "NULL AS p_id,NULL AS p_name,NULL AS
	 * p_workflow_action_listener_id,NULL AS p_workflow_node_position_result_option_id " and the
	 * trailing space lets the caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_listener_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_position_result_option_id") + " ";
	}
	
	/**
	 * Uses the table name itself as the qualifier, for queries that do not alias workflow_action.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * With entityLocalName "a" and prefix "p_", this gives "a.id AS p_id,a.name AS
	 * p_name,a.workflow_action_listener_id AS
	 * p_workflow_action_listener_id,a.workflow_node_position_result_option_id AS
	 * p_workflow_node_position_result_option_id ". A null prefix drops every AS part, and the
	 * column order matches both result-set readers.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName +  ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + entityLocalName +  ".workflow_action_listener_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_listener_id") + "," + entityLocalName +  ".workflow_node_position_result_option_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_node_position_result_option_id") + " ";
	}
	
	/**
	 * Assumes the row begins with the four columns in constructor order and always reads positions
	 * 1 to 4, so it cannot read a DTO that sits further along a joined row.
	 */
	@Override
	protected WorkflowAction fillDtoFromResultSet(ResultSet rs) throws SQLException {
		 int columnIndex = 0;
		WorkflowAction workflowAction = new WorkflowAction();
		 columnIndex++;
		workflowAction.setId(JDBCHelper.getLong(rs, columnIndex));
		 columnIndex++;
		workflowAction.setName(rs.getString(columnIndex));
		 columnIndex++;
		workflowAction.setWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex));
		 columnIndex++;
		workflowAction.setWorkflowNodePositionResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		return workflowAction;
	}
	
	/**
	 * The counter is shared with the caller: it is incremented before each read and is left on the
	 * last column read. Starting from 0, this reads columns 1 to 4 and leaves the counter at 4, so
	 * a following reader using the same counter continues at column 5.
	 */
	public static WorkflowAction fillWorkflowActionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		WorkflowAction workflowAction = new WorkflowAction();
		workflowAction.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowAction.setName(rs.getString(columnIndex.incrementAndGet()));
		workflowAction.setWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowAction.setWorkflowNodePositionResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return workflowAction;
	}
	
	/**
	 * Starts the counter at 0, so columns 1 to 4 are read, exactly as fillDtoFromResultSet does.
	 */
	public static WorkflowAction fillWorkflowActionFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must equal the number of columns read by the DTO readers and listed by the select-clause
	 * builders.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}
	
	/**
	 * Reads the 21-column join layout in a fixed order: 1 to 4 workflow_action, 5 to 6 entity
	 * status change, 7 to 8 listener, 9 to 13 precondition (10 read as int), 14 token deletion, 15
	 * to 17 token transition (16 read as boolean), and 18 to 21 entity status. A shift in the
	 * SELECT list silently assigns values to the wrong setters.
	 */
	public static WorkflowActionJoin fillWorkflowActionJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		WorkflowActionJoin workflowActionJoin = new WorkflowActionJoin();
		columnIndex++;
		workflowActionJoin.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionName(rs.getString(columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionWorkflowNodePositionResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionEntityStatusChangeWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionEntityStatusChangeTargetWorkflowEntityStatusId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionListenerWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionPreconditionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionPreconditionType(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionPreconditionWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionPreconditionWorkflowEntityStatusId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionPreconditionWorkflowActionListenerId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionTokenDeletionWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionTokenTransitionWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionTokenTransitionOnlyToTokenInitiator(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowActionTokenTransitionTargetWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowEntityStatusId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowEntityStatusName(rs.getString(columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowEntityStatusDescription(rs.getString(columnIndex));
		columnIndex++;
		workflowActionJoin.setWorkflowEntityStatusInitialStatus(JDBCHelper.getBoolean(rs, columnIndex));
		return workflowActionJoin;
	}
	
	/**
	 * The group sizes 4+2+2+5+1+3+4 add up to 21, matching the reads in
	 * fillWorkflowActionJoinFromResultSet.
	 */
	public static int getNumberOfWorkflowActionJoinAttributes() {
		return 21;
	}
	
	/**
	 * Produces the same 21 columns as getWorkflowActionJoinSelectClause, but each table group
	 * whose local name is not passed becomes NULLs, so every UNION branch has the same column
	 * count and order. Names are placed in a set, so duplicates collapse and unknown names are
	 * ignored. For example, ("workflowAction") yields the four workflow_action columns followed by
	 * 17 NULLs. Unlike the other clause builders, the result has no trailing space.
	 */
	protected String getSelectClauseForWorkflowActionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("workflowAction")) {
			result = result + "workflow_action.id, workflow_action.name, workflow_action.workflow_action_listener_id, workflow_action.workflow_node_position_result_option_id";
		}
		else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		// The separator is added after every group whether or not the group was NULLs, which keeps
		// the positions fixed.
		result = result + ", ";
		if(localNamesSet.contains("workflowActionEntityStatusChange")) {
			result = result + "workflow_action_entity_status_change.workflow_action_id, workflow_action_entity_status_change.target_workflow_entity_status_id";
		}
		else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if(localNamesSet.contains("workflowActionListener")) {
			result = result + "workflow_action_listener.id, workflow_action_listener.workflow_node_template_id";
		}
		else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if(localNamesSet.contains("workflowActionPrecondition")) {
			result = result + "workflow_action_precondition.id, workflow_action_precondition.type, workflow_action_precondition.workflow_node_template_id, workflow_action_precondition.workflow_entity_status_id, workflow_action_precondition.workflow_action_listener_id";
		}
		else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if(localNamesSet.contains("workflowActionTokenDeletion")) {
			result = result + "workflow_action_token_deletion.workflow_action_id";
		}
		else {
			result = result + "NULL";
		}
		result = result + ", ";
		if(localNamesSet.contains("workflowActionTokenTransition")) {
			result = result + "workflow_action_token_transition.workflow_action_id, workflow_action_token_transition.only_to_token_initiator, workflow_action_token_transition.target_workflow_node_template_id";
		}
		else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if(localNamesSet.contains("workflowEntityStatus")) {
			result = result + "workflow_entity_status.id, workflow_entity_status.name, workflow_entity_status.description, workflow_entity_status.initial_status";
		}
		else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * A partial instance throws UnsupportedOperationException before anything reaches
	 * super.update.
	 */
	@Override
	public int update(WorkflowAction dto) {
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	@Override
	public int[] updateBatch(Collection<WorkflowAction> dtos) {
		// Every element is checked before the batch is handed on, so a single partial instance
		// aborts the whole batch and none of it reaches super.updateBatch.
		for(Iterator<WorkflowAction> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
				
	}
	
	/**
	 * Only the column list, unaliased and with a trailing space; the caller must supply the FROM
	 * and JOIN parts that bring these seven tables into scope. The order must stay in step with
	 * fillWorkflowActionJoinFromResultSet.
	 */
	public static String getWorkflowActionJoinSelectClause() {
		return "workflow_action.id, workflow_action.name, workflow_action.workflow_action_listener_id, workflow_action.workflow_node_position_result_option_id, workflow_action_entity_status_change.workflow_action_id, workflow_action_entity_status_change.target_workflow_entity_status_id, workflow_action_listener.id, workflow_action_listener.workflow_node_template_id, workflow_action_precondition.id, workflow_action_precondition.type, workflow_action_precondition.workflow_node_template_id, workflow_action_precondition.workflow_entity_status_id, workflow_action_precondition.workflow_action_listener_id, workflow_action_token_deletion.workflow_action_id, workflow_action_token_transition.workflow_action_id, workflow_action_token_transition.only_to_token_initiator, workflow_action_token_transition.target_workflow_node_template_id, workflow_entity_status.id, workflow_entity_status.name, workflow_entity_status.description, workflow_entity_status.initial_status ";
	}
	
	/**
	 * The same 21 columns, each aliased as table name plus underscore plus column, so that
	 * same-named columns such as workflow_action.id and workflow_entity_status.id get distinct
	 * names in the result.
	 */
	public static String getPrefixedWorkflowActionJoinSelectClause() {
		return  "workflow_action.id AS workflow_action_id, workflow_action.name AS workflow_action_name, workflow_action.workflow_action_listener_id AS workflow_action_workflow_action_listener_id, workflow_action.workflow_node_position_result_option_id AS workflow_action_workflow_node_position_result_option_id, "
			+ "workflow_action_entity_status_change.workflow_action_id AS workflow_action_entity_status_change_workflow_action_id, workflow_action_entity_status_change.target_workflow_entity_status_id AS workflow_action_entity_status_change_target_workflow_entity_status_id, workflow_action_listener.id AS workflow_action_listener_id, "
			+ "workflow_action_listener.workflow_node_template_id AS workflow_action_listener_workflow_node_template_id, workflow_action_precondition.id AS workflow_action_precondition_id, workflow_action_precondition.type AS workflow_action_precondition_type, workflow_action_precondition.workflow_node_template_id AS workflow_action_precondition_workflow_node_template_id, "
			+ "workflow_action_precondition.workflow_entity_status_id AS workflow_action_precondition_workflow_entity_status_id, workflow_action_precondition.workflow_action_listener_id AS workflow_action_precondition_workflow_action_listener_id, workflow_action_token_deletion.workflow_action_id AS workflow_action_token_deletion_workflow_action_id, "
			+ "workflow_action_token_transition.workflow_action_id AS workflow_action_token_transition_workflow_action_id, workflow_action_token_transition.only_to_token_initiator AS workflow_action_token_transition_only_to_token_initiator, workflow_action_token_transition.target_workflow_node_template_id AS workflow_action_token_transition_target_workflow_node_template_id, "
			+ "workflow_entity_status.id AS workflow_entity_status_id, workflow_entity_status.name AS workflow_entity_status_name, workflow_entity_status.description AS workflow_entity_status_description, workflow_entity_status.initial_status AS workflow_entity_status_initial_status ";
	}
	
	/**
	 * Binds parameters 1 to 4 in constructor column order, with the id columns going through
	 * JDBCHelper.setLong and the name going through setString.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowAction workflowAction) throws SQLException {
		JDBCHelper.setLong(statement, 1, workflowAction.getId());
		statement.setString(2, workflowAction.getName());
		JDBCHelper.setLong(statement, 3, workflowAction.getWorkflowActionListenerId());
		JDBCHelper.setLong(statement, 4, workflowAction.getWorkflowNodePositionResultOptionId());
	}
	
	@Override
	public List<WorkflowAction> getByWorkflowActionListener(WorkflowActionListener workflowActionListener) {
		return getByWorkflowActionListener(workflowActionListener.getId());
	}
	
	@Override
	public List<WorkflowAction> getByWorkflowActionListener(final Long workflowActionListenerId) {
		// The condition holds a single placeholder, which the preparer below fills at index 1.
		// setLong takes a primitive long, so a null id throws NullPointerException when it is
		// unboxed.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_action_listener_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowActionListenerId);
			}
		});
	}
	
	@Override
	public List<WorkflowAction> getByWorkflowNodePositionResultOption(WorkflowNodePositionResultOption workflowNodePositionResultOption) {
		return getByWorkflowNodePositionResultOption(workflowNodePositionResultOption.getId());
	}
	
	@Override
	public List<WorkflowAction> getByWorkflowNodePositionResultOption(final Long workflowNodePositionResultOptionId) {
		// Same single-placeholder pattern as getByWorkflowActionListener, with the same unboxing
		// failure on a null id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_node_position_result_option_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowNodePositionResultOptionId);
			}
		});
	}
	
	@Override
	public List<WorkflowAction> getByWorkflowActionListeners(final Collection<Long> workflowActionListenerId) {
		// An empty collection returns a new empty list without querying, because an empty IN list
		// would not be valid SQL.
		if(workflowActionListenerId.isEmpty()) {
			return new ArrayList<WorkflowAction>();
		}
		// The array is sized to the collection, so duplicate ids stay in the IN list; this does
		// not change which rows match.
		SQLValue[] foreignEntityValues = new SQLValue[workflowActionListenerId.size()];
		int n = 0;
		for(Iterator<Long> it = workflowActionListenerId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		// For ids {3, 7}, the condition tests workflow_action_listener_id IN a parenthesized,
		// comma-separated list of the two values. The preparer binds nothing, so the condition
		// must carry the values produced by getSQLValueForId instead of placeholders.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_action_listener_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
	@Override
	public List<WorkflowAction> getByWorkflowNodePositionResultOptions(final Collection<Long> workflowNodePositionResultOptionId) {
		// The same empty-input short cut as getByWorkflowActionListeners.
		if(workflowNodePositionResultOptionId.isEmpty()) {
			return new ArrayList<WorkflowAction>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodePositionResultOptionId.size()];
		int n = 0;
		for(Iterator<Long> it = workflowNodePositionResultOptionId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		// Builds the IN list the same way as getByWorkflowActionListeners, on
		// workflow_node_position_result_option_id, and again the preparer binds nothing.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_node_position_result_option_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	
}
