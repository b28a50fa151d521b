/*
 * Runs the document review workflow behind the GUI service layer. It covers signing an uploaded
 * plan into a review cycle, either as an entry result or as a move along a cell connection. It
 * also saves and signs reviewers' position and comment results, maintains labels and label
 * contents, and builds and edits review cycle instances with their cells, nodes, positions and
 * listeners. Public methods usually check the caller against the principal and a project or
 * network action before touching data through the injected DAOs, digesters and helpers. Signing
 * follows one order throughout: build the result, persist what needs an id, compute a digest and
 * signable content, create a Signature from the caller's certificate and password, and store its
 * id on the result. Uploaded files and attachments are copied from temporary locations into
 * repository roots held as path strings, and stored as paths relative to those roots.
 */
package at.cdes.impl.service;
import at.cdes.api.dao.TemporaryAttachmentDAO;
import at.cdes.api.dao.TemporaryDocumentDAO;
import at.cdes.api.document.ListenerExecutor;
import at.cdes.api.document.NumberCalculator;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.ognl.OgnlEvaluator;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentNumberVersionPartDAO;
import at.cdes.impl.dao.DocumentReferenceDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.DocumentTypeLabelContentDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionStatusChangeDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.LabelContentDAO;
import at.cdes.impl.dao.LabelDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PlottOrderItemTemplateDAO;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.PositionResultAttachmentMapDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionResultDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionStatementResultDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleCommentOptionDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryConditionDAO;
import at.cdes.impl.dao.ReviewCycleEntryResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryStatementResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewCyclePositionTypeDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SignatureCalculatorDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.StatusEmailSnippetDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.digest.ReviewCycleCellConnectionResultDigester;
import at.cdes.impl.digest.ReviewCycleEntryResultDigester;
import at.cdes.impl.digest.ReviewResultDigester;
import at.cdes.impl.export.review.InstanceInfoExporter;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.reviewCycle.DurationCalculator;
import at.cdes.impl.reviewCycle.LabelUtils;
import at.cdes.impl.reviewCycle.ReviewOgnlHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.task.TaskUtils;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import at.cdes.api.document.NumberCalculatorException;
import at.cdes.api.document.NumberCalculatorFullResult;
import at.cdes.api.document.compositeDto.PlanUploadCommentSaveInfo;
import at.cdes.api.document.compositeDto.ReviewCycleStatementInfo;
import at.cdes.api.document.compositeDto.ReviewCycleStatementSaveInfo;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryCondition;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryStatementResult;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.clazzes.util.lang.Pair;
import at.cdes.api.document.compositeDto.PlanUploadPreviousCommentInfo;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.joinDto.IPlanUploadCommentResultJoin;
import at.cdes.api.joinDto.IReviewCycleCellConnectionStatementResultDigestJoin;
import at.cdes.api.joinDto.ReviewCycleCellConnectionStatementResultDigestJoin;
import at.cdes.api.joinDto.ReviewResultAttachmentJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.util.MappedCollection;
import java.util.Collection;
import at.cdes.api.document.compositeDto.LabelStatus;
import at.cdes.api.document.compositeDto.SeekLabelResult;
import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.impl.util.ContainerHelper;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import org.apache.commons.io.FilenameUtils;
import at.cdes.api.dto.DocumentTypeLabelContent;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.joinDto.LabelContentDocTypeJoin;
import at.cdes.api.joinDto.LabelContentJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.review.compositeDto.LabelContentDocTypeInfo;
import at.cdes.api.review.compositeDto.LabelContentInfo;
import at.cdes.api.review.compositeDto.LabelTextField;
import at.cdes.api.review.voc.LabelAlignment;
import at.cdes.api.review.voc.LabelFontStyle;
import at.cdes.api.review.voc.LabelTextFieldType;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;
import java.util.HashMap;
import java.util.HashSet;
import at.cdes.api.document.compositeDto.ReviewMatrixInfo;
import at.cdes.api.document.compositeDto.ReviewMatrixItem;
import at.cdes.api.document.compositeDto.ReviewMatrixParticipationInfo;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.Realm;
import at.cdes.api.joinDto.ReviewMatrixJoin;
import at.cdes.impl.dao.unionComponent.ReviewMatrixJoinComponent;
import org.clazzes.util.io.IOUtil;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PositionResultAttachmentMap;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.joinDto.IReviewCommentOptionJoin;
import at.cdes.api.joinDto.IReviewCommentResultJoin;
import at.cdes.api.joinDto.IReviewNodeJoin;
import at.cdes.api.joinDto.IReviewNodePositionAttachmentJoin;
import at.cdes.api.joinDto.IReviewNodePositionJoin;
import at.cdes.api.joinDto.IReviewResultOptionJoin;
import at.cdes.api.joinDto.ReviewNodePositionAttachmentJoin;
import at.cdes.api.review.compositeDto.ReviewData;
import at.cdes.api.review.compositeDto.ReviewSaveInfo;
import at.cdes.api.task.voc.TaskStatus;
import at.cdes.impl.util.StreamUtil;
import java.util.Iterator;
import java.util.stream.Stream;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.FileNameUtils;
import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.api.dto.IReviewCycleCellConnectionOrEntry;
import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.IPlanUploadCommentBaseJoin;
import at.cdes.api.joinDto.PlanUploadCommentJoin;
import at.cdes.api.joinDto.ReviewJoin;
import at.cdes.impl.dao.unionComponent.PlanUploadCommentJoinComponent;
import at.cdes.impl.dao.unionComponent.ReviewJoinComponent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BiConsumer;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodeProjectParticipationsNotification;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.joinDto.LabelJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.review.compositeDto.InstanceInfo;
import at.cdes.api.review.compositeDto.LabelInfo;
import at.cdes.api.review.compositeDto.LabelPageInfo;
import at.cdes.impl.export.review.InstanceInfoPdfCallable;
import java.util.concurrent.Callable;
import org.clazzes.util.sched.cache.ScratchFile;
import at.cdes.api.joinDto.InstanceEditJoin;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.review.compositeDto.CellInstanceInfo;
import at.cdes.api.review.compositeDto.InstanceListenerInfo;
import at.cdes.api.review.compositeDto.NodeInstanceInfo;
import at.cdes.api.review.compositeDto.NodePositionInfo;
import at.cdes.api.review.compositeDto.ParticipationStringInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.impl.util.i18n.I18nHelper;
import java.text.Collator;
import org.clazzes.util.aop.ThreadLocalManager;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.api.result.SaveResult;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.ReviewCycleHelper;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.review.compositeDto.InstanceUpdateInfo;
import at.cdes.api.review.compositeDto.NodePositionUpdateInfo;
import at.cdes.impl.reviewCycle.DurationInfo;
import at.cdes.impl.reviewCycle.InstanceDurationCalcContext;
import at.cdes.impl.reviewCycle.InstanceDurationCalcContextImpl;
import at.cdes.api.review.compositeDto.NotificationInfo;
import at.cdes.api.review.compositeDto.PlotListenerUpdateInfo;

/**
 * Fields are written only by the setters; no method keeps per-call state in them, so every call
 * gets its data from its arguments and the DAOs.
 */
public class ReviewServiceImpl implements ReviewService {

  /**
   * General logger; logDebug writes its debug lines here in addition to any collected message
   * list.
   */
  private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);
  /**
   * Separate channel for signature creation, so a signing trace can be switched on by its own
   * logger name; the password is always written as [***], never in clear.
   */
  private static final Logger signLog = LoggerFactory.getLogger("at.cdes.impl.service.ReviewServiceImpl_SignLog");

  // ------------------------------------------------------------------------
  // Methoden zum Referenzaufbau
  // ------------------------------------------------------------------------

  private ActionDAO actionDAO;
  private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;

  private TemporaryDocumentDAO temporaryDocumentDAO;
  private TemporaryAttachmentDAO temporaryAttachmentDAO;
  private DocumentVersionTaskDAO documentVersionTaskDAO;
  private DocumentTaskDAO documentTaskDAO;

  public void setActionDAO(ActionDAO actionDAO) {
    this.actionDAO = actionDAO;
  }

  public void setAttachedReviewCycleNodePositionDAO(AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO) {
    this.attachedReviewCycleNodePositionDAO = attachedReviewCycleNodePositionDAO;
  }

  public void setTemporaryDocumentDAO(TemporaryDocumentDAO temporaryDocumentDAO) {
    this.temporaryDocumentDAO = temporaryDocumentDAO;
  }

  public void setTemporaryAttachmentDAO(TemporaryAttachmentDAO temporaryAttachmentDAO) {
    this.temporaryAttachmentDAO = temporaryAttachmentDAO;
  }

  public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
    this.documentVersionTaskDAO = documentVersionTaskDAO;
  }

  public void setDocumentTaskDAO(DocumentTaskDAO documentTaskDAO) {
    this.documentTaskDAO = documentTaskDAO;
  }

  private DocumentTypeDAO documentTypeDAO;
  private DocumentTypeLabelContentDAO documentTypeLabelContentDAO;
  private DocumentVersionDAO documentVersionDAO;

  public void setDocumentTypeDAO(DocumentTypeDAO documentTypeDAO) {
    this.documentTypeDAO = documentTypeDAO;
  }

  public void setDocumentTypeLabelContentDAO(DocumentTypeLabelContentDAO documentTypeLabelContentDAO) {
    this.documentTypeLabelContentDAO = documentTypeLabelContentDAO;
  }

  public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
    this.documentVersionDAO = documentVersionDAO;
  }

  private DurationCalculator durationCalculator;

  public void setDurationCalculator(DurationCalculator durationCalculator) {
    this.durationCalculator = durationCalculator;
  }

  private InstanceInfoExporter instanceInfoExporter;

  public void setInstanceInfoExporter(InstanceInfoExporter instanceInfoExporter) {
    this.instanceInfoExporter = instanceInfoExporter;
  }

  private LabelDAO labelDAO;
  private LabelContentDAO labelContentDAO;
  /**
   * Root directory of stored label files; saveLabelContent resolves the names returned by
   * labelUtils.saveLabelFile against it when it computes file digests.
   */
  private String labelRepository;
  /**
   * Expected as a bracketed, comma-separated list of project ids such as "[12, 34]";
   * getInstanceInfo strips brackets and whitespace, parses every entry as an int and throws a
   * RuntimeException if any entry is not a number, including an empty value.
   */
  private String renderLabelOutsideOnlyForProjects;
  private LabelUtils labelUtils;

  public void setLabelDAO(LabelDAO labelDAO) {
    this.labelDAO = labelDAO;
  }

  public void setLabelContentDAO(LabelContentDAO labelContentDAO) {
    this.labelContentDAO = labelContentDAO;
  }

  public void setLabelRepository(String labelRepository) {
    this.labelRepository = labelRepository;
  }

  public void setRenderLabelOutsideOnlyForProjects(String renderLabelOutsideOnlyForProjects) {
    this.renderLabelOutsideOnlyForProjects = renderLabelOutsideOnlyForProjects;
  }

  public void setLabelUtils(LabelUtils labelUtils) {
    this.labelUtils = labelUtils;
  }

  private OrganisationDAO organisationDAO;
  private PlottOrderTemplateDAO plotOrderTemplateDAO;
  private PlottOrderItemTemplateDAO plotOrderItemTemplateDAO;

  public void setOrganisationDAO(OrganisationDAO organisationDAO) {
    this.organisationDAO = organisationDAO;
  }

  public void setPlotOrderTemplateDAO(PlottOrderTemplateDAO plotOrderTemplateDAO) {
    this.plotOrderTemplateDAO = plotOrderTemplateDAO;
  }

  public void setPlotOrderItemTemplateDAO(PlottOrderItemTemplateDAO plotOrderItemTemplateDAO) {
    this.plotOrderItemTemplateDAO = plotOrderItemTemplateDAO;
  }

  private ProjectDAO projectDAO;
  private ProjectParticipantDAO projectParticipantDAO;
  private ProjectUtils projectUtils;
  private OrganisationPersonDAO organisationPersonDAO;
  private CertificateDAO certificateDAO;

  public void setProjectDAO(ProjectDAO projectDAO) {
    this.projectDAO = projectDAO;
  }

  public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
    this.projectParticipantDAO = projectParticipantDAO;
  }

  public void setProjectUtils(ProjectUtils projectUtils) {
    this.projectUtils = projectUtils;
  }

  public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
    this.organisationPersonDAO = organisationPersonDAO;
  }

  public void setCertificateDAO(CertificateDAO certificateDAO) {
    this.certificateDAO = certificateDAO;
  }

  /**
   * When true and an instance's durationPre is positive, updateReviewCycleInstanceDurations adds
   * durationPre to the duration and minimum duration computed from the node graph; the flag is
   * also handed to InstanceInfo for the editor.
   */
  private Boolean reversePreduration;

  public void setReversePreduration(Boolean reversePreduration) {
    this.reversePreduration = reversePreduration;
  }

  private ReviewCycleDAO reviewCycleDAO;
  private ReviewCycleCellDAO reviewCycleCellDAO;
  private ReviewCycleCommentOptionDAO reviewCycleCommentOptionDAO;
  private ReviewCycleNodeDAO reviewCycleNodeDAO;
  private ReviewCycleNodeListenerDAO reviewCycleNodeListenerDAO;
  private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;
  private ReviewCyclePositionTypeDAO reviewCyclePositionTypeDAO;
  private ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO;

  public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
    this.reviewCycleDAO = reviewCycleDAO;
  }

  public void setReviewCycleCellDAO(ReviewCycleCellDAO reviewCycleCellDAO) {
    this.reviewCycleCellDAO = reviewCycleCellDAO;
  }

  public void setReviewCycleCommentOptionDAO(ReviewCycleCommentOptionDAO reviewCycleCommentOptionDAO) {
    this.reviewCycleCommentOptionDAO = reviewCycleCommentOptionDAO;
  }

  public void setReviewCycleNodeDAO(ReviewCycleNodeDAO reviewCycleNodeDAO) {
    this.reviewCycleNodeDAO = reviewCycleNodeDAO;
  }

  public void setReviewCycleNodeListenerDAO(ReviewCycleNodeListenerDAO reviewCycleNodeListenerDAO) {
    this.reviewCycleNodeListenerDAO = reviewCycleNodeListenerDAO;
  }

  public void setReviewCycleNodePositionReleasedDAO(ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO) {
    this.reviewCycleNodePositionReleasedDAO = reviewCycleNodePositionReleasedDAO;
  }

  public void setReviewCyclePositionTypeDAO(ReviewCyclePositionTypeDAO reviewCyclePositionTypeDAO) {
    this.reviewCyclePositionTypeDAO = reviewCyclePositionTypeDAO;
  }

  public void setReviewCycleEntryConditionDAO(ReviewCycleEntryConditionDAO reviewCycleEntryConditionDAO) {
    this.reviewCycleEntryConditionDAO = reviewCycleEntryConditionDAO;
  }

  private RealmDAO realmDAO;
  private TaskDAO taskDAO;
  private NumberCalculator numberCalculator;
  private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
  private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

  public void setRealmDAO(RealmDAO realmDAO) {
    this.realmDAO = realmDAO;
  }

  public void setTaskDAO(TaskDAO taskDAO) {
    this.taskDAO = taskDAO;
  }

  public void setNumberCalculator(NumberCalculator numberCalculator) {
    this.numberCalculator = numberCalculator;
  }

  public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
    this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
  }

  public void setReviewCycleNodeInstanceReleasedDAO(ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO) {
    this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
  }

  private DocumentDAO documentDAO;
  /**
   * Passed unchanged into the PDF export job created by triggerExportInstanceInfo.
   */
  private Boolean enableCustomerLogo;
  private String costumerLabel;

  public void setDocumentDAO(DocumentDAO documentDAO) {
    this.documentDAO = documentDAO;
  }

  public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
    this.enableCustomerLogo = enableCustomerLogo;
  }

  public void setCostumerLabel(String costumerLabel) {
    this.costumerLabel = costumerLabel;
  }

  private SubProjectDAO subProjectDAO;
  private ObjectListDAO objectListDAO;
  private DocumentListDAO documentListDAO;
  private ObjectPlannerDAO objectPlannerDAO;
  /**
   * Root for stored document version files: insertDocumentVersion resolves the generated relative
   * file name against it and copies the temporary upload to that place.
   */
  private String documentPath;
  /**
   * Root for review attachments: new attachments are copied below it, their file name is stored
   * relative to it, and attachment digests are computed by resolving that relative name against it
   * again.
   */
  private String attachmentPath;
  /**
   * Directory of temporary attachments; saveReview copies each one from here, using the temporary
   * attachment's stored file name.
   */
  private String tempPath;

  public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
    this.subProjectDAO = subProjectDAO;
  }

  public void setObjectListDAO(ObjectListDAO objectListDAO) {
    this.objectListDAO = objectListDAO;
  }

  public void setDocumentListDAO(DocumentListDAO documentListDAO) {
    this.documentListDAO = documentListDAO;
  }

  public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
    this.objectPlannerDAO = objectPlannerDAO;
  }

  public void setDocumentPath(String documentPath) {
    this.documentPath = documentPath;
  }

  public void setAttachmentPath(String attachmentPath) {
    this.attachmentPath = attachmentPath;
  }

  public void setTempPath(String tempPath) {
    this.tempPath = tempPath;
  }

  private DocumentVersionStatusChangeDAO documentVersionStatusChangeDAO;

  public void setDocumentVersionStatusChangeDAO(DocumentVersionStatusChangeDAO documentVersionStatusChangeDAO) {
    this.documentVersionStatusChangeDAO = documentVersionStatusChangeDAO;
  }

  private ObjectPlannerPositionDAO objectPlannerPositionDAO;
  private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;

  public void setObjectPlannerPositionDAO(ObjectPlannerPositionDAO objectPlannerPositionDAO) {
    this.objectPlannerPositionDAO = objectPlannerPositionDAO;
  }

  public void setObjectPlannerPositionDefinitionDAO(ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO) {
    this.objectPlannerPositionDefinitionDAO = objectPlannerPositionDefinitionDAO;
  }

  private ProjectParticipationDAO projectParticipationDAO;

  public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
    this.projectParticipationDAO = projectParticipationDAO;
  }

  private EmailSnippetDAO emailSnippetDAO;
  private StatusEmailSnippetDAO statusEmailSnippetDAO;

  public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
    this.emailSnippetDAO = emailSnippetDAO;
  }

  public void setStatusEmailSnippetDAO(StatusEmailSnippetDAO statusEmailSnippetDAO) {
    this.statusEmailSnippetDAO = statusEmailSnippetDAO;
  }

  private EmailAttachmentDAO emailAttachmentDAO;
  private TaskUtils taskUtils;
  private ObjectListReleaseDAO objectListReleaseDAO;
  private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;
  private IOneTimeScheduler oneTimeScheduler;
  private NetworkDAO networkDAO;
    /**
     * Root against which a document version's file name is resolved when its file digest is
     * computed after signing.
     */
    private String planRepository;
  private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
  private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
  private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
  private OgnlEvaluator ognlEvaluator;
  private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;
  private ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO;
  private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;
  private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;
  private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;
  private ReviewCycleEntryResultDAO reviewCycleEntryResultDAO;
  private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
  private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;
  private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
  private DigestCalculatorDAO digestCalculatorDAO;
  private ReviewCycleEntryResultDigester reviewCycleEntryResultDigester;
  private ReviewOgnlHelper reviewOgnlHelper;
  private FileDigester fileDigester;
  private SignatureCalculator signatureCalculator;
  private SignatureDAO signatureDAO;
  private SignatureCalculatorDAO signatureCalculatorDAO;
  private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;
  private ListenerExecutor listenerExecutor;
  private DocumentReferenceDAO documentReferenceDAO;
    /**
     * Root for files attached to document references; saveDocumentReferences copies a new
     * reference's attachment below it and stores the path relative to it.
     */
    private String documentRefsRepository;
  private ObjectReleaseDAO objectReleaseDAO;
    /**
     * Only the version qualifier of this bundle is read: for SNAPSHOT, signUpload collects its
     * debug messages in a list and returns them to the caller.
     */
    private Bundle bundle;
  private ReviewUtils reviewUtils;
  private ReviewTaskDAO reviewTaskDAO;
  private AttachedReviewTaskDAO attachedReviewTaskDAO;
  private AttachmentDAO attachmentDAO;
  private ReviewResultDigester reviewResultDigester;
  private PositionResultAttachmentMapDAO positionResultAttachmentMapDAO;
  private PersonDAO personDAO;
  private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;
  private ReviewCycleCellConnectionResultDAO reviewCycleCellConnectionResultDAO;
  private ReviewCycleCellConnectionStatementResultDAO reviewCycleCellConnectionStatementResultDAO;
  private ReviewCycleCellConnectionResultDigester reviewCycleCellConnectionResultDigester;
  private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
  private ReviewCycleEntryStatementResultDAO reviewCycleEntryStatementResultDAO;
  private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;
  private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;
  private UtilService utilService;
  private DocumentNumberVersionPartDAO documentNumberVersionPartDAO;



    /*
     * Implementation of the review service. The DAOs, digesters, helpers and services
     * it depends on are injected through setter methods.
     */

    public void setEmailAttachmentDAO(EmailAttachmentDAO emailAttachmentDAO) {
        this.emailAttachmentDAO = emailAttachmentDAO;
    }


    public void setTaskUtils(TaskUtils taskUtils) {
        this.taskUtils = taskUtils;
    }

    public void setObjectListReleaseDAO(ObjectListReleaseDAO objectListReleaseDAO) {
        this.objectListReleaseDAO = objectListReleaseDAO;
    }

    public void setObjectPlannerPositionReleaseDAO(ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO) {
        this.objectPlannerPositionReleaseDAO = objectPlannerPositionReleaseDAO;
    }


    public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
        this.oneTimeScheduler = oneTimeScheduler;
    }

    public void setNetworkDAO(NetworkDAO networkDAO) {
        this.networkDAO = networkDAO;
    }

    public void setPlanRepository(String planRepository) {
        this.planRepository = planRepository;
    }

    public void setReviewCycleCellResultDAO(ReviewCycleCellResultDAO reviewCycleCellResultDAO) {
        this.reviewCycleCellResultDAO = reviewCycleCellResultDAO;
    }

    public void setReviewCycleInstanceDAO(ReviewCycleInstanceDAO reviewCycleInstanceDAO) {
        this.reviewCycleInstanceDAO = reviewCycleInstanceDAO;
    }

    public void setReviewCycleNodePositionDAO(ReviewCycleNodePositionDAO reviewCycleNodePositionDAO) {
        this.reviewCycleNodePositionDAO = reviewCycleNodePositionDAO;
    }

    public void setOgnlEvaluator(OgnlEvaluator ognlEvaluator) {
        this.ognlEvaluator = ognlEvaluator;
    }

    public void setReviewCycleCellInstanceDAO(ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO) {
        this.reviewCycleCellInstanceDAO = reviewCycleCellInstanceDAO;
    }

    public void setReviewCycleCellInstanceReleasedDAO(ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO) {
        this.reviewCycleCellInstanceReleasedDAO = reviewCycleCellInstanceReleasedDAO;
    }

    public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
        this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
    }

    public void setReviewCycleNodeInstanceDAO(ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO) {
        this.reviewCycleNodeInstanceDAO = reviewCycleNodeInstanceDAO;
    }

    public void setReviewCycleNodeResultDAO(ReviewCycleNodeResultDAO reviewCycleNodeResultDAO) {
        this.reviewCycleNodeResultDAO = reviewCycleNodeResultDAO;
    }

    public void setReviewCycleEntryResultDAO(ReviewCycleEntryResultDAO reviewCycleEntryResultDAO) {
        this.reviewCycleEntryResultDAO = reviewCycleEntryResultDAO;
    }

    public void setReviewCycleEntryTaskDAO(ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO) {
        this.reviewCycleEntryTaskDAO = reviewCycleEntryTaskDAO;
    }

    public void setReviewCyclePositionResultDAO(ReviewCyclePositionResultDAO reviewCyclePositionResultDAO) {
        this.reviewCyclePositionResultDAO = reviewCyclePositionResultDAO;
    }

    public void setReviewCycleInstanceReleasedDAO(ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO) {
        this.reviewCycleInstanceReleasedDAO = reviewCycleInstanceReleasedDAO;
    }

    public void setDigestCalculatorDAO(DigestCalculatorDAO digestCalculatorDAO) {
        this.digestCalculatorDAO = digestCalculatorDAO;
    }

    public void setReviewCycleEntryResultDigester(ReviewCycleEntryResultDigester reviewCycleEntryResultDigester) {
        this.reviewCycleEntryResultDigester = reviewCycleEntryResultDigester;
    }

    public void setReviewOgnlHelper(ReviewOgnlHelper reviewOgnlHelper) {
        this.reviewOgnlHelper = reviewOgnlHelper;
    }

    public void setFileDigester(FileDigester fileDigester) {
        this.fileDigester = fileDigester;
    }

    public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
        this.signatureCalculator = signatureCalculator;
    }

    public void setSignatureDAO(SignatureDAO signatureDAO) {
        this.signatureDAO = signatureDAO;
    }

    public void setSignatureCalculatorDAO(SignatureCalculatorDAO signatureCalculatorDAO) {
        this.signatureCalculatorDAO = signatureCalculatorDAO;
    }

    public void setReviewCycleNodeInstanceNotificationDAO(ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO) {
        this.reviewCycleNodeInstanceNotificationDAO = reviewCycleNodeInstanceNotificationDAO;
    }

    public void setListenerExecutor(ListenerExecutor listenerExecutor) {
        this.listenerExecutor = listenerExecutor;
    }

    public void setDocumentReferenceDAO(DocumentReferenceDAO documentReferenceDAO) {
        this.documentReferenceDAO = documentReferenceDAO;
    }

    public void setDocumentRefsRepository(String documentRefsRepository) {
        this.documentRefsRepository = documentRefsRepository;
    }

    public void setObjectReleaseDAO(ObjectReleaseDAO objectReleaseDAO) {
        this.objectReleaseDAO = objectReleaseDAO;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setReviewUtils(ReviewUtils reviewUtils) {
        this.reviewUtils = reviewUtils;
    }

    public void setReviewTaskDAO(ReviewTaskDAO reviewTaskDAO) {
        this.reviewTaskDAO = reviewTaskDAO;
    }

    public void setAttachedReviewTaskDAO(AttachedReviewTaskDAO attachedReviewTaskDAO) {
        this.attachedReviewTaskDAO = attachedReviewTaskDAO;
    }

    public void setAttachmentDAO(AttachmentDAO attachmentDAO) {
        this.attachmentDAO = attachmentDAO;
    }

    public void setReviewResultDigester(ReviewResultDigester reviewResultDigester) {
        this.reviewResultDigester = reviewResultDigester;
    }

    public void setPositionResultAttachmentMapDAO(PositionResultAttachmentMapDAO positionResultAttachmentMapDAO) {
        this.positionResultAttachmentMapDAO = positionResultAttachmentMapDAO;
    }

    public void setPersonDAO(PersonDAO personDAO) {
        this.personDAO = personDAO;
    }

    public void setReviewCycleCellConnectionDAO(ReviewCycleCellConnectionDAO reviewConnectionDAO) {
        this.reviewCycleCellConnectionDAO = reviewConnectionDAO;
    }

    public void setReviewCycleCellConnectionResultDAO(ReviewCycleCellConnectionResultDAO reviewCycleCellConnectionResultDAO) {
        this.reviewCycleCellConnectionResultDAO = reviewCycleCellConnectionResultDAO;
    }

    public void setReviewCycleCellConnectionStatementResultDAO(ReviewCycleCellConnectionStatementResultDAO reviewCycleCellConnectionStatementResultDAO) {
        this.reviewCycleCellConnectionStatementResultDAO = reviewCycleCellConnectionStatementResultDAO;
    }

    public void setReviewCycleCellConnectionResultDigester(ReviewCycleCellConnectionResultDigester reviewCycleCellConnectionResultDigester) {
        this.reviewCycleCellConnectionResultDigester = reviewCycleCellConnectionResultDigester;
    }

    public void setSelectCellConnectionTaskDAO(SelectCellConnectionTaskDAO selectCellConnectionTaskDAO) {
        this.selectCellConnectionTaskDAO = selectCellConnectionTaskDAO;
    }

    public void setReviewCycleEntryStatementResultDAO(ReviewCycleEntryStatementResultDAO reviewCycleEntryStatementResultDAO) {
        this.reviewCycleEntryStatementResultDAO = reviewCycleEntryStatementResultDAO;
    }

    public void setReviewCycleNodeInstancePlottOrderListenerDAO(ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO) {
        this.reviewCycleNodeInstancePlottOrderListenerDAO = reviewCycleNodeInstancePlottOrderListenerDAO;
    }

    public void setReviewCycleNodeProjectParticipationsNotificationDAO(ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO) {
        this.reviewCycleNodeProjectParticipationsNotificationDAO = reviewCycleNodeProjectParticipationsNotificationDAO;
    }

    public void setUtilService(UtilService utilService) {
        this.utilService = utilService;
    }

    public void setDocumentNumberVersionPartDAO(DocumentNumberVersionPartDAO documentNumberVersionPartDAO) {
        this.documentNumberVersionPartDAO = documentNumberVersionPartDAO;
    }


	/**
	 * Signs a temporary upload into the review cycle and returns the collected debug messages, or
	 * null when the bundle is not a SNAPSHOT. The temporary version must still exist, the caller
	 * must match the principal and hold TASKS_OVERVIEW in the document's project, and the plan
	 * number must not yet be used for the document. Depending on whether the upload's task id
	 * refers to a SelectCellConnectionTask, the work continues in signReviewCycleCellChange or in
	 * signReviewCycleEntryResult.
	 */
	public List<String> signUpload(
			UUID temporaryDocumentVersionId,
			Set<Long> documentReferenceIdsToDelete,
			Long organisationPersonId,
			Long destinationId,
			String comment,
			String password,
			Integer previewRotation,
			String versionPartA,
			String versionPartB,
			List<ReviewCycleStatementSaveInfo> statements,
			List<PlanUploadCommentSaveInfo> comments,
			Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {
		// Everything else is read from the temporary version, so without it the call stops before
		// any check or write.
		TemporaryDocumentVersion documentVersion = (TemporaryDocumentVersion)temporaryDocumentDAO.get(temporaryDocumentVersionId);
		if (documentVersion == null)
			throw new RuntimeException("This temporary document does not exist it has probably expired.");
		Long taskId = documentVersion.getTaskId();
		
		log.info("trying 'signUpload' for tempDocumentVersionId [" + documentVersion.getId() +
				"], planNumber [" + documentVersion.getPlanNumber() + 
				"] by organisationPersonId [" + organisationPersonId + "]");
		//--- the projectId is not a parameter, so it is taken from the document's context
		Long documentId = documentVersion.getUnreleasedDocumentId();
		// The context join also carries the object planner id used further down as the last
		// fallback for the signer.
		ContextJoin contextJoin = documentDAO.getContextJoin(documentId);
		Long projectId = contextJoin.getProjectId();

		//--- organisationPersonId is allowed; basic security check:
		
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);
		//--- now here we have a user-based exception:
		if(!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW))
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId +
				"] is not allowed to execute sign for task [" + taskId + 
				"] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
	
		// Both task variables stay null when the temporary version has no task id; in that case
		// the consistency check is skipped.
		DocumentTask documentTask = null;
		DocumentVersionTask versionTask = null;
		
		if (taskId != null) {
			// Both lookups use the same id, so the kind of task decides which of the two variables
			// ends up non-null.
			documentTask = (DocumentTask)documentTaskDAO.get(taskId);
			versionTask = (DocumentVersionTask)documentVersionTaskDAO.get(taskId);
			// Ensures the task belongs to the uploaded document before any version is created for
			// it.
			checkDocumentVersionConsistency(documentVersion, documentTask, versionTask);
		}
		// An existing version of the same document with this plan number blocks the upload, so two
		// versions of one document never share a name through this path.
		if (!documentVersionDAO.getByDocumentName(
				documentVersion.getUnreleasedDocumentId(), 
				documentVersion.getPlanNumber()).isEmpty())
			throw new RuntimeException("planNumber is already in use.");
		// Explicit version parts replace the ones stored on the temporary version; null keeps the
		// stored value. The entry path hands these parts to the number calculator.
		if (versionPartA != null)
			documentVersion.setVersionPartA(versionPartA);
		if (versionPartB != null)
			documentVersion.setVersionPartB(versionPartB);

		// The signer participation is chosen in order: the version task's participation, then the
		// document task's, then the planner of the document's object planner. Example: with no
		// task id both tasks are null and the planner participation is used.
		Long signerParticipationId = null;
		if (versionTask != null) {
			signerParticipationId = versionTask.getProjectParticipationId();
		}
		if (signerParticipationId == null && documentTask != null) {
			signerParticipationId = documentTask.getProjectParticipationId();
		}
		if (signerParticipationId == null) {
			Long objectPlannerId = contextJoin.getObjectPlannerId();
			ObjectPlanner objectPlanner = (ObjectPlanner) objectPlannerDAO.get(objectPlannerId);
			signerParticipationId = objectPlanner.getPlannerId();
		}
		// Only when even the object planner has no planner does the upload fail here.
		if (signerParticipationId == null) {
			throw new RuntimeException("No signer found.");
		}
		
		// The participant record links the chosen participation to the calling person; its id is
		// written as the signer on results and signatures.
		ProjectParticipant signer = projectParticipantDAO.getByParticipationAndOrganisationPerson(
				signerParticipationId, organisationPersonId);
		// A signer certificate is needed for createSignature; without one the call fails before
		// any file is copied or row written.
		Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);
		if (signerCertificate == null)
			throw new SecurityException("No signerCertificate found for organisationPersonId [" + organisationPersonId + "]");		
		// Released object planner data of the document: it supplies the released planner, object
		// list, object and review cycle instance ids that both signing paths use.
		ObjectPlannerReleaseObjectJoin objectJoin = 
				objectPlannerReleaseDAO.getReleasedObjectPlannerObjectJoinForDocument(
						documentVersion.getUnreleasedDocumentId());
		
		List<String> messages = null;
		// Debug messages are only collected in SNAPSHOT builds; otherwise messages stays null and
		// logDebug writes to the log alone.
		if ((bundle != null) && "SNAPSHOT".equals(bundle.getVersion().getQualifier())){
			messages = new ArrayList<>();
		}
		// The same task id is probed as an entry task and as a connection task; a connection task
		// means the upload moves the document from one cell to another.
		Long documentVersionTaskId = documentVersion != null ? documentVersion.getTaskId() : null;
		ReviewCycleEntryTask entryTask = documentVersionTaskId != null ? (ReviewCycleEntryTask)reviewCycleEntryTaskDAO.get(documentVersionTaskId) : null;
		SelectCellConnectionTask connectionTask = documentVersionTaskId != null ? (SelectCellConnectionTask)selectCellConnectionTaskDAO.get(documentVersionTaskId) : null;
		
		// An entry result has no previous results to comment on, so a non-empty comment list is
		// refused instead of being dropped silently.
		if(connectionTask == null) {
			if(comments != null && comments.size() > 0)
				throw new RuntimeException("entry result cannot comment on previous results.");
			return signReviewCycleEntryResult(messages, documentReferenceIdsToDelete, documentVersion, signer, password, destinationId, signerCertificate, comment, objectJoin,
					previewRotation, contextJoin, entryTask, documentTask, statements, realmIdToAttachedParticipationIdToSelected);
		} else {
			return signReviewCycleCellChange(messages, documentReferenceIdsToDelete, documentVersion, signer, password, destinationId, signerCertificate, comment, objectJoin,
					previewRotation, contextJoin, connectionTask, versionTask, statements, comments, organisationPersonId, realmIdToAttachedParticipationIdToSelected);
		}
	}

	/**
	 * Creates the cell result and node result for a version that already has an active node
	 * instance, without collecting debug messages, and returns the new cell result.
	 */
	@Override
	public ReviewCycleCellResult generateCellAndNodeResult(DocumentVersion documentVersion, ObjectPlannerReleaseObjectJoin objectJoin, ReviewCycleInstanceReleased reviewCycleInstance) {
		return generateNextCellResults(null, documentVersion, objectJoin, reviewCycleInstance);
	}

	/**
	 * Signs an upload that enters the cycle at the cell destinationId. The new version is numbered
	 * and stored, its ReviewCycleEntryResult is digested, signed and saved, and statements are
	 * stored after being checked against the realms and result options of the destination's entry
	 * condition. Document references follow, and finally the document's entry task, if one exists,
	 * is completed with the new result id.
	 */
	private List<String> signReviewCycleEntryResult(List<String> messages, Set<Long> documentReferenceIdsToDelete,
													TemporaryDocumentVersion documentVersion, ProjectParticipant signer,
													String password, Long destinationId,
													Certificate certificate, String comment,
													ObjectPlannerReleaseObjectJoin objectJoin,
													Integer previewRotation, ContextJoin context,
													ReviewCycleEntryTask entryTask,
													DocumentTask documentTask,
													List<ReviewCycleStatementSaveInfo> statements,
													Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {

		// Called with the destination cell before anything is written; its return value is not
		// kept, so only an exception from it changes the outcome here.
		reviewUtils.getValidNodeInstanceReleasedForTask(documentVersion.getUnreleasedDocumentId(),
				destinationId, objectJoin.getObjectPlannerReleaseObjectPlannerId(),
				objectJoin.getObjectPlannerReleaseId(), false);

		// The destination cell's entry condition provides the status for the new version and the
		// position type that limits statements.
		ReviewCycleCell destination = (ReviewCycleCell)reviewCycleCellDAO.get(destinationId);
		ReviewCycleEntryCondition condition = (ReviewCycleEntryCondition)reviewCycleEntryConditionDAO.get(destination.getReviewCycleEntryConditionId());
		// When the entry condition has no position type both allowed sets are empty, and then any
		// statement carrying a realm or result option is refused further down.
		ReviewCycleStatementInfo statementInfos = getStatementInfos(documentVersion.getTaskId(), condition);
		Set<Long> statementRealmIds = statementInfos.getRealms().stream().map(Persistent::getId).collect(Collectors.toSet());
		Map<Long, ReviewCycleResultOption> statementResults = statementInfos.getResultOptions().stream().collect(Collectors.toMap(Persistent::getId, Function.identity()));

		NumberCalculatorFullResult numberCalculatorResult;
		try {
			// The number calculator derives plan number and version parts from the document, the
			// destination cell and the requested parts A and B; its checked exception is rethrown
			// unchecked.
			numberCalculatorResult = numberCalculator.getFull(documentVersion.getUnreleasedDocumentId(), destination.getId(), documentVersion.getVersionPartA(), documentVersion.getVersionPartB());
		} catch (NumberCalculatorException e) {
			throw new RuntimeException(e);
		}

		// persist documentVersion
		Pair<DocumentVersion, ReviewCycleNodeInstanceReleased> p = insertDocumentVersion(messages, documentVersion,
				destination, numberCalculatorResult, condition.getDocumentVersionStatus(), documentVersion.getSeekResult(), objectJoin, previewRotation);
		// insertDocumentVersion returns the saved version together with the released node instance
		// of the destination cell's first node.
		DocumentVersion version = p.getFirst();
		ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = p.getSecond(); 
		SubProject subProject = subProjectDAO.getByDocumentVersion(version.getId());

		// Attached positions are created for the new version and its node instance before the cell
		// and node results are generated for it.
		updateAttachedReviewCyclePositions(version.getId(), reviewCycleNodeInstanceReleased, realmIdToAttachedParticipationIdToSelected);

		// generate result
		ReviewCycleEntryResult res = new ReviewCycleEntryResult();
		// The destination recorded here is the released object planner id, not the object planner
		// id.
		res.setDestinationObjectPlannerId(objectJoin.getObjectPlannerReleaseId());
		// Creates cell and node results for the new version, using the cycle instance released for
		// the cell instance of the node instance returned above.
		generateNextCellResults(messages, version, objectJoin,
				reviewCycleInstanceReleasedDAO.getByReviewCycleCellInstanceReleased(p.getSecond().getReviewCycleCellInstanceId()));
		res.setDocumentVersionId(version.getId());
		res.setProjectParticipantId(signer.getId());
		// Result dates are seconds since the epoch as a double, for example 12345 ms becomes
		// 12.345.
		res.setResultDate(Instant.now().toEpochMilli() / 1000.0);
		res.setComment(comment);
		// The digest calculator is stored by name together with the digest; the digest is taken
		// from res as it is now, before res has a database id or a signature id.
		res.setDigestCalculatorId(digestCalculatorDAO
				.getByName("at.cdes.bo.sec.digest.ReviewCycleEntryResultDigesterV1").getId());
		res.setDigest(reviewCycleEntryResultDigester.getDigest(res));
		
		// Stored file names may contain backslashes; they are turned into the platform separator
		// before being resolved under planRepository for the file digest.
		java.nio.file.Path file = 
				Paths.get(planRepository, version.getFileName().replace("\\", FileSystems.getDefault().getSeparator()));
		version.setFileDigesterId(digestCalculatorDAO.getByName(
				"at.cdes.bo.sec.digest.FileDigestCalculator").getId());
		version.setFileDigest(fileDigester.getDigest(file));  
		// sign result
		if (signLog.isDebugEnabled())
			signLog.debug("signReviewCycleEntryResult createSignature: " + 
					"organisationPersonId = [" + "n/a" + 
					"] signerParticipationId = [" + signer.getParticipationId() + 
					"] password = [***]");
		// The signature covers the signable content produced by the same digester that produced
		// the digest, with the signer participant id and the caller's certificate and password.
		Signature signature = signatureCalculator.createSignature(signer.getId(), 
				reviewCycleEntryResultDigester.getSignableContent(res), certificate, password);
		signature = (Signature) signatureDAO.save(signature);	
		logDebug(messages, "INSERT: Signature [" + signature.getId() + 
				"] after creation based on [SignatureCalculator.createSignature");
		// The lookup is only used for whether it throws; any exception from it is reported as a
		// version that has already been uploaded.
		try {
			reviewCycleCellResultDAO.getByCellAndDocumentVersion(destination.getId(), version.getId());
			
		} catch (Exception e) {
			throw new RuntimeException("DocumentVersion has already been uploaded.");
		}
		res.setSignatureId(signature.getId());
		Document document = (Document) documentDAO.get(version.getDocumentId());
		// When the document refers to an as-built document, the new version records that
		// document's latest version id.
		if (document.getAsBuiltReference() != null) {
			version.setAsBuiltReference(documentVersionDAO.getLatest(document.getAsBuiltReference()).getId());
		}
		// The version is updated here so that the file digest, digester id and as-built reference
		// set above are stored.
		documentVersionDAO.update(version);
		logDocumentVersion(messages, version, false); //log changes to DocumentVersion
		// The entry result is saved only after the signature exists, so the stored row already
		// carries its signature id.
		res = (ReviewCycleEntryResult) reviewCycleEntryResultDAO.save(res);
		logDebug(messages, "INSERT: ReviewCycleEntryResult [" + res.getId() + "]");
		logDebug(messages, "... comment = [" + res.getComment() + "]");
		logDebug(messages, "... source/destObjectPlannerId [" + res.getSourceObjectPlannerId() + "] --> [" + 
				res.getDestinationObjectPlannerId() + ":" + 
				objectJoin.getObjectPlannerReleaseCode() + ":" +
				objectJoin.getObjectPlannerReleaseArea() + "]");
		logDebug(messages, "... documentVersionId [" + res.getDocumentVersionId() + "]");
		logDebug(messages, "... projectParticipantId [" + res.getProjectParticipantId() + "]");
		logDebug(messages, "... resultDate [" + res.getResultDate() + "]");
		logDebug(messages, "... signatureId [" + res.getSignatureId() + "]");

		// Each statement is checked before its row is saved; a null realm or option id passes.
		// Example: allowed realms {4, 7} and a statement with realm 9 throws SecurityException,
		// while earlier statements of the list have already been saved.
		if(statements != null) {
			for(ReviewCycleStatementSaveInfo statement : statements) {

				if(statement.getRealmId() != null && !statementRealmIds.contains(statement.getRealmId()))
					throw new SecurityException("Tried to upload statement with a realm that cannot be used as a statement.");
				if(statement.getReviewCycleResultOptionId() != null && !statementResults.containsKey(statement.getReviewCycleResultOptionId()))
					throw new SecurityException("Tried to upload statement with a result option that cannot be used in a statement.");

				ReviewCycleEntryStatementResult result = new ReviewCycleEntryStatementResult();
				result.setRealmId(statement.getRealmId());
				result.setReviewCycleResultOptionId(statement.getReviewCycleResultOptionId());
				result.setReviewCycleEntryResultId(res.getId());
				result.setComment(statement.getComment());

				result = (ReviewCycleEntryStatementResult) reviewCycleEntryStatementResultDAO.save(result);
			}
		}

		// Document references sent with the upload are carried to the new version; the project and
		// released object ids place new reference attachments in the repository.
		saveDocumentReferences(documentReferenceIdsToDelete, documentVersion.getDocumentReferences().values(), version, subProject.getProjectId(), objectJoin.getObjectReleaseObjectId());

		// handle task
		ReviewCycleEntryTask task = reviewCycleEntryTaskDAO.getByDocument(version.getDocumentId());
		// The entry task is looked up by document rather than by the upload's task id; when one
		// exists it is completed with the new entry result id.
		if (task != null) {
			taskUtils.doReviewCycleEntryTask(task, res.getId());
			logDebug(messages, "ReviewCycleEntryTask ["
					+ task.getTaskId() + "] nach Done verschoben");
		}
		return messages;
	}


    /**
     * Signs an upload that follows the cell connection destinationId, starting from the task's old
     * version. The new version is numbered from the old version's result in the source cell and
     * stored. If the connection's OGNL rule holds for the old cell result, a
     * ReviewCycleCellConnectionResult linking old and new cell results is saved, its statements
     * stored, and the whole signed; old node and cell results are closed, previous-result comments
     * saved with digests, and the task completed. The rule is evaluated only after the new version
     * has been inserted. When the destination node has no result options, all revised versions of
     * the document are invalidated.
     */
    private List<String> signReviewCycleCellChange(final List<String> messages, Set<Long> documentReferenceIdsToDelete, final TemporaryDocumentVersion documentVersion,
                                            final ProjectParticipant signer, final String password, final Long destinationId, Certificate certificate, final String comment,
                                            final ObjectPlannerReleaseObjectJoin objectJoin, Integer previewRotation, ContextJoin context, SelectCellConnectionTask connectionTask,
                                            DocumentVersionTask versionTask, List<ReviewCycleStatementSaveInfo> statements, List<PlanUploadCommentSaveInfo> comments, Long organisationPersonId,
                                            final Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {
        // One timestamp in seconds is used for both departure dates of the old node and cell
        // results.
        double now = Instant.now().toEpochMilli() / 1000.0;
        final SubProject subProject = subProjectDAO.getByDocument(documentVersion.getUnreleasedDocumentId());

        // we need the associated connection and the destination cell for it:
        final ReviewCycleCellConnection destinationConnection = reviewCycleCellConnectionDAO.get(destinationId);
        // The new version enters the connection's destination cell.
        final ReviewCycleCell destination = reviewCycleCellDAO.get(destinationConnection.getDestinationCellId());

        // used to detect whether the destination is an end node
        final ReviewCycleNodeInstanceReleased nodeInstance = reviewUtils.getValidNodeInstanceReleasedForTask(
                documentVersion.getUnreleasedDocumentId(), destinationConnection.getDestinationCellId(),
                objectJoin.getObjectPlannerReleaseObjectPlannerId(),
                objectJoin.getObjectPlannerReleaseId(),
                false);

        // versionTask must be non-null here; its document version is the old version that leaves
        // its cell through the connection.
        final DocumentVersion oldDocumentVersion = documentVersionDAO.get(versionTask.getDocumentVersionId());

        // Generate statement infos to verify we don't write any invalid data
        ReviewCycleStatementInfo statementInfos = getStatementInfos(documentVersion.getTaskId(), destinationConnection);
        // Allowed statement realms and result options come from the connection's position type;
        // both are empty when it has none.
        Set<Long> statementRealmIds = statementInfos.getRealms().stream()
                .map(Persistent::getId)
                .collect(Collectors.toSet());
        Map<Long, ReviewCycleResultOption> statementResults = statementInfos.getResultOptions().stream()
                .collect(Collectors.toMap(Persistent::getId, Function.identity()));

        // The old version's cell result in its active node instance is the source recorded on the
        // connection result and the input to the OGNL rule.
        final ReviewCycleCellResult oldCellResult = reviewCycleCellResultDAO.getByActiveNodeInstanceAndDocumentVersion(oldDocumentVersion.getId());

        // generate number
        NumberCalculatorFullResult numberCalculatorResult;
        try {
            // Numbering uses the old version's result in the connection's source cell together
            // with the project of the sub project.
            final ReviewCycleCellResult numberCellResult = reviewCycleCellResultDAO.getByCellAndDocumentVersion(destinationConnection.getSourceCellId(), oldDocumentVersion.getId());
            log.info("destinationConnection = {}", destinationConnection);
            log.info("numberCellResult = {}", numberCellResult);
            log.info("subProject = {}", subProject);
            numberCalculatorResult = numberCalculator.getConnectionFull(destinationConnection.getId(), numberCellResult.getId(), subProject.getProjectId());
        } catch (final NumberCalculatorException e) {
            throw new RuntimeException(e);
        }

        // now insert the new Plan
        final Pair<DocumentVersion, ReviewCycleNodeInstanceReleased> insertResult = insertDocumentVersion(
                messages, documentVersion,
                destination, numberCalculatorResult, destinationConnection.getDocumentVersionStatus(),
                documentVersion.getSeekResult(), objectJoin, previewRotation);

        // The inserted version starts in the destination cell's first node; nodeInstance above was
        // fetched for the same cell.
        DocumentVersion version = insertResult.getFirst();
        final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = insertResult.getSecond();

        // The old version's active node instance is the one handed to the post listeners further
        // down.
        ReviewCycleNodeInstanceReleased oldNodeInstance = reviewCycleNodeInstanceReleasedDAO.getActiveByDocumentVersion(oldDocumentVersion.getId());

        // should exist!
        final ReviewCycleNodeResult oldNodeResult = reviewCycleNodeResultDAO.getByActiveNodeAndDocumentVersion(oldDocumentVersion.getId());
        
        // Attached positions for the new version are stored whether or not the connection rule
        // then holds.
        updateAttachedReviewCyclePositions(version.getId(), reviewCycleNodeInstanceReleased, realmIdToAttachedParticipationIdToSelected);

        // Only when the connection's OGNL rule holds for the old cell result is the connection
        // result built; otherwise the else branch throws.
        if (ognlEvaluator.evaluateConnection(oldCellResult.getId(), destinationConnection.getId())) {

            ReviewCycleCellConnectionResult connectionResult = new ReviewCycleCellConnectionResult();
            connectionResult.setDestinationDocumentVersionId(version.getId());
            connectionResult.setSourceReviewCycleCellResultId(oldCellResult.getId());
            connectionResult.setProjectParticipantId(signer.getId());
            connectionResult.setOgnlRule(destinationConnection.getOgnlRule());
            connectionResult.setComment(comment);
            connectionResult.setSourceDocumentVersionId(oldCellResult.getDocumentVersionId());
            connectionResult.setResultDate(Instant.now().toEpochMilli() / 1000.0);

            // Cell and node results for the new version are created first, because the connection
            // result needs the new cell result's id as its destination.
            final ReviewCycleCellResult newCellResult = generateNextCellResults(messages, version, objectJoin,
                    reviewCycleInstanceReleasedDAO.getByReviewCycleCellInstanceReleased(insertResult.getSecond().getReviewCycleCellInstanceId()));
            // generating the next cell results may have changed the version, so reload it
            version = documentVersionDAO.get(newCellResult.getDocumentVersionId());

            // The destination cell result id is known only now, so the connection result is
            // completed and saved at this point.
            connectionResult.setDestinationReviewCycleCellResultId(newCellResult.getId());
            // Saving gives connectionResult the id that the statement rows and the signature need;
            // it is updated once more near the end.
            connectionResult = reviewCycleCellConnectionResultDAO.save(connectionResult);


            // Each saved statement is paired with its result option so that both reach the
            // digester.
            List<IReviewCycleCellConnectionStatementResultDigestJoin> digestStatements = new ArrayList<>();

            // A null statement list counts as empty; each statement is checked against the allowed
            // realms and options right before its row is saved.
            for (ReviewCycleStatementSaveInfo statement : statements != null ? statements : Collections.<ReviewCycleStatementSaveInfo>emptyList()) {

                ReviewCycleCellConnectionStatementResult result = new ReviewCycleCellConnectionStatementResult();
                if (statement.getRealmId() != null && !statementRealmIds.contains(statement.getRealmId())) {
                    throw new SecurityException("Tried to upload statement with a realm that cannot be used as a statement.");
                } else if (statement.getReviewCycleResultOptionId() != null && !statementResults.containsKey(statement.getReviewCycleResultOptionId())) {
                    throw new SecurityException("Tried to upload statement with a result option that cannot be used in a statement.");
                }
                result.setRealmId(statement.getRealmId());
                result.setReviewCycleCellConnectionResultId(connectionResult.getId());
                result.setReviewCycleResultOptionId(statement.getReviewCycleResultOptionId());
                result.setComment(statement.getComment());

                result = reviewCycleCellConnectionStatementResultDAO.save(result);

                final ReviewCycleCellConnectionStatementResultDigestJoin join = new ReviewCycleCellConnectionStatementResultDigestJoin();
                join.setReviewCycleCellConnectionStatementResult(result);
                // For a statement without an option id the map lookup yields null.
                join.setReviewCycleResultOption(statementResults.get(statement.getReviewCycleResultOptionId()));
                digestStatements.add(join);
            }

            // important here is that connectionResult has an ID
            final ReviewCycleCellConnectionResult finalConnectionResult = connectionResult;
            // Only the participation and person are traced; the password is not written on this
            // channel here.
            if (signLog.isDebugEnabled()) {
                signLog.debug("signReviewCycleCellChange createSignature: organisationPersonId = [" + organisationPersonId + "] signerParticipationId = [" + signer.getParticipationId() + "]");
            }
            // signObject gets the digester name and suppliers for digest and signable content,
            // which read the statements collected in digestStatements above.
            reviewUtils.signObject(connectionResult, "at.cdes.bo.sec.digest.ReviewCycleCellConnectionResultDigesterV1",
                    () -> reviewCycleCellConnectionResultDigester.getDigest(finalConnectionResult, digestStatements),
                    () -> reviewCycleCellConnectionResultDigester.getSignableContent(finalConnectionResult, digestStatements),
                    signer.getId(), certificate, password);

            // The file digest comes from the new version's stored file under planRepository, read
            // after the version was reloaded.
            final Path file = Paths.get(planRepository, version.getFileName());
            final String fileDigest = fileDigester.getDigest(file);
            version.setFileDigest(fileDigest);
            // The file digest calculator is looked up once and reused for the version and every
            // comment attachment.
            DigestCalculator fileDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator");
            version.setFileDigesterId(fileDigestCalculator.getId());
           
            // Previous results the caller may comment on are loaded for the connection task;
            // comment results still missing are created inside that call.
            PlanUploadPreviousCommentInfo previousCommentInfo = getPreviousCommentInfo(connectionTask.getTaskId(), organisationPersonId);
            // Attachments of those comment results are loaded, those without a file name are
            // deleted, and each remaining one receives a fresh file digest under attachmentPath.
            final List<ReviewResultAttachmentJoin> commentAttachments = getFilledAttachments(MappedCollection.newInstance(previousCommentInfo.getCommentResults(), IPlanUploadCommentResultJoin::getReviewCyclePositionResultId))
                    .map(attachment -> {
                        attachment.setAttachmentDigest(fileDigester.getDigest(Paths.get(attachmentPath, attachment.getAttachmentFilename())));
                        attachment.setAttachmentDigestCalculatorId(fileDigestCalculator.getId());
                        return attachment;
                    })
                    .collect(Collectors.toList());
            
            // The attachments are projected out of their joins so that the digests just set are
            // written in one batch.
            final Collection<Attachment> attachmentsToUpdate = MappedCollection.newInstance(commentAttachments, ReviewResultAttachmentJoin::getAttachment);
            log.info("signReviewCycleCellChange, version ["+version.getId()+"] with name ["+version.getName()+"]");
            for (Attachment attachment : attachmentsToUpdate ) {
                log.info("updating Attachment ["+attachment.getId()+"] with filename ["+attachment.getFilename()+"]");
            }
            
            // Attachment digests are written before the comment results are digested, since those
            // digests take the attachments into account.
            attachmentDAO.updateBatch(attachmentsToUpdate);

            // Attachments are grouped by the position result they belong to, for the result
            // digests.
            Map<Long, List<Attachment>> commentAttachmentsByResultId = commentAttachments
                    .stream()
                    .collect(Collectors.groupingBy(
                        ReviewResultAttachmentJoin::getPositionResultAttachmentMapResultId,
                            Collectors.mapping(ReviewResultAttachmentJoin::getAttachment, Collectors.toList())));

            // Comments are keyed by position result id; two comments with the same id make
            // Collectors.toMap throw IllegalStateException.
            Map<Long, PlanUploadCommentSaveInfo> commentSaveInfoByResultId = comments
                    .stream()
                    .collect(Collectors.toMap(PlanUploadCommentSaveInfo::getReviewCyclePositionResultId, Function.identity()));

            // Comment results are digested with the ReviewResultDigesterV1 calculator; its id is
            // written next to each digest.
            DigestCalculator reviewResultDigestCalc = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.ReviewResultDigesterV1");
            // deleteEmpty is true here: comment results left with no text, no option and no
            // redlining attachment are deleted when signing.
            doSaveReviewCycleCellChangeComment(previousCommentInfo, connectionTask, commentSaveInfoByResultId, commentAttachmentsByResultId, reviewResultDigestCalc,true);

            // The old node result is finished and departs now, recording the released object list
            // it leaves from.
            oldNodeResult.setFinished(true);
            oldNodeResult.setDepartureDate(now);
            oldNodeResult.setDepartureObjectListId(objectJoin.getObjectListReleaseId());
            reviewCycleNodeResultDAO.update(oldNodeResult);

            // Old and new cell results are linked both ways: the old one points to the new cell,
            // the new one points back to the old cell.
            oldCellResult.setDepartureDate(now);
            oldCellResult.setNextReviewCycleCellId(newCellResult.getReviewCycleCellId());

            newCellResult.setPreviousReviewCycleCellId(oldCellResult.getReviewCycleCellId());

            // Post listeners fire for the old node instance before the old and new cell results
            // and the connection result are written back.
            reviewUtils.firePostListenersEvent(new DebugContext(), version, oldNodeInstance, objectJoin.getObjectPlannerReleaseId());

            reviewCycleCellResultDAO.update(oldCellResult);
            reviewCycleCellResultDAO.update(newCellResult);
            reviewCycleCellConnectionResultDAO.update(connectionResult);

            // carry the revised version link over unless the old version was invalidated
            if(oldDocumentVersion.getRevisedDocumentVersionId() != null &&
                    ! Integer.valueOf(DocumentVersionStatus.INVALIDATEDVERSION.getValue()).equals(oldDocumentVersion.getStatus())){
                version.setRevisedDocumentVersionId(oldDocumentVersion.getRevisedDocumentVersionId());
            }

            // The new version is written after its file digest, digester id and any carried
            // revised-version link were set.
            documentVersionDAO.update(version);

            // A connection may also give the old version a new status; null leaves it as it is.
            if (destinationConnection.getDocumentVersionStatusSource() != null) {
                oldDocumentVersion.setStatus(destinationConnection.getDocumentVersionStatusSource());
                documentVersionDAO.update(oldDocumentVersion);
            }

            // The connection task is completed with the id of the connection result.
            taskUtils.doSelectCellTask(documentVersion.getTaskId(), connectionResult.getId());

            // References are stored with the new version as their until version, in the same way
            // as in the entry path.
            saveDocumentReferences(documentReferenceIdsToDelete, documentVersion.getDocumentReferences().values(),
                    version, subProject.getProjectId(), objectJoin.getObjectReleaseObjectId());
        } else {
            throw new RuntimeException("The connection is not possible for the given DocumentVersion and CellResult");
        }

        if (log.isDebugEnabled()) {
            log.debug("nodeInstance = {}", nodeInstance);
        }

        // A node without result options is treated as an end node. Example: if the destination
        // node lists none, every revised, positively released version of the document is
        // invalidated.
        boolean isEndNode = reviewCycleResultOptionDAO.getByReviewCycleNode(nodeInstance.getReviewCycleNodeId()).isEmpty();

        if (isEndNode) {
            invalidateAllRevisedDocumentVersions(version.getDocumentId());
        }

        return messages;
    }

    /**
     * Saves comments on previous results without an upload. It requires the same principal match
     * and TASKS_OVERVIEW check as signUpload, then follows the comment path of the signing flow
     * with deleteEmpty false, so comment results without content are kept rather than deleted.
     */
    public void saveReviewCycleCellChangeComment(Long organisationPersonId, Long documentVersionTaskId, List<PlanUploadCommentSaveInfo> comments) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        // The project is found through the document version task, so the permission is checked in
        // the project the task belongs to.
        Long commentProjectId = projectDAO.getByDocumentVersionTask(documentVersionTaskId).getId();
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, commentProjectId, Action.TASKS_OVERVIEW)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to save comments for task ["
                    + documentVersionTaskId + "] in project [" + commentProjectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
        }


        // A null task id leaves connectionTask null.
        SelectCellConnectionTask connectionTask = documentVersionTaskId != null ?
                selectCellConnectionTaskDAO.get(documentVersionTaskId) :
                null;


        // Missing comment results are created here for every previous result the caller may
        // comment on.
        final PlanUploadPreviousCommentInfo previousCommentInfo = getPreviousCommentInfo(connectionTask.getTaskId(), organisationPersonId);

        // Two comments with the same position result id make Collectors.toMap throw
        // IllegalStateException.
        Map<Long, PlanUploadCommentSaveInfo> commentSaveInfoByResultId = comments
                .stream()
                .collect(Collectors.toMap(PlanUploadCommentSaveInfo::getReviewCyclePositionResultId, Function.identity()));

        DigestCalculator fileDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator");
        DigestCalculator reviewResultDigestCalc = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.ReviewResultDigesterV1");

        // Attachment digests computed here only feed the result digests; this path issues no
        // attachment update.
        final List<ReviewResultAttachmentJoin> commentAttachments = getFilledAttachments(MappedCollection.newInstance(previousCommentInfo.getCommentResults(), IPlanUploadCommentResultJoin::getReviewCyclePositionResultId))
                .map(attachment -> {
                    attachment.setAttachmentDigest(fileDigester.getDigest(Paths.get(attachmentPath, attachment.getAttachmentFilename())));
                    attachment.setAttachmentDigestCalculatorId(fileDigestCalculator.getId());
                    return attachment;
                })
                .collect(Collectors.toList());

        Map<Long, List<Attachment>> commentAttachmentsByResultId = commentAttachments
                .stream()
                .collect(Collectors.groupingBy(
                        ReviewResultAttachmentJoin::getPositionResultAttachmentMapResultId,
                        Collectors.mapping(ReviewResultAttachmentJoin::getAttachment, Collectors.toList())));

        doSaveReviewCycleCellChangeComment(previousCommentInfo, connectionTask, commentSaveInfoByResultId,
                commentAttachmentsByResultId, reviewResultDigestCalc, false);
    }

	/**
	 * Copies each submitted comment and comment option onto its previous-result join, separates
	 * results that are empty, digests the results with the attachments mapped to them and writes
	 * them in one batch. With deleteEmpty true empty results are deleted and not written; with
	 * false they are kept, digested and written after the filled ones. Results without a submitted
	 * comment keep their current text and option.
	 */
	private void doSaveReviewCycleCellChangeComment(
			PlanUploadPreviousCommentInfo previousCommentInfo, SelectCellConnectionTask connectionTask,
			Map<Long, PlanUploadCommentSaveInfo> commentSaveInfoByResultId,
			Map<Long, List<Attachment>> commentAttachmentsByResultId, DigestCalculator positionResultDigestCalculator,
			boolean deleteEmpty) {
		reviewCyclePositionResultDAO.updateBatch(getFilledResults(deleteEmpty,
				previousCommentInfo.getCommentResults().stream().map(resultJoin -> {
					if (log.isDebugEnabled()) {
						log.debug("resultJoin = {}", resultJoin);
					}
					// Lookup by position result id; a join with no submitted comment passes
					// through unchanged.
					PlanUploadCommentSaveInfo saveInfo = commentSaveInfoByResultId
							.get(resultJoin.getReviewCyclePositionResultId());
					if (log.isDebugEnabled()) {
						log.debug("Found saveInfo {}", saveInfo);
					}
					if (saveInfo != null) {
						resultJoin.setReviewCyclePositionResultComment(saveInfo.getComment());
						resultJoin.setReviewCyclePositionResultReviewCycleCommentOptionId(saveInfo.getCommentOptionId());
						return resultJoin;
					} else {
						return resultJoin;
					}
				}), IPlanUploadCommentResultJoin::getReviewCyclePositionResultId,
				IPlanUploadCommentResultJoin::getReviewCyclePositionResult,
				join -> commentAttachmentsByResultId.getOrDefault(join.getReviewCyclePositionResultId(), Collections.emptyList())
						.stream()).map(resultJoin -> {
					// The digest includes the attachments mapped to this result, or receives null
					// when none are mapped.
					resultJoin.setReviewCyclePositionResultDigest(reviewResultDigester.getDigest(
							resultJoin.getReviewCyclePositionResult(),
							commentAttachmentsByResultId.get(resultJoin.getReviewCyclePositionResultId())));
					resultJoin.setReviewCyclePositionResultDigestCalculatorId(positionResultDigestCalculator.getId());

					if (log.isDebugEnabled()) {
						log.debug("Hashed result = {}", resultJoin);
					}
					return resultJoin;
				}).map(IPlanUploadCommentResultJoin::getReviewCyclePositionResult).collect(Collectors.toList()));
	}

	/**
	 * Creates an AttachedReviewCycleNodePosition for each realm and participation pair marked true
	 * and generates attached review tasks for them. Example: {3: {10: true, 11: false}, 5: {10:
	 * null}} yields one position for realm 3 and participation 10. When no pair is selected
	 * nothing is saved and no task is generated.
	 */
	private void updateAttachedReviewCyclePositions(
			Long documentVersionId,
			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased,
			Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected) {
		Long reviewCycleNodeInstanceId = reviewCycleNodeInstanceReleased.getReviewCycleNodeInstanceId();
		Long reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleased.getId();
		List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions = new ArrayList<>();

		for (Long realmId : realmIdToAttachedParticipationIdToSelected.keySet()) {
			Map<Long, Boolean> participationIdToSelected = realmIdToAttachedParticipationIdToSelected.get(realmId);
			for (Long participationId : participationIdToSelected.keySet()) {
				Boolean selected = participationIdToSelected.get(participationId);
				// Both null and false mean not selected.
				if (selected != null && selected) {
					AttachedReviewCycleNodePosition attachedReviewCycleNodePosition = new AttachedReviewCycleNodePosition();
					attachedReviewCycleNodePosition.setRealmId(realmId);
					attachedReviewCycleNodePosition.setProjectParticipationId(participationId);
					attachedReviewCycleNodePosition.setDocumentVersionId(documentVersionId);
					attachedReviewCycleNodePosition.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceId);
					attachedReviewCycleNodePositions.add(attachedReviewCycleNodePosition);
				}
			}
		}

		if (attachedReviewCycleNodePositions.size() > 0) {
			attachedReviewCycleNodePositions = attachedReviewCycleNodePositionDAO
					.saveBatch(attachedReviewCycleNodePositions);

			// The positions returned by saveBatch are handed to task generation together with the
			// released node instance id.
			taskUtils.generateAttachedReviewTasks(new DebugContext(), documentVersionId,
					reviewCycleNodeInstanceReleasedId, null, false, attachedReviewCycleNodePositions);
		}
	}

	/**
	 * Sets every revised, positively released version of the document to INVALIDATEDVERSION and
	 * records for each one a status change from RELEASEDPOSITIV to INVALIDATEDVERSION; all changes
	 * share one timestamp in seconds.
	 */
	private void invalidateAllRevisedDocumentVersions(Long documentId) {
		final double now = Instant.now().toEpochMilli() / 1000d;
		List<Pair<DocumentVersion, DocumentVersionStatusChange>> updatedDocuments =
				documentVersionDAO.getAllRevisedAndReleasedPositiveDocumentVersionsByDocument(documentId).stream().map(documentVersion -> {
					documentVersion.setStatus(DocumentVersionStatus.INVALIDATEDVERSION.getValue());

					DocumentVersionStatusChange change = new DocumentVersionStatusChange();
					change.setChangeDate(now);
					change.setDocumentVersionId(documentVersion.getId());
					change.setFileName(documentVersion.getFileName());
					change.setName(documentVersion.getName());
					change.setNewStatus(DocumentVersionStatus.INVALIDATEDVERSION.getValue());
					change.setOldStatus(DocumentVersionStatus.RELEASEDPOSITIV.getValue());
					return new Pair<>(documentVersion, change);
				}).collect(Collectors.toList());

		// Versions and status changes are projected out of the pairs and written in two batches,
		// versions first.
		documentVersionDAO.updateBatch(MappedCollection.newInstance(updatedDocuments, Pair::getFirst));
		documentVersionStatusChangeDAO.saveBatch(MappedCollection.newInstance(updatedDocuments, Pair::getSecond));
	}

	/**
	 * Stores the document references sent with an upload. A reference with an id keeps its since
	 * version, creation time and attachment from the stored row; unless listed in
	 * documentReferenceIdsToDelete its until version moves to the new version. A reference without
	 * an id is saved with since and until set to the new version, and its attachment file is
	 * copied into the repository.
	 */
	private void saveDocumentReferences(
			final Set<Long> documentReferenceIdsToDelete,
			final Collection<DocumentReference> references,
			final DocumentVersion version,
			final Long projectId,
			final Long objectId) {
		// Every submitted reference id must be among the document's stored references, since their
		// fields are copied from oldRef.
		final Map<Long, DocumentReference> oldReferences =
				documentReferenceDAO.getByDocument(version.getDocumentId()).stream().collect(Collectors.toMap(Persistent::getId, Function.identity()));

		final double now = Instant.now().toEpochMilli() / 1000d;
		for (DocumentReference ref : references) {
			if (ref.getId() != null) {
				final DocumentReference oldRef = oldReferences.get(ref.getId());

				// A reference marked for deletion is not removed; it keeps its earlier until
				// version and so does not extend to the new version.
				if (!documentReferenceIdsToDelete.contains(ref.getId())) {
					// update documentReference:
					ref.setUntilDocversionId(version.getId());
				} else {
					// delete documentReference:
					log.info("Deleting documentReference [" + ref.getId() + "], i.e. not setting its until version to [" + version.getId() + "]");
				}
				ref.setDocumentId(version.getDocumentId());
				ref.setSinceDocversionId(oldRef.getSinceDocversionId());
				// Values sent by the client for since version, creation time and attachment are
				// replaced by the stored ones.
				ref.setCreated(oldRef.getCreated());

				// Attachments are always taken over unchanged from the stored reference:
				ref.setAttachmentFilename(oldRef.getAttachmentFilename());
				ref.setAttachmentFiletype(oldRef.getAttachmentFiletype());
				ref.setAttachmentOriginalFilename(oldRef.getAttachmentOriginalFilename());
			} else {
				// create documentReference:
				ref.setDocumentId(version.getDocumentId());
				ref.setSinceDocversionId(version.getId());
				ref.setUntilDocversionId(version.getId());
				// Saving first gives the new reference an id, which names its copied attachment
				// file.
				ref = documentReferenceDAO.save(ref);

				if (ref.getAttachmentFilename() != null) {
					// The target is repository/projectId/objectId/generated name; the stored name
					// becomes the path relative to the repository, for example 4/9/ followed by
					// the generated name for project 4 and object 9.
					final Path newPath = Paths.get(documentRefsRepository, projectId.toString(), objectId.toString(),
							ReviewUtils.generateName(ref.getId(), ref.getAttachmentFiletype()));
					try {
						Files.createDirectories(newPath.getParent());
						// The source is whatever attachment file name the client sent for the new
						// reference; Files.copy without options fails when the target already
						// exists.
						Files.copy(Paths.get(ref.getAttachmentFilename()), newPath);
						ref.setAttachmentFilename(Paths.get(documentRefsRepository).relativize(newPath).toString());
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
		// All references, new ones included, are written again so that until versions and relative
		// attachment paths are stored.
		documentReferenceDAO.updateBatch(references);
	}

	/**
	 * Records that a version arrived in the cell of its active node instance and in that node,
	 * then either creates review tasks for the node or moves the version on. Tasks are created
	 * only when the node has positions for this version and its skipping rule, if set, does not
	 * apply; otherwise moveDocumentVersionToNextNode advances the version. Returns the new cell
	 * result.
	 */
	private ReviewCycleCellResult generateNextCellResults(
			List<String> messages,
			DocumentVersion documentVersion,
			ObjectPlannerReleaseObjectJoin objectJoin,
			ReviewCycleInstanceReleased reviewCycleInstance) {
		final ReviewCycleCellResult newCellResult =
				insertReviewCycleCellResult(messages, documentVersion,
						reviewCycleCellDAO.getByReviewCycleNodeInstance(documentVersion.getActiveNodeInstanceId()));

		// ... zum naechsten (naemlich jetzt gerade aktiven) Knoten:
		final Long objectListReleaseId = objectJoin.getObjectListReleaseId();
		final Long objectPlannerReleaseId = objectJoin.getObjectPlannerReleaseId();
		final Long reviewCycleInstanceReleasedId = objectJoin.getObjectPlannerReleaseReviewCycleInstanceId();
		// The node result links the released object list, planner and cycle instance ids with the
		// new cell result.
		final ReviewCycleNodeResult nodeResult =
				reviewUtils.insertReviewCycleNodeResult(new DebugContext(), messages, documentVersion,
						reviewCycleNodeDAO.getActiveByDocumentVersion(documentVersion.getId()),
						objectListReleaseId, objectPlannerReleaseId,
						reviewCycleInstanceReleasedId, newCellResult);

		// Jetzt nachsehen, ob wir den neuen Knoten mit Pruefaufgaben versehen muessen.
		final ReviewCycleNodeInstanceReleased nodeInstance =
				reviewCycleNodeInstanceReleasedDAO.getByReviewCycleInstanceReleased(reviewCycleInstance.getId(), nodeResult.getReviewCycleNodeId());
		// Positions are read for the released node instance and this document version.
		final List<IReviewCycleNodePosition> positions =
				reviewCycleNodePositionDAO.getByNodeInstanceReleasedAndDocumentVersion(nodeInstance.getId(), documentVersion.getId());
		final ReviewCycleNode node = reviewCycleNodeDAO.get(nodeInstance.getReviewCycleNodeId());
		boolean skipNode = false;
		// The skipping rule is evaluated only when set, with the as-built contractor's
		// organisation person of the object planner.
		if (node.getSkippingRule() != null && !node.getSkippingRule().isEmpty()) {
			OrganisationPerson asBuiltContractorOrgPerson = organisationPersonDAO.getAsBuiltContractorOrganisationPerson(objectJoin.getObjectPlannerReleaseObjectPlannerId());
			skipNode = reviewOgnlHelper.verifyReviewCycleNodeSkippingRule(nodeInstance.getId(), documentVersion.getId(), asBuiltContractorOrgPerson);
		}
		// Example: a node with two positions and no skipping rule gets review tasks; a node with
		// no positions, or whose rule applies, is passed through.
		if (nodeInstance != null &&
				!positions.isEmpty() &&
				!skipNode) {
			taskUtils.generateReviewTasks(new DebugContext(), documentVersion.getId(), nodeInstance.getId(), nodeResult, false);
			logDebug(messages, "Aufruf: Bereits existierende Methode [TaskUtils.generateReviewTasks]");
		} else {
			reviewUtils.moveDocumentVersionToNextNode(new DebugContext(), messages, nodeInstance,
					objectJoin, nodeResult, documentVersion, false);
		}
		return newCellResult;
	}

	/**
	 * Returns the only element of a collection, or null for a null or empty one. More than one
	 * element is logged with its long attributes and raises a RuntimeException.
	 */
	private static <T> T assertSingular(Collection<T> coll) {
		if (coll == null) {
			return null;
		}
		if (coll.size() > 1) {
			log.warn("Expected at most one element in Collection:");
			List<T> collList = new ArrayList<>();
			collList.addAll(coll);
			ContainerHelper.logLongAttributeCompareStrings(log, collList, 2);

			throw new RuntimeException("Collection bigger then 1.");
		}
		if (coll.size() < 1) {
			return null;
		}
		return coll.iterator().next();
	}

	/**
	 * Saves a new, unfinished cell result for the version in the given cell, arriving now and
	 * without a result option.
	 */
	private ReviewCycleCellResult insertReviewCycleCellResult(List<String> messages, DocumentVersion documentVersion, ReviewCycleCell byReviewCycleNodeInstance) {
		ReviewCycleCellResult cellResult = new ReviewCycleCellResult();
		cellResult.setArrivalDate(Instant.now().toEpochMilli() / 1000d);
		cellResult.setDocumentVersionId(documentVersion.getId());
		cellResult.setFinished(false);
		cellResult.setReviewCycleCellId(byReviewCycleNodeInstance.getId());
		cellResult.setReviewCycleResultOptionId(null);
		cellResult = reviewCycleCellResultDAO.save(cellResult);
		logDebug(messages, "INSERT: ReviewCycleCellResult [" + cellResult.getId() + "]; zu DocumentVersion [" + cellResult.getDocumentVersionId() + ":" + documentVersion.getName() + "]");
		logDebug(messages, "... finished [" + cellResult.getFinished() + "]; ReviewCycleCell [" + cellResult.getReviewCycleCellId() + ":" + byReviewCycleNodeInstance.getCode() + ":" + byReviewCycleNodeInstance.getName() + "]");
		return cellResult;
	}

	/**
	 * Creates and saves the DocumentVersion for a temporary upload. Name and version parts come
	 * from the number calculator result, the file is copied into documentPath, rotation, label fit
	 * and page geometry come from the label seek result, and the active node instance is the
	 * released instance of the destination cell's first node. It also marks the document as having
	 * versions, records an initial status change and creates e-mail snippets. Returns the saved
	 * version with that released node instance.
	 */
	private Pair<DocumentVersion, ReviewCycleNodeInstanceReleased> insertDocumentVersion(List<String> messages, TemporaryDocumentVersion temporaryDocumentVersion, ReviewCycleCell destination, NumberCalculatorFullResult numberCalculatorResult, Integer status, SeekLabelResult seekResult, ObjectPlannerReleaseObjectJoin objectJoin, Integer previewRotation) {
		final Instant now = Instant.now();
		final DocumentVersion version = new DocumentVersion();
		final Document document = documentDAO.get(temporaryDocumentVersion.getUnreleasedDocumentId());
		version.setDocumentId(temporaryDocumentVersion.getUnreleasedDocumentId());
		// Upload and issue date are the same instant, in seconds.
		version.setUploaded(now.toEpochMilli() / 1000d);
		version.setIssued(now.toEpochMilli() / 1000d);

		// A null status from the entry condition or connection means INREVIEW.
		if (status == null) {
			version.setStatus(DocumentVersionStatus.INREVIEW.getValue());
		} else {
			version.setStatus(status);
		}

		version.setName(numberCalculatorResult.getPlanNumber());
		version.setVersionParta(numberCalculatorResult.getVersionPartA());
		version.setVersionPartb(numberCalculatorResult.getVersionPartB());
		version.setVersionPartSeperator(numberCalculatorResult.getVersionPartSeperator());

		// The relative file name is built from the id of the document's project (reached through
		// its document list and sub project), then the object id of its object planner, then a
		// name generated from the document id.
		final Path fileName = generateFileName(document, subProjectDAO.get(documentListDAO.get(
						document.getDocumentListId()).getSubProjectId()).getProjectId(),
				objectPlannerDAO.get(document.getObjectPlannerId()).getObjectId(),
				temporaryDocumentVersion.getStoredFileName());
		// The relative name is what the version stores; only the copy target is resolved against
		// documentPath.
		final Path storedFileName = Paths.get(documentPath).resolve(fileName);

		try {
			Files.createDirectories(storedFileName.getParent());
			logDebug(messages, "Verzeichnis [" + storedFileName.getParent() + "] angelegt.");
			// The temporary file is copied, not moved, and stays where it was. Files.copy throws
			// when the target exists, which becomes a RuntimeException.
			Files.copy(Paths.get(temporaryDocumentVersion.getStoredFileName()), storedFileName);
			logDebug(messages, "Datei [" + temporaryDocumentVersion.getStoredFileName() + "] nach [" + storedFileName + "] verschoben.");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		version.setFileName(fileName.toString());
		// The file type is the extension of the temporary stored file name.
		version.setFiletype(FilenameUtils.getExtension(temporaryDocumentVersion.getStoredFileName()));
		version.setAlternativeName(null);

		// An explicit previewRotation from the caller wins over the rotation found by the label
		// seek.
		version.setPreviewRotation(previewRotation != null ? previewRotation : seekResult.getPreviewRotation());
		version.setNativeRotation(seekResult.getNativeRotation());
		// Label fit values are taken only when the label was not ignored; bounding box, user unit
		// and page count are always taken.
		if (seekResult.getLabelStatus() != LabelStatus.IGNORED) {
			version.setLabelCorrelation(seekResult.getLabelCorrelation());
			version.setLabelOverlap(seekResult.getLabelOverlap());
			version.setLabelSeparation(seekResult.getLabelSeperation());
			version.setLabelXOffset(seekResult.getLabelXOffset());
			version.setLabelYOffset(seekResult.getLabelYOffset());
			version.setLabelId(seekResult.getLabelContentId());
		}
		version.setLlx(seekResult.getLlx());
		version.setLly(seekResult.getLly());
		version.setUrx(seekResult.getUrx());
		version.setUry(seekResult.getUry());
		version.setUserUnit(seekResult.getUserUnit());
		version.setNumberOfPages(seekResult.getNumberOfPages());

		// The version starts in the first node of the destination cell, within the review cycle
		// instance released for the object planner.
		final ReviewCycleNode node = reviewCycleNodeDAO.getFirst(destination.getId());
		final ReviewCycleNodeInstanceReleased actualNodeInstance =
				reviewCycleNodeInstanceReleasedDAO.getByReviewCycleInstanceReleased(objectJoin.getObjectPlannerReleaseReviewCycleInstanceId(), node.getId());
		version.setActiveNodeInstanceId(actualNodeInstance.getReviewCycleNodeInstanceId());

		// The document is flagged as having versions before the version row is saved.
		document.setHasDocumentVersions(true);
		documentDAO.update(document);
		logDebug(messages, "UPDATE: Document [" + document.getId() + ":" + document.getName() + "] auf hasDocumentVersions gesetzt.");

		documentVersionDAO.save(version);

		logDocumentVersion(messages, version, true, actualNodeInstance, objectJoin, node);

		final DocumentVersionStatusChange change = new DocumentVersionStatusChange();
		change.setChangeDate(Instant.now().toEpochMilli() / 1000d);
		change.setDocumentVersionId(version.getId());
		change.setFileName(version.getFileName());
		change.setName(version.getName());
		change.setNewStatus(version.getStatus());
		change.setReviewCycleNodeId(0L);
		documentVersionStatusChangeDAO.save(change);
		logDocumentVersionStatusChangeSave(messages, change);

		// E-mail snippets are created for the released object planner after the version and its
		// status change are stored.
		reviewUtils.createObjectPlannerDefinitionEMailSnippets(new DebugContext(), messages, version, objectJoin.getObjectPlannerReleaseId());

		return new Pair<>(version, actualNodeInstance);
	}

	/**
	 * Joins the two ids passed in, in the order passed, with a name generated from the document id
	 * and the original file's extension, for example an upload ending in .pdf keeps pdf.
	 */
	private Path generateFileName(Document document, Long objectId, Long projectId, String originalFileName) {
		/* Aufbau: <erster Id-Parameter>/<zweiter Id-Parameter>/Unique-ID.extension
		 */
		return Paths.get(objectId.toString(),
				projectId.toString(),
				ReviewUtils.generateName(document.getId(), FilenameUtils.getExtension(originalFileName)));
	}

    /**
     * Finds the document of the task, from the document task or otherwise through the version
     * task's document version, and requires it to equal the upload's unreleased document; a task
     * that yields no document fails as well.
     */
    private void checkDocumentVersionConsistency(TemporaryDocumentVersion documentVersion, DocumentTask documentTask,
            DocumentVersionTask versionTask) {
        Long documentId = null;
        if (documentTask != null) {
            documentId = documentTask.getDocumentId();
        }
        if (documentId == null && versionTask != null) {
            documentId = ((DocumentVersion) documentVersionDAO.get(versionTask.getDocumentVersionId())).getDocumentId();
        }
        if (documentId == null) {
            throw new RuntimeException("Could not find document of task.");
        }
        if (!documentVersion.getUnreleasedDocumentId().equals(documentId)) {
            throw new RuntimeException("Inconsistent document version;");
        }
    }

    /**
     * Writes the message to the debug log when enabled and, independently of that, appends it to
     * messages whenever a list is being collected.
     */
    private void logDebug(List<String> messages, String message) {
        if (log.isDebugEnabled()) {
            log.debug(message);
        }
        if (messages != null) {
            messages.add(message);
        }
    }

    /**
     * Must only be called with insert false: the insert branch of the full overload reads the node
     * instance, object join and node, which are passed as null here.
     */
    private void logDocumentVersion(List<String> messages, DocumentVersion version, boolean insert) {
        logDocumentVersion(messages, version, insert, null, null, null);
    }

    /**
     * Writes every stored field of the version as debug lines; on insert it also names the
     * released node instance, released object planner and node.
     */
    private void logDocumentVersion(List<String> messages, DocumentVersion version, boolean insert,
            ReviewCycleNodeInstanceReleased actualNodeInstance, ObjectPlannerReleaseObjectJoin objectJoin, ReviewCycleNode node) {
        String operation = insert ? "INSERT" : "UPDATE";
        logDebug(messages, operation + ": DocumentVersion [" + version.getId() + ":" + version.getName() + "]");
        logDebug(messages, "... alternativeName [" + version.getAlternativeName() + "]");
        logDebug(messages, "... fileType [" + version.getFiletype() + "], fileName [" + version.getFileName() + "]");
        logDebug(messages, "... versionPart A/Sep/B [" + version.getVersionParta() + "] / ["
            + version.getVersionPartSeperator() + "] / [" + version.getVersionPartb() + "]");
        logDebug(messages, "... activeNodeInstanceId [" + version.getActiveNodeInstanceId() + "]"
            + (insert ? "] zu ReviewCycleNodeInstanceReleased [" + actualNodeInstance.getId()
                    + "] zu freigegebenem Objektblatt ["
                    + objectJoin.getObjectPlannerReleaseId() + ":" + objectJoin.getObjectPlannerReleaseCode() + ":"
                    + objectJoin.getObjectPlannerReleaseArea() + "] und ReviewCycleNode [" + node.getId() + ":"
                    + node.getName() + "]" : ""));
        logDebug(messages, "... asBuiltReference [" + version.getAsBuiltReference() + "]");
        logDebug(messages, "... documentId [" + version.getDocumentId() + "]");
        logDebug(messages, "... issued [" + version.getIssued() + "], uploaded [" + version.getUploaded() + "]");
        logDebug(messages, "... label [" + version.getLabelId() + "] mit labelCorrelation ["
            + version.getLabelCorrelation() + "], labelOverlap [" + version.getLabelOverlap()
            + "], labelSeparation [" + version.getLabelSeparation() + "], X/YOffset ["
            + version.getLabelXOffset() + "/" + version.getLabelYOffset() + "]");
        logDebug(messages, "... llx/lly [" + version.getLlx() + "/" + version.getLly() + "]");
        logDebug(messages, "... urx/ury [" + version.getUrx() + "/" + version.getUry() + "]");
        logDebug(messages, "... nativeRotation [" + version.getNativeRotation() + "], previewRotation ["
            + version.getPreviewRotation() + "]");
        logDebug(messages, "... numberOfPages [" + version.getNumberOfPages() + "], userUnit ["
            + version.getUserUnit() + "]");
        logDebug(messages, "... reactivated/revisedDocumentVersionId ["
            + version.getReactivatedDocumentVersionId() + ":" + version.getRevisedDocumentVersionId() + "]");
        logDebug(messages,
            "... status [" + DocumentVersionStatus.getByValue(version.getStatus()) + "]");
    }

    private void logDocumentVersionStatusChangeSave(List<String> messages, DocumentVersionStatusChange change) {
        logDebug(messages, "INSERT: DocumentVersionStatusChange [" + change.toString() + "]");
    }

    /**
     * Saves or updates a label after requiring EDIT_LABEL on the label's networks, or on the
     * caller's own networks when the label has none, such as a new label. activeModified is
     * stamped when an existing label's active flag changes and when a new label is created
     * inactive; a new active label keeps whatever activeModified it carries.
     */
    @Override
    public void saveLabel(Long organisationPersonId, Label label) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Network> networks = networkDAO.getByLabelId(label.getId());
        List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
        List<Network> orgPersonsNetworks = new ArrayList<Network>();
        // Only when the label belongs to no network are the caller's networks used for the check.
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }
        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
            Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] is not allowed to call saveLabel; action [" + Action.EDIT_LABEL + "] is missing for networkIds ["
                + networkIds + "]");
        }
        // A null active flag counts as inactive for both the new and the stored label.
        boolean newActive = label.getActive() != null && label.getActive();
        if (label.getId() != null) {
            Label oldLabel = (Label) labelDAO.get(label.getId());
            boolean oldActive = oldLabel.getActive() != null && oldLabel.getActive();
            if (newActive != oldActive) {
                label.setActiveModified(DateHelper.getCurrentUtcSeconds());
            }
        } else
        if (!newActive) {
            label.setActiveModified(DateHelper.getCurrentUtcSeconds());
        }
        if (label.getId() == null) {
            labelDAO.save(label);
        } else {
            labelDAO.update(label);
        }
    }

    /**
     * Returns a label content and its document type joins grouped by master data set, after
     * requiring EDIT_LABEL on the given network. Example: joins for sets 1, 1 and 2 give two
     * master data sets, with two joins and one join.
     */
    @Override
    public LabelContentDocTypeInfo getLabelContentDocTypeJoins(Long organisationPersonId, Long networkId, Long labelContentId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] may not retrieve information about label content document types for network [" + networkId
                + "] and labelContent [" + labelContentId + "]; permission [" + Action.EDIT_LABEL + "] is missing.");
        }
        List<LabelContentDocTypeJoin> labelContentDocTypeJoins = documentTypeDAO.getLabelContentJoins(networkId, labelContentId);
        LabelContentDocTypeInfo labelContentDocTypeInfo = new LabelContentDocTypeInfo();
        LabelContent labelContent = (LabelContent) labelContentDAO.get(labelContentId);
        labelContentDocTypeInfo.setLabelContent(labelContent);
        Map<Long, MasterDataSet> idToMasterDataSet = new HashMap<Long, MasterDataSet>();
        Map<Long, List<LabelContentDocTypeJoin>> masterDataSetIdToJoins = new HashMap<Long, List<LabelContentDocTypeJoin>>();
        for (LabelContentDocTypeJoin join : labelContentDocTypeJoins) {
            Long masterDataSetId = join.getMasterDataSetId();
            MasterDataSet masterDataSet = join.getMasterDataSet();
            idToMasterDataSet.put(masterDataSetId, masterDataSet);
            if (!masterDataSetIdToJoins.containsKey(masterDataSetId)) {
                masterDataSetIdToJoins.put(masterDataSetId, new ArrayList<LabelContentDocTypeJoin>());
            }
            masterDataSetIdToJoins.get(masterDataSetId).add(join);
        }
        List<MasterDataSet> masterDataSets = new ArrayList<MasterDataSet>();
        masterDataSets.addAll(idToMasterDataSet.values());
        labelContentDocTypeInfo.setMasterDataSets(masterDataSets);
        labelContentDocTypeInfo.setMasterDataSetIdToJoins(masterDataSetIdToJoins);
        return labelContentDocTypeInfo;
    }

    /**
     * Makes the document types of a label content equal to documentTypeIds: mappings no longer
     * listed are deleted one by one, and missing ones are saved in one batch. Example: stored {1,
     * 2} and request [2, 3, 3] delete 1 and add 3; repeats in the request collapse in the set.
     */
    @Override
    public void saveLabelContentDocTypes(Long organisationPersonId, Long labelContentId, List<Long> documentTypeIds) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = new ArrayList<Long>();
        for (Network network : networks) {
            networkIds.add(network.getId());
        }
        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds, Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] may not retrieve information about label content document types for networks [" + networkIds
                + "] and labelContent [" + labelContentId + "]; permission [" + Action.EDIT_LABEL + "] is missing.");
        }
        Set<Long> newDocumentTypeIds = new HashSet<Long>();
        newDocumentTypeIds.addAll(documentTypeIds);
        List<DocumentTypeLabelContent> oldDocumentTypeLabelContents
            = documentTypeLabelContentDAO.getByLabelContent(labelContentId);
        Map<Long, DocumentTypeLabelContent> oldDocumentTypeIdToMapping = new HashMap<Long, DocumentTypeLabelContent>();
        for (DocumentTypeLabelContent oldDocumentTypeLabelContent : oldDocumentTypeLabelContents) {
            oldDocumentTypeIdToMapping.put(oldDocumentTypeLabelContent.getDocumentTypeId(), oldDocumentTypeLabelContent);
        }
        List<DocumentTypeLabelContent> toDelete = new ArrayList<DocumentTypeLabelContent>();
        List<DocumentTypeLabelContent> toAdd = new ArrayList<DocumentTypeLabelContent>();
        for (Long documentTypeId : oldDocumentTypeIdToMapping.keySet()) {
            if (!newDocumentTypeIds.contains(documentTypeId)) {
                toDelete.add(oldDocumentTypeIdToMapping.get(documentTypeId));
            }
        }
        for (Long documentTypeId : newDocumentTypeIds) {
            if (!oldDocumentTypeIdToMapping.containsKey(documentTypeId)) {
                DocumentTypeLabelContent newMapping = new DocumentTypeLabelContent();
                newMapping.setDocumentTypeId(documentTypeId);
                newMapping.setLabelContentId(labelContentId);
                toAdd.add(newMapping);
            }
        }
        for (DocumentTypeLabelContent d : toDelete) {
            documentTypeLabelContentDAO.deleteByDocumentTypeAndLabelContent(d.getDocumentTypeId(), d.getLabelContentId());
        }
        documentTypeLabelContentDAO.saveBatch(toAdd);
    }

    /**
     * Builds the editor view of a label content after the EDIT_LABEL check. For an existing
     * content it returns the label, the content and its text fields rebuilt from the joins; for
     * labelContentId null it returns the label and an empty content bound to labelId. In both
     * cases the review cycles with cells and nodes are added for selection.
     */
    @Override
    public LabelContentInfo getLabelContentInfo(Long organisationPersonId, Long labelContentId, Long labelId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
        List<Network> orgPersonsNetworks = new ArrayList<Network>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }
        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
            Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] is not allowed to call getLabelContentInfo; action [" + Action.EDIT_LABEL + "] is missing for networkIds ["
                + networkIds + "]");
        }
        LabelContentInfo labelContentInfo = new LabelContentInfo();
        if (labelContentId != null) {
            List<LabelContentJoin> labelContentJoins = labelContentDAO.getLabelContentJoins(labelContentId);
            // The joins must not be empty; the first one supplies the label and content shared by
            // all rows.
            LabelContentJoin someJoin = labelContentJoins.get(0);
            labelContentInfo.setLabel(someJoin.getLabel());
            labelContentInfo.setLabelContent(someJoin.getLabelContent());
            List<LabelTextField> labelTextFields = new ArrayList<LabelTextField>();
            for (LabelContentJoin labelContentJoin : labelContentJoins) {
                Long textFieldId = labelContentJoin.getBaseLabelTextFieldId();
                // A row without a base text field adds no field, so a content without fields
                // yields an empty list.
                if (textFieldId == null) {
                    continue;
                }
                LabelTextFieldType fieldType = getLabelTextFieldType(labelContentJoin);
                LabelTextField labelTextField = new LabelTextField();
                labelTextField.setFieldType(fieldType);
                labelTextField.setId(labelContentJoin.getBaseLabelTextFieldId());
                labelTextField.setLabelId(labelContentJoin.getBaseLabelTextFieldLabelId());
                labelTextField.setLlx(labelContentJoin.getBaseLabelTextFieldLlx());
                labelTextField.setLly(labelContentJoin.getBaseLabelTextFieldLly());
                labelTextField.setUrx(labelContentJoin.getBaseLabelTextFieldUrx());
                labelTextField.setUry(labelContentJoin.getBaseLabelTextFieldUry());
                labelTextField.setFont(labelContentJoin.getBaseLabelTextFieldFont());
                labelTextField.setFontStyle(LabelFontStyle.getByValue(labelContentJoin.getBaseLabelTextFieldFontStyle()));
                labelTextField.setFontPtsize(labelContentJoin.getBaseLabelTextFieldFontPtsize());
                labelTextField.setAlignment(LabelAlignment.getByValue(labelContentJoin.getBaseLabelTextFieldAlignment()));
                labelTextField.setReviewCycleId(labelContentJoin.getBaseLabelTextFieldReviewCycleId());
                // Only signature fields carry node, realm and comment data; document version and
                // free fields carry just their content.
                if (fieldType == LabelTextFieldType.SIGNATURE) {
                    labelTextField.setReviewCycleNodeId(labelContentJoin.getLabelSignatureTextFieldReviewCycleNodeId());
                    labelTextField.setUsedForRealm(labelContentJoin.getLabelSignatureTextFieldUsedForRealm());
                    labelTextField.setRealmSequence(labelContentJoin.getLabelSignatureTextFieldRealmSequence());
                    labelTextField.setComment(labelContentJoin.getLabelSignatureTextFieldComment());
                } else
                if (fieldType == LabelTextFieldType.DOCUMENT_VERSION) {
                    labelTextField.setContent(labelContentJoin.getLabelDocumentVersionTextFieldContent());
                } else
                if (fieldType == LabelTextFieldType.FREE) {
                    labelTextField.setContent(labelContentJoin.getLabelFreeTextFieldContent());
                } else {
                    labelTextField.setFieldType(LabelTextFieldType.FREE);
                    labelTextField.setContent("Datenfehler - kein Typ bestimmbar.  Bitte l\u00f6schen und neu anlegen.");
                }
                labelTextFields.add(labelTextField);
            }
            labelContentInfo.setTextFields(labelTextFields);
        } else {
            Label label = (Label) labelDAO.get(labelId);
            labelContentInfo.setLabel(label);
            LabelContent labelContent = new LabelContent();
            labelContent.setLabelId(labelId);
            labelContentInfo.setLabelContent(labelContent);
            labelContentInfo.setTextFields(new ArrayList<LabelTextField>());
        }

        // Select joins are requested with a null network id; each node id is taken once, recording
        // its cycle, cell and node.
        List<ReviewCycleSelectJoin> selectJoins = reviewCycleDAO.getReviewCycleSelectJoin(null);
        Set<Long> reviewCycleNodeIdsAlreadySeen = new HashSet<Long>();
        Map<Long, ReviewCycle> idToReviewCycle = new HashMap<Long, ReviewCycle>();
        Map<Long, ReviewCycleCell> idToReviewCycleCell = new HashMap<Long, ReviewCycleCell>();
        Map<Long, List<ReviewCycleNode>> reviewCycleIdToNodes = new HashMap<Long, List<ReviewCycleNode>>();
        for (ReviewCycleSelectJoin selectJoin : selectJoins) {
            Long reviewCycleId = selectJoin.getReviewCycleId();
            Long reviewCycleNodeId = selectJoin.getReviewCycleNodeId();
            if (!reviewCycleNodeIdsAlreadySeen.contains(reviewCycleNodeId)) {
                reviewCycleNodeIdsAlreadySeen.add(reviewCycleNodeId);
                idToReviewCycle.put(reviewCycleId, selectJoin.getReviewCycle());
                idToReviewCycleCell.put(selectJoin.getReviewCycleCellId(), selectJoin.getReviewCycleCell());
                if (!reviewCycleIdToNodes.containsKey(reviewCycleId)) {
                    reviewCycleIdToNodes.put(reviewCycleId, new ArrayList<ReviewCycleNode>());
                }
                reviewCycleIdToNodes.get(reviewCycleId).add(selectJoin.getReviewCycleNode());
            }
        }
        List<ReviewCycle> reviewCycles = new ArrayList<ReviewCycle>();
        reviewCycles.addAll(idToReviewCycle.values());
        labelContentInfo.setReviewCycles(reviewCycles);
        labelContentInfo.setIdToReviewCycleCell(idToReviewCycleCell);
        labelContentInfo.setReviewCycleIdToNodes(reviewCycleIdToNodes);

        return labelContentInfo;
    }

    /**
     * The type is whichever type-specific row exists, checked in the order signature, document
     * version, free; none gives null.
     */
    private LabelTextFieldType getLabelTextFieldType(LabelContentJoin join) {
        if (join.getLabelSignatureTextFieldLabelTextFieldId() != null) {
            return LabelTextFieldType.SIGNATURE;
        }
        if (join.getLabelDocumentVersionTextFieldLabelTextFieldId() != null) {
            return LabelTextFieldType.DOCUMENT_VERSION;
        }
        if (join.getLabelFreeTextFieldLabelTextFieldId() != null) {
            return LabelTextFieldType.FREE;
        }
        return null;
    }

    /**
     * Creates or updates a label content after the EDIT_LABEL check. A new content becomes default
     * when its label has no other contents and is not renderable outside unless stated. Its text
     * fields are synchronised against the stored joins, uploaded PDF and original files are saved
     * and digested, and setting isDefault or isRenderableOutside clears that flag on the label's
     * other contents.
     */
    @Override
    public void saveLabelContent(Long organisationPersonId, LabelContent labelContent,
            List<LabelTextField> labelTextFields, byte[] pdfFile, String pdfFileName,
            byte[] originalFile, String originalFileName) {
        Long labelContentId = labelContent.getId();

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);
        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
        List<Network> orgPersonsNetworks = new ArrayList<>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }

        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
                Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to call saveLabelContent; action [" + Action.EDIT_LABEL
                    + "] is missing for networkIds [" + networkIds + "]");
        }

        Long labelId = labelContent.getLabelId();
        Label label = labelDAO.get(labelId);
        if (labelContent.getDigestCalculatorId() == null) {
            labelContent.setDigestCalculatorId(
                    digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator")
                            .getId());
        }
        // Other contents are loaded before the save, so for a new content the list does not yet
        // contain it.
        List<LabelContent> otherLabelContents = labelContentDAO.getByLabel(label);

        List<LabelContentJoin> oldLabelContentJoins;
        if (labelContentId == null) {
            if (labelContent.getIsDefault() == null) {
                labelContent.setIsDefault(otherLabelContents.size() == 0);
            }

            labelContent.setIsAsBuiltUnchangedDestination(false);

            if (labelContent.getIsRenderableOutside() == null) {
                labelContent.setIsRenderableOutside(false);
            }

            // A new content is saved first so that its id exists for the text fields and for
            // excluding it from the other contents.
            labelContent = labelContentDAO.save(labelContent);

            oldLabelContentJoins = new ArrayList<>();
        } else {
            labelContentDAO.update(labelContent);

            oldLabelContentJoins = labelContentDAO.getLabelContentJoins(labelContentId);
        }

        labelContentId = labelContent.getId();
        List<LabelContent> actualOtherLabelContents = new ArrayList<>();
        for (int n = 0; n < otherLabelContents.size(); n++) {
            LabelContent otherLabelContent = otherLabelContents.get(n);
            // The content being saved is excluded by id from the contents whose flags may be
            // cleared.
            if (otherLabelContent.getId().longValue() != labelContentId.longValue()) {
                actualOtherLabelContents.add(otherLabelContent);
            }
        }

        /**
         * synchronize labelTextFields
         */
        for (LabelTextField labelTextField : labelTextFields) {
            // Text fields refer to the label content through their labelId field, which is set to
            // the content id here.
            labelTextField.setLabelId(labelContentId);
        }

        // Synchronisation compares the submitted fields with the joins loaded before the update; a
        // new content starts from an empty list.
        labelUtils.syncLabelTextFields(labelTextFields, oldLabelContentJoins);

        if (pdfFile != null) {
            // The returned name is relative to labelRepository, which is why the digest resolves
            // it there.
            String pdfDbFileName = labelUtils.saveLabelFile(label, pdfFile, pdfFileName);
            labelContent.setFilename(pdfDbFileName);
            labelContent.setFiletype(IOUtil.getFileExtension(labelContent.getFilename()));
            labelContent
                    .setFiledigest(fileDigester.getDigest(Paths.get(labelRepository, pdfDbFileName)));
        }

        if (originalFile != null) {
            String origDbFileName = labelUtils.saveLabelFile(label, originalFile, originalFileName);
            labelContent.setOrigFilename(origDbFileName);
            labelContent.setOrigFiletype(IOUtil.getFileExtension(labelContent.getOrigFilename()));
            labelContent.setOrigFiledigest(
                    fileDigester.getDigest(Paths.get(labelRepository, origDbFileName)));
        }

        labelContent.setDigestCalculatorId(
                digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator")
                        .getId());

        Boolean isDefault = labelContent.getIsDefault();
        Boolean isRenderableOutside = labelContent.getIsRenderableOutside();

        boolean otherUpdated = false;
        // At most one content per label is left with isDefault or isRenderableOutside set by this
        // call. Example: saving content 5 as default with other contents 3 and 4 sets 3 and 4 to
        // non-default.
        if (isDefault != null && isDefault) {
            for (LabelContent otherLabelContent : actualOtherLabelContents) {
                otherLabelContent.setIsDefault(false);
                otherUpdated = true;
            }
        }
        if (isRenderableOutside != null && isRenderableOutside) {
            for (LabelContent otherLabelContent : actualOtherLabelContents) {
                otherLabelContent.setIsRenderableOutside(false);
                otherUpdated = true;
            }
        }
        if (otherUpdated) {
            labelContentDAO.updateBatch(actualOtherLabelContents);
        }

        // The final update writes the file names, digests and digest calculator set after the
        // first save or update.
        labelContentDAO.update(labelContent);
    }

    /**
     * Lets a holder of the global SUPER_ADMIN_RIGHT through; otherwise requires EDIT_LABEL on any
     * network of the label, or on the caller's own networks when the label belongs to none.
     */
    private void checkEditLabelSecurity(Long organisationPersonId, Long labelId) {
        List<Network> networks = networkDAO.getByLabelId(labelId);
        List<Long> networkIds = new ArrayList<>();
        for (Network network : networks) {
            networkIds.add(network.getId());
        }

        List<Network> orgPersonsNetworks = new ArrayList<>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }

        Set<Action> superAdminActions =
                actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

        if (!hasSuperAdminRight) {
            if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
                    Action.EDIT_LABEL)) {
                throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                        + "] may not delete label for networks [" + networkIds + "] and label ["
                        + labelId + "]; permission [" + Action.EDIT_LABEL + "] is missing.");
            }
        }
    }

    /**
     * Deletion is left to labelUtils after the principal and edit checks.
     */
    @Override
    public void deleteLabel(Long organisationPersonId, Long labelId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        checkEditLabelSecurity(organisationPersonId, labelId);

        labelUtils.deleteLabel(labelId);
    }

    /**
     * Applies the same rule as checkEditLabelSecurity, but to the networks of the label content.
     */
    @Override
    public void deleteLabelContent(Long organisationPersonId, Long labelContentId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = new ArrayList<>();
        for (Network network : networks) {
            networkIds.add(network.getId());
        }

        List<Network> orgPersonsNetworks = new ArrayList<>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }

        Set<Action> superAdminActions =
                actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

        if (!hasSuperAdminRight) {
            if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
                    Action.EDIT_LABEL)) {
                throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                        + "] may not delete label content for networks [" + networkIds
                        + "] and labelContent [" + labelContentId + "]; permission [" + Action.EDIT_LABEL
                        + "] is missing.");
            }
        }

        labelUtils.deleteLabelContent(labelContentId);
    }

    /**
     * Copies a label with all its contents, their files and text fields. Returns false without
     * writing anything when labelUtils yields no copy name; otherwise the copy keeps the
     * original's comment, organisation, cycle, active flag and activeModified.
     */
    @Override
    public boolean copyLabel(Long organisationPersonId, Long labelId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        checkEditLabelSecurity(organisationPersonId, labelId);

        Label label = labelDAO.get(labelId);
        Label labelCopy = new Label();

        String nameCopy = labelUtils.generateLabelCopyName(label);

        if (nameCopy == null) {
            return false;
        }
        labelCopy.setName(nameCopy);
        labelCopy.setComment(label.getComment());
        labelCopy.setOrganisationId(label.getOrganisationId());
        labelCopy.setReviewCycleId(label.getReviewCycleId());
        labelCopy.setActive(label.getActive());
        labelCopy.setActiveModified(label.getActiveModified());

        // The copied label is saved first because every copied content needs its id.
        labelCopy = labelDAO.save(labelCopy);

        List<LabelContent> originalContents = labelContentDAO.getByLabel(labelId);

        for (LabelContent lc : originalContents) {
            LabelContent copyLC = new LabelContent();
            copyLC.setComment(lc.getComment());
            copyLC.setIsDefault(lc.getIsDefault());
            copyLC.setIsAsBuiltUnchangedDestination(lc.getIsAsBuiltUnchangedDestination());
            copyLC.setIsRenderableOutside(lc.getIsRenderableOutside());
            copyLC.setLabelId(labelCopy.getId());
            copyLC.setName(lc.getName());
            copyLC.setRotationAngle(lc.getRotationAngle());

            // The PDF file (true) and the original file (false) are copied into the copied label's
            // storage with copyLC as target, before copyLC is saved.
            labelUtils.copyLabelFile(lc.getFilename(), labelCopy, copyLC, true);
            labelUtils.copyLabelFile(lc.getOrigFilename(), labelCopy, copyLC, false);
            copyLC.setDigestCalculatorId(
                    digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator")
                            .getId());

            copyLC = labelContentDAO.save(copyLC);

            // Text fields are copied after copyLC is saved, because the copies need its id.
            labelUtils.copyLabelTextFields(lc.getId(), copyLC.getId());
        }

        return true;
    }

    /**
     * Builds id-millis with .type appended when a type is given; example: id 7 and type pdf at
     * 1500 ms give 7-1500.pdf.
     */
    private String generateLabelName(Long id, String type) {
        return id.toString() + "-" + System.currentTimeMillis()
                + ((type != null) ? ("." + type) : "");
    }

    /**
     * Builds the selection matrix for the node the document would enter at cell reviewCycleCellId:
     * that node's participations, attached participations and realms, plus items already selected.
     * The node is first looked up with the flag true; if none is found the lookup is repeated with
     * false and an otherwise empty matrix with hasNextNodeWithPositions false is returned.
     */
    @Override
    public ReviewMatrixInfo getReviewMatrixInfo(Long organisationPersonId, Long documentId,
            Long documentVersionId, Long reviewCycleCellId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        ObjectPlanner objectPlanner = objectPlannerDAO.getByDocument(documentId);
        if (log.isDebugEnabled()) {
            log.debug("objectPlanner = {}", objectPlanner);
        }
        ObjectPlannerRelease releasedObjectPlanner =
                objectPlannerReleaseDAO.getReleasedObjectPlannerForObjectPlanner(objectPlanner.getId());
        ReviewCycleNodeInstanceReleased nodeRel = reviewUtils.getValidNodeInstanceReleasedForTask(
                documentId, reviewCycleCellId, objectPlanner.getId(), releasedObjectPlanner.getId(),
                true);

        // The as-built contractor may be null; then a null id is used.
        OrganisationPerson asBuiltContractorOrgPerson =
                organisationPersonDAO.getAsBuiltContractorOrganisationPerson(objectPlanner.getId());
        Long asBuiltContractorOrgPersonId =
                (asBuiltContractorOrgPerson != null) ? asBuiltContractorOrgPerson.getId() : null;

        ReviewMatrixInfo reviewMatrixInfo = new ReviewMatrixInfo();
        if (nodeRel == null) {
            nodeRel = reviewUtils.getValidNodeInstanceReleasedForTask(documentId, reviewCycleCellId,
                    objectPlanner.getId(), releasedObjectPlanner.getId(), false);
            ReviewCycleNode node = reviewCycleNodeDAO.get(nodeRel.getReviewCycleNodeId());
            reviewMatrixInfo.setNode(node);
            reviewMatrixInfo.setHasNextNodeWithPositions(false);
            reviewMatrixInfo.setRealms(new ArrayList<Realm>());
            reviewMatrixInfo.setParticipations(new ArrayList<ReviewMatrixParticipationInfo>());
            reviewMatrixInfo
                    .setAttachedParticipationInfos(new ArrayList<ReviewMatrixParticipationInfo>());
            reviewMatrixInfo.setSelectedItems(new ArrayList<ReviewMatrixItem>());
            reviewMatrixInfo
                    .setRealmIdToAttachedParticipationIdToSelected(new HashMap<Long, Map<Long, Boolean>>());

            return reviewMatrixInfo;
        }

        // Tells the client whether the node ahead has positions for this document and version.
        boolean hasNextNodeWithPositions =
                reviewUtils.hasReviewCycleNodePositionReleasedWithPositions(nodeRel.getId(),
                        documentId, documentVersionId, asBuiltContractorOrgPerson);

        Long reviewCycleNodeId = nodeRel.getReviewCycleNodeId();

        ReviewCycleNode node = reviewCycleNodeDAO.get(reviewCycleNodeId);

        List<ReviewMatrixJoin> joins =
                reviewCycleNodeInstanceReleasedDAO.getReviewMatrixEntries(nodeRel.getReviewCycleCellInstanceId(),
                        releasedObjectPlanner.getId());
        // The matrix query is a union; unionClause tells whether a row carries a participation, an
        // attached participation, a realm or a selected item.
        List<ReviewMatrixParticipationInfo> projectParticipationsForCell =
                joins.stream().filter(join -> join.getUnionClause()
                        .equals(ReviewMatrixJoinComponent.PARTICIPATION.getValue())).map(join -> {
                    ReviewMatrixParticipationInfo info = new ReviewMatrixParticipationInfo();
                    info.setParticipation(join.getProjectParticipation());
                    info.setMainParticipant(join.getMainParticipant());
                    info.setOrganisation(join.getOrganisation());
                    info.setReviewCycleNode(join.getReviewCycleNode());
                    return info;
                }).collect(Collectors.toList());
        List<ReviewMatrixParticipationInfo> attachedParticipationInfosForCell =
                joins.stream().filter(join -> join.getUnionClause()
                        .equals(ReviewMatrixJoinComponent.ATTACHED_PARTICIPATION.getValue()))
                        .map(join -> {
                            ReviewMatrixParticipationInfo info =
                                    new ReviewMatrixParticipationInfo();
                            info.setParticipation(join.getProjectParticipation());
                            info.setMainParticipant(join.getMainParticipant());
                            info.setOrganisation(join.getOrganisation());
                            info.setReviewCycleNode(join.getReviewCycleNode());
                            return info;
                        }).collect(Collectors.toList());
        List<ReviewMatrixJoin> realmJoinsForCell = joins.stream().filter(
                join -> join.getUnionClause().equals(ReviewMatrixJoinComponent.REALM.getValue()))
                .collect(Collectors.toList());
        List<ReviewMatrixItem> selectedItems =
                joins.stream().filter(join -> join.getUnionClause()
                        .equals(ReviewMatrixJoinComponent.SELECTED.getValue())).map(join -> {
                    ReviewMatrixItem item = new ReviewMatrixItem();
                    item.setRealmId(join.getSelectedRealmId());
                    item.setProjectParticipationId(join.getSelectedParticipationId());
                    return item;
                }).collect(Collectors.toList());

        // Rows for other nodes of the cell are dropped; only those of reviewCycleNodeId remain.
        List<ReviewMatrixParticipationInfo> projectParticipations = new ArrayList<>();
        for (ReviewMatrixParticipationInfo projectParticipationForCell : projectParticipationsForCell) {
            if (projectParticipationForCell.getReviewCycleNode().getId().equals(reviewCycleNodeId)) {
                projectParticipations.add(projectParticipationForCell);
            }
        }
        List<ReviewMatrixParticipationInfo> attachedParticipationInfos = new ArrayList<>();
        for (ReviewMatrixParticipationInfo attachedParticipationInfoForCell : attachedParticipationInfosForCell) {
            if (attachedParticipationInfoForCell.getReviewCycleNode().getId()
                    .equals(reviewCycleNodeId)) {
                attachedParticipationInfos.add(attachedParticipationInfoForCell);
            }
        }

        List<ReviewMatrixJoin> realmJoins = new ArrayList<>();
        for (ReviewMatrixJoin realmJoinForCell : realmJoinsForCell) {
            if (realmJoinForCell.getReviewCycleNode().getId().equals(reviewCycleNodeId)) {
                realmJoins.add(realmJoinForCell);
            }
        }

        List<Realm> realms =
                realmJoins.stream().map(ReviewMatrixJoin::getRealm).collect(Collectors.toList());

        // Every realm gets every attached participation preset to false. Example: realms 1 and 2
        // with attached participations 8 and 9 give {1: {8: false, 9: false}, 2: {8: false, 9:
        // false}}.
        Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected = new HashMap<>();
        for (Realm realm : realms) {
            Long realmId = realm.getId();
            Map<Long, Boolean> attachedParticipationIdToSelected = new HashMap<>();
            for (ReviewMatrixParticipationInfo participationInfo : attachedParticipationInfos) {
                if (participationInfo.getReviewCycleNode().getId().equals(reviewCycleNodeId)) {
                    Long participationId = participationInfo.getParticipation().getId();
                    attachedParticipationIdToSelected.put(participationId, false);
                }
            }
            realmIdToAttachedParticipationIdToSelected.put(realmId,
                    attachedParticipationIdToSelected);
        }

        reviewMatrixInfo.setNode(node);
        reviewMatrixInfo.setHasNextNodeWithPositions(hasNextNodeWithPositions);
        reviewMatrixInfo.setRealms(realms);
        reviewMatrixInfo.setParticipations(projectParticipations);
        reviewMatrixInfo.setAttachedParticipationInfos(attachedParticipationInfos);
        reviewMatrixInfo.setSelectedItems(selectedItems);
        reviewMatrixInfo.setRealmIdToAttachedParticipationIdToSelected(
                realmIdToAttachedParticipationIdToSelected);

        return reviewMatrixInfo;
    }

    /**
     * Returns the network's review cycles with one entry per cycle name; for equal names the first
     * cycle seen is kept.
     */
    @Override
    public List<ReviewCycle> getReviewCyclesByNetwork(Long networkId) {
        // Get all ReviewCycleSelectJoin joins for this network
        List<ReviewCycle> reviewCycles =
                reviewCycleDAO.getReviewCycleSelectJoin(networkId).stream().map(rcsJoin -> rcsJoin
                        .getReviewCycle()).collect(Collectors.toList());

        Map<String, ReviewCycle> uniqueCycles =
                reviewCycles.stream().collect(Collectors.toMap(ReviewCycle::getName, // Use name as key
                        Function.identity(), // Keep the ReviewCycle object as value
                        (existing, replacement) -> existing // Keep first occurrence in case of
                        // duplicates
                ));

        // The result follows HashMap order, not query order.
        return new ArrayList<>(uniqueCycles.values());
    }

	/**
	 * Writes the reviewer's choices onto the position and comment results already loaded in
	 * reviewData, then stores new attachments, deletes removed ones and saves the new attachment
	 * mappings. reviewData is updated in place so the caller can return it.
	 */
	private void saveReview(final ReviewData reviewData, final ReviewSaveInfo saveInfo, final Long taskId,
	                        final Long organisationPersonId, final Long projectId, final boolean override) {
		// One timestamp in seconds is shared by all results and attachments written in this call.
		final Double now = (double) Instant.now().toEpochMilli() / 1000;
		final Person person = personDAO.get(organisationPersonDAO.get(organisationPersonId).getPersonId());
		log.info("trying 'saveReview' for taskId [" + taskId + "] by organisationPersonId [" + organisationPersonId + "] by personName [" + person.getSurName() + " " + person.getGivenName() + "]");

		// update results
		final Long actualSignerId;
		// Acting for oneself, or with override, records the executing participant as signer;
		// otherwise the caller acts as proxy and the proxy participant is recorded.
		if (reviewData.getExecutingParticipationJoin().getProjectParticipantOrganisationPersonId().equals(organisationPersonId) || override) {
			// normal signing
			actualSignerId = reviewData.getExecutingParticipationJoin().getProjectParticipantId();
		} else {
			// proxy signing
			actualSignerId = reviewData.getExecutingParticipationJoin().getActualProxyParticipantId();
		}

		final Long overridingSignerId = override ? reviewData.getExecutingParticipationJoin().getOverridingParticipantId() : null;
		// Two positions with the same result id would make Collectors.toMap throw
		// IllegalStateException.
		final Map<Long, IReviewNodePositionJoin> nodePositionJoinsByResultId = reviewData.getPositions().stream().collect(Collectors.toMap(IReviewNodePositionJoin::getReviewCyclePositionResultId, Function.identity()));
		final Map<Long, IReviewCommentResultJoin> commentResultJoinsByResultId = reviewData.getCommentResultsByCommentedNodeResultId().values().stream().flatMap(Collection::stream).collect(Collectors.toMap(IReviewCommentResultJoin::getCommentResultId, Function.identity()));
		// This stream is lazy: results are changed and set back on their joins only when it is
		// collected in the batch update below.
		final Stream<ReviewCyclePositionResult> updatedResults = saveInfo.getNodes().stream().flatMap(nodeSaveInfo -> {
			final IReviewNodePositionJoin positionJoin = nodePositionJoinsByResultId.get(nodeSaveInfo.getReviewCyclePositionResultId());
			// The chosen option must be among the options of the position's type; otherwise
			// findAny().get() throws NoSuchElementException and nothing of the batch is written.
			final IReviewResultOptionJoin option = reviewData.getResultOptionsByPositionTypeId().get(positionJoin.getReviewCycleNodeReviewCyclePositionTypeId()).stream().filter(option2 -> option2.getReviewCycleResultOptionId().equals(nodeSaveInfo.getReviewCycleResultOptionId())).findAny().get();
			ReviewCyclePositionResult result = positionJoin.getReviewCyclePositionResult();
			// A result that already has a signature is left unchanged and not written.
			if (result.getSignatureId() != null) {
				return Stream.of();
			}
			// Comment text passes through utilService with a flag that is false for position
			// results and true for comment results.
			result.setComment(utilService.getSafeHtml(nodeSaveInfo.getComment(), false));
			result.setIsAuthorized(nodeSaveInfo.getIsAuthorized());
			result.setReviewCycleResultOptionId(option.getReviewCycleResultOptionId());
			result.setActiveObjectListId(reviewData.getReviewCycleNode().getObjectListReleaseId());
			result.setActiveDocumentListId(reviewData.getReviewCycleNode().getDocumentListReleaseId());
			result.setProjectParticipantId(actualSignerId);
			result.setOverridingProjectParticipantId(overridingSignerId);
			result.setResultDate(now);
			result.setRealmId(positionJoin.getRealmId());
			positionJoin.setReviewCyclePositionResult(result);
			return Stream.of(result);
		});
		final Stream<ReviewCyclePositionResult> updatedCommentResults = saveInfo.getComments().stream().map(commentSaveInfo -> {
			final IReviewCommentResultJoin positionJoin = commentResultJoinsByResultId.get(commentSaveInfo.getReviewCyclePositionResultId());
			// A null comment option id clears the option; a non-null id must be among the options
			// of the node's comment type, otherwise get() throws.
			final IReviewCommentOptionJoin option = commentSaveInfo.getReviewCycleCommentOptionId() == null ? null : reviewData.getCommentOptionsByCommentTypeId().get(reviewData.getReviewCycleNode().getReviewCycleNodeReviewCycleCommentTypeId()).stream().filter(option2 -> option2.getReviewCycleCommentOptionId().equals(commentSaveInfo.getReviewCycleCommentOptionId())).findAny().get();
			ReviewCyclePositionResult result = positionJoin.getCommentResult();
			result.setActiveObjectListId(reviewData.getReviewCycleNode().getObjectListReleaseId());
			result.setActiveDocumentListId(reviewData.getReviewCycleNode().getDocumentListReleaseId());
			result.setComment(utilService.getSafeHtml(commentSaveInfo.getComment(), true));
			result.setReviewCycleCommentOptionId(option == null ? null : option.getReviewCycleCommentOptionId());
			result.setResultDate(now);
			result.setReviewCycleNodeId(reviewData.getReviewCycleNode().getReviewCycleNodeId());
			result.setReviewCycleNodeResultId(reviewData.getReviewCycleNode().getReviewCycleNodeResultId());
			positionJoin.setCommentResult(result);
			return result;
		});
		// Both lazy streams run here, so every result edit happens within this one batch update.
		reviewCyclePositionResultDAO.updateBatch(Stream.concat(updatedResults, updatedCommentResults).collect(Collectors.toList()));

		// insert attachments
		final Long signerParticipantId = reviewData.getExecutingParticipationJoin().getOverridingParticipantId() != null ? reviewData.getExecutingParticipationJoin().getOverridingParticipantId() : reviewData.getExecutingParticipationJoin().getProjectParticipantId();
		// Each temporary attachment id becomes one new attachment join, credited to the overriding
		// participant when there is one, otherwise to the executing participant.
		final List<ReviewResultAttachmentJoin> newAttachments = saveInfo.getNodes().stream().flatMap(nodeSaveInfo -> {
			final IReviewNodePositionJoin positionJoin = nodePositionJoinsByResultId.get(nodeSaveInfo.getReviewCyclePositionResultId());
			return nodeSaveInfo.getTemporaryAttachmentIds().stream().map(temporaryAttachmentDAO::get).map(temporaryAttachment -> {
				ReviewResultAttachmentJoin ret = new ReviewResultAttachmentJoin();
				ret.setPositionResultAttachmentMapResultId(positionJoin.getReviewCyclePositionResultId());
				ret.setAttachmentComment(null);
				ret.setAttachmentCreated(now);
				ret.setAttachmentDigest(null);
				ret.setAttachmentDigestCalculatorId(null);
				final IReviewNodeJoin nodeJoin = reviewData.getReviewCycleNode();
				ret.setAttachmentDocumentVersionId(nodeJoin.getDocumentVersionId());
				log.info("saveReview: documentVersionId [" + nodeJoin.getDocumentVersionId() + "], mapping to name [" + nodeJoin.getDocumentVersionName() + "]");
				try {
					// Each file is copied to attachmentPath/projectId/objectId/generated name, the
					// name built from the document version id and the original extension; the
					// stored file name is the path relative to attachmentPath.
					final Path newPath = Paths.get(attachmentPath, nodeJoin.getProjectId().toString(), nodeJoin.getObjectReleaseObjectId().toString(), ReviewUtils.generateName(nodeJoin.getDocumentVersionId(), FileNameUtils.getExtension(temporaryAttachment.getOriginalFileName())));
					Files.createDirectories(newPath.getParent());
					Files.copy(Paths.get(tempPath, temporaryAttachment.getStoredFileName()), newPath);
					ret.setAttachmentFilename(Paths.get(attachmentPath).relativize(newPath).toString());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
				ret.setAttachmentFiletype(FileNameUtils.getExtension(temporaryAttachment.getOriginalFileName()));
				ret.setAttachmentIsRedliningDelta(false);
				ret.setAttachmentOriginalName(temporaryAttachment.getOriginalFileName());
				ret.setAttachmentProjectParticipantId(signerParticipantId);
				ret.setAttachmentReviewCycleNodeId(nodeJoin.getReviewCycleNodeId());
				ret.setAttachmentTempKey(null);
				return ret;
			});
		}).collect(Collectors.toList());
		// The attachment objects inside the joins are saved; the same objects are paired back with
		// their joins by position further down.
		final List<Attachment> savedAttachments = newAttachments.stream().map(ReviewResultAttachmentJoin::getAttachment).collect(Collectors.toList());
		log.info("saveReview, saving attachments, orgPersonId [" + organisationPersonId + "]");
		for (Attachment attachment: savedAttachments) {
			log.info("attachment [" + attachment.getId() + "], filename [" + attachment.getFilename() + "], documentVersionId [" + attachment.getDocumentVersionId() + "]");
		}
		attachmentDAO.saveBatch(savedAttachments);

		// delete removed attachments together with their result mappings
		final Set<Long> allDeletedAttachmentIds = saveInfo.getNodes().stream().flatMap(nodeSaveInfo -> nodeSaveInfo.getDeletedAttachmentIds().stream()).collect(Collectors.toSet());
		// Ids to delete are collected first and deleted after the loop, because the loop removes
		// entries from the attachment list it walks.
		final List<Long> attachmentIdsToDelete = new ArrayList<>();
		// Removed attachments are also taken out of reviewData's list, so the returned data no
		// longer shows them.
		for (final Iterator<IReviewNodePositionAttachmentJoin> attachmentIt = reviewData.getAttachments().iterator(); attachmentIt.hasNext(); ) {
			final IReviewNodePositionAttachmentJoin attachment = attachmentIt.next();
			if (allDeletedAttachmentIds.contains(attachment.getAttachmentId())) {
				attachmentIdsToDelete.add(attachment.getAttachmentId());
				Attachment attachmentInstance = attachmentDAO.get(attachment.getAttachmentId());
				if (attachmentInstance != null) {
					log.info("About to delete attachment [" + attachmentInstance.getId() + "] with filename [" + attachmentInstance.getFilename() + "] for documentVersion [" + attachmentInstance.getDocumentVersionId() + "]");
				} else {
					log.info("About to delete attachment with id [" + attachment.getAttachmentId() + "], but unable to find Attachment instance");
				}
				attachmentIt.remove();
			}
		}
		// Mappings are deleted before the attachments, so no remaining mapping refers to a deleted
		// attachment.
		for (Long attachmentId: attachmentIdsToDelete) {
			positionResultAttachmentMapDAO.deleteByAttachmentId(attachmentId);
		}
		attachmentDAO.deleteBatch(attachmentIdsToDelete);

		// add the new attachments to the review data and save their result mappings
		reviewData.setAttachments(new ArrayList<>(reviewData.getAttachments()));
		// The list is replaced by a copy first so new joins can be appended to it; zip pairs each
		// saved attachment with the join it came from, in list order.
		CollectionUtils.addAll(reviewData.getAttachments(), StreamUtil.zip(savedAttachments.stream(), newAttachments.stream(), (savedAttachment, newAttachment) -> {
			final ReviewNodePositionAttachmentJoin attachmentJoin = new ReviewNodePositionAttachmentJoin();
			attachmentJoin.setAttachment(savedAttachment);
			attachmentJoin.setAttachmentPerson(person);
			attachmentJoin.setPositionResultAttachmentMap(newAttachment.getPositionResultAttachmentMap());
			return attachmentJoin;
		}).iterator());
		// Mapping rows take the saved attachment's id and the result id of the join; the join also
		// gets the attachment object back.
		final List<PositionResultAttachmentMap> newMaps = StreamUtil.zip(savedAttachments.stream(), newAttachments.stream(), (savedAttachment, newAttachment) -> {
			newAttachment.setAttachment(savedAttachment);
			final PositionResultAttachmentMap ret = new PositionResultAttachmentMap();
			ret.setAttachmentId(savedAttachment.getId());
			ret.setResultId(newAttachment.getPositionResultAttachmentMapResultId());
			return ret;
		}).collect(Collectors.toList());
		positionResultAttachmentMapDAO.saveBatch(newMaps);
	}


	/**
	 * Checks the caller and TASKS_OVERVIEW in the task's project, loads the review data, which may
	 * create missing results, saves the submitted choices into it and returns the updated data.
	 */
	@Override
	public ReviewData saveReview(ReviewSaveInfo saveInfo, final Long taskId, final Long organisationPersonId, final boolean override) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		final Project project = projectDAO.getByDocumentVersionTask(taskId);
		if (project == null) {
			log.warn("Found no project for taskId [" + taskId + "]");
		}
		Long projectId = project.getId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute saveReview for taskId [" + taskId + "] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
		}
		final ReviewData reviewData = getReviewData(taskId, organisationPersonId, override);
		saveReview(reviewData, saveInfo, taskId, organisationPersonId, project.getId(), override);
		return reviewData;
	}

	/**
	 * Sets the task to IN_SIGNATURE_FOLDER, on the review task or on the attached review task
	 * depending on the kind reviewData was built for.
	 */
	private void moveToSignatureFolder(final ReviewData reviewData, final Long taskId, final Long organisationPersonId) {
		if (reviewData.isReviewTaskCase()) {
			ReviewTask task = reviewTaskDAO.get(taskId);
			task.setTaskStatus(TaskStatus.IN_SIGNATURE_FOLDER.getValue());
			reviewTaskDAO.update(task);
		} else {
			AttachedReviewTask task = attachedReviewTaskDAO.get(taskId);
			task.setTaskStatus(TaskStatus.IN_SIGNATURE_FOLDER.getValue());
			attachedReviewTaskDAO.update(task);

		}
	}

	/**
	 * Moves the task without saving any input; getReviewData still runs its checks and may create
	 * missing results.
	 */
	@Override
	public ReviewData moveToSignatureFolder(Long taskId, Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		final ReviewData reviewData = getReviewData(taskId, organisationPersonId, false);
		moveToSignatureFolder(reviewData, taskId, organisationPersonId);
		return reviewData;
	}

	/**
	 * Saves the submitted choices first, then moves the task into the signature folder, so the
	 * folder always holds the saved state.
	 */
	@Override
	public ReviewData saveReviewToSignatureFolder(ReviewSaveInfo saveInfo, final Long taskId, final Long organisationPersonId, final boolean override) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		final Project project = projectDAO.getByDocumentVersionTask(taskId);
		if (project == null) {
			log.warn("Found no project for taskId [" + taskId + "]");
		}
		Long projectId = project.getId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute saveReviewToSignatureFolder for taskId [" + taskId + "] in project [" + projectId + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
		}
		final ReviewData reviewData = getReviewData(taskId, organisationPersonId, override);
		saveReview(reviewData, saveInfo, taskId, organisationPersonId, project.getId(), override);
		moveToSignatureFolder(reviewData, taskId, organisationPersonId);
		return reviewData;
	}

	/**
	 * Loads the attachments mapped to the given position results, deletes those whose file name is
	 * null or empty, and returns the rest as a stream, so callers never digest an attachment
	 * without a file.
	 */
	private Stream<ReviewResultAttachmentJoin> getFilledAttachments(final Collection<Long> reviewCyclePositionResultIds) {
		List<ReviewResultAttachmentJoin> attachments = attachmentDAO.getByPositionResults(reviewCyclePositionResultIds);
		List<ReviewResultAttachmentJoin> attachmentsToDelete = attachments.stream().filter(attachment -> attachment.getAttachmentFilename() == null || attachment.getAttachmentFilename().isEmpty()).collect(Collectors.toList());
		for (ReviewResultAttachmentJoin attachment: attachmentsToDelete) {
			log.info("getFilledAttachments deletes attachment [" + attachment.getAttachmentId() + "] for filename [" + attachment.getAttachmentFilename() + "] and documentVersionId [" + attachment.getAttachmentDocumentVersionId() + "]");
		}
		List<Long> attachmentIds = attachmentsToDelete.stream().map(ReviewResultAttachmentJoin::getAttachmentId).collect(Collectors.toList());
		attachmentDAO.deleteBatch(attachmentIds);
		return attachments.stream().filter(attachment -> attachment.getAttachmentFilename() != null && !attachment.getAttachmentFilename().isEmpty());
	}

    /**
     * Signs the saved results of one task. Attachments get file digests, comment results are
     * cleared of empty entries and digested, and each position result with a chosen option is
     * digested and signed with the caller's certificate and password. Then option-driven version
     * renames are applied, the node result and version move on when the node is finished or an
     * option finishes the cell, revised versions are updated, and the task is completed.
     */
    private void signReview(ReviewData reviewData, Long taskId, Long organisationPersonId, String password) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Project project = projectDAO.getByDocumentVersionTask(taskId);
        Long projectId = project.getId();
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
            throw new SecurityException(
                    "OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute "
                            + "saveReviewToSignatureFolder for taskId [" + taskId + "] in project [" + projectId
                            + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
        }

        log.info("trying 'signReview' for taskId [" + taskId + "] by organisationPersonId [" + organisationPersonId
                + "] in projectId [" + projectId + "]");

        Certificate signerCertificate = certificateDAO.getSignerCertificate(organisationPersonId);

        double now = Instant.now().toEpochMilli() / 1000.0;

        // Signatures and digests are credited to the overriding participant when there is one,
        // else to the executing participant.
        Long signerParticipantId = reviewData.getExecutingParticipationJoin().getOverridingParticipantId() != null
                ? reviewData.getExecutingParticipationJoin().getOverridingParticipantId()
                : reviewData.getExecutingParticipationJoin().getProjectParticipantId();

        // Calculate digest and persist attachments
        List<ReviewResultAttachmentJoin> attachments = getFilledAttachments(
                Stream.concat(
                        reviewData.getPositions().stream().map(IReviewNodePositionJoin::getReviewCyclePositionResultId),
                        reviewData.getCommentResultsByCommentedNodeResultId().values().stream().flatMap(Collection::stream)
                                .map(IReviewCommentResultJoin::getCommentResultId)
                ).collect(Collectors.toList())).collect(Collectors.toList());


        // Both calculators are looked up once by name and their ids written next to each digest.
        DigestCalculator resultDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.ReviewResultDigesterV1");
        DigestCalculator fileDigestCalculator = digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator");

        // The attachments come from both position results and comment results; each gets a file
        // digest resolved under attachmentPath before the batch update.
        for (ReviewResultAttachmentJoin attachment : attachments) {
            attachment.setAttachmentDigestCalculatorId(fileDigestCalculator.getId());
            attachment.setAttachmentDigest(fileDigester.getDigest(Paths.get(attachmentPath, attachment.getAttachmentFilename())));

            log.info("signReview: Will update attachment [" + attachment.getAttachmentId() + "] with filename ["+attachment.getAttachmentFilename()+"] for documentVersion [" + attachment.getAttachmentDocumentVersionId() + "]");
        }
        attachmentDAO.updateBatch(MappedCollection.newInstance(attachments, ReviewResultAttachmentJoin::getAttachment));

        // Attachments are grouped by the result they are mapped to, for the position result
        // digests.
        Map<Long, List<Attachment>> attachmentsByResultId = attachments.stream().collect(
                Collectors.groupingBy(
                        ReviewResultAttachmentJoin::getPositionResultAttachmentMapResultId,
                        Collectors.mapping(ReviewResultAttachmentJoin::getAttachment, Collectors.toList())
                )
        );

        // Calculate digests of the comment results and store them
        List<IReviewCommentResultJoin> commentResults = getFilledResults(
                true,
                reviewData.getCommentResultsByCommentedNodeResultId()
                        .values().stream()
                        .flatMap(Collection::stream),
                IReviewCommentResultJoin::getCommentResultId,
                IReviewCommentResultJoin::getCommentResult,
                join -> attachmentsByResultId.getOrDefault(join.getCommentResultId(), Collections.emptyList()).stream())
                .collect(Collectors.toList());

        // The comment results were filtered with deleteEmpty true, so empty ones are deleted and
        // not digested; the rest are digested without attachments and are not signed.
        Collection<ReviewCyclePositionResult> updatedCommentResults = commentResults.stream()
                .map(IReviewCommentResultJoin::getCommentResult)
                .map(commentResult -> {
                    String digest = reviewResultDigester.getDigest(commentResult, null);
                    commentResult.setDigest(digest);
                    commentResult.setDigestCalculatorId(resultDigestCalculator.getId());
                    return commentResult;
                }).collect(Collectors.toList());

        reviewCyclePositionResultDAO.updateBatch(updatedCommentResults);

        if (log.isDebugEnabled())
            log.debug("results = {}", reviewData.getPositions());

        // Only positions with a chosen result option are digested and signed; unanswered positions
        // stay as they are.
        List<Pair<ReviewCyclePositionResult, Signature>> updatedPositionResults = reviewData.getPositions()
                .stream().map(IReviewNodePositionJoin::getReviewCyclePositionResult)
                .filter(position -> position.getReviewCycleResultOptionId() != null)
                .map(result -> {
                    result.setResultDate(now);
                    List<Attachment> attachments2 = attachmentsByResultId.get(result.getId());
                    String digest = reviewResultDigester.getDigest(result, attachments2);
                    result.setDigest(digest);
                    result.setDigestCalculatorId(resultDigestCalculator.getId());

                    if (signLog.isDebugEnabled()) {
                        signLog.debug("signReview createSignature: organisationPersonId = ["+organisationPersonId+"] signerParticipantId = ["+signerParticipantId+"] password = [***]");
                    }
                    Signature signature = signatureCalculator.createSignature(signerParticipantId,
                            reviewResultDigester.getSignableContent(result, attachments2),
                            signerCertificate, password);
                    return new Pair<>(result, signature);
                }).collect(Collectors.toList());


        // Signatures are saved in one batch; the loop relies on the returned list having the same
        // order as the pairs to give each result its signature id.
        List<Signature> savedSignatures = signatureDAO.saveBatch(updatedPositionResults.stream()
                .map(Pair::getSecond).collect(Collectors.toList()));
        for (int n = 0; n < updatedPositionResults.size(); ++n) {
            updatedPositionResults.get(n).getFirst().setSignatureId(savedSignatures.get(n).getId());
        }
        reviewCyclePositionResultDAO.updateBatch(updatedPositionResults.stream().map(Pair::getFirst).collect(Collectors.toList()));

        // Check revision
        DocumentVersion documentVersion = documentVersionDAO.get(
                reviewData.getReviewCycleNode().getDocumentVersionId());

        // The released cycle instance of the node leads to the review cycle and its version number
        // definition.
        ReviewCycleInstanceReleased reviewCycleInstRel = reviewCycleInstanceReleasedDAO.get(
                reviewData.getReviewCycleNode().getObjectPlannerReleaseReviewCycleInstanceId());
        ReviewCycle reviewCycle = reviewCycleDAO.get(reviewCycleInstRel.getReviewCycleId());

        // The separator of the cycle's version number definition is used when an option renames
        // the version.
        DocumentNumberVersionPart documentVersionNumber = documentNumberVersionPartDAO.get(reviewCycle.getDocumentVersionNumberId());

        Long documentId = documentVersion.getDocumentId();
        ObjectPlannerRelease objectPlannerRelease = objectPlannerReleaseDAO.getReleasedObjectPlannerForDocument(documentId);
        Long objectPlannerReleaseId = objectPlannerRelease.getId();

        // Apply all results
        List<ReviewCyclePositionResult> updatedPositionResultsFilterd = updatedPositionResults.stream().map(Pair::getFirst).filter(positionResult -> positionResult.getCommentReferenceId() == null).collect(Collectors.toList());
        // Comment results, those with a comment reference, take part neither in renaming nor in
        // node progress.
        for (ReviewCyclePositionResult positionResult : updatedPositionResultsFilterd) {

            // Do not use an if/else betwen parta and partb
            // if parta and partb are not set in the DB we consider this not an intended update of the name.
            Long resultOptionId = positionResult.getReviewCycleResultOptionId();
            ReviewCycleResultOption resultOption = reviewCycleResultOptionDAO.get(resultOptionId);
            // A rename happens only when the option sets part A or part B; an option with both
            // null or empty leaves the name unchanged.
            if ((resultOption.getCellChangeParta() != null && !resultOption.getCellChangeParta().isEmpty()) || (resultOption.getCellChangePartb() != null && !resultOption.getCellChangePartb().isEmpty())) {

                // ONLY update the name if this a/b change is set in the DB
                // Use NumberCalculator to calculate the new name
                NumberCalculatorFullResult numberResult;
                try {
                    numberResult = numberCalculator.getNumberForOption(documentVersion.getId(), positionResult.getReviewCycleResultOptionId(), documentVersionNumber.getSeperator());
                } catch (NumberCalculatorException e) {
                    throw new RuntimeException(e);
                }

                // UPDATE documentVersion with A and B value
                documentVersion.setVersionParta(numberResult.getVersionPartA());
                documentVersion.setVersionPartb(numberResult.getVersionPartB());
                documentVersion.setVersionPartSeperator(numberResult.getVersionPartSeperator());

                // UPDATE documentVersion with NEW NAME
                documentVersion.setName(numberResult.getPlanNumber());

                log.info("documentVersionId ["+documentVersion.getId()+"] changed to name "+numberResult.getPlanNumber()+" by cellChangeParta/b event");

                // store new name
                documentVersionDAO.update(documentVersion);
            }
        }

        // The node result currently under review receives the finishing option below.
        ReviewCycleNodeResult nodeResult = reviewCycleNodeResultDAO
                .get(reviewData.getReviewCycleNode().getReviewCycleNodeResultId());

        // why is a documentVersion object loaded again here? should be the same as 'documentVersion' above?
        if (log.isDebugEnabled())
            log.debug("Getting nodeInstance documentVersion = {}", (Object) documentVersionDAO.get(documentVersion.getId()));

        // The released node instance is found from the version and its node result, and is the one
        // moved on from.
        ReviewCycleNodeInstanceReleased nodeInstance = reviewCycleNodeInstanceReleasedDAO
                .getByDocumentVersionAndNodeResult(documentVersion.getId(), nodeResult.getId());

        // Should we finish the node?
        boolean isNodeFinished;

        boolean hasBreakingResult = false;
        // Results are processed in order: for each one the finished state of the node is read
        // again and the option's finish-cell flag checked; the first option with that flag stops
        // the loop and its flag is passed to doReviewTask.
        for (ReviewCyclePositionResult positionResult : updatedPositionResultsFilterd) {

            IReviewResultOptionJoin option = reviewData.getResultOptionsByPositionTypeId()
                    .get(reviewData.getReviewCycleNode().getReviewCycleNodeReviewCyclePositionTypeId())
                    .stream().filter(option2 -> option2.getReviewCycleResultOptionId()
                            .equals(positionResult.getReviewCycleResultOptionId()))
                    .findAny().get();

            // Finished state is read from the database for each result, after the signed results
            // were written above.
            isNodeFinished = reviewCycleNodeInstanceReleasedDAO.isNodeFinished(nodeInstance.getId(),
                    documentVersion.getId());
            hasBreakingResult = option.getReviewCycleResultOptionFinishCellFlag();
            // Either condition stores the option on the node result and moves the version on,
            // passing the finish-cell flag along.
            if (isNodeFinished || hasBreakingResult) {
                nodeResult.setReviewCycleResultOptionId(option.getReviewCycleResultOptionId());
                reviewCycleNodeResultDAO.update(nodeResult);

                reviewUtils.moveDocumentVersionToNextNode(new DebugContext(), null, nodeInstance,
                        reviewData.getReviewCycleNode(), nodeResult, documentVersion,
                        option.getReviewCycleResultOptionFinishCellFlag());
            }

            // abort after the resultOption that causes a state change.
            // no further resultOptions should be processed.
            if (hasBreakingResult) {
                break;
            }

            // a finished node of a revising version invalidates or replaces the revised version
            if (isNodeFinished) {
                // When the node is finished and this version revises another, the revised version
                // becomes INVALIDATEDVERSION if this one is RELEASEDPOSITIV, or REPLACED if it is
                // ASBUILT, and a status change is recorded.
                if (documentVersion.getRevisedDocumentVersionId() != null
                        && (documentVersion.getStatus() == DocumentVersionStatus.RELEASEDPOSITIV.getValue()
                        || documentVersion.getStatus() == DocumentVersionStatus.ASBUILT.getValue())) {
                    DocumentVersionStatus revisedStatus;
                    if (documentVersion.getStatus() == DocumentVersionStatus.RELEASEDPOSITIV.getValue()) {
                        revisedStatus = DocumentVersionStatus.INVALIDATEDVERSION;
                    } else if (documentVersion.getStatus() == DocumentVersionStatus.ASBUILT.getValue()) {
                        revisedStatus = DocumentVersionStatus.REPLACED;
                    } else
                        throw new RuntimeException("Illegal case, please inspect.");

                    // The status change records the revised version's old and new status with the
                    // shared timestamp.
                    DocumentVersionStatusChange statusChange = new DocumentVersionStatusChange();
                    DocumentVersion revisedVersion = documentVersionDAO.get(documentVersion.getRevisedDocumentVersionId());
                    statusChange.setChangeDate(now);
                    statusChange.setDocumentVersionId(revisedVersion.getId());
                    statusChange.setFileName(revisedVersion.getFileName());
                    statusChange.setName(revisedVersion.getName());
                    statusChange.setOldStatus(revisedVersion.getStatus());
                    statusChange.setNewStatus(revisedStatus.getValue());
                    revisedVersion.setStatus(revisedStatus.getValue());

                    documentVersionStatusChangeDAO.save(statusChange);
                    documentVersionDAO.update(revisedVersion);
                    // E-mail snippets are created for the released object planner after the
                    // revised version's status change.
                    reviewUtils.createObjectPlannerDefinitionEMailSnippets(new DebugContext(), null, documentVersion, objectPlannerReleaseId);
                }
            }
        } // end for loop

        // finish task

        taskUtils.doReviewTask(taskId, reviewData.isReviewTaskCase(),
                reviewData.getPositions().stream().filter(
                        position -> position.getReviewCyclePositionResultReviewCycleResultOptionId() != null)
                        .collect(Collectors.toList()),
                hasBreakingResult);
    }


    /**
     * Saves the submitted choices and signs them in one call, using the same loaded review data
     * for both steps.
     */
    @Override
    public ReviewData saveAndSignReview(ReviewSaveInfo saveInfo, Long taskId, Long organisationPersonId, String password,
            boolean override) {
        log.info("trying 'saveAndSignReview' for taskId [" + taskId + "] by organisationPersonId [" + organisationPersonId + "]");

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Project project = projectDAO.getByDocumentVersionTask(taskId);
        if (project == null) {
            log.warn("Found no project for taskId [" + taskId + "]");
        }

        // The project found for the task is used for the TASKS_OVERVIEW check.
        Long projectId = project.getId();
        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
            throw new SecurityException(
                    "OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute "
                            + "saveAndSignReview for taskId [" + taskId + "] in project [" + projectId
                            + "]; privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
        }

        ReviewData reviewData = getReviewData(taskId, organisationPersonId, override);
        saveReview(reviewData, saveInfo, taskId, organisationPersonId, project.getId(), override);
        signReview(reviewData, taskId, organisationPersonId, password);
        return reviewData;
    }


    /**
     * Signs several tasks in sequence without override; an exception for one task stops the
     * remaining ones, while tasks already signed stay signed.
     */
    @Override
    public void signReviews(List<Long> taskIds, Long organisationPersonId, String password) {
        for (Long taskId : taskIds) {
            ReviewData reviewData = getReviewData(taskId, organisationPersonId, false);
            signReview(reviewData, taskId, organisationPersonId, password);
        }
    }

    /**
     * Signs without saving new input, so only results already holding an option are signed.
     */
    @Override
    public ReviewData signReview(Long taskId, Long organisationPersonId, String password) {
        ReviewData ret = getReviewData(taskId, organisationPersonId, false);
        signReview(ret, taskId, organisationPersonId, password);
        return ret;
    }


    /**
     * Statements may use the realms of the task's project for the entry condition's or
     * connection's position type and that type's result options; without a position type both
     * lists are empty.
     */
    private ReviewCycleStatementInfo getStatementInfos(Long taskId, IReviewCycleCellConnectionOrEntry entryOrConnection) {
        ContextJoin context = taskDAO.getContext(taskId);

        ReviewCycleStatementInfo ret = new ReviewCycleStatementInfo();
        ret.setRealms(entryOrConnection.getReviewCyclePositionTypeId() == null ? Collections.emptyList() : realmDAO.getByPositionType(context.getProjectId(), entryOrConnection.getReviewCyclePositionTypeId()));
        ret.setResultOptions(entryOrConnection.getReviewCyclePositionTypeId() == null ? Collections.emptyList() : reviewCycleResultOptionDAO.getByReviewCyclePositionType(entryOrConnection.getReviewCyclePositionTypeId()));
        return ret;
    }

    /**
     * Allowed statement content for an upload that follows the given cell connection.
     */
    @Override
    public ReviewCycleStatementInfo getStatementInfosForConnection(Long taskId, Long reviewCycleCellConnectionId) {
        return getStatementInfos(taskId, (IReviewCycleCellConnectionOrEntry) reviewCycleCellConnectionDAO.get(reviewCycleCellConnectionId));
    }

    /**
     * Allowed statement content for an upload that enters at the given cell, through the cell's
     * entry condition.
     */
    @Override
    public ReviewCycleStatementInfo getStatementInfosForEntry(Long taskId, Long reviewCycleCellId) {
        return getStatementInfos(taskId,
                (IReviewCycleCellConnectionOrEntry) reviewCycleEntryConditionDAO.get(((ReviewCycleCell) reviewCycleCellDAO.get(reviewCycleCellId)).getReviewCycleEntryConditionId()));
    }

    /**
     * Collects what the uploader of a connection task may comment on: one base row, the comment
     * results, created where missing, one per commented result, attachments and nodes, and all
     * comment options. The previous-result query is a union split by unionClause.
     */
    public PlanUploadPreviousCommentInfo getPreviousCommentInfo(Long selectCellConnectionTaskId, Long organisationPersonId) {
        Map<Integer, List<PlanUploadCommentJoin>> components = selectCellConnectionTaskDAO
                .getPreviousCommentResults(selectCellConnectionTaskId, organisationPersonId)
                .stream().collect(Collectors.groupingBy(PlanUploadCommentJoin::getUnionClause));

        double now = Instant.now().toEpochMilli() / 1000d;

        // At most one BASE row is allowed; more than one throws in assertSingular.
        IPlanUploadCommentBaseJoin baseJoin = assertSingular(components.get(PlanUploadCommentJoinComponent.BASE.getValue()));

        List<PlanUploadCommentJoin> resultJoins = components.get(PlanUploadCommentJoinComponent.RESULT.getValue());
        List<IPlanUploadCommentResultJoin> results = Collections
                .unmodifiableList(resultJoins != null ? resultJoins : new ArrayList<>());

        // Results are grouped by the result they comment on; a group whose single row has no
        // result gets a new one filled from the base row and saved.
        results = getOrCreateResults(results.stream(),
                                     IPlanUploadCommentResultJoin::getCommentedResultId,
                                     IPlanUploadCommentResultJoin::getReviewCyclePositionResultId,
                                     IPlanUploadCommentResultJoin::getReviewCyclePositionResult,
                                     IPlanUploadCommentResultJoin::setReviewCyclePositionResult,
                                     (result, join) -> {
                                         result.setResultDate(now);
                                         result.setReviewCycleNodeId(baseJoin.getActiveNodeId());
                                         result.setReviewCycleNodeResultId(baseJoin.getActiveNodeResultId());
                                         result.setDocumentVersionId(baseJoin.getDocumentVersionId());
                                         result.setCommentReferenceId(join.getCommentedResultId());
                                         result.setActiveDocumentListId(baseJoin.getDocumentListReleaseId());
                                         result.setActiveObjectListId(baseJoin.getObjectListReleaseId());
                                         result.setProjectParticipantId(baseJoin.getProjectParticipantId());
                                         result.setOverridingProjectParticipantId(null); // don't override
                                         result.setIsAuthorized(false);
                                     }).collect(Collectors.toList());

        PlanUploadPreviousCommentInfo ret = new PlanUploadPreviousCommentInfo();

        List<PlanUploadCommentJoin> attachmentJoins = components.get(PlanUploadCommentJoinComponent.ATTACHMENT.getValue());
        ret.setAttachments(Collections.unmodifiableList(attachmentJoins != null ? attachmentJoins : new ArrayList<>()));

        List<PlanUploadCommentJoin> nodeJoins = components.get(PlanUploadCommentJoinComponent.NODE.getValue());
        ret.setNodes(Collections.unmodifiableList(nodeJoins != null ? nodeJoins : new ArrayList<>()));

        ret.setCommentResults(results);
        ret.setBase(baseJoin);

        // get comment-options
        List<ReviewCycleCommentOption> reviewCycleCommentOptions = reviewCycleCommentOptionDAO
                .getAll();

        ret.setReviewCycleCommentOptions(reviewCycleCommentOptions);

        return ret;
    }

    /**
     * Outcome per join in getOrCreateResults: DUPLICATE is deleted, PERSISTENT already exists and
     * is kept, NEW is created.
     */
    private enum PositionResultState {
        DUPLICATE, PERSISTENT, NEW
    }

    /**
     * Carries a join with its outcome and, for NEW only, the newly created result.
     */
    private static class PositionResultData<T> {
        private final T join;
        private final PositionResultState state;
        private final ReviewCyclePositionResult result;

        public PositionResultData(T join, PositionResultState state, ReviewCyclePositionResult result) {
            this.join = join;
            this.state = state;
            this.result = result;
        }

        public T getJoin() {
            return join;
        }

        public PositionResultState getState() {
            return state;
        }

        public ReviewCyclePositionResult getResult() {
            return result;
        }
    }

    /**
     * Weight for choosing among duplicates: the comment length, or 0 without a comment.
     */
    private int calculateWeight(ReviewCyclePositionResult positionResult) {
        if (positionResult.getComment() != null) {
            return positionResult.getComment().length();
        }

        return 0;
    }

    /**
     * Ensures one position result per group key. Joins are grouped by getGrouping; a lone join
     * without a result gets a new one from the initializer, a lone join with a result is kept, and
     * of several joins the one with the longest comment is kept and the others deleted. Returns
     * NEW joins first, then PERSISTENT ones, with new results set on their joins.
     */
    private <T, G> Stream<T>
            getOrCreateResults(
                               Stream<T> joins,
                               Function<T, G> getGrouping,
                               Function<T, Long> getPositionResultId,
                               Function<T, ReviewCyclePositionResult> getPositionResult,
                               BiConsumer<T, ReviewCyclePositionResult> setPositionResult,
                               BiConsumer<ReviewCyclePositionResult, T> initializer) {

        Map<PositionResultState, List<PositionResultData<T>>> duplicateAndPersistents = joins
                .collect(Collectors.groupingBy(getGrouping))
                .values()
                .stream()
                .flatMap(duplicates -> {
                    assert duplicates.size() > 0;

                    // A single join without a result id is NEW: a result is built and filled by
                    // the initializer, but not yet saved.
                    if (duplicates.size() == 1 && getPositionResultId.apply(duplicates.get(0)) == null) {
                        T join = duplicates.get(0);

                        ReviewCyclePositionResult newResult = new ReviewCyclePositionResult();
                        initializer.accept(newResult, join);

                        if (log.isDebugEnabled()) {
                            log.debug("Creating NEW review cycle position result {}", newResult);
                        }

                        return Stream.of(new PositionResultData<>(join, PositionResultState.NEW, newResult));
                    }

                    if (duplicates.size() == 1) {
                        if (log.isDebugEnabled()) {
                            log.debug("Returning PERSISTENT position result {}", duplicates.get(0));
                        }

                        return duplicates.stream().map(persistent -> new PositionResultData<>(persistent,
                                                                                              PositionResultState.PERSISTENT,
                                                                                              null));
                    }

                    // the duplicate with the highest weight is kept, the others are deleted
                    List<T> sorted = new ArrayList<>(duplicates);
                    // Sorted by ascending weight and the last one kept; List.sort is stable, so
                    // among equal weights the later join of the group wins. Example: comments of
                    // length 2, 0 and 8 keep the one with 8 and delete the other two.
                    sorted.sort(Comparator.comparingInt(join -> calculateWeight(getPositionResult.apply(join))));

                    T persistent = sorted.remove(sorted.size() - 1);

                    return Stream.concat(Stream.of(new PositionResultData<>(persistent,
                            PositionResultState.PERSISTENT,
                            null)),
                                         sorted.stream().map(duplicate -> new PositionResultData<>(duplicate,
                                                 PositionResultState.DUPLICATE,
                                                 null)));

                })
                .collect(Collectors.groupingBy(PositionResultData::getState, Collectors.toList()));

        if (duplicateAndPersistents.get(PositionResultState.DUPLICATE) != null) {
            // Duplicates are deleted by their position result ids.
            reviewCyclePositionResultDAO.deleteBatch(duplicateAndPersistents.get(PositionResultState.DUPLICATE)
                    .stream()
                    .map(getPositionResultId.compose(PositionResultData::getJoin))
                    .collect(Collectors.toList()));
        }

        if (duplicateAndPersistents.get(PositionResultState.NEW) != null) {
            List<ReviewCyclePositionResult> newResults = duplicateAndPersistents.get(PositionResultState.NEW)
                    .stream()
                    .map(PositionResultData::getResult)
                    .collect(Collectors.toList());
            // The objects in newResults are saved in one batch and then set on their joins in list
            // order.
            reviewCyclePositionResultDAO.saveBatch(newResults);

            // set new IDs
            StreamUtil.zip(newResults.stream(),
                           duplicateAndPersistents.get(PositionResultState.NEW).stream(),
                           Pair::new).forEach(p -> {
                               T join = p.getSecond().getJoin();
                               ReviewCyclePositionResult dto = p.getFirst();
                               setPositionResult.accept(join, dto);
                           });
        }

        // Group order follows the map of group keys, so order within NEW and PERSISTENT is not the
        // input order; duplicates are not returned.
        return Stream.concat(duplicateAndPersistents.getOrDefault(PositionResultState.NEW, Arrays.asList())
                .stream(),
                             duplicateAndPersistents.getOrDefault(PositionResultState.PERSISTENT, Arrays.asList())
                                     .stream())
                .map(PositionResultData::getJoin);
    }

    /**
     * A result is empty when its comment is null or of length 0, it has no comment option, and
     * none of its attachments is a redlining delta. A space-only comment counts as filled; a
     * result with only non-delta attachments is empty.
     */
    private <T> boolean isResultEmpty(
                                      T join,
                                      Function<T, ReviewCyclePositionResult> getPositionResult,
                                      Function<T, Stream<Attachment>> getAttachments) {
        ReviewCyclePositionResult result = getPositionResult.apply(join);
        return (result.getComment() == null || result.getComment().length() <= 0)
                && result.getReviewCycleCommentOptionId() == null
                && !getAttachments.apply(join).anyMatch(Attachment::isIsRedliningDelta);
    }

    /**
     * Return a stream of all or only those position-results with any data. The position-results are changed in the db.
     *
     * @param deleteEmpty whether empty position-results are deleted and left out of the result
     * @param joins
     * @param getPositionResultId
     * @param getPositionResult
     * @param getAttachments
     * @return the filled position-results first, then the empty ones unless they were deleted
     */
    private <T, G> Stream<T>
            getFilledResults(
                             boolean deleteEmpty,
                             Stream<T> joins,
                             Function<T, Long> getPositionResultId,
                             Function<T, ReviewCyclePositionResult> getPositionResult,
                             Function<T, Stream<Attachment>> getAttachments) {

        // Partition key true means empty; a side without members is absent from the map, hence the
        // null checks.
        Map<Boolean, List<T>> deletedAndNotDeleted = joins
                .collect(Collectors.groupingBy(join -> isResultEmpty(join, getPositionResult, getAttachments)));

        // Empty results are deleted only when deleteEmpty is set.
        if (deleteEmpty && deletedAndNotDeleted.get(true) != null) {
            if (log.isDebugEnabled()) {
                log.debug("Deleting empty position results {}.", deletedAndNotDeleted.get(true));
            }

            reviewCyclePositionResultDAO.deleteBatch(MappedCollection.newInstance(deletedAndNotDeleted.get(true),
                                                                                  getPositionResultId));
        }

        if (deleteEmpty) {
            return deletedAndNotDeleted.get(false) == null ? Stream.of() : deletedAndNotDeleted.get(false).stream();
        } else {
            List<T> falseList = deletedAndNotDeleted.get(false);
            List<T> trueList = deletedAndNotDeleted.get(true);

            List<T> allList = new ArrayList<>();

            if (falseList != null) {
                allList.addAll(falseList);
            }

            if (trueList != null) {
                allList.addAll(trueList);
            }

            return allList.stream();
        }
    }

    /**
     * Chooses one of the given joins. Several joins are only accepted if they agree in the relevant ids;
     * then the one with the smallest id sum is taken.
     */
    private ExecutingParticipationJoin chooseExecutingParticipationJoin(List<ExecutingParticipationJoin> participantJoins,
                                                                        boolean override) {
        Set<String> keys = new HashSet<>();
        ExecutingParticipationJoin chosenJoin = null;
        Long chosenJoinIdSum = null;

        for (int n = 0; n < participantJoins.size(); n++) {
            ExecutingParticipationJoin participantJoin = participantJoins.get(n);

            Long participantId = participantJoin.getProjectParticipantId();
            Long actualProxyParticipantId = participantJoin.getActualProxyParticipantId();
            Long overrideParticipantId = participantJoin.getOverridingParticipantId();

            // The key is participant id and proxy id, for example 5-null; with override the
            // participation's role, organisation and project ids are appended.
            String key = (participantId != null ? participantId.toString() : "null") + "-"
                    + (actualProxyParticipantId != null ? actualProxyParticipantId.toString() : "null");

            if (override) {
                Long participationRoleId = participantJoin.getProjectParticipationRoleId();
                Long participationOrganisationId = participantJoin.getProjectParticipationOrganisationId();
                Long participationProjectId = participantJoin.getProjectParticipationProjectId();

                key = key + "-" + (participationRoleId != null ? participationRoleId.toString() : "null") + "-"
                        + (participationOrganisationId != null ? participationOrganisationId.toString() : "null") + "-"
                        + (participationProjectId != null ? participationProjectId.toString() : "null");
            }

            keys.add(key);

            // The id sum treats null as 0; with override the overriding participant id is added.
            // Example: two rows with equal keys and overriding ids 20 and 17 sum to 25 and 22, so
            // the second is chosen.
            long idSum = (participantId != null ? participantId.longValue() : 0L)
                    + (actualProxyParticipantId != null ? actualProxyParticipantId.longValue() : 0L);

            if (override) {
                idSum += overrideParticipantId != null ? overrideParticipantId.longValue() : 0L;
            }

            // Strict less-than keeps the earlier join on ties.
            if (chosenJoin == null || idSum < chosenJoinIdSum) {
                chosenJoin = participantJoin;
                chosenJoinIdSum = idSum;
            }

            log.info("getReviewData, ExecutingJoin " + n + ": + participantId [" + participantId
                    + "], actualProxyParticipantId [" + actualProxyParticipantId + "], overrideParticipantId ["
                    + overrideParticipantId + "]");
        }

        if (participantJoins.size() > 1) {
            log.warn("Found multiple ExecutingParticipationJoins");

            for (String key : keys) {
                log.warn("Key: [" + key + "]");
            }

            // Differing keys mean the rows disagree about who signs, which is refused.
            if (keys.size() > 1) {
                throw new RuntimeException("Found [" + participantJoins.size()
                        + "] ExecutingParticipationJoins, expected exactly one. Please inspect, ids are logged above.");
            }

            log.warn("ExecutingParticipationJoins are identical with respect to the relevant fields.  Proceeding with the result with minimum id sum.");
        }

        // An empty list yields null.
        return chosenJoin;
    }

    /**
     * Loads everything a reviewer needs for one task, creating position and comment results where
     * rows are missing. It returns the node, its positions, commented nodes, comment results
     * grouped by commented node result, comment options by comment type, result options by
     * position type filtered by connection evaluation, the executing participation, attachments
     * and context. It requires the principal match and TASKS_OVERVIEW in the task's project;
     * whether the task is a review task or an attached review task decides how positions are
     * grouped.
     */
    @Override
    public ReviewData getReviewData(Long taskId, Long organisationPersonId, boolean override) {

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Project project = projectDAO.getByDocumentVersionTask(taskId);
        Long projectId = project.getId();

        if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
            throw new SecurityException(
                    "OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute getReviewData for taskId [" + taskId + "] in project [" + projectId
                            + "];" + " privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
        }

        // Rows describing who executes the task for this person; chooseExecutingParticipationJoin
        // reduces them to one.
        List<ExecutingParticipationJoin> participantJoins = projectParticipantDAO
                .getProjectParticipantForTask(organisationPersonId, taskId);

        ExecutingParticipationJoin participantJoin = chooseExecutingParticipationJoin(participantJoins, override);

        Long intendedParticipantId = null;

        // The caller acts as proxy unless they are the participant themselves or override is set;
        // new results are credited accordingly.
        if (!participantJoin.getProjectParticipantOrganisationPersonId().equals(organisationPersonId)
                && !override) {
            intendedParticipantId = participantJoin.getActualProxyParticipantId();

        } else {
            intendedParticipantId = participantJoin.getProjectParticipantId();
        }

        Long actualParticipantId = intendedParticipantId;
        // An overriding participant is recorded only in override mode; new comment results never
        // get one.
        Long overridingParticipantId = override ? participantJoin.getOverridingParticipantId() : null;

        DocumentVersionTask documentVersionTask = documentVersionTaskDAO.get(taskId);
        Long taskDocumentVersionId = documentVersionTask.getDocumentVersionId();

        ContextJoin contextJoin = documentVersionDAO.getContextJoin(taskDocumentVersionId);

        // A task with no review task row is treated as an attached review task.
        ReviewTask reviewTask = reviewTaskDAO.get(taskId);
        boolean reviewTaskCase = (reviewTask != null);

        // One union query returns all rows; each row's unionClause selects the component it
        // belongs to.
        List<ReviewJoin> reviewJoins = reviewTaskDAO.getReviewJoins(taskId, null, reviewTaskCase);

        // A NODE row must exist; findAny().get() throws when there is none.
        IReviewNodeJoin nodeJoin = reviewJoins
                .stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.NODE.getValue()).findAny().get();

        ReviewData ret = new ReviewData();
        ret.setReviewTaskCase(reviewTaskCase);

        double now = Instant.now().toEpochMilli() / 1000.0;
        ret.setReviewCycleNode(nodeJoin);

        // Positions are grouped by released node position for review tasks and by attached node
        // position otherwise, so duplicates per position are merged and missing results created
        // and saved.
        ret.setPositions(getOrCreateResults(reviewJoins
                .stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.POSITION.getValue()),
                                            reviewTaskCase ? ReviewJoin::getReviewCycleNodePositionReleasedId
                                                    : ReviewJoin::getAttachedReviewCycleNodePositionId,
                                            ReviewJoin::getReviewCyclePositionResultId,
                                            ReviewJoin::getReviewCyclePositionResult,
                                            ReviewJoin::setReviewCyclePositionResult,
                                            (positionResult, join) -> {
            positionResult.setDocumentVersionId(nodeJoin.getDocumentVersionId());
            positionResult.setActiveDocumentListId(nodeJoin.getDocumentListReleaseId());
            positionResult.setActiveObjectListId(nodeJoin.getObjectListReleaseId());
            positionResult.setResultDate(now);
            positionResult.setReviewCycleNodeResultId(nodeJoin.getReviewCycleNodeResultId());
            positionResult.setReviewCycleNodeId(nodeJoin.getReviewCycleNodeId());
            positionResult.setRealmId(join.getRealmId());
            positionResult.setProjectParticipantId(actualParticipantId);
            positionResult.setOverridingProjectParticipantId(overridingParticipantId);
            positionResult.setIsAuthorized(false);
        }).collect(Collectors.toList()));

        ret
                .setCommentedNodes(reviewJoins
                        .stream()
                        .filter(join -> join.getUnionClause() == ReviewJoinComponent.COMMENT_NODE.getValue())
                        .collect(Collectors.toList()));

        // Comment results are first reduced to one per commented result, then grouped by the node
        // result the commented result belongs to.
        ret.setCommentResultsByCommentedNodeResultId(getOrCreateResults(reviewJoins.stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.COMMENT_RESULT.getValue())
                .map(a -> (IReviewCommentResultJoin) a),
                                                                        IReviewCommentResultJoin::getCommentedResultId,
                                                                        IReviewCommentResultJoin::getCommentResultId,
                                                                        IReviewCommentResultJoin::getCommentResult,
                                                                        IReviewCommentResultJoin::setCommentResult,
                                                                        (commentResult, join) -> {
            commentResult.setResultDate(now);
            commentResult.setReviewCycleNodeId(nodeJoin.getReviewCycleNodeId());
            commentResult.setDocumentVersionId(nodeJoin.getDocumentVersionId());
            commentResult.setCommentReferenceId(join.getCommentedResultId());
            commentResult.setActiveDocumentListId(nodeJoin.getDocumentListReleaseId());
            commentResult.setActiveObjectListId(nodeJoin.getObjectListReleaseId());
            commentResult.setProjectParticipantId(actualParticipantId);
            commentResult.setOverridingProjectParticipantId(null);
            commentResult.setIsAuthorized(false);
        }).collect(Collectors.groupingBy(IReviewCommentResultJoin::getCommentedResultReviewCycleNodeResultId)));

        // Comment options are grouped by comment type for the lookup done when comments are saved.
        ret.setCommentOptionsByCommentTypeId(reviewJoins.stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.COMMENT_OPTION.getValue())
                .collect(Collectors.groupingBy(IReviewCommentOptionJoin::getReviewCycleCommentOptionReviewCycleCommentTypeId)));

        // A result option that asks for connection evaluation is offered only when at least one of
        // these connections evaluates true for the version and option. Example: with three
        // connections of which only the second is true the option is kept; with no connections it
        // is dropped.
        List<ReviewCycleCellConnection> cellConnections = reviewCycleCellConnectionDAO.getByDocumentVersionTask(taskId);

        ret
                .setResultOptionsByPositionTypeId(reviewJoins.stream()
                        .filter(join -> {
                            if (join.getUnionClause() == ReviewJoinComponent.RESULT_OPTION.getValue()) {
                                // evaluation of cell-connections
                                Long documentVersionId = join.getDocumentVersionId();
                                if (documentVersionId == null) {
                                    throw new IllegalArgumentException(
                                            "Please inspect ReviewJoin (component RESULt_OPTION), we need the documentVersion here.");
                                }
                                Long resultOptionId = join.getReviewCycleResultOptionId();

                                // if we have evaluation switched off then we don't have to deal with the cell-connections
                                if (join.isReviewCycleResultOptionEvaluateCellConnections()) {
                                    // if at least one cell-connection works, then this result-option is valid
                                    for (ReviewCycleCellConnection cellConnection : cellConnections) {
                                        boolean evaluationResult = ognlEvaluator.evaluateConnectionForDojoImpl(documentVersionId,
                                                                                                                               resultOptionId,
                                                                                                                               cellConnection.getId());
                                        if (evaluationResult) {
                                            return true;
                                        }
                                    }

                                    // if no cell-connection was true, then we don't use this result-option
                                    return false;
                                }

                                return true;
                            }

                            return false;
                        })
                        .collect(Collectors.groupingBy(IReviewResultOptionJoin::getReviewCycleResultOptionReviewCyclePositionTypeId)));

        ret.setExecutingParticipationJoin(participantJoin);

        ret.setAttachments(reviewJoins
                .stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.ATTACHMENT.getValue())
                .collect(Collectors.toList()));

        ret.setContextJoin(contextJoin);

        return ret;
    }

	/**
	 * Requires LABELS_OVERVIEW on the network and reports the network's maintainer organisation
	 * and whether the caller also holds EDIT_LABEL there.
	 */
	@Override
	public LabelPageInfo getLabelPageInfo(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// checking if user has right Action.LABELS_OVERVIEW for network
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId,
				Action.LABELS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query LabelPageInfo for network [" + networkId
					+ "], Action [" + Action.LABELS_OVERVIEW + "] is missing.");
		}

		Network network = (Network) networkDAO.get(networkId);
		Long maintainerId = network.getMaintainerId();
		Organisation maintainerOrganisation = (Organisation) organisationDAO.get(maintainerId);

		Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(organisationPersonId, networkId,
				Action.EDIT_LABEL);
		// EDIT_LABEL is only reported, not required: a missing network entry or action gives
		// false.
		boolean mayEditLabel = networkIdToActions.containsKey(networkId)
				&& networkIdToActions.get(networkId).contains(Action.EDIT_LABEL);

		LabelPageInfo labelPageInfo = new LabelPageInfo();
		labelPageInfo.setOrganisation(maintainerOrganisation);
		labelPageInfo.setMayEditLabel(mayEditLabel);
		labelPageInfo.setNetworkId(networkId);
		return labelPageInfo;
	}

	/**
	 * Returns a label with its cycle and contents after the same EDIT_LABEL network check as
	 * saveLabel.
	 */
	@Override
	public LabelInfo getLabelInfo(Long organisationPersonId, Long labelId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Network> networks = networkDAO.getByLabelId(labelId);
		List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
		List<Network> orgPersonsNetworks = new ArrayList<Network>();

		if (networkIds.isEmpty()) {
			orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
			for (Network orgPersonsNetwork : orgPersonsNetworks) {
				networkIds.add(orgPersonsNetwork.getId());
			}
		}
		if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds, Action.EDIT_LABEL)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to call getLabelInfo; action [" + Action.EDIT_LABEL + "] is missing for networkIds ["
					+ networkIds + "]");

		}

		LabelInfo labelInfo = new LabelInfo();

		LabelJoin labelJoin = labelDAO.getJoin(labelId);
		List<LabelContent> labelContents = labelContentDAO.getByLabel(labelJoin.getLabel());

		labelInfo.setLabel(labelJoin.getLabel());
		labelInfo.setReviewCycle(labelJoin.getReviewCycle());
		labelInfo.setLabelContents(labelContents);

		return labelInfo;
	}

	/**
	 * Lists an organisation's labels with their contents. The check is LABELS_OVERVIEW on any
	 * network at all, not on networks tied to that organisation.
	 */
	@Override
	public List<LabelInfo> getLabelInfos(Long organisationPersonId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		List<Network> networks = networkDAO.getAll();
		List<Long> networkIds = ContainerHelper.getPersistentIdsList((List) networks);
		if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds, Action.LABELS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to query LabelInfos, Action [" + Action.LABELS_OVERVIEW + "] is missing.");
		}

		List<LabelJoin> labelJoins = labelDAO.getJoinsByOrganisation(organisationId);

		// Joins are grouped by label id; each label's first join gives label and cycle, and every
		// join adds one content.
		Map<Long, List<LabelJoin>> labelIdToJoins = new HashMap<Long, List<LabelJoin>>();
		for (LabelJoin labelJoin : labelJoins) {
			Long labelId = labelJoin.getLabelId();
			if (!labelIdToJoins.containsKey(labelId)) {
				labelIdToJoins.put(labelId, new ArrayList<LabelJoin>());
			}
			labelIdToJoins.get(labelId).add(labelJoin);
		}

		List<LabelInfo> labelInfos = new ArrayList<LabelInfo>();
		for (Long labelId : labelIdToJoins.keySet()) {
			List<LabelJoin> currLabelJoins = labelIdToJoins.get(labelId);

			LabelJoin someJoin = currLabelJoins.get(0);

			List<LabelContent> labelContents = new ArrayList<LabelContent>();
			for (LabelJoin currLabelJoin : currLabelJoins) {
				labelContents.add(currLabelJoin.getLabelContent());
			}

			LabelInfo info = new LabelInfo();
			info.setLabel(someJoin.getLabel());
			info.setReviewCycle(someJoin.getReviewCycle());
			info.setLabelContents(labelContents);

			labelInfos.add(info);
		}

		return labelInfos;
	}

	/**
	 * Copies an instance under a fresh ~n name into the same sub project, with its cell instances,
	 * node instances, notifications and their participations, plot order listeners and node
	 * positions, each copy pointing to its copied parent. Requires EDIT_OBJECT_LIST in the
	 * project.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public ReviewCycleInstance copyReviewCycleInstance(Long organisationPersonId, Long instanceId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		ReviewCycleInstance instance = (ReviewCycleInstance) reviewCycleInstanceDAO.get(instanceId);
		Long subProjectId = instance.getSubProjectId();

		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// test Action.EDIT_OBJECT_LIST
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.EDIT_OBJECT_LIST);
		if (!projectActions.contains(Action.EDIT_OBJECT_LIST)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to copy a review cycle instance in subproject [" + subProjectId
					+ "], privilege [" + Action.EDIT_OBJECT_LIST + "] is missing.");
		}

		// copy instance
		ReviewCycleInstance copy = new ReviewCycleInstance();
		// copy name + "~" + index counter
		String name = getCopyInstanceName(instance.getName(), subProjectId);

		copy.setName(name);
		copy.setChanged(2);
		copy.setDescription(instance.getDescription());
		copy.setDuration(instance.getDuration());
		copy.setDurationMin(instance.getDurationMin());
		copy.setLabelId(instance.getLabelId());
		copy.setDurationPre(instance.getDurationPre());
		copy.setReviewCycleId(instance.getReviewCycleId());
		copy.setSubProjectId(instance.getSubProjectId());
		copy.setRenderLabelOutside(instance.getRenderLabelOutside());

		// Each parent is saved before its children are built, so the children can take the new
		// parent id.
		copy = (ReviewCycleInstance) reviewCycleInstanceDAO.save(copy);

		// copy cellinstances
		List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getByReviewCycleInstance(instanceId);
		for (ReviewCycleCellInstance cellInstance : cellInstances) {
			ReviewCycleCellInstance copyCell = new ReviewCycleCellInstance();
			copyCell.setChanged(2);
			copyCell.setReviewCycleCellId(cellInstance.getReviewCycleCellId());
			copyCell.setStartCell(cellInstance.isStartCell());
			copyCell.setReviewCycleInstanceId(copy.getId());

			// Cell, node, notification and listener copies are saved one by one for their ids;
			// participations and positions are saved in batches.
			copyCell = (ReviewCycleCellInstance) reviewCycleCellInstanceDAO.save(copyCell);

			// copy NodeInstances
			List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO
					.getByReviewCycleCellInstance(cellInstance);

			for (ReviewCycleNodeInstance nodeInstance : nodeInstances) {
				ReviewCycleNodeInstance copyNode = new ReviewCycleNodeInstance();
				copyNode.setDuration(nodeInstance.getDuration());
				copyNode.setDurationMin(nodeInstance.getDurationMin());
				copyNode.setFree(nodeInstance.isFree());
				copyNode.setReviewCycleNodeId(nodeInstance.getReviewCycleNodeId());
				copyNode.setReviewCycleCellInstanceId(copyCell.getId());
				copyNode = (ReviewCycleNodeInstance) reviewCycleNodeInstanceDAO.save(copyNode);

				// copy Notifications
				List<ReviewCycleNodeInstanceNotification> nodeInstanceNotifications = reviewCycleNodeInstanceNotificationDAO
						.getByReviewCycleNodeInstance(nodeInstance);

				for (ReviewCycleNodeInstanceNotification nodeInstanceNotification : nodeInstanceNotifications) {
					ReviewCycleNodeInstanceNotification notificationCopy = new ReviewCycleNodeInstanceNotification();
					notificationCopy.setReviewCycleNodeInstanceId(copyNode.getId());
					notificationCopy
							.setReviewCycleNodeListenerId(nodeInstanceNotification.getReviewCycleNodeListenerId());
					notificationCopy = (ReviewCycleNodeInstanceNotification) reviewCycleNodeInstanceNotificationDAO
							.save(notificationCopy);

					// copy participations
					List<ReviewCycleNodeProjectParticipationsNotification> references = reviewCycleNodeProjectParticipationsNotificationDAO
							.getByNotification(nodeInstanceNotification);
					List<ReviewCycleNodeProjectParticipationsNotification> copyReferences = new ArrayList<ReviewCycleNodeProjectParticipationsNotification>();
					for (ReviewCycleNodeProjectParticipationsNotification reference : references) {
						ReviewCycleNodeProjectParticipationsNotification copyReference = new ReviewCycleNodeProjectParticipationsNotification();
						copyReference.setProjectParticipationId(reference.getProjectParticipationId());
						copyReference.setNotificationId(notificationCopy.getId());
						copyReferences.add(copyReference);
					}
					// Empty batches are skipped.
					if (copyReferences.size() > 0)
						reviewCycleNodeProjectParticipationsNotificationDAO.saveBatch(copyReferences);

				}

				// copy Listeners
				List<ReviewCycleNodeInstancePlottOrderListener> listeners = reviewCycleNodeInstancePlottOrderListenerDAO
						.getByReviewCycleNodeInstance(nodeInstance);
				for (ReviewCycleNodeInstancePlottOrderListener listener : listeners) {
					ReviewCycleNodeInstancePlottOrderListener copyListener = new ReviewCycleNodeInstancePlottOrderListener();
					copyListener.setReviewCycleNodeListenerId(listener.getReviewCycleNodeListenerId());
					copyListener.setReferenceId(listener.getReferenceId());
					copyListener.setReviewCycleNodeInstanceId(copyNode.getId());
					copyListener = (ReviewCycleNodeInstancePlottOrderListener) reviewCycleNodeInstancePlottOrderListenerDAO
							.save(copyListener);
				}

				// copy NodePositions
				List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO
						.getByReviewCycleNodeInstance(nodeInstance);
				List<ReviewCycleNodePosition> copyPositions = new ArrayList<ReviewCycleNodePosition>();
				for (ReviewCycleNodePosition nodePosition : nodePositions) {
					ReviewCycleNodePosition copyPosition = new ReviewCycleNodePosition();
					copyPosition.setReviewCycleNodeInstanceId(copyNode.getId());
					copyPosition.setRealmId(nodePosition.getRealmId());
					copyPosition.setProjectParticipationId(nodePosition.getProjectParticipationId());
					copyPositions.add(copyPosition);
				}
				if (copyPositions.size() > 0)
					reviewCycleNodePositionDAO.saveBatch(copyPositions);
			}
		}

		return copy;
	}

	/**
	 * Returns name~n with the smallest n from 0 upward not used by an instance of the sub project.
	 * Example: existing Plan~0 and Plan~1 give Plan~2; after each clash the scan restarts from the
	 * first instance.
	 */
	public String getCopyInstanceName(String instanceName, Long subProjectId) {
		// get all instances in subproject
		List<ReviewCycleInstance> existingInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
		int idx = 0;
		boolean unique = false;
		String candidateString = null;
		while (!unique) {
			// search iteratively for name, if it's not there; we found our name
			boolean foundSame = false;
			candidateString = instanceName + "~" + idx;
			for (ReviewCycleInstance cycle : existingInstances) {
				if (cycle.getName() != null && cycle.getName().equals(candidateString)) {
					idx++;
					foundSame = true;
					break;
				}
			}
			if (!foundSame) {
				unique = true;
			}
		}
		return candidateString;
	}

	/**
	 * Schedules a one-time job that renders the instance info as a PDF scratch file and returns
	 * the job's UUID as text.
	 */
	@Override
	public String triggerExportInstanceInfo(Long loginOrganisationPersonId, Long instanceId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);

		Callable<ScratchFile> job = new InstanceInfoPdfCallable(instanceInfoExporter, this, organisationPersonDAO,
				projectDAO, reviewCycleDAO, reviewUtils, loginOrganisationPersonId, instanceId, enableCustomerLogo);

		UUID uuid = oneTimeScheduler.scheduleJob(job);

		return uuid.toString();
	}

	/**
	 * Returns an InstanceInfo for creating an instance: an empty instance with no cycle, label or
	 * cells, plus selectable participations, active labels per cycle, the network's cycles with
	 * cells and nodes, position types and node listeners. Requires OBJECT_LISTS_OVERVIEW; the sub
	 * project must have at least one object list.
	 */
	@Override
	public InstanceInfo getNewInstanceInfo(Long organisationPersonId, Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();

		// test Action.OBJECT_LISTS_OVERVIEW
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.OBJECT_LISTS_OVERVIEW);
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId
					+ "] is not allowed to show information about instance in project [" + projectId + "], privilege ["
					+ Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		// get current user locale
		OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

		projectDAO.getLocalisationJoinBySubProject(subProjectId);

		// content locales are left unset
		List<String> contentLocales = null;

		// get the first object list of the sub project, just to render cells
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		// Only the first object list of the sub project is used, to render cells.
		ObjectList objectList = objectLists.get(0);

		// fetch existing labels
		Map<Long, List<Label>> cycleIdToLabels = getCycleIdToLabels();

		// prepare instanceInfo
		// additionally add preduration
		InstanceInfo instanceInfo = new InstanceInfo();
		instanceInfo.setContextJoin(contextJoin);
		instanceInfo.setObjectList(objectList);
		instanceInfo.setCycleIdToLabels(cycleIdToLabels);
		instanceInfo.setReversePreDuration(reversePreduration);
		instanceInfo.setInstance(new ReviewCycleInstance());
		instanceInfo.setReviewCycle(null);
		instanceInfo.setLabel(null);
		instanceInfo.setHasDocumentVersions(false);
		instanceInfo.setCellInstanceInfos(new ArrayList<>());

		// populate default participation selection
		List<ParticipationSelectionJoin> allowedParticipationSelectionJoins = projectUtils
				.getParticipationSelectionJoinsBySubProject(subProjectId);
		instanceInfo.setParticipationSelectionJoins(allowedParticipationSelectionJoins);

		Map<Long, List<PlottOrderTemplate>> cellIdToPlottOrderTemplates = new HashMap<Long, List<PlottOrderTemplate>>();
		instanceInfo.setCellIdToPlotOrderTemplates(cellIdToPlottOrderTemplates);

		// Position types are localised once and shared with the cycle data.
		Map<Long, ReviewCyclePositionType> idToPositionType = fetchPositionTypes(userLocale, contentLocales);
		fetchCycleDataByContextJoin(instanceInfo, contextJoin, userLocale, contentLocales, idToPositionType);

		Map<Long, List<ReviewCycleNodeListener>> nodeIdToListeners = fetchNodeListeners(userLocale, contentLocales);
		instanceInfo.setNodeIdToListeners(nodeIdToListeners);

		return instanceInfo;
	}

    /**
     * Builds the editor view of an existing instance: whether rendering the label outside may be
     * chosen, realms per node instance sorted by code, cell and node instance infos with
     * listeners, positions and eligible participations, plot order templates per cell instance,
     * and the network's cycle data. Nodes whose skipping rule applies for the sub project are left
     * out. With no edit joins only context and object list are returned.
     */
    @Override
    public InstanceInfo getInstanceInfo(Long organisationPersonId, Long instanceId) {
        final ReviewCycleInstance instance = reviewCycleInstanceDAO.get(instanceId);
        Long subProjectId = instance.getSubProjectId();

        // ---------------------------------------
        // get bool render label outside or not
        // get all required data from renderLabelOutsideOnlyForProjects list
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();
        boolean mayChoseRenderLabelOutside = false;
        String[] projectStringList  = renderLabelOutsideOnlyForProjects.replaceAll("\\[","").replaceAll("\\]","").replaceAll("\\s","").split(",");
        // One parsed entry enables the choice when it is 1 or this project; several entries only
        // when they contain this project. Example: [1] enables every project, [12, 34] enables
        // projects 12 and 34, and [12] enables only project 12.
        List<Integer> validProjects = new ArrayList<>();
        String projectString;
        for (String projectStringListElement : projectStringList) {
            try {
                projectString = projectStringListElement;
                int idString = Integer.parseInt(projectString);
                validProjects.add(idString);
            } catch (NumberFormatException nfe) {
                throw new RuntimeException("renderLabelOutsideOnlyForProjects could not be parsed to array of integer");
            }
        }

        // if there is just one good id or "1"
        if(validProjects.size() == 1 &&
                (validProjects.contains(1) || validProjects.contains(projectId.intValue()))){
            mayChoseRenderLabelOutside = true;
        }else if(validProjects.size() > 1 && validProjects.contains(projectId.intValue())){
            mayChoseRenderLabelOutside = true;
        }
        // ---------------------------------------

        log.info(".... Calling getInstanceInfo: instanceId = " + instanceId
                + " for subProjectId = "
                + subProjectId + " by organisationPersonId = " + organisationPersonId);
        // The check runs after the parsing above, so a list that cannot be parsed fails first.
        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.OBJECT_LISTS_OVERVIEW);
        if(!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
            throw new SecurityException("OrganisationPersonId ["+organisationPersonId
                    +"] is not allowed to show information about instance in project [" + projectId + "]," +
                    " privilege ["+Action.OBJECT_LISTS_OVERVIEW+"] is missing.");
        }

        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        final String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        List<String> contentLocales = null;

        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        // The cycle tree tells later which nodes are end nodes.
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        Map<Long, List<Realm>> nodeInstanceIdToRealms = realmDAO.getNodeInstanceIdToRealmsByInstanceId(instanceId);
        if(log.isDebugEnabled()) {
            log.debug(".... Calling getInstanceInfo: finished getNodeInstanceIdToRealmsByInstanceId with size = "
                    +nodeInstanceIdToRealms.size());
        }
        for(Long nodeInstanceId : nodeInstanceIdToRealms.keySet()) {
            List<Realm> realms = nodeInstanceIdToRealms.get(nodeInstanceId);
            // Realms are sorted by code with the login locale's collator, null codes as empty
            // strings, and their names localised for the user locale.
            Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
            if(realms == null) {
                realms = new ArrayList<>();
            }
            Collections.sort(realms, new Comparator<Realm>() {
              @Override
              public int compare(Realm realmOne, Realm realmTwo) {
                String codeOne = realmOne.getCode() != null ? realmOne.getCode() : "";
                String codeTwo = realmTwo.getCode() != null ? realmTwo.getCode() : "";
                return collator.compare(codeOne, codeTwo);
              }
            });
            nodeInstanceIdToRealms.put(nodeInstanceId, realms);
            for(Realm realm : nodeInstanceIdToRealms.get(nodeInstanceId)) {
                realm.setName(I18nHelper.getLocaleStringFromDatabase(realm.getName(), userLocale));
            }
        }
        // Selection joins for all role types of the sub project, filtered per node by role type
        // further down.
        List<ParticipationSelectionJoin> participationSelectionJoins =
                projectParticipationDAO.getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId(subProjectId, null);
        if(log.isDebugEnabled()) {
            log.debug(".... Calling getInstanceInfo: finished getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId with size = "
                    +participationSelectionJoins.size());
        }
        List<InstanceEditJoin> editJoins = reviewCycleInstanceDAO.getInstanceEditJoinsByInstance(instanceId);
        if(log.isDebugEnabled()) {
            log.debug(".... Calling getInstanceInfo: finished getInstanceEditJoinsByInstance for instanceId = "
                    +instanceId);
        }
        Map<Long, List<InstanceEditJoin>> cellInstanceIdToJoins = new HashMap<>();
        Map<Long, List<InstanceEditJoin>> nodeInstanceIdToJoins = new HashMap<>();
        Map<Long, List<Long>> cellInstanceIdToNodeIds = new HashMap<>();
        for(InstanceEditJoin editJoin : editJoins) {
            Long cellInstanceId = editJoin.getReviewCycleCellInstanceId();
            Long nodeInstanceId = editJoin.getReviewCycleNodeInstanceId();
            Long nodeId = editJoin.getReviewCycleNodeInstanceReviewCycleNodeId();
            // Edit joins of nodes skipped for this sub project are dropped before grouping.
            boolean skipNode = reviewOgnlHelper.verifyReviewCycleNodeSkippingRuleForNode(subProjectId, nodeId);
            if(skipNode) {
                continue;
            }
            // Joins are grouped by cell instance and by node instance; each cell also collects the
            // node ids of its joins.
            if(cellInstanceId != null) {
                if(!cellInstanceIdToJoins.containsKey(cellInstanceId)) {
                    cellInstanceIdToJoins.put(cellInstanceId, new ArrayList<InstanceEditJoin>());
                }
                cellInstanceIdToJoins.get(cellInstanceId).add(editJoin);
                if(!cellInstanceIdToNodeIds.containsKey(cellInstanceId)) {
                    cellInstanceIdToNodeIds.put(cellInstanceId, new ArrayList<Long>());
                }
                cellInstanceIdToNodeIds.get(cellInstanceId).add(nodeId);
            }
            if(nodeInstanceId != null) {
                if(!nodeInstanceIdToJoins.containsKey(nodeInstanceId)) {
                    nodeInstanceIdToJoins.put(nodeInstanceId, new ArrayList<InstanceEditJoin>());
                }
                nodeInstanceIdToJoins.get(nodeInstanceId).add(editJoin);
            }
        }
        List<ListenerJoin> listenerJoins = reviewCycleNodeInstanceNotificationDAO.getListenerJoinsByInstance(instanceId);
        Map<Long, List<ListenerJoin>> nodeInstanceIdToListenerJoins = new HashMap<>();
        for(ListenerJoin listenerJoin : listenerJoins) {
            String name = listenerJoin.getReviewCycleNodeListenerName();
            name = I18nHelper.convertDatabaseToJs(name, userLocale, contentLocales);
            listenerJoin.setReviewCycleNodeListenerName(name);
            Long nodeInstanceId = listenerJoin.getReviewCycleNodeInstanceId();
            if(!nodeInstanceIdToListenerJoins.containsKey(nodeInstanceId)) {
                nodeInstanceIdToListenerJoins.put(nodeInstanceId, new ArrayList<ListenerJoin>());
            }
            nodeInstanceIdToListenerJoins.get(nodeInstanceId).add(listenerJoin);
        }
        List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
        ObjectList objectList = objectLists.get(0);
        InstanceInfo instanceInfo = new InstanceInfo();
        instanceInfo.setContextJoin(contextJoin);
        instanceInfo.setObjectList(objectList);
        // The first edit join supplies the instance's cycle and label.
        InstanceEditJoin someJoin = editJoins.size() > 0 ? editJoins.get(0) : null;
        if(someJoin == null) {
            return instanceInfo;
        }

        // preset reverse predecessor duration and render label outside of object list table
        instanceInfo.setReversePreDuration(reversePreduration);
        instanceInfo.setMayChoseRenderLabelOutside(mayChoseRenderLabelOutside);

        instanceInfo.setInstance(instance);
        instanceInfo.setReviewCycle(someJoin.getReviewCycle());
        instanceInfo.getReviewCycle().setName(I18nHelper.getLocaleStringFromDatabase(instanceInfo.getReviewCycle().getName(), userLocale));
        instanceInfo.setLabel(someJoin.getLabel());
        List<ParticipationSelectionJoin> allowedParticipationSelectionJoins = projectUtils.getParticipationSelectionJoinsBySubProject(subProjectId);
        instanceInfo.setParticipationSelectionJoins(allowedParticipationSelectionJoins);
        List<Long> allowedParticipationIds = new ArrayList<>();
        for(ParticipationSelectionJoin participationSelectionJoin : allowedParticipationSelectionJoins) {
            allowedParticipationIds.add(participationSelectionJoin.getProjectParticipationId());
        }

        Map<Long, List<PlottOrderTemplate>> cellIdToPlottOrderTemplates = new HashMap<>();
        // Templates per cell instance are queried with the allowed participation ids plus that
        // cell's node ids as address ids.
        for(Long cellInstanceId : cellInstanceIdToJoins.keySet()){
            List<Long> addressIds = new ArrayList<>(allowedParticipationIds);
            addressIds.addAll(cellInstanceIdToNodeIds.get(cellInstanceId));
            List<PlottOrderTemplate> activeTemplates = plotOrderTemplateDAO.getActiveTemplatesByProject(projectId, true, addressIds);
            cellIdToPlottOrderTemplates.put(cellInstanceId, activeTemplates);
        }
        instanceInfo.setCellIdToPlotOrderTemplates(cellIdToPlottOrderTemplates);

        // Tells the editor whether any document version already exists for the instance.
        List<DocumentVersion> documentVersions = documentVersionDAO.getByInstance(instanceId);
        instanceInfo.setHasDocumentVersions(documentVersions.size() > 0);

        Map<Long, ReviewCyclePositionType> idToPositionType = fetchPositionTypes(userLocale, contentLocales);
        for(Long cellInstanceId : cellInstanceIdToJoins.keySet()) {
            CellInstanceInfo cellInstanceInfo = new CellInstanceInfo();
            instanceInfo.addCellInstanceInfo(cellInstanceInfo);
            InstanceEditJoin someCellInstanceJoin = cellInstanceIdToJoins.get(cellInstanceId).get(0);
            cellInstanceInfo.setCellInstance(someCellInstanceJoin.getReviewCycleCellInstance());
            cellInstanceInfo.setCell(someCellInstanceJoin.getCell());
            cellInstanceInfo.getCell().setName(I18nHelper.getLocaleStringFromDatabase(cellInstanceInfo.getCell().getName(), userLocale));
            Set<Long> processedNodeInstanceIds = new HashSet<>();
            List<InstanceEditJoin> cellInstanceJoins = cellInstanceIdToJoins.containsKey(cellInstanceId) 
                ? cellInstanceIdToJoins.get(cellInstanceId) : new ArrayList<InstanceEditJoin>();
            for(InstanceEditJoin cellInstanceJoin : cellInstanceJoins) {
                Long nodeInstanceId = cellInstanceJoin.getReviewCycleNodeInstanceId();
                // A cell's edit joins hold one row per node position, so each node instance is
                // built only once.
                if(processedNodeInstanceIds.contains(nodeInstanceId)) {
                    continue;
                }
                processedNodeInstanceIds.add(nodeInstanceId);
                NodeInstanceInfo nodeInstanceInfo = new NodeInstanceInfo();
                cellInstanceInfo.addNodeInstanceInfo(nodeInstanceInfo);
                nodeInstanceInfo.setNodeInstance(cellInstanceJoin.getReviewCycleNodeInstance());
                nodeInstanceInfo.setNode(cellInstanceJoin.getNode());

                Long positionTypeId = cellInstanceJoin.getNodeReviewCyclePositionTypeId();
                ReviewCyclePositionType positionType = idToPositionType.get(positionTypeId);
                nodeInstanceInfo.setPositionType(positionType);

                nodeInstanceInfo.getNode().setName(I18nHelper.getLocaleStringFromDatabase(nodeInstanceInfo.getNode().getName(), userLocale));
                Long nodeId = nodeInstanceInfo.getNode().getId();
                // End nodes are taken from the cycle tree built above.
                boolean endNode = cycleInfo.isEndNode(nodeId);
                nodeInstanceInfo.setEndNode(endNode);
                List<Realm> realms = nodeInstanceIdToRealms.containsKey(nodeInstanceId) 
                    ? nodeInstanceIdToRealms.get(nodeInstanceId) : new ArrayList<Realm>();
                nodeInstanceInfo.setRealms(realms);
                List<ListenerJoin> currListenerJoins = nodeInstanceIdToListenerJoins.containsKey(nodeInstanceId)
                    ? nodeInstanceIdToListenerJoins.get(nodeInstanceId) : new ArrayList<ListenerJoin>();
                Map<Long, List<ListenerJoin>> nodeListenerIdToListenerJoins = new HashMap<>();
                for(ListenerJoin listenerJoin : currListenerJoins) {
                    Long nodeListenerId = listenerJoin.getReviewCycleNodeListenerId();
                    if(!nodeListenerIdToListenerJoins.containsKey(nodeListenerId)) {
                        nodeListenerIdToListenerJoins.put(nodeListenerId, new ArrayList<ListenerJoin>());
                    }
                    nodeListenerIdToListenerJoins.get(nodeListenerId).add(listenerJoin);
                }
                List<InstanceListenerInfo> instanceListenerInfos = new ArrayList<>();
                for(Long nodeListenerId : nodeListenerIdToListenerJoins.keySet()) {
                    List<ListenerJoin> currCurrListenerJoins = nodeListenerIdToListenerJoins.get(nodeListenerId);
                    ListenerJoin someListenerJoin = currCurrListenerJoins.get(0);
                    ReviewCycleNodeListener nodeListener = someListenerJoin.getReviewCycleNodeListener();
                    String name = nodeListener.getName();
                    name = I18nHelper.convertDatabaseToJs(name, userLocale, contentLocales);
                    nodeListener.setName(name);
                    ReviewCycleNodeInstanceNotification nodeInstanceNotification = someListenerJoin.getReviewCycleNodeInstanceNotification();
                    ReviewCycleNodeInstancePlottOrderListener plotOrderListener = someListenerJoin.getReviewCycleNodeInstancePlottOrderListener();
                    InstanceListenerInfo instanceListenerInfo = new InstanceListenerInfo();
                    instanceListenerInfo.setNodeListener(nodeListener);
                    String listenerName = nodeListener.getListenerName();
                    // Only notification and plot order listeners are supported; a notification
                    // collects the non-null participation ids across the listener's rows, and any
                    // other listener name throws.
                    if("NotificationListener".equals(listenerName)) {
                        instanceListenerInfo.setNodeInstanceNotification(nodeInstanceNotification);
                        List<Long> participationIds = new ArrayList<>();
                        for(ListenerJoin listenerJoin : currCurrListenerJoins) {
                            Long participationId = listenerJoin.getProjectParticipationId();
                            if(participationId  != null) {
                                participationIds.add(participationId);
                            }
                        }
                        instanceListenerInfo.setParticipationIds(participationIds);
                    } else if("PlottOrderListener".equals(listenerName)) {
                        instanceListenerInfo.setNodeInstancePlottOrderListener(plotOrderListener);
                    } else {
                        throw new RuntimeException("Unsupported listenerName ["+listenerName+"]");
                    }
                    instanceListenerInfos.add(instanceListenerInfo);
                }
                nodeInstanceInfo.setListenerInfos(instanceListenerInfos);
                nodeInstanceInfo.setListenerJoins(currListenerJoins);
                List<InstanceEditJoin> nodeInstanceJoins = nodeInstanceIdToJoins.containsKey(nodeInstanceId)
                    ? nodeInstanceIdToJoins.get(nodeInstanceId) : new ArrayList<InstanceEditJoin>();
                Map<Long, Set<Long>> realmIdToSelectedParticipationIds = new HashMap<>();
                // Every position row adds its participation to the set of its realm.
                for(InstanceEditJoin nodeInstanceJoin : nodeInstanceJoins) {
                    NodePositionInfo nodePositionInfo = new NodePositionInfo();
                    nodePositionInfo.setReviewCycleNodePosition(nodeInstanceJoin.getReviewCycleNodePosition());
                    nodePositionInfo.setRealm(nodeInstanceJoin.getRealm());
                    nodePositionInfo.getRealm().setName(I18nHelper.getLocaleStringFromDatabase(nodePositionInfo.getRealm().getName(), userLocale));
                    nodePositionInfo.setProjectParticipation(nodeInstanceJoin.getProjectParticipation());
                    nodePositionInfo.setOrganisation(nodeInstanceJoin.getOrganisation());
                    nodePositionInfo.setPerson(nodeInstanceJoin.getPerson());
                    nodeInstanceInfo.addNodePositionInfo(nodePositionInfo);
                    Long realmId = nodeInstanceJoin.getRealmId();
                    Long participationId = nodeInstanceJoin.getProjectParticipationId();
                    if(!realmIdToSelectedParticipationIds.containsKey(realmId)) {
                        realmIdToSelectedParticipationIds.put(realmId, new HashSet<Long>());
                    }
                    realmIdToSelectedParticipationIds.get(realmId).add(participationId);
                }
                List<ParticipationStringInfo> participationStringInfos = new ArrayList<>();
                // Eligible participations are those whose role type equals the node's role type;
                // with no node role type none match.
                Long desiredRoleTypeId = nodeInstanceInfo.getNode().getRoleTypeId();
                for(ParticipationSelectionJoin participationSelectionJoin : participationSelectionJoins) {
                    if(participationSelectionJoin.getCdesRoleTypeId() != null && (desiredRoleTypeId != null) &&
                        participationSelectionJoin.getCdesRoleTypeId().longValue() == desiredRoleTypeId.longValue()) {
                        ParticipationStringInfo participationStringInfo = new ParticipationStringInfo();
                        participationStringInfo.setParticipationId(participationSelectionJoin.getProjectParticipationId());
                        participationStringInfo.setParticipationComment(participationSelectionJoin.getProjectParticipationComment());
                        participationStringInfo.setRoleId(participationSelectionJoin.getCdesRoleId());
                        participationStringInfo.setRoleName(participationSelectionJoin.getCdesRoleName());
                        participationStringInfo.setRoleTypeId(participationSelectionJoin.getCdesRoleTypeId());
                        participationStringInfo.setOrganisationId(participationSelectionJoin.getOrganisationId());
                        participationStringInfo.setOrganisationName(participationSelectionJoin.getOrganisationName());
                        participationStringInfo.setPersonId(participationSelectionJoin.getPersonId());
                        participationStringInfo.setPersonGivenName(participationSelectionJoin.getPersonGivenName());
                        participationStringInfo.setPersonSurName(participationSelectionJoin.getPersonSurName());
                        participationStringInfos.add(participationStringInfo);
                    }
                }
                Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
                // Ordered by organisation name, surname and given name joined together, compared
                // with the login locale's collator, nulls as empty strings.
                Collections.sort(participationStringInfos, new Comparator<ParticipationStringInfo>() {
                    @Override
                    public int compare(ParticipationStringInfo infoOne, ParticipationStringInfo infoTwo) {
                        String organisationOne = infoOne.getOrganisationName() != null ? infoOne.getOrganisationName() : "";
                        String organisationTwo = infoTwo.getOrganisationName() != null ? infoTwo.getOrganisationName() : "";
                        String givenNameOne = infoOne.getPersonGivenName() != null ? infoOne.getPersonGivenName() : "";
                        String givenNameTwo = infoTwo.getPersonGivenName() != null ? infoTwo.getPersonGivenName() : "";
                        String surNameOne = infoOne.getPersonSurName() != null ? infoOne.getPersonSurName() : "";
                        String surNameTwo = infoTwo.getPersonSurName() != null ? infoTwo.getPersonSurName() : "";
                        String labelOne = organisationOne + surNameOne + givenNameOne;
                        String labelTwo = organisationTwo + surNameTwo + givenNameTwo;
                        return collator.compare(labelOne, labelTwo);
                    }
                });
                nodeInstanceInfo.setParticipationStringInfos(participationStringInfos);
                nodeInstanceInfo.setRealmIdToSelectedParticipationIds(realmIdToSelectedParticipationIds);
            }
            // Node infos are ordered by the node's position, null counting as 0.
            Collections.sort(cellInstanceInfo.getNodeInstanceInfos(), new Comparator<NodeInstanceInfo>() {
                @Override
                public int compare(NodeInstanceInfo infoOne, NodeInstanceInfo infoTwo) {
                    int positionOne = infoOne.getNode().getPosition() != null ? infoOne.getNode().getPosition().intValue() : 0;
                    int positionTwo = infoTwo.getNode().getPosition() != null ? infoTwo.getNode().getPosition().intValue() : 0;
                    return positionOne - positionTwo;
                }
            });
        }

        // Cycle data of the whole network is added so the editor can offer other cycles and cells.
        fetchCycleDataByContextJoin(instanceInfo, contextJoin, userLocale, contentLocales, idToPositionType);

        Map<Long, List<ReviewCycleNodeListener>> nodeIdToListeners = fetchNodeListeners(userLocale, contentLocales);
        instanceInfo.setNodeIdToListeners(nodeIdToListeners);

        Map<Long, List<Label>> cycleIdToLabels = getCycleIdToLabels();
        instanceInfo.setCycleIdToLabels(cycleIdToLabels);

        log.info(".... Calling getInstanceInfo: finished");

        return instanceInfo;
    }

    /**
     * All position types, names converted for the user locale, keyed by id.
     */
    private Map<Long, ReviewCyclePositionType> fetchPositionTypes(String userLocale, List<String> contentLocales) {

        List<ReviewCyclePositionType> positionTypes = reviewCyclePositionTypeDAO.getAll();

        for (ReviewCyclePositionType positionType : positionTypes) {
            String name = positionType.getName();
            name = I18nHelper.convertDatabaseToJs(name, userLocale, contentLocales);
            positionType.setName(name);
        }

        Map<Long, ReviewCyclePositionType> idToPositionType = ContainerHelper.groupById(positionTypes);
        return idToPositionType;
    }

    /**
     * All node listeners, names converted for the user locale, grouped by node id.
     */
    private Map<Long, List<ReviewCycleNodeListener>> fetchNodeListeners(String userLocale, List<String> contentLocales) {

        List<ReviewCycleNodeListener> allNodeListeners = reviewCycleNodeListenerDAO.getAll();

        Map<Long, List<ReviewCycleNodeListener>> nodeIdToListeners = new HashMap<>();

        for (ReviewCycleNodeListener nodeListener : allNodeListeners) {

            String name = I18nHelper.convertDatabaseToJs(nodeListener.getName(), userLocale, contentLocales);
            nodeListener.setName(name);

            Long nodeId = nodeListener.getReviewCycleNodeId();

            if (!nodeIdToListeners.containsKey(nodeId)) {
                nodeIdToListeners.put(nodeId, new ArrayList<>());
            }
            nodeIdToListeners.get(nodeId).add(nodeListener);
        }

        return nodeIdToListeners;
    }

    /**
     * Fills the info with the cycles of the context's network and, per cycle and cell, the cells
     * and nodes found in the select joins; each name is converted for the user locale and each
     * cell and node listed once.
     */
    private void fetchCycleDataByContextJoin(
            InstanceInfo instanceInfo,
            ContextJoin contextJoin,
            String userLocale,
            List<String> contentLocales,
            Map<Long, ReviewCyclePositionType> idToPositionType)
    {

        Long networkId = contextJoin.getNetworkId();

        List<ReviewCycleSelectJoin> reviewCycleSelectJoins = reviewCycleDAO.getReviewCycleSelectJoin(networkId);

        Map<Long, List<ReviewCycleSelectJoin>> cycleIdToJoins = new HashMap<>();
        Map<Long, ReviewCycleCell> idToCell = new HashMap<>();
        Map<Long, ReviewCycleNode> idToNode = new HashMap<>();

        for (ReviewCycleSelectJoin reviewCycleSelectJoin : reviewCycleSelectJoins) {
            Long cycleId = reviewCycleSelectJoin.getReviewCycleId();

            if (!cycleIdToJoins.containsKey(cycleId)) {
                cycleIdToJoins.put(cycleId, new ArrayList<ReviewCycleSelectJoin>());
            }
            cycleIdToJoins.get(cycleId).add(reviewCycleSelectJoin);

            // Cells and nodes are keyed by id, so repeated rows collapse to one entry each.
            idToCell.put(reviewCycleSelectJoin.getReviewCycleCellId(), reviewCycleSelectJoin.getReviewCycleCell());
            idToNode.put(reviewCycleSelectJoin.getReviewCycleNodeId(), reviewCycleSelectJoin.getReviewCycleNode());
        }

        List<ReviewCycle> reviewCycles = new ArrayList<>();

        for (Long cycleId : cycleIdToJoins.keySet()) {

            List<ReviewCycleSelectJoin> cycleJoins = cycleIdToJoins.get(cycleId);
            ReviewCycleSelectJoin someJoin = cycleJoins.get(0);

            ReviewCycle cycle = someJoin.getReviewCycle();

            String reviewCycleName = I18nHelper.convertDatabaseToJs(cycle.getName(), userLocale, null);
            cycle.setName(reviewCycleName);

            reviewCycles.add(cycle);

            Map<Long, List<ReviewCycleSelectJoin>> cellIdToJoins = new HashMap<>();

            for (ReviewCycleSelectJoin cycleJoin : cycleJoins) {

                Long cellId = cycleJoin.getReviewCycleCellId();

                if (!cellIdToJoins.containsKey(cellId)) {
                    cellIdToJoins.put(cellId, new ArrayList<ReviewCycleSelectJoin>());
                }
                cellIdToJoins.get(cellId).add(cycleJoin);
            }
        }

        instanceInfo.setReviewCycles(reviewCycles);

        Map<Long, List<ReviewCycleCell>> cycleIdToCells = new HashMap<>();

        for (ReviewCycleCell cell : idToCell.values()) {

            Long cycleId = cell.getReviewCycleId();

            if (!cycleIdToCells.containsKey(cycleId)) {
                cycleIdToCells.put(cycleId, new ArrayList<ReviewCycleCell>());
            }

            String cellName = I18nHelper.convertDatabaseToJs(cell.getName(), userLocale, contentLocales);
            cell.setName(cellName);

            cycleIdToCells.get(cycleId).add(cell);
        }

        instanceInfo.setCycleIdToCells(cycleIdToCells);

        Map<Long, List<ReviewCycleNode>> cellIdToNodes = new HashMap<>();

        Set<Long> processedNodeIds = new HashSet<>();
        for (ReviewCycleNode node : idToNode.values()) {

            if (!processedNodeIds.contains(node.getId())) {

                Long cellId = node.getReviewCycleCellId();

                if (!cellIdToNodes.containsKey(cellId)) {
                    cellIdToNodes.put(cellId, new ArrayList<ReviewCycleNode>());
                }

                String nodeName = I18nHelper.convertDatabaseToJs(node.getName(), userLocale, contentLocales);
                node.setName(nodeName);

                cellIdToNodes.get(cellId).add(node);
                processedNodeIds.add(node.getId());
            }
        }

        instanceInfo.setCellIdToNodes(cellIdToNodes);
        instanceInfo.setIdToPositionType(idToPositionType);
    }

    /**
     * Active labels grouped by review cycle id; labels that are inactive or have a null active
     * flag are left out.
     */
    private Map<Long, List<Label>> getCycleIdToLabels() {

        Map<Long, List<Label>> cycleIdToLabels = new HashMap<>();

        List<Label> labels = labelDAO.getAll();

        for (Label label : labels) {

            if (label.getActive() != null && label.getActive().booleanValue()) {

                Long cycleId = label.getReviewCycleId();

                if (!cycleIdToLabels.containsKey(cycleId)) {
                    cycleIdToLabels.put(cycleId, new ArrayList<Label>());
                }

                cycleIdToLabels.get(cycleId).add(label);
            }
        }

        return cycleIdToLabels;
    }

    /**
     * Creates an instance in a sub project after EDIT_OBJECT_PLANNER. A name already used there
     * returns a SaveResult carrying only a localised message; otherwise the instance is saved with
     * zero durations and a cell instance created for each cell of its cycle. Realm templates are
     * then copied to the project for every position type used by the created nodes and leaving
     * connections.
     */
    public SaveResult createInstance(Long organisationPersonId, ReviewCycleInstance instance) {

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Long subProjectId = instance.getSubProjectId();

        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

        Long projectId = contextJoin.getProjectId();
        Project project = projectDAO.get(projectId);
        contextJoin.getNetworkId();

        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);

        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is not allowed to create review cycle instance in subproject ["
                + subProjectId + "], privilege ["+Action.EDIT_OBJECT_PLANNER+"] is missing." );
        }

        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

        ResourceBundle rb = CdesImplMessages.getResourceBundle(userLocale);

        List<ReviewCycleInstance> reviewCycleInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
        String instanceName = instance.getName();

        // The duplicate message shows the sub project as code, number and name.
        for (ReviewCycleInstance reviewCycleInstance : reviewCycleInstances) {
            if (reviewCycleInstance.getName().equals(instanceName)) {

                Integer subProjectNumber = contextJoin.getSubProjectNumber();
                String subProjectName = contextJoin.getSubProjectCode() + (subProjectNumber != null ? subProjectNumber.toString() : "") + " " + contextJoin.getSubProjectName();
                String message = MessageFormat.format(rb.getString("instanceListDuplicateName"), instanceName, subProjectName);

                SaveResult result = new SaveResult();
                result.setMessage(message);
                return result;
            }
        }

        //set default durations for the instance:
        instance.setDuration(0);
        instance.setDurationMin(0);
        // A submitted durationPre is kept; only null becomes 0.
        if (instance.getDurationPre() == null) {
            instance.setDurationPre(0);
        }
        // A null render flag is stored as false.
        instance.setRenderLabelOutside(instance.isRenderLabelOutside() != null ? instance.isRenderLabelOutside() : false);
        instance.setChanged(ObjectChanged.NEW.getValue());

        instance = reviewCycleInstanceDAO.save(instance);

        projectDAO.getLocalisationJoinBySubProject(subProjectId);

        List<String> contentLocales = null;

        //fetch review cycle objects:
        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        Set<Long> positionTypeIds = new HashSet<>();

        Long cycleId = instance.getReviewCycleId();

        // All cells of the chosen cycle are offered to doSaveCellInstance, which may create
        // nothing for a cell whose nodes are all skipped.
        List<ReviewCycleCell> cells = cycleInfo.getCellsByCycleId(cycleId);

        for (ReviewCycleCell cell : cells) {
            doSaveCellInstance(project, instance.getId(), cell, cycleInfo, positionTypeIds);
        }

        //copy realm templates to the project if needed:
        for (Long positionTypeId : positionTypeIds) {
            // Copying happens once per distinct position type collected above.
            copyRealmTemplatesToProject(positionTypeId, projectId);
        }

        SaveResult result = new SaveResult();
        result.setId(instance.getId());

        return result;
    }

    /**
     * Adds one cell of the cycle to an existing instance after EDIT_OBJECT_PLANNER; returns false
     * when every node of the cell is skipped for the project. No realm templates are copied here.
     */
    public boolean addCellInstance(Long organisationPersonId, Long instanceId, Long cellId) {

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        ReviewCycleInstance instance = reviewCycleInstanceDAO.get(instanceId);

        Long subProjectId = instance.getSubProjectId();

        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

        Long projectId = contextJoin.getProjectId();
        Project project = projectDAO.get(projectId);

        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);

        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId ["+organisationPersonId+"] is not allowed to create review cycle cell instance in subproject ["
                    + subProjectId + "], privilege ["+Action.EDIT_OBJECT_PLANNER+"] is missing." );
        }

        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        List<String> contentLocales = null;

        //fetch review cycle objects:
        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        ReviewCycleCell cell = reviewCycleCellDAO.get(cellId);

        return doSaveCellInstance(project, instanceId, cell, cycleInfo, new HashSet<Long>());
    }

    /**
     * Creates a node instance for each node of the cell that the project's skipping rule keeps,
     * saving the cell instance lazily before the first one, so a cell whose nodes are all skipped
     * gets no cell instance. Position types of created nodes, and of the cell's leaving
     * connections when the cell instance exists, are added to positionTypeIds. Returns whether any
     * node instance was created.
     */
    private boolean doSaveCellInstance(
            Project project,
            Long instanceId,
            ReviewCycleCell cell,
            ReviewCycleInfo cycleInfo,
            Set<Long> positionTypeIds)
    {
        ReviewCycleCellInstance cellInstance = new ReviewCycleCellInstance();

        List<ReviewCycleNode> nodes = cycleInfo.getNodesByCellId(cell.getId());

        boolean savedSuccessfully = false;

        for (ReviewCycleNode node : nodes) {

            if (!ReviewCycleHelper.verifyReviewCycleNodeSkippingRuleForProject(node, project)) {

                // The cell instance is saved only once, on the first kept node.
                if (cellInstance.getId() == null) {
                    cellInstance.setChanged(ObjectChanged.NEW.getValue());
                    cellInstance.setReviewCycleCellId(cell.getId());
                    cellInstance.setReviewCycleInstanceId(instanceId);
                    cellInstance.setStartCell(false);

                    cellInstance = reviewCycleCellInstanceDAO.save(cellInstance);
                }

                ReviewCycleNodeInstance nodeInstance = new ReviewCycleNodeInstance();
                nodeInstance.setDuration(0);
                nodeInstance.setDurationMin(0);
                nodeInstance.setFree(node.isFree());

                nodeInstance.setReviewCycleCellInstanceId(cellInstance.getId());
                nodeInstance.setReviewCycleNodeId(node.getId());

                nodeInstance = reviewCycleNodeInstanceDAO.save(nodeInstance);

                Long positionTypeId = node.getReviewCyclePositionTypeId();
                positionTypeIds.add(positionTypeId);

                savedSuccessfully = true;
            }
        }

        // Leaving connections count only when the cell instance exists, since statements on them
        // need realms.
        if (cellInstance.getId() != null) {

            List<ReviewCycleCellConnection> leavingConnections = cycleInfo.getLeavingConnectionsForCell(cell.getId());

            for (ReviewCycleCellConnection leavingConnection : leavingConnections) {
                Long positionTypeId = leavingConnection.getReviewCyclePositionTypeId();
                positionTypeIds.add(positionTypeId);
            }
        }

        return savedSuccessfully;
    }

    /**
     * Adds node instances for nodes the skipping rule keeps that have none yet. If the rule skips
     * every node of the cell, or the cell has no nodes, the cell instance is deleted with its node
     * instances and their positions, positions first.
     */
    private void doUpdateCellInstance(Project project, ReviewCycleCellInstance cellInstance, ReviewCycleInfo cycleInfo) {

        List<ReviewCycleNode> nodes = cycleInfo.getNodesByCellId( cellInstance.getReviewCycleCellId() );
        List<ReviewCycleNodeInstance> nodeInstances = reviewCycleNodeInstanceDAO.getByReviewCycleCellInstance(
                cellInstance.getId()
        );

        ArrayList<Long> NodeInstIds = new ArrayList<>();
        ArrayList<Long> cellsNodePositionIds = new ArrayList<>();

        Map<Long, Long> nodeIdToNodeInstId = new HashMap<>();

        // Node instance and position ids are collected for the deletion case below.
        for (ReviewCycleNodeInstance nodeInstance: nodeInstances) {
            Long nodeId = nodeInstance.getReviewCycleNodeId();
            if (!nodeIdToNodeInstId.containsKey(nodeId)) {
                nodeIdToNodeInstId.put(nodeId, nodeInstance.getId());
            }
            NodeInstIds.add(nodeInstance.getId());
            List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getByReviewCycleNodeInstance(
                    nodeInstance
            );
            nodePositions.forEach(p -> {
                Long id = p.getId();
                cellsNodePositionIds.add(id);
            });
        }

        boolean allNodesOfCellToSkip = true;

        for ( ReviewCycleNode node: nodes) {
            if ( !ReviewCycleHelper.verifyReviewCycleNodeSkippingRuleForProject(node, project) ) {
                allNodesOfCellToSkip = false;
                if ( !nodeIdToNodeInstId.containsKey(node.getId()) ) {
                    ReviewCycleNodeInstance nodeInstance = new ReviewCycleNodeInstance();
                    nodeInstance.setDuration( 0 );
                    nodeInstance.setDurationMin( 0 );
                    nodeInstance.setFree( node.isFree() );
                    nodeInstance.setReviewCycleCellInstanceId( cellInstance.getId() );
                    nodeInstance.setReviewCycleNodeId( node.getId() );
                    nodeInstance = reviewCycleNodeInstanceDAO.save( nodeInstance );
                }
            }
        }
        //a cell instance whose nodes are all skipped for the project is removed with its node instances and positions
        if (allNodesOfCellToSkip) {
            // Positions, then node instances, then the cell instance are deleted, children before
            // parents.
            reviewCycleNodePositionDAO.deleteBatch (cellsNodePositionIds);
            reviewCycleNodeInstanceDAO.deleteBatch (NodeInstIds);
            reviewCycleCellInstanceDAO.delete (cellInstance.getId());
        }
    }

    /**
     * Gives a project its own realms for a position type by copying the template realms, those
     * with a null project, when the project has none yet; existing project realms are left
     * untouched. The copies are valid from now, in seconds, with no end.
     */
    private void copyRealmTemplatesToProject(Long positionTypeId, Long projectId) {

        List<Realm> realms = realmDAO.getByPositionType(projectId, positionTypeId);

        if (realms.size() == 0) {

            List<Realm> templateRealms = realmDAO.getByPositionType(null, positionTypeId);
            List<Realm> copyRealms = new ArrayList<>();

            for (Realm templateRealm : templateRealms) {

                Realm copyRealm = new Realm();

                copyRealm.setCode( templateRealm.getCode() );
                copyRealm.setDescription( templateRealm.getDescription() );
                copyRealm.setLabelText( templateRealm.getLabelText() );
                copyRealm.setName( templateRealm.getName() );
                copyRealm.setProjectId( projectId );
                copyRealm.setRedliningColor( templateRealm.getRedliningColor() );
                copyRealm.setReviewCyclePositionTypeId( positionTypeId );
                copyRealm.setSignatureOnLabel( templateRealm.getSignatureOnLabel() );
                copyRealm.setValidFromDate(System.currentTimeMillis() / 1000.0);
                copyRealm.setValidToDate(null);

                copyRealms.add(copyRealm);
            }

            realmDAO.saveBatch(copyRealms);
        }

    }

    /**
     * Applies an edited instance after checking its stored sub project, EDIT_OBJECT_PLANNER, and
     * that each cell instance belongs to the instance and each node instance to one of those
     * cells. A name clash in the sub project returns a localised message and writes nothing;
     * success returns null. Steps run in order: instance, cell instances, node instances,
     * positions, durations, changed state, notifications, plot listeners.
     */
    public String updateInstance(Long organisationPersonId, InstanceUpdateInfo instanceUpdateInfo)
    {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        ReviewCycleInstance instance = instanceUpdateInfo.getInstance();
        Long subProjectId = reviewCycleInstanceDAO.get(instance.getId()).getSubProjectId();
        // The stored sub project must equal the submitted one, so the permission check applies to
        // the project the instance really belongs to.
        if (!subProjectId.equals(instance.getSubProjectId()))
        {
            throw new SecurityException("Trying to update instance [" + instance.getId() + "] with subProject not matching its stored subProject [" + subProjectId + "]");
        }
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();
        Project project = (Project) projectDAO.get(projectId);
        contextJoin.getNetworkId();
        Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);
        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER))
        {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to create review cycle instance in subproject [" + subProjectId
                    + "], privilege [" + Action.EDIT_OBJECT_PLANNER + "] is missing.");
        }

        // Sanity check
        Long instanceId = instance.getId();
        Set<Long> cellInstanceIds = new HashSet<>();
        // Every submitted cell instance must belong to this instance; their ids are the only
        // parents allowed for node instances.
        for (ReviewCycleCellInstance cellInstance : instanceUpdateInfo.getCellInstances())
        {
            if (cellInstance.getReviewCycleInstanceId().longValue() != instanceId.longValue())
            {
                throw new SecurityException("Trying to update cellInstance [" + cellInstance.getId() + "] not matching instanceId [" + instanceId + "]");
            }
            cellInstanceIds.add(cellInstance.getId());
        }
        for (ReviewCycleNodeInstance nodeInstance : instanceUpdateInfo.getNodeInstances())
        {
            if (!cellInstanceIds.contains(nodeInstance.getReviewCycleCellInstanceId()))
            {
                throw new SecurityException("Trying to update nodeInstance [" + nodeInstance.getId()
                        + "] not matching one of the cellInstances of instanceId [" + instanceId + "]");
            }
        }

        // Get the callingOrganisationPerson
        OrganisationPersonJoin callingOrganisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
        String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(userLocale);

        // Check for duplicates of instance name
        // -------------------------------------
        List<ReviewCycleInstance> networkInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
        String instanceName = instance.getName();
        // A name clash with another instance of the sub project stops the update before any write.
        for (ReviewCycleInstance networkInstance : networkInstances)
        {
            // Objects are quasi identical but a different instance; also names are same =>
            // Problem
            if (networkInstance.getId().longValue() != instance.getId().longValue() && networkInstance.getName().equals(instanceName))
            {
                Integer subProjectNumber = contextJoin.getSubProjectNumber();
                String subProjectName = contextJoin.getSubProjectCode() + (subProjectNumber != null ? subProjectNumber.toString() : "") + " " + contextJoin.getSubProjectName();

                String message = MessageFormat.format(resourceBundle.getString("instanceListDuplicateName"), instanceName, subProjectName);
                return message;
            }
        }

        // Resolve locale information
        // --------------------------
        projectDAO.getLocalisationJoinBySubProject(subProjectId);
        List<String> contentLocales = null;

        // ----------
        // UPDATE
        // ----------

        // Get metamodel
        List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
        ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, contentLocales);

        // Update instance
        reviewCycleInstanceDAO.update(instance);

        // Update cell instances
        List<ReviewCycleCellInstance> cellInstances = instanceUpdateInfo.getCellInstances();
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            // doUpdateCellInstance may add node instances or delete the whole cell instance before
            // the batch update.
            doUpdateCellInstance(project, cellInstance, cycleInfo);
        }
        reviewCycleCellInstanceDAO.updateBatch(cellInstances);

        // Update node instances
        List<ReviewCycleNodeInstance> nodeInstances = instanceUpdateInfo.getNodeInstances();
        // Node positions are written before durations and changed state, because both read
        // positions back from the database.
        reviewCycleNodeInstanceDAO.updateBatch(nodeInstances);

        // Update node positions
        updateNodePositions(instanceUpdateInfo);

        // Update instance duration
        updateReviewCycleInstanceDurations(cycleInfo, instanceUpdateInfo, projectId);

        // Set changed state of cells and roles
        updateCellInstanceChangedState(instanceId, cellInstances, nodeInstances);

        // Update participations
        updateNotificationParticipations(instanceUpdateInfo);

        // Update reviewCycle plot listeners
        updatePlotListenerTemplate(instanceUpdateInfo);

        return null;
    }

    /**
     * Makes the stored node positions of the instance match the selected ones, keyed by
     * nodeInstanceId_realmId_participationId: new keys are saved and keys no longer selected are
     * deleted. Example: stored 7_3_12 and 7_3_13 with selected 7_3_13 and 8_3_12 delete 7_3_12 and
     * add 8_3_12.
     */
    private void updateNodePositions(InstanceUpdateInfo instanceUpdateInfo)
    {
       
        ReviewCycleInstance instance = instanceUpdateInfo.getInstance();
        Long instanceId = instance.getId();
        List<ReviewCycleNodePosition> oldNodePositions = reviewCycleNodePositionDAO.getByInstanceId(instanceId);
        Map<String, ReviewCycleNodePosition> keyToOldNodePosition = new HashMap<>();
        for (ReviewCycleNodePosition nodePosition : oldNodePositions)
        {
            String key = nodePosition.getReviewCycleNodeInstanceId() + "_" + nodePosition.getRealmId() + "_" + nodePosition.getProjectParticipationId();
            keyToOldNodePosition.put(key, nodePosition);
        }

        // Create new positions
        Set<String> newKeys = new HashSet<>();
        List<ReviewCycleNodePosition> newPositions = new ArrayList<>();
        List<NodePositionUpdateInfo> updateInfos = instanceUpdateInfo.getSelectedNodePositionInfos();
        for (NodePositionUpdateInfo updateInfo : updateInfos)
        {
            String key = updateInfo.getNodeInstanceId() + "_" + updateInfo.getRealmId() + "_" + updateInfo.getParticipationId();
            if (!keyToOldNodePosition.containsKey(key))
            {
                ReviewCycleNodePosition newPosition = new ReviewCycleNodePosition();
                newPosition.setReviewCycleNodeInstanceId(updateInfo.getNodeInstanceId());
                newPosition.setRealmId(updateInfo.getRealmId());
                newPosition.setProjectParticipationId(updateInfo.getParticipationId());
                newPositions.add(newPosition);
            }
            newKeys.add(key);
        }

        // Delete deselected positions
        Set<Long> nodePositionIdsToBeDeleted = new HashSet<>();
        for (String key : keyToOldNodePosition.keySet())
        {
            if (!newKeys.contains(key))
            {
                ReviewCycleNodePosition oldPosition = keyToOldNodePosition.get(key);
                nodePositionIdsToBeDeleted.add(oldPosition.getId());
            }
        }

        // Update db
        reviewCycleNodePositionDAO.saveBatch(newPositions);
        // Deletions run after the inserts.
        reviewCycleNodePositionDAO.deleteBatch(nodePositionIdsToBeDeleted);
    }

    /**
     * Recomputes the instance's duration and minimum duration from its start cell. Cell instances
     * are ordered by cell position, the first whose entry condition is missing or a default start
     * cell is used, and the calculator walks from its first node instance by node position. A
     * positive durationPre is added when reversePreduration is set. Example: computed 10 and 6
     * with durationPre 3 give 13 and 9. Without such a cell both stay 0.
     */
    private void updateReviewCycleInstanceDurations(ReviewCycleInfo cycleInfo, InstanceUpdateInfo updateInfo, Long projectId)
    {
        // Load
        ReviewCycleInstance instance = updateInfo.getInstance();
        List<ReviewCycleCellInstance> cellInstances = updateInfo.getCellInstances();
        List<ReviewCycleNodeInstance> nodeInstances = updateInfo.getNodeInstances();
        // Positions are read from the database, so they include the changes written by
        // updateNodePositions.
        List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getByInstanceId(instance.getId());

        // Load entry conditions
        List<ReviewCycleEntryCondition> entryConditions = reviewCycleEntryConditionDAO.getAll();
        Map<Long, ReviewCycleEntryCondition> idToEntryCondition = ContainerHelper.groupById(entryConditions);

        // Duration calculation
        instance.setDurationMin(0);
        instance.setDuration(0);
        // The context gives the calculator access to the submitted cell and node instances and the
        // stored positions.
        InstanceDurationCalcContext calcContext = new InstanceDurationCalcContextImpl(cycleInfo, instance, cellInstances, nodeInstances, nodePositions);

        // Sort cell instances first
        Collections.sort(cellInstances, new Comparator<ReviewCycleCellInstance>()
        {
            @Override
            public int compare(ReviewCycleCellInstance cellInstanceOne, ReviewCycleCellInstance cellInstanceTwo)
            {
                Long cellIdOne = cellInstanceOne.getReviewCycleCellId();
                Long cellIdTwo = cellInstanceTwo.getReviewCycleCellId();
                ReviewCycleCell cellOne = cycleInfo.getCellById(cellIdOne);
                ReviewCycleCell cellTwo = cycleInfo.getCellById(cellIdTwo);
                int positionOne = (cellOne.getPosition() != null ? cellOne.getPosition() : 0);
                int positionTwo = (cellTwo.getPosition() != null ? cellTwo.getPosition() : 0);

                return (positionOne - positionTwo);
            }
        });

        // The list of updateInfo is sorted in place, so later steps see it in cell position order.
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            Long cellId = cellInstance.getReviewCycleCellId();
            ReviewCycleCell cell = cycleInfo.getCellById(cellId);
            Long entryConditionId = cell.getReviewCycleEntryConditionId();
            ReviewCycleEntryCondition entryCondition = idToEntryCondition.get(entryConditionId);

            if (entryCondition == null || entryCondition.isIsDefaultStartCell())
            {
                // Sort nodeInstances of cellInstance first
                List<ReviewCycleNodeInstance> currNodeInstances = calcContext.getNodeInstanceByCellInstanceId(cellInstance.getId());
                Collections.sort(currNodeInstances, new Comparator<ReviewCycleNodeInstance>()
                {
                    @Override
                    public int compare(ReviewCycleNodeInstance nodeInstanceOne, ReviewCycleNodeInstance nodeInstanceTwo)
                    {
                        Long nodeIdOne = nodeInstanceOne.getReviewCycleNodeId();
                        Long nodeIdTwo = nodeInstanceTwo.getReviewCycleNodeId();
                        ReviewCycleNode nodeOne = cycleInfo.getNodeById(nodeIdOne);
                        ReviewCycleNode nodeTwo = cycleInfo.getNodeById(nodeIdTwo);
                        int positionOne = (nodeOne.getPosition() != null ? nodeOne.getPosition() : 0);
                        int positionTwo = (nodeTwo.getPosition() != null ? nodeTwo.getPosition() : 0);

                        return (positionOne - positionTwo);
                    }
                });

                // A start cell without node instances passes null to the calculator.
                ReviewCycleNodeInstance firstNodeInstance = (currNodeInstances.size() > 0 ? currNodeInstances.get(0) : null);
                DurationInfo durationInfo = durationCalculator.recursiveCalculateInstanceDurations(calcContext, firstNodeInstance, projectId);

                // If reversePreduration is enabled and durationPre is positive, durationPre is
                // added to the durations calculated via graph traversal.
                Integer preDuration = instance.getDurationPre();
                // Only the first start cell counts; the loop ends after it.
                if (preDuration != null && preDuration > 0 && reversePreduration)
                {
                    instance.setDuration(durationInfo.getDuration() + preDuration);
                    instance.setDurationMin(durationInfo.getDurationMin() + preDuration);
                }
                else
                {
                    instance.setDuration(durationInfo.getDuration());
                    instance.setDurationMin(durationInfo.getDurationMin());
                }
                break;
            }
        }

        // Update db
        reviewCycleInstanceDAO.update(instance);
    }

    /**
     * Marks each cell instance CHANGED when one of its node instances differs in duration or
     * minimum duration from the current released node instance, or when its set of position keys
     * differs from the released one; otherwise UNCHANGED, except that NEW stays NEW. Example:
     * released keys {7_3_12} and current {7_3_12, 7_4_12} mark the cell CHANGED.
     */
    public void updateCellInstanceChangedState(Long instanceId, List<ReviewCycleCellInstance> cellInstances, List<ReviewCycleNodeInstance> nodeInstances)
    {
        Map<Long, ReviewCycleNodeInstance> idToNodeInstance = ContainerHelper.groupById(nodeInstances);

        // node instances
        // --------------
        List<ReviewCycleNodeInstanceReleased> nodeInstanceReleaseds = reviewCycleNodeInstanceReleasedDAO.getCurrentByInstanceId(instanceId);
        Map<Long, ReviewCycleNodeInstanceReleased> idToNodeInstanceReleased = ContainerHelper.groupById(nodeInstanceReleaseds);
        Set<Long> touchedCellInstanceIds = new HashSet<>();

        for (ReviewCycleNodeInstanceReleased nodeInstanceReleased : nodeInstanceReleaseds)
        {
            // Changed state is only related to cell instance no changed state for nodes
            Long nodeInstanceId = nodeInstanceReleased.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstance nodeInstance = idToNodeInstance.get(nodeInstanceId);

             // Node instances not among the submitted ones keep their released durations and so
             // never count as changed.
             int oldDuration = nodeInstanceReleased.getDuration();
             int newDuration = (nodeInstance != null ? nodeInstance.getDuration() : oldDuration);
            
             int oldDurationMin = nodeInstanceReleased.getDurationMin();
             int newDurationMin = (nodeInstance != null ? nodeInstance.getDurationMin() : oldDurationMin);

            if (nodeInstance != null && (oldDuration != newDuration || oldDurationMin != newDurationMin))
            {
                Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();
                touchedCellInstanceIds.add(cellInstanceId);
            }
           
        }

        // node positions
        // --------------
        List<ReviewCycleNodePositionReleased> nodePositionsReleased = reviewCycleNodePositionReleasedDAO.getCurrentByInstanceId(instanceId);
        List<ReviewCycleNodePosition> nodePositions = reviewCycleNodePositionDAO.getByInstanceId(instanceId);

        Map<Long, Set<String>> cellInstanceIdToReleasedKeys = new HashMap<>();
        Map<Long, Set<String>> cellInstanceIdToKeys = new HashMap<>();

        for (ReviewCycleNodePositionReleased nodePositionReleased : nodePositionsReleased)
        {
            // Changed state is only related to cell instance; no changed state for nodes
            Long nodeInstanceReleasedId = nodePositionReleased.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstanceReleased nodeInstanceReleased = idToNodeInstanceReleased.get(nodeInstanceReleasedId);
            // Released positions point to released node instances; these are mapped back to the
            // unreleased node instance and its cell instance, so keys of both sides use the same
            // node instance id.
            Long nodeInstanceId = nodeInstanceReleased.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstance nodeInstance = idToNodeInstance.get(nodeInstanceId);
            Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();

            // Create key version of participations and add to cacheMap
            String key = nodeInstanceId + "_" + nodePositionReleased.getRealmId() + "_" + nodePositionReleased.getProjectParticipationId();
            if (!cellInstanceIdToReleasedKeys.containsKey(cellInstanceId))
            {
                cellInstanceIdToReleasedKeys.put(cellInstanceId, new HashSet<String>());
            }
            cellInstanceIdToReleasedKeys.get(cellInstanceId).add(key);
        }

        for (ReviewCycleNodePosition nodePosition : nodePositions)
        {
            Long nodeInstanceId = nodePosition.getReviewCycleNodeInstanceId();
            ReviewCycleNodeInstance nodeInstance = idToNodeInstance.get(nodeInstanceId);
            Long cellInstanceId = nodeInstance.getReviewCycleCellInstanceId();

            // Create key version of participations and add to cacheMap
            String key = nodePosition.getReviewCycleNodeInstanceId() + "_" + nodePosition.getRealmId() + "_" + nodePosition.getProjectParticipationId();
            if (!cellInstanceIdToKeys.containsKey(cellInstanceId))
            {
                cellInstanceIdToKeys.put(cellInstanceId, new HashSet<String>());
            }
            cellInstanceIdToKeys.get(cellInstanceId).add(key);
        }

        // compare unreleased and released versions for each cellInstance
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            Long cellInstanceId = cellInstance.getId();
            Set<String> unreleasedKeys = (cellInstanceIdToKeys.containsKey(cellInstanceId) ? cellInstanceIdToKeys.get(cellInstanceId) : new HashSet<String>());
            Set<String> releasedKeys = (cellInstanceIdToReleasedKeys.containsKey(cellInstanceId) ? cellInstanceIdToReleasedKeys.get(cellInstanceId) : new HashSet<String>());
            // Sets compare by content; a cell with no positions on either side compares equal.
            if (!unreleasedKeys.equals(releasedKeys))
            {
                touchedCellInstanceIds.add(cellInstanceId);
            }

        }

        // Set changed state for cell instances
        for (ReviewCycleCellInstance cellInstance : cellInstances)
        {
            // Cell instances are written again with their new state in one batch.
            if (touchedCellInstanceIds.contains(cellInstance.getId()))
            {
                cellInstance.setChanged(ObjectChanged.CHANGED.getValue());
            }
            else if (cellInstance.getChanged() == ObjectChanged.NEW.getValue())
            {
                // Do not revert new state; just leave new instance to be new
            }
            else
            {
                cellInstance.setChanged(ObjectChanged.UNCHANGED.getValue());
            }
        }

        reviewCycleCellInstanceDAO.updateBatch(cellInstances);
    }


    /**
     * Synchronises notifications and their participation links with the submitted infos: a missing
     * notification for a listener and node instance is created, the first existing one is reused,
     * links not submitted are deleted and submitted ones not stored are added. Example: stored
     * {N1: {4, 5}} and submitted {N1: {5, 6}} delete link 4 and add link 6.
     */
    private void updateNotificationParticipations(final InstanceUpdateInfo instanceUpdateInfo) {
        List<NotificationInfo> notificationInfos = instanceUpdateInfo.getNotificationInfos();
        Map<Long, Set<Long>> newNotificationIdToParticipationIds = new HashMap<>();
        //
        // Update all the notifications
        //
        for (NotificationInfo notificationInfo : notificationInfos) {
            Long nodeListenerId = notificationInfo.getNodeListenerId();
            Long nodeInstanceId = notificationInfo.getNodeInstanceId();
            List<ReviewCycleNodeInstanceNotification> currNotifications =
                    reviewCycleNodeInstanceNotificationDAO.getByListenerAndInstance(nodeListenerId, nodeInstanceId);
            if (currNotifications.size() == 0) {
                //
                // A new notification was added by the editor
                //
                ReviewCycleNodeInstanceNotification newNotification = new ReviewCycleNodeInstanceNotification();
                newNotification.setReviewCycleNodeListenerId(nodeListenerId);
                newNotification.setReviewCycleNodeInstanceId(notificationInfo.getNodeInstanceId());
                newNotification = (ReviewCycleNodeInstanceNotification) reviewCycleNodeInstanceNotificationDAO.save(newNotification);
                newNotificationIdToParticipationIds.put(newNotification.getId(), notificationInfo.getParticipationIds());
            } else {
                // With several stored notifications for the pair only the first is used.
                ReviewCycleNodeInstanceNotification notification = currNotifications.get(0);
                newNotificationIdToParticipationIds.put(notification.getId(), notificationInfo.getParticipationIds());
                //
                // No update has to be made for the notification - we just need the id later on.
                //
            }
        }
        //
        // Obtain a snapshop of the current relations.
        //
        Collection<Long> notificationIds = newNotificationIdToParticipationIds.keySet();
        // Relations are loaded only for the notifications named in the submitted infos.
        List<ReviewCycleNodeProjectParticipationsNotification> relations =
                reviewCycleNodeProjectParticipationsNotificationDAO.getByNotifications(notificationIds);
        //
        // Now synchronize with the provided relations.
        //
        Map<Long, Set<Long>> oldNotificationIdToParticipationIds = new HashMap<>();
        for (ReviewCycleNodeProjectParticipationsNotification relation : relations) {
            Long participationId = relation.getProjectParticipationId();
            Long notificationId = relation.getNotificationId();
            if (!oldNotificationIdToParticipationIds.containsKey(notificationId)) {
                oldNotificationIdToParticipationIds.put(notificationId, new HashSet<>());
            }
            oldNotificationIdToParticipationIds.get(notificationId).add(participationId);
        }
        //
        // Delete all relations in the db which are not present anymore
        //
        for (Long notificationId : oldNotificationIdToParticipationIds.keySet()) {
            if (!newNotificationIdToParticipationIds.containsKey(notificationId)) {
                //
                // The complete relation for this notification does not exist anymore
                //
                reviewCycleNodeProjectParticipationsNotificationDAO.deleteByNotification(notificationId);
            } else {
                //
                // The notification still exist, only check its projectParticipationId relations
                //
                Set<Long> oldParticipationIds = oldNotificationIdToParticipationIds.get(notificationId);
                Set<Long> newParticipationIds = newNotificationIdToParticipationIds.get(notificationId);
                for (Long oldParticipationId : oldParticipationIds) {
                    if (!newParticipationIds.contains(oldParticipationId)) {
                        reviewCycleNodeProjectParticipationsNotificationDAO.deleteInstance(notificationId, oldParticipationId);
                    }
                }
            }
        }
        //
        // Insert all new relations into the db which are not present yet
        //
        List<ReviewCycleNodeProjectParticipationsNotification> newRelations = new ArrayList<>();
        // Relations for notifications with no stored link are all new; for others only the
        // difference is added.
        for (Long notificationId : newNotificationIdToParticipationIds.keySet()) {
            if (!oldNotificationIdToParticipationIds.containsKey(notificationId)) {
                //
                // The whole notification is missing in the db, thus
                // persist it with its participation relations.
                //
                for (Long participationId : newNotificationIdToParticipationIds.get(notificationId)) {
                    ReviewCycleNodeProjectParticipationsNotification newRelation
                            = new ReviewCycleNodeProjectParticipationsNotification();
                    newRelation.setNotificationId(notificationId);
                    newRelation.setProjectParticipationId(participationId);
                    newRelations.add(newRelation);
                }
            } else {
                //
                // The notification exists, but not the ProjectParticipationRelations
                //
                Set<Long> oldParticipationIds = oldNotificationIdToParticipationIds.get(notificationId);
                Set<Long> newParticipationIds = newNotificationIdToParticipationIds.get(notificationId);
                for (Long newParticipationId : newParticipationIds) {
                    if (!oldParticipationIds.contains(newParticipationId)) {
                        ReviewCycleNodeProjectParticipationsNotification newRelation = new ReviewCycleNodeProjectParticipationsNotification();
                        newRelation.setNotificationId(notificationId);
                        newRelation.setProjectParticipationId(newParticipationId);
                        newRelations.add(newRelation);
                    }
                }
            }
        }
        //
        // Persist all new relations.
        //
        reviewCycleNodeProjectParticipationsNotificationDAO.saveBatch(newRelations);
    }

    /**
     * Points each submitted listener and node instance pair at its plot order template, creating
     * the listener when none exists and updating the first one otherwise.
     */
    private void updatePlotListenerTemplate(final InstanceUpdateInfo instanceUpdateInfo) {
        List<PlotListenerUpdateInfo> plotListenerUpdateInfos = instanceUpdateInfo.getPlotListenerUpdateInfos();
        for (PlotListenerUpdateInfo plotListenerUpdateInfo : plotListenerUpdateInfos) {
            Long nodeListenerId = plotListenerUpdateInfo.getNodeListenerId();
            Long nodeInstanceId = plotListenerUpdateInfo.getNodeInstanceId();
            Long plotOrderTemplateId = plotListenerUpdateInfo.getPlotOrderTemplateId();
            List<ReviewCycleNodeInstancePlottOrderListener> currPlotListeners =
                    reviewCycleNodeInstancePlottOrderListenerDAO.getByListenerAndInstance(nodeListenerId, nodeInstanceId);
            if (currPlotListeners.size() == 0) {
                //
                // A new plot listener was added by the editor
                //
                ReviewCycleNodeInstancePlottOrderListener newPlotListener = new ReviewCycleNodeInstancePlottOrderListener();
                newPlotListener.setReviewCycleNodeListenerId(nodeListenerId);
                newPlotListener.setReviewCycleNodeInstanceId(nodeInstanceId);
                newPlotListener.setReferenceId(plotOrderTemplateId);
                newPlotListener = (ReviewCycleNodeInstancePlottOrderListener) reviewCycleNodeInstancePlottOrderListenerDAO.save(newPlotListener);
            } else {
                ReviewCycleNodeInstancePlottOrderListener plotListener = currPlotListeners.get(0);
                plotListener.setReferenceId(plotOrderTemplateId);
                reviewCycleNodeInstancePlottOrderListenerDAO.update(plotListener);
            }
        }
    }


    /**
     * Assigns an instance to an object planner; both must be in the same sub project, and the
     * caller needs EDIT_OBJECT_PLANNER in the project.
     */
    @Override
    public void setObjectPlannerInstance(Long organisationPersonId, Long objectPlannerId, Long instanceId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        ObjectPlanner objectPlanner = (ObjectPlanner) objectPlannerDAO.get(objectPlannerId);
        ContextJoin objectPlannerContextJoin = objectPlannerDAO.getContextJoin(objectPlannerId);
        ReviewCycleInstance instance = (ReviewCycleInstance) reviewCycleInstanceDAO.get(instanceId);
        Long subProjectId = instance.getSubProjectId();
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        Long projectId = contextJoin.getProjectId();
        // Linking across sub projects is refused before the permission is checked.
        if (objectPlannerContextJoin.getSubProjectId().longValue() != subProjectId.longValue()) {
            throw new SecurityException("Trying to link objectPlanner ["
                    + objectPlannerId + "] with instance ["
                    + instanceId + " in other subProject.");
        }
        Set<Action> projectActions =
                actionDAO.getActionsForProject(organisationPersonId, projectId, Action.EDIT_OBJECT_PLANNER);
        if (!projectActions.contains(Action.EDIT_OBJECT_PLANNER)) {
            throw new SecurityException("OrganisationPersonId ["
                    + organisationPersonId + "] is not allowed to touch objectPlannerId ["
                    + objectPlannerId + "] in subproject ["
                    + subProjectId + "], privilege ["
                    + Action.EDIT_OBJECT_PLANNER + "] is missing.");
        }
        objectPlanner.setReviewCycleInstanceId(instanceId);
        this.objectPlannerDAO.update(objectPlanner);
    }
}
