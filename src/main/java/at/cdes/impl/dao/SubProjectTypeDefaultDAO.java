/*
 * Declares lookups of SubProjectTypeDefault records by NetworkType, given as the object, one Long
 * id, or a collection of ids, over the id-based access of IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.SubProjectTypeDefault;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SubProjectTypeDefaultDAO extends IIdDAO<SubProjectTypeDefault> {

    List<SubProjectTypeDefault> getByNetworkType(NetworkType obj);
    List<SubProjectTypeDefault> getByNetworkType(Long id);
    List<SubProjectTypeDefault> getByNetworkTypes(Collection<Long> ids);

}
