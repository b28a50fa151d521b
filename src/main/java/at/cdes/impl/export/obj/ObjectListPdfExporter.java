/*
 * Builds a landscape ODF text document that lists objects, converts it to PDF and returns it as a
 * downloadable scratch file. export first finds the project context and a version label. For a
 * released search model these come from the object list release; otherwise they come from the
 * first object list of the source sub-project. It then sets up styles, header and footer, and
 * appends a caption, a two-column basic-data table, a two-column table of the active search
 * filters and a sortable multi-column data table, with empty paragraphs between them. The document
 * is saved, converted to PDF by the office file engine with the configured timeout, and returned
 * as a PDF attachment.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectListReleaseJoin;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.misc.SortDirection;
import at.cdes.api.voc.misc.SortOrder;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.SearchHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;
import at.cdes.impl.util.odf.RowPos;

import java.io.File;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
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
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.w3c.dom.Node;

/**
 * Collaborators and settings arrive through setters, and export reads them without null checks, so
 * they must be wired before the first export.
 */
public class ObjectListPdfExporter {
  private ObjectListDAO objectListDAO;

  public void setObjectListDAO(final ObjectListDAO objectListDAO) {
    this.objectListDAO = objectListDAO;
  }

  private String odfStylePrefix;

  public void setOdfStylePrefix(final String odfStylePrefix) {
    this.odfStylePrefix = odfStylePrefix;
  }

  /**
   * Timeout handed to saveAndConvert for the PDF conversion; its unit is whatever that helper
   * expects.
   */
  private Long odfTimeout;

  public void setOdfTimeout(final Long odfTimeout) {
    this.odfTimeout = odfTimeout;
  }

  private OOoFileEngine oooFileEngine = null;

  public void setOooFileEngine(OOoFileEngine oooFileEngine) {
    this.oooFileEngine = oooFileEngine;
  }

  private ObjectListReleaseDAO objectListReleaseDAO;

  public void setObjectListReleaseDAO(ObjectListReleaseDAO objectListReleaseDAO) {
    this.objectListReleaseDAO = objectListReleaseDAO;
  }

  private PersonVariablesDAO personVariablesDAO;

  public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
    this.personVariablesDAO = personVariablesDAO;
  }

  private SubProjectDAO subProjectDAO;

  public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
    this.subProjectDAO = subProjectDAO;
  }

  /**
   * Directory handed to saveAndConvert, where the document is saved and converted.
   */
  private String tempDirName;

  public void setTempDir(String tempDirName) {
    this.tempDirName = tempDirName;
  }

  /**
   * Builds the document from rows the caller has already fetched. sortOrder may be null, in which
   * case the data table gets no sort spec.
   */
  public ScratchFile export(Long loginOrganisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder,
                            List<ObjectInfo> dataRows, boolean enableCustomerLogo) throws Exception {
    // Labels come from the bundle for the user's person-variables locale, while the template and
    // the collator use the thread's login locale.
    String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
    ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
    boolean released = searchModel.isReleased();
    Long objectListReleaseId;
    ContextJoin contextJoin = null;
    ObjectListReleaseJoin objectListRelease = null;
    ObjectList objectList = null;
    String versionLabel = null;
    // Released exports take both the context and the label from the release id and never consult
    // the sub-project DAO.
    if (released) {
      objectListReleaseId = searchModel.getObjectListReleaseId();
      contextJoin = objectListReleaseDAO.getContextJoin(objectListReleaseId);
      objectListRelease = objectListReleaseDAO.getObjectListReleaseJoinById(objectListReleaseId);
      versionLabel = ObjectListExportHelper.getReleasedVersionLabel(objectListRelease, resourceBundle);
    } else {
      Long subProjectId = searchModel.getSourceSubProjectId();
      contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
      List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
      // Only the first object list of the sub-project is used; an empty list makes get(0) throw
      // IndexOutOfBoundsException.
      objectList = objectLists.get(0);
      versionLabel = ObjectListExportHelper.getUnreleasedVersionLabel(objectList, resourceBundle);
    }

    // The template resource is looked up with ChallengeLoginServiceImpl as the anchor class, so it
    // must be reachable from there.
    final OdfTextDocument document = DocumentFactory.constructTextDocument(
            "export/emptyLandscapeTemplate.odt", ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

    final OfficeTextElement officeText = document.getContentRoot();

    final OdfContext context = new OdfContext(document, odfStylePrefix);
    final Styles stylesOfficeStyles = context.getStylesOfficeStyles();
    final Styles stylesAutomaticStyles = context.getStylesAutomaticStyles();
    final Styles contentAutomaticStyles = context.getContentAutomaticStyles();
    context.getContentOfficeStyles();

    // Built before the header because the header, footer and data table all reuse this style name.
    final String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

    OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

    final String rawProjectCode = contextJoin.getProjectCode();
    final String rawProjectName = contextJoin.getProjectName();
    // MessageFormat puts the project code at {0} and the project name at {1}; a null code or name
    // is rendered as the text null.
    final String leftFooterLabel = MessageFormat.format(resourceBundle.getString("objectListPdfLeftFooter"),
            rawProjectCode, rawProjectName);
    
    // Plain black 12pt Arial paragraph style, used for the value column of both info tables and
    // also passed to the footer.
    StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.
            constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
    String dataParagraphStyle = contentAutomaticStyles.getParagraphStyle(dataTextProperties);
    
    // The bold text style for the footer's left label is registered among the styles part's
    // automatic styles rather than the content's.
    StyleTextPropertiesElement textPropertiesElement = stylesAutomaticStyles.constructTextPropertiesWithFontWeight(
            "bold");
    String leftFooterTextStyle = stylesAutomaticStyles.getTextStyle(textPropertiesElement);
    
    OdfHelper.constructStandardParagraphProperties(stylesOfficeStyles);
    OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabel, leftFooterTextStyle, dataParagraphStyle,
            resourceBundle);

    // Bold, right-aligned paragraph style, which the two info tables use for their label column.
    StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.
            constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
    StyleParagraphPropertiesElement headerParagraphProperties = contentAutomaticStyles.
            constructParagraphPropertiesWithTextAlign("right");
    String headerParagraphStyle = contentAutomaticStyles.getParagraphStyle(headerTextProperties, headerParagraphProperties);
    // Level-1 heading with the caption. The empty paragraph after each block keeps the heading and
    // the tables apart.
    TextHElement objectListCaption = officeText.newTextHElement(1);
    objectListCaption.setTextContent(resourceBundle.getString("objectListPdfCaption"));
    officeText.newTextPElement();

    constructBasicDataTable(officeText, contextJoin, versionLabel, resourceBundle, contentAutomaticStyles, headerParagraphStyle,
            dataParagraphStyle);
    officeText.newTextPElement();

    constructSearchFieldTable(officeText, searchModel, resourceBundle, contentAutomaticStyles, headerParagraphStyle,
            dataParagraphStyle);
    officeText.newTextPElement();

    appendDataTable(officeText, dataRows, sortOrder, resourceBundle, stylesAutomaticStyles, contentAutomaticStyles,
            standardParagraphStyle);

    // Saves the document under tempDirName with the given file prefix and converts it to PDF in
    // the default export slot.
    String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Objektliste_", document,
            OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);

    ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
    // Runs with the PDF and ODT extensions only after the export result has been built from the
    // same name.
    FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
            OOoFileConversionTicket.TargetFileType.ODT.toExtension());

    String tmpFileName = exportResult.getTmpFileName();
    String encodedFileName = "Test";
    // The disposition marks the PDF as an attachment, using the extended filename* form with UTF-8
    // and an empty language tag.
    return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
  }

  /**
   * Adds six label/value rows in a fixed order: project, stretch, km, comment, sub-project and
   * version. Null parts of the project and sub-project labels become empty strings. For example,
   * code A, number 3 and name Bridge give the sub-project label A3 Bridge, and if none of them is
   * set the label is a single space.
   */
  private TableTableElement constructBasicDataTable(OfficeTextElement parentElement, ContextJoin context,
                                                    String versionLabel, ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {
    final TableTableElement table = constructEmptyTable(parentElement, contentAutomaticStyles);

    String projectCode = (context.getProjectCode() != null) ? context.getProjectCode() : "";
    String projectName = (context.getProjectName() != null) ? context.getProjectName() : "";
    String projectLabel = projectCode + " " + projectName;
    // The stretch name may stay null here, because constructRow writes a null value as an empty
    // cell.
    String stretchName = context.getProjectStretchName();
    String kmString = ObjectListExportHelper.getProjectKmString(context);
    String projectComment = (context.getProjectComment() != null) ? context.getProjectComment() : "";
    String subProjectCode = (context.getSubProjectCode() != null) ? context.getSubProjectCode() : "";
    String subProjectNumber = (context.getSubProjectNumber() != null) ? context.getSubProjectNumber().toString() : "";
    String subProjectName = (context.getSubProjectName() != null) ? context.getSubProjectName() : "";
    String subProjectLabel = subProjectCode + subProjectNumber + " " + subProjectName;
    constructRow(table, resourceBundle.getString("project"), projectLabel, headerTextStyle, dataTextStyle);
    constructRow(table, resourceBundle.getString("objectHeaderStretchLabel"), stretchName, headerTextStyle, dataTextStyle);
    constructRow(table, resourceBundle.getString("objectHeaderKmLabel"), kmString, headerTextStyle, dataTextStyle);
    constructRow(table, resourceBundle.getString("objectHeaderCommentLabel"), projectComment, headerTextStyle, dataTextStyle);
    constructRow(table, resourceBundle.getString("objectHeaderSubProjectLabel"), subProjectLabel, headerTextStyle, dataTextStyle);
    constructRow(table, resourceBundle.getString("objectListPdfCaption"), versionLabel, headerTextStyle, dataTextStyle);

    return table;
  }

  /**
   * Adds a row only for each filled filter among object, object planner and responsible person,
   * and puts the caption in the label column of the first row only. With just the planner and the
   * responsible person set, the planner row carries the caption and the responsible row has an
   * empty label.
   */
  private TableTableElement constructSearchFieldTable(OfficeTextElement parentElement, ObjectSearchModel searchModel,
                                                ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {
    final TableTableElement table = constructEmptyTable(parentElement, contentAutomaticStyles);

    String objectName = searchModel.getObj();
    String objectPlannerName = searchModel.getObjectPlanner();
    String responsiblePersonName = searchModel.getResponsible();
    String caption = resourceBundle.getString("objectListPdfFilterCaption");
    boolean captionMissing = true;
    if (SearchHelper.isStringFilled(objectName)) {
      String entry = resourceBundle.getString("objectListPdfFilterObject") + ": " + objectName;
      constructRow(table, (captionMissing ? caption : ""), entry, headerTextStyle, dataTextStyle);
      captionMissing = false;
    }
    if (SearchHelper.isStringFilled(objectPlannerName)) {
      String entry = resourceBundle.getString("objectListPdfFilterObjectPlanner") + ": " + objectPlannerName;
      constructRow(table, (captionMissing ? caption : ""), entry, headerTextStyle, dataTextStyle);
      captionMissing = false;
    }
    if (SearchHelper.isStringFilled(responsiblePersonName)) {
      String entry = resourceBundle.getString("objectListPdfFilterObjectResponsible") + ": " + responsiblePersonName;
      constructRow(table, (captionMissing ? caption : ""), entry, headerTextStyle, dataTextStyle);
      captionMissing = false;
    }
    // Reached when no filter is filled. A single row then pairs the caption with the no-filter
    // text, so the table always has at least one row.
    if (captionMissing) {
      constructRow(table, caption, resourceBundle.getString("objectListPdfFilterNone"), headerTextStyle, dataTextStyle);
    }

    return table;
  }

  /**
   * Two relative-width columns of 225 and 775 parts, so the label column takes 22.5 percent of the
   * table width and the value column 77.5 percent.
   */
  private TableTableElement constructEmptyTable(final Node parentElement, Styles contentAutomaticStyles) {
    final TableTableElement table = TableFactory.constructTableElement(parentElement, null);
    TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, table, "225*");
    TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, table, "775*");

    return table;
  }

  /**
   * Appends one row with a label cell and a value cell. A null value is written as empty text, and
   * the label always gets one trailing space.
   */
  private TableTableRowElement constructRow(TableTableElement parentElement, String header, String text,
                                            String headerTextStyle, String dataTextStyle) {
    text = (text != null) ? text : "";
    final TableTableRowElement row = TableFactory.appendRow(parentElement, null);
    TableFactory.appendTextStyledCell(headerTextStyle, row, new String[]{header + " "});
    TableFactory.appendTextStyledCell(dataTextStyle, row, new String[]{text});
    return row;
  }

  /**
   * Renders the object rows through a FancyOdfTable. The cell styles come from OdfHelper, and the
   * data cells use its no-wrap variant.
   */
  private void appendDataTable(OfficeTextElement officeText, List<ObjectInfo> objectInfos, SortOrder sortOrder,
                               ResourceBundle resourceBundle, Styles stylesAutomaticStyles, Styles contentAutomaticStyles,
                               String standardParagraphStyle) {
    String headerCellStyle = OdfHelper.getDataTableHeaderCellStyle(contentAutomaticStyles);
    String headerTextStyle = OdfHelper.getDataTableHeaderTextStyle(contentAutomaticStyles, standardParagraphStyle);
    String dataCellStyle = OdfHelper.getDataTableDataCellStyleNoWrap(contentAutomaticStyles);
    String dataTextStyle = OdfHelper.getDataTableDataTextStyle(contentAutomaticStyles, standardParagraphStyle);

    List<ColumnSortSpec> sortSpec = new ArrayList<>();
    // Without a sort order the spec list stays empty. Otherwise it holds one spec keyed by the
    // order's id, whose boolean is true for any direction other than ASCENDING, a null direction
    // included.
    if (sortOrder != null) {
      sortSpec.add(new ColumnSortSpec(sortOrder.getId(), sortOrder.getDirection() != SortDirection.ASCENDING));
    }

    List<RowPos<ObjectInfo>> rowPosList = ObjectListExportHelper.constructRowPosList(objectInfos);
    FancyOdfTable<RowPos<ObjectInfo>> odfTable = constructTable(resourceBundle, stylesAutomaticStyles, contentAutomaticStyles, standardParagraphStyle, headerCellStyle, 
            headerTextStyle, dataCellStyle, dataTextStyle);
    odfTable.render(officeText, rowPosList, sortSpec);
  }

  private FancyOdfTable<RowPos<ObjectInfo>> constructTable(ResourceBundle resourceBundle, Styles stylesAutomaticStyles, Styles contentAutomaticStyles,
                                                           String standardParagraphStyle,
                                                           String headerCellStyle, String headerTextStyle, String dataCellStyle, String dataTextStyle) {
    // The collator follows the login locale and is handed to the column helper, so string
    // comparisons there can follow that language's rules.
    Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
    List<FancyOdfTableColumn<RowPos<ObjectInfo>>> columns = ObjectListExportHelper.constructDataColumns(resourceBundle, collator, contentAutomaticStyles, standardParagraphStyle,
            dataCellStyle, dataTextStyle);
    // White background row style, applied to every data row through setDataRowStyle below.
    String rowStyle = contentAutomaticStyles.getTableRowStyle(
            contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always"));
    Map<String, Double> columnIdToRelativeWidth = constructRelativeColumnWidths();
    FancyOdfTable<RowPos<ObjectInfo>> table = new FancyOdfTable<>(contentAutomaticStyles, headerCellStyle, headerTextStyle,
            dataCellStyle, dataTextStyle, 23.9, columnIdToRelativeWidth, columns);
    table.setDataRowStyle(rowStyle);
    return table;
  }

  /**
   * Relative widths for five columns, keyed by column id; they add up to 1.0 (0.15 + 0.1 + 0.25 +
   * 0.15 + 0.35).
   */
  private Map<String, Double> constructRelativeColumnWidths() {
    Map<String, Double> map = new HashMap<>();
    map.put(ObjectListCols.CODE.getValue(), 0.15d);
    map.put(ObjectListCols.KM.getValue(), 0.1d);
    map.put(ObjectListCols.OBJECT_PLANNER.getValue(), 0.25d);
    map.put(ObjectListCols.REVIEW_CYCLE_INSTANCE.getValue(), 0.15d);
    map.put(ObjectListCols.POSITION.getValue(), 0.35d);

    return map;
  }
}
