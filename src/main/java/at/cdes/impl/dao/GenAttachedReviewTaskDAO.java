/*
 * Finds attached review tasks by task or by review cycle node instance, each given as an entity, a
 * single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenAttachedReviewTaskDAO extends IIdDAO<AttachedReviewTask> {

    /**
     * The task parameter is typed DocumentVersionTask, so only document version tasks can be
     * passed as entities here.
     */
    List<AttachedReviewTask> getByTask(DocumentVersionTask task);

    List<AttachedReviewTask> getByTask(Long taskId);

    List<AttachedReviewTask> getByTasks(Collection<Long> taskIds);

    List<AttachedReviewTask> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);

    List<AttachedReviewTask> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);

    List<AttachedReviewTask> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);

}
