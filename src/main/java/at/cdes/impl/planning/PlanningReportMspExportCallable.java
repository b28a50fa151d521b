/*
 * Runs one export of a planning notification report to an MSP destination as a task for a
 * callable-based scheduler. The constructor captures the person id, job id and destination URL,
 * and call() hands all three to the notification service.
 */
package at.cdes.impl.planning;

import at.cdes.api.guiService.PlanningNotificationService;

import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningReportMspExportCallable extends HasLoggingCallable<Void> {

    private PlanningNotificationService planningNotificationService;
    private Long organisationPersonId;
    private String jobId;
    private String mspDestUrl;

    public PlanningReportMspExportCallable(PlanningNotificationService planningNotificationService, Long organisationPersonId,
            String jobId, String mspDestUrl) {
        this.planningNotificationService = planningNotificationService;
        this.organisationPersonId = organisationPersonId;
        this.jobId = jobId;
        this.mspDestUrl = mspDestUrl;
    }

    @Override
    public Void call() throws Exception {
        // Any exception from the service propagates out of call(). The return is null because the
        // result type is Void.
        planningNotificationService.exportPlanningNotificationReportToMsp(organisationPersonId, jobId, mspDestUrl);
        return null;
    }

}
