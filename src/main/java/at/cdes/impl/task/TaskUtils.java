/*
 * Creates, completes and deletes the workflow tasks attached to documents and document versions in
 * a review cycle, along with their deadline data and notification emails. The generation methods
 * share one order: read joins from the DAOs, compute deadlines with a working-day holiday
 * calculator, save the base task first to get its id, save the rows keyed by that id, and then
 * register email snippets and future emails in a context that writes them on commit. Completion
 * methods either flag the base task done and replace its open row with a done row under the same
 * id, or save a done copy under a new id. Delete methods remove dependent rows before the base
 * task row. Every collaborator is injected through a setter and must be set before a public method
 * runs, and two private strategy classes let one generation path build either review tasks or
 * attached review tasks.
 */
package at.cdes.impl.task;
import at.cdes.api.guiService.PlotService;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachedReviewTaskDoneDAO;
import at.cdes.impl.dao.AttachedReviewTaskDoneResultsMapDAO;
import at.cdes.impl.dao.AttachedReviewTaskPositionMapDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.OriginalDocumentTaskDAO;
import at.cdes.impl.dao.OriginalDocumentTaskDoneDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDoneDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDoneDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDoneDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskDoneDAO;
import at.cdes.impl.dao.ReviewTaskDoneResultsMapDAO;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDoneDAO;
import at.cdes.impl.dao.StatusEmailSnippetDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.reviewCycle.DurationCalculator;
import at.cdes.impl.reviewCycle.ReviewOgnlHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
import at.cdes.impl.dao.jdbc.JdbcReviewCycleDAO;
import at.cdes.impl.dao.unionComponent.GenerateTaskDeadlinesJoinComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.ReviewCycleContext;
import at.cdes.impl.util.BatchedExecutor;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.joinDto.GenReviewTaskBaseJoin;
import at.cdes.api.joinDto.GenReviewTaskPositionJoin;
import at.cdes.impl.dao.jdbc.JdbcReviewTaskDAO;
import at.cdes.impl.dao.unionComponent.GenReviewTaskBaseComponent;
import java.util.Map;
import at.cdes.api.dto.AttachedReviewTaskPositionMap;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.impl.reviewCycle.DurationCalcContext;
import at.cdes.impl.reviewCycle.DurationInfo;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.api.joinDto.GenerateTaskEmailSnippetJoin;
import at.cdes.api.voc.FutureEmailType;
import at.cdes.api.voc.ReviewCycleTaskUrgency;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContext;
import at.cdes.impl.email.EmailHelper;
import at.cdes.impl.reviewCycle.ReducedWriteOnlyTaskEmailContext;
import at.cdes.impl.util.ObjectCriteria;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;
import java.util.Calendar;
import java.util.Date;
import org.clazzes.util.datetime.CalendarHelper;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.Email;
import at.cdes.api.dto.EmailAttachment;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.PlotOrderAcceptanceTask;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.joinDto.AttachmentMailJoin;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.TapestryHelper;
import java.text.MessageFormat;
import java.time.Instant;
import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.AttachedReviewTaskDoneResultsMap;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.PlotOrderAcceptanceTaskDone;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCyclePlottTaskDone;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.api.dto.ReviewTaskDoneResultsMap;
import at.cdes.api.dto.SelectCellConnectionTaskDone;
import at.cdes.api.joinDto.AttachedReviewTaskParticipationDeleteJoin;
import at.cdes.api.joinDto.IDoReviewTaskPositionResultJoin;
import at.cdes.api.task.voc.TaskStatus;
import java.util.stream.Collectors;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.StatusEmailSnippet;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.StatusEmailSnippetType;
import at.cdes.api.dto.Organisation;
import at.cdes.api.joinDto.DocumentReleaseContextJoin;
import at.cdes.api.joinDto.EntryTaskJoin;
import at.cdes.impl.document.util.DocumentVersionHelper;
import at.cdes.impl.reviewCycle.WriteOnlyReviewTaskContext;
import at.cdes.impl.reviewCycle.WriteOnlyTaskEmailContext;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.odf.OdfHelper;

/**
 * The class has no constructor logic and keeps only injected collaborators and settings as state,
 * so a collaborator whose setter was never called surfaces as a NullPointerException only when a
 * method first uses it.
 */
public class TaskUtils {
    private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);
    /**
     * A second logger under its own name traces only future-email scheduling, so that tracing can
     * be switched on without the debug output of the main logger.
     */
    private static final Logger futureEmailLog = LoggerFactory.getLogger("at.cdes.impl.task.TaskUtils_FutureEmail");

    private EmailUtils mailUtils;
    private ProjectHolidayDAO projectHolidayDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private ProjectDAO projectDAO;
    private OrganisationDAO organisationDAO;
    private PersonVariablesDAO personVariablesDAO;
    private ProjectParticipantDAO projectParticipantDAO;

    /**
     * Inserted as format argument {0} into the prefix and postfix patterns of the attachment mail
     * in createSelectCellConnectionAttachmentMail.
     */
    private String applicationName;

    /**
     * Read only by the entry-task deadline calculation. When it is Boolean.TRUE the pre duration
     * is not subtracted from the release start; null and false both leave the subtraction on,
     * because the check is Boolean.TRUE.equals and never unboxes the field.
     */
    private Boolean reversePreduration;

    // REVIEW CYCLE

    private EmailAttachmentDAO emailAttachmentDAO;
    private EmailSnippetDAO emailSnippetDAO;
    private AttachedReviewTaskDAO attachedReviewTaskDAO;
    private AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO;
    private AttachedReviewTaskPositionMapDAO attachedReviewTaskPositionMapDAO;
    private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;
    private ReviewUtils reviewUtils;
    private ReviewOgnlHelper reviewOgnlHelper;
    private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
    private ReviewCycleEntryTaskDoneDAO reviewCycleEntryTaskDoneDAO;
    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;
    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
    private ReviewCycleNodeDAO reviewCycleNodeDAO;
    private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;
    private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;
    private ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO;
    private ReviewCyclePlottTaskDoneDAO reviewCyclePlotTaskDoneDAO;
    private ReviewTaskDAO reviewTaskDAO;
    private ReviewTaskDoneDAO reviewTaskDoneDAO;
    private ReviewTaskDoneResultsMapDAO reviewTaskDoneResultsMapDAO;
    private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;
    private SelectCellConnectionMapDAO selectCellConnectionMapDAO;
    private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
    private SelectCellConnectionTaskDoneDAO selectCellConnectionTaskDoneDAO;
    private StatusEmailSnippetDAO statusEmailSnippetDAO;
    private TaskEmailSnippetDAO taskEmailSnippetDAO;
    /**
     * Batch size handed to QueryHelper.executeBatch by both entry-task delete methods; each
     * executor call receives one chunk of the id list.
     */
    private int sqlQueryBatchSize;
    /**
     * Supplies the remaining duration of the whole cycle to generateTaskDeadlines; the node's own
     * durations come from the released node instance instead.
     */
    private DurationCalculator durationCalculator;
    private TaskDAO taskDAO;
    private AttachedReviewTaskDoneResultsMapDAO attachedReviewTaskDoneResultsMapDAO;

    private DocumentDAO documentDAO;
    private DocumentReleaseDAO documentReleaseDAO;
    private DocumentTaskDAO documentTaskDAO;
    private DocumentVersionDAO documentVersionDAO;
    private DocumentVersionTaskDAO documentVersionTaskDAO;
    private FutureEmailDAO futureEmailDAO;
    private ObjectListReleaseDAO objectListReleaseDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private OriginalDocumentTaskDAO originalDocumentTaskDAO;
    private OriginalDocumentTaskDoneDAO originalDocumentTaskDoneDAO;
    private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;
    private PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO;
    private SubProjectDAO subProjectDAO;
    private PlottOrderDAO plottOrderDAO;
    private PlottOrderItemDAO plottOrderItemDAO;
    private OrderStepDAO orderStepDAO;
    private OrganisationPersonDAO organisationPersonDAO;

    // PLOT SERVICE
    private PlotService plotService;

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAttachedReviewTaskDAO(AttachedReviewTaskDAO attachedReviewTaskDAO) {
        this.attachedReviewTaskDAO = attachedReviewTaskDAO;
    }

    public void setAttachedReviewTaskDoneDAO(AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO) {
        this.attachedReviewTaskDoneDAO = attachedReviewTaskDoneDAO;
    }

    public void setAttachedReviewTaskPositionMapDAO(AttachedReviewTaskPositionMapDAO attachedReviewTaskPositionMapDAO) {
        this.attachedReviewTaskPositionMapDAO = attachedReviewTaskPositionMapDAO;
    }

    public void setAttachedReviewCycleNodePositionDAO(AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO) {
        this.attachedReviewCycleNodePositionDAO = attachedReviewCycleNodePositionDAO;
    }

    public void setDocumentDAO(DocumentDAO documentDAO) {
        this.documentDAO = documentDAO;
    }

    public void setDocumentReleaseDAO(DocumentReleaseDAO documentReleaseDAO) {
        this.documentReleaseDAO = documentReleaseDAO;
    }

    public void setDocumentTaskDAO(DocumentTaskDAO documentTaskDAO) {
        this.documentTaskDAO = documentTaskDAO;
    }

    public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
        this.documentVersionDAO = documentVersionDAO;
    }

    public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
        this.documentVersionTaskDAO = documentVersionTaskDAO;
    }

    public void setDurationCalculator(DurationCalculator durationCalculator) {
        this.durationCalculator = durationCalculator;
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

    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    public void setMailUtils(EmailUtils mailUtils) {
        this.mailUtils = mailUtils;
    }

    public void setObjectListReleaseDAO(ObjectListReleaseDAO objectListReleaseDAO) {
        this.objectListReleaseDAO = objectListReleaseDAO;
    }

    public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO) {
        this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
    }

    public void setOrganisationDAO(OrganisationDAO organisationDAO) {
        this.organisationDAO = organisationDAO;
    }

    public void setOriginalDocumentTaskDAO(OriginalDocumentTaskDAO originalDocumentTaskDAO) {
        this.originalDocumentTaskDAO = originalDocumentTaskDAO;
    }

    public void setOriginalDocumentTaskDoneDAO(OriginalDocumentTaskDoneDAO originalDocumentTaskDoneDAO) {
        this.originalDocumentTaskDoneDAO = originalDocumentTaskDoneDAO;
    }

    public void setPlotOrderAcceptanceTaskDAO(PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO) {
        this.plotOrderAcceptanceTaskDAO = plotOrderAcceptanceTaskDAO;
    }

    public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO) {
        this.personVariablesDAO = personVariablesDAO;
    }

    public void setPlotOrderAcceptanceTaskDoneDAO(PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO) {
        this.plotOrderAcceptanceTaskDoneDAO = plotOrderAcceptanceTaskDoneDAO;
    }

    public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
        this.projectHolidayDAO = projectHolidayDAO;
    }

    public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
        this.projectParticipationDAO = projectParticipationDAO;
    }

    public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
        this.projectParticipantDAO = projectParticipantDAO;
    }

    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }

    public void setReversePreduration(Boolean reversePreduration) {
        this.reversePreduration = reversePreduration;
    }

    public void setReviewCycleCellConnectionDAO(ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO) {
        this.reviewCycleCellConnectionDAO = reviewCycleCellConnectionDAO;
    }

    public void setReviewCycleNodeInstanceReleasedDAO(ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO) {
        this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
    }

    public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
        this.reviewCycleDAO = reviewCycleDAO;
    }

    public void setReviewCycleNodeDAO(ReviewCycleNodeDAO reviewCycleNodeDAO) {
        this.reviewCycleNodeDAO = reviewCycleNodeDAO;
    }

    public void setReviewCyclePlotTaskDAO(ReviewCyclePlottTaskDAO reviewCyclePlottTaskDAO) {
        reviewCyclePlotTaskDAO = reviewCyclePlottTaskDAO;
    }

    public void setReviewCyclePlotTaskDoneDAO(ReviewCyclePlottTaskDoneDAO reviewCyclePlottTaskDoneDAO) {
        reviewCyclePlotTaskDoneDAO = reviewCyclePlottTaskDoneDAO;
    }

    public void setReviewTaskDAO(ReviewTaskDAO reviewTaskDAO) {
        this.reviewTaskDAO = reviewTaskDAO;
    }

    public void setReviewTaskPositionMapDAO(ReviewTaskPositionMapDAO reviewTaskPositionMapDAO) {
        this.reviewTaskPositionMapDAO = reviewTaskPositionMapDAO;
    }

    public void setReviewUtils(ReviewUtils reviewUtils) {
        this.reviewUtils = reviewUtils;
    }

    public void setReviewOgnlHelper(ReviewOgnlHelper reviewOgnlHelper) {
        this.reviewOgnlHelper = reviewOgnlHelper;
    }

    public void setSelectCellConnectionMapDAO(SelectCellConnectionMapDAO selectCellConnectionMapDAO) {
        this.selectCellConnectionMapDAO = selectCellConnectionMapDAO;
    }

    public void setSelectCellConnectionTaskDAO(SelectCellConnectionTaskDAO selectCellConnectionTaskDAO) {
        this.selectCellConnectionTaskDAO = selectCellConnectionTaskDAO;
    }

    public void setSelectCellConnectionTaskDoneDAO(SelectCellConnectionTaskDoneDAO selectCellConnectionTaskDoneDAO) {
        this.selectCellConnectionTaskDoneDAO = selectCellConnectionTaskDoneDAO;
    }

    public void setStatusEmailSnippetDAO(StatusEmailSnippetDAO statusEmailSnippetDAO) {
        this.statusEmailSnippetDAO = statusEmailSnippetDAO;
    }

    public void setReviewCycleEntryTaskDAO(ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO) {
        this.reviewCycleEntryTaskDAO = reviewCycleEntryTaskDAO;
    }

    public void setReviewCycleEntryTaskDoneDAO(ReviewCycleEntryTaskDoneDAO reviewCycleEntryTaskDoneDAO) {
        this.reviewCycleEntryTaskDoneDAO = reviewCycleEntryTaskDoneDAO;
    }

    public void setTaskDAO(TaskDAO taskDAO) {
        this.taskDAO = taskDAO;
    }

    public void setTaskEmailSnippetDAO(TaskEmailSnippetDAO taskEmailSnippetDAO) {
        this.taskEmailSnippetDAO = taskEmailSnippetDAO;
    }

    public void setReviewCycleInstanceReleasedDAO(ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO) {
        this.reviewCycleInstanceReleasedDAO = reviewCycleInstanceReleasedDAO;
    }

    public void setReviewCycleNodePositionReleasedDAO(ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO) {
        this.reviewCycleNodePositionReleasedDAO = reviewCycleNodePositionReleasedDAO;
    }

    public void setReviewCycleNodeResultDAO(ReviewCycleNodeResultDAO reviewCycleNodeResultDAO) {
        this.reviewCycleNodeResultDAO = reviewCycleNodeResultDAO;
    }

    public void setReviewTaskDoneDAO(ReviewTaskDoneDAO reviewTaskDoneDAO) {
        this.reviewTaskDoneDAO = reviewTaskDoneDAO;
    }

    public void setReviewTaskDoneResultsMapDAO(ReviewTaskDoneResultsMapDAO reviewTaskDoneResultsMapDAO) {
        this.reviewTaskDoneResultsMapDAO = reviewTaskDoneResultsMapDAO;
    }

    public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
        this.sqlQueryBatchSize = sqlQueryBatchSize;
    }

    public void setAttachedReviewTaskDoneResultsMapDAO(AttachedReviewTaskDoneResultsMapDAO attachedReviewTaskDoneResultsMapDAO) {
        this.attachedReviewTaskDoneResultsMapDAO = attachedReviewTaskDoneResultsMapDAO;
    }

    public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
        this.subProjectDAO = subProjectDAO;
    }

    public void setPlottOrderDAO(PlottOrderDAO plottOrderDAO) {
        this.plottOrderDAO = plottOrderDAO;
    }

    public void setPlottOrderItemDAO(PlottOrderItemDAO plottOrderItemDAO) {
        this.plottOrderItemDAO = plottOrderItemDAO;
    }

    public void setOrderStepDAO(OrderStepDAO orderStepDAO) {
        this.orderStepDAO = orderStepDAO;
    }

    public void setPlotService(PlotService plotService) {
        this.plotService = plotService;
    }

    /**
     * Creates a select-cell-connection task for a document version at a released node instance and
     * returns true only when a new task was saved. The node's connection joins are first filtered
     * through reviewOgnlHelper.verifyCellConnectionRule. With none left, the method throws when
     * evaluateCellConnections is set and otherwise returns false. An existing task of the same
     * participation also gives false, while one of another participation is deleted and replaced.
     * A saved task gets deadlines, one map row per matching connection, new-task and late-task
     * emails, and an attachment mail.
     */
    public boolean generateSelectCellTask(DebugContext debugContext, Long objectListReleaseId,
        Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, boolean fixMissingTasks,
        boolean evaluateCellConnections) {
        debugContext.openDebugNode("generateSelectCellTask");
        // One join carries the version's participation, any existing select task, the user locale,
        // project, sub-project, release end date and node instance; the same object is later
        // passed on as the attachment mail join.
        GenSelectCellTaskVersionJoin versionJoin =
            this.documentVersionDAO.getGenSelectCellTaskVersionJoin(documentVersionId);
        List<GenSelectCellTaskConnectionJoin> connectionJoinsBeforeEvaluation =
                this.reviewCycleCellConnectionDAO.getGenSelectCellTaskConnectionJoin(reviewCycleNodeInstanceReleasedId);
        // Only connections whose rule holds for this version are kept; the unfiltered list is not
        // read again.
        List<GenSelectCellTaskConnectionJoin> connectionJoins =
                this.getMatchingConnectionJoins(versionJoin, connectionJoinsBeforeEvaluation);

        // An empty match list means there is no connection to offer. When connections must be
        // evaluated this is an error and nothing has been saved yet; otherwise the caller simply
        // learns that no task was made.
        if (connectionJoins.size() == 0) {
            if (evaluateCellConnections) {
                log.error("generateSelectCellTask: no valid cellConnections found. Check the connection rules!");
                throw new RuntimeException("12");
            }
            log.warn("generateSelectCellTask: no valid cellConnections found. Check the connection rules!");
            debugContext.closeDebugNode("no valid cellConnection found --> return");
            return false;
        }

        boolean taskFound = false;
        // A select task already exists for the version. It is kept only when both participation
        // ids are non-null and equal as long values: ids 42 and 42 keep it, while a null on either
        // side or ids 42 and 43 delete the old task, with its maps, emails and rows, so that a new
        // one is built below.
        if (versionJoin.getSelectDocumentVersionTaskTaskId() != null) {
            if (versionJoin.getSelectDocumentVersionTaskProjectParticipationId() != null
                            && versionJoin.getProjectParticipationId() != null
                            && versionJoin.getSelectDocumentVersionTaskProjectParticipationId().longValue() == versionJoin.getProjectParticipationId().longValue()) {
                taskFound = true;
            } else {
                // Deletion is reported to the debug context with the removed task id so the debug
                // tree shows the replacement.
                Long taskId = versionJoin.getSelectDocumentVersionTaskTaskId();
                this.deleteSelectCellConnectionTask(taskId);
                debugContext.addDeleteMessage(taskId, "SelectCellConnectionTask", "");
            }
        }

        // Keeping the existing task ends the method without touching its emails or deadlines, so
        // repeated calls for the same participation create no duplicate.
        if (taskFound) {
            debugContext.closeDebugNode("taskFound --> return");
            return false;
        }

        // The task name comes from the resource bundle of the user locale that the version join
        // carries.
        String locale = versionJoin.getPersonVariablesUserLocale();
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
        BaseTask task = new BaseTask(); // create new Task object
        DocumentVersionTask documentVersionTask = new DocumentVersionTask();
        SelectCellConnectionTask selectCellConnectionTask = new SelectCellConnectionTask();

        // With the flag set, the deadline count starts at the arrival date of the node result. A
        // null begin date makes the deadline code start at the current time instead.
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
        // One combined fetch returns rows of several components. The rows of the review-cycle and
        // result-option components are extracted and merged into the context for the
        // remaining-duration calculation, while the holidays are read from all rows.
        List<GenerateTaskDeadlinesJoin> taskDeadlinesJoins =
            this.reviewCycleDAO.getGenerateTaskDeadlinesJoin(documentVersionId, projectId, subProjectId);
        List<GenerateTaskDeadlinesJoin> reviewCycleJoins =
            JdbcReviewCycleDAO.extractForComponent(GenerateTaskDeadlinesJoinComponent.REVIEW_CYCLE,
                taskDeadlinesJoins);
        reviewCycleJoins.addAll(JdbcReviewCycleDAO.extractForComponent(
            GenerateTaskDeadlinesJoinComponent.RESULT_OPTION, taskDeadlinesJoins));
        ReviewCycleContext reviewCycleContext = new ReviewCycleContext((List) reviewCycleJoins);
        // One holiday entry is taken from every row of the combined fetch, in row order and
        // without filtering.
        List<ProjectHoliday> projectHolidays = this.extractProjectHolidays(taskDeadlinesJoins);

        Double documentReleaseEndDate = versionJoin.getDocumentReleaseEndDate();
        ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = versionJoin.getReviewCycleNodeInstanceReleased();
        // No release start is passed and preferring the release start is off, so the begin is the
        // date set above or now. The release end date from the version join decides which urgency
        // case applies.
        this.generateTaskDeadlines(reviewCycleContext, task, documentVersionTask, null,
            documentReleaseEndDate, projectHolidays, reviewCycleNodeInstanceReleased, false,
                projectId);
        // end calculating endDate

        // set localisation
        Project project = this.projectDAO.get(projectId);
        // The localisation comes from the project loaded here rather than from the join; begin
        // delay and the done flag are set just before saving.
        task.setLocalisationId(project.getLocalisationId());
        task.setBeginDelay(0);
        task.setDone(false);
        // The base task must be saved first, because its generated id keys the document version
        // task, the select task, the map rows and the email rows created next.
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
        // Participation of the main participant in the version join; the new-task mail goes to the
        // participants of this participation.
        Long currParticipationId = versionJoin.getProjectParticipantParticipationId();
        // Participations that hold the surveillant role with the late-review action in this
        // project; each gets a late-task future email for the new task.
        List<ProjectParticipation> projectRoleParticipations = this.projectParticipationDAO.
            getParticipationsByProjectAndRoleTypeAndAction(projectId,
                RoleTypeEnum.PROJECT_SURVEILLANT.getValue(),
                Action.MONITOR_LATE_REVIEWS.getName());
        // Only the ids of these participations are needed to match and create late-task emails.
        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);
        // next generate current Email
        List<FutureEmail> futureEmails = taskContext.getFutureEmailsForTask(task.getId());
        // Registers a new-task snippet for each mail-enabled active participant and, because
        // deadlines have set an end date, a reminder future email; nothing is written until
        // commitAll below.
        this.generateTaskEmailSnippets(debugContext, taskContext, futureEmails, projectHolidays, currParticipationId,
            task, TaskEmailSnippetType.TYPE_NEW_TASK);
        // generate delayed emails Late-Mail to Planner (and LateTaskCheck-Users)
        if (futureEmailLog.isDebugEnabled()) {
            futureEmailLog.debug("generateSelectCellTask will call generateTaskLateFutureEmail");
        }
        // Replaces the late-task future emails of the surveillant participations for this task; an
        // empty id set adds none.
        this.generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, projectRoleParticipationIds, task);

        // store all the Email information in the DB
        taskContext.commitAll(debugContext, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
        // create Attachment-Mail
        this.createSelectCellConnectionAttachmentMail(debugContext, versionJoin);
        // Reaching this line means a task was saved and linked; the attachment mail above goes out
        // only when the participation has an attachment address and the file size is accepted.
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
            // Each join is evaluated once against the version join, and matching joins keep their
            // input order.
            if (this.reviewOgnlHelper.verifyCellConnectionRule(versionJoin, connectionJoin)) {
                matchingJoins.add(connectionJoin);
            }
        }
        return matchingJoins;
    }

    /**
     * Wraps the id in a list so single and batch deletion share one path, including the email
     * cleanup and the batching.
     */
    public void deleteReviewCycleEntryTask(Long taskId) {
        List<Long> taskIds = new ArrayList<>();
        taskIds.add(taskId);
        this.deleteReviewCycleEntryTasksImproved(taskIds);
    }

    /**
     * Deletes entry tasks chunk by chunk through executeBatch; an empty collection does nothing.
     * Within each chunk the emails, entry-task rows and document-task rows go before the base task
     * rows, so dependent rows are removed before the rows they refer to.
     */
    public void deleteReviewCycleEntryTasksImproved(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {

            List<Long> taskIdsList = new ArrayList<Long>();
            taskIdsList.addAll(taskIds);

            // The collection is copied into a list because executeBatch takes a List; the
            // anonymous executor reaches the DAOs through TaskUtils.this.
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
     * Like deleteReviewCycleEntryTasksImproved, except that a task which already has a done record
     * keeps its document-task and base-task rows, because doReviewCycleEntryTask stores the done
     * record under the same task id. Emails and open entry-task rows are removed for every id.
     */
    public void deleteReviewCycleEntryTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {

            List<Long> taskIdsList = new ArrayList<Long>();
            taskIdsList.addAll(taskIds);

            QueryHelper.executeBatch(taskIdsList, sqlQueryBatchSize, new BatchedExecutor<Long>() {

                @Override
                public void execute(List<Long> ids) {
                    TaskHelper.deleteTaskEmails(ids, TaskUtils.this.emailSnippetDAO, TaskUtils.this.taskEmailSnippetDAO, TaskUtils.this.futureEmailDAO);
                    TaskUtils.this.reviewCycleEntryTaskDAO.deleteBatch(ids);

                    // only delete the tasks which are not associated with a corresponding ReviewCycleEntryTaskDone
                    List<Long> taskIdsToDeleteFinalList = new ArrayList<Long>();
                    // One done-record query runs per id, so a chunk of n ids costs n lookups. A
                    // task is kept if any returned done record carries the same task id.
                    for (Long taskId : ids) {
                        boolean foundDoneTask = false;
                        List<ReviewCycleEntryTaskDone> entryTasksDone = TaskUtils.this.reviewCycleEntryTaskDoneDAO.getByTask(taskId);
                        for (ReviewCycleEntryTaskDone entryTaskDone : entryTasksDone) {
                            if (entryTaskDone.getTaskId().equals(taskId)) {
                                foundDoneTask = true;
                            }
                        }
                        if (!foundDoneTask) {
                            taskIdsToDeleteFinalList.add(taskId);
                        }
                    }
                    // When every id has a done record the list stays empty and the two batch
                    // deletes are skipped.
                    if (!taskIdsToDeleteFinalList.isEmpty()) {
                        TaskUtils.this.documentTaskDAO.deleteBatch(taskIdsToDeleteFinalList);
                        TaskUtils.this.taskDAO.deleteBatch(taskIdsToDeleteFinalList);
                    }

                }
            });
        }
    }

    /**
     * Single-id entry point that reuses the batch delete.
     */
    public void deleteOriginalDocumentTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteOriginalDocumentTasks(taskIds);
    }

    /**
     * Deletes original-document tasks in one pass without chunking; an empty collection does
     * nothing. The order is specialized rows, document version task rows, emails, then base tasks.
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
     * The done variant runs no email cleanup and removes only the done rows, the document version
     * task rows and the base tasks, in that order.
     */
    public void deleteOriginalDocumentTasksDone(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.originalDocumentTaskDoneDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Same order as the other open task kinds: acceptance rows, document version task rows,
     * emails, base task rows.
     */
    public void deletePlotOrderAcceptanceTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.plotOrderAcceptanceTaskDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Single-id entry point for plot task deletion.
     */
    public void deleteReviewCyclePlotTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteReviewCyclePlotTasks(taskIds);
    }

    /**
     * Plot tasks lose their plot rows, document version task rows and emails before the base task
     * rows, without chunking.
     */
    public void deleteReviewCyclePlotTasks(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.reviewCyclePlotTaskDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            TaskHelper.deleteTaskEmails(taskIds, this.emailSnippetDAO, this.taskEmailSnippetDAO, this.futureEmailDAO);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Single-id entry point that reuses the batch review task delete.
     */
    public void deleteReviewTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteReviewTasks(taskIds);
    }

    /**
     * Position map rows refer to the review task, so they are removed first, one deleteByTask call
     * per id, before the review, document version task, email and base rows go in batches.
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

    /**
     * Done review tasks lose their done rows, document version task rows and base tasks; their
     * result map rows are not deleted by this method.
     */
    public void deleteReviewTasksDone(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.reviewTaskDoneDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Single-id entry point that reuses the batch attached task delete.
     */
    public void deleteAttachedReviewTask(Long taskId) {
        List<Long> taskIds = new ArrayList<Long>();
        taskIds.add(taskId);
        this.deleteAttachedReviewTasks(taskIds);
    }

    /**
     * Attached tasks drop their position maps in one batch call first, then the attached rows,
     * document version task rows, emails and base tasks.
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

    /**
     * Done attached tasks lose their done rows, document version task rows and base tasks, with no
     * email cleanup.
     */
    public void deleteAttachedReviewTasksDone(Collection<Long> taskIds) {
        if (taskIds.size() > 0) {
            this.attachedReviewTaskDoneDAO.deleteBatch(taskIds);
            this.documentVersionTaskDAO.deleteBatch(taskIds);
            this.taskDAO.deleteBatch(taskIds);
        }
    }

    /**
     * Connection map rows reference the select task, so they are removed per task first; select
     * rows, document version task rows and base tasks then follow in batches.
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
     * Single-task deletion in the same dependent-first order, with the email rows removed just
     * before the base task row.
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

    /**
     * Collects the holiday of every deadline join row; the result has as many entries as there are
     * rows and keeps their order.
     */
    private List<ProjectHoliday> extractProjectHolidays(List<GenerateTaskDeadlinesJoin> taskDeadlinesJoins) {
        List<ProjectHoliday> projectHolidays = new ArrayList<>();
        for (GenerateTaskDeadlinesJoin taskDeadlinesJoin : taskDeadlinesJoins) {
            projectHolidays.add(taskDeadlinesJoin.getProjectHoliday());
        }
        return projectHolidays;
    }

    /**
     * Builds one map row per matching connection, all pointing at the new task, and saves them in
     * a single batch; the rows returned by the DAO are the ones reported to the debug context.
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

    // =====================================================================================================================
    // Obsolete Tasks, considering version and NRI only.
    public void checkForObsoleteReviewTasks(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId) {
        // Removes the review tasks the DAO reports as obsolete for this version and released node
        // instance. Each one is logged and reported before one batch delete, and an empty result
        // deletes nothing.
        debugContext.openDebugNode("TaskUtils.checkForObsoleteReviewTasks");

        // check obsolete ReviewTasks
        List<ReviewTask> obsoleteReviewTasks = this.reviewTaskDAO.getObsoleteReviewTasks(documentVersionId, reviewCycleNodeInstanceReleasedId);
        List<Long> toBeRemovedTaskIds = new ArrayList<>();
        for (ReviewTask obsoleteReviewTask : obsoleteReviewTasks) {
            toBeRemovedTaskIds.add(obsoleteReviewTask.getTaskId());
            debugContext.addDeleteReviewTaskMessage(obsoleteReviewTask);

            if (log.isInfoEnabled()) {
                log.info("Obsolete reviewTask with taskId [" + obsoleteReviewTask.getTaskId() + "] of documentVersionId = [" + documentVersionId + "] and reviewCycleNodeInstanceReleasedId = [" + reviewCycleNodeInstanceReleasedId + "] is about to be removed.");
            }
        }
        // The batch delete also removes each task's position maps and email rows.
        if (toBeRemovedTaskIds.size() > 0) {
            deleteReviewTasks(toBeRemovedTaskIds);
        }
        debugContext.closeDebugNode();
    }

    // =====================================================================================================================
    // Strategies for ReviewTasks or AttachedReviewTasks

    private class ReviewTasksStrategy implements GenerateReviewTasksStrategy {

        /**
         * Holds the review task under construction between strategy calls; initialize replaces it,
         * so one strategy instance can serve several participations in turn.
         */
        private ReviewTask reviewTask;

        @Override
        public void initialize() {
            this.reviewTask = new ReviewTask();
        }

        /**
         * Review tasks are tied to released node positions, so generateReviewTasks takes the
         * per-position branch and writes ReviewTaskPositionMap rows.
         */
        @Override
        public boolean withNodePositionReleaseds() {
            return true;
        }

        /**
         * Passes null as the participation argument, whereas generateReviewTasksForParticipation
         * passes a concrete participation id to the same DAO method.
         */
        @Override
        public List<GenReviewTaskPositionJoin> fetchPositionJoins(Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, Long reviewCycleNodeResultId) {
            return reviewTaskDAO.getReviewTaskPositionJoins(documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResultId, null);
        }

        /**
         * Every new task starts with status value 0; the sample-control flag is worked out by the
         * caller from the node instance.
         */
        @Override
        public void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlReview) {
            this.reviewTask.setRealmDescription(realmDescription);
            this.reviewTask.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceId);
            this.reviewTask.setSampleControlReview(sampleControlReview);
            this.reviewTask.setTaskStatus(0);
        }

        @Override
        public void setReviewTaskTaskId(Long taskId) {
            this.reviewTask.setTaskId(taskId);
        }

        /**
         * Replaces the held object with the one returned by the DAO before reporting it.
         */
        @Override
        public void saveReviewTask(DebugContext debugContext) {
            this.reviewTask = (ReviewTask) reviewTaskDAO.save(this.reviewTask);
            debugContext.addSaveReviewTaskMessage(this.reviewTask);
        }
    }

    /**
     * Contract for the task-kind specific steps of generateReviewTasks. The caller runs
     * initialize, then setReviewTaskData, then setReviewTaskTaskId once the base task id exists,
     * and finally saveReviewTask; without initialize an implementation would still hold the
     * previous participation's object.
     */
    private interface GenerateReviewTasksStrategy {
        void initialize();

        boolean withNodePositionReleaseds();

        List<GenReviewTaskPositionJoin> fetchPositionJoins(Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, Long reviewCycleNodeResultId);

        void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlReview);

        void setReviewTaskTaskId(Long taskId);

        void saveReviewTask(DebugContext debugContext);
    }

    /**
     * Builds AttachedReviewTask rows. It reports no node positions, so generateReviewTasks treats
     * all joins of a participation as one group and maps the task to that participation's attached
     * node positions instead.
     */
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

        /**
         * Fetches the joins of attached positions for the version, the node instance and the
         * optional node result.
         */
        @Override
        public List<GenReviewTaskPositionJoin> fetchPositionJoins(Long documentVersionId, Long reviewCycleNodeInstanceReleasedId, Long reviewCycleNodeResultId) {
            return reviewTaskDAO.getAttachedReviewTaskPositionJoins(documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResultId);
        }

        @Override
        public void setReviewTaskData(String realmDescription, Long reviewCycleNodeInstanceId, Boolean sampleControlReview) {
            this.attachedReviewTask.setRealmDescription(realmDescription);
            this.attachedReviewTask.setReviewCycleNodeInstanceId(reviewCycleNodeInstanceId);
            this.attachedReviewTask.setSampleControlReview(sampleControlReview);
            this.attachedReviewTask.setTaskStatus(0);
        }

        @Override
        public void setReviewTaskTaskId(Long taskId) {
            this.attachedReviewTask.setTaskId(taskId);
        }

        @Override
        public void saveReviewTask(DebugContext debugContext) {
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
        // Uses a fresh review strategy and no attached positions, so only released node positions
        // decide whether tasks are created.
        debugContext.openDebugNode("TaskUtils.generateReviewTasks");

        // Each call builds its own strategy instance, so concurrent calls do not share a task
        // object.
        generateReviewTasksInner(debugContext, documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult, fixMissingTasks, new ReviewTasksStrategy(), null);

        debugContext.closeDebugNode();
    }

    /**
     * Creates attached review tasks only for participations that have entries in the given
     * attached position list. A participation without attached positions in that list gets no
     * task, because an empty selection leaves generateReviewTasks without an unsigned group.
     */
    public void generateAttachedReviewTasks(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId, final ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks, final List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions) {
        debugContext.openDebugNode("TaskUtils.generateAttachedReviewTasks");

        generateReviewTasksInner(debugContext, documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult, fixMissingTasks, new AttachedReviewTasksStrategy(), attachedReviewCycleNodePositions);

        debugContext.closeDebugNode();
    }

    // =====================================================================================================================
    // Generate Tasks for a single participation

    public void generateReviewTasksForParticipation(DebugContext debugContext, final Long documentVersionId, final Long nodeInstanceReleasedId,
                                                    final Long participationId, final List<ReviewCycleNodePositionReleased> nodePositionReleaseds) {
        // Generates a review task for one participation, limited to the given released node
        // positions; a position the DAO returns but the list does not contain is ignored.
        debugContext.openDebugNode("TaskUtils.generateReviewTasksForParticipation(documentVersionId [" + documentVersionId +
                "], participationId [" + participationId + "], nodeInstanceReleased [" + nodeInstanceReleasedId + "])");

        // Setup
        final Set<Long> nodePositionIds = ContainerHelper.getPersistentIdsSet((List) nodePositionReleaseds);
        ReviewTasksStrategy strategy = new ReviewTasksStrategy();

        // 1. documentVersionJoin and 2. reviewCycleNodeInstanceReleasedJoin
        final List<GenReviewTaskBaseJoin> baseJoins = reviewTaskDAO.getGenReviewTaskBaseJoin(documentVersionId, nodeInstanceReleasedId);
        // Extracts the single document-version row and the single node-instance row from the
        // combined base fetch.
        final GenReviewTaskBaseJoin versionJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.DOCUMENT_VERSION, baseJoins);
        final GenReviewTaskBaseJoin nodeInstanceReleasedJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.NODE_INSTANCE_RELEASED, baseJoins);

        if (log.isDebugEnabled()) {
            log.debug("documentVersionId = {}, reviewCycleNodeInstanceReleasedId = {}, without explicit reviewCycleNodeResult", documentVersionId, nodeInstanceReleasedId);
        }

        // positionJoins
        List<GenReviewTaskPositionJoin> unfilteredParticipationJoins = this.reviewTaskDAO.getReviewTaskPositionJoins(documentVersionId, nodeInstanceReleasedId, null, participationId);
        // Keeps only the joins of listed positions. When none remain the grouping in
        // generateReviewTasks is empty, no position is unsigned and nothing is created.
        List<GenReviewTaskPositionJoin> participationJoins = new ArrayList<>();
        for (GenReviewTaskPositionJoin participationJoin : unfilteredParticipationJoins) {
            // Take only the participationJoins which are given explicitly as nodePositionReleaseds
            if (nodePositionIds.contains(participationJoin.getReviewCycleNodePositionReleasedId())) {
                participationJoins.add(participationJoin);
            }
        }

        // Passes no node result and false for fixMissingTasks, so the begin date stays null and
        // deadlines count from now. Null attached positions are fine here because the review
        // strategy never reaches the attached branch.
        generateReviewTasks(debugContext, documentVersionId, participationId, versionJoin, nodeInstanceReleasedJoin, participationJoins, nodeInstanceReleasedId, null, false, strategy, null);

        debugContext.closeDebugNode();
    }

    // =====================================================================================================================
    // Generate Tasks per participation, using the given strategy

    private void generateReviewTasksInner(DebugContext debugContext, final Long documentVersionId, final Long reviewCycleNodeInstanceReleasedId, final ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks, GenerateReviewTasksStrategy strategy, final List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions) {
        // Shared body of both public generators: fetch once, group by participation, and create at
        // most one task per participation.
        debugContext.openDebugNode("TaskUtils.geerateReviewTasksInner");

        // 1. documentVersionJoin and 2. reviewCycleNodeInstanceReleasedJoin
        final List<GenReviewTaskBaseJoin> baseJoins = reviewTaskDAO.getGenReviewTaskBaseJoin(documentVersionId, reviewCycleNodeInstanceReleasedId);
        // The version and node-instance rows are fetched once and reused for every participation.
        final GenReviewTaskBaseJoin versionJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.DOCUMENT_VERSION, baseJoins);
        final GenReviewTaskBaseJoin nodeInstanceReleasedJoin = JdbcReviewTaskDAO.extractUniqueForComponent(GenReviewTaskBaseComponent.NODE_INSTANCE_RELEASED, baseJoins);

        // 3. & 4. positionJoins
        log.info("documentVersionId = {}, reviewCycleNodeInstanceReleasedId = {}, reviewCycleNodeResult = {}", documentVersionId, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult);

        // The node result narrows the position fetch only when given; a null result passes a null
        // id.
        List<GenReviewTaskPositionJoin> positionJoins = strategy.fetchPositionJoins(documentVersionId, reviewCycleNodeInstanceReleasedId, ((reviewCycleNodeResult != null) ? reviewCycleNodeResult.getId() : null));
        // Grouping uses a HashMap, so the order in which participations get their tasks is not
        // defined.
        Map<Long, List<GenReviewTaskPositionJoin>> participationIdToReviewTaskJoins = groupPositionJoinsByParticipation(positionJoins);

        // Participations whose joins show an existing task or no unsigned position are passed over
        // inside generateReviewTasks without side effects.
        for (Long participationId : participationIdToReviewTaskJoins.keySet()) {
            List<GenReviewTaskPositionJoin> participationJoins = participationIdToReviewTaskJoins.get(participationId);
            List<AttachedReviewCycleNodePosition> currAttachedPositions = new ArrayList<>();
            // Picks out the attached positions of the current participation by comparing long
            // values; a null list yields an empty selection for every participation.
            if (attachedReviewCycleNodePositions != null) {
                for (AttachedReviewCycleNodePosition attachedReviewCycleNodePosition : attachedReviewCycleNodePositions) {
                    if (attachedReviewCycleNodePosition.getProjectParticipationId().longValue() == participationId.longValue()) {
                        currAttachedPositions.add(attachedReviewCycleNodePosition);
                    }
                }
            }
            // The same versionJoin, node-instance join and strategy go to every participation;
            // generateReviewTasks overwrites the participant fields of versionJoin and calls
            // initialize before building each task.
            generateReviewTasks(debugContext, documentVersionId, participationId, versionJoin, nodeInstanceReleasedJoin, participationJoins, reviewCycleNodeInstanceReleasedId, reviewCycleNodeResult, fixMissingTasks, strategy, currAttachedPositions);
        }

        debugContext.closeDebugNode();
    }

    /**
     * Creates one task for one participation when at least one position still lacks a result and
     * no task exists yet. On the review path the joins are grouped by released position: a
     * position none of whose joins carries a position result is unsigned and is mapped to the new
     * task. For example, position A with no result and position B with a result give a task mapped
     * to A only. A join carrying a document version task id aborts the whole call, as does the
     * absence of any unsigned position.
     */
    private void generateReviewTasks(DebugContext debugContext, Long documentVersionId, Long participationId, GenReviewTaskBaseJoin versionJoin,
                                     GenReviewTaskBaseJoin nodeInstanceReleaseJoin, List<GenReviewTaskPositionJoin> positionJoins,
                                     Long reviewCycleNodeInstanceReleasedId, ReviewCycleNodeResult reviewCycleNodeResult, boolean fixMissingTasks,
                                     GenerateReviewTasksStrategy strategy, List<AttachedReviewCycleNodePosition> attachedReviewCycleNodePositions) {
        debugContext.openDebugNode("TaskUtils.generateReviewTasks");

        // Becomes true as soon as one group is found without any position result.
        boolean hasUnSignedPositionResult = false;
        // All the reviewCycleNodePositionReleasedId corresponding to the same documentVersionId
        Set<Long> reviewCyclePositionIdsForTask = new HashSet<>();
        // Holds one realm code per position key for the realm description; a later non-null code
        // for the same key overwrites an earlier one.
        Map<Long, String> positionReleasedIdToRealmCode = new HashMap<>();
        // The strategy decides whether joins are grouped per released position or handled as one
        // attached group.
        if (strategy.withNodePositionReleaseds()) {
            Map<Long, List<GenReviewTaskPositionJoin>> positionReleaseIdToJoins = groupPositionJoinsByPositionRelease(positionJoins);
            for (Long positionReleaseId : positionReleaseIdToJoins.keySet()) {
                List<GenReviewTaskPositionJoin> joins = positionReleaseIdToJoins.get(positionReleaseId);
                boolean foundPositionResult = false;
                for (GenReviewTaskPositionJoin join : joins) {
                    if (join.getRealmCode() != null) {
                        positionReleasedIdToRealmCode.put(positionReleaseId, join.getRealmCode());
                    }
                    // A task already exists for this participation, so nothing is created even if
                    // other positions are unsigned; the debug node is closed before returning.
                    if (join.getDocumentVersionTaskTaskId() != null) {
                        // We have already a ReviewTask Nothing to do
                        debugContext.closeDebugNode("join.documentVersionTaskTaskId == null --> return");
                        return;
                    }
                    // foundPositionResult turns true as soon as one join of the position carries a
                    // result id and then stays true.
                    foundPositionResult |= join.getReviewCyclePositionResultId() != null;
                }

                // Only positions without any result are collected for the new task.
                if (!foundPositionResult) {
                    hasUnSignedPositionResult = true;
                    reviewCyclePositionIdsForTask.add(positionReleaseId);
                }
            }
        } else {
            // Attached path: with a non-empty attached list all joins count as one group under the
            // fixed key 999, used both in the realm map and in the position set. With a null or
            // empty list no group forms and the method returns below.
            if (attachedReviewCycleNodePositions != null && attachedReviewCycleNodePositions.size() > 0) {
                boolean foundPositionResult = false;
                for (GenReviewTaskPositionJoin join : positionJoins) {
                    if (join.getRealmCode() != null) {
                        // Every non-null realm code is written under the same key, so the last one
                        // seen remains in the map.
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

        // Reached with no unsigned group: either every position has a result or there were no
        // joins or attached positions to look at.
        if (!hasUnSignedPositionResult) {
            // All the positions have a valid result Nothing to do
            debugContext.closeDebugNode("!hasUnsignedPositionResult --> return");
            return;
        }

        if (log.isInfoEnabled()) {
            log.info("Generating " + (fixMissingTasks ? "missing " : "") +
                    "ReviewTask for documentVersion = [" + documentVersionId + "]");
        }

        // The first join supplies participant, project and network details. The list is not empty
        // here: each participation group in generateReviewTasksInner holds at least one join, and
        // an empty filtered list in generateReviewTasksForParticipation returns above.
        GenReviewTaskPositionJoin somePositionJoin = positionJoins.get(0);
        // These copies make versionJoin describe the current participation, which matters because
        // it is passed on as the attachment mail join at the end.
        versionJoin.setCountry(somePositionJoin.getCountry());
        versionJoin.setPerson(somePositionJoin.getPerson());
        versionJoin.setOrganisationPerson(somePositionJoin.getOrganisationPerson());
        versionJoin.setPersonVariables(somePositionJoin.getPersonVariables());
        versionJoin.setProjectParticipation(somePositionJoin.getProjectParticipation());
        versionJoin.setProject(somePositionJoin.getProject());
        versionJoin.setNetwork(somePositionJoin.getNetwork());

        BaseTask task = new BaseTask();
        DocumentVersionTask documentVersionTask = new DocumentVersionTask();

        // Must run before setReviewTaskData so that the strategy holds a fresh object for this
        // participation.
        strategy.initialize();

        // Only a repair run with a known node result backdates the begin to its arrival date;
        // otherwise the begin stays null and deadlines count from now.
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
        reviewCycleJoins.addAll(JdbcReviewCycleDAO.extractForComponent(GenerateTaskDeadlinesJoinComponent.RESULT_OPTION, taskDeadlinesJoins));

        ReviewCycleContext reviewCycleContext = new ReviewCycleContext((List) reviewCycleJoins);
        List<ProjectHoliday> projectHolidays = extractProjectHolidays(taskDeadlinesJoins);

        ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = nodeInstanceReleaseJoin.getReviewCycleNodeInstanceReleased();
        // Computes deadlines without a release start, using the project id of the first position
        // join for the remaining-duration calculation, while projectId from versionJoin selects
        // the holidays and the surveillant participations.
        generateTaskDeadlines(reviewCycleContext, task, documentVersionTask, null, documentReleaseEndDate, projectHolidays, 
                reviewCycleNodeInstanceReleased, false, positionJoins.get(0).getProjectId());

        String reviewCycleNodeName = nodeInstanceReleaseJoin.getReviewCycleNodeName();
        Long objectPlannerId = versionJoin.getObjectPlannerId();
        Long reviewCycleNodeInstanceId = nodeInstanceReleaseJoin.getReviewCycleNodeInstanceId();
        // A non-null sample-control result option id on the position type marks the task as a
        // sample-control review.
        Long sampleControlReviewCycleResultOptionId = nodeInstanceReleaseJoin.getReviewCyclePositionTypeSampleControlReviewCycleResultOptionId();

        String realmDescription;
        // Review path: the codes of the unsigned positions, joined by makeRealmDescription, which
        // throws before anything is saved when a position has no code.
        if (strategy.withNodePositionReleaseds()) {
            realmDescription = makeRealmDescription(reviewCyclePositionIdsForTask, positionReleasedIdToRealmCode);
        } else {
            // Attached path: the codes of joins whose realm belongs to one of this participation's
            // attached positions, joined with ", " in join order; codes X and Y give "X, Y", and a
            // realm present in two joins appears twice.
            realmDescription = "";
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
        // The base task is saved before every dependent row so its generated id can key the
        // document version task, the specialized task and the maps.
        debugContext.addSaveTaskMessage(task);

        Long taskId = task.getId();
        documentVersionTask.setTaskId(taskId);

        // The strategy receives the id only now, because the base task did not have one before the
        // save.
        strategy.setReviewTaskTaskId(taskId);

        log.info("save documentVersionTask = {}", documentVersionTask);
        documentVersionTaskDAO.save(documentVersionTask);
        debugContext.addSaveDocumentVersionTaskMessage(documentVersionTask);
        // The specialized row is saved after the document version task row, both keyed by the new
        // task id.
        strategy.saveReviewTask(debugContext);

        // One map row per unsigned released position, saved in a single batch.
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
            // One map row per attached position of this participation, including those whose realm
            // had no code in the joins.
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
        // New-task mails go to the participants of the main participant's participation taken from
        // the first join.
        Long currParticipationId = somePositionJoin.getProjectParticipantParticipationId();

        // select the participations within the project that have the PROJECT_SURVEILLANT role and the MONITOR_LATE_REVIEWS action
        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(projectId, RoleTypeEnum.PROJECT_SURVEILLANT.getValue(), Action.MONITOR_LATE_REVIEWS.getName());
        // Ids of the surveillant participations with the late-review action; each can get a
        // late-task future email for this task.
        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);

        // Existing future emails of the new task id are read through the context so reminders of
        // the same participation can be replaced.
        List<FutureEmail> futureEmails = taskContext.getFutureEmailsForTask(task.getId());
        generateTaskEmailSnippets(debugContext, taskContext, futureEmails, projectHolidays, currParticipationId, task, TaskEmailSnippetType.TYPE_NEW_TASK);

        if (futureEmailLog.isDebugEnabled()) {
            futureEmailLog.debug("generateReviewTasks will call generateTaskLateFutureEmail");
        }

        // Late-task emails are registered after the new-task snippets and the reminder, all in the
        // same uncommitted context.
        generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, projectRoleParticipationIds, task);

        // Everything registered above is written here in one commit.
        taskContext.commitAll(debugContext, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
        // The enriched versionJoin serves as the attachment mail join; no mail goes out when the
        // participation has no attachment address.
        createSelectCellConnectionAttachmentMail(debugContext, versionJoin);

        debugContext.closeDebugNode();
    }

    /**
     * Groups joins by participation id, keeping input order within each list; a null participation
     * id forms its own group.
     */
    private Map<Long, List<GenReviewTaskPositionJoin>> groupPositionJoinsByParticipation(List<GenReviewTaskPositionJoin> positionJoins) {
        Map<Long, List<GenReviewTaskPositionJoin>> participationIdToJoins = new HashMap<Long, List<GenReviewTaskPositionJoin>>();
        for (GenReviewTaskPositionJoin positionJoin : positionJoins) {
            Long projectParticipationId = positionJoin.getProjectParticipationId();
            // The list for a new key is created on first sight, so every key maps to a non-empty
            // list.
            if (participationIdToJoins.containsKey(projectParticipationId) == false) {
                participationIdToJoins.put(projectParticipationId, new ArrayList<GenReviewTaskPositionJoin>());
            }
            participationIdToJoins.get(projectParticipationId).add(positionJoin);
        }
        return participationIdToJoins;
    }

    /**
     * Same grouping, keyed by released node position id.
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
     * Joins the realm codes of the given positions with ", ". Iteration follows the HashSet, so
     * the order of codes is not defined, and an empty set gives an empty string.
     */
    private String makeRealmDescription(Set<Long> reviewCyclePositionIdsForTask, Map<Long, String> positionReleasedIdToRealmCode) {
        String realmDescription = "";
        for (Long reviewCyclePositionIdForTask : reviewCyclePositionIdsForTask) {
            String realmCode = positionReleasedIdToRealmCode.get(reviewCyclePositionIdForTask);
            // Every given position needs a code; a missing one throws IllegalArgumentException
            // naming the position.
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
     * Computes the begin, end and deadline fields of a document version task. The remaining
     * duration of the cycle comes from durationCalculator; the node's own duration and minimum
     * come from the released node instance, or zero for both when the instance is null or has no
     * id. These working-day counts go to generateTaskDeadlinesInner.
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

        // The release start and its preference flag are passed through unchanged; only the inner
        // method decides whether they replace the task begin.
        generateTaskDeadlinesInner(task, documentVersionTask, documentReleaseStartDate, documentReleaseEndDate, projectHolidays, remainingDuration, nodeDuration, usePDCStartDate);
    }
	
	/**
	 * Fills the task and the document version task from one begin time and the working-day counts.
	 * The begin is the task's begin date, or now when unset, replaced by the release start only
	 * when use_PDC_start_date is set and that start is later. Overall end, contractual deadline
	 * and minimal deadline add the remaining, node and minimum node durations as working days. The
	 * required duration is the working-day span from begin to the release end, or the remaining
	 * duration when no end is given, which then always leads to case 1.
	 */
	private void generateTaskDeadlinesInner(BaseTask task, DocumentVersionTask theDocumentVersionTask, 
			Double pdcStartDate, Double pdcEndDate, List<ProjectHoliday> projectHolidays, 
			DurationInfo remaining_duration, DurationInfo node_duration, boolean use_PDC_start_date) 
	{
		
		// All offsets and spans below are counted by this calculator built from the project
		// holidays.
		HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);

		Double beginUtcSeconds = null;		
		// A task begin that was set by the caller, such as a node result's arrival date, is kept
		// unless a later release start takes over.
		if (task.getBeginDate() != null) {

			
			// The release start wins only when it lies after the task's own begin date.
			if (use_PDC_start_date && pdcStartDate != null 
					&& pdcStartDate.compareTo(task.getBeginDate()) > 0) 
			{
				//Use startDate of the PDC, instead of the task's begin date.
				beginUtcSeconds = pdcStartDate;
			} else {
				beginUtcSeconds = task.getBeginDate();
			}
			
			// The chosen begin is written back so the task and all deadlines share one start.
			task.setBeginDate(beginUtcSeconds);
			
			if (log.isDebugEnabled()) {
				log.debug(".......... Using task.begin = ["+utcSecondsToDebugString(beginUtcSeconds)+"] as begin.");
			}
			
		} else {

			//Begin is empty in the task.
			if (use_PDC_start_date && pdcStartDate != null 
					&& pdcStartDate.compareTo(new Double(System.currentTimeMillis() / 1000.0)) > 0) 
			{
				//Use startDate of the PDC, instead of the current time.
				beginUtcSeconds = pdcStartDate;
			} else {
				// Current time as seconds since the epoch, the unit of every date in this class.
				beginUtcSeconds = new Double(System.currentTimeMillis() / 1000.0);
			}

			//Begin is empty in the task. Take current time as start date instead.
			task.setBeginDate(beginUtcSeconds);
			
			if (log.isDebugEnabled()) {
				log.debug(".......... Using current time ["+utcSecondsToDebugString(beginUtcSeconds)+"] as begin since task.beginDate == null");
			}
		}
		
		// deltaT holds the node duration in working days, not a date.
		task.setDeltaT(node_duration.getDuration());
		
		// Three working-day offsets from the same begin: with remaining 10, node 4 and minimum 2
		// they give dates 10, 4 and 2 working days after the begin.
		Double remaining_cycle = holidayCalculator.addWorkingDays(beginUtcSeconds, remaining_duration.getDuration());
		theDocumentVersionTask.setOverallEndDate(remaining_cycle);
		
		Double my_cycle = holidayCalculator.addWorkingDays(beginUtcSeconds, node_duration.getDuration());
		theDocumentVersionTask.setContractualDeadline(my_cycle);
		task.setEndDate(my_cycle);
		
		Double dMinDeadLine = holidayCalculator.addWorkingDays(beginUtcSeconds, node_duration.getDurationMin());
		theDocumentVersionTask.setMinimalDeadline(dMinDeadLine);
		
		Double dLatestEndDate = pdcEndDate;

		if (log.isDebugEnabled()) {
			log.debug(".......... overallEndDate = ["+utcSecondsToDebugString(remaining_cycle)+"]; contractualDeadline = ["+utcSecondsToDebugString(my_cycle)+"]; minimalDeadLine = ["+utcSecondsToDebugString(dMinDeadLine)+"]; requiredEndDate = "+(dLatestEndDate != null? utcSecondsToDebugString(dLatestEndDate): "null"));
		}
		
		// Working days available until the release end, counted from the begin.
		int required_duration = 0;
		if (dLatestEndDate != null) {
			required_duration = holidayCalculator.getWorkingDaysBetween(beginUtcSeconds, dLatestEndDate);
		} else {
			required_duration = remaining_duration.getDuration();
		}
		
		if (log.isDebugEnabled()) {
			log.debug(".......... required_duration ["+required_duration+"]");
		}
		
		// Case 1: the whole remaining cycle fits, so the node keeps its full duration and both
		// optimal deadlines equal the contractual one.
		if (remaining_duration.getDuration() <= required_duration) {
			//Case 1:
			theDocumentVersionTask.setMinDeltaT(node_duration.getDuration());
			theDocumentVersionTask.setNodeOptimalDeadline(theDocumentVersionTask.getContractualDeadline());
			theDocumentVersionTask.setOptimalDeadline(theDocumentVersionTask.getContractualDeadline());
			theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_NORMAL.getValue());
			
			if (log.isDebugEnabled()) {
				log.debug(".......... Case 1: minDeltaT = "+theDocumentVersionTask.getMinDeltaT()+"; optimalDeadLine = ["+utcSecondsToDebugString(theDocumentVersionTask.getOptimalDeadline())+"]; urgency = ["+theDocumentVersionTask.getUrgency()+"]");
			}
			
		} else {
			
			// Days left for this node after reserving the rest of the cycle. With required 8,
			// remaining 10 and node 4 this is 8 - (10 - 4) = 2; with required 3 it is -3 and the
			// node deadline is counted back from the begin.
			int my_duration = required_duration - (remaining_duration.getDuration()-node_duration.getDuration());
			Double my_deadline = holidayCalculator.addWorkingDays(beginUtcSeconds, my_duration);
			theDocumentVersionTask.setNodeOptimalDeadline(my_deadline);

			// Remaining cycle if this node takes only its minimum: with remaining 10, node 4 and
			// minimum 2 that is 10 - 4 + 2 = 8.
			int remaining_cycle_duration_reduced_to_actual_mindeltaT = remaining_duration.getDuration() - node_duration.getDuration() + node_duration.getDurationMin();
			if (log.isDebugEnabled()) {
				log.debug(".......... Case 2/3: my_duration = "+my_duration+"; nodeOptimalDeadline = ["+utcSecondsToDebugString(theDocumentVersionTask.getNodeOptimalDeadline())+"]; remaining_cycle_duration_reduced... = ["+remaining_cycle_duration_reduced_to_actual_mindeltaT);
			}
			// Case 2 applies when the shortened cycle still fits: with required 8 the example
			// lands here with minDeltaT 2 and an optimal deadline two working days after the
			// begin.
			if (remaining_cycle_duration_reduced_to_actual_mindeltaT <= required_duration) {
				//Case 2: Delayed node, but cycle still fits with current mindeltaT.
				theDocumentVersionTask.setMinDeltaT(my_duration);
				theDocumentVersionTask.setOptimalDeadline(theDocumentVersionTask.getNodeOptimalDeadline());
				theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_DELAYED_NODE.getValue());
				
				if (log.isDebugEnabled()) {
					log.debug(".......... Case 2: minDeltaT = "+theDocumentVersionTask.getMinDeltaT()+"; optimalDeadLine = ["+utcSecondsToDebugString(theDocumentVersionTask.getOptimalDeadline())+"]; urgency = ["+theDocumentVersionTask.getUrgency()+"]");
				}
				
			} else {
				//Case 3: Required time is not met even with the node's minimal delta t.
				//If cycle still has at most as many days left as required, we can 
				//get that by reducing mindeltaT
				
				//First set the smallest delta t
				theDocumentVersionTask.setMinDeltaT(node_duration.getDurationMin());
				// Case 3 or 4: the node gets its minimum and the optimal deadline is begin plus
				// that minimum. With required 7 the example lands here, since 8 > 7; the urgency
				// then depends on whether the cycle's own minimum duration fits into those 7 days.
				Double smallest_possible_deadline = holidayCalculator.addWorkingDays(beginUtcSeconds,node_duration.getDurationMin());
				theDocumentVersionTask.setOptimalDeadline(smallest_possible_deadline);
				
				// The minimum of the whole remaining cycle, not of the node, decides between a
				// delayed cycle and a hopeless one.
				if (remaining_duration.getDurationMin() <= required_duration) {
					theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_DELAYED_CYCLE.getValue());
				} else {
					//case 4: Never siginificant to use minDeltaT, because it will be too late.
					theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_DELAYED_HOPELESS.getValue());
				}
				
				if (log.isDebugEnabled()) {
					log.debug(".......... Case 3: minDeltaT = "+theDocumentVersionTask.getMinDeltaT()+"; optimalDeadLine = ["+utcSecondsToDebugString(theDocumentVersionTask.getOptimalDeadline())+"]; urgency = ["+theDocumentVersionTask.getUrgency()+"]");
				}
			}
			
		}
	}

	/**
	 * Seconds are scaled to milliseconds for java.util.Date; null prints as "null".
	 */
	private String utcSecondsToDebugString(Double utcSeconds) {
		return utcSeconds != null? new Date((long)(utcSeconds*1000)).toString(): "null";
	}
	
	/**
	 * Calls generateTaskEmailSnippets once for each join whose participation id equals
	 * participationId and whose person is not retired; a null retired flag counts as not retired,
	 * and joins of other or missing participations are skipped.
	 */
	public void generateMultipleTaskEmailSnippets(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, List<? extends GenerateTaskEmailSnippetJoin> joinsOfParticipantDetails, 
			BaseTask task, Long participationId, TaskEmailSnippetType type) {
		debugContext.openDebugNode("generateMultipleTaskEmailSnippets");
		
		for (GenerateTaskEmailSnippetJoin join : joinsOfParticipantDetails) {
			if (join.getProjectParticipationId() == null || join.getProjectParticipationId().longValue() != participationId.longValue())
			continue;
			
			// Each qualifying join triggers one full call for the whole participation.
			if (join.getOrganisationPersonRetiredFlag() == null || !join.getOrganisationPersonRetiredFlag()) {
				generateTaskEmailSnippets(debugContext, taskContext, futureEmailsForTask, projectHolidays, participationId, task, type);
			}
		}
		
		debugContext.closeDebugNode();
	}
	
	/**
	 * Single-join variant: it returns when the participant's participation differs from
	 * participationId or is null, and otherwise delegates with a fresh DebugContext, so its debug
	 * messages do not reach the caller's tree.
	 */
	public void generateTaskEmailSnippets(ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, GenerateTaskEmailSnippetJoin joinOfParticipantDetail, 
			BaseTask task, Long participationId, TaskEmailSnippetType type)
	{
		if (joinOfParticipantDetail.getProjectParticipantParticipationId() == null 
				|| joinOfParticipantDetail.getProjectParticipantParticipationId().longValue() != participationId.longValue()) 
			return;
		
		if (joinOfParticipantDetail.getOrganisationPersonRetiredFlag() == null 
				|| !joinOfParticipantDetail.getOrganisationPersonRetiredFlag()) 
		{
			generateTaskEmailSnippets(new DebugContext(), taskContext, futureEmailsForTask, projectHolidays, participationId, task, type);
		}
	}
	
	/**
	 * Registers one snippet pair of the given type per participant of the participation who can
	 * receive mail and is active, then replaces the deadline reminder when the task has an end
	 * date. Nothing is written here; the context stores the registrations when it is committed.
	 */
	public void generateTaskEmailSnippets(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, Long participationId, BaseTask task, TaskEmailSnippetType type)
	{
		debugContext.openDebugNode("generateTaskEmailSnippets (participationId ["+participationId+"], taskId ["+task.getId()+"]");
		
		if (log.isDebugEnabled())  {
			log.debug("........ Called generateTaskEmailSnippets: task ["+task.getId()+"]; Participation ["+participationId+"]; type = "+type.toString());
		}

		//Load the participants of this participation
		List<ProjectParticipant> roleParticipants = projectParticipantDAO.getByParticipation(participationId);
		
		for (ProjectParticipant projectParticipant : roleParticipants) {
			
			// Each participant costs one organisation person lookup.
			OrganisationPerson orgPerson = organisationPersonDAO.get(projectParticipant.getOrganisationPersonId());
						
			// A participant is skipped when EmailHelper.doSendEmail refuses the person or the
			// participant is flagged inactive.
			if (EmailHelper.doSendEmail(orgPerson) && !projectParticipant.isInactiveFlag()) {
				
				if (log.isDebugEnabled()) {
					log.debug("........ Decided to send a mail to OrgPerson "+orgPerson.getId());
				}
				
				EmailSnippet emailSnippet = new EmailSnippet();
				emailSnippet.setOrganisationPersonId(orgPerson.getId());
				// The send time follows the person's email schedule as computed by EmailHelper,
				// not the task dates.
				Double sendTime = EmailHelper.getNextEmailSendTime(orgPerson);
				emailSnippet.setSendTime(sendTime);
				
				// The task link carries the task id and the snippet type, so one person can hold
				// snippets of different types for the same task.
				TaskEmailSnippet taskEmailSnippet = new TaskEmailSnippet();
				taskEmailSnippet.setTaskId(task.getId());				
				taskEmailSnippet.setType(type.getValue());
				
				if (log.isDebugEnabled()) {
					log.debug(".......... Filling TaskEmailSnippet: OrgPerson ["+orgPerson.getId()+"]; sendTime ["+utcSecondsToDebugString(sendTime)+"]; task ["+task.getId()+"]; type ["+type.toString()+"]");
				}
				
				//Save for both the email itself and the type of send (user requested/deadline close/deadline past).
				debugContext.addRegisterAddEmailSnippetMessage(emailSnippet);
				debugContext.addRegisterAddTaskEmailSnippetMessage(taskEmailSnippet);
				// The snippet and its task link are registered together in the context and written
				// only when the context is committed.
				taskContext.registerNewTaskEmailSnippet(emailSnippet, taskEmailSnippet);
				
			}
		}
		
		//Generate the deadline reminder FutureEmail
		if (task.getEndDate() != null) {
			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("generateTaskEmailSnippets will call generateTaskLateFutureEmail");
			}
			// The reminder is created once per participation rather than per participant, and only
			// for tasks with an end date, so plot tasks generated without one get none.
			generateTaskReminderFutureEmail(debugContext, taskContext, futureEmailsForTask, projectHolidays, task, participationId);
		}
		
		debugContext.closeDebugNode();
	}

	/**
	 * Minimal email context used by the status-mail path: it reads holidays and future emails
	 * straight from the DAOs and only collects future emails to add or delete. Every other
	 * operation throws UnsupportedOperationException, so it can be handed only to code that calls
	 * the supported ones, such as generateTaskReminderFutureEmail.
	 */
	private class GenerateTaskReminderFutureEmailContext implements GenerateTaskEmailSnippetsContext {

		private List<ProjectHoliday> projectHolidays;
		
		/**
		 * Future emails queued for saving, written by commit.
		 */
		private List<FutureEmail> newFutureEmails = new ArrayList<FutureEmail>();
		/**
		 * Ids of future emails queued for deletion, written by commit.
		 */
		private List<Long> futureEmailIdsToDelete = new ArrayList<Long>();
		

		/**
		 * Holidays are loaded once per context from the project.
		 */
		public GenerateTaskReminderFutureEmailContext(Long projectId) {
			this.projectHolidays = projectHolidayDAO.getByProject(projectId);
		}
		
		
		public List<ProjectHoliday> getAllProjectHolidays() {
			return projectHolidays;
		}
	
		/**
		 * Reads the stored future emails of the task on every call; registered but uncommitted
		 * emails are not included.
		 */
		public List<FutureEmail> getFutureEmailsForTask(Long taskId) {
			return futureEmailDAO.getByTask(taskId);
		}
	
		/**
		 * Only the email is queued; the task argument is not needed here.
		 */
		public void registerNewFutureEmail(FutureEmail newFutureEmail, BaseTask task) {
			newFutureEmails.add(newFutureEmail);
		}
	
		public void registerNewTaskEmailSnippet(EmailSnippet newEmailSnippet, TaskEmailSnippet newTaskEmailSnippet) {
			throw new UnsupportedOperationException();
		}
	
		public void registerFutureEmailForDelete(FutureEmail existingFutureEmail) {
			futureEmailIdsToDelete.add(existingFutureEmail.getId());
		}
	
		public void registerFutureEmailsForDelete(ObjectCriteria<FutureEmail> criteria) {
			throw new UnsupportedOperationException();
		}
	
		public Collection<ProjectParticipation> getAllProjectRoleParticipations() {
			throw new UnsupportedOperationException();
		}

		/**
		 * Saves queued emails in one batch first and then deletes the queued ids; the saved list
		 * from the DAO replaces the queue so the reported emails carry their ids.
		 */
		public void commit(DebugContext debugContext) {
			if (newFutureEmails.size() > 0) {
				newFutureEmails = futureEmailDAO.saveBatch(newFutureEmails);
				for (FutureEmail futureEmail : newFutureEmails) {
					debugContext.addSaveFutureEmailMessage(futureEmail);
				}
			}

			if (futureEmailIdsToDelete.size() > 0) {
				futureEmailDAO.deleteBatch(futureEmailIdsToDelete);
				for (Long id: futureEmailIdsToDelete) {
					debugContext.addDeleteFutureEmailMessage(id);
				}
			}
		}
		
	}
	
	
	/**
	 * Replaces the reminder future email of one participation for the task. Begin and end dates
	 * must both be set, since the begin is unboxed for the calendar below. The lead is 3 working
	 * days when the task spans more than 3 working days and 1 otherwise: a span of 10 sends 3
	 * working days before the end, a span of 2 sends 1 day before it.
	 */
	private void generateTaskReminderFutureEmail(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, BaseTask task, Long participationId) 
	{

		debugContext.openDebugNode("generateTaskReminderFutureEmail (taskId ["+task.getId()+"], participationId ["+participationId+"])");

		if (log.isDebugEnabled()) {
			log.debug("............ Called generateTaskReminderFutureEMail for task ["+task.getId()+"]; participation ["+participationId+"]");
		}
		
		HolidayCalculator workingDaysCalc = HolidayCalculatorFactory.getInstance("at", projectHolidays);
		
		//Calculate the distance between task end date and task begin date
		//getWorkingDaysBetween(a, b) -> b-a measured in working days.
		int diffDays = workingDaysCalc.getWorkingDaysBetween(task.getBeginDate(), task.getEndDate());
		
		//a mail is issued once 
		//   (b) 3 days before the deadline - if the distance between end of task and beginning of task is larger than three working days
		//   (c) 1 day before the deadline - if the distance between end of task and beginning of task is at most three working days.
		int warnBefore = diffDays > 3? 3: 1;
		
		if (log.isDebugEnabled()) {
			log.debug("............ task.endDate = ["+utcSecondsToDebugString(task.getEndDate())+"]; diffDays = "+diffDays+"; warnBefore = "+warnBefore);
		}
		
		//Move back from the deadline by warnBefore working days.
		Double sendTime = workingDaysCalc.addWorkingDays(task.getEndDate(), -warnBefore);
		
		//Delete existing future emails for this participant, if any.
		for (FutureEmail task_emails : futureEmailsForTask) {
			if (log.isDebugEnabled()) {
				log.debug("............ Processing TaskFutureEMail ["+task_emails.getId()+"]");
			}

			// Only reminders of this same participation are replaced; reminders of other
			// participations and emails of other types stay.
			if (task_emails.getType()==FutureEmailType.TASK_REMINDER.getValue() 
					&& task_emails.getProjectParticipationId()!=null
					&& task_emails.getProjectParticipationId().longValue() == participationId.longValue()) 
			{
				if (log.isDebugEnabled()) {
					log.debug(".............. Deleting it since type = "+task_emails.getType()+"; participation ["+participationId+"] matches.");
				}
				// Deletion is only registered and happens when the context commits.
				taskContext.registerFutureEmailForDelete(task_emails);
				debugContext.addRegisterDeleteFutureEmailMessage(task_emails);
			}
		}
		
		//Add new future email.
		if (log.isDebugEnabled()) {
			log.debug(".............. Considering to send it: "+utcSecondsToDebugString(task.getBeginDate())+"; sendTime = "+sendTime.toString());
		}
		
		// The new reminder is registered only when CalendarHelper.daysBetween from the begin to
		// the send time is positive; otherwise the old reminder is still deleted and nothing
		// replaces it.
		Calendar dateBegin = Calendar.getInstance();
		dateBegin.setTimeInMillis((long)(task.getBeginDate()*1000));
		Calendar dateSend = Calendar.getInstance();
		dateSend.setTimeInMillis((long)(sendTime*1000));
		if (CalendarHelper.daysBetween(dateBegin, dateSend) > 0) {
			FutureEmail newFutureEmail = new FutureEmail();
			newFutureEmail.setType(FutureEmailType.TASK_REMINDER.getValue());
			newFutureEmail.setProjectParticipationId(participationId);
			newFutureEmail.setTaskId(task.getId());
			newFutureEmail.setSendTime(sendTime);
			// Reminders go to the whole participation, not only its main participant.
			newFutureEmail.setMainParticipantOnly(false);
	
			if (log.isDebugEnabled()) {
				log.debug("................ Sending it with type "+newFutureEmail.getType()+"; Participation "+newFutureEmail.getProjectParticipationId()+"; task "+task.getId()+"; sendTime "+sendTime.toString());
			}
			
			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("generateTaskReminderFutureEmail will register new FutureEmail for participationId ["+participationId+"] and taskId ["+task.getId()+"]");
			}
			
			// The new reminder joins the same uncommitted context as the deletions above.
			taskContext.registerNewFutureEmail(newFutureEmail, task);
			debugContext.addRegisterAddFutureEmailMessage(newFutureEmail);
		}
		
		debugContext.closeDebugNode();
	};
	

	/**
	 * Replaces the late-task emails of every given participation: all deletions are registered
	 * first by criteria, then one new email per participation is created unless the task end
	 * date lies a working day or more in the past. An empty set changes nothing.
	 */
	public void generateTaskLateFutureEMail(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, 
			List<ProjectHoliday> projectHolidays, Set<Long> projectRoleParticipationIds, BaseTask task) 
	{
		debugContext.openDebugNode("TaskUtils.generateTaskLateFutureEmail");
		
		if (log.isDebugEnabled()) {
			log.debug("........ Called generateTaskLateFutureEmail with task ["+task.getId()+"];");
		}
		
		//Delete existing future emails for this task and projectRole participants
		for (final Long projectRoleParticipationId : projectRoleParticipationIds) {
			if (log.isDebugEnabled()) {
				log.debug("............ Processing Participation "+projectRoleParticipationId);
			}
			
			// The criteria are evaluated later by the context against its future emails; only
			// late-task emails of this participation match.
			taskContext.registerFutureEmailsForDelete(new ObjectCriteria<FutureEmail>() {

				public boolean matches(FutureEmail object) {
					boolean result = object.getProjectParticipationId()!=null
										&& object.getProjectParticipationId().longValue() == projectRoleParticipationId.longValue()
										&& object.getType() == FutureEmailType.LATE_TASK.getValue();
					
					if (log.isDebugEnabled() && result) {
						log.debug("............ Deleting futureEmail with ProjectParticipation "+object.getProjectParticipationId()+",type = "+object.getType());
					}
					if (result) {
						// The debug message is recorded inside matches, so it appears when the
						// context evaluates the criteria, not during this loop.
						debugContext.addRegisterDeleteFutureEmailMessage(object);
					}
					
					return result;
				}
				
			});
		}
		
		// Creation runs after all deletions are registered, with at most one late-task email per
		// participation.
		for (final Long projectRoleParticipationId : projectRoleParticipationIds) {
			createLateTaskFutureEmail(debugContext, taskContext, projectHolidays, task, projectRoleParticipationId);
		}
		
		debugContext.closeDebugNode();
	}

	@SuppressWarnings("boxing")
	private void createLateTaskFutureEmail(final DebugContext debugContext,
	        final ReducedWriteOnlyTaskEmailContext taskContext, final List<ProjectHoliday> projectHolidays,
	        final BaseTask task, final Long projectParticipationId) {
		debugContext.openDebugNode("TaskUtils.createLateTaskFutureEmail(task [" + task.getId() + "], participation ["
		        + projectParticipationId + "])");

		final HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);
		// Working days from the task end to now. Only a count of zero or less, meaning the end
		// date is today or still ahead, registers a LATE_TASK mail. The task end date is expected
		// to be set.
		final int daysBetween = holidayCalculator.getWorkingDaysBetween(task.getEndDate(),
		        (System.currentTimeMillis() / 1000.0));
		if (daysBetween <= 0) {
			final FutureEmail newFutureEmail = new FutureEmail();
			newFutureEmail.setType(FutureEmailType.LATE_TASK.getValue());
			newFutureEmail.setProjectParticipationId(projectParticipationId);
			newFutureEmail.setTaskId(task.getId());
			// Send time is the task end date, so the mail goes out once the task is overdue.
			newFutureEmail.setSendTime(task.getEndDate());
			newFutureEmail.setMainParticipantOnly(false);

			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("createLateTaskFutureEmail will register new FutureEmail for participationId ["
				        + projectParticipationId + "] and taskId [" + task.getId() + "]");
			}
			taskContext.registerNewFutureEmail(newFutureEmail, task);
			debugContext.addRegisterAddFutureEmailMessage(newFutureEmail);
		}
		debugContext.closeDebugNode();
	}

	/**
	 * Sends a mail with the original of a document version to the
	 * attachment email address of the project participation.
	 *
	 * @param debugContext
	 *            The caller's debug context
	 * @param attachmentMailJoin
	 *            attachment mail join
	 */
	@SuppressWarnings("boxing")
	public void createSelectCellConnectionAttachmentMail(final DebugContext debugContext,
	        final AttachmentMailJoin attachmentMailJoin) {
		debugContext.openDebugNode("createSelectCellConnectionAttachmentMail");

		final String toMailAddress = attachmentMailJoin.getProjectParticipationAttachmentEmailAddress();

		// Without an attachment address the method does nothing beyond closing its debug node.
		if (toMailAddress == null || toMailAddress.length() <= 0) {
			debugContext.closeDebugNode("toMailAddress not set");
			return;
		}

		// The recipient display name is derived from the person in the join.
		final String toMailName = PersonHelper.getCommonName(attachmentMailJoin.getPerson());

		final Long documentVersionId = attachmentMailJoin.getDocumentVersionId();

		// The size is read before any mail is built; when the following check returns false no
		// attachment mail is created.
		final Long attachmentFileSize = mailUtils.getDocumentVersionAttachmentMailSize(documentVersionId);
		// If size is too big to send as email attachment, we must not send an email and warn to user
		final boolean attachmentSizeOk = mailUtils.checkDocumentVersionAttachmentSizeAndSendWarnMailIfNecessary(attachmentFileSize,
		        attachmentMailJoin);
		if (attachmentSizeOk) {
			final String locale = attachmentMailJoin.getPersonVariablesUserLocale();
			final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
			final String subject = resourceBundle.getString("documentVersionAttachmentMailSubject");
			// Prefix and postfix are bundle patterns formatted with applicationName as argument
			// {0}.
			final String prefix = MessageFormat.format(
			        resourceBundle.getString("requestOriginalsFileSendMessagePrefix"), applicationName);
			final String postfix = MessageFormat.format(
			        resourceBundle.getString("requestOriginalsFileSendMessagePostfix"), applicationName);
			// The body is prefix, then the context text built from the join, then postfix,
			// concatenated in that order.
			final String contextString = mailUtils.getMailContextString(resourceBundle, attachmentMailJoin);
			final OrganisationPerson receiver = attachmentMailJoin.getOrganisationPerson();
			attachmentMailJoin.getPerson();

			// createMail returns a list, and every mail in it gets its own attachment row below.
			final List<Email> mails = mailUtils.createMail(debugContext, toMailName, toMailAddress, receiver.getId(),
			        subject, prefix + contextString + postfix, null, null, null);

			// Add attachment
			for (final Email email : mails) {
				// The attachment row stores only the document version id, encoded by
				// TapestryHelper, and the mime source name.
				final Object[] parameters = { documentVersionId };
				final String parameterString = TapestryHelper.constructParametersString(parameters);

				final EmailAttachment emailAttachment = new EmailAttachment();
				emailAttachment.setEmailId(email.getId());
				emailAttachment.setMimeSource("documentVersionMimeSource");
				emailAttachment.setParameters(parameterString);
				emailAttachmentDAO.save(emailAttachment);
				debugContext.addSaveEmailAttachmentMessage(emailAttachment);
			}
		}
		debugContext.closeDebugNode();
	}

	/**
	 * Generates a review cycle plot task from a plot order template and its context.
	 *
	 * @param documentVersionId Id of the document version to be plotted
	 * @param plotOrderId Id of the plot order
	 * @param acceptanceStepId Order acceptance step id for the plotter
	 * @param templateJoin Plot order template join holding the plotter
	 * @param contextJoin Context join holding project, localisation and object planner
	 */
	public void generateReviewCyclePlotTask(final Long documentVersionId, final Long plotOrderId,
	        final Long acceptanceStepId, final PlotOrderTemplateJoin templateJoin, final ContextJoin contextJoin) {
		final Long projectId = contextJoin.getProjectId();
		final String locale = templateJoin.getPlotterPersonVariablesUserLocale();
		final Long localisationId = contextJoin.getProjectLocalisationId();
		final Long plotterId = templateJoin.getPlottOrderTemplatePlotterId();
		final Long objectPlannerId = contextJoin.getObjectPlannerId();

		// Runs the full generation with a fresh DebugContext; the id of the created task is not
		// returned to this caller.
		generateReviewCyclePlotTask(new DebugContext(), documentVersionId, plotOrderId, acceptanceStepId, projectId,
		        locale, localisationId, plotterId, objectPlannerId);
	}

	/**
	 * @param debugContext
	 *            DebugContext
	 * @param documentVersionId
	 *            Id of the document version to be plotted
	 * @param plotOrderId
	 *            Id of the plot order
	 * @param acceptanceStepId
	 *            Order acceptance step id for the plotter
	 * @param projectId
	 *            Id of the project
	 * @param locale
	 *            Locale of the plot order receiver
	 * @param localisationId
	 *            Id of the project localisation
	 * @param plotterId
	 *            Id of the plotter participation
	 * @param objectPlannerId
	 *            Id of the object planner participation
	 * @return Id of the generated review cycle plot task
	 */
	public Long generateReviewCyclePlotTask(final DebugContext debugContext, final Long documentVersionId,
	        final Long plotOrderId, final Long acceptanceStepId, final Long projectId, final String locale,
	        final Long localisationId, final Long plotterId, final Long objectPlannerId) {
		debugContext.openDebugNode("generateReviewCyclePlotTask");

		// The task name is taken from the bundle of the plotter's locale.
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
		final String taskName = resourceBundle.getString("reviewCyclePlotTaskName");

		BaseTask task = new BaseTask();
		task.setName(taskName);
		// The begin is now, and no end date or deadline calculation is applied, so deltaT and
		// minDeltaT are zero and no reminder follows, because generateTaskEmailSnippets schedules
		// one only when an end date exists.
		task.setBeginDate(new Double(System.currentTimeMillis()) / 1000.0);
		task.setLocalisationId(localisationId);
		task.setDeltaT(0);
		task.setBeginDelay(0);
		task.setDone(false);
		// Saved first to get the id used by the document version task and the plot task.
		task = taskDAO.save(task);
		debugContext.addSaveTaskMessage(task);

		DocumentVersionTask documentVersionTask = new DocumentVersionTask();
		documentVersionTask.setTaskId(task.getId());
		documentVersionTask.setProjectParticipationId(plotterId);
		documentVersionTask.setObjectPlannerId(objectPlannerId);
		documentVersionTask.setDocumentVersionId(documentVersionId);
		// Urgency is fixed to normal because plot tasks get no deadline comparison.
		documentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_NORMAL.getValue());
		documentVersionTask.setMinDeltaT(0);
		documentVersionTask = documentVersionTaskDAO.save(documentVersionTask);
		debugContext.addSaveDocumentVersionTaskMessage(documentVersionTask);

		if (log.isInfoEnabled()) {
			log.info("Generating  ReviewCyclePlotTask for documentVersion = [" + documentVersionId + "]");
		}
		ReviewCyclePlottTask reviewCyclePlotTask = new ReviewCyclePlottTask();
		reviewCyclePlotTask.setTaskId(task.getId());
		reviewCyclePlotTask.setOrderId(plotOrderId);
		reviewCyclePlotTask.setOrderStepId(acceptanceStepId);
		// The plot row links the task to the order and to the acceptance step passed in.
		reviewCyclePlotTask = reviewCyclePlotTaskDAO.save(reviewCyclePlotTask);
		debugContext.addSaveReviewCyclePlotTaskMessage(reviewCyclePlotTask);

		// Holidays are loaded for the email context, which needs them even without deadlines.
		final List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
		final GenerateTaskEmailSnippetsContextImpl taskEmailSnippetContext = new GenerateTaskEmailSnippetsContextImpl(
		        projectHolidays);
		final Long plotterProjectParticipationId = plotterId;
		projectParticipationDAO.getParticipationJoins(plotterProjectParticipationId, false);

		// Future emails of the brand-new task id are read so reminder replacement has its input;
		// only new-task snippets for the plotter participation are registered, and no late-task
		// emails.
		final List<FutureEmail> futureEmails = taskEmailSnippetContext.getFutureEmailsForTask(task.getId());
		generateTaskEmailSnippets(debugContext, taskEmailSnippetContext, futureEmails, projectHolidays,
		        plotterProjectParticipationId, task, TaskEmailSnippetType.TYPE_NEW_TASK);

		/*
		 * Commit all
		 */
		taskEmailSnippetContext.commitAll(debugContext, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
		debugContext.closeDebugNode();
		// Returns the id of the saved base task.
		return task.getId();
	}

	/**
	 * Generates PlotOrderAcceptanceTask for project participations in
	 * participationSet and copies the documentVersion and objectPlanner from
	 * oldDocumentVersionTask. The oldReviewCyclePlotTask contains needed
	 * plotOrderId and plotOrderStepId.
	 *
	 * @param oldTask Old task
	 * @param oldDocumentVersionTask Old document version task
	 * @param oldReviewCyclePlotTask Old review cycle plot task
	 * @param participationIdSet Set of participation ids
	 */
	public void generatePlotOrderAcceptanceTasks(final BaseTask oldTask,
	        final DocumentVersionTask oldDocumentVersionTask, final ReviewCyclePlottTask oldReviewCyclePlotTask,
	        final Set<Long> participationIdSet) {

		// The set is copied into a list for indexed access; task order follows the set's iteration
		// order.
		final List<Long> participationIds = new ArrayList<Long>();
		participationIds.addAll(participationIdSet);

		// The bundle without a locale argument is used for the task name.
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		BaseTask newTask;
		DocumentVersionTask newDocumentVersionTask;
		PlotOrderAcceptanceTask newPlotOrderAcceptanceTask;

		List<DocumentVersionTask> newDocumentVersionTasks = new ArrayList<DocumentVersionTask>();
		List<PlotOrderAcceptanceTask> plotOrderAcceptanceTasks = new ArrayList<PlotOrderAcceptanceTask>();

		// Each base task is saved inside the loop to obtain its id, while the document version
		// task and acceptance rows are collected and saved in two batches after the loop. No
		// emails or debug messages are produced.
		for (int n = 0; n < participationIds.size(); n++) {
			newTask = new BaseTask();
			newTask.setLocalisationId(oldTask.getLocalisationId());
			newTask.setBeginDate(new Double(System.currentTimeMillis()) / 1000.0);
			newTask.setName(resourceBundle.getString("plotOrderAcceptanceTaskName"));
			newTask.setDeltaT(0);
			newTask.setBeginDelay(0);
			newTask.setDone(false);
			newTask = taskDAO.save(newTask);

			newDocumentVersionTask = new DocumentVersionTask();
			newDocumentVersionTask.setTaskId(newTask.getId());
			newDocumentVersionTask.setProjectParticipationId(participationIds.get(n));
			newDocumentVersionTask.setDocumentVersionId(oldDocumentVersionTask.getDocumentVersionId());
			newDocumentVersionTask.setObjectPlannerId(oldDocumentVersionTask.getObjectPlannerId());
			newDocumentVersionTask.setMinDeltaT(0);
			newDocumentVersionTask.setUrgency(0);
			// Document version and object planner come from the old plot task; minDeltaT and
			// urgency start at zero.
			newDocumentVersionTasks.add(newDocumentVersionTask);

			if (log.isInfoEnabled()) {
				log.info("Generating  PlotOrderAcceptanceTask for documentVersion = ["
				        + oldDocumentVersionTask.getDocumentVersionId() + "]");
			}
			newPlotOrderAcceptanceTask = new PlotOrderAcceptanceTask();
			newPlotOrderAcceptanceTask.setTaskId(newTask.getId());
			newPlotOrderAcceptanceTask.setOrderId(oldReviewCyclePlotTask.getOrderId());
			newPlotOrderAcceptanceTask.setOrderStepId(oldReviewCyclePlotTask.getOrderStepId());
			// Order and order step are copied from the old plot task.
			plotOrderAcceptanceTasks.add(newPlotOrderAcceptanceTask);
		}
		// Both batches are saved only after every base task exists and has its id.
		newDocumentVersionTasks = documentVersionTaskDAO.saveBatch(newDocumentVersionTasks);
		plotOrderAcceptanceTasks = plotOrderAcceptanceTaskDAO.saveBatch(plotOrderAcceptanceTasks);
	}

	/**
	 * Generates a new review cycle entry task. This merely consists of putting
	 * the task into to-do list of the planner.
	 *
	 * @param debugContext A {@link DebugContext}
	 * @param taskContext A {@link ReducedWriteOnlyTaskEmailContext}
	 * @param objectPlannerJoins A list of {@link PlanDeliverReleaseJoin}s
	 * @param projectHolidays A list of {@link ProjectHoliday}s
	 * @param projectRoleParticipationIds A Set of ProjectRoleParticipation ids
	 * 			passed on to the late task future mail generation
	 * @param localisationId Id of the localisation
	 * @param releasedObjectPlanner The planner object that has been released
	 * @param reviewCycleInstanceReleased The review cycle that is attached to the planner
	 * @param document The created document
	 * @param documentRelease The document release object for the new document
	 */
	@SuppressWarnings("boxing")
	public void generateReviewCycleEntryTask(final DebugContext debugContext,
	        final ReducedWriteOnlyTaskEmailContext taskContext, final List<PlanDeliverReleaseJoin> objectPlannerJoins,
	        final List<ProjectHoliday> projectHolidays, final Set<Long> projectRoleParticipationIds,
	        final Long localisationId, final ObjectPlannerRelease releasedObjectPlanner,
	        final ReviewCycleInstanceReleased reviewCycleInstanceReleased, final Document document,
	        final DocumentRelease documentRelease) {
		debugContext.openDebugNode("TaskUtils.generateReviewCycleEntryTask");

		// The planner participation both receives the new-task mail and is stored on the document
		// task.
		final Long plannerParticipationId = releasedObjectPlanner.getPlannerId();

		BaseTask task = new BaseTask();
		DocumentTask documentTask = new DocumentTask();
		ReviewCycleEntryTask reviewCycleEntryTask = new ReviewCycleEntryTask();

		task.setBeginDelay(0);
		// The name is a fixed string rather than a bundle lookup.
		task.setName("Planupload");
		task.setLocalisationId(localisationId);
		task.setDone(false);

		documentTask.setDocumentId(document.getId());
		documentTask.setObjectPlannerId(releasedObjectPlanner.getObjectPlannerId());
		documentTask.setProjectParticipationId(plannerParticipationId);

		// Deadlines are computed only when the release has a start date; otherwise begin and end
		// stay null. When they are computed, reviewCycleInstanceReleased and its duration and pre
		// duration must be non-null, since both are unboxed.
		if (documentRelease != null && documentRelease.getStartDate() != null) {
			generateTaskDeadlines(projectHolidays, task, documentTask, reviewCycleEntryTask, documentRelease,
			        reviewCycleInstanceReleased.getDuration().intValue(),
			        reviewCycleInstanceReleased.getDurationPre().intValue());
		}

		// Saved before the document task and entry task rows, which take its generated id.
		task = taskDAO.save(task);
		debugContext.addSaveTaskMessage(task);

		documentTask.setTaskId(task.getId());
		reviewCycleEntryTask.setTaskId(task.getId());

		documentTaskDAO.save(documentTask);
		debugContext.addSaveDocumentTaskMessage(documentTask);

		reviewCycleEntryTaskDAO.save(reviewCycleEntryTask);
		debugContext.addSaveReviewCycleEntryTaskMessage(reviewCycleEntryTask);

		// An empty list is passed as the existing future emails because the task is new and has no
		// stored reminder to replace.
		final List<FutureEmail> existingFutureEmails = new ArrayList<FutureEmail>();
		generateTaskEmailSnippets(debugContext, taskContext, existingFutureEmails, projectHolidays,
		        plannerParticipationId, task, TaskEmailSnippetType.TYPE_NEW_TASK);

		/*
		 * Register LATE_TASK future emails for the project role participations.
		 */
		if (futureEmailLog.isDebugEnabled()) {
			futureEmailLog.debug("generateReviewCycleEntryTask will call generateTaskLateFutureEmail");
		}
		// Late-task future emails for the surveillant participations are registered in the same
		// context, which the caller commits.
		generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, projectRoleParticipationIds, task);

		debugContext.closeDebugNode();
	}

	/**
	 * Generates meaningful deadlines for the given task.
	 *
	 * @param projectHolidays Project's holidays
	 * @param task The task the deadlines of which shall be generated
	 * @param documentTask The document task that is attached to the task
	 * @param reviewCycleEntryTask Review cycle entry task
	 * @param documentRelease The document release object for the new document
	 * @param remainingCycleDuration Remaining cycle duration in working days
	 * @param cyclePreDuration Pre cycle duration in working days, subtracted from the
	 *            release start date unless it is zero or the pre duration is reversed
	 */
	@SuppressWarnings("boxing")
	public void generateTaskDeadlines(final List<ProjectHoliday> projectHolidays, final BaseTask task,
	        final DocumentTask documentTask, final ReviewCycleEntryTask reviewCycleEntryTask,
	        final DocumentRelease documentRelease, final int remainingCycleDuration, final int cyclePreDuration) {
		// Unlike generateTaskDeadlinesInner, this variant sets the end date from the release start
		// and measures deltaT in calendar days.
		final HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);
		final Double beginUtcSeconds;
		final Double endUtcSeconds;

		// The begin is the task's begin date, or now when unset.
		if (task.getBeginDate() == null) {
			beginUtcSeconds = System.currentTimeMillis() / 1000.0;
		} else {
			beginUtcSeconds = task.getBeginDate();
		}

		// The end is the release start; without one it falls back to the begin or now, giving a
		// zero span.
		if (documentRelease.getStartDate() != null) {
			endUtcSeconds = documentRelease.getStartDate();
		} else {
			if (task.getBeginDate() == null) {
				endUtcSeconds = System.currentTimeMillis() / 1000.0;
			} else {
				endUtcSeconds = task.getBeginDate();
			}
		}

		task.setBeginDate(beginUtcSeconds);

		// Example: a release start on a Friday with pre duration 3 gives an end date 3 working
		// days earlier; with pre duration 0, or reversePreduration set to true, the Friday is
		// kept.
		if (cyclePreDuration == 0 || Boolean.TRUE.equals(reversePreduration)) {
			// without an applied pre duration the end date is used as it is
			task.setEndDate(endUtcSeconds);
		} else {
			final Double effectiveEndUtcSeconds;
			effectiveEndUtcSeconds = holidayCalculator.addWorkingDays(endUtcSeconds, -cyclePreDuration);
			task.setEndDate(effectiveEndUtcSeconds);
		}

		// deltaT uses the unshifted end, whatever the pre duration.
		final Double diffAsDouble = endUtcSeconds - beginUtcSeconds;

		final long diffAsLong = diffAsDouble.longValue();

		// Seconds are truncated to whole calendar days, not working days: 475200 s (5.5 days)
		// gives 5, and -129600 s gives -36 hours and then -1, because Java integer division
		// truncates toward zero.
		final int diffInDays = (int) (diffAsLong / 3600 / 24);

		task.setDeltaT(diffInDays);

		/*
		 * Calculate overall end date for the cycle.
		 */
		if (documentRelease.getEndDate() != null) {
			// A set release end date is taken as it is; otherwise the overall end is the unshifted
			// end plus the remaining cycle duration in working days.
			reviewCycleEntryTask.setOverallEndDate(documentRelease.getEndDate());
		} else {
			final Double effectiveEndUtcSeconds;
			effectiveEndUtcSeconds = holidayCalculator.addWorkingDays(endUtcSeconds, remainingCycleDuration);
			reviewCycleEntryTask.setOverallEndDate(effectiveEndUtcSeconds);
		}
	}

	/**
	 * Handle the completion of a ReviewCycleEntryTask. The original Task will
	 * be kept untouched, but marked done to be eligible for deadline
	 * measurement.
	 *
	 * @param task The ReviewCycleEntryTask to set done
	 * @param reviewCycleEntryResultId
	 *            ID of the review cycle entry result
	 */
	public void doReviewCycleEntryTask(final ReviewCycleEntryTask task, final Long reviewCycleEntryResultId) {
		// The base task keeps its id and is only flagged done.
		final BaseTask baseTask = taskDAO.get(task.getTaskId());
		baseTask.setDone(true);
		taskDAO.update(baseTask);

		final ReviewCycleEntryTaskDone doneTask = new ReviewCycleEntryTaskDone();
		doneTask.setTaskId(task.getTaskId());
		doneTask.setOverallEndDate(task.getOverallEndDate());
		// Done date in seconds since the epoch, matching the other date fields.
		doneTask.setDoneDate(Instant.now().toEpochMilli() / 1000.0);
		doneTask.setReviewCycleEntryResultId(reviewCycleEntryResultId);

		// The open entry-task row is deleted and the done row saved under the same task id;
		// deleteReviewCycleEntryTasks relies on that shared id to keep base tasks that have a done
		// record.
		reviewCycleEntryTaskDAO.delete(task.getTaskId());
		reviewCycleEntryTaskDoneDAO.save(doneTask);
	}

	/**
	 * Records a review or attached review result. A copy of the base task and of its document
	 * version task is saved under a new id, flagged done and linked to a done row with one result
	 * map per done position, while the open task stays. Then a breaking result deletes all open
	 * tasks of the same node and version; when every mapped position is done the open task is
	 * deleted; otherwise it stays with status UNREVIEWED.
	 */
	public void doReviewTask(Long reviewTaskId, boolean reviewTaskCase, List<IDoReviewTaskPositionResultJoin> donePositions, boolean breakingResult) {
		DocumentVersionTask documentVersionTask = documentVersionTaskDAO.get(reviewTaskId);
		BaseTask baseTask = taskDAO.get(reviewTaskId);
		BaseTask baseTaskDone = new BaseTask(baseTask);
		// Clearing the id makes the save create a new row; the new id then keys the copied
		// document version task and the done row.
		baseTaskDone.setId(null);
		baseTaskDone.setDone(true);

		DocumentVersionTask documentVersionTaskDone = new DocumentVersionTask(documentVersionTask);
		documentVersionTaskDone.setTaskId(null);

		// The done copy is saved before the document version task copy because that copy needs the
		// new id.
		baseTaskDone = taskDAO.save(baseTaskDone);
		documentVersionTaskDone.setTaskId(baseTaskDone.getId());
		documentVersionTaskDone = documentVersionTaskDAO.save(documentVersionTaskDone);

		ReviewTask reviewTask = null;
		AttachedReviewTask attachedReviewTask = null;

		// Both maps start empty, and only the branch that runs replaces its map with the
		// partition. partitioningBy always yields a true and a false key, so non-emptiness below
		// tells which branch ran.
		Map<Boolean, List<ReviewTaskPositionMap>> doneNotDoneMaps = new HashMap<>();
		Map<Boolean, List<AttachedReviewTaskPositionMap>> attachedDoneNotDoneMaps = new HashMap<>();

		if (reviewTaskCase) {
			ReviewTaskDone reviewTaskDone = new ReviewTaskDone();
			reviewTask = reviewTaskDAO.get(reviewTaskId);
			reviewTaskDone.setRealmDescription(reviewTask.getRealmDescription());
			reviewTaskDone.setReviewCycleNodeInstanceId(reviewTask.getReviewCycleNodeInstanceId());
			reviewTaskDone.setSampleControlReview(reviewTask.getSampleControlReview());
			reviewTaskDone.setDoneDate(Instant.now().toEpochMilli() / 1000d);
			reviewTaskDone.setTaskId(documentVersionTaskDone.getTaskId());
			reviewTaskDone = reviewTaskDoneDAO.save(reviewTaskDone);

			// Position maps of the open task, read before any are deleted.
			List<ReviewTaskPositionMap> taskPositions = reviewTaskPositionMapDAO.getByReviewTask(reviewTaskId);

			long taskDoneId = reviewTaskDone.getTaskId();
			// One results map row per done position, linking the done task to that position's
			// result.
			List<ReviewTaskDoneResultsMap> newMaps = donePositions.stream().map(join -> {
				ReviewTaskDoneResultsMap ret = new ReviewTaskDoneResultsMap();
				ret.setReviewTaskDoneId(taskDoneId);
				ret.setReviewCyclePositionResultId(join.getReviewCyclePositionResultId());
				return ret;
			}).collect(Collectors.toList());

			reviewTaskDoneResultsMapDAO.saveBatch(newMaps);

			// Inside this branch the condition is true, so the released node position ids of the
			// done positions are collected.
			Set<Long> donePositionResultId = donePositions.stream().map(
					reviewTaskCase ? IDoReviewTaskPositionResultJoin::getReviewCycleNodePositionReleasedId : IDoReviewTaskPositionResultJoin::getAttachedReviewCycleNodePositionId
			).collect(Collectors.toSet());

			// Splits the task's maps into done (true) and still open (false). Maps for positions 1
			// and 2 with done position 1 give true [1] and false [2]: only map 1 is deleted and
			// the open task stays with status UNREVIEWED.
			doneNotDoneMaps = taskPositions.stream()
					.collect(Collectors.partitioningBy(position -> donePositionResultId.contains(position.getReviewCycleNodePositionReleasedId())));

			reviewTaskPositionMapDAO.deleteBatch(doneNotDoneMaps.get(true));
		} else {
			AttachedReviewTaskDone attachedReviewTaskDone = new AttachedReviewTaskDone();
			attachedReviewTask = attachedReviewTaskDAO.get(reviewTaskId);
			attachedReviewTaskDone.setRealmDescription(attachedReviewTask.getRealmDescription());
			attachedReviewTaskDone.setReviewCycleNodeInstanceId(attachedReviewTask.getReviewCycleNodeInstanceId());
			attachedReviewTaskDone.setSampleControlReview(attachedReviewTask.getSampleControlReview());
			attachedReviewTaskDone.setDoneDate(Instant.now().toEpochMilli() / 1000d);
			attachedReviewTaskDone.setTaskId(documentVersionTaskDone.getTaskId());
			attachedReviewTaskDone = attachedReviewTaskDoneDAO.save(attachedReviewTaskDone);

			// Attached maps of the open task, read before deletion.
			List<AttachedReviewTaskPositionMap> taskPositions = attachedReviewTaskPositionMapDAO.getByAttachedReviewTask(reviewTaskId);

			long taskDoneId = attachedReviewTaskDone.getTaskId();
			List<AttachedReviewTaskDoneResultsMap> newMaps = donePositions.stream().map(join -> {
				AttachedReviewTaskDoneResultsMap ret = new AttachedReviewTaskDoneResultsMap();
				ret.setAttachedReviewTaskDoneId(taskDoneId);
				ret.setReviewCyclePositionResultId(join.getReviewCyclePositionResultId());
				return ret;
			}).collect(Collectors.toList());

			attachedReviewTaskDoneResultsMapDAO.saveBatch(newMaps);

			// Here the condition is false, so the attached node position ids are collected.
			Set<Long> donePositionResultId = donePositions.stream().map(
					reviewTaskCase ? IDoReviewTaskPositionResultJoin::getReviewCycleNodePositionReleasedId : IDoReviewTaskPositionResultJoin::getAttachedReviewCycleNodePositionId
			).collect(Collectors.toSet());

			// The partition is used only to decide below whether any attached position remained
			// open.
			attachedDoneNotDoneMaps = taskPositions.stream()
					.collect(Collectors.partitioningBy(position -> donePositionResultId.contains(position.getAttachedReviewCycleNodePositionId())));

			// The attached path deletes every position map of the task, not only the done ones.
			attachedReviewTaskPositionMapDAO.deleteByTask(reviewTaskId);
		}

		// A breaking result removes every open review and attached task of the same node and
		// version, including this one.
		if (breakingResult) {
			deleteSameNodeTasks(reviewTaskId);
		} else if ((!doneNotDoneMaps.isEmpty() && doneNotDoneMaps.get(false).isEmpty()) || (!attachedDoneNotDoneMaps.isEmpty() && attachedDoneNotDoneMaps.get(false).isEmpty())) {
			if (reviewTaskCase) {
				deleteReviewTask(reviewTaskId);
			} else {
				deleteAttachedReviewTask(reviewTaskId);
			}
		} else if (reviewTaskCase) {
			// Partial completion keeps the open task and sets its status to UNREVIEWED.
			reviewTask.setTaskStatus(TaskStatus.UNREVIEWED.getValue());
			reviewTaskDAO.update(reviewTask);
		} else {
			attachedReviewTask.setTaskStatus(TaskStatus.UNREVIEWED.getValue());
			attachedReviewTaskDAO.update(attachedReviewTask);
		}
	}

	/**
	 * Both lookups start from the same task id; empty results make the delete calls do nothing,
	 * since those check for a non-empty collection.
	 */
	private void deleteSameNodeTasks(Long reviewTaskId) {
		List<ReviewTask> reviewTasks = reviewTaskDAO.getByReviewTaskWithSameNodeAndVersion(reviewTaskId);

		List<Long> reviewTaskIds = new ArrayList<>();
		for (ReviewTask reviewTask : reviewTasks) {
			reviewTaskIds.add(reviewTask.getTaskId());
		}

		deleteReviewTasks(reviewTaskIds);

		List<AttachedReviewTask> attachedReviewTasks = attachedReviewTaskDAO.getByReviewTaskWithSameNodeAndVersion(reviewTaskId);

		List<Long> attachedReviewTaskIds = new ArrayList<>();
		for (AttachedReviewTask attachedReviewTask : attachedReviewTasks) {
			attachedReviewTaskIds.add(attachedReviewTask.getTaskId());
		}

		deleteAttachedReviewTasks(attachedReviewTaskIds);
	}

	/**
	 * Completes a select-cell task: emails are removed first, the base task stays and is flagged
	 * done, and the open select row with its connection maps is replaced by a done row under the
	 * same task id that records the chosen connection result.
	 */
	public void doSelectCellTask(Long selectCellTaskId, Long reviewCycleCellConnectionResultId) {
		List<Long> taskIds = new ArrayList<>();
		taskIds.add(selectCellTaskId);

		TaskHelper.deleteTaskEmails(taskIds, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);

		SelectCellConnectionTask connectionTask = selectCellConnectionTaskDAO.get(selectCellTaskId);
		SelectCellConnectionTaskDone connectionTaskDone = new SelectCellConnectionTaskDone();

		BaseTask baseTask = taskDAO.get(selectCellTaskId);
		baseTask.setDone(true);
		taskDAO.update(baseTask);

		// Done date in seconds; the node instance is copied from the open row before that row is
		// deleted.
		connectionTaskDone.setDoneDate(new Double(System.currentTimeMillis()) / 1000);
		connectionTaskDone.setTaskId(selectCellTaskId);
		connectionTaskDone.setReviewCycleNodeInstanceId(connectionTask.getReviewCycleNodeInstanceId());
		connectionTaskDone.setReviewCycleCellConnectionResultId(reviewCycleCellConnectionResultId);

		// Map rows reference the select task, so they go before it.
		selectCellConnectionMapDAO.deleteByTaskId(selectCellTaskId);
		selectCellConnectionTaskDAO.delete(selectCellTaskId);
		selectCellConnectionTaskDoneDAO.save(connectionTaskDone);
	}

	/**
	 * Completes a plot task: the base task is flagged done and the open row is replaced by a done
	 * row under the same task id, with the order taken from the open row and the order step from
	 * the argument; emails are removed last.
	 */
	public void doReviewCyclePlotTask(Long reviewCyclePlotTaskId, Long orderStepId) {
		ReviewCyclePlottTask reviewCyclePlottTask = reviewCyclePlotTaskDAO.get(reviewCyclePlotTaskId);
		ReviewCyclePlottTaskDone reviewCyclePlotTaskDone = new ReviewCyclePlottTaskDone();
		BaseTask baseTask = taskDAO.get(reviewCyclePlotTaskId);
		baseTask.setDone(true);
		taskDAO.update(baseTask);

		reviewCyclePlotTaskDone.setDoneDate(new Double(System.currentTimeMillis()) / 1000);
		reviewCyclePlotTaskDone.setTaskId(reviewCyclePlotTaskId);
		reviewCyclePlotTaskDone.setOrderId(reviewCyclePlottTask.getOrderId());
		reviewCyclePlotTaskDone.setOrderStepId(orderStepId);
		reviewCyclePlotTaskDAO.delete(reviewCyclePlotTaskId);
		reviewCyclePlotTaskDoneDAO.save(reviewCyclePlotTaskDone);
		List<Long> taskIds = new ArrayList<>();
		taskIds.add(reviewCyclePlotTaskId);
		TaskHelper.deleteTaskEmails(taskIds, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
	}

	/**
	 * Completes an acceptance task: the done row copies order and order step and takes its
	 * obsolete and done dates from two separate clock reads; the open row is deleted and the base
	 * task is flagged done afterwards.
	 */
	public void doPlotOrderAcceptanceTask(Long plotOrderAcceptanceTaskId) {
		PlotOrderAcceptanceTask plotOrderAcceptanceTask = plotOrderAcceptanceTaskDAO.get(plotOrderAcceptanceTaskId);
		PlotOrderAcceptanceTaskDone plotOrderAcceptanceTaskDone = new PlotOrderAcceptanceTaskDone();
		plotOrderAcceptanceTaskDone.setOrderId(plotOrderAcceptanceTask.getOrderId());
		plotOrderAcceptanceTaskDone.setOrderStepId(plotOrderAcceptanceTask.getOrderStepId());
		plotOrderAcceptanceTaskDone.setTaskId(plotOrderAcceptanceTaskId);
		plotOrderAcceptanceTaskDone.setObsoleteDate(new Double(System.currentTimeMillis()) / 1000.0);
		plotOrderAcceptanceTaskDone.setDoneDate(new Double(System.currentTimeMillis()) / 1000.0);
		plotOrderAcceptanceTaskDAO.delete(plotOrderAcceptanceTaskId);
		plotOrderAcceptanceTaskDoneDAO.save(plotOrderAcceptanceTaskDone);

		BaseTask task = taskDAO.get(plotOrderAcceptanceTaskId);
		task.setDone(true);
		taskDAO.update(task);
	}

	/**
	 * Removes all attached review work of one participation. Joins are grouped by attached node
	 * position and indexed by task. Each position's stored result, if any, is deleted with its
	 * sub-elements, then the attached positions are deleted, and finally the tasks are deleted and
	 * their versions moved on where their node is finished.
	 */
	public void deleteAttachedReviewTasksByParticipation(Long participationId) {
		List<AttachedReviewTaskParticipationDeleteJoin> deleteJoins = attachedReviewTaskDAO.getParticipationDeleteJoins(participationId);

		// Attached node position id mapped to all of its joins.
		Map<Long, List<AttachedReviewTaskParticipationDeleteJoin>> attachedReviewCycleNodePositionIdToJoins = new HashMap<>();
		// Task id mapped to its released node instance; a task with no instance in any of its
		// joins has no entry.
		Map<Long, ReviewCycleNodeInstanceReleased> taskIdToReviewCycleNodeInstanceReleased = new HashMap<>();
		// Task id mapped to the last join seen for it; deleteAndMoveTasks needs one join per task.
		Map<Long, AttachedReviewTaskParticipationDeleteJoin> taskIdToSomeDeleteJoin = new HashMap<>();

		//pre-process delete joins for easier deletion
		for (AttachedReviewTaskParticipationDeleteJoin deleteJoin : deleteJoins) {
			Long attachedReviewCycleNodePositionId = deleteJoin.getAttachedReviewCycleNodePositionId();

			if (!attachedReviewCycleNodePositionIdToJoins.containsKey(attachedReviewCycleNodePositionId)) {
				attachedReviewCycleNodePositionIdToJoins.put(attachedReviewCycleNodePositionId, new ArrayList<>());
			}
			attachedReviewCycleNodePositionIdToJoins.get(attachedReviewCycleNodePositionId).add(deleteJoin);

			Long taskId = deleteJoin.getDocumentVersionTaskTaskId();
			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = deleteJoin.getReviewCycleNodeInstanceReleased();

			// A task may appear in many joins, but all joins of one task with a released node
			// instance must carry the same instance; a different one for the same task is rejected
			// before anything is deleted.
			if (reviewCycleNodeInstanceReleased != null) {
				if (taskIdToReviewCycleNodeInstanceReleased.containsKey(taskId)
						&& !Objects.equals(reviewCycleNodeInstanceReleased.getId(), taskIdToReviewCycleNodeInstanceReleased.get(taskId).getId())) {
					throw new IllegalArgumentException("Unique mapping taskId --> reviewCycleNodeInstanceReleasedId expected, found taskId = [" + taskId +
							"], reviewCycleNodeInstanceReleasedIds = [" + reviewCycleNodeInstanceReleased.getId() + "] and [" +
							taskIdToReviewCycleNodeInstanceReleased.get(taskId).getId() + "]");
				}
				taskIdToReviewCycleNodeInstanceReleased.put(taskId, reviewCycleNodeInstanceReleased);
			}

			// Every task id gets an entry here, so deleteAndMoveTasks finds a join for each id.
			taskIdToSomeDeleteJoin.put(taskId, deleteJoin);
		}

		//delete document version attachments (includes reset of existing results)
		for (Long attachedReviewCycleNodePositionId : attachedReviewCycleNodePositionIdToJoins.keySet()) {
			List<AttachedReviewTaskParticipationDeleteJoin> currDeleteJoins = attachedReviewCycleNodePositionIdToJoins.get(attachedReviewCycleNodePositionId);

			// Joins of this position grouped by non-null result id; joins without a result are
			// ignored.
			Map<Long, List<AttachedReviewTaskParticipationDeleteJoin>> reviewCyclePositionResultIdToJoins = new HashMap<>();
			for (AttachedReviewTaskParticipationDeleteJoin currDeleteJoin : currDeleteJoins) {
				Long reviewCyclePositionResultId = currDeleteJoin.getReviewCyclePositionResultId();
				if (reviewCyclePositionResultId != null) {
					if (!reviewCyclePositionResultIdToJoins.containsKey(reviewCyclePositionResultId)) {
						reviewCyclePositionResultIdToJoins.put(reviewCyclePositionResultId, new ArrayList<>());
					}
					reviewCyclePositionResultIdToJoins.get(reviewCyclePositionResultId).add(currDeleteJoin);
				}
			}

			// More than one distinct result for one position aborts with an exception; results of
			// positions handled earlier in this loop have already been passed to the result
			// deletion by then.
			if (reviewCyclePositionResultIdToJoins.size() > 1) {
				throw new RuntimeException("Found multiple reviewCyclePositionResultIds [" + reviewCyclePositionResultIdToJoins.keySet() + "] for " +
						"attachedReviewCycleNodePositionId [" + attachedReviewCycleNodePositionId + "]; expecting either none or exactly one.");
			}

			// Exactly one result: its first join supplies the node result, cell result, version
			// and option needed to delete the result and its sub-elements, with both trailing
			// flags false.
			if (reviewCyclePositionResultIdToJoins.size() == 1) {
				for (Long reviewCyclePositionResultId : reviewCyclePositionResultIdToJoins.keySet()) {
					AttachedReviewTaskParticipationDeleteJoin deleteJoin = reviewCyclePositionResultIdToJoins.get(reviewCyclePositionResultId).get(0);

					DocumentVersion documentVersion = deleteJoin.getDocumentVersion();
					ReviewCycleNodeResult reviewCycleNodeResult = deleteJoin.getReviewCycleNodeResult();
					ReviewCycleCellResult reviewCycleCellResult = deleteJoin.getReviewCycleCellResult();
					ReviewCycleResultOption reviewCycleResultOption = deleteJoin.getReviewCycleResultOption();

					reviewUtils.deleteReviewCyclePositionResultsWithSubElementsId(reviewCyclePositionResultId, reviewCycleNodeResult, reviewCycleCellResult, documentVersion, reviewCycleResultOption,
							false, false);
				}
			}

		}

		List<Long> attachedReviewCycleNodePositionIdsToDelete = new ArrayList<>();
		attachedReviewCycleNodePositionIdsToDelete.addAll(attachedReviewCycleNodePositionIdToJoins.keySet());
		// Positions are deleted only after their results, and only when there are any.
		if (attachedReviewCycleNodePositionIdsToDelete.size() > 0) {
			attachedReviewCycleNodePositionDAO.deleteBatch(attachedReviewCycleNodePositionIdsToDelete);
		}

		// The set drops duplicate task ids, since one task can appear in one join per position.
		Set<Long> taskIds = new HashSet<>();
		for (AttachedReviewTaskParticipationDeleteJoin deleteJoin : deleteJoins) {
			taskIds.add(deleteJoin.getDocumentVersionTaskTaskId());
		}

		// Both maps built above go along so each task can be moved by its own node instance and
		// join.
		deleteAndMoveTasks(taskIds, taskIdToReviewCycleNodeInstanceReleased, taskIdToSomeDeleteJoin);
	}

	/**
	 * delete (provided) reviewTasks or attachedReviewTasks and move DocumentVersion to next Node
	 *  
	 * @param taskIds list of taskIds (attachedReview or reviewTask)
	 * @param taskIdToReviewCycleNodeInstanceReleased mapping from taskId to ReviewCycleNodeInstanceReleased (or null if no ReviewCycleNodeInstanceReleased present)
	 * @param taskIdToSomeDeleteJoin mapping from taskId to AttachedReviewTaskParticipationDeleteJoin (joined participants, documentVersions, staus, nodeResult)
	 */
	public void deleteAndMoveTasks(
		Collection<Long> taskIds,
		Map<Long, ReviewCycleNodeInstanceReleased> taskIdToReviewCycleNodeInstanceReleased,
		Map<Long, AttachedReviewTaskParticipationDeleteJoin> taskIdToSomeDeleteJoin
	) {
		
		// Emails go first, then the attached task rows; the node-finished check below runs only
		// after the tasks are deleted.
		TaskHelper.deleteTaskEmails(taskIds, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
		deleteAttachedReviewTasks(taskIds);

		// Each task is handled on its own: one with a released node instance triggers the finished
		// check, one without is only logged.
		for (Long taskId : taskIds) {
			
			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = taskIdToReviewCycleNodeInstanceReleased.get(taskId);
			Long reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleased != null ? reviewCycleNodeInstanceReleased.getId() : null;
			// taskIdToSomeDeleteJoin must hold an entry for every id; a missing one throws a
			// NullPointerException here.
			Long documentVersionId = taskIdToSomeDeleteJoin.get(taskId).getDocumentVersionId();
			AttachedReviewTaskParticipationDeleteJoin someJoin = taskIdToSomeDeleteJoin.get(taskId); //initialize join to something, as join is only usable if we have a releasedNodeId

			if (reviewCycleNodeInstanceReleasedId != null) {
				
				// only call move the documentVersion if all tasks of the Node are finished
				if (reviewCycleNodeInstanceReleasedDAO.isNodeFinished(reviewCycleNodeInstanceReleasedId, documentVersionId)) {
					
					List<String> messages = new ArrayList<String>();
					// The active node result and the version come from the task's join; the move
					// gets a fresh DebugContext and false as its last argument.
					ReviewCycleNodeResult nodeResult = someJoin.getActiveNodeResult();
					DocumentVersion documentVersion = someJoin.getDocumentVersion();
					
					 // directly update the next active version (this joins are only valid if you have reviewCycleNodeInstanceReleasedId)
					reviewUtils.moveDocumentVersionToNextNode(new DebugContext(), messages, reviewCycleNodeInstanceReleased, someJoin,
						nodeResult, documentVersion, false); 
				}
			} else {
				// Without a node instance the task is still deleted, and only the move is skipped.
				log.warn("deleteAndMoveTask: No ReviewCycleInstanceRelease found for taskId [" + taskId +
					"]. Task was deleted but not moved.");
			}	
		}
	}
	
	
	/** this method removes all tasks bound to a document version
	 * 
	 * @param debugContext
	 * @param documentVersionId id of DocumentVersion that has changed status
	 * @param projectId id of project for obsolete review task emails
	 */
	public void removeTasks(DebugContext debugContext, Long documentVersionId, Long projectId) {

		debugContext.openDebugNode("removeTasks (documentVersionId = [" + documentVersionId + "], projectId = [" + projectId + "]");		
		
		// Every task bound to the version, whatever its kind, as one join row each.
		List<TaskTreeJoin> taskTreeJoins = taskDAO.getTaskTreeJoinsByVersionId(documentVersionId);
		
		// Non-plot tasks are deleted at once by kind; plot and acceptance tasks depend on the
		// state of their whole plot order.
		for (TaskTreeJoin taskTreeJoin : taskTreeJoins) {
			
			//Not plotTask, directly delete tasks
			if (taskTreeJoin.getReviewCyclePlotTaskTaskId() == null && taskTreeJoin.getPlotOrderAcceptanceTaskTaskId() == null) {
				// Review and attached tasks first notify their participants with TASKS_INVALIDATED
				// status mails, which read the join's participation, and are then deleted.
				if (taskTreeJoin.getReviewTaskTaskId() != null || taskTreeJoin.getAttachedReviewTaskTaskId() != null) { //case (i) - reviewTasks/ attachedReviewTask
					//Generate status emails
					generateStatusEMailSnippetsForReviewTask(debugContext, documentVersionId, projectId, taskTreeJoin, StatusEmailSnippetType.TASKS_INVALIDATED);

					if (taskTreeJoin.getReviewTaskTaskId() != null) {
						deleteReviewTask(taskTreeJoin.getTaskId());
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "ReviewTask");
					}
					else {	
						deleteAttachedReviewTask(taskTreeJoin.getTaskId());	
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "AttachedReviewTask");
					}
				}
				else if (taskTreeJoin.getOriginalDocumentTaskTaskId() != null) { //case (ii) - original document tasks
					deleteOriginalDocumentTask(taskTreeJoin.getTaskId());
					debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "OriginalDocumentTask");
				}
				else if (taskTreeJoin.getReviewCycleEntryTaskTaskId() != null) { //case (iii) - ReviewCycleEntryTasks
					// The document task is read before deletion so the debug message can describe
					// it.
					DocumentTask task = (DocumentTask) documentTaskDAO.get(taskTreeJoin.getTaskId());
					deleteReviewCycleEntryTask(taskTreeJoin.getTaskId());
					debugContext.addDeleteDocumentTaskMessage(task);
				}
				else if (taskTreeJoin.getSelectCellConnectionTaskTaskId() != null) { //case (iv) - SelectCellConnectionTasks
					deleteSelectCellConnectionTask(taskTreeJoin.getTaskId());
					debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "SelectCellConnectionTask");
				}
				else {
					// A join matching none of the known kinds aborts the whole removal; tasks
					// handled earlier in the loop are already deleted.
					throw new RuntimeException("Impossible case, all task cases should be handled above.");
				}
			}
			else {
			
				// True when some other version of the same plot order is still valid.
				boolean atLeastOneOrdersDocumentVersionValid = false;
								
				// A plot task carries its order id; an acceptance task supplies it otherwise.
				Long orderId = taskTreeJoin.getReviewCyclePlotTaskOrderId();
				if (orderId == null)
					orderId = taskTreeJoin.getPlotOrderAcceptanceTaskOrderId();
				List<PlottOrderItem> orderItems = plottOrderItemDAO.getByOrderContract(orderId);
		
				for (PlottOrderItem orderItem : orderItems) {
					
					// The version being removed is skipped. An order with items for this version
					// and for one in INREVIEW status counts as valid, while one whose other
					// versions are all INVALIDATEDVERSION, INVALIDATEDALL or DELETED does not.
					if (documentVersionId.equals(orderItem.getDocumentVersionId()))
						continue; //dont check the document version that called removeTasks
					
					DocumentVersion itemsDocumentVersion = (DocumentVersion)documentVersionDAO.get(orderItem.getDocumentVersionId());

					DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(itemsDocumentVersion.getStatus());
					boolean itemsDocumentVersionInvalidated = documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION ||
							documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL || documentVersionStatus == DocumentVersionStatus.DELETED;
		
					atLeastOneOrdersDocumentVersionValid = atLeastOneOrdersDocumentVersionValid || !itemsDocumentVersionInvalidated;
					
				}
	
				// The order step is read from the plot-task columns of the join.
				Long orderStepId = taskTreeJoin.getReviewCyclePlotTaskOrderStepId();
				OrderStep tasksOrderStep = null;
				if (orderStepId != null)
					tasksOrderStep = (OrderStep)orderStepDAO.get(orderStepId);

				boolean isOpen = false;
				// Only a plot task can stay: it is kept when another version can still be plotted
				// and its order step carries no signature.
				if (atLeastOneOrdersDocumentVersionValid && taskTreeJoin.getReviewCyclePlotTaskTaskId()!= null && tasksOrderStep!= null && tasksOrderStep.getSignatureId() == null) {
					//if we have at least one document version that can be plotted, an open task and an open orderStep we don't delete any Task   //Plot Order Acceptance Task is never 'open'
					isOpen = true;
				}
				else {
					boolean allStepsSigned = true;
					for (PlottOrderItem orderItem : orderItems) {
						
						List<OrderStep> orderSteps = orderStepDAO.getByOrderItem(orderItem.getId());
						
						if (orderSteps.size() == 0) {
							allStepsSigned = false;
							break;
						}
		
						for (OrderStep orderStep : orderSteps) {
							if (orderStep.getSignatureId() == null) { 
								allStepsSigned = false;
								break;
							}
						}
					}
				}
				
				
				// Otherwise the plot task or the acceptance task is deleted with its dependent
				// rows and emails.
				if (!isOpen) { //select correct taskId(plottTask or plottAcceptanceTask)
					if (taskTreeJoin.getReviewCyclePlotTaskTaskId() != null ) {
						deleteReviewCyclePlotTask(taskTreeJoin.getTaskId());
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "ReviewCyclePlotTask");
					}
					else if(taskTreeJoin.getPlotOrderAcceptanceTaskTaskId() != null) {
						Collection<Long> plotOrderAcceptanceTaskIds = new ArrayList<Long>();
						plotOrderAcceptanceTaskIds.add(taskTreeJoin.getTaskId());
						deletePlotOrderAcceptanceTasks(plotOrderAcceptanceTaskIds);
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "PlotOrderAcceptanceTask");
					}
				}
			}
		}
		
			
		debugContext.closeDebugNode();
	}
	
	public void generateStatusEMailSnippetsForReviewTask(DebugContext debugContext, Long documentVersionId, Long projectId, TaskTreeJoin taskTreeJoin, StatusEmailSnippetType statusEmailSnippetType) {

		debugContext.openDebugNode("generateStatusEMailSnippetsForReviewTask (documentVersionId = [" + documentVersionId + "], projectId = [" + projectId + "], taskId = [" + taskTreeJoin.getTaskId() + "], type = [" + statusEmailSnippetType.getValue() + "]");		
  
		if (log.isDebugEnabled())
			log.debug("generateStatusEMailSnippetsForReviewTask (documentVersionId = [" + documentVersionId + "], projectId = [" + projectId + "], taskId = [" + taskTreeJoin.getTaskId() + "], type = [" + statusEmailSnippetType.getValue() + "]");
		
		// Status mails go to the participants of the task's participation.
		Long participationId = taskTreeJoin.getDocumentVersionTaskProjectParticipationId();		
		//Find all participants that should get an email
		List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByParticipation(participationId);
		
		//Generate StatusEmails
		for (ProjectParticipant projectParticipant : projectParticipants) {
				
			OrganisationPerson organisationPerson = (OrganisationPerson)organisationPersonDAO.get(projectParticipant.getOrganisationPersonId());
			
			// Same eligibility as task mails: the person must accept mail and the participant must
			// be active.
			if (EmailHelper.doSendEmail(organisationPerson) && ! projectParticipant.isInactiveFlag()) {
				
				// calculate EMail send time for the organisationPerson
				Double nextEmailSendTime = EmailHelper.getNextEmailSendTime(organisationPerson);

				EmailSnippet emailSnippet = new EmailSnippet();
				emailSnippet.setOrganisationPersonId(organisationPerson.getId());
				emailSnippet.setSendTime(nextEmailSendTime);
				// Unlike task snippets, status snippets are saved directly through the DAOs, the
				// snippet first so its id can key the status row.
				emailSnippet = (EmailSnippet)emailSnippetDAO.save(emailSnippet);
				
				StatusEmailSnippet statusEmailSnippet = new StatusEmailSnippet();
				statusEmailSnippet.setEmailSnippetId(emailSnippet.getId());
				statusEmailSnippet.setType(statusEmailSnippetType.getValue());
				statusEmailSnippet.setDocumentVersionId(documentVersionId);
				statusEmailSnippetDAO.save(statusEmailSnippet);

				// Invalidation and obsoletion mails schedule no reminder; other status types
				// refresh the task's reminder for this participation.
				if (! (statusEmailSnippetType == StatusEmailSnippetType.TASKS_INVALIDATED || 
					statusEmailSnippetType == StatusEmailSnippetType.TASKS_OBSOLETED) ) {

					//generate future Email for TaskReminders
					GenerateTaskReminderFutureEmailContext context = new GenerateTaskReminderFutureEmailContext(projectId);
					// A new context per participant loads holidays and reads the task's stored
					// future emails again, so a reminder committed in an earlier pass of this loop
					// is among those replaced.
					List<ProjectHoliday>  projectHolidays = context.getAllProjectHolidays();
					List<FutureEmail> futureEmails = context.getFutureEmailsForTask(taskTreeJoin.getTaskId());
					
					if (futureEmailLog.isDebugEnabled())
						futureEmailLog.debug("generateStatusEMailSnippetsForReviewTask will call generateTaskLateFutureEmail");
						
					// The task from the join must have begin and end dates for the reminder
					// calculation.
					this.generateTaskReminderFutureEmail(debugContext, context, futureEmails, projectHolidays, taskTreeJoin.getTask(), participationId);
					// Commits per participant, so each pass sees the changes of the previous one.
					context.commit(debugContext);
				}
			}
		}												
		debugContext.closeDebugNode();
	}
	
	
	/** generates missing selectCellTasks and reviewTasks for a DocumentVersion (that is in checked in status and in active ReviewCycleNode)
	*/
	public int insertCreateMissingTasks(
		DebugContext debugContext,
		ReviewCycleInfo cycleInfo,
		Map<Long, ReviewCycleResultOption> idToResultOption, 
		ReviewCycleNodeResult nodeResult, 
		DocumentVersion documentVersion, 
		boolean checkAndRestore,
		int type) {
		
		debugContext.openDebugNode("TaskUtils.insertCreateMissingTasks");

		int count = 0;
		
		int generatedReviewTasks = 0;
		int generatedAttachedReviewTasks = 0;
		int generatedSelectCellTasks = 0;

		Long documentVersionId = documentVersion.getId();
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(documentVersion.getStatus());
		
		// The node result leads to its node and cell in the cycle info and to the released node
		// instance of this version.
		Long  nodeResultId = nodeResult.getId();
		
		Long nodeResultNodeId = nodeResult.getReviewCycleNodeId();
		ReviewCycleNode nodeResultNode = cycleInfo.getNodeById(nodeResultNodeId);
		Long nodeResultCellId = nodeResultNode.getReviewCycleCellId();
		ReviewCycleCell nodeResultCell = cycleInfo.getCellById(nodeResultCellId);
		
		// A missing instance makes getId throw, so the version needs a released instance for this
		// node result.
		ReviewCycleNodeInstanceReleased nodeInstanceReleased = reviewCycleNodeInstanceReleasedDAO.getByDocumentVersionAndNodeResult(documentVersionId, nodeResultId);
		Long nodeInstanceReleasedId = nodeInstanceReleased.getId();

		ReviewCycleNode activeNode = reviewCycleNodeDAO.getActiveByDocumentVersion(documentVersion.getId());
		// Whether the version's active node is an end node governs both branches below.
		boolean activeNodeIsEndNode = cycleInfo.isEndNode(activeNode.getId());
		
        //Check for ReviewTasks
		if (type == 0 || type == 1 || type == 2) { 
			// Type 0, 1 or 2 runs the review branch; 1 limits it to review tasks and 2 to attached
			// ones.
			log.info("checking for obsolete reviewTasks and trying to generate missing tasks for documentVersion=["+
			documentVersion.getName()+"] docVerId=["+documentVersion.getId()+"]");
		
			//fetch and generate missing reviewTasks for active DocumentVersion			
			if (! activeNodeIsEndNode ) {
				// Obsolete review tasks are removed before missing ones are generated.
				checkForObsoleteReviewTasks(debugContext, documentVersionId, nodeInstanceReleasedId);
				
				// A positively released version gets no new review tasks.
				if (documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV ) {
					if (type == 0 || type == 1) 
						generateReviewTasks(debugContext, documentVersionId, nodeInstanceReleasedId, nodeResult, true);
					if (type == 0 || type == 2) 
						generateAttachedReviewTasks(debugContext, documentVersionId, nodeInstanceReleasedId, nodeResult, true, new ArrayList<>());
				} else {
					log.info("skipping generating reviewTasks because documentVersion is already released.");
				}
			} else {
				log.info("skipping generating reviewTasks because actualReviewCycleNode is endNode.");
			}
		}

		//Check for SelectCellTasks
		if (type == 0 || type == 3 ) { 
			// Type 0 or 3 runs the select-cell branch. The previous node's result option decides
			// whether cell connections must be evaluated; without a previous node or its result,
			// evaluation stays off.
			Long prevNodeId = cycleInfo.getPrevNodeId(activeNode.getId());
			
			ReviewCycleNodeResult prevNodeResult = null;
			boolean evaluateCellConnections = false;
			if (prevNodeId != null) {  
				prevNodeResult = reviewCycleNodeResultDAO.getByNodeAndDocumentVersion(prevNodeId, documentVersionId);
				if (prevNodeResult != null) {
					Long prevNodeResultOptionId = prevNodeResult.getReviewCycleResultOptionId();
					ReviewCycleResultOption prevNodeResultOption = idToResultOption.get(prevNodeResultOptionId);
					// The option must be present in idToResultOption, or this line throws.
					evaluateCellConnections = prevNodeResultOption.isEvaluateCellConnections();
				}
			
			}
			
			// True for a finished node result of a version that is neither invalidated nor
			// negatively released.
			boolean nodeResultIsFinishedandNotInvalidated = ( nodeResult.isFinished() && 
				( documentVersionStatus != DocumentVersionStatus.INVALIDATEDVERSION &&
				  documentVersionStatus != DocumentVersionStatus.RELEASEDNEGATIV )
			);
			
			// A null end-cell flag counts as false.
			boolean isEndCell = (nodeResultCell.getIsEndCell() != null && nodeResultCell.getIsEndCell() );
			
			//fetch and generate missing selectCellsTasks
			if (! ((documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV) && (
				! activeNodeIsEndNode || 
				nodeResultIsFinishedandNotInvalidated || 
				documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL || 
				documentVersionStatus == DocumentVersionStatus.DELETED || 
				( isEndCell && 
					(( ! isEndCell ) || 
						( ! evaluateCellConnections && 
							( evaluateCellConnections ||
							( documentVersionStatus != DocumentVersionStatus.INVALIDATEDVERSION &&
							documentVersionStatus != DocumentVersionStatus.RELEASEDNEGATIV ) )
						)
					)
				)			
			) )) {	
				generateSelectCellTask(debugContext, prevNodeId, documentVersionId, nodeInstanceReleasedId, isEndCell, evaluateCellConnections);
			
				//generate selectCellTask for DocumentVersion Editor/Collaborative User
				ObjectListRelease activeObjectListRelease = objectListReleaseDAO.getActiveByDocumentVersion(documentVersionId);
				// A select task is also tried for the active object list release; only this call's
				// outcome is counted.
				boolean generated = generateSelectCellTask(debugContext, activeObjectListRelease.getId(),
					documentVersionId, nodeInstanceReleasedId, true, evaluateCellConnections);
				if (generated)
					generatedSelectCellTasks++;
			} else {
				log.info("skipping generating selectCellTask because documentVersion is already released or invalidatedAll or actual node is not endNode or is endNode/endCell not fullfilling required conditions");
			}
		}

		count = generatedReviewTasks + generatedAttachedReviewTasks + generatedSelectCellTasks;

		debugContext.closeDebugNode();

		return count;

	}

	/** 
	 * Inserts missing / obsolete reviewTask or attachedReviewTasks for (latest) DocumentVersion
	 *   of SubProject (with currentFlag) and missing plannerEntryTasks
	 * @param organisationPersonId
	 * @param subProjectId
	 * @param checkAndRestore
	 * @param type  0 - all checks , 1 - only reviewTasks, 2 - only attachedReviewTasks, 3 - only plannerEntryTasks
	 * @return number of generated taks
	 *
	 */
	public int insertCreateMissingTasksOfSubProject(
		Long organisationPersonId, 
		Long subProjectId, 
		boolean checkAndRestore,
		int type) {
				
		int count = 0;
		
		// The context names are used only in the log lines.
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

		if (type == 0 || type == 1 || type == 2) {
			
			// Without an active object list release the method returns 0 at once, which also skips
			// the planner entry check below, even for type 0.
			ObjectListRelease objectListRel = objectListReleaseDAO.getActiveBySubProject(subProjectId);
			if (objectListRel == null) {
				return 0;
			}
			
			// One version per document, as chosen by getDocumentHighestVersions.
			List<DocumentVersion> documentVersions = getDocumentHighestVersions(subProjectId);
			
			log.info("Starting check for missing reviewTasks and selectCellTasks in " + 
					(checkAndRestore?"validate and restore mode" : "validate only mode") +
					" for project [" + contextJoin.getProjectCode() + " " + contextJoin.getProjectName() +
					"] and subProject [" +contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName() + "]");
									
			projectDAO.getLocalisationJoinBySubProject(subProjectId);
			List<String> contentLocales = null;

			// The organisation person's locale selects the language of the cycle info and result
			// options.
			OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
			String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();			

			// The cycle info and result options are built once from all cycle tree joins and
			// reused for every version.
			List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
			ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, personVariablesUserLocale, contentLocales);
			
			List<ReviewCycleResultOption> resultOptions =  reviewUtils.fetchAndConvertResultOptions(personVariablesUserLocale, contentLocales);				
			// Indexed by id for the lookup of the previous node's result option.
			Map<Long, ReviewCycleResultOption> idToResultOption = ContainerHelper.groupById(resultOptions);
				
			for (DocumentVersion documentVersion : documentVersions) {
				
				Long documentVersionId = documentVersion.getId();
				ReviewCycleNodeResult reviewCycleNodeResult = reviewCycleNodeResultDAO.getByActiveNodeAndDocumentVersion(documentVersionId);
				
				if ( reviewCycleNodeResult  != null) { //test if DocumentVersion has a nodeResult (means it has once been checked in)					
					count += insertCreateMissingTasks(new DebugContext(), cycleInfo, idToResultOption, reviewCycleNodeResult, documentVersion, checkAndRestore, type);
				}
			}
		}
		
		if (type == 0 || type == 3 ) {

			log.info("starting check for missing plannerEntryTasks in " + 
					(checkAndRestore?"validate and restore mode" : "validate only mode") +
					" for project [" + contextJoin.getProjectCode() + " " + contextJoin.getProjectName() +
					 "] and subProject [" +contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName() + "]");			
			
			// Type 0 or 3 also checks planner entry tasks and adds the number found missing.
			count += checkAndRestorePlannerEntryTasks(subProjectId, checkAndRestore);
		}
		
		return count;
	}

    /**
     * For a given set of documents residing in a sub-project, find all DocumentVersion rows, take the maximum.
     * Map it to the Document's id.
     *
     * @param subProjectId ID of the sub-project
     */
    private List<DocumentVersion> getDocumentHighestVersions(Long subProjectId) {
        // All versions the DAO returns for the sub-project, across its documents.
        List<DocumentVersion> allDocumentVersions = documentVersionDAO.getBySubProjectViaNonInvalidatedDocument(subProjectId);
        // Id index used to resolve reactivated and revised version ids below.
        Map<Long, DocumentVersion> idToDocumentVersion = ContainerHelper.groupById(allDocumentVersions);
        Map<Long, DocumentVersion> documentIdToMaxUploadedVersion = new HashMap<>();

        for (DocumentVersion documentVersion : allDocumentVersions) {
            Long documentId = documentVersion.getDocumentId();
            Double uploaded = documentVersion.getUploaded();

            // Keeps the latest upload per document: versions uploaded at 100 and 200 for one
            // document leave the one from 200. A later version with a null upload time never
            // replaces the current pick, and on equal times the first one seen stays.
            if (documentIdToMaxUploadedVersion.containsKey(documentId)) {
                DocumentVersion prevVersion = documentIdToMaxUploadedVersion.get(documentId);
                Double prevUploaded = prevVersion.getUploaded();
                if (uploaded != null && uploaded > prevUploaded) {
                    documentIdToMaxUploadedVersion.put(documentId, documentVersion);
                }
            } else {
                documentIdToMaxUploadedVersion.put(documentId, documentVersion);
            }
        }

        List<DocumentVersion> documentVersionsBeforeReactivateRevise = new ArrayList<>();

        // not-strictly necessary copy step
        documentVersionsBeforeReactivateRevise.addAll(documentIdToMaxUploadedVersion.values());

        // Each pick may be swapped, first for the version it reactivates, then for the version it
        // revises when that one is still valid and the pick is in review, deleted or invalidated.
        // Each substitution is applied once and not followed further.
        List<DocumentVersion> documentVersions = new ArrayList<>();
        for (DocumentVersion documentVersion : documentVersionsBeforeReactivateRevise) {
            Long reactivatedDocumentVersionId = documentVersion.getReactivatedDocumentVersionId();
            if (reactivatedDocumentVersionId != null) {
                documentVersion = idToDocumentVersion.get(reactivatedDocumentVersionId);
            }

            Long revisedDocumentVersionId = documentVersion.getRevisedDocumentVersionId();
            if (revisedDocumentVersionId != null) {
                DocumentVersion revisedDocumentVersion = idToDocumentVersion.get(revisedDocumentVersionId);
                DocumentVersionStatus versionStatus = DocumentVersionStatus.getByValue(documentVersion.getStatus());

                if (!DocumentVersionHelper.isInvalidatedOrDeleted(revisedDocumentVersion) &&
                        (versionStatus == DocumentVersionStatus.INREVIEW ||
                                versionStatus == DocumentVersionStatus.DELETED ||
                                versionStatus == DocumentVersionStatus.INVALIDATEDVERSION)) {
                    documentVersion = revisedDocumentVersion;
                }
            }
            documentVersions.add(documentVersion);
        }
        return documentVersions;
    }

    /**
     * Checks every document release of the sub-project and counts planner entry tasks that are
     * missing; with checkAndRestore they are created, and existing ones whose end date differs
     * from the release start are rescheduled. Only missing tasks add to the returned count.
     */
    public int checkAndRestorePlannerEntryTasks(Long subProjectId, boolean checkAndRestore) {
        int countEt = 0;
        // The current principal's locale selects the date format used in the log lines.
        final String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
        final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

        objectListReleaseDAO.getActiveBySubProject(subProjectId);
        List<DocumentReleaseContextJoin> contextJoins = documentReleaseDAO.getDocumentReleaseContextJoinsBySubProject(subProjectId);

        // No document releases means nothing to check.
        if (contextJoins.size() == 0) {
            return 0;
        }

        // Project, localisation and holidays are taken once from the first join and used for every
        // release.
        DocumentReleaseContextJoin someContextJoin = contextJoins.get(0);
        Long projectId = someContextJoin.getProjectId();
        Long localisationId = someContextJoin.getProjectLocalisationId();


        List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
        for (DocumentReleaseContextJoin contextJoin : contextJoins) {
            Long documentId = contextJoin.getDocumentId();
            boolean hasNonDeletedDocumentVersions = false;

            List<DocumentVersion> documentVersions = documentVersionDAO.getByDocument(documentId);

            // A document counts as having versions when any of them is not DELETED.
            for (DocumentVersion documentVersion : documentVersions) {
                if (DocumentVersionStatus.getByValue(documentVersion.getStatus()) != DocumentVersionStatus.DELETED) {
                    hasNonDeletedDocumentVersions = true;
                }
            }

            // Only releases with a released object planner, a planner, a start date and no live
            // versions need an entry task.
            if (contextJoin.getObjectPlannerReleaseId() != null &&
                    contextJoin.getObjectPlannerReleasePlannerId() != null &&
                    contextJoin.getDocumentReleaseStartDate() != null &&
                    !hasNonDeletedDocumentVersions) {

                Double docsStartDate = contextJoin.getDocumentReleaseStartDate();

                Long objectPlannerReleaseId = contextJoin.getObjectPlannerReleaseId();
                // The planner's main participant and organisation only feed the log text built
                // below.
                ProjectParticipant mainParticipant = projectParticipantDAO.getObjectPlannerReleasePlannerMainParticipant(objectPlannerReleaseId);

                OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(
                        mainParticipant
                                .getOrganisationPersonId());

                Long participationId = contextJoin.getObjectPlannerReleasePlannerId();

                ProjectParticipation participation = (ProjectParticipation) projectParticipationDAO.get(participationId);

                Long organisationId = participation.getOrganisationId();
                Organisation organisation = (Organisation) organisationDAO.get(organisationId);

                String plannerString = organisation.getName() + " (" + organisationPersonJoin.getPersonSurName() + " " + organisationPersonJoin.getPersonGivenName() + ")";
                String objectString = contextJoin.getObjectCode() + " [" + contextJoin.getObjectPlannerCode() + "]";

                final DocumentRelease documentRelease = (DocumentRelease) documentReleaseDAO.get(contextJoin.getDocumentReleaseId());
                final Document document = (Document) documentDAO.get(contextJoin.getDocumentId());
                ObjectPlannerRelease objectPlannerRelease = (ObjectPlannerRelease) objectPlannerReleaseDAO.get(contextJoin.getObjectPlannerReleaseId());

                // A planner release without a cycle instance leaves instanceReleased null.
                final Long reviewCycleInstanceReleasedId = objectPlannerRelease.getReviewCycleInstanceId();
                final ReviewCycleInstanceReleased instanceReleased = reviewCycleInstanceReleasedId != null ?
                        (ReviewCycleInstanceReleased) reviewCycleInstanceReleasedDAO.get(reviewCycleInstanceReleasedId) :
                        null;

                ReviewCycleEntryTask reviewCycleEntryTask = reviewCycleEntryTaskDAO.getByDocument(documentId);
                // The base task is loaded only when an entry task exists.
                BaseTask task = reviewCycleEntryTask != null ? (BaseTask) taskDAO.get(reviewCycleEntryTask.getTaskId()) : null;

                // A missing entry task is counted even in check-only mode.
                if (reviewCycleEntryTask == null) {
                    countEt++;

                    log.info("++++++++ " + (checkAndRestore ? "generating " : "generating (only checkmode) ") + "missing plannerEntryTask for " +
                            "planner " + plannerString + " in object " + objectString + " to document " + contextJoin.getDocumentName() + " (id=" + contextJoin.getDocumentReleaseId() + ") documentListId=" + contextJoin.getDocumentListReleaseId());

                    if (checkAndRestore) {
                        // A write-only context collects the email rows and commits them together
                        // with task, document task and entry task changes.
                        WriteOnlyReviewTaskContext taskContext = new WriteOnlyReviewTaskContext();

                        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(
                                projectId,
                                RoleTypeEnum.PROJECT_SURVEILLANT.getValue(),
                                Action.MONITOR_LATE_REVIEWS.getName());
                        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);

                        generateReviewCycleEntryTask(new DebugContext(), taskContext, null, projectHolidays, projectRoleParticipationIds, localisationId, objectPlannerRelease, instanceReleased, document, documentRelease);
                        // The commit runs with no debug context.
                        taskContext.commitAll(null, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO, taskDAO, documentTaskDAO, reviewCycleEntryTaskDAO);
                    }

                } else
                    // check if date is different
                    if (docsStartDate != null && task.getEndDate() != null && Math.abs(task.getEndDate() - docsStartDate) > 1e-9) {
                        // Dates more than 1e-9 seconds apart count as different; the message shows
                        // both dates in the principal's date format.
                        log.info((checkAndRestore ? "updating " : "updating (only checkmode) ") +
                                "different dates of plannerEntryTask for planner " + plannerString + " in object " +
                                objectString + " to document " + contextJoin.getDocumentName() + " (id=" + contextJoin.getDocumentReleaseId() + ") documentListId=" + contextJoin.getDocumentListReleaseId() + ") docsStartDate="
                                + DateHelper.formatUtcSeconds(docsStartDate, "Europe/Vienna", resourceBundle.getString(
                                "yearToSecondFormat")) + " taskEndDate=" +
                                DateHelper.formatUtcSeconds(task.getEndDate(), "Europe/Vienna", resourceBundle.getString(
                                        "yearToSecondFormat")));

                        // Restore mode recomputes the deadlines of the document's entry task and
                        // rewrites its emails through a new context.
                        if (checkAndRestore) {
                            final WriteOnlyReviewTaskContext context = new WriteOnlyReviewTaskContext();
                            updateDocumentTasksOfDocument(document, documentRelease, objectPlannerRelease, instanceReleased, localisationId, projectId, projectHolidays, context);
                            context.commitAll(null, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO, taskDAO, documentTaskDAO, reviewCycleEntryTaskDAO);
                        }
                    }
            }
        }

        if (countEt > 0) {
            log.info(countEt + " missing plannerEntryTask " + (checkAndRestore ? "restored!" : "!"));
        } else {
            log.info("no missing plannerTasks found");
        }

        return countEt;
    }

    /**
     * Brings the entry task of a released document in line with its release and planner. With a
     * planner and no task it creates one when the document has a start date and no versions; with
     * a task, a start date and a planner it recomputes deadlines and reschedules emails; with a
     * task but no start date or no planner it registers the task and its email rows for deletion.
     * Changes go through taskContext and are written when the caller commits it.
     */
    private void updateDocumentTasksOfDocument(Document document,
                                               DocumentRelease documentRelease,
                                               ObjectPlannerRelease releasedObjectPlanner,
                                               ReviewCycleInstanceReleased reviewCycleInstanceReleased,
                                               Long projectLocalisationId,
                                               Long projectId,
                                               List<ProjectHoliday> projectHolidays,
                                               WriteOnlyTaskEmailContext taskContext
    ) {

        /**
         * This is determined from the document, not from reviewCycleInstanceReleased, or a preliminary query
         * based on that!
         */
        Long unreleasedDocumentId = documentRelease.getDocumentId();

        List<EntryTaskJoin> entryTaskJoins = reviewCycleEntryTaskDAO.getEntryTaskJoinsByDocument(unreleasedDocumentId);
        // Keyed by document task id, so several joins of one task collapse into one entry.
        Map<Long, EntryTaskJoin> idToReviewCycleEntryTaskJoin = new HashMap<Long, EntryTaskJoin>();
        for (EntryTaskJoin entryTaskJoin : entryTaskJoins) {
            if (entryTaskJoin.getDocumentTaskTaskId() != null) {
                if (log.isDebugEnabled()) {
                    log.debug(".... Registering documentTask " + entryTaskJoin.getDocumentTaskTaskId() + " in map.");
                }
                idToReviewCycleEntryTaskJoin.put(entryTaskJoin.getDocumentTaskTaskId(), entryTaskJoin);
            }
        }
        // More than one distinct entry task for the document is rejected.
        if (idToReviewCycleEntryTaskJoin.size() > 1) {
            throw new IllegalArgumentException("The old code called from at.cdes.controller.actionhandler.TaskOperationsImpl.updateDocumentTasksOfDocument(ReleasedDocument, ReleasedObjectList, Project) queries this using uniqueResult.");
        }
        // Zero entries leave task, document task and entry task null.
        EntryTaskJoin taskJoin = idToReviewCycleEntryTaskJoin.size() == 0 ? null : idToReviewCycleEntryTaskJoin.values().iterator().next();
        BaseTask task = taskJoin != null ? taskJoin.getBaseTask() : null;
        DocumentTask documentTask = taskJoin != null ? taskJoin.getDocumentTask() : null;
        ReviewCycleEntryTask reviewCycleEntryTask = taskJoin != null ? taskJoin.getReviewCycleEntryTask() : null;

        // A missing planner release or planner id counts as no planner.
        boolean noObjectPlanner = releasedObjectPlanner == null || releasedObjectPlanner.getPlannerId() == null;

        if (log.isDebugEnabled()) {
            log.debug(".... noObjectPlanner = " + noObjectPlanner + "; documentTask = " + (documentTask != null ? documentTask.getTaskId() : "null"));
        }
        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(
                projectId,
                RoleTypeEnum.PROJECT_SURVEILLANT.getValue(),
                Action.MONITOR_LATE_REVIEWS.getName());
        // The surveillant participation ids, collected by hand from the same query used elsewhere.
        Set<Long> projectRoleParticipationIds = new HashSet<Long>();
        for (ProjectParticipation projectRoleParticipation : projectRoleParticipations) {
            projectRoleParticipationIds.add(projectRoleParticipation.getId());
        }

        if (!noObjectPlanner && documentTask == null) {
            // a new document was released and the objectPlanner was already defined - create a ReviewCycleEntryTask within this objectPlanner
            if (document.getStartDate() != null && !document.isHasDocumentVersions()) {
                if (log.isDebugEnabled()) {
                    log.debug(".... Will generate ReviewCycleEntryTask for relObjectPlanner " + releasedObjectPlanner.getId() + ", document " + document.getId());
                }
                // The new task's rows are saved at once inside generateReviewCycleEntryTask, while
                // its emails go to taskContext.
                generateReviewCycleEntryTask(new DebugContext(), taskContext, null, projectHolidays, projectRoleParticipationIds, projectLocalisationId, releasedObjectPlanner, reviewCycleInstanceReleased, document, documentRelease);
            }
        }
        //... else: documentTask == null && noObjectPlanner => nothing to do
        else if (documentTask != null) {
            if (log.isDebugEnabled()) {
                log.debug(".... Case documentTask != null; taskId = " + documentTask.getTaskId());
            }
            // Rescheduling needs both a start date and a planner; otherwise the task is removed
            // below.
            if (document.getStartDate() != null && !noObjectPlanner) {

                // if the documentTask already exists the full dependency structure (future emails etc.) exists - we just change the planned execution times

                // update documentTasks end dates and duration
                generateTaskDeadlines(projectHolidays, task, documentTask, reviewCycleEntryTask, documentRelease, reviewCycleInstanceReleased.getDuration().intValue(), reviewCycleInstanceReleased.getDurationPre().intValue());
                if (log.isDebugEnabled()) {
                    log.debug(".... Will update reviewCycleEntryTask " + reviewCycleEntryTask.getTaskId());
                }
                // Updated rows are only registered; the caller's commit writes them.
                taskContext.registerTaskForUpdate(task);
                taskContext.registerReviewCycleEntryTaskForUpdate(reviewCycleEntryTask);
                // update future email
                List<FutureEmail> existingFutureEmails = futureEmailDAO.getByTask(documentTask.getTaskId());
                // The stored future emails are passed so the planner participation's reminder is
                // replaced; the snippets are of the rescheduled type.
                generateTaskEmailSnippets(new DebugContext(), taskContext, existingFutureEmails, projectHolidays, releasedObjectPlanner.getPlannerId(), task, TaskEmailSnippetType.TYPE_TASK_RESCHEDULED);
                if (futureEmailLog.isDebugEnabled()) {
                    futureEmailLog.debug("updateDocumentTasksOfDocument will call generateTaskLateFutureEmail");
                }
                // Late-task emails of the surveillant participations are replaced to match the new
                // end date.
                generateTaskLateFutureEMail(new DebugContext(), taskContext, projectHolidays, projectRoleParticipationIds, task);
            } else {
                if (log.isDebugEnabled()) {
                    log.debug(".... Case startDate == null OR noObjectPlanner");
                }
                // Remove all objects regarding ReviewCycleEntryTasks of this document

                for (EntryTaskJoin entryTaskJoin : entryTaskJoins) {
                    // Every join row of the document contributes its entry task, document task and
                    // base task for deletion when it carries an entry task.
                    if (entryTaskJoin.getReviewCycleEntryTaskTaskId() != null) {
                        if (log.isDebugEnabled()) {
                            log.debug(".... Scheduling reviewCycleEntryTask " + entryTaskJoin.getReviewCycleEntryTaskTaskId() + " for deletion.");
                        }
                        taskContext.registerReviewCycleEntryTaskForDelete(entryTaskJoin.getReviewCycleEntryTask());
                        taskContext.registerDocumentTaskForDelete(entryTaskJoin.getDocumentTask());
                        taskContext.registerTaskForDelete(entryTaskJoin.getBaseTask());
                    }

                    // Snippets and future emails are registered for deletion only when the join
                    // carries one.
                    if (entryTaskJoin.getTaskEmailSnippetEmailSnippetId() != null) {
                        if (log.isDebugEnabled()) {
                            log.debug(".... Scheduling taskEmailSnippet " + entryTaskJoin.getTaskEmailSnippetEmailSnippetId() + " for deletion");
                        }
                        taskContext.registerTaskEmailSnippetForDelete(entryTaskJoin.getTaskEmailSnippet());
                    }
                    if (entryTaskJoin.getFutureEmailId() != null) {
                        if (log.isDebugEnabled()) {
                            log.debug(".... Scheduling futureEmail " + entryTaskJoin.getFutureEmailId() + " for deletion");
                        }
                        taskContext.registerFutureEmailForDelete(entryTaskJoin.getFutureEmail());
                    }
                }
            }
        }
    }
}
