/*
 * Holds the sizes, time bounds, axis ranges and duration counts used to lay out a review protocol
 * SVG. Values are only stored through the setters and read back through the getters. The class
 * computes none of them and enforces no link between related fields. Its only logic is printToLog,
 * which writes every value to the debug log. Each time value appears there both as the raw Double
 * and as a calendar produced by ReviewProtocolSvgCalculator.getAsCalendar.
 */
package at.cdes.impl.reviewCycle;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Geometry containing class that stores all geometry data needed to create a "ReviewProtocol" svg.
 */

public class ReviewProtocolGeometry {

    /**
     * total parameters
     */
    private double totalWidth;
    private double totalHeight;

    /**
     * axis parameters
     */
    private double graphWidth;
    /**
     * The three widths are separate stored values; setting one does not change the others.
     */
    private double axisWidth;
    /**
     * Held as an int while the other sizes are doubles, so a caller with a fractional height must
     * convert it before calling setAxisHeight.
     */
    private int axisHeight;
    /**
     * Nullable time values for the actual review cycle; null means not set.
     */
    private Double actualReviewCycleStart;
    private Double actualReviewCycleEnd;
    /**
     * The planned bounds start as null, and printToLog still passes them to the calendar
     * conversion while they are unset.
     */
    private Double plannedStart = null;
    private Double plannedEnd = null;

    /**
     * Defaults to false until a caller sets it.
     */
    private boolean drawPlannedReviewCycle = false;

    /**
     * Defaults to false; this class only stores it and never reads it.
     */
    private boolean calculateNewAxis = false;
    /**
     * Field initializers run in declaration order before any setter is called. So axisStart and
     * axisEnd copy the still-null actual cycle values and start out null. They do not follow later
     * calls to setActualReviewCycleStart or setActualReviewCycleEnd.
     */
    private Double axisStart = actualReviewCycleStart;
    private Double axisEnd = actualReviewCycleEnd;
    /**
     * A second axis range, null until set.
     */
    private Double axisStartTwo = null;
    private Double axisEndTwo = null;

    /**
     * basic parameters related to the whole generation process
     */
    private boolean doDrawWeeks = false;

    /**
     * Both start at 0 until a caller sets them.
     */
    private double spacePerTimeUnit = 0d;
    private double yBasic = 0d;

    /**
     * The three duration counts are independent: setting one leaves the others at whatever they
     * held, 0 by default.
     */
    private int projectDurationInMonths = 0;
    private int projectDurationInWeeks = 0;
    private int projectDurationInDays = 0;

    /**
     * Shared by all instances; only printToLog writes to it.
     */
    private final static Logger log = LoggerFactory.getLogger(ReviewProtocolGeometry.class);

    /* *******************************************************************
            Getter / Setter
     ******************************************************************* */

    public double getTotalWidth() {
        return totalWidth;
    }

    public void setTotalWidth(double totalWidth) {
        this.totalWidth = totalWidth;
    }

    public double getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(double totalHeight) {
        this.totalHeight = totalHeight;
    }

    public double getGraphWidth() {
        return graphWidth;
    }

    public void setGraphWidth(double graphWidth) {
        this.graphWidth = graphWidth;
    }

    public double getAxisWidth() {
        return axisWidth;
    }

    public void setAxisWidth(double axisWidth) {
        this.axisWidth = axisWidth;
    }

    public int getAxisHeight() {
        return axisHeight;
    }

    public void setAxisHeight(int axisHeight) {
        this.axisHeight = axisHeight;
    }

    public Double getActualReviewCycleStart() {
        return actualReviewCycleStart;
    }

    public void setActualReviewCycleStart(Double actualReviewCycleStart) {
        this.actualReviewCycleStart = actualReviewCycleStart;
    }

    public Double getActualReviewCycleEnd() {
        return actualReviewCycleEnd;
    }

    public void setActualReviewCycleEnd(Double actualReviewCycleEnd) {
        this.actualReviewCycleEnd = actualReviewCycleEnd;
    }

    public Double getPlannedStart() {
        return plannedStart;
    }

    public void setPlannedStart(Double plannedStart) {
        this.plannedStart = plannedStart;
    }

    public Double getPlannedEnd() {
        return plannedEnd;
    }

    public void setPlannedEnd(Double plannedEnd) {
        this.plannedEnd = plannedEnd;
    }

    public boolean isDrawPlannedReviewCycle() {
        return drawPlannedReviewCycle;
    }

    public void setDrawPlannedReviewCycle(boolean drawPlannedReviewCycle) {
        this.drawPlannedReviewCycle = drawPlannedReviewCycle;
    }

    public boolean isCalculateNewAxis() {
        return calculateNewAxis;
    }

    public void setCalculateNewAxis(boolean calculateNewAxis) {
        this.calculateNewAxis = calculateNewAxis;
    }

    public Double getAxisStart() {
        return axisStart;
    }

    public void setAxisStart(Double axisStart) {
        this.axisStart = axisStart;
    }

    public Double getAxisEnd() {
        return axisEnd;
    }

    public void setAxisEnd(Double axisEnd) {
        this.axisEnd = axisEnd;
    }

    public Double getAxisStartTwo() {
        return axisStartTwo;
    }

    public void setAxisStartTwo(Double axisStartTwo) {
        this.axisStartTwo = axisStartTwo;
    }

    public Double getAxisEndTwo() {
        return axisEndTwo;
    }

    public void setAxisEndTwo(Double axisEndTwo) {
        this.axisEndTwo = axisEndTwo;
    }

    public boolean isDoDrawWeeks() {
        return doDrawWeeks;
    }

    public void setDoDrawWeeks(boolean doDrawWeeks) {
        this.doDrawWeeks = doDrawWeeks;
    }

    public double getSpacePerTimeUnit() {
        return spacePerTimeUnit;
    }

    public void setSpacePerTimeUnit(double spacePerTimeUnit) {
        this.spacePerTimeUnit = spacePerTimeUnit;
    }

    public double getYBasic() {
        return yBasic;
    }

    public void setYBasic(double yBasic) {
        this.yBasic = yBasic;
    }

    public int getProjectDurationInMonths() {
        return projectDurationInMonths;
    }

    public void setProjectDurationInMonths(int projectDurationInMonths) {
        this.projectDurationInMonths = projectDurationInMonths;
    }

    public int getProjectDurationInWeeks() {
        return projectDurationInWeeks;
    }

    public void setProjectDurationInWeeks(int projectDurationInWeeks) {
        this.projectDurationInWeeks = projectDurationInWeeks;
    }

    public int getProjectDurationInDays() {
        return projectDurationInDays;
    }

    public void setProjectDurationInDays(int projectDurationInDays) {
        this.projectDurationInDays = projectDurationInDays;
    }

    /**
     * Builds day.month.year hour:minute:second from the calendar's fields. For a missing calendar
     * it returns the text null, so the log line still prints.
     */
    private static String getCalendarDebugString(Calendar calendar) {
        if(calendar == null) return "null";

        // Calendar.MONTH is zero-based, hence the +1. The fields are not zero-padded, so minute 7
        // prints as 7, not 07.
        return calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
    }

    public void printToLog() {
        // With debug logging off, this check skips all string building and calendar conversions.
        if(log.isDebugEnabled()) {
            log.debug("totalWidth = [" + totalWidth + "], totalHeight = [" + totalHeight + "], graphWidth = [" + graphWidth + "]");
            log.debug("axisWidth = [" + axisWidth + "], axisHeight = [" + axisHeight + "]");

            // getAsCalendar is called even for unset values; getCalendarDebugString then handles a
            // null calendar result.
            Calendar actualReviewCycleStartCalendar = ReviewProtocolSvgCalculator.getAsCalendar(actualReviewCycleStart);
            log.debug("actualReviewCycleStart = [" + actualReviewCycleStart + "] / [" + getCalendarDebugString(actualReviewCycleStartCalendar) + "]");
            Calendar actualReviewCycleEndCalendar = ReviewProtocolSvgCalculator.getAsCalendar(actualReviewCycleEnd);
            log.debug("actualReviewCycleEnd = [" + actualReviewCycleEnd + "] / [" + getCalendarDebugString(actualReviewCycleEndCalendar) + "]");

            Calendar plannedStartCalendar = ReviewProtocolSvgCalculator.getAsCalendar(plannedStart);
            log.debug("plannedStart = [" + plannedStart + "] / [" + getCalendarDebugString(plannedStartCalendar) + "]");
            Calendar plannedEndCalendar = ReviewProtocolSvgCalculator.getAsCalendar(plannedEnd);
            log.debug("plannedEnd = [" + plannedEnd + "] / [" + getCalendarDebugString(plannedEndCalendar) + "]");

            Calendar axisStartCalendar = ReviewProtocolSvgCalculator.getAsCalendar(axisStart);
            log.debug("axisStart = [" + axisStart + "] / [" + getCalendarDebugString(axisStartCalendar) + "]");
            Calendar axisEndCalendar = ReviewProtocolSvgCalculator.getAsCalendar(axisEnd);
            log.debug("axisEnd = [" + axisEnd + "] / [" + getCalendarDebugString(axisEndCalendar) + "]");

            Calendar axisStartTwoCalendar = ReviewProtocolSvgCalculator.getAsCalendar(axisStartTwo);
            log.debug("axisStartTwo = [" + axisStartTwo + "] / [" + getCalendarDebugString(axisStartTwoCalendar) + "]");
            Calendar axisEndTwoCalendar = ReviewProtocolSvgCalculator.getAsCalendar(axisEndTwo);
            log.debug("axisEndTwo = [" + axisEndTwo + "] / [" + getCalendarDebugString(axisEndTwoCalendar) + "]");

            log.debug("projectDuration in months = [" + projectDurationInMonths + "], in weeks = [" + projectDurationInWeeks + "], in days = [" + projectDurationInDays + "]");
        }
    }
}
