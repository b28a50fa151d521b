/*
 * Reads label contents and their text-field details through SQL built here and run by QueryHelper.
 * getOutsideContent walks from a document through its list, sub project, project and network, and
 * along the object planner to the previous released object list, to find one active label whose
 * content may be rendered outside; rows are mapped by fillDtoFromResultSet. The three join queries
 * share one FROM clause that attaches label and the optional label text field subtables, differ
 * only in their WHERE filter, bind one long parameter and map rows with
 * fillLabelContentJoinFromResultSet.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.LabelContent;
import at.cdes.api.joinDto.LabelContentJoin;
import at.cdes.impl.dao.LabelContentDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcLabelContentDAO extends AbstractJdbcLabelContentDAO implements LabelContentDAO {

    @Override
    public LabelContent getOutsideContent(Long documentId) {
        StringBuilder sql = new StringBuilder();
        // Newlines and padding only format the SQL text. The object list release must be exactly
        // one version behind its object list, so a list at version 4 joins its release with
        // version 3. A label qualifies either as the one named by the released review cycle
        // instance or as a label of the network maintainer's organisation with no review cycle.
        // The parentheses make label.active = 1 apply to both alternatives.
        sql.append("SELECT ")
                .append(getSelectClauseForDto())
                .append("\n     FROM document")
                .append("\n     JOIN document_list")
                .append("                                       ON document_list.id = document.document_list_id")
                .append("\n     JOIN sub_project")
                .append("                                         ON sub_project.id = document_list.sub_project_id")
                .append("\n     JOIN project")
                .append("                                             ON project.id = sub_project.project_id")
                .append("\n     JOIN network")
                .append("                                             ON network.id = project.network_id")

                .append("\n     JOIN object_planner")
                .append("                                      ON object_planner.id = document.object_planner_id")
                .append("\n     JOIN object ")
                .append("                ON object.id = object_planner.object_id")
                .append("\n     JOIN object_list ")
                .append("           ON object_list.id = object.object_list_id")

                .append("\n     JOIN object_list_release ")
                .append("   ON object_list_release.object_list_id = object_list.id")
                .append("\n                                AND object_list_release.version = (object_list.version - 1)")
                .append("\n     JOIN object_release ")
                .append("        ON object_release.object_list_release_id = object_list_release.id")
                .append("\n                                AND object_release.object_id = object.id")
                .append("\n     JOIN object_planner_release ")
                .append("ON object_planner_release.object_id = object_release.id")
                .append("\n                                AND object_planner_release.object_planner_id = object_planner.id")

                .append("\n     JOIN review_cycle_instance_released ")
                .append("                     ON review_cycle_instance_released.id = object_planner_release.review_cycle_instance_id")
                .append("\n     JOIN label ")
                .append("                                              ON (label.id = review_cycle_instance_released.label_id")
                .append("\n                                                                     OR (label.organisation_id = network.maintainer_id AND (label.review_cycle_id IS NULL)))")
                .append("\n                                                                  AND label.active =1")
                .append("\n     JOIN label_content ")
                .append("                                      ON label_content.label_id = label.id")
                .append("\n                                                             AND label_content.is_renderable_outside = 1")

                .append("\nWHERE document.id = ?")
                .append("\nORDER BY review_cycle_instance_released.label_id")
                .append("\n")
                .append(QueryHelper.getLimitClause(this, "1"))
                .append("");

        // The filler adds documentId as the only parameter, matching the single ? in document.id =
        // ?. Because both label alternatives can match, the ORDER BY on the released instance's
        // label id and the one-row limit clause from QueryHelper decide which content is returned.
        return QueryHelper.getUniqueWithSqlFiller(this, sql.toString(), this::fillDtoFromResultSet, filler -> filler.addLong(documentId));
    }

    @Override
    public List<LabelContentJoin> getLabelContentJoins(final Long labelContentId) {
        String sql = "SELECT " + getLabelContentJoinSelectClause()
                + "FROM label_content "
                + "JOIN label "
                + "ON label_content.label_id = label.id "
                + "LEFT JOIN label_text_field "
                + "ON label_text_field.label_id = label_content.id "
                + "LEFT JOIN label_signature_text_field "
                + "ON label_signature_text_field.label_text_field_id = label_text_field.id "
                + "LEFT JOIN label_document_version_text_field "
                + "ON label_document_version_text_field.label_text_field_id = label_text_field.id "
                + "LEFT JOIN label_free_text_field "
                + "ON label_free_text_field.label_text_field_id = label_text_field.id "
                + "WHERE label_content.id = ? ";

        // The lambda binds the id to the single ? at index 1. The same mapper serves all three
        // join queries because their select and FROM clauses are identical.
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcLabelContentDAO::fillLabelContentJoinFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, labelContentId);
        });
    }

    @Override
    public List<LabelContentJoin> getLabelContentJoinsByReviewCycle(final Long reviewCycleId) {
        String sql = "SELECT " + getLabelContentJoinSelectClause()
                + "FROM label_content "
                + "JOIN label "
                + "ON label_content.label_id = label.id "
                + "LEFT JOIN label_text_field "
                + "ON label_text_field.label_id = label_content.id "
                + "LEFT JOIN label_signature_text_field "
                + "ON label_signature_text_field.label_text_field_id = label_text_field.id "
                + "LEFT JOIN label_document_version_text_field "
                + "ON label_document_version_text_field.label_text_field_id = label_text_field.id "
                + "LEFT JOIN label_free_text_field "
                + "ON label_free_text_field.label_text_field_id = label_text_field.id "
                + "WHERE label.review_cycle_id = ? ";

        return QueryHelper.getListWithSql(this, sql, AbstractJdbcLabelContentDAO::fillLabelContentJoinFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, reviewCycleId);
        });
    }

    @Override
    public List<LabelContentJoin> getLabelContentJoinsByLabel(final Long labelId) {
        String sql = "SELECT " + getLabelContentJoinSelectClause()
                + "FROM label_content "
                + "JOIN label "
                + "ON label_content.label_id = label.id "
                + "LEFT JOIN label_text_field "
                + "ON label_text_field.label_id = label_content.id "
                + "LEFT JOIN label_signature_text_field "
                + "ON label_signature_text_field.label_text_field_id = label_text_field.id "
                + "LEFT JOIN label_document_version_text_field "
                + "ON label_document_version_text_field.label_text_field_id = label_text_field.id "
                + "LEFT JOIN label_free_text_field "
                + "ON label_free_text_field.label_text_field_id = label_text_field.id "
                + "WHERE label.id = ? ";

        return QueryHelper.getListWithSql(this, sql, AbstractJdbcLabelContentDAO::fillLabelContentJoinFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, labelId);
        });
    }
}
