/*
 * Builds a document describing one review cycle instance from the template, converts it to PDF and
 * returns the result as a scratch file. export drives the whole run: it sets up header and footer,
 * writes a project data table and an instance data table, then one section per cycle cell in
 * cell-position order. Within each cell, non-free nodes come before free nodes. Every node gets
 * its own table, reached through a TableRegistry, holding an optional duration row, a listener
 * section and, depending on review type and realm count, one of three matrix layouts. Style names
 * are built from the OdfContext style sets and passed down as plain strings. The injected fields
 * are read only by export.
 */
package at.cdes.impl.export.review;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.api.review.compositeDto.CellInstanceInfo;
import at.cdes.api.review.compositeDto.InstanceInfo;
import at.cdes.api.review.compositeDto.NodeInstanceInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.ReviewType;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.AutomaticStyles;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.w3c.dom.Node;

/**
 * Configured only through setters; no field changes during an export, and each call builds its own
 * document, context and styles.
 */
public class InstanceInfoExporter {

	/**
	 * Prefix handed to the OdfContext that export creates for every document.
	 */
	private String odfStylePrefix;
	/**
	 * Conversion timeout handed to OdfFileHelper.saveAndConvert together with the conversion
	 * engine.
	 */
	private Long odfTimeout;
	/**
	 * Engine that performs the ODT to PDF conversion inside saveAndConvert; null until the setter
	 * is called.
	 */
	private OOoFileEngine oooFileEngine = null;
	/**
	 * Used only to look up the user locale that selects the resource bundle for all labels.
	 */
	private PersonVariablesDAO personVariablesDAO;
	/**
	 * Directory name passed as the first argument of saveAndConvert, together with the file name
	 * prefix.
	 */
	private String tempDirName;
	/**
	 * Appended after a realm label when the realm has signature-on-label set, in the serial matrix
	 * and in the header rows of both other matrices.
	 */
	private static final String SIGNATURE_ON_LABEL_SYMBOL = "\u270E";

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

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	/**
	 * Assembles the document in body order and returns the converted PDF. Every step appends to
	 * the same OfficeTextElement, so the call order is the page order: caption heading, basic data
	 * table, instance table, then cell sections, with empty paragraphs between them. Two locales
	 * are in play: the template is built with the login locale, while every label comes from the
	 * bundle chosen by the person-variables locale.
	 */
	public ScratchFile export(Long organisationPersonId, InstanceInfo instanceInfo, ReviewCycleInfo cycleInfo, boolean enableCustomerLogo) throws Exception {

		// The template resource path and ChallengeLoginServiceImpl as anchor class are passed
		// together with the login locale.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt", ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

		String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);

		// The bundle follows the user locale stored in person variables, which may differ from the
		// login locale used for the template.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		OfficeTextElement officeText = document.getContentRoot();

		// The style sets taken from this context belong to this one document; nothing is reused
		// across exports.
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles contentOfficeStyles = context.getContentOfficeStyles();

		// The standard paragraph style name is shared by the header and footer construction.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

		// The header is built before any body content; enableCustomerLogo is forwarded unchanged.
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

		ContextJoin contextJoin = instanceInfo.getContextJoin();
		// A null project code or name becomes an empty string, so the footer label never contains
		// the text null.
		String projectCode = contextJoin.getProjectCode() != null ? contextJoin.getProjectCode() : "";
		String projectName = contextJoin.getProjectName() != null ? contextJoin.getProjectName() : "";
		// Example: code P12 and name Ring give the caption, a dash, the project word, then P12
		// Ring. With both values null, the label ends in two spaces.
		String leftFooterLabel = resourceBundle.getString("objectListPdfReviewCycleInstanceCaption") + " - " +
				resourceBundle.getString("project") + " " +
				projectCode + " " +
				projectName;

		// Plain black 12pt Arial paragraph style. It is used for every value cell in the key/value
		// tables and is also passed to the footer.
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		String dataParagraphStyle = contentAutomaticStyles.getParagraphStyle(dataTextProperties);

		AutomaticStyles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		// Bold style for the footer label. It is created in the styles-side automatic styles, not
		// in the content styles used for the body.
		StyleTextPropertiesElement textPropertiesElement = stylesAutomaticStyles.constructTextPropertiesWithFontWeight("bold");
		String leftFooterTextStyle = stylesAutomaticStyles.getTextStyle(textPropertiesElement);

		OdfHelper.constructStandardParagraphProperties(stylesOfficeStyles);

		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabel, leftFooterTextStyle, dataParagraphStyle, resourceBundle);

		// Add caption

		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
		// Bold, right-aligned style that is passed to both key/value tables as the style of their
		// left label column.
		StyleParagraphPropertiesElement headerParagraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("right");
		String headerParagraphStyle = contentAutomaticStyles.getParagraphStyle(headerTextProperties, headerParagraphProperties);
		TextHElement textHElement = officeText.newTextHElement(1);
		// Level-1 heading that joins the bundle caption and the instance name with a space.
		textHElement.setTextContent(resourceBundle.getString("objectListPdfReviewCycleInstanceCaption") + " " + instanceInfo.getInstance().getName());
		// An empty paragraph separates the heading from the first table, as it does between the
		// later blocks.
		officeText.newTextPElement();
		
		// Add table with basic project data

		constructBasicDataTable(officeText, instanceInfo, resourceBundle, contentAutomaticStyles, headerParagraphStyle, dataParagraphStyle);

		officeText.newTextPElement();
		constructInstanceTable(officeText, instanceInfo, resourceBundle, contentAutomaticStyles, headerParagraphStyle, dataParagraphStyle);

		officeText.newTextPElement();
		// Cell sections come last; they can add further tables and page-break paragraphs to the
		// body.
		appendCellSections(officeText, instanceInfo, cycleInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerParagraphStyle, dataParagraphStyle);

		// The ODT is saved under the cdes_Objektblatt_ prefix in the temp directory and converted
		// to PDF by the engine within odfTimeout, in the default export slot. The returned name is
		// the PDF file.
		String pdfFileName = OdfFileHelper.saveAndConvert(
				tempDirName,
				"cdes_Objektblatt_",
				document,
				OOoFileConversionTicket.TargetFileType.PDF,
				oooFileEngine, odfTimeout,
				Integer.valueOf(OdfExportSlot.DEFAULT.getValue()),
				null);

		// The export result is derived from the PDF name; its temporary file name becomes the
		// returned file.
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

		// Runs after the export result has been built from the PDF name, and receives both the PDF
		// and the ODT extension.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(), OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test"; 

		// Content type is application/pdf; the disposition uses the extended filename* parameter
		// form with a UTF-8 charset and an empty language tag.
		return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Writes five rows: project, stretch, km range, remarks and sub-project. Each value is
	 * prepared first, with nulls turned into empty strings, and the rows are then appended in
	 * fixed order.
	 */
	private TableTableElement constructBasicDataTable(OfficeTextElement parentElement, InstanceInfo instanceInfo, ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {
		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);

		ContextJoin contextJoin = instanceInfo.getContextJoin();

		// First row - project code, project name
		String projectCode = contextJoin.getProjectCode() != null ? contextJoin.getProjectCode() : "";
		String projectName = contextJoin.getProjectName() != null ? contextJoin.getProjectName() : "";
		String projectLabel = projectCode + " " + projectName;

		// Second row - stretch name
		String stretchName = contextJoin.getProjectStretchName();

		// Third row - km
		Double stretchKmFrom = contextJoin.getProjectStretchKmFrom();
		Double stretchKmTo = contextJoin.getProjectStretchKmTo();
		// Formatting is fixed to German conventions whatever the user locale is: dot for grouping,
		// comma for decimals, always three decimals. Example: 12345.6 becomes 12.345,600 and 0.25
		// becomes 0,250.
		DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
		kmFormat.applyPattern("###,##0.000");
		String kmFromString = stretchKmFrom != null ? kmFormat.format(stretchKmFrom) : "";
		String kmToString = stretchKmTo != null ? kmFormat.format(stretchKmTo) : "";
		// A missing bound stays empty, so a range without a from value reads as a space, a dash, a
		// space and then the to value.
		String kmString = kmFromString + " - " + kmToString;

		// Fourth row - remarks
		String projectComment = contextJoin.getProjectComment() != null ? contextJoin.getProjectComment() : "";

		// Fifth row - sub project
		String subProjectCode = contextJoin.getSubProjectCode() != null ? contextJoin.getSubProjectCode() : "";
		// The sub-project number is appended directly after the code, with no separator. Example:
		// code SP, number 3 and name North give SP3 North.
		String subProjectNumber = contextJoin.getSubProjectNumber() != null ? contextJoin.getSubProjectNumber().toString() : "";
		String subProjectName = contextJoin.getSubProjectName() != null ? contextJoin.getSubProjectName() : "";
		String subProjectLabel = subProjectCode + subProjectNumber
				+ " " + subProjectName;

		// Now you are ready to create the table
		constructRow(tableElement, resourceBundle.getString("project"), projectLabel, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderStretchLabel"), stretchName, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderKmLabel"), kmString, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderCommentLabel"), projectComment, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderSubProjectLabel"), subProjectLabel, headerTextStyle, dataTextStyle);		

		return tableElement;
	}

	/**
	 * Writes six instance rows. Both durations go through the workingDays bundle pattern, so that
	 * pattern decides how the number is shown. Instance, review cycle and label names are read
	 * directly, so those three objects must be present.
	 */
	private TableTableElement constructInstanceTable(OfficeTextElement parentElement, InstanceInfo instanceInfo, ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {

		// Prepare strings

		String instanceName = instanceInfo.getInstance().getName();
		String cycleName = instanceInfo.getReviewCycle().getName();
		Integer duration = instanceInfo.getInstance().getDuration();
		Integer durationPre = instanceInfo.getInstance().getDurationPre();
		String durationLabel = MessageFormat.format(resourceBundle.getString("workingDays"), duration);
		String durationPreLabel = MessageFormat.format(resourceBundle.getString("workingDays"), durationPre);
		String labelName = instanceInfo.getLabel().getName();
		String description = instanceInfo.getInstance().getDescription();

		// Now you are ready to create the table

		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);
		constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceItem"), instanceName, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceBasedOnCycle"), cycleName, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceDuration"), durationLabel, headerTextStyle, dataTextStyle);
        constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceDurationPre"), durationPreLabel, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("labelItem"), labelName, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("description"), description, headerTextStyle, dataTextStyle);

		return tableElement;
	}

	/**
	 * Writes one level-1 heading per cell, ordered by cell position. Under it come level-3
	 * headings for the cell's nodes: first every non-free node, then every free node with the
	 * free-node prefix. Both passes walk the same list, so nodes keep their list order within each
	 * group.
	 */
	private void appendCellSections(OfficeTextElement officeText, InstanceInfo instanceInfo, ReviewCycleInfo cycleInfo, ResourceBundle resourceBundle, Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {
		List<CellInstanceInfo> cellInstanceInfos = instanceInfo.getCellInstanceInfos();
		// Sorts the list returned by getCellInstanceInfos in place. The sort is stable, so cells
		// with equal positions keep their incoming order.
		Collections.sort(cellInstanceInfos, new Comparator<CellInstanceInfo>() {

			@Override
			public int compare(CellInstanceInfo infoOne, CellInstanceInfo infoTwo) {
				ReviewCycleCell cellOne = infoOne.getCell();
				ReviewCycleCell cellTwo = infoTwo.getCell();
				// A missing cell or a missing position counts as position 0, which puts such
				// entries before all positive positions.
				int positionOne = cellOne != null && cellOne.getPosition() != null ? cellOne.getPosition() : 0;
				int positionTwo = cellTwo != null && cellTwo.getPosition() != null ? cellTwo.getPosition() : 0;
				return positionOne - positionTwo;	
			}
		});
		for (CellInstanceInfo cellInstanceInfo : cellInstanceInfos) {

			String cellName = cellInstanceInfo.getCell().getName();

			TextHElement textHElement = officeText.newTextHElement(1);
			textHElement.setTextContent(cellName);

			// 1st step: Non-free nodes first
			List<NodeInstanceInfo> nodeInstanceInfos = cellInstanceInfo.getNodeInstanceInfos();
			for (NodeInstanceInfo nodeInstanceInfo : nodeInstanceInfos) {
				// A node counts as free only when getFree() is non-null and true. A null value is
				// treated as not free, so such nodes are written in this first pass.
				if ((nodeInstanceInfo.getNodeInstance().getFree() != null && nodeInstanceInfo.getNodeInstance().getFree().booleanValue())) {
					continue;
				}

				String nodeName = nodeInstanceInfo.getNode().getName();
				TextHElement nodeHeaderElement = officeText.newTextHElement(3);
				nodeHeaderElement.setTextContent(nodeName);

				// false tells fillNodeSection to write the duration row.
				fillNodeSection(officeText, cycleInfo, nodeInstanceInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, dataTextStyle, false);
			}

			// 2nd step: Free nodes second
			for (NodeInstanceInfo nodeInstanceInfo : nodeInstanceInfos) {
				if ((nodeInstanceInfo.getNodeInstance().getFree() != null && nodeInstanceInfo.getNodeInstance().getFree().booleanValue())) {
					String nodeName = nodeInstanceInfo.getNode().getName();
					// The prefix is placed directly before the node name, with no separator added
					// here.
					String freeLabel = resourceBundle.getString("objectPlannerShowFreeNodePrefix");
					TextHElement nodeHeaderElement = officeText.newTextHElement(3);

					nodeHeaderElement.setTextContent(freeLabel + nodeName);

					// true suppresses the duration row for free nodes.
					fillNodeSection(officeText, cycleInfo, nodeInstanceInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, dataTextStyle, true);
				}
			}

		}
	}

	/**
	 * Builds the table for one node. A fresh TableRegistry is created per node and reset at once,
	 * which appends a new two-column table to the body. The duration, listener and matrix parts
	 * then add rows to whichever table the registry holds at that moment.
	 */
	private void fillNodeSection(OfficeTextElement officeText, ReviewCycleInfo cycleInfo, NodeInstanceInfo nodeInstanceInfo, ResourceBundle resourceBundle, Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle, boolean free) {
		TableRegistry tableRegistry = new TableRegistry(officeText, contentAutomaticStyles);
		// Without this call tableElement would still be null when the first row is appended.
		tableRegistry.resetTableElement();

		if (!free) {
			Long nodeId = nodeInstanceInfo.getNode().getId();
			// End-node status is taken from the cycle, not from the instance, and selects the
			// caption key for the duration row.
			boolean isEndNode = cycleInfo.isEndNode(nodeId);

			// Duration row

			String durationCaptionSymbol = isEndNode ? "objectPlannerShowDurationLabelEndNode" : "objectPlannerShowDurationLabelNonEndNode";

			Integer duration = nodeInstanceInfo.getNodeInstance().getDuration();
			// The node duration uses the same workingDays pattern as the instance durations.
			String durationLabel = MessageFormat.format(resourceBundle.getString("workingDays"), duration);
			TableTableRowElement durationRowElement = TableFactory.appendRow(tableRegistry.tableElement, null);
			TableTableCellElement durationHeaderCell = TableFactory.appendTextStyledCell(headerTextStyle, durationRowElement, resourceBundle.getString(durationCaptionSymbol) + " ");
			
			// A paragraph style built only from margin properties, with 0.3cm as the last margin
			// argument, is then set as the style name of the header cell.
			String durationHeaderCellStyle  = contentAutomaticStyles.getParagraphStyle(contentAutomaticStyles.constructParagraphPropertiesWithMargin("0cm", "0cm", "0cm", "0.3cm"));
			durationHeaderCell.setStyleName(durationHeaderCellStyle);
			
			TableFactory.appendTextStyledCell(dataTextStyle, durationRowElement, durationLabel);
		}

		// Listener section
		appendListenerSection(tableRegistry.tableElement, nodeInstanceInfo, resourceBundle, contentAutomaticStyles, headerTextStyle, dataTextStyle);

		// Matrix
		appendMatrixSection(tableRegistry, cycleInfo, nodeInstanceInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, dataTextStyle);
	}

	/**
	 * Adds one row when the node has listener joins. The row holds a caption cell and a cell that
	 * lists, per listener, its name, a line with listener type and pre/post, and one line per
	 * plot-order template or notified participation. Joins are grouped by listener id first, so
	 * each listener's name appears once.
	 */
	private void appendListenerSection(TableTableElement nodeTableElement,
			NodeInstanceInfo nodeInstanceInfo, ResourceBundle resourceBundle,
			Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {

		List<ListenerJoin> listenerJoins = nodeInstanceInfo.getListenerJoins();
		// No joins means no row at all. Joins without a usable listener id still produce the
		// caption row and an empty cell.
		if (listenerJoins.size() == 0) {
			return;
		}

		// Add caption for listener section

		TableTableRowElement listenerRowElement = TableFactory.appendRow(nodeTableElement, null);
		TableFactory.appendTextStyledCell(headerTextStyle, listenerRowElement, resourceBundle.getString("objectPlannerShowListenerCaption") + " ");

		// Text style for second line
		StyleTextPropertiesElement secondLineTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		// Second-line style: plain 12pt text with 0.5cm as the first margin argument. The
		// third-line style below differs only by using 1.0cm there.
		String secondLineStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithMargin("0.5cm", "0cm", "0cm", "0cm"), 
				secondLineTextProperties);

		// Style for third line
		
		StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithMargin("1.0cm", "0cm", "0cm", "0cm");
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		
		String thirdLineStyle = contentAutomaticStyles.getParagraphStyle(
				paragraphProperties, dataTextProperties								
		);
		
		// All listener text goes into this single cell as separate paragraphs.
		TableTableCellElement listenerCell = TableFactory.appendEmptyCell(null, null, listenerRowElement);

		// Sort data

		Map<Long, List<ListenerJoin>> listenerIdToListenerJoins = new HashMap<>();
		// The notification listener id takes precedence when both ids are set; a join with neither
		// id is left out of the listing.
		for (ListenerJoin listenerJoin : listenerJoins) {
			Long listenerId = null;
			if (listenerJoin.getReviewCycleNodeInstanceNotificationReviewCycleNodeListenerId() != null) {
				listenerId = listenerJoin.getReviewCycleNodeInstanceNotificationReviewCycleNodeListenerId();
			} else if (listenerJoin.getReviewCycleNodeInstancePlottOrderListenerId() != null) {
				listenerId = listenerJoin.getReviewCycleNodeInstancePlottOrderListenerId();
			}
			if (listenerId != null) {
				// Groups are created on first use, and joins keep their input order within a
				// group.
				if (!listenerIdToListenerJoins.containsKey(listenerId)) {
					listenerIdToListenerJoins.put(listenerId, new ArrayList<ListenerJoin>());
				}
				listenerIdToListenerJoins.get(listenerId).add(listenerJoin);
			}
		}

		// Fill section
		
		for (Long listenerId : listenerIdToListenerJoins.keySet()) {
			// Group order follows HashMap key iteration, so listeners need not appear in input
			// order.
			List<ListenerJoin> listenerJoinsGrouped = listenerIdToListenerJoins.get(listenerId);
			// Retrieve common data for all listener joins with this id
			ListenerJoin someListenerJoin = listenerJoinsGrouped.get(0); 
			// Name, type and pre/post are read only from the first join of the group, so differing
			// values in later joins of the same listener are not shown.
			String listenerName = someListenerJoin.getReviewCycleNodeListenerName();
			String listenerString = getListenerString(someListenerJoin, resourceBundle);
			String prePostString = getPrePostString(someListenerJoin, resourceBundle);
			// Example: a notification pre-listener renders the notification text from the bundle,
			// a space, then the pre text.
			String listenerInfoString = listenerString + " " + prePostString;

			TextFactory.constructTextNode(listenerCell, listenerName, dataTextStyle);
			TextFactory.constructTextNode(listenerCell, listenerInfoString, secondLineStyle);

			for (ListenerJoin listenerJoin : listenerJoinsGrouped) {
				// A plot-order join yields its template name. A notification join yields a line
				// only when both the notification id and a participation id are set; otherwise it
				// adds nothing.
				if (listenerJoin.getReviewCycleNodeInstancePlottOrderListenerId() != null) {
					String plotOrderTemplateName = listenerJoin.getPlotOrderTemplateName();
					TextFactory.constructTextNode(listenerCell, plotOrderTemplateName, thirdLineStyle);
				} else if (listenerJoin.getReviewCycleNodeInstanceNotificationId() != null && listenerJoin.getProjectParticipationId() != null) {
					String organisationName = listenerJoin.getOrganisationName();
					String personGivenName = listenerJoin.getPersonGivenName();
					String personSurName = listenerJoin.getPersonSurName();
					String roleName = listenerJoin.getCdesRoleName();
					String participationComment = listenerJoin.getProjectParticipationComment();

					// Example: organisation Org, surname Sur, given name Giv, comment Lead and
					// role Eng give Org (Sur Giv) - Lead - Eng. A null organisation or name
					// appears as the text null, while an empty comment and a null role are left
					// out.
					String personString = organisationName + " (" + personSurName + " " + personGivenName + ")" + (participationComment != null && participationComment.length() > 0 ? " - " + participationComment : "");
					if (roleName != null) {
						personString += " - " + roleName;
					}

					TextFactory.constructTextNode(listenerCell, personString, thirdLineStyle);
				}
			}
		}

	}

	/**
	 * Maps the listener class name stored on the join to its bundle caption. Any other value,
	 * including null, yields an empty string, which leaves only the pre/post word after a space.
	 */
	private String getListenerString(ListenerJoin listenerJoin, ResourceBundle resourceBundle) {
		String listenerName = listenerJoin.getReviewCycleNodeListenerListenerName();
		if ("PlottOrderListener".equals(listenerName)) {
			return resourceBundle.getString("objectPlannerShowListenerPlotOrder");
		} else if ("NotificationListener".equals(listenerName)) {
			return resourceBundle.getString("objectPlannerShowListenerNotification");
		} else {
			return "";
		}
	}

	private String getPrePostString(ListenerJoin listenerJoin, ResourceBundle resourceBundle) {
		// Only an explicit true selects the pre text; both false and null select the post text.
		String prePostString = listenerJoin.getReviewCycleNodeListenerIsPreListener() != null && listenerJoin.getReviewCycleNodeListenerIsPreListener().booleanValue() ? resourceBundle.getString("objectPlannerShowListenerPre") : resourceBundle.getString("objectPlannerShowListenerPost");
		return prePostString;
	}

	/**
	 * Chooses one matrix layout for a non-end node. The three checks never overlap: the normal
	 * matrix covers every type that is neither empty nor serial, the serial matrix covers the
	 * three serial types with exactly one realm, and the multi matrix covers
	 * SERIALMULTIREALMREVIEW with more than one realm. Example: a SERIALREVIEW node with two
	 * realms matches none of them and gets no matrix.
	 */
	private void appendMatrixSection(TableRegistry nodeTableRegistry, ReviewCycleInfo cycleInfo, NodeInstanceInfo nodeInstanceInfo, ResourceBundle resourceBundle, Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {

		// General: Set styles for matrix rows
		StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000");
		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(headerCellProperties);
		StyleTableCellPropertiesElement personCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000");
		String personCellStyle = contentAutomaticStyles.getTableCellStyle(personCellProperties);

		Long nodeId = nodeInstanceInfo.getNode().getId();
		boolean isEndNode = cycleInfo.isEndNode(nodeId);

		// Matrix to be displayed? End nodes and empty reviews get none.
		// Serial review types with a single realm: serial matrix
		// ReviewType.SERIALMULTIREALMREVIEW with several realms: serial multi matrix
		// Other non-serial review types: normal matrix
		if (!isEndNode) {
			if (isMatrixNodeNeeded(nodeInstanceInfo) || isSerialMatrixNodeNeeded(nodeInstanceInfo) || isSerialMultiMatrixNodeNeeded(nodeInstanceInfo)) {

				// Prepare caption
				StyleTextPropertiesElement leftHeaderTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
				StyleParagraphPropertiesElement leftHeaderParagraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("left");
				// Left-aligned bold caption style, shared by all three matrix captions.
				String leftHeaderTextStyle = contentAutomaticStyles.getParagraphStyle(leftHeaderTextProperties, leftHeaderParagraphProperties);

				if (isMatrixNodeNeeded(nodeInstanceInfo)) {
					// The normal matrix replaces the node table with a fresh one. A body-level
					// paragraph with a page-break-before style precedes it, so the matrix starts on a new
					// page. Rows added to the earlier table stay where they are.
					String pageBreakStyle = constructPageBreakStyle(stylesOfficeStyles);
                    TextFactory.constructTextNode(nodeTableRegistry.officeText, "", pageBreakStyle);
					nodeTableRegistry.resetTableElement();
					
					// The caption row sits in the fresh table, with an empty second cell so the
					// row fills both columns.
					TableTableRowElement matrixCaptionRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);
					TableFactory.appendTextStyledCell(leftHeaderTextStyle, matrixCaptionRowElement, resourceBundle.getString("objectPlannerShowMatrixCaption") + " ");
					TableFactory.appendEmptyCell(null, null, matrixCaptionRowElement);

					// Add row for matrix

					StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
					// Only the normal matrix centres its cells vertically and horizontally; the
					// serial layouts use plain bordered cells.
					dataCellProperties.setStyleVerticalAlignAttribute("middle");
					StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
					StyleParagraphPropertiesElement dataParagraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center");
					String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties, dataParagraphProperties, dataTextProperties);

					// constructMatrixNode appends its own matrix row and may start further tables
					// on later pages.
					constructMatrixNode(nodeTableRegistry, nodeInstanceInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, headerCellStyle, personCellStyle, dataCellStyle, dataTextStyle);
				} else if (isSerialMatrixNodeNeeded(nodeInstanceInfo)) {
					// For caption, add first row

					TableTableRowElement matrixCaptionRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);
					TableFactory.appendTextStyledCell(leftHeaderTextStyle, matrixCaptionRowElement, resourceBundle.getString("objectPlannerShowMatrixCaption") + " ");
					TableFactory.appendEmptyCell(null, null, matrixCaptionRowElement); // Fill empty cell

					// Add row for matrix

					StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
					StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
					String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties, dataTextProperties);				

					// The serial layouts add their matrix row to the current node table directly,
					// so the matrix follows the listener rows without a page break.
					TableTableRowElement matrixRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);

					constructSerialMatrixNode(matrixRowElement, nodeInstanceInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, headerCellStyle, personCellStyle, dataCellStyle, dataTextStyle);
				} else if (isSerialMultiMatrixNodeNeeded(nodeInstanceInfo)) {
					// For caption, add first row

					TableTableRowElement matrixCaptionRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);
					TableFactory.appendTextStyledCell(leftHeaderTextStyle, matrixCaptionRowElement, resourceBundle.getString("objectPlannerShowMatrixCaption") + " ");
					TableFactory.appendEmptyCell(null, null, matrixCaptionRowElement); // Fill empty cell

					// Add row for matrix

					StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
					StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
					String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties, dataTextProperties);				

					TableTableRowElement matrixRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);

					constructSerialMultiMatrixNode(matrixRowElement, nodeInstanceInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, headerCellStyle, personCellStyle, dataCellStyle, dataTextStyle);
				}
			}
		}
	}

	/**
	 * Builds a two-column table of realm and persons, nested in one cell that spans both
	 * node-table columns. Only realm 0 is read, which relies on isSerialMatrixNodeNeeded having
	 * confirmed that there is exactly one realm.
	 */
	private void constructSerialMatrixNode(
			TableTableRowElement matrixRowElement, NodeInstanceInfo nodeInstanceInfo,
			ResourceBundle resourceBundle, Styles contentOfficeStyles,
			Styles stylesOfficeStyles, Styles contentAutomaticStyles,
			String headerTextStyle, String headerCellStyle,
			String personCellStyle, String dataCellStyle, String dataTextStyle) {
		// For matrix, add cell

		TableTableCellElement matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
		// Spanning both columns of the node table lets the nested table take the full row.
		matrixCell.setTableNumberColumnsSpannedAttribute(2);

		// Add table into cell for matrix

		TableTableElement tableElement = TableFactory.constructTableElement(matrixCell, null);
		// Fixed widths of 5cm and 8cm, unlike the relative widths of the outer tables.
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "5cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "8cm");

		// Prepare row styles
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
		StyleParagraphPropertiesElement headerParagraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("left");
		String headerParagraphStyle = contentAutomaticStyles.getParagraphStyle(headerTextProperties, headerParagraphProperties);

		// First row - table header

		TableTableRowElement headerRowElement = TableFactory.appendRow(tableElement, null);
		TableFactory.appendCell(headerCellStyle, headerParagraphStyle, headerRowElement, resourceBundle.getString("objectPlannerShowRealmCaption"));
		TableFactory.appendCell(headerCellStyle, headerParagraphStyle, headerRowElement, resourceBundle.getString("objectPlannerShowPersonsCaption"));

		// Get person string
		
		Realm singleRealm = nodeInstanceInfo.getRealms().get(0);
		// Persons come from the position-restricted participation list, not from the full list
		// used by the normal matrix.
		List<ParticipationStringInfo> participationStringInfos = nodeInstanceInfo.getParticipationStringInfosRestrictedToPositions();
		TableTableRowElement dataRowElement = TableFactory.appendRow(tableElement, null);			
		String realmCode = singleRealm.getCode() != null ? singleRealm.getCode() : "";
		String realmName = singleRealm.getName() != null ? singleRealm.getName() : "";
		Boolean signatureOnLabel = singleRealm.getSignatureOnLabel();
		// A space joins code and name only when both are non-blank after trimming. Example: A1 and
		// Bridge give A1 Bridge, while an empty code gives Bridge alone.
		String realmLabel = realmCode.trim().length() > 0 && realmName
				.trim().length() > 0 ? realmCode + " " + realmName : realmCode + realmName;
		if (signatureOnLabel != null && signatureOnLabel) {
			realmLabel = realmLabel + " " + SIGNATURE_ON_LABEL_SYMBOL;
		}
		TableFactory.appendCellStyledCell(dataCellStyle, dataRowElement, realmLabel);

		// An empty list, or a first entry without a participation id, shows the not-defined text
		// instead of names; later entries are not checked.
		if (participationStringInfos.size() == 0 || participationStringInfos.get(0).getParticipationId() == null) {
			TableFactory.appendCellStyledCell(dataCellStyle, dataRowElement, resourceBundle.getString("objectPlannerShowNotDefined"));
		} else {
			TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, null, dataRowElement);
			for (ParticipationStringInfo participationInfo : participationStringInfos) {
				String organisationName = participationInfo.getOrganisationName();
				String personGivenName = participationInfo.getPersonGivenName();
				String personSurName = participationInfo.getPersonSurName();
				String participationComment = participationInfo.getParticipationComment();

				// Uses the same Org (Sur Giv) - comment format as the listener lines, but without
				// the role.
				String participationLabel = organisationName + " (" + personSurName + " " + personGivenName + ")" + (participationComment != null && participationComment.length() > 0 ? " - " + participationComment : "");
				TextFactory.constructTextNode(cell, participationLabel, dataTextStyle);
			}
		}
	}

	/**
	 * Lays out realms as columns with a single persons row beneath them. The realms are split into
	 * consecutive nested tables of at most twelve realms each, all inside one spanning cell and
	 * separated by an empty paragraph rather than a page break. Example: 30 realms give tables of
	 * 12, 12 and 6.
	 */
	private void constructSerialMultiMatrixNode(
			TableTableRowElement matrixRowElement,
			NodeInstanceInfo nodeInstanceInfo, ResourceBundle resourceBundle,
			Styles contentOfficeStyles, Styles stylesOfficeStyles,
			Styles contentAutomaticStyles, String headerTextStyle,
			String headerCellStyle, String personCellStyle,
			String dataCellStyle, String dataTextStyle) {

		// Add style for text
		stylesOfficeStyles.getParagraphStyleWithClass("text");
		StyleTextPropertiesElement orgTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		orgTextProperties.setFoFontWeightAttribute("bold");
		String orgTextStyle = contentAutomaticStyles.getParagraphStyle(orgTextProperties);

		// Matrix column style for captions
		String captionTextStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center"),
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null));		


		// Fixed chunk size; unlike constructMatrixNode, the last table simply takes whatever
		// realms remain.
		int maxRealmsPerMatrix = 12;

		// For matrix, add cell

		TableTableCellElement matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
		matrixCell.setTableNumberColumnsSpannedAttribute(2);

		List<Realm> realms = nodeInstanceInfo.getRealms();

		for (int realmStart = 0; realmStart < realms.size(); realmStart += maxRealmsPerMatrix) {

			if (realmStart > 0) {
				TextFactory.appendEmptyTextNode(matrixCell, null);
			}

			// Add table into cell for matrix

			TableTableElement tableElement = TableFactory.constructTableElement(matrixCell, null);
			// The first column of 4cm holds the row captions; the realm columns share 24cm.
			TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4cm");

			int limit = Math.min(realms.size(), realmStart + maxRealmsPerMatrix);
			// Every column of a chunk gets the same width. Twelve realms get 2.0cm each and six
			// get 4.0cm; the double is concatenated as it is, so a share such as 24/7 is written
			// with all its decimals.
			for (int n = realmStart; n < limit; n++) {
				// Available width for realms is 24cm
				double width = 24.00 / (limit - realmStart);

				TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, width + "cm");
			}

			// First row - realms
			TableTableRowElement headerRowElement = TableFactory.appendRow(tableElement, null);
			TableFactory.appendCell(headerCellStyle, headerTextStyle, headerRowElement, resourceBundle.getString("objectPlannerShowRealmsCaption"));

			for (int n = realmStart; n < limit; n++) {
				TableTableCellElement headerCell = TableFactory.appendEmptyCell(headerCellStyle, null, headerRowElement);
				Realm realm = realms.get(n);

				String realmCode = realm.getCode();
				String realmName = realm.getName();
				// The code label is the trimmed code, a space and the signature symbol when set. A
				// blank result, with no code and no symbol, is skipped, so only the name line is
				// shown.
				String codeLabel = (realmCode != null ? realmCode.trim() : "") + 
								   " " + ((realm.isSignatureOnLabel() != null && realm.isSignatureOnLabel()) ? SIGNATURE_ON_LABEL_SYMBOL : "");

				if (codeLabel.trim().length() > 0) {
					TextFactory.constructTextNode(headerCell, codeLabel, captionTextStyle);
				}

				TextFactory.constructTextNode(headerCell, realmName, captionTextStyle);
			}
			
			
			// Second row - person names
			TableTableRowElement rowElement = TableFactory.appendRow(tableElement, null);
			TableFactory.appendCell(personCellStyle, headerTextStyle, rowElement, resourceBundle.getString("objectPlannerShowPersonsCaption"));

			for (int n = realmStart; n < limit; n++) {
				Realm realm = realms.get(n);
				Long realmId = realm.getId();
				// Every realm shown needs an entry in the selection map, because the loop below
				// iterates that set directly.
				Set<Long> selectedParticipationIds = nodeInstanceInfo.getRealmIdToSelectedParticipationIds().get(realmId);
				TableTableCellElement personCell = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);

				for (Long participationId : selectedParticipationIds) {
					// Find data
					ParticipationStringInfo participationStringInfo = null;

					// Linear search by id in the restricted list. The first match wins, and ids
					// without a match write nothing.
					for (ParticipationStringInfo currInfo : nodeInstanceInfo.getParticipationStringInfosRestrictedToPositions()) {
						// Comparing longValue avoids Long reference equality; every entry in the
						// restricted list must carry an id.
						if (currInfo.getParticipationId().longValue() == participationId.longValue()) {
							participationStringInfo = currInfo;
							break;
						}
					}

					if (participationStringInfo != null) {
						appendPersonInfosToCell(personCell, participationStringInfo, nodeInstanceInfo, orgTextStyle, dataTextStyle);
					}

				}			
			}
		}
	}

	/**
	 * True for every review type except the empty one and the three serial ones. A null review
	 * type is unboxed and throws a NullPointerException.
	 */
	private boolean isMatrixNodeNeeded(NodeInstanceInfo nodeInstanceInfo) {
		Integer nodeReviewType = nodeInstanceInfo.getNode().getReviewType();
		return nodeReviewType.intValue() != ReviewType.EMPTYREVIEW.getValue() && 
				nodeReviewType.intValue() != ReviewType.SERIALGRAPHICREVIEW.getValue() && 
				nodeReviewType.intValue() != ReviewType.SERIALREVIEW.getValue() &&
				nodeReviewType.intValue() != ReviewType.SERIALMULTIREALMREVIEW.getValue();
	}

	/**
	 * Serial graphic, serial and serial multi-realm reviews qualify only when there is exactly one
	 * realm.
	 */
	private boolean isSerialMatrixNodeNeeded(NodeInstanceInfo nodeInstanceInfo) {
		Integer nodeReviewType = nodeInstanceInfo.getNode().getReviewType();
		return (
				nodeReviewType.intValue() == ReviewType.SERIALGRAPHICREVIEW.getValue() || 
				nodeReviewType.intValue() == ReviewType.SERIALREVIEW.getValue() ||
				nodeReviewType.intValue() == ReviewType.SERIALMULTIREALMREVIEW.getValue()) &&
				nodeInstanceInfo.getRealms().size() == 1;
	}

	/**
	 * Only the multi-realm serial type with two or more realms qualifies; with one realm the
	 * serial matrix is used instead.
	 */
	private boolean isSerialMultiMatrixNodeNeeded(NodeInstanceInfo nodeInstanceInfo) {
		Integer nodeReviewType = nodeInstanceInfo.getNode().getReviewType();
		return nodeReviewType.intValue() == ReviewType.SERIALMULTIREALMREVIEW.getValue() &&
				nodeInstanceInfo.getRealms().size() > 1;
	}


	/**
	 * Normal matrix: realms as columns and one row per participation, with a mark where the
	 * participation is selected for the realm. Realms are split into chunks of at most twelve.
	 * Every chunk after the first gets a page-break paragraph and a fresh node table, and the
	 * registry then points at the last of them.
	 */
	private void constructMatrixNode(TableRegistry tableRegistry, NodeInstanceInfo nodeInstanceInfo, ResourceBundle resourceBundle, Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles, String headerTextStyle, String headerCellStyle, String personCellStyle, String dataCellStyle, String dataTextStyle) {

		TableTableRowElement matrixRowElement = TableFactory.appendRow(tableRegistry.tableElement, null);

		// Add style for text
		stylesOfficeStyles.getParagraphStyleWithClass("text");
		StyleTextPropertiesElement orgTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		orgTextProperties.setFoFontWeightAttribute("bold");
		String orgTextStyle = contentAutomaticStyles.getParagraphStyle(orgTextProperties);

		// Third matrix column style (bold text)
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		dataTextProperties.setFoFontWeightAttribute("bold");

		// Matrix column style for captions
		StyleTextPropertiesElement captionBoldTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		captionBoldTextProperties.setFoFontWeightAttribute("bold");
		String captionBoldTextStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center"),								
				captionBoldTextProperties		
				);
		
		String captionTextStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center"),								
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null)
		);		


		int maxRealmsPerMatrix = 12;

		// For matrix, add cell

		TableTableCellElement matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
		matrixCell.setTableNumberColumnsSpannedAttribute(2);

		// Determine number of realms per matrix, at most maxRealmsPerMatrix, spread evenly over the matrices

		List<Realm> realms = nodeInstanceInfo.getRealms();
		// The chunk size spreads realms evenly instead of filling twelve and leaving a small
		// remainder. With n realms, factor + 1 tables are used, and offset is n divided by that
		// count, rounded up. Examples: 13 realms give offset 7, so tables of 7 and 6; 30 give 10,
		// 10 and 10; 24 (mod 0) and 5 (factor 0) keep offset 12.
		int mod = realms.size() % maxRealmsPerMatrix;
		int factor = realms.size() / maxRealmsPerMatrix;
		int offset;
	
		if (factor == 0 || mod == 0) {
			offset = maxRealmsPerMatrix;
		} else {
			// Integer ceiling of n / (factor + 1). It never exceeds twelve, because factor + 1
			// tables of twelve would already hold more than n realms.
			offset = realms.size() / (factor + 1) + (realms.size() % (factor + 1) == 0 ? 0 : 1);
		}
			
		// With no realms the loop does not run, leaving only the matrix row with its empty
		// spanning cell.
		for (int realmStart = 0; realmStart < realms.size(); realmStart += offset) {

			// Later chunks repeat the page-break-and-reset step from appendMatrixSection, then
			// rebuild the spanning row and cell in the new table.
			if (realmStart > 0) {
				String pageBreakStyle = constructPageBreakStyle(stylesOfficeStyles);
                TextFactory.constructTextNode(tableRegistry.officeText, "", pageBreakStyle);
				tableRegistry.resetTableElement();
				matrixRowElement = TableFactory.appendRow(tableRegistry.tableElement, null);
				matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
				matrixCell.setTableNumberColumnsSpannedAttribute(2);
			}

			// Add table into cell for matrix

			TableTableElement tableElement = TableFactory.constructTableElement(matrixCell, null);
			// An 8cm caption column, with the realm columns sharing 20cm.
			TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "8cm");

			int limit = Math.min(realms.size(), realmStart + offset);
			// Example: a chunk of 7 realms gives each column 20/7 cm, written with all its double
			// decimals; a chunk of 4 gives 5.0cm.
			for (int n = realmStart; n < limit; n++) {
				// Available width for realms is 20cm
				double width = 20.00 / (limit - realmStart);

				TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, width + "cm");
			}

			// First row
			TableTableRowElement headerRowElement = TableFactory.appendRow(tableElement, null);
			TableFactory.appendCell(headerCellStyle, captionBoldTextStyle, headerRowElement, resourceBundle.getString("objectPlannerShowRealmPersonCaption"));

			for (int n = realmStart; n < limit; n++) {
				TableTableCellElement headerCell = TableFactory.appendEmptyCell(headerCellStyle, null, headerRowElement);
				Realm realm = realms.get(n);

				String realmCode = realm.getCode();
				String realmName = realm.getName();
				// Same code-label rule as in the multi matrix, but here the code line uses the
				// bold caption style.
				String codeLabel = (realmCode != null ? realmCode.trim() : "") + 
								   " " + ((realm.isSignatureOnLabel() != null && realm.isSignatureOnLabel()) ? SIGNATURE_ON_LABEL_SYMBOL : "");

				if (codeLabel.trim().length() > 0) {
					TextFactory.constructTextNode(headerCell, codeLabel, captionBoldTextStyle);
				}

				TextFactory.constructTextNode(headerCell, realmName, captionTextStyle);
			}


			// Next rows
			List<ParticipationStringInfo> participationStringInfos = nodeInstanceInfo.getParticipationStringInfos();
			// Uses the full participation list for every chunk, so each table repeats all
			// participation rows for its own realm columns.
			for (ParticipationStringInfo participationStringInfo : participationStringInfos) {

				TableTableRowElement rowElement = TableFactory.appendRow(tableElement, null);

				// A participation without an id still gets a row: the no-entries text, followed by
				// its realm cells.
				if (participationStringInfo.getParticipationId() == null) {
					TableFactory.appendCellStyledCell(personCellStyle, rowElement, resourceBundle.getString("objectPlannerShowNoEntries"));
				} else {
					TableTableCellElement personCell = TableFactory.appendEmptyCell(personCellStyle, null, rowElement);

					appendPersonInfosToCell(personCell, participationStringInfo, nodeInstanceInfo, orgTextStyle, dataTextStyle);
				}

				Long participationId = participationStringInfo.getParticipationId();

				Map<Long, Set<Long>> realmIdToSelectedParticipationIds = nodeInstanceInfo.getRealmIdToSelectedParticipationIds();

				for (int n = realmStart; n < limit; n++) {
					Realm realm = realms.get(n);
					Long realmId = realm.getId();
					TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					// A cell is selected only if the realm has an entry and its set contains this
					// participation id; a realm without an entry leaves the cell empty.
					boolean selected = (realmIdToSelectedParticipationIds.containsKey(realmId) && realmIdToSelectedParticipationIds.get(realmId).contains(participationId));
					if (selected) {
						// The mark is written with the data cell style name passed as its
						// paragraph style.
						TextFactory.constructTextNode(cell, "\u2713", dataCellStyle);
					}
				}
			}			
		}
	}

	/**
	 * Writes the organisation in the bold style and the person name, then the role name only when
	 * it differs from the node's role type, then a non-blank comment, each as its own paragraph.
	 */
	private void appendPersonInfosToCell(TableTableCellElement personCell,
			ParticipationStringInfo participationStringInfo, NodeInstanceInfo nodeInstanceInfo,
			String orgTextStyle, String dataTextStyle) {

		// Organisation name and person name

		String organisationName = participationStringInfo.getOrganisationName();
		TextFactory.constructTextNode(personCell, organisationName + " ", orgTextStyle);

		// The given name comes before the surname here, the reverse of the listener and serial
		// matrix lines.
		String personString = participationStringInfo.getPersonGivenName() + " " + participationStringInfo.getPersonSurName();
		TextFactory.constructTextNode(personCell, personString, dataTextStyle);

		// Role type: If role type of participation is equal to participation node, then no further info

		Long nodeInstanceRoleTypeId = nodeInstanceInfo .getNode().getRoleTypeId();
		Long participationRoleTypeId = participationStringInfo .getRoleTypeId();

		// The role is shown when exactly one of the two role type ids is null, or when both are
		// set and differ. Examples: node 5 and participation 5 show no role; node null and
		// participation 7 show it; both null show nothing.
		if ((nodeInstanceRoleTypeId == null ? true : false) != (participationRoleTypeId == null ? true : false)
				|| nodeInstanceRoleTypeId != null && nodeInstanceRoleTypeId.longValue() != participationRoleTypeId.longValue()) {
			String roleName = participationStringInfo.getRoleName();
			TextFactory.constructTextNode(personCell, roleName, dataTextStyle);
		}

		// Participation comment, if given
		String participationComment = participationStringInfo.getParticipationComment();
		// Whitespace-only comments are skipped here, unlike the plain length check in the listener
		// and serial-matrix lines.
		if (participationComment != null && participationComment.trim().length() > 0) {
			TextFactory.constructTextNode(personCell, participationComment, dataTextStyle);
		}

	}

    /**
     * Builds an office style with a page break before it and a zero top margin. Appending an empty
     * paragraph with this style pushes whatever follows onto a new page.
     */
    private String constructPageBreakStyle(Styles stylesOfficeStyles) {
		StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles.constructParagraphPropertiesWithBreakBefore("page");
		paragraphPropertiesElement.setFoMarginTopAttribute("0cm");
        return stylesOfficeStyles.getParagraphStyle(paragraphPropertiesElement);
	}

    /**
     * Two-column table appended to the given parent; relative widths 225* and 775* split the width
     * 22.5 to 77.5 percent.
     */
    private TableTableElement constructEmptyTable(Node parentElement, Styles contentAutomaticStyles) {
		TableTableElement tableElement = TableFactory.constructTableElement(parentElement, null);
		TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, tableElement, "225*");
		TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, tableElement, "775*");
		return tableElement;
	}

	private TableTableRowElement constructRow(TableTableElement parentElement, String header, String text, String headerTextStyle) {
		return constructRow(parentElement, header, text, headerTextStyle, null);
	}

	/**
	 * Appends a label/value row. The label gets a trailing space, and a null value becomes an
	 * empty cell text.
	 */
	private TableTableRowElement constructRow(TableTableElement parentElement, String header, String text, String headerTextStyle, String dataTextStyle) {
		if (text == null) {
			text = "";
		}
		TableTableRowElement rowElement = TableFactory.appendRow(parentElement, null);
		TableFactory.appendTextStyledCell(headerTextStyle, rowElement, header + " ");
		TableFactory.appendTextStyledCell(dataTextStyle, rowElement, text);
		return rowElement;
	}

	/**
	 * Holds the body element and the node table that rows are currently appended to. Methods deep
	 * in the call chain can replace that table, and their callers then continue in the new one.
	 */
	private class TableRegistry {
		OfficeTextElement officeText;
		Styles contentAutomaticStyles;
		/**
		 * Null until resetTableElement runs; replaced on every reset and never cleared.
		 */
		TableTableElement tableElement;

		TableRegistry(OfficeTextElement officeText, Styles contentAutomaticStyles) {
			this.officeText = officeText;
			this.contentAutomaticStyles = contentAutomaticStyles;
		}

		/**
		 * Appends a new two-column table to the body and makes it current. Its style forbids
		 * breaking between rows, and a new table property element is built on every call.
		 */
		void resetTableElement() {
			StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties();
			tableProperties.setStyleMayBreakBetweenRowsAttribute(false);
			String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
			
			
			// Calls the outer-instance method. The new table goes after everything already in the
			// body, including any page-break paragraph written just before it.
			tableElement = InstanceInfoExporter.this.constructEmptyTable(officeText, contentAutomaticStyles);
			tableElement.setStyleName(tableStyle);
		}
	}

}
