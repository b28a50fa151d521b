package at.cdes.impl.dao;

import at.cdes.api.dto.CdesRoleDefault;
import at.cdes.api.dto.NetworkType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Finds NetworkType records by their network administrator, a CdesRoleDefault, passed as the
 * object, one id or a collection of ids.
 */
public interface NetworkTypeDAO extends IIdDAO<NetworkType> {
    List<NetworkType> getByNetworkAdministrator(CdesRoleDefault a);
    List<NetworkType> getByNetworkAdministrator(Long aId);
    List<NetworkType> getByNetworkAdministrators(Collection<Long> aIds);
}
