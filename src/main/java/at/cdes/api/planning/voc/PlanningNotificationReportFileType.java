package at.cdes.api.planning.voc;

/**
 * Lists the report file types PDF, PDF_LIST and XLS.
 */
public enum PlanningNotificationReportFileType {

	PDF, PDF_LIST, XLS;
}
