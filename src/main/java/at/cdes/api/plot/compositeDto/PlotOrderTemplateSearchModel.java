package at.cdes.api.plot.compositeDto;

public class PlotOrderTemplateSearchModel {

	private Long plotOrderTemplateId;

	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public <H6T> H6T getProjectId() { return null; } // H6UNKNOWN
	public <H6T> H6T getTemplateResolver() { return null; } // H6UNKNOWN
	public <H6T> H6T getWithValidReceivers() { return null; } // H6UNKNOWN
}
