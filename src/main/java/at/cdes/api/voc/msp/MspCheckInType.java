/*
 * A single check-in type, MINOR, carried as int code 0.
 */
package at.cdes.api.voc.msp;

public enum MspCheckInType {
	MINOR(0);

	private final int value;

	MspCheckInType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
