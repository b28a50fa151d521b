/*
 * Numbers three constants 1 to 3 and converts a number back to its constant.
 */
package at.cdes.impl.dao.unionComponent;

public enum WorkflowActivityResultUnionComponent {
	RESULT(1), META_INFORMATION(2), ATTACHMENT(3);

	private final int value;

	private WorkflowActivityResultUnionComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Checks the three codes in order; 3 returns ATTACHMENT, and any other number returns null.
	 */
	public static WorkflowActivityResultUnionComponent fromValue(int val) {
		if (val == RESULT.value)
			return RESULT;
		else if (val == META_INFORMATION.value)
			return META_INFORMATION;
		else if (val == ATTACHMENT.value)
			return ATTACHMENT;
		return null;
	}
}
