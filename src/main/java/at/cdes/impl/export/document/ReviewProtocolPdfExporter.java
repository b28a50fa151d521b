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

	private OOoFileEngine oooFileEngine = null;
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private String tempDirName;
	private UtilService utilService;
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

	private static final Logger log = LoggerFactory.getLogger(ReviewProtocolPdfExporter.class);

	// Referenzen
	private ActionDAO actionDAO;
	private DocumentService documentService;
	private DocumentVersionDAO documentVersionDAO;
	private String odfStylePrefix;
	private Long odfTimeout;
	// Derived parameters
	private String userLocale;

	public ScratchFile export(Long organisationPersonId, Long documentVersionId, ArchiveScope archiveScope, ArchiveFileFormat archiveFileFormat,
			boolean enableCustomerLogo) throws Exception {
		// Runs first so that no join or protocol data is read for a person id that does not belong
		// to the current principal.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// The context join supplies the object planner for the permission check, the sub-project
		// for content locales, and the project code and name for the footer.
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		// Check permissions
		Long objectPlannerId = contextJoin.getObjectPlannerId();

		// Only these two actions are asked for, so the returned set contains at most these two.
		Set<Action> allowedActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
				Action.REVIEW_PROTOCOL, Action.REVIEW_PROTOCOL_OP_CONTEXT);
		// Either action is enough to view the protocol: the plain review action or the one bound
		// to the object planner context. With neither, a SecurityException stops the export before
		// any data is loaded or any file is written.
		if (!allowedActions.contains(Action.REVIEW_PROTOCOL) && !allowedActions.contains(Action.REVIEW_PROTOCOL_OP_CONTEXT))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has none of the privileges [reviewProtocoll, reviewProtocollOPContext] to view the review protocol for documentVersionId ["
					+ documentVersionId + "] in objectPlanner [" + objectPlannerId + "]");
		Long subProjectId = contextJoin.getSubProjectId();

		// Derive general vocabs
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		// The locale is kept in a field as well as used locally, so it carries over between calls;
		// each export overwrites it before any table method reads it.
		userLocale = orgPersonJoin.getPersonVariablesUserLocale();
		// The interface texts (captions, footer label) follow the user's locale, while content
		// locales come from the project localisation below; the two can differ.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);

		ProjectLocalisationJoin localisationJoin = projectDAO.getLocalisationJoinBySubProject(subProjectId);
		// The content locales are passed to the tables that print localised content, alongside the
		// user locale.
		List<String> contentLocales = I18nHelper.getContentLocales(localisationJoin);
		
		ReviewProtocolData reviewProtocolData = documentService.getReviewProtocolData(organisationPersonId, documentVersionId);

		OdfTextDocument document = DocumentFactory.constructTextDocument(
				"export/emptyLandscapeTemplate.odt", ReviewProtocolPdfExporter.class, ThreadLocalManager.getLoginLocale());
		OfficeTextElement officeText = document.getContentRoot();
		
		// All styles are created through this context, so they land in the document with the
		// configured prefix.
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		// Fetched here so the content automatic style set exists before the header, footer and
		// tables refer to it.
		context.getContentAutomaticStyles();
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		context.getStylesAutomaticStyles();
		
		ReviewProtocolLocalStyles localStyles = constructLocalStyles(context);
		// The header and footer use the local standard paragraph style, while the caption table
		// uses the one built from the office styles.
		OdfHelper.constructHeader(context, document, localStyles.getStandardParagraphStyle(), null, enableCustomerLogo);
		
		String projectCode = contextJoin.getProjectCode();
		String projectName = contextJoin.getProjectName();
		String leftFooterLabelRaw = resourceBundle.getString("reviewProtocolPdfLeftFooterLabel");
		// The footer label pattern gets the project code as argument 0 and the project name as
		// argument 1.
		String leftFooterLabel =  MessageFormat.format(leftFooterLabelRaw, projectCode, projectName );
		OdfHelper.constructFooter(context, document, localStyles.getStandardParagraphStyle(), leftFooterLabel, null, null,
				resourceBundle);
		
		String caption = resourceBundle.getString("reviewProtocolPdfCaption");
		OdfHelper.constructCaptionTable(context, officeText, standardParagraphStyle, caption);

		// Order of the appends below is the order of sections in the PDF: object header, own
		// version, other versions, references, status SVG, then one section per version.
		constructObjectHeaderTable(reviewProtocolData, context, localStyles, officeText, resourceBundle);
		
		String documentVersionCaption = resourceBundle.getString("reviewProtocolDocumentsAndVersionsCaption");	

		// general own version protocol
		appendContentCaption(officeText, context, localStyles, documentVersionCaption);
			
		appendOwnVersionTable(reviewProtocolData, context, localStyles, officeText, resourceBundle, userLocale, contentLocales);

		// protocol of the other document versions
		appendOtherDocumentVersionsTable(officeText, context, archiveFileFormat, archiveScope, localStyles,
				reviewProtocolData, resourceBundle);

		appendReferenceTable(officeText, context, archiveFileFormat, localStyles,reviewProtocolData, resourceBundle, userLocale, contentLocales);
				
		// SVG section
		appendStatusSvgSection(reviewProtocolData, officeText, context, localStyles, resourceBundle);

		appendVersionSections(reviewProtocolData, archiveScope, officeText, context, localStyles, resourceBundle,
				userLocale, contentLocales);

		// Saves the ODT into the temp directory and converts it to PDF through the office engine,
		// waiting at most the configured timeout.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName,
				"cdes_Pruefprotokoll_", document, OOoFileConversionTicket.TargetFileType.PDF,
				oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);

		// Construct the result object and remove the source 
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		// Runs only after the export result is built from the PDF name, so the intermediate ODT
		// beside the PDF is removed while the PDF stays for the returned scratch file.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		
		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";		
		// The disposition uses the RFC 5987 form, so the name after the two quotes must already be
		// percent-encoded UTF-8.
		return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Builds all paragraph, text, cell and row styles once per export; the table methods reuse
	 * them by name through the returned holder.
	 */
	private ReviewProtocolLocalStyles constructLocalStyles(OdfContext context) {
		Styles officeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		ReviewProtocolLocalStyles localStyles = new ReviewProtocolLocalStyles();
		
		String standardParagraphStyle = constructStandardParagraphStyle(officeStyles);
		localStyles.setStandardParagraphStyle(standardParagraphStyle);

		StyleParagraphPropertiesElement paragraphProperties = officeStyles.constructParagraphPropertiesWithMargin(null,
				null, "0.7cm", "0.212cm");
		// Keep-with-next stops a heading from ending a page apart from the content that follows
		// it.
		paragraphProperties.setFoKeepWithNextAttribute("always");

		StyleParagraphPropertiesElement superParagraphProperties = officeStyles.constructParagraphPropertiesWithMargin(
				null, null, "0.7cm", "0.212cm");
		superParagraphProperties.setFoKeepWithNextAttribute("always");
		// Super headings share the heading margins but use 14pt instead of 12pt.
		OdfStylePropertiesBase[] superHeadingProperties = new OdfStylePropertiesBase[] { superParagraphProperties,
				officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "14pt", "bold", "variable") };
		String superHeadingStyle = officeStyles.getParagraphStyle(superHeadingProperties);

		// Heading
		OdfStylePropertiesBase[] headingProperties = new OdfStylePropertiesBase[] { paragraphProperties,
				officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "12pt", "bold", "variable") };
		String headingStyle = officeStyles.getParagraphStyle(headingProperties);
		localStyles.setHeadingStyle(headingStyle);
		localStyles.setSuperHeadingStyle(superHeadingStyle);
		
		// Sub headings are not marked keep-with-next, unlike heading and super heading.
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
		// Hyphenation with at least 2 characters on each side lets long words break inside narrow
		// header cells.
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
		// White borders on the grey background make the cells appear separated; the top border is
		// left off so adjacent rows show a single line.
		dataCellProperties.setFoBorderLeftAttribute("0.5pt solid #ffffff");
		dataCellProperties.setFoBorderRightAttribute("0.5pt solid #ffffff");
		dataCellProperties.setFoBorderTopAttribute("none");
		dataCellProperties.setFoBorderBottomAttribute("0.5pt solid #ffffff");
		dataCellProperties.setFoPaddingAttribute("0.079cm");		
		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] { dataCellProperties });
		localStyles.setDataCellStyle(dataCellStyle);		

		String dataTextStyle = constructDataTextStyle(context, standardParagraphStyle, "10pt", null,  null, null);
		localStyles.setDataTextStyle(dataTextStyle);
		String dataTextStyleBold = constructDataTextStyle(context, standardParagraphStyle, "10pt", "bold",  null, null);
		localStyles.setDataTextStyleBold(dataTextStyleBold);
		String dataTextStyleMedium = constructDataTextStyle(context, standardParagraphStyle, "9pt", null,  null, null);
		localStyles.setDataTextStyleMedium(dataTextStyleMedium);
		// Same as the medium style but kept with the next paragraph, so interval lines are not
		// split from what follows.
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
	 * Shorthand without strike-through and colour; the text colour stays black.
	 */
	private String constructDataTextStyle(OdfContext context, String parentStyle, String fontSize, String fontWeight, String textAlign, String keepWithNext) {
		return constructDataTextStyle(context, parentStyle, fontSize, fontWeight, textAlign, null, null, null, keepWithNext);
	}

	/**
	 * A null for any optional argument leaves that attribute unset, so it is inherited from the
	 * parent style.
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
		// A null textAlign is passed through to the helper as is; "right" gives right-aligned
		// numbers.
		StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles.constructParagraphPropertiesWithTextAlign(textAlign, null);
		if (keepWithNext != null)
			paragraphProperties.setFoKeepWithNextAttribute(keepWithNext);			
		return contentAutomaticStyles.getParagraphStyleWithParent(parentStyle, new OdfStylePropertiesBase[] { dataTextProperties, paragraphProperties });
	}


	/**
	 * The parameter is a Styles set despite its name; the style is built in the "text" family with
	 * no fixed name, combining standard paragraph and text properties.
	 */
	public  String constructStandardParagraphStyle(Styles context) {
		return context.getParagraphStyle(null, // name
				"text", // family
				new OdfStylePropertiesBase[] { constructStandardParagraphProperties(context),
						constructStandardTextProperties(context) });
	}

	public static  StyleParagraphPropertiesElement constructStandardParagraphProperties(Styles context) {
		StyleParagraphPropertiesElement paragraphProperties = context.constructParagraphProperties();
		// A minimum line height of 0.423cm keeps empty paragraphs from collapsing.
		paragraphProperties.setStyleLineHeightAtLeastAttribute("0.423cm");
		paragraphProperties.setFoTextAlignAttribute("start");
		paragraphProperties.setStyleJustifySingleWordAttribute(false);
		// At least 2 lines stay together at the bottom and at the top of a page when a paragraph
		// is split.
		paragraphProperties.setFoOrphansAttribute(2);
		paragraphProperties.setFoWidowsAttribute(2);
		paragraphProperties.setStyleWritingModeAttribute("lr-tb");
		return paragraphProperties;
	}

	public static StyleTextPropertiesElement constructStandardTextProperties(Styles context) {
		StyleTextPropertiesElement textProperties = context.constructTextProperties();
		textProperties.setFoColorAttribute("#00000a");
		textProperties.setStyleUseWindowFontColorAttribute(true);
		textProperties.setStyleFontNameAttribute("Arial");
		textProperties.setFoFontFamilyAttribute("Arial");
		textProperties.setStyleFontFamilyGenericAttribute("roman");
		textProperties.setStyleFontPitchAttribute("variable");
		textProperties.setFoFontSizeAttribute("10pt");
		// Language and country set the hyphenation and spell rules for German; hyphenation itself
		// is off in the standard style and turned on only in the data and header styles.
		textProperties.setFoLanguageAttribute("de");
		textProperties.setFoCountryAttribute("DE");
		textProperties.setFoHyphenateAttribute(false);
		textProperties.setFoHyphenationRemainCharCountAttribute(2);
		textProperties.setFoHyphenationPushCharCountAttribute(2);
		return textProperties;
	}
}
