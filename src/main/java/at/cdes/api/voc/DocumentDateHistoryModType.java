/*
 * Says which date changed: start (1), end (2) or both (3).
 */
package at.cdes.api.voc;

public enum DocumentDateHistoryModType {
	START(1), END(2), BOTH(3);

	private final int value;

	DocumentDateHistoryModType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
