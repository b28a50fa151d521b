/*
 * Computes the layout of a review protocol timeline chart: the time range of the x axis, whether
 * it is scaled in weeks or days, and the pixel width of each time unit. calculateAxis calls
 * initializeGeomtry to seed a ReviewProtocolGeometry from the actual cell results, widens it with
 * the planned document release dates when those exist, and writes every derived value back into
 * that geometry. The static helpers do the calendar arithmetic in the Europe/Vienna zone on UTC
 * seconds held as Double, turn dates into x offsets, and encode edge types. setReversePreduration
 * must be called before calculateAxis, because the release path reads that flag.
 * getPlannedNodeStartX only reads the fields that calculateAxis has filled.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.document.compositeDto.DocumentListOtherVersionNodeResultInfo;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.review.compositeDto.ReviewCycleNodeInstanceReleasedInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.clazzes.util.datetime.CalendarHelper;
import org.clazzes.util.datetime.UtcTimestamp;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewProtocolSvgCalculator {
	
	/**
	 * When false, calculateAxis moves the axis start back by the released pre-duration in working
	 * days. When true, that shift is skipped.
	 */
	private Boolean reversePreduration;
	
	public void setReversePreduration(Boolean reversePreduration) {
		this.reversePreduration = reversePreduration;
	}

	private static final Logger log = LoggerFactory.getLogger(ReviewProtocolSvgCalculator.class);


	/**
	 * Threshold in graph-width units per month: above it the axis is drawn in weeks, otherwise in
	 * days.
	 */
	public static int MIN_SPACE_DRAW_WEEKS = 120;
	
	/**
	 * Width reserved for the axis labels: it is subtracted from the total width to get the graph
	 * width, and added back when an x position is turned into an absolute coordinate.
	 */
	public static int SPACE_FOR_XAXIS_LABEL = 140;
	
	
	public static int SIZE_OF_VERSION_LABEL = 20;
	
	public static int HEIGHT_OUTER_LABEL = 20; 

	public static int HEIGHT_OF_NODE = 20; 

	
	/**
	 * Builds the default geometry from the actual cell results only; calculateAxis may later widen
	 * it with planned release dates. Both axis bounds start out equal to the actual start and end.
	 */
	private ReviewProtocolGeometry initializeGeomtry(ReviewProtocolContext context, double totalWidth, double totalHeight) {
		ReviewProtocolGeometry geometry = new ReviewProtocolGeometry();
		
		double graphWidth = totalWidth - SPACE_FOR_XAXIS_LABEL;

		geometry.setTotalWidth(totalWidth);
		geometry.setTotalHeight(totalHeight);

		geometry.setGraphWidth(graphWidth);
		
		// initialize all results related timestamps
		
		geometry.setDrawPlannedReviewCycle(false);
		// Both flags start out false; only the release branch of calculateAxis turns them on.
		geometry.setCalculateNewAxis(false);
		
		geometry.setPlannedStart(null);
		
		Double actualReviewCycleStart = getActualReviewCycleStart(context);
		geometry.setActualReviewCycleStart(actualReviewCycleStart);
		
		Double actualReviewCycleEnd = getActualReviewCycleEnd(context);
		
		// extend the end by one month if less than four weeks are covered
		int test = calculateWeeksToDraw(actualReviewCycleStart, actualReviewCycleEnd);
		// calculateWeeksToDraw counts touched weeks plus one. A cycle that touches only two weeks
		// therefore gets its end pushed one calendar month later, so the axis never collapses to a
		// few days.
		if (test < 4)
			actualReviewCycleEnd = jumpByMonths(actualReviewCycleEnd,  1);
		
		geometry.setActualReviewCycleEnd(actualReviewCycleEnd);
		geometry.setAxisStart(actualReviewCycleStart);
		geometry.setAxisEnd(actualReviewCycleEnd);
		geometry.setAxisStartTwo(null);
		geometry.setAxisEndTwo(null);

		return geometry;
	}
	
	/**
	 * calculates the X axis of the entire diagram. When there was more or less time needed as anticipated
	 * the method automatically adapts. Starting with the dummy document release relevant time data are collectet.
	 * These times can adapt if we need more or less time then planned for various reasons. All of these times 
	 * need to be related to each other. 
	 * 
	 * @param context
	 * @return
	 */
	public ReviewProtocolGeometry calculateAxis(ReviewProtocolContext context, double totalWidth, double totalHeight) {
		// Each value is copied into a local first, adjusted below, and written back at the end.
		// The step that picks weeks or days must see the final axisEnd.
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		ReviewProtocolGeometry geometry = initializeGeomtry(context, totalWidth, totalHeight);
		
		// initialize all results related local timestamps
		Double actualReviewCycleStart = geometry.getActualReviewCycleStart();
		Double actualReviewCycleEnd = geometry.getActualReviewCycleEnd(); 
		Double plannedStart = geometry.getPlannedStart();
		Double plannedEnd = geometry.getPlannedEnd(); 
		Double axisStart = geometry.getAxisStart(); 
		Double axisEnd = geometry.getAxisEnd(); 
		Double axisStartTwo = geometry.getAxisStartTwo(); 
		Double axisEndTwo = geometry.getAxisEndTwo();

		// Stays -1 on the two-axis path and when no release exists; the month count is then
		// derived from axisStart and axisEnd further down.
		int newDuration = -1;
		// calculate axis if document release was created and ended
		if (baseJoin.getDocumentReleaseId() != null && baseJoin.getDocumentReleaseEndDate() != null) {
			plannedEnd = baseJoin.getDocumentReleaseEndDate();
			
			if (baseJoin.getDocumentReleaseStartDate() != null) {
				plannedStart = baseJoin.getDocumentReleaseStartDate();
				
			} else {
				// Calculate start date by using the review cycle duration of reviewCycleInstance
				plannedStart = plannedEnd;
				// Without a release start date, the planned start is found by walking back from
				// the planned end by the released cycle duration in working days, so weekends and
				// holidays are skipped.
				plannedStart = holidayCalculator.addWorkingDays(plannedStart, - baseJoin.getReviewCycleInstanceReleasedDuration().intValue());
			}
			
			int preDuration = baseJoin.getReviewCycleInstanceReleasedDurationPre();
			
			if (log.isDebugEnabled()) {
				ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
				log.debug("reviewCycleInstance duration : [" + baseJoin.getReviewCycleInstanceReleasedDuration() + "]; ");
				log.debug("plannedStart = [" + DateHelper.formatUtcSeconds(plannedStart, "Europe/Vienna",
						resourceBundle.getString("yearToSecondFormat")) + "]; plannedEnd = " + 
						DateHelper.formatUtcSeconds(plannedEnd, "Europe/Vienna",
								resourceBundle.getString("yearToSecondFormat")) + "]");
			}
			
			// When the planned range is ordered (start before end), the earlier of the actual
			// start and the planned start is used. Otherwise the earlier of the planned end and
			// the actual start is used, and a null actual start takes the actual start.
			Double startDate = (plannedStart < plannedEnd) ? ((actualReviewCycleStart != null && actualReviewCycleStart < plannedStart) ? actualReviewCycleStart : plannedStart) :
				((actualReviewCycleStart != null && plannedEnd < actualReviewCycleStart) ? plannedEnd : actualReviewCycleStart);
			// The axis runs to the later of the actual end and the planned end.
			Double endDate = (actualReviewCycleEnd > plannedEnd) ? actualReviewCycleEnd : plannedEnd;
			geometry.setDrawPlannedReviewCycle(true);
			
			int durationBetweenPlannedAndReal = 0;
			// The gap is measured in touched months, and only when the plan began before the
			// actual cycle. A plan from 10 Jan with actual start on 5 Sep touches 9 months, which
			// exceeds 6 and leads to a second axis.
			if(plannedStart < actualReviewCycleStart) {
				durationBetweenPlannedAndReal = calculateMonthToDraw(plannedStart, actualReviewCycleStart);
			}
			
			// this will either activate or deactivate the time axis. When more than 6 months lie between the planned and 
			// the real start, then put both on their own x-axis and display them differently
			if (durationBetweenPlannedAndReal > 6){ // TODO das raushauen in ein entsprechendes Argument
				
				// The second axis shows the planned release range on its own, while the first
				// keeps the actual range.
				axisStartTwo = new Double(plannedStart);
				axisEndTwo = new Double(plannedEnd);
				
				geometry.setCalculateNewAxis(true);
				
				// copy the one axis when the other is longer as the first one.
				
				double tmp = axisEndTwo - axisStartTwo;
				// Both axes must span the same time so that one scale fits both. If the planned
				// span is longer, the actual axis end is pushed out by the difference.
				double tmp2 = axisEnd - axisStart;
				
				if(tmp > tmp2){
					axisEnd = axisEnd + (tmp - tmp2);
				}
				else {
					// Otherwise the planned axis is stretched to the actual span. Its end is
					// capped at a point before the first axis starts: the start of axisStart's
					// week in week mode, else the last day of the month before axisStart.
					Double newTime = axisEndTwo + (tmp2 - tmp);
					double graphWidth = geometry.getGraphWidth();
					
					// calc space per month or week
					Double end;
					
					if((graphWidth / calculateMonthToDraw(axisStart, axisEnd)) > MIN_SPACE_DRAW_WEEKS){
						end = jumpToStartOfWeek(axisStart);
					} else{
						end = jumpByMonths(axisStart, -1);
						end = jumpToEndOfMonth(end);
					}
					
					// set as end-axis
					if(newTime > end){
						// When capped, the start is recomputed so the planned axis keeps exactly
						// the actual span, tmp2, but ends before the actual one.
						axisEndTwo = end;
						axisStartTwo = axisEndTwo - tmp2;
					} else {
						axisEndTwo = newTime;
					}					
				}		
				
				// The pre-duration is subtracted from both axis starts, so the two axes stay
				// equally long.
				if(preDuration > 0 && !reversePreduration){
					axisStart = holidayCalculator.addWorkingDays(axisStart, - preDuration);
					axisStartTwo = holidayCalculator.addWorkingDays(axisStartTwo, - preDuration);
				}
				
				//if end date is holiday or weekend, then add +1 workingday

				Calendar axisEndCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
				axisEndCalendar.setTimeInMillis((long) (axisEnd * 1000));
				// An axis that would end on a weekend or holiday ends one working day later
				// instead.
				if (holidayCalculator.isHolidayOrWeekend(axisEndCalendar)) {
					axisEnd = holidayCalculator.addWorkingDays(axisEnd, 1);
				}

				Calendar axisEndTwoCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
				axisEndTwoCalendar.setTimeInMillis((long) (axisEndTwo * 1000));
				if (holidayCalculator.isHolidayOrWeekend(axisEndTwoCalendar)) {
					axisEndTwo = holidayCalculator.addWorkingDays(axisEndTwo, 1);
				}
				
				// Keeps the month count open, so it is computed later from the final axisStart and
				// axisEnd.
				newDuration = -1;
				
			} else {
				// The month count comes from startDate and endDate, before the pre-duration shift
				// and the holiday bump move the bounds.
				newDuration = calculateMonthToDraw(startDate, endDate);
				
				axisStart = startDate;
				if(preDuration > 0 && !reversePreduration) {
					axisStart = holidayCalculator.addWorkingDays(axisStart, -preDuration);
				}
				axisEnd = endDate;
				
				//if end date is holiday or weekend, then add +1 workingday
				Calendar axisEndCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
				axisEndCalendar.setTimeInMillis((long) (axisEnd * 1000));
				if (holidayCalculator.isHolidayOrWeekend(axisEndCalendar)) {
					axisEnd = holidayCalculator.addWorkingDays(axisEnd, 1);
				}
			}
		}
		
		// calculate all needed other fields		
		int projectDurationInMonths = newDuration > 0 ? newDuration : calculateMonthToDraw(axisStart, axisEnd);
		// The day count runs to axisEnd plus the length of its month. An axisEnd on 10 Mar adds 31
		// days, reaching 10 Apr, which leaves trailing room after the last date.
		Calendar axisEndCalendar = getAsCalendar(axisEnd);
		int axisEndMax = axisEndCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		axisEndCalendar.add(Calendar.DAY_OF_MONTH, axisEndMax);
		// The count starts one day after axisStart, and calculateDaysToDraw adds one to the span.
		int projectDurationInDays = calculateDaysToDraw(jumpByDays(axisStart, 1), getAsUtcSeconds(axisEndCalendar));
		int projectDurationInWeeks = calculateWeeksToDraw(axisStart, axisEnd);
		
		// use bigger Time interval in weeks when using extra x-Axis
		if(geometry.isCalculateNewAxis()){
			// With two axes, the longer of their week counts sets the scale, so both fit the graph
			// width.
			int weeksNew = calculateWeeksToDraw(axisStartTwo, axisEndTwo);
			if(weeksNew > projectDurationInWeeks){
				projectDurationInWeeks = weeksNew;
			}
		}
		
		double graphWidth = geometry.getGraphWidth();
		
		// display weeks if there is more than MIN_SPACE_DRAW_WEEKS space per month
		
		// calc space per month or week
		double spacePerTimeUnit;
		double axisWidth;
		boolean doDrawWeeks;
		
		// Example: a total width of 1000 gives a graph width of 860. Over 3 months that is 286.7
		// per month, which exceeds 120, so weeks are drawn. Over 8 months it is 107.5, so days are
		// drawn.
		if(doDrawWeeks = (graphWidth / projectDurationInMonths) > MIN_SPACE_DRAW_WEEKS) {
			Double startOfWeek = jumpToStartOfWeek(axisEnd); // Start of last week of project
			// In week mode the axis is snapped to the end of its last week. The week count was
			// taken before this snap.
			axisEnd = jumpByDays(startOfWeek, 6); // End of last week of project
			
			// Week widths are floored to whole units. 860 over 13 weeks gives 66 per week, so the
			// axis is 858 wide, never more than the graph width.
			spacePerTimeUnit = Math.floor(graphWidth / projectDurationInWeeks);
			axisWidth = spacePerTimeUnit * projectDurationInWeeks;
		}
		else {
			// Day widths are not rounded, so the axis width equals the graph width up to floating
			// point error.
			spacePerTimeUnit = graphWidth / projectDurationInDays;
			axisWidth = spacePerTimeUnit * projectDurationInDays;
		}

		geometry.setSpacePerTimeUnit(spacePerTimeUnit);
		geometry.setAxisWidth(axisWidth);
		
		// write new local changes back to geometrie object
		geometry.setActualReviewCycleStart(actualReviewCycleStart);
		geometry.setActualReviewCycleEnd(actualReviewCycleEnd);
		geometry.setPlannedStart(plannedStart);
		geometry.setPlannedEnd(plannedEnd);
		geometry.setAxisStart(axisStart);
		geometry.setAxisEnd(axisEnd);
		geometry.setAxisStartTwo(axisStartTwo); 
		geometry.setAxisEndTwo(axisEndTwo);
		
		geometry.setDoDrawWeeks(doDrawWeeks);	
		geometry.setProjectDurationInDays(projectDurationInDays);
		geometry.setProjectDurationInWeeks(projectDurationInWeeks);
		geometry.setProjectDurationInMonths(projectDurationInMonths);
		
		return geometry;
	}
	
	
	/** 
	 * Returns the arrival date of the first cell result sorted by upload.
	 */
	private static Double getActualReviewCycleStart(ReviewProtocolContext context) {
		List<ReviewProtocolVersionJoin> versionJoins = context.getCellResultJoinsSortedByUploaded();
		// Walks the cell results in upload order and takes the first arrival date that does not
		// belong to a deleted version. A single result is used even if deleted. An empty list, or
		// a list whose results are all deleted, yields null.
		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			// Ignore DELETED results except if it is the only one.
			if (versionJoins.size() > 1 && versionJoin.getDocumentVersionStatus().intValue() == DocumentVersionStatus.DELETED.getValue())
				continue;
			
			return versionJoin.getReviewCycleCellResultArrivalDate();
		}
		
		return null;
	}
	
	private static Double getActualReviewCycleEnd(ReviewProtocolContext context) {
		List<ReviewProtocolVersionJoin> versionJoins = context.getCellResultJoinsSortedByUploaded();
		// The end is taken from the most recently uploaded cell result, and preferably its
		// departure date.
		ReviewProtocolVersionJoin lastCellResult = (versionJoins.size() > 0) ? versionJoins.get(versionJoins.size()-1) : null;
		
		Double result = (lastCellResult != null) ? lastCellResult.getReviewCycleCellResultDepartureDate() : null;
		if (result == null) {
			// A cell that has not departed yet falls back to its arrival date, which its node
			// results can then raise.
			result = (lastCellResult != null) ? lastCellResult.getReviewCycleCellResultArrivalDate() : null;
			
			Long lastCellResultId = lastCellResult.getReviewCycleCellResultId(); 
			List<ReviewProtocolVersionJoin> nodeResultJoins = context.getNodeResultJoinsSortedByPosition(lastCellResultId);
			for (ReviewProtocolVersionJoin nodeResultJoin : nodeResultJoins) {
				boolean endOfReviewCycle = isEndOfReviewCycle(nodeResultJoin, context);
				
				Long resultOptionId = lastCellResult.getReviewCycleCellResultReviewCycleResultOptionId();
				ReviewProtocolVersionJoin resultOptionJoin = context.getResultOptionJoin(resultOptionId);
				// The finish flag depends only on the cell's result option, so it is the same for
				// every node in the loop.
				boolean finishCell = resultOptionJoin != null ? resultOptionJoin.isReviewCycleResultOptionFinishCellFlag() : false;
				
				// A departed node with a later departure raises the end. An open node that is not
				// the final end node, or whose cell has the finish flag, sets the end to the
				// current time in seconds.
				if (nodeResultJoin.getReviewCycleNodeResultDepartureDate() != null && (result < nodeResultJoin.getReviewCycleNodeResultDepartureDate())) {
					result = nodeResultJoin.getReviewCycleNodeResultDepartureDate();
					
				} else if (nodeResultJoin.getReviewCycleNodeResultDepartureDate() == null && (!endOfReviewCycle || finishCell)) {
					// (!endOfReviewCycle || finishCell) :
					//  nodeResultJoin is not the last node of the review-cycle or the finishCell flag is set 
					result = new Double(System.currentTimeMillis()) / 1000;
				}
			}
		}
		
		return result;
	}
	
	public static boolean isEndOfReviewCycle(ReviewProtocolVersionJoin nodeResultJoin, ReviewProtocolContext context) {
		// True only when the cell is an end cell and the node's position type is an end type; a
		// null for either counts as false.
		Boolean endCell = nodeResultJoin.getReviewCycleCellIsEndCell();
		Boolean endNode = context.isEndPositionType(nodeResultJoin.getReviewCycleNodeReviewCyclePositionTypeId());
		return (endCell != null && endNode != null && endCell && endNode);
	}
	
	
	/**
	 * Calculates the number of calendar months touched by the range between both dates, in either order.
	 * 
	 * @param startDate - one end of the range in UTC seconds
	 * @param endDate - other end of the range in UTC seconds
	 * @return number of months to draw
	 */
	public static int calculateMonthToDraw(Double startDate, Double endDate) {
		// Counts the calendar months touched by the range, in the Vienna zone. From 31 Jan to 1
		// Mar the month difference is 2, so the result is 3. Two dates in the same month give 1.
		TimeZone timeZone = TimeZone.getTimeZone("Europe/Vienna");

		UtcTimestamp startDateTimeStamp = new UtcTimestamp(timeZone, (long) (startDate * 1000));
		UtcTimestamp endDateTimeStamp = new UtcTimestamp(timeZone, (long) (endDate * 1000));

		// The order is decided by calendar day alone, so swapped arguments give the same count.
		if (compareDateOnly(startDateTimeStamp, endDateTimeStamp) < 0)
			return getMonthsBetween(startDateTimeStamp, endDateTimeStamp) + 1;
		else
			return getMonthsBetween(endDateTimeStamp, startDateTimeStamp) + 1;
	}
	
	public static int calculateWeeksToDraw(Double startDate, Double endDate) {
		TimeZone timeZone = TimeZone.getTimeZone("Europe/Vienna");

		// The UtcTimestamps only order the two dates by Vienna calendar day. The Calendars feed
		// the week count, with the week start taken from the start calendar.
		UtcTimestamp startDateTimeStamp = new UtcTimestamp(timeZone, (long) (startDate * 1000));
		UtcTimestamp endDateTimeStamp = new UtcTimestamp(timeZone, (long) (endDate * 1000));

		Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		startCalendar.setTimeInMillis((long) (startDate*1000));
		Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		endCalendar.setTimeInMillis((long) (endDate*1000));

		if (compareDateOnly(startDateTimeStamp, endDateTimeStamp) < 0)
			return CalendarHelper.weeksBetween(startCalendar, endCalendar, startCalendar.getFirstDayOfWeek()) + 1;
		else
			return CalendarHelper.weeksBetween(endCalendar, startCalendar, startCalendar.getFirstDayOfWeek()) + 1;
	}
	
	public static int calculateDaysToDraw(Double startDate, Double endDate) {
		TimeZone timeZone = TimeZone.getTimeZone("Europe/Vienna");
		
		// Same ordering as the week count. The result is the library's day difference plus one, so
		// both end days are counted.
		UtcTimestamp startDateTimeStamp = new UtcTimestamp(timeZone, (long) (startDate * 1000));
		UtcTimestamp endDateTimeStamp = new UtcTimestamp(timeZone, (long) (endDate * 1000));
		
		Calendar startCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		startCalendar.setTimeInMillis((long) (startDate*1000));
		Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		endCalendar.setTimeInMillis((long) (endDate*1000));
		
		if (compareDateOnly(startDateTimeStamp, endDateTimeStamp) < 0)
			return CalendarHelper.daysBetween(startCalendar, endCalendar)+1;
		else
			return CalendarHelper.daysBetween(endCalendar, startCalendar)+1;
	}


	public static Calendar getAsCalendar(Double utcSeconds) {
		if (utcSeconds == null) return null;
		// Null passes through. Fractions of a millisecond in the seconds value are cut off by the
		// long cast.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		calendar.setTimeInMillis((long) (utcSeconds*1000));
		return calendar;
	}

	public static Double getAsUtcSeconds(Calendar calendar) {
		if (calendar == null) return null;
		// Returns seconds with a fractional part for the milliseconds, so a round trip through
		// getAsCalendar keeps millisecond precision.
		long utcMillis = calendar.getTimeInMillis();
		return new Double(utcMillis) / 1000;
	}


	private static int compareDateOnly(UtcTimestamp a, UtcTimestamp b) {
		// Compares year, then month, then day; the time of day is ignored. The sign of the result
		// gives the order.
		int r;
		int aIdx = a.getYear();
		int bIdx = b.getYear();
		if(0 != (r = aIdx - bIdx))
			return r;

		aIdx = a.getMonth();
		bIdx = b.getMonth();
		if(0 != (r = aIdx - bIdx))
			return r;

		aIdx = a.getDay();
		bIdx = b.getDay();
		return aIdx - bIdx;
	}


	private static int getMonthsBetween(UtcTimestamp a, UtcTimestamp b) {
		int y1 = a.getYear();
		int y2 = b.getYear();

		// Example: Nov 2020 to Feb 2021 gives 12 + Feb − Nov = 3. Only the difference of the two
		// month fields matters, not how they are numbered.
		int r = (y2 - y1) * 12;
		r += b.getMonth();
		r -= a.getMonth();
		return r;
	}
	
	public static Double jumpToStartOfWeek(Double utcSeconds) {
		Calendar calendar = getAsCalendar(utcSeconds);
		// Calendar keeps the week and the time of day and moves to the first weekday, which
		// depends on the default locale.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		return getAsUtcSeconds(calendar);
	}
	
	private static Double jumpByMonths(Double utcSeconds, int numberOfMonths) {
		Calendar calendar = getAsCalendar(utcSeconds);
		// Calendar.add clamps the day to the target month, so 31 Jan plus one month lands on the
		// last day of February.
		calendar.add(Calendar.MONTH, numberOfMonths);
		return getAsUtcSeconds(calendar);
	}
	
	public static Double jumpByDays(Double utcSeconds, int numberOfDays) {
		TimeZone timeZone = TimeZone.getTimeZone("Europe/Vienna");
		// Days are added on the Vienna calendar, not as a fixed count of seconds.
		UtcTimestamp utcTimeStamp = new UtcTimestamp(timeZone, (long) (utcSeconds * 1000));
		utcTimeStamp.addDays(numberOfDays);
		return new Double(utcTimeStamp.getUtcMillis()) / 1000;
	}
	
	private static Double jumpToEndOfMonth(Double utcSeconds) {
		TimeZone timeZone = TimeZone.getTimeZone("Europe/Vienna");
		UtcTimestamp utcTimeStamp = new UtcTimestamp(timeZone, (long) (utcSeconds * 1000));
		
		// Moves to the last calendar day of the same month and year.
		int daysOfMonth = UtcTimestamp.getDaysOfMonth(utcTimeStamp.getYear(), utcTimeStamp.getMonth()); 
		utcTimeStamp.setDate(utcTimeStamp.getYear(), utcTimeStamp.getMonth(), daysOfMonth);
		
		return new Double(utcTimeStamp.getUtcMillis()) / 1000;		
	}
	

	/**
	 * Calculates the x offset of actualDate relative to startDate, either in weeks or in days.
	 * 
	 * @param drawWeeks
	 * @param startDate
	 * @param actualDate
	 * @param spacePerTimeUnit
	 * @return the x offset, or -1D if actualDate lies before startDate
	 */
	public static double getXPositionFromStart(boolean drawWeeks, Double startDate, Double actualDate, double spacePerTimeUnit) {
		if (actualDate < startDate)
			return -1D;
		
		Calendar startDateCalendar = getAsCalendar(startDate);
		Calendar actualDateCalendar = getAsCalendar(actualDate);
		
		if (drawWeeks) {
			// Example: with 70 per week, a date three touched weeks after the start gives weeks =
			// 2, which is 140. A Wednesday with Monday as the first day adds 2 × 10, for an offset
			// of 160.
			int weeks = ReviewProtocolSvgCalculator.calculateWeeksToDraw(startDate, actualDate) - 1;
			int dayOfWeek = actualDateCalendar.get(Calendar.DAY_OF_WEEK) - actualDateCalendar.getFirstDayOfWeek(); 
			
			// Adding 7 before the modulo keeps the weekday offset between 0 and 6, also when the
			// first day of the week comes later in the numbering than the date's weekday.
			return weeks * spacePerTimeUnit + spacePerTimeUnit/7D * ((dayOfWeek + 7) % 7);
			
		} else {
			int days = 0;
			
			Calendar start = (Calendar) startDateCalendar.clone();
			
			// Day mode counts from the first day of the start month, not from startDate. Start 15
			// Jan and actual 10 Mar of the same year give 31 + 28 + 10 = 69 units.
			int startMonth = startDateCalendar.get(Calendar.MONTH);
			int startYear = startDateCalendar.get(Calendar.YEAR);
			int actMonth = actualDateCalendar.get(Calendar.MONTH);
			int actYear = actualDateCalendar.get(Calendar.YEAR);
			
			// For each earlier year, whole months are added up to December and the clone is
			// advanced, so each month's length comes from its own year.
			while(startYear < actYear) {
				while(startMonth <= Calendar.DECEMBER) {
					days += start.getActualMaximum(Calendar.DAY_OF_MONTH);
					startMonth++;
					start.add(Calendar.MONTH, 1);
				}
				startMonth = 0;
				startYear++;
			}
			
			while(startMonth < actMonth) {
				days += start.getActualMaximum(Calendar.DAY_OF_MONTH);
				startMonth++;
				start.add(Calendar.MONTH, 1);
			}
			// The 1-based day of month is added, so the 1st of the start month already sits one
			// unit from the start.
			days += actualDateCalendar.get(Calendar.DAY_OF_MONTH);
				
			return days * spacePerTimeUnit;
		}
	}
	
	public int getVAreaOfNodesToDraw(ReviewProtocolContext context, int heightUnit) {
		Map<Long, ReviewProtocolVersionJoin> nodeResultIdToResultJoin = context.getNodeResultIdToResultJoin();
		Collection<ReviewProtocolVersionJoin> allNodeResultJoins = nodeResultIdToResultJoin.values();
		
		// Counts the node results that take a row: those left after dropping ones whose result
		// option is the empty node option, free nodes, and deleted versions. The count times
		// heightUnit gives the vertical space.
		int count = 0;
		for (ReviewProtocolVersionJoin nodeResultJoin : allNodeResultJoins) {
			Boolean isDeleted = DocumentVersionStatus.getByValue(nodeResultJoin.getDocumentVersionStatus()) == DocumentVersionStatus.DELETED;
			
			Long reviewCycleResultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
			Long emptyNodeResultOptionId = nodeResultJoin.getReviewCycleEmptyNodeResultOptionId();
			
			Boolean isFree = nodeResultJoin.getReviewCycleNodeFree();
			
			if ((reviewCycleResultOptionId != null && reviewCycleResultOptionId.longValue() == emptyNodeResultOptionId.longValue()) || 
				isFree || isDeleted)
				continue;
			
			++count;
		}

		
		return count * heightUnit;
	}
	
	/**
	 * Edge type: 2 if the node is at position 1, plus 1 if it is an end node and not delayed.
	 */
	public static int calculateTypeOfEdges(ReviewProtocolVersionJoin nodeResultJoin, boolean delayed) {
		// For this source, a node counts as an end node whenever an end node id is present.
		int nodePosition = nodeResultJoin.getReviewCycleNodePosition();
		Long endNodeId = nodeResultJoin.getEndNodeId();
		return calculateTypeOfEdges(nodePosition, endNodeId != null, delayed);
	}
	

	public static int calculateTypeOfEdges(ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo, ReviewCycleInfo cycleInfo, boolean delayed) {
		Integer nodePosition = nodeInstanceReleasedInfo.getNodePosition();
		Long nodeId = nodeInstanceReleasedInfo.getNodeId();
		// Here end-node status comes from the cycle info for the node id.
		boolean isEndNode = cycleInfo.isNodeEndOfCell(nodeId);
		return calculateTypeOfEdges(nodePosition, isEndNode, delayed);
	}
	
	
	public static int calculateTypeOfEdges(DocumentListOtherVersionNodeResultInfo nodeResultInfo, ReviewCycleInfo cycleInfo, boolean delayed) {
		Integer nodePosition = nodeResultInfo.getNodePosition();
		Long nodeId = nodeResultInfo.getNodeId();
		boolean isEndNode = cycleInfo.isNodeEndOfCell(nodeId);
		return calculateTypeOfEdges(nodePosition, isEndNode, delayed);
	}
	
	public static int calculateTypeOfEdges(Integer nodePosition, boolean isEndNode, boolean delayed) {
		// Yields 0 to 3: 2 when the node is at position 1, plus 1 for an end node that is not
		// delayed. Position 1, end node, on time gives 3.
		int typeOfEdges = (nodePosition == 1) ? 2 : 0;
		typeOfEdges += isEndNode && !delayed ? 1 : 0;
		
		return typeOfEdges;
	}
	
	/**
	 * @param geometry
	 * @return x position of the planned start, including the space for the x-axis label
	 */
	public static double getPlannedNodeStartX(ReviewProtocolGeometry geometry) {
		boolean drawWeeks = geometry.isDoDrawWeeks();
		boolean calculateNewAxis = geometry.isCalculateNewAxis();
		Double axisStartTwo = geometry.getAxisStartTwo();
		Double axisStart = geometry.getAxisStart();
		Double plannedStart = geometry.getPlannedStart();
		double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
		
		// With two axes the planned start is measured on the second, planned axis. A planned start
		// before the chosen axis start gives −1 plus 140, which is 139.
		return getXPositionFromStart(drawWeeks, calculateNewAxis ? axisStartTwo : axisStart, 
				plannedStart, spacePerTimeUnit)	+ ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
	}
}
