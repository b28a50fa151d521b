/*
 * Finds ReviewTask rows by their DocumentVersionTask or their ReviewCycleNodeInstance, each as an
 * object, Long id or id-collection overload, next to the inherited id-keyed operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewTask;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenReviewTaskDAO extends IIdDAO<ReviewTask> {
	/**
	 * The task parameter is a DocumentVersionTask, not a ReviewTask, so the lookup starts from the
	 * linked generic task.
	 */
	public java.util.List<ReviewTask> getByTask(DocumentVersionTask task);
	public java.util.List<ReviewTask> getByTask(final Long taskId);
	public java.util.List<ReviewTask> getByTasks(final java.util.Collection<Long> taskIds);
	
	public java.util.List<ReviewTask> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
	public java.util.List<ReviewTask> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId);
	public java.util.List<ReviewTask> getByReviewCycleNodeInstances(final java.util.Collection<Long> reviewCycleNodeInstanceIds);
}
