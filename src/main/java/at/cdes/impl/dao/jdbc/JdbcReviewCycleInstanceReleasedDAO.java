/*
 * Reads released review cycle instances, the snapshot tables with the _released suffix, using the
 * base class's select clauses and mappers. Both lookups hand SQL and a parameter binder to
 * QueryHelper; one binds through a filler that appends values in placeholder order, the other
 * binds through a JDBC statement.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.joinDto.ReviewCycleInstanceReleasedJoin;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleInstanceReleasedDAO extends AbstractJdbcReviewCycleInstanceReleasedDAO implements ReviewCycleInstanceReleasedDAO {

	@Override
	public ReviewCycleInstanceReleased getByReviewCycleCellInstanceReleased(final Long reviewCycleCellInstanceReleasedId) {
		// Follows the released cell instance's review_cycle_instance_id column to its released
		// parent instance, so the cell id identifies exactly one instance.
		final String sql = "SELECT " + getSelectClauseForDto() + "\n" +
			"FROM review_cycle_cell_instance_released\n" +
			"JOIN review_cycle_instance_released ON review_cycle_instance_released.id = review_cycle_cell_instance_released.review_cycle_instance_id\n" +
			"WHERE review_cycle_cell_instance_released.id = ?\n";
		
		// Each addLong call binds the next placeholder, so the order of calls must follow the
		// order of the question marks.
		return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, (filler) -> {
			filler.addLong(reviewCycleCellInstanceReleasedId);
		});
	}

	@Override
	public List<ReviewCycleInstanceReleasedJoin> getInstanceReleasedJoinsByObjectListReleaseId(final Long objectListReleaseId) {
		// The objectListReleaseId is matched against object_list_id. The LEFT JOINs keep released
		// instances that lack cells, nodes or positions, and produce one row per position
		// otherwise.
		final String sql = 
				"SELECT " + getReviewCycleInstanceReleasedJoinSelectClause() +
				"FROM review_cycle_instance_released " +
				"LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
				"LEFT JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
				"WHERE review_cycle_instance_released.object_list_id = ? ";
		
		return QueryHelper.getListWithSql(this, sql, AbstractJdbcReviewCycleInstanceReleasedDAO::fillReviewCycleInstanceReleasedJoinFromResultSet, (statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
		});
	}

}
