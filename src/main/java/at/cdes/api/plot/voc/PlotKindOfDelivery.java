/*
 * Defines three delivery kinds, each with a string value equal to its constant name.
 */
package at.cdes.api.plot.voc;

public enum PlotKindOfDelivery {

	POST("POST"), PICKUP("PICKUP"), COURIER("COURIER");

	private final String value;

	PlotKindOfDelivery(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The match is exact and case-sensitive, so "post" and null both return null.
	 */
	public static PlotKindOfDelivery getByValue(String value) {
		for (PlotKindOfDelivery e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}
