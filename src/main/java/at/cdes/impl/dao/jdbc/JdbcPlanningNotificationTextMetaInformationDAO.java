/*
 * Finds the text meta-information records attached to one planning notification under a named meta
 * tag. A single SELECT joins meta_tag to meta_information, then to the notification link table and
 * the text table, and the inherited row reader turns each row into a DTO.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.impl.dao.PlanningNotificationTextMetaInformationDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcPlanningNotificationTextMetaInformationDAO extends AbstractJdbcPlanningNotificationTextMetaInformationDAO implements PlanningNotificationTextMetaInformationDAO {

	@Override
	public List<PlanningNotificationTextMetaInformation> getByPlanningNotificationAndMetaTag(final Long planningNotificationId, final String metaTagName) {
		// "FROM" is appended directly to the inherited select clause, so that clause must end in
		// whitespace and list columns in the order fillDtoFromResultSet reads them.
		String sql = "SELECT " +
				getSelectClauseForDto() +
				"FROM (((      meta_tag JOIN meta_information                               ON meta_information.meta_tag_id = meta_tag.id) " +
				      "JOIN planning_notification_meta_information         ON planning_notification_meta_information.meta_information_id = meta_information.id) " +
				      "JOIN planning_notification_text_meta_information    ON planning_notification_text_meta_information.meta_information_id = meta_information.id) " +
				"WHERE planning_notification_meta_information.planning_notification_id = ? AND meta_tag.name = ? ";
		List<PlanningNotificationTextMetaInformation> metaInformations = this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanningNotificationTextMetaInformation>>() {
			@Override
			public List<PlanningNotificationTextMetaInformation> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// Bind order follows the placeholders: the notification id first, then the tag
				// name.
				JDBCHelper.setLong(statement, currIndex++, planningNotificationId);
				statement.setString(currIndex++, metaTagName);
				ResultSet resultSet = statement.executeQuery();
				List<PlanningNotificationTextMetaInformation> ret = new ArrayList<PlanningNotificationTextMetaInformation>();
				// With no matching rows the loop never runs and an empty list, not null, is
				// returned.
				while (resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;				
			}
		});
		return metaInformations;
	}
}
