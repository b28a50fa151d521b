/*
 * Builds MinAttachmentMailJoin rows for one document version. It walks from the version up through
 * document, object planner, object, object list, sub project and project to localisation, country
 * and network, then attaches participant, organisation person, person and person variables. One
 * query targets a single participation's main participant, and the other targets every
 * participation listed for a notification. Both use the select clause and row mapper of
 * AbstractJdbcEmailAttachmentDAO.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.MinAttachmentMailJoin;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcEmailAttachmentDAO extends AbstractJdbcEmailAttachmentDAO implements EmailAttachmentDAO {
    @Override
    public MinAttachmentMailJoin getAttachmentJoin(final Long documentVersionId, final Long projectParticipationId) {
        // LEFT JOINs keep the version row even when a link in the hierarchy is missing; the
        // unreachable columns then come back null. The participation placeholder sits in a join
        // condition, so it comes before the WHERE placeholder in the text.
        String sql = "SELECT " + getMinAttachmentMailJoinSelectClause() +
                "\n     FROM document_version" +
                "\nLEFT JOIN document               ON document.id = document_version.document_id" +
                "\nLEFT JOIN object_planner         ON object_planner.id = document.object_planner_id" +
                "\nLEFT JOIN object                 ON object.id = object_planner.object_id" +
                "\nLEFT JOIN object_list            ON object_list.id = object.object_list_id" +
                "\nLEFT JOIN sub_project            ON sub_project.id = object_list.sub_project_id" +
                "\nLEFT JOIN project                ON project.id = sub_project.project_id" +
                "\nLEFT JOIN localisation           ON localisation.id = project.localisation_id" +
                "\nLEFT JOIN countries              ON countries.id = localisation.country_id" +
                "\nLEFT JOIN network                ON network.id = project.network_id" +
                "\nLEFT JOIN project_participation  ON project_participation.id = ?" +
                "\nLEFT JOIN project_participant    ON project_participant.participation_id = project_participation.id" +
                "\n                                AND project_participant.inactive_flag = 0" +
                "\n                                AND project_participant.main_participant_flag = 1" +
                "\nLEFT JOIN organisation_person    ON organisation_person.id = project_participant.organisation_person_id" +
                "\nLEFT JOIN person                 ON person.id = organisation_person.person_id" +
                "\nLEFT JOIN person_variables       ON person_variables.person_id = person.id" +
                "\nWHERE document_version.id = ?\n";

        // Expects at most one row, which relies on the filter to the active main participant of
        // the one participation.
        return QueryHelper.getUniqueWithSql(
                this,
                sql,
                AbstractJdbcEmailAttachmentDAO::fillMinAttachmentMailJoinFromResultSet,
                ps -> {
                    // Binding order follows placeholder order in the text: first the participation
                    // id from the join, then the document version id from WHERE.
                    int currIndex = 1;
                    JDBCHelper.setLong(ps, currIndex++, projectParticipationId);
                    JDBCHelper.setLong(ps, currIndex++, documentVersionId);
                }
        );
    }

    @Override
    public List<MinAttachmentMailJoin> getAttachmentJoinByNodeInstanceNotification(final Long documentVersionId, final Long nodeInstanceNotificationId) {
        // The CROSS JOIN, narrowed in WHERE to one notification id, yields one row per
        // participation registered for that notification. With no main-participant filter, each
        // active participant of those participations adds its own row.
        String sql = "SELECT " + getMinAttachmentMailJoinSelectClause() +
                "\n     FROM document_version" +
                "\nLEFT JOIN document               ON document.id = document_version.document_id" +
                "\nLEFT JOIN object_planner         ON object_planner.id = document.object_planner_id" +
                "\nLEFT JOIN object                 ON object.id = object_planner.object_id" +
                "\nLEFT JOIN object_list            ON object_list.id = object.object_list_id" +
                "\nLEFT JOIN sub_project            ON sub_project.id = object_list.sub_project_id" +
                "\nLEFT JOIN project                ON project.id = sub_project.project_id" +
                "\nLEFT JOIN localisation           ON localisation.id = project.localisation_id" +
                "\nLEFT JOIN countries              ON countries.id = localisation.country_id" +
                "\nLEFT JOIN network                ON network.id = project.network_id" +
                "\nCROSS JOIN review_cycle_node_project_participations_notification" +
                "\nLEFT JOIN project_participation  ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id" +
                "\nLEFT JOIN project_participant    ON project_participant.participation_id = project_participation.id" +
                "\n                                AND project_participant.inactive_flag = 0" +
                "\nLEFT JOIN organisation_person    ON organisation_person.id = project_participant.organisation_person_id" +
                "\nLEFT JOIN person                 ON person.id = organisation_person.person_id" +
                "\nLEFT JOIN person_variables       ON person_variables.person_id = person.id" +
                "\nWHERE document_version.id = ?"  +
                "\nAND review_cycle_node_project_participations_notification.notification_id = ? ";

        return QueryHelper.getListWithSql(this,
                sql,
                AbstractJdbcEmailAttachmentDAO::fillMinAttachmentMailJoinFromResultSet,
                ps -> {
                    // Here both placeholders are in WHERE, so the document version id goes first
                    // and the notification id second.
                    int currIndex = 1;
                    JDBCHelper.setLong(ps, currIndex++, documentVersionId);
                    JDBCHelper.setLong(ps, currIndex++, nodeInstanceNotificationId);
                }
        );
    }
}
