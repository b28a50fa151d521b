package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottProperties;

public class PlotTaskItemInfo {

	private OrderAddress deliveryAddress;
	private Country deliveryCountry;
	private DocumentVersion documentVersion;
	private PlottOrderItem plotOrderItem;
	private PlottProperties plotProperties;
	private Person receivedPerson;
	private OrderStep receivedStep;

	public OrderAddress getDeliveryAddress() { return deliveryAddress; }
	public Country getDeliveryCountry() { return deliveryCountry; }
	public <H6T> H6T getDocument() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentRelease() { return null; } // H6UNKNOWN
	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public PlottOrderItem getPlotOrderItem() { return plotOrderItem; }
	public PlottProperties getPlotProperties() { return plotProperties; }
	public Person getReceivedPerson() { return receivedPerson; }
	public OrderStep getReceivedStep() { return receivedStep; }
}
