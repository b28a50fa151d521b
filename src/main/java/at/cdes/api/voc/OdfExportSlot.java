/*
 * Two ODF export slots, default and report, coded 0 and 1.
 */
package at.cdes.api.voc;

public enum OdfExportSlot {
	DEFAULT(0), REPORT(1);

	private final int value;

	OdfExportSlot(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
