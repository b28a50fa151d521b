/*
 * Turns one PlotTaskInfo into a landscape PDF plot-task sheet and returns it as a downloadable
 * ScratchFile. export loads an empty ODT template and creates the shared paragraph styles once. It
 * then calls the private append methods in a fixed order, and each one adds paragraphs, headings
 * or a table to the end of the same OfficeTextElement, so call order is page order. The item table
 * is drawn by FancyOdfTable from the column objects built in constructItemColumns. Apart from the
 * setter-injected configuration fields, all state lives in the locals of one export call.
 */
package at.cdes.impl.export.plot;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.Project;
import at.cdes.api.plot.compositeDto.PlotTaskInfo;
import at.cdes.api.plot.compositeDto.PlotTaskItemInfo;
import at.cdes.api.plot.voc.PlotMargin;
import at.cdes.api.plot.voc.PlotPaperQuality;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.plot.AcceptedMode;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.plot.LengthCalculator;
import at.cdes.impl.plot.LengthUnit;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;
import at.cdes.impl.util.plot.PlotHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.apache.commons.lang.time.FastDateFormat;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.datetime.UtcTimestamp;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;

/**
 * PDF export of a plot task.
 */
public class PlotTaskPdfExporter {
    
    /**
     * Handed unchanged to OdfHelper.constructHeader as its last argument.
     */
    private Boolean enableCustomerLogo;
    private String costumerLabel;
    /**
     * Prefix given to the OdfContext, which creates every style used during one export.
     */
    private String odfStylePrefix;
    /**
     * Timeout handed to the ODT-to-PDF conversion; it is null until setOdfTimeout is called.
     */
    private Long odfTimeout;
    /**
     * Engine that converts the saved ODT to PDF. It stays null until injected, and export passes
     * it straight to OdfFileHelper.saveAndConvert.
     */
    private OOoFileEngine oooFileEngine = null;
    /**
     * Used only to pick the resource bundle for the logged-in principal. Every label and date
     * pattern on the sheet is read from that bundle.
     */
    private PersonVariablesDAO personVariablesDAO;
    /**
     * Directory in which the ODT is saved and the converted PDF is written.
     */
    private String tempDirName;
    
    public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
        this.enableCustomerLogo = enableCustomerLogo;
    }
    
    public void setCostumerLabel(String costumerLabel) {
        this.costumerLabel = costumerLabel;
    }
    
    public void setOdfStylePrefix(String odfStylePrefix) {
        this.odfStylePrefix = odfStylePrefix;
    }
    
    public void setOdfTimeout(Long odfTimeout) {
        this.odfTimeout = odfTimeout;
    }
    
    public void setOooFileEngine(OOoFileEngine oooFileEngine) {
        this.oooFileEngine = oooFileEngine;
    }
    
    public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
        this.personVariablesDAO = personVariablesDAO;
    }
    
    /**
     * The property is called tempDir although the field is tempDirName.
     */
    public void setTempDir(String tempDirName) {
        this.tempDirName = tempDirName;
    }
    
    /**
     * Builds and converts the whole sheet in one pass and returns the PDF wrapped as an
     * attachment. plotOrderAcceptance only decides whether the completed section lists date,
     * decision and comment below its caption. plotTaskInfo must carry billing and plotter
     * addresses, countries, network, project, request step, plot order and item list, because the
     * sections dereference them without null checks. A failure while loading the template, a
     * missing bundle key or a failed conversion propagates as an exception, and then no file is
     * returned.
     */
    public ScratchFile export(Long organisationPersonId, boolean plotOrderAcceptance,
            PlotTaskInfo plotTaskInfo) throws Exception {
        
        // Open template ODT and get document structure.
        OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt",
                ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());
        // Every getString below throws MissingResourceException when its key is absent from this
        // bundle, which aborts the export.
        ResourceBundle resourceBundle = OdfHelper.getResourceBundleByPrincipal(personVariablesDAO);
        OfficeTextElement officeText = document.getContentRoot();
        // Init context with styles and automatic styles.
        OdfContext context = new OdfContext(document, odfStylePrefix);
        // Get common styles.
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        // Text styles are registered among the content automatic styles, while page-break styles
        // go to the office styles through constructPageBreakStyle.
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        // Get fallback standard paragraph style.
        String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
        
        // Common texts style.
        StyleTextPropertiesElement normalTextProperties = contentAutomaticStyles
                .constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "");
        // Black 12pt Arial built on the standard paragraph style; it differs from boldTextStyle
        // only in the empty fourth argument.
        String normalTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
                normalTextProperties);
        
        // Common bold texts style.
        StyleTextPropertiesElement boldTextProperties = contentAutomaticStyles
                .constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
        // Used for the address blocks, the network and project lines and the job number.
        String boldTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
                boldTextProperties);
        
        // Put header / footer on document pages.
        OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);
        // The footer's left label reuses the same bundle key as the page heading below.
        String leftFooterLabelRaw = resourceBundle.getString("plotTaskCaption");
        OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw, null, null,
                resourceBundle);
        
        // Insert one empty paragraph as first body paragraph.
        TextFactory.constructTextNode(officeText, "", null);
        // Insert a second empty paragraph.
        TextFactory.constructTextNode(officeText, "", null);
        
        // Header
        TextHElement textHElement = officeText.newTextHElement(2);
        // Level-2 heading on the first page, placed after the two empty paragraphs above.
        textHElement.setTextContent(resourceBundle.getString("plotTaskCaption"));
        // This empty paragraph spaces the heading from the address blocks. The calls that follow
        // must keep their order because each appends to the end of officeText: billing, plotter,
        // network and project, dates and numbers, item table on a new page, sums, additional
        // lines, then the acceptance page and the completed section.
        officeText.newTextPElement();
        
        // Sections
        appendBillingAddress(officeText, plotTaskInfo, boldTextStyle);
        appendPlotterAddress(officeText, plotTaskInfo, boldTextStyle);
        appendNetworkProject(officeText, resourceBundle, plotTaskInfo, boldTextStyle);
        appendDateAndNumbers(officeText, resourceBundle, plotTaskInfo, normalTextStyle, boldTextStyle);
        // Begins with a page break, so the items and everything after them start on a new page.
        appendItemTable(officeText, context, resourceBundle, plotTaskInfo);
        appendSumSection(officeText, context, resourceBundle, plotTaskInfo, normalTextStyle);
        appendAdditionalSection(officeText, context, resourceBundle, plotTaskInfo, normalTextStyle);
        // Adds a new page only when the acceptance step exists and has a signature id; otherwise
        // it writes nothing.
        appendAcceptanceSection(officeText, context, resourceBundle, plotTaskInfo, normalTextStyle,
                standardParagraphStyle);
        // Writes nothing unless the completed step has a signature id; plotOrderAcceptance only
        // controls its detail lines.
        appendCompletedSection(officeText, context, resourceBundle, plotTaskInfo, normalTextStyle,
				plotOrderAcceptance);
        
        // Save document and convert it to PDF.
        String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Plotauftrag_", document,
                OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
                Integer.valueOf(OdfExportSlot.DEFAULT.getValue()), null);
        // The export result is built before the following call, which receives the PDF name
        // together with the PDF and ODT extensions to remove the converted source document.
        ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
        // Delete the converted source document.
        FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
                OOoFileConversionTicket.TargetFileType.ODT.toExtension());
        
        // The temporary file named in the export result is the one the ScratchFile wraps and hands
        // to the caller.
        String tmpFileName = exportResult.getTmpFileName();
        String encodedFileName = "Test";
        // The disposition is attachment with the UTF-8'' extended filename form, so clients
        // download the PDF instead of showing it inline.
        return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
    }
    
    /**
     * Registers among the office styles a paragraph style, derived from the given parent, that
     * breaks to a new page before the paragraph and has no top margin. An empty paragraph with
     * this style pushes everything after it onto a fresh page. It is used before the item table
     * and before the acceptance section.
     */
    private String constructPageBreakStyle(OdfContext context, String parentParagraphStyle) {
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles
                .constructParagraphPropertiesWithBreakBefore("page");
        paragraphPropertiesElement.setFoMarginTopAttribute("0cm");
        String pageBreakStyle = stylesOfficeStyles.getParagraphStyleWithParent(parentParagraphStyle,
                paragraphPropertiesElement);
        return pageBreakStyle;
    }
    
    /**
     * Like constructPageBreakStyle, it breaks to a new page before the paragraph, but it zeroes
     * the left margin instead of the top margin, so the top margin stays as inherited from the
     * parent.
     */
    private String constructLeftStyle(OdfContext context, String parentParagraphStyle) {
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles
                .constructParagraphPropertiesWithBreakBefore("page");
        paragraphPropertiesElement.setFoMarginLeftAttribute("0cm");
        String pageBreakStyle = stylesOfficeStyles.getParagraphStyleWithParent(parentParagraphStyle,
                paragraphPropertiesElement);
        return pageBreakStyle;
    }
    
    /**
     * Writes four bold lines (organisation name, postal address, postal code with locality, and
     * the German country description), then two empty paragraphs that space it from the plotter
     * block. The billing address and the billing country must not be null.
     */
    private void appendBillingAddress(OfficeTextElement officeText, PlotTaskInfo plotTaskInfo, String boldTextStyle) {
        
        OrderAddress billingAddress = plotTaskInfo.getBillingAddress();
        // Postal code and locality share one line; for example "4020" and "Linz" give "4020 Linz".
        String locality = billingAddress.getPostalCode() + " " + billingAddress.getLocalityName();
        // Only the German description of the country is printed, whatever the login locale is.
        String country = plotTaskInfo.getBillingCountry().getDescDe();
        
        TextFactory.constructTextNode(officeText, billingAddress.getOrganisationName(), boldTextStyle);
        TextFactory.constructTextNode(officeText, billingAddress.getPostalAddress(), boldTextStyle);
        TextFactory.constructTextNode(officeText, locality, boldTextStyle);
        TextFactory.constructTextNode(officeText, country, boldTextStyle);
        TextFactory.constructTextNode(officeText, "", boldTextStyle);
        TextFactory.constructTextNode(officeText, "", boldTextStyle);
        
    }
    
    /**
     * Same layout as appendBillingAddress but for the plotter organisation, using its name as the
     * first line, followed by the same four bold lines and two spacing paragraphs.
     */
    private void appendPlotterAddress(OfficeTextElement officeText, PlotTaskInfo plotTaskInfo, String boldTextStyle) {
        
        Organisation plotterOrganisation = plotTaskInfo.getPlotterOrganisation();
        String locality = plotterOrganisation.getPostalCode() + " " + plotterOrganisation.getLocalityName();
        String country = plotTaskInfo.getPlotterCountry().getDescDe();
        
        TextFactory.constructTextNode(officeText, plotterOrganisation.getName(), boldTextStyle);
        TextFactory.constructTextNode(officeText, plotterOrganisation.getPostalAddress(), boldTextStyle);
        TextFactory.constructTextNode(officeText, locality, boldTextStyle);
        TextFactory.constructTextNode(officeText, country, boldTextStyle);
        TextFactory.constructTextNode(officeText, "", boldTextStyle);
        TextFactory.constructTextNode(officeText, "", boldTextStyle);
    }
    
    private void appendNetworkProject(OfficeTextElement officeText, ResourceBundle resourceBundle,
            PlotTaskInfo plotTaskInfo, String boldTextStyle) {
        
        Network network = plotTaskInfo.getNetwork();
        Project project = plotTaskInfo.getProject();
        
        // Each line is a localized label, a colon and the value. The project line joins code and
        // name with a space, so code P12 and name Bridge end in "P12 Bridge".
        String networkString = resourceBundle.getString("network") + ": " + network.getName();
        String projectString = resourceBundle.getString("project") + ": " + project.getCode() + " "
                + project.getName();
        
        TextFactory.constructTextNode(officeText, networkString, boldTextStyle);
        TextFactory.constructTextNode(officeText, projectString, boldTextStyle);
        TextFactory.constructTextNode(officeText, "", boldTextStyle);
        TextFactory.constructTextNode(officeText, "", boldTextStyle);
        
    }
    
    /**
     * Writes the creation date of the request step, the client code of the billing address and the
     * plot order's job number, then two spacing paragraphs. A missing value leaves just the label
     * and a trailing space, so the line still appears. Only the job-number line is bold.
     */
    private void appendDateAndNumbers(OfficeTextElement officeText, ResourceBundle resourceBundle,
            PlotTaskInfo plotTaskInfo, String normalTextStyle, String boldTextStyle) {
        
        OrderStep requestStep = plotTaskInfo.getRequestStep();
        OrderAddress billingAddress = plotTaskInfo.getBillingAddress();
        PlottOrder plotOrder = plotTaskInfo.getPlotOrder();
        
        // Same date pattern key as the received column and the acceptance and completed sections,
        // so dates on the sheet share one format.
        String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
        // The created timestamp is formatted in the Europe/Vienna zone, not in the viewer's zone.
        String createdString = resourceBundle.getString("plotTaskDate") + " "
                + (requestStep.getCreated() != null
                        ? DateHelper.formatUtcSeconds(requestStep.getCreated(), "Europe/Vienna", dateFormatPattern)
                        : "");
        String clientCodeString = resourceBundle.getString("plotTaskClientCode") + " "
                + (billingAddress.getClientCode() != null ? billingAddress.getClientCode() : "");
        // The job number is turned into text with toString, and a null job number gives just the
        // label.
        String jobNumberString = resourceBundle.getString("plotTaskJobNumber") + " "
                + (plotOrder.getJobNumber() != null ? plotOrder.getJobNumber().toString() : "");
        
        TextFactory.constructTextNode(officeText, createdString, normalTextStyle);
        TextFactory.constructTextNode(officeText, clientCodeString, normalTextStyle);
        TextFactory.constructTextNode(officeText, jobNumberString, boldTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
    }
    
    /**
     * Starts a new page, adds a level-4 caption and renders one table row per item of
     * plotTaskInfo. The cell and text styles are built here because only the table uses them.
     * Header cells are light grey with bold 8pt text, and data cells are white with 9pt text; all
     * of them get thin black borders and equal padding.
     */
    private void appendItemTable(OfficeTextElement officeText, OdfContext context, ResourceBundle resourceBundle,
            PlotTaskInfo plotTaskInfo) {
        
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        // Get fallback standard paragraph style.
        String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
        
        // Header cell style.
        StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles
                .constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000");
        String headerCellStyle = contentAutomaticStyles
                .getTableCellStyle(headerCellProperties);
        // Header text style.
        StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
                .constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold");
        String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
                headerTextProperties);
        // Data cell style.
        StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
                .constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties);
        // Data text style.
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
                .constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", null);
        String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
                dataTextProperties);
        // Data row style.
        String rowStyle = contentAutomaticStyles
                .getTableRowStyle(contentAutomaticStyles
                        .constructTableRowPropertiesWithBackgroundColor("#ffffff", "always"));
        
        // The empty page-break paragraph moves caption and table to a new page, and the two plain
        // empty paragraphs after it add space above the caption.
        String pageBreakStyle = constructPageBreakStyle(context, standardParagraphStyle);
        TextFactory.constructTextNode(officeText, "", pageBreakStyle);
        // Insert two empty lines.
        TextFactory.constructTextNode(officeText, "", null);
        TextFactory.constructTextNode(officeText, "", null);
        
        TextHElement textHElement = officeText.newTextHElement(4);
        // Level-4 caption, one level below the level-2 page title.
        textHElement.setTextContent(resourceBundle.getString("plotTaskPositionCaption"));
        officeText.newTextPElement();
        
        // Relative table width.
        Map<String, Double> relativeColumnToWidth = new HashMap<String, Double>();
        // Width weights are keyed by the same ids given to the columns in constructItemColumns.
        // They add up to 7.25. The document, delivery address and received columns weigh 1, twice
        // a 0.5 column, and paper quality weighs 0.75.
        relativeColumnToWidth.put("document", 1d);
        relativeColumnToWidth.put("paperQuality", 0.75d);
        relativeColumnToWidth.put("color", 0.5d);
        relativeColumnToWidth.put("margin", 0.5d);
        relativeColumnToWidth.put("mirror", 0.5d);
        relativeColumnToWidth.put("scale", 0.5d);
        relativeColumnToWidth.put("count", 0.5d);
        relativeColumnToWidth.put("area", 0.5d);
        relativeColumnToWidth.put("pages", 0.5d);
        relativeColumnToWidth.put("deliveryAddress", 1d);
        relativeColumnToWidth.put("received", 1d);
        
        // Left empty, so render is given no column sort to apply.
        List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
        
        // Each column captures the data cell and text styles, so every data cell is styled alike.
        List<FancyOdfTableColumn<PlotTaskItemInfo>> itemColumns = constructItemColumns(resourceBundle, dataCellStyle,
                dataTextStyle);
        
        // All four styles built above and the width weights go into the table together with the
        // column definitions.
        FancyOdfTable<PlotTaskItemInfo> table = new FancyOdfTable<PlotTaskItemInfo>(contentAutomaticStyles,
                headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, 23.9, relativeColumnToWidth,
                itemColumns);
        // The white row style built above is applied to the data rows.
        table.setDataRowStyle(rowStyle);
        
        List<PlotTaskItemInfo> itemInfos = plotTaskInfo.getItemInfos();
        // Renders one data row for each entry of getItemInfos.
        table.render(officeText, itemInfos, columnSortSpecs);
    }
    
    /**
     * Builds eleven column definitions for the item table, each with an id that matches a key of
     * the width map and a localized header. Every appendCell makes exactly one
     * appendCellWithLineBreaks call, also when data is missing. Each row therefore gets one cell
     * per column and stays aligned with the header. Multi-line cells pass a list of strings, and
     * single-line ones pass a plain value.
     */
    private List<FancyOdfTableColumn<PlotTaskItemInfo>> constructItemColumns(final ResourceBundle resourceBundle,
            final String dataCellStyle, final String dataTextStyle) {
        
        List<FancyOdfTableColumn<PlotTaskItemInfo>> columns = new ArrayList<FancyOdfTableColumn<PlotTaskItemInfo>>();
        
        // Document.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("document",
                resourceBundle.getString("plotTaskDocumentVersionName")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                List<String> lines = new ArrayList<String>();
                // The first line is the document version's name, and the second is the content
                // text.
                lines.add(itemInfo.getDocumentVersion().getName());
                // The release content is used when the release has an id; otherwise the document's
                // own content is shown. The release object itself must be present because its id
                // is read.
                String content = (itemInfo.getDocumentRelease().getId() != null)
                        ? itemInfo.getDocumentRelease().getContent()
                        : itemInfo.getDocument().getContent();
                lines.add(content);
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, lines);
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // PaperQuality.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("paperQuality",
                resourceBundle.getString("plotTaskPaperQuality")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                // Paper quality is passed on as it comes from the plot properties, with no label
                // lookup.
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
                        itemInfo.getPlotProperties().getPaperQuality());
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Color.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("color",
                resourceBundle.getString("plotTaskColor")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                // PlotHelper turns the colour value into a localized label; appendSumSection sums
                // the same integer values per colour.
                Integer color = itemInfo.getPlotProperties().getIsInColor();
                String colorString = PlotHelper.getColorLabel(resourceBundle, color);
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, colorString);
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // PlotMargin.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("margin",
                resourceBundle.getString("plotTaskMargin")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                // The margin is passed on as stored, with no label lookup.
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
                        itemInfo.getPlotProperties().getMargin());
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Mirror.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("mirror",
                resourceBundle.getString("plotTaskMirror")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                // The mirror flag is turned into a localized label by PlotHelper.
                Boolean mirror = itemInfo.getPlotProperties().getMirror();
                String mirrorString = PlotHelper.getMirrorLabel(resourceBundle, mirror);
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, mirrorString);
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // PlotScale.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("scale",
                resourceBundle.getString("plotTaskScale")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                // The scale is passed on as stored.
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
                        itemInfo.getPlotProperties().getScale());
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Count.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("count",
                resourceBundle.getString("plotTaskCountCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                Integer count = itemInfo.getPlotProperties().getCount();
                // When the count is null, an empty cell is appended for this column.
                if (count != null) {
                    // The count fills the bundle pattern through MessageFormat, which formats it
                    // as a number in the default locale, so 1500 may show with a grouping
                    // separator as 1,500.
                    String countString = MessageFormat.format(resourceBundle.getString("plotTaskCount"), count);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, countString);
                } else {
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, "");
                }
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Area.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("area",
                resourceBundle.getString("plotTaskArea")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                PlottProperties plotProperties = itemInfo.getPlotProperties();
                // The area is derived from the plot properties and formatted by getPlotAreaString,
                // the same formatter used for the sums.
                Double area = PlotHelper.getPlotPropertiesArea(plotProperties);
                String areaString = PlotHelper.getPlotAreaString(area);
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, areaString);
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Pages.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("pages",
                resourceBundle.getString("plotTaskPages")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                Integer numberOfPages = itemInfo.getDocumentVersion().getNumberOfPages();
                // A missing page count yields an empty cell instead of the text null.
                String numberOfPagesString = (numberOfPages != null) ? numberOfPages.toString() : "";
                
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, numberOfPagesString);
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Delivery address.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("deliveryAddress",
                resourceBundle.getString("plotTaskDeliveryAddress")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                // Each address field falls back to an empty string, so the cell never shows null;
                // the address and country objects themselves must be present.
                OrderAddress orderAddress = itemInfo.getDeliveryAddress();
                Country country = itemInfo.getDeliveryCountry();
                
                String organisationName = (orderAddress.getOrganisationName() != null)
                        ? orderAddress.getOrganisationName()
                        : "";
                String givenName = (orderAddress.getGivenName() != null) ? orderAddress.getGivenName() : "";
                String surName = (orderAddress.getSurName() != null) ? orderAddress.getSurName() : "";
                String postalAddress = (orderAddress.getPostalAddress() != null) ? orderAddress.getPostalAddress() : "";
                String postalCode = (orderAddress.getPostalCode() != null) ? orderAddress.getPostalCode() : "";
                String localityName = (orderAddress.getLocalityName() != null) ? orderAddress.getLocalityName() : "";
                String countryDescDe = (country.getDescDe() != null) ? country.getDescDe() : "";
                
                List<String> lines = new ArrayList<String>();
                lines.add(organisationName);
                // Given name and surname are joined with a space and inserted into the
                // deliverDirectly pattern; with both missing, the argument is a single space.
                lines.add(
                        MessageFormat.format(resourceBundle.getString("deliverDirectly"), givenName + " " + surName));
                lines.add(postalAddress);
                // Postal code and locality share one line, as in the billing block.
                lines.add(postalCode + " " + localityName);
                lines.add(countryDescDe);
                
                CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, lines);
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        // Received.
        columns.add(new FancyOdfTableColumn<PlotTaskItemInfo>("received",
                resourceBundle.getString("plotTaskReceived")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, PlotTaskItemInfo itemInfo) {
                OrderStep receivedStep = itemInfo.getReceivedStep();
                Person receivedPerson = itemInfo.getReceivedPerson();
                // The cell is filled only when both the received step and the received person have
                // ids; otherwise an empty cell keeps the row aligned.
                if ((receivedStep != null && receivedStep.getId() != null)
                        && (receivedPerson != null && receivedPerson.getId() != null)) {
                    String pattern = resourceBundle.getString("yearToSecondFormat");
                    String formattedFinishedDate = null;
                    // finished holds seconds. It is multiplied by 1000 and truncated to whole
                    // milliseconds, so 12.3456 becomes 12345.
                    Double time = receivedStep.getFinished();
                    if (time != null) {
                        
                        // The timestamp becomes a Calendar in the Europe/Vienna zone and is
                        // formatted with FastDateFormat in the login locale.
                        UtcTimestamp utcTimeStamp = new UtcTimestamp(TimeZone.getTimeZone("Europe/Vienna"),
                                (new Double(time * 1000)).longValue());
                        Calendar calendar = utcTimeStamp.toCalendar();
                        Locale locale = ThreadLocalManager.getLoginLocale();
                        FastDateFormat format = FastDateFormat.getInstance(pattern, locale);
                        formattedFinishedDate = format.format(calendar);
                    }
                    
                    // Only ACCEPTED and DECLINED add a state line; any other mode adds nothing.
                    AcceptedMode acceptedMode = AcceptedMode.getByValue(receivedStep.getAcceptedMode());
                    String acceptedModeString = null;
                    if (acceptedMode == AcceptedMode.ACCEPTED) {
                        acceptedModeString = resourceBundle.getString("plotOrderListOkState");
                    } else if (acceptedMode == AcceptedMode.DECLINED) {
                        acceptedModeString = resourceBundle.getString("plotOrderListNotOkState");
                    }
                    
                    String comment = receivedStep.getComment();
                    
                    // Lines appear in this order: finish date, person's name, state, comment.
                    // Absent optional parts are left out rather than blanked.
                    List<String> lines = new ArrayList<String>();
                    if (formattedFinishedDate != null) {
                        lines.add(formattedFinishedDate);
                    }
                    // The received person's given name and surname are printed as returned,
                    // separated by a space.
                    lines.add(receivedPerson.getGivenName() + " " + receivedPerson.getSurName());
                    if (acceptedModeString != null) {
                        lines.add(acceptedModeString);
                    }
                    if (comment != null) {
                        lines.add(comment);
                    }
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, lines);
                } else {
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, "");
                }
            }
            
            @Override
            public int compare(PlotTaskItemInfo itemInfoOne, PlotTaskItemInfo itemInfoTwo, boolean descending) {
                return 0;
            }
        });
        
        return columns;
    }
    
    /**
     * Writes a level-4 caption followed by area sums per colour value, per paper quality, per plot
     * margin and in total, then three spacing paragraphs. The sums for colour values 0, 1 and 2
     * are kept as monochrome, colour and like-template.
     */
    private void appendSumSection(OfficeTextElement officeText, OdfContext context, ResourceBundle resourceBundle,
            PlotTaskInfo plotTaskInfo, String normalTextStyle) {
        
        TextHElement textHElement = officeText.newTextHElement(4);
        textHElement.setTextContent(resourceBundle.getString("plotTaskAreaSectionCaption") + ":");
        
        double monochromeAreaSum = PlotHelper.getSumForColorValue(plotTaskInfo, 0);
        double colorAreaSum = PlotHelper.getSumForColorValue(plotTaskInfo, 1);
        double likeTemplateAreaSum = PlotHelper.getSumForColorValue(plotTaskInfo, 2);
        // For example, 2.0 monochrome, 1.5 colour and 0 like-template give a total of 3.5.
        double totalAreaSum = monochromeAreaSum + colorAreaSum + likeTemplateAreaSum;
        
        // Both arrays are indexed like the values() of their enums. They must be at least as long
        // as PlotPaperQuality.values() and PlotMargin.values(), or the loops below throw
        // ArrayIndexOutOfBoundsException.
        double[] paperQualitySum = PlotHelper.getSumForPaperQuality(plotTaskInfo);
        double[] plotMarginSum = PlotHelper.getSumForPlotMargin(plotTaskInfo);
        
        String monochromeLabel = "";
        // Each colour label appears only for a positive sum and ends with a space, so the three
        // can be joined on one line without running together.
        if (monochromeAreaSum > 0) {
            monochromeLabel = resourceBundle.getString("plotTaskMonochromeSum") + " "
                    + PlotHelper.getPlotAreaString(monochromeAreaSum) + " ";
        }
        String colorLabel = "";
        if (colorAreaSum > 0) {
            colorLabel = resourceBundle.getString("plotTaskColorSum") + " "
                    + PlotHelper.getPlotAreaString(colorAreaSum) + " ";
        }
        String likeTemplateLabel = "";
        if (likeTemplateAreaSum > 0) {
            likeTemplateLabel = resourceBundle.getString("plotTaskLikeTemplateSum") + " "
                    + PlotHelper.getPlotAreaString(likeTemplateAreaSum) + " ";
        }
        
        String plotPaperQualityLabel = "";
        // Each non-zero entry starts with a newline character and shows the enum value, the sum
        // with two decimals and the square unit label for metres. Locale.US forces a dot as
        // decimal mark, so 3.456 becomes "3.46".
        for (int i = 0; i < PlotPaperQuality.values().length; i++) {
            if (paperQualitySum[i] != 0) {
                plotPaperQualityLabel += "\n" + PlotPaperQuality.values()[i].getValue() + " "
                        + String.format(Locale.US, "%.2f", paperQualitySum[i]) + " "
                        + LengthCalculator.getSquareUnitLabel(LengthUnit.METER);
            }
        }
        
        String plotMarginLabel = "";
        // Same layout as the paper-quality loop, one entry per plot margin with a non-zero sum.
        for (int i = 0; i < PlotMargin.values().length; i++) {
            if (plotMarginSum[i] != 0) {
                plotMarginLabel += "\n" + PlotMargin.values()[i].getValue() + " "
                        + String.format(Locale.US, "%.2f", plotMarginSum[i]) + " "
                        + LengthCalculator.getSquareUnitLabel(LengthUnit.METER);
            }
        }
        
        String totalLabel = "";
        // The total line appears only when the total area is positive.
        if (totalAreaSum > 0) {
            totalLabel = resourceBundle.getString("plotTaskTotalSum") + " "
                    + PlotHelper.getPlotAreaString(totalAreaSum);
        }
        
        // These paragraphs are written even when their labels are empty, so the section always has
        // the same number of paragraphs.
        TextFactory.constructTextNode(officeText, monochromeLabel + colorLabel + likeTemplateLabel, normalTextStyle);
        TextFactory.constructTextNode(officeText, plotPaperQualityLabel, normalTextStyle);
        TextFactory.constructTextNode(officeText, plotMarginLabel, normalTextStyle);
        TextFactory.constructTextNode(officeText, totalLabel, normalTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
    }
    
    /**
     * Writes four lines in normal style. First come the billing address and delivery date labels
     * with no value after them. Then the kind-of-delivery label follows, with the kind when
     * present. Last, the order comment is inserted into the additionalInfoLabel pattern, using an
     * empty string when the comment is null. The plot order must not be null.
     */
    private void appendAdditionalSection(OfficeTextElement officeText, OdfContext context, ResourceBundle resourceBundle,
            PlotTaskInfo plotTaskInfo, String normalTextStyle) {
        
        TextFactory.constructTextNode(officeText, resourceBundle.getString("plotTaskBillingAddressLabel"),
                normalTextStyle);
        TextFactory.constructTextNode(officeText, resourceBundle.getString("plotTaskDeliveryDateLabel"),
                normalTextStyle);
        
        String kindOfDelivery = plotTaskInfo.getPlotOrder().getKindOfDelivery();
        // The space is added only together with a kind of delivery, so a missing kind leaves no
        // trailing space.
        String kindOfDeliveryString = resourceBundle.getString("plotTaskKindOfDeliveryLabel")
                + ((kindOfDelivery != null) ? (" " + kindOfDelivery) : "");
        TextFactory.constructTextNode(officeText, kindOfDeliveryString, normalTextStyle);
        
        String comment = plotTaskInfo.getPlotOrder().getComment();
        // MessageFormat treats apostrophes and braces in the pattern specially, while the comment
        // argument is inserted verbatim.
        String commentString = MessageFormat.format(resourceBundle.getString("additionalInfoLabel"),
                (comment != null) ? comment : "");
        TextFactory.constructTextNode(officeText, commentString, normalTextStyle);
    }
    
    /**
     * Adds an acceptance page only when the acceptance step exists and carries a signature id;
     * otherwise it returns before writing anything. The page holds a page break, two empty lines
     * and a level-4 caption. After them come a received label, a date line, a decision line and a
     * comment line, followed by two spacing paragraphs.
     */
    private void appendAcceptanceSection(OfficeTextElement officeText, OdfContext context,
            ResourceBundle resourceBundle, PlotTaskInfo plotTaskInfo, String normalTextStyle,
            String standardParagraphStyle) {
        
        OrderStep orderStep = plotTaskInfo.getAcceptanceStep();
        if (orderStep == null || orderStep.getSignatureId() == null) {
            return;
        }
        
        // The page break comes after the early return, so an unsigned acceptance leaves no empty
        // page.
        String pageBreakStyle = constructPageBreakStyle(context, standardParagraphStyle);
        TextFactory.constructTextNode(officeText, "", pageBreakStyle);
        TextFactory.constructTextNode(officeText, "", null);
        TextFactory.constructTextNode(officeText, "", null);
        
        TextHElement textHElement = officeText.newTextHElement(4);
        textHElement.setTextContent(resourceBundle.getString("plotTaskStepCaption"));
        officeText.newTextPElement();
        
        Person person = plotTaskInfo.getAcceptancePerson();
        Double timestamp = (orderStep != null) ? orderStep.getFinished() : null;
        String personGivenName = (person != null) ? person.getGivenName() : null;
        String personSurName = (person != null) ? person.getSurName() : null;
        String comment = (orderStep != null) ? orderStep.getComment() : null;
        Integer acceptedModeInt = (orderStep != null) ? orderStep.getAcceptedMode() : null;
        AcceptedMode acceptedMode = AcceptedMode.getByValue(acceptedModeInt);
        
        String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
        String receivedLabel = resourceBundle.getString("plotTaskReceivedCaption");
        // A missing timestamp, given name or surname each show as "---" in the date line.
        String dateString = timestamp != null
                ? DateHelper.formatUtcSeconds(timestamp, "Europe/Vienna", dateFormatPattern)
                : "---";
        // The plotTaskDateLabel pattern receives the date, given name and surname as arguments 0,
        // 1 and 2.
        String dateLine = MessageFormat.format(resourceBundle.getString("plotTaskDateLabel"), dateString,
                personGivenName != null ? personGivenName : "---", personSurName != null ? personSurName : "---");
        // ACCEPTED maps to the received state and DECLINED to the declined state. Any other mode
        // gives an empty string, leaving only the decision label and a space.
        String okString = (acceptedMode == AcceptedMode.ACCEPTED
                ? resourceBundle.getString("plotOrderListReceivedState")
                : acceptedMode == AcceptedMode.DECLINED ? resourceBundle.getString("plotOrderListDeclinedState") : "");
        String okLine = resourceBundle.getString("plotTaskDecisionLabel") + " " + okString;
        // The comment is appended after a space only when present.
        String commentLine = resourceBundle.getString("plotTaskCommentLabel")
                + ((comment != null) ? (" " + comment) : "");
        
        TextFactory.constructTextNode(officeText, receivedLabel, normalTextStyle);
        TextFactory.constructTextNode(officeText, dateLine, normalTextStyle);
        TextFactory.constructTextNode(officeText, okLine, normalTextStyle);
        TextFactory.constructTextNode(officeText, commentLine, normalTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
        TextFactory.constructTextNode(officeText, "", normalTextStyle);
    }
    
    /**
     * Adds the completed block directly after the preceding content, without a page break of its
     * own, and only when the completed step has a signature id. The caption is always written in
     * that case. The date, decision and comment lines follow only when plotOrderAcceptance is
     * true.
     */
    private void appendCompletedSection(OfficeTextElement officeText, OdfContext context,
            ResourceBundle resourceBundle, PlotTaskInfo plotTaskInfo, String normalTextStyle,
            boolean plotOrderAcceptance) {
        
        OrderStep orderStep = plotTaskInfo.getCompletedStep();
        if (orderStep == null || orderStep.getSignatureId() == null) {
            return;
        }
        
        Person person = plotTaskInfo.getCompletedPerson();
        Double finished = (orderStep != null) ? orderStep.getFinished() : null;
        String personGivenName = (person != null) ? person.getGivenName() : null;
        String personSurName = (person != null) ? person.getSurName() : null;
        String comment = (orderStep != null) ? orderStep.getComment() : null;
        Integer acceptedModeInt = (orderStep != null) ? orderStep.getAcceptedMode() : null;
        AcceptedMode acceptedMode = AcceptedMode.getByValue(acceptedModeInt);
        
        String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
        String receivedLabel = resourceBundle.getString("plotTaskAcceptanceCaption");
        String dateString = finished != null
                ? DateHelper.formatUtcSeconds(finished, "Europe/Vienna", dateFormatPattern)
                : "---";
        // Uses the same date pattern and "---" fallbacks as the acceptance section.
        String dateLine = MessageFormat.format(resourceBundle.getString("plotTaskDateLabel"), dateString,
                personGivenName != null ? personGivenName : "---", personSurName != null ? personSurName : "---");
        // Unlike the acceptance section, any mode other than ACCEPTED prints the not-ok state
        // instead of leaving the decision blank.
        String okString = (acceptedMode == AcceptedMode.ACCEPTED ? resourceBundle.getString("plotOrderListOkState")
                : resourceBundle.getString("plotOrderListNotOkState"));
        String okLine = resourceBundle.getString("plotTaskDecisionLabel") + " " + okString;
        String commentLine = resourceBundle.getString("plotTaskCommentLabel")
                + ((comment != null) ? (" " + comment) : "");
        
        TextFactory.constructTextNode(officeText, receivedLabel, normalTextStyle);
        // Add the details only for plot order acceptance.
        if (plotOrderAcceptance) {
            TextFactory.constructTextNode(officeText, dateLine, normalTextStyle);
            TextFactory.constructTextNode(officeText, okLine, normalTextStyle);
            TextFactory.constructTextNode(officeText, commentLine, normalTextStyle);
        }
        
    }
    
}
