/*
 * Builds the organisation list export off the calling thread: the constructor only stores the
 * exporter, service, search model, column widths, sort specs and logo flag, and call() runs the
 * search and hands the result to the exporter. The search runs when call() runs, not at
 * construction, so the stored search model is read at that point.
 */
package at.cdes.impl.export.organisation;

import at.cdes.api.guiService.OrganisationService;
import at.cdes.api.organisation.compositeDto.OrganisationInfo;
import at.cdes.api.organisation.searchModel.OrganisationSearchModel;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class OrganisationListPdfCallable extends HasLoggingCallable<ScratchFile> {

	private OrganisationListExporter organisationListExporter;
	private OrganisationService guiService;
	private OrganisationSearchModel searchModel;
	private Map<String, Double> columnToWidth;
	private List<ColumnSortSpec> sortSpecs;
	private boolean enableCustomerLogo;

	/**
	 * enableCustomerLogo arrives boxed and is unboxed into a primitive field, so passing null
	 * throws a NullPointerException here rather than in call().
	 */
	public OrganisationListPdfCallable(OrganisationListExporter organisationListExporter, OrganisationService guiService, OrganisationSearchModel searchModel, Map<String, Double> columnToWidth, List<ColumnSortSpec> sortSpecs, Boolean enableCustomerLogo) {
		this.organisationListExporter = organisationListExporter;		
		this.guiService = guiService;
		this.searchModel = searchModel;
		this.columnToWidth = columnToWidth;
		this.sortSpecs = sortSpecs;
		this.enableCustomerLogo = enableCustomerLogo;
	}

	@Override
	public ScratchFile call() throws Exception {
		List<OrganisationInfo> organisationInfos = guiService.getOrganisationJoins(searchModel);
		// The ScratchFile the exporter produces is returned unchanged as this callable's result.
		ScratchFile scratchFile = organisationListExporter.export(organisationInfos, columnToWidth, sortSpecs, enableCustomerLogo);
		return scratchFile;
	}
}
