/*
 * Adds to GenOrderAddressDAO a lookup of OrderAddress records filtered by both network id and
 * OrderAddressType.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.plot.voc.OrderAddressType;

import java.util.List;

public interface OrderAddressDAO extends GenOrderAddressDAO {

	public List<OrderAddress> getByNetworkAndType(Long networkId, OrderAddressType type);
	
}
