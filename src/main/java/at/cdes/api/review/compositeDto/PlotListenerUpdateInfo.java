package at.cdes.api.review.compositeDto;

public class PlotListenerUpdateInfo {

	public <H6T> H6T getNodeInstanceId() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeListenerId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPlotOrderTemplateId() { return null; } // H6UNKNOWN
}
