/*
 * Declares lookups for ObjectType rows over IIdDAO by network and masterDataSet, each as entity,
 * id or id collection. It also declares deleteByNetworkId, which removes by key every type whose
 * network attribute equals the given id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectTypeDAO extends IIdDAO<ObjectType> {

	/**
	 * Returns a list of {@link ObjectType} with the given <code>network</code>
	 * (foreign key) attribute.
	 * 
	 * @param network
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectType} with the given <code>network</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectType> getByNetwork(Network network);

	/**
	 * Key form of the network lookup. It reads the same attribute deleteByNetworkId removes by, so
	 * it lists what that delete would remove.
	 */
	public abstract List<ObjectType> getByNetwork(Long networkId);

	/**
	 * Batch form over several network ids.
	 */
	public abstract List<ObjectType> getByNetworks(Collection<Long> networkIds);
	/**
	 * Returns a list of {@link ObjectType} with the given <code>masterDataSet</code>
	 * (foreign key) attribute.
	 * 
	 * @param masterDataSet
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectType} with the given <code>masterDataSet</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectType> getByMasterDataSet(MasterDataSet masterDataSet);

	/**
	 * Key form of the masterDataSet lookup; pass a MasterDataSet id.
	 */
	public abstract List<ObjectType> getByMasterDataSet(Long masterDataSetId);

	/**
	 * Batch form over several master data set ids.
	 */
	public abstract List<ObjectType> getByMasterDataSets(Collection<Long> masterDataSetIds);

	/**
	 * Deletes objects of type {@link ObjectType} by the given <code>network</code>
	 * attribute value.
	 * 
	 * @param networkId
	 *            The foreign key ID to match against.
	 */
	public abstract void deleteByNetworkId(Long networkId);

}
