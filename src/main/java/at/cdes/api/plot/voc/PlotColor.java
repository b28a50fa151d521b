package at.cdes.api.plot.voc;

public enum PlotColor {

	IN_COLOR, LIKE_TEMPLATE, MONOCHROME;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
