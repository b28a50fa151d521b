/*
 * Produces a landscape PDF listing planning notification tasks. `export` builds an ODF text
 * document from a template, adds header, footer and a heading, renders the given task infos as a
 * sortable, filterable table and converts the result to PDF through the injected OOoFileEngine.
 * Captions and formats come from a resource bundle chosen by the login person's stored user
 * locale, which is fetched through PersonVariablesDAO. The table is a FancyOdfTable whose sixteen
 * anonymous columns each render a cell, compare two rows and test a filter, mostly from one string
 * derived per row; `translateSortColumns` first renames the client's sort properties to these
 * column ids. The style prefix, timeout, temp directory, file engine and DAO are set through
 * setters and all read by `export`, so they must be set before it runs.
 */
package at.cdes.impl.export.planning;

import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.compositeDto.PlanningNotificationTaskInfo;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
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
import org.clazzes.odf.util.text.TextFactory;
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
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * `export` never writes a field; everything built during one export lives in locals, so one
 * configured instance serves repeated exports without carrying state between them.
 */
public class PlanningNotificationTaskListExporter {

	/**
	 * Handed to the OdfContext created in `export`; what the prefix does to style names is up to
	 * OdfContext.
	 */
	private String odfStylePrefix;

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	/**
	 * Passed unchanged to `OdfFileHelper.saveAndConvert` as the conversion timeout, together with
	 * the default export slot.
	 */
	private Long odfTimeout;

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * The {@link org.clazzes.ooo.engine.OOoFileEngine} used to convert from ODF to PDF.
	 */
	private OOoFileEngine oooFileEngine = null;

	/**
	 * Directory name that `saveAndConvert` receives as the place for the generated document and
	 * its PDF.
	 */
	private String tempDirName;

	/**
	 * Supplies the stored settings of the logged-in person; `export` uses only the first returned
	 * row, for its user locale.
	 */
	private PersonVariablesDAO personVariablesDAO;

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	/**
	 * The property is called tempDir, but it fills `tempDirName`, which `saveAndConvert` receives.
	 */
	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	/**
	 * Used only by `translateSortColumns`, to report sort properties it cannot map.
	 */
	private static final Logger log = LoggerFactory.getLogger( PlanningNotificationTaskListExporter.class);
	
	// Dokumentgenerierung
	public ScratchFile export(List<PlanningNotificationTaskInfo> taskInfos, Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, String filter, boolean batch, boolean enableCustomerLogo)
		throws Exception
	{
				
		// Trigger user locale
		CdesPrincipal loginPrincipal = (CdesPrincipal)ThreadLocalManager.getLoginPrincipal();
		// The principal is read from ThreadLocalManager's login state and cast to CdesPrincipal,
		// so `export` relies on being called where that thread-local login is set.
		Long personId = loginPrincipal.getPersonId();
		List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
		// Only the first settings row counts; an empty list makes `get(0)` throw
		// IndexOutOfBoundsException, so every exporting person needs at least one stored row.
		PersonVariables personVariables = personVariablesList.get(0);
		// This bundle supplies every caption, footer label, date pattern and due-date remark
		// below. The template and the Collator use `ThreadLocalManager.getLoginLocale()` instead,
		// so the document language and the sort order can follow different locales.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle( personVariables.getUserLocale());
		
		// Dokument aus Vorlage erzeugen
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt", ChallengeLoginServiceImpl.class,
				ThreadLocalManager.getLoginLocale());
		
		// Logodaten vorbereiten
	    ClassLoader classLoader = PlanningNotificationOrderListExporter.class.getClassLoader();
	    URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black_eps_small.png");
		logoUrl.toURI();
		
		// office:text Element holen
		OfficeTextElement officeText = document.getContentRoot();
		
		// Odf Kontext und Styles vorbereiten
		OdfContext context = new OdfContext(document, odfStylePrefix);		
		// The standard paragraph style is placed in the shared office styles so header, footer and
		// table text can inherit from it, while the cell, paragraph and text styles built further
		// down go into the content's automatic styles.
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// Must exist before the header, footer and table styles, because all of them take it as
		// their parent or base paragraph style.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		context.getStylesAutomaticStyles();
		
		// Kopfzeile
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

		// Fußzeile
		String leftFooterLabelRaw;
		// The batch flag only swaps the message keys of the footer label and of the heading; the
		// table, columns and output file are the same either way.
		if( batch)
			leftFooterLabelRaw = resourceBundle.getString("planningNotificationTaskBatchListFooterGeneratedString");
		else
			leftFooterLabelRaw = resourceBundle.getString("planningNotificationTaskListFooterGeneratedString");
		OdfHelper.constructFooter( context, document, standardParagraphStyle, leftFooterLabelRaw, null, null, resourceBundle);

		// Tabellenüberschrift
		TextHElement textHElement = officeText.newTextHElement(2);
		// Created on `officeText` before the table is rendered, so in document order the level-2
		// heading and the following empty paragraph come before the table.
		if (batch)
			textHElement.setTextContent(resourceBundle.getString("planningNotificationTaskBatchListExportCaption"));
		else
			textHElement.setTextContent(resourceBundle.getString("planningNotificationTaskListExportCaption"));
		// Leerzeile einfügen nach Überschrift
		officeText.newTextPElement();

		// Stile zusammenbauen
		final String headerCellStyle = contentAutomaticStyles.getTableCellStyle( contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000") );
		// Header cells get a light grey fill, 0.097cm padding and a thin black border; header text
		// is 8pt bold black Arial derived from the standard paragraph style.
		final String headerTextStyle =
			contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold"));
		// Data cells share the header's padding and border but use a white fill, so only the
		// colour separates header from data.
		final String dataCellStyle = contentAutomaticStyles.getTableCellStyle( contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000") );
		final String dataCaptionTextStyle =
			contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold"));
		// The bold and red variants are text styles rather than paragraph styles. That lets the
		// task column bold just its name span and the project column bold just the code span, and
		// the due-date column uses the bold red one for optional due dates.
		final String dataBoldTextStyle =
			contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold"));
		final String dataBoldRedTextStyle =
			contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#FF0000", "Arial", "9pt", "bold"));
		final String dataItalicTextStyle =
			contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "italic"));
		final String dataRedTextStyle =
			contentAutomaticStyles.getTextStyle(contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#FF0000", "Arial", "9pt", null));
		// Default 9pt black Arial paragraph style for data cells; the columns pass it as the cell
		// text style unless they single out part of the text.
		final String dataTextStyle =
			contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", null));
		
		// `fo:keep-together` set to "auto" places no keep constraint on a row, so a tall data row,
		// such as a long order text, may be split across pages instead of being pushed whole onto
		// the next page.
		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		properties.setFoKeepTogetherAttribute("auto");
		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);
		
		// Spalten übersetzen
		columnSortSpecs = translateSortColumns(columnSortSpecs);
				
		// Hauptdaten einfügen
		FancyOdfTable<PlanningNotificationTaskInfo> odfTable = constructPlanningNotificationTaskTable( resourceBundle, contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, dataBoldTextStyle,
				dataBoldRedTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle, columnToWidth);
		// Set after the table builder has already set its own white-background row style at the
		// end of `constructPlanningNotificationTaskTable`.
		odfTable.setDataRowStyle(dataRowStyle);
		// Rows are matched through each column's `filter` method. Most columns lower-case both
		// sides, but the serial-number and due-date columns compare case-sensitively.
		odfTable.setFilter(filter);
		// Renders header and rows into `officeText` after the heading and empty paragraph. The
		// sort specs now carry internal column ids such as "task" or "dueDate" rather than the
		// client's property names.
		odfTable.render(officeText,taskInfos, columnSortSpecs);
		
		// Filesystem-Handle
		String pdfFileName = OdfFileHelper.saveAndConvert( tempDirName, "cdes_BUEK_Aufgaben_", document, OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
				OdfExportSlot.DEFAULT.getValue(), null);
		// The export result is built from the PDF name first, so the following deletion of the
		// source file does not affect the file it refers to.
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		// Given both the PDF and the ODT extension so it can locate the intermediate source file
		// that belongs to `pdfFileName`.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(), OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		
		final String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Aufgaben";
		// The download name is fixed rather than taken from the data, and has no extension. It
		// follows the extended `filename*` form with UTF-8 charset and an empty language tag in
		// the Content-Disposition value, together with the PDF content type.
		return new ScratchFile( new File( tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}
	
	/**
	 * Defines the table's columns in output order; every column overrides `appendCell` for
	 * rendering, `compare` for sorting and `filter` for text matching. Most columns derive all
	 * three from a private `getOutput`, so sort and filter act on the string the cell shows. The
	 * task, project and due-date columns render with extra spans or styles, so their sort string
	 * and their display can differ in formatting.
	 */
	private FancyOdfTable<PlanningNotificationTaskInfo> constructPlanningNotificationTaskTable( final ResourceBundle resourceBundle, final Styles contentAutomaticStyles, final String headerCellStyle,
			final String headerTextStyle, final String dataCellStyle, final String dataTextStyle, final String dataBoldTextStyle, final String dataBoldRedTextStyle, final String dataItalicTextStyle, final String dataCaptionTextStyle, final String dataRedTextStyle, final Map<String, Double> relativeColumnWidths) {
		
		// Follows the login locale, not the bundle's user locale. One instance is shared by every
		// column's comparison, the serial-number column included.
		final Collator collator = Collator.getInstance( ThreadLocalManager.getLoginLocale());
		
		// List order becomes column order. Each column id is the same string
		// `translateSortColumns` emits for that column, and the widths map passed in is keyed by
		// these ids as well.
		List<FancyOdfTableColumn<PlanningNotificationTaskInfo>> columns = new ArrayList<>();
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("task", resourceBundle.getString("planningNotificationTaskTaskColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo taskInfo) {
					// The empty cell receives up to three paragraphs: an unstyled one holding the
					// task name as a bold span, one with the reviewer's organisation and name,
					// and, when any exist, one with the bracketed Baulose values.
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
					PlanningNotificationTaskJoin taskJoin = taskInfo.getTaskJoin();
					Organisation organisation = taskJoin.getOrganisation();
					Person person = taskJoin.getPerson();
					
					String taskName = taskJoin.getWorkflowNodeTemplateName();
					String reviewerName = PersonHelper.getOrganisationAndInverseCommonName(organisation, person);
					// Baulose
					String baulosString = "";
					// Values are joined with ", " in list order; for values A and B the string
					// becomes "A, B", while a null or empty list leaves it empty and suppresses
					// the third paragraph.
					List<PlanningNotificationTextMetaInformation> baulosMetaInformations = taskInfo.getWorkflowNodePositionBaulose();
					if (baulosMetaInformations != null && baulosMetaInformations.size() > 0) {
						for (int n = 0; n < baulosMetaInformations.size(); n++) {
							baulosString += baulosMetaInformations.get(n).getValue();
							if (n < baulosMetaInformations.size() - 1)
								baulosString += ", ";
						}
					}

					// The paragraph gets no style of its own, so the bold text style is applied at
					// span level by `constructTextSpanNode` below.
					TextPElement taskNamePElement = TextFactory.constructTextNode(cellElement, "", null);
					constructTextSpanNode(taskNamePElement, taskName, dataBoldTextStyle);
					TextFactory.constructTextNode(cellElement, reviewerName, dataTextStyle);
					if (baulosString.length() > 0)
						TextFactory.constructTextNode(cellElement, " [" + baulosString + "]", dataTextStyle);
					
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					// Sorts on `getOutput`, which runs name, reviewer and Baulose together, so
					// rows with equal task names are ordered by reviewer text next.
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					PlanningNotificationTaskJoin taskJoin = taskInfo.getTaskJoin();
					Organisation organisation = taskJoin.getOrganisation();
					Person person = taskJoin.getPerson();
					String taskName = taskJoin.getWorkflowNodeTemplateName();
					String reviewerName = PersonHelper.getOrganisationAndInverseCommonName(organisation, person);
					String baulosString = "";
					List<PlanningNotificationTextMetaInformation> baulosMetaInformations = taskInfo.getWorkflowNodePositionBaulose();
					if (baulosMetaInformations != null && baulosMetaInformations.size() > 0) {
						for (int n = 0; n < baulosMetaInformations.size(); n++) {
							baulosString += baulosMetaInformations.get(n).getValue();
							if (n < baulosMetaInformations.size() - 1)
								baulosString += ", ";
						}
					}
					// Unlike the cell, name and reviewer are concatenated without a separator, and
					// a missing one becomes "---". For example, name "Review", a null reviewer and
					// Baulose A give "Review--- [A]".
					return (taskName != null ? taskName : "---") + (reviewerName != null ? reviewerName : "---") + (baulosString.length() > 0 ? " [" + baulosString + "]" : "");
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					// Case-insensitive substring test on the concatenated text, so a filter can
					// also match across the join between task name and reviewer.
					return getOutput(taskInfo).toLowerCase().contains(filter.toLowerCase());
				}

			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("tokenInitiator", resourceBundle.getString("workflowActivityResultTokenInitiatorColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					// Single-paragraph cell holding the same string `compare` and `filter` use.
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					PlanningNotificationTaskJoin taskJoin = taskInfo.getTaskJoin();
					// Antwortender wird nur angezeigt, wenn verschieden von der aktuellen Aufgabe
					if (!taskJoin.getInitiatorWorkflowNodePositionId().equals(taskJoin.getWorkflowTokenOwnerPositionId())) {
						Person person = taskJoin.getInitiatorPerson();
						Organisation organisation = taskJoin.getInitiatorOrganisation();
						String initiatorName = PersonHelper.getOrganisationAndInverseCommonName(organisation, person);
						
						// Baulose
						String initiatorBaulosString = "";
						// Uses the initiator position's Baulose list, not the task position's list
						// shown in the task column.
						List<PlanningNotificationTextMetaInformation> initiatorBaulosMetaInformations = taskInfo.getWorkflowNodeInitiatorPositionBaulose();
						if (initiatorBaulosMetaInformations != null && initiatorBaulosMetaInformations.size() > 0) {
							for (int n = 0; n < initiatorBaulosMetaInformations.size(); n++) {
								initiatorBaulosString += initiatorBaulosMetaInformations.get(n).getValue();
								if (n < initiatorBaulosMetaInformations.size() - 1)
									initiatorBaulosString += ", ";
							}
						}

						// For an initiator name N with Baulose X and Y this yields "N [X, Y]";
						// with no Baulose it is just N.
						String tokenInitiatorStringWithMarkup =
							initiatorName +
							(initiatorBaulosString.length() > 0 ? " [" + initiatorBaulosString + "]" : "");
						return tokenInitiatorStringWithMarkup; 
					}
					return "-";
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					// The null check guards the `getOutput` result; `filter` itself is lower-cased
					// without a check.
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("serialNumber", resourceBundle.getString("planningNotificationOrderSerialNumberColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					// Compares the numeric serial numbers, not their text, so 9 sorts before 10;
					// how null serial numbers are ordered is left to `defaultLongCompare`.
					return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getTaskJoin().getPlanningNotificationOrderSerialNumber(), dataTwo.getTaskJoin().getPlanningNotificationOrderSerialNumber(), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					Long serialNumber = taskInfo.getTaskJoin().getPlanningNotificationOrderSerialNumber();
					// A null serial number renders as an empty cell and takes part in filtering as
					// "".
					return serialNumber != null ? serialNumber.toString() : "";
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					// Case-sensitive substring test on the decimal text; the filter "12" matches
					// 112 and 1205.
					return getOutput(taskInfo).contains(filter);
				}

			}
		);
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("text", resourceBundle.getString("planningNotificationOrderTextColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					// Order text goes through `CdesExportHelper.appendCellWithLineBreaks` rather
					// than `TableFactory.appendCell`, like the planning notification title column
					// below.
					CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// May be null; `compare` hands null on to `CompareHelper`, and `filter` treats
					// null as no match.
					return taskInfo.getTaskJoin().getPlanningNotificationOrderText();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("planningNotification", resourceBundle.getString("planningNotificationOrderPlanningNotificationColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// The notification title; null handling is the same as for the order text
					// column.
					return taskInfo.getTaskJoin().getPlanningNotificationTitle();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("baulos", resourceBundle.getString("planningNotificationOrderBaulosColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					// Renders the sorted, comma-joined Baulose of the planning notification, which
					// is a different list from the position lists used by the task and initiator
					// columns.
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					String baulosString = "";
					List<PlanningNotificationTextMetaInformation> baulosMetaInformations = taskInfo.getPlanningNotificationBaulose();
					if (baulosMetaInformations != null && baulosMetaInformations.size() > 0) {
						// Sorts the list held by `taskInfo` in place, so every cell, compare and
						// filter call reorders the same list again. The order is plain String
						// order, not the collator's, so "B" precedes "a". Each value must be
						// non-null for `compareTo` to succeed.
						Collections.sort(baulosMetaInformations, new Comparator<PlanningNotificationTextMetaInformation>() {
							public int compare(PlanningNotificationTextMetaInformation referenceInfoOne, PlanningNotificationTextMetaInformation referenceInfoTwo) {
								return referenceInfoOne.getValue().compareTo(referenceInfoTwo.getValue());
							}
						});
						// After sorting, values Z and A are joined as "A, Z".
						for (int n = 0; n < baulosMetaInformations.size(); n++) {
							baulosString += baulosMetaInformations.get(n).getValue();
							if (n < baulosMetaInformations.size() - 1)
								baulosString += ", ";
						}
					}
					return baulosString.length() > 0 ? baulosString : "";
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationTaskInfo>("project", resourceBundle.getString("planningNotificationOrderProjectColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo taskInfo) {
					// Fills one paragraph with, per project, a bold "(code)" span followed by an
					// unstyled " name" span. Consecutive projects follow each other with no
					// separator, so P1/A and P2/B render as "(P1) A(P2) B".
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
					Node ownerDocument = cellElement.getOwnerDocument();
					// Created through the cell's owner OdfFileDom, so the paragraph belongs to the
					// same document before it is appended to the cell.
					TextPElement textPElement = ((OdfFileDom) ownerDocument).newOdfElement(TextPElement.class);
					textPElement.setTextStyleNameAttribute( dataTextStyle);
					cellElement.appendChild(textPElement);
	
					// Unlike the Baulose lists, `projects` has no null check, so every task info
					// must carry a project list, possibly empty.
					List<Project> projects = taskInfo.getProjects();
					for (int n = 0; n < projects.size(); n++) {
						Project project = projects.get(n);
						constructTextSpanNode(textPElement, "(" + project.getCode() + ")", dataBoldTextStyle);	
						constructTextSpanNode(textPElement, " " + project.getName(), null);
					}
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					String projectString = "";
					List<Project> projects = taskInfo.getProjects();
					for (int n = 0; n < projects.size(); n++) {
						// Sort and filter use "code name" joined by ", ", without the parentheses
						// shown in the cell; the same two projects give "P1 A, P2 B".
						projectString += projects.get(n).getCode() + " " + projects.get(n).getName() + ((n < projects.size() - 1) ? ", " : "");
					}
					return projectString;
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}
			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("subjectArea", resourceBundle.getString("planningNotificationOrderSubjectAreaColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					// This column and the following single-field columns (inspector, statutory
					// duty, document position and page, person in charge, state) each show one
					// join field unchanged. Sorting is by collator on that field, and a null field
					// never matches a filter.
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					return taskInfo.getTaskJoin().getSubjectAreaName();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("authorizedInspector", resourceBundle.getString("planningNotificationOrderAuthorizedInspectorColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					return taskInfo.getTaskJoin().getPlanningNotificationOrderAuthorizedInspector();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("reference", resourceBundle.getString("planningNotificationOrderReferenceColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					List<PlanningNotificationOrderReferenceInfo> referenceInfos = taskInfo.getReferenceInfos();
					// The reference list is turned into one string by
					// `PlanningExportHelper.getReferenceOutput`; cell, sort and filter all use
					// that string.
					return PlanningExportHelper.getReferenceOutput( referenceInfos);
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("statutoryDuty", resourceBundle.getString("planningNotificationOrderStatutoryDutyColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// Name of the statutory duty taken from the task join.
					return taskInfo.getTaskJoin().getStatutoryDutyName();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("documentPosition", resourceBundle.getString("planningNotificationOrderDocumentPositionColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// Document position is a string, so it sorts by collator text, not
					// numerically.
					return taskInfo.getTaskJoin().getPlanningNotificationOrderDocumentPosition();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("documentPage", resourceBundle.getString("planningNotificationOrderDocumentPageColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// Document page is also a string, so "10" sorts before "9" under most
					// collators.
					return taskInfo.getTaskJoin().getPlanningNotificationOrderDocumentPage();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("personInCharge", resourceBundle.getString("planningNotificationOrderPersonInChargeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// Name of the person in charge as stored in the join.
					return taskInfo.getTaskJoin().getPersonInChargeName();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}
				
			}
		);

		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("dueDate", resourceBundle.getString("planningNotificationTaskDueDateColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
				PlanningNotificationTaskJoin taskJoin = data.getTaskJoin();
				// The optional due date takes precedence and is shown in bold red. Otherwise the
				// regular due date appears in normal text, and if neither is set, the localized
				// due-date remark is shown.
				Double optionalDueDate = taskJoin.getInitiatorWorkflowNodePositionOptionalDueDate();
				String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
				if (optionalDueDate != null) {
					// Both dates are passed to `DateHelper.formatUtcSeconds` with the
					// "Europe/Vienna" zone and the bundle's "yearToDayFormat" pattern, so the
					// shown day depends on that zone, not on the server's.
					String optionalDueDateString = DateHelper.formatUtcSeconds( optionalDueDate, "Europe/Vienna", dateFormatPattern);
					TableFactory.appendCell(dataCellStyle, dataBoldRedTextStyle, rowElement, new String[]{optionalDueDateString});
				} 
				else {
					Double dueDate = taskJoin.getInitiatorWorkflowNodePositionDueDate();				
					if (dueDate != null) {
						String dueDateString = DateHelper.formatUtcSeconds( dueDate, "Europe/Vienna", dateFormatPattern);
						TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{dueDateString});
					} else {
						// `CodeHelper.getI18nDueDateRemark` resolves the stored remark through the
						// resource bundle.
						String dueDateRemark = CodeHelper.getI18nDueDateRemark( resourceBundle, taskJoin.getInitiatorWorkflowNodePositionDueDateRemark());
						TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{dueDateRemark});
					}
				}
			}
			@Override
			public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
				// Compares the formatted strings by collator, not the underlying numbers, so
				// chronological order holds only when the pattern puts the year first. Remark
				// texts are compared among the dates.
				return defaultStringCompare( collator, getSortString( dataOne), getSortString( dataTwo), descending);
			}
			private String getSortString(PlanningNotificationTaskInfo taskInfo) {
				PlanningNotificationTaskJoin taskJoin = taskInfo.getTaskJoin();
				Double optionalDueDate = taskJoin.getInitiatorWorkflowNodePositionOptionalDueDate();
				// Repeats `appendCell`'s precedence, so sort and filter see the same text as the
				// cell, only without the bold red distinction for optional dates.
				String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
				if (optionalDueDate != null) {
					String optionalDueDateString = DateHelper.formatUtcSeconds( optionalDueDate, "Europe/Vienna", dateFormatPattern);
					return optionalDueDateString;
				}
				Double dueDate = taskJoin.getInitiatorWorkflowNodePositionDueDate();				
				if (dueDate != null) {
					String dueDateString = DateHelper.formatUtcSeconds( dueDate, "Europe/Vienna", dateFormatPattern);
					return dueDateString;
				}
				String dueDateRemark = CodeHelper.getI18nDueDateRemark( resourceBundle, taskJoin.getInitiatorWorkflowNodePositionDueDateRemark());
				return dueDateRemark;
			}
			@Override
			public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
				String output = getSortString( taskInfo);
				// Case-sensitive match, unlike most columns, so a filter must match the formatted
				// date or remark exactly in case.
				return output != null ? output.contains(filter) : false;
			}

		});
		
		columns.add( new FancyOdfTableColumn<PlanningNotificationTaskInfo>("state", resourceBundle.getString("planningNotificationTaskStateColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationTaskInfo data) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{ getOutput(data)});
				}
				@Override
				public int compare(PlanningNotificationTaskInfo dataOne, PlanningNotificationTaskInfo dataTwo, boolean descending) {
					return CompareHelper.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
				}
				private String getOutput(PlanningNotificationTaskInfo taskInfo) {
					// Status name of the workflow entity, shown and compared as text.
					return taskInfo.getTaskJoin().getWorkflowEntityStatusName();
				}
				@Override
				public boolean filter(PlanningNotificationTaskInfo taskInfo, String filter) {
					String output = getOutput(taskInfo);
					return output != null ? output.toLowerCase().contains(filter.toLowerCase()) : false;
				}

			}
		);
		
		// Default data-row style for this table, a white background; `export` later sets its own
		// keep-together row style on the returned table.
		String rowStyle = contentAutomaticStyles.getTableRowStyle( contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always") );
		// Header and data styles, the client's relative column widths keyed by column id and the
		// column list go into one FancyOdfTable; rendering is left to `render` in `export`.
		FancyOdfTable<PlanningNotificationTaskInfo> table = new FancyOdfTable<PlanningNotificationTaskInfo>( contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, 23.9, relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle);
		return table;
	}	

	/**
	 * Maps the client's sort property names to the column ids defined above. Unknown names are
	 * logged and dropped, so the result can be shorter than the input but keeps its order. A null
	 * input list makes the for-each throw.
	 */
	private List<ColumnSortSpec> translateSortColumns(List<ColumnSortSpec> columnSortSpecs) {
		List<ColumnSortSpec> newColumnSortSpecs = new ArrayList<>();
		for (ColumnSortSpec columnSortSpec : columnSortSpecs) {
			String property = columnSortSpec.getProperty();
			Boolean descending = columnSortSpec.getDescending();
			// Most client names differ from the column ids; for example "_dueDateString" becomes
			// "dueDate" and "subjectAreaName" becomes "subjectArea". The descending flag is copied
			// as is, null included.
			if ("_taskString".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("task", descending));
			else if ("_tokenInitiator".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("tokenInitiator", descending));
			else if ("planningNotificationOrderSerialNumber".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("serialNumber", descending));
			else if ("planningNotificationOrderText".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("text", descending));
			else if ("_planningNotification".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("planningNotification", descending));
			else if ("_baulos".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("baulos", descending));
			else if ("_projectString".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("project", descending));
			else if ("subjectAreaName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("subjectArea", descending));
			else if ("planningNotificationOrderAuthorizedInspector".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("authorizedInspector", descending));
			else if ("_reference".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("reference", descending));
			else if ("statutoryDutyName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("statutoryDuty", descending));
			else if ("planningNotificationOrderDocumentPosition".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("documentPosition", descending));
			else if ("planningNotificationOrderDocumentPage".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("documentPage", descending));
			else if ("personInChargeName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("personInCharge", descending));
			else if ("_dueDateString".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("dueDate", descending));
			else if ("workflowEntityStatusName".equals(property))
				newColumnSortSpecs.add(new ColumnSortSpec("state", descending));
			else
				log.warn("Unknown column [" + property + "] delivered from client.");
		}
		// Always a new list; the caller's spec list is left unchanged and is replaced by the
		// result in `export`.
		return newColumnSortSpecs;
	}
	
	/**
	 * Creates a `text:span` through the parent's OdfFileDom and appends it as the parent's last
	 * child. A null text or style leaves that part unset, which the project column uses for its
	 * unstyled name span. The cast requires the parent's owner document to be an OdfFileDom.
	 */
	private static TextSpanElement constructTextSpanNode(Node parentNode, String textContent, String textStyle) {
		Document ownerDocument = parentNode.getOwnerDocument();
		TextSpanElement textElement = ((OdfFileDom) ownerDocument).newOdfElement(TextSpanElement.class);
		if (textContent != null)
			textElement.setTextContent(textContent);
		if (textStyle != null)
			textElement.setTextStyleNameAttribute(textStyle);
		parentNode.appendChild(textElement);
		return textElement;
	}
}
