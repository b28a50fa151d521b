/*
 * Returns project participation notification rows for every review cycle node in a sub-project.
 * The query walks from review cycle instance through cell instance, node instance and node
 * notification down to the participation notification table. The select clause and row mapper come
 * from the inherited abstract DAO, and the sub-project id is the only parameter, bound at index 1.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodeProjectParticipationsNotificationDAO extends AbstractJdbcReviewCycleNodeProjectParticipationsNotificationDAO
                                                                     implements ReviewCycleNodeProjectParticipationsNotificationDAO {

	@Override
	public List<ReviewCycleNodeProjectParticipationsNotification> getBySubProject(final Long subProjectId) {

		String sql = "SELECT " + getSelectClauseForDto() + 
			"FROM review_cycle_instance " + 
			"JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " + 
			"JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " + 
			"JOIN review_cycle_node_instance_notification ON review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id " + 
			"JOIN review_cycle_node_project_participations_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id " +
			"WHERE review_cycle_instance.sub_project_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, subProjectId));
	}


}
