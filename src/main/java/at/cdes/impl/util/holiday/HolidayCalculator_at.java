/*
 * Fills each requested year with fifteen dates: 1 and 6 January, Easter Sunday and Monday, 1 May,
 * the days 39, 49, 50 and 60 after Easter, 15 August, 26 October, 1 November, 8 December, and 25
 * and 26 December. Project holidays pass straight to the base class, which calls
 * addLocalizedHolidays once per year on first use.
 */
package at.cdes.impl.util.holiday;

import at.cdes.api.dto.ProjectHoliday;

import java.util.GregorianCalendar;
import java.util.List;

public class HolidayCalculator_at extends AbstractHolidayCalculator
{
	private static final long serialVersionUID = 1L;

	public HolidayCalculator_at()
	{
		super();
	}

	public HolidayCalculator_at(List<ProjectHoliday> holidays)
	{
		super(holidays);
	}

	private void setAustrianNationalHoliday(int year)
	{
		// Zero-based month 9 is October.
		GregorianCalendar national = new GregorianCalendar(year, 9, 26);
		holidays.add(national);
	}

	private void setAustrianStateHoliday(int year)
	{
		// Month 4 is May, so this adds 1 May, the same date setLabourDay builds.
		GregorianCalendar mayFirst = new GregorianCalendar(year, 4, 1);
		holidays.add(mayFirst);
	}

	@Override
	protected void addLocalizedHolidays(int year)
	{
		setNewYearsDay(year);
		setEpiphany(year);
		setEasterSunday(year);
		setEasterMonday(year);
		setAustrianStateHoliday(year);
		setAscensionDay(year);
		setPentecostSunday(year);
		setPentecostMonday(year);
		setCorpusChristi(year);
		setAssumptionBVM(year);
		setAustrianNationalHoliday(year);
		setAllSaintsDay(year);
		setConceptionDay(year);
		setChristmasDay(year);
		setBoxingDay(year);
	}
}
