package org.clazzes.odf.util.chart;

public class OdfChartDataPoint {
}
