/*
 * Reads the AttachedReviewTaskDonePositionMap link records that join an AttachedReviewTaskDone to
 * AttachedReviewCycleNodePosition entries, starting from either side. Each side offers a DTO form,
 * a Long id form and a collection-of-ids form for batch reads. Id-based access comes from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.AttachedReviewTaskDonePositionMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface AttachedReviewTaskDonePositionMapDAO extends IIdDAO<AttachedReviewTaskDonePositionMap>
{
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewTaskDone(AttachedReviewTaskDone object);

	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewTaskDone(Long attachedReviewTaskDoneId);

	/**
	 * Batch form: a single call covers many done-task ids instead of one call per id.
	 */
	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewTaskDones(Collection<Long> attachedReviewTaskDoneIds);

	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewCycleNodePosition(AttachedReviewCycleNodePosition object);

	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewCycleNodePosition(Long attachedReviewCycleNodePositionId);

	public List<AttachedReviewTaskDonePositionMap> getByAttachedReviewCycleNodePositions(Collection<Long> attachedReviewCycleNodePositionIds);
}
