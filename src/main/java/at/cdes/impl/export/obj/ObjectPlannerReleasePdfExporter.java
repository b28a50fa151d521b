/*
 * Builds a landscape ODF text document that describes one object and one of its object planner
 * releases, converts it to PDF through the OOo file engine, and returns the PDF as a downloadable
 * scratch file. export drives the run: it sets up styles, header and footer, writes a title
 * heading, then appends two-column label/value tables separated by empty paragraphs. The planner,
 * instance and cell tables appear only when a matching planner release is found, and per-cell node
 * sections only when that release has a planner instance cycle. Node sections go on to listener
 * lists and realm/participation matrices, whose layout depends on the node's review type and realm
 * count. Style names are created on one OdfContext's style containers and passed down as strings,
 * so every builder works on the document export created.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.compositeDto.ObjectShowInfo;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Realm;
import at.cdes.api.obj.dto.ObjectPlannerPositionReleaseInfo;
import at.cdes.api.obj.dto.ObjectPlannerReleaseInfo;
import at.cdes.api.review.compositeDto.CellInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.NodeInstanceReleasedInfo;
import at.cdes.api.review.compositeDto.NodeListenerInfo;
import at.cdes.api.review.compositeDto.NotificationListenerInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.review.compositeDto.PlotListenerInfo;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Node;

/**
 * Holds only configuration set through the setters, and export reads all of it, so the setters
 * must run before the first export. No per-export state lives in fields; each call builds its own
 * document, context and styles.
 */
public class ObjectPlannerReleasePdfExporter {

	/**
	 * Passed unchanged to each new OdfContext together with the document.
	 */
	private String odfStylePrefix;
	/**
	 * Passed unchanged to OdfFileHelper.saveAndConvert as the conversion timeout.
	 */
	private Long odfTimeout;

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Engine handed to saveAndConvert for the ODT to PDF conversion; it stays null until
	 * setOooFileEngine is called.
	 */
	private OOoFileEngine oooFileEngine = null;

	/**
	 * Read only to find the current user's preferred locale, which picks the resource bundle for
	 * every label.
	 */
	private PersonVariablesDAO personVariablesDAO;

	/**
	 * Directory handed to saveAndConvert for the files it writes.
	 */
	private String tempDirName;

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	private final static Logger log = LoggerFactory.getLogger(ObjectPlannerReleasePdfExporter.class);

	/**
	 * Appended after a space to realm labels whose signatureOnLabel flag is true, in the matrix
	 * headers and the single-realm serial table.
	 */
	private final static String SIGNATURE_ON_LABEL_SYMBOL = "\u270e";

	/**
	 * Returns the PDF for objectShowInfo. objectPlannerReleaseId picks which of its planner
	 * releases is shown; when it is null, the object's own release id is used.
	 * loginOrganisationPersonId is not read here. Any exception from template loading or
	 * conversion propagates. On success the result is typed application/pdf and carries an
	 * attachment disposition.
	 */
	public ScratchFile export(Long loginOrganisationPersonId, ObjectShowInfo objectShowInfo,
			Long objectPlannerReleaseId,
			boolean enableCustomerLogo) throws Exception {

		// The template is resolved relative to ChallengeLoginServiceImpl.class and built with the
		// login locale. The labels below come from the person-variables locale, so the two locales
		// may differ.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt",
				ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

		String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
		// Every visible label comes from this bundle. A missing key makes getString throw
		// MissingResourceException, which aborts the whole export.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		@SuppressWarnings("hiding")
		OfficeTextElement officeText = document.getContentRoot();

		// Owns the style containers of this document; every style name created below belongs to it
		// and only makes sense inside this document.
		OdfContext context = new OdfContext(document, odfStylePrefix);

		@SuppressWarnings("hiding")
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();

		@SuppressWarnings("hiding")
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		@SuppressWarnings("hiding")
		Styles contentOfficeStyles = context.getContentOfficeStyles();

		// Base paragraph style shared by header and footer construction, created in the office
		// styles before either of them.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);

		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

		// Null project fields become empty strings, so the footer never shows the word null.
		// Example: code P12 with a null name gives the footer suffix P12 followed by a trailing
		// space.
		String projectCode = objectShowInfo.getProjectCode() != null ? objectShowInfo.getProjectCode() : "";
		String projectName = objectShowInfo.getProjectName() != null ? objectShowInfo.getProjectName() : "";

		// TODO constant, Language
		String leftFooterLabel = resourceBundle.getString("objectPlanner") + " - "
				+ resourceBundle.getString("project") + " " + projectCode + " " + projectName;

		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		// Plain black 12pt Arial paragraph style. It is used for every value cell in the tables
		// and is also passed to the footer.
		String dataParagraphStyle = contentAutomaticStyles.getParagraphStyle(dataTextProperties);

		// footer style...
		AutomaticStyles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		StyleTextPropertiesElement textPropertiesElement = stylesAutomaticStyles
				.constructTextPropertiesWithFontWeight("bold");

		// Bold text style in the automatic styles of the styles part; the footer's left label is
		// written with it.
		String leftFooterTextStyle = stylesAutomaticStyles.getTextStyle(textPropertiesElement);

		OdfHelper.constructStandardParagraphProperties(stylesOfficeStyles);

		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabel, leftFooterTextStyle,
				dataParagraphStyle, resourceBundle);

		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
		// do table style
		StyleParagraphPropertiesElement headerParagraphProperties = contentAutomaticStyles
				.constructParagraphPropertiesWithTextAlign("right");
		// Bold, right-aligned paragraph style used for the label column of every table, so each
		// label sits against its value on the right edge of its 22.5% column.
		String headerParagraphStyle = contentAutomaticStyles.getParagraphStyle(headerTextProperties,
				headerParagraphProperties);

		// H elements are used as headers for the sections of the exported document

		TextHElement textHElement = officeText.newTextHElement(1);
		// Level 1 title heading. Cell sections later reuse level 1 for each cell name, so the
		// title and the cells sit at the same outline level.
		textHElement.setTextContent(resourceBundle.getString("objectPlanner"));
		// Empty paragraph between the title and the first table. The same pattern follows every
		// table, so consecutive tables stay apart.
		officeText.newTextPElement();

		constructBasicDataTable(officeText, objectShowInfo, resourceBundle, contentAutomaticStyles, headerParagraphStyle,
				dataParagraphStyle);
		officeText.newTextPElement();
		constructObjectDataTable(officeText, objectShowInfo, resourceBundle, contentAutomaticStyles,
				headerParagraphStyle, dataParagraphStyle);

		// Null when no release id is known or none of the object's releases matches it; in that
		// case only the basic and object tables are written.
		ObjectPlannerReleaseInfo objectPlannerReleaseInfo = getObjectPlannerReleaseInfo(objectShowInfo,
				objectPlannerReleaseId);
		officeText.newTextPElement();
		if (objectPlannerReleaseInfo != null) {

			constructObjectPlannerDataTable(officeText, objectPlannerReleaseInfo, resourceBundle,
					contentAutomaticStyles, headerParagraphStyle, dataParagraphStyle);
			officeText.newTextPElement();
			constructInstanceTable(officeText, objectPlannerReleaseInfo, resourceBundle, contentAutomaticStyles,
					headerParagraphStyle, dataParagraphStyle);
			officeText.newTextPElement();

			// Cell sections need a planner instance cycle. Without one, the instance table alone
			// shows the not-defined text and no node sections follow.
			if (objectPlannerReleaseInfo.getPlannerInstanceCycleId() != null) {

				appendCellSections(officeText, objectPlannerReleaseInfo, resourceBundle, contentOfficeStyles,
						stylesOfficeStyles, contentAutomaticStyles, headerParagraphStyle, dataParagraphStyle);
				officeText.newTextPElement();
			}
		}

		// convert
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Objektblatt_", document,
				OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
				Integer.valueOf(OdfExportSlot.DEFAULT.getValue()), null);

		// saveAndConvert has already saved the document under tempDirName with the given file
		// prefix and converted it to PDF, using the default export slot and odfTimeout. The export
		// result is built from the returned PDF name.
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		// Receives the PDF file name along with the PDF and ODT extensions. It runs only after the
		// export result has been built from that name.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		// Path of the file that the returned ScratchFile wraps.
		String tmpFileName = exportResult.getTmpFileName();

		String encodedFileName = "Test";

		// The disposition uses the extended filename* parameter with a UTF-8 charset, so whatever
		// is appended must already be percent-encoded for that form.
		return new ScratchFile(new File(tmpFileName), "application/pdf",
				"attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Picks the release to print from objectShowInfo's release list, taking the first entry whose
	 * id has the same long value. Example: releases with ids 4 and 7, a null
	 * objectPlannerReleaseId and the object's own release id 7 return the second entry. An
	 * explicit id 9 returns null even when the object's own id would match, because the explicit
	 * id wins.
	 */
	private ObjectPlannerReleaseInfo getObjectPlannerReleaseInfo(ObjectShowInfo objectShowInfo,
			Long objectPlannerReleaseId) {
		// fall back to the object planner release of the object show info
		final Long refObjectPlannerReleasedId = objectPlannerReleaseId != null ? objectPlannerReleaseId
				: objectShowInfo.getObjectPlannerReleaseId();
		// Neither an explicit nor a default id is available, so there is nothing to print.
		if (refObjectPlannerReleasedId == null) {
			return null;
		}
		List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos = objectShowInfo.getObjectPlannerReleaseInfos();
		for (ObjectPlannerReleaseInfo objectPlannerReleaseInfo : objectPlannerReleaseInfos) {
			// Compared via longValue because == on two Long objects compares references, which
			// only holds for small cached values.
			if (objectPlannerReleaseInfo.getObjectPlannerReleaseId().longValue() == refObjectPlannerReleasedId
					.longValue()) {
				return objectPlannerReleaseInfo;
			}
		}
		return null;
	}

	/**
	 * Appends a two-column table under parentElement with relative widths 225 and 775, so the
	 * label column gets 22.5% and the value column 77.5% of the table width. Every label/value
	 * table in this class starts here, including the tables made by TableRegistry.
	 */
	private TableTableElement constructEmptyTable(Node parentElement, Styles contentAutomaticStyles) {
		TableTableElement tableElement = TableFactory.constructTableElement(parentElement, null);
		TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, tableElement, "225*");
		TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, tableElement, "775*");
		return tableElement;
	}

	/**
	 * Variant that leaves the value cell without a paragraph style by passing null as the data
	 * style.
	 */
	private TableTableRowElement constructRow(TableTableElement parentElement, String header, String text,
			String headerTextStyle) {
		return constructRow(parentElement, header, text, headerTextStyle, null);
	}

	/**
	 * Appends one label/value row. A space is added after every label, and a null value becomes an
	 * empty cell rather than a missing one, so each row always has exactly two cells.
	 */
	private TableTableRowElement constructRow(TableTableElement parentElement, String header, String text,
			String headerTextStyle, String dataTextStyle) {
		if (text == null) {
			text = "";
		}
		TableTableRowElement rowElement = TableFactory.appendRow(parentElement, null);
		TableFactory.appendTextStyledCell(headerTextStyle, rowElement, header + " ");
		TableFactory.appendTextStyledCell(dataTextStyle, rowElement, text);

		return rowElement;
	}

	/**
	 * Writes the optional document row, then project, stretch, km range, project comment and sub
	 * project, always in that order. The last five rows are written even when their values are
	 * empty.
	 */
	private TableTableElement constructBasicDataTable(OfficeTextElement parentElement, ObjectShowInfo objectShowInfo,
			ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle,
			String dataTextStyle) {

		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);

		// Dokument
		if (objectShowInfo.isShowDocumentInfos()) {
			// Name and content are chosen independently. With a document version, the name is the
			// version name and the content is the release content if a release exists, otherwise
			// the document content. Without a version, a release supplies both. Otherwise the
			// plain document supplies both. Example: version and release both set gives version
			// name plus release content.
			String documentName;
			String documentContent;
			if (objectShowInfo.getDocumentVersionId() != null) {
				documentName = objectShowInfo.getDocumentVersionName();
				if (objectShowInfo.getDocumentReleaseId() != null) {
					documentContent = objectShowInfo.getDocumentReleaseContent();
				} else {
					documentContent = objectShowInfo.getDocumentContent();
				}
			} else if (objectShowInfo.getDocumentReleaseId() != null) {
				documentName = objectShowInfo.getDocumentReleaseName();
				documentContent = objectShowInfo.getDocumentReleaseContent();
			} else {
				documentName = objectShowInfo.getDocumentName();
				documentContent = objectShowInfo.getDocumentContent();
			}

			// Name and content are joined by one space after each null becomes empty, so a missing
			// name leaves a leading space and both missing leave a single space.
			constructRow(tableElement, resourceBundle.getString("objectPlannerShowDocumentLabel"),
					(documentName != null ? documentName : "") + " "
							+ (documentContent != null ? documentContent : ""),
					headerTextStyle, dataTextStyle);
		}

		// Project
		String projectCode = objectShowInfo.getProjectCode() != null ? objectShowInfo.getProjectCode() : "";
		String projectName = objectShowInfo.getProjectName() != null ? objectShowInfo.getProjectName() : "";
		// Example: code P12 and name Bridge give P12 Bridge. With both null the value is a single
		// space.
		String projectLabel = projectCode + " " + projectName;

		// Stretch
		String stretchName = objectShowInfo.getProjectStretchName();
		Double stretchKmFrom = objectShowInfo.getProjectStretchKmFrom();
		Double stretchKmTo = objectShowInfo.getProjectStretchKmTo();

		// show km from and km to
		DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
		// Always three decimals, with integer digits grouped by threes; 0.5 becomes 0,500.
		kmFormat.applyPattern("###,##0.000");
		// As in the object table, a missing end is left out together with the separator. The
		// German locale gives output like 1.234,500.
		String kmFromString = stretchKmFrom != null ? kmFormat.format(stretchKmFrom) : "";
		String kmToString = stretchKmTo != null ? kmFormat.format(stretchKmTo) : "";
		// The separator is added only when both ends are present. Example: from 3.2 alone yields
		// 3,200; from 3.2 and to 4.75 yield 3,200 - 4,750; both null give an empty cell.
		String kmString = kmFromString + (kmFromString.length() > 0 && kmToString.length() > 0 ? " - " : "")
				+ kmToString;

		String projectComment = objectShowInfo.getProjectComment() != null ? objectShowInfo.getProjectComment() : "";
		// sub project
		String subProjectCode = objectShowInfo.getSubProjectCode() != null ? objectShowInfo.getSubProjectCode() : "";
		String subProjectNumber = objectShowInfo.getSubProjectNumber() != null
				? objectShowInfo.getSubProjectNumber().toString() : "";
		String subProjectName = objectShowInfo.getSubProjectName() != null ? objectShowInfo.getSubProjectName() : "";

		// Code and number are concatenated without a space. Example: code SP, number 2 and name
		// North give SP2 North.
		String subProjectLabel = subProjectCode + subProjectNumber + " " + subProjectName;

		// The stretch name may be null here; constructRow turns it into an empty value cell.
		constructRow(tableElement, resourceBundle.getString("project"), projectLabel, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderStretchLabel"), stretchName, headerTextStyle,
				dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderKmLabel"), kmString, headerTextStyle,
				dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderCommentLabel"), projectComment, headerTextStyle,
				dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderSubProjectLabel"), subProjectLabel,
				headerTextStyle, dataTextStyle);

		return tableElement;
	}

	/**
	 * Shows the object label and km range, taken from the object release fields of objectShowInfo
	 * rather than from the object itself.
	 */
	private TableTableElement constructObjectDataTable(OfficeTextElement parentElement, ObjectShowInfo objectShowInfo,
			ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle,
			String dataTextStyle) {

		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);

		// Object
		// using release
		String objectCode = objectShowInfo.getObjectReleaseCode() != null ? objectShowInfo.getObjectReleaseCode() : "";
		String objectName = objectShowInfo.getObjectReleaseName() != null ? objectShowInfo.getObjectReleaseName() : "";
		String objectTypeCode = objectShowInfo.getObjectReleaseTypeCode() != null
				? objectShowInfo.getObjectReleaseTypeCode() : "";

		// Code and type code are concatenated without a space, and the name follows after a space.
		String objectLabel = objectCode + objectTypeCode + " " + objectName;

		// km
		// using object release
		Double kmFrom = objectShowInfo.getObjectReleaseKmFrom();
		Double kmTo = objectShowInfo.getObjectReleaseKmTo();

		// show km from and km to
		DecimalFormat kmFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
		kmFormat.applyPattern("###,##0.000");
		// Missing ends stay null here instead of empty, and the separator test checks presence
		// directly; the output matches the stretch range in the basic table.
		String kmFromString = kmFrom != null ? kmFormat.format(kmFrom) : null;
		String kmToString = kmTo != null ? kmFormat.format(kmTo) : null;
		String middleString = (kmFromString != null && kmToString != null) ? " - " : "";
		// Example: kmFrom 10 and kmTo null give 10,000. Both present, 10 and 12.5, give 10,000 -
		// 12,500. Both null give an empty cell.
		String kmString = (kmFromString != null ? kmFromString : "") + middleString
				+ (kmToString != null ? kmToString : "");

		constructRow(tableElement, resourceBundle.getString("objectHeaderObjectLabel"), objectLabel, headerTextStyle,
				dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectHeaderKmLabel"), kmString, headerTextStyle,
				dataTextStyle);

		return tableElement;
	}

	/**
	 * Writes code and area rows, a planner row, and then one row per position release, with the
	 * position definition name as that row's label. Positions without a participation get an empty
	 * value.
	 */
	private TableTableElement constructObjectPlannerDataTable(OfficeTextElement parentElement,
			ObjectPlannerReleaseInfo objectPlannerReleaseInfo,
			ResourceBundle resourceBundle,
			Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {
		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);

		// Object Planner Code and Area
		String objectPlannerCode = objectPlannerReleaseInfo.getObjectPlannerReleaseCode() != null
				? objectPlannerReleaseInfo.getObjectPlannerReleaseCode() : "";
		String objectPlannerArea = objectPlannerReleaseInfo.getObjectPlannerReleaseArea() != null
				? objectPlannerReleaseInfo.getObjectPlannerReleaseArea() : "";

		constructRow(tableElement, resourceBundle.getString("objectPlannerCodeLabel"), objectPlannerCode,
				headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("objectPlannerAreaLabel"), objectPlannerArea,
				headerTextStyle, dataTextStyle);

		String plannerString;
		// A planner participation id decides between a formatted participant and the bundle's
		// no-planner text.
		if (objectPlannerReleaseInfo.getPlannerParticipationId() != null) {
			String organisationName = objectPlannerReleaseInfo.getPlannerOrganisationName() != null
					? objectPlannerReleaseInfo.getPlannerOrganisationName() : "";
			String personGivenName = objectPlannerReleaseInfo
					.getPlannerMainPersonGivenName() != null ? objectPlannerReleaseInfo.getPlannerMainPersonGivenName()
							: "";
			String personSurName = objectPlannerReleaseInfo
					.getPlannerMainPersonSurName() != null ? objectPlannerReleaseInfo.getPlannerMainPersonSurName()
							: "";
			String plannerComment = objectPlannerReleaseInfo
					.getPlannerParticipationComment() != null
							? objectPlannerReleaseInfo.getPlannerParticipationComment() : "";

			// Format: organisation, then surname and given name in parentheses, then a dash and
			// the comment only when the comment is non-empty. Example: Org, Sur, Given and comment
			// lead give Org (Sur Given) - lead.
			plannerString = organisationName + " (" + personSurName + " " + personGivenName + ")"
					+ (plannerComment != null && plannerComment.length() > 0 ? " - " + plannerComment : "");
		} else {
			plannerString = resourceBundle.getString("objectPlannerNoPlannerDefined");
		}

		constructRow(tableElement, resourceBundle.getString("objectHeaderPlannerLabel"), plannerString,
				headerTextStyle, dataTextStyle);

		List<ObjectPlannerPositionReleaseInfo> positionReleaseInfos = objectPlannerReleaseInfo
				.getPositionReleaseInfos();
		// Rows follow the order of getPositionReleaseInfos, directly after the planner row.
		for (ObjectPlannerPositionReleaseInfo positionReleaseInfo : positionReleaseInfos) {
			String positionDefinitionName = positionReleaseInfo
					.getPositionDefinitionName();
			String positionString;
			if (positionReleaseInfo.getPositionParticipationId() != null) {
				String organisationName = positionReleaseInfo.getPositionOrganisationName() != null
						? positionReleaseInfo.getPositionOrganisationName() : "";
				String givenName = positionReleaseInfo.getPositionMainPersonGivenName() != null
						? positionReleaseInfo.getPositionMainPersonGivenName() : "";
				String surName = positionReleaseInfo.getPositionMainPersonSurName() != null
						? positionReleaseInfo.getPositionMainPersonSurName() : "";
				String comment = positionReleaseInfo.getPositionParticipationComment() != null
						? positionReleaseInfo.getPositionParticipationComment() : "";

				// Same participant format as the planner row. Example: without a comment the
				// result is just Org (Sur Given).
				positionString = organisationName + " (" + surName + " " + givenName + ")"
						+ (comment != null && comment.length() > 0 ? " - " + comment : "");
			} else {
				positionString = "";
			}
			constructRow(tableElement, positionDefinitionName, positionString, headerTextStyle, dataTextStyle);
		}

		return tableElement;
	}

	/**
	 * Describes the planner's review cycle instance. One instance row is always written; cycle,
	 * both durations, label and description rows are added only when a cycle id exists.
	 */
	private TableTableElement constructInstanceTable(OfficeTextElement parentElement,
			ObjectPlannerReleaseInfo objectPlannerReleaseInfo,
			ResourceBundle resourceBundle,
			Styles contentAutomaticStyles, String headerTextStyle, String dataTextStyle) {
		// Defaults to the bundle's not-defined text and is replaced by the released instance name
		// only when a cycle id is present.
		String instanceName = resourceBundle.getString("reviewCycleInstanceNotDefined");
		if (objectPlannerReleaseInfo.getPlannerInstanceCycleId() != null) {
			instanceName = objectPlannerReleaseInfo.getPlannerInstanceReleasedName();
		}

		String cycleName = objectPlannerReleaseInfo.getPlannerInstanceCycleName();
		Integer duration = objectPlannerReleaseInfo.getPlannerInstanceReleasedDuration();

		Integer durationPre = objectPlannerReleaseInfo
				.getPlannerInstanceReleasedDurationPre();
		// The bundle's workingDays pattern is filled with the duration as argument 0. Both labels
		// are built even when the detail rows end up skipped.
		String durationLabel = MessageFormat
				.format(resourceBundle.getString("workingDays"), duration);
		String durationPreLabel = MessageFormat
				.format(resourceBundle.getString("workingDays"), durationPre);

		String labelName = objectPlannerReleaseInfo.getPlannerInstanceLabelName();
		String description = objectPlannerReleaseInfo.getPlannerInstanceReleasedDescription();

		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);

		// instance name
		constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceItem"), instanceName, headerTextStyle,
				dataTextStyle);

		// Same condition as the instance name choice above, so detail rows never appear next to
		// the not-defined text.
		if (objectPlannerReleaseInfo.getPlannerInstanceCycleId() != null) {

			// based on cycle name, duration and label
			constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceBasedOnCycle"), cycleName,
					headerTextStyle, dataTextStyle);
			constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceDuration"), durationLabel,
					headerTextStyle, dataTextStyle);
			constructRow(tableElement, resourceBundle.getString("reviewCycleInstanceDurationPre"), durationPreLabel,
					headerTextStyle, dataTextStyle);

			// label name and description
			constructRow(tableElement, resourceBundle.getString("labelItem"), labelName, headerTextStyle, dataTextStyle);
			constructRow(tableElement, resourceBundle.getString("description"), description, headerTextStyle,
					dataTextStyle);
		}
		return tableElement;
	}

	/**
	 * For every released cell that has an id, writes a level 1 heading and then its node sections
	 * in two passes over the same list. The first pass handles active, non-free nodes and the
	 * second only free nodes, with a prefixed heading. So within a cell, all free nodes follow all
	 * regular nodes, and each pass keeps list order.
	 */
	private void appendCellSections(OfficeTextElement officeText, ObjectPlannerReleaseInfo objectPlannerReleaseInfo,
			ResourceBundle resourceBundle,
			Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles,
			String headerTextStyle, String dataTextStyle) {
		List<CellInstanceReleasedInfo> cellInstanceReleasedInfos = objectPlannerReleaseInfo
				.getCellInstanceReleasedInfos();
		for (CellInstanceReleasedInfo cellInstanceReleasedInfo : cellInstanceReleasedInfos) {

			// skip entries without a cell
			if (cellInstanceReleasedInfo.getCellId() == null) {
				// Entries without a cell id get neither a heading nor node sections.
				continue;
			}

			String cellName = cellInstanceReleasedInfo.getCellName();

			// append heading for cell
			TextHElement textHElement = officeText.newTextHElement(1);
			textHElement.setTextContent(cellName);

			List<NodeInstanceReleasedInfo> nodeInstanceReleasedInfos = cellInstanceReleasedInfo
					.getNodeInstanceReleasedInfos();
			for (NodeInstanceReleasedInfo nodeInstanceReleasedInfo : nodeInstanceReleasedInfos) {

				// skip inactive (no node instance) and free nodes
				if (nodeInstanceReleasedInfo.getNodeInstanceId() == null ||
						nodeInstanceReleasedInfo.getNodeInstanceReleasedFree() != null
								&& nodeInstanceReleasedInfo.getNodeInstanceReleasedFree()) {
					continue;
				}

				String nodeName = nodeInstanceReleasedInfo.getNodeName();

				// append heading for node
				TextHElement nodeHeaderElement = officeText.newTextHElement(3);
				nodeHeaderElement.setTextContent(nodeName);

				// false keeps the duration row in the node section.
				fillNodeSection(officeText, nodeInstanceReleasedInfo, resourceBundle, contentOfficeStyles,
						stylesOfficeStyles,
						contentAutomaticStyles, headerTextStyle, dataTextStyle, false);
			}
			// The second pass picks only free nodes; unlike the first pass, it does not check the
			// node instance id.
			for (NodeInstanceReleasedInfo nodeInstanceReleasedInfo : nodeInstanceReleasedInfos) {

				// free node
				if (nodeInstanceReleasedInfo.getNodeInstanceReleasedFree() != null &&
						nodeInstanceReleasedInfo.getNodeInstanceReleasedFree()) {

					String nodeName = nodeInstanceReleasedInfo.getNodeName();
					String freeLabel = resourceBundle.getString("objectPlannerShowFreeNodePrefix");

					// append heading for node
					TextHElement nodeHeaderElement = officeText.newTextHElement(3);
					// The bundle prefix is joined directly to the node name, so any spacing has to
					// be part of the bundle text.
					nodeHeaderElement.setTextContent(freeLabel + nodeName);

					// true drops the duration row from the free node's section.
					fillNodeSection(officeText, nodeInstanceReleasedInfo, resourceBundle, contentOfficeStyles,
							stylesOfficeStyles,
							contentAutomaticStyles, headerTextStyle, dataTextStyle, true);

				}
			}
		}
	}

	/**
	 * Mutable holder for the table that currently receives a node's rows. fillNodeSection and the
	 * matrix builders share it, so that after a page break a new table can be swapped in and later
	 * rows go into it. officeText is where new tables are appended.
	 */
	private class TableRegistry {
		OfficeTextElement officeText;
		Styles contentAutomaticStyles;
		TableTableElement tableElement;

		TableRegistry(OfficeTextElement officeText, Styles contentAutomaticStyles) {
			this.officeText = officeText;
			this.contentAutomaticStyles = contentAutomaticStyles;
		}

		/**
		 * Appends a new two-column table at the end of officeText and makes it the current one.
		 * Rows already added to the previous table stay there; only later rows go through the
		 * registry into the new table.
		 */
		void resetTableElement() {
			StyleTablePropertiesElement tableProperties = contentAutomaticStyles.constructTableProperties();
			// Forbids breaking the table between rows, so the table should not be split across
			// pages.
			tableProperties.setStyleMayBreakBetweenRowsAttribute(false);

			String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);

			tableElement = constructEmptyTable(officeText, contentAutomaticStyles);
			// Set after construction because constructEmptyTable creates the table without a
			// style.
			tableElement.setStyleName(tableStyle);
		}
	}

	/**
	 * Writes one node's body: a fresh table, a duration row unless the node is free, the listener
	 * row, and then the matrix. The listener row goes into the table that is current at that
	 * moment; the matrix may go on to start new tables through the registry.
	 */
	private void fillNodeSection(OfficeTextElement officeText, NodeInstanceReleasedInfo nodeInstanceReleasedInfo,
			ResourceBundle resourceBundle,
			Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles,
			String headerTextStyle, String dataTextStyle, boolean free) {
		TableRegistry tableRegistry = new TableRegistry(officeText, contentAutomaticStyles);
		// A new table for each node, so the node's rows start below its heading instead of
		// extending the previous node's table.
		tableRegistry.resetTableElement();

		// duration row only for non-free nodes
		if (!free) {
			boolean isEndNode = nodeInstanceReleasedInfo.isEndNode();
			// End nodes and other nodes get different duration captions. The value is formatted
			// the same way in both cases, as the workingDays pattern with the duration as argument
			// 0.
			String durationCaptionSymbol = isEndNode ? "objectPlannerShowDurationLabelEndNode"
					: "objectPlannerShowDurationLabelNonEndNode";
			Integer duration = nodeInstanceReleasedInfo.getNodeInstanceReleasedDuration();
			String durationLabel = MessageFormat.format(resourceBundle.getString("workingDays"), duration);

			TableTableRowElement durationRowElement = TableFactory.appendRow(tableRegistry.tableElement, null);
			TableTableCellElement durationHeaderCell = TableFactory.appendTextStyledCell(headerTextStyle,
					durationRowElement, resourceBundle.getString(durationCaptionSymbol) + " ");
			String durationHeaderCellStyle = contentAutomaticStyles.getParagraphStyle(contentAutomaticStyles
					.constructParagraphPropertiesWithMargin("0cm", "0cm", "0cm", "0.3cm"));
			// The label cell's style name is replaced by a paragraph style built with margins 0cm,
			// 0cm, 0cm and 0.3cm, in that argument order.
			durationHeaderCell.setStyleName(durationHeaderCellStyle);

			// label
			TableFactory.appendTextStyledCell(dataTextStyle, durationRowElement, durationLabel);
		}

		// fill listener
		appendListenerSection(tableRegistry.tableElement, nodeInstanceReleasedInfo, resourceBundle,
				contentAutomaticStyles, headerTextStyle,
				dataTextStyle);

		// Receives the registry rather than the table because the full matrix layout may break the
		// page and continue in new tables.
		appendMatrixSection(tableRegistry, nodeInstanceReleasedInfo, resourceBundle, contentOfficeStyles,
				stylesOfficeStyles,
				contentAutomaticStyles, headerTextStyle, dataTextStyle);
	}

	/**
	 * Adds a single row: a caption cell, and a cell that stacks, for each listener, its name, a
	 * line with its kind and pre/post text indented by 0.5cm, and detail lines indented by 1.0cm.
	 * A node without listeners gets no row at all.
	 */
	private void appendListenerSection(TableTableElement nodeTableElement,
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo, ResourceBundle resourceBundle,
			Styles contentAutomaticStyles,
			String headerTextStyle, String dataTextStyle) {
		List<NodeListenerInfo> listenerInfos = getListenerInfos(nodeInstanceReleasedInfo);

		// return if no listener
		if (listenerInfos.size() == 0) {
			return;
		}

		// Listener Caption
		TableTableRowElement listenerRowElement = TableFactory.appendRow(nodeTableElement, null);
		TableFactory.appendTextStyledCell(headerTextStyle, listenerRowElement,
				resourceBundle.getString("objectPlannerShowListenerCaption") + " ");

		// paragraph style for second line
		StyleTextPropertiesElement secondLineTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		// The second line has a 0.5cm first margin and the same black 12pt Arial text as data
		// cells; the third-line style below uses 1.0cm.
		String secondLineStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithMargin("0.5cm", "0cm", "0cm", "0cm"),
				secondLineTextProperties);

		// paragraph style for third line
		StyleParagraphPropertiesElement paragraphProperties = contentAutomaticStyles
				.constructParagraphPropertiesWithMargin("1.0cm", "0cm", "0cm", "0cm");
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		String thirdLineStyle = contentAutomaticStyles.getParagraphStyle(paragraphProperties,
				dataTextProperties);

		// Listener
		TableTableCellElement listenerCell = TableFactory.appendEmptyCell(null, null, listenerRowElement);
		// One cell holds all listeners in sorted order, each written as several paragraphs.
		for (NodeListenerInfo listenerInfo : listenerInfos) {
			String listenerName = listenerInfo.getName();
			String listenerString = getListenerString(listenerInfo, resourceBundle);
			String prePostString = getPrePostString(listenerInfo, resourceBundle);
			// Example: a plot listener flagged as pre gives the plot order text, a space, and the
			// bundle's pre text.
			String listenerInfoString = listenerString + " " + prePostString;

			TextFactory.constructTextNode(listenerCell, listenerName, dataTextStyle);
			TextFactory.constructTextNode(listenerCell, listenerInfoString, secondLineStyle);

			// Plotorder or persons depending on the listener type
			if (listenerInfo instanceof PlotListenerInfo) {
				// Plot listeners add their template name; notification listeners add one line per
				// participant. Any other listener type gets no third line.
				PlotListenerInfo plotListenerInfo = (PlotListenerInfo) listenerInfo;
				TextFactory.constructTextNode(listenerCell, plotListenerInfo.getPlotOrderTemplateName(),
						thirdLineStyle);
			} else if (listenerInfo instanceof NotificationListenerInfo) {
				NotificationListenerInfo notificationListenerInfo = (NotificationListenerInfo) listenerInfo;

				for (ParticipationStringInfo personInfo : notificationListenerInfo.getParticipationStringInfos()) {
					String organisationName = personInfo.getOrganisationName();
					String personGivenName = personInfo.getPersonGivenName();
					String personSurName = personInfo.getPersonSurName();

					String roleName = personInfo.getRoleName();
					String participationComment = personInfo.getParticipationComment();

					// Same participant format as in the planner table, with a dash and the role
					// appended when a role name exists. Example: Org (Sur Given) - note - Role.
					String personString = organisationName + " (" + personSurName + " " + personGivenName + ")"
							+ (participationComment != null && participationComment.length() > 0
									? " - " + participationComment : "");

					if (roleName != null) {
						personString = personString + " - " + roleName;
					}
					TextFactory.constructTextNode(listenerCell, personString, thirdLineStyle);
				}
			}

		}
	}

	/**
	 * Merges plot listeners and then notification listeners into a new list and sorts it by
	 * listener position, counting a null position as 0. Collections.sort is stable, so at equal
	 * positions plot listeners stay ahead of notification listeners. Example: a plot listener at 2
	 * and a notification listener at 1 give the notification listener first.
	 */
	private List<NodeListenerInfo> getListenerInfos(NodeInstanceReleasedInfo nodeInstanceReleasedInfo) {
		List<NodeListenerInfo> nodeListenerInfos = new ArrayList<NodeListenerInfo>();
		nodeListenerInfos.addAll(nodeInstanceReleasedInfo.getPlotListenerInfos());
		nodeListenerInfos.addAll(nodeInstanceReleasedInfo.getNotificationListenerInfos());

		// sort listener infos using listener position
		Collections.sort(nodeListenerInfos,
				new Comparator<NodeListenerInfo>() {
					@Override
					public int compare(NodeListenerInfo infoOne, NodeListenerInfo infoTwo) {
						int positionOne = infoOne.getListenerPosition() != null
								? infoOne.getListenerPosition().intValue() : 0;
						int positionTwo = infoTwo.getListenerPosition() != null
								? infoTwo.getListenerPosition().intValue() : 0;
						// Negative, zero or positive as the first position is smaller than, equal
						// to or larger than the second.
						return positionOne - positionTwo;
					}
				});

		return nodeListenerInfos;
	}

	/**
	 * Kind text chosen by runtime type; any other subtype gets an empty string, which still leaves
	 * the space before the pre/post text.
	 */
	private String getListenerString(NodeListenerInfo listenerInfo, ResourceBundle resourceBundle) {
		if (listenerInfo instanceof PlotListenerInfo) {
			return resourceBundle.getString("objectPlannerShowListenerPlotOrder");
		} else if (listenerInfo instanceof NotificationListenerInfo) {
			return resourceBundle.getString("objectPlannerShowListenerNotification");
		}
		return "";
	}

	/**
	 * Pre or post text chosen by the listener's pre flag.
	 */
	private String getPrePostString(NodeListenerInfo listenerInfo, ResourceBundle resourceBundle) {
		return listenerInfo.getIsPreListener()
				? resourceBundle.getString("objectPlannerShowListenerPre")
				: resourceBundle.getString("objectPlannerShowListenerPost");
	}

	/**
	 * Creates a paragraph style in the office styles that forces a page break before the
	 * paragraph, with a zero top margin. Callers write an empty paragraph with it just before
	 * starting a new table.
	 */
	private String constructPageBreakStyle(Styles stylesOfficeStyles) {
		StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles
				.constructParagraphPropertiesWithBreakBefore("page");
		paragraphPropertiesElement.setFoMarginTopAttribute("0cm");
		return stylesOfficeStyles.getParagraphStyle(paragraphPropertiesElement);
	}

	/**
	 * Chooses at most one matrix layout for a non-end node. Non-serial review types get the full
	 * matrix; serial types with exactly one realm get the single-realm table; the multi-realm
	 * serial type with more than one realm gets the multi-realm table. Other combinations, such as
	 * a serial review with three realms or a serial type with no realms, add nothing.
	 */
	private void appendMatrixSection(TableRegistry nodeTableRegistry,
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo, ResourceBundle resourceBundle,
			Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles,
			String headerTextStyle, String dataTextStyle) {

		// grey background, top, left, right and bottom border
		StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm",
						"0.05pt solid #000000");
		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(headerCellProperties);

		// grey background, top, left, right and bottom border
		StyleTableCellPropertiesElement personCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm",
						"0.05pt solid #000000");
		// Header and person cells share identical properties, but each gets its style name from
		// its own call.
		String personCellStyle = contentAutomaticStyles.getTableCellStyle(personCellProperties);

		// matrix section
		if (!nodeInstanceReleasedInfo.isEndNode() && (isMatrixNodeNeeded(nodeInstanceReleasedInfo)
				|| isSerialMatrixNodeNeeded(nodeInstanceReleasedInfo)
				|| isSerialMultiMatrixNodeNeeded(nodeInstanceReleasedInfo))) {

			StyleTextPropertiesElement leftHeaderTextProperties = contentAutomaticStyles
					.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
			// do table style
			StyleParagraphPropertiesElement leftHeaderParagraphProperties = contentAutomaticStyles
					.constructParagraphPropertiesWithTextAlign("left");
			// Bold left-aligned caption for the matrix row, unlike the right-aligned labels of the
			// other rows.
			String leftHeaderTextStyle = contentAutomaticStyles.getParagraphStyle(leftHeaderTextProperties,
					leftHeaderParagraphProperties);

			// append matrix if cycle
			if (isMatrixNodeNeeded(nodeInstanceReleasedInfo)) {
				// append page break
				String pageBreakStyle = constructPageBreakStyle(stylesOfficeStyles);
				// The full matrix always starts on a new page in a new table, so its caption row
				// sits at the top of that table.
				TextFactory.constructTextNode(nodeTableRegistry.officeText, "", pageBreakStyle);
				// reset table
				nodeTableRegistry.resetTableElement();

				TableTableRowElement matrixCaptionRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement,
						null);
				TableFactory.appendTextStyledCell(leftHeaderTextStyle, matrixCaptionRowElement,
						resourceBundle.getString("objectPlannerShowMatrixCaption") + " ");

				// cell for review task
				TableFactory.appendEmptyCell(null, null, matrixCaptionRowElement);

				// data cell style
				StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm",
								"0.05pt solid #000000");
				// Data cells are centred vertically and horizontally so the selection mark sits in
				// the middle of each realm cell.
				dataCellProperties.setStyleVerticalAlignAttribute("middle");
				StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
						.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
				StyleParagraphPropertiesElement dataParagraphProperties = contentAutomaticStyles
						.constructParagraphPropertiesWithTextAlign("center");

				String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties,
						dataParagraphProperties,
						dataTextProperties);

				constructMatrixNode(nodeTableRegistry, nodeInstanceReleasedInfo, resourceBundle, contentOfficeStyles,
						stylesOfficeStyles,
						contentAutomaticStyles,
						headerTextStyle, headerCellStyle, personCellStyle, dataCellStyle, dataTextStyle);
			} else if (isSerialMatrixNodeNeeded(nodeInstanceReleasedInfo)) {
				// Serial layouts stay in the node's current table without a page break: a caption
				// row, then a row for the nested table.
				TableTableRowElement matrixCaptionRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement,
						null);
				TableFactory.appendTextStyledCell(leftHeaderTextStyle, matrixCaptionRowElement,
						resourceBundle.getString("objectPlannerShowMatrixCaption") + " ");

				// cell for review task
				TableFactory.appendEmptyCell(null, null, matrixCaptionRowElement);

				// data cell style
				StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm",
								"0.05pt solid #000000");
				StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
						.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
				String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties,
						dataTextProperties);

				// Row that constructSerialMatrixNode fills with one cell spanning both columns.
				TableTableRowElement matrixRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);

				constructSerialMatrixNode(matrixRowElement,
						nodeInstanceReleasedInfo, resourceBundle, contentOfficeStyles, stylesOfficeStyles,
						contentAutomaticStyles,
						headerTextStyle, headerCellStyle, personCellStyle, dataCellStyle, dataTextStyle);

			} else if (isSerialMultiMatrixNodeNeeded(nodeInstanceReleasedInfo)) {
				TableTableRowElement matrixCaptionRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement,
						null);
				TableFactory.appendTextStyledCell(leftHeaderTextStyle, matrixCaptionRowElement,
						resourceBundle.getString("objectPlannerShowMatrixCaption") + " ");

				// cell for review task
				TableFactory.appendEmptyCell(null, null, matrixCaptionRowElement);

				// data cell style
				StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm",
								"0.05pt solid #000000");
				StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
						.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
				String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties,
						dataTextProperties);

				// Row that constructSerialMultiMatrixNode fills with one cell spanning both
				// columns.
				TableTableRowElement matrixRowElement = TableFactory.appendRow(nodeTableRegistry.tableElement, null);

				constructSerialMultiMatrixNode(matrixRowElement, nodeInstanceReleasedInfo, resourceBundle,
						contentOfficeStyles,
						stylesOfficeStyles, contentAutomaticStyles, headerTextStyle, headerCellStyle, personCellStyle,
						dataCellStyle, dataTextStyle);

			}
		}
	}

	/**
	 * True for every review type except the empty review and the three serial types, whatever the
	 * realm count.
	 */
	private boolean isMatrixNodeNeeded(NodeInstanceReleasedInfo nodeInstanceReleasedInfo) {
		Integer nodeReviewType = nodeInstanceReleasedInfo.getNodeReviewType();
		return nodeReviewType.intValue() != ReviewType.EMPTYREVIEW.getValue() &&
				nodeReviewType.intValue() != ReviewType.SERIALGRAPHICREVIEW.getValue() &&
				nodeReviewType.intValue() != ReviewType.SERIALREVIEW.getValue() &&
				nodeReviewType.intValue() != ReviewType.SERIALMULTIREALMREVIEW.getValue();
	}

	/**
	 * True for the three serial types with exactly one realm. constructSerialMatrixNode relies on
	 * this when it reads realm 0.
	 */
	private boolean isSerialMatrixNodeNeeded(NodeInstanceReleasedInfo nodeInstanceReleasedInfo) {
		Integer nodeReviewType = nodeInstanceReleasedInfo.getNodeReviewType();
		return (nodeReviewType.intValue() == ReviewType.SERIALGRAPHICREVIEW.getValue() ||
				nodeReviewType.intValue() == ReviewType.SERIALREVIEW.getValue() ||
				nodeReviewType.intValue() == ReviewType.SERIALMULTIREALMREVIEW.getValue())
				&& nodeInstanceReleasedInfo.getRealms().size() == 1;
	}

	/**
	 * True only for the multi-realm serial type, and only with two or more realms.
	 */
	private boolean isSerialMultiMatrixNodeNeeded(NodeInstanceReleasedInfo nodeInstanceReleasedInfo) {
		Integer nodeReviewType = nodeInstanceReleasedInfo.getNodeReviewType();
		return nodeReviewType.intValue() == ReviewType.SERIALMULTIREALMREVIEW.getValue()
				&& nodeInstanceReleasedInfo.getRealms().size() > 1;
	}

	/**
	 * Builds the participation-by-realm grid in a cell spanning both columns of the node table.
	 * Each nested table has an 8cm person column plus one column per realm, a header row of
	 * realms, and one row per participation, with a mark where that participation is selected for
	 * the realm. Realms are split into chunks, and every chunk after the first gets a page break
	 * and a fresh node table.
	 */
	private void constructMatrixNode(TableRegistry tableRegistry,
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo, ResourceBundle resourceBundle,
			Styles contentOfficeStyles, Styles stylesOfficeStyles, Styles contentAutomaticStyles,
			String headerTextStyle, String headerCellStyle, String personCellStyle,
			String dataCellStyle, String dataTextStyle) {

		// row for the matrix
		TableTableRowElement matrixRowElement = TableFactory.appendRow(tableRegistry.tableElement, null);
		stylesOfficeStyles.getParagraphStyleWithClass("text");

		// paragraph style for organisation
		StyleTextPropertiesElement orgTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		orgTextProperties.setFoFontWeightAttribute("bold");
		// Bold paragraph style for the organisation line in person cells.
		String orgTextStyle = contentAutomaticStyles.getParagraphStyle(orgTextProperties);

		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		dataTextProperties.setFoFontWeightAttribute("bold");

		// create cell style for matrix captions
		StyleTextPropertiesElement captionBoldTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		captionBoldTextProperties.setFoFontWeightAttribute("bold");

		// Centred bold style for the corner caption and the realm code lines; captionTextStyle
		// below is the same without bold and is used for realm names.
		String captionBoldTextStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center"),
				captionBoldTextProperties);

		String captionTextStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center"),
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt",
						null));

		// Most realm columns per nested table.
		int maxRealmsPerMatrix = 12;

		// spanning over two cells
		TableTableCellElement matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
		// Spans both columns of the two-column node table so the nested grid gets its full width.
		matrixCell.setTableNumberColumnsSpannedAttribute(2);

		List<Realm> realms = nodeInstanceReleasedInfo.getRealms();

		// split the realms into evenly sized chunks of at most maxRealmsPerMatrix
		int mod = realms.size() % maxRealmsPerMatrix;
		int factor = realms.size() / maxRealmsPerMatrix;
		int offset;
		// Up to 12 realms, or an exact multiple of 12, use chunks of 12. Otherwise the realms are
		// spread over factor + 1 chunks of near-equal size by ceiling division. Example: 30 realms
		// give mod 6, factor 2, offset 10, so chunks 10, 10, 10. 25 realms give offset 8 + 1 = 9,
		// so 9, 9, 7. 24 realms give 12, 12.
		if (factor == 0 || mod == 0) {
			offset = maxRealmsPerMatrix;
		} else {
			offset = realms.size() / (factor + 1) + ((realms.size() % (factor + 1) == 0) ? 0 : 1);
		}
		// With no realms the loop body never runs, and only the empty spanning cell remains.
		for (int realmStart = 0; realmStart < realms.size(); realmStart += offset) {

			// append page break
			if (realmStart > 0) {
				// Every later chunk gets a page break, a new node table and a new spanning cell,
				// because the first chunk's cell belongs to the earlier table.
				String pageBreakStyle = constructPageBreakStyle(stylesOfficeStyles);
				TextFactory.constructTextNode(tableRegistry.officeText, "", pageBreakStyle);
				tableRegistry.resetTableElement();

				matrixRowElement = TableFactory.appendRow(tableRegistry.tableElement, null);
				matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
				matrixCell.setTableNumberColumnsSpannedAttribute(2);
			}

			// create table with 1 (person) + number realm columns
			TableTableElement tableElement = TableFactory.constructTableElement(matrixCell, null);

			// person column
			TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "8cm");

			// create columns for each realm
			int limit = Math.min(realms.size(), realmStart + offset);
			for (int n = realmStart; n < limit; ++n) {
				// Realm columns share 20cm equally next to the fixed 8cm person column. Example: a
				// chunk of 7 gives about 2.857cm each, written with Java's double-to-string
				// conversion; a chunk of 10 gives 2.0cm.
				double width = 20.0 / (limit - realmStart);
				TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, width + "cm");
			}

			// header row
			TableTableRowElement headerRowElement = TableFactory.appendRow(tableElement, null);

			// column title realm / person
			TableFactory.appendCell(headerCellStyle, captionBoldTextStyle, headerRowElement,
					resourceBundle.getString("objectPlannerShowRealmPersonCaption"));

			// append every realm as column
			for (int n = realmStart; n < limit; ++n) {

				TableTableCellElement headerCell = TableFactory.appendEmptyCell(headerCellStyle, null, headerRowElement);

				Realm realm = realms.get(n);
				String realmCode = realm.getCode();
				String realmName = realm.getName();
				// The code line is the trimmed code, a space, and the signature symbol when
				// flagged. It is skipped when it trims to empty, for example a null code without
				// the flag, while the realm name line is always written.
				String codeLabel = (realmCode != null ? realmCode.trim() : "") + " "
						+ ((realm.isSignatureOnLabel() != null && realm.isSignatureOnLabel()) ? SIGNATURE_ON_LABEL_SYMBOL
								: "");

				if (codeLabel.trim().length() > 0) {
					TextFactory.constructTextNode(headerCell, codeLabel, captionBoldTextStyle);
				}
				TextFactory.constructTextNode(headerCell, realmName, captionTextStyle);

			}
			// Keeps each participation row from splitting across pages.
			String rowStyle = contentAutomaticStyles.getTableRowStyle(
					contentAutomaticStyles.constructTableRowPropertiesWithAlwaysKeepTogether());
			List<ParticipationStringInfo> participationStringInfos = nodeInstanceReleasedInfo
					.getParticipationStringInfos();
			// One row per participation, in list order, repeated in every chunk, so each page
			// shows all participations against its own realms.
			for (ParticipationStringInfo participationStringInfo : participationStringInfos) {

				TableTableRowElement rowElement = TableFactory.appendRow(tableElement, rowStyle);

				// append person info (organisation, name and comment)
				if (participationStringInfo.getParticipationId() == null) {
					// A participation without an id prints the no-entries text instead of person
					// details; its realm cells are still appended.
					TableFactory.appendCellStyledCell(personCellStyle, rowElement,
							resourceBundle.getString("objectPlannerShowNoEntries"));
				} else {
					TableTableCellElement personCell = TableFactory.appendEmptyCell(personCellStyle, null, rowElement);

					// append organisation, name, comment
					appendPersonInfosToCell(personCell, participationStringInfo, nodeInstanceReleasedInfo,
							orgTextStyle, dataTextStyle);
				}

				Long participationId = participationStringInfo.getParticipationId();
				Map<Long, Set<Long>> realmIdToSelectedParticipationIds = nodeInstanceReleasedInfo
						.getRealmIdToSelectedParticipationIds();

				// append for every realm
				for (int n = realmStart; n < limit; ++n) {
					Realm realm = realms.get(n);
					Long realmId = realm.getId();

					TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);

					// Selected when the realm's entry in the map contains this participation id.
					// Realms missing from the map are never selected, and their cell stays empty.
					boolean selected = (realmIdToSelectedParticipationIds.containsKey(realmId)
							&& realmIdToSelectedParticipationIds.get(realmId).contains(participationId));

					if (selected) {
						TextFactory.constructTextNode(cell, "\u2713", dataCellStyle);
					}

				}
			}
		}
	}

	/**
	 * Stacks paragraphs in a person cell: the bold organisation, then given name and surname, then
	 * the role when it differs from the node's role type, then a non-blank comment.
	 */
	private void appendPersonInfosToCell(TableTableCellElement personCell,
			ParticipationStringInfo participationStringInfo, NodeInstanceReleasedInfo nodeInstanceReleasedInfo,
			String orgTextStyle, String dataTextStyle) {

		String organisationName = participationStringInfo.getOrganisationName();
		TextFactory.constructTextNode(personCell, organisationName + " ", orgTextStyle);
		String personString = participationStringInfo.getPersonGivenName() + " "
				+ participationStringInfo.getPersonSurName();
		TextFactory.constructTextNode(personCell, personString, dataTextStyle);

		Long nodeInstanceRoleTypeId = nodeInstanceReleasedInfo.getNodeRoleTypeId();
		Long participationRoleTypeId = participationStringInfo.getRoleTypeId();

		// show the role only if it differs from the role type of the node
		if ((nodeInstanceRoleTypeId == null) != (participationRoleTypeId == null)
				||
				(nodeInstanceRoleTypeId != null
						&& nodeInstanceRoleTypeId.longValue() != participationRoleTypeId.longValue())) {
			String roleName = participationStringInfo.getRoleName();
			TextFactory.constructTextNode(personCell, roleName, dataTextStyle);
		}

		// check comment
		String participationComment = participationStringInfo
				.getParticipationComment();
		// Comments that are empty or whitespace only are left out.
		if (participationComment != null && participationComment.trim().length() > 0) {
			TextFactory.constructTextNode(personCell, participationComment, dataTextStyle);
		}
	}

	/**
	 * Fills the single-realm serial layout. It builds a nested table with a 5cm realm column and
	 * an 8cm person column, a header row, and one data row holding the realm label and all
	 * participants in one cell. Realm index 0 exists because the caller chooses this layout only
	 * when exactly one realm is present.
	 */
	private void constructSerialMatrixNode(TableTableRowElement matrixRowElement,
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo,
			ResourceBundle resourceBundle, Styles contentOfficeStyles, Styles stylesOfficeStyles,
			Styles contentAutomaticStyles,
			String headerTextStyle, String headerCellStyle, String personCellStyle, String dataCellStyle,
			String dataTextStyle) {

		// cell for realms
		TableTableCellElement matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
		matrixCell.setTableNumberColumnsSpannedAttribute(2);
		TableTableElement tableElement = TableFactory.constructTableElement(matrixCell, null);
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "5cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "8cm");

		// caption row

		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
		StyleParagraphPropertiesElement headerParagraphProperties = contentAutomaticStyles
				.constructParagraphPropertiesWithTextAlign("left");
		String headerParagraphStyle = contentAutomaticStyles.getParagraphStyle(headerTextProperties,
				headerParagraphProperties);

		TableTableRowElement headerRowElement = TableFactory.appendRow(tableElement, null);

		// column realm
		TableFactory.appendCell(headerCellStyle, headerParagraphStyle, headerRowElement,
				resourceBundle.getString("objectPlannerShowRealmCaption"));

		// column person
		TableFactory.appendCell(headerCellStyle, headerParagraphStyle,
				headerRowElement, resourceBundle.getString("objectPlannerShowPersonsCaption"));

		// actual realm and person
		Realm singleRealm = nodeInstanceReleasedInfo.getRealms().get(0);
		// these are participations
		List<ParticipationStringInfo> participationStringInfos = nodeInstanceReleasedInfo
				.getParticipationStringInfos();

		// Keeps the data row from splitting across pages.
		String rowStyle = contentAutomaticStyles
				.getTableRowStyle(contentAutomaticStyles.constructTableRowPropertiesWithAlwaysKeepTogether());
		TableTableRowElement dataRowElement = TableFactory.appendRow(tableElement, rowStyle);

		// data row
		// realm code and name
		String realmCode = (singleRealm.getCode() != null ? singleRealm.getCode() : "");
		String realmName = (singleRealm.getName() != null ? singleRealm.getName() : "");
		Boolean signatureOnLabel = singleRealm.getSignatureOnLabel();
		// Code and name are joined by a space only when both are non-blank; otherwise they are
		// concatenated. Example: A1 and Roof give A1 Roof; an empty code and Roof give Roof. When
		// flagged, the signature symbol follows after a space.
		String realmLabel = realmCode.trim().length() > 0 && realmName.trim().length() > 0 ? realmCode + " " + realmName
				: realmCode + realmName;
		if (signatureOnLabel != null && signatureOnLabel.booleanValue()) {
			realmLabel = realmLabel + " " + SIGNATURE_ON_LABEL_SYMBOL;
		}
		TableFactory.appendCellStyledCell(dataCellStyle, dataRowElement, realmLabel);

		// show organisation, persons and comments
		// check if participation is null -> "Not defined"
		if (participationStringInfos.size() == 0
				|| participationStringInfos.get(0).getParticipationId() == null) {
			// Only the first participation decides: an empty list, or a first entry without an id,
			// prints the not-defined text instead of any participants.
			TableFactory.appendCellStyledCell(dataCellStyle, dataRowElement,
					resourceBundle.getString("objectPlannerShowNotDefined"));
		} else {
			TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, null, dataRowElement);
			for (ParticipationStringInfo participationInfo : participationStringInfos) {
				String organisationName = participationInfo.getOrganisationName();
				String personGivenName = participationInfo.getPersonGivenName();
				String personSurName = participationInfo.getPersonSurName();
				String participationComment = participationInfo.getParticipationComment();

				// Same participant format as in the listener and planner rows. Example: Org (Sur
				// Given) - note.
				String participationLabel = organisationName + " (" + personSurName + " " + personGivenName + ")"
						+ (participationComment != null && participationComment.length() > 0
								? " - " + participationComment
								: "");

				TextFactory.constructTextNode(cell, participationLabel, dataTextStyle);
			}
		}
	}

	/**
	 * Realm-by-person layout for the multi-realm serial type. Each nested table has a 4cm caption
	 * column and up to 12 realm columns, a header row of realms, and one row whose cells list the
	 * participants selected for each realm. Chunks are a fixed 12, unlike the balanced chunks of
	 * the full matrix, and they stay in the same spanning cell without page breaks.
	 */
	private void constructSerialMultiMatrixNode(TableTableRowElement matrixRowElement,
			NodeInstanceReleasedInfo nodeInstanceReleasedInfo,
			ResourceBundle resourceBundle, Styles contentOfficeStyles, Styles stylesOfficeStyles,
			Styles contentAutomaticStyles,
			String headerTextStyle, String headerCellStyle, String personCellStyle, String dataCellStyle,
			String dataTextStyle) {

		stylesOfficeStyles.getParagraphStyleWithClass("text");

		// paragraph style for organisation
		StyleTextPropertiesElement orgTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		orgTextProperties.setFoFontWeightAttribute("bold");
		// Bold paragraph style for organisation lines in the per-realm participant cells.
		String orgTextStyle = contentAutomaticStyles.getParagraphStyle(orgTextProperties);

		String captionTextStyle = contentAutomaticStyles.getParagraphStyle(
				contentAutomaticStyles.constructParagraphPropertiesWithTextAlign("center"),
				contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt",
						null));

		int maxRealmsPerMatrix = 12;

		// spanning over two cells
		TableTableCellElement matrixCell = TableFactory.appendEmptyCell(null, null, matrixRowElement);
		matrixCell.setTableNumberColumnsSpannedAttribute(2);

		List<Realm> realms = nodeInstanceReleasedInfo.getRealms();

		for (int realmStart = 0; realmStart < realms.size(); realmStart += maxRealmsPerMatrix) {

			// separate consecutive tables by an empty paragraph
			if (realmStart > 0) {
				// An empty paragraph separates consecutive nested tables inside the same spanning
				// cell.
				TextFactory.appendEmptyTextNode(matrixCell, null);
			}

			// create table with 1 (person) + number realm columns
			TableTableElement tableElement = TableFactory.constructTableElement(matrixCell, null);

			// person column
			TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4cm");

			// create columns for each realm
			int limit = Math.min(realms.size(), realmStart + maxRealmsPerMatrix);
			for (int n = realmStart; n < limit; ++n) {
				// Realm columns share 24cm. Example: 14 realms give a chunk of 12 at 2.0cm each
				// and a chunk of 2 at 12.0cm each.
				double width = 24.0 / (limit - realmStart);
				TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, width + "cm");
			}

			// header row
			TableTableRowElement headerRowElement = TableFactory.appendRow(tableElement, null);

			// column title realm
			TableFactory.appendCell(headerCellStyle, headerTextStyle, headerRowElement,
					resourceBundle.getString("objectPlannerShowRealmsCaption"));

			// append every realm as column
			for (int n = realmStart; n < limit; ++n) {

				TableTableCellElement headerCell = TableFactory.appendEmptyCell(headerCellStyle, null, headerRowElement);

				Realm realm = realms.get(n);
				String realmCode = realm.getCode();
				String realmName = realm.getName();
				// Same code line rule as in the full matrix, but written in the plain centred
				// caption style rather than bold.
				String codeLabel = (realmCode != null ? realmCode.trim() : "") + " "
						+ ((realm.isSignatureOnLabel() != null && realm.isSignatureOnLabel()) ? SIGNATURE_ON_LABEL_SYMBOL
								: "");

				if (codeLabel.trim().length() > 0) {
					TextFactory.constructTextNode(headerCell, codeLabel, captionTextStyle);
				}
				TextFactory.constructTextNode(headerCell, realmName, captionTextStyle);
			}
			String rowStyle = contentAutomaticStyles.getTableRowStyle(
					contentAutomaticStyles.constructTableRowPropertiesWithAlwaysKeepTogether());

			// column title person
			TableTableRowElement rowElement = TableFactory.appendRow(tableElement, rowStyle);
			// Second row: a caption cell, then one participant cell per realm, all in this single
			// row.
			TableFactory.appendCell(personCellStyle, headerTextStyle, rowElement,
					resourceBundle.getString("objectPlannerShowPersonsCaption"));

			// append every realm
			for (int n = realmStart; n < limit; ++n) {
				Realm realm = realms.get(n);

				Long realmId = realm.getId();
				Set<Long> selectedParticipationIds = nodeInstanceReleasedInfo.getRealmIdToSelectedParticipationIds()
						.get(realmId);

				// for each person person info
				TableTableCellElement personCell = TableFactory.appendEmptyCell(dataCellStyle, null, rowElement);
				// The cell is appended before this check, so a realm with no selections still
				// keeps its column, and later cells stay under the right headers.
				if (selectedParticipationIds == null) {
					continue;
				}
				// Participants appear in the iteration order of the selected id set.
				for (Long participationId : selectedParticipationIds) {
					ParticipationStringInfo participationStringInfo = null;
					// Linear search matching by long value; the first participation with that id
					// is used.
					for (ParticipationStringInfo currInfo : nodeInstanceReleasedInfo.getParticipationStringInfos()) {
						if (currInfo.getParticipationId().longValue() == participationId.longValue()) {
							participationStringInfo = currInfo;
							break;
						}
					}
					// TODO internal error if not found
					if (participationStringInfo != null) {
						// Ids with no matching participation add nothing to the cell.
						appendPersonInfosToCell(personCell, participationStringInfo, nodeInstanceReleasedInfo,
								orgTextStyle, dataTextStyle);
					}

				}

			}
		}
	}

}
