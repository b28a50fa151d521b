package at.cdes.api.review.compositeDto;

public class PlotListenerInfo {

	public <H6T> H6T getPlotOrderTemplateName() { return null; } // H6UNKNOWN
}
