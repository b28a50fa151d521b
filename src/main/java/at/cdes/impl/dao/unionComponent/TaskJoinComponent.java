/*
 * Numbers four constants 1 to 4, and getByValue turns a number back into its constant.
 */
package at.cdes.impl.dao.unionComponent;

public enum TaskJoinComponent {
	REVIEW_TASK(1), ATTACHED_REVIEW_TASK(2), REVIEW_CYCLE_ENTRY_TASK(3), SELECT_CELL_CONNECTION_TASK(4);

	private final int value;

	TaskJoinComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Tests each code in order; 4 returns SELECT_CELL_CONNECTION_TASK, and any unmatched code
	 * yields null.
	 */
	public static TaskJoinComponent getByValue(int value) {
		if (value == REVIEW_TASK.value)
			return REVIEW_TASK;
		else if (value == ATTACHED_REVIEW_TASK.value)
			return ATTACHED_REVIEW_TASK;
		else if (value == REVIEW_CYCLE_ENTRY_TASK.value)
			return REVIEW_CYCLE_ENTRY_TASK;
		else if (value == SELECT_CELL_CONNECTION_TASK.value)
			return SELECT_CELL_CONNECTION_TASK;

		return null;
	}
}
