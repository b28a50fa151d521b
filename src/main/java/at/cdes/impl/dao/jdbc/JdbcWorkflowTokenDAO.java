/*
 * Lists the workflow tokens of one workflow by joining each token's owner position to its workflow
 * node, optionally narrowed to a single node template. The select columns and row mapping come
 * from AbstractJdbcWorkflowTokenDAO.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowToken;
import at.cdes.impl.dao.WorkflowTokenDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowTokenDAO extends AbstractJdbcWorkflowTokenDAO implements WorkflowTokenDAO {

    /**
     * 
     * @param workflowId the workflow whose owner tokens are read
     * @param workflowNodeTemplateId can be null
     * @return list of owner tokens for the given workflow, either for all node templates or one specific node template.
     */
    @Override
    public List<WorkflowToken> getOwnerTokensByWorkflowAndNodeTemplate(final Long workflowId, final Long workflowNodeTemplateId) {
        // The inner joins run from workflow_token.owner_position_id to workflow_node_position,
        // then to workflow_node, so tokens whose owner position does not resolve are left out.
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM ((  workflow_token " +
                "JOIN workflow_node_position               ON workflow_token.owner_position_id = workflow_node_position.id) " +
                "JOIN workflow_node                        ON workflow_node_position.workflow_node_id = workflow_node.id)" +
                " WHERE workflow_node.workflow_id = ?";
        // The second placeholder is appended only when a template id is given, so the placeholder
        // count always matches the values bound below.
        if (workflowNodeTemplateId != null) {
            sql += " AND workflow_node.workflow_node_template_id = ? ";
        }
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<WorkflowToken>>() {
            @Override
            public List<WorkflowToken> perform(PreparedStatement pstmt) throws Exception {
                // JDBC parameters are 1-based. After the workflow id is bound, the counter is 2,
                // which is where the optional template id lands exactly when its clause was added.
                int currIndex = 1;
                JDBCHelper.setLong(pstmt, currIndex++, workflowId);
                if (workflowNodeTemplateId != null) {
                    JDBCHelper.setLong(pstmt, currIndex++, workflowNodeTemplateId);
                }
                List<WorkflowToken> results = new ArrayList<>();
                ResultSet resultSet = pstmt.executeQuery();
                while (resultSet.next()) {
                    // The row is mapped with the inherited filler, which relies on
                    // getSelectClauseForDto having placed the token columns first.
                    WorkflowToken joinDto = fillDtoFromResultSet(resultSet);
                    results.add(joinDto);
                }
                return results;
            }
        });
    }

}
