/*
 * Runs a participation PDF export as a callable task that yields a scratch file. The constructor
 * captures every export parameter, and call() uses them in two steps. It loads the participation
 * page data from the project service, then passes only its organisation participation list to the
 * exporter along with the other parameters. The exporter's scratch file is returned unchanged, and
 * exceptions from either step propagate out of call().
 */
package at.cdes.impl.export.project;

import at.cdes.api.guiService.ProjectService;
import at.cdes.api.project.compositeDto.OrganisationParticipationInfo;
import at.cdes.api.project.compositeDto.ParticipationPageInfo;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ParticipationPdfCallable extends HasLoggingCallable<ScratchFile> {

	private ParticipationPdfExporter exporter;
	private ProjectService projectService;
	private Long organisationPersonId;
	private ParticipationPageSearchModel searchModel;
	private Map<String, Double> columnToWidth;
	private List<ColumnSortSpec> columnSortSpecs;
	private boolean enableCustomerLogo;
	
	public ParticipationPdfCallable( ParticipationPdfExporter exporter, ProjectService projectService, 
			Long organisationPersonId, ParticipationPageSearchModel searchModel,
			Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo) {
		this.exporter = exporter;
		this.projectService = projectService;
		this.organisationPersonId = organisationPersonId;
		this.searchModel = searchModel;
		this.columnToWidth = columnToWidth;
		this.columnSortSpecs = columnSortSpecs;
		this.enableCustomerLogo = enableCustomerLogo;
	}
	
	@Override
	public ScratchFile call() throws Exception {
		// The page lookup uses the same person id and search model that the exporter later checks
		// privileges against and reads the project id from.
		ParticipationPageInfo participationPageInfo = projectService.getParticipationPageInfo(organisationPersonId, searchModel);
		
		List<OrganisationParticipationInfo> organisationParticipationInfos = participationPageInfo.getOrganisationParticipationInfos();
		
		ScratchFile scratchFile = exporter.export( organisationPersonId, searchModel, 
				organisationParticipationInfos, columnToWidth, columnSortSpecs, enableCustomerLogo );
			
		return scratchFile;
	}

}
