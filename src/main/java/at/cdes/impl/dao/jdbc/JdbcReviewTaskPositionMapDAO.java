/*
 * Deletes review_task_position_map rows by the pair review_task_id and
 * review_cycle_node_position_released_id, since each identifier passed in is cast to a
 * ReviewTaskPositionMap carrying both ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;

import java.io.Serializable;
import java.util.Collection;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewTaskPositionMapDAO extends AbstractJdbcReviewTaskPositionMapDAO implements ReviewTaskPositionMapDAO {
	
	@Override
	public boolean delete(Serializable _id) {
		// Any identifier that is not a ReviewTaskPositionMap fails here with ClassCastException.
		final ReviewTaskPositionMap id = (ReviewTaskPositionMap) _id;

		String sql = "DELETE FROM review_task_position_map where review_task_id = ? AND review_cycle_node_position_released_id = ?";
		return performWithPreparedStatement(sql, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, id.getReviewTaskId());
			JDBCHelper.setLong(statement, currIndex++, id.getReviewCycleNodePositionReleasedId());
			statement.execute();
			// Returns true whenever the statement executes, whether or not a row matched.
			return true;
		});
	}
	
	@Override
	public int[] deleteBatch(Collection<? extends Serializable> ids) {
		String sql = "DELETE FROM review_task_position_map where review_task_id = ? AND review_cycle_node_position_released_id = ?";
		// One prepared statement receives a batch entry per identifier with its parameters rebound
		// each time; executeBatch returns the counts in iteration order.
		return performWithPreparedStatement(sql, statement -> {
			for (Serializable _id : ids) {
				int currIndex = 1;
				ReviewTaskPositionMap id = (ReviewTaskPositionMap) _id;
				JDBCHelper.setLong(statement, currIndex++, id.getReviewTaskId());
				JDBCHelper.setLong(statement, currIndex++, id.getReviewCycleNodePositionReleasedId());
				statement.addBatch();
			}
			return statement.executeBatch();
		});
	}
}
