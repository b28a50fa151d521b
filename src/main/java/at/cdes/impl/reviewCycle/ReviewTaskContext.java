/*
 * Gathers preloaded join rows for one review task run into lookup maps, and queues every task,
 * snippet and future email insert, update and delete so they reach the database together. The
 * constructor indexes the joins once. Callers then read through the getters and register changes
 * through the register methods. commitAll must be called last to write the queued changes. New
 * rows are linked to their parents only by queue position or by object identity, so commitAll
 * fills in each child's foreign id from the ids returned when the parent batch is saved, before
 * the child batch is written.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.api.email.compositeDto.NewFutureEmailInfo;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.result.ResultSummary;
import at.cdes.api.voc.EntityVoc;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContext;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.DBChanges;
import at.cdes.impl.util.ObjectCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewTaskContext implements GenerateTaskEmailSnippetsContext {

	/**
	 * Keyed by the task id from each future-email join. It is filled only through
	 * ContainerHelper.registerChildInstance in the constructor and read by getFutureEmailsForTask.
	 */
	private Map<Long, List<FutureEmail>> taskIdToFutureEmails = new HashMap<>();

	private Map<Long, DocumentVersion> idToDocumentVersion = new HashMap<>();
	private Map<Long, Document> idToDocument = new HashMap<>();
	/**
	 * Holds at most one release per document id; a later join with the same document id replaces
	 * the earlier entry.
	 */
	private Map<Long, DocumentRelease> documentIdToDocumentRelease = new HashMap<>();

	private Map<Long, ProjectParticipation> idToProjectParticipation = new HashMap<>();
	private Map<Long, Project> idToProject = new HashMap<>();

	private Map<Long, ReviewCycleInstanceReleased> idToReviewCycleInstanceReleased = new HashMap<>();
	/**
	 * Kept apart from idToProjectParticipation because it is filled only from the project-role
	 * joins, so containsProjectRoleParticipation answers only for those.
	 */
	private Map<Long, ProjectParticipation> idToProjectRoleParticipation = new HashMap<>();

	/**
	 * Each DBChanges queues new, updated and deleted rows for one entity, and nothing is written
	 * until commitAll.
	 */
	private DBChanges<BaseTask> taskChanges = new DBChanges<>();
	private DBChanges<DocumentTask> documentTaskChanges = new DBChanges<>();
	private DBChanges<ReviewCycleEntryTask> reviewCycleEntryTaskChanges = new DBChanges<>();
	private DBChanges<DocumentVersionTask> documentVersionTaskChanges = new DBChanges<>();
	private DBChanges<EmailSnippet> emailSnippetChanges = new DBChanges<>();
	private DBChanges<TaskEmailSnippet> taskEmailSnippetChanges = new DBChanges<>();
	private DBChanges<FutureEmail> futureEmailChanges = new DBChanges<>();
	/**
	 * Links each queued new future email to the task it belongs to, so commitAll can set the task
	 * id once that task has been saved.
	 */
	private List<NewFutureEmailInfo> newFutureEmailInfos = new ArrayList<>();

	private Map<Long, ObjectPlannerRelease> idToObjectPlannerRelease = new HashMap<>();

	/**
	 * Keyed by the document task's document id of each entry-task join, and read by
	 * getEntryTaskJoinsForDocument.
	 */
	private Map<Long, List<PlanDeliverReleaseJoin>> documentIdToReleaseJoins = new HashMap<Long, List<PlanDeliverReleaseJoin>>();
	private List<ProjectHoliday> projectHolidays = new ArrayList<>();

	private List<PlanDeliverReleaseJoin> objectPlannerJoins;

	private static final Logger log = LoggerFactory.getLogger(ReviewTaskContext.class);


	public ReviewTaskContext(List<PlanDeliverReleaseJoin> documentJoins,
							 List<PlanDeliverReleaseJoin> documentVersionTaskJoins,
							 List<PlanDeliverReleaseJoin> futureEmailJoins,
							 List<PlanDeliverReleaseJoin> entryTaskJoins,
							 List<PlanDeliverReleaseJoin> objectPlannerJoins,
							 List<PlanDeliverReleaseJoin> projectRoleJoins,
							 List<ProjectHoliday> projectHolidays
	) {
		// Rows with a null document id are skipped. With duplicate ids the last row wins, as in
		// every map filled here.
		for (PlanDeliverReleaseJoin documentJoin : documentJoins) {
			if(documentJoin.getDocumentId() != null) {
				idToDocument.put(documentJoin.getDocumentId(), documentJoin.getDocument());
			}


			// A release is recorded only when the join carries both ids, so
			// getReleasedDocumentByDocumentId returns null for a document without a release.
			if(documentJoin.getDocumentId() != null && documentJoin.getDocumentReleaseId() != null) {
				documentIdToDocumentRelease.put(documentJoin.getDocumentId(), documentJoin.getDocumentRelease());
			}
		}

		for (PlanDeliverReleaseJoin documentVersionTaskJoin : documentVersionTaskJoins) {
			if(documentVersionTaskJoin.getDocumentVersionId() != null) {
				idToDocumentVersion.put(documentVersionTaskJoin.getDocumentVersionId(), documentVersionTaskJoin.getDocumentVersion());
			}
		}

		for (PlanDeliverReleaseJoin futureEmailJoin : futureEmailJoins) {
			// Passes the parent id (the document version task's task id), the child id, the future
			// email and the target map to the helper. Unlike the plain map loops, this call has no
			// null check.
			ContainerHelper.registerChildInstance(futureEmailJoin.getDocumentVersionTaskTaskId(), futureEmailJoin.getFutureEmailId(), futureEmailJoin.getFutureEmail(), taskIdToFutureEmails);
		}

		for (PlanDeliverReleaseJoin entryTaskJoin : entryTaskJoins) {
			// Stores the whole join row rather than one entity, grouped under the document task's
			// document id.
			ContainerHelper.registerChildInstance(entryTaskJoin.getDocumentTaskDocumentId(), entryTaskJoin.getDocumentTaskTaskId(), entryTaskJoin, documentIdToReleaseJoins);
		}

		// One join row can fill up to four maps, each guarded on its own, so a row that lacks one
		// id still contributes the others.
		for (PlanDeliverReleaseJoin objectPlannerJoin : objectPlannerJoins) {
			if(objectPlannerJoin.getObjectPlannerReleaseId() != null) {
				idToObjectPlannerRelease.put(objectPlannerJoin.getObjectPlannerReleaseId(), objectPlannerJoin.getObjectPlannerRelease());
			}

			if(objectPlannerJoin.getProjectParticipationId() != null) {
				idToProjectParticipation.put(objectPlannerJoin.getProjectParticipationId(), objectPlannerJoin.getProjectParticipation());
			}

			if(objectPlannerJoin.getProjectId() != null) {
				idToProject.put(objectPlannerJoin.getProjectId(), objectPlannerJoin.getProject());
			}

			if(objectPlannerJoin.getInstanceReleasedId() != null) {
				idToReviewCycleInstanceReleased.put(objectPlannerJoin.getInstanceReleasedId(), objectPlannerJoin.getInstanceReleased());
			}
		}

		for (PlanDeliverReleaseJoin projectRoleJoin : projectRoleJoins) {
			if(projectRoleJoin.getProjectParticipationId() != null) {
				idToProjectRoleParticipation.put(projectRoleJoin.getProjectParticipationId(), projectRoleJoin.getProjectParticipation());
			}
		}

		// Both lists are kept as given, not copied, and getAllProjectHolidays and
		// getAllObjectPlannerJoins return them as they are.
		this.projectHolidays = projectHolidays;
		this.objectPlannerJoins = objectPlannerJoins;
	}

	public boolean containsProjectRoleParticipation(Long participationId) {
		return idToProjectRoleParticipation.containsKey(participationId);
	}

	public Document getDocument(Long documentId) {
		return idToDocument.get(documentId);
	}

	public DocumentVersion getDocumentVersion(Long documentVersionId) {
		return idToDocumentVersion.get(documentVersionId);
	}

	public DocumentRelease getReleasedDocumentByDocumentId(Long documentId) {
		return documentIdToDocumentRelease.get(documentId);
	}

	public ProjectParticipation getProjectParticipation(Long participationId) {
		return idToProjectParticipation.get(participationId);
	}

	public Project getProject(Long projectId) {
		return idToProject.get(projectId);
	}

	public ReviewCycleInstanceReleased getInstanceReleased(Long instanceReleasedId) {
		return idToReviewCycleInstanceReleased.get(instanceReleasedId);
	}

	@Override
	public List<FutureEmail> getFutureEmailsForTask(Long taskId) {
		// An unknown task id gives a fresh empty list on every call, so items added to it are not
		// kept. A known id returns the stored list itself.
		return taskIdToFutureEmails.containsKey(taskId) ? taskIdToFutureEmails.get(taskId) : new ArrayList<>();
	}

	public Collection<PlanDeliverReleaseJoin> getEntryTaskJoinsForDocument(Long documentId) {
		return documentIdToReleaseJoins.containsKey(documentId) ? documentIdToReleaseJoins.get(documentId) : new ArrayList<>();
	}

	/**
	 * Returns the map's live values view, so later puts would show through. The constructor is the
	 * only place that fills this map.
	 */
	public Collection<ObjectPlannerRelease> getAllReleasedObjectPlanners() {
		return idToObjectPlannerRelease.values();
	}

	@Override
	public List<ProjectHoliday> getAllProjectHolidays() {
		return projectHolidays;
	}

	public List<PlanDeliverReleaseJoin> getAllObjectPlannerJoins() {
		return objectPlannerJoins;
	}

	public Collection<ProjectParticipation> getAllProjectRoleParticipations() {
		return idToProjectRoleParticipation.values();
	}

	@Override
	public void registerNewTaskEmailSnippet(EmailSnippet emailSnippet, TaskEmailSnippet taskEmailSnippet) {
		// The check runs before either registration, so a rejected pair leaves both queues
		// untouched.
		if(taskEmailSnippet.getTaskId() == null)
			throw new IllegalArgumentException("Task Id needs to be set");
		emailSnippetChanges.registerNew(emailSnippet);
		taskEmailSnippetChanges.registerNew(taskEmailSnippet);
	}

	@Override
	public void registerNewFutureEmail(FutureEmail futureEmail, BaseTask refTask) {
		futureEmailChanges.registerNew(futureEmail);
		newFutureEmailInfos.add(new NewFutureEmailInfo(futureEmail, refTask));
	}

	/**
	 * The three parts are queued together so they share one position in their new-instance queues.
	 * commitAll uses that position to give the document task and the entry task the id of the
	 * matching inserted task.
	 */
	public void registerNewReviewCycleEntryTask(BaseTask task, DocumentTask documentTask, ReviewCycleEntryTask reviewCycleEntryTask) {
		taskChanges.registerNew(task);
		documentTaskChanges.registerNew(documentTask);
		reviewCycleEntryTaskChanges.registerNew(reviewCycleEntryTask);
	}

	public void registerTaskForUpdate(BaseTask task) {
		// Updates are keyed by id: the base task by its own id, and the task subtype rows below by
		// their task id.
		taskChanges.registerForUpdate(task.getId(), task);
	}

	public void registerDocumentTaskForUpdate(DocumentTask documentTask) {
		documentTaskChanges.registerForUpdate(documentTask.getTaskId(), documentTask);
	}

	public void registerDocumentVersionTaskForUpdate(DocumentVersionTask documentVersionTask) {
		documentVersionTaskChanges.registerForUpdate(documentVersionTask.getTaskId(), documentVersionTask);
	}

	public void registerReviewCycleEntryTaskForUpdate(ReviewCycleEntryTask reviewCycleEntryTask) {
		reviewCycleEntryTaskChanges.registerForUpdate(reviewCycleEntryTask.getTaskId(), reviewCycleEntryTask);
	}

	@Override
	public void registerFutureEmailForDelete(FutureEmail futureEmail) {
		futureEmailChanges.registerForDelete(futureEmail.getId());
	}

	@Override
	public void registerFutureEmailsForDelete(ObjectCriteria<FutureEmail> criteria) {
		futureEmailChanges.registerForDelete(criteria);
	}

	public void registerTaskEmailSnippetForDelete(TaskEmailSnippet taskEmailSnippet) {
		// Both deletes are keyed by the email snippet id taken from the task email snippet.
		emailSnippetChanges.registerForDelete(taskEmailSnippet.getEmailSnippetId());
		taskEmailSnippetChanges.registerForDelete(taskEmailSnippet.getEmailSnippetId());
	}

	public void registerReviewCycleEntryTaskForDelete(ReviewCycleEntryTask reviewCycleEntryTask) {
		reviewCycleEntryTaskChanges.registerForDelete(reviewCycleEntryTask.getTaskId());
	}

	public void registerDocumentTaskForDelete(DocumentTask documentTask) {
		documentTaskChanges.registerForDelete(documentTask.getTaskId());
	}

	public void registerTaskForDelete(BaseTask task) {
		if(log.isDebugEnabled())
			log.debug("Will register task ["+task.getId()+"] for deletion.");
		taskChanges.registerForDelete(task.getId());
	}

	public void commitAll(ResultSummary resultSummary, EmailSnippetDAO emailSnippetDAO, TaskEmailSnippetDAO taskEmailSnippetDAO, FutureEmailDAO futureEmailDAO, TaskDAO taskDAO, DocumentTaskDAO documentTaskDAO, ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO, DocumentVersionTaskDAO documentVersionTaskDAO) {
		// Base tasks are saved first because the document task and entry task rows need the ids
		// assigned here.
		List<BaseTask> justInsertedTasks = taskChanges.saveBatch(taskDAO, EntityVoc.BASE_TASK, resultSummary);

		//forward new taskID
		for(int n = 0; n < justInsertedTasks.size(); n++) {
			DocumentTask documentTask = documentTaskChanges.getNewInstance(n);
			if(documentTask != null)
				documentTask.setTaskId(justInsertedTasks.get(n).getId());

			ReviewCycleEntryTask reviewCycleEntryTask = reviewCycleEntryTaskChanges.getNewInstance(n);
			if(reviewCycleEntryTask != null)
				reviewCycleEntryTask.setTaskId(justInsertedTasks.get(n).getId());
		}

		documentTaskChanges.saveBatch(documentTaskDAO, EntityVoc.DOCUMENT_TASK, resultSummary);
		reviewCycleEntryTaskChanges.saveBatch(reviewCycleEntryTaskDAO, EntityVoc.REVIEW_CYCLE_ENTRY_TASK, resultSummary);
		documentVersionTaskChanges.saveBatch(documentVersionTaskDAO, EntityVoc.DOCUMENT_VERSION_TASK, resultSummary);

		//this couples emailSnippets and taskEmailSnippets
		List<EmailSnippet> justInsertedEmailSnippets = emailSnippetChanges.saveBatch(emailSnippetDAO, EntityVoc.EMAIL_SNIPPET, resultSummary);
		for(int n = 0; n < justInsertedEmailSnippets.size(); n++) {
			TaskEmailSnippet taskEmailSnippet = taskEmailSnippetChanges.getNewInstance(n);
			if(taskEmailSnippet != null) {
				taskEmailSnippet.setEmailSnippetId(justInsertedEmailSnippets.get(n).getId());
			}
		}
		taskEmailSnippetChanges.saveBatch(taskEmailSnippetDAO, EntityVoc.TASK_EMAIL_SNIPPET, resultSummary);

		//do the same for future emails
		//forward new taskID
		for(int n = 0; n < futureEmailChanges.getNumberOfNewInstances(); n++) {
			FutureEmail newFutureEmail = futureEmailChanges.getNewInstance(n);
			if(newFutureEmail != null) {
				for (NewFutureEmailInfo newFutureEmailInfo : newFutureEmailInfos) {
					if(newFutureEmailInfo.getFutureEmail() == newFutureEmail) {
						newFutureEmail.setTaskId(newFutureEmailInfo.getTask().getId());
					}
				}
			}
		}

		// Writes the inserts only; updates and deletes follow below.
		futureEmailChanges.saveBatch(futureEmailDAO, EntityVoc.FUTURE_EMAIL, resultSummary);

		// Updates and deletes run after all inserts. Future emails and task email snippets go
		// before email snippets, and the task subtype rows go before the base tasks, so rows that
		// hold a snippet id or task id are handled before the row they point at.
		futureEmailChanges.updateDeleteBatch(futureEmailDAO, EntityVoc.FUTURE_EMAIL, resultSummary);
		taskEmailSnippetChanges.updateDeleteBatch(taskEmailSnippetDAO, EntityVoc.TASK_EMAIL_SNIPPET, resultSummary);
		emailSnippetChanges.updateDeleteBatch(emailSnippetDAO, EntityVoc.EMAIL_SNIPPET, resultSummary);

		documentVersionTaskChanges.updateDeleteBatch(documentVersionTaskDAO, EntityVoc.DOCUMENT_VERSION_TASK, resultSummary);
		reviewCycleEntryTaskChanges.updateDeleteBatch(reviewCycleEntryTaskDAO, EntityVoc.REVIEW_CYCLE_ENTRY_TASK, resultSummary);
		documentTaskChanges.updateDeleteBatch(documentTaskDAO, EntityVoc.DOCUMENT_TASK, resultSummary);
		taskChanges.updateDeleteBatch(taskDAO, EntityVoc.BASE_TASK, resultSummary);
	}


}
