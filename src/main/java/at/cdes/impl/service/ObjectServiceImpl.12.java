package at.cdes.impl.service;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.InstanceJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewCycleEntryTaskJoin;
import at.cdes.api.joinDto.SelectCellConnectionTaskJoin;
import at.cdes.api.joinDto.SmallReviewTaskJoin;
import at.cdes.api.obj.dto.InstancePageInfo;
import at.cdes.api.obj.dto.InstanceSearchModel;
import at.cdes.api.task.voc.TaskStatus;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ReviewCycleCellInstanceDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.dao.ReviewCyclePositionResultDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.objects.ObjectReleaseContext;
import at.cdes.impl.reviewCycle.WriteOnlyReviewTaskContext;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.i18n.I18nHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectServiceImpl implements ObjectService {

	private ActionDAO actionDAO;
	private EmailSnippetDAO emailSnippetDAO;
	private FutureEmailDAO futureEmailDAO;
	private ObjectListDAO objectListDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ReviewCycleCellInstanceDAO reviewCycleCellInstanceDAO;
	private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
	private ReviewCycleInstanceDAO reviewCycleInstanceDAO;
	private ReviewCyclePositionResultDAO reviewCyclePositionResultDAO;
	private ReviewTaskDAO reviewTaskDAO;
	private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;
	private SubProjectDAO subProjectDAO;
	private TaskDAO taskDAO;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	private TaskUtils taskUtils;

	private static final Logger log = LoggerFactory.getLogger(ObjectServiceImpl.class);

	private static final Logger futureEmailLog = LoggerFactory.getLogger("at.cdes.impl.service.ObjectServiceImpl_FutureEmail");

	/**
	 * Brings the tasks of every object planner in the previous object list release in line with
	 * the new release. Tasks whose planner kept the same responsible person are kept; all others
	 * are deleted and, where the planner still has a responsible person, recreated.
	 */
	private void updateTasksOfObjectPlanners(ObjectReleaseContext context) {
		context.openDebugNode("updateTasksOfObjectPlanners");
		Long subProjectId = context.getSubProjectId();

		// All tasks of the subproject are loaded in two queries and grouped by object planner id,
		// instead of querying once per planner inside the loop.
		List<SelectCellConnectionTaskJoin> selectCellConnectionTaskJoins = selectCellConnectionTaskDAO.getConnectionTaskJoinsBySubProject(subProjectId);
		List<ReviewCycleEntryTaskJoin> reviewCycleEntryTaskJoins = reviewCycleEntryTaskDAO.getEntryTaskJoinsBySubProject(subProjectId);

		// create helper map for tasks, they are already loaded so don't load them from the db again
		Map<Long, List<SelectCellConnectionTaskJoin>> objectPlannerIdToSelectCellConnectionTaskTreeJoins = groupSelectCellConnectionTaskJoinsByObjectPlannerId(selectCellConnectionTaskJoins);
		Map<Long, List<ReviewCycleEntryTaskJoin>> objectPlannerIdToReviewCycleEntryTaskJoins = groupEntryTaskJoinsByObjectPlannerId(reviewCycleEntryTaskJoins);

		// old object list
		Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
		List<ObjectPlannerRelease> prevObjectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(prevObjectListReleaseId);

		// the releases of the object planners of the new release
		Long newObjectListReleaseId = context.getNewObjectListReleaseId();
		List<ObjectPlannerRelease> newObjectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(newObjectListReleaseId);

		// create map objectPlannerId -> new Release to get the responsible person.
		// we need the new release because the responsible person can be changed.
		Map<Long, ObjectPlannerRelease> objectPlannerIdToNewRelease = new HashMap<Long, ObjectPlannerRelease>();
		for (ObjectPlannerRelease newObjectPlannerRelease : newObjectPlannerReleases) {
			Long objectPlannerId = newObjectPlannerRelease.getObjectPlannerId();
			objectPlannerIdToNewRelease.put(objectPlannerId, newObjectPlannerRelease);
		}

		// one task context shared by all entry tasks regenerated below
		WriteOnlyReviewTaskContext taskContext = new WriteOnlyReviewTaskContext();

		// 1. iterate over the previous object planner release
		// if it was deleted then it is not contained in objectPlannerIdToNewRelease 
		for (ObjectPlannerRelease prevObjectPlannerRelease : prevObjectPlannerReleases) {
                    prevObjectPlannerRelease.getPlannerId();
                    // Planners without a responsible person in the previous release are skipped,
                    // so their tasks are left untouched.
                    if (prevObjectPlannerRelease.getPlannerId() == null) {
                            continue;
                    }
                    Long objectPlannerId = prevObjectPlannerRelease.getObjectPlannerId();

                    // get the new object planner release to get the responsible person. Can be changed.
                    ObjectPlannerRelease newObjectPlannerRelease = objectPlannerIdToNewRelease.get(objectPlannerId);
                    Long newPlannerId = newObjectPlannerRelease != null ? newObjectPlannerRelease.getPlannerId() : null;

                    // this trees contains all select cell connection task trees of this object planner.
                    List<SelectCellConnectionTaskJoin> currSelectCellConnectionTaskJoins;
                    if (objectPlannerIdToSelectCellConnectionTaskTreeJoins.containsKey(objectPlannerId)) {
                            currSelectCellConnectionTaskJoins = objectPlannerIdToSelectCellConnectionTaskTreeJoins.get(objectPlannerId);
                    } else {
                            currSelectCellConnectionTaskJoins = new ArrayList<SelectCellConnectionTaskJoin>();
                    }

                    List<ReviewCycleEntryTaskJoin> currReviewCycleEntryTaskJoins;
                    if (objectPlannerIdToReviewCycleEntryTaskJoins.containsKey(objectPlannerId)) {
                            currReviewCycleEntryTaskJoins = objectPlannerIdToReviewCycleEntryTaskJoins.get(objectPlannerId);
                    } else {
                            currReviewCycleEntryTaskJoins = new ArrayList<ReviewCycleEntryTaskJoin>();
                    }

                    // all select cell connection tasks of this object planner (may be empty but never null)
                    for (SelectCellConnectionTaskJoin selectCellConnectionTaskJoin : currSelectCellConnectionTaskJoins) {
                            Long projectParticipationId = selectCellConnectionTaskJoin.getDocumentVersionTaskProjectParticipationId();
                            // the responsible person id has not changed. Check if deadlines need to be updated.
                            if (newPlannerId != null && newPlannerId.longValue() == projectParticipationId.longValue() ) {
                                    // just update the deadlines, regenerate future email and snippets
                                    updateRecalculatedTaskDeadlines(context, selectCellConnectionTaskJoin, false);
                            }
                            // the object planner has been deleted or the responsible person has changed -> regenerate the task.
                            else {
                                    // Covers a removed planner (newObjectPlannerRelease null), a
                                    // planner without a new responsible person, and a changed
                                    // responsible person.
                                    regenerateSelectCellConnectionTask(context, selectCellConnectionTaskJoin, newObjectPlannerRelease);
                            }
                    }
                    // check the entry task as well
                    for (ReviewCycleEntryTaskJoin reviewCycleEntryTaskJoin : currReviewCycleEntryTaskJoins) {
                            Long participationId = reviewCycleEntryTaskJoin.getDocumentTaskProjectParticipationId();

                            // responsible person may be null, delete and regenerate
                            if( newPlannerId != null && participationId != null 
                            	&& newPlannerId.longValue() == participationId.longValue()) {
                                    // responsible person unchanged, keep the entry task
                                    continue;
                            }
                            else {
                                    regenerateReviewCycleEntryTask(context, taskContext, reviewCycleEntryTaskJoin, newObjectPlannerRelease);
                            }
                    }
		}
		context.registerWork("updateTasksOfObjectPlanners");
		context.closeDebugNode();
	}

	/**
	 * Groups joins by object planner id, keeping query order within each list. For example, joins
	 * with planner ids 5, 7, 5 give {5: [first, third], 7: [second]}.
	 */
	private Map<Long, List<SelectCellConnectionTaskJoin>> groupSelectCellConnectionTaskJoinsByObjectPlannerId(List<SelectCellConnectionTaskJoin> selectCellConnectionTaskJoins) {
		Map<Long, List<SelectCellConnectionTaskJoin>> objectPlannerIdToJoins = new HashMap<Long, List<SelectCellConnectionTaskJoin>>();
		for (SelectCellConnectionTaskJoin join : selectCellConnectionTaskJoins) {
			Long objectPlannerId = join.getDocumentVersionTaskObjectPlannerId();
			if (!objectPlannerIdToJoins.containsKey(objectPlannerId)) {
				objectPlannerIdToJoins.put(objectPlannerId, new ArrayList<SelectCellConnectionTaskJoin>());
			}
			objectPlannerIdToJoins.get(objectPlannerId).add(join);
		}
		return objectPlannerIdToJoins;
	}

	/**
	 * Same grouping as above for entry task joins, keyed by the document task object planner id.
	 */
	private Map<Long, List<ReviewCycleEntryTaskJoin>> groupEntryTaskJoinsByObjectPlannerId(List<ReviewCycleEntryTaskJoin> entryTaskJoins) {
		Map<Long, List<ReviewCycleEntryTaskJoin>> objectPlannerIdToEntryTaskJoins = new HashMap<Long, List<ReviewCycleEntryTaskJoin>>();
		for (ReviewCycleEntryTaskJoin entryTaskJoin : entryTaskJoins) {
			Long objectPlannerId = entryTaskJoin.getDocumentTaskObjectPlannerId();
			if (!objectPlannerIdToEntryTaskJoins.containsKey(objectPlannerId)) {
				objectPlannerIdToEntryTaskJoins.put(objectPlannerId, new ArrayList<ReviewCycleEntryTaskJoin>());
			}
			objectPlannerIdToEntryTaskJoins.get(objectPlannerId).add(entryTaskJoin);
		}
		return objectPlannerIdToEntryTaskJoins;
	}

	/**
	 * Recalculates the deadlines of a select cell connection task from the document release dates,
	 * project holidays and released node instance. New email snippets and a late future email are
	 * generated only when the begin or end date actually moved.
	 */
	public void updateRecalculatedTaskDeadlines(ObjectReleaseContext context, 
                SelectCellConnectionTaskJoin selectCellConnectionTaskJoin, boolean testOnly) {
		
            DebugContext debugContext = context.getDebug();
            debugContext.openDebugNode("updateRecalculatedTaskDeadlines");
            // The old dates must be read before generateTaskDeadlines runs, because they are the
            // baseline for the change check after the recalculation.
            Double oldStart = selectCellConnectionTaskJoin.getTaskBeginDate();
            Double oldEnd = selectCellConnectionTaskJoin.getTaskEndDate();

            boolean usePDCStartDateForTasks = context.isUsePdcStartDateForTasks();
            boolean isFirstDocumentVersion = false;
            boolean reviewableTask = false;
            boolean usePDCStartDate = usePDCStartDateForTasks 
                            && reviewableTask 
                            && isFirstDocumentVersion;

            Long taskId = selectCellConnectionTaskJoin.getTaskId();
            // regenerate
            List<ProjectHoliday> projectHolidays = context.getProjectHolidays();
            Double documentReleaseStartDate = selectCellConnectionTaskJoin.getDocumentReleaseStartDate();
            Double documentReleaseEndDate = selectCellConnectionTaskJoin.getDocumentReleaseEndDate();
            ReviewCycleNodeInstanceReleased nodeInstanceReleased = selectCellConnectionTaskJoin.getReviewCycleNodeInstanceReleased();
            Long projectId = context.getProjectId();
            boolean usePdcStartDate = context.isUsePdcStartDateForTasks();

            BaseTask baseTask = selectCellConnectionTaskJoin.getTask();
            DocumentVersionTask documentVersionTask = selectCellConnectionTaskJoin.getDocumentVersionTask();
            // Recalculates begin and end dates on the task and document version task objects in
            // place; both objects are then written back to the database below.
            taskUtils.generateTaskDeadlines(context, baseTask, 
                    documentVersionTask, 
                    documentReleaseStartDate, documentReleaseEndDate, projectHolidays, 
                    nodeInstanceReleased, 
                    usePdcStartDate, 
                    projectId);

            taskDAO.update(baseTask);
            debugContext.addUpdateTaskMessage(baseTask);
            documentVersionTaskDAO.update(documentVersionTask);
            debugContext.addUpdateDocumentVersionTaskMessage(documentVersionTask);

            // check if the old date is still ok
            // we may have new calculated individual deadlines.
            Double taskBeginDate = selectCellConnectionTaskJoin.getTaskBeginDate();
            Double taskEndDate = selectCellConnectionTaskJoin.getTaskEndDate();

            // If it is the same, don't do anything
            // if not, delete email snippets, future emails and add generate task snippet plus future email.
            if ( Math.abs(taskBeginDate - oldStart) > 1e-9 
            		|| Math.abs(taskEndDate - oldEnd) > 1e-9) {
                    if (log.isDebugEnabled()) {
                            log.debug("Found deadlines to update for task "
                                    + "with id=[" + taskId + "]: "
                                    + "oldStart=[" + oldStart + "] "
                                    + "newStart=[" + taskBeginDate + "] "
                                    + "oldEnd=[" + oldEnd + "] "
                                    + "newEnd=[" + taskEndDate + "]");
                    }
			// With testOnly set, a deadline change is only logged, and no snippets, future emails
			// or commits are made. The task rows above are still updated either way.
			if (!testOnly) {
                            Long participationId = selectCellConnectionTaskJoin.getDocumentVersionTaskProjectParticipationId();
                            

                            // One snippet context collects the rescheduled snippets and the late
                            // future email, so both are written together by commitAll at the end
                            // of this block.
                            GenerateTaskEmailSnippetsContextImpl taskContext = 
                                    new GenerateTaskEmailSnippetsContextImpl(projectHolidays);

                            // The existing future emails of the task are passed to snippet
                            // generation so they can be replaced by the rescheduled versions.
                            List<FutureEmail> futureEmails = futureEmailDAO.getByTask(baseTask);
                            

                            Set<Long> projectRoleParticipationIds = context.getProjectRoleParticipationIds();
                            taskUtils.generateTaskEmailSnippets(debugContext, taskContext, futureEmails, projectHolidays, 
                            		participationId, baseTask, 
                            		TaskEmailSnippetType.TYPE_TASK_RESCHEDULED);

                            if (futureEmailLog.isDebugEnabled()) {
                                    futureEmailLog.debug("updateRecalculatedTaskDeadlines will call generateTaskLateFutureEmail");
                            }
                            taskUtils.generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, 
                            		projectRoleParticipationIds, baseTask);
                            taskContext.commitAll(debugContext, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
                    }
            }
            else {
                    if (log.isDebugEnabled()) {
                            log.debug("deadlines for task with id=[" + taskId + "] seem correct and do not need an update.");
                    }
            }

            debugContext.closeDebugNode();
	}

	/**
	 * Deletes the task and its children first, then recreates it against the new object list
	 * release. Recreation happens only when the planner still exists and has a responsible person.
	 */
	private void regenerateSelectCellConnectionTask(ObjectReleaseContext context, SelectCellConnectionTaskJoin join,
			ObjectPlannerRelease newObjectPlannerRelease) {
		Long taskId = join.getTaskId();
		
		context.openDebugNode("regenerateSelectCellConnectionTask(taskId = [" + taskId + "])");

		// first delete task and children
		taskUtils.deleteSelectCellConnectionTask(taskId);
		context.getDebug().addDeleteMessage(taskId, 
				"Task/DocumentVersionTask/SelectCellConnectionTask/SelectCellConnectionMap/FutureEmail/Snippets", "");

		// and recreate an selectCellConnectionTask
		if( newObjectPlannerRelease != null
			&& newObjectPlannerRelease.getPlannerId() != null) {
                    Long objectListReleaseId = context.getNewObjectListReleaseId();
                    Long documentVersionId = join.getDocumentVersionId();
                    // find the released node instance for the active node instance of the document version.
                    Long nodeInstanceId = join.getDocumentVersionActiveNodeInstanceId();
                    Long instanceReleasedId = newObjectPlannerRelease.getReviewCycleInstanceId();
                    // The released node instance is looked up from the active node instance of the
                    // document version. If none is found, a null id is passed on.
                    ReviewCycleNodeInstanceReleased nodeInstanceReleased = context.getNodeInstanceReleasedByNodeInstanceAndInstanceReleased(instanceReleasedId, nodeInstanceId);
                    Long nodeInstanceReleasedId = nodeInstanceReleased != null ? 
                            nodeInstanceReleased.getId() : null;

                    taskUtils.generateSelectCellTask(context.getDebug(), 
                            objectListReleaseId, 
                            documentVersionId, 
                            nodeInstanceReleasedId,
                            false, 
                            false);
		}
		context.closeDebugNode();
	}

	/**
	 * Deletes the entry task with its future emails and snippets. It is recreated from the new
	 * planner release only when that release exists and has a responsible person.
	 */
	private void regenerateReviewCycleEntryTask(ObjectReleaseContext context, WriteOnlyReviewTaskContext taskContext, 
			ReviewCycleEntryTaskJoin reviewCycleEntryTaskJoin,
			ObjectPlannerRelease newObjectPlannerRelease) {

		Long taskId = reviewCycleEntryTaskJoin.getTaskId();

		context.openDebugNode("regenerateReviewCycleEntryTask(taskId = [" + taskId + "])");

		// delete reviewCycleEntry task along with future emails and snippets
		taskUtils.deleteReviewCycleEntryTask(taskId);
		context.getDebug().addDeleteMessage(taskId, "Task/DocumentVersionTask/ReviewCycleEntryTask/FutureEmail/Snippets", "");

		if( newObjectPlannerRelease != null
			&& newObjectPlannerRelease.getPlannerId() != null) {	

                    // recreate the ReviewCycleEntryTask
                    List<ProjectHoliday> projectHolidays = context.getProjectHolidays();
                    Set<Long> projectRoleParticipationIds = context.getProjectRoleParticipationIds();
                    Long localisationId = context.getLocalisationId();
                    Long instanceReleasedId = newObjectPlannerRelease.getReviewCycleInstanceId();
                    ReviewCycleInstanceReleased instanceReleased = context.getInstanceReleasedById(instanceReleasedId);
                    Document document = reviewCycleEntryTaskJoin.getDocument();
                    DocumentRelease documentRelease = reviewCycleEntryTaskJoin.getDocumentRelease();
                    // The null argument is passed as given; the task is written through the shared
                    // write-only task context.
                    taskUtils.generateReviewCycleEntryTask(context.getDebug(), taskContext, null, projectHolidays, projectRoleParticipationIds, 
                                    localisationId, 
                                    newObjectPlannerRelease, 
                                    instanceReleased, 
                                    document, 
                                    documentRelease);
		}
		context.closeDebugNode();
	}

        // When a ObjectList is released check the tasks in 
        // IN_SIGNATURE_FOLDER status and revert their status to UNREVIEWED
        // depending on their unsigned position results
	private void updateSignatureFolderTasks(ObjectReleaseContext context) {

		context.openDebugNode("updateSignatureFolderTasks");

		Long subProjectId = context.getSubProjectId();
                
                // get all ReviewTasks of the related subproject that are also in IN_SIGNATURE_FOLDER status
		List<SmallReviewTaskJoin> smallReviewTaskJoins = reviewTaskDAO.getSmallReviewTaskJoinsBySubProject(subProjectId,
				TaskStatus.IN_SIGNATURE_FOLDER.getValue());
                // iterate over ReviewTasks returned above:
		for (SmallReviewTaskJoin smallReviewTaskJoin: smallReviewTaskJoins) {
			Long taskId = smallReviewTaskJoin.getTaskId();

			// load the unsigned position results of this task
			List<ReviewCyclePositionResult> positionResults = reviewCyclePositionResultDAO.getUnsignedPositionResultsByTask(taskId);
                        // flags for existing position results and for results without a result option
			boolean hasEmptyOrNullResult = false;
			// hasValidResult means only that at least one unsigned position result exists; it does
			// not look at the result option.
			boolean hasValidResult = positionResults.size() > 0;
			for (ReviewCyclePositionResult positionResult : positionResults) {
				if (positionResult.getReviewCycleResultOptionId() == null) {
					hasEmptyOrNullResult = true;
				}
			}
                        // no position result but one without a result option:
                        // revert task status to UNREVIEWED 
			if (!hasValidResult && hasEmptyOrNullResult) { 
				ReviewTask reviewTask = smallReviewTaskJoin.getReviewTask();
				reviewTask.setTaskStatus(TaskStatus.UNREVIEWED.getValue());
				reviewTaskDAO.update(reviewTask);
				context.getDebug().addUpdateReviewTaskMessage(reviewTask);
			}
		}
		context.registerWork("updateSignatureFolderTasks");
		context.closeDebugNode();
	}

	/**
	 * Builds the instance overview page of a subproject. OBJECT_LISTS_OVERVIEW is mandatory; the
	 * other three actions only switch menu items on or off.
	 */
	public InstancePageInfo getInstancePageInfo(Long organisationPersonId, Long subProjectId, InstanceSearchModel searchModel) {

		// check rights, action OBJECT_LISTS_OVERVIEW is required, the others decide about the menu items
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		Long projectId = contextJoin.getProjectId();
		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId, projectId,
                                Action.OBJECT_LISTS_OVERVIEW,
				Action.DELETE_OBJECT_PLANNER,
				Action.INSERT_OBJECT_PLANNER,
				Action.EDIT_OBJECT_PLANNER);

		// The rights check comes before any data is loaded, so a caller without the overview
		// action gets a SecurityException and no data.
		if (!projectActions.contains(Action.OBJECT_LISTS_OVERVIEW)) {
			throw new SecurityException("OrganisationPersonId [" + organisationPersonId + "] "
					+ "is not allowed to load instance related data in project [" + projectId + "], "
					+ "privilege [" + Action.OBJECT_LISTS_OVERVIEW + "] is missing.");
		}

		InstancePageInfo instancePageInfo = new InstancePageInfo();

		// the context join in our set determines if right menu items are shown or not.
		boolean readOnly = contextJoin.isSubProjectReadOnly();
		// A read-only subproject disables delete, copy and edit regardless of rights, but showing
		// depends on the overview action alone.
		instancePageInfo.setMayDeleteInstance(!readOnly && projectActions.contains(Action.DELETE_OBJECT_PLANNER));
		instancePageInfo.setMayCopyInstance(!readOnly && projectActions.contains(Action.INSERT_OBJECT_PLANNER));
		instancePageInfo.setMayEditInstance(!readOnly && projectActions.contains(Action.EDIT_OBJECT_PLANNER));
		instancePageInfo.setMayShowInstance(projectActions.contains(Action.OBJECT_LISTS_OVERVIEW));

		// the user locale for conversion.
		OrganisationPersonJoin callingOrganisationPersonJoin = 
			organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

		// only one ObjectList per SubProject
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);
		// Expects at least one object list for the subproject; an empty result throws
		// IndexOutOfBoundsException here.
		instancePageInfo.setObjectList(objectLists.get(0));

		List<InstanceJoin> instanceJoins = reviewCycleInstanceDAO.getInstanceJoinsBySubProject(subProjectId, searchModel);
		for (InstanceJoin instanceJoin : instanceJoins) {
			// Review cycle names are stored multilingual and are replaced in place by the string
			// for the caller's locale.
			instanceJoin.setReviewCycleName(I18nHelper.getLocaleStringFromDatabase(instanceJoin.getReviewCycleName(), userLocale));
		}
		instancePageInfo.setInstanceJoins(instanceJoins);

		List<ReviewCycleInstance> allInstances = reviewCycleInstanceDAO.getBySubProject(subProjectId);
		instancePageInfo.setAllInstances(allInstances);

		List<ReviewCycleCellInstance> cellInstances = reviewCycleCellInstanceDAO.getBySubProject(subProjectId);
		// Cell instances are grouped by instance id once, so the change status of each instance is
		// computed without further queries.
		Map<Long, List<ReviewCycleCellInstance>> instanceIdToCellInstances = new HashMap<>();
		for (ReviewCycleCellInstance cellInstance : cellInstances) {
			Long instanceId = cellInstance.getReviewCycleInstanceId();
			if (!instanceIdToCellInstances.containsKey(instanceId)) {
				instanceIdToCellInstances.put(instanceId, new ArrayList<ReviewCycleCellInstance>());
			}
			instanceIdToCellInstances.get(instanceId).add(cellInstance);
		}
		
		// Keyed only by the instances matching the search model, not by allInstances.
		Map<Long, Integer> instanceIdToChanged = new HashMap<>();
		for (InstanceJoin instanceJoin : instanceJoins) {
			Long instanceId = instanceJoin.getReviewCycleInstanceId();
			int instanceChanged =  getInstanceChanged(instanceJoin, instanceIdToCellInstances);
			instanceIdToChanged.put(instanceId, instanceChanged);
		}
		instancePageInfo.setInstanceIdToChanged(instanceIdToChanged);

		return instancePageInfo;
	}

}
