/*
 * Declares lookups of PersonInCharge records by network and by network type, each as an entity, a
 * single id or a collection of ids, plus a bulk delete keyed by network.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.PersonInCharge;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface PersonInChargeDAO extends IIdDAO<PersonInCharge> {
	List<PersonInCharge> getByNetwork(Network network);
	List<PersonInCharge> getByNetwork(Long networkId);
	List<PersonInCharge> getByNetworks(Collection<Long> networkIds);
	List<PersonInCharge> getByNetworkType(NetworkType networkType);
	List<PersonInCharge> getByNetworkType(Long networkTypeId);
	List<PersonInCharge> getByNetworkTypes(Collection<Long> networkTypeIds);
	
	/**
	 * Removes records by network id rather than by record id; it is the only write this interface
	 * adds to IIdDAO.
	 */
	void deleteByNetworkId(Long networkId);
}
