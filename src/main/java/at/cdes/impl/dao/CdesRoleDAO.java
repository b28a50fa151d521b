/*
 * Queries CdesRole records by network, attributes, project flag, default id or person. It also
 * answers whether a participation holds a role of a given type that carries a given action.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.joinDto.RoleListJoin;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;

import java.util.List;

public interface CdesRoleDAO extends GenCdesRoleDAO
{
	List<CdesRole> getByAttributes(Long networkId, Integer attributes);

	List<CdesRole> getWithoutNetwork();

	/**
	 * Returns a plain boolean, so a caller can test for a role and action without loading role
	 * lists.
	 */
	boolean hasTypeAndAction(Long participationId, RoleTypeEnum roleType, Action action);

	List<CdesRole> getByPersonViaParticipations(Long personId);

	List<CdesRole> getByNetworkAndProjectFlag(Long networkId, Integer projectFlag);
	
	CdesRole getByNetworkAndDefaultId(Long networkId, Long defaultId);

	List<RoleListJoin> getRoleListJoinsByNetwork(Long networkId, Boolean showAll);
}
