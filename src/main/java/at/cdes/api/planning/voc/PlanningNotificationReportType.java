package at.cdes.api.planning.voc;

/**
 * Lists the two report types, ALL and INDIVIDUAL.
 */
public enum PlanningNotificationReportType {

	ALL, INDIVIDUAL;
}
