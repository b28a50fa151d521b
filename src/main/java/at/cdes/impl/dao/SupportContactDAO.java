/*
 * Declares SupportContact lookups by Network, as the object, one id or a collection of ids, over
 * IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.SupportContact;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SupportContactDAO extends IIdDAO<SupportContact> {

    List<SupportContact> getByNetwork(Network obj);
    List<SupportContact> getByNetwork(Long id);
    List<SupportContact> getByNetworks(Collection<Long> ids);

}
