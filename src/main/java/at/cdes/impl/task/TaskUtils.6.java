package at.cdes.impl.task;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Email;
import at.cdes.api.dto.EmailAttachment;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlotOrderAcceptanceTask;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleEntryTaskDone;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.joinDto.AttachmentMailJoin;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.PlanDeliverReleaseJoin;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import at.cdes.api.voc.FutureEmailType;
import at.cdes.api.voc.ReviewCycleTaskUrgency;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.PlotOrderAcceptanceTaskDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDAO;
import at.cdes.impl.dao.ReviewCycleEntryTaskDoneDAO;
import at.cdes.impl.dao.ReviewCyclePlottTaskDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContextImpl;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.reviewCycle.ReducedWriteOnlyTaskEmailContext;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.TapestryHelper;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;

import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {

	private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);
	private static final Logger futureEmailLog = LoggerFactory.getLogger("at.cdes.impl.task.TaskUtils_FutureEmail");
	private String applicationName;

	// CHECKSTYLE:OFF
	private DocumentTaskDAO documentTaskDAO;
	private DocumentVersionTaskDAO documentVersionTaskDAO;
	private EmailAttachmentDAO emailAttachmentDAO;
	private EmailSnippetDAO emailSnippetDAO;
	private FutureEmailDAO futureEmailDAO;
	private EmailUtils mailUtils;
	private PlotOrderAcceptanceTaskDAO plotOrderAcceptanceTaskDAO;

	private ProjectHolidayDAO projectHolidayDAO;
	private ProjectParticipationDAO projectParticipationDAO;

	private Boolean reversePreduration;
	private ReviewCyclePlottTaskDAO reviewCyclePlotTaskDAO;
	private ReviewCycleEntryTaskDAO reviewCycleEntryTaskDAO;

	private ReviewCycleEntryTaskDoneDAO reviewCycleEntryTaskDoneDAO;

	private TaskDAO taskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;

	// CHECKSTYLE:ON

	@SuppressWarnings("boxing")
	private void createLateTaskFutureEmail(final DebugContext debugContext,
	        final ReducedWriteOnlyTaskEmailContext taskContext, final List<ProjectHoliday> projectHolidays,
	        final BaseTask task, final Long projectParticipationId) {
		debugContext.openDebugNode("TaskUtils.createLateTaskFutureEmail(task [" + task.getId() + "], participation ["
		        + projectParticipationId + "])");

		final HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);
		// Working days from the task end to now. Only a positive count, meaning the end date is
		// already past, registers a LATE_TASK mail. The task end date is expected to be set.
		final int daysBetween = holidayCalculator.getWorkingDaysBetween(task.getEndDate(),
		        (System.currentTimeMillis() / 1000.0));
		if (daysBetween > 0) {
			final FutureEmail newFutureEmail = new FutureEmail();
			newFutureEmail.setType(FutureEmailType.LATE_TASK.getValue());
			newFutureEmail.setProjectParticipationId(projectParticipationId);
			newFutureEmail.setTaskId(task.getId());
			// Send time is the task end date, not the current time, even though the task is
			// already overdue.
			newFutureEmail.setSendTime(task.getEndDate());
			newFutureEmail.setMainParticipantOnly(false);

			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("createLateTaskFutureEmail will register new FutureEmail for participationId ["
				        + projectParticipationId + "] and taskId [" + task.getId() + "]");
			}
			taskContext.registerNewFutureEmail(newFutureEmail, task);
			debugContext.addRegisterAddFutureEmailMessage(newFutureEmail);
		}
		debugContext.closeDebugNode();
	}

	/**
	 * Sends a mail with the original of a document version to the
	 * attachment email address of the project participation.
	 *
	 * @param debugContext
	 *            The caller's debug context
	 * @param attachmentMailJoin
	 *            attachment mail join
	 */
	@SuppressWarnings("boxing")
	public void createSelectCellConnectionAttachmentMail(final DebugContext debugContext,
	        final AttachmentMailJoin attachmentMailJoin) {
		debugContext.openDebugNode("createSelectCellConnectionAttachmentMail");

		final String toMailAddress = attachmentMailJoin.getProjectParticipationAttachmentEmailAddress();

		// Returns without sending when no attachment address is set or the address is empty.
		if (toMailAddress == null || toMailAddress.length() <= 0) {
			debugContext.closeDebugNode("toMailAddress not set");
			return;
		}

		final String toMailName = PersonHelper.getCommonName(attachmentMailJoin.getPerson());

		final Long documentVersionId = attachmentMailJoin.getDocumentVersionId();

		final Long attachmentFileSize = mailUtils.getDocumentVersionAttachmentMailSize(documentVersionId);
		// If size is too big to send as email attachment, we must not send an email and warn to user
		final boolean attachmentSizeOk = mailUtils.checkDocumentVersionAttachmentSizeAndSendWarnMailIfNecessary(attachmentFileSize,
		        attachmentMailJoin);
		if (attachmentSizeOk) {
			final String locale = attachmentMailJoin.getPersonVariablesUserLocale();
			final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
			final String subject = resourceBundle.getString("documentVersionAttachmentMailSubject");
			final String prefix = MessageFormat.format(
			        resourceBundle.getString("requestOriginalsFileSendMessagePrefix"), applicationName);
			final String postfix = MessageFormat.format(
			        resourceBundle.getString("requestOriginalsFileSendMessagePostfix"), applicationName);
			final String contextString = mailUtils.getMailContextString(resourceBundle, attachmentMailJoin);
			final OrganisationPerson receiver = attachmentMailJoin.getOrganisationPerson();
			attachmentMailJoin.getPerson();

			final List<Email> mails = mailUtils.createMail(debugContext, toMailName, toMailAddress, receiver.getId(),
			        subject, prefix + contextString + postfix, null, null, null);

			// Add attachment
			for (final Email email : mails) {
				final Object[] parameters = { documentVersionId };
				final String parameterString = TapestryHelper.constructParametersString(parameters);

				final EmailAttachment emailAttachment = new EmailAttachment();
				emailAttachment.setEmailId(email.getId());
				emailAttachment.setMimeSource("documentVersionMimeSource");
				emailAttachment.setParameters(parameterString);
				emailAttachmentDAO.save(emailAttachment);
				debugContext.addSaveEmailAttachmentMessage(emailAttachment);
			}
		}
		debugContext.closeDebugNode();
	}

	/**
	 * Generates a review cycle plot task from a plot order template and its context.
	 *
	 * @param documentVersionId Id of the document version to be plotted
	 * @param plotOrderId Id of the plot order
	 * @param acceptanceStepId Order acceptance step id for the plotter
	 * @param templateJoin Plot order template join holding the plotter
	 * @param contextJoin Context join holding project, localisation and object planner
	 */
	public void generateReviewCyclePlotTask(final Long documentVersionId, final Long plotOrderId,
	        final Long acceptanceStepId, final PlotOrderTemplateJoin templateJoin, final ContextJoin contextJoin) {
		final Long projectId = contextJoin.getProjectId();
		final String locale = templateJoin.getPlotterPersonVariablesUserLocale();
		final Long localisationId = contextJoin.getProjectLocalisationId();
		final Long plotterId = templateJoin.getPlottOrderTemplatePlotterId();
		final Long objectPlannerId = contextJoin.getObjectPlannerId();

		// Uses a fresh DebugContext, so the caller gets no debug output from this run.
		generateReviewCyclePlotTask(new DebugContext(), documentVersionId, plotOrderId, acceptanceStepId, projectId,
		        locale, localisationId, plotterId, objectPlannerId);
	}

	/**
	 * @param debugContext
	 *            DebugContext
	 * @param documentVersionId
	 *            Id of the document version to be plotted
	 * @param plotOrderId
	 *            Id of the plot order
	 * @param acceptanceStepId
	 *            Order acceptance step id for the plotter
	 * @param projectId
	 *            Id of the project
	 * @param locale
	 *            Locale of the plot order receiver
	 * @param localisationId
	 *            Id of the project localisation
	 * @param plotterId
	 *            Id of the plotter participation
	 * @param objectPlannerId
	 *            Id of the object planner participation
	 * @return Id of the generated review cycle plot task
	 */
	public Long generateReviewCyclePlotTask(final DebugContext debugContext, final Long documentVersionId,
	        final Long plotOrderId, final Long acceptanceStepId, final Long projectId, final String locale,
	        final Long localisationId, final Long plotterId, final Long objectPlannerId) {
		debugContext.openDebugNode("generateReviewCyclePlotTask");

		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
		final String taskName = resourceBundle.getString("reviewCyclePlotTaskName");

		BaseTask task = new BaseTask();
		task.setName(taskName);
		// Begin date is now in epoch seconds. Delta and delay are zero, so the task has no
		// computed deadline.
		task.setBeginDate(new Double(System.currentTimeMillis()) / 1000.0);
		task.setLocalisationId(localisationId);
		task.setDeltaT(0);
		task.setBeginDelay(0);
		task.setDone(false);
		// Saved before the linked rows so that task.getId() is available to them.
		task = taskDAO.save(task);
		debugContext.addSaveTaskMessage(task);

		DocumentVersionTask documentVersionTask = new DocumentVersionTask();
		documentVersionTask.setTaskId(task.getId());
		documentVersionTask.setProjectParticipationId(plotterId);
		documentVersionTask.setObjectPlannerId(objectPlannerId);
		documentVersionTask.setDocumentVersionId(documentVersionId);
		documentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_NORMAL.getValue());
		documentVersionTask.setMinDeltaT(0);
		documentVersionTask = documentVersionTaskDAO.save(documentVersionTask);
		debugContext.addSaveDocumentVersionTaskMessage(documentVersionTask);

		if (log.isInfoEnabled()) {
			log.info("Generating  ReviewCyclePlotTask for documentVersion = [" + documentVersionId + "]");
		}
		ReviewCyclePlottTask reviewCyclePlotTask = new ReviewCyclePlottTask();
		reviewCyclePlotTask.setTaskId(task.getId());
		reviewCyclePlotTask.setOrderId(plotOrderId);
		reviewCyclePlotTask.setOrderStepId(acceptanceStepId);
		reviewCyclePlotTask = reviewCyclePlotTaskDAO.save(reviewCyclePlotTask);
		debugContext.addSaveReviewCyclePlotTaskMessage(reviewCyclePlotTask);

		final List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
		final GenerateTaskEmailSnippetsContextImpl taskEmailSnippetContext = new GenerateTaskEmailSnippetsContextImpl(
		        projectHolidays);
		final Long plotterProjectParticipationId = plotterId;
		projectParticipationDAO.getParticipationJoins(plotterProjectParticipationId, false);

		// The context was just built from the holidays alone, so this normally holds no earlier
		// mails for the new task.
		final List<FutureEmail> futureEmails = taskEmailSnippetContext.getFutureEmailsForTask(task.getId());
		generateTaskEmailSnippets(debugContext, taskEmailSnippetContext, futureEmails, projectHolidays,
		        plotterProjectParticipationId, task, TaskEmailSnippetType.TYPE_NEW_TASK);

		/*
		 * Commit all
		 */
		taskEmailSnippetContext.commitAll(debugContext, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
		debugContext.closeDebugNode();
		return task.getId();
	}

	/**
	 * Generates PlotOrderAcceptanceTask for project participations in
	 * participationSet and copies the documentVersion and objectPlanner from
	 * oldDocumentVersionTask. The oldReviewCyclePlotTask contains needed
	 * plotOrderId and plotOrderStepId.
	 *
	 * @param oldTask Old task
	 * @param oldDocumentVersionTask Old document version task
	 * @param oldReviewCyclePlotTask Old review cycle plot task
	 * @param participationIdSet Set of participation ids
	 */
	public void generatePlotOrderAcceptanceTasks(final BaseTask oldTask,
	        final DocumentVersionTask oldDocumentVersionTask, final ReviewCyclePlottTask oldReviewCyclePlotTask,
	        final Set<Long> participationIdSet) {

		// The set is copied into a list so that indexes match one-to-one between the two batches
		// built below. An empty set saves no linked rows.
		final List<Long> participationIds = new ArrayList<Long>();
		participationIds.addAll(participationIdSet);

		// Uses the bundle without a locale, so the task name does not follow each participant's
		// language.
		final ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		BaseTask newTask;
		DocumentVersionTask newDocumentVersionTask;
		PlotOrderAcceptanceTask newPlotOrderAcceptanceTask;

		List<DocumentVersionTask> newDocumentVersionTasks = new ArrayList<DocumentVersionTask>();
		List<PlotOrderAcceptanceTask> plotOrderAcceptanceTasks = new ArrayList<PlotOrderAcceptanceTask>();

		for (int n = 0; n < participationIds.size(); n++) {
			newTask = new BaseTask();
			newTask.setLocalisationId(oldTask.getLocalisationId());
			newTask.setBeginDate(new Double(System.currentTimeMillis()) / 1000.0);
			newTask.setName(resourceBundle.getString("plotOrderAcceptanceTaskName"));
			newTask.setDeltaT(0);
			newTask.setBeginDelay(0);
			newTask.setDone(false);
			// Each base task is saved right away to get its id, while the linked rows are
			// collected and written in two batches after the loop.
			newTask = taskDAO.save(newTask);

			newDocumentVersionTask = new DocumentVersionTask();
			newDocumentVersionTask.setTaskId(newTask.getId());
			newDocumentVersionTask.setProjectParticipationId(participationIds.get(n));
			newDocumentVersionTask.setDocumentVersionId(oldDocumentVersionTask.getDocumentVersionId());
			newDocumentVersionTask.setObjectPlannerId(oldDocumentVersionTask.getObjectPlannerId());
			newDocumentVersionTask.setMinDeltaT(0);
			// Plain 0 is used for urgency here, rather than the enum value the plot task uses.
			newDocumentVersionTask.setUrgency(0);
			newDocumentVersionTasks.add(newDocumentVersionTask);

			if (log.isInfoEnabled()) {
				log.info("Generating  PlotOrderAcceptanceTask for documentVersion = ["
				        + oldDocumentVersionTask.getDocumentVersionId() + "]");
			}
			newPlotOrderAcceptanceTask = new PlotOrderAcceptanceTask();
			newPlotOrderAcceptanceTask.setTaskId(newTask.getId());
			newPlotOrderAcceptanceTask.setOrderId(oldReviewCyclePlotTask.getOrderId());
			newPlotOrderAcceptanceTask.setOrderStepId(oldReviewCyclePlotTask.getOrderStepId());
			plotOrderAcceptanceTasks.add(newPlotOrderAcceptanceTask);
		}
		newDocumentVersionTasks = documentVersionTaskDAO.saveBatch(newDocumentVersionTasks);
		plotOrderAcceptanceTasks = plotOrderAcceptanceTaskDAO.saveBatch(plotOrderAcceptanceTasks);
	}

	/**
	 * Generates a new review cycle entry task. This merely consists of putting
	 * the task into to-do list of the planner.
	 *
	 * @param debugContext A {@link DebugContext}
	 * @param taskContext A {@link ReducedWriteOnlyTaskEmailContext}
	 * @param objectPlannerJoins A list of {@link PlanDeliverReleaseJoin}s
	 * @param projectHolidays A list of {@link ProjectHoliday}s
	 * @param projectRoleParticipationIds A Set of ProjectRoleParticipation ids
	 * 			passed on to the late task future mail generation
	 * @param localisationId Id of the localisation
	 * @param releasedObjectPlanner The planner object that has been released
	 * @param reviewCycleInstanceReleased The review cycle that is attached to the planner
	 * @param document The created document
	 * @param documentRelease The document release object for the new document
	 */
	@SuppressWarnings("boxing")
	public void generateReviewCycleEntryTask(final DebugContext debugContext,
	        final ReducedWriteOnlyTaskEmailContext taskContext, final List<PlanDeliverReleaseJoin> objectPlannerJoins,
	        final List<ProjectHoliday> projectHolidays, final Set<Long> projectRoleParticipationIds,
	        final Long localisationId, final ObjectPlannerRelease releasedObjectPlanner,
	        final ReviewCycleInstanceReleased reviewCycleInstanceReleased, final Document document,
	        final DocumentRelease documentRelease) {
		debugContext.openDebugNode("TaskUtils.generateReviewCycleEntryTask");

		// The planner participation becomes the receiver of the document task and of the new-task
		// mail.
		final Long plannerParticipationId = releasedObjectPlanner.getPlannerId();

		BaseTask task = new BaseTask();
		DocumentTask documentTask = new DocumentTask();
		ReviewCycleEntryTask reviewCycleEntryTask = new ReviewCycleEntryTask();

		task.setBeginDelay(0);
		task.setName("Planupload");
		task.setLocalisationId(localisationId);
		task.setDone(false);

		documentTask.setDocumentId(document.getId());
		documentTask.setObjectPlannerId(releasedObjectPlanner.getObjectPlannerId());
		documentTask.setProjectParticipationId(plannerParticipationId);

		// Deadlines are only computed when a release start exists. Otherwise the task is saved
		// with no begin or end date and no deltaT. Duration and pre duration must be non-null
		// here, because they are unboxed.
		if (documentRelease != null && documentRelease.getStartDate() != null) {
			generateTaskDeadlines(projectHolidays, task, documentTask, reviewCycleEntryTask, documentRelease,
			        reviewCycleInstanceReleased.getDuration().intValue(),
			        reviewCycleInstanceReleased.getDurationPre().intValue());
		}

		// The task must be saved first so its generated id can be set on the document task and the
		// entry task below.
		task = taskDAO.save(task);
		debugContext.addSaveTaskMessage(task);

		documentTask.setTaskId(task.getId());
		reviewCycleEntryTask.setTaskId(task.getId());

		documentTaskDAO.save(documentTask);
		debugContext.addSaveDocumentTaskMessage(documentTask);

		reviewCycleEntryTaskDAO.save(reviewCycleEntryTask);
		debugContext.addSaveReviewCycleEntryTaskMessage(reviewCycleEntryTask);

		// Starts with an empty list of earlier mails because the task is brand new.
		final List<FutureEmail> existingFutureEmails = new ArrayList<FutureEmail>();
		generateTaskEmailSnippets(debugContext, taskContext, existingFutureEmails, projectHolidays,
		        plannerParticipationId, task, TaskEmailSnippetType.TYPE_NEW_TASK);

		/*
		 * Register LATE_TASK future emails for the project role participations.
		 */
		if (futureEmailLog.isDebugEnabled()) {
			futureEmailLog.debug("generateReviewCycleEntryTask will call generateTaskLateFutureEmail");
		}
		// Registers late-task mails after the task is saved, so each one carries the saved task
		// id.
		generateTaskLateFutureEMail(debugContext, taskContext, projectHolidays, projectRoleParticipationIds, task);

		debugContext.closeDebugNode();
	}

	/**
	 * Generates meaningful deadlines for the given task.
	 *
	 * @param projectHolidays Project's holidays
	 * @param task The task the deadlines of which shall be generated
	 * @param documentTask The document task that is attached to the task
	 * @param reviewCycleEntryTask Review cycle entry task
	 * @param documentRelease The document release object for the new document
	 * @param remainingCycleDuration Remaining cycle duration in working days
	 * @param cyclePreDuration Pre cycle duration in working days, subtracted from the
	 *            release start date unless it is zero or the pre duration is reversed
	 */
	@SuppressWarnings("boxing")
	public void generateTaskDeadlines(final List<ProjectHoliday> projectHolidays, final BaseTask task,
	        final DocumentTask documentTask, final ReviewCycleEntryTask reviewCycleEntryTask,
	        final DocumentRelease documentRelease, final int remainingCycleDuration, final int cyclePreDuration) {
		final HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);
		final Double beginUtcSeconds;
		final Double endUtcSeconds;

		// Begin falls back to the current time in epoch seconds when the task has none. All dates
		// in this class are seconds as Double, not milliseconds.
		if (task.getBeginDate() == null) {
			beginUtcSeconds = System.currentTimeMillis() / 1000.0;
		} else {
			beginUtcSeconds = task.getBeginDate();
		}

		// End is the release start, or the begin time if there is none. In that case the day span
		// comes out as 0 or close to it.
		if (documentRelease.getStartDate() != null) {
			endUtcSeconds = documentRelease.getStartDate();
		} else {
			if (task.getBeginDate() == null) {
				endUtcSeconds = System.currentTimeMillis() / 1000.0;
			} else {
				endUtcSeconds = task.getBeginDate();
			}
		}

		task.setBeginDate(beginUtcSeconds);

		// The pre duration is skipped when it is zero or when reversePreduration is TRUE. A null
		// reversePreduration counts as false and applies it.
		if (cyclePreDuration == 0 || Boolean.TRUE.equals(reversePreduration)) {
			// without an applied pre duration the end date is used as it is
			task.setEndDate(endUtcSeconds);
		} else {
			final Double effectiveEndUtcSeconds;
			// Moves the end earlier by the pre duration in working days, counted with the project
			// holidays. For example, a release start on a Monday with a pre duration of 2 and no
			// holidays lands on the Thursday before.
			effectiveEndUtcSeconds = holidayCalculator.addWorkingDays(endUtcSeconds, -cyclePreDuration);
			task.setEndDate(effectiveEndUtcSeconds);
		}

		// Signed span in raw seconds between the release start and the task begin, not working
		// days. It is computed from the unshifted end, so the pre duration never changes it.
		final Double diffAsDouble = endUtcSeconds - beginUtcSeconds;

		final long diffAsLong = diffAsDouble.longValue();

		// Truncating division to whole calendar days, for example 200000 s / 3600 / 24 gives 2. A
		// negative span truncates toward zero, so -90000 s gives -1.
		final int diffInDays = (int) (diffAsLong / 3600 / 24);

		task.setDeltaT(diffInDays);

		/*
		 * Calculate overall end date for the cycle.
		 */
		if (documentRelease.getEndDate() != null) {
			reviewCycleEntryTask.setOverallEndDate(endUtcSeconds);
		} else {
			final Double effectiveEndUtcSeconds;
			// Otherwise the overall end is the release start plus the remaining cycle duration in
			// working days. It is not counted from the shifted task end.
			effectiveEndUtcSeconds = holidayCalculator.addWorkingDays(endUtcSeconds, remainingCycleDuration);
			reviewCycleEntryTask.setOverallEndDate(effectiveEndUtcSeconds);
		}
	}

	/**
	 * Handle the completion of a ReviewCycleEntryTask. The original Task will
	 * be kept untouched, but marked done to be eligible for deadline
	 * measurement.
	 *
	 * @param task The ReviewCycleEntryTask to set done
	 * @param reviewCycleEntryResultId
	 *            ID of the review cycle entry result
	 */
	public void doReviewCycleEntryTask(final ReviewCycleEntryTask task, final Long reviewCycleEntryResultId) {
		// Marks the base task done instead of deleting it, so it still counts for deadline
		// measurement.
		final BaseTask baseTask = taskDAO.get(task.getTaskId());
		baseTask.setDone(true);
		taskDAO.update(baseTask);

		final ReviewCycleEntryTaskDone doneTask = new ReviewCycleEntryTaskDone();
		doneTask.setTaskId(task.getTaskId());
		doneTask.setOverallEndDate(task.getOverallEndDate());
		doneTask.setDoneDate(Instant.now().toEpochMilli() / 1000.0);
		doneTask.setReviewCycleEntryResultId(reviewCycleEntryResultId);

		// The open entry task row is deleted and a done record is written in its place. It keeps
		// the overall end date and records the completion time in epoch seconds, which allows
		// lateness to be compared later.
		reviewCycleEntryTaskDAO.delete(task.getTaskId());
		reviewCycleEntryTaskDoneDAO.save(doneTask);
	}

}
