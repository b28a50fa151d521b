// Stand-in for org.clazzes.odf.util.chart (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.chart;

import org.clazzes.odf.util.style.Styles;

/** One data row of an {@link OdfChart}. */
public interface OdfChartDataPoint {

	Double getValue();

	/** Name of the chart style of this row's data point, built in styles. */
	String getDataPointStyle(Styles styles);
}
