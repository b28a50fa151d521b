/*
 * Permission checks and conversions built around the Action enum. The ActionDAO overloads fetch a
 * map from network id to granted actions for a person and hand it to the map-only checks, so each
 * DAO check is one query followed by an in-memory test. The other methods turn action sets into
 * name sets or name-to-true maps and back, and copy an action DTO into an ActionInfo.
 */
package at.cdes.impl.util;

import at.cdes.api.dto.ActionInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionHelper {

	/**
	 * The containsKey test stops get from returning null for an unknown planner id, which would
	 * then fail on contains; an unknown id yields false.
	 */
	public static boolean isObjectPlannerActionAllowed(Map<Long, Set<Action>> allowedObjectPlannerActions, Long objectPlannerId, Action actionName) {
		return allowedObjectPlannerActions.containsKey(objectPlannerId) && allowedObjectPlannerActions.get(objectPlannerId).contains(actionName);
	}
	
	/**
	 * Copies only id, name, description and the read-only flag; any other DTO fields are not
	 * carried over.
	 */
	public static ActionInfo constructActionInfo(at.cdes.api.dto.Action action) {
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setId(action.getId());
        actionInfo.setName(action.getName());
        actionInfo.setDescription(action.getDescription());
        actionInfo.setReadOnly(action.getReadOnly());
        
        return actionInfo;
    }
	
	/**
	 * Checks if at least one network in the map has all of the queried actions
	 * @param networkIdToActions
	 * @param queriedActionNames
	 * @return true if any network contains all queried actions
	 */
	public static boolean hasActionsForAnyNetwork(Map<Long, Set<Action>> networkIdToActions, Action ... queriedActionNames) {
		
		// An empty map returns false, while with no queried actions the first network present
		// succeeds at once.
		for(Set<Action> actionNames : networkIdToActions.values()) {
			boolean success = true;
			for(Action queriedActionName : queriedActionNames) {
				if(!actionNames.contains(queriedActionName)) {
					// The flag is cleared but the loop keeps checking the remaining actions; the
					// result is the same as stopping here.
					success = false;
				}
			}
			if(success) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Checks if the network-set contains the actions, all networks in the set must contain the actions
	 * @param networkIdToActions
	 * @param queriedActionNames
	 * @return true if every network contains all queried actions
	 */
	public static boolean hasActionsForAllNetworks(Map<Long, Set<Action>> networkIdToActions, Action ... queriedActionNames) {
		
		// Returns false at the first network that lacks any queried action; an empty map has no
		// such network and so returns true.
		for(Set<Action> actionNames : networkIdToActions.values()) {
			for(Action queriedActionName : queriedActionNames) {
				if(!actionNames.contains(queriedActionName)) {
					return false;
				}
			}			
		}
		
		return true;
	}
	
	/**
	 * Checks DB, actions are in the network
	 * @param actionDAO
	 * @param organisationPersonId
	 * @param networkId
	 * @param actionNames
	 * @return true if the network has all given actions
	 */
	public static boolean hasActionsForNetwork(ActionDAO actionDAO, Long organisationPersonId, Long networkId, Action ... actionNames) {
		// Runs the any-network test on the map returned for this one network id, so a map without
		// an entry gives false.
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkId, actionNames);
		return hasActionsForAnyNetwork(networkIdToActions, actionNames);
	}
	
	public static boolean hasActionsForAnyNetwork(ActionDAO actionDAO, Long organisationPersonId, List<Long> networkIds, Action ... actionNames) {
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, actionNames);
		return hasActionsForAnyNetwork(networkIdToActions, actionNames);
	}
	
	public static boolean hasActionsForAllNetworks(ActionDAO actionDAO, Long organisationPersonId, List<Long> networkIds, Action ... actionNames) {
		// If the DAO returns an empty map this yields true, whereas the any-network variant yields
		// false for the same map.
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkIds, actionNames);
		return hasActionsForAllNetworks(networkIdToActions, actionNames);
	}
	
	
	/**
	 * If a project is given, it is simple to query the allowed actions
	 * @param actionDAO
	 * @param organisationPersonId
	 * @param projectId
	 * @param actionNames has to be non-null
	 * @return if all actions are allowed for the project
	 */
	public static boolean hasActionsForProject(ActionDAO actionDAO, Long organisationPersonId, Long projectId, Action ... actionNames) {
		Set<Action> projectIdToActions = actionDAO.getActionsForProject(organisationPersonId, projectId, actionNames);
		// Every requested action must be in the returned set; e.g. asking for two actions when the
		// set holds only one gives false, and an empty actionNames array gives true.
		return projectIdToActions.containsAll(Arrays.asList(actionNames));
	}
	
	
	public static boolean hasActionForAnyProject(Map<Long, Set<Action>> projectIdToAllowedAction, Action action) {
		boolean found = false;
		
		// ORs across all projects instead of stopping at the first hit; an empty map gives false.
		for(Long projectId : projectIdToAllowedAction.keySet()) {
			Set<Action> allowedActions = projectIdToAllowedAction.get(projectId);
			found |= allowedActions.contains(action);
		}
		
		return found;
	}
	
	
	/**
	 * Queries return sets, clients want names map
	 * @param rawObjectPlannerIdToActions
	 * @return map of object planner id to action names mapped to true
	 */
	public static Map<Long, Map<String, Boolean>> transformToMap(Map<Long, Set<Action>> rawObjectPlannerIdToActions) {
		Map<Long, Map<String, Boolean>> objectPlannerIdToActions = new HashMap<>();
		
		for (Long objectPlannerId : rawObjectPlannerIdToActions.keySet()) {
			Set<Action> rawActions = rawObjectPlannerIdToActions.get(objectPlannerId);
			
			Map<String, Boolean> actions = new HashMap<>();
			for (Action action : rawActions) {
				// Only granted actions appear, each mapped to true; actions that are not granted
				// are missing keys, not false entries.
				actions.put(action.getName(), true);
			}
			
			objectPlannerIdToActions.put(objectPlannerId, actions);
		}
		
		return objectPlannerIdToActions;
	}

	
	public static Map<Long, Set<String>> convertEnumToString(Map<Long, Set<Action>> idToActionEnumSet) {
		Map<Long, Set<String>> idToActionNameSet = new HashMap<>();
		
		// Each id gets a fresh name set, so an empty action set becomes an empty name set rather
		// than a missing key.
		for(Long id : idToActionEnumSet.keySet()) {
			Set<Action> actionEnums = idToActionEnumSet.get(id);
			Set<String> actionNames = new HashSet<>();
			
			for(Action actionEnum : actionEnums) {
				actionNames.add(actionEnum.getName());
			}
			
			idToActionNameSet.put(id, actionNames);
		}
		
		
		return idToActionNameSet;
	}

	public static Set<String> convertEnumToString(Set<Action> actions) {
		Set<String> actionNames = new HashSet<>();
		
		for (Action action : actions) {
			actionNames.add(action.getName());
		}
		
		return actionNames;				
	}
	

	public static Set<Action> convertStringToEnum(String[] actionNames) {
		Set<Action> actions = new HashSet<>();
		
		for (String actionName : actionNames) {
			// Repeated names collapse into one set entry.
			actions.add(Action.getByName(actionName));
		}
		
		return actions;				
	}

	public static Map<String, ActionInfo> convertEnumToActionInfoToString(Map<Action, ActionInfo> actionToActionInfo) {
		Map<String, ActionInfo> nameToActionInfo = new HashMap<>();
		
		for (Action action : actionToActionInfo.keySet()) {
			// If two actions return the same name, the one met later in map iteration order
			// overwrites the earlier one.
			nameToActionInfo.put(action.getName(), actionToActionInfo.get(action));
		}
		
		return nameToActionInfo;
	}
	
}
