/*
 * Fills each requested year with twelve dates: 1 and 6 January, Easter Sunday and Monday, 25
 * April, 1 May, 2 June, 15 August, 1 November, 8 December, and 25 and 26 December. Besides the
 * Monday, it adds no other date derived from Easter, and project holidays pass straight to the
 * base class.
 */
package at.cdes.impl.util.holiday;

import at.cdes.api.dto.ProjectHoliday;

import java.util.GregorianCalendar;
import java.util.List;

public class HolidayCalculator_it extends AbstractHolidayCalculator
{
	private static final long serialVersionUID = 1L;

	public HolidayCalculator_it()
	{
		super();
	}

	public HolidayCalculator_it(List<ProjectHoliday> holidays)
	{
		super(holidays);
	}

	@Override
	protected void addLocalizedHolidays(int year)
	{
		setNewYearsDay(year);
		setEpiphany(year);
		setEasterSunday(year);
		setEasterMonday(year);
		setItalianLiberation(year);
		setLabourDay(year);
		setItalianRepublicDay(year);
		setAssumptionBVM(year);
		setAllSaintsDay(year);
		setConceptionDay(year);
		setChristmasDay(year);
		setBoxingDay(year);
	}

	private void setItalianRepublicDay(int year)
	{
		// Month 5 is June, giving 2 June.
		GregorianCalendar republic = new GregorianCalendar(year, 5, 2);
		holidays.add(republic);
	}

	private void setItalianLiberation(int year)
	{
		// Month 3 is April, giving 25 April.
		GregorianCalendar liberation = new GregorianCalendar(year, 3, 25);
		holidays.add(liberation);
	}

}
