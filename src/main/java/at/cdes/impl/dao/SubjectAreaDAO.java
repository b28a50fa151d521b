/*
 * Declares SubjectArea lookups by Network or NetworkType, each as object, single id or id
 * collection, over IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.SubjectArea;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SubjectAreaDAO extends IIdDAO<SubjectArea> {

    List<SubjectArea> getByNetwork(Network obj);
    List<SubjectArea> getByNetwork(Long id);
    List<SubjectArea> getByNetworks(Collection<Long> ids);
    List<SubjectArea> getByNetworkType(NetworkType obj);
    List<SubjectArea> getByNetworkType(Long id);
    List<SubjectArea> getByNetworkTypes(Collection<Long> ids);

    /**
     * Deletion is keyed by network id alone; no delete by network type is declared.
     */
    void deleteByNetworkId(Long networkId);
}
