/*
 * Declares task operations for an acting organisationPersonId: checking, or checking and
 * restoring, the tasks of a sub-project with an int result, deleting and looking up tasks, listing
 * review tasks through a TaskSearchModel, and starting PDF or XLS exports of that list.
 * updateReviewTasks is the only call without a person id and works from a ResultSummary.
 */
package at.cdes.api.guiService;

import at.cdes.api.dto.OriginalDocumentTask;
import at.cdes.api.result.ResultSummary;
import at.cdes.api.task.dto.ReviewTaskPageInfo;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.dto.TaskCounts;
import at.cdes.api.task.searchModel.TaskSearchModel;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.clazzes.util.lang.Pair;

public interface TaskService {

	int checkAndRestoreTasks(Long organisationPersonId, Long subProjectId);
	int checkTasks(Long organisationPersonId, Long subProjectId);
	void deleteTask(Long organisationPersonId, Long taskId);
	OriginalDocumentTask getOriginalDocumentTaskByTaskId(Long organisationPersonId, Long taskId);
	ReviewTaskPageInfo getReviewTaskPageInfo(Long organisationPersonId);
	List<Task> getReviewTasks(Long organisationPersonId, TaskSearchModel searchModel);
	TaskCounts getTaskCounts(Long organisationPersonId);
	/**
	 * The PDF export also receives the task ids left after a quick filter and the filter text,
	 * which the XLS variant does not; each sortColumns entry pairs a String with a Boolean, and
	 * both exports return a String.
	 */
	String triggerExportReviewTaskListPdf(Long loginOrganisationPersonId, TaskSearchModel searchModel, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns, Set<Long> taskIdsAfterQuickFilter, String quickFilter);
	String triggerExportReviewTaskListXls(Long loginOrganisationPersonId, TaskSearchModel searchModel, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns);
	void updateReviewTasks(ResultSummary rs, Long projectId, Long subProjectId, List<Long> unreleasedDocumentIds);
}
