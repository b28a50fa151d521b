/*
 * Builds a landscape ODF text document for a list of master-data items, converts it to PDF through
 * the OOo file engine, and returns the PDF as a downloadable ScratchFile. export drives the whole
 * flow: styles, header and footer, the caption as a heading, an optional key/value table for the
 * network and master-data set, then the item table. The item table is a FancyOdfTable whose
 * columns are anonymous FancyOdfTableColumn subclasses, each rendering one cell per item and
 * comparing items with a login-locale collator. All collaborators arrive through setters and are
 * used without null checks, so they must be set before export runs.
 */
package at.cdes.impl.export.masterData;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.masterData.MasterDataItem;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.MasterDataSetDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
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
import org.clazzes.odf.util.voc.StyleFamily;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.w3c.dom.Node;

public class MasterDataPdfExporter {
	private MasterDataSetDAO masterDataSetDAO;
	private NetworkDAO networkDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private String odfStylePrefix;
	private OOoFileEngine oooFileEngine;
	private Long odfTimeout;
	private PersonVariablesDAO personVariablesDAO;
	private String tempDir;
	private Boolean enableCustomerLogo;
	private String costumerLabel;

	public void setMasterDataSetDAO(MasterDataSetDAO masterDataSetDAO) {
		this.masterDataSetDAO = masterDataSetDAO;
	}

	public void setNetworkDAO(NetworkDAO networkDAO) {
		this.networkDAO = networkDAO;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setTempDir(String tempDir) {
		this.tempDir = tempDir;
	}

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	/**
	 * Precondition: networkId must name an existing network, because its name is read without a
	 * null check. The caption feeds the heading, the footer, the temp file name and the download
	 * name, so a null caption shows as "null" in the footer and file name and makes
	 * URLEncoder.encode throw.
	 */
	public ScratchFile export(Long organisationPersonId, Long networkId, List<MasterDataItem> items, String caption,
			Long masterDataSetId, boolean withCode, boolean withDescription) throws Exception {
		// The label locale comes from the current principal's person variables, while the template
		// and the sorting collator use the thread's login locale, so labels and sort order can
		// follow different locales.
		String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		Network network = networkDAO.get(networkId);
		// Starts from a landscape template resource; everything below is appended to its text
		// root.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt",
				ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());
		OfficeTextElement officeText = document.getContentRoot();
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles stylesAutomaticStyles = context.getStylesAutomaticStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		context.getContentOfficeStyles();
		// The standard paragraph style lives in the office styles, the bold footer label style in
		// the styles-side automatic styles, and the heading, set table and item table styles in
		// the content automatic styles.
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);
		// Example: caption "Units" in network "North", with the bundle's "network" label
		// "Network", gives the left footer "Units ― Network North".
		String leftFooterLabel = caption + " ― " + resourceBundle.getString("network") + " " + network.getName();
		// Plain black Arial 12pt paragraph style, shared by the footer and by the value column of
		// the set table.
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", null);
		String dataParagraphStyle = contentAutomaticStyles.getParagraphStyle(dataTextProperties);
		StyleTextPropertiesElement textPropertiesElement = stylesAutomaticStyles
				.constructTextPropertiesWithFontWeight("bold");
		String leftFooterTextStyle = stylesAutomaticStyles.getTextStyle(textPropertiesElement);
		OdfHelper.constructStandardParagraphProperties(stylesOfficeStyles);
		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabel, leftFooterTextStyle,
				dataParagraphStyle, resourceBundle);
		// Same font and size but bold; used only for the label column of the set table.
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "12pt", "bold");
		String headerParagraphStyle = contentAutomaticStyles.getParagraphStyle(headerTextProperties);
		TextHElement textHElement = officeText.newTextHElement(1);
		textHElement.setTextContent(caption);
		// Without a master-data set id the network and set details table is skipped, and only the
		// item table follows the heading.
		if (masterDataSetId != null) {
			constructMasterDataSetTable(officeText, network, masterDataSetId, resourceBundle, contentAutomaticStyles,
					headerParagraphStyle, dataParagraphStyle);
		}
		// An empty paragraph is placed between the heading or set table and the item table.
		officeText.newTextPElement();
		appendDataTable(officeText, items, resourceBundle, stylesAutomaticStyles, contentAutomaticStyles,
				standardParagraphStyle, withCode, withDescription);
		// The ODT is saved under tempDir with the base name "cdes_" plus the caption and converted
		// to PDF by the OOo engine within odfTimeout, using the default export slot.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDir, "cdes_" + caption + "", document,
				OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
				OdfExportSlot.DEFAULT.getValue(), null);
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		// Runs only after conversion has produced pdfFileName; the file returned below is the
		// export result's tmp file name, not pdfFileName itself.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
				OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		String tmpFileName = exportResult.getTmpFileName();
		// The caption is percent-encoded as UTF-8 after the UTF-8 prefix, as the extended filename
		// parameter requires.
		String encodedFileName = URLEncoder.encode(caption, "UTF-8").replace("+", "%20").replace("*", "%2A");
		// The disposition value marks the PDF as an attachment named after the caption; for
		// caption "Room list" the encoder yields "Room+list", which becomes "Room%20list", so the
		// value ends in filename*=UTF-8''Room%20list.
		return new ScratchFile(new File(tmpFileName), "application/pdf",
				"attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Builds a two-column table with three label/value rows: network name, set name and set
	 * description. masterDataSetId must name an existing set, since the loaded set is read without
	 * a null check; a missing description becomes an empty cell.
	 */
	private TableTableElement constructMasterDataSetTable(OfficeTextElement parentElement, Network network,
			Long masterDataSetId, ResourceBundle resourceBundle, Styles contentAutomaticStyles, String headerTextStyle,
			String dataTextStyle) {
		MasterDataSet masterDataSet = masterDataSetDAO.get(masterDataSetId);
		String networkName = network.getName();
		String masterDataSetName = masterDataSet.getName();
		String masterDataSetDescription = masterDataSet.getDescription() != null ? masterDataSet.getDescription() : "";
		TableTableElement tableElement = constructEmptyTable(parentElement, contentAutomaticStyles);
		constructRow(tableElement, resourceBundle.getString("network"), networkName, headerTextStyle, dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("masterDataSet"), masterDataSetName, headerTextStyle,
				dataTextStyle);
		constructRow(tableElement, resourceBundle.getString("description"), masterDataSetDescription, headerTextStyle,
				dataTextStyle);
		return tableElement;
	}

	/**
	 * The widths 225* and 775* are relative, so the label column gets 225 of 1000 parts (22.5%)
	 * and the value column 77.5%, whatever the table's total width.
	 */
	private TableTableElement constructEmptyTable(Node parentElement, Styles contentAutomaticStyles) {
		TableTableElement tableElement = TableFactory.constructTableElement(parentElement, null);
		TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, tableElement, "225*");
		TableFactory.appendColumnWithRelativeSize(contentAutomaticStyles, tableElement, "775*");
		return tableElement;
	}

	/**
	 * A null value becomes an empty string before the cell is written; the label gets one trailing
	 * space, so "Network" is written as "Network ".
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

	private void appendDataTable(OfficeTextElement officeText, final List<MasterDataItem> items,
			final ResourceBundle resourceBundle, final Styles stylesAutomaticStyles, Styles contentAutomaticStyles,
			String standardParagraphStyle, boolean withCodeColumn, boolean withDescriptionColumn) {
		// Two cell styles are prepared that differ only in background: white for ordinary rows and
		// #C0C0C0 for caption rows. Both are unwrapped, top-aligned, padded and thinly bordered,
		// and caption text uses a bold 9pt style derived from the standard paragraph style.
		String headerCellStyle = OdfHelper.getDataTableHeaderCellStyle(contentAutomaticStyles);
		String headerTextStyle = OdfHelper.getDataTableHeaderTextStyle(contentAutomaticStyles, standardParagraphStyle);
		String dataTextStyle = OdfHelper.getDataTableDataTextStyle(contentAutomaticStyles, standardParagraphStyle);
		StyleTextPropertiesElement dataTextPropertiesCaption = contentAutomaticStyles
				.constructTextPropertiesWithColorFontAndHyphenation("#000000", "Arial", "9pt", "bold");
		String dataTextStyleCaption = contentAutomaticStyles.getStyleWithParent(StyleFamily.TABLE_CELL.getValue(),
				standardParagraphStyle, dataTextPropertiesCaption);
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000");
		dataCellProperties.setFoWrapOptionAttribute("no-wrap");
		dataCellProperties.setStyleVerticalAlignAttribute("top");
		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(dataCellProperties);
		StyleTableCellPropertiesElement dataCellPropertiesCaption = contentAutomaticStyles
				.constructTableCellPropertiesWithColorPaddingAndBorders("#C0C0C0", "0.097cm", "0.05pt solid #000000");
		// Both cell styles get identical wrap and alignment settings, so a caption row differs
		// from an ordinary row only in background and text style.
		dataCellPropertiesCaption.setFoWrapOptionAttribute("no-wrap");
		dataCellPropertiesCaption.setStyleVerticalAlignAttribute("top");
		String dataCellStyleCaption = contentAutomaticStyles.getTableCellStyle(dataCellPropertiesCaption);
		// The sort spec list stays empty, so render receives no sort specs.
		List<ColumnSortSpec> columnSortSpecs = new ArrayList<>();
		// Grouping turns on as soon as one item has a parent id; then every item without a parent
		// is drawn as a caption row. Example: A (no parent) and B (parent A) give grouping on, so
		// A uses the #C0C0C0 style and B the white one. If no item has a parent, or the list is
		// empty, every row stays white.
		boolean withGrouping = false;
		for (MasterDataItem item : items) {
			if (item.getParentId() != null)
				withGrouping = true;
		}
		FancyOdfTable<MasterDataItem> odfTable = constructTable(resourceBundle, stylesAutomaticStyles,
				contentAutomaticStyles, standardParagraphStyle, headerCellStyle, headerTextStyle, dataCellStyle,
				dataCellStyleCaption, dataTextStyle, dataTextStyleCaption, withCodeColumn, withDescriptionColumn,
				withGrouping);
		odfTable.render(officeText, items, columnSortSpecs);
	}

	private FancyOdfTable<MasterDataItem> constructTable(final ResourceBundle resourceBundle,
			final Styles stylesAutomaticStyles, Styles contentAutomaticStyles, String standardParagraphStyle,
			String headerCellStyle, String headerTextStyle, String dataCellStyle, final String dataCellStyleCaption,
			final String dataTextStyle, final String dataTextStyleCaption, boolean withCodeColumn,
			boolean withDescriptionColumn, boolean withGrouping) {
		// One collator for the login locale is created here and shared by every column's compare.
		// The row style gives data rows a white background, and 23.9 and the relative width map
		// are passed to FancyOdfTable as they are.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		List<FancyOdfTableColumn<MasterDataItem>> columns = constructDataColumns(resourceBundle, collator,
				contentAutomaticStyles, standardParagraphStyle, dataCellStyle, dataCellStyleCaption, dataTextStyle,
				dataTextStyleCaption, withCodeColumn, withDescriptionColumn, withGrouping);
		String rowStyle = contentAutomaticStyles
				.getTableRowStyle(contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff",
						"always"));
		Map<String, Double> columnIdToRelativeWidth = constructRelativeColumnWidths();
		FancyOdfTable<MasterDataItem> table = new FancyOdfTable<>(contentAutomaticStyles, headerCellStyle,
				headerTextStyle, dataCellStyle, dataTextStyle, 23.9, columnIdToRelativeWidth, columns);
		table.setDataRowStyle(rowStyle);
		return table;
	}

	/**
	 * The map always holds all three ids, whichever columns are built; with all three columns the
	 * widths sum to 1.0, without the code column the used entries sum to 0.8, and with the name
	 * column alone to 0.4.
	 */
	private Map<String, Double> constructRelativeColumnWidths() {
		final Map<String, Double> columnIdToRelativeWidth = new HashMap<>();
		columnIdToRelativeWidth.put(MasterDataPdfCols.CODE.getValue(), 0.20);
		columnIdToRelativeWidth.put(MasterDataPdfCols.NAME.getValue(), 0.40);
		columnIdToRelativeWidth.put(MasterDataPdfCols.DESCRIPTION.getValue(), 0.40);
		return columnIdToRelativeWidth;
	}

	/**
	 * Columns are added in the order code, name, description; name is always added, code and
	 * description only when requested. Each column reads one item field, chooses caption or data
	 * styles with the same grouping test, and compares two items by that field through
	 * CompareHelper with the shared collator.
	 */
	private List<FancyOdfTableColumn<MasterDataItem>> constructDataColumns(final ResourceBundle resourceBundle,
			final Collator collator, final Styles contentAutomaticStyles, String standardParagraphStyle,
			final String dataCellStyle, final String dataCellStyleCaption, final String dataTextStyle,
			final String dataTextStyleCaption, boolean withCodeColumn, boolean withDescriptionColumn,
			final boolean withGrouping) {
		final List<FancyOdfTableColumn<MasterDataItem>> columns = new ArrayList<>();
		if (withCodeColumn) {
			columns.add(new FancyOdfTableColumn<MasterDataItem>(MasterDataPdfCols.CODE.getValue(),
					resourceBundle.getString("code")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, final MasterDataItem item) {
					// Caption styles apply only while grouping is on and this item itself has no
					// parent; with grouping off every cell uses the data styles.
					String cellStyle = (withGrouping && item.getParentId() == null) ? dataCellStyleCaption
							: dataCellStyle;
					String textStyle = (withGrouping && item.getParentId() == null) ? dataTextStyleCaption
							: dataTextStyle;
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle, textStyle, rowElement);
					String text = getText(item);
					TextFactory.constructTextNode(cellElement, text, dataTextStyle);
				}

				@Override
				public int compare(MasterDataItem itemOne, MasterDataItem itemTwo, boolean descending) {
					String textOne = getText(itemOne);
					String textTwo = getText(itemTwo);
					return CompareHelper.defaultStringCompare(collator, textOne, textTwo, descending);
				}

				// The code cell text and its sort key come from the same field, so what is shown
				// and what is compared agree.
				private String getText(final MasterDataItem item) {
					return item.getCode();
				}
			});
		}
		columns.add(new FancyOdfTableColumn<MasterDataItem>(MasterDataPdfCols.NAME.getValue(),
				resourceBundle.getString("name")) {
			@Override
			public void appendCell(TableTableRowElement rowElement, final MasterDataItem item) {
				String cellStyle = (withGrouping && item.getParentId() == null) ? dataCellStyleCaption : dataCellStyle;
				String textStyle = (withGrouping && item.getParentId() == null) ? dataTextStyleCaption : dataTextStyle;
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle, textStyle, rowElement);
				String text = getText(item);
				TextFactory.constructTextNode(cellElement, text, dataTextStyle);
			}

			@Override
			public int compare(MasterDataItem itemOne, MasterDataItem itemTwo, boolean descending) {
				String textOne = getText(itemOne);
				String textTwo = getText(itemTwo);
				return CompareHelper.defaultStringCompare(collator, textOne, textTwo, descending);
			}

			// Name is the only column built unconditionally, so every item table has at least this
			// one column.
			private String getText(final MasterDataItem item) {
				return item.getName();
			}
		});
		if (withDescriptionColumn) {
			columns.add(new FancyOdfTableColumn<MasterDataItem>(MasterDataPdfCols.DESCRIPTION.getValue(),
					resourceBundle.getString("description")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, final MasterDataItem item) {
					String cellStyle = (withGrouping && item.getParentId() == null) ? dataCellStyleCaption
							: dataCellStyle;
					String textStyle = (withGrouping && item.getParentId() == null) ? dataTextStyleCaption
							: dataTextStyle;
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(cellStyle, textStyle, rowElement);
					String text = getText(item);
					TextFactory.constructTextNode(cellElement, text, dataTextStyle);
				}

				@Override
				public int compare(MasterDataItem itemOne, MasterDataItem itemTwo, boolean descending) {
					String textOne = getText(itemOne);
					String textTwo = getText(itemTwo);
					return CompareHelper.defaultStringCompare(collator, textOne, textTwo, descending);
				}

				// The item description is passed on as it is, without the empty-string mapping the
				// set table applies to a null set description.
				private String getText(final MasterDataItem item) {
					return item.getDescription();
				}
			});
		}
		return columns;
	}
}
