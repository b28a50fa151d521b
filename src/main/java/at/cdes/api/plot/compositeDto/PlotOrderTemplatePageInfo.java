/*
 * Holds one flag, mayEditTemplate, which can only be set and defaults to false.
 */
package at.cdes.api.plot.compositeDto;

public class PlotOrderTemplatePageInfo {

	private boolean mayEditTemplate;

	public void setMayEditTemplate(boolean mayEditTemplate) { this.mayEditTemplate = mayEditTemplate; }
}
