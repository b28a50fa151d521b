/*
 * Finds role defaults by network type or role type, each given as an entity, a single id or a
 * collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.RoleType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Has no delete helpers, unlike GenCdesRoleDAO with its network-wide delete.
 */
public interface GenCdesRoleDefaultDAO extends IIdDAO<CdesRoleDefault> {

    List<CdesRoleDefault> getByNetworkType(NetworkType networkType);

    List<CdesRoleDefault> getByNetworkType(Long networkTypeId);

    List<CdesRoleDefault> getByNetworkTypes(Collection<Long> networkTypeIds);

    List<CdesRoleDefault> getByRoleType(RoleType roleType);

    List<CdesRoleDefault> getByRoleType(Long roleTypeId);

    List<CdesRoleDefault> getByRoleTypes(Collection<Long> roleTypeIds);

}
