/*
 * Adds two joined queries for meta tags on top of AbstractJdbcMetaTagDAO, using its select-clause
 * and result-set helpers. One lists the tags linked to a single planning notification template
 * through the planning_notification_template_meta_tag_map table; the other lists every template
 * together with its tags. Both run inside performWithPreparedStatement, handing it an action that
 * executes the statement and collects every row into a new list.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.joinDto.MetaTagJoin;
import at.cdes.impl.dao.MetaTagDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcMetaTagDAO extends AbstractJdbcMetaTagDAO implements MetaTagDAO {

    @Override
    public List<MetaTag> getByPlanningNotificationTemplate(final Long planningNotificationTemplateId) {
        final String table = "meta_tag";
        // The select clause ends in a space, so FROM follows directly; the inner join keeps only
        // tags mapped to the given template, whose id is the only parameter, and yields an empty
        // list when none are mapped.
        final String sql = "SELECT " + getSelectClauseForDto()
                + "FROM      " + table
                + " JOIN planning_notification_template_meta_tag_map "
                + "ON planning_notification_template_meta_tag_map.meta_tag_id = "+table+".id "
                + "WHERE planning_notification_template_meta_tag_map.planning_notification_template_id = ? ";
         return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<MetaTag>>() {
            @Override
            public List<MetaTag> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, planningNotificationTemplateId);

                ResultSet rs = statement.executeQuery();
                List<MetaTag> ret = new ArrayList<>();
                while (rs.next()) {
                    MetaTag metaTag = fillMetaTagFromResultSet(rs);
                    ret.add(metaTag);
                }
                return ret;
            }
        });
    }

    @Override
    public List<MetaTagJoin> getAllMetaTagsWithTemplates()
    {
     	// Starts from planning_notification_template and uses left joins, so a template with no
     	// mapped tags still yields one row with empty tag columns, and a template with three tags
     	// yields three rows.
     	String sql = "SELECT "+ getMetaTagJoinSelectClause() +
    			"FROM ((" +
    			"            planning_notification_template" +
    			" LEFT JOIN planning_notification_template_meta_tag_map ON planning_notification_template_meta_tag_map.planning_notification_template_id = planning_notification_template.id)"+
    			" LEFT JOIN meta_tag              \t\t\t\t\t   ON  planning_notification_template_meta_tag_map.meta_tag_id = meta_tag.id) ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<MetaTagJoin>>() {
            @Override
            public List<MetaTagJoin> perform(PreparedStatement statement) throws Exception {
                // No parameters are bound because this query has no placeholders.
                ResultSet rs = statement.executeQuery();
                List<MetaTagJoin> ret = new ArrayList<>();
                while (rs.next()) {
                    // Reads each row in the column order produced by getMetaTagJoinSelectClause,
                    // so the two must be kept in step.
                    MetaTagJoin metaTagJoin = fillMetaTagJoinFromResultSet(rs);
                    ret.add(metaTagJoin);
                }
                return ret;
            }
        });
    }

}
