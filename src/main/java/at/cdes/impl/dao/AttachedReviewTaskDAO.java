/*
 * Finds AttachedReviewTask records by document version plus node instance, by project
 * participation, or by review task. Two methods return join rows that list what goes away when a
 * participation or a review cycle node instance is deleted. A caller can read these before it
 * performs that deletion.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.joinDto.AttachedReviewTaskInstanceChangeJoin;
import at.cdes.api.joinDto.AttachedReviewTaskParticipationDeleteJoin;

import java.util.List;

public interface AttachedReviewTaskDAO extends GenAttachedReviewTaskDAO
{
	/**
	 * Takes the same id pair as AttachedReviewCycleNodePositionDAO's method of the same name, so
	 * tasks and positions for one version and node instance can be fetched side by side.
	 */
	public List<AttachedReviewTask> getByDocumentVersionAndReviewCycleNodeInstance(Long documentVersionId, Long reviewCycleNodeInstanceId);

	/**
	 * This method will try to find all {@link AttachedReviewTask} objects that have a
	 * reference to the given {@link ProjectParticipation} (as an assignment target) and returns them.
	 * 
	 * @param projectParticipationId
	 * @return {@link List list} of {@link AttachedReviewTask attached review tasks}
	 */
	public List<AttachedReviewTask> getByProjectParticipation(Long projectParticipationId);

	/**
	 * Will get all {@link AttachedReviewTaskParticipationDeleteJoin}s which are related to the given projectParticipationId.
	 * I.e. which attached tasks (where given participationId is set as assignment target) will be deleted if the
	 * given participation is deleted.
	 * 
	 * @param projectParticipationId
	 * @return
	 */
	public List<AttachedReviewTaskParticipationDeleteJoin> getParticipationDeleteJoins(Long projectParticipationId);

	/**
	 * Will get all joins(tasks and task-results) which need to get removed if
	 * we change (delete) the given {@link ReviewCycleNodeInstance}.
	 * 
	 * @param reviewCycleNodeId
	 * @param reviewCycleNodeInstanceId
	 * @return
	 */
	public List<AttachedReviewTaskInstanceChangeJoin> getInstanceChangeJoins(Long reviewCycleNodeId, Long reviewCycleNodeInstanceId);

	/**
	 * Return {@link AttachedReviewTask AttachedReviewTasks} which are connected to the same {@link ReviewCycleNode} and
	 * {@link DocumentVersion} of the {@link AttachedReviewTask} connected to the given {@link ReviewTask}.
	 * 
	 * @param reviewTaskId
	 * @return
	 */
	public List<AttachedReviewTask> getByReviewTaskWithSameNodeAndVersion(Long reviewTaskId);
}
