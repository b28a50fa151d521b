/*
 * Wraps one PDF export of a planning report as a callable task: the constructor captures the
 * tenant id, exporter, export settings and logo flag, and call passes them unchanged to the
 * exporter and returns its result.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.impl.planning.PlanningReportResult;

import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningReportPdfCallable extends HasLoggingCallable<PlanningReportResult> {

    private String cdesUuid;
    private PlanningReportPdfExporter exporter;
    private PlanningNotificationReportExportInfo exportInfo;
    private boolean enableCustomerLogo;


    public PlanningReportPdfCallable(String cdesUuid,
           PlanningReportPdfExporter exporter,
           PlanningNotificationReportExportInfo exportInfo,
           Boolean enableCustomerLogo) {
        this.cdesUuid = cdesUuid;
        this.exporter = exporter;
        this.exportInfo = exportInfo;
        // The Boolean parameter is unboxed into a primitive field here, so passing null throws
        // NullPointerException when the task is built rather than when it runs.
        this.enableCustomerLogo = enableCustomerLogo;
    }

    @Override
    public PlanningReportResult call() throws Exception {
        // Any exception from the exporter propagates out of call unchanged.
        PlanningReportResult result = exporter.export(cdesUuid, exportInfo, enableCustomerLogo);
        return result;
    }

}
