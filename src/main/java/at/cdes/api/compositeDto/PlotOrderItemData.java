package at.cdes.api.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottProperties;

public class PlotOrderItemData {

	private OrderAddress deliveryAddress;
	private Country deliveryCountry;
	private Document document;
	private DocumentVersion documentVersion;
	private PlottProperties plotProperties;

	public OrderAddress getDeliveryAddress() { return deliveryAddress; }
	public Country getDeliveryCountry() { return deliveryCountry; }
	public Document getDocument() { return document; }
	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public PlottProperties getPlotProperties() { return plotProperties; }
}
