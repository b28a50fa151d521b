/*
 * Runs a planning notification list PDF export as a scheduled task. The constructor captures the
 * exporter, the service, the search model and the layout options. call first loads the matching
 * rows from the service, then passes them with those options to
 * PlanningNotificationListExporter.export and returns its ScratchFile.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningNotificationListPdfCallable extends HasLoggingCallable<ScratchFile> {
    private PlanningNotificationListExporter planningNotificationOrderListExporter;
    private PlanningNotificationService planningNotificationService;
    private PlanningNotificationSearchModel searchModel;
    private Map<String, Double> columnToWidth;
    private List<ColumnSortSpec> columnSortSpecs;
    private boolean enableCustomerLogo;

    public PlanningNotificationListPdfCallable(PlanningNotificationListExporter planningNotificationOrderListExporter,
            PlanningNotificationService planningNotificationService, PlanningNotificationSearchModel searchModel,
            Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, Boolean enableCustomerLogo) {
        super();
        this.planningNotificationOrderListExporter = planningNotificationOrderListExporter;
        this.planningNotificationService = planningNotificationService;
        this.searchModel = searchModel;
        this.columnToWidth = columnToWidth;
        this.columnSortSpecs = columnSortSpecs;
        // Unboxes the Boolean argument, so a null enableCustomerLogo throws NullPointerException
        // here, at construction time.
        this.enableCustomerLogo = enableCustomerLogo;
    }

    @Override
    public ScratchFile call() throws Exception {

        // Rows are queried when the task runs, not when it is created, so they reflect the data at
        // execution time.
        List<PlanningNotificationInfo> planningNotificationInfos = planningNotificationService
                .getPlanningNotificationJoins(searchModel);

        ScratchFile scratchFile = planningNotificationOrderListExporter.export(planningNotificationInfos, columnToWidth,
                columnSortSpecs, enableCustomerLogo);

        return scratchFile;
    }
}
