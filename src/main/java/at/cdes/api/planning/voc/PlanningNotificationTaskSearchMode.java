package at.cdes.api.planning.voc;

/**
 * Lists the four task search modes, which the task search model holds in its mode field.
 */
public enum PlanningNotificationTaskSearchMode {

	OWN, OPEN, LATE, BATCH;
}
