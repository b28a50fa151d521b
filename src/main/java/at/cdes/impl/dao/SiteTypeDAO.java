/*
 * Declares SiteType lookups by Network or by NetworkType, each offered as an object, a single Long
 * id, or a collection of ids, on top of the id-based access inherited from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.SiteType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SiteTypeDAO extends IIdDAO<SiteType> {

    List<SiteType> getByNetwork(Network obj);
    List<SiteType> getByNetwork(Long id);
    List<SiteType> getByNetworks(Collection<Long> ids);
    List<SiteType> getByNetworkType(NetworkType obj);
    List<SiteType> getByNetworkType(Long id);
    List<SiteType> getByNetworkTypes(Collection<Long> ids);

}
