/*
 * Declares StatutoryDuty lookups by Network or NetworkType, each as object, single id or id
 * collection, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.StatutoryDuty;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface StatutoryDutyDAO extends IIdDAO<StatutoryDuty> {

    List<StatutoryDuty> getByNetwork(Network obj);
    List<StatutoryDuty> getByNetwork(Long id);
    List<StatutoryDuty> getByNetworks(Collection<Long> ids);
    List<StatutoryDuty> getByNetworkType(NetworkType obj);
    List<StatutoryDuty> getByNetworkType(Long id);
    List<StatutoryDuty> getByNetworkTypes(Collection<Long> ids);

    /**
     * Deletion is keyed by network id alone; no matching delete by network type is declared.
     */
    void deleteByNetworkId(Long networkId);
}
