// Stand-in for org.clazzes.util.datetime (not served by any registry): own code written from its callers.
package org.clazzes.util.datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** An instant seen in a time zone; months count from 1. */
public class UtcTimestamp {

	private final Calendar calendar;

	/** Now, in UTC. */
	public UtcTimestamp() {
		this(TimeZone.getTimeZone("UTC"));
	}

	/** Now, in the given zone. */
	public UtcTimestamp(TimeZone timeZone) {
		this(timeZone, System.currentTimeMillis());
	}

	public UtcTimestamp(TimeZone timeZone, long utcMillis) {
		calendar = new GregorianCalendar(timeZone);
		calendar.setTimeInMillis(utcMillis);
	}

	public static UtcTimestamp now(TimeZone timeZone) {
		return new UtcTimestamp(timeZone);
	}

	public static int getDaysOfMonth(int year, int month) {
		return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public Long getUtcMillis() {
		return calendar.getTimeInMillis();
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	public int getMonth() {
		return calendar.get(Calendar.MONTH) + 1;
	}

	public int getDay() {
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/** Keeps the time of day. */
	public void setDate(int year, int month, int day) {
		calendar.set(year, month - 1, day);
	}

	/** Sets date and time of day (milliseconds since midnight) in the given zone, which becomes this one's zone. */
	public void setDateTime(int year, int month, int day, int millisOfDay, TimeZone timeZone) {
		calendar.setTimeZone(timeZone);
		calendar.clear();
		calendar.set(year, month - 1, day);
		calendar.set(Calendar.MILLISECOND, millisOfDay);
	}

	public void addYears(int years) {
		calendar.add(Calendar.YEAR, years);
	}

	public void addDays(int days) {
		calendar.add(Calendar.DAY_OF_MONTH, days);
	}

	/** A copy with amount added to the Calendar field. */
	public UtcTimestamp cloneAdd(int field, int amount) {
		UtcTimestamp ret = new UtcTimestamp(calendar.getTimeZone(), calendar.getTimeInMillis());
		ret.calendar.add(field, amount);
		return ret;
	}

	public Calendar toCalendar() {
		return (Calendar) calendar.clone();
	}

	public String toString(ISO8601Format format) {
		SimpleDateFormat f = new SimpleDateFormat(format.pattern);
		f.setTimeZone(calendar.getTimeZone());
		return f.format(calendar.getTime());
	}
}
