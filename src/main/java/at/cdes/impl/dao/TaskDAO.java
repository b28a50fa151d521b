/*
 * Extends GenBaseTaskDAO with task queries grouped around an organisation person, a sub-project, a
 * node or a document version. Per-person calls serve late, review and count listings, most
 * per-sub-project calls return bare task ids, and the TaskTreeJoin calls return join rows for a
 * version, one task or a sub-project.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ReviewTaskDoneJoin;
import at.cdes.api.joinDto.ReviewTaskJoin;
import at.cdes.api.joinDto.TaskJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.task.dto.TaskCountLine;
import at.cdes.api.task.searchModel.TaskSearchModel;
import at.cdes.api.task.voc.TaskType;

import java.util.Collection;
import java.util.List;

public interface TaskDAO extends GenBaseTaskDAO {
    public List<TaskJoin> getLateTaskJoins(Long organisationId);

    /**
     * Both review queries take the person id together with a TaskSearchModel; one yields
     * ReviewTaskJoin rows, the other ReviewTaskDoneJoin rows.
     */
    public List<ReviewTaskJoin> getReviewTaskJoins(Long organisationPersonId, TaskSearchModel searchModel);

    public List<ReviewTaskDoneJoin> getReviewTaskDoneJoins(Long organisationPersonId, TaskSearchModel searchModel);

    ContextJoin getContext(Long taskId);

    void deleteNodeTasks(Long nodeId);

    /**
     * These sub-project queries return task ids only, as a Collection, so callers needing full
     * tasks load them separately, unlike getPlotOrderAcceptanceTasksToMarkDone, which returns
     * BaseTask objects.
     */
    Collection<Long> getReviewCycleEntryTaskIdsBySubProject(Long subProjectId);

    Collection<Long> getOriginalDocumentTaskIdsBySubProject(Long id);

    Collection<Long> getInvalidatePlotOrderAcceptanceTaskIdsBySubProject(Long id);

    Collection<Long> getReviewCyclePlotTaskIdsBySubProject(Long subProjectId);

    Collection<Long> getReviewTaskIdsBySubProject(Long subProjectId);

    Collection<Long> getAttachedReviewTaskIdsBySubProject(Long subProjectId);

    Collection<Long> getSelectCellConnectionTaskIdsBySubProject(Long subProjectId);

    List<BaseTask> getPlotOrderAcceptanceTasksToMarkDone(Long subProjectId);

    /**
     * Returns the TaskType of one task by id without loading a full task.
     */
    TaskType getTaskType(Long taskId);

    List<TaskCountLine> getTaskCounts(Long organisationPersonId);

    List<TaskTreeJoin> getTaskTreeJoinsByVersionId(Long id);

    TaskTreeJoin getTaskTreeJoinByTaskId(Long id);

    /**
     * The two sub-project tree queries mirror the id-only select-cell-connection and
     * review-cycle-entry queries above, but return TaskTreeJoin rows.
     */
    List<TaskTreeJoin> getSelectCellConnectionTaskTreeJoinsBySubProject(Long subProjectId);

    List<TaskTreeJoin> getReviewCycleEntryTaskTreeJoinsBySubProject(Long subProjectId);
}
