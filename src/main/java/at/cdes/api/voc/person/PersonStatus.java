/*
 * Two person states, active and invalid, coded 0 and 1.
 */
package at.cdes.api.voc.person;

public enum PersonStatus {
	ACTIVE(0), INVALID(1);

	private final int value;

	PersonStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
