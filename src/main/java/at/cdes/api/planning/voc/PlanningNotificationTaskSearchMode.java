package at.cdes.api.planning.voc;

public enum PlanningNotificationTaskSearchMode {

	BATCH, LATE, OPEN, OWN;
}
