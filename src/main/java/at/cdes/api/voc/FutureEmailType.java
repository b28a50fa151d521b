/*
 * Two future email kinds, task reminder and late task, coded 1 and 2.
 */
package at.cdes.api.voc;

public enum FutureEmailType {
	TASK_REMINDER(1), LATE_TASK(2);

	private final int value;

	FutureEmailType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
