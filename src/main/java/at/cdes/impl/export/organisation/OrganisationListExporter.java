/*
 * Builds a landscape PDF that lists organisations, one table row each, following the same steps as
 * ConsortiumListExporter but without the member sort or the members column. export loads a
 * localised template and sets up styles through an OdfContext. It adds a header, a footer, a
 * level-2 caption and the table from constructOrganisationTable, then saves, converts and wraps
 * the PDF as a ScratchFile. All setters must be called before export, because export reads the
 * style prefix, timeout, engine, temp directory and DAO.
 */
package at.cdes.impl.export.organisation;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.organisation.compositeDto.OrganisationInfo;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.person.ExportPersonHelper;
import at.cdes.impl.export.planning.CellTextStyles;
import at.cdes.impl.export.planning.PlanningNotificationOrderListExporter;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.PersonHelper;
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
import org.clazzes.ooo.engine.OOoFileConversionTicket.TargetFileType;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrganisationListExporter {

	/**
	 * Prefix handed to OdfContext; the style names created below are built under it.
	 */
	private String odfStylePrefix;

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	/**
	 * Conversion timeout passed unchanged to OdfFileHelper.saveAndConvert.
	 */
	private Long odfTimeout;

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	private OOoFileEngine oooFileEngine = null;

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	/**
	 * Directory where saveAndConvert writes the document and its PDF.
	 */
	private String tempDirName;

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}

	private PersonVariablesDAO personVariablesDAO;

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	private static final Logger log = LoggerFactory.getLogger(OrganisationListExporter.class);

	public ScratchFile export(final List<OrganisationInfo> organisationInfos,
			final Map<String, Double> columnToWidth, final List<ColumnSortSpec> columnSortSpecs,
			boolean enableCustomerLogo)
			throws Exception {

		// The bundle supplies the caption, the footer prefix and the column captions.
		ResourceBundle resourceBundle = PersonHelper.getResourceBundleByPrincipal(personVariablesDAO);

		// Login-locale collator used by every column comparator when rows are sorted.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// Loads the landscape template from the classpath next to ChallengeLoginServiceImpl,
		// localised with the login locale.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt",
				ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());

		ClassLoader classLoader = PlanningNotificationOrderListExporter.class.getClassLoader();
		classLoader.getResource(
				"export/logos/OeBB_INFRA_black_eps_small.png");

		OfficeTextElement officeText = document.getContentRoot();

		// Every style used in this document is derived from this context, so it must exist before
		// any style or header/footer call.
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		context.getStylesAutomaticStyles();

		// Header
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);

		// Footer
		String leftFooterLabelRaw = resourceBundle.getString("organisationListFooterPrefix");
		// Only the left footer label comes from the bundle. The two null arguments leave the other
		// footer parts to OdfHelper's defaults.
		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw,
				null, null, resourceBundle);

		// Appended before render adds the table, so the caption and the spacer paragraph appear
		// above it.
		TextHElement textHElement = officeText.newTextHElement(2);
		textHElement.setTextContent(resourceBundle.getString("organisationListExportCaption"));

		// Empty paragraph to separate the heading from the table.
		officeText.newTextPElement();

		// Header cells get a light grey fill, and data cells get white. Both use the same padding
		// and thin border.
		String headerCellStyle = contentAutomaticStyles
				.getTableCellStyle(contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm",
								"0.05pt solid #000000"));

		String headerTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(standardParagraphStyle, contentAutomaticStyles
						.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "8pt", "bold"));

		String dataCellStyle = contentAutomaticStyles
				.getTableCellStyle(contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm",
								"0.05pt solid #000000"));

		// Columns pick normal or invalidated text styles per organisation.
		CellTextStyles normalTextStyles = OdfHelper.constructNormalTextStyles(standardParagraphStyle,
				contentAutomaticStyles);
		CellTextStyles invalidatedTextStyles = OdfHelper.constructInvalidatedTextStyles(
				standardParagraphStyle, contentAutomaticStyles);

		String dataRowStyle;
		StyleTableRowPropertiesElement properties = contentAutomaticStyles
				.constructTableRowProperties();
		// With keep-together set to "auto", a tall row may break across a page.
		properties.setFoKeepTogetherAttribute("auto");
		dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		FancyOdfTable<OrganisationInfo> odfTable = constructOrganisationTable(resourceBundle, collator,
				contentAutomaticStyles,
				headerCellStyle, headerTextStyle, dataCellStyle, normalTextStyles, invalidatedTextStyles,
				columnToWidth);
		// constructOrganisationTable has already set a white-background row style. This call is
		// the last one made before render.
		odfTable.setDataRowStyle(dataRowStyle);
		// Writes the header row and then one row per organisation, ordered by columnSortSpecs
		// through the columns' compare methods.
		odfTable.render(officeText, organisationInfos, columnSortSpecs);

		// Saves under the "cdes_Organisationenliste_" prefix and converts to PDF. This must follow
		// render, or the table is missing.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Organisationenliste_",
				document,
				TargetFileType.PDF, oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);

		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		FileHelper.deleteSourceFileByExportResult(pdfFileName, TargetFileType.PDF.toExtension(),
				TargetFileType.ODT.toExtension());

		String tmpFileName = exportResult.getTmpFileName();

		String encodedFileName = "Test";

		// Serves the temporary PDF as a download using the RFC 5987 filename* form of
		// Content-Disposition.
		return new ScratchFile(new File(tmpFileName),
				"application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Builds the columns in display order: name, address, contact and networks. Relative widths
	 * are looked up by column id.
	 */
	private FancyOdfTable<OrganisationInfo> constructOrganisationTable(
			final ResourceBundle resourceBundle,
			final Collator collator, Styles contentAutomaticStyles, final String headerCellStyle,
			final String headerTextStyle, final String dataCellStyle,
			final CellTextStyles normalCellTextStyles,
			final CellTextStyles invalidatedCellTextStyles,
			final Map<String, Double> relativeColumnWidths) {

		final List<FancyOdfTableColumn<OrganisationInfo>> columns = new ArrayList<>();
		// This export passes false as the last argument here, where the consortium export passes
		// true.
		ExportPersonHelper.addOrganisationNameColumn(columns, resourceBundle, collator, dataCellStyle,
				normalCellTextStyles, invalidatedCellTextStyles, false);
		ExportPersonHelper.addOrganisationAddressColumn(columns, resourceBundle, collator, dataCellStyle,
				normalCellTextStyles, invalidatedCellTextStyles);
		ExportPersonHelper.addOrganisationContactColumn(columns, resourceBundle, collator, dataCellStyle,
				normalCellTextStyles, invalidatedCellTextStyles);
		ExportPersonHelper.addOrganisationNetworksColumn(columns, resourceBundle, collator, dataCellStyle,
				normalCellTextStyles, invalidatedCellTextStyles);

		String rowStyle;

		StyleTableRowPropertiesElement properties = contentAutomaticStyles
				.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always");
		rowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		String dataTextStyle = normalCellTextStyles.getDataTextStyle();
		FancyOdfTable<OrganisationInfo> table = new FancyOdfTable<>(contentAutomaticStyles,
				headerCellStyle, headerTextStyle, dataCellStyle,
				dataTextStyle, 23.9, relativeColumnWidths, columns);

		table.setDataRowStyle(rowStyle);

		return table;
	}

}
