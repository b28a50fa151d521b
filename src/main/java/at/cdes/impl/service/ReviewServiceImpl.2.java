package at.cdes.impl.service;
import at.cdes.api.document.ListenerExecutor;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.ognl.OgnlEvaluator;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.DocumentNumberVersionPartDAO;
import at.cdes.impl.dao.DocumentReferenceDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.PositionResultAttachmentMapDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionResultDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionStatementResultDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryStatementResultDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SignatureCalculatorDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.digest.ReviewCycleCellConnectionResultDigester;
import at.cdes.impl.digest.ReviewCycleEntryResultDigester;
import at.cdes.impl.digest.ReviewResultDigester;
import at.cdes.impl.reviewCycle.ReviewOgnlHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.task.TaskUtils;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.osgi.framework.Bundle;

/**
 * Implementation of the review service. The DAOs, digesters, helpers and services
 * it depends on are injected through setter methods.
 */
public class ReviewServiceImpl implements ReviewService {
    private EmailAttachmentDAO emailAttachmentDAO;
    private TaskUtils taskUtils;
    private ObjectListReleaseDAO objectListReleaseDAO;
    private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;

    /**
     * Scheduler for one-off background jobs; the field stays null until its setter is called.
     */
    private IOneTimeScheduler oneTimeScheduler;
    private NetworkDAO networkDAO;
    /**
     * Configured as a plain string, unlike the DAO and service collaborators around it; the setter
     * stores it without any check.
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
     * Also a plain configured string, held separately from the plan repository setting.
     */
    private String documentRefsRepository;
    private ObjectReleaseDAO objectReleaseDAO;
    /**
     * The OSGi bundle this service is deployed in, injected like the other collaborators rather
     * than looked up.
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

    /**
     * None of the setters check for null or for a second call; each only overwrites its field. A
     * missing injection goes unnoticed until the field is dereferenced.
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

    /**
     * The parameter name differs from the field name; the value is still stored in the
     * reviewCycleCellConnectionDAO field.
     */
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
}
