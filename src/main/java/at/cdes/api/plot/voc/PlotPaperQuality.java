/*
 * Defines four paper qualities whose string values equal their constant names.
 */
package at.cdes.api.plot.voc;

public enum PlotPaperQuality {

	PAPER("PAPER"), COATED_PAPER("COATED_PAPER"), PHOTO_PAPER("PHOTO_PAPER"), TRANSPARENT_FILM("TRANSPARENT_FILM");

	private final String value;

	PlotPaperQuality(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the constant whose value equals the argument exactly, for example "PHOTO_PAPER";
	 * otherwise, including for null, it returns null.
	 */
	public static PlotPaperQuality getByValue(String value) {
		for (PlotPaperQuality e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}
