package org.clazzes.odf.util.chart;

public abstract class OdfChartColumn<T> {
}
