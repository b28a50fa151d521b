/*
 * Loads labels together with their label content and review cycle through LEFT JOINs, selected by
 * a single label id, an organisation or a review cycle. All three methods share the same select
 * clause and FROM part. Each maps rows with fillLabelJoinFromResultSet inside an action run by
 * performWithPreparedStatement.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.LabelJoin;
import at.cdes.impl.dao.LabelDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;

public class JdbcLabelDAO extends AbstractJdbcLabelDAO implements LabelDAO {

    @Override
    public LabelJoin getJoin(final Long labelId) {
        final String sql = "SELECT " + getLabelJoinSelectClause()
                + " FROM "
                + "       label "
                + "LEFT JOIN "
                + "  label_content "
                + "ON label_content.label_id = label.id "
                + "LEFT JOIN "
                + "  review_cycle "
                + "ON label.review_cycle_id = review_cycle.id "
                + "WHERE "
                + "      label.id = ?;";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<LabelJoin>() {
                public LabelJoin perform(PreparedStatement stmt) throws Exception {
                    int currIndex = 1;

                    // There is only one parameter, so currIndex stays at 1 and is never advanced.
                    stmt.setLong(currIndex, labelId);
                    ResultSet rs = stmt.executeQuery();
                    LabelJoin join = null;
                    if (rs.next()) {
                        join = fillLabelJoinFromResultSet(rs);
                    }

                    return join;
                }
        });
    }

    @Override
    public List<LabelJoin> getJoinsByOrganisation(final Long organisationId) {
        final String sql = "SELECT " + getLabelJoinSelectClause()
                + " FROM "
                + "       label "
                + "LEFT JOIN "
                + "  label_content "
                + "ON label_content.label_id = label.id "
                + "LEFT JOIN "
                + "  review_cycle "
                + "ON label.review_cycle_id = review_cycle.id "
                + "WHERE "
                + "      label.organisation_id = ?;";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<LabelJoin>>() {
                public List<LabelJoin> perform(PreparedStatement stmt) throws Exception {
                    int currIndex = 1;

                    stmt.setLong(currIndex, organisationId);
                    ResultSet rs = stmt.executeQuery();
                    List<LabelJoin> joins = new ArrayList<>();

                    while (rs.next()) {
                        joins.add(fillLabelJoinFromResultSet(rs));
                    }
                    return joins;
                }
        });
    }

    @Override
    public List<LabelJoin> getJoinsByReviewCycle(final Long reviewCycleId) {
        final String sql = "SELECT " + getLabelJoinSelectClause()
                + " FROM "
                + "       label "
                + "LEFT JOIN "
                + "  label_content "
                + "ON label_content.label_id = label.id "
                + "LEFT JOIN "
                + "  review_cycle "
                + "ON label.review_cycle_id = review_cycle.id "
                + "WHERE "
                + "      label.review_cycle_id = ?;";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<LabelJoin>>() {
                public List<LabelJoin> perform(PreparedStatement stmt) throws Exception {
                    int currIndex = 1;

                    stmt.setLong(currIndex, reviewCycleId);
                    ResultSet rs = stmt.executeQuery();
                    List<LabelJoin> joins = new ArrayList<>();

                    while (rs.next()) {
                        joins.add(fillLabelJoinFromResultSet(rs));
                    }
                    return joins;
                }
        });
    }

}
