/*
 * Four review types coded 0 to 3, from empty review to serial multi-realm review.
 */
package at.cdes.api.voc;

public enum ReviewType {
	EMPTYREVIEW(0), SERIALREVIEW(1), SERIALGRAPHICREVIEW(2), SERIALMULTIREALMREVIEW(3);

	private final int value;

	ReviewType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
