// Stand-in for org.clazzes.util.datetime (not served by any registry): own code written from its callers.
package org.clazzes.util.datetime;

public enum ISO8601Format {

	DATE_FORMAT("yyyy-MM-dd"),
	MILLISECOND_FORMAT_NO_TZ("yyyy-MM-dd'T'HH:mm:ss.SSS");

	final String pattern;

	ISO8601Format(String pattern) {
		this.pattern = pattern;
	}
}
