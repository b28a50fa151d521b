/*
 * Supplies style names for a planning report: fixed styles for paragraphs, headings, tables and
 * links are stored as plain strings, while per-entry data text styles come from one of two
 * CellTextStyles sets. Each entry-dependent getter checks whether the entry's report join is
 * flagged invalidated and, if so, reads from the invalidated set instead of the normal one. Both
 * CellTextStyles sets must be assigned through their setters before any data-text getter is
 * called, because those getters dereference them without a null check.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;

public class PlanningReportLocalStyles {

    private String standardParagraphStyle;
    private String headingTopStyle;
    private String headingTwoStyle;
    private String style12pt;
    private String style14pt;
    private String tableUnderCaptionStyle;
    private String headerCellStyle;
    private String headerTextStyle;
    private String dataCellStyle;
    private String dataRowStyle;
    private String internetLinkStyle;
    private String visitedInternetLinkStyle;

    /**
     * Read for entries not flagged invalidated and always read by getNormalDataTextStyle; if
     * unset, those calls throw NullPointerException.
     */
    private CellTextStyles normalCellTextStyles;
    /**
     * Read only when an entry's join is flagged invalidated, so it may stay unset as long as no
     * such entry is styled.
     */
    private CellTextStyles invalidatedCellTextStyles;


    public PlanningReportLocalStyles() {

    }

    public void setNormalCellTextStyles(CellTextStyles normalCellTextStyles) {
        this.normalCellTextStyles = normalCellTextStyles;
    }

    public void setInvalidatedCellTextStyles(CellTextStyles invalidatedCellTextStyles) {
        this.invalidatedCellTextStyles = invalidatedCellTextStyles;
    }

    public void setStandardParagraphStyle(String standardParagraphStyle) {
        this.standardParagraphStyle = standardParagraphStyle;
    }

    public String getStandardParagraphStyle() {
        return standardParagraphStyle;
    }


    public String getHeadingTopStyle() {
        return headingTopStyle;
    }

    public void setHeadingTopStyle(String headingTopStyle) {
        this.headingTopStyle = headingTopStyle;
    }

    public String getHeadingTwoStyle() {
        return headingTwoStyle;
    }

    public void setHeadingTwoStyle(String headingTwoStyle) {
        this.headingTwoStyle = headingTwoStyle;
    }

    public String getStyle12pt() {
        return style12pt;
    }

    public void setStyle12pt(String style12pt) {
        this.style12pt = style12pt;
    }

    public String getStyle14pt() {
        return style14pt;
    }

    public void setStyle14pt(String style14pt) {
        this.style14pt = style14pt;
    }

    public String getTableUnderCaptionStyle() {
        return tableUnderCaptionStyle;
    }

    public void setTableUnderCaptionStyle(String tableUnderCaptionStyle) {
        this.tableUnderCaptionStyle = tableUnderCaptionStyle;
    }

    public String getHeaderCellStyle() {
        return headerCellStyle;
    }

    public void setHeaderCellStyle(String headerCellStyle) {
        this.headerCellStyle = headerCellStyle;
    }

    public String getHeaderTextStyle() {
        return headerTextStyle;
    }

    public void setHeaderTextStyle(String headerTextStyle) {
        this.headerTextStyle = headerTextStyle;
    }

    public String getDataCellStyle() {
        return dataCellStyle;
    }

    public void setDataCellStyle(String dataCellStyle) {
        this.dataCellStyle = dataCellStyle;
    }

    /**
     * Returns true only when the join exists, its flag is non-null and the flag is true. Checking
     * for null first avoids unboxing a null Boolean, so a missing join or a null flag counts as
     * not invalidated. For example, a join whose flag is null yields false and the normal styles.
     * The reportInfo argument itself must not be null.
     */
    private static boolean isStrikeThroughReportInfo(PlanningNotificationReportInfo reportInfo) {
        boolean invalidated = (reportInfo.getReportJoin() != null &&
                reportInfo.getReportJoin().getWorkflowEntityInvalidated() != null &&
                reportInfo.getReportJoin().getWorkflowEntityInvalidated()) ? true : false;

        return invalidated;
    }

    /**
     * Chooses the plain data text style for one entry, using the invalidated set when
     * isStrikeThroughReportInfo returns true and the normal set otherwise.
     */
    public String getDataTextStyle(PlanningNotificationReportInfo reportInfo) {
        if( isStrikeThroughReportInfo(reportInfo) ){
            return invalidatedCellTextStyles.getDataTextStyle();
        }
        return normalCellTextStyles.getDataTextStyle();
    }

    /**
     * Takes no entry and never consults the invalidated set, so it fits text that is not tied to a
     * single report entry.
     */
    public String getNormalDataTextStyle() {
        return normalCellTextStyles.getDataTextStyle();
    }

    public String getDataRowStyle() {
        return dataRowStyle;
    }

    public void setDataRowStyle(String dataRowStyle) {
        this.dataRowStyle = dataRowStyle;
    }


    /**
     * Uses the same choice as getDataTextStyle but reads the caption variant; the bold, italic and
     * red getters below follow this pattern with their own variants.
     */
    public String getDataCaptionStyle(PlanningNotificationReportInfo reportInfo) {
        if( isStrikeThroughReportInfo(reportInfo) ){
            return invalidatedCellTextStyles.getDataCaptionTextStyle();
        }
        return normalCellTextStyles.getDataCaptionTextStyle();
    }

    public String getDataBoldStyle(PlanningNotificationReportInfo reportInfo) {
        if( isStrikeThroughReportInfo(reportInfo) ){
            return invalidatedCellTextStyles.getDataBoldTextStyle();
        }
        return normalCellTextStyles.getDataBoldTextStyle();
    }

    public String getDataItalicStyle(PlanningNotificationReportInfo reportInfo) {
        if( isStrikeThroughReportInfo(reportInfo) ){
            return invalidatedCellTextStyles.getDataItalicTextStyle();
        }
        return normalCellTextStyles.getDataItalicTextStyle();
    }

    /**
     * Red text also switches sets, so an invalidated entry gets the invalidated set's red style
     * rather than the normal one.
     */
    public String getDataRedStyle(PlanningNotificationReportInfo reportInfo) {
        if( isStrikeThroughReportInfo(reportInfo) ){
            return invalidatedCellTextStyles.getDataRedTextStyle();
        }
        return normalCellTextStyles.getDataRedTextStyle();
    }

    /**
     * Link styles are single strings that do not depend on any entry, so invalidated entries share
     * them with normal ones.
     */
    public String getInternetLinkStyle() {
        return internetLinkStyle;
    }

    public void setInternetLinkStyle(String internetLinkStyle) {
        this.internetLinkStyle = internetLinkStyle;
    }

    public String getVisitedInternetLinkStyle() {
        return visitedInternetLinkStyle;
    }

    public void setVisitedInternetLinkStyle(String visitedInternetLinkStyle) {
        this.visitedInternetLinkStyle = visitedInternetLinkStyle;
    }
}
