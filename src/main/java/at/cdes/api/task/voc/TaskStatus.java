/*
 * Two task states with the int codes 0 and 1, read through getValue.
 */
package at.cdes.api.task.voc;

public enum TaskStatus {

	UNREVIEWED(0), IN_SIGNATURE_FOLDER(1);

	private final int value;

	TaskStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
