package at.cdes.impl.export.planning;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.planning.voc.PlanningNotificationReportLayout;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;

public class PlanningReportPdfExporter {
    private MetaTagDAO metaTagDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;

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

    /**
     * Builds every paragraph, text, cell and row style for one export. Office styles go to the
     * shared styles part, and automatic styles go to the content part.
     */
    private PlanningReportLocalStyles constructLocalStyles(OdfContext context, PlanningNotificationReportExportInfo exportInfo) {
        Styles officeStyles = context.getStylesOfficeStyles();

        PlanningReportLocalStyles localStyles = new PlanningReportLocalStyles();
        // Standard paragraph style
        String standardParagraphStyle = constructStandardParagraphStyle(officeStyles);
        localStyles.setStandardParagraphStyle(standardParagraphStyle);
        // Heading styles, kept together with the following paragraph
        StyleParagraphPropertiesElement headerTopParagraphProperties = officeStyles.constructParagraphProperties();
        // Keep-with-next stops a heading from being left alone at the bottom of a page, apart from
        // its content.
        headerTopParagraphProperties.setFoKeepWithNextAttribute("always");
        localStyles.setHeadingTopStyle(officeStyles.getParagraphStyle(headerTopParagraphProperties,
                officeStyles.constructTextPropertiesWithFont("Liberation Sans", "Liberation Sans", "14pt", null, "variable")));
        // The second heading level inherits the top heading's font and keep-with-next, and only
        // adds margins and a larger bold size (115% of 14pt, about 16pt).
        localStyles.setHeadingTwoStyle(officeStyles.getParagraphStyleWithParent(localStyles.getHeadingTopStyle(),
                officeStyles.constructParagraphPropertiesWithMargin(null, null, "0.353cm", "0.212cm"),
                officeStyles.constructTextPropertiesWithFont(null, null, "115%", "bold", null)));

        String style14pt = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "14pt", null, null));
        localStyles.setStyle14pt(style14pt);
        String style12pt = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "12pt", null, null));
        localStyles.setStyle12pt(style12pt);

        // Small space under table captions
        Styles automaticStyles = context.getContentAutomaticStyles();
        String tableUnderCaptionStyle = automaticStyles.getTableStyle(automaticStyles.constructTablePropertiesWithMargin(null, null, "0.5cm", null));
        localStyles.setTableUnderCaptionStyle(tableUnderCaptionStyle);

        // Header
        String headerCellStyle = automaticStyles.getTableCellStyle(
                automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000"));
        localStyles.setHeaderCellStyle(headerCellStyle);

        Integer headerFontSize = exportInfo.getHeaderFontSize();
        // When the client gives no size, header text falls back to 8pt and data text to 9pt. A
        // value of 10, for example, becomes "10pt".
        String headerFontSizeString = headerFontSize != null ? headerFontSize + "pt" : "8pt";
        StyleTextPropertiesElement headerTextProperties = automaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", headerFontSizeString, "bold");
        headerTextProperties.setFoHyphenateAttribute(true);
        // Hyphenation leaves at least two characters on each side of a break, which keeps narrow
        // table columns readable.
        headerTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        headerTextProperties.setFoHyphenationPushCharCountAttribute(2);
        String headerTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, headerTextProperties);
        localStyles.setHeaderTextStyle(headerTextStyle);

        // Data
        String dataCellStyle = automaticStyles.getTableCellStyle(
                automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000"));
        localStyles.setDataCellStyle(dataCellStyle);

        Integer dataFontSize = exportInfo.getDataFontSize();
        String dataFontSizeString = dataFontSize != null ? dataFontSize + "pt" : "9pt";
        StyleTextPropertiesElement dataTextProperties = automaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", dataFontSizeString, null);
        dataTextProperties.setFoHyphenateAttribute(true);
        dataTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        dataTextProperties.setFoHyphenationPushCharCountAttribute(2);
        String dataTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, dataTextProperties);
        // Invalidated rows use the same size as data text but grey and struck through, so they
        // stay aligned with valid rows.
        StyleTextPropertiesElement invalidatedProperties = automaticStyles.constructStrikeThroughTextPropertiesWithColorAndFont("#BBBBBB", "Arial", dataFontSizeString, null);
        String invalidatedDataTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, invalidatedProperties);
        String dataRowStyle = automaticStyles.getTableRowStyle(automaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "auto"));
        localStyles.setDataRowStyle(dataRowStyle);

        String dataCaptionTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "bold"));
        String invalidatedDataCaptionTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructStrikeThroughTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "bold"));
        String dataBoldTextStyle = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "bold"));
        String invalidatedDataBoldTextStyle = officeStyles
                .getTextStyle(officeStyles.constructStrikeThroughTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "bold"));
        String dataItalicTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "italic"));
        // The invalidated italic and red variants are only greyed, with no strike-through, unlike
        // the plain, caption and bold variants.
        String invalidatedDataItalicTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "italic"));
        String dataRedTextStyle = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#FF0000", "Arial", "9pt", null));
        String invalidatedDataRedTextStyle = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", null));
        // The five styles must be passed in the same constructor order for both sets, since normal
        // and invalidated cells are swapped as a whole.
        localStyles.setNormalCellTextStyles(new CellTextStyles(dataTextStyle, dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle));
        localStyles.setInvalidatedCellTextStyles(new CellTextStyles(invalidatedDataTextStyle, invalidatedDataBoldTextStyle, invalidatedDataItalicTextStyle, invalidatedDataCaptionTextStyle, invalidatedDataRedTextStyle));

        StyleTextPropertiesElement internetLinkProperties = automaticStyles.constructTextProperties();
        internetLinkProperties.setFoColorAttribute("#000080");
        // The language "zxx" with country "none" turns off spell checking and language handling
        // for link text.
        internetLinkProperties.setFoLanguageAttribute("zxx");
        internetLinkProperties.setFoCountryAttribute("none");
        internetLinkProperties.setStyleTextUnderlineStyleAttribute("solid");
        internetLinkProperties.setStyleTextUnderlineWidthAttribute("auto");
        internetLinkProperties.setStyleTextUnderlineColorAttribute("font-color");
        String internetLinkStyle = automaticStyles.getTextStyle(internetLinkProperties);
        localStyles.setInternetLinkStyle(internetLinkStyle);

        return localStyles;
    }

    /**
     * Builds a style that starts a new page and drops the top margin, so the first line sits at
     * the top of the fresh page. It inherits everything else from the given parent style.
     */
    private String constructPageBreakStyle(OdfContext context, String parentParagraphStyle) {
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();

        StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles.constructParagraphPropertiesWithBreakBefore("page");
        paragraphPropertiesElement.setFoMarginTopAttribute("0cm");

        return stylesOfficeStyles.getParagraphStyleWithParent(parentParagraphStyle, paragraphPropertiesElement);
    }

    private OrganisationPersonJoin getOrganisationPersonJoin(PlanningNotificationReportExportInfo exportInfo) {
        Long organisationPersonId = exportInfo.getOrganisationPersonId();
        List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(organisationPersonId);
        // The lookup must yield exactly one join; zero or several matches fail here, before the
        // principal check, so the id cannot resolve to an arbitrary row.
        if (organisationPersonJoins.size() != 1)
            throw new IllegalArgumentException("Found [" + organisationPersonJoins.size() + "] instances of OrganisationPersonJoin, expected exactly one for organisationPersonId [" + organisationPersonId + "]");
        OrganisationPersonJoin organisationPersonJoin = organisationPersonJoins.get(0);
        // The login principal is taken from the current thread, so this must run on the request
        // thread that carries the login, not on a worker without it.
        CdesPrincipal principal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
        Long personId = principal.getPersonId();
        // The organisation person id comes from the client, so it is compared with the person id
        // of the logged-in principal; a mismatch aborts the export with a SecurityException.
        if (organisationPersonJoin.getPersonId().longValue() != personId.longValue())
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] transmitted by the client does not match the personId [" +
                    personId + "] of the person logged in.");
        return organisationPersonJoin;
    }

    /**
     * Thread.interrupted() clears the interrupt flag, so after this throws, the caller sees only
     * the RuntimeException and no longer sees the thread as interrupted.
     */
    private void checkForInterrupted() {
        if (Thread.interrupted())
            throw new RuntimeException("Generation was interrupted.");
    }

    private void doExport(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo,
                          List<PlanningNotificationReportInfo> reportInfos, List<AttachmentPageInfo> attachmentPageInfos, Map<Long, AttachmentPageInfo> attachmentIdToPageInfo, OrganisationPersonJoin organisationPersonJoin,
                          ResourceBundle resourceBundle) {
        PlanningNotificationReportColumnSettings columnSettings = exportInfo.getColumnSettings();
        Boolean includeOverallStatusGraphic = exportInfo.getIncludeOverallStatusGraphic();
        PlanningNotificationReportType type = exportInfo.getType();
        PlanningNotificationReportFileType fileType = exportInfo.getFileType();
        String coverComment = exportInfo.getCoverComment();
        String coverCommentTwo = exportInfo.getCoverCommentTwo();

        // Construct lookup:
        List<MetaTag> metaTags = metaTagDAO.getAll();
        Map<Long, MetaTag> idToMetaTag = new HashMap<>();
        for (MetaTag metaTag : metaTags)
            idToMetaTag.put(metaTag.getId(), metaTag);

        List<WorkflowNodeTemplate> workflowNodeTemplates = workflowNodeTemplateDAO.getAll();
        Map<Long, WorkflowNodeTemplate> idToWorkflowNodeTemplate = new HashMap<>();
        for (WorkflowNodeTemplate workflowNodeTemplate : workflowNodeTemplates)
            idToWorkflowNodeTemplate.put(workflowNodeTemplate.getId(), workflowNodeTemplate);

        appendCaptionCommentFrame(officeText, context, localStyles, exportInfo, coverComment, coverCommentTwo, resourceBundle);
        appendReportCreationDate(officeText, context, localStyles, resourceBundle);
        appendCreator(officeText, context, localStyles, organisationPersonJoin, resourceBundle);
        appendSignature(officeText, context, localStyles, organisationPersonJoin, resourceBundle);

        // The export checks for cancellation between the costly sections: after the cover block,
        // after the chart, after each report and after each attachment table.
        checkForInterrupted();

        if (includeOverallStatusGraphic != null && includeOverallStatusGraphic) {
            appendStateCaption(officeText, context, localStyles, resourceBundle);
            appendStateChart(officeText, context, reportInfos, resourceBundle);

            checkForInterrupted();
        }

        // The PDF type is sorted before the content table and before the per-report loop below, so
        // the table of contents and the detail sections list the reports in the same order.
        if (fileType == PlanningNotificationReportFileType.PDF) {
            // Sort reportInfos according to exportInfo parameters, potentially by document date.
            Long documentDateMetaTagId = getDocumentDateMetaTagId(metaTags);
            sortPdfReportInfos(reportInfos, exportInfo, documentDateMetaTagId);
            appendContentCaption(officeText, context, localStyles, resourceBundle);
            if (type == PlanningNotificationReportType.ALL) {
                appendAllContentTable(officeText, context, localStyles, exportInfo, reportInfos, metaTags, resourceBundle);
            } else if (type == PlanningNotificationReportType.INDIVIDUAL) {
                appendIndividualContentTable(officeText, context, localStyles, exportInfo, reportInfos, metaTags, resourceBundle);
            } else {
                throw new IllegalArgumentException("Unsupported report type: " + type);
            }
            checkForInterrupted();
        }

        // Review history is shown when any review-related column is enabled. Each getter returns a
        // Boolean and is unboxed by the ||, so a null setting here throws a NullPointerException.
        boolean showReviewResults = false;
                showReviewResults = exportInfo.getColumnSettings().getShowWorkflowNodeName() ||
                exportInfo.getColumnSettings().getShowReviewBaulos() || exportInfo.getColumnSettings().getShowTokenInitiator() ||
                exportInfo.getColumnSettings().getShowReviewer() || exportInfo.getColumnSettings().getShowResult() ||
                exportInfo.getColumnSettings().getShowIssued() || exportInfo.getColumnSettings().getShowAttachment();

        if (fileType == PlanningNotificationReportFileType.PDF) {
            for (PlanningNotificationReportInfo reportInfo : reportInfos) {

                appendPlanningNotificationOrderCaption(officeText, context, localStyles,
                        reportInfo, resourceBundle);

                appendPlanningNotificationOrderNotificationTable(officeText, context, localStyles, exportInfo, reportInfo,
                        metaTags, columnSettings, resourceBundle);

                appendPlanningNotificationOrderDetailTable(officeText, context, localStyles, exportInfo, reportInfo,
                        columnSettings, resourceBundle);

                appendPlanningNotificationOrderReviewOverviewTable(officeText, context, localStyles, exportInfo, reportInfo, columnSettings, resourceBundle);

                // The ALL report type always includes the review history, whatever the column
                // settings say.
                if (showReviewResults || type == PlanningNotificationReportType.ALL) {
                    appendPlanningNotificationOrderReviewHistoryTable(officeText, context, localStyles, exportInfo, reportInfo, columnSettings,
                            idToWorkflowNodeTemplate, resourceBundle);
                }

                checkForInterrupted();
            }

            // The attachment section is written only when at least one attachment exists and
            // either the attachment column is on or the type is ALL. The caption is written once,
            // and then one table is written per report.
            if (attachmentPageInfos.size() > 0 && (columnSettings.getShowAttachment() || type == PlanningNotificationReportType.ALL)) {
                appendPlanningNotificationOrderAttachmentCaption(officeText, context, localStyles, resourceBundle);
                for (PlanningNotificationReportInfo reportInfo : reportInfos) {
                    appendPlanningNotificationOrderAttachmentTable(officeText, context, localStyles, exportInfo, reportInfo,
                            attachmentPageInfos, attachmentIdToPageInfo, resourceBundle);
                    checkForInterrupted();
                }
            }
        } else if (fileType == PlanningNotificationReportFileType.PDF_LIST) {
            appendCompleteOrderTableToPdf(officeText, context, localStyles, metaTags, idToMetaTag, reportInfos, exportInfo, resourceBundle);
        } else {
            throw new IllegalArgumentException("Unsupported file type: " + fileType);
        }
    }

    /**
     * This returns the landscape or portrait value according to the export layout. A null or any
     * other layout throws instead of falling back to a default.
     */
    private static <T> T getLayoutDependentValue(PlanningNotificationReportExportInfo exportInfo, T landscapeValue,
                                                 T portraitValue) {
        PlanningNotificationReportLayout layoutFormat = exportInfo.getLayout();
        if (layoutFormat == PlanningNotificationReportLayout.LANDSCAPE) {
            return landscapeValue;
        } else if (layoutFormat == PlanningNotificationReportLayout.PORTRAIT) {
            return portraitValue;
        } else {
            throw new IllegalArgumentException("Unsupported layout format: [" + layoutFormat + "]");
        }
    }

    /**
     * A null serial number is treated as -1, so entries without a number sort before every
     * non-negative number. For example, null compared with 0 gives -1, and null compared with null
     * gives 0.
     */
    private int compareSerialNumbers(Long serialNumberOne, Long serialNumberTwo) {
        if (serialNumberOne == null)
            serialNumberOne = -1l;
        if (serialNumberTwo == null)
            serialNumberTwo = -1l;
        if (serialNumberOne < serialNumberTwo)
            return -1;
        if (serialNumberOne > serialNumberTwo)
            return 1;
        return 0;
    }

    /**
     * Returns the id of the first meta tag whose css class equals the given one, or null when none
     * matches. The cssClass argument must not be null.
     */
    private Long getMetaTagIdByCssClass(List<MetaTag> metaTags, String cssClass) {
        for (MetaTag metaTag : metaTags)
            if (cssClass.equals(metaTag.getCssClass()))
                return metaTag.getId();
        return null;
    }

    private Long getDocumentDateMetaTagId(List<MetaTag> metaTags) {
        return getMetaTagIdByCssClass(metaTags, "Dokumentendatum");
    }

    private Long getGzMetaTagId(List<MetaTag> metaTags) {
        return getMetaTagIdByCssClass(metaTags, "GZ");
    }
}
