/*
 * Reads the link records between an AttachedReviewTask and AttachedReviewCycleNodePosition
 * entries, starting from either side. Each side can be given as a DTO, a Long id or a collection
 * of ids. It also deletes every link of one task. It mirrors AttachedReviewTaskDonePositionMapDAO,
 * with the task in place of the done task.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.AttachedReviewTaskPositionMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface AttachedReviewTaskPositionMapDAO extends IIdDAO<AttachedReviewTaskPositionMap>
{
	public List<AttachedReviewTaskPositionMap> getByAttachedReviewTask(AttachedReviewTask object);

	public List<AttachedReviewTaskPositionMap> getByAttachedReviewTask(Long attachedReviewTaskId);

	public List<AttachedReviewTaskPositionMap> getByAttachedReviewTasks(Collection<Long> attachedReviewTaskIds);

	public List<AttachedReviewTaskPositionMap> getByAttachedReviewCycleNodePosition(AttachedReviewCycleNodePosition object);

	public List<AttachedReviewTaskPositionMap> getByAttachedReviewCycleNodePosition(Long attachedReviewCycleNodePositionId);

	public List<AttachedReviewTaskPositionMap> getByAttachedReviewCycleNodePositions(Collection<Long> attachedReviewCycleNodePositionIds);

	/**
	 * Deletes by task id, so all position links of that task go without being loaded first.
	 */
	public void deleteByTask(Long attachedReviewTaskId);
}
