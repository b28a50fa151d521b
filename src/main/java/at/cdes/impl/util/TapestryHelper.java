/*
 * Turns an array of parameters into one string joined by '&', with a type prefix on each element.
 * null becomes "X", a Long becomes "L" plus its digits, and a String becomes "S" plus its
 * URL-encoded UTF-8 form. An Integer becomes its bare digits. Example: {5L, "a b", null, 7} gives
 * "L5&Sa+b&X&7". parseURLParametersString reads such elements back from the values of one
 * parameter of a URL query.
 */
package at.cdes.impl.util;

import at.cdes.api.mime.ParameterHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TapestryHelper implements ParameterHelper {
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

	@Override
	public Object[] parseURLParametersString(String parameterName, String queryString) {
		List<Object> params = new ArrayList<Object>();
		if (queryString == null)
			return params.toArray();
		try {
			for (String pair : queryString.split("&")) {
				int eq = pair.indexOf('=');
				if (eq >= 0 && parameterName.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8")))
					params.add(parseInternal(URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
			}
		} catch (UnsupportedEncodingException e) {
			// Should never occur.
			throw new RuntimeException("Cannot utf-8 decode string.");
		}
		return params.toArray();
	}

	private static Object parseInternal(String param) {
		if ("X".equals(param))
			return null;
		if (param.startsWith("L"))
			return Long.valueOf(param.substring(1));
		if (param.startsWith("S"))
			return param.substring(1);
		return Integer.valueOf(param);
	}
}
