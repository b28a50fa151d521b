/*
 * Three delay levels coded 0 to 2. getByValue returns the constant with that code, or null for
 * null or any code outside 0 to 2.
 */
package at.cdes.api.voc;

public enum ReviewCycleStatusSearchDelay {
	NO_DELAY(0), DELAY(1), LONG_DELAY(2);

	private final int value;

	ReviewCycleStatusSearchDelay(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ReviewCycleStatusSearchDelay getByValue(Integer value) {
		for (ReviewCycleStatusSearchDelay v : values())
			if (value != null && v.value == value.intValue())
				return v;
		return null;
	}
}
