/*
 * Runs a consortium PDF export as a scheduled callable. It captures the exporter, the service, the
 * search criteria and the table options at construction. In call, it fetches the matching
 * consortia and hands them to ConsortiumListExporter.export.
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

public class ConsortiumListPdfCallable extends HasLoggingCallable<ScratchFile> {
	private ConsortiumListExporter consortiumListExporter;

	private OrganisationService organisationService;

	private OrganisationSearchModel searchModel;

	private Map<String, Double> columnToWidth;

	private List<ColumnSortSpec> columnSortSpecs;

	private boolean enableCustomerLogo;

	public ConsortiumListPdfCallable(final ConsortiumListExporter consortiumListExporter,
			final OrganisationService organisationService, final OrganisationSearchModel searchModel,
			final Map<String, Double> columnToWidth, final List<ColumnSortSpec> columnSortSpecs,
			Boolean enableCustomerLogo) {
		this.consortiumListExporter = consortiumListExporter;
		this.organisationService = organisationService;
		this.searchModel = searchModel;
		this.columnToWidth = columnToWidth;
		this.columnSortSpecs = columnSortSpecs;
		// The Boolean argument is unboxed into the primitive field, so passing null throws
		// NullPointerException here.
		this.enableCustomerLogo = enableCustomerLogo;
	}

	@Override
	public ScratchFile call() throws Exception {
		// The query runs only when call runs, not at construction, so the export reflects data at
		// execution time.
		List<OrganisationInfo> organisationInfos = organisationService.getConsortiumJoins(searchModel);
		ScratchFile scratchFile = consortiumListExporter.export(organisationInfos, columnToWidth, columnSortSpecs, enableCustomerLogo);
		return scratchFile;
	}

}
