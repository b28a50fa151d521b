package at.cdes.api.plot.voc;

public enum PlotScale {

	;
}
