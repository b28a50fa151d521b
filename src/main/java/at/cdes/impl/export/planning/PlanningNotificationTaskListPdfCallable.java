/*
 * Runs a planning notification task list PDF export as a scheduled task. call loads rows for the
 * search model, derives the batch flag and the filter from that same model, and hands them with
 * the widths, sort specs and logo flag to the task list exporter, returning its ScratchFile.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationTaskInfo;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningNotificationTaskListPdfCallable extends HasLoggingCallable<ScratchFile> {
    private PlanningNotificationTaskListExporter planningNotificationTaskListExporter;
    private PlanningNotificationService planningNotificationService;
    private PlanningNotificationTaskSearchModel searchModel;
    private Map<String, Double> columnToWidth;
    private List<ColumnSortSpec> columnSortSpecs;
    private String filter;
    private boolean enableCustomerLogo;

    public PlanningNotificationTaskListPdfCallable(
            PlanningNotificationTaskListExporter planningNotificationTaskListExporter,
            PlanningNotificationService planningNotificationService, PlanningNotificationTaskSearchModel searchModel,
            Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo) {
        super();
        this.planningNotificationTaskListExporter = planningNotificationTaskListExporter;
        this.planningNotificationService = planningNotificationService;
        this.searchModel = searchModel;
        this.columnToWidth = columnToWidth;
        this.columnSortSpecs = columnSortSpecs;
        this.enableCustomerLogo = enableCustomerLogo;
    }

    @Override
    public ScratchFile call() throws Exception {
        // Rows are fetched when the task runs, from the search model captured at construction.
        List<PlanningNotificationTaskInfo> planningNotificationInfos = planningNotificationService
                .getPlanningNotificationTaskJoins(searchModel);

        // batch is true only when the model's mode is BATCH; any other mode, including null, gives
        // false.
        boolean batch = searchModel.getMode() == PlanningNotificationTaskSearchMode.BATCH;
        // The filter is read from the search model at call time, and this local value is the one
        // passed to the exporter.
        String filter = searchModel.getFilter();

        ScratchFile scratchFile = planningNotificationTaskListExporter.export(planningNotificationInfos, columnToWidth,
                columnSortSpecs, filter, batch, enableCustomerLogo);

        return scratchFile;
    }
}
