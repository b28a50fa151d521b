package at.cdes.impl.service;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.service.CdesFileService;
import at.cdes.api.service.MspService;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.MetaInformationDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PersonInChargeDAO;
import at.cdes.impl.dao.PlanningNotificationAttachmentDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationDateMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.PlanningNotificationOrderMapDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagDAO;
import at.cdes.impl.dao.PlanningNotificationOrderTagMapDAO;
import at.cdes.impl.dao.PlanningNotificationProjectMapDAO;
import at.cdes.impl.dao.PlanningNotificationTemplateDAO;
import at.cdes.impl.dao.PlanningNotificationTemplateMetaTagMapDAO;
import at.cdes.impl.dao.PlanningNotificationTextMetaInformationDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SiteTypeDAO;
import at.cdes.impl.dao.SiteTypeMapDAO;
import at.cdes.impl.dao.StatutoryDutyDAO;
import at.cdes.impl.dao.SubjectAreaDAO;
import at.cdes.impl.dao.WorkflowActionDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityHistoryEntryDAO;
import at.cdes.impl.dao.WorkflowActivityNotificationSnippetDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMapDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowEntityStatusDAO;
import at.cdes.impl.dao.WorkflowNodeDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowNodePositionResultOptionDAO;
import at.cdes.impl.dao.WorkflowNodeTemplateDAO;
import at.cdes.impl.dao.WorkflowTemplateDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.export.planning.PlanningNotificationListExporter;
import at.cdes.impl.export.planning.PlanningNotificationOrderListExporter;
import at.cdes.impl.export.planning.PlanningNotificationTaskListExporter;
import at.cdes.impl.export.planning.PlanningReportPdfExporter;
import at.cdes.impl.export.planning.PlanningReportXlsExporter;
import at.cdes.impl.export.planning.PlanningReviewProtocolExporter;
import at.cdes.impl.imp.PlanningNotificationOrderImporter;
import at.cdes.impl.job.core.JobRegistry;
import at.cdes.preview.api.IHPGLRenderer;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.IScratchFileCache;
import org.clazzes.util.sched.impl.LoggingCallbackLogger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service behind the planning notification GUI. Every collaborator is injected through a setter,
 * so none is final and each stays null until its setter has run; nothing in this class checks for
 * that.
 */
public class PlanningNotificationServiceImpl implements PlanningNotificationService {
	
	/**
	 * Separate logger for signature events. It is looked up by a fixed name derived from the class
	 * name rather than by the class, so logging configuration can route or keep these entries
	 * apart from the normal class logger.
	 */
	private static final Logger signLog = LoggerFactory.getLogger("at.cdes.impl.service.PlanningNotificationServiceImpl_SignLog");

	private ActionDAO actionDAO;
	private CdesFileService cdesFileService;
	/**
	 * Boxed Boolean, so it stays null when not configured; unboxing it without a null check would
	 * throw a NullPointerException.
	 */
	private Boolean enableCustomerLogo;
	/**
	 * The field and setter keep this spelling. The setter name must match the injected property
	 * name exactly, so renaming one without the other breaks configuration.
	 */
	private String costumerLabel;
	private String cdesTapestryAppPath;
	private CertificateDAO certificateDAO;
	private EmailUtils emailUtils;
	private IHPGLRenderer hpglRenderer;
	/**
	 * One-time scheduler from the scheduling utility library. The wrapped logger above is what it
	 * can be given as its callback logger.
	 */
	private IOneTimeScheduler oneTimeScheduler;
	private JobDAO jobDAO;
	private JobRegistry jobRegistry;
	/**
	 * Public and boxed, unlike the other settings; it may be read directly from outside and may be
	 * null when never configured. The value is in megabytes, so a byte limit is this times 1024 *
	 * 1024, for example 20 gives 20971520 bytes.
	 */
	public Long maxPlanningReviewUploadSizeMB;
	private MetaInformationDAO metaInformationDAO;
	private MetaTagDAO metaTagDAO;
	/**
	 * Two MspService instances of the same type are injected through separate setters; the wiring
	 * has to give each setter the intended instance, since the type alone cannot tell them apart.
	 */
	private MspService mspService;
	/**
	 * Second MspService, injected apart from mspService above.
	 */
	private MspService rawMspService;
	private OrganisationPersonDAO organisationPersonDAO;
	private OrganisationDAO organisationDAO;
	private PersonDAO personDAO;
	private PersonInChargeDAO personInChargeDAO;
	private PlanningNotificationAttachmentDAO planningNotificationAttachmentDAO;
	/**
	 * Repository location for planning notification attachments, given as a plain string; it is
	 * kept separate from planningNotificationRepository and tempRepository.
	 */
	private String planningNotificationAttachmentRepository;
	private PlanningNotificationDAO planningNotificationDAO;
	private PlanningNotificationDateMetaInformationDAO planningNotificationDateMetaInformationDAO;
	private PlanningNotificationMetaInformationDAO planningNotificationMetaInformationDAO;
	private PlanningNotificationOrderDAO planningNotificationOrderDAO;
	private PlanningNotificationOrderImporter planningNotificationOrderImporter;
	private PlanningNotificationListExporter planningNotificationListExporter;
	private PlanningNotificationOrderListExporter planningNotificationOrderListExporter;
	private PlanningNotificationOrderMapDAO planningNotificationOrderMapDAO;
	private PlanningNotificationOrderTagDAO planningNotificationOrderTagDAO;
	private PlanningNotificationOrderTagMapDAO planningNotificationOrderTagMapDAO;
	private PlanningNotificationProjectMapDAO planningNotificationProjectMapDAO;
	/**
	 * Repository location for planning notifications themselves, separate from the attachment
	 * repository.
	 */
	private String planningNotificationRepository;
	private PlanningNotificationTaskListExporter planningNotificationTaskListExporter;
	private PlanningNotificationTemplateDAO planningNotificationTemplateDAO;
	private PlanningNotificationTemplateMetaTagMapDAO planningNotificationTemplateMetaTagMapDAO;
	private PlanningNotificationTextMetaInformationDAO planningNotificationTextMetaInformationDAO;
	private PlanningReportPdfExporter planningReportPdfExporter;
	private PlanningReportXlsExporter planningReportXlsExporter;
	private PlanningReviewProtocolExporter planningReviewProtocolExporter;
	private ProjectDAO projectDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
	/**
	 * Scratch file cache from the scheduling utility library, injected like the other
	 * collaborators.
	 */
	private IScratchFileCache scratchFileCache;
	/**
	 * Signature calculator and signature DAO are injected separately; signature events are logged
	 * through signLog, not the class logger.
	 */
	private SignatureCalculator signatureCalculator;
	private SignatureDAO signatureDAO;
	private SiteTypeDAO siteTypeDAO;
	private SiteTypeMapDAO siteTypeMapDAO;
	/**
	 * A primitive int, so it is 0 when the setter is never called. Any code that splits queries
	 * into batches of this size must get a positive value, or it would loop without progress or
	 * divide by zero.
	 */
	private int sqlQueryBatchSize;
	private StatutoryDutyDAO statutoryDutyDAO;
	private SubjectAreaDAO subjectAreaDAO;
	private UtilService utilService;
	/**
	 * Repository location for temporary files, separate from both planning notification
	 * repositories.
	 */
	private String tempRepository;
	private WorkflowActionDAO workflowActionDAO;
	private WorkflowActivityDAO workflowActivityDAO;
	private WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO;
	private WorkflowActivityNotificationSnippetDAO workflowActivityNotificationSnippetDAO;
	private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;
	private WorkflowActivityPositionResultMapDAO workflowActivityPositionResultMapDAO;
	private WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO;
	private WorkflowDAO workflowDAO;
	private WorkflowEntityDAO workflowEntityDAO;
	private WorkflowEntityStatusDAO workflowEntityStatusDAO;
	private WorkflowNodeDAO workflowNodeDAO;
	private WorkflowNodePositionDAO workflowNodePositionDAO;
	private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;
	private WorkflowNodePositionResultOptionDAO workflowNodePositionResultOptionDAO;
	private WorkflowNodeTemplateDAO workflowNodeTemplateDAO;
	private WorkflowTemplateDAO workflowTemplateDAO;
	private WorkflowTokenDAO workflowTokenDAO;
	private WorkflowTokenReviewDAO workflowTokenReviewDAO;

	/**
	 * Tolerance for comparing UTC values held as doubles. Two values whose difference is below
	 * 0.0000001 count as equal, which avoids exact equality tests on floating point numbers that
	 * were computed along different paths.
	 */
	private static final double UTC_COMPARE_EPSILON = 0.0000001d;

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setCdesFileService(CdesFileService cdesFileService) {
		this.cdesFileService = cdesFileService;
	}

	/**
	 * Accepts null, which leaves the flag unset.
	 */
	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	/**
	 * Spelling must match the configured property name, since injection finds this setter by name.
	 */
	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}

	public void setCdesTapestryAppPath(String cdesTapestryAppPath) {
		this.cdesTapestryAppPath = cdesTapestryAppPath;
	}

	public void setCertificateDAO(CertificateDAO certificateDAO) {
		this.certificateDAO = certificateDAO;
	}

	public void setEmailUtils(EmailUtils emailUtils) {
		this.emailUtils = emailUtils;
	}

	public void setHpglRenderer(IHPGLRenderer hpglRenderer) {
		this.hpglRenderer = hpglRenderer;
	}

	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	public void setJobDAO(JobDAO jobDAO) {
		this.jobDAO = jobDAO;
	}

	public void setJobRegistry(JobRegistry jobRegistry) {
		this.jobRegistry = jobRegistry;
	}

	/**
	 * Accepts null, which leaves the upload limit unset.
	 */
	public void setMaxPlanningReviewUploadSizeMB(Long maxPlanningReviewUploadSizeMB) {
		this.maxPlanningReviewUploadSizeMB = maxPlanningReviewUploadSizeMB;
	}

	public void setMetaInformationDAO(MetaInformationDAO metaInformationDAO) {
		this.metaInformationDAO = metaInformationDAO;
	}

	public void setMetaTagDAO(MetaTagDAO metaTagDAO) {
		this.metaTagDAO = metaTagDAO;
	}

	public void setMspService(MspService mspService) {
		this.mspService = mspService;
	}

	/**
	 * Must receive the second MspService instance, not the one given to setMspService.
	 */
	public void setRawMspService(MspService rawMspService) {
		this.rawMspService = rawMspService;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setOrganisationDAO(OrganisationDAO organisationDAO) {
		this.organisationDAO = organisationDAO;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public void setPersonInChargeDAO(PersonInChargeDAO personInChargeDAO) {
		this.personInChargeDAO = personInChargeDAO;
	}

	public void setPlanningNotificationAttachmentDAO(PlanningNotificationAttachmentDAO planningNotificationAttachmentDAO) {
		this.planningNotificationAttachmentDAO = planningNotificationAttachmentDAO;
	}

	public void setPlanningNotificationAttachmentRepository(String planningNotificationAttachmentRepository) {
		this.planningNotificationAttachmentRepository = planningNotificationAttachmentRepository;
	}

	public void setPlanningNotificationDAO(PlanningNotificationDAO planningNotificationDAO) {
		this.planningNotificationDAO = planningNotificationDAO;
	}

	public void setPlanningNotificationDateMetaInformationDAO(PlanningNotificationDateMetaInformationDAO planningNotificationDateMetaInformationDAO) {
		this.planningNotificationDateMetaInformationDAO = planningNotificationDateMetaInformationDAO;
	}

	public void setPlanningNotificationMetaInformationDAO(PlanningNotificationMetaInformationDAO planningNotificationMetaInformationDAO) {
		this.planningNotificationMetaInformationDAO = planningNotificationMetaInformationDAO;
	}

	public void setPlanningNotificationOrderDAO(PlanningNotificationOrderDAO planningNotificationOrderDAO) {
		this.planningNotificationOrderDAO = planningNotificationOrderDAO;
	}

	public void setPlanningNotificationOrderImporter(PlanningNotificationOrderImporter planningNotificationOrderImporter) {
		this.planningNotificationOrderImporter = planningNotificationOrderImporter;
	}

	public void setPlanningNotificationListExporter(PlanningNotificationListExporter planningNotificationListExporter) {
		this.planningNotificationListExporter = planningNotificationListExporter;
	}

	public void setPlanningNotificationOrderListExporter(PlanningNotificationOrderListExporter planningNotificationOrderListExporter) {
		this.planningNotificationOrderListExporter = planningNotificationOrderListExporter;
	}

	public void setPlanningNotificationOrderMapDAO(PlanningNotificationOrderMapDAO planningNotificationOrderMapDAO) {
		this.planningNotificationOrderMapDAO = planningNotificationOrderMapDAO;
	}

	public void setPlanningNotificationOrderTagDAO(PlanningNotificationOrderTagDAO planningNotificationOrderTagDAO) {
		this.planningNotificationOrderTagDAO = planningNotificationOrderTagDAO;
	}

	public void setPlanningNotificationOrderTagMapDAO(PlanningNotificationOrderTagMapDAO planningNotificationOrderTagMapDAO) {
		this.planningNotificationOrderTagMapDAO = planningNotificationOrderTagMapDAO;
	}

	public void setPlanningNotificationProjectMapDAO(PlanningNotificationProjectMapDAO planningNotificationProjectMapDAO) {
		this.planningNotificationProjectMapDAO = planningNotificationProjectMapDAO;
	}

	public void setPlanningNotificationRepository(String planningNotificationRepository) {
		this.planningNotificationRepository = planningNotificationRepository;
	}

	public void setPlanningNotificationTaskListExporter(PlanningNotificationTaskListExporter planningNotificationTaskListExporter) {
		this.planningNotificationTaskListExporter = planningNotificationTaskListExporter;
	}

	public void setPlanningNotificationTemplateDAO(PlanningNotificationTemplateDAO planningNotificationTemplateDAO) {
		this.planningNotificationTemplateDAO = planningNotificationTemplateDAO;
	}

	public void setPlanningNotificationTemplateMetaTagMapDAO(PlanningNotificationTemplateMetaTagMapDAO planningNotificationTemplateMetaTagMapDAO) {
		this.planningNotificationTemplateMetaTagMapDAO = planningNotificationTemplateMetaTagMapDAO;
	}

	public void setPlanningNotificationTextMetaInformationDAO(PlanningNotificationTextMetaInformationDAO planningNotificationTextMetaInformationDAO) {
		this.planningNotificationTextMetaInformationDAO = planningNotificationTextMetaInformationDAO;
	}

	public void setPlanningReportPdfExporter(PlanningReportPdfExporter planningReportPdfExporter) {
		this.planningReportPdfExporter = planningReportPdfExporter;
	}

	public void setPlanningReportXlsExporter(PlanningReportXlsExporter planningReportXlsExporter) {
		this.planningReportXlsExporter = planningReportXlsExporter;
	}

	public void setPlanningReviewProtocolExporter(PlanningReviewProtocolExporter planningReviewProtocolExporter) {
		this.planningReviewProtocolExporter = planningReviewProtocolExporter;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipantHistoryPartDAO(ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO) {
		this.projectParticipantHistoryPartDAO = projectParticipantHistoryPartDAO;
	}

	public void setScratchFileCache(IScratchFileCache scratchFileCache) {
		this.scratchFileCache = scratchFileCache;
	}

	public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
		this.signatureCalculator = signatureCalculator;
	}

	public void setSignatureDAO(SignatureDAO signatureDAO) {
		this.signatureDAO = signatureDAO;
	}

	public void setSiteTypeDAO(SiteTypeDAO siteTypeDAO) {
		this.siteTypeDAO = siteTypeDAO;
	}

	public void setSiteTypeMapDAO(SiteTypeMapDAO siteTypeMapDAO) {
		this.siteTypeMapDAO = siteTypeMapDAO;
	}

	/**
	 * Any int is accepted as is, without a range check.
	 */
	public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
		this.sqlQueryBatchSize = sqlQueryBatchSize;
	}

	public void setStatutoryDutyDAO(StatutoryDutyDAO statutoryDutyDAO) {
		this.statutoryDutyDAO = statutoryDutyDAO;
	}

	public void setSubjectAreaDAO(SubjectAreaDAO subjectAreaDAO) {
		this.subjectAreaDAO = subjectAreaDAO;
	}

	public void setUtilService(UtilService utilService) {
		this.utilService = utilService;
	}

	public void setTempRepository(String tempRepository) {
		this.tempRepository = tempRepository;
	}

	public void setWorkflowActionDAO(WorkflowActionDAO workflowActionDAO) {
		this.workflowActionDAO = workflowActionDAO;
	}

	public void setWorkflowActivityDAO(WorkflowActivityDAO workflowActivityDAO) {
		this.workflowActivityDAO = workflowActivityDAO;
	}

	public void setWorkflowActivityHistoryEntryDAO(WorkflowActivityHistoryEntryDAO workflowActivityHistoryEntryDAO) {
		this.workflowActivityHistoryEntryDAO = workflowActivityHistoryEntryDAO;
	}

	public void setWorkflowActivityNotificationSnippetDAO(WorkflowActivityNotificationSnippetDAO workflowActivityNotificationSnippetDAO) {
		this.workflowActivityNotificationSnippetDAO = workflowActivityNotificationSnippetDAO;
	}

	public void setWorkflowActivityPositionResultDAO(WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO) {
		this.workflowActivityPositionResultDAO = workflowActivityPositionResultDAO;
	}

	public void setWorkflowActivityPositionResultMapDAO(WorkflowActivityPositionResultMapDAO workflowActivityPositionResultMapDAO) {
		this.workflowActivityPositionResultMapDAO = workflowActivityPositionResultMapDAO;
	}

	public void setWorkflowActivityPositionResultMetaInformationsMapDAO(WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO) {
		this.workflowActivityPositionResultMetaInformationsMapDAO = workflowActivityPositionResultMetaInformationsMapDAO;
	}

	public void setWorkflowDAO(WorkflowDAO workflowDAO) {
		this.workflowDAO = workflowDAO;
	}

	public void setWorkflowEntityDAO(WorkflowEntityDAO workflowEntityDAO) {
		this.workflowEntityDAO = workflowEntityDAO;
	}

	public void setWorkflowEntityStatusDAO(WorkflowEntityStatusDAO workflowEntityStatusDAO) {
		this.workflowEntityStatusDAO = workflowEntityStatusDAO;
	}

	public void setWorkflowNodeDAO(WorkflowNodeDAO workflowNodeDAO) {
		this.workflowNodeDAO = workflowNodeDAO;
	}

	public void setWorkflowNodePositionDAO(WorkflowNodePositionDAO workflowNodePositionDAO) {
		this.workflowNodePositionDAO = workflowNodePositionDAO;
	}

	public void setWorkflowNodePositionMetaInformationMapDAO(WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO) {
		this.workflowNodePositionMetaInformationMapDAO = workflowNodePositionMetaInformationMapDAO;
	}

	public void setWorkflowNodePositionResultOptionDAO(WorkflowNodePositionResultOptionDAO workflowNodePositionResultOptionDAO) {
		this.workflowNodePositionResultOptionDAO = workflowNodePositionResultOptionDAO;
	}

	public void setWorkflowNodeTemplateDAO(WorkflowNodeTemplateDAO workflowNodeTemplateDAO) {
		this.workflowNodeTemplateDAO = workflowNodeTemplateDAO;
	}

	public void setWorkflowTemplateDAO(WorkflowTemplateDAO workflowTemplateDAO) {
		this.workflowTemplateDAO = workflowTemplateDAO;
	}

	public void setWorkflowTokenDAO(WorkflowTokenDAO workflowTokenDAO) {
		this.workflowTokenDAO = workflowTokenDAO;
	}

	public void setWorkflowTokenReviewDAO(WorkflowTokenReviewDAO workflowTokenReviewDAO) {
		this.workflowTokenReviewDAO = workflowTokenReviewDAO;
	}

	/**
	 * Class logger, declared after the setters; the wrapped logger on the next declaration relies
	 * on it, and static initialisation runs in source order, so this line has to stay above clog.
	 */
	private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

	/**
	 * Wraps the class logger so it can be passed to scheduler code as its callback logger;
	 * messages from that code end up in the same log as this class.
	 */
	private static final Logger clog = new LoggingCallbackLogger(log);

	/**
	 * Type code 0, kept distinct from code 1 below; the two must not share a value.
	 */
	private static final int TYPE_NODE_HAS_STATUS = 0;

	/**
	 * Type code 1, kept distinct from code 0 above.
	 */
	private static final int TYPE_NODE_NAS_NO_TOKENS = 1;

}
