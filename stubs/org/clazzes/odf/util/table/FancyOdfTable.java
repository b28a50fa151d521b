// Stand-in for org.clazzes.odf.util.table (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.clazzes.odf.util.style.Styles;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderRowsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.w3c.dom.Node;

/**
 * A table of rows of T: a header line with the column captions, then one row per (filtered,
 * sorted) data item whose cells the columns append. Column widths: absolute widths (cm) by column
 * id if set, else the table width (cm) shared by the relative widths (equal shares without), else
 * optimal width.
 */
public class FancyOdfTable<T> {

	private final Styles styles;
	private final String headerCellStyle;
	private final String headerTextStyle;
	private final Double width;
	private final Map<String, Double> relativeColumnWidths;
	private final List<FancyOdfTableColumn<T>> columns;
	private Map<String, Double> absoluteColumnWidths;
	private String tableStyle;
	private String dataRowStyle;
	private boolean renderHeaderLine = true;
	private String filter;

	/** dataCellStyle and dataTextStyle are applied by the columns themselves. */
	public FancyOdfTable(Styles styles, String headerCellStyle, String headerTextStyle, String dataCellStyle, String dataTextStyle,
			Double width, Map<String, Double> relativeColumnWidths, List<FancyOdfTableColumn<T>> columns) {
		this.styles = styles;
		this.headerCellStyle = headerCellStyle;
		this.headerTextStyle = headerTextStyle;
		this.width = width;
		this.relativeColumnWidths = relativeColumnWidths;
		this.columns = columns;
	}

	public void setAbsoluteColumnWidths(Map<String, Double> absoluteColumnWidths) {
		this.absoluteColumnWidths = absoluteColumnWidths;
	}

	public void setTableStyle(String tableStyle) {
		this.tableStyle = tableStyle;
	}

	public void setDataRowStyle(String dataRowStyle) {
		this.dataRowStyle = dataRowStyle;
	}

	public void setRenderHeaderLine(boolean renderHeaderLine) {
		this.renderHeaderLine = renderHeaderLine;
	}

	/** Keeps only rows for which a column's filter matches; null or empty keeps all. */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	public TableTableElement render(Node parent, List<T> data, List<ColumnSortSpec> sortSpecs) {
		return render(parent, data, sortSpecs, false);
	}

	/** repeatHeader: the header line is repeated on every page. */
	public TableTableElement render(Node parent, List<T> data, List<ColumnSortSpec> sortSpecs, boolean repeatHeader) {
		String style = tableStyle;
		if (style == null && width != null) {
			style = styles.getTableStyle(styles.constructTableProperties(width + "cm", null, "left", null));
		}
		TableTableElement table = TableFactory.constructTableElement(parent, style);
		renderIntoTableElement(table, data, sortSpecs, repeatHeader);
		return table;
	}

	public void renderIntoTableElement(TableTableElement table, List<T> data, List<ColumnSortSpec> sortSpecs, boolean repeatHeader) {
		appendColumns(table);
		if (renderHeaderLine) {
			Node rowParent = table;
			if (repeatHeader) {
				rowParent = TableFactory.append(table, TableTableHeaderRowsElement.class);
			}
			TableTableRowElement row = TableFactory.appendRow(rowParent, null);
			for (FancyOdfTableColumn<T> column : columns) {
				TableFactory.appendCell(headerCellStyle, headerTextStyle, row, column.getCaption());
			}
		}
		for (T item : sort(filter(data), sortSpecs)) {
			TableTableRowElement row = TableFactory.appendRow(table, dataRowStyle);
			for (FancyOdfTableColumn<T> column : columns) {
				column.appendCell(row, item);
			}
		}
	}

	private void appendColumns(TableTableElement table) {
		double relativeSum = 0.0;
		int relativeCount = 0;
		if (relativeColumnWidths != null) {
			for (FancyOdfTableColumn<T> column : columns) {
				Double w = relativeColumnWidths.get(column.getId());
				if (w != null) {
					relativeSum += w;
					relativeCount++;
				}
			}
		}
		for (FancyOdfTableColumn<T> column : columns) {
			Double absolute = absoluteColumnWidths != null ? absoluteColumnWidths.get(column.getId()) : null;
			if (absolute == null && width != null) {
				if (relativeCount == 0) {
					absolute = width / columns.size();
				} else {
					Double w = relativeColumnWidths.get(column.getId());
					double relative = w != null ? w : relativeSum / relativeCount;
					absolute = width * relative / (relativeSum + (columns.size() - relativeCount) * relativeSum / relativeCount);
				}
			}
			if (absolute != null) {
				TableFactory.appendColumnWithAbsoluteSize(styles, table, String.format(Locale.ROOT, "%.3fcm", absolute));
			} else {
				TableFactory.appendColumnWithOptimalSize(styles, table);
			}
		}
	}

	private List<T> filter(List<T> data) {
		List<T> result = new ArrayList<T>();
		if (data == null) {
			return result;
		}
		for (T item : data) {
			boolean keep = filter == null || filter.isEmpty();
			for (int i = 0; !keep && i < columns.size(); i++) {
				keep = columns.get(i).filter(item, filter);
			}
			if (keep) {
				result.add(item);
			}
		}
		return result;
	}

	private List<T> sort(List<T> data, List<ColumnSortSpec> sortSpecs) {
		if (sortSpecs == null || sortSpecs.isEmpty()) {
			return data;
		}
		final List<FancyOdfTableColumn<T>> sortColumns = new ArrayList<FancyOdfTableColumn<T>>();
		final List<Boolean> descendings = new ArrayList<Boolean>();
		for (ColumnSortSpec spec : sortSpecs) {
			for (FancyOdfTableColumn<T> column : columns) {
				if (column.getId().equals(spec.getProperty())) {
					sortColumns.add(column);
					descendings.add(spec.getDescending());
				}
			}
		}
		Collections.sort(data, new Comparator<T>() {
			@Override
			public int compare(T one, T two) {
				for (int i = 0; i < sortColumns.size(); i++) {
					int c = sortColumns.get(i).compare(one, two, descendings.get(i));
					if (c != 0) {
						return c;
					}
				}
				return 0;
			}
		});
		return data;
	}
}
