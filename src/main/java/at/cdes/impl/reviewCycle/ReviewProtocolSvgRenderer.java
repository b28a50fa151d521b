/*
 * Turns a review-cycle protocol into an SVG string. render opens a StAX writer over a StringWriter
 * and writes the svg root. doRender then draws, in order, the symbol definitions, the actual
 * ("real") timeline with its axis, and, when the geometry asks for it and a document release
 * exists, a planned timeline stacked above. ReviewProtocolSvgCalculator turns dates in UTC seconds
 * into x coordinates, while the shared ReviewProtocolGeometry carries yBasic, axis height and
 * planned start, which the drawing methods read and overwrite in turn, so their call order
 * matters. Drawn cells feed TextWithPosition entries to the status bars, and person and result
 * markers are gathered as SeparateBoxLabel objects and placed on a coarse occupancy grid.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.document.compositeDto.DocumentListOtherVersionNodeResultInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionPositionResultInfo;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.batik.BatikSvgException;
import at.cdes.batik.BatikSvgRendererOperations;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.svg.SvgHelper;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewProtocolSvgRenderer {

  /**
   * Supplies the axis geometry, the vertical area needed for the node rows and the conversion of a
   * date to an x offset that every bar, marker and label in this class is positioned with.
   */
  private ReviewProtocolSvgCalculator reviewProtocolSvgCalculator;
  
  /**
   * Used here only to measure text widths; each measured width is multiplied by the font size used
   * to draw that text (10 or 8), and a BatikSvgException is rethrown as a RuntimeException.
   */
  private BatikSvgRendererOperations batikSvgRenderer;
  
  /**
   * Set at the start of every render call and read when node names are localised through
   * I18nHelper, so it has to be assigned before any drawing method runs.
   */
  private String personVariablesUserLocale;

  /**
   * Null counts as false: then a yellow pre-duration bar is drawn before the first planned node by
   * drawPredurationNode; when true, drawEndOfCycleNode instead draws a dashed white bar after an
   * end node.
   */
  private Boolean		reversePreduration;
  
  public void setBatikSvgRenderer(BatikSvgRendererOperations batikSvgRenderer) {
    this.batikSvgRenderer = batikSvgRenderer;
  }

  public void setReversePreduration(Boolean reversePreduration) {
	this.reversePreduration = reversePreduration;
  }
  
  public void setReviewProtocolSvgCalculator(ReviewProtocolSvgCalculator reviewProtocolSvgCalculator) {
    this.reviewProtocolSvgCalculator = reviewProtocolSvgCalculator;
  }

	/**
	 * One factory shared by all instances; every render call creates its own writer from it.
	 */
	private static final XMLOutputFactory XOF;

	static {
		XOF = XMLOutputFactory.newFactory();
		// With namespace repairing on, the writer itself declares any namespace it needs for
		// prefixed names instead of failing on an undeclared one.
		XOF.setProperty("javax.xml.stream.isRepairingNamespaces", Boolean.TRUE);
	}

	/**
	 * Built once and set on each new writer so that prefixes used by SvgHelper resolve to the SVG
	 * namespaces.
	 */
	private static final NamespaceContext SVG_NAMESPACE_CONTEXT = SvgHelper.constructSvgNamespaceContext();

	/**
	 * Rebuilt by drawRealReviewCycle for each render, appended to by both its cell loop and
	 * drawRemainingCells, and consumed by drawStatusBar; drawRemainingCells therefore has to run
	 * before drawStatusBar or its cells will be missing from the version bar.
	 */
	private ArrayList<TextWithPosition> cellsVersionString;
	
	private static final Logger log = LoggerFactory.getLogger(ReviewProtocolSvgRenderer.class);
	
	public static final double DEFAULT_HEIGHT = 250;
	/**
	 * doRender writes this key text verbatim into the transform attribute of the main group, once
	 * for the y scale and once, via TRANSLATE_Y_KEY, for the y translation, so the returned SVG
	 * string contains both keys exactly as spelled here.
	 */
	public static final String SCALE_Y_KEY = "__iemeeg0omudo8ieW__scaleY__";
	public static final String TRANSLATE_Y_KEY = "__iemeeg0omudo8ieW__translateY__";

	/**
	 * Returns the SVG text together with the height that doRender actually used; the second value
	 * can differ from totalHeight, which is only written as the svg height attribute. Any failure
	 * while drawing comes out as a RuntimeException, so a returned pair always carries a height.
	 */
	public Pair<String,Integer> render(ReviewProtocolContext context, double totalWidth, double totalHeight, String personVariablesUserLocale) {
		Integer actualHeight = null;
		StringWriter stringWriter = new StringWriter();
		XMLStreamWriter xsw = null;
		
		// Must be stored before doRender, because node names are localised with it while drawing.
		this.personVariablesUserLocale = personVariablesUserLocale;
		try {
			xsw = XOF.createXMLStreamWriter(stringWriter);
			// Attaches the shared SVG namespace context to this writer before the first element is
			// written.
			xsw.setNamespaceContext(SVG_NAMESPACE_CONTEXT);

			xsw.writeStartElement("svg");
			// The default namespace is written as a plain attribute so that the unprefixed svg, g
			// and shape elements are in the SVG namespace.
			xsw.writeAttribute("xmlns", "http://www.w3.org/2000/svg");
			
			// The doubles are written through String.valueOf, so a width of 800 appears as
			// "800.0".
			xsw.writeAttribute("width",String.valueOf(totalWidth));
			xsw.writeAttribute("height",String.valueOf(totalHeight));

			actualHeight = doRender(xsw, context, totalWidth, totalHeight);

			xsw.writeEndElement();

		} catch (Exception e) {
			// Checked StAX and drawing exceptions are wrapped so callers of render need no throws
			// clause.
			throw new RuntimeException(e);
		} finally {
			// The writer is closed whether drawing succeeded or not; a failure while closing is
			// also wrapped and then replaces any exception thrown in the try block.
			try {
				if (xsw != null)
					xsw.close();
			} catch (Exception e) {
				throw new RuntimeException("Error closing XMLStreamWriter", e);
			}
		}

		// The accumulated text is read from the StringWriter only after the writer has been
		// closed.
		String result = stringWriter.toString();
		return new Pair<String, Integer>(result, actualHeight);
	}

	/**
	 * Draws everything inside one transformed group and returns the total height used by the
	 * actual part plus, when drawn, the planned part.
	 */
	private int doRender(XMLStreamWriter xsw, ReviewProtocolContext context, double totalWidth, double totalHeight)
			throws Exception {
		// The defs must come first because later shapes reference the symbols by id, for example
		// "#posBox" in box labels and "#box" inside the symbols themselves.
		drawBoxDefinition(xsw);

		xsw.writeStartElement("g");
		xsw.writeAttribute("transform", "scale(1 " + SCALE_Y_KEY + ") translate(0 " + TRANSLATE_Y_KEY + ")");

		// calculateAxis fills the geometry that every later step reads, so it must run before any
		// axis or node is drawn.
		ReviewProtocolGeometry geometry = reviewProtocolSvgCalculator.calculateAxis(context, totalWidth, totalHeight);
		
		// Besides drawing the bottom axis, this sets geometry's axisHeight and yBasic, both of
		// which drawRealReviewCycle depends on.
		drawRealAxis(xsw, context, geometry);
		
		// Returns the vertical space of the node rows, the separate labels and the status bar,
		// without the axis.
		int spaceForRealReviewCycle = drawRealReviewCycle(xsw, context, geometry);
		
		// For example an axis of 30 px and 110 px of review-cycle space give an actual height of
		// 140.
		int actualHeight = geometry.getAxisHeight() + spaceForRealReviewCycle;
		// yBasic is moved to the top edge of the actual part, which is where drawPlannedAxis puts
		// the bottom of the planned axis; with a total height of 250 and 140 used, yBasic becomes
		// 110.
		geometry.setYBasic(geometry.getTotalHeight() - actualHeight);
		
		double plannedHeight = 0;
		
		boolean drawPlannedReviewCycle = geometry.isDrawPlannedReviewCycle();
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		Long releasedDocumentId = baseJoin.getDocumentReleaseId();
		// The planned cycle needs both the geometry flag and a document release id; without a
		// release nothing planned is drawn and plannedHeight stays 0.
		if(drawPlannedReviewCycle  && (releasedDocumentId != null)){
			plannedHeight = drawPlannedReviewCycle(xsw, context, geometry);
			// The planned height is a double and is truncated when added, so 140 + 92.5 becomes
			// 232.
			actualHeight = (int)(actualHeight + plannedHeight);
		}
		
		// Drawn last so the grey outer label blocks can be sized from the final actual and planned
		// heights.
		drawOuterLabel(xsw, geometry, plannedHeight, actualHeight);
		
		xsw.writeEndElement();
		return actualHeight;
	}

	/**
	 * Writes a defs block holding a 10 by 10 white rectangle with id "box" and symbols that reuse
	 * it; the symbol ids are the values that getPositionTypeBoxName and the planned label code put
	 * into SeparateBoxLabel.boxName.
	 */
	private void drawBoxDefinition(XMLStreamWriter xsw) throws Exception {
		xsw.writeStartElement("defs");

		// The base square that the box symbols below embed through "#box"; each symbol then paints
		// its mark inside the 10 by 10 area.
		SvgHelper.addRect(xsw, 0.0, 0.0, 10.0, 10.0, "box", "stroke", "black", "stroke-width", "1px", "fill", "white");
		// posBox holds a green horizontal and a green vertical stroke crossing at the centre, a
		// plus sign.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "posBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addLineWithStroke(xsw, 2.5, 5, 7.5, 5, "green", 1);
		SvgHelper.addLineWithStroke(xsw, 5, 2.5, 5, 7.5, "green", 1);
		xsw.writeEndElement();
		// negBox has only the red horizontal stroke, a minus sign.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "negBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addLineWithStroke(xsw, 2.5, 5, 7.5, 5, "red", 1);
		xsw.writeEndElement();
		// okBox is two green strokes meeting at (3.8, 7.5), forming a tick.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "okBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addLineWithStroke(xsw, 7.5, 2.5, 3.8, 7.5, "green", 1);
		SvgHelper.addLineWithStroke(xsw, 3.8, 7.5, 2.5, 5, "green", 1);
		xsw.writeEndElement();
		// cancelBox (red) and xBox (blue) hold the same two diagonals and differ only in colour.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "cancelBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addLineWithStroke(xsw, 2.5, 2.5, 7.5, 7.5, "red", 1);
		SvgHelper.addLineWithStroke(xsw, 2.5, 7.5, 7.5, 2.5, "red", 1);
		xsw.writeEndElement();
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "xBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addLineWithStroke(xsw, 2.5, 2.5, 7.5, 7.5, "blue", 1);
		SvgHelper.addLineWithStroke(xsw, 2.5, 7.5, 7.5, 2.5, "blue", 1);
		xsw.writeEndElement();
		// uploadBox and deletedBox share the same circle, white gap and triangle geometry and
		// differ only in colour, blue versus red.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "uploadBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addCircleWithStrokeAndFill(xsw, 5, 5, 2.5, "blue", 2, "none");
		SvgHelper.addRectWithFill(xsw, 3.75, 0.5, 1.2, 4.3349, "white");
		SvgHelper.addPolygonWithFill(xsw, new double[] {4.85, 1.3359, 8.15, 1.3349, 4.85, 4.3349, 4.85, 1.3359 }, "blue");
		xsw.writeEndElement();
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "deletedBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addCircleWithStrokeAndFill(xsw, 5, 5, 2.5, "red", 2, "none");
		SvgHelper.addRectWithFill(xsw, 3.75, 0.5, 1.2, 4.3349, "white");
		SvgHelper.addPolygonWithFill(xsw, new double[] {4.85, 1.3359, 8.15, 1.3349, 4.85, 4.3349, 4.85, 1.3359 }, "red");
		xsw.writeEndElement();
		// firstUploadBox is a blue stem under a blue triangle whose tip is at the top centre.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "firstUploadBox");
		SvgHelper.addUse(xsw, "#box");
		SvgHelper.addRectWithFill(xsw, 4, 5, 2, 3, "blue");
		SvgHelper.addPolygonWithFill(xsw, new double[] {5, 2, 8, 5, 2, 5, 5, 2 }, "blue");
		xsw.writeEndElement();
		// The arrow triangle is not based on "#box" and is reused by stopArrow, which adds a
		// vertical bar at x 8.5.
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "arrow");
		SvgHelper.addPolygonWithFill(xsw, new double[] {0, 2.5, 0, 7.5, 7.5, 5, 0, 2.5 }, "black");
		xsw.writeEndElement();
		xsw.writeStartElement("symbol");
		xsw.writeAttribute("id", "stopArrow");
		SvgHelper.addUse(xsw, "#arrow");
		SvgHelper.addLineWithStroke(xsw, 8.5, 0, 8.5, 10, "black", 2);
		xsw.writeEndElement();

		xsw.writeEndElement();
	}
	
	/**
	 * Draws the actual-time axis along the very bottom of the drawing, choosing the week axis or
	 * the month axis from the geometry; after drawing, geometry's axisHeight holds 30 for weeks or
	 * 20 or 40 for months.
	 */
	private void drawRealAxis(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry) throws Exception {
		geometry.printToLog();

		// geometry.printToLog runs first so the geometry is logged before the axis is drawn.
		boolean drawWeeks = geometry.isDoDrawWeeks();
		if (drawWeeks) {
			Double axisStart = geometry.getAxisStart();
			Double totalWidth = geometry.getTotalWidth();
			Double totalHeight = geometry.getTotalHeight();
			drawDateWeeksAxis(xsw, context, geometry, axisStart, ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, 0,
					totalWidth, totalHeight);
		} else {
			Double axisStart = geometry.getAxisStart();
			Double totalWidth = geometry.getTotalWidth();
			Double totalHeight = geometry.getTotalHeight();
			drawDateAxis(xsw, geometry, axisStart, ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, 0, totalWidth, totalHeight);
		}
		
		// set y position for review cycle
		double yBasic = geometry.getTotalHeight() - ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL - geometry.getAxisHeight();
		// yBasic becomes the baseline of the version label row above the axis; this value must be
		// set after the axis call because it subtracts the axis height the axis call just stored.
		geometry.setYBasic(yBasic);
	}
	
	/**
	 * Draws the planned axis with its bottom at the current yBasic, which doRender has set to the
	 * top of the actual part, then lifts yBasic by the axis height so the planned nodes sit above
	 * it.
	 */
	private void drawPlannedAxis(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry) throws Exception{
		boolean drawWeeks = geometry.isDoDrawWeeks();
		
		boolean calculateNewAxis = geometry.isCalculateNewAxis();
		
		double yBasic = geometry.getYBasic();
		
		// When the calculator asked for a separate axis, the planned axis and every planned x
		// position use the second axis start instead of the first.
		Double axisStart = calculateNewAxis ? geometry.getAxisStartTwo() : geometry.getAxisStart();
		Double totalWidth = geometry.getTotalWidth();

		if (drawWeeks) {
				drawDateWeeksAxis(xsw, context, geometry, axisStart, ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, 0,
						totalWidth, yBasic);
		} else {
				drawDateAxis(xsw, geometry, axisStart, ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, 0, totalWidth, yBasic);
		}
		
		// set y position for planned review cycle
		yBasic = yBasic - geometry.getAxisHeight();
		// The axis height used here is the one the axis call just stored, so it always matches the
		// axis drawn above.
		geometry.setYBasic(yBasic);
	}
	
	/**
	 * Draws a 30 px band ending at y2: shaded holidays, today, weekend columns, week separators,
	 * day ticks and week numbers in the upper 15 px, and month labels with month separators in the
	 * lower 15 px.
	 */
	private void drawDateWeeksAxis(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry, Double start, double x1, double y1,
			double x2, double y2) throws Exception {
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		
		SimpleDateFormat simpleDateFormat = constructSimpleDateFormat(baseJoin);
		double graphWidth = geometry.getGraphWidth();
		int projectDurationInWeeks = geometry.getProjectDurationInWeeks();
		int placeForAxis = 30;
		
		// Week width is floored to whole pixels, so for example a 700 px graph over 9 weeks gives
		// 77 px per week and 11 px per day, leaving a few pixels unused at the right.
		double basic = Math.floor(graphWidth / projectDurationInWeeks); 
		
		// The band starts at the beginning of the week containing the start date and covers
		// exactly 7 days per drawn week.
		Double startDate = ReviewProtocolSvgCalculator.jumpToStartOfWeek(start);
		Double endDate = ReviewProtocolSvgCalculator.jumpByDays(startDate, 7*projectDurationInWeeks);
		
		// Holidays are fetched for the whole drawn range at once; weekend days among them are
		// skipped below because the weekend columns are drawn separately.
		Collection<Calendar> holidays = holidayCalculator.getHolidaysBetween(ReviewProtocolSvgCalculator.getAsCalendar(startDate), ReviewProtocolSvgCalculator.getAsCalendar(endDate));

		geometry.getTotalHeight();
				
		for (Iterator<Calendar> it = holidays.iterator(); it.hasNext();) {
			Calendar calendar = it.next();
			
			// if weekend skip
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				continue;
			} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				continue;
			}
					
			Double holidayUtcSeconds = ReviewProtocolSvgCalculator.getAsUtcSeconds(calendar);
			
			// Holiday x is measured from the aligned week start, so it lines up with the day ticks
			// drawn later.
			double holidayXPosition = ReviewProtocolSvgCalculator.getXPositionFromStart(true, startDate, holidayUtcSeconds, basic);
			
			// Holidays inside the fetched range but beyond the floored band width are not drawn.
			if(holidayXPosition < basic*projectDurationInWeeks){
				SvgHelper.addRectWithFillAndOpacity(xsw, x1+holidayXPosition, y2-30, basic/7, 30, "#96bbdf", ".3");
			}
		}
		
		// draw today
		long currentTimeMillis = System.currentTimeMillis();
		// Now is converted to UTC seconds so it can be compared with the other dates, which are
		// all in seconds.
		Double currentTimeUtcSeconds = new Double(currentTimeMillis)/1000.0;
		// Today is marked only while the band still reaches into the future; the white rectangle
		// covers any holiday shading before the translucent red one is drawn over it.
		if(endDate > currentTimeUtcSeconds){
			double toDayPos = ReviewProtocolSvgCalculator.getXPositionFromStart(true, startDate, currentTimeUtcSeconds, basic);
			if(toDayPos < basic*projectDurationInWeeks){
				SvgHelper.addRectWithFill(xsw, x1+toDayPos, y2-30, basic/7, 30, "#ffffff");
				SvgHelper.addRectWithFillAndOpacity(xsw, x1+toDayPos, y2-30, basic/7, 30, "#ff0000", ".3");
			}
		}
		
		Calendar startDateCalendar = ReviewProtocolSvgCalculator.getAsCalendar(startDate);
		// Week numbers start at the start date's week; after reaching that calendar's maximum week
		// of the year the counter wraps to 1.
		int weekOfYear = startDateCalendar.get(Calendar.WEEK_OF_YEAR);

		// draw some box, line and cw number
		for(int i=1;i <=projectDurationInWeeks;i++){
			// The last two of the seven day slots in each week are shaded as the weekend.
			SvgHelper.addRectWithFillAndOpacity(xsw, x1+i*basic - 2*(basic/7), y2-30, 2*(basic/7), 30, "#96bbdf", ".3");
			// Inner week separators stop at the middle line, while the last one runs to the bottom
			// and closes the band on the right.
			if(i <= projectDurationInWeeks - 1){
				SvgHelper.addLineWithStroke(xsw, x1+i*basic, y2 - 30, x1+i*basic, y2 - 15, "black", 1);
			} else {
				SvgHelper.addLineWithStroke(xsw, x1+i*basic, y2 - 30, x1+i*basic, y2, "black", 1);
			}
			
			double dayBasic = x1 + (i-1)*basic;

			// Six short ticks split each week into seven day slots.
			for(int j=1;j<7;j++){
				SvgHelper.addLineWithStroke(xsw, dayBasic+j*basic/7, y2 - 30, dayBasic+j*basic/7, y2 - 27.5, "black", 1);
			}

			double shiftToLeft = 0;
			
			// Weeks wider than 50 px get the "KW " prefix; a label longer than four characters,
			// such as "KW 12", is shifted 2.5 px left so it stays centred.
			String weekOfYearString = basic > 50 ? "KW "+weekOfYear : String.valueOf(weekOfYear);
			if(weekOfYearString.length() > 4)
				shiftToLeft = 2.5;
			
			// cw number
			SvgHelper.addTextWithFontFamilyAndSize(xsw, x1+(basic/2.0 - 10) + (i-1)*basic - shiftToLeft, y2 - 17.5, weekOfYearString, "verdana", 10);
			
			// The counter is incremented after drawing so each iteration labels its own week.
			if(weekOfYear == startDateCalendar.getActualMaximum(Calendar.WEEK_OF_YEAR))
				weekOfYear = 1;
			else
				weekOfYear++;
		}

		// close box
		SvgHelper.addLineWithStroke(xsw, x1, y2-30, x1 +  (basic*projectDurationInWeeks), y2-30, "black", 1);
		// Top, left, middle and bottom lines close the band; its right edge is the full-height
		// separator of the last week.
		SvgHelper.addLineWithStroke(xsw, x1, y2-30, x1, y2, "black", 1);
		SvgHelper.addLineWithStroke(xsw, x1, y2-15, x1 +  (basic*projectDurationInWeeks), y2-15, "black", 1);
		SvgHelper.addLineWithStroke(xsw, x1, y2, x1 +  (basic*projectDurationInWeeks), y2, "black", 1);
		
		// Month labels are computed day by day over the same range as the week band.
		int days = ReviewProtocolSvgCalculator.calculateDaysToDraw(startDate, endDate);
		int startDay = 1;
		int countWeeks = 0;
		
		// The first iteration always places a label for the partial month the band starts in, even
		// when it does not start on day 1.
		boolean justStarted = true;
		double xposition = x1;
		
		// top labels
		for (int i = 0; i < days; i++){	
			// startDay cycles 1..7 and countWeeks rises whenever it reaches 7, so day index i lies
			// at x1 + i*basic/7; for i = 6, startDay 7 gives (0-1)*basic/7 + basic = 6*basic/7.
			if(startDay % 7 == 0)
				countWeeks++;

			int day = startDateCalendar.get(Calendar.DAY_OF_MONTH);

			if(day == 1 || justStarted){
				int d = 0;
				if(justStarted){
					// For the opening partial month only the days left after the start day count;
					// starting on the 28th of a 31-day month leaves 3 days of space.
					d = startDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - day;
					justStarted = false;
				}
				else{
					d = startDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
					// Later months get the full month length as space, starting at the x of their
					// first day computed from startDay and countWeeks.
					xposition = basic/7*((startDay%7)-1)+basic*countWeeks + x1;
				}

				double spaceForText = basic/7*d;

				// Space is clipped at the right end of the band, so the last month's label is
				// centred only within what is visible.
				if(xposition + spaceForText > x1+basic*projectDurationInWeeks){
					spaceForText = x1+basic*projectDurationInWeeks - xposition;
				}

				// Formatted with the locale chosen from the country code, as the full month name
				// and two-digit year.
				String timeString = simpleDateFormat.format(startDateCalendar.getTime());
				
				double size;
		    	try {
					// Width is scaled by 10, the font size the label is drawn with, so it can be
					// compared with the pixel space.
					size = batikSvgRenderer.getTextWidth("Verdana", timeString)*10;
				} catch (BatikSvgException e) {
					throw new RuntimeException("error calculating text width", e);
				}
		    	
				// Labels that do not fit their month's space are left out rather than overlapping
				// the next month.
				if(spaceForText > size){
					double tmp = (spaceForText / 2 - size/2);
					SvgHelper.addTextWithFontFamilyAndSize(xsw, xposition+tmp, y2-2.5, timeString, "verdana", 10);
				}

				// The month separator is drawn only when the month starts left of x2.
				if(xposition < x2)
					SvgHelper.addLineWithStroke(xsw, xposition, y2-15, xposition, y2, "black", 1);
			}
			if(startDay == 7)
				startDay = 1;
			else
				startDay++;
			
			// The calendar is lenient, so setting the day past the month's end rolls into the next
			// month, for example day 31 plus 1 becomes the 1st of the following month.
			startDateCalendar.set(Calendar.DAY_OF_MONTH, day + 1);
			
			startDate = ReviewProtocolSvgCalculator.getAsUtcSeconds(startDateCalendar);
		}

		// The week band has a fixed height that drawRealAxis and drawPlannedAxis read back after
		// the call.
		geometry.setAxisHeight(placeForAxis);
	}

	/**
	 * Draws a month axis between x1 and x2 ending at y2, with one vertical line per month boundary
	 * and an "MM/yy" label wherever the month is wide enough.
	 */
	private void drawDateAxis(XMLStreamWriter xsw, ReviewProtocolGeometry geometry, Double startDate, double x1, double y1,
			double x2, double y2) throws Exception {
		int projectDurationInDays = geometry.getProjectDurationInDays();
		
		Double stopDate = ReviewProtocolSvgCalculator.jumpByDays(startDate, projectDurationInDays);
		double width = x2 - x1;

		// basic is pixels per day; for example 600 px over 730 days gives about 0.82 px per day.
		double basic = width / projectDurationInDays;
		double bottom = y2;

		boolean vertical;
		// When a 31-day month would be narrower than 40 px, labels are rotated upright and the
		// axis grows to 40 px; with 0.82 px per day a month is about 25 px, so labels are rotated.
		vertical = basic * 31 < 40;
		
		int placeForAxis = vertical ? 40 : 20;

		// Top, bottom and left lines frame the axis; month lines added below provide the rest.
		SvgHelper.addLineWithStroke(xsw, x1, bottom-placeForAxis, x2, bottom-placeForAxis, "black", 1); // top
		SvgHelper.addLineWithStroke(xsw, x1, bottom, x2, bottom, "black", 1); // bottom
		SvgHelper.addLineWithStroke(xsw, x1, bottom-placeForAxis, x1, bottom, "black", 1); // left

		double stepBasis = x1;
		
		Calendar currDateCalendar;
		// Each pass converts the current date to a calendar, draws that month and advances the
		// calendar by one month; the loop update converts it back to seconds, so the loop ends
		// once the next month starts at or after stopDate.
		for(Double currDate = startDate;currDate < stopDate;currDate = ReviewProtocolSvgCalculator.getAsUtcSeconds(currDateCalendar)) {
			currDateCalendar = ReviewProtocolSvgCalculator.getAsCalendar(currDate);

			// A segment is a full month's length measured from the previous boundary, regardless
			// of the day on which the range begins.
			double spaceThisMonth = basic * currDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

			double x = spaceThisMonth + stepBasis;
			// The last segment is clipped at x2 and its label space is reduced to what remains.
			if (x > x2) {
				x = x2;
				spaceThisMonth = x - stepBasis;
			}

			// Vertical
			SvgHelper.addLineWithStroke(xsw, x, bottom-placeForAxis, x, bottom, "black", 1);

			// Rotated labels need more than 10 px and horizontal labels more than 30 px, otherwise
			// the month is left unlabelled.
			if ((vertical && spaceThisMonth > 10) || (spaceThisMonth > 30)) {
				double xText = stepBasis;
				// Rotated labels in narrow months are centred on the month; wider labels are moved
				// 10 px left of the centre; horizontal labels in 30 to 40 px months sit 2 px from
				// the left boundary.
				if (spaceThisMonth < 40 && vertical)
					xText += (spaceThisMonth / 2);
				else if (spaceThisMonth > 40) // centered text
					xText += (spaceThisMonth / 2 - 10);
				else
					// on border
					xText += 2;

		        // Calendar.MONTH is zero-based, hence the +1; for example month index 2 becomes
		        // "03".
		        String monthString = getMonthString(currDateCalendar.get(Calendar.MONTH)+1);
		        String yearString = getYearString(currDateCalendar.get(Calendar.YEAR));
		        
				// Rotation is -90 degrees about (xText, bottom-2), so vertical labels read upwards
				// from the bottom of the axis.
				SvgHelper.addTextWithTransform(xsw, xText, bottom-5, monthString + "/" + yearString,
						vertical ? "rotate(-90," + xText + "," + (bottom-2) + ")" : null,
						"font-family", "verdana",
						"font-size", "10px"
						);
			}
			stepBasis = x;
			// Adding a month also carries into the next year after December.
			currDateCalendar.add(Calendar.MONTH, 1); // roll over at end of year
		}

		// Stored so that the callers can position the rows above the axis.
		geometry.setAxisHeight(placeForAxis);
	}


	/**
	 * Pads single-digit months with a leading zero, so 3 becomes "03" and 11 stays "11".
	 */
	private static String getMonthString(int i) {
		if (i < 10)
			return "0" + String.valueOf(i);
		else
			return String.valueOf(i);
	}

	/**
	 * Drops the first two characters, so a four-digit year keeps its last two digits.
	 */
	private static String getYearString(int firstYearInt) {
		String year = String.valueOf(firstYearInt);
		return year.substring(2);
	}

	/**
	 * Picks the locale for month names from the two-letter country code: AT and DE give German, IT
	 * gives Italian, any other code gives English, and a null code uses the JVM default locale.
	 */
	private SimpleDateFormat constructSimpleDateFormat(ReviewProtocolBaseJoin baseJoin) {
		SimpleDateFormat simpleDateFormat = null;

		if (baseJoin.getCountryCode2() != null) {
			String localeString = baseJoin.getCountryCode2();
			Locale locale = Locale.ENGLISH;
			if("AT".equals(localeString) || "DE".equals(localeString)){
				locale = Locale.GERMAN;
			}
			if("IT".equals(localeString)){
				locale = Locale.ITALIAN;
			}

			// Five pattern letters for the month select the full month name, followed by a
			// two-digit year.
			simpleDateFormat = new SimpleDateFormat("MMMMM yy", locale);
		} else {
			simpleDateFormat = new SimpleDateFormat("MMMMM yy");
		}

		return simpleDateFormat;
	}	
	
	/**
	 * Draws one row per node result of the actual review cycle, moving down 20 px per row from the
	 * top of the reserved area, then the forecast of remaining cells, the version row and the
	 * separate labels; returns rows plus label space plus 50 px for the status bar.
	 */
	private int drawRealReviewCycle(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry) throws Exception{
		// Called with 20, the same step by which yPositionOfCell drops per drawn node, so the
		// first node is drawn highest and later ones below it.
		int widthOfNodesToDraw = reviewProtocolSvgCalculator.getVAreaOfNodesToDraw(context, 20);
		double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
		
		geometry.getAxisHeight();
		
		// Rows are placed at yBasic minus this value, so larger values are higher on the canvas.
		int yPositionOfCell = widthOfNodesToDraw;
		
		// Collected during the loop and placed afterwards by calculateSeparateBoxLabels, because
		// placing them needs all anchors to be known.
		List<SeparateBoxLabel> separateBoxLabels = new ArrayList<SeparateBoxLabel>();
		cellsVersionString = new ArrayList<TextWithPosition>();
		
		// Parity of this counter alternates the label backgrounds drawn by drawNodeStatusText.
		int nodeLabel = 1;
		// Passed to calculateNodeEndX, where a true value together with an open node extends the
		// bar by one working day.
		boolean firstOpenNode = true;
		
		// loop over all cell results
		boolean endOfReviewCycleReached = false;
		// These three geometry values are read once and passed to every x-position calculation in
		// the loop.
		boolean drawWeeks = geometry.isDoDrawWeeks();
		Double axisStart = geometry.getAxisStart();
		Double actualReviewCycleStart = geometry.getActualReviewCycleStart();
		
		// The x where the actual cycle starts, shifted right by the label column width like every
		// other x here.
		double startCycleX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, actualReviewCycleStart, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
		
		double nodeStartX = startCycleX;
		// Stays -1 until a node bar has been computed and is handed to drawRemainingCells as the
		// start of the forecast.
		double nodeEndX = -1.0;
		
		// Reassigned for each drawn node; after the loop it holds the value of the last drawn node
		// and can suppress the forecast.
		boolean isNodeResultInvalidatedAll = false;
		boolean lastCellResultIsInvalidated = false;
		ReviewProtocolVersionJoin lastNodeResultJoin = null;
				
		List<ReviewProtocolVersionJoin> cellResultJoinsSortedByUploaded = context.getCellResultJoinsSortedByUploaded();
		boolean lastDocumentVersionHasCellResult = hasLastDocumentVersionCellResult(context, cellResultJoinsSortedByUploaded);
		
		// Counts deleted cell results seen so far; the threshold passed to
		// isCellResultInconsistent grows with it, so with three results and one deleted, a lone
		// unfinished result is inconsistent only while more than two results exist.
		int numberOfDeletedCells = 0;
		for (int cellResultIndex = 0; cellResultIndex < cellResultJoinsSortedByUploaded.size(); cellResultIndex++) {
			ReviewProtocolVersionJoin cellResultJoin = cellResultJoinsSortedByUploaded.get(cellResultIndex);

			boolean deleted = DocumentVersionStatus.getByValue(cellResultJoin.getDocumentVersionStatus()) == DocumentVersionStatus.DELETED;
			if (deleted)
				numberOfDeletedCells++;

			// skip, if a) deleted or b) second last cell invalidated and last cell not created
			if (deleted || isCellResultInconsistent(cellResultJoin, cellResultJoinsSortedByUploaded, 1 + numberOfDeletedCells))
				continue;

			// The cell result id selects this cell's node results, and the version id selects the
			// version whose upload and connection data feed the labels.
			Long cellResultId = cellResultJoin.getReviewCycleCellResultId();

			Long documentVersionId = cellResultJoin.getDocumentVersionId();
			ReviewProtocolVersionJoin versionJoin = context.getVersionJoinByDocumentVersion(documentVersionId);

			endOfReviewCycleReached = false; // review cycle will be reset if more than one result (in case of delete)
			
			// An entry result person gives a first-upload label at the cell's start; otherwise a
			// connection result date gives an upload label at that date; with neither, no person
			// label is added.
			if (versionJoin.getEntryResultPersonId() != null){
				addEntryResultPersonBoxLabel(versionJoin, geometry, yPositionOfCell, nodeStartX, separateBoxLabels);
			}else if (versionJoin.getDestVersionCellConnectionResultResultDate() != null){
				addConnectionResultPersonBoxLabel(versionJoin, geometry, yPositionOfCell, separateBoxLabels);
			}

			// The cell colour is used for its node bars and its version bar entry.
			String color = cellResultJoin.getReviewCycleCellSvgColor();
			
			// The version entry starts where the previous cell's last bar ended; its end is filled
			// in after the node loop.
			TextWithPosition versionString = initializeVersionString(versionJoin, nodeStartX, color);
			
			List<ReviewProtocolVersionJoin> nodeResultJoins = context.getNodeResultJoinsSortedByPosition(cellResultId);

			for (int nodeResultIndex = 0; nodeResultIndex < nodeResultJoins.size(); nodeResultIndex++){
				ReviewProtocolVersionJoin nodeResultJoin = nodeResultJoins.get(nodeResultIndex);
				
				// Once any node in this cell reaches the end of the cycle on the last document
				// version, the flag stays set for the rest of the cell's nodes.
				endOfReviewCycleReached |= isEndOfReviewCycleReached(nodeResultJoin, context);
				
				// After the end is reached, nodes are skipped unless the cell result's option
				// finishes the cell; nodes whose option equals the empty-node option are skipped
				// as well.
				if(skipNodeResultLoop(nodeResultJoin, context, endOfReviewCycleReached)){
					continue;
				}
				
				// if node does not exist (status is 'EMPTY NODE'), don't draw
				if (nodeResultJoin.getReviewCycleNodeInstanceReleasedId() == null)
					continue;

				// Only the latest drawn node's value survives; when it is true the node loop
				// breaks after drawing and the forecast is not drawn.
				isNodeResultInvalidatedAll = isNodeResultInvalidatedAll(nodeResultJoin);

				Long nodeResultId = nodeResultJoin.getReviewCycleNodeResultId();

				// Position results sorted by result date; those that reference a comment are left
				// out of the bars and labels.
				List<ReviewProtocolVersionJoin> unfilteredPositionResultJoins = context.getPositionResultJoinsSortedByResultDate(nodeResultId);
				List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
				// filter out reference comments
				for(ReviewProtocolVersionJoin positionResultJoin : unfilteredPositionResultJoins){
					if(positionResultJoin.getReviewCyclePositionResultCommentReferenceId() == null)
						positionResultJoins.add(positionResultJoin);
				}
				
				// Nodes marked free get no bar; only their signed position results with a result
				// option get labels at their own dates.
				if (nodeResultJoin.isReviewCycleNodeFree()) {
					// don't draw nodes
					for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
						Double actualDate = positionResultJoin.getReviewCyclePositionResultResultDate();
						double xPosition = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, actualDate, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

						Long positionResultResultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
						Long positionResultSignatureId = positionResultJoin.getReviewCyclePositionResultSignatureId();
						if (positionResultResultOptionId != null && positionResultSignatureId != null) {
							addPositionResultPersonBoxLabel(context, geometry, positionResultJoin, nodeStartX, xPosition,
									yPositionOfCell, separateBoxLabels);
						}
					}
				} else {
					// Only for an end-of-cycle node whose option invalidates or deletes are the
					// node's position results scanned for an invalidation.
					boolean isEndOfReviewCycleInvalidated = isEndOfReviewCycleInvalidated(nodeResultJoin, context);
							
					Double nodeStart = nodeResultJoin.getReviewCycleNodeResultArrivalDate();

					// -1 means no invalidation marker; drawSeparateInvalidationLineIfNecessary
					// checks for it.
					double nodeInvalidatedStartX = -1;
					if (isEndOfReviewCycleInvalidated) {
						// For each invalidating position result the old start is recorded and the
						// node restarts at that result's date; with several, the last one wins.
						// With no arrival date the marker sits at the left edge of the graph.
						for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
							if (isInvalidatedPositionResultOption(positionResultJoin)) {
								if (nodeStart != null) {
									nodeInvalidatedStartX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart,
											nodeStart, spacePerTimeUnit)
											+ ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
									
									// the node starts again at the invalidating position result
									nodeStart = positionResultJoin.getReviewCyclePositionResultResultDate();
								} else {
									nodeInvalidatedStartX = ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
								}
							}
						}
					}
					
					// The effective end of the node, or null while it is still open.
					Double actualNodeEnd = verifyDocumentDepartureDate(nodeResultJoin, positionResultJoins);
					
					// Delay is measured from the possibly moved start, so an invalidation restarts
					// the contractual deadline.
					DelayInfo delayInfo = calculateDelayOfActualNode(context, nodeResultJoin, nodeStart);
					
					// Open nodes end today and finished nodes at their end, except that an overdue
					// node ends at its deadline; the overdue remainder is drawn in red below.
					Double nodeEnd = calculateNodeEnd(delayInfo, actualNodeEnd);
					
					// Working days spent so far, shown as the first number of the row label.
					int daysInNode = calculateDaysInNode(context, nodeStart, actualNodeEnd);

					// A null start places the bar at the left edge of the graph.
					nodeStartX = calculateNodeStartX(nodeStart, drawWeeks, axisStart, spacePerTimeUnit);
					// Open first nodes end one working day after their computed end, so a node
					// that is still running is drawn through today.
					nodeEndX = calculateNodeEndX(context, geometry, firstOpenNode, nodeStartX, nodeEnd, drawWeeks, axisStart, actualNodeEnd, spacePerTimeUnit);
							
					// Draws the L-shaped link from the original start to the restart when the node
					// was restarted by an invalidation.
					drawSeparateInvalidationLineIfNecessary(xsw, geometry, nodeInvalidatedStartX, nodeStartX, yPositionOfCell);

					// here is the place to evaluate type of arrow (start / stop)
					boolean delayed = (delayInfo.getNodesDelay() < 0) || (actualNodeEnd == null);
					// An overdue or still open node is passed as delayed, which the calculator
					// uses to pick the bar's edge shapes.
					int typeOfEdges = reviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultJoin, delayed);
					
					// The bar is drawn centred in its 20 px row with the node's planned duration
					// as text.
					if (nodeEnd != null) {
						double yBasic = geometry.getYBasic();
						double posCenter = yBasic - yPositionOfCell + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2;
						drawNode(xsw, nodeStartX, nodeEndX, posCenter, ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, color, null, false,
								delayInfo.getNodesDuration(), typeOfEdges);
					}
					// The red overrun, if any, continues from where the coloured bar ended.
					nodeStartX = nodeEndX;

					// if the node was outdated
					if (delayInfo.getNodesDelay() < 0) {
						// An overdue node gets a red, 0.7-opaque segment from the deadline to its
						// actual end, or, while still open, to one working day after now; the text
						// shows the negative delay.
						if (actualNodeEnd != null) {
							nodeEnd = actualNodeEnd;
						} else {
							HolidayCalculator holidayCalculator = context.getHolidayCalculator();
							nodeEnd = holidayCalculator.addWorkingDays(DateHelper.getCurrentUtcSeconds(), 1);
						}

						nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, nodeEnd, spacePerTimeUnit)
								+ ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

						// The red segment's edge type is the difference between the non-delayed
						// and delayed edge types computed for this node.
						int typeOfEdges2 = reviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultJoin, false);

						nodeStartX = drawNode(xsw, nodeStartX, nodeEndX, geometry.getYBasic() - yPositionOfCell
								+ ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
								ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, "#ff0000", "0.7", false, delayInfo.getNodesDelay(),
								typeOfEdges2 - typeOfEdges);
					}

					// These two flags mark the very last node of the very last cell result, the
					// only place where the continuation below can apply.
					boolean isLastNodeResult = nodeResultIndex == nodeResultJoins.size() - 1;
					boolean lastCellResult = cellResultIndex == cellResultJoinsSortedByUploaded.size() - 1;

					// The last cell result counts as invalidated when its node's option
					// invalidates or deletes the version, or when that result does not belong to
					// the last document version.
					lastCellResultIsInvalidated = lastCellResult && (isCellResultInvalidated(nodeResultJoin) || !lastDocumentVersionHasCellResult);
					// For the last node of an invalidated last cell, a new deadline is computed as
					// the node's duration in working days after its actual end, and a further bar
					// is drawn up to that deadline if overdue, or else to one working day after
					// now.
					if (lastCellResultIsInvalidated && isLastNodeResult) {
						nodeStart = nodeEnd;
						HolidayCalculator holidayCalculator = context.getHolidayCalculator();
						double newContractualDeadline = holidayCalculator.addWorkingDays(actualNodeEnd, delayInfo.getNodesDuration());
						// The delay is taken from now to the new deadline; callers throughout
						// treat a negative delay as overdue.
						int newNodesDelay = holidayCalculator.getWorkingDaysBetween(DateHelper.getCurrentUtcSeconds(), newContractualDeadline);
						delayInfo.setContractualDeadline(newContractualDeadline);
						delayInfo.setNodesDelay(newNodesDelay);

						if (delayInfo.getNodesDelay() < 0) {
							nodeEnd = newContractualDeadline;
						} else {
							nodeEnd = holidayCalculator.addWorkingDays(DateHelper.getCurrentUtcSeconds(), 1);
						}

						nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, nodeEnd, spacePerTimeUnit)
								+ ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

						double yBasic = geometry.getYBasic();
						
						// The continuation bar uses the cell colour and the node's planned
						// duration as text.
						nodeStartX = drawNode(xsw, nodeStartX, nodeEndX, yBasic - yPositionOfCell + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
								ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, color, null, false, delayInfo.getNodesDuration(), typeOfEdges);

						// IF OUTDATED AGAIN => DRAW RED
						if (newNodesDelay < 0) {
							// When the new deadline is already past, a red segment again runs to
							// one working day after now.
							nodeEnd = holidayCalculator.addWorkingDays(DateHelper.getCurrentUtcSeconds(), 1);

							nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, nodeEnd, spacePerTimeUnit)
									+ ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

							int typeOfEdges2 = reviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultJoin, false);
							
							nodeStartX = drawNode(xsw, nodeStartX, nodeEndX, yBasic - yPositionOfCell + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
									ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, "#ff0000", "0.7", false, delayInfo.getNodesDelay(), typeOfEdges2
											- typeOfEdges);
						}
					}

					// Draws the row label and background and returns the incremented counter for
					// the next row.
					nodeLabel = drawNodeStatusText(xsw, geometry, nodeResultJoin, delayInfo, daysInNode, nodeLabel, startCycleX, yPositionOfCell, nodeStartX);
					
					// Signed position results become labels whose node area ends at nodeEndX; a
					// node without position results still gets a textless entry so its area is
					// reserved.
					addPositionResultBoxLabels(context, positionResultJoins, geometry, drawWeeks, axisStart, nodeEndX,
							(double) yPositionOfCell, spacePerTimeUnit, separateBoxLabels);
					
					// shift for the next cell
					yPositionOfCell -= 20;

					// Moves the start to the bar's end only when the gap is at least 2 px, the
					// same threshold below which drawNode draws a narrow marker.
					if (nodeEndX - nodeStartX >= 2)
						nodeStartX = nodeEndX;

					nodeStart = actualNodeEnd;

					if (nodeStart != null) {
						nodeStart = ReviewProtocolSvgCalculator.jumpByDays(nodeStart, 1);
					}
                
					// Remembered for the forecast, which continues from the last drawn node.
					lastNodeResultJoin = nodeResultJoin;
					  
					// A node whose option invalidates the whole document ends this cell's rows;
					// later node results of the cell are not drawn.
					if (isNodeResultInvalidatedAll)
						break;
				}
			}

			// The version entry ends at the x reached after the cell's last drawn node.
			versionString.xEndOfCell = nodeStartX;
			cellsVersionString.add(versionString);
		}
                                       
		Double axisEnd = geometry.getAxisEnd();
		// The forecast is drawn only while the cycle has not ended, today is still on the axis and
		// the last node did not invalidate the document.
		if (!endOfReviewCycleReached && DateHelper.getCurrentUtcSeconds() < axisEnd && !isNodeResultInvalidatedAll) {
			drawRemainingCells(xsw, context, lastNodeResultJoin, geometry, drawWeeks, axisStart, spacePerTimeUnit, nodeEndX, lastCellResultIsInvalidated);
		}

		double yBasic = geometry.getYBasic();
		double axisWidth = geometry.getAxisWidth();

		// draws the little box on the left side of the cell label
		SvgHelper.addRectWithStrokeFillAndFillOpacity(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, yBasic,
				startCycleX - ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, 20, "none", "grey", ".1");
		// upper line of the cell box and label
		SvgHelper.addLineWithStroke(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, yBasic,
				axisWidth + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, yBasic, "black", 1);

		// draw label of cells
		SvgHelper.addTextWithFontFamilyAndSize(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL + 5, yBasic + 15, "Version", "verdana", 10);
		
		// The version entries are written on the row at yBasic, which drawRealAxis placed directly
		// above the axis.
		drawStatusBar(xsw, cellsVersionString, yBasic);
	
		int spaceForSeparateLabels = 0;
		// Label placement runs only when there are labels; the canvas lies between the top of the
		// node rows minus 30 px and 20 px above the axis.
		if (separateBoxLabels.size() > 0) {
			double totalWidth = geometry.getTotalWidth();
			double totalHeight = geometry.getTotalHeight();
			int axisHeight = geometry.getAxisHeight();
			spaceForSeparateLabels = calculateSeparateBoxLabels(xsw, geometry, separateBoxLabels,
					ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, totalHeight - (widthOfNodesToDraw + axisHeight + 30),
					totalWidth, totalHeight - axisHeight - 20);
		}

		// Height is the node area plus the extra rows that labels needed above the nodes plus 50
		// px for the status bar line.
		int actualheight = widthOfNodesToDraw;
		actualheight += spaceForSeparateLabels;
		
		// space for status bar line 
		actualheight += 50;
		
		return actualheight;
	}
	
	/**
	 * Draws the planned cycle above the actual one: axis first (which moves yBasic up), then the
	 * pre-duration bar, the planned node bars for each released cell in chain order, end and start
	 * markers, labels and the status and version bars; returns 50 plus axis height plus label
	 * space.
	 */
	private double drawPlannedReviewCycle(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry) throws Exception{
		drawPlannedAxis(xsw, context, geometry);
		
		List<TextWithPosition> versionStrings = new ArrayList<TextWithPosition>();
		List<SeparateBoxLabel> boxLabels = new ArrayList<SeparateBoxLabel>();
		
		// Planned bars are chained: each one starts at the end x returned for the previous node.
		double plannedNodeStartX = ReviewProtocolSvgCalculator.getPlannedNodeStartX(geometry);
		double nodeStartX = plannedNodeStartX;
		
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		
		double yBasic = geometry.getYBasic();
		// yValue is the top of the single planned node row, 20 px above the status row that sits
		// SIZE_OF_VERSION_LABEL below yBasic.
		double yValue = yBasic - ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL - 20;
		
		// pre-duration arrow node
		int preduration = baseJoin.getReviewCycleInstanceReleasedDurationPre();
		// With a pre-duration and no reversal, a yellow bar ending at the first planned node is
		// drawn before any node.
		if(preduration > 0 && (reversePreduration == null || reversePreduration == false)){
			drawPredurationNode(xsw, context, geometry, nodeStartX, yValue);
		}
		
		// Set false after the first planned node is drawn; only that node can get the extra
		// working day.
		boolean firstNode = true;
		
		// Cells in the order of their destination links, starting with the first by position.
		List<ReviewProtocolVersionJoin> cellInstanceReleasedJoins = getReviewCycleCellInstancesReleasedDefault(context);
		
		for (ReviewProtocolVersionJoin cellInstanceReleasedJoin : cellInstanceReleasedJoins) {
			// skip cells without position
			if(cellInstanceReleasedJoin.getReviewCycleCellPosition() == null)
				continue;
			
			// The version entry for a planned cell shows the cell code, or its name when it has no
			// code.
			TextWithPosition versionString = initializeCellReleaseVersionString(cellInstanceReleasedJoin, nodeStartX);
			
			Long reviewCycleCellInstanceReleasedId = cellInstanceReleasedJoin.getReviewCycleCellInstanceReleasedId();
			
			List<ReviewProtocolVersionJoin> nodeInstanceReleasedJoins = context.getNodeInstanceReleasedJoinsSortedByPosition(reviewCycleCellInstanceReleasedId);
			for (ReviewProtocolVersionJoin nodeInstanceReleasedJoin : nodeInstanceReleasedJoins) {
				Long positionTypeId = nodeInstanceReleasedJoin.getReviewCycleNodeReviewCyclePositionTypeId();
				
				// if node does not exist (Node template is free position type), don't draw
				if (positionTypeId==null || nodeInstanceReleasedJoin.getReviewCycleNodeInstanceReleasedId() == null)
					continue;
				
				// A node without a non-empty instance that is in an end cell, or whose position
				// type is not an end type, is drawn as an end-of-cycle marker; all others become
				// planned bars that advance nodeStartX.
				if (nodeInstanceReleasedJoin.getNonEmptyNodeInstanceReleasedId() == null && (nodeInstanceReleasedJoin.isReviewCycleCellIsEndCell() || !context.isEndPositionType(positionTypeId))) {
					drawEndOfCycleNode(xsw, context, geometry, nodeInstanceReleasedJoin, nodeStartX, yValue);
				} else {
					nodeStartX = addPlannedNodeInstanceReleasedBoxLabel(xsw, context, geometry, nodeInstanceReleasedJoin, firstNode,
							nodeStartX, yValue, boxLabels);
					firstNode = false;
				}
			}
			// The cell's entry ends where its last planned bar ended.
			versionString.xEndOfCell = nodeStartX;
			versionStrings.add(versionString);
		}
		
		// The end marker's x is returned and handed on so the start marker is not drawn on top of
		// it.
		Double endX = drawPlannedEndDate(xsw, context, geometry, yValue);
		
		drawPlannedStartDate(xsw, context, geometry, endX, yValue);
		
		double axisWidth = geometry.getAxisWidth();
		double axisHeight = geometry.getAxisHeight();
		
		// Planned labels are placed on a canvas from 25 px plus the axis height above the node row
		// down to the node row.
		int labelsize = calculateSeparateBoxLabels(xsw, geometry, boxLabels, ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, yValue - 25 - axisHeight, axisWidth + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, yValue);
		
		drawPlannedStatusBar(xsw, geometry, plannedNodeStartX);
		
		// draw version strings on top of status bar line
		drawStatusBar(xsw, versionStrings, yBasic - ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL);
		
		// space for status bar line
		double plannedHeight = 50 + axisHeight + labelsize;
		

		// The axis height here is the one the planned axis call stored, so the returned height
		// includes the planned axis.
		return plannedHeight;
	}
	
	/**
	 * Paints the grey label column on the left edge with white bold captions: one block for the
	 * actual part, and when a planned part is drawn, a second block above it for the planned part,
	 * each with a grey extension beside its axis.
	 */
	private void drawOuterLabel(XMLStreamWriter xsw, ReviewProtocolGeometry geometry, double plannedHeight, double actualHeight) throws Exception{
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		
		boolean drawPlannedReviewCycle = geometry.isDrawPlannedReviewCycle();
		double totalHeight = geometry.getTotalHeight();
		double axisHeight = geometry.getAxisHeight();
		
		if (drawPlannedReviewCycle) {
			// totalHeight - actualHeight is the top of everything drawn, and adding plannedHeight
			// gives the border between planned and actual; with 250 total, 200 actual and 80
			// planned, the top is 50 and the border 130.
			double underPlanned = totalHeight - actualHeight + plannedHeight;

			// smaller text offset if the axis is at most 20 px high
			int subText = 10;
			if (axisHeight <= 20)
				subText = 5;

			// grey block (2 lines (= one box) + axis)
			double height = underPlanned - ((totalHeight - actualHeight) + 5);
			// The planned block runs from 5 px below the top to the border; in the example it
			// starts at 55 with height 75.
			SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, 0, (totalHeight - actualHeight) + 5, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL,
					height, "grey", 1, "grey");
			// This block widens the column to the right across the full label width, level with
			// the planned axis at the bottom of the planned block.
			SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL-1, (totalHeight - actualHeight) + 5 + height-axisHeight,
					ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL-ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL+1, axisHeight, "grey", 1, "grey");
	
			// The caption sits 5 or 10 px above the block's bottom, depending on whether the axis
			// is at most 20 px high.
			double yText = underPlanned - subText;

			String expectedLabel = resourceBundle.getString("reviewProtocolSvgExpectedLabel");
			SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL + 5, yText, expectedLabel, "white", "verdana",
					"bold", 12);

			// The actual block starts 10 px below the border and reaches the bottom; in the
			// example it starts at 140 with height 110.
			height = totalHeight - (underPlanned + 10);
			// grey block (2 lines)
			SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, 0, (underPlanned + 10), ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL,
					height, "grey", 1, "grey");
			SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL-1, (totalHeight - axisHeight), ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL
					-ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL+1, axisHeight, "grey", 1, "grey");
	
			yText = totalHeight - subText;
	
			String actualLabel = resourceBundle.getString("reviewProtocolSvgActualLabel");
			SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL + 5, yText, actualLabel, "white", "verdana",
					"bold", 12);
		} else {
			// Without a planned part one block covers from 5 px below the top to the bottom of the
			// drawing.
			double height = totalHeight - ((totalHeight - actualHeight) + 5);
			SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, 0, (totalHeight - actualHeight) + 5, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, height, "grey",
					1, "grey");
			SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL-1, (totalHeight - axisHeight), ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL-ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL+1, axisHeight, "grey",
					1, "grey");
			
			String actualLabel = resourceBundle.getString("reviewProtocolSvgActualLabel");
			SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL + 5, totalHeight - (axisHeight <= 20 ? 5 : 10),
					actualLabel, "white", "verdana", "bold", 12);
		}
	}

	/*
	 * Checks whether the candidate belongs to the last document version (or the version it reactivated).
	 */
	private boolean isLastDocumentVersion(ReviewProtocolContext context, ReviewProtocolVersionJoin candidate){
		// The last document version is the one the context reports; when it reactivated an earlier
		// version, that earlier version is compared instead.
		ReviewProtocolVersionJoin lastVersionJoin = context.getLastDocumentVersionJoin();
		if(lastVersionJoin != null && lastVersionJoin.getDocumentVersionReactivatedDocumentVersionId() != null){
			lastVersionJoin  = context.getVersionJoinByDocumentVersion(lastVersionJoin.getDocumentVersionReactivatedDocumentVersionId());
		}
				
		// A missing last version gives false; ids are compared as primitive values.
		return (lastVersionJoin != null) && (candidate.getDocumentVersionId().longValue() == lastVersionJoin.getDocumentVersionId().longValue());
	}
	
	/**
	 * Returns false for an empty list; otherwise checks only the last entry in upload order.
	 */
	private boolean hasLastDocumentVersionCellResult(ReviewProtocolContext context, List<ReviewProtocolVersionJoin> cellResultJoinsSortedByUploaded){
		if(cellResultJoinsSortedByUploaded.size() == 0)
			return false;
		ReviewProtocolVersionJoin lastCellResult = cellResultJoinsSortedByUploaded.get(cellResultJoinsSortedByUploaded.size()-1);
		return isLastDocumentVersion(context, lastCellResult);
	}
	
	/**
	 * The count argument is the number of results that may exist before a lone unfinished result
	 * is treated as inconsistent; the caller raises it by one for each deleted result it has
	 * passed.
	 */
	private boolean isCellResultInconsistent(ReviewProtocolVersionJoin cellResultJoin, List<ReviewProtocolVersionJoin> cellResultJoinsSortedByUploaded, int numberOfcellResultsToCheck){
		// unfinished cell result without previous and next cell, while further cell results exist
		boolean inconsistent = !cellResultJoin.isReviewCycleCellResultFinished() && cellResultJoin.getReviewCycleCellResultPreviousReviewCycleCellId() == null
				&& cellResultJoin.getReviewCycleCellResultNextReviewCycleCellId() == null
				&& cellResultJoinsSortedByUploaded.size() > numberOfcellResultsToCheck;
		
		return inconsistent;
	}
	
	/**
	 * Combines the calculator's end-of-cycle check with the last-version check, so an end reached
	 * on an older version is ignored.
	 */
	private boolean isEndOfReviewCycleReached(ReviewProtocolVersionJoin nodeResultJoin, ReviewProtocolContext context){
		// the end of the cycle only counts for the last document version
		boolean isEndOfReviewCycle = ReviewProtocolSvgCalculator.isEndOfReviewCycle(nodeResultJoin, context);
		boolean isLastDocumentVersion = isLastDocumentVersion(context, nodeResultJoin);
		
		return isEndOfReviewCycle && isLastDocumentVersion;
	}
	
	private boolean skipNodeResultLoop(ReviewProtocolVersionJoin nodeResultJoin, ReviewProtocolContext context, boolean endOfReviewCycleReached){
		// Both option ids come from the same node result join.
		Long emptyNodeResultOptionId = nodeResultJoin.getReviewCycleEmptyNodeResultOptionId();

		Long cellResultResultOptionId = nodeResultJoin.getReviewCycleCellResultReviewCycleResultOptionId();
		// The cell result option is looked up only when the cell result has one; a null id already
		// makes the skip condition true once the end is reached.
		ReviewProtocolVersionJoin resultOptionJoin = cellResultResultOptionId != null ? context.getResultOptionJoin(cellResultResultOptionId) : null;
		
		Long nodeResultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();

		// skip if the review cycle ended in the last document version without a finishing cell result,
		// or if the node result is the 'empty node result option'
		return (endOfReviewCycleReached && (cellResultResultOptionId == null || (cellResultResultOptionId != null && !resultOptionJoin.isReviewCycleResultOptionFinishCellFlag())))
				||  nodeResultOptionId != null && nodeResultOptionId.longValue() == emptyNodeResultOptionId.longValue();
	}
	
	/* Is end of review cycle document invalidated, document version invalidated or document version deleted? */
	private boolean isEndOfReviewCycleInvalidated(ReviewProtocolVersionJoin nodeResultJoin, ReviewProtocolContext context){
		// Any of the three invalidation options counts, but only on a node that the calculator
		// considers the end of the cycle and that has an option at all.
		boolean isEndOfReviewCycle = ReviewProtocolSvgCalculator.isEndOfReviewCycle(nodeResultJoin, context);
		
		Long nodeResultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
		
		Long documentInvalidationResultOptionId = nodeResultJoin.getReviewCycleDocumentInvalidationResultOptionId();
		Long documentVersionDeletedOptionId = nodeResultJoin.getReviewCycleDocumentVersionDeletedOptionId();
		Long documentVersionInvalidationResultOptionId = nodeResultJoin.getReviewCycleDocumentVersionInvalidationResultOptionId();
		
		return isEndOfReviewCycle && nodeResultOptionId != null && 
				((documentVersionInvalidationResultOptionId != null && nodeResultOptionId.longValue() == documentVersionInvalidationResultOptionId.longValue())
				|| (documentInvalidationResultOptionId != null && nodeResultOptionId.longValue() == documentInvalidationResultOptionId.longValue())
				|| (documentVersionDeletedOptionId != null && nodeResultOptionId.longValue() == documentVersionDeletedOptionId.longValue()));
	}
	
	/**
	 * Checks the node result options if the invalidation option matches the document invalidation result option.
	 */
	private boolean isNodeResultInvalidatedAll(ReviewProtocolVersionJoin nodeResultJoin){
		// Unlike isCellResultInvalidated, only the document-wide invalidation option counts here,
		// not the version invalidation or deletion options.
		Long nodeResultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
		Long documentInvalidationResultOptionId = nodeResultJoin.getReviewCycleDocumentInvalidationResultOptionId();
		
		return (nodeResultOptionId != null) && (documentInvalidationResultOptionId != null && nodeResultOptionId.longValue() == documentInvalidationResultOptionId.longValue());		
	}
	
	/* Is position result document invalidated? */
	private boolean isInvalidatedPositionResultOption(ReviewProtocolVersionJoin positionResultJoin){
		// Checks the same three options as isEndOfReviewCycleInvalidated but for a position result
		// and without requiring an end-of-cycle node.
		Long positionResultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
		
		Long documentInvalidationResultOptionId = positionResultJoin.getReviewCycleDocumentInvalidationResultOptionId();
		Long documentVersionDeletedOptionId = positionResultJoin.getReviewCycleDocumentVersionDeletedOptionId();
		Long documentVersionInvalidationResultOptionId = positionResultJoin.getReviewCycleDocumentVersionInvalidationResultOptionId();
		
		return (positionResultOptionId != null) && ((documentVersionInvalidationResultOptionId != null && positionResultOptionId.longValue() == documentVersionInvalidationResultOptionId.longValue())
				|| (documentInvalidationResultOptionId != null && positionResultOptionId.longValue() == documentInvalidationResultOptionId.longValue())
				|| (documentVersionDeletedOptionId != null && positionResultOptionId.longValue() == documentVersionDeletedOptionId.longValue()));
	}
	
	
	/**
	 * The last entry of the list sorted by result date supplies the latest position result date;
	 * an empty list leaves it null.
	 */
	private static Double verifyDocumentDepartureDate(ReviewProtocolVersionJoin nodeResultJoin, List<ReviewProtocolVersionJoin> positionResultJoins){
		Double departureObjectListReleaseTime = nodeResultJoin.getDepartureObjectListSignatureTime();
		
		Double nodeResultDepartureDate = nodeResultJoin.getReviewCycleNodeResultDepartureDate();
		
		Double lastPositionResultResultDate = null;
		
		if (positionResultJoins.size()>0) {
			ReviewProtocolVersionJoin lastPositionResultJoin = positionResultJoins.get(positionResultJoins.size()-1);
			lastPositionResultResultDate = lastPositionResultJoin.getReviewCyclePositionResultResultDate();
		}

		return verifyDocumentDepartureDate(departureObjectListReleaseTime, nodeResultDepartureDate, lastPositionResultResultDate);
	}
	
	/**
	 * Same rule for the node result info used by document lists, taking the last position result
	 * from the info object.
	 */
	public static Double verifyDocumentDepartureDate(DocumentListOtherVersionNodeResultInfo nodeResultInfo){
		DocumentListOtherVersionPositionResultInfo lastPositionResultInfo = nodeResultInfo.getLastPositionResultInfo();
		
		Double departureObjectListReleaseTime = nodeResultInfo.getDepartureObjectListReleaseSignatureTime();
		Double nodeResultDepartureTime = nodeResultInfo.getNodeResultDepartureDate();
		Double lastPositionResultResultDate = lastPositionResultInfo != null ? lastPositionResultInfo.getPositionResultResultDate() : null;
		
		return verifyDocumentDepartureDate(departureObjectListReleaseTime, nodeResultDepartureTime, lastPositionResultResultDate);
	}

	
	/**
	 * With a departure date of 100, a release signature at 40 and a last position result at 70,
	 * the result is 70; if the last result were at 30 or 120, the departure date 100 would be
	 * returned.
	 */
	private static Double verifyDocumentDepartureDate(Double departureObjectListReleaseTime, Double nodeResultDepartureDate, Double lastPositionResultResultDate){
		if (nodeResultDepartureDate != null) {
			// SIGNED DELETED POSITION RESULT BEFORE DEPARTURE DATE
			// => NODE IS EXPANDABLE
			// => CHANGE DATE OF DEPARTURE DATE OF NODE RESULT TO DELETED SIGNATURE
			if (lastPositionResultResultDate != null && lastPositionResultResultDate < nodeResultDepartureDate
					&& departureObjectListReleaseTime != null && lastPositionResultResultDate > departureObjectListReleaseTime) {
				return lastPositionResultResultDate;
			} else {
				return nodeResultDepartureDate;
			}
		} else {
			// A node without a departure date is open and has no end.
			return null;
		}
	}
	
	private Double calculateNodeEnd(DelayInfo delayInfo, Double actualNodeEnd) {
		int nodesDelay = delayInfo.getNodesDelay();
	
		// open node ends today, finished node at its actual end; an exceeded contractual deadline takes precedence
		if (actualNodeEnd == null) {
			// An overdue open node ends at its deadline; otherwise it ends now.
			if(nodesDelay < 0){
				return delayInfo.getContractualDeadline(); 
			} else {
				return DateHelper.getCurrentUtcSeconds();
			}
		} else {
			// A finished overdue node also ends at its deadline, and the part up to its actual end
			// is drawn separately in red.
			if(nodesDelay < 0){
				return delayInfo.getContractualDeadline(); 
			} else {
				return actualNodeEnd;
			}
		}
	}
	
	/*
	 * Calculate number of working days of the current node
	 */
	private int calculateDaysInNode(ReviewProtocolContext context, Double nodeStart, Double actualNodeEnd){
		// Counts from the start to the actual end, or to now for an open node.
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		if (actualNodeEnd == null) {
			Double now = DateHelper.getCurrentUtcSeconds();
			return holidayCalculator.getWorkingDaysBetween(nodeStart, now);
		} else {
			return holidayCalculator.getWorkingDaysBetween(nodeStart, actualNodeEnd);
		}
	}
	
	/**
	 * A null start places the node at the left edge, right after the label column.
	 */
	private double calculateNodeStartX(Double nodeStart, boolean drawWeeks, Double axisStart, Double spacePerTimeUnit){
		return nodeStart != null ? reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, nodeStart, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL
				: ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
	}
	
	/**
	 * Converts the end date to x; a null end reaches the axis width.
	 */
	private double calculateNodeEndX(ReviewProtocolContext context, ReviewProtocolGeometry geometry, boolean firstOpenNode, Double nodeStartX, Double nodeEnd, boolean drawWeeks, Double axisStart, Double actualNodeEnd, Double spacePerTimeUnit){
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
	
		// The null-end case uses the axis width without adding the label column offset.
		double nodeEndX = nodeEnd != null ? (reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, nodeEnd, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL) : geometry.getAxisWidth();
		
		// In the extra case the end is recomputed one working day later, so the bar covers the
		// current day too.
		if (calculateNodeEndExtraCase(firstOpenNode, nodeEndX, nodeStartX, actualNodeEnd)) {
			nodeEndX = nodeEnd != null ? reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, holidayCalculator.addWorkingDays(nodeEnd, 1), spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL : geometry.getAxisWidth();
		}
		
		return nodeEndX;
	}
	
	/*
	 * An open node is extended by one working day.
	 */
	private boolean calculateNodeEndExtraCase(boolean firstOpenNode, Double nodeEndX, Double nodeStartX, Double actualNodeEnd){
		// The result depends only on firstOpenNode and on whether the node has an actual end.
		return firstOpenNode && actualNodeEnd == null;
	}

	/**
	 * Checks whether the node result option matches the document version invalidation or document version deleted option.
	 * 
	 * @param nodeResultJoin
	 */
	private boolean isCellResultInvalidated(ReviewProtocolVersionJoin nodeResultJoin) {
		// The two options checked here are the version invalidation and version deletion options;
		// the document-wide invalidation is checked by isNodeResultInvalidatedAll.
		Long documentVersionDeletedOptionId = nodeResultJoin.getReviewCycleDocumentVersionDeletedOptionId();
		Long documentVersionInvalidationResultOptionId = nodeResultJoin.getReviewCycleDocumentVersionInvalidationResultOptionId();
		
		Long nodeResultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
		
		return (nodeResultOptionId != null) && (documentVersionInvalidationResultOptionId != null && documentVersionInvalidationResultOptionId.longValue() == nodeResultOptionId.longValue() 
				|| documentVersionDeletedOptionId != null && documentVersionDeletedOptionId.longValue() == nodeResultOptionId.longValue());
	}	
	
	/**
	 * Returns the released cell instance joins in the order of the cell chain, starting with the first one
	 * and following the destination cell of each.
	 */
	private List<ReviewProtocolVersionJoin> getReviewCycleCellInstancesReleasedDefault(ReviewProtocolContext context){
		// Starts with the first entry by position and then follows each entry's destination cell
		// id through the whole list.
		List<ReviewProtocolVersionJoin> result = new ArrayList<ReviewProtocolVersionJoin>();
		
		List<ReviewProtocolVersionJoin> cellInstanceReleasedJoins = context.getAllCellInstanceReleasedJoinsSortedByPosition();
		
		Iterator<ReviewProtocolVersionJoin> cellInstanceReleasedIterator = cellInstanceReleasedJoins.iterator();
		
		ReviewProtocolVersionJoin nextCellInstanceReleasedJoin = null ;
		// An empty list yields an empty result.
		if(cellInstanceReleasedIterator != null && cellInstanceReleasedIterator.hasNext())
			nextCellInstanceReleasedJoin = cellInstanceReleasedIterator.next();

		while (nextCellInstanceReleasedJoin != null) {
			result.add(nextCellInstanceReleasedJoin);
			
			// A null destination ends the chain after the current entry.
			Long nextCellId = nextCellInstanceReleasedJoin.getDestCellId();

			nextCellInstanceReleasedJoin = null;

			// The whole list is scanned; when several entries carry the destination cell id, the
			// last one found is taken.
			for (ReviewProtocolVersionJoin cellInstanceReleasedJoin : cellInstanceReleasedJoins) {
				Long candidateReviewCycleCellId = cellInstanceReleasedJoin.getReviewCycleCellInstanceReleasedReviewCycleCellId();

				if ((nextCellId != null && candidateReviewCycleCellId.longValue() == nextCellId)) {
					nextCellInstanceReleasedJoin = cellInstanceReleasedJoin;
				}
			}
		}

		return result;
	}
	
	/**
	 * Maps a position result to a symbol id from drawBoxDefinition; the result option id must be
	 * non-null, which both callers check.
	 */
	private String getPositionTypeBoxName(ReviewProtocolContext context, ReviewProtocolVersionJoin positionResultJoin){
		Long resultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
		Long documentInvalidationResultOptionId = positionResultJoin.getReviewCycleDocumentInvalidationResultOptionId();
		Long documentVersionInvalidationResultOptionId = positionResultJoin.getReviewCycleDocumentVersionInvalidationResultOptionId();
		Long documentVersionDeletedOptionId = positionResultJoin.getReviewCycleDocumentVersionDeletedOptionId();

		// The three invalidation options map to fixed symbols, checked in this order: document
		// invalidation, version invalidation, version deletion.
		if ((documentInvalidationResultOptionId != null && resultOptionId.longValue() == documentInvalidationResultOptionId.longValue())) {
			return "#cancelBox";
		} else if ((documentVersionInvalidationResultOptionId != null && resultOptionId.longValue() == documentVersionInvalidationResultOptionId.longValue())) {
			return "#xBox";
		} else if ((documentVersionDeletedOptionId != null && resultOptionId.longValue() == documentVersionDeletedOptionId.longValue())) {
			return "#deletedBox";
		} else {
			ReviewProtocolVersionJoin resultOptionJoin = context.getResultOptionJoin(resultOptionId); 

			Long positionTypeId = resultOptionJoin.getReviewCycleResultOptionReviewCyclePositionTypeId();
			// Counts the result options of the option's position type; an option without a
			// position type counts as zero.
			int resultOptionCount = positionTypeId != null ? context
					.getNumberOfPositionTypeResultOptions(positionTypeId) : 0;

			// With no position-type options a finishing option shows a minus box and any other a
			// plus box.
			if (resultOptionCount == 0) {
				if (resultOptionJoin.isReviewCycleResultOptionFinishCellFlag())
					return "#negBox";
				else
					return "#posBox";
			} else {
				// A position type with exactly one option shows the tick box.
				if (resultOptionCount == 1) {
					return "#okBox";
				} else {
					Integer resultOptionValue = resultOptionJoin.getReviewCycleResultOptionValue();
					boolean isSampleControlReview = resultOptionJoin.isReviewCycleResultOptionSampleControlReview();
					// With several options, value 1 or a sample-control review shows a plus box
					// and anything else a minus box.
					if ((resultOptionValue != null && resultOptionValue == 1) || isSampleControlReview)
						return "#posBox";
					else
						return "#negBox";
				}
			}
		}
	}	
	
	/**
	 * Adds the first-upload label at the cell's starting x; UrxNode -1 keeps it out of the
	 * node-area reservation pass of calculateSeparateBoxLabels.
	 */
	private void addEntryResultPersonBoxLabel(ReviewProtocolVersionJoin versionJoin, ReviewProtocolGeometry geometry, int yPositionOfCell, double xNodeStart, List<SeparateBoxLabel> boxLabels){
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		String pattern = resourceBundle.getString("reviewProtocolYearToDayBracketFormat");

		double yBasic = geometry.getYBasic();
		
		SeparateBoxLabel boxLabel = new SeparateBoxLabel();
		boxLabel.drawCircle = true;
		boxLabel.UrxNode = -1;
		boxLabel.LlyNode = yBasic - yPositionOfCell;
		
	    String name = versionJoin.getEntryResultPersonSurName();
	    
	    Double resultDate = versionJoin.getReviewCycleEntryResultResultDate();
	    // The result date is formatted in a fixed time zone with the pattern from the message
	    // bundle; a missing date gives an empty string.
	    String formattedResultDate = resultDate != null ? DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", pattern) : "";
	    // Without a surname the label text is empty rather than null, so it is still placed.
	    boxLabel.text = name != null ? name + " " + formattedResultDate : "";
	
		boxLabel.boxName = "#firstUploadBox";
		boxLabel.xPositionOfBox = xNodeStart;
		// The marker point is 10 px below the top of the cell's row.
		boxLabel.yPositionOfBox = yBasic - (yPositionOfCell - 10); 

		boxLabels.add(boxLabel);
	}
	
	/**
	 * Adds an upload label at the x of the connection result date, 20 px higher than the entry
	 * label would be for the same row.
	 */
	private void addConnectionResultPersonBoxLabel(ReviewProtocolVersionJoin versionJoin, ReviewProtocolGeometry geometry, int yPositionOfCell, List<SeparateBoxLabel> separateBoxLabels){
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		String pattern = resourceBundle.getString("reviewProtocolYearToDayBracketFormat");

		double yBasic = geometry.getYBasic();
		
		boolean drawWeeks = geometry.isDoDrawWeeks();
		double axisStart = geometry.getAxisStart();
		double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
		
		SeparateBoxLabel boxLabel = new SeparateBoxLabel();
		boxLabel.UrxNode = -1;
		boxLabel.drawCircle = true;
		// LlyNode is moved down by 20 while the marker moves up by 20 compared with an entry
		// label.
		boxLabel.LlyNode = yBasic - yPositionOfCell + 20;
		
	    String name = versionJoin.getConnectionResultPersonSurName();
	    
	    Double resultDate = versionJoin.getDestVersionCellConnectionResultResultDate();
	    String formattedResultDate = resultDate != null ? DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", pattern) : "";
	    
	    boxLabel.text = name != null ? name + " " + formattedResultDate : "";
	
		boxLabel.boxName = "#uploadBox";
		boxLabel.xPositionOfBox = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, resultDate, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
		boxLabel.yPositionOfBox = yBasic - (yPositionOfCell - 10 + 20); 

		separateBoxLabels.add(boxLabel);
	}
	
	/**
	 * Adds the label for a signed position result of a free node, anchored at its result date with
	 * the reserved node area ending at xNodeStart.
	 */
	private void addPositionResultPersonBoxLabel(ReviewProtocolContext context, ReviewProtocolGeometry geometry, ReviewProtocolVersionJoin positionResultJoin, double xNodeStart, double xPosition, int yPositionOfCell, List<SeparateBoxLabel> separateBoxLabels) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		String pattern = resourceBundle.getString("reviewProtocolYearToDayBracketFormat");

		String positionTypeBoxName = getPositionTypeBoxName(context, positionResultJoin);

		double yBasic = geometry.getYBasic();
		
		SeparateBoxLabel boxLabel = new SeparateBoxLabel();
		boxLabel.drawCircle = true;
		boxLabel.UrxNode =xNodeStart;
		boxLabel.LlyNode = yBasic - yPositionOfCell;
	    
	    String surName = positionResultJoin.getPositionPersonSurName();
	    Double resultDate = positionResultJoin.getReviewCyclePositionResultResultDate();
	    String resultDateString = resultDate != null ? DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", pattern) : ""; 
	    // A missing surname becomes an empty string, so the text starts with the space.
	    boxLabel.text = (surName != null ? surName : "") + " " + (resultDateString != null ? resultDateString : "");
	
		boxLabel.boxName = positionTypeBoxName;
		boxLabel.xPositionOfBox = xPosition;
		boxLabel.yPositionOfBox = yBasic - (yPositionOfCell - 10); 

		separateBoxLabels.add(boxLabel);
	}
	
	/**
	 * Adds one label per position result that has both a result option and a signature; unsigned
	 * ones get no label.
	 */
	private void addPositionResultBoxLabels(	 ReviewProtocolContext context,
												 List<ReviewProtocolVersionJoin> positionResultJoins,
												 ReviewProtocolGeometry geometry,
												 boolean drawWeeks,
												 Double axisStart,
												 Double nodeEndX,
												 Double positionOfCellY,
												 Double spacePerTimeUnit,
												 List<SeparateBoxLabel> separateBoxLabels){

		
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		String pattern = resourceBundle.getString("reviewProtocolYearToDayBracketFormat");

		double yBasic = geometry.getYBasic();
		
		for (final ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
			Double positionResultDate = positionResultJoin.getReviewCyclePositionResultResultDate();
			
			// The x is computed for every position result, but only labelled ones use it.
			double positionX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, positionResultDate, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
			if (positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId() != null
					&& positionResultJoin.getReviewCyclePositionResultSignatureId() != null) {
				String labelType = getPositionTypeBoxName(context, positionResultJoin);

				SeparateBoxLabel boxLabel = new SeparateBoxLabel();
				boxLabel.drawCircle = true;
				// UrxNode marks the end of this node's bar so the first placement pass keeps
				// labels off it.
				boxLabel.UrxNode = nodeEndX;
				boxLabel.LlyNode = yBasic - positionOfCellY;
				
				String personSurName = positionResultJoin.getPositionPersonSurName();
				Double resultDate = positionResultJoin.getReviewCyclePositionResultResultDate();
				String resultDateString = resultDate != null ? DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", pattern) : "";
				
				boxLabel.text = personSurName + " " + resultDateString;

				boxLabel.boxName = labelType;
				boxLabel.xPositionOfBox = positionX;
				boxLabel.yPositionOfBox = yBasic - (positionOfCellY - 10);
				
				separateBoxLabels.add(boxLabel);
			}
		}

		// minimal case: if there are no position results => still draw label for end of cell
		if (positionResultJoins.size() <= 0) {
			// The textless label only reserves the node's area; the later passes skip entries
			// whose text is null.
			SeparateBoxLabel boxLabel = new SeparateBoxLabel();
			boxLabel.UrxNode = nodeEndX;
			boxLabel.LlyNode = yBasic - positionOfCellY;
			boxLabel.text = null;

			separateBoxLabels.add(boxLabel);
		}

	}
	
	/**
	 * Advances geometry's planned start by the node's duration, draws the planned bar up to the
	 * new date and adds an arrow label with the localised node name; returns the bar's end x for
	 * chaining.
	 */
	private Double addPlannedNodeInstanceReleasedBoxLabel(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry,
			ReviewProtocolVersionJoin nodeInstanceReleasedJoin, boolean firstNode, Double nodeStartX, Double yValue, List<SeparateBoxLabel> boxLabels)
			throws Exception{
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		
		// the first node with a duration gets one extra working day
		
		int addDelta = 0;
		
		Integer duration = nodeInstanceReleasedJoin.getReviewCycleNodeInstanceReleasedDuration();
		
		// The first planned node with a positive duration gets one extra working day, so a 5-day
		// first node spans 6 working days.
		if(firstNode && duration > 0){
			addDelta = 1;
			firstNode = false;
		}
		
		Double plannedStart = holidayCalculator.addWorkingDays(geometry.getPlannedStart(), duration + addDelta);
		// Stored back into the shared geometry, so the next node, the end-of-cycle marker and the
		// end marker all continue from here.
		geometry.setPlannedStart(plannedStart);
		
		boolean drawWeeks = geometry.isDoDrawWeeks();
		
		boolean calculateNewAxis = geometry.isCalculateNewAxis();
		double yBasic = geometry.getYBasic();
		Double axisStart = geometry.getAxisStart();
		Double axisStartTwo = geometry.getAxisStartTwo();
		double spacePerTimeUnit = geometry.getSpacePerTimeUnit();

		double nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, calculateNewAxis ? axisStartTwo : axisStart, plannedStart,
				spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

		String color = nodeInstanceReleasedJoin.getReviewCycleCellSvgColor();
		
		// The bar's height is the distance from the node row down to yBasic.
		double cellSize = drawCycleNode(xsw, nodeStartX, nodeEndX, yValue, yBasic - yValue, color, nodeInstanceReleasedJoin);
		firstNode = false;
				
		// text of node
		if(cellSize > 10){
			// The duration is written only into bars wider than 10 px.
			SvgHelper.addTextWithFontFamilyAndSize(xsw, nodeStartX + 5, yValue + 10, String.valueOf(duration), "verdana", 8);
		}
		
		SeparateBoxLabel boxLabel = new SeparateBoxLabel();
		// The arrow label has no circle and no UrxNode, so it reserves no node area.
		boxLabel.text = I18nHelper.getLocaleString(nodeInstanceReleasedJoin.getReviewCycleNodeName(), personVariablesUserLocale);
		boxLabel.boxName = "#arrow";
		boxLabel.xPositionOfBox = nodeStartX;
		boxLabel.yPositionOfBox = yValue;
		boxLabel.drawCircle = false;

		boxLabels.add(boxLabel);
		
		return nodeEndX;
	}
	
	private void drawSeparateInvalidationLineIfNecessary(final XMLStreamWriter xsw,
														 final ReviewProtocolGeometry geometry,
														 final Double nodeInvalidatedStartX,
														 final Double nodeStartX,
														 final int yPositionOfCell) throws Exception{
		Double yBasic = geometry.getYBasic();
		// Draws nothing for the -1 marker or when the original start is not left of the new start.
		if(nodeInvalidatedStartX != -1 && nodeInvalidatedStartX < nodeStartX){
			// A half-row vertical line at the original start followed by a horizontal line at
			// mid-height to the new start.
			SvgHelper.addLineWithStroke(xsw, nodeInvalidatedStartX, yBasic - yPositionOfCell, nodeInvalidatedStartX, yBasic - yPositionOfCell + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE/2, "black", 1);
			SvgHelper.addLineWithStroke(xsw, nodeInvalidatedStartX, yBasic - yPositionOfCell + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE/2, nodeStartX, yBasic - yPositionOfCell + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE/2, "black", 1);
		}
	}
	
	
	/*
	 * Draws a node bar with the given type of edges and writes the duration into it.
	 */
	public static double drawNode(XMLStreamWriter xsw, double startNodeX, double endNodeX, double posCenter, double height, String fill,
			String opacity, boolean dashed, int duration, int typeOfEdge) throws Exception {
		// Bars narrower than 2 px become a 10 by 20 marker centred on the start: a white base, a
		// translucent fill (default 0.4) and a black vertical line.
		if (endNodeX - startNodeX < 2) {
			SvgHelper.addRectWithStrokeAndFill(xsw, startNodeX - 5, posCenter - height / 2, 10, 20, "none", "white");
			SvgHelper.addRectWithStrokeFillAndOpacity(xsw, startNodeX - 5, posCenter - height / 2, 10, 20, "none", fill, opacity != null ? opacity : ".4");
			SvgHelper.addLineWithStroke(xsw, startNodeX, posCenter - height / 2, startNodeX, posCenter - height / 2 + 20, "black", 1);
		} else {
			// Each edge type chooses which side gets the quarter-height offset corner: left only,
			// right only, both, or both with the right offset reversed; an edge type matching none
			// of these draws no shape, only the text.
			if (typeOfEdge == SvgCorner.NOCORNER.getValue()) {
				SvgHelper.addRectWithRxyStrokeFillAndOpacity(xsw, startNodeX, posCenter - height / 2, 0, 0, endNodeX - startNodeX, height, "black", fill,
						opacity != null ? opacity : "1.0");
			} else if (typeOfEdge == SvgCorner.CORNER_LINEAR_LEFT.getValue()) {
				SvgHelper.addRectWithEdgesStrokeFillAndOpacity(xsw, startNodeX, posCenter - height / 2, -height / 4, height / 2, 0, 0, endNodeX
						- startNodeX, height, false, false, "black", fill, opacity != null ? opacity : "1.0");
			} else if (typeOfEdge == SvgCorner.CORNER_LINEAR_RIGHT.getValue()) {
				SvgHelper.addRectWithEdgesStrokeFillAndOpacity(xsw, startNodeX, posCenter - height / 2, 0, 0, height / 4, height / 2, endNodeX
						- startNodeX, height, false, false, "black", fill, opacity != null ? opacity : "1.0");
			} else if (typeOfEdge == SvgCorner.CORNER_LINEAR_BOTH.getValue()) {
				SvgHelper.addRectWithEdgesStrokeFillAndOpacity(xsw, startNodeX, posCenter - height / 2, -height / 4, height / 2, height / 4, height / 2,
						endNodeX - startNodeX, height, false, false, "black", fill, opacity != null ? opacity : "1.0");
			} else if (typeOfEdge == SvgCorner.CORNER_LINEAR_BOTH_INV.getValue()) {
				SvgHelper.addRectWithEdgesStrokeFillAndOpacity(xsw, startNodeX, posCenter - height / 2, -height / 4, height / 2, -height / 4, height / 2,
						endNodeX - startNodeX, height, false, false, "black", fill, opacity != null ? opacity : "1.0");
			}
		}
		// The duration text is written in every case, 5 px right of the start at the bar's centre
		// line.
		SvgHelper.addTextWithFontFamilyAndSize(xsw, startNodeX + 5, posCenter, Integer.toString(duration), "verdana", 8);
		// Returning the end lets callers chain consecutive bars.
		return endNodeX;
	}
	
	private double drawCycleNode(XMLStreamWriter xsw, double nodeStartX, double nodeEndX, double nodeY, double height, String color, ReviewProtocolVersionJoin nodeInstanceReleasedJoin) throws Exception{
		double width =0;
		// dump of really small cells
		if(nodeEndX - nodeStartX < 2){
			// A bar narrower than 2 px is drawn as the same 10 by 20 marker as in drawNode, and
			// width stays 0.
			SvgHelper.addRectWithStrokeAndFill(xsw, nodeStartX - 5, nodeY, 10, 20, "none", "white");
			SvgHelper.addRectWithStrokeFillAndOpacity(xsw, nodeStartX - 5, nodeY, 10, 20, "none", color, ".4");
			SvgHelper.addLineWithStroke(xsw, nodeStartX, nodeY, nodeStartX, nodeY + 20, "black", 1);
		} else {

			width = nodeEndX - nodeStartX;

			// draw node - check if it is an end of cycle node
			int position = nodeInstanceReleasedJoin.getReviewCycleNodePosition();
			// Position 1 adds 1 and an end node adds 2, so a first node that is also an end node
			// gets style 3.
			int styleOfEdges = position == 1 ? 1 : 0;
			styleOfEdges = styleOfEdges + (nodeInstanceReleasedJoin.getEndNodeId() != null ? 2 : 0);

			// The computed style selects the shape in switchNodeStyle, drawn with a 0.5 px black
			// stroke.
			switchNodeStyle(xsw, styleOfEdges, nodeStartX, nodeY, width, "black", 0.5, color);
		}

		// Returns 0 for tiny bars, so the caller writes no duration text into them.
		return width;
	}
	
	/**
	 * Draw end of cycle node in planned axis.
	 */
	private void drawEndOfCycleNode(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry, ReviewProtocolVersionJoin nodeInstanceReleasedJoin, Double nodeStartX, Double yValue) throws Exception{
		// Reads the pre-duration and planned start at call time; since planned starts move forward
		// with each drawn node, the bar begins where the planned chain has reached.
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		
		int preduration = baseJoin.getReviewCycleInstanceReleasedDurationPre();
		// Drawn only when the pre-duration is reversed and this node has an end node. The bar is
		// half height, white and dashed, and runs from the node to the planned start plus the
		// pre-duration.
		if(preduration > 0 && reversePreduration != null && reversePreduration && (nodeInstanceReleasedJoin.getEndNodeId() != null)){
			HolidayCalculator holidayCalculator = context.getHolidayCalculator();
			
			Double plannedStart = geometry.getPlannedStart();
			// The bar ends pre-duration working days after the planned start.
			Double predurationStart = holidayCalculator.addWorkingDays(plannedStart, preduration);
			
			boolean drawWeeks = geometry.isDoDrawWeeks();
			Double startDate = getPlannedAxisStartDate(geometry);
			double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
			
			double predurationEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, startDate, predurationStart, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
			
			// Drawn half-height with white fill and both corners shaped, with the pre-duration as
			// its text.
			drawNode(xsw, nodeStartX, predurationEndX, yValue + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
					ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2.0, "#ffffff", null, true, preduration,
					SvgCorner.CORNER_LINEAR_BOTH.getValue());
		}
	}
	
	/**
	 * The planned chart uses the second axis start when the calculator requested a new axis.
	 */
	private Double getPlannedAxisStartDate(ReviewProtocolGeometry geometry){
		boolean calculateNewAxis = geometry.isCalculateNewAxis();
		Double axisStart = geometry.getAxisStart();
		Double axisStartTwo = geometry.getAxisStartTwo();
		Double startDate = calculateNewAxis ? axisStartTwo : axisStart;
		
		return startDate;
	}
	
	private void drawPlannedStartDate(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry, Double endX, Double yValue) throws Exception {
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		
		// write start date at the beginning of axis
		if(baseJoin.getDocumentReleaseId() != null){
			// The start marker needs both a document release and its start date.
			Double startDate = baseJoin.getDocumentReleaseStartDate();
			if(startDate != null){
				boolean drawWeeks = geometry.isDoDrawWeeks();
				
				Double axisStartDate = getPlannedAxisStartDate(geometry);
				
				double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
				// The start date's x on the planned axis, offset by the label column.
				double sx = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStartDate, startDate, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
				
				// the start date should not be over the end date
				if(sx < endX-5 || sx > endX+5){
					// Drawn only when the start is more than 5 px away from the end marker in
					// either direction, so the two date texts do not overlap.
					SvgHelper.addRectWithEdgesFillAndOpacity(xsw, sx, yValue + 21, -spacePerTimeUnit/7, 9, 0, 0, spacePerTimeUnit/7, 18, false, false, "#000000", ".5");
					
					ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
					String pattern = resourceBundle.getString("reviewProtocolYearToDayFormat");

					String startDateString = DateHelper.formatUtcSeconds(startDate, "Europe/Vienna", pattern);
					String startLabel = resourceBundle.getString("reviewProtocolSvgStartLabel");
					
					// Date and caption are drawn 40 and 23 px left of the marker.
					SvgHelper.addTextWithFontFamilyAndSize(xsw, sx-40, yValue+29, startDateString, "verdana", 8);
					SvgHelper.addTextWithFontFamilyAndSize(xsw, sx-23, yValue+37, startLabel, "verdana", 8);
				}
			}
		}
	}
	
	/**
	 * Draws the end marker and date for the planned end and returns the marker's x.
	 */
	private Double drawPlannedEndDate(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry, double yValue) throws Exception {
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		
		// write end date at the end of the axis
		int delta = 0;
		
		Double plannedEnd = geometry.getPlannedEnd();
		
		// if last planned end date is on a weekend/holiday then choose plus one
		Calendar plannedEndCalendar = ReviewProtocolSvgCalculator.getAsCalendar(plannedEnd);
		// A planned end on a weekend or holiday moves the marker by one working day; otherwise
		// addWorkingDays is called with 0.
		if (holidayCalculator.isHolidayOrWeekend(plannedEndCalendar)) {
			delta++;
		}

		boolean drawWeeks = geometry.isDoDrawWeeks();
		
		Double startDate = getPlannedAxisStartDate(geometry);
		
		Double actualDate = holidayCalculator.addWorkingDays(plannedEnd, delta);

		double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
		// Only the marker position uses the shifted date.
		double x = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, startDate, actualDate, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

		// end marker
		SvgHelper.addRectWithEdgesFillAndOpacity(xsw, x, yValue + 21, 0, 0, -spacePerTimeUnit/7, 9, spacePerTimeUnit/7, 18, false, false, "#000000", ".5;");
				
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		
		String pattern = resourceBundle.getString("reviewProtocolYearToDayFormat");
		// The written text is the unshifted planned end, or empty if there is none.
		String plannedEndString = plannedEnd != null ? DateHelper.formatUtcSeconds(plannedEnd, "Europe/Vienna", pattern) : "";
		String endLabel = resourceBundle.getString("reviewProtocolSvgEndLabel");
		
		SvgHelper.addTextWithFontFamilyAndSize(xsw, x - 40, yValue + 29, plannedEndString, "verdana", 8);
		SvgHelper.addTextWithFontFamilyAndSize(xsw, x - 23, yValue + 37, endLabel, "verdana", 8);
		
		return x;
	}
	
	
	/**
	 * Draws the status row of the planned part: a grey box on the left, a line across the full
	 * width and the localised caption, all SIZE_OF_VERSION_LABEL below yBasic.
	 */
	private void drawPlannedStatusBar(XMLStreamWriter xsw, ReviewProtocolGeometry geometry, Double plannedNodeStartX) throws Exception{
		double yBasic = geometry.getYBasic();
		
		double axisWidth = geometry.getAxisWidth();
		
		// draws the little box on the left side of the cell label 
		SvgHelper.addRectWithStrokeFillAndOpacity(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, yBasic-ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL, plannedNodeStartX - ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, 20, "none", "grey", ".1");
		// upper line of the cell box and label
		SvgHelper.addLineWithStroke(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, yBasic-ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL, axisWidth+ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL, yBasic-ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL, "black", 1);
		
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		
		// draw label of cycle
		String statusLabel = resourceBundle.getString("reviewProtocolSvgStatusLabel");
		// The caption sits 15 px below the row's top line.
		SvgHelper.addTextWithFontFamilyAndSize(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL + 5, yBasic-ReviewProtocolSvgCalculator.SIZE_OF_VERSION_LABEL+15, statusLabel, "verdana", 10);		
	}
	
	/**
	 * Styles 0 to 3 select a plain rectangle, a shaped left edge, a shaped right edge or both; any
	 * other value draws nothing.
	 */
	private void switchNodeStyle(XMLStreamWriter xsw, int styleOfEdges, double x, double y, double width, String stroke, double strokeSize, String fill) throws Exception{
		double HEIGHT_OF_NODE = ReviewProtocolSvgCalculator.HEIGHT_OF_NODE;
		switch(styleOfEdges) 
	      { 
	          case 0 :
	      		SvgHelper.addRectWithStrokeStrokeSizeAndFill(xsw, x, y, width, HEIGHT_OF_NODE, stroke, strokeSize, fill);
	      		break; 
	          case 1 :
	      		SvgHelper.addRectWithEdgesStrokeStrokeSizeAndFill(xsw, x, y, -HEIGHT_OF_NODE/4, HEIGHT_OF_NODE/2, 0, 0, width, HEIGHT_OF_NODE, false, true, stroke, strokeSize, fill);
	      		break; 
	          case 2 : 
	      		SvgHelper.addRectWithEdgesStrokeStrokeSizeAndFill(xsw, x, y, 0, 0, HEIGHT_OF_NODE/4, HEIGHT_OF_NODE/2, width, HEIGHT_OF_NODE, true, false, stroke, strokeSize, fill);
	      		break; 
	          case 3 : 
	      		SvgHelper.addRectWithEdgesStrokeStrokeSizeAndFill(xsw, x, y, -HEIGHT_OF_NODE/4, HEIGHT_OF_NODE/2, HEIGHT_OF_NODE/4, HEIGHT_OF_NODE/2, width, HEIGHT_OF_NODE, false, false, stroke, strokeSize, fill);
	      		break; 
	      }
	}
	
	/**
	 * Draws the yellow pre-duration bar at half height, from pre-duration working days before the
	 * planned start up to the first planned node's start x.
	 */
	private void drawPredurationNode(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolGeometry geometry, Double nodeStartX, Double yValue) throws Exception{
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		ReviewProtocolBaseJoin baseJoin = context.getBaseJoin();
		
		int preduration = baseJoin.getReviewCycleInstanceReleasedDurationPre();

		Double plannedStart = geometry.getPlannedStart();
		
		boolean drawWeeks = geometry.isDoDrawWeeks();
		
		boolean calculateNewAxis = geometry.isCalculateNewAxis();
		Double axisStart = calculateNewAxis ? geometry.getAxisStartTwo() : geometry.getAxisStart();
		double spacePerTimeUnit = geometry.getSpacePerTimeUnit();
		
		// The negative count moves the start back in working days.
		Double predurationStart = holidayCalculator.addWorkingDays(plannedStart, -preduration);
		double predurationStartX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, predurationStart, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
				
		double predurationEndX = nodeStartX;
		
		drawNode(xsw, predurationStartX, predurationEndX, yValue + ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
				ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2, "#ffff00", null, false, preduration,
				SvgCorner.CORNER_LINEAR_BOTH.getValue());
	}

	/**
	 * Draws the forecast after the last drawn node in dashed translucent bars: the rest of that
	 * node, the remaining nodes of its cell and then the following cells in chain order, adding a
	 * version entry for each part; returns the final forecast end date.
	 */
	private Double drawRemainingCells(XMLStreamWriter xsw, ReviewProtocolContext context, ReviewProtocolVersionJoin lastNodeResultJoin, ReviewProtocolGeometry geometry, boolean drawWeeks, Double axisStart, Double spacePerTimeUnit, Double lastNodeEndX, boolean lastCellResultIsInvalidated) throws Exception{
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		// The forecast starts one working day after now.
		Double plannedNodeEnd = holidayCalculator.addWorkingDays(DateHelper.getCurrentUtcSeconds(), 1);
		
		double nodeStartX = lastNodeEndX;
		
		String cellColor = null;
		
		int nodeDelay;
		int typeOfEdges;
		// The last node's cell colour is reused for the rest of its node and the rest of its cell.
		if(lastNodeResultJoin != null){
			cellColor = lastNodeResultJoin.getNodeResultCellSvgColor();
			
			// For an invalidated last cell the delay is taken from a new deadline, the node's
			// duration in working days after its effective end.
			if (lastCellResultIsInvalidated) {
				Long lastNodeResultId = lastNodeResultJoin.getReviewCycleNodeResultId();
				
					List<ReviewProtocolVersionJoin> unfilteredLastNodeResultPositionJoins = context
							.getPositionResultJoinsSortedByResultDate(lastNodeResultId);
					List<ReviewProtocolVersionJoin> lastNodeResultPositionJoins = new ArrayList<ReviewProtocolVersionJoin>();
					// filter out reference comments
					for (ReviewProtocolVersionJoin positionResultJoin : unfilteredLastNodeResultPositionJoins) {
						if (positionResultJoin.getReviewCyclePositionResultCommentReferenceId() == null)
							lastNodeResultPositionJoins.add(positionResultJoin);
					}
				
				Double actualNodeEnd = verifyDocumentDepartureDate(lastNodeResultJoin, lastNodeResultPositionJoins);
								
				int duration = lastNodeResultJoin.getReviewCycleNodeInstanceReleasedDuration();
				
				Double contractualDeadline = holidayCalculator.addWorkingDays(actualNodeEnd, duration);
				nodeDelay = holidayCalculator.getWorkingDaysBetween(DateHelper.getCurrentUtcSeconds(), contractualDeadline);
			} else {
				// With a null start date the delay is measured from the node's arrival date.
				DelayInfo delayInfo = calculateDelayOfActualNode(context, lastNodeResultJoin, null);
				nodeDelay = delayInfo.getNodesDelay();
			}
			
			// Edge type 1 marks an end node; without a last node the forecast starts from scratch
			// with delay 0.
			typeOfEdges = lastNodeResultJoin.getEndNodeId() != null ? 1 : 0;
		} else {
			nodeDelay = 0;
			typeOfEdges = 0;
		}
				
		double yBasic = geometry.getYBasic();
		
		// draw the rest of the last node until its expected end
		if (lastNodeResultJoin != null && !lastNodeResultJoin.isReviewCycleNodeFree()) {
			// The rest of the current node gets an entry with empty text.
			TextWithPosition versionString = new TextWithPosition();
			versionString.text = "";
			versionString.xStartOfCell = nodeStartX;
			versionString.color = cellColor;

			// A node with working days left is extended by those days beyond tomorrow; an overdue
			// node gets no remainder bar and the entry has zero width.
			if (nodeDelay >= 0) {
				plannedNodeEnd = holidayCalculator.addWorkingDays(plannedNodeEnd, nodeDelay);
				Double nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, plannedNodeEnd, spacePerTimeUnit)
						+ ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;

				// The remainder bar is 0.7 opaque and shows the remaining days as its text.
				nodeStartX = drawNode(xsw, nodeStartX, nodeEndX, yBasic - ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
						ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, cellColor, "0.7", true, nodeDelay, typeOfEdges);
			}

			versionString.xEndOfCell = nodeStartX;
			cellsVersionString.add(versionString);
		}
		
		// draw the remaining nodes of the last cell
		if(lastNodeResultJoin != null && lastNodeResultJoin.getReviewCycleCellInstanceReleasedId() != null){
			// The rest of the current cell gets its own entry with empty text.
			TextWithPosition versionString = new TextWithPosition();
			versionString.text = "";
			versionString.xStartOfCell = nodeStartX;
			versionString.color = cellColor;

			Long reviewCycleCellInstanceReleasedId = lastNodeResultJoin.getReviewCycleCellInstanceReleasedId();
			List<ReviewProtocolVersionJoin> nodeInstanceReleaseJoins = context.getNodeInstanceReleasedJoinsSortedByPosition(reviewCycleCellInstanceReleasedId);
			
			// The index starts at the last node's position value, so with positions counted from 1
			// the loop begins with the node that follows it in the sorted list.
			for(int i=lastNodeResultJoin.getReviewCycleNodePosition();i < nodeInstanceReleaseJoins.size();i++){
			
				ReviewProtocolVersionJoin nodeInstanceReleaseJoin = nodeInstanceReleaseJoins.get(i);
				
				Long positionTypeId = nodeInstanceReleaseJoin.getReviewCycleNodeReviewCyclePositionTypeId();
				
				// The same condition under which the planned part draws a bar rather than an
				// end-of-cycle marker, since && binds tighter than ||.
				if(nodeInstanceReleaseJoin.getNonEmptyNodeInstanceReleasedId() != null || !nodeInstanceReleaseJoin.isReviewCycleCellIsEndCell() && context.isEndPositionType(positionTypeId)){
					// Each remaining node pushes the forecast end by its planned duration in
					// working days.
					plannedNodeEnd = holidayCalculator.addWorkingDays(plannedNodeEnd, nodeInstanceReleaseJoin.getReviewCycleNodeInstanceReleasedDuration());
					
					typeOfEdges = nodeInstanceReleaseJoin.getEndNodeId() != null ? 1 : 0;
							
					Double nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, plannedNodeEnd, spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
					
					Integer duration = nodeInstanceReleaseJoin.getReviewCycleNodeInstanceReleasedDuration();
					nodeStartX = drawNode(xsw, nodeStartX, nodeEndX, yBasic - ReviewProtocolSvgCalculator.HEIGHT_OF_NODE/2, ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, cellColor, "0.3", true, duration, typeOfEdges);
				}
			}
			
			versionString.xEndOfCell = nodeStartX;
			cellsVersionString.add(versionString);
		}

		// Cells are walked in chain order, but drawing starts only after the cell of the last
		// drawn node has been passed; if no cell matches, no further cells are drawn.
		List<ReviewProtocolVersionJoin> remainingCellJoins = getReviewCycleCellInstancesReleasedDefault(context);
		boolean start = false;
		// draw the remaining cells
		for (ReviewProtocolVersionJoin remainingCellJoin : remainingCellJoins){
			TextWithPosition versionString = new TextWithPosition();

			// Every following cell gets an entry labelled with its cell code.
			if(start){
				cellColor = remainingCellJoin.getReviewCycleCellSvgColor();
				versionString.text = remainingCellJoin.getReviewCycleCell().getCode();
				versionString.xStartOfCell = nodeStartX;
				versionString.color = cellColor;
				
				Long reviewCycleCellInstanceReleasedId = remainingCellJoin.getReviewCycleCellInstanceReleasedId();
				List<ReviewProtocolVersionJoin> nodeInstanceReleasedJoins = context.getNodeInstanceReleasedJoinsSortedByPosition(reviewCycleCellInstanceReleasedId);
				for (ReviewProtocolVersionJoin nodeInstanceReleasedJoin : nodeInstanceReleasedJoins) {
					// Free nodes take no time in the forecast.
					if (nodeInstanceReleasedJoin.isReviewCycleNodeFree())
						continue;

					Long positionTypeId = nodeInstanceReleasedJoin.getReviewCycleNodeReviewCyclePositionTypeId();
					
					// Same bar condition as for the rest of the current cell.
					if (nodeInstanceReleasedJoin.getNonEmptyNodeInstanceReleasedId() != null || !nodeInstanceReleasedJoin.isReviewCycleCellIsEndCell() && context.isEndPositionType(positionTypeId)) {
						int duration = nodeInstanceReleasedJoin.getReviewCycleNodeInstanceReleasedDuration();
						plannedNodeEnd = holidayCalculator.addWorkingDays(plannedNodeEnd, duration);

						typeOfEdges = ReviewProtocolSvgCalculator.calculateTypeOfEdges(nodeInstanceReleasedJoin, false);

						Double nodeEndX = reviewProtocolSvgCalculator.getXPositionFromStart(drawWeeks, axisStart, plannedNodeEnd,
								spacePerTimeUnit) + ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL;
						nodeStartX = drawNode(xsw, nodeStartX, nodeEndX, yBasic - ReviewProtocolSvgCalculator.HEIGHT_OF_NODE / 2,
								ReviewProtocolSvgCalculator.HEIGHT_OF_NODE, cellColor, "0.3", true, duration, typeOfEdges);
					}
				}
				versionString.xEndOfCell = nodeStartX;
				cellsVersionString.add(versionString);
			}
			
			// The match is checked after the drawing step, so the matching cell itself is not
			// drawn again here.
			if (remainingCellJoin.getReviewCycleCellInstanceReleasedId() != null && lastNodeResultJoin != null && lastNodeResultJoin.getReviewCycleCellInstanceReleasedId() != null && remainingCellJoin.getReviewCycleCellInstanceReleasedId().longValue() == lastNodeResultJoin.getReviewCycleCellInstanceReleasedId().longValue()) {
				start = true;
			}
		}
		
		// The final forecast date, after all remaining durations have been added.
		return plannedNodeEnd;
	}
	
	public static DelayInfo calculateDelayOfActualNode(ReviewProtocolContext context, ReviewProtocolVersionJoin nodeResultJoin, Double startDate){
		// use departure object list duration if existing, otherwise all node results duration
		Integer reviewCycleNodeInstanceReleasedDuration = nodeResultJoin.getReviewCycleNodeResultDepartureObjectListId() != null && nodeResultJoin.getDepartureReviewCycleNodeInstanceReleasedDuration() != null ?  nodeResultJoin.getDepartureReviewCycleNodeInstanceReleasedDuration() : nodeResultJoin.getReviewCycleNodeInstanceReleasedDuration();
		
		// A node result with a departure object list and a departure duration uses that duration;
		// otherwise the node instance duration applies.
		Double nodeResultArrivalDate = nodeResultJoin.getReviewCycleNodeResultArrivalDate();
		Double nodeResultDepartureDate = nodeResultJoin.getReviewCycleNodeResultDepartureDate();
	
		HolidayCalculator holidayCalculator = context.getHolidayCalculator();
		// Delegates to the overload that does the date arithmetic.
		return calculateDelayOfActualNode(reviewCycleNodeInstanceReleasedDuration, nodeResultArrivalDate, nodeResultDepartureDate, startDate, holidayCalculator);
	}
	
	/*
	 * Calculates the nodes delay, using the departure node instance duration if a departure signature exists. 
	 */
	public static DelayInfo calculateDelayOfActualNode(HolidayCalculator holidayCalculator, DocumentListOtherVersionNodeResultInfo nodeResultInfo, Double startDate){
		// Here a release signature id on the departure object list is what selects the departure
		// duration.
		Long allNodeDepartureSignatureId = nodeResultInfo.getDepartureObjectListReleaseSignatureId();
		
		Integer allNodeDepartureNodeInstanceDuration = nodeResultInfo.getDepartureNodeInstanceReleasedDuration();
		Integer nodeInstanceDuration = nodeResultInfo.getNodeInstanceReleasedDuration();
		
		// use departure object list duration if existing, otherwise all node results duration
		Integer duration = allNodeDepartureSignatureId != null ? allNodeDepartureNodeInstanceDuration : nodeInstanceDuration;
				
		// Arrival and departure dates feed the shared calculation below.
		Double nodeResultArrivalDate = nodeResultInfo.getNodeResultArrivalDate();
		Double nodeResultDepartureDate = nodeResultInfo.getNodeResultDepartureDate();
		
		return calculateDelayOfActualNode(duration, nodeResultArrivalDate, nodeResultDepartureDate, startDate, holidayCalculator);
	}
	

	/**
	 * Calculates the contractual deadline of a node and its delay in working days relative to the departure date or now.
	 * 
	 * @param reviewCycleNodeInstanceReleasedDuration The duration of the realized node
	 * @param startDate arrival date of predecessor node or NULL
	 */
	public static DelayInfo calculateDelayOfActualNode(Integer reviewCycleNodeInstanceReleasedDuration, Double nodeResultArrivalDate, Double nodeResultDepartureDate, Double startDate, HolidayCalculator holidayCalculator){
		// if start date not defined, then set arrival date as start
		if (startDate == null)
			startDate = nodeResultArrivalDate;

		// A missing departure means the node is still open.
		Double endDate = nodeResultDepartureDate;
		
		// calculate contractual deadline date
		Double contractualDeadline = holidayCalculator.addWorkingDays(startDate, reviewCycleNodeInstanceReleasedDuration);
		
		// calculate delay
		Integer nodesDelay;
		// An open node's delay is measured from now, a finished node's from its departure; callers
		// treat a negative value as overdue.
		if (endDate == null) {
			Double now = DateHelper.getCurrentUtcSeconds();
			nodesDelay = holidayCalculator.getWorkingDaysBetween(now, contractualDeadline);
		} else {
			nodesDelay = holidayCalculator.getWorkingDaysBetween(endDate, contractualDeadline);
		}

		// Carries the duration along so callers can print it and extend deadlines with it.
		return new DelayInfo(contractualDeadline, nodesDelay, reviewCycleNodeInstanceReleasedDuration);
	}

	/**
	 * Builds a version entry whose text joins part A, the separator and part B, leaving out null
	 * parts, so "2", "." and "1" give "2.1".
	 */
	private TextWithPosition initializeVersionString(ReviewProtocolVersionJoin versionJoin, double xNodeStart, String color){
		String versionPartA = versionJoin.getDocumentVersionVersionParta();
		String versionPartSeparator = versionJoin.getDocumentVersionVersionPartSeperator();
		String versionPartB = versionJoin.getDocumentVersionVersionPartb();
		
		String versionPart = (versionPartA != null ? versionPartA : "") 
							+ (versionPartSeparator != null ? versionPartSeparator : "")
							+ (versionPartB != null ? versionPartB : "");
		
		TextWithPosition versionString = new TextWithPosition();
		versionString.text = versionPart;
		versionString.xStartOfCell = xNodeStart;
		versionString.color = color;
		
		return versionString;
	}
	
	/**
	 * The planned version entry shows the cell code when present, otherwise its name.
	 */
	private TextWithPosition initializeCellReleaseVersionString(ReviewProtocolVersionJoin cellInstanceReleasedJoin, double nodeStartX){
		String color = cellInstanceReleasedJoin.getReviewCycleCellSvgColor();
		
		String code = cellInstanceReleasedJoin.getReviewCycleCellCode();
		String name = cellInstanceReleasedJoin.getReviewCycleCellName();
		
		TextWithPosition versionString = new TextWithPosition();
		versionString.text = (code != null ? code : name);
		versionString.xStartOfCell = nodeStartX;
		versionString.color = color;
		
		return versionString;
	}
	
	/**
	 * Writes the node's row label in the left column as its localised name followed by days spent
	 * and planned duration in working days, shortened to fit the column.
	 */
	private int drawNodeStatusText(XMLStreamWriter xsw, ReviewProtocolGeometry geometry, ReviewProtocolVersionJoin nodeResultJoin, DelayInfo delayInfo, int daysInNode, int nodeLabel, double startCycleX, double yPositionOfCell, double nodeStartX) throws Exception{
		double yBasic = geometry.getYBasic();
		
		// grey and white background for label
		if ((nodeLabel) % 2 == 0) {
			// Even counters shade the node's area from the cycle start to the bar's end in
			// translucent white; odd counters shade the label column in light grey.
			SvgHelper.addRectWithStrokeFillAndOpacity(xsw, startCycleX, yBasic - yPositionOfCell, nodeStartX - startCycleX, 20, "none",
					"white", ".3");
		} else {
			SvgHelper.addRectWithStrokeFillAndOpacity(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, yBasic - yPositionOfCell,
					startCycleX - ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL, 20, "none", "grey", ".1");
		}

		String nodeStatusText = I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), personVariablesUserLocale);
		
		int duration = delayInfo.getNodesDuration();
		// A negative day count is shown as 0.
		String wt = " (" + (daysInNode >= 0 ? daysInNode : "0") + "/" + duration + " WT)";
		double size;
		try {
			// Name and suffix widths are added, both scaled for the 10-unit measure used
			// elsewhere.
			size = batikSvgRenderer.getTextWidth("Verdana", nodeStatusText) * 10;
			size += batikSvgRenderer.getTextWidth("Verdana", wt) * 10;
		} catch (BatikSvgException e) {
			throw new RuntimeException("error getting text width", e);
		}
		
		if (size > startCycleX - ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL) {
			// Roughly one character is removed per 5 px of overflow, so 23 px too wide removes 4
			// characters before "... " is added.
			int diff = (int) (Math.floor((size - (startCycleX - ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL))) / 5);
			nodeStatusText = nodeStatusText.substring(0, Math.max(0, nodeStatusText.length() - diff));
			nodeStatusText = nodeStatusText + "... ";
		}
		// The working-day suffix is added after shortening so it is always shown in full.
		nodeStatusText = nodeStatusText + wt;

		SvgHelper.addTextWithFontFamilyAndSize(xsw, ReviewProtocolSvgCalculator.HEIGHT_OUTER_LABEL + 5, yBasic - yPositionOfCell + 15, nodeStatusText, "verdana", 8);
		// The counter is returned incremented, switching the background colour for the next row.
		nodeLabel++;
		
		return nodeLabel;
	}
	
	/*
	 * In drawStatusBar we draw the names of the cells. If the cell is to small to write the name in it,
	 * we write it above, on the next line
	 */
	private void drawStatusBar(XMLStreamWriter xsw, List<TextWithPosition> textWithPositions, double topLine) throws Exception{
		// position tracks the offset for text that does not fit: 0 means inline, and labels that
		// do not fit alternate between 9 and 18 px below the top line.
		int position = 0;
		for (int n = 0; n < textWithPositions.size(); n++) {
			TextWithPosition textWithPosition = textWithPositions.get(n);

			double textWidth;
			try {
				textWidth = batikSvgRenderer.getTextWidth("Verdana", textWithPosition.text) * 10;
			} catch (BatikSvgException e) {
				throw new RuntimeException("error getting text width", e);
			}

			// The text fits when it is narrower than the cell minus the 5 px left indent.
			boolean fitsIntoCellWidth = (textWithPosition.xEndOfCell - (textWithPosition.xStartOfCell+5)) > textWidth; 
			// if string is < cell width write it in the boxes
			if (fitsIntoCellWidth && position == 0) {
				// A fitting text after other fitting texts is drawn inside the bar at 15 px.
				SvgHelper.addTextWithFontFamilyAndSize(xsw, textWithPosition.xStartOfCell + 5, topLine + 15, textWithPosition.text, "verdana", 10);
			} else if(fitsIntoCellWidth && position > 0) {
				SvgHelper.addTextWithFontFamilyAndSize(xsw, textWithPosition.xStartOfCell + 5, topLine + (position==1 ? 18 : 9), textWithPosition.text, "verdana", 10);
				// A fitting text after an overflow is drawn at the alternating offset and resets
				// the sequence.
				position = 0;
			} else if(!fitsIntoCellWidth) {
				SvgHelper.addTextWithFontFamilyAndSize(xsw, textWithPosition.xStartOfCell + 5, topLine + (position==1 ? 18 : 9), textWithPosition.text, "verdana", 10);
				// Overflowing texts switch between offset 9 (position 1) and offset 18 (position
				// 2).
				position = position == 1 ? 2 : 1;
			}
			
			// Each cell gets a translucent bar in its colour and a tick at its start; only the
			// last cell also gets a closing tick.
			SvgHelper.addRectWithStrokeFillAndOpacity(xsw, textWithPosition.xStartOfCell, topLine + 1, textWithPosition.xEndOfCell
					- textWithPosition.xStartOfCell, 18, "none", textWithPosition.color, ".3");
			SvgHelper.addLineWithStroke(xsw, textWithPosition.xStartOfCell, topLine, textWithPosition.xStartOfCell, topLine + 5, "black", 1);
			if (n == textWithPositions.size() - 1)
				SvgHelper.addLineWithStroke(xsw, textWithPosition.xEndOfCell, topLine, textWithPosition.xEndOfCell, topLine + 5, "black", 1);
		}
	}
	
	/**
	 * Places labels on a grid of 25 by 13 px cells between the given corners, first reserving the
	 * node areas, then placing labels from last to first and moving each up until free, and
	 * finally drawing them; returns the extra pixels needed above the highest reserved node row.
	 */
	private int calculateSeparateBoxLabels(XMLStreamWriter xsw, ReviewProtocolGeometry geometry,
			List<SeparateBoxLabel> separateBoxLabels, double x1, double y1, double x2, double y2) throws Exception {
		
		if (log.isDebugEnabled()) {
			for (SeparateBoxLabel boxLabel : separateBoxLabels)
				log.debug("SeparateBoxLabel: " + boxLabel.text);
		}
		
		int STEP_HEIGHT = 13;
		int STEP_WIDTH = 25;
		
		// The canvas is enlarged upwards by one row for each label line in the most crowded 150 px
		// interval.
		int maxAmountOfNeededPlaces = findMaxNeededPlaces(geometry, separateBoxLabels);
		
		double width = x2 - x1;
		
		// For example a 60 px area with 3 needed places gives 60 + 39 = 99 px.
		double height = y2 - y1 + maxAmountOfNeededPlaces * STEP_HEIGHT;

		// Columns are rounded up and rows down, so 775 px gives 31 columns and 99 px gives 7 rows.
		int canvasColumns = (int) Math.ceil((width / STEP_WIDTH));
		
		int canvasRows = (int) Math.floor((height / STEP_HEIGHT));

		// The canvas extends above y1 by the added height, since it ends at y2.
		double yStartOfCanvas = y2 - height;
		double xStartOfCanvas = x1;
		
		// A cell value of 1 means occupied.
		int[][] canvas = new int[canvasRows][canvasColumns];
		
		// Starts below the canvas, so without reservations the returned height is 0.
		int highestNodeRow = canvasRows;
		int lastColumnEnd = 0;
		
		for (SeparateBoxLabel label : separateBoxLabels) {
			if (log.isTraceEnabled()) {
				log.trace("Processing label [" + label.text + "] with urxnode = [" + label.UrxNode + "]");
			}
			// Only labels with a positive UrxNode reserve an area; a value of -1 or 0 reserves
			// nothing.
			if (label.UrxNode > 0) {
				// calculate which cell the node box is on
				double endOfNodeX = label.UrxNode - xStartOfCanvas;
				// each node is at least one cell wide
				int columnEnd = (int) Math.ceil((endOfNodeX / STEP_WIDTH));

				// A node ending in the same column as the previous one adds no new area.
				if (columnEnd == lastColumnEnd)
					continue;

				// The node's row is rounded down, so the reservation starts at the row containing
				// its top.
				double endOfNodeY = label.LlyNode - yStartOfCanvas;
				int rowEnd = (int) Math.floor(endOfNodeY / STEP_HEIGHT);

				if (rowEnd < highestNodeRow) {
					highestNodeRow = rowEnd;
				}

				// A node reaching past the right edge is clamped to the last column.
				if (columnEnd > canvasColumns)
					columnEnd = canvasColumns;

				// The reserved area runs from the node's row down to the bottom and from the
				// previous node's end column to this node's end column.
				for (int row = rowEnd; row < canvasRows; row++) {
					for (int column = lastColumnEnd; column < columnEnd; column++) {
						if (log.isTraceEnabled()) {
							log.trace("First loop: Canvas [" + row + "][" + column + "] = 1 for label [" + label.text + "]");
						}
						canvas[row][column] = 1;
					}
				}

				lastColumnEnd = columnEnd;
			}
		}

		int highestSeparateLabelRow = canvasRows;
		
		// Labels are placed last first, so later labels in the list keep their natural rows and
		// earlier ones are pushed upward.
		for (int i = separateBoxLabels.size() - 1; i >= 0; i--) {
			SeparateBoxLabel label = separateBoxLabels.get(i);
			if (label.text == null)
				continue;

			double lengthOfText;
			try {
				// Label text is drawn at font size 8, hence the factor 8.
				lengthOfText = batikSvgRenderer.getTextWidth("Verdana", label.text) * 8;
			} catch (BatikSvgException e) {
				throw new RuntimeException("error getting text width", e);
			}
			label.lengthOfText = lengthOfText;

			
			// A box symbol adds 12 px for itself and its gap.
			if(label.boxName != null)
				lengthOfText += 12;
			
			// We calculate upper right and lower left point, thus lengthOfText is positive
			int columnEnd = (int) Math.ceil(((label.xPositionOfBox + lengthOfText) - xStartOfCanvas) / STEP_WIDTH);

			// Column range covers the box and the text.
			int columnStart;

			// A label overflowing the right edge is shifted left so it ends in the last column.
			if (columnEnd > canvasColumns - 1) {
				columnEnd = canvasColumns - 1;
				columnStart = columnEnd - (int) Math.ceil(lengthOfText / STEP_WIDTH);
			} else {
				// Otherwise it starts at the column of its anchor, not left of 0.
				columnStart = (int) Math.max(0, Math.ceil((label.xPositionOfBox - xStartOfCanvas) / STEP_WIDTH));
			}

			// The natural row is the one at or below the anchor point.
			int rowStart = (int) Math.ceil(((label.yPositionOfBox - yStartOfCanvas) / STEP_HEIGHT));
			int rowEnd = rowStart;

			// Labels without an additional line are clamped to the last row; labels with one need
			// two rows.
			if(label.additionalText == null){
				if (rowStart >= canvasRows - 1) {
					rowStart = canvasRows - 1;
					rowEnd = rowStart;
				}
			} else {
				rowEnd++;
				// there should be always enough space for additional text
				if(rowEnd >= canvasRows - 1){
					rowEnd = canvasRows - 1;
					rowStart = rowEnd - 1;
				}
			}

			// The upward search repeats while any occupied cell is found in the span.
			boolean notFree = true;

			while (notFree) {
				notFree = false;

				// When no free place exists above, the label goes into row 0 and may overlap.
				if (rowStart < 0) {
					rowStart = 0;
					break;
				}

				// Each occupied cell found moves the span up one row before the scan continues.
				for (int k = rowStart; k <= rowEnd; k++) {
					for (int j = columnStart; j <= columnEnd; j++) {
						if (canvas[k][j] == 1) {
							notFree = true;
							rowStart--;
							rowEnd--;
							break;
						}
					}
				}
			}

			// The highest label row determines the extra height reported to the caller.
			if (highestSeparateLabelRow > rowStart)
				highestSeparateLabelRow = rowStart;

			label.row = rowStart;
			label.column = columnStart;

			if (log.isDebugEnabled()) {
				log.debug("Will place label [" + label.text + "] to row = [" + label.row + "] and column = [" + label.column + "]");
			}

			// The chosen span is marked so later placements avoid it.
			for (int k = rowStart; k <= rowEnd; k++) {
				for (int j = columnStart; j <= columnEnd; j++) {
					canvas[k][j] = 1;
					if (log.isTraceEnabled())
						log.trace("Marking canvas [" + k + "][" + j + "] occupied for label = [" + label.text);
				}
			}
		}
		
		// These remember the previous label to stack connectors of labels sharing one x.
		double rememberLastXPos = 0.0;
		double rememberLastYPos = 0.0;
		int rememberLastAddToBox = 0;

		for (SeparateBoxLabel label : separateBoxLabels) {
			if(label.text == null)
				continue;
			
			// there might be two labels with the same x position of box 
			if(label.xPositionOfBox == rememberLastXPos && rememberLastYPos != label.yPositionOfBox){
				// A label at the same x but a different y as the previous one moves its connector
				// 3 px further right, so three such labels get offsets 0, 3 and 6.
				label.addToXBox = rememberLastAddToBox+3;
			}

			String ls = "stroke:black; stroke-width:0.5px;";

			// The text baseline sits at the bottom of the label's row.
			double xStart = xStartOfCanvas + label.column * STEP_WIDTH;
			double yStart = yStartOfCanvas + (label.row + 1) * STEP_HEIGHT;
			
			// Without a symbol the text starts 2 px into its column; with one it starts 12 px in.
			int placeForNode = 2;
			
			if(label.boxName != null){
				placeForNode = 12;
				// The symbol is drawn 10 px above the baseline, filling the row.
				SvgHelper.addUse(xsw, label.boxName, "translate(" + xStart + "," + (yStart-10) + ") ");
			}
			
			// The dot marks the anchor point on the chart.
			if(label.drawCircle)
				SvgHelper.addCircle(xsw, label.xPositionOfBox, label.yPositionOfBox, 2);
				
			// A white, 0.6-opaque backdrop as wide as the measured text keeps the label readable
			// over bars.
			SvgHelper.addRectWithStrokeFillAndOpacity(xsw, xStart + placeForNode, yStart - 10, label.lengthOfText, 10, "none", "white", "0.6");
			SvgHelper.addTextWithFontFamilyAndSize(xsw, xStart + placeForNode, yStart, label.text, "verdana", 8);
			if(label.additionalText != null){
				SvgHelper.addTextWithFontFamilyAndSize(xsw, xStart, yStart+STEP_HEIGHT-3, label.additionalText, "verdana", 8);
			}

			// connect label with text
			// line from box to heavy point (special case: label on top of box)
			if(label.xPositionOfBox > xStart && label.xPositionOfBox < xStart + placeForNode + label.lengthOfText){
				// When the anchor lies horizontally within the label, a single vertical line joins
				// them.
				SvgHelper.addLineWithStroke(xsw, label.xPositionOfBox + label.addToXBox, label.yPositionOfBox, label.xPositionOfBox + label.addToXBox, yStart, "black", 0.5);
			} else {
				// Otherwise a horizontal line at mid-row runs from the anchor to the label's
				// nearer edge, and a vertical line joins the anchor to that height.
				SvgHelper.addLineWithStroke(xsw, label.xPositionOfBox + label.addToXBox, yStart - 5, (xStart + placeForNode + label.lengthOfText) < label.xPositionOfBox ? (xStart + placeForNode + label.lengthOfText) : xStart, yStart - 5, "black", 0.5);
				SvgHelper.addLineWithStroke(xsw, label.xPositionOfBox + label.addToXBox, label.yPositionOfBox, label.xPositionOfBox + label.addToXBox, yStart-5, "black", 0.5);
			}
			
			// direct line from box to box (if many position results for one node poking up the place for a tree of boxes)
			if(label.addToXBox > 0)
				SvgHelper.addLineWithStroke(xsw, label.xPositionOfBox, label.yPositionOfBox, label.xPositionOfBox + label.addToXBox, label.yPositionOfBox, "black", 0.5);
			
			// The shift is remembered so the next label at this x can continue the offset.
			rememberLastXPos = label.xPositionOfBox;
			rememberLastYPos = label.yPositionOfBox;
			rememberLastAddToBox = label.addToXBox;
		}
		
		// Returns the label rows above the highest node row in pixels, so the caller can reserve
		// that height.
		return (highestSeparateLabelRow < highestNodeRow ? ((highestNodeRow - highestSeparateLabelRow + 1) * STEP_HEIGHT) : 0);
	}
	
	/*
	 * The chart is divided into intervals of 150 px.
	 * The function returns the count of label lines in the most crowded interval.
	 */
	private int findMaxNeededPlaces(ReviewProtocolGeometry geometry, List<SeparateBoxLabel> separateBoxLabels){
		// The interval width is fixed at 150 px.
		int STEP_WIDTH = 150;
		
		double width = geometry.getTotalWidth();	
		
		// divide chart into intervals of STEP_WIDTH
		int places = (int) (width - ReviewProtocolSvgCalculator.SPACE_FOR_XAXIS_LABEL)/STEP_WIDTH + 1;
		
		// Interval boundaries at 0, 150, 300 and so on; the lookup below needs at least two
		// intervals, that is at least 150 px of graph width.
		int position[] = new int[places];
		
		for(int i = 0;i < places;i++){
			position[i] = STEP_WIDTH * i;
		}
		
		int neededPlaces[] = new int[places];

		// add count of labels left in the chart
		for(SeparateBoxLabel label : separateBoxLabels){
			if(label.text == null)
				continue;
			
			// A label with an additional line counts twice.
			int add = label.additionalText != null ? 2 : 1;
			
			// Labels at or beyond the second-last boundary all go to the last bucket.
			if(label.xPositionOfBox >= position[places-2]){
				neededPlaces[places-1]+=add;
				continue;
			}
			
			// Other labels go to the bucket to the right of their boundary pair, so x 200 lands in
			// bucket 2; an x of 0 or less is not counted.
			for(int i = 0;i < places-2;i++){
				if(label.xPositionOfBox > position[i] && label.xPositionOfBox <= position[i+1]){
					neededPlaces[i+1]+=add;
					break;
				}
			}
		}
		
		int ret = 0;
		
		// return highest value
		for(int i = 0;i < neededPlaces.length;i++){
			if(neededPlaces[i] > ret){
				ret = neededPlaces[i];
			}
		}
		
		// The most crowded interval's count, 0 when no label has text.
		return ret;
	}
	
	/**
	 * A label gathered during drawing and placed later; besides the text and anchor it can reserve
	 * a node area so labels do not cover bars.
	 */
	private static class SeparateBoxLabel {
		/**
		 * The right end x of the node area to reserve; only values above 0 reserve anything.
		 */
		double UrxNode;
		/**
		 * The top y of the reserved node area.
		 */
		double LlyNode;
		/**
		 * An optional second line; a label with it needs two rows.
		 */
		public String additionalText;
		/**
		 * Null text means the entry only reserves an area and is not drawn.
		 */
		String text;
		/**
		 * Filled in during placement from the measured text width.
		 */
		double lengthOfText;
		/**
		 * Id of a symbol from the defs, such as "#posBox", or null for no symbol.
		 */
		String boxName;
		/**
		 * Anchor point that the dot and connector lines point to.
		 */
		double xPositionOfBox;
		double yPositionOfBox;
		/**
		 * Rightward shift of the connector when several labels share one anchor x.
		 */
		int addToXBox = 0;
		boolean drawCircle;
		/**
		 * Grid row and column chosen during placement.
		 */
		int row;
		int column;
	}

	/*
	 * The TextWithPosition class is for placing the names of the cells
	 */
	private static class TextWithPosition {
		/**
		 * Text written into the cell's bar or above it.
		 */
		String text;
		/**
		 * Horizontal range of the cell's bar on the version or status row.
		 */
		double xStartOfCell;
		double xEndOfCell;
		double x;
		double y;
		String rotate;
		/**
		 * Fill colour of the translucent bar.
		 */
		String color;
	}
	
	/**
	 * Contractual deadline, delay and duration of a node.
	 */
	public static class DelayInfo {
		
		/**
		 * The node's deadline in UTC seconds, its planned duration in working days after the
		 * start.
		 */
		private Double contractualDeadline;
		
		/**
		 * Working days from the end, or from now for an open node, to the deadline; negative means
		 * overdue.
		 */
		private Integer nodesDelay;
		
		/**
		 * Planned duration in working days, written into the node bars.
		 */
		private Integer nodesDuration;

		public DelayInfo(Double contractualDeadline, Integer nodesDelay, Integer nodesDuration) {
			super();
			this.contractualDeadline = contractualDeadline;
			this.nodesDelay = nodesDelay;
			this.nodesDuration = nodesDuration;
		}

		public Double getContractualDeadline() {
			return contractualDeadline;
		}

		public Integer getNodesDelay() {
			return nodesDelay;
		}

		public Integer getNodesDuration() {
			return nodesDuration;
		}

		/**
		 * Set when the last cell result is invalidated and the deadline is recomputed from the
		 * node's end.
		 */
		public void setContractualDeadline(Double contractualDeadline) {
			this.contractualDeadline = contractualDeadline;
		}

		public void setNodesDelay(Integer nodesDelay) {
			this.nodesDelay = nodesDelay;
		}
		
	}

}
