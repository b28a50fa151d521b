/*
 * Builds SQL that lists the actions a user may perform in a network, a project or on object
 * planners, binds its parameters, and maps result rows to action DTOs. Each public get...Clause
 * method returns text with '?' placeholders, and its matching populate... method fills them in the
 * same order, starting at a caller-given index and returning the next free index, so each query
 * and its binder must be used as a pair. The fill... methods read columns by position, so each one
 * only fits the select list of the queries it is paired with. Nothing is stored between calls;
 * every method is static.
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

public class NetworkActionHelper {

	private static String getNetworkSelectClause() {
		// We need an extra selector network_organisation.organisation_id to get
		// the roles
		// If the user is associated with no organisation a network can still be
		// visible
		// see check_member with value false
		final StringBuilder sb = new StringBuilder();
		// DISTINCT is needed because joining every action_rule and role_action_rule of the same
		// action can give many rows that are identical in all selected columns.
		sb.append("SELECT DISTINCT ").append(AbstractJdbcActionDAO.getSelectClauseForDto()).append(", ")
				.append("dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, default_role.id, admin_role.id, ")
				.append("network.id, network_organisation.organisation_id, network_person.id ");
		return sb.toString();
	}

	private static String getNetworkFromClause() {
		final StringBuilder sb = new StringBuilder();

		// Rules without a network apply to all networks
		sb.append("FROM (((((((((((network ");

		// dest_action_rule is the rule that applies to this network, or to every network when its
		// network_id is NULL; the separate action_rule join below reaches all rules of the same
		// action, so a role linked through any of them can grant it.
		sb.append("JOIN  action_rule dest_action_rule       ON    (dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) ");
		sb.append("JOIN  action                             ON     dest_action_rule.action_id = action.id) ");
		sb.append("JOIN  action_rule                        ON     action_rule.action_id = action.id) ");
		sb.append("JOIN  role_action_rule                   ON     role_action_rule.action_rule_id = action_rule.id) ");
		// Pairs every network row with every organisation_person row; only the WHERE filter on
		// organisation_person.id narrows this to a single member.
		sb.append("CROSS JOIN  organisation_person ) ");
		sb.append("JOIN  person                             ON     organisation_person.person_id = person.id) ");
		sb.append("JOIN  organisation                       ON     organisation_person.organisation_id = organisation.id) ");
		// default_role matches only if it belongs to this network and is linked to the action
		// through role_action_rule; otherwise its columns are NULL.
		sb.append("LEFT JOIN  cdes_role default_role             ON     role_action_rule.cdes_role_id = default_role.id AND default_role.network_id = network.id) ");
		// network_person is NULL when this organisation member is not registered in the network.
		sb.append("LEFT JOIN  network_person                     ON     network_person.organisation_person_id = organisation_person.id AND network_person.network_id = network.id) ");
		// admin_role is non-NULL only when the member's own network role is one of the roles
		// linked to the action, so it depends on the network_person join above.
		sb.append("LEFT JOIN  cdes_role admin_role               ON     role_action_rule.cdes_role_id = admin_role.id AND network_person.role_id = admin_role.id) ");
		// NULL when the member's organisation is not attached to this network, which the
		// check_member test in the WHERE clause relies on.
		sb.append("LEFT JOIN  network_organisation               ON     network_organisation.organisation_id = organisation.id AND network_organisation.network_id = network.id) ");

		return sb.toString();
	}

	/**
	 * Grants the action if either the member's network role allows it, or a network role with
	 * context_default_role_flag = 1 allows it; then, if the rule has check_member set, the
	 * member's organisation must also belong to the network. Placeholders in order:
	 * organisation_person id, person id, then whatever the action-name clause needs.
	 */
	private static String getNetworkRuleCoreWhereClause(int numberOfActionNames) {
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		return "dest_action_rule.destination_context_id = 2 "
				+ "AND organisation_person.id = ? AND person.id = ? "
				+ (actionNameWhereClause.length() > 0 ? "AND " + actionNameWhereClause : "")
				+ "AND ("
				+ "      admin_role.id IS NOT NULL OR (default_role.id IS NOT NULL AND default_role.context_default_role_flag = 1)) AND ("
				+ "      dest_action_rule.check_member = 0 OR network_organisation.organisation_id IS NOT NULL)";
	}

	/**
	 * Network id placeholders come first in the WHERE clause, matching
	 * populateNetworkRuleClauseForNetwork. If the IN clause text is empty, as the 1=0 fallback
	 * allows for, the query returns no rows; for example, with zero networks and one action name
	 * the statement takes three parameters.
	 */
	public static String getNetworkRuleClauseForNetwork(int numberOfNetworks, int numberOfActionNames) {

		final String networkIdWhereClause = ActionDAOHelper.getInClauseWithPlaceHolders("network.id", numberOfNetworks);
		final StringBuilder sb = new StringBuilder();

		sb.append(getNetworkSelectClause()).append(getNetworkFromClause());

		sb.append("WHERE ").append(networkIdWhereClause.length() > 0 ? networkIdWhereClause : "1=0").append(" AND ").append(getNetworkRuleCoreWhereClause(numberOfActionNames));

		return sb.toString();
	}
	
	/**
	 * A null numberOfProjectIds drops the project filter and checks every project; the caller must
	 * then pass null projectIds to populateNetworkRuleClauseForProject, or the parameter indexes
	 * shift.
	 */
	public static String getNetworkRuleClauseForProject(final Integer numberOfProjectIds, final int numberOfActionNames) {
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		
		final StringBuilder sb = new StringBuilder();

		sb.append("SELECT DISTINCT ").append(AbstractJdbcActionDAO.getSelectClauseForDto()).append(", ")
		.append("dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, default_role.id, admin_role.id, ")
		.append("network.id, network_organisation.organisation_id, network_person.id, ")
		.append("project.id, ").append("project.access ");
		
		// Same join chain as getNetworkFromClause, but it starts from project joined to network,
		// so it needs one more opening parenthesis and yields project.id and project.access for
		// the extra select columns.
		sb.append("FROM ((((((((((((project ")

		.append(" JOIN  network ")
		.append("                           ON     project.network_id = network.id) ")
		
		.append("JOIN  action_rule dest_action_rule       ON    (dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) ")
		.append("JOIN  action                             ON     dest_action_rule.action_id = action.id) ")
		.append("JOIN  action_rule                        ON     action_rule.action_id = action.id) ")
		.append("JOIN  role_action_rule                   ON     role_action_rule.action_rule_id = action_rule.id) ")
		.append("CROSS JOIN  organisation_person ) ")
		.append("JOIN  person                             ON     organisation_person.person_id = person.id) ")
		.append("JOIN  organisation                       ON     organisation_person.organisation_id = organisation.id) ")
		.append("LEFT JOIN  cdes_role default_role             ON     role_action_rule.cdes_role_id = default_role.id AND default_role.network_id = network.id) ")
		.append("LEFT JOIN  network_person                     ON     network_person.organisation_person_id = organisation_person.id AND network_person.network_id = network.id) ")
		.append("LEFT JOIN  cdes_role admin_role               ON     role_action_rule.cdes_role_id = admin_role.id AND network_person.role_id = admin_role.id) ")
		.append("LEFT JOIN  network_organisation               ON     network_organisation.organisation_id = organisation.id AND network_organisation.network_id = network.id) ")

		.append(" WHERE 1=1 ");
		
		if ( numberOfProjectIds != null ) {
			sb.append(" AND project.id IN ( ").append(QueryHelper.getPlaceHolderSequence(numberOfProjectIds)).append(") ");
		}
		

		// A rule with destination context 2 always qualifies. Context 3 or 4 qualifies when
		// project.access is 2, or when access is 0 or 1 and the action is read-only.
		sb.append(" AND ( ")
		.append("   dest_action_rule.destination_context_id = 2 ")
		
		.append(" OR ")
		
		.append("    (    (dest_action_rule.destination_context_id = 3 OR dest_action_rule.destination_context_id = 4) AND ( ")
		.append("    project.access = 2 OR ")
		.append("  (  project.access IN (0, 1) AND action.read_only = 1))) ")
		.append(" ) AND dest_action_rule.destination_context_id <= 4 ");
		
		
		// Same member and role conditions as getNetworkRuleCoreWhereClause(int), written inline
		// here because the project filter and the context test must come before them.
		sb.append("AND organisation_person.id = ? AND person.id = ? ")
		.append(actionNameWhereClause.length() > 0 ? "AND " + actionNameWhereClause : "")
		.append("AND (       admin_role.id IS NOT NULL OR (default_role.id IS NOT NULL AND default_role.context_default_role_flag = 1)) AND (      dest_action_rule.check_member = 0 OR network_organisation.organisation_id IS NOT NULL) ");
		
		return sb.toString();
	}

	/**
	 * No network filter, so one row per network, rule and role combination where the member
	 * qualifies; bound with populateNetworkRuleClauseForAllNetworks.
	 */
	public static String getNetworkRuleClauseForAllNetworks(int numberOfActionNames) {
		final StringBuilder sb = new StringBuilder();

		sb.append(getNetworkSelectClause()).append(getNetworkFromClause());

		sb.append("WHERE ")
		  .append(getNetworkRuleCoreWhereClause(numberOfActionNames));

		return sb.toString();
	}

	/**
	 * Checks every object planner of one sub project; the parameters are organisation_person id,
	 * person id, sub project id, then action names, bound by the Long overload of
	 * populateNetworkRuleClauseForObjectPlanner.
	 */
	public static String getNetworkRuleClauseForObjectPlanner(int numberOfActionNames) {
		final StringBuilder sb = new StringBuilder();
		
		sb.append(getNetworkRuleSelectClauseWithObjectPlanner())
		  .append(getNetworkRuleFromClauseWithObjectPlanner())
		  .append(getNetworkRuleWhereClauseGivenSubProject(numberOfActionNames));
		
		return sb.toString();
	}

	/**
	 * Empty object planner IN text becomes AND 1=0, so nothing matches; the Collection overload of
	 * populateNetworkRuleClauseForObjectPlanner then binds no planner ids.
	 */
	public static String getNetworkRuleClauseForObjectPlannerGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
		final StringBuilder sb = new StringBuilder();

		sb.append(getNetworkRuleSelectClauseWithObjectPlanner())
		  .append(getNetworkRuleFromClauseWithObjectPlanner())
		  .append(getNetworkRuleWhereClauseGivenObjectPlanners(numberOfObjectPlanners, numberOfActionNames));

		return sb.toString();
	}
	
	private static String getNetworkRuleSelectClauseWithObjectPlanner() {
		final StringBuilder sb = new StringBuilder();
		// fillObjectPlannerActionFromResultSet reads the rule and network columns from position 6,
		// so the short object planner select clause must produce exactly five columns.
		sb.append("SELECT DISTINCT ").append(AbstractJdbcActionDAO.getShortObjectPlannerActionSelectClause()).append(", ")
		.append("dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member, default_role.id, admin_role.id, ")
		.append("network.id, network_organisation.organisation_id, network_person.id, ")
		.append("project.id, project.access ") // to check for read only access
		;
		return sb.toString();
	}
	
	private static String getNetworkRuleFromClauseWithObjectPlanner() {
		final StringBuilder sb = new StringBuilder();
		// Joins each object planner to its object release row in the object list release whose
		// version is one below the list's current version, so planners without such a release row
		// are left out. Every action is then paired with each planner, and each admin or default
		// role counts only if an EXISTS subquery finds a role_action_rule linking that role to the
		// action.
		sb.append("FROM ")
		.append("((((((((((((((((")
		.append("( object_planner JOIN object                        ON object_planner.object_id = object.id) ")
		.append("JOIN object_list                   ON object.object_list_id = object_list.id) ")
		.append("JOIN object_list_release           ON       object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) ")
		.append("JOIN object_release                ON       object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id) ")
		.append("JOIN object_planner_release        ON       object_planner_release.object_id = object_release.id AND object_planner_release.object_planner_id = object_planner.id) ")
		.append("JOIN sub_project                   ON object_list.sub_project_id = sub_project.id) ")
		.append("JOIN project                       ON sub_project.project_id = project.id) ")
		.append("JOIN network                       ON project.network_id = network.id) ")
		.append("CROSS JOIN action) ")
		// Rules without a network apply to all networks
		.append("JOIN action_rule dest_action_rule  ON      dest_action_rule.action_id = action.id AND (   dest_action_rule.network_id = network.id OR dest_action_rule.network_id IS NULL)) ")
		.append("CROSS JOIN organisation_person) ")
		.append("JOIN  person                       ON     organisation_person.person_id = person.id) ")
		.append("JOIN  organisation                 ON     organisation_person.organisation_id = organisation.id) ")
		.append("LEFT JOIN  network_person               ON     network_person.organisation_person_id = organisation_person.id AND network_person.network_id = network.id) ")
		.append("LEFT JOIN  network_organisation         ON     network_organisation.organisation_id = organisation.id AND network_organisation.network_id = network.id) ")
		
		// Check for admin_role
		.append("LEFT JOIN  cdes_role admin_role         ON     network_person.role_id = admin_role.id AND EXISTS ")
		.append("(SELECT 1 FROM     role_action_rule JOIN action_rule ON role_action_rule.action_rule_id = action_rule.id WHERE ")
		.append("role_action_rule.cdes_role_id = admin_role.id AND action_rule.action_id = action.id)) ") 
		
		// Check for default_role
		.append("LEFT JOIN  cdes_role default_role       ON     default_role.network_id = network.id AND EXISTS ")
		.append("(SELECT 1 FROM     role_action_rule JOIN action_rule ON role_action_rule.action_rule_id = action_rule.id WHERE ")
		.append("    role_action_rule.cdes_role_id = default_role.id AND action_rule.action_id = action.id)) ");

		return sb.toString();
	}
	
	/**
	 * Unlike the int overload, this includes its own WHERE keyword and accepts destination
	 * contexts 2 to 4. An admin role counts only with a network_person row, and a default role
	 * only when the organisation is in the network and the role is flagged.
	 */
	private static String getNetworkRuleCoreWhereClause() {
		final StringBuilder sb = new StringBuilder();
		sb
		.append("WHERE ")
		.append("dest_action_rule.destination_context_id >= 2 AND dest_action_rule.destination_context_id <= 4 ")
		.append("AND organisation_person.id = ? AND person.id = ? ")
		.append("AND ")
		.append("(")
		.append("       (    admin_role.id IS NOT NULL AND network_person.id IS NOT NULL) ")
		.append("OR ")
		.append("(    default_role.id IS NOT NULL AND network_organisation.organisation_id IS NOT NULL AND default_role.context_default_role_flag = 1)")
		.append(") ")
		.append("AND ")
		.append("(")
		.append("      dest_action_rule.check_member = 0 OR network_organisation.organisation_id IS NOT NULL")
		.append(")");
		
		return sb.toString();
	}
	
	/**
	 * The sub project placeholder follows the two member placeholders of the core clause, which is
	 * the order the Long overload of populateNetworkRuleClauseForObjectPlanner binds them in.
	 */
	private static String getNetworkRuleWhereClauseGivenSubProject(int numberOfActionNames) {
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		final StringBuilder sb = new StringBuilder();
		sb.append(getNetworkRuleCoreWhereClause())
		  .append("AND sub_project.id = ? ")
		  .append(actionNameWhereClause.length() > 0 ? "AND " + actionNameWhereClause : "");
		return sb.toString();
	}

	/**
	 * Planner ids come after the member placeholders here, unlike the network and project queries,
	 * where the id list comes first.
	 */
	private static String getNetworkRuleWhereClauseGivenObjectPlanners(int numberOfObjectPlanners, int numberOfActionNames) {
		final String objectPlannerWhereClause = ActionDAOHelper.getInClauseWithPlaceHolders("object_planner.id",
				numberOfObjectPlanners);
		final String actionNameWhereClause = ActionDAOHelper.getActionNameWhereClauses(numberOfActionNames);
		final StringBuilder sb = new StringBuilder();
		sb.append(getNetworkRuleCoreWhereClause())
		.append(objectPlannerWhereClause.length() > 0 ? "AND " + objectPlannerWhereClause : "AND 1=0 ")
		.append(actionNameWhereClause.length() > 0 ? "AND " + actionNameWhereClause : "");
		return sb.toString();
	}
	
	/**
	 * Binds in the order used by getNetworkRuleClauseForNetwork; networkIds.size() must equal the
	 * numberOfNetworks used for the SQL. Example: starting at 1 with two networks and one action,
	 * ids go to 1 and 2, the organisation_person id to 3, the person id to 4, the name to 5, and 6
	 * is returned.
	 */
	public static int populateNetworkRuleClauseForNetwork(PreparedStatement statement, int currIndex,
			Long organisationPersonId, List<Long> networkIds, Action... actionNames) throws SQLException {
		for (final Long networkId : networkIds) {
			JDBCHelper.setLong(statement, currIndex++, networkId);
		}
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		// The person id comes from the principal, not from the caller; since the query also joins
		// organisation_person.person_id = person.id, an organisation_person id of another person
		// yields no rows.
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		for (final Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}
		return currIndex;
	}

	/**
	 * Pairs with getNetworkRuleClauseForAllNetworks: two member ids, then one string per action
	 * name.
	 */
	public static int populateNetworkRuleClauseForAllNetworks(PreparedStatement statement, int currIndex,
			Long organisationPersonId, Action... actionNames) throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		for (final Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}
		return currIndex;
	}

	/**
	 * Pairs with getNetworkRuleClauseForProject; a null projectIds binds no project ids and must
	 * match a null numberOfProjectIds.
	 */
	public static int populateNetworkRuleClauseForProject(PreparedStatement statement, int currIndex,
			Long organisationPersonId, Collection<Long> projectIds, Action... actionNames) throws SQLException {
		if (projectIds != null) {
			for (final Long projectId : projectIds) {
				JDBCHelper.setLong(statement, currIndex++, projectId);
			}	
		}
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		for (final Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}
		return currIndex;
	}
	
	/**
	 * Pairs with getNetworkRuleClauseForObjectPlanner. This overload and the next differ only in
	 * the type of the fourth argument, so a bare null literal there does not compile as ambiguous.
	 */
	public static int populateNetworkRuleClauseForObjectPlanner(PreparedStatement statement, int currIndex,
			Long organisationPersonId, Long subProjectId, Action... actionNames) throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		JDBCHelper.setLong(statement, currIndex++, subProjectId);
		for (final Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}
		return currIndex;
	}
	
	/**
	 * Pairs with getNetworkRuleClauseForObjectPlannerGivenObjectPlanners; objectPlannerIds is
	 * iterated directly and must match numberOfObjectPlanners.
	 */
	public static int populateNetworkRuleClauseForObjectPlanner(PreparedStatement statement, int currIndex,
			Long organisationPersonId, Collection<Long> objectPlannerIds, Action... actionNames) throws SQLException {
		JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
		JDBCHelper.setLong(statement, currIndex++, ActionDAOHelper.getPersonIdFromPrincipal());
		for (final Long objectPlannerId : objectPlannerIds) {
			JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
		}
		for (final Action actionName : actionNames) {
			statement.setString(currIndex++, actionName.getName());
		}
		return currIndex;
	}
	
	/**
	 * Positions 1 to 4 are read as action id, name, description and read-only flag, so the DTO
	 * select clause must supply exactly those four columns for position 5 to line up with
	 * dest_action_rule.id. JDBCHelper getters are used for the nullable columns, such as the role
	 * and membership ids from LEFT JOINs.
	 */
	public static NetworkAction fillNetworkActionFromResultSet(ResultSet resultSet) throws SQLException {
		final NetworkAction networkAction = new NetworkAction();
		networkAction.setActionId(JDBCHelper.getLong(resultSet, 1));
		networkAction.setActionName(resultSet.getString(2));
		networkAction.setActionDescription(resultSet.getString(3));
		networkAction.setActionReadOnly(JDBCHelper.getBoolean(resultSet, 4));
		networkAction.setDestActionRuleId(JDBCHelper.getLong(resultSet, 5));
		networkAction.setDestActionRuleDestinationContextId(JDBCHelper.getLong(resultSet, 6));
		networkAction.setDestActionRuleCheckMember(JDBCHelper.getBoolean(resultSet, 7));
		networkAction.setDefaultRoleId(JDBCHelper.getLong(resultSet, 8));
		networkAction.setAdminRoleId(JDBCHelper.getLong(resultSet, 9));
		networkAction.setNetworkId(JDBCHelper.getLong(resultSet, 10));
		networkAction.setNetworkOrganisationOrganisationId(JDBCHelper.getLong(resultSet, 11));
		networkAction.setNetworkPersonId(JDBCHelper.getLong(resultSet, 12));

		return networkAction;
	}
	
	/**
	 * Only fits getNetworkRuleClauseForProject, whose select list is the network one plus
	 * project.id and project.access at positions 13 and 14.
	 */
	public static ProjectAction fillProjectActionFromResultSet(ResultSet resultSet) throws SQLException {
		final ProjectAction projectAction= new ProjectAction();
		projectAction.setActionId(JDBCHelper.getLong(resultSet, 1));
		projectAction.setActionName(resultSet.getString(2));
		projectAction.setActionDescription(resultSet.getString(3));
		projectAction.setActionReadOnly(JDBCHelper.getBoolean(resultSet, 4));
		projectAction.setDestActionRuleId(JDBCHelper.getLong(resultSet, 5));
		projectAction.setDestActionRuleDestinationContextId(JDBCHelper.getLong(resultSet, 6));
		projectAction.setDestActionRuleCheckMember(JDBCHelper.getBoolean(resultSet, 7));
		projectAction.setDefaultRoleId(JDBCHelper.getLong(resultSet, 8));
		projectAction.setAdminRoleId(JDBCHelper.getLong(resultSet, 9));
		projectAction.setNetworkId(JDBCHelper.getLong(resultSet, 10));
		projectAction.setNetworkOrganisationOrganisationId(JDBCHelper.getLong(resultSet, 11));
		projectAction.setNetworkPersonId(JDBCHelper.getLong(resultSet, 12));
		projectAction.setProjectId(JDBCHelper.getLong(resultSet, 13));
		projectAction.setProjectAccess(JDBCHelper.getInt(resultSet, 14));

		return projectAction;
	}
	
	public static ObjectPlannerAction fillObjectPlannerActionFromResultSet(ResultSet resultSet) throws SQLException {
		// The helper consumes the first five columns; only its action and object planner id are
		// copied, and the remaining columns are read here starting at 6.
		final ShortObjectPlannerAction shortObjectPlannerAction= AbstractJdbcActionDAO.fillShortObjectPlannerActionFromResultSet(resultSet);
		final ObjectPlannerAction objectPlannerAction = new ObjectPlannerAction();
		objectPlannerAction.setAction(shortObjectPlannerAction.getAction());
		objectPlannerAction.setObjectPlannerId(shortObjectPlannerAction.getObjectPlannerId());
		objectPlannerAction.setDestActionRuleId(JDBCHelper.getLong(resultSet, 6));
		objectPlannerAction.setDestActionRuleDestinationContextId(JDBCHelper.getLong(resultSet, 7));
		objectPlannerAction.setDestActionRuleCheckMember(JDBCHelper.getBoolean(resultSet, 8));
		objectPlannerAction.setDefaultRoleId(JDBCHelper.getLong(resultSet, 9));
		objectPlannerAction.setAdminRoleId(JDBCHelper.getLong(resultSet, 10));
		objectPlannerAction.setNetworkId(JDBCHelper.getLong(resultSet, 11));
		objectPlannerAction.setNetworkOrganisationOrganisationId(JDBCHelper.getLong(resultSet, 12));
		objectPlannerAction.setNetworkPersonId(JDBCHelper.getLong(resultSet, 13));
		objectPlannerAction.setProjectId(JDBCHelper.getLong(resultSet, 14));
		objectPlannerAction.setProjectAccess(JDBCHelper.getInt(resultSet, 15));

		return objectPlannerAction;
	}
}
