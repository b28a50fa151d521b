/*
 * Callable that produces a planning review protocol as a ScratchFile on demand. The constructor
 * only stores its inputs; call first loads the workflow activity result for the organisation
 * person and workflow entity, then hands it with the stored column widths, sort specs and logo
 * flag to PlanningReviewProtocolExporter.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.WorkflowActivityResultInfo;
import at.cdes.api.guiService.PlanningNotificationService;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningReviewProtocolPdfCallable extends HasLoggingCallable<ScratchFile> {

    private PlanningNotificationService planningNotificationService;
    private PlanningReviewProtocolExporter planningReviewProtocolExporter;
    private Long organisationPersonId;
    private Long workflowEntityId;
    private Map<String, Double> orderColumnToWidth;
    private Map<String, Double> historyColumnToWidth;
    private List<ColumnSortSpec> orderSortSpecs;
    private List<ColumnSortSpec> historySortSpecs;
    private boolean enableCustomerLogo;

    public PlanningReviewProtocolPdfCallable(
            PlanningReviewProtocolExporter planningReviewProtocolExporter,
            PlanningNotificationService planningNotificationService,
            Long organisationPersonId,
            Long workflowEntityId,
            Map<String, Double> orderColumnToWidth,
            Map<String, Double> historyColumnToWidth,
            List<ColumnSortSpec> orderSortSpecs,
            List<ColumnSortSpec> historySortSpecs,
            Boolean enableCustomerLogo) {
        this.planningNotificationService = planningNotificationService;
        this.planningReviewProtocolExporter = planningReviewProtocolExporter;
        this.organisationPersonId = organisationPersonId;
        this.workflowEntityId = workflowEntityId;
        this.orderColumnToWidth = orderColumnToWidth;
        this.historyColumnToWidth = historyColumnToWidth;
        this.orderSortSpecs = orderSortSpecs;
        this.historySortSpecs = historySortSpecs;
        // Unboxing the Boolean argument into the primitive field throws NullPointerException if it
        // is null.
        this.enableCustomerLogo = enableCustomerLogo;
    }



    @Override
    public ScratchFile call() throws Exception {
        // The result info is fetched at call time, so it reflects the data when the task runs, not
        // when the callable was constructed.
        WorkflowActivityResultInfo resultInfo = planningNotificationService.getTaskResultInfo(organisationPersonId, workflowEntityId);
        ScratchFile scratchFile = planningReviewProtocolExporter.export(resultInfo, orderColumnToWidth, historyColumnToWidth, orderSortSpecs, historySortSpecs, enableCustomerLogo);
        return scratchFile;
    }
}
