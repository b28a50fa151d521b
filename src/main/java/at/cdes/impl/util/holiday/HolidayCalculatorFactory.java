/*
 * Maps a two-letter country code, compared case-insensitively, to a new HolidayCalculator_at, _de
 * or _it seeded with the given project holidays.
 */
package at.cdes.impl.util.holiday;

import at.cdes.api.dto.ProjectHoliday;

import java.util.List;

public class HolidayCalculatorFactory
{
	public static HolidayCalculator getInstance(String countryCodeTwo, List<ProjectHoliday> projectHolidays)
	{
		if ("at".equalsIgnoreCase(countryCodeTwo))
			return new HolidayCalculator_at(projectHolidays);
		else if ("de".equalsIgnoreCase(countryCodeTwo)) 
			return new HolidayCalculator_de(projectHolidays);
		else if ("it".equalsIgnoreCase(countryCodeTwo))
			return new HolidayCalculator_it(projectHolidays);
		// Any other code, including null, yields null, so callers must check the result.
		return null; 
	}
}
