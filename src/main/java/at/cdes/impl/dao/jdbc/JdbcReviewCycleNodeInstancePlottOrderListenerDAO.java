/*
 * Reads plot order listener rows attached to review cycle node instances, filtered by sub-project,
 * by review cycle instance, or by listener and node instance together. Each method builds SQL
 * around the inherited getSelectClauseForDto column list. It hands that SQL to
 * QueryHelper.getListWithSql with fillDtoFromResultSet as row mapper and a lambda that binds the
 * Long parameters in placeholder order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodeInstancePlottOrderListenerDAO extends AbstractJdbcReviewCycleNodeInstancePlottOrderListenerDAO implements ReviewCycleNodeInstancePlottOrderListenerDAO {

	@Override
	public List<ReviewCycleNodeInstancePlottOrderListener> getBySubProject(final Long subProjectId) {
		// Walks from sub-project to cycle instance, cell instance and node instance. Only node
		// instances with at least one plot order listener add rows, since the listener table is
		// inner-joined.
		final String sql = "SELECT " + getSelectClauseForDto() +
	            "FROM review_cycle_instance" +
	            " JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id" +
	            " JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
				" JOIN review_cycle_node_instance_plott_order_listener ON review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = review_cycle_node_instance.id" +
				" WHERE review_cycle_instance.sub_project_id = ? " +
	            "";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			JDBCHelper.setLong(statement, 1, subProjectId);
        });
	}
	
	@Override
	public List<ReviewCycleNodeInstancePlottOrderListener> getByInstance(final Long instanceId) {
		// Reaches the cycle instance through the node instance's cell instance, because the
		// listener row holds only its node instance id.
		final String sql = "SELECT " + getSelectClauseForDto() +
	            "FROM review_cycle_node_instance_plott_order_listener" +
	            " JOIN review_cycle_node_instance       " +
	            "ON review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = review_cycle_node_instance.id" +
	            " JOIN review_cycle_cell_instance       " +
	            "ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
	            " WHERE review_cycle_cell_instance.review_cycle_instance_id = ? ";
		
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
        	int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, instanceId);
        });
    }

	@Override
	public List<ReviewCycleNodeInstancePlottOrderListener> getByListenerAndInstance(final Long nodeListenerId, final Long nodeInstanceId) {
		// Both filters apply to columns of the listener table itself, listener id bound first and
		// node instance id second.
		final String sql = "SELECT " + getSelectClauseForDto() +
                "FROM review_cycle_node_instance_plott_order_listener" +
                " WHERE review_cycle_node_listener_id = ? AND review_cycle_node_instance_id = ? ";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, nodeListenerId);
            JDBCHelper.setLong(statement, currIndex++, nodeInstanceId);
        });
    }

}
