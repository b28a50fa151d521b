package at.cdes.api.plot.compositeDto;

public class PlotOrderSignInfo {

	public <H6T> H6T getCount() { return null; } // H6UNKNOWN
	public <H6T> H6T getIsInColor() { return null; } // H6UNKNOWN
	public <H6T> H6T getLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getMargin() { return null; } // H6UNKNOWN
	public <H6T> H6T getMirror() { return null; } // H6UNKNOWN
	public <H6T> H6T getPaperQuality() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlottOrderItemTemplateOrderContractId() { return null; } // H6UNKNOWN
	public <H6T> H6T getReceiverOrganisationPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T getScale() { return null; } // H6UNKNOWN
	public <H6T> H6T getUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getUry() { return null; } // H6UNKNOWN
	public <H6T> H6T getUserUnit() { return null; } // H6UNKNOWN
}
