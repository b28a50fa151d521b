/*
 * Builds and runs the SQL that finds, for one organisation person who belongs to the current
 * principal's person, which actions that person may perform on object planners. The planners are
 * picked either by one sub-project or by a list of planner ids. Each public getter assembles
 * select, from and where parts into a statement whose placeholders take a fixed order. The
 * matching populate overload binds them in that order, and fillObjectPlannerActionFromResultSet
 * reads rows back by column position. The query text, the binder and the reader must therefore
 * change together.
 */
package at.cdes.impl.dao.action;

import at.cdes.api.joinDto.ObjectPlannerAction;
import at.cdes.api.joinDto.ShortObjectPlannerAction;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.jdbc.AbstractJdbcActionDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import org.clazzes.util.sql.helper.JDBCHelper;

public class ObjectPlannerActionHelper {

    /**
     * Returns the sub-project variant: two person placeholders, one sub-project id, then
     * numberOfActionNames name placeholders. Bind it with the populate overload that takes a Long
     * subProjectId.
     */
    public static String getObjectPlannerRuleClause(int numberOfActionNames) {
        StringBuilder sb = new StringBuilder();
        sb.append(getObjectPlannerSelectClause());
        sb.append(getObjectPlannerFromClause());
        sb.append(getObjectPlannerWhereClauseGivenSubProject(numberOfActionNames));
        return sb.toString();
    }

    /**
     * Returns the planner-list variant: two person placeholders, numberOfObjectPlanners id
     * placeholders, then the action name placeholders. Bind it with the populate overload that
     * takes a Collection of planner ids, whose size must equal numberOfObjectPlanners.
     */
    public static String getObjectPlannerRuleClauseGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
        StringBuilder sb = new StringBuilder();
        sb.append(getObjectPlannerSelectClause());
        sb.append(getObjectPlannerFromClause());
        sb.append(getObjectPlannerWhereClauseGivenObjectPlanners(numberOfObjectPlanners,numberOfActionNames));
        return sb.toString();
    }

    private static String getObjectPlannerSelectClause() {
        // Column order is fixed: dest_action_rule.id must land at index 6, right after the short
        // planner-action columns, because fillObjectPlannerActionFromResultSet reads indexes 6 to
        // 15 by position. DISTINCT collapses the duplicate rows that the one-to-many joins below
        // produce, such as several review cycle nodes or several action rules.
        return "SELECT DISTINCT "
                + AbstractJdbcActionDAO.getShortObjectPlannerActionSelectClause()
                + ", dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, network.id, planner_role.id, project.id, project.access, participant.id, participant.inactive_flag, participation.id ";
    }
    private static String getObjectPlannerFromClause() {
        // Each planner row is tied to the object release whose list release has version one below
        // the live list, so a list at version 5 joins release version 4. Participants and actions
        // are cross joined and then narrowed by the ON conditions. A dest_action_rule with a NULL
        // network_id matches every network. The position and review cycle tables are LEFT JOINed
        // so their ids may be NULL; the where clause uses those NULLs to decide whether the
        // participation is attached to the planner.
        return ""
                + "FROM ("
                + "((((((((((((((((((((object_planner "
                + "JOIN object "
                + "ON object_planner.object_id = object.id) "
                + "JOIN object_list "
                + "ON object.object_list_id = object_list.id) "
                + "JOIN sub_project "
                + "ON object_list.sub_project_id = sub_project.id) "
                + "JOIN project "
                + "ON     sub_project.project_id = project.id) "
                + "JOIN network "
                + "ON     project.network_id = network.id) "
                + "JOIN object_list_release "
                + "ON      object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) "
                + "JOIN object_release "
                + "ON      object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id) "
                + "JOIN object_planner_release "
                + "ON      object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id) "
                + "CROSS JOIN project_participant participant) "
                + "JOIN organisation_person "
                + "ON     participant.organisation_person_id = organisation_person.id) "
                + "JOIN project_participation participation "
                + "ON     participant.participation_id = participation.id AND participation.project_id = project.id) "
                + "CROSS JOIN action) "
                + "JOIN action_rule dest_action_rule "
                + "ON       dest_action_rule.action_id = action.id AND (dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) "
                + "JOIN cdes_role planner_role "
                + "ON participation.role_id = planner_role.id) "
                + "JOIN action_rule "
                + "ON  action_rule.action_id = action.id) "
                + "JOIN role_action_rule "
                + "ON      role_action_rule.action_rule_id = action_rule.id AND role_action_rule.cdes_role_id = planner_role.id) "
                + "LEFT JOIN object_planner_position_release "
                + "ON object_planner_position_release.object_planner_id = object_planner_release.id AND object_planner_position_release.project_participation_id = participation.id) "
                + "LEFT JOIN review_cycle_instance_released "
                + "ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id) "
                + "LEFT JOIN review_cycle_cell_instance_released "
                + "ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) "
                + "LEFT JOIN review_cycle_node_instance_released "
                + "ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) "
                + "LEFT JOIN review_cycle_node_position_released "
                + "ON       review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id AND review_cycle_node_position_released.project_participation_id = participation.id) ";
    }
    /**
     * Placeholder 1 is the organisation person and placeholder 2 the person id. A row therefore
     * survives only if that organisation person belongs to the given person and is active. The
     * participation must be the planner itself, hold a planner position, or hold a review cycle
     * node position. When action_rule.check_member is non-zero, a read-only sub-project admits
     * only read-only actions.
     */
    private static String getObjectPlannerCoreWhereClause() {
        return ""
                + "WHERE participant.organisation_person_id = ? AND organisation_person.person_id = ? AND participant.inactive_flag = 0 "
                + "AND (    object_planner_release.planner_id = participation.id OR object_planner_position_release.id IS NOT NULL OR review_cycle_node_position_released.id IS NOT NULL) "
                + "AND dest_action_rule.destination_context_id = 4 "
                + "AND (    project.access = 2 OR (    (project.access = 1 OR project.access = 0) AND  action.read_only = 1)) "
                + "AND (     action_rule.check_member = 0 OR (    sub_project.read_only = 0 OR action.read_only = 1)) ";

    }
    private static String getObjectPlannerWhereClauseGivenSubProject(int numberOfActionNames) {
        String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
        StringBuilder sb = new StringBuilder();
        // The sub-project placeholder comes after the two core person placeholders, matching the
        // order the Long overload binds them.
        sb.append(
                getObjectPlannerCoreWhereClause()
                        + "AND sub_project.id = ? "
                        + ((actionNameWhereClause.length() > 0) ? ("AND " + actionNameWhereClause) : "")
        );
        return sb.toString();
    }
    private static String getObjectPlannerWhereClauseGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
        String objectPlannerWhereClause = ActionDAOHelper.getInClauseWithPlaceHolders("object_planner.id", numberOfObjectPlanners);
        String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);

        StringBuilder sb = new StringBuilder();
        // If the IN fragment for planner ids comes back empty, "AND 1=0" makes the query match no
        // rows instead of every planner the person can reach.
        sb.append(
                getObjectPlannerCoreWhereClause()
                + ((objectPlannerWhereClause.length() > 0) ? ("AND " + objectPlannerWhereClause) : "AND 1=0 ")
                + ((actionNameWhereClause.length() > 0) ? ("AND " + actionNameWhereClause) : "")
        );
        return sb.toString();
    }

    /**
     * Binds from currIndex on and returns the next free index, so the clause can sit inside a
     * larger statement. For example, currIndex 1 with two actions fills 1 to 5 and returns 6.
     */
    public static int populateObjectPlannerRuleClause(PreparedStatement statement, int currIndex, Long organisationPersonId, Long subProjectId, Action... actionNames) throws SQLException {
        // Fill place holders
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
        JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
        JDBCHelper.setLong(statement, currIndex++, subProjectId);
        for (Action actionName : actionNames) {
            statement.setString(currIndex++, actionName.getName());
        }
        return currIndex;
    }

    public static int populateObjectPlannerRuleClause(PreparedStatement statement, int currIndex, Long organisationPersonId, Collection<Long> objectPlannerIds, Action... actionNames) throws SQLException {
        // Fill place holders
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
        JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
        // Iteration order of the collection decides which id lands in which IN slot. A null
        // collection throws NullPointerException here.
        for (Long objectPlannerId : objectPlannerIds) {
            JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
        }
        for (Action actionName : actionNames) {
            statement.setString(currIndex++, actionName.getName());
        }
        return currIndex;
    }

    /**
     * Columns 1 to 5 are read by AbstractJdbcActionDAO.fillShortObjectPlannerActionFromResultSet.
     * Only its action and planner id are copied across, and the rest follows the select order from
     * index 6.
     */
    public static ObjectPlannerAction fillObjectPlannerActionFromResultSet(ResultSet resultSet) throws SQLException {
        ShortObjectPlannerAction shortObjectPlannerAction = AbstractJdbcActionDAO.fillShortObjectPlannerActionFromResultSet(resultSet);

        ObjectPlannerAction objectPlannerAction = new ObjectPlannerAction();
        objectPlannerAction.setAction(shortObjectPlannerAction.getAction());
        objectPlannerAction.setObjectPlannerId(shortObjectPlannerAction.getObjectPlannerId());
        objectPlannerAction.setDestActionRuleId(JDBCHelper.getLong(resultSet,6));
        objectPlannerAction.setDestActionRuleDestinationContextId(JDBCHelper.getLong(resultSet,7));
        objectPlannerAction.setDestActionRuleCheckMember(JDBCHelper.getBoolean(resultSet,8));
        objectPlannerAction.setNetworkId(JDBCHelper.getLong(resultSet,9));
        objectPlannerAction.setPlannerRoleId(JDBCHelper.getLong(resultSet, 10));
        objectPlannerAction.setProjectId(JDBCHelper.getLong(resultSet,11));
        objectPlannerAction.setProjectAccess(JDBCHelper.getInt(resultSet,12));
        objectPlannerAction.setProjectParticipantId(JDBCHelper.getLong(resultSet,13));
        objectPlannerAction.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(resultSet,14));
        objectPlannerAction.setProjectParticipationId(JDBCHelper.getLong(resultSet,15));
        return objectPlannerAction;
    }

    /**
     * Always starts at index 1 and returns nothing, so nothing can be bound after it. The
     * statement must expect action names, sub-project id, organisation person id, and then that
     * whole block again. With two names that fills indexes 1 to 8.
     */
    public static void popuplateActionsForSubProjectStatement(PreparedStatement statement, Long organisationPersonId, Long subProjectId, String... actionNames) throws SQLException {
        // Fill place holders
        // get action name statement
        int currIndex = 1;
        for (String actionName : actionNames) {
            statement.setString(currIndex++, actionName);
        }
        JDBCHelper.setLong(statement, currIndex++, subProjectId);
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
        // the same place holders are bound a second time
        for (String actionName : actionNames) {
            statement.setString(currIndex++, actionName);
        }
        JDBCHelper.setLong(statement, currIndex++, subProjectId);
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
    }

}
