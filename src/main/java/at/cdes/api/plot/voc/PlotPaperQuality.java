package at.cdes.api.plot.voc;

public enum PlotPaperQuality {

	;

	public <H6T> H6T getValue() { return null; } // H6UNKNOWN
}
