/*
 * Packages the inputs for a plot order PDF export into a Callable so the export can run as a
 * separate task. The constructor stores them, and call() passes them unchanged to
 * PlotOrderPdfExporter.export and returns the ScratchFile it produces.
 */
package at.cdes.impl.export.plot;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Project;
import at.cdes.api.guiService.PlotService;
import at.cdes.api.joinDto.PlotOrderJoin;

import java.util.List;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlotOrderPdfCallable extends HasLoggingCallable<ScratchFile> {

	private PlotOrderPdfExporter plotOrderPdfExporter;
	private PlotService plotService;
	private Long organisationPersonId;
	private Network network;
	private Project project;
	private String personVariablesUserLocale;
	
	/**
	 * The plot orders to list, one table row each. The list is kept by reference and only read
	 * when call() runs.
	 */
	List<PlotOrderJoin> plotOrderJoins;
	
	public PlotOrderPdfCallable(
			PlotOrderPdfExporter plotOrderPdfExporter,
			PlotService plotService,
			Long organisationPersonId,
			Network network,
			Project project,
			List<PlotOrderJoin> plotOrderJoins,
			String personVariablesUserLocale
			) {
		super();
		this.plotOrderPdfExporter = plotOrderPdfExporter;
		this.plotService = plotService;
		this.organisationPersonId = organisationPersonId;
		this.network = network;
		this.project = project;
		this.plotOrderJoins = plotOrderJoins;
		this.personVariablesUserLocale = personVariablesUserLocale;
	}
	
	@Override
	public ScratchFile call() throws Exception {
		ScratchFile scratchFile = plotOrderPdfExporter.export(organisationPersonId, network,
				project, plotOrderJoins, personVariablesUserLocale);
		return scratchFile;

	}	

}
