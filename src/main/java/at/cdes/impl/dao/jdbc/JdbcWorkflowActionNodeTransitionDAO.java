/*
 * Maps workflow action transition rows to WorkflowActionNodeTransition objects through the
 * AbstrIdDAO base class configured in the constructor; each row holds a workflow action id and a
 * next node template id. The select-clause builders, both row readers, the parameter binder and
 * getNumberOfDtoAttributes share this two-column order, so changing one means changing all of
 * them. Single-id lookups bind one placeholder through a StatementPreparer, while multi-id lookups
 * use an IN list, and both run through the inherited getListWithCondition. The update paths reject
 * partial instances first.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionNodeTransition;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.impl.dao.WorkflowActionNodeTransitionDAO;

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

public class JdbcWorkflowActionNodeTransitionDAO extends AbstrIdDAO<WorkflowActionNodeTransition> implements
		WorkflowActionNodeTransitionDAO {

	public JdbcWorkflowActionNodeTransitionDAO() {
		// The column order here matches parameter indexes 1 and 2 in fillPreparedStatementFromDto
		// and read positions 1 and 2 in fillDtoFromResultSet.
		super(WorkflowActionNodeTransition.class, "workflowActionId", "workflow_action_node_transition", new String[] { "workflow_action_id", "next_workflow_node_template_id" });
	}


	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e); // NOSONAR: Cannot happen/log
		}
	}

	

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e); // NOSONAR: Cannot happen/log
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces two NULLs, the same count as the real select clause. For example, prefix "t_" gives
	 * "NULL AS t_workflow_action_id,NULL AS t_next_workflow_node_template_id ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "next_workflow_node_template_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_action_node_transition", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With ("w", null) this yields "w.workflow_action_id,w.next_workflow_node_template_id " with
	 * no aliases. A non-null prefix adds an AS alias made of the prefix plus the column name.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".workflow_action_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_action_id") + "," + entityLocalName + ".next_workflow_node_template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "next_workflow_node_template_id") + " ";
	}

	/**
	 * Reads columns 1 and 2 by position, so the result set must begin with this table's columns in
	 * constructor order.
	 */
	@Override
	protected WorkflowActionNodeTransition fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		WorkflowActionNodeTransition workflowActionNodeTransition = new WorkflowActionNodeTransition();
		columnIndex++;
		workflowActionNodeTransition.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		workflowActionNodeTransition.setNextWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex));
		return workflowActionNodeTransition;
	}


	/**
	 * Advances the shared counter once per column before reading, so a counter at 0 reads columns
	 * 1 and 2 and ends at 2, ready for the next DTO in a joined row.
	 */
	public static WorkflowActionNodeTransition fillWorkflowActionNodeTransitionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		WorkflowActionNodeTransition workflowActionNodeTransition = new WorkflowActionNodeTransition();
		workflowActionNodeTransition.setWorkflowActionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowActionNodeTransition.setNextWorkflowNodeTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return workflowActionNodeTransition;
	}

	public static WorkflowActionNodeTransition fillWorkflowActionNodeTransitionFromResultSet(ResultSet rs) throws SQLException {
		return fillWorkflowActionNodeTransitionFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Equals the two columns that each reader consumes.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}


	/**
	 * Partial instances stop here with UnsupportedOperationException; complete ones go on to the
	 * base update.
	 */
	@Override
	public int update(WorkflowActionNodeTransition dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * All elements are scanned before delegating, so a single partial instance rejects the whole
	 * batch.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowActionNodeTransition> dtos) {
		for (Iterator<WorkflowActionNodeTransition> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowActionNodeTransition workflowActionNodeTransition) throws SQLException {
		JDBCHelper.setLong(statement, 1, workflowActionNodeTransition.getWorkflowActionId());
		JDBCHelper.setLong(statement, 2, workflowActionNodeTransition.getNextWorkflowNodeTemplateId());
	}
	
	/**
	 * Takes the id from the entity, so a null entity throws before any query runs.
	 */
	@Override
	public List<WorkflowActionNodeTransition> getByWorkflowAction(WorkflowAction workflowAction) {
		return getByWorkflowAction(workflowAction.getId());
	}

	/**
	 * Binds the id to the single INSERT_VALUE placeholder. Unboxing a null id for setLong throws a
	 * NullPointerException.
	 */
	@Override
	public List<WorkflowActionNodeTransition> getByWorkflowAction(final Long workflowActionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowActionId);
			}
		});
	}

	@Override
	public List<WorkflowActionNodeTransition> getByNextWorkflowNodeTemplate(WorkflowNodeTemplate workflowNodeTemplate) {
		return getByNextWorkflowNodeTemplate(workflowNodeTemplate.getId());
	}

	/**
	 * Filters on next_workflow_node_template_id with the same single-placeholder binding, so a
	 * null id fails the same way.
	 */
	@Override
	public List<WorkflowActionNodeTransition> getByNextWorkflowNodeTemplate(final Long workflowNodeTemplateId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "next_workflow_node_template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, workflowNodeTemplateId);
			}
		});
	}

	/**
	 * Returns a fresh empty list for an empty collection and skips the query. Otherwise the ids,
	 * converted by getSQLValueForId, make up the IN list itself, so there are no placeholders and
	 * the preparer does nothing. Duplicate ids in the collection are repeated in the list.
	 */
	@Override
	public List<WorkflowActionNodeTransition> getByWorkflowActions(Collection<Long> workflowActionId) {
		if (workflowActionId.isEmpty()) {
			return new ArrayList<WorkflowActionNodeTransition>();
		} 
		SQLValue[] foreignEntityValues = new SQLValue[workflowActionId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowActionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "workflow_action_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// DO NOTHING
			}
		});
	}

	/**
	 * Builds the same IN condition as getByWorkflowActions, applied to
	 * next_workflow_node_template_id.
	 */
	@Override
	public List<WorkflowActionNodeTransition> getByNextWorkflowNodeTemplates(Collection<Long> workflowNodeTemplateId) {
		if (workflowNodeTemplateId.isEmpty()) {
			return new ArrayList<WorkflowActionNodeTransition>();
		} 
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodeTemplateId.size()];
		int n = 0;
		for (Iterator<Long> it = workflowNodeTemplateId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "next_workflow_node_template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// DO NOTHING
			}
		});
	}

}
