/*
 * Wraps one spreadsheet export of a planning report as a callable task: the constructor captures
 * the tenant id, exporter and export settings, and call passes them to the exporter and returns
 * its result.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.impl.planning.PlanningReportResult;

import org.clazzes.util.sched.impl.HasLoggingCallable;

public class PlanningReportXlsCallable extends HasLoggingCallable<PlanningReportResult> {

    private String cdesUuid;
    private PlanningReportXlsExporter exporter;
    private PlanningNotificationReportExportInfo exportInfo;

    public PlanningReportXlsCallable(String cdesUuid,
           PlanningReportXlsExporter exporter,
           PlanningNotificationReportExportInfo exportInfo) {
        this.cdesUuid = cdesUuid;
        this.exporter = exporter;
        this.exportInfo = exportInfo;
    }

    @Override
    public PlanningReportResult call() throws Exception {
        // Unlike the PDF task, no logo flag is passed, and exporter exceptions propagate from
        // call.
        PlanningReportResult result = exporter.export(cdesUuid, exportInfo);
        return result;
    }

}
