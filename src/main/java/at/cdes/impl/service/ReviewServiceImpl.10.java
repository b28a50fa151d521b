package at.cdes.impl.service;
import at.cdes.api.document.compositeDto.PlanUploadPreviousCommentInfo;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ExecutingParticipationJoin;
import at.cdes.api.joinDto.IPlanUploadCommentBaseJoin;
import at.cdes.api.joinDto.IPlanUploadCommentResultJoin;
import at.cdes.api.joinDto.IReviewCommentOptionJoin;
import at.cdes.api.joinDto.IReviewCommentResultJoin;
import at.cdes.api.joinDto.IReviewNodeJoin;
import at.cdes.api.joinDto.IReviewResultOptionJoin;
import at.cdes.api.joinDto.PlanUploadCommentJoin;
import at.cdes.api.joinDto.ReviewJoin;
import at.cdes.api.ognl.OgnlEvaluator;
import at.cdes.api.review.compositeDto.ReviewData;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCommentOptionDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.unionComponent.PlanUploadCommentJoinComponent;
import at.cdes.impl.dao.unionComponent.ReviewJoinComponent;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.MappedCollection;
import at.cdes.impl.util.StreamUtil;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {
    private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

    private ActionDAO actionDAO;

    private DocumentVersionTaskDAO documentVersionTaskDAO;

    private DocumentVersionDAO documentVersionDAO;

    private ProjectDAO projectDAO;

    private ProjectParticipantDAO projectParticipantDAO;

    private OrganisationPersonDAO organisationPersonDAO;

    private ReviewCycleCommentOptionDAO reviewCycleCommentOptionDAO;

    private OgnlEvaluator ognlEvaluator;

    private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;

    private ReviewTaskDAO reviewTaskDAO;

    private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;

    private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;

    public PlanUploadPreviousCommentInfo getPreviousCommentInfo(Long selectCellConnectionTaskId, Long organisationPersonId) {
        Map<Integer, List<PlanUploadCommentJoin>> components = selectCellConnectionTaskDAO
                .getPreviousCommentResults(selectCellConnectionTaskId, organisationPersonId)
                .stream().collect(Collectors.groupingBy(PlanUploadCommentJoin::getUnionClause));

        double now = Instant.now().toEpochMilli() / 1000d;

        IPlanUploadCommentBaseJoin baseJoin = assertSingular(components.get(PlanUploadCommentJoinComponent.BASE.getValue()));

        List<PlanUploadCommentJoin> resultJoins = components.get(PlanUploadCommentJoinComponent.RESULT.getValue());
        List<IPlanUploadCommentResultJoin> results = Collections
                .unmodifiableList(resultJoins != null ? resultJoins : new ArrayList<>());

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

    private enum PositionResultState {
        DUPLICATE, PERSISTENT, NEW
    }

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

    private int calculateWeight(ReviewCyclePositionResult positionResult) {
        if (positionResult.getComment() != null) {
            return positionResult.getComment().length();
        }

        return 0;
    }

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

        return Stream.concat(duplicateAndPersistents.getOrDefault(PositionResultState.NEW, Arrays.asList())
                .stream(),
                             duplicateAndPersistents.getOrDefault(PositionResultState.PERSISTENT, Arrays.asList())
                                     .stream())
                .map(PositionResultData::getJoin);
    }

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

        Map<Boolean, List<T>> deletedAndNotDeleted = joins
                .collect(Collectors.groupingBy(join -> isResultEmpty(join, getPositionResult, getAttachments)));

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

            long idSum = (participantId != null ? participantId.longValue() : 0L)
                    + (actualProxyParticipantId != null ? actualProxyParticipantId.longValue() : 0L);

            if (override) {
                idSum += overrideParticipantId != null ? overrideParticipantId.longValue() : 0L;
            }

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

            if (keys.size() > 1) {
                throw new RuntimeException("Found [" + participantJoins.size()
                        + "] ExecutingParticipationJoins, expected exactly one. Please inspect, ids are logged above.");
            }

            log.warn("ExecutingParticipationJoins are identical with respect to the relevant fields.  Proceeding with the result with minimum id sum.");
        }

        return chosenJoin;
    }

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

        List<ExecutingParticipationJoin> participantJoins = projectParticipantDAO
                .getProjectParticipantForTask(organisationPersonId, taskId);

        ExecutingParticipationJoin participantJoin = chooseExecutingParticipationJoin(participantJoins, override);

        Long intendedParticipantId = null;

        if (!participantJoin.getProjectParticipantOrganisationPersonId().equals(organisationPersonId)
                && !override) {
            intendedParticipantId = participantJoin.getActualProxyParticipantId();

        } else {
            intendedParticipantId = participantJoin.getProjectParticipantId();
        }

        Long actualParticipantId = intendedParticipantId;
        Long overridingParticipantId = override ? participantJoin.getOverridingParticipantId() : null;

        DocumentVersionTask documentVersionTask = documentVersionTaskDAO.get(taskId);
        Long taskDocumentVersionId = documentVersionTask.getDocumentVersionId();

        ContextJoin contextJoin = documentVersionDAO.getContextJoin(taskDocumentVersionId);

        ReviewTask reviewTask = reviewTaskDAO.get(taskId);
        boolean reviewTaskCase = (reviewTask != null);

        List<ReviewJoin> reviewJoins = reviewTaskDAO.getReviewJoins(taskId, null, reviewTaskCase);

        IReviewNodeJoin nodeJoin = reviewJoins
                .stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.NODE.getValue()).findAny().get();

        ReviewData ret = new ReviewData();
        ret.setReviewTaskCase(reviewTaskCase);

        double now = Instant.now().toEpochMilli() / 1000.0;
        ret.setReviewCycleNode(nodeJoin);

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

        ret.setCommentOptionsByCommentTypeId(reviewJoins.stream()
                .filter(join -> join.getUnionClause() == ReviewJoinComponent.COMMENT_OPTION.getValue())
                .collect(Collectors.groupingBy(IReviewCommentOptionJoin::getReviewCycleCommentOptionReviewCycleCommentTypeId)));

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

}
