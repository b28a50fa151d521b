// Stand-in for org.clazzes.odf.util.chart (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.chart;

import java.util.ArrayList;
import java.util.List;

import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.odftoolkit.odfdom.dom.OdfDocumentNamespace;
import org.odftoolkit.odfdom.dom.element.chart.ChartAxisElement;
import org.odftoolkit.odfdom.dom.element.chart.ChartCategoriesElement;
import org.odftoolkit.odfdom.dom.element.chart.ChartChartElement;
import org.odftoolkit.odfdom.dom.element.chart.ChartDataPointElement;
import org.odftoolkit.odfdom.dom.element.chart.ChartLegendElement;
import org.odftoolkit.odfdom.dom.element.chart.ChartPlotAreaElement;
import org.odftoolkit.odfdom.dom.element.chart.ChartSeriesElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeBodyElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeChartElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderColumnsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderRowsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowsElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.w3c.dom.Node;

/**
 * A chart (office:chart) with its own data table "local-table": the label column gives the
 * categories, every value column one series; each data row is a data point with its own style.
 */
public class OdfChart<T extends OdfChartDataPoint> {

	private static final String CHART = OdfDocumentNamespace.CHART.getUri();
	private static final String SVG = OdfDocumentNamespace.SVG.getUri();
	private static final String TABLE = OdfDocumentNamespace.TABLE.getUri();
	private static final String STYLE = OdfDocumentNamespace.STYLE.getUri();
	private static final String CHARTOOO = "http://openoffice.org/2010/chart";

	private final List<OdfChartColumn<T>> columns = new ArrayList<OdfChartColumn<T>>();
	private String width;
	private String height;
	private String chartClass;
	private String legendPosition;
	private String legendX;
	private String legendY;
	private String legendExpansion;
	private String plotAreaX;
	private String plotAreaY;
	private String plotAreaWidth;
	private String plotAreaHeight;
	private String coordRegionX;
	private String coordRegionY;
	private String coordRegionWidth;
	private String coordRegionHeight;

	public void addColumn(OdfChartColumn<T> column) {
		columns.add(column);
	}

	/** Builds the chart into body; data point styles go into the automatic styles. */
	public void render(Styles stylesStyles, Styles automaticStyles, OfficeBodyElement body, List<T> data) {
		OfficeChartElement officeChart = append(body, OfficeChartElement.class);
		ChartChartElement chart = append(officeChart, ChartChartElement.class);
		set(chart, SVG, "svg:width", width);
		set(chart, SVG, "svg:height", height);
		set(chart, CHART, "chart:class", chartClass);

		if (legendPosition != null) {
			ChartLegendElement legend = append(chart, ChartLegendElement.class);
			set(legend, CHART, "chart:legend-position", legendPosition);
			set(legend, SVG, "svg:x", legendX);
			set(legend, SVG, "svg:y", legendY);
			set(legend, STYLE, "style:legend-expansion", legendExpansion);
		}

		List<OdfChartColumn<T>> ordered = new ArrayList<OdfChartColumn<T>>();
		for (OdfChartColumn<T> column : columns) {
			if (column.isLabelColumn()) {
				ordered.add(column);
			}
		}
		int labelColumns = ordered.size();
		for (OdfChartColumn<T> column : columns) {
			if (!column.isLabelColumn()) {
				ordered.add(column);
			}
		}
		int lastRow = data.size() + 1;

		ChartPlotAreaElement plotArea = append(chart, ChartPlotAreaElement.class);
		set(plotArea, SVG, "svg:x", plotAreaX);
		set(plotArea, SVG, "svg:y", plotAreaY);
		set(plotArea, SVG, "svg:width", plotAreaWidth);
		set(plotArea, SVG, "svg:height", plotAreaHeight);
		set(plotArea, TABLE, "table:cell-range-address", range(0, 1, ordered.size() - 1, lastRow));
		set(plotArea, CHART, "chart:data-source-has-labels", labelColumns > 0 ? "both" : "row");
		if (coordRegionX != null) {
			((OdfFileDom) body.getOwnerDocument()).setNamespace("chartooo", CHARTOOO);
			OdfElement region = (OdfElement) body.getOwnerDocument().createElementNS(CHARTOOO, "chartooo:coordinate-region");
			plotArea.appendChild(region);
			set(region, SVG, "svg:x", coordRegionX);
			set(region, SVG, "svg:y", coordRegionY);
			set(region, SVG, "svg:width", coordRegionWidth);
			set(region, SVG, "svg:height", coordRegionHeight);
		}
		ChartAxisElement xAxis = append(plotArea, ChartAxisElement.class);
		set(xAxis, CHART, "chart:dimension", "x");
		set(xAxis, CHART, "chart:name", "primary-x");
		if (labelColumns > 0) {
			set(append(xAxis, ChartCategoriesElement.class), TABLE, "table:cell-range-address", range(0, 2, 0, lastRow));
		}
		ChartAxisElement yAxis = append(plotArea, ChartAxisElement.class);
		set(yAxis, CHART, "chart:dimension", "y");
		set(yAxis, CHART, "chart:name", "primary-y");
		// a series without a style of its own would get automatic colours for its points
		String seriesStyle = automaticStyles.getChartStyle(automaticStyles.constructChartProperties());
		for (int c = labelColumns; c < ordered.size(); c++) {
			ChartSeriesElement series = append(plotArea, ChartSeriesElement.class);
			set(series, CHART, "chart:style-name", seriesStyle);
			set(series, CHART, "chart:values-cell-range-address", range(c, 2, c, lastRow));
			set(series, CHART, "chart:label-cell-address", range(c, 1, c, 1));
			set(series, CHART, "chart:class", chartClass);
			for (T item : data) {
				set(append(series, ChartDataPointElement.class), CHART, "chart:style-name", item.getDataPointStyle(automaticStyles));
			}
		}

		TableTableElement table = append(chart, TableTableElement.class);
		table.setTableNameAttribute("local-table");
		if (labelColumns > 0) {
			TableTableColumnElement headerColumn = append(append(table, TableTableHeaderColumnsElement.class), TableTableColumnElement.class);
			headerColumn.setTableNumberColumnsRepeatedAttribute(labelColumns);
		}
		append(append(table, TableTableColumnsElement.class), TableTableColumnElement.class)
				.setTableNumberColumnsRepeatedAttribute(ordered.size() - labelColumns);
		TableTableRowElement headerRow = TableFactory.appendRow(append(table, TableTableHeaderRowsElement.class), null);
		for (OdfChartColumn<T> column : ordered) {
			TableFactory.appendCell(headerRow, column.isLabelColumn() ? "" : column.getCaption());
		}
		TableTableRowsElement rows = append(table, TableTableRowsElement.class);
		for (T item : data) {
			TableTableRowElement row = TableFactory.appendRow(rows, null);
			for (OdfChartColumn<T> column : ordered) {
				column.appendDataTableCell(row, item);
			}
		}
	}

	private static String range(int fromColumn, int fromRow, int toColumn, int toRow) {
		return "local-table.$" + (char) ('A' + fromColumn) + "$" + fromRow + ":.$" + (char) ('A' + toColumn) + "$" + toRow;
	}

	private static <E extends OdfElement> E append(Node parent, Class<E> clazz) {
		E element = ((OdfFileDom) parent.getOwnerDocument()).newOdfElement(clazz);
		parent.appendChild(element);
		return element;
	}

	private static void set(OdfElement element, String namespace, String name, String value) {
		if (value != null) {
			element.setAttributeNS(namespace, name, value);
		}
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setChartClass(String chartClass) {
		this.chartClass = chartClass;
	}

	public void setLegendPosition(String legendPosition) {
		this.legendPosition = legendPosition;
	}

	public void setLegendX(String legendX) {
		this.legendX = legendX;
	}

	public void setLegendY(String legendY) {
		this.legendY = legendY;
	}

	public void setLegendExpansion(String legendExpansion) {
		this.legendExpansion = legendExpansion;
	}

	public void setPlotAreaX(String plotAreaX) {
		this.plotAreaX = plotAreaX;
	}

	public void setPlotAreaY(String plotAreaY) {
		this.plotAreaY = plotAreaY;
	}

	public void setPlotAreaWidth(String plotAreaWidth) {
		this.plotAreaWidth = plotAreaWidth;
	}

	public void setPlotAreaHeight(String plotAreaHeight) {
		this.plotAreaHeight = plotAreaHeight;
	}

	public void setCoordRegionX(String coordRegionX) {
		this.coordRegionX = coordRegionX;
	}

	public void setCoordRegionY(String coordRegionY) {
		this.coordRegionY = coordRegionY;
	}

	public void setCoordRegionWidth(String coordRegionWidth) {
		this.coordRegionWidth = coordRegionWidth;
	}

	public void setCoordRegionHeight(String coordRegionHeight) {
		this.coordRegionHeight = coordRegionHeight;
	}
}
