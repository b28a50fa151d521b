/*
 * Holds, as plain get/set properties, the numbers and switches for laying out a small review-cycle
 * SVG drawing: axis range, drawing area, node and today positions, planned and actual dates, label
 * options, task urgency and a holiday calculator. It computes nothing itself. Callers fill the
 * fields and read them back, so any relation between them, such as start before end, is kept by
 * the code that sets them.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.voc.TaskUrgency;
import at.cdes.impl.util.holiday.HolidayCalculator;

/**
 * Has only the implicit no-argument constructor, so every object starts empty and is set up field
 * by field.
 */
public class SmallReviewCycleSvgGeometry {
	
	/**
	 * All numeric fields are boxed, so they stay null until set, and unboxing an unset one in
	 * arithmetic throws NullPointerException.
	 */
	private Double axisStart;
	private Double axisEnd;
	
	private Integer numberOfDaysToDraw;
	private Double height;

	//starting left top corner
	private Double xStart;
	private Double yStart;
	
	private Double bottom;
	
	private Double placePerUnit;
	
	private Double width;
	
	//end after cycle
	private Double xEnd;
	
	/**
	 * currentXNodeEnd and lastNodeEnd are separate values; nothing here links them or derives one
	 * from the other.
	 */
	private Double currentXNodeEnd;
	
	private Double lastNodeEnd;
	
	/**
	 * today and xToday are stored separately, and this class does no conversion between them.
	 */
	private Double today;
	private Double xToday;
	
	/**
	 * Nothing checks that plannedStart lies before plannedEnd.
	 */
	private Double plannedStart;
	private Double plannedEnd;

	private Double actualStartOfReviewCycle;
	
	/**
	 * Null until set.
	 */
	private TaskUrgency taskUrgency;
	
	/**
	 * The boolean options default to false, so a fresh object has all these switches off.
	 */
	private boolean usePdcStartDate;

	private boolean showOnlyCurrentNode;

	private boolean withNodeDelayLabelExtended;
	
	private boolean withNodeDurationLabel;
	
	private boolean withCycleDelayLabel;
	
	/**
	 * Stored by reference, so the caller's calculator is shared with this object.
	 */
	private HolidayCalculator holidayCalculator;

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

	public Integer getNumberOfDaysToDraw() {
		return numberOfDaysToDraw;
	}

	public void setNumberOfDaysToDraw(Integer numberOfDaysToDraw) {
		this.numberOfDaysToDraw = numberOfDaysToDraw;
	}

	public Double getHeight() {
		return height;
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	/**
	 * The lower-case x in getxStart and setxStart matches JavaBeans naming for a property called
	 * xStart, which bean tools resolve by these method names.
	 */
	public Double getxStart() {
		return xStart;
	}

	public void setxStart(Double xStart) {
		this.xStart = xStart;
	}

	public Double getyStart() {
		return yStart;
	}

	public void setyStart(Double yStart) {
		this.yStart = yStart;
	}

	public Double getBottom() {
		return bottom;
	}

	public void setBottom(Double bottom) {
		this.bottom = bottom;
	}

	public Double getPlacePerUnit() {
		return placePerUnit;
	}

	public void setPlacePerUnit(Double placePerUnit) {
		this.placePerUnit = placePerUnit;
	}

	public Double getWidth() {
		return width;
	}

	public void setWidth(Double width) {
		this.width = width;
	}

	public Double getxEnd() {
		return xEnd;
	}

	public void setxEnd(Double xEnd) {
		this.xEnd = xEnd;
	}

	public Double getCurrentXNodeEnd() {
		return currentXNodeEnd;
	}

	public void setCurrentXNodeEnd(Double currentXNodeEnd) {
		this.currentXNodeEnd = currentXNodeEnd;
	}

	public Double getLastNodeEnd() {
		return lastNodeEnd;
	}

	public void setLastNodeEnd(Double lastNodeEnd) {
		this.lastNodeEnd = lastNodeEnd;
	}

	public Double getToday() {
		return today;
	}

	public void setToday(Double today) {
		this.today = today;
	}

	public Double getxToday() {
		return xToday;
	}

	public void setxToday(Double xToday) {
		this.xToday = xToday;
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

	public boolean isUsePdcStartDate() {
		return usePdcStartDate;
	}

	public void setUsePdcStartDate(boolean usePdcStartDate) {
		this.usePdcStartDate = usePdcStartDate;
	}

	public boolean isShowOnlyCurrentNode() {
		return showOnlyCurrentNode;
	}

	public void setShowOnlyCurrentNode(boolean showOnlyCurrentNode) {
		this.showOnlyCurrentNode = showOnlyCurrentNode;
	}

	public boolean isWithNodeDelayLabelExtended() {
		return withNodeDelayLabelExtended;
	}

	public void setWithNodeDelayLabelExtended(boolean withNodeDelayLabelExtended) {
		this.withNodeDelayLabelExtended = withNodeDelayLabelExtended;
	}

	public boolean isWithNodeDurationLabel() {
		return withNodeDurationLabel;
	}

	public void setWithNodeDurationLabel(boolean withNodeDurationLabel) {
		this.withNodeDurationLabel = withNodeDurationLabel;
	}

	public boolean isWithCycleDelayLabel() {
		return withCycleDelayLabel;
	}

	public void setWithCycleDelayLabel(boolean withCycleDelayLabel) {
		this.withCycleDelayLabel = withCycleDelayLabel;
	}

	public HolidayCalculator getHolidayCalculator() {
		return holidayCalculator;
	}

	public void setHolidayCalculator(HolidayCalculator holidayCalculator) {
		this.holidayCalculator = holidayCalculator;
	}

	public Double getActualStartOfReviewCycle() {
		return actualStartOfReviewCycle;
	}

	public void setActualStartOfReviewCycle(Double actualStartOfReviewCycle) {
		this.actualStartOfReviewCycle = actualStartOfReviewCycle;
	}

	public TaskUrgency getTaskUrgency() {
		return taskUrgency;
	}

	public void setTaskUrgency(TaskUrgency taskUrgency) {
		this.taskUrgency = taskUrgency;
	}


	
	
}
