/*
 * Builds a PDF list of planning notification orders. It reads the logged-in person's locale
 * settings, creates an ODF text document from a landscape template, adds a header, a footer and a
 * caption, renders the orders into a table and converts the document to PDF through an office
 * engine. The export method drives the whole path. It builds every cell and text style first,
 * because the column definitions made in constructPlanningNotificationOrderTable capture those
 * style names. Client sort properties are translated to the table's own column ids before
 * rendering, and each cell picks normal or grey struck-through text styles from the order's
 * invalidated flag. The engine, temp directory, style prefix, timeout and DAO arrive through
 * setters and must all be set before export is called.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.DateHelper;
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
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.dom.element.text.TextSpanElement;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * The fields are written only by the setters and read only during export. Every document, style
 * set and table is created anew on each call, so nothing from one export carries into the next.
 */
public class PlanningNotificationOrderListExporter {

	/**
	 * Handed to OdfContext, which uses it for the style names it generates in each new document.
	 */
	private String odfStylePrefix;
	/**
	 * Passed unchanged to OdfFileHelper.saveAndConvert as the conversion timeout.
	 */
	private Long odfTimeout;

	public void setOdfStylePrefix(final String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Office engine that saveAndConvert uses to turn the ODT into a PDF. It stays null until
	 * setOooFileEngine is called.
	 */
	private OOoFileEngine oooFileEngine = null;

	/**
	 * Directory where saveAndConvert writes the generated files. Note that it is set through
	 * setTempDir, whose name differs from the field's.
	 */
	private String tempDirName;

	/**
	 * Source of the logged-in person's stored settings. export takes the locale for all captions,
	 * footer text and yes/no words from it.
	 */
	private PersonVariablesDAO personVariablesDAO;

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	/**
	 * Used only to warn about client sort properties that translateSortColumns cannot map.
	 */
	private static final Logger log = LoggerFactory.getLogger(PlanningNotificationOrderListExporter.class);

	/**
	 * Creates the five text styles for a valid row, all in black Arial 9pt. The caption, italic
	 * and plain data styles are paragraph styles that inherit from the standard paragraph style.
	 * The bold and red ones are bare text styles meant for spans inside such a paragraph.
	 */
	private CellTextStyles constructNormalTextStyles(final String standardParagraphStyle, final Styles contentAutomaticStyles) {
		// The caption slot is a bold paragraph style. In this class only the workflow node column
		// receives the caption, italic and red styles.
		String dataCaptionTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial",
				"9pt", "bold"));

		String dataBoldTextStyle = contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold"));

		String dataItalicTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial",
				"9pt", "italic"));

		// The red span style passes null as its weight, so only the colour sets it apart from the
		// plain text.
		String dataRedTextStyle = contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#FF0000", "Arial", "9pt", null));

		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial",
				"9pt", null));

		// The constructor takes the styles in the order data, bold, italic, caption, red, which is
		// not the order they are built in above. Keep the arguments aligned when adding a style.
		return new CellTextStyles(dataTextStyle, dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle);
	}

	/**
	 * Mirrors constructNormalTextStyles slot for slot, but every style is grey and struck through.
	 * Even the red slot turns grey, so an invalidated row shows no red highlight. Because both
	 * sets have the same five slots, getCellTextStyles can swap one for the other without any
	 * column knowing which set it got.
	 */
	private CellTextStyles constructInvalidatedTextStyles(final String standardParagraphStyle, final Styles contentAutomaticStyles) {
		String dataCaptionTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", "bold"));

		String dataBoldTextStyle = contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", "bold"));

		String dataItalicTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", "italic"));

		String dataRedTextStyle = contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", null));

		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				contentAutomaticStyles.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation("#BBBBBB", "Arial", "9pt", null));

		return new CellTextStyles(dataTextStyle, dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle);

	}

	/**
	 * Produces the PDF and returns it as a scratch file for download. columnToWidth is handed to
	 * the table as its relative column widths, and enableCustomerLogo goes unchanged to the header
	 * builder. columnSortSpecs must not be null, because translateSortColumns iterates over it.
	 * Any failure in the lookup, rendering or conversion propagates to the caller as an exception.
	 */
	public ScratchFile export(List<PlanningNotificationOrderInfo> planningNotificationOrderInfos, Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs,
			boolean enableCustomerLogo) throws Exception {
		// Requires a login principal on the current thread. A missing one makes getPersonId fail,
		// and a principal of another type makes the cast fail.
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long personId = loginPrincipal.getPersonId();
		List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
		// Only the first settings entry is used. An empty list makes get(0) throw, so every person
		// who exports needs at least one stored entry.
		PersonVariables personVariables = personVariablesList.get(0);
		// Captions, the footer label and the yes/no texts come from the person's stored locale.
		// The template load and the column collator use the thread's login locale instead, so the
		// two can differ.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariables.getUserLocale());

		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt", ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

		ClassLoader classLoader = PlanningNotificationOrderListExporter.class.getClassLoader();
		URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black_eps_small.png");
		logoUrl.toURI();

		OfficeTextElement officeText = document.getContentRoot();
		// Each getXStyle call below registers its style in one of the pools this context exposes
		// and returns the style name that elements then reference.
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// Base paragraph style from which the header, the footer and every cell paragraph style
		// inherit.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		context.getStylesAutomaticStyles();

		// No header text is passed (null), and enableCustomerLogo is handed through as given.
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

		// The footer label is read raw from the bundle and passed to constructFooter together with
		// the bundle itself.
		String leftFooterLabelRaw = resourceBundle.getString("planningNotificationOrderListFooterGeneratedString");

		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw, null, null, resourceBundle);

		// Level-2 heading holding the localized list caption, followed by an empty paragraph. The
		// table appended later by render therefore comes after both.
		TextHElement textHElement = officeText.newTextHElement(2);
		textHElement.setTextContent(resourceBundle.getString("planningNotificationOrderListExportCaption"));
		officeText.newTextPElement();

		// Header cells have a light grey fill, 0.097cm padding and a thin black border. Data cells
		// below use the same padding and border on white, so only the fill tells the two apart.
		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(
				contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000"));

		// Header text is 8pt bold, one point smaller than the 9pt data text styles.
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle,
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold"));

		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(
				contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000"));

		// Each style set is built once per document and shared by all columns. Each cell chooses
		// one of the two via getCellTextStyles.
		CellTextStyles normalTextStyles = constructNormalTextStyles(standardParagraphStyle, contentAutomaticStyles);
		CellTextStyles invalidatedTextStyles = constructInvalidatedTextStyles(standardParagraphStyle, contentAutomaticStyles);

		// Row properties with keep-together set to auto are registered as dataRowStyle and applied
		// to the table once it is built.
		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		properties.setFoKeepTogetherAttribute("auto");
		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		// Must run before render. The table knows its columns by ids such as serialNumber, while
		// the client sends property names such as planningNotificationOrderSerialNumber. Specs
		// whose names cannot be mapped are dropped here.
		columnSortSpecs = translateSortColumns(columnSortSpecs);

		FancyOdfTable<PlanningNotificationOrderInfo> odfTable = constructPlanningNotificationOrderTable(resourceBundle, contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle,
				normalTextStyles, invalidatedTextStyles, columnToWidth);
		// This runs after constructPlanningNotificationOrderTable has already set its
		// white-background row style on the same table. It is therefore the last row style given
		// to the table before rendering.
		odfTable.setDataRowStyle(dataRowStyle);

		// Appends the table to the document body after the heading and the empty paragraph. The
		// translated specs are passed along with the data, and each column's compare method takes
		// the descending flag.
		odfTable.render(officeText, planningNotificationOrderInfos, columnSortSpecs);

		// Saves the document in the temp directory under the given name prefix and converts it to
		// PDF with the office engine. The returned name is treated as the PDF file from here on.
		// The timeout and the default export slot are passed through.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_BUEK_Vorgaben_", document, OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
				OdfExportSlot.DEFAULT.getValue(), null);

		// The export result is built from that name and supplies the temporary file name that is
		// handed back to the caller.
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

		// Receives the PDF name plus both the PDF and the ODT extension. It runs after the export
		// result is built, so the returned file name is already fixed.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(), OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		String tmpFileName = exportResult.getTmpFileName();

		String encodedFileName = "Test";

		// Served as application/pdf with an attachment disposition whose filename uses the UTF-8
		// extended parameter form.
		return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Returns the grey struck-through set only when the order's invalidated flag is true; null and
	 * false both give the normal set. Every column calls this for each cell, so an invalidated row
	 * looks crossed out across its whole width.
	 */
	private static CellTextStyles getCellTextStyles(PlanningNotificationOrderInfo data, CellTextStyles normalTextStyles, CellTextStyles invalidatedTextStyles) {
		PlanningNotificationOrderJoin orderJoin = data.getOrderJoin();

		Boolean invalidated = orderJoin.getWorkflowEntityInvalidated();

		// The null check is needed because the flag is a Boolean that may be unset, and unboxing
		// null would throw.
		if ((invalidated != null) && (invalidated.booleanValue() == true))
			return invalidatedTextStyles;
		else
			return normalTextStyles;

	}

	/**
	 * Defines 24 columns in display order. Each anonymous column has an id, a localized caption,
	 * an appendCell that writes the cell and a compare used for sorting. Most columns both display
	 * and compare the string from their private getOutput, so the sort order matches the visible
	 * text. The style sets, dataCellStyle and the bundle are captured from the parameters, which
	 * is why they are final or effectively final.
	 */
	private FancyOdfTable<PlanningNotificationOrderInfo> constructPlanningNotificationOrderTable(final ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, String dataCellStyle, final CellTextStyles normalCellTextStyles, final CellTextStyles invalidatedCellTextStyles,
			Map<String, Double> relativeColumnWidths) {
		// One collator for the login locale is shared by every column comparator that receives it,
		// so text sorting follows that locale's rules rather than raw character order.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		List<FancyOdfTableColumn<PlanningNotificationOrderInfo>> columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationOrderInfo>>();

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("serialNumber",
				resourceBundle.getString("planningNotificationOrderListSerialNumberColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			// Compares the raw Long serial numbers instead of their text, so 9 sorts before 10. A
			// plain string comparison would put "10" first.
			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return defaultLongCompare(collator, dataOne.getOrderJoin().getPlanningNotificationOrderSerialNumber(), dataTwo.getOrderJoin()
						.getPlanningNotificationOrderSerialNumber(), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Long serialNumber = orderInfo.getOrderJoin().getPlanningNotificationOrderSerialNumber();
				// A missing serial number shows as an empty cell rather than the word null.
				return serialNumber != null ? serialNumber.toString() : "";
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("text",
				resourceBundle.getString("planningNotificationOrderListTextColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				// Multi-line text goes through appendCellWithLineBreaks rather than appendCell.
				// The planning notification, source and comment columns do the same.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderText();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("planningNotification",
				resourceBundle.getString("planningNotificationOrderListPlanningNotificationColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Builds the title followed by the sorted baulos values. For example, title T with
			// values B2 and B1 gives "T: B1, B2". With a null or empty list only the title
			// remains, without a colon. The sort runs in place on the order's own list each time
			// the cell is written or compared.
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String baulosString = "";

				List<PlanningNotificationTextMetaInformation> baulosMetaInformations = orderInfo.getBaulosMetaInformations();
				if ((baulosMetaInformations != null) && (baulosMetaInformations.size() > 0)) {
					Collections.sort(baulosMetaInformations, new Comparator<PlanningNotificationTextMetaInformation>() {
						@Override
						public int compare(PlanningNotificationTextMetaInformation referenceInfoOne, PlanningNotificationTextMetaInformation referenceInfoTwo) {
							return referenceInfoOne.getValue().compareTo(referenceInfoTwo.getValue());
						}
					});

					for (int n = 0; n < baulosMetaInformations.size(); n++) {
						baulosString += baulosMetaInformations.get(n).getValue();
						// The separator goes only between values, never after the last one.
						if (n < (baulosMetaInformations.size() - 1))
							baulosString += ", ";
					}
				}

				return orderInfo.getOrderJoin().getPlanningNotificationTitle() + (baulosString.length() > 0 ? ": " + baulosString : "");
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("project",
				resourceBundle.getString("planningNotificationOrderProjectColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo orderInfo) {
				CellTextStyles cellTextStyles = getCellTextStyles(orderInfo, normalCellTextStyles, invalidatedCellTextStyles);

				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement);

				// The paragraph is created through the cell's owner document so it belongs to the
				// same DOM. It is then given the chosen data style explicitly.
				TextPElement textPElement = ((OdfFileDom) cellElement.getOwnerDocument()).newOdfElement(TextPElement.class);
				textPElement.setTextStyleNameAttribute(cellTextStyles.getDataTextStyle());
				cellElement.appendChild(textPElement);

				// getProjectJoins must not be null, here or in getOutput, because both call size()
				// on it. An empty list leaves the paragraph empty.
				List<ProjectJoin> projectJoins = orderInfo.getProjectJoins();

				for (int n = 0; n < projectJoins.size(); n++) {
					ProjectJoin projectJoin = projectJoins.get(n);

					constructTextSpanNode(textPElement, "(" + projectJoin.getProjectCode() + ")", cellTextStyles.getDataBoldTextStyle());
					constructTextSpanNode(textPElement, " " + projectJoin.getProjectName(), null);

				}
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// The sort key joins code and name, as in "P1 Alpha, P2 Beta", without the parentheses
			// of the displayed cell. Ordering therefore follows the first project's code first.
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String projectString = "";

				List<ProjectJoin> projectJoins = orderInfo.getProjectJoins();
				for (int n = 0; n < projectJoins.size(); n++)
					projectString += projectJoins.get(n).getProjectCode() + " " + projectJoins.get(n).getProjectName() + (n < (projectJoins.size() - 1) ? ", " : "");

				return projectString;
			}

		});

		// Plain text columns like this one display and sort the raw order field returned by
		// getOutput. The value goes to appendCell and to the comparator unchanged, null included.
		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("documentPosition",
				resourceBundle.getString("planningNotificationOrderDocumentPositionColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderDocumentPosition();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("documentPage",
				resourceBundle.getString("planningNotificationOrderDocumentPageColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderDocumentPage();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("subjectArea",
				resourceBundle.getString("planningNotificationOrderSubjectAreaColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getSubjectAreaName();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("authorizedInspector",
				resourceBundle.getString("planningNotificationOrderAuthorizedInspectorColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderAuthorizedInspector();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("reference",
				resourceBundle.getString("planningNotificationOrderReferenceColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Formatting of the reference list is delegated to PlanningExportHelper. The same
			// string serves for both display and sorting.
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				List<PlanningNotificationOrderReferenceInfo> referenceInfos = orderInfo.getReferenceInfos();
				return PlanningExportHelper.getReferenceOutput(referenceInfos);
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("source",
				resourceBundle.getString("planningNotificationOrderSourceColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderSource();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("submitAuthority",
				resourceBundle.getString("planningNotificationOrderSubmitAuthorityColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Boolean submitAuthority = orderInfo.getOrderJoin().getPlanningNotificationOrderSubmitAuthority();
				// A null flag counts as no. Sorting compares the localized yes and no words with
				// the collator, so which comes first depends on the bundle's language.
				return (submitAuthority != null) && submitAuthority ? resourceBundle.getString("yes") : resourceBundle.getString("no");
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("tag", resourceBundle.getString("planningNotificationOrderTagColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String tagString = "";

				List<PlanningNotificationOrderTag> tags = orderInfo.getTags();
				// Labels are joined with ", " in list order; for example, tags A and B give "A,
				// B". The tag list must not be null because size() is called on it, and an empty
				// list yields an empty cell.
				for (int n = 0; n < tags.size(); n++) {
					tagString += tags.get(n).getLabel();
					if (n < (tags.size() - 1))
						tagString += ", ";
				}

				return tagString;
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("invalidated",
				resourceBundle.getString("planningNotificationOrderInvalidatedColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Boolean invalidated = orderInfo.getOrderJoin().getWorkflowEntityInvalidated();
				// Reads the same flag that getCellTextStyles uses, so a row reading yes here is
				// also drawn in grey strike-through.
				return (invalidated != null) && invalidated ? resourceBundle.getString("yes") : resourceBundle.getString("no");
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("statutoryDuty",
				resourceBundle.getString("planningNotificationOrderStatutoryDutyColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getStatutoryDutyName();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("personInCharge",
				resourceBundle.getString("planningNotificationOrderPersonInChargeColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPersonInChargeName();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("statutoryDutyFrom",
				resourceBundle.getString("planningNotificationOrderStatutoryDutyFromColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				// Sorts by the stored numeric value rather than the formatted date, so the order
				// is independent of the display pattern. The "to" column compares the same way.
				return defaultLongCompare(collator, dataOne.getOrderJoin().getPlanningNotificationOrderStatutoryDutyFrom(), dataTwo.getOrderJoin()
						.getPlanningNotificationOrderStatutoryDutyFrom(), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				// The pattern comes from the yearToDayFormat bundle key, and the value is
				// formatted in the Europe/Vienna zone. A null value gives an empty cell instead.
				String dateFormatPattern = resourceBundle.getString("yearToDayFormat");

				Long utcMillis = orderInfo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyFrom();

				return utcMillis != null ? DateHelper.formatUtcSeconds((double) utcMillis, "Europe/Vienna", dateFormatPattern) : "";
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("statutoryDutyTo",
				resourceBundle.getString("planningNotificationOrderStatutoryDutyToColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return defaultLongCompare(collator, dataOne.getOrderJoin().getPlanningNotificationOrderStatutoryDutyTo(), dataTwo.getOrderJoin()
						.getPlanningNotificationOrderStatutoryDutyTo(), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String dateFormatPattern = resourceBundle.getString("yearToDayFormat");

				Long utcMillis = orderInfo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyTo();

				return utcMillis != null ? DateHelper.formatUtcSeconds((double) utcMillis, "Europe/Vienna", dateFormatPattern) : "";
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("statutoryDutyInterval",
				resourceBundle.getString("planningNotificationOrderStatutoryDutyIntervalColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				Integer intervalOne = dataOne.getOrderJoin().getPlanningNotificationOrderStatutoryDutyInterval();
				Integer intervalTwo = dataTwo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyInterval();

				// Integer values are widened to long so the shared long comparator can be reused.
				// A null value stays null instead of being unboxed, which would throw.
				return defaultLongCompare(collator, intervalOne != null ? (long) intervalOne : null, intervalTwo != null ? (long) intervalTwo : null, descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Integer interval = orderInfo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyInterval();

				return interval != null ? interval.toString() : "";
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("statutoryDutyLeadTime",
				resourceBundle.getString("planningNotificationOrderStatutoryDutyLeadTimeColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				Integer leadTimeOne = dataOne.getOrderJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
				Integer leadTimeTwo = dataTwo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
				// Same widening as the interval column: a null lead time is passed through rather
				// than unboxed.
				return defaultLongCompare(collator, leadTimeOne != null ? (long) leadTimeOne : null, leadTimeTwo != null ? (long) leadTimeTwo : null, descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Integer leadTime = orderInfo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
				return leadTime != null ? leadTime.toString() : "";
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("statutoryDutyExpired",
				resourceBundle.getString("planningNotificationOrderStatutoryDutyExpiredColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Boolean expired = orderInfo.getOrderJoin().getPlanningNotificationOrderStatutoryDutyExpired();
				// A null expired flag reads as no, like the other yes/no columns.
				return (expired != null) && expired ? resourceBundle.getString("yes") : resourceBundle.getString("no");
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("workflowNode",
				resourceBundle.getString("planningNotificationOrderWorkflowNodeColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo orderInfo) {
				// The whole cell is built by PlanningExportHelper. It receives the position-sorted
				// node joins, the order's node-to-position and position-to-baulose maps, and four
				// styles from the chosen set. This is the only column that uses the italic, red
				// and caption styles.
				CellTextStyles cellTextStyles = getCellTextStyles(orderInfo, normalCellTextStyles, invalidatedCellTextStyles);

				List<WorkflowNodeJoin> workflowNodeJoins = getWorkflowNodeJoins(orderInfo);

				PlanningExportHelper.appendWorkflowNodeCell(rowElement, resourceBundle, workflowNodeJoins, orderInfo.getWorkflowNodeIdToPositions(),
						orderInfo.getWorkflowNodePositionIdToBaulose(), dataCellStyle, cellTextStyles.getDataTextStyle(), cellTextStyles.getDataItalicTextStyle(),
						cellTextStyles.getDataRedTextStyle(), cellTextStyles.getDataCaptionTextStyle());
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// Sorts the order's own node list in place by ascending template position. A null list
			// yields a new empty list, so the helper always receives a list.
			private List<WorkflowNodeJoin> getWorkflowNodeJoins(PlanningNotificationOrderInfo orderInfo) {
				List<WorkflowNodeJoin> workflowNodeJoins = orderInfo.getWorkflowNodeJoins();

				if (workflowNodeJoins != null) {
					Collections.sort(workflowNodeJoins, new Comparator<WorkflowNodeJoin>() {
						@Override
						public int compare(WorkflowNodeJoin joinOne, WorkflowNodeJoin joinTwo) {
							return joinOne.getWorkflowNodeTemplatePosition().intValue() - joinTwo.getWorkflowNodeTemplatePosition().intValue();
						}
					});

					return workflowNodeJoins;
				}

				return new ArrayList<WorkflowNodeJoin>();
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return "Not implemented.";
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("state", resourceBundle.getString("planningNotificationOrderStateColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// An invalidated order shows the invalidated status text whatever its status name.
			// Otherwise a missing status name shows the not-initialized text, and a present one is
			// shown as it is. The comparator sorts on this same text.
			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				String workflowEntityStatusName = orderInfo.getOrderJoin().getWorkflowEntityStatusName();
				Boolean invalidated = orderInfo.getOrderJoin().getWorkflowEntityInvalidated();

				if ((invalidated != null) && invalidated) {
					return resourceBundle.getString("workflowStatusInvalidated");
				} else if (workflowEntityStatusName == null) {
					return resourceBundle.getString("workflowStatusNotInitialized");
				} else {
					return workflowEntityStatusName;
				}
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("orderComment",
				resourceBundle.getString("planningNotificationOrderCommentColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				return orderInfo.getOrderJoin().getPlanningNotificationOrderComment();
			}
		});

		columns.add(new FancyOdfTableColumn<PlanningNotificationOrderInfo>("environmentallyRelevant",
				resourceBundle.getString("planningNotificationOrderEnvironmentallyRelevantColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationOrderInfo data) {
				CellTextStyles cellTextStyles = getCellTextStyles(data, normalCellTextStyles, invalidatedCellTextStyles);

				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(), rowElement, getOutput(data));
			}

			@Override
			public int compare(PlanningNotificationOrderInfo dataOne, PlanningNotificationOrderInfo dataTwo, boolean descending) {
				// Uses FancyOdfTableColumn's defaultStringCompare rather than CompareHelper's.
				// Either way the localized yes/no text is what gets compared.
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);

			}

			private String getOutput(PlanningNotificationOrderInfo orderInfo) {
				Boolean environmentallyRelevant = orderInfo.getOrderJoin().getPlanningNotificationOrderEnvironmentallyRelevant();
				return (environmentallyRelevant != null) && environmentallyRelevant ? resourceBundle.getString("yes") : resourceBundle.getString("no");
			}
		});

		// White-background row style built with the "always" argument and set on the new table.
		// export later sets its own row style on the returned table.
		String rowStyle = contentAutomaticStyles.getTableRowStyle(contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always"));
		String dataTextStyle = normalCellTextStyles.getDataTextStyle();

		// The normal data text style becomes the table's default text style. The relative widths
		// map is the columnToWidth argument of export, passed along with the column list.
		FancyOdfTable<PlanningNotificationOrderInfo> table = new FancyOdfTable<PlanningNotificationOrderInfo>(contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle,
				dataTextStyle, 23.9, relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle);

		return table;
	}

	/**
	 * Maps each client sort property to the matching column id, keeping the given order and
	 * descending flags; an empty input gives an empty result. Unknown properties are logged and
	 * skipped, so they never reach render. environmentallyRelevant is the only column that no
	 * property maps to, so a request to sort by it is logged and ignored.
	 */
	private List<ColumnSortSpec> translateSortColumns(List<ColumnSortSpec> columnSortSpecs) {
		List<ColumnSortSpec> newColumnSortSpecs = new ArrayList<ColumnSortSpec>();

		for (ColumnSortSpec columnSortSpec : columnSortSpecs) {
			String property = columnSortSpec.getProperty();
			// The descending flag is carried over as the Boolean it arrived as, null included.
			Boolean descending = columnSortSpec.getDescending();

			// Each branch renames exactly one client property. To allow sorting on another column,
			// add a branch whose target matches the id given to that column's constructor.
			if ("planningNotificationOrderSerialNumber".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("serialNumber", descending));
			else if ("planningNotificationOrderText".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("text", descending));
			else if ("_planningNotification".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("planningNotification", descending));
			else if ("_project".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("project", descending));
			else if ("subjectAreaName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("subjectArea", descending));
			else if ("planningNotificationOrderAuthorizedInspector".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("authorizedInspector", descending));
			else if ("_reference".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("reference", descending));
			else if ("statutoryDutyName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDuty", descending));
			else if ("workflowEntityInvalidated".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("invalidated", descending));
			else if ("planningNotificationOrderDocumentPosition".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("documentPosition", descending));
			else if ("planningNotificationOrderDocumentPage".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("documentPage", descending));
			else if ("planningNotificationOrderSource".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("source", descending));
			else if ("personInChargeName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("personInCharge", descending));
			else if ("planningNotificationOrderStatutoryDutyFrom".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDutyFrom", descending));
			else if ("planningNotificationOrderStatutoryDutyTo".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDutyTo", descending));
			else if ("planningNotificationOrderStatutoryDutyInterval".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDutyInterval", descending));
			else if ("planningNotificationOrderStatutoryDutyLeadTime".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDutyLeadTime", descending));
			else if ("planningNotificationOrderStatutoryDutyExpired".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDutyExpired", descending));
			else if ("planningNotificationOrderSubmitAuthority".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("submitAuthority", descending));
			else if ("_tagString".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("tag", descending));
			else if ("planningNotificationOrderComment".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("orderComment", descending));
			else if ("_workflowNode".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("workflowNode", descending));
			else if ("_workflowEntityStatusName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("state", descending));
			else
				log.warn("Unknown column [" + property + "] delivered from client.");
		}

		// Unmapped entries leave no gap, so the result may be shorter than the input.
		return newColumnSortSpecs;
	}

	/**
	 * Creates a span in the parent's own document and sets its text and style only when they are
	 * non-null. It appends the span as the parent's last child and returns it. With a null style
	 * the span carries no style name of its own and takes on the formatting of its enclosing
	 * paragraph.
	 */
	private static TextSpanElement constructTextSpanNode(Node parentNode, String textContent, String textStyle) {
		TextSpanElement textElement = ((OdfFileDom) parentNode.getOwnerDocument()).newOdfElement(TextSpanElement.class);

		if (textContent != null)
			textElement.setTextContent(textContent);

		if (textStyle != null)
			textElement.setTextStyleNameAttribute(textStyle);

		parentNode.appendChild(textElement);

		return textElement;
	}
}
