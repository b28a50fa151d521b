/*
 * Three email send modes coded 0 to 2. getByValue maps a code back to its constant, or returns
 * null for null or any other code.
 */
package at.cdes.api.voc;

public enum EmailSendMode {
	NEVER(0), BRIEF(1), ALWAYS(2);

	private final int value;

	EmailSendMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static EmailSendMode getByValue(Integer value) {
		for (EmailSendMode v : values())
			if (value != null && v.value == value.intValue())
				return v;
		return null;
	}
}
