/*
 * Renders a list of plot orders as a landscape PDF table and returns it as a downloadable
 * ScratchFile. export() loads an ODT template and adds header, footer and caption. It then builds
 * an eight-column table with one styled row per PlotOrderJoin, saves the document and converts it
 * to PDF through the configured office engine. The private helpers turn single join fields into
 * cell text (job number, postal code plus locality, step modes, signed counts, dates), falling
 * back to localized placeholders or null. The style prefix, logo flag, temp directory, engine and
 * timeout setters must be called before export(), which reads those fields without checks.
 */
package at.cdes.impl.export.plot;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PlotOrderJoin;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.ResourceBundle;

import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfFileHelper;
import org.clazzes.odf.util.style.Styles;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.ooo.engine.OOoFileConversionTicket;
import org.clazzes.ooo.engine.OOoFileEngine;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sched.cache.ScratchFile;
import org.odftoolkit.odfdom.doc.OdfTextDocument;
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableHeaderRowsElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlotOrderPdfExporter {
	
	private static final Logger log = LoggerFactory.getLogger(PlotOrderPdfExporter.class);
	
	private OrganisationPersonDAO organisationPersonDAO;
	/**
	 * Prefix handed to OdfContext for the names of the styles it registers.
	 */
	private String odfStylePrefix;
	
	private OOoFileEngine oooFileEngine;
	/**
	 * Conversion timeout passed straight to OdfFileHelper.saveAndConvert, which decides its unit.
	 */
	private Long odfTimeout;
	/**
	 * Directory in which the ODT is saved and converted to PDF.
	 */
	private String tempDir;
	
	/**
	 * Forwarded to OdfHelper.constructHeader to control the logo in the page header.
	 */
	private Boolean enableCustomerLogo;
	private String costumerLabel;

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
	 * Strings come from the bundle for personVariablesUserLocale, while the template is loaded
	 * with the login locale from ThreadLocalManager, so the two can differ. project must be
	 * non-null because its name goes into the footer. An empty plotOrderJoins list still yields a
	 * PDF, with the table holding just its header row.
	 */
	public ScratchFile export(
			Long organisationPersonId,
			Network network,
			Project project, 
			List<PlotOrderJoin> plotOrderJoins,
			String personVariablesUserLocale
		) throws Exception {
		
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt",
				ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());
		OfficeTextElement officeText = document.getContentRoot();
		// The context binds the document to odfStylePrefix, and the two style collections taken
		// from it are where every style built below is registered.
		OdfContext context = new OdfContext(document, odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);
		String projectString = resourceBundle.getString("plotOrderListFooterInfo");
		// The footer text is the localized pattern with the project name as argument {0}, e.g. a
		// pattern "Project {0}" with name "Alpha" gives "Project Alpha".
		String formattedProjectString =  MessageFormat.format(projectString, project.getName());
		OdfHelper.constructFooter(context, document, standardParagraphStyle, formattedProjectString, null, null, resourceBundle);
		OdfHelper.constructCaptionTable(context, officeText, standardParagraphStyle, resourceBundle.getString("plotOrderListCaption"));

		// The column widths below add up to 27.0cm, sized for the landscape template loaded above.
		TableTableElement tableElement = officeText.newTableTableElement();
		// One paragraph style shared by all data cells: a child of the standard style with
		// automatic vertical alignment and 9pt text.
		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(
			standardParagraphStyle,
			new OdfStylePropertiesBase[] {
				contentAutomaticStyles.constructParagraphPropertiesWithVerticalAlign("auto", false),
				contentAutomaticStyles.constructTextPropertiesWithFontSize("9pt")
			}
		);
		// Columns are in the same order as the header captions and as the cells appended per row,
		// so adding or moving a column means changing all three places.
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "2.5cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4.5cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "4.6cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.1cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.1cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.0cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.1cm");
		TableFactory.appendColumnWithAbsoluteSize(contentAutomaticStyles, tableElement, "3.1cm");

		// Placing the row inside a header-rows element marks it as the table header in ODF rather
		// than as an ordinary data row.
		TableTableHeaderRowsElement headerRowsElement = tableElement.newTableTableHeaderRowsElement();
		TableTableRowElement headerRowElement = headerRowsElement.newTableTableRowElement();
		// Header cells get a filled background with white 9pt text, built as a child of the
		// standard paragraph style.
		String headerCellStyle = contentAutomaticStyles.getParagraphStyleWithParent(
			standardParagraphStyle,
			new OdfStylePropertiesBase[] {
				contentAutomaticStyles.constructParagraphPropertiesWithBackgroundColor("#4c4c4c"),
				contentAutomaticStyles.constructTextPropertiesWithColorAndFontSize("#ffffff", "9pt")
			}
		);
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListJobNumberCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListContractorCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListCustomerCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListCreationCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListReceiptCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListDeliveryCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListDeliveredAmountCaption"));
		TableFactory.appendTextStyledCell(headerCellStyle, headerRowElement, resourceBundle.getString("plotOrderListChargedCaption"));
		
		// Cell and row styles are created once and reused for every data row; the row style gives
		// each row a grey background and the cell style adds padding and thin white borders.
		String cellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {contentAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders("0.097cm", "0.05pt solid #ffffff")});
		String rowStyle = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[] {contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#e6e6e6", "always")});
		
		// Each join appends exactly eight cells, one per column. Several appendCall calls pass
		// more than one value for a single cell, e.g. plotter name, street, locality and country.
		for (PlotOrderJoin plotOrderJoin : plotOrderJoins) {
			TableTableRowElement rowElement = TableFactory.appendRow(tableElement, rowStyle);
			String jobNumberString = formatJobNumber(resourceBundle, plotOrderJoin);
			TableFactory.appendCell(
				cellStyle,
				dataTextStyle,
				rowElement,
				jobNumberString
			);
			
			String plotterName = plotOrderJoin.getPlotterName();
			String plotterPostalAddress = plotOrderJoin.getPlotterPostalAddress();
			// Postal code and locality are merged into one value by formatLocalityName before
			// being handed to the cell.
			String plotterLocalityName = formatLocalityName(resourceBundle, plotOrderJoin.getPlotterPostalCode(), plotOrderJoin.getPlotterLocalityName());
			String countryDescDe = plotOrderJoin.getPlotterCountryDescDe();
			TableFactory.appendCell(
				cellStyle,
				dataTextStyle,
				rowElement,
				plotterName,
				plotterPostalAddress,
				plotterLocalityName,
				countryDescDe
			);
			
			String organisationName = plotOrderJoin.getBillingAddressOrganisationName();
			String orderAddressPostalAddress = plotOrderJoin.getBillingAddressPostalAddress();
			String orderAddressLocalityName = formatLocalityName(resourceBundle, plotOrderJoin.getBillingAddressPostalCode(), plotOrderJoin.getBillingAddressLocalityName());
			String orderAddressCountryDescDe = plotOrderJoin.getOrderAddressCountryDescDe();
			TableFactory.appendCell(
				cellStyle,
				dataTextStyle,
				rowElement,
				organisationName,
				orderAddressPostalAddress,
				orderAddressLocalityName,
				orderAddressCountryDescDe
			);

			// All dates in the table are shown in the Europe/Vienna zone using the localized
			// year-to-second pattern.
			String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
			String timeZone = "Europe/Vienna";
			appendDateCell(cellStyle, dataTextStyle, resourceBundle, rowElement, plotOrderJoin.getRequestStepFinished(), timeZone);
			
			String acceptanceStepFinishedDate;
			String acceptanceStepFinishedMode;
			// Date and mode of the acceptance step are formatted only when the step has a finish
			// time; otherwise both values passed to the cell are null.
			if (plotOrderJoin.getAcceptanceStepFinished() != null) {
				acceptanceStepFinishedDate = DateHelper.formatUtcSeconds(plotOrderJoin.getAcceptanceStepFinished(), timeZone, dateFormatPattern);
				acceptanceStepFinishedMode = getAcceptanceModeString(resourceBundle, plotOrderJoin);
			} else {
				acceptanceStepFinishedDate = null;
				acceptanceStepFinishedMode = null;
			}
			TableFactory.appendCell(
				cellStyle,
				dataTextStyle,
				rowElement,
				acceptanceStepFinishedDate,
				acceptanceStepFinishedMode
			);
			
			String completedStepFinishedDate;
			String completedStepFinishedMode;
			// The completion step follows the same rule, using its own OK and not-OK mode texts.
			if (plotOrderJoin.getCompletedStepFinished() != null) {
				completedStepFinishedDate = DateHelper.formatUtcSeconds(plotOrderJoin.getCompletedStepFinished(), timeZone, dateFormatPattern);
				completedStepFinishedMode = getCompletedModeString(resourceBundle, plotOrderJoin);
			} else {
				completedStepFinishedDate = null;
				completedStepFinishedMode = null;
			}
			TableFactory.appendCell(
				cellStyle,
				dataTextStyle,
				rowElement,
				completedStepFinishedDate,
				completedStepFinishedMode
			);
			
			String receivedString = formatReceivedString(resourceBundle, plotOrderJoin);
			TableFactory.appendCell(
				cellStyle,
				dataTextStyle,
				rowElement,
				receivedString
			);
			
			// The last column is the charge time, written as an empty cell when no charge time is
			// set.
			appendDateCell(cellStyle, dataTextStyle, resourceBundle, rowElement, plotOrderJoin.getChargedStepFinished(), timeZone);
		}
			
		// Saves the ODT under tempDir with the given file name prefix and converts it to PDF
		// through oooFileEngine, bounded by odfTimeout; the returned name is that of the PDF.
		String pdfFileName = OdfFileHelper.saveAndConvert(
				tempDir,
				"cdes_Plotauftraege_",
				document,
				OOoFileConversionTicket.TargetFileType.PDF,
				oooFileEngine,
				odfTimeout,
				OdfExportSlot.DEFAULT.getValue(),
				null
				);
		
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		// The helper is given the PDF name and both the PDF and ODT extensions to delete the
		// conversion source file, and the PDF itself is used for the result below.
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(), OOoFileConversionTicket.TargetFileType.ODT.toExtension());
		
		String pdfTempFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";
									
		// The ScratchFile carries the PDF with its MIME type and a Content-Disposition value
		// marking it as an attachment with a UTF-8 encoded file name.
		return new ScratchFile(new File(pdfTempFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);
	}

	/**
	 * Uses the job number's toString, or the localized empty-list placeholder when the job number
	 * is null.
	 */
	private String formatJobNumber(ResourceBundle resourceBundle, PlotOrderJoin plotOrderJoin) {
		return plotOrderJoin.getPlotOrderJobNumber() != null ? plotOrderJoin.getPlotOrderJobNumber().toString() : resourceBundle.getString("emptyListItem");
	}

	/**
	 * Joins postal code and locality with a single space when both are present, e.g. "1234" and
	 * "Town" give "1234 Town". With one missing the other is returned alone, and with both missing
	 * the result is null. resourceBundle is not read.
	 */
	private String formatLocalityName(ResourceBundle resourceBundle, String postalCode, String localityName) {
		if (postalCode != null) {
			if (localityName != null) {
				return postalCode + " " + localityName;
			} else {
				return postalCode;
			}
		} else if (localityName != null) {
			return localityName;
		} else {
			return null;
		}
	}

	/**
	 * Maps the acceptance mode: 1 gives the received text, 2 the declined text, and 0 or any other
	 * value gives null.
	 */
	private String getAcceptanceModeString(
		ResourceBundle resourceBundle,
		PlotOrderJoin plotOrderJoin) {
		
		if (plotOrderJoin.getAcceptanceStepAcceptedMode() == 0) {
			return null;
		} else if (plotOrderJoin.getAcceptanceStepAcceptedMode() == 1) {
			return resourceBundle.getString("plotOrderListReceivedState"); 
		} else if (plotOrderJoin.getAcceptanceStepAcceptedMode() == 2) {
			return resourceBundle.getString("plotOrderListDeclinedState"); 
		}
		return null;
	}
	
	/**
	 * Same mapping for the completion mode: 1 gives the OK text, 2 the not-OK text, and any other
	 * value null.
	 */
	private String getCompletedModeString(
		ResourceBundle resourceBundle,
		PlotOrderJoin plotOrderJoin) {
		
		if (plotOrderJoin.getCompletedStepAcceptedMode() == 0) {
			return null;
		} else if (plotOrderJoin.getCompletedStepAcceptedMode() == 1) {
			return resourceBundle.getString("plotOrderListOkState"); 
		} else if (plotOrderJoin.getCompletedStepAcceptedMode() == 2) {
			return resourceBundle.getString("plotOrderListNotOkState"); 
		}
		return null;
	}

	/**
	 * Summarizes how many plans were signed against the total for the received column.
	 */
	private String formatReceivedString(
			ResourceBundle resourceBundle,
			PlotOrderJoin plotOrderJoin) {
		
		Integer countTotal = plotOrderJoin.getPlotOrderCountsCountTotal();
		Integer countSigned = plotOrderJoin.getPlotOrderCountsCountSigned();
		Integer countDeclined = plotOrderJoin.getPlotOrderCountsCountDeclined();

		// All signed and none declined gives the all-OK text. All signed with any declined count
		// other than 0 (including null) gives the not-OK text. Otherwise the partial pattern gets
		// signed and total as first and second argument, e.g. 3 and 5 as "3" and "5".
		// Objects.equals makes two null counts compare as equal.
		if (Objects.equals(countSigned, countTotal) && Objects.equals(countDeclined, 0)) {
			return resourceBundle.getString("plotOrderListAllOk"); 
		} else if (Objects.equals(countSigned, countTotal) && !Objects.equals(countDeclined, 0)) {
			return resourceBundle.getString("plotOrderListNotOk"); 
		} else {
			String receivedString = resourceBundle.getString("plotOrderListSomeOk");
			return MessageFormat.format(receivedString,  
				String.valueOf(countSigned), 
				String.valueOf(countTotal)
			);
		}
	}

	/**
	 * Appends one date cell, so each row keeps one cell per column. When utcSeconds is null the
	 * cell holds an empty string; otherwise TableFactory formats the seconds in the given zone
	 * with the localized year-to-second pattern.
	 */
	private void appendDateCell(
			String cellStyle,
			String textStyle,
			ResourceBundle resourceBundle,
			TableTableRowElement rowElement,
			Double utcSeconds,
			String timeZone) {
		
		String dateFormatPattern = resourceBundle.getString("yearToSecondFormat");
		if (utcSeconds == null) {
			TableFactory.appendCell(cellStyle, textStyle, rowElement, "");
		} else {
			TableFactory.appendDateCellAsString(cellStyle, textStyle, rowElement, utcSeconds, timeZone, dateFormatPattern);
		}
	}
	
}
