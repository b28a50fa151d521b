package at.cdes.api.plot.compositeDto;

public class PlotOrderTemplateSearchModel {

	private Long plotOrderTemplateId;
	private Long projectId;
	private String templateResolver;

	public <H6T> H6T getIncludeCompleted() { return null; } // H6UNKNOWN
	public <H6T> H6T getOrganisationPersonId() { return null; } // H6UNKNOWN
	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public Long getProjectId() { return projectId; }
	public String getTemplateResolver() { return templateResolver; }
	public <H6T> H6T getWithValidReceivers() { return null; } // H6UNKNOWN
}
