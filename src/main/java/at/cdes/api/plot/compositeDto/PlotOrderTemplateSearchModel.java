/*
 * Holds the search criteria for plot order templates; only the template id can be set here.
 */
package at.cdes.api.plot.compositeDto;

public class PlotOrderTemplateSearchModel {

	private Long plotOrderTemplateId;
	private Long projectId;
	/**
	 * Kept as a String. PlotTemplateResolver.getByValue maps "MANUAL" or "AUTOMATIC" to the enum,
	 * and anything else, or null, to null.
	 */
	private String templateResolver;
	private Boolean withValidReceivers;

	public Long getPlotOrderTemplateId() { return plotOrderTemplateId; }
	public void setPlotOrderTemplateId(Long plotOrderTemplateId) { this.plotOrderTemplateId = plotOrderTemplateId; }
	public Long getProjectId() { return projectId; }
	public String getTemplateResolver() { return templateResolver; }
	public Boolean getWithValidReceivers() { return withValidReceivers; }
}
