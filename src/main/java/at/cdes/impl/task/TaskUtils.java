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

/**
 * All collaborators and settings arrive through public setters, and there is no constructor that
 * takes them. Any field whose setter has not been called stays at its Java default (null for
 * references, 0 for the int). Each setter is a JavaBean property, so renaming one changes the
 * property name it exposes.
 */
public class TaskUtils {
    private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);
    /**
     * This is a second, separately named logger, so future-email output can get its own level or
     * appender without touching the class logger above.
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
     * This is null until setApplicationName runs.
     */
    private String applicationName;

    /**
     * A Boolean wrapper rather than a primitive, so it is null until its setter runs.
     * Auto-unboxing it while still null throws a NullPointerException, so read it with a null
     * check or a default.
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
    /**
     * The field is spelled "Plot" while its type is spelled "Plott". The setters follow the field
     * spelling, so the exposed property names are reviewCyclePlotTaskDAO and
     * reviewCyclePlotTaskDoneDAO.
     */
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
     * A primitive int, so it reads 0 rather than null when the setter was never called.
     */
    private int sqlQueryBatchSize;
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

    /**
     * The assignment has no "this." and only works because the parameter name (Plott) differs from
     * the field name (Plot). If the parameter is renamed to match the field, the line assigns the
     * parameter to itself, and the field silently stays null.
     */
    public void setReviewCyclePlotTaskDAO(ReviewCyclePlottTaskDAO reviewCyclePlottTaskDAO) {
        reviewCyclePlotTaskDAO = reviewCyclePlottTaskDAO;
    }

    /**
     * The same rule applies as in setReviewCyclePlotTaskDAO: the parameter name must stay
     * different from the field name, or "this." must be added. Otherwise the field is never set.
     */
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

    /**
     * Callers that never set this get a batch size of 0.
     */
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
}
