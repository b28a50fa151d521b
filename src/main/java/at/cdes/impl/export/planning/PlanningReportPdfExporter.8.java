package at.cdes.impl.export.planning;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.planning.compositeDto.FlatReportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.impl.dao.ActionDAO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;

public class PlanningReportPdfExporter {

    /* ===================================================================== */

    private ActionDAO actionDAO;

    private PlanningNotificationService planningNotificationService;

    private UtilService utilService;

    private static Map<String, Double> PDF_LIST_MIN_ABS_COLUMN_WIDTH = new HashMap<>();


    /* ===================================================================== */

    // helpers

    private static class AttachmentInfo {
        private WorkflowActivityPositionResultJoin resultJoin;
        private PlanningNotificationAttachment attachment;

        private AttachmentInfo(WorkflowActivityPositionResultJoin resultJoin, PlanningNotificationAttachment attachment) {
            this.resultJoin = resultJoin;
            this.attachment = attachment;
        }

        private WorkflowActivityPositionResultJoin getResultJoin() {
            return resultJoin;
        }

        private PlanningNotificationAttachment getAttachment() {
            return attachment;
        }
    }

    private static class AttachmentPageInfo {
        private PlanningNotificationAttachment attachment;
        private Integer numberOfPages;
        private Integer pagePosition;

        private AttachmentPageInfo(PlanningNotificationAttachment attachment) {
            this.attachment = attachment;
        }

        public PlanningNotificationAttachment getAttachment() {
            return attachment;
        }

        public void setAttachment(PlanningNotificationAttachment attachment) {
            this.attachment = attachment;
        }

        public Integer getNumberOfPages() {
            return numberOfPages;
        }

        public void setNumberOfPages(Integer numberOfPages) {
            this.numberOfPages = numberOfPages;
        }

        public Integer getPagePosition() {
            return pagePosition;
        }

        public void setPagePosition(Integer pagePosition) {
            this.pagePosition = pagePosition;
        }
    }

    /* ===================================================================== */

    /* Attachment List functions */

    private void appendAttachmentTable(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            PlanningNotificationReportExportInfo exportInfo,
            PlanningNotificationReportInfo reportInfo,
            List<AttachmentInfo> attachmentInfos,
            List<AttachmentPageInfo> attachmentPageInfos,
            Map<Long, AttachmentPageInfo> attachmentPageInfosMap,
            ResourceBundle resourceBundle)
    {

        // general styles
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        String tableStyle = localStyles.getTableUnderCaptionStyle();
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(
            contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "none"));
        String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
        String internetLinkStyle = localStyles.getInternetLinkStyle();

        Styles styles = context.getContentAutomaticStyles();

        // Relative widths are given in parts of 10000. 1250* with 8750* gives 12.5% and 87.5%.
        // 1677* with 8323* gives about 16.8% and 83.2%. Each pair has to add up to the same total
        // so the two columns fill the table.
        String leftColumnWidth = PlanningReportPdfExporter.<String>getLayoutDependentValue(
            exportInfo, "1250*", "1677*");
        String rightColumnWidth = PlanningReportPdfExporter.<String>getLayoutDependentValue(
            exportInfo, "8750*", "8323*");
        String leftColumnStyle = styles.getTableColumnStyle(
            styles.constructTableColumnPropertiesWithRelativeWidth(leftColumnWidth));
        String rightColumnStyle = styles.getTableColumnStyle(
            styles.constructTableColumnPropertiesWithRelativeWidth(rightColumnWidth));

        TableTableElement tableElement = officeText.newTableTableElement();
        tableElement.setStyleName(tableStyle);

        TableTableColumnElement leftColumnElement = tableElement.newTableTableColumnElement();
        leftColumnElement.setStyleName(leftColumnStyle);

        TableTableColumnElement rightColumnElement = tableElement.newTableTableColumnElement();
        rightColumnElement.setStyleName(rightColumnStyle);

        // title row
        TableTableRowElement upperRow = tableElement.newTableTableRowElement();
        // The title spans both columns. The covered cell added next keeps the row at two cells,
        // which is what the two declared columns require.
        TableTableCellElement upperCell = TableFactory.appendTextStyledCell(
            dataTextStyle, upperRow, reportInfo.getReportJoin().getPlanningNotificationTitle());
        upperCell.setStyleName(dataCellStyle);
        upperCell.setTableNumberColumnsSpannedAttribute(2);
        upperRow.newTableCoveredTableCellElement(0.0, null);

        // serial number and attachment link row
        TableTableRowElement lowerRow = tableElement.newTableTableRowElement();

        // Only the attachment objects are passed to the link cell. The result joins in
        // attachmentInfos are not used here.
        List<PlanningNotificationAttachment> attachments = new ArrayList<>();
        for (AttachmentInfo attachmentInfo : attachmentInfos) {
            attachments.add(attachmentInfo.getAttachment());
        }

        // The link target is built from the order workflow entity id. The serial-number cell links
        // to this anchor, so the target must use the same "Order_" prefix and id.
        String anchor = "Order_" + reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId();

        PlanningExportHelper.constructSerialNumberLinkCell(
            lowerRow, dataTextStyle, dataCellStyle, internetLinkStyle, anchor, reportInfo);
        PlanningExportHelper.constructAttachmentLinkCell(
            lowerRow, dataTextStyle, dataCellStyle, internetLinkStyle, attachments);
    }

    /* ===================================================================== */

    private void appendCompleteOrderTableToPdf(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            List<MetaTag> metaTags,
            Map<Long, MetaTag> idToMetaTag,
            List<PlanningNotificationReportInfo> reportInfos,
            PlanningNotificationReportExportInfo exportInfo,
            ResourceBundle resourceBundle)
    {
        // Converts the client's sort specs in place, using idToMetaTag to resolve the meta-tag
        // columns.
        List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(exportInfo.getSortSpecs());
        PlanningReportHelper.convertReportColumnSortSpecsFromClientToServer(columnSortSpecs, idToMetaTag);

        // automatic styles
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();

        // page break style
        String captionStyle = constructPageBreakStyle(
            context, localStyles.getHeadingTwoStyle());

        // caption
        String caption = resourceBundle.getString("planningNotificationReportPdfListCaption");

        TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);

        PlanningNotificationReportColumnSettings columnSettings = exportInfo.getColumnSettings();
        // Whether each report may produce more than one flat row is decided from the column
        // settings. This flag has to be passed to getFlatReportInfos so the rows match the columns
        // built next.
        boolean duplicateRows = PlanningReportHelper.duplicateRows(columnSettings);
        List<FlatReportInfo> flatReportInfos =
            PlanningReportHelper.getFlatReportInfos(
                planningNotificationService, exportInfo, actionDAO, duplicateRows);

        List<FancyOdfTableColumn<FlatReportInfo>> columns = PlanningReportHelper.constructFlatReportColumns(
            localStyles, metaTags, columnSettings, false, utilService, contentAutomaticStyles);

        // A width map sent by the client is completed in place with widths for review columns.
        // Without a client map, default widths are built from the meta tags and column settings.
        Map<String, Double> columnToWidth = exportInfo.getColumnToWidth();
        if (columnToWidth == null) {
            columnToWidth = PlanningReportHelper.getFlatReportColumnWidths(
                metaTags, columnSettings);
        } else {
            // add widths for visible review columns that have none yet
            addReviewColumnWidths(exportInfo, metaTags, columnToWidth, columnSettings);
        }

        // Width in cm that is available to the table. getLayoutDependentValue picks one of the two
        // values from exportInfo. tablePropertiesWidth below must stay equal to this number.
        Double tableWidth = PlanningReportPdfExporter.<Double>getLayoutDependentValue(
            exportInfo, 23.9, 15.2); // cm
        // Runs after the review widths are filled in, so those columns also get absolute widths
        // that fit within tableWidth.
        PlanningReportHelper.ensureAbsoluteColumnWidth(
            columnToWidth, PDF_LIST_MIN_ABS_COLUMN_WIDTH, tableWidth);

        FancyOdfTable<FlatReportInfo> table =
            constructFancyTable(contentAutomaticStyles, localStyles, tableWidth, columns, columnToWidth);

        // Same pair of numbers as tableWidth, written as an ODF length string. If one is changed
        // without the other, the column widths will not match the table's own width.
        String tablePropertiesWidth = PlanningReportPdfExporter.<String>getLayoutDependentValue(
            exportInfo, "23.9cm", "15.2cm");
        StyleTablePropertiesElement tableProperties =
            contentAutomaticStyles.constructTableProperties(tablePropertiesWidth, null, "margins", null);
        // A 1 cm gap between the caption and the list table.
        tableProperties.setFoMarginTopAttribute("1cm");
        String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
        table.setTableStyle(tableStyle);

        // Rows are sorted by the column specs converted above. Those specs have to be converted
        // from client to server form before rendering, or they would not match the column keys.
        table.render(officeText, flatReportInfos, columnSortSpecs, true);
    }

    /**
     * Returns d only when show is explicitly true and d is not null. Otherwise it returns 0.0, so
     * a missing width never causes a null unboxing error while summing.
     */
    private static Double getOrZero(Boolean show, Double d) {
        return show != null && show && d != null ? d : 0.0;
    }

    /**
     * Puts value only when visible is explicitly true and name has no width yet, so existing
     * widths are never overwritten.
     */
    private static void setIfVisible(
            Map<String, Double> columnToWidth, String name, Boolean visible, Double value)
    {
        if (visible != null && visible && columnToWidth.get(name) == null) {
            columnToWidth.put(name, value);
        }
    }

    /**
     * Fills in widths for visible review columns that have none, using the mean width of the
     * visible non-review columns.
     */
    private void addReviewColumnWidths(
            PlanningNotificationReportExportInfo exportInfo,
            List<MetaTag> metaTags,
            Map<String, Double> columnToWidth,
            PlanningNotificationReportColumnSettings columnSettings)
    {
        // Counts the visible non-review columns. This count is the divisor for the average width
        // below. Through doShow, report type ALL counts every listed column even when its flag is
        // false or null.
        int nonReviewColumnCount = 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowAuthorizedInspector()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowDocumentPage()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowDocumentPosition()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowInvalidated()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowNotificationComment()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowOrderComment()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowPersonInCharge()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowProject()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowReference()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSerialNumber()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSource()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowState()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDuty()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyExpired()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyFrom()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyInterval()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyLeadTime()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyTo()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSubjectArea()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSubmitAuthority()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowTags()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowText()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowTitle()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowWorkflowNode()) ? 1 : 0;

        // metaTags
        if (columnSettings.getMetaTagIdToShow() != null) {
            Map<Long, Boolean> metaTagIdToShow = columnSettings.getMetaTagIdToShow();
            for (Long metaTagId : metaTagIdToShow.keySet()) {
                if (metaTagIdToShow.get(metaTagId) != null) {
                    nonReviewColumnCount += metaTagIdToShow.get(metaTagId) ? 1 : 0;
                }
            }
        }

        // determine the average width of the non-review columns
        Double nonReviewTotalWidth = 0.0;
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowAuthorizedInspector()),
                      columnToWidth.get("authorizedInspector"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowDocumentPage()),
                      columnToWidth.get("documentPage"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowDocumentPosition()),
                      columnToWidth.get("documentPosition"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant()),
                      columnToWidth.get("environmentallyRelevant"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowInvalidated()),
                      columnToWidth.get("invalidated"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowNotificationComment()),
                      columnToWidth.get("notificationComment"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowOrderComment()),
                      columnToWidth.get("orderComment"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowPersonInCharge()),
                      columnToWidth.get("personInCharge"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowProject()),
                      columnToWidth.get("project"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowReference()),
                      columnToWidth.get("reference"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSerialNumber()),
                      columnToWidth.get("serialNumber"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSource()),
                      columnToWidth.get("source"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowState()),
                      columnToWidth.get("state"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDuty()),
                      columnToWidth.get("statutoryDuty"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyExpired()),
                      columnToWidth.get("statutoryDutyExpired"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyFrom()),
                      columnToWidth.get("statutoryDutyFrom"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyInterval()),
                      columnToWidth.get("statutoryDutyInterval"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyLeadTime()),
                      columnToWidth.get("statutoryDutyLeadTime"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyTo()),
                      columnToWidth.get("statutoryDutyTo"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSubjectArea()),
                      columnToWidth.get("subjectArea"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSubmitAuthority()),
                      columnToWidth.get("submitAuthority"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowTags()),
                      columnToWidth.get("tag"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowText()),
                      columnToWidth.get("text"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowTitle()),
                      columnToWidth.get("title"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowWorkflowNode()),
                      columnToWidth.get("workflowNode"));

        // metaTags
        if (columnSettings.getMetaTagIdToShow() != null) {
            for (MetaTag metaTag : metaTags) {
                String cssClass = metaTag.getCssClass();
                nonReviewTotalWidth +=
                    getOrZero(columnSettings.getMetaTagIdToShow().get(cssClass),
                              columnToWidth.get(cssClass));
            }
        }

        // Every review column without a width gets the mean width of the visible non-review
        // columns. For example, widths 2.0, 3.0, 4.0 and 3.0 over 4 visible columns give 12.0 / 4
        // = 3.0. If nothing is visible, or no visible column has a width, it falls back to 1.0,
        // which also avoids dividing by zero.
        Double averageNonReviewWidth = nonReviewTotalWidth > 0 && nonReviewColumnCount > 0 ?
            nonReviewTotalWidth / nonReviewColumnCount : 1.0;

        setIfVisible(columnToWidth, "workflowNodeName",
                     columnSettings.getShowWorkflowNodeName(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "reviewBaulos",
                     columnSettings.getShowReviewBaulos(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "tokenInitiator",
                     columnSettings.getShowTokenInitiator(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "reviewer",
                     columnSettings.getShowReviewer(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "issued",
                     columnSettings.getShowIssued(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "reviewComment",
                     columnSettings.getShowReviewComment(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "result",
                     columnSettings.getShowResult(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "attachment",
                     columnSettings.getShowAttachment(), averageNonReviewWidth);
    }

    /* ===================================================================== */

    // helpers

    private static <T> FancyOdfTable<T> constructFancyTable(
            Styles styles,
            PlanningReportLocalStyles localStyles,
            Double tableWidth,
            List<FancyOdfTableColumn<T>> columns,
            Map<String, Double> columnToRelativeWidth)
    {
        String headerCellStyle = localStyles.getHeaderCellStyle();
        String headerTextStyle = localStyles.getHeaderTextStyle();
        String dataCellStyle = localStyles.getDataCellStyle();
        String dataTextStyle = localStyles.getNormalDataTextStyle();
        String dataRowStyle = localStyles.getDataRowStyle();

        FancyOdfTable<T> table = new FancyOdfTable<T>(
            styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, tableWidth,
            columnToRelativeWidth, columns);
        table.setDataRowStyle(dataRowStyle);
        return table;
    }

    // helpers

    private enum PlanningNotificationOrderState {
        RED(0),
        YELLOW(1),
        GREEN(2);

        private int order;

        PlanningNotificationOrderState(int order) {
            this.order = order;
        }

        private int getOrder() {
            return order;
        }
    }

    /**
     * Returns the traffic-light image for a state. Any other value, including null, throws
     * IllegalArgumentException.
     */
    private static String getImagePathForOrderState(PlanningNotificationOrderState orderState) {
        if (orderState == PlanningNotificationOrderState.RED) {
            return "export/ampeln/rot.svg";
        } else if (orderState == PlanningNotificationOrderState.YELLOW) {
            return "export/ampeln/orange.svg";
        } else if (orderState == PlanningNotificationOrderState.GREEN) {
            return "export/ampeln/gruen.svg";
        } else {
            throw new IllegalArgumentException("Unsupported PlanningNotificationOrderState: " + orderState);
        }
    }

    /* ===================================================================== */

    private static boolean doShow(
            PlanningNotificationReportExportInfo exportInfo, Boolean columnShow)
    {
        return exportInfo.getType() == PlanningNotificationReportType.ALL ||
            (columnShow != null && columnShow);
    }

}
