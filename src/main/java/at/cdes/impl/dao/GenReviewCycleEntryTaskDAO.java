/*
 * Looks up ReviewCycleEntryTask records by the DocumentTask they point to, given as the task
 * object, its Long id, or a collection of task ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.ReviewCycleEntryTask;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleEntryTaskDAO extends IIdDAO<ReviewCycleEntryTask> {
    List<ReviewCycleEntryTask> getByTask(DocumentTask task);
    List<ReviewCycleEntryTask> getByTask(Long taskId);
    List<ReviewCycleEntryTask> getByTasks(Collection<Long> taskIds);
}
