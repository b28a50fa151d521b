/*
 * Lists DocumentNumberPartGroup records by Network or by MasterDataSet. Each key can be given as a
 * DTO, an id or an id collection. All groups of a network can also be deleted in one call.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentNumberPartGroupDAO extends IIdDAO<DocumentNumberPartGroup>
{
	public List<DocumentNumberPartGroup> getByNetwork(Network network);

	public List<DocumentNumberPartGroup> getByNetwork(Long networkId);

	public List<DocumentNumberPartGroup> getByNetworks(Collection<Long> networkIds);

	public List<DocumentNumberPartGroup> getByMasterDataSet(MasterDataSet masterDataSet);

	public List<DocumentNumberPartGroup> getByMasterDataSet(Long masterDataSetId);

	public List<DocumentNumberPartGroup> getByMasterDataSets(Collection<Long> masterDataSetIds);

	/**
	 * Deletes by network id, so no group ids need to be loaded first.
	 */
	public void deleteByNetwork(Long networkId);
}
