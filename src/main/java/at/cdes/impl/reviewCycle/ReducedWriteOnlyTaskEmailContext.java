package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.impl.util.ObjectCriteria;

/**
 * The part of a task context that generating task e-mails needs: it only registers new and
 * deleted snippets and future e-mails; the implementation writes them on commit.
 */
public interface ReducedWriteOnlyTaskEmailContext {

	void registerNewFutureEmail(FutureEmail futureEmail, BaseTask refTask);

	void registerNewTaskEmailSnippet(EmailSnippet emailSnippet, TaskEmailSnippet taskEmailSnippet);

	void registerFutureEmailForDelete(FutureEmail futureEmail);

	void registerFutureEmailsForDelete(ObjectCriteria<FutureEmail> criteria);
}
