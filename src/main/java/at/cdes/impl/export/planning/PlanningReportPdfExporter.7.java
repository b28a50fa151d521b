package at.cdes.impl.export.planning;

import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.w3c.dom.Node;

public class PlanningReportPdfExporter {
    private String planningNotificationAttachmentRepository;

    private UtilService utilService;



    /**
     * Orders the traffic light states from RED at 0 through GREEN at 2, so a lower order value
     * means a more urgent state.
     */
    private enum PlanningNotificationOrderState {
        RED(0), YELLOW(1), GREEN(2);

        private int order;

        private PlanningNotificationOrderState(int order) {
            this.order = order;
        }

        private int getOrder() {
            return this.order;
        }
    }



    /**
     * Per-attachment page bookkeeping: the page count and page position stay null until they are
     * set.
     */
    private static class AttachmentPageInfo {
        private PlanningNotificationAttachment attachment;
        private Integer numberOfPages;
        private Integer pagePosition;

        private AttachmentPageInfo(PlanningNotificationAttachment attachment) {
            this.attachment = attachment;
        }

        public PlanningNotificationAttachment getAttachment() {
            return this.attachment;
        }

        public void setAttachment(PlanningNotificationAttachment attachment) {
            this.attachment = attachment;
        }

        public Integer getNumberOfPages() {
            return this.numberOfPages;
        }

        public void setNumberOfPages(Integer numberOfPages) {
            this.numberOfPages = numberOfPages;
        }

        public Integer getPagePosition() {
            return this.pagePosition;
        }

        public void setPagePosition(Integer pagePosition) {
            this.pagePosition = pagePosition;
        }
    }

    /**
     * Builds a one-cell, 1.2cm wide bordered table that holds the traffic light image for the
     * report's order state, embedded as a 1cm by 3cm frame anchored as a character.
     */
    private TableTableElement constructTrafficLightImageInTable(
            Node parentNode,
            OdfContext context,
            PlanningNotificationReportInfo reportInfo) {

        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        Styles stylesStyles = context.getStylesOfficeStyles();

        String tableStyle = contentAutomaticStyles.getTableStyle(
                contentAutomaticStyles.constructTableProperties("1.2cm", null, "left", null));
        String tableColumnStyle = contentAutomaticStyles.getTableColumnStyle(
                contentAutomaticStyles.constructTableColumnPropertiesWithAbsoluteWidth("1.2cm"));
        // Padding and borders go top, right, bottom, left in the constructor's order; the bottom
        // padding is 0.05cm, half of the others.
        String tableCellStyle = contentAutomaticStyles.getTableCellStyle(
                contentAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders(
                        "0.1cm", "0.05pt solid #000000",
                        "0.1cm", "0.05pt solid #000000",
                        "0.05cm", "0.05pt solid #000000",
                        "0.1cm", "0.05pt solid #000000"));

        TableTableElement tableElement = TableFactory.constructTableElement(parentNode, tableStyle);
        TableTableColumnElement columnElement = tableElement.newTableTableColumnElement();
        columnElement.setTableStyleNameAttribute(tableColumnStyle);

        TableTableRowElement rowElement = tableElement.newTableTableRowElement();
        TableTableCellElement cellElement  = TableFactory.appendEmptyCell(tableCellStyle, null, rowElement);

        String frameContentsStyle = stylesStyles.getParagraphStyleWithParent(
                stylesStyles.getParagraphStyleWithClass("text"), "extra"
        );

        TextPElement innerPElement = TextFactory.constructTextNode(cellElement, null, frameContentsStyle);
        String trafficLightImageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(
                stylesStyles.getGraphicStyle(
                        FrameFactory.constructImageFrameParentProperties(stylesStyles)
                ),
                FrameFactory.constructImageFrameProperties(contentAutomaticStyles)
        );


        DrawFrameElement trafficLightInnerFrame = FrameFactory.constructDrawFrameNode(
                innerPElement,
                trafficLightImageFrameStyle,
                "as-char",
                null,
                null,
                "1cm",
                "3cm",
                0
        );

        PlanningNotificationOrderState orderState = getPlanningNotificationOrderState(reportInfo);
        String path = getImagePathForOrderState(orderState);

        try {
            // The image is loaded from the classpath; a missing resource makes getResource return
            // null, and the resulting failure is rethrown unchecked.
            ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();
            URL ampelUrl = classLoader.getResource(path);

            URI ampelUri = ampelUrl.toURI();
            OdfDrawImage image = (OdfDrawImage) trafficLightInnerFrame.newDrawImageElement();
            // Embedding the image with actuate onLoad puts the picture into the document itself
            // instead of linking to the classpath file.
            image.setXlinkShowAttribute("embed");
            image.setXlinkActuateAttribute("onLoad");
            image.newImage(ampelUri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return tableElement;

    }

    private void appendPlanningNotificationOrderReviewHistoryTable(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            PlanningNotificationReportExportInfo exportInfo,
            PlanningNotificationReportInfo reportInfo,
            PlanningNotificationReportColumnSettings columnSettings,
            Map<Long, WorkflowNodeTemplate> idToWorkflowNodeTemplate,
            ResourceBundle resourceBundle) {

        List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
                .getWorkflowActivityPositionResultJoins();

        // Returns early on an empty list, so the caption and the table are both left out.
        if (resultJoins.size() == 0) {
            // A review history table makes only sense, if we have review information to display.
            return;
        }

        String headerCellStyle = localStyles.getHeaderCellStyle();
        String headerTextStyle = localStyles.getHeaderTextStyle();
        String dataCellStyle = localStyles.getDataCellStyle();
        String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
        String dataRowStyle = localStyles.getDataRowStyle();
        String internetLinkStyle = localStyles.getInternetLinkStyle();

        String captionStyle = localStyles.getHeadingTwoStyle();

        // No review search model means no node or Baulos filter, which leads to the full caption.
        Long workflowNodeTemplateId = (exportInfo.getReviewSearchModel() != null ?
                exportInfo.getReviewSearchModel().getWorkflowNodeTemplateId() : null);
        WorkflowNodeTemplate workflowNodeTemplate = (workflowNodeTemplateId != null ?
                idToWorkflowNodeTemplate.get(workflowNodeTemplateId) : null);
        String workflowNodeName = (workflowNodeTemplate != null ? workflowNodeTemplate.getName() : null);
        String baulos = (exportInfo.getReviewSearchModel() != null ?
                exportInfo.getReviewSearchModel().getBaulos() : null);

        String caption;

        // Picks one of four captions depending on whether a workflow node name and a Baulos are
        // set; values that are blank after trimming count as absent.
        if (workflowNodeName != null && workflowNodeName.trim().length() > 0) {
            if (baulos != null && baulos.trim().length() > 0) {
                // The phase caption receives the Baulos as argument {0} and the workflow node name
                // as {1}.
                caption = MessageFormat.format(
                        resourceBundle.getString("planningNotificationReportReviewPhaseCaption"),
                        baulos, workflowNodeName
                );
            }
            else {
                caption = MessageFormat.format(
                        resourceBundle.getString("planningNotificationReportReviewBaulosPhaseCaption"),
                        workflowNodeName
                );
            }
        }
        else if (baulos != null && baulos.trim().length() > 0) {
            caption = MessageFormat.format(
                    resourceBundle.getString("planningNotificationReportReviewBaulosCaption"),
                    baulos
            );
        }
        else {
            caption = resourceBundle.getString("planningNotificationReportReviewFullCaption");
        }

        TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);

        Map<String, Double> historyColumnToWidth = new HashMap<String, Double>();

        // Each width is a share of the table width; all eight shares add up to 1.0, for example
        // 0.09 + 0.07 + 0.24 + 0.24 + 0.07 + 0.16 + 0.08 + 0.05. Whether a hidden column changes
        // the others is decided by setColumnWidth.
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "workflowNodeName", 0.09,
                doShow(exportInfo, columnSettings.getShowWorkflowNodeName()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "baulos", 0.07,
                doShow(exportInfo, columnSettings.getShowReviewBaulos()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "tokenInitiator", 0.24,
                doShow(exportInfo, columnSettings.getShowTokenInitiator()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "reviewer", 0.24,
                doShow(exportInfo, columnSettings.getShowReviewer()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "issued", 0.07,
                doShow(exportInfo, columnSettings.getShowIssued()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "comment", 0.16,
                doShow(exportInfo, columnSettings.getShowReviewComment()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "result", 0.08,
                doShow(exportInfo, columnSettings.getShowResult()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "attachment", 0.05,
                doShow(exportInfo, columnSettings.getShowAttachment()));

        Styles contentAutomaticStyles = context.getContentAutomaticStyles();

        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose =
                reportInfo.getWorkflowActivityIdToBaulose();
        Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments =
                reportInfo.getWorkflowActivityIdToAttachments();

        // Baulos values are compared with a collator for the login locale, so the order follows
        // that language's alphabet and not raw character codes.
        final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        // Sorts the list from reportInfo in place, so the rendered table and every later use of
        // the same list see this order.
        Collections.sort(resultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {
            @Override
            public int compare(WorkflowActivityPositionResultJoin joinOne,
                               WorkflowActivityPositionResultJoin joinTwo) {
                // Only the first Baulos entry of each workflow activity is used for ordering; a
                // missing or empty list sorts as the empty string, which puts it before any
                // non-empty Baulos.
                List<PlanningNotificationTextMetaInformation> bauloseOne = workflowActivityIdToBaulose.get(
                        joinOne.getWorkflowActivityId());
                List<PlanningNotificationTextMetaInformation> bauloseTwo = workflowActivityIdToBaulose.get(
                        joinTwo.getWorkflowActivityId());
                String baulosOne = (bauloseOne != null && bauloseOne.size() > 0 ? bauloseOne.get(0).getValue() : null);
                String baulosTwo = (bauloseTwo != null && bauloseTwo.size() > 0 ? bauloseTwo.get(0).getValue() : null);
                String baulosStringOne = (baulosOne != null ? baulosOne : "");
                String baulosStringTwo = (baulosTwo != null ? baulosTwo : "");
                int baulosResult = collator.compare(baulosStringOne, baulosStringTwo);
                if (baulosResult != 0) {
                    return baulosResult;
                }

                // Within the same first Baulos, rows are ordered by ascending issued value.
                Double issuedOne = joinOne.getWorkflowActivityIssued();
                Double issuedTwo = joinTwo.getWorkflowActivityIssued();
                // Unboxing the issued values throws a NullPointerException when either is null, so
                // every result join that gets this far needs a non-null issued value.
                if (issuedOne < issuedTwo) {
                    return -1;
                }
                else if (issuedOne > issuedTwo) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        });

        String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();

        FancyOdfTable<WorkflowActivityPositionResultJoin> historyTable =
                PlanningExportHelper.constructHistoryTable(resourceBundle, contentAutomaticStyles, headerCellStyle,
                        headerTextStyle, dataCellStyle, dataTextStyle, dataRowStyle, internetLinkStyle,
                        historyColumnToWidth, workflowActivityIdToBaulose, workflowActivityIdToAttachments,
                        true, utilService);
        // The table style is set after construction so the table sits directly under the caption,
        // using the local style for that.
        historyTable.setTableStyle(tableUnderCaptionStyle);
        historyTable.setDataRowStyle(dataRowStyle);
        // Renders rows in the sorted order of resultJoins.
        historyTable.render(officeText, resultJoins, null);

    }

    /**
     * Pairs one attachment with the result join of its workflow activity, so attachments can be
     * sorted by that activity's issued value.
     */
    private static class AttachmentInfo {
        private WorkflowActivityPositionResultJoin resultJoin;
        private PlanningNotificationAttachment attachment;

        private AttachmentInfo(
                WorkflowActivityPositionResultJoin resultJoin,
                PlanningNotificationAttachment attachment) {
            this.resultJoin = resultJoin;
            this.attachment = attachment;
        }

        private WorkflowActivityPositionResultJoin getResultJoin() {
            return this.resultJoin;
        }

        private PlanningNotificationAttachment getAttachment() {
            return this.attachment;
        }
    }

    private void appendPlanningNotificationOrderAttachmentCaption(OfficeTextElement officeText,
                                                                  OdfContext context,
                                                                  PlanningReportLocalStyles localStyles,
                                                                  ResourceBundle resourceBundle) {


        // The attachment caption uses a heading style that starts a new page, so the attachment
        // section always begins on a fresh page.
        String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
        String caption = resourceBundle.getString("planningNotificationReportAttachmentCaption");
        TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
    }

    private void appendPlanningNotificationOrderAttachmentTable(OfficeTextElement officeText,
                                                                OdfContext context,
                                                                PlanningReportLocalStyles localStyles,
                                                                PlanningNotificationReportExportInfo exportInfo,
                                                                PlanningNotificationReportInfo reportInfo,
                                                                List<AttachmentPageInfo> attachmentPageInfos,
                                                                Map<Long, AttachmentPageInfo> attachmentIdToPageInfo,
                                                                ResourceBundle resourceBundle) {
        List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
                .getWorkflowActivityPositionResultJoins();

        // A duplicate workflow activity id keeps only the last result join with that id.
        Map<Long, WorkflowActivityPositionResultJoin> workflowActivityIdToResultJoin =
                new HashMap<Long, WorkflowActivityPositionResultJoin>();
        for (WorkflowActivityPositionResultJoin resultJoin: resultJoins) {
            workflowActivityIdToResultJoin.put(resultJoin.getWorkflowActivityId(), resultJoin);
        }

        List<AttachmentInfo> attachmentInfos = new ArrayList<AttachmentInfo>();

        Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments =
                reportInfo.getWorkflowActivityIdToAttachments();
        for (Long workflowActivityId: workflowActivityIdToAttachments.keySet()) {
            // The result join may be null when an attachment's workflow activity id is absent from
            // the result joins; the comparator below treats that case as no issued value.
            WorkflowActivityPositionResultJoin resultJoin = workflowActivityIdToResultJoin.get(workflowActivityId);
            List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments.get(workflowActivityId);
            for (PlanningNotificationAttachment attachment: attachments) {
                attachmentInfos.add(new AttachmentInfo(resultJoin, attachment));
            }
        }

        // Attachments are listed in order of the issued value of their workflow activity; the
        // map's key order only decides the order before this sort.
        Collections.sort(attachmentInfos, new Comparator<AttachmentInfo>() {
            @Override
            public int compare(AttachmentInfo attachmentOne,
                               AttachmentInfo attachmentTwo) {
                Double issuedOne = attachmentOne != null && attachmentOne.getResultJoin() != null ?
                        attachmentOne.getResultJoin().getWorkflowActivityIssued() : null;
                Double issuedTwo = attachmentTwo != null && attachmentTwo.getResultJoin() != null ?
                        attachmentTwo.getResultJoin().getWorkflowActivityIssued() : null;
                // A missing result join or a missing issued value sorts before everything else,
                // which holds attachments whose workflow activity has no entry in the result
                // joins.
                if (issuedOne == null) {
                    return -1;
                }
                if (issuedTwo == null) {
                    return 1;
                }
                // Equal issued values always return 1 and never 0, so the result depends on
                // argument order; for two joins both issued at 5.0, compare(a, b) and compare(b,
                // a) are both 1.
                return (issuedOne < issuedTwo ? -1 : 1);
            }
        });

        // No attachment table is appended when there are no attachments at all.
        if (attachmentInfos.size() > 0) {
            appendAttachmentTable(officeText, context, localStyles, exportInfo, reportInfo, attachmentInfos,
                    attachmentPageInfos, attachmentIdToPageInfo, resourceBundle);
        }
    }


    private void appendPlanningNotificationOrderAttachments(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            PlanningNotificationReportInfo reportInfo) {

        List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
                .getWorkflowActivityPositionResultJoins();

        // Orders every result join by issued value, with a null issued value placed first; the
        // list from reportInfo is sorted in place, so later readers of the same list see this
        // order.
        Collections.sort(resultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {
            @Override
            public int compare(WorkflowActivityPositionResultJoin joinOne,
                               WorkflowActivityPositionResultJoin joinTwo) {
                Double issuedOne = joinOne.getWorkflowActivityIssued();
                Double issuedTwo = joinTwo.getWorkflowActivityIssued();
                if (issuedOne == null) {
                    return -1;
                }
                if (issuedTwo == null) {
                    return 1;
                }
                return (issuedOne < issuedTwo ? -1 : 1);
            }
        });

        Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments =
                reportInfo.getWorkflowActivityIdToAttachments();

        for (WorkflowActivityPositionResultJoin resultJoin: resultJoins) {
            Long workflowActivityId = resultJoin.getWorkflowActivityId();
            List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments
                    .get(workflowActivityId);
            // Workflow activities without attachments are skipped.
            if (attachments != null) {
                for (PlanningNotificationAttachment attachment: attachments) {
                    String relPath = attachment.getFileName();
                    // Attachment file names are resolved against the attachment repository
                    // directory; only the path text is written into the document, not the file
                    // content.
                    Path path = FileSystems.getDefault().getPath(planningNotificationAttachmentRepository, relPath);

                    // Paragraph style for each path line: the text class at 10pt with a 1.0cm
                    // margin, built in the office styles.
                    Styles stylesOfficeStyles = context.getStylesOfficeStyles();
                    String topStyle = stylesOfficeStyles.getParagraphStyleWithClass("text");
                    String textStyle = stylesOfficeStyles.getParagraphStyleWithParent(topStyle, new OdfStylePropertiesBase[] {
                            stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
                            stylesOfficeStyles.constructParagraphPropertiesWithMargin(null, null, "1.0cm", null)
                    });
                    TextFactory.constructTextNode(officeText, path.toString(), textStyle);
                }
            }
        }

    }


}
