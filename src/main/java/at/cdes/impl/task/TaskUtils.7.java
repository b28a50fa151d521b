package at.cdes.impl.task;

import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.AttachedReviewTaskDoneResultsMap;
import at.cdes.api.dto.AttachedReviewTaskPositionMap;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.PlotOrderAcceptanceTask;
import at.cdes.api.dto.PlotOrderAcceptanceTaskDone;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.dto.ReviewCyclePlottTaskDone;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.dto.ReviewTaskDone;
import at.cdes.api.dto.ReviewTaskDoneResultsMap;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.SelectCellConnectionTaskDone;
import at.cdes.api.joinDto.AttachedReviewTaskParticipationDeleteJoin;
import at.cdes.api.joinDto.IDoReviewTaskPositionResultJoin;
import at.cdes.api.task.voc.TaskStatus;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.AttachedReviewTaskDoneDAO;
import at.cdes.impl.dao.AttachedReviewTaskDoneResultsMapDAO;
import at.cdes.impl.dao.AttachedReviewTaskPositionMapDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDoneDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDoneDAO;
import at.cdes.impl.dao.ReviewTaskDAO;
import at.cdes.impl.dao.ReviewTaskDoneDAO;
import at.cdes.impl.dao.ReviewTaskDoneResultsMapDAO;
import at.cdes.impl.dao.ReviewTaskPositionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionMapDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDAO;
import at.cdes.impl.dao.SelectCellConnectionTaskDoneDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.reviewCycle.ReviewUtils;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class TaskUtils {

	private AttachedReviewTaskDAO attachedReviewTaskDAO;

	private AttachedReviewTaskDoneDAO attachedReviewTaskDoneDAO;

	private AttachedReviewTaskPositionMapDAO attachedReviewTaskPositionMapDAO;

	private AttachedReviewCycleNodePositionDAO attachedReviewCycleNodePositionDAO;

	private DocumentVersionTaskDAO documentVersionTaskDAO;

	private EmailSnippetDAO emailSnippetDAO;

	private FutureEmailDAO futureEmailDAO;

	private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;

	private PlotOrderAcceptanceTaskDoneDAO plotOrderAcceptanceTaskDoneDAO;

	private ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO;

	private ReviewCyclePlottTaskDoneDAO reviewCyclePlotTaskDoneDAO;

	private ReviewTaskDAO reviewTaskDAO;

	private ReviewTaskPositionMapDAO reviewTaskPositionMapDAO;

	private ReviewUtils reviewUtils;

	private SelectCellConnectionMapDAO selectCellConnectionMapDAO;

	private SelectCellConnectionTaskDAO selectCellConnectionTaskDAO;

	private SelectCellConnectionTaskDoneDAO selectCellConnectionTaskDoneDAO;

	private TaskDAO taskDAO;

	private TaskEmailSnippetDAO taskEmailSnippetDAO;

	private ReviewTaskDoneDAO reviewTaskDoneDAO;

	private ReviewTaskDoneResultsMapDAO reviewTaskDoneResultsMapDAO;

	private AttachedReviewTaskDoneResultsMapDAO attachedReviewTaskDoneResultsMapDAO;

	/**
	 * Records a finished copy of the review task under a new task id, stores one result row per
	 * done position, and then either deletes all tasks of the same node (breaking result), deletes
	 * this task (no open positions left), or resets it to unreviewed. The original task keeps its
	 * id; the done records point to the copy.
	 */
	public void doReviewTask(Long reviewTaskId, boolean reviewTaskCase, List<IDoReviewTaskPositionResultJoin> donePositions, boolean breakingResult) {
		DocumentVersionTask documentVersionTask = documentVersionTaskDAO.get(reviewTaskId);
		BaseTask baseTask = taskDAO.get(reviewTaskId);
		BaseTask baseTaskDone = new BaseTask(baseTask);
		baseTaskDone.setId(null);
		baseTaskDone.setDone(true);

		DocumentVersionTask documentVersionTaskDone = new DocumentVersionTask(documentVersionTask);
		documentVersionTaskDone.setTaskId(null);

		// The copy must be saved first so its generated id exists before the document version task
		// and the done record are linked to it.
		baseTaskDone = taskDAO.save(baseTaskDone);
		documentVersionTaskDone.setTaskId(baseTaskDone.getId());
		documentVersionTaskDone = documentVersionTaskDAO.save(documentVersionTaskDone);

		ReviewTask reviewTask = null;
		AttachedReviewTask attachedReviewTask = null;

		Map<Boolean, List<ReviewTaskPositionMap>> doneNotDoneMaps = new HashMap<>();
		Map<Boolean, List<AttachedReviewTaskPositionMap>> attachedDoneNotDoneMaps = new HashMap<>();

		if (reviewTaskCase) {
			ReviewTaskDone reviewTaskDone = new ReviewTaskDone();
			reviewTask = reviewTaskDAO.get(reviewTaskId);
			reviewTaskDone.setRealmDescription(reviewTask.getRealmDescription());
			reviewTaskDone.setReviewCycleNodeInstanceId(reviewTask.getReviewCycleNodeInstanceId());
			reviewTaskDone.setSampleControlReview(reviewTask.getSampleControlReview());
			// Done dates are stored as seconds since the epoch with fractional milliseconds, e.g.
			// 1700000000123 ms becomes 1700000000.123.
			reviewTaskDone.setDoneDate(Instant.now().toEpochMilli() / 1000d);
			reviewTaskDone.setTaskId(documentVersionTaskDone.getTaskId());
			reviewTaskDone = reviewTaskDoneDAO.save(reviewTaskDone);

			List<ReviewTaskPositionMap> taskPositions = reviewTaskPositionMapDAO.getByReviewTask(reviewTaskId);

			// Done result rows point to the new copied task id, not to reviewTaskId.
			long taskDoneId = reviewTaskDone.getTaskId();
			List<ReviewTaskDoneResultsMap> newMaps = donePositions.stream().map(join -> {
				ReviewTaskDoneResultsMap ret = new ReviewTaskDoneResultsMap();
				ret.setReviewTaskDoneId(taskDoneId);
				ret.setReviewCyclePositionResultId(join.getReviewCyclePositionResultId());
				return ret;
			}).collect(Collectors.toList());

			reviewTaskDoneResultsMapDAO.saveBatch(newMaps);

			// Both branches of this ternary only run with reviewTaskCase fixed, so the picked
			// getter is always the released-position id in this branch and always the
			// attached-position id in the else branch.
			Set<Long> donePositionResultId = donePositions.stream().map(
					reviewTaskCase ? IDoReviewTaskPositionResultJoin::getReviewCycleNodePositionReleasedId : IDoReviewTaskPositionResultJoin::getAttachedReviewCycleNodePositionId
			).collect(Collectors.toSet());

			// partitioningBy always yields both keys, so get(true) and get(false) never return
			// null even when taskPositions is empty; an empty task position list gives two empty
			// lists, which later counts as "all positions done".
			doneNotDoneMaps = taskPositions.stream()
					.collect(Collectors.partitioningBy(position -> donePositionResultId.contains(position.getReviewCycleNodePositionReleasedId())));

			// Only the positions that received a result are removed; the remaining ones stay
			// mapped to the open task, which is then marked unreviewed below if any are left.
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

			List<AttachedReviewTaskPositionMap> taskPositions = attachedReviewTaskPositionMapDAO.getByAttachedReviewTask(reviewTaskId);

			long taskDoneId = attachedReviewTaskDone.getTaskId();
			List<AttachedReviewTaskDoneResultsMap> newMaps = donePositions.stream().map(join -> {
				AttachedReviewTaskDoneResultsMap ret = new AttachedReviewTaskDoneResultsMap();
				ret.setAttachedReviewTaskDoneId(taskDoneId);
				ret.setReviewCyclePositionResultId(join.getReviewCyclePositionResultId());
				return ret;
			}).collect(Collectors.toList());

			attachedReviewTaskDoneResultsMapDAO.saveBatch(newMaps);

			Set<Long> donePositionResultId = donePositions.stream().map(
					reviewTaskCase ? IDoReviewTaskPositionResultJoin::getReviewCycleNodePositionReleasedId : IDoReviewTaskPositionResultJoin::getAttachedReviewCycleNodePositionId
			).collect(Collectors.toSet());

			attachedDoneNotDoneMaps = taskPositions.stream()
					.collect(Collectors.partitioningBy(position -> donePositionResultId.contains(position.getAttachedReviewCycleNodePositionId())));

			// Unlike the review branch, this removes every position map of the task, done or not,
			// so the not-done partition is only used for the decision below and not kept in
			// storage.
			attachedReviewTaskPositionMapDAO.deleteByTask(reviewTaskId);
		}

		// A breaking result wins over the position count and removes this task together with every
		// review and attached review task of the same node and version.
		if (breakingResult) {
			deleteSameNodeTasks(reviewTaskId);
		} else if ((!doneNotDoneMaps.isEmpty() && doneNotDoneMaps.get(false).isEmpty()) || (!attachedDoneNotDoneMaps.isEmpty() && attachedDoneNotDoneMaps.get(false).isEmpty())) {
			if (reviewTaskCase) {
				deleteReviewTask(reviewTaskId);
			} else {
				deleteAttachedReviewTask(reviewTaskId);
			}
		} else if (reviewTaskCase) {
			reviewTask.setTaskStatus(TaskStatus.UNREVIEWED.getValue());
			reviewTaskDAO.update(reviewTask);
		} else {
			attachedReviewTask.setTaskStatus(TaskStatus.UNREVIEWED.getValue());
			attachedReviewTaskDAO.update(attachedReviewTask);
		}
	}

	/**
	 * Collects the task ids of both review task kinds that share node and version with the given
	 * task and deletes them, so the given task is removed as well if the query includes it.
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
	 * Task emails are removed before the task itself; the same task id is kept for the done
	 * record, and the base task stays but is flagged done.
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

		connectionTaskDone.setDoneDate(new Double(System.currentTimeMillis()) / 1000);
		connectionTaskDone.setTaskId(selectCellTaskId);
		connectionTaskDone.setReviewCycleNodeInstanceId(connectionTask.getReviewCycleNodeInstanceId());
		connectionTaskDone.setReviewCycleCellConnectionResultId(reviewCycleCellConnectionResultId);

		// Connection maps reference the task, so they are deleted before the task row.
		selectCellConnectionMapDAO.deleteByTaskId(selectCellTaskId);
		selectCellConnectionTaskDAO.delete(selectCellTaskId);
		selectCellConnectionTaskDoneDAO.save(connectionTaskDone);
	}

	/**
	 * Same pattern as the select cell task, but here task emails are removed last, after the done
	 * record is saved.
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
	 * This task sets obsolete and done date from two separate clock reads, so they can differ by a
	 * few milliseconds.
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
	 * Removes all attached review data of one participation in three stages: reset results per
	 * attached position, delete the attached positions, then delete or move the affected tasks.
	 */
	public void deleteAttachedReviewTasksByParticipation(Long participationId) {
		List<AttachedReviewTaskParticipationDeleteJoin> deleteJoins = attachedReviewTaskDAO.getParticipationDeleteJoins(participationId);

		Map<Long, List<AttachedReviewTaskParticipationDeleteJoin>> attachedReviewCycleNodePositionIdToJoins = new HashMap<>();
		Map<Long, ReviewCycleNodeInstanceReleased> taskIdToReviewCycleNodeInstanceReleased = new HashMap<>();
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
			// instance must carry the same instance; a second one for the same task is rejected
			// before anything is deleted.
			if (reviewCycleNodeInstanceReleased != null) {
				if (taskIdToReviewCycleNodeInstanceReleased.containsKey(taskId)) {
					throw new IllegalArgumentException("Unique mapping taskId --> reviewCycleNodeInstanceReleasedId expected, found taskId = [" + taskId +
							"], reviewCycleNodeInstanceReleasedIds = [" + reviewCycleNodeInstanceReleased.getId() + "] and [" +
							taskIdToReviewCycleNodeInstanceReleased.get(taskId).getId() + "]");
				}
				taskIdToReviewCycleNodeInstanceReleased.put(taskId, reviewCycleNodeInstanceReleased);
			}

			// Later joins overwrite earlier ones, so any one join per task is kept as a
			// representative.
			taskIdToSomeDeleteJoin.put(taskId, deleteJoin);
		}

		//delete document version attachments (includes reset of existing results)
		for (Long attachedReviewCycleNodePositionId : attachedReviewCycleNodePositionIdToJoins.keySet()) {
			List<AttachedReviewTaskParticipationDeleteJoin> currDeleteJoins = attachedReviewCycleNodePositionIdToJoins.get(attachedReviewCycleNodePositionId);

			Map<Long, List<AttachedReviewTaskParticipationDeleteJoin>> reviewCyclePositionResultIdToJoins = new HashMap<>();
			for (AttachedReviewTaskParticipationDeleteJoin currDeleteJoin : currDeleteJoins) {
				Long reviewCyclePositionResultId = currDeleteJoin.getReviewCyclePositionResultId();
				// Joins without a result are skipped; a position with no result needs no reset.
				if (reviewCyclePositionResultId != null) {
					if (!reviewCyclePositionResultIdToJoins.containsKey(reviewCyclePositionResultId)) {
						reviewCyclePositionResultIdToJoins.put(reviewCyclePositionResultId, new ArrayList<>());
					}
					reviewCyclePositionResultIdToJoins.get(reviewCyclePositionResultId).add(currDeleteJoin);
				}
			}

			// At most one result per attached position is allowed; more than one aborts the whole
			// call, possibly after results of earlier positions were already reset.
			if (reviewCyclePositionResultIdToJoins.size() > 1) {
				throw new RuntimeException("Found multiple reviewCyclePositionResultIds [" + reviewCyclePositionResultIdToJoins.keySet() + "] for " +
						"attachedReviewCycleNodePositionId [" + attachedReviewCycleNodePositionId + "]; expecting either none or exactly one.");
			}

			if (reviewCyclePositionResultIdToJoins.size() == 1) {
				for (Long reviewCyclePositionResultId : reviewCyclePositionResultIdToJoins.keySet()) {
					// All joins in this group share the same result id, so the first one is used
					// for the result's sub elements.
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
		// Skips the batch call when the participation had no attached positions.
		if (attachedReviewCycleNodePositionIdsToDelete.size() > 0) {
			attachedReviewCycleNodePositionDAO.deleteBatch(attachedReviewCycleNodePositionIdsToDelete);
		}

		Set<Long> taskIds = new HashSet<>();
		for (AttachedReviewTaskParticipationDeleteJoin deleteJoin : deleteJoins) {
			taskIds.add(deleteJoin.getDocumentVersionTaskTaskId());
		}

		deleteAndMoveTasks(taskIds, taskIdToReviewCycleNodeInstanceReleased, taskIdToSomeDeleteJoin);
	}

}
