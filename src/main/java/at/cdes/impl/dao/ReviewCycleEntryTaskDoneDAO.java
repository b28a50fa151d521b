/*
 * Declares lookups of completed entry-task records over the IIdDAO contract, keyed by a
 * DocumentTask or by a ReviewCycleEntryResult. Both references have DTO, single-id and
 * id-collection overloads, so a done record can be found from either its task or its entry result.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryTaskDone;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleEntryTaskDoneDAO extends IIdDAO<ReviewCycleEntryTaskDone> {
	public List<ReviewCycleEntryTaskDone> getByTask(DocumentTask task);
	public List<ReviewCycleEntryTaskDone> getByTask(Long taskId);
	public List<ReviewCycleEntryTaskDone> getByTasks(Collection<Long> taskIds);
	public List<ReviewCycleEntryTaskDone> getByReviewCycleEntryResult(ReviewCycleEntryResult reviewCycleEntryResult);
	public List<ReviewCycleEntryTaskDone> getByReviewCycleEntryResult(Long reviewCycleEntryResultId);
	public List<ReviewCycleEntryTaskDone> getByReviewCycleEntryResults(Collection<Long> reviewCycleEntryResultIds);
}
