/*
 * Runs a planning notification order list PDF export as a scheduled task. The constructor captures
 * the order exporter, the service, the order search model and the layout options. call loads the
 * matching order rows from the service, hands them with those options to the exporter and returns
 * the resulting ScratchFile.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningNotificationOrderListPdfCallable extends HasLoggingCallable<ScratchFile> {
    private PlanningNotificationOrderListExporter planningNotificationOrderListExporter;
    private PlanningNotificationService planningNotificationService;
    private PlanningNotificationOrderSearchModel searchModel;
    private Map<String, Double> columnToWidth;
    private List<ColumnSortSpec> columnSortSpecs;
    private boolean enableCustomerLogo;

    public PlanningNotificationOrderListPdfCallable(
            PlanningNotificationOrderListExporter planningNotificationOrderListExporter,
            PlanningNotificationService planningNotificationService, PlanningNotificationOrderSearchModel searchModel,
            Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, Boolean enableCustomerLogo) {
        super();
        this.planningNotificationOrderListExporter = planningNotificationOrderListExporter;
        this.planningNotificationService = planningNotificationService;
        this.searchModel = searchModel;
        this.columnToWidth = columnToWidth;
        this.columnSortSpecs = columnSortSpecs;
        // Unboxes the Boolean argument, so a null enableCustomerLogo throws NullPointerException
        // during construction.
        this.enableCustomerLogo = enableCustomerLogo;
    }

    @Override
    public ScratchFile call() throws Exception {

        // The query runs at execution time, so the exported rows are those matching the search
        // model when call runs.
        List<PlanningNotificationOrderInfo> planningNotificationOrderInfos = planningNotificationService
                .getPlanningNotificationOrderJoins(searchModel);

        ScratchFile scratchFile = planningNotificationOrderListExporter.export(planningNotificationOrderInfos,
                columnToWidth, columnSortSpecs, enableCustomerLogo);

        return scratchFile;
    }
}
