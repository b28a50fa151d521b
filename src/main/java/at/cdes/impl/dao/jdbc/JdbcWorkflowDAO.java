/*
 * Answers questions about one workflow's state and loads flattened workflow rows for a project
 * participation, all through plain SQL over the workflow, workflow_node, workflow_node_position,
 * workflow_token and result tables. Each check builds a SELECT 1 query keyed by workflow id and
 * hands it, with a callback that binds that id as parameter 1, to the inherited
 * performWithPreparedStatement. The result is true as soon as one row exists. The list query
 * instead goes through QueryHelper.getListWithSql and maps each row with the inherited
 * fillWorkflowJoinFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.WorkflowJoin;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowDAO extends AbstractJdbcWorkflowDAO implements WorkflowDAO {

	/**
	 * True once any position of any node of the workflow owns a token: the inner joins drop every
	 * position without an owned token, so a workflow with positions but no tokens yields no row
	 * and false.
	 */
	@Override
	public Boolean isWorkflowInitialized(final Long workflowId) {
		String sql = "SELECT 1 FROM (((           workflow JOIN workflow_node node_two              ON node_two.workflow_id = workflow.id) JOIN workflow_node_position position_two ON position_two.workflow_node_id = node_two.id) JOIN workflow_token                      ON workflow_token.owner_position_id = position_two.id) ";
		sql += "WHERE workflow.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, workflowId);

				// Only whether a first row exists matters, since the SELECT 1 carries no data; ten
				// matching tokens and one matching token both give true.
				ResultSet rs = statement.executeQuery();
				if (rs.next()) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * True when some activity position result names a position of this workflow as its
	 * token_initiator_id. The inner join to workflow_activity_position_result decides the answer,
	 * while the LEFT JOIN to workflow_token keeps rows whether or not that position owns a token.
	 */
	@Override
	public Boolean hasWorkflowResults(final Long workflowId) {
		String sql = "SELECT 1 FROM ((((           workflow JOIN workflow_node node_two              ON node_two.workflow_id = workflow.id) JOIN workflow_node_position position_two ON position_two.workflow_node_id = node_two.id) LEFT JOIN workflow_token                      ON workflow_token.owner_position_id = position_two.id) JOIN workflow_activity_position_result   ON workflow_activity_position_result.token_initiator_id = position_two.id) ";
		sql += "WHERE workflow.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, workflowId);

				ResultSet rs = statement.executeQuery();
				if (rs.next()) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * True when the workflow has at least one node with at least one position, whatever the tokens
	 * or results.
	 */
	@Override
	public Boolean hasWorkflowPositions(final Long workflowId) {
		String sql = "SELECT 1 FROM ((           workflow JOIN workflow_node node_two              ON node_two.workflow_id = workflow.id) JOIN workflow_node_position position_two ON position_two.workflow_node_id = node_two.id) ";
		sql += "WHERE workflow.id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, workflowId);

				ResultSet rs = statement.executeQuery();
				if (rs.next()) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public List<WorkflowJoin> getWorkflowJoinsParticipationId(final Long participationId) {
		// The query walks from ref_position up to its workflow, then back down through every node,
		// template, position, token and result of that workflow. The filter is on the re-joined
		// workflow_node_position, and ref_position is held to that same position, so rows are not
		// repeated once per position of the workflow. A position matches a token when it is
		// either initiator or owner, so a position that initiated one token and owns another
		// appears in two rows, each repeated again per result row.
		String sql = "SELECT " + getWorkflowJoinSelectClause() + "FROM workflow_node_position ref_position JOIN workflow_node ref_node              ON ref_position.workflow_node_id = ref_node.id JOIN workflow                            ON ref_node.workflow_id = workflow.id LEFT JOIN workflow_entity                     ON workflow_entity.workflow_id = workflow.id LEFT JOIN workflow_node                       ON workflow_node.workflow_id = workflow.id LEFT JOIN workflow_node_template              ON workflow_node.workflow_node_template_id = workflow_node_template.id LEFT JOIN workflow_node_position              ON workflow_node_position.workflow_node_id = workflow_node.id LEFT JOIN workflow_token                      ON    workflow_token.initiator_position_id = workflow_node_position.id OR workflow_token.owner_position_id = workflow_node_position.id LEFT JOIN workflow_activity_position_result   ON workflow_activity_position_result.token_initiator_id = workflow_node_position.id WHERE workflow_node_position.project_participation_id = ? AND ref_position.id = workflow_node_position.id ";
		return QueryHelper.getListWithSql(this, sql, AbstractJdbcWorkflowDAO::fillWorkflowJoinFromResultSet, stmt -> {
			int currIndex = 1;
			// The participation id is the single parameter, bound at index 1.
			JDBCHelper.setLong(stmt, currIndex++, participationId);
		});
	}
}
