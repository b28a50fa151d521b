package at.cdes.impl.task;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTaskPositionMap;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.api.joinDto.GenReviewTaskBaseJoin;
import at.cdes.api.joinDto.GenReviewTaskPositionJoin;
import at.cdes.api.joinDto.GenerateTaskDeadlinesJoin;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.AttachedReviewTaskPositionMapDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.dao.jdbc.JdbcReviewCycleDAO;
import at.cdes.impl.dao.unionComponent.GenerateTaskDeadlinesJoinComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.reviewCycle.DurationCalcContext;
import at.cdes.impl.reviewCycle.DurationCalculator;
import at.cdes.impl.reviewCycle.DurationInfo;
import at.cdes.impl.reviewCycle.ReviewCycleContext;
import at.cdes.impl.util.ContainerHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {
    private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);

    private static final Logger futureEmailLog = LoggerFactory.getLogger("at.cdes.impl.task.TaskUtils_FutureEmail");

    private AttachedReviewTaskPositionMapDAO attachedReviewTaskPositionMapDAO;
    private DocumentVersionTaskDAO documentVersionTaskDAO;
    private DurationCalculator durationCalculator;
    private EmailSnippetDAO emailSnippetDAO;
    private FutureEmailDAO futureEmailDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;
    private TaskDAO taskDAO;
    private TaskEmailSnippetDAO taskEmailSnippetDAO;

    private interface GenerateReviewTasksStrategy {
        void initialize();

        boolean withNodePositionReleaseds();

        List<GenReviewTaskPositionJoin> fetchPositionJoins(Long projectId, Long countryId, Long objectPlannerId);

        void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlled);

        void setReviewTaskTaskId(Long taskId);

        void saveReviewTask(DebugContext debugContext);
    }

    private void generateReviewTasks(DebugContext debugContext, Long documentVersionId, Long participationId, GenReviewTaskBaseJoin versionJoin,
                                     GenReviewTaskBaseJoin nodeInstanceReleaseJoin, List<GenReviewTaskPositionJoin> positionJoins,
                                     Long reviewCycleNodeInstanceReleasedId, ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks,
                                     GenerateReviewTasksStrategy strategy, List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions) {
        debugContext.openDebugNode("TaskUtils.generateReviewTasks");

        boolean hasUnSignedPositionResult = false;
        // All the reviewCycleNodePositionReleasedId corresponding to the same documentVersionId
        Set<Long> reviewCyclePositionIdsForTask = new HashSet<>();
        Map<Long, String> positionReleasedIdToRealmCode = new HashMap<>();
        if (strategy.withNodePositionReleaseds()) {
            Map<Long, List<GenReviewTaskPositionJoin>> positionReleaseIdToJoins = groupPositionJoinsByPositionRelease(positionJoins);
            for (Long positionReleaseId : positionReleaseIdToJoins.keySet()) {
                List<GenReviewTaskPositionJoin> joins = positionReleaseIdToJoins.get(positionReleaseId);
                boolean foundPositionResult = false;
                for (GenReviewTaskPositionJoin join : joins) {
                    if (join.getRealmCode() != null) {
                        positionReleasedIdToRealmCode.put(positionReleaseId, join.getRealmCode());
                    }
                    // Any join that already points to a document-version task means the review
                    // task exists, so the whole method returns before anything is saved. This is
                    // what keeps a repeated call from creating a duplicate task.
                    if (join.getDocumentVersionTaskTaskId() != null) {
                        // We have already a ReviewTask Nothing to do
                        debugContext.closeDebugNode("join.documentVersionTaskTaskId == null --> return");
                        return;
                    }
                    // A release counts as signed as soon as one of its joins has a position
                    // result; only releases where every join lacks one are collected for the task.
                    foundPositionResult |= join.getReviewCyclePositionResultId() != null;
                }

                // Each unsigned release is mapped to the new task below; signed ones are left out
                // of ReviewTaskPositionMap.
                if (!foundPositionResult) {
                    hasUnSignedPositionResult = true;
                    reviewCyclePositionIdsForTask.add(positionReleaseId);
                }
            }
        } else {
            // Without node-position releaseds, all joins are treated as one group keyed by the
            // fixed id 999. The task is created only if an attached position list is given and no
            // join carries a position result.
            if (attachedReviewCycleNodePositions != null && attachedReviewCycleNodePositions.size() > 0) {
                boolean foundPositionResult = false;
                for (GenReviewTaskPositionJoin join : positionJoins) {
                    if (join.getRealmCode() != null) {
                        // The same key 999 is added to reviewCyclePositionIdsForTask below, so the
                        // realm lookup and the task id set stay aligned in this branch.
                        positionReleasedIdToRealmCode.put(Long.valueOf(999), join.getRealmCode());
                    }
                    if (join.getDocumentVersionTaskTaskId() != null) {
                        // We have already a ReviewTask Nothing to do
                        debugContext.closeDebugNode("join.documetVerisonTaskTaskId null --> return");
                        return;
                    }
                    foundPositionResult |= join.getReviewCyclePositionResultId() != null;
                }

                if (!foundPositionResult) {
                    hasUnSignedPositionResult = true;
                    reviewCyclePositionIdsForTask.add(Long.valueOf(999));
                }
            }
        }

        // If every release, or the attached group, already has a result, no task is needed.
        if (!hasUnSignedPositionResult) {
            // All the positions have a valid result Nothing to do
            debugContext.closeDebugNode("!hasUnsignedPositionResult --> return");
            return;
        }

        if (log.isInfoEnabled()) {
            log.info("Generating " + (fixMissingTasks ? "missing " : "") +
                    "ReviewTask for documentVersion = [" + documentVersionId + "]");
        }

        // positionJoins must hold at least one entry here; hasUnSignedPositionResult can only be
        // true after a join was seen, so get(0) cannot fail on an empty list in either branch.
        GenReviewTaskPositionJoin somePositionJoin = positionJoins.get(0);
        versionJoin.setCountry(somePositionJoin.getCountry());
        versionJoin.setPerson(somePositionJoin.getPerson());
        versionJoin.setOrganisationPerson(somePositionJoin.getOrganisationPerson());
        versionJoin.setPersonVariables(somePositionJoin.getPersonVariables());
        versionJoin.setProjectParticipation(somePositionJoin.getProjectParticipation());
        versionJoin.setProject(somePositionJoin.getProject());
        versionJoin.setNetwork(somePositionJoin.getNetwork());

        BaseTask task = new BaseTask();
        DocumentVersionTask documentVersionTask = new DocumentVersionTask();

        strategy.initialize();

        // When repairing missing tasks, the begin date is taken from the node result's arrival
        // date so the task reflects when the node was actually reached; otherwise it is left for
        // generateTaskDeadlines to set.
        if (fixMissingTasks && reviewCycleNodeResult != null) {
            task.setBeginDate(reviewCycleNodeResult.getArrivalDate());
        }

        Long projectId = versionJoin.getProjectId();
        Long subProjectId = versionJoin.getSubProjectId();
        Double documentReleaseEndDate = versionJoin.getDocumentReleaseEndDate();

        // one combined fetch yields the project holidays and the joins of both the review-cycle
        // and the result-option cycle
        List<GenerateTaskDeadlinesJoin> taskDeadlinesJoins = reviewCycleDAO.getGenerateTaskDeadlinesJoin(documentVersionId, projectId, subProjectId);

        // extract the cycle-type-specific joins from the combined set
        List<GenerateTaskDeadlinesJoin> reviewCycleJoins =
                JdbcReviewCycleDAO.extractForComponent(GenerateTaskDeadlinesJoinComponent.REVIEW_CYCLE, taskDeadlinesJoins);
        // Review-cycle and result-option joins go into one list so the context can resolve
        // durations across both cycle types; the project holidays come from the same combined
        // fetch.
        reviewCycleJoins.addAll(JdbcReviewCycleDAO.extractForComponent(GenerateTaskDeadlinesJoinComponent.RESULT_OPTION, taskDeadlinesJoins));

        ReviewCycleContext reviewCycleContext = new ReviewCycleContext((List) reviewCycleJoins);
        List<ProjectHoliday> projectHolidays = extractProjectHolidays(taskDeadlinesJoins);

        ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = nodeInstanceReleaseJoin.getReviewCycleNodeInstanceReleased();
        generateTaskDeadlines(reviewCycleContext, task, documentVersionTask, null, documentReleaseEndDate, projectHolidays, 
                reviewCycleNodeInstanceReleased, false, positionJoins.get(0).getProjectId());

        String reviewCycleNodeName = nodeInstanceReleaseJoin.getReviewCycleNodeName();
        Long objectPlannerId = versionJoin.getObjectPlannerId();
        Long reviewCycleNodeInstanceId = nodeInstanceReleaseJoin.getReviewCycleNodeInstanceId();
        Long sampleControlReviewCycleResultOptionId = nodeInstanceReleaseJoin.getReviewCyclePositionTypeSampleControlReviewCycleResultOptionId();

        String realmDescription;
        if (strategy.withNodePositionReleaseds()) {
            // makeRealmDescription throws if an unsigned release has no join with a realm code, so
            // every collected release must have at least one non-null realm code.
            realmDescription = makeRealmDescription(reviewCyclePositionIdsForTask, positionReleasedIdToRealmCode);
        } else {
            realmDescription = "";
            // Only realms that also appear in the attached positions are listed; joins with a null
            // realm code are skipped. Duplicate codes from several joins in the same realm are
            // repeated, e.g. two joins with code "A" give "A, A".
            Set<Long> realmsOfPP = new HashSet<Long>();
            for (AttachedReviewCycleNodePosition attachedReviewCycleNodePosition : attachedReviewCycleNodePositions) {
                realmsOfPP.add(attachedReviewCycleNodePosition.getRealmId());
            }
            for (GenReviewTaskPositionJoin join : positionJoins) {
                // join.realmCode can be null
                if (join.getRealmCode() != null) {
                    if (realmsOfPP.contains(join.getRealmId())) {
                        if (realmDescription.length() > 0) realmDescription += ", ";
                        realmDescription += join.getRealmCode();
                    }
                }
            }
        }

        task.setName(reviewCycleNodeName);
        task.setDone(false);
        task.setBeginDelay(0);

        task.setLocalisationId(versionJoin.getProjectLocalisationId());
        documentVersionTask.setObjectPlannerId(objectPlannerId);
        documentVersionTask.setDocumentVersionId(documentVersionId);
        documentVersionTask.setProjectParticipationId(participationId);

        strategy.setReviewTaskData(realmDescription, reviewCycleNodeInstanceId,
                sampleControlReviewCycleResultOptionId != null);

        // save the task
        task = (BaseTask) taskDAO.save(task);
        debugContext.addSaveTaskMessage(task);

        Long taskId = task.getId();
        documentVersionTask.setTaskId(taskId);

        strategy.setReviewTaskTaskId(taskId);

        log.info("save documentVersionTask = {}", documentVersionTask);
        // The document-version task is saved before the strategy's review task and the position
        // maps, all of which reference the same task id.
        documentVersionTaskDAO.save(documentVersionTask);
        debugContext.addSaveDocumentVersionTaskMessage(documentVersionTask);
        strategy.saveReviewTask(debugContext);

        // Position maps follow the same branch choice as above: releases collected as unsigned, or
        // every attached position regardless of result.
        if (strategy.withNodePositionReleaseds()) {
            List<ReviewTaskPositionMap> reviewTaskPositionMaps = new ArrayList<>();
            for (Long reviewCyclePositionIdForTask : reviewCyclePositionIdsForTask) {
                ReviewTaskPositionMap reviewTaskPositionMap = new ReviewTaskPositionMap();
                reviewTaskPositionMap.setReviewCycleNodePositionReleasedId(reviewCyclePositionIdForTask);
                reviewTaskPositionMap.setReviewTaskId(taskId);
                reviewTaskPositionMaps.add(reviewTaskPositionMap);

                debugContext.addSaveReviewTaskPositionMapMessage(reviewTaskPositionMap);
            }
            reviewTaskPositionMapDAO.saveBatch(reviewTaskPositionMaps);
        } else {
            List<AttachedReviewTaskPositionMap> attachedReviewTaskPositionMaps = new ArrayList<AttachedReviewTaskPositionMap>();
            for (AttachedReviewCycleNodePosition attachedReviewCycleNodePosition : attachedReviewCycleNodePositions) {
                AttachedReviewTaskPositionMap attachedReviewTaskPositionMap = new AttachedReviewTaskPositionMap();
                attachedReviewTaskPositionMap.setAttachedReviewCycleNodePositionId(attachedReviewCycleNodePosition.getId());
                attachedReviewTaskPositionMap.setAttachedReviewTaskId(taskId);
                attachedReviewTaskPositionMaps.add(attachedReviewTaskPositionMap);

                debugContext.addSaveAttachedReviewTaskPositionMapMessage(attachedReviewTaskPositionMap);
            }
            attachedReviewTaskPositionMapDAO.saveBatch(attachedReviewTaskPositionMaps);
        }

        // only create the context for the now created task --> the new future-emails
        GenerateTaskEmailSnippetsContextImpl taskContext = new GenerateTaskEmailSnippetsContextImpl(projectHolidays);
        Long currParticipationId = somePositionJoin.getProjectParticipantParticipationId();

        // select the participations within the project that have the PROJECT_SURVEILLANT role and the MONITOR_LATE_REVIEWS action
        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(projectId, RoleTypeEnum.PROJECT_SURVEILLANT.getValue(), Action.MONITOR_LATE_REVIEWS.getName());
        // The ids of surveillant participations with the late-review action are passed as
        // recipients for the task-late future email.
        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);

        List<FutureEmail> futureEmails = taskContext.getFutureEmailsForTask(task.getId());
        generateTaskEmailSnippets(debugContext, taskContext, futureEmails, projectHolidays, currParticipationId, task, TaskEmailSnippetType.TYPE_NEW_TASK);

        if (futureEmailLog.isDebugEnabled()) {
            futureEmailLog.debug("generateReviewTasks will call generateTaskLateFutureEmail");
        }

        generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, projectRoleParticipationIds, task);

        // Snippets and future emails are collected in the context first and written together here,
        // after both generators have run.
        taskContext.commitAll(debugContext, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
        createSelectCellConnectionAttachmentMail(debugContext, versionJoin);

        debugContext.closeDebugNode();
    }

    /**
     * Groups joins by project participation id; a null id becomes its own group, because HashMap
     * accepts a null key.
     */
    private Map<Long, List<GenReviewTaskPositionJoin>> groupPositionJoinsByParticipation(List<GenReviewTaskPositionJoin> positionJoins) {
        Map<Long, List<GenReviewTaskPositionJoin>> participationIdToJoins = new HashMap<Long, List<GenReviewTaskPositionJoin>>();
        for (GenReviewTaskPositionJoin positionJoin : positionJoins) {
            Long projectParticipationId = positionJoin.getProjectParticipationId();
            if (participationIdToJoins.containsKey(projectParticipationId) == false) {
                participationIdToJoins.put(projectParticipationId, new ArrayList<GenReviewTaskPositionJoin>());
            }
            participationIdToJoins.get(projectParticipationId).add(positionJoin);
        }
        return participationIdToJoins;
    }

    /**
     * Groups joins by released position id, keeping input order within each group; the order of
     * groups follows HashMap and is not defined.
     */
    private Map<Long, List<GenReviewTaskPositionJoin>> groupPositionJoinsByPositionRelease(List<GenReviewTaskPositionJoin> positionJoins) {
        Map<Long, List<GenReviewTaskPositionJoin>> positionReleaseIdToPositionJoins = new HashMap<Long, List<GenReviewTaskPositionJoin>>();
        for (GenReviewTaskPositionJoin positionJoin : positionJoins) {
            Long positionReleasedId = positionJoin.getReviewCycleNodePositionReleasedId();
            if (positionReleaseIdToPositionJoins.containsKey(positionReleasedId) == false) {
                positionReleaseIdToPositionJoins.put(positionReleasedId, new ArrayList<GenReviewTaskPositionJoin>());
            }
            positionReleaseIdToPositionJoins.get(positionReleasedId).add(positionJoin);
        }
        return positionReleaseIdToPositionJoins;
    }

    /**
     * Builds a comma-separated list of realm codes, e.g. codes "A" and "B" give "A, B" in set
     * iteration order; an empty set gives an empty string.
     */
    private String makeRealmDescription(Set<Long> reviewCyclePositionIdsForTask, Map<Long, String> positionReleasedIdToRealmCode) {
        String realmDescription = "";
        for (Long reviewCyclePositionIdForTask : reviewCyclePositionIdsForTask) {
            String realmCode = positionReleasedIdToRealmCode.get(reviewCyclePositionIdForTask);
            if (realmCode == null) {
                throw new IllegalArgumentException("No realm code found for reviewCyclePositionReleasedId = ["
                        + reviewCyclePositionIdForTask + "]");
            }
            if (realmDescription.length() > 0) {
                realmDescription += ", ";
            }
            realmDescription += realmCode;
        }
        return realmDescription;
    }

    /**
     * Computes the remaining duration of the whole cycle and the duration of this node, then hands
     * both to the inner deadline calculation along with the release dates and holidays.
     */
    public void generateTaskDeadlines(DurationCalcContext cycleContext, BaseTask task,
        DocumentVersionTask documentVersionTask, Double documentReleaseStartDate, Double documentReleaseEndDate,
        List<ProjectHoliday> projectHolidays, ReviewCycleNodeInstanceReleased nodeInstanceReleased,
        boolean usePDCStartDate, Long projectId) {

        // get remainingDuration of the overall cycle
        DurationInfo remainingDuration = durationCalculator.calculateReviewCycleInstanceRemainingDurations(cycleContext, nodeInstanceReleased, projectId);

        // get nodeDuration of this node
        DurationInfo nodeDuration = (nodeInstanceReleased != null) && (nodeInstanceReleased.getId() != null)
                ? new DurationInfo(nodeInstanceReleased.getDuration().intValue(), nodeInstanceReleased.getDurationMin().intValue())
                : new DurationInfo(0,0);

        if (log.isDebugEnabled())
            log.debug("........ generateTaskDeadlines: remaining_cycle_duration [" + remainingDuration.getDuration() + "," + remainingDuration.getDurationMin()
                + "]; node_duration [" + nodeDuration.getDuration() + "," + nodeDuration.getDurationMin() + "]");

        generateTaskDeadlinesInner(task, documentVersionTask, documentReleaseStartDate, documentReleaseEndDate, projectHolidays, remainingDuration, nodeDuration, usePDCStartDate);
    }
}
