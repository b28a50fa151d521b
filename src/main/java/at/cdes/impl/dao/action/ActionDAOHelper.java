/*
 * Builds SQL text fragments that action DAOs concatenate into permission queries, and reads the
 * current person id from the thread's login principal. The placeholder builders emit one ? per
 * requested parameter, so callers must bind exactly that many values in the same order. The other
 * fragments are conditions or correlated subqueries that name outer aliases, such as action,
 * network and global_role, or the underscore-prefixed _network, _organisation_person, _project and
 * _action. Each fragment therefore works only inside a query that defines those aliases. Every
 * method is static and returns a new String on each call.
 */
package at.cdes.impl.dao.action;

import at.cdes.api.sec.CdesPrincipal;
import at.cdes.impl.dao.jdbc.AbstractJdbcActionDAO;

import org.clazzes.util.aop.ThreadLocalManager;

/**
 * Helper class for Action DAOs.
 *
 */
public class ActionDAOHelper {
    /**
     * Builds a placeholder IN list for binding params values. With params 0 it returns an empty
     * string instead of an empty list, so the caller must then leave out the condition and its
     * connector. Example: colname "a.id" with params 3 gives "a.id in (?, ?, ?) ", and the
     * trailing space lets more SQL be appended directly.
     */
    public static String getInClauseWithPlaceHolders(String colname, int params) {
        if (params == 0)
            return "";

        String inString = colname + " in (";

        int n = 0;
        while (n < params) {
            // Every placeholder except the last is followed by ", ", so the iteration at n =
            // params - 1 closes the list without a comma.
            inString += "?" + (n < (params - 1) ? ", " : "");
            n++;
        }

        inString += ") ";

        return inString;
    }

    /**
     * Produces OR-joined equality tests on action.name inside parentheses, so the alternatives do
     * not mix with surrounding AND terms. The query must alias the action table as action and bind
     * one name per placeholder. Example: params 2 gives "( action.name = ? OR action.name = ?) ",
     * and params 0 gives an empty string.
     */
    public static String getActionNameWhereClauses(int params) {
        if (params == 0)
            return "";

        String actionNameClause = "( ";

        int n = 0;
        while (n < params) {
            actionNameClause += "action.name = ?";
            if (n < (params - 1))
                actionNameClause += " OR ";
            n++;
        }

        actionNameClause += ") ";

        return actionNameClause;
    }

    /**
     * Links action_rule to action and keeps only the rules that apply in network. A rule with a
     * null network_id matches only when the subquery counts no rule for this action bound to this
     * network; otherwise only the network-specific rule matches. Example: an action with a global
     * rule and a rule for network 5 yields just the network-5 rule in network 5, and just the
     * global rule in network 7. Needs the outer aliases action, action_rule and network.
     */
    public static String getActionRuleWhereClause() {
        return "(action_rule.action_id = action.id AND (action_rule.network_id IS NULL " +
                " OR action_rule.network_id = network.id) AND ((" +
                "    SELECT COUNT(1)" +
                " FROM" +
                " action_rule action_rule_local" +
                " WHERE action_rule_local.action_id = action.id" +
                " AND action_rule_local.network_id = network.id" +
                ") = 0 OR action_rule.network_id = network.id)) ";
    }

    /**
     * Starts a query from the organisation_person row bound to the single ? placeholder, joined to
     * its person and to that person's role, aliased global_role. The fragment ends after the FROM
     * joins, so the caller must append the action tables and a WHERE clause, such as
     * getGlobalContextWhereClause, which relies on the global_role alias defined here.
     */
    public static String getGlobalContextActionSQL() {
        return "SELECT DISTINCT " + AbstractJdbcActionDAO.getObjectPlannerActionSelectClause() +
                "FROM " +
                "(" +
                "(" +
                "organisation_person " +
                " JOIN person " +
                " ON " +
                "    organisation_person.id = ?" +
                " AND organisation_person.person_id = person.id) " +
                "JOIN cdes_role global_role " +
                "ON " +
                "    person.role_id = global_role.id) ";
    }

    /**
     * Holds when the global role has at least one role_action_rule pointing to an action_rule for
     * the outer action row. No network or project is consulted, so this check depends only on the
     * person's own role.
     */
    public static String getGlobalContextWhereClause() {
        return "(SELECT COUNT(1) " +
                "FROM role_action_rule role_action_rule_local, action_rule action_rule_local " +
                "WHERE role_action_rule_local.cdes_role_id = global_role.id " +
                "AND role_action_rule_local.action_rule_id = action_rule_local.id " +
                "AND action_rule_local.action_id = action.id) > 0 ";
    }

    /**
     * Grants access when either the person or the person's organisation has a network role with a
     * rule for the action. The person branch takes the role of the person's network_person row;
     * the organisation branch restricts the role to the same network. Outer aliases _network,
     * _organisation_person and _action are required.
     */
    public static String getNetworkContextClause() {
        // The outer parentheses keep the two OR branches together when this clause is ANDed into a
        // larger WHERE clause.
        String s = "(";

        //Network role per Person
        s += "     (" +
                "SELECT COUNT(1) FROM " +
                " network_person _network_person_local, " +
                " cdes_role _cdes_role_local, " +
                " role_action_rule _role_action_rule_local, " +
                " action_rule _action_rule_local " +
                "WHERE _network_person_local.network_id = _network.id " +
                "AND _network_person_local.organisation_person_id = _organisation_person.id " +
                "AND _network_person_local.role_id = _cdes_role_local.id " +
                "AND _role_action_rule_local.cdes_role_id = _cdes_role_local.id " +
                "AND _role_action_rule_local.action_rule_id = _action_rule_local.id " +
                "AND _action_rule_local.action_id = _action.id" +
                ") > 0 OR ";

        //Network role per Organization
        s += " (" +
                "SELECT COUNT(1)" +
                " FROM network_organisation _network_organisation_local," +
                " cdes_role _cdes_role_local," +
                " role_action_rule _role_action_rule_local," +
                " action_rule _action_rule_local " +
                "WHERE _network_organisation_local.network_id = _network.id " +
                "AND _network_organisation_local.organisation_id = _organisation_person.organisation_id " +
                "AND _cdes_role_local.network_id = _network.id " +
                "AND _role_action_rule_local.cdes_role_id = _cdes_role_local.id " +
                "AND _role_action_rule_local.action_rule_id = _action_rule_local.id " +
                "AND _action_rule_local.action_id = _action.id" +
                ") > 0 )";

        // The string ends with ")" and no trailing space, so the caller must add a separator
        // before appending more SQL.
        return s;
    }


    /**
     * Holds when at least one row combines a project of the outer network, a participation in it
     * whose participant is the outer person, and role_action_rule and action_rule rows for the
     * outer action. The participation's role_id is compared with the outer alias _cdes_role. The
     * query must therefore define _network, _organisation_person, _cdes_role and _action.
     */
    public static String getProjectContextClause() {
        return "(SELECT COUNT(1) FROM project_participation _project_participation_local, " +
                "project_participant _project_participant_local, " +
                "project _project_local, " +
                "cdes_role _cdes_role_local, " +
                "role_action_rule _role_action_rule_local," +
                " action_rule _action_rule_local " +
                "WHERE _project_local.network_id = _network.id " +
                "AND _project_participation_local.project_id = _project_local.id " +
                "AND _project_participant_local.participation_id = _project_participation_local.id " +
                "AND _project_participant_local.organisation_person_id = _organisation_person.id " +
                "AND _project_participation_local.role_id = _cdes_role.id " +
                "AND _role_action_rule_local.cdes_role_id = _cdes_role_local.id " +
                "AND _role_action_rule_local.action_rule_id = _action_rule_local.id " +
                "AND _action_rule_local.action_id = _action.id" +
                ") > 0 ";
    }


    /**
     * Holds when the person's organisation is listed in network_organisation for the outer
     * network. No role or action is checked. Needs the aliases _network and _organisation_person.
     */
    public static String getNetworkMemberWhereClause() {
        return "((SELECT COUNT(1) FROM network_organisation _network_organisation_local " +
                "WHERE _network_organisation_local.network_id = _network.id " +
                "AND _network_organisation_local.organisation_id = _organisation_person.organisation_id" +
                ") > 0)";
    }

    /**
     * Holds when the person is a participant of any participation of the outer project. Needs the
     * aliases _project and _organisation_person.
     */
    public static String getCheckProjectMemberClause() {
        return "((SELECT COUNT(1) FROM project_participation _project_participation_local," +
                " project_participant _project_participant_local" +
                " WHERE _project_participation_local.project_id = _project.id" +
                " AND _project_participant_local.participation_id = _project_participation_local.id" +
                " AND _project_participant_local.organisation_person_id = _organisation_person.id" +
                ") > 0)";
    }

    /**
     * The first condition lets read-only sub projects pass only read-only actions, with read_only
     * compared as a 0/1 flag. The person must then belong to a participation that either is the
     * planner's planner_id, is listed in object_planner_position for that planner, or is assigned
     * to a node position in the planner's review cycle instance. In every branch the
     * participation's role must have a rule for the outer action. Needs the aliases _sub_project,
     * _action, _object_planner and _organisation_person.
     */
    public static String getCheckObjectPlannerMemberClause() {
        return "(" +
                "     " +
                " (_sub_project.read_only = 0 OR _action.read_only = 1)" +
                " AND (" +
                "   ((SELECT COUNT(1) FROM project_participation _project_participation_local," +
                " project_participant _project_participant_local," +
                " cdes_role _cdes_role_local," +
                " role_action_rule _role_action_rule_local," +
                " action_rule _action_rule_local" +
                " WHERE (" +
                "   _object_planner.planner_id = _project_participation_local.id OR " +
                "EXISTS (SELECT 1 FROM object_planner_position WHERE object_planner_id = _object_planner.id AND project_participation_id = _project_participation_local.id)" +
                ")" +
                " AND _project_participant_local.participation_id = _project_participation_local.id" +
                " AND _project_participation_local.role_id = _cdes_role_local.id" +
                " AND _role_action_rule_local.cdes_role_id = _cdes_role_local.id" +
                " AND _role_action_rule_local.action_rule_id = _action_rule_local.id" +
                " AND _action_rule_local.action_id = _action.id" +
                " AND _project_participant_local.organisation_person_id = _organisation_person.id" +
                ") > 0)" +
                " OR" +
                " ((SELECT COUNT(1) FROM review_cycle_instance _review_cycle_instance_local," +
                " review_cycle_cell_instance _review_cycle_cell_instance_local," +
                " review_cycle_node_instance _review_cycle_node_instance_local," +
                " review_cycle_node_position _review_cycle_node_position_local," +
                " project_participation _project_participation_local," +
                " project_participant _project_participant_local," +
                " cdes_role _cdes_role_local," +
                " role_action_rule _role_action_rule_local," +
                " action_rule _action_rule_local" +
                " WHERE _object_planner.review_cycle_instance_id = _review_cycle_instance_local.id" +
                " AND _review_cycle_cell_instance_local.review_cycle_instance_id = _review_cycle_instance_local.id" +
                " AND _review_cycle_node_instance_local.review_cycle_cell_instance_id = _review_cycle_cell_instance_local.id" +
                " AND _review_cycle_node_position_local.review_cycle_node_instance_id = _review_cycle_node_instance_local.id" +
                " AND _review_cycle_node_position_local.project_participation_id = _project_participation_local.id" +
                " AND _project_participant_local.participation_id = _project_participation_local.id" +
                " AND _project_participant_local.organisation_person_id = _organisation_person.id" +
                " AND _project_participation_local.role_id = _cdes_role_local.id" +
                " AND _role_action_rule_local.cdes_role_id = _cdes_role_local.id" +
                " AND _role_action_rule_local.action_rule_id = _action_rule_local.id" +
                " AND _action_rule_local.action_id = _action.id" +
                " ) > 0)" +
                " ))";
    }


    /**
     * Access 2 allows every action, access 0 or 1 allows only actions with read_only = 1, and any
     * other access value matches nothing. Example: access 1 with read_only 0 evaluates to false.
     * Needs the aliases _project and _action.
     */
    public static String getCheckProjectAccessClause() {
        return "(_project.access = 2 OR ((_project.access = 1 OR _project.access = 0) AND _action.read_only = 1))";
    }

    /**
     * Reads the login principal that ThreadLocalManager holds for the current thread, so the
     * result depends on the calling thread. A principal of another type makes the cast throw
     * ClassCastException. If the principal is null, the getPersonId call throws
     * NullPointerException.
     */
    public static Long getPersonIdFromPrincipal() {
        CdesPrincipal cdesPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
        return cdesPrincipal.getPersonId();
    }
}
