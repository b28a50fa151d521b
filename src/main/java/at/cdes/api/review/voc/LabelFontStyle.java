/*
 * Label font styles with the integer codes 0 to 3, looked up by code.
 */
package at.cdes.api.review.voc;

public enum LabelFontStyle {

	PLAIN(0), BOLD(1), ITALIC(2), BOLD_ITALIC(3);

	private final Integer value;

	LabelFontStyle(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

	public static LabelFontStyle getByValue(Integer value) {
		for (LabelFontStyle e : values())
			if (e.value == (value == null ? -1 : value))
				return e;
		// Reached for null, which becomes -1, and for unknown codes such as 7.
		return null;
	}
}
