/*
 * Three acceptance states coded 0 to 2. getByValue maps a code back to its constant or returns
 * null, and getByBoolean maps null to UNDEFINED, true to ACCEPTED and false to DECLINED.
 */
package at.cdes.api.voc.plot;

public enum AcceptedMode {
	UNDEFINED(0), ACCEPTED(1), DECLINED(2);

	private final int value;

	AcceptedMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static AcceptedMode getByValue(Integer value) {
		for (AcceptedMode v : values())
			if (value != null && v.value == value.intValue())
				return v;
		return null;
	}

	public static AcceptedMode getByBoolean(Boolean b) {
		return b == null ? UNDEFINED : b.booleanValue() ? ACCEPTED : DECLINED;
	}
}
