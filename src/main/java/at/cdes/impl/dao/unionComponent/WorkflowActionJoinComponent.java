/*
 * Gives four constants the integer codes 1 to 4 and maps a code back to its constant.
 */
package at.cdes.impl.dao.unionComponent;

public enum WorkflowActionJoinComponent {
	TOKEN_DELETION(1), TOKEN_TRANSITION(2), ENTITY_STATUS_CHANGE(3), PRECONDITION(4);

	private final int value;

	private WorkflowActionJoinComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Compares val with each code in turn; 2 yields TOKEN_TRANSITION, and any other unmatched
	 * value gives null.
	 */
	public static WorkflowActionJoinComponent fromValue(int val) {
		if (val == TOKEN_DELETION.value)
			return TOKEN_DELETION;
		else if (val == TOKEN_TRANSITION.value)
			return TOKEN_TRANSITION;
		else if (val == ENTITY_STATUS_CHANGE.value)
			return ENTITY_STATUS_CHANGE;
		else if (val == PRECONDITION.value)
			return PRECONDITION;
		return null;
	}
}
