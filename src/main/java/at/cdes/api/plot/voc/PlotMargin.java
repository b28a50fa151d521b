/*
 * Defines two margin settings whose string values equal their names.
 */
package at.cdes.api.plot.voc;

public enum PlotMargin {

	WITH_MARGIN("WITH_MARGIN"), WITHOUT_MARGIN("WITHOUT_MARGIN");

	private final String value;

	PlotMargin(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The match is case-sensitive; unmatched or null input yields null.
	 */
	public static PlotMargin getByValue(String value) {
		for (PlotMargin e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}
