/*
 * Wraps the export of planning notification orders to an MSP project path as a scheduled task with
 * no result. call forwards the organisation person, network, path and workflow entity ids captured
 * by the constructor to the service.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.guiService.PlanningNotificationService;

import java.util.List;

import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningNotificationOrderMspExportCallable extends HasLoggingCallable<Void> {
    private PlanningNotificationService planningNotificationService;
    private Long organisationPersonId;
    private Long networkId;
    private String mspProjectPath;
    private List<Long> workflowEntityIds;

    public PlanningNotificationOrderMspExportCallable(PlanningNotificationService planningNotificationService,
            Long organisationPersonId, Long networkId, String mspProjectPath, List<Long> workflowEntityIds) {
        super();
        this.planningNotificationService = planningNotificationService;
        this.organisationPersonId = organisationPersonId;
        this.networkId = networkId;
        this.mspProjectPath = mspProjectPath;
        this.workflowEntityIds = workflowEntityIds;
    }

    @Override
    public Void call() throws Exception {
        planningNotificationService.exportPlanningNotificationOrdersToMsp(organisationPersonId, networkId,
                mspProjectPath, workflowEntityIds);
        // A Void callable can only return null. Any failure surfaces as an exception from the
        // service call above.
        return null;
    }
}
