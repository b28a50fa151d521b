/*
 * Finds SelectCellConnectionTask rows by their DocumentVersionTask or their
 * ReviewCycleNodeInstance, using the same finder pair and overload shapes as the review-task DAOs.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.SelectCellConnectionTask;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenSelectCellConnectionTaskDAO extends IIdDAO<SelectCellConnectionTask> {
	/**
	 * The task reference is typed DocumentVersionTask, not SelectCellConnectionTask.
	 */
	public java.util.List<SelectCellConnectionTask> getByTask(DocumentVersionTask task);
	public java.util.List<SelectCellConnectionTask> getByTask(final Long taskId);
	public java.util.List<SelectCellConnectionTask> getByTasks(final java.util.Collection<Long> taskIds);
	
	public java.util.List<SelectCellConnectionTask> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
	public java.util.List<SelectCellConnectionTask> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId);
	public java.util.List<SelectCellConnectionTask> getByReviewCycleNodeInstances(final java.util.Collection<Long> reviewCycleNodeInstanceIds);
}
