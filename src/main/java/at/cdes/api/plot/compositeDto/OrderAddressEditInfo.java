/*
 * Pairs an order address with the list of countries offered while editing it; both fields can only
 * be set.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.OrderAddress;
import java.util.List;

public class OrderAddressEditInfo {

	private List<Country> countries;
	private OrderAddress orderAddress;

	public void setCountries(List<Country> countries) { this.countries = countries; }
	public void setOrderAddress(OrderAddress orderAddress) { this.orderAddress = orderAddress; }
}
