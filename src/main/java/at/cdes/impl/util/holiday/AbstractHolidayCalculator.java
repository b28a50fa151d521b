/*
 * Answers holiday and working-day questions from one sorted set of midnight calendars. The set
 * holds both supplied project holiday ranges and per-country holidays computed year by year.
 * Subclasses fill in a year through addLocalizedHolidays, using the shared date setters and
 * getEaster, and calculateHolidays runs that lazily and only once per year, before any lookup or
 * range query touches the year. Working-day arithmetic turns epoch seconds into a local date in a
 * named zone, skips Saturdays and Sundays arithmetically, then corrects for weekday holidays read
 * from the set. Lookups and subSet views are taken under the instance lock, and yearly additions
 * happen inside the synchronized calculateHolidays.
 */
package at.cdes.impl.util.holiday;

import at.cdes.api.dto.ProjectHoliday;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * AbstractHolidayCalculator manages the calculation of moveable holidays. You
 * can extend this class to create a new HolidayCalculator.
 */
public abstract class AbstractHolidayCalculator implements HolidayCalculator {

	/**
	 * returns a new calendar with the date of the specified calendar and the
	 * hours, minutes, seconds and milliseconds set to zero
	 * 
	 * @param date
	 *            the calendar to normalize
	 * @return a new normalized Calendar
	 */
	protected static Calendar normalize(Calendar date) {
		// Only the date fields are read, in date's own zone, and the result is rebuilt at midnight
		// in the default zone. Calendars with different times of day or zones therefore compare
		// equal when their local dates match, which every set lookup relies on.
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH);
		int day = date.get(Calendar.DAY_OF_MONTH);
		return new GregorianCalendar(year, month, day);
	}

	/**
	 * Every holiday as a normalized midnight calendar, ordered and de-duplicated by compareTo,
	 * i.e. by instant. Project days and computed days for all years seen so far share this set, so
	 * a date added twice is kept once.
	 */
	protected SortedSet<Calendar> holidays = new TreeSet<Calendar>();

	/**
	 * Years already passed to addLocalizedHolidays; read and updated only inside the synchronized
	 * calculateHolidays.
	 */
	private SortedSet<Integer> calculatedYears = new TreeSet<Integer>();

	protected AbstractHolidayCalculator() {
	}

	/**
	 * A null list means no project holidays; each entry is expanded into single days before any
	 * year is calculated.
	 */
	protected AbstractHolidayCalculator(List<ProjectHoliday> holidays) {
		if (holidays != null) {
			for (ProjectHoliday holiday : holidays) {
				setHoliday(holiday);
			}
		}
	}

	/**
	 * Start and end are read as epoch seconds and multiplied into milliseconds; an entry missing
	 * either bound adds nothing.
	 */
	protected void setHoliday(ProjectHoliday holiday) {
		if (holiday.getStartDate() == null || holiday.getEndDate() == null)
			return;
		Calendar start = Calendar.getInstance();
		// Both bounds are placed in the JVM default zone, the same zone normalize builds keys in.
		start.setTime(new Date((long)(holiday.getStartDate() * 1000)));
		Calendar end = Calendar.getInstance();
		end.setTime(new Date((long)(holiday.getEndDate() * 1000)));
		Calendar actual = (Calendar) start.clone();
		// compareTo < 1 means actual is not after end. Because actual keeps start's time of day,
		// end's day is included only when that time is not later than end's, and an end before
		// start adds nothing. Example: 3 March 10:00 to 5 March 12:00 adds 3, 4 and 5 March.
		while (actual.compareTo(end) < 1) {
			holidays.add(normalize(actual));
			actual.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * a HolidayCalculator must implement this method to calculate the holidays
	 * of the country
	 * @param year the year for which the holidays need to be calculated
	 */
	protected abstract void addLocalizedHolidays(int year);

	/**
	 * calculates the holidays of the given year, unless they have already
	 * been calculated
	 * 
	 * @param year
	 *            the year whose holidays are calculated
	 */
	protected synchronized void calculateHolidays(int year) {
		// Check and insert happen under the same lock, so two threads asking for one year never
		// both fill it.
		Integer yearKey = new Integer(year);
		if (calculatedYears.contains(yearKey)) {
			return;
		}
		// The year is marked only after addLocalizedHolidays returns, so if it throws, the year is
		// tried again on the next call.
		addLocalizedHolidays(year);
		calculatedYears.add(yearKey);
	}

	public boolean isHoliday(Calendar date) {
		boolean isH = false;
		int year = date.get(Calendar.YEAR);
		// The date's year is filled first so the lookup below can see its holidays.
		calculateHolidays(year);
		synchronized (this) {
			// The key drops time and zone, so any instant on a holiday's local date matches.
			Calendar key = normalize(date);
			isH = holidays.contains(key);
		}
		return isH;
	}
	
	@Override
	public boolean isHolidayOrWeekend(Calendar date){
		int dw = date.get(Calendar.DAY_OF_WEEK);
		// Weekends answer true without computing any year's holidays.
		if (dw == Calendar.SATURDAY || dw == Calendar.SUNDAY) return true;
		return isHoliday(date);
	}

	/**
	 * Determine the date of Easter for a given year. Easter Sunday is defined
	 * as the Sunday after the Paschal full moon, which is the first ecclesiastical
	 * full moon (the 14th day of the ecclesiastical moon) on or after 21 March.
	 * 
	 * @param year
	 *            - The year for which the date of Easter is needed.
	 * @return - The Date of Easter in the specified year.
	 */
	public Calendar getEaster(int year) {
		// Worked for 2024: goldenNumber 10, century 20, epact 4, adjustedEpact 4, weekdayOffset 1,
		// paschalOffset 3, month 3, day 31, giving 31 March. For 2025 the same steps give
		// paschalOffset 23 and 20 April.
		int goldenNumber = year % 19;
		int century = year / 100;
		int epact = (century - century / 4 - (8 * century + 13) / 25 + 19
				* goldenNumber + 15)
				% 30;
		int adjustedEpact = epact
				- epact / 28
				* (1 - 29 / (epact + 1) * ((21 - goldenNumber) / 11));
		int weekdayOffset = (year + year / 4 + adjustedEpact + 2 - century + century / 4) % 7;
		int paschalOffset = adjustedEpact - weekdayOffset;
		// A paschalOffset of 4 or more pushes the month to April; day then removes March's 31
		// days, e.g. 23 + 28 - 31 = 20.
		int month = 3 + (paschalOffset + 40) / 44;
		int day = paschalOffset + 28 - 31 * (month / 4);
		// Calendar months are zero-based, hence month - 1. A new calendar is returned on every
		// call, so callers may shift it freely.
		GregorianCalendar easter = new GregorianCalendar(year, month - 1, day);
		return easter;
	}

	/**
	 * Calculate the working days difference between two dates.
	 * 
	 * @param startEpoch
	 *            utc seconds of the first date
	 * @param endEpoch
	 *            utc seconds of the second date
	 * @return the integer number of working days between the two dates
	 * 
	 */
	public Integer getWorkingDaysBetween(Double startEpoch, Double endEpoch){
		// Europe/Vienna decides which local dates the two instants fall on.
		return this.getWorkingDaysBetween(startEpoch, endEpoch, "Europe/Vienna");
	}
	
	/**
	 * Calculate the working days difference between two dates.
	 * 
	 * @param startEpoch
	 *            utc seconds of the first date
	 * @param endEpoch
	 *            utc seconds of the second date
	 * @param timeZone
	 *            the used timeZone
	 * @return the integer number of working days between the two dates
	 * 
	 */
	public Integer getWorkingDaysBetween(Double startEpoch, Double endEpoch,
			String timeZone) {
		
		// A missing bound yields null rather than a count.
		if(startEpoch == null || endEpoch == null)
			return null;
		
		Calendar a = this.convertUtcSecondsToCalendar(startEpoch, timeZone);
		Calendar b = this.convertUtcSecondsToCalendar(endEpoch, timeZone);
		
		int sign = 1;
		
		Calendar rangeStart;
		Calendar rangeEnd;
		// The earlier instant becomes rangeStart and sign records the order, so swapping the
		// arguments negates the result. Both ends are rebuilt as midnight dates in the default
		// zone.
		if (a.compareTo(b) < 0) {
			rangeStart = new GregorianCalendar(a.get(Calendar.YEAR),
					a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH));
			rangeEnd = new GregorianCalendar(b.get(Calendar.YEAR),
					b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH));
		} else {
			rangeEnd = new GregorianCalendar(a.get(Calendar.YEAR),
					a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH));
			rangeStart = new GregorianCalendar(b.get(Calendar.YEAR),
					b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH));
			sign = -1;
		}

		/*
		 * 1. normalize the dates, moving until they are on a working day
		 */
		int dwa = rangeStart.get(Calendar.DAY_OF_WEEK);
		// Steps rangeStart back to the nearest working day: Sunday jumps two days to Friday, while
		// Saturday or a holiday moves one day. dwa keeps the final weekday, which the weekend
		// formula below needs.
		while (this.isHoliday(rangeStart) || dwa == Calendar.SUNDAY
				|| dwa == Calendar.SATURDAY) {
			rangeStart.add(Calendar.DAY_OF_MONTH,
					((dwa == Calendar.SUNDAY) ? -2 : -1));
			dwa = rangeStart.get(Calendar.DAY_OF_WEEK);
		}

		int dwb = rangeEnd.get(Calendar.DAY_OF_WEEK);
		// Steps rangeEnd forward instead: Saturday jumps two days to Monday, while Sunday or a
		// holiday moves one day. This leaves both ends on working days.
		while (this.isHoliday(rangeEnd) || dwb == Calendar.SUNDAY
				|| dwb == Calendar.SATURDAY) {
			rangeEnd.add(Calendar.DAY_OF_MONTH,
					((dwb == Calendar.SATURDAY) ? 2 : 1));
			dwb = rangeEnd.get(Calendar.DAY_OF_WEEK);
		}
		// Ends that meet or cross, for instance two instants on the same working day, count as
		// zero.
		if (rangeStart.compareTo(rangeEnd) >= 0) {
			return 0;
		}

		/**
		 * 2. compute the difference in days between rangeStart and rangeEnd
		 * and calculate the holidays of the years involved
		 */
		int yeara = rangeStart.get(Calendar.YEAR);
		int yearb = rangeEnd.get(Calendar.YEAR);

		// ret starts as the day-of-year difference, and each year from yeara up to but not
		// including yearb adds its length, read from 31 December's day of year (365 or 366).
		// Example: 29 December 2023 to 2 January 2024 gives 2 - 363 + 365 = 4.
		int ret = rangeEnd.get(Calendar.DAY_OF_YEAR)
				- rangeStart.get(Calendar.DAY_OF_YEAR);
		for (int year = yeara; year < yearb; ++year) {
			// Add the missing days of this year:
			Calendar cEndCalc = new GregorianCalendar(year, 11, 31);
			int daysAdd = cEndCalc.get(Calendar.DAY_OF_YEAR);
			ret += daysAdd;
			// add the year holidays
			this.calculateHolidays(year);
		}
		// yearb is filled too, so the subset below sees holidays in every year the range touches.
		this.calculateHolidays(yearb);

		/**
		 * 3. subtract the number of sundays and saturdays and the holidays on
		 * working days between rangeStart and rangeEnd from the difference in
		 * days
		 */
		int nweekends = (ret + dwa - dwb) / 7;
		// nweekends = (ret + dwa - dwb) / 7 counts the weekends crossed. Monday to next Monday
		// gives (7 + 2 - 2) / 7 = 1, so ret 7 becomes 5; Friday to Monday gives (3 + 6 - 2) / 7 =
		// 1, so ret 3 becomes 1.
		ret -= nweekends * 2;

		SortedSet<Calendar> sub_holidays;
		
		synchronized (this) {
			// subSet includes rangeStart and excludes rangeEnd, matching the days counted above;
			// it is a view backed by holidays.
			sub_holidays = holidays.subSet(rangeStart, rangeEnd);
		Iterator<Calendar> it = sub_holidays.iterator();
		while (it.hasNext()) {
			Calendar c = (Calendar) it.next();
			int dw = c.get(Calendar.DAY_OF_WEEK);
			// Holidays on a Saturday or Sunday were already removed with the weekends, so only
			// weekday holidays reduce the count.
			if (dw != Calendar.SUNDAY && dw != Calendar.SATURDAY) {
				--ret;
			}
		}
		}
		return ret * sign;
	}

	/**
	 * Returns all the holidays between the two dates
	 * @param start first date
	 * @param end second date
	 * @return all holidays between the two dates
	 */
	public Collection<Calendar> getHolidaysBetween(Calendar start, Calendar end) {
		// Every year from start's through end's is filled before slicing.
		int yeara = start.get(Calendar.YEAR);
		int yearb = end.get(Calendar.YEAR);
		for(int year = yeara; year <= yearb; ++year) {
			this.calculateHolidays(year);
    	}
		SortedSet<Calendar> sub_holidays;
		synchronized(this) {
			// The result is a copy of a slice of the shared set, start inclusive and end exclusive
			// by instant, and it does not reflect holidays added later. TreeSet throws
			// IllegalArgumentException if start is after end.
			sub_holidays = new TreeSet<Calendar>(holidays.subSet(start, end));
		}
		return sub_holidays;
	}
	
	private Calendar convertUtcSecondsToCalendar(Double utcSeconds, String timeZone){
    	// Seconds become milliseconds, and longValue truncates any fraction toward zero.
    	// TimeZone.getTimeZone falls back to GMT for an unknown id, and a null utcSeconds throws
    	// NullPointerException on unboxing.
    	Double utcMillis = utcSeconds * 1000;
    	Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(timeZone));
    	calendar.setTimeInMillis(utcMillis.longValue()); 
		
		return calendar;
	}
	
	/**
	 * Returns the calendar's instant in seconds, keeping any millisecond fraction.
	 */
	private Double convertCalendarToUtcSeconds(Calendar c){
		// set the time and date
		Double utcMillis = new Double(c.getTimeInMillis());
		
		// divide by 1000 to get seconds 
		return (utcMillis / 1000);
	}
	
	@Override
	public Double addWorkingDays(Double utcSeconds, int delta){
		// Europe/Vienna decides which local date the input instant falls on.
		return this.addWorkingDays(utcSeconds, delta, "Europe/Vienna");
	}
	
	@Override
	public Double addWorkingDays(Double utcSeconds, int delta, String timeZone){
		Calendar calendar = convertUtcSecondsToCalendar(utcSeconds, timeZone);
		
		// Only the local date in timeZone is kept, rebuilt at midnight in the default zone. A
		// delta of 0 returns that midnight even on a weekend or holiday.
		Calendar start = new GregorianCalendar(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		if (delta == 0) {
			return convertCalendarToUtcSeconds(start);
		} else if(delta > 0){
			/**
			 * 1. normalize the date, moving it back to a working day
			 */
			int dwa = start.get(Calendar.DAY_OF_WEEK);
			// A weekend start counts from the preceding Friday, so adding 1 from Saturday or
			// Sunday lands on Monday: 6 + 1 > 6, so +2 then +1.
			if (dwa == Calendar.SUNDAY) {
				start.add(Calendar.DAY_OF_MONTH, -2);
				dwa = Calendar.FRIDAY;
			}
			if (dwa == Calendar.SATURDAY) {
				start.add(Calendar.DAY_OF_MONTH, -1);
				dwa = Calendar.FRIDAY;
			}

			/**
			 * 2. add the working days, skipping the weekends
			 */
			Calendar ret = new GregorianCalendar(start.get(Calendar.YEAR),
					start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
			// Each whole block of five working days becomes seven calendar days, and the remainder
			// needs two extra days when it would run past Friday. Thursday (5) plus 3 gives 5 + 3
			// > 6, so +2 then +3 reaches Tuesday. Wednesday plus 7 adds 7 days, and 4 + 2 is not
			// past Friday, so +2 reaches the next week's Friday.
			ret.add(Calendar.DAY_OF_MONTH, (delta / 5) * 7);

			if (dwa + (delta % 5) > Calendar.FRIDAY) {
				ret.add(Calendar.DAY_OF_MONTH, 2);
			}
			ret.add(Calendar.DAY_OF_MONTH, delta % 5);

			/**
			 * 3. move the result forward by the holidays on working days
			 * between start and the result
			 */
			int yeara = start.get(Calendar.YEAR);
			int yearb = ret.get(Calendar.YEAR);
			// One year past ret's is filled because the holiday walk below can cross into the next
			// year.
			for (int year = yeara; year <= yearb + 1; ++year) {
				this.calculateHolidays(year);
			}

			SortedSet<Calendar> sub_holidays;
			synchronized(this) {
				// Each weekday holiday after start up to, but not including, ret pushes the result
				// one working day further.
				Calendar sub_start = (Calendar) start.clone();
				sub_start.add(Calendar.DAY_OF_MONTH, 1);
				sub_holidays = holidays.subSet(sub_start, ret);
			}
			
			int days_to_advance = 0;
			Iterator<Calendar> it = sub_holidays.iterator();
			while (it.hasNext()) {
				Calendar c = (Calendar) it.next();
				int dw = c.get(Calendar.DAY_OF_WEEK);
				if (dw != Calendar.SUNDAY && dw != Calendar.SATURDAY) {
					++days_to_advance;
				}
			}

			// Each pass first counts ret itself if it is a holiday, then steps one day, moving a
			// Saturday landing on by two and a Sunday landing on by one to reach Monday. It stops
			// once every pending holiday has been absorbed, and a holiday reached on the way adds
			// another step.
			while (true) {
				synchronized (this) {
					if (holidays.contains(ret)) {
						++days_to_advance;
					}
				}
				if (days_to_advance <= 0) {
					break;
				}
				ret.add(Calendar.DAY_OF_MONTH, 1);
				int dw = ret.get(Calendar.DAY_OF_WEEK);
				if (dw == Calendar.SUNDAY) {
					ret.add(Calendar.DAY_OF_MONTH, 1);
				}
				if (dw == Calendar.SATURDAY) {
					ret.add(Calendar.DAY_OF_MONTH, 2);
				}
				--days_to_advance;
			}
			return convertCalendarToUtcSeconds(ret);
		} else { // delta < 0
			/**
			 * 1. normalize the date, moving it forward to a working day
			 */
			int dwa = start.get(Calendar.DAY_OF_WEEK);
			// A weekend start counts from the following Monday, mirroring the forward case.
			if (dwa == Calendar.SUNDAY) {
				start.add(Calendar.DAY_OF_MONTH, 1);
				dwa = Calendar.MONDAY;
			}
			if (dwa == Calendar.SATURDAY) {
				start.add(Calendar.DAY_OF_MONTH, 2);
				dwa = Calendar.MONDAY;
			}

			/**
			 * 2. subtract the working days, skipping the weekends
			 */
			Calendar ret = new GregorianCalendar(start.get(Calendar.YEAR),
					start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
			// Mirror of the forward arithmetic: Tuesday (3) minus 3 gives 3 - 3 < 2, so -2 then -3
			// reaches the previous Thursday.
			ret.add(Calendar.DAY_OF_MONTH, ((-delta / 5) * -7));

			if (dwa - ((-delta) % 5) < Calendar.MONDAY) {
				ret.add(Calendar.DAY_OF_MONTH, -2);
			}
			ret.add(Calendar.DAY_OF_MONTH, -((-delta) % 5));

			/**
			 * 3. move the result back by the holidays on working days
			 * between the result and start
			 */
			Calendar sub_start = (Calendar) ret.clone();
			// The holiday window starts one day after ret, so it covers the days after ret up to,
			// but not including, start.
			sub_start.add(Calendar.DAY_OF_MONTH, 1);
			Calendar sub_end = (Calendar) start.clone();
			int yeara = sub_start.get(Calendar.YEAR);
			int yearb = sub_end.get(Calendar.YEAR);
			// One year before ret's is filled because the backward walk can cross into the
			// previous year.
			for (int year = yeara - 1; year <= yearb; ++year) {
				this.calculateHolidays(year);
			}
			SortedSet sub_holidays;
			synchronized(this) {
				sub_holidays = holidays.subSet(sub_start, sub_end);
			}
			
			int days_to_advance = 0;
			Iterator it = sub_holidays.iterator();
			while (it.hasNext()) {
				Calendar c = (Calendar) it.next();
				int dw = c.get(Calendar.DAY_OF_WEEK);
				if (dw != Calendar.SUNDAY && dw != Calendar.SATURDAY) {
					++days_to_advance;
				}
			}

			// Backward walk: each pending holiday moves ret one working day earlier. A Sunday
			// landing jumps to Friday (-2), a Saturday landing to Friday (-1), and a holiday met
			// on the way adds one more step.
			while (true) {
				synchronized (this) {
					if (holidays.contains(ret)) {
						++days_to_advance;
					}
				}
				if (days_to_advance <= 0) {
					break;
				}
				ret.add(Calendar.DAY_OF_MONTH, -1);
				int dw = ret.get(Calendar.DAY_OF_WEEK);
				if (dw == Calendar.SUNDAY) {
					ret.add(Calendar.DAY_OF_MONTH, -2);
				}
				if (dw == Calendar.SATURDAY) {
					ret.add(Calendar.DAY_OF_MONTH, -1);
				}
				--days_to_advance;
			}
			return convertCalendarToUtcSeconds(ret);
		}
	}

	/**
	 * Add Epiphany to the list of holidays. Epiphany is January 6th.
	 * 
	 */
	protected void setEpiphany(int year) {
		// Months are zero-based, so 0 is January. Every fixed-date setter builds a midnight
		// calendar in the default zone, and a date already in the set is kept once.
		GregorianCalendar epiphany = new GregorianCalendar(year, 0, 6);
		holidays.add(epiphany);
	}

	/**
	 * Add New Years Day to the list of holidays. This holiday is January 1st
	 * each year.
	 * 
	 */
	protected void setNewYearsDay(int year) {
		GregorianCalendar newYear = new GregorianCalendar(year, 0, 1);
		holidays.add(newYear);
	}

	/**
	 * Add Labour Day to the list of holidays. This holiday is May 1st.
	 * 
	 */
	protected void setLabourDay(int year) {
		GregorianCalendar labour = new GregorianCalendar(year, 4, 1);
		holidays.add(labour);
	}

	/**
	 * Add Boxing Day to the list of holidays. This holiday is the day after
	 * Christmas (December 26th).
	 * 
	 */
	protected void setBoxingDay(int year) {
		GregorianCalendar boxing = new GregorianCalendar(year, 11, 26);
		holidays.add(boxing);
	}

	/**
	 * Add Christmas Day to the list of holidays. This holiday is December 25th
	 * each year.
	 * 
	 */
	protected void setChristmasDay(int year) {
		GregorianCalendar christmas = new GregorianCalendar(year, 11, 25);
		holidays.add(christmas);
	}

	/**
	 * Add Conception Day to the list of holidays. This holiday is December 8th.
	 * 
	 */
	protected void setConceptionDay(int year) {
		GregorianCalendar conception = new GregorianCalendar(year, 11, 8);
		holidays.add(conception);
	}

	/**
	 * Add All Saints Day to the list of holidays. This holiday is November 1st.
	 * 
	 */
	protected void setAllSaintsDay(int year) {
		GregorianCalendar allSaints = new GregorianCalendar(year, 10, 1);
		holidays.add(allSaints);
	}

	/**
	 * Add Good Friday to the list of holidays. This holiday occurs the Friday
	 * before Easter.
	 * 
	 */
	protected void setGoodFriday(int year) {
		// getEaster returns a fresh calendar, so shifting it leaves the other Easter-based entries
		// untouched; for 2024, 31 March minus 2 is 29 March.
		GregorianCalendar goodFriday = (GregorianCalendar) getEaster(year);
		goodFriday.add(Calendar.DAY_OF_MONTH, -2);
		holidays.add(goodFriday);
	}

	/**
	 * Add Corpus Christi to the list of holidays. This holiday occurs 60 days
	 * after Easter Sunday.
	 * 
	 */
	protected void setCorpusChristi(int year) {
		GregorianCalendar corpus = (GregorianCalendar) getEaster(year);
		// For 2024: 31 March plus 60 days is 30 May.
		corpus.add(Calendar.DAY_OF_MONTH, 60);
		holidays.add(corpus);
	}

	/**
	 * Add Pentecost Monday to the list of holidays. This holiday occurs 50 days
	 * after Easter Sunday.
	 * 
	 */
	protected void setPentecostMonday(int year) {
		GregorianCalendar pentecostMonday = (GregorianCalendar) getEaster(year);
		// For 2024: Easter plus 50 is 20 May, plus 49 is 19 May, and plus 39 is 9 May.
		pentecostMonday.add(Calendar.DAY_OF_MONTH, 50);
		holidays.add(pentecostMonday);
	}

	/**
	 * Add Pentecost Sunday to the list of holidays. This holiday occurs 49 days
	 * after Easter Sunday.
	 * 
	 */
	protected void setPentecostSunday(int year) {
		GregorianCalendar pentecost = (GregorianCalendar) getEaster(year);
		pentecost.add(Calendar.DAY_OF_MONTH, 49);
		holidays.add(pentecost);
	}

	/**
	 * Add Ascension Day to the list of holidays. This holiday occurs 39 days
	 * after Easter Sunday, always on a Thursday.
	 * 
	 */
	protected void setAscensionDay(int year) {
		GregorianCalendar ascension = (GregorianCalendar) getEaster(year);
		ascension.add(Calendar.DAY_OF_MONTH, 39);
		holidays.add(ascension);
	}

	/**
	 * Add Easter Monday to the list of holidays. This holiday is a moveable
	 * holiday occurring the day after Easter Sunday.
	 * 
	 */
	protected void setEasterMonday(int year) {
		GregorianCalendar easterMonday = (GregorianCalendar) getEaster(year);
		easterMonday.add(Calendar.DAY_OF_MONTH, 1);
		holidays.add(easterMonday);
	}

	/**
	 * Add Easter Sunday to the list of holidays. This holiday occurs March 22nd
	 * or later.
	 * 
	 */
	protected void setEasterSunday(int year) {
		GregorianCalendar easter = (GregorianCalendar) getEaster(year);
		holidays.add(easter);
	}

	/**
	 * Add Assumption of the Blessed Virgin Mary Day to the list of holidays.
	 * This holiday is August 15th each year.
	 * 
	 */
	protected void setAssumptionBVM(int year) {
		GregorianCalendar assumption = new GregorianCalendar(year, 7, 15);
		holidays.add(assumption);
	}
	
}
