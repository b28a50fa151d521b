package at.cdes.api.compositeDto;

public class PlotOrderItemData {

	public <H6T> H6T getDeliveryAddress() { return null; } // H6UNKNOWN
	public <H6T> H6T getDeliveryCountry() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocument() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersion() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotProperties() { return null; } // H6UNKNOWN
}
