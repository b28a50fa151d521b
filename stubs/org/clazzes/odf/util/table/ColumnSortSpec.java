// Stand-in for org.clazzes.odf.util.table (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.table;

import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.lang.Pair;

/** Sorting by the column with id property. */
public class ColumnSortSpec {

	private String property;
	private boolean descending;

	public ColumnSortSpec(String property, boolean descending) {
		this.property = property;
		this.descending = descending;
	}

	/** The client sends (column id, ascending); null means ascending. */
	public static List<ColumnSortSpec> getFromClient(List<Pair<String, Boolean>> sortColumns) {
		List<ColumnSortSpec> specs = new ArrayList<ColumnSortSpec>();
		if (sortColumns != null) {
			for (Pair<String, Boolean> sortColumn : sortColumns) {
				specs.add(new ColumnSortSpec(sortColumn.getFirst(), Boolean.FALSE.equals(sortColumn.getSecond())));
			}
		}
		return specs;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public boolean getDescending() {
		return descending;
	}
}
