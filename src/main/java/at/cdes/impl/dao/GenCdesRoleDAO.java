/*
 * Finds roles by network, default role or role type, each given as an entity, a single id or an id
 * collection, and deletes all roles of a network.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.RoleType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenCdesRoleDAO extends IIdDAO<CdesRole> {

    List<CdesRole> getByNetwork(Network network);

    List<CdesRole> getByNetwork(Long networkId);

    List<CdesRole> getByNetworks(Collection<Long> networkIds);

    List<CdesRole> getByCdesRoleDefault(CdesRoleDefault cdesRoleDefault);

    List<CdesRole> getByCdesRoleDefault(Long cdesRoleDefaultId);

    List<CdesRole> getByCdesRoleDefaults(Collection<Long> cdesRoleDefaultIds);

    /**
     * The type overloads filter on RoleType, which is a separate reference from the role's
     * CdesRoleDefault.
     */
    List<CdesRole> getByType(RoleType type);

    List<CdesRole> getByType(Long typeId);

    List<CdesRole> getByTypes(Collection<Long> typeIds);

    void deleteByNetworkId(Long networkId);
}
