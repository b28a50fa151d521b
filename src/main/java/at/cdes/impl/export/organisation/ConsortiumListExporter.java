/*
 * Builds a landscape PDF that lists consortia, with one table row per consortium and a column
 * naming its member organisations. export first sorts every consortium's member list in place by
 * collated name. It then fills an ODF text document from a template with a header, a footer, a
 * level-2 caption and the table from constructConsortiumTable. Finally it saves and converts the
 * document through the office engine and wraps the resulting temporary file as a ScratchFile. All
 * setters must be called before export, because export reads the style prefix, timeout, engine,
 * temp directory and DAO.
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
import org.clazzes.ooo.engine.OOoFileConversionTicket.TargetFileType;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsortiumListExporter {

	/**
	 * Prefix handed to OdfContext; every style name created through the context below is built
	 * under it.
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

	private static final Logger log = LoggerFactory.getLogger(ConsortiumListExporter.class);

	public ScratchFile export(final List<OrganisationInfo> organisationInfos,
			final Map<String, Double> columnToWidth, final List<ColumnSortSpec> columnSortSpecs,
			boolean enableCustomerLogo)
			throws Exception {

		// Collator for the current login locale. It is shared by the member sort below and by the
		// comparators of every table column, so all orderings follow the same locale rules.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		for (OrganisationInfo organisationInfo : organisationInfos) {
			List<OrganisationInfo> members = organisationInfo.getMembers();
			// Sorts each consortium's member list in place, so the caller's lists are changed. The
			// members column later prints members in this order. Every getMembers result must be a
			// non-null list, and every member must have a non-null organisation join.
			Collections.sort(members, new Comparator<OrganisationInfo>() {
				@Override
				public int compare(OrganisationInfo o1, OrganisationInfo o2) {
					// Null or blank names compare as "---", and other names compare trimmed.
					String s1 = getNonNullString(o1.getOrganisationJoin().getOrganisationName());
					String s2 = getNonNullString(o2.getOrganisationJoin().getOrganisationName());
					// Passing false requests the non-descending order.
					return FancyOdfTableColumn.defaultStringCompare(collator, s1, s2, false);
				}
			});
		}
		ResourceBundle resourceBundle = PersonHelper.getResourceBundleByPrincipal(personVariablesDAO);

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
		String leftFooterLabelRaw = resourceBundle.getString("consortiumListFooterPrefix");
		// Only the left footer label comes from the bundle. The two null arguments leave the other
		// footer parts to OdfHelper's defaults.
		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw,
				null, null, resourceBundle);

		// Body elements appear in the order they are appended: first this heading, then the spacer
		// paragraph, and then the table that render adds.
		TextHElement textHElement = officeText.newTextHElement(2);
		textHElement.setTextContent(resourceBundle.getString("consortiumListExportCaption"));

		// Empty paragraph to separate the heading from the table.
		officeText.newTextPElement();

		// Header cells get a light grey fill, and data cells below get white. Both use the same
		// padding and thin black border, so the grid lines match.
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

		// Two text style sets are built here. Columns pick normal or invalidated styles per
		// organisation when they write a cell.
		CellTextStyles normalTextStyles = OdfHelper.constructNormalTextStyles(standardParagraphStyle,
				contentAutomaticStyles);
		CellTextStyles invalidatedTextStyles = OdfHelper.constructInvalidatedTextStyles(
				standardParagraphStyle, contentAutomaticStyles);

		String dataRowStyle;
		StyleTableRowPropertiesElement properties = contentAutomaticStyles
				.constructTableRowProperties();
		// With keep-together set to "auto", a tall row, such as one with many members, may break
		// across a page.
		properties.setFoKeepTogetherAttribute("auto");
		dataRowStyle = contentAutomaticStyles.getTableRowStyle(properties);

		FancyOdfTable<OrganisationInfo> odfTable = constructConsortiumTable(resourceBundle, collator,
				contentAutomaticStyles,
				headerCellStyle, headerTextStyle, dataCellStyle, normalTextStyles, invalidatedTextStyles,
				columnToWidth);
		// constructConsortiumTable has already set its own white-background row style. This call
		// is the last one made before render.
		odfTable.setDataRowStyle(dataRowStyle);
		// Writes the header row and then one row per consortium. The row order comes from
		// columnSortSpecs, matched against the columns' compare methods.
		odfTable.render(officeText, organisationInfos, columnSortSpecs);

		// Saves the ODT under the "cdes_ARGEnliste_" prefix in tempDirName and converts it to PDF
		// with the engine and timeout. Conversion must follow render, or the table is missing from
		// the file.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_ARGEnliste_", document,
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
	 * Assembles the column list in display order: name, members, address, contact and networks. It
	 * then wraps the columns in a table with the given styles and with relative widths looked up
	 * by column id, for example "organisations" for the members column.
	 */
	private FancyOdfTable<OrganisationInfo> constructConsortiumTable(
			final ResourceBundle resourceBundle,
			final Collator collator, Styles contentAutomaticStyles, final String headerCellStyle,
			final String headerTextStyle, final String dataCellStyle,
			final CellTextStyles normalCellTextStyles,
			final CellTextStyles invalidatedCellTextStyles,
			final Map<String, Double> relativeColumnWidths) {

		final List<FancyOdfTableColumn<OrganisationInfo>> columns = new ArrayList<>();
		ExportPersonHelper.addOrganisationNameColumn(columns, resourceBundle, collator, dataCellStyle,
				normalCellTextStyles, invalidatedCellTextStyles, true);

		columns.add(new FancyOdfTableColumn<OrganisationInfo>("organisations",
				resourceBundle.getString("consortiumListOrganisationsColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, OrganisationInfo organisationInfo) {
				// A consortium shown with invalidated styles has its whole member list shown in
				// those styles as well.
				CellTextStyles cellTextStyles = ExportPersonHelper
						.getOrganisationCellTextStyles(organisationInfo,
								normalCellTextStyles, invalidatedCellTextStyles);
				String dataTextStyle = cellTextStyles.getDataTextStyle();
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle,
						cellTextStyles.getDataTextStyle(), rowElement);

				List<OrganisationInfo> members = organisationInfo.getMembers();
				// Writes one paragraph per member, in the order sorted by export. An empty member
				// list leaves the cell empty.
				for (final OrganisationInfo member : members) {
					String organisationName = member.getOrganisationJoin().getOrganisationName();
					TextPElement nameElement = TextFactory.constructTextNode(cellElement, "", dataTextStyle);
					TextFactory.constructTextSpan(nameElement, organisationName, dataTextStyle);
				}
			}

			@Override
			public int compare(OrganisationInfo organisationInfoOne,
					OrganisationInfo organisationInfoTwo, boolean descending) {
				// Consortia sort by their members' names joined together, which differs from the
				// trimmed, "---"-substituted key used for the member sort.
				String sOne = getSortString(organisationInfoOne);
				String sTwo = getSortString(organisationInfoTwo);
				return FancyOdfTableColumn.defaultStringCompare(collator, sOne, sTwo, descending);
			}

			private String getSortString(OrganisationInfo organisationInfo) {
				String s = "";
				List<OrganisationInfo> members = organisationInfo.getMembers();
				for (final OrganisationInfo member : members) {
					// Names are joined with no separator, so members "Alpha" and "Beta" give
					// "AlphaBeta". A null name adds the text "null".
					s += member.getOrganisationJoin().getOrganisationName();
				}
				return s;
			}
		});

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

	/**
	 * For example, "  ACME " becomes "ACME", while null, "" or "   " become "---".
	 */
	private static String getNonNullString(String s) {
		return s != null && s.trim().length() > 0 ? s.trim() : "---";
	}

}
