package at.cdes.impl.export.planning;

import java.text.Collator;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe comparisons for the sortable export columns: null sorts before any value, and
 * descending reverses the whole order.
 */
public class CompareHelper {

	public static int defaultStringCompare(Collator collator, String one, String two, boolean descending) {
		int result;
		if (one == null || two == null) {
			result = nullCompare(one, two);
		} else {
			result = collator.compare(one, two);
		}
		return descending ? -result : result;
	}

	public static int defaultStringCompare(Collator collator, String[] one, String[] two, boolean descending) {
		return defaultStringCompare(collator, one == null ? null : Arrays.asList(one), two == null ? null : Arrays.asList(two), descending);
	}

	/** Compares line by line; a list that is the start of the other sorts first. */
	public static int defaultStringCompare(Collator collator, List<String> one, List<String> two, boolean descending) {
		int result = 0;
		if (one == null || two == null) {
			result = nullCompare(one, two);
		} else {
			for (int i = 0; result == 0 && i < Math.min(one.size(), two.size()); i++) {
				result = defaultStringCompare(collator, one.get(i), two.get(i), false);
			}
			if (result == 0) {
				result = Integer.compare(one.size(), two.size());
			}
		}
		return descending ? -result : result;
	}

	public static int defaultDoubleCompare(Double one, Double two, boolean descending) {
		int result = (one == null || two == null) ? nullCompare(one, two) : one.compareTo(two);
		return descending ? -result : result;
	}

	public static int defaultIntCompare(Integer one, Integer two, boolean descending) {
		int result = (one == null || two == null) ? nullCompare(one, two) : one.compareTo(two);
		return descending ? -result : result;
	}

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
		return one == null ? two == null : one.equals(two);
	}

	public static boolean areLongsEqual(Long one, Long two) {
		return one == null ? two == null : one.equals(two);
	}

	public static boolean areIntsEqual(Integer one, Integer two) {
		return one == null ? two == null : one.equals(two);
	}
}
