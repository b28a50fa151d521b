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
import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationSearchInfo;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.WorkflowActivityPositionResultMetaInformationsMap;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.PlanningNotificationProjectJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.planning.PlanningNotificationQueryHelper;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import at.cdes.api.compositeDto.PlanningNotificationSaveInfo;
import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationProjectMap;
import at.cdes.api.voc.PlanningNotificationType;
import at.cdes.impl.i18n.CdesImplMessages;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;
import org.clazzes.util.io.IOUtil;
import org.clazzes.util.sched.cache.IScratchBucket;
import org.clazzes.util.sched.cache.ScratchFile;
import at.cdes.api.compositeDto.PlanningNotificationEditInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderExtractInfo;
import at.cdes.api.dto.BoundingBox;
import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.joinDto.MetaTagJoin;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.preview.api.BoundingBoxWithAngle;
import at.cdes.preview.api.IOError;
import at.cdes.preview.api.PreviewException;
import at.cdes.preview.streams.FileMimeInputStream;
import java.awt.geom.Rectangle2D;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Collection;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.PDFTextStripperByArea;
import org.clazzes.util.http.osgi.DefaultHttpContext;
import at.cdes.api.compositeDto.PlanningNotificationOrderSearchInfo;
import at.cdes.api.dto.PersonInCharge;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.ProjectConfig;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.StatutoryDuty;
import at.cdes.api.dto.SubjectArea;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.impl.util.ContainerHelper;
import java.util.Arrays;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderReferenceInfo;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.searchModel.PlanningNotificationOrderSearchModel;
import at.cdes.api.dto.searchModel.PlanningReviewProtocolSearchModel;
import at.cdes.api.joinDto.PlanningNotificationOrderExtraJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.joinDto.PlanningNotificationOrderProjectJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.WorkflowActivityPositionResultJoin;
import at.cdes.api.joinDto.WorkflowNodeJoin;
import at.cdes.impl.dao.unionComponent.PlanningNotificationOrderExtraComponent;
import at.cdes.impl.dao.unionComponent.WorkflowActivityResultUnionComponent;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.joinDto.PlanningNotificationReportJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportInfo;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PlanningNotificationOrderMap;
import at.cdes.api.dto.PlanningNotificationOrderTagMap;
import at.cdes.api.dto.SiteTypeMap;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowTokenReview;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.impl.util.PersonHelper;
import java.util.Collections;
import at.cdes.api.dto.Job;
import at.cdes.api.dto.msp.MspItem;
import at.cdes.api.dto.msp.MspListField;
import at.cdes.api.dto.msp.MspResult;
import at.cdes.api.voc.job.JobStartStrategy;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.msp.MspHelper;
import at.cdes.impl.msp.MspServiceImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import org.clazzes.util.sched.api.LogPriority;
import at.cdes.api.dto.WorkflowNode;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.msp.MspFieldType;
import at.cdes.api.dto.msp.MspFieldValue;
import at.cdes.api.dto.msp.MspList;
import at.cdes.api.voc.msp.MspCheckInType;
import at.cdes.impl.job.util.JobHelper;
import at.cdes.impl.planning.PlanningReportResult;
import at.cdes.impl.util.DateHelper;
import java.io.FileInputStream;
import java.net.URL;
import java.util.UUID;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IJobStatus;
import at.cdes.api.dto.Workflow;
import at.cdes.api.dto.WorkflowActivityHistoryEntry;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;
import at.cdes.api.dto.WorkflowActivityPositionResultMap;
import at.cdes.api.dto.WorkflowTemplate;
import at.cdes.api.joinDto.WorkflowNodePositionMetaJoin;
import at.cdes.api.joinDto.WorkflowTemplateJoin;
import at.cdes.impl.email.EmailHelper;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.compositeDto.PlanningNotificationTaskInfo;
import at.cdes.api.compositeDto.WorkflowActivityResultInfo;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.PlanningNotificationTaskJoin;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskCounts;
import at.cdes.api.planning.compositeDto.PlanningNotificationTaskSearchModel;
import at.cdes.api.planning.voc.PlanningNotificationTaskSearchMode;
import at.cdes.impl.util.BatchedDAOGetterMap;
import at.cdes.api.compositeDto.ReviewSignInfo;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.api.planning.compositeDto.WorkflowTokenFileInfo;
import at.cdes.impl.export.planning.PlanningNotificationTaskListPdfCallable;
import com.google.gson.reflect.TypeToken;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;
import org.clazzes.odf.util.table.ColumnSortSpec;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionEntityStatusChange;
import at.cdes.api.dto.WorkflowActionPrecondition;
import at.cdes.api.dto.WorkflowActionTokenTransition;
import at.cdes.api.joinDto.WorkflowActionJoin;
import at.cdes.impl.dao.unionComponent.WorkflowActionJoinComponent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.Date;
import org.bouncycastle.util.encoders.Base64;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.compositeDto.PlanningNotificationProjectInfo;
import at.cdes.api.compositeDto.PlanningNotificationTemplateInfo;
import at.cdes.api.dto.PlanningNotificationTemplateMetaTagMap;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.impl.export.planning.PlanningNotificationListPdfCallable;
import at.cdes.impl.export.planning.PlanningNotificationOrderListPdfCallable;
import at.cdes.impl.export.planning.PlanningReviewProtocolPdfCallable;
import at.cdes.api.compositeDto.PlanningNotificationOrderImportLine;
import at.cdes.api.planning.compositeDto.PlanningNotificationReportExportInfo;
import at.cdes.api.planning.voc.PlanningNotificationReportFileType;
import at.cdes.api.planning.voc.PlanningNotificationReportType;
import at.cdes.impl.export.planning.PlanningReportPdfCallable;
import at.cdes.impl.export.planning.PlanningReportXlsCallable;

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


    public PlanningNotificationSearchInfo getPlanningNotificationSearchInfo(Long organisationPersonId, Long networkId,
            boolean includeMetaTags) {
        // check the permission
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

        // initialize the return value
        PlanningNotificationSearchInfo searchInfo = new PlanningNotificationSearchInfo();
        if (includeMetaTags) {
            searchInfo.setMetaTags(this.metaTagDAO.getAll());
        }

        // get all projects
        Map<Long, Project> projectIdToProject = new HashMap<Long, Project>();
        Map<Long, List<PlanningNotification>> projectIdToPlanningNotifications = new HashMap<Long, List<PlanningNotification>>();
        List<PlanningNotificationProjectJoin> planningNotificationProjectJoins = this.planningNotificationDAO
                .getProjectJoin(networkId);

        for (PlanningNotificationProjectJoin planningNotificationProjectJoin : planningNotificationProjectJoins) {
            Project project = planningNotificationProjectJoin.getProject();
            projectIdToProject.put(project.getId(), project);
            PlanningNotification planningNotification = planningNotificationProjectJoin.getPlanningNotification();

            if (planningNotification.getId() != null) {
                if (!projectIdToPlanningNotifications.containsKey(project.getId())) {
                    projectIdToPlanningNotifications.put(project.getId(), new ArrayList<PlanningNotification>());
                }
                projectIdToPlanningNotifications
                        .get(project.getId())
                        .add(planningNotificationProjectJoin.getPlanningNotification());
            }
        }

        List<Long> projectIds = new ArrayList<Long>();
        projectIds.addAll(projectIdToProject.keySet());

        // check the actions for these projects
        Map<Long, Set<Action>> projectIdToAllowedActions = this.actionDAO.getActionsForProjects(organisationPersonId,
                projectIds, Action.PLANNING_NOTIFICATION_OVERVIEW, Action.EDIT_PLANNING_NOTIFICATION);

        for (Long projectId : projectIds) {
            // remove unauthorized projects and planning notifications from the result
            if (projectIdToAllowedActions.containsKey(projectId)
                    && projectIdToAllowedActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                continue;
            }

            projectIdToProject.remove(projectId);
            projectIdToPlanningNotifications.remove(projectId);
        }

        searchInfo.setProjectIdToAllowedActions(ActionHelper.convertEnumToString(projectIdToAllowedActions));
        searchInfo.setProjectIdToProject(projectIdToProject);
        searchInfo.setProjectIdToPlanningNotifications(projectIdToPlanningNotifications);

        // return the result
        return searchInfo;
    }

    public PlanningNotificationInfo getPlanningNotificationJoin(Long organisationPersonId, Long planningNotificationId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
        if (planningNotificationId == null) {
            throw new IllegalArgumentException("No planningNotificationId is provided.");
        }

        PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
        searchModel.setId(planningNotificationId);
        searchModel.setOrganisationPersonId(organisationPersonId);

        List<PlanningNotificationInfo> planningNotificationInfos = this.getPlanningNotificationJoins(searchModel);

        if (planningNotificationInfos.size() > 1) {
            throw new RuntimeException("A query by id should not return more than one result; here ["
                    + planningNotificationInfos.size() + "] tuples were returned.");
        }

        if (planningNotificationInfos.size() == 0) {
            throw new SecurityException("Could not find any accessible planning notification for id ["
                    + planningNotificationId
                    + "];maybe role [planningNotificationOverview] is missing for organisationPerson ["
                    + organisationPersonId + "]");
        }

        PlanningNotificationInfo planningNotificationInfo = planningNotificationInfos.size() > 0 ? planningNotificationInfos
                .get(0) : null;

        // get all metaInformations
        List<Long> metaInformationIds = new ArrayList<Long>();

        for (List<PlanningNotificationTextMetaInformation> metaInformationList : planningNotificationInfo
                .getMetaTagIdToTextMetaInformations().values()) {
            for (PlanningNotificationTextMetaInformation metaInformation : metaInformationList) {
                metaInformationIds.add(metaInformation.getMetaInformationId());
            }
        }

        for (List<PlanningNotificationDateMetaInformation> metaInformationList : planningNotificationInfo
                .getMetaTagIdToDateMetaInformations().values()) {
            for (PlanningNotificationDateMetaInformation metaInformation : metaInformationList) {
                metaInformationIds.add(metaInformation.getMetaInformationId());
            }
        }

        // get all associated maps
        List<WorkflowNodePositionMetaInformationMap> metaInformationMaps = QueryHelper.executeDAOGetter(
                metaInformationIds, sqlQueryBatchSize / 2,
                new BatchedDAOGetter<WorkflowNodePositionMetaInformationMap, Long>() {
                    @Override
                    public List<WorkflowNodePositionMetaInformationMap> execute(List<Long> ids) {
                        return workflowNodePositionMetaInformationMapDAO.getByMetaInformations(ids);
                    }
                });

        List<WorkflowActivityPositionResultMetaInformationsMap> activityMaps = QueryHelper.executeDAOGetter(
                metaInformationIds, sqlQueryBatchSize / 2,
                new BatchedDAOGetter<WorkflowActivityPositionResultMetaInformationsMap, Long>() {
                    @Override
                    public List<WorkflowActivityPositionResultMetaInformationsMap> execute(List<Long> ids) {
                        return workflowActivityPositionResultMetaInformationsMapDAO.getByMetaInformations(ids);
                    }
                });

        Set<Long> usedMetaInformationIds = new HashSet<Long>();
        for (WorkflowNodePositionMetaInformationMap metaInformationMap : metaInformationMaps) {
            usedMetaInformationIds.add(metaInformationMap.getMetaInformationId());
        }
        for (WorkflowActivityPositionResultMetaInformationsMap activityMap : activityMaps) {
            usedMetaInformationIds.add(activityMap.getMetaInformationId());
        }

        Set<Long> removableMetaInformationIds = new HashSet<Long>();
        for (Long metaInformationId : metaInformationIds) {
            if (!usedMetaInformationIds.contains(metaInformationId)) {
                removableMetaInformationIds.add(metaInformationId);
            }
        }

        List<Long> removableMetaInformationIdsList = new ArrayList<Long>();
        removableMetaInformationIdsList.addAll(removableMetaInformationIds);

        planningNotificationInfo.setRemovableMetaInformationIds(removableMetaInformationIdsList);
        return planningNotificationInfo;
    }

    @Override
    public List<PlanningNotificationInfo> getPlanningNotificationJoins(PlanningNotificationSearchModel searchModel) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

        // get the meta information tag ids if there are any
        Set<Long> requiredMetaTagIds = PlanningNotificationQueryHelper.getRequiredMetaTagIds(searchModel);
        List<PlanningNotificationJoin> joins = this.planningNotificationDAO.getPlanningNotificationJoins(searchModel);

        Map<Long, List<PlanningNotificationJoin>> planningNotificationIdToJoins = PlanningNotificationQueryHelper
                .getPlanningNotificationJoinsAsMap(joins);
        Set<Long> allProjectIds = new HashSet<Long>();
        List<PlanningNotificationInfo> planningNotificationsBeforeFilter = PlanningNotificationQueryHelper
                .populatePlanningNotificationInfoAttributes(planningNotificationIdToJoins, requiredMetaTagIds,
                        allProjectIds);

        PlanningNotificationQueryHelper.populatePlanningNotificationInfosWithAllowedActions(this.actionDAO,
                planningNotificationsBeforeFilter, organisationPersonId, allProjectIds,
                Action.PLANNING_NOTIFICATION_OVERVIEW, Action.DOWNLOAD_PLANNING_NOTIFICATION,
                Action.EDIT_PLANNING_NOTIFICATION, Action.EDIT_PLANNING_NOTIFICATION_ORDER,
                Action.DELETE_PLANNING_NOTIFICATION);

        List<PlanningNotificationInfo> retValues = new ArrayList<>();
        for (PlanningNotificationInfo planningNotificationInfo : planningNotificationsBeforeFilter) {
            List<String> allowedActions = planningNotificationInfo.getAllowedProjectActions();
            for (String allowedAction : allowedActions) {
                // if any project associated to this PN is allowed to be viewed we allow the overview
                if (Action.PLANNING_NOTIFICATION_OVERVIEW.getName().equals(allowedAction)) {
                    retValues.add(planningNotificationInfo);
                    break;
                }
            }
        }

        return retValues;
    }

	/*
	 * Service that creates and updates planning notifications together with their project link, text
	 * and date meta informations, and their stored file or SharePoint copy. Edit rights are checked
	 * per project before anything is written.
	 */
	
	@Override
	public String saveOrUpdatePlanningNotification(PlanningNotificationSaveInfo saveInfo) {
		final Long organisationPersonId = saveInfo.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		final PlanningNotification newPlanningNotification = saveInfo.getPlanningNotification();
		Long planningNotificationId = newPlanningNotification.getId();
		
		// prepare the project privileges: get all actions for the current user and project
		// if the project was changed, do it for the old projectID, too!
		List<Long> affectedProjectIds = new ArrayList<Long>();
		List<PlanningNotificationProjectMap> oldProjectMaps = null;
		if (planningNotificationId != null) {
			oldProjectMaps = planningNotificationProjectMapDAO.getByPlanningNotification(planningNotificationId);
		}
		else {
			oldProjectMaps = new ArrayList<PlanningNotificationProjectMap>();
		}
		for (PlanningNotificationProjectMap oldProjectMap : oldProjectMaps) {
			affectedProjectIds.add(oldProjectMap.getProjectId());
		}
		// The notification's old projects and the target project all need the edit privilege, so a
		// move needs rights on both sides. The target is added only once, so it is not checked
		// twice.
		if (!affectedProjectIds.contains(saveInfo.getProjectId())) {
			affectedProjectIds.add(saveInfo.getProjectId());
		}
		
		for (Long affectedProjectId : affectedProjectIds) {
			final Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, affectedProjectId, Action.EDIT_PLANNING_NOTIFICATION);
			if (!actionsForProject.containsKey(Action.EDIT_PLANNING_NOTIFICATION)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] " + "does not have privilege [editPlanningNotification] on project [" + affectedProjectId + "]");
			}
		}
		
		// Stage 1: Unpack the planning notification and its text and date meta informations. These are the
		// given objects
		
		Long projectId = saveInfo.getProjectId();
		List<Long> rawNewTextMetaTagIds = saveInfo.getTextMetaTagIds();
		List<PlanningNotificationTextMetaInformation> rawNewTextMetaInformations = saveInfo.getTextMetaInformations();
		List<Long> rawNewDateMetaTagIds = saveInfo.getDateMetaTagIds();
		List<PlanningNotificationDateMetaInformation> rawNewDateMetaInformations = saveInfo.getDateMetaInformations();
		String tempFileName = saveInfo.getTempFileName();
		String originalFileName = saveInfo.getOriginalFileName();
		Long templateId = newPlanningNotification.getPlanningNotificationTemplateId();
		if (templateId == null) {
			throw new IllegalArgumentException("Template id is missing.");
		}
		
		List<Long> newTextMetaTagIds = new ArrayList<>();
		List<PlanningNotificationTextMetaInformation> newTextMetaInformations = new ArrayList<>();
		List<Long> newDateMetaTagIds = new ArrayList<>();
		List<PlanningNotificationDateMetaInformation> newDateMetaInformations = new ArrayList<>();
		
		// Text values and text tag ids are parallel lists matched by index. A blank or
		// whitespace-only value drops its tag id too, which keeps the filtered lists aligned. The
		// tag id list must be at least as long as the value list.
		for (int n = 0; n < rawNewTextMetaInformations.size(); n++) {
			PlanningNotificationTextMetaInformation textMetaInformation = rawNewTextMetaInformations.get(n);
			String value = textMetaInformation.getValue();
			if (value != null && value.trim().length() > 0) {
				newTextMetaInformations.add(textMetaInformation);
				newTextMetaTagIds.add(rawNewTextMetaTagIds.get(n));
			}
		}
		
		// Same pairing for dates; only a null value drops the entry.
		for (int n = 0; n < rawNewDateMetaInformations.size(); n++) {
			PlanningNotificationDateMetaInformation dateMetaInformation = rawNewDateMetaInformations.get(n);
			Double value = dateMetaInformation.getValue();
			if (value != null) {
				newDateMetaInformations.add(dateMetaInformation);
				newDateMetaTagIds.add(rawNewDateMetaTagIds.get(n));
			}
		}
		
		// Stage 2: Preparations
		// needed for the handling of the file
		PlanningNotification planningNotification = null;
		String previousPath = null;
		if (planningNotificationId == null) {
			// this is a new planningnotification --> create it
			planningNotification = new PlanningNotification();
			planningNotification.setNetworkId(newPlanningNotification.getNetworkId());
			planningNotification.setType(newPlanningNotification.getType());
			
			if ((planningNotification.getType() != null) && (planningNotification.getType() == PlanningNotificationType.REFERENCED.getValue())) {
				planningNotification.setSharepointLink(newPlanningNotification.getSharepointLink());
			}
		}
		else {
			// this is an existing planningnotification, memorize its previous file location!
			planningNotification = planningNotificationDAO.get(planningNotificationId);
			previousPath = planningNotification.getPath();
		}
		
		final boolean sharepoint = (planningNotification.getType() != null) && (planningNotification.getType() == PlanningNotificationType.REFERENCED.getValue());
		// The old file is removed only if one is stored, and only when a new upload arrives or the
		// client no longer sends a filename. For example, a previous path with a null incoming
		// filename means the attachment is cleared.
		final boolean deleteFile = ((previousPath != null) && (tempFileName != null || originalFileName != null || newPlanningNotification.getFilename() == null));
		
		planningNotification.setTitle(newPlanningNotification.getTitle());
		planningNotification.setComment(newPlanningNotification.getComment());
		
		planningNotification.setPlanningNotificationTemplateId(templateId);
		// Stage 2a: Check for existing file or link in the same project
		
		if (planningNotificationId == null) {
			// A new notification is stored here so it has an id. The duplicate search excludes its
			// own row by that id, and the meta informations and file name below depend on it as
			// well.
			planningNotification = planningNotificationDAO.save(planningNotification);
			planningNotificationId = planningNotification.getId();
		}
		
		// planningNotification needs to be existing (and stored) so that its own entry can be told apart from duplicates below
		if (!deleteFile && (newPlanningNotification.getFilename() != null || ((tempFileName != null) && (originalFileName != null)) || (sharepoint && (newPlanningNotification.getSharepointLink() != null)))) {
			for (Long affectedProjectId : affectedProjectIds) {
				
				PlanningNotificationSearchModel duplicateSearchModel = new PlanningNotificationSearchModel();
				// set the projectId
				duplicateSearchModel.setProjectId(affectedProjectId);
				// set the link / filename
				if (sharepoint) {
					// if there was a sharepoint file, this sharepoint link needs to be searched
					duplicateSearchModel.setPath(newPlanningNotification.getSharepointLink());
				}
				else {
					// A fresh upload is compared by its original name; otherwise the filename
					// already on record is used.
					if ((tempFileName != null) && (originalFileName != null)) {
						duplicateSearchModel.setFilename(originalFileName);
					}
					else {
						duplicateSearchModel.setFilename(newPlanningNotification.getFilename());
					}
				}
				
				// search for potential duplicates
				List<PlanningNotificationJoin> joins = planningNotificationDAO.getPlanningNotificationJoins(duplicateSearchModel);
				
				// count the matches other than this planning notification itself
				int otherCount = 0;
				for (PlanningNotificationJoin join : joins) {
					// The notification's own row is ignored, so re-saving an unchanged entry does
					// not count as a duplicate.
					if (join.getPlanningNotificationId().longValue() != planningNotification.getId()) {
						otherCount++;
					}
				}
				
				// A duplicate is reported as a localized message instead of an exception.
				// Returning here skips the project, meta information and file steps.
				if (otherCount > 0) {
					if (newPlanningNotification.getId() == null) {
						planningNotificationDAO.delete(planningNotificationId);
					}
					ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
					return resourceBundle.getString("planningNotificationAlreadyExists");
				}
			}
		}
		
		// Stage 3: Check and maybe change the projectReference
		updateProjectReference(planningNotificationId, oldProjectMaps, projectId);
		// 4. Collect and check the metaTags
		final Map<Long, MetaTag> allowedMetaTags = getMetaTagsByTemplate(templateId);
		
		// Both text and date tags must belong to the template's allowed set.
		checkMetaTags(newTextMetaTagIds, allowedMetaTags, planningNotificationId);
		checkMetaTags(newDateMetaTagIds, allowedMetaTags, planningNotificationId);
		
		// 5. Compare to old metaInformation
		List<PlanningNotificationJoin> planningNotificationJoins = getPlanningNotificationJoins(planningNotificationId);
		final Map<Long, PlanningNotificationTextMetaInformation> idToOldTextMetaInformation = new HashMap<>();
		final Map<Long, PlanningNotificationDateMetaInformation> idToOldDateMetaInformation = new HashMap<>();
		final Map<Long, Long> metaInformationIdToOldMetaTagId = new HashMap<>();
		// One join row may carry a text id, a date id, or neither. Each id found is remembered
		// with its tag so later changes can be checked against it.
		for (PlanningNotificationJoin planningNotificationJoin : planningNotificationJoins) {
			if (planningNotificationJoin.getPlanningNotificationTextMetaInformationMetaInformationId() != null) {
				idToOldTextMetaInformation.put(planningNotificationJoin.getPlanningNotificationTextMetaInformationMetaInformationId(), planningNotificationJoin.getPlanningNotificationTextMetaInformation());
				metaInformationIdToOldMetaTagId.put(planningNotificationJoin.getPlanningNotificationTextMetaInformationMetaInformationId(), planningNotificationJoin.getMetaInformationMetaTagId());
			}
			if (planningNotificationJoin.getPlanningNotificationDateMetaInformationMetaInformationId() != null) {
				idToOldDateMetaInformation.put(planningNotificationJoin.getPlanningNotificationDateMetaInformationMetaInformationId(), planningNotificationJoin.getPlanningNotificationDateMetaInformation());
				metaInformationIdToOldMetaTagId.put(planningNotificationJoin.getPlanningNotificationDateMetaInformationMetaInformationId(), planningNotificationJoin.getMetaInformationMetaTagId());
			}
		}
		
		final Set<Long> foundNewMetaInformationIds = new HashSet<>();
		
		List<PlanningNotificationTextMetaInformation> textMetaInformationsToUpdate = new ArrayList<>();
		List<PlanningNotificationDateMetaInformation> dateMetaInformationsToUpdate = new ArrayList<>();
		
		for (int n = 0; n < newTextMetaInformations.size(); n++) {
			PlanningNotificationTextMetaInformation textMetaInformation = newTextMetaInformations.get(n);
			Long metaInformationId = textMetaInformation.getMetaInformationId();
			// An incoming entry with an id must keep its original tag. Changing the tag of an
			// existing meta information is rejected.
			if (metaInformationId != null) {
				foundNewMetaInformationIds.add(metaInformationId);
				Long newMetaTagId = newTextMetaTagIds.get(n);
				Long oldMetaTagId = metaInformationIdToOldMetaTagId.get(metaInformationId);
				if (newMetaTagId.longValue() != oldMetaTagId.longValue()) {
					throw new IllegalArgumentException("The metaTagId of a metaInformation may not change, " + "metaInformationId = [" + metaInformationId + "], " + "oldMetaTagId = [" + oldMetaTagId + "], " + "newMetaTagId = [" + newMetaTagId + "]");
				}
			}
			// Entries without an id never match here, because the map holds only non-null ids.
			// Those entries are handled as new in step 7.
			if (idToOldTextMetaInformation.containsKey(metaInformationId)) {
				PlanningNotificationTextMetaInformation oldTextMetaInformation = idToOldTextMetaInformation.get(metaInformationId);
				oldTextMetaInformation.setValue(textMetaInformation.getValue());
				textMetaInformationsToUpdate.add(textMetaInformation);
			}
		}
		
		for (int n = 0; n < newDateMetaInformations.size(); n++) {
			PlanningNotificationDateMetaInformation dateMetaInformation = newDateMetaInformations.get(n);
			Long metaInformationId = dateMetaInformation.getMetaInformationId();
			if (metaInformationId != null) {
				foundNewMetaInformationIds.add(metaInformationId);
				Long newMetaTagId = newDateMetaTagIds.get(n);
				Long oldMetaTagId = metaInformationIdToOldMetaTagId.get(metaInformationId);
				if (newMetaTagId.longValue() != oldMetaTagId.longValue()) {
					throw new IllegalArgumentException("The metaTagId of a metaInformation may not change, " + "metaInformationId = [" + metaInformationId + "], " + "oldMetaTagId = [" + oldMetaTagId + "], " + "newMetaTagId = [" + newMetaTagId + "]");
				}
			}
			if (idToOldDateMetaInformation.containsKey(metaInformationId)) {
				PlanningNotificationDateMetaInformation oldDateMetaInformation = idToOldDateMetaInformation.get(metaInformationId);
				oldDateMetaInformation.setValue(dateMetaInformation.getValue());
				dateMetaInformationsToUpdate.add(dateMetaInformation);
			}
		}
		
		List<Long> textMetaInformationIdsToDelete = new ArrayList<>();
		List<Long> dateMetaInformationIdsToDelete = new ArrayList<>();
		
		// Any stored entry the request did not send again is deleted. This includes entries whose
		// value was blanked out and filtered in stage 1.
		for (PlanningNotificationTextMetaInformation oldTextMetaInformation : idToOldTextMetaInformation.values()) {
			Long metaInformationId = oldTextMetaInformation.getMetaInformationId();
			if (!foundNewMetaInformationIds.contains(metaInformationId)) {
				textMetaInformationIdsToDelete.add(metaInformationId);
			}
		}
		
		for (PlanningNotificationDateMetaInformation oldDateMetaInformation : idToOldDateMetaInformation.values()) {
			Long metaInformationId = oldDateMetaInformation.getMetaInformationId();
			if (!foundNewMetaInformationIds.contains(metaInformationId)) {
				dateMetaInformationIdsToDelete.add(metaInformationId);
			}
		}
		
		// 6. Delete or update old metaInformationEntities
		if (textMetaInformationIdsToDelete.size() > 0) {
			// Deletion goes from the specific table to the shared meta information table. This
			// order removes rows that reference the shared rows before the shared rows themselves.
			planningNotificationTextMetaInformationDAO.deleteBatch(textMetaInformationIdsToDelete);
			planningNotificationMetaInformationDAO.deleteBatch(textMetaInformationIdsToDelete);
			metaInformationDAO.deleteBatch(textMetaInformationIdsToDelete);
		}
		
		if (dateMetaInformationIdsToDelete.size() > 0) {
			planningNotificationDateMetaInformationDAO.deleteBatch(dateMetaInformationIdsToDelete);
			planningNotificationMetaInformationDAO.deleteBatch(dateMetaInformationIdsToDelete);
			metaInformationDAO.deleteBatch(dateMetaInformationIdsToDelete);
		}
		
		if (textMetaInformationsToUpdate.size() > 0) {
			planningNotificationTextMetaInformationDAO.updateBatch(textMetaInformationsToUpdate);
		}
		if (dateMetaInformationsToUpdate.size() > 0) {
			planningNotificationDateMetaInformationDAO.updateBatch(dateMetaInformationsToUpdate);
		}
		
		// 7. Save new metaInformationEntities
		for (int n = 0; n < newTextMetaInformations.size(); n++) {
			PlanningNotificationTextMetaInformation newTextMetaInformation = newTextMetaInformations.get(n);
			if (newTextMetaInformation.getMetaInformationId() == null) {
				Long metaTagId = newTextMetaTagIds.get(n);
				// The shared meta information rows are created first; their id then becomes the
				// key of the text row.
				Long metaInformationId = saveNewMetaInformationSuperClassEntities(metaTagId, planningNotificationId);
				newTextMetaInformation.setMetaInformationId(metaInformationId);
				planningNotificationTextMetaInformationDAO.save(newTextMetaInformation);
			}
		}
		for (int n = 0; n < newDateMetaInformations.size(); n++) {
			PlanningNotificationDateMetaInformation newDateMetaInformation = newDateMetaInformations.get(n);
			if (newDateMetaInformation.getMetaInformationId() == null) {
				Long metaTagId = newDateMetaTagIds.get(n);
				// Same for dates: the shared rows come first, and their id keys the date row.
				Long metaInformationId = saveNewMetaInformationSuperClassEntities(metaTagId, planningNotificationId);
				newDateMetaInformation.setMetaInformationId(metaInformationId);
				planningNotificationDateMetaInformationDAO.save(newDateMetaInformation);
			}
		}
		
		// removal step
		if (deleteFile) {
			// physically remove the existing file
			// however, there are no errors, if the file cannot be removed!
			
			// clear db-fields
			planningNotification.setFilename(null);
			planningNotification.setPath(null);
			
			// physically delete the old file
			try {
				// The stored path is relative and is resolved against the repository root.
				Path prevPath = FileSystems.getDefault().getPath(planningNotificationRepository, previousPath);
				Files.delete(prevPath);
			}
			catch (IOException e) {
				log.error("Error while deleting the previous file: ", e);
			}
		}
		
		log.info("tempFileName = [" + tempFileName + "]; originalFileName = [" + originalFileName + "]");
		if (sharepoint) {
			// The SharePoint document is copied only when the notification is created. Later
			// updates keep the copy already stored.
			if (newPlanningNotification.getId() == null) {
				// new entry, copy over document from Sharepoint
				saveSharepointDataInCdes(planningNotification);
			}
		}
		else if (!sharepoint && (tempFileName != null) && (originalFileName != null)) {
			try (IScratchBucket bucket = scratchFileCache.getBucket(tempFileName)) {
				ScratchFile scratchFile = bucket.getScratchFile();
				
				File file = scratchFile.getFile();
				
				
				// The stored name is derived from the notification id plus the original extension.
				// A re-upload therefore reuses the same name, which is why an existing file is
				// replaced.
				String fileName = generateName(planningNotification.getId(), IOUtil.getFileExtension(originalFileName));
				String destPathString = generatePlanningNotificationPath(planningNotification.getNetworkId()) + File.separator + fileName;
						
				Path sourcePath = FileSystems.getDefault().getPath(file.getAbsolutePath());
				Path destPath = FileSystems.getDefault().getPath(destPathString);
				// copy over from tmp location to final location
				Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				
				// The relative path is what gets persisted. The absolute destination is only used
				// for the copy.
				String relativePath = getRelativePlanningNotificationPath(planningNotification.getNetworkId()) + fileName;
				
				if (log.isDebugEnabled())
					log.debug("saveOrUpdatePlanningNotification performs file handling: " +
							"fileName = [" + fileName + "]; " +
							"destPathString = [" + destPathString + "]; " +
							"sourcePath = [" + sourcePath + "]; " +
							"destPath = [" + destPath + "]; " +
							"relativePath = [" + relativePath + "]; " +
							"originalFileName = [" + originalFileName + "]");
				
				// attach a real filename that may be used to serve the file download
				planningNotification.setFilename(originalFileName);
				planningNotification.setPath(relativePath);
			}
			catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		// Last step is an update in the database
		planningNotificationDAO.update(planningNotification);
		
		// Null signals success; a non-null return is the duplicate message.
		return null;
	}
	
	@Override
	public void copySharepointFileToCdes(Long organisationPersonId, Long planningNotificationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		// make a database call to fetch planningNotificationInfo based on planningNotificationId
		PlanningNotificationInfo planningNotificationInfo = getPlanningNotificationJoin(organisationPersonId, planningNotificationId);
		
		List<Project> projects = planningNotificationInfo.getProjects();
		for (Project project : projects) {
			Long projectId = project.getId();
			
			final Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, Action.EDIT_PLANNING_NOTIFICATION);
			if (!actionsForProject.containsKey(Action.EDIT_PLANNING_NOTIFICATION)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] " + "does not have privilege [editPlanningNotification] on project [" + projectId + "]");
			}
		}
		
		PlanningNotification planningNotification = planningNotificationInfo.getPlanningNotification();
		saveSharepointDataInCdes(planningNotification);
		// Last step is update in database
		planningNotificationDAO.update(planningNotification);
	}
	
	/**
	 * Writes the document behind the notification's SharePoint link into the repository. It sets
	 * path and filename on the passed object but does not persist them; callers must update it
	 * afterwards.
	 */
	private void saveSharepointDataInCdes(PlanningNotification planningNotification) {
		String sharepointLink = planningNotification.getSharepointLink();
		
		// copy over document from sharepoint - destination path (where the file should be saved at)
		try (InputStream inputStream = mspService.readDocumentContent(sharepointLink)) {
			
			String fileName = generateName(planningNotification.getId(), IOUtil.getFileExtension(sharepointLink));
			String destPathString = generatePlanningNotificationPath(planningNotification.getNetworkId()) + File.separator + fileName;
			
			Path destPath = FileSystems.getDefault().getPath(destPathString);
			// This copy has no replace option, so an existing file at the destination makes it
			// throw. The error surfaces as a RuntimeException.
			Files.copy(inputStream, destPath);
			
			String relativePath = getRelativePlanningNotificationPath(planningNotification.getNetworkId()) + fileName;
			planningNotification.setPath(relativePath);
			
			// take the file name that is at the end of the sharepointlink as the desired fileName
			String[] linkTokens = sharepointLink.split("/");
			// The last path segment becomes the download name. For example,
			// "sites/x/Docs/plan.pdf" gives "plan.pdf". A link such as "/" splits into an empty
			// array, so the generated name is used instead.
			String desiredFileName = linkTokens.length > 0 ? linkTokens[linkTokens.length - 1] : fileName;
			// attach a real filename that may be used to serve the file download
			planningNotification.setFilename(desiredFileName);
		}
		catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}


  /**
   * Deletes a planning notification together with its project maps, meta informations and stored file.
   * Existing planning notification orders are only deleted if the organisation person has the
   * super admin right; otherwise the deletion fails.
   * @param organisationPersonId The deleting organisation person
   * @param planningNotificationId The planning notification which should be deleted
   */
  @Override
  public void deletePlanningNotification(Long organisationPersonId, Long planningNotificationId) {
    // The delete right is checked on every project the notification is mapped to. A notification
    // with no project maps passes after the principal check alone.
    checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.DELETE_PLANNING_NOTIFICATION);
    // The super admin right is checked globally, not per project, and decides whether existing
    // orders may be removed.
    Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
    boolean hasRightToDeleteAll = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);


    planningNotificationProjectMapDAO.deleteByPlanningNotification(planningNotificationId);
    // get all metaInformationIds which belong to the planningNotification
    List<PlanningNotificationMetaInformation> metaInformations = planningNotificationMetaInformationDAO.getByPlanningNotification(planningNotificationId);
    List<Long> metaInformationIds = new ArrayList<>();
    for(PlanningNotificationMetaInformation metaInformation : metaInformations){
      metaInformationIds.add(metaInformation.getMetaInformationId());
    }
    // Delete meta informations.

    for (Long metaInformationId : metaInformationIds) {
      // Workflow mappings that reference a meta information are removed before the meta
      // information rows themselves.
      workflowNodePositionMetaInformationMapDAO.deleteByMetaInformation(metaInformationId);
      workflowActivityPositionResultMetaInformationsMapDAO.deleteByMetaInformation(metaInformationId);
    }

    // The batch deletes are skipped for an empty id list.
    if(metaInformationIds.size() > 0){
      // The text and date rows go first, then the planning notification link, then the
      // MetaInformation base rows, so that dependent rows are gone before the rows they point to.
      planningNotificationTextMetaInformationDAO.deleteBatch(metaInformationIds);
      planningNotificationDateMetaInformationDAO.deleteBatch(metaInformationIds);
      planningNotificationMetaInformationDAO.deleteBatch(metaInformationIds);
      metaInformationDAO.deleteBatch(metaInformationIds);
    }

    List<PlanningNotificationOrder> planningNotificationOrders = planningNotificationOrderDAO.getByPlanningNotification(planningNotificationId);
    // If orders exist and the person lacks the super admin right, this throws. By this point the
    // project maps and meta informations have already been deleted in this call.
    if (planningNotificationOrders != null && !planningNotificationOrders.isEmpty() && !hasRightToDeleteAll) {
      log.error("Error while deleting planningNotification: {}", planningNotificationId);
      throw new RuntimeException("Error while deleting planningNotification");
    }
    // Remaining orders are only deleted here if the organisation person has the super admin right.
    for (PlanningNotificationOrder planningNotificationOrder : planningNotificationOrders) {
      doDeletePlanningNotificationOrder(planningNotificationOrder.getWorkflowEntityId(), hasRightToDeleteAll);
    }
    PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
    Integer type = planningNotification.getType();
    String relPath = planningNotification.getPath();
    // REFERENCED notifications have no file in the repository, so only other types with a stored
    // path lose their file. A failed file deletion is only logged, and the database row is still
    // deleted below.
    if (type != null && type != PlanningNotificationType.REFERENCED.getValue() && relPath != null) {
      try {
        Path path = FileSystems.getDefault().getPath(planningNotificationRepository, relPath);
        Files.delete(path);
      } catch (IOException e) {
        log.error("Failed to delete file ", e);
      }
    }
    // The notification row is deleted last, after everything that refers to it.
    planningNotificationDAO.delete(planningNotificationId);
  }

  /**
   * Assigns the planning notification to the given project and renumbers orders whose
   * serial numbers are already taken in that project.
   */
  private void updateProjectReference(Long planningNotificationId, List<PlanningNotificationProjectMap> oldProjectMaps, Long projectId) {
    // remove old projects
    boolean found = false;
    // Every existing map to a different project is deleted, so afterwards the notification belongs
    // only to the given project.
    for (PlanningNotificationProjectMap projectMap : oldProjectMaps) {
      // Values are compared with longValue() because == on two Long objects compares references,
      // not numbers.
      if (projectMap.getProjectId().longValue() == projectId.longValue()) {
        found = true;
      } else {
        planningNotificationProjectMapDAO.deleteInstance(planningNotificationId, projectMap.getProjectId());
      }
    }
    // if project is new - create a new one.
    if (!found) {
      ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
      String hintRaw = resourceBundle.getString("planningNotificationOrderSerialNumberChanged");

      // get all serialNumbers which are already distributed in the new project
      Set<Long> distributedSerialNumbers = planningNotificationOrderDAO.getAllSerialNumbersInProject(projectId);

      // first get the maximum of the serial numbers already distributed in the project.
      Long maxDistributedNumber = 0L;
      for (Long distributedSerialNumber : distributedSerialNumbers) {
        maxDistributedNumber = Math.max(distributedSerialNumber, maxDistributedNumber);
      }

      // next get the maximum serial number of the current planningNotification orders and take always the bigger number.
      List<PlanningNotificationOrder> orders = planningNotificationOrderDAO.getByPlanningNotification(planningNotificationId);
      for (PlanningNotificationOrder order : orders) {
        Long serialNumber = order.getSerialNumber();
        maxDistributedNumber = Math.max(serialNumber, maxDistributedNumber);
      }
      // Free numbers start above both the project's taken numbers and this notification's own
      // numbers, so a renumbered order can never collide with either. For example, taken {1,2,5}
      // and own {2,3} give a maximum of 5, so order 2 becomes 6 and order 3 keeps its number.
      Long nextFreeSerialNumber = maxDistributedNumber + 1L;

      // if the target projectId already has the same serialNumber, then take a new serialNumber.
      List<PlanningNotificationOrder> ordersToChange = new ArrayList<PlanningNotificationOrder>();
      for (final PlanningNotificationOrder order : orders) {
        Long serialNumber = order.getSerialNumber();
        // Only orders whose number is already taken in the target project are renumbered. Each one
        // consumes the next free number in list order.
        if (distributedSerialNumbers.contains(serialNumber)) {
          Long newSerialNumber = nextFreeSerialNumber;
          nextFreeSerialNumber++;
          String hint = MessageFormat.format(hintRaw, serialNumber.toString(), newSerialNumber.toString());
          // take existing comment and add the hint
          String oldComment = order.getComment() != null ? order.getComment() : "";
          // The hint is appended after a space, even when there was no previous comment, so the
          // original number stays traceable on the order.
          String newComment = oldComment + " " + hint;
          // write hint to log as well
          if (log.isDebugEnabled()) {
            log.debug("Because serialNumber [" + serialNumber + "] was already distributed in new project [" + projectId + "]: " +
              "Distributing new serialNumber [" + newSerialNumber + "] for planning notification order [" + order.getWorkflowEntityId() + "]");
          }
          order.setComment(newComment);
          order.setSerialNumber(newSerialNumber);
          ordersToChange.add(order);
        }
      }
      // Update only if there are changed orders.
      if (ordersToChange.size() > 0) {
        planningNotificationOrderDAO.updateBatch(ordersToChange);
      }
      PlanningNotificationProjectMap projectMap = new PlanningNotificationProjectMap();
      projectMap.setPlanningNotificationId(planningNotificationId);
      projectMap.setProjectId(projectId);
      planningNotificationProjectMapDAO.save(projectMap);
    }
  }


  /**
   * If two meta tags share an id, the later one wins.
   */
  private Map<Long, MetaTag> getMetaTagsByTemplate(Long planningNotificationTemplateId) {
    Map<Long, MetaTag> idToMetaTag = new HashMap<>();
    List<MetaTag> metaTags = metaTagDAO.getByPlanningNotificationTemplate(planningNotificationTemplateId);
    for (MetaTag metaTag : metaTags) {
      idToMetaTag.put(metaTag.getId(), metaTag);
    }
    return idToMetaTag;
  }

  /**
   * Throws if one of the desired metaTags is not among the allowed ones.
   */
  private void checkMetaTags(List<Long> desiredMetaTagIds, Map<Long, MetaTag> allowedMetaTags, Long planningNotificationId) {
    // An empty desired list always passes.
    for (Long desiredMetaTagId : desiredMetaTagIds) {
      if (!allowedMetaTags.containsKey(desiredMetaTagId)) {
        throw new IllegalArgumentException("The metaTag [" + desiredMetaTagId + "]" +
          " is not allowed for planning notification [" + planningNotificationId + "]");
      }
    }
  }

  private List<PlanningNotificationJoin> getPlanningNotificationJoins(Long planningNotificationId) {
    PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
    searchModel.setId(planningNotificationId);
    return planningNotificationDAO.getPlanningNotificationJoins(searchModel);
  }

  /**
   * The MetaInformation row is saved first so that its generated id can be used for the planning
   * notification link. The id returned is the MetaInformation id.
   */
  private Long saveNewMetaInformationSuperClassEntities(Long metaTagId, Long planningNotificationId) {
    MetaInformation metaInformation = new MetaInformation();
    metaInformation.setMetaTagId(metaTagId);
    metaInformation = metaInformationDAO.save(metaInformation);
    PlanningNotificationMetaInformation planningNotificationMetaInformation = new PlanningNotificationMetaInformation();
    planningNotificationMetaInformation.setMetaInformationId(metaInformation.getId());
    planningNotificationMetaInformation.setPlanningNotificationId(planningNotificationId);
    planningNotificationMetaInformation = planningNotificationMetaInformationDAO.save(planningNotificationMetaInformation);
    return metaInformation.getId();
  }

  private String getRelativePlanningNotificationPath(Long networkId) {
    // For example, network 7 gives "7" followed by the platform separator. This relative part is
    // shared by both repositories.
    return networkId.toString() + File.separator;
  }

  private String generatePlanningNotificationPath(Long networkId) throws IOException {
    String relPath = getRelativePlanningNotificationPath(networkId);
    File dir = new File(planningNotificationRepository, relPath);
    // The directory is created on demand. The result of mkdirs() is not checked.
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath();
  }

  private String generatePlanningNotificationAttachmentPath(Long networkId) throws IOException {
    String relPath = getRelativePlanningNotificationPath(networkId);
    File dir = new File(planningNotificationAttachmentRepository, relPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath();
  }

  private String generateName(Long id, String type) {
    // For example, id 42 and type "pdf" give "42-<current millis>.pdf". A null type gives no
    // extension.
    return id.toString() + "-" + System.currentTimeMillis() + (type != null ? "." + type : "");
  }


  @Override
  public PlanningNotificationEditInfo getPlanningNotificationEditInfo(Long organisationPersonId, Long networkId, String... actionNames) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

    Set<Action> actions = ActionHelper.convertStringToEnum(actionNames);

    Map<Long, PlanningNotificationTemplate> idToTemplate = new HashMap<>();
    Map<Long, List<MetaTag>> templateIdToMetaTags = new HashMap<>();
    List<MetaTagJoin> metaTagJoins = this.metaTagDAO.getAllMetaTagsWithTemplates();
    // The joins may carry a template without a meta tag (null meta tag id). Such a template is
    // still listed but gets no entry in templateIdToMetaTags.
    for (MetaTagJoin metaTagJoin : metaTagJoins) {
      Long templateId = metaTagJoin.getPlanningNotificationTemplateId();
      // Each template is kept once, even though it appears in one join per meta tag.
      if (!idToTemplate.containsKey(templateId)) {
        idToTemplate.put(templateId, metaTagJoin.getPlanningNotificationTemplate());
      }
      if (metaTagJoin.getMetaTagId() != null) {
        if (!templateIdToMetaTags.containsKey(templateId)) {
          templateIdToMetaTags.put(templateId, new ArrayList<MetaTag>());
        }
        templateIdToMetaTags.get(templateId).add(metaTagJoin.getMetaTag());
      }
    }
    List<PlanningNotificationTemplate> templates = new ArrayList<>();
    templates.addAll(idToTemplate.values());
    List<Project> projects = projectDAO.getUserVisibleByStatesAndNetwork(networkId, ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());

    // Without action names, all visible projects are returned unfiltered. With an empty array, the
    // loop below finds nothing missing, so all projects are kept as well.
    if (actionNames != null) {
      Map<Long, Project> projectIdToProject = new HashMap<>();
      for(Project project : projects){
        projectIdToProject.put(project.getId(), project);
      }
      // Only the EDIT_PLANNING_NOTIFICATION action is queried here. A requested action other than
      // that is never found, and every project is removed.
      Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdToProject.keySet(),
        Action.EDIT_PLANNING_NOTIFICATION);

      List<Long> projectIdsToRemove = new ArrayList<>();
      for (Long projectId : projectIdToProject.keySet()) {
        Set<Action> foundActions = projectIdToAllowedActions.get(projectId);
        boolean allFound = true;
        for (Action action : actions) {
          // A project is kept only if every requested action is present. A project with no action
          // entry at all is removed.
          allFound &= foundActions != null && foundActions.contains(action);
        }
        if (!allFound) {
          projectIdsToRemove.add(projectId);
        }
      }
      // Removal happens after the key loop, so the map is not modified while it is being iterated.
      for (Long projectId : projectIdsToRemove) {
        projectIdToProject.remove(projectId);
      }

      projects = new ArrayList<>();
      projects.addAll(projectIdToProject.values());
    }
    PlanningNotificationEditInfo editInfo = new PlanningNotificationEditInfo();
    editInfo.setPlanningNotificationTemplates(templates);
    editInfo.setTemplateIdToMetaTags(templateIdToMetaTags);
    editInfo.setProjects(projects);
    return editInfo;
  }

  /**
   * Each requested action must be held on every project the notification is mapped to. The first
   * missing one throws a SecurityException.
   */
  private void checkForPlanningNotificationActions(Long organisationPersonId, Long planningNotificationId, Action... actionNames) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    List<PlanningNotificationProjectMap> projectMaps = planningNotificationProjectMapDAO.getByPlanningNotification(planningNotificationId);
    for (PlanningNotificationProjectMap projectMap : projectMaps) {
      Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectMap.getProjectId(), actionNames);
      for (Action actionName : actionNames) {
        if (!actionsForProject.containsKey(actionName)) {
          throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [" + actionName + "] on " +
            "project [" + projectMap.getProjectId() + "]");
        }
      }
    }
  }

  /**
   * The same rule as the notification check, but applied to an explicit collection of project ids.
   * An empty collection passes after the principal check.
   */
  private void checkForProjectActions(Long organisationPersonId, Collection<Long> projectIds, Action... actionNames) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    for (Long projectId : projectIds) {
      Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, actionNames);
      for (Action actionName : actionNames) {
        if (!actionsForProject.containsKey(actionName)) {
          throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [" + actionName + "] on " +
            "project [" + projectId + "]");
        }
      }
    }
  }

  @Override
  public PlanningNotificationOrderExtractInfo getBoundingBoxesForPlanningNotificationDocument(Long organisationPersonId, Long planningNotificationId) {
    checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.EDIT_PLANNING_NOTIFICATION, Action.DOWNLOAD_PLANNING_NOTIFICATION);
    String urlPrefix = cdesTapestryAppPath;
    // The prefix is normalised to start with "/". For example, "app" becomes "/app".
    if(!urlPrefix.startsWith("/")){
      urlPrefix = "/" + urlPrefix;
    }
    try {
      PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
      // A notification without a stored path yields an empty box list instead of an error.
      if(planningNotification.getPath() == null){
        PlanningNotificationOrderExtractInfo extractInfo = new PlanningNotificationOrderExtractInfo();
        extractInfo.setBoundingBoxes(new ArrayList<BoundingBox>());
        extractInfo.setUrlPrefix(urlPrefix);
        return extractInfo;
      }
      String sharepointLink = planningNotification.getSharepointLink();
      String path = planningNotification.getPath();
      InputStream inputStream = null;
      File file;
      String uniqueName;
      if (planningNotification.getType().intValue() == PlanningNotificationType.REFERENCED.getValue() && path == null) {
        inputStream = mspService.readDocumentContent(sharepointLink);
        // The remote document is copied into a temp file under tempRepository, because the
        // renderer reads from a file.
        file = File.createTempFile("tempExtract", "", new File(tempRepository));
        try (OutputStream os = new FileOutputStream(file)) {
          byte[] buf = new byte[4096];
          int n;
          // The loop stops when read() returns 0 or less, that is, at end of stream.
          while ((n = inputStream.read(buf)) > 0) {
            os.write(buf, 0, n);
          }
        }
        // The unique name is built from the filename for remote documents and from the path for
        // stored ones.
        uniqueName = "planningNotification:" + planningNotification.getFilename();
      } else {
        file = cdesFileService.getPlanningNotificationFile(path);
        uniqueName = "planningNotification:" + path;
      }
      // The MIME type is derived from the stored path.
      FileMimeInputStream fileMimeInputStream = new FileMimeInputStream(file, uniqueName, planningNotification.getFilename(), DefaultHttpContext.getInstance().getMimeType(planningNotification.getPath()));
      List<BoundingBoxWithAngle> boundingBoxes = new ArrayList<BoundingBoxWithAngle>();
      try {
        boundingBoxes = hpglRenderer.getPageBoundingBoxes(fileMimeInputStream);
      } catch (PreviewException e) {
        throw new RuntimeException(e);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }

      List<BoundingBox> ret = new ArrayList<BoundingBox>();
      // Renderer boxes are copied one to one, including the angle, and in page order.
      for (int i = 0; i < boundingBoxes.size(); i++) {
        BoundingBoxWithAngle bb = boundingBoxes.get(i);
        BoundingBox bbox = new BoundingBox();
        bbox.setLowerLeftX(bb.getLlx());
        bbox.setLowerLeftY(bb.getLly());
        bbox.setUpperRightX(bb.getUrx());
        bbox.setUpperRightY(bb.getUry());
        bbox.setAngle(bb.getAngle());
        ret.add(bbox);
      }
      PlanningNotificationOrderExtractInfo extractInfo = new PlanningNotificationOrderExtractInfo();
      extractInfo.setBoundingBoxes(ret);
      extractInfo.setUrlPrefix(urlPrefix);
      return extractInfo;
    } catch (IOException e) {
      throw new RuntimeException(e);
    } catch (IOError e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String extractTextFromPlanningNotificationDocument(Long organisationPersonId, Long planningNotificationId, int pageNumber, BoundingBox boundingBox) {
    checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.EDIT_PLANNING_NOTIFICATION, Action.DOWNLOAD_PLANNING_NOTIFICATION);
    PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
    int type = planningNotification.getType();

    try {
      PDDocument doc = null;
      File file = null;
      String sharepointLink = planningNotification.getSharepointLink();
      String path = planningNotification.getPath();

      // REFERENCED documents without a local path are loaded from the remote source, all others
      // from the file service.
      if (type == PlanningNotificationType.REFERENCED.getValue() && path == null) {
        InputStream is = mspService.readDocumentContent(sharepointLink);
        doc = PDDocument.load(is);
      } else {
        file = cdesFileService.getPlanningNotificationFile(path);
        doc = PDDocument.load(file);
      }
      try {
        // pageNumber is passed directly to getPrintable, which uses a zero-based index.
        PDPage page = (PDPage) doc.getPrintable(pageNumber);

        // Convert the bounding box to the top-down y axis of the text stripper, measured from the media box top.
        PDFTextStripperByArea stripper = new PDFTextStripperByArea("UTF-8");
        stripper.setLineSeparator("\n");
        stripper.setParagraphEnd("\n");
        double x = boundingBox.getLowerLeftX();
        // The text stripper measures y downward from the page top, while the bounding box uses
        // lower-left/upper-right corners measured upward. So y is the distance from the media box
        // top to the box's upper edge. For example, a media box top of 842 and a box from y=600 to
        // y=700 give y=142 and height=100.
        double y = page.getMediaBox().getUpperRightY() - boundingBox.getUpperRightY();
        double width = boundingBox.getUpperRightX() - boundingBox.getLowerLeftX();
        // Width and height come straight from the corner differences. An inverted box (upper below
        // lower) gives a negative size.
        double height = boundingBox.getUpperRightY() - boundingBox.getLowerLeftY();
        Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
        stripper.addRegion("default", rect);
        stripper.extractRegions(page);
        String text = stripper.getTextForRegion("default");
        return text;
      } finally {
        doc.close();
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

    /**
     * Report variant of the order search info. It additionally loads meta tags, participations,
     * and workflow node templates for the projects that survived the
     * GENERATE_PLANNING_NOTIFICATION_REPORT filter.
     */
    public PlanningNotificationOrderSearchInfo getPlanningNotificationReportSearchInfo(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // Passing GENERATE_PLANNING_NOTIFICATION_REPORT is not EDIT_PLANNING_NOTIFICATION_ORDER,
        // so filtering here requires only PLANNING_NOTIFICATION_OVERVIEW.
        PlanningNotificationOrderSearchInfo searchInfo = this.getPlanningNotificationOrderSearchInfo(organisationPersonId, networkId, true, Action.GENERATE_PLANNING_NOTIFICATION_REPORT.getName());
        searchInfo.setMetaTags(this.metaTagDAO.getAll());

        Map<Long, Project> rawProjectIdToProject = searchInfo.getProjectIdToProject();

        // The project id set is already filtered, so participations are fetched only for visible
        // projects.
        List<ProjectParticipationJoin> projectParticipationJoins = projectParticipationDAO.getParticipationJoins(null, rawProjectIdToProject.keySet());

        searchInfo.setProjectParticipationJoins(projectParticipationJoins);

        Map<Long, List<ProjectParticipationJoin>> projectIdToProjectParticipationJoins = new HashMap<>();

        // Groups participations by project. A project with no participations gets no key in the
        // map, rather than an empty list.
        for (ProjectParticipationJoin projectParticipation : projectParticipationJoins) {
            Long ppProjectId = projectParticipation.getProjectId();
            if (!projectIdToProjectParticipationJoins.containsKey(ppProjectId)) {
                projectIdToProjectParticipationJoins.put(ppProjectId, new ArrayList<>());
            }

            projectIdToProjectParticipationJoins.get(ppProjectId).add(projectParticipation);
        }
        searchInfo.setProjectIdToProjectParticipationJoins(projectIdToProjectParticipationJoins);
        // These maps were already set by the call above. They are fetched again and overwrite the
        // earlier values.
        searchInfo.setIdToPersonInCharge(fetchPersonInCharge(networkId));
        searchInfo.setIdToStatutoryDuty(fetchStatutoryDuty(networkId));
        searchInfo.setIdToSubjectArea(fetchSubjectArea(networkId));
        searchInfo.setIdToWorkflowEntityStatus(fetchWorkflowEntityStatus());
        searchInfo.setIdToTag(fetchTags());
        searchInfo.setIdToWorkflowNodeTemplate(fetchWorkflowNodeTemplates());
        return searchInfo;
    }

    /**
     * Builds the per-project data for the planning notification order view of one network.
     * Projects are kept only if the person may perform PLANNING_NOTIFICATION_OVERVIEW, plus
     * EDIT_PLANNING_NOTIFICATION_ORDER when that is the requested action, and only when
     * filterProjects is true.
     */
    public PlanningNotificationOrderSearchInfo getPlanningNotificationOrderSearchInfo(Long organisationPersonId, Long networkId, boolean filterProjects, String... actionNamesArray) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        if (networkId == null) {
            throw new IllegalArgumentException("Please provide a non-null networkId");
        }
        Action actionName = null;
        // Only a single requested action equal to EDIT_PLANNING_NOTIFICATION_ORDER changes
        // filtering. Any other name, or more than one name, leaves only the overview action as the
        // requirement.
        if (actionNamesArray != null && actionNamesArray.length == 1 && Action.EDIT_PLANNING_NOTIFICATION_ORDER.getName().equals(actionNamesArray[0])) {
            actionName = Action.EDIT_PLANNING_NOTIFICATION_ORDER;
        }

        PlanningNotificationOrderSearchInfo searchInfo = new PlanningNotificationOrderSearchInfo();

        Map<Long, ProjectConfig> projectIdToProjectConfig = new HashMap<>();
        Map<Long, Project> projectIdToProject = new HashMap<>();
        Map<Long, List<PlanningNotification>> projectIdToPlanningNotifications = new HashMap<>();
        List<PlanningNotificationProjectJoin> planningNotificationProjectJoins = planningNotificationDAO.getProjectJoin(networkId);

        // The join yields one row per project and notification pair, so a project appears once per
        // notification. A project with no notifications arrives with a null notification id. Such
        // a project is still listed, but gets no entry in the notification map.
        for (PlanningNotificationProjectJoin planningNotificationProjectJoin : planningNotificationProjectJoins) {
            Project project = planningNotificationProjectJoin.getProject();
            projectIdToProject.put(project.getId(), project);
            // A project without a config gets no key in the config map, rather than a null value.
            if (planningNotificationProjectJoin.getProjectConfigId() != null) {
                projectIdToProjectConfig.put(project.getId(), planningNotificationProjectJoin.getProjectConfig());
            }
            if (planningNotificationProjectJoin.getPlanningNotificationId() != null) {
                if (!projectIdToPlanningNotifications.containsKey(project.getId())) {
                    projectIdToPlanningNotifications.put(project.getId(), new ArrayList<>());
                }
                projectIdToPlanningNotifications.get(project.getId()).add(planningNotificationProjectJoin.getPlanningNotification());
            }
        }

        List<Action> actionNames = new ArrayList<>();
        if (actionName != null) {
            actionNames.add(actionName);
        }
        actionNames.add(Action.PLANNING_NOTIFICATION_OVERVIEW);
        Map<Long, Project> projectIdToEditableProject = new HashMap<>();
        //filter project, which are visible (view action set)
        filterOutNotAllowedProjects(projectIdToProject, projectIdToEditableProject, filterProjects, organisationPersonId,
                actionNames);

        searchInfo.setProjectIdToProject(projectIdToProject);
        searchInfo.setProjectIdToEditableProject(projectIdToEditableProject);
        searchInfo.setProjectIdToProjectConfig(projectIdToProjectConfig);
        searchInfo.setProjectIdToPlanningNotifications(projectIdToPlanningNotifications);
        searchInfo.setIdToPersonInCharge(fetchPersonInCharge(networkId));
        searchInfo.setIdToStatutoryDuty(fetchStatutoryDuty(networkId));
        searchInfo.setIdToSubjectArea(fetchSubjectArea(networkId));
        searchInfo.setIdToWorkflowEntityStatus(fetchWorkflowEntityStatus());
        searchInfo.setIdToTag(fetchTags());
        searchInfo.setIdToSiteType(fetchSiteTypes(networkId));

        // Allowed actions are looked up for every project in the network, not just the projects
        // that survived filtering above.
        List<Project> projects = projectDAO.getByNetwork(networkId);

        List<Long> projectIds = new ArrayList<>();
        for (Project project : projects) {
            projectIds.add(project.getId());
        }
        Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
                Action.EXPORT_PLANNING_NOTIFICATION_REPORT_MSP, Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP,
                Action.EDIT_PLANNING_NOTIFICATION_ORDER, Action.REASSIGN_PLANNING_NOTIFICATION_TO_ORDER);
        searchInfo.setProjectIdToAllowedActions(ActionHelper.convertEnumToString(projectIdToActions));

        return searchInfo;
    }

    /**
     * Returns the network's projects for which the person holds both the overview and the report
     * generation actions.
     */
    public Map<Long, Project> getReportOptionsInfo(Long organisationPersonId, Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Project> projects = projectDAO.getByNetwork(networkId);
        Map<Long, Project> idToProject = ContainerHelper.groupById(projects);
        this.filterOutNotAllowedProjects(idToProject, null, true, organisationPersonId,
                Arrays.asList(Action.PLANNING_NOTIFICATION_OVERVIEW, Action.GENERATE_PLANNING_NOTIFICATION_REPORT));
        return idToProject;
    }

    /**
     * Removes from projectIdToProject, in place, every project that lacks any of the requested
     * actions, but only when filterProjects is true. Removal happens after the loop, which avoids
     * modifying the key set while iterating over it.
     */
    private void filterOutNotAllowedProjects(Map<Long, Project> projectIdToProject, Map<Long, Project> projectIdToEditableProject, boolean filterProjects, Long organisationPersonId,
                                             List<Action> actionNames) {
        Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdToProject.keySet(), actionNames.toArray(new Action[0]));
        List<Long> projectIdsToRemove = new ArrayList<>();
        for (Long projectId : projectIdToProject.keySet()) {
            Set<Action> foundActions = projectIdToAllowedActions.get(projectId);
            boolean allFound = true;
            boolean editableFound = false;
            for (Action actionName : actionNames) {
                // A project that is missing from the DAO result counts as having none of the
                // requested actions.
                allFound &= foundActions != null && foundActions.contains(actionName);
                // This checks only whether EDIT_PLANNING_NOTIFICATION_ORDER was requested, not
                // whether the person holds it for this project. When it is requested, every
                // iterated project is added to the editable map, including projects removed
                // afterwards.
                editableFound |= Action.EDIT_PLANNING_NOTIFICATION_ORDER == actionName;
            }

            if (filterProjects && !allFound) {
                projectIdsToRemove.add(projectId);
            }
            if (editableFound) {
                // projectIdToEditableProject may be null, as in getReportOptionsInfo. That is only
                // reached without error because that caller never requests
                // EDIT_PLANNING_NOTIFICATION_ORDER.
                projectIdToEditableProject.put(projectId, projectIdToProject.get(projectId));
            }
        }
        for (Long projectId : projectIdsToRemove) {
            projectIdToProject.remove(projectId);
        }
    }

    private Map<Long, PersonInCharge> fetchPersonInCharge(Long networkId) {
        List<PersonInCharge> personInChargeList = personInChargeDAO.getByNetwork(networkId);
        Map<Long, PersonInCharge> idToPersonInCharge = new HashMap<>();
        for (PersonInCharge personInCharge : personInChargeList) {
            idToPersonInCharge.put(personInCharge.getId(), personInCharge);
        }
        return idToPersonInCharge;
    }

    /**
     * Keyed by meta information id, not by notification id. If two rows share a meta information
     * id, the later row's value replaces the earlier one.
     */
    private Map<Long, String> fetchPlanningNotificationsMetainformationValuesByMetaTagName(Long planningNotificationId, String metaTagName) {
        List<PlanningNotificationTextMetaInformation> planningNotificationMetaInformations =
                this.planningNotificationTextMetaInformationDAO.getByPlanningNotificationAndMetaTag(planningNotificationId, metaTagName);
        HashMap<Long, String> planningNotificationIdsToMetainformationValues = new HashMap<>();
        for (PlanningNotificationTextMetaInformation planningNotificationMetaInformation : planningNotificationMetaInformations) {
            planningNotificationIdsToMetainformationValues.put(planningNotificationMetaInformation.getMetaInformationId(),
                    planningNotificationMetaInformation.getValue());
        }
        return planningNotificationIdsToMetainformationValues;
    }

    /**
     * Pairs each old meta information id with the new meta information id holding the same text,
     * ignoring case, and creates new meta information for old texts with no match. The returned
     * map is keyed by old id. Example: old {1:"Road", 2:"Rail"} and new {7:"road"} give {1→7, 2→id
     * of a newly saved entry whose text is "Rail"}.
     */
    private Map<Long, Long> createCorrespondingMetaInformationValuesMap(Long planningNotificationId, Long metaTagId, Map<Long, String> oldMetainformationValuesByMetaTagNames, Map<Long, String> newMetainformationValuesByMetaTagNames) {
        HashMap<Long, String> missingOnes = new HashMap<>();
        HashMap<Long, Long> correspondingMetaInformationValues = new HashMap<>();

        // Lowercases the caller's map in place, so the caller sees lowercased values after this
        // returns. The containsValue checks below depend on these values being lowercase.
        for (Map.Entry<Long, String> newMetainformationValuesByMetaTagName : newMetainformationValuesByMetaTagNames.entrySet()) {
            newMetainformationValuesByMetaTagName.setValue(newMetainformationValuesByMetaTagName.getValue().toLowerCase());
        }
        for (Map.Entry<Long, String> oldMetainformationValuesByMetaTagName : oldMetainformationValuesByMetaTagNames.entrySet()) {
            for (Map.Entry<Long, String> newMetainformationValuesByMetaTagName : newMetainformationValuesByMetaTagNames.entrySet()) {
                // On the first case-insensitive match, the old id is mapped and the inner loop
                // stops. If several new entries share the same text, which new id wins depends on
                // HashMap iteration order.
                if (oldMetainformationValuesByMetaTagName.getValue().equalsIgnoreCase(newMetainformationValuesByMetaTagName.getValue())) {
                    correspondingMetaInformationValues.put(oldMetainformationValuesByMetaTagName.getKey(), newMetainformationValuesByMetaTagName.getKey());
                    break;
                } else if (!missingOnes.containsValue(oldMetainformationValuesByMetaTagName.getValue().toLowerCase()) &&
                        !newMetainformationValuesByMetaTagNames.containsValue(oldMetainformationValuesByMetaTagName.getValue().toLowerCase())) {
                    // An old text is recorded as missing only if no new entry holds it. It is also
                    // skipped if the same text is already recorded, so two old ids with equal text
                    // produce only one missing entry. The recorded value is lowercased, but the
                    // saved text below takes the original casing from the old map.
                    missingOnes.put(oldMetainformationValuesByMetaTagName.getKey(), oldMetainformationValuesByMetaTagName.getValue().toLowerCase());
                }
            }
        }

        // Each missing text gets three rows, saved in this order: a fresh MetaInformation under
        // metaTagId, a link from the notification to it, then the text row pointing at it. The
        // order matters because each later row needs the id returned by the earlier save.
        for (Map.Entry<Long, String> missingOne : missingOnes.entrySet()) {
            MetaInformation metaInformation = new MetaInformation();
            metaInformation.setMetaTagId(metaTagId);
            metaInformation = (MetaInformation) this.metaInformationDAO.save(metaInformation);

            PlanningNotificationMetaInformation planningNotificationMetaInformation =
                    new PlanningNotificationMetaInformation();
            planningNotificationMetaInformation.setPlanningNotificationId(planningNotificationId);
            planningNotificationMetaInformation.setMetaInformationId(metaInformation.getId());
            planningNotificationMetaInformation =
                    (PlanningNotificationMetaInformation) this.planningNotificationMetaInformationDAO
                            .save(planningNotificationMetaInformation);

            PlanningNotificationTextMetaInformation planningNotificationTextMetaInformation =
                    new PlanningNotificationTextMetaInformation();
            planningNotificationTextMetaInformation
                    .setValue(oldMetainformationValuesByMetaTagNames.get(missingOne.getKey()));
            planningNotificationTextMetaInformation
                    .setMetaInformationId(planningNotificationMetaInformation.getMetaInformationId());
            this.planningNotificationTextMetaInformationDAO.save(planningNotificationTextMetaInformation);
            correspondingMetaInformationValues.put(missingOne.getKey(), metaInformation.getId());
        }
        return correspondingMetaInformationValues;
    }

    private Map<Long, StatutoryDuty> fetchStatutoryDuty(Long networkId) {
        List<StatutoryDuty> statutoryDutyList = statutoryDutyDAO.getByNetwork(networkId);
        Map<Long, StatutoryDuty> idToStatutoryDuty = new HashMap<>();
        for (StatutoryDuty statutoryDuty : statutoryDutyList) {
            idToStatutoryDuty.put(statutoryDuty.getId(), statutoryDuty);
        }
        return idToStatutoryDuty;
    }

    private Map<Long, SubjectArea> fetchSubjectArea(Long networkId) {
        List<SubjectArea> subjectAreaList = subjectAreaDAO.getByNetwork(networkId);
        Map<Long, SubjectArea> idToSubjectArea = new HashMap<>();
        for (SubjectArea subjectArea : subjectAreaList) {
            idToSubjectArea.put(subjectArea.getId(), subjectArea);
        }
        return idToSubjectArea;
    }

    private Map<Long, WorkflowEntityStatus> fetchWorkflowEntityStatus() {
        List<WorkflowEntityStatus> workflowEntityStatusList = workflowEntityStatusDAO.getAll();
        Map<Long, WorkflowEntityStatus> idToWorkflowEntityStatus = new HashMap<>();
        for (WorkflowEntityStatus workflowEntityStatus : workflowEntityStatusList) {
            idToWorkflowEntityStatus.put(workflowEntityStatus.getId(), workflowEntityStatus);
        }
        return idToWorkflowEntityStatus;
    }

    private Map<Long, PlanningNotificationOrderTag> fetchTags() {
        List<PlanningNotificationOrderTag> tagList = planningNotificationOrderTagDAO.getAll();
        Map<Long, PlanningNotificationOrderTag> idToTag = new HashMap<>();
        for (PlanningNotificationOrderTag tag : tagList) {
            idToTag.put(tag.getId(), tag);
        }
        return idToTag;
    }

    private Map<Long, WorkflowNodeTemplate> fetchWorkflowNodeTemplates() {
        List<WorkflowNodeTemplate> templates = workflowNodeTemplateDAO.getAll();
        Map<Long, WorkflowNodeTemplate> idToTemplate = new HashMap<>();
        for (WorkflowNodeTemplate template : templates) {
            idToTemplate.put(template.getId(), template);
        }
        return idToTemplate;
    }

    private Map<Long, SiteType> fetchSiteTypes(Long networkId) {
        List<SiteType> siteTypes = siteTypeDAO.getByNetwork(networkId);
        Map<Long, SiteType> idToSiteType = new HashMap<>();
        for (SiteType siteType : siteTypes) {
            idToSiteType.put(siteType.getId(), siteType);
        }
        return idToSiteType;
    }

    /*
     * Service for reading planning notification orders. Each public entry point checks the
     * organisation person id against the current principal before any data is read.
     */

    /**
     * ************************************************************************************************************
     * Planning Notifications
     * ************************************************************************************************************
     */

    public PlanningNotificationOrderInfo getPlanningNotificationOrderJoin(Long workflowEntityId,
                                                                          Long organisationPersonId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
        List<Long> workflowEntityIds = new ArrayList<>();
        workflowEntityIds.add(workflowEntityId);
        searchModel.setIds(workflowEntityIds);
        searchModel.setOrganisationPersonId(organisationPersonId);
        List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderJoins(searchModel);
        // The search holds a single id, so more than one result means the query is inconsistent.
        // The method throws rather than pick one.
        if (orderInfos.size() > 1) {
            throw new RuntimeException("Query by id [" + workflowEntityId + "] found more than one entity, something is wrong here.");
        }
        if (orderInfos.size() == 1) {
            PlanningNotificationOrderInfo orderInfo = orderInfos.get(0);

            Long workflowId = orderInfo.getOrderJoin().getWorkflowEntityWorkflowId();
            // A null workflow id counts as not initialized and skips the DAO call.
            boolean initialized = workflowId != null ? workflowDAO.isWorkflowInitialized(workflowId) : false;
            orderInfo.setWorkflowInitialized(initialized);

            List<WorkflowActivityPositionResultJoin> workflowEntitiesResults = workflowActivityPositionResultDAO.getResultJoin(workflowEntityId,
                    null, new PlanningReviewProtocolSearchModel());
            Map<Long, Boolean> workflowNodeInitiatorPositionIdToHasResults = new HashMap<>();
            Map<Long, Boolean> workflowNodeInitiatorPositionIdToHasFreigabeResults = new HashMap<>();
            for (WorkflowActivityPositionResultJoin workflowEntitiesResult : workflowEntitiesResults) {
                // Only rows from the RESULT union clause are counted. Rows from other clauses are
                // skipped.
                if (workflowEntitiesResult.getUnionClause() != WorkflowActivityResultUnionComponent.RESULT.getValue()) {
                    continue;
                }
                Long tokenInitiatorId = workflowEntitiesResult.getWorkflowActivityPositionResultTokenInitiatorId();
                // Both maps only ever hold true. An absent key means the initiator position has no
                // such result.
                workflowNodeInitiatorPositionIdToHasResults.put(tokenInitiatorId, true);
                // The constant comes first, so a null result text is simply not matched. The
                // comparison is exact and case-sensitive.
                if ("Freigabe".equals(workflowEntitiesResult.getWorkflowActivityPositionResultResult())) {
                    workflowNodeInitiatorPositionIdToHasFreigabeResults.put(tokenInitiatorId, true);
                }
            }
            orderInfo.setWorkflowNodeInitiatorPositionIdToHasResults(workflowNodeInitiatorPositionIdToHasResults);
            orderInfo.setInitiatorPositionIdToHasFreigabeResults(workflowNodeInitiatorPositionIdToHasFreigabeResults);

            // Position ids are collected from every node, and null ids are left out, so the token
            // queries get only real positions.
            Set<Long> workflowNodePositionIds = new HashSet<>();
            Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = orderInfo.getWorkflowNodeIdToPositions();
            for (List<WorkflowNodeJoin> workflowNodeJoins : workflowNodeIdToPositions.values()) {
                for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
                    if (workflowNodeJoin.getWorkflowNodePositionId() != null) {
                        workflowNodePositionIds.add(workflowNodeJoin.getWorkflowNodePositionId());
                    }
                }
            }
            // With no positions both DAO calls are skipped, and the token maps below stay empty.
            List<WorkflowToken> initiatorWorkflowTokens = workflowNodePositionIds.size() > 0 ? workflowTokenDAO.getByInitiatorPositions(workflowNodePositionIds) : new ArrayList<WorkflowToken>();
            List<WorkflowToken> ownerWorkflowTokens = workflowNodePositionIds.size() > 0 ? workflowTokenDAO.getByOwnerPositions(workflowNodePositionIds) : new ArrayList<WorkflowToken>();

            Map<Long, List<WorkflowToken>> workflowNodePositionIdToInitiatorTokens = new HashMap<>();
            // Tokens are grouped per initiator position. Positions without tokens have no key, not
            // an empty list.
            for (WorkflowToken workflowToken : initiatorWorkflowTokens) {
                Long workflowNodePositionId = workflowToken.getInitiatorPositionId();
                if (!workflowNodePositionIdToInitiatorTokens.containsKey(workflowNodePositionId)) {
                    workflowNodePositionIdToInitiatorTokens.put(workflowNodePositionId, new ArrayList<WorkflowToken>());
                }
                workflowNodePositionIdToInitiatorTokens.get(workflowNodePositionId).add(workflowToken);
            }
            orderInfo.setWorkflowNodePositionIdToInitiatorTokens(workflowNodePositionIdToInitiatorTokens);

            Map<Long, List<WorkflowToken>> workflowNodePositionIdToOwnerTokens = new HashMap<>();
            // The same grouping is done per owner position. A token can appear in both maps.
            for (WorkflowToken workflowToken : ownerWorkflowTokens) {
                Long workflowNodePositionId = workflowToken.getOwnerPositionId();
                if (!workflowNodePositionIdToOwnerTokens.containsKey(workflowNodePositionId)) {
                    workflowNodePositionIdToOwnerTokens.put(workflowNodePositionId, new ArrayList<WorkflowToken>());
                }
                workflowNodePositionIdToOwnerTokens.get(workflowNodePositionId).add(workflowToken);
            }
            orderInfo.setWorkflowNodePositionIdToOwnerTokens(workflowNodePositionIdToOwnerTokens);

            // Only SUPER_ADMIN_RIGHT and DELETE_TASK are asked for here.
            Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT, Action.DELETE_TASK);
            orderInfo.setGlobalActions(ActionHelper.convertEnumToString(globalActions));

            return orderInfo;
        }
        // Returns null when no order matches the id or the person may not see it.
        return null;
    }

    /**
     * Lists orders in the network whose projects grant the person PLANNING_NOTIFICATION_OVERVIEW.
     * Each result carries only the order header and a reduced project join.
     */
    public List<PlanningNotificationOrderInfo> getPlanningNotificationOrderReferenceCandidates(Long organisationPersonId,
                                                                                               Long networkId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);


        List<PlanningNotificationOrderProjectJoin> projectJoins = planningNotificationOrderDAO.getPlanningNotificationOrderProjectJoins(networkId);

        Set<Long> projectIdsToQuery = new HashSet<>();
        for (PlanningNotificationOrderProjectJoin projectJoin : projectJoins) {
            projectIdsToQuery.add(projectJoin.getProjectId());
        }
        // Actions are requested only for PLANNING_NOTIFICATION_OVERVIEW, the one action checked
        // below.
        Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdsToQuery, Action.PLANNING_NOTIFICATION_OVERVIEW);

        List<PlanningNotificationOrderInfo> retOrderInfos = new ArrayList<>();
        Map<Long, PlanningNotificationOrderInfo> idToOrderInfo = new HashMap<>();
        for (PlanningNotificationOrderProjectJoin projectJoin : projectJoins) {
            Long projectId = projectJoin.getProjectId();

            // A project with no entry in the action map is skipped, the same as one that lacks the
            // overview action.
            Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
            if (allowedActions == null) {
                continue;
            }
            if (!allowedActions.contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                continue;
            }

            Long workflowEntityId = projectJoin.getPlanningNotificationOrderWorkflowEntityId();
            // A workflow entity can appear in several project rows. Only the first row creates the
            // info, and later rows only add their project.
            if (!idToOrderInfo.containsKey(workflowEntityId)) {
                PlanningNotificationOrderInfo orderInfo = new PlanningNotificationOrderInfo();
                PlanningNotificationOrderJoin orderJoin = new PlanningNotificationOrderJoin();
                orderJoin.setPlanningNotificationOrderWorkflowEntityId(projectJoin.getPlanningNotificationOrderWorkflowEntityId());
                orderJoin.setWorkflowEntityInvalidated(projectJoin.getWorkflowEntityInvalidated());
                orderJoin.setPlanningNotificationOrderSerialNumber(projectJoin.getPlanningNotificationOrderSerialNumber());
                orderJoin.setPlanningNotificationOrderText(projectJoin.getPlanningNotificationOrderText());
                orderJoin.setPlanningNotificationId(projectJoin.getPlanningNotificationId());
                orderJoin.setPlanningNotificationTitle(projectJoin.getPlanningNotificationTitle());
                orderInfo.setOrderJoin(orderJoin);
                // Collections are set to empty rather than left null, so the project loop below
                // and callers can add to them directly.
                orderInfo.setProjectJoins(new ArrayList<ProjectJoin>());
                orderInfo.setAllowedProjectActions(new ArrayList<>());
                orderInfo.setBaulosMetaInformations(new ArrayList<>());
                orderInfo.setReferenceInfos(new ArrayList<>());
                orderInfo.setTags(new ArrayList<>());
                orderInfo.setWorkflowNodeIdToPositions(new HashMap<Long, List<WorkflowNodeJoin>>());
                orderInfo.setWorkflowNodeInitiatorPositionIdToHasResults(new HashMap<Long, Boolean>());
                orderInfo.setWorkflowNodeJoins(new ArrayList<>());
                orderInfo.setWorkflowNodePositionIdToBaulose(new HashMap<>());
                orderInfo.setWorkflowNodePositionIdToOwnerTokens(new HashMap<Long, List<WorkflowToken>>());
                idToOrderInfo.put(workflowEntityId, orderInfo);
            }

            PlanningNotificationOrderInfo orderInfo = idToOrderInfo.get(workflowEntityId);

            Project project = projectJoin.getProject();
            // The order info is created before this check. An order whose rows all lack a project
            // id is still returned, with an empty project list.
            if (project.getId() == null) {
                continue;
            }
            ProjectJoin smallProjectJoin = new ProjectJoin();
            smallProjectJoin.setProjectId(projectId);
            smallProjectJoin.setProjectCode(project.getCode());
            smallProjectJoin.setProjectName(project.getName());
            orderInfo.getProjectJoins().add(smallProjectJoin);
        }
        // The result order follows HashMap iteration, not the DAO row order.
        retOrderInfos.addAll(idToOrderInfo.values());
        return retOrderInfos;
    }

    /**
     * Groups the REFERENCE rows of the extra joins into one reference info per referencing order
     * and referenced order. Other union clauses are ignored.
     */
    private Map<Long, List<PlanningNotificationOrderReferenceInfo>> fetchReferenceInfoMapFromExtraJoins(List<PlanningNotificationOrderExtraJoin> extraJoins) {
        Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = new HashMap<>();
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
            int unionClause = extraJoin.getUnionClause();

            if (unionClause == PlanningNotificationOrderExtraComponent.REFERENCE.getValue()) {
                PlanningNotificationOrder reference = extraJoin.getReferencedPlanningNotificationOrder();
                // Rows without a referenced workflow entity id are dropped. The comparison below
                // needs a non-null id.
                if (reference.getWorkflowEntityId() == null) {
                    continue;
                }
                if (!workflowEntityIdToReferenceInfos.containsKey(workflowEntityId)) {
                    workflowEntityIdToReferenceInfos.put(workflowEntityId, new ArrayList<PlanningNotificationOrderReferenceInfo>());
                }
                List<PlanningNotificationOrderReferenceInfo> referenceInfos = workflowEntityIdToReferenceInfos.get(workflowEntityId);

                PlanningNotificationOrderReferenceInfo referenceInfo = null;
                // A linear scan over this order's references. If several match, the last one wins.
                for (PlanningNotificationOrderReferenceInfo candidateReferenceInfo : referenceInfos) {
                    if (candidateReferenceInfo.getPlanningNotificationOrder().getWorkflowEntityId().longValue() == reference.getWorkflowEntityId().longValue()) {
                        referenceInfo = candidateReferenceInfo;
                    }
                }
                if (referenceInfo == null) {
                    PlanningNotificationOrderReferenceInfo newReferenceInfo = new PlanningNotificationOrderReferenceInfo();
                    newReferenceInfo.setPlanningNotificationOrder(reference);
                    newReferenceInfo.setWorkflowEntity(extraJoin.getReferencedWorkflowEntity());
                    newReferenceInfo.setPlanningNotification(extraJoin.getPlanningNotification());
                    List<Project> referencedProjects = new ArrayList<>();
                    referencedProjects.add(extraJoin.getProject());
                    newReferenceInfo.setProjects(referencedProjects);
                    referenceInfos.add(newReferenceInfo);
                } else {
                    List<Project> referencedProjects = referenceInfo.getProjects();
                    referencedProjects.add(extraJoin.getProject());
                }
            }

        }
        return workflowEntityIdToReferenceInfos;
    }


    /**
     * Builds a search model from an id list. The principal check happens in
     * getPlanningNotificationOrderJoins.
     */
    private List<PlanningNotificationOrderInfo> getPlanningNotificationOrderJoinsByIds(Long organisationPersonId, List<Long> workflowEntityIds) {
        PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
        searchModel.setOrganisationPersonId(organisationPersonId);
        searchModel.setIds(workflowEntityIds);
        return getPlanningNotificationOrderJoins(searchModel);
    }

    @Override
    public List<PlanningNotificationOrderInfo> getPlanningNotificationOrderJoins(PlanningNotificationOrderSearchModel searchModel) {
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        // The organisation person id comes from the search model, so the check guards whatever ids
        // the caller put in it.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        List<PlanningNotificationOrderJoin> orderJoins = planningNotificationOrderDAO.getPlanningNotificationOrderJoins(searchModel);
        // The ids are taken from the rows the DAO returned, so the batched queries below only
        // cover orders found by the search.
        List<Long> workflowEntityIds = PlanningNotificationQueryHelper.getIdsFromPlanningNotificationOrderJoins(orderJoins);

        // Extra joins and node joins are fetched in batches of a tenth of sqlQueryBatchSize. For
        // example, a batch size of 1000 gives 100 ids per query.
        List<PlanningNotificationOrderExtraJoin> extraJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<PlanningNotificationOrderExtraJoin, Long>() {
            @Override
            public List<PlanningNotificationOrderExtraJoin> execute(List<Long> ids) {
                return planningNotificationOrderDAO.getPlanningNotificationOrderExtraJoins(ids);

            }
        });

        List<WorkflowNodeJoin> workflowNodeJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<WorkflowNodeJoin, Long>() {
            @Override
            public List<WorkflowNodeJoin> execute(List<Long> ids) {
                return workflowNodeDAO.getWorkflowNodeJoinsByWorkflowEntityIds(ids);
            }
        });


        Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoin = PlanningNotificationQueryHelper.extractWorkflowEntityIdToProjectJoin(extraJoins);
        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose = PlanningNotificationQueryHelper.extractWorkflowEntityIdToBaulose(extraJoins);
        Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags = PlanningNotificationQueryHelper.extractWorkflowEntityIdToTags(extraJoins);
        Map<Long, List<SiteType>> workflowEntityIdToSiteTypes = PlanningNotificationQueryHelper.extractWorkflowEntityIdToSiteTypes(extraJoins);
        Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = fetchReferenceInfoMapFromExtraJoins(extraJoins);


        Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes = new HashMap<>();
        Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = new HashMap<>();
        Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose = new HashMap<>();
        // The three maps are passed in empty and filled by the helper.
        PlanningNotificationQueryHelper.setupAdditionalDataForOrderQuery(workflowNodeJoins, workflowEntityIdToWorkflowNodes, workflowNodeIdToPositions, workflowPositionIdToBaulose);

        Set<Long> projectIdsToQuery = new HashSet<>();
        for (List<ProjectJoin> projectJoins : workflowEntityIdToProjectJoin.values()) {
            for (ProjectJoin projectJoin : projectJoins) {
                projectIdsToQuery.add(projectJoin.getProjectId());
            }
        }
        // Projects of referenced orders are added to the action query. filterReferenceInfos looks
        // them up in the same map, and a missing key counts as no privilege.
        for (List<PlanningNotificationOrderReferenceInfo> referenceInfos : workflowEntityIdToReferenceInfos.values()) {
            for (PlanningNotificationOrderReferenceInfo referenceInfo : referenceInfos) {
                List<Project> referenceProjects = referenceInfo.getProjects();
                for (Project referenceProject : referenceProjects) {
                    projectIdsToQuery.add(referenceProject.getId());
                }
            }
        }

        // One query fetches all three actions for the order and reference projects together, and
        // the same map is used for filtering and for the per-project actions of the result.
        Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdsToQuery, Action.PLANNING_NOTIFICATION_OVERVIEW, Action.EDIT_PLANNING_NOTIFICATION_ORDER, Action.DELETE_PLANNING_NOTIFICATION);
        // This must run after the actions are fetched and before the infos are built. Otherwise
        // the unfiltered reference details would be copied into the result.
        filterReferenceInfos(workflowEntityIdToReferenceInfos, projectIdToAllowedActions);

        List<PlanningNotificationOrderInfo> orderInfos = PlanningNotificationQueryHelper.setupPlanningNotificationOrderInfos(
                orderJoins, workflowEntityIdToProjectJoin, workflowEntityIdToReferenceInfos, workflowEntityIdToBaulose, workflowEntityIdToTags, workflowEntityIdToSiteTypes,
                workflowEntityIdToWorkflowNodes, workflowNodeIdToPositions, workflowPositionIdToBaulose, projectIdToAllowedActions
        );
        return orderInfos;
    }

    private void filterReferenceInfos(Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos,
                                      Map<Long, Set<Action>> projectIdToAllowedActions) {
        for (List<PlanningNotificationOrderReferenceInfo> referenceInfos : workflowEntityIdToReferenceInfos.values()) {
            for (PlanningNotificationOrderReferenceInfo referenceInfo : referenceInfos) {
                List<Project> referenceProjects = referenceInfo.getProjects();
                for (Project referenceProject : referenceProjects) {
                    Long projectId = referenceProject.getId();
                    // A reference is stripped if any one of its projects lacks
                    // PLANNING_NOTIFICATION_OVERVIEW, or has no entry in the map at all. Other
                    // projects on the same reference that do grant the action don't prevent this.
                    if (!projectIdToAllowedActions.containsKey(projectId) || !projectIdToAllowedActions.get(projectId).contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) {
                        Long workflowEntityId = referenceInfo.getPlanningNotificationOrder().getWorkflowEntityId();
                        Long serialNumber = referenceInfo.getPlanningNotificationOrder().getSerialNumber();
                        log.info("Suppressing details in reference info for workflowEntityId [" + workflowEntityId + "] and serialNumber [" + serialNumber +
                                "], due to missing privilege [planningNotificationOverview]");
                        // The reference info is changed in place. Only the workflow entity id and
                        // serial number survive, so callers can still show that a reference exists
                        // without its details.
                        referenceInfo.setPlanningNotification(new PlanningNotification());
                        PlanningNotificationOrder planningNotificationOrder = new PlanningNotificationOrder();
                        planningNotificationOrder.setWorkflowEntityId(workflowEntityId);
                        planningNotificationOrder.setSerialNumber(serialNumber);
                        referenceInfo.setPlanningNotificationOrder(planningNotificationOrder);
                    }
                }
            }
        }
    }

  @Override
  public List<PlanningNotificationReportInfo> getPlanningNotificationReportJoins(PlanningNotificationSearchModel planningNotificationSearchModel, final PlanningNotificationOrderSearchModel planningNotificationOrderSearchModel,
                                                                                 PlanningReviewProtocolSearchModel reviewProtocolSearchModel, Long baulosMetaTagId) {
    // The person ID comes from the order search model and is used both for the security check and
    // for the per-project action lookup below.
    final Long organisationPersonId = planningNotificationOrderSearchModel.getOrganisationPersonId();

    // Must run before any DAO read, so that no data is loaded for an organisation person other
    // than the caller.
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

    final Set<Long> requiredMetaTagIds = PlanningNotificationQueryHelper.getRequiredMetaTagIds(planningNotificationSearchModel);

    // Raw report joins as delivered by the DAO
    List<PlanningNotificationReportJoin> reportJoins = planningNotificationOrderDAO.getPlanningNotificationReportJoins(planningNotificationSearchModel, planningNotificationOrderSearchModel);

    logReportJoins(reportJoins);

    // Structure for further aggregation
    Map<Long, List<PlanningNotificationReportJoin>> planningNotificationIdToJoins = PlanningNotificationQueryHelper.getPlanningNotificationReportJoinsAsMap(reportJoins);

    // We get the projects for each planning notification.
    Set<Long> allProjectIds = new HashSet<Long>();
    List<PlanningNotificationInfo> planningNotificationInfos = PlanningNotificationQueryHelper.populatePlanningNotificationReportInfoAttributes(planningNotificationIdToJoins, requiredMetaTagIds, allProjectIds);

    // When several infos share a notification ID, the last one wins.
    Map<Long, PlanningNotificationInfo> planningNotificationIdToInfo = new HashMap<Long, PlanningNotificationInfo>();
    for (PlanningNotificationInfo planningNotificationInfo : planningNotificationInfos) {
      Long planningNotificationId = planningNotificationInfo.getPlanningNotification().getId();
      planningNotificationIdToInfo.put(planningNotificationId, planningNotificationInfo);
    }

    // Here we extract the workflow entity IDs
    List<Long> workflowEntityIds = PlanningNotificationQueryHelper.getIdsFromPlanningNotificationReportJoins(reportJoins);

    // Resolve planning notification order extra joins
    List<PlanningNotificationOrderExtraJoin> extraJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<PlanningNotificationOrderExtraJoin, Long>() {
      @Override
      public List<PlanningNotificationOrderExtraJoin> execute(List<Long> ids) {
        return planningNotificationOrderDAO.getPlanningNotificationOrderExtraJoins(ids);
      }
    });

    // Resolve workflow node joins
    List<WorkflowNodeJoin> workflowNodeJoins = QueryHelper.executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<WorkflowNodeJoin, Long>() {
      @Override
      public List<WorkflowNodeJoin> execute(List<Long> ids) {
        return workflowNodeDAO.getWorkflowNodeJoinsByWorkflowEntityIds(ids);
      }
    });

    // Aggregate project joins to workflow entity
    Map<Long, List<ProjectJoin>> workflowEntityIdToProjectJoins = PlanningNotificationQueryHelper.extractWorkflowEntityIdToProjectJoin(extraJoins);

    // Aggregate baulose to workflow entity
    Map<Long, List<PlanningNotificationTextMetaInformation>> workflowEntityIdToBaulose = PlanningNotificationQueryHelper.extractWorkflowEntityIdToBaulose(extraJoins);

    // Aggregate tags to workflow entity
    Map<Long, List<PlanningNotificationOrderTag>> workflowEntityIdToTags = PlanningNotificationQueryHelper.extractWorkflowEntityIdToTags(extraJoins);

    // Map to all the reference infos
    final Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = fetchReferenceInfoMapFromExtraJoins(extraJoins);

    // Prepare additional data structures
    Map<Long, List<WorkflowNodeJoin>> workflowEntityIdToWorkflowNodes = new HashMap<Long, List<WorkflowNodeJoin>>();
    // These three maps start empty and are filled by the helper from the workflow node joins. They
    // must be populated before the report infos are set up.
    Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = new HashMap<Long, List<WorkflowNodeJoin>>();
    Map<Long, List<PlanningNotificationTextMetaInformation>> workflowPositionIdToBaulose = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();

    PlanningNotificationQueryHelper.setupAdditionalDataForOrderQuery(workflowNodeJoins, workflowEntityIdToWorkflowNodes, workflowNodeIdToPositions, workflowPositionIdToBaulose);

    // Iteratively collect all project ids
    Set<Long> projectIdsToQuery = new HashSet<Long>();

    // Only projects reached through the extra joins are collected here. The set passed to the
    // notification info helper is separate and is not used for the action lookup.
    for (List<ProjectJoin> projectJoins : workflowEntityIdToProjectJoins.values()) {
      for (ProjectJoin projectJoin : projectJoins) {
        projectIdsToQuery.add(projectJoin.getProjectId());
      }
    }

    // We query the allowed actions per project
    Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdsToQuery,
        Action.PLANNING_NOTIFICATION_OVERVIEW,
        Action.EDIT_PLANNING_NOTIFICATION_ORDER,
        Action.DELETE_PLANNING_NOTIFICATION);

    List<PlanningNotificationReportInfo> reportInfos = PlanningNotificationQueryHelper.setupPlanningNotificationReportInfos(reportJoins,
        planningNotificationIdToInfo,
        workflowEntityIdToProjectJoins,
        workflowEntityIdToReferenceInfos,
        workflowEntityIdToBaulose,
        workflowEntityIdToTags,
        workflowEntityIdToWorkflowNodes,
        workflowNodeIdToPositions,
        workflowPositionIdToBaulose,
        projectIdToAllowedActions);

    // Copies the date and text meta information and the removable IDs from the aggregated
    // notification info. Each report join's notification ID is expected to appear in the map built
    // above; a missing one would cause a NullPointerException at the getter call.
    for (PlanningNotificationReportInfo reportInfo : reportInfos) {
      Long planningNotificationId = reportInfo.getReportJoin().getPlanningNotificationId();
      PlanningNotificationInfo notificationInfo = planningNotificationIdToInfo.get(planningNotificationId);
      reportInfo.setMetaTagIdToDateMetaInformations(notificationInfo.getMetaTagIdToDateMetaInformations());
      reportInfo.setMetaTagIdToTextMetaInformations(notificationInfo.getMetaTagIdToTextMetaInformations());
      reportInfo.setRemovableMetaInformationIds(notificationInfo.getRemovableMetaInformationIds());
    }

    // Here we're querying the position results of the workflow activities by their "Baulos" result meta information.
    // The value to search for is taken from the text meta tag whose ID is passed as argument.
    Map<Long, String> textMetaTagIdToValue = planningNotificationSearchModel.getTextMetaTagIdToValue();
    // The value is null when no text filter is set for the given Baulos meta tag ID. In that case
    // the null is passed on to the result query as it stands.
    String baulosFilter = textMetaTagIdToValue.get(baulosMetaTagId);

    final List<WorkflowActivityPositionResultJoin> joins;

    // An empty ID list skips the batched DAO call entirely and leaves the join list empty, so
    // every report info gets empty result lists further down.
    if (workflowEntityIds.size() == 0) {
      joins = new ArrayList<WorkflowActivityPositionResultJoin>();
    } else {
      joins = QueryHelper
              .executeDAOGetter(workflowEntityIds, sqlQueryBatchSize / 10, new BatchedDAOGetter<WorkflowActivityPositionResultJoin, Long>() {
                @Override
                public List<WorkflowActivityPositionResultJoin> execute(List<Long> ids) {
                  // Passes the literal result name "Baulos" with the optional filter value, so
                  // each result is matched against that one meta information only.
                  return workflowActivityPositionResultDAO.getResultJoin(ids,
                          "Baulos", baulosFilter, reviewProtocolSearchModel);
                }
              });
    }

    // Groups the position results by workflow entity, keeping the order in which the DAO returned
    // them.
    Map<Long, List<WorkflowActivityPositionResultJoin>> workflowEntityIdToJoins = new HashMap<>();
    for (WorkflowActivityPositionResultJoin join : joins) {
      Long workflowEntityId = join.getWorkflowEntityId();
      if (!workflowEntityIdToJoins.containsKey(workflowEntityId)) {
        workflowEntityIdToJoins.put(workflowEntityId, new ArrayList<WorkflowActivityPositionResultJoin>());
      }
      workflowEntityIdToJoins.get(workflowEntityId).add(join);
    }

    // Fresh collections are built for every report info, so no report shares mutable lists or maps
    // with another.
    List<PlanningNotificationReportInfo> reportInfosFinal = new ArrayList<>();
    for (PlanningNotificationReportInfo reportInfo : reportInfos) {
      Long workflowEntityId = reportInfo.getReportJoin().getPlanningNotificationOrderWorkflowEntityId();
      // This is null when no position result exists for the order. The split helper receives that
      // null as it stands.
      List<WorkflowActivityPositionResultJoin> currJoins = workflowEntityIdToJoins.get(workflowEntityId);
      List<WorkflowActivityPositionResultJoin> resultJoins = new ArrayList<>();
      Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = new HashMap<>();
      Set<Long> matchingBaulosIds = new HashSet<>();
      Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = new HashMap<>();
      splitUpWorkflowActivityPositionResultJoins(currJoins, resultJoins,
              workflowActivityIdToBaulose, matchingBaulosIds,
              workflowActivityIdToAttachments);
      reportInfo.setWorkflowActivityPositionResultJoins(resultJoins);
      reportInfo.setWorkflowActivityIdToAttachments(workflowActivityIdToAttachments);
      reportInfo.setWorkflowActivityIdToBaulose(workflowActivityIdToBaulose);
      reportInfo.setMatchingBaulosIds(matchingBaulosIds);
      // With a baulos or workflow node template filter, reports without matching results are left out
      if ((
              (reviewProtocolSearchModel.getBaulos() != null &&
                      reviewProtocolSearchModel.getBaulos().length() != 0) ||
                      reviewProtocolSearchModel.getWorkflowNodeTemplateId() != null)
              && resultJoins.size() <= 0) {
      } else {
        reportInfosFinal.add(reportInfo);
      }
    }
    return reportInfosFinal;
  }

  /**
   * Builds the message strings only when TRACE is enabled, so large result lists cost nothing at
   * other log levels.
   */
  private void logReportJoins(List<PlanningNotificationReportJoin> reportJoins) {
    if (log.isTraceEnabled()) {
      log.trace("Raw report joins (as delivered by the DAO), without any post-processing");
      log.trace("=======================================================================");
      for (PlanningNotificationReportJoin reportJoin : reportJoins) {
        log.trace("Order=[" + reportJoin.getPlanningNotificationOrderWorkflowEntityId()
            + "]; Not=[" + reportJoin.getPlanningNotificationId()
            + "]; Prj=[" + reportJoin.getProjectId()
            + "]; MTag=[" + reportJoin.getMetaInformationMetaTagId()
            + "]; TMInfo=[" + reportJoin.getPlanningNotificationTextMetaInformationMetaInformationId()
            + "]; DMInfo=[" + reportJoin.getPlanningNotificationDateMetaInformationMetaInformationId()
            + "].");
      }
      log.trace("======");
    }
  }

	@Override
	public Long saveOrUpdatePlanningNotificationOrder(Long organisationPersonId,
			PlanningNotificationOrder newPlanningNotificationOrder, boolean invalidated, List<Long> newTagIds, List<Long> newSiteTypeIds,
			List<Long> newReferencedWorkflowEntityIds)
	{

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		WorkflowEntity oldWorkflowEntity;
		PlanningNotificationOrder oldPlanningNotificationOrder;
		Long planningNotificationId;

		if (newPlanningNotificationOrder.getWorkflowEntityId() == null)
		{
			oldWorkflowEntity = null;
			oldPlanningNotificationOrder = null;
			planningNotificationId = newPlanningNotificationOrder.getPlanningNotificationId();
		}
		else
		{
			oldWorkflowEntity = workflowEntityDAO.get(newPlanningNotificationOrder.getWorkflowEntityId());
			oldPlanningNotificationOrder = planningNotificationOrderDAO.get(newPlanningNotificationOrder.getWorkflowEntityId());
			checkForPlanningNotificationActions(organisationPersonId, oldPlanningNotificationOrder.getPlanningNotificationId(), Action.EDIT_PLANNING_NOTIFICATION_ORDER);
			planningNotificationId = newPlanningNotificationOrder.getPlanningNotificationId();
		}

		checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.EDIT_PLANNING_NOTIFICATION_ORDER);

		boolean changedToInvalidated = false;
		boolean planningNotificationOrderTagsEnabled = false;
		Long projectId = null;

		List<PlanningNotificationJoin> planningNotificationJoins = getPlanningNotificationJoins(newPlanningNotificationOrder
				.getPlanningNotificationId());

		for (PlanningNotificationJoin planningNotificationJoin : planningNotificationJoins)
		{
			projectId = planningNotificationJoin.getProjectId();
			break;
		}

		if (projectId != null)
		{
			ProjectJoin projectJoin = projectDAO.getProjectJoin(projectId);

			// we have to check for null as this field is not set everywhere
			planningNotificationOrderTagsEnabled = (projectJoin.getProjectConfigPlanningNotificationOrderTagsEnabled() != null ? projectJoin
					.getProjectConfigPlanningNotificationOrderTagsEnabled().booleanValue() : false);
		}

		boolean planningNotificationIdChanged = false;
		WorkflowEntity workflowEntity;

		// if this is a newly created workflowEntity
		if (newPlanningNotificationOrder.getWorkflowEntityId() == null)
		{

			// get serial number
			Set<Long> alreadyDistributedSerialNumbers = planningNotificationOrderDAO
					.getAllSerialNumbersInPlanningNotificationProject(planningNotificationId);
			Long chosenSerialNumber = 1L;

			if (!planningNotificationOrderTagsEnabled)
			{
				// TODO maybe better/faster with a DAO select max + 1
				// get next serial number
				while (alreadyDistributedSerialNumbers.contains(chosenSerialNumber))
				{
					chosenSerialNumber++;
				}

			}
			// take the highest existing as base and set this +1 for the new PO
			else if (!alreadyDistributedSerialNumbers.isEmpty())
			{
				List<Long> alreadyDistributedSerialNumbersList = new ArrayList<Long>(alreadyDistributedSerialNumbers);
				Collections.sort(alreadyDistributedSerialNumbersList);

				chosenSerialNumber = alreadyDistributedSerialNumbersList.get(alreadyDistributedSerialNumbersList.size() - 1);
				chosenSerialNumber++;
			}

			newPlanningNotificationOrder.setSerialNumber(chosenSerialNumber);

			// create new workflow for newly created PlanningNotificationOrder
			Long workflowId = createWorkflowInstancesForNewPlanningNotificationOrder();

			workflowEntity = new WorkflowEntity();
			workflowEntity.setInvalidated(invalidated);
			workflowEntity.setWorkflowId(workflowId);
			workflowEntity = workflowEntityDAO.save(workflowEntity);

			newPlanningNotificationOrder.setWorkflowEntityId(workflowEntity.getId());
			newPlanningNotificationOrder.setStatutoryDuty(false);
			newPlanningNotificationOrder = planningNotificationOrderDAO.save(newPlanningNotificationOrder);
		}
		else
		{
			Long workflowEntityId = newPlanningNotificationOrder.getWorkflowEntityId();

			boolean oldInvalidated = oldWorkflowEntity.isInvalidated();

			changedToInvalidated = !oldInvalidated && invalidated;

			// update workflowEntity to new status
			workflowEntity = workflowEntityDAO.get(workflowEntityId);
			workflowEntity.setInvalidated(invalidated);
			workflowEntityDAO.update(workflowEntity);

			newPlanningNotificationOrder.setStatutoryDuty(false);
			planningNotificationOrderDAO.update(newPlanningNotificationOrder);

			// test if planningNotificationId is changed
			if (!newPlanningNotificationOrder.getPlanningNotificationId().equals(oldPlanningNotificationOrder.getPlanningNotificationId()))
			{
				planningNotificationIdChanged = true;
			}
		}
		// if the planning notification id was changed, the "Baulos" meta information
		// of positions and activities is mapped to the values of the new planning notification
		if (planningNotificationIdChanged)
		{
			// get planningNotification area meta information

			List<MetaTag> metaTags = metaTagDAO.getAll();
			Long metaTagId = null;
			for (MetaTag metaTag : metaTags)
			{
				if (metaTag.getName().equals("Baulos"))
				{
					metaTagId = metaTag.getId();
				}
			}

			Map<Long, String> oldPlanningNotificationMetainformationsMap = fetchPlanningNotificationsMetainformationValuesByMetaTagName(
					oldPlanningNotificationOrder.getPlanningNotificationId(), "Baulos");

			Map<Long, String> newPlanningNotificationMetainformationsMap = fetchPlanningNotificationsMetainformationValuesByMetaTagName(
					newPlanningNotificationOrder.getPlanningNotificationId(), "Baulos");

			Map<Long, Long> correspondingMetaInformationValuesMap = createCorrespondingMetaInformationValuesMap(planningNotificationId, metaTagId,
					oldPlanningNotificationMetainformationsMap, newPlanningNotificationMetainformationsMap);

			// ======================================================================
			// now we have a map which tells us, if we change an old value id of a
			// "should be" dam, then which newValue id is correct

			// get all positions of the workflow
			Long workflowId = workflowEntity.getWorkflowId();
			List<WorkflowNodePositionMetaInformationMap> workflowNodePositionMetaInformations = workflowNodePositionMetaInformationMapDAO
					.getByWorkflow(workflowId);

			// change all dam values
			for (WorkflowNodePositionMetaInformationMap workflowNodePositionMetaInformation : workflowNodePositionMetaInformations)
			{
				Long oldWorkflowNodePositionMetaInformationId = workflowNodePositionMetaInformation.getMetaInformationId();

				Long newWorkflowNodePositionMetaInformationId = correspondingMetaInformationValuesMap
						.get(oldWorkflowNodePositionMetaInformationId);

				// change only, when it is not null, this don't disturb, when the dams were do not saved
				if (newWorkflowNodePositionMetaInformationId != null)
				{
					workflowNodePositionMetaInformation.setMetaInformationId(newWorkflowNodePositionMetaInformationId);
				}
			}

			workflowNodePositionMetaInformationMapDAO.updateBatch(workflowNodePositionMetaInformations);

			// ======================================================================
			// change now all the activities dams

			List<WorkflowActivity> workflowActivities = workflowActivityDAO.getByWorkflow(workflowId);

			for (WorkflowActivity workflowActivity : workflowActivities)
			{
				Long workflowActivityId = workflowActivity.getId();

				// activity dams
				List<WorkflowActivityPositionResultMetaInformationsMap> positionResultMetaInformationsMap = workflowActivityPositionResultMetaInformationsMapDAO
						.getByResult(workflowActivityId);

				// change the dams data
				for (WorkflowActivityPositionResultMetaInformationsMap positionResultMetaInformation : positionResultMetaInformationsMap)
				{
					Long oldMetaInformationId = positionResultMetaInformation.getMetaInformationId();

					Long newMetaInformationId = correspondingMetaInformationValuesMap.get(oldMetaInformationId);

					// change only, when it is not null, this don't disturb, when the dams were do not saved
					if (newMetaInformationId != null)
					{
						positionResultMetaInformation.setMetaInformationId(newMetaInformationId);
					}
				}

				workflowActivityPositionResultMetaInformationsMapDAO.updateBatch(positionResultMetaInformationsMap);
			}
		}

		Long workflowEntityId = workflowEntity.getId();

		List<PlanningNotificationOrderMap> oldMapsList = planningNotificationOrderMapDAO.getBySource(workflowEntityId);
		List<PlanningNotificationOrderTagMap> oldTagMapsList = planningNotificationOrderTagMapDAO
				.getByPlanningNotificationOrder(workflowEntityId);
		List<SiteTypeMap> oldSiteTypeMapsList = siteTypeMapDAO.getByPlanningNotificationOrder(workflowEntityId);

		// calculate things that have to be removed from database
		Set<Long> oldTagIds = new HashSet<Long>();
		Set<Long> oldSiteTypeIds = new HashSet<Long>();
		Set<Long> oldReferencedWorkflowIds = new HashSet<Long>();

		for (PlanningNotificationOrderTagMap oldTagMap : oldTagMapsList)
			oldTagIds.add(oldTagMap.getPlanningNotificationOrderTagId());
		for (SiteTypeMap oldSiteTypeMap : oldSiteTypeMapsList)
			oldSiteTypeIds.add(oldSiteTypeMap.getSiteTypeId());
		for (PlanningNotificationOrderMap oldMap : oldMapsList)
			oldReferencedWorkflowIds.add(oldMap.getDestinationId());

		Set<Long> tagIdsToBeAdded = new HashSet<Long>();
		Set<Long> siteTypeIdsToBeAdded = new HashSet<Long>();
		Set<Long> referencedWorkflowIdsToBeAdded = new HashSet<Long>();

		for (Long tagId : newTagIds)
			if (!oldTagIds.contains(tagId)) tagIdsToBeAdded.add(tagId);
			else oldTagIds.remove(tagId);
		for (Long siteTypeId : newSiteTypeIds)
			if (!oldSiteTypeIds.contains(siteTypeId)) siteTypeIdsToBeAdded.add(siteTypeId);
			else oldSiteTypeIds.remove(siteTypeId);
		for (Long referencedWorkflowId : newReferencedWorkflowEntityIds)
			if (!oldReferencedWorkflowIds.contains(referencedWorkflowId)) referencedWorkflowIdsToBeAdded.add(referencedWorkflowId);
			else oldReferencedWorkflowIds.remove(referencedWorkflowId);

		// first of all, store the new instances!
		List<PlanningNotificationOrderTagMap> newTagMaps = new ArrayList<PlanningNotificationOrderTagMap>();
		for (Long tagId : tagIdsToBeAdded)
		{
			PlanningNotificationOrderTagMap tagMap = new PlanningNotificationOrderTagMap();
			tagMap.setPlanningNotificationOrderId(workflowEntityId);
			tagMap.setPlanningNotificationOrderTagId(tagId);
			newTagMaps.add(tagMap);
		}

		if (newTagMaps.size() > 0) planningNotificationOrderTagMapDAO.saveBatch(newTagMaps);

		List<SiteTypeMap> newSiteTypeMaps = new ArrayList<SiteTypeMap>();
		for (Long siteTypeId : siteTypeIdsToBeAdded)
		{
			SiteTypeMap siteTypeMap = new SiteTypeMap();
			siteTypeMap.setPlanningNotificationOrderId(workflowEntityId);
			siteTypeMap.setSiteTypeId(siteTypeId);
			newSiteTypeMaps.add(siteTypeMap);
		}

		if (newSiteTypeMaps.size() > 0) siteTypeMapDAO.saveBatch(newSiteTypeMaps);

		List<PlanningNotificationOrderMap> newMaps = new ArrayList<PlanningNotificationOrderMap>();
		for (Long destPlanningNotificationOrderId : referencedWorkflowIdsToBeAdded)
		{
			PlanningNotificationOrderMap map = new PlanningNotificationOrderMap();
			map.setSourceId(workflowEntityId);
			map.setDestinationId(destPlanningNotificationOrderId);
			newMaps.add(map);
		}

		if (newMaps.size() > 0) planningNotificationOrderMapDAO.saveBatch(newMaps);

		// now we cleared the new additions from the list of instances to be deleted.
		// those which are in oldTagIds, oldSiteTypeIds and oldReferencedWorkflowIds need to be deleted.

		for (Long tagId : oldTagIds)
			planningNotificationOrderTagMapDAO.deleteInstance(workflowEntityId, tagId);
		for (Long siteTypeId : oldSiteTypeIds)
			siteTypeMapDAO.deleteInstance(siteTypeId, workflowEntityId);
		for (Long referencedWorkflowId : oldReferencedWorkflowIds)
			planningNotificationOrderMapDAO.deleteInstance(workflowEntityId, referencedWorkflowId);

		if (changedToInvalidated)
		{
			sendMailToWorkflowNodePositions(workflowEntityId, organisationPersonId, newPlanningNotificationOrder);
		}

		return newPlanningNotificationOrder.getWorkflowEntityId();
	}

	private void sendMailToWorkflowNodePositions(Long workflowEntityId, Long organisationPersonId,
			PlanningNotificationOrder planningNotificationOrder)
	{
		OrganisationPersonJoin senderOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		OrganisationPerson senderOrganisationPerson = senderOrganisationPersonJoin.getOrganisationPerson();
		Organisation senderOrganisation = senderOrganisationPersonJoin.getOrganisation();
		Person senderPerson = senderOrganisationPersonJoin.getPerson();

		List<Long> workflowEntityIds = new ArrayList<Long>();
		workflowEntityIds.add(workflowEntityId);
		PlanningNotificationOrderSearchModel searchModel = new PlanningNotificationOrderSearchModel();
		searchModel.setIds(workflowEntityIds);
		searchModel.setOrganisationPersonId(organisationPersonId);

		List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderJoins(searchModel);
		PlanningNotificationOrderInfo orderInfo = orderInfos.get(0);
		Map<Long, List<WorkflowNodeJoin>> workflowNodeIdToPositions = orderInfo.getWorkflowNodeIdToPositions();

		for (List<WorkflowNodeJoin> workflowNodeJoins : workflowNodeIdToPositions.values())
		{
			for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins)
			{
				Person receiverPerson = workflowNodeJoin.getPerson();
				OrganisationPerson receiverOrganisationPerson = workflowNodeJoin.getOrganisationPerson();
				OrganisationPersonJoin receiverOrganisationPersonJoin = organisationPersonDAO
						.getOrganisationPersonJoinById(receiverOrganisationPerson.getId());

				String locale = receiverOrganisationPersonJoin.getPersonVariablesUserLocale();
				ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

				String salutation = PersonHelper.getSalutation(receiverPerson, resourceBundle) + "\n\n";
				String signature = PersonHelper.getSignature(senderOrganisation, senderPerson, resourceBundle);
				String serialNumber = String.valueOf(planningNotificationOrder.getSerialNumber());

				String workflowNodeTemplateName = workflowNodeJoin.getWorkflowNodeTemplateName();
				String roleTypeName = workflowNodeJoin.getRoleTypeName();
				String text = planningNotificationOrder.getText();
				String subjectRaw = resourceBundle.getString("planningNotificationOrderInvalidatedMailSubject");
				String subject = MessageFormat.format(subjectRaw, serialNumber);
				String bodyTextRaw = resourceBundle.getString("planningNotificationOrderInvalidatedMailBody");
				String bodyText = MessageFormat.format(bodyTextRaw, serialNumber, workflowNodeTemplateName, roleTypeName, text);
				String body = salutation + bodyText + "\n\n" + signature;
				String replyTo = senderOrganisationPerson.getEmailAddress();
				emailUtils.createMail(receiverOrganisationPerson, receiverPerson, subject, body, replyTo, null, null);
			}
		}
	}

	public void deletePlanningNotificationOrder(Long organisationPersonId, Long planningNotificationOrderId)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		PlanningNotificationOrder planningNotificationOrder = planningNotificationOrderDAO.get(planningNotificationOrderId);

		Long planningNotificationId = planningNotificationOrder.getPlanningNotificationId();
		checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.DELETE_PLANNING_NOTIFICATION);

		Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasRightToDeleteAll = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

		doDeletePlanningNotificationOrder(planningNotificationOrderId, hasRightToDeleteAll);
	}

	public int resetPlanningNotificationWorkflow(Long workflowId, Long organisationPersonId, boolean includingPositions)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// only super admins may reset a workflow
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = globalActions.contains(Action.SUPER_ADMIN_RIGHT);
		if (!hasSuperAdminRight) return -1;

		List<Long> workflowIds = new ArrayList<Long>();
		workflowIds.add(workflowId);
		int type = 0;
		if (includingPositions) type = 1;

		deleteWorkflows(workflowIds, type);

		return type;
	}

	public int deleteWorkflowActivityResult(Long workflowActivityId, Long organisationPersonId)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// requires the global right to delete tasks
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.DELETE_TASK);
		boolean hasRightToDeleteTask = globalActions.contains(Action.DELETE_TASK);
		if (!hasRightToDeleteTask) return -1;

		List<Long> workflowActivityIds = new ArrayList<Long>();
		workflowActivityIds.add(workflowActivityId);

		List<WorkflowActivityPositionResult> workflowActivityPositionResults = workflowActivityPositionResultDAO
				.getByWorkflowActivity(workflowActivityId);

		deleteWorkflowActivitys(workflowActivityIds);

		if (workflowActivityPositionResults.size() > 0)
		{
			WorkflowActivityPositionResult workflowActivityPositionResult = workflowActivityPositionResults.get(0);

			Long InitiatorPosition = workflowActivityPositionResult.getTokenInitiatorId();

			List<WorkflowToken> workflowTokens = workflowTokenDAO.getByInitiatorPosition(InitiatorPosition);

			if (workflowTokens.size() > 0)
			{
				WorkflowToken token = workflowTokens.get(0);

				List<WorkflowTokenReview> tokenReviews = workflowTokenReviewDAO.getByWorkflowToken(token.getId());

				if (tokenReviews.size() > 0)
				{
					List<Long> tokenReviewIds = new ArrayList<Long>();
					for (WorkflowTokenReview tokenReview : tokenReviews)
						tokenReviewIds.add(tokenReview.getId());

					workflowTokenReviewDAO.deleteBatch(tokenReviewIds);
				}

				workflowTokenDAO.delete(token.getId());
			}

		}

		return 0;
	}

    @Override
    public void exportPlanningNotificationOrdersToMsp(final Long organisationPersonId,
                                                      Long networkId,
                                                      final String mspProjectPath,
                                                      final List<Long> workflowEntityIds) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Job job = new Job();
        job.setType(JobType.EXPORT_STATUTORY_DUTY_TO_MSP.getValue());
        job.setOrganisationPersonId(organisationPersonId);
        job.setNetworkId(networkId);
        job.setProjectId(null);
        job.setParameters(null);
        job.setStartStrategy(JobStartStrategy.CALLABLE.getValue());
        job.setState(JobState.STARTED.getValue());
        job.setStartTimestamp(System.currentTimeMillis());

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
        List<OrderExportMessage> messages = new ArrayList<>();

        try {

            // Find the destination folder 'Rechte und Pflichten' of the MSP project
            List<MspItem> projectFolders = rawMspService.getProjectFolders(mspProjectPath);
            MspItem destFolder = null;
            // If several folders share the title, the last match wins. Having no match aborts the
            // export before anything is loaded or written.
            for (MspItem projectFolder : projectFolders) {
                if ("Rechte und Pflichten".equals(projectFolder.getTitle())) {
                    destFolder = projectFolder;
                }
            }
            if (destFolder == null) {
                throw new IllegalArgumentException("No 'Rechte und Pflichten' folder for project [" + mspProjectPath + "] found.");
            }

            // Load all the orders for the entity-ids, batched
            List<PlanningNotificationOrderInfo> orderInfos =
                QueryHelper.executeDAOGetter(workflowEntityIds,
                                             sqlQueryBatchSize / 10,
                                             new BatchedDAOGetter<PlanningNotificationOrderInfo, Long>() {
                                                 @Override
                                                 public List<PlanningNotificationOrderInfo> execute(List<Long> ids) {
                                                     return getPlanningNotificationOrderJoinsByIds(organisationPersonId,
                                                                                                   ids);
                                                 }
                                             });

            // We have to check for privileges for each project which is part of an order to be exported

            // First we need the planning-notifications linked to the orders
            Set<Long> planningNotificationIds = new HashSet<>();
            for (PlanningNotificationOrderInfo orderInfo : orderInfos) {
                PlanningNotificationOrderJoin orderJoin = orderInfo.getOrderJoin();
                planningNotificationIds.add(orderJoin.getPlanningNotificationId());
            }

            // Now we can load the joins for each planning-notification to find the projects linked to
            // the planning-notification. We batch the loading in case we use a large number of entity-ids
            List<Long> planningNotificationIdsList = new ArrayList<>();
            planningNotificationIdsList.addAll(planningNotificationIds);
            List<PlanningNotificationInfo> notificationInfos =
                QueryHelper.executeDAOGetter(planningNotificationIdsList,
                                             sqlQueryBatchSize / 10,
                                             new BatchedDAOGetter<PlanningNotificationInfo, Long>() {
                                                 @Override
                                                 public List<PlanningNotificationInfo> execute(List<Long> ids) {
                                                     PlanningNotificationSearchModel notificationSearchModel
                                                         = new PlanningNotificationSearchModel();
                                                     notificationSearchModel.setPlanningNotificationIds(ids);
                                                     notificationSearchModel.setOrganisationPersonId(organisationPersonId);
                                                     return getPlanningNotificationJoins(notificationSearchModel);
                                                 }
                                             });

            // Collect the project ids and put the planning-notifications in a map by their id
            Set<Long> projectIds = new HashSet<>();
            Map<Long, PlanningNotificationInfo> idToNotificationInfo = new HashMap<>();
            for (PlanningNotificationInfo notificationInfo : notificationInfos) {
                List<Project> projects = notificationInfo.getProjects();
                for (Project project : projects) {
                    projectIds.add(project.getId());
                }
                idToNotificationInfo.put(notificationInfo.getPlanningNotification().getId(), notificationInfo);
            }

            // Now we can do the security check
            SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
            Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId,
                                                                                        projectIds,
                                                                                        Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP);
            // The user needs the export privilege on every project linked to any selected order. A
            // single missing privilege throws, and the whole export is aborted before anything is
            // sent to MSP.
            for (Long projectId : projectIds) {
                if ((!projectIdToActions.containsKey(projectId) ||
                     !projectIdToActions.get(projectId).contains(Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP))) {
                    // No privilege here
                    throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to " +
                                                "export planning notification orders for project ["
                                                + projectId + "] to MSP. " +
                                                "Privilege [exportPlanningNotificationOrdersMSP] would be required.");
                }
            }

            String destListGuid = destFolder.getGuid();
            // Load Msp metadata of destination list and construct categories
            Map<String, MspListField> nameToField = MspHelper.getListFieldMap(rawMspService, mspProjectPath,
                                                                              destListGuid);
            // The taxonomy column "Anlagenklasse" must exist in the destination list. If it is
            // absent, the lookup returns null and the call on the next line fails.
            MspListField anlagentypField = nameToField.get("Anlagenklasse");
            String anlagentypId = MspHelper.stripId(anlagentypField.getId());

            // export all items to the list in the destination folder
            List<Long> processedWorkflowEntityIds = new ArrayList<>();
            List<PlanningNotificationOrderJoin> itemOrderJoins = new ArrayList<>();
            List<Map<String, String>> items = new ArrayList<>();

            for (PlanningNotificationOrderInfo orderInfo : orderInfos) {

                PlanningNotificationOrderJoin orderJoin = orderInfo.getOrderJoin();

                // get the data from the order
                Long workflowEntityId = orderJoin.getWorkflowEntityId();
                Boolean exportedToMsp = orderJoin.getPlanningNotificationOrderExportedToMsp();
                String statutoryDutyName = orderJoin.getStatutoryDutyName();
                Boolean expired = orderJoin.getPlanningNotificationOrderStatutoryDutyExpired();

                Boolean orderInvalidated = orderJoin.getWorkflowEntityInvalidated();

                // An order is skipped if it is already exported, has no statutory duty, is expired
                // or is invalidated. Skipped orders produce no MSP item and no message. A null
                // flag counts as false.
                if (exportedToMsp != null && exportedToMsp) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] is already marked as exported to " +
                             "MSP, will do nothing about it.");
                    continue;
                }

                // A missing duty name, or the literal "Keine Rechtspflicht" after trimming, means
                // there is no duty to export.
                if (statutoryDutyName == null || "Keine Rechtspflicht".equals(statutoryDutyName.trim())) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] has no statutory duty, " +
                             "will do nothing about it.");
                    continue;
                }

                if (expired != null && expired) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] has the expired flag set, " +
                             "will do nothing about it.");
                    continue;
                }

                if (orderInvalidated != null && orderInvalidated) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] is invalidated, " +
                             "will do nothing about it.");
                    continue;
                }

                processedWorkflowEntityIds.add(workflowEntityId);

                String text = orderJoin.getPlanningNotificationOrderText(); // Vorgaben
                String statutoryDuty = orderJoin.getStatutoryDutyName(); // Rechtspflicht
                String personInCharge = orderJoin.getPersonInChargeName(); // Durchführungsverantwortlich
                Long fromSeconds = orderJoin.getPlanningNotificationOrderStatutoryDutyFrom(); // Beginn Rechtspflicht
                Long toSeconds = orderJoin.getPlanningNotificationOrderStatutoryDutyTo(); // Ende Rechtspflicht
                // The duty dates are stored in seconds and the formatter takes milliseconds. For
                // example, 1000 seconds becomes 1000000 ms. A null date passes through as null.
                String from = MspServiceImpl.formatMspUtcMillis(fromSeconds != null ? fromSeconds * 1000L : null);
                String to = MspServiceImpl.formatMspUtcMillis(toSeconds != null ? toSeconds * 1000L : null);

                Integer interval = orderJoin.getPlanningNotificationOrderStatutoryDutyInterval(); // Intervall der Rechtspflicht
                Integer leadTime = orderJoin.getPlanningNotificationOrderStatutoryDutyLeadTime(); // Vorlaufzeit
                String comment = orderJoin.getPlanningNotificationOrderComment(); // Comment
                Long serialNumber = orderJoin.getPlanningNotificationOrderSerialNumber(); // Serialnumber

                // Construct the category strings
                List<SiteType> siteTypes = orderInfo.getSiteTypes();
                // A set is used so that duplicate site type names collapse to one taxonomy value.
                Set<String> anlagenTypen = new HashSet<>();
                for (SiteType siteType : siteTypes) {
                    anlagenTypen.add(siteType.getName());
                }
                String anlagentypString = rawMspService.getTaxonomyMultiString(mspProjectPath, anlagentypField,
                                                                               anlagenTypen);

                // Prepare the item and put it into the items list
                Map<String, String> item = new HashMap<>();
                item.put("Rechtspflicht", statutoryDuty);
                item.put("Durchfuehrungsverantwortlich", personInCharge);
                // This is always "0", because expired orders were skipped above.
                item.put("RechtspflichtErloschen", (expired != null && expired) ? "1" : "0");
                item.put("BeginnRechtspflicht", from);
                item.put("EndeRechtspflicht", to);
                item.put("IntervallRechtspflicht", interval != null ? interval.toString() : null);
                item.put("Vorlaufzeit", leadTime != null ? leadTime.toString() : null);
                item.put("Bemerkung", comment);
                item.put("Title", serialNumber != null ? serialNumber.toString() : null);
                item.put("_Vorgaben", text);
                // The taxonomy column is keyed by its stripped field id rather than by a display
                // name.
                item.put(anlagentypId, anlagentypString);

                items.add(item);

                itemOrderJoins.add(orderJoin);
            }

            // Add results
            String listName = destFolder.getTitle();
            if (log.isDebugEnabled()) {
                log.debug("Exporting [" + items.size()+ "] planning notification orders to list [" + listName
                          + "] in mspProjectPath [" + mspProjectPath + "]");
            }

            // MSP is called only when at least one order passed the filters. With no items, no
            // messages are produced and the job result is an empty JSON array.
            if (items.size() > 0) {

                List<MspResult> results = rawMspService.addListItems(mspProjectPath, listName, items);

                log.info("Received [" + results.size() + "] results for [" + items.size() + "] items and [" +
                         processedWorkflowEntityIds.size() + "] processedWorkflowEntityIds.");

                // Construct log messages
                Set<Long> okOrderIds = new HashSet<>();

                // itemOrderJoins and items are filled in the same loop, so index n pairs each
                // order with the n-th MSP result. A missing or null result, including any index
                // past results.size(), counts as "ignored" instead of causing an
                // IndexOutOfBoundsException.
                for (int n = 0; n < itemOrderJoins.size(); n++) {
                    PlanningNotificationOrderJoin orderJoin = itemOrderJoins.get(n);
                    if (n >= results.size() || results.get(n) == null) {
                        // no result for this item
                        OrderExportMessage exportMessage = new OrderExportMessage(
                                LogPriority.WARN, orderJoin,
                                resourceBundle.getString("planningNotificationOrderExportOrderIgnored"));
                        messages.add(exportMessage);
                    } else {
                        MspResult result = results.get(n);
                        if (!result.getSuccess()) {
                            String errorCode = result.getNumericCode();

                            OrderExportMessage exportMessage;
                            // This MSP error code is reported as a field value that is too long.
                            // Any other code is inserted into the generic failure text.
                            if ("0x81020018".equals(errorCode)) {

                                // a field value is too long for MSP
                                exportMessage = new OrderExportMessage(
                                    LogPriority.ERROR, orderJoin,
                                    resourceBundle.getString("planningNotificationOrderExportOrderFieldTooShort"));

                            } else {
                                exportMessage = new OrderExportMessage(
                                        LogPriority.ERROR, orderJoin,
                                        MessageFormat.format(resourceBundle.getString("planningNotificationOrderExportOrderFailed"),
                                                             errorCode));
                            }
                            messages.add(exportMessage);
                        } else {
                            OrderExportMessage exportMessage = new OrderExportMessage(
                                    LogPriority.OK, orderJoin,
                                    resourceBundle.getString("planningNotificationOrderExportOrderSuccess"));
                            messages.add(exportMessage);

                            okOrderIds.add(orderJoin.getWorkflowEntityId());
                        }
                    }
                }

                // Every order that was sent is loaded again and written back in a single batch,
                // but only those whose result succeeded get exportedToMsp set. Failed and ignored
                // orders stay unmarked, so a later export picks them up again. The size check
                // skips the DAO call when nothing was processed.
                List<PlanningNotificationOrder> planningNotificationOrders =
                        processedWorkflowEntityIds.size() > 0 ? planningNotificationOrderDAO.getBatch(processedWorkflowEntityIds)
                                                              : new ArrayList<PlanningNotificationOrder>();

                log.info("Setting [" + planningNotificationOrders.size() + "] results.");

                for (PlanningNotificationOrder planningNotificationOrder : planningNotificationOrders) {
                    if (okOrderIds.contains(planningNotificationOrder.getWorkflowEntityId())) {
                        planningNotificationOrder.setExportedToMsp(true);
                    }
                }
                planningNotificationOrderDAO.updateBatch(planningNotificationOrders);
            }
        } catch (SecurityException e) {
            OrderExportMessage exportMessage = new OrderExportMessage(
                    LogPriority.ERROR, null,
                    resourceBundle.getString("missingPrivilegesError"));
            messages.add(exportMessage);
            throw e;
        } catch (Exception e) {
            OrderExportMessage exportMessage = new OrderExportMessage(
                    LogPriority.ERROR, null,
                    resourceBundle.getString("unknownExceptionOccurred"));
            messages.add(exportMessage);
            throw new RuntimeException(e);
        } finally {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(OrderExportMessage.class, new OrderExportMessageSerializer())
                    .create();
            String result = gson.toJson(messages);

            job.setEndTimestamp(System.currentTimeMillis());
            job.setState(JobState.FINISHED.getValue());
            job.setResult(result);
            jobDAO.save(job);
        }

    }

    /**
     * This is one line of the job result. It holds a priority, the order's serial number, a
     * shortened order text, the notification title and a localized message. The order is null for
     * errors that apply to the whole export.
     */
    private static class OrderExportMessage {

        private LogPriority category;

        private Long serialNumber;

        private String textPrefix;

        private String notificationTitle;

        private String message;

        private OrderExportMessage(LogPriority category, PlanningNotificationOrderJoin orderJoin, String message) {
            this.category           = category;
            this.serialNumber      = orderJoin != null ? orderJoin.getPlanningNotificationOrderSerialNumber() : null;
            String text             = orderJoin != null ? orderJoin.getPlanningNotificationOrderText() : null;
            // A null text becomes "". Text shorter than 50 characters is kept as is. Longer text
            // is cut to its first 50 characters and followed by ".....", so a 120-character text
            // becomes 55 characters.
            if (text == null) {
                textPrefix = "";
            } else if (text.length() < 50) {
                textPrefix = text;
            } else {
                textPrefix = text.substring(0, 50) + ".....";
            }
            this.notificationTitle  = orderJoin != null ? orderJoin.getPlanningNotificationTitle() : null;
            this.message            = message;
        }

        public LogPriority getCategory() {
            return category;
        }

        public Long getSerialNumber() {
            return serialNumber;
        }

        public String getTextPrefix() {
            return textPrefix;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Null fields are written as explicit JSON nulls, so every key except "category" is always
     * present. "category" is omitted when it is null.
     */
    private static class OrderExportMessageSerializer implements JsonSerializer<OrderExportMessage> {
        @Override
        public JsonElement serialize(OrderExportMessage orderExportMessage, Type type, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            LogPriority category = orderExportMessage.getCategory();
            if (category != null) {
                result.add("category", new JsonPrimitive(orderExportMessage.getCategory().toString()));
            }
            Long serialNumber = orderExportMessage.getSerialNumber();
            String textPrefix = orderExportMessage.getTextPrefix();
            String notificationTitle = orderExportMessage.getNotificationTitle();
            String message = orderExportMessage.getMessage();
            result.add("serialNumber",      serialNumber != null ? new JsonPrimitive(serialNumber) : JsonNull.INSTANCE);
            result.add("textPrefix",        textPrefix != null ? new JsonPrimitive(textPrefix) : JsonNull.INSTANCE);
            result.add("notificationTitle", notificationTitle != null ? new JsonPrimitive(notificationTitle) : JsonNull.INSTANCE);
            result.add("message",           message != null ? new JsonPrimitive(message) : JsonNull.INSTANCE);
            return result;
        }
    }

	/*
	 * Service behind the planning notification GUI that exports report results to an MSP document
	 * list, and deletes planning notification orders together with their workflow data.
	 */
	
	/**
	 * Takes the finished report of job jobId, uploads its scratch file to mspDestUrl and fills in
	 * the list item's metadata: title, date, site classes, Strecke, Abschnitte and Unterlagenart.
	 * Finally it checks the file in as a minor version.
	 */
	@Override
	public void exportPlanningNotificationReportToMsp(Long organisationPersonId, String jobId,
											String mspDestUrl) {
		try {
			List<MspFieldValue> fieldValues = new ArrayList<MspFieldValue>();
			ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
			String dateToTimeFormatPattern = resourceBundle.getString("yearToSecondFormat");
			
			PlanningReportResult reportResult = getReportResult(jobId);
			ScratchFile scratchFile = reportResult.getScratchFile();
			File file = scratchFile.getFile();
			String mspFileName = JobHelper.getFileNameFromDisposition(scratchFile.getDisposition());

			// The set is filled from both notifications and orders, so each project is checked
			// once.
			Set<Long> projectIds = new HashSet<Long>();

			List<MetaTag> metaTags = metaTagDAO.getAll();
			
			List<PlanningNotificationInfo> notificationInfos = getNotificationInfosByReportResult(organisationPersonId, reportResult);
			
			Set<String> abschnitte = getMetaInformationsFromNotificationInfos(notificationInfos, metaTags, "Abschnitt");
			Set<String> strecken = getMetaInformationsFromNotificationInfos(notificationInfos, metaTags, "Strecke");
			
			List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderInfosByReportResult(organisationPersonId, reportResult);
			
			Set<String> anlagenTypen = getSiteTypesFromOrderInfos(orderInfos);
			
			// Projects are taken from notifications directly and from orders through their joins.
			for (PlanningNotificationInfo notificationInfo: notificationInfos) {
				List<Project> projects = notificationInfo.getProjects();
				for (Project project: projects) {
					projectIds.add(project.getId());
				}
			}
			for (PlanningNotificationOrderInfo orderInfo: orderInfos) {
				List<ProjectJoin> projectJoins = orderInfo.getProjectJoins();
				for (ProjectJoin projectJoin: projectJoins) {
					projectIds.add(projectJoin.getProjectId());
				}
			}
			
			// The caller is checked against the principal before the action lookup, so the ID
			// cannot belong to another person.
			SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
			Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds, Action.EXPORT_PLANNING_NOTIFICATION_REPORT_MSP);
			// Every project touched by the report's notifications or orders must pass. A single
			// project without the required action aborts the whole export with a SecurityException
			// before anything is sent to MSP.
			for (Long projectId : projectIds) {
				if (!(projectIdToActions.containsKey(projectId) && projectIdToActions
						.get(projectId).contains(Action.EXPORT_PLANNING_NOTIFICATION_REPORT_MSP))) {
					throw new SecurityException("OrganisationPerson [" + organisationPersonId
							+ "] is not allowed to export a report concerning data in project [" + projectId
							+ "] to MSP. Privilege [exportPlanningNotificationReportMSP] would be required.");
				}
			}
			
			URL rawDestUrl = new URL(mspDestUrl.endsWith("/") ? mspDestUrl.substring(0,
					mspDestUrl.length() - 1) : mspDestUrl);
			String relativePath = "/" + mspFileName;
			String completeDestUrl = new URL(rawDestUrl.toString() + relativePath).toString();
			
			String projectPath = rawMspService.getProjectPathForListUrl(completeDestUrl);			
			// List IDs are resolved from the list URL without the file name, while the project
			// path above comes from the full file URL.
			Pair<String,String> listIdWithItem = rawMspService.getIdsForList(rawDestUrl.toString());
			String destListGuid = listIdWithItem.getFirst();
			Map<String, MspListField> nameToField = MspHelper.getListFieldMap(rawMspService, projectPath, destListGuid);

			MspListField unterlagenArtField = nameToField.get("Unterlagenart");
			String taxonomyListId = unterlagenArtField.getList();
			Map<String, String> bericht = MspHelper.getFirstListDataByOneStringAttribute(rawMspService, projectPath, taxonomyListId, "Title", "Bericht", "ows_ID", "ows_UniqueId", "ows_Title");
			MspHelper.registerLookupFieldReferencesToItem(fieldValues, "Unterlagenart", bericht);
			// The document date is the current time in Europe/Vienna, formatted with the bundle's
			// "yearToSecondFormat" pattern.
			String dokumentenDatumString = DateHelper.formatCurrentTime("Europe/Vienna", dateToTimeFormatPattern);
			
			MspListField anlagentypField = nameToField.get("Anlagenklasse");
			String anlagentypString = rawMspService.getTaxonomyMultiString(projectPath, anlagentypField, anlagenTypen);
			
			// Only the last dot counts, so "a.b.pdf" gives the title "a.b". A name with no dot is
			// used unchanged.
			int lastDotInFileName = mspFileName.lastIndexOf('.');
			String fileNameWithoutSuffix = lastDotInFileName != -1 ? mspFileName.substring(0, lastDotInFileName) : mspFileName;
			fieldValues.add(new MspFieldValue("Titel", MspFieldType.TEXT, fileNameWithoutSuffix));
			fieldValues.add(new MspFieldValue("DokumentenDatum", MspFieldType.DATETIME, dokumentenDatumString));
			fieldValues.add(new MspFieldValue("Anlagenklasse_0", MspFieldType.NOTE, anlagentypString));

			if (log.isDebugEnabled())
				log.debug("Exporting [" + file.getAbsolutePath() + "] to [" + completeDestUrl + "]");
			
			String destinationUrl = null;
			// The stream is closed as soon as the upload returns, before the slower list item
			// updates that follow.
			try (InputStream dataStream = new FileInputStream(file.getAbsolutePath())) {
				MspResult result = rawMspService.copyIntoItems(completeDestUrl, completeDestUrl, dataStream, fieldValues);
				destinationUrl = result.getUrl();
			}
			// The URL returned by the copy may or may not end with the file name, so the name is
			// appended, with exactly one slash, unless it is already there. The ID lookup below
			// needs the URL of the file itself. For example, ".../Docs" becomes
			// ".../Docs/report.pdf", while ".../Docs/report.pdf" is left as it is.
			if (!destinationUrl.endsWith(mspFileName)) {
				if (!destinationUrl.endsWith("/")) {
					destinationUrl = destinationUrl + "/";
				}
				destinationUrl = destinationUrl + mspFileName;
			}

			Pair<String, String> createdItemListIdWithItemId = rawMspService.getIdsForListItem(destinationUrl);
			String listId = createdItemListIdWithItemId.getFirst();
			String createdItemId = createdItemListIdWithItemId.getSecond();
				
			MspListField streckeField = nameToField.get("Strecke");
			if (streckeField == null) {
				String msg = MessageFormat.format(resourceBundle.getString("mspColumnMissing"), "Strecke", completeDestUrl);
				clog.error(msg);
			}
			String streckenString = MspHelper.getLookupFieldMultiString(rawMspService, projectPath, streckeField, strecken);

			MspListField abschnitteField = nameToField.get("Abschnitte");
			if (abschnitteField == null) {
				String msg = MessageFormat.format(resourceBundle.getString("mspColumnMissing"), "Abschnitte", completeDestUrl);
				clog.error(msg);
			}
			
			String abschnitteString = MspHelper.getLookupFieldMultiString(rawMspService, projectPath,
					abschnitteField, abschnitte);
			
			// This is a single item keyed by the ID of the file just uploaded, so only that item
			// is updated.
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			Map<String, String> item = new HashMap<String, String>();
			item.put("ID", createdItemId);
			item.put("Strecke", streckenString);
			item.put("Abschnitte", abschnitteString);

			String taxonomyFieldValue = "159;#Bericht";
			String taxonomyHiddenFieldValue = "Bericht|939A163D-16DF-49D1-B8FA-909E37FB8A64";

			item.put("Unterlagenart", taxonomyFieldValue);
			item.put("Unterlagenart_0", taxonomyHiddenFieldValue);
							
			items.add(item);
							
			rawMspService.updateListItems(projectPath, listId, items);
			
			MspList mspList = rawMspService.getListInfo(projectPath, listId);
			String listItemEntityTypeFullName = mspList.getListItemEntityTypeFullName();
				
			Map<String, String> attributeToValue = new HashMap<String, String>();
			rawMspService.updateListItemRest(projectPath, listItemEntityTypeFullName, listId, createdItemId, attributeToValue);
			rawMspService.checkInFile(projectPath, destinationUrl, "TODO Comment", MspCheckInType.MINOR);
		} catch (SecurityException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns null when the scheduler knows no job with this ID, or when the job's result is not a
	 * PlanningReportResult. jobId must be a valid UUID string, otherwise UUID.fromString throws.
	 */
	private PlanningReportResult getReportResult(String jobId) {
		UUID jobIdAsUuid = UUID.fromString(jobId);
		IJobStatus jobStatus = oneTimeScheduler.getJobStatus(jobIdAsUuid);
		if (jobStatus != null) {
			Object jobResult = jobStatus.getResult();
			if (jobResult instanceof PlanningReportResult) {
				PlanningReportResult result = (PlanningReportResult) jobResult;
				return result;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	private List<PlanningNotificationInfo> getNotificationInfosByReportResult(Long organisationPersonId, PlanningReportResult reportResult) {
		List<Long> planningNotificationIds = reportResult.getPlanningNotificationIds();

		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setOrganisationPersonId(organisationPersonId);
		searchModel.setPlanningNotificationIds(planningNotificationIds);
		
		List<PlanningNotificationInfo> notificationInfos = getPlanningNotificationJoins(searchModel);
		
		return notificationInfos;
	}
	
	private List<PlanningNotificationOrderInfo> getPlanningNotificationOrderInfosByReportResult(Long organisationPersonId, PlanningReportResult reportResult) {
		PlanningNotificationOrderSearchModel orderSearchModel = new PlanningNotificationOrderSearchModel();
		orderSearchModel.setOrganisationPersonId(organisationPersonId);
		orderSearchModel.setIds(reportResult.getWorkflowEntityIds());
		List<PlanningNotificationOrderInfo> orderInfos = getPlanningNotificationOrderJoins(orderSearchModel);
		
		return orderInfos;
	}

	/**
	 * Collects the distinct values stored under the tag with this name. If several tags share the
	 * name, the last one in the list is used. If no tag matches, an empty set is returned, and
	 * notifications lacking the tag are skipped.
	 */
	private Set<String> getMetaInformationsFromNotificationInfos(List<PlanningNotificationInfo> notificationInfos, List<MetaTag> metaTags, String metaTagName) {
		Long metaTagId = null;
		for (MetaTag metaTag : metaTags) {
			if (metaTagName.equals(metaTag.getName())) {
				metaTagId = metaTag.getId();
			}
		}
		if (metaTagId == null) {
			return new HashSet<String>();
		}
		
		Set<String> metaInformationValues = new HashSet<String>();
		for (PlanningNotificationInfo notificationInfo : notificationInfos) {
			Map<Long, List<PlanningNotificationTextMetaInformation>> metaTagIdToTextMetaInformations = notificationInfo.getMetaTagIdToTextMetaInformations();
			if (metaTagIdToTextMetaInformations.containsKey(metaTagId)) {
				List<PlanningNotificationTextMetaInformation> metaInformations = metaTagIdToTextMetaInformations.get(metaTagId);
				for (PlanningNotificationTextMetaInformation metaInformation : metaInformations) {
					metaInformationValues.add(metaInformation.getValue());
				}
			}
		}
		return metaInformationValues;
	}
	
	/**
	 * Distinct site type names across all orders; duplicates collapse in the set.
	 */
	private Set<String> getSiteTypesFromOrderInfos(List<PlanningNotificationOrderInfo> orderInfos) {
		Set<String> siteTypeStrings = new HashSet<String>();
		for (PlanningNotificationOrderInfo orderInfo : orderInfos) {
			List<SiteType> siteTypes = orderInfo.getSiteTypes();
			for (SiteType siteType : siteTypes) {
				siteTypeStrings.add(siteType.getName());
			}
		}
		return siteTypeStrings;
	}
	
	private void doDeletePlanningNotificationOrder(Long planningNotificationOrderId, boolean hasRightToDeleteAll) {		
		WorkflowEntity workflowEntity = workflowEntityDAO.get(planningNotificationOrderId);
		
		Long workflowId = workflowEntity.getWorkflowId();
		
		// A null workflow ID counts as having no results and no positions, so the order can then
		// be deleted without the delete-all right.
		boolean hasResults = (workflowId != null) ? workflowDAO.hasWorkflowResults(workflowId) : false;
		if (hasResults && !hasRightToDeleteAll) {
			log.error("Error while deleting planningNotificationOrder: {}", planningNotificationOrderId);
			throw new RuntimeException("Error while deleting planningNotification");
		}
		
		boolean hasPositions = (workflowId != null) ? workflowDAO.hasWorkflowPositions(workflowId) : false;
		if (hasPositions && !hasRightToDeleteAll) {
			log.error("Error while deleting planningNotificationOrder: {}", planningNotificationOrderId);
			throw new RuntimeException("Error while deleting planningNotificationOrder");
		}
		
		// The ID list is built before the rows are removed, because the workflow is only reachable
		// through the entity that is deleted below.
		List<Long> workflowIds = new ArrayList<Long>();
		workflowIds.add(workflowId);
		
		// Tag maps and both directions of the order maps are removed first, so no link to this
		// order survives. Workflow data is removed last with type 2, which also deletes nodes and
		// the workflow itself.
		planningNotificationOrderTagMapDAO.deleteByPlanningNotificationOrder(planningNotificationOrderId);
		planningNotificationOrderMapDAO.deleteBySource(planningNotificationOrderId);
		planningNotificationOrderMapDAO.deleteByDestination(planningNotificationOrderId);
		workflowEntityDAO.delete(planningNotificationOrderId);
		siteTypeMapDAO.deleteByPlanningNotificationOrder(planningNotificationOrderId);
		planningNotificationOrderDAO.delete(planningNotificationOrderId);
		deleteWorkflows(workflowIds, 2);
	}

	// Activities and tokens are always deleted; type > 0 also deletes the node positions,
	// type > 1 additionally deletes the nodes and the workflows themselves.
	private void deleteWorkflows(List<Long> workflowIds, int type) {
		List<Long> workflowActivityIds = new ArrayList<Long>();
		// The size checks keep empty ID lists away from the DAO queries. An empty input therefore
		// deletes nothing.
		if (workflowIds.size() > 0) {
			List<WorkflowActivity> workflowActivities = workflowActivityDAO.getByWorkflows(workflowIds);
			for (WorkflowActivity workflowActivity : workflowActivities) {
				workflowActivityIds.add(workflowActivity.getId());
			}
		}

		// Node IDs are collected even when type is 0, because they are needed to find the
		// positions whose tokens must be deleted.
		List<Long> workflowNodeIds = new ArrayList<Long>();
		if (workflowIds.size() > 0) {
			List<WorkflowNode> workflowNodes = workflowNodeDAO.getByWorkflows(workflowIds);
			for (WorkflowNode workflowNode : workflowNodes) {
				workflowNodeIds.add(workflowNode.getId());
			}
		}
		List<Long> workflowNodePositionIds = new ArrayList<Long>();
		if (workflowNodeIds.size() > 0) {
			List<WorkflowNodePosition> workflowNodePositions = workflowNodePositionDAO.getByWorkflowNodes(workflowNodeIds);
			for (WorkflowNodePosition workflowNodePosition : workflowNodePositions) {
				workflowNodePositionIds.add(workflowNodePosition.getId());
			}
		}

		// Tokens are gathered both as initiator and as owner of a position. The ID set below
		// removes a token found by both queries.
		List<WorkflowToken> workflowTokens = new ArrayList<WorkflowToken>();
		if (workflowNodePositionIds.size() > 0) {
			workflowTokens.addAll(workflowTokenDAO.getByInitiatorPositions(workflowNodePositionIds));
			workflowTokens.addAll(workflowTokenDAO.getByOwnerPositions(workflowNodePositionIds));
		}

		Set<Long> workflowTokenIds = new HashSet<Long>();
		for (WorkflowToken workflowToken : workflowTokens) {
			workflowTokenIds.add(workflowToken.getId());
		}

		// Activities and tokens go first because they refer to positions and nodes, which may be
		// deleted further down.
		deleteWorkflowActivitys(workflowActivityIds);
		
		if (workflowTokenIds.size() > 0) {
			workflowTokenDAO.deleteBatch(workflowTokenIds);
		}

		if (type > 0) {
			// Meta information maps are removed per position before the positions themselves are
			// deleted in a batch.
			for (Long workflowNodePositionId : workflowNodePositionIds) {
				workflowNodePositionMetaInformationMapDAO.deleteByWorkflowNodePosition(workflowNodePositionId);
			}
			if (workflowNodePositionIds.size() > 0) {
				workflowNodePositionDAO.deleteBatch(workflowNodePositionIds);
			}
			if (type > 1) {
				if (workflowNodeIds.size() > 0) {
					workflowNodeDAO.deleteBatch(workflowNodeIds);
				}
	
				if (workflowIds.size() > 0) {
					workflowDAO.deleteBatch(workflowIds);
				}
			}
		}
	}

	/**
	 * Child rows go first: result maps and meta-information maps, then attachments and snippets,
	 * then results, history and activities, and signatures last. Signature and attachment ids are
	 * collected before their link rows are removed, since they can no longer be found afterward.
	 */
	private void deleteWorkflowActivitys(List<Long> workflowActivityIds) {
		// collect signatures of the position results
		List<Long> signatureIds = new ArrayList<Long>();
		// The size guards keep empty id lists away from batch queries. An empty input deletes
		// nothing.
		if (workflowActivityIds.size() > 0) {
			List<WorkflowActivityPositionResult> positionResults = workflowActivityPositionResultDAO
					.getBatch(workflowActivityIds);
			for (WorkflowActivityPositionResult result : positionResults) {
				// A result without a signature adds null to the list, and that null is passed on
				// to deleteBatch.
				signatureIds.add(result.getSignatureId());
			}
		}

		// collect attachments of the position results
		Set<Long> attachmentIds = new HashSet<Long>();
		if (workflowActivityIds.size() > 0) {
			List<WorkflowActivityPositionResultMap> positionResultMaps = workflowActivityPositionResultMapDAO
					.getByResults(workflowActivityIds);
			for (WorkflowActivityPositionResultMap map : positionResultMaps) {
				attachmentIds.add(map.getAttachmentId());
			}
		}

		for (Long workflowActivityId : workflowActivityIds) {
			workflowActivityPositionResultMapDAO.deleteByResult(workflowActivityId);
			workflowActivityPositionResultMetaInformationsMapDAO.deleteByResult(workflowActivityId);
		}

		// delete attachment files and their records
		if (attachmentIds.size() > 0) {
			List<PlanningNotificationAttachment> attachments = planningNotificationAttachmentDAO
					.getBatch(attachmentIds);
			for (PlanningNotificationAttachment attachment : attachments) {
				String relPath = attachment.getFileName();
				try {
					// If a file cannot be deleted, the error is only logged. The attachment record
					// is still removed, which can leave an orphaned file on disk.
					Path path = FileSystems.getDefault().getPath(planningNotificationAttachmentRepository, relPath);
					Files.delete(path);
				} catch (IOException e) {
					log.error("Error when deleting file: ", e);
				}
			}
			planningNotificationAttachmentDAO.deleteBatch(attachmentIds);
		}

		for (Long workflowActivityId : workflowActivityIds) {
			workflowActivityNotificationSnippetDAO.deleteByWorkflowActivity(workflowActivityId);
		}

		if (workflowActivityIds.size() > 0) {
			workflowActivityPositionResultDAO.deleteBatch(workflowActivityIds);
			workflowActivityHistoryEntryDAO.deleteBatch(workflowActivityIds);
			workflowActivityDAO.deleteBatch(workflowActivityIds);
		}

		if (signatureIds.size() > 0) {
			signatureDAO.deleteBatch(signatureIds);
		}
	}

	private Long createWorkflowInstancesForNewPlanningNotificationOrder() {
		List<WorkflowTemplateJoin> workflowTemplateJoins = workflowTemplateDAO.getWorkflowTemplateJoin();

		// the first template found is used
		WorkflowTemplate template = null;
		Map<Long, List<WorkflowNodeTemplate>> templateIdToNodeTemplates = new HashMap<Long, List<WorkflowNodeTemplate>>();
		for (WorkflowTemplateJoin templateJoin : workflowTemplateJoins) {
			// Only the first template's nodes are used, but node templates are grouped for every
			// template returned. The choice therefore depends on the order the join query returns.
			if (template == null) {
				template = templateJoin.getWorkflowTemplate();
			}
			if (!templateIdToNodeTemplates.containsKey(templateJoin.getWorkflowTemplateId())) {
				templateIdToNodeTemplates.put(templateJoin.getWorkflowTemplateId(),
						new ArrayList<WorkflowNodeTemplate>());
			}
			templateIdToNodeTemplates.get(templateJoin.getWorkflowTemplateId())
					.add(templateJoin.getWorkflowNodeTemplate());
		}

		if (template == null) {
			throw new RuntimeException("Did not find a WorkflowTemplate, cannot continue without template.");
		}

		// The saved workflow gives the nodes their workflowId, so the workflow must be saved
		// before the nodes are built.
		List<WorkflowNodeTemplate> nodeTemplates = templateIdToNodeTemplates.get(template.getId());

		// create workflow and one node per node template
		Workflow workflow = new Workflow();
		workflow.setWorkflowTemplateId(template.getId());
		workflow = workflowDAO.save(workflow);

		List<WorkflowNode> workflowNodes = new ArrayList<WorkflowNode>();
		for (WorkflowNodeTemplate workflowNodeTemplate : nodeTemplates) {
			WorkflowNode workflowNode = new WorkflowNode();
			workflowNode.setWorkflowNodeTemplateId(workflowNodeTemplate.getId());
			workflowNode.setWorkflowId(workflow.getId());
			workflowNodes.add(workflowNode);
		}
		workflowNodeDAO.saveBatch(workflowNodes);

		return workflow.getId();
	}

	public List<Pair<Long, Long>> addWorkflowNodePositions(Long organisationPersonId,
			WorkflowNodePosition newPositionTemplate, List<Long> projectParticipationIds,
			List<Long> metaInformationIds) {

		Long newPositionsWorkflowNodeId = newPositionTemplate.getWorkflowNodeId();

		// find out whether node is start node or not
		WorkflowNode newPositionsWorkflowNode = workflowNodeDAO.get(newPositionsWorkflowNodeId);
		WorkflowNode workflowEndNode = null;
		Map<Long, Long> endNodesMetaInformationIdToParticipationId = new HashMap<Long, Long>();
		WorkflowNodeTemplate newPositionsWorkflowNodeTemplate = workflowNodeTemplateDAO
				.get(newPositionsWorkflowNode.getWorkflowNodeTemplateId());
		boolean isStartNode = newPositionsWorkflowNodeTemplate.getIsStartNode() != null
				&& newPositionsWorkflowNodeTemplate.getIsStartNode();
		boolean isWorkflowInitialized = workflowDAO
				.isWorkflowInitialized(newPositionsWorkflowNode.getWorkflowId());

		if (isStartNode) {

			// get end nodes Baulose
			Long workflowId = newPositionsWorkflowNode.getWorkflowId();
			List<WorkflowNode> workflowNodes = workflowNodeDAO.getByWorkflow(workflowId);

			for (WorkflowNode workflowNode2 : workflowNodes) {

				WorkflowNodeTemplate workflowNodeTemplate2 = workflowNodeTemplateDAO
						.get(workflowNode2.getWorkflowNodeTemplateId());

				// The end node is the node whose template has position 3. If no template has
				// position 3, workflowEndNode stays null and the following lookup throws a
				// NullPointerException.
				if (workflowNodeTemplate2.getPosition() == 3) {

					workflowEndNode = workflowNode2;
					break;
				}

			}

			List<WorkflowNodePositionMetaJoin> oldJoinsOfEndNode = workflowNodePositionDAO
					.getTextMetaInformationJoins(workflowEndNode.getId(), "Baulos");
			for (WorkflowNodePositionMetaJoin oldJoin : oldJoinsOfEndNode) {
				Long projectParticipationId = oldJoin.getWorkflowNodePositionProjectParticipationId();
				Long metaInformationId = oldJoin.getPlanningNotificationTextMetaInformationMetaInformationId();

				// When several end-node positions share a Baulos, the last one read wins. A null
				// key records an end position without a Baulos, which the TYPE1 check treats as
				// matching any Baulos.
				endNodesMetaInformationIdToParticipationId.put(metaInformationId, projectParticipationId);
			}

		}

		// get already existing constellations
		List<Long> projectParticipationIdsToCheck = new ArrayList<Long>();
		List<Long> metaInformationIdsToCheck = new ArrayList<Long>();

		List<WorkflowNodePositionMetaJoin> oldJoinsOfActualNode = workflowNodePositionDAO
				.getTextMetaInformationJoins(newPositionsWorkflowNodeId, "Baulos");
		Map<Long, Set<Long>> oldProjectParticipationIdToMetaInformationIds = new HashMap<Long, Set<Long>>();
		Map<Long, Long> oldMetaInformationIdToParticipationId = new HashMap<Long, Long>();
		for (WorkflowNodePositionMetaJoin oldJoin : oldJoinsOfActualNode) {
			Long projectParticipationId = oldJoin.getWorkflowNodePositionProjectParticipationId();
			Long metaInformationId = oldJoin.getPlanningNotificationTextMetaInformationMetaInformationId();
			if (projectParticipationId != null) {
				projectParticipationIdsToCheck.add(projectParticipationId);
			}
			if (metaInformationId != null) {
				metaInformationIdsToCheck.add(metaInformationId);
			}

			// A null participation id is a valid key, so old positions without a participation are
			// grouped under null.
			if (!oldProjectParticipationIdToMetaInformationIds.containsKey(projectParticipationId)) {
				oldProjectParticipationIdToMetaInformationIds.put(projectParticipationId, new HashSet<Long>());
			}
			oldProjectParticipationIdToMetaInformationIds.get(projectParticipationId).add(metaInformationId);
			oldMetaInformationIdToParticipationId.put(metaInformationId, projectParticipationId);
		}
		// A null projectParticipationIds list throws here, while a null metaInformationIds list is
		// allowed and means positions without a Baulos.
		projectParticipationIdsToCheck.addAll(projectParticipationIds);
		if (metaInformationIds != null) {
			metaInformationIdsToCheck.addAll(metaInformationIds);
		}

		Set<Long> affectedProjectIds = new HashSet<Long>();
		// The permission check covers the projects of the requested pairs and also the projects of
		// the positions already on the node. A caller therefore needs the edit action on every
		// project already touched there.
		affectedProjectIds.addAll(projectDAO.getProjectIdsByProjectParticipations(projectParticipationIdsToCheck));
		affectedProjectIds.addAll(projectDAO.getProjectIdsByMetaInformations(metaInformationIdsToCheck));
		checkForProjectActions(organisationPersonId, affectedProjectIds, Action.EDIT_PLANNING_NOTIFICATION_ORDER);

		List<Pair<Long, Long>> alreadyExistingTuples = new ArrayList<Pair<Long, Long>>();
		Long someWorkflowNodePositionId = null;
		List<WorkflowNodePosition> newPositions = new ArrayList<>();

		for (Long projectParticipationId : projectParticipationIds) {
			// iterate over _meta information_ param
			if (metaInformationIds != null && metaInformationIds.size() != 0) {

				for (Long metaInformationId : metaInformationIds) {

					// Existing data check: There already is a position at the same node with same Baulos for the same
					// project participation. If so, add this to list of duplicate constellations to use later on
					if (!isStartNode && oldMetaInformationIdToParticipationId.containsKey(metaInformationId)) {
						Long currParticipationId = oldMetaInformationIdToParticipationId.get(metaInformationId);

						alreadyExistingTuples.add(new Pair(currParticipationId, metaInformationId));
						continue;
					} else if (oldProjectParticipationIdToMetaInformationIds.containsKey(projectParticipationId)
							&& oldProjectParticipationIdToMetaInformationIds.get(projectParticipationId)
									.contains(metaInformationId)) {

						alreadyExistingTuples.add(new Pair(projectParticipationId, metaInformationId));
						continue;
					}

					// additional data check: if workflow is initialized and positions are created at the start node...
					// are there already ends with same _meta information id_ (or NULL)?
					if (isWorkflowInitialized && isStartNode
							&& !endNodesMetaInformationIdToParticipationId.containsKey(metaInformationId)
							&& !endNodesMetaInformationIdToParticipationId.containsKey(null)) {
						throw new IllegalArgumentException("[TYPE1]: Illegal combination of Baulos assignments "
								+ "(hasNoBaulos / hasBaulos / hasNoBaulos) for workflowNodeId="
								+ newPositionsWorkflowNodeId);
					}

					// create new position
					WorkflowNodePosition workflowNodePosition = createNewWorkflowNodePosition(
							newPositionsWorkflowNodeId, projectParticipationId, newPositionTemplate);
					someWorkflowNodePositionId = workflowNodePosition.getId();

					newPositions.add(workflowNodePosition);

					// create position baulos
					WorkflowNodePositionMetaInformationMap newMap = new WorkflowNodePositionMetaInformationMap();
					newMap.setMetaInformationId(metaInformationId);
					newMap.setWorkflowNodePositionId(workflowNodePosition.getId());
					workflowNodePositionMetaInformationMapDAO.save(newMap);
				}

			}
			// resp. if no BaulosIds are delivered
			else {
				boolean nullExists = false;

				// check for an existing constellation without meta information
				Set<Long> currOldMetaInformationIds = oldProjectParticipationIdToMetaInformationIds
						.get(projectParticipationId);
				if (isStartNode && currOldMetaInformationIds != null) {
					for (Long oldMetaInformationId : currOldMetaInformationIds) {
						// On the start node, an existing position for this participation without a
						// Baulos counts as existing. On other nodes, any position without a
						// Baulos, whatever its participation, blocks a new one.
						nullExists |= oldMetaInformationId == null;
					}
				} else if (!isStartNode && oldMetaInformationIdToParticipationId.containsKey(null)) {
					nullExists = true;
				}

				// add already existing constellation
				if (nullExists) {
					alreadyExistingTuples.add(new Pair(projectParticipationId, null));
					continue;
				} else {
					// create new position
					WorkflowNodePosition workflowNodePosition = createNewWorkflowNodePosition(
							newPositionsWorkflowNodeId, projectParticipationId, newPositionTemplate);
					someWorkflowNodePositionId = workflowNodePosition.getId();
					newPositions.add(workflowNodePosition);
				}
			}

		}

		// positions added to the start node of an initialized workflow get tokens and activities
		if (someWorkflowNodePositionId != null) {
			if (newPositionsWorkflowNodeTemplate.getIsStartNode() != null
					&& newPositionsWorkflowNodeTemplate.getIsStartNode()
					&& workflowNodePositionDAO.isWorkflowForPositionInitialized(someWorkflowNodePositionId, false)) {

				List<WorkflowActivity> workflowActivities = new ArrayList<>();

				// create initial tokens and an activity for each new position
				List<ProjectParticipationJoin> participationJoins = projectParticipationDAO
						.getParticipationJoins(projectParticipationIds, true);
				Map<Long, ProjectParticipationJoin> projectParticipationIdToJoin = getProjectParticipationIdToJoinMap(
						participationJoins);

				for (WorkflowNodePosition newPosition : newPositions) {
					addInitialToken(newPosition.getId());

					ProjectParticipationJoin participationJoin = projectParticipationIdToJoin
							.get(newPosition.getProjectParticipationId());

					WorkflowActivity workflowActivity = createWorkflowActivityForTokenCreation(participationJoin,
							newPositionsWorkflowNode.getWorkflowId(), newPositionsWorkflowNodeTemplate.getName());
					workflowActivityDAO.save(workflowActivity);
					workflowActivities.add(workflowActivity);

					List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO
							.getActiveOrganisationPersonsByPosition(newPosition.getId());

					// Snippets are built only for this position's own activity, so the persons of
					// the current position are linked to that activity alone.
					List<WorkflowActivityNotificationSnippet> notificationSnippets = createWorkflowActivityNotificationSnippets(
							workflowActivity, organisationPersonsOfPosition);
					workflowActivityNotificationSnippetDAO.saveBatch(notificationSnippets);
				}

				// History entries are saved only after every activity has been saved, because each
				// entry needs an activity id.
				List<WorkflowActivityHistoryEntry> historyEntries = new ArrayList<>();

				for (WorkflowActivity workflowActivity : workflowActivities) {
					WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
					historyEntry.setAdministrative(false);
					historyEntry.setWorkflowActivityId(workflowActivity.getId());
					historyEntries.add(historyEntry);
				}

				workflowActivityHistoryEntryDAO.saveBatch(historyEntries);
				setAllWorkflowEntitiesOfWorkflowToInitialized(newPositionsWorkflowNode.getWorkflowId());
			}
		}

		// This check runs after all positions, tokens and activities have been saved, so a failure
		// here throws with those records already written unless a surrounding transaction rolls
		// them back.
		if (!checkBaulosSequence(newPositionsWorkflowNodeId)) {
			throw new IllegalArgumentException("[TYPE2]: Illegal combination of Baulos assignments "
					+ "(hasNoBaulos / hasBaulos / hasNoBaulos) for workflowNodeId=" + newPositionsWorkflowNodeId);
		}

		return alreadyExistingTuples;
	}

	/**
	 * The due date, optional due date and remark are copied from the template position. The node
	 * and participation come from the arguments, and the returned position carries the id it was
	 * saved with.
	 */
	private WorkflowNodePosition createNewWorkflowNodePosition(Long workflowNodeId, Long projectParticipationId,
			WorkflowNodePosition newPositionTemplate) {
		WorkflowNodePosition workflowNodePosition = new WorkflowNodePosition();
		workflowNodePosition.setWorkflowNodeId(workflowNodeId);
		workflowNodePosition.setProjectParticipationId(projectParticipationId);

		//set dates
		workflowNodePosition.setDueDate(newPositionTemplate.getDueDate());
		workflowNodePosition.setOptionalDueDate(newPositionTemplate.getOptionalDueDate());
		workflowNodePosition.setDueDateRemark(newPositionTemplate.getDueDateRemark());

		return workflowNodePositionDAO.save(workflowNodePosition);
	}

	// false when node template positions 1, 2 and 3 form the illegal Baulos sequence
	private boolean checkBaulosSequence(Long workflowNodeId) {
		Map<Long, Pair<Boolean, Boolean>> positionToHasBaulose = workflowNodePositionDAO
				.getWorkflowNodeTemplatePositionToHasBaulose(workflowNodeId);

		// Returns false only when all three node-template positions 1, 2 and 3 are present, and 1
		// reports true in its second flag, 2 reports true in its first flag and 3 reports true in
		// its second flag. A missing position or any one false flag makes the sequence acceptable.
		boolean result = !positionToHasBaulose.containsKey(1L)
				|| !positionToHasBaulose.get(1L).getSecond()
				|| !positionToHasBaulose.containsKey(2L)
				|| !positionToHasBaulose.get(2L).getFirst()
				|| !positionToHasBaulose.containsKey(3L)
				|| !positionToHasBaulose.get(3L).getSecond();

		return result;
	}

	/**
	 * Moves a node position to another project participation, unless that participation already
	 * occupies this node with a matching text meta. Returns the conflicting pair in that case,
	 * otherwise null.
	 */
	public Pair<Long, Long> replaceWorkflowNodePositionsPP(Long organisationPersonId, Long workflowNodePositionId, Long newProjectParticipationId) {
		// Check for permission
		checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

		final WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		final Long oldProjectParticipationId = workflowNodePosition.getProjectParticipationId();

		final Long workflowNodeId = workflowNodePosition.getWorkflowNodeId();
		// Collects, for every position on the same node, its participation and its text meta ids
		// under the "Baulos" key. These are used to detect duplicates.
		final List<WorkflowNodePositionMetaJoin> oldJoins = workflowNodePositionDAO.getTextMetaInformationJoins(workflowNodeId, "Baulos");

		final List<WorkflowNodePositionMetaInformationMap> newMetaInformations = workflowNodePositionMetaInformationMapDAO.getByWorkflowNodePosition(workflowNodePositionId);
		final List<Long> newMetaInformationIds = new ArrayList<>();
		for (WorkflowNodePositionMetaInformationMap newMetaInformation : newMetaInformations) {
			newMetaInformationIds.add(newMetaInformation.getMetaInformationId());
		}

		// Groups the joined meta ids by participation. A null meta id is kept in the set because
		// the empty-meta branch below tests for it.
		final Map<Long, Set<Long>> existingProjectParticipationIdToMetaInformationIds = new HashMap<>();
		for (WorkflowNodePositionMetaJoin oldJoin : oldJoins) {
			final Long projectParticipationId = oldJoin.getWorkflowNodePositionProjectParticipationId();
			final Long metaInformationId = oldJoin.getPlanningNotificationTextMetaInformationMetaInformationId();

			if (!existingProjectParticipationIdToMetaInformationIds.containsKey(projectParticipationId)) {
				existingProjectParticipationIdToMetaInformationIds.put(projectParticipationId, new HashSet<Long>());
			}

			existingProjectParticipationIdToMetaInformationIds.get(projectParticipationId).add(metaInformationId);
		}

		// An empty list here means the position carries no text metas. That counts as a conflict
		// only if the new participation already holds a position on this node whose joined meta is
		// null.
		if (newMetaInformationIds == null || newMetaInformationIds.size() == 0) {
			/*
			 * Remark: Then there are no text metas noted in the node positions metas.
			 * This equals no meta given for a null entry in old joins (select the new pp column from old joins with null meta field)
			 */

			boolean nullExists = false;
			final Set<Long> existingMetaInformationIds = existingProjectParticipationIdToMetaInformationIds.get(newProjectParticipationId);
			if (existingMetaInformationIds != null) {
				for (Long existingMetaInformationId : existingMetaInformationIds) {
					nullExists |= existingMetaInformationId == null;
				}
			}
			if (nullExists) {
				return new Pair<Long, Long>(newProjectParticipationId, null);
			}
		} else {
			//select the new pp column from old joins with the meta field is in new metas ids
			for (Long newMetaInformationId : newMetaInformationIds) {
				// The first new meta id that the new participation already holds on this node ends
				// the method. The returned pair names that participation and meta id, and nothing
				// is written.
				if (existingProjectParticipationIdToMetaInformationIds.containsKey(newProjectParticipationId)
						&& existingProjectParticipationIdToMetaInformationIds.get(newProjectParticipationId).contains(newMetaInformationId)) {
					return new Pair<Long, Long>(newProjectParticipationId, newMetaInformationId);
				}
			}
		}

		// A null new participation id still falls through to the activity step. The position then
		// keeps its old participation, and both the owner join and the old join refer to it.
		if (newProjectParticipationId != null) {
			workflowNodePosition.setProjectParticipationId(newProjectParticipationId);
			workflowNodePositionDAO.update(workflowNodePosition);
		}

		/*
		 * Get the token for the updated project participation
		 * and create a workflow activity
		 */
		final List<WorkflowToken> tokens = workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
		// An activity and notifications are produced only while this position owns at least one
		// token. Without a token, the participation change is stored silently.
		if (tokens != null && !tokens.isEmpty()) {
			Long initiatorPositionId = null;
			// If several tokens are owned by this position, the initiator of the last one in DAO
			// order is used. Earlier ones are overwritten.
			for (WorkflowToken token : tokens) {
				initiatorPositionId = token.getInitiatorPositionId();
			}

			final ProjectParticipationJoin ownerParticipationJoin = projectParticipationDAO.getParticipationJoin(workflowNodePosition.getProjectParticipationId());
			// The initiator lookup assumes every token has an initiator position. addInitialToken
			// sets it to the owner itself.
			final WorkflowNodePosition initiatorPosition = workflowNodePositionDAO.get(initiatorPositionId);
			final ProjectParticipationJoin initiatorParticipationJoin = projectParticipationDAO.getParticipationJoin(initiatorPosition.getProjectParticipationId());
			final ProjectParticipationJoin oldParticipationJoin = projectParticipationDAO.getParticipationJoin(oldProjectParticipationId);
			final ProjectParticipationJoin newParticipationJoin = projectParticipationDAO.getParticipationJoin(newProjectParticipationId);

			final WorkflowNode workflowNode = workflowNodeDAO.get(workflowNodeId);
			final WorkflowNodeTemplate workflowNodeTemplate = workflowNodeTemplateDAO.get(workflowNode.getWorkflowNodeTemplateId());
			// The activity is saved before the snippets are built, because each snippet takes the
			// activity's generated id.
			final WorkflowActivity workflowActivity = createAndSaveWorkflowActivityForReplaceWorkflowNodePositionsPP(ownerParticipationJoin,
																													 initiatorParticipationJoin,
																													 oldParticipationJoin,
																													 newParticipationJoin,
																													 workflowNode.getWorkflowId(),
																													 workflowNodeTemplate.getName());

			// Create workflow activity notification snippets
			// for the active persons of this particular node position
			final List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO.getActiveOrganisationPersonsByPosition(workflowNodePosition.getId());
			// Only active persons of this one position are notified, not everyone in the workflow.
			final List<WorkflowActivityNotificationSnippet> snippets = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsOfPosition);
			workflowActivityNotificationSnippetDAO.saveBatch(snippets);
		}

		// Null tells the caller the replacement went through. Any other result is the conflicting
		// (participation, meta) pair from above.
		return null;
	}

	/**
	 * Builds the localized description from the old and new participations, then persists the
	 * activity and a non-administrative history entry that points to it. All four joins must be
	 * non-null, since each is dereferenced.
	 */
	private WorkflowActivity createAndSaveWorkflowActivityForReplaceWorkflowNodePositionsPP(
			final ProjectParticipationJoin ownerParticipationJoin,
			final ProjectParticipationJoin initiatorParticipationJoin,
			final ProjectParticipationJoin oldParticipationJoin,
			final ProjectParticipationJoin newParticipationJoin,
			final Long workflowId,
			final String workflowNodeTemplateName) {
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		final String ownerInverseCommonName = PersonHelper.getInverseCommonName(ownerParticipationJoin.getPerson());
		// Every party is rendered as "Organisation (inverse common name)". The same shape is used
		// for owner, initiator, old and new.
		final String ownerString = ownerParticipationJoin.getOrganisationName() + " (" + ownerInverseCommonName + ")";

		final String initiatorInverseCommonName = PersonHelper.getInverseCommonName(initiatorParticipationJoin.getPerson());
		final String initiatorString = initiatorParticipationJoin.getOrganisationName() + " (" + initiatorInverseCommonName + ")";

		final String oldPPInverseCommonName = PersonHelper.getInverseCommonName(oldParticipationJoin.getPerson());
		final String oldPPString = oldParticipationJoin.getOrganisationName() + " (" + oldPPInverseCommonName + ")";

		final String newPPInverseCommonName = PersonHelper.getInverseCommonName(newParticipationJoin.getPerson());
		final String newPPString = newParticipationJoin.getOrganisationName() + " (" + newPPInverseCommonName + ")";

		final String descriptionRawString = resourceBundle.getString("workflowReviewReplaceWorkflowNodePositionsPP");
		// The bundle text receives the old participation as {0} and the new one as {1}.
		final String description = MessageFormat.format(descriptionRawString, oldPPString, newPPString);

		WorkflowActivity workflowActivity = new WorkflowActivity();
		workflowActivity.setDescription(description);
		// Issued time is stored in seconds with a fractional part. For example, 1700000000123 ms
		// becomes 1700000000.123.
		workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.);
		workflowActivity.setTokenInitiator(initiatorString);
		workflowActivity.setTokenOwner(ownerString);
		workflowActivity.setWorkflowId(workflowId);
		workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
		// The saved instance is reassigned because the id read below comes from the value the DAO
		// returns.
		workflowActivity = workflowActivityDAO.save(workflowActivity);

		final WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
		historyEntry.setAdministrative(false);
		historyEntry.setWorkflowActivityId(workflowActivity.getId());
		workflowActivityHistoryEntryDAO.save(historyEntry);
		return workflowActivity;
	}

	/**
	 * A fresh token starts with the position as both initiator and owner.
	 */
	private WorkflowToken addInitialToken(Long workflowNodePositionId) {
		WorkflowToken token = new WorkflowToken();
		token.setInitiatorPositionId(workflowNodePositionId);
		token.setOwnerPositionId(workflowNodePositionId);
		token = workflowTokenDAO.save(token);
		return token;
	}

	/**
	 * Resets every entity of the workflow to the status the DAO reports as initial, then writes
	 * them in one batch.
	 */
	private void setAllWorkflowEntitiesOfWorkflowToInitialized(Long workflowId) {
		WorkflowEntityStatus initialStatus = workflowEntityStatusDAO.getInitialStatus();
		List<WorkflowEntity> workflowEntities = workflowEntityDAO.getByWorkflow(workflowId);
		for (WorkflowEntity workflowEntity : workflowEntities) {
			workflowEntity.setWorkflowEntityStatusId(initialStatus.getId());
		}
		workflowEntityDAO.updateBatch(workflowEntities);
	}

	private static Map<Long, ProjectParticipationJoin> getProjectParticipationIdToJoinMap(
			List<ProjectParticipationJoin> participationJoins) {
		Map<Long, ProjectParticipationJoin> projectParticipationIdToJoin = new HashMap<>();
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			// Later joins with the same participation id replace earlier ones.
			projectParticipationIdToJoin.put(participationJoin.getProjectParticipationId(), participationJoin);
		}
		return projectParticipationIdToJoin;
	}

	/**
	 * Builds the activity in memory only. The caller must save it before snippets can refer to its
	 * id.
	 */
	private WorkflowActivity createWorkflowActivityForTokenCreation(
			final ProjectParticipationJoin participationJoin,
			final Long workflowId,
			final String workflowNodeTemplateName) {
		final String inverseCommonName = PersonHelper.getInverseCommonName(participationJoin.getPerson());
		final String ownerString = participationJoin.getOrganisationName() + " (" + inverseCommonName + ")";
		final String description = "Neue Aufgabe für Knoten " + workflowNodeTemplateName
								   + " - "
								   + ownerString
								   + " hinzugefügt";

		WorkflowActivity workflowActivity = new WorkflowActivity();
		workflowActivity.setDescription(description);
		workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.);
		// At creation the owner is also recorded as initiator.
		workflowActivity.setTokenInitiator(ownerString);
		workflowActivity.setTokenOwner(ownerString);
		workflowActivity.setWorkflowId(workflowId);
		workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
		return workflowActivity;
	}

	/**
	 * Persists an activity announcing a requested intermediate result on the given date, plus its
	 * history entry. The date argument is in seconds.
	 */
	private WorkflowActivity createAndSaveWorkflowActivityForOptionalDueDateChange(final ProjectParticipationJoin ownerParticipationJoin,
																				   final ProjectParticipationJoin initiatorParticipationJoin,
																				   final Long workflowId,
																				   final String workflowNodeTemplateName,
																				   final double newOptionalDueDate) {
		final String ownerInverseCommonName = PersonHelper.getInverseCommonName(ownerParticipationJoin.getPerson());
		final String ownerString = ownerParticipationJoin.getOrganisationName() + " (" + ownerInverseCommonName + ")";

		final String initiatorInverseCommonName = PersonHelper.getInverseCommonName(initiatorParticipationJoin.getPerson());
		final String initiatorString = initiatorParticipationJoin.getOrganisationName() + " (" + initiatorInverseCommonName + ")";

		// The calendar and the SimpleDateFormat below are both pinned to Europe/Vienna.
		// Calendar.getTime() yields a zone-free instant, so the printed day follows the
		// formatter's zone.
		final Calendar newOptionalDueDateCal = Calendar.getInstance(TimeZone.getTimeZone("Europe/Vienna"));
		// The cast binds before the multiplication, so fractional seconds are dropped first. For
		// example, 1700000000.9 becomes 1700000000 and then 1700000000000 ms.
		newOptionalDueDateCal.setTimeInMillis((long) newOptionalDueDate * 1000L);
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Vienna"));
		final String optionalDueDateString = dateFormat.format(newOptionalDueDateCal.getTime());

		String description = "Zwischenergebnis zum "
							 + optionalDueDateString
							 + " für Knoten "
							 + workflowNodeTemplateName
							 + " - "
							 + ownerString
							 + " angefordert.";

		WorkflowActivity workflowActivity = new WorkflowActivity();
		workflowActivity.setDescription(description);
		workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.);
		workflowActivity.setTokenInitiator(initiatorString);
		workflowActivity.setTokenOwner(ownerString);
		workflowActivity.setWorkflowId(workflowId);
		workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
		workflowActivity = workflowActivityDAO.save(workflowActivity);

		final WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
		historyEntry.setAdministrative(false);
		historyEntry.setWorkflowActivityId(workflowActivity.getId());
		workflowActivityHistoryEntryDAO.save(historyEntry);
		return workflowActivity;
	}

	/**
	 * Yields at most one snippet per activity and person pair. Persons without a next send time
	 * are skipped.
	 */
	private List<WorkflowActivityNotificationSnippet> createWorkflowActivityNotificationSnippets(
			final List<WorkflowActivity> workflowActivities,
			final List<OrganisationPerson> organisationPersons) {
		final List<WorkflowActivityNotificationSnippet> notificationSnippets = new ArrayList<>();
		for (WorkflowActivity workflowActivity : workflowActivities) {
			for (OrganisationPerson organisationPerson : organisationPersons) {
				final WorkflowActivityNotificationSnippet notificationSnippet = createWorkflowActivityNotificationSnippet(workflowActivity, organisationPerson);
				if (notificationSnippet != null) {
					notificationSnippets.add(notificationSnippet);
				}
			}
		}
		return notificationSnippets;
	}

	private List<WorkflowActivityNotificationSnippet> createWorkflowActivityNotificationSnippets(
			final WorkflowActivity workflowActivity,
			final List<OrganisationPerson> organisationPersons) {
		final List<WorkflowActivityNotificationSnippet> notificationSnippets = new ArrayList<>();
		for (OrganisationPerson organisationPerson : organisationPersons) {
			final WorkflowActivityNotificationSnippet notificationSnippet = createWorkflowActivityNotificationSnippet(workflowActivity, organisationPerson);
			if (notificationSnippet != null) {
				notificationSnippets.add(notificationSnippet);
			}
		}
		return notificationSnippets;
	}

	private WorkflowActivityNotificationSnippet createWorkflowActivityNotificationSnippet(final WorkflowActivity workflowActivity, final OrganisationPerson organisationPerson) {
		// A null next send time means this person gets no mail, so no snippet is made.
		final Double nextSendTime = EmailHelper.getNextEmailSendTime(organisationPerson);
		if (nextSendTime != null) {
			final WorkflowActivityNotificationSnippet notificationSnippet = new WorkflowActivityNotificationSnippet();
			notificationSnippet.setOrganisationPersonId(organisationPerson.getId());
			notificationSnippet.setWorkflowActivityId(workflowActivity.getId());
			notificationSnippet.setSendTime(nextSendTime);
			return notificationSnippet;
		}
		return null;
	}

	/**
	 * Checks first that the id matches the logged-in principal, then that the person may edit the
	 * planning notification order in the project owning this position. Both checks run before any
	 * data is read.
	 */
	private void checkForWorkflowNodePositionEditRoles(Long organisationPersonId, Long workflowNodePositionId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Long> workflowNodePositionIds = new ArrayList<>();
		workflowNodePositionIds.add(workflowNodePositionId);

		// Check for permission
		List<Long> affectedProjectIds = projectDAO.getProjectIdsByWorkflowNodePositionIds(workflowNodePositionIds);
		checkForProjectActions(organisationPersonId, affectedProjectIds, Action.EDIT_PLANNING_NOTIFICATION_ORDER);
	}

	/**
	 * Checks the projects that the workflow belongs to.
	 */
	private void checkForWorkflowEditRoles(Long organisationPersonId, Long workflowId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Long> workflowIds = new ArrayList<>();
		workflowIds.add(workflowId);

		// Check for permission
		List<Long> affectedProjectIds = projectDAO.getProjectIdsByWorkflowIds(workflowIds);
		checkForProjectActions(organisationPersonId, affectedProjectIds, Action.EDIT_PLANNING_NOTIFICATION_ORDER);
	}

	/**
	 * Overwrites the due date and remark unconditionally, without creating an activity or
	 * notification.
	 */
	public void updateDueDate(Long organisationPersonId, Long workflowNodePositionId, Double dueDate, String dueDateRemark) {
		// Check for permission
		checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

		WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		workflowNodePosition.setDueDate(dueDate);
		workflowNodePosition.setDueDateRemark(dueDateRemark);
		workflowNodePositionDAO.update(workflowNodePosition);
	}

	/**
	 * Records an activity and notifies the position's active persons only when a token exists and
	 * the date actually changed.
	 */
	public void updateOptionalDueDate(Long organisationPersonId, Long workflowNodePositionId, Double newOptionalDueDate) {
		// Check for permission
		checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

		WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		Double oldOptionalDueDate = workflowNodePosition.getOptionalDueDate();

		final List<WorkflowToken> ownerTokens = workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
		// getByOwnerPosition is dereferenced directly here, so this path relies on it returning a
		// list, never null. The replace path does guard against null.
		if (ownerTokens.size() > 0 && newOptionalDueDate != null &&//Only if a token is available
				(oldOptionalDueDate == null || Math.abs(newOptionalDueDate - oldOptionalDueDate) > UTC_COMPARE_EPSILON)) {//Only if the date was changed create an activity
			// Only the first owner token decides the initiator here. The replace path uses the
			// last one.
			final WorkflowToken ownerToken = ownerTokens.get(0);
			final Long initiatorPositionId = ownerToken.getInitiatorPositionId();
			final WorkflowNodePosition initiatorPosition = workflowNodePositionDAO.get(initiatorPositionId);
			final ProjectParticipationJoin ownerParticipationJoin = projectParticipationDAO.getParticipationJoin(workflowNodePosition.getProjectParticipationId());
			final ProjectParticipationJoin initiatorParticipationJoin = projectParticipationDAO.getParticipationJoin(initiatorPosition.getProjectParticipationId());
			final WorkflowNode workflowNode = workflowNodeDAO.get(workflowNodePosition.getWorkflowNodeId());
			final WorkflowNodeTemplate workflowNodeTemplate = workflowNodeTemplateDAO.get(workflowNode.getWorkflowNodeTemplateId());

			organisationPersonDAO.getActiveOrganisationPersonsByWorkflow(workflowNode.getWorkflowId());

			final WorkflowActivity workflowActivity = createAndSaveWorkflowActivityForOptionalDueDateChange(ownerParticipationJoin,
																											initiatorParticipationJoin,
																											workflowNode.getWorkflowId(),
																											workflowNodeTemplate.getName(),
																											newOptionalDueDate);

			// Create workflow activity notification snippets
			// for the active persons of this particular node position
			final List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO.getActiveOrganisationPersonsByPosition(workflowNodePositionId);
			final List<WorkflowActivityNotificationSnippet> snippets = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsOfPosition);
			workflowActivityNotificationSnippetDAO.saveBatch(snippets);
		}

		// The new optional due date is always written, including null, whether or not an activity
		// was created.
		workflowNodePosition.setOptionalDueDate(newOptionalDueDate);
		workflowNodePositionDAO.update(workflowNodePosition);
	}

    @Override
    public boolean reinitWorkflowNodePosition(Long organisationPersonId, Long workflowNodePositionId) {
        // check that current organisationPerson has the needed role
        checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

        // get state of workflowNode
        Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
        List<WorkflowNodePositionJoin> workflowNodePositionJoins = workflowNodePositionDAO.getWorkflowNodePositionJoinById(workflowNodePositionId, "Baulos");
        List<at.cdes.api.dto.WorkflowToken> initiatorTokens = workflowTokenDAO.getByInitiatorPosition(workflowNodePositionId);
        List<at.cdes.api.dto.WorkflowToken> ownerTokens = workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
        Integer position = workflowNodePositionJoins.size() > 0 ? workflowNodePositionJoins.get(0).getWorkflowNodeTemplatePosition() : null;
        boolean hasFreigabeResult = false;
        for (at.cdes.api.joinDto.WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            String result = workflowNodePositionJoin.getWorkflowActivityPositionResultResult();
            // The flag is set if any joined row carries the result "Freigabe".
            hasFreigabeResult |= "Freigabe".equals(result);
        }
        if (hasSuperAdminRight == false) {
            // Without the super admin right, reinitialisation is allowed only when all three hold:
            // the template is at position 1, no token was initiated by this position, and at least
            // one joined result equals "Freigabe".
            if (!(position == 1 && initiatorTokens.size() == 0 && hasFreigabeResult)) {
                return false;
            }
        } else {
            // A super admin may reinitialise a position at any template position. The only
            // condition is that no token names it as initiator or owner.
            if (initiatorTokens.size() > 0 || ownerTokens.size() > 0) {
                return false;
            }
        }

        // The token is added before the activity and snippets are written, so the notifications
        // describe a state that is already saved.
        addInitialToken(workflowNodePositionId);

        WorkflowNodePositionJoin firstPositionJoin = workflowNodePositionJoins.get(0);
        WorkflowNode node = firstPositionJoin.getWorkflowNode();
        String templateName = firstPositionJoin.getWorkflowNodeTemplateName();

        // Create a WorkflowActivity for the reinitialisation.
        at.cdes.api.dto.WorkflowActivity workflowActivity
                = createAndSaveWorkflowInitializationActivity(node, templateName, "Prüfung wurde reinitiiert");

        // create WorkflowActivityNotificationSnippets for each active organisationPerson of the position
        Long workflowId = firstPositionJoin.getWorkflowNodeWorkflowId();
        // Only active persons at this one position are notified.
        List<OrganisationPerson> organisationPersonsOfPosition = organisationPersonDAO.getActiveOrganisationPersonsByPosition(workflowNodePositionId);
        // save the batch insert
        List<WorkflowActivityNotificationSnippet> snippets
                = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsOfPosition);
        workflowActivityNotificationSnippetDAO.saveBatch(snippets);
        // All entities of the workflow are set to initialized again after the reinitialisation.
        setAllWorkflowEntitiesOfWorkflowToInitialized(workflowId);
        return true;
    }

    @Override
    public int deleteWorkflowNodePosition(Long organisationPersonId, Long workflowNodePositionId) {
        // check that current organisationPerson has the needed role
        checkForWorkflowNodePositionEditRoles(organisationPersonId, workflowNodePositionId);

        // check if node was initiator for any workflow
        if (workflowActivityPositionResultDAO.getByTokenInitiator(workflowNodePositionId).size() > 0) {
            // Return codes of this method: -5 when the position initiated a result, -2 when a
            // start-node meta information would be lost, -1 when the position is the node's only
            // one, -3 when a mandatory node owns a foreign token, -4 when a token could not be
            // moved, and 1 after a successful delete.
            return -5;
        }

        if (workflowNodePositionDAO.isWorkflowForPositionInitialized(workflowNodePositionId, false)) {
            // check if the node is mandatory and if so, if there is a valid node to which to move tokens
            at.cdes.api.dto.WorkflowNodePosition ownerNodePosition
                    = (at.cdes.api.dto.WorkflowNodePosition) this.workflowNodePositionDAO.get(workflowNodePositionId);
            WorkflowNode actualNode = (WorkflowNode) this.workflowNodeDAO.get(ownerNodePosition.getWorkflowNodeId());
            WorkflowNodeTemplate workflowNodeTemplate = (WorkflowNodeTemplate)
                    this.workflowNodeTemplateDAO.get(actualNode.getWorkflowNodeTemplateId());
            Workflow workflow = (Workflow) this.workflowDAO.get(actualNode.getWorkflowId());
            if (workflowNodeTemplate.isMandatory() && !workflowNodeTemplate.getIsStartNode()) {
                List<WorkflowNodePositionJoin> workflowNodePositionJoins
                        = this.workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflow.getId(), "Baulos");
                // compute missing meta information at actualNode
                Map<Long, List<Long>> workflowNodeIdsToMetaInfos = new HashMap<>();
                WorkflowNode startNode = null;
                for (WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
                    if (workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode() != null
                            && workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode()) {
                        startNode = workflowNodePositionJoin.getWorkflowNode();
                    }
                    Long workflowNodeId = workflowNodePositionJoin.getWorkflowNodeId();
                    WorkflowNodePosition nodePosition = workflowNodePositionJoin.getWorkflowNodePosition();
                    // only collect meta information of node positions that are not removed
                    if (nodePosition.getId() != null && ! nodePosition.getId().equals(workflowNodePositionId)) {
                        if (!workflowNodeIdsToMetaInfos.containsKey(workflowNodeId)) {
                            workflowNodeIdsToMetaInfos.put(workflowNodeId, new ArrayList<>());
                        }
                        workflowNodeIdsToMetaInfos.get(workflowNodeId).add(workflowNodePositionJoin.getPlanningNotificationTextMetaInformationMetaInformationId());
                    }
                }
                List<Long> startNodeMetas = workflowNodeIdsToMetaInfos.get(startNode.getId());
                List<Long> actualNodeMetas = workflowNodeIdsToMetaInfos.get(actualNode.getId());
                for (Long startNodeMeta : startNodeMetas) {
                    // Every non-null meta information of the start node must still be covered at
                    // this node. A null entry among the remaining positions counts as covering all
                    // of them.
                    if (startNodeMeta != null && !actualNodeMetas.contains(startNodeMeta) && !actualNodeMetas.contains(null)) {
                        return -2;
                    }
                }
                List<WorkflowNodePosition> actualNodePositions = this.workflowNodePositionDAO.getByWorkflowNode(actualNode);
                if (actualNodePositions != null) {
                    // if there is only one position and it is the same as the position that is
                    // deleted, we cannot move the Tokens to any alternative node-position
                    if (actualNodePositions.size() == 1) {
                        // One remaining position can only be the one being deleted, so there is
                        // nowhere to move its tokens.
                        return -1;
                    }
                }
            }

            // get all tokens where the node is the owner
            List<at.cdes.api.dto.WorkflowToken> tokensByOwner = this.workflowTokenDAO.getByOwnerPosition(workflowNodePositionId);
            List<Long> tokenIdsToDelete = new ArrayList<>();
            boolean movedAllTokens = true; // assume the best
            for (at.cdes.api.dto.WorkflowToken token : tokensByOwner) {
                // The owner is compared again by value, because Long objects must not be compared
                // with ==.
                if (token.getOwnerPositionId() != null && token.getOwnerPositionId().longValue() == workflowNodePositionId.longValue()) {
                    // The node both owns and initiated the token, so the token is removed rather
                    // than moved.
                    if (token.getOwnerPositionId().equals(token.getInitiatorPositionId())) {
                        // if node is still owner and initiator, just delete the token and tokenReviews
                        tokenIdsToDelete.add(token.getId());
                    } else {
                        // if node is still owner and not the initiator, but is not mandatory
                        // move the token to the next valid position
                        if (!workflowNodeTemplate.isMandatory()) {
                            // moveTokenToNextNode either returns true or throws. In the shown code
                            // the flag therefore only changes if that contract changes.
                            movedAllTokens &= moveTokenToNextNode(token, workflow, workflowNodeTemplate);
                        } else {
                            // This return happens while the loop is still running. Tokens moved
                            // earlier in the loop have already been updated through their DAO.
                            return -3;
                        }
                    }
                }
            }
            if (!movedAllTokens) {
                return -4;
            }
            if (!tokenIdsToDelete.isEmpty()) {
                // Reviews are deleted before the tokens they reference.
                List<at.cdes.api.dto.WorkflowTokenReview> tokenReviewsToDelete = this.workflowTokenReviewDAO.getByWorkflowTokens(tokenIdsToDelete);
                List<Long> tokenReviewIdsToDelete = new ArrayList<>();
                for (WorkflowTokenReview workflowTokenReview : tokenReviewsToDelete) {
                    tokenReviewIdsToDelete.add(workflowTokenReview.getId());
                }
                if (!tokenReviewIdsToDelete.isEmpty()) {
                    workflowTokenReviewDAO.deleteBatch(tokenReviewIdsToDelete);
                }
                workflowTokenDAO.deleteBatch(tokenIdsToDelete);
            }
            // compute the new state of the entity
            // (even if the node was initiator the current state may have changed due to moved token)
            List<WorkflowEntity> workflowEntities = this.workflowEntityDAO.getByWorkflowNodePositionId(workflowNodePositionId);
            // The status is computed from the first entity only and then applied to all entities
            // of the position. The list must not be empty.
            Long currentEntityStatusId = getCurrentEntityStatusByWorkflowEntityId(workflowEntities.get(0).getId());

            // set and save current state of entity
            for (WorkflowEntity workflowEntity : workflowEntities) {
                workflowEntity.setWorkflowEntityStatusId(currentEntityStatusId);
            }
            workflowEntityDAO.updateBatch(workflowEntities);
        }
        // The meta information mappings of the position are removed before the position itself.
        workflowNodePositionMetaInformationMapDAO.deleteByWorkflowNodePosition(workflowNodePositionId);
        workflowNodePositionDAO.delete(workflowNodePositionId);
        return 1;
    }

    /**
     * Gets the Status of the Entity
     *
     * @param  workflowEntityId
     *      id of the entity for which the status is determined
     * @return
     *      the id of the current entity status of the entity with the given id
     */
    private Long getCurrentEntityStatusByWorkflowEntityId(Long workflowEntityId) {
        WorkflowEntity workflowEntity = (WorkflowEntity) this.workflowEntityDAO.get(workflowEntityId);
        List<WorkflowEntityStatus> allEntityStatus = workflowEntityStatusDAO.getAll();

        List<at.cdes.api.dto.WorkflowToken> workflowTokens = workflowTokenDAO
                .getOwnerTokensByWorkflowAndNodeTemplate(workflowEntity.getWorkflowId(), null);
        List<Long> workflowEntityIds = new ArrayList<>();
        workflowEntityIds.add(workflowEntityId);
        List<WorkflowNodeJoin> workflowNodeJoins = workflowNodeDAO.getWorkflowNodeJoinsByWorkflowEntityIds(workflowEntityIds);

        // map each node position  to their node template
        Map<Long, WorkflowNodeTemplate> workflowNodePositionIdToNodeTemplate = new HashMap<>();
        for (WorkflowNodeJoin workflowNodeJoin : workflowNodeJoins) {
            workflowNodePositionIdToNodeTemplate
                    .put(workflowNodeJoin.getWorkflowNodePosition().getId(), workflowNodeJoin.getWorkflowNodeTemplate());
        }


        // This starts at 3, the highest template position checked here. If every owner token sits
        // at position 3 it stays 3 and selects index 2. Only smaller positions replace it.
        int actualNodePosition = 3; //var to save the next lowest position
        for (at.cdes.api.dto.WorkflowToken workflowToken : workflowTokens) {
            Long ownerPositionId = workflowToken.getOwnerPositionId();
            WorkflowNodeTemplate ownersWorkflowNodeTemplate =
                    workflowNodePositionIdToNodeTemplate.get(ownerPositionId);
            // Every owner token's position must appear in the node joins of this entity. Otherwise
            // the template lookup yields null.
            int ownerIsAtNode = ownersWorkflowNodeTemplate.getPosition();
            if (ownerIsAtNode < actualNodePosition){
                actualNodePosition = ownerIsAtNode;
            }
        }

        if (! workflowTokens.isEmpty()) {
            // The status list is read by template position: the lowest position p that holds an
            // owner token selects allEntityStatus.get(p - 1). For example, owner tokens at
            // positions 2 and 3 give index 1, the second status. This only gives the intended
            // status if getAll() returns the statuses in the same order as the template positions
            // 1 to 3.
            return allEntityStatus.get(actualNodePosition - 1).getId();

        }

        List<WorkflowActivityPositionResultJoin> entitiesWorkflowActivityPositionResults
                = workflowActivityPositionResultDAO.getResultJoin(workflowEntityId, null, null);
        if (! entitiesWorkflowActivityPositionResults.isEmpty()) {
            // There are no owner tokens left, but the entity already has position results, so the
            // last status in the list is used.
            return allEntityStatus.get(allEntityStatus.size() - 1).getId();
        }

        // If there are neither owner tokens nor results, the method returns null. Callers then
        // write this null status onto every entity.
        return null;
    }

    /**
     * Moves the token to the node with a position +1 than the workflowNodeTemplate node.
     *
     * @param  token
     *      token that is going to be moved
     * @param  workflow
     *      workflow to which the token is assigned
     * @param  workflowNodeTemplate
     *      node template of the deleted position
     * @return
     *      true, if the token could be moved
     */
    private Boolean moveTokenToNextNode(at.cdes.api.dto.WorkflowToken token,
                                        at.cdes.api.dto.Workflow workflow, WorkflowNodeTemplate workflowNodeTemplate) {
        List<at.cdes.api.joinDto.WorkflowNodePositionJoin> workflowNodePositionJoins
                = this.workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflow.getId(), null);
        at.cdes.api.joinDto.WorkflowNodePositionJoin nextJoin = null;
        Long nextNodePosition = null;
        for (at.cdes.api.joinDto.WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            if (workflowNodePositionJoin.getWorkflowNodeTemplateId() != null
                    && workflowNodePositionJoin.getWorkflowNodeTemplatePosition().equals(workflowNodeTemplate.getPosition() + 1)) {
                nextJoin = workflowNodePositionJoin;
                nextNodePosition = nextJoin.getWorkflowNodePositionId();
            }
        }

        // nextJoin can be set while its position id is null. In that case the message names its
        // template. Otherwise the name is null.
        if (nextNodePosition == null) {
            throw new RuntimeException("Could not move token to node [" +
                    (nextJoin != null ? nextJoin.getWorkflowNodeTemplateName() : null) + "], no positions found.");
        }

        token.setOwnerPositionId(nextNodePosition);
        this.workflowTokenDAO.update(token);

        // This is read after the update, so the owner is now the new position.
        at.cdes.api.dto.WorkflowNodePosition ownerNodePosition = (at.cdes.api.dto.WorkflowNodePosition) this.workflowNodePositionDAO.get(token.getOwnerPositionId());
        at.cdes.api.joinDto.ProjectParticipationJoin ownerParticipationJoin
                = this.projectParticipationDAO.getParticipationJoin(ownerNodePosition.getProjectParticipationId());

        at.cdes.api.dto.WorkflowNodePosition initiatorNodePosition = (at.cdes.api.dto.WorkflowNodePosition) this.workflowNodePositionDAO.get(token.getInitiatorPositionId());
        at.cdes.api.joinDto.ProjectParticipationJoin initiatorParticipationJoin
                = this.projectParticipationDAO.getParticipationJoin(initiatorNodePosition.getProjectParticipationId());

        WorkflowNode workflowNode = (WorkflowNode) workflowNodeDAO.get(nextJoin.getWorkflowNodeId());

        // get all relevant organisationPersons
        List<OrganisationPerson> organisationPersonsForWorkflow = organisationPersonDAO.getActiveOrganisationPersonsByWorkflow(workflowNode.getWorkflowId());

        WorkflowActivity workflowActivity
                = createAndSaveWorkflowActivityMoveTokenToNextNode(ownerParticipationJoin,
                                                                   initiatorParticipationJoin,
                                                                   workflowNode.getWorkflowId(),
                                                                   workflowNodeTemplate.getName(),
                                                                   nextJoin.getWorkflowNodeTemplateName());
        // save the batch insert
        List<WorkflowActivityNotificationSnippet> snippets = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsForWorkflow);
        workflowActivityNotificationSnippetDAO.saveBatch(snippets);
        return true;
    }

    private at.cdes.api.dto.WorkflowActivity createAndSaveWorkflowActivityMoveTokenToNextNode(
            ProjectParticipationJoin ownerParticipationJoin, ProjectParticipationJoin initiatorParticipationJoin,
            Long workflowId, String workflowNodeTemplateName, String nextWorkflowNodeTemplateName) {

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

        String ownerInverseCommonName = PersonHelper.getInverseCommonName(ownerParticipationJoin.getPerson());
        String ownerString = ownerParticipationJoin.getOrganisationName() + " (" + ownerInverseCommonName + ")";
        String initiatorInverseCommonName = PersonHelper.getInverseCommonName(initiatorParticipationJoin.getPerson());
        String initiatorString = initiatorParticipationJoin.getOrganisationName() + " (" + initiatorInverseCommonName + ")";
        String descriptionRawString = resourceBundle.getString("workflowReviewMoveTokenToNextNode");
        // Placeholder order in the message: {0} is the initiator, {1} is the next template name
        // and {2} is the owner.
        String description = MessageFormat.format(descriptionRawString, initiatorString, nextWorkflowNodeTemplateName, ownerString);

        WorkflowActivity workflowActivity = new WorkflowActivity();
        workflowActivity.setDescription(description);
        // The timestamp is stored in seconds with a fraction. For example, 1500 ms becomes 1.5.
        workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000);
        workflowActivity.setTokenInitiator(initiatorString);
        workflowActivity.setTokenOwner(ownerString);
        workflowActivity.setWorkflowId(workflowId);
        workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
        // The saved instance is used from here on, because its id is needed for the history entry.
        workflowActivity = (WorkflowActivity) workflowActivityDAO.save(workflowActivity);

        WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
        historyEntry.setAdministrative(false);
        historyEntry.setWorkflowActivityId(workflowActivity.getId());
        workflowActivityHistoryEntryDAO.save(historyEntry);

        return workflowActivity;
    }

    @Override
    public Boolean initializeWorkflow(Long organisationPersonId, Long workflowId) {
        // check that current organisationPerson has the needed role
        checkForWorkflowEditRoles(organisationPersonId, workflowId);

        // Initialising twice is rejected with an exception, not with false.
        if (workflowDAO.isWorkflowInitialized(workflowId)) {
            throw new IllegalArgumentException(
                    "May not initialize a initialized workflow (workflowId = [" + workflowId + "])");
        }
        List<WorkflowNodePositionJoin> workflowNodePositionJoins
                = workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflowId, "Baulos");

        WorkflowNode startNode = null;
        WorkflowNodeTemplate startNodeTemplate = null;
        WorkflowNode endNode = null;
        Map<Long, Map<Long, WorkflowNodePosition>> workflowNodeIdToPositions = new HashMap<>();
        Set<Long> workflowNodePositionIdsWithResults = new HashSet<>();
        Map<Long, List<Long>> workflowNodeIdsToMetaInfos = new HashMap<>();
        for (WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            if (workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode() != null
                    && workflowNodePositionJoin.getWorkflowNodeTemplateIsStartNode()) {
                startNode = workflowNodePositionJoin.getWorkflowNode();
                startNodeTemplate = workflowNodePositionJoin.getWorkflowNodeTemplate();
            }
            // The end node is the node whose template has position 3.
            if (workflowNodePositionJoin.getWorkflowNodeTemplatePosition() == 3) {
                endNode = workflowNodePositionJoin.getWorkflowNode();
            }
            Long workflowNodeId = workflowNodePositionJoin.getWorkflowNodeId();
            WorkflowNodePosition nodePosition = workflowNodePositionJoin.getWorkflowNodePosition();
            // Rows without a position id contribute no positions and no meta information.
            if (nodePosition.getId() != null) {
                if (!workflowNodeIdsToMetaInfos.containsKey(workflowNodeId)) {
                    workflowNodeIdsToMetaInfos.put(workflowNodeId, new ArrayList<>());
                }
                workflowNodeIdsToMetaInfos.get(workflowNodeId).add(workflowNodePositionJoin.getPlanningNotificationTextMetaInformationMetaInformationId());
                if (!workflowNodeIdToPositions.containsKey(workflowNodeId)) {
                    workflowNodeIdToPositions.put(workflowNodeId, new HashMap<>());
                }
                workflowNodeIdToPositions.get(workflowNodeId).put(nodePosition.getId(), nodePosition);
                if (workflowNodePositionJoin.getWorkflowActivityPositionResultWorkflowActivityId() != null) {
                    workflowNodePositionIdsWithResults.add(nodePosition.getId());
                }
            }
        }
        // Both the start node and the end node need at least one position. Otherwise nothing is
        // written and false is returned.
        if (startNode == null || workflowNodeIdToPositions.containsKey(startNode.getId()) == false
                || endNode == null || workflowNodeIdToPositions.containsKey(endNode.getId()) == false) {
            return false;
        }
        List<Long> startNodeMetas = workflowNodeIdsToMetaInfos.get(startNode.getId());
        List<Long> endNodeMetas = workflowNodeIdsToMetaInfos.get(endNode.getId());
        for (Long startNodeMeta : startNodeMetas) {
            // The same coverage rule as for deletion applies: a null meta information at the end
            // node accepts every start meta information.
            if (startNodeMeta != null && !endNodeMetas.contains(startNodeMeta) && !endNodeMetas.contains(null)) {
                return false;
            }
        }
        int newTokensCounter = 0;
        // Only start positions that have no existing activity result get a new initial token.
        for (WorkflowNodePosition workflowNodePosition : workflowNodeIdToPositions.get(startNode.getId()).values()) {
            if (!workflowNodePositionIdsWithResults.contains(workflowNodePosition.getId())) {
                newTokensCounter++;
                addInitialToken(workflowNodePosition.getId());
            }
        }
        // If no token was created, no activity is written and the entity status stays unchanged.
        if (newTokensCounter == 0) {
            return false;
        }

        WorkflowActivity workflowActivity
                = createAndSaveWorkflowInitializationActivity(
                        startNode, startNodeTemplate.getName(), "Prüflauf wurde initialisiert");

        // create WorkflowActivityNotificationSnippets for each organisationPerson that is related to the first node
        List<OrganisationPerson> organisationPersonsForSnippets = organisationPersonDAO.getActiveOrganisationPersonsByNode(startNode.getId());
        List<WorkflowActivityNotificationSnippet> snippets
                = createWorkflowActivityNotificationSnippets(workflowActivity, organisationPersonsForSnippets);
        workflowActivityNotificationSnippetDAO.saveBatch(snippets);

        // Entities are marked initialized only after the tokens and notifications are saved.
        setAllWorkflowEntitiesOfWorkflowToInitialized(workflowId);
        return true;
    }

    /**
     * Stores a new activity for the node's workflow, stamped with the current time in epoch
     * seconds, and adds a non-administrative history entry for it. The history entry uses the id
     * of the saved activity, so the activity has to be saved first.
     */
    private WorkflowActivity createAndSaveWorkflowInitializationActivity(WorkflowNode workflowNode,
            String workflowNodeTemplateName, String description) {
        WorkflowActivity workflowActivity = new WorkflowActivity();
        workflowActivity.setDescription(description);
        workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.0);
        workflowActivity.setWorkflowId(workflowNode.getWorkflowId());
        workflowActivity.setWorkflowNodeName(workflowNodeTemplateName);
        workflowActivity = (WorkflowActivity) workflowActivityDAO.save(workflowActivity);
        WorkflowActivityHistoryEntry historyEntry = new WorkflowActivityHistoryEntry();
        historyEntry.setAdministrative(false);
        historyEntry.setWorkflowActivityId(workflowActivity.getId());
        workflowActivityHistoryEntryDAO.save(historyEntry);
        return workflowActivity;
    }

    /**
     * Returns the context joins of all projects in planning-notification state in which the given
     * person holds MONITOR_OPEN_REVIEWS_PLANNING_NOTIFICATION. The person id must match the
     * caller, which is checked first.
     */
    public List<ContextJoin> getPlanningNotificationTaskInfo(Long organisationPersonId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<ContextJoin> contextJoins = projectDAO.getContextJoinsByState(ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
        List<Long> projectIds = new ArrayList<Long>();
        for (ContextJoin contextJoin : contextJoins) {
            projectIds.add(contextJoin.getProjectId());
        }
        List<ContextJoin> retJoins = new ArrayList<ContextJoin>();
        Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
                Action.MONITOR_OPEN_REVIEWS_PLANNING_NOTIFICATION);
        // keep only projects in which the person may monitor open reviews
        for (ContextJoin contextJoin : contextJoins) {
            Long projectId = contextJoin.getProjectId();
            // A project missing from the action map means no matching action, and the project is
            // dropped.
            if (projectIdToActions.containsKey(projectId)
                    && projectIdToActions.get(projectId).contains(Action.MONITOR_OPEN_REVIEWS_PLANNING_NOTIFICATION)) {
                retJoins.add(contextJoin);
            }
        }
        return retJoins;
    }

    /**
     * Builds the dashboard counters for one person, limited to the projects
     * getPlanningNotificationTaskInfo lets that person monitor.
     */
    public PlanningNotificationTaskCounts getPlanningNotificationTaskCounts(Long organisationPersonId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        PlanningNotificationTaskCounts counts = new PlanningNotificationTaskCounts();
        List<ContextJoin> contextJoins = getPlanningNotificationTaskInfo(organisationPersonId);
        Set<Long> projectIds = new HashSet<Long>();
        for (ContextJoin contextJoin : contextJoins) {
            projectIds.add(contextJoin.getProjectId());
        }

        PlanningNotificationTaskSearchModel searchModel = new PlanningNotificationTaskSearchModel();
        searchModel.setOrganisationPersonId(organisationPersonId);
        searchModel.setMode(PlanningNotificationTaskSearchMode.OPEN);
        List<PlanningNotificationTaskJoin> openTaskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(projectIds, searchModel);

        int numberOfOwnTasks = 0;
        int numberOfOpenTasks = 0;
        int numberOfLateTasks = 0;
        Set<Long> workflowTokenIdsAlreadyQueried = new HashSet<Long>();
        // Counts are taken in a single pass over the OPEN rows; an empty project set yields
        // whatever the DAO returns for it, and all counters start at zero.
        for (PlanningNotificationTaskJoin openTaskJoin : openTaskJoins) {
            // The own and late counters run for every row, including repeated rows of the same
            // workflow token, so they can exceed numberOfOpenTasks.
            if (openTaskJoin.getParticipantOrganisationPersonId().longValue() == organisationPersonId.longValue()) {
                numberOfOwnTasks++;
            }
            Long workflowTokenId = openTaskJoin.getWorkflowTokenId();
            // A workflow token can appear in several joined rows; it counts as one open task, so
            // only the first row per token id adds to numberOfOpenTasks.
            if (!workflowTokenIdsAlreadyQueried.contains(workflowTokenId)) {
                numberOfOpenTasks++;
                workflowTokenIdsAlreadyQueried.add(workflowTokenId);
            }
            Double dueDate = openTaskJoin.getInitiatorWorkflowNodePositionDueDate();
            Double optionalDueDate = openTaskJoin.getInitiatorWorkflowNodePositionOptionalDueDate();
            // Due dates are compared in epoch seconds, so the millisecond clock is divided by
            // 1000. Example: 1700000000123 ms becomes 1700000000.123 s.
            Double currentTimeSeconds = new Double(System.currentTimeMillis() / 1000.d);

            // Operator precedence groups this as (optionalDueDate set and past) OR (no
            // optionalDueDate, dueDate set and past), so an optional due date, when present,
            // replaces the regular due date. A task with neither date is never late.
            if (optionalDueDate != null && (optionalDueDate < currentTimeSeconds) || (optionalDueDate == null && dueDate != null && (dueDate < currentTimeSeconds))) {
                numberOfLateTasks++;
            }
        }

        counts.setNumberOfOwnTasks(numberOfOwnTasks);
        counts.setNumberOfOpenTasks(numberOfOpenTasks);
        counts.setNumberOfLateTasks(numberOfLateTasks);

        PlanningNotificationTaskSearchModel batchSearchModel = new PlanningNotificationTaskSearchModel();
        batchSearchModel.setOrganisationPersonId(organisationPersonId);
        batchSearchModel.setMode(PlanningNotificationTaskSearchMode.BATCH);

        List<PlanningNotificationTaskJoin> batchTaskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(projectIds, batchSearchModel);
        // The batch count is the raw row count, with no de-duplication by workflow token as is
        // done for open tasks.
        counts.setNumberOfBatchTasks(batchTaskJoins.size());

        return counts;
    }

    @Override
    public List<PlanningNotificationTaskInfo> getPlanningNotificationTaskJoins(PlanningNotificationTaskSearchModel searchModel) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, searchModel.getOrganisationPersonId());
        final Long organisationPersonId = searchModel.getOrganisationPersonId();
        List<ContextJoin> contextJoins = getPlanningNotificationTaskInfo(organisationPersonId);
        Set<Long> projectIds = new HashSet<Long>();
        for (ContextJoin contextJoin : contextJoins) {
            projectIds.add(contextJoin.getProjectId());
        }
        List<PlanningNotificationTaskJoin> rawTaskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(projectIds, searchModel);
        List<PlanningNotificationTaskJoin> taskJoins = new ArrayList<PlanningNotificationTaskJoin>();

        Set<Long> workflowTokenIds = new HashSet<Long>();
        // Keeps only the first row per workflow token; later rows with the same token are skipped,
        // so the output order follows the DAO order.
        for (PlanningNotificationTaskJoin taskJoin : rawTaskJoins) {
            Long workflowTokenId = taskJoin.getWorkflowTokenId();
            if (workflowTokenIds.contains(workflowTokenId)) {
                continue;
            } else {
                taskJoins.add(taskJoin);
                workflowTokenIds.add(workflowTokenId);
            }
        }

        Set<Long> workflowEntityIds = new HashSet<Long>();
        Set<Long> initiatorWorkflowNodePositionIds = new HashSet<Long>();
        Set<Long> ownerWorkflowNodePositionIds = new HashSet<Long>();
        // Collects distinct non-null ids so each of the batched lookups below queries every entity
        // or position only once.
        for (PlanningNotificationTaskJoin taskJoin : taskJoins) {
            Long workflowEntityId = taskJoin.getPlanningNotificationOrderWorkflowEntityId();
            Long initiatorWorkflowNodePositionId = taskJoin.getInitiatorWorkflowNodePositionId();
            Long ownerWorkflowNodePositionId = taskJoin.getWorkflowTokenOwnerPositionId();
            if (workflowEntityId != null) {
                workflowEntityIds.add(workflowEntityId);
            }
            if (initiatorWorkflowNodePositionId != null) {
                initiatorWorkflowNodePositionIds.add(initiatorWorkflowNodePositionId);
            }
            if (ownerWorkflowNodePositionId != null) {
                ownerWorkflowNodePositionIds.add(ownerWorkflowNodePositionId);
            }
        }

        List<Long> workflowEntityIdList = new ArrayList<Long>();
        workflowEntityIdList.addAll(workflowEntityIds);

        List<Long> initiatorWorkflowNodePositionIdList = new ArrayList<Long>();
        initiatorWorkflowNodePositionIdList.addAll(initiatorWorkflowNodePositionIds);

        List<Long> ownerWorkflowNodePositionIdList = new ArrayList<Long>();
        ownerWorkflowNodePositionIdList.addAll(ownerWorkflowNodePositionIds);

        // Lookups use a tenth of sqlQueryBatchSize per batch. Example: a size of 1000 gives 100
        // ids per query. A size below 10 gives a batch size of 0.
        List<PlanningNotificationOrderExtraJoin> extraJoins = QueryHelper.executeDAOGetter(workflowEntityIdList, sqlQueryBatchSize / 10,
                new BatchedDAOGetter<PlanningNotificationOrderExtraJoin, Long>() {
                    @Override
                    public List<PlanningNotificationOrderExtraJoin> execute(List<Long> ids) {
                        return planningNotificationOrderDAO.getPlanningNotificationTaskExtraJoins(ids);
                    }
                });

        Map<Long, Map<Long, Project>> workflowEntityIdToProjectIdToProject = new HashMap<Long, Map<Long, Project>>();
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> workflowEntityIdToMetaInformationIdToBaulos =
                new HashMap<Long, Map<Long, PlanningNotificationTextMetaInformation>>();
        // Reference rows are grouped by this helper; the loop below only handles PROJECT and
        // BAULOS rows.
        Map<Long, List<PlanningNotificationOrderReferenceInfo>> workflowEntityIdToReferenceInfos = fetchReferenceInfoMapFromExtraJoins(extraJoins);

        // Extra join rows come from a union; getUnionClause tells which part a row belongs to, and
        // only the fields of that part are read.
        for (PlanningNotificationOrderExtraJoin extraJoin : extraJoins) {
            if (extraJoin.getUnionClause() == PlanningNotificationOrderExtraComponent.PROJECT.getValue()) {
                Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
                Long projectId = extraJoin.getProjectId();
                if (projectId != null) {
                    // Inner maps are keyed by id, so duplicate rows for the same project or meta
                    // information keep only the last one seen.
                    if (!workflowEntityIdToProjectIdToProject.containsKey(workflowEntityId)) {
                        workflowEntityIdToProjectIdToProject.put(workflowEntityId, new HashMap<Long, Project>());
                    }
                    workflowEntityIdToProjectIdToProject.get(workflowEntityId).put(projectId, extraJoin.getProject());
                }
            } else if (extraJoin.getUnionClause() == PlanningNotificationOrderExtraComponent.BAULOS.getValue()) {
                Long workflowEntityId = extraJoin.getPlanningNotificationOrderWorkflowEntityId();
                Long metaInformationId = extraJoin.getBaulosTextMetaInformationMetaInformationId();
                if (metaInformationId != null) {
                    if (!workflowEntityIdToMetaInformationIdToBaulos.containsKey(workflowEntityId)) {
                        workflowEntityIdToMetaInformationIdToBaulos.put(workflowEntityId, new HashMap<Long, PlanningNotificationTextMetaInformation>());
                    }
                    workflowEntityIdToMetaInformationIdToBaulos.get(workflowEntityId).put(metaInformationId, extraJoin.getBaulosTextMetaInformation());
                }
            } else if (extraJoin.getUnionClause() == PlanningNotificationOrderExtraComponent.REFERENCE.getValue()) {
                // references are collected by fetchReferenceInfoMapFromExtraJoins
            }
        }

        // Only projects linked through some workflow entity are checked for actions.
        List<Long> allProjectIds = new ArrayList<Long>();
        for (Map<Long, Project> idToProject : workflowEntityIdToProjectIdToProject.values()) {
            allProjectIds.addAll(idToProject.keySet());
        }

        Map<Long, Set<Action>> projectIdToAllowedActions = QueryHelper.executeDAOGetter(allProjectIds, sqlQueryBatchSize / 10, new BatchedDAOGetterMap<Set<Action>, Long>() {
            @Override
            public Map<Long, Set<Action>> execute(List<Long> ids) {
                return actionDAO.getActionsForProjects(organisationPersonId, ids,
                        Action.PLANNING_NOTIFICATION_OVERVIEW, Action.ASSIGN_OPEN_REVIEWS_PLANNING_NOTIFICATION);
            }
        });

        // Owner and initiator positions are looked up separately, so a position that is both is
        // queried twice.
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> ownerWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(ownerWorkflowNodePositionIdList);
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(initiatorWorkflowNodePositionIdList);

        List<PlanningNotificationTaskInfo> taskInfos = new ArrayList<PlanningNotificationTaskInfo>();
        for (PlanningNotificationTaskJoin taskJoin : taskJoins) {
            PlanningNotificationTaskInfo taskInfo = new PlanningNotificationTaskInfo();
            taskInfo.setTaskJoin(taskJoin);
            Long workflowEntityId = taskJoin.getPlanningNotificationOrderWorkflowEntityId();
            Long workflowNodeOwnerPositionId = taskJoin.getWorkflowTokenOwnerPositionId();
            Long workflowNodeInitiatorPositionId = taskJoin.getInitiatorWorkflowNodePositionId();
            // Tasks without a workflow entity never get projects or entity Baulos set. For such
            // tasks the loop over getProjects below relies on the value
            // PlanningNotificationTaskInfo holds by default.
            if (workflowEntityId != null) {
                List<Project> projects = new ArrayList<Project>();
                Map<Long, Project> projectIdToProject = workflowEntityIdToProjectIdToProject.get(workflowEntityId);
                if (projectIdToProject != null) {
                    projects.addAll(projectIdToProject.values());
                }
                taskInfo.setProjects(projects);

                List<PlanningNotificationTextMetaInformation> planningNotificationBaulose = new ArrayList<PlanningNotificationTextMetaInformation>();
                Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = workflowEntityIdToMetaInformationIdToBaulos.get(workflowEntityId);
                if (metaInformationIdToBaulos != null) {
                    planningNotificationBaulose.addAll(metaInformationIdToBaulos.values());
                }
                taskInfo.setPlanningNotificationBaulose(planningNotificationBaulose);

            }
            if (workflowNodeOwnerPositionId != null) {
                List<PlanningNotificationTextMetaInformation> ownerBaulose = new ArrayList<PlanningNotificationTextMetaInformation>();
                Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = ownerWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodeOwnerPositionId);
                if (metaInformationIdToBaulos != null) {
                    ownerBaulose.addAll(metaInformationIdToBaulos.values());
                }
                taskInfo.setWorkflowNodePositionBaulose(ownerBaulose);
            }
            if (workflowNodeInitiatorPositionId != null) {
                List<PlanningNotificationTextMetaInformation> initiatorBaulose = new ArrayList<PlanningNotificationTextMetaInformation>();
                Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos = initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodeInitiatorPositionId);
                if (metaInformationIdToBaulos != null) {
                    initiatorBaulose.addAll(metaInformationIdToBaulos.values());
                }
                taskInfo.setWorkflowNodeInitiatorPositionBaulose(initiatorBaulose);
            }

            // Actions from all of a task's projects are concatenated, so the same action name can
            // appear more than once.
            List<String> allowedActions = new ArrayList<String>();
            for (Project project : taskInfo.getProjects()) {
                if (projectIdToAllowedActions.containsKey(project.getId())) {
                    allowedActions.addAll(ActionHelper.convertEnumToString(projectIdToAllowedActions.get(project.getId())));
                }
            }
            taskInfo.setAllowedProjectActions(allowedActions);

            // The stored list is handed out as is; tasks sharing a workflow entity share the same
            // reference list instance.
            List<PlanningNotificationOrderReferenceInfo> referenceInfos = (workflowEntityIdToReferenceInfos.containsKey(workflowEntityId)
                    ? workflowEntityIdToReferenceInfos.get(workflowEntityId)
                    : new ArrayList<PlanningNotificationOrderReferenceInfo>());
            taskInfo.setReferenceInfos(referenceInfos);

            taskInfos.add(taskInfo);
        }
        return taskInfos;
    }

    /**
     * Maps each workflow node position id to its "Baulos" meta information, keyed by meta
     * information id. Rows without a meta information id are skipped, and positions with no such
     * rows are absent from the map.
     */
    private Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> getBaulosMap(List<Long> workflowNodePositionIds) {
        List<WorkflowNodePositionMetaJoin> initiatorJoins = QueryHelper.executeDAOGetter(workflowNodePositionIds, sqlQueryBatchSize / 10,
                new BatchedDAOGetter<WorkflowNodePositionMetaJoin, Long>() {
                    @Override
                    public List<WorkflowNodePositionMetaJoin> execute(List<Long> ids) {
                        return workflowNodePositionDAO.getTextMetaInformationJoins(ids, "Baulos");
                    }
                });
        Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos = new HashMap<Long, Map<Long, PlanningNotificationTextMetaInformation>>();
        for (WorkflowNodePositionMetaJoin initiatorJoin : initiatorJoins) {
            Long workflowNodePositionId = initiatorJoin.getWorkflowNodePositionId();
            Long metaInformationId = initiatorJoin.getPlanningNotificationTextMetaInformationMetaInformationId();
            if (metaInformationId != null) {
                if (!initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.containsKey(workflowNodePositionId)) {
                    initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.put(workflowNodePositionId, new HashMap<Long, PlanningNotificationTextMetaInformation>());
                }
                initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodePositionId).put(metaInformationId,
                        initiatorJoin.getPlanningNotificationTextMetaInformation());
            }
        }
        return initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos;
    }

    /**
     * Returns the order info, task result data and global actions for one workflow entity after
     * checking that the person id matches the caller.
     */
    @Override
    public WorkflowActivityResultInfo getTaskResultInfo(Long organisationPersonId, Long workflowEntityId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        WorkflowActivityResultInfo resultInfo = new WorkflowActivityResultInfo();

        PlanningNotificationOrderInfo orderInfo = getPlanningNotificationOrderJoin(workflowEntityId, organisationPersonId);
        resultInfo.setOrderInfo(orderInfo);

        fetchTaskResultJoinAndStoreInResultInfo(workflowEntityId, resultInfo);

        // Actions
        Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT, Action.DELETE_TASK);
        List<String> allowedActions = new ArrayList<String>();
        if (globalActions != null) {
            allowedActions.addAll(ActionHelper.convertEnumToString(globalActions));
        }
        resultInfo.setGlobalActions(allowedActions);

        return resultInfo;
    }

    /**
     * Reuses the task search, restricted to a single workflow token and mode, so the same project
     * and monitor-right filtering applies. If nothing matches, because the token is missing or not
     * visible to the person, a SecurityException is thrown instead of returning an empty result.
     */
    public WorkflowActivityResultInfo getTaskResultInfoByWorkflowToken(Long organisationPersonId, Long workflowTokenId, PlanningNotificationTaskSearchMode mode) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        WorkflowActivityResultInfo resultInfo = new WorkflowActivityResultInfo();

        PlanningNotificationTaskSearchModel searchModel = new PlanningNotificationTaskSearchModel();
        searchModel.setOrganisationPersonId(organisationPersonId);
        searchModel.setWorkflowTokenId(workflowTokenId);
        searchModel.setMode(mode);
        List<PlanningNotificationTaskInfo> taskInfos = getPlanningNotificationTaskJoins(searchModel);

        // If several task infos are returned, only the first one is used.
        PlanningNotificationTaskInfo taskInfo = (taskInfos.size() > 0 ? taskInfos.get(0) : null);
        resultInfo.setTaskInfo(taskInfo);

        if (taskInfo != null) {
            Long workflowEntityId = taskInfo.getTaskJoin().getPlanningNotificationOrderWorkflowEntityId();

            fetchTaskResultJoinAndStoreInResultInfo(workflowEntityId, resultInfo);

            Long workflowNodeTemplateId = taskInfo.getTaskJoin().getWorkflowNodeTemplateId();
            // Result options come from the node template of the task, not from the individual
            // position.
            List<WorkflowNodePositionResultOption> resultOptions = workflowNodePositionResultOptionDAO.getByWorkflowNodeTemplate(workflowNodeTemplateId);
            resultInfo.setResultOptions(resultOptions);
            return resultInfo;
        } else {
            throw new SecurityException("Could not get TaskResultInfo");
        }
    }

	private static class SignWorkflowNodePositionResultData {
		private WorkflowActivityPositionResult workflowActivityPositionResult;
		private WorkflowSignJoin signJoin;

		private SignWorkflowNodePositionResultData(
				WorkflowActivityPositionResult workflowActivityPositionResult,
				WorkflowSignJoin signJoin) {
			super();
			this.workflowActivityPositionResult = workflowActivityPositionResult;
			this.signJoin = signJoin;
		}

		private WorkflowActivityPositionResult getPositionResult() {
			return workflowActivityPositionResult;
		}

		private WorkflowSignJoin getSignJoin() {
			return signJoin;
		}
	}


	private void fetchTaskResultJoinAndStoreInResultInfo(final Long workflowEntityId,
			final WorkflowActivityResultInfo resultInfo)
	{
		List<WorkflowActivityPositionResultJoin> joins = workflowActivityPositionResultDAO.getResultJoin(
				workflowEntityId,
				"Baulos", new PlanningReviewProtocolSearchModel());
		final List<WorkflowActivityPositionResultJoin> resultJoins = new ArrayList<>();
		final Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose = new HashMap<Long, List<PlanningNotificationTextMetaInformation>>();
		final Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments = new HashMap<Long, List<PlanningNotificationAttachment>>();
		splitUpWorkflowActivityPositionResultJoins(joins, resultJoins, workflowActivityIdToBaulose, null,
				workflowActivityIdToAttachments);

		PlanningNotificationTaskSearchModel searchModel = new PlanningNotificationTaskSearchModel();
		searchModel.setWorkflowEntityId(workflowEntityId);
		searchModel.setMode(PlanningNotificationTaskSearchMode.OPEN);
		List<PlanningNotificationTaskJoin> taskJoins = planningNotificationOrderDAO.getPlanningNotificationTaskJoins(null, searchModel);
		Set<Long> initiatorWorkflowNodePositionIds = new HashSet<>();
		Set<Long> ownerWorkflowNodePositionIds = new HashSet<>();
		for (PlanningNotificationTaskJoin taskJoin : taskJoins)
		{
			final Long initiatorWorkflowNodePositionId = taskJoin.getInitiatorWorkflowNodePositionId();
			final Long ownerWorkflowNodePositionId = taskJoin.getWorkflowTokenOwnerPositionId();
			if (initiatorWorkflowNodePositionId != null)
			{
				initiatorWorkflowNodePositionIds.add(initiatorWorkflowNodePositionId);
			}
			if (ownerWorkflowNodePositionId != null)
			{
				ownerWorkflowNodePositionIds.add(ownerWorkflowNodePositionId);
			}
		}
		List<Long> initiatorWorkflowNodePositionIdList = new ArrayList<>();
		initiatorWorkflowNodePositionIdList.addAll(initiatorWorkflowNodePositionIds);
		List<Long> ownerWorkflowNodePositionIdList = new ArrayList<>();
		ownerWorkflowNodePositionIdList.addAll(ownerWorkflowNodePositionIds);
		Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(
				initiatorWorkflowNodePositionIdList);
		Map<Long, Map<Long, PlanningNotificationTextMetaInformation>> ownerWorkflowNodePositionIdToMetaInformationIdToBaulos = getBaulosMap(
				ownerWorkflowNodePositionIdList);
		List<PlanningNotificationTaskInfo> openTaskInfos = new ArrayList<>();
		Set<Long> workflowTokenIdsAlreadyAdded = new HashSet<>();
		for (PlanningNotificationTaskJoin taskJoin : taskJoins)
		{
			Long workflowTokenId = taskJoin.getWorkflowTokenId();
			if (!workflowTokenIdsAlreadyAdded.contains(workflowTokenId))
			{
				PlanningNotificationTaskInfo taskInfo = new PlanningNotificationTaskInfo();
				taskInfo.setTaskJoin(taskJoin);
				Long workflowNodeOwnerPositionId = taskJoin.getWorkflowTokenOwnerPositionId();
				Long workflowNodeInitiatorPositionId = taskJoin.getInitiatorWorkflowNodePositionId();
				if (workflowNodeInitiatorPositionId != null)
				{
					List<PlanningNotificationTextMetaInformation> initiatorBaulose =
							new ArrayList<PlanningNotificationTextMetaInformation>();
					Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos =
							initiatorWorkflowNodePositionIdToMetaInformationIdToBaulos.
									get(workflowNodeInitiatorPositionId);
					if (metaInformationIdToBaulos != null)
					{
						initiatorBaulose.addAll(metaInformationIdToBaulos.values());
					}
					taskInfo.setWorkflowNodeInitiatorPositionBaulose(initiatorBaulose);
				}
				if (workflowNodeOwnerPositionId != null)
				{
					List<PlanningNotificationTextMetaInformation> ownerBaulose =
							new ArrayList<PlanningNotificationTextMetaInformation>();
					Map<Long, PlanningNotificationTextMetaInformation> metaInformationIdToBaulos =
							ownerWorkflowNodePositionIdToMetaInformationIdToBaulos.get(workflowNodeOwnerPositionId);
					if (metaInformationIdToBaulos != null)
					{
						ownerBaulose.addAll(metaInformationIdToBaulos.values());
					}
					taskInfo.setWorkflowNodePositionBaulose(ownerBaulose);
				}
				openTaskInfos.add(taskInfo);
				workflowTokenIdsAlreadyAdded.add(workflowTokenId);
			}
		}
		resultInfo.setOpenTaskInfos(openTaskInfos);
		resultInfo.setResultJoins(resultJoins);
		resultInfo.setWorkflowActivityIdToAttachments(workflowActivityIdToAttachments);
		resultInfo.setWorkflowActivityIdToBaulose(workflowActivityIdToBaulose);
	}


	private void splitUpWorkflowActivityPositionResultJoins(List<WorkflowActivityPositionResultJoin> joins,
			List<WorkflowActivityPositionResultJoin> resultJoins,
			Map<Long, List<PlanningNotificationTextMetaInformation>> workflowActivityIdToBaulose,
			Set<Long> matchingBaulosIds,
			Map<Long, List<PlanningNotificationAttachment>> workflowActivityIdToAttachments)
	{
		if (joins == null)
			return;
		for (WorkflowActivityPositionResultJoin join : joins)
		{
			int unionClause = join.getUnionClause();
			if (unionClause == WorkflowActivityResultUnionComponent.RESULT.getValue())
			{
				resultJoins.add(join);
			}
			else if (unionClause == WorkflowActivityResultUnionComponent.META_INFORMATION.getValue())
			{
				final Long workflowActivityId = join.getWorkflowActivitySmallId();
				if (!workflowActivityIdToBaulose.containsKey(workflowActivityId))
				{
					workflowActivityIdToBaulose.put(workflowActivityId, new ArrayList<PlanningNotificationTextMetaInformation>());
				}
				workflowActivityIdToBaulose.get(workflowActivityId).add(join.getPlanningNotificationTextMetaInformation());
				if (join.getFilterBaulosMetaInformationId() != null)
				{
					matchingBaulosIds.add(join.getFilterBaulosMetaInformationId());
				}
			}
			else if (unionClause == WorkflowActivityResultUnionComponent.ATTACHMENT.getValue())
			{
				final Long workflowActivityId = join.getWorkflowActivitySmallId();
				if (!workflowActivityIdToAttachments.containsKey(workflowActivityId))
				{
					workflowActivityIdToAttachments.put(workflowActivityId, new ArrayList<PlanningNotificationAttachment>());
				}
				workflowActivityIdToAttachments.get(workflowActivityId).add(join.getPlanningNotificationAttachment());
			}
			else
			{
				throw new IllegalArgumentException("Received unknown union clause [" + unionClause + "]");
			}
		}
		for (WorkflowActivityPositionResultJoin resultJoin : resultJoins)
		{
			String unsafeComment = resultJoin.getWorkflowActivityPositionResultComment();
			String safeComment = utilService.getSafeHtml(unsafeComment, false);
			resultJoin.setWorkflowActivityPositionResultComment(safeComment);
		}
	}


	private void checkReassignWorkflowNodePositionPermission(Long organisationPersonId, Long workflowNodePositionId, Action permission)
	{
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<Long> workflowNodePositionIds = new ArrayList<>();
		workflowNodePositionIds.add(workflowNodePositionId);
		List<Long> projectIds = projectDAO.getProjectIdsByWorkflowNodePositionIds(workflowNodePositionIds);
		Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId,
				projectIds, permission);
		boolean actionFound = false;
		for (Long projectId : projectIdToAllowedActions.keySet())
		{
			Set<Action> actions = projectIdToAllowedActions.get(projectId);
			actionFound |= actions != null && actions.contains(permission);
		}
		if (!actionFound)
		{
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to reassign workflowNodePosition [" + workflowNodePositionId
					+ "], permission [assignOpenReviewsPlanningNotification] (with project context) is missing.");
		}
	}


	public void reassignWorkflowNodePosition(Long organisationPersonId, Long workflowNodePositionId, Long projectParticipationId)
	{
		checkReassignWorkflowNodePositionPermission(organisationPersonId, workflowNodePositionId,
				Action.ASSIGN_OPEN_REVIEWS_PLANNING_NOTIFICATION);
		WorkflowNodePosition workflowNodePosition = workflowNodePositionDAO.get(workflowNodePositionId);
		workflowNodePosition.setProjectParticipationId(projectParticipationId);
		workflowNodePositionDAO.update(workflowNodePosition);
	}


	@Override
	public String triggerExportPlanningNotificationTaskList(PlanningNotificationTaskSearchModel searchModel,
			Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns)
	{
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new PlanningNotificationTaskListPdfCallable(
				planningNotificationTaskListExporter, this, searchModel, columnToWidth, columnSortSpecs,
				enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}


	@Override
	public String checkPlanningReviewFileSize(List<Pair<String, Long>> fileSizes)
	{
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		for (Pair<String, Long> fileSize : fileSizes)
		{
			if (fileSize.getSecond() >= maxPlanningReviewUploadSizeMB * 1024 * 1024)
			{
				Double size = ((double) (new Double(fileSize.getSecond())) / (1024 * 1024));
				DecimalFormat decimalFormat = new DecimalFormat("#.##");
				return MessageFormat.format(resourceBundle.getString("planningReviewFileSizeTooBig"),
						fileSize.getFirst(), decimalFormat.format(size), maxPlanningReviewUploadSizeMB);
			}
		}
		return null;
	}


	@Override
	public List<String> batchSignWorkflowNodePositionResults(List<ReviewSignInfo> reviewSignInfos)
	{
		// validate every entry and collect its temp attachments, then sign the valid ones
		Gson gson = new Gson();
		Type fileInfoArrayType = new TypeToken<List<WorkflowTokenFileInfo>>()
		{
		}.getType();
		List<ReviewSignInfo> reviewSignInfosChecked = new ArrayList<ReviewSignInfo>();
		List<String> errorList = new ArrayList<String>();
		log.info("starting batchSignWorkflowNodePositionResults");
		for (ReviewSignInfo reviewSignInfo : reviewSignInfos)
		{
			if (reviewSignInfo.getWorkflowNodePositionResultOptionId() == null)
			{
				errorList.add("Vorgabe " + reviewSignInfo.getPlanningNotificationOrderSerialNumber() + " hat kein Ergebnis!");
				log.error("batchSignWorkflowNodePositionResults: no workflowNodePositionResultOption set for workflowTokenId="
						+ reviewSignInfo.getWorkflowTokenId());
				continue;
			}
			else
			{
				try
				{
					getSignJoinsOrThrowException(reviewSignInfo.getWorkflowTokenId(), reviewSignInfo.getOrganisationPersonId(),
							reviewSignInfo.getWorkflowNodePositionResultOptionId());
				}
				catch (Exception e)
				{
					errorList.add("Vorgabe " + reviewSignInfo.getPlanningNotificationOrderSerialNumber() + " hat kein gültiges Ergebnis!");
					log.error("batchSignWorkflowNodePositionResults: no workflowNodePositionResultOption set for workflowTokenId="
							+ reviewSignInfo.getWorkflowTokenId());
					continue;
				}
			}
			Long workflowTokenId = reviewSignInfo.getWorkflowTokenId();
			List<WorkflowTokenReview> workflowTokenReviews = workflowTokenReviewDAO.getByWorkflowToken(workflowTokenId);
			WorkflowTokenReview workflowTokenReview = workflowTokenReviews != null && workflowTokenReviews.size() > 0
					? workflowTokenReviews.get(0) : null;
			Map<String, String> tempFileToOriginalFileName = new HashMap<String, String>();
			if (workflowTokenReview != null)
			{
				String attachments = workflowTokenReview.getAttachments();
				List<WorkflowTokenFileInfo> fileInfos = gson.fromJson(attachments, fileInfoArrayType);
				for (WorkflowTokenFileInfo fileInfo : fileInfos)
				{
					tempFileToOriginalFileName.put(fileInfo.getFile(), fileInfo.getOriginal());
				}
			}
			reviewSignInfo.setTempFileToOriginalFileName(tempFileToOriginalFileName);
			reviewSignInfosChecked.add(reviewSignInfo);
		}
		List<SignWorkflowNodePositionResultData> datas = new ArrayList<SignWorkflowNodePositionResultData>();
		for (ReviewSignInfo reviewSignInfo : reviewSignInfosChecked)
		{
			if (reviewSignInfo.getWorkflowNodePositionResultOptionId() == null)
			{
				log.error("batchSignWorkflowNodePositionResults: no workflowNodePositionResultOption set for workflowTokenId="
						+ reviewSignInfo.getWorkflowTokenId());
				continue;
			}
			SignWorkflowNodePositionResultData data = signWorkflowNodePositionResult(reviewSignInfo, true);
			datas.add(data);
		}
		log.info("ending batchSignWorkflowNodePositionResults");
		processFilesAfterWorkflowNodePositionSignature(reviewSignInfosChecked, datas, true);
		return errorList;
	}


	private void dropWorkflowTokenFromBatchSignature(Long organisationPersonId, Long workflowTokenId)
	{
		// delete all temp attachments from DB and filesystem
		List<WorkflowTokenReview> workflowTokenReviews = workflowTokenReviewDAO.getByWorkflowToken(workflowTokenId);
		if (workflowTokenReviews.size() > 0)
		{
			Gson gson = new Gson();
			Type fileInfoArrayType = new TypeToken<List<WorkflowTokenFileInfo>>()
			{
			}.getType();
			for (WorkflowTokenReview workflowTokenReview : workflowTokenReviews)
			{
				workflowTokenReviewDAO.delete(workflowTokenReview.getId());
				String attachments = workflowTokenReview.getAttachments();
				List<WorkflowTokenFileInfo> fileInfos = gson.fromJson(attachments, fileInfoArrayType);
				for (WorkflowTokenFileInfo fileInfo : fileInfos)
				{
					Path path = FileSystems.getDefault().getPath(planningNotificationAttachmentRepository, fileInfo.getFile());
					try
					{
						Files.delete(path);
					}
					catch (IOException e)
					{
						log.error("path " + path + " not found to delete temp attachments");
					}
				}
			}
		}
	}


	public void signWorkflowNodePositionResult(ReviewSignInfo reviewSignInfo)
	{
		Long organisationPersonId = reviewSignInfo.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		SignWorkflowNodePositionResultData data = signWorkflowNodePositionResult(reviewSignInfo, false);

		List<ReviewSignInfo> reviewSignInfos = new ArrayList<ReviewSignInfo>();
		reviewSignInfos.add(reviewSignInfo);
		List<SignWorkflowNodePositionResultData> datas = new ArrayList<PlanningNotificationServiceImpl.SignWorkflowNodePositionResultData>();
		datas.add(data);
		processFilesAfterWorkflowNodePositionSignature(reviewSignInfos, datas, false);
	}


    private SignWorkflowNodePositionResultData signWorkflowNodePositionResult(
            ReviewSignInfo reviewSignInfo, boolean batch) {


        Long signerOrganisationPersonId = reviewSignInfo.getOrganisationPersonId();
        // Throws unless the given organisation person belongs to the caller, so one user cannot
        // sign for another.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                signerOrganisationPersonId);

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

        log.info("trying signWorkflowNodePositionResult for workflowTokenId = " +
                reviewSignInfo.getWorkflowTokenId());

        Long workflowTokenId = reviewSignInfo.getWorkflowTokenId();
        Long workflowNodePositionResultOptionId =
                reviewSignInfo.getWorkflowNodePositionResultOptionId();

        String unsafeComment = reviewSignInfo.getComment();
        // The comment is cleaned before it is stored and before it goes into the digest, so the
        // digest covers the stored text.
        String safeComment = utilService.getSafeHtml(unsafeComment, false);

        String password = reviewSignInfo.getPassword();
        // Resolves the token, signer and result option together; the rest of the method relies on
        // this join and does not check its fields again.
        WorkflowSignJoin signJoin = getSignJoinsOrThrowException(workflowTokenId,
                signerOrganisationPersonId, workflowNodePositionResultOptionId);

        Long workflowId = signJoin.getInitiatorWorkflowId();

        List<WorkflowNodePositionMetaInformationMap> baulose =
                workflowNodePositionMetaInformationMapDAO.getByWorkflow(workflowId);
        //map of workflowNodePositionId to planning notification texts - need this to add the owner
        //to the workflow entry
        Map<Long, List<WorkflowNodePositionMetaInformationMap>> workflowNodePositionIdToBaulose =
                new HashMap<>();
        // Groups planning notification texts by position; a position can have several texts, all
        // of which are copied to the activity later.
        for (WorkflowNodePositionMetaInformationMap baulos : baulose) {
            Long workflowNodePositionId = baulos.getWorkflowNodePositionId();
            if (!workflowNodePositionIdToBaulose.containsKey(workflowNodePositionId)) {
                workflowNodePositionIdToBaulose.put(workflowNodePositionId, new ArrayList<>());
            }
            workflowNodePositionIdToBaulose.get(workflowNodePositionId).add(baulos);
        }

        //contains the baulos show in workflowjoin entries, display them to the user to identify a
        //WFP
        Map<Long, PlanningNotificationTextMetaInformation> workflowNodePositionIdToBaulose_ =
                new HashMap<>();

        //we want to fill the metainformations, too. so we can see the baulos as identicator for the
        //workflow - only the first entry per position is kept

        List<WorkflowNodePositionJoin> workflowNodePositionJoins =
                workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflowId, null);

        Map<Long, WorkflowNodeTemplate> idToTemplate = new HashMap<>();
        Map<Long, Map<Long, WorkflowNodePositionJoin>> workflowNodeTemplateIdToPositionJoins =
                new HashMap<>();
        Map<Long, Set<Long>> workflowNodeIdToPositionIds = new HashMap<>();

        // Builds lookup tables for token transitions: template id to its template and to its
        // positions, and node id to its position ids. Rows without a template or position are left
        // out of the matching tables.
        for (WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            if (workflowNodePositionJoin.getWorkflowNodeTemplateId() != null) {
                Long workflowNodeTemplateId = workflowNodePositionJoin.getWorkflowNodeTemplateId();
                idToTemplate.put(workflowNodeTemplateId,
                        workflowNodePositionJoin.getWorkflowNodeTemplate());

                Long workflowNodePositionId = workflowNodePositionJoin.getWorkflowNodePositionId();
                if (workflowNodePositionId != null) {
                    if (!workflowNodeTemplateIdToPositionJoins.containsKey(workflowNodeTemplateId)) {
                        workflowNodeTemplateIdToPositionJoins.put(workflowNodeTemplateId,
                                new HashMap<>());
                    }
                    workflowNodeTemplateIdToPositionJoins.get(workflowNodeTemplateId).put(
                            workflowNodePositionId, workflowNodePositionJoin);
                }
            }
            if (workflowNodePositionJoin.getWorkflowNodeId() != null &&
                    workflowNodePositionJoin.getWorkflowNodePositionId() != null) {
                if (!workflowNodeIdToPositionIds.containsKey(
                        workflowNodePositionJoin.getWorkflowNodeId())) {
                    workflowNodeIdToPositionIds.put(workflowNodePositionJoin.getWorkflowNodeId(),
                            new HashSet<>());
                }
                workflowNodeIdToPositionIds.get(workflowNodePositionJoin.getWorkflowNodeId()).add(
                        workflowNodePositionJoin.getWorkflowNodePositionId());
            }

            Long workflowNodePositionId = workflowNodePositionJoin.getWorkflowNodePositionId();
            PlanningNotificationTextMetaInformation planningNotificationTextMetaInformation =
                    new PlanningNotificationTextMetaInformation();
            // Only the first join row per position id is kept; later rows with other meta
            // information for the same position are ignored. A null position id is also a valid
            // key here.
            if (!workflowNodePositionIdToBaulose_.containsKey(workflowNodePositionId)) {
                planningNotificationTextMetaInformation.setMetaInformationId(
                        workflowNodePositionJoin.
                                getPlanningNotificationTextMetaInformationMetaInformationId());
                planningNotificationTextMetaInformation.setValue(
                        workflowNodePositionJoin.
                                getPlanningNotificationTextMetaInformationValue());
                workflowNodePositionIdToBaulose_.put(workflowNodePositionId,
                        planningNotificationTextMetaInformation);
            }
        }


        // All action joins of every workflow are loaded once and filtered in memory by result
        // option, union clause and listener.
        List<WorkflowActionJoin> workflowActionJoins = workflowActionDAO.getAllWorkflowActionJoins();

        Certificate certificate = certificateDAO.getSignerCertificate(signerOrganisationPersonId);

        // Without a signer certificate nothing is written; this check runs before any entity is
        // saved.
        if (certificate == null) {
            throw new SecurityException("No valid certificate found for organisationPersonId = [" +
                    signerOrganisationPersonId + "]");
        }

        Long ownerWorkflowNodePositionId = signJoin.getWorkflowTokenOwnerPositionId();
        Long initiatorWorkflowNodePositionId = signJoin.getWorkflowTokenInitiatorPositionId();

        PlanningNotificationTextMetaInformation ownerBaulos =
                workflowNodePositionIdToBaulose_.get(ownerWorkflowNodePositionId);
        PlanningNotificationTextMetaInformation initiatorBaulos =
                workflowNodePositionIdToBaulose_.get(initiatorWorkflowNodePositionId);

        String reviewerString = PersonHelper.getOrganisationAndInverseCommonName(
                signJoin.getOwnerSignOrganisation(), signJoin.getOwnerSignPerson());

        // ownerBaulos and initiatorBaulos are looked up by position id and dereferenced without a
        // null check, so both positions must appear in the workflow's position joins or this
        // throws.
        if (ownerBaulos.getValue() != null) {
            reviewerString += " [" + ownerBaulos.getValue() + "]";
        }

        String workflowNodeName = signJoin.getOwnerWorkflowNodeTemplateName();
        String resultOptionTitle = signJoin.getOwnerWorkflowNodePositionResultOptionTitle();

        //workflow result entry in db
        WorkflowActivity workflowActivity = new WorkflowActivity();
        // Issued is stored in seconds with a fractional part, e.g. 1500 ms gives 1.5.
        workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000);
        workflowActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
        workflowActivity.setWorkflowNodeName(workflowNodeName);


        String description = MessageFormat.format(
                resourceBundle.getString("workflowReviewDescription"), reviewerString,
                workflowNodeName, resultOptionTitle);

        workflowActivity.setDescription(description);

        String ownerString = PersonHelper.getOrganisationAndInverseCommonName(
                signJoin.getOwnerMainOrganisation(), signJoin.getOwnerMainPerson());
        workflowActivity.setTokenOwner(ownerString + (ownerBaulos.getValue() != null ?
                " [" + ownerBaulos.getValue() + "]" : ""));

        String initiatorString = PersonHelper.getOrganisationAndInverseCommonName(
                signJoin.getInitiatorOrganisation(), signJoin.getInitiatorPerson());
        workflowActivity.setTokenInitiator(initiatorString + (initiatorBaulos.getValue() != null ?
                " [" + initiatorBaulos.getValue() + "]" : ""));

        // The activity must be saved first, because the position result needs its generated id.
        workflowActivity = (WorkflowActivity) workflowActivityDAO.save(workflowActivity);

        WorkflowActivityPositionResult workflowActivityPositionResult = new WorkflowActivityPositionResult();
        workflowActivityPositionResult.setWorkflowActivityId(workflowActivity.getId());
        workflowActivityPositionResult.setEntityStatus(signJoin.getInitiatorWorkflowEntityStatusName());
        workflowActivityPositionResult.setTokenInitiatorId(signJoin.getInitiatorWorkflowNodePositionId());
        workflowActivityPositionResult.setComment(safeComment);
        workflowActivityPositionResult.setResult(resultOptionTitle);
        workflowActivityPositionResult.setReviewer(reviewerString);


        // The digest is taken before the signature id is set, so it covers the comment, result,
        // reviewer and entity status but not the signature link; changing any of these fields
        // after this line breaks later verification against the digest.
        String digest = calculateDigest(workflowActivity, workflowActivityPositionResult);

        workflowActivityPositionResult.setDigest(digest);
        // The digest calculator id is always left empty here.
        workflowActivityPositionResult.setDigestCalculatorId(null);

        workflowActivityPositionResult = (WorkflowActivityPositionResult) workflowActivityPositionResultDAO.save(
                workflowActivityPositionResult);

        //loop over owner baulose, if owner does not have planningnotification text, add the
        //initiator's baulose
        List<WorkflowNodePositionMetaInformationMap> ownerBaulose =
                workflowNodePositionIdToBaulose.get(ownerWorkflowNodePositionId);
        // If the owner position has no planning notification texts of its own, the initiator's
        // texts are stored instead; both can be missing, so a null list is passed on.
        if (ownerBaulose == null || ownerBaulose.size() == 0) {
            ownerBaulose = workflowNodePositionIdToBaulose.get(
                    workflowActivityPositionResult.getTokenInitiatorId());
        }
        saveWorkflowActivityPositionResultMetaInformationsMaps(
                workflowActivityPositionResult.getWorkflowActivityId(),
                ownerBaulose);

        List<OrganisationPerson> allOrganisationPersonsInWorkflow =
                organisationPersonDAO.getActiveOrganisationPersonsByWorkflow(
                        signJoin.getInitiatorWorkflowId());


        if (signLog.isDebugEnabled()) {
            signLog.debug("signWorkflowNodePositionResult " +
                    "createSignature: signerOrganisationPersonId = [" +
                    signerOrganisationPersonId + "]");
        }

        // The password unlocks the signer's key inside the calculator; it is not stored anywhere
        // in this method.
        Signature signature = signatureCalculator.createSignature(
                signJoin.getOwnerSignProjectParticipantId(), digest, certificate, password);

        signature = (Signature) signatureDAO.save(signature);

        workflowActivityPositionResult.setSignatureId(signature.getId());

        // Second write of the same row: it had to be saved first so the digest and signature
        // exist, and only then can the signature id be attached.
        workflowActivityPositionResultDAO.update(workflowActivityPositionResult);


        //now that we have created everything necessary, we have to execute all the actions from the
        //workflowActions table

        //these maps store information from which workfowNodePosition to which WorkflowActionJoin a
        //precondition entry exists (may only be one per entry or several. if there are several for
        // one listener, than all of them have to be true)
        Map<Long, List<WorkflowActionJoin>> workflowNodeTemplateIdToPreconditionJoins =
                new HashMap<>();
        List<WorkflowActionJoin> entityStatusJoins = new ArrayList<>();

        for (WorkflowActionJoin workflowActionJoin : workflowActionJoins) {
            int unionClause = workflowActionJoin.getUnionClause();

            Long resultOptionId = workflowActionJoin.getWorkflowActionWorkflowNodePositionResultOptionId();

            // Only actions bound to the chosen result option run immediately, in the order the DAO
            // returns them; rows with no result option are skipped here.
            if (resultOptionId != null &&
                    resultOptionId.longValue() == workflowNodePositionResultOptionId.longValue()) {
                if (unionClause == WorkflowActionJoinComponent.TOKEN_DELETION.getValue()) {
                    WorkflowAction workflowAction = workflowActionJoin.getWorkflowAction();
                    doDeleteToken(signJoin, workflowAction, allOrganisationPersonsInWorkflow, batch);
                } else if (unionClause == WorkflowActionJoinComponent.TOKEN_TRANSITION.getValue()) {
                    WorkflowActionTokenTransition action =
                            workflowActionJoin.getWorkflowActionTokenTransition();
                    // Token transitions get the lookup maps built above, so no further position
                    // queries are needed per action.
                    doTokenTransition(signJoin, workflowNodePositionIdToBaulose, action, idToTemplate,
                            workflowNodeTemplateIdToPositionJoins, workflowNodeIdToPositionIds, null,
                            workflowNodePositionIdToBaulose_);

                } else if (unionClause ==
                        WorkflowActionJoinComponent.ENTITY_STATUS_CHANGE.getValue()) {
                    WorkflowActionEntityStatusChange action =
                            workflowActionJoin.getWorkflowActionEntityStatusChange();

                    WorkflowEntityStatus targetStatus = workflowActionJoin.getWorkflowEntityStatus();
                    doEntityStatusChange(signJoin, action, targetStatus, allOrganisationPersonsInWorkflow);
                }
            }

            //ok, if we have any entitystatusChange lines, see them in the context of precondition
            // and listener overall responsibility
            //maybe we have to execute them afterwards, not now
            if (unionClause == WorkflowActionJoinComponent.ENTITY_STATUS_CHANGE.getValue()) {
                entityStatusJoins.add(workflowActionJoin);
            }

            if (unionClause == WorkflowActionJoinComponent.PRECONDITION.getValue()) {
                Long workflowNodeTemplateId =
                        workflowActionJoin.getWorkflowActionListenerWorkflowNodeTemplateId();
                if (!workflowNodeTemplateIdToPreconditionJoins.containsKey(workflowNodeTemplateId)) {
                    workflowNodeTemplateIdToPreconditionJoins.put(workflowNodeTemplateId,
                            new ArrayList<>());
                }
                workflowNodeTemplateIdToPreconditionJoins.get(workflowNodeTemplateId).add(
                        workflowActionJoin);
            }
        }

        //test all of the preconditions and if they are true, execute the listener
        //so look, whether this node template was the requirement of any precondition
        Long ownerWorkflowNodeTemplateId = signJoin.getOwnerWorkflowNodeTemplateId();
        List<WorkflowActionJoin> allPreconditionJoins =
                workflowNodeTemplateIdToPreconditionJoins.get(ownerWorkflowNodeTemplateId);

        // Preconditions are only checked when the template that just signed is named in one of
        // them; other signatures never trigger listeners.
        if (allPreconditionJoins != null) { //if one precodition contained this node Template
            Map<Long, List<WorkflowActionJoin>> workflowActionListenerIdToPreconditionJoins =
                    new HashMap<>();
            for (WorkflowActionJoin preconditionJoin : allPreconditionJoins) {
                Long workflowActionListenerId = preconditionJoin.getWorkflowActionListenerId();
                if (!workflowActionListenerIdToPreconditionJoins.containsKey(
                        workflowActionListenerId)) {
                    workflowActionListenerIdToPreconditionJoins.put(workflowActionListenerId,
                            new ArrayList<>());
                }
                workflowActionListenerIdToPreconditionJoins.get(workflowActionListenerId).add(
                        preconditionJoin);
            }

            // Positions are grouped by listener, because every precondition of one listener has to
            // be true before its actions run.
            for (Long workflowActionListenerId : workflowActionListenerIdToPreconditionJoins.keySet()) {
                boolean preconditionsSatisfied = true;
                List<WorkflowActionJoin> preconditionJoins =
                        workflowActionListenerIdToPreconditionJoins.get(workflowActionListenerId);
                Set<Long> checkedPreconditionIds = new HashSet<>();
                for (WorkflowActionJoin preconditionJoin : preconditionJoins) {
                    Long preconditionId = preconditionJoin.getWorkflowActionPreconditionId();
                    // The join can return the same precondition several times for one listener;
                    // each id is evaluated once.
                    if (!checkedPreconditionIds.contains(preconditionId)) {
                        WorkflowActionPrecondition precondition =
                                preconditionJoin.getWorkflowActionPrecondition();
                        if (precondition.getType() == 0) { //workflow entity status
                            // Preconditions combine with AND; a single false precondition for a
                            // listener blocks all of its entity status changes. Type 0 compares
                            // the initiator's current entity status id with the required one.
                            preconditionsSatisfied &= signJoin.getInitiatorWorkflowEntityStatusId().longValue() ==
                                    precondition.getWorkflowEntityStatusId().longValue();
                        } else if (precondition.getType() == 1) {//workflow node template
                            Long targetWorkflowNodeTemplateId =
                                    precondition.getWorkflowNodeTemplateId();
                            List<WorkflowToken> tokens =
                                    workflowTokenDAO.getOwnerTokensByWorkflowAndNodeTemplate(
                                            signJoin.getInitiatorWorkflowId(),
                                            targetWorkflowNodeTemplateId);
                            // Type 1 holds only when no owner token is left on the target node
                            // template, so a listener fires once the last parallel position of
                            // that template has signed. Any other type leaves the result
                            // unchanged.
                            preconditionsSatisfied &= tokens.size() == 0;
                        }
                        checkedPreconditionIds.add(preconditionId);
                    }
                }

                if (preconditionsSatisfied) { //if all preconditions true: execute listener
                    //we check all entityStatus-changing lines and if one should be executed
                    //now, do it

                    Set<Long> processedActionIds = new HashSet<>();

                    for (WorkflowActionJoin entityStatusJoin : entityStatusJoins) {
                        // Each entity status action runs at most once per listener, even when
                        // several join rows share the action id.
                        if (!processedActionIds.contains(entityStatusJoin.getWorkflowActionId())) {
                            Long actionListenerId = entityStatusJoin.getWorkflowActionListenerId();
                            if (actionListenerId != null &&
                                    actionListenerId.longValue() == workflowActionListenerId.longValue()) {
                                WorkflowActionEntityStatusChange action =
                                        entityStatusJoin.getWorkflowActionEntityStatusChange();

                                WorkflowEntityStatus targetStatus =
                                        entityStatusJoin.getWorkflowEntityStatus();


                                doEntityStatusChange(signJoin, action, targetStatus, allOrganisationPersonsInWorkflow);

                                if (targetStatus != null) {
                                    // The entity status stored on the result is overwritten after
                                    // the digest was calculated, so the stored status can differ
                                    // from the one the signature covers.
                                    workflowActivityPositionResult.setEntityStatus(targetStatus.getName());
                                    workflowActivityPositionResultDAO.update(
                                            workflowActivityPositionResult);
                                }
                            }
                            processedActionIds.add(entityStatusJoin.getWorkflowActionId());
                        }
                    }
                }
            }
        }

        // Returns the stored result with its final entity status, together with the sign join used
        // for it.
        return new SignWorkflowNodePositionResultData(workflowActivityPositionResult, signJoin);
    }

    /**
     * Both lists are walked by index, so "datas" must hold at least as many elements as
     * "reviewSignInfos". Extra entries in "datas" are ignored.
     */
    private void processFilesAfterWorkflowNodePositionSignature(List<ReviewSignInfo> reviewSignInfos, List<SignWorkflowNodePositionResultData> datas, boolean batch) {

        // It is assumed that the elements of the arrays "reviewSignInfos" and "datas" are aligned to each other
        // in the sense that they belong together so that for example reviewSignInfos[n] contains the information for
        // datas[n] and vice versa.

        List<Long> workflowTokenIds = new ArrayList<>();

        for (int n = 0; n < reviewSignInfos.size(); n++) {
            ReviewSignInfo reviewSignInfo = reviewSignInfos.get(n);
            SignWorkflowNodePositionResultData data = datas.get(n);


            WorkflowActivityPositionResult positionResult = data.getPositionResult();
            WorkflowSignJoin signJoin = data.getSignJoin();


            workflowTokenIds.add(signJoin.getWorkflowTokenId());

            Map<String, String> tempFileToOriginalFileName = reviewSignInfo.getTempFileToOriginalFileName();

            List<PlanningNotificationAttachment> attachments = new ArrayList<>();
            try {
                for (String tempFileName : tempFileToOriginalFileName.keySet()) {
                    String originalFileName = tempFileToOriginalFileName.get(tempFileName);

                    String fileType = IOUtil.getFileExtension(originalFileName);
                    // Every attachment gets a freshly generated name with the original extension.
                    // The stored name never reuses the temp or original file name.
                    String fileName = generateName(positionResult.getWorkflowActivityId(), null) + "." + fileType;

                    // The stored path is relative, starting at the initiator network id, while the
                    // file itself is written under the absolute attachment directory for that
                    // network id.
                    String relPath = signJoin.getInitiatorNetworkId() + File.separator + fileName;
                    String destPathString = generatePlanningNotificationAttachmentPath(signJoin.getInitiatorNetworkId()) + File.separator + fileName;
                    Path destPath = FileSystems.getDefault().getPath(destPathString);

                    // In batch mode the file must already sit in the attachment repository, where
                    // registerWorkflowReviewForLaterSignature copied it. If it is missing there,
                    // Files.move throws and the whole call fails.
                    if (batch) {
                        Path sourcePath = resolveInRepository(planningNotificationAttachmentRepository, tempFileName);
                        Files.move(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                    } else {
                        Path sourcePathBatch = resolveInRepository(planningNotificationAttachmentRepository, tempFileName);
                        // Files.size is used only as an existence probe here. Any failure means
                        // the temp repository copy is used instead.
                        try {
                            Files.size(sourcePathBatch);
                        } catch (Exception e) {
                            log.error("didn't find " + sourcePathBatch + ". Now trying in " + tempRepository);
                            sourcePathBatch = null;
                        }
                        // This path is resolved even when it ends up unused, so a temp file name
                        // that escapes the temp repository fails here even if the attachment
                        // repository holds the file.
                        Path sourcePath = resolveInRepository(tempRepository, tempFileName);
                        if (null != sourcePathBatch) {
                            Files.move(sourcePathBatch, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                        } else {
                            // The temp file is copied, not moved, so it stays in the temp
                            // repository after signing.
                            Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                        }
                    }

                    PlanningNotificationAttachment attachment = new PlanningNotificationAttachment();
                    attachment.setFileType(fileType);
                    attachment.setOriginalName(originalFileName);
                    attachment.setFileName(relPath);
                    attachments.add(attachment);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            // Only the list returned by saveBatch is used afterwards, since the mapping below
            // needs the ids of the saved attachments.
            attachments = planningNotificationAttachmentDAO.saveBatch(attachments);

            List<WorkflowActivityPositionResultMap> attachmentMaps = new ArrayList<>();
            for (PlanningNotificationAttachment attachment : attachments) {
                WorkflowActivityPositionResultMap map = new WorkflowActivityPositionResultMap();
                // The result id is taken from the position result's workflow activity id, the same
                // value used to generate the file names.
                map.setResultId(positionResult.getWorkflowActivityId());
                map.setAttachmentId(attachment.getId());
                attachmentMaps.add(map);
            }
            workflowActivityPositionResultMapDAO.saveBatch(attachmentMaps);
        }

        // After all files are placed, the pending reviews for every processed token are removed in
        // one batch. With no matching reviews, no delete is issued.
        List<WorkflowTokenReview> workflowTokenReviews = workflowTokenReviewDAO.getByWorkflowTokens(workflowTokenIds);
        List<Long> workflowTokenReviewIds = new ArrayList<>();
        for (WorkflowTokenReview workflowTokenReview : workflowTokenReviews) {
            workflowTokenReviewIds.add(workflowTokenReview.getId());
        }
        if (workflowTokenReviewIds.size() > 0) {
            workflowTokenReviewDAO.deleteBatch(workflowTokenReviewIds);
        }
    }

    private static Path resolveInRepository(String repository, String fileName) {
        Path basePath = FileSystems.getDefault().getPath(repository).toAbsolutePath().normalize();
        Path resolved = basePath.resolve(fileName).normalize();
        // Rejects names that leave the repository after normalization, such as "../x" or an
        // absolute path, and rejects empty names that resolve to the base directory itself. A
        // violation fails with IllegalArgumentException before any file is touched.
        if (!resolved.startsWith(basePath) || resolved.equals(basePath)) {
            throw new IllegalArgumentException("Invalid file name [" + fileName + "]");
        }
        // The returned path is built from the raw repository and file name rather than the
        // normalized absolute one, so it stays relative when the repository setting is relative.
        return FileSystems.getDefault().getPath(repository, fileName);
    }

    private void checkWorkflowReviewAttachmentSizes(Map<String, String> tempFileToOriginalFileName) throws IOException {
        for (String tempFileName : tempFileToOriginalFileName.keySet()) {
            Path sourcePath = resolveInRepository(tempRepository, tempFileName);
            long size = Files.size(sourcePath);
            // The limit in MB is turned into bytes, so 10 MB allows up to 10 * 1024 * 1024 =
            // 10485760 bytes. Every file is checked against the limit before any file is copied.
            if (size > this.maxPlanningReviewUploadSizeMB * 1024l * 1024l)
                throw new IllegalArgumentException("Uploaded file [" + sourcePath + "] has size [" + size + "] which exceeds the size limit for planning review uploads " +
                        "of [" + this.maxPlanningReviewUploadSizeMB + " MB]");
        }
    }

    @Override
    /**
     * Registers a workflow node position review for later signature. It also copies the uploaded files from the temp folder
     * to a more permanent location.
     * This method checks (using <pre>checkOrganisationPersonIdAgainstPrincipal</pre>) if the organisationPerson id provided as part of the ReviewSignInfo
     * is the same as the organisationPerson id of the principal that calls the service.
     *
     * @param reviewSignInfo
     */
    public void registerWorkflowReviewForLaterSignature(ReviewSignInfo reviewSignInfo) {

        Long organisationPersonId = reviewSignInfo.getOrganisationPersonId();
        // The caller must be the organisation person named in the request, otherwise nothing is
        // changed.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Long workflowTokenId = reviewSignInfo.getWorkflowTokenId();
        // Any earlier pending review of this token by this person is dropped first, so only the
        // latest registration remains.
        dropWorkflowTokenFromBatchSignature(organisationPersonId, workflowTokenId);

        WorkflowTokenReview workflowTokenReview = new WorkflowTokenReview();
        workflowTokenReview.setOrganisationPersonId(reviewSignInfo.getOrganisationPersonId());
        workflowTokenReview.setWorkflowTokenId(reviewSignInfo.getWorkflowTokenId());
        workflowTokenReview.setWorkflowNodePositionResultOptionId(reviewSignInfo.getWorkflowNodePositionResultOptionId());
        workflowTokenReview.setComment(reviewSignInfo.getComment());


        Map<String, String> tempFileToOriginalFileName = reviewSignInfo.getTempFileToOriginalFileName();

        List<String> tempFileNames = new ArrayList<>();
        List<String> originalFileNames = new ArrayList<>();

        try {
            checkWorkflowReviewAttachmentSizes(tempFileToOriginalFileName);
            for (String tempFileName : tempFileToOriginalFileName.keySet()) {
                String originalFileName = tempFileToOriginalFileName.get(tempFileName);

                Path sourcePath = resolveInRepository(tempRepository, tempFileName);
                Path destPath = resolveInRepository(planningNotificationAttachmentRepository, tempFileName);
                // The file keeps its temp name in the attachment repository. That name is what the
                // batch branch of processFilesAfterWorkflowNodePositionSignature later looks up.
                Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                tempFileNames.add(tempFileName);
                originalFileNames.add(originalFileName);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Now we want to collect all the information of all the uploaded files and combine it to a JSon array
        // after that we save it as string to the database entry of the workflow token review
        List<String> fileInfoStrings = new ArrayList<String>();

        // Each entry becomes a JSON object {"file": tempName, "original": originalName}, and the
        // entries are joined into a JSON array. With no uploads, the stored value is "[]".
        Gson gson = new GsonBuilder().create();
        for (int n = 0; n < tempFileNames.size(); n++) {
            String tempFileName = tempFileNames.get(n);
            String originalFileName = originalFileNames.get(n);

            JsonObject fileInfo = new JsonObject();
            fileInfo.add("file", new JsonPrimitive(tempFileName));
            fileInfo.add("original", new JsonPrimitive(originalFileName));
            String fileInfoString = gson.toJson(fileInfo);
            fileInfoStrings.add(fileInfoString);
        }

        String attachmentInfoString = "[";
        boolean first = true;
        for (String fileInfoString : fileInfoStrings) {
            attachmentInfoString += (first ? "" : ", ") + fileInfoString;
            first = false;
        }
        attachmentInfoString += "]";

        workflowTokenReview.setAttachments(attachmentInfoString);
        workflowTokenReviewDAO.save(workflowTokenReview);
    }


    private WorkflowSignJoin getSignJoinsOrThrowException(Long workflowTokenId, Long signerOrganisationPersonId, Long workflowNodePositionResultOptionId) {
        List<WorkflowSignJoin> signJoins = workflowNodePositionDAO.getWorkflowSignJoin(workflowTokenId, signerOrganisationPersonId, workflowNodePositionResultOptionId);
        // Exactly one join must match. Zero matches and several matches both fail, and several
        // matches report every candidate in the message.
        if (signJoins.size() == 1) return signJoins.get(0);
        if (signJoins.size() == 0)
            throw new RuntimeException("Did not find signerJoin for workflowTokenId = [" + workflowTokenId + "] and signerOrganisationPersonId = [" + signerOrganisationPersonId + "]");
        String msg = "WorkflowSignJoin should be unique, but found [" + signJoins.size() + "] instances for workflowTokenId = [" + workflowTokenId + "] and signerOrganisationPersonId = [" + signerOrganisationPersonId + "]. Found: ";
        for (WorkflowSignJoin signJoin : signJoins) {
            String line = "[Instance with initiatorOrgPersonId = [" + signJoin.getInitiatorOrganisationPersonId() +
                    "], ownerSignOrgPersonId = [" + signJoin.getOwnerSignOrganisationPersonId() +
                    "], ownerMainOrgPersonId = [" + signJoin.getOwnerMainOrganisationPersonId() +
                    "], workflowEntityId = [" + signJoin.getInitiatorWorkflowEntityId() + "]]";
            msg += line;
        }
        throw new RuntimeException(msg);
    }

    private void saveWorkflowActivityPositionResultMetaInformationsMaps(Long workflowActivityPositionResultId, List<WorkflowNodePositionMetaInformationMap> workflowNodePositionMetaInformationMaps) {
        // A null list saves nothing, while an empty list still reaches saveBatch with no elements.
        if (workflowNodePositionMetaInformationMaps != null) {
            List<WorkflowActivityPositionResultMetaInformationsMap> maps = new ArrayList<>();
            for (WorkflowNodePositionMetaInformationMap workflowNodePositionMap : workflowNodePositionMetaInformationMaps) {
                WorkflowActivityPositionResultMetaInformationsMap map = new WorkflowActivityPositionResultMetaInformationsMap();
                map.setMetaInformationId(workflowNodePositionMap.getMetaInformationId());
                map.setResultId(workflowActivityPositionResultId);
                maps.add(map);
            }
            workflowActivityPositionResultMetaInformationsMapDAO.saveBatch(maps);
        }
    }

    /**
     * Fields are hashed as "name=value" text in a fixed order, and the same inputs must give the
     * same digest. Reordering, renaming or adding fields changes every digest. Values are
     * concatenated with no separator between fields.
     */
    private String calculateDigest(WorkflowActivity workflowActivity, WorkflowActivityPositionResult workflowActivityPositionResult) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream osd = new DataOutputStream(os);
        DigestOutputStream dos = new DigestOutputStream(osd, getMessageDigest());
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // on hosts with different defaults.
            dos.write(("id=" + workflowActivity.getId()).getBytes());
            dos.write(("workflowId=" + workflowActivity.getWorkflowId()).getBytes());
            
            // The attachment path and the issue date are written only when present. A null comment
            // or description is hashed as the text "null" instead.
            if ( workflowActivityPositionResult.getAttachmentFilePath() != null ) {
                dos.write(("AttachmentFilePath=" + workflowActivityPositionResult.getAttachmentFilePath()).getBytes());
            }
            dos.write(("Comment=" + workflowActivityPositionResult.getComment()).getBytes());
            dos.write(("Description=" + workflowActivity.getDescription()).getBytes());
            dos.write(("EntityStatus=" + workflowActivityPositionResult.getEntityStatus()).getBytes());
            dos.write(("Result=" + workflowActivityPositionResult.getResult()).getBytes());
            dos.write(("Reviewer=" + workflowActivityPositionResult.getReviewer()).getBytes());
            dos.write(("TokenInitiator=" + workflowActivity.getTokenInitiator()).getBytes());
            dos.write(("TokenOwner=" + workflowActivity.getTokenOwner()).getBytes());
            dos.write(("WorkflowNodeName=" + workflowActivity.getWorkflowNodeName()).getBytes());
            if ( workflowActivity.getIssued() != null ) {
                // Issued is read as seconds and turned into milliseconds, so 1.5 becomes 1500 ms.
                // The date is formatted with the default locale and time zone, which therefore
                // affect the digest.
                dos.write(("Issued=" + DateFormat.getDateTimeInstance().format(new Date((long) (workflowActivity.getIssued().doubleValue() * 1000.0)))).getBytes());
            }

        } catch (IOException e) {
            throw new RuntimeException("Hashing Document = ", e);
        }
        // The SHA-1 digest is returned Base64-encoded, so 20 bytes become a 28-character string.
        String res = new String(Base64.encode(dos.getMessageDigest().digest()));
        return res;
    }

    private MessageDigest getMessageDigest() {
        try {
            // This requires the Bouncy Castle provider to be registered under "BC". Otherwise
            // every digest call fails with a RuntimeException.
            return MessageDigest.getInstance("SHA1", "BC");
        } catch (Exception e) {
            throw new RuntimeException("Init Message Digest", e);
        }
    }

	/**
	 * This internal method proceeds the token of signJoin to the positions of the target node
	 * template of the given action. If that template has no matching positions, the template
	 * at the next position in idToTemplate is used instead.
	 * <p>
	 * If more than one person is responsible for accepting and signing the given token, then
	 * the given token is replicated and assigned to the other owners.
	 * </p>
	 * <p>
	 * A WorkflowActivity history entry and notification snippets are created for every new owner
	 * position whose project participation is still valid. A pending token review is deleted.
	 * </p>
	 *
	 * @param signJoin
	 * @param workflowNodePositionIdToBaulose
	 * @param action
	 * @param idToTemplate
	 * @param workflowNodeTemplateIdToPositionJoins
	 * @param workflowNodeIdToPositionIds
	 * @param allOrganisationPersonsInWorkflow
	 * @param workflowNodePositionIdToBaulose_
	 */
	private void doTokenTransition (WorkflowSignJoin signJoin,
			Map<Long, List<WorkflowNodePositionMetaInformationMap>> workflowNodePositionIdToBaulose,
			WorkflowActionTokenTransition action,
			Map<Long, WorkflowNodeTemplate> idToTemplate,
			Map<Long, Map<Long,WorkflowNodePositionJoin>> workflowNodeTemplateIdToPositionJoins,
			Map<Long, Set<Long>> workflowNodeIdToPositionIds,
			List<OrganisationPerson> allOrganisationPersonsInWorkflow,
			Map<Long, PlanningNotificationTextMetaInformation> workflowNodePositionIdToBaulose_) {
		// Set nextPositionJoins
		WorkflowToken token = signJoin.getWorkflowToken();
		List<WorkflowNodePositionJoin> nextPositionJoins = new ArrayList<> ();
		Long targetTemplateId = action.getTargetWorkflowNodeTemplateId();
		WorkflowNodeTemplate oldTemplate = idToTemplate.get(targetTemplateId);
		Long ownerPositionId = signJoin.getWorkflowTokenOwnerPositionId();
		// isOnlyToTokenInitiator() returns a Boolean, so the null check keeps a missing flag from
		// being unboxed; a null flag takes the default branch.
		if (action.isOnlyToTokenInitiator() != null && action.isOnlyToTokenInitiator()) {
			Long initiatorPositionId = signJoin.getInitiatorWorkflowNodePositionId();
			Map<Long,WorkflowNodePositionJoin> candidatePositionJoins =
					workflowNodeTemplateIdToPositionJoins.get(targetTemplateId);
			Map<Long,WorkflowNodePositionJoin> tokenInitiatorPositionJoins = new HashMap<> ();
			// When the target template has no positions at all, this branch silently leaves
			// nextPositionJoins empty and no notification or snippet is created, though the review
			// is still deleted.
			if (candidatePositionJoins.size() > 0) {
				// searching position owner element for tokenInitator
				if (candidatePositionJoins.get(initiatorPositionId) == null ) {
					throw new RuntimeException("Workflow node template [" + oldTemplate.getName() +
							"], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() +
							"] didn't found InitiatorPosition for initiatorPositionId [" +
							initiatorPositionId + "]");
				}
				// Restricting the candidates to the single initiator position still runs through
				// proceedTokens so the token update and Baulos logging stay identical to the
				// default case.
				tokenInitiatorPositionJoins.put(initiatorPositionId,candidatePositionJoins.get(initiatorPositionId));
				//and assign to token
				nextPositionJoins = proceedTokens(token, oldTemplate, ownerPositionId, tokenInitiatorPositionJoins,
						workflowNodePositionIdToBaulose);
				if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
					throw new RuntimeException("Workflow node [" + oldTemplate.getName() + "], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() + "] does not have a successor!");
				}
			}
		} else { // default case
			Map<Long,WorkflowNodePositionJoin> candidatePositionJoins =
					workflowNodeTemplateIdToPositionJoins.get(targetTemplateId);
			// An empty or absent candidate map for the target template means the template has no
			// staffed positions, so the next template by position number is used directly.
			if (candidatePositionJoins == null || candidatePositionJoins.size() == 0) {
				Integer oldPosition = oldTemplate.getPosition();
				Long nextTemplateId = null;
				// The successor is found by position number, not by any link in the template; the
				// first template with position + 1 in the map's iteration order is taken.
				for (WorkflowNodeTemplate candidateTemplate : idToTemplate.values()) {
					// oldPosition + 1 is an int, so the Integer from getPosition() is unboxed and
					// compared by value. Example: old position 3 selects the template with
					// position 4.
					if (candidateTemplate.getPosition() == oldPosition + 1) {
						nextTemplateId = candidateTemplate.getId();
						break;
					}
				}
				if (nextTemplateId == null) {
					throw new RuntimeException("Workflow node template [" + oldTemplate.getName() +
							"] at position [" + oldPosition + "], OrderSerialNumber [" +
							signJoin.getInitiatorPlanningNotificationOrderSerialNumber() +
							"] does not have a successor!");
				}
				candidatePositionJoins = workflowNodeTemplateIdToPositionJoins.get(nextTemplateId);
				//and do the transition
				nextPositionJoins = proceedTokens(token, oldTemplate, ownerPositionId, candidatePositionJoins,
						workflowNodePositionIdToBaulose);
				if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
					throw new RuntimeException("Workflow node [" + oldTemplate.getName() + "], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() + "] does not have a successor!");
				}
			} else {
				nextPositionJoins = proceedTokens (token, oldTemplate, ownerPositionId, candidatePositionJoins,
						workflowNodePositionIdToBaulose);
				// The target template has positions, but none fits the Baulos rules in
				// proceedTokens, so the template at the next position number is tried once before
				// giving up.
				if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
					// no matching position in the target template: fall back to the template at the next position
					Integer oldPosition = oldTemplate.getPosition();
					Long nextTemplateId = null;
					for (WorkflowNodeTemplate candidateTemplate : idToTemplate.values()) {
						if (candidateTemplate.getPosition() == oldPosition + 1) {
							nextTemplateId = candidateTemplate.getId();
							break;
						}
					}
					if (nextTemplateId == null) {
						throw new RuntimeException("Workflow node template [" + oldTemplate.getName() +
								"] at position [" + oldPosition + "], OrderSerialNumber [" +
								signJoin.getInitiatorPlanningNotificationOrderSerialNumber() +
								"] does not have a successor!");
					}

					WorkflowNodeTemplate nextTemplate = idToTemplate.get(nextTemplateId);
					candidatePositionJoins = workflowNodeTemplateIdToPositionJoins.get(nextTemplateId);

					// oldTemplate is still passed on purpose: it is only used for logging in
					// proceedTokens, while the candidates come from the next template.
					nextPositionJoins = proceedTokens (token, oldTemplate, ownerPositionId, candidatePositionJoins,
							workflowNodePositionIdToBaulose);
					if (nextPositionJoins == null || nextPositionJoins.size() == 0) {
						throw new RuntimeException("Workflow node [" + nextTemplate.getName() + "], OrderSerialNumber [" + signJoin.getInitiatorPlanningNotificationOrderSerialNumber() + "] does not have a successor!");
					}
				}
			}
		}
		// Create notifications
		// For all entries in nextPositionJoins, create a notification.
		List<WorkflowActivityNotificationSnippet> allSnippets = new ArrayList<> ();
		for (WorkflowNodePositionJoin nextPositionJoin : nextPositionJoins) {
			// A history activity is recorded for every target position, even when its
			// participation is invalidated and no snippet is sent.
			WorkflowActivity activity = recordTokenTransition (signJoin, nextPositionJoin, workflowNodePositionIdToBaulose_);
			Long projectParticipationId = nextPositionJoin.getWorkflowNodePositionProjectParticipationId();
                        ProjectParticipation projectParticipation = projectParticipationDAO.get(projectParticipationId);
                        // Only participations with an invalidated value of zero or less get
                        // notifications.
                        if(!(projectParticipation.getInvalidated() > 0)){
                            List<OrganisationPerson> targetOrganisationPersons = new ArrayList<>() ;
                            List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByParticipation (projectParticipationId);
                            for (ProjectParticipant projectParticipant : projectParticipants) {
                                    // Inactive participants are skipped so they receive no mail,
                                    // but they still count as part of the participation.
                                    if (projectParticipant.getInactiveFlag()){
                                            // user is inactive and will not get the email
                                            continue;
                                    }
                                    OrganisationPerson targetOrgPerson = organisationPersonDAO.get(projectParticipant.getOrganisationPersonId());
                                    targetOrganisationPersons.add(targetOrgPerson);
                            }
                            // When a list of all persons in the workflow is passed, it overrides
                            // the per-position recipients, so every snippet for every target goes
                            // to the whole list.
                            List<WorkflowActivityNotificationSnippet> snippets =
                                    createWorkflowActivityNotificationSnippets(activity,
                                            allOrganisationPersonsInWorkflow != null ?
                                                            allOrganisationPersonsInWorkflow : targetOrganisationPersons);
                            allSnippets.addAll(snippets);
                        }
		}
		// Save snippets
		workflowActivityNotificationSnippetDAO.saveBatch (allSnippets);

		// Delete Review
		if (signJoin.getWorkflowTokenReviewId() != null) {
			// Delete review
			workflowTokenReviewDAO.delete(signJoin.getWorkflowTokenReviewId());
		}
	}

	/**
	 * Moves the token to the candidate positions chosen by Baulos matching, updates it, and
	 * creates extra tokens for further targets. Returns the chosen positions, or null if none
	 * fits.
	 */
	private List<WorkflowNodePositionJoin> proceedTokens(
			WorkflowToken token, WorkflowNodeTemplate oldTemplate, Long currentWorkflowNodePositionId,
			Map<Long, WorkflowNodePositionJoin> candidatePositionJoins,
			Map<Long, List<WorkflowNodePositionMetaInformationMap>> workflowNodePositionIdToBaulose) {
		if (log.isDebugEnabled()) {
			PlanningNotificationServiceImpl.log.debug(
					"proceedTokens called with token [" + token.getId() +
					"], oldTemplate [" + oldTemplate.getId() + "], currentWorkflowNodePositionId [" +
					currentWorkflowNodePositionId + "] and [" + candidatePositionJoins + "] candidatePositionJoins");
		}
		List<WorkflowNodePositionJoin> nextPositionJoins = new ArrayList<> ();
		//anschieben
		Long initiatorPositionId = token.getInitiatorPositionId();
		// The initiator's Baulos is only used when the current owner has none, to prefer
		// candidates in the initiator's Baulos.
		List<WorkflowNodePositionMetaInformationMap> initiatorBaulose =
				workflowNodePositionIdToBaulose.get(initiatorPositionId);
		Long initiatorBaulosId =
				(initiatorBaulose != null && initiatorBaulose.size() > 0 ?
						initiatorBaulose.get(0).getMetaInformationId() : null);
		// A null candidate map yields no targets and thus a null result.
		if (candidatePositionJoins != null) {
			List<WorkflowNodePositionMetaInformationMap> currentBaulose =
					workflowNodePositionIdToBaulose.get(currentWorkflowNodePositionId);
			// Only the first meta information entry of a position counts as its Baulos; further
			// entries in the list are ignored when matching, and a missing or empty list means
			// "without Baulos".
			Long currentBaulosId = (currentBaulose != null && currentBaulose.size() > 0 ? currentBaulose.get(0).getMetaInformationId() : null);
			if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
				PlanningNotificationServiceImpl.log.debug("... currentBaulosId = [" + currentBaulosId + "]");
			}
			// With no Baulos on the current owner, candidates are ranked: positions whose Baulos
			// equals the initiator's Baulos come first, then a single position without Baulos, and
			// only then every candidate with some other Baulos.
			if (currentBaulosId == null) { // case without Baulos --> without Baulos or with Baulos
				List<WorkflowNodePositionJoin> candidatesWithBaulos = new ArrayList<> ();
				List<WorkflowNodePositionJoin> allCandidatesWithBaulos = new ArrayList<> ();
				WorkflowNodePositionJoin candidateWithoutBaulos = null;
				for (Long candidatePositionId : candidatePositionJoins.keySet()) {
					List<WorkflowNodePositionMetaInformationMap> candidateBaulose =
							workflowNodePositionIdToBaulose.get(candidatePositionId);
					Long candidateBaulosId =
							(candidateBaulose != null && candidateBaulose.size() > 0 ?
								candidateBaulose.get(0).getMetaInformationId() : null);
					if (candidateBaulosId != null) {
						// scenario without Baulos --> with Baulos
						if (initiatorBaulosId != null && initiatorBaulosId.longValue() == candidateBaulosId.longValue()) {
							candidatesWithBaulos.add(candidatePositionJoins.get(candidatePositionId));
						} else {
							allCandidatesWithBaulos.add(candidatePositionJoins.get(candidatePositionId));
						}
					} else if (candidateBaulosId == null) {
						// scenario without Baulos --> without Baulos
						candidateWithoutBaulos = candidatePositionJoins.get(candidatePositionId);
					}
				}
				if (candidatesWithBaulos.size() > 0) {
					nextPositionJoins.addAll(candidatesWithBaulos);
					if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
						String idString = "";
						for (int n = 0; n < candidatesWithBaulos.size(); n++) {
							idString = idString + (n == 0 ? "" : ", ") + candidatesWithBaulos.get(n).getWorkflowNodePositionId();
						}
						PlanningNotificationServiceImpl.log.debug(
								"... case 'without Baulos --> with Baulos', found positions [" + idString + "]");
					}

				} else if (candidateWithoutBaulos != null) {
					nextPositionJoins.add(candidateWithoutBaulos);
					if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
						PlanningNotificationServiceImpl.log.debug(
								"... case 'without Baulos --> without Baulos', found position [" +
										candidateWithoutBaulos.getWorkflowNodePositionId() + "]");
					}
				} else {
					nextPositionJoins.addAll(allCandidatesWithBaulos);
					if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
						String idString = "";
						for (int n = 0; n < allCandidatesWithBaulos.size(); n++) {
							idString = idString + (n == 0 ? "" : ", ") + allCandidatesWithBaulos.get(n).getWorkflowNodePositionId();
						}
						PlanningNotificationServiceImpl.log.debug(
								"... case 'without Baulos --> with Baulos (allCandidates)', found positions [" + idString + "]");
					}
				}
			} else { // case with Baulos --> with Baulos or without Baulos
				for (Long candidatePositionId : candidatePositionJoins.keySet()) {
					List<WorkflowNodePositionMetaInformationMap> candidateBaulose =
							workflowNodePositionIdToBaulose.get(candidatePositionId);
					Long candidateBaulosId =
							(candidateBaulose != null && candidateBaulose.size() > 0 ?
								candidateBaulose.get(0).getMetaInformationId() : null);
					// scenario with Baulos --> with Baulos
					if (candidateBaulosId != null && currentBaulosId.longValue() == candidateBaulosId.longValue()) {
						nextPositionJoins.add(candidatePositionJoins.get(candidatePositionId));
						if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
							PlanningNotificationServiceImpl.log.debug(
									"... case 'with Baulos --> with Baulos', found position [" + candidatePositionId + "]");
						}
					}
				}
				if (nextPositionJoins.size() == 0) {
					for (Long candidatePositionId : candidatePositionJoins.keySet()) {
						List<WorkflowNodePositionMetaInformationMap> candidateBaulose =
								workflowNodePositionIdToBaulose.get(candidatePositionId);
						Long candidateBaulosId =
								(candidateBaulose != null && candidateBaulose.size() > 0 ?
									candidateBaulose.get(0).getMetaInformationId() : null);
						// scenario with Baulos --> without Baulos
						if (candidateBaulosId == null) {
							nextPositionJoins.add(candidatePositionJoins.get(candidatePositionId));
							if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
								PlanningNotificationServiceImpl.log.debug(
										"... case 'with Baulos --> without Baulos', found position ["
										+ candidatePositionId + "]");
							}
						}
					}
				}
			}
		}
		if (nextPositionJoins.size() == 0) {
			if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
				PlanningNotificationServiceImpl.log.debug(
						"Workflow node [" + oldTemplate.getName() + "] does not have a successor!");
			}
			// Returning null instead of an empty list signals "no successor"; every caller checks
			// for both null and empty.
			return null;
		} else {
			// Move the token to the first position and create new tokens for the others
			WorkflowNodePositionJoin firstPositionJoin = nextPositionJoins.get(0);
			token.setOwnerPositionId(firstPositionJoin.getWorkflowNodePositionId());
			workflowTokenDAO.update(token);
			if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
				PlanningNotificationServiceImpl.log.debug("... Updated token [" + token.getId() +
						"] with new ownerPosition [" + token.getOwnerPositionId() + "]");
			}
			if (nextPositionJoins.size() > 1) {
				List<WorkflowToken> newTokens = new ArrayList<> ();
				for (int n = 1; n < nextPositionJoins.size(); n++) {
					WorkflowNodePositionJoin currPositionJoin = nextPositionJoins.get(n);
					WorkflowToken newToken = new WorkflowToken ();
					newToken.setInitiatorPositionId(token.getInitiatorPositionId());
					newToken.setOwnerPositionId(currPositionJoin.getWorkflowNodePositionId());
					newTokens.add(newToken);
				}
				// The saved list replaces the local one so that the logged tokens carry the ids
				// assigned on save.
				newTokens = workflowTokenDAO.saveBatch(newTokens);
				if (PlanningNotificationServiceImpl.log.isDebugEnabled()) {
					for (WorkflowToken newToken : newTokens) {
						PlanningNotificationServiceImpl.log.debug("... Created token [" + newToken.getId() +
								"] with initiator [" + newToken.getInitiatorPositionId() +
								"] and owner [" + newToken.getOwnerPositionId() + "]");
					}
				}
			}
		}
		return nextPositionJoins;
	}

	/**
	 * This method creates a WorkflowActivity object for the given nextPositionJoin and signJoin
	 * information of a workflow token transition.
	 *
	 * @param signJoin
	 * @param nextPositionJoin
	 * @param workflowNodePositionIdToBaulose_
	 * @return the saved WorkflowActivity
	 */
	private WorkflowActivity recordTokenTransition(
			WorkflowSignJoin signJoin,
			WorkflowNodePositionJoin nextPositionJoin,
			Map<Long, PlanningNotificationTextMetaInformation> workflowNodePositionIdToBaulose_) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		WorkflowActivity historyActivity = new  WorkflowActivity ();
		WorkflowActivityHistoryEntry workflowActivityHistoryEntry = new WorkflowActivityHistoryEntry();
		ProjectParticipationJoin nextJoinPp = projectParticipationDAO.getParticipationJoin(
				nextPositionJoin.getWorkflowNodePositionProjectParticipationId());
		WorkflowNodeTemplate nextNodeTemplate = nextPositionJoin.getWorkflowNodeTemplate();
		/* prepare strings for History table */
        
		// Owner
		Long ownerWorkflowNodePositionId = signJoin.getWorkflowTokenOwnerPositionId();
		Long initiatorWorkflowNodePositionId = signJoin.getWorkflowTokenInitiatorPositionId();
		PlanningNotificationTextMetaInformation ownerBaulos = workflowNodePositionIdToBaulose_.get(
				ownerWorkflowNodePositionId);
		PlanningNotificationTextMetaInformation initiatorBaulos = workflowNodePositionIdToBaulose_.get(
				initiatorWorkflowNodePositionId);
		
		// Signer
		String previousNodeName = signJoin.getOwnerWorkflowNodeTemplateName();
		String previousOwnerString = PersonHelper.getOrganisationAndInverseCommonName(
				signJoin.getOwnerMainOrganisation(), signJoin.getOwnerMainPerson());
		// A position without Baulos is expected to map to an entry whose value is null, not to be
		// absent from the map.
		if (ownerBaulos.getValue() != null) {
			previousOwnerString =  previousOwnerString + " [" + ownerBaulos.getValue() + "]";
		}

		// Recipient
		String nextNodeName = nextNodeTemplate.getName();
		// The recipient is written as organisation followed by surname and given name in
		// parentheses, unlike the other names, which come from PersonHelper.
		String nextOwnerString = nextJoinPp.getOrganisationName() + " (" + nextJoinPp.getPersonSurName() +
				" " + nextJoinPp.getPersonGivenName() + ")";
		String nextPositionJoinBaulos = nextPositionJoin.getPlanningNotificationTextMetaInformationValue();
		if (nextPositionJoinBaulos != null) {
			nextOwnerString = nextOwnerString + " [" + nextPositionJoinBaulos + "]";
		}
		// TokenInitiator
		String initiatorString = PersonHelper.getOrganisationAndInverseCommonName(
				signJoin.getInitiatorOrganisation(), signJoin.getInitiatorPerson());
		if (initiatorBaulos.getValue() != null) {
			initiatorString = initiatorString + " [" + initiatorBaulos.getValue() + "]";
		}
		
		// TokenOwner
		String ownerString = PersonHelper.getOrganisationAndInverseCommonName(
						signJoin.getOwnerMainOrganisation(), signJoin.getOwnerMainPerson());
		if (ownerBaulos.getValue() != null) {
			ownerString = ownerString + " [" + ownerBaulos.getValue() + "]";
		}
		// Create entry for History table
        workflowActivityHistoryEntry.setAdministrative(false);
        // The pattern receives four arguments in this order: previous node name, previous owner,
        // next node name, next owner.
        String descriptionRawString = resourceBundle.getString("workflowReviewTransitionHistoryEntry");
        String description = MessageFormat.format(descriptionRawString, previousNodeName, previousOwnerString, nextNodeName, nextOwnerString);
        historyActivity.setDescription(description);
        // Issued is stored in seconds since the epoch with fractional milliseconds. Example: 1500
        // ms gives 1.5.
        historyActivity.setIssued(new Double (System.currentTimeMillis()) / 1000);
        historyActivity.setTokenInitiator(initiatorString);
        historyActivity.setTokenOwner(ownerString);
        historyActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
        historyActivity.setWorkflowNodeName(previousNodeName);
        // The activity must be saved before the history entry so its generated id can be
        // referenced.
        historyActivity = workflowActivityDAO.save(historyActivity);
        workflowActivityHistoryEntry.setWorkflowActivityId(historyActivity.getId());
        workflowActivityHistoryEntryDAO.save(workflowActivityHistoryEntry);
        return historyActivity;
	}

	/**
	 * Records the deletion, removes any pending review and then the token itself; the review goes
	 * first because it refers to the token.
	 */
	private void doDeleteToken(
			WorkflowSignJoin signJoin,
			WorkflowAction workflowAction,
			List<OrganisationPerson> allOrganisationPersonsInWorkflow,
			boolean batch) {
			// The deletion is recorded while the token still exists, so the record can still read
			// the sign data.
			recordTokenDeletion (signJoin, workflowAction);
			// Load the initiator position
			Long initiatorWorkflowNodePositionId = signJoin.getInitiatorWorkflowNodePositionId();
			WorkflowNodePosition initiatorWorkflowNodePosition =
					workflowNodePositionDAO.get(initiatorWorkflowNodePositionId);
			List<WorkflowActivity> activityList = new ArrayList<> ();
			/* delete Token Review and Token */
			if (signJoin.getWorkflowTokenReviewId() != null) {
				// Delete review
				workflowTokenReviewDAO.delete(signJoin.getWorkflowTokenReviewId());
			}
			workflowTokenDAO.delete (signJoin.getWorkflowTokenId());
	}

	private WorkflowActivity recordTokenDeletion(WorkflowSignJoin signJoin, WorkflowAction action) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		WorkflowActivity historyActivity = new WorkflowActivity();
		WorkflowActivityHistoryEntry workflowActivityHistoryEntry = new WorkflowActivityHistoryEntry();
		String previousNodeName = signJoin.getOwnerWorkflowNodeTemplateName();
		String initiatorString = PersonHelper.getOrganisationAndInverseCommonName(signJoin.getInitiatorOrganisation(),
		        signJoin.getInitiatorPerson());
		String ownerString = PersonHelper.getOrganisationAndInverseCommonName(signJoin.getOwnerMainOrganisation(),
		        signJoin.getOwnerMainPerson());

		workflowActivityHistoryEntry.setAdministrative(true);

		// description
		String descriptionRawString = resourceBundle.getString("workflowReviewDeleteHistoryEntry");
		String actionName = action.getName();
		actionName = actionName.substring(0, actionName.indexOf(':') - 1).trim();
		String description = MessageFormat.format(descriptionRawString, actionName);
		historyActivity.setDescription(description);
		// time
		historyActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.0);
		// initiatorOrganisation, initiatorPerson
		historyActivity.setTokenInitiator(initiatorString);
		// tokenOwner
		historyActivity.setTokenOwner(ownerString);
		// workflowId
		historyActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
		// workflowNodeName
		historyActivity.setWorkflowNodeName(previousNodeName);

		historyActivity = workflowActivityDAO.save(historyActivity);
		workflowActivityHistoryEntry.setWorkflowActivityId(historyActivity.getId());

		workflowActivityHistoryEntryDAO.save(workflowActivityHistoryEntry);

		return historyActivity;
	}

	/**
	 * Returns id of new workflowEntityStatus.
	 */
	private Long doEntityStatusChange(WorkflowSignJoin signJoin, WorkflowActionEntityStatusChange action,
	        WorkflowEntityStatus targetStatus, List<OrganisationPerson> allOrganisationPersonsInWorkflow) {
		/*
		 * Check if the to-be-state differs from the current status - if not,
		 * don't do anything. No entry in history, just ignore it.
		 */
		if (signJoin.getInitiatorWorkflowEntityStatusId().longValue() != action
		        .getTargetWorkflowEntityStatusId().longValue()) {
			WorkflowEntity workflowEntity = workflowEntityDAO.get(signJoin.getInitiatorWorkflowEntityId());
			workflowEntity.setWorkflowEntityStatusId(targetStatus.getId());
			workflowEntityDAO.update(workflowEntity);
			recordEntityStatusChange(signJoin, targetStatus);
			if (signJoin.getWorkflowTokenReviewId() != null) {
				workflowTokenReviewDAO.delete(signJoin.getWorkflowTokenReviewId());
			}

			return workflowEntity.getWorkflowEntityStatusId();
		} else {
			return signJoin.getInitiatorWorkflowEntityStatusId();
		}
	}

	private WorkflowActivity recordEntityStatusChange(WorkflowSignJoin signJoin, WorkflowEntityStatus targetStatus) {
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
		WorkflowActivity historyActivity = new WorkflowActivity();
		WorkflowActivityHistoryEntry workflowActivityHistoryEntry = new WorkflowActivityHistoryEntry();

		// administrative
		workflowActivityHistoryEntry.setAdministrative(false);

		// workflowNodeName
		String previousNodeName = signJoin.getOwnerWorkflowNodeTemplateName();

		// description
		String descriptionRawString = resourceBundle.getString("workflowReviewStatusChangeEntry");
		String description = MessageFormat.format(descriptionRawString,
		        signJoin.getInitiatorWorkflowEntityStatusName(), targetStatus.getName());
		historyActivity.setDescription(description);
		// time
		historyActivity.setIssued(new Double(System.currentTimeMillis()) / 1000.0);
		// workflowId
		historyActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
		// workflowNodeName
		historyActivity.setWorkflowNodeName(previousNodeName);

		historyActivity = workflowActivityDAO.save(historyActivity);
		workflowActivityHistoryEntry.setWorkflowActivityId(historyActivity.getId());

		workflowActivityHistoryEntryDAO.save(workflowActivityHistoryEntry);

		return historyActivity;
	}

	@Override
	public PlanningNotificationProjectInfo getPlanningNotificationProjects(Long organisationPersonId,
	        Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Project> projectsBeforeRoleCheck = projectDAO.getUserVisibleByStatesAndNetwork(networkId,
		        ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		PlanningNotificationProjectInfo projectInfo = new PlanningNotificationProjectInfo();

		List<Long> projectIds = new ArrayList<Long>();
		for (Project project : projectsBeforeRoleCheck) {
			projectIds.add(project.getId());
		}

		Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId,
		        projectIds, Action.PLANNING_NOTIFICATION_OVERVIEW, Action.PROJECT_PARTICIPATIONS_OVERVIEW,
		        Action.EDIT_PLANNING_NOTIFICATION_PROJECT, Action.DELETE_PLANNING_NOTIFICATION_PROJECT);
		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId,
		        networkId, Action.INSERT_PLANNING_NOTIFICATION_PROJECT);
		Set<Action> allowedNetworkActions = networkIdToActions.get(networkId);

		/*
		 * Filtering the projects by the allowed project and network actions.
		 */
		List<Project> projects = new ArrayList<Project>();
		for (Project project : projectsBeforeRoleCheck) {
			Long projectId = project.getId();
			Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
			if ((allowedActions != null && allowedActions.contains(Action.PLANNING_NOTIFICATION_OVERVIEW)) ||
					(allowedNetworkActions != null && allowedNetworkActions.contains(Action.INSERT_PLANNING_NOTIFICATION_PROJECT))) {
				projects.add(project);
			}
		}

		projectInfo.setProjects(projects);
		projectInfo.setProjectIdToAllowedActions(ActionHelper.convertEnumToString(projectIdToAllowedActions));
		projectInfo.setNetworkIdToActions(ActionHelper.convertEnumToString(networkIdToActions));

		return projectInfo;
	}

	@Override
	public boolean deletePlanningNotificationProject(Long organisationPersonId, Long projectId) {
		log.info("Trying to delete planningNotificationProject Id[" + projectId + "] by organisationPersonId [" + organisationPersonId + "]");

		checkForProjectActions(organisationPersonId, Collections.singletonList(projectId),
		        Action.DELETE_PLANNING_NOTIFICATION_PROJECT);

		// break and return false if PlanningNotificationProject is associated
		// with PlanningNotifications
		PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
		searchModel.setProjectId(projectId);
		searchModel.setOrganisationPersonId(organisationPersonId);

		List<PlanningNotificationInfo> planningNotificationInfos = getPlanningNotificationJoins(searchModel);
		if (planningNotificationInfos.size() > 0) {
			log.info("Delete of planningNotificationProject Id[" + projectId +
					"] abborted, because of existing planningNotifications.");
			return false;
		}

		List<ProjectParticipation> projectParticipations = projectParticipationDAO.getByProject(projectId);
		List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByProject(projectId);
		List<ProjectParticipantHistoryPart> projectParticipantHistoryParts = projectParticipantHistoryPartDAO
		        .getByProject(projectId);

		List<Long> projectParticipationIds = new ArrayList<Long>();
		List<Long> projectParticipantIds = new ArrayList<Long>();
		List<Long> projectParticipantHistoryPartIds = new ArrayList<Long>();

		for (ProjectParticipation projectParticipation : projectParticipations) {
			projectParticipationIds.add(projectParticipation.getId());
		}

		for (ProjectParticipant projectParticipant : projectParticipants) {
			projectParticipantIds.add(projectParticipant.getId());
		}

		for (ProjectParticipantHistoryPart projectParticipantHistoryPart : projectParticipantHistoryParts) {
			projectParticipantHistoryPartIds.add(projectParticipantHistoryPart.getId());
		}

		if (projectParticipantHistoryPartIds.size() > 0) {
			projectParticipantHistoryPartDAO.deleteBatch(projectParticipantHistoryPartIds);
		}
		if (projectParticipantIds.size() > 0) {
			projectParticipantDAO.deleteBatch(projectParticipantIds);
		}
		if (projectParticipationIds.size() > 0) {
			projectParticipationDAO.deleteBatch(projectParticipationIds);
		}

		projectDAO.delete(projectId);

		return true;
	}

	@Override
	public List<PlanningNotificationTemplate> getAllPlanningNotificationTemplates() {
		return planningNotificationTemplateDAO.getAll();
	}

	@Override
	public PlanningNotificationTemplateInfo getTemplateInfo(Long templateId) {
		// getTemplate
		PlanningNotificationTemplateInfo templateInfo = new PlanningNotificationTemplateInfo();
		PlanningNotificationTemplate template = planningNotificationTemplateDAO.get(templateId);
		templateInfo.setPlanningNotificationTemplate(template);

		// getMetaTags
		List<MetaTag> metaTags = metaTagDAO.getByPlanningNotificationTemplate(templateId);
		templateInfo.setMetaTags(metaTags);

		return templateInfo;
	}

	@Override
	public PlanningNotificationTemplate createTemplate(PlanningNotificationTemplate template) {
		return planningNotificationTemplateDAO.save(template);
	}

	@Override
	public void updateTemplate(PlanningNotificationTemplate template) {
		planningNotificationTemplateDAO.update(template);
	}

	@Override
	public boolean deleteTemplate(PlanningNotificationTemplate template) {
		List<MetaTag> metaTags = metaTagDAO.getByPlanningNotificationTemplate(template.getId());
		List<PlanningNotification> planningNotifications = planningNotificationDAO.getByPlanningNotificationTemplate(template);

		if (metaTags.size() <= 0 && planningNotifications.size() <= 0) {
			planningNotificationTemplateDAO.delete(template.getId());
		} else {
			return false;
		}

		return true;
	}

	@Override
	public List<MetaTag> getAllMetaTags() {
		return metaTagDAO.getAll();
	}

	@Override
	public MetaTag getMetaTag(Long id) {
		return metaTagDAO.get(id);
	}

	@Override
	public MetaTag saveMetaTag(Long planningNotificationTemplateId, MetaTag metaTag) {
		metaTag = metaTagDAO.save(metaTag);

		PlanningNotificationTemplateMetaTagMap planningNotificationTemplateMetaTagMap = new PlanningNotificationTemplateMetaTagMap();

		planningNotificationTemplateMetaTagMap.setMetaTagId(metaTag.getId());
		planningNotificationTemplateMetaTagMap.setPlanningNotificationTemplateId(planningNotificationTemplateId);

		planningNotificationTemplateMetaTagMapDAO.save(planningNotificationTemplateMetaTagMap);

		return metaTag;
	}

	@Override
	public void updateMetaTag(MetaTag metaTag) {
		metaTagDAO.update(metaTag);
	}

	@Override
	public boolean deleteMetaTag(MetaTag metaTag) {
		List<MetaInformation> metaInformations = metaInformationDAO.getByMetaTag(metaTag);
		if (metaInformations.size() > 0) {
			return false;
		}

		planningNotificationTemplateMetaTagMapDAO.deleteByMetaTag(metaTag.getId());
		metaTagDAO.delete(metaTag.getId());
		return true;
	}

	public String triggerExportPlanningNotificationList(PlanningNotificationSearchModel searchModel,
	        Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new PlanningNotificationListPdfCallable(planningNotificationListExporter, this,
		        searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportPlanningNotificationOrderList(PlanningNotificationOrderSearchModel searchModel,
	        Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new PlanningNotificationOrderListPdfCallable(planningNotificationOrderListExporter,
		        this, searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportReviewProtocol(Long organisationPersonId, Long workflowEntityId,
	        Map<String, Double> orderColumnToWidth, Map<String, Double> historyColumnToWidth,
	        List<Pair<String, Boolean>> clientOrderSortSpecs, List<Pair<String, Boolean>> clientHistorySortSpecs) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<ColumnSortSpec> orderSortSpecs = ColumnSortSpec.getFromClient(clientOrderSortSpecs);
		List<ColumnSortSpec> historySortSpecs = ColumnSortSpec.getFromClient(clientHistorySortSpecs);

		Callable<ScratchFile> job = new PlanningReviewProtocolPdfCallable(planningReviewProtocolExporter, this,
		        organisationPersonId, workflowEntityId, orderColumnToWidth, historyColumnToWidth, orderSortSpecs,
		        historySortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Builds a preview of a CSV order import without saving anything. If the importer reports any
	 * error lines, only those are returned and no preview lines are built.
	 */
	public List<PlanningNotificationOrderImportLine> getPlanningNotificationOrderCsvImportPreview(final Long organisationPersonId,
			final Long planningNotificationId, final String tempFileName) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		final List<PlanningNotificationOrderImportLine> errorImportLines = new ArrayList<>();
		final List<Pair<PlanningNotificationOrder, Boolean>> planningNotificationOrders = planningNotificationOrderImporter
				.getPlanningNotificationOrdersToImport(errorImportLines, organisationPersonId, planningNotificationId, tempFileName);
		if (errorImportLines.size() > 0) {
			return errorImportLines;
		}

		// The notification, its "Baulos" meta entries, the network's duties and subject areas, and
		// the projects are loaded once and shared by every preview line.
		PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
		List<PlanningNotificationTextMetaInformation> baulose = planningNotificationTextMetaInformationDAO.getByPlanningNotificationAndMetaTag(planningNotificationId,
				"Baulos");

		Long networkId = planningNotification.getNetworkId();
		List<StatutoryDuty> statutoryDuties = statutoryDutyDAO.getByNetwork(networkId);
		final Map<Long, StatutoryDuty> idToStatutoryDuty = new HashMap<Long, StatutoryDuty>();
		// Lookup maps by id; an order whose duty or subject area id is not in the network gets
		// null on its join.
		for (StatutoryDuty statutoryDuty : statutoryDuties) {
			idToStatutoryDuty.put(statutoryDuty.getId(), statutoryDuty);
		}
		List<SubjectArea> subjectAreas = subjectAreaDAO.getByNetwork(networkId);
		final Map<Long, SubjectArea> idToSubjectArea = new HashMap<Long, SubjectArea>();
		for (SubjectArea subjectArea : subjectAreas) {
			idToSubjectArea.put(subjectArea.getId(), subjectArea);
		}
		List<Project> projects = projectDAO.getByPlanningNotification(planningNotificationId);

		final List<PlanningNotificationOrderImportLine> importLines = new ArrayList<>();
		// The Boolean of each pair is passed on as the workflow-invalidated flag of the order
		// join.
		for (final Pair<PlanningNotificationOrder, Boolean> planningNotificationOrderPair : planningNotificationOrders) {
			final PlanningNotificationOrderInfo orderInfo = new PlanningNotificationOrderInfo();
			// Preview lines carry no allowed actions and empty workflow, tag and reference data,
			// since the orders are not yet saved.
			orderInfo.setAllowedProjectActions(null);
			orderInfo.setBaulosMetaInformations(baulose);
			final at.cdes.api.dto.PlanningNotificationOrder planningNotificationOrder = planningNotificationOrderPair.getFirst();
			PlanningNotificationOrderJoin orderJoin = new PlanningNotificationOrderJoin();
			orderJoin.setPlanningNotification(planningNotification);
			orderJoin.setPlanningNotificationOrder(planningNotificationOrder);
			orderJoin.setWorkflowEntityInvalidated(planningNotificationOrderPair.getSecond());

			orderJoin.setStatutoryDuty(idToStatutoryDuty.get(planningNotificationOrder.getStatutoryDutyId()));
			orderJoin.setSubjectArea(idToSubjectArea.get(planningNotificationOrder.getSubjectAreaId()));
			orderInfo.setOrderJoin(orderJoin);
			List<ProjectJoin> projectJoins = new ArrayList<>();
			// Every order gets its own list of fresh ProjectJoin wrappers around the same Project
			// objects.
			for (Project project : projects) {
				ProjectJoin projectJoin = new ProjectJoin();
				projectJoin.setProject(project);
				projectJoins.add(projectJoin);
			}
			orderInfo.setProjectJoins(projectJoins);
			orderInfo.setReferenceInfos(new ArrayList<>());
			orderInfo.setTags(new ArrayList<>());
			orderInfo.setWorkflowInitialized(false);
			orderInfo.setWorkflowNodeIdToPositions(new HashMap<>());
			orderInfo.setWorkflowNodeJoins(new ArrayList<>());
			orderInfo.setWorkflowNodePositionIdToBaulose(new HashMap<>());

			PlanningNotificationOrderImportLine importLine = new PlanningNotificationOrderImportLine();
			importLine.setError(false);
			importLine.setPlanningNotificationOrderInfo(orderInfo);
			importLines.add(importLine);
		}
		return importLines;
	}

	/**
	 * Performs the actual import; the importer's result lines are returned unchanged.
	 */
	public List<PlanningNotificationOrderImportLine> importPlanningNotificationOrdersFromCsv(Long organisationPersonId,
			final Long planningNotificationId, final String tempFileName) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<PlanningNotificationOrderImportLine> importResult = planningNotificationOrderImporter.doImport(organisationPersonId, planningNotificationId, tempFileName);
		return importResult;
	}

	/**
	 * Checks report permission, then schedules the export asynchronously and returns the
	 * scheduler's job UUID, not the internal cdesUuid; the two are linked through the job
	 * registry.
	 */
	public String triggerExportReport(final PlanningNotificationReportExportInfo exportInfo) {
		final Long organisationPersonId = exportInfo.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		final Long projectId;
		// For ALL the project id must come from the export info itself; for any other type it
		// comes from the search model, where it may be null and is rejected further down.
		if (exportInfo.getType() == PlanningNotificationReportType.ALL) {
			projectId = exportInfo.getProjectId();
			if (projectId == null) {
				throw new SecurityException("Cannot create a report with type == ALL without specifying a project id.");
			}
		} else {
			projectId = exportInfo.getPlanningNotificationSearchModel().getProjectId();
		}

		// The permission lookup must run before any job is created, so a caller without
		// GENERATE_PLANNING_NOTIFICATION_REPORT on the project never gets a report scheduled.
		if (projectId != null) {
			List<Long> projectIds = new ArrayList<>();
			projectIds.add(projectId);
			Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
					Action.GENERATE_PLANNING_NOTIFICATION_REPORT);
			Set<Action> allowedActions = projectIdToAllowedActions.get(projectId);
			// The lookup is made for exactly one project id, so the returned map is expected to
			// hold an entry for it; a missing entry would make this line throw a
			// NullPointerException instead of a SecurityException.
			if (!allowedActions.contains(Action.GENERATE_PLANNING_NOTIFICATION_REPORT)) {
				throw new SecurityException("Trying to generated report for project [" + projectId + "], but organisationPersonId [" + organisationPersonId
						+ "] has no privilege for doing so.");	
			}
		}

		// The exporters will decide on the specific projectId themselves. Be it in the exportInfo itself (type == ALL)
		// or be it within the searchModel (type == INDIVIDUAL).
		if (projectId == null) {
			throw new SecurityException("Cannot create a INDIVIDUAL report without specifying a project id.");
		}

		// Internal id handed to the callable; it is mapped to the scheduler UUID only after
		// scheduling, because the scheduler UUID is not known before scheduleJob returns.
		final String cdesUuid = UUID.randomUUID().toString();

		final PlanningNotificationReportFileType fileType = exportInfo.getFileType();
		final Callable<PlanningReportResult> job;
		// PDF and PDF_LIST share one callable, which receives the customer logo flag; XLS gets no
		// such flag. Any other file type is rejected before anything is scheduled.
		if (fileType == PlanningNotificationReportFileType.PDF || fileType == PlanningNotificationReportFileType.PDF_LIST) {
			job = new PlanningReportPdfCallable(cdesUuid, planningReportPdfExporter, exportInfo, enableCustomerLogo);
		} else if (fileType == PlanningNotificationReportFileType.XLS) {
			job = new PlanningReportXlsCallable(cdesUuid, planningReportXlsExporter, exportInfo);
		} else {
			throw new IllegalArgumentException("Unsupported file type");
		}
		UUID schedUtilUuid = oneTimeScheduler.scheduleJob(job);
		log.info("OneTimeScheduler scheduled job with uuid [" + schedUtilUuid.toString() + "]");
		// Registration happens after scheduling, so the job may already be running when the
		// mapping appears.
		jobRegistry.registerSchedUtilUuid(cdesUuid, schedUtilUuid);
		return schedUtilUuid.toString();
	}
}
