/*
 * Builds a PDF review protocol for one workflow activity result and returns it as a downloadable
 * scratch file. export loads the user's message bundle and an ODF landscape template, then adds a
 * header, a footer and shared cell styles. Next it renders two tables: one holding the single
 * planning-notification order and one holding the history of position results. It then saves the
 * document, converts it to PDF through the injected office engine and wraps the resulting
 * temporary file. Client sort property names are first translated to the table column keys;
 * unknown names are logged and dropped. All document state lives in locals of export, so only the
 * injected configuration is shared between calls.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.compositeDto.WorkflowActivityResultInfo;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only injected configuration and a logger. Each export call builds its own document,
 * context and styles, so nothing carries over from one export to the next.
 */
public class PlanningReviewProtocolExporter {

	// Injected

	private String odfStylePrefix;

	/**
	 * Handed to the OdfContext constructed in export, together with the document.
	 */
	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	private Long odfTimeout;
	
	/**
	 * Passed unchanged to OdfFileHelper.saveAndConvert as its timeout argument.
	 */
	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}
	/**
	 * Conversion engine given to saveAndConvert. It stays null until injected, so export cannot
	 * convert before this setter has run.
	 */
	private OOoFileEngine oooFileEngine = null;
	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}
	private String tempDirName;

    /**
     * The setter is named setTempDir although the field is tempDirName, so injection configuration
     * must use the tempDir property name. The directory is where saveAndConvert writes its output.
     */
    public void setTempDir(String tempDirName) {
        this.tempDirName = tempDirName;
    }

	/**
	 * Queried at the start of export to find the logged-in person's user locale, which selects the
	 * message bundle.
	 */
	private PersonVariablesDAO personVariablesDAO;

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	private UtilService utilService;
	/**
	 * Used only as a pass-through to PlanningExportHelper.constructHistoryTable.
	 */
	public void setUtilService(UtilService utilService) {
		this.utilService = utilService;
	}

	/**
	 * Used by both sort-translation methods to report client sort properties they cannot map.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(PlanningReviewProtocolExporter.class);

	/**
	 * Builds the five black Arial 9pt styles used for rows that are not invalidated. Caption,
	 * italic and plain are paragraph styles parented on the standard paragraph style, while bold
	 * and red are character-level text styles. Only the red variant uses a non-black colour. Of
	 * the five, the order table in this class reads only the plain data style.
	 */
	private CellTextStyles constructNormalTextStyles(String standardParagraphStyle,
			Styles contentAutomaticStyles) {
		// Caption and bold share identical text properties but differ in kind: this one is a
		// paragraph style, the bold one is a text style.
		String dataCaptionTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles
								.constructTextPropertiesWithColorFontAndHyphenation(
										"#000000", "Arial", "9pt", "bold"));
		String dataBoldTextStyle = contentAutomaticStyles
				.getTextStyle(contentAutomaticStyles
						.constructTextPropertiesWithColorFontAndHyphenation(
								"#000000", "Arial", "9pt", "bold"));
		String dataItalicTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles
								.constructTextPropertiesWithColorFontAndHyphenation(
										"#000000", "Arial", "9pt", "italic"));
		String dataRedTextStyle = contentAutomaticStyles
				.getTextStyle(contentAutomaticStyles
						.constructTextPropertiesWithColorFontAndHyphenation(
								"#FF0000", "Arial", "9pt", null));
		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(
				standardParagraphStyle,
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation(
						"#000000", "Arial", "9pt", null));
		// The constructor order is data, bold, italic, caption, red, which differs from the order
		// of the locals above. Swapping arguments would silently mix up the styles.
		return new CellTextStyles(dataTextStyle, dataBoldTextStyle,
				dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle);
	}

	/**
	 * Mirror of constructNormalTextStyles that uses strike-through text properties in grey #BBBBBB
	 * for every variant, including the one named red. Because both sets expose the same slots,
	 * getCellTextStyles can swap the whole set per row to render invalidated orders struck
	 * through.
	 */
	private CellTextStyles constructInvalidatedTextStyles(String standardParagraphStyle,
			Styles contentAutomaticStyles) {
		String dataCaptionTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
										"#BBBBBB", "Arial", "9pt", "bold"));
		String dataBoldTextStyle = contentAutomaticStyles
				.getTextStyle(contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
								"#BBBBBB", "Arial", "9pt", "bold"));
		String dataItalicTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
										"#BBBBBB", "Arial", "9pt", "italic"));
		String dataRedTextStyle = contentAutomaticStyles
				.getTextStyle(contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
								"#BBBBBB", "Arial", "9pt", null));
		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(
				standardParagraphStyle,
				contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
						"#BBBBBB", "Arial", "9pt", null));
		return new CellTextStyles(dataTextStyle, dataBoldTextStyle,
				dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle);
	}

	/**
	 * Preconditions: a CdesPrincipal is bound to the current thread, the person has at least one
	 * PersonVariables row, and both sort-spec lists are non-null because the translators iterate
	 * them. The width maps and sort specs come from the client, while resultInfo supplies the
	 * order, the result joins and the per-activity maps. Any failure in styling, rendering or
	 * conversion propagates as an exception, and no partial file is returned.
	 */
	public ScratchFile export(
            WorkflowActivityResultInfo resultInfo,
			Map<String, Double> orderColumnToWidth,
			Map<String, Double> historyColumnToWidth,
			List<ColumnSortSpec> orderSortSpecs,
			List<ColumnSortSpec> historySortSpecs, boolean enableCustomerLogo) throws Exception {

		// The cast fails with ClassCastException if the thread-bound principal is of another type.
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();
		List<PersonVariables> personVariablesList = personVariablesDAO
				.getByPerson(personId);
		// Only the first row is consulted. Its user locale picks the bundle for all captions,
		// whereas the template and the collator below use the login locale, so the two locales can
		// differ.
		PersonVariables personVariables = personVariablesList.get(0);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariables.getUserLocale());
		
		// The template is looked up as a classpath resource relative to ChallengeLoginServiceImpl
		// and opened with the login locale.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt",
				ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

		ClassLoader classLoader = PlanningReviewProtocolExporter.class.getClassLoader();
		URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black_eps_small.png");
		logoUrl.toURI();

		OfficeTextElement officeText = document.getContentRoot();
		// Soft page breaks are enabled on the content root before any tables are appended.
		officeText.setTextUseSoftPageBreaksAttribute(true);

		// The context wraps the document and the injected prefix. The office styles and content
		// automatic styles taken from it are the registries that every style below is added to.
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// The standard paragraph style is the parent of every paragraph style created in this
		// method and in the two style-set builders.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

		context.getStylesAutomaticStyles();

		// The header receives the standard paragraph style and the caller's customer-logo flag.
		// The fourth argument is passed as null.
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

		// The footer's left label text comes from the user-locale bundle.
		String leftFooterLabelRaw = resourceBundle.getString("reviewProtocolFooterGeneratedString");
		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw, null, null, resourceBundle);

		// Header and data cells share padding and a thin black border and differ only in
		// background: light grey for headers, white for data.
		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000"));
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, 
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation( "#000000", "Arial", "9pt", "bold"));
		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000"));
		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", null));
		
		// Both style sets are created once per export, before any table exists, so each row only
		// picks between existing style names instead of registering new ones.
		CellTextStyles normalTextStyles = constructNormalTextStyles(standardParagraphStyle, contentAutomaticStyles);
		CellTextStyles invalidatedTextStyles = constructInvalidatedTextStyles(standardParagraphStyle, contentAutomaticStyles);

		// Order Table Start.

		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		// Keep-together is set to auto on this row style, and the style is applied to the rows of
		// both tables further down.
		properties.setFoKeepTogetherAttribute("auto");
		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		// Each table is preceded by a level-2 heading whose text comes from the bundle.
		TextHElement textHElementOrder = officeText.newTextHElement(2);
		textHElementOrder.setTextContent(resourceBundle.getString("reviewProtocolOrderCaption"));
		// Translation must precede render because the client's property names differ from the
		// column keys the table sorts by.
		orderSortSpecs = translateOrderSortColumns(orderSortSpecs);
		// The table renders a list, so the single order info is wrapped in a one-element list.
		// Sorting therefore cannot change its output.
		List<PlanningNotificationOrderInfo> orderInfos = new ArrayList<PlanningNotificationOrderInfo>();
		orderInfos.add(resultInfo.getOrderInfo());
		FancyOdfTable<PlanningNotificationOrderInfo> orderTable = constructPlanningNotificationOrderTable(resourceBundle, contentAutomaticStyles,
				headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle,
				normalTextStyles, invalidatedTextStyles, orderColumnToWidth);
		// This call comes after constructPlanningNotificationOrderTable has already set a white
		// row style, so this keep-together style is the last one set before render.
		orderTable.setDataRowStyle(dataRowStyle);
		orderTable.render(officeText, orderInfos, orderSortSpecs);

		// Process History Table Start.

		TextHElement textHElementHistory = officeText.newTextHElement(2);
		// The history section follows the order table in document order because both are appended
		// to the same content root one after the other.
		textHElementHistory.setTextContent(resourceBundle.getString("reviewProtocolHistoryCaption"));
		// History sort specs go through their own mapping, since the history columns use different
		// keys from the order columns.
		historySortSpecs = translateHistorySortColumns(historySortSpecs);
		List<WorkflowActivityPositionResultJoin> resultJoins = resultInfo.getResultJoins();
		// Both maps are keyed by workflow activity ID and are forwarded unchanged to the history
		// table builder, which renders the per-activity baulos and attachment data.
		Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = resultInfo.getWorkflowActivityIdToBaulose();
		Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = resultInfo.getWorkflowActivityIdToAttachments();
		String rowStyle = contentAutomaticStyles.getTableRowStyle(
				contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor( "#ffffff", "always"));
		FancyOdfTable<WorkflowActivityPositionResultJoin> historyTable = PlanningExportHelper.constructHistoryTable(resourceBundle, contentAutomaticStyles,
				headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, rowStyle, null,
				historyColumnToWidth, workflowActivityIdToBaulose, workflowActivityIdToAttachments,
				false, utilService);
		historyTable.setDataRowStyle(dataRowStyle);
		historyTable.render(officeText, resultJoins, historySortSpecs);

		// Return File
		String pdfFileName = OdfFileHelper.saveAndConvert(
				tempDirName,
				"cdes_BUEK_Pruefprotokoll_",
				document,
				OOoFileConversionTicket.TargetFileType.PDF,
				oooFileEngine,
				odfTimeout,
				Integer.valueOf(OdfExportSlot.DEFAULT.getValue()),
				null);
		
		// The export result is built from the converted PDF's file name. Its temporary file name
		// is what backs the returned scratch file.
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

		// Runs only after constructExportResult, so the result already exists when FileHelper is
		// given the PDF name together with the PDF and ODT extensions.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, 
				OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		
		String tmpFileName = exportResult.getTmpFileName();
		String filename = "Test";
		// The MIME type is fixed to application/pdf. The disposition uses the extended filename*
		// parameter form with UTF-8 and an empty language tag.
		return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + filename);
	}

	/**
	 * Chooses the strike-through set only when the order join's invalidated flag is Boolean true.
	 * Null or false both yield the normal set: for example, null gives normalTextStyles and true
	 * gives invalidatedTextStyles. The order join itself must be non-null.
	 */
	private static CellTextStyles getCellTextStyles(PlanningNotificationOrderInfo data,
			CellTextStyles normalTextStyles,
			CellTextStyles invalidatedTextStyles) {
		PlanningNotificationOrderJoin orderJoin = data.getOrderJoin();
		Boolean invalidated = orderJoin.getWorkflowEntityInvalidated();
		if ((invalidated != null) && invalidated) {
			return invalidatedTextStyles;
		} else {
			return normalTextStyles;
		}
	}

	/**
	 * Builds the ten-column order table. Each column pairs a cell renderer with a comparator, and
	 * both read the same per-row value so that the sorted order matches what is shown. Column keys
	 * are the targets of translateOrderSortColumns, which maps no client property to reference, so
	 * that column is never sorted by client request. Every renderer looks up the row's style set,
	 * so invalidated orders are struck through in every cell.
	 */
	private FancyOdfTable<PlanningNotificationOrderInfo> constructPlanningNotificationOrderTable(
			final ResourceBundle resourceBundle,
			Styles contentAutomaticStyles, final String headerCellStyle,
			final String headerTextStyle, final String dataCellStyle,
			final String dataTextStyle, final CellTextStyles normalCellTextStyles, final CellTextStyles invalidatedCellTextStyles,
			Map<String, Double> relativeColumnWidths) {

		// One collator for the login locale is shared by every string comparator in the table, so
		// text columns sort by locale rules rather than by raw char codes.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		List<FancyOdfTableColumn<PlanningNotificationOrderInfo>> columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationOrderInfo>>();
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"serialNumber",
				resourceBundle
						.getString("planningNotificationOrderListSerialNumberColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				// A null serial number is shown as a fixed placeholder character instead of an
				// empty cell.
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement,
						data.getOrderJoin()
								.getPlanningNotificationOrderSerialNumber() != null ? data
								.getOrderJoin()
								.getPlanningNotificationOrderSerialNumber()
								.toString() : "\u2015");
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				// Sorting uses the raw Long serial numbers rather than the displayed text, so the
				// null placeholder plays no part in the ordering.
				return defaultLongCompare(
						collator,
						dataOne.getOrderJoin()
								.getPlanningNotificationOrderSerialNumber(),
						dataTwo.getOrderJoin()
								.getPlanningNotificationOrderSerialNumber(),
						descending);
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"text",
				resourceBundle
						.getString("planningNotificationOrderListTextColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				// The order text is written through the line-break-aware helper, so multi-line
				// text stays on separate lines within the cell.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, data
						.getOrderJoin().getPlanningNotificationOrderText());
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(
						collator,
						dataOne.getOrderJoin()
								.getPlanningNotificationOrderText(),
						dataTwo.getOrderJoin()
								.getPlanningNotificationOrderText(),
						descending);
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"planningNotification",
				resourceBundle
						.getString("planningNotificationOrderListPlanningNotificationColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne),
						getOutput(dataTwo), descending);
			}

			// Produces the notification title followed by each baulos value as separate list
			// entries, which the renderer puts on separate lines. For example, title T with
			// baulose B1 and B2 gives [T, B1, B2]. The baulos list must be non-null, while an
			// empty list yields just [T].
			private List<String> getOutput(PlanningNotificationOrderInfo orderInfo) {
				List<String> output = new ArrayList<String>();
				output.add(orderInfo.getOrderJoin()
						.getPlanningNotificationTitle());
				List<PlanningNotificationTextMetaInformation> baulose = orderInfo
						.getBaulosMetaInformations();
				for (int n = 0; n < baulose.size(); n++) {
					output.add(baulose.get(n).getValue());
				}
				return output;
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"project",
				resourceBundle
						.getString("planningNotificationOrderProjectColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne),
						getOutput(dataTwo), descending);
			}

			// Flattens each project into its code followed by its name. For example, projects (P1,
			// Alpha) and (P2, Beta) give [P1, Alpha, P2, Beta], and no projects gives an empty
			// cell.
			private List<String> getOutput(PlanningNotificationOrderInfo orderInfo) {
				List<String> output = new ArrayList<String>();
				for (ProjectJoin projectJoin : orderInfo.getProjectJoins()) {
					output.add(projectJoin.getProjectCode());
					output.add(projectJoin.getProjectName());
				}
				return output;
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"authorizedInspector",
				resourceBundle
						.getString("planningNotificationOrderAuthorizedInspectorColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Returns the raw inspector string. A null value goes to the cell and to the
			// comparator as is.
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderAuthorizedInspector();
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"reference",
				resourceBundle
						.getString("planningNotificationOrderReferenceColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Joins the serial numbers of the referenced orders in ascending serial order,
			// separated by ", ". A reference without an order or serial number is shown as --- and
			// sorts as 0. For example, serials 7, missing and 3 give "---, 3, 7". No references
			// give "".
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String referenceString = "";
				List<PlanningNotificationOrderReferenceInfo> referenceInfos = orderInfo.getReferenceInfos();
				// Sorts the list returned by getReferenceInfos in place. Because compare also
				// calls getOutput, this sort runs again on every comparison.
				Collections.sort(referenceInfos, new Comparator<PlanningNotificationOrderReferenceInfo>() {
					@Override
					public int compare(PlanningNotificationOrderReferenceInfo referenceInfoOne, PlanningNotificationOrderReferenceInfo referenceInfoTwo) {
						return (int)
								((referenceInfoOne.getPlanningNotificationOrder() != null && referenceInfoOne.getPlanningNotificationOrder().getSerialNumber() != null ? referenceInfoOne.getPlanningNotificationOrder().getSerialNumber() : 0l) -
								(referenceInfoTwo.getPlanningNotificationOrder() != null && referenceInfoTwo.getPlanningNotificationOrder().getSerialNumber() != null ? referenceInfoTwo.getPlanningNotificationOrder().getSerialNumber() : 0l));
					}
				});
				for(int n = 0; n < referenceInfos.size(); ++n) {
					PlanningNotificationOrderReferenceInfo referenceInfo = referenceInfos.get(n);
					Long serialNumber = referenceInfo.getPlanningNotificationOrder() != null
							? referenceInfo.getPlanningNotificationOrder().getSerialNumber() : null;
					String serialNumberString = (serialNumber != null ? serialNumber.toString() : "---");
					referenceString += serialNumberString;
					// The separator is skipped after the last element, so a single reference 5
					// yields "5" with no trailing comma.
					referenceString += (n < referenceInfos.size()-1 ? ", " : "");
				}
				return referenceString;
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"statutoryDuty",
				resourceBundle
						.getString("planningNotificationOrderListStatutoryDutyColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				// Returns the statutory duty name unchanged, so a null name reaches both the cell
				// and the comparator as null.
				return orderInfo.getOrderJoin().getStatutoryDutyName();
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"documentPosition",
				resourceBundle
						.getString("planningNotificationOrderListDocumentPositionColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				// Returns the document position unchanged, with the same null pass-through as the
				// other single-string columns.
				return orderInfo.getOrderJoin().getPlanningNotificationOrderDocumentPosition();
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"workflowNode",
				resourceBundle
						.getString("planningNotificationOrderListWorkflowNodeColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne),
						getOutput(dataTwo), descending);
			}

			// Lists workflow nodes in ascending template position. Each node contributes its
			// template name, then either a no-positions message or one token per position, or one
			// per position and baulos pair. Due dates are UTC seconds formatted in the
			// Europe/Vienna zone using the bundle's yearToDayFormat pattern. A present optional
			// due date wins over the due date, which wins over the due-date remark; with none of
			// them, only the name and a trailing space remain.
			private List<String> getOutput(PlanningNotificationOrderInfo orderInfo) {
				String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
				List<WorkflowNodeJoin> workflowNodeJoins = orderInfo
						.getWorkflowNodeJoins();
				Collections.sort(workflowNodeJoins,
						new Comparator<WorkflowNodeJoin>() {
							@Override
							public int compare(WorkflowNodeJoin joinOne,
									WorkflowNodeJoin joinTwo) {
								// The position difference is used as the comparator result, so
								// every node must have a non-null template position.
								return joinOne
										.getWorkflowNodeTemplatePosition()
										.intValue()
										- joinTwo
												.getWorkflowNodeTemplatePosition()
												.intValue();
							}
						});

				List<String> tokens = new ArrayList<String>();
				for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
					tokens.add(workflowNodeJoin.getWorkflowNodeTemplateName());
					List<WorkflowNodeJoin> positionJoins = orderInfo
							.getWorkflowNodeIdToPositions().get(
									workflowNodeJoin.getWorkflowNodeId());
					// A missing map entry and an empty list are treated alike: the node gets a
					// single no-positions token, and the loop continues with the next node.
					if ((positionJoins == null) || (positionJoins.size() == 0)) {
						tokens.add(resourceBundle
								.getString("workflowNodeNoPositions"));
						continue;
					}
					for (WorkflowNodeJoin positionJoin : positionJoins) {
						Long workflowNodePositionId = positionJoin.getWorkflowNodePositionId();
						// Each token starts with the person's inverse common name as produced by
						// PersonHelper.
						String inverseCommonName = PersonHelper
								.getInverseCommonName(positionJoin.getPerson());
						Double dueDate = positionJoin.getWorkflowNodePositionDueDate();
						String dueDateRemark = CodeHelper.getI18nDueDateRemark(resourceBundle, positionJoin.getWorkflowNodePositionDueDateRemark());
						Double optionalDueDate = positionJoin.getWorkflowNodePositionOptionalDueDate();

						String dueDateString = (dueDate != null ? DateHelper.formatUtcSeconds(dueDate,
								"Europe/Vienna", dateFormatPattern) : resourceBundle.getString("nothing"));
						String optionalDueDateString = (optionalDueDate != null ? DateHelper.formatUtcSeconds(optionalDueDate,
								"Europe/Vienna", dateFormatPattern) : resourceBundle.getString("nothing"));

						// Baulose are looked up per position ID. Without any, the position yields
						// one token: for name N and formatted due date D it is "N D", or "N R"
						// when only a remark R exists.
						List<PlanningNotificationTextMetaInformation> baulose = orderInfo.getWorkflowNodePositionIdToBaulose().get(workflowNodePositionId);
						if(baulose == null || baulose.size() == 0) {
							if (optionalDueDate == null) {
								tokens.add(inverseCommonName
										+ " "
										+ (dueDate != null ? dueDateString
												: (dueDateRemark != null ? dueDateRemark : "")));
							} else {
								tokens.add(inverseCommonName + " "
										+ optionalDueDateString);
							}
						} else {
							// Each baulos yields its own token that repeats the name and date. For
							// example, name N, baulose X and Y, and due date D give "N [X] D" and
							// "N [Y] D".
							for(PlanningNotificationTextMetaInformation baulosInformation : baulose) {
								final String baulos = baulosInformation.getValue();
								if (optionalDueDate == null) {
									tokens.add(inverseCommonName + " [" + baulos + "] "
											+ (dueDate != null ? dueDateString
											: (dueDateRemark != null ? dueDateRemark : "")));
								} else {
									tokens.add(inverseCommonName + " [" + baulos + "]" + " "
											+ optionalDueDateString);
								}
							}
						}
					} 
				}
				return tokens;
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>(
				"state",
				resourceBundle
						.getString("planningNotificationOrderListStateColumnCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement,
					PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne,
					PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Invalidation takes precedence over any status name, and the Boolean.TRUE.equals
			// check treats a null flag as not invalidated. A missing status name falls back to the
			// bundle's not-initialized text.
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String workflowEntityStatusName = orderInfo.getOrderJoin().getWorkflowEntityStatusName();
				if(Boolean.TRUE.equals(orderInfo.getOrderJoin().getWorkflowEntityInvalidated())) {
					return resourceBundle.getString("workflowStatusInvalidated");
				} else if(workflowEntityStatusName == null) {
					return resourceBundle.getString("workflowStatusNotInitialized");
				} else {
					return workflowEntityStatusName;
				}
			}
		});

		String rowStyle = contentAutomaticStyles
				.getTableRowStyle(contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff",
						"always"));
		// The caller's width map and the fixed 23.9 figure are passed unchanged to the table along
		// with the column list and the shared header and data styles.
		FancyOdfTable<PlanningNotificationOrderInfo> table = new FancyOdfTable<PlanningNotificationOrderInfo>(
				contentAutomaticStyles, headerCellStyle, headerTextStyle,
				dataCellStyle, dataTextStyle, 23.9, relativeColumnWidths,
				columns);
		table.setDataRowStyle(rowStyle);
		return table;
	}

	/**
	 * Maps client sort property names to order column keys, keeping the order of the specs and
	 * each descending flag. For example, [(_project, desc), (foo, asc)] becomes [(project, desc)]
	 * plus a logged warning for foo. Duplicate specs are kept as given. The input list must be
	 * non-null.
	 */
	private List<ColumnSortSpec> translateOrderSortColumns(
			List<ColumnSortSpec> columnSortSpecs) {
		List<ColumnSortSpec> newColumnSortSpecs = new ArrayList<ColumnSortSpec>();
		for (ColumnSortSpec columnSortSpec : columnSortSpecs) {
			String property = columnSortSpec.getProperty();
			Boolean descending = columnSortSpec.getDescending();
			if ("planningNotificationOrderSerialNumber".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("serialNumber",
						descending));
			} else if ("planningNotificationOrderText".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("text", descending));
			} else if ("_planningNotification".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("planningNotification",
						descending));
			} else if ("_project".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("project",
						descending));
			} else if ("planningNotificationOrderAuthorizedInspector".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("authorizedInspector", descending));
			} else if ("statutoryDutyName".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDuty", descending));
			} else if ("_workflowNode".equals(property)) {
				newColumnSortSpecs
						.add(new ColumnSortSpec("workflowNode", descending));
			} else if ("workflowEntityStatusName".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("state", descending));
			} else if ("planningNotificationOrderDocumentPosition".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("documentPosition", descending));
			} else {
				// Unknown properties are dropped instead of failing the export, so a client
				// sending a new column name still gets a document, just without that sort
				// criterion.
				log.warn("Unknown column [" + property
						+ "] delivered from client.");
			}
		}
		return newColumnSortSpecs;
	}

	/**
	 * Same scheme as translateOrderSortColumns but for the history table. The resulting keys are
	 * what historyTable.render receives, and workflowActivityId is mapped to the attachment
	 * column. Order and descending flags are preserved, unknown names are logged and skipped, and
	 * the input list must be non-null.
	 */
	private List<ColumnSortSpec> translateHistorySortColumns(
			List<ColumnSortSpec> columnSortSpecs) {
		List<ColumnSortSpec> newColumnSortSpecs = new ArrayList<ColumnSortSpec>();
		for (ColumnSortSpec columnSortSpec : columnSortSpecs) {
			String property = columnSortSpec.getProperty();
			Boolean descending = columnSortSpec.getDescending();
			if ("workflowActivityWorkflowNodeName".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("workflowNodeName",
						descending));
			} else if ("_baulos".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("baulos",
						descending));
			} else if ("workflowActivityTokenInitiator".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("tokenInitiator",
						descending));
			} else if ("workflowActivityPositionResultReviewer".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("reviewer", descending));
			} else if ("workflowActivityIssued".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("issued", descending));
			} else if ("workflowActivityPositionResultComment".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("comment", descending));
			} else if ("workflowActivityPositionResultResult".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("result", descending));
			} else if ("workflowActivityId".equals(property)) {
				newColumnSortSpecs.add(new ColumnSortSpec("attachment", descending));
			} else {
				// As with the order table, unmappable history sort properties only produce a
				// warning, and the remaining specs still apply.
				log.warn("Unknown column [" + property
						+ "] delivered from client.");
			}
		}
		return newColumnSortSpecs;
	}

}
