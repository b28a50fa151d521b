/*
 * Declares lookups over IIdDAO for SelectCellConnectionTaskDone by the DocumentVersionTask, by
 * ReviewCycleCellConnectionResult and by ReviewCycleNodeInstance. Each comes in an object form, a
 * Long id form and a Collection form, the last fetching many in one call.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.SelectCellConnectionTaskDone;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SelectCellConnectionTaskDoneDAO extends IIdDAO<SelectCellConnectionTaskDone> {
	/**
	 * The object and Long overloads both take reference types, so a literal null argument is
	 * ambiguous and must be cast.
	 */
	public List<SelectCellConnectionTaskDone> getByTask(DocumentVersionTask task);
	public List<SelectCellConnectionTaskDone> getByTask(Long taskId);
	public List<SelectCellConnectionTaskDone> getByTasks(Collection<Long> tasks);
	public List<SelectCellConnectionTaskDone> getByReviewCycleCellConnectionResult(ReviewCycleCellConnectionResult reviewCycleCellConnectionResult);
	public List<SelectCellConnectionTaskDone> getByReviewCycleCellConnectionResult(Long reviewCycleCellConnectionResultId);
	public List<SelectCellConnectionTaskDone> getByReviewCycleCellConnectionResults(Collection<Long> reviewCycleCellConnectionResults);
	public List<SelectCellConnectionTaskDone> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
	public List<SelectCellConnectionTaskDone> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);
	public List<SelectCellConnectionTaskDone> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstances);
}
