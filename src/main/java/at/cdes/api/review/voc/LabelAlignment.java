/*
 * Label alignments with the integer codes 0 to 2, looked up by code.
 */
package at.cdes.api.review.voc;

public enum LabelAlignment {

	LEFT(0), CENTER(1), RIGHT(2);

	private final Integer value;

	LabelAlignment(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public static LabelAlignment getByValue(Integer value) {
		for (LabelAlignment e : values())
			if (e.value == (value == null ? -1 : value))
				return e;
		// Reached for null, which is turned into -1, and for any code without a constant, such as
		// 5.
		return null;
	}
}
