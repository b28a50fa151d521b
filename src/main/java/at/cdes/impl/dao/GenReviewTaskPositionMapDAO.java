/*
 * Manages ReviewTaskPositionMap rows, which link a ReviewTask to a
 * ReviewCycleNodePositionReleased. Besides finders from either side, it declares deletes keyed by
 * either side alone and by the pair.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.dto.ReviewTaskPositionMap;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenReviewTaskPositionMapDAO extends IIdDAO<ReviewTaskPositionMap> {
	public java.util.List<ReviewTaskPositionMap> getByReviewTask(ReviewTask reviewTask);
	public java.util.List<ReviewTaskPositionMap> getByReviewTask(final Long reviewTaskId);
	public java.util.List<ReviewTaskPositionMap> getByReviewTasks(final java.util.Collection<Long> reviewTaskIds);
	
	public java.util.List<ReviewTaskPositionMap> getByReviewCycleNodePositionReleased(ReviewCycleNodePositionReleased reviewCycleNodePositionReleased);
	public java.util.List<ReviewTaskPositionMap> getByReviewCycleNodePositionReleased(final Long reviewCycleNodePositionReleasedId);
	public java.util.List<ReviewTaskPositionMap> getByReviewCycleNodePositionReleaseds(final java.util.Collection<Long> reviewCycleNodePositionReleasedIds);
	/**
	 * Unlike the finders, the deletes take raw Long ids rather than DTOs.
	 */
	public void deleteByTask(Long reviewTaskId);
	public void deleteByNodePositionReleasedId(Long reviewCycleNodePositionReleasedId);
	/**
	 * The task id comes first and the released-position id second. Both are Long, so swapping them
	 * still compiles.
	 */
	public void deleteInstance(Long reviewTaskId, Long reviewCycleNodePositionReleasedId);

}
