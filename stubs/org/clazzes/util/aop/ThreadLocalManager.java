// Stand-in for org.clazzes.util.aop (not served by any registry): own code written from its callers.
package org.clazzes.util.aop;

import java.security.Principal;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Per-thread resources by key. Binding a key that is already bound hides the earlier value until
 * the matching unbind, so nested binders restore what they found.
 */
public final class ThreadLocalManager {

	private static final String PRINCIPAL_KEY = "org.clazzes.util.aop::loginPrincipal";
	private static final String LOCALE_KEY = "org.clazzes.util.aop::loginLocale";
	private static final String TIME_ZONE_KEY = "org.clazzes.util.aop::loginTimeZone";

	private static final ThreadLocal<Map<String, Deque<Object>>> RESOURCES = new ThreadLocal<Map<String, Deque<Object>>>();

	private ThreadLocalManager() {
	}

	public static Object getBoundResource(String key) {
		Map<String, Deque<Object>> map = RESOURCES.get();
		Deque<Object> values = map == null ? null : map.get(key);
		return values == null ? null : values.peek();
	}

	public static void bindResource(String key, Object value) {
		Map<String, Deque<Object>> map = RESOURCES.get();
		if (map == null) {
			map = new HashMap<String, Deque<Object>>();
			RESOURCES.set(map);
		}
		map.computeIfAbsent(key, k -> new ArrayDeque<Object>()).push(value);
	}

	public static Object unbindResource(String key) {
		Map<String, Deque<Object>> map = RESOURCES.get();
		Deque<Object> values = map == null ? null : map.get(key);
		if (values == null)
			return null;
		Object ret = values.pop();
		if (values.isEmpty()) {
			map.remove(key);
			if (map.isEmpty())
				RESOURCES.remove();
		}
		return ret;
	}

	public static Principal getLoginPrincipal() {
		return (Principal) getBoundResource(PRINCIPAL_KEY);
	}

	public static void bindLoginPrincipal(Principal principal) {
		bindResource(PRINCIPAL_KEY, principal);
	}

	public static Principal unbindLoginPrincipal() {
		return (Principal) unbindResource(PRINCIPAL_KEY);
	}

	/** The bound locale, else the JVM's default. */
	public static Locale getLoginLocale() {
		Locale locale = (Locale) getBoundResource(LOCALE_KEY);
		return locale == null ? Locale.getDefault() : locale;
	}

	public static void bindLoginLocale(Locale locale) {
		bindResource(LOCALE_KEY, locale);
	}

	public static Locale unbindLoginLocale() {
		return (Locale) unbindResource(LOCALE_KEY);
	}

	/** The bound time zone, else the JVM's default. */
	public static TimeZone getLoginTimeZone() {
		TimeZone timeZone = (TimeZone) getBoundResource(TIME_ZONE_KEY);
		return timeZone == null ? TimeZone.getDefault() : timeZone;
	}

	public static void bindLoginTimeZone(TimeZone timeZone) {
		bindResource(TIME_ZONE_KEY, timeZone);
	}

	public static TimeZone unbindLoginTimeZone() {
		return (TimeZone) unbindResource(TIME_ZONE_KEY);
	}
}
