/*
 * Builds and runs the SQL that finds which actions an organisation person, tied to the current
 * principal's person, may perform through the role of a project participation. It works at two
 * levels: on whole projects, or on object planners chosen by sub-project or by planner ids. Each
 * getter returns SQL text whose placeholder order is matched by a populate method, and each fill
 * method maps a result row by fixed column positions. Unlike the object planner queries in
 * ObjectPlannerActionHelper, a row here depends only on the person's project role. It does not
 * depend on the person being the planner or holding a planner position.
 */
package at.cdes.impl.dao.action;

import at.cdes.api.joinDto.ObjectPlannerAction;
import at.cdes.api.joinDto.ProjectAction;
import at.cdes.api.joinDto.ShortObjectPlannerAction;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.jdbc.AbstractJdbcActionDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

import org.clazzes.util.sql.helper.JDBCHelper;

public class ProjectActionHelper {

    /**
     * Builds the project-level query. A null numberOfProjectIds drops the project filter, so every
     * project the person participates in is considered. A count of n adds n project placeholders,
     * which come before the two person placeholders. Bind it with
     * populateProjectRuleClauseForProject, passing a collection of the same size, or null when the
     * count was null.
     */
    public static String getProjectRuleClauseForProject(Integer numberOfProjectIds, int numberOfActionNames) {
        String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);

        // main statement
        String sql = "SELECT DISTINCT " + AbstractJdbcActionDAO.getSelectClauseForDto() + ", dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, network.id, org_role.id, project.id, project.access, project_participant.id, project_participant.inactive_flag "
                + "FROM ((((((((("
                + "project "
                + "JOIN  network "
                + "ON     project.network_id = network.id) "
                + "JOIN  action_rule dest_action_rule "
                + "ON    (dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) "
                + "JOIN  action "
                + "ON     dest_action_rule.action_id = action.id) "
                + "JOIN  action_rule "
                + "ON     action_rule.action_id = action.id) "
                + "JOIN  role_action_rule "
                + "ON     role_action_rule.action_rule_id = action_rule.id) "
                + "CROSS JOIN  organisation_person ) "
                + "JOIN  project_participant "
                + "ON     project_participant.organisation_person_id = organisation_person.id) "
                + "JOIN  project_participation "
                + "ON     project_participant.participation_id = project_participation.id AND project_participation.project_id = project.id) "
                + "JOIN  cdes_role org_role "
                + "ON     project_participation.role_id = org_role.id AND role_action_rule.cdes_role_id = org_role.id) "
                + "WHERE 1=1 ";
        // Starting the where clause with "1=1" lets this optional filter and every later condition
        // begin uniformly with "AND".
        if (numberOfProjectIds != null)
            sql += "AND project.id IN (" + QueryHelper.getPlaceHolderSequence(numberOfProjectIds.intValue()) + ") ";
        // Which actions pass depends on project.access through action.read_only. With access 1
        // only actions whose read_only is 1 or 2 pass, and with access 0 only read_only 2. The
        // person placeholders come after the project ids, matching the binder's order.
        sql +=  "AND dest_action_rule.destination_context_id >= 3 AND dest_action_rule.destination_context_id <= 4 "
                + "AND (     project.access = 2 OR (project.access = 1 AND action.read_only IN (1, 2)) OR (project.access = 0 AND action.read_only = 2)) "
                + "AND organisation_person.id = ? AND organisation_person.person_id = ? AND project_participant.inactive_flag = 0 "
                + ((actionNameWhereClause.length() > 0) ? ("AND " + actionNameWhereClause) : "");
        return sql;
    }

    /**
     * This single-argument overload is the sub-project variant, despite sharing its name with the
     * planner-list variant below. Its placeholders are two person ids, one sub-project id, then
     * the action names.
     */
    public static String getProjectRuleClauseForObjectPlanner( int numberOfActionNames) {
        StringBuilder sb = new StringBuilder();
        sb.append(getProjectRuleSelectClauseWithObjectPlanner());
        sb.append(getProjectRuleFromClauseWithObjectPlanner());
        sb.append(getProjectRuleWhereClauseGivenSubProject(numberOfActionNames));
        return sb.toString();
    }

    /**
     * Planner-list variant: two person ids, numberOfObjectPlanners planner ids, then the action
     * names. Bind it with the Collection overload of populateProjectRuleClauseForObjectPlanner.
     */
    public static String getProjectRuleClauseForObjectPlanner(int numberOfObjectPlanners, int numberOfActionNames) {
        StringBuilder sb = new StringBuilder();
        sb.append(getProjectRuleSelectClauseWithObjectPlanner());
        sb.append(getProjectRuleFromClauseWithObjectPlanner());
        sb.append(getProjectRuleWhereClauseGivenObjectPlanners(numberOfObjectPlanners, numberOfActionNames));
        return sb.toString();
    }

    private static String getProjectRuleSelectClauseWithObjectPlanner() {
        // dest_action_rule.id must stay at index 6, after the short planner-action columns,
        // because fillObjectPlannerActionFromResultSet reads from there by position.
        return "SELECT DISTINCT " + AbstractJdbcActionDAO.getShortObjectPlannerActionSelectClause() + ", dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, network.id, org_role.id, project.id, project.access, project_participant.id, project_participant.inactive_flag ";
    }

    private static String getProjectRuleFromClauseWithObjectPlanner() {
        // Like the object planner query, each planner is joined to the release one version below
        // its list. Here the inner join of action_rule with role_action_rule requires the
        // participation's role to hold a rule for the same action. There is no join on planner
        // positions, so any active participant with the role qualifies.
        return "FROM (((((((((((((((object_planner "
                + "JOIN object "
                + "ON object_planner.object_id = object.id) "
                + "JOIN object_list "
                + "ON object.object_list_id = object_list.id) "
                + "JOIN object_list_release "
                + "ON       object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) "
                + "JOIN object_release "
                + "ON       object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) "
                + "JOIN object_planner_release "
                + "ON       object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id) "
                + "JOIN sub_project "
                + "ON object_list.sub_project_id = sub_project.id) "
                + "JOIN project "
                + "ON sub_project.project_id = project.id) "
                + "JOIN network "
                + "ON project.network_id = network.id) "
                + "CROSS JOIN action) "
                + "JOIN action_rule dest_action_rule "
                + "ON       dest_action_rule.action_id = action.id AND (    dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) "
                + "CROSS JOIN organisation_person) "
                + "JOIN project_participant "
                + "ON     project_participant.organisation_person_id = organisation_person.id) "
                + "JOIN project_participation "
                + "ON     project_participant.participation_id = project_participation.id AND project_participation.project_id = project.id) "
                + "JOIN cdes_role org_role "
                + "ON     project_participation.role_id = org_role.id) "
                + "JOIN (action_rule "
                + "JOIN role_action_rule "
                + "ON role_action_rule.action_rule_id = action_rule.id) "
                + "ON     action_rule.action_id = action.id AND role_action_rule.cdes_role_id = org_role.id) ";
    }

    private static String getProjectRuleCoreWhereClause() {
        // A read-only sub-project is treated like project access 1, but never widens access 0. An access-2 project whose
        // sub-project has read_only 1 fails the first branch and admits only actions with
        // read_only 1 or 2.
        return "WHERE dest_action_rule.destination_context_id >= 3 AND dest_action_rule.destination_context_id <= 4 "
                + "AND ((project.access = 2 AND sub_project.read_only = 0) "
                + "OR ((project.access = 1 OR (project.access = 2 AND sub_project.read_only = 1)) AND action.read_only IN (1, 2)) "
                + "OR (project.access = 0 AND action.read_only = 2)) "
                + "AND organisation_person.id = ? AND organisation_person.person_id = ? AND project_participant.inactive_flag = 0 ";
    }
    private static String getProjectRuleWhereClauseGivenSubProject(int numberOfActionNames) {
        String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
        StringBuilder sb = new StringBuilder();
                sb.append(
                getProjectRuleCoreWhereClause()
                + "AND sub_project.id = ? "
                + ((actionNameWhereClause.length() > 0) ? ("AND " + actionNameWhereClause) : ""));
        return sb.toString();
    }

    private static String getProjectRuleWhereClauseGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
        String objectPlannerWhereClause = ActionDAOHelper.getInClauseWithPlaceHolders("object_planner.id", numberOfObjectPlanners);
        String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
        StringBuilder sb = new StringBuilder();
        sb.append(
                getProjectRuleCoreWhereClause()
                + ((objectPlannerWhereClause.length() > 0) ? ("AND " + objectPlannerWhereClause) : "AND 1=0 ")
                + ((actionNameWhereClause.length() > 0) ? ("AND " + actionNameWhereClause) : "")
        );
        return sb.toString();
    }

    /**
     * Project ids are bound first, since their IN list precedes the person filter in the SQL. A
     * null collection binds none, matching the null count case in getProjectRuleClauseForProject.
     * The method returns the next free index.
     */
    public static int populateProjectRuleClauseForProject(PreparedStatement statement, int currIndex, Long organisationPersonId, Collection<Long> projectIds, Action... actionNames) throws SQLException {
        // Fill place holders
        if (projectIds != null) {
            for (Long projectId : projectIds) {
                JDBCHelper.setLong(statement, currIndex++, projectId);
            }
        }
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
        JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
        for (Action actionName : actionNames) {
            statement.setString(currIndex++, actionName.getName());
        }
        return currIndex;
    }

    /**
     * Fills the placeholders of the single-argument getProjectRuleClauseForObjectPlanner: the two
     * person ids, the sub-project id and then the action names. It returns the next free index.
     */
    public static int populateProjectRuleClauseForObjectPlanner(PreparedStatement statement, int currIndex, Long organisationPersonId, Long subProjectId, Action... actionNames) throws SQLException {
        // Fill place holders
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
        JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
        JDBCHelper.setLong(statement, currIndex++, subProjectId);
        for (Action actionName : actionNames) {
            statement.setString(currIndex++, actionName.getName());
        }
        return currIndex;
    }

    /**
     * The collection size must equal the count given to the planner-list getter, or later
     * placeholders shift. A null collection throws NullPointerException in the loop.
     */
    public static int populateProjectRuleClauseForObjectPlanner(PreparedStatement statement, int currIndex, Long organisationPersonId, Collection<Long> objectPlannerIds, Action... actionNames) throws SQLException {
        // Fill place holders
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
        JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
        for (Long objectPlannerId : objectPlannerIds) {
            JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
        }
        for (Action actionName : actionNames) {
            statement.setString(currIndex++, actionName.getName());
        }
        return currIndex;
    }

    /**
     * Reads the project-level row by position. Columns 1 to 4 must be the action id, name,
     * description and read-only flag produced by AbstractJdbcActionDAO.getSelectClauseForDto,
     * followed by the rule, network, role, project and participant columns in select order.
     */
    public static ProjectAction fillProjectActionFromResultSet(ResultSet resultSet) throws SQLException {
        ProjectAction projectAction = new ProjectAction();
        projectAction.setActionId(JDBCHelper.getLong(resultSet,1));
        projectAction.setActionName(resultSet.getString(2));
        projectAction.setActionDescription(resultSet.getString(3));
        projectAction.setActionReadOnly(JDBCHelper.getBoolean(resultSet,4));
        projectAction.setDestActionRuleId(JDBCHelper.getLong(resultSet,5));
        projectAction.setDestActionRuleDestinationContextId(JDBCHelper.getLong(resultSet,6));
        projectAction.setDestActionRuleCheckMember(JDBCHelper.getBoolean(resultSet,7));
        projectAction.setNetworkId(JDBCHelper.getLong(resultSet,8));
        projectAction.setOrgRoleId(JDBCHelper.getLong(resultSet, 9));
        projectAction.setProjectId(JDBCHelper.getLong(resultSet, 10));
        projectAction.setProjectAccess(JDBCHelper.getInt(resultSet,11));
        projectAction.setProjectParticipantId(JDBCHelper.getLong(resultSet,12));
        projectAction.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(resultSet,13));
        return projectAction;
    }

    /**
     * Uses the same column layout as the planner query in ObjectPlannerActionHelper. Here, though,
     * index 10 is the participation's role and is stored as the org role id, and there is no
     * participation id column to read.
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
        objectPlannerAction.setOrgRoleId(JDBCHelper.getLong(resultSet, 10));
        objectPlannerAction.setProjectId(JDBCHelper.getLong(resultSet,11));
        objectPlannerAction.setProjectAccess(JDBCHelper.getInt(resultSet,12));
        objectPlannerAction.setProjectParticipantId(JDBCHelper.getLong(resultSet,13));
        objectPlannerAction.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(resultSet,14));
        return objectPlannerAction;
    }

    /**
     * Always starts at index 1 and binds only one block: the action names (skipped when null),
     * then the project id, then the organisation person id. With null names, the project id goes
     * to index 1 and the person to index 2.
     */
    public static void popuplateActionsForProjectStatement(PreparedStatement statement, Long organisationPersonId, Long projectId, String... actionNames) throws SQLException {
        // Fill place holders
        // get action name statement
        int currIndex = 1;
        if (actionNames != null) {
            for (String actionName : actionNames) {
                statement.setString(currIndex++, actionName);
            }
        }
        JDBCHelper.setLong(statement, currIndex++, projectId);
        JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
    }
}
