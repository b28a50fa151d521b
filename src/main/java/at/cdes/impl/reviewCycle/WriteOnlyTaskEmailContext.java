/*
 * Declares a write-only context in which callers register future emails, email snippets and tasks
 * for creation, update or deletion, adding update and delete registrations for tasks, review cycle
 * entry tasks, task email snippets and document tasks to the reduced context it extends.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.TaskEmailSnippet;

public interface WriteOnlyTaskEmailContext extends ReducedWriteOnlyTaskEmailContext {

	@Override
	public void registerNewFutureEmail(FutureEmail futureEmail, BaseTask refTask);

	@Override
	public void registerNewTaskEmailSnippet(EmailSnippet emailSnippet, TaskEmailSnippet taskEmailSnippet);

	public void registerTaskForUpdate(BaseTask task);

	public void registerReviewCycleEntryTaskForUpdate(ReviewCycleEntryTask reviewCycleEntryTask);

	@Override
	public void registerFutureEmailForDelete(FutureEmail futureEmail);

	public void registerTaskEmailSnippetForDelete(TaskEmailSnippet taskEmailSnippet);

	public void registerReviewCycleEntryTaskForDelete(ReviewCycleEntryTask reviewCycleEntryTask);

	public void registerDocumentTaskForDelete(DocumentTask documentTask);

	void registerTaskForDelete(BaseTask task);

}
