package at.cdes.api.plot.voc;

public enum PlotKindOfDelivery {

	;
}
