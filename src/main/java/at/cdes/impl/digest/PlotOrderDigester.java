package at.cdes.impl.digest;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottProperties;

import java.util.List;

public interface PlotOrderDigester {

	/**
	 * Getting hash for a plot order item
	 */
	public String getPlotOrderItemHash(PlottOrderItem orderItem, PlottProperties properties, OrderAddress orderAddress);
	
	/**
	 * Getting hash for a plot order
	 */
	public String getPlotOrderHash(PlottOrder plottOrder, OrderAddress orderAddress);
	
	/**
	 * Getting composite hash of digest values for the order and all order items
	 */
	public String getPlotOrderCompositeHash(String orderDigest, List<String> itemsDigest);
	
	
}
