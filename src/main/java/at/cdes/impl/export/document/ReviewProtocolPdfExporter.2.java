package at.cdes.impl.export.document;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.planning.PlanningReportHelper;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.attribute.text.TextAnchorTypeAttribute;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleHeaderElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawFrame;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.odftoolkit.odfdom.pkg.OdfFileDom;

public class ReviewProtocolPdfExporter {

    /**
     * Holds the style names created for a single export, so the methods that build the document
     * can share them. Each field is null until it is set.
     */
    private static class ReviewProtocolLocalStyles {
        private String standardParagraphStyle;
        private String superHeadingStyle;
        private String headingStyle;
        private String subHeadingStyle;
        private String nodeBoldTextStyle;
        private String spanBoldTextStyle;
        private String spanDefaultTextStyle;
        private String headerCellStyle;
        private String headerTextStyle;
        private String dataCellStyle;
        private String dataTextStyle;
        private String dataTextStyleBold;
        private String dataTextStyleMedium;
        private String intervalDataTextStyle;
        private String dataTextStyleSmall;
        private String dataTextStyleComment;
        private String dataTextStyleRight;
        private String dataTextStyleSmallRight;
        private String dataRowStyle;

        public String getStandardParagraphStyle() {
            return standardParagraphStyle;
        }

        public void setStandardParagraphStyle(String standardParagraphStyle) {
            this.standardParagraphStyle = standardParagraphStyle;
        }

        public String getSuperHeadingStyle() {
            return superHeadingStyle;
        }

        public void setSuperHeadingStyle(String superHeadingStyle) {
            this.superHeadingStyle = superHeadingStyle;
        }

        public String getHeadingStyle() {
            return headingStyle;
        }

        public void setHeadingStyle(String headingStyle) {
            this.headingStyle = headingStyle;
        }

        public String getSubHeadingStyle() {
            return subHeadingStyle;
        }

        public void setSubHeadingStyle(String subHeadingStyle) {
            this.subHeadingStyle = subHeadingStyle;
        }

        public String getNodeBoldTextStyle() {
            return nodeBoldTextStyle;
        }

        public void setNodeBoldTextStyle(String nodeBoldTextStyle) {
            this.nodeBoldTextStyle = nodeBoldTextStyle;
        }

        public String getSpanBoldTextStyle() {
            return spanBoldTextStyle;
        }

        public void setSpanBoldTextStyle(String spanBoldTextStyle) {
            this.spanBoldTextStyle = spanBoldTextStyle;
        }

        public String getSpanDefaultTextStyle() {
            return spanDefaultTextStyle;
        }

        public void setSpanDefaultTextStyle(String spanDefaultTextStyle) {
            this.spanDefaultTextStyle = spanDefaultTextStyle;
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

        public String getDataTextStyle() {
            return dataTextStyle;
        }

        public void setDataTextStyle(String dataTextStyle) {
            this.dataTextStyle = dataTextStyle;
        }

        public String getDataTextStyleBold() {
            return dataTextStyleBold;
        }

        public void setDataTextStyleBold(String dataTextStyleBold) {
            this.dataTextStyleBold = dataTextStyleBold;
        }

        public String getDataTextStyleMedium() {
            return dataTextStyleMedium;
        }

        public void setDataTextStyleMedium(String dataTextStyleMedium) {
            this.dataTextStyleMedium = dataTextStyleMedium;
        }

        public String getIntervalDataTextStyle() {
            return intervalDataTextStyle;
        }

        public void setIntervalDataTextStyle(String intervalDataTextStyle) {
            this.intervalDataTextStyle = intervalDataTextStyle;
        }

        public String getDataTextStyleSmall() {
            return dataTextStyleSmall;
        }

        public void setDataTextStyleSmall(String dataTextStyleSmall) {
            this.dataTextStyleSmall = dataTextStyleSmall;
        }

        public String getDataTextStyleComment() {
            return dataTextStyleComment;
        }

        public void setDataTextStyleComment(String dataTextStyleComment) {
            this.dataTextStyleComment = dataTextStyleComment;
        }

        public String getDataTextStyleRight() {
            return dataTextStyleRight;
        }

        public void setDataTextStyleRight(String dataTextStyleRight) {
            this.dataTextStyleRight = dataTextStyleRight;
        }

        public String getDataTextStyleSmallRight() {
            return dataTextStyleSmallRight;
        }

        public void setDataTextStyleSmallRight(String dataTextStyleSmallRight) {
            this.dataTextStyleSmallRight = dataTextStyleSmallRight;
        }

        public String getDataRowStyle() {
            return dataRowStyle;
        }

        public void setDataRowStyle(String dataRowStyle) {
            this.dataRowStyle = dataRowStyle;
        }

    }

    private void constructHeader(OdfContext context, OdfTextDocument document,
                                 String standardParagraphStyle) throws Exception {
        Styles styles = context.getStylesOfficeStyles();

        String leftHeaderTextStyle = styles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[0]);
        String headerCellStyle = styles.getTableCellStyle(
                styles.constructTableCellPropertiesWithPaddingAndBorders(
                        "0.125cm", "none",
                        "0.125cm", "none",
                        "0cm", "none",
                        "0.3cm", "none")
        );

        OdfOfficeMasterStyles masterStyles = document.getOfficeMasterStyles();

        // Master Pages
        Iterator<StyleMasterPageElement> masterPages = masterStyles.getMasterPages();
        // Every master page gets its own header, so all page layouts of the template carry the
        // same two-column header with the logo on the right.
        while (masterPages.hasNext()) {
            // The return value is not used; the call is kept only for any side effect the context
            // has when the automatic styles are fetched.
            context.getContentAutomaticStyles();

            StyleMasterPageElement masterPage = masterPages.next();

            // Header
            StyleHeaderElement headerElement = masterPage.newStyleHeaderElement();
            TableTableElement headerTableElement = headerElement.newTableTableElement();

            // Two columns are added to match the two cells below: an empty left cell and the right
            // cell that holds the logo.
            TableFactory.appendColumnWithOptimalSize(styles, headerTableElement);
            TableFactory.appendColumnWithOptimalSize(styles, headerTableElement);

            TableTableRowElement headerRowElement = TableFactory.appendRow(headerTableElement, null);

            // empty left Cell
            TableFactory.appendCell(headerCellStyle, leftHeaderTextStyle, headerRowElement, "");

            TableTableCellElement imageCellElement = headerRowElement.newTableTableCellElement(0.0,
                    "string");

            String imageTextElementStyle = styles.getParagraphStyleWithClass(
                    "text",
                    styles.constructParagraphPropertiesWithMargin(null, null, null, "0.6cm"));

            TextPElement imageTextElement = TextFactory.constructTextNode(imageCellElement, null,
                    imageTextElementStyle);

            // The frame is created through the DOM that owns the paragraph, so it belongs to the
            // same document part as the header it is appended to.
            OdfDrawFrame drawFrame = ((OdfFileDom) imageTextElement.getOwnerDocument()).newOdfElement(OdfDrawFrame.class);


            Styles stylesOfficeStyles = context.getStylesOfficeStyles();
            StyleGraphicPropertiesElement graphicProperties = stylesOfficeStyles.constructGraphicProperties();
            // The logo is placed at the right of the paragraph and moves with the text. The bottom
            // margin keeps a gap between the logo and the page body.
            graphicProperties.setFoMarginBottomAttribute("1cm");
            graphicProperties.setStyleHorizontalPosAttribute("right");
            graphicProperties.setStyleFlowWithTextAttribute(true);
            String imageStyle = stylesOfficeStyles.getGraphicStyle(graphicProperties);

            imageTextElement.appendChild(drawFrame);
            // The frame is anchored to its paragraph so that it stays inside the header cell.
            drawFrame.setTextAnchorTypeAttribute(TextAnchorTypeAttribute.Value.PARAGRAPH.toString());
            drawFrame.setDrawStyleNameAttribute(imageStyle);
            ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();

            // This resource is loaded from the class path. If it is missing, getResource returns
            // null and the next line throws a NullPointerException.
            URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black_eps_small.png");
            URI logoUri = logoUrl.toURI();

            OdfDrawImage image = (OdfDrawImage) drawFrame.newDrawImageElement();
            image.newImage(logoUri);
        }
    }

    private void constructObjectHeaderTable(ReviewProtocolData reviewProtocolData, OdfContext context, ReviewProtocolLocalStyles localStyles,
                                            OfficeTextElement officeText, ResourceBundle resourceBundle) {
        String standardParagraphStyle = localStyles.getStandardParagraphStyle();

        // The return value is not used; only the content automatic styles are used to build this
        // table.
        context.getStylesAutomaticStyles();
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        // Label cells have a light grey background; value cells have no background. Both share the
        // same thin grey border and the default padding.
        StyleTableCellPropertiesElement labelProperties = constructDefaultCellProperties(contentAutomaticStyles,
                "#f3f3f3",
                "0.05pt solid #666666");

        String labelCellStyle = contentAutomaticStyles.getTableCellStyle(labelProperties);

        StyleTableCellPropertiesElement valueProperties = constructDefaultCellProperties(contentAutomaticStyles,
                null,
                "0.05pt solid #666666");

        String valueCellStyle = contentAutomaticStyles.getTableCellStyle(valueProperties);

        ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();

        String projectCode = baseJoin.getProjectCode();
        String projectName = baseJoin.getProjectName();
        // The object code is the release code followed by the type code, with no separator; a null
        // part becomes "". The type code is chosen by a null check on the type id, not on the code
        // itself, so a set id with a null code appends the text "null".
        String objectCode = (baseJoin.getObjectReleaseCode() != null ? baseJoin.getObjectReleaseCode() : "") +
                (baseJoin.getObjectTypeId() != null ? baseJoin.getObjectTypeCode() : "");
        String objectName = baseJoin.getObjectReleaseName();
        String objectPlannerCode = baseJoin.getObjectPlannerReleaseCode();
        String objectPlannerArea = baseJoin.getObjectPlannerReleaseArea();
        String reviewCycleInstanceName = baseJoin.getReviewCycleInstanceReleasedName();

        Long plannerParticipationId = baseJoin.getPlannerParticipationId();
        String plannerOrganisationName = baseJoin.getPlannerOrganisationName() != null ? baseJoin.getPlannerOrganisationName() : "";
        String plannerPersonGivenName = baseJoin.getPlannerPersonGivenName() != null ? baseJoin.getPlannerPersonGivenName() : "";
        String plannerPersonSurName = baseJoin.getPlannerPersonSurName() != null ? baseJoin.getPlannerPersonSurName() : "";
        String plannerComment = baseJoin.getPlannerParticipationComment() != null ? baseJoin.getPlannerParticipationComment() : "";

        Double kmFrom = baseJoin.getObjectReleaseStretchKmFrom();
        Double kmTo = baseJoin.getObjectReleaseStretchKmTo();

        // The German locale is used so the grouping and decimal signs follow German convention,
        // for example 12345.678 becomes "12.345,678". The cast relies on getNumberInstance
        // returning a DecimalFormat for this locale.
        DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
        // Up to three fraction digits are kept, so 1.2345 prints as "1,234" after rounding. No
        // fraction digits are forced, so 5.0 prints as "5".
        kmFormat.applyPattern("###,###.###");
        // Formatting a null Double throws, so both stretch values must be present before this
        // method is called.
        String kmFromString = kmFormat.format(kmFrom);
        String kmToString = kmFormat.format(kmTo);
        String reviewCycleInstanceLabel = MessageFormat.format(resourceBundle.getString("objectHeaderReviewCycleInstance"), reviewCycleInstanceName);

        TableTableElement tableElement = officeText.newTableTableElement();
        // The table is 24 cm wide and aligned left, while the two columns add up to only 18 cm.
        StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties("24.0cm", null, "left", "lr-tb");
        String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
        tableElement.setStyleName(tableStyle);

        // Columns
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "5.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "13.0cm");

        // Rows

        String spanBoldTextStyle = localStyles.getSpanBoldTextStyle();
        String spanDefaultTextStyle = localStyles.getSpanDefaultTextStyle();

        //  - Project Code
        TableTableRowElement projectRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(projectRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderProjectLabel"));

        // The code is set in bold and the name follows in the default style after a leading space.
        // A null project name is written as "null".
        CdesExportHelper.appendTextSpanCell(projectRow, valueCellStyle,
                spanBoldTextStyle, projectCode,
                spanDefaultTextStyle, " " + projectName);

        //  - Objekt Code
        TableTableRowElement objectRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(objectRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderObjectLabel"));

        // A null object release name is written as "null", because it is joined to the leading
        // space as it stands.
        CdesExportHelper.appendTextSpanCell(objectRow, valueCellStyle,
                spanBoldTextStyle, objectCode,
                spanDefaultTextStyle, " " + objectName);

        //  - Bearbeitungsbereich
        TableTableRowElement objectPlannerRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(objectPlannerRow, labelCellStyle,
                spanBoldTextStyle,
                resourceBundle.getString("objectHeaderObjectPlannerLabel"));


        // The value cell text is set at 12 pt on top of the standard paragraph style. Each line
        // below becomes its own paragraph inside the same cell.
        String objectPlannerValueTextStyle = constructDataTextStyle(context, standardParagraphStyle, "12pt", null,
                null, null);

        TableTableCellElement objectPlannerValueCell = TableFactory.appendEmptyCell(valueCellStyle, objectPlannerValueTextStyle, objectPlannerRow);
        // A null code or area is written here as the text "null", because these two values are
        // concatenated without a null check.
        TextFactory.constructTextNode(objectPlannerValueCell, objectPlannerCode + " " + objectPlannerArea, objectPlannerValueTextStyle);
        TextFactory.constructTextNode(objectPlannerValueCell, reviewCycleInstanceLabel, objectPlannerValueTextStyle);
        String nodeBoldTextStyle = localStyles.getNodeBoldTextStyle();

        // Planner lines depend only on the participation id. With no participation, a bold fixed
        // text is shown; otherwise the formatted planner label is shown, whose name and comment
        // parts were already turned from null into "".
        if (plannerParticipationId == null) {
            TextFactory.constructTextNode(objectPlannerValueCell, resourceBundle.getString("objectHeaderNoPlanner"), nodeBoldTextStyle);
        } else {
            // The pattern receives four arguments in this order: organisation, given name, surname
            // and comment, so {0} to {3} in the resource text must follow that order.
            String plannerLabel = MessageFormat.format(resourceBundle.getString("objectHeaderPlanner"), plannerOrganisationName, plannerPersonGivenName, plannerPersonSurName, plannerComment);
            TextFactory.constructTextNode(objectPlannerValueCell, plannerLabel, objectPlannerValueTextStyle);
        }


        //  - km von/bis
        TableTableRowElement kmRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(kmRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderKmLabel"));

        // The resource pattern receives the formatted "from" value as {0} and the "to" value as
        // {1}.
        String kmValueRaw = resourceBundle.getString("objectHeaderKmValue");
        String kmValue = MessageFormat.format(kmValueRaw, kmFromString, kmToString);

        CdesExportHelper.appendTextSpanCell(kmRow, valueCellStyle, spanDefaultTextStyle, kmValue);
    }

    /**
     * Builds the default cell properties with padding only, with no background colour and no
     * borders.
     */
    private StyleTableCellPropertiesElement constructDefaultCellProperties(Styles contentAutomaticStyles) {
        return constructDefaultCellProperties(contentAutomaticStyles, null, null);
    }

    /**
     * Always applies 0.2 cm padding on the left and right and 0.1 cm padding at the top and
     * bottom. Background and borders are set only when their argument is not null, and the same
     * border value is applied to all four sides.
     */
    private StyleTableCellPropertiesElement constructDefaultCellProperties(Styles contentAutomaticStyles,
                                                                           String backgroundColor,
                                                                           String borderStyle) {
        StyleTableCellPropertiesElement labelProperties = contentAutomaticStyles.constructTableCellProperties();

        if (backgroundColor != null) {
            labelProperties.setFoBackgroundColorAttribute(backgroundColor);
        }

        labelProperties.setFoPaddingLeftAttribute("0.2cm");
        labelProperties.setFoPaddingRightAttribute("0.2cm");
        labelProperties.setFoPaddingTopAttribute("0.1cm");
        labelProperties.setFoPaddingBottomAttribute("0.1cm");

        if (borderStyle != null) {
            labelProperties.setFoBorderLeftAttribute(borderStyle);
            labelProperties.setFoBorderRightAttribute(borderStyle);
            labelProperties.setFoBorderTopAttribute(borderStyle);
            labelProperties.setFoBorderBottomAttribute(borderStyle);
        }

        return labelProperties;
    }


    /**
     * Writes the caption as an outline level 2 heading using the super heading style, not the
     * normal heading style. The context argument is not used.
     */
    private void appendContentCaption(OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, String caption) {
        String headingStyle = localStyles.getSuperHeadingStyle();
        TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);
    }

}
