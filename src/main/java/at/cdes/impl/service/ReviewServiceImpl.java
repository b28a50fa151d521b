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

/**
 * Implements ReviewService. Every collaborator is handed in through a public setter rather than a
 * constructor, so an instance is unusable until its wiring has called the setters it depends on;
 * nothing here checks that a field was set, and an unset one stays null.
 */
public class ReviewServiceImpl implements ReviewService {

  /**
   * Class-scoped logger for general messages of this service.
   */
  private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);
  /**
   * Separate named logger for signing, kept apart from the class logger so signature output can be
   * routed or leveled on its own through the logging configuration. The name is a plain string, so
   * renaming or moving the class does not change it; configurations that refer to it must be
   * updated by hand if the string changes.
   */
  private static final Logger signLog = LoggerFactory.getLogger("at.cdes.impl.service.ReviewServiceImpl_SignLog");

  // ------------------------------------------------------------------------
  // Methoden zum Referenzaufbau
  // ------------------------------------------------------------------------

  private ActionDAO actionDAO;
  /**
   * DAO for positions attached to review cycle nodes; distinct from reviewCycleNodePositionDAO and
   * reviewCycleNodePositionReleasedDAO declared further down.
   */
  private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;

  /**
   * The two temporary DAOs come from the api package, while the other DAOs come from the impl
   * package, so they are typed against interfaces of a different layer.
   */
  private TemporaryDocumentDAO temporaryDocumentDAO;
  private TemporaryAttachmentDAO temporaryAttachmentDAO;
  private DocumentVersionTaskDAO documentVersionTaskDAO;
  private DocumentTaskDAO documentTaskDAO;

  /**
   * Plain injection setter; it stores the reference as given, including null, and does no
   * validation. The same holds for every setter in this class.
   */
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
   * Configuration value held as a String and stored unparsed; any interpretation of its content
   * happens elsewhere.
   */
  private String labelRepository;
  /**
   * Held as a single String even though the name speaks of projects in the plural; the setter does
   * not split or validate it.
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
  /**
   * The field and setter are spelled plotOrder while the injected types are spelled PlottOrder.
   * Wiring that refers to the property by name must use the setter spelling,
   * setPlotOrderTemplateDAO and setPlotOrderItemTemplateDAO.
   */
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
   * Boxed Boolean, so it stays null until set, and unboxing it in a condition before injection
   * would throw a NullPointerException.
   */
  private Boolean reversePreduration;

  /**
   * Accepts null; code reading the flag must treat null as its own case or make sure the wiring
   * always supplies a value.
   */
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
   * Boxed Boolean like reversePreduration: null until injected, and unboxing an unset value
   * throws.
   */
  private Boolean enableCustomerLogo;
  /**
   * The property is spelled costumerLabel, so configuration must use setCostumerLabel; a property
   * named with the spelling customerLabel would not reach this field.
   */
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
   * documentPath, attachmentPath and tempPath are stored exactly as given; the setters neither
   * normalise separators nor check that the directories exist.
   */
  private String documentPath;
  private String attachmentPath;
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

  /**
   * From here on the fields have no setters in this class, so nothing shown assigns them and they
   * stay null unless some other mechanism fills them. Adding a setter is required before any of
   * them can be injected through property wiring.
   */
  private EmailAttachmentDAO emailAttachmentDAO;
  private TaskUtils taskUtils;
  private ObjectListReleaseDAO objectListReleaseDAO;
  private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;
  /**
   * Scheduler for one-time jobs from the clazzes util library; work handed to it would run outside
   * the calling thread.
   */
  private IOneTimeScheduler oneTimeScheduler;
  private NetworkDAO networkDAO;
  private String planRepository;
  private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
  private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
  private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
  /**
   * Evaluator for OGNL expressions, which are expressions in the OGNL language rather than plain
   * values.
   */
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
  /**
   * signatureCalculator, signatureDAO and signatureCalculatorDAO belong together with the separate
   * signLog logger declared at the top.
   */
  private SignatureCalculator signatureCalculator;
  private SignatureDAO signatureDAO;
  private SignatureCalculatorDAO signatureCalculatorDAO;
  private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;
  private ListenerExecutor listenerExecutor;
  private DocumentReferenceDAO documentReferenceDAO;
  private String documentRefsRepository;
  private ObjectReleaseDAO objectReleaseDAO;
  /**
   * OSGi bundle reference; without a setter it is only set if the container injects it another
   * way.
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
  /**
   * Digesters are held per result kind: entry results, cell connection results and review results
   * each have their own. A change to one kind of result does not pass through the others.
   */
  private ReviewCycleCellConnectionResultDigester reviewCycleCellConnectionResultDigester;
  private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
  private ReviewCycleEntryStatementResultDAO reviewCycleEntryStatementResultDAO;
  private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;
  private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;
  private UtilService utilService;
  private DocumentNumberVersionPartDAO documentNumberVersionPartDAO;


}
