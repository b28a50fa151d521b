/*
 * Builds a review-protocol PDF for one document version. export checks the caller's privileges,
 * loads one ReviewProtocolData snapshot through DocumentService, fills a landscape ODF text
 * document section by section and converts it to PDF with the office file engine. Every section
 * builder appends to the same OfficeTextElement, so the order of calls in export is the printed
 * order of the sections. Style names are created once by constructLocalStyles and passed around in
 * a ReviewProtocolLocalStyles holder. Most tables are FancyOdfTable instances whose anonymous
 * column classes both render cells and compare rows for sorting. The userLocale field is written
 * by export and read later by the node-section helpers, so those helpers rely on export having set
 * it on the same instance.
 */
package at.cdes.impl.export.document;

import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.ReviewProtocolSvgRenderer;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleParagraphPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.planning.PlanningReportHelper;
import java.net.URI;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.dom.attribute.text.TextAnchorTypeAttribute;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleHeaderElement;
import org.odftoolkit.odfdom.dom.element.style.StyleMasterPageElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawFrame;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.odftoolkit.odfdom.incubator.doc.office.OdfOfficeMasterStyles;
import org.odftoolkit.odfdom.pkg.OdfFileDom;
import at.cdes.api.dto.Attachment;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.export.archive.ArchiveHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.odf.OdfFromHtmlConverter;
import java.text.Collator;
import java.util.HashMap;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.odftoolkit.odfdom.dom.element.text.TextAElement;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.service.DocumentServiceImpl;
import org.apache.commons.codec.binary.Base64;
import org.clazzes.odf.util.draw.FrameFactory;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeBinaryDataElement;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.util.CodeHelper;
import org.odftoolkit.odfdom.dom.element.draw.DrawAElement;
import org.w3c.dom.Node;

/**
 * All collaborators arrive through setters and must be set before export runs. The class holds no
 * lock, and each export call overwrites the userLocale field that later helpers read.
 */
public class ReviewProtocolPdfExporter {
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setDocumentService(DocumentService documentService) {
		this.documentService = documentService;
	}

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Starts null and must be set through setOooFileEngine before export reaches the PDF
	 * conversion, because saveAndConvert receives it as the engine.
	 */
	private OOoFileEngine oooFileEngine = null;
	/**
	 * Used twice in export: first for the principal check against the given organisation person
	 * id, then to load the caller's join for the user locale.
	 */
	private OrganisationPersonDAO organisationPersonDAO;
	/**
	 * Source of the sub project's localisation join, from which export derives the content locales
	 * used by every getLocaleStringFromDatabase call.
	 */
	private ProjectDAO projectDAO;
	/**
	 * Directory name handed to OdfFileHelper.saveAndConvert; the PDF file name it returns is what
	 * the ScratchFile finally wraps.
	 */
	private String tempDirName;
	/**
	 * Used only in the review column of node-result tables, where position comments pass through
	 * getSafeHtml before they are converted from HTML to ODF.
	 */
	private UtilService utilService;
	/**
	 * Passed to ArchiveHelper.getDocumentVersionFilename for both link targets in the
	 * other-versions table: the original file and the PDF file.
	 */
	private NumberCalculator numberCalculator;

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	public void setUtilService(UtilService utilService) {
		this.utilService = utilService;
	}

	public void setNumberCalculator(NumberCalculator numberCalculator) {
		this.numberCalculator = numberCalculator;
	}

	/**
	 * Only getCrossCommentNodeResultJoins writes to this logger, and all of its calls are debug
	 * output guarded by isDebugEnabled.
	 */
	private static final Logger log = LoggerFactory.getLogger(ReviewProtocolPdfExporter.class);

	// Referenzen
	private ActionDAO actionDAO;
	/**
	 * Supplies the whole ReviewProtocolData for the caller and version; after that call, the
	 * section builders read from that object rather than from this service.
	 */
	private DocumentService documentService;
	/**
	 * Used in export for the context join that drives the permission check, and in the reference
	 * column to load a referenced version when a reference carries no attachment file name.
	 */
	private DocumentVersionDAO documentVersionDAO;
	/**
	 * Handed unchanged to the OdfContext that export creates for the document.
	 */
	private String odfStylePrefix;
	/**
	 * Handed unchanged to saveAndConvert as the conversion timeout, together with the default
	 * export slot.
	 */
	private Long odfTimeout;
	// Derived parameters
	private String userLocale;

	/**
	 * Runs the full export in one fixed order: permission check, locale and data lookup, style
	 * setup, header and footer, then the content sections, then conversion. The result is a
	 * ScratchFile wrapping the converted PDF with content type application/pdf and an attachment
	 * disposition. archiveScope and archiveFileFormat only decide which links and file names
	 * appear in the document; they do not change which sections are printed. Exceptions from any
	 * step propagate to the caller.
	 */
	public ScratchFile export(Long organisationPersonId, Long documentVersionId, ArchiveScope archiveScope, ArchiveFileFormat archiveFileFormat,
			boolean enableCustomerLogo) throws Exception {
		// Runs before any document data is read, so the organisation person id passed in is tied
		// to the current principal before it is used for privilege and data lookups.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// The context join supplies three things later in this method: the object planner id for
		// the privilege check, the sub project id for localisation, and the project code and name
		// for the footer.
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		// Check permissions
		Long objectPlannerId = contextJoin.getObjectPlannerId();

		// Only the two review-protocol actions are requested. Holding either one is enough, and a
		// caller with neither gets a SecurityException before any document is constructed.
		Set<Action> allowedActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
				Action.REVIEW_PROTOCOL, Action.REVIEW_PROTOCOL_OP_CONTEXT);
		if (!allowedActions.contains(Action.REVIEW_PROTOCOL) && !allowedActions.contains(Action.REVIEW_PROTOCOL_OP_CONTEXT))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has none of the privileges [reviewProtocoll, reviewProtocollOPContext] to view the review protocol for documentVersionId ["
					+ documentVersionId + "] in objectPlanner [" + objectPlannerId + "]");
		// The sub project, not the project, selects the localisation join and therefore the list
		// of content locales.
		Long subProjectId = contextJoin.getSubProjectId();

		// Derive general vocabs
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		// Kept in the userLocale field rather than only in a local, because
		// appendNodeResultSection and appendCrossCommentSection read this.userLocale to resolve
		// node names. The field therefore always holds the locale of the most recent export call
		// on this instance.
		userLocale = orgPersonJoin.getPersonVariablesUserLocale();
		// All labels, captions, MessageFormat patterns and the date format pattern below come from
		// this bundle in the caller's user locale.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);

		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
		// The content locales, together with userLocale, let
		// I18nHelper.getLocaleStringFromDatabase pick one language from multi-language database
		// values such as document content, realm names and result option names.
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		
		// A single composite fetch. Every section builder below reads its version, cell, node and
		// position results from this object; apart from it, only the reference column and the
		// review column call services again.
		ReviewProtocolData reviewProtocolData = documentService.getReviewProtocolData(organisationPersonId, documentVersionId);

		// The template is loaded from the classpath relative to this class, using the login locale
		// from ThreadLocalManager rather than the user locale read above.
		OdfTextDocument document = DocumentFactory.constructTextDocument(
				"export/emptyLandscapeTemplate.odt", ReviewProtocolPdfExporter.class, ThreadLocalManager.getLoginLocale());
		// All body content (caption, tables, headings, the status image) is appended to this root
		// element in call order.
		OfficeTextElement officeText = document.getContentRoot();
		
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		context.getContentAutomaticStyles();
		// This OdfHelper standard style is used only for the caption table; the local styles build
		// their own standard paragraph style through constructStandardParagraphStyle.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		context.getStylesAutomaticStyles();
		
		// Must run before any append call, because every section takes its paragraph, cell, row
		// and heading style names from this holder.
		ReviewProtocolLocalStyles localStyles = constructLocalStyles(context);
		// Page header built by the shared OdfHelper, with the customer logo included only when
		// enableCustomerLogo is set.
		OdfHelper.constructHeader(context, document, localStyles.getStandardParagraphStyle(), null, enableCustomerLogo);
		
		String projectCode = contextJoin.getProjectCode();
		String projectName = contextJoin.getProjectName();
		String leftFooterLabelRaw = resourceBundle.getString("reviewProtocolPdfLeftFooterLabel");
		// The footer pattern receives the project code as argument 0 and the project name as
		// argument 1; a pattern with project code P1 and name Alpha yields a label that contains
		// both values in the pattern's layout.
		String leftFooterLabel =  MessageFormat.format(leftFooterLabelRaw, projectCode, projectName );
		// Footer built by the shared OdfHelper; the two null arguments leave the remaining footer
		// slots to its defaults.
		OdfHelper.constructFooter(context, document, localStyles.getStandardParagraphStyle(), leftFooterLabel, null, null,
				resourceBundle);
		
		String caption = resourceBundle.getString("reviewProtocolPdfCaption");
		// The caption table is the first body element, so it opens the first page before the
		// object header table.
		OdfHelper.constructCaptionTable(context, officeText, standardParagraphStyle, caption);

		// The object header table lists project, object, planner area, planner and kilometre range
		// from the base join.
		constructObjectHeaderTable(reviewProtocolData, context, localStyles, officeText, resourceBundle);
		
		// This caption string is used only for the heading placed above the own-version table.
		String documentVersionCaption = resourceBundle.getString("reviewProtocolDocumentsAndVersionsCaption");	

		// general own version protocol
		appendContentCaption(officeText, context, localStyles, documentVersionCaption);
			
		// The own-version table describes the version being exported; other versions follow in
		// their own table.
		appendOwnVersionTable(reviewProtocolData, context, localStyles, officeText, resourceBundle, userLocale, contentLocales);

		// protocol of the other document versions
		appendOtherDocumentVersionsTable(officeText, context, archiveFileFormat, archiveScope, localStyles,
				reviewProtocolData, resourceBundle);

		// The reference table prints its own caption, and it appends a no-entries table when there
		// are no references.
		appendReferenceTable(officeText, context, archiveFileFormat, localStyles,reviewProtocolData, resourceBundle, userLocale, contentLocales);
				
		// SVG section
		appendStatusSvgSection(reviewProtocolData, officeText, context, localStyles, resourceBundle);

		// The per-version sections come last. appendVersionSections sorts the list returned by
		// getVersionJoins in place by upload time before it walks it.
		appendVersionSections(reviewProtocolData, archiveScope, officeText, context, localStyles, resourceBundle,
				userLocale, contentLocales);

		// Writes the ODT under tempDirName with the given file name prefix and converts it to PDF
		// through oooFileEngine on the default export slot, bounded by odfTimeout; the returned
		// name is that of the PDF.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName,
				"cdes_Pruefprotokoll_", document, OOoFileConversionTicket.TargetFileType.PDF,
				oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);

		// Construct the result object and remove the source 
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		// Deletes the intermediate source file, given the PDF extension of the result and the ODT
		// extension of the source, so only the PDF remains.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		
		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";		
		// The Content-Disposition value uses the filename*=UTF-8'' form, which carries a
		// percent-encoded UTF-8 file name.
		return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Creates every style name the sections use and stores it in a new ReviewProtocolLocalStyles.
	 * Heading styles go to the office styles, while cell, row, span and data text styles go to the
	 * content automatic styles. Calling it twice creates a second set of styles in the same
	 * document.
	 */
	private ReviewProtocolLocalStyles constructLocalStyles(OdfContext context) {
		Styles officeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		ReviewProtocolLocalStyles localStyles = new ReviewProtocolLocalStyles();
		
		// The class's own standard style: Arial 10pt, left to right. Every data text, node bold
		// and header text style below uses it as parent.
		String standardParagraphStyle = constructStandardParagraphStyle(officeStyles);
		localStyles.setStandardParagraphStyle(standardParagraphStyle);

		// Heading paragraph properties: margins of 0.7cm and 0.212cm, plus keep-with-next "always"
		// on the next line. In ODF this keeps a heading on the same page as the paragraph or table
		// that follows it.
		StyleParagraphPropertiesElement paragraphProperties = officeStyles.constructParagraphPropertiesWithMargin(null,
				null, "0.7cm", "0.212cm");
		paragraphProperties.setFoKeepWithNextAttribute("always");

		// The super heading gets its own properties element with the same margins and
		// keep-with-next, combined with 14pt bold Arial instead of the heading's 12pt.
		StyleParagraphPropertiesElement superParagraphProperties = officeStyles.constructParagraphPropertiesWithMargin(
				null, null, "0.7cm", "0.212cm");
		superParagraphProperties.setFoKeepWithNextAttribute("always");
		OdfStylePropertiesBase[] superHeadingProperties = new OdfStylePropertiesBase[] { superParagraphProperties,
				officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "14pt", "bold", "variable") };
		// Used for the level-2 section captions: the document-version caption, the reference
		// caption, the status image caption and each version caption.
		String superHeadingStyle = officeStyles.getParagraphStyle(superHeadingProperties);

		// Heading
		OdfStylePropertiesBase[] headingProperties = new OdfStylePropertiesBase[] { paragraphProperties,
				officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "12pt", "bold", "variable") };
		// Used for the node-result headings inside each version section.
		String headingStyle = officeStyles.getParagraphStyle(headingProperties);
		localStyles.setHeadingStyle(headingStyle);
		localStyles.setSuperHeadingStyle(superHeadingStyle);
		
		// The sub heading keeps the 0.7cm and 0.212cm margins but sets no keep-with-next, with
		// 10pt bold Arial. It is used for the statement, entry and invalidation captions.
		OdfStylePropertiesBase[] subHeadingProperties = new OdfStylePropertiesBase[] {
				officeStyles.constructParagraphPropertiesWithMargin(null, null, "0.7cm", "0.212cm"),
				officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "10pt", "bold", "variable") };
		String subHeadingStyle = officeStyles.getParagraphStyle(subHeadingProperties);
		localStyles.setSubHeadingStyle(subHeadingStyle);

		StyleTextPropertiesElement boldProperties = contentAutomaticStyles.constructTextProperties();
		boldProperties.setFoFontSizeAttribute("10pt");
		boldProperties.setFoFontWeightAttribute("bold");
		boldProperties.setStyleFontWeightAsianAttribute("bold");
		boldProperties.setStyleFontWeightComplexAttribute("bold");
		

		// span text
		String spanBoldTextStyle = contentAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] { contentAutomaticStyles
				.constructTextPropertiesWithColorAndFont(null, "Arial", "12pt", "bold") });
		localStyles.setSpanBoldTextStyle(spanBoldTextStyle);
		String spanDefaultTextStyle = contentAutomaticStyles.getTextStyle(new OdfStylePropertiesBase[] { contentAutomaticStyles
				.constructTextPropertiesWithColorAndFont(null, "Arial", "12pt", null) });
		localStyles.setSpanDefaultTextStyle(spanDefaultTextStyle);

		// Style of Node content
		StyleTextPropertiesElement nodeBoldProperties = contentAutomaticStyles.constructTextProperties();
		nodeBoldProperties.setFoFontSizeAttribute("10pt");
		nodeBoldProperties.setFoFontWeightAttribute("bold");
		nodeBoldProperties.setStyleFontWeightAsianAttribute("bold");
		nodeBoldProperties.setStyleFontWeightComplexAttribute("bold");
		String nodeBoldTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, 
				new OdfStylePropertiesBase[] { nodeBoldProperties });
		localStyles.setNodeBoldTextStyle(nodeBoldTextStyle);

		// Header cells
		StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#666666", "0.079cm", "none");
		String headerCellStyle = contentAutomaticStyles
				.getTableCellStyle(new OdfStylePropertiesBase[] { headerCellProperties });
		localStyles.setHeaderCellStyle(headerCellStyle);
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorAndFont("#ffffff", "Arial", "10pt", "bold");
		// Hyphenation is switched on for header text, with at least 2 characters kept on each side
		// of a break, so long column captions can wrap inside narrow columns.
		headerTextProperties.setFoHyphenateAttribute(true);
		headerTextProperties.setFoHyphenationRemainCharCountAttribute(2);
		headerTextProperties.setFoHyphenationPushCharCountAttribute(2);
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, 
				new OdfStylePropertiesBase[] { headerTextProperties });
		localStyles.setHeaderTextStyle(headerTextStyle);

		// Data cells
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
				.constructTableCellProperties();
		dataCellProperties.setFoBackgroundColorAttribute("#e6e6e6");
		dataCellProperties.setFoBorderLeftAttribute("0.5pt solid #ffffff");
		dataCellProperties.setFoBorderRightAttribute("0.5pt solid #ffffff");
		dataCellProperties.setFoBorderTopAttribute("none");
		dataCellProperties.setFoBorderBottomAttribute("0.5pt solid #ffffff");
		dataCellProperties.setFoPaddingAttribute("0.079cm");		
		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] { dataCellProperties });
		localStyles.setDataCellStyle(dataCellStyle);		

		// Data text variants, all black Arial derived from the standard style: 10pt regular, 10pt
		// bold, 9pt medium, 9pt with keep-with-next for the node interval line, 7pt small, 7.5pt
		// for comments, and 10pt and 7pt right-aligned.
		String dataTextStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null,  null, null);
		localStyles.setDataTextStyle(dataTextStyle);
		String dataTextStyleBold = constructDataTextStyle(context, standardParagraphStyle, "10pt", "bold",  null, null);
		localStyles.setDataTextStyleBold(dataTextStyleBold);
		String dataTextStyleMedium = constructDataTextStyle(context, standardParagraphStyle, "9pt", null,  null, null);
		localStyles.setDataTextStyleMedium(dataTextStyleMedium);
		// The keep-with-next "always" value keeps the node interval paragraph on the same page as
		// the position table that appendNodeResultSection renders after it.
		String intervalDataTextStyle = constructDataTextStyle(context, standardParagraphStyle, "9pt", null,  null, "always");
		localStyles.setIntervalDataTextStyle(intervalDataTextStyle);
		String dataTextStyleSmall = constructDataTextStyle(context, standardParagraphStyle, "7pt", null,  null, null);
		localStyles.setDataTextStyleSmall(dataTextStyleSmall);
		String dataTextStyleComment = constructDataTextStyle(context, standardParagraphStyle, "7.5pt", null,  null, null);
		localStyles.setDataTextStyleComment(dataTextStyleComment);
		String dataTextStyleRight = constructDataTextStyle(context, standardParagraphStyle, "10pt", null,   "right", null);
		localStyles.setDataTextStyleRight(dataTextStyleRight);
		String dataTextStyleSmallRight = constructDataTextStyle(context, standardParagraphStyle, "7pt", null,   "right", null);
		localStyles.setDataTextStyleSmallRight(dataTextStyleSmallRight);
		
		// Row of the data table
		StyleTableRowPropertiesElement dataRowProperties = contentAutomaticStyles
			.constructTableRowPropertiesWithBackgroundColor("#ffffff", "auto");			
		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[] { dataRowProperties });
		localStyles.setDataRowStyle(dataRowStyle);
		return localStyles;
	}


	/**
	 * Short overload for plain text styles: line-through style, line-through type and colour are
	 * all null, so none of those attributes is set.
	 */
	private String constructDataTextStyle(OdfContext context, String parentStyle, String fontSize, String fontWeight, String textAlign, String keepWithNext) {
		return constructDataTextStyle(context, parentStyle, fontSize, fontWeight, textAlign, null, null, null, keepWithNext);
	}

	/**
	 * Builds a paragraph style derived from parentStyle whose text is black Arial at fontSize and
	 * fontWeight with hyphenation (2 characters on each side). Line-through, colour, alignment and
	 * keep-with-next are set only when their argument is not null. For example, the arguments
	 * "solid", "single" and "#800000" give dark red text with a single solid strike-through line,
	 * as used for invalidated-all versions.
	 */
	private String constructDataTextStyle(OdfContext context, String parentStyle, String fontSize, String fontWeight, String textAlign, String  lineThroughStyle,String lineThroughType,  String color, String keepWithNext) {
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorAndFont("#000000", "Arial", fontSize, fontWeight);
		dataTextProperties.setFoHyphenateAttribute(true);
		dataTextProperties.setFoHyphenationRemainCharCountAttribute(2);
		dataTextProperties.setFoHyphenationPushCharCountAttribute(2);
		if (lineThroughStyle != null)
			dataTextProperties.setStyleTextLineThroughStyleAttribute(lineThroughStyle);
		if (lineThroughType != null)
			dataTextProperties.setStyleTextLineThroughTypeAttribute(lineThroughType);
		if (color != null)
			dataTextProperties.setFoColorAttribute(color);
		// textAlign is passed on even when null; only keep-with-next is guarded here.
		StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign(textAlign, null);
		if (keepWithNext != null)
			paragraphProperties.setFoKeepWithNextAttribute(keepWithNext);			
		return contentAutomaticStyles.getParagraphStyleWithParent(parentStyle, new OdfStylePropertiesBase[] { dataTextProperties, paragraphProperties });
	}


	/**
	 * Combines the paragraph and text properties built by the two static helpers into one unnamed
	 * paragraph style and returns the name that Styles assigns to it.
	 */
	public  String constructStandardParagraphStyle(Styles context) {
		return context.getParagraphStyle(null, // name
				"text", // family
				new OdfStylePropertiesBase[] { constructStandardParagraphProperties(context),
						constructStandardTextProperties(context) });
	}

	/**
	 * Paragraph defaults: line height at least 0.423cm, start alignment, no stretching of single
	 * words, 2-line orphan and widow control, and left-to-right, top-to-bottom writing.
	 */
	public static  StyleParagraphPropertiesElement constructStandardParagraphProperties(Styles context) {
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
	 * Text defaults: Arial 10pt in #00000a with window font colour enabled, language de and
	 * country DE, and hyphenation off. Data text styles later switch hyphenation back on for table
	 * cells.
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

    /**
     * Plain holder for the style names made by constructLocalStyles; each export creates one
     * instance and passes it to every section builder. Fields stay null until constructLocalStyles
     * sets them.
     */
    private static class ReviewProtocolLocalStyles {
        private String standardParagraphStyle;
        private String superHeadingStyle;
        private String headingStyle;
        private String subHeadingStyle;
        private String nodeBoldTextStyle;
        private String spanBoldTextStyle;
        private String spanDefaultTextStyle;
        private String headerCellStyle;
        private String headerTextStyle;
        private String dataCellStyle;
        private String dataTextStyle;
        private String dataTextStyleBold;
        private String dataTextStyleMedium;
        private String intervalDataTextStyle;
        private String dataTextStyleSmall;
        private String dataTextStyleComment;
        private String dataTextStyleRight;
        private String dataTextStyleSmallRight;
        private String dataRowStyle;

        public String getStandardParagraphStyle() {
            return standardParagraphStyle;
        }

        public void setStandardParagraphStyle(String standardParagraphStyle) {
            this.standardParagraphStyle = standardParagraphStyle;
        }

        public String getSuperHeadingStyle() {
            return superHeadingStyle;
        }

        public void setSuperHeadingStyle(String superHeadingStyle) {
            this.superHeadingStyle = superHeadingStyle;
        }

        public String getHeadingStyle() {
            return headingStyle;
        }

        public void setHeadingStyle(String headingStyle) {
            this.headingStyle = headingStyle;
        }

        public String getSubHeadingStyle() {
            return subHeadingStyle;
        }

        public void setSubHeadingStyle(String subHeadingStyle) {
            this.subHeadingStyle = subHeadingStyle;
        }

        public String getNodeBoldTextStyle() {
            return nodeBoldTextStyle;
        }

        public void setNodeBoldTextStyle(String nodeBoldTextStyle) {
            this.nodeBoldTextStyle = nodeBoldTextStyle;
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

        public String getDataTextStyleMedium() {
            return dataTextStyleMedium;
        }

        public void setDataTextStyleMedium(String dataTextStyleMedium) {
            this.dataTextStyleMedium = dataTextStyleMedium;
        }

        public String getIntervalDataTextStyle() {
            return intervalDataTextStyle;
        }

        public void setIntervalDataTextStyle(String intervalDataTextStyle) {
            this.intervalDataTextStyle = intervalDataTextStyle;
        }

        public String getDataTextStyleSmall() {
            return dataTextStyleSmall;
        }

        public void setDataTextStyleSmall(String dataTextStyleSmall) {
            this.dataTextStyleSmall = dataTextStyleSmall;
        }

        public String getDataTextStyleComment() {
            return dataTextStyleComment;
        }

        public void setDataTextStyleComment(String dataTextStyleComment) {
            this.dataTextStyleComment = dataTextStyleComment;
        }

        public String getDataTextStyleRight() {
            return dataTextStyleRight;
        }

        public void setDataTextStyleRight(String dataTextStyleRight) {
            this.dataTextStyleRight = dataTextStyleRight;
        }

        public String getDataTextStyleSmallRight() {
            return dataTextStyleSmallRight;
        }

        public void setDataTextStyleSmallRight(String dataTextStyleSmallRight) {
            this.dataTextStyleSmallRight = dataTextStyleSmallRight;
        }

        public String getDataRowStyle() {
            return dataRowStyle;
        }

        public void setDataRowStyle(String dataRowStyle) {
            this.dataRowStyle = dataRowStyle;
        }

    }

    /**
     * Adds a header to every master page of the document: a two-column table with an empty left
     * cell and a right cell holding an image frame. The frame's graphic style sets a 1cm bottom
     * margin, right horizontal position and flow with text. The image is loaded from a classpath
     * resource through the class loader of PlanningReportHelper, so a missing resource fails at
     * toURI with a NullPointerException.
     */
    private void constructHeader(OdfContext context, OdfTextDocument document,
                                 String standardParagraphStyle) throws Exception {
        Styles styles = context.getStylesOfficeStyles();

        // A style derived from the standard one with no extra properties, used only for the empty
        // left header cell.
        String leftHeaderTextStyle = styles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[0]);
        // Header cells get paddings of 0.125cm, 0.125cm, 0cm and 0.3cm with no borders on any
        // side.
        String headerCellStyle = styles.getTableCellStyle(
                styles.constructTableCellPropertiesWithPaddingAndBorders(
                        "0.125cm", "none",
                        "0.125cm", "none",
                        "0cm", "none",
                        "0.3cm", "none")
        );

        OdfOfficeMasterStyles masterStyles = document.getOfficeMasterStyles();

        // Master Pages
        Iterator<StyleMasterPageElement> masterPages = masterStyles.getMasterPages();
        while (masterPages.hasNext()) {
            context.getContentAutomaticStyles();

            StyleMasterPageElement masterPage = masterPages.next();

            // Header
            StyleHeaderElement headerElement = masterPage.newStyleHeaderElement();
            TableTableElement headerTableElement = headerElement.newTableTableElement();

            TableFactory.appendColumnWithOptimalSize(styles, headerTableElement);
            TableFactory.appendColumnWithOptimalSize(styles, headerTableElement);

            TableTableRowElement headerRowElement = TableFactory.appendRow(headerTableElement, null);

            // empty left Cell
            TableFactory.appendCell(headerCellStyle, leftHeaderTextStyle, headerRowElement, "");

            // The image cell is created directly on the row instead of through TableFactory, so
            // that a paragraph with its own 0.6cm margin can be placed in it.
            TableTableCellElement imageCellElement = headerRowElement.newTableTableCellElement(0.0,
                    "string");

            String imageTextElementStyle = styles.getParagraphStyleWithClass(
                    "text",
                    styles.constructParagraphPropertiesWithMargin(null, null, null, "0.6cm"));

            TextPElement imageTextElement = TextFactory.constructTextNode(imageCellElement, null,
                    imageTextElementStyle);

            OdfDrawFrame drawFrame = ((OdfFileDom) imageTextElement.getOwnerDocument()).newOdfElement(OdfDrawFrame.class);


            Styles stylesOfficeStyles = context.getStylesOfficeStyles();
            StyleGraphicPropertiesElement graphicProperties = stylesOfficeStyles.constructGraphicProperties();
            graphicProperties.setFoMarginBottomAttribute("1cm");
            graphicProperties.setStyleHorizontalPosAttribute("right");
            graphicProperties.setStyleFlowWithTextAttribute(true);
            String imageStyle = stylesOfficeStyles.getGraphicStyle(graphicProperties);

            imageTextElement.appendChild(drawFrame);
            // The frame is anchored to its paragraph, so it moves with the header cell text
            // instead of with the page.
            drawFrame.setTextAnchorTypeAttribute(TextAnchorTypeAttribute.Value.PARAGRAPH.toString());
            drawFrame.setDrawStyleNameAttribute(imageStyle);
            ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();

            URL logoUrl = classLoader.getResource("export/logos/OeBB_INFRA_black_eps_small.png");
            URI logoUri = logoUrl.toURI();

            OdfDrawImage image = (OdfDrawImage) drawFrame.newDrawImageElement();
            image.newImage(logoUri);
        }
    }

    /**
     * Appends the object header: a two-column label and value table with rows for project, object,
     * planner area, and kilometre range. All values come from the base join of reviewProtocolData.
     * Null planner texts become empty strings, so the MessageFormat patterns never print the word
     * "null" for them.
     */
    private void constructObjectHeaderTable(ReviewProtocolData reviewProtocolData, OdfContext context, ReviewProtocolLocalStyles localStyles,
                                            OfficeTextElement officeText, ResourceBundle resourceBundle) {
        String standardParagraphStyle = localStyles.getStandardParagraphStyle();

        context.getStylesAutomaticStyles();
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        // Label cells get a #f3f3f3 background and thin #666666 borders; value cells below get the
        // same borders and no background.
        StyleTableCellPropertiesElement labelProperties = constructDefaultCellProperties(contentAutomaticStyles,
                "#f3f3f3",
                "0.05pt solid #666666");

        String labelCellStyle = contentAutomaticStyles.getTableCellStyle(labelProperties);

        StyleTableCellPropertiesElement valueProperties = constructDefaultCellProperties(contentAutomaticStyles,
                null,
                "0.05pt solid #666666");

        String valueCellStyle = contentAutomaticStyles.getTableCellStyle(valueProperties);

        ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();

        String projectCode = baseJoin.getProjectCode();
        String projectName = baseJoin.getProjectName();
        // The object code is the release code directly followed by the type code, with no
        // separator; the type code is added only when a type id is set. For example, release code
        // A12 with type code B gives A12B, and without a type id gives A12.
        String objectCode = (baseJoin.getObjectReleaseCode() != null ? baseJoin.getObjectReleaseCode() : "") +
                (baseJoin.getObjectTypeId() != null ? baseJoin.getObjectTypeCode() : "");
        String objectName = baseJoin.getObjectReleaseName();
        String objectPlannerCode = baseJoin.getObjectPlannerReleaseCode();
        String objectPlannerArea = baseJoin.getObjectPlannerReleaseArea();
        String reviewCycleInstanceName = baseJoin.getReviewCycleInstanceReleasedName();

        Long plannerParticipationId = baseJoin.getPlannerParticipationId();
        // The planner texts are defaulted to empty strings because MessageFormat prints the word
        // "null" for null arguments.
        String plannerOrganisationName = baseJoin.getPlannerOrganisationName() != null ? baseJoin.getPlannerOrganisationName() : "";
        String plannerPersonGivenName = baseJoin.getPlannerPersonGivenName() != null ? baseJoin.getPlannerPersonGivenName() : "";
        String plannerPersonSurName = baseJoin.getPlannerPersonSurName() != null ? baseJoin.getPlannerPersonSurName() : "";
        String plannerComment = baseJoin.getPlannerParticipationComment() != null ? baseJoin.getPlannerParticipationComment() : "";

        Double kmFrom = baseJoin.getObjectReleaseStretchKmFrom();
        Double kmTo = baseJoin.getObjectReleaseStretchKmTo();

        // German number format with the pattern ###,###.###: the grouping separator is a dot and
        // the decimal mark is a comma, with at most three decimals. For example, 12345.6789 is
        // printed as 12.345,679.
        DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
        kmFormat.applyPattern("###,###.###");
        // A missing stretch value is left empty.
        String kmFromString = kmFrom != null ? kmFormat.format(kmFrom) : "";
        String kmToString = kmTo != null ? kmFormat.format(kmTo) : "";
        // The instance name is put into the bundle pattern as argument 0.
        String reviewCycleInstanceLabel = MessageFormat.format(resourceBundle.getString("objectHeaderReviewCycleInstance"), reviewCycleInstanceName);

        TableTableElement tableElement = officeText.newTableTableElement();
        // The table is declared 24.0cm wide and aligned left, while its two columns add up to 5cm
        // + 13cm = 18cm.
        StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties("24.0cm", null, "left", "lr-tb");
        String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
        tableElement.setStyleName(tableStyle);

        // Columns
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "5.0cm");
        TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "13.0cm");

        // Rows

        String spanBoldTextStyle = localStyles.getSpanBoldTextStyle();
        String spanDefaultTextStyle = localStyles.getSpanDefaultTextStyle();

        //  - Project Code
        TableTableRowElement projectRow = TableFactory.appendRow(tableElement, null);

        // The label cell has one bold span; the value cell below has a bold code span followed by
        // a regular span whose leading space separates the code from the name.
        CdesExportHelper.appendTextSpanCell(projectRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderProjectLabel"));

        CdesExportHelper.appendTextSpanCell(projectRow, valueCellStyle,
                spanBoldTextStyle, projectCode,
                spanDefaultTextStyle, " " + projectName);

        //  - Objekt Code
        TableTableRowElement objectRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(objectRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderObjectLabel"));

        CdesExportHelper.appendTextSpanCell(objectRow, valueCellStyle,
                spanBoldTextStyle, objectCode,
                spanDefaultTextStyle, " " + objectName);

        //  - Bearbeitungsbereich
        TableTableRowElement objectPlannerRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(objectPlannerRow, labelCellStyle,
                spanBoldTextStyle,
                resourceBundle.getString("objectHeaderObjectPlannerLabel"));


        // A 12pt paragraph style for the planner cell, which holds several stacked paragraphs
        // rather than a single span.
        String objectPlannerValueTextStyle = constructDataTextStyle(context, standardParagraphStyle, "12pt", null,
                null, null);

        // The cell gets up to three paragraphs: planner code and area, the review cycle instance
        // line, and the planner line or the no-planner notice.
        TableTableCellElement objectPlannerValueCell = TableFactory.appendEmptyCell(valueCellStyle, objectPlannerValueTextStyle, objectPlannerRow);
        TextFactory.constructTextNode(objectPlannerValueCell, objectPlannerCode + " " + objectPlannerArea, objectPlannerValueTextStyle);
        TextFactory.constructTextNode(objectPlannerValueCell, reviewCycleInstanceLabel, objectPlannerValueTextStyle);
        String nodeBoldTextStyle = localStyles.getNodeBoldTextStyle();

        // Without a planner participation the bold no-planner text is printed. Otherwise the
        // pattern receives organisation, given name, surname and comment as arguments 0 to 3.
        if (plannerParticipationId == null) {
            TextFactory.constructTextNode(objectPlannerValueCell, resourceBundle.getString("objectHeaderNoPlanner"), nodeBoldTextStyle);
        } else {
            String plannerLabel = MessageFormat.format(resourceBundle.getString("objectHeaderPlanner"), plannerOrganisationName, plannerPersonGivenName, plannerPersonSurName, plannerComment);
            TextFactory.constructTextNode(objectPlannerValueCell, plannerLabel, objectPlannerValueTextStyle);
        }


        //  - km von/bis
        TableTableRowElement kmRow = TableFactory.appendRow(tableElement, null);

        CdesExportHelper.appendTextSpanCell(kmRow, labelCellStyle, spanBoldTextStyle, resourceBundle.getString("objectHeaderKmLabel"));

        String kmValueRaw = resourceBundle.getString("objectHeaderKmValue");
        // The kilometre pattern receives the formatted from-value as argument 0 and the to-value
        // as argument 1; an absent value leaves its slot empty.
        String kmValue = MessageFormat.format(kmValueRaw, kmFromString, kmToString);

        CdesExportHelper.appendTextSpanCell(kmRow, valueCellStyle, spanDefaultTextStyle, kmValue);
    }

    /**
     * Overload with padding only, with no background and no borders; used for the own-version
     * table.
     */
    private StyleTableCellPropertiesElement constructDefaultCellProperties(Styles contentAutomaticStyles) {
        return constructDefaultCellProperties(contentAutomaticStyles, null, null);
    }

    /**
     * Builds cell properties with 0.2cm left and right padding and 0.1cm top and bottom padding.
     * The background colour and the border are set only when given; a given border is applied to
     * all four sides alike.
     */
    private StyleTableCellPropertiesElement constructDefaultCellProperties(Styles contentAutomaticStyles,
                                                                           String backgroundColor,
                                                                           String borderStyle) {
        StyleTableCellPropertiesElement labelProperties = contentAutomaticStyles.constructTableCellProperties();

        if (backgroundColor != null) {
            labelProperties.setFoBackgroundColorAttribute(backgroundColor);
        }

        labelProperties.setFoPaddingLeftAttribute("0.2cm");
        labelProperties.setFoPaddingRightAttribute("0.2cm");
        labelProperties.setFoPaddingTopAttribute("0.1cm");
        labelProperties.setFoPaddingBottomAttribute("0.1cm");

        if (borderStyle != null) {
            labelProperties.setFoBorderLeftAttribute(borderStyle);
            labelProperties.setFoBorderRightAttribute(borderStyle);
            labelProperties.setFoBorderTopAttribute(borderStyle);
            labelProperties.setFoBorderBottomAttribute(borderStyle);
        }

        return labelProperties;
    }


    /**
     * Writes a level-2 heading in the super heading style, which is 14pt bold with keep-with-next.
     */
    private void appendContentCaption(OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, String caption) {
        String headingStyle = localStyles.getSuperHeadingStyle();
        TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);
    }

	/**
	 * Finds the join of the exported version among the version joins by id and prints a two-row
	 * table: version name and scale in the first row, content in the second. Scale and content
	 * prefer the release values from the base join and fall back to the version join's values. The
	 * content is localised with userLocale and contentLocales.
	 */
	private void appendOwnVersionTable(ReviewProtocolData reviewProtocolData, OdfContext context, ReviewProtocolLocalStyles localStyles, OfficeTextElement officeText, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		localStyles.getStandardParagraphStyle();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		TableTableElement tableElement = officeText.newTableTableElement();

		// The table width is 100%, and its four fixed columns add up to 3 + 7 + 2.5 + 13.5 = 26cm.
		StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties("100%", null, "left", "lr-tb");
		String tableStyle = contentAutomaticStyles.getTableStyle(new OdfStylePropertiesBase[]{tableProperties});
		tableElement.setStyleName(tableStyle);

		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.0cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "7.0cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.5cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "13.5cm");

		String spanBoldTextStyle = localStyles.getSpanBoldTextStyle();
		String spanDefaultTextStyle = localStyles.getSpanDefaultTextStyle();

		StyleTableCellPropertiesElement labelProperties = constructDefaultCellProperties(contentAutomaticStyles);
		String cellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[]{labelProperties});

		ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();

		Long documentVersionId = baseJoin.getDocumentVersionId();
		ReviewProtocolVersionJoin ownVersionJoin = null;

		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			// Ids are compared as primitive long values, because == on two Long objects compares
			// references and is false for equal values outside the boxed cache.
			if (versionJoin.getDocumentVersionId().longValue() == documentVersionId.longValue()) {
				ownVersionJoin = versionJoin;
				break;
			}
		}

		String documentVersionName = ownVersionJoin.getDocumentVersionName();
		// A release value in the base join wins. For example, release scale 1:500 beats version
		// scale 1:1000; the version's own value is used only when the release value is null.
		String documentScale = baseJoin.getDocumentReleaseScale() != null ? baseJoin.getDocumentReleaseScale() : ownVersionJoin.getDocumentScale();
		String rawDocumentContent = baseJoin.getDocumentReleaseContent() != null ? baseJoin.getDocumentReleaseContent() : ownVersionJoin.getDocumentContent();
		String documentContent = I18nHelper.getLocaleStringFromDatabase(rawDocumentContent, userLocale, contentLocales);

		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, null);
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanBoldTextStyle, resourceBundle.getString("reviewProtocolOwnDocumentVersionNameCaption"));
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanDefaultTextStyle, documentVersionName);
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanBoldTextStyle, resourceBundle.getString("reviewProtocolOwnDocumentScaleCaption"));
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanDefaultTextStyle, documentScale);

		rowElement = TableFactory.appendRow(tableElement, null);
		CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanBoldTextStyle, resourceBundle.getString("reviewProtocolOwnDocumentContentCaption"));

		TableTableCellElement documentContentCellElement = CdesExportHelper.appendTextSpanCell(rowElement, cellStyle, spanDefaultTextStyle, documentContent);
		// The second row has only two cells, so the content cell spans three columns and covers 7
		// + 2.5 + 13.5 = 23cm next to its label.
		documentContentCellElement.setTableNumberColumnsSpannedAttribute(3);
	}

	/**
	 * Shared factory for every list table: it passes the header and data cell and text styles, the
	 * overall width, the relative column widths keyed by column id, and the columns to
	 * FancyOdfTable, then sets the white data row style.
	 */
	private static <T> FancyOdfTable<T> constructFancyTable(Styles styles, ReviewProtocolLocalStyles localStyles, Double width, List<FancyOdfTableColumn<T>> columns, Map<String, Double> relativeColumnWidths) {
		String headerCellStyle = localStyles.getHeaderCellStyle();
		String headerTextStyle = localStyles.getHeaderTextStyle();

		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataRowStyle = localStyles.getDataRowStyle();

		FancyOdfTable<T> table = new FancyOdfTable<T>(styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, width, relativeColumnWidths, columns);
		table.setDataRowStyle(dataRowStyle);

		return table;
	}

	private static String getNonNull(String s) {
		// Lets MessageFormat and string concatenation print nothing instead of "null" for missing
		// version parts.
		return s != null ? s : "";
	}

	/**
	 * Returns a new list with every version join except the exported version itself, in the
	 * original order; with a single version the list is empty.
	 */
	private List<ReviewProtocolVersionJoin> getOtherVersionJoins(ReviewProtocolData reviewProtocolData) {
		ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();

		List<ReviewProtocolVersionJoin> otherVersionJoins = new ArrayList<>();
		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			// Ids are compared as long values so that Long objects are not compared by reference.
			if (versionJoin.getDocumentVersionId().longValue() != baseJoin.getDocumentVersionId().longValue())
				otherVersionJoins.add(versionJoin);
		}

		return otherVersionJoins;
	}

	/**
	 * Appends a one-column, one-row table holding the empty-section label, right-aligned in the
	 * data cell style. Callers add it after, or instead of, a table that has no rows.
	 */
	private void appendNoEntriesTable(OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle) {
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		TableTableElement tableElement = officeText.newTableTableElement();
		TableFactory.appendColumnWithOptimalSize(contentAutomaticStyles, tableElement);

		TableTableRowElement rowElement = TableFactory.appendRow(tableElement, null);
		String cellStyle = localStyles.getDataCellStyle();
		String textStyle = localStyles.getDataTextStyleRight();
		TableFactory.appendCell(cellStyle, textStyle, rowElement, new String[]{resourceBundle.getString("reviewProtocolEmptySectionLabel")});
	}

	/**
	 * Sorts the given list in place by upload value, smallest first; a missing value counts as 0,
	 * so undated versions come first. For example, values 300, null and 100 end up as null, 100,
	 * 300. Collections.sort is stable, so equal values keep their input order.
	 */
	private void sortVersionJoinsByUploaded(List<ReviewProtocolVersionJoin> versionJoins) {
		Collections.sort(versionJoins, new Comparator<ReviewProtocolVersionJoin>() {
			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo) {
				Double uploadedOne = versionJoinOne.getDocumentVersionUploaded();
				Double uploadedTwo = versionJoinTwo.getDocumentVersionUploaded();

				// The comparator takes the sign of the difference instead of casting it to int, so
				// fractional differences such as 0.4 do not collapse to 0.
				Double delta = (uploadedOne != null ? uploadedOne : 0) - (uploadedTwo != null ? uploadedTwo : 0);
				if (delta < 0) {
					return -1;
				} else if (delta > 0) {
					return 1;
				}

				return 0;
			}
		});
	}

	/**
	 * Returns the version to treat as the latest. It sorts a copy of the list by upload time and
	 * takes the last entry. If that entry points to a reactivated version, the join with that id
	 * is returned instead. For example, A uploaded at 100 and B uploaded at 200 with reactivated
	 * id A give A. The copy keeps the caller's list order unchanged.
	 */
	private ReviewProtocolVersionJoin getLastVersion(List<ReviewProtocolVersionJoin> givenVersionJoins) {
		List<ReviewProtocolVersionJoin> versionJoins = new ArrayList<>();
		for (ReviewProtocolVersionJoin givenVersionJoin : givenVersionJoins) {
			versionJoins.add(givenVersionJoin);
		}

		sortVersionJoinsByUploaded(versionJoins);

		ReviewProtocolVersionJoin lastVersionJoin = versionJoins.size() > 0 ? versionJoins.get(versionJoins.size() - 1) : null;
		if (lastVersionJoin.getDocumentVersionReactivatedDocumentVersionId() != null) {
			// The reactivated id must be among the given joins; otherwise a RuntimeException stops
			// the whole export.
			long reactivatedVersionId = lastVersionJoin.getDocumentVersionReactivatedDocumentVersionId().longValue();

			for (ReviewProtocolVersionJoin givenVersionJoin : givenVersionJoins) {
				long givenVersionId = givenVersionJoin.getDocumentVersionId();
				if (givenVersionId == reactivatedVersionId) {
					return givenVersionJoin;
				}
			}

			throw new RuntimeException("Did not find documentVersionJoin with id [" + reactivatedVersionId + "] in givenVersionJoins.  However, it should be there.");
		} else {
			return lastVersionJoin;
		}
	}

	/**
	 * True when the given id equals the id of the version that getLastVersion picks, which can be
	 * an older reactivated version rather than the newest upload.
	 */
	private boolean isLastVersion(List<ReviewProtocolVersionJoin> versionJoins, Long documentVersionId) {
		ReviewProtocolVersionJoin lastVersionJoin = getLastVersion(versionJoins);
		return lastVersionJoin.getDocumentVersionId().longValue() == documentVersionId.longValue();
	}

	/**
	 * Counts the joins whose getRevisedDocumentVersionId equals the given id. For example, revised
	 * ids 7, 7 and null counted against id 7 give 2. A count above 0 marks the version as revised
	 * by later versions in the caption suffix and the revision info.
	 */
	private int getRevisedCount(List<ReviewProtocolVersionJoin> versionJoins, Long documentVersionId) {
		int count = 0;

		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			Long revisedVersionId = versionJoin.getRevisedDocumentVersionId();
			if (revisedVersionId != null && revisedVersionId.longValue() == documentVersionId.longValue())
				++count;
		}

		return count;
	}

	/**
	 * Text properties with a single solid strike-through line, the same marking that the
	 * other-versions table applies to invalidated and deleted versions.
	 */
	private StyleTextPropertiesElement getInvalidatedOrDeletedVersionTextProperties(Styles contentAutomaticStyles) {
		StyleTextPropertiesElement textProperties = contentAutomaticStyles.constructTextProperties();
		textProperties.setStyleTextLineThroughStyleAttribute("solid");
		textProperties.setStyleTextLineThroughTypeAttribute("single");
		return textProperties;
	}

	/**
	 * Adds the dark red #800000 colour to the strike-through properties, matching the
	 * invalidated-all text styles.
	 */
	private StyleTextPropertiesElement getInvalidatedAllVersionTextProperties(Styles contentAutomaticStyles) {
		StyleTextPropertiesElement textProperties = getInvalidatedOrDeletedVersionTextProperties(contentAutomaticStyles);
		textProperties.setFoColorAttribute("#800000");
		return textProperties;
	}

	/**
	 * Picks one of three style names from the version status: INVALIDATEDVERSION and DELETED get
	 * the struck-through style, INVALIDATEDALL gets the struck-through dark red style, and every
	 * other status, including an unknown one, gets defaultStyle.
	 */
	private String getVersionStyle(ReviewProtocolVersionJoin versionJoin, String defaultStyle, String invalidatedOrDeletedStyle, String invalidatedAllStyle) {
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());
		if (documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION || documentVersionStatus == DocumentVersionStatus.DELETED) {
			return invalidatedOrDeletedStyle;
		} else if (documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL) {
			return invalidatedAllStyle;
		} else {
			return defaultStyle;
		}
	}

	/**
	 * With scope ARCHIVE_SCOPE_ALL or ARCHIVE_SCOPE_ALLWITHHISTORY every version may show archive
	 * links. With any other scope, including null, only the version that getLastVersion picks as
	 * latest may show them.
	 */
	public boolean isShowUrl(ArchiveScope archiveScope, ReviewProtocolVersionJoin versionJoin, ReviewProtocolData reviewProtocolData) {
		if (archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALL || archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY) {
			return true;
		} else {
			List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
			long documentVersionId = versionJoin.getDocumentVersionId();

			ReviewProtocolVersionJoin lastVersionJoin = getLastVersion(versionJoins);
			boolean isLastDocumentVersion = lastVersionJoin.getDocumentVersionId().longValue() == documentVersionId;
			return isLastDocumentVersion;
		}
	}

	/**
	 * Returns the archive file name to link an attachment icon to, or null when isShowUrl forbids
	 * links. Redlining deltas use the redlining file name and all other attachments the attachment
	 * file name; both are built from the object release and type codes with index 0.
	 */
	public String getAttachmentUrl(ArchiveScope archiveScope, ReviewProtocolVersionJoin versionJoin, ReviewProtocolData reviewProtocolData, Attachment attachment, ResourceBundle resourceBundle) {
		if (!isShowUrl(archiveScope, versionJoin, reviewProtocolData))
			return null;
		else if (attachment.isIsRedliningDelta())
			return ArchiveHelper.getRedliningFilename(versionJoin, reviewProtocolData.getBaseJoin().getObjectReleaseCode(), reviewProtocolData.getBaseJoin().getObjectTypeCode(), resourceBundle, 0);
		else
			return ArchiveHelper.getAttachmentFilename(versionJoin, reviewProtocolData.getBaseJoin().getObjectReleaseCode(), reviewProtocolData.getBaseJoin().getObjectTypeCode(), resourceBundle, 0, attachment);
	}

	/**
	 * Appends the table of all versions except the exported one, with four columns: version info
	 * with links, comments, upload time and uploader. Each cell's text style follows the version
	 * status through getVersionStyle. The list is rendered sorted by upload time, and an empty
	 * list is followed by a no-entries table.
	 */
	private void appendOtherDocumentVersionsTable(final OfficeTextElement officeText, final OdfContext context, final ArchiveFileFormat archiveFileFormat, final ArchiveScope archiveScope,
			final ReviewProtocolLocalStyles localStyles, final ReviewProtocolData reviewProtocolData, final ResourceBundle resourceBundle) {
		// One collator for the login locale, shared by the string comparisons of every column in
		// this table.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		final String tableUnderCaptionStyle = null;
		final ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();
		final List<ReviewProtocolVersionJoin> otherVersionJoins = getOtherVersionJoins(reviewProtocolData);

		final String dataTextStyle = localStyles.getDataTextStyle();
		localStyles.getDataTextStyleSmall();
		final String dataTextStyleRight = localStyles.getDataTextStyleRight();
		final String dataTextStyleSmallRight = localStyles.getDataTextStyleSmallRight();
		final String dataCellStyle = localStyles.getDataCellStyle();
		final String standardParagraphStyle = localStyles.getStandardParagraphStyle();

		final Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// invalidated or deleted
		final String dataTextStyleInvalidatedOrDeleted = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", null, null);
		constructDataTextStyle(context, standardParagraphStyle, "7pt", null, null, "solid", "single", null, null);
		final String dataTextStyleRightInvalidatedOrDeleted = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, "right", "solid", "single", null, null);
		final String dataTextStyleSmallRightInvalidatedOrDeleted = constructDataTextStyle(context, standardParagraphStyle, "7pt", null, "right", "solid", "single", null, null);

		// invalidated all
		final String dataTextStyleInvalidatedAll = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, null, "solid", "single", "#800000", null);
		constructDataTextStyle(context, standardParagraphStyle, "7pt", null, null, "solid", "single", "#800000", null);
		final String dataTextStyleRightInvalidatedAll = constructDataTextStyle(context, standardParagraphStyle, "10pt", null, "right", "solid", "single", "#800000", null);
		final String dataTextStyleSmallRightInvalidatedAll = constructDataTextStyle(context, standardParagraphStyle, "7pt", null, "right", "solid", "single", "#800000", null);

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		// Version info column: a version number, hyperlinked when allowed, then an optional
		// revision info line, then an optional PDF link.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("versionInfo", resourceBundle.getString("reviewProtocolVersionInfoColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);

				final String versionString = getVersionString(versionJoin);

				// Both right-aligned styles follow the version status, so a deleted version shows
				// its number, its revision info and its PDF link struck through.
				String textStyleSmallRight = getVersionStyle(versionJoin, dataTextStyleSmallRight, dataTextStyleSmallRightInvalidatedOrDeleted, dataTextStyleSmallRightInvalidatedAll);
				String textStyleRight = getVersionStyle(versionJoin, dataTextStyleRight, dataTextStyleRightInvalidatedOrDeleted, dataTextStyleRightInvalidatedAll);

				// only show hyperlinked version number if the URL may be shown
				// and the original files are archived
				if (isShowUrl(archiveScope, versionJoin, reviewProtocolData) && archiveFileFormat != null
						&& (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_BOTH || (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_ORIGINAL))) {
					// An empty paragraph is created first so that the hyperlink element can be
					// placed inside it; the version text is a small right-aligned span inside the
					// link.
					TextPElement pElement = TextFactory.constructTextNode(cellElement, "", textStyleRight);
					// The original-file name is built with the number calculator and the flag
					// false; the PDF link below passes true and the same calculator.
					String href = ArchiveHelper.getDocumentVersionFilename(versionJoin, baseJoin.getObjectReleaseCode(), baseJoin.getObjectTypeCode(), resourceBundle, 0, false, false, numberCalculator);
					TextAElement textAElement = TextFactory.constructTextAElement(pElement, "simple", href, dataTextStyle, textStyleRight);
					TextFactory.constructTextSpan(textAElement, versionString, textStyleSmallRight);
				} else {
					// Without a permitted link, or when the archive keeps no original files, the
					// version number is printed as plain right-aligned text.
					TextFactory.constructTextNode(cellElement, versionString, textStyleRight);

				}

				String revisionString = getRevisionInfo(versionJoin);
				// Revision info is added as its own paragraph only when it has visible text; the
				// empty string that getRevisionInfo returns in the no-info case is skipped here.
				if (revisionString != null && revisionString.trim().length() > 0)
					TextFactory.constructTextNode(cellElement, revisionString, textStyleRight);

				// only show pdf link when pdf files are archived
				if (archiveFileFormat != null && (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_BOTH || (archiveFileFormat == ArchiveFileFormat.ARCHIVE_TYPE_PDF))) {
					// The PDF link is added whenever the archive format includes PDF, even for
					// versions whose number is not linked, because isShowUrl is not consulted for
					// it.
					TextPElement pElement = TextFactory.constructTextNode(cellElement, "", textStyleRight);

					String href = ArchiveHelper.getDocumentVersionFilename(versionJoin, baseJoin.getObjectReleaseCode(), baseJoin.getObjectTypeCode(), resourceBundle, 0, true, false, numberCalculator);

					TextAElement textAElement = TextFactory.constructTextAElement(pElement, "simple", href, dataTextStyle, textStyleRight);
					// The link text is the fixed PDF label from the bundle instead of a file name.
					textAElement.setTextContent(resourceBundle.getString("reviewProtocolVersionPdfLabel"));
				}
			}

			// Rows are compared by the formatted version string with the login-locale collator, so
			// the comparison is textual. With equal prefixes, version 10 sorts before version 9
			// because the character 1 comes before 9.
			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getVersionString(versionJoinOne);
				String s2 = getVersionString(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			// Fills the version label pattern with part A, the separator and part B as arguments 0
			// to 2, with each missing part printed as empty. For example, 2, a dot and 1 give a
			// label containing 2.1.
			private String getVersionString(ReviewProtocolVersionJoin versionJoin) {
				String versionPartA = versionJoin.getDocumentVersionVersionParta();
				String versionPartSeparator = versionJoin.getDocumentVersionVersionPartSeperator();
				String versionPartB = versionJoin.getDocumentVersionVersionPartb();

				final String versionStringRaw = resourceBundle.getString("reviewProtocolVersionVersionLabel");
				String versionString = MessageFormat.format(versionStringRaw, getNonNull(versionPartA), getNonNull(versionPartSeparator), getNonNull(versionPartB));

				return versionString;
			}

			// Builds the bracketed note shown under a version number. It joins an "unchanged"
			// prefix, used when the file name equals the as-built file name, with one status
			// postfix. The postfix comes from the first branch that matches, checked in this
			// order: revised latest version not released positive, invalidated with revisions and
			// latest not released positive, invalidated with revisions and latest released
			// positive, released positive with revisions, reactivated, deleted. Reordering the
			// branches changes which label wins when several conditions hold.
			public String getRevisionInfo(ReviewProtocolVersionJoin versionJoin) {

				// indicate review status
				DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());

				// check whether the as built document version file is equal to the submitted document version file
				// if this is the case the submitted document version is equal to the final version
				// else, a final version has been uploaded and saved in the document version
				String documentVersionFileName = versionJoin.getDocumentVersionFileName();
				String asBuiltVersionFileName = versionJoin.getAsBuiltDocumentVersionFileName();
				// Both names must be set and equal; if either is null, the version does not count
				// as unchanged.
				boolean unchanged = (documentVersionFileName != null && asBuiltVersionFileName != null && documentVersionFileName.equals(asBuiltVersionFileName));

				final String unchangedPrefix = unchanged ? resourceBundle.getString("reviewProtocolVersionUnchanged") : null;


				List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
				long documentVersionId = versionJoin.getDocumentVersionId();
				// getLastVersion is worked out once per row over all version joins, including the
				// exported version, so the latest version and its status are the same for every
				// row.
				ReviewProtocolVersionJoin lastVersionJoin = getLastVersion(versionJoins);
				boolean isLastDocumentVersion = lastVersionJoin.getDocumentVersionId().longValue() == documentVersionId;
				DocumentVersionStatus lastStatus = DocumentVersionStatus.getByValue(lastVersionJoin.getDocumentVersionStatus());
				Long revisedDocumentVersionId = versionJoin.getDocumentVersionRevisedDocumentVersionId();
				int revisedCount = getRevisedCount(versionJoins, documentVersionId);

				final String postfix;
				// This branch wins over all others. A latest version that revises another and is
				// not released positive gets the still-valid-in-review label, even if it also
				// matches a later branch.
				if (revisedDocumentVersionId != null && isLastDocumentVersion && documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is invalid, but still valid as it is inside a review
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInReviewStillValid");
				} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION && lastStatus != DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is invalid and a new invalid document is in
					// review
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInvalidNewVersionInReview");
				} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION && lastStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is invalid and a new valid document exists
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInvalidReplaced");
				} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.RELEASEDPOSITIV) {
					// this document is the currently released version
					postfix = resourceBundle.getString("reviewProcotolVersionStatusCurrentlyReleasedVersion");
				} else if (versionJoin.getDocumentVersionReactivatedDocumentVersionId() != null) {
					// this document is invalid but it has been reactivated by the
					// new document version
					postfix = resourceBundle.getString("reviewProcotolVersionStatusInvalidPreviousVersionReactivated");

				} else if (documentVersionStatus == DocumentVersionStatus.DELETED) {
					// this document version has been deleted
					postfix = resourceBundle.getString("reviewProcotolVersionStatusDeleted");
				} else {
					// in all other cases nothing is printed after the
					// "unchanged" label
					postfix = null;
				}
				// compose revision info string
				String composite = (unchangedPrefix == null && postfix == null ? "" : "(")
						+ (unchangedPrefix != null ? unchangedPrefix : "")
						+ (unchangedPrefix != null && postfix != null ? " \u2015 " : "")
						+ (postfix != null ? postfix : "")
						+ (unchangedPrefix == null && postfix == null ? "" : ")");

				// Examples of the composite: prefix U and postfix P give "(U ― P)" with a
				// horizontal bar between them; only U gives "(U)"; only P gives "(P)"; neither
				// gives an empty string.
				return composite;
			}
		});

		// Comment column: the entry result comment and the connection result comment, converted
		// from HTML into the cell in the status-dependent text style.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment", resourceBundle.getString("reviewProtocolVersionCommentColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				String textStyle = getVersionStyle(versionJoin, dataTextStyle, dataTextStyleInvalidatedOrDeleted, dataTextStyleInvalidatedAll);

				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				OdfFromHtmlConverter.convert(cellElement, getOutput(versionJoin), textStyle, contentAutomaticStyles);
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			// Each comment counts only when its result id is set. Both present are joined with one
			// space; one present is printed alone. For example, entry comment "ok" with no
			// connection result gives "ok", and with connection comment "see plan" gives "ok see
			// plan".
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				String entryResultComment = versionJoin.getReviewCycleEntryResultId() != null ? versionJoin.getReviewCycleEntryResultComment() : null;
				String connectionComment = versionJoin.getDestVersionCellConnectionResultId() != null ? versionJoin.getDestVersionCellConnectionResultComment() : null;
				if (entryResultComment != null && connectionComment != null)
					return entryResultComment + " " + connectionComment;
				else {
					return (entryResultComment != null ? entryResultComment : "") + (connectionComment != null ? connectionComment : "");
				}
			}
		});

		// Upload time column; it is also the column the initial sort spec of this table refers to.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("uploaded", resourceBundle.getString("reviewProtocolVersionUploadedColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				String textStyle = getVersionStyle(versionJoin, dataTextStyle, dataTextStyleInvalidatedOrDeleted, dataTextStyleInvalidatedAll);

				TableFactory.appendCell(dataCellStyle, textStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double uploadedOne = versionJoinOne.getDocumentVersionUploaded();
				Double uploadedTwo = versionJoinTwo.getDocumentVersionUploaded();
				// Rows are compared on the raw upload values through defaultDoubleCompare rather
				// than on the formatted text.
				return ReviewProtocolPdfExporter.defaultDoubleCompare(uploadedOne, uploadedTwo, descending);
			}

			// Formats the upload value with the bundle's yearToSecondFormat pattern in the
			// Europe/Vienna zone; a missing value prints as an empty cell.
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double uploaded = versionJoin.getDocumentVersionUploaded();
				if (uploaded != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					return DateHelper.formatUtcSeconds(uploaded, "Europe/Vienna", format);
				} else
					return "";
			}
		});
		// Uploaded-by column: one line for the entry result person and one for the connection
		// result person, each printed only when both its organisation id and person id are set. A
		// row can show both lines, one, or none.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("uploadedBy", resourceBundle.getString("reviewProtocolVersionUploadedByCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				final String textStyle = getVersionStyle(versionJoin, dataTextStyle, dataTextStyleInvalidatedOrDeleted, dataTextStyleInvalidatedAll);
				if (versionJoin.getEntryResultOrganisationId() != null && versionJoin.getEntryResultPersonId() != null) {
					final String entryResultPersonString = getEntryResultPersonString(versionJoin);
					TextFactory.constructTextNode(cellElement, entryResultPersonString, textStyle);
				}

				if (versionJoin.getConnectionResultOrganisationId() != null && versionJoin.getConnectionResultPersonId() != null) {
					final String connectionResultPersonString = getConnectionResultPersonString(versionJoin);
					TextFactory.constructTextNode(cellElement, connectionResultPersonString, textStyle);
				}
			}

			// The sort key is taken from the entry result person, and it is replaced by the
			// connection result person when the first row carries one; the second row is read with
			// the same getter as the first.
			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = "";
				String s2 = "";
				if (versionJoinOne.getEntryResultOrganisationId() != null && versionJoinOne.getEntryResultPersonId() != null) {
					s1 = getEntryResultPersonString(versionJoinOne);
					s2 = getEntryResultPersonString(versionJoinTwo);
				}
				if (versionJoinOne.getConnectionResultOrganisationId() != null && versionJoinOne.getConnectionResultPersonId() != null) {
					s1 = getConnectionResultPersonString(versionJoinOne);
					s2 = getConnectionResultPersonString(versionJoinTwo);
				}
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getEntryResultPersonString(ReviewProtocolVersionJoin versionJoin) {
				return PersonHelper.getOrganisationAndInverseCommonName(versionJoin.getEntryResultOrganisation(), versionJoin.getEntryResultPerson());
			}

			private String getConnectionResultPersonString(ReviewProtocolVersionJoin versionJoin) {
				return PersonHelper.getOrganisationAndInverseCommonName(versionJoin.getConnectionResultOrganisation(), versionJoin.getConnectionResultPerson());
			}
		});

		// The relative widths add up to 0.2 + 0.47 + 0.08 + 0.25 = 1.0 of the table width passed
		// below.
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		relativeColumnWidths.put("versionInfo", 0.2);
		relativeColumnWidths.put("comment", 0.47);
		relativeColumnWidths.put("uploaded", 0.08);
		relativeColumnWidths.put("uploadedBy", 0.25);

		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// The table starts sorted on the uploaded column; FancyOdfTable interprets the boolean
		// flag and passes it to the column's compare method as descending.
		columnSortSpecs.add(new ColumnSortSpec("uploaded", true));
		final Styles styles = context.getContentAutomaticStyles();
		// The width 23.9 is the overall table width that every list table in this exporter uses.
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);

		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		// render receives the other-version list even when it is empty; the no-entries table is
		// then appended right after it.
		table.render(officeText, otherVersionJoins, columnSortSpecs);

		// If there are no entries, append a table stating so
		if (otherVersionJoins.size() == 0) {
			appendNoEntriesTable(officeText, context, localStyles, resourceBundle);
		}
	}


	/**
	 * Appends the document-reference caption and a five-column table of reference joins: realm,
	 * reference text, Gz value, creation time and the version range for which the reference is
	 * valid. Rows are sorted on the created column, and an empty list is followed by a no-entries
	 * table.
	 */
	private void appendReferenceTable(OfficeTextElement officeText, OdfContext context, ArchiveFileFormat archiveFileFormat, ReviewProtocolLocalStyles localStyles, ReviewProtocolData reviewProtocolData, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		String documentReferenceCaption = resourceBundle.getString("reviewProtocolDocumentReferenceCaption");
		appendContentCaption(officeText, context, localStyles, documentReferenceCaption);

		String tableUnderCaptionStyle = null;

		List<ReviewProtocolVersionJoin> referenceJoins = reviewProtocolData.getReferenceJoins();

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		final String dataTextStyle = localStyles.getDataTextStyle();
		localStyles.getDataTextStyleSmall();
		localStyles.getDataTextStyleRight();
		localStyles.getDataTextStyleSmallRight();
		final String dataCellStyle = localStyles.getDataCellStyle();

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<>();
		// Realm column: the realm is localised from its database value with userLocale and
		// contentLocales; a null result prints as empty.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("realm", resourceBundle.getString("reviewProtocolReferenceRealmColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				String realm = I18nHelper.getLocaleStringFromDatabase(versionJoin.getDocumentReferenceRealm(), userLocale, contentLocales);
				return realm != null ? realm : "";
			}
		});

		// Reference column: the reference text is converted from HTML into the cell. When
		// archiveFileFormat is null, the getOutput value (empty for null) is converted. Otherwise
		// an empty paragraph is written first, then the raw reference text is converted after it.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("reference", resourceBundle.getString("reviewProtocolReferenceReferenceColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				if (archiveFileFormat == null) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					OdfFromHtmlConverter.convert(cellElement, getOutput(versionJoin), dataTextStyle, contentAutomaticStyles);
				} else {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					TextFactory.constructTextNode(cellElement, "", dataTextStyle);

					String attachmentFiletype = "";
					String href = null;
					if (versionJoin.getDocumentReferenceAttachmentFilename() != null) {
						attachmentFiletype = versionJoin.getDocumentReferenceAttachmentFiletype();
					} else if (versionJoin.getDocumentReferenceReferencedVersionId() != null) {
						// A database read per rendered row: a reference without an attachment file
						// name but with a referenced version id loads that version through
						// documentVersionDAO.
						DocumentVersion referencedVersion = documentVersionDAO.get(versionJoin.getDocumentReferenceReferencedVersionId());
						attachmentFiletype = referencedVersion.getFiletype();
					}

					OdfFromHtmlConverter.convert(cellElement, versionJoin.getDocumentReferenceReference(), dataTextStyle, contentAutomaticStyles);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				// The sort key and the null-archive output share this value: the raw reference
				// text, or an empty string.
				String reference = versionJoin.getDocumentReferenceReference();
				return reference != null ? reference : "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("gz", resourceBundle.getString("reviewProtocolReferenceGzColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			// Gz column: the raw Gz value, with null printed as an empty cell.
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				String gz = versionJoin.getDocumentReferenceGz();
				return gz != null ? gz : "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("created", resourceBundle.getString("reviewProtocolReferenceCreatedColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getDocumentReferenceCreated();
				Double createdTwo = versionJoinTwo.getDocumentReferenceCreated();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			// The creation time uses the same yearToSecondFormat pattern and Europe/Vienna zone as
			// the other date columns; a missing value prints as empty.
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double created = versionJoin.getDocumentReferenceCreated();
				if (created != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					return DateHelper.formatUtcSeconds(created, "Europe/Vienna", format);
				}
				return "";
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("validFor", resourceBundle.getString("reviewProtocolReferenceValidForColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			// Fills the valid-for pattern with six arguments: since part A, separator, part B,
			// then until part A, separator, part B. Each missing part is printed empty. For
			// example, since 1, a dot and 0 with until 2, a dot and 1 give the pattern filled with
			// 1.0 and 2.1.
			private String getOutput(ReviewProtocolVersionJoin referenceJoin) {
				String sinceVersionPartA = referenceJoin.getSinceDocumentVersionVersionParta();
				String sinceVersionPartB = referenceJoin.getSinceDocumentVersionVersionPartb();
				String sinceVersionPartSeparator = referenceJoin.getSinceDocumentVersionVersionPartSeperator();
				String untilVersionPartA = referenceJoin.getUntilDocumentVersionVersionParta();
				String untilVersionPartB = referenceJoin.getUntilDocumentVersionVersionPartb();
				String untilVersionPartSeparator = referenceJoin.getUntilDocumentVersionVersionPartSeperator();
				String validFor = MessageFormat.format(resourceBundle.getString("reviewProtocolReferenceValidForValue"), ReviewProtocolPdfExporter.getNonNull(sinceVersionPartA), ReviewProtocolPdfExporter.getNonNull(sinceVersionPartSeparator), ReviewProtocolPdfExporter.getNonNull(sinceVersionPartB), ReviewProtocolPdfExporter.getNonNull(untilVersionPartA), ReviewProtocolPdfExporter.getNonNull(untilVersionPartSeparator), ReviewProtocolPdfExporter.getNonNull(untilVersionPartB));
				return validFor;
			}
		});

		Map<String, Double> relativeColumnWidths = new HashMap<>();
		// The relative widths add up to 0.1 + 0.55 + 0.1 + 0.1 + 0.15 = 1.0, with the reference
		// text getting the widest column.
		relativeColumnWidths.put("realm", 0.1);
		relativeColumnWidths.put("reference", 0.55);
		relativeColumnWidths.put("gz", 0.1);
		relativeColumnWidths.put("created", 0.1);
		relativeColumnWidths.put("validFor", 0.15);
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<>();
		// Rows start sorted on the created column, with the same flag value the other tables pass.
		columnSortSpecs.add(new ColumnSortSpec("created", true));

		Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);

		table.render(officeText, referenceJoins, columnSortSpecs);

		if (referenceJoins.size() == 0) {
			appendNoEntriesTable(officeText, context, localStyles, resourceBundle);
		}
	}

	/**
	 * Creates an office paragraph style derived from the parent that forces a page break before
	 * the paragraph and sets the top margin to 0cm, so a heading opens a new page without extra
	 * space. Only callers that use the returned name get the page break.
	 */
	private String constructPageBreakStyle(OdfContext context, String parentParagraphStyle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles.constructParagraphPropertiesWithBreakBefore("page");
		paragraphPropertiesElement.setFoMarginTopAttribute("0cm");
		return stylesOfficeStyles.getParagraphStyleWithParent(parentParagraphStyle, paragraphPropertiesElement);
	}

	/**
	 * Appends the status caption and the status SVG as an embedded image. The SVG's scale
	 * placeholders are filled for the actual image height, and the image is fitted to at most 26.5
	 * by 20 while keeping its aspect ratio.
	 */
	private void appendStatusSvgSection(ReviewProtocolData reviewProtocolData, OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle) {
		String headingStyle = localStyles.getSuperHeadingStyle();
		// The returned style name is not stored, so the status caption below keeps the plain super
		// heading style.
		constructPageBreakStyle(context, headingStyle);

		String caption = resourceBundle.getString("reviewProtocolStatusSvgCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);

		String svg = reviewProtocolData.getSvgImage();

		// The width is the fixed constant of DocumentServiceImpl, while the height comes with the
		// data; their ratio sets the aspect ratio below.
		int width = DocumentServiceImpl.REVIEW_PROTOCOL_STATUS_SVG_WIDTH;
		int actualHeight = reviewProtocolData.getSvgImageHeight();

		// fill the placeholders in the SVG so that its content is scaled to the actual height
		final double scaleY = 250.0 / actualHeight;
		final double translateY = actualHeight - 250.0;
		// String.replace substitutes every occurrence of each placeholder key, not only the first
		// one.
		svg = svg.replace(ReviewProtocolSvgRenderer.SCALE_Y_KEY, String.valueOf(scaleY));
		svg = svg.replace(ReviewProtocolSvgRenderer.TRANSLATE_Y_KEY, String.valueOf(translateY));

		// keep the aspect ratio, but limit the height of the image
		double fraction = (double) actualHeight / (double) width;
		double desiredWidth = 26.5;
		double desiredHeight = fraction * desiredWidth;
		if (desiredHeight > 20.0) {
			desiredHeight = 20.0;
			desiredWidth = desiredHeight / fraction;
		}

		// English formatting so the decimal mark is a dot, as ODF lengths such as 13.25cm require;
		// values up to 26.5 never reach a grouping separator.
		DecimalFormat dimensionFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
		dimensionFormat.applyPattern("###,###.###");
		String desiredWidthString = dimensionFormat.format(desiredWidth) + "cm";
		String desiredHeightString = dimensionFormat.format(desiredHeight) + "cm";

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesStyles = context.getStylesOfficeStyles();
		// The image paragraph uses an office style named extra, derived from the text class style.
		String frameContentsStyle = stylesStyles.getParagraphStyleWithParent(stylesStyles.getParagraphStyleWithClass("text"), "extra");

		TextPElement imagePElement = TextFactory.constructTextNode(officeText, null, frameContentsStyle);

		// The frame style is an automatic style derived from an office graphic style, both built
		// by FrameFactory.
		String parentStyle = stylesStyles.getGraphicStyle(FrameFactory.constructImageFrameParentProperties(stylesStyles));
		StyleGraphicPropertiesElement graphicProperties = FrameFactory.constructImageFrameProperties(contentAutomaticStyles);
		String imageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(parentStyle, graphicProperties);

		DrawFrameElement drawFrameElement = ((OdfFileDom) imagePElement.getOwnerDocument()).newOdfElement(DrawFrameElement.class);
		drawFrameElement.setStyleName(imageFrameStyle);
		drawFrameElement.setTextAnchorTypeAttribute("as-char");
		drawFrameElement.setSvgWidthAttribute(desiredWidthString);
		drawFrameElement.setSvgHeightAttribute(desiredHeightString);
		drawFrameElement.setDrawZIndexAttribute(0);

		// The inner frame is anchored as a character in the image paragraph, with the computed
		// width and height and z-index 0.
		DrawFrameElement trafficLightInnerFrame = FrameFactory.constructDrawFrameNode(imagePElement, imageFrameStyle, "as-char", null, null, desiredWidthString, desiredHeightString, 0);
		try {
			OdfDrawImage image = (OdfDrawImage) trafficLightInnerFrame.newDrawImageElement();
			// The image is embedded and loaded with the document, so the PDF carries the SVG
			// itself rather than a link to it.
			image.setXlinkShowAttribute("embed");
			image.setXlinkActuateAttribute("onLoad");
			OfficeBinaryDataElement officeBinaryDataElement = image.newOfficeBinaryDataElement();
			// The SVG text is turned into bytes with the platform default charset and then
			// Base64-encoded as the content of the image's binary-data element.
			String base64Svg = Base64.encodeBase64String(svg.getBytes());
			officeBinaryDataElement.setTextContent(base64Svg);
			image.appendChild(officeBinaryDataElement);
		} catch (Exception e) {
			// Any failure while building the image is wrapped in a RuntimeException, which aborts
			// the export.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares two nullable values for the table columns. A null first value always gives 1 and a
	 * null second value gives -1, so two nulls give 1. Otherwise the sign of d2 - d1 is returned,
	 * negated when descending is true. For example, d1 = 5 and d2 = 3 give -1 when descending is
	 * false and 1 when it is true; equal values give 0.
	 */
	private static int defaultDoubleCompare(Double d1, Double d2, boolean descending) {
		if (d1 == null)
			return 1;
		if (d2 == null)
			return -1;

		double diff = descending ? -(d2 - d1) : d2 - d1;

		if (diff > 0)
			return 1;
		if (diff == 0)
			return 0;
		return -1;
	}

	/**
	 * Appends one section per version join, walking them in upload order. The sort changes the
	 * order of the list returned by getVersionJoins itself, so code that reads that list
	 * afterwards sees the sorted order.
	 */
	private void appendVersionSections(ReviewProtocolData reviewProtocolData, ArchiveScope archiveScope, OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();
		sortVersionJoinsByUploaded(versionJoins);

		for (ReviewProtocolVersionJoin versionJoin : versionJoins) {
			appendVersionSection(reviewProtocolData, versionJoin, archiveScope, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		}
	}

	/**
	 * Builds one version's section in a fixed order: page-breaking caption, statement results,
	 * entry results, invalidation results, then three blocks per node result (positions, the
	 * node-result comment table, cross comments). Each block may print nothing when its data is
	 * missing.
	 */
	private void appendVersionSection(ReviewProtocolData reviewProtocolData, ReviewProtocolVersionJoin versionJoin, ArchiveScope archiveScope, OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		Long documentVersionId = versionJoin.getDocumentVersionId();
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();

		appendVersionCaption(versionJoins, versionJoin, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		appendStatementResultList(documentVersionId, reviewProtocolData, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		appendEntryResultList(documentVersionId, reviewProtocolData, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		appendInvalidatedList(documentVersionId, reviewProtocolData, versionJoin, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);

		List<ReviewProtocolVersionJoin> nodeResultJoins = getNodeResultJoins(reviewProtocolData, versionJoin);
		for (ReviewProtocolVersionJoin nodeResultJoin : nodeResultJoins) {
			appendNodeResultSection(nodeResultJoin, reviewProtocolData, archiveScope, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
			appendOebbCommentSection(nodeResultJoin, reviewProtocolData, officeText, context, localStyles, resourceBundle);
			appendCrossCommentSection(nodeResultJoin, reviewProtocolData, archiveScope, officeText, context, localStyles, resourceBundle, userLocale, contentLocales);
		}
	}


	/**
	 * Collects the node results of every cell result belonging to the version, keeps those that
	 * showNodeResult accepts, and sorts them by node position. A version without cell results
	 * gives an empty list, so its section ends after the result lists.
	 */
	private List<ReviewProtocolVersionJoin> getNodeResultJoins(ReviewProtocolData reviewProtocolData,
			ReviewProtocolVersionJoin versionJoin) {
		Long documentVersionId = versionJoin.getDocumentVersionId();
		Map<Long, Set<Long>> documentVersionIdToCellResultIds = reviewProtocolData
				.getDocumentVersionIdToCellResultIds();
		Set<Long> cellResultIds = documentVersionIdToCellResultIds.get(documentVersionId);
		if (cellResultIds == null)
			return new ArrayList<ReviewProtocolVersionJoin>();

		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResultJoin = reviewProtocolData
				.getCellResultIdToNodeResultIdToNodeResult();
		Map<Long, ReviewProtocolVersionJoin> idToNodeResultJoin = new HashMap<Long, ReviewProtocolVersionJoin>();
		// Node results are collected in a map keyed by node result id, so a node result reached
		// through several cell results appears only once; a later cell result replaces an earlier
		// entry with the same id.
		for (Long cellResultId : cellResultIds) {
			Map<Long, ReviewProtocolVersionJoin> currIdToNodeResultJoin = cellResultIdToNodeResultIdToNodeResultJoin
					.get(cellResultId);
			if (currIdToNodeResultJoin != null) {
				for (Long nodeResultId : currIdToNodeResultJoin.keySet()) {
					idToNodeResultJoin.put(nodeResultId, currIdToNodeResultJoin.get(nodeResultId));
				}
			}
		}

		List<ReviewProtocolVersionJoin> nodeResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
		for (Long nodeResultId : idToNodeResultJoin.keySet()) {
			ReviewProtocolVersionJoin candidateJoin = idToNodeResultJoin.get(nodeResultId);

			if (showNodeResult(reviewProtocolData, versionJoin, candidateJoin))
				nodeResultJoins.add(candidateJoin);
		}

		// Ascending node position, with a missing position counted as 0; for example, positions 3,
		// null and 1 end up as null, 1, 3.
		nodeResultJoins.sort(new Comparator<ReviewProtocolVersionJoin>() {

			@Override
			public int compare(ReviewProtocolVersionJoin joinOne, ReviewProtocolVersionJoin joinTwo) {
				Integer positionOne = joinOne.getReviewCycleNodePosition();
				Integer positionTwo = joinTwo.getReviewCycleNodePosition();
				return (positionOne != null ? positionOne : 0) - (positionTwo != null ? positionTwo : 0);

			}
		});

		return nodeResultJoins;
	}

	/**
	 * Decides whether a node result gets its own block in the version section. It passes when it
	 * has a result option whose value is not -8, when it has no result but is the latest version's
	 * in-action, not deleted node equal to the version's node, when it has no result and its
	 * version is not the latest, or when its node is free.
	 */
	private boolean showNodeResult(ReviewProtocolData reviewProtocolData, ReviewProtocolVersionJoin versionJoin,
			ReviewProtocolVersionJoin nodeResultJoin) {
		List<ReviewProtocolVersionJoin> versionJoins = reviewProtocolData.getVersionJoins();

		Long resultOptionId = nodeResultJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
		ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
		Long nodeResultReviewCycleNodeId = nodeResultJoin.getReviewCycleNodeId();
		// The latest-version test uses the node result's own document version id against the
		// version picked by getLastVersion over all version joins.
		Long documentVersionId = nodeResultJoin.getDocumentVersionId();
		Long versionReviewCycleNodeId = versionJoin.getReviewCycleNodeId();

		boolean equalNodeIds = (nodeResultReviewCycleNodeId != null && versionReviewCycleNodeId != null
				&& nodeResultReviewCycleNodeId.longValue() == versionReviewCycleNodeId.longValue());
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus
				.getByValue(versionJoin.getDocumentVersionStatus());
		// In-action status and deleted status are both read from the version join, not from the
		// node result.
		boolean documentVersionIsInAction = CodeHelper.isDocumentVersionStatusInAction(documentVersionStatus);
		boolean documentVersionIsDeleted = (documentVersionStatus == DocumentVersionStatus.DELETED);
		boolean isLastVersion = isLastVersion(versionJoins, documentVersionId);

		return (
		// Any result whose value is not -8
		(resultOptionId != null && (resultOption.getValue().intValue() != -8))
				// Not result, current node, in action, newest version
				|| (resultOptionId == null && equalNodeIds && documentVersionIsInAction && !documentVersionIsDeleted
						&& isLastVersion)
				// Not result, not newest version
				|| (resultOptionId == null && !isLastVersion)
				// Free node
				|| nodeResultJoin.isReviewCycleNodeFree());
	}

	/**
	 * Returns at most one suffix for the version caption, chosen in this order: revision suffix
	 * for a revising version not released positive, replaced suffix for a REPLACED version revised
	 * by later versions, reactivated suffix. Otherwise the suffix is an empty string.
	 */
	private String getVersionCaptionSuffix(List<ReviewProtocolVersionJoin> versionJoins,
			ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
		String suffix = "";
		Long documentVersionId = versionJoin.getDocumentVersionId();
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus
				.getByValue(versionJoin.getDocumentVersionStatus());

		int revisedCount = getRevisedCount(versionJoins, documentVersionId);

		// This test reads getDocumentVersionRevisedDocumentVersionId on the version itself, while
		// getRevisedCount counts other joins through getRevisedDocumentVersionId.
		if ((versionJoin.getDocumentVersionRevisedDocumentVersionId() != null)
				&& (documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV)) {
			suffix += resourceBundle.getString("reviewProtocolVersionSectionCaptionRevisionSuffix");
		} else if (revisedCount > 0 && documentVersionStatus == DocumentVersionStatus.REPLACED) {
			suffix += resourceBundle.getString("reviewProtocolVersionSectionCaptionReplacedSuffix");
		} else if (versionJoin.getDocumentVersionReactivatedDocumentVersionId() != null) {
			suffix += resourceBundle.getString("reviewProtocolVersionSectionCaptionReactivedSuffix");
		}

		return suffix;
	}

	/**
	 * Writes the version heading with the page-break super heading style. The caption pattern
	 * receives the localised cell name, the joined version parts and the suffix as arguments 0 to
	 * 2.
	 */
	private void appendVersionCaption(List<ReviewProtocolVersionJoin> versionJoins,
			ReviewProtocolVersionJoin versionJoin, OfficeTextElement officeText, OdfContext context,
			ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale,
			List<String> contentLocales) {

		String rawReviewCycleCellName = versionJoin.getReviewCycleCellName();
		String reviewCycleCellName = I18nHelper.getLocaleStringFromDatabase(rawReviewCycleCellName, userLocale,
				contentLocales);
		// The version parts are joined without spaces; for example, 2, a dot and 1 give 2.1, and
		// missing parts simply drop out.
		String versionPart = getNonNull(versionJoin.getDocumentVersionVersionParta())
				+ getNonNull(versionJoin.getDocumentVersionVersionPartSeperator())
				+ getNonNull(versionJoin.getDocumentVersionVersionPartb());
		String suffix = getVersionCaptionSuffix(versionJoins, versionJoin, resourceBundle);
		String captionRaw = resourceBundle
				.getString("reviewProtocolVersionSectionCaption");
		String caption = MessageFormat.format(captionRaw, reviewCycleCellName, versionPart, suffix);

		String headingStyle = localStyles.getSuperHeadingStyle();
		// Builds a page-break variant of the heading style, so each version section starts on a
		// new page.
		String pageBreakHeadingStyle = constructPageBreakStyle(context, headingStyle);
		TextFactory.constructTextHeaderNode(officeText, caption, pageBreakHeadingStyle, 2);
	}

	/**
	 * Appends the statement-result list for one version: a level-3 caption and a five-column table
	 * of connection results (planner, realm, date, comment, result), sorted on the date column. A
	 * version with no list stored, or an empty list, gets no caption and no table.
	 */
	private void appendStatementResultList(Long documentVersionId, ReviewProtocolData reviewProtocolData,
			OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles,
			ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToCellConnectionResultJoins = reviewProtocolData
				.getDocumentVersionIdToCellConnectionResultJoins();
		if (!documentVersionIdToCellConnectionResultJoins.containsKey(documentVersionId))
			return;

		List<ReviewProtocolVersionJoin> connectionResultJoins = documentVersionIdToCellConnectionResultJoins
				.get(documentVersionId);
		if (connectionResultJoins.size() == 0)
			return;

		String subHeadingStyle = localStyles.getSubHeadingStyle();
		String caption = resourceBundle
				.getString("reviewProtocolVersionConnectionResultCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, subHeadingStyle, 3);
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		String tableUnderCaptionStyle = null;
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		String dataTextStyleComment = localStyles.getDataTextStyleComment();

		// The planner and realm columns come from the shared helpers, so they render and sort the
		// same way as in the entry-result and node-result tables.
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		addResultPlannerColumn(columns, dataCellStyle, dataTextStyle, resourceBundle);
		addResultRealmColumn(columns, dataCellStyle, dataTextStyle, dataTextStyleMedium, resourceBundle, userLocale,
				contentLocales);
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("date",
				resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[] { getOutput(versionJoin) });
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
				Double createdOne = versionJoinOne.getDestVersionCellConnectionResultResultDate();
				Double createdTwo = versionJoinTwo.getDestVersionCellConnectionResultResultDate();

				// Rows are compared on the connection result date through defaultDoubleCompare, so
				// rows without a date always compare as larger.
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			// The date is formatted with yearToSecondFormat in the Europe/Vienna zone; a missing
			// date prints as empty.
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double resultDate = versionJoin.getDestVersionCellConnectionResultResultDate();
				if (resultDate != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
				} else {
					return "";
				}
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment",
				resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String comment = versionJoin.getConnectionResultStatementResultComment();
				if (comment == null) {
					// When the comment is null, an empty paragraph is written into the empty cell.
					TextFactory.constructTextNode(cellElement, "", dataTextStyleComment);
				} else {
					OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyleComment, contentAutomaticStyles);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
				// Missing comments sort as empty strings.
				String s1 = ReviewProtocolPdfExporter.getNonNull(versionJoinOne.getConnectionResultStatementResultComment());
				String s2 = ReviewProtocolPdfExporter.getNonNull(versionJoinTwo.getConnectionResultStatementResultComment());
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result",
				resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement,
						new String[] { getOutput(versionJoin) });
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			// Resolves the statement's result option id in the data object's option map and
			// localises its name; without an option id the cell is empty.
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Long resultOptionId = versionJoin.getConnectionResultStatementResultReviewCycleResultOptionId();

				if (resultOptionId == null)
					return "";

				ReviewCycleResultOption resultOption = reviewProtocolData.getIdToResultOption().get(resultOptionId);
				String rawResultOptionName = resultOption.getName();
				String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale,
						contentLocales);
				return resultOptionName;
			}
		});

		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		// The relative widths add up to 0.25 + 0.15 + 0.1 + 0.4 + 0.1 = 1.0.
		relativeColumnWidths.put("planner", 0.25);
		relativeColumnWidths.put("realm", 0.15);
		relativeColumnWidths.put("date", 0.1);
		relativeColumnWidths.put("comment", 0.4);
		relativeColumnWidths.put("result", 0.1);

		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		columnSortSpecs.add(new ColumnSortSpec("date", true));

		Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles,
				23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, connectionResultJoins, columnSortSpecs);
	}

	/*
	 * Exporter for the Export of Review Protocols as PDF
	 *
	 */

	private void appendEntryResultList(Long documentVersionId, ReviewProtocolData reviewProtocolData, OfficeTextElement officeText, OdfContext context,
		ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// documentVersionId to List<Join>
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToEntryResultJoins = reviewProtocolData.getDocumentVersionIdToEntryResultJoins();
		// Appends the entry-result list for one version in the same layout as the statement-result
		// list, using entry result dates, entry statement comments and entry statement result
		// options. Nothing is printed when the version has no list or an empty one.
		if (!documentVersionIdToEntryResultJoins.containsKey(documentVersionId)) {
			return;
		}
		List<ReviewProtocolVersionJoin> entryResultJoins = documentVersionIdToEntryResultJoins.get(documentVersionId);
		if (entryResultJoins.size() == 0) {
			return;
		}
		// caption ------------------------------------------------------------
		String subHeadingStyle = localStyles.getSubHeadingStyle();
		// The caption reuses the bundle key of the statement-result list, so both lists get the
		// same heading text.
		String caption = resourceBundle.getString("reviewProtocolVersionConnectionResultCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, subHeadingStyle, 3);
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// styles -------------------------------------------------------------
		String tableUnderCaptionStyle = null;
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		String dataTextStyleComment = localStyles.getDataTextStyleComment();
		// columns ------------------------------------------------------------
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		addResultPlannerColumn(columns, dataCellStyle, dataTextStyle, resourceBundle);
		addResultRealmColumn(columns, dataCellStyle, dataTextStyle, dataTextStyleMedium, resourceBundle, userLocale, contentLocales);
		// date column --------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("date", resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getReviewCycleEntryResultResultDate();
				Double createdTwo = versionJoinTwo.getReviewCycleEntryResultResultDate();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double resultDate = versionJoin.getReviewCycleEntryResultResultDate();
				if (resultDate != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
				} else {
					return "";
				}
			}
		});
		// comment column -----------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment", resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				// A null comment leaves the cell without any paragraph, unlike the statement list,
				// which writes an empty paragraph in that case.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String comment = versionJoin.getReviewCycleEntryStatementResultComment();
				if (comment != null) {
					OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyleComment, contentAutomaticStyles);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = ReviewProtocolPdfExporter.getNonNull(versionJoinOne.getReviewCycleEntryStatementResultComment());
				String s2 = ReviewProtocolPdfExporter.getNonNull(versionJoinTwo.getReviewCycleEntryStatementResultComment());
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
		// result column ------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result", resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				// Without a result option id the cell stays empty; otherwise the option name is
				// localised.
				Long resultOptionId = versionJoin.getReviewCycleEntryStatementResultReviewCycleResultOptionId();
				if (resultOptionId == null) {
					return "";
				}
				ReviewCycleResultOption resultOption = reviewProtocolData.getIdToResultOption().get(resultOptionId);
				String rawResultOptionName = resultOption.getName();
				String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
				return resultOptionName;
			}
		});
		// width --------------------------------------------------------------
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		// The relative widths add up to 1.0, the same split as the statement-result table.
		relativeColumnWidths.put("planner", 0.25);
		relativeColumnWidths.put("realm", 0.15);
		relativeColumnWidths.put("date", 0.10);
		relativeColumnWidths.put("comment", 0.40);
		relativeColumnWidths.put("result", 0.10);
		// sort by date column ------------------------------------------------
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		columnSortSpecs.add(new ColumnSortSpec("date", true));
		// render -------------------------------------------------------------
		Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, entryResultJoins, columnSortSpecs);
	}

	/**
	 * Adds the planner column used by the statement, entry and invalidation tables. It prints the
	 * position person with organisation, plus a deputy line when the person is not the main
	 * participant or is inactive, and sorts rows on that name string.
	 */
	private void addResultPlannerColumn(List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns, String dataCellStyle, String dataTextStyle, ResourceBundle resourceBundle) {
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("planner", resourceBundle.getString("reviewProtocolVersionPlannerCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String nameString = getPositionPersonWithOrganisationString(versionJoin);
				TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);
				// The deputy text names the main person with organisation when the organisations
				// differ, or only the main person when only the persons differ. If both are equal,
				// an empty paragraph is still written.
				if (!versionJoin.isPositionParticipantMainParticipantFlag() || versionJoin.isPositionParticipantInactiveFlag()) {
					String deputyString = "";
					if (!versionJoin.getPositionOrganisationId().equals(versionJoin.getPositionMainOrganisationId())) {
						deputyString = getPositionMainPersonWithOrganisationDebString(versionJoin, resourceBundle);
					} else if (!versionJoin.getPositionPersonId().equals(versionJoin.getPositionMainPersonId())) {
						deputyString = getPositionMainPersonDebString(versionJoin, resourceBundle);
					}
					TextFactory.constructTextNode(cellElement, deputyString, dataTextStyle);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getPositionPersonWithOrganisationString(versionJoinOne);
				String s2 = getPositionPersonWithOrganisationString(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
	}

	/**
	 * Adds the realm column: the realm code in codeTextStyle and the localised realm name in
	 * nameTextStyle, each as its own paragraph and only when present.
	 */
	private void addResultRealmColumn(List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns, String dataCellStyle, String codeTextStyle, String nameTextStyle, ResourceBundle resourceBundle,
		String userLocale, List<String> contentLocales) {
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// realm column:
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("realm", resourceBundle.getString("reviewProtocolVersionRealmCaption")) {

			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				if (versionJoin.getRealmCode() != null) {
					TextFactory.constructTextNode(cellElement, versionJoin.getRealmCode(), codeTextStyle);
				}
				if (versionJoin.getRealmName() != null) {
					String rawRealmName = versionJoin.getRealmName();
					String realmName = I18nHelper.getLocaleStringFromDatabase(rawRealmName, userLocale, contentLocales);
					TextFactory.constructTextNode(cellElement, realmName, nameTextStyle);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				// The sort key joins the raw code and the raw database name, not the localised
				// name that is printed.
				String s1 = (versionJoinOne.getRealmCode() != null ? versionJoinOne.getRealmCode() : "") + (versionJoinOne.getRealmName() != null ? versionJoinOne.getRealmName() : "");
				String s2 = (versionJoinTwo.getRealmCode() != null ? versionJoinTwo.getRealmCode() : "") + (versionJoinTwo.getRealmName() != null ? versionJoinTwo.getRealmName() : "");
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
	}

	/**
	 * Appends the invalidation block for one version when isInvalidated accepts it: a
	 * status-dependent level-3 caption and a four-column table of planner, date, comment and
	 * result, sorted on the date column. The rows are the version's position results whose result
	 * option value is below -8.
	 */
	private void appendInvalidatedList(Long documentVersionId, ReviewProtocolData reviewProtocolData, ReviewProtocolVersionJoin versionJoin, OfficeTextElement officeText, OdfContext context,
		ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle, String userLocale, List<String> contentLocales) {
		// invalidation join
		List<ReviewProtocolVersionJoin> invalidationResultJoins = getInvalidationResultJoins(reviewProtocolData, documentVersionId);
		if (!isInvalidated(invalidationResultJoins, versionJoin)) {
			return;
		}
		// caption ------------------------------------------------------------
		String subHeadingStyle = localStyles.getSubHeadingStyle();
		// DELETED and ABORTED versions get their own captions; every other status uses the
		// invalid-document caption.
		String caption = getInvalidationCaption(versionJoin, resourceBundle);
		TextFactory.constructTextHeaderNode(officeText, caption, subHeadingStyle, 3);
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// styles -------------------------------------------------------------
		String tableUnderCaptionStyle = null;
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleComment = localStyles.getDataTextStyleComment();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// columns ------------------------------------------------------------
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		addResultPlannerColumn(columns, dataCellStyle, dataTextStyle, resourceBundle);
		// date column --------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("date", resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getReviewCyclePositionResultResultDate();
				Double createdTwo = versionJoinTwo.getReviewCyclePositionResultResultDate();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Double resultDate = versionJoin.getReviewCyclePositionResultResultDate();
				if (resultDate != null) {
					String format = resourceBundle.getString("yearToSecondFormat");
					// The position result date is formatted like the other date columns, and a
					// missing date prints as empty.
					return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
				} else {
					return "";
				}
			}
		});
		// comment column -----------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment", resourceBundle.getString("reviewProtocolVersionConnectionResultCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				String comment = versionJoin.getReviewCyclePositionResultComment();
				if (comment != null) {
					OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyleComment, contentAutomaticStyles);
				}
				// The authorised label follows the comment in the same cell, in the comment text
				// style.
				if (versionJoin.isReviewCyclePositionResultIsAuthorized()) {
					String authorizedString = resourceBundle.getString("reviewCyclePositionResultAuthorized");
					TextFactory.constructTextNode(cellElement, authorizedString, dataTextStyleComment);
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = ReviewProtocolPdfExporter.getNonNull(versionJoinOne.getReviewCyclePositionResultComment());
				String s2 = ReviewProtocolPdfExporter.getNonNull(versionJoinTwo.getReviewCyclePositionResultComment());
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}
		});
		// result column ------------------------------------------------------
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result", resourceBundle.getString("reviewProtocolInvalidationResultTypeCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
			}

			// Localises the option name for the position result's option id; unlike the other
			// result columns, there is no check for a missing id or option here.
			private String getOutput(ReviewProtocolVersionJoin versionJoin) {
				Long resultOptionId = versionJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
				ReviewCycleResultOption resultOption = reviewProtocolData.getIdToResultOption().get(resultOptionId);
				String rawResultOptionName = resultOption.getName();
				String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
				return resultOptionName;
			}
		});
		// width --------------------------------------------------------------
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		// The relative widths add up to 0.25 + 0.1 + 0.55 + 0.1 = 1.0.
		relativeColumnWidths.put("planner", 0.25);
		relativeColumnWidths.put("date", 0.10);
		relativeColumnWidths.put("comment", 0.55);
		relativeColumnWidths.put("result", 0.10);
		// sort by date column ------------------------------------------------
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		columnSortSpecs.add(new ColumnSortSpec("date", true));
		// render -------------------------------------------------------------
		Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, invalidationResultJoins, columnSortSpecs);
	}

	/**
	 * Walks from the version to its cell results, then to their node results, then to those nodes'
	 * position results, and returns all position results found. Cell or node results without a map
	 * entry are skipped. The order follows the maps' iteration order.
	 */
	private List<ReviewProtocolVersionJoin> getPositionResultJoinsByDocumentVersionId(ReviewProtocolData reviewProtocolData, Long documentVersionId) {
		List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult = reviewProtocolData.getCellResultIdToNodeResultIdToNodeResult();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult = reviewProtocolData.getNodeResultIdToPositionResultIdToPositionResult();
		// cellResultIds
		Map<Long, Set<Long>> documentVersionIdToCellResultIds = reviewProtocolData.getDocumentVersionIdToCellResultIds();
		Set<Long> cellResultIds = documentVersionIdToCellResultIds.get(documentVersionId);
		// nodeResultIds
		for (Long cellResultId : cellResultIds) {
			if (!cellResultIdToNodeResultIdToNodeResult.containsKey(cellResultId)) {
				continue;
			}
			Map<Long, ReviewProtocolVersionJoin> nodeResultIdToJoin = cellResultIdToNodeResultIdToNodeResult.get(cellResultId);
			// positionResultIds
			for (Long nodeResultId : nodeResultIdToJoin.keySet()) {
				if (!nodeResultIdToPositionResultIdToPositionResult.containsKey(nodeResultId)) {
					continue;
				}
				Map<Long, ReviewProtocolVersionJoin> positionResultIdToJoin = nodeResultIdToPositionResultIdToPositionResult.get(nodeResultId);
				positionResultJoins.addAll(positionResultIdToJoin.values());
			}
		}
		return positionResultJoins;
	}

	/**
	 * Keeps only position results whose result option has a value below -8. Results without an
	 * option id, or whose option has a null value, are dropped.
	 */
	private List<ReviewProtocolVersionJoin> getInvalidationResultJoins(ReviewProtocolData reviewProtocolData, Long documentVersionId) {
		List<ReviewProtocolVersionJoin> invalidationResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
		List<ReviewProtocolVersionJoin> positionResultJoins = getPositionResultJoinsByDocumentVersionId(reviewProtocolData, documentVersionId);
		for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
			Long resultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
			if (resultOptionId == null) {
				continue;
			}
			ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
			// Because the values are integers, below -8 means -9 or less. A value of -9 is kept
			// here, while -8 is not. getPositionResultJoinsByNodeResultId keeps values above -9,
			// so it takes exactly the values this filter leaves out.
			if (resultOption.getValue() != null && resultOption.getValue().intValue() < -8) {
				invalidationResultJoins.add(positionResultJoin);
			}
		}
		return invalidationResultJoins;
	}

	//########## invalid documents and positions ########################################

	/**
	 * Checks whether the given document version is to be shown as invalidated;
	 * this requires invalidation results to exist.
	 */
	private boolean isInvalidated(List<ReviewProtocolVersionJoin> invalidationResults, ReviewProtocolVersionJoin versionJoin) {
		// The status is read from the version join; the invalidation list is passed in from the
		// caller.
		DocumentVersionStatus statusEnum = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());
		return (statusEnum == DocumentVersionStatus.INVALIDATEDVERSION
				|| statusEnum != DocumentVersionStatus.INVALIDATEDALL
				|| statusEnum != DocumentVersionStatus.DELETED
				|| statusEnum != DocumentVersionStatus.REPLACED
				|| statusEnum != DocumentVersionStatus.ABORTED)
		&& invalidationResults.size() > 0;
	}

	/**
	 * Picks the caption from the version status: deleted, aborted, or the invalid-document caption
	 * for every other status.
	 */
	private String getInvalidationCaption(ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
		DocumentVersionStatus statusEnum = DocumentVersionStatus.getByValue(versionJoin.getDocumentVersionStatus());
		if (statusEnum == DocumentVersionStatus.DELETED) {
			return resourceBundle.getString("reviewProtocolVersionDocumentDeletedCaption");
		} else if (statusEnum == DocumentVersionStatus.ABORTED) {
			return resourceBundle.getString("reviewProtocolVersionReviewAbortedCaption");
		} else {
			return resourceBundle.getString("reviewProtocolVersionInvalidDocumentCaption");
		}
	}

	// ############# attachments ################################################
	
	private static String getAttachmentImagePath(Attachment attachment) {
		// Redlining deltas get the redlining icon and every other attachment the general
		// attachment icon; both are classpath resource paths.
		if (attachment.isIsRedliningDelta()) {
			return "export/icons/redlining.gif";
		} else {
			return "export/icons/attachment.gif";
		}
	}

	/**
	 * Fills one table cell with an icon for each attachment of the row's position result. Each
	 * icon is a 0.5cm frame, wrapped in a link to the archive file when getAttachmentUrl returns a
	 * name. Rows without a position result id, or without attachments, keep just the empty
	 * paragraph.
	 */
	private void appendAttachmentIconsToCell(TableTableCellElement cellElement, ReviewProtocolVersionJoin versionJoin,
			ReviewProtocolData reviewProtocolData, OdfContext context, ArchiveScope archiveScope, ResourceBundle resourceBundle) {
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesStyles = context.getStylesOfficeStyles();

		String frameContentsStyle =
				stylesStyles.getParagraphStyleWithParent(stylesStyles.getParagraphStyleWithClass("text"), "extra");
		// The paragraph is added before the attachment lookup, so every cell in this column holds
		// at least one paragraph.
		TextPElement innerPElement = TextFactory.constructTextNode(cellElement, null, frameContentsStyle);

		Long positionResultId = versionJoin.getReviewCyclePositionResultId();
		Map<Long,List<Attachment>> positionResultIdToAttachments = reviewProtocolData.getPositionResultIdToAttachments();
		List<Attachment> attachments = positionResultId != null ? positionResultIdToAttachments.get(positionResultId) : null;
		if(attachments == null) {
			return;
		}
		for(Attachment attachment : attachments) {
			// A frame style is requested per attachment; the office parent and the automatic frame
			// properties are the same for every icon.
			String attachmentImageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(
					stylesStyles.getGraphicStyle(FrameFactory.constructImageFrameParentProperties(stylesStyles)),
					FrameFactory.constructImageFrameProperties(contentAutomaticStyles));

			Node drawFrameParent;
			String attachmentUrl = getAttachmentUrl(archiveScope, versionJoin, reviewProtocolData, attachment, resourceBundle);
			// With a URL, the frame is placed inside a simple xlink anchor in the paragraph;
			// without one, it goes straight into the paragraph with no link.
			if(attachmentUrl != null) {
				DrawAElement attachmentAElement =
						((OdfFileDom)innerPElement.getOwnerDocument()).newOdfElement(DrawAElement.class);
				attachmentAElement.setXlinkTypeAttribute("simple");
				attachmentAElement.setXlinkHrefAttribute(attachmentUrl);
				innerPElement.appendChild(attachmentAElement);
				drawFrameParent = attachmentAElement;
			} else {
				// append to pElement (no link to the attachment)
				drawFrameParent = innerPElement;
			}

			DrawFrameElement attachmentInnerFrame = FrameFactory.constructDrawFrameNode(drawFrameParent, attachmentImageFrameStyle,
					"as-char", null, null, "0.5cm", "0.5cm", 0);
			String path = getAttachmentImagePath(attachment);
			try {
				ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();
				// The icon is loaded through the class loader of PlanningReportHelper. A missing
				// resource gives a null URL, and the resulting exception is wrapped in the
				// RuntimeException below, which aborts the export.
				URL ampelUrl = classLoader.getResource(path);
				URI ampelUri = ampelUrl.toURI();
	
				OdfDrawImage image = (OdfDrawImage) attachmentInnerFrame.newDrawImageElement();
				// The icon image is embedded, so the PDF does not depend on the resource at
				// display time.
				image.setXlinkShowAttribute("embed");
				image.setXlinkActuateAttribute("onLoad");
				image.newImage(ampelUri);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Appends one node-result block: the node name as a heading, the arrival and departure
	 * interval line, and a six-column position table (reviewer, realm, date, review, attachment
	 * icons, result) sorted on the date column. When no position rows are found, a no-entries
	 * table replaces the table.
	 */
	private void appendNodeResultSection(ReviewProtocolVersionJoin nodeResultJoin,
			ReviewProtocolData reviewProtocolData, ArchiveScope archiveScope,
			OfficeTextElement officeText, OdfContext context,
			ReviewProtocolLocalStyles localStyles, ResourceBundle resourceBundle,
			String userLocale, List<String> contentLocales) {
		String headingStyle = localStyles.getHeadingStyle();
		// The page-break style name is not used, so the node heading below keeps the plain heading
		// style and does not force a new page.
		constructPageBreakStyle(context, headingStyle);
		// The node name is resolved with the userLocale field set by export and
		// I18nHelper.getLocaleString, without the content locales.
		String caption = I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), this.userLocale);
		TextFactory.constructTextHeaderNode(officeText, caption, headingStyle, 2);

		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		String intervalDataTextStyle = localStyles.getIntervalDataTextStyle();
		// start and end date of node
		String dateFormat = resourceBundle.getString("yearToSecondFormat");
		Double arrivalDate = nodeResultJoin.getReviewCycleNodeResultArrivalDate();
		String arrivalString = arrivalDate != null ? DateHelper.formatUtcSeconds(arrivalDate, "Europe/Vienna", dateFormat) : "";
		Double departureDate = nodeResultJoin.getReviewCycleNodeResultDepartureDate();
		String departureString = departureDate != null ? DateHelper.formatUtcSeconds(departureDate, "Europe/Vienna", dateFormat) : "";
		// The interval pattern receives the formatted arrival date as argument 0 and the departure
		// date as argument 1; a missing date leaves its slot empty.
		String intervalString = MessageFormat.format(resourceBundle.getString("reviewProtocolNodeInterval"), arrivalString, departureString);
		// The interval paragraph uses the keep-with-next style, so it stays on the page of the
		// table or no-entries note that follows it.
		TextFactory.constructTextNode(officeText, intervalString, intervalDataTextStyle);

		Long documentVersionId = nodeResultJoin.getDocumentVersionId();
		Long nodeResultId = nodeResultJoin.getReviewCycleNodeResultId();
		Long nodeResultNodeId = nodeResultJoin.getReviewCycleNodeId();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();

		// The rows combine signed position results with placeholder position joins for positions
		// that have no result yet.
		List<ReviewProtocolVersionJoin> positionResultJoins = getPositionResultJoinsByNodeResultId(reviewProtocolData,
				documentVersionId, nodeResultId, nodeResultNodeId);
		if (positionResultJoins.size() == 0) {
			appendNoEntriesTable(officeText, context, localStyles, resourceBundle);
			return;
		}

		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		String tableUnderCaptionStyle = null;
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		String dataTextStyleBold = localStyles.getDataTextStyleBold();
		localStyles.getDataTextStyleComment();

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		context.getStylesOfficeStyles();

		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();

		// column: reviewer
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"reviewer",
				resourceBundle.getString("reviewProtocolPositionReviewerCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin positionJoin) {
				// first cell: reviewer
				TableTableCellElement cellElement =
						TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				ReviewProtocolBaseJoin baseJoin = reviewProtocolData.getBaseJoin();

				// this seems to be a position filled by the person, or a deputy filled position
				if(isPositionResultJoin(positionJoin)) {
					String nameString = getPositionPersonWithOrganisationString(positionJoin);
					TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);

					// A deputy line is printed only for signed results whose person is not the
					// main participant or is inactive.
					if(positionJoin.getReviewCyclePositionResultSignatureId() != null
							&& (!positionJoin.isPositionParticipantMainParticipantFlag()
							|| positionJoin.isPositionParticipantInactiveFlag())) {
						String deputyString = "";
						if (!positionJoin.getPositionOrganisationId()
								.equals(positionJoin.getPositionMainOrganisationId())) {
							// deputy of an inaktive Organisation
							deputyString =
									getPositionMainPersonWithOrganisationDebString(positionJoin, resourceBundle);

						} else if (!positionJoin.getPositionPersonId().equals(positionJoin.getPositionMainPersonId())) {
							// proposed deputy for temporary inaktive participant
							deputyString = getPositionMainPersonDebString(positionJoin, resourceBundle);

						}
						TextFactory.constructTextNode(cellElement, deputyString, dataTextStyle);
					}
					// An attached review label takes precedence. Otherwise, in sub projects with
					// additional role types, the position's role name is printed in brackets when
					// the node's role type differs from the position's.
					if(positionJoin.getAttachedPositionResultId() != null) {
						String label = resourceBundle.getString("reviewProtocolPositionAttachedReviewLabel");
						TextFactory.constructTextNode(cellElement, label, dataTextStyle);
					} else if(baseJoin.isSubProjectWithAdditionalRoleTypes()) {
						// Both role type ids must be present and differ as long values; for
						// example, node role type 4 against position role type 5 prints the
						// position role name as [name].
						if((positionJoin.getReviewCycleNodeRoleTypeId() != null) &&
								(positionJoin.getPositionRoleTypeId() != null) && (positionJoin.getReviewCycleNodeRoleTypeId().longValue() != positionJoin.getPositionRoleTypeId().longValue())) {
							String label = "["+positionJoin.getPositionRoleName()+"]";
							TextFactory.constructTextNode(cellElement, label, dataTextStyle);
						}
					}
				}
				// Zugeordnete Stellung:
				else {
					// Placeholder rows name the position's main person with organisation, since no
					// result exists yet.
					String nameString = getPositionMainPersonWithOrganisationString(positionJoin);
					TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);
					if(positionJoin.getAttachedNodePositionId() != null) {
						String label = resourceBundle.getString("reviewProtocolPositionAttachedReviewLabel");
						TextFactory.constructTextNode(cellElement, label, dataTextStyle);
					} else if(Boolean.TRUE.equals(baseJoin.getSubProjectWithAdditionalRoleTypes())) {
						// For placeholder rows, the join's role type id is compared with the
						// position's role type id.
						if ((positionJoin.getRoleTypeId() != null) && (positionJoin.getPositionRoleTypeId() != null) && (positionJoin.getRoleTypeId().longValue() != positionJoin.getPositionRoleTypeId().longValue())){
							String label = "["+positionJoin.getPositionRoleName()+"]";
							TextFactory.constructTextNode(cellElement, label, dataTextStyle);
						}
					}
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin positionJoinOne, ReviewProtocolVersionJoin positionJoinTwo, boolean descending) {
				// Sorting always uses the position person string, also for placeholder rows that
				// print the main person.
				String s1 = getPositionPersonWithOrganisationString(positionJoinOne);
				String s2 = getPositionPersonWithOrganisationString(positionJoinTwo);
				return defaultStringCompare(collator, s1, s2, descending);
			}
		});
		
		addResultRealmColumn(columns, dataCellStyle, dataTextStyle,
				dataTextStyleMedium, resourceBundle, userLocale, contentLocales);

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"date",
				resourceBundle.getString("reviewProtocolVersionConnectionResultDateCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				Double createdOne = versionJoinOne.getReviewCyclePositionResultResultDate();
				Double createdTwo = versionJoinTwo.getReviewCyclePositionResultResultDate();
				return ReviewProtocolPdfExporter.defaultDoubleCompare(createdOne, createdTwo, descending);
			}

			// Only signed position results that have a result date show a date; placeholder rows
			// and unsigned results print an empty cell.
			private String getOutput(ReviewProtocolVersionJoin positionJoin) {
				if(isPositionResultJoin(positionJoin)) {
					Double resultDate = positionJoin.getReviewCyclePositionResultResultDate();
					if((positionJoin.getReviewCyclePositionResultSignatureId() != null) && (resultDate != null)) {
						String format = resourceBundle.getString("yearToSecondFormat");
						return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
					} else {
						return "";
					}
				} else {
					return "";
				}
			}
		});

		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"review",
				resourceBundle.getString("reviewProtocolPositionReviewCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin positionJoin) {
				// cell: review
				TableTableCellElement cellElement =
						TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);

				// The review cell stays empty for unsigned rows; signed rows can get a
				// not-reviewed line, an overriding-person line and the comment.
				if(positionJoin.getReviewCyclePositionResultSignatureId() != null) {
					// The not-reviewed check reads the node result's option id, not the position
					// result's, against the value -7.
					Long resultOptionId = positionJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
					ReviewCycleResultOption resultOption = (resultOptionId != null) ? idToResultOption.get(resultOptionId) : null;

					if((resultOption != null) && (resultOption.getValue() != null) && resultOption.getValue() == -7) {
						TextFactory.constructTextNode(cellElement,
								resourceBundle.getString("reviewProtocolPositionNotReviewedLabel"), dataTextStyleBold);
					}
					if(positionJoin.getPositionOverridingPersonId() != null) {
						String overridingPersonString = getOverridingPersonString(positionJoin);
						String overridingLabel = MessageFormat.format(resourceBundle.getString("reviewProtocolPositionOverridingLabel"), overridingPersonString);
						TextFactory.constructTextNode(cellElement, overridingLabel, dataTextStyleBold);
					}
					String comment = positionJoin.getReviewCyclePositionResultComment();
					// The comment passes through utilService.getSafeHtml before it is converted,
					// and conversion is skipped when that call returns null.
					String saveComment = utilService.getSafeHtml(comment, true);
					if(saveComment != null) {
						OdfFromHtmlConverter.convert(cellElement, saveComment, dataTextStyle, contentAutomaticStyles);
					}
				}
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = versionJoinOne.getReviewCyclePositionResultComment();
				String s2 = versionJoinTwo.getReviewCyclePositionResultComment();
				return defaultStringCompare(collator, s1, s2, descending);
			}

			private String getOverridingPersonString(ReviewProtocolVersionJoin versionJoin) {
				return PersonHelper.getCommonName(versionJoin.getPositionOverridingPerson());
			}
		});
		// The attachment column has an empty caption, and its compare returns 0, so it never
		// changes the row order.
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("attachments", "") {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
				TableTableCellElement cellElement =
						TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				appendAttachmentIconsToCell(cellElement, commentResultJoin, reviewProtocolData, context, archiveScope, resourceBundle);
			}

			@Override
			public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
				return 0;
			}
		});
		columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"result",
				resourceBundle.getString("reviewProtocolPositionResultCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
				TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
			}

			@Override
			public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
				String s1 = getOutput(versionJoinOne);
				String s2 = getOutput(versionJoinTwo);
				return defaultStringCompare(collator, s1, s2, descending);
			}

			// The option name is printed only for signed results whose option exists and has a
			// name; everything else gives an empty cell.
			private String getOutput(ReviewProtocolVersionJoin positionJoin) {
				Long resultOptionId = positionJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
				ReviewCycleResultOption resultOption = (resultOptionId != null) ? idToResultOption.get(resultOptionId) : null;

				if((positionJoin.getReviewCyclePositionResultSignatureId() != null) && (resultOption != null) && (resultOption.getName() != null)) {
					String rawResultOptionName = resultOption.getName();
					String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
					return resultOptionName;
				} else {
					return "";
				}
			}
		});

		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();

		// The relative widths add up to 0.25 + 0.2 + 0.08 + 0.34 + 0.05 + 0.08 = 1.0.
		relativeColumnWidths.put("reviewer", 0.25);
		relativeColumnWidths.put("realm", 0.2);
		relativeColumnWidths.put("date", 0.08);
		relativeColumnWidths.put("review", 0.34);
		relativeColumnWidths.put("attachments", 0.05);
		relativeColumnWidths.put("result", 0.08);

		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// Rows are sorted on the date column, and unsigned rows have no date.
		columnSortSpecs.add(new ColumnSortSpec("date", true));

		Styles styles = context.getContentAutomaticStyles();

		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(
				styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);

		table.setRenderHeaderLine(true);
		table.render(officeText, positionResultJoins, columnSortSpecs);
	}

    /*
     * Builds review-protocol table content; userLocale is read when resolving the node name.
     */

    private List<ReviewProtocolVersionJoin> getPositionResultJoinsByNodeResultId(ReviewProtocolData reviewProtocolData,
            Long documentVersionId, final Long nodeResultId, final Long nodeResultNodeId) {
        // Returns the rows for a node-result table in three groups. First come the node result's
        // position results, sorted by result date and kept only when signed with an option value
        // above -9. Then come the version's node positions for this node that have no matching
        // result, and then the attached node positions that have none.
        final Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResultJoin = reviewProtocolData
                .getNodeResultIdToPositionResultIdToPositionResult();
        final Map<Long, ReviewProtocolVersionJoin> positionResultIdToPositionResultJoin = nodeResultIdToPositionResultIdToPositionResultJoin
                .get(nodeResultId);
        final List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<ReviewProtocolVersionJoin>();
        final List<ReviewProtocolVersionJoin> positionResultWithEmptyPositionsJoins = new ArrayList<ReviewProtocolVersionJoin>();
        if (positionResultIdToPositionResultJoin != null) {
            positionResultJoins.addAll(positionResultIdToPositionResultJoin.values());
        }
        final Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = reviewProtocolData
                .getIdToPositionResultJoin();
        // When a row carries a comment reference, the referenced position result stands in for it,
        // so the row sorts by the date of the result it comments on. A missing date counts as 0
        // and sorts first.
        Collections.sort(positionResultJoins, new Comparator<ReviewProtocolVersionJoin>() {
            @Override
            public int compare(ReviewProtocolVersionJoin joinOne, ReviewProtocolVersionJoin joinTwo) {
                Long commentReferenceIdOne = joinOne.getReviewCyclePositionResultCommentReferenceId();
                if (commentReferenceIdOne != null) {
                    // Reassigning the parameter only changes which join is compared; the list
                    // keeps the original rows.
                    joinOne = idToPositionResultJoin.get(commentReferenceIdOne);
                }
                Long commentReferenceIdTwo = joinTwo.getReviewCyclePositionResultCommentReferenceId();
                if (commentReferenceIdTwo != null) {
                    joinTwo = idToPositionResultJoin.get(commentReferenceIdTwo);
                }
                Double resultDateOne = joinOne.getReviewCyclePositionResultResultDate();
                Double resultDateTwo = joinTwo.getReviewCyclePositionResultResultDate();
                if (resultDateOne == null)
                    resultDateOne = 0.;
                if (resultDateTwo == null)
                    resultDateTwo = 0.;
                if (resultDateOne < resultDateTwo)
                    return -1;
                else if (resultDateOne > resultDateTwo)
                    return 1;
                else
                    return 0;
            }
        });
        final Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToNodePositionJoins = reviewProtocolData
                .getDocumentVersionIdToNodePositionJoins();
        final List<ReviewProtocolVersionJoin> nodePositionJoins = documentVersionIdToNodePositionJoins
                .get(documentVersionId);
        final Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToAttachedNodePositionJoins = reviewProtocolData
                .getDocumentVersionIdToAttachedNodePositionJoins();
        final List<ReviewProtocolVersionJoin> attachedNodePositionJoins = documentVersionIdToAttachedNodePositionJoins
                .get(documentVersionId);
        final Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
        for (final ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
            final Long signatureId = positionResultJoin.getReviewCyclePositionResultSignatureId();
            final Long resultOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleResultOptionId();
            // Looks up the option for the result's option id; a result without an option id finds
            // no option and is dropped by the test that follows.
            final ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
            // Integer values above -9 means -8 or more, the complement of the below -8 filter that
            // builds the invalidation list.
            if ((signatureId != null) && (resultOption != null) && (resultOption.getValue() != null)
                    && (resultOption.getValue().intValue() > -9)) {
                positionResultWithEmptyPositionsJoins.add(positionResultJoin);
            }
        }
        // Fuer jede Position, die bis jetzt noch nicht aufgetreten ist,
        // zusaetzlich den Positions-Join ohne Ergebnis liefern
        if (nodePositionJoins != null) {
            // Placeholder rows are appended after the signed results, so they follow the results
            // in the returned order.
            positionResultWithEmptyPositionsJoins.addAll(getRelevantPositionJoins(nodePositionJoins,
                    positionResultWithEmptyPositionsJoins, nodeResultNodeId, false));
        }
        if (attachedNodePositionJoins != null) {
            // The attached positions are compared against a list that already holds the node
            // positions added just before, so a node position and an attached position with the
            // same realm and participation do not both appear.
            positionResultWithEmptyPositionsJoins.addAll(getRelevantPositionJoins(attachedNodePositionJoins,
                    positionResultWithEmptyPositionsJoins, nodeResultNodeId, true));
        }
        return positionResultWithEmptyPositionsJoins;
    }

    /**
     * Gibt die NodePositions-Joins zurueck, die zum Knoten nodeResultNodeId passen, und nicht in den positionResultJoins sind.
     */
    private List<ReviewProtocolVersionJoin> getRelevantPositionJoins(List<ReviewProtocolVersionJoin> nodePositionJoins, List<ReviewProtocolVersionJoin> positionResultJoins, Long nodeResultNodeId, boolean attachedNodePositions) {
        // Chooses either the attached or the plain realm and participation ids of each position
        // according to attachedNodePositions. A position of the given node is kept when no
        // existing row has both the same realm id and the same participation id. For example, a
        // position with realm 3 and participation 9 is dropped once any row has realm 3 and
        // participation 9, but kept if the only row has realm 3 and participation 8.
        List<ReviewProtocolVersionJoin> positionResultWithEmptyPositionsJoins = new ArrayList<ReviewProtocolVersionJoin>();
        for (ReviewProtocolVersionJoin nodePositionJoin : nodePositionJoins) {
            Long nodePositionNodeId = nodePositionJoin.getReviewCycleNodeId();
            final Long nodePositionRealmId = attachedNodePositions ? nodePositionJoin.getAttachedNodePositionRealmId() : nodePositionJoin.getNodePositionRealmId();
            final Long nodePositionParticipationId = attachedNodePositions ?
                    nodePositionJoin.getAttachedNodePositionProjectParticipationId() :
                    nodePositionJoin.getNodePositionProjectParticipationId();

            if (nodePositionNodeId.equals(nodeResultNodeId)) {
                boolean positionResultFound = false;
                for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
                    Long positionResultRealmId = positionResultJoin.getReviewCyclePositionResultRealmId();
                    Long positionResultParticipationId = positionResultJoin.getPositionParticipantParticipationId();
                    // The loop checks every existing row without stopping early; the OR keeps the
                    // flag true once a match is found.
                    positionResultFound |= nodePositionRealmId.equals(positionResultRealmId) && nodePositionParticipationId.equals(positionResultParticipationId);
                }
                // PositionJoin ist noch nicht in positionResultJoins enthalten
                if (!positionResultFound) {
                    positionResultWithEmptyPositionsJoins.add(nodePositionJoin);
                }
            }
        }
        return positionResultWithEmptyPositionsJoins;
    }

    private boolean isPositionResultJoin(ReviewProtocolVersionJoin positionJoin) {
        // A row counts as a real position result when its position result id is set; placeholder
        // position joins from getRelevantPositionJoins have none.
        return positionJoin.getReviewCyclePositionResultId() != null;
    }

    /**
     * Appends, for one node result, a plain caption paragraph and a four-column table of the
     * comment joins stored under its node result id: reviewer, realm, comment and result. The rows
     * are sorted on the reviewer column. When no list is stored for the node result, nothing is
     * printed; an empty stored list still gets the caption and the table.
     */
    private void appendOebbCommentSection(final ReviewProtocolVersionJoin nodeResultJoin,
            final ReviewProtocolData reviewProtocolData, final OfficeTextElement officeText,
            final OdfContext context, final ReviewProtocolLocalStyles localStyles, final ResourceBundle resourceBundle) {
        final Long nodeResultId = nodeResultJoin.getReviewCycleNodeResultId();
        // The reviewer label has the form organisation (surname given name), built from the node
        // result join; null parts appear as the word null.
        final String reviewer = nodeResultJoin.getPositionOrganisationName() + " ("
                + nodeResultJoin.getPositionPersonSurName() + " " + nodeResultJoin.getPositionPersonGivenName() + ")";
        final String format = resourceBundle.getString("yearToSecondFormat");
        // The departure date of the node result serves as the review date, formatted like the
        // other dates; without it the date part is empty.
        final String reviewDate = (nodeResultJoin.getReviewCycleNodeResultDepartureDate() != null) ? DateHelper
                .formatUtcSeconds(nodeResultJoin.getReviewCycleNodeResultDepartureDate(), "Europe/Vienna", format)
                : "";
        Map<Long, List<ReviewProtocolVersionJoin>> nodeResultIdToOebbCommentJoins = reviewProtocolData
                .getNodeResultIdToOebbCommentJoins();
        List<ReviewProtocolVersionJoin> oebbCommentJoins = nodeResultIdToOebbCommentJoins
                .get(nodeResultId);
        if (oebbCommentJoins == null)
            return;

        // subheading (caption)
        localStyles.getHeadingStyle();

        String dataTextStyle = localStyles.getDataTextStyle();
        final String captionRaw = resourceBundle.getString("reviewProtocolOebbCommentCaption");
        I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), userLocale);

        // The pattern receives one argument: the reviewer label and the review date joined by a
        // space.
        final String caption = MessageFormat.format(captionRaw, reviewer + " " + reviewDate);
        // The caption is a plain data-text paragraph, not a heading.
        TextFactory.constructTextNode(officeText, caption, dataTextStyle);

        final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        String tableUnderCaptionStyle = null;

        final String dataCellStyle = localStyles.getDataCellStyle();
        final String dataTextStyleComment = localStyles.getDataTextStyleComment();

        List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("reviewer",
                resourceBundle.getString("reviewProtocolOebbCommentReviewerCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
                TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String reviewer = oebbCommentJoin.getOebbCommentReviewer();
                return reviewer != null ? reviewer : "";
            }
        });

        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("realm",
                resourceBundle.getString("reviewProtocolOebbCommentRealmCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin oebbCommentJoin) {
                TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(oebbCommentJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String realm = oebbCommentJoin.getOebbCommentRealm();
                return realm != null ? realm : "";
            }
        });

        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("comment",
                resourceBundle.getString("reviewProtocolOebbCommentCommentCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin oebbCommentJoin) {
                TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, getOutput(oebbCommentJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String comment = oebbCommentJoin.getOebbCommentComment();
                return comment != null ? comment : "";
            }
        });

        columns.add(new FancyOdfTableColumn<ReviewProtocolVersionJoin>("result",
                resourceBundle.getString("reviewProtocolOebbCommentResultCaption")) {
            @Override
            public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin oebbCommentJoin) {
                TableFactory.appendCell(dataCellStyle, dataTextStyleComment, rowElement, getOutput(oebbCommentJoin));
            }

            @Override
            public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne,
                    ReviewProtocolVersionJoin oebbCommentJoinTwo, boolean descending) {
                String s1 = getOutput(oebbCommentJoinOne);
                String s2 = getOutput(oebbCommentJoinTwo);
                return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, descending);
            }

            // The stored result code is turned into a label through translateOebbCommentResult.
            private String getOutput(ReviewProtocolVersionJoin oebbCommentJoin) {
                String result = oebbCommentJoin.getOebbCommentResult();
                return translateOebbCommentResult(result);
            }

            /**
             * translates the result of a review comment to a string
             * 
             * @param result - "n" or "y" or null
             * @return a string from the resource bundle
             */
            public String translateOebbCommentResult(String result) {
                // no result: "not rated"
                if (result == null)
                    return resourceBundle.getString("reviewProtocolOebbCommentNoResult");
                // n:
                if ("n".equals(result))
                    return resourceBundle.getString("reviewProtocolOebbCommentNotAccepted");
                // y:
                if ("y".equals(result))
                    return resourceBundle.getString("reviewProtocolOebbCommentAccepted");
                // undefined result value:
                return resourceBundle.getString("reviewProtocolOebbCommentNoResult");
            }
        });

        final Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
        // 1 / 4.d is 0.25, so the widths add up to 0.25 + 0.2 + 0.47 + 0.08 = 1.0.
        relativeColumnWidths.put("reviewer", 1 / 4.d);
        relativeColumnWidths.put("realm", 0.2);
        relativeColumnWidths.put("comment", 0.47);
        relativeColumnWidths.put("result", 0.08);
        final List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
        columnSortSpecs.add(new ColumnSortSpec("reviewer", true));

        final Styles styles = context.getContentAutomaticStyles();
        FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns,
                relativeColumnWidths);
        table.setTableStyle(tableUnderCaptionStyle);
        table.setRenderHeaderLine(true);

        table.render(officeText, oebbCommentJoins, columnSortSpecs);
    }

	
	/**
	 * Appends, for one node result, the table of cross comments: its position results that comment
	 * on results of earlier cross-comment nodes of the same cell result. Most columns print data
	 * of the referenced earlier result (node name, reviewer, realm, date, old comment, old
	 * result), while the comment, attachments and result columns show the current row. Nothing is
	 * printed when getCrossCommentNodeResultJoins returns no rows.
	 */
	private void appendCrossCommentSection(
		ReviewProtocolVersionJoin nodeResultJoin, ReviewProtocolData reviewProtocolData, ArchiveScope archiveScope, 
		OfficeTextElement officeText, OdfContext context, ReviewProtocolLocalStyles localStyles, 
		ResourceBundle resourceBundle, String userLocale, List<String> contentLocales
	) {
		reviewProtocolData.getNodeResultIdToOebbCommentJoins();
		
		// The rows are gathered before the early return, so the reviewer and date strings are
		// built even when the section is skipped.
		List<ReviewProtocolVersionJoin> crossCommentJoins = getCrossCommentNodeResultJoins(reviewProtocolData, nodeResultJoin);
		String reviewer = nodeResultJoin.getPositionOrganisationName() + " (" 
			+ nodeResultJoin.getPositionPersonSurName() + " " + nodeResultJoin.getPositionPersonGivenName() + ")";
		
		String format = resourceBundle.getString("yearToSecondFormat");
		String reviewDate = nodeResultJoin.getReviewCycleNodeResultDepartureDate() != null ? DateHelper.formatUtcSeconds(
			nodeResultJoin.getReviewCycleNodeResultDepartureDate(), "Europe/Vienna", format) : "";
		
		if (crossCommentJoins == null || crossCommentJoins.size() == 0) {
			return;
		}
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorAndFont(
			"#000000", "Arial", "10pt", null);
		
		// The caption uses its own 10pt black style derived from the standard style, with a 0.5cm
		// margin.
		StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithMargin(
			null, null, "0.5cm", null);
		
		String captionStyle = contentAutomaticStyles.getParagraphStyleWithParent(
			localStyles.getStandardParagraphStyle(),
			new OdfStylePropertiesBase[] {dataTextProperties, paragraphProperties});
		
		localStyles.getHeadingStyle();
		String dataTextStyle = localStyles.getDataTextStyle();
		
		String captionRaw = resourceBundle.getString("reviewProtocolOebbCommentCaption");
		I18nHelper.getLocaleString(nodeResultJoin.getReviewCycleNodeName(), this.userLocale);
		
		// The caption pattern is the same one the per-node comment table uses, filled with the
		// reviewer label and the departure date.
		String caption = MessageFormat.format(captionRaw, reviewer + " " + reviewDate);
		// Unlike the per-node comment table, the caption here is a level-2 heading node.
		TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
		
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		String tableUnderCaptionStyle = null;
		String dataCellStyle = localStyles.getDataCellStyle();
		String dataTextStyleMedium = localStyles.getDataTextStyleMedium();
		localStyles.getDataTextStyleComment();
		String dataTextStyleBold = localStyles.getDataTextStyleBold();
		
		Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = reviewProtocolData.getIdToPositionResultJoin();
		Map<Long, ReviewCycleResultOption> idToResultOption = reviewProtocolData.getIdToResultOption();
		reviewProtocolData.getPositionResultIdToAttachments();
		
		List<FancyOdfTableColumn<ReviewProtocolVersionJoin>> columns = new ArrayList<FancyOdfTableColumn<ReviewProtocolVersionJoin>>();
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"nodeName", 
				resourceBundle.getString("reviewProtocolCommentNodeNameCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
					String s1 = getOutput(versionJoinOne);
					String s2 = getOutput(versionJoinTwo);
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				// The node name of the referenced position result, resolved with the userLocale
				// parameter; rows without a resolvable reference print an empty cell.
				private String getOutput(ReviewProtocolVersionJoin versionJoin) {
					Long commentReferenceId = versionJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin commentReference = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
						
					return commentReference != null
						? I18nHelper.getLocaleString(commentReference.getReviewCycleNodeName(), userLocale) : "";
				}
				
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"reviewer", 
				resourceBundle.getString("reviewProtocolCommentReviewerCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					Long commentReferenceId = versionJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin commentReference = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
						
					// The reviewer shown is the person of the referenced earlier result, not the
					// person of the current row.
					String nameString = getPositionPersonWithOrganisationString(commentReference);
					TextFactory.constructTextNode(cellElement, nameString, dataTextStyle);
					
					if (commentReference != null && (
						!commentReference.isPositionParticipantMainParticipantFlag()
						|| commentReference.isPositionParticipantInactiveFlag()
					)) {
						String deputyString = "";
						// equals is called on the referenced organisation id and on the referenced
						// person id, so a null in either throws while the row is rendered.
						if (!commentReference.getPositionOrganisationId().equals(commentReference.getPositionMainOrganisationId()))
							deputyString = getPositionMainPersonWithOrganisationDebString(commentReference, resourceBundle);
						else if (!commentReference.getPositionPersonId().equals(commentReference.getPositionMainPersonId()))
							deputyString = getPositionMainPersonDebString(commentReference, resourceBundle);
						
						TextFactory.constructTextNode(cellElement, deputyString, dataTextStyle);
					}
					
					// The attached-review label is printed when the referenced result is itself
					// attached to another position result.
					if (commentReference != null && commentReference.getAttachedPositionResultId() != null) {
						String label = resourceBundle.getString("reviewProtocolPositionAttachedReviewLabel");
						TextFactory.constructTextNode(cellElement, label, dataTextStyle);
					}
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
					String s1 = getPositionPersonWithOrganisationString(versionJoinOne);
					String s2 = getPositionPersonWithOrganisationString(versionJoinTwo);
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"realm", 
				resourceBundle.getString("reviewProtocolCommentRealmCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					Long commentReferenceId = versionJoin.getReviewCyclePositionResultCommentReferenceId();
					// Realm code and localised realm name come from the referenced result; rows
					// without a comment reference leave the cell empty.
					if (commentReferenceId != null) {
						ReviewProtocolVersionJoin commentReference = idToPositionResultJoin.get(commentReferenceId);
						
						if (commentReference.getRealmCode() != null) {
							TextFactory.constructTextNode(cellElement, commentReference.getRealmCode(),
								dataTextStyle);
						}
						if (commentReference.getRealmName() != null) {
							String commentReferenceRealmName = I18nHelper.getLocaleStringFromDatabase(commentReference.getRealmName(),
								userLocale, contentLocales);
							
							TextFactory.constructTextNode(cellElement, commentReferenceRealmName,
								dataTextStyleMedium);
						}
					}
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo, boolean descending) {
					Long commentReferenceIdOne = versionJoinOne.getReviewCyclePositionResultCommentReferenceId();
					Long commentReferenceIdTwo = versionJoinTwo.getReviewCyclePositionResultCommentReferenceId();
					
					ReviewProtocolVersionJoin commentReferenceOne = commentReferenceIdOne != null
						? idToPositionResultJoin.get(commentReferenceIdOne) : null;
					ReviewProtocolVersionJoin commentReferenceTwo = commentReferenceIdTwo != null
						? idToPositionResultJoin.get(commentReferenceIdTwo): null;
					
					// The sort keys join the raw realm code and raw database name of the
					// referenced results, with missing parts empty.
					String s1 = ((commentReferenceOne != null && commentReferenceOne.getRealmCode() != null
						? commentReferenceOne.getRealmCode() : "") + (commentReferenceOne != null && commentReferenceOne.getRealmName() != null
							? commentReferenceOne.getRealmName() : ""));
					String s2 = ((commentReferenceTwo != null && commentReferenceTwo.getRealmCode() != null
						? commentReferenceTwo.getRealmCode() : "") + (commentReferenceTwo != null && commentReferenceTwo.getRealmName() != null
							? commentReferenceTwo.getRealmName() : ""));
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"reviewDate", 
				resourceBundle.getString("reviewProtocolCommentReviewDateCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin versionJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(versionJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin versionJoinOne, ReviewProtocolVersionJoin versionJoinTwo,
					boolean descending) {
					Double createdOne = versionJoinOne.getReviewCyclePositionResultResultDate();
					Double createdTwo = versionJoinTwo.getReviewCyclePositionResultResultDate();
					return defaultDoubleCompare(createdOne, createdTwo, descending);
				}
				
				// The printed date is the referenced result's result date, formatted like the
				// other dates; it is empty without a reference or date.
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					Long commentReferenceId = commentResultJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin commentReference = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
						
					if (commentReference != null && commentReference.getReviewCyclePositionResultResultDate() != null) {
						Double resultDate = commentReference.getReviewCyclePositionResultResultDate();
						String format = resourceBundle.getString("yearToSecondFormat");
						return DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", format);
					}
					return "";
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"review", 
				resourceBundle.getString("reviewProtocolCommentReviewCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin positionJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					Long commentReferenceId = positionJoin.getReviewCyclePositionResultCommentReferenceId();
					// The referenced earlier result whose comment this row answers; its comment is
					// what the review cell shows.
					ReviewProtocolVersionJoin oldPositionJoin = idToPositionResultJoin.get(commentReferenceId);
					
					// The not-reviewed marker is taken from the current row's node result option
					// with value -7.
					Long resultOptionId = positionJoin.getReviewCycleNodeResultReviewCycleResultOptionId();
					ReviewCycleResultOption resultOption = idToResultOption.get(resultOptionId);
					
					// result value -7 marks a position that was not reviewed
					if (resultOption != null && resultOption.getValue().intValue() == -7) {
						String notReviewedLabel = resourceBundle.getString("reviewProtocolPositionNotReviewedLabel");
						TextFactory.constructTextNode(cellElement, notReviewedLabel, dataTextStyleBold);
					}
					
					if (positionJoin.getPositionOverridingPersonId() != null) {
						String overridingPersonCommonName = PersonHelper.getCommonName(positionJoin.getPositionOverridingPerson());
						String overridingLabel = MessageFormat.format(resourceBundle.getString(
							"reviewProtocolPositionOverridingLabel"), overridingPersonCommonName);
						TextFactory.constructTextNode(cellElement, overridingLabel, dataTextStyleBold);
					}
					
					// Only the earlier result's comment is converted into this cell; the current
					// row's own comment goes to the comment column.
					if (oldPositionJoin != null && oldPositionJoin.getReviewCyclePositionResultComment() != null) {
						OdfFromHtmlConverter.convert(cellElement, oldPositionJoin.getReviewCyclePositionResultComment(),
							dataTextStyle, contentAutomaticStyles);
					}
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					// This compare returns 0, so sorting never reorders rows on the review column.
					return 0;
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"oldResult", 
				resourceBundle.getString("reviewProtocolCommentOldResultCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(commentResultJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					
					String s1 = getOutput(oebbCommentJoinOne);
					String s2 = getOutput(oebbCommentJoinTwo);
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				// The old result is the localised option name of the referenced earlier result; it
				// is empty when any link in the chain is missing.
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					Long commentReferenceId = commentResultJoin.getReviewCyclePositionResultCommentReferenceId();
					ReviewProtocolVersionJoin oldPositionJoin = commentReferenceId != null
						? idToPositionResultJoin.get(commentReferenceId) : null;
					
					Long resultOptionId = oldPositionJoin != null
						? oldPositionJoin.getReviewCyclePositionResultReviewCycleResultOptionId()
						: null;
					
					ReviewCycleResultOption resultOption = resultOptionId != null
						? idToResultOption.get(resultOptionId)
						: null;
					
					if (resultOption != null && resultOption.getName() != null) {
						String rawResultOptionName = resultOption.getName();
						String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
						
						return resultOptionName;
					}
					return "";
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"comment", 
				resourceBundle.getString("reviewProtocolCommentCommentCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					
					String comment = getOutput(commentResultJoin);
					if (comment != null)
						OdfFromHtmlConverter.convert(cellElement, comment, dataTextStyle, contentAutomaticStyles);
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					
					String s1 = getOutput(oebbCommentJoinOne);
					String s2 = getOutput(oebbCommentJoinTwo);
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				// The current row's own comment, with null treated as empty for both rendering and
				// sorting.
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					String comment = commentResultJoin.getReviewCyclePositionResultComment();
					return (comment != null) ? comment : "";
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"attachments", 
				""
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
					appendAttachmentIconsToCell(cellElement, commentResultJoin, reviewProtocolData, context, archiveScope, resourceBundle);
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					return 0;
				}
			});
		
		columns.add(
			new FancyOdfTableColumn<ReviewProtocolVersionJoin>(
				"result", 
				resourceBundle.getString("reviewProtocolCommentResultCaption")
			) {
				
				@Override
				public void appendCell(TableTableRowElement rowElement, ReviewProtocolVersionJoin commentResultJoin) {
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(commentResultJoin));
				}
				
				@Override
				public int compare(ReviewProtocolVersionJoin oebbCommentJoinOne, ReviewProtocolVersionJoin oebbCommentJoinTwo,
					boolean descending) {
					
					String s1 = getOutput(oebbCommentJoinOne);
					String s2 = getOutput(oebbCommentJoinTwo);
					
					return defaultStringCompare(collator, s1, s2, descending);
				}
				
				// The current row's comment option name, localised; rows without one show a dash
				// instead of an empty cell.
				private String getOutput(ReviewProtocolVersionJoin commentResultJoin) {
					String rawResultOptionName = commentResultJoin.getReviewCycleCommentOptionName();
					if (rawResultOptionName != null) {
						String resultOptionName = I18nHelper.getLocaleStringFromDatabase(rawResultOptionName, userLocale, contentLocales);
						return resultOptionName;
					}
					return "-";
				}
			});
		
		
		Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		// The relative widths add up to 0.10 + 0.15 + 0.10 + 0.08 + 0.23 + 0.07 + 0.15 + 0.05 +
		// 0.07 = 1.00 across nine columns.
		relativeColumnWidths.put("nodeName", 0.10);
		relativeColumnWidths.put("reviewer", 0.15);
		relativeColumnWidths.put("realm", 0.10);
		relativeColumnWidths.put("reviewDate", 0.08);
		relativeColumnWidths.put("review", 0.23);
		relativeColumnWidths.put("oldResult", 0.07);
		relativeColumnWidths.put("comment", 0.15);
		relativeColumnWidths.put("attachments", 0.05);
		relativeColumnWidths.put("result", 0.07);
		
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<ColumnSortSpec>();
		// Rows start sorted on the reviewDate column, whose compare uses the current row's own
		// result date.
		columnSortSpecs.add(new ColumnSortSpec("reviewDate", true));
		
		final Styles styles = context.getContentAutomaticStyles();
		FancyOdfTable<ReviewProtocolVersionJoin> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		table.setRenderHeaderLine(true);
		table.render(officeText, crossCommentJoins, columnSortSpecs);
	}

	/**
	 * Finds the cross-comment rows for a node result. It walks the node results of the same cell
	 * result in node-position order, stops at the given node result, and skips nodes without a
	 * cross-comment node id. For each remaining earlier node, it keeps the given node result's
	 * position results whose comment reference points into that node's position results. These
	 * rows are added only when at least one of them carries a digest and a comment, a comment
	 * option or attachments.
	 */
	private List<ReviewProtocolVersionJoin> getCrossCommentNodeResultJoins(ReviewProtocolData reviewProtocolData,
			ReviewProtocolVersionJoin nodeResultJoin) {
		List<ReviewProtocolVersionJoin> crossCommentNodeResultJoins = new ArrayList<>();

		// We have to find all joins for the given cell result which are based on the
		// current one
		if (log.isDebugEnabled()) {
			log.debug("Called getCrossCommentNodeResultJoins for nodeResultId = ["
					+ nodeResultJoin.getReviewCycleNodeResultId() + "]");
		}
		Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = reviewProtocolData.getIdToPositionResultJoin();
		// Now we find these corresponding node result joins
		Long cellResultId = nodeResultJoin.getReviewCycleCellResultId();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResultJoin = reviewProtocolData
				.getCellResultIdToNodeResultIdToNodeResult();
		Map<Long, ReviewProtocolVersionJoin> nodeResultIdToNodeResultJoin = cellResultIdToNodeResultIdToNodeResultJoin
				.get(cellResultId);
		List<ReviewProtocolVersionJoin> nodeResultJoins = new ArrayList<>();
		if (nodeResultIdToNodeResultJoin != null) {
			nodeResultJoins.addAll(nodeResultIdToNodeResultJoin.values());
		}

		// sort nodeResultJoins by node position before going forward
		Collections.sort(nodeResultJoins, new Comparator<ReviewProtocolVersionJoin>() {

			@Override
			public int compare(ReviewProtocolVersionJoin nodeResultJoinOne, ReviewProtocolVersionJoin nodeResultJoinTwo) {
				Integer positionOne = nodeResultJoinOne.getReviewCycleNodePosition();
				Integer positionTwo = nodeResultJoinTwo.getReviewCycleNodePosition();
				// Ascending node position with missing positions as 0, so the break below stops at
				// the given node result's place in this order.
				return (positionOne != null ? positionOne : 0) - (positionTwo != null ? positionTwo : 0);
			}
		});

		if (log.isDebugEnabled()) {
			log.debug("CellResultId = [" + cellResultId + "], found [" + nodeResultJoins.size()
					+ "] corresponding nodeResultJoins");
		}
		// We collect the chosen position results of all earlier node results
		List<ReviewProtocolVersionJoin> allChosenPositionResultJoins = new ArrayList<>();
		// Now we collect all position result joins for these node results
		for (ReviewProtocolVersionJoin currNodeResultJoin : nodeResultJoins) {
			Long nodeResultId = currNodeResultJoin.getReviewCycleNodeResultId();
			if (log.isDebugEnabled()) {
				log.debug("... Inspecting nodeResultId = [" + nodeResultId + "]");
			}
			// Node results after the given one in position order are never inspected, so only
			// earlier nodes can supply cross comments.
			if (currNodeResultJoin.getReviewCycleNodeResultId().longValue() == nodeResultJoin.getReviewCycleNodeResultId().longValue()) {
				// stop later node results
				if (log.isDebugEnabled()) {
					log.debug("... Breaking, since reviewCycleNodeResultIds are equal = ["
							+ currNodeResultJoin.getReviewCycleNodeResultId() + "]");
				}
				break;
			}
			if (currNodeResultJoin.getCrossCommentNodeId() == null) {
				if (log.isDebugEnabled()) {
					log.debug("... Continuing, since crossCommentId is null");
				}
				continue;
			}

			Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPosition = reviewProtocolData.getNodeResultIdToPositionResultIdToPositionResult();
			Map<Long, ReviewProtocolVersionJoin> positionResultIdToPositionResultJoins = nodeResultIdToPositionResultIdToPosition.get(currNodeResultJoin.getReviewCycleNodeResultId());
			List<ReviewProtocolVersionJoin> positionResultJoinsForBaseNodeResult = new ArrayList<>();
			if(positionResultIdToPositionResultJoins != null) {
				positionResultJoinsForBaseNodeResult.addAll(positionResultIdToPositionResultJoins.values());
			}
			// create a map with base position result joins
			Map<Long, ReviewProtocolVersionJoin> idToBasePositionResultJoin = new HashMap<Long, ReviewProtocolVersionJoin>();
			for (ReviewProtocolVersionJoin basePositionResultJoin : positionResultJoinsForBaseNodeResult) {
				idToBasePositionResultJoin.put(basePositionResultJoin.getReviewCyclePositionResultId(), basePositionResultJoin);
			}

			// test all position result joins of nodeResultJoin to decide which position result joins will be used
			// the position result of the base node which is referenced by the comment id will be used
			Map<Long, ReviewProtocolVersionJoin> positionResultIdToPositionResultJoin = nodeResultIdToPositionResultIdToPosition.get(nodeResultJoin.getReviewCycleNodeResultId());
			List<ReviewProtocolVersionJoin> positionResultJoins = new ArrayList<>();
			if(positionResultIdToPositionResultJoin != null) {
				positionResultJoins.addAll(positionResultIdToPositionResultJoin.values());
			}
			if (log.isDebugEnabled()) {
				log.debug("... Found [" + positionResultJoins.size() + "] position result joins");
			}
			boolean chooseThisNodeResult = false;
			List<ReviewProtocolVersionJoin> chosenPositionResultJoins = new ArrayList<>();
			for (ReviewProtocolVersionJoin positionResultJoin : positionResultJoins) {
				Long positionResultId = positionResultJoin.getReviewCyclePositionResultId();
				String digest = positionResultJoin.getReviewCyclePositionResultDigest();
				String comment = positionResultJoin.getReviewCyclePositionResultComment();
				Long commentOptionId = positionResultJoin.getReviewCyclePositionResultReviewCycleCommentOptionId();
				boolean hasAttachments = hasPositionResultAttachments(reviewProtocolData, positionResultId);
				if (log.isDebugEnabled()) {
					log.debug("...... Processing position result join [" + positionResultId + "] with (digest != null) ["
							+ (digest != null) + "]; (comment filled) [" + (comment != null && comment.length() > 0)
							+ "]; (commentOptionId != null) [" + (commentOptionId != null) + "]; (hasAttachments) ["
							+ hasAttachments + "]");
				}

				Long commentReferenceId = positionResultJoin.getReviewCyclePositionResultCommentReferenceId();
				if (log.isDebugEnabled()) {
					log.debug("...... commentReferenceId = [" + commentReferenceId + "]");
				}
				// A candidate belongs to this earlier node when its comment reference is one of
				// that node's position result ids; it is collected even if it has no content of
				// its own.
				if (commentReferenceId != null && idToBasePositionResultJoin.containsKey(commentReferenceId)) {
					chosenPositionResultJoins.add(positionResultJoin);
					// The digest must be set together with a non-empty comment, a comment option
					// or an attachment; one such row makes the whole group for this node count.
					if (digest != null && ((comment != null && comment.length() > 0) || commentOptionId != null || hasAttachments)) {
						// we have a commentReferenceId pointing to a position result in the base node
						chooseThisNodeResult = true;
					}
				}
			}

			if (chooseThisNodeResult) {
				// sort by result date of the referenced position results
				Collections.sort(chosenPositionResultJoins, new Comparator<ReviewProtocolVersionJoin>() {

					@Override
					public int compare(ReviewProtocolVersionJoin joinOne, ReviewProtocolVersionJoin joinTwo) {

						Long idOne = joinOne.getReviewCyclePositionResultId();
						Long commentReferenceIdOne = joinOne.getReviewCyclePositionResultCommentReferenceId();
						ReviewProtocolVersionJoin oldPositionJoinOne = commentReferenceIdOne != null ? idToPositionResultJoin
								.get(commentReferenceIdOne) : null;
						Double resultDateOne = (oldPositionJoinOne != null
								&& oldPositionJoinOne.getReviewCyclePositionResultResultDate() != null) ? oldPositionJoinOne
								.getReviewCyclePositionResultResultDate().doubleValue() : 0d;

						Long idTwo = joinTwo.getReviewCyclePositionResultId();
						Long commentReferenceIdTwo = joinTwo.getReviewCyclePositionResultCommentReferenceId();
						ReviewProtocolVersionJoin oldPositionJoinTwo = commentReferenceIdTwo != null ? idToPositionResultJoin
								.get(commentReferenceIdTwo) : null;
						Double resultDateTwo = (oldPositionJoinTwo != null
								&& oldPositionJoinTwo.getReviewCyclePositionResultResultDate() != null) ? oldPositionJoinTwo
										.getReviewCyclePositionResultResultDate().doubleValue() : 0d;
						if (log.isDebugEnabled()) {
							log.debug("Comparing for position results [" + idOne + "] vs. [" + idTwo
									+ "]: Result dates [" + resultDateOne + "] with resultDateTwo [" + resultDateTwo
									+ "] for persons [" + oldPositionJoinOne.getPositionMainPersonSurName() + "] vs. ["
									+ oldPositionJoinTwo.getPositionMainPersonSurName() + "]");
						}

						// The sign of the difference is used instead of casting it to int, so
						// fractional date differences still order correctly.
						double delta = resultDateOne - resultDateTwo;
						if (delta < 0) {
							return -1;
						} else if (delta > 0) {
							return 1;
						}
						return 0;
					}
				});
				// Groups are appended node by node, so rows answering an earlier node come before
				// rows answering a later node, whatever their dates.
				for (ReviewProtocolVersionJoin chosenPositionResultJoin : chosenPositionResultJoins) {
					allChosenPositionResultJoins.add(chosenPositionResultJoin);
				}
			}
		}


		if (log.isDebugEnabled()) {
			log.debug("Returning [" + crossCommentNodeResultJoins.size() + "] cross comment node result joins");
		}
		// The returned list is the concatenation of all chosen groups, in node order with date
		// order inside each group.
		return allChosenPositionResultJoins;
	}

	/**
	 * True only when the attachment map exists and holds a non-empty list for this position result
	 * id.
	 */
	private boolean hasPositionResultAttachments(ReviewProtocolData reviewProtocolData, Long positionResultId) {
		Map<Long, List<Attachment>> positionResultIdToAttachments = reviewProtocolData
				.getPositionResultIdToAttachments();
		List<Attachment> attachments = positionResultIdToAttachments != null
				? positionResultIdToAttachments.get(positionResultId) : null;
		return attachments != null && attachments.size() > 0;
	}

	private String getPositionPersonWithOrganisationString(ReviewProtocolVersionJoin versionJoin) {
		// Organisation and common name of the position person, used for reviewer and planner lines
		// and as their sort keys.
		return PersonHelper.getOrganisationAndCommonName(versionJoin.getPositionOrganisation(), versionJoin.getPositionPerson());
	}

	private String getPositionMainPersonWithOrganisationString(ReviewProtocolVersionJoin versionJoin) {
		// The same format for the position's main person, used for placeholder rows that have no
		// result yet.
		return PersonHelper.getOrganisationAndCommonName(versionJoin.getPositionMainOrganisation(), versionJoin.getPositionMainPerson());
	}

	private String getPositionMainPersonDebString(ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
			// Puts the main person's common name into the deputy pattern; used when only the
			// person differs from the main person.
			return MessageFormat.format(resourceBundle.getString("reviewProtocolDeputy"),
					PersonHelper.getCommonName(versionJoin.getPositionMainPerson()));
	}

	private String getPositionMainPersonWithOrganisationDebString(ReviewProtocolVersionJoin versionJoin, ResourceBundle resourceBundle) {
			// Puts the main person's common name with organisation into the deputy pattern; used
			// when the organisation differs from the main organisation.
			return MessageFormat.format(resourceBundle.getString("reviewProtocolDeputy"),
					PersonHelper.getCommonNameAndOrganisation(versionJoin.getPositionMainOrganisation(),versionJoin.getPositionMainPerson()));
	}
}
