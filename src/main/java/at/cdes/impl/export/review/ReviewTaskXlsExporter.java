/*
 * Builds a spreadsheet of review tasks and returns it as an Excel (OOXML) scratch file. export
 * loads an empty ODS template and resolves the user's message bundle, then hands off to
 * fillDocument. fillDocument creates the cell, text and row styles, takes the columns that
 * constructColumns picks for the search mode, and renders the tasks into the template's first
 * table. export then saves the ODS, converts it through the OOo engine, deletes the source files
 * and wraps the converted file. The engine, DAOs, temp directory, timeout and style prefix are all
 * injected through setters and must be set before export runs.
 */
package at.cdes.impl.export.review;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.api.task.voc.TaskSearchMode;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.planning.PlanningReportXlsExporter;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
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
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfSpreadsheetDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewTaskXlsExporter {
	/**
	 * Passed to the OdfContext that export creates for each document.
	 */
	private String odfStylePrefix;
	/**
	 * Conversion timeout handed unchanged to OdfFileHelper.saveAndConvert.
	 */
	private Long odfTimeout;

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Engine that saveAndConvert uses for the ODS to XLSX conversion; it stays null until the
	 * setter is called.
	 */
	private OOoFileEngine oooFileEngine = null;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonVariablesDAO personVariablesDAO;
	/**
	 * Directory where saveAndConvert writes the intermediate and converted files.
	 */
	private String tempDirName;


	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	
	private static final Logger log = LoggerFactory.getLogger(ReviewTaskPdfExporter.class);

	/**
	 * Renders the given tasks in the order set by columnSortSpecs and writes fixed widths into
	 * columnToWidth, so the caller's map is changed. loginOrganisationPersonId is only used to
	 * look up data for the responsible column, and enableCustomerLogo is not read here. Returns a
	 * scratch file that points at the converted workbook and carries an XLSX content type and an
	 * attachment disposition.
	 */
	public ScratchFile export(Long loginOrganisationPersonId, TaskSearchModel searchModel,
							  List<Task> tasks, Map<String, Double> columnToWidth,
							  List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo) throws Exception {
		// The template is looked up relative to PlanningReportXlsExporter's class and localized
		// with the login locale.
		OdfSpreadsheetDocument document = DocumentFactory.constructSpreadsheetDocument("export/emptyOdsTemplate.ods",
				PlanningReportXlsExporter.class, ThreadLocalManager.getLoginLocale());
		OdfContext context = new OdfContext(document, odfStylePrefix);

		// The locale stored in the person variables picks the message bundle and is passed on to
		// the columns. It can differ from the login locale, which is used for the template and the
		// collator.
		String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		fillDocument(searchModel, loginOrganisationPersonId, context, resourceBundle, document,
				columnToWidth, columnSortSpecs, tasks, personVariablesUserLocale);

		// Saves the ODS in the temp directory under the "cdes_Aufgaben_" prefix, converts it to
		// XLSX and returns the converted file's name.
		String xlsFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Aufgaben_", document, OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML,
				oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);
		ExportResult exportResult = OdfHelper.constructExportResult(xlsFileName);
		// Removes the source file that belongs to the export result, given the XLSX and ODT
		// extensions.
		FileHelper.deleteSourceFileByExportResult(xlsFileName,OOoFileConversionTicket.TargetFileType.MSEXCEL_2007_XML.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";
		// The disposition uses the filename* form with a UTF-8 charset prefix, as in RFC 5987.
		ScratchFile scratchFile = new ScratchFile(new File(tmpFileName), 
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
				 "attachment; filename*=UTF-8''" + encodedFileName);
		return scratchFile;
	}

	private void fillDocument(TaskSearchModel searchModel, Long loginOrganisationPersonId, OdfContext context,
			ResourceBundle resourceBundle, OdfSpreadsheetDocument document, Map<String, Double> columnToWidth,
			List<ColumnSortSpec> columnSortSpecs, List<Task> tasks, String personVariablesUserLocale) throws Exception {
		// Copies the specs into a new list, so a null argument becomes an empty list and the
		// caller's list is never handed to the renderer.
		List<ColumnSortSpec> sortSpecs = new ArrayList<ColumnSortSpec>();
		if (columnSortSpecs != null) {
			sortSpecs.addAll(columnSortSpecs);
		}
		List<TableTableElement> tableElements = document.getTables();
		TableTableElement tableElement = tableElements.get(0);
		// Clears the template table so the rendered rows are the only content.
		TableFactory.cleanTableElementBeforeUsage(tableElement);

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles contentOfficeStyles = context.getStylesOfficeStyles();
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

		// Header cells get a light grey fill, padding and a thin black border, with bold 8pt Arial
		// text based on the standard paragraph style.
		StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles.
				constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000");
		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(headerCellProperties);
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.
				constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold");
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, headerTextProperties);

		// Data cells get a white fill and the same padding and border. Wrapping is turned on so
		// long values break inside the cell instead of spilling over.
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.
				constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
		dataCellProperties.setFoWrapOptionAttribute("wrap");
		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties);
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.
				constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", null);
		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, dataTextProperties);

		// Row style with keep-together set to auto, handed to constructFancyTable as the data row
		// style.
		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		properties.setFoKeepTogetherAttribute("auto");
		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		List<FancyOdfTableColumn<Task>> columns = constructColumns(searchModel, loginOrganisationPersonId, resourceBundle, dataCellStyle, dataTextStyle, personVariablesUserLocale);

		// Fixed widths keyed by column key; any entries the caller had under these keys are
		// overwritten.
		columnToWidth.put("name", 4.0);
		columnToWidth.put("document", 6.0);
		columnToWidth.put("responsible", 6.0);
		columnToWidth.put("object", 3.0);
		columnToWidth.put("project", 3.0);
		columnToWidth.put("uploaded", 2.0);
		columnToWidth.put("reviewStatus", 3.0);
		columnToWidth.put("reviewDeadline", 3.0);
		columnToWidth.put("taskStatus", 3.0);
		columnToWidth.put("taskDeadline", 3.0);
		FancyOdfTable<Task> table = constructFancyTable(
				contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, dataRowStyle,
				null, columns, columnToWidth);
		// Replaces the keep-together row style set inside constructFancyTable, so the rendered
		// data rows use the optimal-row-height style from the office styles.
		table.setDataRowStyle(contentOfficeStyles.getTableRowStyle(contentOfficeStyles.constructTableRowPropertiesWithOptimalRowHeight()));
		// Writes the header and one row per task into the cleared table, sorted by sortSpecs.
		table.renderIntoTableElement(tableElement, tasks, sortSpecs, true);
	}


	/**
	 * Appends an empty styled cell to the row, then places the label in it as a paragraph; the
	 * returned paragraph can be styled further.
	 */
	private TextPElement constructLabelCell(TableTableRowElement rowElement, String cellStyle, String textStyle, String label) {
		TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle, null, rowElement);
		return TextFactory.constructTextNode(cellElement, label, textStyle);
	}

	/**
	 * Builds the column list, which always starts with six base columns; the search mode decides
	 * which columns follow them.
	 */
	private List<FancyOdfTableColumn<Task>> constructColumns(TaskSearchModel searchModel, Long loginOrganisationPersonId,
			ResourceBundle resourceBundle, String dataCellStyle, String dataTextStyle, String personVariablesUserLocale) {
		// Locale-aware collator for the login locale, shared by every column for string comparison
		// when sorting.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		TaskSearchMode searchMode = searchModel.getSearchMode();

		// The login principal must be a CdesPrincipal, otherwise this cast throws
		// ClassCastException.
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long loginPersonId = loginPrincipal.getPersonId();
		// The responsible column uses this join together with the login person id and the search
		// mode.
		OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(loginOrganisationPersonId);

		List<FancyOdfTableColumn<Task>> columns = new ArrayList<FancyOdfTableColumn<Task>>();
		columns.add(ReviewTaskExportHelper.constructNameColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, personVariablesUserLocale));
		columns.add(ReviewTaskExportHelper.constructDocumentColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructResponsibleColumn(resourceBundle, collator, loginPersonId, organisationPersonJoin, searchMode, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructObjectColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructProjectColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructNetworkColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));

		// Both columns come from one factory and differ only in key, caption and the two flags,
		// which select the status view or the deadline view. They are built in every mode but
		// added only in OWN and LATE.
		FancyOdfTableColumn<Task> taskStatusStatusColumn =
				ReviewTaskExportHelper.constructTaskStatusColumn(resourceBundle, collator, searchMode, "taskStatus", resourceBundle.getString("reviewTaskStatusCaption"), true, false, dataCellStyle, dataTextStyle);
		FancyOdfTableColumn<Task> taskStatusDeadlineColumn =
				ReviewTaskExportHelper.constructTaskStatusColumn(resourceBundle, collator, searchMode, "taskDeadline", resourceBundle.getString("reviewTaskDeadlineCaption"), false, true, dataCellStyle, dataTextStyle);
		FancyOdfTableColumn<Task> uploadedColumn = ReviewTaskExportHelper.constructUploadedColumn(resourceBundle, collator, dataCellStyle, dataTextStyle);
		// Mode-specific trailing columns. OWN adds 3, for 9 columns; DONE and BATCH add 2 each,
		// for 8; LATE adds 5, for 11. Any other mode, including null, keeps only the six base
		// columns.
		if (searchMode == TaskSearchMode.OWN) {
			columns.add(uploadedColumn);
			columns.add(taskStatusStatusColumn);
			columns.add(taskStatusDeadlineColumn);
		} else if (searchMode == TaskSearchMode.DONE) {
			columns.add(ReviewTaskExportHelper.constructDoneDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
			columns.add(ReviewTaskExportHelper.constructDoneResultColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, personVariablesUserLocale));
		} else if (searchMode == TaskSearchMode.LATE) {
			columns.add(uploadedColumn);
			columns.add(taskStatusStatusColumn);
			columns.add(taskStatusDeadlineColumn);
			columns.add(ReviewTaskExportHelper.constructReviewStatusColumn(resourceBundle, collator, "reviewStatus", resourceBundle.getString("reviewTaskStatusCaption"), true, false, dataCellStyle, dataTextStyle));
			columns.add(ReviewTaskExportHelper.constructReviewStatusColumn(resourceBundle, collator, "reviewDeadline", resourceBundle.getString("reviewTaskDeadlineCaption"), false, true, dataCellStyle, dataTextStyle));
		} else if (searchMode == TaskSearchMode.BATCH) {
			columns.add(ReviewTaskExportHelper.constructReviewDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
			columns.add(ReviewTaskExportHelper.constructReviewResultColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, personVariablesUserLocale));
		}

		return columns;
	}


	/**
	 * Wraps FancyOdfTable construction. width is passed as-is (export passes null), and
	 * absoluteColumnWidths assigns a width to each column by its key.
	 */
	private static <T> FancyOdfTable<T> constructFancyTable(Styles styles, String headerCellStyle, String headerTextStyle, String dataCellStyle, String dataTextStyle,
															String dataRowStyle, Double width,
															List<FancyOdfTableColumn<T>> columns,
															Map<String, Double> absoluteColumnWidths) {
		FancyOdfTable<T> table = new FancyOdfTable<T>(styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, width, null, columns);
		table.setDataRowStyle(dataRowStyle);
		// The map is handed over by reference, so the widths the table uses are the entries
		// present in it at this point.
		table.setAbsoluteColumnWidths(absoluteColumnWidths);
		return table;
	}
}
