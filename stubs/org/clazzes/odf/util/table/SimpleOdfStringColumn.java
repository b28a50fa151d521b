// Stand-in for org.clazzes.odf.util.table (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.table;

import java.text.Collator;

import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

/** A column showing, sorting and filtering by one string per row. */
public abstract class SimpleOdfStringColumn<T> extends FancyOdfTableColumn<T> {

	private final String cellStyle;
	private final String textStyle;

	public SimpleOdfStringColumn(String id, String caption, String cellStyle, String textStyle) {
		super(id, caption);
		this.cellStyle = cellStyle;
		this.textStyle = textStyle;
	}

	protected abstract String getString(T data);

	@Override
	public void appendCell(TableTableRowElement rowElement, T data) {
		TableFactory.appendCell(cellStyle, textStyle, rowElement, getString(data));
	}

	@Override
	public int compare(T dataOne, T dataTwo, boolean descending) {
		return defaultStringCompare(Collator.getInstance(), getString(dataOne), getString(dataTwo), descending);
	}

	@Override
	public boolean filter(T data, String filter) {
		String s = getString(data);
		return s != null && s.toLowerCase().contains(filter.toLowerCase());
	}
}
