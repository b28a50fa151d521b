/*
 * Finds ReviewTaskDone rows by their DocumentVersionTask or their ReviewCycleNodeInstance, with
 * the same two finder families and overload shapes as the ReviewTask DAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewTaskDone;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenReviewTaskDoneDAO extends IIdDAO<ReviewTaskDone> {
	/**
	 * As in the ReviewTask DAO, the task reference is typed DocumentVersionTask.
	 */
	public java.util.List<ReviewTaskDone> getByTask(DocumentVersionTask task);
	public java.util.List<ReviewTaskDone> getByTask(final Long taskId);
	public java.util.List<ReviewTaskDone> getByTasks(final java.util.Collection<Long> taskIds);
	
	public java.util.List<ReviewTaskDone> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
	public java.util.List<ReviewTaskDone> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId);
	public java.util.List<ReviewTaskDone> getByReviewCycleNodeInstances(final java.util.Collection<Long> reviewCycleNodeInstanceIds);
}
