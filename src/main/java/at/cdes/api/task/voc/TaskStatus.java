package at.cdes.api.task.voc;

public enum TaskStatus {

	IN_SIGNATURE_FOLDER, UNREVIEWED;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
