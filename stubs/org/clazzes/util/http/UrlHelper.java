// Stand-in for org.clazzes.util.http (not served by any registry): own code written from its callers.
package org.clazzes.util.http;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UrlHelper {

	private UrlHelper() {
	}

	/** Splits a UTF-8 encoded query string, e.g. "a=1&b=x%20y&a=2" gives {a=[1, 2], b=[x y]}. */
	public static Map<String, List<String>> parseQuery(String query) {
		Map<String, List<String>> ret = new LinkedHashMap<String, List<String>>();
		for (String pair : query.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String name = decode(i < 0 ? pair : pair.substring(0, i));
			String value = i < 0 ? "" : decode(pair.substring(i + 1));
			ret.computeIfAbsent(name, k -> new ArrayList<String>()).add(value);
		}
		return ret;
	}

	/** The first value of the parameter, or null. */
	public static String getStringParameter(Map<String, List<String>> paramMap, String name) {
		List<String> values = paramMap.get(name);
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	/** An attachment header with an ASCII file name and the RFC 5987 UTF-8 file name. */
	public static String getCompatibleContentDispositionAttachmentHeader(String filename) {
		String ascii = filename.replaceAll("[^\\x20-\\x7e]", "_").replace('"', '_').replace('\\', '_');
		try {
			return "attachment; filename=\"" + ascii + "\"; filename*=UTF-8''"
					+ URLEncoder.encode(filename, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
