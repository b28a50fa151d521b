package at.cdes.api.plot.compositeDto;

import at.cdes.api.plot.voc.PlotDeliveryTarget;

public class PlotOrderItemTemplateInfo {

	private PlotDeliveryTarget target;

	public <H6T> H6T getDeliveryAddressId() { return null; } // H6UNKNOWN
	public <H6T> H6T getEvaluateMailReceivers() { return null; } // H6UNKNOWN
	public <H6T> H6T getId() { return null; } // H6UNKNOWN
	public <H6T> H6T getInvalidated() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesCount() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesIsInColor() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesLlx() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesLly() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesMargin() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesMirror() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesPaperQuality() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesScale() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesUrx() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesUry() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotPropertiesUserUnit() { return null; } // H6UNKNOWN
	public void setTarget(PlotDeliveryTarget target) { this.target = target; }
}
