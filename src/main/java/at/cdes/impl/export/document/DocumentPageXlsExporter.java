/*
 * Builds an Excel 2007 spreadsheet that lists the documents of one project and subproject, with
 * their review-cycle results, open reviews and schedule figures, and returns it as a downloadable
 * scratch file. export loads the list data through DocumentService and checks that the caller may
 * export every project in it. fillDocument then writes a timestamp row and a project header into
 * the first table of an empty ODS template and calls appendTable. appendTable turns each
 * DocumentListRow into one or more DocumentPageXlsEntry objects via constructEntries and renders
 * them through FancyOdfTableColumn subclasses that both write and compare cells. All injected
 * DAOs, services, the time zone, the temp directory and the conversion engine must be set before
 * export is called.
 */
package at.cdes.impl.export.document;

import at.cdes.api.document.compositeDto.DocumentListData;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionNodeResultInfo;
import at.cdes.api.document.compositeDto.DocumentListOtherVersionPositionResultInfo;
import at.cdes.api.document.compositeDto.DocumentListRow;
import at.cdes.api.document.compositeDto.StatementResultInfo;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.review.compositeDto.INodePositionReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleCellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.ReviewCycleNodeInstanceReleasedInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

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
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentPageXlsExporter {

	/**
	 * Used only by checkPrivileges, to look up which export actions the caller holds on each
	 * project in the data.
	 */
	private ActionDAO actionDAO;

	/**
	 * Supplies the DocumentListData (rows, cycle info and result options) for a search model;
	 * every later step reads from that single object.
	 */
	private DocumentService documentService;

	/**
	 * Handed to the OdfContext, so every style created through the context's Styles objects is
	 * registered under this prefix.
	 */
	private String odfStylePrefix;

	/**
	 * Passed unchanged to OdfFileHelper.saveAndConvert as the time limit for the ODS to XLSX
	 * conversion.
	 */
	private Long odfTimeout;

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setDocumentService(DocumentService documentService) {
		this.documentService = documentService;
	}

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Performs the office-format conversion in saveAndConvert; it stays null until
	 * setOooFileEngine is called, so export needs the setter to have run first.
	 */
	private OOoFileEngine oooFileEngine = null;

	/**
	 * Used twice per export: to read the caller's stored user locale, and by SecurityHelper to
	 * match the person id against the current principal.
	 */
	private OrganisationPersonDAO organisationPersonDAO;

	/**
	 * Read once in appendProjectInfo to fetch the single project whose code, name, stretch and km
	 * range form the header.
	 */
	private ProjectDAO projectDAO;

	/**
	 * Provides the project-specific holidays that constructHolidayCalculator feeds into the
	 * working-day calculator behind every duration and planned end date.
	 */
	private ProjectHolidayDAO projectHolidayDAO;

	/**
	 * Used only in the review comment column, where each comment string is passed through
	 * getSafeHtml before it is written to a cell.
	 */
	private UtilService utilService;

	/**
	 * Read once in appendProjectInfo to fetch the single subproject shown in the header's last
	 * line.
	 */
	private SubProjectDAO subProjectDAO;

	/**
	 * Directory in which saveAndConvert writes the ODS file and its converted counterpart; set
	 * through setTempDir, whose name differs from the field.
	 */
	private String tempDirName;

	/**
	 * Time zone id used by every date formatting call and every working-day count, so both the
	 * dates shown and the durations shown depend on it.
	 */
	private String timeZone;

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
		this.projectHolidayDAO = projectHolidayDAO;
	}

	public void setUtilService(UtilService utilService) {
		this.utilService = utilService;
	}

	public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}

	/**
	 * The bean property is named tempDir, but the value lands in tempDirName, which export passes
	 * to saveAndConvert.
	 */
	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Written to only by outputEntryInfoToLog, and only at debug level.
	 */
	private static final Logger log = LoggerFactory.getLogger(DocumentPageXlsExporter.class);

	/**
	 * Runs the whole export in a fixed order: load the rows, resolve the caller's locale, check
	 * privileges (which throws before any document work is done), fill an empty ODS template,
	 * convert it to XLSX, delete the source file and wrap the converted temp file. Any failure in
	 * conversion or data access propagates as an exception, because the method declares throws
	 * Exception and catches nothing.
	 */
	public ScratchFile export(DocumentSearchModel searchModel, Map<String, Double> columnToWidth,
			List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo) throws Exception {
		// obtain arguments
		Long organisationPersonId = searchModel.getOrganisationPersonId();

		// now obtain DocumentListJoins from DB (for Excel export)
		DocumentListData documentListData = documentService.getDocumentListJoinForXls(searchModel);

		// obtain OrganisationPersonJoin
		OrganisationPersonJoin orgPersonJoin = this.organisationPersonDAO
				.getOrganisationPersonJoinById(organisationPersonId);
		// obtain user locale
		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();

		// check privileges
		checkPrivileges(organisationPersonId, documentListData);

		// now assemble the spreadsheet document from the empty template
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		// The template is loaded with the login locale from ThreadLocalManager, while the resource
		// bundle above uses the person's stored locale. Captions therefore follow the stored
		// locale even when the two locales differ.
		OdfSpreadsheetDocument document = DocumentFactory.constructSpreadsheetDocument("export/emptyOdsTemplate.ods",
				DocumentPageXlsExporter.class, ThreadLocalManager.getLoginLocale());
		// The context bundles the document with the style prefix; fillDocument and appendTable
		// draw both style containers from it, so the same context must be used for the whole
		// document.
		OdfContext context = new OdfContext(document, odfStylePrefix);

		// Everything visible in the sheet is produced inside this call; after it returns, the
		// document is only saved and converted.
		fillDocument(documentListData, context, resourceBundle, document, columnToWidth, columnSortSpecs,
				personVariablesUserLocale);

		// now save ODS file and convert
		String xlsFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Planverzeichnis_", document,
				OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML, oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT
						.getValue(), null);

		// now obtain ExportResult object from XLS file
		ExportResult exportResult = OdfHelper.constructExportResult(xlsFileName);

		// and now we must delete the source file...
		FileHelper.deleteSourceFileByExportResult(xlsFileName,
				OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		// return ScratchFile
		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";

		// The converted file is returned with the XLSX MIME type and an attachment disposition
		// that uses the UTF-8 extended filename parameter form.
		return new ScratchFile(new File(tmpFileName),
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
				"attachment; filename*=" + "UTF-8" + "''" + encodedFileName);
	}

	/**
	 * Throws SecurityException unless the person id belongs to the current principal and the
	 * person holds EXPORT_REVIEW_CYCLE_STATUS on every project appearing in the rows. With no
	 * rows, only the principal check runs, because the project set is empty and the loop does
	 * nothing.
	 */
	private void checkPrivileges(Long organisationPersonId, DocumentListData documentListData) {
		// check the organisationPersonId against principal (fast fail)
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// now check whether user has privilege to export
		List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();

		// A set, so a project shared by many rows is looked up and checked once. A null project id
		// would also land in the set as one entry.
		Set<Long> projectIds = new HashSet<Long>();

		for (DocumentListRow documentListRow : documentListRows) {
			projectIds.add(documentListRow.getProjectId());
		}

		// check privileges to project
		Map<Long, Set<Action>> projectIdToActions = this.actionDAO.getActionsForProjects(organisationPersonId,
				projectIds, Action.EXPORT_REVIEW_CYCLE_STATUS);

		// Each collected project must appear in the returned map with the export action. The first
		// project that fails stops the export, and its id is named in the exception message.
		for (Long projectId : projectIds) {
			Set<Action> actions = projectIdToActions.get(projectId);
			if (!actions.contains(Action.EXPORT_REVIEW_CYCLE_STATUS)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId
						+ "] does not have privilege [" + Action.EXPORT_REVIEW_CYCLE_STATUS + "] for "
						+ "exporting Project [" + projectId + "].  The xls export is not allowed.");
			}
		}
	}

	/**
	 * Writes into the first table of the template, in three blocks: a generated-at label, the
	 * project header and the entry table. Style names are computed once here and shared by every
	 * row so that identical cells reuse the same automatic style.
	 */
	@SuppressWarnings("unused")
	private void fillDocument(DocumentListData documentListData, OdfContext context, ResourceBundle resourceBundle,
			OdfSpreadsheetDocument document, Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs,
			String personVariablesUserLocale) {
		// The template is expected to contain at least one table; get(0) below fails on an empty
		// list.
		List<TableTableElement> tableElements = document.getTables();

		TableTableElement tableElement = tableElements.get(0);

		// The template table is cleaned before any row is appended, so rows from the template do
		// not mix with the generated ones.
		TableFactory.cleanTableElementBeforeUsage(tableElement);

		// Automatic styles live in the content part and hold the row, cell and text styles; office
		// styles hold the standard paragraph style that the text styles inherit from.
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();

		// The returned style name is the parent of both data text styles and the header text
		// style, so font changes in the template's standard paragraph carry through to them.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

		String dataRowStyle = getDataRowStyle(contentAutomaticStyles);
		String dataCellStyle = getDataCellStyle(contentAutomaticStyles);
		// Variant without wrapping, used for the label and header rows where the text should not
		// be broken inside the cell.
		String dataCellStyleNoWrap = getDataCellStyleNoWrap(contentAutomaticStyles);
		// Bold cell style for header captions; the boldness comes from text properties attached to
		// the cell style, not from the paragraph style.
		String dataBoldCellStyle = getDataBoldCellStyle(contentAutomaticStyles);

		String dataTextStyle = getDataTextStyle(contentAutomaticStyles, standardParagraphStyle);
		String dataTextBoldStyle = getDataTextBoldStyle(contentAutomaticStyles, standardParagraphStyle);

		// The label row is always written, even when appendProjectInfo later finds no data.
		appendGeneratedLabel(resourceBundle, tableElement, dataRowStyle, dataCellStyleNoWrap, dataTextStyle);

		// Returns false when there are no rows, after writing a no-data line. It throws when rows
		// span more than one project or subproject.
		boolean doContinue = appendProjectInfo(documentListData, resourceBundle, tableElement, dataRowStyle,
				dataCellStyleNoWrap, dataBoldCellStyle, dataTextStyle, dataTextBoldStyle);

		// Skipping appendTable here also skips the holiday lookup, which reads the first row's
		// project.
		if (!doContinue) {
			// no data to report, so no further output is generated
			return;
		}

		// Receives the wrapping cell style, unlike the header block above, so long values in the
		// entry table break onto several lines.
		appendTable(documentListData, columnSortSpecs, tableElement, resourceBundle, context, standardParagraphStyle,
				dataRowStyle, dataCellStyle, dataTextStyle, personVariablesUserLocale);
	}

	/**
	 * Row style with keep-together set to auto, shared by the label, header and empty rows; the
	 * entry table later switches its data rows to an optimal-height style.
	 */
	private String getDataRowStyle(Styles contentAutomaticStyles) {
		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		properties.setFoKeepTogetherAttribute("auto");

		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		return dataRowStyle;
	}

	/**
	 * White cells with 0.097cm padding, a thin black border and wrapping switched on; this is the
	 * style every entry cell is written with.
	 */
	private String getDataCellStyle(Styles contentAutomaticStyles) {
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
		dataCellProperties.setFoWrapOptionAttribute("wrap");

		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties);

		return dataCellStyle;
	}

	/**
	 * Same colour, padding and border as getDataCellStyle but without the wrap option, so text
	 * stays on one line in the label and header rows.
	 */
	private String getDataCellStyleNoWrap(Styles contentAutomaticStyles) {
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");

		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties);

		return dataCellStyle;
	}

	/**
	 * Combines the wrapping cell properties with bold font weight, so the caption cell of each
	 * header line renders bold.
	 */
	private String getDataBoldCellStyle(Styles contentAutomaticStyles) {
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
		dataCellProperties.setFoWrapOptionAttribute("wrap");

		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithFontWeight("bold");

		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties, dataTextProperties);

		return dataCellStyle;
	}

	/**
	 * Black 9pt Arial paragraph style inheriting from the standard paragraph. It differs from
	 * getDataTextBoldStyle only in the fourth argument, which is null here and "bold" there.
	 */
	private String getDataTextStyle(Styles contentAutomaticStyles, String standardParagraphStyle) {
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt",
						null);

		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				dataTextProperties);

		return dataTextStyle;
	}

	/**
	 * Built exactly like getDataTextStyle except that the fourth argument of the text-properties
	 * call is "bold".
	 */
	private String getDataTextBoldStyle(Styles contentAutomaticStyles, String standardParagraphStyle) {
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold");

		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				dataTextProperties);

		return dataTextStyle;
	}

	/**
	 * Writes one cell holding a localized label with the current time inserted. The time is
	 * formatted with the bundle's yearToSecondFormat pattern in the configured time zone.
	 */
	private void appendGeneratedLabel(ResourceBundle resourceBundle, TableTableElement tableElement,
			String dataRowStyle, String dataCellStyle, String dataTextStyle) {
		String rawLabel = resourceBundle.getString("reviewProtocolPdfCentralFooterLabel");
		String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");

		// Read at export time, so each generated file carries the moment it was built rather than
		// a data timestamp.
		Long utcMillis = System.currentTimeMillis();
		String dateAsString = DateHelper.formatUtcMillis(utcMillis, timeZone, dateFormatPattern);

		// The bundle text is a MessageFormat pattern whose argument 0 receives the formatted time;
		// a pattern without that placeholder shows no time.
		String label = MessageFormat.format(rawLabel, dateAsString);

		TableTableRowElement exportInfoRowElement = TableFactory.appendRow(tableElement, dataRowStyle);

		TableFactory.appendCell(dataCellStyle, dataTextStyle, exportInfoRowElement, label);
	}

	/**
	 * Lays out the header as: empty line, caption, empty line, then either a no-data line
	 * (returning false) or five labelled lines for project, route, km, comment and subproject
	 * followed by an empty line (returning true). It throws RuntimeException when the rows carry
	 * more than one project id or subproject id.
	 */
	private boolean appendProjectInfo(DocumentListData documentListData, ResourceBundle resourceBundle,
			TableTableElement tableElement, String dataRowStyle, String dataCellStyle, String dataBoldCellStyle,
			String dataTextStyle, String dataBoldTextStyle) {
		// append an empty line
		appendEmptyLine(tableElement, dataRowStyle, dataCellStyle, dataTextStyle);

		// append Project caption
		appendProjectLine(tableElement, dataRowStyle, dataCellStyle,
				// caption is bold

				dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
						.getString("documentListXlsCaption"), null);

		// append an empty line
		appendEmptyLine(tableElement, dataRowStyle, dataCellStyle, dataTextStyle);

		// Distinct ids across all rows; the header describes a single project and subproject,
		// which the checks below enforce.
		Set<Long> projectIds = new HashSet<Long>();
		Set<Long> subProjectIds = new HashSet<Long>();

		List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();

		for (DocumentListRow documentListRow : documentListRows) {
			projectIds.add(documentListRow.getProjectId());
			subProjectIds.add(documentListRow.getSubProjectId());
		}

		// Projects are checked before subprojects, so data mixing both reports the project ids. A
		// null id counts as one distinct value in these sets.
		if (projectIds.size() > 1) {
			throw new RuntimeException("Found more than one projectId in DocumentListJoins: [" + projectIds + "]");
		} else if (subProjectIds.size() > 1) {
			throw new RuntimeException("Found more than one subProjectId in DocumentListJoins: [" + subProjectIds + "]");
		}

		// append project when "no data" is found
		if (documentListRows.size() == 0) {
			// With zero rows both sets are empty, so the uniqueness checks above pass and this
			// no-data line is written instead of the header details.
			appendProjectLine(tableElement, dataRowStyle, dataCellStyle,

			dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
					.getString("documentListNoData"), null);

			// False tells fillDocument to stop, so neither the holiday calculator nor the entry
			// table is built for an empty result.
			return false;
		}

		// if we are here, then projectIds and subProjectIds contain exactly one
		// value

		// fetch project
		Project project = this.projectDAO.get(projectIds.iterator().next());

		// Any of these values may be null. appendProjectLine then writes only the caption cell for
		// that line, except for km, which is never null.
		String code = project.getCode();
		String name = project.getName();
		String stretchName = project.getStretchName();
		Double kmFromDouble = project.getStretchKmFrom();
		Double kmToDouble = project.getStretchKmTo();
		String comment = project.getComment();

		String kmFrom = null;
		String kmTo = null;

		// Locale.ENGLISH fixes a comma as grouping separator and a point as decimal mark whatever
		// the user's locale, and exactly three fraction digits are forced. For example, 12345.6 is
		// formatted as "12,345.600".
		DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
		kmFormat.applyPattern("###,###.###");
		kmFormat.setMinimumFractionDigits(3);
		kmFormat.setMaximumFractionDigits(3);

		if (kmFromDouble != null) {
			kmFrom = kmFormat.format(kmFromDouble);
		}
		if (kmToDouble != null) {
			kmTo = kmFormat.format(kmToDouble);
		}

		// Joins the two formatted values with " - " only when both exist. For example, 1.5 and 3
		// give "1.500 - 3.000", a lone start of 1.5 gives "1.500", and no values give an empty
		// string, which still produces a content cell.
		String km = (kmFrom != null ? kmFrom : "") + ((kmFrom != null && kmTo != null) ? " - " : "")
				+ (kmTo != null ? kmTo : "");

		// fetch subproject
		SubProject subProject = this.subProjectDAO.get(subProjectIds.iterator().next());

		// Code and number are concatenated with no separator, then a space and the name. Code "A",
		// number 7 and name "Nord" give "A7 Nord"; with a null number the result is "A Nord".
		String subProjectString = subProject.getCode() + (subProject.getNumber() != null ? subProject.getNumber() : "")
				+ " " + subProject.getName();

		// append project name line
		appendProjectLine(tableElement, dataRowStyle, dataCellStyle,

		dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
				.getString("documentListXlsProject"), code + " " + name);
		// append project route line
		appendProjectLine(tableElement, dataRowStyle, dataCellStyle,

		dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
				.getString("documentListXlsRoute"), stretchName);
		// append project km line
		appendProjectLine(tableElement, dataRowStyle, dataCellStyle,

		dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
				.getString("documentListXlsKm"), km);
		// append project comment line
		appendProjectLine(tableElement, dataRowStyle, dataCellStyle,

		dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
				.getString("documentListXlsComment"), comment);
		// append subproject line
		appendProjectLine(tableElement, dataRowStyle, dataCellStyle,

		dataBoldCellStyle, dataTextStyle, dataBoldTextStyle, resourceBundle
				.getString("documentListXlsSubProject"), subProjectString);

		// append an empty line
		appendEmptyLine(tableElement, dataRowStyle, dataCellStyle, dataTextStyle);

		// True tells fillDocument that exactly one project and subproject were found and that the
		// entry table should follow.
		return true;
	}

	/**
	 * Appends a header row whose first cell uses the bold cell style with the regular text style,
	 * and whose optional second cell holds the content.
	 */
	private void appendProjectLine(TableTableElement tableElement, String dataRowStyle, String dataCellStyle,
			String dataBoldCellStyle, String dataTextStyle, String dataBoldTextStyle, String caption, String content) {
		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, dataRowStyle);

		// caption is always bold
		TableFactory.appendCell(dataBoldCellStyle, dataTextStyle, rowElement, caption);

		// if we have content, create a cell for that too
		if (content != null) {
			// A null content leaves the row with only the caption cell, which is how the main
			// caption and the no-data line are written.
			TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, content);
		}
	}

	/**
	 * Used as a spacer; it writes one empty cell so that the row still carries the given cell and
	 * text styles.
	 */
	private void appendEmptyLine(TableTableElement tableElement, String rowStyle, String cellStyle, String textStyle) {
		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, rowStyle);

		TableFactory.appendEmptyCell(cellStyle, textStyle, rowElement);
	}

	/**
	 * Builds the holiday calculator before the entries, because every duration and planned end
	 * date inside constructEntries depends on it. It then builds columns and header styles and
	 * renders all entries into the same table element below the header block.
	 */
	private void appendTable(DocumentListData documentListData, List<ColumnSortSpec> columnSortSpecs,
			TableTableElement tableElement, ResourceBundle resourceBundle, OdfContext context,
			String standardParagraphStyle, String dataRowStyle, String dataCellStyle, String dataTextStyle,
			String personVariablesUserLocale) {
		HolidayCalculator holidayCalculator = constructHolidayCalculator(documentListData);
		// Each row can yield several entries, so the rendered table usually has more data rows
		// than there are DocumentListRows.
		List<DocumentPageXlsEntry> entries = constructEntries(documentListData, resourceBundle,
				personVariablesUserLocale, holidayCalculator);

		// The column list order is the left-to-right order of the sheet; each column object both
		// writes its cell and compares two entries for sorting.
		List<FancyOdfTableColumn<DocumentPageXlsEntry>> columns = constructColumns(documentListData, resourceBundle,
				dataCellStyle, dataTextStyle, personVariablesUserLocale);

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		// Header cells use a light grey background with the same padding and border as data cells,
		// and wrapping so long captions break.
		StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000");
		headerCellProperties.setFoWrapOptionAttribute("wrap");

		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(headerCellProperties);

		// Header text is 8pt bold Arial, one point smaller than the 9pt data text.
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold");
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				headerTextProperties);

		// fixed absolute widths per column id
		Map<String, Double> columnToWidth = new HashMap<String, Double>();

		// Each key must equal the id passed to the matching FancyOdfTableColumn constructor; a
		// renamed column id needs the same rename here to keep its width.
		columnToWidth.put("versionedDocumentName", Double.valueOf(6));
		columnToWidth.put("_documentVersionName", Double.valueOf(5));
		columnToWidth.put("_documentContent", Double.valueOf(5));
		columnToWidth.put("planner", Double.valueOf(7.5));
		columnToWidth.put("objectRelease", Double.valueOf(5));
		columnToWidth.put("objectPlannerRelease", Double.valueOf(5));
		columnToWidth.put("reviewCycleInstanceReleased", Double.valueOf(3));
		columnToWidth.put("documentVersionStatus", Double.valueOf(3));
		columnToWidth.put("cellName", Double.valueOf(3));
		columnToWidth.put("nodeName", Double.valueOf(5));
		columnToWidth.put("releaseDate", Double.valueOf(4));
		columnToWidth.put("uploadDate", Double.valueOf(4));
		columnToWidth.put("type", Double.valueOf(3));
		columnToWidth.put("reviewer", Double.valueOf(7.5));
		columnToWidth.put("realm", Double.valueOf(5));
		columnToWidth.put("reviewComment", Double.valueOf(15.0));
		columnToWidth.put("signatureDate", Double.valueOf(4));
		columnToWidth.put("result", Double.valueOf(6));
		columnToWidth.put("effectiveStartDate", Double.valueOf(4));
		columnToWidth.put("effectiveEndDate", Double.valueOf(4));
		columnToWidth.put("plannedStartDate", Double.valueOf(4));
		columnToWidth.put("plannedEndDate", Double.valueOf(4));
		columnToWidth.put("effectiveDuration", Double.valueOf(2));
		columnToWidth.put("plannedDuration", Double.valueOf(2));
		columnToWidth.put("diff", Double.valueOf(2));
		columnToWidth.put("plkStart", Double.valueOf(4));
		columnToWidth.put("plkEnd", Double.valueOf(4));

		columnSortSpecs = new ArrayList<ColumnSortSpec>();

		// The null total width together with the absolute width map lets each column take its
		// listed width.
		FancyOdfTable<DocumentPageXlsEntry> table = constructFancyTable(contentAutomaticStyles, headerCellStyle,
				headerTextStyle, dataCellStyle, dataTextStyle, dataRowStyle, null, columns, columnToWidth);
		// Replaces the keep-together row style that constructFancyTable just set with an
		// optimal-row-height style, so rows grow to fit wrapped text.
		table.setDataRowStyle(contentAutomaticStyles.getTableRowStyle(contentAutomaticStyles
				.constructTableRowPropertiesWithOptimalRowHeight()));

		// Appends the header row and one data row per entry after the rows already written by
		// fillDocument.
		table.renderIntoTableElement(tableElement, entries, columnSortSpecs, true);
	}

	/**
	 * Generic helper that creates the table with header and data styles and then applies the row
	 * style and per-column absolute widths. The second null argument to the constructor is passed
	 * through unchanged.
	 */
	private static <T> FancyOdfTable<T> constructFancyTable(Styles styles, String headerCellStyle,
			String headerTextStyle, String dataCellStyle, String dataTextStyle, String dataRowStyle, Double width,
			List<FancyOdfTableColumn<T>> columns, Map<String, Double> absoluteColumnWidths) {

		FancyOdfTable<T> table = new FancyOdfTable<T>(styles, headerCellStyle, headerTextStyle, dataCellStyle,
				dataTextStyle, width, null, columns);
		table.setDataRowStyle(dataRowStyle);
		table.setAbsoluteColumnWidths(absoluteColumnWidths);

		return table;
	}

	/**
	 * @param documentListData
	 * @param resourceBundle
	 * @param dataCellStyle
	 * @param dataTextStyle
	 * @param personVariablesUserLocale
	 * @return list of FancyOdfTableColumn objects, in the order in which the
	 *         columns appear in the table.
	 */
	private List<FancyOdfTableColumn<DocumentPageXlsEntry>> constructColumns(DocumentListData documentListData,
			ResourceBundle resourceBundle, String dataCellStyle, String dataTextStyle, String personVariablesUserLocale) {
		// One collator for the login locale is shared by every string column's compare method, so
		// text sorting follows the login locale's collation rules.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		// The cycle info is handed to the cell and node column builders; the entries already carry
		// resolved names by the time these columns render.
		ReviewCycleInfo cycleInfo = documentListData.getCycleInfo();

		List<FancyOdfTableColumn<DocumentPageXlsEntry>> columns = new ArrayList<FancyOdfTableColumn<DocumentPageXlsEntry>>();
		columns.add(constructDocumentNameColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructUnversionedDocumentNameColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructDocumentContentColumn(resourceBundle, collator, dataCellStyle, dataTextStyle,
				personVariablesUserLocale));
		// The planner column takes its caption from the main-participant key and is registered
		// under the id "planner", which appendTable's width map relies on.
		String mainParticipantCaption = resourceBundle.getString("documentListXlsMainParticipantCaption");
		columns.add(constructPlannerColumn(resourceBundle, collator, dataCellStyle, dataTextStyle,
				personVariablesUserLocale, true, "planner", mainParticipantCaption));
		columns.add(constructObjectReleaseColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructObjectPlannerReleaseColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructReviewCycleInstanceReleasedColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructDocumentVersionStatusColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructCellNameColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, cycleInfo,
				personVariablesUserLocale));
		columns.add(constructNodeNameColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, cycleInfo,
				personVariablesUserLocale));
		columns.add(constructReleaseDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructUploadedColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructTypeColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructReviewerColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructRealmColumn(resourceBundle, collator, dataCellStyle, dataTextStyle,
				personVariablesUserLocale));
		columns.add(constructReviewCommentColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructSignatureDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructResultColumn(resourceBundle, collator, dataCellStyle, dataTextStyle,
				personVariablesUserLocale));
		// Planned and effective dates are interleaved here, so each planned column sits directly
		// left of its effective counterpart.
		columns.add(constructPlannedStartDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructEffectiveStartDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructPlannedEndDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructEffectiveEndDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructEffectiveDurationColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructPlannedDurationColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructDiffColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructPLKStartColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(constructPLKEndColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		return columns;
	}

	/**
	 * Converts the current time from milliseconds to seconds, matching the seconds-based dates in
	 * the rows. For example, 5500 ms becomes 5.5. It serves as the "now" end point of every open
	 * duration.
	 */
	private double getCurrentUtcSeconds() {
		return new Double(System.currentTimeMillis()).doubleValue() / 1000.0;
	}

	/**
	 * Maps null to an empty string so every column writes a cell even when the entry value is
	 * missing, keeping cells aligned under their headers.
	 */
	private String getString(String s) {
		if (s != null) {
			return s;
		}

		return new String("");
	}

	/**
	 * Resolves a stored multilingual value to the user's locale through I18nHelper; null yields an
	 * empty string instead of a lookup.
	 */
	private String getI18nString(String s, String personVariablesUserLocale) {
		if (s != null) {
			return I18nHelper.<String> getLocaleString(s, personVariablesUserLocale);
		}

		return new String("");
	}

	/**
	 * Formats a seconds-based UTC value with the bundle's yearToSecondFormat in the configured
	 * time zone; null yields an empty cell text.
	 */
	private String getDateToSecond(Double date, ResourceBundle resourceBundle) {
		if (date != null) {
			String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
			return DateHelper.formatUtcSeconds(date, timeZone, dateFormatPattern);
		}

		return new String("");
	}

	/**
	 * Same as getDateToSecond but with the yearToDayFormat pattern; it is used for planned end
	 * dates and the two plan catalogue date columns.
	 */
	private String getDateToDay(Double date, ResourceBundle resourceBundle) {
		if (date != null) {
			String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
			return DateHelper.formatUtcSeconds(date, timeZone, dateFormatPattern);
		}

		return new String("");
	}

	/**
	 * Null yields an empty string. Duration columns pass 0 for null before calling this, so they
	 * show "0", while the diff column passes a non-null value computed from zeros.
	 */
	private String getIntString(Integer i) {
		if (i != null) {
			return i.toString();
		}

		return new String("");
	}

	/**
	 * Builds the working-day calculator for country code "at", loaded with the holidays of the
	 * first row's project. appendProjectInfo has already ensured that all rows share one project,
	 * so the first row stands for all.
	 */
	private HolidayCalculator constructHolidayCalculator(DocumentListData documentListData) {
		// get first DocumentListRow
		List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();
		// Falls back to a calculator with no project holidays when there are no rows; appendTable
		// only runs with at least one row.
		DocumentListRow someRow = (documentListRows.size() > 0) ? documentListRows.get(0) : null;

		// if row exists, determine Project from
		if (someRow != null) {
			Long projectId = someRow.getProjectId();

			// obtain ProjectHolidays
			List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);

			// only for Austria
			return HolidayCalculatorFactory.getInstance("at", projectHolidays);
		}

		// only for Austria, empty list of project holidays
		return HolidayCalculatorFactory.getInstance("at", new ArrayList<ProjectHoliday>());
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "version name of document" (appearing in
	 *         column "versionedDocumentName")
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructDocumentNameColumn(ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// The column shows the entry's documentNumber, which holds the versioned name from
		// getDocumentVersionNameString, or the unversioned name for document-only entries. Both
		// cell writing and sorting use that same value.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("versionedDocumentName", resourceBundle
				.getString("documentListXlsDocumentNameCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry documentPageXlsEntry) {
				String name = documentPageXlsEntry.getDocumentNumber();
				String nameString = getString(name);
				// Writes the text through the shared helper that handles line breaks; every column
				// in this class writes its cell this way.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry rowOne, DocumentPageXlsEntry rowTwo, boolean descending) {
				String nameOne = rowOne.getDocumentNumber();
				String nameTwo = rowTwo.getDocumentNumber();

				// Null handling and the descending flag are left to CompareHelper; all string
				// columns delegate the same way with the shared collator.
				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Picks the most specific name available: the version name when a version id exists, else the
	 * release name when a release id exists, else the plain document name.
	 */
	private String getDocumentVersionNameString(DocumentListRow documentListRow) {
		if (documentListRow.getDocumentVersionId() != null) {
			return documentListRow.getDocumentVersionName();
		} else if (documentListRow.getDocumentReleaseId() != null) {
			return documentListRow.getDocumentReleaseName();
		}

		return documentListRow.getDocumentName();
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "unversioned name of document" (appearing
	 *         in column "_documentVersionName")
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructUnversionedDocumentNameColumn(
			ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Shows the name without version part; it is registered under "_documentVersionName", the
		// key that the width map uses for it.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("_documentVersionName", resourceBundle
				.getString("documentListXlsDocumentNameUnversionedCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry documentPageXlsEntry) {
				String name = documentPageXlsEntry.getUnversionedDocumentNumber();
				String nameString = getString(name);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getUnversionedDocumentNumber();
				String nameTwo = entryTwo.getUnversionedDocumentNumber();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Like getDocumentVersionNameString without the version step: the release name when a release
	 * id exists, otherwise the document name.
	 */
	private String getUnversionedDocumentNameString(DocumentListRow documentListRow) {
		if (documentListRow.getDocumentReleaseId() != null) {
			return documentListRow.getDocumentReleaseName();
		}

		return documentListRow.getDocumentName();
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "content of document" (appearing in
	 *         column "_documentContent")
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructDocumentContentColumn(ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle,
			final String personVariablesUserLocale) {
		// Displays and sorts by the content text that was localized when the entry was built, so
		// no locale lookup happens here.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("_documentContent", resourceBundle
				.getString("documentListXlsDocumentContentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String content = entry.getDocumentContent();
				String contentString = getString(content);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, contentString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String contentOne = entryOne.getDocumentContent();
				String contentTwo = entryTwo.getDocumentContent();

				return CompareHelper.defaultStringCompare(collator, contentOne, contentTwo, descending);
			}
		};
	}

	/**
	 * Prefers the release's content over the document's own content when the row belongs to a
	 * release, then localizes the chosen text; the initial empty value is always overwritten.
	 */
	private String getDocumentContentString(DocumentListRow documentListRow, String personVariablesUserLocale) {
		String content = "";

		if (documentListRow.getDocumentReleaseId() != null) {
			content = documentListRow.getDocumentReleaseContent();
		} else {
			content = documentListRow.getDocumentContent();
		}

		return I18nHelper.<String> getLocaleString(content, personVariablesUserLocale);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column showing the planner name of
	 *         DocumentPageXlsEntries, with the given column id and caption.
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructPlannerColumn(ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle,
			final String personVariablesUserLocale, final boolean considerDocument, String columnId, String caption) {
		// Generic planner column whose id and caption come from the caller; it displays the
		// plannerName already stored on each entry.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>(columnId, caption) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String planner = entry.getPlannerName();
				String plannerString = getString(planner);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, plannerString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String plannerOne = entryOne.getPlannerName();
				String plannerTwo = entryTwo.getPlannerName();

				return CompareHelper.defaultStringCompare(collator, plannerOne, plannerTwo, descending);
			}
		};
	}

	/**
	 * Builds the planner text from the row. Without a version id, the result is "Org (Given Sur)"
	 * when considerDocument is true and empty otherwise. A null main-participant flag gives "---".
	 * True gives "Org (Given Sur)" with the main person's names. False appends " i.V. " and the
	 * row's own person names, e.g. "Org (G1 S1) i.V. G2 S2". Every call in this class passes
	 * false.
	 */
	private String getPlannerString(DocumentListRow documentListRow, boolean considerDocument) {
		Long documentVersionId = documentListRow.getDocumentVersionId();
		Boolean mainParticipant = documentListRow.isPlannerMainParticipant();

		String organisationName = documentListRow.getPlannerOrganisationName();
		String personGivenName = documentListRow.getPlannerPersonGivenName();
		String personSurName = documentListRow.getPlannerPersonSurName();
		String mainPersonGivenName = documentListRow.getPlannerMainPersonGivenName();
		String mainPersonSurName = documentListRow.getPlannerMainPersonSurName();

		String plannerString;

		if (documentVersionId == null) {
			if (considerDocument) {
				plannerString = organisationName + " (" + mainPersonGivenName + " " + mainPersonSurName + ")";
			} else {
				plannerString = "";
			}
		} else if (mainParticipant == null) {
			plannerString = "---";
		} else {
			String prefix = organisationName + " (" + mainPersonGivenName + " " + mainPersonSurName + ")";

			if (mainParticipant.booleanValue()) {
				plannerString = prefix;
			} else {
				plannerString = prefix + " i.V. " + personGivenName + " " + personSurName;
			}
		}

		return plannerString;
	}

	/**
	 * Always produces "Org (Given Sur)" from the main person's names; used for document-only
	 * entries, which have no version and therefore no participant flag.
	 */
	public String getDocumentPlannerName(DocumentListRow row) {
		String organisationName = row.getPlannerOrganisationName();

		String givenName = row.getPlannerMainPersonGivenName();
		String surName = row.getPlannerMainPersonSurName();

		return organisationName + " (" + givenName + " " + surName + ")";
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the object text (appearing in column
	 *         "objectRelease").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructObjectReleaseColumn(ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Column for the object text, captioned with the system caption key; its values come from
		// getObjectReleaseString.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("objectRelease", resourceBundle
				.getString("documentListXlsSystemCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String name = entry.getObjectText();
				String nameString = getString(name);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getObjectText();
				String nameTwo = entryTwo.getObjectText();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Places the object code directly followed by the type code inside parentheses, then the name.
	 * Code "B", type "12" and name "Bridge" give "(B12) Bridge"; a null code or type is left out
	 * of the parentheses.
	 */
	private String getObjectReleaseString(DocumentListRow documentListRow) {
		String objectReleaseTypeCode = documentListRow.getObjectReleaseObjectTypeCode();

		return "("
				+ (documentListRow.getObjectReleaseCode() != null ? documentListRow.getObjectReleaseCode() : "")
				+ (objectReleaseTypeCode != null ? objectReleaseTypeCode : "") + ") "
				+ documentListRow.getObjectReleaseName();
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the object planner text (appearing in
	 *         column "objectPlannerRelease").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructObjectPlannerReleaseColumn(
			ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Column for the object planner text, captioned with the system sheet key; its values come
		// from getObjectPlannerReleaseString.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("objectPlannerRelease", resourceBundle
				.getString("documentListXlsSystemSheetCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String name = entry.getObjectPlannerText();
				String nameString = getString(name);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getObjectPlannerText();
				String nameTwo = entryTwo.getObjectPlannerText();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Produces "(code) area" from the row's object planner release fields.
	 */
	private String getObjectPlannerReleaseString(DocumentListRow documentListRow) {
		return "(" + documentListRow.getObjectPlannerReleaseCode() + ") "
				+ documentListRow.getObjectPlannerReleaseArea();
	}

	private FancyOdfTableColumn<DocumentPageXlsEntry> constructReviewCycleInstanceReleasedColumn(
			ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Shows the released review-cycle instance name copied from the row when the entry was
		// built.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("reviewCycleInstanceReleased", resourceBundle
				.getString("documentListXlsReviewCycleInstanceCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String name = entry.getReviewCycleInstanceText();
				String nameString = getString(name);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getReviewCycleInstanceText();
				String nameTwo = entryTwo.getReviewCycleInstanceText();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Plain pass-through of the released review-cycle instance name; each entry kind calls this.
	 */
	private String getReviewCycleInstanceString(DocumentListRow row) {
		return row.getReviewCycleInstanceReleasedName();
	}

	private FancyOdfTableColumn<DocumentPageXlsEntry> constructDocumentVersionStatusColumn(
			ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Shows the localized status text with a space appended. Sorting compares the stored
		// status strings without that space.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("documentVersionStatus", resourceBundle
				.getString("documentListXlsStateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String name = entry.getDocumentStatus();
				String nameString = getString(name) + " ";
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getDocumentStatus();
				String nameTwo = entryTwo.getDocumentStatus();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * With checkForLastVersion set, any row that is not the last version gets null, which renders
	 * as an empty cell, so only the newest version shows a status. A missing status maps to the
	 * bundle's no-version text; otherwise the status's numeric value is localized by CodeHelper.
	 */
	private String getDocumentVersionStatusString(DocumentListRow documentListRow, ResourceBundle resourceBundle,
			boolean checkForLastVersion) {
		if (checkForLastVersion && !documentListRow.isLastVersion()) {
			return null;
		}

		DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();

		if (documentVersionStatus == null) {
			return resourceBundle.getString("documentVersionStatusNoDocumentVersion");
		}

		return CodeHelper.getI18nDocumentVersionStatus(resourceBundle, Integer.valueOf(documentVersionStatus
				.getValue()));
	}

	private FancyOdfTableColumn<DocumentPageXlsEntry> constructCellNameColumn(ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle,
			final ReviewCycleInfo cycleInfo, final String personVariablesUserLocale) {
		// Shows the review-cycle cell name that was localized and stored on the entry when it was
		// built.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("cellName", resourceBundle
				.getString("documentListXlsReviewCycleCellCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String name = entry.getCellName();
				String nameString = getString(name);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getCellName();
				String nameTwo = entryTwo.getCellName();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Looks up the name of the destination cell of the cell connection result in the cycle info
	 * and localizes it.
	 */
	private String getCellConnectionResultCellName(DocumentListRow documentListRow, ReviewCycleInfo cycleInfo,
			String personVariablesUserLocale) {
		Long destCellId = documentListRow.getDestCellResultCellId();
		String cellName = cycleInfo.getCellName(destCellId);

		return I18nHelper.<String> getLocaleString(cellName, personVariablesUserLocale);
	}

	/**
	 * Walks from the entry result's document version to its other-version info, then to that
	 * version's active node, then to the node's cell, and localizes the cell's name. It expects
	 * version info to exist for that version, as there is no null check before reading the node
	 * id.
	 */
	private String getEntryResultCellName(DocumentListRow documentListRow, ReviewCycleInfo cycleInfo,
			String personVariablesUserLocale) {
		Long documentVersionId = documentListRow.getEntryResultDocumentVersionId();

		// get information in order to determine cell name
		DocumentListOtherVersionInfo versionInfo = documentListRow.getOtherVersionInfoById(documentVersionId);

		// each DocumentListOtherVersionInfo contains version information.
		// but only ONE (active) node instance.
		Long nodeId = versionInfo.getActiveNodeInstanceNodeId();
		Long cellId = cycleInfo.getNodeCellId(nodeId);

		String cellName = cycleInfo.getCellName(cellId);

		return I18nHelper.<String> getLocaleString(cellName, personVariablesUserLocale);
	}

	/**
	 * Reads the cell name straight from the released cell instance rather than from the cycle
	 * info.
	 */
	private String getEmptyResultCellName(ReviewCycleCellInstanceReleasedInfo cellInstanceReleasedInfo,
			String personVariablesUserLocale) {
		String cellName = cellInstanceReleasedInfo.getCellName();

		return I18nHelper.<String> getLocaleString(cellName, personVariablesUserLocale);
	}

	/**
	 * Reads the name from the released cell instance, like getEmptyResultCellName; both review and
	 * open-review entries use it.
	 */
	private String getReviewResultCellName(ReviewCycleCellInstanceReleasedInfo cellInstanceReleasedInfo,
			String personVariablesUserLocale) {
		String cellName = cellInstanceReleasedInfo.getCellName();

		return I18nHelper.<String> getLocaleString(cellName, personVariablesUserLocale);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @param cycleInfo
	 * @return constructed column for the node name (appearing in column
	 *         "nodeName").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructNodeNameColumn(ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle,
			final ReviewCycleInfo cycleInfo, final String personVariablesUserLocale) {
		// Shows the node name stored on the entry; the node name is null for entry-result
		// statement and document-only entries, which renders as an empty cell.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("nodeName", resourceBundle
				.getString("documentListXlsReviewCycleNodeCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String name = entry.getNodeName();
				String nameString = getString(name);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, nameString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String nameOne = entryOne.getNodeName();
				String nameTwo = entryTwo.getNodeName();

				return CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, descending);
			}
		};
	}

	/**
	 * Resolves the node through the active node instance of the cell connection's source version.
	 * It returns "n/a" when the row has no info for that version, where the entry-result variant
	 * below has no such guard.
	 */
	private String getNodeNameStringForCellConnectionResult(DocumentListRow documentListRow,
			ReviewCycleInfo cycleInfo, final String personVariablesUserLocale) {
		Long sourceDocumentVersionId = documentListRow.getCellConnectionResultSourceDocumentVersionId();

		// get information in order to determine node name
		DocumentListOtherVersionInfo versionInfo = documentListRow.getOtherVersionInfoById(sourceDocumentVersionId);

		if (versionInfo == null) {
			return "n/a";
		}

		// each DocumentListOtherVersionInfo contains version information.
		// but only ONE (active) node instance.
		Long nodeId = versionInfo.getActiveNodeInstanceNodeId();
		String nodeName = cycleInfo.getNodeName(nodeId);

		return I18nHelper.<String> getLocaleString(nodeName, personVariablesUserLocale);
	}

	/**
	 * Same lookup as the cell connection variant, but starting from the entry result's document
	 * version and without the "n/a" fallback.
	 */
	private String getNodeNameStringForEntryResult(DocumentListRow documentListRow, ReviewCycleInfo cycleInfo,
			final String personVariablesUserLocale) {
		Long documentVersionId = documentListRow.getEntryResultDocumentVersionId();

		// get information in order to determine node name
		DocumentListOtherVersionInfo versionInfo = documentListRow.getOtherVersionInfoById(documentVersionId);

		// each DocumentListOtherVersionInfo contains version information.
		// but only ONE (active) node instance.
		Long nodeId = versionInfo.getActiveNodeInstanceNodeId();
		String nodeName = cycleInfo.getNodeName(nodeId);

		return I18nHelper.<String> getLocaleString(nodeName, personVariablesUserLocale);
	}

	/**
	 * Takes the node name from the released node instance; it is used for empty-position and
	 * open-review entries, which have no position result to read a node from.
	 */
	private String getEmptyOrOpenReviewResultNodeName(
			ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo, String personVariablesUserLocale) {
		String cellName = nodeInstanceReleasedInfo.getNodeName();

		return I18nHelper.<String> getLocaleString(cellName, personVariablesUserLocale);
	}

	/**
	 * Uses the node id stored on the position result itself, so a review entry names the node
	 * where the reviewer actually signed.
	 */
	private String getReviewResultNodeName(
			DocumentListOtherVersionPositionResultInfo positionResultInfo, ReviewCycleInfo cycleInfo,
			String personVariablesUserLocale) {
		Long nodeId = positionResultInfo.getNodeId();
		String nodeName = cycleInfo.getNodeName(nodeId);

		return I18nHelper.<String> getLocaleString(nodeName, personVariablesUserLocale);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "releaseDate".
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructReleaseDateColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Formats to the second for display, but sorts on the raw seconds value, so the sort order
		// is chronological whatever the format pattern.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("releaseDate", resourceBundle
				.getString("documentListXlsReleaseDate")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double releaseDate = entry.getReleaseDate();
				String releaseDateString = getDateToSecond(releaseDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, releaseDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double releaseDateOne = entryOne.getReleaseDate();
				Double releaseDateTwo = entryTwo.getReleaseDate();

				return CompareHelper.defaultDoubleCompare(releaseDateOne, releaseDateTwo, descending);
			}
		};
	}

	/**
	 * @param documentListRow
	 * @return value that appears in releaseDate column. null if no version
	 *         info exists for the document version or no positive release is
	 *         found.
	 */
	private Double getReleaseDate(DocumentListRow documentListRow, ResourceBundle resourceBundle,
			Map<Long, ReviewCycleResultOption> idToResultOption) {

		// Release dates are computed for the row's own version only; the entry kind does not
		// change which version is inspected.
		Long documentVersionId = documentListRow.getDocumentVersionId();
		DocumentListOtherVersionInfo versionInfo = documentListRow.getOtherVersionInfoById(documentVersionId);

		// no other version info object exists => no version of document.
		if (versionInfo == null) {
			return null;
		}

		// get the status of the document version
		DocumentVersionStatus documentVersionStatus = documentListRow.getDocumentVersionStatus();

		// get node result info of last node result ("active" node result).
		DocumentListOtherVersionNodeResultInfo nodeResultInfo = versionInfo.getActiveNodeResultInfo();

		Double releaseDate = null;

		// versions still in review have no release date.
		// - without latest position result and status "RELEASEDPOSITIV":
		// take the arrival date of the active node result.
		// - with latest position result: take its result date if its result
		// option maps to "RELEASEDPOSITIV".
		if (nodeResultInfo != null && documentVersionStatus != DocumentVersionStatus.INREVIEW) {
			if (!documentListRow.hasLatestPositionResult()
					&& documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
				releaseDate = nodeResultInfo.getNodeResultArrivalDate();
			} else if (documentListRow.hasLatestPositionResult()) {
				Long latestPositionResultResultOptionId = documentListRow.getLatestPositionResultResultOptionId();

				// A missing option id, or an id absent from the map, leaves the derived status
				// null, so no release date is set in that case.
				ReviewCycleResultOption latestPositionResultResultOption = (latestPositionResultResultOptionId != null ? idToResultOption
						.get(latestPositionResultResultOptionId) : null);
				DocumentVersionStatus latestPositionResultResultOptionStatus = (latestPositionResultResultOption != null) ? DocumentVersionStatus
						.getByValue(latestPositionResultResultOption.getDocumentVersionStatus()) : null;

				if (latestPositionResultResultOptionStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
					releaseDate = documentListRow.getLatestPositionResultResultDate();
				}
			}
		}

		return releaseDate;
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "uploaded" column.
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructUploadedColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Shows the version upload time to the second; document-only entries carry no upload date
		// and show an empty cell.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("uploadDate", resourceBundle
				.getString("documentListXlsUploadDate")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String uploadDateString = getDateToSecond(entry.getUploadDate(), resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, uploadDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double uploadedOne = entryOne.getUploadDate();
				Double uploadedTwo = entryTwo.getUploadDate();

				return CompareHelper.defaultDoubleCompare(uploadedOne, uploadedTwo, descending);
			}
		};
	}

	/**
	 * Returns the upload time of the row's document version, the same field the row sort in
	 * constructEntries uses as its tie-breaker.
	 */
	private Double getUploadDate(DocumentListRow documentListRow) {
		return documentListRow.getDocumentVersionUploaded();
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the entry type (appearing in column
	 *         "type").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructTypeColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Shows the localized label of the entry kind, such as review, open review or empty
		// result, set by the add methods below.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("type", resourceBundle
				.getString("documentListXlsTypeCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String type = entry.getType();
				String typeString = getString(type);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, typeString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String typeOne = entryOne.getType();
				String typeTwo = entryTwo.getType();

				return CompareHelper.defaultStringCompare(collator, typeOne, typeTwo, descending);
			}
		};
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "reviewer" (appearing in columns
	 *         "reviewer" of DocumentPageXlsEntries).
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructReviewerColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Shows the reviewer text built per entry kind. Cell connection and entry result entries
		// reuse the planner text here, and other kinds use null.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("reviewer", resourceBundle
				.getString("documentListXlsReviewerCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String reviewer = entry.getReviewerName();
				String reviewerString = getString(reviewer);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, reviewerString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String plannerOne = entryOne.getReviewerName();
				String plannerTwo = entryTwo.getReviewerName();

				return CompareHelper.defaultStringCompare(collator, plannerOne, plannerTwo, descending);
			}
		};
	}

	/**
	 * Builds "Org (Given Sur)" from the reviewer's main person, and appends " i.V. " with the
	 * reviewer's own names when the reviewer is not the main participant. Positions for attached
	 * tasks additionally get " [label]", with the label read from documentListXlsOptionalReview.
	 */
	private String getReviewReviewerName(DocumentListOtherVersionPositionResultInfo positionResultInfo,
			ResourceBundle resourceBundle) {
		boolean mainParticipant = positionResultInfo.isReviewerMainParticipant();
		String organisationName = positionResultInfo.getReviewerOrganisationName();
		String personGivenName = positionResultInfo.getReviewerPersonGivenName();
		String personSurName = positionResultInfo.getReviewerPersonSurName();
		String mainPersonGivenName = positionResultInfo.getReviewerMainPersonGivenName();
		String mainPersonSurName = positionResultInfo.getReviewerMainPersonSurName();

		boolean isAttachedTask = positionResultInfo.isForAttachedTask();

		String reviewerString;

		String prefix = organisationName + " (" + mainPersonGivenName + " " + mainPersonSurName + ")";

		if (mainParticipant) {
			reviewerString = prefix;
		} else {
			reviewerString = prefix + " i.V. " + personGivenName + " " + personSurName;
		}

		if (isAttachedTask) {
			reviewerString += " [" + resourceBundle.getString("documentListXlsOptionalReview") + "]";
		}

		return reviewerString;
	}

	/**
	 * For open positions there is no main-participant distinction: the text is "Org (Given Sur)"
	 * from the position's own person. Attached positions get the same bracketed optional-review
	 * label as completed reviews.
	 */
	private String getOpenReviewReviewerName(INodePositionReleasedInfo nodePositionReleasedInfo,
			ResourceBundle resourceBundle) {
		String organisationName = nodePositionReleasedInfo.getOrganisationName();
		String personGivenName = nodePositionReleasedInfo.getPersonGivenName();
		String personSurName = nodePositionReleasedInfo.getPersonSurName();

		boolean attached = nodePositionReleasedInfo.isAttached();

		String reviewerString = organisationName + " (" + personGivenName + " " + personSurName + ")"
				+ (attached ? " [" + resourceBundle.getString("documentListXlsOptionalReview") + "]" : "");

		return reviewerString;
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "realm" column.
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructRealmColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle,
			final String personVariablesUserLocale) {
		// Localizes the realm both for display and before comparing, so the sort order matches the
		// text the user sees.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("realm", resourceBundle
				.getString("documentListXlsRealmCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String realm = entry.getRealmName();

				String realmString = getI18nString(realm, personVariablesUserLocale);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, realmString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String realmOne = getI18nString(entryOne.getRealmName(), personVariablesUserLocale);
				String realmTwo = getI18nString(entryTwo.getRealmName(), personVariablesUserLocale);

				return CompareHelper.defaultStringCompare(collator, realmOne, realmTwo, descending);
			}
		};
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "comment" (appearing in column
	 *         "reviewComment").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructReviewCommentColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("reviewComment", resourceBundle
				.getString("documentListXlsReviewCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String comment = entry.getComment();

				// join all lines with single spaces, trim them and collapse inner whitespace
				if (comment != null) {
					// Splits on any line-break sequence, so comments written with different line
					// endings are handled alike.
					String tokens[] = comment.split("\\R");

					comment = "  ";
					for (int n = 0; n < tokens.length; n++) {
						String trimmedToken = tokens[n].trim();
						// Lines that are empty after trimming contribute nothing; a later
						// non-empty line still gets a single leading space because the separator
						// depends only on its index.
						if (trimmedToken.length() > 0) {
							// Collapses runs of whitespace inside a line. For example, the lines
							// "a  b", "" and " c" contribute "a b" and " c".
							trimmedToken = trimmedToken.replaceAll("\\s+", " ");
							comment += (n > 0 ? " " : "") + trimmedToken;
						}
					}
				}

				// A null comment becomes an empty string here, before the text is passed to
				// getSafeHtml.
				String commentString = getString(comment);

				commentString = utilService.getSafeHtml(commentString, true);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, commentString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String commentOne = entryOne.getComment();
				String commentTwo = entryTwo.getComment();

				// Sorting uses the raw stored comments, not the joined text shown in the cell, so
				// order can follow line breaks and spacing that are no longer visible.
				return CompareHelper.defaultStringCompare(collator, commentOne, commentTwo, descending);
			}
		};
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the signature date (appearing in column
	 *         "signatureDate").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructSignatureDateColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Shows and sorts by the signature time stored on the entry: a position result date for
		// reviews, and a row result date for cell connection and entry results.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("signatureDate", resourceBundle
				.getString("documentListXlsDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String signatureDateString = getDateToSecond(entry.getSignatureDate(), resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, signatureDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double signatureDateOne = entryOne.getSignatureDate();
				Double signatureDateTwo = entryTwo.getSignatureDate();

				return CompareHelper.defaultDoubleCompare(signatureDateOne, signatureDateTwo, descending);
			}
		};
	}

	/**
	 * Returns the result date of the cell connection result; both cell connection entries and
	 * their statement entries use it.
	 */
	private Double getSignatureDate(DocumentListRow documentListRow) {
		// signature date is the result date of the cell connection result
		return documentListRow.getCellConnectionResultResultDate();
	}

	/**
	 * Returns the entry result's own result date; getEntryResultSignatureDate and
	 * addEntryResultEntries' effective start read the same field.
	 */
	private Double getEntryResultSignatureDate(DocumentListRow documentListRow) {
		return documentListRow.getEntryResultResultDate();
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the review position result (appearing in
	 *         column "result").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructResultColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle,
			final String personVariablesUserLocale) {
		// Localizes the position result text for display and for comparing, so sorting follows the
		// displayed option names.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("result", resourceBundle
				.getString("documentListXlsResultCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				String result = entry.getReviewPositionResultText();
				String resultString = getI18nString(result, personVariablesUserLocale);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, resultString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				String resultOne = entryOne.getReviewPositionResultText();
				resultOne = getI18nString(resultOne, personVariablesUserLocale);
				String resultTwo = entryTwo.getReviewPositionResultText();
				resultTwo = getI18nString(resultTwo, personVariablesUserLocale);

				return CompareHelper.defaultStringCompare(collator, resultOne, resultTwo, descending);
			}
		};
	}

	/**
	 * Maps the position's result option id to its name through the cycle info, then localizes it
	 * for the user.
	 */
	private String getReviewerPositionResultText(DocumentListOtherVersionPositionResultInfo positionResultInfo,
			ReviewCycleInfo cycleInfo, String personVariablesUserLocale) {
		Long resultOptionId = positionResultInfo.getResultOptionId();
		String resultOptionName = cycleInfo.getResultOptionName(resultOptionId);

		return I18nHelper.<String> getLocaleString(resultOptionName, personVariablesUserLocale);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the effective start date (appearing in
	 *         column "effectiveStartDate").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructEffectiveStartDateColumn(
			final ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Effective start is the arrival time at the node in most entry kinds; for entry results
		// it is the entry result date instead.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("effectiveStartDate", resourceBundle
				.getString("documentListXlsActualStartCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double effectiveStartDate = entry.getEffectiveStartDate();
				String effectiveStartDateString = getDateToSecond(effectiveStartDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						effectiveStartDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double effectiveStartDateOne = entryOne.getEffectiveStartDate();
				Double effectiveStartDateTwo = entryTwo.getEffectiveStartDate();

				return CompareHelper.defaultDoubleCompare(effectiveStartDateOne, effectiveStartDateTwo, descending);
			}
		};
	}

	/**
	 * Finds the active node result of the cell connection's source version. It returns null when
	 * there is no version info, no active node result, or no arrival date, so the callers below
	 * treat a node that has not started as having no dates at all.
	 */
	private DocumentListOtherVersionNodeResultInfo getLastNodeResultInfo(DocumentListRow documentListRow) {
		Long sourceDocumentVersionId = documentListRow.getCellConnectionResultSourceDocumentVersionId();

		// get version information of the cell connection source version
		DocumentListOtherVersionInfo versionInfo = documentListRow.getOtherVersionInfoById(sourceDocumentVersionId);

		DocumentListOtherVersionNodeResultInfo lastNodeResultInfo = (versionInfo != null) ? versionInfo
				.getActiveNodeResultInfo() : null;

		// only return nodeResultInfo if it contains an arrival date
		lastNodeResultInfo = (lastNodeResultInfo != null && lastNodeResultInfo.getNodeResultArrivalDate() != null) ? lastNodeResultInfo
				: null;

		return lastNodeResultInfo;
	}

	/**
	 * Null in, null out; together with getLastNodeResultInfo this keeps cell connection entries
	 * free of dates when the node never started.
	 */
	private Double getEffectiveStartDate(DocumentListOtherVersionNodeResultInfo lastNodeResultInfo) {
		return (lastNodeResultInfo != null) ? lastNodeResultInfo.getNodeResultArrivalDate() : null;
	}

	/**
	 * Used for empty-position entries, whose node result is always non-null at the call site
	 * because constructEntries only calls it inside its null check.
	 */
	private Double getEmptyResultEffectiveStartDate(DocumentListOtherVersionNodeResultInfo nodeResultInfo) {
		return nodeResultInfo.getNodeResultArrivalDate();
	}

	private Double getReviewerEffectiveStartDate(DocumentListOtherVersionNodeResultInfo lastNodeResultInfo) {
		return (lastNodeResultInfo != null) ? lastNodeResultInfo.getNodeResultArrivalDate() : null;
	}

	private Double getOpenReviewEffectiveStartDate(DocumentListOtherVersionNodeResultInfo lastNodeResultInfo) {
		return (lastNodeResultInfo != null) ? lastNodeResultInfo.getNodeResultArrivalDate() : null;
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the effective end date (appearing in
	 *         column "effectiveEndDate").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructEffectiveEndDateColumn(
			final ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Effective end is the sign-off time: a position result date, a departure date, or a cell
		// connection result date, depending on the entry kind.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("effectiveEndDate", resourceBundle
				.getString("documentListXlsActualEndCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double effectiveEndDate = entry.getEffectiveEndDate();
				String effectiveEndDateString = getDateToSecond(effectiveEndDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						effectiveEndDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double effectiveEndDateOne = entryOne.getEffectiveEndDate();
				Double effectiveEndDateTwo = entryTwo.getEffectiveEndDate();

				return CompareHelper.defaultDoubleCompare(effectiveEndDateOne, effectiveEndDateTwo, descending);
			}
		};
	}

	/**
	 * A reviewer's effective end is the time that reviewer's position result was recorded.
	 */
	private Double getReviewerEffectiveEndDate(DocumentListOtherVersionPositionResultInfo positionResultInfo) {
		return positionResultInfo.getPositionResultResultDate();
	}

	private Double getEffectiveEndDate(DocumentListRow documentListRow,
			DocumentListOtherVersionNodeResultInfo lastNodeResultInfo) {

		// Both conditions are needed: without a started node (an arrival date) the end would have
		// no start to pair with, and without a cell connection result there is no end date. Note
		// that addEntryResultEntries also calls this for rows without a cell connection result,
		// which therefore get null here.
		if ((lastNodeResultInfo != null) && (documentListRow.hasCellConnectionResult())) {
			return documentListRow.getCellConnectionResultResultDate();
		}

		return null;
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the effective duration (appearing in
	 *         column "effectiveDuration").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructEffectiveDurationColumn(
			final ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Displays a missing duration as "0", but sorts on the stored value with CompareHelper's
		// null handling, so empty durations need not sort together with real zeros.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("effectiveDuration", resourceBundle
				.getString("documentListXlsActualLengthCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Integer effectiveDuration = entry.getEffectiveDuration();
				String effectiveDurationString = getIntString(((effectiveDuration != null) ? effectiveDuration
						.intValue() : 0));

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						effectiveDurationString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Integer effectiveDurationOne = entryOne.getEffectiveDuration();
				Integer effectiveDurationTwo = entryTwo.getEffectiveDuration();

				return CompareHelper.defaultIntCompare(effectiveDurationOne, effectiveDurationTwo, descending);
			}
		};
	}

	/**
	 * Counts working days between two seconds-based times with the project holiday calculator in
	 * the configured zone; if either end is missing, the result is null and the cell shows "0".
	 */
	private Integer getEffectiveDuration(Double effectiveStartDate, Double effectiveEndDate,
			HolidayCalculator holidayCalculator) {
		if (effectiveStartDate != null && effectiveEndDate != null) {
			return holidayCalculator.getWorkingDaysBetween(effectiveStartDate, effectiveEndDate, timeZone);
		}

		return null;
	}

	/**
	 * Measures from the node's arrival time up to now, because an empty position has no end yet.
	 */
	private Integer getEmptyResultEffectiveDuration(DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo, HolidayCalculator holidayCalculator) {
		Double startDate = getEmptyResultEffectiveStartDate(nodeResultInfo);
		Double endDate = getCurrentUtcSeconds();

		return holidayCalculator.getWorkingDaysBetween(startDate, endDate, timeZone);
	}

	/**
	 * Runs from the node arrival to the reviewer's result date, so each reviewer entry of the same
	 * node can show a different duration.
	 */
	private Integer getReviewerResultEffectiveDuration(DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			DocumentListOtherVersionPositionResultInfo positionResultInfo, HolidayCalculator holidayCalculator) {
		Double startDate = getReviewerEffectiveStartDate(nodeResultInfo);
		Double endDate = getReviewerEffectiveEndDate(positionResultInfo);

		return holidayCalculator.getWorkingDaysBetween(startDate, endDate, timeZone);
	}

	/**
	 * Open reviews are still running, so the duration counts from the node arrival up to the
	 * current time.
	 */
	private Integer getOpenReviewEffectiveDuration(DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			HolidayCalculator holidayCalculator) {
		Double startDate = getOpenReviewEffectiveStartDate(nodeResultInfo);
		Double endDate = getCurrentUtcSeconds();

		return holidayCalculator.getWorkingDaysBetween(startDate, endDate, timeZone);
	}

	/**
	 * Counts from the document's own start date to now, giving document-only entries a running
	 * duration since nothing was uploaded.
	 */
	public Integer getDocumentEffectiveDuration(DocumentListRow documentListRow, HolidayCalculator holidayCalculator) {
		Double startDate = getDocumentPlannedStartDate(documentListRow);
		Double endDate = getCurrentUtcSeconds();

		return holidayCalculator.getWorkingDaysBetween(startDate, endDate, timeZone);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the planned start date (appearing in
	 *         column "plannedStartDate").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructPlannedStartDateColumn(
			final ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Shows the planned start to the second; for document-only entries this is the document's
		// start date.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("plannedStartDate", resourceBundle
				.getString("documentListXlsExpectedStartCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double plannedStartDate = entry.getPlannedStartDate();
				String plannedStartDateString = getDateToSecond(plannedStartDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						plannedStartDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double plannedStartDateOne = entryOne.getPlannedStartDate();
				Double plannedStartDateTwo = entryTwo.getPlannedStartDate();

				return CompareHelper.defaultDoubleCompare(plannedStartDateOne, plannedStartDateTwo, descending);
			}
		};
	}

	/**
	 * Planned start equals the node arrival for empty, review and open-review entries, so planned
	 * and effective start coincide there.
	 */
	private Double getEmptyOrReviewerResultPlannedStartDate(DocumentListOtherVersionNodeResultInfo nodeResultInfo) {
		return nodeResultInfo.getNodeResultArrivalDate();
	}

	/**
	 * Returns the document's start date, without the release-date override that
	 * getPlanDeliverCatalogueStartDate applies.
	 */
	public Double getDocumentPlannedStartDate(DocumentListRow documentListRow) {
		return documentListRow.getDocumentStartDate();
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the planned end date (appearing in column
	 *         "plannedEndDate").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructPlannedEndDateColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Unlike the start columns, the planned end is shown to the day, using yearToDayFormat.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("plannedEndDate", resourceBundle
				.getString("documentListXlsExpectedEndCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double plannedEndDate = entry.getPlannedEndDate();
				String plannedEndDateString = getDateToDay(plannedEndDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						plannedEndDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double plannedEndDateOne = entryOne.getPlannedEndDate();
				Double plannedEndDateTwo = entryTwo.getPlannedEndDate();

				return CompareHelper.defaultDoubleCompare(plannedEndDateOne, plannedEndDateTwo, descending);
			}
		};
	}

	/**
	 * Adds the node's planned duration in working days to the effective start. The duration comes
	 * from the released node instance matching the last node id, or, when none exists, from the
	 * active node instance of the cell connection source version. For example, a start value plus
	 * duration 5 yields the time five working days later, as the calculator counts them.
	 */
	private Double getPlannedEndDate(DocumentListRow documentListRow,
			DocumentListOtherVersionNodeResultInfo lastNodeResultInfo, Double effectiveStartDate,
			HolidayCalculator holidayCalculator) {
		// No started node means no planned end, which also leaves the planned duration null for
		// cell connection entries.
		if (lastNodeResultInfo == null) {
			return null;
		}

		Long lastNodeId = lastNodeResultInfo.getNodeId();
		ReviewCycleInstanceReleasedInfo instanceReleasedInfo = documentListRow.getInstanceReleasedInfo();

		// The row is expected to carry released-instance info, and the fallback branch expects
		// version info and a non-null duration, since the code unboxes duration without checks.
		ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo = instanceReleasedInfo.getByNodeId(lastNodeId);
		Integer duration = null;

		if (nodeInstanceReleasedInfo != null) {
			duration = nodeInstanceReleasedInfo.getNodeInstanceReleasedDuration();
		} else {
			// if no released node instance exists, take the duration of the
			// active node instance of the cell connection source version
			Long sourceDocumentVersionId = documentListRow.getCellConnectionResultSourceDocumentVersionId();
			DocumentListOtherVersionInfo versionInfo = documentListRow
					.getOtherVersionInfoById(sourceDocumentVersionId);

			duration = versionInfo.getActiveNodeInstanceDuration();
		}

		return holidayCalculator.addWorkingDays(effectiveStartDate, duration.intValue(), timeZone);
	}

	/**
	 * Adds the released node instance's duration in working days to the node arrival; the duration
	 * must be non-null because it is unboxed.
	 */
	private Double getEmptyOrReviewerResultPlannedEndDate(DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo, HolidayCalculator holidayCalculator) {
		Double startDate = nodeResultInfo.getNodeResultArrivalDate();
		Integer duration = nodeInstanceReleasedInfo.getNodeInstanceReleasedDuration();

		return holidayCalculator.addWorkingDays(startDate, duration.intValue(), timeZone);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for the planned duration (appearing in column
	 *         "plannedDuration").
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructPlannedDurationColumn(
			final ResourceBundle resourceBundle, final Collator collator, final String dataCellStyle,
			final String dataTextStyle) {
		// Like the effective duration column, a missing value is displayed as "0" but sorted as
		// stored.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("plannedDuration", resourceBundle
				.getString("documentListXlsExpectedLengthCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Integer plannedDuration = entry.getPlannedDuration();
				String plannedDurationString = getIntString(((plannedDuration != null) ? plannedDuration.intValue()
						: 0));

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement,
						plannedDurationString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Integer plannedDurationOne = entryOne.getPlannedDuration();
				Integer plannedDurationTwo = entryTwo.getPlannedDuration();

				return CompareHelper.defaultIntCompare(plannedDurationOne, plannedDurationTwo, descending);
			}
		};
	}

	/**
	 * Returns null unless both planned ends exist; otherwise it counts the working days between
	 * them with the project calendar.
	 */
	private Integer getPlannedDuration(Double plannedStartDate, Double plannedEndDate,
			HolidayCalculator holidayCalculator) {
		if (plannedStartDate != null && plannedEndDate != null) {
			return holidayCalculator.getWorkingDaysBetween(plannedStartDate, plannedEndDate, timeZone);
		}

		return null;
	}

	/**
	 * Start is the arrival and end is the arrival plus the released duration, so the result
	 * re-measures that duration in working days between the two computed times.
	 */
	private Integer getEmptyOrReviewerResultPlannedDuration(DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo, HolidayCalculator holidayCalculator) {
		Double startDate = getEmptyOrReviewerResultPlannedStartDate(nodeResultInfo);
		Double endDate = getEmptyOrReviewerResultPlannedEndDate(nodeResultInfo, nodeInstanceReleasedInfo,
				holidayCalculator);

		return holidayCalculator.getWorkingDaysBetween(startDate, endDate, timeZone);
	}

	/**
	 * @param resourceBundle
	 * @param collator
	 * @return constructed column for "diff" column (planned minus effective
	 *         duration).
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructDiffColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		// Shows planned minus effective duration. Because the value is computed from the stored
		// durations, sorting uses the same computed numbers as the display.
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("diff", resourceBundle
				.getString("documentListXlsDifferenceCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Integer diff = getDiff(entry);
				String diffString = getIntString(diff);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, diffString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Integer diffOne = getDiff(entryOne);
				Integer diffTwo = getDiff(entryTwo);

				return CompareHelper.defaultIntCompare(diffOne, diffTwo, descending);
			}

			private Integer getDiff(DocumentPageXlsEntry entry) {
				// Null durations count as 0. For example, planned 5 and effective 7 give -2,
				// planned null and effective 3 give -3, and both null give 0.
				int plannedDuration = (entry.getPlannedDuration() != null) ? entry.getPlannedDuration().intValue() : 0;
				int effectiveDuration = (entry.getEffectiveDuration() != null) ? entry.getEffectiveDuration()
						.intValue() : 0;

				return plannedDuration - effectiveDuration;
			}
		};
	}

	/**
	 * Column for the plan catalogue start, shown to the day; each entry kind fills it from
	 * getPlanDeliverCatalogueStartDate.
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructPLKStartColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("plkStart", resourceBundle
				.getString("documentListXlsPlanDeliverCatalogueStartCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double plkStartDate = entry.getPlanDeliverCatalogueStartDate();
				String plkStartDateString = getDateToDay(plkStartDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, plkStartDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double plkStartDateOne = entryOne.getPlanDeliverCatalogueStartDate();
				Double plkStartDateTwo = entryTwo.getPlanDeliverCatalogueStartDate();

				return CompareHelper.defaultDoubleCompare(plkStartDateOne, plkStartDateTwo, descending);
			}
		};
	}

	/**
	 * Prefers the release's start date when the row belongs to a release, otherwise the document's
	 * start date; entry results also use this as their planned start.
	 */
	private Double getPlanDeliverCatalogueStartDate(DocumentListRow documentListRow) {
		if (documentListRow.getDocumentReleaseId() != null) {
			return documentListRow.getDocumentReleaseStartDate();
		}

		return documentListRow.getDocumentStartDate();
	}

	/**
	 * Column for the plan catalogue end, shown to the day; each entry kind fills it from
	 * getPlanDeliverCatalogueEndDate.
	 */
	private FancyOdfTableColumn<DocumentPageXlsEntry> constructPLKEndColumn(final ResourceBundle resourceBundle,
			final Collator collator, final String dataCellStyle, final String dataTextStyle) {
		return new FancyOdfTableColumn<DocumentPageXlsEntry>("plkEnd", resourceBundle
				.getString("documentListXlsPlanDeliverCatalogueEndCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, DocumentPageXlsEntry entry) {
				Double plkEndDate = entry.getPlanDeliverCatalogueEndDate();
				String plkEndDateString = getDateToDay(plkEndDate, resourceBundle);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, plkEndDateString);
			}

			@Override
			public int compare(DocumentPageXlsEntry entryOne, DocumentPageXlsEntry entryTwo, boolean descending) {
				Double plkEndDateOne = entryOne.getPlanDeliverCatalogueEndDate();
				Double plkEndDateTwo = entryTwo.getPlanDeliverCatalogueEndDate();

				return CompareHelper.defaultDoubleCompare(plkEndDateOne, plkEndDateTwo, descending);
			}
		};
	}

	/**
	 * Mirrors getPlanDeliverCatalogueStartDate for the end date: release end when a release id
	 * exists, else document end.
	 */
	private Double getPlanDeliverCatalogueEndDate(DocumentListRow documentListRow) {
		if (documentListRow.getDocumentReleaseId() != null) {
			return documentListRow.getDocumentReleaseEndDate();
		}

		return documentListRow.getDocumentEndDate();
	}

	// CONSTRUCTING ENTRIES:
	private List<DocumentPageXlsEntry> constructEntries(DocumentListData data, ResourceBundle resourceBundle,
			String personVariablesUserLocale, HolidayCalculator holidayCalculator) {

		// create result list
		List<DocumentPageXlsEntry> entries = new ArrayList<DocumentPageXlsEntry>();

		// obtain the ReviewCycleInfo from Data Object
		ReviewCycleInfo cycleInfo = data.getCycleInfo();

		// obtain list of result options
		List<ReviewCycleResultOption> resultOptions = data.getResultOptions();
		// The id-to-option map lets getReleaseDate turn a latest position result's option id into
		// a document status without scanning the list for each row.
		Map<Long, ReviewCycleResultOption> idToResultOption = ContainerHelper.groupById(resultOptions);

		// obtain document list rows
		List<DocumentListRow> rows = data.getDocumentListRows();

		// sort rows by document name, then by upload date
		Collections.sort(rows, new Comparator<DocumentListRow>() {
			// Sorts the row list inside the data object in place, ascending by the release name or
			// else the document name using login-locale collation, and then by upload date.
			// Entries are created in this order, so rows for the same document end up next to each
			// other.
			@Override
			public int compare(DocumentListRow rowOne, DocumentListRow rowTwo) {
				// A collator for the login locale is obtained on every comparison call.
				Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

				// determine name of document in row
				String nameOne = (rowOne.getDocumentReleaseId() != null) ? rowOne.getDocumentReleaseName() : rowOne
						.getDocumentName();
				String nameTwo = (rowTwo.getDocumentReleaseId() != null) ? rowTwo.getDocumentReleaseName() : rowTwo
						.getDocumentName();

				int documentResult = CompareHelper.defaultStringCompare(collator, nameOne, nameTwo, false);

				// return result if names not identical
				if (documentResult != 0) {
					return documentResult;
				}

				// compare upload dates
				Double uploadDateOne = (rowOne.getDocumentVersionUploaded() != null) ? rowOne
						.getDocumentVersionUploaded() : 0.0;
				Double uploadDateTwo = (rowTwo.getDocumentVersionUploaded() != null) ? rowTwo
						.getDocumentVersionUploaded() : 0.0;

				// Treats upload times within 1e-12 of each other as equal. For example, 10.0 and
				// 10.0 plus 1e-13 compare as 0, and a missing upload time counts as 0.0, which
				// sorts before any positive time.
				if (uploadDateOne < uploadDateTwo - 1e-12) {
					return -1;
				} else if (uploadDateOne > uploadDateTwo + 1e-12) {
					return +1;
				}

				return 0;
			}
		});

		// create DocumentPageXlsEntry objects from all document rows
		for (DocumentListRow row : rows) {
			// Rows with a document version go through result-entry creation; rows without one
			// yield exactly one document-only entry.
			if (row.hasDocumentVersion()) {
				// A version id leads to one summary entry: a cell connection result entry when the
				// row has one, otherwise an entry result entry. The per-node entries below are
				// added after it.
				if (row.getDocumentVersionId() != null) {
					if (row.hasCellConnectionResult()) {
						addCellConnectionResultEntries(entries, row, data, resourceBundle, idToResultOption,
								personVariablesUserLocale, holidayCalculator);
					} else {
						addEntryResultEntries(entries, row, data, resourceBundle, idToResultOption,
								personVariablesUserLocale, holidayCalculator);
					}
				}

				// The node instance loop works inside the cell instance the row's current node
				// instance belongs to, and compares against the row's current node id.
				Long cellInstanceId = row.getReviewCycleNodeInstanceCellInstanceId();
				Long rowNodeId = row.getReviewCycleNodeInstanceNodeId();

				ReviewCycleCellInstanceReleasedInfo cellInstanceReleasedInfo = row
						.getCellInstanceReleasedInfoByCellInstanceId(cellInstanceId);
				// The row is expected to hold released info for its cell instance id, since the
				// list is read from it without a null check.
				List<ReviewCycleNodeInstanceReleasedInfo> nodeInstanceReleasedInfos = cellInstanceReleasedInfo
						.getAllNodeInstanceReleasedInfos();

				for (ReviewCycleNodeInstanceReleasedInfo nodeInstanceReleasedInfo : nodeInstanceReleasedInfos) {
					Long nodeInstanceReleasedId = nodeInstanceReleasedInfo.getNodeInstanceReleasedId();

					DocumentListOtherVersionNodeResultInfo nodeResultInfo = row
							.getOwnNodeResultInfoForInstanceReleased(nodeInstanceReleasedId);

					// Released node instances for which this version has no own node result
					// produce no entries at all.
					if (nodeResultInfo != null) {
						Long resultOptionId = nodeResultInfo.getNodeResultResultOptionId();
						Long nodeResultNodeId = nodeResultInfo.getNodeId();

						// check for EMPTY RESULT...
						if (row.isLastVersion()
								&& !nodeInstanceReleasedInfo.hasNodePositionReleasedInfos()
						// 1) resultOption exists and its value is not -8
								&& ((resultOptionId != null && cycleInfo.getResultOptionValue(resultOptionId)
										.intValue() != -8)
								// 2) resultOption does not exist. resultNode is same as current node. document is in action.
										|| (resultOptionId == null
												&& nodeResultNodeId.longValue() == rowNodeId.longValue() && row
												.isInAction() && !row.isDeleted())
								// 3) nodeResultInfo is "free".
										|| nodeResultInfo.isNodeFree())) {
							// An empty-position entry requires the row to be the last version and
							// the node to have no released positions, plus one of three: a result
							// option whose value is not -8; no result option, with the result on
							// the row's current node while the document is in action and not
							// deleted; or a node result flagged free.
							addEmptyPosEntry(entries, row, cellInstanceReleasedInfo, nodeInstanceReleasedInfo,
									nodeResultInfo, data, resourceBundle, personVariablesUserLocale, holidayCalculator);
							// An empty-position entry replaces both the reviewer and the
							// open-review entries for this node instance.
							continue;
						} else {
							// add REVIEWER entries (if any)
							List<DocumentListOtherVersionPositionResultInfo> positionResultInfos = nodeResultInfo
									.getAllPositionResultInfos();

							for (DocumentListOtherVersionPositionResultInfo positionResultInfo : positionResultInfos) {
								// Only positions that carry both a result option and a signature
								// become review entries; unsigned positions are left to the
								// open-review check.
								if (positionResultInfo.getResultOptionId() != null
										&& positionResultInfo.hasSignatureId()) {
									addReviewEntry(entries, row, cellInstanceReleasedInfo, nodeInstanceReleasedInfo,
											nodeResultInfo, positionResultInfo, data, resourceBundle, idToResultOption,
											personVariablesUserLocale, holidayCalculator);
								}
							}
						}

						// Open reviews are only listed for the node instance the row currently
						// sits at, compared by node id.
						Long nodeReleasedNodeId = nodeInstanceReleasedInfo.getNodeId();

						// check for OPEN REVIEW...
						if ((rowNodeId.longValue() == nodeReleasedNodeId.longValue())
								&& (!row.isReleasedPositivOrNegativ())
								&& (!row.isInvalidatedOrDeleted())
								&& row.isLastVersion()) {
							// add OPEN REVIEWS (if any) behind the review entries,
							// including attached (optional) reviewers
							List<INodePositionReleasedInfo> nodePositionReleasedInfos = nodeInstanceReleasedInfo
									.getNodePositionReleasedInfos();
							nodePositionReleasedInfos.addAll(row.getAttachedNodePositionInfos());

							// A position gets an open-review entry only when the node result does
							// not consider it finished, so signed reviewers appear once, as review
							// entries.
							for (INodePositionReleasedInfo nodePositionReleasedInfo : nodePositionReleasedInfos) {
								if (!nodeResultInfo.isFinished(nodePositionReleasedInfo)) {
									addOpenReviewEntry(entries, row, cellInstanceReleasedInfo,
											nodeInstanceReleasedInfo, nodeResultInfo, nodePositionReleasedInfo, data,
											resourceBundle, idToResultOption, personVariablesUserLocale,
											holidayCalculator);
								}
							}
						}
					}
				}
			} else {
				// Document-only rows skip all cycle lookups, so they need no cell or node info.
				addDocumentOnlyEntry(entries, row, personVariablesUserLocale, resourceBundle, holidayCalculator);
			}
		}

		return entries;
	}

	/**
	 * Logs the case name and row reference at debug level; the logged row number is the count of
	 * entries so far plus a fixed offset of 12.
	 */
	private void outputEntryInfoToLog(List<DocumentPageXlsEntry> entries, DocumentListRow row, String caseString) {
		if (log.isDebugEnabled()) {
			log.debug("Row [" + (12 + entries.size()) + "], Ref [" + row.getRefString() + "]: Case [" + caseString + "]");
		}
	}

	/**
	 * Adds one summary entry for a version that has a cell connection result. Its dates come from
	 * the last started node of the connection's source version, and planned start equals effective
	 * start.
	 */
	private void addCellConnectionResultEntries(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			DocumentListData data, ResourceBundle resourceBundle, Map<Long, ReviewCycleResultOption> idToResultOption,
			String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		// obtain required object
		ReviewCycleInfo cycleInfo = data.getCycleInfo();

		// Null when the source version's active node has no arrival date; the three date helpers
		// below then all yield null.
		DocumentListOtherVersionNodeResultInfo lastNodeResultInfo = getLastNodeResultInfo(row);

		// compute arrival and departure dates (and planned end date)
		Double effectiveStartDate = getEffectiveStartDate(lastNodeResultInfo);
		Double effectiveEndDate = getEffectiveEndDate(row, lastNodeResultInfo);

		Double plannedStartDate = effectiveStartDate;
		// Computed from the effective start, so it is null whenever the effective start is null.
		Double plannedEndDate = getPlannedEndDate(row, lastNodeResultInfo, effectiveStartDate, holidayCalculator);

		outputEntryInfoToLog(entries, row, "CellConnectionResult");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		// documentNumber
		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		// The planner text is used for both the planner and the reviewer column of this entry,
		// because the connection result has no separate reviewer.
		entry.setPlannerName(getPlannerString(row, false));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		// With true, only the last version shows a status text; older versions show an empty
		// status cell.
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resourceBundle, true));

		entry.setCellName(getCellConnectionResultCellName(row, cycleInfo, personVariablesUserLocale));
		entry.setNodeName(getNodeNameStringForCellConnectionResult(row, cycleInfo, personVariablesUserLocale));

		entry.setReleaseDate(getReleaseDate(row, resourceBundle, idToResultOption));
		entry.setUploadDate(getUploadDate(row));

		// Marks the entry as a cell connection result in the type column.
		entry.setType(resourceBundle.getString("documentListXlsTypeCellConnectionResult"));

		entry.setReviewerName(getPlannerString(row, false));
		entry.setRealmName(null);

		entry.setComment(row.getCellConnectionResultComment());
		entry.setSignatureDate(getSignatureDate(row));
		entry.setReviewPositionResultText(null);

		entry.setPlannedStartDate(plannedStartDate);
		entry.setEffectiveStartDate(effectiveStartDate);
		entry.setPlannedEndDate(plannedEndDate);
		entry.setEffectiveEndDate(effectiveEndDate);

		// Both durations are counted in working days with the project calendar; either is null
		// when one of its dates is missing.
		entry.setEffectiveDuration(getEffectiveDuration(effectiveStartDate, effectiveEndDate, holidayCalculator));
		entry.setPlannedDuration(getPlannedDuration(plannedStartDate, plannedEndDate, holidayCalculator));

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);

		// statement results are not collected, so the list stays empty
		List<StatementResultInfo> statementResultInfos = new ArrayList<StatementResultInfo>();

		for (StatementResultInfo statementResultInfo : statementResultInfos) {
			addCellConnectionStatementEntry(entries, row, entry, statementResultInfo, data, resourceBundle,
					personVariablesUserLocale, holidayCalculator);
		}
	}

	/**
	 * Builds a statement entry that copies the node name, release date and all four dates from the
	 * cell connection entry it follows. Its realm, comment and result text come from the statement
	 * info, and both durations are left null.
	 */
	private void addCellConnectionStatementEntry(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			DocumentPageXlsEntry refEntry, StatementResultInfo resultInfo, DocumentListData data,
			ResourceBundle resourceBundle, String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		// obtain required object
		ReviewCycleInfo cycleInfo = data.getCycleInfo();

		outputEntryInfoToLog(entries, row, "CellConnectionStatement");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		entry.setPlannerName(getPlannerString(row, false));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resourceBundle, true));

		entry.setCellName(getCellConnectionResultCellName(row, cycleInfo, personVariablesUserLocale));
		// Copied from the preceding cell connection entry so the statement lines up with it in the
		// node column.
		entry.setNodeName(refEntry.getNodeName());

		entry.setReleaseDate(refEntry.getReleaseDate());
		entry.setUploadDate(getUploadDate(row));

		entry.setType(resourceBundle.getString("documentListXlsTypeStatementResult"));

		entry.setReviewerName(getPlannerString(row, false));
		// Realm, comment and result text are the only values taken from the statement itself; the
		// rest come from the row or the reference entry.
		entry.setRealmName(resultInfo.getRealmName());

		entry.setComment(resultInfo.getCellConnectionComment());
		entry.setSignatureDate(getSignatureDate(row));
		entry.setReviewPositionResultText(resultInfo.getResultOptionName());

		entry.setPlannedStartDate(refEntry.getPlannedStartDate());
		entry.setEffectiveStartDate(refEntry.getEffectiveStartDate());
		entry.setPlannedEndDate(refEntry.getPlannedEndDate());
		entry.setEffectiveEndDate(refEntry.getEffectiveEndDate());

		entry.setEffectiveDuration(null);
		entry.setPlannedDuration(null);

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);
	}

	/**
	 * Adds the summary entry for a version without a cell connection result. The effective start
	 * is the entry result date. The effective duration runs from the plan catalogue start to that
	 * date, and the planned start is the plan catalogue start.
	 */
	private void addEntryResultEntries(List<DocumentPageXlsEntry> entries, DocumentListRow row, DocumentListData data,
			ResourceBundle resourceBundle, Map<Long, ReviewCycleResultOption> idToResultOption,
			String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		// obtain required object
		ReviewCycleInfo cycleInfo = data.getCycleInfo();

		// Still looked up through the cell connection source version; it only feeds the effective
		// end and the planned end.
		DocumentListOtherVersionNodeResultInfo lastNodeResultInfo = getLastNodeResultInfo(row);

		// compute arrival and departure dates and duration
		Double effectiveStartDate = row.getEntryResultResultDate();
		Double effectiveEndDate = getEffectiveEndDate(row, lastNodeResultInfo);

		// Measured from the plan catalogue start to the entry result date in working days; null
		// when either is missing, shown as "0".
		Integer effectiveDuration = holidayCalculator.getWorkingDaysBetween(getPlanDeliverCatalogueStartDate(row),
				effectiveStartDate, timeZone);

		Double plannedStartDate = getPlanDeliverCatalogueStartDate(row);
		// The planned end is counted from the entry result date, not from the planned start
		// computed just above.
		Double plannedEndDate = getPlannedEndDate(row, lastNodeResultInfo, effectiveStartDate, holidayCalculator);

		outputEntryInfoToLog(entries, row, "EntryResult");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		entry.setPlannerName(getPlannerString(row, false));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resourceBundle, true));

		// Cell and node names come from the entry result's version, whose version info must exist;
		// both lookups read its active node.
		entry.setCellName(getEntryResultCellName(row, cycleInfo, personVariablesUserLocale));
		entry.setNodeName(getNodeNameStringForEntryResult(row, cycleInfo, personVariablesUserLocale));

		entry.setReleaseDate(getReleaseDate(row, resourceBundle, idToResultOption));
		entry.setUploadDate(getUploadDate(row));

		entry.setType(resourceBundle.getString("documentListXlsTypeEntryResult"));

		entry.setReviewerName(getPlannerString(row, false));
		entry.setRealmName(null);

		entry.setComment(row.getEntryResultComment());
		entry.setSignatureDate(getEntryResultSignatureDate(row));
		entry.setReviewPositionResultText(null);

		entry.setPlannedStartDate(plannedStartDate);
		entry.setEffectiveStartDate(effectiveStartDate);
		entry.setPlannedEndDate(plannedEndDate);
		entry.setEffectiveEndDate(effectiveEndDate);

		entry.setEffectiveDuration(effectiveDuration);
		// No planned duration is stored for entry results, so the diff column shows 0 minus the
		// effective duration.
		entry.setPlannedDuration(null);

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);

		// statement results are not collected, so the list stays empty
		List<StatementResultInfo> statementResultInfos = new ArrayList<StatementResultInfo>();

		for (StatementResultInfo statementResultInfo : statementResultInfos) {
			addEntryResultStatementEntry(entries, row, entry, statementResultInfo, data, resourceBundle,
					personVariablesUserLocale, holidayCalculator);
		}
	}

	/**
	 * Builds a statement entry under an entry result, leaving planner, node and reviewer empty and
	 * copying release date and dates from the reference entry. The bundle parameter is named
	 * resultBundle here, but it is the same resource bundle the other add methods receive.
	 */
	private void addEntryResultStatementEntry(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			DocumentPageXlsEntry refEntry, StatementResultInfo resultInfo, DocumentListData data,
			ResourceBundle resultBundle, String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		// obtain required object
		ReviewCycleInfo cycleInfo = data.getCycleInfo();

		outputEntryInfoToLog(entries, row, "EntryStatement");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		// do not set any planner name
		entry.setPlannerName(null);

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resultBundle, true));

		entry.setCellName(getEntryResultCellName(row, cycleInfo, personVariablesUserLocale));
		// Left empty, unlike the cell connection statement, which copies the node name from its
		// reference entry.
		entry.setNodeName(null);

		entry.setReleaseDate(refEntry.getReleaseDate());
		entry.setUploadDate(getUploadDate(row));

		entry.setType(resultBundle.getString("documentListXlsTypeStatementResult"));

		// do not set any reviewer name
		entry.setReviewerName(null);

		entry.setRealmName(resultInfo.getRealmName());

		entry.setComment(resultInfo.getEntryComment());
		entry.setSignatureDate(getEntryResultSignatureDate(row));
		entry.setReviewPositionResultText(resultInfo.getResultOptionName());

		entry.setPlannedStartDate(refEntry.getPlannedStartDate());
		entry.setEffectiveStartDate(refEntry.getEffectiveStartDate());
		entry.setPlannedEndDate(refEntry.getPlannedEndDate());
		entry.setEffectiveEndDate(refEntry.getEffectiveEndDate());

		entry.setEffectiveDuration(null);
		entry.setPlannedDuration(null);

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);
	}

	/**
	 * Adds an entry for a node instance where nobody signed and no position is pending. The
	 * effective end is the node's departure time, while the effective duration runs from arrival
	 * to now.
	 */
	private void addEmptyPosEntry(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			ReviewCycleCellInstanceReleasedInfo cellReleasedInfo,
			ReviewCycleNodeInstanceReleasedInfo nodeReleasedInfo,
			DocumentListOtherVersionNodeResultInfo nodeResultInfo, DocumentListData data,
			ResourceBundle resourceBundle, String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		outputEntryInfoToLog(entries, row, "EmptyPosition");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		entry.setPlannerName(getPlannerString(row, false));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resourceBundle, true));

		entry.setCellName(getEmptyResultCellName(cellReleasedInfo, personVariablesUserLocale));
		entry.setNodeName(getEmptyOrOpenReviewResultNodeName(nodeReleasedInfo, personVariablesUserLocale));

		// no release date... just arrival date
		entry.setReleaseDate(null);
		entry.setUploadDate(getUploadDate(row));

		entry.setType(resourceBundle.getString("documentListXlsTypeEmptyResult"));

		entry.setReviewerName(null);
		entry.setRealmName(null);

		entry.setComment(null);
		entry.setSignatureDate(null);
		entry.setReviewPositionResultText(null);

		entry.setPlannedStartDate(getEmptyOrReviewerResultPlannedStartDate(nodeResultInfo));
		entry.setEffectiveStartDate(getEmptyResultEffectiveStartDate(nodeResultInfo));
		entry.setPlannedEndDate(getEmptyOrReviewerResultPlannedEndDate(nodeResultInfo, nodeReleasedInfo,
				holidayCalculator));
		// A node result that has not departed yet leaves this null, while the effective duration
		// still counts up to the current time.
		entry.setEffectiveEndDate(nodeResultInfo.getNodeResultDepartureDate());

		entry.setEffectiveDuration(getEmptyResultEffectiveDuration(nodeResultInfo, nodeReleasedInfo, holidayCalculator));
		entry.setPlannedDuration(getEmptyOrReviewerResultPlannedDuration(nodeResultInfo, nodeReleasedInfo,
				holidayCalculator));

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);
	}

	/**
	 * Adds one entry per signed reviewer position. Reviewer, realm, comment, signature date and
	 * result option come from the position, and all dates are anchored at the node arrival.
	 */
	private void addReviewEntry(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			ReviewCycleCellInstanceReleasedInfo cellReleasedInfo,
			ReviewCycleNodeInstanceReleasedInfo nodeReleasedInfo,
			DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			DocumentListOtherVersionPositionResultInfo positionResultInfo, DocumentListData data,
			ResourceBundle resourceBundle, Map<Long, ReviewCycleResultOption> idToResultOption,
			String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		// obtain required object
		ReviewCycleInfo cycleInfo = data.getCycleInfo();

		outputEntryInfoToLog(entries, row, "Review");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		entry.setPlannerName(getPlannerString(row, false));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resourceBundle, true));

		entry.setCellName(getReviewResultCellName(cellReleasedInfo, personVariablesUserLocale));
		// Uses the node recorded on the position result, while the cell name comes from the
		// released cell instance.
		entry.setNodeName(getReviewResultNodeName(positionResultInfo, cycleInfo, personVariablesUserLocale));

		// release date and upload date
		entry.setReleaseDate(getReleaseDate(row, resourceBundle, idToResultOption));
		entry.setUploadDate(getUploadDate(row));

		entry.setType(resourceBundle.getString("documentListXlsTypeReview"));

		entry.setReviewerName(getReviewReviewerName(positionResultInfo, resourceBundle));
		entry.setRealmName(positionResultInfo.getRealmName());

		entry.setComment(positionResultInfo.getComment());
		// The signature date and the effective end are the same value, the position result date.
		entry.setSignatureDate(positionResultInfo.getPositionResultResultDate());
		entry.setReviewPositionResultText(getReviewerPositionResultText(positionResultInfo, cycleInfo,
				personVariablesUserLocale));

		entry.setPlannedStartDate(getEmptyOrReviewerResultPlannedStartDate(nodeResultInfo));
		entry.setEffectiveStartDate(getReviewerEffectiveStartDate(nodeResultInfo));
		entry.setPlannedEndDate(getEmptyOrReviewerResultPlannedEndDate(nodeResultInfo, nodeReleasedInfo,
				holidayCalculator));
		entry.setEffectiveEndDate(getReviewerEffectiveEndDate(positionResultInfo));

		entry.setEffectiveDuration(getReviewerResultEffectiveDuration(nodeResultInfo, positionResultInfo,
				holidayCalculator));
		entry.setPlannedDuration(getEmptyOrReviewerResultPlannedDuration(nodeResultInfo, nodeReleasedInfo,
				holidayCalculator));

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);
	}

	/**
	 * Adds an entry for a reviewer position still pending at the row's current node. It has no
	 * comment, signature, result or effective end, and its effective duration runs from the node
	 * arrival to now.
	 */
	private void addOpenReviewEntry(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			ReviewCycleCellInstanceReleasedInfo cellReleasedInfo,
			ReviewCycleNodeInstanceReleasedInfo nodeReleasedInfo,
			DocumentListOtherVersionNodeResultInfo nodeResultInfo,
			INodePositionReleasedInfo nodePositionReleasedInfo, DocumentListData data,
			ResourceBundle resourceBundle, Map<Long, ReviewCycleResultOption> idToResultOption,
			String personVariablesUserLocale, HolidayCalculator holidayCalculator) {
		outputEntryInfoToLog(entries, row, "OpenReview");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		entry.setDocumentNumber(getDocumentVersionNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		entry.setPlannerName(getPlannerString(row, false));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		// Passes false because constructEntries only reaches this method for last versions, so the
		// last-version check would never blank the status here.
		entry.setDocumentStatus(getDocumentVersionStatusString(row, resourceBundle, false));

		entry.setCellName(getReviewResultCellName(cellReleasedInfo, personVariablesUserLocale));
		entry.setNodeName(getEmptyOrOpenReviewResultNodeName(nodeReleasedInfo, personVariablesUserLocale));

		// release date and upload date
		entry.setReleaseDate(getReleaseDate(row, resourceBundle, idToResultOption));
		entry.setUploadDate(getUploadDate(row));

		entry.setType(resourceBundle.getString("documentListXlsTypeOpenReview"));

		// The reviewer text comes from the pending position's own person, with the optional-review
		// label for attached positions.
		entry.setReviewerName(getOpenReviewReviewerName(nodePositionReleasedInfo, resourceBundle));
		entry.setRealmName(nodePositionReleasedInfo.getRealmName());

		entry.setComment(null);
		entry.setSignatureDate(null);
		entry.setReviewPositionResultText(null);

		entry.setPlannedStartDate(getEmptyOrReviewerResultPlannedStartDate(nodeResultInfo));
		entry.setEffectiveStartDate(getOpenReviewEffectiveStartDate(nodeResultInfo));
		entry.setPlannedEndDate(getEmptyOrReviewerResultPlannedEndDate(nodeResultInfo, nodeReleasedInfo,
				holidayCalculator));
		entry.setEffectiveEndDate(null);

		// Grows with the current time, so the same data exported later shows a larger effective
		// duration.
		entry.setEffectiveDuration(getOpenReviewEffectiveDuration(nodeResultInfo, holidayCalculator));
		entry.setPlannedDuration(getEmptyOrReviewerResultPlannedDuration(nodeResultInfo, nodeReleasedInfo,
				holidayCalculator));

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);
	}

	/**
	 * Adds the single entry for a row with no uploaded version. Both name columns show the
	 * unversioned name, status and type both show the not-uploaded label, and only the planned
	 * start and a running duration are filled.
	 */
	private void addDocumentOnlyEntry(List<DocumentPageXlsEntry> entries, DocumentListRow row,
			String personVariablesUserLocale, ResourceBundle resourceBundle, HolidayCalculator holidayCalculator) {
		outputEntryInfoToLog(entries, row, "DocumentOnly");

		DocumentPageXlsEntry entry = new DocumentPageXlsEntry();

		// No version name exists, so the unversioned name is used for both the versioned and the
		// unversioned column.
		entry.setDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setUnversionedDocumentNumber(getUnversionedDocumentNameString(row));
		entry.setDocumentContent(getDocumentContentString(row, personVariablesUserLocale));

		// Uses the org-and-main-person form, since without a version there is no participant flag
		// for getPlannerString to inspect.
		entry.setPlannerName(getDocumentPlannerName(row));

		entry.setObjectText(getObjectReleaseString(row));
		entry.setObjectPlannerText(getObjectPlannerReleaseString(row));

		entry.setReviewCycleInstanceText(getReviewCycleInstanceString(row));
		// The same not-uploaded label fills both the status and the type column.
		entry.setDocumentStatus(resourceBundle.getString("documentListXlsTypeNotUploaded"));

		entry.setCellName(null);
		entry.setNodeName(null);

		// no release date and no upload date
		entry.setReleaseDate(null);
		entry.setUploadDate(null);

		entry.setType(resourceBundle.getString("documentListXlsTypeNotUploaded"));

		entry.setReviewerName(null);
		entry.setRealmName(null);

		entry.setComment(null);
		entry.setSignatureDate(null);
		entry.setReviewPositionResultText(null);

		// The planned start is the document's own start date, and the effective duration below
		// counts from that same date up to now.
		entry.setPlannedStartDate(getDocumentPlannedStartDate(row));
		entry.setEffectiveStartDate(null);
		entry.setPlannedEndDate(null);
		entry.setEffectiveEndDate(null);

		// Counts working days from the document start to the current time; the diff column then
		// shows the negative of this value, since no planned duration is set.
		entry.setEffectiveDuration(getDocumentEffectiveDuration(row, holidayCalculator));
		entry.setPlannedDuration(null);

		entry.setPlanDeliverCatalogueStartDate(getPlanDeliverCatalogueStartDate(row));
		entry.setPlanDeliverCatalogueEndDate(getPlanDeliverCatalogueEndDate(row));

		entries.add(entry);
	}
}
