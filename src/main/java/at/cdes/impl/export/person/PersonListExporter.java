/*
 * Builds a landscape PDF listing of persons from a PersonInfo and returns it as a downloadable
 * ScratchFile. export loads a text template, adds header, footer and caption, registers every
 * cell, row and text style, turns the PersonInfo maps into a tree of rows (person, then
 * organisation memberships, then projects with their role joins) and renders one outer table. The
 * organisation column of each outer row hosts a nested organisation table. When details are
 * requested, each organisation row hosts a further nested project table. Invalid persons and
 * retired memberships switch to strike-through text styles, and the finished ODT document is
 * converted to PDF in the temp directory.
 */
package at.cdes.impl.export.person;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.person.compositeDto.PersonInfo;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.person.PersonStatus;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.planning.CellTextStyles;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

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
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import org.odftoolkit.odfdom.pkg.OdfElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configured through its setters before export is called; export reads all five injected values
 * (style prefix, timeout, conversion engine, temp directory and DAO), so each must be set first.
 */
public class PersonListExporter {
	/**
	 * Handed to OdfContext together with the document, which the style registries used throughout
	 * export come from.
	 */
	private String odfStylePrefix;
	/**
	 * Passed to OdfFileHelper.saveAndConvert as the time limit for the ODT to PDF conversion.
	 */
	private Long odfTimeout;

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Conversion engine that saveAndConvert uses to turn the saved ODT into a PDF.
	 */
	private OOoFileEngine oooFileEngine = null;
	/**
	 * Directory name where saveAndConvert writes the ODT and the PDF; the returned ScratchFile
	 * points at a file there.
	 */
	private String tempDirName;
	/**
	 * Used only to pick the resource bundle for the current principal, which supplies every
	 * caption and footer label.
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

	private static final Logger log = LoggerFactory
			.getLogger(PersonListExporter.class);

	/**
	 * A small value holder for interesting cell styles.
	 */
	private class StylesRegistry {
		/**
		 * Bordered style with 0.15cm padding (0.097cm on the right), used for the organisation and
		 * address cells of the nested organisation table.
		 */
		private String innerWithBordersCellStyle;
		/**
		 * Borderless style with only bottom and right padding, used for the project cell of the
		 * innermost table so consecutive projects are spaced apart.
		 */
		private String innerWithoutBordersSectionCellStyle;
		/**
		 * Borderless, zero-padding style used for role cells and as the default data cell style of
		 * both nested tables.
		 */
		private String innerWithoutBordersCellStyle;

		public String getInnerWithBordersCellStyle() {
			return innerWithBordersCellStyle;
		}

		public void setInnerWithBordersCellStyle(
				String innerWithBordersCellStyle) {
			this.innerWithBordersCellStyle = innerWithBordersCellStyle;
		}

		public String getInnerWithoutBordersSectionCellStyle() {
			return innerWithoutBordersSectionCellStyle;
		}

		public void setInnerWithoutBordersSectionCellStyle(
				String innerWithoutBordersSectionCellStyle) {
			this.innerWithoutBordersSectionCellStyle = innerWithoutBordersSectionCellStyle;
		}

		public String getInnerWithoutBordersCellStyle() {
			return innerWithoutBordersCellStyle;
		}

		public void setInnerWithoutBordersCellStyle(
				String innerWithoutBordersCellStyle) {
			this.innerWithoutBordersCellStyle = innerWithoutBordersCellStyle;
		}
	}

	/**
	 * Every variant uses black 9pt Arial with strike-through. The caption, italic and plain
	 * variants are paragraph styles parented to the standard paragraph style, while the bold
	 * variant and the last constructor slot are text styles that can be applied to spans. Their
	 * order must match the CellTextStyles constructor: data, bold, italic, caption, then the last
	 * slot.
	 */
	private static CellTextStyles constructInvalidatedTextStyles(
			String standardParagraphStyle, Styles contentAutomaticStyles) {
		// Invalidated persons are rendered with strike-through variants of the
		// caption, bold, italic and plain cell text styles.
		String dataCaptionTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles
								.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
										"#000000", "Arial", "9pt",
										"bold"));

		// Same properties as the caption style, but registered as a text style so it can format
		// spans such as the organisation name.
		String dataBoldTextStyle = contentAutomaticStyles
				.getTextStyle(contentAutomaticStyles
						.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
								"#000000", "Arial", "9pt", "bold"));

		String dataItalicTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles
								.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
										"#000000", "Arial", "9pt",
										"italic"));

		// Text-style variant with no weight argument; it fills the last CellTextStyles slot so
		// that slot also strikes through for invalid rows.
		String dataRedTextStyle = contentAutomaticStyles
				.getTextStyle(contentAutomaticStyles
						.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
								"#000000", "Arial", "9pt", null));

		String dataTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(
						standardParagraphStyle,
						contentAutomaticStyles
								.constructStrikeThroughTextPropertiesWithColorFontAndHyphenation(
										"#000000", "Arial", "9pt",
										null));

		CellTextStyles ret = new CellTextStyles(dataTextStyle,
				dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle,
				dataRedTextStyle);

		return ret;
	}

	/**
	 * Flow: resolve the bundle and collator, create the document and styles, build the row tree,
	 * render the outer table with the caller's sort specs, then convert to PDF and remove the
	 * leftover ODT. columnToWidth holds relative widths keyed by column name and is changed in
	 * place. showDetails may be null, which counts as false.
	 */
	public ScratchFile export(PersonInfo personInfo, Boolean showDetails,
			Map<String, Double> columnToWidth,
			List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo)
			throws Exception {

		ResourceBundle resourceBundle = PersonHelper
				.getResourceBundleByPrincipal(personVariablesDAO);
		// The login locale drives collation for every sort in this export, so names with accents
		// order as that locale expects.
		Collator collator = Collator.getInstance(ThreadLocalManager
				.getLoginLocale());

		// The phone width is copied from the organisation width into the caller's map, which stays
		// modified afterwards. If "organisation" has no entry, "phone" maps to null.
		columnToWidth.put("phone", columnToWidth.get("organisation"));

		// The template path is resolved together with ChallengeLoginServiceImpl's class and the
		// login locale. The content root is the body that receives the heading and the table.
		OdfTextDocument document = DocumentFactory
				.constructTextDocument("export/emptyLandscapeTemplate.odt",
						ChallengeLoginServiceImpl.class,
						ThreadLocalManager.getLoginLocale());
		OfficeTextElement officeText = document.getContentRoot();

		OdfContext context = new OdfContext(document, odfStylePrefix);

		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();

		String standardParagraphStyle = OdfHelper
				.constructStandardParagraphStyle(stylesOfficeStyles);

		// The header gets the standard paragraph style, null for the second value and the caller's
		// logo flag; the footer's left label comes from the bundle key below.
		OdfHelper.constructHeader(context, document, standardParagraphStyle,
				null, enableCustomerLogo);

		String leftFooterLabelRaw = resourceBundle
				.getString("personListFooterPrefix");
		OdfHelper.constructFooter(context, document, standardParagraphStyle,
				leftFooterLabelRaw, null, null, resourceBundle);

		StyleTextPropertiesElement personsHeaderProperties = contentAutomaticStyles
				.constructTextProperties();
		personsHeaderProperties.setStyleFontNameAttribute("Arial");
		personsHeaderProperties.setFoFontFamilyAttribute("Arial");
		// A level-2 heading carries the caption, and the empty paragraph after it separates the
		// heading from the table.
		TextHElement textHElement = officeText.newTextHElement(2);
		textHElement.setTextContent(resourceBundle
				.getString("personListExportCaption"));
		officeText.newTextPElement();

		// Header cells use a light grey background with 0.097cm padding and thin black borders;
		// data cells below use the same layout on white.
		String headerCellStyle = contentAutomaticStyles
				.getTableCellStyle(contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders(
								"#f0f0f0",
								"0.097cm",
								"0.05pt solid #000000"));
		String headerTextStyle = contentAutomaticStyles
				.getParagraphStyleWithParent(standardParagraphStyle,
						contentAutomaticStyles
								.constructTextPropertiesWithColorFontAndHyphenation(
										"#000000", "Arial", "8pt",
										"bold"));

		String dataCellStyle = contentAutomaticStyles
				.getTableCellStyle(contentAutomaticStyles
						.constructTableCellPropertiesWithColorPaddingAndBorders(
								"#ffffff",
								"0.097cm",
								"0.05pt solid #000000"));
		// Padding is zero at the top and bottom and then 0.097cm at the left and right, because
		// the two setters override the uniform padding. The outer organisation cell uses this
		// style so the nested table fills it vertically.
		StyleTableCellPropertiesElement withoutMarginProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders(
						"#ffffff",
						"0.0cm",
						"0.05pt solid #000000");
		withoutMarginProperties.setFoPaddingLeftAttribute("0.097cm");
		withoutMarginProperties.setFoPaddingRightAttribute("0.097cm");

		String dataCellStyleWithoutMargin = contentAutomaticStyles
				.getTableCellStyle(withoutMarginProperties);

		// Uniform 0.15cm padding with only the right side reduced to 0.097cm; kept in
		// StylesRegistry for the nested organisation cells.
		StyleTableCellPropertiesElement innerWithBordersProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders(
						"#ffffff",
						"0.15cm",
						"0.05pt solid #000000");
		innerWithBordersProperties.setFoPaddingRightAttribute("0.097cm");
		String innerWithBordersDataCellStyle = contentAutomaticStyles
				.getTableCellStyle(innerWithBordersProperties);

		// Built without the border helper, so only the background and the bottom and right
		// paddings are set on this style.
		StyleTableCellPropertiesElement innerWithoutBordersSectionProperties = contentAutomaticStyles
				.constructTableCellProperties();
		innerWithoutBordersSectionProperties
				.setFoBackgroundColorAttribute("#ffffff");
		innerWithoutBordersSectionProperties.setFoPaddingBottomAttribute("0.12cm");
		innerWithoutBordersSectionProperties.setFoPaddingRightAttribute("0.15cm");
		String innerWithoutBordersSectionStyle = contentAutomaticStyles
				.getTableCellStyle(innerWithoutBordersSectionProperties);

		// A null border argument gives a borderless inner cell; only the right padding is
		// non-zero.
		StyleTableCellPropertiesElement innerWithoutBordersProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders(
						"#ffffff",
						"0.0cm", null);
		innerWithoutBordersProperties.setFoPaddingRightAttribute("0.097cm");
		String innerWithoutBordersDataCellStyle = contentAutomaticStyles
				.getTableCellStyle(innerWithoutBordersProperties);

		// Both style sets are built once. getCellTextStyles picks one per row, either from the
		// person's status or from a membership's retired flag.
		CellTextStyles normalTextStyles = OdfHelper.constructNormalTextStyles(
				standardParagraphStyle, contentAutomaticStyles);

		CellTextStyles invalidatedTextStyles = constructInvalidatedTextStyles(
				standardParagraphStyle, contentAutomaticStyles);

		// Row style with keep-together set to "auto". It is later applied to the outer table rows
		// and to both nested tables.
		StyleTableRowPropertiesElement properties = contentAutomaticStyles
				.constructTableRowProperties();
		properties.setFoKeepTogetherAttribute("auto");
		String dataRowStyle = contentAutomaticStyles
				.getTableRowStyle(properties);

		Collection<Person> persons = personInfo.getPersons();
		Map<Long, Collection<PersonJoin>> rawPersonIdToOrganisationJoins = personInfo
				.getPersonIdToOrganisationJoins();
		// Joins are sorted by organisation name only to build the sort strings below;
		// calculateRows reads the unsorted raw map again.
		Map<Long, List<PersonJoin>> personIdToOrganisationJoins = getOrganisationJoinMapSorted(
				collator, rawPersonIdToOrganisationJoins);
		// Filled by deriveSortStrings. The first map is keyed by organisation-person id, the
		// second by person id.
		Map<Long, String> opIdToOPSortString = new HashMap<Long, String>();
		Map<Long, String> personIdToSortString = new HashMap<Long, String>();
		deriveSortStrings(opIdToOPSortString, personIdToSortString, persons,
				personIdToOrganisationJoins);

		// Bundles the three inner cell styles so the anonymous column classes can reach them
		// through one final reference.
		StylesRegistry stylesRegistry = new StylesRegistry();
		stylesRegistry.setInnerWithBordersCellStyle(innerWithBordersDataCellStyle);
		stylesRegistry.setInnerWithoutBordersSectionCellStyle(innerWithoutBordersSectionStyle);
		stylesRegistry.setInnerWithoutBordersCellStyle(innerWithoutBordersDataCellStyle);

		// Builds one PersonListRow per person in the order of personInfo.getPersons(); the
		// rendered order comes from the table sort.
		List<PersonListRow> rows = calculateRows(personInfo);

		FancyOdfTable<PersonListRow> odfTable = constructPersonTable(
				resourceBundle, collator, showDetails, stylesRegistry,
				opIdToOPSortString, personIdToSortString,
				contentAutomaticStyles, headerCellStyle, headerTextStyle,
				dataCellStyle, dataRowStyle, dataCellStyleWithoutMargin,
				normalTextStyles, invalidatedTextStyles, columnToWidth);
		// Replaces the row style set inside constructPersonTable, so outer rows end up with the
		// keep-together row style and not the white-background one.
		odfTable.setDataRowStyle(dataRowStyle);
		// The caller's sort specs refer to the column names "name" and "organisation" defined in
		// constructPersonTable.
		odfTable.render(officeText, rows, columnSortSpecs);

		// Saves the document under the given prefix and converts it to PDF on the default slot.
		// The returned name is the PDF's, from which the export result and the ODT cleanup are
		// derived.
		String pdfFileName = OdfFileHelper
				.saveAndConvert(tempDirName, "cdes_Personenliste_", document,
						OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
						OdfExportSlot.DEFAULT.getValue(), null);
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

		// Clean up other export file.
		FileHelper.deleteSourceFileByExportResult(pdfFileName,
				OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());

		// The ScratchFile is served as application/pdf with an attachment disposition whose RFC
		// 5987 filename is the fixed value below.
		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";

		return new ScratchFile(new File(tmpFileName),
				"application/pdf", "attachment; filename*=UTF-8''"
						+ encodedFileName);

	}

	/**
	 * Each person gets organisation rows from its joins, each organisation row gets project rows
	 * from the organisation-person id, and each project row gets role joins from the two-level
	 * map. A missing key at any level gives an empty list and not an error. The role lists are
	 * fresh copies because the role column later sorts them in place, which leaves PersonInfo's
	 * collections unchanged.
	 */
	private List<PersonListRow> calculateRows(PersonInfo personInfo) {
		List<PersonListRow> personListRows = new ArrayList<>();
		Collection<Person> persons = personInfo.getPersons();
		Map<Long, Collection<PersonJoin>> personIdToOrganisationJoins = personInfo
				.getPersonIdToOrganisationJoins();
		Map<Long, Collection<Project>> organisationPersonIdToProjects = personInfo
				.getOrganisationPersonIdToProjects();
		Map<Long, Map<Long, Collection<PersonJoin>>> organisationPersonIdToProjectIdToRoleJoins = personInfo
				.getOrganisationPersonIdToProjectIdToRoleJoins();
		Map<Long, List<Network>> organisationIdToNetworks = personInfo.getOrganisationIdToNetworks();
		for (Person person : persons) {
			Long personId = person.getId();
			Collection<PersonJoin> organisationJoinsCollection = personIdToOrganisationJoins
					.containsKey(personId) ? personIdToOrganisationJoins
					.get(personId) : new ArrayList<PersonJoin>();
			List<PersonJoin> organisationJoins = new ArrayList<>();
			organisationJoins.addAll(organisationJoinsCollection);
			List<PersonListOrganisationRow> organisationRows = new ArrayList<>();
			for (PersonJoin organisationJoin : organisationJoins) {
				PersonListOrganisationRow organisationRow = new PersonListOrganisationRow();
				organisationRow.setOrganisationJoin(organisationJoin);
				List<PersonListProjectRow> projectRows = new ArrayList<>();
				Long organisationPersonId = organisationJoin
						.getOrganisationPersonId();
				Collection<Project> projectsCollection = organisationPersonIdToProjects
						.containsKey(organisationPersonId) ? organisationPersonIdToProjects
						.get(organisationPersonId) : new ArrayList<Project>();
				for (Project project : projectsCollection) {
					PersonListProjectRow projectRow = new PersonListProjectRow();
					projectRow.setProject(project);
					Long projectId = project.getId();
					// The inner map can be absent for an organisation-person, and the project id
					// can be absent inside it; both cases yield an empty role list.
					Map<Long, Collection<PersonJoin>> projectIdToRoleJoins = organisationPersonIdToProjectIdToRoleJoins
							.get(organisationPersonId);
					Collection<PersonJoin> roleJoinsCollection = projectIdToRoleJoins != null
							&& projectIdToRoleJoins.containsKey(projectId) ? projectIdToRoleJoins
							.get(projectId) : new ArrayList<PersonJoin>();
					List<PersonJoin> roleJoins = new ArrayList<>();
					roleJoins.addAll(roleJoinsCollection);
					projectRow.setRoleJoins(roleJoins);
					projectRows.add(projectRow);
				}
				organisationRow.setProjectRows(projectRows);
				organisationRows.add(organisationRow);
			}
			PersonListRow row = new PersonListRow();
			row.setPerson(person);
			row.setOrganisationRows(organisationRows);
			// Collects the union of network ids over all of the person's organisations; the set
			// drops duplicates. Example: two organisations that both map to network 7 give {7}.
			// Organisations with no entry are skipped.
			Set<Long> networkIds = new HashSet<>();
			for (PersonJoin organisationJoin : organisationJoins) {
				Long organisationId = organisationJoin.getOrganisationId();
				Collection<Network> networks = organisationIdToNetworks.get(organisationId);
				if (networks != null) {
					for (Network network : networks) {
						Long networkId = network.getId();
						networkIds.add(networkId);
					}
				}
			}
			row.setNetworkIds(networkIds);
			personListRows.add(row);
		}
		return personListRows;
	}

	/**
	 * The outer table has two columns, "name" and "organisation". The organisation caption names
	 * projects when details are on. Row text styles follow the person's status. Column widths come
	 * from the caller's map.
	 */
	private FancyOdfTable<PersonListRow> constructPersonTable(
			final ResourceBundle resourceBundle, final Collator collator,
			Boolean showDetails, final StylesRegistry stylesRegistry,
			Map<Long, String> opIdToOPSortString,
			Map<Long, String> personIdToSortString,
			final Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, final String dataCellStyle,
			final String dataRowStyle,
			final String dataCellStyleWithoutMargin,
			final CellTextStyles normalCellTextStyles,
			final CellTextStyles invalidatedCellTextStyles,
			final Map<String, Double> relativeColumnWidths) {
		List<FancyOdfTableColumn<PersonListRow>> columns = new ArrayList<>();

		columns.add(new FancyOdfTableColumn<PersonListRow>("name",
				resourceBundle.getString("personListNameColumnCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,
					PersonListRow row) {
				CellTextStyles cellTextStyles = getCellTextStyles(row,
						normalCellTextStyles, invalidatedCellTextStyles);
				TableFactory.appendCell(dataCellStyle, cellTextStyles.getDataTextStyle(),
						rowElement, new String[] { getOutput(row) });
			}

			@Override
			public int compare(PersonListRow rowOne, PersonListRow rowTwo,
					boolean descending) {
				// Sorts by the same string that is printed. The descending flag flips the collator
				// result, so -3 becomes 3.
				String nameOne = getOutput(rowOne);
				String nameTwo = getOutput(rowTwo);
				return (descending ? -1 : 1) * collator.compare(nameOne, nameTwo);
			}

			private String getOutput(PersonListRow row) {
				Person person = row.getPerson();
				// The printed name is whatever PersonHelper.getInverseCommonName builds from the
				// person.
				return PersonHelper.getInverseCommonName(person);
			}
		});
		String organisationCaptionKey;
		// Boolean.TRUE shows project details; null and false both choose the shorter caption and
		// omit the projects column.
		if (showDetails != null && showDetails) {
			organisationCaptionKey = "personListOrganisationWithProjectsColumnCaption";
		} else {
			organisationCaptionKey = "personListOrganisationColumnCaption";
		}
		columns.add(new FancyOdfTableColumn<PersonListRow>("organisation",
				resourceBundle.getString(organisationCaptionKey)) {
			@Override
			public void appendCell(TableTableRowElement rowElement,
					PersonListRow row) {
				CellTextStyles cellTextStyles = getCellTextStyles(row,
						normalCellTextStyles, invalidatedCellTextStyles);
				// The cell is left empty except for a nested table, rendered into it with the zero
				// vertical padding style so the inner rows fill the cell.
				OdfElement cellElement = TableFactory.appendEmptyCell(
						dataCellStyleWithoutMargin,
						cellTextStyles.getDataTextStyle(), rowElement);
				List<PersonListOrganisationRow> organisationRows = row
						.getOrganisationRows();
				renderOrganisationCellTable(resourceBundle, collator,
						cellElement, row, organisationRows, stylesRegistry,
						showDetails, contentAutomaticStyles, headerCellStyle,
						headerTextStyle, dataRowStyle, normalCellTextStyles,
						invalidatedCellTextStyles);
			}

			@Override
			public int compare(PersonListRow rowOne, PersonListRow rowTwo,
					boolean descending) {
				String sortStringOne = getSortString(rowOne);
				String sortStringTwo = getSortString(rowTwo);
				return (descending ? -1 : 1)
						* collator.compare(sortStringOne, sortStringTwo);
			}

			// The key concatenates the names of the organisations in row order, with "---" for a
			// blank name, plus "(unit) " when the trimmed unit name is not blank. Example: "Alpha"
			// with unit " IT " followed by "Beta" without a unit gives "Alpha(IT) Beta". A person
			// without organisations gets "".
			private String getSortString(PersonListRow row) {
				String sortString = "";
				List<PersonListOrganisationRow> organisationRows = row
						.getOrganisationRows();
				for (PersonListOrganisationRow organisationRow : organisationRows) {
					PersonJoin organisationJoin = organisationRow
							.getOrganisationJoin();
					sortString += getNonNullString(organisationJoin
							.getOrganisationName());
					if (organisationJoin
							.getOrganisationPersonOrganisationalUnitName() != null
							&& organisationJoin
									.getOrganisationPersonOrganisationalUnitName()
									.trim().length() > 0) {
						sortString += "("
								+ organisationJoin
										.getOrganisationPersonOrganisationalUnitName()
										.trim() + ") ";
					}
				}
				return sortString;
			}
		});

		// White-background row style with "always" as the second setting; export overrides it with
		// setDataRowStyle after construction.
		String rowStyle = contentAutomaticStyles
				.getTableRowStyle(contentAutomaticStyles
						.constructTableRowPropertiesWithBackgroundColor(
								"#ffffff", "always"));
		String dataTextStyle = normalCellTextStyles.getDataTextStyle();
		FancyOdfTable<PersonListRow> table = new FancyOdfTable<>(
				contentAutomaticStyles, headerCellStyle, headerTextStyle,
				dataCellStyle, dataTextStyle, 23.9,
				relativeColumnWidths, columns);

		table.setDataRowStyle(rowStyle);
		return table;
	}

	/**
	 * For every join, the key is name, postal address, postal code, locality and country, each
	 * followed by a space, with "---" for blanks. Example: "Alpha", blank address, "1010", "Wien",
	 * "AT" gives "Alpha --- 1010 Wien AT ". The first map is keyed by organisation-person id, so a
	 * repeated id keeps the last string. The second map concatenates the strings of all of a
	 * person's joins in sorted order, or holds "" when the person has none.
	 */
	private void deriveSortStrings(Map<Long, String> personIdToOPSortString,
			Map<Long, String> personIdToSortString,
			Collection<Person> persons,
			Map<Long, List<PersonJoin>> personIdToOrganisationJoins) {
		for (Person person : persons) {
			String personSortString = "";
			Long personId = person.getId();
			List<PersonJoin> organisationJoins = personIdToOrganisationJoins
					.get(personId);
			if (organisationJoins != null) {
				for (PersonJoin organisationJoin : organisationJoins) {
					String sortString = "";
					sortString += getNonNullString(organisationJoin
							.getOrganisationName()) + " ";
					String postalAddress = getNonNullString(organisationJoin
							.getOrganisationPostalAddress());
					String postalCode = getNonNullString(organisationJoin
							.getOrganisationPostalCode());
					String localityName = getNonNullString(organisationJoin
							.getOrganisationLocalityName());
					String countryDescDe = getNonNullString(organisationJoin
							.getCountryDescDe());
					sortString += postalAddress + " ";
					sortString += postalCode + " " + localityName + " ";
					sortString += countryDescDe + " ";
					Long organisationPersonId = organisationJoin
							.getOrganisationPersonId();
					personIdToOPSortString.put(organisationPersonId, sortString);
					personSortString += sortString;
				}
			}
			personIdToSortString.put(personId, personSortString);
		}
	}

	/**
	 * Returns a new map with the same keys as the input; a null collection under a key becomes an
	 * empty list.
	 */
	private Map<Long, List<PersonJoin>> getOrganisationJoinMapSorted(
			Collator collator,
			Map<Long, Collection<PersonJoin>> personIdToOrganisationJoins) {
		Map<Long, List<PersonJoin>> personIdToOrganisationJoinsSorted = new HashMap<>();
		for (Long personId : personIdToOrganisationJoins.keySet()) {
			Collection<PersonJoin> rawOrganisationJoins = personIdToOrganisationJoins
					.get(personId);
			List<PersonJoin> organisationJoinsSorted = getOrganisationJoinsSorted(
					collator, rawOrganisationJoins);
			personIdToOrganisationJoinsSorted.put(personId,
					organisationJoinsSorted);
		}
		return personIdToOrganisationJoinsSorted;
	}

	private List<PersonJoin> getOrganisationJoinsSorted(Collator collator,
			Collection<PersonJoin> organisationJoins) {
		if (organisationJoins != null) {
			List<PersonJoin> organisationJoinsList = new ArrayList<>();
			organisationJoinsList.addAll(organisationJoins);
			// Null names compare as "". Collections.sort is stable, so joins with equal names keep
			// their input order.
			Collections.sort(organisationJoinsList, new Comparator<PersonJoin>() {
				@Override
				public int compare(PersonJoin joinOne, PersonJoin joinTwo) {
					String nameOne = joinOne.getOrganisationName() != null ? joinOne
							.getOrganisationName() : "";
					String nameTwo = joinTwo.getOrganisationName() != null ? joinTwo
							.getOrganisationName() : "";
					return collator.compare(nameOne, nameTwo);
				}
			});
			return organisationJoinsList;
		} else {
			return new ArrayList<PersonJoin>();
		}
	}

	/**
	 * Only a non-null status equal to PersonStatus.INVALID picks the strike-through styles; a null
	 * status or any other value keeps the normal styles.
	 */
	private static CellTextStyles getCellTextStyles(
			PersonListRow personListRow, CellTextStyles normalTextStyles,
			CellTextStyles invalidatedTextStyles) {
		Person person = personListRow.getPerson();
		Integer invalidated = person.getStatus();
		if (invalidated != null
				&& invalidated.intValue() == PersonStatus.INVALID.getValue()) {
			return invalidatedTextStyles;
		}
		return normalTextStyles;
	}
	
	/**
	 * The retired flag is unboxed, so it must be non-null for every membership rendered in the
	 * nested organisation table. A true flag selects the strike-through styles.
	 */
	private static CellTextStyles getCellTextStyles(
			PersonListOrganisationRow organisationRow,
			CellTextStyles normalTextStyles,
			CellTextStyles invalidatedTextStyles) {
		PersonJoin organisationJoin = organisationRow.getOrganisationJoin();
		Boolean retired = organisationJoin.getOrganisationPersonRetiredFlag();
		if (!retired)
			return normalTextStyles;
		return invalidatedTextStyles;
	}

	/**
	 * Null, empty and whitespace-only values become "---"; anything else is returned trimmed.
	 * Example: "  Wien " gives "Wien".
	 */
	private static String getNonNullString(String s) {
		return s != null && s.trim().length() > 0 ? s.trim() : "---";
	}

	/**
	 * Renders one nested table per person into the outer organisation cell without a header line.
	 * It always sorts ascending by organisation name, whatever the caller's sort specs say.
	 */
	private void renderOrganisationCellTable(final ResourceBundle resourceBundle,
			final Collator collator, OdfElement parentElement,
			PersonListRow personListRow,
			List<PersonListOrganisationRow> organisationRows,
			final StylesRegistry stylesRegistry, Boolean showDetails,
			final Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, String dataRowStyle,
			final CellTextStyles normalTextStyles,
			final CellTextStyles invalidatedTextStyles) {
		FancyOdfTable<PersonListOrganisationRow> odfTable = constructOrganisationTable(
				resourceBundle, collator, personListRow, stylesRegistry,
				showDetails, contentAutomaticStyles, headerCellStyle,
				headerTextStyle, normalTextStyles, invalidatedTextStyles);
		odfTable.setRenderHeaderLine(false);
		odfTable.setDataRowStyle(dataRowStyle);
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<>();
		columnSortSpecs.add(new ColumnSortSpec("organisation", false));
		odfTable.render(parentElement, organisationRows, columnSortSpecs);
	}

	/**
	 * Columns are "organisation", "address" and, only when details are on, "projects". Their
	 * captions are never shown because the header line is disabled. Row text styles follow each
	 * membership's retired flag, not the person's status.
	 */
	private FancyOdfTable<PersonListOrganisationRow> constructOrganisationTable(
			final ResourceBundle resourceBundle, final Collator collator,
			final PersonListRow row, final StylesRegistry stylesRegistry,
			Boolean showDetails, final Styles contentAutomaticStyles,
			String headerCellStyle, String headerTextStyle,
			final CellTextStyles normalCellTextStyles,
			final CellTextStyles invalidatedCellTextStyles) {
		List<FancyOdfTableColumn<PersonListOrganisationRow>> columns = new ArrayList<>();

		columns.add(new FancyOdfTableColumn<PersonListOrganisationRow>("organisation", "TODO") {
			@Override
			public void appendCell(TableTableRowElement rowElement,
					PersonListOrganisationRow organisationRow) {
				// The name goes into an empty bold paragraph as a bold span, and the address block
				// built by ExportPersonHelper follows it in the same cell.
				CellTextStyles cellTextStyles = getCellTextStyles(organisationRow, normalCellTextStyles, invalidatedCellTextStyles);
				PersonJoin organisationJoin = organisationRow
						.getOrganisationJoin();
				String cellStyle = stylesRegistry.getInnerWithBordersCellStyle();
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle,
						cellTextStyles.getDataTextStyle(), rowElement);
				String organisationName = getNonNullString(organisationJoin
						.getOrganisationName());
				String postalAddress = getNonNullString(organisationJoin
						.getOrganisationPostalAddress());
				String postalCode = getNonNullString(organisationJoin
						.getOrganisationPostalCode());
				String localityName = getNonNullString(organisationJoin
						.getOrganisationLocalityName());
				String country = getNonNullString(organisationJoin
						.getCountryDescDe());
				TextPElement nameElement = TextFactory.constructTextNode(
						cellElement, "", cellTextStyles.getDataBoldTextStyle());
				TextFactory.constructTextSpan(nameElement, organisationName,
						cellTextStyles.getDataBoldTextStyle());
				ExportPersonHelper.addAddressBlock(cellElement, cellTextStyles.getDataTextStyle(),
						postalAddress, postalCode, localityName, country);
			}

			@Override
			public int compare(PersonListOrganisationRow rowOne,
					PersonListOrganisationRow rowTwo, boolean descending) {
				PersonJoin joinOne = rowOne.getOrganisationJoin();
				PersonJoin joinTwo = rowTwo.getOrganisationJoin();
				// Unlike getNonNullString, null names become "" here, so memberships without a
				// name sort first when ascending.
				String nameOne = joinOne.getOrganisationName() != null ? joinOne
						.getOrganisationName() : "";
				String nameTwo = joinTwo.getOrganisationName() != null ? joinTwo
						.getOrganisationName() : "";
				return (descending ? -1 : 1) * collator.compare(nameOne, nameTwo);
			}
		});

		columns.add(new FancyOdfTableColumn<PersonListOrganisationRow>("address", "TODO") {
			@Override
			public void appendCell(TableTableRowElement rowElement,
					PersonListOrganisationRow organisationRow) {
				CellTextStyles cellTextStyles = getCellTextStyles(organisationRow, normalCellTextStyles, invalidatedCellTextStyles);
				PersonJoin organisationJoin = organisationRow
						.getOrganisationJoin();
				String cellStyle = stylesRegistry.getInnerWithBordersCellStyle();
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle,
						cellTextStyles.getDataTextStyle(), rowElement);
				// This cell uses the organisation-person values (unit, own address, mail and phone
				// numbers), not the organisation's address shown in the first column. Blank values
				// print as "---".
				String opUnitName = getNonNullString(organisationJoin
						.getOrganisationPersonOrganisationalUnitName());
				String opPostalAddress = getNonNullString(organisationJoin
						.getOrganisationPersonPostalAddress());
				String opPostalCode = getNonNullString(organisationJoin
						.getOrganisationPersonPostalCode());
				String opLocalityName = getNonNullString(organisationJoin
						.getOrganisationPersonLocalityName());
				String opCountryDescDe = getNonNullString(organisationJoin
						.getOpCountryDescDe());
				String opMail = getNonNullString(organisationJoin
						.getOrganisationPersonEmailAddress());
				String opPhone = getNonNullString(organisationJoin
						.getOrganisationPersonTelephoneNumber());
				String opMobile = getNonNullString(organisationJoin
						.getOrganisationPersonMobileTelephoneNumber());
				String opFax = getNonNullString(organisationJoin
						.getOrganisationPersonFacsimileTelephoneNumber());
				ExportPersonHelper.addContactBlock(cellElement, cellTextStyles.getDataTextStyle(),
						resourceBundle, opUnitName, opPostalAddress,
						opPostalCode, opLocalityName, opCountryDescDe, opMail,
						opPhone, opMobile, opFax);
			}

			@Override
			public int compare(PersonListOrganisationRow rowOne,
					PersonListOrganisationRow rowTwo, boolean descending) {
				// Returning 0 treats all rows as equal, so sorting by this column keeps the
				// existing order.
				return 0;
			}
		});

		if (showDetails != null && showDetails) {
			columns.add(new FancyOdfTableColumn<PersonListOrganisationRow>(
					"projects", "TODO") {
				@Override
				public void appendCell(TableTableRowElement rowElement,
						final PersonListOrganisationRow organisationRow) {
					// The cell and row styles are rebuilt for every organisation row, with the
					// same values as those built once in export.
					CellTextStyles cellTextStyles = getCellTextStyles(organisationRow, normalCellTextStyles, invalidatedCellTextStyles);
					StyleTableCellPropertiesElement withoutMarginProperties = contentAutomaticStyles
							.constructTableCellPropertiesWithColorPaddingAndBorders(
									"#ffffff",
									"0.0cm",
									"0.05pt solid #000000");
					withoutMarginProperties.setFoPaddingLeftAttribute("0.097cm");
					withoutMarginProperties.setFoPaddingRightAttribute("0.097cm");
					String dataCellStyleWithoutMargin = contentAutomaticStyles
							.getTableCellStyle(withoutMarginProperties);

					StyleTableCellPropertiesElement innerProperties = contentAutomaticStyles
							.constructTableCellPropertiesWithColorPaddingAndBorders(
									"#ffffff",
									"0.0cm", null);
					innerProperties.setFoPaddingRightAttribute("0.097cm");
					contentAutomaticStyles.getTableCellStyle(innerProperties);

					StyleTableRowPropertiesElement properties = contentAutomaticStyles
							.constructTableRowProperties();
					properties.setFoKeepTogetherAttribute("auto");
					String dataRowStyle = contentAutomaticStyles
							.getTableRowStyle(properties);

					// The innermost project table is rendered into this cell. The outer person row
					// is passed along so project text styles follow the person's status.
					OdfElement cellElement = TableFactory.appendEmptyCell(
							dataCellStyleWithoutMargin,
							cellTextStyles.getDataTextStyle(), rowElement);
					final List<PersonListProjectRow> projectRows = organisationRow
							.getProjectRows();
					renderProjectCellTable(resourceBundle, collator,
							cellElement, row, projectRows, stylesRegistry,
							contentAutomaticStyles, headerCellStyle,
							headerTextStyle, dataRowStyle, normalCellTextStyles,
							invalidatedCellTextStyles);
				}

				@Override
				public int compare(PersonListOrganisationRow rowOne,
						PersonListOrganisationRow rowTwo, boolean descending) {
					return 0;
				}
			});
		}

		String rowStyle = contentAutomaticStyles
				.getTableRowStyle(contentAutomaticStyles
						.constructTableRowPropertiesWithBackgroundColor(
								"#ffffff", "always"));
		Map<String, Double> relativeColumnWidths = new HashMap<>();
		relativeColumnWidths.put("organisation", 0.25);
		relativeColumnWidths.put("address", 0.25);
		relativeColumnWidths.put("projects", 0.5);
		String cellStyle = stylesRegistry.getInnerWithoutBordersCellStyle();
		String dataTextStyle = normalCellTextStyles.getDataTextStyle();
		FancyOdfTable<PersonListOrganisationRow> table = new FancyOdfTable<>(
				contentAutomaticStyles, headerCellStyle, headerTextStyle,
				cellStyle, dataTextStyle, 23.9,
				relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle);
		return table;
	}

	/**
	 * Same pattern as renderOrganisationCellTable: there is no header line, and rows are always
	 * sorted ascending by the "project" column's string.
	 */
	private void renderProjectCellTable(ResourceBundle resourceBundle,
			Collator collator, OdfElement parentElement,
			PersonListRow personListRow, List<PersonListProjectRow> rows,
			StylesRegistry stylesRegistry, Styles contentAutomaticStyles,
			String headerCellStyle, String headerTextStyle, String dataRowStyle,
			CellTextStyles normalTextStyles,
			CellTextStyles invalidatedTextStyles) {
		FancyOdfTable<PersonListProjectRow> odfTable = constructProjectTable(
				resourceBundle, collator, personListRow, stylesRegistry,
				contentAutomaticStyles, headerCellStyle, headerTextStyle,
				normalTextStyles, invalidatedTextStyles);
		odfTable.setRenderHeaderLine(false);
		odfTable.setDataRowStyle(dataRowStyle);
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<>();
		columnSortSpecs.add(new ColumnSortSpec("project", false));
		odfTable.render(parentElement, rows, columnSortSpecs);
	}

	/**
	 * Both columns take their text styles from the person row captured here, so a retired
	 * membership's projects only strike through when the person itself is invalid.
	 */
	private FancyOdfTable<PersonListProjectRow> constructProjectTable(
			final ResourceBundle resourceBundle, final Collator collator,
			final PersonListRow personListRow,
			final StylesRegistry stylesRegistry,
			final Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, final CellTextStyles normalCellTextStyles,
			final CellTextStyles invalidatedCellTextStyles) {
		List<FancyOdfTableColumn<PersonListProjectRow>> columns = new ArrayList<>();

		columns.add(new FancyOdfTableColumn<PersonListProjectRow>("project", "TODO") {
			@Override
			public void appendCell(TableTableRowElement rowElement,
					PersonListProjectRow row) {
				CellTextStyles cellTextStyles = getCellTextStyles(personListRow, normalCellTextStyles, invalidatedCellTextStyles);
				String cellStyle = stylesRegistry.getInnerWithoutBordersSectionCellStyle();
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(
						cellStyle, cellTextStyles.getDataTextStyle(),
						rowElement);
				String projectString = getOutput(row);
				TextFactory.constructTextNode(cellElement, projectString,
						cellTextStyles.getDataTextStyle());
			}

			@Override
			public int compare(PersonListProjectRow rowOne,
					PersonListProjectRow rowTwo, boolean descending) {
				String nameOne = getOutput(rowOne);
				String nameTwo = getOutput(rowTwo);
				return (descending ? -1 : 1) * collator.compare(nameOne, nameTwo);
			}

			// The string is code, name and, in brackets, the network name of the first role join,
			// with "---" for blanks. Example: code "P1", name "Bau" and no role joins give "P1 Bau
			// [---]". It is used both to print and to sort.
			private String getOutput(PersonListProjectRow row) {
				Project project = row.getProject();
				List<PersonJoin> roles = row.getRoleJoins();
				String code = getNonNullString(project.getCode());
				String name = getNonNullString(project.getName());
				String networkNameRaw = roles != null && roles.size() > 0 ? roles
						.get(0).getNetworkName() : null;
				String networkName = getNonNullString(networkNameRaw);
				String projectString = code + " " + name + " [" + networkName
						+ "]";
				return projectString;
			}
		});

		columns.add(new FancyOdfTableColumn<PersonListProjectRow>("role", "TODO") {
			@Override
			public void appendCell(TableTableRowElement rowElement,
					PersonListProjectRow row) {
				CellTextStyles cellTextStyles = getCellTextStyles(personListRow, normalCellTextStyles, invalidatedCellTextStyles);
				String cellStyle = stylesRegistry.getInnerWithoutBordersCellStyle();
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle,
						cellTextStyles.getDataTextStyle(), rowElement);
				List<PersonJoin> roleJoins = row.getRoleJoins();
				// Sorts the row's role list in place; it is the copy made in calculateRows. The
				// key is role, surname and given name joined without separators, each "---" when
				// blank.
				Collections.sort(roleJoins, new Comparator<PersonJoin>() {
					@Override
					public int compare(PersonJoin joinOne, PersonJoin joinTwo) {
						String roleOne = getNonNullString(joinOne
								.getCdesRoleName());
						String surNameOne = getNonNullString(joinOne
								.getPersonSurName());
						String givenNameOne = getNonNullString(joinOne
								.getPersonGivenName());
						String roleTwo = getNonNullString(joinTwo
								.getCdesRoleName());
						String surNameTwo = getNonNullString(joinTwo
								.getPersonSurName());
						String givenNameTwo = getNonNullString(joinTwo
								.getPersonGivenName());
						String s1 = roleOne + surNameOne + givenNameOne;
						String s2 = roleTwo + surNameTwo + givenNameTwo;
						return collator.compare(s1, s2);
					}
				});
				for (PersonJoin roleJoin : roleJoins) {
					String role = roleJoin.getCdesRoleName();
					// Output uses the main-person names, whereas the sort above uses the person
					// names; blank names print as "---".
					String surName = getNonNullString(roleJoin.getMainPersonSurName());
					String givenName = getNonNullString(roleJoin.getMainPersonGivenName());
					// Each role becomes its own paragraph in the cell. Example: role "R", surname
					// "S" and given name "G" print as "R (S G)".
					String roleString = role + " (" + surName + " " + givenName
							+ ")";
					TextFactory.constructTextNode(cellElement, roleString,
							cellTextStyles.getDataTextStyle());
				}
			}

			@Override
			public int compare(PersonListProjectRow rowOne,
					PersonListProjectRow rowTwo, boolean descending) {
				// A constant 0 leaves the project order from the "project" column untouched.
				return 0;
			}
		});

		// Project and role each take half of the innermost table's relative width.
		Map<String, Double> relativeColumnWidths = new HashMap<>();
		relativeColumnWidths.put("project", 0.5);
		relativeColumnWidths.put("role", 0.5);

		String rowStyle = contentAutomaticStyles
				.getTableRowStyle(contentAutomaticStyles
						.constructTableRowPropertiesWithBackgroundColor(
								"#ffffff", "always"));
		// Data cells of the project table default to the borderless zero-padding style; each
		// column's appendCell supplies its own cell style.
		String cellStyle = stylesRegistry.getInnerWithoutBordersCellStyle();
		String dataTextStyle = normalCellTextStyles.getDataTextStyle();
		FancyOdfTable<PersonListProjectRow> table = new FancyOdfTable<>(
				contentAutomaticStyles, headerCellStyle, headerTextStyle,
				cellStyle, dataTextStyle, 23.9,
				relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle);
		return table;
	}

}
