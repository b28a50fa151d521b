/*
 * Builds a PDF report of review tasks from an ODF text document. export loads a landscape template
 * and adds a header and footer, then keeps only the tasks left by the quick filter. It writes a
 * heading and a one-line filter summary, defines cell and text styles, and renders a sortable
 * table whose columns depend on the search mode. The document is then saved, converted to PDF
 * through the OOo file engine and returned as a ScratchFile. The setters must supply the style
 * prefix, timeout, engine, DAOs and temp directory before export is called, and export itself
 * keeps all per-export data in locals.
 */
package at.cdes.impl.export.review;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.api.task.voc.TaskDeputyMode;
import at.cdes.api.task.voc.TaskSearchMode;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.AutomaticStyles;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewTaskPdfExporter {
	/**
	 * Passed to each new OdfContext as its style prefix.
	 */
	private String odfStylePrefix;
	/**
	 * Conversion timeout handed to OdfFileHelper.saveAndConvert.
	 */
	private Long odfTimeout;

	/**
	 * @param odfStylePrefix
	 *            the odfStylePrefix to set
	 */
	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	/**
	 * @param odfTimeout
	 *            the odfTimeout to set
	 */
	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Engine used by saveAndConvert for the ODT-to-PDF step; it stays null until setOooFileEngine
	 * is called.
	 */
	private OOoFileEngine oooFileEngine = null;
	private OrganisationPersonDAO organisationPersonDAO;
	private PersonVariablesDAO personVariablesDAO;

	/**
	 * Directory in which saveAndConvert writes the export; set through setTempDir.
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

	public ScratchFile export(Long loginOrganisationPersonId, TaskSearchModel searchModel, List<Task> tasks,
							  Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo, Set<Long> taskIdsAfterQuickFilter, String quickFilter)
			throws Exception {

		// The template is loaded with the login locale, while every label below comes from the
		// person-variable locale, so the two locales can differ.
		final OdfTextDocument document = DocumentFactory.constructTextDocument(
				"export/emptyLandscapeTemplate.odt", ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

		// This locale selects the resource bundle and is also passed on to the name, done-result
		// and review-result columns.
		final String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		final OfficeTextElement officeText = document.getContentRoot();
		final OdfContext context = new OdfContext(document, odfStylePrefix);

		final Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		final Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		final String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		final String header = null;
		OdfHelper.constructHeader(context, document,
				standardParagraphStyle, header, enableCustomerLogo);

		// *** filter tasks

		final List<Task> filteredTasks = new ArrayList<>();
		// A null id set means no quick filter was applied, and every task is kept; otherwise only
		// tasks with listed ids pass. Example: tasks 1, 2, 3 with the set {2} give one table row
		// and a footer count of 1.
		for (Task task : tasks) {
			if (taskIdsAfterQuickFilter != null && !taskIdsAfterQuickFilter.contains(task.getTaskId()))
				continue;
			filteredTasks.add(task);
		}

		final String leftFooterLabelRaw = resourceBundle.getString("reviewTaskLeftFooter");
		// The footer count uses the filtered list, so it matches the number of rows in the table.
		final String leftFooterLabel = MessageFormat.format(leftFooterLabelRaw, filteredTasks.size());

		final AutomaticStyles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		// The left footer text uses a style built from a default text-properties element.
		final String leftFooterTextStyle = stylesAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[]{stylesAutomaticStyles.constructTextProperties()});

		OdfHelper.constructFooter(context, document,
				standardParagraphStyle, leftFooterLabel, leftFooterTextStyle, null, resourceBundle);

		// Level-2 heading chosen by search mode. getHeaderLabel throws for any mode other than
		// BATCH, DONE, LATE or OWN, so an unsupported mode aborts the export before any column or
		// file is made.
		final TextHElement textHElement = officeText.newTextHElement(2);
		textHElement.setTextContent(getHeaderLabel(resourceBundle, searchModel.getSearchMode()));
		// An empty paragraph separates the heading from the filter summary.
		officeText.newTextPElement();

		constructFilterString(resourceBundle, officeText, searchModel, quickFilter);

		// *** Styles
		final StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm",
						"0.05pt solid #000000");
		// Header cells pair a light grey background with 8pt bold Arial text, and data cells a
		// white background with 9pt regular text. Both use the same padding and the same thin
		// black border.
		final String headerCellStyle = contentAutomaticStyles
				.getTableCellStyle(new OdfStylePropertiesBase[]{headerCellProperties});

		final StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold");
		final String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(
				standardParagraphStyle, new OdfStylePropertiesBase[]{headerTextProperties});

		final StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm",
						"0.05pt solid #000000");
		final String dataCellStyle = contentAutomaticStyles
				.getTableCellStyle(new OdfStylePropertiesBase[]{dataCellProperties});

		final StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", null);
		final String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(
				standardParagraphStyle, new OdfStylePropertiesBase[]{dataTextProperties});

		final StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		// A keep-together value of auto places no keep constraint on the row, so a tall row may
		// break across a page boundary.
		properties.setFoKeepTogetherAttribute("auto");
		final String dataRowStyle = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[]{properties});

		// *** table
		final List<FancyOdfTableColumn<Task>> columns = constructColumns(
				resourceBundle, dataCellStyle, dataTextStyle, personVariablesUserLocale, loginOrganisationPersonId, searchModel);

		final FancyOdfTable<Task> odfTable = constructPlanningNotificationTable(
				loginOrganisationPersonId, contentAutomaticStyles, headerCellStyle, headerTextStyle,
				dataCellStyle, dataTextStyle, columnToWidth, personVariablesUserLocale, columns);

		// This call comes after constructPlanningNotificationTable has already set its
		// white-background row style, so this keep-together style is the last one applied.
		odfTable.setDataRowStyle(dataRowStyle);

		// *** render document
		odfTable.render(officeText, filteredTasks, columnSortSpecs);

		// saveAndConvert writes the document under tempDirName with the given file-name prefix and
		// converts it to PDF through oooFileEngine, passing odfTimeout and the default export
		// slot. Its result is the PDF file name used below.
		final String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Aufgaben_", document,
				OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
				Integer.valueOf(OdfExportSlot.DEFAULT.getValue()), null);

		final ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

		// This runs after constructExportResult has already been built from the PDF name; the
		// helper receives both the PDF and the ODT extensions.
		FileHelper.deleteSourceFileByExportResult(pdfFileName,
				OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		final String tmpFileName = exportResult.getTmpFileName();
		final String originalFileName = "Test";

		// The file is served as application/pdf with an attachment disposition that uses the RFC
		// 5987 filename* form, with a UTF-8 charset and an empty language tag.
		final ScratchFile result = new ScratchFile(new File(tmpFileName),
				"application/pdf", "attachment; filename*=UTF-8''" + originalFileName);
		return result;
	}

	/**
	 * Builds one summary line and appends it as a new paragraph after the heading. The parts are
	 * joined in a fixed order: the optional quick filter plus a horizontal-bar separator, then the
	 * filter prefix, the deputy part and the date range.
	 */
	private void constructFilterString(ResourceBundle resourceBundle, OfficeTextElement officeText, TaskSearchModel searchModel, String quickFilter) {
		final TaskSearchMode searchMode = searchModel.getSearchMode();
		final TaskDeputyMode deputyMode = searchModel.getDeputyMode();

		final Double fromTs = searchModel.getFromTs();
		final Double toTs = searchModel.getToTs();

		String s = "";

		// A blank or whitespace-only quick filter is left out entirely, separator included.
		if (quickFilter != null && quickFilter.trim().length() > 0) {
			s += resourceBundle.getString("reviewTaskQuickFilter") + " ";
			s += quickFilter;
			s += " \u2015 ";
		}

		s += resourceBundle.getString("reviewTaskFilterPrefix") + " ";

		// A null deputy mode adds nothing. For DONE searches the deputy keyword is skipped and
		// only the DONE-specific mode label is added.
		if (deputyMode != null) {
			if (searchMode != TaskSearchMode.DONE)
				s += " " + resourceBundle.getString("reviewTaskFilterDeputy");

			s += " " + getDeputyModeLabel(resourceBundle, deputyMode, searchMode);
		}

		// Both bounds are required; with only one set, no date range is printed. The values are
		// read as UTC seconds, rendered in Europe/Vienna time with the bundle's yearToDayFormat
		// pattern, and inserted as arguments 0 and 1 of reviewTaskFilterDates.
		if (fromTs != null && toTs != null) {
			final String fromString = DateHelper.formatUtcSeconds(fromTs, "Europe/Vienna", resourceBundle.getString("yearToDayFormat"));
			final String toString = DateHelper.formatUtcSeconds(toTs, "Europe/Vienna", resourceBundle.getString("yearToDayFormat"));

			s += MessageFormat.format(resourceBundle.getString("reviewTaskFilterDates"), fromString, toString);
		}

		final TextPElement textPElement = officeText.newTextPElement();
		textPElement.setTextContent(s);
	}

	/**
	 * Maps the four supported search modes to their heading keys; any other value, null included,
	 * throws IllegalArgumentException.
	 */
	private String getHeaderLabel(ResourceBundle resourceBundle, TaskSearchMode searchMode) {
		if (searchMode == TaskSearchMode.BATCH)
			return resourceBundle.getString("reviewTaskModeSignatureFolder");
		else if (searchMode == TaskSearchMode.DONE)
			return resourceBundle.getString("reviewTaskModeDoneTasks");
		else if (searchMode == TaskSearchMode.LATE)
			return resourceBundle.getString("reviewTaskModeBelatedTasks");
		else if (searchMode == TaskSearchMode.OWN)
			return resourceBundle.getString("reviewTaskModeOpenTasks");
		else
			throw new IllegalArgumentException("Unsupported TaskSearchMode [" + searchMode + "]");
	}

	/**
	 * Picks one of four labels: main participant or deputy, each with a DONE variant. It is
	 * reached only with a non-null deputy mode, and any mode other than MAIN_PARTICIPANT or DEPUTY
	 * throws IllegalArgumentException.
	 */
	private String getDeputyModeLabel(ResourceBundle resourceBundle,  TaskDeputyMode deputyMode, TaskSearchMode searchMode) {
		if (deputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
			return searchMode == TaskSearchMode.DONE
					? resourceBundle.getString("reviewTaskDeputyDONEModeMain")
					: resourceBundle.getString("reviewTaskDeputyModeMain");
		}
		else if (deputyMode == TaskDeputyMode.DEPUTY) {
			return searchMode == TaskSearchMode.DONE
					? resourceBundle.getString("reviewTaskDeputyDONEModeDeputy")
					: resourceBundle.getString("reviewTaskDeputyModeDeputy");
		}
		else
			throw new IllegalArgumentException("Unsupported TaskDeputyMode [" + deputyMode + "]");
	}

	/**
	 * Assembles the columns in display order: six fixed ones (name, document, responsible, object,
	 * project, network), then mode-specific ones. That gives eight columns for OWN, DONE and
	 * BATCH, and nine for LATE. Sorting uses a Collator for the login locale.
	 */
	private List<FancyOdfTableColumn<Task>> constructColumns(ResourceBundle resourceBundle, String dataCellStyle, String dataTextStyle, String personVariablesUserLocale, Long loginOrganisationPersonId, TaskSearchModel searchModel) {
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		final TaskSearchMode searchMode = searchModel.getSearchMode();

		// The responsible column is the only fixed column that also receives the login
		// organisation person, the principal's person id and the search mode.
		final OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(loginOrganisationPersonId);
		// The thread-local principal must be a CdesPrincipal: another type throws
		// ClassCastException, and a null principal throws NullPointerException on getPersonId.
		final CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		final Long loginPersonId = loginPrincipal.getPersonId();

		final List<FancyOdfTableColumn<Task>> columns = new ArrayList<>();

		columns.add(ReviewTaskExportHelper.constructNameColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, personVariablesUserLocale));
		columns.add(ReviewTaskExportHelper.constructDocumentColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructResponsibleColumn(resourceBundle, collator, loginPersonId, organisationPersonJoin, searchMode, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructObjectColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructProjectColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		columns.add(ReviewTaskExportHelper.constructNetworkColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));

		// Both columns are built once and used by the OWN and LATE branches, where the uploaded
		// column comes before the status column.
		final FancyOdfTableColumn<Task> taskStatusColumn = ReviewTaskExportHelper.constructTaskStatusColumn(resourceBundle, collator, searchMode, dataCellStyle, dataTextStyle);
		final FancyOdfTableColumn<Task> uploadedColumn = ReviewTaskExportHelper.constructUploadedColumn(resourceBundle, collator, dataCellStyle, dataTextStyle);

		// A mode outside these four would add nothing here, but export never reaches this point
		// with one because getHeaderLabel throws first.
		if (searchMode == TaskSearchMode.OWN) {
			columns.add(uploadedColumn);
			columns.add(taskStatusColumn);
		}
		else if (searchMode == TaskSearchMode.DONE) {
			columns.add(ReviewTaskExportHelper.constructDoneDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
			columns.add(ReviewTaskExportHelper.constructDoneResultColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, personVariablesUserLocale));
		}
		else if (searchMode == TaskSearchMode.LATE) {
			columns.add(uploadedColumn);
			columns.add(taskStatusColumn);
			columns.add(ReviewTaskExportHelper.constructReviewStatusColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
		}
		else if (searchMode == TaskSearchMode.BATCH) {
			columns.add(ReviewTaskExportHelper.constructReviewDateColumn(resourceBundle, collator, dataCellStyle, dataTextStyle));
			columns.add(ReviewTaskExportHelper.constructReviewResultColumn(resourceBundle, collator, dataCellStyle, dataTextStyle, personVariablesUserLocale));
		}

		return columns;
	}

	/**
	 * Wraps the columns in a FancyOdfTable together with the header and data styles and the
	 * caller's relative column widths, and gives it a white-background row style. export sets a
	 * different data-row style on the returned table afterwards.
	 */
	private FancyOdfTable<Task> constructPlanningNotificationTable(
			Long loginOrganisationPersonId, Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, String dataCellStyle, String dataTextStyle,
			Map<String, Double> relativeColumnWidths, String personVariablesUserLocale, List<FancyOdfTableColumn<Task>> columns) {

		final String rowStyle = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[]{contentAutomaticStyles
				.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always")});
		final FancyOdfTable<Task> table = new FancyOdfTable<Task>(
				contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle,
				23.9, relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle);
		return table;
	}
}
