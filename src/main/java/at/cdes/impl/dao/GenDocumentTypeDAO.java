/*
 * Declares finders for DocumentType rows keyed on a type group, a network and a master data set,
 * plus one bulk delete by network id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentTypeDAO extends IIdDAO<DocumentType> {

    /**
     * The group key is itself a DocumentType, so this finds types that reference another type.
     */
    List<DocumentType> getByDocumentTypeGroup(DocumentType documentTypeGroup);

    List<DocumentType> getByDocumentTypeGroup(Long documentTypeGroupId);

    List<DocumentType> getByDocumentTypeGroups(Collection<Long> documentTypeGroupIds);

    List<DocumentType> getByNetwork(Network network);

    List<DocumentType> getByNetwork(Long networkId);

    List<DocumentType> getByNetworks(Collection<Long> networkIds);

    List<DocumentType> getByMasterDataSet(MasterDataSet masterDataSet);

    List<DocumentType> getByMasterDataSet(Long masterDataSetId);

    List<DocumentType> getByMasterDataSets(Collection<Long> masterDataSetIds);

    /**
     * Returns nothing, so callers get no count of what was removed.
     */
    void deleteByNetworkId(Long networkId);

}
