package at.cdes.impl.service;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.voc.StatusEmailSnippetType;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.objects.ObjectReleaseContext;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.ContainerHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectServiceImpl implements ObjectService {
	
	private DocumentVersionDAO documentVersionDAO;

	private EmailSnippetDAO emailSnippetDAO;
	
	private FutureEmailDAO futureEmailDAO;
	
	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

	private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;

	private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;

	private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;

	private ReviewTaskDAO reviewTaskDAO;

	private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;

	private ReviewUtils reviewUtils;

	private TaskDAO taskDAO;

	private DocumentVersionTaskDAO documentVersionTaskDAO;

	private TaskEmailSnippetDAO taskEmailSnippetDAO;

	private TaskUtils taskUtils;
	
	private final static Logger futureEmailLog = LoggerFactory
			.getLogger(ObjectServiceImpl.class.getName() + "_FutureEmail");

	private void syncPositionReleaseds(ObjectReleaseContext context,
			Long participationId, ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased,
			List<ReviewCycleNodePositionReleased> prevPositionReleaseds,
			List<ReviewCycleNodePositionReleased> newPositionReleaseds) {

		context.openDebugNode("syncPositionReleaseds");
		
		Map<Long, ReviewCycleNodePositionReleased> realmIdToPrevPositionReleased = groupPositionReleasedsByRealmId(prevPositionReleaseds);
		Map<Long, ReviewCycleNodePositionReleased> realmIdToNewPositionReleased = groupPositionReleasedsByRealmId(newPositionReleaseds);

		Long newNodeInstanceId = newNodeInstanceReleased
				.getReviewCycleNodeInstanceId();

		List<ReviewCycleNodePositionReleased> insertPositionReleaseds = new ArrayList<>();
		List<ReviewCycleNodePositionReleased> removePositionReleaseds = new ArrayList<>();

		// The positions are matched by realm id. If a realm occurs in both lists, its task
		// mappings are moved across. If it occurs only in the previous list, it is queued for
		// removal. If it occurs only in the new list, it is queued for insertion further down.
		// When a list holds two positions with the same realm, only the last one per realm is
		// kept.
		for (Long prevRealmId : realmIdToPrevPositionReleased.keySet()) {
			ReviewCycleNodePositionReleased prevPositionReleased = realmIdToPrevPositionReleased
					.get(prevRealmId);
			if (realmIdToNewPositionReleased.containsKey(prevRealmId)) {
				// We've got a new position released for the corresponding
				// realm
				ReviewCycleNodePositionReleased newPositionReleased = realmIdToNewPositionReleased
						.get(prevRealmId);
				// Replace the ReviewTaskMapping
				adjustReviewTasksMapping(context,
						prevNodeInstanceReleased, newNodeInstanceReleased, prevPositionReleased,
						newPositionReleased);
			} else {
				removePositionReleaseds.add(prevPositionReleased);
			}
		}
		
		for (Long newRealmId : realmIdToNewPositionReleased.keySet()) {
			if (!realmIdToPrevPositionReleased.containsKey(newRealmId)) {
				ReviewCycleNodePositionReleased newPositionReleased = realmIdToNewPositionReleased.get(newRealmId);
				insertPositionReleaseds.add(newPositionReleased);
			}
		}
		
		// New review tasks are generated only for document versions that are currently active on
		// the new node instance. For each version, all inserted positions are handled in a single
		// call.
		if (insertPositionReleaseds.size() > 0) {
			
			List<DocumentVersion> documentVersions = context.getDocumentVersionsByActiveNodeInstanceId(newNodeInstanceId);
			
			for (DocumentVersion documentVersion : documentVersions) {
				Long documentVersionId = documentVersion.getId();
				taskUtils.generateReviewTasksForParticipation(context.getDebug(), documentVersionId, newNodeInstanceReleased.getId(), participationId, insertPositionReleaseds);
			}
		}
		
		// Removal is done after insertion. Tasks that still have a position left are updated
		// instead of deleted.
		if (removePositionReleaseds.size() > 0) {
			// Remove task/ReviewTask/ReviewTaskPositionMapping for all positionReleaseds in removePositionReleaseds
			// A ReviewTask that loses its last NodePositionReleased is deleted, the others get their realm description and schedule updated
			removeReviewTasks(context, prevNodeInstanceReleased, newNodeInstanceReleased, removePositionReleaseds); 
		}
		
		context.closeDebugNode();
	}

	/**
	 * Builds a map from realm id to position. When several positions share a realm id, the later
	 * one replaces the earlier one.
	 */
	private Map<Long, ReviewCycleNodePositionReleased> groupPositionReleasedsByRealmId(
			List<ReviewCycleNodePositionReleased> positionReleaseds) {
		Map<Long, ReviewCycleNodePositionReleased> realmIdToPositionReleased = new HashMap<Long, ReviewCycleNodePositionReleased>();
		for (ReviewCycleNodePositionReleased nodePositionReleased : positionReleaseds) {
			Long realmId = nodePositionReleased.getRealmId();
			realmIdToPositionReleased.put(realmId, nodePositionReleased);
		}
		return realmIdToPositionReleased;
	}

	/**
	 * Maps all review tasks of the previous position released to the new
	 * position released and updates the affected review tasks (realm
	 * description and, if the duration changed, their schedule and task
	 * rescheduled email snippets).
	 * 
	 * @param context
	 * @param prevNodeInstanceReleased
	 * @param newNodeInstanceReleased
	 * @param prevNodePositionReleased
	 * @param newNodePositionReleased
	 */
	private void adjustReviewTasksMapping(ObjectReleaseContext context,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased,
			ReviewCycleNodePositionReleased prevNodePositionReleased,
			ReviewCycleNodePositionReleased newNodePositionReleased) {
		context.openDebugNode("adjustReviewTasksMapping (prevNodeInstanceReleased ["
				+ prevNodeInstanceReleased.getId()
				+ "], prevNodePositionReleased ["
				+ prevNodePositionReleased.getId()
				+ "], " + "newNodeInstanceReleased ["
				+ newNodeInstanceReleased.getId()
				+ "], newNodePositionReleasd ["
				+ newNodePositionReleased.getId() + "])");

		// replace all old positions with the new ones
		List<ReviewTaskPositionMap> positionMaps = reviewTaskPositionMapDAO
				.getByReviewCycleNodePositionReleased(prevNodePositionReleased
						.getId());
		for (ReviewTaskPositionMap positionMap : positionMaps) {
			// The old row is deleted before the new one is saved. Each row is identified by its
			// review task id and position released id, so the new row points at the same task but
			// at the new position released.
			reviewTaskPositionMapDAO.deleteInstance(positionMap.getReviewTaskId(), positionMap.getReviewCycleNodePositionReleasedId());
			ReviewTaskPositionMap newInstance = new ReviewTaskPositionMap();
			newInstance.setReviewCycleNodePositionReleasedId(newNodePositionReleased.getId());
			newInstance.setReviewTaskId(positionMap.getReviewTaskId());
			reviewTaskPositionMapDAO.save(newInstance);
			context.getDebug().addUpdateReviewTaskPositionMapMessage(newInstance);
		}

		Set<Long> taskIds = new HashSet<Long>();

		for (ReviewTaskPositionMap positionMap : positionMaps) {
			Long reviewTaskId = positionMap.getReviewTaskId();
			taskIds.add(reviewTaskId);
		}

		// This reloads every position map of the affected tasks, including the ones just saved, so
		// that each task's realm description is rebuilt from its full current set of positions and
		// not only from the replaced one.
		List<ReviewTaskPositionMap> allPositionMaps = reviewTaskPositionMapDAO
				.getByReviewTasks(taskIds);

		Set<Long> allNodePositionReleasedIds = new HashSet<Long>();

		for (ReviewTaskPositionMap positionMap : allPositionMaps) {
			allNodePositionReleasedIds.add(positionMap
					.getReviewCycleNodePositionReleasedId());
		}

		List<ReviewCycleNodePositionReleased> allNodePositionReleaseds = reviewCycleNodePositionReleasedDAO
				.getBatch(allNodePositionReleasedIds);

		Map<Long, ReviewCycleNodePositionReleased> idToNodePositionReleased = ContainerHelper
				.groupById(allNodePositionReleaseds);

		Map<Long, List<ReviewCycleNodePositionReleased>> taskIdToPositionReleaseds = new HashMap<Long, List<ReviewCycleNodePositionReleased>>();

		for (ReviewTaskPositionMap positionMap : allPositionMaps) {
			Long taskId = positionMap.getReviewTaskId();
			Long nodePositionReleasedId = positionMap.getReviewCycleNodePositionReleasedId();
			ReviewCycleNodePositionReleased nodePositionReleased = idToNodePositionReleased.get(nodePositionReleasedId);
			if (!taskIdToPositionReleaseds.containsKey(taskId)) {
				taskIdToPositionReleaseds.put(taskId, new ArrayList<ReviewCycleNodePositionReleased>());
			}
			taskIdToPositionReleaseds.get(taskId).add(nodePositionReleased);
		}

		for (Long taskId : taskIdToPositionReleaseds.keySet()) {
			List<ReviewCycleNodePositionReleased> positionReleaseds = taskIdToPositionReleaseds.get(taskId);
			updateReviewTaskOnPositionMapChange(context, taskId, positionReleaseds, prevNodeInstanceReleased, newNodeInstanceReleased);
		}

		context.closeDebugNode();
	}
	
	/**
	 * Removes the mappings of the given positions from their review tasks. A task with no mapping
	 * left is marked obsoleted and deleted. The other tasks get their description updated and,
	 * when the duration changed, their schedule as well.
	 */
	private void removeReviewTasks(ObjectReleaseContext context,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased,
			List<ReviewCycleNodePositionReleased> positionReleaseds) {

		context.openDebugNode("removeReviewTasks");

		Long projectId = context.getProjectId();

		// The raw cast is only there so the list fits getPersistentIdsList. The ids come out in
		// the same order as the positions.
		List<Long> positionReleasedIds = ContainerHelper.getPersistentIdsList((List) positionReleaseds);

		List<ReviewTaskPositionMap> positionMapsToBeDeleted = reviewTaskPositionMapDAO
				.getByReviewCycleNodePositionReleaseds(positionReleasedIds);

		Set<Long> affectedTaskIds = new HashSet<Long>();
		
		for (ReviewTaskPositionMap positionMap : positionMapsToBeDeleted) {
			affectedTaskIds.add(positionMap.getReviewTaskId());
		}
		
		List<ReviewTaskPositionMap> positionMapsForAffectedTasks = reviewTaskPositionMapDAO.getByReviewTasks(affectedTaskIds);
		// For each affected task this collects the ids of all positions currently mapped to it,
		// both the ones being removed and the ones being kept.
		Map<Long, Set<Long>> affectedTaskIdsToPositionReleasedIds = new HashMap<Long, Set<Long>>();
		for (ReviewTaskPositionMap positionMapForAffectedTask : positionMapsForAffectedTasks) {
			Long affectedTaskId = positionMapForAffectedTask.getReviewTaskId();
			Long positionReleasedId = positionMapForAffectedTask.getReviewCycleNodePositionReleasedId();
			if (!affectedTaskIdsToPositionReleasedIds.containsKey(affectedTaskId)) {
				affectedTaskIdsToPositionReleasedIds.put(affectedTaskId, new HashSet<Long>());
			}
			affectedTaskIdsToPositionReleasedIds.get(affectedTaskId).add(positionReleasedId);
		}

		for (ReviewTaskPositionMap positionMap : positionMapsToBeDeleted) {
			Long affectedTaskId = positionMap.getReviewTaskId();
			Long positionReleasedId = positionMap.getReviewCycleNodePositionReleasedId();
			// Only maps that belong to the removed positions are taken out here, so whatever set
			// is left for a task holds exactly the positions that survive. This step relies on
			// every task in positionMapsToBeDeleted having been added to the map above.
			affectedTaskIdsToPositionReleasedIds.get(affectedTaskId).remove(positionReleasedId);
		}

		// Delete all ReviewTaskPositionMappings for the review tasks and
		// positions removed.
		for (Long positionReleasedId : positionReleasedIds) {
			reviewTaskPositionMapDAO.deleteByNodePositionReleasedId(positionReleasedId);
			context.getDebug().addDeleteMessage(null, "ReviewTaskPositionMap", "deleteByNodePositionReleasedId(" + positionReleasedId + "])");
		}

		for (Long affectedTaskId : affectedTaskIdsToPositionReleasedIds.keySet()) {
			Set<Long> remainingPositionReleasedIds = affectedTaskIdsToPositionReleasedIds
					.get(affectedTaskId);
			// An empty set means every position of the task was removed. In that case the
			// obsoleted snippets are generated from the task tree before deleteReviewTask runs,
			// because that join can no longer be read once the task is gone.
			if (remainingPositionReleasedIds.size() == 0) {
				// No position left: generate the obsoleted status email
				// snippets and delete the review task

				TaskTreeJoin taskTreeJoin = taskDAO.getTaskTreeJoinByTaskId(affectedTaskId);
				
				DocumentVersionTask documentVersionTask = taskTreeJoin.getDocumentVersionTask();
				Long documentVersionId = documentVersionTask.getDocumentVersionId();
				
				taskUtils.generateStatusEMailSnippetsForReviewTask(
						context.getDebug(),
						documentVersionId, projectId,
						taskTreeJoin,
						StatusEmailSnippetType.TASKS_OBSOLETED);

				taskUtils.deleteReviewTask(affectedTaskId);
				context.getDebug().addDeleteMessage(affectedTaskId, "Task/DocumentVersionTask/ReviewTask/Snippets/FutureEmails", "");
			} else {
				List<ReviewCycleNodePositionReleased> remainingPositionReleaseds = reviewCycleNodePositionReleasedDAO
						.getBatch(remainingPositionReleasedIds);
				updateReviewTaskOnPositionMapChange(context,
						affectedTaskId, remainingPositionReleaseds, prevNodeInstanceReleased, newNodeInstanceReleased);
			}
		}

		context.closeDebugNode();
	}

	/**
	 * We have to update the realm description of the review task. If necessary
	 * we need to reschedule the task. If we reschedule the task we also have to
	 * generate a task rescheduled email.
	 * 
	 * @param context
	 * @param taskId
	 * @param remainingPositionReleaseds
	 * @param prevNodeInstanceReleased
	 * @param newNodeInstanceReleased
	 */
	private void updateReviewTaskOnPositionMapChange(
			ObjectReleaseContext context, Long taskId,
			List<ReviewCycleNodePositionReleased> remainingPositionReleaseds,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased) {

		context.openDebugNode("updateReviewTaskOnPositionMapChange(taskId ["
				+ taskId + "])");

		Long documentVersionId;
		Long projectId = context.getProjectId();

		DebugContext debugContext = context.getDebug();
		
		TaskTreeJoin taskTreeJoin = taskDAO.getTaskTreeJoinByTaskId(taskId);

		BaseTask baseTask = taskTreeJoin.getTask();
		
		DocumentVersionTask documentVersionTask = taskTreeJoin.getDocumentVersionTask();

		documentVersionId = documentVersionTask.getDocumentVersionId();
		
		Long participationId = documentVersionTask
				.getProjectParticipationId();

		// Update the review task realm description
		makeRealmDescription(context, taskTreeJoin, remainingPositionReleaseds);

		// Update task duration , start date and deadline date of task and documentVersionTask
		Integer prevDuration = prevNodeInstanceReleased.getDuration();
		Integer newDuration = newNodeInstanceReleased.getDuration();

		// Rescheduling happens only when the duration changed. The comparison goes through
		// areIntsEqual because either duration can be null.
		if (!CompareHelper.areIntsEqual(prevDuration, newDuration)) {
			// Duration has changed --> reschedule task

			List<ProjectHoliday> projectHolidays = context.getProjectHolidays();

			Double documentReleaseStartDate = context
					.getDocumentReleaseStartDateByDocumentVersionId(documentVersionId);
			Double documentReleaseEndDate = context
					.getDocumentReleaseEndDateByDocumentVersionId(documentVersionId);
			
			// New deadlines are computed from the release window of the document version and the
			// project holidays. The modified task and document version task are then written back
			// to the database.
			taskUtils.generateTaskDeadlines(context, baseTask, documentVersionTask,
					documentReleaseStartDate, documentReleaseEndDate, projectHolidays,
					newNodeInstanceReleased, false, projectId);

			taskDAO.update(baseTask);
			debugContext.addUpdateTaskMessage(baseTask);
			documentVersionTaskDAO.update(documentVersionTask);
			debugContext.addUpdateDocumentVersionTaskMessage(documentVersionTask);

			// Generate task rescheduled email snippet
			GenerateTaskEmailSnippetsContextImpl taskContext = new GenerateTaskEmailSnippetsContextImpl(
					projectHolidays);

			// The existing future emails are passed in here, presumably so the generated snippets
			// take the already scheduled emails into account.
			List<FutureEmail> futureEmails = futureEmailDAO
					.getByTask(baseTask);

			Set<Long> projectRoleParticipationIds = context
					.getProjectRoleParticipationIds();

			taskUtils.generateTaskEmailSnippets(debugContext, taskContext,
					futureEmails, projectHolidays, participationId, baseTask,
					TaskEmailSnippetType.TYPE_TASK_RESCHEDULED);
			
			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog
						.debug("updateReviewTaskOnPositionMap will call generateTaskLateFutureEmail");
			}
			
			taskUtils.generateTaskLateFutureEMail(debugContext,
					taskContext, projectHolidays,
					projectRoleParticipationIds, baseTask);
			
			// The collected snippets and future emails are stored only at commitAll. If that call
			// is left out, nothing generated above is persisted.
			taskContext.commitAll(debugContext, emailSnippetDAO,
					taskEmailSnippetDAO, futureEmailDAO);
		}

		context.closeDebugNode();
	}

	/**
	 * Updates the realm description of the review task according to the
	 * position releaseds
	 * 
	 * @param context
	 * @param taskTreeJoin
	 * @param remainingPositionReleaseds
	 */
	private void makeRealmDescription(ObjectReleaseContext context,
			TaskTreeJoin taskTreeJoin,
			List<ReviewCycleNodePositionReleased> remainingPositionReleaseds) {
		// The realm codes are joined with ", " in list order. For realms A1 and B2 the result is
		// "A1, B2". An empty list gives an empty description.
		String realmDescription = "";
		for (ReviewCycleNodePositionReleased nodePositionReleased : remainingPositionReleaseds) {
			Long realmId = nodePositionReleased.getRealmId();
			Realm realm = context.getRealmById(realmId);
			if (realmDescription.length() > 0) {
				realmDescription += ", ";
			}
			realmDescription += realm.getCode();
		}
		
		taskTreeJoin.setReviewTaskRealmDescription(realmDescription);
		ReviewTask reviewTask = taskTreeJoin.getReviewTask();
		
		// The description is set on the join, while the review task taken from that join is what
		// gets stored.
		reviewTaskDAO.update(reviewTask);
	}

	/**
	 * Moves document versions that are active on the previous node instance to the next node, but
	 * only when the new node is not the end node and the new node instance counts as finished for
	 * that version.
	 */
	private void moveDocumentVersionsToNextNodeIfNecessary(
			ObjectReleaseContext context,
			ReviewCycleNodeInstanceReleased prevNodeInstanceReleased,
			ReviewCycleNodeInstanceReleased newNodeInstanceReleased) {

		// This branch opens and then closes its own debug node, so the debug tree stays balanced
		// even on this early return.
		if (prevNodeInstanceReleased == null) {
			// There was no previous version and thus no need to move objects
			// forward
			context.openDebugNode("moveDocumentVersionsToNextNodeIfNecessary");
			context.closeDebugNode("no prevNodeInstanceReleased --> return");
			return;
		}

		Long prevId = prevNodeInstanceReleased.getId(); 
		Long newId = newNodeInstanceReleased.getId(); 

		context.openDebugNode("moveDocumentVersionsToNextNodeIfNecessary(prevNodeInstanceReleased ["
				+ prevId + "], newNodeInstanceReleased [" + newId + "])");

		Long prevNodeInstanceId = prevNodeInstanceReleased
				.getReviewCycleNodeInstanceId();
		Long newNodeInstanceReleasedId = newNodeInstanceReleased.getId();
		Long nodeId = newNodeInstanceReleased.getReviewCycleNodeId();

		List<DocumentVersion> candidateDocumentVersionsToMove = documentVersionDAO
				.getByActiveNodeInstance(prevNodeInstanceId);
		Map<Long, DocumentVersion> idToCandidateDocumentVersionToMove = ContainerHelper
				.groupById(candidateDocumentVersionsToMove);

		for (DocumentVersion candidateDocumentVersionToMove : idToCandidateDocumentVersionToMove
				.values()) {
			Long candidateDocumentVersionId = candidateDocumentVersionToMove
					.getId();
			// Document versions are never moved past an end node. This check depends only on
			// nodeId, so the loop does nothing at all when the node is an end node.
			if (!context.getCycleInfo().isEndNode(nodeId)) {
				// the next one is not the end node --> move the document
				// version if the node is finished for it
				if (reviewCycleNodeInstanceReleasedDAO.isNodeFinished(
						newNodeInstanceReleasedId,
						candidateDocumentVersionId)) {
					Long documentId = candidateDocumentVersionToMove.getDocumentId();
					
					ObjectPlannerReleaseObjectJoin objectJoin = objectPlannerReleaseDAO.getReleasedObjectPlannerObjectJoinForDocument(documentId);
				
					ReviewCycleNodeResult nodeResult = reviewCycleNodeResultDAO
							.getByNodeAndDocumentVersion(nodeId,
									candidateDocumentVersionId);
					// The node result of the new node is passed along together with the released
					// object planner object of the document.
					reviewUtils.moveDocumentVersionToNextNode(context.getDebug(), null,
							newNodeInstanceReleased, objectJoin,
							nodeResult, candidateDocumentVersionToMove, false);
				}
			}
		}

		context.closeDebugNode();
	}

}
