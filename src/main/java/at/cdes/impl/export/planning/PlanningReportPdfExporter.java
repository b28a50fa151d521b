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

public class PlanningReportPdfExporter {
	/**
	 * Tracks one appended attachment. The page count and page position start as null and are set
	 * while the report and the attachments are laid out.
	 */
	private static class AttachmentPageInfo {
		private PlanningNotificationAttachment attachment;
		private Integer numberOfPages;
		private Integer pagePosition;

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

	private Bundle bundle;
	private JobRegistry jobRegistry;
	private String odfStylePrefix;
	private MetaTagDAO metaTagDAO;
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

	private OOoFileEngine oooFileEngine = null;
	private OrganisationPersonDAO organisationPersonDAO;
	private String planningNotificationAttachmentRepository;
	private PlanningNotificationService planningNotificationService;
	private ProjectDAO projectDAO;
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
	private static final String PLANNING_NOTIFICATION_ORDER_ANCHOR_PREFIX = "Order_";
	/**
	 * The only entry, "text", sets a minimum absolute column width of 5. These static maps are
	 * shared by every exporter instance.
	 */
	private static Map<String, Double> ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH = new HashMap<String, Double>();
	private static Map<String, Double> PDF_LIST_MIN_ABS_COLUMN_WIDTH = new HashMap<String, Double>();

	static {
		ORDER_DETAIL_MIN_ABS_COLUMN_WIDTH.put("text", 5D);
		PDF_LIST_MIN_ABS_COLUMN_WIDTH.put("text", 5D);
	}

	/**
	 * Builds the planning report as an ODF text document, converts it to PDF, appends attachment
	 * pages when requested, and returns the file with the notification and workflow entity ids it
	 * covers. The job registered under cdesUuid is always cleared on exit, whether the export
	 * succeeds or throws.
	 */
	public PlanningReportResult export(final String cdesUuid, final PlanningNotificationReportExportInfo exportInfo,
			final boolean enableCustomerLogo) throws Exception {
		try {
			CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
			Long personId = loginPrincipal.getPersonId();

			List<PersonVariables> personVariablesList = personVariablesDAO.getByPerson(personId);
			// Takes the first entry only and requires the person to have at least one
			// PersonVariables row. An empty list throws IndexOutOfBoundsException before any job
			// is registered.
			PersonVariables personVariables = personVariablesList.get(0);
			ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariables.getUserLocale());

			final OdfConversionHandle conversionHandle = new OdfConversionHandle();
			// Destroying the job cancels the running ODF conversion through the shared handle, so
			// a job stopped from the registry does not wait for the converter.
			JobHandle jobHandle = new JobHandle() {
				@Override
				public void destroy() {
					conversionHandle.destroy();
				}
			};
			JobHelper.registerCallableJob(jobRegistry, JobType.EXPORT_PDF_REPORT, exportInfo.getOrganisationPersonId(),
					exportInfo.getNetworkId(), null, cdesUuid, jobHandle);
			PlanningNotificationReportLayout layout = exportInfo.getLayout();
			final String templatePath;
			// Only PORTRAIT and LANDSCAPE have a template. Any other value, including null, fails
			// here after the job is registered. The finally block still clears it.
			if (layout == PlanningNotificationReportLayout.PORTRAIT) {
				templatePath = "export/emptyPortraitTemplate.odt";
			} else if (layout == PlanningNotificationReportLayout.LANDSCAPE) {
				templatePath = "export/emptyLandscapeTemplate.odt";
			} else {
				throw new IllegalArgumentException("Unsupported layout: [" + layout + "]");
			}

			final OdfTextDocument document = DocumentFactory.constructTextDocument(templatePath,
					PlanningReportPdfExporter.class, ThreadLocalManager.getLoginLocale());
			final OfficeTextElement officeText = document.getContentRoot();
			final OdfContext context = new OdfContext(document, odfStylePrefix);
			final PlanningReportLocalStyles localStyles = constructLocalStyles(context, exportInfo);

			String reportName = exportInfo.getReportName();
			
			PlanningNotificationSearchModel notificationSearchModel = PlanningReportHelper.getPlanningNotificationSearchModel(exportInfo);
			PlanningNotificationOrderSearchModel orderSearchModel = PlanningReportHelper.getPlanningNotificationOrderSearchModel(exportInfo);
			PlanningReviewProtocolSearchModel reviewProtocolSearchModel = PlanningReportHelper.getPlanningReviewProtocolSearchModel(exportInfo);
			List<MetaTag> metaTags = metaTagDAO.getAll();
			MetaTag baulosMetaTag = getBaulosMetaTag(metaTags);
			List<PlanningNotificationReportInfo> reportInfos = planningNotificationService.getPlanningNotificationReportJoins(notificationSearchModel, orderSearchModel, reviewProtocolSearchModel, baulosMetaTag.getId());
			// Both id sets are filled from the report infos before the privilege filter below, so
			// the returned id lists reflect the full query result, not only the rows the person
			// may see. Sets remove duplicates, since several report rows can share one
			// notification or workflow entity.
			Set<Long> planningNotificationIdSet = new HashSet<>();
			Set<Long> workflowEntityIdSet = new HashSet<>();
			for(PlanningNotificationReportInfo reportInfo : reportInfos) {
				planningNotificationIdSet.add(reportInfo.getReportJoin().getPlanningNotificationId());
				workflowEntityIdSet.add(reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId());
			}
			List<Long> planningNotificationIds = new ArrayList<>();
			List<Long> workflowEntityIds = new ArrayList<>();
			planningNotificationIds.addAll(planningNotificationIdSet);
			workflowEntityIds.addAll(workflowEntityIdSet);
			
			Long organisationPersonId = exportInfo.getOrganisationPersonId();
			// Filtering happens after the ids are collected and before any content is rendered.
			// Headers, body and attachments only ever see the filtered list.
			reportInfos = PlanningReportHelper.filterReportInfosForPrivileges(reportInfos, organisationPersonId, actionDAO);
			
			OrganisationPersonJoin organisationPersonJoin = getOrganisationPersonJoin(exportInfo);
			String organisationName = organisationPersonJoin.getOrganisationName();

			// Handle affected projects
			List<Project> affectedProjects = getAffectedProjects(exportInfo, reportInfos);;
			PlanningReportHelper.constructPlanningNotificationHeader(context, document,
					localStyles.getStandardParagraphStyle(), affectedProjects, enableCustomerLogo);
			PlanningReportHelper.constructPlanningNotificationFooter(context, document,
					localStyles.getStandardParagraphStyle(), bundle, reportName, organisationName);

			Map<Long, AttachmentPageInfo> attachmentIdToPageInfo = new HashMap<>();
			List<AttachmentPageInfo> attachmentPageInfos = new ArrayList<>();

			// Fills both the list and the id map from the filtered report infos. The list keeps
			// the order used for appending, and the map gives lookup by attachment id while the
			// body is built.
			setupAttachmentPageInfos(reportInfos, attachmentPageInfos, attachmentIdToPageInfo);
			
			doExport(officeText, context, localStyles, exportInfo, reportInfos, attachmentPageInfos, attachmentIdToPageInfo, organisationPersonJoin, resourceBundle );

			// handover to openoffice for conversion of the document
			log.info("Setting up odf document finished, about to generate it.");

			if (Thread.currentThread().isInterrupted()) {
			}

			// Conversion uses the REPORT export slot and the configured timeout. The same handle
			// is passed in, so destroying the job can abort this call.
			String pdfFileName = OdfFileHelper.saveAndConvert(tempDirName, "cdes_Auflagen_Report_Tmp_", document,
					OOoFileConversionTicket.TargetFileType.PDF, oooFileEngine, odfTimeout,
					Integer.valueOf(OdfExportSlot.REPORT.getValue()), conversionHandle);

			// construct export result
			ExportResult exportResult = OdfHelper.constructExportResult(pdfFileName);

			// Removes the intermediate source files of the conversion. Only the converted PDF
			// named in the export result is read afterwards.
			FileHelper.deleteSourceFileByExportResult(pdfFileName,
					OOoFileConversionTicket.TargetFileType.PDF.toExtension(),
					OOoFileConversionTicket.TargetFileType.ODT.toExtension());

			// construct the filename: strip the extension and append '.pdf'
			String tmpFileName = exportResult.getTmpFileName();
			// Replaces every "Tmp_" in the full path, then cuts at the last dot and appends
			// ".pdf". For example, "/tmp/cdes_Auflagen_Report_Tmp_17.pdf" becomes
			// "/tmp/cdes_Auflagen_Report_17.pdf". The PDF is therefore written to a second file
			// next to the temporary one, and the temporary one is not overwritten.
			String finalFileName = tmpFileName.replace("Tmp_", "");
			finalFileName = finalFileName.indexOf('.') == -1 ? finalFileName
					: finalFileName.substring(0, finalFileName.lastIndexOf('.'));
			finalFileName = finalFileName + ".pdf";

			// The converted report is loaded so attachment pages can be added to it. The finally
			// block closes it even if appending or saving fails.
			PDDocument pdDocument = PDDocument.load(tmpFileName);
			try {
				// Append the planningNotificationOrder attachments to the generated
				// report.
				if (attachmentPageInfos.size() > 0
						&& (exportInfo.getColumnSettings().getShowAttachment()
								|| exportInfo.getType() == PlanningNotificationReportType.ALL)) {
					appendPlanningNotificationOrderAttachments(pdDocument, exportInfo, reportInfos, attachmentPageInfos,
							attachmentIdToPageInfo, resourceBundle);
				}

				pdDocument.save(finalFileName);
			} finally {
				if (pdDocument != null) {
					pdDocument.close();
				}
			}

			File finalFile = new File(finalFileName);
			// The download name is the caller's file name plus ".pdf" when it is non-blank after
			// trimming. Otherwise it is the final file's own name. The header uses the UTF-8
			// extended filename form.
			ScratchFile scratchFile = new ScratchFile(finalFile, "application/pdf", "attachment; filename*=UTF-8''"
					+ (exportInfo.getFileName() != null && exportInfo.getFileName().trim().length() > 0
							? exportInfo.getFileName() + ".pdf" : finalFile.getName()));
			
			PlanningReportResult result = new PlanningReportResult();
			result.setScratchFile(scratchFile);
			result.setPlanningNotificationIds(planningNotificationIds);
			result.setWorkflowEntityIds(workflowEntityIds);
			return result;
		} finally {
			// Runs on success and on every exception, so the registry never keeps a finished or
			// failed export job.
			jobRegistry.clearJob(cdesUuid);
		}
	}

	/**
	 * Returns the first meta tag named exactly "Baulos", compared case-sensitively, or null when
	 * none has that name.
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
	 * Registers or reuses the paragraph style named "StandardParagraphStyle" in the "text" family.
	 * It combines the paragraph and text properties built below.
	 */
	public String constructStandardParagraphStyle(final Styles context) {
		return context.getParagraphStyle("StandardParagraphStyle", "text",
				new OdfStylePropertiesBase[] { constructStandardParagraphProperties(context),
						constructStandardTextProperties(context) });
	}

	/**
	 * Sets a minimum line height of 0.423 cm, start alignment, and widow and orphan control of two
	 * lines each, so no paragraph leaves a single line alone at a page break.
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
	 * Sets Arial 10pt in near-black, with German language tagging and hyphenation turned off. The
	 * hyphenation char counts apply only if hyphenation is turned on again.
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
		textProperties.setFoHyphenateAttribute(false);
		textProperties.setFoHyphenationRemainCharCountAttribute(2);
		textProperties.setFoHyphenationPushCharCountAttribute(2);
		return textProperties;
	}
}
