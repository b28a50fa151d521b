/*
 * Finds SubProjectType rows by Network or MasterDataSet, in object, id and id-collection forms,
 * and declares a delete keyed by network id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.SubProjectType;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenSubProjectTypeDAO extends IIdDAO<SubProjectType> {

    public java.util.List<SubProjectType> getByNetwork(Network network);

    public java.util.List<SubProjectType> getByNetwork(final Long networkId);

    public java.util.List<SubProjectType> getByNetworks(final java.util.Collection<Long> networkIds);

    public java.util.List<SubProjectType> getByMasterDataSet(MasterDataSet masterDataSet);

    public java.util.List<SubProjectType> getByMasterDataSet(final Long masterDataSetId);

    public java.util.List<SubProjectType> getByMasterDataSets(final java.util.Collection<Long> masterDataSetIds);

    /**
     * Takes only the network id, not a Network object.
     */
    public void deleteByNetworkId(final Long networkId);
}
