/*
 * Defines two scaling modes whose string values equal their names.
 */
package at.cdes.api.plot.voc;

public enum PlotScale {

	ORIGINAL("ORIGINAL"), FIT_TO_PAGE("FIT_TO_PAGE");

	private final String value;

	PlotScale(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The lookup is case-sensitive; unknown or null strings return null.
	 */
	public static PlotScale getByValue(String value) {
		for (PlotScale e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}
