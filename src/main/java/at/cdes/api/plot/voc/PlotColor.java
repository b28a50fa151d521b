/*
 * Defines three color modes with int codes 0 to 2.
 */
package at.cdes.api.plot.voc;

public enum PlotColor {

	MONOCHROME(0), IN_COLOR(1), LIKE_TEMPLATE(2);

	private final int value;

	PlotColor(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * A null input is compared as -1, which matches no code, so it returns null; for example, 1
	 * returns IN_COLOR.
	 */
	public static PlotColor getByValue(Integer value) {
		for (PlotColor e : values())
			if (e.value == (value == null ? -1 : value))
				return e;
		return null;
	}
}
