/*
 * Bundles the inputs for creating a plot order: the document and its release, a flag saying
 * whether plot properties may be edited, the template joins, the item joins of each template keyed
 * by template id, and the valid receivers. Every field in this class can only be set.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import java.util.List;
import java.util.Map;

public class CreatePlotOrderData {

	private Document document;
	private DocumentRelease documentRelease;
	private boolean editablePlotProperties;
	/**
	 * Keyed by a Long template id; each value is the list of item joins for that template.
	 */
	private Map<Long,List<PlotOrderTemplateJoin>> templateIdToItemJoins;
	private List<PlotOrderTemplateJoin> templateJoins;
	private List<OrganisationPersonJoin> validReceivers;

	public void setDocument(Document document) { this.document = document; }
	public void setDocumentRelease(DocumentRelease documentRelease) { this.documentRelease = documentRelease; }
	public void setEditablePlotProperties(boolean editablePlotProperties) { this.editablePlotProperties = editablePlotProperties; }
	public void setTemplateIdToItemJoins(Map<Long,List<PlotOrderTemplateJoin>> templateIdToItemJoins) { this.templateIdToItemJoins = templateIdToItemJoins; }
	public void setTemplateJoins(List<PlotOrderTemplateJoin> templateJoins) { this.templateJoins = templateJoins; }
	public void setValidReceivers(List<OrganisationPersonJoin> validReceivers) { this.validReceivers = validReceivers; }
}
