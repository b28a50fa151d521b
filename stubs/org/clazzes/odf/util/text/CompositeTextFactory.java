// Stand-in for org.clazzes.odf.util.text (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.text;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.odftoolkit.odfdom.pkg.OdfElement;

/**
 * Appends the message under key, marked up as follows: "${name}" is replaced by dataMap's value
 * for name, "[styleKey]...[/]" becomes a span with styleMap's style for styleKey (not nested),
 * "\n" a line break, all else is plain text.
 */
public class CompositeTextFactory {

	private static final Pattern TOKEN = Pattern.compile("\\[([A-Za-z0-9_]+)\\](.*?)\\[/\\]", Pattern.DOTALL);
	private static final Pattern DATA = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\}");

	public static void appendCompositeText(OdfElement parent, ResourceBundle resourceBundle, String key,
			Map<String, String> dataMap, Map<String, String> styleMap) {
		String text = resourceBundle.getString(key);
		Matcher m = TOKEN.matcher(text);
		int last = 0;
		while (m.find()) {
			TextFactory.appendText(parent, fill(text.substring(last, m.start()), dataMap));
			TextFactory.constructTextSpan(parent, fill(m.group(2), dataMap), styleMap.get(m.group(1)));
			last = m.end();
		}
		TextFactory.appendText(parent, fill(text.substring(last), dataMap));
	}

	private static String fill(String text, Map<String, String> dataMap) {
		Matcher m = DATA.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String value = dataMap.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : ""));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
