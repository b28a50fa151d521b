/*
 * Wraps one plot task PDF export in a Callable so it can run later on a scheduler: call loads the
 * task info through PlotService and passes it to PlotTaskPdfExporter, whose ScratchFile it
 * returns.
 */
package at.cdes.impl.export.plot;

import at.cdes.api.guiService.PlotService;
import at.cdes.api.plot.compositeDto.PlotTaskInfo;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlotTaskPdfCallable extends HasLoggingCallable<ScratchFile> {

    private PlotTaskPdfExporter plotTaskPdfExporter;
    private PlotService plotService;
    private Long organisationPersonId;
    private Long taskId;
    /**
     * Selects which kind of task the id refers to, for both the lookup and the export.
     */
    private boolean plotOrderAcceptanceTask;

    public PlotTaskPdfCallable(PlotTaskPdfExporter plotTaskPdfExporter, PlotService plotService, Long organisationPersonId, Long taskId, boolean plotOrderAcceptanceTask) {
        this.plotTaskPdfExporter = plotTaskPdfExporter;
        this.plotService = plotService;
        this.organisationPersonId = organisationPersonId;
        this.taskId = taskId;
        this.plotOrderAcceptanceTask = plotOrderAcceptanceTask;
    }

    @Override
    public ScratchFile call() throws Exception {
        // The flag picks the acceptance-task or review-cycle lookup, and the same flag is
        // forwarded to the exporter so the lookup and the rendering match.
        PlotTaskInfo plotTaskInfo = plotOrderAcceptanceTask ? plotService.getPlotOrderAcceptanceTaskInfo(organisationPersonId, taskId) :
                plotService.getReviewCyclePlotTaskInfo(organisationPersonId, taskId);

        ScratchFile scratchFile = plotTaskPdfExporter.export(organisationPersonId, plotOrderAcceptanceTask, plotTaskInfo);
        return scratchFile;
    }
}
