/*
 * Declares what a task email snippet generation step may do: read the project holidays and a
 * task's pending future emails, and queue new email snippets with their task links, new future
 * emails tied to a task, and future email deletions by object or by criteria.
 */
package at.cdes.impl.document.context;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.impl.reviewCycle.ReducedWriteOnlyTaskEmailContext;
import at.cdes.impl.util.ObjectCriteria;

import java.util.List;

public interface GenerateTaskEmailSnippetsContext extends ReducedWriteOnlyTaskEmailContext {

    List<ProjectHoliday> getAllProjectHolidays();

    List<FutureEmail> getFutureEmailsForTask(Long taskId);

    @Override
    void registerNewFutureEmail(FutureEmail futureEmail, BaseTask refTask);

    @Override
    void registerNewTaskEmailSnippet(EmailSnippet emailSnippet, TaskEmailSnippet taskEmailSnippet);

    @Override
    void registerFutureEmailForDelete(FutureEmail futureEmail);

    @Override
    void registerFutureEmailsForDelete(ObjectCriteria<FutureEmail> criteria);
}
