/*
 * Works out which actions an organisation person may perform on object planners, sub-projects,
 * networks and projects, by running one SQL query per rule source (global, network, project and,
 * for object planners, object-planner rules) and merging the rows into sets of Action keyed by
 * target id. SQL text and parameter binding come from the four helper classes: each query's SQL is
 * built from the number of ids and actions, and its parameters are then bound from index 1.
 * Statements run through performWithPreparedStatement from the superclass. Project-level results
 * can also come back as ActionInfo entries flagged by context, and debug or trace output prints
 * the rows that granted each action, using short action names where the static map has one.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ActionInfo;
import at.cdes.api.joinDto.NetworkAction;
import at.cdes.api.joinDto.ObjectPlannerAction;
import at.cdes.api.joinDto.ProjectAction;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.action.GlobalActionHelper;
import at.cdes.impl.dao.action.NetworkActionHelper;
import at.cdes.impl.dao.action.ObjectPlannerActionHelper;
import at.cdes.impl.dao.action.ProjectActionHelper;
import at.cdes.impl.util.ActionHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method runs its queries in turn and merges rows in memory; the only instance state
 * is the logger, and the short-name map is static.
 */
public class JdbcActionDAO extends AbstractJdbcActionDAO implements ActionDAO {

	/**
	 * Constructor which initializes the hashmap for shortening the debug output for frequent actions
	 */
	public JdbcActionDAO() {
		// These entries go into the static map each time an instance is built; repeating a key
		// just overwrites the same value. Until the first instance exists the map is empty, so
		// debug output falls back to action ids.
		actionShortNames.put(Action.EDIT_PERSON, "editP");
		actionShortNames.put(Action.EDIT_PLAN_DELIVER_CATALOGUE, "ePDC");
		actionShortNames.put(Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES, "ePDCd");
		actionShortNames.put(Action.EDIT_PLAN_DELIVER_CATALOGUE_START_DATE, "ePDCsd");
		actionShortNames.put(Action.EDIT_PLAN_DELIVER_CATALOGUE_END_DATE, "ePDCed");
		actionShortNames.put(Action.EDIT_PLAN_DELIVER_CATALOGUE_DATES_PROJ_CONT, "ePDCdpc");
		actionShortNames.put(Action.PLAN_DELIVER_CATALOGUE_OVERVIEW, "pdcOv");
		actionShortNames.put(Action.UPLOAD_DOCUMENT, "upDoc");
		actionShortNames.put(Action.SHOW_OBJECT_PLANNER, "sObjPl");
		actionShortNames.put(Action.SHOW_PERSON, "showP");
	}
	
	/**
	 * List of actions with names which are used for debug output of the normalised actions
	 * [key] = action enum, [value] = shortName  
	 */
	private static Map<Action, String> actionShortNames = new HashMap<Action, String>();
	
	/**
	 * Every debug and trace block checks the level first, so building the formatted strings costs
	 * nothing when those levels are off.
	 */
	Logger log = LoggerFactory.getLogger (JdbcActionDAO.class);

	/**
	 * Maps the database action to the enum by name and looks it up in the short-name map. If the
	 * name is unknown to the enum, the null lookup finds no entry and the method falls through to
	 * the id.
	 */
	private static String getActionShortNameForDebug(at.cdes.api.dto.Action actionFromDatabase) {
		Action action = Action.getByName(actionFromDatabase.getName());
		if (actionShortNames.containsKey(action)) {
			return actionShortNames.get(action);
		}
		
		// For example, an action with id 42 that has no short name is printed as "42".
		return actionFromDatabase.getId().toString();	
	}
	
	/**
	 * Wraps the single planner id in a one-element list and reuses the multi-planner query, then
	 * picks this planner's set out of the resulting map.
	 */
	@Override
	public Set<Action> getObjectPlannerActions(final Long organisationPersonId,
			final Long objectPlannerId, final Action... actionNames) {
		
		List<Long> objectPlannerIds = new ArrayList<Long>();
		objectPlannerIds.add(objectPlannerId);
		
		Map<Long, Set<Action>> objectPlannerIdToActions =
				getObjectPlannerActions(organisationPersonId, objectPlannerIds, actionNames);
		
		Set<Action> foundActionNames = objectPlannerIdToActions.get(objectPlannerId);
		// The map only has keys for planners that matched at least one row, so a planner with no
		// permitted actions gets an empty set and the caller never receives null.
		if (null == foundActionNames) {
			foundActionNames = new HashSet<Action>();
		}
		
		return foundActionNames;
	}
	
	/**
	 * Queries the four rule sources one after another for all given planners and hands the four
	 * row lists to constructObjectPlannerToActionMapAndDebug. objectPlannerIds must not be null,
	 * because each helper calls size() on it to build the SQL. The same goes for actionNames,
	 * whose length is read.
	 */
	@Override
	public Map<Long, Set<Action>> getObjectPlannerActions(final Long organisationPersonId,
			final Collection<Long> objectPlannerIds, final Action... actionNames) {
		// Reset after each query when debug is on, so every log line shows only that query's
		// elapsed time.
		long prevMillis = System.currentTimeMillis();
		
		// fill the globals
		
		final List<ObjectPlannerAction> globalActions = getGlobalActionsForObjectPlanner(organisationPersonId, objectPlannerIds, actionNames);
		// Inside this block, prevMillis is reset after logging so the next query's timing starts
		// afresh. When debug is off it is never reset, but it is also never read.
		if (log.isDebugEnabled()) {
			log.debug("Queried [" + globalActions.size() + "] global actions in [" + (System.currentTimeMillis() - prevMillis) + "ms]");
			prevMillis = System.currentTimeMillis();
		}
		
		// fill the networks
		
		final List<ObjectPlannerAction> networkActions = getNetworkActionsForObjectPlanner(organisationPersonId, objectPlannerIds,
				actionNames);
		if (log.isDebugEnabled()) {
			log.debug("Queried [" + networkActions.size() + "] network actions in [" + (System.currentTimeMillis() - prevMillis) + "ms]");
			prevMillis = System.currentTimeMillis();
		}
		
		// fill the projects
		
		final List<ObjectPlannerAction> projectActions = getProjectActionsForObjectPlanner(organisationPersonId, objectPlannerIds,
				actionNames);
		if (log.isDebugEnabled()) {
			log.debug("Queried [" + projectActions.size() + "] project actions in [" + (System.currentTimeMillis() - prevMillis) + "ms]");
			prevMillis = System.currentTimeMillis();
		}
		
		// fill the object planners
		final List<ObjectPlannerAction> objectPlannerActions =
				getObjectPlannerActionsForObjectPlanner(organisationPersonId, objectPlannerIds, actionNames);
		if (log.isDebugEnabled()) {
			log.debug("Queried [" + objectPlannerActions.size() + "] objectPlanner actions in [" + (System.currentTimeMillis() - prevMillis) + "ms]");
			prevMillis = System.currentTimeMillis();
		}
		
		// Prints the planner ids and the action filter once, before the per-row trace output
		// written during the merge.
		if (log.isDebugEnabled()) {
			final String objectPlannerDebugString = getObjectPlannerDebugString(objectPlannerIds);
			final String actionNameDebugString = getActionNameDebugString(actionNames);
			log.debug("Allowed actions for orgPerson [" + organisationPersonId + "]" + objectPlannerDebugString + actionNameDebugString);
		}
		
		// The object-planner rows are passed separately because the merge uses them only to filter
		// project rows that need a matching object-planner rule.
		return constructObjectPlannerToActionMapAndDebug(globalActions, networkActions, projectActions, objectPlannerActions);
	}
	
	/**
	 * Like the multi-planner lookup, but every query is bound with the sub-project id in place of
	 * a list of planner ids, so the result covers whichever planners those queries return. The SQL
	 * builders here take only the action count, and the object-planner clause comes from
	 * getObjectPlannerRuleClause rather than its GivenObjectPlanners variant.
	 */
	@Override
	public Map<Long, Set<Action>> getObjectPlannerActionsForSubProject(final Long organisationPersonId,
			final Long subProjectId, final Action... actionNames) {
		// fill the globals
		final String globalSQL = GlobalActionHelper.getGlobalRuleClauseForObjectPlanner(actionNames.length);
		// Each of the four callbacks binds from parameter index 1, runs the query and turns every
		// row into an ObjectPlannerAction with the helper matching its SQL. Mixing helpers between
		// sources would read columns that do not belong to that query.
		final List<ObjectPlannerAction> globalActions = performWithPreparedStatement(globalSQL,
				new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {
					public List<ObjectPlannerAction> perform(
							final PreparedStatement statement) throws Exception {
						// The subProjectId goes where the multi-planner variant passes its planner
						// collection. The same populate method name is reused, so it has an
						// overload taking a single id.
						GlobalActionHelper.populateGlobalObjectPlannerRuleClause(statement, 1, organisationPersonId,
								subProjectId, actionNames);
						ResultSet resultSet = statement.executeQuery();
						List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
						while (resultSet.next()) {
							ret.add(GlobalActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
						}
						return ret;
							}
				});
		
		// fill the networks
		final String networkSQL = NetworkActionHelper.getNetworkRuleClauseForObjectPlanner(actionNames.length);
		// Network rules for the same sub-project, read back with the network helper's row mapper.
		final List<ObjectPlannerAction> networkActions = performWithPreparedStatement(networkSQL,
				new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {
					public List<ObjectPlannerAction> perform(
							final PreparedStatement statement) throws Exception {
						NetworkActionHelper.populateNetworkRuleClauseForObjectPlanner(statement, 1, organisationPersonId,
								subProjectId, actionNames);
						ResultSet resultSet = statement.executeQuery();
						List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
						while (resultSet.next()) {
							ret.add(NetworkActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
						}
						return ret;
							}
				});
		
		// fill the projects
		final String projectSQL = ProjectActionHelper.getProjectRuleClauseForObjectPlanner(actionNames.length);
		// Project rules for the sub-project. These rows later go through the context-4 filter in
		// the merge.
		final List<ObjectPlannerAction> projectActions = performWithPreparedStatement(projectSQL,
				new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {
					public List<ObjectPlannerAction> perform(
							final PreparedStatement statement) throws Exception {
						ProjectActionHelper.populateProjectRuleClauseForObjectPlanner(statement, 1, organisationPersonId,
								subProjectId, actionNames);
						ResultSet resultSet = statement.executeQuery();
						List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
						while (resultSet.next()) {
							ret.add(ProjectActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
						}
						return ret;
							}
				});
				
		// fill the object planners
		final String objectPlannerSQL = ObjectPlannerActionHelper.getObjectPlannerRuleClause(actionNames.length);
		// Object-planner rules for the sub-project. In the merge they only decide which context-4
		// project rows survive.
		final List<ObjectPlannerAction> objectPlannerActions = performWithPreparedStatement(objectPlannerSQL,
				new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {
					public List<ObjectPlannerAction> perform(
							final PreparedStatement statement) throws Exception {
						ObjectPlannerActionHelper.populateObjectPlannerRuleClause(statement, 1, organisationPersonId,
								subProjectId, actionNames);
						ResultSet resultSet = statement.executeQuery();
						List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
						while (resultSet.next()) {
							ret.add(ObjectPlannerActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
						}
						return ret;
							}
				});
		
		// Only the sub-project, person and action filter are logged here; the per-row lines come
		// from the merge at trace level.
		if (log.isDebugEnabled()) {		
			final String actionNameDebugString = getActionNameDebugString(actionNames);
			log.debug("Allowed actions for subPrj [" + subProjectId + "], orgPerson [" + organisationPersonId +
							"]" + actionNameDebugString);
		}
		
		// Returns a map from object planner id to permitted actions, built the same way as for an
		// explicit list of planners.
		return constructObjectPlannerToActionMapAndDebug(globalActions, networkActions, projectActions, objectPlannerActions);
	}
	
	/**
	 * Returns permitted actions for every network the person's rules reach, merging global and
	 * network rule rows keyed by network id. No network list is bound, only the person and the
	 * action filter.
	 */
	@Override
	public Map<Long, Set<Action>> getNetworkActions(final Long organisationPersonId, final Action... actionNames) {
		// fill the globals
		
		final String globalSQL = GlobalActionHelper.getGlobalRuleClauseForAllNetworks(actionNames.length);		
		// Both callbacks bind the person and actions from index 1 and map each row to a
		// NetworkAction.
		final List<NetworkAction> globalActions =
			performWithPreparedStatement(globalSQL,new JdbcPreparedStatementAction<List<NetworkAction>>() {

				@Override
				public List<NetworkAction> perform(PreparedStatement statement) throws Exception {
					GlobalActionHelper.populateGlobalRuleClauseForAllNetworks(statement, 1, organisationPersonId, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<NetworkAction> ret = new ArrayList<NetworkAction>();
					while (resultSet.next()) {
						ret.add(GlobalActionHelper.fillNetworkActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		// fill the networks	
		final String networkSQL = NetworkActionHelper.getNetworkRuleClauseForAllNetworks(actionNames.length);	
		final List<NetworkAction> networkActions =
			performWithPreparedStatement(networkSQL,new JdbcPreparedStatementAction<List<NetworkAction>>() {

				@Override
				public List<NetworkAction> perform(PreparedStatement statement) throws Exception {
					NetworkActionHelper.populateNetworkRuleClauseForAllNetworks(statement, 1, organisationPersonId, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<NetworkAction> ret = new ArrayList<NetworkAction>();
					while (resultSet.next()) {
						ret.add(NetworkActionHelper.fillNetworkActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		// Global and network rows are merged into the same per-network set. A duplicate action for
		// one network collapses because the value is a HashSet.
		Map<Long, Set<Action>> networkIdToActions = new HashMap<Long, Set<Action>>();

		// Creates each network's set lazily on first sight, so only networks with at least one row
		// appear as keys.
		for (final NetworkAction networkAction : globalActions) {
			Long networkId = networkAction.getNetworkId();
			String actionName = networkAction.getActionName();
			
			if (!networkIdToActions.containsKey(networkId)) {
				networkIdToActions.put(networkId, new HashSet<Action>());
			}
			
			networkIdToActions.get(networkId).add(Action.getByName(actionName));
		}

		// Same lazy fill for network-rule rows. An action granted by both sources appears once.
		for (final NetworkAction action : networkActions) {
			Long networkId = action.getNetworkId();
			String actionName = action.getActionName();
			
			if (!networkIdToActions.containsKey(networkId)) {
				networkIdToActions.put(networkId, new HashSet<Action>());
			}
			
			networkIdToActions.get(networkId).add(Action.getByName(actionName));
		}		
		
		// Networks with no matching row are absent from the map rather than mapped to an empty
		// set.
		return networkIdToActions;
	}

	/**
	 * Returns the actions granted by global rules alone, flattened into one set with the network
	 * ids discarded.
	 */
	@Override
	public Set<Action> getGlobalActions(
			final Long organisationPersonId, final Action... actionNames) {

		// This list stays empty and is used both for the placeholder count (zero) when building
		// the SQL and for binding, so the two agree.
		final List<Long> networkIds = new ArrayList<Long>();
		
		// fill the globals
		final String globalSQL = GlobalActionHelper.getGlobalRuleClauseForNetwork(networkIds.size(), actionNames.length);
		final List<NetworkAction> globalActions = performWithPreparedStatement(globalSQL,
				new JdbcPreparedStatementAction<List<NetworkAction>>() {
					public List<NetworkAction> perform(
							final PreparedStatement statement) throws Exception {
						// Binds the person, the empty network list and the action filter starting
						// at index 1.
						GlobalActionHelper.populateGlobalNetworkRuleClause(statement, 1, organisationPersonId,
								networkIds, actionNames);
						ResultSet resultSet = statement.executeQuery();
						List<NetworkAction> ret = new ArrayList<NetworkAction>();
						while (resultSet.next()) {
							ret.add(GlobalActionHelper.fillNetworkActionFromResultSet(resultSet));
						}
						return ret;
							}
				});
		
		// Rows for different networks that name the same action collapse into one entry.
		Set<Action> actions = new HashSet<Action>();

		for (final NetworkAction networkAction : globalActions) {
			actions.add(Action.getByName(networkAction.getActionName()));
		}
		
		return actions;
	}
	

	/**
	 * Builds a key of action id and planner id joined by an underscore. For example, action 12 on
	 * planner 7 gives "12_7". It is used to match project rows against object-planner rows for the
	 * same action and planner.
	 */
	private String getObjectPlannerActionKey(ObjectPlannerAction objectPlannerAction) {
		return objectPlannerAction.getActionId().toString() + "_" + objectPlannerAction.getObjectPlannerId().toString();
	}
	
	
	/**
	 * Creates the map from the given actions while also printing their debug output
	 * 
	 * @param globalActions the global actions list
	 * @param networkActions the network actions list
	 * @param projectActions the project actions list
	 * @param objectPlannerActions the object planner actions list
	 * 
	 * @return the map
	 */
	private Map<Long, Set<Action>> constructObjectPlannerToActionMapAndDebug(
			final List<ObjectPlannerAction> globalActions,
			final List<ObjectPlannerAction> networkActions,
			final List<ObjectPlannerAction> projectActions,
			final List<ObjectPlannerAction> objectPlannerActions) {
	
		// The result starts with every global and network row unchanged. Project rows are added
		// only after filtering, and object-planner rows are never added; they only act as the
		// filter.
		final List<ObjectPlannerAction> allActions = new ArrayList<ObjectPlannerAction>();
		allActions.addAll(globalActions);
		allActions.addAll(networkActions);

		// now project actions which have "including contexts" must have
		// at least one action affecting their contexts
		
		// pack all contexts in a set
		final Set<String> objectPlannerActionKeys = new HashSet<String>();
		// Collects the key of every object-planner row, so a project row can be checked with one
		// set lookup.
		for (final ObjectPlannerAction objectPlannerAction : objectPlannerActions) {
			String key = getObjectPlannerActionKey(objectPlannerAction);
			objectPlannerActionKeys.add(key);
		}
		
		// now sort out the invalid projectactions
		final List<ObjectPlannerAction> passedProjectActions = new ArrayList<ObjectPlannerAction>();
		// A project row whose destination context id is 4 is kept only if an object-planner row
		// exists for the same action and planner; every other project row is kept as is. The
		// destination context id must not be null, because longValue() is called on it.
		for (final ObjectPlannerAction projectAction : projectActions) {
			if (projectAction.getDestActionRuleDestinationContextId().longValue() == 4L) {
				String key = getObjectPlannerActionKey(projectAction);
				// Example: a context-4 project row for action 12 on planner 7 survives only if
				// "12_7" was collected from the object-planner rows; with only "12_8" present it
				// is dropped.
				if (objectPlannerActionKeys.contains(key))
					passedProjectActions.add(projectAction);
			} else {
				passedProjectActions.add(projectAction);
			}
		}

		// Only filtered project rows reach the result and the trace output, so dropped rows leave
		// no trace line.
		allActions.addAll(passedProjectActions);
	
		// Groups all kept rows by planner id, creating each set on first use. A planner appears as
		// a key only if at least one row names it.
		Map<Long, Set<Action>> objectPlannerIdToActions = new HashMap<Long, Set<Action>>();

		for (final ObjectPlannerAction objectPlannerAction : allActions) {
			Long objectPlannerId = objectPlannerAction.getObjectPlannerId();
			Action actionName = Action.getByName(objectPlannerAction.getActionName());
			
			if (!objectPlannerIdToActions.containsKey(objectPlannerId)) {
				objectPlannerIdToActions.put(objectPlannerId, new HashSet<Action>());
			}
			
			objectPlannerIdToActions.get(objectPlannerId).add(actionName);
		}	

		// Trace output is written per source with a letter tag: G for global, N for network, P for
		// project. Each line shows the destination context id, the check-member flag, the network
		// and the project access.
		if (log.isTraceEnabled()) {
			for (final ObjectPlannerAction action : globalActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				// Project access codes 0, 1 and 2 print as "AI", "RO" and "RW"; any other value
				// prints as "??". A null check-member flag prints as "F", just like false.
				String projectAccessString = (action.getProjectAccess() == 0) ? "AI" : ((action.getProjectAccess() == 1) ? "RO" : ((action.getProjectAccess() == 2) ? "RW" : "??"));
				String outputString = String.format("ObjPl %7s G %7s DCtx=%1s, CM=%1s, Net=%7s, Prj=%2s: GRole=%s",
							action.getObjectPlannerId(),
							actionString,
							action.getDestActionRuleDestinationContextId(),
							checkMemberString,
							action.getNetworkId(),
							projectAccessString,
							action.getGlobalRoleId()
						);
				log.trace(outputString);
			}
		}
		
		// Network lines add the default role, admin role, network organisation and network person
		// ids to the common fields.
		if (log.isTraceEnabled()) {
			for (final ObjectPlannerAction action : networkActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				String projectAccessString = (action.getProjectAccess() == 0) ? "AI" : ((action.getProjectAccess() == 1) ? "RO" : ((action.getProjectAccess() == 2) ? "RW" : "??"));
				String outputString = String.format("ObjPl %7s N %7s DCtx=%1s, CM=%1s, Net=%7s, Prj=%2s: DRole=%s, ARole=%s, NetOrg=%s, NetPer=%s",
							action.getObjectPlannerId(),
							actionString,
							action.getDestActionRuleDestinationContextId(),
							checkMemberString,
							action.getNetworkId(),
							projectAccessString,
							action.getDefaultRoleId(),
							action.getAdminRoleId(),
							action.getNetworkOrganisationOrganisationId(),
							action.getNetworkPersonId()
						);
				log.trace(outputString);
			}
		}
		
		// Iterates passedProjectActions rather than projectActions, so the trace shows only rows
		// that survived the context-4 filter.
		if (log.isTraceEnabled()) {
			for (final ObjectPlannerAction action : passedProjectActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				
				String projectAccessString = (action.getProjectAccess() == 0) ? "AI" : ((action.getProjectAccess() == 1) ? "RO" : ((action.getProjectAccess() == 2) ? "RW" : "??"));
				String outputString = String.format("ObjPl %7s P %7s DCtx=%1s, CM=%1s, Net=%7s, Prj=%2s: ORole=%s, Participant=%s",
							action.getObjectPlannerId(),
							actionString,
							action.getDestActionRuleDestinationContextId(),
							checkMemberString,
							action.getNetworkId(),
							projectAccessString,
							action.getOrgRoleId(),
							action.getProjectParticipantId()
						);
				log.trace(outputString);
			}
		}
		
		
		return objectPlannerIdToActions;		
	}

	/**
	 * Produces the subString for debug purposes which logs the object planner ids for which the actions should be obtained
	 * 
	 * @param objectPlannerIds object planner IDs
	 * @return a String which holds the object planner IDs as ", objectPlannerIds: [id1, id2, id3...] "
	 */
	private String getObjectPlannerDebugString(Collection<Long> objectPlannerIds) {
		// Builds the planner part of the debug line, for example ids 3 and 5 give ",
		// objectPlannerIds: [3, 5] ". An empty collection gives ", objectPlannerIds: [] ".
		String s = ", objectPlannerIds: [";
		boolean first = true;
		for (final Long objectPlannerId : objectPlannerIds) {
			// The first flag suppresses the separator before the first id only.
			s += (first ? "" : ", ") + objectPlannerId;
			first = false;
		}
		
		s += "] ";
		
		return s;
	}
	
	/**
	 * Produces the subString for debug purposes which logs the actions for which the statement should be
	 * executed.
	 * 
	 * @param actionNames the array of actions for which the method should check their permission regarding
	 *        the objectplanner rules
	 * @return a String which holds the actions as "[action1][action2]..."
	 */
	private String getActionNameDebugString(final Action... actionNames) {
		String actionNameDebugString;
		// Three cases by array length: zero means no filter, one to five lists each name in
		// brackets, and more than five prints only the count, for example ", 7 actions.". This
		// keeps long filters from flooding the log.
		if (actionNames.length == 0)
			actionNameDebugString = ", no action restriction.";
		else if (actionNames.length <= 5) {
			actionNameDebugString = ", actions ";
			for (final Action actionName : actionNames) {
				actionNameDebugString += "[" + actionName.getName() + "]";
			}
		} else {
			actionNameDebugString = ", " + actionNames.length + " actions.";
		}
		
		return actionNameDebugString;
	}
	
	/**
	 * Joins the ids with ", " and no brackets, for example [4, 9] gives "4, 9". An empty list
	 * gives "".
	 */
	private String getNetworkDebugString(List<Long> networkIds) {
		String s = "";
		for (int n = 0; n < networkIds.size(); ++n) {
			// The separator is appended after every id except the last, so there is no trailing
			// comma.
			s += networkIds.get(n) + (n < networkIds.size() - 1 ? ", " : "");
		}
		
		return s;
	}
	
	
	/**
	 * Single-network form that wraps the id in a one-element list and delegates to the list
	 * version, so it never reaches the null or empty guards.
	 */
	@Override
	public Map<Long, Set<Action>> getNetworkToActionMap(
				final Long organisationPersonId,
				final Long networkId,
				final Action... actionNames) {
			List<Long> networkIds = new ArrayList<Long>();
			networkIds.add(networkId);
			return getNetworkToActionMap(organisationPersonId,
					networkIds,
					actionNames);
	}
	
	/**
	 * Returns permitted actions per network for the given networks, merging global and network
	 * rule rows. Networks with no matching row are absent from the map.
	 */
	@Override
	public Map<Long, Set<Action>> getNetworkToActionMap(
			final Long organisationPersonId,
			final List<Long> networkIds,
			final Action... actionNames) {
		
		// A null list is rejected outright; the SQL builders need a count of networks to size the
		// query.
		if (networkIds == null)
			throw new IllegalArgumentException("Cannot query networkToActionMap without network restriction."
					+ "  Please provide at least one network.");
		
		// An empty list returns an empty map without touching the database.
		if (networkIds.size() == 0)
			// if no network restriction in the application context of an 
			// organisationPerson is set return an empty map
			return new HashMap<Long, Set<Action>>();
	
		// fill the globals
		
		final String globalSQL = GlobalActionHelper.getGlobalRuleClauseForNetwork(networkIds.size(), actionNames.length);		
		// The SQL is built for networkIds.size() placeholders and the same list is bound in the
		// callback, so the count and the bound values match.
		final List<NetworkAction> globalActions =
			performWithPreparedStatement(globalSQL,new JdbcPreparedStatementAction<List<NetworkAction>>() {

				@Override
				public List<NetworkAction> perform(PreparedStatement statement) throws Exception {
					GlobalActionHelper.populateGlobalNetworkRuleClause(statement, 1, organisationPersonId, networkIds, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<NetworkAction> ret = new ArrayList<NetworkAction>();
					while (resultSet.next()) {
						ret.add(GlobalActionHelper.fillNetworkActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		// fill the networks	
		final String networkSQL = NetworkActionHelper.getNetworkRuleClauseForNetwork(networkIds.size(), actionNames.length);	
		// Network-rule rows for the same networks and action filter, read with the network
		// helper's row mapper.
		final List<NetworkAction> networkActions =
			performWithPreparedStatement(networkSQL,new JdbcPreparedStatementAction<List<NetworkAction>>() {

				@Override
				public List<NetworkAction> perform(PreparedStatement statement) throws Exception {
					NetworkActionHelper.populateNetworkRuleClauseForNetwork(statement, 1, organisationPersonId, networkIds, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<NetworkAction> ret = new ArrayList<NetworkAction>();
					while (resultSet.next()) {
						ret.add(NetworkActionHelper.fillNetworkActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		// Same merge as getNetworkActions: sets are created on first sight and duplicates
		// collapse.
		Map<Long, Set<Action>> networkIdToActions = new HashMap<Long, Set<Action>>();

		for (final NetworkAction action : globalActions) {
			Long networkId = action.getNetworkId();
			
			String actionName = action.getActionName();
			
			if (!networkIdToActions.containsKey(networkId)) {
				networkIdToActions.put(networkId, new HashSet<Action>());
			}
			
			networkIdToActions.get(networkId).add(Action.getByName(actionName));
		}

		for (final NetworkAction action : networkActions) {
			Long networkId = action.getNetworkId();
			String actionName = action.getActionName();
			
			if (!networkIdToActions.containsKey(networkId)) {
				networkIdToActions.put(networkId, new HashSet<Action>());
			}
			
			networkIdToActions.get(networkId).add(Action.getByName(actionName));
		}

		// Unlike the object-planner path, the per-row lines here are written at debug level, not
		// trace.
		if (log.isDebugEnabled()) {		
			String networkIdString = getNetworkDebugString(networkIds);
			final String actionNameDebugString = getActionNameDebugString(actionNames);
			log.debug("Allowed actions for network [" + networkIdString + "], orgPerson [" + organisationPersonId +
							"]" + actionNameDebugString);
		}
		
		// Global row lines carry the G tag and the global role id; project access is not printed
		// for networks.
		if (log.isDebugEnabled()) {
			for (final NetworkAction action : globalActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				String outputString = String.format("G %7s DCtx=%1s, CM=%1s, Net=%7s: GRole=%s",
							actionString,
							action.getDestActionRuleDestinationContextId(),
							checkMemberString,
							action.getNetworkId(),
							action.getGlobalRoleId()
						);
				log.debug(outputString);
			}
		}
		if (log.isDebugEnabled()) {
			for (final NetworkAction action : networkActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				String outputString = String.format("N %7s DCtx=%1s, CM=%1s, Net=%7s: DRole=%s, ARole=%s, NetOrg=%s, NetPer=%s",
							actionString,
							action.getDestActionRuleDestinationContextId(),
							checkMemberString, 
							action.getNetworkId(),
							action.getDefaultRoleId(),
							action.getAdminRoleId(),
							action.getNetworkOrganisationOrganisationId(),
							action.getNetworkPersonId()
						);
				log.debug(outputString);
			}
		}
		
		return networkIdToActions;
	
	}

	/**
	 * Runs the global-rule query for the given projects and returns the raw rows. When projectIds
	 * is null, a null count is passed to the SQL builder and null is bound, leaving it to the
	 * helper to decide how the query treats a missing project list.
	 */
	private List<ProjectAction> getGlobalActionsForProject(final Long organisationPersonId,
			final Collection<Long> projectIds, final Action... actionNames) {
		// fill the globals
		final String globalSQL = GlobalActionHelper.getGlobalRuleClauseForProject((projectIds != null) ?  projectIds.size() : null, actionNames.length);
		// Binds from index 1 and maps each row to a ProjectAction with the global helper.
		final List<ProjectAction> globalActions =
			performWithPreparedStatement(globalSQL,new JdbcPreparedStatementAction<List<ProjectAction>>() {

				@Override
				public List<ProjectAction> perform(PreparedStatement statement) throws Exception {
					GlobalActionHelper.populateGlobalProjectRuleClause(statement, 1, organisationPersonId, projectIds,
							actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ProjectAction> ret = new ArrayList<ProjectAction>();
					while (resultSet.next()) {
						ret.add(GlobalActionHelper.fillProjectActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		return globalActions;
	}

	/**
	 * Network-rule counterpart for projects, with the same null handling of projectIds as the
	 * global query.
	 */
	private List<ProjectAction> getNetworkActionsForProject(final Long organisationPersonId,
			final Collection<Long> projectIds, final Action... actionNames) {
		// fill the networks
		final String networkSQL = NetworkActionHelper.getNetworkRuleClauseForProject((projectIds != null) ? projectIds.size() : null, actionNames.length);
		// Rows are mapped with the network helper so the network-specific fields, such as roles
		// and network person, are filled.
		final List<ProjectAction> networkActions =
			performWithPreparedStatement(networkSQL,new JdbcPreparedStatementAction<List<ProjectAction>>() {

				@Override
				public List<ProjectAction> perform(PreparedStatement statement) throws Exception {
					NetworkActionHelper.populateNetworkRuleClauseForProject(statement, 1, organisationPersonId, projectIds,
							actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ProjectAction> ret = new ArrayList<ProjectAction>();
					while (resultSet.next()) {
						ret.add(NetworkActionHelper.fillProjectActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		return networkActions;
	}

	/**
	 * Project-rule counterpart. Unlike the object-planner path, no context filter is applied to
	 * these rows afterwards.
	 */
	private List<ProjectAction> getProjectActionsForProject(final Long organisationPersonId,
			final Collection<Long> projectIds, final Action... actionNames) {
		// fill the projects
		final String projectSQL = ProjectActionHelper.getProjectRuleClauseForProject((projectIds != null) ?  projectIds.size() : null, actionNames.length);
		// Rows are mapped with the project helper so the organisation role and participant ids are
		// filled.
		final List<ProjectAction> projectActions =
			performWithPreparedStatement(projectSQL,new JdbcPreparedStatementAction<List<ProjectAction>>() {

				@Override
				public List<ProjectAction> perform(PreparedStatement statement) throws Exception {
					ProjectActionHelper.populateProjectRuleClauseForProject(statement, 1, organisationPersonId, projectIds,
							actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ProjectAction> ret = new ArrayList<ProjectAction>();
					while (resultSet.next()) {
						ret.add(ProjectActionHelper.fillProjectActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		return projectActions;
	}
	
	/**
	 * Merges global, network and project rule rows into a map from project id to permitted
	 * actions.
	 */
	@Override
	public Map<Long, Set<Action>> getActionsForProjects(final Long organisationPersonId,
			final Collection<Long> projectIds,
			final Action... actionNames) {
		
		// An empty collection or a null action array returns an empty map without querying. A null
		// collection does not return early; it goes on to the three queries with a null count.
		if (((projectIds != null) && (projectIds.size() == 0)) || (actionNames == null)) {
			return new HashMap<Long, Set<Action>>();
		}
		
		// fill the globals
		final List<ProjectAction> globalActions = getGlobalActionsForProject(organisationPersonId, projectIds, actionNames);
		
		// fill the networks
		final List<ProjectAction> networkActions = getNetworkActionsForProject(organisationPersonId, projectIds, actionNames);
		
		// fill the projects
		final List<ProjectAction> projectActions = getProjectActionsForProject(organisationPersonId, projectIds, actionNames);
				
		// All three sources are merged without filtering; an action granted by several sources for
		// one project appears once.
		final List<ProjectAction> allActions = new ArrayList<ProjectAction>();
		allActions.addAll(globalActions);
		allActions.addAll(networkActions);
		allActions.addAll(projectActions);

		Map<Long, Set<Action>> retMap = new HashMap<Long, Set<Action>>();

		// Each project's set is created lazily, so projects with no matching row are absent from
		// the map.
		for (final ProjectAction projectAction : allActions) {
			Long projectId = projectAction.getProjectId();
			String actionName = projectAction.getActionName();
			
			if (!retMap.containsKey(projectId)) {
				retMap.put(projectId, new HashSet<Action>());
			}
			
			retMap.get(projectId).add(Action.getByName(actionName));
		}	

		return retMap;
		
	}

	/**
	 * Single-project form that runs the same three queries and unions their action names into one
	 * set, then logs the rows.
	 */
	@Override
	public Set<Action> getActionsForProject(final Long organisationPersonId,
			final Long projectId,
			final Action... actionNames) {
		
		// Wraps the id in a one-element list so the shared project queries can be reused.
		List<Long> projectIds = new ArrayList<Long>();
		projectIds.add(projectId);
		
		// fill the globals
		final List<ProjectAction> globalActions = getGlobalActionsForProject(organisationPersonId, projectIds, actionNames);
		
		// fill the networks
		final List<ProjectAction> networkActions = getNetworkActionsForProject(organisationPersonId, projectIds, actionNames);
		
		// fill the projects
		final List<ProjectAction> projectActions = getProjectActionsForProject(organisationPersonId, projectIds, actionNames);
				
		// Returns the union of all three sources; there is no per-project grouping since only one
		// project was queried.
		Set<Action> retSet = new HashSet<Action>();
		
		for (final ProjectAction action : globalActions) {
			retSet.add(Action.getByName(action.getActionName()));
		}
			
		for (final ProjectAction action : networkActions) {
			retSet.add(Action.getByName(action.getActionName()));
		}
			
		for (final ProjectAction action : projectActions) {
			retSet.add(Action.getByName(action.getActionName()));
		}
		
		// Logging happens after the set is built and does not change the result.
		logProjectActions(actionNames, organisationPersonId, projectId, globalActions, networkActions, projectActions);
		
		return retSet;
		
	}
	
	/**
	 * Like getActionsForProject, but keeps one ActionInfo per action recording which contexts
	 * (global, network, project) granted it.
	 */
	@Override
	public Map<Action, ActionInfo> getActionsForProjectMap(final Long organisationPersonId,
			final Long projectId,
			final Action... actionNames) {
		
		List<Long> projectIds = new ArrayList<Long>();
		projectIds.add(projectId);
		
		// fill the globals
		final List<ProjectAction> globalActions = getGlobalActionsForProject(organisationPersonId, projectIds, actionNames);
		
		// fill the networks
		final List<ProjectAction> networkActions = getNetworkActionsForProject(organisationPersonId, projectIds, actionNames);
		
		// fill the projects
		final List<ProjectAction> projectActions = getProjectActionsForProject(organisationPersonId, projectIds, actionNames);
				
		// The sources are processed in order: global, then network, then project. An ActionInfo is
		// built from the first row that names an action, and later sources only set their context
		// flag on that same object.
		Map<Action, ActionInfo> retMap = new HashMap<Action, ActionInfo>();
		
		Action action;
		// Rows whose name the enum does not know are skipped. The warning is written only when
		// debug is enabled, although it is logged at warn level.
		for (final ProjectAction globalAction : globalActions) {
			action = Action.getByName(globalAction.getActionName());
			if (null == action) {
				if (log.isDebugEnabled())
					log.warn("globalAction [" + globalAction.getActionName() + "] not includet in enum of " +
							"at.cdes.api.voc.action!");
				continue;
			}
			
			// Example: if both a global and a project row grant one action, the info comes from
			// the global row and ends up with both the global and project flags set.
			if (!retMap.containsKey(action)) {
				retMap.put(action, ActionHelper.constructActionInfo(globalAction.getAction()));
			}
			// The flag is set on every matching row; repeated rows for the same action just set it
			// again.
			retMap.get(action).setGlobalContext(true);
		}
			
		for (final ProjectAction networkAction : networkActions) {
			action = Action.getByName(networkAction.getActionName());
			if (null == action) {
				if (log.isDebugEnabled())
					log.warn("networkAction [" + networkAction.getActionName() + "] not includet in enum of " +
							"at.cdes.api.voc.action!");
				continue;
			}

			if (!retMap.containsKey(action)) {
				retMap.put(action, ActionHelper.constructActionInfo(networkAction.getAction()));
			}
			retMap.get(action).setNetworkContext(true);
		}
			
		for (final ProjectAction projectAction : projectActions) {
			action = Action.getByName(projectAction.getActionName());
			if (null == action) {
				if (log.isDebugEnabled())
					log.warn("projectAction [" + projectAction.getActionName() + "] not includet in enum of " +
							"at.cdes.api.voc.action!");
				continue;
			}

			if (!retMap.containsKey(action)) {
				retMap.put(action, ActionHelper.constructActionInfo(projectAction.getAction()));
			}
			retMap.get(action).setProjectContext(true);
		}
		
		// Logs the raw rows, including any skipped as unknown to the enum.
		logProjectActions(actionNames, organisationPersonId, projectId, globalActions, networkActions, projectActions);

		return retMap;
		
	}

	/**
	 * Writes one summary line plus one line per row for each source, all at debug level. Project
	 * id and access are printed together as "Prj=(id, access)".
	 */
	private void logProjectActions(final Action[] actionNames, final Long organisationPersonId, final Long projectId,
			final List<ProjectAction> globalActions, final List<ProjectAction> networkActions,
			final List<ProjectAction> projectActions) {
		if (log.isDebugEnabled()) {		
			final String actionNameDebugString = getActionNameDebugString(actionNames);
			log.debug("Allowed actions for prj [" + projectId + "], orgPerson [" + organisationPersonId +
							"]" + actionNameDebugString);
		}		
		
		if (log.isDebugEnabled()) {
			for (final ProjectAction action : globalActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				// Same access mapping as elsewhere: 0, 1 and 2 print as "AI", "RO" and "RW", and
				// anything else as "??".
				String projectAccessString = (action.getProjectAccess() == 0) ? "AI" : ((action.getProjectAccess() == 1) ? "RO" : ((action.getProjectAccess() == 2) ? "RW" : "??"));
				String outputString = String.format("G %7s DCtx=%1s, CM=%1s, Net=%7s, Prj=(%7s, %2s): GRole=%s",
						actionString,
						action.getDestActionRuleDestinationContextId(),
						checkMemberString,
						action.getNetworkId(),
						action.getProjectId(),
						projectAccessString,
						action.getGlobalRoleId()
						);
				log.debug(outputString);
		}
		}
		if (log.isDebugEnabled()) {
			for (final ProjectAction action : networkActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				String projectAccessString = (action.getProjectAccess() == 0) ? "AI" : ((action.getProjectAccess() == 1) ? "RO" : ((action.getProjectAccess() == 2) ? "RW" : "??"));
				String outputString = String.format("N %7s DCtx=%1s, CM=%1s, Net=%7s, Prj=(%7s, %2s): DRole=%s, ARole=%s, NetOrg=%s, NetPer=%s",
						actionString,
						action.getDestActionRuleDestinationContextId(),
						checkMemberString,
						action.getNetworkId(),
						action.getProjectId(),
						projectAccessString,
						action.getDefaultRoleId(),
						action.getAdminRoleId(),
						action.getNetworkOrganisationOrganisationId(),
						action.getNetworkPersonId()
						);
				log.debug(outputString);
		}
		}
		if (log.isDebugEnabled()) {
			for (final ProjectAction action : projectActions) {
				String actionString = getActionShortNameForDebug(action.getAction());
				String checkMemberString = (action.getDestActionRuleCheckMember() != null && action.getDestActionRuleCheckMember()) ? "T" : "F";
				String projectAccessString = (action.getProjectAccess() == 0) ? "AI" : ((action.getProjectAccess() == 1) ? "RO" : ((action.getProjectAccess() == 2) ? "RW" : "??"));
				String outputString = String.format("P %7s DCtx=%1s, CM=%1s, Net=%7s, Prj=(%7s, %2s): ORole=%s, Participant=%s",
						actionString,
						action.getDestActionRuleDestinationContextId(),
						checkMemberString,
						action.getNetworkId(),
						action.getProjectId(),
						projectAccessString,
						action.getOrgRoleId(),
						action.getProjectParticipantId()
						);
				log.debug(outputString);
		}
		}
	}
	
	/**
	 * Global-rule rows for an explicit planner list. The SQL is sized by the planner and action
	 * counts, and the same collection is bound, so the placeholders and values stay in step.
	 */
	private List<ObjectPlannerAction> getGlobalActionsForObjectPlanner(final Long organisationPersonId,
			final Collection<Long> objectPlannerIds, final Action... actionNames) {
		// fill the globals
		final String globalSQL = GlobalActionHelper.getGlobalRuleClauseForObjectPlannerGivenObjectPlanners(objectPlannerIds.size(),
				actionNames.length);
		final List<ObjectPlannerAction> globalActions =
			performWithPreparedStatement(globalSQL,new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {

				@Override
				public List<ObjectPlannerAction> perform(PreparedStatement statement) throws Exception {
					// This populate call takes the collection, unlike the sub-project query, which
					// binds one id.
					GlobalActionHelper.populateGlobalObjectPlannerRuleClause(statement, 1, organisationPersonId,
							objectPlannerIds, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
					while (resultSet.next()) {
						ret.add(GlobalActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		return globalActions;
	}

	/**
	 * Network-rule rows for the given planners. objectPlannerIds must not be null, since its size
	 * sizes the SQL.
	 */
	private List<ObjectPlannerAction> getNetworkActionsForObjectPlanner(final Long organisationPersonId,
			final Collection<Long> objectPlannerIds, final Action... actionNames) {
		// fill the networks
		final String networkSQL = NetworkActionHelper.getNetworkRuleClauseForObjectPlannerGivenObjectPlanners(objectPlannerIds.size(),
				actionNames.length);
		final List<ObjectPlannerAction> networkActions =
			performWithPreparedStatement(networkSQL,new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {

				@Override
				public List<ObjectPlannerAction> perform(PreparedStatement statement) throws Exception {
					// Binds the person, the planner ids and the action filter from index 1, in the
					// order the builder laid out the placeholders.
					NetworkActionHelper.populateNetworkRuleClauseForObjectPlanner(statement, 1, organisationPersonId,
							objectPlannerIds, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
					while (resultSet.next()) {
						ret.add(NetworkActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		return networkActions;
	}

	/**
	 * Project-rule rows for the given planners. They are filtered later against the object-planner
	 * rows when the destination context id is 4.
	 */
	private List<ObjectPlannerAction> getProjectActionsForObjectPlanner(final Long organisationPersonId,
			final Collection<Long> objectPlannerIds, final Action... actionNames) {
		// fill the projects
		final String projectSQL = ProjectActionHelper.getProjectRuleClauseForObjectPlanner(objectPlannerIds.size(),
				actionNames.length);
		final List<ObjectPlannerAction> projectActions =
			performWithPreparedStatement(projectSQL,new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {

				@Override
				public List<ObjectPlannerAction> perform(PreparedStatement statement) throws Exception {
					// Binds the same collection whose size built the SQL.
					ProjectActionHelper.populateProjectRuleClauseForObjectPlanner(statement, 1, organisationPersonId,
							objectPlannerIds, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
					while (resultSet.next()) {
						ret.add(ProjectActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		return projectActions;
	}

	/**
	 * Object-planner rule rows for the given planners. The merge uses them only as keys to admit
	 * context-4 project rows, not as grants.
	 */
	private List<ObjectPlannerAction> getObjectPlannerActionsForObjectPlanner(final Long organisationPersonId,
			final Collection<Long> objectPlannerIds, final Action... actionNames) {
		// fill the object planners
		final String objectPlannerSQL = ObjectPlannerActionHelper.getObjectPlannerRuleClauseGivenObjectPlanners(objectPlannerIds.size(),
				actionNames.length);
		final List<ObjectPlannerAction> objectPlannerActions =
			performWithPreparedStatement(objectPlannerSQL,new JdbcPreparedStatementAction<List<ObjectPlannerAction>>() {

				@Override
				public List<ObjectPlannerAction> perform(PreparedStatement statement) throws Exception {
					// Binds from index 1 with the planner collection, matching the
					// GivenObjectPlanners SQL sized by its count.
					ObjectPlannerActionHelper.populateObjectPlannerRuleClause(statement, 1, organisationPersonId,
							objectPlannerIds, actionNames);
					ResultSet resultSet = statement.executeQuery();
					List<ObjectPlannerAction> ret = new ArrayList<ObjectPlannerAction>();
					while (resultSet.next()) {
						ret.add(ObjectPlannerActionHelper.fillObjectPlannerActionFromResultSet(resultSet));
					}
					
					return ret;
				}
			});
		
		return objectPlannerActions;
	}


}
