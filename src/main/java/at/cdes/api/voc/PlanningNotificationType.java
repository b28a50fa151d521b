/*
 * A single planning notification type, referenced, carried as int code 1.
 */
package at.cdes.api.voc;

public enum PlanningNotificationType {
	REFERENCED(1);

	private final int value;

	PlanningNotificationType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
