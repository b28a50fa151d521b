// Stand-in for org.clazzes.util.datetime (not served by any registry): own code written from its callers.
package org.clazzes.util.datetime;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;

/** Counts between the calendar dates (each in its calendar's zone), ignoring the time of day. */
public final class CalendarHelper {

	private CalendarHelper() {
	}

	private static LocalDate date(Calendar c) {
		return LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	public static int daysBetween(Calendar from, Calendar to) {
		return (int) ChronoUnit.DAYS.between(date(from), date(to));
	}

	/** Week starts crossed from from to to; firstDayOfWeek is a Calendar day constant (SUNDAY = 1). */
	public static int weeksBetween(Calendar from, Calendar to, int firstDayOfWeek) {
		DayOfWeek first = DayOfWeek.SUNDAY.plus(firstDayOfWeek - 1);
		return (int) ChronoUnit.WEEKS.between(date(from).with(TemporalAdjusters.previousOrSame(first)),
				date(to).with(TemporalAdjusters.previousOrSame(first)));
	}
}
