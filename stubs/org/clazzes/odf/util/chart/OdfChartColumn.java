// Stand-in for org.clazzes.odf.util.chart (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.chart;

import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

/** A column (id unused here) of the chart's data table: the label column (categories) or a value column (series). */
public abstract class OdfChartColumn<T> {

	private final boolean labelColumn;
	private final String caption;

	public OdfChartColumn(String id, String caption) {
		this(false, id, caption);
	}

	public OdfChartColumn(boolean labelColumn, String id, String caption) {
		this.labelColumn = labelColumn;
		this.caption = caption;
	}

	public boolean isLabelColumn() {
		return labelColumn;
	}

	public String getCaption() {
		return caption;
	}

	public abstract void appendDataTableCell(TableTableRowElement rowElement, T data);
}
