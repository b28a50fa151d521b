package at.cdes.impl.task;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.api.joinDto.GenerateTaskEmailSnippetJoin;
import at.cdes.api.voc.FutureEmailType;
import at.cdes.api.voc.ReviewCycleTaskUrgency;
import at.cdes.api.voc.TaskEmailSnippetType;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.document.context.GenerateTaskEmailSnippetsContext;
import at.cdes.impl.email.EmailHelper;
import at.cdes.impl.reviewCycle.DurationInfo;
import at.cdes.impl.reviewCycle.ReducedWriteOnlyTaskEmailContext;
import at.cdes.impl.util.ObjectCriteria;
import at.cdes.impl.util.holiday.HolidayCalculator;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.clazzes.util.datetime.CalendarHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {

	private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);
	private static final Logger futureEmailLog = LoggerFactory.getLogger(TaskUtils.class.getName()+"_FutureEmail");
	
	private FutureEmailDAO futureEmailDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	
	private void generateTaskDeadlinesInner(BaseTask task, DocumentVersionTask theDocumentVersionTask, 
			Double pdcStartDate, Double pdcEndDate, List<ProjectHoliday> projectHolidays, 
			DurationInfo remaining_duration, DurationInfo node_duration, boolean use_PDC_start_date) 
	{
		
		HolidayCalculator holidayCalculator = HolidayCalculatorFactory.getInstance("at", projectHolidays);

		Double beginUtcSeconds = null;		
		if (task.getBeginDate() != null) {

			
			// The PDC start date only replaces the task's begin when the flag is set and it lies
			// later; an earlier PDC start never pulls the begin back.
			if (use_PDC_start_date && pdcStartDate != null 
					&& pdcStartDate.compareTo(task.getBeginDate()) > 0) 
			{
				//Use startDate of the PDC, instead of the task's begin date.
				beginUtcSeconds = pdcStartDate;
			} else {
				beginUtcSeconds = task.getBeginDate();
			}
			
			// The chosen begin is written back so later reminder calculations on this task start
			// from the same value.
			task.setBeginDate(beginUtcSeconds);
			
			if (log.isDebugEnabled()) {
				log.debug(".......... Using task.begin = ["+utcSecondsToDebugString(beginUtcSeconds)+"] as begin.");
			}
			
		} else {

			//Begin is empty in the task.
			if (use_PDC_start_date && pdcStartDate != null 
					&& pdcStartDate.compareTo(new Double(System.currentTimeMillis() / 1000.0)) > 0) 
			{
				//Use startDate of the PDC, instead of the current time.
				beginUtcSeconds = pdcStartDate;
			} else {
				beginUtcSeconds = new Double(System.currentTimeMillis() / 1000.0);
			}

			//Begin is empty in the task. Take current time as start date instead.
			task.setBeginDate(beginUtcSeconds);
			
			if (log.isDebugEnabled()) {
				log.debug(".......... Using current time ["+utcSecondsToDebugString(beginUtcSeconds)+"] as begin since task.beginDate == null");
			}
		}
		
		task.setDeltaT(node_duration.getDuration());
		
		// All deadlines count working days from the same begin, skipping weekends and the given
		// project holidays for the "at" calendar.
		Double remaining_cycle = holidayCalculator.addWorkingDays(beginUtcSeconds, remaining_duration.getDuration());
		theDocumentVersionTask.setOverallEndDate(remaining_cycle);
		
		Double my_cycle = holidayCalculator.addWorkingDays(beginUtcSeconds, node_duration.getDuration());
		theDocumentVersionTask.setContractualDeadline(my_cycle);
		task.setEndDate(my_cycle);
		
		Double dMinDeadLine = holidayCalculator.addWorkingDays(beginUtcSeconds, node_duration.getDurationMin());
		theDocumentVersionTask.setMinimalDeadline(dMinDeadLine);
		
		Double dLatestEndDate = pdcEndDate;

		if (log.isDebugEnabled()) {
			log.debug(".......... overallEndDate = ["+utcSecondsToDebugString(remaining_cycle)+"]; contractualDeadline = ["+utcSecondsToDebugString(my_cycle)+"]; minimalDeadLine = ["+utcSecondsToDebugString(dMinDeadLine)+"]; requiredEndDate = "+(dLatestEndDate != null? utcSecondsToDebugString(dLatestEndDate): "null"));
		}
		
		// Without a PDC end date the required duration equals the remaining duration, so the
		// comparison below always takes case 1.
		int required_duration = 0;
		if (dLatestEndDate != null) {
			required_duration = holidayCalculator.getWorkingDaysBetween(beginUtcSeconds, dLatestEndDate);
		} else {
			required_duration = remaining_duration.getDuration();
		}
		
		if (log.isDebugEnabled()) {
			log.debug(".......... required_duration ["+required_duration+"]");
		}
		
		// Urgency ladder: normal when the whole remaining cycle fits the required window, delayed
		// node when shrinking only this node is enough, delayed cycle when the cycle's minimal
		// durations still fit, hopeless otherwise. Each branch sets minDeltaT, optimalDeadline and
		// urgency together.
		if (remaining_duration.getDuration() <= required_duration) {
			//Case 1:
			theDocumentVersionTask.setMinDeltaT(node_duration.getDuration());
			theDocumentVersionTask.setNodeOptimalDeadline(theDocumentVersionTask.getContractualDeadline());
			theDocumentVersionTask.setOptimalDeadline(theDocumentVersionTask.getContractualDeadline());
			theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_NORMAL.getValue());
			
			if (log.isDebugEnabled()) {
				log.debug(".......... Case 1: minDeltaT = "+theDocumentVersionTask.getMinDeltaT()+"; optimalDeadLine = ["+utcSecondsToDebugString(theDocumentVersionTask.getOptimalDeadline())+"]; urgency = ["+theDocumentVersionTask.getUrgency()+"]");
			}
			
		} else {
			
			// Remaining nodes after this one need remaining minus node duration working days;
			// whatever is left of the required window is this node's share. Example: required 10,
			// remaining 12, node 5 gives 10 - (12 - 5) = 3 working days. The result can be zero or
			// negative when even the later nodes alone exceed the window.
			int my_duration = required_duration - (remaining_duration.getDuration()-node_duration.getDuration());
			Double my_deadline = holidayCalculator.addWorkingDays(beginUtcSeconds, my_duration);
			theDocumentVersionTask.setNodeOptimalDeadline(my_deadline);

			// Cycle length if this node shrinks to its minimal duration while later nodes keep
			// their normal durations. Example: remaining 12, node 5, node minimum 2 gives 12 - 5 +
			// 2 = 9.
			int remaining_cycle_duration_reduced_to_actual_mindeltaT = remaining_duration.getDuration() - node_duration.getDuration() + node_duration.getDurationMin();
			if (log.isDebugEnabled()) {
				log.debug(".......... Case 2/3: my_duration = "+my_duration+"; nodeOptimalDeadline = ["+utcSecondsToDebugString(theDocumentVersionTask.getNodeOptimalDeadline())+"]; remaining_cycle_duration_reduced... = ["+remaining_cycle_duration_reduced_to_actual_mindeltaT);
			}
			if (remaining_cycle_duration_reduced_to_actual_mindeltaT <= required_duration) {
				//Case 2: Delayed node, but cycle still fits with current mindeltaT.
				theDocumentVersionTask.setMinDeltaT(my_duration);
				theDocumentVersionTask.setOptimalDeadline(theDocumentVersionTask.getNodeOptimalDeadline());
				theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_DELAYED_NODE.getValue());
				
				if (log.isDebugEnabled()) {
					log.debug(".......... Case 2: minDeltaT = "+theDocumentVersionTask.getMinDeltaT()+"; optimalDeadLine = ["+utcSecondsToDebugString(theDocumentVersionTask.getOptimalDeadline())+"]; urgency = ["+theDocumentVersionTask.getUrgency()+"]");
				}
				
			} else {
				//Case 3: Required time is not met even with the node's minimal delta t.
				//If cycle still has at most as many days left as required, we can 
				//get that by reducing mindeltaT
				
				//First set the smallest delta t
				theDocumentVersionTask.setMinDeltaT(node_duration.getDurationMin());
				Double smallest_possible_deadline = holidayCalculator.addWorkingDays(beginUtcSeconds,node_duration.getDurationMin());
				theDocumentVersionTask.setOptimalDeadline(smallest_possible_deadline);
				
				if (remaining_duration.getDurationMin() <= required_duration) {
					theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_DELAYED_CYCLE.getValue());
				} else {
					//case 4: Never siginificant to use minDeltaT, because it will be too late.
					theDocumentVersionTask.setUrgency(ReviewCycleTaskUrgency.URGENCY_DELAYED_HOPELESS.getValue());
				}
				
				if (log.isDebugEnabled()) {
					log.debug(".......... Case 3: minDeltaT = "+theDocumentVersionTask.getMinDeltaT()+"; optimalDeadLine = ["+utcSecondsToDebugString(theDocumentVersionTask.getOptimalDeadline())+"]; urgency = ["+theDocumentVersionTask.getUrgency()+"]");
				}
			}
			
		}
	}

	/**
	 * Dates are held as UTC seconds in a Double; this formats them for log output only and
	 * tolerates null.
	 */
	private String utcSecondsToDebugString(Double utcSeconds) {
		return utcSeconds != null? new Date((long)(utcSeconds*1000)).toString(): "null";
	}
	
	/**
	 * Builds snippets only for joins of the given participation whose person is not flagged
	 * retired; a null retired flag counts as not retired. The work runs once per matching join, so
	 * duplicate joins produce duplicate snippets and reminders. participationId must not be null.
	 */
	public void generateMultipleTaskEmailSnippets(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, List<? extends GenerateTaskEmailSnippetJoin> joinsOfParticipantDetails, 
			BaseTask task, Long participationId, TaskEmailSnippetType type) {
		debugContext.openDebugNode("generateMultipleTaskEmailSnippets");
		
		for (GenerateTaskEmailSnippetJoin join : joinsOfParticipantDetails) {
			if (join.getProjectParticipationId() == null || join.getProjectParticipationId().longValue() != participationId.longValue())
			continue;
			
			if (join.getOrganisationPersonRetiredFlag() == null || !join.getOrganisationPersonRetiredFlag()) {
				generateTaskEmailSnippets(debugContext, taskContext, futureEmailsForTask, projectHolidays, participationId, task, type);
			}
		}
		
		debugContext.closeDebugNode();
	}
	
	/**
	 * Variant without a debug context; it checks the participant's participation id rather than
	 * the project participation id and records debug output into a fresh, discarded DebugContext.
	 */
	public void generateTaskEmailSnippets(ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, GenerateTaskEmailSnippetJoin joinOfParticipantDetail, 
			BaseTask task, Long participationId, TaskEmailSnippetType type)
	{
		if (joinOfParticipantDetail.getProjectParticipantParticipationId() == null 
				|| joinOfParticipantDetail.getProjectParticipantParticipationId().longValue() != participationId.longValue()) 
			return;
		
		if (joinOfParticipantDetail.getOrganisationPersonRetiredFlag() == null 
				|| !joinOfParticipantDetail.getOrganisationPersonRetiredFlag()) 
		{
			generateTaskEmailSnippets(new DebugContext(), taskContext, futureEmailsForTask, projectHolidays, participationId, task, type);
		}
	}
	
	/**
	 * For every active participant of the participation whose person may receive email, registers
	 * an email snippet timed by that person's send schedule, then replaces the participation's
	 * deadline reminder. Nothing is written here; the task context collects the changes.
	 */
	public void generateTaskEmailSnippets(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, Long participationId, BaseTask task, TaskEmailSnippetType type)
	{
		debugContext.openDebugNode("generateTaskEmailSnippets (participationId ["+participationId+"], taskId ["+task.getId()+"]");
		
		if (log.isDebugEnabled())  {
			log.debug("........ Called generateTaskEmailSnippets: task ["+task.getId()+"]; Participation ["+participationId+"]; type = "+type.toString());
		}

		//Load the participants of this participation
		List<ProjectParticipant> roleParticipants = projectParticipantDAO.getByParticipation(participationId);
		
		for (ProjectParticipant projectParticipant : roleParticipants) {
			
			OrganisationPerson orgPerson = organisationPersonDAO.get(projectParticipant.getOrganisationPersonId());
						
			if (EmailHelper.doSendEmail(orgPerson) && !projectParticipant.isInactiveFlag()) {
				
				if (log.isDebugEnabled()) {
					log.debug("........ Decided to send a mail to OrgPerson "+orgPerson.getId());
				}
				
				EmailSnippet emailSnippet = new EmailSnippet();
				emailSnippet.setOrganisationPersonId(orgPerson.getId());
				Double sendTime = EmailHelper.getNextEmailSendTime(orgPerson);
				emailSnippet.setSendTime(sendTime);
				
				TaskEmailSnippet taskEmailSnippet = new TaskEmailSnippet();
				taskEmailSnippet.setTaskId(task.getId());				
				taskEmailSnippet.setType(type.getValue());
				
				if (log.isDebugEnabled()) {
					log.debug(".......... Filling TaskEmailSnippet: OrgPerson ["+orgPerson.getId()+"]; sendTime ["+utcSecondsToDebugString(sendTime)+"]; task ["+task.getId()+"]; type ["+type.toString()+"]");
				}
				
				//Save for both the email itself and the type of send (user requested/deadline close/deadline past).
				debugContext.addRegisterAddEmailSnippetMessage(emailSnippet);
				debugContext.addRegisterAddTaskEmailSnippetMessage(taskEmailSnippet);
				taskContext.registerNewTaskEmailSnippet(emailSnippet, taskEmailSnippet);
				
			}
		}
		
		//Generate the deadline reminder FutureEmail
		if (task.getEndDate() != null) {
			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("generateTaskEmailSnippets will call generateTaskLateFutureEmail");
			}
			generateTaskReminderFutureEmail(debugContext, taskContext, futureEmailsForTask, projectHolidays, task, participationId);
		}
		
		debugContext.closeDebugNode();
	}

	/**
	 * Collects new and deleted future emails in memory and writes them in batches on commit.
	 * Holidays are loaded once per project at construction. Only the operations the reminder path
	 * needs are supported; the others throw.
	 */
	private class GenerateTaskReminderFutureEmailContext implements GenerateTaskEmailSnippetsContext {

		private List<ProjectHoliday> projectHolidays;
		
		private List<FutureEmail> newFutureEmails = new ArrayList<FutureEmail>();
		private List<Long> futureEmailIdsToDelete = new ArrayList<Long>();
		

		public GenerateTaskReminderFutureEmailContext(Long projectId) {
			this.projectHolidays = projectHolidayDAO.getByProject(projectId);
		}
		
		
		public List<ProjectHoliday> getAllProjectHolidays() {
			return projectHolidays;
		}
	
		public List<FutureEmail> getFutureEmailsForTask(Long taskId) {
			return futureEmailDAO.getByTask(taskId);
		}
	
		public void registerNewFutureEmail(FutureEmail newFutureEmail, BaseTask task) {
			newFutureEmails.add(newFutureEmail);
		}
	
		public void registerNewTaskEmailSnippet(EmailSnippet newEmailSnippet, TaskEmailSnippet newTaskEmailSnippet) {
			throw new UnsupportedOperationException();
		}
	
		public void registerFutureEmailForDelete(FutureEmail existingFutureEmail) {
			futureEmailIdsToDelete.add(existingFutureEmail.getId());
		}
	
		public void registerFutureEmailsForDelete(ObjectCriteria<FutureEmail> criteria) {
			throw new UnsupportedOperationException();
		}
	
		public Collection<ProjectParticipation> getAllProjectRoleParticipations() {
			throw new UnsupportedOperationException();
		}

		public void commit(DebugContext debugContext) {
			if (newFutureEmails.size() > 0) {
				// The saved list replaces the pending one so the debug messages see the entities
				// as returned by the batch save.
				newFutureEmails = futureEmailDAO.saveBatch(newFutureEmails);
				for (FutureEmail futureEmail : newFutureEmails) {
					debugContext.addSaveFutureEmailMessage(futureEmail);
				}
			}

			if (futureEmailIdsToDelete.size() > 0) {
				futureEmailDAO.deleteBatch(futureEmailIdsToDelete);
				for (Long id: futureEmailIdsToDelete) {
					debugContext.addDeleteFutureEmailMessage(id);
				}
			}
		}
		
	}
	
	
	/**
	 * Replaces any existing task reminder of this participation with one scheduled a few working
	 * days before the task end. Requires both begin and end date to be set, since they are unboxed
	 * below.
	 */
	private void generateTaskReminderFutureEmail(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, List<FutureEmail> futureEmailsForTask,
			List<ProjectHoliday> projectHolidays, BaseTask task, Long participationId) 
	{

		debugContext.openDebugNode("generateTaskReminderFutureEmail (taskId ["+task.getId()+"], participationId ["+participationId+"])");

		if (log.isDebugEnabled()) {
			log.debug("............ Called generateTaskReminderFutureEMail for task ["+task.getId()+"]; participation ["+participationId+"]");
		}
		
		HolidayCalculator workingDaysCalc = HolidayCalculatorFactory.getInstance("at", projectHolidays);
		
		//Calculate the distance between task end date and task begin date
		//getWorkingDaysBetween(a, b) -> b-a measured in working days.
		int diffDays = workingDaysCalc.getWorkingDaysBetween(task.getBeginDate(), task.getEndDate());
		
		//a mail is issued once 
		//   (b) 3 days before the deadline - if the distance between end of task and beginning of task is larger than three working days
		//   (c) 1 day before the deadline - if the distance between end of task and beginning of task is at most three working days.
		int warnBefore = diffDays > 3? 3: 1;
		
		if (log.isDebugEnabled()) {
			log.debug("............ task.endDate = ["+utcSecondsToDebugString(task.getEndDate())+"]; diffDays = "+diffDays+"; warnBefore = "+warnBefore);
		}
		
		//Move back from the deadline by warnBefore working days.
		Double sendTime = workingDaysCalc.addWorkingDays(task.getEndDate(), -warnBefore);
		
		//Delete existing future emails for this participant, if any.
		for (FutureEmail task_emails : futureEmailsForTask) {
			if (log.isDebugEnabled()) {
				log.debug("............ Processing TaskFutureEMail ["+task_emails.getId()+"]");
			}

			if (task_emails.getType()==FutureEmailType.TASK_REMINDER.getValue() 
					&& task_emails.getProjectParticipationId()!=null
					&& task_emails.getProjectParticipationId().longValue() == participationId.longValue()) 
			{
				if (log.isDebugEnabled()) {
					log.debug(".............. Deleting it since type = "+task_emails.getType()+"; participation ["+participationId+"] matches.");
				}
				taskContext.registerFutureEmailForDelete(task_emails);
				debugContext.addRegisterDeleteFutureEmailMessage(task_emails);
			}
		}
		
		//Add new future email.
		if (log.isDebugEnabled()) {
			log.debug(".............. Considering to send it: "+utcSecondsToDebugString(task.getBeginDate())+"; sendTime = "+sendTime.toString());
		}
		
		// The reminder is created only when its send day falls on a later calendar day than the
		// task begin, so very short tasks get none, though the old reminder is still deleted.
		Calendar dateBegin = Calendar.getInstance();
		dateBegin.setTimeInMillis((long)(task.getBeginDate()*1000));
		Calendar dateSend = Calendar.getInstance();
		dateSend.setTimeInMillis((long)(sendTime*1000));
		if (CalendarHelper.daysBetween(dateBegin, dateSend) > 0) {
			FutureEmail newFutureEmail = new FutureEmail();
			newFutureEmail.setType(FutureEmailType.TASK_REMINDER.getValue());
			newFutureEmail.setProjectParticipationId(participationId);
			newFutureEmail.setTaskId(task.getId());
			newFutureEmail.setSendTime(sendTime);
			newFutureEmail.setMainParticipantOnly(false);
	
			if (log.isDebugEnabled()) {
				log.debug("................ Sending it with type "+newFutureEmail.getType()+"; Participation "+newFutureEmail.getProjectParticipationId()+"; task "+task.getId()+"; sendTime "+sendTime.toString());
			}
			
			if (futureEmailLog.isDebugEnabled()) {
				futureEmailLog.debug("generateTaskReminderFutureEmail will register new FutureEmail for participationId ["+participationId+"] and taskId ["+task.getId()+"]");
			}
			
			taskContext.registerNewFutureEmail(newFutureEmail, task);
			debugContext.addRegisterAddFutureEmailMessage(newFutureEmail);
		}
		
		debugContext.closeDebugNode();
	};
	

	/**
	 * Replaces the late-task emails of every given participation: all deletions are registered
	 * first by criteria, then one new email per participation is created. An empty set changes
	 * nothing.
	 */
	public void generateTaskLateFutureEMail(DebugContext debugContext, ReducedWriteOnlyTaskEmailContext taskContext, 
			List<ProjectHoliday> projectHolidays, Set<Long> projectRoleParticipationIds, BaseTask task) 
	{
		debugContext.openDebugNode("TaskUtils.generateTaskLateFutureEmail");
		
		if (log.isDebugEnabled()) {
			log.debug("........ Called generateTaskLateFutureEmail with task ["+task.getId()+"];");
		}
		
		//Delete existing future emails for this task and projectRole participants
		for (final Long projectRoleParticipationId : projectRoleParticipationIds) {
			if (log.isDebugEnabled()) {
				log.debug("............ Processing Participation "+projectRoleParticipationId);
			}
			
			taskContext.registerFutureEmailsForDelete(new ObjectCriteria<FutureEmail>() {

				public boolean matches(FutureEmail object) {
					// Matches only LATE_TASK emails of this participation; emails without a
					// participation never match.
					boolean result = object.getProjectParticipationId()!=null
										&& object.getProjectParticipationId().longValue() == projectRoleParticipationId.longValue()
										&& object.getType() == FutureEmailType.LATE_TASK.getValue();
					
					if (log.isDebugEnabled() && result) {
						log.debug("............ Deleting futureEmail with ProjectParticipation "+object.getProjectParticipationId()+",type = "+object.getType());
					}
					if (result) {
						debugContext.addRegisterDeleteFutureEmailMessage(object);
					}
					
					return result;
				}
				
			});
		}
		
		for (final Long projectRoleParticipationId : projectRoleParticipationIds) {
			createLateTaskFutureEmail(debugContext, taskContext, projectHolidays, task, projectRoleParticipationId);
		}
		
		debugContext.closeDebugNode();
	}

}
