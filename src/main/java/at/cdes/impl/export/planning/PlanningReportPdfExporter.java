/*
 * Builds a PDF report of planning notification orders and returns it as a downloadable scratch
 * file together with the notification and workflow entity ids it covers. export reads the user's
 * locale, registers a cancellable job, builds an ODF text document from a portrait or landscape
 * template, fills it through doExport and the append methods, and has the office engine convert it
 * to PDF. The PDF is then reopened with PDFBox so that attachment PDFs can be merged onto its end,
 * matching link annotations retargeted, and a title set. The attachmentPageInfos list and
 * attachmentIdToPageInfo map are filled by setupAttachmentPageInfos before doExport, read again
 * after conversion, and the styles from constructLocalStyles are passed to every append method.
 * Collaborators arrive through the setters and must all be set before export is called.
 */
package at.cdes.impl.export.planning;
import at.cdes.api.dto.ExportResult;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.job.core.JobHandle;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportLayout;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.OdfExportSlot;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.job.core.JobRegistry;
import at.cdes.impl.job.util.JobHelper;
import at.cdes.impl.planning.PlanningReportResult;
import at.cdes.impl.util.file.FileHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.clazzes.odf.util.core.OdfContext;
import org.clazzes.odf.util.factory.DocumentFactory;
import org.clazzes.odf.util.file.OdfConversionHandle;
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
import org.odftoolkit.odfdom.dom.element.style.StyleTextPropertiesElement;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportColumnSettings;
import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import org.clazzes.odf.util.chart.OdfChart;
import org.clazzes.odf.util.chart.OdfChartColumn;
import org.clazzes.odf.util.draw.FrameFactory;
import org.clazzes.odf.util.draw.ObjectFactory;
import org.clazzes.odf.util.table.TableFactory;
import org.clazzes.odf.util.text.TextFactory;
import org.odftoolkit.odfdom.dom.element.draw.DrawFrameElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawObjectElement;
import org.odftoolkit.odfdom.dom.element.draw.DrawTextBoxElement;
import org.odftoolkit.odfdom.dom.element.office.OfficeBodyElement;
import org.odftoolkit.odfdom.dom.element.style.StyleGraphicPropertiesElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableRowElement;
import org.odftoolkit.odfdom.dom.element.text.TextPElement;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.impl.export.CdesExportHelper;
import at.cdes.impl.util.DateHelper;
import org.clazzes.odf.util.factory.ReferenceFactory;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.odf.util.table.FancyOdfTable;
import org.clazzes.odf.util.table.FancyOdfTableColumn;
import org.odftoolkit.odfdom.dom.element.table.TableTableCellElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableColumnElement;
import org.odftoolkit.odfdom.dom.element.table.TableTableElement;
import org.odftoolkit.odfdom.dom.element.text.TextHElement;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import org.odftoolkit.odfdom.incubator.doc.draw.OdfDrawImage;
import org.w3c.dom.Node;
import at.cdes.api.planning.compositeDto.FlatReportInfo;
import org.odftoolkit.odfdom.dom.element.style.StyleTablePropertiesElement;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.type.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitWidthDestination;
import org.apache.pdfbox.util.PDFMergerUtility;

public class PlanningReportPdfExporter {
	/**
	 * Per-attachment bookkeeping for the PDF merge step: setupAttachmentPageInfos creates one per
	 * attachment and fills the page count, and appendPlanningNotificationOrderAttachments later
	 * fills the page position before the attachment files are appended in list order.
	 */
	private static class AttachmentPageInfo {
		private PlanningNotificationAttachment attachment;
		/**
		 * Page count of the attachment PDF; stays null when PDFBox could not load the file, and a
		 * null count adds zero pages when later positions are computed.
		 */
		private Integer numberOfPages;
		/**
		 * Number of pages that come before this attachment in the merged PDF, i.e. the converted
		 * report's page count plus the counts of all earlier attachments in the list.
		 */
		private Integer pagePosition;

		/**
		 * Page count and position start out null and are filled in two later passes.
		 */
		private AttachmentPageInfo(PlanningNotificationAttachment attachment) {
			this.attachment = attachment;
		}

		public PlanningNotificationAttachment getAttachment() {
			return attachment;
		}

		public void setAttachment(PlanningNotificationAttachment attachment) {
			this.attachment = attachment;
		}

		public Integer getNumberOfPages() {
			return numberOfPages;
		}

		public void setNumberOfPages(Integer numberOfPages) {
			this.numberOfPages = numberOfPages;
		}

		public Integer getPagePosition() {
			return pagePosition;
		}

		public void setPagePosition(Integer pagePosition) {
			this.pagePosition = pagePosition;
		}
	}

	/**
	 * OSGi bundle handed to the footer construction in PlanningReportHelper.
	 */
	private Bundle bundle;
	private JobRegistry jobRegistry;
	/**
	 * Prefix that OdfContext puts in front of every style it creates in the report document; the
	 * chart sub-document appends "__charts" to it.
	 */
	private String odfStylePrefix;
	private MetaTagDAO metaTagDAO;
	/**
	 * Conversion timeout passed straight to OdfFileHelper.saveAndConvert.
	 */
	private Long odfTimeout;

	public void setBundle(final Bundle bundle) {
		this.bundle = bundle;
	}

	public void setJobRegistry(final JobRegistry jobRegistry) {
		this.jobRegistry = jobRegistry;
	}

	public void setOdfStylePrefix(final String odfStylePrefix) {
		this.odfStylePrefix = odfStylePrefix;
	}

	public void setMetaTagDAO(final MetaTagDAO metaTagDAO) {
		this.metaTagDAO = metaTagDAO;
	}

	public void setOdfTimeout(final Long odfTimeout) {
		this.odfTimeout = odfTimeout;
	}

	/**
	 * Office engine that converts the saved ODT into the PDF file.
	 */
	private OOoFileEngine oooFileEngine = null;
	private OrganisationPersonDAO organisationPersonDAO;
	/**
	 * Base directory against which each attachment's stored fileName is resolved, both when
	 * counting pages and when merging.
	 */
	private String planningNotificationAttachmentRepository;
	private PlanningNotificationService planningNotificationService;
	private ProjectDAO projectDAO;
	/**
	 * Directory in which saveAndConvert writes the intermediate ODT and the converted PDF.
	 */
	private String tempDirName;
	private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;
	private PersonVariablesDAO personVariablesDAO;
	private UtilService utilService;
	private ActionDAO actionDAO;

	public void setOooFileEngine(final OOoFileEngine oooFileEngine) {
		this.oooFileEngine = oooFileEngine;
	}

	public void setOrganisationPersonDAO(final OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPlanningNotificationAttachmentRepository(String planningNotificationAttachmentRepository) {
		this.planningNotificationAttachmentRepository = planningNotificationAttachmentRepository;
	}

	public void setPlanningNotificationService(PlanningNotificationService planningNotificationService) {
		this.planningNotificationService = planningNotificationService;
	}

	public void setProjectDAO(final ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	/**
	 * Setter name differs from the field: the value becomes tempDirName.
	 */
	public void setTempDir(final String tempDirName) {
		this.tempDirName = tempDirName;
	}

	public void setWorkflowNodeTemplateDAO(final WorkflowNodeTemplateDAO workflowNodeTemplateDAO) {
		this.workflowNodeTemplateDAO = workflowNodeTemplateDAO;
	}

	public void setPersonVariablesDAO(final PersonVariablesDAO personVariablesDAO) {
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setUtilService(final UtilService utilService) {
		this.utilService = utilService;
	}

	public void setActionDAO(final ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	private static final Logger log = LoggerFactory.getLogger(PlanningReportPdfExporter.class);
	/**
	 * The same "Order_" prefix is also written as a literal where anchors are created (order
	 * captions) and where page references and serial-number links point to them, so every place
	 * must build "Order_" plus the order's workflow entity id identically.
	 */
	private static final String PLANNING_NOTIFICATION_ORDER_ANCHOR_PREFIX = "Order_";
	/**
	 * Minimum absolute column widths, keyed by column name, that ensureAbsoluteColumnWidth applies
	 * against the table width in centimetres; both maps are static and filled once by the static
	 * block.
	 */
	private static Map<String, Double> ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH = new HashMap<String, Double>();
	private static Map<String, Double> PDF_LIST_MIN_ABS_COLUMN_WIDTH = new HashMap<String, Double>();

	static {
		// Only the "text" column gets a minimum, 5 (cm by the table widths used with these maps,
		// such as 23.9 or 15.2), in both the order detail table and the PDF list table.
		ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH.put("text", 5D);
		PDF_LIST_MIN_ABS_COLUMN_WIDTH.put("text", 5D);
	}

	/**
	 * Entry point: produces the PDF and returns a PlanningReportResult with the scratch file and
	 * the distinct notification and workflow entity ids. Any exception propagates, but the job
	 * registered under cdesUuid is always cleared in the outer finally block.
	 */
	public PlanningReportResult export(final String cdesUuid, final PlanningNotificationReportExportInfo exportInfo,
			final boolean enableCustomerLogo) throws Exception {
		try {
			// Requires a login principal bound to the current thread; its personId selects the
			// person variables and is checked again in getOrganisationPersonJoin.
			CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
			Long personId = loginPrincipal.getPersonId();

			List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
			// The first PersonVariables row of the logged-in person supplies the locale of every
			// bundle text in the report, so getByPerson must return at least one row.
			PersonVariables personVariables = personVariablesList.get(0);
			ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariables.getUserLocale());

			final OdfConversionHandle conversionHandle = new OdfConversionHandle();
			// Cancelling the registered job calls destroy, which destroys the conversion handle
			// and so aborts the office conversion that saveAndConvert runs with this same handle.
			JobHandle jobHandle = new JobHandle() {
				@Override
				public void destroy() {
					conversionHandle.destroy();
				}
			};
			// The job is registered before any document work so that it can be cancelled during
			// generation; clearJob in the finally block removes it on both success and failure.
			JobHelper.registerCallableJob(jobRegistry, JobType.EXPORT_PDF_REPORT, exportInfo.getOrganisationPersonId(),
					exportInfo.getNetworkId(), null, cdesUuid, jobHandle);
			PlanningNotificationReportLayout layout = exportInfo.getLayout();
			final String templatePath;
			// Only PORTRAIT and LANDSCAPE have templates; any other layout, including null, throws
			// before the document is created.
			if (layout == PlanningNotificationReportLayout.PORTRAIT) {
				templatePath = "export/emptyPortraitTemplate.odt";
			} else if (layout == PlanningNotificationReportLayout.LANDSCAPE) {
				templatePath = "export/emptyLandscapeTemplate.odt";
			} else {
				throw new IllegalArgumentException("Unsupported layout: [" + layout + "]");
			}

			// The template is read as a resource relative to this class and the document gets the
			// login locale.
			final OdfTextDocument document = DocumentFactory.constructTextDocument(templatePath,
					PlanningReportPdfExporter.class, ThreadLocalManager.getLoginLocale());
			final OfficeTextElement officeText = document.getContentRoot();
			// All style names created for the document go through this context and carry
			// odfStylePrefix.
			final OdfContext context = new OdfContext(document, odfStylePrefix);
			// Styles are created once here and passed to every append method, so a change to a
			// shared style affects all tables.
			final PlanningReportLocalStyles localStyles = constructLocalStyles(context, exportInfo);

			String reportName = exportInfo.getReportName();
			
			// The three search models are derived from the export info and together select the
			// rows returned below.
			PlanningNotificationSearchModel notificationSearchModel = PlanningReportHelper.getPlanningNotificationSearchModel(exportInfo);
			PlanningNotificationOrderSearchModel orderSearchModel = PlanningReportHelper.getPlanningNotificationOrderSearchModel(exportInfo);
			PlanningReviewProtocolSearchModel reviewProtocolSearchModel = PlanningReportHelper.getPlanningReviewProtocolSearchModel(exportInfo);
			List<MetaTag> metaTags = metaTagDAO.getAll();
			// The Baulos meta tag is found by its exact name "Baulos"; its id is handed to the
			// service query.
			MetaTag baulosMetaTag = getBaulosMetaTag(metaTags);
			// One PlanningNotificationReportInfo per row; the same planning notification may
			// appear in several rows, once per order.
			List<PlanningNotificationReportInfo> reportInfos = planningNotificationService.getPlanningNotificationReportJoins(notificationSearchModel, orderSearchModel, reviewProtocolSearchModel, baulosMetaTag.getId());
			// The ids are gathered from the unfiltered list, before filterReportInfosForPrivileges
			// runs, and HashSets drop duplicates, so three rows for two notifications yield two
			// notification ids.
			Set<Long> planningNotificationIdSet = new HashSet<>();
			Set<Long> workflowEntityIdSet = new HashSet<>();
			for(PlanningNotificationReportInfo reportInfo : reportInfos) {
				planningNotificationIdSet.add(reportInfo.getReportJoin().getPlanningNotificationId());
				workflowEntityIdSet.add(reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId());
			}
			// Copying the sets into lists gives the result its ids in set iteration order, not in
			// report order.
			List<Long> planningNotificationIds = new ArrayList<>();
			List<Long> workflowEntityIds = new ArrayList<>();
			planningNotificationIds.addAll(planningNotificationIdSet);
			workflowEntityIds.addAll(workflowEntityIdSet);
			
			Long organisationPersonId = exportInfo.getOrganisationPersonId();
			// Rows are narrowed to those the organisation person may see; everything after this
			// line, including the attachment setup, works on the filtered list.
			reportInfos = PlanningReportHelper.filterReportInfosForPrivileges(reportInfos, organisationPersonId, actionDAO);
			
			// Throws when the organisation person id from the client does not belong to the
			// logged-in person, before any content is written.
			OrganisationPersonJoin organisationPersonJoin = getOrganisationPersonJoin(exportInfo);
			String organisationName = organisationPersonJoin.getOrganisationName();

			// Handle affected projects
			List<Project> affectedProjects = getAffectedProjects(exportInfo, reportInfos);;
			// Header and footer go into the page styles of the document, so they repeat on every
			// page of the converted report.
			PlanningReportHelper.constructPlanningNotificationHeader(context, document,
					localStyles.getStandardParagraphStyle(), affectedProjects, enableCustomerLogo);
			// The footer carries the report name and the organisation name of the exporting
			// person.
			PlanningReportHelper.constructPlanningNotificationFooter(context, document,
					localStyles.getStandardParagraphStyle(), bundle, reportName, organisationName);

			// Filled by setupAttachmentPageInfos and read by doExport for the attachment tables,
			// then again after conversion for page positions and merging.
			Map<Long, AttachmentPageInfo> attachmentIdToPageInfo = new HashMap<>();
			List<AttachmentPageInfo> attachmentPageInfos = new ArrayList<>();

			// Must run before doExport and before the PDF step, because both use the list and the
			// map it fills; it also sorts each report info's result joins in place.
			setupAttachmentPageInfos(reportInfos, attachmentPageInfos, attachmentIdToPageInfo);
			
			// Writes all report content into the ODF body; throws a RuntimeException when the
			// thread is interrupted between sections.
			doExport(officeText, context, localStyles, exportInfo, reportInfos, attachmentPageInfos, attachmentIdToPageInfo, organisationPersonJoin, resourceBundle );

			// handover to openoffice for conversion of the document
			log.info("Setting up odf document finished, about to generate it.");

			if (Thread.currentThread().isInterrupted()) {
			}

			// Saves the document into tempDirName with the given file name prefix and converts it
			// to PDF within odfTimeout, using the REPORT export slot; the returned name is the
			// converted file.
			String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Auflagen_Report_Tmp_", document,
					OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
					Integer.valueOf(OdfExportSlot.REPORT.getValue()), conversionHandle);

			// construct export result
			ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

			// Removes the source document belonging to the converted PDF, using the PDF and ODT
			// extensions to derive its name.
			FileHelper.deleteSourceFileByExportResult(pdfFileName,
					OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
					OOoFileConversionTicket.TargetFileType.ODT.toExtension());

			// construct the filename: strip the extension and append '.pdf'
			String tmpFileName = exportResult.getTmpFileName();
			// Example: "/tmp/cdes_Auflagen_Report_Tmp_42.pdf" becomes
			// "/tmp/cdes_Auflagen_Report_42.pdf"; replace removes every "Tmp_" in the whole path,
			// not only in the file name.
			String finalFileName = tmpFileName.replace("Tmp_", "");
			// With no dot the name is kept whole; otherwise everything from the last dot on is cut
			// before ".pdf" is appended.
			finalFileName = finalFileName.indexOf('.') == -1 ? finalFileName
					: finalFileName.substring(0, finalFileName.lastIndexOf('.'));
			finalFileName = finalFileName + ".pdf";

			// The converted PDF is loaded from the temporary name and saved under the final name,
			// so two files exist afterwards.
			PDDocument pdDocument = PDDocument.load(tmpFileName);
			try {
				// Append the planningNotificationOrder attachments to the generated
				// report.
				if (attachmentPageInfos.size() > 0
						&& (exportInfo.getColumnSettings().getShowAttachment()
								|| exportInfo.getType() == PlanningNotificationReportType.ALL)) {
					// Runs under the same condition that made doExport write the attachment
					// section, so the attachment links there and the appended files come together.
					appendPlanningNotificationOrderAttachments(pdDocument, exportInfo, reportInfos, attachmentPageInfos,
							attachmentIdToPageInfo, resourceBundle);
				}

				// Saving under the final name happens inside the try so the document is closed
				// even if the save fails.
				pdDocument.save(finalFileName);
			} finally {
				if (pdDocument != null) {
					pdDocument.close();
				}
			}

			File finalFile = new File(finalFileName);
			// The download name is the client's file name plus ".pdf" when it is non-blank, else
			// the final file's own name; it is placed after filename*=UTF-8'' in the content
			// disposition.
			ScratchFile scratchFile = new ScratchFile(finalFile, "application/pdf", "attachment; filename*=UTF-8''"
					+ (exportInfo.getFileName() != null && exportInfo.getFileName().trim().length() > 0
							? exportInfo.getFileName() + ".pdf" : finalFile.getName()));
			
			// The result carries the ids gathered before privilege filtering along with the
			// scratch file.
			PlanningReportResult result = new PlanningReportResult();
			result.setScratchFile(scratchFile);
			result.setPlanningNotificationIds(planningNotificationIds);
			result.setWorkflowEntityIds(workflowEntityIds);
			return result;
		} finally {
			// Clears the job in every case, including when the template, conversion or merge
			// throws.
			jobRegistry.clearJob(cdesUuid);
		}
	}

	/**
	 * Returns the first meta tag whose name is exactly "Baulos", or null when there is none.
	 */
	private MetaTag getBaulosMetaTag(List<MetaTag> metaTags) {
		for(MetaTag metaTag : metaTags) {
			if("Baulos".equals(metaTag.getName())) {
				return metaTag;
			}
		}
		return null;
	}

	/**
	 * Creates (or obtains) the paragraph style "StandardParagraphStyle" of class "text" and
	 * returns its name; most paragraph styles of the report use it as parent.
	 */
	public String constructStandardParagraphStyle(final Styles context) {
		return context.getParagraphStyle("StandardParagraphStyle", "text",
				new OdfStylePropertiesBase[] { constructStandardParagraphProperties(context),
						constructStandardTextProperties(context) });
	}

	/**
	 * Paragraph properties of the standard style: at least 0.423cm line height, start alignment,
	 * at least two lines kept at page breaks on either side, left-to-right writing.
	 */
	public static StyleParagraphPropertiesElement constructStandardParagraphProperties(final Styles context) {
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
	 * Text properties of the standard style: Arial 10pt in near-black, German language and
	 * country, hyphenation off.
	 */
	public static StyleTextPropertiesElement constructStandardTextProperties(final Styles context) {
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
		// Hyphenation is disabled here; the header and data text styles derived from this parent
		// switch it back on.
		textProperties.setFoHyphenateAttribute(false);
		textProperties.setFoHyphenationRemainCharCountAttribute(2);
		textProperties.setFoHyphenationPushCharCountAttribute(2);
		return textProperties;
	}

    /**
     * Builds every named style the report uses and stores them in a PlanningReportLocalStyles;
     * heading and data caption styles go into the office styles, cell, row and table styles into
     * the content's automatic styles.
     */
    private PlanningReportLocalStyles constructLocalStyles(OdfContext context, PlanningNotificationReportExportInfo exportInfo) {
        // Office styles are the shared styles of the document; automatic styles are fetched
        // separately below.
        Styles officeStyles = context.getStylesOfficeStyles();

        // The returned object is the single style source for all append methods.
        PlanningReportLocalStyles localStyles = new PlanningReportLocalStyles();
        // Standard paragraph style
        String standardParagraphStyle = constructStandardParagraphStyle(officeStyles);
        localStyles.setStandardParagraphStyle(standardParagraphStyle);
        // Heading styles, kept together with the following paragraph
        StyleParagraphPropertiesElement headerTopParagraphProperties = officeStyles.constructParagraphProperties();
        // Keep-with-next stops a heading from being left alone at the bottom of a page.
        headerTopParagraphProperties.setFoKeepWithNextAttribute("always");
        localStyles.setHeadingTopStyle(officeStyles.getParagraphStyle(headerTopParagraphProperties,
                officeStyles.constructTextPropertiesWithFont("Liberation Sans", "Liberation Sans", "14pt", null, "variable")));
        // Heading two inherits heading top's keep-with-next and 14pt, adds 0.353cm top and 0.212cm
        // bottom margin and makes the text 115% and bold.
        localStyles.setHeadingTwoStyle(officeStyles.getParagraphStyleWithParent(localStyles.getHeadingTopStyle(),
                officeStyles.constructParagraphPropertiesWithMargin(null, null, "0.353cm", "0.212cm"),
                officeStyles.constructTextPropertiesWithFont(null, null, "115%", "bold", null)));

        // Plain Arial text styles of 14pt and 12pt, stored for use outside this method.
        String style14pt = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "14pt", null, null));
        localStyles.setStyle14pt(style14pt);
        String style12pt = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithFont("Arial", "Arial", "12pt", null, null));
        localStyles.setStyle12pt(style12pt);

        // Small space under table captions
        Styles automaticStyles = context.getContentAutomaticStyles();
        // Tables placed under a caption get a 0.5cm top margin.
        String tableUnderCaptionStyle = automaticStyles.getTableStyle(automaticStyles.constructTablePropertiesWithMargin(null, null, "0.5cm", null));
        localStyles.setTableUnderCaptionStyle(tableUnderCaptionStyle);

        // Header
        String headerCellStyle = automaticStyles.getTableCellStyle(
                automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#f0f0f0", "0.097cm", "0.05pt solid #000000"));
        localStyles.setHeaderCellStyle(headerCellStyle);

        // Header cells use a light grey background, 0.097cm padding and thin black borders.
        Integer headerFontSize = exportInfo.getHeaderFontSize();
        // Example: a header font size of 11 gives "11pt"; null falls back to "8pt". Data text
        // below falls back to "9pt" in the same way.
        String headerFontSizeString = headerFontSize != null ? headerFontSize + "pt" : "8pt";
        StyleTextPropertiesElement headerTextProperties = automaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", headerFontSizeString, "bold");
        headerTextProperties.setFoHyphenateAttribute(true);
        headerTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        headerTextProperties.setFoHyphenationPushCharCountAttribute(2);
        // Header text is bold Arial with hyphenation on, child of the standard paragraph style.
        String headerTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, headerTextProperties);
        localStyles.setHeaderTextStyle(headerTextStyle);

        // Data
        String dataCellStyle = automaticStyles.getTableCellStyle(
                automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "0.05pt solid #000000"));
        localStyles.setDataCellStyle(dataCellStyle);

        // Data cells use a white background with the same padding and borders as header cells.
        Integer dataFontSize = exportInfo.getDataFontSize();
        String dataFontSizeString = dataFontSize != null ? dataFontSize + "pt" : "9pt";
        StyleTextPropertiesElement dataTextProperties = automaticStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", dataFontSizeString, null);
        dataTextProperties.setFoHyphenateAttribute(true);
        dataTextProperties.setFoHyphenationRemainCharCountAttribute(2);
        dataTextProperties.setFoHyphenationPushCharCountAttribute(2);
        String dataTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, dataTextProperties);
        // Invalidated rows get grey (#BBBBBB) strike-through text in the data font size.
        StyleTextPropertiesElement invalidatedProperties = automaticStyles.constructStrikeThroughTextPropertiesWithColorAndFont("#BBBBBB", "Arial", dataFontSizeString, null);
        String invalidatedDataTextStyle = automaticStyles.getParagraphStyleWithParent(standardParagraphStyle, invalidatedProperties);
        // Data rows get a white background with automatic height.
        String dataRowStyle = automaticStyles.getTableRowStyle(automaticStyles.constructTableRowPropertiesWithBackgroundColor("#ffffff", "auto"));
        localStyles.setDataRowStyle(dataRowStyle);

        // Caption, bold, italic and red styles use a fixed 9pt, independent of the configured data
        // font size.
        String dataCaptionTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "bold"));
        String invalidatedDataCaptionTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructStrikeThroughTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "bold"));
        String dataBoldTextStyle = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "bold"));
        String invalidatedDataBoldTextStyle = officeStyles
                .getTextStyle(officeStyles.constructStrikeThroughTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "bold"));
        String dataItalicTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructTextPropertiesWithColorAndFont("#000000", "Arial", "9pt", "italic"));
        // The invalidated italic and red variants are grey without strike-through, while the
        // invalidated text, caption and bold variants are struck through.
        String invalidatedDataItalicTextStyle = officeStyles.getParagraphStyleWithParent(standardParagraphStyle,
                officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", "italic"));
        String dataRedTextStyle = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#FF0000", "Arial", "9pt", null));
        String invalidatedDataRedTextStyle = officeStyles
                .getTextStyle(officeStyles.constructTextPropertiesWithColorAndFont("#BBBBBB", "Arial", "9pt", null));
        // Both CellTextStyles take the same argument order: text, bold, italic, caption, red.
        localStyles.setNormalCellTextStyles(new CellTextStyles(dataTextStyle, dataBoldTextStyle, dataItalicTextStyle, dataCaptionTextStyle, dataRedTextStyle));
        localStyles.setInvalidatedCellTextStyles(new CellTextStyles(invalidatedDataTextStyle, invalidatedDataBoldTextStyle, invalidatedDataItalicTextStyle, invalidatedDataCaptionTextStyle, invalidatedDataRedTextStyle));

        // Link text: dark blue, solid underline in the font colour, language "zxx" (no linguistic
        // content) so no language-specific processing applies.
        StyleTextPropertiesElement internetLinkProperties = automaticStyles.constructTextProperties();
        internetLinkProperties.setFoColorAttribute("#000080");
        internetLinkProperties.setFoLanguageAttribute("zxx");
        internetLinkProperties.setFoCountryAttribute("none");
        internetLinkProperties.setStyleTextUnderlineStyleAttribute("solid");
        internetLinkProperties.setStyleTextUnderlineWidthAttribute("auto");
        internetLinkProperties.setStyleTextUnderlineColorAttribute("font-color");
        String internetLinkStyle = automaticStyles.getTextStyle(internetLinkProperties);
        localStyles.setInternetLinkStyle(internetLinkStyle);

        return localStyles;
    }

    /**
     * Returns a paragraph style, child of the given style, that starts a new page and has no top
     * margin; captions use it so that each section begins on a fresh page.
     */
    private String constructPageBreakStyle(OdfContext context, String parentParagraphStyle) {
        Styles stylesOfficeStyles = context.getStylesOfficeStyles();

        // Break-before "page" forces the page break ahead of the paragraph.
        StyleParagraphPropertiesElement paragraphPropertiesElement = stylesOfficeStyles.constructParagraphPropertiesWithBreakBefore("page");
        paragraphPropertiesElement.setFoMarginTopAttribute("0cm");

        return stylesOfficeStyles.getParagraphStyleWithParent(parentParagraphStyle, paragraphPropertiesElement);
    }

    /**
     * Loads the organisation person for the id sent by the client and checks it against the login:
     * exactly one row must exist and its personId must equal the logged-in personId.
     */
    private OrganisationPersonJoin getOrganisationPersonJoin(PlanningNotificationReportExportInfo exportInfo) {
        Long organisationPersonId = exportInfo.getOrganisationPersonId();
        List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(organisationPersonId);
        // Zero or several rows throw IllegalArgumentException with the count and id.
        if (organisationPersonJoins.size() != 1)
            throw new IllegalArgumentException("Found [" + organisationPersonJoins.size() + "] instances of OrganisationPersonJoin, expected exactly one for organisationPersonId [" + organisationPersonId + "]");
        OrganisationPersonJoin organisationPersonJoin = organisationPersonJoins.get(0);
        CdesPrincipal principal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
        Long personId = principal.getPersonId();
        // A mismatch throws SecurityException, stopping the export before any content is written.
        if (organisationPersonJoin.getPersonId().longValue() != personId.longValue())
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] transmitted by the client does not match the personId [" +
                    personId + "] of the person logged in.");
        return organisationPersonJoin;
    }

    /**
     * Thread.interrupted both reads and clears the flag, so the interruption is turned into a
     * RuntimeException that ends doExport and, through export's finally, clears the job.
     */
    private void checkForInterrupted() {
        if (Thread.interrupted())
            throw new RuntimeException("Generation was interrupted.");
    }

    /**
     * Writes the report body in a fixed order: cover frame, creation date, creator label,
     * signature, optional state chart, then for PDF the contents list, a section per order and the
     * attachment list, or for PDF_LIST one flat table. Any other file type throws after the cover
     * parts were written.
     */
    private void doExport(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo,
                          List<PlanningNotificationReportInfo> reportInfos, List<AttachmentPageInfo> attachmentPageInfos, Map<Long, AttachmentPageInfo> attachmentIdToPageInfo, OrganisationPersonJoin organisationPersonJoin,
                          ResourceBundle resourceBundle) {
        // The column settings are passed directly to the per-order tables; flags are turned into
        // visibility through doShow.
        PlanningNotificationReportColumnSettings columnSettings = exportInfo.getColumnSettings();
        Boolean includeOverallStatusGraphic = exportInfo.getIncludeOverallStatusGraphic();
        PlanningNotificationReportType type = exportInfo.getType();
        PlanningNotificationReportFileType fileType = exportInfo.getFileType();
        String coverComment = exportInfo.getCoverComment();
        String coverCommentTwo = exportInfo.getCoverCommentTwo();

        // Construct lookup:
        List<MetaTag> metaTags = metaTagDAO.getAll();
        // Maps meta tag id to meta tag for converting sort specs in the PDF_LIST table.
        Map<Long, MetaTag> idToMetaTag = new HashMap<>();
        for (MetaTag metaTag : metaTags)
            idToMetaTag.put(metaTag.getId(), metaTag);

        // Maps template id to template so the review history caption can name the phase filtered
        // on.
        List<WorkflowNodeTemplate> workflowNodeTemplates = workflowNodeTemplateDAO.getAll();
        Map<Long, WorkflowNodeTemplate> idToWorkflowNodeTemplate = new HashMap<>();
        for (WorkflowNodeTemplate workflowNodeTemplate : workflowNodeTemplates)
            idToWorkflowNodeTemplate.put(workflowNodeTemplate.getId(), workflowNodeTemplate);

        // Cover parts are written for every file type, before the interruption check.
        appendCaptionCommentFrame(officeText, context, localStyles, exportInfo, coverComment, coverCommentTwo, resourceBundle);
        appendReportCreationDate(officeText, context, localStyles, resourceBundle);
        appendCreator(officeText, context, localStyles, organisationPersonJoin, resourceBundle);
        appendSignature(officeText, context, localStyles, organisationPersonJoin, resourceBundle);

        // Check points sit between sections so a cancelled job stops at the next boundary.
        checkForInterrupted();

        // A null flag is treated as false, so no chart is drawn.
        if (includeOverallStatusGraphic != null && includeOverallStatusGraphic) {
            appendStateCaption(officeText, context, localStyles, resourceBundle);
            appendStateChart(officeText, context, reportInfos, resourceBundle);

            checkForInterrupted();
        }

        // Only PDF sorts; the in-place sort also fixes the order of the per-order sections and of
        // the attachment tables written later.
        if (fileType == PlanningNotificationReportFileType.PDF) {
            // Sort reportInfos according to exportInfo parameters, potentially by document date.
            Long documentDateMetaTagId = getDocumentDateMetaTagId(metaTags);
            // The document date tag is the one with css class "Dokumentendatum"; without it the id
            // is null and every row compares as having no date.
            sortPdfReportInfos(reportInfos, exportInfo, documentDateMetaTagId);
            appendContentCaption(officeText, context, localStyles, resourceBundle);
            // ALL gets one contents entry per planning notification, INDIVIDUAL one row per order;
            // any other type throws.
            if (type == PlanningNotificationReportType.ALL) {
                appendAllContentTable(officeText, context, localStyles, exportInfo, reportInfos, metaTags, resourceBundle);
            } else if (type == PlanningNotificationReportType.INDIVIDUAL) {
                appendIndividualContentTable(officeText, context, localStyles, exportInfo, reportInfos, metaTags, resourceBundle);
            } else {
                throw new IllegalArgumentException("Unsupported report type: " + type);
            }
            checkForInterrupted();
        }

        boolean showReviewResults = false;
                // True when any of these review column flags is set; every getter is unboxed, so
                // each flag must be non-null here.
                showReviewResults = exportInfo.getColumnSettings().getShowWorkflowNodeName() ||
                exportInfo.getColumnSettings().getShowReviewBaulos() || exportInfo.getColumnSettings().getShowTokenInitiator() ||
                exportInfo.getColumnSettings().getShowReviewer() || exportInfo.getColumnSettings().getShowResult() ||
                exportInfo.getColumnSettings().getShowIssued() || exportInfo.getColumnSettings().getShowAttachment();

        // Each order gets a new-page caption with its anchor, then the notification, detail,
        // review overview and, when shown, review history tables.
        if (fileType == PlanningNotificationReportFileType.PDF) {
            for (PlanningNotificationReportInfo reportInfo : reportInfos) {

                appendPlanningNotificationOrderCaption(officeText, context, localStyles,
                        reportInfo, resourceBundle);

                appendPlanningNotificationOrderNotificationTable(officeText, context, localStyles, exportInfo, reportInfo,
                        metaTags, columnSettings, resourceBundle);

                appendPlanningNotificationOrderDetailTable(officeText, context, localStyles, exportInfo, reportInfo,
                        columnSettings, resourceBundle);

                appendPlanningNotificationOrderReviewOverviewTable(officeText, context, localStyles, exportInfo, reportInfo, columnSettings, resourceBundle);

                // ALL reports always get the review history; other reports only when a review
                // column is requested.
                if (showReviewResults || type == PlanningNotificationReportType.ALL) {
                    appendPlanningNotificationOrderReviewHistoryTable(officeText, context, localStyles, exportInfo, reportInfo, columnSettings,
                            idToWorkflowNodeTemplate, resourceBundle);
                }

                checkForInterrupted();
            }

            // The attachment section needs at least one attachment collected by
            // setupAttachmentPageInfos and either the attachment column or an ALL report; export
            // applies the same test before merging the files.
            if (attachmentPageInfos.size() > 0 && (columnSettings.getShowAttachment() || type == PlanningNotificationReportType.ALL)) {
                appendPlanningNotificationOrderAttachmentCaption(officeText, context, localStyles, resourceBundle);
                for (PlanningNotificationReportInfo reportInfo : reportInfos) {
                    appendPlanningNotificationOrderAttachmentTable(officeText, context, localStyles, exportInfo, reportInfo,
                            attachmentPageInfos, attachmentIdToPageInfo, resourceBundle);
                    checkForInterrupted();
                }
            }
        } else if (fileType == PlanningNotificationReportFileType.PDF_LIST) {
            // PDF_LIST writes one flat table and skips the contents list and per-order sections.
            appendCompleteOrderTableToPdf(officeText, context, localStyles, metaTags, idToMetaTag, reportInfos, exportInfo, resourceBundle);
        } else {
            throw new IllegalArgumentException("Unsupported file type: " + fileType);
        }
    }

    /**
     * Picks the landscape or portrait value from the export layout; any other layout throws, as in
     * export.
     */
    private static <T> T getLayoutDependentValue(PlanningNotificationReportExportInfo exportInfo, T landscapeValue,
                                                 T portraitValue) {
        PlanningNotificationReportLayout layoutFormat = exportInfo.getLayout();
        if (layoutFormat == PlanningNotificationReportLayout.LANDSCAPE) {
            return landscapeValue;
        } else if (layoutFormat == PlanningNotificationReportLayout.PORTRAIT) {
            return portraitValue;
        } else {
            throw new IllegalArgumentException("Unsupported layout format: [" + layoutFormat + "]");
        }
    }

    /**
     * Orders serial numbers ascending, with null treated as -1 so it sorts before every
     * non-negative number; for example null against 3 gives -1 and 5 against 3 gives 1.
     */
    private int compareSerialNumbers(Long serialNumberOne, Long serialNumberTwo) {
        // The substitution changes only the local parameters, not the report data.
        if (serialNumberOne == null)
            serialNumberOne = -1l;
        if (serialNumberTwo == null)
            serialNumberTwo = -1l;
        if (serialNumberOne < serialNumberTwo)
            return -1;
        if (serialNumberOne > serialNumberTwo)
            return 1;
        return 0;
    }

    /**
     * Returns the id of the first meta tag whose css class equals the given string, or null when
     * none matches.
     */
    private Long getMetaTagIdByCssClass(List<MetaTag> metaTags, String cssClass) {
        for (MetaTag metaTag : metaTags)
            if (cssClass.equals(metaTag.getCssClass()))
                return metaTag.getId();
        return null;
    }

    /**
     * The document date tag is identified by its css class "Dokumentendatum", not by its name.
     */
    private Long getDocumentDateMetaTagId(List<MetaTag> metaTags) {
        return getMetaTagIdByCssClass(metaTags, "Dokumentendatum");
    }

    private Long getGzMetaTagId(List<MetaTag> metaTags) {
        return getMetaTagIdByCssClass(metaTags, "GZ");
    }

	/**
	 * Traffic light states ranked by order: RED 0, YELLOW 1, GREEN 2; a lower order is the worse
	 * state, and the aggregation keeps the lowest one.
	 */
	private enum PlanningNotificationOrderState {
		RED(0), YELLOW(1), GREEN(2);

		/**
		 * The order value is used only for comparisons, never written to the document.
		 */
		private int order;

		PlanningNotificationOrderState(int order) {
			this.order = order;
		}

		private int getOrder() {
			return this.order;
		}
	}

	/**
	 * Sorts the report infos in place. INDIVIDUAL sorts by order serial number; ALL keeps rows of
	 * one notification in serial order and otherwise orders by the first document date value
	 * ascending, with missing dates last and equal dates falling back to the serial number.
	 */
	private void sortPdfReportInfos(List<PlanningNotificationReportInfo> reportInfos,
			PlanningNotificationReportExportInfo exportInfo, Long documentDateMetaTagId) {
		// The type is read once and captured by the comparator.
		PlanningNotificationReportType type = exportInfo.getType();
		// The comparator reads each row's document date list through the metaTag id given by the
		// caller.
		reportInfos.sort(new Comparator<PlanningNotificationReportInfo>() {
			@Override
			public int compare(PlanningNotificationReportInfo reportInfoOne,
					PlanningNotificationReportInfo reportInfoTwo) {
				PlanningNotificationReportJoin joinOne = reportInfoOne.getReportJoin();
				PlanningNotificationReportJoin joinTwo = reportInfoTwo.getReportJoin();
				Long serialNumberOne = joinOne.getPlanningNotificationOrderSerialNumber();
				Long serialNumberTwo = joinTwo.getPlanningNotificationOrderSerialNumber();
				// For ALL, null notification ids become -1 and so compare equal with each other.
				if (type == PlanningNotificationReportType.ALL) {
					Long planningNotificationIdOne = (joinOne.getPlanningNotificationId() != null
							? joinOne.getPlanningNotificationId().longValue()
							: -1L);
					Long planningNotificationIdTwo = (joinTwo.getPlanningNotificationId() != null
							? joinTwo.getPlanningNotificationId().longValue()
							: -1L);

					// Rows of the same notification are ordered by order serial number only,
					// without looking at dates.
					if (planningNotificationIdOne.longValue() == planningNotificationIdTwo.longValue()) {
						return compareSerialNumbers(serialNumberOne, serialNumberTwo);
					}

					// Only the first value of the document date list is considered.
					Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformationsOne = reportInfoOne
							.getMetaTagIdToDateMetaInformations();
					Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformationsTwo = reportInfoTwo
							.getMetaTagIdToDateMetaInformations();
					List<PlanningNotificationDateMetaInformation> dateListOne = (metaTagIdToDateMetaInformationsOne != null
							? metaTagIdToDateMetaInformationsOne.get(documentDateMetaTagId)
							: null);
					List<PlanningNotificationDateMetaInformation> dateListTwo = (metaTagIdToDateMetaInformationsTwo != null
							? metaTagIdToDateMetaInformationsTwo.get(documentDateMetaTagId)
							: null);
					PlanningNotificationDateMetaInformation metaInformationOne = (dateListOne != null
							&& dateListOne.size() > 0 ? dateListOne.get(0) : null);
					PlanningNotificationDateMetaInformation metaInformationTwo = (dateListTwo != null
							&& dateListTwo.size() > 0 ? dateListTwo.get(0) : null);

					// A missing date becomes Double.MAX_VALUE, which places the row after every
					// dated row.
					Double timeOne = (metaInformationOne != null && metaInformationOne.getValue() != null
							? metaInformationOne.getValue().doubleValue() : Double.MAX_VALUE);
					Double timeTwo = (metaInformationTwo != null && metaInformationTwo.getValue() != null
							? metaInformationTwo.getValue().doubleValue() : Double.MAX_VALUE);

					// Values closer than 1e-10 count as equal; for example dates 1.0E9 and 1.0E9
					// fall through to the serial number, while 1.0E9 against 2.0E9 returns -1.
					if (Math.abs(timeOne.doubleValue() - timeTwo.doubleValue()) > 0.0000000001d) {
						return (timeOne.doubleValue() < timeTwo.doubleValue() ? -1 : 1);
					} else {
						return compareSerialNumbers(serialNumberOne, serialNumberTwo);
					}
				} else {
					return compareSerialNumbers(serialNumberOne, serialNumberTwo);
				}
			}
		});
	}

	/**
	 * Collects the projects shown in the page header: for ALL the export's single project,
	 * otherwise every project of every row, without duplicates, sorted by name with the login
	 * locale's collator.
	 */
	private List<Project> getAffectedProjects(PlanningNotificationReportExportInfo exportInfo,
			List<PlanningNotificationReportInfo> reportInfos) {
		List<Project> projects = new ArrayList<Project>();
		// The project id must be set in the export info for ALL reports.
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			Project project = this.projectDAO.get(exportInfo.getProjectId());
			projects.add(project);
		} else {
			// Keyed by project id so a project shared by several rows appears once; a later row's
			// instance replaces an earlier one with the same id.
			Map<Long, Project> idToProject = new HashMap<Long, Project>();
			for (PlanningNotificationReportInfo reportInfo : reportInfos) {
				List<Project> currProjects = reportInfo.getProjects();
				for (Project currProject : currProjects) {
					idToProject.put(currProject.getId(), currProject);
				}
			}
			projects.addAll(idToProject.values());
		}

		// A locale collator orders names with accents and case by the login locale's rules rather
		// than by raw character codes.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		Collections.sort(projects, new Comparator<Project>() {
			@Override
			public int compare(Project o1, Project o2) {
				String prjOne = o1.getName();
				String prjTwo = o2.getName();
				return collator.compare(prjOne, prjTwo);
			}
		});

		return projects;
	}

	/**
	 * Writes the cover box: a paragraph holding a frame of full text width with a text box
	 * containing the report caption and, when given, the two cover comments as centred lines.
	 */
	private void appendCaptionCommentFrame(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo,
			String coverComment, String coverCommentTwo, ResourceBundle resourceBundle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		// Centred 14pt paragraph style hosting the frame.
		String coverBoxParentTextStyle = stylesOfficeStyles.getParagraphStyleWithParent(
				localStyles.getStandardParagraphStyle(),
				new OdfStylePropertiesBase[] {
						stylesOfficeStyles.constructParagraphPropertiesWithTextAlignAndMargin("center", Boolean.FALSE,
								(String) null, (String) null, (String) null, (String) null),
						stylesOfficeStyles.constructTextPropertiesWithFontSize("14pt") });
		// The outer frame runs in the foreground with no wrap, fill or border, so only its text is
		// visible.
		StyleGraphicPropertiesElement outerDrawFrameProperties = stylesOfficeStyles.constructGraphicProperties();
		outerDrawFrameProperties.setStyleRunThroughAttribute("foreground");
		outerDrawFrameProperties.setStyleWrapAttribute("none");
		outerDrawFrameProperties.setDrawFillAttribute("none");
		outerDrawFrameProperties.setFoBorderAttribute("none");
		String outerDrawFrameStyle = stylesOfficeStyles
				.getGraphicStyle(new OdfStylePropertiesBase[] { outerDrawFrameProperties });
		String outerContentDrawFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(outerDrawFrameStyle,
				new OdfStylePropertiesBase[] { contentAutomaticStyles.constructGraphicPropertiesWithAlignment(
						"from-top", "paragraph-content", "left", "paragraph", "middle") });
		TextPElement outerPElement = TextFactory.constructTextNode(officeText, null, coverBoxParentTextStyle);
		// 26.53cm in landscape, 17.83cm in portrait.
		String outerDrawFrameWidth = getLayoutDependentValue(exportInfo, "26.53cm", "17.83cm");
		DrawFrameElement outerDrawFrameElement = FrameFactory.constructDrawFrameNode(outerPElement,
				outerContentDrawFrameStyle, "paragraph", null, null, outerDrawFrameWidth, null, 2);
		// The text box receives "10cm" as its size argument; caption and comment paragraphs are
		// added to it below.
		DrawTextBoxElement outerTextBoxElement = TextFactory.constructTextBox(outerDrawFrameElement, "10cm");
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, null, null);
		paragraphProperties.setFoTextAlignAttribute("center");
		String captionStyle = stylesOfficeStyles.getParagraphStyleWithParent(localStyles.getStandardParagraphStyle(),
				new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("14pt"),
						paragraphProperties });
		

		PlanningNotificationReportType type = exportInfo.getType();
		String caption;
		// ALL uses the complete-report caption key; every other type uses the other caption key.
		if (type == PlanningNotificationReportType.ALL)
			caption = resourceBundle.getString("planningNotificationReportCompleteReportCaption");
		else {
			caption = resourceBundle.getString("planningNotificationReportCdesBuek");
			
		}
		TextFactory.constructTextNode(outerTextBoxElement, caption, captionStyle);

		// The comment block starts only if at least one comment is non-empty, but each inner
		// branch below checks only for null, so an empty comment still gets its spacer and one
		// empty line when the other comment is set.
		if ((coverComment != null && coverComment.length() > 0)
				|| (coverCommentTwo != null && coverCommentTwo.length() > 0)) {
			StyleParagraphPropertiesElement paragraphCommentProperties = stylesOfficeStyles
					.constructParagraphPropertiesWithMargin(null, null, null, null);
			paragraphCommentProperties.setFoTextAlignAttribute("center");
			String captionCommentStyle = stylesOfficeStyles.getParagraphStyleWithParent(
					localStyles.getStandardParagraphStyle(),
					new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("14pt"),
							paragraphCommentProperties });
			String captionComment2Style = stylesOfficeStyles.getParagraphStyleWithParent(
					localStyles.getStandardParagraphStyle(),
					new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
							paragraphCommentProperties });

			// Each comment is preceded by an empty 10pt paragraph as a spacer.
			if (coverComment != null) {
				TextFactory.constructTextNode(outerTextBoxElement, "", captionComment2Style);
				// Splitting on line feeds gives one centred paragraph per line; for example "A\nB"
				// becomes two 14pt paragraphs.
				String[] commentLines = coverComment.split("\\n");
				for (String commentLine : commentLines)
					TextFactory.constructTextNode(outerTextBoxElement, commentLine, captionCommentStyle);
			}
			// The second comment uses 10pt for both its spacer and its lines.
			if (coverCommentTwo != null) {
				TextFactory.constructTextNode(outerTextBoxElement, "", captionComment2Style);
				String[] commentLines = coverCommentTwo.split("\\n");
				for (String commentLine : commentLines)
					TextFactory.constructTextNode(outerTextBoxElement, commentLine, captionComment2Style);
			}
		}
	}

	/**
	 * Writes the creation date, formatted year to day from the current time, into the bundle text
	 * as argument {0}, in a left-aligned paragraph with 1cm top margin.
	 */
	private void appendReportCreationDate(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, ResourceBundle resourceBundle) {
		// Uses the wall clock at generation time, not a date from the export info.
		String dateString = PlanningReportHelper.formatUtcMillisAsYearToDay(System.currentTimeMillis());
		String formattedString = MessageFormat.format(resourceBundle.getString("planningNotificationReportCreationDate"),
				dateString);

		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = localStyles.getStandardParagraphStyle();
		// Intermediate style of class "text" with no properties of its own, used as parent for the
		// margin style.
		String marginTopStyle = stylesOfficeStyles.getParagraphStyleWithParent(standardParagraphStyle, "text",
				new OdfStylePropertiesBase[] {});
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, "1.0cm", null);
		paragraphProperties.setFoTextAlignAttribute("left");
		String marginStyle = stylesOfficeStyles.getParagraphStyleWithParent(marginTopStyle,
				new OdfStylePropertiesBase[] { paragraphProperties });

		// The date paragraph goes straight into the body, after the cover box.
		TextFactory.constructTextNode(officeText, formattedString, marginStyle);
	}

	/**
	 * Writes the creator label from the bundle as its own paragraph with 0.5cm top margin; the
	 * name and address follow in appendSignature.
	 */
	private void appendCreator(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, OrganisationPersonJoin organisationPersonJoin,
			ResourceBundle resourceBundle) {
		// The label comes from the bundle alone; no person data is inserted.
		String creatorString = resourceBundle.getString("planningNotificationReportCreator");

		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = localStyles.getStandardParagraphStyle();
		String marginTopStyle = stylesOfficeStyles.getParagraphStyleWithParent(standardParagraphStyle, "text",
				new OdfStylePropertiesBase[] {});
		StyleParagraphPropertiesElement paragraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, "0.5cm", null);
		paragraphProperties.setFoTextAlignAttribute("left");
		String marginStyle = stylesOfficeStyles.getParagraphStyleWithParent(marginTopStyle,
				new OdfStylePropertiesBase[] { paragraphProperties });

		TextFactory.constructTextNode(officeText, creatorString, marginStyle);
	}

	/**
	 * Writes the exporting person's signature block: name, organisation, one-line address and mail
	 * address, each as a left-aligned 10pt paragraph.
	 */
	private void appendSignature(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, OrganisationPersonJoin organisationPersonJoin,
			ResourceBundle resourceBundle) {
		Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		String standardParagraphStyle = localStyles.getStandardParagraphStyle();
		String topStyle = stylesOfficeStyles.getParagraphStyleWithParent(standardParagraphStyle, "text",
				new OdfStylePropertiesBase[] {});

		// name style
		StyleParagraphPropertiesElement nameParagraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, null, null);
		nameParagraphProperties.setFoTextAlignAttribute("left");
		String nameStyle = stylesOfficeStyles.getParagraphStyleWithParent(topStyle,
				new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
						nameParagraphProperties });
		// Name parts are taken from the organisation person join checked in
		// getOrganisationPersonJoin.
		String givenName = organisationPersonJoin.getPersonGivenName();
		String surName = organisationPersonJoin.getPersonSurName();
		// Given name and surname are joined with one space.
		TextFactory.constructTextNode(officeText, givenName + " " + surName, nameStyle);

		// rest of signature
		StyleParagraphPropertiesElement lowerParagraphProperties = stylesOfficeStyles
				.constructParagraphPropertiesWithMargin(null, null, null, null);
		lowerParagraphProperties.setFoTextAlignAttribute("left");
		// The lines after the name share one bottom-aligned style.
		lowerParagraphProperties.setStyleVerticalAlignAttribute("bottom");
		String lowerStyle = stylesOfficeStyles.getParagraphStyleWithParent(topStyle,
				new OdfStylePropertiesBase[] { stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
						lowerParagraphProperties });

		// organisation
		String organisationStyle = lowerStyle;
		String organisationName = organisationPersonJoin.getOrganisationName();
		TextFactory.constructTextNode(officeText, organisationName, organisationStyle);

		// address
		String addressStyle = lowerStyle;
		String postalCode = organisationPersonJoin.getOrganisationPersonPostalCode();
		String localityName = organisationPersonJoin.getOrganisationPersonLocalityName();
		String postalAddress = organisationPersonJoin.getOrganisationPersonPostalAddress();
		// The bundle pattern receives postal code as {0}, locality as {1} and postal address as
		// {2}.
		String addressString = MessageFormat.format(resourceBundle.getString("oneLineAddress"), postalCode, localityName,
				postalAddress);
		TextFactory.constructTextNode(officeText, addressString, addressStyle);

		// mail address
		String mailStyle = lowerStyle;
		String mailAddress = organisationPersonJoin.getOrganisationPersonEmailAddress();
		TextFactory.constructTextNode(officeText, mailAddress, mailStyle);
	}

	/**
	 * Level-two heading for the state chart on a new page.
	 */
	private void appendStateCaption(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, ResourceBundle resourceBundle) {
		String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
		String caption = resourceBundle.getString("planningNotificationReportStateCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
	}

	/**
	 * Draws a pie chart of the traffic light states of all rows: each row's state is counted, and
	 * the three counts become labelled slices inside an embedded chart object of 16cm by 9cm.
	 */
	private void appendStateChart(OfficeTextElement officeText, OdfContext context,
			List<PlanningNotificationReportInfo> reportInfos, ResourceBundle resourceBundle) {
		String oleStyle = getChartOleStyle(context);
		String fr1Style = getChartFr1Style(context, oleStyle);

		// The chart sits in its own unstyled paragraph in a paragraph-anchored frame.
		TextPElement pElement = TextFactory.constructTextNode(officeText, null, null);
		DrawFrameElement frameElement = FrameFactory.constructDrawFrameNode(pElement, fr1Style, "paragraph", null, null,
				"16.0cm", "9.0cm", 0);
		DrawObjectElement objectElement = ObjectFactory.constructObject(frameElement);

		// The chart is a separate sub-document; its styles get the main prefix plus "__charts" so
		// they are kept apart from the report's own styles.
		String chartStylePrefix = context.getStylePrefix() + "__charts";
		OdfContext chartContext = DocumentFactory.constructDefaultOfficeDocumentElement(objectElement, "TODO",
				chartStylePrefix);

		// Render the data
		OfficeBodyElement chartDocumentBodyElement = chartContext.getOfficeBodyElement();

		// Counters for the three states; for example 3 red, 1 yellow and 5 green rows give the
		// labels with 3, 1 and 5 and slices in the ratio 5:1:3 in the order green, yellow, red.
		int redCount = 0;
		int yellowCount = 0;
		int greenCount = 0;
		// getPlanningNotificationOrderState always returns one of the three states, so the else
		// branch below is not reached for these rows.
		for (PlanningNotificationReportInfo reportInfo : reportInfos) {
			PlanningNotificationOrderState state = getPlanningNotificationOrderState(reportInfo);
			if (state == PlanningNotificationOrderState.RED)
				redCount++;
			else if (state == PlanningNotificationOrderState.YELLOW)
				yellowCount++;
			else if (state == PlanningNotificationOrderState.GREEN)
				greenCount++;
			else
				throw new IllegalArgumentException("Unsupported PlanningNotificationOrderState: " + state);
		}

		List<StateChartData> stateChartData = new ArrayList<StateChartData>();

		String redString = MessageFormat.format(resourceBundle.getString("planningNotificationReportRedCount"),
				String.valueOf(redCount));
		String yellowString = MessageFormat.format(resourceBundle.getString("planningNotificationReportYellowCount"),
				String.valueOf(yellowCount));
		String greenString = MessageFormat.format(resourceBundle.getString("planningNotificationReportGreenCount"),
				String.valueOf(greenCount));
		// Slices are added green, yellow, red, each with its own colour and the count as a double.
		stateChartData.add(new StateChartData(greenString, Double.valueOf(greenCount), "#00ff00"));
		stateChartData.add(new StateChartData(yellowString, Double.valueOf(yellowCount), "#ff6600"));
		stateChartData.add(new StateChartData(redString, Double.valueOf(redCount), "#ff0000"));

		Styles stylesStyles = chartContext.getStylesOfficeStyles();
		Styles stylesAutomaticStyles = chartContext.getStylesAutomaticStyles();

		// prepare chart
		OdfChart<StateChartData> odfChart = new OdfChart<StateChartData>();
		// Plot, legend and coordinate region positions are fixed values chosen for the 16cm by 9cm
		// frame.
		odfChart.setWidth("16cm");
		odfChart.setHeight("9cm");
		odfChart.setChartClass("chart:circle");
		odfChart.setLegendPosition("end");
		odfChart.setLegendX("14.211cm");
		odfChart.setLegendY("3.453cm");
		odfChart.setLegendExpansion("high");
		odfChart.setPlotAreaX("0.319cm");
		odfChart.setPlotAreaY("0.179cm");
		odfChart.setPlotAreaWidth("13.573cm");
		odfChart.setPlotAreaHeight("8.641cm");
		odfChart.setCoordRegionX("2.785cm");
		odfChart.setCoordRegionY("0.18cm");
		odfChart.setCoordRegionWidth("8.64cm");
		odfChart.setCoordRegionHeight("8.64cm");

		// The first column writes the label text per slice.
		odfChart.addColumn(new OdfChartColumn<StateChartData>(true, "label", "label") {
			@Override
			public void appendDataTableCell(TableTableRowElement rowElement, StateChartData data) {
				TableFactory.appendCell(rowElement, data.getLineCaption());
			}
		});

		// The second column writes the numeric count per slice.
		odfChart.addColumn(new OdfChartColumn<StateChartData>("value", "value") {
			@Override
			public void appendDataTableCell(TableTableRowElement rowElement, StateChartData data) {
				TableFactory.appendCell((String) null, (String) null, rowElement, data.getValue());
			}
		});

		// Writes the chart's data table and chart elements into the sub-document using its own
		// styles.
		odfChart.render(stylesStyles, stylesAutomaticStyles, chartDocumentBodyElement, stateChartData);
	}
	
	/**
	 * Derives one traffic light state for an order. Without matching Baulos ids the workflow
	 * entity status name decides; otherwise the latest review result of each Baulos is mapped to a
	 * state and the worst of them wins, for example Baulos A ending in "Freigabe" (GREEN) and
	 * Baulos B ending in "Zustimmung" (YELLOW) give YELLOW.
	 */
	private PlanningNotificationOrderState getPlanningNotificationOrderState(PlanningNotificationReportInfo reportInfo) {
		// Only the emptiness of this set is checked; the ids themselves are not compared with the
		// groups built below.
		Set<Long> matchingBaulosIds = reportInfo.getMatchingBaulosIds();
		
		// Without matching Baulose the state is derived from the workflow entity status name.
		if (matchingBaulosIds == null || matchingBaulosIds.size() == 0) {
			// Status names are compared exactly, including case and umlauts.
			final String workflowEntityStatusName = reportInfo.getReportJoin().getWorkflowEntityStatusName();
			
			// "in Durchführung", "durchgeführt" and "zugestimmt" give YELLOW.
			if ("in Durchführung".equals(workflowEntityStatusName) || "durchgeführt".equals(workflowEntityStatusName) || "zugestimmt".equals(workflowEntityStatusName)) {
				return PlanningNotificationOrderState.YELLOW;
			}
			if ("freigegeben".equals(workflowEntityStatusName)) {
				return PlanningNotificationOrderState.GREEN;
			} else {
				return PlanningNotificationOrderState.RED;
			}
		}
		
		// Result joins are grouped by the Baulos entries of their workflow activity.
		final List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo.getWorkflowActivityPositionResultJoins();
		final Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = reportInfo.getWorkflowActivityIdToBaulose();
		// One activity linked to several Baulos entries adds its result join to each of them.
		final Map<Long, List<WorkflowActivityPositionResultJoin>> baulosIdToResultJoins = new HashMap<Long, List<WorkflowActivityPositionResultJoin>>();
		for (final WorkflowActivityPositionResultJoin resultJoin : resultJoins) {
			final Long workflowActivityId = resultJoin.getWorkflowActivityId();
			final List<PlanningNotificationTextMetaInformation> baulose = workflowActivityIdToBaulose.get(workflowActivityId);
			
			// Activities with no Baulos entry do not count toward any group.
			if (baulose == null) {
				continue;
			}
			
			for (final PlanningNotificationTextMetaInformation baulos : baulose) {
				// Groups are keyed by the meta information id of the Baulos entry.
				final Long baulosId = baulos.getMetaInformationId();
			
				if (!baulosIdToResultJoins.containsKey(baulosId)) {
					baulosIdToResultJoins.put(baulosId, new ArrayList<WorkflowActivityPositionResultJoin>());
				}
				baulosIdToResultJoins.get(baulosId).add(resultJoin);
			}
		}
		
		PlanningNotificationOrderState retState = null;
		// Every Baulos group contributes its own latest result; iteration order does not matter
		// because the minimum is taken.
		for (final Long baulosId : baulosIdToResultJoins.keySet()) {
			final List<WorkflowActivityPositionResultJoin> baulosResultJoins = baulosIdToResultJoins.get(baulosId);
			
			// Sort the result joins ascending by workflowActivityIssued.
			Collections.sort(baulosResultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {

				// Joins without an issue date sort first, so the last element is the latest dated
				// result.
				@Override
				public int compare(WorkflowActivityPositionResultJoin joinOne, WorkflowActivityPositionResultJoin joinTwo) {
					if (joinOne.getWorkflowActivityIssued() == null) {
						return -1;
					}
					if (joinTwo.getWorkflowActivityIssued() == null) {
						return 1;
					}
					
					return (joinOne.getWorkflowActivityIssued().doubleValue() < joinTwo.getWorkflowActivityIssued().doubleValue() ? -1 : 1);
				}
			});
			
			if (baulosResultJoins.size() > 0) {
				// The last element after the ascending sort is the most recent result of this
				// Baulos.
				final WorkflowActivityPositionResultJoin lastBaulosResultJoin = baulosResultJoins.get(baulosResultJoins.size() - 1);
				final String result = lastBaulosResultJoin.getWorkflowActivityPositionResultResult();
				PlanningNotificationOrderState currState = null;
				// "Zwischenergebnis", "Durchführung" and "Zustimmung" give YELLOW, "Freigabe"
				// GREEN, and any other result, including null, RED.
				if ("Zwischenergebnis".equals(result) || "Durchführung".equals(result) || "Zustimmung".equals(result)) {
					currState = PlanningNotificationOrderState.YELLOW;
				}
				else if("Freigabe".equals(result)) {
					currState = PlanningNotificationOrderState.GREEN;
				} else {
					currState = PlanningNotificationOrderState.RED;
				}
	
				// The order is  red, yellow, green...
				if (retState == null) {
					// The first group's state seeds the minimum.
					retState = currState;
					continue;
				}
				
				// Check if the current one is in a lower state
				if (currState.getOrder() < retState.getOrder()) {
					// A worse state replaces the current one; RED can no longer be replaced.
					retState = currState;
				}
			}
		}
		// When no result join could be grouped, for example all activities lack Baulos entries,
		// the state is RED.
		return retState != null ? retState : PlanningNotificationOrderState.RED;
	}

	/**
	 * Builds the shared office graphic style for chart objects: anchored to the paragraph at 0/0,
	 * dynamic wrap, top and centre aligned relative to the paragraph.
	 */
	private String getChartOleStyle(OdfContext context) {
		// The general style for OLE-Charts.
		final Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		final StyleGraphicPropertiesElement oleGraphicProperties = stylesOfficeStyles.constructGraphicProperties();
		oleGraphicProperties.setTextAnchorTypeAttribute("paragraph");
		oleGraphicProperties.setSvgXAttribute("0cm");
		oleGraphicProperties.setSvgYAttribute("0cm");
		oleGraphicProperties.setStyleWrapAttribute("dynamic");
		oleGraphicProperties.setStyleWrapContourAttribute(Boolean.FALSE);
		oleGraphicProperties.setStyleVerticalPosAttribute("top");
		oleGraphicProperties.setStyleVerticalRelAttribute("paragraph");
		oleGraphicProperties.setStyleHorizontalPosAttribute("center");
		oleGraphicProperties.setStyleHorizontalRelAttribute("paragraph");
		
		return stylesOfficeStyles.getGraphicStyle(oleGraphicProperties);
	}
	
	/**
	 * Child of the OLE style used on the chart frame; it repeats the horizontal centring and sets
	 * the OLE draw aspect to 1.
	 */
	private String getChartFr1Style(OdfContext context, String oleStyle) {
		final Styles stylesOfficeStyles = context.getStylesOfficeStyles();
		final StyleGraphicPropertiesElement fr1GraphicProperties = stylesOfficeStyles.constructGraphicProperties();
		fr1GraphicProperties.setStyleHorizontalPosAttribute("center");
		fr1GraphicProperties.setStyleHorizontalRelAttribute("paragraph");
		// Draw aspect 1 is passed as a fixed value.
		fr1GraphicProperties.setDrawOleDrawAspectAttribute(Integer.valueOf(1));

		return stylesOfficeStyles.getGraphicStyleWithParent(oleStyle, fr1GraphicProperties);
	}
	
	/**
	 * Level-two heading starting the contents list on a new page.
	 */
	private void appendContentCaption(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, ResourceBundle resourceBundle) {
		final String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
		final String caption = resourceBundle.getString("planningNotificationReportContentCaption");
		TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
	}

	/**
	 * Writes one contents section per planning notification: the first row of each notification in
	 * the sorted list represents it, and its order anchor is the page reference target.
	 */
	private void appendAllContentTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo, List<PlanningNotificationReportInfo> reportInfos, List<MetaTag> metaTags, ResourceBundle resourceBundle) {
		final Set<Long> alreadyProcessedPlanningNotificationIds = new HashSet<Long>();
		for (final PlanningNotificationReportInfo reportInfo : reportInfos) {
			final Long planningNotificationId = reportInfo.getReportJoin().getPlanningNotificationId();
			// Later rows of a notification already written are skipped, so a notification with
			// three orders produces one section.
			if (alreadyProcessedPlanningNotificationIds.contains(planningNotificationId)) {
				continue;
			}
			alreadyProcessedPlanningNotificationIds.add(planningNotificationId);

			appendAllContentTableSection(officeText, context, localStyles, exportInfo, reportInfo, metaTags, resourceBundle);
		}
	}

	/**
	 * Writes a three-column, two-row borderless table: the notification title across all columns,
	 * then the GZ value, the document date and a page reference to the representative order's
	 * caption.
	 */
	private void appendAllContentTableSection(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo, PlanningNotificationReportInfo reportInfo, List<MetaTag> metaTags, ResourceBundle resourceBundle) {
		final Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		
		// Retrieve the necessary values from the given report
		final Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations = reportInfo.getMetaTagIdToTextMetaInformations();
		final Map<Long, List<PlanningNotificationDateMetaInformation>> metaTagIdToDateMetaInformations = reportInfo.getMetaTagIdToDateMetaInformations();
		
		// Retrieve necessary values from the given report.
		final Long gzMetaTagId = getGzMetaTagId(metaTags);
		final Long documentDateMetaTagId = getDocumentDateMetaTagId(metaTags);
		// Missing maps or lists lead to empty strings below rather than exceptions.
		final List<PlanningNotificationTextMetaInformation> gzTextMetaInformations = (metaTagIdToTextMetaInformations != null ? metaTagIdToTextMetaInformations.get(gzMetaTagId) : null);
		final List<PlanningNotificationDateMetaInformation> documentDateMetaInformations = (metaTagIdToDateMetaInformations != null ? metaTagIdToDateMetaInformations.get(documentDateMetaTagId) : null);
		
		// Arbitrarily choose the first text-/date-metainformation (as long as it is not null)
		final PlanningNotificationTextMetaInformation gzMetaInformation = (gzTextMetaInformations != null && gzTextMetaInformations.size() > 0 ? gzTextMetaInformations.get(0) : null);
		final PlanningNotificationDateMetaInformation documentDateMetaInformation = (documentDateMetaInformations != null && documentDateMetaInformations.size() > 0 ? documentDateMetaInformations.get(0) : null);
		
		// Without a GZ value the cell stays empty.
		final String gz = (gzMetaInformation != null ? gzMetaInformation.getValue() : "");
		final String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
		final Double documentDateUtcSeconds = (documentDateMetaInformation != null ? documentDateMetaInformation.getValue() : null);
		// Document date values are UTC seconds, formatted in the Europe/Vienna time zone with the
		// bundle's "yearToDayFormat" pattern.
		final String documentDateString = (documentDateUtcSeconds != null ? DateHelper.formatUtcSeconds(documentDateUtcSeconds, "Europe/Vienna", dateFormatPattern) : "");
		
		// Construct the necessary style for a content table.
		final String tableStyle = localStyles.getTableUnderCaptionStyle();
		// Borderless white cells keep the contents list free of grid lines.
		final String dataCellStyle = contentAutomaticStyles.getTableCellStyle(
			contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
				"#ffffff",
				"0.097cm",
				"none"
			)
		);
		// The text style is chosen per row through the local styles.
		final String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
		
		// Construct column styles.
		// Construct the styles for the table.
		final Styles styles = context.getContentAutomaticStyles();
		// Relative widths add up to 10000 in both layouts: 8200, 1000 and 800 in landscape, 7800,
		// 1200 and 1000 in portrait.
		final String leftColumnWidth = getLayoutDependentValue(exportInfo,  "8200*", "7800*");
		final String centerColumnWidth = getLayoutDependentValue(exportInfo,  "1000*", "1200*");
		final String rightColumnWidth = getLayoutDependentValue(exportInfo,  "800*", "1000*");
		
		final String leftColumnStyle = styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(leftColumnWidth));
		final String centerColumnStyle = styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(centerColumnWidth));
		final String rightColumnStyle = styles.getTableColumnStyle(styles.constructTableColumnPropertiesWithRelativeWidth(rightColumnWidth));
		

		// The table is appended directly to the body, under the contents caption.
		final TableTableElement tableElement = officeText.newTableTableElement();
		tableElement.setStyleName(tableStyle);
		
		final TableTableColumnElement leftColumnElement = tableElement.newTableTableColumnElement();
		leftColumnElement.setStyleName(leftColumnStyle);
		
		final TableTableColumnElement centerColumnElement = tableElement.newTableTableColumnElement();
		centerColumnElement.setStyleName(centerColumnStyle);
		
		final TableTableColumnElement rightColumnElement = tableElement.newTableTableColumnElement();
		rightColumnElement.setStyleName(rightColumnStyle);
		
		final TableTableRowElement upperRow = tableElement.newTableTableRowElement();
		// The title cell spans the whole first row.
		final TableTableCellElement upperCell = TableFactory.appendTextStyledCell(dataTextStyle, upperRow, reportInfo.getReportJoin().getPlanningNotificationTitle());
		upperCell.setStyleName(dataCellStyle);
		// A cell spanning three columns must be followed by two covered cells so the row still has
		// three cell slots.
		upperCell.setTableNumberColumnsSpannedAttribute(Integer.valueOf(3));
		upperRow.newTableCoveredTableCellElement(Double.valueOf(0), null);
		upperRow.newTableCoveredTableCellElement(Double.valueOf(0), null);
		
		// The second row holds GZ, date and page reference.
		final TableTableRowElement lowerRow = tableElement.newTableTableRowElement();
		TableFactory.appendCell(dataCellStyle, dataTextStyle, lowerRow, gz);
		TableFactory.appendCell(dataCellStyle, dataTextStyle, lowerRow, documentDateString);
		final TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, lowerRow);
		final TextPElement pElement = TextFactory.constructTextNode(cell, resourceBundle.getString("planningNotificationReportContentPagePrefix"), dataTextStyle);
		// The reference text resolves to the page number of the "Order_" anchor written by
		// appendPlanningNotificationOrderCaption for the same workflow entity id.
		ReferenceFactory.appendReference(pElement, "page", "Order_" + reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId(), "TODO");
	}
	
	/**
	 * Writes the INDIVIDUAL contents list as a FancyOdfTable with one row per order: serial
	 * number, order text, notification title and page reference, without a header line, sorted by
	 * the client's sort specs.
	 */
	private void appendIndividualContentTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo, List<PlanningNotificationReportInfo> reportInfos, List<MetaTag> metaTags, ResourceBundle resourceBundle) {
        // The collator is captured by the columns' compare methods.
        final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		final String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();

		final Styles automaticStyles = context.getContentAutomaticStyles();
		// Borderless white cells, as in the ALL contents list.
		final String dataCellStyle = automaticStyles.getTableCellStyle(
			automaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders(
				"#ffffff",
				"0.097cm",   // Padding
				"none"    // Border
			)
		);
		
		// Column keys must match the keys of the width map below.
		final List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationReportInfo>>();
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("serialNumber", resourceBundle.getString("planningNotificationOrderSerialNumberColumnCaption")) {
			
			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
			    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				// Numeric comparison of the serial numbers, passing the collator and descending
				// flag to the library helper.
				return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getReportJoin().getPlanningNotificationOrderSerialNumber(), dataTwo.getReportJoin().getPlanningNotificationOrderSerialNumber(), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				final Long serialNumber = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber();
				return (serialNumber != null ? serialNumber.toString() : "");
			}
		});
		
		// Order text is written with line breaks preserved.
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("text", resourceBundle.getString("planningNotificationOrderTextColumnCaption")) {

			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
				// appendCellWithLineBreaks lets multi-line order text keep its lines in the cell.
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				return reportInfo.getReportJoin().getPlanningNotificationOrderText();
			}
		});
		
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("planningNotification", resourceBundle.getString("planningNotificationOrderPlanningNotificationColumnCaption")) {

			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
				CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				return reportInfo.getReportJoin().getPlanningNotificationTitle();
			}
		});
		
		// The page reference cell points at the same "Order_" anchor as the ALL contents list.
		columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("documentPage", resourceBundle.getString("planningNotificationOrderDocumentPageColumnCaption")) {

			@Override
			public void appendCell(final TableTableRowElement rowElement, final PlanningNotificationReportInfo data) {
				final String dataTextStyle = localStyles.getDataTextStyle(data);
				final TableTableCellElement cell = TableFactory.appendEmptyCell(dataCellStyle, dataTextStyle, rowElement);
				final TextPElement pElement = TextFactory.constructTextNode(cell, resourceBundle.getString("planningNotificationReportContentPagePrefix"), dataTextStyle);
				ReferenceFactory.appendReference(pElement, "page", "Order_" + data.getReportJoin().getPlanningNotificationOrderWorkflowEntityId(), "TODO");
			}

			@Override
			public int compare(final PlanningNotificationReportInfo dataOne, final PlanningNotificationReportInfo dataTwo, boolean descending) {
				return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
			}

			// The sort key is always empty, so sorting by this column does not distinguish rows.
			private String getOutput(PlanningNotificationReportInfo reportInfo) {
				return "";
			}
		});
		
		
		// Relative widths 0.05, 0.5, 0.25 and 0.07, a total of 0.87.
		final Map<String, Double> relativeColumnWidths = new HashMap<String, Double>();
		relativeColumnWidths.put("serialNumber", Double.valueOf(0.05));
		relativeColumnWidths.put("text", Double.valueOf(0.50));
		relativeColumnWidths.put("planningNotification", Double.valueOf(0.25));
		relativeColumnWidths.put("documentPage", Double.valueOf(0.07));
		
		// Convert column sort specs from client to column sort specs for the server.
		final Map<Long, MetaTag> idToMetaTag = new HashMap<Long, MetaTag>();
		// Sort spec conversion needs meta tags by id.
		for (final MetaTag metaTag : metaTags) {
			idToMetaTag.put(metaTag.getId(), metaTag);
		}
		// Sort specs sent by the client are parsed and then converted in place for server-side
		// column keys.
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(exportInfo.getSortSpecs());
		
		// The helper changes the given list in place.
		PlanningReportHelper.convertReportColumnSortSpecsFromClientToServer(columnSortSpecs, idToMetaTag);
		
		// Construct the styles for the table.
		Styles styles = context.getContentAutomaticStyles();

		// The table width passed is 23.9 for both layouts.
		final FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(styles, localStyles, 23.9, columns, relativeColumnWidths);
		table.setTableStyle(tableUnderCaptionStyle);
		// No header line is drawn, so the rows read like a contents list.
		table.setRenderHeaderLine(false);
		table.render(officeText, reportInfos, columnSortSpecs);
	}
	
	/**
	 * Writes the new-page level-two heading for one order, with its serial number in the caption
	 * and the "Order_" anchor that page references and serial-number links point to.
	 */
	private void appendPlanningNotificationOrderCaption(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles, PlanningNotificationReportInfo reportInfo, ResourceBundle resourceBundle) {
		// Construct a page-breaking style for the caption.
		final String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
		// Get the planning notification (order) caption string.
		final String rawCaption = resourceBundle.getString("planningNotificationReportOrderCaption");
		// The serial number is converted with toString, so it must be non-null here.
		final String serialNumberString = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber().toString();
		// Insert the planning notification (order) serial number.
		final String formattedCaption = MessageFormat.format(rawCaption, serialNumberString);
		// Insert the caption as a level-two heading carrying the order anchor.
	    final TextHElement headerNode = TextFactory.constructTextHeaderNode(officeText, formattedCaption, captionStyle, 2);
	    // Anchor name "Order_" plus the workflow entity id must match the references built in the
	    // contents list and attachment table.
	    ReferenceFactory.appendAnchor(headerNode, "Order_" + reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId());
	}

    /**
     * Writes a single-row table with the notification title, notification comment and one column
     * per visible meta tag for one order.
     */
    private void appendPlanningNotificationOrderNotificationTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles,
                                                                  PlanningNotificationReportExportInfo exportInfo,
                                                                  PlanningNotificationReportInfo reportInfo, List<MetaTag> metaTags, PlanningNotificationReportColumnSettings columnSettings,
                                                                  final ResourceBundle resourceBundle) {
        // The collator is captured by the compare methods of the columns.
        Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        final String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();
        final String dataCellStyle = localStyles.getDataCellStyle();

        List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<>();
        // doShow shows every column for ALL reports and otherwise only flagged ones.
        if (doShow(exportInfo, columnSettings.getShowTitle())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("title", resourceBundle.getString("planningNotificationListTitleColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, data.getReportJoin().getPlanningNotificationTitle());
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, dataOne.getReportJoin().getPlanningNotificationTitle(), dataTwo.getReportJoin().getPlanningNotificationTitle(),
                        descending);
                }
            });
        }

        // The notification comment keeps its line breaks.
        if (doShow(exportInfo, columnSettings.getShowNotificationComment())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("comment", resourceBundle.getString("planningNotificationListCommentColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, data.getReportJoin().getPlanningNotificationComment());
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, dataOne.getReportJoin().getPlanningNotificationComment(),
                        dataTwo.getReportJoin().getPlanningNotificationComment(), descending);
                }
            });
        }

        // Append columns for MetaTags.
        Collections.sort(metaTags, new Comparator<MetaTag>() {
            // Sorts the caller's meta tag list in place by position, so later users of the same
            // list see it in position order.
            public int compare(MetaTag metaTagOne, MetaTag metaTagTwo) {
                return metaTagOne.getPosition() - metaTagTwo.getPosition();
            }
        });
        // Meta tag columns follow title and comment in position order.
        for (MetaTag metaTag : metaTags) {
            // Without a metaTagIdToShow map no meta tag column is added, even for ALL reports;
            // with one, a missing entry counts as false unless the report is ALL.
            if (columnSettings.getMetaTagIdToShow() != null && doShow(exportInfo, columnSettings.getMetaTagIdToShow().get(metaTag.getId()))) {
                columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>(metaTag.getCssClass(), metaTag.getName()) {

                    public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {

                        // Tokens are built by PlanningExportHelper from the row's text and date
                        // meta information for this tag.
                        List<String> tokens = getTokens(data);
                        String dataTextStyle = localStyles.getDataTextStyle(data);
                        TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, tokens);
                    }

                    @Override
                    public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                        return FancyOdfTableColumn.defaultStringCompare(collator, getTokens(dataOne), getTokens(dataTwo), descending);
                    }

                    private List<String> getTokens(PlanningNotificationReportInfo data) {
                        return PlanningExportHelper.getMetaTagTokens(resourceBundle, metaTag, data.getMetaTagIdToTextMetaInformations(),
                            data.getMetaTagIdToDateMetaInformations());
                    }
                });
            }
        }

        // A one-element list because this table describes a single order.
        List<PlanningNotificationReportInfo> reportInfos = new ArrayList<>();
        reportInfos.add(reportInfo);
        Styles styles = context.getContentAutomaticStyles();
        // No width map is passed, so the widths are left to the table.
        FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(styles, localStyles, 23.9, columns, null);
        table.setTableStyle(tableUnderCaptionStyle);
        table.render(officeText, reportInfos, null);
    }

    /**
     * Writes a single-row detail table for one order with the columns selected through doShow,
     * relative widths per visible column and a minimum width for the text column.
     */
    private void appendPlanningNotificationOrderDetailTable(OfficeTextElement officeText, OdfContext context, PlanningReportLocalStyles localStyles,
                                                            PlanningNotificationReportExportInfo exportInfo,
                                                            PlanningNotificationReportInfo reportInfo, PlanningNotificationReportColumnSettings columnSettings,
                                                            final ResourceBundle resourceBundle) {
        Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        final String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();
        final String dataCellStyle = localStyles.getDataCellStyle();

        List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<>();
        // Each column is added only if doShow allows it; its width entry below uses the same flag.
        if (doShow(exportInfo, columnSettings.getShowSerialNumber())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("serialNumber", resourceBundle.getString("planningNotificationOrderSerialNumberColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    // The value is passed as a one-element array.
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultLongCompare(collator, dataOne.getReportJoin().getPlanningNotificationOrderSerialNumber(),
                        dataTwo.getReportJoin().getPlanningNotificationOrderSerialNumber(), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    Long serialNumber = reportInfo.getReportJoin().getPlanningNotificationOrderSerialNumber();
                    return serialNumber != null ? serialNumber.toString() : "";
                }
            });
        }

        // Order text keeps its line breaks.
        if (doShow(exportInfo, columnSettings.getShowText())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("text", resourceBundle.getString("planningNotificationOrderTextColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    String text = reportInfo.getReportJoin().getPlanningNotificationOrderText();
                    return text;
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowDocumentPosition())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("documentPosition", resourceBundle.getString("planningNotificationOrderDocumentPositionColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderDocumentPosition();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowDocumentPage())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("documentPage", resourceBundle.getString("planningNotificationOrderDocumentPageColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderDocumentPage();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowSubjectArea())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("subjectArea", resourceBundle.getString("planningNotificationOrderSubjectAreaColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getSubjectAreaName();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowAuthorizedInspector())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("authorizedInspector", resourceBundle.getString("planningNotificationOrderAuthorizedInspectorColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderAuthorizedInspector();
                }
            });
        }

        // The reference column shows the order's reference infos as one string.
        if (doShow(exportInfo, columnSettings.getShowReference())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("reference", resourceBundle.getString("planningNotificationOrderReferenceColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo orderInfo) {
                    List<PlanningNotificationOrderReferenceInfo> referenceInfos = orderInfo.getReferenceInfos();
                    // Formatting of the reference list is done by PlanningExportHelper.
                    return PlanningExportHelper.getReferenceOutput(referenceInfos);
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowSource())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("source", resourceBundle.getString("planningNotificationOrderSourceColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    return reportInfo.getReportJoin().getPlanningNotificationOrderSource();
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowSubmitAuthority())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("submitAuthority", resourceBundle.getString("planningNotificationOrderSubmitAuthorityColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                // Null or false both show the bundle's "no" text.
                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    Boolean submitAuthority = reportInfo.getReportJoin().getPlanningNotificationOrderSubmitAuthority();
                    // A Boolean flag is shown as the bundle's "yes" or "no" text.
                    return submitAuthority != null && submitAuthority ? resourceBundle.getString("yes") : resourceBundle.getString("no");
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowTags())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("tag", resourceBundle.getString("planningNotificationOrderTagColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                // Tag labels are joined with ", " in list order; for example labels A, B and C
                // give "A, B, C" and an empty list gives "".
                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    String tagString = "";
                    List<PlanningNotificationOrderTag> tags = reportInfo.getTags();
                    // The separator is added after every label except the last.
                    for (int n = 0; n < tags.size(); ++n) {
                        tagString += tags.get(n).getLabel();
                        if (n < tags.size() - 1) {
                            tagString += ", ";
                        }
                    }
                    return tagString;
                }
            });
        }

        if (doShow(exportInfo, columnSettings.getShowInvalidated())) {
            columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("invalidated", resourceBundle.getString("planningNotificationOrderInvalidatedColumnCaption")) {
                public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
                    String dataTextStyle = localStyles.getDataTextStyle(data);
                    TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, new String[]{getOutput(data)});
                }

                @Override
                public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo, boolean descending) {
                    return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo), descending);
                }

                // A null invalidated flag is shown as "no".
                private String getOutput(PlanningNotificationReportInfo reportInfo) {
                    Boolean invalidated = reportInfo.getReportJoin().getWorkflowEntityInvalidated();
                    return invalidated != null && invalidated ? resourceBundle.getString("yes") : resourceBundle.getString("no");
                }
            });
        }

        // Using the column settings as input for the relative column widths
        Map<String, Double> relativeColumnWidths = new HashMap<>();
        // setColumnWidth receives each width with the same visibility flag as the column itself,
        // so hidden columns and widths stay consistent.
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "serialNumber", 0.05, doShow(exportInfo, columnSettings.getShowSerialNumber()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "text", 0.2, doShow(exportInfo, columnSettings.getShowText()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "documentPosition", 0.1, doShow(exportInfo, columnSettings.getShowDocumentPosition()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "documentPage", 0.1, doShow(exportInfo, columnSettings.getShowDocumentPage()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "subjectArea", 0.07, doShow(exportInfo, columnSettings.getShowSubjectArea()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "authorizedInspector", 0.07, doShow(exportInfo, columnSettings.getShowAuthorizedInspector()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "reference", 0.1, doShow(exportInfo, columnSettings.getShowReference()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "source", 0.07, doShow(exportInfo, columnSettings.getShowSource()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "submitAuthority", 0.07, doShow(exportInfo, columnSettings.getShowSubmitAuthority()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "tag", 0.1, doShow(exportInfo, columnSettings.getShowTags()));
        PlanningReportHelper.setColumnWidth(relativeColumnWidths, "invalidated", 0.07, doShow(exportInfo, columnSettings.getShowInvalidated()));

        Styles styles = context.getContentAutomaticStyles();
        List<PlanningNotificationReportInfo> reportInfos = new ArrayList<>();
        reportInfos.add(reportInfo);

        // Table width in centimetres: 23.9 in landscape, 15.2 in portrait.
        Double tableWidth = getLayoutDependentValue(exportInfo, 23.9, 15.2);
        // Applies the 5cm minimum of the "text" column against the table width, changing
        // relativeColumnWidths in place.
        PlanningReportHelper.ensureAbsoluteColumnWidth(
            relativeColumnWidths, ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH, tableWidth);
        // The adjusted relative widths and the layout width go to the table together.
        FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(styles, localStyles, tableWidth, columns, relativeColumnWidths);
        table.setTableStyle(tableUnderCaptionStyle);
        table.render(officeText, reportInfos, null);
    }

	// Builds the order review overview table of the planning notification report: selects the
	// columns to show, sets their widths, renders the table and adds traffic light graphics when requested.
	private void appendPlanningNotificationOrderReviewOverviewTable(OfficeTextElement officeText, OdfContext context,
			PlanningReportLocalStyles localStyles, PlanningNotificationReportExportInfo exportInfo,
			PlanningNotificationReportInfo reportInfo, PlanningNotificationReportColumnSettings columnSettings,
			ResourceBundle resourceBundle) {
		// The collator is captured by the column compare methods below.
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

		localStyles.getTableUnderCaptionStyle();
		// All overview columns write their cells with the shared data cell style.
		String dataCellStyle = localStyles.getDataCellStyle();

		List<FancyOdfTableColumn<PlanningNotificationReportInfo>> columns = new ArrayList<FancyOdfTableColumn<PlanningNotificationReportInfo>>();

		// Each column follows the same pattern: add it when doShow allows, write its value with
		// the row's text style, sort by the same value.
		if (doShow(exportInfo, columnSettings.getShowStatutoryDuty())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDuty",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return reportInfo.getReportJoin().getStatutoryDutyName();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowPersonInCharge())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("personInCharge",
					resourceBundle.getString("planningNotificationOrderPersonInChargeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return reportInfo.getReportJoin().getPersonInChargeName();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyFrom())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyFrom",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyFromColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultLongCompare(collator,
							dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom(),
							dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom(), descending);
				}

				// Both statutory duty dates are UTC milliseconds, formatted in the Europe/Vienna
				// time zone with the "yearToDayFormat" bundle pattern, or shown empty when null.
				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
					Long utcMillis = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyFrom();
					// Sorting uses the raw millisecond values while the cell shows the formatted
					// date.
					return (utcMillis != null) ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyTo())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyTo",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyToColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultLongCompare(collator,
							dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo(),
							dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo(), descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
					Long utcMillis = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyTo();
					return (utcMillis != null) ? DateHelper.formatUtcMillis(utcMillis, "Europe/Vienna", dateFormatPattern) : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyInterval())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyInterval",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyIntervalColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					// Integers are widened to long so the long comparison helper can be used; null
					// stays null.
					Integer intervalOne = dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyInterval();
					Integer intervalTwo = dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyInterval();
					return FancyOdfTableColumn.defaultLongCompare(collator, (intervalOne != null) ? (long) intervalOne : null,
							(intervalTwo != null) ? (long) intervalTwo : null, descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					Integer interval = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyInterval();
					return (interval != null) ? interval.toString() : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyLeadTime())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyLeadTime",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyLeadTimeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					Integer leadTimeOne = dataOne.getReportJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
					Integer leadTimeTwo = dataTwo.getReportJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
					return FancyOdfTableColumn.defaultLongCompare(collator, (leadTimeOne != null) ? (long) leadTimeOne : null,
							(leadTimeTwo != null) ? (long) leadTimeTwo : null, descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					Integer leadTime = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyLeadTime();
					return (leadTime != null) ? leadTime.toString() : "";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowStatutoryDutyExpired())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("statutoryDutyExpired",
					resourceBundle.getString("planningNotificationOrderStatutoryDutyExpiredColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo orderInfo) {
					Boolean expired = orderInfo.getReportJoin().getPlanningNotificationOrderStatutoryDutyExpired();
					return (expired != null && expired) ? resourceBundle.getString("yes") : resourceBundle.getString("no");
				}
			});
		}

		// The workflow node column writes all workflow nodes of the order with their positions and
		// Baulos entries through PlanningExportHelper.
		if (doShow(exportInfo, columnSettings.getShowWorkflowNode())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("workflowNode",
					resourceBundle.getString("planningNotificationOrderWorkflowNodeColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo reportInfo) {
					// The helper receives normal, italic, red and caption styles chosen for this
					// row.
					List<WorkflowNodeJoin> workflowNodeJoins = getWorkflowNodeJoins(reportInfo);
					String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
					String dataItalicTextStyle = localStyles.getDataItalicStyle(reportInfo);
					String dataRedTextStyle = localStyles.getDataRedStyle(reportInfo);
					String dataCaptionTextStyle = localStyles.getDataCaptionStyle(reportInfo);
					PlanningExportHelper.appendWorkflowNodeCell(rowElement, resourceBundle, workflowNodeJoins,
							reportInfo.getWorkflowNodeIdToPositions(), reportInfo.getWorkflowNodePositionIdToBaulose(),
							dataCellStyle, dataTextStyle, dataItalicTextStyle, dataRedTextStyle, dataCaptionTextStyle);
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				// Sorts the row's own workflow node list in place by template position; a null
				// list becomes an empty one.
				private List<WorkflowNodeJoin> getWorkflowNodeJoins(PlanningNotificationReportInfo reportInfo) {
					List<WorkflowNodeJoin> workflowNodeJoins = reportInfo.getWorkflowNodeJoins();
					if (workflowNodeJoins != null) {
						Collections.sort(workflowNodeJoins, new Comparator<WorkflowNodeJoin>() {
							@Override
							public int compare(WorkflowNodeJoin joinOne, WorkflowNodeJoin joinTwo) {
								// Ascending template position, computed by subtraction.
								return joinOne.getWorkflowNodeTemplatePosition() - joinTwo.getWorkflowNodeTemplatePosition();
							}
						});

						return workflowNodeJoins;
					}

					return new ArrayList<WorkflowNodeJoin>();
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return "Not implemented.";
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowState())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("state",
					resourceBundle.getString("planningNotificationOrderStateColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				// A null status name is shown as the bundle's "workflowStatusNotInitialized" text.
				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					String workflowEntityStatusName = reportInfo.getReportJoin().getWorkflowEntityStatusName();
					// The same text is used for sorting, so not-initialized rows sort by that
					// text.
					if (workflowEntityStatusName == null)
						return resourceBundle.getString("workflowStatusNotInitialized");

					return reportInfo.getReportJoin().getWorkflowEntityStatusName();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowOrderComment())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("comment",
					resourceBundle.getString("planningNotificationOrderCommentColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					CdesExportHelper.appendCellWithLineBreaks(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					return reportInfo.getReportJoin().getPlanningNotificationOrderComment();
				}
			});
		}

		if (doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant())) {
			columns.add(new FancyOdfTableColumn<PlanningNotificationReportInfo>("environmentallyRelevant",
					resourceBundle.getString("planningNotificationOrderEnvironmentallyRelevantColumnCaption")) {
				@Override
				public void appendCell(TableTableRowElement rowElement, PlanningNotificationReportInfo data) {
					String dataTextStyle = localStyles.getDataTextStyle(data);
					TableFactory.appendCell(dataCellStyle, dataTextStyle, rowElement, getOutput(data));
				}

				@Override
				public int compare(PlanningNotificationReportInfo dataOne, PlanningNotificationReportInfo dataTwo,
						boolean descending) {
					return FancyOdfTableColumn.defaultStringCompare(collator, getOutput(dataOne), getOutput(dataTwo),
							descending);
				}

				private String getOutput(PlanningNotificationReportInfo reportInfo) {
					// Null or false show "no".
					Boolean environmentallyRelevant = reportInfo.getReportJoin()
							.getPlanningNotificationOrderEnvironmentallyRelevant();
					return (environmentallyRelevant != null && environmentallyRelevant) ? resourceBundle.getString("yes")
							: resourceBundle.getString("no");
				}
			});
		}

		// Column widths
		Map<String, Double> relativeColumnWidths = new HashMap<>();
		// One width entry per overview column key, each with a visibility flag, before the table
		// width is known.
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDuty", 0.07d, doShow(exportInfo, columnSettings.getShowStatutoryDuty()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "personInCharge", 0.1d, doShow(exportInfo, columnSettings.getShowPersonInCharge()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyFrom", 0.07d, doShow(exportInfo, columnSettings.getShowSerialNumber()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyTo", 0.07d, doShow(exportInfo, columnSettings.getShowText()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyInterval", 0.1d, doShow(exportInfo, columnSettings.getShowTitle()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyLeadTime", 0.1d, doShow(exportInfo, columnSettings.getShowProject()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "statutoryDutyExpired", 0.07d, doShow(exportInfo, columnSettings.getShowAuthorizedInspector()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "workflowNode", 0.18d, doShow(exportInfo, columnSettings.getShowWorkflowNode()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "state", 0.07d, doShow(exportInfo, columnSettings.getShowState()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "comment", 0.1d, doShow(exportInfo, columnSettings.getShowOrderComment()));
		PlanningReportHelper.setColumnWidth(relativeColumnWidths, "environmentallyRelevant", 0.07d, doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant()));

		Styles contentAutomaticStyles = context.getContentAutomaticStyles();
		Styles stylesStyles = context.getStylesOfficeStyles();

		List<PlanningNotificationReportInfo> reportInfos = new ArrayList<>();
		reportInfos.add(reportInfo);

		// A null flag means no traffic light.
		boolean includeTrafficLights = (exportInfo.getIncludeOrderStatusGraphics() != null
				&& exportInfo.getIncludeOrderStatusGraphics().booleanValue());
		// With traffic lights the table narrows by 1.45cm, from 27.15 to 25.7 in landscape and
		// from 18.45 to 17.0 in portrait, leaving room for the 1.2cm light frame and its 0.24cm
		// left margin.
		double width = getLayoutDependentValue(exportInfo, includeTrafficLights ? 25.7d : 27.15d, includeTrafficLights ? 17.0d : 18.45d);
		// The same widths as text with a unit, for the table style and the frame.
		String widthUnit = getLayoutDependentValue(exportInfo, includeTrafficLights ? "25.7cm" : "27.15cm", includeTrafficLights ? "17cm" : "18.45cm");

		// The table gets the numeric width for computing its column widths.
		FancyOdfTable<PlanningNotificationReportInfo> table = constructFancyTable(
				contentAutomaticStyles, localStyles,
				Double.valueOf(width), columns, relativeColumnWidths);
		// The table style uses the width with unit and alignment "margins".
		String tableStyle = contentAutomaticStyles.getTableStyle(
				contentAutomaticStyles.constructTableProperties(widthUnit, null, "margins", null));

		table.setTableStyle(tableStyle);

		// Create an 'as-char' anchored frame of the table's width and render the table inside it
		StyleGraphicPropertiesElement frameProperties = FrameFactory.constructFrameParentProperties(stylesStyles);
		// The table frame gets a 0.5cm top margin.
		frameProperties.setFoMarginTopAttribute("0.5cm");
		String frameStyle = stylesStyles.getGraphicStyle(frameProperties);

		String drawFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(frameStyle,
				FrameFactory.constructFrameProperties(contentAutomaticStyles, "right",
						"from-left"));
		// One unstyled paragraph hosts both the table frame and, when enabled, the traffic light
		// frame, so the two stand side by side.
		TextPElement pElement = TextFactory.constructTextNode(officeText, null, null);
		// The frame is anchored "as-char" with a zero y offset and the table width.
		DrawFrameElement drawFrameElement = FrameFactory.constructDrawFrameNode(pElement, drawFrameStyle,
				"as-char", null, "0cm", widthUnit, null,
				0);
		DrawTextBoxElement textBoxElement = TextFactory.constructTextBox(drawFrameElement, null);
		table.render(textBoxElement, reportInfos, null);

		// The traffic light is placed right after the table's width in the same paragraph.
		if (includeTrafficLights) {
			// Frame properties for the light: left side, measured from the right, with margins
			// below.
			StyleGraphicPropertiesElement trafficLightFrameProperties = FrameFactory.constructFrameProperties(contentAutomaticStyles, "left",
				"from-right");
			trafficLightFrameProperties.setFoMarginLeftAttribute("0.24cm");
			trafficLightFrameProperties.setFoMarginTopAttribute("0.5cm");

			String trafficLightFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(frameStyle,
				trafficLightFrameProperties);
			// Its x offset equals the reduced table width, 25.7cm or 17cm.
			String trafficLightFrameX = getLayoutDependentValue(exportInfo, "25.7cm", "17cm");
			// The light frame is 1.2cm wide.
			DrawFrameElement trafficLightFrameElement = FrameFactory.constructDrawFrameNode(pElement, trafficLightFrameStyle,
				"as-char", trafficLightFrameX, null, "1.2cm", null,
				0);
			DrawTextBoxElement trafficLightTextBoxElement = TextFactory.constructTextBox(trafficLightFrameElement, null);
			// The image inside reflects the state from getPlanningNotificationOrderState for this
			// order.
			constructTrafficLightImageInTable(trafficLightTextBoxElement, context, reportInfo);
		}
	}

    /**
     * Builds a bordered one-cell 1.2cm table under the given parent node, holding an embedded
     * image of the order's traffic light inside a 1cm by 3cm frame, and returns the table element.
     */
    private TableTableElement constructTrafficLightImageInTable(
            Node parentNode,
            OdfContext context,
            PlanningNotificationReportInfo reportInfo) {

        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        Styles stylesStyles = context.getStylesOfficeStyles();

        // The table, its single column and cell all use 1.2cm and thin black borders with 0.1cm
        // padding on three sides and 0.05cm on one.
        String tableStyle = contentAutomaticStyles.getTableStyle(
                contentAutomaticStyles.constructTableProperties("1.2cm", null, "left", null));
        String tableColumnStyle = contentAutomaticStyles.getTableColumnStyle(
                contentAutomaticStyles.constructTableColumnPropertiesWithAbsoluteWidth("1.2cm"));
        String tableCellStyle = contentAutomaticStyles.getTableCellStyle(
                contentAutomaticStyles.constructTableCellPropertiesWithPaddingAndBorders(
                        "0.1cm", "0.05pt solid #000000",
                        "0.1cm", "0.05pt solid #000000",
                        "0.05cm", "0.05pt solid #000000",
                        "0.1cm", "0.05pt solid #000000"));

        // The table is attached to the given parent, here the traffic light text box.
        TableTableElement tableElement = TableFactory.constructTableElement(parentNode, tableStyle);
        TableTableColumnElement columnElement = tableElement.newTableTableColumnElement();
        columnElement.setTableStyleNameAttribute(tableColumnStyle);

        TableTableRowElement rowElement = tableElement.newTableTableRowElement();
        // One empty cell carries the image paragraph.
        TableTableCellElement cellElement  = TableFactory.appendEmptyCell(tableCellStyle, null, rowElement);

        String frameContentsStyle = stylesStyles.getParagraphStyleWithParent(
                stylesStyles.getParagraphStyleWithClass("text"), "extra"
        );

        // The paragraph inside the cell holds the image frame.
        TextPElement innerPElement = TextFactory.constructTextNode(cellElement, null, frameContentsStyle);
        String trafficLightImageFrameStyle = contentAutomaticStyles.getGraphicStyleWithParent(
                stylesStyles.getGraphicStyle(
                        FrameFactory.constructImageFrameParentProperties(stylesStyles)
                ),
                FrameFactory.constructImageFrameProperties(contentAutomaticStyles)
        );


        // The image frame is anchored "as-char", 1cm wide and 3cm high.
        DrawFrameElement trafficLightInnerFrame = FrameFactory.constructDrawFrameNode(
                innerPElement,
                trafficLightImageFrameStyle,
                "as-char",
                null,
                null,
                "1cm",
                "3cm",
                0
        );

        // The same state drives the chart and the light, so both agree for one order.
        PlanningNotificationOrderState orderState = getPlanningNotificationOrderState(reportInfo);
        String path = getImagePathForOrderState(orderState);

        try {
            // The image is a class path resource found through PlanningReportHelper's class
            // loader.
            ClassLoader classLoader = PlanningReportHelper.class.getClassLoader();
            URL ampelUrl = classLoader.getResource(path);

            URI ampelUri = ampelUrl.toURI();
            // A missing resource leaves ampelUrl null; the resulting exception is caught and
            // rethrown as a RuntimeException, which stops the export.
            OdfDrawImage image = (OdfDrawImage) trafficLightInnerFrame.newDrawImageElement();
            image.setXlinkShowAttribute("embed");
            image.setXlinkActuateAttribute("onLoad");
            // The image is embedded into the document from the resource URI, with show "embed" and
            // actuate "onLoad".
            image.newImage(ampelUri);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return tableElement;

    }

    /**
     * Writes the review history of one order: a caption derived from the review filter, then a
     * table of all review result joins sorted by first Baulos value and issue date.
     */
    private void appendPlanningNotificationOrderReviewHistoryTable(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            PlanningNotificationReportExportInfo exportInfo,
            PlanningNotificationReportInfo reportInfo,
            PlanningNotificationReportColumnSettings columnSettings,
            Map<Long, WorkflowNodeTemplate> idToWorkflowNodeTemplate,
            ResourceBundle resourceBundle) {

        // The list belongs to the report info and is sorted in place below.
        List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
                .getWorkflowActivityPositionResultJoins();

        if (resultJoins.size() == 0) {
            // A review history table makes only sense, if we have review information to display.
            return;
        }

        // Header and data styles are read from the local styles; the data text style is chosen for
        // this row.
        String headerCellStyle = localStyles.getHeaderCellStyle();
        String headerTextStyle = localStyles.getHeaderTextStyle();
        String dataCellStyle = localStyles.getDataCellStyle();
        String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
        String dataRowStyle = localStyles.getDataRowStyle();
        String internetLinkStyle = localStyles.getInternetLinkStyle();

        String captionStyle = localStyles.getHeadingTwoStyle();

        // Phase filter: the template id from the review search model resolved to the template's
        // name, or null without a filter.
        Long workflowNodeTemplateId = (exportInfo.getReviewSearchModel() != null ?
                exportInfo.getReviewSearchModel().getWorkflowNodeTemplateId() : null);
        WorkflowNodeTemplate workflowNodeTemplate = (workflowNodeTemplateId != null ?
                idToWorkflowNodeTemplate.get(workflowNodeTemplateId) : null);
        String workflowNodeName = (workflowNodeTemplate != null ? workflowNodeTemplate.getName() : null);
        // Baulos filter text from the review search model, or null.
        String baulos = (exportInfo.getReviewSearchModel() != null ?
                exportInfo.getReviewSearchModel().getBaulos() : null);

        String caption;

        // With both filters the bundle pattern gets Baulos as {0} and the phase name as {1}; with
        // only a phase name the other key gets the name as {0}.
        if (workflowNodeName != null && workflowNodeName.trim().length() > 0) {
            if (baulos != null && baulos.trim().length() > 0) {
                caption = MessageFormat.format(
                        resourceBundle.getString("planningNotificationReportReviewPhaseCaption"),
                        baulos, workflowNodeName
                );
            }
            else {
                caption = MessageFormat.format(
                        resourceBundle.getString("planningNotificationReportReviewBaulosPhaseCaption"),
                        workflowNodeName
                );
            }
        }
        else if (baulos != null && baulos.trim().length() > 0) {
            // Only a Baulos filter: its text becomes {0}.
            caption = MessageFormat.format(
                    resourceBundle.getString("planningNotificationReportReviewBaulosCaption"),
                    baulos
            );
        }
        else {
            // No filter: a fixed caption.
            caption = resourceBundle.getString("planningNotificationReportReviewFullCaption");
        }

        // The caption is a plain level-two heading without page break, so the history follows the
        // overview on the same page when it fits.
        TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);

        // Widths per history column key, each with its visibility flag.
        Map<String, Double> historyColumnToWidth = new HashMap<String, Double>();

        // The width keys must match the column keys that
        // PlanningExportHelper.constructHistoryTable uses.
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "workflowNodeName", 0.09,
                doShow(exportInfo, columnSettings.getShowWorkflowNodeName()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "baulos", 0.07,
                doShow(exportInfo, columnSettings.getShowReviewBaulos()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "tokenInitiator", 0.24,
                doShow(exportInfo, columnSettings.getShowTokenInitiator()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "reviewer", 0.24,
                doShow(exportInfo, columnSettings.getShowReviewer()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "issued", 0.07,
                doShow(exportInfo, columnSettings.getShowIssued()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "comment", 0.16,
                doShow(exportInfo, columnSettings.getShowReviewComment()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "result", 0.08,
                doShow(exportInfo, columnSettings.getShowResult()));
        PlanningReportHelper.setColumnWidth(historyColumnToWidth, "attachment", 0.05,
                doShow(exportInfo, columnSettings.getShowAttachment()));

        Styles contentAutomaticStyles = context.getContentAutomaticStyles();

        // Baulos entries and attachments per workflow activity drive both the sort below and the
        // table cells.
        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose =
                reportInfo.getWorkflowActivityIdToBaulose();
        Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments =
                reportInfo.getWorkflowActivityIdToAttachments();

        final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
        // Sorts by the first Baulos value of each activity with the login locale's collator, a
        // missing value counting as "", then by issue date ascending.
        Collections.sort(resultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {
            @Override
            public int compare(WorkflowActivityPositionResultJoin joinOne,
                               WorkflowActivityPositionResultJoin joinTwo) {
                List<PlanningNotificationTextMetaInformation> bauloseOne = workflowActivityIdToBaulose.get(
                        joinOne.getWorkflowActivityId());
                List<PlanningNotificationTextMetaInformation> bauloseTwo = workflowActivityIdToBaulose.get(
                        joinTwo.getWorkflowActivityId());
                // Only the first Baulos entry of an activity is used as the sort key.
                String baulosOne = (bauloseOne != null && bauloseOne.size() > 0 ? bauloseOne.get(0).getValue() : null);
                String baulosTwo = (bauloseTwo != null && bauloseTwo.size() > 0 ? bauloseTwo.get(0).getValue() : null);
                String baulosStringOne = (baulosOne != null ? baulosOne : "");
                String baulosStringTwo = (baulosTwo != null ? baulosTwo : "");
                // Rows without Baulos sort before rows with one, since "" precedes any other text.
                int baulosResult = collator.compare(baulosStringOne, baulosStringTwo);
                if (baulosResult != 0) {
                    return baulosResult;
                }

                // Issue dates are unboxed for the comparison, so both must be non-null here.
                Double issuedOne = joinOne.getWorkflowActivityIssued();
                Double issuedTwo = joinTwo.getWorkflowActivityIssued();
                if (issuedOne < issuedTwo) {
                    return -1;
                }
                else if (issuedOne > issuedTwo) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        });

        String tableUnderCaptionStyle = localStyles.getTableUnderCaptionStyle();

        // The history table is built by PlanningExportHelper from the styles, widths, Baulos and
        // attachment maps and the util service.
        FancyOdfTable<WorkflowActivityPositionResultJoin> historyTable =
                PlanningExportHelper.constructHistoryTable(resourceBundle, contentAutomaticStyles, headerCellStyle,
                        headerTextStyle, dataCellStyle, dataTextStyle, dataRowStyle, internetLinkStyle,
                        historyColumnToWidth, workflowActivityIdToBaulose, workflowActivityIdToAttachments,
                        true, utilService);
        // Table style and data row style are set on the table before rendering.
        historyTable.setTableStyle(tableUnderCaptionStyle);
        historyTable.setDataRowStyle(dataRowStyle);
        historyTable.render(officeText, resultJoins, null);

    }

    /**
     * Pairs an attachment with the review result join of its workflow activity; the join is null
     * when the activity has no result join in the row.
     */
    private static class AttachmentInfo {
        /**
         * May be null; the attachment sort treats a null join like a missing issue date.
         */
        private WorkflowActivityPositionResultJoin resultJoin;
        private PlanningNotificationAttachment attachment;

        private AttachmentInfo(
                WorkflowActivityPositionResultJoin resultJoin,
                PlanningNotificationAttachment attachment) {
            this.resultJoin = resultJoin;
            this.attachment = attachment;
        }

        private WorkflowActivityPositionResultJoin getResultJoin() {
            return this.resultJoin;
        }

        private PlanningNotificationAttachment getAttachment() {
            return this.attachment;
        }
    }

    /**
     * Level-two heading for the attachment list, starting on a new page.
     */
    private void appendPlanningNotificationOrderAttachmentCaption(OfficeTextElement officeText,
                                                                  OdfContext context,
                                                                  PlanningReportLocalStyles localStyles,
                                                                  ResourceBundle resourceBundle) {


        String captionStyle = constructPageBreakStyle(context, localStyles.getHeadingTwoStyle());
        String caption = resourceBundle.getString("planningNotificationReportAttachmentCaption");
        TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);
    }

    /**
     * Collects all attachments of one order, pairs each with its review result join, sorts them by
     * the join's issue date and writes the attachment table when any were found.
     */
    private void appendPlanningNotificationOrderAttachmentTable(OfficeTextElement officeText,
                                                                OdfContext context,
                                                                PlanningReportLocalStyles localStyles,
                                                                PlanningNotificationReportExportInfo exportInfo,
                                                                PlanningNotificationReportInfo reportInfo,
                                                                List<AttachmentPageInfo> attachmentPageInfos,
                                                                Map<Long, AttachmentPageInfo> attachmentIdToPageInfo,
                                                                ResourceBundle resourceBundle) {
        List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
                .getWorkflowActivityPositionResultJoins();

        // Keyed by workflow activity id; if two joins share an id the last one is kept.
        Map<Long, WorkflowActivityPositionResultJoin> workflowActivityIdToResultJoin =
                new HashMap<Long, WorkflowActivityPositionResultJoin>();
        for (WorkflowActivityPositionResultJoin resultJoin: resultJoins) {
            workflowActivityIdToResultJoin.put(resultJoin.getWorkflowActivityId(), resultJoin);
        }

        // Every activity in the attachment map counts, whether or not it has a result join.
        List<AttachmentInfo> attachmentInfos = new ArrayList<AttachmentInfo>();

        Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments =
                reportInfo.getWorkflowActivityIdToAttachments();
        // Attachments are gathered from the attachment map's key order, then sorted below.
        for (Long workflowActivityId: workflowActivityIdToAttachments.keySet()) {
            // A missing result join gives a null join in the pair.
            WorkflowActivityPositionResultJoin resultJoin = workflowActivityIdToResultJoin.get(workflowActivityId);
            List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments.get(workflowActivityId);
            for (PlanningNotificationAttachment attachment: attachments) {
                attachmentInfos.add(new AttachmentInfo(resultJoin, attachment));
            }
        }

        // Orders attachments by issue date ascending; a null join or missing date sorts first.
        Collections.sort(attachmentInfos, new Comparator<AttachmentInfo>() {
            @Override
            public int compare(AttachmentInfo attachmentOne,
                               AttachmentInfo attachmentTwo) {
                Double issuedOne = attachmentOne != null && attachmentOne.getResultJoin() != null ?
                        attachmentOne.getResultJoin().getWorkflowActivityIssued() : null;
                Double issuedTwo = attachmentTwo != null && attachmentTwo.getResultJoin() != null ?
                        attachmentTwo.getResultJoin().getWorkflowActivityIssued() : null;
                // Null issue dates come first.
                if (issuedOne == null) {
                    return -1;
                }
                if (issuedTwo == null) {
                    return 1;
                }
                return (issuedOne < issuedTwo ? -1 : 1);
            }
        });

        // Orders without attachments get no table.
        if (attachmentInfos.size() > 0) {
            appendAttachmentTable(officeText, context, localStyles, exportInfo, reportInfo, attachmentInfos,
                    attachmentPageInfos, attachmentIdToPageInfo, resourceBundle);
        }
    }


    /**
     * Writes one paragraph per attachment of one order, containing the attachment's resolved
     * repository path, in issue date order of the result joins.
     */
    private void appendPlanningNotificationOrderAttachments(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            PlanningNotificationReportInfo reportInfo) {

        // The result join list belongs to the report info and is sorted in place.
        List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo
                .getWorkflowActivityPositionResultJoins();

        // Ascending issue date, missing dates first.
        Collections.sort(resultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {
            @Override
            public int compare(WorkflowActivityPositionResultJoin joinOne,
                               WorkflowActivityPositionResultJoin joinTwo) {
                Double issuedOne = joinOne.getWorkflowActivityIssued();
                Double issuedTwo = joinTwo.getWorkflowActivityIssued();
                if (issuedOne == null) {
                    return -1;
                }
                if (issuedTwo == null) {
                    return 1;
                }
                return (issuedOne < issuedTwo ? -1 : 1);
            }
        });

        Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments =
                reportInfo.getWorkflowActivityIdToAttachments();

        // Attachments follow the order of their activities' result joins.
        for (WorkflowActivityPositionResultJoin resultJoin: resultJoins) {
            Long workflowActivityId = resultJoin.getWorkflowActivityId();
            List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments
                    .get(workflowActivityId);
            // Activities without attachments are skipped.
            if (attachments != null) {
                for (PlanningNotificationAttachment attachment: attachments) {
                    String relPath = attachment.getFileName();
                    // The stored fileName is resolved against the attachment repository.
                    Path path = FileSystems.getDefault().getPath(planningNotificationAttachmentRepository, relPath);

                    // The styles are requested again for every attachment: 10pt text with 1cm top
                    // margin, child of the "text" class style.
                    Styles stylesOfficeStyles = context.getStylesOfficeStyles();
                    String topStyle = stylesOfficeStyles.getParagraphStyleWithClass("text");
                    String textStyle = stylesOfficeStyles.getParagraphStyleWithParent(topStyle, new OdfStylePropertiesBase[] {
                            stylesOfficeStyles.constructTextPropertiesWithFontSize("10pt"),
                            stylesOfficeStyles.constructParagraphPropertiesWithMargin(null, null, "1.0cm", null)
                    });
                    // Writes the path string as the paragraph text.
                    TextFactory.constructTextNode(officeText, path.toString(), textStyle);
                }
            }
        }

    }

    /* ===================================================================== */

    /* Attachment List functions */

    private void appendAttachmentTable(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            PlanningNotificationReportExportInfo exportInfo,
            PlanningNotificationReportInfo reportInfo,
            List<AttachmentInfo> attachmentInfos,
            List<AttachmentPageInfo> attachmentPageInfos,
            Map<Long, AttachmentPageInfo> attachmentPageInfosMap,
            ResourceBundle resourceBundle)
    {

        // general styles
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();
        // Attachment table of one order: a two-column borderless table with the notification title
        // across both columns, then a serial number link to the order's anchor and a cell with
        // links to its attachments.
        String tableStyle = localStyles.getTableUnderCaptionStyle();
        // Borderless white cells as in the contents list.
        String dataCellStyle = contentAutomaticStyles.getTableCellStyle(
            contentAutomaticStyles.constructTableCellPropertiesWithColorPaddingAndBorders("#ffffff", "0.097cm", "none"));
        String dataTextStyle = localStyles.getDataTextStyle(reportInfo);
        String internetLinkStyle = localStyles.getInternetLinkStyle();

        Styles styles = context.getContentAutomaticStyles();

        // Relative widths add up to 10000: 1250 and 8750 in landscape, 1677 and 8323 in portrait.
        String leftColumnWidth = PlanningReportPdfExporter.<String>getLayoutDependentValue(
            exportInfo, "1250*", "1677*");
        String rightColumnWidth = PlanningReportPdfExporter.<String>getLayoutDependentValue(
            exportInfo, "8750*", "8323*");
        String leftColumnStyle = styles.getTableColumnStyle(
            styles.constructTableColumnPropertiesWithRelativeWidth(leftColumnWidth));
        String rightColumnStyle = styles.getTableColumnStyle(
            styles.constructTableColumnPropertiesWithRelativeWidth(rightColumnWidth));

        // The table is appended directly to the body under the attachment caption.
        TableTableElement tableElement = officeText.newTableTableElement();
        tableElement.setStyleName(tableStyle);

        TableTableColumnElement leftColumnElement = tableElement.newTableTableColumnElement();
        leftColumnElement.setStyleName(leftColumnStyle);

        TableTableColumnElement rightColumnElement = tableElement.newTableTableColumnElement();
        rightColumnElement.setStyleName(rightColumnStyle);

        // title row
        TableTableRowElement upperRow = tableElement.newTableTableRowElement();
        // The title cell carries the notification title of the order.
        TableTableCellElement upperCell = TableFactory.appendTextStyledCell(
            dataTextStyle, upperRow, reportInfo.getReportJoin().getPlanningNotificationTitle());
        upperCell.setStyleName(dataCellStyle);
        // The title spans both columns.
        upperCell.setTableNumberColumnsSpannedAttribute(2);
        // A spanning cell must be followed by a covered cell to keep two cell slots in the row.
        upperRow.newTableCoveredTableCellElement(0.0, null);

        // serial number and attachment link row
        TableTableRowElement lowerRow = tableElement.newTableTableRowElement();

        // Only the attachments are passed on, already in issue date order.
        List<PlanningNotificationAttachment> attachments = new ArrayList<>();
        for (AttachmentInfo attachmentInfo : attachmentInfos) {
            attachments.add(attachmentInfo.getAttachment());
        }

        // Same "Order_" plus workflow entity id format as the anchor written by
        // appendPlanningNotificationOrderCaption.
        String anchor = "Order_" + reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId();

        // The serial number cell links back to the order's section through the anchor.
        PlanningExportHelper.constructSerialNumberLinkCell(
            lowerRow, dataTextStyle, dataCellStyle, internetLinkStyle, anchor, reportInfo);
        // The second cell holds one link per attachment, created by PlanningExportHelper.
        PlanningExportHelper.constructAttachmentLinkCell(
            lowerRow, dataTextStyle, dataCellStyle, internetLinkStyle, attachments);
    }

    /* ===================================================================== */

    private void appendCompleteOrderTableToPdf(
            OfficeTextElement officeText,
            OdfContext context,
            PlanningReportLocalStyles localStyles,
            List<MetaTag> metaTags,
            Map<Long, MetaTag> idToMetaTag,
            List<PlanningNotificationReportInfo> reportInfos,
            PlanningNotificationReportExportInfo exportInfo,
            ResourceBundle resourceBundle)
    {
        // PDF_LIST table: the client's sort specs are parsed and then converted in place using the
        // meta tag map.
        List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(exportInfo.getSortSpecs());
        // The meta tag map is needed to turn meta tag columns of the sort specs into server column
        // keys.
        PlanningReportHelper.convertReportColumnSortSpecsFromClientToServer(columnSortSpecs, idToMetaTag);

        // automatic styles
        Styles contentAutomaticStyles = context.getContentAutomaticStyles();

        // page break style
        String captionStyle = constructPageBreakStyle(
            context, localStyles.getHeadingTwoStyle());

        // caption
        String caption = resourceBundle.getString("planningNotificationReportPdfListCaption");

        // The list starts on a new page under its own caption.
        TextFactory.constructTextHeaderNode(officeText, caption, captionStyle, 2);

        PlanningNotificationReportColumnSettings columnSettings = exportInfo.getColumnSettings();
        // Whether rows are duplicated is decided from the column settings by PlanningReportHelper.
        boolean duplicateRows = PlanningReportHelper.duplicateRows(columnSettings);
        // Rows for this table are fetched through PlanningReportHelper from the service, export
        // info and actionDAO, flattened into FlatReportInfo rows.
        List<FlatReportInfo> flatReportInfos =
            PlanningReportHelper.getFlatReportInfos(
                planningNotificationService, exportInfo, actionDAO, duplicateRows);

        // Columns are built for the visible settings and meta tags; the false flag and util
        // service are passed to the helper.
        List<FancyOdfTableColumn<FlatReportInfo>> columns = PlanningReportHelper.constructFlatReportColumns(
            localStyles, metaTags, columnSettings, false, utilService, contentAutomaticStyles);

        // Client-sent widths are used when present.
        Map<String, Double> columnToWidth = exportInfo.getColumnToWidth();
        // Without client widths the default widths for the flat report come from
        // PlanningReportHelper; with them, missing review column widths are added.
        if (columnToWidth == null) {
            columnToWidth = PlanningReportHelper.getFlatReportColumnWidths(
                metaTags, columnSettings);
        } else {
            // add widths for visible review columns that have none yet
            addReviewColumnWidths(exportInfo, metaTags, columnToWidth, columnSettings);
        }

        // Table width in centimetres: 23.9 in landscape, 15.2 in portrait.
        Double tableWidth = PlanningReportPdfExporter.<Double>getLayoutDependentValue(
            exportInfo, 23.9, 15.2); // cm
        // Applies the 5cm minimum to the "text" column, changing the width map in place, which may
        // be the map held by the export info.
        PlanningReportHelper.ensureAbsoluteColumnWidth(
            columnToWidth, PDF_LIST_MIN_ABS_COLUMN_WIDTH, tableWidth);

        FancyOdfTable<FlatReportInfo> table =
            constructFancyTable(contentAutomaticStyles, localStyles, tableWidth, columns, columnToWidth);

        // The same width with unit for the table style.
        String tablePropertiesWidth = PlanningReportPdfExporter.<String>getLayoutDependentValue(
            exportInfo, "23.9cm", "15.2cm");
        StyleTablePropertiesElement tableProperties =
            contentAutomaticStyles.constructTableProperties(tablePropertiesWidth, null, "margins", null);
        // The list table gets a 1cm top margin below its caption.
        tableProperties.setFoMarginTopAttribute("1cm");
        String tableStyle = contentAutomaticStyles.getTableStyle(tableProperties);
        table.setTableStyle(tableStyle);

        // Renders the rows sorted by the converted specs; the extra true is passed to the
        // library's render.
        table.render(officeText, flatReportInfos, columnSortSpecs, true);
    }

    /**
     * Returns the width only when the column is shown and the width is known; for example (true,
     * 2.5) gives 2.5, while (false, 2.5), (null, 2.5) and (true, null) all give 0.0.
     */
    private static Double getOrZero(Boolean show, Double d) {
        return show != null && show && d != null ? d : 0.0;
    }

    /**
     * Puts a width only for a visible column that has none yet, so widths sent by the client are
     * never overwritten.
     */
    private static void setIfVisible(
            Map<String, Double> columnToWidth, String name, Boolean visible, Double value)
    {
        // A null visibility flag counts as hidden.
        if (visible != null && visible && columnToWidth.get(name) == null) {
            columnToWidth.put(name, value);
        }
    }

    /**
     * Gives each visible review column without a width the average width of the visible non-review
     * columns; for example four visible columns with widths 2, 3, 1 and 2 give 8 / 4 = 2.0 for
     * every missing review column width.
     */
    private void addReviewColumnWidths(
            PlanningNotificationReportExportInfo exportInfo,
            List<MetaTag> metaTags,
            Map<String, Double> columnToWidth,
            PlanningNotificationReportColumnSettings columnSettings)
    {
        // Counts the visible non-review columns through doShow, so for ALL reports all of them
        // count.
        int nonReviewColumnCount = 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowAuthorizedInspector()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowDocumentPage()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowDocumentPosition()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowInvalidated()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowNotificationComment()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowOrderComment()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowPersonInCharge()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowProject()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowReference()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSerialNumber()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSource()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowState()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDuty()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyExpired()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyFrom()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyInterval()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyLeadTime()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowStatutoryDutyTo()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSubjectArea()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowSubmitAuthority()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowTags()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowText()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowTitle()) ? 1 : 0;
        nonReviewColumnCount += doShow(exportInfo, columnSettings.getShowWorkflowNode()) ? 1 : 0;

        // metaTags
        if (columnSettings.getMetaTagIdToShow() != null) {
            // Every meta tag flagged true in the map adds one to the count; null entries are
            // ignored.
            Map<Long, Boolean> metaTagIdToShow = columnSettings.getMetaTagIdToShow();
            for (Long metaTagId : metaTagIdToShow.keySet()) {
                // The null check avoids unboxing a missing flag.
                if (metaTagIdToShow.get(metaTagId) != null) {
                    nonReviewColumnCount += metaTagIdToShow.get(metaTagId) ? 1 : 0;
                }
            }
        }

        // determine the average width of the non-review columns
        Double nonReviewTotalWidth = 0.0;
        // Widths are summed with the same flags; a visible column without a width adds 0 but still
        // counts, which lowers the average.
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowAuthorizedInspector()),
                      columnToWidth.get("authorizedInspector"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowDocumentPage()),
                      columnToWidth.get("documentPage"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowDocumentPosition()),
                      columnToWidth.get("documentPosition"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowEnvironmentallyRelevant()),
                      columnToWidth.get("environmentallyRelevant"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowInvalidated()),
                      columnToWidth.get("invalidated"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowNotificationComment()),
                      columnToWidth.get("notificationComment"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowOrderComment()),
                      columnToWidth.get("orderComment"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowPersonInCharge()),
                      columnToWidth.get("personInCharge"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowProject()),
                      columnToWidth.get("project"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowReference()),
                      columnToWidth.get("reference"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSerialNumber()),
                      columnToWidth.get("serialNumber"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSource()),
                      columnToWidth.get("source"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowState()),
                      columnToWidth.get("state"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDuty()),
                      columnToWidth.get("statutoryDuty"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyExpired()),
                      columnToWidth.get("statutoryDutyExpired"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyFrom()),
                      columnToWidth.get("statutoryDutyFrom"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyInterval()),
                      columnToWidth.get("statutoryDutyInterval"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyLeadTime()),
                      columnToWidth.get("statutoryDutyLeadTime"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowStatutoryDutyTo()),
                      columnToWidth.get("statutoryDutyTo"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSubjectArea()),
                      columnToWidth.get("subjectArea"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowSubmitAuthority()),
                      columnToWidth.get("submitAuthority"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowTags()),
                      columnToWidth.get("tag"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowText()),
                      columnToWidth.get("text"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowTitle()),
                      columnToWidth.get("title"));
        nonReviewTotalWidth +=
            getOrZero(doShow(exportInfo, columnSettings.getShowWorkflowNode()),
                      columnToWidth.get("workflowNode"));

        // metaTags
        if (columnSettings.getMetaTagIdToShow() != null) {
            // Meta tag widths are looked up by css class, and only tags flagged true add their
            // width.
            for (MetaTag metaTag : metaTags) {
                String cssClass = metaTag.getCssClass();
                nonReviewTotalWidth +=
                    getOrZero(columnSettings.getMetaTagIdToShow().get(metaTag.getId()),
                              columnToWidth.get(cssClass));
            }
        }

        // Falls back to 1.0 when the sum or count is zero, so review columns still get a positive
        // width.
        Double averageNonReviewWidth = nonReviewTotalWidth > 0 && nonReviewColumnCount > 0 ?
            nonReviewTotalWidth / nonReviewColumnCount : 1.0;

        // Review column visibility uses the raw flags, not doShow, so ALL reports do not force
        // them visible here.
        setIfVisible(columnToWidth, "workflowNodeName",
                     columnSettings.getShowWorkflowNodeName(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "reviewBaulos",
                     columnSettings.getShowReviewBaulos(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "tokenInitiator",
                     columnSettings.getShowTokenInitiator(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "reviewer",
                     columnSettings.getShowReviewer(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "issued",
                     columnSettings.getShowIssued(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "reviewComment",
                     columnSettings.getShowReviewComment(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "result",
                     columnSettings.getShowResult(), averageNonReviewWidth);
        setIfVisible(columnToWidth, "attachment",
                     columnSettings.getShowAttachment(), averageNonReviewWidth);
    }

    /* ===================================================================== */

    // helpers

    private static <T> FancyOdfTable<T> constructFancyTable(
            Styles styles,
            PlanningReportLocalStyles localStyles,
            Double tableWidth,
            List<FancyOdfTableColumn<T>> columns,
            Map<String, Double> columnToRelativeWidth)
    {
        // Creates a FancyOdfTable with the shared header, data and row styles and the given width
        // and relative width map; columns that pick per-row styles do so in their own appendCell.
        String headerCellStyle = localStyles.getHeaderCellStyle();
        String headerTextStyle = localStyles.getHeaderTextStyle();
        String dataCellStyle = localStyles.getDataCellStyle();
        // The table's default data text style is always the normal one; invalidated rows are
        // styled by the columns themselves.
        String dataTextStyle = localStyles.getNormalDataTextStyle();
        String dataRowStyle = localStyles.getDataRowStyle();

        // Null relative widths are passed through unchanged to the table.
        FancyOdfTable<T> table = new FancyOdfTable<T>(
            styles, headerCellStyle, headerTextStyle, dataCellStyle, dataTextStyle, tableWidth,
            columnToRelativeWidth, columns);
        table.setDataRowStyle(dataRowStyle);
        return table;
    }

    /**
     * Maps a state to its traffic light image resource; every enum value has an entry, and an
     * unknown or null state throws.
     */
    private static String getImagePathForOrderState(PlanningNotificationOrderState orderState) {
        if (orderState == PlanningNotificationOrderState.RED) {
            return "export/ampeln/rot.svg";
        } else if (orderState == PlanningNotificationOrderState.YELLOW) {
            return "export/ampeln/orange.svg";
        } else if (orderState == PlanningNotificationOrderState.GREEN) {
            return "export/ampeln/gruen.svg";
        } else {
            throw new IllegalArgumentException("Unsupported PlanningNotificationOrderState: " + orderState);
        }
    }

    /* ===================================================================== */

    private static boolean doShow(
            PlanningNotificationReportExportInfo exportInfo, Boolean columnShow)
    {
        // ALL reports show every column; otherwise a column shows only when its flag is true, for
        // example INDIVIDUAL with null gives false and with true gives true.
        return exportInfo.getType() == PlanningNotificationReportType.ALL ||
            (columnShow != null && columnShow);
    }

  /**
   * Prepares the attachment bookkeeping: lists every attachment of every row in row order and,
   * within a row, in issue date order, counts each file's PDF pages, and indexes the entries by
   * attachment id.
   */
  private void setupAttachmentPageInfos(List<PlanningNotificationReportInfo> reportInfos,
          List<AttachmentPageInfo> attachmentPageInfos, Map<Long, AttachmentPageInfo> attachmentIdToPageInfo)
          throws Exception {
    // The list order built here is the order in which attachments are later positioned and merged.
    for (final PlanningNotificationReportInfo reportInfo : reportInfos) {
      // Order the workflow activity position result joins ascending on
      // workflow activity issuing
      List<WorkflowActivityPositionResultJoin> resultJoins = reportInfo.getWorkflowActivityPositionResultJoins();
      // Sorts each row's result join list in place: ascending issue date, missing dates first.
      Collections.sort(resultJoins, new Comparator<WorkflowActivityPositionResultJoin>() {
        @Override
        public int compare(WorkflowActivityPositionResultJoin joinOne, WorkflowActivityPositionResultJoin joinTwo) {
          Double issuedOne = joinOne.getWorkflowActivityIssued();
          Double issuedTwo = joinTwo.getWorkflowActivityIssued();
          // Null issue dates come first.
          if (issuedOne == null) {
            return -1;
          }
          if (issuedTwo == null) {
            return 1;
          }
          return ((issuedOne < issuedTwo) ? -1 : 1);
        }
      });

      // Only attachments reachable through a result join's activity id are collected.
      Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = reportInfo
              .getWorkflowActivityIdToAttachments();
      for (WorkflowActivityPositionResultJoin resultJoin : resultJoins) {
        Long workflowActivityId = resultJoin.getWorkflowActivityId();
        List<PlanningNotificationAttachment> attachments = workflowActivityIdToAttachments.get(workflowActivityId);
        // Activities without attachments add nothing.
        if (attachments != null) {
          for (PlanningNotificationAttachment attachment : attachments) {
            attachmentPageInfos.add(new AttachmentPageInfo(attachment));
          }
        }
      }
    }

    // Now get the number of pages for each attachment document
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      // Second pass: page counts for every collected attachment.
      PlanningNotificationAttachment attachment = attachmentPageInfo.getAttachment();
      String relPath = attachment.getFileName();
      Path path = FileSystems.getDefault().getPath(this.planningNotificationAttachmentRepository, relPath);

      // Stays null when loading fails, which the page position pass treats as zero pages.
      Integer numberOfPages = null;
      PDDocument attachmentDocument = null;
      try {
        // The whole document is loaded only to read its page count.
        attachmentDocument = PDDocument.load(path.toFile());
        numberOfPages = attachmentDocument.getNumberOfPages();
      } catch (IOException e) {
        // Not a readable pdf document; leave its number of pages unset.
      } finally {
        if (attachmentDocument != null) {
          // Closing happens in finally; an IOException from close propagates from this method.
          attachmentDocument.close();
        }
      }
      // Stored even when null.
      attachmentPageInfo.setNumberOfPages(numberOfPages);
    }

    // Now have a map from attachmentId to AttachmentPageInfo
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      // Third pass: index by attachment id; if the same id appears twice the later entry wins in
      // the map while both stay in the list.
      Long attachmentId = attachmentPageInfo.getAttachment().getId();
      attachmentIdToPageInfo.put(attachmentId, attachmentPageInfo);
    }
  }

  /**
   * Runs on the converted report: computes page positions, turns matching link annotations into
   * in-document jumps, appends the attachment files in list order and sets the PDF title.
   */
  private void appendPlanningNotificationOrderAttachments(PDDocument pdDocument,
          PlanningNotificationReportExportInfo exportInfo, List<PlanningNotificationReportInfo> reportInfos,
          List<AttachmentPageInfo> attachmentPageInfos, Map<Long, AttachmentPageInfo> attachmentIdToPageInfo,
          ResourceBundle resourceBundle) throws IOException {

    // We need to find out which page number each attachment begins with.
    int currPageNumber = pdDocument.getNumberOfPages();
    // Example: a 12-page report with attachments of 3 pages, an unreadable file and 5 pages gives
    // positions 12, 15 and 15.
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      attachmentPageInfo.setPagePosition(currPageNumber);
      Integer numberOfPages = attachmentPageInfo.getNumberOfPages();
      // A null page count adds nothing.
      currPageNumber += (numberOfPages != null ? numberOfPages : 0);
    }

    // Prepare internal link to attachments
    List<PDPage> pages = pdDocument.getDocumentCatalog().getAllPages();
    // The page list is read before any attachment is merged, so it holds only the report's own
    // pages.
    for (PDPage page : pages) {
      List<PDAnnotation> annotations = page.getAnnotations();
      for (PDAnnotation annotation : annotations) {
        // Only link annotations with a URI action are examined.
        if (annotation instanceof PDAnnotationLink) {
          PDAnnotationLink link = (PDAnnotationLink) annotation;
          PDAction action = link.getAction();
          if (action instanceof PDActionURI) {
            PDActionURI actionURI = (PDActionURI) action;
            String uri = actionURI.getURI();
            // Links whose URI starts with this fixed prefix carry the attachment id after it.
            if (uri.startsWith("attachment://nae0uic3Xu2uoD5x/")) {
              // The remainder after the prefix is taken as the id text.
              String attachmentIdString = uri.substring("attachment://nae0uic3Xu2uoD5x/".length());
              // Long.valueOf throws NumberFormatException when the remainder is not a number,
              // which stops the export.
              Long attachmentId = Long.valueOf(attachmentIdString);
              // Links whose id is not in the map keep their URI action.
              AttachmentPageInfo pageInfo = attachmentIdToPageInfo.get(attachmentId);

              // The detail messages are written only when debug logging is enabled.
              if (log.isDebugEnabled()) {
                log.info("uri: " + uri + " annotationName: " + annotation.getAnnotationName());
                if (pageInfo != null) {
                  log.info("attachmentId: " + attachmentId + " pageInfo.getAttachment().getOriginalName: "
                          + pageInfo.getAttachment().getOriginalName() + " pageInfo.getNumberOfPages: "
                          + pageInfo.getNumberOfPages() + " pageInfo.getPagePosition: " + pageInfo.getPagePosition());
                }
              }

              // only act if we find a corresponding pageInfo for a
              // link we find.
              if (pageInfo != null) {
                // The new destination shows the target page fitted to its width.
                PDPageFitWidthDestination destination = new PDPageFitWidthDestination();
                if (log.isDebugEnabled()) {
                  log.info("pageInfo.getPagePosition(): " + pageInfo.getPagePosition() + " pages.size(): "
                          + pages.size());
                }
                // A position beyond the page list is only logged; processing continues.
                if (pageInfo.getPagePosition() > pages.size()) {
                  log.error("pageInfo.getPagePosition() > pages.size(): " + pageInfo.getPagePosition() + ">"
                          + pages.size() + " - will continue despite!");
                }
                // The link is pointed at the last page of the document
                PDPage targetPage = pages.get(pages.size() - 1);
                // The destination uses the last element of the page list read before merging.
                destination.setPage(targetPage);
                PDActionGoTo newAction = new PDActionGoTo();
                newAction.setDestination(destination);
                // Replacing the URI action with a GoTo action makes the link jump inside the
                // document.
                link.setAction(newAction);
              }
            }
          }
        }
      }
    }

    // Append all of the attachment documents
    for (AttachmentPageInfo attachmentPageInfo : attachmentPageInfos) {
      // Merging follows the same list order used for the page positions.
      PlanningNotificationAttachment attachment = attachmentPageInfo.getAttachment();
      String relPath = attachment.getFileName();
      // Attachments without a stored file name are skipped with a warning.
      if (relPath != null) {
        // Replace backslashes in the stored path with the platform's
        // file path separator.
        relPath = relPath.replace("\\", File.separator);
        // The path is resolved against the attachment repository after the separator replacement.
        Path path = FileSystems.getDefault().getPath(this.planningNotificationAttachmentRepository, relPath);
        appendAttachment(pdDocument, path);
      } else {
        // The warning names the attachment id so the skipped entry can be traced.
        log.warn("Ignoring attachment [" + attachment.getId() + "] because it has an empty fileName");
      }
    }

    // Add title to document
    String currDateString = PlanningReportHelper.formatUtcMillisAsYearToDay(System.currentTimeMillis());
    // The title is the bundle text for the report type with the current date as {0}; any type
    // other than ALL or INDIVIDUAL throws.
    PlanningNotificationReportType reportType = exportInfo.getType();
    String captionI18nString = null;

    // ALL and INDIVIDUAL use different caption keys.
    if (reportType == PlanningNotificationReportType.ALL) {
      captionI18nString = "planningNotificationReportAllCaption";
    } else if (reportType == PlanningNotificationReportType.INDIVIDUAL) {
      captionI18nString = "planningNotificationReportIndividualCaption";
    } else {
      throw new IllegalArgumentException("Unsupported report type: [" + reportType + "]");
    }

    // The document information is read, changed and set back on the document.
    PDDocumentInformation documentInfo = pdDocument.getDocumentInformation();
    documentInfo.setTitle(MessageFormat.format(resourceBundle.getString(captionI18nString), currDateString));
    pdDocument.setDocumentInformation(documentInfo);
  }

  /**
   * Loads one attachment PDF and appends its pages to the end of the report; load or merge
   * failures are logged and the attachment is left out.
   */
  private void appendAttachment(PDDocument pdDocument, Path path) throws IOException {
    PDDocument attachmentDocument = null;
    try {
      // Loading reads the file from the resolved path.
      attachmentDocument = PDDocument.load(path.toFile());
      if (log.isDebugEnabled()) {
        log.info("trying to merge attachment with documentId = " + attachmentDocument.getDocumentId());
      }
      // A new merger utility per attachment; appendDocument adds the source pages to the
      // destination.
      PDFMergerUtility mergerUtility = new PDFMergerUtility();
      // Pages are appended after all pages already present, including earlier attachments.
      mergerUtility.appendDocument(pdDocument, attachmentDocument);
    } catch (IOException e) {
      // Attachments that cannot be loaded or merged are skipped.
      log.error("Exception while appending attachment; will ignore it.", e);
    } finally {
      if (attachmentDocument != null) {
        // The source document is closed in finally, also after a failed merge.
        attachmentDocument.close();
      }
    }
  }
}
