/*
 * Adds a plot order template id and name to the listener fields inherited from NodeListenerInfo.
 */
package at.cdes.api.review.compositeDto;

public class PlotListenerInfo extends NodeListenerInfo {

	private Long plotOrderTemplateId;
	private String plotOrderTemplateName;

	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public String getPlotOrderTemplateName() { return plotOrderTemplateName; }
	public void setPlotOrderTemplateName(String plotOrderTemplateName) { this.plotOrderTemplateName = plotOrderTemplateName; }
}
