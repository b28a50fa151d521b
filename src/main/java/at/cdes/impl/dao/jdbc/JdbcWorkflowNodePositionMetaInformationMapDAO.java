/*
 * Lists every position-to-meta-information map row of one workflow by joining the workflow's nodes
 * to their positions and those to their map entries. Inner joins mean positions without entries
 * add nothing, and a workflow without any gives an empty list. Rows are built by the base class's
 * static filler, which must read the same columns that getSelectClauseForDto selects.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowNodePositionMetaInformationMapDAO extends AbstractJdbcWorkflowNodePositionMetaInformationMapDAO implements
		WorkflowNodePositionMetaInformationMapDAO {


	@Override
	public List<WorkflowNodePositionMetaInformationMap> getByWorkflow(final Long workflowId) {
		String sql = "SELECT " + AbstractJdbcWorkflowNodePositionMetaInformationMapDAO.getSelectClauseForDto() +
				"FROM ((" +
				"        workflow_node " +
				"    JOIN workflow_node_position " +
				"        ON workflow_node_position.workflow_node_id = workflow_node.id) " +
				"JOIN workflow_node_position_meta_information_map " +
				"    ON workflow_node_position_meta_information_map.workflow_node_position_id = workflow_node_position.id) " +
				"WHERE workflow_node.workflow_id = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowNodePositionMetaInformationMap>>() {
			@Override
			public List<WorkflowNodePositionMetaInformationMap> perform(PreparedStatement statement) throws Exception {
				// The workflow id is the only placeholder.
				JDBCHelper.setLong(statement, 1, workflowId);
				ResultSet rs = statement.executeQuery();
				List<WorkflowNodePositionMetaInformationMap> ret = new ArrayList<WorkflowNodePositionMetaInformationMap>();
				while (rs.next()) {
					WorkflowNodePositionMetaInformationMap map = AbstractJdbcWorkflowNodePositionMetaInformationMapDAO.fillWorkflowNodePositionMetaInformationMapFromResultSet(rs);
					ret.add(map);
				}
				return ret;
			}
		});
	}
}
