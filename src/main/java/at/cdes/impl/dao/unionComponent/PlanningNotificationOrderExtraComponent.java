/*
 * Gives five constants the integer codes 1 to 5 and maps a code back to its constant.
 */
package at.cdes.impl.dao.unionComponent;

public enum PlanningNotificationOrderExtraComponent {
	PROJECT(1), REFERENCE(2), BAULOS(3), TAG(4), SITE_TYPE(5);

	private final int value;

	private PlanningNotificationOrderExtraComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Checks the codes one by one in declaration order; 5 yields SITE_TYPE, and any other
	 * unmatched code gives null.
	 */
	public static PlanningNotificationOrderExtraComponent fromValue(int val) {
		if (val == PROJECT.value)
			return PROJECT;
		else if (val == REFERENCE.value)
			return REFERENCE;
		else if (val == BAULOS.value)
			return BAULOS;
		else if (val == TAG.value)
			return TAG;
		else if (val == SITE_TYPE.value)
			return SITE_TYPE;
		return null;
	}
}
