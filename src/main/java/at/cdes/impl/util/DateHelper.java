/*
 * Formats instants given as UTC seconds or milliseconds into strings for a named time zone, using
 * the login locale held by ThreadLocalManager. It also reports the current time as fractional UTC
 * seconds. The seconds and current-time variants convert their input and delegate to
 * formatUtcMillis.
 */
package at.cdes.impl.util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.time.FastDateFormat;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.datetime.UtcTimestamp;

public class DateHelper {
	

	public static String formatUtcSeconds(Double utcSeconds, String timeZone, String formatPattern) {
		// Multiplying by 1000 and calling longValue drops sub-millisecond parts; e.g. 1.2345 s
		// becomes 1234 ms. A null argument fails on unboxing.
		long utcMillis = new Double(utcSeconds * 1000).longValue();
		return formatUtcMillis(utcMillis, timeZone, formatPattern);
	}
	
	/**
	 * 
	 * @param utcMillis Milliseconds from epoch
	 * @param timeZone Time zone required to create UtcTimestamp
	 * @param formatPattern FastDateFormat pattern, formatted with the login locale
	 * @return the formatted date string
	 */
	public static String formatUtcMillis(long utcMillis, String timeZone, String formatPattern) {
		// TimeZone.getTimeZone falls back to GMT for an unknown id instead of failing.
		UtcTimestamp utcTimeStamp = new UtcTimestamp(TimeZone.getTimeZone(timeZone), utcMillis);
		Calendar calendar = utcTimeStamp.toCalendar();

		Locale locale = ThreadLocalManager.getLoginLocale();
		FastDateFormat format = FastDateFormat.getInstance(formatPattern, locale);
		String formattedDateString = format.format(calendar);
		
		return formattedDateString;
	}
	
	
	public static String formatCurrentTime(String timeZone, String formatPattern) {
		long utcMillis = System.currentTimeMillis();
		return formatUtcMillis(utcMillis, timeZone, formatPattern);
	}
	
	public static Double getCurrentUtcSeconds() {
		long currentMillis = System.currentTimeMillis();
		// Dividing by 1000.0 keeps the milliseconds as a fraction; e.g. 1500 ms gives 1.5.
		Double currentUtcSeconds = currentMillis / 1000.0;
		return currentUtcSeconds;
	}
}
