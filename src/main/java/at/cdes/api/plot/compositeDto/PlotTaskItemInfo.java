package at.cdes.api.plot.compositeDto;

public class PlotTaskItemInfo {

	public <H6T> H6T getDeliveryAddress() { return null; } // H6UNKNOWN
	public <H6T> H6T getDeliveryCountry() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocument() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentRelease() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersion() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotOrderItem() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotProperties() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceivedPerson() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceivedStep() { return null; } // H6UNKNOWN
}
