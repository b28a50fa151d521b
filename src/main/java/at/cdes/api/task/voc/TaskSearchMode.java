package at.cdes.api.task.voc;

public enum TaskSearchMode {

	BATCH, DONE, LATE, OWN;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
