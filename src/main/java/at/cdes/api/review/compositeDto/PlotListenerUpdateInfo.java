/*
 * Carries three ids, for a node instance, a node listener and a plot order template, exposed
 * through getters only.
 */
package at.cdes.api.review.compositeDto;

public class PlotListenerUpdateInfo {

	private Long nodeInstanceId;
	private Long nodeListenerId;
	private Long plotOrderTemplateId;

	public Long getNodeInstanceId() { return nodeInstanceId; }
	public Long getNodeListenerId() { return nodeListenerId; }
	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
}
