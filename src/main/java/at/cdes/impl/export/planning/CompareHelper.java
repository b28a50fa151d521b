/*
 * Null-aware ordering and equality for the export's sort columns. The three string overloads hand
 * off to FancyOdfTableColumn. The Double and Integer comparisons send any null pair through
 * nullCompare, use natural order otherwise, and then negate the result for descending. The
 * equality helpers count two nulls as equal.
 */
package at.cdes.impl.export.planning;

import java.text.Collator;
import java.util.List;

import org.clazzes.odf.util.table.FancyOdfTableColumn;

/**
 * Null-safe comparisons for the sortable export columns: null sorts before any value, and
 * descending reverses the whole order. Strings compare as FancyOdfTableColumn compares them.
 */
public class CompareHelper {

	public static int defaultStringCompare(Collator collator, String one, String two, boolean descending) {
		return FancyOdfTableColumn.defaultStringCompare(collator, one, two, descending);
	}

	public static int defaultStringCompare(Collator collator, String[] one, String[] two, boolean descending) {
		return FancyOdfTableColumn.defaultStringCompare(collator, one, two, descending);
	}

	public static int defaultStringCompare(Collator collator, List<String> one, List<String> two, boolean descending) {
		return FancyOdfTableColumn.defaultStringCompare(collator, one, two, descending);
	}

	public static int defaultDoubleCompare(Double one, Double two, boolean descending) {
		// With one = null and two = 5.0, nullCompare gives -1, so ascending puts null first;
		// descending turns that into 1 and puts it last.
		int result = (one == null || two == null) ? nullCompare(one, two) : one.compareTo(two);
		return descending ? -result : result;
	}

	public static int defaultIntCompare(Integer one, Integer two, boolean descending) {
		int result = (one == null || two == null) ? nullCompare(one, two) : one.compareTo(two);
		return descending ? -result : result;
	}

	/**
	 * Only reached when at least one argument is null, so a non-null one here means two is null.
	 */
	private static int nullCompare(Object one, Object two) {
		if (one == null) {
			return two == null ? 0 : -1;
		}
		return 1;
	}

	public static boolean areStringsEqual(String one, String two) {
		return one == null ? two == null : one.equals(two);
	}

	public static boolean areDoublesEqual(Double one, Double two) {
		// Double.equals counts NaN as equal to NaN but 0.0 as different from -0.0.
		return one == null ? two == null : one.equals(two);
	}

	public static boolean areLongsEqual(Long one, Long two) {
		return one == null ? two == null : one.equals(two);
	}

	public static boolean areIntsEqual(Integer one, Integer two) {
		return one == null ? two == null : one.equals(two);
	}
}
