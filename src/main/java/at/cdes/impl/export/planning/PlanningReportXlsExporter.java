/*
 * Builds a planning notification report as a spreadsheet and returns it as an xlsx download.
 * export registers an abortable job and loads an empty ODS template in the login locale. It builds
 * the local styles, then lets doExport fill the template's first table with one row per flat
 * report entry. It then saves the document, converts it to the Excel 2007 XML format and wraps the
 * converted file in a ScratchFile. The result also carries the distinct planning notification and
 * workflow entity IDs of the rendered rows, and the job entry keyed by cdesUuid is cleared whether
 * export returns or throws.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.job.core.JobHandle;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.planning.compositeDto.FlatReportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.job.core.JobRegistry;
import at.cdes.impl.job.util.JobHelper;
import at.cdes.impl.planning.PlanningReportResult;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfConversionHandle;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collaborators and settings arrive through setters and must all be set before export runs; the
 * shown code checks none of them for null.
 */
public class PlanningReportXlsExporter {

    private ActionDAO actionDAO;
    private JobRegistry jobRegistry;
    /**
     * Passed with the document into the OdfContext, which supplies the automatic and office style
     * collections used by constructLocalStyles and doExport.
     */
    private String odfStylePrefix;
    private MetaTagDAO metaTagDAO;

    /**
     * Handed to OdfFileHelper.saveAndConvert as the conversion timeout together with the REPORT
     * export slot.
     */
    private Long odfTimeout;

    public void setActionDAO(ActionDAO actionDAO) {
        this.actionDAO = actionDAO;
    }

    public void setJobRegistry(JobRegistry jobRegistry) {
        this.jobRegistry = jobRegistry;
    }

    public void setOdfStylePrefix(String odfStylePrefix) {
        this.odfStylePrefix = odfStylePrefix;
    }

    public void setMetaTagDAO(MetaTagDAO metaTagDAO) {
        this.metaTagDAO = metaTagDAO;
    }

    public void setOdfTimeout(Long odfTimeout) {
        this.odfTimeout = odfTimeout;
    }

    /**
     * Engine that performs the ODS to xlsx conversion inside saveAndConvert; it stays null until
     * setOooFileEngine is called.
     */
    private OOoFileEngine oooFileEngine = null;
    private PlanningNotificationService planningNotificationService;
    /**
     * Directory in which saveAndConvert writes the intermediate and converted files.
     */
    private String tempDirName;
    private PersonVariablesDAO personVariablesDAO;
    private UtilService utilService;

    public void setOooFileEngine(OOoFileEngine oooFileEngine) {
        this.oooFileEngine = oooFileEngine;
    }

    public void setPlanningNotificationService(PlanningNotificationService planningNotificationService) {
        this.planningNotificationService = planningNotificationService;
    }

    public void setTempDir(String tempDirName) {
        this.tempDirName = tempDirName;
    }

    public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
        this.personVariablesDAO = personVariablesDAO;
    }

    public void setUtilService(UtilService utilService) {
        this.utilService = utilService;
    }

    private static final Logger log = LoggerFactory.getLogger(PlanningReportXlsExporter.class);

    /**
     * Runs the whole export on the calling thread, which must carry a login principal and login
     * locale in ThreadLocalManager; cdesUuid keys the job entry that is registered at the start
     * and cleared in the finally block.
     */
    public PlanningReportResult export(final String cdesUuid, PlanningNotificationReportExportInfo exportInfo) throws Exception {
        try {

            //Job abort
            final OdfConversionHandle conversionHandle = new OdfConversionHandle();
            // Aborting the job destroys the conversion handle. The handle is passed to the
            // conversion below, so destroy stops a running conversion.
            JobHandle jobHandle = new JobHandle() {

                @Override
                public void destroy() {
                    conversionHandle.destroy();
                }
            };
            // Registration sits inside the try, so the finally block clears the job entry even
            // when registration or any later step throws.
            JobHelper.registerCallableJob(jobRegistry, JobType.EXPORT_XLS_REPORT, exportInfo.getOrganisationPersonId(), exportInfo.getNetworkId(), null, cdesUuid, jobHandle);


            //Loginperson und Personenvariablen ermitteln
            CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
            // The cast assumes the thread's login principal is a CdesPrincipal; a different
            // principal type throws ClassCastException before any document work starts.
            Long personId = loginPrincipal.getPersonId();

            List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
            // Only the first PersonVariables entry of the login person is used, so at least one
            // must exist; an empty list throws IndexOutOfBoundsException.
            PersonVariables personVariables = personVariablesList.get(0);

            CdesImplMessages.getResourceBundle(personVariables.getUserLocale());
            // The template is loaded relative to this class, so export/emptyOdsTemplate.ods must
            // ship in the same package path; its first table is the one doExport fills.
            OdfSpreadsheetDocument document = DocumentFactory.constructSpreadsheetDocument("export/emptyOdsTemplate.ods", PlanningReportXlsExporter.class, ThreadLocalManager.getLoginLocale());

            // Context bauen
            OdfContext context = new OdfContext(document, odfStylePrefix);

            // Styles bauen
            PlanningReportLocalStyles localStyles = constructLocalStyles(context);
            // doExport fills the in-memory document and returns the ID lists; the scratch file is
            // attached below once conversion has produced a file.
            PlanningReportResult planningReportResult = doExport(document, context, localStyles, exportInfo);
            // The same conversionHandle that the job's destroy callback destroys is passed in
            // here, so aborting the job during this call stops the conversion.
            String xlsxFileName = OdfFileHelper.saveAndConvert(tempDirName, "PlanningNotificationReportXls", document, OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML, oooFileEngine, odfTimeout,
                    OdfExportSlot.REPORT.getValue(), conversionHandle);
            ExportResult exportResult = OdfHelper.constructExportResult(xlsxFileName);
            // Runs after constructExportResult, so the export result, and with it the temporary
            // file name used below, is built from xlsxFileName first.
            FileHelper.deleteSourceFileByExportResult(xlsxFileName, OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML.toExtension(), OOoFileConversionTicket.TargetFileType.ODT.toExtension());
            String tmpFileName = exportResult.getTmpFileName();
            // The download name is the requested file name plus ".xlsx", falling back to the
            // temporary file name; for example, fileName "Report" gives "attachment;
            // filename*=UTF-8''Report.xlsx".
            ScratchFile scratchFile = new ScratchFile(new File(tmpFileName), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "attachment; filename*=UTF-8''" + (exportInfo.getFileName() != null ? (exportInfo.getFileName() + ".xlsx") : tmpFileName));
            planningReportResult.setScratchFile(scratchFile);
            return planningReportResult;
        } finally {
            // Always runs, so a failed or aborted export leaves no registered job under cdesUuid.
            jobRegistry.clearJob(cdesUuid);
        }
    }

    /**
     * Fills the document's first table with the flat report rows in the chosen sort order and
     * collects the distinct planning notification and workflow entity IDs behind those rows; it
     * writes no file itself.
     */
    private PlanningReportResult doExport(OdfSpreadsheetDocument document, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo) {
        // Meta Tags holen


        List<MetaTag> metaTags = metaTagDAO.getAll();
        // Lookup by meta tag ID, needed to turn client sort specs that refer to meta tags into
        // server-side column specs; the same metaTags list also drives column widths and column
        // construction below.
        Map<Long, MetaTag> idToMetaTag = new HashMap<>();
        for (MetaTag metaTag : metaTags) {
            idToMetaTag.put(metaTag.getId(), metaTag);
        }
        List<ColumnSortSpec> columnSortSpecs;
        // Client sort specs are honoured only when present and the report type is not ALL; for
        // example, type ALL with sort specs from the client still falls back to the default order.
        if (exportInfo.getSortSpecs() != null && exportInfo.getType() != PlanningNotificationReportType.ALL) {
            columnSortSpecs = ColumnSortSpec.getFromClient(exportInfo.getSortSpecs());
            // Jetzt werden die columnSortSpecs noch für die serverseitige Nutzung aufbereitet
            PlanningReportHelper.convertReportColumnSortSpecsFromClientToServer(columnSortSpecs, idToMetaTag);
        } else {
            columnSortSpecs = new ArrayList<>();
            // Default order is by document date, then by serial number, each spec built with the
            // flag false.
            columnSortSpecs.add(new ColumnSortSpec("Dokumentendatum", false));
            columnSortSpecs.add(new ColumnSortSpec("serialNumber", false));
        }


        PlanningNotificationReportColumnSettings columnSettings = exportInfo.getColumnSettings();
        // Je nach Spalteneinstellungen werden Zeilen dupliziert
        boolean duplicateRows = PlanningReportHelper.duplicateRows(columnSettings);
        // Whether rows are duplicated follows from the column settings, so one planning
        // notification may produce several FlatReportInfo rows.
        List<FlatReportInfo> flatReportInfos = PlanningReportHelper.getFlatReportInfos(planningNotificationService, exportInfo, actionDAO, duplicateRows);
        // IDs der Planungsmeldungen und Workflows sammeln
        Set<Long> planningNotificationIdSet = new HashSet<>();
        Set<Long> workflowEntityIdSet = new HashSet<>();
        // The sets collapse the IDs repeated by duplicated rows; for example, three rows of
        // notification 7 add 7 once.
        for (FlatReportInfo flatReportInfo : flatReportInfos) {
            planningNotificationIdSet.add(flatReportInfo.getReportInfo().getReportJoin().getPlanningNotificationId());
            workflowEntityIdSet.add(flatReportInfo.getReportInfo().getReportJoin().getWorkflowEntityId());
        }

        List<Long> planningNotificationIds = new ArrayList<>();
        List<Long> workflowEntityIds = new ArrayList<>();

        // Copying from a HashSet leaves the list order unspecified; callers must not rely on it
        // matching row order.
        planningNotificationIds.addAll(planningNotificationIdSet);
        workflowEntityIds.addAll(workflowEntityIdSet);

        // Table der ODS Vorlage holen
        List<TableTableElement> tableElements = document.getTables();
        // Assumes the template contains at least one table; an empty list throws
        // IndexOutOfBoundsException.
        TableTableElement tableElement = tableElements.get(0);

        // The template table is cleaned before use so that the render call fills an empty table.
        TableFactory.cleanTableElementBeforeUsage(tableElement);
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        Styles contentOfficeStyles = context.getStylesOfficeStyles();

        // Widths are keyed by column and derived from the same metaTags and columnSettings as the
        // columns, so both stay aligned.
        Map<String, Double> relativeColumnWidths = PlanningReportHelper.getFlatReportColumnWidths(metaTags, columnSettings);
        // The boolean argument is true only for report type ALL, letting the helper build the
        // column set for that type.
        List<FancyOdfTableColumn<FlatReportInfo>> columns = PlanningReportHelper.constructFlatReportColumns(localStyles, metaTags, columnSettings, exportInfo.getType() == PlanningNotificationReportType.ALL, utilService, contentAutomaticStyles);

        // Tabelle erzeugen
        FancyOdfTable<FlatReportInfo> table = constructFancyTable(contentAutomaticStyles, localStyles, null, columns, relativeColumnWidths);

        // Row style with optimal row height, set after constructFancyTable has already set the
        // fixed white-background row style from localStyles.
        table.setDataRowStyle(contentOfficeStyles.getTableRowStyle(contentOfficeStyles.constructTableRowPropertiesWithOptimalRowHeight()));

        // Debug: FlatReportInfo[] ausgeben
        if (log.isDebugEnabled()) {
            // Debug output only; entries without reportInfo or reportJoin are logged and skipped
            // here rather than dereferenced.
            for (FlatReportInfo flatReportInfo : flatReportInfos) {
                PlanningNotificationReportInfo reportInfo = flatReportInfo.getReportInfo();
                if (reportInfo == null) {
                    log.debug("FlatReportInfo with reportInfo == null detected.");
                    continue;
                }
                PlanningNotificationReportJoin reportJoin = reportInfo.getReportJoin();
                if (reportJoin == null) {
                    log.debug("FlatReportInfo with reportJoin == null detected.");
                    continue;
                }
                log.debug("Will render FlatReportInfo for orderId [" + reportJoin.getPlanningNotificationOrderWorkflowEntityId() + "] and serialNumber [" + reportJoin.getPlanningNotificationOrderSerialNumber() + "]");
            }
        }
        // Tabelle mit den Daten befuellen
        table.renderIntoTableElement(tableElement, flatReportInfos, columnSortSpecs, true);

        PlanningReportResult planningReportResult = new PlanningReportResult();
        planningReportResult.setPlanningNotificationIds(planningNotificationIds);
        planningReportResult.setWorkflowEntityIds(workflowEntityIds);

        return planningReportResult;
    }

    /**
     * Wraps the header and data styles from localStyles into a FancyOdfTable over the given
     * columns; the width argument and the column-width map are handed through unchanged.
     */
    private static <T> FancyOdfTable<T> constructFancyTable(Styles styles, PlanningReportLocalStyles localStyles, Double width, List<FancyOdfTableColumn<T>> columns,
                                                            Map<String, Double> absoluteColumnWidths) {
        String headerCellStyle = localStyles.getHeaderCellStyle();
        String headerTextStyle = localStyles.getHeaderTextStyle();
        String dataCellStyle = localStyles.getDataCellStyle();
        String dataTextStyle = localStyles.getNormalDataTextStyle();
        String dataRowStyle = localStyles.getDataRowStyle();

        FancyOdfTable<T> table = new FancyOdfTable<>(styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, width, null, columns);
        table.setDataRowStyle(dataRowStyle);
        table.setAbsoluteColumnWidths(absoluteColumnWidths);
        return table;
    }

    /**
     * Builds every style the report uses: a standard paragraph style in the office styles serves
     * as the parent of the header and data paragraph styles, cell and row styles go into the
     * automatic styles, and each data text style has an invalidated twin in the lighter #BBBBBB
     * colour.
     */
    private PlanningReportLocalStyles constructLocalStyles(OdfContext context) {
        PlanningReportLocalStyles localStyles = new PlanningReportLocalStyles();

        Styles automaticStyles = context.getContentAutomaticStyles();
        Styles officeStyles = context.getStylesOfficeStyles();

        // StandardParagraphStyle
        String standardParagraphStyle = constructStandardParagraphStyle(officeStyles);
        // Must be built first because every paragraph style below uses it as parent.
        localStyles.setStandardParagraphStyle(standardParagraphStyle);

        // HeaderCellStyle
        String headerCellStyle = automaticStyles.getTableCellStyle(automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000"));
        localStyles.setHeaderCellStyle(headerCellStyle);

        // HeaderTextStyle
        String headerTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, automaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "8pt", "bold"));
        localStyles.setHeaderTextStyle(headerTextStyle);

        // DataCellStyle mit Zeilenumbruch
        StyleTableCellPropertiesElement tableCellProperties = automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
        // Wrapping lets long values break across lines inside data cells; the header cell style
        // does not set it.
        tableCellProperties.setFoWrapOptionAttribute("wrap");
        String dataCellStyle = automaticStyles.getTableCellStyle(tableCellProperties);
        localStyles.setDataCellStyle(dataCellStyle);

        // DataTextStyles
        String dataTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, automaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", null));
        // Same font and size as dataTextStyle, differing only in colour, so invalidated rows keep
        // their layout.
        String invalidatedDataTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, automaticStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", null));

        // White background row style; it is the row style constructFancyTable sets first.
        String dataRowStyle = automaticStyles.getTableRowStyle(automaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always"));
        localStyles.setDataRowStyle(dataRowStyle);

        // Caption and italic styles, unlike the plain data text styles above, are created among
        // the office styles, still with the standard paragraph style as parent.
        String dataCaptionTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle, officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "bold"));
        String invalidatedDataCaptionTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle, officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "bold"));
        String dataItalicTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle, officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "italic"));
        String invalidatedDataItalicTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle, officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "italic"));
        // The red variants are text styles rather than paragraph styles and have no parent
        // paragraph style.
        String dataRedTextStyle = officeStyles.getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#FF0000", "Arial", "9pt", null));
        String invalidatedDataRedTextStyle = officeStyles.getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", null));

        // Normal and invalidated sets are built with the same argument order, so each slot pairs a
        // normal style with its lighter counterpart; the second slot is null in both.
        localStyles.setNormalCellTextStyles(new CellTextStyles(dataTextStyle, null, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle));
        localStyles.setInvalidatedCellTextStyles(new CellTextStyles(invalidatedDataTextStyle, null, invalidatedDataItalicTextStyle, invalidatedDataCaptionTextStyle, invalidatedDataRedTextStyle));
        return localStyles;
    }

    /**
     * Registers the paragraph style named "StandardParagraphStyle" with family "text", combining
     * the standard paragraph and text properties built by the two methods below.
     */
    public String constructStandardParagraphStyle(Styles context) {
        return context.getParagraphStyle("StandardParagraphStyle", "text", constructStandardParagraphProperties(context), constructStandardTextProperties(context));
    }

    /**
     * Paragraph layout for the standard style: minimum line height 0.423cm, start alignment, at
     * least two orphan and widow lines, and left-to-right, top-to-bottom writing mode.
     */
    public static StyleParagraphPropertiesElement constructStandardParagraphProperties(Styles context) {
        StyleParagraphPropertiesElement paragraphProperties = context.constructParagraphProperties();
        paragraphProperties.setStyleLineHeightAtLeastAttribute("0.423cm");
        paragraphProperties.setFoTextAlignAttribute("start");
        paragraphProperties.setStyleJustifySingleWordAttribute(false);
        paragraphProperties.setFoOrphansAttribute(2);
        paragraphProperties.setFoWidowsAttribute(2);
        paragraphProperties.setStyleWritingModeAttribute("lr-tb");
        return paragraphProperties;
    }

    /**
     * Text defaults for the standard style: Arial at 10pt, German language and country,
     * hyphenation switched off, and the window font colour flag set alongside the explicit colour.
     */
    public static StyleTextPropertiesElement constructStandardTextProperties(Styles context) {
        StyleTextPropertiesElement textProperties = context.constructTextProperties();
        textProperties.setFoColorAttribute("#00000a");
        textProperties.setStyleUseWindowFontColorAttribute(true);
        textProperties.setStyleFontNameAttribute("Arial");
        textProperties.setFoFontFamilyAttribute("Arial");
        textProperties.setStyleFontFamilyGenericAttribute("roman");
        textProperties.setStyleFontPitchAttribute("variable");
        textProperties.setFoFontSizeAttribute("10pt");
        textProperties.setFoLanguageAttribute("de");
        textProperties.setFoCountryAttribute("DE");
        textProperties.setFoHyphenateAttribute(false);
        textProperties.setFoHyphenationRemainCharCountAttribute(2);
        textProperties.setFoHyphenationPushCharCountAttribute(2);
        return textProperties;
    }


}
