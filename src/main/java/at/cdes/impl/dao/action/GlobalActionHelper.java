/*
 * Builds the SQL that finds which actions the current person may perform through their global
 * role, and maps the result rows into action DTOs. Each query family has a builder that returns
 * SQL with positional placeholders and a matching populate method that binds values in the same
 * order. The populate method returns the next free parameter index, and the matching fill method
 * reads the result row by column position. A builder, its populate method and its fill method must
 * agree on placeholder counts and on column order, so a change to one of them needs the same
 * change in the other two.
 */
package at.cdes.impl.dao.action;

import at.cdes.api.joinDto.NetworkAction;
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
import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Stateless holder of static query builders, binders and row mappers; nothing is cached between
 * calls.
 */
public class GlobalActionHelper { 
	
	/**
	 * Network where-clause placeholders: <br>
	 * IN(?) --> network Id's <br>
	 * OrganisationPerson.id = ? <br>
	 * Person.id = ? <br>
	 * action name placeholders
	 * @param numberOfNetworks number of network id placeholders
	 * @param numberOfActionNames number of action name placeholders
	 * @return the SQL query
	 */
	public static String getGlobalRuleClauseForNetwork(
			int numberOfNetworks, int numberOfActionNames) {
		// An empty string from the helper drops the network filter below, so every network row can
		// match.
		final String networkIdWhereClause = ActionDAOHelper.getInClauseWithPlaceHolders(
				"network.id", numberOfNetworks);
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		
		// action_rule appears twice: as dest_action_rule, which must belong to the network or have
		// a null network_id, and as plain action_rule, which ties the action to the person's
		// global role through role_action_rule. The cross join with organisation_person is cut
		// down to one row by the organisation_person.id placeholder in the WHERE clause.
		return 
				"SELECT DISTINCT " + AbstractJdbcActionDAO.getSelectClauseForDto() + ", " + 
				"dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, " +
				"global_role.id, network.id " + 
				"FROM " + 
				"((((((( " + 
				"     network JOIN  action_rule dest_action_rule  ON" + 
				"    (dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) " + 
				"JOIN  action                        ON" + 
				"     dest_action_rule.action_id = action.id) " + 
				"JOIN  action_rule                   ON" + 
				"     action_rule.action_id = action.id) " + 
				"CROSS JOIN  organisation_person) " + 
				"JOIN  person                       ON" + 
				"      organisation_person.person_id = person.id) " + 
				"JOIN  cdes_role global_role        ON" + 
				"      person.role_id = global_role.id) " + 
	        	"JOIN  role_action_rule             ON" +
        		"      role_action_rule.cdes_role_id = global_role.id" +
        		" AND role_action_rule.action_rule_id = action_rule.id) " +
        		"WHERE " +  
				(networkIdWhereClause.length()>0 ? (networkIdWhereClause+ " AND ") : "") + 
				"(dest_action_rule.destination_context_id = 1 OR dest_action_rule.destination_context_id = 2) AND " +
				"organisation_person.id = ? AND " + 
				"person.id = ? " + 
				( actionNameWhereClause.length()>0 ? "AND " + actionNameWhereClause : "");
	}
	
	/**
	 * Same joins as the network query, but it starts from project so each row also carries
	 * project.id and project.access. When numberOfProjects is null, no project filter is added and
	 * every project's network is considered.
	 */
	public static String getGlobalRuleClauseForProject(
			Integer numberOfProjects, int numberOfActionNames) {
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		
		String clause = "SELECT DISTINCT " + AbstractJdbcActionDAO.getSelectClauseForDto() + ", " +
				"dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, " +
				"global_role.id, network.id, project.id, project.access " + 
				"FROM " + 
				"(((((((( " + 
				"     project JOIN  network                       ON" + 
				"     project.network_id = network.id) " + 
				"JOIN  action_rule dest_action_rule  ON" + 
				"    (dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) " + 
				"JOIN  action                        ON" + 
				"     dest_action_rule.action_id = action.id) " + 
				"JOIN  action_rule                   ON" + 
				"     action_rule.action_id = action.id) " + 
				"CROSS JOIN  organisation_person) " + 
				"JOIN  person                       ON" + 
				"      organisation_person.person_id = person.id) " + 
				"JOIN  cdes_role global_role        ON" + 
				"      person.role_id = global_role.id) " + 
	        	"JOIN  role_action_rule             ON" +
        		"      role_action_rule.cdes_role_id = global_role.id" +
        		" AND role_action_rule.action_rule_id = action_rule.id) " +
        		"WHERE 1=1 ";
		
		// Project id placeholders come before the organisation person and person placeholders,
		// which is the binding order populateGlobalProjectRuleClause follows.
		if (numberOfProjects != null) {
			clause += "AND project.id IN (" + " " + QueryHelper.getPlaceHolderSequence(numberOfProjects) + ") ";
		}
		
		// Contexts 1 and 2 always qualify. Contexts 3 and 4 qualify only if project.access is 2,
		// or if access is 0 or 1 and the action is read-only. For example, access 1 with read_only
		// 0 in context 3 is excluded, and access 1 with read_only 1 in context 3 is kept.
		clause += "AND ("
				+ "      dest_action_rule.destination_context_id = 1 OR dest_action_rule.destination_context_id = 2 "
				+ " OR (     (dest_action_rule.destination_context_id = 3 OR dest_action_rule.destination_context_id = 4) AND ("
				+ "     project.access = 2 OR"
				+ " (     project.access IN (0, 1) AND action.read_only = 1)))) AND " +
				"organisation_person.id = ? AND " + 
				"person.id = ? ";
		
		// With no action names, no name filter is added and every action the role grants is
		// returned.
		if (actionNameWhereClause.length() > 0) {
			clause += "AND " + actionNameWhereClause;
		}
		
		return clause;
	}
	
	/**
	 * Uses the object planner joins but the DTO select list. With zero action names it appends AND
	 * 1=0, so the query returns no rows instead of every action.
	 */
	public static String getGlobalRuleClauseForAllNetworks(int numberOfActionNames) {
		return getGlobalRuleNetworkSelectClause() + 
				getGlobalRuleFromClause() + 
				getGlobalRuleWhereClauseForAllNetworks(numberOfActionNames);
	}
	
	/**
	 * Restricts to one sub-project and takes its placeholder after the person placeholders; bind
	 * it with the sub-project overload of populateGlobalObjectPlannerRuleClause.
	 */
	public static String getGlobalRuleClauseForObjectPlanner(int numberOfActionNames) {
		return getGlobalRuleObjectPlannerSelectClause() + 
				getGlobalRuleFromClause() +
				getGlobalRuleWhereClauseGivenSubProject(numberOfActionNames);
	}
	
	/**
	 * Restricts to a set of object planners; bind it with the collection overload of
	 * populateGlobalObjectPlannerRuleClause.
	 */
	public static String getGlobalRuleClauseForObjectPlannerGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
		return getGlobalRuleObjectPlannerSelectClause() + 
				getGlobalRuleFromClause() +
				getGlobalRuleWhereClauseGivenObjectPlanners(numberOfObjectPlanners, numberOfActionNames);
	}
	
	/**
	 * The first columns come from the short object planner select clause, and the rule, role,
	 * network, project and access columns follow at fixed positions that
	 * fillObjectPlannerActionFromResultSet reads from column 6 onward.
	 */
	private static String getGlobalRuleObjectPlannerSelectClause() {
		return "SELECT DISTINCT " + AbstractJdbcActionDAO.getShortObjectPlannerActionSelectClause() + ", " + 
				"dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, " +
				"global_role.id, network.id, project.id, project.access " ;
	}
	
	private static String getGlobalRuleNetworkSelectClause() {
		return "SELECT DISTINCT " + AbstractJdbcActionDAO.getSelectClauseForDto() + ", " + 
				"dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, " +
				"global_role.id, network.id, project.id, project.access " ;
	}
	
	/**
	 * Object planners are joined up to network through object, object list, sub-project and
	 * project. Releases are LEFT JOINed against the object list release whose version is one below
	 * the list's current version, so planners without such a release still produce rows. Action is
	 * cross joined, then filtered to rules for that network or for all networks, and finally to
	 * rules linked to the person's global role.
	 */
	private static String getGlobalRuleFromClause() {
		final String objectPlannerJoin = 
			"FROM (((((((((((((( object_planner " + 
	        "JOIN object                        ON object_planner.object_id = object.id) " + 
	        "JOIN object_list                   ON object.object_list_id = object_list.id) " + 
	        "LEFT JOIN object_list_release           ON" +
	        "       object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) " +
	        "LEFT JOIN object_release                ON" +
	        "       object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) " +
		    "LEFT JOIN object_planner_release        ON" + 
		    "       object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id) " +
	        "JOIN sub_project                   ON object_list.sub_project_id = sub_project.id) " +
	        "JOIN project                       ON sub_project.project_id = project.id) " +
	        "JOIN network                       ON project.network_id = network.id) " +	        
	        "CROSS JOIN action) " + 
	        "JOIN action_rule dest_action_rule  ON" + 
	        "      dest_action_rule.action_id = action.id AND (" +
			"   dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)" +    	
	        ") " +
	        "CROSS JOIN organisation_person) " + 
	        "JOIN person                       ON " + 
	        "    organisation_person.person_id = person.id) " + 
	        "JOIN cdes_role global_role        ON " + 
	        "    person.role_id = global_role.id) " + 
	        "JOIN (action_rule JOIN role_action_rule ON role_action_rule.action_rule_id = action_rule.id) ON " + 
            "    action_rule.action_id = action.id AND role_action_rule.cdes_role_id = global_role.id) ";
		return objectPlannerJoin;
	}
	
	/**
	 * Accepts destination contexts 1 to 4 inclusive. The two placeholders here are always bound
	 * first, as organisation person id and then person id.
	 */
	private static String getGlobalRuleCoreWhereClause() {
		return "WHERE " + 
		        "dest_action_rule.destination_context_id >= 1 AND dest_action_rule.destination_context_id <= 4 AND " +
		        "organisation_person.id = ? AND " +
		        "person.id = ? ";
	}
	
	/**
	 * Returns no rows when there are no action names, because of the AND 1=0 guard.
	 */
	private static String getGlobalRuleWhereClauseForAllNetworks(int numberOfActionNames) {
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		return getGlobalRuleCoreWhereClause() + 
				(actionNameWhereClause.length()>0? "AND " + actionNameWhereClause: "AND 1=0 ");
	}
	
	/**
	 * The sub_project.id placeholder sits between the person placeholder and the action name
	 * placeholders.
	 */
	private static String getGlobalRuleWhereClauseGivenSubProject(int numberOfActionNames) {
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		return getGlobalRuleCoreWhereClause() + 
				"AND sub_project.id = ? " + 
				(actionNameWhereClause.length()>0? "AND " + actionNameWhereClause: "");
	}
	
	/**
	 * An empty object planner IN clause becomes AND 1=0, so an empty id set returns no rows rather
	 * than every planner.
	 */
	private static String getGlobalRuleWhereClauseGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
		final String objectPlannerWhereClause = ActionDAOHelper.getInClauseWithPlaceHolders("object_planner.id", numberOfObjectPlanners);
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		return getGlobalRuleCoreWhereClause() + 
				(objectPlannerWhereClause.length() > 0 ? "AND " + objectPlannerWhereClause : "AND 1=0 ") + 
				(actionNameWhereClause.length()>0? "AND " + actionNameWhereClause: "");
	}
	
	private String getSelectClause() {
		return AbstractJdbcActionDAO.getShortObjectPlannerActionSelectClause() + ", " + 
				"project.id, network.id, global_rule.id "; 
	}
	
	/**
	 * Binds in the order the network query expects: every network id, then the organisation person
	 * id, then the person id from ActionDAOHelper.getPersonIdFromPrincipal, then each action's
	 * name. networkIds must not be null and its size must match numberOfNetworks. The returned
	 * index is one past the last bound parameter, so the caller can keep binding from there.
	 */
	public static int populateGlobalNetworkRuleClause (PreparedStatement statement, 
			int currIndex, Long organisationPersonId, List<Long> networkIds, Action ... actionNames) throws SQLException {
		for (Long networkId : networkIds) {
			JDBCHelper.setLong(statement, currIndex++, networkId);
		}
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		for (Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}	
		return currIndex;
	}
	
	/**
	 * Binds only the two person placeholders and the action names, matching
	 * getGlobalRuleClauseForAllNetworks. No action names leaves nothing after the person id.
	 */
	public static int populateGlobalRuleClauseForAllNetworks (PreparedStatement statement, 
			int currIndex, Long organisationPersonId, Action ... actionNames) throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		for (Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}	
		return currIndex;
	}
	
	/**
	 * Pass null projectIds exactly when the builder got a null numberOfProjects; otherwise the
	 * placeholder count and the binding count differ.
	 */
	public static int populateGlobalProjectRuleClause (PreparedStatement statement, 
			int currIndex, Long organisationPersonId, Collection<Long> projectIds, Action ... actionNames) throws SQLException {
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
	 * Here the sub-project id is bound after the two person ids, because its placeholder follows
	 * them in the WHERE clause.
	 */
	public static int populateGlobalObjectPlannerRuleClause (PreparedStatement statement, 
			int currIndex, Long organisationPersonId, Long subProjectId, Action ... actionNames) throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		JDBCHelper.setLong(statement, currIndex++, subProjectId);
		for (Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}		
		return currIndex;
	}
	
	/**
	 * Unlike the project binder, object planner ids follow the person ids here. A null collection
	 * is not checked and fails in the loop.
	 */
	public static int populateGlobalObjectPlannerRuleClause (PreparedStatement statement, 
			int currIndex, Long organisationPersonId, 
			Collection<Long> objectPlannerIds, Action ... actionNames) throws SQLException {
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
	 * Columns 1 to 4 are the action fields from the DTO select clause and 5 to 9 the extra columns
	 * of the network query, so this mapper fits rows from getGlobalRuleClauseForNetwork.
	 */
	public static NetworkAction fillNetworkActionFromResultSet(ResultSet resultSet) throws SQLException {
		NetworkAction networkAction = new NetworkAction(); 
		networkAction.setActionId(                              JDBCHelper.getLong(   resultSet, 1));
		networkAction.setActionName(                            resultSet.getString(  2));
		networkAction.setActionDescription(                     resultSet.getString(  3));
		networkAction.setActionReadOnly(                        JDBCHelper.getBoolean(resultSet, 4));
		networkAction.setDestActionRuleId(                      JDBCHelper.getLong(   resultSet, 5));
		networkAction.setDestActionRuleDestinationContextId(    JDBCHelper.getLong(   resultSet, 6));
		networkAction.setDestActionRuleCheckMember(             JDBCHelper.getBoolean(resultSet, 7));
		networkAction.setGlobalRoleId(                          JDBCHelper.getLong(   resultSet, 8));
		networkAction.setNetworkId(                             JDBCHelper.getLong(   resultSet, 9));
		return networkAction;
	}
	
	/**
	 * Same layout as the network mapper plus project.id and project.access in columns 10 and 11.
	 * It fits rows from getGlobalRuleClauseForProject.
	 */
	public static ProjectAction fillProjectActionFromResultSet(ResultSet resultSet) throws SQLException {
		ProjectAction projectAction = new ProjectAction(); 
		projectAction.setActionId(                              JDBCHelper.getLong(   resultSet,  1));
		projectAction.setActionName(                            resultSet.getString(  2));
		projectAction.setActionDescription(                     resultSet.getString(  3));
		projectAction.setActionReadOnly(                        JDBCHelper.getBoolean(resultSet,  4));
		projectAction.setDestActionRuleId(                      JDBCHelper.getLong(   resultSet,  5));
		projectAction.setDestActionRuleDestinationContextId(    JDBCHelper.getLong(   resultSet,  6));
		projectAction.setDestActionRuleCheckMember(             JDBCHelper.getBoolean(resultSet,  7));
		projectAction.setGlobalRoleId(                          JDBCHelper.getLong(   resultSet,  8));
		projectAction.setNetworkId(                             JDBCHelper.getLong(   resultSet,  9));
		projectAction.setProjectId(                             JDBCHelper.getLong(   resultSet, 10));
		projectAction.setProjectAccess(                         JDBCHelper.getInt(    resultSet, 11));
		return projectAction;
	}
	
	/**
	 * The short mapper reads the leading columns, and only the action and the object planner id
	 * are copied from its result.
	 */
	public static ObjectPlannerAction fillObjectPlannerActionFromResultSet(ResultSet resultSet) throws SQLException {
		ShortObjectPlannerAction shortObjectPlannerAction = AbstractJdbcActionDAO.fillShortObjectPlannerActionFromResultSet(resultSet);
		ObjectPlannerAction objectPlannerAction = new ObjectPlannerAction(); 
		objectPlannerAction.setAction(shortObjectPlannerAction.getAction());
		objectPlannerAction.setObjectPlannerId(shortObjectPlannerAction.getObjectPlannerId());
		// Column numbers are offset by one from the project mapper because the short select clause
		// uses five leading columns instead of four.
		objectPlannerAction.setDestActionRuleId(                      JDBCHelper.getLong(   resultSet,  6));
		objectPlannerAction.setDestActionRuleDestinationContextId(    JDBCHelper.getLong(   resultSet,  7));
		objectPlannerAction.setDestActionRuleCheckMember(             JDBCHelper.getBoolean(resultSet,  8));
		objectPlannerAction.setGlobalRoleId(                          JDBCHelper.getLong(   resultSet,  9));
		objectPlannerAction.setNetworkId(                             JDBCHelper.getLong(   resultSet, 10));
		objectPlannerAction.setProjectId(                             JDBCHelper.getLong(   resultSet, 11));
		objectPlannerAction.setProjectAccess(                         JDBCHelper.getInt(    resultSet, 12));
		return objectPlannerAction;
	}
}
