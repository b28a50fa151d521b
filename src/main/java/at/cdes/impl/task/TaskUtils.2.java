package at.cdes.impl.task;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleEntryTaskDone;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.SelectCellConnectionMap;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin;
import at.cdes.api.joinDto.GenSelectCellTaskVersionJoin;
import at.cdes.api.joinDto.GenerateTaskDeadlinesJoin;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachedReviewTaskDoneDAO;
import at.cdes.impl.dao.AttachedReviewTaskPositionMapDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.OriginalDocumentTaskDAO;
import at.cdes.impl.dao.OriginalDocumentTaskDoneDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDoneDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskDoneDAO;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.dao.jdbc.JdbcReviewCycleDAO;
import at.cdes.impl.dao.unionComponent.GenerateTaskDeadlinesJoinComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.ReviewCycleContext;
import at.cdes.impl.reviewCycle.ReviewOgnlHelper;
import at.cdes.impl.util.BatchedExecutor;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {

    private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);

    private static final Logger futureEmailLog = LoggerFactory.getLogger(TaskUtils.class.getName() + "_FutureEmail");

    private AttachedReviewTaskDAO attachedReviewTaskDAO;
    private AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO;
    private AttachedReviewTaskPositionMapDAO attachedReviewTaskPositionMapDAO;
    private DocumentTaskDAO documentTaskDAO;
    private DocumentVersionDAO documentVersionDAO;
    private DocumentVersionTaskDAO documentVersionTaskDAO;
    private EmailSnippetDAO emailSnippetDAO;
    private FutureEmailDAO futureEmailDAO;
    private ProjectDAO projectDAO;
    private OriginalDocumentTaskDAO originalDocumentTaskDAO;
    private OriginalDocumentTaskDoneDAO originalDocumentTaskDoneDAO;

    private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO;
    private ReviewTaskDAO reviewTaskDAO;
    private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;
    private ReviewOgnlHelper reviewOgnlHelper;
    private SelectCellConnectionMapDAO selectCellConnectionMapDAO;
    private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
    private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
    private ReviewCycleEntryTaskDoneDAO reviewCycleEntryTaskDoneDAO;
    private TaskDAO taskDAO;
    private TaskEmailSnippetDAO taskEmailSnippetDAO;
    private ReviewTaskDoneDAO reviewTaskDoneDAO;
    private int sqlQueryBatchSize;

    /**
     * Creates a select-cell-connection task for one document version and node instance. Returns
     * true only when a new task was saved; returns false when no connection matches (and
     * evaluateCellConnections is false) or when a matching task already exists.
     */
    public boolean generateSelectCellTask(DebugContext debugContext, Long objectListReleaseId,
        Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, boolean fixMissingTasks,
        boolean evaluateCellConnections) {
        debugContext.openDebugNode("generateSelectCellTask");
        GenSelectCellTaskVersionJoin versionJoin =
            this.documentVersionDAO.getGenSelectCellTaskVersionJoin(documentVersionId);
        List<GenSelectCellTaskConnectionJoin> connectionJoinsBeforeEvaluation =
                this.reviewCycleCellConnectionDAO.getGenSelectCellTaskConnectionJoin(reviewCycleNodeInstanceReleasedId);
        List<GenSelectCellTaskConnectionJoin> connectionJoins =
                this.getMatchingConnectionJoins(versionJoin, connectionJoinsBeforeEvaluation);

        if (connectionJoins.size() == 0) {
            if (evaluateCellConnections) {
                log.error("generateSelectCellTask: no valid cellConnections found. Check the connection rules!");
                // With evaluateCellConnections set, an empty match is treated as an error and
                // aborts the whole generation instead of returning false.
                throw new RuntimeException("12");
            }
            log.warn("generateSelectCellTask: no valid cellConnections found. Check the connection rules!");
            debugContext.closeDebugNode("no valid cellConnection found --> return");
            return false;
        }

        boolean taskFound = false;
        // An existing select task is kept only when its participation id equals the version's
        // current participation id. Both ids must be non-null, and they are compared as long
        // values because Long identity comparison would fail for most values.
        if (versionJoin.getSelectDocumentVersionTaskTaskId() != null) {
            if (versionJoin.getSelectDocumentVersionTaskProjectParticipationId() != null
                            && versionJoin.getProjectParticipationId() != null
                            && versionJoin.getSelectDocumentVersionTaskProjectParticipationId().longValue() == versionJoin.getProjectParticipationId().longValue()) {
                taskFound = true;
            } else {
                // The existing task belongs to another participation (or one of the ids is null),
                // so it is removed with its maps and emails before a fresh one is created.
                Long taskId = versionJoin.getSelectDocumentVersionTaskTaskId();
                this.deleteSelectCellConnectionTask(taskId);
                debugContext.addDeleteMessage(taskId, "SelectCellConnectionTask", "");
            }
        }

        if (taskFound) {
            debugContext.closeDebugNode("taskFound --> return");
            return false;
        }

        String locale = versionJoin.getPersonVariablesUserLocale();
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
        BaseTask task = new BaseTask(); // create new Task object
        DocumentVersionTask documentVersionTask = new DocumentVersionTask();
        SelectCellConnectionTask selectCellConnectionTask = new SelectCellConnectionTask();

        // The begin date is backfilled from the result arrival date only when repairing missing
        // tasks; otherwise it is left null for the deadline calculation to handle.
        task.setBeginDate(fixMissingTasks ? versionJoin.getReviewCycleNodeResultArrivalDate() : null);
        task.setName(resourceBundle.getString("selectCellConnectionTaskName"));
        task.setDone(false);
        documentVersionTask.setProjectParticipationId(versionJoin.getProjectParticipationId());
        documentVersionTask.setObjectPlannerId(versionJoin.getObjectPlannerId());
        documentVersionTask.setDocumentVersionId(documentVersionId);
        selectCellConnectionTask.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceReleasedId);

        // begin calculating endDate
        Long projectId = versionJoin.getProjectId();
        Long subProjectId = versionJoin.getSubProjectId();
        List<GenerateTaskDeadlinesJoin> taskDeadlinesJoins =
            this.reviewCycleDAO.getGenerateTaskDeadlinesJoin(documentVersionId, projectId, subProjectId);
        // Only the REVIEW_CYCLE and RESULT_OPTION rows feed the review cycle context; holidays are
        // read separately from the same join list.
        List<GenerateTaskDeadlinesJoin> reviewCycleJoins =
            JdbcReviewCycleDAO.extractForComponent(GenerateTaskDeadlinesJoinComponent.REVIEW_CYCLE,
                taskDeadlinesJoins);
        reviewCycleJoins.addAll(JdbcReviewCycleDAO.extractForComponent(
            GenerateTaskDeadlinesJoinComponent.RESULT_OPTION, taskDeadlinesJoins));
        ReviewCycleContext reviewCycleContext = new ReviewCycleContext((List) reviewCycleJoins);
        // Every join row is taken, so the list can hold one entry per row, including duplicates or
        // nulls where a row has no holiday.
        List<ProjectHoliday> projectHolidays = this.extractProjectHolidays(taskDeadlinesJoins);

        Double documentReleaseEndDate = versionJoin.getDocumentReleaseEndDate();
        ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = versionJoin.getReviewCycleNodeInstanceReleased();
        this.generateTaskDeadlines(reviewCycleContext, task, documentVersionTask, null,
            documentReleaseEndDate, projectHolidays, reviewCycleNodeInstanceReleased, false,
                projectId);
        // end calculating endDate

        // set localisation
        Project project = this.projectDAO.get(projectId);
        // The project is loaded again here only for its localisation id. If projectId names no
        // project, dereferencing the result fails after the deadline work is already done.
        task.setLocalisationId(project.getLocalisationId());
        task.setBeginDelay(0);
        task.setDone(false);
        // The task must be saved first because its generated id is the key for the document
        // version task, the select task and the connection maps saved below.
        task = this.taskDAO.save(task);
        debugContext.addSaveTaskMessage(task);
        Long taskId = task.getId();
        // fill in taskId in DocumentVersionTask
        documentVersionTask.setTaskId(taskId);
        // save DocumentVersionTask
        this.documentVersionTaskDAO.save(documentVersionTask);
        debugContext.addSaveDocumentVersionTaskMessage(documentVersionTask);
        // save SelectCellConnectionTask
        // fill in taskId in SelectCellConnectionTask
        selectCellConnectionTask.setTaskId(taskId);
        this.selectCellConnectionTaskDAO.save(selectCellConnectionTask);
        debugContext.addSaveSelectCellConnectionTaskMessage(selectCellConnectionTask);
        // save Map entry
        this.linkTaskWithReviewCycleCellConnections(debugContext, taskId, connectionJoins);

        // create emails for task
        // first generate the TaskEmailSnippets and prepare DB entries for Future-Emails
        GenerateTaskEmailSnippetsContextImpl taskContext =
            new GenerateTaskEmailSnippetsContextImpl(projectHolidays);
        Long currParticipationId = versionJoin.getProjectParticipantParticipationId();
        // Participations holding the project-surveillant role with the late-review monitoring
        // action also receive the late-task future emails.
        List<ProjectParticipation> projectRoleParticipations = this.projectParticipationDAO.
            getParticipationsByProjectAndRoleTypeAndAction(projectId,
                RoleTypeEnum.PROJECT_SURVEILLANT.getValue(),
                Action.MONITOR_LATE_REVIEWS.getName());
        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);
        // next generate current Email
        List<FutureEmail> futureEmails = taskContext.getFutureEmailsForTask(task.getId());
        this.generateTaskEmailSnippets(debugContext, taskContext, futureEmails, projectHolidays, currParticipationId,
            task, TaskEmailSnippetType.TYPE_NEW_TASK);
        // generate delayed emails Late-Mail to Planner (and LateTaskCheck-Users)
        if (futureEmailLog.isDebugEnabled()) {
            futureEmailLog.debug("generateSelectCellTask will call generateTaskLateFutureEmail");
        }
        this.generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, projectRoleParticipationIds, task);

        // store all the Email information in the DB
        taskContext.commitAll(debugContext, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
        // create Attachment-Mail
        this.createSelectCellConnectionAttachmentMail(debugContext, versionJoin);
        return true;
    }

    /**
     * Returns a list of {@link at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin}
     * that match the givens rules.
     *
     * @param connectionJoins A list of {@link at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin}
     *                        which will be verified agains the given rules.
     */
    private List<GenSelectCellTaskConnectionJoin> getMatchingConnectionJoins(
            GenSelectCellTaskVersionJoin versionJoin, List<GenSelectCellTaskConnectionJoin> connectionJoins) {
        List<GenSelectCellTaskConnectionJoin> matchingJoins = new ArrayList<>();
        for (GenSelectCellTaskConnectionJoin connectionJoin: connectionJoins) {
            if (this.reviewOgnlHelper.verifyCellConnectionRule(versionJoin, connectionJoin)) {
                matchingJoins.add(connectionJoin);
            }
        }
        return matchingJoins;
    }

    /**
     * Single-id convenience wrapper around the batched delete.
     */
    public void deleteReviewCycleEntryTask(Long taskId) {
        List<Long> taskIds = new ArrayList<>();
        taskIds.add(taskId);
        this.deleteReviewCycleEntryTasksImproved(taskIds);
    }

    /**
     * Deletes in chunks of sqlQueryBatchSize ids. Within each chunk, emails and the entry-task row
     * are removed before the document-task and task rows, which the others reference. An empty
     * collection does nothing.
     */
    public void deleteReviewCycleEntryTasksImproved(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {

            List<Long> taskIdsList = new ArrayList<Long>();
            taskIdsList.addAll(taskIds);

            QueryHelper.executeBatch(taskIdsList, sqlQueryBatchSize, new BatchedExecutor<Long>() {

                @Override
                public void execute(List<Long> ids) {
                    TaskHelper.deleteTaskEmails(ids, TaskUtils.this.emailSnippetDAO, TaskUtils.this.taskEmailSnippetDAO, TaskUtils.this.futureEmailDAO);
                    TaskUtils.this.reviewCycleEntryTaskDAO.deleteBatch(ids);
                    TaskUtils.this.documentTaskDAO.deleteBatch(ids);
                    TaskUtils.this.taskDAO.deleteBatch(ids);

                }
            });
        }
    }

    /**
     * Unlike the "Improved" variant, a task row survives when a done record still references it;
     * only its emails and open entry-task row are removed.
     */
    public void deleteReviewCycleEntryTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {

            List<Long> taskIdsList = new ArrayList<Long>();
            // This list is created once outside the batch loop and never cleared, so every chunk
            // re-submits the ids gathered by earlier chunks to the two deletes below.
            List<Long> taskIdsToDeleteFinalList = new ArrayList<Long>();
            taskIdsList.addAll(taskIds);

            QueryHelper.executeBatch(taskIdsList, sqlQueryBatchSize, new BatchedExecutor<Long>() {

                @Override
                public void execute(List<Long> ids) {
                    TaskHelper.deleteTaskEmails(ids, TaskUtils.this.emailSnippetDAO, TaskUtils.this.taskEmailSnippetDAO, TaskUtils.this.futureEmailDAO);
                    TaskUtils.this.reviewCycleEntryTaskDAO.deleteBatch(ids);

                    // only delete the tasks which are not associated with a corresponding ReviewCycleEntryTaskDone
                    for (Long taskId : ids) {
                        boolean foundDoneTask = false;
                        List<ReviewCycleEntryTaskDone> entryTasksDone = TaskUtils.this.reviewCycleEntryTaskDoneDAO.getByTask(taskId);
                        for (ReviewCycleEntryTaskDone entryTaskDone : entryTasksDone) {
                            // getByTask already filters by task, so any returned row matches; the
                            // equality check only guards the flag.
                            if (entryTaskDone.getTaskId().equals(taskId)) {
                                foundDoneTask = true;
                            }
                        }
                        if (!foundDoneTask) {
                            taskIdsToDeleteFinalList.add(taskId);
                        }
                    }
                    TaskUtils.this.documentTaskDAO.deleteBatch(taskIdsToDeleteFinalList);
                    TaskUtils.this.taskDAO.deleteBatch(taskIdsToDeleteFinalList);

                }
            });
        }
    }

    public void deleteOriginalDocumentTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteOriginalDocumentTasks(taskIds);
    }

    /**
     * Order is subtype row, document version task, emails, then the base task last, so no child
     * row is left pointing at a deleted task.
     */
    public void deleteOriginalDocumentTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.originalDocumentTaskDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Done tasks are deleted without touching emails, unlike the open-task variants.
     */
    public void deleteOriginalDocumentTasksDone(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.originalDocumentTaskDoneDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    public void deletePlotOrderAcceptanceTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.plotOrderAcceptanceTaskDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    public void deleteReviewCyclePlotTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteReviewCyclePlotTasks(taskIds);
    }

    public void deleteReviewCyclePlotTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.reviewCyclePlotTaskDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    public void deleteReviewTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteReviewTasks(taskIds);
    }

    /**
     * Position maps are deleted one task at a time before the review task rows that they
     * reference.
     */
    public void deleteReviewTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            for (Long taskId : taskIds) {
                this.reviewTaskPositionMapDAO.deleteByTask(taskId);
            }
            this.reviewTaskDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    public void deleteReviewTasksDone(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.reviewTaskDoneDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    public void deleteAttachedReviewTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteAttachedReviewTasks(taskIds);
    }

    /**
     * Position maps go first, then attached review rows, then shared rows and emails, with the
     * base task last.
     */
    public void deleteAttachedReviewTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.attachedReviewTaskPositionMapDAO.deleteBatch(taskIds);
            this.attachedReviewTaskDAO.deleteBatch(taskIds);
            // documentversion
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    public void deleteAttachedReviewTasksDone(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.attachedReviewTaskDoneDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Unlike the single-id deleteSelectCellConnectionTask, this batch form removes no task emails.
     */
    public void deleteSelectCellConnectionTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            for (Long taskId : taskIds) {
                this.selectCellConnectionMapDAO.deleteByTaskId(taskId);
            }
            this.selectCellConnectionTaskDAO.deleteBatch(taskIds);
            // documentversion
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Same dependency order as the batch form, but emails are also removed before the base task
     * row.
     */
    public void deleteSelectCellConnectionTask(Long taskId) {
        this.selectCellConnectionMapDAO.deleteByTaskId(taskId);
        this.selectCellConnectionTaskDAO.delete(taskId);
        // documentversion
        this.documentVersionTaskDAO.delete(taskId);
        // delete email
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
        this.taskDAO.delete(taskId);
    }

    private List<ProjectHoliday> extractProjectHolidays(List<GenerateTaskDeadlinesJoin> taskDeadlinesJoins) {
        List<ProjectHoliday> projectHolidays = new ArrayList<>();
        for (GenerateTaskDeadlinesJoin taskDeadlinesJoin : taskDeadlinesJoins) {
            projectHolidays.add(taskDeadlinesJoin.getProjectHoliday());
        }
        return projectHolidays;
    }

    /**
     * Writes one map row per matched connection, all pointing to the same task id, in one batch
     * save. The saved list replaces the input so the debug messages show the persisted entries.
     */
    private void linkTaskWithReviewCycleCellConnections(DebugContext debugContext, Long taskId,
        List<GenSelectCellTaskConnectionJoin> connectionJoins) {
        debugContext.openDebugNode("TaskUtils.linkTaskWithReviewCycleCellConnections");
        List<SelectCellConnectionMap> maps = new ArrayList<>();
        for (GenSelectCellTaskConnectionJoin connectionJoin : connectionJoins) {
            Long reviewCycleCellConnectionId = connectionJoin.getReviewCycleCellConnectionId();

            SelectCellConnectionMap selectCellConnectionMap = new SelectCellConnectionMap();
            selectCellConnectionMap.setReviewCycleCellConnectionId(reviewCycleCellConnectionId);
            selectCellConnectionMap.setSelectCellConnectionTaskId(taskId);
            maps.add(selectCellConnectionMap);
        }
        maps = this.selectCellConnectionMapDAO.saveBatch(maps);
        for (SelectCellConnectionMap map : maps) {
            debugContext.addSaveSelectCellConnectionMapMessage(map);
        }
        debugContext.closeDebugNode();
    }

}
