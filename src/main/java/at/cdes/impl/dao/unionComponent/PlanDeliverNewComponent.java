/*
 * Pairs two constants with the integer codes 1 and 2, and fromValue turns such a code back into
 * its constant, giving null for any other number.
 */
package at.cdes.impl.dao.unionComponent;

public enum PlanDeliverNewComponent {
	OBJECT_PLANNER(1), PROJECT_HOLIDAY(2);

	private final int value;

	private PlanDeliverNewComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static PlanDeliverNewComponent fromValue(int val) {
		if (val == OBJECT_PLANNER.value)
			return OBJECT_PLANNER;
		else if (val == PROJECT_HOLIDAY.value)
			return PROJECT_HOLIDAY;

		return null;
	}
}
