/*
 * Loads every workflow entity of the workflow that a given node position belongs to. It walks
 * position to node to workflow to entities in one query run through the inherited
 * performWithPreparedStatement. Each row is turned into a DTO by the inherited
 * fillDtoFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowEntity;
import at.cdes.impl.dao.WorkflowEntityDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowEntityDAO extends AbstractJdbcWorkflowEntityDAO implements WorkflowEntityDAO {

	@Override
	public List<WorkflowEntity> getByWorkflowNodePositionId(final Long workflowNodePositionId) {
		// All joins are inner, so an unknown position id, or a workflow without entities, yields
		// no rows and an empty list rather than null.
		String sql = "SELECT " + this.getSelectClauseForDto() + "FROM  (((        workflow_node_position JOIN workflow_node             ON workflow_node_position.workflow_node_id = workflow_node.id) JOIN workflow                  ON workflow_node.workflow_id = workflow.id) JOIN workflow_entity           ON workflow_entity.workflow_id = workflow.id) WHERE workflow_node_position.id = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowEntity>>() {
			@Override
			public List<WorkflowEntity> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, workflowNodePositionId);

				ResultSet rs = statement.executeQuery();

				List<WorkflowEntity> ret = new ArrayList<>();

				// Every row is a distinct entity of the same workflow, mapped and kept in query
				// order.
				while (rs.next()) {
					WorkflowEntity entity = fillDtoFromResultSet(rs);
					ret.add(entity);
				}

				return ret;
			}
		});
	}

}
