/*
 * Builds the shared FROM and WHERE part of SQL queries that find the people holding roles on a
 * sub-project's objects; a caller adds its own SELECT in front and binds the single parameter, the
 * sub-project id. Both methods join from object_list to the release whose version is one below the
 * list's current version, then down to planner releases, project participation, role, participant
 * and organisation person, with person and organisation left-joined. They differ only in how
 * participation is reached. Both keep only participations that are not invalidated and
 * participants that are active main participants.
 */
package at.cdes.impl.dao.util;

public class RoleHelper {
    /**
     * Reaches participation through object_planner_position_release; the ten opening parentheses
     * match the ten joins, each closed after its ON clause, so adding a join also means adding a
     * parenthesis here.
     */
    public static String getObjectPlannerPositionRoleClause() {
        return
            "FROM ((((((((((  object_list "
                + "JOIN object_list_release      ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) "
                + "JOIN object_release           ON object_release.object_list_release_id = object_list_release.id) "
                + "JOIN object_planner_release   ON object_planner_release.object_id = object_release.id) "
                + "JOIN object_planner_position_release  ON object_planner_position_release.object_planner_id = object_planner_release.id) "
                + "JOIN project_participation    ON object_planner_position_release.project_participation_id = project_participation.id) "
                + "JOIN cdes_role                ON project_participation.role_id = cdes_role.id) "
                + "JOIN project_participant      ON project_participant.participation_id = project_participation.id) "
                + "JOIN organisation_person      ON project_participant.organisation_person_id = organisation_person.id) "
                + "LEFT JOIN person                   ON organisation_person.person_id = person.id) "
                + "LEFT JOIN organisation             ON organisation_person.organisation_id = organisation.id) "
                + "WHERE object_list.sub_project_id = ?  AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0)  AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0)  AND (project_participant.main_participant_flag = 1) ";
    }

    /**
     * Same chain without the position table, joining participation directly on
     * object_planner_release.planner_id; nine opening parentheses match its nine joins.
     */
    public static String getObjectPlannerRoleClause() {
        return
            "FROM (((((((((   object_list "
                + "JOIN object_list_release      ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) "
                + "JOIN object_release           ON object_release.object_list_release_id = object_list_release.id) "
                + "JOIN object_planner_release   ON object_planner_release.object_id = object_release.id) "
                + "JOIN project_participation    ON object_planner_release.planner_id = project_participation.id) "
                + "JOIN cdes_role                ON project_participation.role_id = cdes_role.id) "
                + "JOIN project_participant      ON project_participant.participation_id = project_participation.id) "
                + "JOIN organisation_person      ON project_participant.organisation_person_id = organisation_person.id) "
                + "LEFT JOIN person                   ON organisation_person.person_id = person.id) "
                + "LEFT JOIN organisation             ON organisation_person.organisation_id = organisation.id) "
                + "WHERE object_list.sub_project_id = ?  AND (project_participation.invalidated IS NULL OR project_participation.invalidated = 0)  AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0)  AND (project_participant.main_participant_flag = 1) ";
    }
}
