/*
 * Deletes the email records attached to a set of tasks. It looks up the task email snippet links,
 * collects their snippet ids and removes both the links and the snippets by those ids. It then
 * looks up the future emails for the same tasks and removes them by id.
 */
package at.cdes.impl.task;

import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TaskHelper {

	public static void deleteTaskEmails(Collection<Long> taskIds, EmailSnippetDAO emailSnippetDAO, TaskEmailSnippetDAO taskEmailSnippetDAO, FutureEmailDAO futureEmailDAO) {
		// An empty collection returns before any DAO call, so no lookup or delete runs.
		if (taskIds.size() == 0) {
			return;
		}
		List<TaskEmailSnippet> taskEmailSnippets = taskEmailSnippetDAO.getByTasks(taskIds);

		List<Long> emailSnippetIds = new ArrayList<>();
		for (TaskEmailSnippet taskEmailSnippet : taskEmailSnippets) {
			emailSnippetIds.add(taskEmailSnippet.getEmailSnippetId());
		}

		taskEmailSnippetDAO.deleteBatch(emailSnippetIds);
		emailSnippetDAO.deleteBatch(emailSnippetIds);

		List<FutureEmail> futureEmails = futureEmailDAO.getByTasks(taskIds);
		List<Long> futureEmailIds = new ArrayList<>();
		for (FutureEmail futureEmail : futureEmails) {
			futureEmailIds.add(futureEmail.getId());
		}

		futureEmailDAO.deleteBatch(futureEmailIds);
	}

}
