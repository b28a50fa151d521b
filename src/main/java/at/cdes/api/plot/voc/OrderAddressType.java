/*
 * Maps three order address types to the fixed long codes 1, 2 and 3; there is no reverse lookup.
 */
package at.cdes.api.plot.voc;

public enum OrderAddressType {

	MANUAL(1L), PLOTTER(2L), BILLING(3L);

	private final long value;

	OrderAddressType(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
