/*
 * Declares lookups for OrderAddress rows over IIdDAO by country and network; each key can be
 * matched as an entity, a single id or an id collection.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenOrderAddressDAO extends IIdDAO<OrderAddress> {

	/**
	 * Returns a list of {@link OrderAddress} with the given <code>country</code>
	 * (foreign key) attribute.
	 * 
	 * @param country
	 *            The foreign key object to match against.
	 * @return List of {@link OrderAddress} with the given <code>country</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<OrderAddress> getByCountry(Country country);

	/**
	 * Key form of the country lookup; pass a Country id.
	 */
	public abstract List<OrderAddress> getByCountry(Long countryId);

	/**
	 * Returns addresses whose country is any listed id.
	 */
	public abstract List<OrderAddress> getByCountrys(Collection<Long> countryIds);
	/**
	 * Returns a list of {@link OrderAddress} with the given <code>network</code>
	 * (foreign key) attribute.
	 * 
	 * @param network
	 *            The foreign key object to match against.
	 * @return List of {@link OrderAddress} with the given <code>network</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<OrderAddress> getByNetwork(Network network);

	/**
	 * Key form of the network lookup; pass a Network id.
	 */
	public abstract List<OrderAddress> getByNetwork(Long networkId);

	/**
	 * Batch form over several network ids.
	 */
	public abstract List<OrderAddress> getByNetworks(Collection<Long> networkIds);


}
