/*
 * Declares finders for MasterDataSet rows by Network in three forms, plus a void bulk delete keyed
 * by network id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenMasterDataSetDAO extends IIdDAO<MasterDataSet> {

    List<MasterDataSet> getByNetwork(Network network);

    List<MasterDataSet> getByNetwork(Long networkId);

    List<MasterDataSet> getByNetworks(Collection<Long> networkIds);

    /**
     * Named deleteByNetwork here but deleteByNetworkId in GenDocumentTypeDAO, though both take a
     * Long.
     */
    void deleteByNetwork(Long networkId);

}
