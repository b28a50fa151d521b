/*
 * Draws a compact SVG timeline of one document-list row's review-cycle progress. It also writes an
 * HTML-like tooltip fragment and returns both with the current node's delay. render opens two XML
 * stream writers from a shared factory and delegates to doRender. doRender builds a geometry for a
 * 60-day axis around now, draws the axis, the today line and a coloured deadline background. It
 * then either draws finished and current nodes and projects the remaining ones, or, for a cycle
 * without cell results, plans every node from the release start date. The geometry object carries
 * shared state between these steps: drawBackground stores planned dates, and drawDoneCells stores
 * the last node end that drawRemainingCells continues from. The resourceBundle field is filled at
 * the start of each render call and is read by all label and popup helpers.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.document.compositeDto.DocumentListOtherVersionCellResultInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionNodeResultInfo;
import at.cdes.api.document.compositeDto.DocumentListRow;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.api.review.compositeDto.ReviewCycleCellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.review.compositeDto.ReviewCycleNodeInstanceReleasedInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.TaskUrgency;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.svg.SvgHelper;

import java.io.StringWriter;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.clazzes.util.lang.Triple;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances hold one configuration flag, reversePreduration, plus the resource bundle of the
 * render call in progress. All drawing state lives in per-call objects (RenderInfo, the geometry,
 * the two writers).
 */
public class SmallReviewCycleSvgRenderer {
    /**
     * One factory shared by all instances and calls; the static block below switches on namespace
     * repairing before any writer is created from it.
     */
    private static final XMLOutputFactory XOF = XMLOutputFactory.newFactory();
    /**
     * Built once in the static initializer and attached to every SVG writer so that elements
     * resolve against the SVG namespace.
     */
    private static final NamespaceContext SVG_NAMESPACE_CONTEXT;

    /**
     * A null value is treated like false everywhere it is read. When true, doRender adds the
     * pre-duration after the projected end before computing the cycle delay, drawEntryNode skips
     * the pre-duration bar and milestone, and the popup uses the negative pre-duration wording.
     */
    private Boolean reversePreduration;

    public void setReversePreduration(Boolean reversePreduration) {
        this.reversePreduration = reversePreduration;
    }

    /**
     * Stays null until the first render call. Every helper that calls getString on it relies on
     * render having set it for the user's locale first.
     */
    private ResourceBundle resourceBundle = null;

    static {
        // This XOF is shared - so we better tell it always to repair broken namespace declarations....
        XOF.setProperty("javax.xml.stream.isRepairingNamespaces", Boolean.TRUE);
        SVG_NAMESPACE_CONTEXT = SvgHelper.constructSvgNamespaceContext();
    }

    /**
     * Used as both the geometry height and its bottom, so every bar and label is positioned upward
     * from y = 60.
     */
    private static final double HEIGHT = 60.0;

    private static final Logger log;

    static {
        log = LoggerFactory.getLogger(SmallReviewCycleSvgRenderer.class);
    }

    /**
     * Default bar height. Delay labels sit at bottom - height_bar - 8, which is 60 - 20 - 8 = 32,
     * just above the bars.
     */
    private static final double height_bar = 20;

    /**
     * Per-call holder that lets drawDoneCells hand the current node's delay back to render. delay
     * stays null unless the plain-number label branch in drawDoneCells runs.
     */
    private class RenderInfo {
        Integer delay = null;
    }

    /**
     * Returns (svg markup, tooltip markup, delay). All three are null when rendering is skipped.
     * totalWidth and totalHeight become the SVG width and height attributes, and totalWidth also
     * sets the pixels per day.
     */
    public Triple<String, String, Integer> render(DocumentListRow documentListRow, ReviewCycleInfo cycleInfo, double totalWidth, double totalHeight, boolean withNodeDurationLabel, boolean showOnlyCurrentNode, boolean withNodeDelayLabelExtended, String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
        RenderInfo renderInfo = new RenderInfo();

        // Reloaded on every call, so the locale of the latest call wins for all later helper
        // output on this instance.
        resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

        Long documentVersionId = documentListRow.getDocumentVersionId();
        boolean hasDocumentVersions = documentListRow.getDocumentHasDocumentVersions();
        Long documentReleaseId = documentListRow.getDocumentReleaseId();
        Double startDate = documentListRow.getDocumentReleaseStartDate();
        DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();

        // render returns early for these statuses, so doRender never sees a released-positive or
        // fully invalidated version.
        boolean isReleasedOrInvalidatedAll = documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV ||
                documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL;
        boolean isPreReviewed = documentVersionStatus == DocumentVersionStatus.PREREVIEWED;
        // Skips rows that have no version and no release, rows whose release has no start date,
        // and released, invalidated-all or pre-reviewed versions. Example: versionId null, no
        // versions, releaseId 7, startDate null gives the all-null triple.
        if ((documentVersionId == null && !hasDocumentVersions && (documentReleaseId == null || (documentReleaseId != null && startDate == null)))
                || isReleasedOrInvalidatedAll || isPreReviewed) {
            return new Triple<String, String, Integer>(null, null, null);
        }

        Integer actualHeight = null;

        StringWriter stringWriter = new StringWriter();
        XMLStreamWriter xsw = null;

        // Separate buffer for the tooltip. It holds a sequence of elements without a single root
        // and is returned as the second triple value.
        StringWriter popupStringWriter = new StringWriter();
        XMLStreamWriter popupWriter = null;

        try {
            xsw = XOF.createXMLStreamWriter(stringWriter);

            xsw.setNamespaceContext(SVG_NAMESPACE_CONTEXT);
            xsw.writeStartElement("svg");
            // Written explicitly as an attribute, on top of the namespace context, so the root
            // carries the SVG namespace declaration in the serialized text.
            xsw.writeAttribute("xmlns", "http://www.w3.org/2000/svg");
            xsw.writeAttribute("width", String.valueOf(totalWidth));
            xsw.writeAttribute("height", String.valueOf(totalHeight));

            popupWriter = XOF.createXMLStreamWriter(popupStringWriter);

            //adding small border to prevent clipping of delay labels, etc.
            xsw.writeAttribute("viewBox", "0.0 0.0 " + String.valueOf(totalWidth + 10) + " " + String.valueOf(totalHeight + 10));

            // Everything drawn by doRender lands inside the svg root opened above. Its return
            // value is 0 in every case.
            actualHeight = doRender(xsw, renderInfo, popupWriter, documentListRow, cycleInfo, totalWidth, totalHeight, showOnlyCurrentNode, withNodeDelayLabelExtended, withNodeDurationLabel, personVariablesUserLocale, holidayCalculator);

            // Closes the svg root. It must come after doRender, or the drawn elements would end up
            // outside the root.
            xsw.writeEndElement();
        } catch (Exception e) {
            // Any checked XML or calculation exception, including the IllegalArgumentException
            // from drawNode, reaches the caller wrapped in a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            // Runs even after a failure. If closing throws, that RuntimeException replaces the one
            // from the try block.
            try {
                if (xsw != null) {
                    xsw.close();
                }
                if (popupWriter != null) {
                    popupWriter.close();
                }
            } catch (Exception e) {
                throw new RuntimeException("Error closing XMLStreamWriter", e);
            }
        }

        // Both buffers are read only after the writers were closed in the finally block.
        String result = stringWriter.toString();
        String toolTip = popupStringWriter.toString();

        if (log.isDebugEnabled()) {
            log.debug("Rendered svg: [" + result + "]");
        }

        // The delay is whatever drawDoneCells last stored, or null when no plain delay label was
        // drawn.
        return new Triple<String, String, Integer>(result, toolTip, renderInfo.delay);
    }

    /**
     * Fixed drawing order: axis and today line, then background bands, then bars, then the cycle
     * delay label and popups. Later SVG elements paint over earlier ones, so the bands must come
     * before the bars. The method returns 0.
     */
    private int doRender(XMLStreamWriter xsw, RenderInfo renderInfo, XMLStreamWriter popupWriter, DocumentListRow documentListRow, ReviewCycleInfo cycleInfo, double totalWidth, double totalHeight, boolean showOnlyCurrentNode, boolean withNodeDelayLabelExtended, boolean withNodeDurationLabel, String personVariablesUserLocale, HolidayCalculator holidayCalculator) throws Exception {
        // The cycle delay label flag is passed as true here, so it is enabled for every render
        // call.
        SmallReviewCycleSvgGeometry geometry = constructGeometry(totalWidth, totalHeight, showOnlyCurrentNode, withNodeDelayLabelExtended, withNodeDurationLabel, true, holidayCalculator);

        Double xStart = geometry.getxStart();
        Double yStart = geometry.getyStart();
        Double width = geometry.getWidth();
        Double xToday = geometry.getxToday();
        Double bottom = geometry.getBottom();

        // Draw start and finish of timeline
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
        String startString = formatDate(dateFormat, geometry.getAxisStart());
        String endString = formatDate(dateFormat, geometry.getAxisEnd());
        String todayString = formatDate(dateFormat, geometry.getToday());

        if (log.isDebugEnabled()) {
            log.debug("Drawing timeline: xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "]");
            log.debug("... startAxis [" + geometry.getAxisStart() + "] --> formatted to [" + startString + "]");
            log.debug("... endAxis [" + geometry.getAxisEnd() + "] --> formatted to [" + endString + "]");
        }

        // Axis line at y = yStart + 12 spanning the full width. The start date is left-aligned at
        // x = 0 and the end date is right-anchored at the right edge, both at y = 10 just above
        // the line.
        SvgHelper.addLineWithStroke(xsw, xStart, yStart + 12, xStart + width, yStart + 12, "black", 0.5);
        SvgHelper.addText(xsw, 0.0, yStart + 10, startString, "font-family", "verdana", "font-size", "8px");
        SvgHelper.addText(xsw, xStart + width, yStart + 10, endString, "font-family", "verdana", "font-size", "8px", "text-anchor", "end");

        if (log.isDebugEnabled()) {
            log.debug("Drawing line to indicate today: xtoDay [" + xToday + "], bottom [" + bottom + "]");
            log.debug("... toDay [" + geometry.getToday() + "] --> formatted to [" + todayString + "]");
        }

        // Vertical today marker from the axis line down to the bottom. Its label is centred near
        // width / 2 - 10 rather than at xToday, which works because the axis puts today near the
        // middle.
        SvgHelper.addLineWithStroke(xsw, xToday, yStart + 12, xToday, bottom, "black", 0.5);
        SvgHelper.addText(xsw, width / 2.0 - 10.0, yStart + 10.0, todayString, "font-family", "verdana", "font-size", "8px");

        // Must run before any node is drawn. Besides painting the bands, it stores plannedEnd,
        // plannedStart and the task urgency in the geometry, and drawDoneCells and the delay
        // calculation below read them.
        drawBackground(xsw, documentListRow, geometry);

        DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();
        boolean isReleasedOrInvalidatedAll = documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV || documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL;
        // For deleted or invalidated versions the cycle delay label is suppressed and the cycle
        // popup shows only the planned dates.
        boolean isInvalidatedOrDeleted = documentVersionStatus == DocumentVersionStatus.DELETED || documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION;

        Double earliestEndDate = null;
        DocumentListOtherVersionNodeResultInfo actualNodeResultJoin = null;
        // Rows with cell results get actual bars plus a projection of the rest. Rows without them
        // get a planned-only chain from drawEntryNode, but only if a release exists.
        if (!isReleasedOrInvalidatedAll && documentListRow.getAllCellResultInfos().size() > 0) {
            actualNodeResultJoin = drawDoneCells(xsw, renderInfo, popupWriter, documentListRow, cycleInfo, geometry);
            // drawRemainingCells continues from the date and x-position where drawDoneCells
            // stopped, both read back from the geometry, and returns the projected end of the
            // cycle.
            earliestEndDate = drawRemainingCells(xsw, actualNodeResultJoin, documentListRow, cycleInfo, geometry.getLastNodeEnd(), geometry.getCurrentXNodeEnd(), geometry);
        } else {
            if (documentListRow.hasDocumentRelease()) {
                drawEntryNode(xsw, popupWriter, documentListRow, cycleInfo, geometry);
            }
        }

        // Null when the row has no release end date, in which case neither the cycle delay nor the
        // cycle popup is produced.
        Double plannedEnd = geometry.getPlannedEnd();
        Integer preDuration = documentListRow.getReviewCycleInstanceReleasedDurationPre();

        if (plannedEnd != null && earliestEndDate != null && documentListRow.getAllOtherVersionsCellResultCount() > 0) {
            // With reversed pre-duration the pre-duration is appended after the projected end.
            // Example: projected end plus 2 working days before comparing with the planned end.
            if (preDuration > 0 && reversePreduration != null && reversePreduration) {
                earliestEndDate = holidayCalculator.addWorkingDays(earliestEndDate, preDuration);
            }
            // Working days from the projected end to the planned end. As elsewhere in this class,
            // a negative value is treated as late.
            int reviewCycleDelay = holidayCalculator.getWorkingDaysBetween(earliestEndDate, plannedEnd);
            if (log.isDebugEnabled()) {
                log.debug("review cycle's delay " + reviewCycleDelay);
            }
            boolean withCycleDelayLabel = geometry.isWithCycleDelayLabel();
            if (withCycleDelayLabel && !isInvalidatedOrDeleted) {
                Double xEnd = geometry.getxEnd();
                if (log.isDebugEnabled()) {
                    log.debug("Drawing text, case withCycleDelayLabel and not isInvalidatedOrDeleted");
                    log.debug("... xEnd [" + xEnd + "], bottom [" + bottom + "], height_bar [" + height_bar + "], reviewCycleDelay [" + reviewCycleDelay + "]");
                }
                // Right-anchored at the right edge, 32 px from the top, with the bare signed day
                // count stroked in red.
                SvgHelper.addText(xsw, xEnd, (bottom - height_bar - 8), Integer.toString(reviewCycleDelay),
                        "font-family", "verdana", "font-size", "10px", "text-anchor", "end", "stroke", "red");
            }

            boolean noTask = true;

            // isInvalidatedOrDeleted is passed as the flag that stops the cycle popup after the
            // planned dates.
            evalPopupCycleProgress(popupWriter, documentListRow, reviewCycleDelay, noTask, isInvalidatedOrDeleted);
        }

        boolean noTask = true;
        if (noTask) {
            // The current-location section is appended after any progress text, so it ends up last
            // in the tooltip.
            if (documentListRow.hasDocumentVersion()) { // e.g. not in case of new document version
                evalPopupDocumentVersionStatus(popupWriter, documentListRow, cycleInfo);
            }
        }

        return 0;
    }

    /**
     * Maps each join by its node result id. A later join with the same id overwrites an earlier
     * one, and a null id becomes a single null key.
     */
    private Map<Long, DocumentListJoin> groupByNodeResultId(final List<DocumentListJoin> documentListJoins) {
        final Map<Long, DocumentListJoin> nodeResultIdToJoin = new HashMap<Long, DocumentListJoin>();
        for (final DocumentListJoin documentListJoin : documentListJoins) {
            final Long nodeResultId = documentListJoin.getReviewCycleNodeResultId();
            nodeResultIdToJoin.put(nodeResultId, documentListJoin);
        }
        return nodeResultIdToJoin;
    }

    /**
     * Same as groupByNodeResultId but keyed by node instance released id, with the same
     * last-one-wins rule for duplicates.
     */
    private Map<Long, DocumentListJoin> groupByNodeInstanceReleased(List<DocumentListJoin> documentListJoins) {
        final Map<Long, DocumentListJoin> nodeInstanceReleasedIdToJoin = new HashMap<Long, DocumentListJoin>();
        for (final DocumentListJoin documentListJoin : documentListJoins) {
            final Long nodeInstanceReleasedId = documentListJoin.getReviewCycleNodeInstanceReleasedId();
            nodeInstanceReleasedIdToJoin.put(nodeInstanceReleasedId, documentListJoin);
        }
        return nodeInstanceReleasedIdToJoin;
    }


    /**
     * Builds the per-call layout. The axis runs from 30 days before now to 30 days after now, the
     * drawing starts at x = 0, and the bottom is HEIGHT. totalHeight plays no part in the layout
     * values set here.
     */
    private SmallReviewCycleSvgGeometry constructGeometry(double totalWidth, double totalHeight, boolean showOnlyCurrentNode, boolean withNodeDelayLabelExtended, boolean withNodeDurationLabel, boolean withCycleDelayLabel, HolidayCalculator holidayCalculator) {
        final SmallReviewCycleSvgGeometry geometry = new SmallReviewCycleSvgGeometry();

        geometry.setHolidayCalculator(holidayCalculator);
        geometry.setShowOnlyCurrentNode(showOnlyCurrentNode);
        geometry.setWithNodeDelayLabelExtended(withNodeDelayLabelExtended);
        geometry.setWithNodeDurationLabel(withNodeDurationLabel);
        geometry.setWithCycleDelayLabel(withCycleDelayLabel);

        // The axis end is now plus 30 days, and the start is that end minus 60 days. Now is read
        // separately for the axis, for today and for xToday, so these values can differ by a few
        // milliseconds.
        final double axisEndUtcSeconds = ReviewProtocolSvgCalculator.jumpByDays(System.currentTimeMillis() / 1000.0, 30); // This is the right edge of the time axis
        geometry.setAxisEnd(axisEndUtcSeconds);

        final double axisStartUtcSeconds = ReviewProtocolSvgCalculator.jumpByDays(axisEndUtcSeconds, -60); // This is the left edge of the time axis
        geometry.setAxisStart(axisStartUtcSeconds);

        final int daysToDraw = ReviewProtocolSvgCalculator.calculateDaysToDraw(axisStartUtcSeconds, axisEndUtcSeconds);
        geometry.setNumberOfDaysToDraw(daysToDraw);

        geometry.setHeight(HEIGHT);

        final double xStart = 0.0;
        geometry.setxStart(xStart);
        geometry.setyStart(0.0);
        geometry.setBottom(HEIGHT);

        // For the timeline, the y-coordinates remain constant.
        // Here we calculate the space per day
        //  - this is how much width is needed for one day
        final double placePerUnit = totalWidth / daysToDraw;
        geometry.setPlacePerUnit(placePerUnit);

        // The width (length) of the timeline to draw
        final double width = placePerUnit * daysToDraw;
        geometry.setWidth(width);

        // The x-coordinate at the very right side of the timeline
        geometry.setxEnd(xStart + totalWidth);

        // This gets set when done nodes are processed.
        geometry.setCurrentXNodeEnd(0.0);

        // Time NOW
        geometry.setToday(System.currentTimeMillis() / 1000.0);

        // X-coordinate of the vertical line
        // to indicate the actual point in time.
        // This is always drawn in the middle (approximately).
        final double xToday = getXPositionFromDate(axisStartUtcSeconds, (System.currentTimeMillis() / 1000.0), placePerUnit) + xStart;
        geometry.setxToday(xToday);

        return geometry;
    }

    /**
     * Converts a UTC-seconds date to an x offset from the axis start, counted in whole days. Dates
     * before the start return -1 as a sentinel, which callers either guard against or which
     * drawNode treats as off-axis. Example: 3 days at 5 px gives 15.
     */
    private static double getXPositionFromDate(double startDate, double actualDate, double spacePerDay) {
        if (actualDate < startDate) {
            return -1.0;
        }

        int days = 0;
        days = ReviewProtocolSvgCalculator.calculateDaysToDraw(startDate, actualDate);

        return days * spacePerDay;
    }

    private static String formatDate(SimpleDateFormat df, Double utcSeconds) {
        String ret = "null";
        // The seconds are scaled to milliseconds and handed to DateFormat as a Number, which it
        // treats as epoch milliseconds. Fractional milliseconds are dropped.
        if (utcSeconds != null && df != null) {
            ret = df.format(utcSeconds * 1000);
        }

        return ret;
    }

    /**
     * Paints the deadline bands behind the bars and records the task urgency. Green covers time
     * before the buffer start, yellow covers the buffer before the planned end, and red covers
     * time after the planned end. Each band is clipped to the axis window, and the branch is
     * chosen by where those two dates fall relative to the axis and to now.
     */
    private void drawBackground(XMLStreamWriter xsw, DocumentListRow documentListRow, SmallReviewCycleSvgGeometry geometry) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("====================================");
            log.debug("Called drawBackground");
            log.debug("====================================");
        }

        Long documentReleaseId = documentListRow.getDocumentReleaseId();
        Double startDate = documentListRow.getDocumentReleaseStartDate();
        Double endDate = documentListRow.getDocumentReleaseEndDate();
        Double xStart = geometry.getxStart();
        Double xEnd = geometry.getxEnd();
        Double yStart = geometry.getyStart();
        Double width = geometry.getWidth();
        Double height = geometry.getHeight();
        // Without a release, or with neither start nor end date, the whole axis falls through to a
        // plain white band.
        if (documentReleaseId != null && (startDate != null || endDate != null)) {
            Double plannedEnd = endDate; // This is in UTC seconds
            // Stored even when null. doRender reads it to decide whether a cycle delay is
            // computed.
            geometry.setPlannedEnd(plannedEnd);
            if (plannedEnd == null) {
                return; //Without a planned end, no background can be drawn.
            }

            Integer duration = documentListRow.getReviewCycleInstanceReleasedDuration();
            if (duration == null) {
                duration = 0;     // Overcome possible null value
            }

            Integer durationMin = documentListRow.getReviewCycleInstanceReleasedDurationMin();
            if (durationMin == null) {
                durationMin = 0;      // Overcome possible null value
            }

            HolidayCalculator holidayCalculator = geometry.getHolidayCalculator();

            Double plannedStart = null;
            if (startDate != null) {
                plannedStart = startDate;
            } else {
                // Without an explicit start, the start is derived by stepping back duration
                // working days from the planned end. Example: duration 5 gives a start 5 working
                // days before the end.
                plannedStart = holidayCalculator.addWorkingDays(plannedEnd, -duration);
            }
            geometry.setPlannedStart(plannedStart);

            Double extraTime = null;
            // The buffer is the slack between full and minimum duration. Example: duration 10 and
            // minimum 7 put the yellow zone 3 working days before the planned end. A difference of
            // zero or less leaves extraTime null, so no yellow band is drawn.
            int addBuffer = (duration - durationMin);
            if (addBuffer > 0) {
                extraTime = holidayCalculator.addWorkingDays(plannedEnd, -(addBuffer));
            }

            Double axisStart = geometry.getAxisStart();
            Double axisEnd = geometry.getAxisEnd();

            Double placePerUnit = geometry.getPlacePerUnit();

            double XplannedEnd = getXPositionFromDate(axisStart, plannedEnd, placePerUnit) + xStart;

            // -1 means no buffer start. It is only read in branches where extraTime is set.
            double XextraTimeStart = -1.0;
            if (extraTime != null) {
                XextraTimeStart = getXPositionFromDate(axisStart, extraTime, placePerUnit) + xStart;
            }

            Double nowSeconds = System.currentTimeMillis() / 1000.0;

            // The planned end lies before the visible window, so the whole width is red and the
            // task is marked hopelessly delayed.
            if (plannedEnd < axisStart) {
                if (log.isDebugEnabled()) {
                    log.debug("red rectangle, plannedEnd before beginn of time axis");
                    log.debug("... xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "], height [" + height + "]");
                }
                SvgHelper.addRect(xsw, xStart, yStart, width, height, null, "fill", "#ff0000", "opacity", "0.1");

                geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_HOPELESS);
            } else {
                if (extraTime == null) {    // Extra time is not defined
                    // There is no buffer and the planned end is visible: green up to it, red
                    // after. Any visible planned end is flagged hopeless here, whether or not it
                    // has passed yet.
                    if (plannedEnd < axisEnd) {  // Extra time not defined and plannedEnd in timeaxis
                        if (log.isDebugEnabled()) {
                            log.debug("green + red, planned End within axis, extraTime not defined");
                            log.debug("... xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "], height [" + height + "]");
                            log.debug("... XplannedEnd [" + XplannedEnd + "]");
                        }

                        /* green until XplannedEnd */
                        SvgHelper.addRect(xsw, xStart, yStart, XplannedEnd - xStart, height, null, "fill", "#00ff00", "opacity", "0.1");

                        /* fill the rest with red */
                        SvgHelper.addRect(xsw, XplannedEnd, yStart, width - (XplannedEnd - xStart), height, null, "fill", "#ff0000", "opacity", "0.1");

                        geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_HOPELESS);
                    } else { // extra time not defined and planned end not in timeaxis
                        if (log.isDebugEnabled()) {
                            log.debug("green");
                            log.debug("... xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "], height [" + height + "]");
                        }
                        SvgHelper.addRect(xsw, xStart, yStart, width, height, null, "fill", "#00ff00", "opacity", "0.1");

                        geometry.setTaskUrgency(TaskUrgency.URGENCY_NORMAL);
                    }

                } else {    //extra time well defined

                    // The planned end is beyond the window but the buffer starts inside it: green,
                    // then yellow to the right edge. The urgency becomes delayed-node only once
                    // the buffer start has passed.
                    if (plannedEnd > axisEnd && extraTime < axisEnd) {  // extraTime in timeaxis, planned end not
                        if (log.isDebugEnabled()) {
                            log.debug("green + yellow, extraTime within timeaxis, planned end not");
                            log.debug("... xStart [" + xStart + "], yStart [" + yStart + ", XextraTimeStart [" + XextraTimeStart + "], width [" + width + "], height [" + height + "]");
                        }

                        /* fill with green until XextraTimeStart */
                        SvgHelper.addRect(xsw, xStart, yStart, XextraTimeStart - xStart, height, null, "fill", "#00ff00", "opacity", "0.1");

                        /* fill the rest with yellow */
                        SvgHelper.addRect(xsw, XextraTimeStart, yStart, width - (XextraTimeStart - xStart), height, null, "fill", "#ffff00", "opacity", "0.1");

                        if (extraTime < nowSeconds) {
                            geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_NODE);
                        } else {
                            geometry.setTaskUrgency(TaskUrgency.URGENCY_NORMAL);
                        }

                    } else {
                        if (extraTime < axisEnd) {   // both extraTime and planned end not after the end of the time axis

                            if (log.isDebugEnabled()) {
                                log.debug("extraTime before ending of time axis");
                            }
                            if (plannedEnd < axisEnd) {     // green, yellow, red needed

                                // All three zones are visible. Urgency goes to hopeless when both
                                // dates have passed, to delayed-node when only the buffer start
                                // has passed, and otherwise to normal.
                                if (extraTime > axisStart) {   // BUFFER exists in time axis
                                    if (log.isDebugEnabled()) {
                                        log.debug("green+yellow+red, xStart [" + xStart + "], yStart [" + yStart + "], XextraTimeStart [" + XextraTimeStart + "], XplannedEnd [" + XplannedEnd + "], width [" + width + "], height [" + height + "]");
                                    }

                                    /* green until XextraTimeStart */
                                    SvgHelper.addRect(xsw, xStart, yStart, XextraTimeStart - xStart, height, null, "fill", "#00ff00", "opacity", "0.1");

                                    // yellow until XplannedEnd
                                    SvgHelper.addRect(xsw, XextraTimeStart, yStart, XplannedEnd - XextraTimeStart, height, null, "fill", "#ffff00", "opacity", "0.1");

                                    /* next red until width */
                                    SvgHelper.addRect(xsw, XplannedEnd, yStart, width - (XplannedEnd - xStart), height, null, "fill", "#ff0000", "opacity", "0.1");

                                    if (extraTime < nowSeconds && plannedEnd < nowSeconds) {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_HOPELESS);

                                    } else if (extraTime < nowSeconds && plannedEnd > nowSeconds) {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_NODE);
                                    } else {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_NORMAL);
                                    }

                                } else {      // only yellow and red, since no BUFFER in timeaxis
                                    if (log.isDebugEnabled()) {
                                        log.debug("yellow+red, xStart [" + xStart + "], yStart [" + yStart + "], XplannedEnd [" + XplannedEnd + "], width [" + width + "], height [" + height + "]");
                                    }
                                    /* yellow until XplannedEnd */
                                    SvgHelper.addRect(xsw, xStart, yStart, XplannedEnd - xStart, height, null, "fill", "#ffff00", "opacity", "0.1");

                                    /* next red until width */
                                    SvgHelper.addRect(xsw, XplannedEnd, yStart, width - (XplannedEnd - xStart), height, null, "fill", "#ff0000", "opacity", "0.1");

                                    if (plannedEnd > nowSeconds) {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_NODE);
                                    } else {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_HOPELESS);
                                    }
                                }
                            } else { // plannedEnd outside time axis, only green and yellow required

                                // The planned end is not before the axis end, so red never
                                // appears. Green turns to yellow where the buffer starts.
                                if (extraTime > axisStart) { // BUFFER part of timeaxis, also yellow
                                    if (log.isDebugEnabled()) {
                                        log.debug("green+yellow: xStart [" + xStart + "], yStart [" + yStart + "], XextraTimeStart [" + XextraTimeStart + "], width [" + width + "], height [" + height + "]");
                                    }
                                    /* green until XextraTimeStart */
                                    SvgHelper.addRect(xsw, xStart, yStart, XextraTimeStart - xStart, height, null, "fill", "#00ff00", "opacity", "0.1");

                                    /* next yellow until width */
                                    SvgHelper.addRect(xsw, XextraTimeStart, yStart, width - (XextraTimeStart - xStart), height, null, "fill", "#ffff00", "opacity", "0.1");

                                    if (extraTime < nowSeconds) {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_NODE);
                                    } else {
                                        geometry.setTaskUrgency(TaskUrgency.URGENCY_NORMAL);
                                    }

                                } else {              // only yellow
                                    // The buffer started before the window and the planned end
                                    // lies beyond it, so the whole width is yellow.
                                    if (log.isDebugEnabled()) {
                                        log.debug("yellow: xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "], height [" + height + "]");
                                    }
                                    SvgHelper.addRect(xsw, xStart, yStart, width, height, null, "fill", "#ffff00", "opacity", "0.1");

                                    geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_NODE);
                                }
                            }
                        } else {

                            // The buffer start lies after the window, so only green is visible.
                            if (extraTime > axisEnd) { // extraTime after timeaxis, only green needed
                                if (log.isDebugEnabled()) {
                                    log.debug("green, extraTime after time axis");
                                    log.debug("... xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "], height [" + height + "]");
                                }

                                SvgHelper.addRect(xsw, xStart, yStart, width, height, null, "fill", "#00ff00", "opacity", "0.1");

                                geometry.setTaskUrgency(TaskUrgency.URGENCY_NORMAL);

                            } else {

                                // extraTime and plannedEnd within timeaxis
                                if (log.isDebugEnabled()) {
                                    log.debug("extraTime and planned end within timeaxis");
                                    log.debug("... green+yellow+red, xStart [" + xStart + "], yStart [" + yStart + "], XextraTimeStart [" + XextraTimeStart + "], XplannedEnd [" + XplannedEnd + "], width [" + width + "], height [" + height + "]");
                                }
                                /* green until XextraTimeStart */
                                SvgHelper.addRect(xsw, xStart, yStart, XextraTimeStart - xStart, height, null, "fill", "#00ff00", "opacity", "0.1");

                                /* yellow until XplannedEnd */
                                SvgHelper.addRect(xsw, XextraTimeStart, yStart, XplannedEnd - XextraTimeStart, height, null, "fill", "#ffff00", "opacity", "0.1");

                                /* next red until width */
                                SvgHelper.addRect(xsw, XplannedEnd, yStart, width - (XplannedEnd - xStart), height, null, "fill", "#ff0000", "opacity", "0.1");

                                // Same urgency rules as the other three-zone case.
                                if (extraTime < nowSeconds && plannedEnd < nowSeconds) {
                                    geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_HOPELESS);

                                } else if (extraTime < nowSeconds && plannedEnd > nowSeconds) {
                                    geometry.setTaskUrgency(TaskUrgency.URGENCY_DELAYED_NODE);
                                } else {
                                    geometry.setTaskUrgency(TaskUrgency.URGENCY_NORMAL);
                                }
                            }
                        }
                    }

                }
            }
        } else { //Case: not started

            if (log.isDebugEnabled()) {
                log.debug("Case reldoc == null");
                log.debug("... xStart [" + xStart + "], yStart [" + yStart + "], width [" + width + "], height [" + height + "]");
            }

            //Case: not started and no planned start dates
            SvgHelper.addRect(xsw, xStart, yStart, width, height, null, "fill", "#ffffff", "opacity", "0.1");
        }
    }

    /**
     * Walks every cell result and its node results in list order and draws the bars of attended
     * nodes. Finished nodes get their time up to the deadline plus a red overrun, and the current
     * node gets a bar to today or to its deadline. Only the current node, or an invalidated last
     * node, gets a delay label near today. It returns the last node result drawn and leaves its
     * end date and x-position in the geometry. It also writes the task popup for the last deadline
     * seen.
     */
    private DocumentListOtherVersionNodeResultInfo drawDoneCells(XMLStreamWriter xsw, RenderInfo renderInfo, XMLStreamWriter popupWriter, DocumentListRow documentListRow, ReviewCycleInfo cycleInfo, SmallReviewCycleSvgGeometry geometry) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("================================================");
            log.debug("drawDoneCells");
            log.debug("================================================");
        }

        DocumentListOtherVersionNodeResultInfo lastNodeResult = null;

        Double lastContractualDeadline = null;
        int lastNodeDelay = 0;

        // Lets only the first attended, non-empty node use the planned start instead of its
        // arrival date. It is cleared after the first drawn node and after each included cell
        // result.
        boolean firstNotEmptyNode = true; // Flag to indicate that there are only EMPTY nodes so far

        //Check if the last document version has cell results (Case: new document version)
        boolean lastDocumentVersionHasCellResult = false;
        int otherVersionCellResultCount = documentListRow.getAllOtherVersionsCellResultCount();
        if (otherVersionCellResultCount > 0) {
            // True only when the actual last cell result belongs to the row's last other version.
            // When it is false, the last cell result's nodes are handled like invalidated ones and
            // measured against today.
            DocumentListOtherVersionCellResultInfo possibleLastVersion = documentListRow.getLastOtherVersionActualCellResultInfo();
            lastDocumentVersionHasCellResult = (possibleLastVersion != null) && documentListRow.isLastOtherVersionId(possibleLastVersion.getCellResultDocumentVersionId());
            //Check time feature "use planned start for tasks"
            DocumentListOtherVersionCellResultInfo firstCellResultInfo = documentListRow.getFirstOtherVersionActualCellResultInfo();
            // The arrival date of the first actual cell result marks when the cycle really
            // started.
            final Double actualStartOfReviewCycle = (firstCellResultInfo != null) ? firstCellResultInfo.getCellResultArrivalDate() : null;
            geometry.setActualStartOfReviewCycle(actualStartOfReviewCycle);
        }

        boolean usePdcStartDate = documentListRow.isUsePDCStartDateForTasks();
        Double plannedStart = geometry.getPlannedStart();
        // The planned start is used only if it exists and lies after the actual start. Example: a
        // planned start one day after arrival keeps the flag, one equal to or before arrival
        // clears it.
        if (plannedStart == null || (geometry.getActualStartOfReviewCycle() != null && plannedStart <= geometry.getActualStartOfReviewCycle())) {
            usePdcStartDate = false;
        }
        geometry.setUsePdcStartDate(usePdcStartDate);

        //Process all cycle cell results
        List<DocumentListOtherVersionCellResultInfo> cellResultInfos = documentListRow.getAllCellResultInfos();
        for (int n = 0; n < cellResultInfos.size(); n++) {
            DocumentListOtherVersionCellResultInfo cellResultInfo = cellResultInfos.get(n);
            Long cellResultId = cellResultInfo.getCellResultId();
            if (log.isDebugEnabled()) {
                log.debug("... Processing cellResultId [" + cellResultId + "]");
            }

            Boolean cellResultFinished = cellResultInfo.isCellResultFinished();
            Long previousReviewCycleCellId = cellResultInfo.getCellResultPreviousCellId();
            Long nextReviewCycleCellId = cellResultInfo.getCellResultNextCellId();

            //Case: the cell result has been finished or PREVIOUS or NEXT cell defined (= is not only new one)
            if ((cellResultFinished != null && cellResultFinished) || previousReviewCycleCellId != null || nextReviewCycleCellId != null || cellResultInfos.size() <= 1) {

                boolean lastCellResult = (n == cellResultInfos.size() - 1);

                //A cellColor is needed to draw a node of a cell in the color of the cell.
                String cellColor = cellResultInfo.getCellSvgColor();

                Long emptyNodeOptionId = cellResultInfo.getCycleEmptyNodeResultOptionId();
                Long invalidateNodeOptionId = cellResultInfo.getCycleDocumentVersionInvalidationResultOptionId();
                Long deletedNodeOptionId = cellResultInfo.getCycleDocumentVersionDeletedOptionId();

                HolidayCalculator holidayCalculator = geometry.getHolidayCalculator();

                Double departureDate = cellResultInfo.getCellResultDepartureDate();

                // Cell results that departed before the axis start are outside the window and
                // skipped whole.
                if (departureDate == null || departureDate > geometry.getAxisStart()) {

                    // Get all node results of the cycle for current cell
                    final List<DocumentListOtherVersionNodeResultInfo> nodeResultInfos = cellResultInfo.getAllNodeResultInfos();

                    for (int z = 0; z < nodeResultInfos.size(); z++) {

                        DocumentListOtherVersionNodeResultInfo nodeResultInfo = nodeResultInfos.get(z);
                        if (log.isDebugEnabled()) {
                            log.debug("...... Processing nodeResult [" + nodeResultInfo.getNodeResultId() + "]");
                        }

                        if (nodeResultInfo.getNodeInstanceReleasedId() == null) {
                            continue; //Nodes without a node-instance-released are skipped
                        }

                        boolean isLastNodeResult = (z == nodeResultInfos.size() - 1);

                        // Free nodes are neither drawn nor counted.
                        if (!nodeResultInfo.isNodeFree()) { // Process dispositioned nodes

                            Long nodeResultResultOptionId = nodeResultInfo.getNodeResultResultOptionId();
                            //Set if the last cell result was deleted or invalidated OR the last version has no cell result
                            boolean lastCellResultIsInvalidated = (lastCellResult && nodeResultResultOptionId != null &&
                                    (nodeResultResultOptionId.longValue() == invalidateNodeOptionId.longValue() || nodeResultResultOptionId.longValue() == deletedNodeOptionId.longValue())
                            ) || (lastCellResult && !lastDocumentVersionHasCellResult);

                            //Case A: it is not an empty node and the cell result did not depart before the time axis
                            //Case B: the version is, or was deleted or invalidated OR its not the last version
                            //These two cases are not exclusive.
                            if (((nodeResultResultOptionId == null || nodeResultResultOptionId.longValue() != emptyNodeOptionId.longValue()) &&
                                    (departureDate == null || departureDate > geometry.getAxisStart())) || lastCellResultIsInvalidated) {

                                //Preset values are needed anyway
                                Integer nodesDelay = 0;
                                Double nodeStart = nodeResultInfo.getNodeResultArrivalDate();
                                boolean nodeResultFinished = nodeResultInfo.isNodeResultFinished();
                                // The planned start is substituted only for a node that is still
                                // open.
                                if (!nodeResultFinished && firstNotEmptyNode && geometry.isUsePdcStartDate()) {
                                    //Take planned instead 'actual' start date in case the node is not yet finished
                                    nodeStart = geometry.getPlannedStart();
                                }
                                firstNotEmptyNode = false;

                                // Taken as the node's real end. A null value marks the node as
                                // still current throughout the rest of this loop.
                                Double actualNodeEnd = ReviewProtocolSvgRenderer.verifyDocumentDepartureDate(nodeResultInfo);

                                Double nodeEnd = null;

                                final ReviewProtocolSvgRenderer.DelayInfo nodesData = ReviewProtocolSvgRenderer.calculateDelayOfActualNode(holidayCalculator, nodeResultInfo, nodeStart);

                                Double contractualDeadline = nodesData.getContractualDeadline();
                                nodesDelay = nodesData.getNodesDelay();
                                final Integer duration = nodesData.getNodesDuration();

                                // A node with incomplete delay data is skipped after logging.
                                // firstNotEmptyNode has already been cleared, so the planned start
                                // is not used for a later node.
                                if (contractualDeadline == null || nodesDelay == null || duration == null) {
                                    log.warn("For nodeResultId [" + nodeResultInfo.getNodeResultId() + "]: Found null value in DelayInfo.  contractualDeadline [" + contractualDeadline + "], nodesDelay [" + nodesDelay + "], duration [" + duration + "]");
                                    continue;
                                }

                                Double today = geometry.getToday();

                                //The last cell result of this document version has been invalidated, so, calculate the delay diff based on today.
                                //Draw the spent time in the same color the actual last node had,
                                //then draw the delay in red from the contractual deadline to today.
                                if (lastCellResultIsInvalidated && isLastNodeResult) {
                                    // When overdue, the spent part ends at the deadline and the
                                    // overrun is drawn separately in red. Otherwise it ends at the
                                    // actual end.
                                    if (nodesDelay < 0) {
                                        nodeEnd = contractualDeadline;
                                    } else {
                                        nodeEnd = actualNodeEnd;
                                    }

                                    Double axisStart = geometry.getAxisStart();
                                    Double placePerUnit = geometry.getPlacePerUnit();
                                    Double xStart = geometry.getxStart();
                                    Double xToday = geometry.getxToday();

                                    // Starts before the axis, or a null start, are clamped to the
                                    // left edge. A null end is placed at today's position.
                                    double XnodeStart = (nodeStart != null && nodeStart > geometry.getAxisStart()) ? getXPositionFromDate(axisStart, nodeStart, placePerUnit) + xStart : xStart;
                                    double XnodeEnd = (nodeEnd != null) ? getXPositionFromDate(axisStart, nodeEnd, placePerUnit) + xStart : xToday;
                                    geometry.setCurrentXNodeEnd(XnodeEnd);

                                    if (log.isDebugEnabled()) {
                                        log.debug("......... axisStart [" + axisStart + "], placePerUnit [" + placePerUnit + "], xStart [" + xStart + "], xToday [" + xToday + "], XnodeStart [" + XnodeStart + "] ==> Setting XnodeEnd [" + XnodeEnd + "]");
                                    }

                                    // The final argument tells the edge calculation whether the
                                    // node is open-ended (delayed or still running).
                                    int typeOfEdges = ReviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultInfo, cycleInfo, (nodesDelay < 0 || actualNodeEnd == null));

                                    boolean showOnlyCurrentNode = geometry.isShowOnlyCurrentNode();

                                    if (XnodeStart != xToday && actualNodeEnd != null && !showOnlyCurrentNode) {

                                        if (log.isDebugEnabled()) {
                                            log.debug("Clause 'draw done nodes checking the showOnlyCurrentNode flag', if-clause");
                                            log.debug("... XnodeStart [" + XnodeStart + "], nodeEnd [" + nodeEnd + "], toDay [" + today + "], height_bar [" + height_bar + "], cellColor [" + cellColor + "], duration [" + duration + "], typeOfEdges [" + typeOfEdges + "]");
                                        }
                                        drawNode(xsw, geometry, XnodeStart, (nodeEnd != null) ? nodeEnd : today, 10.0, height_bar, cellColor, false, duration, typeOfEdges);

                                    } else if (XnodeStart != xToday && actualNodeEnd == null) {

                                        if (log.isDebugEnabled()) {
                                            log.debug("Clause 'draw done nodes checking the showOnlyCurrentNode flag', else-clause");
                                            log.debug("... XnodeStart [" + XnodeStart + "], nodeEnd [" + nodeEnd + "], toDay [" + today + "], height_bar [" + height_bar + "], cellColor [" + cellColor + "], duration [" + duration + "], typeOfEdges [" + typeOfEdges + "]");
                                        }
                                        drawNode(xsw, geometry, XnodeStart, (nodeEnd != null) ? nodeEnd : today, 10.0, height_bar, cellColor, false, duration, typeOfEdges);
                                    }

                                    XnodeStart = XnodeEnd;

                                    // Overrun segment from the deadline to the actual end. The
                                    // edge type passed is the difference of the two edge types,
                                    // which must match an SvgCorner value or drawNode throws.
                                    if (actualNodeEnd != null && (nodesDelay < 0)) {
                                        nodeEnd = actualNodeEnd;

                                        int typeOfEdges2 = ReviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultInfo, cycleInfo, false);

                                        if (!showOnlyCurrentNode) {
                                            if (log.isDebugEnabled()) {
                                                log.debug("draw the delayed not section of done nodes");
                                                log.debug("... XnodeStart [" + XnodeStart + "], nodeEnd [" + nodeEnd + "], toDay [" + today + "], height_bar [" + height_bar + "]");
                                            }
                                            drawNode(xsw, geometry, XnodeStart, (nodeEnd != null) ? nodeEnd : today, 10.0, height_bar, "#ff0000; opacity:0.5", false, nodesDelay, typeOfEdges2 - typeOfEdges);
                                        }
                                    }
                                    nodeStart = nodeEnd;

                                    // The deadline is recomputed as actual end plus duration
                                    // working days, and the delay as working days from today to
                                    // it. The label and the remaining bar below use these figures.
                                    contractualDeadline = holidayCalculator.addWorkingDays(actualNodeEnd, duration);
                                    nodesDelay = holidayCalculator.getWorkingDaysBetween(today, contractualDeadline);

                                }
                                //End Invalidated

                                lastContractualDeadline = contractualDeadline;
                                lastNodeDelay = nodesDelay;

                                boolean usePDCStartDate = geometry.isUsePdcStartDate();
                                boolean withNodeDelayLabelExtended = geometry.isWithNodeDelayLabelExtended();
                                //Draw node info (small number below)
                                if (actualNodeEnd != null && !(lastCellResultIsInvalidated && isLastNodeResult)) {

                                    if (nodesDelay < 0) {
                                        nodeEnd = contractualDeadline;
                                    } else {
                                        nodeEnd = actualNodeEnd;
                                    }

                                } else {

                                    // A current node ends at today when it is on time and no
                                    // planned start is used. Otherwise it ends at its deadline,
                                    // and drawRemainingCells later adds the part from there to
                                    // today.
                                    if (nodesDelay >= 0 && !usePDCStartDate) {
                                        nodeEnd = today;
                                    } else {
                                        nodeEnd = contractualDeadline;
                                    }

                                    if (withNodeDelayLabelExtended) {
                                        String nodesDelayStr = "";

                                        // -1, 0 and 1 use fixed texts. Larger values use a pattern
                                        // filled with the absolute day count. Example: -4 selects
                                        // the past pattern with "4", and 5 selects the future
                                        // pattern with "5".
                                        if (nodesDelay >= -1 && nodesDelay <= 1) {
                                            final String pastOneString = resourceBundle.getString("smallReviewCycleSvgPastOne");
                                            final String futureOneString = resourceBundle.getString("smallReviewCycleSvgFutureOne");
                                            final String todayString = resourceBundle.getString("smallReviewCycleSvgToday");
                                            nodesDelayStr += (nodesDelay == -1 ? pastOneString : (nodesDelay == 1 ? futureOneString : todayString));

                                        } else {
                                            final String greaterOnePastString = MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgPastGreaterOne"), String.valueOf(Math.abs(nodesDelay)));
                                            final String greaterOneFutureString = MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgFutureGreaterOne"), String.valueOf(Math.abs(nodesDelay)));
                                            nodesDelayStr += (nodesDelay < -1 ? greaterOnePastString : greaterOneFutureString);
                                        }

                                        Double bottom = geometry.getBottom();
                                        Double xToday = geometry.getxToday();
                                        final String color = nodesDelay < 0 ? "stroke:red;" : "stroke:black;";

                                        if (log.isDebugEnabled()) {
                                            log.debug("Drawing text, case withNodeDelayLabelExtended");
                                            log.debug("... xtoDay [" + xToday + "], withNodeDelayLabelExtended [" + withNodeDelayLabelExtended + "], bottom [" + bottom + "], height_bar [" + height_bar + "], nodesDelay [" + nodesDelay + "], nodesDelayStr [" + nodesDelayStr + "]");
                                        }
                                        // The flag is true inside this branch, so the text starts
                                        // 40 px left of the today line, at y = 32.
                                        SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, xToday - (withNodeDelayLabelExtended ? 40 : 20), (bottom - height_bar - 8.0),
                                                nodesDelayStr, color, "verdana", null, 12.0);

                                    } else {

                                        final String color = (nodesDelay < 0 ? "red;" : "black;");
                                        Double bottom = geometry.getBottom();
                                        Double xToday = geometry.getxToday();

                                        if (log.isDebugEnabled()) {
                                            log.debug("Drawing text, case NOT withNodeDelayLabelExtended");
                                            log.debug("... xtoDay [" + xToday + "], bottom [" + bottom + "], height_bar [" + height_bar + "], nodesDelayStr [" + Integer.toString(nodesDelay) + "]");
                                        }

                                        // Only this plain-number branch reports the delay to
                                        // render, and a later node overwrites an earlier one.
                                        renderInfo.delay = nodesDelay;

                                        SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, xToday - 20, (bottom - height_bar - 8.0),
                                                Integer.toString(nodesDelay), color, "verdana", null, 12.0);
                                    }

                                }

                                Double axisStart = geometry.getAxisStart();
                                Double placePerUnit = geometry.getPlacePerUnit();
                                Double xStart = geometry.getxStart();
                                Double xToday = geometry.getxToday();

                                double XnodeStart = (nodeStart != null && nodeStart > axisStart) ? getXPositionFromDate(axisStart, nodeStart, placePerUnit) + xStart : xStart;
                                double XnodeEnd = (nodeEnd != null) ? getXPositionFromDate(axisStart, nodeEnd, placePerUnit) + xStart : xToday;
                                geometry.setCurrentXNodeEnd(XnodeEnd);

                                // A node that is delayed, still open, or an on-time invalidated
                                // last node is treated as open-ended for its edge shape.
                                int typeOfEdges = ReviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultInfo, cycleInfo, (nodesDelay < 0 || actualNodeEnd == null || (lastCellResultIsInvalidated && isLastNodeResult && nodesDelay >= 0)));

                                if (log.isDebugEnabled()) {
                                    log.debug("draw done nodes checking the showOnlyCurrentNode flag");
                                    log.debug("XnodeStart [" + XnodeStart + "], nodeEnd [" + nodeEnd + "], toDay [" + today + "], height_bar [" + height_bar + "], duration [" + duration + "], typeOfEdges [" + typeOfEdges + "]");
                                }

                                // Finished nodes are drawn unless their bar would start exactly at
                                // today or only the current node is shown, and their label shows
                                // the delay. The current node and an invalidated last node are
                                // drawn regardless, labelled with their duration.
                                if (Math.abs(XnodeStart - xToday) > 1e-9 && actualNodeEnd != null && !geometry.isShowOnlyCurrentNode()) {
                                    drawNode(xsw, geometry, XnodeStart, (nodeEnd != null) ? nodeEnd : today, 10.0, height_bar, cellColor, false, nodesDelay, typeOfEdges);
                                } else if (actualNodeEnd == null || (lastCellResultIsInvalidated && isLastNodeResult)) { //current node special case
                                    drawNode(xsw, geometry, XnodeStart, (nodeEnd != null) ? nodeEnd : today, 10.0, height_bar, cellColor, false, duration, typeOfEdges);
                                }

                                // The red overrun segment continues from where the node's bar
                                // ended.
                                XnodeStart = XnodeEnd;

                                boolean showOnlyCurrentNode = geometry.isShowOnlyCurrentNode();

                                //Draw delayed part if it exists
                                if (actualNodeEnd != null && nodesDelay < 0 && !showOnlyCurrentNode) {

                                    // For the invalidated last node the overrun runs to today
                                    // rather than to the actual end.
                                    if (lastCellResultIsInvalidated && isLastNodeResult) {
                                        nodeEnd = today;
                                    } else {
                                        nodeEnd = actualNodeEnd;
                                    }

                                    int typeOfEdges2 = ReviewProtocolSvgCalculator.calculateTypeOfEdges(nodeResultInfo, cycleInfo, false);

                                    if (log.isDebugEnabled()) {
                                        log.debug("draw the delayed node section of done nodes");
                                        log.debug("XnodeStart [" + XnodeStart + "], nodeEnd [" + nodeEnd + "], toDay [" + today + "], height_bar [" + height_bar + "], duration [" + duration + "], typeOfEdges [" + typeOfEdges + "]");
                                    }
                                    drawNode(xsw, geometry, XnodeStart, (nodeEnd != null) ? nodeEnd : today, 10.0, height_bar, "#ff0000; opacity:0.5", false, nodesDelay, typeOfEdges2 - typeOfEdges);
                                }

                                lastNodeResult = nodeResultInfo;
                                // drawRemainingCells and doRender continue the timeline from this
                                // date.
                                geometry.setLastNodeEnd(nodeEnd);
                            }

                            Long resultOptionId = nodeResultInfo.getNodeResultResultOptionId();
                            // Any non-empty result clears the flag, even when the node itself was
                            // not drawn.
                            if (resultOptionId != null && (resultOptionId.longValue() != emptyNodeOptionId.longValue())) {
                                firstNotEmptyNode = false; // non-empty node found
                            }
                        }
                    }

                }
                // Cleared after every included cell result, so only nodes of the first such cell
                // result can use the planned start.
                firstNotEmptyNode = false;
            }
        }
        //end:- process all cycle cell results

        if (lastContractualDeadline != null) {
            // Written only if at least one node produced a deadline, using the last node's
            // figures.
            evalPopupTaskNodeProgress(popupWriter, lastContractualDeadline, lastNodeDelay);
        }

        return lastNodeResult;
    }

    /**
     * Popup section for a cycle that has not entered any cell. It writes the deadline, a remaining
     * or delay text, and optionally a pre-duration line.
     */
    private void evalPopupDocumentNodeProgress(final XMLStreamWriter popupWriter, final Double deadline, final int remainingTime, final int preDuration) throws Exception {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");

        popupWriter.writeStartElement("small");
        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgDeadline") + " ");
        popupWriter.writeEndElement(); //small

        popupWriter.writeCharacters(dateFormat.format(deadline * 1000));

        popupWriter.writeStartElement("br");

        // The condition reduces to remainingTime > 3, which gives plain "to be done in X days"
        // text. Values of 3 or less get a span that is red when negative and bold otherwise.
        // Example: 2 lands in the last inner branch as bold "2 days".
        if (remainingTime >= 0 && (remainingTime < 0 || remainingTime > 3)) {
            popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgTaskToBeDoneXDays"), Math.abs(remainingTime)));
        } else {
            popupWriter.writeStartElement("span");
            popupWriter.writeAttribute("style", remainingTime < 0 ? "color:red;" : "font-weight:bold;");
            if (remainingTime == 0) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgToBeDoneToday"));
            } else if (remainingTime == 1) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgTaskToBeDoneTomorrow"));
            } else if (remainingTime == -1) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgTaskDelayedOneDay"));
            } else if (remainingTime < 1) {
                popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgTaskDelayedMultipleDays"), Math.abs(remainingTime)));
            } else {
                popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgTaskToBeDoneXDays"), Math.abs(remainingTime)));
            }

            popupWriter.writeEndElement(); //span
        }

        // The wording depends on reversePreduration. A value of 1 uses the singular text, anything
        // else the pattern with the absolute value, so -1 also uses the pattern.
        if (preDuration != 0) {
            popupWriter.writeStartElement("br");
            if (reversePreduration != null && reversePreduration) {
                if (preDuration == 1) {
                    popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgNegativePreDurationOne"));
                } else {
                    popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgNegativePreDuration"), Math.abs(preDuration)));
                }
            } else {
                if (preDuration == 1) {
                    popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgPreDurationOne"));
                } else {
                    popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgPreDuration"), Math.abs(preDuration)));
                }
            }
        }
    }

    /**
     * Popup section for the current node's deadline. Negative values are shown in red as one or
     * several days late using the absolute value, 0 as today in bold, and positive values in bold
     * as tomorrow or in X days.
     */
    private void evalPopupTaskNodeProgress(final XMLStreamWriter popupWriter, final Double deadline, final int remainingTime) throws Exception {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");

        popupWriter.writeStartElement("small");
        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgDeadline") + " ");
        popupWriter.writeEndElement(); //small

        popupWriter.writeCharacters(dateFormat.format(deadline * 1000));

        popupWriter.writeStartElement("br");

        if (remainingTime < 0) {
            popupWriter.writeStartElement("span");
            popupWriter.writeAttribute("style", "color:red;"); // Signal a delay in red
            if (Math.abs(remainingTime) == 1) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgDelayedOneDay"));
            } else {
                popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgDelayedMultipleDays"), Math.abs(remainingTime)));
            }
            popupWriter.writeEndElement(); //span

        } else if (remainingTime == 0) {
            popupWriter.writeStartElement("span");
            popupWriter.writeAttribute("style", "font-weight:bold;");
            popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgToBeDoneToday"));
            popupWriter.writeEndElement(); //span

        } else {
            popupWriter.writeStartElement("span");
            popupWriter.writeAttribute("style", "font-weight:bold");
            if (remainingTime == 1) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgToBeDoneTomorrow"));
            } else {
                popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgToBeDoneXDays"), remainingTime));
            }
            popupWriter.writeEndElement(); //span
        }
    }

    /**
     * Writes the planned start-to-end range of the release, then, unless showOnlyPDCSchedule is
     * set, the overall cycle delay. A missing start shows the "not defined" text before the end
     * part, and a missing end shows the "to undefined" text.
     */
    private void evalPopupCycleProgress(XMLStreamWriter popupWriter, DocumentListRow documentListRow, int overallDelay, boolean showCurrentPosition, boolean showOnlyPDCSchedule) throws Exception {
        Double docStartDate = documentListRow.getDocumentReleaseStartDate();
        Double docEndDate = documentListRow.getDocumentReleaseEndDate();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy");
        String targetDeadline;
        targetDeadline = resourceBundle.getString("smallReviewCycleSvgNotDefined");
        if (docStartDate != null) {
            targetDeadline = dateFormat.format(docStartDate * 1000);
        }

        if (docEndDate != null) {
            targetDeadline = targetDeadline + " " + resourceBundle.getString("smallReviewCycleSvgTo") + " " + dateFormat.format(docEndDate * 1000);
        } else {
            targetDeadline = targetDeadline + " " + resourceBundle.getString("smallReviewCycleSvgToUndefined");
        }

        popupWriter.writeStartElement("br");
        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgPLKDeadlines"));
        popupWriter.writeStartElement("br");
        popupWriter.writeCharacters("" + targetDeadline);

        if (showOnlyPDCSchedule) {
            return;
        }

        // Same day-count wording as the node popup, using the cycle-level texts. Without an end
        // date only the "no date" text follows, after a newline.
        if (docEndDate != null) {
            popupWriter.writeStartElement("br");
            if (overallDelay == 0) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgPLKToBeDoneToday"));

            } else if (overallDelay == -1) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgPLKDelayedOneDay"));
            } else if (overallDelay == 1) {
                popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgPLKToBeDoneTomorrow"));
            } else if (overallDelay < -1) {
                popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgPLKDelayedMultipleDays"), Math.abs(overallDelay)));
            } else {
                popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgPLKToBeDoneXDays"), Math.abs(overallDelay)));
            }
        } else {
            popupWriter.writeStartElement("br");
            popupWriter.writeCharacters("\n" + resourceBundle.getString("smallReviewCycleSvgPLKNoDate"));
        }
    }

    /**
     * Appends a divider and the current location as "cell - node", then the review position counts
     * and the open reviewers.
     */
    private void evalPopupDocumentVersionStatus(final XMLStreamWriter popupWriter, final DocumentListRow documentListRow, final ReviewCycleInfo reviewCycleInfo) throws Exception {
        popupWriter.writeStartElement("hr");
        popupWriter.writeStartElement("small");
        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgCurrentLocation"));
        popupWriter.writeEndElement();  // small

        popupWriter.writeStartElement("br");
        final Long nodeId = documentListRow.getReviewCycleNodeInstanceNodeId();

        final Long cellId = reviewCycleInfo.getNodeCellId(nodeId);
        final String cellName = reviewCycleInfo.getCellName(cellId);
        final String nodeName = reviewCycleInfo.getNodeName(nodeId);
        popupWriter.writeCharacters(cellName + " - " + nodeName);

        final int openPositionCount = documentListRow.getOpenPositionCount();
        final int signedPositionResultCount = documentListRow.getSignedPositionResultCount();
        // Example: 2 open and 3 signed give a total of 5, which is reported with the "some open"
        // pattern as 2 of 5.
        final int totalCount = openPositionCount + signedPositionResultCount;

        // End nodes get neither counts nor the " (-) " placeholder. The reviewer list below still
        // appears if positions are open.
        if (!reviewCycleInfo.isEndNode(nodeId)) { // Review counts are not shown for the end node

            if (openPositionCount > 0 || signedPositionResultCount > 0) {
                popupWriter.writeStartElement("br");
                // When nothing has been signed yet, the all-open text is used, in singular form
                // for exactly one position.
                if (openPositionCount == totalCount) {
                    if (totalCount == 1) {
                        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgOneReviewOpen"));
                    } else {
                        popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgAllReviewsOpen"), openPositionCount));
                    }
                } else {
                    popupWriter.writeCharacters(MessageFormat.format(resourceBundle.getString("smallReviewCycleSvgSomeReviewsOpen"), openPositionCount, totalCount));
                }
            } else {
                popupWriter.writeCharacters(" (-) ");
            }
        }

        if (openPositionCount > 0) {
            evalReviewers(popupWriter, documentListRow);
        }
    }

    private void evalReviewers(final XMLStreamWriter popupWriter, final DocumentListRow documentListRow) throws Exception {
        popupWriter.writeStartElement("br");
        popupWriter.writeStartElement("small");
        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgOpenPositionCaption"));
        popupWriter.writeEndElement();

        // The set is copied and sorted in natural String order so the reviewer list has a stable
        // alphabetical order, one "- name" line each.
        final Set<String> participationStringsSet = documentListRow.getOpenPositionParticipationStrings();
        final List<String> participationStrings = new ArrayList<>();
        participationStrings.addAll(participationStringsSet);
        Collections.sort(participationStrings);

        for (final String s : participationStrings) {
            popupWriter.writeStartElement("br");
            popupWriter.writeCharacters("- " + s);
        }
    }

    /**
     * Appends the planner caption followed by the organisation and the main person's given and
     * family name in parentheses.
     */
    private void evalPlanner(XMLStreamWriter popupWriter, DocumentListRow documentListRow) throws Exception {
        popupWriter.writeStartElement("br");
        popupWriter.writeStartElement("small");
        popupWriter.writeCharacters(resourceBundle.getString("smallReviewCycleSvgPlannerCaption"));
        popupWriter.writeEndElement();
        popupWriter.writeCharacters(" " + documentListRow.getPlannerOrganisationName() + " (" +
                documentListRow.getPlannerMainPersonGivenName() + " " + documentListRow.getPlannerMainPersonSurName() + ")");
    }

    /**
     * Projects the rest of the cycle from where drawDoneCells stopped. It first finishes the
     * current node, then steps through the later nodes of the last cell, then through following
     * cells reached by default connections, adding each node's duration in working days. It
     * returns the projected end date, which doRender compares with the planned end. Bars are
     * dashed and faded to mark them as planned.
     */
    private Double drawRemainingCells(final XMLStreamWriter xsw, final DocumentListOtherVersionNodeResultInfo lastNodeResultInfo, final DocumentListRow documentListRow, final ReviewCycleInfo reviewCycleInfo, final Double lastNodeEnd, final double lastXnodeEnd, SmallReviewCycleSvgGeometry geometry) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("================================================");
            log.debug("drawRemainingCells");
            log.debug("================================================");
        }

        HolidayCalculator holidayCalculator = geometry.getHolidayCalculator();

        Double desiredNodeEnd = lastNodeEnd;

        if (log.isDebugEnabled()) {
            log.debug("... lastNodeEnd [" + lastNodeEnd + "], lastXnodeEnd [" + lastXnodeEnd + "]");
        }
        // The first projected bar starts at the x-position where the last actual bar ended, 0 if
        // none was drawn.
        double XnodeStart = lastXnodeEnd;
        String cellColor = null;
        int nodeDelay = 0;
        int typeOfEdges = 0;
        Double today = geometry.getToday();

        DocumentListOtherVersionCellResultInfo lastCellResultInfo = null;
        DocumentListOtherVersionCellResultInfo lastNodeResultCellResultInfo = null;

        //Process beginning at the node after the last node.
        if (lastNodeResultInfo != null) {
            lastCellResultInfo = documentListRow.getLastOtherVersionActualCellResultInfo();
            Long lastNodeResultCellResultId = lastNodeResultInfo.getNodeResultCellResultId();
            // True when the last node result belongs to the last actual cell result of the row.
            boolean lastCellResult = ((lastCellResultInfo != null) && (lastNodeResultCellResultId != null) && (lastCellResultInfo.getCellResultId().longValue() == lastNodeResultCellResultId.longValue()));

            lastNodeResultCellResultInfo = documentListRow.getByCellResultId(lastNodeResultCellResultId);

            Long emptyNodeOptionId = lastNodeResultCellResultInfo.getCycleEmptyNodeResultOptionId();
            Long invalidateNodeOptionId = lastNodeResultCellResultInfo.getCycleDocumentVersionInvalidationResultOptionId();
            Long deletedNodeOptionId = lastNodeResultCellResultInfo.getCycleDocumentVersionDeletedOptionId();

            Long lastResultOptionId = lastNodeResultInfo.getNodeResultResultOptionId();
            // Unlike drawDoneCells, this check guards each option id for null before comparing.
            boolean lastCellResultIsInvalidated = (lastCellResult && lastResultOptionId != null &&
                    ((invalidateNodeOptionId != null && lastResultOptionId.longValue() == invalidateNodeOptionId.longValue()) || (deletedNodeOptionId != null && lastResultOptionId.longValue() == deletedNodeOptionId.longValue()))
            );

            cellColor = lastNodeResultCellResultInfo.getCellSvgColor();

            boolean allPreviousNodesAreNotEmpty = true;

            List<DocumentListOtherVersionNodeResultInfo> reviewCycleNodeResults = lastNodeResultCellResultInfo.getAllNodeResultInfos();
            for (DocumentListOtherVersionNodeResultInfo reviewCycleNodeResult : reviewCycleNodeResults) {
                final boolean finished = reviewCycleNodeResult.isNodeResultFinished();
                final boolean isEndNode = reviewCycleNodeResult.isEndNode();
                if (finished && !isEndNode) {
                    final Long nodeResultOptionId = reviewCycleNodeResult.getNodeResultResultOptionId();
                    allPreviousNodesAreNotEmpty = allPreviousNodesAreNotEmpty && (nodeResultOptionId == null || (emptyNodeOptionId != null && nodeResultOptionId.longValue() != emptyNodeOptionId.longValue()));
                }
            }

            /* The last cell result of this document version has been invalidated, so,
            calculate the delay based on today.
            */

            if (lastCellResultIsInvalidated) { // calculate the delay based on today.

                Double actualNodeEnd = ReviewProtocolSvgRenderer.verifyDocumentDepartureDate(lastNodeResultInfo);

                int duration = lastNodeResultInfo.getNodeInstanceReleasedDuration();

                Double contractualDeadline = holidayCalculator.addWorkingDays(actualNodeEnd, duration);
                nodeDelay = holidayCalculator.getWorkingDaysBetween(today, contractualDeadline);

            } else { // the delay of the last node result is calculated without a given start date
                // No start date is passed, so the delay comes from the node result's own data.
                final ReviewProtocolSvgRenderer.DelayInfo nodesData = ReviewProtocolSvgRenderer.calculateDelayOfActualNode(holidayCalculator, lastNodeResultInfo, null);
                nodeDelay = nodesData.getNodesDelay();
            }

            boolean endOfCell = reviewCycleInfo.isNodeEndOfCell(lastNodeResultInfo.getNodeId());
            // 1 when the node closes its cell, 0 otherwise. Either value is passed to drawNode as
            // an SvgCorner value.
            typeOfEdges = (endOfCell ? 1 : 0);
        }

        /* Process the last ATTENDED task node, if exist. */

        if ((lastNodeResultInfo != null && !lastNodeResultInfo.isNodeFree())) { //Process dispositioned nodes

            // On time: the remaining days are added after the last end. Example: the last end is
            // today and the delay is 3, so the bar reaches 3 working days later. With a planned
            // start nothing is added, because drawDoneCells already ended the bar at the deadline.
            if (nodeDelay >= 0) {
                // If not delayed, continue another node,
                // except if "use planned start for tasks" is activated
                if (log.isDebugEnabled()) {
                    log.debug("node in time, delay=" + nodeDelay);
                }

                boolean usePDCStartDate = geometry.isUsePdcStartDate();
                if (!usePDCStartDate) {
                    desiredNodeEnd = holidayCalculator.addWorkingDays(desiredNodeEnd, nodeDelay);

                    if (log.isDebugEnabled()) {
                        log.debug("Finish actual node, if-clause");
                        log.debug("XnodeStart [" + XnodeStart + "], desiredNodeEnd [" + desiredNodeEnd + "], height_bar [" + height_bar + "], cellColor [" + cellColor + "], nodeDelay [" + nodeDelay + "], typeOfEdges [" + typeOfEdges + "]");
                    }
                    XnodeStart = drawNode(xsw, geometry, XnodeStart, desiredNodeEnd, 10.0, height_bar, cellColor + "; opacity:0.7", true, nodeDelay, typeOfEdges);
                }
            } else {
                // The node is delayed: finish the box until today and draw the delay in red
                desiredNodeEnd = today;

                if (log.isDebugEnabled()) {
                    log.debug("Finish actual node, else-clause");
                    log.debug("XnodeStart [" + XnodeStart + "], desiredNodeEnd [" + desiredNodeEnd + "], height_bar [" + height_bar + "], cellColor [" + cellColor + "], nodeDelay [" + nodeDelay + "], typeOfEdges [" + typeOfEdges + "]");
                }
                XnodeStart = drawNode(xsw, geometry, XnodeStart, desiredNodeEnd, 10.0, height_bar, "#ff0000; opacity:0.5", false, nodeDelay, typeOfEdges);
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("About to enter section 'finish actual cell'");
        }

        boolean showOnlyCurrentNode = geometry.isShowOnlyCurrentNode();

        //Process the remaining nodes of the last cell and the following cells of this document version

        Long lastCellId = lastCellResultInfo != null ? lastCellResultInfo.getCellId() : null;
        ReviewCycleCellInstanceReleasedInfo cellInstanceReleasedInfo = (lastCellId != null) ? documentListRow.getCellInstanceReleasedInfoByCellId(lastCellId) : null;

        if ((lastNodeResultInfo != null) && (cellInstanceReleasedInfo != null)) {
            int lastNodeResultPosition = lastNodeResultInfo.getNodePosition();
            List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos = cellInstanceReleasedInfo.getAllNodeInstanceReleasedInfos();

            if (log.isDebugEnabled()) {
                log.debug("... Having lastNodeResult and cellInstanceRelease; found [" + nodeInstanceReleasedInfos.size() + "] nodeInstances.");
            }

            for (ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo : nodeInstanceReleasedInfos) {

                int position = nodeInstanceReleasedInfo.getNodePosition();
                // Only nodes positioned after the last attended node are projected. Earlier or
                // equal positions are skipped.
                if (position > lastNodeResultPosition) { // Take only node results that have not yet been attended

                    if (log.isDebugEnabled()) {
                        log.debug("...... Processing nodeInstanceRel [" + nodeInstanceReleasedInfo.getNodeInstanceReleasedId() + "], position [" + position + "], lastNodeResult.node.position [" + lastNodeResultPosition + "], count [" + nodeInstanceReleasedInfos.size() + "]");
                    }

                    boolean positionsExist = nodeInstanceReleasedInfo.hasNodePositionReleasedInfos();

                    boolean isEndCell = cellInstanceReleasedInfo.isEndCell();
                    Integer duration = nodeInstanceReleasedInfo.getNodeInstanceReleasedDuration();
                    Long nodeId = nodeInstanceReleasedInfo.getNodeId();
                    boolean isEndNode = reviewCycleInfo.isEndNode(nodeId);

                    if (log.isDebugEnabled()) {
                        log.debug("......... Position count [" + nodeInstanceReleasedInfo.getNodePositionReleasedCount() + "] positionExists [" + positionsExist + "], isEndCell [" + isEndCell + "], duration [" + duration + "], nodeId [" + nodeId + "], isEndNode [" + isEndNode + "]");
                    }

                    // A node counts when it has positions, or when it is the end node of a cell
                    // that is not the end cell. Its duration moves the projected end forward even
                    // when showOnlyCurrentNode suppresses drawing.
                    if (positionsExist || (!isEndCell && isEndNode)) {
                        desiredNodeEnd = holidayCalculator.addWorkingDays(desiredNodeEnd, duration);

                        if (log.isDebugEnabled()) {
                            log.debug("......... desiredNodeEnd [" + desiredNodeEnd + "], showOnlyCurrentNode [" + showOnlyCurrentNode + "]");
                        }

                        if (!showOnlyCurrentNode) {

                            typeOfEdges = (reviewCycleInfo.isNodeEndOfCell(nodeInstanceReleasedInfo.getNodeId()) ? 1 : 0);

                            if (log.isDebugEnabled()) {
                                log.debug("......... FinishActualCell");
                                log.debug("......... XnodeStart [" + XnodeStart + "], desiredNodeEnd [" + desiredNodeEnd + "], height_bar [" + height_bar + "], cellColor [" + cellColor + "], nodeDelay [" + nodeDelay + "], typeOfEdges [" + typeOfEdges + "]");
                            }
                            XnodeStart = drawNode(xsw, geometry, XnodeStart, desiredNodeEnd, 10.0, height_bar, cellColor + "; opacity:0.3", true, duration, typeOfEdges);
                        }
                    }

                } else { // ignore NodeInstance

                    if (log.isDebugEnabled()) {
                        log.debug("...... Ignoring nodeInstanceRel [" + nodeInstanceReleasedInfo.getNodeInstanceReleasedId() + "], position [" + position + "], lastNodeResult.node.position [" + lastNodeResultPosition + "], count [" + nodeInstanceReleasedInfos.size() + "]");
                    }
                    continue;
                }

            }

            List<ReviewCycleCellInstanceReleasedInfo> restOfCells = documentListRow.getAllCellInstanceReleasedInfos();

            // start turns true when the loop reaches the cell of the last node result, so only
            // cells listed after it are projected.
            boolean start = false;
            Long prevCellId = null;

            for (ReviewCycleCellInstanceReleasedInfo restCellInstRel : restOfCells) {
                //Hint:  prevCellId is set later
                if (log.isDebugEnabled()) {
                    log.debug("Processing restCellInstRel [" + restCellInstRel.getCellInstanceReleasedId() + "], start [" + start + "]");
                }

                //Cells after the cell of the last node result are drawn as long as
                //they are reached by the default connection from the previous cell.
                //The desiredNodeEnd is calculated by adding the duration of each node.
                Long cellId = restCellInstRel.getCellId();
                boolean defaultWay = false;
                if (start) {
                    cellColor = restCellInstRel.getCellSvgColor();
                    List<ReviewCycleNodeInstanceReleasedInfo> nodeInstances = restCellInstRel.getAllNodeInstanceReleasedInfos();

                    //Check if this cell is reached by the default way from the prevCell
                    List<ReviewCycleCellConnection> connections = reviewCycleInfo.getIncomingConnectionsForCell(cellId);
                    for (ReviewCycleCellConnection connection : connections) {
                        if (log.isDebugEnabled()) {
                            log.debug("... evaluating ReviewCycleCellConnection [" + connection.getId() + "]");
                        }

                        // The previous cell in list order must be the source of a default
                        // connection into this cell.
                        if (prevCellId != null && connection.getSourceCellId().longValue() == prevCellId.longValue() && connection.getIsDefaultConnection() != null && connection.getIsDefaultConnection()) {
                            if (log.isDebugEnabled()) {
                                log.debug("...... defaultWay = true since sourceCell = [" + prevCellId + "] and defaultConnection");
                            }
                            defaultWay = true;
                            break;
                        }
                    }

                    prevCellId = restCellInstRel.getCellId();

                    // The first cell not reached by a default connection ends the projection, and
                    // the end reached so far is returned.
                    if (!defaultWay) {
                        if (log.isDebugEnabled()) {
                            log.debug("... returning desiredNodeEnd [" + desiredNodeEnd + "] because of !defaultWay");
                        }
                        return desiredNodeEnd;
                    }

                    for (ReviewCycleNodeInstanceReleasedInfo restNodeInstanceRel : nodeInstances) {
                        if (log.isDebugEnabled()) {
                            log.debug("... Processing restNodeInstanceRel [" + restNodeInstanceRel.getNodeInstanceReleasedId() + "] with isFree = [" + restNodeInstanceRel.isNodeFree() + "]");
                        }
                        // Free node instances are skipped.
                        if (restNodeInstanceRel.isNodeFree()) {
                            continue;
                        }
                        Long nodeId = restNodeInstanceRel.getNodeId();
                        boolean isEndNode = reviewCycleInfo.isEndNode(nodeId);

                        if (log.isDebugEnabled()) {
                            log.debug("...... #positions [" + restNodeInstanceRel.getNodePositionReleasedCount() + "]; cellIsEndCell [" + restCellInstRel.isEndCell() + "]; nodeIsEndNode [" + isEndNode + "]");
                        }

                        //Skip nodes without positions, except end nodes of cells that are not the end cell
                        if (restNodeInstanceRel.hasNodePositionReleasedInfos() || (!restCellInstRel.isEndCell() && isEndNode)) {

                            Integer duration = restNodeInstanceRel.getNodeInstanceReleasedDuration();
                            desiredNodeEnd = holidayCalculator.addWorkingDays(desiredNodeEnd, duration);

                            if (log.isDebugEnabled()) {
                                log.debug("......... duration [" + duration + "], desiredNodeEnd [" + desiredNodeEnd + "], showOnlyCurrentNode [" + showOnlyCurrentNode + "]");
                            }

                            if (!showOnlyCurrentNode) {
                                typeOfEdges = ReviewProtocolSvgCalculator.calculateTypeOfEdges(restNodeInstanceRel, reviewCycleInfo, false);

                                if (log.isDebugEnabled()) {
                                    log.debug("analyse remaining cells and nodes");
                                    log.debug("XnodeStart [" + XnodeStart + "], desiredNodeEnd [" + desiredNodeEnd + "], height_bar [" + height_bar + "], cellColor [" + cellColor + "], nodeDelay [" + nodeDelay + "], typeOfEdges [" + typeOfEdges + "]");
                                }
                                XnodeStart = drawNode(xsw, geometry, XnodeStart, desiredNodeEnd, 10.0, height_bar, cellColor + "; opacity:0.3", true, duration, typeOfEdges);
                            }
                        }
                    }
                }
                if (lastNodeResultCellResultInfo != null) {
                    if (restCellInstRel.getCellId().longValue() == lastNodeResultCellResultInfo.getCellId().longValue()) {
                        start = true;
                        prevCellId = lastNodeResultCellResultInfo.getCellId();
                    }
                }
            }
        }

        return desiredNodeEnd;
    }

    /**
     * Draws the planned-only timeline for a cycle that has not entered any cell. It shows an
     * optional pre-duration bar and milestone, a red bar when the start is already overdue, and
     * then every qualifying node of all cells chained from the start date. It writes a delay label
     * near today and the document progress and planner popup. Nothing is drawn without a release
     * start date.
     */
    private void drawEntryNode(XMLStreamWriter xsw, XMLStreamWriter popupWriter, DocumentListRow documentListRow, ReviewCycleInfo cycleInfo, SmallReviewCycleSvgGeometry geometry) throws Exception {
        if (log.isDebugEnabled()) {
            log.debug("====================================");
            log.debug("Called drawEntryNode");
            log.debug("====================================");
        }

        int nodesDelay = 0;

        Double now = new Double(System.currentTimeMillis() / 1000.0);

        Double nodeStart = documentListRow.getDocumentReleaseStartDate();
        if (nodeStart == null) {
            return; //case there is no start date, the entire review will not be displayed
        }

        int preDuration = documentListRow.getReviewCycleInstanceReleasedDurationPre(); //Vorlaufdauer

        HolidayCalculator holidayCalculator = geometry.getHolidayCalculator();

        final Double axisStart = geometry.getAxisStart();
        final Double placePerUnit = geometry.getPlacePerUnit();
        final Double xStart = geometry.getxStart();

        Double popupDeadline;

        // Without reversal, the pre-duration is drawn as a yellow 10 px bar ending at the start
        // date, and the delay and popup deadline refer to the pre-start. Example: a pre-duration
        // of 5 with the start 8 working days away gives a delay of 3 by the rule used in this
        // class. The edge type -3 must match an SvgCorner value.
        if (preDuration != 0 && (reversePreduration == null || !reversePreduration)) {
            Double nodePreStart = holidayCalculator.addWorkingDays(nodeStart, -preDuration);
            double XnodeStart = (nodePreStart > axisStart) ? getXPositionFromDate(axisStart, nodePreStart, placePerUnit) + xStart : xStart; //starting, always rather compared to nodePreStart

            if (log.isDebugEnabled()) {
                log.debug("Sonderbalken Vorlaufdauer am Anfang des Pr\u00fcflaufs");
                log.debug("XnodeStart [" + XnodeStart + "], nodeStart [" + nodeStart + "], height_bar [" + height_bar + "], preDuration [" + preDuration + "]");
            }
            drawNode(xsw, geometry, XnodeStart, nodeStart, 10.0, 10.0, "#ffff00; opacity:0.8;", false, preDuration, -3);

            //now always calculate with regards to nodePreStart
            nodesDelay = holidayCalculator.getWorkingDaysBetween(now, nodePreStart);
            popupDeadline = nodePreStart;

        } else {
            nodesDelay = holidayCalculator.getWorkingDaysBetween(now, nodeStart);
            popupDeadline = nodeStart;
        }

        double XnodeStart = (nodeStart > axisStart) ? getXPositionFromDate(axisStart, nodeStart, placePerUnit) + xStart : xStart; //starting

        final Double bottom = geometry.getBottom();
        final Double height = geometry.getHeight();

        // A milestone marks the start date at y = 60 - 30 + 20 = 50, only when the pre-duration
        // bar was drawn and the start lies inside the window.
        if (preDuration != 0 && (reversePreduration == null || !reversePreduration) && nodeStart > axisStart) {
            SvgHelper.addMilestone(xsw, XnodeStart, bottom - height / 2.0 + 20.0, 15.0, 7.5, "fill:#000077;stroke:black;stroke-width:0.5px;");
        }
        // In case of a delay, we add a red rectangle on the timeline
        if (nodesDelay < 0 && preDuration == 0) {
            if (log.isDebugEnabled()) {
                log.debug("entryNode is delayed");
                log.debug("XnodeStart [" + XnodeStart + "], now [" + now + "], height_bar [" + height_bar + "], nodesDelay [" + nodesDelay + "], xStart [" + xStart + "]");
            }
            XnodeStart = drawNode(xsw, geometry, XnodeStart + (XnodeStart > xStart ? 3.75 : 0), now, 10.0, height_bar - 5, "#ff0000; opacity:0.5", true, nodesDelay, XnodeStart > xStart ? 3 : 1);
            nodeStart = now;
        }

        // Iterate over all entered cell release instances
        List<ReviewCycleCellInstanceReleasedInfo> cellInstanceReleasedInfos = documentListRow.getAllCellInstanceReleasedInfos();
        for (ReviewCycleCellInstanceReleasedInfo cellInst : cellInstanceReleasedInfos) {
            String color = cellInst.getCellSvgColor();
            List<ReviewCycleNodeInstanceReleasedInfo> nodeInstances = cellInst.getAllNodeInstanceReleasedInfos();

            for (ReviewCycleNodeInstanceReleasedInfo nodeInstanceRel : nodeInstances) {
                if (nodeInstanceRel == null) {
                    continue;
                }
                // Skip node instances where no position is defined (except end nodes of cells that are not the end cell)
                Long nodeId = nodeInstanceRel.getNodeId();
                boolean isEndNode = cycleInfo.isEndNode(nodeId);
                // Nodes without positions are skipped unless they are end nodes of a cell that is
                // not the end cell.
                if (!nodeInstanceRel.hasNodePositionReleasedInfos() && (cellInst.isEndCell() || !isEndNode)) {
                    continue;
                }

                // Each node starts where the previous one ended. Example: a start date plus a
                // 4-day node gives an end 4 working days later, which becomes the next start.
                Double nodeEnd = holidayCalculator.addWorkingDays(nodeStart, nodeInstanceRel.getNodeInstanceReleasedDuration());

                int typeOfEdges;
                // When only the current node is shown, the first qualifying node is drawn with
                // edge type 3 and both loops stop.
                if (!geometry.isShowOnlyCurrentNode()) {
                    typeOfEdges = ReviewProtocolSvgCalculator.calculateTypeOfEdges(nodeInstanceRel, cycleInfo, false);
                } else {
                    typeOfEdges = 3;
                }

                if (log.isDebugEnabled()) {
                    log.debug("analyse remaining cells and nodes");
                    log.debug("XnodeStart [" + XnodeStart + "], nodeEnd [" + nodeEnd + "], height_bar [" + height_bar + "], duration [" + nodeInstanceRel.getNodeInstanceReleasedDuration() + "], typeOfEdges [" + typeOfEdges + "]");
                }
                XnodeStart = drawNode(xsw, geometry, XnodeStart, nodeEnd, 10.0, height_bar, color + "; opacity:0.3", true, nodeInstanceRel.getNodeInstanceReleasedDuration(), typeOfEdges);

                nodeStart = nodeEnd;
                if (geometry.isShowOnlyCurrentNode()) {
                    break;
                }
            }
            if (geometry.isShowOnlyCurrentNode()) {
                break;
            }
        }

        //delay info above the previous drawn bar
        Double xToday = geometry.getxToday();

        boolean withNodeDelayLabelExtended = geometry.isWithNodeDelayLabelExtended();
        if (geometry.isWithNodeDelayLabelExtended()) {
            String nodesDelayStr = "";

            if (nodesDelay >= -1 && nodesDelay <= 1) {
                final String i18nSymbol = (nodesDelay == -1 ? "smallReviewCycleSvgPastOne" : (nodesDelay == 1 ? "smallReviewCycleSvgFutureOne" : "smallReviewCycleSvgToday"));
                nodesDelayStr += resourceBundle.getString(i18nSymbol);

            } else {
                final String i18nSymbol = (nodesDelay < -1 ? "smallReviewCycleSvgPastGreaterOne" : "smallReviewCycleSvgFutureGreaterOne");
                final String text = MessageFormat.format(resourceBundle.getString(i18nSymbol), Math.abs(nodesDelay));
                nodesDelayStr += text;
            }

            // Blue marks an on-time label here, where drawDoneCells uses black.
            final String drawColor = nodesDelay < 0 ? "red" : "blue";
            if (log.isDebugEnabled()) {
                log.debug("Case withNodeDelayLabelExtended, xtoDay [" + xToday + "], bottom [" + bottom + "], height_bar [" + height_bar + "], nodesDelay [" + nodesDelay + "], nodesDelayStr [" + nodesDelayStr + "]");
            }

            SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, xToday - (withNodeDelayLabelExtended ? 40 : 20), (bottom - height_bar - 8.0),
                  nodesDelayStr, drawColor, "verdana", null, 12.0);

        } else {

            final String drawColor = nodesDelay < 0 ? "red" : "black";

            if (log.isDebugEnabled()) {
                log.debug("Case NOT withNodeDelayLabelExtended, xtoDay [" + xToday + "], bottom [" + bottom + "], height_bar [" + height_bar + "], nodesDelay [" + nodesDelay + "], nodesDelayString [" + Integer.toString(nodesDelay) + "]");
            }

            // The flag is false in this branch, so the plain count starts 20 px left of the today
            // line.
            SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, xToday - (withNodeDelayLabelExtended ? 40 : 20), (bottom - height_bar - 8.0),
                    Integer.toString(nodesDelay), drawColor, "verdana", null, 12.0);
        }

        //add tooltip info text
        final boolean showDocumentStatus = true;
        if (showDocumentStatus) {
            // The popup gets the deadline and status text with the pre-duration line, followed by
            // the planner.
            evalPopupDocumentNodeProgress(popupWriter, popupDeadline, nodesDelay, preDuration);
            evalPlanner(popupWriter, documentListRow);

        } else {
            evalPopupTaskNodeProgress(popupWriter, popupDeadline, nodesDelay);
        }
    }


    /**
     * Draws one bar from an x-position to a date and returns the bar's right end for chaining. The
     * end is clamped to the axis, and nothing is drawn when the bar lies wholly off-axis, although
     * the computed end is still returned. The bar is centred at bottom - posCenter, which is 50
     * for the usual posCenter of 10, so a 20 px bar spans y 40 to 60. The start is not clamped
     * here, so callers clamp it themselves.
     */
    private double drawNode(XMLStreamWriter xsw, SmallReviewCycleSvgGeometry geometry, double XstartNode, Double endNode, double posCenter, double bHight, String fill, boolean dashed, int duration, int typeEdges) throws Exception {
        final Double axisStart = geometry.getAxisStart();
        final Double placePerUnit = geometry.getPlacePerUnit();
        final Double xStart = geometry.getxStart();
        final Double width = geometry.getWidth();
        final Double height = geometry.getHeight();
        final Double bottom = geometry.getBottom();

        double XendNode = getXPositionFromDate(axisStart, endNode, placePerUnit) + xStart;

        if (log.isDebugEnabled()) {
            log.debug("............ drawNode, XendNode now [" + XendNode + "], input startAxis [" + axisStart + "], endNode [" + endNode + "], placePerUnit [" + placePerUnit + "]");
        }

        // Example: a 300 px axis and an end computed at 340 are clamped to 300.
        if (XendNode > xStart + width) {
            XendNode = xStart + width;
        }
        // A date before the axis gives an end of -1 + xStart, which fails this test, so no element
        // is written.
        if (XendNode > xStart && XstartNode < xStart + width) {

            if (XstartNode != XendNode) {

                // fill may carry extra CSS properties. Example: "#ff0000; opacity:0.5" becomes
                // "fill:#ff0000; opacity:0.5;stroke:black;stroke-width:0.5px;". Dashed bars get a
                // thicker 1 px dashed stroke.
                final String style = "fill:" + fill + ";" + "stroke:black;" + (dashed ? "stroke-width:1px;stroke-dasharray:3,2;" : "stroke-width:0.5px;");

                if (typeEdges == SvgCorner.NOCORNER.getValue()) {
                    SvgHelper.addRectWithEdges(xsw, XstartNode, (bottom - posCenter - (bHight / 2)),
                            0, 0, 0, 0, XendNode - XstartNode, bHight, true, true, style);

                } else if (typeEdges == SvgCorner.CORNER_LINEAR_LEFT.getValue()) {
                    // The corner variants pass slope offsets of a quarter and half the bar height,
                    // for example 5 and 10 for a 20 px bar, with the sign chosen per side.
                    SvgHelper.addRectWithEdges(xsw, XstartNode, (bottom - posCenter - (bHight / 2)),
                            -(bHight / 4), bHight / 2, 0, 0, XendNode - XstartNode, bHight, false, true, style);

                } else if (typeEdges == SvgCorner.CORNER_LINEAR_RIGHT.getValue()) {
                    SvgHelper.addRectWithEdges(xsw, XstartNode, (bottom - posCenter - (bHight / 2)),
                            0, 0, bHight / 4, bHight / 2, XendNode - XstartNode, bHight, true, false, style);

                } else if (typeEdges == SvgCorner.CORNER_LINEAR_BOTH.getValue()) {
                    SvgHelper.addRectWithEdges(xsw, XstartNode, (bottom - posCenter - (bHight / 2)),
                            -(bHight / 4), bHight / 2, bHight / 4, bHight / 2, XendNode - XstartNode, bHight, false, false, style);

                } else if (typeEdges == SvgCorner.CORNER_LINEAR_BOTH_INV.getValue()) {
                    SvgHelper.addRectWithEdges(xsw, XstartNode, (bottom - posCenter - (bHight / 2)),
                            -(bHight / 4), bHight / 2, -(bHight / 4), bHight / 2, XendNode - XstartNode, bHight, false, false, style);

                } else {
                    // Any edge value outside the listed SvgCorner values aborts the render, and
                    // render rethrows it as a RuntimeException.
                    throw new IllegalArgumentException("Unsuppported TypeOfEdges: [" + typeEdges + "]");
                }

            } else {
                // A zero-length bar is shown as a small black dot at the bar's centre line.
                SvgHelper.addCircle(xsw, XstartNode, (bottom - posCenter), 2.00d, "fill:black;");

            }

            final boolean withNodeDurationLabel = geometry.isWithNodeDurationLabel();
            if (withNodeDurationLabel) {
                // The number is placed at the bar's top-left corner in 8 px text. Callers pass the
                // duration or the delay as this value.
                SvgHelper.addTextWithFillFontFamilyWeightAndSize(xsw, XstartNode, (bottom - posCenter - (bHight / 2)), Integer.toString(duration), null, "verdana", null, 8.0);
            }


        }
        // The clamped right end, so the next bar starts where this one visibly stops.
        return XendNode;
    }
}
