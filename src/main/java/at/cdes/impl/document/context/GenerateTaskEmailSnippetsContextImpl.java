/*
 * Collects the email snippet, task email snippet and future email changes queued during snippet
 * generation in three DBChanges buffers, then writes them all in a single commitAll call. The
 * register methods only record changes, and nothing reaches a DAO until commitAll runs, so it has
 * to run after the last registration. commitAll inserts parent rows before the rows that depend on
 * them, so generated ids can be copied across. It deletes dependent rows before their parents and
 * logs each step to the DebugContext.
 */
package at.cdes.impl.document.context;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.api.email.compositeDto.NewFutureEmailInfo;
import at.cdes.api.joinDto.GenerateTaskEmailSnippetJoin;
import at.cdes.api.joinDto.ReviewCycleContextJoin;
import at.cdes.api.voc.EntityVoc;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.reviewCycle.ReducedWriteOnlyTaskEmailContext;
import at.cdes.impl.util.DBChanges;
import at.cdes.impl.util.ObjectCriteria;

import java.util.ArrayList;
import java.util.List;

public class GenerateTaskEmailSnippetsContextImpl implements GenerateTaskEmailSnippetsContext, ReducedWriteOnlyTaskEmailContext {

    /**
     * Set only by the constructor that takes a GenerateTaskEmailSnippetJoin; with the other
     * constructors getBaseJoin returns null.
     */
    private GenerateTaskEmailSnippetJoin baseJoin;
    private List<ProjectHoliday> projectHolidays;
    private DBChanges<EmailSnippet> emailSnippetChanges = new DBChanges<>();
    private DBChanges<TaskEmailSnippet> taskEmailSnippetChanges = new DBChanges<>();
    private DBChanges<FutureEmail> futureEmailChanges = new DBChanges<>();

    /**
     * Pairs each registered FutureEmail with its task, so commitAll can fill in the task id. The
     * id is read at commit time rather than at registration, so whatever id the task holds by then
     * is the one used.
     */
    private List<NewFutureEmailInfo> newFutureEmailInfos = new ArrayList<>();

    public GenerateTaskEmailSnippetsContextImpl(List<ProjectHoliday> projectHolidays) {
        this.projectHolidays = projectHolidays;
    }

    public GenerateTaskEmailSnippetsContextImpl(List<ProjectHoliday> projectHolidays,
                                                List<? extends ReviewCycleContextJoin> projectRoleJoins) {
        this.projectHolidays = projectHolidays;
    }

    public GenerateTaskEmailSnippetsContextImpl(GenerateTaskEmailSnippetJoin baseJoin,
                                                List<ProjectHoliday> projectHolidays) {
        this.baseJoin = baseJoin;
        this.projectHolidays = projectHolidays;

    }

    public GenerateTaskEmailSnippetJoin getBaseJoin() {
        return baseJoin;
    }

    @Override
    public List<ProjectHoliday> getAllProjectHolidays() {
        return projectHolidays;
    }

    @Override
    public List<FutureEmail> getFutureEmailsForTask(Long taskId) {
        // Returns a fresh empty list for any taskId, so callers see no existing future emails
        // through this context.
        return new ArrayList<>();
    }

    @Override
    public void registerNewTaskEmailSnippet(EmailSnippet emailSnippet, TaskEmailSnippet taskEmailSnippet) {
        // Both halves go into their buffers in the same call, so the n-th new EmailSnippet and the
        // n-th new TaskEmailSnippet belong together; commitAll relies on this index pairing to
        // link them.
        emailSnippetChanges.registerNew(emailSnippet);
        taskEmailSnippetChanges.registerNew(taskEmailSnippet);
    }

    @Override
    public void registerNewFutureEmail(FutureEmail futureEmail, BaseTask refTask) {
        futureEmailChanges.registerNew(futureEmail);
        newFutureEmailInfos.add(new NewFutureEmailInfo(futureEmail, refTask));
    }

    @Override
    public void registerFutureEmailForDelete(FutureEmail futureEmail) {
        // Deletion is queued by id, so the FutureEmail passed in must already carry its id.
        futureEmailChanges.registerForDelete(futureEmail.getId());
    }

    @Override
    public void registerFutureEmailsForDelete(ObjectCriteria<FutureEmail> criteria) {
        futureEmailChanges.registerForDelete(criteria);
    }

    public void commitAll(DebugContext debugContext,
                          EmailSnippetDAO emailSnippetDAO,
                          TaskEmailSnippetDAO taskEmailSnippetDAO,
                          FutureEmailDAO futureEmailDAO) {
        debugContext.openDebugNode("GenerateTaskEmailSnippetContextImpl.commitAll");
        // set EmailSnippetIds in new TaskEmailSnippets before saving them
        List<EmailSnippet> justInsertedEmailSnippets = emailSnippetChanges.saveBatch(emailSnippetDAO, EntityVoc.EMAIL_SNIPPET, null);
        // assumption of saveBatch in DAO: it updates the id
        for (int n = 0; n < justInsertedEmailSnippets.size(); n++) {
            // Index pairing example: if snippets A and B were registered in that order, the task
            // email snippet at index 1 receives B's newly saved id. When getNewInstance returns
            // null for an index, that link is left unset.
            TaskEmailSnippet taskEmailSnippet = taskEmailSnippetChanges.getNewInstance(n);
            if (taskEmailSnippet != null) {
                taskEmailSnippet.setEmailSnippetId(justInsertedEmailSnippets.get(n).getId());
            }
        }
        // Saved only after the id copy above, so every linked row carries its email snippet id.
        List<TaskEmailSnippet> taskEmailSnippets = taskEmailSnippetChanges.saveBatch(taskEmailSnippetDAO, EntityVoc.TASK_EMAIL_SNIPPET, null);
        for (TaskEmailSnippet taskEmailSnippet : taskEmailSnippets) {
            debugContext.addSaveTaskEmailSnippetMessage(taskEmailSnippet);
        }
        // set TaskIds in new FutureEmails before saving them
        for (int n = 0; n < futureEmailChanges.getNumberOfNewInstances(); n++) {
            FutureEmail newFutureEmail = futureEmailChanges.getNewInstance(n);
            if (newFutureEmail != null) {
                for (NewFutureEmailInfo newFutureEmailInfo : newFutureEmailInfos) {
                    // Matches by reference identity rather than equals, so a link is found only if
                    // getNewInstance returns the very object passed to registerNewFutureEmail. If
                    // the same object was registered twice, the last matching entry sets the task
                    // id.
                    if (newFutureEmailInfo.getFutureEmail() == newFutureEmail) {
                        newFutureEmail.setTaskId(newFutureEmailInfo.getTask().getId());
                    }
                }
            }
        }
        List<FutureEmail> futureEmails = futureEmailChanges.saveBatch(futureEmailDAO, EntityVoc.FUTURE_EMAIL, null);
        for (FutureEmail futureEmail : futureEmails) {
            debugContext.addSaveFutureEmailMessage(futureEmail);
        }
        // Updates and deletions run only after all inserts; the loops below just log the instances
        // and ids the buffer holds.
        futureEmailChanges.updateDeleteBatch(futureEmailDAO, EntityVoc.FUTURE_EMAIL, null);
        for (FutureEmail futureEmail : futureEmailChanges.getUpdateInstances()) {
            debugContext.addUpdateFutureEmailMessage(futureEmail);
        }
        for (Long futureEmailId : futureEmailChanges.getDeleteInstanceIds()) {
            debugContext.addDeleteMessage(futureEmailId, "FutureEmail", "");
        }
        // TaskEmailSnippets are deleted before EmailSnippets
        taskEmailSnippetChanges.updateDeleteBatch(taskEmailSnippetDAO, EntityVoc.TASK_EMAIL_SNIPPET, null);
        for (TaskEmailSnippet taskEmailSnippet : taskEmailSnippetChanges.getUpdateInstances()) {
            debugContext.addUpdateTaskEmailSnippetMessage(taskEmailSnippet);
        }
        for (Long emailSnippetId : taskEmailSnippetChanges.getDeleteInstanceIds()) {
            debugContext.addDeleteMessage(emailSnippetId, "TaskEmailSnippet", "");
        }
        // EmailSnippets are updated and deleted last, after the TaskEmailSnippets that point to
        // them through emailSnippetId.
        emailSnippetChanges.updateDeleteBatch(emailSnippetDAO, EntityVoc.EMAIL_SNIPPET, null);
        for (EmailSnippet emailSnippet : emailSnippetChanges.getUpdateInstances()) {
            debugContext.addUpdateEmailSnippetMessage(emailSnippet);
        }
        for (Long emailSnippetId : emailSnippetChanges.getDeleteInstanceIds()) {
            debugContext.addDeleteMessage(emailSnippetId, "EmailSnippet", "");
        }
        // Reached only if every DAO call above returns normally.
        debugContext.closeDebugNode();
    }
}
