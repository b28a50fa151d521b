/*
 * Defines two resolver modes, MANUAL and AUTOMATIC, with string values equal to their names.
 */
package at.cdes.api.plot.voc;

public enum PlotTemplateResolver {

	MANUAL("MANUAL"), AUTOMATIC("AUTOMATIC");

	private final String value;

	PlotTemplateResolver(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Uses an exact string match and returns null when nothing matches, including for a null
	 * input.
	 */
	public static PlotTemplateResolver getByValue(String value) {
		for (PlotTemplateResolver e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}
