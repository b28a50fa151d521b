/*
 * Coordinates review-cycle work on top of injected DAOs and helpers: picking released node
 * instances for tasks, flattening cycle, cell and node join rows into lookup structures, signing
 * objects, cascading deletes per sub-project, and aborting the document versions of an object. Its
 * central path moves a document version through released nodes: moveDocumentVersionToNextNode
 * closes nodes with finishReviewCycleNode, which derives an option through calculateNodeResult,
 * fires post listeners and applies status and e-mail snippets. moveDocumentVersionToNode then
 * opens the next node result through insertReviewCycleNodeResult, which fires pre listeners. The
 * only shared state is the collaborators set through the setters, and they must be set before
 * these methods run.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.document.ListenerExecutor;
import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.IReviewCycleNodePosition;
import at.cdes.api.dto.ISignedObject;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePosition;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.StatusEmailSnippet;
import at.cdes.api.joinDto.DocumentVersionContextJoin;
import at.cdes.api.joinDto.IObjectPlannerReleaseObjectJoin;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.obj.voc.ObjectPlannerPositionDefinitionStatus;
import at.cdes.api.ognl.OgnlEvaluator;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.StatusEmailSnippetType;
import at.cdes.impl.dao.AttachedReviewTaskDoneDAO;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionStatusChangeDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.PositionResultAttachmentMapDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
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
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.ReviewTaskDoneDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.StatusEmailSnippetDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.DocumentUtils;
import at.cdes.impl.document.util.DocumentVersionHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.task.TaskHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.impl.util.odf.OdfHelper;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Built with no arguments and wired through its setters; fields hold only collaborators, and every
 * intermediate value of a call lives in local variables or in the DTOs passed in.
 */
public class ReviewUtils {

    private static final Logger log = LoggerFactory.getLogger(ReviewUtils.class);

    private OrganisationPersonDAO organisationPersonDAO;

    private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;

    private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;

    private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;

    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

    /**
     * Evaluates the node skipping rules; every caller here treats a true result as "pass over this
     * node" for the given document or document version.
     */
    private ReviewOgnlHelper reviewOgnlHelper;

    /**
     * Produces the Signature in signObject from the signable content, the signer's participant id,
     * certificate and password.
     */
    private SignatureCalculator signatureCalculator;

    private SignatureDAO signatureDAO;

    private DigestCalculatorDAO digestCalculatorDAO;

    private AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO;

    private AttachmentDAO attachmentDAO;

    private DocumentDAO documentDAO;

    private DocumentReleaseDAO documentReleaseDAO;

    private DocumentUtils documentUtils;

    private DocumentVersionDAO documentVersionDAO;

    private DocumentVersionStatusChangeDAO documentVersionStatusChangeDAO;

    private EmailAttachmentDAO emailAttachmentDAO;

    private EmailSnippetDAO emailSnippetDAO;

    private FutureEmailDAO futureEmailDAO;

    private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;

    private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;

    private PersonVariablesDAO personVariablesDAO;

    private PositionResultAttachmentMapDAO positionResultAttachmentMapDAO;

    private ProjectParticipantDAO projectParticipantDAO;

    private ProjectParticipationDAO projectParticipationDAO;

    private RealmDAO realmDAO;

    private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;

    private ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO;

    private ReviewCycleCellResultDAO reviewCycleCellResultDAO;

    private ReviewCycleCellDAO reviewCycleCellDAO;

    private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;

    private ReviewCycleInstanceDAO reviewCycleInstanceDAO;

    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;

    private ReviewCycleNodeListenerDAO reviewCycleNodeListenerDAO;

    private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;

    private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;

    private ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO;

    private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;

    private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO;

    private ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO;

    private ReviewCycleNodeDAO reviewCycleNodeDAO;

    private ReviewTaskDoneDAO reviewTaskDoneDAO;

    private TaskEmailSnippetDAO taskEmailSnippetDAO;

    private StatusEmailSnippetDAO statusEmailSnippetDAO;

    private ReviewProtocolSvgRenderer reviewProtocolSvgRenderer;

    private OgnlEvaluator ognlEvaluator;

    private ListenerExecutor listenerExecutor;

    /**
     * Creates and deletes tasks and task mails; the node advance, the e-mail snippet creation, the
     * position-result deletion and the abort path all hand work to it.
     */
    private TaskUtils taskUtils;

    /**
     * Receives the listener joins that carry a notification id when fireListenersEvent dispatches
     * them.
     */
    private ReviewCycleNodeInstanceNotificationListener reviewCycleNodeInstanceNotificationListener;

    /**
     * Receives the listener joins that carry a plott-order listener id but no notification id; it
     * is the only listener that is also given the object planner release id.
     */
    private ReviewCycleNodeInstancePlotOrderListener reviewCycleNodeInstancePlotOrderListener;

    /**
     * Setter injection for every collaborator; none of the setters checks its argument, so a
     * method that reaches an unset collaborator fails with a NullPointerException at that call.
     */
    public void setAttachedReviewTaskDoneDAO(AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO) {
        this.attachedReviewTaskDoneDAO = attachedReviewTaskDoneDAO;
    }

    public void setAttachmentDAO(AttachmentDAO attachmentDAO) {
        this.attachmentDAO = attachmentDAO;
    }

    public void setDocumentDAO(DocumentDAO documentDAO) {
        this.documentDAO = documentDAO;
    }

    public void setDocumentReleaseDAO(DocumentReleaseDAO documentReleaseDAO) {
        this.documentReleaseDAO = documentReleaseDAO;
    }

    public void setDocumentUtils(DocumentUtils documentUtils) {
        this.documentUtils = documentUtils;
    }

    public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
        this.documentVersionDAO = documentVersionDAO;
    }

    public void setDocumentVersionStatusChangeDAO(DocumentVersionStatusChangeDAO documentVersionStatusChangeDAO) {
        this.documentVersionStatusChangeDAO = documentVersionStatusChangeDAO;
    }

    public void setEmailAttachmentDAO(EmailAttachmentDAO emailAttachmentDAO) {
        this.emailAttachmentDAO = emailAttachmentDAO;
    }

    public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
        this.emailSnippetDAO = emailSnippetDAO;
    }

    public void setFutureEmailDAO(FutureEmailDAO futureEmailDAO) {
        this.futureEmailDAO = futureEmailDAO;
    }

    public void setListenerExecutor(ListenerExecutor listenerExecutor) {
        this.listenerExecutor = listenerExecutor;
    }

    public void setReviewProtocolSvgRenderer(ReviewProtocolSvgRenderer reviewProtocolSvgRenderer) {
        this.reviewProtocolSvgRenderer = reviewProtocolSvgRenderer;
    }

    public void setObjectPlannerPositionReleaseDAO(ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO) {
        this.objectPlannerPositionReleaseDAO = objectPlannerPositionReleaseDAO;
    }

    public void setObjectPlannerPositionDefinitionDAO(ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO) {
        this.objectPlannerPositionDefinitionDAO = objectPlannerPositionDefinitionDAO;
    }

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
        this.personVariablesDAO = personVariablesDAO;
    }

    public void setPositionResultAttachmentMapDAO(PositionResultAttachmentMapDAO positionResultAttachmentMapDAO) {
        this.positionResultAttachmentMapDAO = positionResultAttachmentMapDAO;
    }

    public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
        this.projectParticipantDAO = projectParticipantDAO;
    }

    public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
        this.projectParticipationDAO = projectParticipationDAO;
    }

    public void setRealmDAO(RealmDAO realmDAO) {
        this.realmDAO = realmDAO;
    }

    public void setReviewCycleCellResultDAO(ReviewCycleCellResultDAO reviewCycleCellResultDAO) {
        this.reviewCycleCellResultDAO = reviewCycleCellResultDAO;
    }

    public void setReviewCycleCellDAO(ReviewCycleCellDAO reviewCycleCellDAO) {
        this.reviewCycleCellDAO = reviewCycleCellDAO;
    }

    public void setReviewCycleEntryTaskDAO(ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO) {
        this.reviewCycleEntryTaskDAO = reviewCycleEntryTaskDAO;
    }

    public void setReviewCycleNodeInstanceNotificationListener(
            ReviewCycleNodeInstanceNotificationListener reviewCycleNodeInstanceNotificationListener) {
        this.reviewCycleNodeInstanceNotificationListener = reviewCycleNodeInstanceNotificationListener;
    }

    public void setReviewCycleNodeInstancePlotOrderListener(
            ReviewCycleNodeInstancePlotOrderListener reviewCycleNodeInstancePlotOrderListener) {
        this.reviewCycleNodeInstancePlotOrderListener = reviewCycleNodeInstancePlotOrderListener;
    }

    public void setReviewCycleNodeListenerDAO(ReviewCycleNodeListenerDAO reviewCycleNodeListenerDAO) {
        this.reviewCycleNodeListenerDAO = reviewCycleNodeListenerDAO;
    }

    public void setReviewCyclePositionResultDAO(ReviewCyclePositionResultDAO reviewCyclePositionResultDAO) {
        this.reviewCyclePositionResultDAO = reviewCyclePositionResultDAO;
    }

    public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
        this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
    }

    public void setReviewOgnlHelper(ReviewOgnlHelper reviewOgnlHelper) {
        this.reviewOgnlHelper = reviewOgnlHelper;
    }

    public void setReviewTaskDoneDAO(ReviewTaskDoneDAO reviewTaskDoneDAO) {
        this.reviewTaskDoneDAO = reviewTaskDoneDAO;
    }

    public void setOgnlEvaluator(OgnlEvaluator ognlEvaluator) {
        this.ognlEvaluator = ognlEvaluator;
    }

    public void setSignatureDAO(SignatureDAO signatureDAO) {
        this.signatureDAO = signatureDAO;
    }

    public void setStatusEmailSnippetDAO(StatusEmailSnippetDAO statusEmailSnippetDAO) {
        this.statusEmailSnippetDAO = statusEmailSnippetDAO;
    }

    public void setDigestCalculatorDAO(DigestCalculatorDAO digestCalculatorDAO) {
        this.digestCalculatorDAO = digestCalculatorDAO;
    }

    public void setSignatureCalculator(SignatureCalculator signatureCalculator) {
        this.signatureCalculator = signatureCalculator;
    }

    public void setReviewCycleInstanceDAO(ReviewCycleInstanceDAO reviewCycleInstanceDAO) {
        this.reviewCycleInstanceDAO = reviewCycleInstanceDAO;
    }

    public void setReviewCycleInstanceReleasedDAO(ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO) {
        this.reviewCycleInstanceReleasedDAO = reviewCycleInstanceReleasedDAO;
    }

    public void setReviewCycleCellInstanceDAO(ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO) {
        this.reviewCycleCellInstanceDAO = reviewCycleCellInstanceDAO;
    }

    public void setReviewCycleCellInstanceReleasedDAO(ReviewCycleCellInstanceReleasedDAO reviewCycleCellInstanceReleasedDAO) {
        this.reviewCycleCellInstanceReleasedDAO = reviewCycleCellInstanceReleasedDAO;
    }

    public void setReviewCycleNodeDAO(ReviewCycleNodeDAO reviewCycleNodeDAO) {
        this.reviewCycleNodeDAO = reviewCycleNodeDAO;
    }

    public void setReviewCycleNodeInstanceDAO(ReviewCycleNodeInstanceDAO reviewCycleNodeInstanceDAO) {
        this.reviewCycleNodeInstanceDAO = reviewCycleNodeInstanceDAO;
    }

    public void setReviewCycleNodeInstanceReleasedDAO(ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO) {
        this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
    }

    public void setReviewCycleNodePositionDAO(ReviewCycleNodePositionDAO reviewCycleNodePositionDAO) {
        this.reviewCycleNodePositionDAO = reviewCycleNodePositionDAO;
    }

    public void setReviewCycleNodePositionReleasedDAO(ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO) {
        this.reviewCycleNodePositionReleasedDAO = reviewCycleNodePositionReleasedDAO;
    }

    public void setReviewCycleNodeResultDAO(ReviewCycleNodeResultDAO reviewCycleNodeResultDAO) {
        this.reviewCycleNodeResultDAO = reviewCycleNodeResultDAO;
    }

    public void setReviewCycleNodeInstanceNotificationDAO(
            ReviewCycleNodeInstanceNotificationDAO reviewCycleNodeInstanceNotificationDAO) {
        this.reviewCycleNodeInstanceNotificationDAO = reviewCycleNodeInstanceNotificationDAO;
    }

    public void setReviewCycleNodeProjectParticipationsNotificationDAO(
            ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO) {
        this.reviewCycleNodeProjectParticipationsNotificationDAO = reviewCycleNodeProjectParticipationsNotificationDAO;
    }

    public void setReviewCycleNodeInstancePlottOrderListenerDAO(
            ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlottOrderListenerDAO) {
        this.reviewCycleNodeInstancePlottOrderListenerDAO = reviewCycleNodeInstancePlottOrderListenerDAO;
    }

    public void setTaskEmailSnippetDAO(TaskEmailSnippetDAO taskEmailSnippetDAO) {
        this.taskEmailSnippetDAO = taskEmailSnippetDAO;
    }

    public void setTaskUtils(TaskUtils taskUtils) {
        this.taskUtils = taskUtils;
    }

    /**
     * Plain delegation: the context, the two dimensions and the locale go unchanged to the SVG
     * renderer, and its pair is returned as is.
     */
    public Pair<String, Integer> renderStatusSvg(ReviewProtocolContext context,
                                                 double totalWidth, double totalHeight, String personVariablesUserLocale) {
        return this.reviewProtocolSvgRenderer.render(context, totalWidth, totalHeight, personVariablesUserLocale);
    }

    /**
     * Builds id, a dash, the current epoch milliseconds and an optional dot-prefixed type, e.g. id
     * 42 and type "pdf" give "42-<millis>.pdf", and a null type leaves off the suffix. Two calls
     * for the same id and type within one millisecond return the same name, and a null id throws
     * on toString.
     */
    public static String generateName(Long id, String type) {
        return id.toString()
                + "-"
                + System.currentTimeMillis()
                + ((type != null) ? "." + type : "");
    }

    /**
     * Walks the candidate released node instances in the order the DAO returns them and returns
     * the first one that the skipping rule does not skip and that, when checkForPositions is set,
     * has at least one released position; null means no candidate qualifies. The as-built
     * contractor person is looked up once and reused for every candidate's rule.
     */
    public ReviewCycleNodeInstanceReleased getValidNodeInstanceReleasedForTask(Long documentId, Long reviewCycleCellId, Long objectPlannerId, Long releasedObjectPlannerId,
            boolean checkForPositions) {
        OrganisationPerson asBuiltContractorOrgnisationPerson =
                this.organisationPersonDAO.getAsBuiltContractorOrganisationPerson(objectPlannerId);
        List<ReviewCycleNodeInstanceReleased> nodeInstanceReleasedCandidates =
                this.reviewCycleNodeInstanceReleasedDAO.getCandidateNodeInstanceReleasesForTask(releasedObjectPlannerId, reviewCycleCellId);
        for (ReviewCycleNodeInstanceReleased nodeInstanceReleasedCandidate : nodeInstanceReleasedCandidates) {
            List<ReviewCycleNodePositionReleased> positions =
                    this.reviewCycleNodePositionReleasedDAO.getByReviewCycleNodeInstance(nodeInstanceReleasedCandidate.getId());
            boolean toSkip =
                    this.reviewOgnlHelper.verifyReviewCycleNodeSkippingRuleForDocument(nodeInstanceReleasedCandidate.getId(), documentId,
                            asBuiltContractorOrgnisationPerson);
            // With checkForPositions false the positions list is fetched but does not affect the
            // choice, so only the skipping rule decides.
            if ((!toSkip) && (!checkForPositions || !positions.isEmpty())) {
                log.debug("using {} {}", ReviewCycleNodeInstanceReleased.class.getSimpleName(), nodeInstanceReleasedCandidate.getId());
                return nodeInstanceReleasedCandidate;
            }
        }
        return null;
    }

    /**
     * Answers whether any node of the cell has a result option whose document version status is
     * RELEASEDPOSITIV; options without a status are ignored, and a cell with no nodes or no
     * options gives false.
     */
    public boolean hasCellReleasingNode(Long reviewCycleCellId) {
        boolean cellHasReleasingNode = false;
        ReviewCycleCell cell = this.reviewCycleCellDAO.get(reviewCycleCellId);
        List<ReviewCycleNode> cellsNodes = this.reviewCycleNodeDAO.getByReviewCycleCell(cell.getId());
        for (ReviewCycleNode reviewCycleNode : cellsNodes) {
            List<ReviewCycleResultOption> resultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(reviewCycleNode.getId());
            for (ReviewCycleResultOption resultOption : resultOptions) {
                if ((resultOption.getDocumentVersionStatus() != null)
                        && resultOption.getDocumentVersionStatus().equals(DocumentVersionStatus.RELEASEDPOSITIV.getValue())) {
                    cellHasReleasingNode = true;
                    // The break only leaves the option loop; the check below then returns at once,
                    // so the remaining nodes are not queried.
                    break;
                }
            }
            if (cellHasReleasingNode) {
                return cellHasReleasingNode;
            }
        }
        return cellHasReleasingNode;
    }

    /**
     * Turns flat join rows, one per cycle, cell and node combination, into a ReviewCycleTreeInfo:
     * a list of distinct cycles in first-seen order, cycle id to its cells and cell id to its
     * nodes. The cycle, cell and node names are converted for the user and content locales in
     * place, so the join rows and the DTOs they hold are changed for the caller as well.
     */
    public ReviewCycleTreeInfo getReviewCycleMaps(String personVariablesUserLocale, List<String> contentLocales,
                                                  List<ReviewCycleSelectJoin> reviewCycleSelectJoins) {
        ReviewCycleTreeInfo treeInfo = new ReviewCycleTreeInfo();
        List<ReviewCycle> reviewCycles = treeInfo.getReviewCycles();
        Map<Long, List<ReviewCycleCell>> reviewCycleIdToCells = treeInfo.getReviewCycleIdToCells();
        Map<Long, List<ReviewCycleNode>> reviewCycleCellIdToNodes = treeInfo.getReviewCycleCellIdToNodes();
        Set<Long> addedReviewCycleIds = new HashSet<>();
        // These side sets exist only to drop duplicates, since a cell appears on every row of its
        // nodes and a cycle on every row of its cells.
        Map<Long, Set<Long>> reviewCycleIdToAddedCells = new HashMap<>();
        Map<Long, Set<Long>> reviewCycleCellIdToAddedNodes = new HashMap<>();

        for (ReviewCycleSelectJoin join : reviewCycleSelectJoins) {
            String reviewCycleNodeName = join.getReviewCycleNodeName();
            reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale, contentLocales);
            join.setReviewCycleNodeName(reviewCycleNodeName);

            String reviewCycleCellName = join.getReviewCycleCellName();
            reviewCycleCellName = I18nHelper.convertDatabaseToJs(reviewCycleCellName, personVariablesUserLocale, contentLocales);
            join.setReviewCycleCellName(reviewCycleCellName);

            ReviewCycle reviewCycle = join.getReviewCycle();
            ReviewCycleCell reviewCycleCell = join.getReviewCycleCell();
            ReviewCycleNode reviewCycleNode = join.getReviewCycleNode();

            String reviewCycleName = reviewCycle.getName();
            reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycleName, personVariablesUserLocale, contentLocales);
            reviewCycle.setName(reviewCycleName);
            reviewCycle.setIsDefaultCycle(join.getReviewCycle().isIsDefaultCycle());

            Long reviewCycleId = reviewCycle.getId();
            // A cycle recurs on many rows; the id set keeps the object of its first row, so the
            // list holds each cycle once, in the order the rows first name it.
            if (!addedReviewCycleIds.contains(reviewCycleId)) {
                reviewCycles.add(reviewCycle);
                addedReviewCycleIds.add(reviewCycleId);
            }

            Long reviewCycleCellId = reviewCycleCell.getId();
            // A row with no cell id adds only its cycle; cells are deduplicated per cycle id, so
            // the same cell id under two cycles is listed under both.
            if (reviewCycleCellId != null) {
                if (!reviewCycleIdToAddedCells.containsKey(reviewCycleId)) {
                    reviewCycleIdToAddedCells.put(reviewCycleId, new HashSet<Long>());
                }
                if (!reviewCycleIdToAddedCells.get(reviewCycleId).contains(reviewCycleCellId)) {
                    if (!reviewCycleIdToCells.containsKey(reviewCycleId)) {
                        reviewCycleIdToCells.put(reviewCycleId, new ArrayList<ReviewCycleCell>());
                    }
                    reviewCycleIdToCells.get(reviewCycleId).add(reviewCycleCell);
                    reviewCycleIdToAddedCells.get(reviewCycleId).add(reviewCycleCellId);
                }
            }

            Long reviewCycleNodeId = reviewCycleNode.getId();
            // Nodes are grouped under the cell id of the same row; a row with a node id but a null
            // cell id puts that node under the null key, which HashMap accepts.
            if (reviewCycleNodeId != null) {
                if (!reviewCycleCellIdToAddedNodes.containsKey(reviewCycleCellId)) {
                    reviewCycleCellIdToAddedNodes.put(reviewCycleCellId, new HashSet<Long>());
                }
                if (!reviewCycleCellIdToAddedNodes.get(reviewCycleCellId).contains(reviewCycleNodeId)) {
                    if (!reviewCycleCellIdToNodes.containsKey(reviewCycleCellId)) {
                        reviewCycleCellIdToNodes.put(reviewCycleCellId, new ArrayList<ReviewCycleNode>());
                    }
                    reviewCycleCellIdToNodes.get(reviewCycleCellId).add(reviewCycleNode);
                    reviewCycleCellIdToAddedNodes.get(reviewCycleCellId).add(reviewCycleNodeId);
                }
            }
        }
        return treeInfo;
    }

    /**
     * Fills the signing fields of the object in a fixed order: digest calculator id looked up by
     * name, then the digest from getDigest, then a signature over getSignableContent, each
     * supplier called once. The signature is saved before its id is copied onto the object so that
     * the id exists; the object itself is not saved here, so the caller must persist it.
     */
    public <T extends ISignedObject> Signature signObject(T object, String digestCalculatorName,
                                                          Supplier<String> getDigest, Supplier<String> getSignableContent, Long projectParticipantId,
                                                          Certificate cert, String password) {
        object.setDigestCalculatorId(digestCalculatorDAO.getByName(digestCalculatorName).getId());
        object.setDigest(getDigest.get());
        Signature signature = signatureCalculator.createSignature(projectParticipantId, getSignableContent.get(), cert, password);
        signatureDAO.save(signature);
        object.setSignatureId(signature.getId());
        return signature;
    }

    /**
     * Deletes every non-released review-cycle record of a sub-project. All records are loaded and
     * their ids collected before any delete runs, so earlier deletes cannot change what the later
     * lookups return.
     */
    public void deleteNonReleasedReviewCycleInstanceBySubProject (Long subProjectId) {
        List<ReviewCycleInstance> reviewCycleInstances = this.reviewCycleInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleCellInstance> reviewCycleCellInstances = this.reviewCycleCellInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodeInstance> reviewCycleNodeInstances = this.reviewCycleNodeInstanceDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodePosition> reviewCycleNodePositions = this.reviewCycleNodePositionDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodeInstanceNotification> reviewCycleNodeInstanceNotifications = this.reviewCycleNodeInstanceNotificationDAO.getBySubProject(subProjectId);
        this.reviewCycleNodeProjectParticipationsNotificationDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodeInstancePlottOrderListener> reviewCycleNodeInstancePlottOrderListeners = this.reviewCycleNodeInstancePlottOrderListenerDAO.getBySubProject(subProjectId);

        List<Long> reviewCycleInstanceIds = QueryHelper.getPersistentIds(reviewCycleInstances);
        List<Long> reviewCycleCellInstanceIds = QueryHelper.getPersistentIds(reviewCycleCellInstances);
        List<Long> reviewCycleNodeInstanceIds = QueryHelper.getPersistentIds(reviewCycleNodeInstances);
        List<Long> reviewCycleNodePositionIds = QueryHelper.getPersistentIds(reviewCycleNodePositions);
        List<Long> reviewCycleNodeInstanceNotificationIds = QueryHelper.getPersistentIds(reviewCycleNodeInstanceNotifications);
        List<Long> reviewCycleNodeInstancePlottOrderListenerIds = QueryHelper.getPersistentIds(reviewCycleNodeInstancePlottOrderListeners);

        // Deletion runs from notifications and listeners through positions and node and cell
        // instances up to the cycle instances; keep that order when adding a type, so no record is
        // removed while others loaded here still point at it.
        if (reviewCycleNodeInstanceNotificationIds.size() > 0) {
            // The participation notifications hang off each notification and are removed one call
            // per notification id before the notifications are batch-deleted.
            for (Long id : reviewCycleNodeInstanceNotificationIds) {
                this.reviewCycleNodeProjectParticipationsNotificationDAO.deleteByNotification(id);
            }
            this.reviewCycleNodeInstanceNotificationDAO.deleteBatch(reviewCycleNodeInstanceNotificationIds);
        }

        // Each size check skips a batch delete when there is nothing to delete, so the DAO never
        // receives an empty id list.
        if (reviewCycleNodeInstancePlottOrderListenerIds.size() > 0) {
            this.reviewCycleNodeInstancePlottOrderListenerDAO.deleteBatch(reviewCycleNodeInstancePlottOrderListenerIds);
        }

        if (reviewCycleNodePositionIds.size() > 0) {
            this.reviewCycleNodePositionDAO.deleteBatch(reviewCycleNodePositionIds);
        }

        if (reviewCycleNodeInstanceIds.size() > 0) {
            this.reviewCycleNodeInstanceDAO.deleteBatch(reviewCycleNodeInstanceIds);
        }

        if (reviewCycleCellInstanceIds.size() > 0) {
            this.reviewCycleCellInstanceDAO.deleteBatch(reviewCycleCellInstanceIds);
        }

        if (reviewCycleInstanceIds.size() > 0) {
            this.reviewCycleInstanceDAO.deleteBatch(reviewCycleInstanceIds);
        }
    }

    /**
     * Released counterpart of the method above: the released records are found by walking down
     * from the sub-project's released cycle instances, to cell instances by cycle ids, node
     * instances by cell ids and positions by node instance ids. Notifications and plott-order
     * listeners are still found by sub-project, then everything is deleted in the same child-first
     * order.
     */
    public void deleteReleasedReviewCycleInstanceBySubProject (Long subProjectId) {
        List<ReviewCycleInstanceReleased> reviewCycleInstanceReleases =
                this.reviewCycleInstanceReleasedDAO.getBySubProject(subProjectId);
        List<Long> reviewCycleInstanceReleaseIds =
                QueryHelper.getPersistentIds(reviewCycleInstanceReleases);
        List<ReviewCycleCellInstanceReleased> reviewCycleCellInstanceReleases =
                this.reviewCycleCellInstanceReleasedDAO.getByReviewCycleInstances(reviewCycleInstanceReleaseIds);
        List<Long> reviewCycleCellInstanceReleaseIds = QueryHelper.getPersistentIds(reviewCycleCellInstanceReleases);
        List<ReviewCycleNodeInstanceReleased> reviewCycleNodeInstanceReleases =
                this.reviewCycleNodeInstanceReleasedDAO.getByReviewCycleCellInstances(reviewCycleCellInstanceReleaseIds);
        List<Long> reviewCycleNodeInstanceReleaseIds = QueryHelper.getPersistentIds(reviewCycleNodeInstanceReleases);
        List<ReviewCycleNodePositionReleased> reviewCycleNodePositionReleases =
                this.reviewCycleNodePositionReleasedDAO.getByReviewCycleNodeInstances(reviewCycleNodeInstanceReleaseIds);
        List<Long> reviewCycleNodePositionReleaseIds = QueryHelper.getPersistentIds(reviewCycleNodePositionReleases);
        List<ReviewCycleNodeInstanceNotification> reviewCycleNodeInstanceNotifications = this.reviewCycleNodeInstanceNotificationDAO.getBySubProject(subProjectId);
        List<Long> reviewCycleNodeInstanceNotificationIds = QueryHelper.getPersistentIds(reviewCycleNodeInstanceNotifications);
        this.reviewCycleNodeProjectParticipationsNotificationDAO.getBySubProject(subProjectId);
        List<ReviewCycleNodeInstancePlottOrderListener> reviewCycleNodeInstancePlottOrderListeners = this.reviewCycleNodeInstancePlottOrderListenerDAO.getBySubProject(subProjectId);
        List<Long> reviewCycleNodeInstancePlottOrderListenerIds = QueryHelper.getPersistentIds(reviewCycleNodeInstancePlottOrderListeners);

        if (reviewCycleNodeInstanceNotificationIds.size() > 0) {
          // delete ReviewCycleNodeProjectParticipationsNotification by ReviewCycleNodeInstanceNotification
            for (Long id : reviewCycleNodeInstanceNotificationIds) {
              this.reviewCycleNodeProjectParticipationsNotificationDAO.deleteByNotification(id);
            }
          this.reviewCycleNodeInstanceNotificationDAO.deleteBatch(reviewCycleNodeInstanceNotificationIds);
        }

        if (reviewCycleNodeInstancePlottOrderListenerIds.size() > 0) {
            this.reviewCycleNodeInstancePlottOrderListenerDAO.deleteBatch(reviewCycleNodeInstancePlottOrderListenerIds);
        }

        if (reviewCycleNodePositionReleaseIds.size() > 0) {
            this.reviewCycleNodePositionReleasedDAO.deleteBatch(reviewCycleNodePositionReleaseIds);
        }

        if (reviewCycleNodeInstanceReleaseIds.size() > 0) {
            this.reviewCycleNodeInstanceReleasedDAO.deleteBatch(reviewCycleNodeInstanceReleaseIds);
        }

        if (reviewCycleCellInstanceReleaseIds.size() > 0) {
            this.reviewCycleCellInstanceReleasedDAO.deleteBatch(reviewCycleCellInstanceReleaseIds);
        }

        if (reviewCycleInstanceReleaseIds.size() > 0) {
            this.reviewCycleInstanceReleasedDAO.deleteBatch(reviewCycleInstanceReleaseIds);
        }
    }

    /**
     * Removes all realms of a project in one batch; a project without realms causes no DAO delete
     * call.
     */
    public void deleteRealmsByProjectId(Long projectId) {
        List<Realm> realms = this.realmDAO.getByProject(projectId);
        List<Long> realmIds = QueryHelper.getPersistentIds(realms);
        if (realmIds.size() > 0) {
            this.realmDAO.deleteBatch(realmIds);
        }
    }

    /**
     * Advances a document version after the given released node instance has its reviews. An end
     * node, one with no result options, returns the passed version unchanged. Otherwise nodes are
     * finished and passed one by one until the next node is not skipped and has positions for this
     * version, or the cell is cut short by breaking results or a finish-cell option. Tasks are
     * then generated for the node reached, and this path returns null. Example: current A, next B
     * skipped, then C with positions: A is finished and the version moved to B, the loop stops at
     * C, B is finished and the version moved to C.
     */
    public DocumentVersion moveDocumentVersionToNextNode(DebugContext debugContext, List<String> messages, ReviewCycleNodeInstanceReleased nodeInstance,
    		IObjectPlannerReleaseObjectJoin objectJoin, ReviewCycleNodeResult nodeResult, DocumentVersion documentVersion,
            boolean hasBreakingResults) {
		debugContext.openDebugNode("moveDocumentVersionToNextNode");
        ReviewCycleCellInstanceReleased cellInstance = this.reviewCycleCellInstanceReleasedDAO.get(nodeInstance.getReviewCycleCellInstanceId());
        ReviewCycleNodeInstanceReleased nextNodeInstanceRel = this.reviewCycleNodeInstanceReleasedDAO.getNextNodeInstance(nodeInstance.getId());
        // The cell's empty option is what a node without positions is finished with, both inside
        // the loop and after it.
        ReviewCycleResultOption emptyOption = this.reviewCycleResultOptionDAO.getEmptyNodeOptionByReviewCycleCell(cellInstance.getReviewCycleCellId());
        ReviewCycleResultOption resultOption = null;
        if (nodeResult.getReviewCycleResultOptionId() != null) {
            resultOption = this.reviewCycleResultOptionDAO.get(nodeResult.getReviewCycleResultOptionId());
        }

        // A node with no result options is treated as an end node, and nothing moves past it.
        boolean isEndNode = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nodeInstance.getReviewCycleNodeId()).isEmpty();

        if (isEndNode) {
            debugContext.closeDebugNode("isEndNode --> return");
            return documentVersion;
        }

        if (nextNodeInstanceRel == null) {
            String msg = "There is no next ReviewCycleNode after the node has received all reviews.";
            log.error(msg);
            throw new RuntimeException();
        }

        List<ReviewCycleResultOption> nextNodeResultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nextNodeInstanceRel.getReviewCycleNodeId());
        // These positions belong to the node the call started from and are not reloaded inside the
        // loop, so every empty-option decision below depends on that node alone.
        List<IReviewCycleNodePosition> actualPositions =
        		this.reviewCycleNodePositionDAO.getByNodeInstanceReleasedAndDocumentVersion(nodeInstance.getId(), documentVersion.getId());
        Long objectListReleaseId = objectJoin.getObjectListReleaseId();
        Long objectPlannerReleaseId = objectJoin.getObjectPlannerReleaseId();
        Long reviewCycleInstanceReleasedId = objectJoin.getObjectPlannerReleaseReviewCycleInstanceId();

        // Breaking results or an option flagged to finish the cell jump straight to the cell's
        // last node instance, and the skip loop does not run.
        if (hasBreakingResults || ((resultOption != null) && resultOption.getFinishCellFlag())) {
            nextNodeInstanceRel = this.reviewCycleNodeInstanceReleasedDAO.getLastByReviewCycleCellInstance(cellInstance.getId());
        } else {
            // The loop runs only while the next node is not an end node; an end node is never
            // tested for skipping or positions and becomes the target directly.
            while (!nextNodeResultOptions.isEmpty()) {
                OrganisationPerson asBuiltContractorOrgPerson =
                        this.organisationPersonDAO.getAsBuiltContractorOrganisationPerson(
                                objectJoin.getObjectPlannerReleaseObjectPlannerId());
                // The next node stops the search only when it is not skipped and already has
                // positions for this version; a skipped node, or one with nobody to review, is
                // finished and passed.
                if (!reviewOgnlHelper.verifyReviewCycleNodeSkippingRule(nextNodeInstanceRel.getId(), documentVersion.getId(), asBuiltContractorOrgPerson)) {
                  	List<IReviewCycleNodePosition> nextPosition =
                  			this.reviewCycleNodePositionDAO.getByNodeInstanceReleasedAndDocumentVersion(nextNodeInstanceRel.getId(), documentVersion.getId());
                    if (!nextPosition.isEmpty()) {
                        break;
                    }
                }
              	if (actualPositions.isEmpty()) {
                    nodeResult.setReviewCycleResultOptionId(emptyOption.getId());
                }
                // Closes the node being left, passing the next node id so that
                // finishReviewCycleNode can close the cell if that next node is an end node.
                this.finishReviewCycleNode(debugContext, messages, nodeInstance, nodeResult,
                        objectListReleaseId, objectJoin.getObjectPlannerId(), objectPlannerReleaseId, documentVersion,
                        (nextNodeInstanceRel != null) ? nextNodeInstanceRel.getReviewCycleNodeId() : null);
                // nodeResult is replaced by the result of the node just entered, so the next pass
                // finishes that node's result rather than the original one.
                nodeResult = this.moveDocumentVersionToNode(debugContext, messages, nextNodeInstanceRel, objectListReleaseId, objectPlannerReleaseId,
                        reviewCycleInstanceReleasedId, nodeResult, documentVersion);
                nodeInstance = nextNodeInstanceRel;
                nextNodeInstanceRel = this.reviewCycleNodeInstanceReleasedDAO.getNextNodeInstance(nodeInstance.getId());
                // Every node passed must have a successor, because the loop body only runs for a
                // next node that is not an end node.
                if (nextNodeInstanceRel == null) {
                    String msg = "There is no next ReviewCycleNode while serching for the next node to be reviewed.";
                    log.error(msg);
                    throw new RuntimeException("");
                }
              	nextNodeResultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nextNodeInstanceRel.getReviewCycleNodeId());
            }
        }

        // After the loop the same empty-option rule applies to the node that is finished last.
        if (actualPositions.isEmpty()) {
            nodeResult.setReviewCycleResultOptionId(emptyOption.getId());
            nextNodeResultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nextNodeInstanceRel.getReviewCycleNodeId());
        }
        this.finishReviewCycleNode(debugContext, messages, nodeInstance, nodeResult,
                objectJoin.getObjectListReleaseId(), objectJoin.getObjectPlannerId(),
                objectJoin.getObjectPlannerReleaseId(), documentVersion,
                (nextNodeInstanceRel != null) ? nextNodeInstanceRel.getReviewCycleNodeId() : null);

        // Re-reads the option, because finishReviewCycleNode may have computed it; a finish-cell
        // option sends the version to the last node instance of the current node's cell instead of
        // the one found above.
        resultOption = this.reviewCycleResultOptionDAO.get(nodeResult.getReviewCycleResultOptionId());
        if ((resultOption != null) && resultOption.getFinishCellFlag()) {
            nextNodeInstanceRel = this.reviewCycleNodeInstanceReleasedDAO.getLastByReviewCycleCellInstance(nodeInstance.getReviewCycleCellInstanceId());
        }

        nodeResult = this.moveDocumentVersionToNode(debugContext, messages, nextNodeInstanceRel, objectListReleaseId, objectPlannerReleaseId,
                reviewCycleInstanceReleasedId, nodeResult, documentVersion);
		logDebug(messages, "Aufruf: Bereits existierende Methode [TaskUtils.generateReviewTasks]");
        // Review tasks are generated for the node the version now stands on, using the result
        // returned by moveDocumentVersionToNode.
        this.taskUtils.generateReviewTasks(debugContext, documentVersion.getId(), nextNodeInstanceRel.getId(), nodeResult, false);
        nextNodeResultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nextNodeInstanceRel.getReviewCycleNodeId());
        // When the target is an end node no reviewer acts there, so a select-cell task is created,
        // carrying the option's evaluateCellConnections flag.
        if (nextNodeResultOptions.isEmpty()) {
    		logDebug(messages, "Aufruf: Bereits existierende Methode [TaskUtils.generateSelectCellTask]");
            this.taskUtils.generateSelectCellTask(debugContext, objectJoin.getObjectListReleaseId(), documentVersion.getId(), nextNodeInstanceRel.getId(),
                    false, resultOption.getEvaluateCellConnections());
        }
        debugContext.closeDebugNode();
        return null;
    }

    /**
     * Closes a node result: marks it finished with the departure time in epoch seconds (1500 ms
     * becomes 1.5) and the departure object list, fills in a computed option if none was set,
     * fires post listeners, applies the option's document status, and only then persists the
     * result. If nextNodeId names an end node, the cell result is closed with this result's option
     * too.
     */
    public void finishReviewCycleNode(DebugContext debugContext, List<String> messages, ReviewCycleNodeInstanceReleased nodeInstanceReleased,
            ReviewCycleNodeResult result, Long objectListReleaseId, Long objectPlannerId, Long objectPlannerReleaseId,
            DocumentVersion documentVersion, Long nextNodeId) {
		debugContext.openDebugNode("finishReviewCycleNode");
        result.setDepartureDate(Instant.now().toEpochMilli() / 1000.0);
        result.setFinished(true);
        result.setDepartureObjectListId(objectListReleaseId);

        log.info("Will finishReviewCycleNode for [ReviewCycleNodeResultId=" + result.getId() + "]" + " [documentVersionId=" +documentVersion.getId() + "]");
        ReviewCycleResultOption opt;
        // A preset option, e.g. the empty option chosen by the caller, is used as is; otherwise
        // the review votes decide, and a null outcome aborts with a RuntimeException before any
        // listener runs.
        if (result.getReviewCycleResultOptionId() == null) {
            opt = this.calculateNodeResult(nodeInstanceReleased, result, documentVersion, objectPlannerId);
            if (opt == null) {
                throw new RuntimeException("Could not calculate NodeResult.");
            }
            result.setReviewCycleResultOptionId(opt.getId());
        } else {
            opt = this.reviewCycleResultOptionDAO.get(result.getReviewCycleResultOptionId());
        }

        // Listeners fire before the status change and before the result is saved, so they see the
        // version and the stored result as they were before this step.
        firePostListenersEvent(debugContext, documentVersion, nodeInstanceReleased, objectPlannerReleaseId);
        this.setDocumentVersionStatus(debugContext, messages, documentVersion, opt, objectPlannerReleaseId);

        this.reviewCycleNodeResultDAO.update(result);
        debugContext.addUpdateNodeResultMessage(result);
        logDebug(messages, "UPDATE: ReviewCycleNodeResult [" + result.getId() + "], new values: ");
        logDebug(messages, "... reviewCycleResultOptionId [" + result.getReviewCycleResultOptionId() + "]");
        logDebug(messages, "... reviewCycleCellResultId [" + result.getReviewCycleCellResultId() + "]");
        logDebug(messages, "... documentVersionId [" + result.getDocumentVersionId() + "]");
        logDebug(messages, "... arrivalDate/ObjectList [" + result.getArrivalDate() + "] / [" + result.getArrivalObjectListId() + "]");
        logDebug(messages, "... departureDate/ObjectList [" + result.getDepartureDate() + "] / [" + result.getDepartureObjectListId() + "]");
        logDebug(messages, "... finished [" + result.getFinished() + "]");

        if (nextNodeId != null) {
            List<ReviewCycleResultOption> nextNodeResultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nextNodeId);
            boolean isEndNode = nextNodeResultOptions.isEmpty();
            if (isEndNode) {
                finishReviewCycleCell(debugContext, messages, this.reviewCycleCellResultDAO.get(result.getReviewCycleCellResultId()),
                        this.reviewCycleResultOptionDAO.get(result.getReviewCycleResultOptionId()));
            }
        }
		debugContext.closeDebugNode();
    }

	/**
	 * Fires only the listeners flagged as pre listeners, in a debug node of its own; the messages
	 * list is not used.
	 */
	public void firePreListenersEvent(DebugContext debugContext, List<String> messages, DocumentVersion documentVersion,
			ReviewCycleNodeInstanceReleased nodeInstanceReleased, Long objectPlannerReleaseId) {
		debugContext.openDebugNode("ReviewUtils.firePreListenersEvent");
		fireListenersEvent(debugContext, documentVersion, nodeInstanceReleased, objectPlannerReleaseId, true);
		debugContext.closeDebugNode();
	}

	/**
	 * Loads the listener joins of the non-released node instance behind the released one and keeps
	 * those whose pre flag matches isPreListener. A join with a notification id goes to the
	 * notification listener; otherwise one with a plott-order listener id goes to the plot-order
	 * listener, and a join with neither is passed over.
	 */
	private void fireListenersEvent(DebugContext debugContext, DocumentVersion documentVersion,
			ReviewCycleNodeInstanceReleased nodeInstanceReleased, Long objectPlannerReleaseId, boolean isPreListener) {
		debugContext.openDebugNode("ReviewUtils.fireListenersEvent");
        Long documentVersionId = documentVersion.getId();
        List<ListenerJoin> joins = this.reviewCycleNodeInstanceNotificationDAO.getListenerJoins(nodeInstanceReleased.getReviewCycleNodeInstanceId(),
                false);

        log.info("Will fireListenersEvent for [nodeInstanceReleased=" + nodeInstanceReleased.getId() + "]" + " [documentVersionId=" +documentVersionId + "]");
        for (ListenerJoin join : joins) {
			if (!join.getReviewCycleNodeListenerIsPreListener().equals(isPreListener)) {
				continue;
			}
            if (join.getReviewCycleNodeInstanceNotificationId() != null) {
                this.reviewCycleNodeInstanceNotificationListener.listen(debugContext, join, documentVersion, nodeInstanceReleased);
			} else if (join.getReviewCycleNodeInstancePlottOrderListenerId() != null) {
				this.reviewCycleNodeInstancePlotOrderListener.listen(debugContext, join, documentVersion, nodeInstanceReleased, objectPlannerReleaseId);
            }
        }
		debugContext.closeDebugNode();
	}

	/**
	 * Fires only the listeners not flagged as pre listeners; finishReviewCycleNode calls it when a
	 * node is left, mirroring the pre listeners fired on arrival.
	 */
	public void firePostListenersEvent(DebugContext debugContext, DocumentVersion documentVersion,
			ReviewCycleNodeInstanceReleased nodeInstanceReleased, Long objectPlannerReleaseId) {
		debugContext.openDebugNode("firePostListenersEvent");
		fireListenersEvent(debugContext, documentVersion, nodeInstanceReleased, objectPlannerReleaseId, false);
		debugContext.closeDebugNode();
	}

    /**
     * Points the version's active node instance at the target and persists that before anything
     * else. An existing result for the target node and version is returned unchanged; otherwise a
     * new one is inserted in the same cell result as the incoming nodeResult, so the move stays
     * inside that cell.
     */
    public ReviewCycleNodeResult moveDocumentVersionToNode(DebugContext debugContext, List<String> messages, ReviewCycleNodeInstanceReleased nextNodeInstance,
            Long objectListReleaseId, Long objectPlannerReleaseId, Long reviewCycleInstanceReleasedId, ReviewCycleNodeResult nodeResult,
            DocumentVersion documentVersion) {
		debugContext.openDebugNode("ReviewUtils.moveDocumentVersionToNode");
        documentVersion.setActiveNodeInstanceId(nextNodeInstance.getReviewCycleNodeInstanceId());
        this.documentVersionDAO.update(documentVersion);
		debugContext.addUpdateDocumentVersionMessage(documentVersion);
		logDebug(messages, "UPDATE: DocumentVersion [" + documentVersion.getId() + ":" + documentVersion.getName() + "]");
		logDebug(messages, "... activeNodeInstance [" + documentVersion.getActiveNodeInstanceId() + "] for ReviewCycleNode [" + nextNodeInstance.getReviewCycleNodeId() + "]");

        ReviewCycleNodeResult destNodeResult = this.reviewCycleNodeResultDAO.getByNodeAndDocumentVersion(nextNodeInstance.getReviewCycleNodeId(),
                documentVersion.getId());
		// If the nodeResult is already there, it has already got the arrival_date set and notifications sent, etc.
        if (destNodeResult == null) {
            // getActiveByDocumentVersion is called after the update above, so a lookup that
            // follows the stored active node instance sees the target node.
            destNodeResult = this.insertReviewCycleNodeResult(debugContext, messages, documentVersion,
                    this.reviewCycleNodeDAO.getActiveByDocumentVersion(documentVersion.getId()),
                    objectListReleaseId, objectPlannerReleaseId, reviewCycleInstanceReleasedId,
                    this.reviewCycleCellResultDAO.get(nodeResult.getReviewCycleCellResultId()));
        }
		debugContext.closeDebugNode();
        return destNodeResult;
    }

    /**
     * Decides a node's option from the position results. With no positions, or when the skipping
     * rule applies, the cell's empty option is returned. Otherwise each review whose realm matches
     * a position and whose participant belongs to that position's participation is counted for its
     * option; a counted review whose option finishes the cell is returned at once. A review
     * matching two positions counts twice. Null is returned when no review matches.
     */
    private ReviewCycleResultOption calculateNodeResult(ReviewCycleNodeInstanceReleased nodeInstanceRel, ReviewCycleNodeResult result,
            DocumentVersion documentVersion, Long objectPlannerId) {
        boolean skipNode = false;
        OrganisationPerson asBuiltContractorOrganisationPerson =
                this.organisationPersonDAO.getAsBuiltContractorOrganisationPerson(objectPlannerId);
        skipNode = this.reviewOgnlHelper.verifyReviewCycleNodeSkippingRule(nodeInstanceRel.getId(),
                documentVersion.getId(), asBuiltContractorOrganisationPerson);
        List<IReviewCycleNodePosition> positions = null;
        if (nodeInstanceRel != null) {
            positions = this.reviewCycleNodePositionDAO.getByNodeInstanceReleasedAndDocumentVersion(nodeInstanceRel.getId(),
                    documentVersion.getId());
        }

        if ((positions == null) || positions.isEmpty() || skipNode) {
            return this.reviewCycleResultOptionDAO.getEmptyNodeOptionByReviewCycleCell(this.reviewCycleNodeDAO.get(result.getReviewCycleNodeId()).getReviewCycleCellId());
        } else {
            List<ReviewCyclePositionResult> reviews = this.reviewCyclePositionResultDAO.getByReviewCycleNodeAndDocumentVersion(nodeInstanceRel.getReviewCycleNodeId(),
                    documentVersion.getId());
            Map<Long, ReviewCycleResultOption> resultOptions = this.reviewCycleResultOptionDAO.getByReviewCycleNode(nodeInstanceRel.getReviewCycleNodeId())
                    .stream().collect(Collectors.toMap(ReviewCycleResultOption::getId, Function.identity()));
            Map<Long, Integer> results = new HashMap<>();
            for (IReviewCycleNodePosition position : positions) {
                for (ReviewCyclePositionResult res : reviews) {
                    // Reviews without an option or realm, or with another realm than the position,
                    // do not count for that position.
                    if ((res.getReviewCycleResultOptionId() == null) || (res.getRealmId() == null) || !res.getRealmId().equals(position.getRealmId())) {
                        continue;
                    }
                    if (position.getProjectParticipationId().equals(
                    		this.projectParticipantDAO.get(res.getProjectParticipantId()).getParticipationId())) {
                    	ReviewCycleResultOption opt = resultOptions.get(res.getReviewCycleResultOptionId());
                        if (opt.isFinishCellFlag()) {
                            return opt;
                        }
                        // Counts votes per option id, e.g. three matching reviews for option 7 and
                        // one for option 9 give {7=3, 9=1}.
                        results.compute(res.getReviewCycleResultOptionId(), (key, num1) -> (num1 == null) ? 1 : (num1 + 1));
                    }
                }
            }
            ReviewCycleResultOption ret = null;
            for (Map.Entry<Long, Integer> num : results.entrySet()) {
                // The strict comparison keeps the first option met with the highest count; HashMap
                // iteration order is not the vote order, so with {7=2, 9=2} either option can win.
                if ((ret == null) || (num.getValue() > results.get(ret.getId()))) {
                    ret = resultOptions.get(num.getKey());
                }
            }
            return ret;
        }
    }

    /**
     * Applies the option's document version status to the version only when it is greater than
     * zero: records a status change with old and new status and node id 0, updates the version,
     * then creates status e-mail snippets. A status of zero or below leaves everything as it was;
     * a missing option or status closes the debug node with a note and returns.
     */
    private void setDocumentVersionStatus(DebugContext debugContext, List<String> messages, DocumentVersion documentVersion, ReviewCycleResultOption opt,
            Long objectPlannerReleaseId) {
        debugContext.openDebugNode("ReviewUtils.setDocumentVersionStatus");
        if ((opt != null) && (opt.getDocumentVersionStatus() != null)) {
            if (opt.getDocumentVersionStatus() > 0) {
                DocumentVersionStatusChange change = new DocumentVersionStatusChange();
                change.setChangeDate(Instant.now().toEpochMilli() / 1000.0);
                change.setDocumentVersionId(documentVersion.getId());
                change.setFileName(documentVersion.getFileName());
                change.setName(documentVersion.getName());
                change.setOldStatus(documentVersion.getStatus());
                change.setNewStatus(opt.getDocumentVersionStatus());
                change.setReviewCycleNodeId(0L);
                change = this.documentVersionStatusChangeDAO.save(change);
				debugContext.addSaveDocumentVersionStatusChange(change);
                logDebug(messages, "INSERT: DocumentVersionStatusChange [" + change.getId() + "] for DocumentVersion [" + 
                		change.getDocumentVersionId() + ":" + documentVersion.getName() + "]");
                logDebug(messages, "... changeDate [" + change.getChangeDate() + "]");
                logDebug(messages, "... fileName [" + change.getFileName() + "]");
                logDebug(messages, "... oldStatus [" + DocumentVersionStatus.getByValue(change.getOldStatus()) + "] --> newStatus [" + 
                		DocumentVersionStatus.getByValue(change.getNewStatus()) + "]");

                documentVersion.setStatus(opt.getDocumentVersionStatus());
                this.documentVersionDAO.update(documentVersion);
                debugContext.addUpdateDocumentVersionStatusStatusChange(documentVersion);
                logDebug(messages, "UPDATE: DocumentVersion [" + documentVersion.getId() + ":" + documentVersion.getName() + "] zu Status [" + DocumentVersionStatus.getByValue(documentVersion.getStatus()) + "]");

                // Runs after the status update because the snippet method decides everything from
                // the version's new status.
                createObjectPlannerDefinitionEMailSnippets(debugContext, messages, documentVersion, objectPlannerReleaseId);
            }
        } else {
			debugContext.closeDebugNode("no documentVersionStatus set");
			return;
        }
		debugContext.closeDebugNode();
    }

	/**
	 * Marks the cell result finished with the given option and persists it; the caller supplies
	 * the option of the node result that closed the cell.
	 */
	private void finishReviewCycleCell(DebugContext debugContext, List<String> messages, ReviewCycleCellResult reviewCycleCellResult,
	        ReviewCycleResultOption reviewCycleResultOption) {
		debugContext.openDebugNode("ReviewUtils.finishedReviewCycleCell");
		reviewCycleCellResult.setFinished(true);
		reviewCycleCellResult.setReviewCycleResultOptionId(reviewCycleResultOption.getId());
		this.reviewCycleCellResultDAO.update(reviewCycleCellResult);
		debugContext.addUpdateReviewCycleCellResultMessage(reviewCycleCellResult);
		logDebug(messages, "UPDATE: ReviewCycleCellResult [" + reviewCycleCellResult.getId() + "] for ReviewCycleCell [" + 
				reviewCycleCellResult.getReviewCycleCellId() + "] and DocumentVersion [" + reviewCycleCellResult.getDocumentVersionId() + "]");
		logDebug(messages, "... Finished [" + reviewCycleCellResult.getFinished() + "]");
		logDebug(messages, "... ResultOption [" + reviewCycleCellResult.getReviewCycleResultOptionId() + ":" + reviewCycleResultOption.getName() + "]");
		debugContext.closeDebugNode();
	}

	/**
	 * Creates an unfinished node result with arrival time now in epoch seconds, the arrival object
	 * list and no option, in the given cell result. After saving, it finds the released node
	 * instance of this node in the released cycle instance and fires its pre listeners, so those
	 * listeners run on each first arrival at a node.
	 */
	public ReviewCycleNodeResult insertReviewCycleNodeResult(
			DebugContext debugContext, List<String> messages, DocumentVersion documentVersion,
			ReviewCycleNode activeByDocumentVersion, Long objectListReleaseId, Long objectPlannerReleaseId, Long reviewCycleInstanceReleasedId, 
			ReviewCycleCellResult newCellResult) {
		debugContext.openDebugNode("ReviewUtils.insertReviewCycleNodeResult");
        ReviewCycleNodeResult result = new ReviewCycleNodeResult();
        result.setArrivalObjectListId(objectListReleaseId);
        result.setArrivalDate(Instant.now().toEpochMilli() / 1000.0);
        result.setDocumentVersionId(documentVersion.getId());
        result.setFinished(false);
        result.setReviewCycleNodeId(activeByDocumentVersion.getId());
        result.setReviewCycleCellResultId(newCellResult.getId());
        result.setReviewCycleResultOptionId(null);
        result = this.reviewCycleNodeResultDAO.save(result);
        debugContext.addUpdateNodeResultMessage(result);
		logDebug(messages, "INSERT: ReviewCycleNodeResult [" + result.getId() + "] zu DocumentVersion [" +
				result.getDocumentVersionId() + ":" + documentVersion.getName() + "]");
		logDebug(messages, "... arrivalDate [" + result.getArrivalDate() + "]; arrivalObjectList(Release) [" + objectListReleaseId + "]");
		logDebug(messages, "... finished [" + result.getFinished() + "]");
		logDebug(messages, "... ReviewCycleNode [" + result.getReviewCycleNodeId() + ":" + activeByDocumentVersion.getName() + "]");
		logDebug(messages, "... ReviewCycleCellResult [" + result.getReviewCycleCellResultId() + "] zu ReviewCycleCell [" +
				newCellResult.getReviewCycleCellId() + "] mit ResultOption [" + newCellResult.getReviewCycleResultOptionId() + "]");
		logDebug(messages, "... ResultOptionId [" + result.getReviewCycleResultOptionId() + "]");
        ReviewCycleNodeInstanceReleased nodeInstanceReleased =
        		this.reviewCycleNodeInstanceReleasedDAO.getByReviewCycleInstanceReleased(reviewCycleInstanceReleasedId, activeByDocumentVersion.getId());
        firePreListenersEvent(debugContext, messages, documentVersion, nodeInstanceReleased, objectPlannerReleaseId);

		debugContext.closeDebugNode();
        return result;
    }

	/**
	 * For a version whose status is deleted, invalidated or released, positive or negative,
	 * creates status e-mail snippets for the people of each released object planner position whose
	 * definition asks for that kind of notice. Definitions, participations, participants grouped
	 * by participation and organisation persons are loaded in batches first, and the batch calls
	 * are skipped for empty id lists. Any other status closes the debug node with a note and
	 * returns.
	 */
	public void createObjectPlannerDefinitionEMailSnippets(DebugContext debugContext, List<String> messages,
			DocumentVersion documentVersion, Long objectPlannerReleaseId) {
		debugContext.openDebugNode("ReviewUtils.createObjectPlannerDefinitionEmailSnippets");
        if ((documentVersion.getStatus() == DocumentVersionStatus.DELETED.getValue())
                || (documentVersion.getStatus() == DocumentVersionStatus.INVALIDATEDALL.getValue())
                || (documentVersion.getStatus() == DocumentVersionStatus.INVALIDATEDVERSION.getValue())
                || (documentVersion.getStatus() == DocumentVersionStatus.RELEASEDNEGATIV.getValue())
                || (documentVersion.getStatus() == DocumentVersionStatus.RELEASEDPOSITIV.getValue())) {
            List<ObjectPlannerPositionRelease> positions = this.objectPlannerPositionReleaseDAO.getByObjectPlanner(objectPlannerReleaseId);
			List<Long> objectPlannerPositionDefinitionIds =
					positions.stream().map(ObjectPlannerPositionRelease::getDefinitionId).collect(Collectors.toList());
			Map<Long, ObjectPlannerPositionDefinition> definitions =
					(objectPlannerPositionDefinitionIds.size() > 0) ?
							this.objectPlannerPositionDefinitionDAO.getBatch(objectPlannerPositionDefinitionIds).stream()
							.collect(Collectors.toMap(ObjectPlannerPositionDefinition::getId, Function.identity())) : new HashMap<>();
			List<Long> participationIds =
					positions.stream().map(ObjectPlannerPositionRelease::getProjectParticipationId).collect(Collectors.toList());
			Map<Long, ProjectParticipation> projectParticipations =
					(participationIds.size() > 0) ?
							this.projectParticipationDAO.getBatch(participationIds).stream()
							.collect(Collectors.toMap(ProjectParticipation::getId, Function.identity())) : new HashMap<>();
			Map<Long, List<ProjectParticipant>> projectParticipants =
					this.projectParticipantDAO.getByParticipations(projectParticipations.keySet()).stream()
					.collect(Collectors.groupingBy(ProjectParticipant::getParticipationId));
			List<Long> organisationPersonIds = projectParticipants.values().stream().flatMap(e -> e.stream())
					.map(ProjectParticipant::getOrganisationPersonId).collect(Collectors.toList());
			Map<Long, OrganisationPerson> organisationPersons = (organisationPersonIds.size() > 0) ?
					this.organisationPersonDAO.getBatch(organisationPersonIds).stream()
					.collect(Collectors.toMap(OrganisationPerson::getId, Function.identity())) : new HashMap<>();
							
            // Sorts the versions this one revised by upload time ascending, so the last element is
            // the most recently uploaded one.
            List<DocumentVersion> revisedDocumentVersions = this.documentVersionDAO.getByRevisedDocumentVersion(documentVersion);
            Collections.sort(revisedDocumentVersions,
            		new Comparator<DocumentVersion>() {
                public int compare(DocumentVersion dv1, DocumentVersion dv2) {
                    Double uploadedOne = dv1.getUploaded();
                    Double uploadedTwo = dv2.getUploaded();
                    if (uploadedOne < uploadedTwo) {
                        return -1;
                    } else if (uploadedOne > uploadedTwo) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            DocumentVersion lastRevision = (revisedDocumentVersions.size() > 0) ? revisedDocumentVersions.get(revisedDocumentVersions.size() - 1) : null;
            int dvStatus = documentVersion.getStatus();
            boolean isRevision = false;
            // An invalidated version counts as a revision only when the latest revised version was
            // positively released; then the revised bit is used instead of the invalidated-version
            // bit.
            if ((dvStatus == DocumentVersionStatus.INVALIDATEDVERSION.getValue())
                    && (lastRevision != null)
                    && (lastRevision.getStatus().intValue() == DocumentVersionStatus.RELEASEDPOSITIV.getValue())) {
                isRevision = true;
            }
            // Each position definition status value v selects bit v - 1 of the definition's
            // notification mask, e.g. v = 3 gives 1 << 2 = 4. A positive release keeps the default
            // mask 0x01, bit 0.
            int mask = 0x01;
            if (dvStatus == DocumentVersionStatus.RELEASEDNEGATIV.getValue()) {
                mask = 0x01 << (ObjectPlannerPositionDefinitionStatus.RELEASEDNEGATIV.getValue() - 1);
            } else if ((dvStatus == DocumentVersionStatus.INVALIDATEDVERSION.getValue()) && (!isRevision)) {
                mask = 0x01 << (ObjectPlannerPositionDefinitionStatus.INVALIDATEDVERSION.getValue() - 1);
            } else if (dvStatus == DocumentVersionStatus.INVALIDATEDALL.getValue()) {
                mask = 0x01 << (ObjectPlannerPositionDefinitionStatus.INVALIDATEDALL.getValue() - 1);
            } else if (dvStatus == DocumentVersionStatus.DELETED.getValue()) {
            	mask = 0x01 << (ObjectPlannerPositionDefinitionStatus.DELETED.getValue() - 1);
            } else if (isRevision) {
                mask = 0x01 << (ObjectPlannerPositionDefinitionStatus.REVISED.getValue() - 1);
            }

            for (ObjectPlannerPositionRelease position : positions) {
                ObjectPlannerPositionDefinition definition = definitions.get(position.getDefinitionId());
                // A definition that has not set the selected bit gets no snippets and no
                // attachment mail for this position.
                int check = definition.getStatusNotification() & mask;
                if (check == 0) {
                    continue;
                }
                StatusEmailSnippetType snippetType = getSnippetType(DocumentVersionStatus.getByValue(documentVersion.getStatus()));
                if (snippetType == null) {
                    continue;
                }
                ProjectParticipation participation = projectParticipations.get(position.getProjectParticipationId());
                // Participations whose invalidated value is anything but 0 are passed over.
                if (!participation.getInvalidated().equals(0)) {
                    continue;
                }
                for (ProjectParticipant participant : projectParticipants.getOrDefault(participation.getId(), Collections.emptyList())) {
                    OrganisationPerson organisationPerson = organisationPersons.get(participant.getOrganisationPersonId());
                    // Only participants not flagged inactive, whose organisation person is not
                    // retired, get a snippet.
                    if ((!organisationPerson.getRetiredFlag()) && (!participant.isInactiveFlag())) {
                        StatusEmailSnippet statusSnippet = new StatusEmailSnippet();
                        EmailSnippet snippet = new EmailSnippet();
                        statusSnippet.setDocumentVersionId(documentVersion.getId());
                        snippet.setOrganisationPersonId(organisationPerson.getId());
                        snippet.setSendTime(Instant.now().toEpochMilli() / 1000.0);
                        statusSnippet.setType(snippetType.getValue());
                        // The EmailSnippet is saved first because the StatusEmailSnippet stores
                        // its generated id.
                        this.emailSnippetDAO.save(snippet);
                        debugContext.addSaveEmailSnippetMessage(snippet, null);
                        logDebug(messages, "INSERT: EmailSnippet; OP [" + snippet.getOrganisationPersonId() + "], sendTime [" + snippet.getSendTime() + "]");
                        statusSnippet.setEmailSnippetId(snippet.getId());
                        this.statusEmailSnippetDAO.save(statusSnippet);
                        debugContext.addSaveStatusEmailSnippetMessage(statusSnippet);
                        logDebug(messages, "INSERT: StatusEmailSnippet; DV [" + statusSnippet.getDocumentVersionId() + "]; type [" + statusSnippet.getType() + "]; emailSnippetId [" + statusSnippet.getEmailSnippetId() + "]");
                    }
                }
				// Runs once per position that passed the checks above, whether or not any
				// participant received a snippet.
				this.taskUtils.createSelectCellConnectionAttachmentMail(debugContext,
						this.emailAttachmentDAO.getAttachmentJoin(documentVersion.getId(), participation.getId()));
        		logDebug(messages, "Ausgeführt: Bereits bisher vorhandene Methode [TaskUtils.createSelectCellConnectionAttachmentMail]");
            }
		} else {
			debugContext.closeDebugNode("status not appropriate for function");
			return;
		}
		debugContext.closeDebugNode();
	}

    /**
     * Maps the five statuses handled by createObjectPlannerDefinitionEMailSnippets to their
     * snippet types; that caller only gets here for those five, so its null check is reached only
     * if the mapping changes.
     */
    private StatusEmailSnippetType getSnippetType(DocumentVersionStatus status) {
        switch (status) {
            case DELETED :
                return StatusEmailSnippetType.DOCUMENT_VERSION_DELETED;
            case INVALIDATEDVERSION :
                return StatusEmailSnippetType.DOCUMENT_VERSION_INVALIDATED;
            case INVALIDATEDALL :
                return StatusEmailSnippetType.DOCUMENT_INVALIDATED;
            case RELEASEDPOSITIV:
                return StatusEmailSnippetType.RELEASED;
            case RELEASEDNEGATIV :
                return StatusEmailSnippetType.DOCUMENT_RELEASE_DENIED;
            default :
                return null;
        }
    }

    /**
     * Deletes one position result with its tasks, task mails and attachments; either flag set
     * throws UnsupportedOperationException before anything is deleted. If the given option would
     * invalidate or delete the version, the node result, cell result and version are reopened for
     * review.
     */
    public void deleteReviewCyclePositionResultsWithSubElementsId(Long reviewCyclePositionResultId,
                                                                   ReviewCycleNodeResult reviewCycleNodeResult, ReviewCycleCellResult reviewCycleCellResult,
                                                                   DocumentVersion documentVersion, ReviewCycleResultOption reviewCycleResultOption,
                                                                   boolean checkNodeIsFinished, boolean isCommentReference) {
        if (checkNodeIsFinished || isCommentReference) {
            throw new UnsupportedOperationException("Not yet implemented case, please inspect old code and implement.");
        } else {
            Long documentVersionId = documentVersion.getId();

            // delete all related tasks
            List<ReviewTaskDone> reviewTasksDone =
                    this.reviewTaskDoneDAO.getByDocumentVersionAndPositionResult(documentVersionId, reviewCyclePositionResultId);
            List<AttachedReviewTaskDone> attachedReviewTasksDone =
                    this.attachedReviewTaskDoneDAO.getByDocumentVersionAndPositionResult(documentVersionId, reviewCyclePositionResultId);
            List<Long> taskIds = new ArrayList<>();
            for (ReviewTaskDone reviewTaskDone : reviewTasksDone) {
                taskIds.add(reviewTaskDone.getTaskId());
            }
            for (AttachedReviewTaskDone attachedReviewTaskDone : attachedReviewTasksDone) {
                taskIds.add(attachedReviewTaskDone.getTaskId());
            }
            // The task mails are removed before the task-done rows they belong to; with no tasks
            // both steps are skipped.
            if (taskIds.size() > 0) {
                TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
                this.taskUtils.deleteReviewTasksDone(taskIds);
                this.taskUtils.deleteAttachedReviewTasksDone(taskIds);
            }

            // delete all related attachments
            List<Attachment> attachments = this.attachmentDAO.getByPositionResult(reviewCyclePositionResultId);
            List<Long> attachmentIds = QueryHelper.getPersistentIds(attachments);
            if (attachmentIds.size() > 0) {
                // Each attachment is logged before the batch delete, so its id and file name
                // remain traceable afterwards.
                for (Attachment attachment : attachments) {
                    log.info("deleteReviewCyclePositionResultsWithSubElementsId: DocumentVersion [" +
                             documentVersion.getId() + ":" + documentVersion.getName() + "]: positionResultId ["
                             + reviewCyclePositionResultId + "]:");
                    log.info("Deleting Attachment [" + attachment.getId() + "] with filename ["
                             + attachment.getFilename() + "].");
                }
                this.attachmentDAO.deleteBatch(attachmentIds);
            }

            this.positionResultAttachmentMapDAO.deleteByPositionResultId(reviewCyclePositionResultId);

            // delete reviewCyclePositionResult
            this.reviewCyclePositionResultDAO.delete(reviewCyclePositionResultId);

            // A missing option, or one without an id, yields no status, and the reopening below
            // does not happen.
            DocumentVersionStatus documentVersionStatus = ((reviewCycleResultOption != null) && (reviewCycleResultOption.getId() != null)) ?
                    DocumentVersionStatus.getByValue(reviewCycleResultOption.getDocumentVersionStatus()) : null;

            if ((documentVersionStatus != null)
                    && ((documentVersionStatus.equals(DocumentVersionStatus.INVALIDATEDVERSION))
                    || (documentVersionStatus.equals(DocumentVersionStatus.INVALIDATEDALL))
                    || (documentVersionStatus.equals(DocumentVersionStatus.DELETED)))) {
                // For a deleting option, the document and, if present, its released document are
                // marked as having versions again.
                if (documentVersionStatus.equals(DocumentVersionStatus.DELETED)) {
                    Long documentId = documentVersion.getDocumentId();
                    Document document = this.documentDAO.get(documentId);
                    document.setHasDocumentVersions(true);
                    this.documentDAO.update(document);
                    DocumentRelease documentRelease = this.documentReleaseDAO.getReleasedDocument(documentId);
                    if (documentRelease != null) {
                        documentRelease.setHasDocumentVersions(true);
                        this.documentReleaseDAO.update(documentRelease);
                    }
                }
                // Reopens the node result by clearing its option and departure data, so a later
                // finishReviewCycleNode computes a new option.
                reviewCycleNodeResult.setFinished(false);
                reviewCycleNodeResult.setReviewCycleResultOptionId(null);
                reviewCycleNodeResult.setDepartureDate(null);
                reviewCycleNodeResult.setDepartureObjectListId(null);
                this.reviewCycleNodeResultDAO.update(reviewCycleNodeResult);

                reviewCycleCellResult.setFinished(false);
                // Reads the option just cleared above, so the cell result is also left without an
                // option.
                reviewCycleCellResult.setReviewCycleResultOptionId(reviewCycleNodeResult.getReviewCycleResultOptionId());
                this.reviewCycleCellResultDAO.update(reviewCycleCellResult);
                documentVersion.setStatus(DocumentVersionStatus.INREVIEW.getValue());
                this.documentVersionDAO.update(documentVersion);
            }
        }
    }

    /**
     * True as soon as one populated released node instance is not skipped; an empty candidate list
     * gives false. With a document version id the version-based skipping rule is used, otherwise
     * the document-based one.
     */
    public boolean hasReviewCycleNodePositionReleasedWithPositions(Long reviewCycleNodePositionReleasedId, Long documentId,
                                                                   Long documentVersionId, OrganisationPerson asBuiltContractorOrgPerson) {
        List<ReviewCycleNodeInstanceReleased> candidates =
                this.reviewCycleNodeInstanceReleasedDAO.getPopulatedReviewCycleNodeInstanceReleaseds(reviewCycleNodePositionReleasedId);
        for (ReviewCycleNodeInstanceReleased candidate : candidates) {
            Long candidateNodeInstanceReleasedId = candidate.getId();
            boolean skipNode = false;
            if (documentVersionId != null) {
                skipNode = this.reviewOgnlHelper.verifyReviewCycleNodeSkippingRule(candidateNodeInstanceReleasedId,
                        documentVersionId, asBuiltContractorOrgPerson);
            } else {
                skipNode = this.reviewOgnlHelper.verifyReviewCycleNodeSkippingRuleForDocument(
                        candidateNodeInstanceReleasedId, documentId, asBuiltContractorOrgPerson);
            }
            if (!skipNode) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Writes at debug level when enabled and appends to messages whenever the list is non-null, so
	 * callers can collect the trace even with debug logging off.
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
     * Builds a ReviewCycleInfo from tree join rows, converting cycle, cell and node names for the
     * locales in place. Cycles are stored by id with the last row's object winning; cells and
     * nodes are kept from their first row. Connections and end node ids are taken from every row
     * that carries them. All result options, not only those of these cycles, are attached with
     * converted names.
     */
    public ReviewCycleInfo constructReviewCycleInfoByTreeJoins(List<ReviewCycleTreeJoin> joins, String personVariablesUserLocale,
                                                               List<String> contentLocales) {
        ReviewCycleInfo reviewCycleInfo = new ReviewCycleInfo();
        Map<Long, ReviewCycle> idToCycle = new HashMap<>();
        Map<Long, ReviewCycleCell> idToCell = new HashMap<>();
        Map<Long, ReviewCycleNode> idToNode = new HashMap<>();
        Set<Long> endNodeIds = new HashSet<>();
        Map<Long, List<ReviewCycleCell>> cycleIdToCells = new HashMap<>();
        Map<Long, List<ReviewCycleNode>> cellIdToNodes = new HashMap<>();
        Map<Long, List<ReviewCycleCellConnection>> cellIdToLeavingConnections = new HashMap<>();
        Map<Long, List<ReviewCycleCellConnection>> cellIdToIncomingConnections = new HashMap<>();
        Set<Long> processedCellIds = new HashSet<>();
        Set<Long> processedNodeIds = new HashSet<>();

        for (ReviewCycleTreeJoin join : joins) {
            Long cycleId = join.getReviewCycleId();
            Long cellId = join.getReviewCycleCellId();
            Long nodeId = join.getReviewCycleNodeId();
            Long endNodeId = join.getEndNodeId();
            Long sourceCellId = join.getReviewCycleCellConnectionSourceCellId();
            Long destinationCellId = join.getReviewCycleCellConnectionDestinationCellId();

            String reviewCycleName = join.getReviewCycleName();
            reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycleName, personVariablesUserLocale, contentLocales);
            join.setReviewCycleName(reviewCycleName);

            String reviewCycleCellName = join.getReviewCycleCellName();
            reviewCycleCellName = I18nHelper.convertDatabaseToJs(reviewCycleCellName, personVariablesUserLocale, contentLocales);
            join.setReviewCycleCellName(reviewCycleCellName);

            String reviewCycleNodeName = join.getReviewCycleNodeName();
            reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale, contentLocales);
            join.setReviewCycleNodeName(reviewCycleNodeName);

            if (cycleId != null) {
                idToCycle.put(cycleId, join.getReviewCycle());
            }

            // The processed-id sets are global, so a cell or node id is listed only under the
            // first cycle or cell it appears with.
            if ((cellId != null) && !processedCellIds.contains(cellId)) {
                idToCell.put(cellId, join.getReviewCycleCell());
                if (!cycleIdToCells.containsKey(cycleId)) {
                    cycleIdToCells.put(cycleId, new ArrayList<ReviewCycleCell>());
                }
                cycleIdToCells.get(cycleId).add(join.getReviewCycleCell());
                processedCellIds.add(cellId);
            }

            if ((nodeId != null) && !processedNodeIds.contains(nodeId)) {
                idToNode.put(nodeId, join.getReviewCycleNode());
                if (!cellIdToNodes.containsKey(cellId)) {
                    cellIdToNodes.put(cellId, new ArrayList<ReviewCycleNode>());
                }
                cellIdToNodes.get(cellId).add(join.getReviewCycleNode());
                processedNodeIds.add(nodeId);
            }

            if (endNodeId != null) {
                endNodeIds.add(endNodeId);
            }

            // Connections are not deduplicated; a connection carried by several rows appears once
            // per row in these lists.
            if (sourceCellId != null) {
                if (!cellIdToLeavingConnections.containsKey(sourceCellId)) {
                    cellIdToLeavingConnections.put(sourceCellId, new ArrayList<ReviewCycleCellConnection>());
                }
                cellIdToLeavingConnections.get(sourceCellId).add(join.getReviewCycleCellConnection());
            }

            if (destinationCellId != null) {
                if (!cellIdToIncomingConnections.containsKey(destinationCellId)) {
                    cellIdToIncomingConnections.put(destinationCellId, new ArrayList<ReviewCycleCellConnection>());
                }
                cellIdToIncomingConnections.get(destinationCellId).add(join.getReviewCycleCellConnection());
            }
        }

        reviewCycleInfo.setIdToCycle(idToCycle);
        reviewCycleInfo.setIdToCell(idToCell);
        reviewCycleInfo.setIdToNode(idToNode);
        reviewCycleInfo.setEndNodeIds(endNodeIds);
        reviewCycleInfo.setCycleIdToCells(cycleIdToCells);
        reviewCycleInfo.setCellIdToNodes(cellIdToNodes);
        reviewCycleInfo.setCellIdToLeavingConnections(cellIdToLeavingConnections);
        reviewCycleInfo.setCellIdToIncomingConnections(cellIdToIncomingConnections);

        List<ReviewCycleResultOption> resultOptions = this.reviewCycleResultOptionDAO.getAll();
        for (ReviewCycleResultOption resultOption : resultOptions) {
            String resultOptionName = resultOption.getName();
            resultOptionName = I18nHelper.convertDatabaseToJs(resultOptionName, personVariablesUserLocale, contentLocales);
            resultOption.setName(resultOptionName);
        }
        reviewCycleInfo.setResultOptions(resultOptions);
        return reviewCycleInfo;
    }

    /**
     * Same option loading and name conversion as the end of the method above, without the tree.
     */
    public List<ReviewCycleResultOption> fetchAndConvertResultOptions (String personVariablesUserLocale, List<String> contentLocales) {
        List<ReviewCycleResultOption> resultOptions = this.reviewCycleResultOptionDAO.getAll();
        for (ReviewCycleResultOption resultOption : resultOptions) {
            String name = I18nHelper.convertDatabaseToJs(resultOption.getName(), personVariablesUserLocale, contentLocales);
            resultOption.setName(name);
        }
        return resultOptions;
    }

    /**
     * Aborts the review of every document version linked to an object. Each distinct object
     * planner's aborted option is looked up once; then each version that has a document, is not
     * deleted, is in action, and whose status differs from the option's status is invalidated with
     * the localized aborted label. Versions already at that status are left alone. Finally the
     * review-cycle entry tasks of all these documents are deleted.
     */
    public void abortDocumentsVersionOfObject(Long organisationPersonId, Long objectId, Certificate certificate,
                                              ProjectParticipant signer, String password) {
        List<DocumentVersionContextJoin> contextJoins = this.documentVersionDAO.getContextJoinsByObject(objectId);
        Set<Long> objectPlannerIds = new HashSet<>();
        for (DocumentVersionContextJoin contextJoin : contextJoins) {
            objectPlannerIds.add(contextJoin.getObjectPlannerId());
        }
        Map<Long, ReviewCycleResultOption> objectPlannerIdToAbortedOption = new HashMap<>();
        for (Long objectPlannerId : objectPlannerIds) {
            ReviewCycleResultOption abortedOption =
                    this.reviewCycleResultOptionDAO.getAbortedOptionByObjectPlannerViaCycleInstance(objectPlannerId);
            objectPlannerIdToAbortedOption.put(objectPlannerId, abortedOption);
        }

        // The label is read from the message bundle of the current principal's user locale, so
        // abort records use that person's language.
        String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(this.personVariablesDAO);
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);
        String abortedLabel = resourceBundle.getString("objectListChangeAccessReviewAbortedLabel");

        for (DocumentVersionContextJoin contextJoin : contextJoins) {
            DocumentVersion documentVersion = contextJoin.getDocumentVersion();
            Long objectPlannerId = contextJoin.getObjectPlannerId();
            ReviewCycleResultOption abortedOption = objectPlannerIdToAbortedOption.get(objectPlannerId);
            Long abortedOptionId = abortedOption.getId();

            if ((contextJoin.getDocumentId() != null) && !DocumentVersionHelper.isDeleted(documentVersion)
                    && (DocumentVersionHelper.isInAction(documentVersion))
                    && (abortedOptionId != null)
                    && (documentVersion.getStatus().longValue() != abortedOption.getDocumentVersionStatus().longValue())) {
                Long documentVersionId = documentVersion.getId();
                this.documentUtils.invalidateDocumentVersionForAbort(organisationPersonId, documentVersionId, signer,
                        certificate, password, abortedLabel, abortedOption);
            }
        }

        // Entry tasks are collected for every document of the object, including those whose
        // version was not invalidated above.
        Set<Long> documentIds = new HashSet<>();
        for (DocumentVersionContextJoin contextJoin : contextJoins) {
            documentIds.add(contextJoin.getDocumentId());
        }

        Set<Long> taskIds = new HashSet<>();
        for (Long documentId : documentIds) {
             ReviewCycleEntryTask task = this.reviewCycleEntryTaskDAO.getByDocument(documentId);
            if (task != null) {
                taskIds.add(task.getTaskId());
            }
        }
    this.taskUtils.deleteReviewCycleEntryTasks(taskIds);

}
}
