/*
 * Reads every workflow action configuration in a single statement, in which four SELECTs joined by
 * UNION ALL cover token deletions, token transitions, entity status changes and preconditions.
 * Each branch gets a column list from getResultUnionSelectClause for the entities it joins, and
 * that list ends with its component's value as an extra column. Each row is mapped by
 * fillWorkflowActionJoinFromResultSet and then tagged with that value, so callers can tell which
 * branch produced it.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.WorkflowActionJoin;
import at.cdes.impl.dao.WorkflowActionDAO;
import at.cdes.impl.dao.unionComponent.WorkflowActionJoinComponent;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowActionDAO extends AbstractJdbcWorkflowActionDAO implements WorkflowActionDAO {

	@Override
	public List<WorkflowActionJoin> getAllWorkflowActionJoins() {
		// UNION ALL needs every branch to yield the same column count in the same positions, which
		// the union select helper must deliver for each set of local names passed here. The LEFT
		// JOINs keep transitions, status changes and preconditions that have no listener or no
		// target status. Preconditions are read without workflow_action at all, and UNION ALL
		// neither removes duplicates nor orders the rows.
		String sql =
			"SELECT " + getResultUnionSelectClause(WorkflowActionJoinComponent.TOKEN_DELETION, "workflowAction", "workflowActionTokenDeletion") +
			"FROM (" +
			"                workflow_action JOIN workflow_action_token_deletion          " +
			"  ON workflow_action_token_deletion.workflow_action_id = workflow_action.id)" +
			" UNION ALL SELECT "
			+ getResultUnionSelectClause(WorkflowActionJoinComponent.TOKEN_TRANSITION, "workflowAction", "workflowActionTokenTransition", "workflowActionListener") +
			"FROM ((               workflow_action JOIN workflow_action_token_transition        " +
			"  ON workflow_action_token_transition.workflow_action_id = workflow_action.id) LEFT JOIN workflow_action_listener                " +
			"  ON workflow_action.workflow_action_listener_id = workflow_action_listener.id)" +
			" UNION ALL SELECT "
			+ getResultUnionSelectClause(WorkflowActionJoinComponent.ENTITY_STATUS_CHANGE, "workflowAction", "workflowActionEntityStatusChange", "workflowActionListener", "workflowEntityStatus") +
			"FROM (((              workflow_action JOIN workflow_action_entity_status_change    " +
			"  ON workflow_action_entity_status_change.workflow_action_id = workflow_action.id) LEFT JOIN workflow_action_listener                " +
			"  ON workflow_action.workflow_action_listener_id = workflow_action_listener.id) LEFT JOIN workflow_entity_status                  " +
			"  ON workflow_action_entity_status_change.target_workflow_entity_status_id = workflow_entity_status.id)" +
			" UNION ALL SELECT " 
			+ getResultUnionSelectClause(WorkflowActionJoinComponent.PRECONDITION, "workflowActionPrecondition", "workflowActionListener", "workflowEntityStatus") +
			"FROM ((               workflow_action_precondition LEFT JOIN workflow_action_listener                " +
			"  ON workflow_action_precondition.workflow_action_listener_id = workflow_action_listener.id) LEFT JOIN workflow_entity_status                  " +
			"  ON workflow_action_precondition.workflow_entity_status_id = workflow_entity_status.id) "			
		;
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowActionJoin>>() {
			@Override
			public List<WorkflowActionJoin> perform(PreparedStatement statement) throws Exception {
				List<WorkflowActionJoin> results = new ArrayList<WorkflowActionJoin>();
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					// The join DTO is filled from the leading columns first, and the discriminator
					// is read from the column right after them.
					WorkflowActionJoin joinDto = fillWorkflowActionJoinFromResultSet(rs);
					// At the end of getResultUnionSelectClause, we select 
					// the type of the union as int at column number 
					// (number of attributes of workflowActionJoin) + 1
					joinDto.setUnionClause(JDBCHelper.getInt(rs, getNumberOfWorkflowActionJoinAttributes() + 1));
					results.add(joinDto);
				}
				return results;
			}
		});
	}
	
	
	/**
	 * Appends the component's value as the last select column, followed by a trailing space so
	 * FROM can follow directly. When the column list is empty the comma is dropped; e.g. "a, b"
	 * gives "a, b, <value> " but "" gives "<value> ".
	 */
	private String getResultUnionSelectClause(WorkflowActionJoinComponent component, String ... localNames) {
		String selectClauseForUnion = getSelectClauseForWorkflowActionJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? (selectClauseForUnion + ", ") : "") + component.getValue() + " ";
	}

}
