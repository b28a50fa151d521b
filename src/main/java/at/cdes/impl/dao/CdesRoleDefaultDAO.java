package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRoleDefault;

public interface CdesRoleDefaultDAO extends GenCdesRoleDefaultDAO
{
	/**
	 * Get the 'NETWORK ADMIN' {@link CdesRoleDefault} for the given {@link Network}-ID.
	 *
	 * @param networkId
	 * @return
	 */
	CdesRoleDefault getNetworkAdminCdesRoleDefault(Long networkId);
}
