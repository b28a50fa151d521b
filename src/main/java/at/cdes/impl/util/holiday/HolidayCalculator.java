/*
 * Declares what callers can ask of a holiday calendar: whether a date is a holiday or weekend,
 * which holidays lie in a range, how many working days separate two instants, and which instant
 * lies a number of working days away. Instants travel in and out as Double seconds since the
 * epoch, while single dates travel as Calendar. The overloads without a zone are documented to use
 * Europe/Vienna, and the interface extends Serializable, so every implementation is serializable.
 */
package at.cdes.impl.util.holiday;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collection;

public interface HolidayCalculator extends Serializable
{

	/**
	 * Checks whether the date is a holiday.
	 * 
	 */
	public abstract boolean isHoliday(Calendar date);

	/**
	 * True for a Saturday, a Sunday or any date isHoliday accepts.
	 */
	public abstract boolean isHolidayOrWeekend(Calendar date);

	/**
	 * Returns all the holidays between the two dates
	 * 
	 * @param start first date
	 * @param end second date
	 * @return all holidays between the two dates
	 */
	public abstract Collection<Calendar> getHolidaysBetween(Calendar start, Calendar end);

	/**
	 * Calculate the working days difference between two dates.
	 * The default time zone Europe/Vienna is used.
	 * 
	 * @return the integer number of working days between the two dates
	 * 
	 */
	public abstract Integer getWorkingDaysBetween(Double startEpoch, Double endEpoch);

	/**
	 * Calculate the working days difference between two dates.
	 * 
	 * @param timeZone
	 *            the used timeZone
	 * @return the integer number of working days between the two dates
	 * 
	 */
	public abstract Integer getWorkingDaysBetween(Double startEpoch, Double endEpoch, String timeZone);

	/**
	 * Calculates all working days (from monday to friday without the holidays of the HolidayCalendar) which result from 'dueDate' + 'delta'.
	 * The default time zone Europe/Vienna is used.
	 * 
	 * @param dueDate the date for which the days should be added
	 * @param delta the amount of working days
	 * @return the resulting date in utc seconds
	 */
	public abstract Double addWorkingDays(Double dueDate, int delta);

		
	/**
	 * Calculates all working days (from monday to friday without the holidays of the HolidayCalendar) which result from 'dueDate' + 'delta'.
	 * 
	 * @param dueDate the date for which the days should be added
	 * @param delta the amount of working days
	 * @param timeZone the used timeZone
	 * @return the resulting date in utc seconds
	 */
	public abstract Double addWorkingDays(Double dueDate, int delta,
			String timeZone);

}
