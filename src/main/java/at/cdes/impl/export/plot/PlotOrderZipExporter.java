/*
 * Builds a spreadsheet of plot order items and returns it as an Excel 2007 XML export. The setters
 * inject the collaborators and settings, and they must all run before export is called. export
 * loads the localized labels and opens an empty template spreadsheet. It clears the template's
 * first table, then adds ten fixed-width columns, a bold header row and one data row per item. The
 * finished document is converted through the office engine. getArea supplies each row's area
 * figure, taken from the item's corner coordinates or, when those are missing, from its scale, and
 * multiplied by the count.
 */
package at.cdes.impl.export.plot;

import at.cdes.api.compositeDto.PlotOrderItemData;
import at.cdes.api.dto.Country;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.PlotServiceImpl;
import at.cdes.impl.util.UnitHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.clazzes.odf.util.core.NodeHelper;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderRowsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlotOrderZipExporter {

    private static final Logger log = LoggerFactory.getLogger(PlotOrderZipExporter.class);

    private OrganisationPersonDAO organisationPersonDAO;
    /**
     * Passed to OdfContext, which uses it when it creates the automatic and office styles for this
     * document.
     */
    private String odfStylePrefix;
    /**
     * The engine and the timeout below are used only by the final save-and-convert step.
     */
    private OOoFileEngine oooFileEngine;
    private Long odfTimeout;
    /**
     * Directory where the converted output file is written.
     */
    private String tempDir;
    private Boolean enableCustomerLogo;
    private String costumerLabel;

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setOdfStylePrefix(String odfStylePrefix) {
        this.odfStylePrefix = odfStylePrefix;
    }

    public void setOooFileEngine(OOoFileEngine oooFileEngine) {
        this.oooFileEngine = oooFileEngine;
    }

    public void setOdfTimeout(Long odfTimeout) {
        this.odfTimeout = odfTimeout;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
        this.enableCustomerLogo = enableCustomerLogo;
    }

    public void setCostumerLabel(String costumerLabel) {
        this.costumerLabel = costumerLabel;
    }

    /**
     * Header and cell labels come from the bundle for personVariablesUserLocale, while the
     * template is opened with the login locale taken from ThreadLocalManager. An empty list gives
     * a sheet with only the header row. A missing bundle key makes ResourceBundle.getString throw
     * MissingResourceException, which ends the export.
     */
    public ExportResult export(Long organisationPersonId, List<PlotOrderItemData> plotOrderItemDatas, String personVariablesUserLocale) throws Exception {

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

        String fileNamePrefix = "PlotOrderItems";

        OdfFileHelper.createTempFile(tempDir, fileNamePrefix);

        OdfSpreadsheetDocument document = DocumentFactory.constructSpreadsheetDocument("export/emptyOdsTemplate.ods",
                PlotServiceImpl.class, ThreadLocalManager.getLoginLocale());

        OdfContext context = new OdfContext(document, odfStylePrefix);
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();

        String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

        List<TableTableElement> tableElements = document.getTables();

        // Only the template's first table is filled; if the template has no table, get(0) throws
        // IndexOutOfBoundsException.
        TableTableElement tableElement = tableElements.get(0);

        tableElement.setTableNameAttribute(resourceBundle.getString("plotOrderItemXlsTableName"));

        // Stripping the template's own columns and rows leaves only the structure built below, so
        // the ten columns and the header start the table.
        NodeHelper.removeChildNodes(tableElement, TableTableColumnElement.class);
        NodeHelper.removeChildNodes(tableElement, TableTableRowElement.class);

        // These ten widths line up by position with the ten header cells and the ten cells
        // appended per item, so a column change must touch all three sequences in the same order.
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.5cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.5cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.5cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "6.0cm");

        TableTableHeaderRowsElement headerRowsElement = tableElement.newTableTableHeaderRowsElement();
        TableTableRowElement headerRow = headerRowsElement.newTableTableRowElement();

        // The header cells use bold 9pt text; data cells use the plain 9pt paragraph style built
        // below.
        String headerCellStyle = contentAutomaticStyles.getTableCellStyle(
                contentAutomaticStyles.constructTextPropertiesWithFontSize("9pt", "bold")
        );

        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemDocumentNumber"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemFileCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemPaperCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemColorCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemFoldCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemMirrorCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemScaleCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemAreaCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemCountCaption"));
        TableFactory.appendCellStyledCell(headerCellStyle, headerRow, resourceBundle.getString("plotOrderItemDestAddress"));

        String cellStyle = contentAutomaticStyles.getTableCellStyle(
        );

        String dataTextStyle =
                contentAutomaticStyles.getParagraphStyleWithParent(
                        standardParagraphStyle,
                        contentAutomaticStyles.constructParagraphPropertiesWithVerticalAlign("auto", false),
                        contentAutomaticStyles.constructTextPropertiesWithFontSize("9pt")
                );

        // Rows are kept together so a multi-line address cell is not split across a page break.
        String rowStyle = contentAutomaticStyles.getTableRowStyle(
                contentAutomaticStyles.constructTableRowPropertiesWithAlwaysKeepTogether());

        // The index n is kept, not just the item, because it numbers the file label of each row.
        for (int n = 0; n < plotOrderItemDatas.size(); n++) {
            PlotOrderItemData plotOrderItemData = plotOrderItemDatas.get(n);

            TableTableRowElement rowElement = TableFactory.appendRow(tableElement, rowStyle);

            PlottProperties plotProperties = plotOrderItemData.getPlotProperties();
            DocumentVersion documentVersion = plotOrderItemData.getDocumentVersion();
            Document cdesDocument = plotOrderItemData.getDocument();

            // document number
            String documentVersionName = documentVersion.getName();
            String documentContent = cdesDocument.getContent();
            // One cell with two text values, the version name followed by the document content.
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, documentVersionName, documentContent);

            // file
            String fileName = MessageFormat.format(resourceBundle.getString("plotOrderItemFileContent"), new Integer(n+1).toString());
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, fileName);

            // paper
            String paperQuality = plotProperties.getPaperQuality();
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, paperQuality);

            // color
            Integer color = plotProperties.getIsInColor();
            // A value of 0 maps to the black-and-white label and 1 to the colour label; null and
            // any other value fall back to the as-displayed label.
            String colorString = null;
            if (color == null) {
                colorString = resourceBundle.getString("plotOrderItemAsDisplayedLabel");
            } else if (color == 0) {
                colorString = resourceBundle.getString("plotOrderItemBlackWhiteLabel");
            } else if (color == 1) {
                colorString = resourceBundle.getString("plotOrderItemColorLabel");
            } else {
                colorString = resourceBundle.getString("plotOrderItemAsDisplayedLabel");
            }

            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, colorString);

            // margin_fold
            String margin = plotProperties.getMargin();
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, margin);

            // mirror
            Boolean mirror = plotProperties.getMirror();
            // A null mirror flag is shown as "no", the same as false.
            String mirrorString = mirror != null && mirror ? resourceBundle.getString("yes") : resourceBundle.getString("no");
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, mirrorString);

            // scale
            String scale = plotProperties.getScale();
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, scale);

            // area
            double area = getArea(plotProperties);
            // German number format with exactly two decimals, so 0.499554 becomes "0,50" and
            // 1234.5 becomes "1.234,50"; the formatter is rebuilt for every row.
            NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            String areaString = numberFormat.format(area);
            // The formatted area is inserted into the area label pattern rather than written as a
            // bare number.
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, MessageFormat.format(resourceBundle.getString("plotOrderItemAreaLabel"), areaString));

            // count
            Integer count = plotProperties.getCount();
            // A present count is written as a numeric cell with no styles, so the spreadsheet can
            // calculate with it. A null count becomes an empty styled text cell, which keeps the
            // address in the tenth column.
            if (count != null) {
                TableFactory.appendCell(null, null, rowElement, count.intValue());
            } else {
                TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, "");
            }

            // destination address
            OrderAddress deliveryAddress = plotOrderItemData.getDeliveryAddress();
            Country deliveryCountry = plotOrderItemData.getDeliveryCountry();

            // These values become the lines of the single address cell, in this order.
            String organisationName = deliveryAddress.getOrganisationName();
            String deliverDirectly = null;
            // The deliver-directly line is built only when both given name and surname are set;
            // otherwise null is passed in its place.
            if (deliveryAddress.getGivenName() != null && deliveryAddress.getSurName() != null){
                deliverDirectly = MessageFormat.format(resourceBundle.getString("deliverDirectly"), deliveryAddress.getGivenName() + " " + deliveryAddress.getSurName());
            }
            String postalAddress = deliveryAddress.getPostalAddress();
            String locality = deliveryAddress.getPostalCode()+" "+deliveryAddress.getLocalityName();
            String country = deliveryCountry.getDescDe();
            TableFactory.appendCell(cellStyle, dataTextStyle, rowElement, organisationName, deliverDirectly, postalAddress, locality, country);
        }

        // Saves the document under tempDir with the shown prefix and converts it to Excel 2007 XML
        // on the default export slot, bounded by odfTimeout; the returned file name is wrapped
        // into the export result.
        String xlsxFileName = OdfFileHelper.saveAndConvert(tempDir, "cdes_Plotauftraege_", document,
                OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML, oooFileEngine, odfTimeout, Integer.valueOf(OdfExportSlot.DEFAULT.getValue()), null);

        return OdfHelper.constructExportResult(xlsxFileName);
    }

    /**
     * Returns the area for one item. When all four corner values are set, it computes from the
     * corners; when any is null, it falls back to the scale, or to 0 when the scale is also null.
     * The result is then multiplied by the count when one is present, so the row shows the total
     * for all copies.
     */
    private double getArea(PlottProperties plotProperties) {
        double area;
        // Kontrolle, ob die Punkte definiert sind
        if (plotProperties.getLlx() == null || plotProperties.getLly() == null || plotProperties.getUrx() == null ||
                plotProperties.getUry() == null) {
            // wenn nicht, dann nehmen wir den Scale
            if (plotProperties.getScale() != null) {
                // The scale string is handed to UnitHelper, which supplies the area for that paper
                // format.
                area = UnitHelper.getPaperFormatMArea(plotProperties.getScale());
            } else {
                area = 0;
            }
        } else {
            // wenn die Punkte definiert sind, dann Flächenberechnung wie gewohnt
            double llxMM = UnitHelper.convertPtToMM(plotProperties.getLlx());
            double llyMM = UnitHelper.convertPtToMM(plotProperties.getLly());
            double urxMM = UnitHelper.convertPtToMM(plotProperties.getUrx());
            double uryMM = UnitHelper.convertPtToMM(plotProperties.getUry());

            // Math.abs makes the order of the two corners irrelevant, and each side is divided by
            // 1000 before the product. For example, converted sides of 594 and 841 give 0.594 *
            // 0.841 = 0.499554; with a count of 2 this becomes 0.999108, shown as "1,00".
            area = Math.abs(uryMM - llyMM) / 1000.0 * (Math.abs(urxMM - llxMM) / 1000.0);
        }
        // Multiplikation mit count
        if (plotProperties.getCount() != null) {
            // This step applies to both branches, including the scale fallback; a zero count gives
            // zero area.
            area = area * plotProperties.getCount();
        }
        return area;
    }
}
