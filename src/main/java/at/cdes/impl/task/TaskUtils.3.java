package at.cdes.impl.task;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.joinDto.GenReviewTaskBaseJoin;
import at.cdes.api.joinDto.GenReviewTaskPositionJoin;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.jdbc.JdbcReviewTaskDAO;
import at.cdes.impl.dao.unionComponent.GenReviewTaskBaseComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.util.ContainerHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {

    private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);

    // DAOs
    private AttachedReviewTaskDAO attachedReviewTaskDAO;
    private ReviewTaskDAO reviewTaskDAO;

    // =====================================================================================================================
    // Obsolete Tasks, considering version and NRI only.
    public void checkForObsoleteReviewTasks(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId) {
        debugContext.openDebugNode("TaskUtils.checkForObsoleteReviewTasks");

        // check obsolete ReviewTasks
        List<ReviewTask> obsoleteReviewTasks = this.reviewTaskDAO.getObsoleteReviewTasks(documentVersionId, reviewCycleNodeInstanceReleasedId);
        List<Long> toBeRemovedTaskIds = new ArrayList<>();
        for (ReviewTask obsoleteReviewTask : obsoleteReviewTasks) {
            toBeRemovedTaskIds.add(obsoleteReviewTask.getTaskId());
            // The delete message is recorded before the actual delete runs in deleteReviewTasks.
            debugContext.addDeleteReviewTaskMessage(obsoleteReviewTask);

            // The guard avoids building the message string when INFO logging is off.
            if (log.isInfoEnabled()) {
                log.info("Obsolete reviewTask with taskId [" + obsoleteReviewTask.getTaskId() + "] of documentVersionId = [" + documentVersionId + "] and reviewCycleNodeInstanceReleasedId = [" + reviewCycleNodeInstanceReleasedId + "] is about to be removed.");
            }
        }
        // The delete is skipped when there are no obsolete tasks, so an empty id list never
        // reaches deleteReviewTasks.
        if (toBeRemovedTaskIds.size() > 0) {
            deleteReviewTasks(toBeRemovedTaskIds);
        }
        debugContext.closeDebugNode();
    }

    // =====================================================================================================================
    // Strategies for ReviewTasks or AttachedReviewTasks

    private class ReviewTasksStrategy implements GenerateReviewTasksStrategy {

        private ReviewTask reviewTask;

        @Override
        public void initialize() {
            this.reviewTask = new ReviewTask();
        }

        @Override
        public boolean withNodePositionReleaseds() {
            return true;
        }

        @Override
        public List<GenReviewTaskPositionJoin> fetchPositionJoins(Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, Long reviewCycleNodeResultId) {
            // Passes null as the participation id, so joins for all participations are fetched.
            // The caller groups them by participation afterwards.
            return reviewTaskDAO.getReviewTaskPositionJoins(documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResultId, null);
        }

        @Override
        public void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlReview) {
            this.reviewTask.setRealmDescription(realmDescription);
            this.reviewTask.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceId);
            this.reviewTask.setSampleControlReview(sampleControlReview);
            // New tasks always start with task status 0.
            this.reviewTask.setTaskStatus(0);
        }

        @Override
        public void setReviewTaskTaskId(Long taskId) {
            this.reviewTask.setTaskId(taskId);
        }

        @Override
        public void saveReviewTask(DebugContext debugContext) {
            // The saved task is stored back into the field, so it replaces the unsaved one, and
            // the debug message records the saved instance.
            this.reviewTask = (ReviewTask) reviewTaskDAO.save(this.reviewTask);
            debugContext.addSaveReviewTaskMessage(this.reviewTask);
        }
    }

    /**
     * Lets the shared generation code create either ReviewTasks or AttachedReviewTasks. The order
     * of calls is initialize(), then setReviewTaskData and setReviewTaskTaskId, then
     * saveReviewTask; calling a setter before initialize() throws NullPointerException because the
     * held task is still null.
     */
    private interface GenerateReviewTasksStrategy {
        void initialize();

        /**
         * True only for ReviewTasksStrategy. AttachedReviewTasksStrategy returns false.
         */
        boolean withNodePositionReleaseds();

        List<GenReviewTaskPositionJoin> fetchPositionJoins(Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, Long reviewCycleNodeResultId);

        void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlReview);

        void setReviewTaskTaskId(Long taskId);

        void saveReviewTask(DebugContext debugContext);
    }

    private class AttachedReviewTasksStrategy implements GenerateReviewTasksStrategy {

        private AttachedReviewTask attachedReviewTask;

        @Override
        public void initialize() {
            this.attachedReviewTask = new AttachedReviewTask();
        }

        @Override
        public boolean withNodePositionReleaseds() {
            return false;
        }

        @Override
        public List<GenReviewTaskPositionJoin> fetchPositionJoins(Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, Long reviewCycleNodeResultId) {
            return reviewTaskDAO.getAttachedReviewTaskPositionJoins(documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResultId);
        }

        @Override
        public void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlReview) {
            this.attachedReviewTask.setRealmDescription(realmDescription);
            this.attachedReviewTask.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceId);
            this.attachedReviewTask.setSampleControlReview(sampleControlReview);
            // New attached tasks always start with task status 0, the same as ReviewTasks.
            this.attachedReviewTask.setTaskStatus(0);
        }

        @Override
        public void setReviewTaskTaskId(Long taskId) {
            this.attachedReviewTask.setTaskId(taskId);
        }

        @Override
        public void saveReviewTask(DebugContext debugContext) {
            // The saved attached task replaces the unsaved one before it is logged to the debug
            // context.
            this.attachedReviewTask = (AttachedReviewTask) attachedReviewTaskDAO.save(this.attachedReviewTask);
            debugContext.addSaveAttachedReviewTaskMessage(this.attachedReviewTask);
        }
    }

    // =====================================================================================================================
    // Generate Tasks

    /**
     * Generates the ReviewTasks for the given document version and node instance, grouped by participation.
     *
     * @param documentVersionId ID of the given document version
     * @param reviewCycleNodeInstanceReleasedId ID of the released node instance to be processed
     * @param reviewCycleNodeResult May be <NULL>
     * @param fixMissingTasks whether missing tasks are to be fixed
     */
    public void generateReviewTasks(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId, final ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks) {
        debugContext.openDebugNode("TaskUtils.generateReviewTasks");

        // The attached positions are null here, so for plain ReviewTasks each participation
        // receives an empty attached list from generateReviewTasksInner.
        generateReviewTasksInner(debugContext, documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult, fixMissingTasks, new ReviewTasksStrategy(), null);

        debugContext.closeDebugNode();
    }

    public void generateAttachedReviewTasks(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId, final ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks, final List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions) {
        debugContext.openDebugNode("TaskUtils.generateAttachedReviewTasks");

        // The attached positions are split by project participation id inside
        // generateReviewTasksInner. A null list is treated like an empty one.
        generateReviewTasksInner(debugContext, documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult, fixMissingTasks, new AttachedReviewTasksStrategy(), attachedReviewCycleNodePositions);

        debugContext.closeDebugNode();
    }

    // =====================================================================================================================
    // Generate Tasks for a single participation

    public void generateReviewTasksForParticipation(DebugContext debugContext, final Long documentVersionId, final Long nodeInstanceReleasedId,
                                                    final Long participationId, final List<ReviewCycleNodePositionReleased> nodePositionReleaseds) {
        debugContext.openDebugNode("TaskUtils.generateReviewTasksForParticipation(documentVersionId [" + documentVersionId +
                "], participationId [" + participationId + "], nodeInstanceReleased [" + nodeInstanceReleasedId + "])");

        // Setup
        final Set<Long> nodePositionIds = ContainerHelper.getPersistentIdsSet((List) nodePositionReleaseds);
        // A single strategy instance is used for this participation. Its task is only created when
        // initialize() is called.
        ReviewTasksStrategy strategy = new ReviewTasksStrategy();

        // 1. documentVersionJoin and 2. reviewCycleNodeInstanceReleasedJoin
        final List<GenReviewTaskBaseJoin> baseJoins = reviewTaskDAO.getGenReviewTaskBaseJoin(documentVersionId, nodeInstanceReleasedId);
        // Both joins are taken from the same base join list, once per component. Which entries
        // count as unique, and what happens when none or several match, is decided by
        // extractUniqueForComponent.
        final GenReviewTaskBaseJoin versionJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.DOCUMENT_VERSION, baseJoins);
        final GenReviewTaskBaseJoin nodeInstanceReleasedJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.NODE_INSTANCE_RELEASED, baseJoins);

        if (log.isDebugEnabled()) {
            log.debug("documentVersionId = {}, reviewCycleNodeInstanceReleasedId = {}, without explicit reviewCycleNodeResult", documentVersionId, nodeInstanceReleasedId);
        }

        // positionJoins
        List<GenReviewTaskPositionJoin> unfilteredParticipationJoins = this.reviewTaskDAO.getReviewTaskPositionJoins(documentVersionId, nodeInstanceReleasedId, null, participationId);
        List<GenReviewTaskPositionJoin> participationJoins = new ArrayList<>();
        for (GenReviewTaskPositionJoin participationJoin : unfilteredParticipationJoins) {
            // Take only the participationJoins which are given explicitly as nodePositionReleaseds
            if (nodePositionIds.contains(participationJoin.getReviewCycleNodePositionReleasedId())) {
                participationJoins.add(participationJoin);
            }
        }

        // Passes null as the node result, false for fixMissingTasks and null for the attached
        // positions, so only plain ReviewTasks are generated, with no attached-task handling.
        generateReviewTasks(debugContext, documentVersionId, participationId, versionJoin, nodeInstanceReleasedJoin, participationJoins, nodeInstanceReleasedId, null, false, strategy, null);

        debugContext.closeDebugNode();
    }

    // =====================================================================================================================
    // Generate Tasks per participation, using the given strategy

    private void generateReviewTasksInner(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId, final ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks, GenerateReviewTasksStrategy strategy, final List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions) {
        debugContext.openDebugNode("TaskUtils.geerateReviewTasksInner");

        // 1. documentVersionJoin and 2. reviewCycleNodeInstanceReleasedJoin
        final List<GenReviewTaskBaseJoin> baseJoins = reviewTaskDAO.getGenReviewTaskBaseJoin(documentVersionId, reviewCycleNodeInstanceReleasedId);
        final GenReviewTaskBaseJoin versionJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.DOCUMENT_VERSION, baseJoins);
        final GenReviewTaskBaseJoin nodeInstanceReleasedJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.NODE_INSTANCE_RELEASED, baseJoins);

        // 3. & 4. positionJoins
        log.info("documentVersionId = {}, reviewCycleNodeInstanceReleasedId = {}, reviewCycleNodeResult = {}", documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult);

        // A null reviewCycleNodeResult passes null as the result id to the strategy's fetch. The
        // same strategy instance is then shared by every participation in the loop below.
        List<GenReviewTaskPositionJoin> positionJoins = strategy.fetchPositionJoins(documentVersionId, reviewCycleNodeInstanceReleasedId, ((reviewCycleNodeResult != null) ? reviewCycleNodeResult.getId() : null));
        // Only participations that have at least one position join get a key here, so a
        // participation with no joins produces no generateReviewTasks call at all.
        Map<Long, List<GenReviewTaskPositionJoin>> participationIdToReviewTaskJoins = groupPositionJoinsByParticipation(positionJoins);

        for (Long participationId : participationIdToReviewTaskJoins.keySet()) {
            List<GenReviewTaskPositionJoin> participationJoins = participationIdToReviewTaskJoins.get(participationId);
            // Built fresh for every participation, so each call gets only its own attached
            // positions. The list is empty, never null, when no attached positions were passed or
            // none belong to this participation.
            List<AttachedReviewCycleNodePosition> currAttachedPositions = new ArrayList<>();
            if (attachedReviewCycleNodePositions != null) {
                for (AttachedReviewCycleNodePosition attachedReviewCycleNodePosition : attachedReviewCycleNodePositions) {
                    // Matches by primitive long value, not by Long identity, so equal ids above
                    // the Long cache range still match. A position whose
                    // getProjectParticipationId() is null would throw NullPointerException on
                    // unboxing.
                    if (attachedReviewCycleNodePosition.getProjectParticipationId().longValue() == participationId.longValue()) {
                        currAttachedPositions.add(attachedReviewCycleNodePosition);
                    }
                }
            }
            generateReviewTasks(debugContext, documentVersionId, participationId, versionJoin, nodeInstanceReleasedJoin, participationJoins, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult, fixMissingTasks, strategy, currAttachedPositions);
        }

        debugContext.closeDebugNode();
    }

}
