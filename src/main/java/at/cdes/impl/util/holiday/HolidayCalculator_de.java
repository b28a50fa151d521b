/*
 * Fills each requested year with eleven dates: 1 January, the Friday before Easter, Easter Sunday
 * and Monday, 1 May, the days 39, 49 and 50 after Easter, 3 October, and 25 and 26 December. The
 * base class calls this once per year.
 */
package at.cdes.impl.util.holiday;

import at.cdes.api.dto.ProjectHoliday;

import java.util.GregorianCalendar;
import java.util.List;

public class HolidayCalculator_de extends AbstractHolidayCalculator
{
	private static final long serialVersionUID = 1L;

	public HolidayCalculator_de()
	{
		super();
	}

	public HolidayCalculator_de(List<ProjectHoliday> holidays)
	{
		super(holidays);
	}

	@Override
    protected void addLocalizedHolidays(int year)
	{
		setNewYearsDay(year);
		setGoodFriday(year);
		setEasterSunday(year);
		setEasterMonday(year);
		setLabourDay(year);
		setAscensionDay(year);
		setPentecostSunday(year);
		setPentecostMonday(year);
		setGermanUnificationDay(year);
		setChristmasDay(year);
		setBoxingDay(year);
	}

	private void setGermanUnificationDay(int year)
	{
		// Zero-based month 9 makes this 3 October.
		GregorianCalendar unification = new GregorianCalendar(year, 9, 3);
		holidays.add(unification);
	}
}
