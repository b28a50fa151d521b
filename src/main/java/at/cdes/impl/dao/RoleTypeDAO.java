/*
 * Extends GenRoleTypeDAO with a single lookup by participation id and a list filtered by a wrapper
 * Boolean flag.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.RoleType;

import java.util.List;

public interface RoleTypeDAO extends GenRoleTypeDAO {
	
	public RoleType getByParticipationId(Long participationId);

	public List<RoleType> getRoleTypes(Boolean containsModerator);
	
}
