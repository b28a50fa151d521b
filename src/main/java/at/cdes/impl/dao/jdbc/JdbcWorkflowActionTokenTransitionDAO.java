/*
 * Reads and writes workflow_action_token_transition rows as WorkflowActionTokenTransition objects
 * through AbstrIdDAO, keyed by the workflowActionId property, with three columns:
 * workflow_action_id, only_to_token_initiator and target_workflow_node_template_id. The
 * constructor's column array, the positional reads, the parameter indices and the static clause
 * builders all share that order, and getNumberOfDtoAttributes reports its length. The static
 * builders and the counter-based fill method serve queries that join this table with others. The
 * instance finders select by workflow action or by target node template, one id at a time or in
 * batches.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionTokenTransition;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.impl.dao.WorkflowActionTokenTransitionDAO;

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
 * a WorkflowActionTokenTransition record.
 */
public class JdbcWorkflowActionTokenTransitionDAO extends AbstrIdDAO<WorkflowActionTokenTransition> implements WorkflowActionTokenTransitionDAO {
	/**
	 * Column order here is the order the positional reads and writes below assume.
	 */
	public JdbcWorkflowActionTokenTransitionDAO() {
		super(
				WorkflowActionTokenTransition.class,
				"workflowActionId",
				"workflow_action_token_transition",
				new String[] { "workflow_action_id", "only_to_token_initiator", "target_workflow_node_template_id" });
	}

	/**
	 * Turns UTF-8 bytes into a string, returning null for null input and wrapping the checked
	 * encoding exception in a RuntimeException.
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
	 * Turns a string into UTF-8 bytes; a null string is not checked and throws
	 * NullPointerException.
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
		// Three NULL placeholders matching the three real columns; with prefix "t_" the text is
		// "NULL AS t_workflow_action_id,NULL AS t_only_to_token_initiator,NULL AS
		// t_target_workflow_node_template_id ", and with null it is "NULL,NULL,NULL ".
		return 		"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + ",NULL" 
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "only_to_token_initiator") + ",NULL" 
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_node_template_id") + " ";
	}

	/** Creates a select clause to perform a SQL SELECT. */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action_token_transition", null);
	}

	/** Creates a select clause to perform a SQL SELECT. */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/** Creates a select clause to perform a SQL SELECT with column name prefixes. */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// With alias "w" and no prefix this yields
		// "w.workflow_action_id,w.only_to_token_initiator,w.target_workflow_node_template_id "; a
		// prefix adds an AS alias to each column so the caller can tell them apart in a join.
		return 		entityLocalName + ".workflow_action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + "," 
				+ entityLocalName + ".only_to_token_initiator" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "only_to_token_initiator") + "," 
				+ entityLocalName + ".target_workflow_node_template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "target_workflow_node_template_id") + " ";
	}

	@Override
	protected WorkflowActionTokenTransition fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Positions 1 to 3 must hold this entity's columns in constructor order;
		// only_to_token_initiator goes through JDBCHelper.getBoolean.
		int columnIndex = 0;
		WorkflowActionTokenTransition workflowActionTokenTransition = new WorkflowActionTokenTransition();
		workflowActionTokenTransition.setWorkflowActionId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowActionTokenTransition.setOnlyToTokenInitiator(JDBCHelper.getBoolean(rs, ++columnIndex));
		workflowActionTokenTransition.setTargetWorkflowNodeTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		return workflowActionTokenTransition;
	}

	/**
	 * Advances the caller's counter once before each read, so with the counter at 2 it reads
	 * columns 3, 4 and 5 and leaves it at 5 for the next entity in the same row.
	 */
	public static WorkflowActionTokenTransition fillWorkflowActionTokenTransitionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		WorkflowActionTokenTransition workflowActionTokenTransition = new WorkflowActionTokenTransition();
		workflowActionTokenTransition.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActionTokenTransition.setOnlyToTokenInitiator(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		workflowActionTokenTransition.setTargetWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return workflowActionTokenTransition;
	}

	/**
	 * A fresh counter at 0 makes this read columns 1 to 3.
	 */
	public static WorkflowActionTokenTransition fillWorkflowActionTokenTransitionFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionTokenTransitionFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Kept equal to the three columns listed in the constructor and read by the fill methods.
		return 3;
	}

	@Override
	public int update(WorkflowActionTokenTransition dto) {
		// fillPreparedStatementFromDto binds every attribute, so an instance loaded with only some
		// attributes is refused rather than written.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowActionTokenTransition> dtos) {
		// Every element is checked first; a single partial instance aborts the batch before the
		// base class writes anything.
		for (Iterator<WorkflowActionTokenTransition> it = dtos.iterator(); it.hasNext(); )
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionTokenTransition workflowActionTokenTransition) throws SQLException {
		// Indices 1 to 3 line up with the constructor's column array.
		JDBCHelper.setLong(statement, 1, workflowActionTokenTransition.getWorkflowActionId());
		JDBCHelper.setBoolean(statement, 2, workflowActionTokenTransition.getOnlyToTokenInitiator());
		JDBCHelper.setLong(statement, 3, workflowActionTokenTransition.getTargetWorkflowNodeTemplateId());
	}

	@Override
	public List<WorkflowActionTokenTransition> getByWorkflowAction(WorkflowAction workflowAction) {
		return getByWorkflowAction(workflowAction.getId());
	}

	@Override
	public List<WorkflowActionTokenTransition> getByWorkflowAction(final Long workflowActionId) {
		// Equality on workflow_action_id with one placeholder, bound as parameter 1 by the
		// preparer.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
				// Unboxing a null id here throws NullPointerException.
				statement.setLong(1, workflowActionId);
			}
		});
	}

	@Override
	public List<WorkflowActionTokenTransition> getByTargetWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate) {
		// Delegates with the template's id; the query itself runs in the Long overload.
		return getByTargetWorkflowNodeTemplate(workflowNodeTemplate.getId());
	}

	@Override
	public List<WorkflowActionTokenTransition> getByTargetWorkflowNodeTemplate(final Long workflowNodeTemplateId) {
		// Same single-placeholder pattern, matched against target_workflow_node_template_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "target_workflow_node_template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
				statement.setLong(1, workflowNodeTemplateId);
			}
		});
	}

	@Override
	public List<WorkflowActionTokenTransition> getByWorkflowActions(Collection<Long> workflowActionId) {
		// No query is run for an empty collection; an empty list comes back instead.
		if (workflowActionId.isEmpty()) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowActionId.size()];
		int n = 0;
		// The array is sized to the collection and filled in iteration order, one getSQLValueForId
		// value per id.
		for (Iterator<Long> it = workflowActionId.iterator(); it.hasNext(); ) foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer is empty because the IN list carries the ids directly and has no
		// placeholders to fill.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
			}
		});
	}
	
	@Override
	public List<WorkflowActionTokenTransition> getByTargetWorkflowNodeTemplates(Collection<Long> workflowNodeTemplateId) {
		// Mirrors getByWorkflowActions on target_workflow_node_template_id, including the
		// empty-collection shortcut.
		if (workflowNodeTemplateId.isEmpty()) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodeTemplateId.iterator(); it.hasNext(); ) foreignEntityValues[n++] = getSQLValueForId(it.next());
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "target_workflow_node_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
			}
		});
	}
	
}
