/*
 * Turns an array of parameters into one string joined by '&', with a type prefix on each element.
 * null becomes "X", a Long becomes "L" plus its digits, and a String becomes "S" plus its
 * URL-encoded UTF-8 form. An Integer becomes its bare digits. Example: {5L, "a b", null, 7} gives
 * "L5&Sa+b&X&7".
 */
package at.cdes.impl.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TapestryHelper {
	public static String constructParametersString(Object[] params) {
		if (params == null)
			return null;
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < params.length; ++i) {
			if (i > 0) {
				s.append('&');
			}
			constructInternal(s, params[i]);

		}
		return s.toString();

	}

	private static void constructInternal(StringBuffer s, Object param) {
		if (param == null) {
			s.append("X");
		} else if (param instanceof Long) {
			s.append("L");
			s.append(param);
		} else if (param instanceof String) {
			s.append("S");
			try {
				s.append(URLEncoder.encode((String) param, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Should never occur.
				throw new RuntimeException("Cannot utf-8 encode string.");
			}
		} else if (param instanceof Integer) {
			// An Integer carries no prefix, unlike Long and String.
			s.append(param);
		} else {
			throw new RuntimeException("Only null, String, Integer and Long parameters are allowed.");
		}
	}
}
