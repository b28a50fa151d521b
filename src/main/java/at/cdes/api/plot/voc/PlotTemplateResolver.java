package at.cdes.api.plot.voc;

public enum PlotTemplateResolver {

	MANUAL;
}
