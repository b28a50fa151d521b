/*
 * Two order step outcomes, accepted and declined, coded 1 and 2.
 */
package at.cdes.api.voc;

public enum OrderStepMode {
	ACCEPTED(1), DECLINED(2);

	private final int value;

	OrderStepMode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
