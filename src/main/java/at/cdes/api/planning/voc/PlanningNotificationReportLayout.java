package at.cdes.api.planning.voc;

/**
 * Lists the two report page orientations, portrait and landscape.
 */
public enum PlanningNotificationReportLayout {

	PORTRAIT, LANDSCAPE;
}
