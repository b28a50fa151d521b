/*
 * Builds a landscape ODF text document listing one project's participations, converts it to PDF
 * and returns it as a downloadable scratch file. export first checks the organisation person
 * against the principal and the participations-overview action for the project. It then builds the
 * header, footer, caption and shared cell and text styles, renders a two-column project header
 * table followed by the main participation table, converts the document and removes the
 * intermediate ODT. Each main-table row is a RowPos that points back to its organisation and its
 * position within it, so the organisation cell can span all of that organisation's rows and
 * sorting keeps them together. The setters inject the DAOs, conversion engine, temp directory,
 * style prefix and timeout that export uses.
 */
package at.cdes.impl.export.project;

import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.project.compositeDto.OrganisationParticipationInfo;
import at.cdes.api.project.compositeDto.ParticipantInfo;
import at.cdes.api.project.compositeDto.ParticipationInfo;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.export.review.ReviewTaskPdfExporter;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.service.ChallengeLoginServiceImpl;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import org.odftoolkit.odfdom.dom.element.OdfStylePropertiesBase;
import org.odftoolkit.odfdom.dom.element.office.OfficeTextElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableCellPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTableRowPropertiesElement;
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParticipationPdfExporter {
	
	/**
	 * Used only for the action privilege check on the project in export.
	 */
	private ActionDAO actionDAO;
	
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}
	/**
	 * Handed to the OdfContext created for each export.
	 */
	private String odfStylePrefix;
	/**
	 * Conversion timeout passed to saveAndConvert together with the file engine.
	 */
	private Long odfTimeout;
	/**
	 * Used by SecurityHelper to match the organisation person id against the current principal.
	 */
	private OrganisationPersonDAO organisationPersonDAO;

	public void setOdfStylePrefix(String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}
	
	public void setOdfTimeout(Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}
	private OOoFileEngine oooFileEngine = null;
	
	private ProjectDAO projectDAO;
	private PersonVariablesDAO personVariablesDAO;
	/**
	 * Directory passed to saveAndConvert, where the generated document and PDF are written.
	 */
	private String tempDirName;
	
	public void setOooFileEngine(OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setTempDir(String tempDirName) {
		this.tempDirName = tempDirName;
	}
	
	private static final Logger log = LoggerFactory.getLogger(ReviewTaskPdfExporter.class);
	
	
	/**
	 * One row of the project header table, holding a localized label and its value, which fill the
	 * table's two columns.
	 */
	private static class HeaderRow {
		String label;
		String content;
		
		HeaderRow( String label, String content ) {
			this.label = label;
			this.content = content;
		}
	}

	/**
	 * One row of the main table. idx is the position of the participation in
	 * info.getParticipationInfos() and count is that list's size. For example, an organisation
	 * with three participations yields rows with idx 0, 1 and 2, each with count 3.
	 */
	private static class RowPos {
		OrganisationParticipationInfo info;
		int idx, count;
		
		RowPos( OrganisationParticipationInfo info, int idx, int count ) {
			this.info = info;
			this.idx = idx;
			this.count = count;
		}
	}

	/**
	 * columnToWidth becomes the relative column widths of the main table, while columnSortSpecs is
	 * passed to the render call of both tables.
	 */
	public ScratchFile export(final Long organisationPersonId,
			final ParticipationPageSearchModel searchModel, final List<OrganisationParticipationInfo> organisationParticipationInfos,
			Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, boolean enableCustomerLogo) throws Exception {
		
		Long projectId = searchModel.getProjectId();
		
		// The identity and privilege checks run before any document is built, so a refused caller
		// gets an exception and no file is written.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		// The project comes from the search model, so the privilege is checked for the same
		// project whose data is rendered.
		boolean hasPrivilege_getSettings 		= ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, 
				projectId, Action.PROJECT_PARTICIPATIONS_OVERVIEW);
		
		if( !hasPrivilege_getSettings ) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is missing privilege [" 
					+ Action.PROJECT_PARTICIPATIONS_OVERVIEW + "] needed to export project participation pdf list of project [" + projectId + "]");
		}
		
		// Loads the landscape template as a class resource relative to ChallengeLoginServiceImpl,
		// using the login locale of the current thread.
		OdfTextDocument document = DocumentFactory.constructTextDocument("export/emptyLandscapeTemplate.odt", 
				ChallengeLoginServiceImpl.class, ThreadLocalManager.getLoginLocale());
		// Every label, caption and footer text below comes from this bundle.
		// ResourceBundle.getString throws MissingResourceException if a key is absent.
		ResourceBundle resourceBundle = OdfHelper.getResourceBundleByPrincipal(
				personVariablesDAO
				);
		
		OfficeTextElement officeText = document.getContentRoot();
		
		// The office and automatic style collections obtained here are where the style names used
		// by both tables are registered.
		OdfContext context = new OdfContext(document, this.odfStylePrefix);
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		
		String standardParagraphStyle = OdfHelper.constructStandardParagraphStyle(stylesOfficeStyles);
		
		// construct header
		OdfHelper.constructHeader(context, document, standardParagraphStyle, null, enableCustomerLogo);
		
		String leftFooterLabelRaw = resourceBundle.getString("projectParticipationPdfLeftFooter");
				
		OdfHelper.constructFooter(context, document, standardParagraphStyle, leftFooterLabelRaw, null, null, resourceBundle);
		
		
		// The level-2 heading carries the localized caption, and the empty paragraph after it
		// separates it from the header table.
		TextHElement textHElement = officeText.newTextHElement(2);
		textHElement.setTextContent(resourceBundle.getString("projectParticipationPdfCaption"));
		
		officeText.newTextPElement();
		
		// header row
		StyleTableCellPropertiesElement headerCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
				"#f0f0f0",  "0.097cm", "0.05pt solid #000000" );
		String headerCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {headerCellProperties} );
				
		StyleTextPropertiesElement headerTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation(
				"#000000", "Arial", "8pt", "bold"
		);
		String headerTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {headerTextProperties});
		
		StyleTableCellPropertiesElement dataCellProperties = contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
				"#ffffff",  "0.097cm", "0.05pt solid #000000" );
		String dataCellStyle = contentAutomaticStyles.getTableCellStyle(new OdfStylePropertiesBase[] {dataCellProperties} );
		
		StyleTextPropertiesElement dataTextProperties = contentAutomaticStyles.constructTextPropertiesWithColorFontAndHyphenation(
				"#000000", "Arial", "9pt", null
		);
		String dataTextStyle = contentAutomaticStyles.getParagraphStyleWithParent(standardParagraphStyle, new OdfStylePropertiesBase[] {dataTextProperties});
		
		
		// data row keep-together style
		StyleTableRowPropertiesElement properties = contentAutomaticStyles.constructTableRowProperties();
		// Keep-together is set to "auto" for the row style that both tables receive through
		// setDataRowStyle.
		properties.setFoKeepTogetherAttribute("auto");
		String dataRowStyle = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[] {properties});
		
		// construct header rows
		List<HeaderRow> headerRows = constructHeaderRows( resourceBundle, searchModel );
		
		// construct the header table
		FancyOdfTable<HeaderRow> headerTable = constructHeaderTable(resourceBundle, contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle);
		// This call comes after the one inside constructHeaderTable, so the keep-together style is
		// the data row style set last on the header table.
		headerTable.setDataRowStyle(dataRowStyle);
		// The header line is switched off because the label column already names each value, and
		// the columns of this table have no captions.
		headerTable.setRenderHeaderLine(false);
		headerTable.render(officeText, headerRows, columnSortSpecs);
			
		// An empty paragraph separates the header table from the main table.
		officeText.newTextPElement();
		
		// construct table rows
		List<RowPos> rowPosList = constructRowPosList( organisationParticipationInfos );
		
		// construct the main table
		FancyOdfTable<RowPos> odfTable = constructTable(resourceBundle, contentAutomaticStyles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, columnToWidth);
		// As with the header table, the keep-together style is set after the row style assigned in
		// constructTable.
		odfTable.setDataRowStyle(dataRowStyle);
		odfTable.render(officeText, rowPosList, columnSortSpecs);
		
		// Saves the document and converts it to PDF through the OOo engine in the default export
		// slot, under a temp file name that starts with the given prefix. It returns the PDF file
		// name.
		String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Projektteilnehmer_", document, OOoFileConversionTicket.TargetFileType.PDF,
				oooFileEngine, odfTimeout, OdfExportSlot.DEFAULT.getValue(), null);
		
		ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);
		
		//delete the generated ODT file and all related files
		FileHelper.deleteSourceFileByExportResult(pdfFileName, OOoFileConversionTicket.TargetFileType.PDF.toExtension(), OOoFileConversionTicket.TargetFileType.ODT.toExtension() );
		
		String tmpFileName = exportResult.getTmpFileName();
		String encodedFileName = "Test";
		
		// The scratch file carries the PDF MIME type and a Content-Disposition value that marks it
		// as an attachment, with the name given in the UTF-8 filename* form.
		return new ScratchFile(new File(tmpFileName), "application/pdf", "attachment; filename*=UTF-8''" + encodedFileName);

	}

	/**
	 * Method prepares a list of HeaderRow objects which hold header data and returns it.
	 */
	private List<HeaderRow> constructHeaderRows(ResourceBundle resourceBundle, ParticipationPageSearchModel searchModel) {
		// get the project
		Long projectId = searchModel.getProjectId();
		// The search model's project must exist, because its code, name, route, stretch and
		// comment are read without a null check.
		Project project = projectDAO.get(projectId);
			
		// get the route name
		String route = project.getRouteName() != null ? project.getRouteName() : "";
			
		// get the information of stretches
		Double kmFromDouble = project.getStretchKmFrom();
		Double kmToDouble = project.getStretchKmTo();
			
		String kmFrom = null;
		String kmTo = null;
		
		// The German locale makes the pattern group with '.' and use ',' as the decimal separator,
		// with at most three fraction digits. For example, 12345.6789 is formatted as
		// "12.345,679".
		DecimalFormat	df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.GERMAN);
		df.applyPattern("###,###.###");
		if (kmFromDouble != null) {
			kmFrom = df.format(kmFromDouble);
		}
		if (kmToDouble != null) {
			kmTo = df.format(kmToDouble);
		}
			
		// Joins the stretch bounds. Both present gives "1,5 - 3,2", only the start gives "1,5",
		// only the end gives "3,2", and neither gives an empty string.
		String km = (kmFrom != null ? kmFrom : "") + (kmFrom != null && kmTo != null ? " - " : "") + (kmTo != null ? kmTo : "");
		
		String comment = project.getComment() != null ? project.getComment() : "";
		
		// The four rows are added in a fixed order: project, route, kilometre range and comment.
		List<HeaderRow> headerRows = new ArrayList<HeaderRow>();
		
		// prepare header rows
		headerRows.add( new HeaderRow( resourceBundle.getString("projectParticipationPdfHeaderProject"), project.getCode() + " " + project.getName() ) );
		headerRows.add( new HeaderRow( resourceBundle.getString("projectParticipationPdfHeaderRoute"), route ) );
		headerRows.add( new HeaderRow( resourceBundle.getString("projectParticipationPdfHeaderKm"), km ) );
		headerRows.add( new HeaderRow( resourceBundle.getString("projectParticipationPdfHeaderComment"), comment ) );

		return headerRows;
	}

	/**
	 * Method prepares a list of RowPos objects which stores table row objects of type OrganisationParticipationInfo objects along with their relations to other RowPos objects.
	 */
	private List<RowPos> constructRowPosList( List<OrganisationParticipationInfo> organisationParticipationInfos ) {		
		List<RowPos> rowPosList = new ArrayList<RowPos>();
		
		// An organisation with an empty participation list adds no rows. For example, A with two
		// participations and B with one gives [A 0/2, A 1/2, B 0/1].
		for( final OrganisationParticipationInfo info : organisationParticipationInfos ) {
			List<ParticipationInfo> participationInfos = info.getParticipationInfos();
			
			for (int n = 0; n < participationInfos.size(); n++) {
				rowPosList.add( new RowPos(info, n, participationInfos.size() ) );
			}
		}
		
		return rowPosList;
	}

	/**
	 * Method prepares the table with the project information, which is rendered above the main data table.
	 */
	private FancyOdfTable<HeaderRow> constructHeaderTable( ResourceBundle resourceBundle, Styles contentAutomaticStyles, 
			String headerCellStyle, String headerTextStyle, String dataCellStyle, String dataTextStyle ) {
		List<FancyOdfTableColumn<HeaderRow>> columns = new ArrayList<FancyOdfTableColumn<HeaderRow>>();
		
		// The columns have null captions because export turns off the header line for this table.
		columns.add( new FancyOdfTableColumn<HeaderRow>( "label", null ) {
			@Override
			public void appendCell(TableTableRowElement rowElement,HeaderRow headerRow) {
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, headerRow.label);
			}

			// Both comparators of this table always return 0, so they put no order between header
			// rows.
			@Override
			public int compare(HeaderRow headerRowOne, HeaderRow headerRowTwo,
					boolean descending) {
				// no order here
				return 0;
			}
		});
		
		columns.add( new FancyOdfTableColumn<HeaderRow>( "content", null ) {
			@Override
			public void appendCell(TableTableRowElement rowElement,HeaderRow headerRow) {
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, headerRow.content);
			}

			@Override
			public int compare(HeaderRow headerRowOne, HeaderRow headerRowTwo,
					boolean descending) {
				// no order here
				return 0;
			}
		});
		
		// A white-background row style is applied as the data row style of this table.
		String rowStyle_no_bgcolor = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[] { 
				contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always")
		});
		
		// construct table and set relative column widths
		Map<String,Double> relativeColumnWidths = new HashMap<String,Double>();
		// The label column takes a quarter of the table width and the content column the remaining
		// three quarters.
		relativeColumnWidths.put("label", 25.0/100.0);
		relativeColumnWidths.put("content", 75.0/100.0);
		
		FancyOdfTable<HeaderRow> table = new FancyOdfTable<HeaderRow>(contentAutomaticStyles, headerCellStyle, headerTextStyle, 
				dataCellStyle, dataTextStyle, 23.9, relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle_no_bgcolor);
		
		return table;
	}
	
	/** Method prepares the table which displays main data as rows. */
	private FancyOdfTable<RowPos> constructTable( ResourceBundle resourceBundle,
			Styles contentAutomaticStyles, String headerCellStyle,
			String headerTextStyle, String dataCellStyle, String dataTextStyle, Map<String, Double> relativeColumnWidths) {
		// The collator uses the login locale, so organisation names sort by the user's language
		// rules instead of raw character codes.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		
		List<FancyOdfTableColumn<RowPos>> columns = new ArrayList<FancyOdfTableColumn<RowPos>>();
		
		columns.add( new FancyOdfTableColumn<RowPos>("organisation", resourceBundle.getString("projectParticipationPdfOrganisationCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,	RowPos rowPos) {
				// Only the first row of an organisation writes the name cell, spanning count rows.
				// The following rows add a covered cell in its place. For example, with count 3
				// the first row spans three rows and the next two each add a covered cell.
				if( rowPos.idx == 0 ) {
					Organisation organisation = rowPos.info.getOrganisation();
					
					TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement );
					cellElement.setTableNumberRowsSpannedAttribute( rowPos.count );
					TextFactory.constructTextNode(cellElement, organisation.getName(), dataTextStyle);
				}
				else {
					OdfHelper.appendCoveredTableCell(rowElement);
				}
			}

			@Override
			public int compare(RowPos rowPosOne, RowPos rowPosTwo, boolean descending ) {
				Organisation orgOne = rowPosOne.info.getOrganisation();
				Organisation orgTwo = rowPosTwo.info.getOrganisation();
				
				// Rows of the same organisation keep their original order by index, so the covered
				// cells below a row-spanning organisation cell stay directly under it; the
				// descending flag does not change that inner order.
				if( orgOne.getId().longValue()==orgTwo.getId().longValue() ) {
					return  rowPosOne.idx-rowPosTwo.idx;
				}
				else {
					// Different organisations are ordered by collated name, and CompareHelper
					// receives the descending flag.
					return CompareHelper.defaultStringCompare(collator, orgOne.getName(), orgTwo.getName(), descending);
				}
			}
		});
		
		columns.add( new FancyOdfTableColumn<RowPos>("roles", resourceBundle.getString("projectParticipationPdfRolesCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,	RowPos rowPos) {
				// idx is a valid index because constructRowPosList only creates values from 0 to
				// size-1 of this same list.
				ParticipationInfo participationInfo = rowPos.info.getParticipationInfos().get(rowPos.idx);
				String name = participationInfo.getCdesRole().getName();
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, name);
			}
			@Override
			public int compare(RowPos rowPosOne, RowPos rowPosTwo, boolean descending ) {
				// no order here
				return  0;
			}
		});
		
		columns.add( new FancyOdfTableColumn<RowPos>("mainParticipant", resourceBundle.getString("projectParticipationPdfMainParticipantCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,	RowPos rowPos) {
				ParticipationInfo participationInfo = rowPos.info.getParticipationInfos().get(rowPos.idx);
				// A participation without a main participant gets an empty cell. Otherwise the
				// person is shown by inverse common name.
				String name = participationInfo.getMainParticipantInfo() != null ?
						PersonHelper.getInverseCommonName( participationInfo.getMainParticipantInfo().getPerson() ) : "";
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, name);
			}
			
			@Override
			public int compare(RowPos rowPosOne, RowPos rowPosTwo, boolean descending ) {
				// no order here
				return  0;
			}
		});
		
		columns.add( new FancyOdfTableColumn<RowPos>("deputies", resourceBundle.getString("projectParticipationPdfDeputiesCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,	RowPos rowPos) {
				ParticipationInfo participationInfo = rowPos.info.getParticipationInfos().get(rowPos.idx);
				List<ParticipantInfo> deputyInfos = participationInfo.getDeputyInfos();
				// All deputies go into one cell, each as its own text node, and an empty deputy
				// list leaves the cell empty.
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement );

				for( final ParticipantInfo deputyInfo : deputyInfos ) {
					Person person = deputyInfo.getPerson();
					String name = PersonHelper.getInverseCommonName(person);
					TextFactory.constructTextNode(cellElement, name, dataTextStyle);
				}
			}
			@Override
			public int compare(RowPos rowPosOne, RowPos rowPosTwo, boolean descending ) {
				// no order here
				return  0;
			}
		});
		
		columns.add( new FancyOdfTableColumn<RowPos>("allowedSubProjects", resourceBundle.getString("projectParticipationPdfAllowedSubProjectsCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,	RowPos rowPos) {
				ParticipationInfo participationInfo = rowPos.info.getParticipationInfos().get(rowPos.idx);
				List<SubProject> allowedSubProjects = participationInfo.getAllowedSubProjects();
				TableTableCellElement cellElement = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement );

				for( final SubProject allowedSubProject : allowedSubProjects ) {
					
					// The label is the code, then the number followed by a space if there is one,
					// then the name. For example, code "A", number 3 and name "X" give "A3 X", and
					// without a number they give "A X".
					String name = allowedSubProject.getCode() + 
							(allowedSubProject.getNumber()!=null ? allowedSubProject.getNumber() + " " : " ") + allowedSubProject.getName();
					
					TextFactory.constructTextNode(cellElement, name, dataTextStyle);
				}
			}
			@Override
			public int compare(RowPos rowPosOne, RowPos rowPosTwo, boolean descending ) {
				// no order here
				return  0;
			}
		});
		
		columns.add( new FancyOdfTableColumn<RowPos>("comment", resourceBundle.getString("projectParticipationPdfCommentCaption")) {
			@Override
			public void appendCell(TableTableRowElement rowElement,	RowPos rowPos) {
				ParticipationInfo participationInfo = rowPos.info.getParticipationInfos().get(rowPos.idx);
				// A null participation comment is written as an empty cell.
				String comment = participationInfo.getProjectParticipation().getComment();
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, comment != null ? comment : "" );
			}
			@Override
			public int compare(RowPos rowPosOne, RowPos rowPosTwo, boolean descending ) {
				// no order here
				return  0;
			}
		});
		
		// This white-background row style is the table's initial data row style, and export sets
		// its keep-together style afterwards.
		String rowStyle_no_bgcolor = contentAutomaticStyles.getTableRowStyle(new OdfStylePropertiesBase[] { 
				contentAutomaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "always")
		});
		
		FancyOdfTable<RowPos> table = new FancyOdfTable<RowPos>(contentAutomaticStyles, headerCellStyle, headerTextStyle, 
				dataCellStyle, dataTextStyle, 23.9, relativeColumnWidths, columns);
		table.setDataRowStyle(rowStyle_no_bgcolor);
		
		return table;
	}
}
