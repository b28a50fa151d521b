/*
 * Builds a landscape PDF that lists the documents matching a search, for one sub-project as
 * requested by one organisation person. export loads the rows, the project context and the locale
 * data, and checks the requester's rights on each project found in the rows. It then fills an ODF
 * text document top to bottom: header and footer, caption, a project header table, an optional
 * block describing the active filters, the main document table and a line with the number of
 * entries. Most styles are created once per call and passed around by name in a
 * DocumentPageLocalStyles holder. The finished ODT is written to the temp directory and converted
 * to PDF by the office engine; the ODT is deleted and the PDF is returned as a downloadable
 * ScratchFile.
 */
package at.cdes.impl.export.document;

import at.cdes.api.document.compositeDto.DocumentListData;
import at.cdes.api.document.compositeDto.DocumentListRow;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.ReviewCycleStatusSearchDelay;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.SearchHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeBinaryDataElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only injected collaborators and settings; each export call builds its document, styles and
 * lookups in local variables. All setters must therefore have run before export, and no export
 * leaves state behind for the next one.
 */
public class DocumentPagePdfExporter {
    
    /**
     * Answers, per project, which actions the requester holds; checkPrivileges uses it to require
     * DOCUMENT_VERSIONS_OVERVIEW.
     */
    private ActionDAO actionDAO;
    /**
     * Supplies the rows, review-status SVGs, tooltips, result options and review cycle info that
     * the main table renders.
     */
    private DocumentService documentService;
    /**
     * Resolves the document type filter into code and name for the filter block.
     */
    private DocumentTypeDAO documentTypeDAO;
    /**
     * Read in getSearchedObjectString when an object filter is set, together with objectReleaseDAO
     * and objectTypeDAO.
     */
    private ObjectDAO objectDAO;
    private ObjectTypeDAO objectTypeDAO;
    private ObjectReleaseDAO objectReleaseDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    /**
     * Supplies the releases of an object planner; the last one in its list describes a planner
     * filter.
     */
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    /**
     * Passed to the OdfContext constructor for each export.
     */
    private String odfStylePrefix;
    /**
     * Limit handed to saveAndConvert for the conversion by the office engine.
     */
    private Long odfTimeout;

    
    public void setActionDAO(ActionDAO actionDAO) {
        this.actionDAO = actionDAO;
    }

    public void setDocumentService(DocumentService documentService) {
        this.documentService = documentService;
    }

    public void setDocumentTypeDAO(DocumentTypeDAO documentTypeDAO) {
        this.documentTypeDAO = documentTypeDAO;
    }
    
    public void setobjectDAO(ObjectDAO objectDAO) {
        this.objectDAO = objectDAO;
    }
    
    public void setobjectTypeDAO(ObjectTypeDAO objectTypeDAO) {
        this.objectTypeDAO = objectTypeDAO;
    }
    
    public void setobjectReleaseDAO(ObjectReleaseDAO objectReleaseDAO) {
        this.objectReleaseDAO = objectReleaseDAO;
    }
    
    public void setobjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
        this.objectPlannerDAO = objectPlannerDAO;
    }
    
    public void setobjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
        this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
    }

    public void setOdfStylePrefix(String odfStylePrefix) {
        this.odfStylePrefix = odfStylePrefix;
    }
    
    public void setOdfTimeout(Long odfTimeout) {
        this.odfTimeout = odfTimeout;
    }
    
    // private fields initialized by setters
    private OOoFileEngine oooFileEngine = null;
    /**
     * Serves both the requester's join, which gives the user locale and is checked against the
     * principal, and the planner filter text.
     */
    private OrganisationPersonDAO organisationPersonDAO;
    /**
     * Looks up the project localisation, from which the project locale and the content locales are
     * derived.
     */
    private ProjectDAO projectDAO;
    /**
     * Read, with reviewCycleNodeDAO, only when a phase filter names a review cycle cell or node.
     */
    private ReviewCycleCellDAO reviewCycleCellDAO;
    private ReviewCycleNodeDAO reviewCycleNodeDAO;
    /**
     * Provides the project and sub-project context shown in the header table and the footer label.
     */
    private SubProjectDAO subProjectDAO;
    /**
     * Directory where the ODT is written and converted; it is set through setTempDir.
     */
    private String tempDirName;
    /**
     * Passes each review-status tooltip line through getSafeHtml before that line is written into
     * the cell.
     */
    private UtilService utilService;
    
    public void setOooFileEngine(OOoFileEngine oooFileEngine) {
        this.oooFileEngine = oooFileEngine;
    }

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }
    
    public void setReviewCycleCellDAO(ReviewCycleCellDAO reviewCycleCellDAO) {
        this.reviewCycleCellDAO = reviewCycleCellDAO;
    }
    
    public void setReviewCycleNodeDAO(ReviewCycleNodeDAO reviewCycleNodeDAO) {
        this.reviewCycleNodeDAO = reviewCycleNodeDAO;
    }
    
    public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
        this.subProjectDAO = subProjectDAO;
    }

    /**
     * The bean property is tempDir although the field is tempDirName, so configuration has to use
     * the setter's name.
     */
    public void setTempDir(String tempDirName) {
        this.tempDirName = tempDirName;
    }

    public void setUtilService(UtilService utilService) {
        this.utilService = utilService;
    }

    /**
     * Used to warn about client sort columns that translateSortColumns cannot map.
     */
    private static final Logger log = LoggerFactory.getLogger(DocumentPagePdfExporter.class);
    
    /**
     * The main method which turns given arguments into exported pdf file.
     * 
     */
    public ScratchFile export(DocumentSearchModel searchModel, Map<String, Double> columnToWidth, 
            List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo) throws Exception {

        // Both ids come from the search model itself; checkPrivileges later matches this id
        // against the logged-in principal before anything is rendered.
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        Long subProjectId = searchModel.getSubProjectId();

        // Project code, name, stretch and sub-project data for the header table and the footer
        // label.
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

        // The rows are loaded before the privilege check because that check needs the set of
        // projects the rows belong to. Nothing is written to a document until the check passes.
        DocumentListData documentListData = documentService.getDocumentListSmallJoin(searchModel);
        ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
        // The requester's join provides the user locale, which selects the message bundle and is
        // used to localise review cycle names in the status column.
        OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);

        String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
        // The project locale picks the language of database names in the filter block. The number
        // of content locales decides whether document content is split into separate translations.
        String projectLocale = I18nHelper.getProjectLocale(localisationJoin);
        List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);

        // Throws SecurityException on a missing right, which ends the export before any file is
        // created.
        checkPrivileges(organisationPersonId, documentListData);

        // All labels and date patterns below come from this bundle in the requester's locale,
        // while the template below is constructed with the login locale.
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());

        // Starts from the empty landscape template; every later element is appended to its text
        // body in the order of the calls below, so that call order is the page order.
        final OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt", //$NON-NLS-1$
                ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

        // The text body into which the caption, the tables and the entry count are appended.
        final OfficeTextElement officeText = document.getContentRoot();

        // The context bundles the document with odfStylePrefix and gives the office,
        // content-automatic and styles-automatic style sets used by every helper below.
        final OdfContext context = new OdfContext(document, odfStylePrefix);

        Styles stylesOfficeStyles = context.getStylesOfficeStyles();
        context.getContentAutomaticStyles();
        // This paragraph style, built by OdfHelper, is used for the caption and the entry count
        // line; the tables use the separate standard style built in constructLocalStyles.
        String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

        context.getStylesAutomaticStyles();
        // Builds the shared style names once, before any table is written, because the header, the
        // footer and all tables refer to them.
        final DocumentPageLocalStyles localStyles = constructLocalStyles(context);

        // header and footer
        OdfHelper.constructHeader(context, document, localStyles.getStandardParagraphStyle(), null, enableCustomerLogo);
        
        String projectCode = contextJoin.getProjectCode();
        String projectName = contextJoin.getProjectName();
        String leftFooterLabelRaw = resourceBundle.getString("documentListPdfLeftFooterLabel");  //$NON-NLS-1$
        // The bundle's footer pattern receives the project code as argument 0 and the project name
        // as argument 1.
        String leftFooterLabel = MessageFormat.format(leftFooterLabelRaw, projectCode, projectName);
        OdfHelper.constructFooter(context, document, localStyles.getStandardParagraphStyle(), leftFooterLabel, null, null, resourceBundle);

        // caption
        OdfHelper.constructCaptionTable(context, officeText, standardParagraphStyle, resourceBundle.getString("documentListPdfCaption"));  //$NON-NLS-1$

        // object header
        constructObjectHeaderTable(contextJoin, context, localStyles, officeText, resourceBundle);

        // filter options
        if(displayFilterOptions(searchModel)) {
            // Added only when at least one filter is set, so an unfiltered list goes straight from
            // the header table to the document table.
            appendFilterOptions(searchModel, context, localStyles, officeText, resourceBundle, projectLocale, contentLocales);
        }

        // document table
        columnSortSpecs = translateSortColumns(columnSortSpecs);
        // Sort keys arrive already translated to the column keys defined in appendMainTable; if
        // none are left there, the table falls back to upload date, descending.
        appendMainTable(documentListData, contentLocales, context, localStyles, officeText, columnSortSpecs, resourceBundle, projectLocale, personVariablesUserLocale);

        // The count is taken from the full row list that was handed to the table.
        List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();

        // number label
        String entriesLabel = OdfHelper.getNumberOfEntriesLabel(resourceBundle, documentListRows.size());
        // Right-aligned 10pt style, so the entry count sits at the right edge below the table.
        String textStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, "right"); //$NON-NLS-1$ //$NON-NLS-2$
        TextFactory.constructTextNode(officeText, entriesLabel, textStyle);

        // write to temp file on disc and convert to pdf
        String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Planverzeichnis_", document, //$NON-NLS-1$
                OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);

        // saveAndConvert writes the ODT under tempDirName with the given file prefix and converts
        // it to PDF through oooFileEngine within odfTimeout on the default export slot. It returns
        // the PDF's name, which is wrapped into an ExportResult here.
        ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);  

        // delete odt file
        FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(), 
                OOoFileConversionTicket.TargetFileType.ODT.toExtension());

        // The ODT next to the PDF has just been removed by deleteSourceFileByExportResult, which
        // is given the PDF and ODT extensions to find it; only the PDF is left for the
        // ScratchFile.
        String tmpFileName = exportResult.getTmpFileName();

        String encodedFileName = "Test";
        // The ScratchFile points at the temporary PDF and carries the PDF media type and an
        // attachment disposition using the filename* form with UTF-8 encoding.
        return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
    }

    
    private void checkPrivileges(Long organisationPersonId, DocumentListData documentListData) {
        
        // First ensures that the organisationPersonId from the search model belongs to the current
        // principal. This has to come before the project check, which evaluates the rights of
        // exactly that person.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        
        List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();
        // A set, so that many rows of one project produce a single entry. With no rows the set is
        // empty and only the principal check applies.
        Set<Long> projectIds = new HashSet<Long>();
        for (DocumentListRow documentListRow : documentListRows) {
            projectIds.add(documentListRow.getProjectId());
        }

        // One DAO call covers all projects and asks only about DOCUMENT_VERSIONS_OVERVIEW.
        Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds, Action.DOCUMENT_VERSIONS_OVERVIEW);
        for (Long projectId : projectIds) {
            Set<Action> actions = projectIdToActions.get(projectId);
            // A single project without the right fails the whole export; no PDF is produced with
            // that project's rows left out.
            if (!actions.contains(Action.DOCUMENT_VERSIONS_OVERVIEW)) {
                throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [documentVersionsOverview] for Project [" + projectId + "].  The pdf export is not allowed.");
            }
        }
    }
    
    /**
     * Writes a two-column label/value table with five rows: project, stretch, kilometre range,
     * comment and sub-project. The column widths of 5.0cm and 22.2cm add up to the 27.2cm table
     * width, which the filter table also uses.
     */
    private void constructObjectHeaderTable(ContextJoin contextJoin, OdfContext context, DocumentPageLocalStyles localStyles, 
            OfficeTextElement officeText, ResourceBundle resourceBundle) {
        
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();

        // Label cells get a light grey background. Both label and value cells get a thin grey
        // border on all four sides and the default padding.
        StyleTableCellPropertiesElement labelProperties = constructDefaultCellProperties(contentAutomaticStyles, "#f3f3f3", "0.05pt solid #666666");  //$NON-NLS-1$ //$NON-NLS-2$
        String labelCellStyle = contentAutomaticStyles.getTableCellStyle(labelProperties);

        StyleTableCellPropertiesElement valueProperties = constructDefaultCellProperties(contentAutomaticStyles, null, "0.05pt solid #666666"); //$NON-NLS-1$
        String valueCellStyle = contentAutomaticStyles.getTableCellStyle(valueProperties);

        String projectCode = contextJoin.getProjectCode();
        String projectName = contextJoin.getProjectName();
        String stretchName = contextJoin.getProjectStretchName();
        Double stretchKmFrom = contextJoin.getProjectStretchKmFrom();
        Double stretchKmTo = contextJoin.getProjectStretchKmTo();
        String projectComment = contextJoin.getProjectComment();
        String subProjectCode = contextJoin.getSubProjectCode();
        // A null sub-project number becomes an empty string, so in row 5 it drops out of the
        // concatenation instead of printing text.
        String subProjectNumber = contextJoin.getSubProjectNumber() != null ? contextJoin.getSubProjectNumber().toString() : "";
        String subProjectName = contextJoin.getSubProjectName();

        // Kilometre values use German separators and at most three decimals: 12345.5 becomes
        // 12.345,5 and 1234.56789 becomes 1.234,568. A null bound becomes an empty string.
        DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
        kmFormat.applyPattern("###,###.###");
        String kmFromString = stretchKmFrom != null ? kmFormat.format(stretchKmFrom) : "";
        String kmToString = stretchKmTo != null ? kmFormat.format(stretchKmTo) : "";

        // constructing the table
        TableTableElement tableElement = officeText.newTableTableElement();
        // 27.2cm wide, left aligned, left-to-right writing mode.
        StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties("27.2cm", null, "left", "lr-tb"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
        tableElement.setStyleName(tableStyle);

        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "5.0cm"); //$NON-NLS-1$
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "22.2cm"); //$NON-NLS-1$

        String spanBoldTextStyle = localStyles.getSpanBoldTextStyle();
        String spanDefaultTextStyle = localStyles.getSpanDefaultTextStyle();

        // row 1
        TableTableRowElement projectRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(projectRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderProjectLabel")); //$NON-NLS-1$
        // The project value is code and name joined by a space; code P1 and name Main give "P1
        // Main".
        CdesExportHelper.appendTextSpanCell(projectRow, valueCellStyle, spanDefaultTextStyle, projectCode + " " + projectName); //$NON-NLS-1$

        // row 2
        TableTableRowElement stretchRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(stretchRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderStretchLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(stretchRow, valueCellStyle, spanDefaultTextStyle, stretchName);

        // row 3
        TableTableRowElement kmRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(kmRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderKmLabel")); //$NON-NLS-1$
        String kmValueRaw = resourceBundle.getString("objectHeaderKmValue");  //$NON-NLS-1$
        // The bundle's range pattern receives the formatted from value as argument 0 and the to
        // value as argument 1; a missing bound appears as empty text.
        String kmValue = MessageFormat.format(kmValueRaw, kmFromString, kmToString);
        CdesExportHelper.appendTextSpanCell(kmRow, valueCellStyle, spanDefaultTextStyle, kmValue);

        // row 4
        TableTableRowElement commentRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(commentRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderCommentLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(commentRow, valueCellStyle, spanDefaultTextStyle, projectComment);

        // row 5
        TableTableRowElement subProjectRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(subProjectRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderSubProjectLabel")); //$NON-NLS-1$
        // Sub-project code and number are joined without a separator, followed by a space and the
        // name. Code SP, number 3 and name North give "SP3 North"; without a number the result is
        // "SP North".
        CdesExportHelper.appendTextSpanCell(subProjectRow, valueCellStyle, spanDefaultTextStyle, subProjectCode + subProjectNumber + " " + subProjectName);        
    }
    
    /**
     * Returns true as soon as any filter field is set. Scalar fields count when non-null, id lists
     * only when non-empty, and name, content and planner name only when SearchHelper considers
     * them filled. The sub-project and organisation person ids are not among the checks, so a
     * search limited only by them shows no filter block.
     */
    private boolean displayFilterOptions(DocumentSearchModel searchModel) {
        return searchModel.getStatus() != null || searchModel.getDelayOption() != null 
                || (searchModel.getReviewCycleIds() != null && searchModel.getReviewCycleIds().size() > 0)
                || (searchModel.getReviewCycleCellIds() != null && searchModel.getReviewCycleCellIds().size() > 0)
                || (searchModel.getReviewCycleNodeIds() != null && searchModel.getReviewCycleNodeIds().size() > 0)
                || searchModel.getDocumentTypeId() != null || searchModel.getObjectId() != null
                || searchModel.getObjectPlannerId() !=null || searchModel.getUploadedFrom() != null 
                || searchModel.getUploadedTo() != null || searchModel.getReleasedFrom() != null
                || searchModel.getReleasedTo() != null || SearchHelper.isStringFilled(searchModel.getName())
                || SearchHelper.isStringFilled(searchModel.getContent()) || searchModel.getPlannerOrgPersonId() != null
                || SearchHelper.isStringFilled(searchModel.getPlannerName()) 
                || searchModel.getProjectParticipationId() != null;
    }
    
    /**
     * Writes a level 3 heading and a six-column table with nine label/value pairs, three per row.
     * Every pair is printed even when its field is unset, using the all label or empty text, so
     * the block shows the whole filter state once any filter is active.
     */
    private void appendFilterOptions(DocumentSearchModel searchModel, OdfContext context, DocumentPageLocalStyles localStyles,
            OfficeTextElement officeText, ResourceBundle resourceBundle, String projectLocale, List<String> contentLocales) {
        
        Styles officeStyles = context.getStylesOfficeStyles();
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        
        // style fuer filter options
        OdfStylePropertiesBase[] subHeadingProperties = new OdfStylePropertiesBase[] {
                officeStyles.constructParagraphPropertiesWithMargin(null, null, "0.7cm", "0.212cm"), //$NON-NLS-1$ //$NON-NLS-2$
                officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "8pt", "bold", "variable")}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        // The Arial 8pt bold heading style is registered among the office styles rather than the
        // automatic ones.
        String filterHeadingStyle = officeStyles.getParagraphStyle(subHeadingProperties);
        
        // All filter cells share one grey, borderless style with the default padding.
        StyleTableCellPropertiesElement cellProperties = constructDefaultCellProperties(contentAutomaticStyles, "#f3f3f3", null);
        String cellStyle = contentAutomaticStyles.getTableCellStyle(cellProperties);
        
        // caption
        String caption = resourceBundle.getString("documentListFilterOptionsCaption"); //$NON-NLS-1$
        TextFactory.constructTextHeaderNode(officeText, caption, filterHeadingStyle, 3);
        
        // constructing the table
        TableTableElement tableElement = officeText.newTableTableElement();
        StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties("27.2cm", null, "left", "lr-tb"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
        tableElement.setStyleName(tableStyle);

        String spanTextStyleSmall = localStyles.getSpanTextStyleSmall();
        String spanTextStyleSmallBold = localStyles.getSpanTextStyleSmallBold();
        
        // Decides only the label of the date-range cell; the values come from
        // getSearchedFromString and getSearchedToString.
        boolean releasedFilled = searchModel.getReleasedFrom() != null || searchModel.getReleasedTo() != null;
        
        // Widths 2.0, 7.1, 2.0, 7.1, 2.0 and 7.0cm add up to 27.2cm, which lines this table up
        // with the header table above.
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.0cm"); //$NON-NLS-1$
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "7.1cm"); //$NON-NLS-1$
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.0cm"); //$NON-NLS-1$
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "7.1cm"); //$NON-NLS-1$
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.0cm"); //$NON-NLS-1$
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "7.0cm"); //$NON-NLS-1$

        // row 1
        TableTableRowElement firstRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(firstRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterStatusLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(firstRow, cellStyle, spanTextStyleSmall, getSearchedDocumentStatusString(searchModel, resourceBundle));
        
        CdesExportHelper.appendTextSpanCell(firstRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterDateLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(firstRow, cellStyle, spanTextStyleSmall, getSearchedDelayString(searchModel, resourceBundle));
        
        CdesExportHelper.appendTextSpanCell(firstRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterPhaseLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(firstRow, cellStyle, spanTextStyleSmall, getSearchedPhaseString(searchModel, resourceBundle, projectLocale, contentLocales));

        // row 2
        TableTableRowElement secondRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(secondRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterDocumentTypeLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(secondRow, cellStyle, spanTextStyleSmall, getSearchedDocumentTypeString(searchModel, resourceBundle));
        
        // The label switches to object planner when a planner id is present; the value comes from
        // getSearchedObjectString, which checks the object id first.
        CdesExportHelper.appendTextSpanCell(secondRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString(
                searchModel.getObjectPlannerId() != null ? "documentListFilterObjectPlannerLabel" : "documentListFilterObjectLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(secondRow, cellStyle, spanTextStyleSmall, getSearchedObjectString(searchModel, resourceBundle));
        
        // The released label is used when either released bound is set, otherwise the uploaded
        // label.
        CdesExportHelper.appendTextSpanCell(secondRow, cellStyle, spanTextStyleSmallBold, releasedFilled ? resourceBundle.getString("documentListFilterReleasedLabel")
                : resourceBundle.getString("documentListFilterUploadedLabel"));
        // One cell holding three spans: the from value, a bold "to" label and the to value. Each
        // value is empty text when its bound is unset.
        CdesExportHelper.appendTextSpanCell(secondRow, cellStyle, spanTextStyleSmall, getSearchedFromString(searchModel, resourceBundle), spanTextStyleSmallBold, 
                resourceBundle.getString("toLabel"), spanTextStyleSmall, getSearchedToString(searchModel, resourceBundle));

        // row 3
        TableTableRowElement thirdRow = TableFactory.appendRow(tableElement, null);
        CdesExportHelper.appendTextSpanCell(thirdRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterDocumentNameLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(thirdRow, cellStyle, spanTextStyleSmall, getSearchedDocumentVersionNameString(searchModel));
        
        CdesExportHelper.appendTextSpanCell(thirdRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterDocumentContentLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(thirdRow, cellStyle, spanTextStyleSmall, getSearchedDocumentContentString(searchModel));
        
        CdesExportHelper.appendTextSpanCell(thirdRow, cellStyle, spanTextStyleSmallBold, resourceBundle.getString("documentListFilterPlannerLabel")); //$NON-NLS-1$
        CdesExportHelper.appendTextSpanCell(thirdRow, cellStyle, spanTextStyleSmall, getSearchedPlannerString(searchModel, resourceBundle));
    }
    
    /**
     * A null status means no status filter and shows the all label; otherwise CodeHelper supplies
     * the localised status name for the integer code.
     */
    private String getSearchedDocumentStatusString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        Integer status = searchModel.getStatus();
        if (status == null) {
            return resourceBundle.getString("allFilterLabel"); //$NON-NLS-1$
        }
        return CodeHelper.getI18nDocumentVersionStatus(resourceBundle, status);        
    }
    
    /**
     * Maps the delay option to its label, and shows the all label when getByValue returns null. A
     * constant other than the three handled ones throws IllegalArgumentException, which ends the
     * whole export.
     */
    private String getSearchedDelayString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        
        Integer delayOptionInt = searchModel.getDelayOption();
        
        ReviewCycleStatusSearchDelay delay = ReviewCycleStatusSearchDelay.getByValue(delayOptionInt);

        if (delay == null) {
            return resourceBundle.getString("allFilterLabel");
        }
        if (delay == ReviewCycleStatusSearchDelay.NO_DELAY) {
            return resourceBundle.getString("reviewCycleStatusSearchNoDelay"); //$NON-NLS-1$
        }
        if (delay == ReviewCycleStatusSearchDelay.DELAY) {
            return resourceBundle.getString("reviewCycleStatusSearchDelay"); //$NON-NLS-1$
        }
        if (delay == ReviewCycleStatusSearchDelay.LONG_DELAY) {
            return resourceBundle.getString("reviewCycleStatusSearchLongDelay"); //$NON-NLS-1$
        }

        throw new IllegalArgumentException("Unsupported ReviewCycleStatusSearchDelay value");
    }
    
    /**
     * Only the first entry of each id list is described. The node filter is evaluated after the
     * cell filter and overwrites it with "cell - node" built from the node's own cell: cell ids
     * [5] and node ids [12] print the names of node 12's cell and of node 12. Names are converted
     * from database format and resolved in the project locale.
     */
    private String getSearchedPhaseString(DocumentSearchModel searchModel, ResourceBundle resourceBundle, String projectLocale, List<String> contentLocales) {
        String phaseSearchString = resourceBundle.getString("allFilterLabel"); //$NON-NLS-1$

        List<Long> reviewCycleCellIds = searchModel.getReviewCycleCellIds();
        Long reviewCycleCellId = (reviewCycleCellIds != null && reviewCycleCellIds.size() > 0) ? reviewCycleCellIds.get(0) : null;
        if (reviewCycleCellId != null) {
            ReviewCycleCell reviewCycleCell = reviewCycleCellDAO.get(reviewCycleCellId);
            // A cell id without a matching row falls back to a bundle text instead of a name.
            if (reviewCycleCell == null) {
                phaseSearchString = resourceBundle.getString("unknown cell");
            } else {
                String reviewCycleCellNameRaw = reviewCycleCell.getName();
                String reviewCycleCellNameJs = I18nHelper.convertDatabaseToJs(reviewCycleCellNameRaw, projectLocale, contentLocales);
                String reviewCycleCellName = I18nHelper.getLocaleString(reviewCycleCellNameJs, projectLocale);
                phaseSearchString = reviewCycleCellName;
            }
        }

        List<Long> reviewCycleNodeIds = searchModel.getReviewCycleNodeIds();
        Long reviewCycleNodeId = (reviewCycleNodeIds != null && reviewCycleNodeIds.size() > 0) ? reviewCycleNodeIds.get(0) : null;
        if (reviewCycleNodeId != null) {

            ReviewCycleNode reviewCycleNode = reviewCycleNodeDAO.get(reviewCycleNodeId);
            if (reviewCycleNode == null) {
                phaseSearchString = resourceBundle.getString("unknown node");
            } else {
                // format:  "reviewCycleCellName - reviewCycleNodeName" 
                ReviewCycleCell reviewCycleCell = reviewCycleCellDAO.get(reviewCycleNode.getReviewCycleCellId());
                // The node's cell is read separately, so the label names the cell the node belongs
                // to, not the cell from the cell filter.
                String reviewCycleCellNameRaw = reviewCycleCell.getName();
                String reviewCycleCellNameJs = I18nHelper.convertDatabaseToJs(reviewCycleCellNameRaw, projectLocale, contentLocales);
                String reviewCycleCellName = I18nHelper.getLocaleString(reviewCycleCellNameJs, projectLocale);

                String reviewCycleNodeNameRaw = reviewCycleNode.getName();
                String reviewCycleNodeNameJs = I18nHelper.convertDatabaseToJs(reviewCycleNodeNameRaw, projectLocale, contentLocales);
                String reviewCycleNodeName = I18nHelper.getLocaleString(reviewCycleNodeNameJs, projectLocale);

                phaseSearchString = reviewCycleCellName+ " - " + reviewCycleNodeName;
            }
        }

        return phaseSearchString;
    }
    
    /**
     * A null id shows the all label, and an id without a row shows the unknown label. Otherwise
     * the type's code and name are joined by a space.
     */
    private String getSearchedDocumentTypeString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        Long documentTypeId = searchModel.getDocumentTypeId();
        if(documentTypeId == null) {
            return resourceBundle.getString("allFilterLabel"); //$NON-NLS-1$
        }
        DocumentType documentType = documentTypeDAO.get(documentTypeId);
        if (documentType == null) {
            return resourceBundle.getString("unknownLong"); //$NON-NLS-1$
        }

        return documentType.getCode() + " " + documentType.getName();
    }
    
    /**
     * The object filter wins over the planner filter. An object is described from the
     * sub-project's last released objects, not from the object record: the first release whose
     * objectId equals the filter id supplies code, type code and name, so code A12, type code B
     * and name Bridge give "A12B Bridge". If no release matches, the unknown label is shown.
     */
    private String getSearchedObjectString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        Long objectId = searchModel.getObjectId();
        Long objectPlannerId = searchModel.getObjectPlannerId();
            
        if (objectId != null) {
            at.cdes.api.dto.Object object = objectDAO.get(objectId);
            
            ObjectRelease objectRel = null;
            List<ObjectRelease> objectReleases = objectReleaseDAO.getLastReleasedObjects(searchModel.getSubProjectId());
            // Compared with equals because the ids are Long objects; == would compare references.
            for (ObjectRelease objectRelease : objectReleases) {
                if(objectRelease.getObjectId().equals(objectId)) {
                    objectRel = objectRelease;
                    break;
                }
            }
            if (objectRel == null) {
                return resourceBundle.getString("unknownLong"); //$NON-NLS-1$
            }
            
            String objectTypeCode = null;
            // if objectTypeId exists, get the code of its ObjectType
            if (objectRel.getObjectTypeId() != null) {
                // The type code is appended directly after the object code, with no separator.
                objectTypeCode = objectTypeDAO.get(objectRel.getObjectTypeId()).getCode();
            }
    
            // combine values
            return objectRel.getCode()
            + (objectRel.getObjectTypeId() != null ? objectTypeCode : "")
            + " " + objectRel.getName();
        }
         
        if (objectPlannerId != null) {
            ObjectPlannerRelease objectPlannerRel = null;
            // For a planner, the last element of the DAO's release list is the one described; a
            // null or empty list gives the unknown label. The output is code and area joined by a
            // space.
            List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getByObjectPlanner(objectPlannerId);
            if (objectPlannerReleases != null && objectPlannerReleases.size() > 0) {
                objectPlannerRel = objectPlannerReleases.get(objectPlannerReleases.size() - 1);
            }
            if (objectPlannerRel == null) {
                return resourceBundle.getString("unknownLong"); //$NON-NLS-1$
            }
            
            // combine values
            return objectPlannerRel.getCode() + " " + objectPlannerRel.getArea();
        }
        
        // if object and objectPlanner is null
        return resourceBundle.getString("allFilterLabel"); //$NON-NLS-1$
    }
    
    /**
     * An upload bound takes precedence over a release bound. The value goes to
     * DateHelper.formatUtcSeconds with the Vienna time zone and the bundle's yearToSecondFormat
     * pattern; if neither bound is set the result is empty text.
     */
    private String getSearchedFromString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        
        Double uploadedFrom = searchModel.getUploadedFrom();
        Double releasedFrom = searchModel.getReleasedFrom();
        
        if (uploadedFrom != null) {
            return DateHelper.formatUtcSeconds(uploadedFrom, "Europe/Vienna", resourceBundle.getString("yearToSecondFormat")); //$NON-NLS-1$
        } else if (releasedFrom != null) {
            return DateHelper.formatUtcSeconds(releasedFrom, "Europe/Vienna", resourceBundle.getString("yearToSecondFormat")); //$NON-NLS-1$
        }
        
        return "";
    }
    
    /**
     * Mirrors getSearchedFromString for the upper bounds, again preferring the upload bound.
     */
    private String getSearchedToString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        
        Double uploadedTo = searchModel.getUploadedTo();
        Double releasedTo = searchModel.getReleasedTo();
        
        if (uploadedTo != null) {
            return DateHelper.formatUtcSeconds(uploadedTo, "Europe/Vienna", resourceBundle.getString("yearToSecondFormat")); //$NON-NLS-1$
        } else if (releasedTo != null) {
            return DateHelper.formatUtcSeconds(releasedTo, "Europe/Vienna", resourceBundle.getString("yearToSecondFormat")); //$NON-NLS-1$
        }
        
        return "";
    }
    
    /**
     * A null name prints as empty text, not as the all label.
     */
    private String getSearchedDocumentVersionNameString(DocumentSearchModel searchModel) {
        
        String documentVersionName = searchModel.getName();
        
        return documentVersionName != null ? documentVersionName : "";
    }
    
    /**
     * Same null handling as the name filter: empty text rather than the all label.
     */
    private String getSearchedDocumentContentString(DocumentSearchModel searchModel) {
        
        String documentContent = searchModel.getContent();
        
        return documentContent != null ? documentContent : "";
    }
        
    /**
     * A planner organisation person id wins over a free-text planner name; the id is resolved to
     * organisation plus person and formatted by PersonHelper. A non-null but empty name is printed
     * as is, which leaves the cell blank.
     */
    private String getSearchedPlannerString(DocumentSearchModel searchModel, ResourceBundle resourceBundle) {
        
        Long plannerOrganisationPersonId = searchModel.getPlannerOrgPersonId();
        String plannerName = searchModel.getPlannerName();
        
        if (plannerOrganisationPersonId != null) {
            OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(plannerOrganisationPersonId);
            Organisation organisation = organisationPersonJoin.getOrganisation();
            Person person = organisationPersonJoin.getPerson();
            return PersonHelper.getOrganisationAndInverseCommonName(organisation, person);
        } else if (plannerName != null) {
            return plannerName;
        }
        
        return resourceBundle.getString("allFilterLabel");
    }
    
    /**
     * Defines the document table as seven columns, each an anonymous FancyOdfTableColumn whose key
     * links it to relativeColumnWidths and to the sort specs. appendCell writes one row's cell and
     * compare orders two rows for that key. Every cell of a row takes its text style from
     * getLineStyle, so a struck-through or gray row looks the same in all columns.
     */
    private void appendMainTable(DocumentListData documentListData, List<String> contentLocales, OdfContext context, 
            DocumentPageLocalStyles localStyles, OfficeTextElement officeText, List<ColumnSortSpec> columnSortSpecs, 
            ResourceBundle resourceBundle, String projectLocale, String personVariablesUserLocale) {
        
        // Locale-aware text ordering for the login locale, shared by every column's compare.
        Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

        String tableUnderCaptionStyle = null;
        String standardParagraphStyle = localStyles.getStandardParagraphStyle();
        context.getContentAutomaticStyles();

        String dataCellStyle = localStyles.getDataCellStyle();
        String defaultTextStyle = localStyles.getDataTextStyle();
        // Struck-through black text for invalidated or deleted versions. The next two lines add
        // dark red strike-through for invalidated-all and gray strike-through for inactive object
        // planners.
        String invalidatedOrDeletedTextStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", null, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String invalidatedAllTextStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", "#800000", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$  //$NON-NLS-5$ //$NON-NLS-6$
        String objectPlannerInactiveTextStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", "gray", null); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

        List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();
        // Maps keyed by document id, read by the review-status column. A row whose document has no
        // SVG gets an empty cell there.
        Map<Long, String> documentIdToReviewStatusSvg = documentListData.getDocumentIdToReviewStatusSvg();
        Map<Long, String> documentIdToReviewStatusToolTip = documentListData.getDocumentIdToReviewStatusToolTip();
        
        List<FancyOdfTableColumn<DocumentListRow>> columns = new ArrayList<FancyOdfTableColumn<DocumentListRow>>();

        List<ReviewCycleResultOption> resultOptions = documentListData.getResultOptions();
        // Result options indexed by id, so the status column can resolve a row's latest position
        // result option with a map lookup.
        final Map<Long,ReviewCycleResultOption> idToResultOption = ContainerHelper.groupById(resultOptions);
        // Review cycle structure the status column uses to find a row's current node and its cell.
        final ReviewCycleInfo cycleInfo = documentListData.getCycleInfo();
        
        columns.add(new FancyOdfTableColumn<DocumentListRow>("documentNumber", resourceBundle.getString("documentListNumberCaption")) { //$NON-NLS-1$ //$NON-NLS-2$

            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                // Cells are appended in column order, so each appendCell adds exactly one cell to
                // keep the row aligned with the header.
                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String documentNumber = documentListRow.getDocument().getNumber().toString();
                
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                TextFactory.constructTextNode(cellElement, documentNumber, textStyle);
            }

            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                Integer documentNumberOne = rowOne.getDocument().getNumber();
                Integer documentNumberTwo = rowTwo.getDocument().getNumber();
                // Numbers are compared as longs, so 9 sorts before 10, unlike a text comparison.
                return defaultLongCompare(collator, documentNumberOne.longValue(), documentNumberTwo.longValue(), descending);
            }
        });        

        columns.add(new FancyOdfTableColumn<DocumentListRow>("documentVersionName", resourceBundle.getString("documentListDocumentVersionNameCaption")) { //$NON-NLS-1$ //$NON-NLS-2$

            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String documentVersionName = getName(documentListRow);
                
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                TextFactory.constructTextNode(cellElement, documentVersionName, textStyle);
                // A filled alternative name becomes a second paragraph in the default style, so it
                // is not struck through with the row.
                String alternativeName = documentListRow.getDocumentVersionAlternativeName();
                if (SearchHelper.isStringFilled(alternativeName)) {
                    TextFactory.constructTextNode(cellElement, alternativeName, defaultTextStyle);
                }
            }

            // Uses the version name if the row has a version, else the release name when a release
            // id is set, else the document's own name.
            private String getName(DocumentListRow row) {
                if (row.hasDocumentVersion()) {
                    return row.getDocumentVersionName();
                }
                if (row.getDocumentReleaseId()!=null) {
                    return row.getDocumentReleaseName();
                }
                return row.getDocumentName();
            }
            
            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                String documentVersionNameOne = getName(rowOne);
                String documentVersionNameTwo = getName(rowTwo);
                
                String alternativeNameOne = rowOne.getDocumentVersionAlternativeName();
                String alternativeNameTwo = rowTwo.getDocumentVersionAlternativeName();
                // Sorts on name and alternative name concatenated; "Plan" and "A" compare as
                // "PlanA".
                String s1 = documentVersionNameOne + ((alternativeNameOne != null) ? alternativeNameOne : "");
                String s2 = documentVersionNameTwo + ((alternativeNameTwo != null) ? alternativeNameTwo : "");
                return defaultStringCompare(collator, s1, s2, descending);
            }
        });

        columns.add(new FancyOdfTableColumn<DocumentListRow>("documentContent", resourceBundle.getString("documentListDocumentContentCaption")) { //$NON-NLS-1$ //$NON-NLS-2$

            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                
                // Release content takes precedence over document content, as defined in getOutput
                // below.
                String documentContentRaw = getOutput(documentListRow);
                
                // With exactly two content locales, the stored value is parsed as a per-locale
                // JSON string and one paragraph per locale is written in contentLocales order,
                // skipping locales without a translation. Otherwise the stored string is written
                // unchanged.
                if (contentLocales != null && contentLocales.size() == 2) {
                    Map<String,String> localeToTranslation = I18nHelper.parseI18nJsonString(documentContentRaw, projectLocale);
                    for (String contentLocale : contentLocales) {
                        if(localeToTranslation.containsKey(contentLocale)) {
                            String translation = localeToTranslation.get(contentLocale);
                            if (translation != null) {
                                TextFactory.constructTextNode(cellElement, translation, textStyle);
                            }
                        }
                    }
                } else {
                    TextFactory.constructTextNode(cellElement, documentContentRaw, textStyle);
                }
            }
 
            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                String s1 = getOutput(rowOne);
                String s2 = getOutput(rowTwo);
                // Sorting uses the stored string, which for two content locales is the unparsed
                // JSON rather than the displayed translations.
                return defaultStringCompare(collator, s1, s2, descending);
            }
            
            private String getOutput(DocumentListRow row) {
                if (row.getDocumentReleaseId()!=null) {
                    return row.getDocumentReleaseContent();
                }
                return row.getDocumentContent();
            }
        });

        columns.add(new FancyOdfTableColumn<DocumentListRow>("objectPlanner", resourceBundle.getString("documentListObjectPlannerCaption")) { //$NON-NLS-1$ //$NON-NLS-2$

            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String output = getOutput(documentListRow);
                
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                TextFactory.constructTextNode(cellElement, output, textStyle);
            }
            
            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                String s1 = getOutput(rowOne);
                String s2 = getOutput(rowTwo);
                return defaultStringCompare(collator, s1, s2, descending);
            }
            // Joins the object code and type code in parentheses, then the object name, " /" with
            // the planner code in parentheses and the area, and the review cycle instance name in
            // brackets. Code A12, type B, name Bridge, planner P1, area North and instance Design
            // give "(A12B)  Bridge  /(P1) North [Design]".
            private String getOutput(DocumentListRow documentListRow) {
                String objectReleasedCode = "(" + (documentListRow.getObjectReleaseCode() != null ? documentListRow.getObjectReleaseCode() : "") 
                        + (documentListRow.getObjectReleaseObjectTypeCode() != null ? documentListRow.getObjectReleaseObjectTypeCode() : "") + ") " 
                        + (documentListRow.getObjectReleaseName() != null ? " " + documentListRow.getObjectReleaseName() : "");
                String objectPlannerReleasedCode = "(" + documentListRow.getObjectPlannerReleaseCode() + ") " + documentListRow.getObjectPlannerReleaseArea();
                String reviewCycleInstanceName = documentListRow.getReviewCycleInstanceReleasedName();

                return  (objectReleasedCode != null ? objectReleasedCode + " " : "") + (objectPlannerReleasedCode != null ? " /" + objectPlannerReleasedCode : "") 
                        + " [" + (reviewCycleInstanceName != null ? reviewCycleInstanceName : "") + "]";  
            }            
        });

        columns.add(new FancyOdfTableColumn<DocumentListRow>("uploadDate", resourceBundle.getString("documentListUploadDateCaption")) { //$NON-NLS-1$ //$NON-NLS-2$

            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String output = getOutput(documentListRow);
                
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                TextFactory.constructTextNode(cellElement, output, textStyle);
            }
            
            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                // Compares the formatted text, so the order is chronological only when the pattern
                // puts the year first with fixed-width fields; rows without an upload date all
                // have empty text.
                String s1 = getOutput(rowOne);
                String s2 = getOutput(rowTwo);
                return defaultStringCompare(collator, s1, s2, descending);
            }
            
            private String getOutput(DocumentListRow documentListRow) {
                // With no upload date the text is empty; otherwise it is the day in Vienna time
                // using the bundle's yearToDayFormat pattern.
                Double uploaded = documentListRow.getDocumentVersionUploaded();
                if (uploaded != null) {
                    return DateHelper.formatUtcSeconds(uploaded, "Europe/Vienna", resourceBundle.getString("yearToDayFormat")); //$NON-NLS-1$
                }
                return ""; //$NON-NLS-1$
            }
        });

        columns.add(new FancyOdfTableColumn<DocumentListRow>("status", resourceBundle.getString("documentListStatusCaption")) { //$NON-NLS-1$ //$NON-NLS-2$

            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                
                DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();
                String documentVersionStatusString;
                // Without a version id the row was never uploaded and shows the not-uploaded label
                // instead of a status.
                if (documentListRow.getDocumentVersionId() != null) {
                    documentVersionStatusString = CodeHelper.getI18nDocumentVersionStatus(resourceBundle, documentVersionStatus);
                } else {
                    documentVersionStatusString = resourceBundle.getString("documentVersionStatusNotUploaded"); //$NON-NLS-1$
                }
                
                
                TextFactory.constructTextNode(cellElement, documentVersionStatusString, textStyle);
                
                // append text node with end date
                Double effectiveEndDate = null;
                // An end date is shown only for RELEASEDPOSITIV. If the latest position result has
                // a result option id, its result date is used, but only when that option's status
                // is also RELEASEDPOSITIV. Otherwise, if there is a latest node result, its
                // arrival date is used.
                if (documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
                    if (documentListRow.hasLatestPositionResult() && documentListRow.getLatestPositionResultResultOptionId()!=null) {
                        // position result
                        Long resultOptionId = documentListRow.getLatestPositionResultResultOptionId();
                        ReviewCycleResultOption resultOption = resultOptionId != null ? idToResultOption.get(resultOptionId) : null;
                        DocumentVersionStatus resultOptionStatus = resultOption != null ? DocumentVersionStatus.getByValue(resultOption.getDocumentVersionStatus()) : null; 
                        if (resultOptionStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
                            effectiveEndDate = documentListRow.getLatestPositionResultResultDate();
                        }
                    } else if (documentListRow.hasLatestNodeResult()) {
                        // node results
                        effectiveEndDate = documentListRow.getLatestNodeResultArrivalDate();
                    }
                }
                
                if (effectiveEndDate != null) {
                    // Printed in brackets as a day in Vienna time.
                    String effectiveEndDateString = "[" + DateHelper.formatUtcSeconds(effectiveEndDate, "Europe/Vienna", resourceBundle.getString("yearToDayFormat")) + "]"; //$NON-NLS-1$
                    TextFactory.constructTextNode(cellElement, effectiveEndDateString, textStyle);
                }
                

                // append text node with reviewcycle status
                if (documentListRow.getDocumentVersionId() != null && documentVersionStatus != DocumentVersionStatus.INVALIDATEDALL) {
                    // The review position label is considered only for uploaded rows that are not
                    // invalidated as a whole, and requires the latest node result's node to be
                    // known to cycleInfo together with its cell.
                    Long nodeId = documentListRow.getLatestNodeResultNodeId();
                    boolean isEndNode = cycleInfo.isEndNode(nodeId);

                    ReviewCycleNode node = cycleInfo.getNodeById(nodeId);
                    Long cellId = node.getReviewCycleCellId();
                    ReviewCycleCell cell = cycleInfo.getCellById(cellId);
                    // End of cycle means the node is an end node and its cell is flagged as an end
                    // cell; a null flag counts as not an end cell.
                    boolean endOfReviewCycle = cell.getIsEndCell() != null && cell.getIsEndCell() && isEndNode;

                    boolean inAction = CodeHelper.isDocumentVersionStatusInAction(documentVersionStatus);
                    // The "cell - node" label is hidden only when the row has reached the end of
                    // the cycle, its status is not in action, and it is not a release with a start
                    // date but no upload date.
                    if (!endOfReviewCycle || (endOfReviewCycle && inAction)
                            || (documentListRow.getDocumentVersionUploaded() == null && documentListRow.getDocumentReleaseId() != null
                            && documentListRow.getDocumentReleaseStartDate() != null)) {

                        // Cell and node names from cycleInfo go straight to getLocaleString with
                        // the requester's user locale. The filter block instead converts database
                        // names and uses the project locale.
                        String reviewCycleCellName = I18nHelper.getLocaleString(cell.getName(), personVariablesUserLocale);
                        String reviewCycleNodeName = I18nHelper.getLocaleString(node.getName(), personVariablesUserLocale);
                        
                        String label = reviewCycleCellName + " - " + reviewCycleNodeName;
                        
                        TextFactory.constructTextNode(cellElement, label, textStyle);
                    }
                }

                // Adds a note that the released version still applies when the revised version was
                // released positively and the current one is in review.
                if (documentListRow.getRevisedDocumentVersionStatus() == DocumentVersionStatus.RELEASEDPOSITIV && documentVersionStatus == DocumentVersionStatus.INREVIEW) {
                    TextFactory.constructTextNode(cellElement, resourceBundle.getString("documentListReleasedVersionStillValidLabel"), textStyle); //$NON-NLS-1$
                }
            }

            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                // Sorts by localised status text, not by status code, so the order follows the
                // requester's language.
                String s1 = CodeHelper.getI18nDocumentVersionStatus(resourceBundle, rowOne.getDocumentVersionStatus());
                String s2 = CodeHelper.getI18nDocumentVersionStatus(resourceBundle, rowTwo.getDocumentVersionStatus());
                return defaultStringCompare(collator, s1, s2, descending);
            }
        });
        
        // SVG
        columns.add(new FancyOdfTableColumn<DocumentListRow>("reviewStatus", resourceBundle.getString("documentListReviewStatusCaption")) { //$NON-NLS-1$ //$NON-NLS-2$
            @Override
            public void appendCell(TableTableRowElement rowElement, DocumentListRow documentListRow) {

                TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
                String textStyle = getLineStyle(documentListRow, defaultTextStyle, invalidatedOrDeletedTextStyle, invalidatedAllTextStyle, objectPlannerInactiveTextStyle);
                
                Long documentId = documentListRow.getDocumentId();
                String reviewStatusSvg = documentIdToReviewStatusSvg.get(documentId);
                String reviewStatusToolTip = documentIdToReviewStatusToolTip.get(documentId);
                // The tooltip is split into lines at "<br>", and each line is passed through
                // getSafeHtml before becoming its own paragraph. A missing tooltip gives no lines.
                String[] toolTipTokens = reviewStatusToolTip != null ? reviewStatusToolTip.split("<br>") : new String[] {}; //$NON-NLS-1$
                List<String> toolTipTokensSafe = new ArrayList<String>();
                for (String toolTipToken : toolTipTokens) {
                    toolTipTokensSafe.add(utilService.getSafeHtml(toolTipToken, true));
                }

                // With no SVG for this document the cell stays empty, even if a tooltip exists.
                if (reviewStatusSvg == null) {
                    return;
                }

                double desiredWidth = 3.0;
                double desiredHeight = 1.0;
                // The English number format keeps "." as the decimal separator, as ODF lengths
                // require; 3.0 and 1.0 print as "3cm" and "1cm".
                DecimalFormat dimensionFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                dimensionFormat.applyPattern("###,###.###"); //$NON-NLS-1$
                String desiredWidthString = dimensionFormat.format(desiredWidth) + "cm"; //$NON-NLS-1$
                String desiredHeightString = dimensionFormat.format(desiredHeight) + "cm"; //$NON-NLS-1$


                Styles contentAutomaticStyles = context.getContentAutomaticStyles();
                Styles stylesStyles = context.getStylesOfficeStyles();

                String frameContentsStyle = stylesStyles.getParagraphStyleWithParent(
                        stylesStyles.getParagraphStyleWithClass("text", new OdfStylePropertiesBase[] {}), //$NON-NLS-1$
                        "extra", new OdfStylePropertiesBase[] {}); //$NON-NLS-1$
                // An empty paragraph in the cell holds the image frame.
                TextPElement imagePElement = TextFactory.constructTextNode(cellElement, null, frameContentsStyle);

                String parentStyle = stylesStyles.getGraphicStyle(FrameFactory.constructImageFrameParentProperties(stylesStyles));

                StyleGraphicPropertiesElement graphicProperties = FrameFactory.constructImageFrameProperties(contentAutomaticStyles);
                // The frame style is derived from a parent graphic style in the office styles plus
                // its own automatic properties, and it is built anew for each rendered row.
                String imageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(parentStyle, graphicProperties);

                DrawFrameElement drawFrameElement = ((OdfFileDom) imagePElement.getOwnerDocument()).newOdfElement(DrawFrameElement.class);
                drawFrameElement.setStyleName(imageFrameStyle);
                drawFrameElement.setTextAnchorTypeAttribute("as-char"); //$NON-NLS-1$
                drawFrameElement.setSvgWidthAttribute(desiredWidthString);
                drawFrameElement.setSvgHeightAttribute(desiredHeightString);
                drawFrameElement.setDrawZIndexAttribute(0);

                // The frame that receives the image: anchored as a character inside the paragraph,
                // 3cm by 1cm, z-index 0.
                DrawFrameElement svgInnerFrame = FrameFactory.constructDrawFrameNode(imagePElement, imageFrameStyle, "as-char",  //$NON-NLS-1$
                        null, null, desiredWidthString, desiredHeightString, 0);
                
                // Tooltip lines follow the image paragraph as separate paragraphs in the row's
                // line style.
                for (String tooltipTokenSafe : toolTipTokensSafe) {
                    TextFactory.constructTextNode(cellElement, tooltipTokenSafe, textStyle);
                }

                try {
                    // The SVG is embedded as Base64 inside office:binary-data, with xlink show
                    // "embed" and actuate "onLoad", so the image is stored inside the document and
                    // needs no separate file.
                    OdfDrawImage image = (OdfDrawImage) svgInnerFrame.newDrawImageElement();
                    image.setXlinkShowAttribute("embed"); //$NON-NLS-1$
                    image.setXlinkActuateAttribute("onLoad"); //$NON-NLS-1$
                    OfficeBinaryDataElement officeBinaryDataElement = image.newOfficeBinaryDataElement();
                    String base64Svg = Base64.encodeBase64String(reviewStatusSvg.getBytes());
                    officeBinaryDataElement.setTextContent(base64Svg);
                    image.appendChild(officeBinaryDataElement);
                } catch (Exception e) {
                    // Failures while building the image are rethrown unchecked, because appendCell
                    // declares no checked exceptions; this aborts rendering.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public int compare(DocumentListRow rowOne, DocumentListRow rowTwo, boolean descending) {
                // Always 0, so this column adds no ordering of its own.
                return 0;
            }
        });
     
        // Relative share of the table width for each column, looked up by column key.
        Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
        relativeColumnWidths.put("documentNumber", 0.025);
        relativeColumnWidths.put("documentVersionName", 0.17);
        relativeColumnWidths.put("documentContent", 0.28);
        relativeColumnWidths.put("objectPlanner", 0.20);
        relativeColumnWidths.put("uploadDate", 0.1);
        relativeColumnWidths.put("status", 0.25);
        relativeColumnWidths.put("reviewStatus", 0.15);

        List<ColumnSortSpec> adjustedSortSpecs = new ArrayList<ColumnSortSpec>();
        // If no usable sort spec is left, the table sorts by upload date; true is the descending
        // flag, as in translateSortColumns.
        if (columnSortSpecs==null || columnSortSpecs.isEmpty()) {
            adjustedSortSpecs.add(new ColumnSortSpec("uploadDate", true));
        } else {
            adjustedSortSpecs = columnSortSpecs;
        }
        
        // fancy table
        Styles styles = context.getContentAutomaticStyles();
        // A total width of 23.9 in FancyOdfTable's unit, split between the columns by the relative
        // widths.
        FancyOdfTable<DocumentListRow> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
        table.setTableStyle(tableUnderCaptionStyle);
        table.setRenderHeaderLine(true);

        // Writes the header and data rows into the body, ordering rows with the compare methods of
        // the columns named in the sort specs.
        table.render(officeText, documentListRows, adjustedSortSpecs);
    }
    
    /**
     * Shared builder for a FancyOdfTable from the header and data style names. The data row style
     * is set afterwards because the constructor takes no parameter for it.
     */
    private static <T> FancyOdfTable<T> constructFancyTable(Styles styles, DocumentPageLocalStyles localStyles, Double width, 
            List<FancyOdfTableColumn<T>> columns, Map<String, Double> relativeColumnWidths) {
        String headerCellStyle = localStyles.getHeaderCellStyle();
        String headerTextStyle = localStyles.getHeaderTextStyle();
        String dataCellStyle = localStyles.getDataCellStyle();
        String dataTextStyle = localStyles.getDataTextStyle();
        String dataRowStyle = localStyles.getDataRowStyle();

        FancyOdfTable<T> table = new FancyOdfTable<T>(styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, width, relativeColumnWidths, columns);
        table.setDataRowStyle(dataRowStyle);
        return table;
    }
    
    /**
     * Order matters: an inactive object planner makes the whole row gray and struck through
     * whatever the version status. Otherwise invalidated versions and deleted rows get plain
     * strike-through, invalidated-all gets dark red strike-through, and everything else, including
     * rows without a version, gets the default style.
     */
    private String getLineStyle(DocumentListRow documentListRow, String defaultStyle, String deletedOrInvalidatedStyle, String invalidatedAllStyle, String inactiveObjectPlannerStyle) {
        
        if (documentListRow.isObjectPlannerInactive()) {
            return inactiveObjectPlannerStyle;
        }
        
        if (documentListRow.hasDocumentVersion()) {
            DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();
            if (documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION ||
                    documentVersionStatus == DocumentVersionStatus.DELETED ) {
                return deletedOrInvalidatedStyle;
            }
            if (documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL) {
                return invalidatedAllStyle;
            }
        }

        return defaultStyle;
    }
    
    /**
     * Set of generated style names, filled once per export by constructLocalStyles and read by the
     * table builders; it holds names only, not style objects.
     */
    private static class DocumentPageLocalStyles {
        
        private String standardParagraphStyle;
        private String spanBoldTextStyle;
        private String spanDefaultTextStyle;
        private String spanTextStyleSmall;
        private String spanTextStyleSmallBold;
        
        private String headerCellStyle;
        private String headerTextStyle;
        private String dataRowStyle;
        private String dataCellStyle;
        private String dataTextStyle;
        private String dataTextStyleBold;
        private String dataTextStyleSmall;
        private String dataTextStyleSmallBold;
        
        public String getStandardParagraphStyle() {
            return standardParagraphStyle;
        }
        public void setStandardParagraphStyle(String standardParagraphStyle) {
            this.standardParagraphStyle = standardParagraphStyle;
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
        
        public String getSpanTextStyleSmall() {
            return spanTextStyleSmall;
        }
        public void setSpanTextStyleSmall(String spanTextStyleSmall) {
            this.spanTextStyleSmall = spanTextStyleSmall;
        }
        public String getSpanTextStyleSmallBold() {
            return spanTextStyleSmallBold;
        }
        public void setSpanTextStyleSmallBold(String spanTextStyleSmallBold) {
            this.spanTextStyleSmallBold = spanTextStyleSmallBold;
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
        public String getDataRowStyle() {
            return dataRowStyle;
        }
        public void setDataRowStyle(String dataRowStyle) {
            this.dataRowStyle = dataRowStyle;
        }
        public String getDataTextStyleSmall() {
            return dataTextStyleSmall;
        }
        
        public void setDataTextStyleSmall(String dataTextStyleSmall) {
            this.dataTextStyleSmall = dataTextStyleSmall;
        }

        public String getDataTextStyleSmallBold() {
            return dataTextStyleSmallBold;
        }

        public void setDataTextStyleSmallBold(String dataTextStyleSmallBold) {
            this.dataTextStyleSmallBold = dataTextStyleSmallBold;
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
    }
    
    /**
     * Registers the shared styles for one export. The standard paragraph style goes into the
     * office styles; all the others go into the content automatic styles. It has to run before any
     * table is written, because the tables refer to these names.
     */
    private DocumentPageLocalStyles constructLocalStyles(OdfContext context) {
        Styles officeStyles = context.getStylesOfficeStyles();
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        
        DocumentPageLocalStyles localStyles = new DocumentPageLocalStyles();

        // paragraph
        String standardParagraphStyle = constructStandardParagraphStyle(officeStyles);
        localStyles.setStandardParagraphStyle(standardParagraphStyle);

        // span text style bold
        String spanBoldTextStyle = contentAutomaticStyles.getTextStyle(
                contentAutomaticStyles.constructTextPropertiesWithColorAndFont(null, "Arial", "10pt", "bold")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        localStyles.setSpanBoldTextStyle(spanBoldTextStyle);

        // span text style default
        String spanDefaultTextStyle = contentAutomaticStyles.getTextStyle(
                contentAutomaticStyles.constructTextPropertiesWithColorAndFont(null, "Arial", "10pt", null)); //$NON-NLS-1$ //$NON-NLS-2$
        localStyles.setSpanDefaultTextStyle(spanDefaultTextStyle);

        // header cell style
        StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#666666", "0.079cm", "none"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        String headerCellStyle = contentAutomaticStyles.getTableCellStyle(headerCellProperties);
        localStyles.setHeaderCellStyle(headerCellStyle);

        // header text style
        StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont("#ffffff", "Arial", "10pt",  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
                "bold"); //$NON-NLS-1$
        // White bold Arial 10pt for the dark header cells. Hyphenation is on, keeping at least two
        // characters before and after a break.
        headerTextProperties.setFoHyphenateAttribute(true);
        headerTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        headerTextProperties.setFoHyphenationPushCharCountAttribute(2);
        // The header text is a paragraph style whose parent is the standard paragraph style, so it
        // inherits line height, alignment and widow and orphan control.
        String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, headerTextProperties);
        localStyles.setHeaderTextStyle(headerTextStyle);

        // data row style
        StyleTableRowPropertiesElement dataRowProperties = contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "auto"); //$NON-NLS-1$ //$NON-NLS-2$
        // Data rows are white; the cell style below paints the cells light grey.
        String dataRowStyle = contentAutomaticStyles.getTableRowStyle(dataRowProperties);
        localStyles.setDataRowStyle(dataRowStyle);

        // data cell style
        StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellProperties();
        // Light grey cells with white 0.5pt borders on the left, right and bottom and none on top,
        // so rows appear as grey bands separated by white lines.
        dataCellProperties.setFoBackgroundColorAttribute("#e6e6e6"); //$NON-NLS-1$
        dataCellProperties.setFoBorderLeftAttribute("0.5pt solid #ffffff"); //$NON-NLS-1$
        dataCellProperties.setFoBorderRightAttribute("0.5pt solid #ffffff"); //$NON-NLS-1$
        dataCellProperties.setFoBorderTopAttribute("none"); //$NON-NLS-1$
        dataCellProperties.setFoBorderBottomAttribute("0.5pt solid #ffffff"); //$NON-NLS-1$
        dataCellProperties.setFoPaddingAttribute("0.079cm"); //$NON-NLS-1$
        
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties);
        localStyles.setDataCellStyle(dataCellStyle);
        
        // Plain and bold 10pt data text, both children of the standard paragraph style with no
        // alignment set.
        String dataTextStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null); //$NON-NLS-1$
        localStyles.setDataTextStyle(dataTextStyle);

        String dataTextStyleBold = constructDataTextStyle(context, standardParagraphStyle, "10pt", "bold", null); //$NON-NLS-1$ //$NON-NLS-2$
        localStyles.setDataTextStyleBold(dataTextStyleBold);
        
        // span text style small
        StyleTextPropertiesElement spanTextStyleSmallProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont(null, "Arial", "7pt",  //$NON-NLS-1$//$NON-NLS-2$
                null);
        // 7pt regular and bold spans used in the filter block.
        String spanTextStyleSmall = contentAutomaticStyles.getTextStyle(spanTextStyleSmallProperties);
        localStyles.setSpanTextStyleSmall(spanTextStyleSmall);

        // span text style small bold
        StyleTextPropertiesElement spanTextStyleSmallBoldProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont(null, "Arial", "7pt",  //$NON-NLS-1$//$NON-NLS-2$
                "bold"); //$NON-NLS-1$
        String spanTextStyleSmallBold = contentAutomaticStyles.getTextStyle(spanTextStyleSmallBoldProperties);
        localStyles.setSpanTextStyleSmallBold(spanTextStyleSmallBold);

        return localStyles;
    }


    /**
     * Builds a paragraph style of class "text" in the given style set, combining the standard
     * paragraph and text properties below.
     */
    public String constructStandardParagraphStyle(Styles context) {
        return context.getParagraphStyle(null, "text",  //$NON-NLS-1$
                constructStandardParagraphProperties(context), constructStandardTextProperties(context));
    }
    
    private StyleTableCellPropertiesElement constructDefaultCellProperties(Styles contentAutomaticStyles) {
        return constructDefaultCellProperties(contentAutomaticStyles, null, null);
    }
    
    /**
     * Default padding is 0.2cm left and right and 0.1cm top and bottom. A null background leaves
     * the background unset, and a null border leaves all four borders unset; otherwise the same
     * border goes on every side.
     */
    private StyleTableCellPropertiesElement constructDefaultCellProperties(Styles contentAutomaticStyles, String backgroundColor, String borderStyle) {
        
        StyleTableCellPropertiesElement labelProperties = contentAutomaticStyles.constructTableCellProperties();
        if (backgroundColor != null) {
            labelProperties.setFoBackgroundColorAttribute(backgroundColor);
        }
        labelProperties.setFoPaddingLeftAttribute("0.2cm"); //$NON-NLS-1$
        labelProperties.setFoPaddingRightAttribute("0.2cm"); //$NON-NLS-1$
        labelProperties.setFoPaddingTopAttribute("0.1cm"); //$NON-NLS-1$
        labelProperties.setFoPaddingBottomAttribute("0.1cm"); //$NON-NLS-1$
        if (borderStyle != null) {
            labelProperties.setFoBorderLeftAttribute(borderStyle);
            labelProperties.setFoBorderRightAttribute(borderStyle);
            labelProperties.setFoBorderTopAttribute(borderStyle);
            labelProperties.setFoBorderBottomAttribute(borderStyle);
        }
        
        return labelProperties;
    }
    
    /**
     * Sets a minimum line height of 0.423cm, start alignment, and orphans and widows of 2, so a
     * page break keeps at least two lines of a paragraph together on each side.
     */
    public static StyleParagraphPropertiesElement constructStandardParagraphProperties(Styles context) {
        StyleParagraphPropertiesElement paragraphProperties = context.constructParagraphProperties();
        paragraphProperties.setStyleLineHeightAtLeastAttribute("0.423cm"); //$NON-NLS-1$
        paragraphProperties.setFoTextAlignAttribute("start"); //$NON-NLS-1$
        paragraphProperties.setStyleJustifySingleWordAttribute(false);
        paragraphProperties.setFoOrphansAttribute(2);
        paragraphProperties.setFoWidowsAttribute(2);
        paragraphProperties.setStyleWritingModeAttribute("lr-tb"); //$NON-NLS-1$
        return paragraphProperties;
    }

    /**
     * Arial 10pt marked as German, with hyphenation off; the data text styles switch hyphenation
     * on for their own paragraphs.
     */
    public static StyleTextPropertiesElement constructStandardTextProperties(Styles context) {
        StyleTextPropertiesElement textProperties = context.constructTextProperties();
        textProperties.setFoColorAttribute("#00000a"); //$NON-NLS-1$
        textProperties.setStyleUseWindowFontColorAttribute(true);
        textProperties.setStyleFontNameAttribute("Arial"); //$NON-NLS-1$
        textProperties.setFoFontFamilyAttribute("Arial"); //$NON-NLS-1$
        textProperties.setStyleFontFamilyGenericAttribute("roman"); //$NON-NLS-1$
        textProperties.setStyleFontPitchAttribute("variable"); //$NON-NLS-1$
        textProperties.setFoFontSizeAttribute("10pt"); //$NON-NLS-1$
        textProperties.setFoLanguageAttribute("de"); //$NON-NLS-1$
        textProperties.setFoCountryAttribute("DE"); //$NON-NLS-1$
        textProperties.setFoHyphenateAttribute(false);
        textProperties.setFoHyphenationRemainCharCountAttribute(2);
        textProperties.setFoHyphenationPushCharCountAttribute(2);
        return textProperties;
    }
    
    /**
     * Shorthand without strike-through or colour.
     */
    private String constructDataTextStyle(OdfContext context, String parentStyle, String fontSize, String fontWeight, String textAlign) {
        return constructDataTextStyle(context, parentStyle, fontSize, fontWeight, textAlign, null, null, null);
    }
    
    /**
     * Black Arial text with hyphenation on; strike-through style, strike-through type and colour
     * are applied only when given, and a given colour replaces the black. With no alignment only
     * text properties are attached; with one, a paragraph property for that alignment is added, as
     * "right" is for the entry count in export.
     */
    private String constructDataTextStyle(OdfContext context, String parentStyle, String fontSize, String fontWeight, 
            String textAlign, String lineThroughStyle, String lineThroughType, String color) {
        
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", fontSize, fontWeight);  //$NON-NLS-1$ //$NON-NLS-2$
        dataTextProperties.setFoHyphenateAttribute(true);
        dataTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        dataTextProperties.setFoHyphenationPushCharCountAttribute(2);
        if (lineThroughStyle != null) {
            dataTextProperties.setStyleTextLineThroughStyleAttribute(lineThroughStyle);
        }    
        if (lineThroughType != null) {
            dataTextProperties.setStyleTextLineThroughTypeAttribute(lineThroughType);
        }
        if (color != null) {
            dataTextProperties.setFoColorAttribute(color);
        }
        
        if (textAlign == null) {
            return contentAutomaticStyles.getParagraphStyleWithParent(parentStyle, dataTextProperties);
        }

        StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign(textAlign, null);

        return contentAutomaticStyles.getParagraphStyleWithParent(parentStyle, dataTextProperties, paragraphProperties);
    }
    
    /**
     * Variant that always attaches paragraph properties, even for a null alignment, and adds
     * keep-with-next when given. appendMainTable calls it with null alignment and null
     * keep-with-next for the struck-through styles.
     */
    private String constructDataTextStyle(OdfContext context, String parentStyle, String fontSize, String fontWeight, 
            String textAlign, String lineThroughStyle, String lineThroughType, String color, String keepWithNext) {
        
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        
        StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", fontSize, fontWeight);  //$NON-NLS-1$ //$NON-NLS-2$
        dataTextProperties.setFoHyphenateAttribute(true);
        dataTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        dataTextProperties.setFoHyphenationPushCharCountAttribute(2);
        if (lineThroughStyle != null) {
            dataTextProperties.setStyleTextLineThroughStyleAttribute(lineThroughStyle);
        }    
        if (lineThroughType != null) {
            dataTextProperties.setStyleTextLineThroughTypeAttribute(lineThroughType);
        }
        if (color != null) {
            dataTextProperties.setFoColorAttribute(color);
        }
        
        StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign(textAlign, null);
        
        if(keepWithNext != null) {
            paragraphProperties.setFoKeepWithNextAttribute(keepWithNext);
        }

        return contentAutomaticStyles.getParagraphStyleWithParent(parentStyle, dataTextProperties, paragraphProperties);
    }
    
    /**
     * DocumentListRow uses other column names than the gui table. Therefore, we have to go 
     * through all column names and translate it to column names for the export table.
     * (e.g. from "_documentNumber" to "documentNumber")
     */
    private List<ColumnSortSpec> translateSortColumns(List<ColumnSortSpec> columnSortSpecs) {
    
        // Starts empty; a null input returns this empty list, which appendMainTable replaces with
        // the default upload-date sort.
        List<ColumnSortSpec> newColumnSortSpecs = new ArrayList<ColumnSortSpec>();
        
        if (columnSortSpecs == null) {
            return newColumnSortSpecs;
        }
        
        for (ColumnSortSpec columnSortSpec : columnSortSpecs) {
            String property = columnSortSpec.getProperty();
            // The descending flag is carried over unchanged.
            Boolean descending = columnSortSpec.getDescending();
            
            if("_documentNumber".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("documentNumber", descending));
            } else if("_documentVersionName".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("documentVersionName", descending));
            } else if("_documentContent".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("documentContent", descending));
            } else if("documentNumber".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("documentNumber", descending));
            } else if("_objectPlanner".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("objectPlanner", descending));
            } else if("documentVersionUploaded".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("uploadDate", descending));
            } else if("status".equals(property)) { //$NON-NLS-1$
                newColumnSortSpecs.add(new ColumnSortSpec("status", descending));
            } else {
                // Any other property, including one for the review status column, is logged and
                // dropped, so the result can be shorter than the input or empty.
                log.warn("Unknown column [" + property + "] delivered from client.");
            }
        }

        return newColumnSortSpecs;
    } 
}
