package at.cdes.impl.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns search texts typed by users into LIKE patterns: the text is trimmed, '*' becomes '%' and
 * the whole is wrapped in '%', so "Haus" matches any value containing it.
 */
public class SearchHelper {

	private static final Gson GSON = new Gson();

	public static boolean isStringFilled(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static String convertForSearch(String s) {
		return "%" + s.trim().replace('*', '%') + "%";
	}

	/**
	 * For columns holding translations as JSON (see I18nHelper): the text is escaped the way Gson
	 * stores it before it is turned into a pattern.
	 */
	public static String convertForLocaleAwareSearch(String s) {
		String json = GSON.toJson(s.trim());
		return convertForSearch(json.substring(1, json.length() - 1));
	}

	/**
	 * Splits at blanks, commas and semicolons and converts each token; null or blank gives an
	 * empty list.
	 */
	public static List<String> extractAndConvertSearchTokens(String s) {
		List<String> tokens = new ArrayList<String>();
		if (s == null) {
			return tokens;
		}
		for (String token : s.split("[\\s,;]+")) {
			if (token.length() > 0) {
				tokens.add(convertForSearch(token));
			}
		}
		return tokens;
	}

	/**
	 * True if the Levenshtein distance of both strings, ignoring case, is at most maxDistance.
	 */
	public static boolean areStringsSimilar(String one, String two, int maxDistance) {
		String a = one == null ? "" : one.toLowerCase();
		String b = two == null ? "" : two.toLowerCase();
		int[] prev = new int[b.length() + 1];
		int[] curr = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			prev[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			curr[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				curr[j] = Math.min(Math.min(curr[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
			}
			int[] tmp = prev;
			prev = curr;
			curr = tmp;
		}
		return prev[b.length()] <= maxDistance;
	}
}
