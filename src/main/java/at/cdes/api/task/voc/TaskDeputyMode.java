package at.cdes.api.task.voc;

public enum TaskDeputyMode {

	DEPUTY, MAIN_PARTICIPANT;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
