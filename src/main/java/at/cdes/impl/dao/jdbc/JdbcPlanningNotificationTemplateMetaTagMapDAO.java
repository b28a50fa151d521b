/*
 * Deletes every row of planning_notification_template_meta_tag_map whose meta_tag_id equals a
 * given id, using one parameterized DELETE run through the inherited prepared-statement helper;
 * all other mapping operations are inherited.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.impl.dao.PlanningNotificationTemplateMetaTagMapDAO;

import java.sql.PreparedStatement;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPlanningNotificationTemplateMetaTagMapDAO extends AbstractJdbcPlanningNotificationTemplateMetaTagMapDAO implements PlanningNotificationTemplateMetaTagMapDAO {

	@Override
	public void deleteByMetaTag(final Long metaTagId) {
		String sql = "DELETE FROM planning_notification_template_meta_tag_map WHERE meta_tag_id = ?";
		this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				JDBCHelper.setLong(statement, 1, metaTagId);
				// The update count is ignored, so callers cannot tell how many rows went, and an
				// id with no matching rows is silently accepted.
				statement.execute();
				return null;
			}
		});
	}
}
