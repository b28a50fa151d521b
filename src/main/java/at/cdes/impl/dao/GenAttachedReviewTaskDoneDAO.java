/*
 * Finds AttachedReviewTaskDone records by task or by review cycle node instance, each given as an
 * entity, a single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewTaskDone;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenAttachedReviewTaskDoneDAO extends IIdDAO<AttachedReviewTaskDone> {

    /**
     * As in GenAttachedReviewTaskDAO, the task is typed DocumentVersionTask, not BaseTask.
     */
    List<AttachedReviewTaskDone> getByTask(DocumentVersionTask task);

    List<AttachedReviewTaskDone> getByTask(Long taskId);

    List<AttachedReviewTaskDone> getByTasks(Collection<Long> taskIds);

    List<AttachedReviewTaskDone> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);

    List<AttachedReviewTaskDone> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);

    List<AttachedReviewTaskDone> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);

}
