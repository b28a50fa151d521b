package at.cdes.impl.task;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.joinDto.DocumentReleaseContextJoin;
import at.cdes.api.joinDto.EntryTaskJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.util.DocumentVersionHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.WriteOnlyReviewTaskContext;
import at.cdes.impl.reviewCycle.WriteOnlyTaskEmailContext;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.odf.OdfHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {
    private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);
    private static final Logger futureEmailLog = LoggerFactory.getLogger("at.cdes.impl.task.TaskUtils_FutureEmail");

    private DocumentDAO documentDAO;
    private DocumentReleaseDAO documentReleaseDAO;
    private DocumentTaskDAO documentTaskDAO;
    private DocumentVersionDAO documentVersionDAO;
    private EmailSnippetDAO emailSnippetDAO;
    private FutureEmailDAO futureEmailDAO;
    private ObjectListReleaseDAO objectListReleaseDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private OrganisationDAO organisationDAO;
    private PersonVariablesDAO personVariablesDAO;
    private ProjectHolidayDAO projectHolidayDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private ProjectParticipantDAO projectParticipantDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;
    private TaskDAO taskDAO;
    private TaskEmailSnippetDAO taskEmailSnippetDAO;
    private ReviewCycleInstanceReleasedDAO reviewCycleInstanceReleasedDAO;

    /**
     * For a given set of documents residing in a sub-project, find all DocumentVersion rows, take the maximum.
     * Map it to the Document's id.
     *
     * @param subProjectId ID of the sub-project
     */
    private List<DocumentVersion> getDocumentHighestVersions(Long subProjectId) {
        // Versions come from non-invalidated documents only; each document's versions are reduced
        // to one representative version below.
        List<DocumentVersion> allDocumentVersions = documentVersionDAO.getBySubProjectViaNonInvalidatedDocument(subProjectId);
        Map<Long, DocumentVersion> idToDocumentVersion = ContainerHelper.groupById(allDocumentVersions);
        Map<Long, DocumentVersion> documentIdToMaxUploadedVersion = new HashMap<>();

        for (DocumentVersion documentVersion : allDocumentVersions) {
            Long documentId = documentVersion.getDocumentId();
            Double uploaded = documentVersion.getUploaded();

            // The first version seen for a document is kept as is, even if its uploaded value is
            // null. A later version replaces it only if its uploaded value is non-null and
            // strictly greater, so ties keep the earlier one in list order. If the stored version
            // has a null uploaded value and a later one does not, unboxing prevUploaded throws a
            // NullPointerException.
            if (documentIdToMaxUploadedVersion.containsKey(documentId)) {
                DocumentVersion prevVersion = documentIdToMaxUploadedVersion.get(documentId);
                Double prevUploaded = prevVersion.getUploaded();
                if (uploaded != null && uploaded > prevUploaded) {
                    documentIdToMaxUploadedVersion.put(documentId, documentVersion);
                }
            } else {
                documentIdToMaxUploadedVersion.put(documentId, documentVersion);
            }
        }

        List<DocumentVersion> documentVersionsBeforeReactivateRevise = new ArrayList<>();

        // not-strictly necessary copy step
        documentVersionsBeforeReactivateRevise.addAll(documentIdToMaxUploadedVersion.values());

        List<DocumentVersion> documentVersions = new ArrayList<>();
        // Each maximum is adjusted in two steps, and the order matters. A reactivated version is
        // first swapped for the version it points to. That target's revised link is then checked,
        // not the link of the original maximum.
        for (DocumentVersion documentVersion : documentVersionsBeforeReactivateRevise) {
            Long reactivatedDocumentVersionId = documentVersion.getReactivatedDocumentVersionId();
            if (reactivatedDocumentVersionId != null) {
                // The target is looked up only among this sub-project's versions. If it is not
                // among them, documentVersion becomes null and the next line throws.
                documentVersion = idToDocumentVersion.get(reactivatedDocumentVersionId);
            }

            Long revisedDocumentVersionId = documentVersion.getRevisedDocumentVersionId();
            if (revisedDocumentVersionId != null) {
                DocumentVersion revisedDocumentVersion = idToDocumentVersion.get(revisedDocumentVersionId);
                DocumentVersionStatus versionStatus = DocumentVersionStatus.getByValue(documentVersion.getStatus());

                // The version is replaced by the one it revises only when the current one is in
                // review, deleted or invalidated, and the revised one is itself neither
                // invalidated nor deleted. Otherwise the current version stays, so a pending
                // review never hides a still valid earlier version.
                if (!DocumentVersionHelper.isInvalidatedOrDeleted(revisedDocumentVersion) &&
                        (versionStatus == DocumentVersionStatus.INREVIEW ||
                                versionStatus == DocumentVersionStatus.DELETED ||
                                versionStatus == DocumentVersionStatus.INVALIDATEDVERSION)) {
                    documentVersion = revisedDocumentVersion;
                }
            }
            documentVersions.add(documentVersion);
        }
        return documentVersions;
    }

    /**
     * This scans every document release of the sub-project and counts those that have a planner
     * but no ReviewCycleEntryTask. When checkAndRestore is false, it only logs and counts. When it
     * is true, it also creates the missing tasks and moves tasks whose end date differs from the
     * release start date. The return value counts only missing tasks, never rescheduled ones.
     */
    public int checkAndRestorePlannerEntryTasks(Long subProjectId, boolean checkAndRestore) {
        int countEt = 0;
        final String personVariablesUserLocale = OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
        final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

        // The result of this call is not used here.
        objectListReleaseDAO.getActiveBySubProject(subProjectId);
        List<DocumentReleaseContextJoin> contextJoins = documentReleaseDAO.getDocumentReleaseContextJoinsBySubProject(subProjectId);

        if (contextJoins.size() == 0) {
            return 0;
        }

        // Project and localisation are taken from the first join. All joins are assumed to belong
        // to the same project, because they come from one sub-project. Holidays are therefore
        // loaded once for all documents.
        DocumentReleaseContextJoin someContextJoin = contextJoins.get(0);
        Long projectId = someContextJoin.getProjectId();
        Long localisationId = someContextJoin.getProjectLocalisationId();


        List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
        for (DocumentReleaseContextJoin contextJoin : contextJoins) {
            Long documentId = contextJoin.getDocumentId();
            boolean hasNonDeletedDocumentVersions = false;

            List<DocumentVersion> documentVersions = documentVersionDAO.getByDocument(documentId);

            // The flag becomes true as soon as any version is not DELETED. Only documents with no
            // versions, or with deleted versions only, are handled below.
            for (DocumentVersion documentVersion : documentVersions) {
                if (DocumentVersionStatus.getByValue(documentVersion.getStatus()) != DocumentVersionStatus.DELETED) {
                    hasNonDeletedDocumentVersions = true;
                }
            }

            if (contextJoin.getObjectPlannerReleaseId() != null &&
                    contextJoin.getObjectPlannerReleasePlannerId() != null &&
                    contextJoin.getDocumentReleaseStartDate() != null &&
                    !hasNonDeletedDocumentVersions) {

                Double docsStartDate = contextJoin.getDocumentReleaseStartDate();

                Long objectPlannerReleaseId = contextJoin.getObjectPlannerReleaseId();
                // The main participant, participation and organisation are assumed to exist once
                // the planner ids are non-null. A null result from any of these lookups would
                // throw when the planner label is built.
                ProjectParticipant mainParticipant = projectParticipantDAO.getObjectPlannerReleasePlannerMainParticipant(objectPlannerReleaseId);

                OrganisationPersonJoin organisationPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(
                        mainParticipant
                                .getOrganisationPersonId());

                Long participationId = contextJoin.getObjectPlannerReleasePlannerId();

                ProjectParticipation participation = (ProjectParticipation) projectParticipationDAO.get(participationId);

                Long organisationId = participation.getOrganisationId();
                Organisation organisation = (Organisation) organisationDAO.get(organisationId);

                String plannerString = organisation.getName() + " (" + organisationPersonJoin.getPersonSurName() + " " + organisationPersonJoin.getPersonGivenName() + ")";
                String objectString = contextJoin.getObjectCode() + " [" + contextJoin.getObjectPlannerCode() + "]";

                final DocumentRelease documentRelease = (DocumentRelease) documentReleaseDAO.get(contextJoin.getDocumentReleaseId());
                final Document document = (Document) documentDAO.get(contextJoin.getDocumentId());
                ObjectPlannerRelease objectPlannerRelease = (ObjectPlannerRelease) objectPlannerReleaseDAO.get(contextJoin.getObjectPlannerReleaseId());

                final Long reviewCycleInstanceReleasedId = objectPlannerRelease.getReviewCycleInstanceId();
                // The review cycle instance is optional here. When it is null, it is passed on as
                // null to task generation.
                final ReviewCycleInstanceReleased instanceReleased = reviewCycleInstanceReleasedId != null ?
                        (ReviewCycleInstanceReleased) reviewCycleInstanceReleasedDAO.get(reviewCycleInstanceReleasedId) :
                        null;

                ReviewCycleEntryTask reviewCycleEntryTask = reviewCycleEntryTaskDAO.getByDocument(documentId);
                // The task exists only when an entry task exists. The else branch below depends on
                // this, because it dereferences task.
                BaseTask task = reviewCycleEntryTask != null ? (BaseTask) taskDAO.get(reviewCycleEntryTask.getTaskId()) : null;

                if (reviewCycleEntryTask == null) {
                    countEt++;

                    log.info("++++++++ " + (checkAndRestore ? "generating " : "generating (only checkmode) ") + "missing plannerEntryTask for " +
                            "planner " + plannerString + " in object " + objectString + " to document " + contextJoin.getDocumentName() + " (id=" + contextJoin.getDocumentReleaseId() + ") documentListId=" + contextJoin.getDocumentListReleaseId());

                    if (checkAndRestore) {
                        WriteOnlyReviewTaskContext taskContext = new WriteOnlyReviewTaskContext();

                        // Project surveillants allowed to monitor late reviews are collected so
                        // the new task can schedule late notices to them.
                        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(
                                projectId,
                                RoleTypeEnum.PROJECT_SURVEILLANT.getValue(),
                                Action.MONITOR_LATE_REVIEWS.getName());
                        Set<Long> projectRoleParticipationIds = ContainerHelper.getPersistentIdsSet((List) projectRoleParticipations);

                        generateReviewCycleEntryTask(new DebugContext(), taskContext, null, projectHolidays, projectRoleParticipationIds, localisationId, objectPlannerRelease, instanceReleased, document, documentRelease);
                        // Nothing is written until commitAll. Each document's changes are
                        // committed separately, so an exception on a later document leaves earlier
                        // documents already restored.
                        taskContext.commitAll(null, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO, taskDAO, documentTaskDAO, reviewCycleEntryTaskDAO);
                    }

                } else
                    // check if date is different
                    if (docsStartDate != null && task.getEndDate() != null && Math.abs(task.getEndDate() - docsStartDate) > 1e-9) {
                        log.info((checkAndRestore ? "updating " : "updating (only checkmode) ") +
                                "different dates of plannerEntryTask for planner " + plannerString + " in object " +
                                objectString + " to document " + contextJoin.getDocumentName() + " (id=" + contextJoin.getDocumentReleaseId() + ") documentListId=" + contextJoin.getDocumentListReleaseId() + ") docsStartDate="
                                + DateHelper.formatUtcSeconds(docsStartDate, "Europe/Vienna", resourceBundle.getString(
                                "yearToSecondFormat")) + " taskEndDate=" +
                                DateHelper.formatUtcSeconds(task.getEndDate(), "Europe/Vienna", resourceBundle.getString(
                                        "yearToSecondFormat")));

                        if (checkAndRestore) {
                            final WriteOnlyReviewTaskContext context = new WriteOnlyReviewTaskContext();
                            updateDocumentTasksOfDocument(document, documentRelease, objectPlannerRelease, instanceReleased, localisationId, projectId, projectHolidays, context);
                            context.commitAll(null, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO, taskDAO, documentTaskDAO, reviewCycleEntryTaskDAO);
                        }
                    }
            }
        }

        if (countEt > 0) {
            log.info(countEt + " missing plannerEntryTask " + (checkAndRestore ? "restored!" : "!"));
        } else {
            log.info("no missing plannerTasks found");
        }

        return countEt;
    }

    private void updateDocumentTasksOfDocument(Document document,
                                               DocumentRelease documentRelease,
                                               ObjectPlannerRelease releasedObjectPlanner,
                                               ReviewCycleInstanceReleased reviewCycleInstanceReleased,
                                               Long projectLocalisationId,
                                               Long projectId,
                                               List<ProjectHoliday> projectHolidays,
                                               WriteOnlyTaskEmailContext taskContext
    ) {

        /**
         * This is determined from the document, not from reviewCycleInstanceReleased, or a preliminary query
         * based on that!
         */
        Long unreleasedDocumentId = documentRelease.getDocumentId();

        List<EntryTaskJoin> entryTaskJoins = reviewCycleEntryTaskDAO.getEntryTaskJoinsByDocument(unreleasedDocumentId);
        Map<Long, EntryTaskJoin> idToReviewCycleEntryTaskJoin = new HashMap<Long, EntryTaskJoin>();
        for (EntryTaskJoin entryTaskJoin : entryTaskJoins) {
            if (entryTaskJoin.getDocumentTaskTaskId() != null) {
                if (log.isDebugEnabled()) {
                    log.debug(".... Registering documentTask " + entryTaskJoin.getDocumentTaskTaskId() + " in map.");
                }
                idToReviewCycleEntryTaskJoin.put(entryTaskJoin.getDocumentTaskTaskId(), entryTaskJoin);
            }
        }
        // At most one document task may exist per document. More than one stops processing with an
        // exception instead of picking one at random.
        if (idToReviewCycleEntryTaskJoin.size() > 1) {
            throw new IllegalArgumentException("The old code called from at.cdes.controller.actionhandler.TaskOperationsImpl.updateDocumentTasksOfDocument(ReleasedDocument, ReleasedObjectList, Project) queries this using uniqueResult.");
        }
        EntryTaskJoin taskJoin = idToReviewCycleEntryTaskJoin.size() == 0 ? null : idToReviewCycleEntryTaskJoin.values().iterator().next();
        BaseTask task = taskJoin != null ? taskJoin.getBaseTask() : null;
        DocumentTask documentTask = taskJoin != null ? taskJoin.getDocumentTask() : null;
        ReviewCycleEntryTask reviewCycleEntryTask = taskJoin != null ? taskJoin.getReviewCycleEntryTask() : null;

        // A missing planner release and a planner release without a planner id are treated the
        // same.
        boolean noObjectPlanner = releasedObjectPlanner == null || releasedObjectPlanner.getPlannerId() == null;

        if (log.isDebugEnabled()) {
            log.debug(".... noObjectPlanner = " + noObjectPlanner + "; documentTask = " + (documentTask != null ? documentTask.getTaskId() : "null"));
        }
        List<ProjectParticipation> projectRoleParticipations = projectParticipationDAO.getParticipationsByProjectAndRoleTypeAndAction(
                projectId,
                RoleTypeEnum.PROJECT_SURVEILLANT.getValue(),
                Action.MONITOR_LATE_REVIEWS.getName());
        Set<Long> projectRoleParticipationIds = new HashSet<Long>();
        for (ProjectParticipation projectRoleParticipation : projectRoleParticipations) {
            projectRoleParticipationIds.add(projectRoleParticipation.getId());
        }

        // This is the creation case. It applies only when a planner exists, there is no task yet,
        // a start date is set, and no versions have been uploaded. Once a version exists, no entry
        // task is created.
        if (!noObjectPlanner && documentTask == null) {
            // a new document was released and the objectPlanner was already defined - create a ReviewCycleEntryTask within this objectPlanner
            if (document.getStartDate() != null && !document.isHasDocumentVersions()) {
                if (log.isDebugEnabled()) {
                    log.debug(".... Will generate ReviewCycleEntryTask for relObjectPlanner " + releasedObjectPlanner.getId() + ", document " + document.getId());
                }
                generateReviewCycleEntryTask(new DebugContext(), taskContext, null, projectHolidays, projectRoleParticipationIds, projectLocalisationId, releasedObjectPlanner, reviewCycleInstanceReleased, document, documentRelease);
            }
        }
        //... else: documentTask == null && noObjectPlanner => nothing to do
        else if (documentTask != null) {
            if (log.isDebugEnabled()) {
                log.debug(".... Case documentTask != null; taskId = " + documentTask.getTaskId());
            }
            // The task is rescheduled only while both a start date and a planner remain. If either
            // is gone, the entry task and everything hanging off it are deleted in the else
            // branch.
            if (document.getStartDate() != null && !noObjectPlanner) {

                // if the documentTask already exists the full dependency structure (future emails etc.) exists - we just change the planned execution times

                // update documentTasks end dates and duration
                generateTaskDeadlines(projectHolidays, task, documentTask, reviewCycleEntryTask, documentRelease, reviewCycleInstanceReleased.getDuration().intValue(), reviewCycleInstanceReleased.getDurationPre().intValue());
                if (log.isDebugEnabled()) {
                    log.debug(".... Will update reviewCycleEntryTask " + reviewCycleEntryTask.getTaskId());
                }
                taskContext.registerTaskForUpdate(task);
                taskContext.registerReviewCycleEntryTaskForUpdate(reviewCycleEntryTask);
                // update future email
                List<FutureEmail> existingFutureEmails = futureEmailDAO.getByTask(documentTask.getTaskId());
                generateTaskEmailSnippets(new DebugContext(), taskContext, existingFutureEmails, projectHolidays, releasedObjectPlanner.getPlannerId(), task, TaskEmailSnippetType.TYPE_TASK_RESCHEDULED);
                if (futureEmailLog.isDebugEnabled()) {
                    futureEmailLog.debug("updateDocumentTasksOfDocument will call generateTaskLateFutureEmail");
                }
                generateTaskLateFutureEMail(new DebugContext(), taskContext, projectHolidays, projectRoleParticipationIds, task);
            } else {
                if (log.isDebugEnabled()) {
                    log.debug(".... Case startDate == null OR noObjectPlanner");
                }
                // Remove all objects regarding ReviewCycleEntryTasks of this document

                for (EntryTaskJoin entryTaskJoin : entryTaskJoins) {
                    // Deletion goes over every join row, not just the single row chosen above.
                    // This way all tasks, snippets and future emails tied to the document are
                    // registered for removal. The same object may be registered more than once
                    // when rows repeat.
                    if (entryTaskJoin.getReviewCycleEntryTaskTaskId() != null) {
                        if (log.isDebugEnabled()) {
                            log.debug(".... Scheduling reviewCycleEntryTask " + entryTaskJoin.getReviewCycleEntryTaskTaskId() + " for deletion.");
                        }
                        taskContext.registerReviewCycleEntryTaskForDelete(entryTaskJoin.getReviewCycleEntryTask());
                        taskContext.registerDocumentTaskForDelete(entryTaskJoin.getDocumentTask());
                        taskContext.registerTaskForDelete(entryTaskJoin.getBaseTask());
                    }

                    if (entryTaskJoin.getTaskEmailSnippetEmailSnippetId() != null) {
                        if (log.isDebugEnabled()) {
                            log.debug(".... Scheduling taskEmailSnippet " + entryTaskJoin.getTaskEmailSnippetEmailSnippetId() + " for deletion");
                        }
                        taskContext.registerTaskEmailSnippetForDelete(entryTaskJoin.getTaskEmailSnippet());
                    }
                    if (entryTaskJoin.getFutureEmailId() != null) {
                        if (log.isDebugEnabled()) {
                            log.debug(".... Scheduling futureEmail " + entryTaskJoin.getFutureEmailId() + " for deletion");
                        }
                        taskContext.registerFutureEmailForDelete(entryTaskJoin.getFutureEmail());
                    }
                }
            }
        }
    }
}
