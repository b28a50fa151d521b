// Stand-in for org.clazzes.odf.util.table (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.table;

import java.text.Collator;
import java.util.Arrays;
import java.util.List;

import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

/** One column of a {@link FancyOdfTable}: header caption, cell rendering, sort order and filter. */
public abstract class FancyOdfTableColumn<T> {

	private final String id;
	private final String caption;

	public FancyOdfTableColumn(String id, String caption) {
		this.id = id;
		this.caption = caption;
	}

	public String getId() {
		return id;
	}

	public String getCaption() {
		return caption;
	}

	public abstract void appendCell(TableTableRowElement rowElement, T data);

	public abstract int compare(T dataOne, T dataTwo, boolean descending);

	/** Whether data matches the table's filter text in this column; by default no column matches. */
	public boolean filter(T data, String filter) {
		return false;
	}

	/** null sorts before any string; the collator may be null (then natural order). */
	public static int defaultStringCompare(Collator collator, String one, String two, boolean descending) {
		int result;
		if (one == null || two == null) {
			result = one == two ? 0 : (one == null ? -1 : 1);
		} else {
			result = collator != null ? collator.compare(one, two) : one.compareTo(two);
		}
		return descending ? -result : result;
	}

	/** Element by element, then the shorter list first. */
	public static int defaultStringCompare(Collator collator, List<String> one, List<String> two, boolean descending) {
		int result;
		if (one == null || two == null) {
			result = one == two ? 0 : (one == null ? -1 : 1);
		} else {
			result = 0;
			for (int i = 0; i < Math.min(one.size(), two.size()) && result == 0; i++) {
				result = defaultStringCompare(collator, one.get(i), two.get(i), false);
			}
			if (result == 0) {
				result = Integer.compare(one.size(), two.size());
			}
		}
		return descending ? -result : result;
	}

	public static int defaultStringCompare(Collator collator, String[] one, String[] two, boolean descending) {
		return defaultStringCompare(collator, one != null ? Arrays.asList(one) : null, two != null ? Arrays.asList(two) : null, descending);
	}

	/** null sorts before any number. */
	public static int defaultLongCompare(Collator collator, Long one, Long two, boolean descending) {
		int result;
		if (one == null || two == null) {
			result = one == two ? 0 : (one == null ? -1 : 1);
		} else {
			result = one.compareTo(two);
		}
		return descending ? -result : result;
	}
}
