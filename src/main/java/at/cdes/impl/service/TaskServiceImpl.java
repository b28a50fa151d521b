/*
 * Keeps review-workflow tasks in step with document and review-cycle data, and serves those tasks
 * to the task overview. updateReviewTasks loads one batched join for a set of unreleased documents
 * and splits it by component into a ReviewCycleContext and a ReviewTaskContext. It then recomputes
 * deadlines and emails for document-version tasks, and creates, updates or deletes the entry task
 * of each document. Every change registered in the shared context is committed in one final
 * commitAll. The read side turns flat task join rows into one Task per base task id and adds
 * permissions gathered from the logged-in person's certificates. The remaining public methods
 * delete, count, export and check tasks; each one first checks the organisation person against the
 * logged-in principal before any query.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OriginalDocumentTask;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.guiService.TaskService;
import at.cdes.api.joinDto.CertificateOrgPersonJoin;
import at.cdes.api.joinDto.IReviewTaskJoin;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.joinDto.ReviewTaskDoneJoin;
import at.cdes.api.joinDto.ReviewTaskJoin;
import at.cdes.api.result.ResultSummary;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.task.dto.ReviewTaskPageInfo;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.dto.TaskCountLine;
import at.cdes.api.task.dto.TaskCounts;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.api.task.voc.TaskDeputyMode;
import at.cdes.api.task.voc.TaskSearchMode;
import at.cdes.api.task.voc.TaskType;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachedReviewTaskDoneDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.OriginalDocumentTaskDAO;
import at.cdes.impl.dao.OriginalDocumentTaskDoneDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDoneDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDoneDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskDoneDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDoneDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.dao.jdbc.JdbcReviewCycleDAO;
import at.cdes.impl.dao.unionComponent.PlanDeliverReleaseComponent;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.export.review.ReviewTaskPdfCallable;
import at.cdes.impl.export.review.ReviewTaskPdfExporter;
import at.cdes.impl.export.review.ReviewTaskXlsCallable;
import at.cdes.impl.export.review.ReviewTaskXlsExporter;
import at.cdes.impl.reviewCycle.ReviewCycleContext;
import at.cdes.impl.reviewCycle.ReviewTaskContext;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.task.TaskHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only injected collaborators and configuration values. All per-call state lives in
 * contexts, lists and maps that are built inside each method and dropped when it returns.
 */
public class TaskServiceImpl implements TaskService {
	private static final Logger log = LoggerFactory.getLogger(TaskServiceImpl.class);
	/**
	 * Separate logger names, with the PerfLog and FutureEmail suffixes, let query timing and
	 * future-email scheduling be logged independently of the main debug log.
	 */
	private static final Logger perfLog = LoggerFactory.getLogger(TaskServiceImpl.class.getName() + "_PerfLog");
	private static final Logger futureEmailLog = LoggerFactory.getLogger(TaskServiceImpl.class.getName() + "_FutureEmail");
	private ActionDAO actionDAO;
	private AttachedReviewTaskDAO attachedReviewTaskDAO;
	private AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO;
	/**
	 * Boxed configuration flag. getTaskCounts skips counting only when this is non-null and true,
	 * so null behaves like false.
	 */
	private Boolean disableTaskCounts;
	private DocumentTaskDAO documentTaskDAO;
	private DocumentDAO documentDAO;
	private DocumentVersionDAO documentVersionDAO;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private EmailSnippetDAO emailSnippetDAO;
	/**
	 * Read only when building the PDF and XLS export callables, which receive it unchanged.
	 */
	private Boolean enableCustomerLogo;
	@SuppressWarnings("unused")
	private String costumerLabel;
	private FutureEmailDAO futureEmailDAO;
	private IOneTimeScheduler oneTimeScheduler;
	private OrganisationPersonDAO organisationPersonDAO;
	private OriginalDocumentTaskDAO originalDocumentTaskDAO;
	private OriginalDocumentTaskDoneDAO originalDocumentTaskDoneDAO;
	private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;
	private PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO;
	@SuppressWarnings("unused")
	private Boolean reversePreduration;
	private ReviewCycleDAO reviewCycleDAO;
	private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
	private ReviewCyclePlottTaskDAO reviewCyclePlottTaskDAO;
	private ReviewCyclePlottTaskDoneDAO reviewCyclePlottTaskDoneDAO;
	private ReviewTaskDAO reviewTaskDAO;
	private ReviewTaskDoneDAO reviewTaskDoneDAO;
	private ReviewTaskPdfExporter reviewTaskPdfExporter;
	private ReviewTaskXlsExporter reviewTaskXlsExporter;
	private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
	private SelectCellConnectionTaskDoneDAO selectCellConnectionTaskDoneDAO;
	/**
	 * Base batch size. updateReviewTasks uses a tenth of it per PlanDeliverReleaseJoin query; for
	 * example, 1000 gives 100 document ids per query.
	 */
	private int sqlQueryBatchSize;
	/**
	 * Upper bound on the number of Task objects processTaskJoins builds. A value of zero or less
	 * disables the bound.
	 */
	private int maxNumberOfTasksToFetch;
	private TaskDAO taskDAO;
	private ProjectDAO projectDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	/**
	 * Does the deadline arithmetic, email snippet and future-email generation, entry-task creation
	 * and type-specific deletes. This class mostly gathers the inputs that those calls need.
	 */
	private TaskUtils taskUtils;
	
	private CertificateRequestDAO certificateRequestDAO;
	
	/**
	 * The constructor sets nothing, so every collaborator field stays null until its setter below
	 * has run.
	 */
	public TaskServiceImpl() {
		super();
	}
	/**
	 * Collaborators and configuration arrive only through these setters. None of the setters
	 * validates its argument.
	 */
	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setAttachedReviewTaskDAO(AttachedReviewTaskDAO attachedReviewTaskDAO) {
		this.attachedReviewTaskDAO = attachedReviewTaskDAO;
	}
	public void setAttachedReviewTaskDoneDAO(AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO) {
		this.attachedReviewTaskDoneDAO = attachedReviewTaskDoneDAO;
	}

	public void setDisableTaskCounts(Boolean disableTaskCounts) {
		this.disableTaskCounts = disableTaskCounts;
	}
	public void setDocumentTaskDAO(DocumentTaskDAO documentTaskDAO) {
		this.documentTaskDAO = documentTaskDAO;
	}
	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}
	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}
	public void setDocumentVersionTaskDAO(DocumentVersionTaskDAO documentVersionTaskDAO) {
		this.documentVersionTaskDAO = documentVersionTaskDAO;
	}
	public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
		this.emailSnippetDAO = emailSnippetDAO;
	}
	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}
	public void setCostumerLabel(String costumerLabel) {
		this.costumerLabel = costumerLabel;
	}
	public void setFutureEmailDAO(FutureEmailDAO futureEmailDAO) {
		this.futureEmailDAO = futureEmailDAO;
	}
	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}
	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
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
	public void setPlotOrderAcceptanceTaskDoneDAO(PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO) {
		this.plotOrderAcceptanceTaskDoneDAO = plotOrderAcceptanceTaskDoneDAO;
	}
	public void setReversePreduration(Boolean reversePreduration) {
		this.reversePreduration = reversePreduration;
	}
	public void setReviewCycleDAO(ReviewCycleDAO reviewCycleDAO) {
		this.reviewCycleDAO = reviewCycleDAO;
	}
	public void setReviewCycleEntryTaskDAO(ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO) {
		this.reviewCycleEntryTaskDAO = reviewCycleEntryTaskDAO;
	}
	public void setReviewCyclePlotTaskDAO(ReviewCyclePlottTaskDAO reviewCyclePlottTaskDAO) {
		this.reviewCyclePlottTaskDAO = reviewCyclePlottTaskDAO;
	}
	public void setReviewCyclePlotTaskDoneDAO(ReviewCyclePlottTaskDoneDAO reviewCyclePlottTaskDoneDAO) {
		this.reviewCyclePlottTaskDoneDAO = reviewCyclePlottTaskDoneDAO;
	}
	public void setReviewTaskDAO(ReviewTaskDAO reviewTaskDAO) {
		this.reviewTaskDAO = reviewTaskDAO;
	}
	public void setReviewTaskDoneDAO(ReviewTaskDoneDAO reviewTaskDoneDAO) {
		this.reviewTaskDoneDAO = reviewTaskDoneDAO;
	}
	public void setReviewTaskPdfExporter(ReviewTaskPdfExporter reviewTaskPdfExporter) {
		this.reviewTaskPdfExporter = reviewTaskPdfExporter;
	}
	public void setReviewTaskXlsExporter(ReviewTaskXlsExporter reviewTaskXlsExporter) {
		this.reviewTaskXlsExporter = reviewTaskXlsExporter;
	}
	public void setSelectCellConnectionTaskDAO(SelectCellConnectionTaskDAO selectCellConnectionTaskDAO) {
		this.selectCellConnectionTaskDAO = selectCellConnectionTaskDAO;
	}
	public void setSelectCellConnectionTaskDoneDAO(SelectCellConnectionTaskDoneDAO selectCellConnectionTaskDoneDAO) {
		this.selectCellConnectionTaskDoneDAO = selectCellConnectionTaskDoneDAO;
	}
	public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
		this.sqlQueryBatchSize = sqlQueryBatchSize;
	}
	public void setMaxNumberOfTasksToFetch(int maxNumberOfTasksToFetch) {
		this.maxNumberOfTasksToFetch = maxNumberOfTasksToFetch;
	}
	public void setTaskDAO(TaskDAO taskDAO) {
		this.taskDAO = taskDAO;
	}
	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}
	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
		this.projectHolidayDAO = projectHolidayDAO;
	}
	public void setTaskEmailSnippetDAO(TaskEmailSnippetDAO taskEmailSnippetDAO) {
		this.taskEmailSnippetDAO = taskEmailSnippetDAO;
	}
	public void setTaskUtils(TaskUtils taskUtils) {
		this.taskUtils = taskUtils;
	}
	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}
	/**
	 * Does nothing, not even a query, when the id list is empty. Otherwise it queries the joins in
	 * batches, splits them by component, rejects duplicate document ids, runs the version-task
	 * pass and then the per-document entry-task pass against one shared ReviewTaskContext, and
	 * commits everything registered. The ResultSummary is handed to every extraction and to
	 * commitAll.
	 */
	@Override
	public void updateReviewTasks(ResultSummary rs, final Long projectId, final Long subProjectId, List<Long> unreleasedDocumentIds) {
		if(log.isDebugEnabled())
			log.debug("Called updateReviewTask for projectId [" + projectId + "], subProjectId [" + subProjectId + "], and " + unreleasedDocumentIds.size() + " unreleased documents.");
		if(unreleasedDocumentIds.size() > 0) {
			if(log.isDebugEnabled())
				log.debug("About to execute the plan deliver release join.");
			if(log.isDebugEnabled())
				log.debug("Will query PlanDeliverReleaseJoin for document ids [" + unreleasedDocumentIds + "]");

			// QueryHelper splits the id list into chunks of sqlQueryBatchSize / 10 and
			// concatenates the results of each chunk's DAO call. The project and sub-project
			// filters are captured by the anonymous getter, which is why the parameters are final.
			List<PlanDeliverReleaseJoin> releaseJoins = QueryHelper.executeDAOGetter(unreleasedDocumentIds, 
					sqlQueryBatchSize / 10, 
					new BatchedDAOGetter<PlanDeliverReleaseJoin, Long>() {
						@Override
						public List<PlanDeliverReleaseJoin> execute(List<Long> ids) {
							return reviewCycleDAO.getPlanDeliverReleaseJoin(projectId, subProjectId, ids);
						}
					});

			if(log.isDebugEnabled())
				log.debug("Received " + releaseJoins.size() + " tuples.");
			
			
			// Review-cycle rows and result-option rows are merged into one list because
			// ReviewCycleContext must answer both node lookups and getResultOption lookups, and
			// the version-task pass uses both.
			List<PlanDeliverReleaseJoin> reviewCycleJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.REVIEW_CYCLE,
					releaseJoins, rs);
			reviewCycleJoins.addAll(JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.RESULT_OPTION,
					releaseJoins, rs));
			ReviewCycleContext cycleContext = new ReviewCycleContext(reviewCycleJoins);

			// Each extraction below keeps only the rows of one component from the same combined
			// result, so every list is a subset of releaseJoins.
			List<PlanDeliverReleaseJoin> documentVersionTaskJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.DOCUMENT_VERSION_TASK,
					releaseJoins, rs);
			
			List<PlanDeliverReleaseJoin> documentJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.DOCUMENT,
					releaseJoins, rs);

			List<PlanDeliverReleaseJoin> participationJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.DOCUMENT_VERSION_PARTICIPATION,	releaseJoins, rs);

			List<PlanDeliverReleaseJoin> futureEmailJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.DOCUMENT_VERSION_FUTURE_EMAIL, releaseJoins, rs);

			List<PlanDeliverReleaseJoin> entryTaskJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.ENTRY_TASK, releaseJoins, rs);

			List<PlanDeliverReleaseJoin> objectPlannerJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.DOCUMENT_OBJECT_PLANNER, releaseJoins, rs);

			List<PlanDeliverReleaseJoin> projectRoleJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.PROJECT_ROLE, releaseJoins, rs);

			List<PlanDeliverReleaseJoin> additionalInfoJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.REVIEW_CYCLE_NODE_RESULT, releaseJoins, rs);
		
			List<PlanDeliverReleaseJoin> projectHolidayJoins = JdbcReviewCycleDAO.extractForComponent(
					PlanDeliverReleaseComponent.PROJECT_HOLIDAY, releaseJoins, rs);
			
			// Holiday rows are unwrapped into plain ProjectHoliday objects because the context and
			// the deadline code take holidays, not joins.
			List<ProjectHoliday> projectHolidays = new ArrayList<ProjectHoliday>();
			for(PlanDeliverReleaseJoin projectHolidayJoin: projectHolidayJoins) {
				projectHolidays.add(projectHolidayJoin.getProjectHoliday());
			}
			
			if(log.isDebugEnabled()) {
				log.debug(".. Extracted joins: " +
						"ReviewCycleJoins: " + reviewCycleJoins.size() + ", " +
						"docVersionTaskJoins: " + documentVersionTaskJoins.size() + ", " +
						"documentJoins: " + documentJoins.size() + ", " +
						"participationJoins: " + participationJoins.size());
				log.debug("..................: " +
						"futureEmailJoins: " + futureEmailJoins.size() + ", " +
						"entryTaskJoins: " + entryTaskJoins.size() + ", " +
						"objectPlannerJoins: " + objectPlannerJoins.size() + ", " +
						"projectRoleJoins: " + projectRoleJoins.size() + ", " + 
						"holidayJoins: " + projectHolidayJoins);
			}
			
			// The duplicate check runs after the query but before any task is touched or
			// registered, so a bad list aborts with nothing committed. Example: ids [5, 7, 5] give
			// a set of size 2 against a list of size 3, so every id is logged and the call throws.
			Set<Long> unreleasedDocumentIdsSet = new HashSet<Long>();
			unreleasedDocumentIdsSet.addAll(unreleasedDocumentIds); 
			if(unreleasedDocumentIdsSet.size() != unreleasedDocumentIds.size()) {
				log.error("unreleasedDocumentIds list contains duplicates!");
				for(Long documentId: unreleasedDocumentIds) {
					log.error("===> " + documentId);
				}
				throw new IllegalArgumentException("Will abort NOW to avoid data inconsistencies (duplicate tasks).");
			}
			
			// The task context indexes documents, versions, future emails, entry tasks, object
			// planners, role participations and holidays. It also collects every update and delete
			// that the two passes below register.
			ReviewTaskContext taskContext = new ReviewTaskContext(documentJoins, documentVersionTaskJoins, futureEmailJoins, 
					entryTaskJoins, objectPlannerJoins, projectRoleJoins, projectHolidays);
			// This pass handles the tasks of existing document versions. Its registrations go into
			// taskContext alongside those of the entry-task pass that follows.
			updateReviewTasksOfDocument(cycleContext, taskContext, documentVersionTaskJoins, participationJoins, 
					futureEmailJoins, projectId, subProjectId, projectHolidays, unreleasedDocumentIds,
					additionalInfoJoins);
			
			if(log.isDebugEnabled()) {
				log.debug("Finished calling updateReviewTasksOfDocument, will call updateDocumentTasksOfDocuments");
			}
			// Second pass, once per document id, for the entry task that exists before any version
			// has been uploaded.
			updateDocumentTasksOfDocuments(taskContext, unreleasedDocumentIds);
			
			if(log.isDebugEnabled()) {
				log.debug("Will finally call commitAll.");
			}
			// Hands all updates and deletes registered by both passes to the DAOs in one step,
			// after both passes have finished.
			taskContext.commitAll(rs, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO, taskDAO, 
					documentTaskDAO, reviewCycleEntryTaskDAO, documentVersionTaskDAO);
			if(log.isDebugEnabled())
				log.debug("Successfully called commitAll.");
		}
	}

	/**
	 * For each document-version task row, recomputes the task's deadlines from the document
	 * release dates and the active review-cycle node. It then registers the task and the version
	 * task for update, and regenerates the reschedule snippets and the overdue future email. The
	 * loop covers the version tasks of every document in the batch, not just one.
	 */
	private void updateReviewTasksOfDocument(
			ReviewCycleContext cycleContext,
			ReviewTaskContext taskContext, List<PlanDeliverReleaseJoin> documentVersionTaskJoins, 
			List<PlanDeliverReleaseJoin> participationJoins,
			List<PlanDeliverReleaseJoin> futureEmailJoins,
			Long projectId,
			Long subProjectId,
			List<ProjectHoliday> projectHolidays,
			List<Long> unreleasedDocumentIds,
			List<PlanDeliverReleaseJoin> additionalInfoJoins) {
		
		// The project is loaded once, and its PDC start-date setting applies to every version task
		// in this batch.
		Project project = projectDAO.get(projectId); 
		boolean UsePDCStartDateForTasks = project.isUsePDCStartDateForTasks();
		
		for(PlanDeliverReleaseJoin documentVersionTaskJoin: documentVersionTaskJoins) {
			Long documentVersionId = documentVersionTaskJoin.getDocumentVersionId();
			DocumentVersion documentVersion = taskContext.getDocumentVersion(documentVersionId);
			
			// The version's active node instance id is resolved to its instance and then to the
			// node definition. The node's position is needed further down for the start-date
			// decision.
			ReviewCycleNodeInstance activeNodeInstance = cycleContext.getNodeInstance(documentVersion.getActiveNodeInstanceId());
			ReviewCycleNode activeNode = cycleContext.getNodeById(activeNodeInstance.getReviewCycleNodeId());
			if(log.isDebugEnabled()) {
				log.debug("...... Processing DocumentVersionTaskJoins for documentVersion " + documentVersionId + 
						", ReviewCycleNodeInstance activeNodeInstance " + activeNodeInstance.getId());
			}
			// Linear search over all released node instances for the one that matches the active
			// node instance id. It stops at the first match and stays null when none matches; null
			// is passed on as is to generateTaskDeadlines.
			ReviewCycleNodeInstanceReleased nodeInstanceReleased = null;
			for(ReviewCycleNodeInstanceReleased candidate: cycleContext.getAllNodeInstancesReleased()) {
				if(log.isTraceEnabled())
					log.trace("... when searching nodeInstanceReleased: Checking candidate [" + candidate.getId() + "]");
				if(candidate.getReviewCycleNodeInstanceId().longValue() == documentVersion.getActiveNodeInstanceId().longValue()) {
					nodeInstanceReleased = candidate;
					break;
				}
			}
			if(log.isDebugEnabled()) {
				log.debug("...... Determined ReviewCycleNodeInstanceReleased " +
						(nodeInstanceReleased != null ? nodeInstanceReleased.getId() : "null"));
			}
			
			// The localisation from the join is written onto the task before the deadlines are
			// computed, so generateTaskDeadlines sees it on the task.
			Long localisationId = documentVersionTaskJoin.getProjectLocalisationId();
			BaseTask task = documentVersionTaskJoin.getBaseTask();
			DocumentVersionTask documentVersionTask = documentVersionTaskJoin.getDocumentVersionTask();
			// A release object is taken only when the join carries a release id. Without one, both
			// release dates below are null.
			DocumentRelease documentRelease = (documentVersionTaskJoin.getDocumentReleaseId() != null ? 
					documentVersionTaskJoin.getDocumentRelease() : null);
			if(log.isDebugEnabled()) {
				log.debug("....... Determined taskId " + task.getId() + ", documentReleaseId " + 
						(documentRelease != null ? documentRelease.getId() : "null"));
			}
			
			task.setLocalisationId(localisationId);
			Double documentReleaseStartDate = (documentRelease != null ? documentRelease.getStartDate() : null);
			
			//start only on first document version, and only on first node or if all previous nodes were empty
			Double documentReleaseEndDate = (documentRelease != null ? documentRelease.getEndDate() : null);
			
			// Starts as true and is ANDed with one test per finished result that has a result
			// option. A single empty-node result among these rows makes it false for good.
			boolean allPreviousNodesAreNotEmpty =  true;
			boolean isFirstDocumentVersion = false;
			// isFirstDocumentVersion becomes true if any row for the same document reports exactly
			// one document version. Unfinished rows and rows without a result option are skipped
			// only for the empty-node test, because the first-version test runs before the
			// continue.
			for(PlanDeliverReleaseJoin additionalInfoJoin: additionalInfoJoins) {
				if (additionalInfoJoin.getDocumentId().equals(documentVersionTaskJoin.getDocumentId()) &&
						additionalInfoJoin.getDerivedInfoNumberOfDocumentVersions() == 1 ) {
					isFirstDocumentVersion = true;
				}
				
				if (!additionalInfoJoin.getReviewCycleNodeResultFinished() || (additionalInfoJoin.getReviewCycleNodeResultReviewCycleResultOptionId() == null)) 
							continue;
				
				Integer resultOptionValue = cycleContext.getResultOption(additionalInfoJoin.getReviewCycleNodeResultReviewCycleResultOptionId()).getValue();
				// a result option value of -8 marks an empty node
				allPreviousNodesAreNotEmpty &= resultOptionValue.intValue() != -8;
				}
			
			// Example: with the project flag on and the document on its first version, an active
			// node at position 1 gives true, and so does position 3 after an earlier empty node
			// (-8). Position 3 with no empty node gives false, and so does any case where the
			// project flag is off.
			boolean usePDCStartDate = UsePDCStartDateForTasks && 
					isFirstDocumentVersion &&
					(activeNode.getPosition().equals(1) || !allPreviousNodesAreNotEmpty);
			
			// nodeInstanceReleased and both release dates may be null here. generateTaskDeadlines
			// receives them unchanged, together with the start-date decision.
			taskUtils.generateTaskDeadlines(cycleContext, task, documentVersionTask, 
					documentReleaseStartDate, documentReleaseEndDate, projectHolidays, 
					nodeInstanceReleased, usePDCStartDate, projectId);
			// Registration only marks the objects for the later commitAll; nothing is written to
			// the database at this point.
			taskContext.registerTaskForUpdate(task);
			taskContext.registerDocumentVersionTaskForUpdate(documentVersionTask);

			// The version task's participation id is passed to the snippet generator as the
			// participation for the reschedule snippets.
			Long participationId = documentVersionTask.getProjectParticipationId();
			
			// The task's future emails are taken from the context, so the reschedule snippets are
			// generated against the emails already stored for this task.
			List<FutureEmail> futureEmails = taskContext.getFutureEmailsForTask(task.getId());
			taskUtils.generateTaskEmailSnippets(new DebugContext(), taskContext, futureEmails, projectHolidays, 
					participationId, task, TaskEmailSnippetType.TYPE_TASK_RESCHEDULED); 
			
			// get for which project roles we need to send email "overdue", and send the email
			Collection<ProjectParticipation> projectRoleParticipations = taskContext.getAllProjectRoleParticipations();
			// Built from the whole context, so the set is the same on every iteration and is
			// rebuilt each time.
			Set<Long> projectRoleParticipationIds = new HashSet<Long>();
			for(ProjectParticipation projectRoleParticipation: projectRoleParticipations) {
				projectRoleParticipationIds.add(projectRoleParticipation.getId());
			}
			if(futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("updateReviewTasksOfDocument will call generateTaskLateFutureEmail");
			}
			taskUtils.generateTaskLateFutureEMail(new DebugContext(), taskContext,
					projectHolidays, projectRoleParticipationIds, task);
		}
	}
	
	/**
	 * The released object planners are fetched once and shared. Documents are then handled one at
	 * a time, in the order of the input list.
	 */
	private void updateDocumentTasksOfDocuments(ReviewTaskContext taskContext, List<Long> unreleasedDocumentIds) {
		Collection<ObjectPlannerRelease> releasedObjectPlanners = taskContext.getAllReleasedObjectPlanners();
		for(Long unreleasedDocumentId: unreleasedDocumentIds) {
			updateDocumentTasksOfDocument(taskContext, releasedObjectPlanners, unreleasedDocumentId);
		}
	}
	
	/**
	 * Three cases follow. If a released planner with a planner id exists and there is no document
	 * task, an entry task is created when the document has a start date and no versions. If a
	 * document task exists together with a start date and a planner, its deadlines are recomputed.
	 * If a document task exists but the start date or the planner is missing, the entry task and
	 * its emails are deleted. With neither a planner nor a document task, nothing happens.
	 */
	private void updateDocumentTasksOfDocument(
			ReviewTaskContext taskContext,
			Collection<ObjectPlannerRelease> releasedObjectPlanners,
			Long unreleasedDocumentId) {

		if(log.isDebugEnabled()) {
			log.debug(".... Called updateDocumentTasksOfDocument with " + releasedObjectPlanners.size() + 
					" released objectPlanners and unreleasedDocumentId " + unreleasedDocumentId);
		}
		Collection<PlanDeliverReleaseJoin> entryTaskJoins = taskContext.getEntryTaskJoinsForDocument(unreleasedDocumentId);
		
		// Entry-task rows can repeat for one task, once for each email snippet or future email
		// joined to it. Keying by document task id collapses those repeats to one entry per task.
		Map<Long, PlanDeliverReleaseJoin> idToReviewCycleEntryTaskJoin = new HashMap<Long, PlanDeliverReleaseJoin>();
		
		for(PlanDeliverReleaseJoin entryTaskJoin: entryTaskJoins) {
			if(entryTaskJoin.getDocumentTaskTaskId() != null) {
				if(log.isDebugEnabled())
					log.debug(".... Registering documentTask " + entryTaskJoin.getDocumentTaskTaskId() + " in map.");
				idToReviewCycleEntryTaskJoin.put(entryTaskJoin.getDocumentTaskTaskId(), entryTaskJoin);
			}
		}
		// There was such a strange use of uniqueResult in at.cdes.controller.actionhandler.TaskOperationsImpl.updateDocumentTasksOfDocument(ReleasedDocument, ReleasedObjectList, Project).
		if(idToReviewCycleEntryTaskJoin.size() > 1) {
			throw new IllegalArgumentException("The old code called from at.cdes.controller.actionhandler.TaskOperationsImpl.updateDocumentTasksOfDocument(ReleasedDocument, ReleasedObjectList, Project) queries this using uniqueResult.");
		}
		
		// With no document task, task, documentTask and reviewCycleEntryTask all stay null, which
		// selects the creation branch or no action below.
		PlanDeliverReleaseJoin taskJoin = (idToReviewCycleEntryTaskJoin.size() == 0 ? null : idToReviewCycleEntryTaskJoin.values().iterator().next());
		BaseTask task = (taskJoin != null ? taskJoin.getBaseTask() : null);
		DocumentTask documentTask = (taskJoin != null ? taskJoin.getDocumentTask() : null);
		ReviewCycleEntryTask reviewCycleEntryTask = (taskJoin != null ? taskJoin.getReviewCycleEntryTask() : null);

		Document document = taskContext.getDocument(unreleasedDocumentId);
		Long objectPlannerId = document.getObjectPlannerId();
		
		ObjectPlannerRelease releasedObjectPlanner = null;
		// There is no break, so if several releases carry the same object planner id, the last one
		// in iteration order is chosen.
		for(ObjectPlannerRelease candidate: releasedObjectPlanners) {
			if(candidate.getObjectPlannerId().longValue() == objectPlannerId.longValue()) {
				releasedObjectPlanner = candidate;
			}
		}
		if(log.isDebugEnabled()) {
			log.debug(".... Chose releasedObjectPlanner " + (releasedObjectPlanner != null ? releasedObjectPlanner.getId() : "null"));
		}
		DocumentRelease releasedDocument = taskContext.getReleasedDocumentByDocumentId(unreleasedDocumentId);
		
		// A release without a planner id counts the same as no release at all.
		boolean noObjectPlanner = (releasedObjectPlanner == null || releasedObjectPlanner.getPlannerId() == null);
		
		if(log.isDebugEnabled()) {
			log.debug(".... noObjectPlanner = " + noObjectPlanner + "; " +
					"documentTask = " + (documentTask != null ? documentTask.getTaskId() : "null"));
		}
		
		// Creation happens only while the document has a start date and still has no versions.
		// Once versions exist, the version-task pass handles their tasks instead.
		if(!noObjectPlanner && documentTask == null) {
			if(document.getStartDate() != null && !document.isHasDocumentVersions()) {
				if(log.isDebugEnabled()) {
					log.debug(".... Will generate ReviewCycleEntryTask for relObjectPlanner " + releasedObjectPlanner.getId() + ", " +
							"document " + document.getId());
				}
				// The localisation comes from the project of the planner's participation, not from
				// the projectId passed to updateReviewTasks.
				ProjectParticipation plannerParticipation = taskContext.getProjectParticipation(releasedObjectPlanner.getPlannerId());
				Project project = taskContext.getProject(plannerParticipation.getProjectId());
				Long localisationId = project.getLocalisationId();
				DocumentRelease documentRelease = taskContext.getReleasedDocumentByDocumentId(document.getId());
				// The released review-cycle instance referenced by the planner release is looked
				// up so that generateReviewCycleEntryTask receives it.
				ReviewCycleInstanceReleased reviewCycleInstanceReleased = taskContext.getInstanceReleased(
						releasedObjectPlanner.getReviewCycleInstanceId());
				List<PlanDeliverReleaseJoin> objectPlannerJoins = taskContext.getAllObjectPlannerJoins();
				List<ProjectHoliday> projectHolidays = taskContext.getAllProjectHolidays();
				Collection<ProjectParticipation> projectRoleParticipations = taskContext.getAllProjectRoleParticipations();
				Set<Long> projectRoleParticipationIds = new HashSet<Long>();
				for(ProjectParticipation projectRoleParticipation: projectRoleParticipations) {
					projectRoleParticipationIds.add(projectRoleParticipation.getId());
				}

				// All inputs for the new entry task come from the shared context, so the created
				// task and its emails are registered there and written by commitAll.
				taskUtils.generateReviewCycleEntryTask(new DebugContext(), taskContext, objectPlannerJoins, 
						projectHolidays, projectRoleParticipationIds, localisationId, 
						releasedObjectPlanner, reviewCycleInstanceReleased, document, documentRelease);
				
			}
		} else if(documentTask != null) {
			if(log.isDebugEnabled()) {
				log.debug(".... Case documentTask != null; taskId = " + documentTask.getTaskId());
			}
			// Update case: the document task exists and both a start date and a planner are
			// present.
			if(document.getStartDate() != null && !noObjectPlanner) {
				ReviewCycleInstanceReleased instance = 
						taskContext.getInstanceReleased(releasedObjectPlanner.getReviewCycleInstanceId());
				List<ProjectHoliday> projectHolidays = taskContext.getAllProjectHolidays();
				// Deadlines are recomputed from the released document and the instance's main and
				// pre durations, which are unboxed to int here.
				taskUtils.generateTaskDeadlines(projectHolidays, task, documentTask, 
						reviewCycleEntryTask, releasedDocument, 
						instance.getDuration().intValue(), instance.getDurationPre().intValue());
				
				if(log.isDebugEnabled()) {
					log.debug(".... Will update reviewCycleEntryTask " + reviewCycleEntryTask.getTaskId());
				}

				// The base task and the entry task are registered for update. The document task
				// itself is not registered in this branch.
				taskContext.registerTaskForUpdate(task);
				taskContext.registerReviewCycleEntryTaskForUpdate(reviewCycleEntryTask);
				
				
				List<FutureEmail> futureEmails = taskContext.getFutureEmailsForTask(task.getId());
				// The reschedule snippets in this branch are generated with the planner's
				// participation id, where the version-task pass uses the version task's
				// participation.
				taskUtils.generateTaskEmailSnippets(new DebugContext(), taskContext, futureEmails, projectHolidays, 
						releasedObjectPlanner.getPlannerId(), task, TaskEmailSnippetType.TYPE_TASK_RESCHEDULED); 
				
				// get for which project roles we need to send email "overdue", and send the email
				Collection<ProjectParticipation> projectRoleParticipations = taskContext.getAllProjectRoleParticipations();
				Set<Long> projectRoleParticipationIds = new HashSet<Long>();
				for(ProjectParticipation projectRoleParticipation: projectRoleParticipations) {
					projectRoleParticipationIds.add(projectRoleParticipation.getId());
				}
				if(futureEmailLog.isDebugEnabled()) {
					futureEmailLog.debug("updateDocumentTasksOfDocument will call generateTaskLateFutureEmail");
				}
				taskUtils.generateTaskLateFutureEMail(new DebugContext(), taskContext,
						projectHolidays, projectRoleParticipationIds, task);
			} else {
				if(log.isDebugEnabled()) {
					log.debug(".... Case startDate == null OR noObjectPlanner");
				}
				// Delete case: every row for the document is walked. Because of the email repeats,
				// the same entry task, document task and base task may be registered for delete
				// more than once.
				for(PlanDeliverReleaseJoin entryTaskJoin: entryTaskJoins) {
					if(entryTaskJoin.getReviewCycleEntryTaskTaskId() != null) {
						if(log.isDebugEnabled())
							log.debug(".... Scheduling reviewCycleEntryTask " + entryTaskJoin.getReviewCycleEntryTaskTaskId() + " for deletion.");
						// When a row carries an entry task id, its entry task, document task and
						// base task are registered for delete together.
						taskContext.registerReviewCycleEntryTaskForDelete(entryTaskJoin.getReviewCycleEntryTask());
						taskContext.registerDocumentTaskForDelete(entryTaskJoin.getDocumentTask());
						taskContext.registerTaskForDelete(entryTaskJoin.getBaseTask());
					}
					// Snippets and future emails are checked on every row separately, because each
					// row carries at most one of each.
					if(entryTaskJoin.getTaskEmailSnippetEmailSnippetId() != null) {
						if(log.isDebugEnabled())
							log.debug(".... Scheduling taskEmailSnippet " + entryTaskJoin.getTaskEmailSnippetEmailSnippetId() + " for deletion");
						taskContext.registerTaskEmailSnippetForDelete(entryTaskJoin.getTaskEmailSnippet());
					}
					if(entryTaskJoin.getFutureEmailId() != null) {
						if(log.isDebugEnabled())
							log.debug(".... Scheduling futureEmail " + entryTaskJoin.getFutureEmailId() + " for deletion");
						taskContext.registerFutureEmailForDelete(entryTaskJoin.getFutureEmail());
					}
				}
			}
		}
	}
	
	/**
	 * Times in this code are Double seconds since the epoch. They are converted to milliseconds
	 * for Date; for example, 86400.0 prints one day after the epoch in the JVM's zone, and null
	 * prints "null".
	 */
	private String utcSecondsToDebugString(Double utcSeconds) {
		return utcSeconds != null ? (new Date((long) (utcSeconds * 1000))).toString() : "null";
	}

	/**
	 * java.util.function offers consumers with at most two arguments. The third argument here
	 * carries the holiday map into the per-type callbacks.
	 */
	@FunctionalInterface
	private interface TriConsumer<A, B, C> {
		public void accept(A a, B b, C c);
	}
	
	/**
	 * Turns flat join rows into Task objects, building one Task for each distinct base task id.
	 * Scalar fields come from the first row of each group, participant fields from all rows of the
	 * group, and type-specific fields from the caller's getTaskType and additional callbacks.
	 * Permissions are the union over every non-retired certificate organisation person of the
	 * logged-in person.
	 */
	private <T extends IReviewTaskJoin> List<Task> processTaskJoins(Long loginPersonId, List<T> reviewTaskJoins, 
			Function<T, TaskType> getTaskType,
			TriConsumer<Task, T, Map<Long, List<ProjectHoliday>>> additional, Long organisationPersonId) {
		
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long loginPrincipalPersonId = loginPrincipal.getPersonId();
		long prevMillis = System.currentTimeMillis();
		// Rows are grouped by base task id into a HashMap. The order in which tasks are built, and
		// so which tasks survive the cap, follows that map's iteration order.
		Map<Long, List<T>> taskIdToJoins = reviewTaskJoins.stream().collect(Collectors.groupingBy(IReviewTaskJoin::getBaseTaskId));
		List<Long> projectIds = reviewTaskJoins.stream().map(IReviewTaskJoin::getProjectId).distinct().collect(Collectors.toList());
		
		// With no rows, the holiday query is skipped and an empty map is used, so the DAO is never
		// called with an empty project list.
		Map<Long, List<ProjectHoliday>> projectHolidays = (reviewTaskJoins.size() == 0) ? Collections.emptyMap() :
			projectHolidayDAO.getByProjects(projectIds).stream().collect(Collectors.groupingBy(ProjectHoliday::getProjectId));

		Map<Long, Set<Action>> projectIdToActions = new HashMap<Long, Set<Action>>();
		Set<Action> globalActions = new HashSet<>();
		
		// Actions are looked up for each of the logged-in person's signed certificates. This lets
		// a person with several organisation memberships see the combined rights of all of them.
		List<CertificateOrgPersonJoin> signedUserPolicyVersions = certificateRequestDAO.getSignedUserPolicyVersionsForPerson(loginPrincipalPersonId);
		for(CertificateOrgPersonJoin signedUserPolicyVersion : signedUserPolicyVersions) {
			if(signedUserPolicyVersion.getOrganisationPersonRetiredFlag()) 
					continue;
			// The parameter is overwritten on each iteration, so the value passed in by the caller
			// is not used for the action lookups.
			organisationPersonId = signedUserPolicyVersion.getCertificateOrganisationPersonId();
			Map<Long, Set<Action>> currProjectIdToActions = actionDAO.getActionsForProjects(
					organisationPersonId, projectIds,
					Action.REVIEW_PROTOCOL,
					Action.TASKS_OVERVIEW,
					Action.UPLOAD_DOCUMENT,
					Action.OVERRIDE_LATE_REVIEWS);
			
			// Action sets are merged per project. The first set found for a project is stored as
			// it is and then grown by addAll for later certificates.
			for(Long projectId : currProjectIdToActions.keySet()) {
				Set<Action> currActions = currProjectIdToActions.get(projectId);
				if(projectIdToActions.containsKey(projectId))
					projectIdToActions.get(projectId).addAll(currActions);
				else
					projectIdToActions.put(projectId, currActions);
			}
			
			if(log.isDebugEnabled()) {
				log.debug("projectIdToActions for organisationPersonId [" + organisationPersonId + "]: " + projectIdToActions);
			}
			
			// DELETE_TASK is a global action, not a per-project one, so it is gathered into one
			// set across all certificates.
			globalActions.addAll(actionDAO.getGlobalActions(organisationPersonId,
					Action.DELETE_TASK));
			
		}
		
		
		List<Task> tasks = new ArrayList<>();
		int actualNumberOfTasksReturned = 0;
		for(Long taskId: taskIdToJoins.keySet()) {

			List<T> currJoins = taskIdToJoins.get(taskId);

			// Every row in a group shares the same base task, so the first row supplies the task,
			// document, object, project and deadline fields.
			T someJoin = currJoins.get(0);
			Task task = new Task();
			task.setTaskId(someJoin.getBaseTaskId());
			task.setTaskType(getTaskType.apply(someJoin));
			task.setName(someJoin.getBaseTaskName());
			task.setBeginDate(someJoin.getBaseTaskBeginDate());
			task.setEndDate(someJoin.getBaseTaskEndDate());
			task.setDeltaT(someJoin.getBaseTaskDeltaT());
			task.setUnreleasedDocumentId(someJoin.getDocumentId());
			// When a release exists, the released document's id, name, content and end date are
			// shown. Otherwise the unreleased document's values are used; setUnreleasedDocumentId
			// always keeps the unreleased id.
			if(someJoin.getDocumentReleaseId() != null) {
				task.setDocumentId(someJoin.getDocumentReleaseId());
				task.setDocumentName(someJoin.getDocumentReleaseName());
				task.setDocumentContent(someJoin.getDocumentReleaseContent());
				task.setDocumentEndDate(someJoin.getDocumentReleaseEndDate());
			} else {
				task.setDocumentId(someJoin.getDocumentId());
				task.setDocumentName(someJoin.getDocumentName());
				task.setDocumentContent(someJoin.getDocumentContent());
				task.setDocumentEndDate(someJoin.getDocumentEndDate());
			}
			task.setDocumentVersionId(someJoin.getDocumentVersionId());
			task.setDocumentVersionName(someJoin.getDocumentVersionName());
			task.setDocumentVersionUploaded(someJoin.getDocumentVersionUploaded());
			
			// Same choice for the object. The object type code is set only from the released
			// object; the unreleased branch leaves it unset.
			if(someJoin.getObjectReleaseId() != null) {
				task.setObjectId(someJoin.getObjectReleaseId());
				task.setObjectCode(someJoin.getObjectReleaseCode());
				task.setObjectName(someJoin.getObjectReleaseName());
				task.setObjectTypeCode(someJoin.getObjectTypeReleaseCode());
			} else {
				task.setObjectId(someJoin.getObjectId());
				task.setObjectCode(someJoin.getObjectCode());
				task.setObjectName(someJoin.getObjectName());

			}
			Long projectId = someJoin.getProjectId();
			task.setProjectId(projectId);
			task.setProjectCode(someJoin.getProjectCode());
			task.setProjectName(someJoin.getProjectName());
			Long networkId = someJoin.getNetworkId();
			task.setNetworkId(networkId);
			task.setNetworkName(someJoin.getNetworkName());
			task.setContractualDeadline(someJoin.getDocumentVersionTaskContractualDeadline());
			task.setMinDeltaT(someJoin.getDocumentVersionTaskMinDeltaT());
			task.setUrgency(someJoin.getDocumentVersionTaskUrgency());
			task.setFinishCellFlag(someJoin.getReviewCycleResultOptionFinishCellFlag());
			task.setRealmCode(someJoin.getRealmCode());
			task.setRealmName(someJoin.getRealmName());
			task.setResultOptionName(someJoin.getReviewCycleResultOptionName());
			task.setPositionResultOrgPersonId(someJoin.getPositionResultOrgPersonId());
			task.setPositionResultPersonId(someJoin.getPositionResultPersonId());
			task.setPositionResultPersonGivenName(someJoin.getPositionResultPersonGivenName());
			task.setPositionResultPersonSurName(someJoin.getPositionResultPersonSurName());
			task.setPositionResultOrganisationId(someJoin.getPositionResultOrganisationId());
			task.setPositionResultOrganisationName(someJoin.getPositionResultOrganisationName());
			
			// Only the two open plot task types get the job number. Their _DONE counterparts do
			// not match this test.
			if(task.getTaskType() == TaskType.REVIEW_CYCLE_PLOT_TASK || task.getTaskType() == TaskType.PLOT_ORDER_ACCEPTANCE_TASK) {
				task.setPlotOrderJobNumber(someJoin.getPlotOrderJobNumber());
			}
			
			// Here the caller adds open-only or done-only fields such as status, delays and done
			// date. The callback receives the task's first row and the holiday map.
			additional.accept(task, someJoin, projectHolidays);
			
			Person mainParticipantPerson = null;
			Organisation mainParticipantOrganisation = null;
			Person ownParticipantPerson = null;
			Organisation ownParticipantOrganisation = null;
			Person signerPerson = null;
			Organisation signerOrganisation = null;
			Long ownTaskOrgPersonId = null;

			List<T> participantJoins = taskIdToJoins.get(taskId);
			
			// Scans every row of the group, because each row carries a different participant of
			// the same task.
			for(T participantJoin : participantJoins) {

				// If several rows belong to the logged-in person, the last of them sets the own
				// organisation-person id.
				if(participantJoin.getPersonId() != null && participantJoin.getPersonId().longValue() == loginPrincipalPersonId.longValue()) {
					ownTaskOrgPersonId = participantJoin.getProjectParticipantOrganisationPersonId();
				}

				// A null flag counts as not main. The main and own person and organisation each
				// keep the last matching row, so with several non-main participants only the last
				// one is shown.
				Boolean mainParticipantFlag = participantJoin.getProjectParticipantMainParticipantFlag();
				if(mainParticipantFlag != null && mainParticipantFlag) {
					mainParticipantPerson = participantJoin.getPerson();
					mainParticipantOrganisation = participantJoin.getOrganisation();
				} else {
					ownParticipantPerson = participantJoin.getPerson();
					ownParticipantOrganisation= participantJoin.getOrganisation();
				}

				// Only done joins carry signer data. Signer person and organisation are checked
				// separately, so either one can be set without the other.
				if(participantJoin instanceof ReviewTaskDoneJoin) {
					ReviewTaskDoneJoin reviewTaskDoneJoin = (ReviewTaskDoneJoin) participantJoin;
					if(reviewTaskDoneJoin.getSignerPersonId() != null) {
						signerPerson = reviewTaskDoneJoin.getSignerPerson();
					}
					if(reviewTaskDoneJoin.getSignerOrganisationId() != null) {
						signerOrganisation = reviewTaskDoneJoin.getSignerOrganisation();
					}
				}
			}

			task.setMainParticipantPerson(mainParticipantPerson);
			task.setMainParticipantOrganisation(mainParticipantOrganisation);
			task.setOwnTaskOrgPersonId(ownTaskOrgPersonId);
			task.setOwnParticipantPerson(ownParticipantPerson);
			task.setOwnParticipantOrganisation(ownParticipantOrganisation);
			task.setSignerPerson(signerPerson);
			task.setSignerOrganisation(signerOrganisation);

			// Projects missing from the action map give an empty set, so every may-flag is false.
			// TASKS_OVERVIEW alone enables review detail, review, upload, re-upload and both
			// plot-order flags.
			Set<Action> projectActions = projectIdToActions.getOrDefault(projectId, Collections.emptySet());
			boolean hasTasksOverview = projectActions.contains(Action.TASKS_OVERVIEW);
			boolean hasUploadDocument = projectActions.contains(Action.UPLOAD_DOCUMENT);			
			
			task.setMayDoReviewProtocol(projectActions.contains(Action.REVIEW_PROTOCOL));
			task.setMayDoReviewDetail(hasTasksOverview);
			task.setMayDoAssignReview(projectActions.contains(Action.OVERRIDE_LATE_REVIEWS));
			task.setMayDoReview(hasTasksOverview);
			task.setMayDoUpload(hasTasksOverview);
			task.setMayDoReUpload(hasTasksOverview);
			task.setMayDoUploadOriginal(hasUploadDocument);
			task.setMayDoPlotOrderConfirm(hasTasksOverview);
			task.setMayDoPlotOrderDelivery(hasTasksOverview);
			task.setMayDoDelete(globalActions.contains(Action.DELETE_TASK));
			tasks.add(task);

			// The post-increment compares the count before this task. Example: with a cap of 3 the
			// checks are 0>1, 1>1 and then 2>1, so the loop stops right after adding the third
			// task. With a cap of 1, the first check 0>-1 stops after one task.
			if(maxNumberOfTasksToFetch > 0 && actualNumberOfTasksReturned++ > maxNumberOfTasksToFetch - 2) {
				if(log.isDebugEnabled()) {
					log.debug("Breakin loading of tasks because number of tasks is exceeding maxNumberOfTasksToFetch [" + maxNumberOfTasksToFetch + "].");
				}
				break;
			}
		}
		
		if(log.isDebugEnabled()) {
			long currMillis = System.currentTimeMillis();
			long duration = currMillis - prevMillis;
			log.debug("Loading [" + tasks.size() + "] of [" + taskIdToJoins.size() + "] tasks in ["
					+ duration + "ms]");
		}
		
		return tasks;
	}

	/**
	 * Requires the global TASKS_OVERVIEW action. The DONE search mode reads done joins; every
	 * other mode reads open joins, and each path supplies its own type mapping and extra-field
	 * callback.
	 */
	@Override
	public List<Task> getReviewTasks(Long organisationPersonId, TaskSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		if(!actionDAO.getGlobalActions(organisationPersonId, Action.TASKS_OVERVIEW).contains(Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is mising permission [" + 
					Action.TASKS_OVERVIEW + "] for querying review tasks.");
		}
		
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long loginPersonId = loginPrincipal.getPersonId();
		
		// Current time in seconds with millisecond fraction, matching the Double seconds stored on
		// tasks; for example, 1500 ms gives 1.5. One value is used for all delay calculations in
		// the call.
		Double now = Instant.now().toEpochMilli() / 1000.;
		
		long prevMillis = System.currentTimeMillis();
		if(searchModel.getSearchMode() != TaskSearchMode.DONE) {
			if(perfLog.isDebugEnabled()) {
				perfLog.debug("Will query ReviewTaskJoins");
			}
			// The DAO receives the logged-in person's id, not the organisation person id, together
			// with the search model.
			List<ReviewTaskJoin> reviewTaskJoins = taskDAO.getReviewTaskJoins(loginPersonId, searchModel);
			if(perfLog.isDebugEnabled()) {
				long currMillis = System.currentTimeMillis();
				long duration = currMillis - prevMillis;
				perfLog.debug("Queried [" + reviewTaskJoins.size() + "] ReviewTaskJoins in ["
						+ duration + "ms]");
			}
			return processTaskJoins(loginPersonId, reviewTaskJoins, this::getTaskTypeByReviewTaskJoin, 
					(task, someJoin, projectHolidays) -> {
				task.setOverallEndDate(getOverallEndDateByReviewTaskJoin(someJoin));
				task.setSampleControlReview(getSampleControlReviewByReviewTaskJoin(someJoin));
				task.setTaskStatus(getTaskStatusByReviewTaskJoin(someJoin));
				task.setTaskDelay(getTaskDelayByReviewTaskJoin(someJoin, projectHolidays.getOrDefault(someJoin.getProjectId(), Collections.emptyList()), now));
				task.setReviewDate(someJoin.getReviewCyclePositionResultResultDate());
				task.setUploadedDate(someJoin.getDocumentVersionUploaded());
				task.setReviewCycleDelay(getReviewCycleDelayByReviewTaskJoin(someJoin, projectHolidays.getOrDefault(someJoin.getProjectId(), Collections.emptyList()), now));
				task.setDone(false);
			}, searchModel.getOrganisationPersonId());
		} else {
			if(perfLog.isDebugEnabled()) {
				perfLog.debug("Will query ReviewTaskDoneJoins");
			}
			List<ReviewTaskDoneJoin> reviewTaskJoins = taskDAO.getReviewTaskDoneJoins(loginPersonId, searchModel);
			if(perfLog.isDebugEnabled()) {
				long currMillis = System.currentTimeMillis();
				long duration = currMillis - prevMillis;
				perfLog.debug("Queried [" + reviewTaskJoins.size() + "] ReviewTaskDoneJoins in ["
						+ duration + "ms]");
			}
			return processTaskJoins(loginPersonId, reviewTaskJoins, this::getTaskTypeByReviewTaskDoneJoin, 
					(task, someJoin, projectHolidays) -> {
				task.setOverallEndDate(getOverallEndDateByReviewTaskDoneJoin(someJoin));
				task.setSampleControlReview(getSampleControlReviewByReviewTaskDoneJoin(someJoin));
				task.setTaskDelay(getTaskDelayByReviewTaskDoneJoin(someJoin, projectHolidays.getOrDefault(someJoin.getProjectId(), Collections.emptyList()), now));
				task.setDoneDate(getDoneDateByReviewTaskDoneJoin(someJoin));
				// The upload date comes from the task's own document version when there is one,
				// otherwise from the version named in the entry result. With neither, it stays
				// unset.
				if(someJoin.getDocumentVersionId() != null) {
					task.setUploadedDate(someJoin.getDocumentVersionUploaded());
				} else if(someJoin.getReviewCycleEntryResultDocumentVersionId() != null) {
					task.setUploadedDate(someJoin.getReviewCycleEntryResultDocumentVersionUploaded());
				}
				task.setDone(true);
				// No info about late reviews for done tasks...
			}, searchModel.getOrganisationPersonId());
		}
		
	}
					
	
	/**
	 * The project is resolved through the task id, and TASKS_OVERVIEW is checked for that project
	 * only. Returns the first original-document task found, or null when there is none.
	 */
	public OriginalDocumentTask getOriginalDocumentTaskByTaskId(Long organisationPersonId, Long taskId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,organisationPersonId);
		Project project = projectDAO.getByDocumentVersionTask(taskId);
		Long projectId = project.getId();
		if(!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId, Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] is not allowed to execute " +
					"getOriginalDocumentTaskByTaskId for taskId [" + taskId + "] in project [" + projectId + "]; " +
							"privilege [" + Action.TASKS_OVERVIEW + "] is missing.");
		}
		
		List<OriginalDocumentTask> originalTasks = originalDocumentTaskDAO.getByTask(taskId);
		return !originalTasks.isEmpty() ? originalTasks.get(0) : null; 
	}
	

	/**
	 * The task kinds are tested in a fixed order, and the first non-null done-task id decides
	 * which done date is returned. Null when none is set.
	 */
	private Double getDoneDateByReviewTaskDoneJoin(ReviewTaskDoneJoin reviewTaskDoneJoin) {
		if(reviewTaskDoneJoin.getReviewCycleEntryTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getReviewCycleEntryTaskDoneDoneDate();
		} else if(reviewTaskDoneJoin.getOriginalDocumentTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getOriginalDocumentTaskDoneDoneDate();
		} else if(reviewTaskDoneJoin.getPlotOrderAcceptanceTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getPlotOrderAcceptanceTaskDoneDoneDate();
		} else if(reviewTaskDoneJoin.getReviewCyclePlottTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getReviewCyclePlottTaskDoneDoneDate();
		} else if(reviewTaskDoneJoin.getReviewTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getReviewTaskDoneDoneDate();
		} else if(reviewTaskDoneJoin.getAttachedReviewTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getAttachedReviewTaskDoneDoneDate();
		} else if(reviewTaskDoneJoin.getSelectCellConnectionTaskDoneTaskId() != null) {
			return reviewTaskDoneJoin.getSelectCellConnectionTaskDoneDoneDate();
		} else {
			return null;
		}
	}
	

	/**
	 * The first non-null task id in this order decides the type; UNKNOWN when the row matches none
	 * of the seven kinds.
	 */
	private TaskType getTaskTypeByReviewTaskJoin(ReviewTaskJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewCycleEntryTaskTaskId() != null) {
			return TaskType.REVIEW_CYCLE_ENTRY_TASK;
		} else if(reviewTaskJoin.getOriginalDocumentTaskTaskId() != null) {
			return TaskType.ORIGINAL_DOCUMENT_TASK;
		} else if(reviewTaskJoin.getPlotOrderAcceptanceTaskTaskId() != null) {
			return TaskType.PLOT_ORDER_ACCEPTANCE_TASK;
		} else if(reviewTaskJoin.getReviewCyclePlottTaskTaskId() != null) {
			return TaskType.REVIEW_CYCLE_PLOT_TASK;
		} else if(reviewTaskJoin.getReviewTaskTaskId() != null) {
			return TaskType.REVIEW_TASK;
		} else if(reviewTaskJoin.getAttachedReviewTaskTaskId() != null) {
			return TaskType.ATTACHED_REVIEW_TASK;
		} else if(reviewTaskJoin.getSelectCellConnectionTaskTaskId() != null) {
			return TaskType.SELECT_CELL_CONNECTION_TASK;
		} else {
			return TaskType.UNKNOWN;
		}
	}

	/**
	 * Same precedence as for open tasks, mapped to the _DONE task types.
	 */
	private TaskType getTaskTypeByReviewTaskDoneJoin(ReviewTaskDoneJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewCycleEntryTaskDoneTaskId() != null) {
			return TaskType.REVIEW_CYCLE_ENTRY_TASK_DONE;
		} else if(reviewTaskJoin.getOriginalDocumentTaskDoneTaskId() != null) {
			return TaskType.ORIGINAL_DOCUMENT_TASK_DONE;
		} else if(reviewTaskJoin.getPlotOrderAcceptanceTaskDoneTaskId() != null) {
			return TaskType.PLOT_ORDER_ACCEPTANCE_TASK_DONE;
		} else if(reviewTaskJoin.getReviewCyclePlottTaskDoneTaskId() != null) {
			return TaskType.REVIEW_CYCLE_PLOT_TASK_DONE;
		} else if(reviewTaskJoin.getReviewTaskDoneTaskId() != null) {
			return TaskType.REVIEW_TASK_DONE;
		} else if(reviewTaskJoin.getAttachedReviewTaskDoneTaskId() != null) {
			return TaskType.ATTACHED_REVIEW_TASK_DONE;
		} else if(reviewTaskJoin.getSelectCellConnectionTaskDoneTaskId() != null) {
			return TaskType.SELECT_CELL_CONNECTION_TASK_DONE;
		} else {
			return TaskType.UNKNOWN;
		}
	}

	/**
	 * Entry tasks carry their own overall end date. Every other type uses the end date of the
	 * document version task.
	 */
	private Double getOverallEndDateByReviewTaskJoin(ReviewTaskJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewCycleEntryTaskTaskId() != null) {
			return reviewTaskJoin.getReviewCycleEntryTaskOverallEndDate();
		}
		return reviewTaskJoin.getDocumentVersionTaskOverallEndDate();
	}
	
	private Double getOverallEndDateByReviewTaskDoneJoin(ReviewTaskDoneJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewCycleEntryTaskDoneTaskId() != null) {
			return reviewTaskJoin.getReviewCycleEntryTaskDoneOverallEndDate();
		}
		return reviewTaskJoin.getDocumentVersionTaskOverallEndDate();
	}

	/**
	 * Only review tasks and attached review tasks have a sample-control value; every other type
	 * gives null.
	 */
	private Boolean getSampleControlReviewByReviewTaskJoin(ReviewTaskJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewTaskTaskId() != null) {
			return reviewTaskJoin.getReviewTaskSampleControlReview();
		} else if(reviewTaskJoin.getAttachedReviewTaskTaskId() != null) {
			return reviewTaskJoin.getAttachedReviewTaskSampleControlReview();
		}
		return null;
	}
	
	
	private Boolean getSampleControlReviewByReviewTaskDoneJoin(ReviewTaskDoneJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewTaskDoneTaskId() != null) {
			return reviewTaskJoin.getReviewTaskDoneSampleControlReview();
		} else if(reviewTaskJoin.getAttachedReviewTaskDoneTaskId() != null) {
			return reviewTaskJoin.getAttachedReviewTaskDoneSampleControlReview();
		}
		return null;
	}
	

	/**
	 * Status exists only for review tasks and attached review tasks; null for every other type.
	 */
	private Integer getTaskStatusByReviewTaskJoin(ReviewTaskJoin reviewTaskJoin) {
		if(reviewTaskJoin.getReviewTaskTaskId() != null) {
			return reviewTaskJoin.getReviewTaskTaskStatus();
		} else if(reviewTaskJoin.getAttachedReviewTaskTaskId() != null) {
			return reviewTaskJoin.getAttachedReviewTaskTaskStatus();
		}
		return null;
	}

	/**
	 * Review, select-cell-connection and attached review tasks measure their delay from the task
	 * end date. Entry tasks use the release start date, then the document start date, then the
	 * task end date. Original-document and plot tasks give null, so they get no delay.
	 */
	private Double getTaskDelayEndDate(ReviewTaskJoin join) {
		if(join.getReviewTaskTaskId() != null || join.getSelectCellConnectionTaskTaskId() != null || join.getAttachedReviewTaskTaskId() != null) {
			return join.getBaseTaskEndDate();
		} else if(join.getReviewCycleEntryTaskTaskId() != null) {
			if(join.getDocumentReleaseStartDate() != null) { 
				return join.getDocumentReleaseStartDate(); 
			}
			else if(join.getDocumentStartDate() != null) {
				return join.getDocumentStartDate();
			} else {
				return join.getBaseTaskEndDate();
			}

		}

		return null;
	}

	/**
	 * Mirror of getTaskDelayEndDate for done rows, using the _DONE task ids to choose the case.
	 */
	private Double getDoneTaskDelayEndDate(ReviewTaskDoneJoin join) {
		if(join.getReviewTaskDoneTaskId() != null || join.getSelectCellConnectionTaskDoneTaskId() != null || join.getAttachedReviewTaskDoneTaskId() != null) {
			return join.getBaseTaskEndDate();
		} else if(join.getReviewCycleEntryTaskDoneTaskId() != null) {
			if(join.getDocumentReleaseStartDate() != null) { 
				return join.getDocumentReleaseStartDate(); 
			}
			else if(join.getDocumentStartDate() != null) {
				return join.getDocumentStartDate();
			} else {
				return join.getBaseTaskEndDate();
			}

		}

		return null;
	}
	/**
	 * The delay is the number of working days between the chosen end date and now, according to a
	 * calculator built with the "at" code and the project's holidays. It is null when no end date
	 * applies.
	 */
	private Long getTaskDelayByReviewTaskJoin(ReviewTaskJoin join, List<ProjectHoliday> holidays, Double now) {
		HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", holidays);

		Double endDate = getTaskDelayEndDate(join);
		return (endDate != null) ? 
				(long) holidayCalculator.getWorkingDaysBetween(endDate, now).intValue()
				: null;
	}

	private Long getTaskDelayByReviewTaskDoneJoin(ReviewTaskDoneJoin join, List<ProjectHoliday> holidays, Double now) {
		HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", holidays);

		Double endDate = getDoneTaskDelayEndDate(join);
		return (endDate != null) ? 
				(long) holidayCalculator.getWorkingDaysBetween(endDate, now).intValue()
				: null;
	}

	/**
	 * The review-cycle end is the release end date, then the document end date, then the overall
	 * end date of the task.
	 */
	private Double getReviewCycleEndDateByReviewTaskJoin(ReviewTaskJoin join) {
		if(join.getDocumentReleaseEndDate() != null) { 
			return join.getDocumentReleaseEndDate();
		} else  if(join.getDocumentEndDate() != null) { 
			return join.getDocumentEndDate();
		} else  {
			return getOverallEndDateByReviewTaskJoin(join);
		}
	}

	/**
	 * Same working-day count as the task delay, but measured from the review-cycle end date.
	 */
	private Long getReviewCycleDelayByReviewTaskJoin(ReviewTaskJoin join, List<ProjectHoliday> holidays, Double now) {
		HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", holidays);

		Double endDate = getReviewCycleEndDateByReviewTaskJoin(join);
		return (endDate != null) ? 
				(long) holidayCalculator.getWorkingDaysBetween(endDate, now).intValue()
				: null;
	}
	
	/**
	 * Schedules the PDF export as a one-time job and returns its UUID as a string for the caller.
	 * The callable receives this service so that it can load the task list itself; sort columns
	 * are converted to ColumnSortSpec here.
	 */
	public String triggerExportReviewTaskListPdf(Long loginOrganisationPersonId,
			TaskSearchModel searchModel,
			Map<String, Double> columnToWidth, 
			List<Pair<String, Boolean>> sortColumns, 
			Set<Long> taskIdsAfterQuickFilter, 
			String quickFilter) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new ReviewTaskPdfCallable(reviewTaskPdfExporter, this, loginOrganisationPersonId, 
				searchModel, columnToWidth, columnSortSpecs,  
				enableCustomerLogo, taskIdsAfterQuickFilter, quickFilter);
		UUID uuid = oneTimeScheduler.scheduleJob(job);

		return uuid.toString(); 
	}

	
	/**
	 * Same scheme as the PDF export, but without the quick-filter arguments.
	 */
	public String triggerExportReviewTaskListXls(Long loginOrganisationPersonId,
			TaskSearchModel searchModel,
			Map<String, Double> columnToWidth, 
			List<Pair<String, Boolean>> sortColumns) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, loginOrganisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new ReviewTaskXlsCallable(reviewTaskXlsExporter, this, loginOrganisationPersonId, 
				searchModel, columnToWidth, columnSortSpecs, 
				enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);

		return uuid.toString(); 
	}

	
	
	/**
	 * Requires the global DELETE_TASK action. Deletion always goes through a one-element id list,
	 * except for select-cell-connection tasks, whose delete takes the single id.
	 */
	@Override
	public void deleteTask(Long organisationPersonId, Long taskId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		if(!actionDAO.getGlobalActions(organisationPersonId,Action.DELETE_TASK).contains(Action.DELETE_TASK)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is mising permission [" + 
					Action.DELETE_TASK + "] necessary for deleting tasks.");
		}
		
		List<Long> taskIds = new ArrayList<>();
		taskIds.add(taskId);
		// Snippets and future emails of the task are removed first, before the type lookup and the
		// type-specific rows.
		TaskHelper.deleteTaskEmails(taskIds, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);

		// The type reported by the DAO selects the delete routine. Done types and UNKNOWN fall
		// through to the exception.
		TaskType taskType = taskDAO.getTaskType(taskId);

		if(taskType == TaskType.ATTACHED_REVIEW_TASK) {
			taskUtils.deleteAttachedReviewTasks(taskIds);
		} else if(taskType == TaskType.ORIGINAL_DOCUMENT_TASK) {
			taskUtils.deleteOriginalDocumentTasks(taskIds);
		} else if(taskType == TaskType.PLOT_ORDER_ACCEPTANCE_TASK) {
			taskUtils.deletePlotOrderAcceptanceTasks(taskIds);
		} else if(taskType == TaskType.REVIEW_CYCLE_ENTRY_TASK) {
			taskUtils.deleteReviewCycleEntryTasks(taskIds);
		}  else if(taskType == TaskType.REVIEW_CYCLE_PLOT_TASK) {
			taskUtils.deleteReviewCyclePlotTasks(taskIds);
		}  else if(taskType == TaskType.REVIEW_TASK) {
			taskUtils.deleteReviewTasks(taskIds);
		}  else if(taskType == TaskType.SELECT_CELL_CONNECTION_TASK) {
			taskUtils.deleteSelectCellConnectionTask(taskId);
		} else {
			throw new RuntimeException("Unknown taskType [" + taskType + "]");
		}
		

		
	}

	/**
	 * When disabled by configuration, returns null at once, without the principal check or any
	 * query. Otherwise it requires global TASKS_OVERVIEW and fills a TaskCounts from the DAO's
	 * count lines.
	 */
	public TaskCounts getTaskCounts(Long organisationPersonId) {
		if(disableTaskCounts != null && disableTaskCounts) {
			if(perfLog.isDebugEnabled()) {
				perfLog.debug("Disabled calculating TaskCounts by config, will return TaskCounts = null");
			}
			return null;
		}
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
			
		if(!actionDAO.getGlobalActions(organisationPersonId, Action.TASKS_OVERVIEW).contains(Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is mising permission [" + 
					Action.TASKS_OVERVIEW + "] for querying review task counts.");
		}
		CdesPrincipal loginPrincipal = (CdesPrincipal) ThreadLocalManager.getLoginPrincipal();
		Long loginPersonId = loginPrincipal.getPersonId();
		
		TaskCounts taskCounts = new TaskCounts();
			
		long prevMillis = System.currentTimeMillis();
		if(perfLog.isDebugEnabled()) {
			perfLog.debug("Will query TaskCountLines");
		}
		List<TaskCountLine> taskCountLines = taskDAO.getTaskCounts(loginPersonId);
		if(perfLog.isDebugEnabled()) {
			long currMillis = System.currentTimeMillis();
			long duration = currMillis - prevMillis;
			perfLog.debug("Queried [" + taskCountLines.size() + "] TaskCountLines in ["
					+ duration + "ms]");
		}
		
		// Each line maps one search mode and deputy mode pair to one of twelve counters; a null
		// deputy mode means the plain total. Example: (OWN, DEPUTY, 4) sets ownTaskDeputyCount to
		// 4. A repeated pair overwrites the earlier value, and counters with no line stay at their
		// default.
		for(TaskCountLine taskCountLine : taskCountLines) {
			TaskSearchMode taskSearchMode = taskCountLine.getSearchMode();
			TaskDeputyMode taskDeputyMode = taskCountLine.getDeputyMode();
			Integer count = taskCountLine.getCount();
			if(taskSearchMode == TaskSearchMode.OWN) {
				if(taskDeputyMode == null) {
					taskCounts.setOwnTaskCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
					taskCounts.setOwnTaskMainCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.DEPUTY) {
					taskCounts.setOwnTaskDeputyCount(count);
				} else {
					throw new IllegalArgumentException("Unknown taskDeputyMode [" + taskDeputyMode + "]");
				}
			} else if(taskSearchMode == TaskSearchMode.BATCH) {
				if(taskDeputyMode == null) {
					taskCounts.setBatchTaskCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
					taskCounts.setBatchTaskMainCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.DEPUTY) {
					taskCounts.setBatchTaskDeputyCount(count);
				} else {
					throw new IllegalArgumentException("Unknown taskDeputyMode [" + taskDeputyMode + "]");
				}
			} else if(taskSearchMode == TaskSearchMode.DONE) {
				if(taskDeputyMode == null) {
					taskCounts.setDoneTaskCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
					taskCounts.setDoneTaskMainCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.DEPUTY) {
					taskCounts.setDoneTaskDeputyCount(count);
				} else {
					throw new IllegalArgumentException("Unknown taskDeputyMode [" + taskDeputyMode + "]");
				}
			} else if(taskSearchMode == TaskSearchMode.LATE) {
				if(taskDeputyMode == null) {
					taskCounts.setLateTaskCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.MAIN_PARTICIPANT) {
					taskCounts.setLateTaskMainCount(count);
				} else if(taskDeputyMode == TaskDeputyMode.DEPUTY) {
					taskCounts.setLateTaskDeputyCount(count);
				} else {
					throw new IllegalArgumentException("Unknown taskDeputyMode [" + taskDeputyMode + "]");
				}
			} else {
				throw new IllegalArgumentException("Unknown taskSearchMode[" + taskSearchMode + "]");
			}
		}
		return taskCounts;
	}

	/**
	 * Requires global TASKS_OVERVIEW. Late reviews may be queried if either late-review action
	 * exists for at least one project.
	 */
	public ReviewTaskPageInfo getReviewTaskPageInfo(Long organisationPersonId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
			
		if(!actionDAO.getGlobalActions(organisationPersonId, Action.TASKS_OVERVIEW).contains(Action.TASKS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is mising permission [" + 
					Action.TASKS_OVERVIEW + "] for getting general information about the task page.");
		}
		
		// The project list passed here is null, unlike in processTaskJoins.
		Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, null,
				Action.MONITOR_LATE_REVIEWS, Action.OVERRIDE_LATE_REVIEWS);
		
		boolean mayQueryLateReviews = 
				ActionHelper.hasActionForAnyProject(projectIdToActions, Action.MONITOR_LATE_REVIEWS) ||
				ActionHelper.hasActionForAnyProject(projectIdToActions, Action.OVERRIDE_LATE_REVIEWS);
		
		ReviewTaskPageInfo info = new ReviewTaskPageInfo();
		info.setMayQueryLateReviews(mayQueryLateReviews);
		
		return info;
	}

	/**
	 * Checks only: calls doCheckTasks with the restore flag set to false.
	 */
	public int checkTasks(Long organisationPersonId, Long subProjectId) {
		return doCheckTasks(organisationPersonId, subProjectId, false);
	}

	/**
	 * Calls doCheckTasks with the restore flag set to true.
	 */
	public int checkAndRestoreTasks(Long organisationPersonId, Long subProjectId) {
		return doCheckTasks(organisationPersonId, subProjectId, true);
	}
	
	/**
	 * Only holders of the global super-admin right may run this. Returns the count that taskUtils
	 * reports for the planner entry tasks of the sub-project.
	 */
	private int doCheckTasks(Long organisationPersonId, Long subProjectId, boolean checkAndRestore) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Set<Action> globalActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		if(!globalActions.contains(Action.SUPER_ADMIN_RIGHT)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] may not check actions for subProject [" + 
					subProjectId + "]; permission [" + Action.SUPER_ADMIN_RIGHT + "] is missing.");
		}
		
		return taskUtils.checkAndRestorePlannerEntryTasks(subProjectId, checkAndRestore);
	}

}
