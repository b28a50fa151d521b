/*
 * Declares the queries that work out which Action values apply to a participation or role: for
 * object planners, networks, one or more projects, or the whole organisation. It builds on the
 * generated GenActionDAO. Lookups for many ids return a map from each Long id to its Set of
 * Action. Every method ends with an Action varargs parameter, which Java passes as an empty array
 * when the caller names no action.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ActionInfo;
import at.cdes.api.voc.action.Action;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ActionDAO extends GenActionDAO
{

	public Set<Action> getObjectPlannerActions(Long subProjectId, Long objectPlannerId, Action... actions);

	/**
	 * This is the batch form of the method above: one call covers a collection of object planner
	 * ids, and the result is keyed by planner id.
	 */
	public Map<Long, Set<Action>> getObjectPlannerActions(Long subProjectId, Collection<Long> objectPlannerIds, Action... actions);

	public Map<Long, Set<Action>> getObjectPlannerActionsForSubProject(Long subProjectId, Long roleId, Action... actions);

	public Map<Long, Set<Action>> getNetworkToActionMap(Long networkId, Long participationId, Action... actions);

	public Map<Long, Set<Action>> getNetworkToActionMap(Long networkId, List<Long> participationIds, Action... actions);

	public Map<Long, Set<Action>> getNetworkActions(Long participationId, Action... actions);

	/**
	 * Get actions that relate to the whole Organisation.
	 */
	public Set<Action> getGlobalActions(Long participationId, Action... actions);

	public Map<Long, Set<Action>> getActionsForProjects(Long participationId, Collection<Long> projectsIds, Action... actions);

	public Set<Action> getActionsForProject(Long participationId, Long projectId, Action... actions);

	/**
	 * Unlike getActionsForProject, returns each Action paired with its ActionInfo for the one
	 * project.
	 */
	public Map<Action, ActionInfo> getActionsForProjectMap(Long participationId, Long projectId, Action... actions);

}
