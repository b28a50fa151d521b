/*
 * Looks up review cycle node instances by walking from a node instance through its cell instance
 * to the review cycle instance and back down to other node instances. The two single-result
 * methods run their own SQL in performWithPreparedStatement, read the ResultSet themselves and
 * fail with DAOException on a second row. The list methods pass the SQL, the inherited
 * fillDtoFromResultSet mapper and a parameter binder to QueryHelper.getListWithSql. Column lists
 * come from the inherited getSelectClauseForDto.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodeInstanceDAO extends AbstractJdbcReviewCycleNodeInstanceDAO implements ReviewCycleNodeInstanceDAO {

    @Override
    public ReviewCycleNodeInstance getByNodeResultViaActiveInstance(final Long reviewCycleNodeResultId) {
        // The query goes from the node result to its document version and the version's active
        // node instance (node_one). It climbs to the whole review cycle instance, fans out to all
        // its cell instances (cell_two), and keeps the node instance whose review_cycle_node_id
        // equals the result's node. Example: result 7 on version 3, whose active instance lies in
        // cycle instance 12, yields cycle 12's instance of result 7's node, active or not. The
        // select clause is followed directly by FROM, so it must end in whitespace.
        final String sql = "SELECT " + getSelectClauseForDto() +
            "FROM (((((( review_cycle_node_result JOIN document_version" +
            "                    ON review_cycle_node_result.document_version_id = document_version.id)" +
            " JOIN review_cycle_node_instance node_one ON document_version.active_node_instance_id = node_one.id)" +
            " JOIN review_cycle_cell_instance          ON node_one.review_cycle_cell_instance_id = review_cycle_cell_instance.id)" +
            " JOIN review_cycle_instance               ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id)" +
            " JOIN review_cycle_cell_instance cell_two ON cell_two.review_cycle_instance_id = review_cycle_instance.id)" +
            " JOIN review_cycle_node_instance          ON     review_cycle_node_instance.review_cycle_cell_instance_id = cell_two.id AND review_cycle_node_instance.review_cycle_node_id = review_cycle_node_result.review_cycle_node_id)" +
            " WHERE review_cycle_node_result.id = ? " +
            "";

        final ReviewCycleNodeInstance reviewCycleNodeInstance = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstance>() {
            @Override
            public ReviewCycleNodeInstance perform(final PreparedStatement statement) throws Exception {
                int currIndex = 1;

                JDBCHelper.setLong(statement, currIndex ++, reviewCycleNodeResultId);

                final ResultSet resultSet = statement.executeQuery();
                ReviewCycleNodeInstance reviewCycleNodeInstance = null;
                // At most one row is accepted. The first row is mapped, and a second one aborts
                // with DAOException instead of picking either, so duplicate instances of one node
                // inside a cycle instance surface as an error.
                while (resultSet.next()) {
                    if (reviewCycleNodeInstance != null)
                        throw new DAOException("Query returns more than one instance of ReviewCycleNodeInstance for reviewCycleNodeResultId = [" + reviewCycleNodeResultId + "].");
                    reviewCycleNodeInstance = fillDtoFromResultSet(resultSet);
                }

                // Stays null when the inner-join chain breaks anywhere, for example when the
                // version has no active node instance or the cycle holds no instance of the
                // result's node.
                return reviewCycleNodeInstance;
            }
        });

        return reviewCycleNodeInstance;
    }

    @Override
    public ReviewCycleNodeInstance getSiblingByNode(final Long reviewCycleNodeInstanceId, final Long reviewCycleNodeId) {
        // Climbs from the given node instance to its review cycle instance and returns that
        // cycle's node instance whose review_cycle_node_id matches the second argument. The start
        // instance itself qualifies if it already belongs to that node. No match gives null, and
        // two matches raise DAOException.
        final String sql = "SELECT " + getSelectClauseForDto() +
            "FROM (((( review_cycle_node_instance start_node_instance JOIN review_cycle_cell_instance start_cell_instance ON start_node_instance.review_cycle_cell_instance_id = start_cell_instance.id)" +
            " JOIN review_cycle_instance               ON start_cell_instance.review_cycle_instance_id = review_cycle_instance.id)" +
            " JOIN review_cycle_cell_instance          ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id)" +
            " JOIN review_cycle_node_instance          ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id)" +
            " WHERE start_node_instance.id = ? AND review_cycle_node_instance.review_cycle_node_id = ? " +
            "";

        final ReviewCycleNodeInstance reviewCycleNodeInstance = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ReviewCycleNodeInstance>() {
            @Override
            public ReviewCycleNodeInstance perform(final PreparedStatement statement) throws Exception {
                int currIndex = 1;

                JDBCHelper.setLong(statement, currIndex ++, reviewCycleNodeInstanceId);
                JDBCHelper.setLong(statement, currIndex ++, reviewCycleNodeId);

                final ResultSet resultSet = statement.executeQuery();
                ReviewCycleNodeInstance reviewCycleNodeInstance = null;
                while (resultSet.next()) {
                    if (reviewCycleNodeInstance != null)
                        throw new DAOException("Query returns more than one instance of ReviewCycleNodeInstance for reviewCycleNodeInstance = [" + reviewCycleNodeInstanceId + "] and reviewCycleNodeId = [" + reviewCycleNodeId + "]");
                    reviewCycleNodeInstance = fillDtoFromResultSet(resultSet);
                }

                return reviewCycleNodeInstance;
            }
        });

        return reviewCycleNodeInstance;
    }

	@Override
	public List<ReviewCycleNodeInstance> getBySubProject(final Long subProjectId) {
		// Collects every node instance in every review cycle instance of the sub-project, joining
		// through cell instances because node instances reach their cycle only via their cell.
		final String sql = "SELECT " + getSelectClauseForDto() +
	            "FROM review_cycle_instance" +
	            " JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id" +
	            " JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
				" WHERE review_cycle_instance.sub_project_id = ? " +
	            "";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			JDBCHelper.setLong(statement, 1, subProjectId);
        });
	}
	
    @Override
    public List<ReviewCycleNodeInstance> getByInstance(final Long instanceId) {
		// Uses the same path as the sub-project query but filters on the cell instance's
		// review_cycle_instance_id, so the review_cycle_instance table is not joined.
		final String sql = "SELECT " + getSelectClauseForDto() +
	            "FROM review_cycle_node_instance" +
	            " JOIN review_cycle_cell_instance      " +
	            " ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
	            " WHERE review_cycle_cell_instance.review_cycle_instance_id = ? ";
		
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
        	int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, instanceId);
        });
    }
}
