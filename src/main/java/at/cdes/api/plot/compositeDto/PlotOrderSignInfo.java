package at.cdes.api.plot.compositeDto;

public class PlotOrderSignInfo {

	private Long plottOrderItemTemplateOrderContractId;
	private Long receiverOrganisationPersonId;

	public <H6T> H6T getCount() { return null; } // H6UNKNOWN
	public <H6T> H6T getIsInColor() { return null; } // H6UNKNOWN
	public <H6T> H6T getLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getMargin() { return null; } // H6UNKNOWN
	public <H6T> H6T getMirror() { return null; } // H6UNKNOWN
	public <H6T> H6T getPaperQuality() { return null; } // H6UNKNOWN
	public Long getPlottOrderItemTemplateOrderContractId() { return plottOrderItemTemplateOrderContractId; }
	public Long getReceiverOrganisationPersonId() { return receiverOrganisationPersonId; }
	public <H6T> H6T getScale() { return null; } // H6UNKNOWN
	public <H6T> H6T getUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getUry() { return null; } // H6UNKNOWN
	public <H6T> H6T getUserUnit() { return null; } // H6UNKNOWN
}
