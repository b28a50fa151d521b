/*
 * Manages the people taking part in a project: it swaps a group's main participant, marks
 * participants inactive or adds them with dated history records, and answers selection queries for
 * a sub project. It also removes a project's or sub project's data in bulk: tasks, participations,
 * holidays and config. When one participation is removed, it first summarises what still points at
 * it. It then either clears those references and sets a status, or, in a planning notification
 * project, deletes workflow node positions and possibly the participation itself. All data access
 * goes through DAO collaborators set by setters, and several steps depend on reading data before
 * an earlier step deletes it.
 */
package at.cdes.impl.project;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.RoleType;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowEntity;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.joinDto.WorkflowJoin;
import at.cdes.api.obj.voc.ObjectPlannerChanged;
import at.cdes.api.planning.compositeDto.WorkflowInfo;
import at.cdes.api.planning.compositeDto.WorkflowNodeInfo;
import at.cdes.api.planning.compositeDto.WorkflowNodePositionInfo;
import at.cdes.api.project.compositeDto.ParticipationDeleteInfo;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.project.ProjectParticipationStatus;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.dao.PlottOrderItemTemplateDAO;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.ProjectConfigDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstancePlottOrderListenerDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeProjectParticipationsNotificationDAO;
import at.cdes.impl.dao.RoleTypeDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowDAO;
import at.cdes.impl.dao.WorkflowEntityDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.unionComponent.ParticipationDeleteComponent;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.planning.PlanningNotificationQueryHelper;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.objects.ObjectHelper;
import at.cdes.impl.util.plot.PlotHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectUtils
{
	private static final Logger log = LoggerFactory.getLogger(ProjectUtils.class);

	/**
	 * Collaborators are injected through the setters below and none is checked for null, so each
	 * one a called method reaches must be set before that call.
	 */
	private AttachedReviewTaskDAO attachedReviewTaskDAO;
	private CdesRoleDAO cdesRoleDAO;
	private EmailUtils mailUtils;
	private FutureEmailDAO futureEmailDAO;
	private ObjectPlannerDAO objectPlannerDAO;
	private ObjectPlannerPositionDAO objectPlannerPositionDAO;
	private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;
	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
	private PersonVariablesDAO personVariablesDAO;
	private PlottOrderItemDAO plotOrderItemDAO;
	private PlottOrderTemplateDAO plotOrderTemplateDAO;
	private PlottOrderItemTemplateDAO plotOrderItemTemplateDAO;
	private ProjectDAO projectDAO;
	private ProjectConfigDAO projectConfigDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;
	private ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlotOrderListenerDAO;
	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
	private ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO;
	private ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO;
	private RoleTypeDAO roleTypeDAO;
	private SubProjectDAO subProjectDAO;
	private TaskDAO taskDAO;
	private TaskUtils taskUtils;
	private WorkflowDAO workflowDAO;
	private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;
	private WorkflowEntityDAO workflowEntityDAO;
	private WorkflowNodePositionDAO workflowNodePositionDAO;
	private WorkflowTokenDAO workflowTokenDAO;
	private SignatureDAO signatureDAO;

	public void setAttachedReviewTaskDAO(AttachedReviewTaskDAO attachedReviewTaskDAO)
	{
		this.attachedReviewTaskDAO = attachedReviewTaskDAO;
	}

	public void setCdesRoleDAO(CdesRoleDAO cdesRoleDAO)
	{
		this.cdesRoleDAO = cdesRoleDAO;
	}

	public void setMailUtils(EmailUtils mailUtils)
	{
		this.mailUtils = mailUtils;
	}

	public void setFutureEmailDAO(FutureEmailDAO futureEmailDAO)
	{
		this.futureEmailDAO = futureEmailDAO;
	}

	public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO)
	{
		this.objectPlannerDAO = objectPlannerDAO;
	}

	public void setObjectPlannerPositionDAO(ObjectPlannerPositionDAO objectPlannerPositionDAO)
	{
		this.objectPlannerPositionDAO = objectPlannerPositionDAO;
	}

	public void setObjectPlannerPositionReleaseDAO(ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO)
	{
		this.objectPlannerPositionReleaseDAO = objectPlannerPositionReleaseDAO;
	}

	public void setObjectPlannerReleaseDAO(ObjectPlannerReleaseDAO objectPlannerReleaseDAO)
	{
		this.objectPlannerReleaseDAO = objectPlannerReleaseDAO;
	}

	public void setPersonVariablesDAO(PersonVariablesDAO personVariablesDAO)
	{
		this.personVariablesDAO = personVariablesDAO;
	}

	public void setPlotOrderItemDAO(PlottOrderItemDAO plotOrderItemDAO)
	{
		this.plotOrderItemDAO = plotOrderItemDAO;
	}

	public void setPlotOrderTemplateDAO(PlottOrderTemplateDAO plotOrderTemplateDAO)
	{
		this.plotOrderTemplateDAO = plotOrderTemplateDAO;
	}

	public void setPlotOrderItemTemplateDAO(PlottOrderItemTemplateDAO plotOrderItemTemplateDAO)
	{
		this.plotOrderItemTemplateDAO = plotOrderItemTemplateDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO)
	{
		this.projectDAO = projectDAO;
	}

	public void setProjectConfigDAO(ProjectConfigDAO projectConfigDAO)
	{
		this.projectConfigDAO = projectConfigDAO;
	}

	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO)
	{
		this.projectHolidayDAO = projectHolidayDAO;
	}

	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO)
	{
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipantHistoryPartDAO(ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO)
	{
		this.projectParticipantHistoryPartDAO = projectParticipantHistoryPartDAO;
	}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO)
	{
		this.projectParticipationDAO = projectParticipationDAO;
	}

	public void setProjectParticipationSubProjectRestrictionDAO(ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO)
	{
		this.projectParticipationSubProjectRestrictionDAO = projectParticipationSubProjectRestrictionDAO;
	}

	/**
	 * Only changes the status flag to INVALID and keeps the row and its participants; compare
	 * deleteParticipationById, which removes them.
	 */
	public void setParticipationInvalid(Long participationId)
	{
		ProjectParticipation participation = projectParticipationDAO.get(participationId);
		participation.setInvalidated(ProjectParticipationStatus.INVALID.getValue());
		projectParticipationDAO.update(participation);
	}

	public void setReviewCycleNodeInstancePlotOrderListenerDAO(ReviewCycleNodeInstancePlottOrderListenerDAO reviewCycleNodeInstancePlotOrderListenerDAO)
	{
		this.reviewCycleNodeInstancePlotOrderListenerDAO = reviewCycleNodeInstancePlotOrderListenerDAO;
	}

	public void setReviewCycleNodePositionDAO(ReviewCycleNodePositionDAO reviewCycleNodePositionDAO)
	{
		this.reviewCycleNodePositionDAO = reviewCycleNodePositionDAO;
	}

	public void setReviewCycleNodePositionReleasedDAO(ReviewCycleNodePositionReleasedDAO reviewCycleNodePositionReleasedDAO)
	{
		this.reviewCycleNodePositionReleasedDAO = reviewCycleNodePositionReleasedDAO;
	}

	public void setReviewCycleNodeProjectParticipationsNotificationDAO(ReviewCycleNodeProjectParticipationsNotificationDAO reviewCycleNodeProjectParticipationsNotificationDAO)
	{
		this.reviewCycleNodeProjectParticipationsNotificationDAO = reviewCycleNodeProjectParticipationsNotificationDAO;
	}

	public void setRoleTypeDAO(RoleTypeDAO roleTypeDAO)
	{
		this.roleTypeDAO = roleTypeDAO;
	}

	public void setSubProjectDAO(SubProjectDAO subProjectDAO)
	{
		this.subProjectDAO = subProjectDAO;
	}

	public void setTaskDAO(TaskDAO taskDAO)
	{
		this.taskDAO = taskDAO;
	}

	public void setTaskUtils(TaskUtils taskUtils)
	{
		this.taskUtils = taskUtils;
	}

	public void setWorkflowDAO(WorkflowDAO workflowDAO)
	{
		this.workflowDAO = workflowDAO;
	}

	public void setWorkflowActivityPositionResultDAO(WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO)
	{
		this.workflowActivityPositionResultDAO = workflowActivityPositionResultDAO;
	}

	public void setWorkflowEntityDAO(WorkflowEntityDAO workflowEntityDAO)
	{
		this.workflowEntityDAO = workflowEntityDAO;
	}

	public void setWorkflowNodePositionDAO(WorkflowNodePositionDAO workflowNodePositionDAO)
	{
		this.workflowNodePositionDAO = workflowNodePositionDAO;
	}

	public void setWorkflowTokenDAO(WorkflowTokenDAO workflowTokenDAO)
	{
		this.workflowTokenDAO = workflowTokenDAO;
	}

	public void setSignatureDAO(SignatureDAO signatureDAO)
	{
		this.signatureDAO = signatureDAO;
	}

	/**
	 * Hands the main role of a participation over to one of its proxy participants. The proxy row
	 * is retired and a fresh main participant row is created for the same person and
	 * participation, then the old main row is retired. organisationPersonId is the acting person,
	 * whose locale and id go into the history records. A late task email is only queued when the
	 * role is a surveillant role that can monitor late reviews and the new main person was not
	 * already in the given list.
	 */
	public void removeAndReplaceMainParticipant(Long organisationPersonId, Long cdesRoleId, List<ProjectParticipant> participantsForMainParticipantParticipation, ProjectParticipant newMainParticipantProxy)
	{
		// Takes the first participant whose main flag is true; a null flag counts as false, so a
		// list with only null flags ends in the exception below.
		ProjectParticipant oldMainParticipant = null;
		for(ProjectParticipant participant : participantsForMainParticipantParticipation)
		{
			boolean mainParticipantFlag = participant.getMainParticipantFlag() != null && participant.getMainParticipantFlag();
			if(mainParticipantFlag == true)
			{
				oldMainParticipant = participant;
				break;
			}
		}

		if(oldMainParticipant == null)
		{
			throw new IllegalArgumentException("Did not find any mainParticipant in the given participants list");
		}

		// A proxy that is itself flagged as main is rejected, because the swap would then retire
		// and recreate the same main participant.
		if(newMainParticipantProxy == null || Boolean.TRUE.equals(newMainParticipantProxy.isMainParticipantFlag()))
		{
			throw new IllegalArgumentException("NewMainParticipantProxy was not given or is mainParticipant");
		}

		boolean newMainParticipantWasProxyParticipant = false;
		Long lateTaskEmailOrganisationPersonId = null;
		Long newMainParticipantOrganisationPersonId = newMainParticipantProxy.getOrganisationPersonId();
		// Both the PROJECT_SURVEILLANT type and the MONITOR_LATE_REVIEWS action must match for the
		// email branch to be considered.
		boolean isSurveillantRole = cdesRoleDAO.hasTypeAndAction(cdesRoleId, RoleTypeEnum.PROJECT_SURVEILLANT, Action.MONITOR_LATE_REVIEWS);
		if(isSurveillantRole == true)
		{
			for(ProjectParticipant oldParticipant : participantsForMainParticipantParticipation)
			{
				// Compares person ids, so the email is skipped whenever any listed participant,
				// active or not, belongs to the same person as the proxy.
				if(oldParticipant.getOrganisationPersonId().equals(newMainParticipantProxy.getOrganisationPersonId()))
				{
					newMainParticipantWasProxyParticipant = true;
					break;
				}
			}

			if(newMainParticipantWasProxyParticipant == false)
			{
				lateTaskEmailOrganisationPersonId = newMainParticipantOrganisationPersonId;
			}
		}
		
		// remove proxied main participant from project
		removeParticipant(organisationPersonId, newMainParticipantProxy);

		// insert new main participant (based on proxied participation)
		ProjectParticipant newMainParticipant = new ProjectParticipant();
		// The new row copies only the person and participation from the proxy; the proxy itself
		// stays as an inactive record with its own history.
		newMainParticipant.setOrganisationPersonId(newMainParticipantOrganisationPersonId);
		newMainParticipant.setParticipationId(newMainParticipantProxy.getParticipationId());
		newMainParticipant.setMainParticipantFlag(true);
		newMainParticipant.setInactiveFlag(false);
		// Inserting before retiring the old main participant means the participation has a main
		// participant at every step of the swap.
		insertParticipant(organisationPersonId, newMainParticipant);
		
		// remove old main participant
		removeParticipant(organisationPersonId, oldMainParticipant);

		// create late task email if the new main participant of a surveillant role was no participant before
		if(lateTaskEmailOrganisationPersonId != null)
		{
			// Uses the id of the inserted main participant, so this must run after
			// insertParticipant.
			mailUtils.createLateTaskEmail(lateTaskEmailOrganisationPersonId, newMainParticipant.getId());
		}
	}

	/**
	 * Marks a participant inactive and closes its current history part; an already inactive
	 * participant is left untouched, history included. The inactive comment is taken from the
	 * acting person's locale, and a main participant also loses its main flag so at most the newly
	 * chosen one stays main.
	 */
	public void removeParticipant(Long organisationPersonId, ProjectParticipant participant)
	{
		// get info from organisationPerson to setup localized input
		PersonVariables personVariables = personVariablesDAO.getByOrganisationPerson(organisationPersonId);
		String locale = personVariables.getUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

		boolean isInactive = participant.getInactiveFlag() != null && participant.getInactiveFlag();
		boolean isMainParticipant = participant.isMainParticipantFlag() != null && participant.isMainParticipantFlag();

		if(isInactive == false)
		{
			participant.setInactiveFlag(true);
			if(isMainParticipant == true)
			{
				participant.setMainParticipantFlag(false);
				participant.setInactiveComment(resourceBundle.getString("projectParticipantMainParticipantInactiveComment"));
			}
			else
			{
				participant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
			}

			// update newest history part
			ProjectParticipantHistoryPart newestHistoryPart = projectParticipantHistoryPartDAO.getNewestByParticipant(participant.getId());
			// A participant that never had a history part gets one created here, so the end date
			// below always has a record to land on.
			if(newestHistoryPart == null)
			{
				newestHistoryPart = new ProjectParticipantHistoryPart();
				newestHistoryPart.setProjectParticipantId(participant.getId());

				newestHistoryPart = projectParticipantHistoryPartDAO.save(newestHistoryPart);
			}
		
			// One timestamp is used for edit and end date, so both fields of the closed part are
			// equal.
			Double currentUtcSeconds = DateHelper.getCurrentUtcSeconds();
			newestHistoryPart.setEditDate(currentUtcSeconds);
			newestHistoryPart.setEndDate(currentUtcSeconds);
			newestHistoryPart.setOrganisationPersonId(organisationPersonId);

			projectParticipantHistoryPartDAO.update(newestHistoryPart);

			// The participant row is written after its history part; both writes happen only in
			// the active case.
			projectParticipantDAO.update(participant);
		}
	}

	/**
	 * Saves the participant and opens a history part whose edit and start date are the current UTC
	 * seconds, mirroring how removeParticipant closes one with an end date. The part is first
	 * saved empty to obtain its row and then updated with the dates and acting person.
	 */
	public void insertParticipant(Long organisationPersonId, ProjectParticipant participant)
	{
		// The save result replaces the local reference so the history part links to the id of the
		// saved participant.
		participant = projectParticipantDAO.save(participant);

		// add new current history part
		ProjectParticipantHistoryPart newestHistoryPart = new ProjectParticipantHistoryPart();
		newestHistoryPart.setProjectParticipantId(participant.getId());

		newestHistoryPart = (ProjectParticipantHistoryPart) projectParticipantHistoryPartDAO.save(newestHistoryPart);

		Double currentUtcSeconds = DateHelper.getCurrentUtcSeconds();
		newestHistoryPart.setEditDate(currentUtcSeconds);
		newestHistoryPart.setStartDate(currentUtcSeconds);
		newestHistoryPart.setOrganisationPersonId(organisationPersonId);

		projectParticipantHistoryPartDAO.update(newestHistoryPart);
	}

	/**
	 * All seven id collections are read before any delete starts, so each query sees the sub
	 * project's tasks as they were on entry and not after another kind was removed.
	 */
	public void deleteTasksForSubProjectDelete(Long subProjectId)
	{
		Collection<Long> reviewCycleEntryTaskIds = taskDAO.getReviewCycleEntryTaskIdsBySubProject(subProjectId);
		Collection<Long> originalDocumentTaskIds = taskDAO.getOriginalDocumentTaskIdsBySubProject(subProjectId);
		Collection<Long> plotOrderAcceptanceTaskIds = taskDAO.getInvalidatePlotOrderAcceptanceTaskIdsBySubProject(subProjectId);
		Collection<Long> reviewCyclePlotTaskIds = taskDAO.getReviewCyclePlotTaskIdsBySubProject(subProjectId);
		Collection<Long> reviewTaskIds = taskDAO.getReviewTaskIdsBySubProject(subProjectId);
		Collection<Long> attachedReviewTaskIds = taskDAO.getAttachedReviewTaskIdsBySubProject(subProjectId);
		Collection<Long> selectCellConnectionTaskIds = taskDAO.getSelectCellConnectionTaskIdsBySubProject(subProjectId);

		// Each task kind goes to its own delete method in TaskUtils, which handles that kind's
		// dependent data.
		taskUtils.deleteReviewCycleEntryTasks(reviewCycleEntryTaskIds);
		taskUtils.deleteOriginalDocumentTasks(originalDocumentTaskIds);
		taskUtils.deletePlotOrderAcceptanceTasks(plotOrderAcceptanceTaskIds);
		taskUtils.deleteReviewCyclePlotTasks(reviewCyclePlotTaskIds);
		taskUtils.deleteReviewTasks(reviewTaskIds);
		taskUtils.deleteAttachedReviewTasks(attachedReviewTaskIds);
		taskUtils.deleteSelectCellConnectionTasks(selectCellConnectionTaskIds);
	}

	/**
	 * Removes every participation of a project together with its participants, their signatures
	 * and their history parts. Every row is looked up before the first delete, then rows that
	 * point at participants go first, participants next and participations last.
	 */
	public void deleteParticipationsByProjectId(Long projectId)
	{
		List<ProjectParticipantHistoryPart> projectParticipantHistoryParts = projectParticipantHistoryPartDAO.getByProject(projectId);
		List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByProject(projectId);
		List<ProjectParticipation> projectParticipations = projectParticipationDAO.getByProject(projectId);

		List<Long> projectParticipantHistoryPartIds = QueryHelper.getPersistentIds(projectParticipantHistoryParts);
		List<Long> projectParticipantIds = QueryHelper.getPersistentIds(projectParticipants);
		List<Long> projectParticipationIds = QueryHelper.getPersistentIds(projectParticipations);

		List<Signature> signatures = signatureDAO.getByProjectParticipants(projectParticipantIds);
		List<Long> signatureIds = QueryHelper.getPersistentIds(signatures);

		// Each batch delete is guarded by a size check so an empty project issues no delete for
		// that table.
		if(projectParticipantHistoryPartIds.size() > 0)
		{
			projectParticipantHistoryPartDAO.deleteBatch(projectParticipantHistoryPartIds);
		}
		if(projectParticipantIds.size() > 0)
		{
			// Signatures are tied to participants, so they are removed inside the participant
			// branch and before the participants themselves.
			signatureDAO.deleteBatch(signatureIds);
			projectParticipantDAO.deleteBatch(projectParticipantIds);
		}
		if(projectParticipationIds.size() > 0)
		{
			projectParticipationDAO.deleteBatch(projectParticipationIds);
		}
	}

	/**
	 * Same cleanup as deleteParticipationsByProjectId for a single participation, without the
	 * signature step, and the participation row is deleted even when it had no participants.
	 */
	public void deleteParticipationById(Long participationId)
	{
		List<ProjectParticipantHistoryPart> projectParticipantHistoryParts = projectParticipantHistoryPartDAO.getByParticipation(participationId);
		List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByParticipation(participationId);

		List<Long> projectParticipantHistoryPartIds = QueryHelper.getPersistentIds(projectParticipantHistoryParts);
		List<Long> projectParticipantIds = QueryHelper.getPersistentIds(projectParticipants);

		if(projectParticipantHistoryPartIds.size() > 0)
		{
			projectParticipantHistoryPartDAO.deleteBatch(projectParticipantHistoryPartIds);
		}
		if(projectParticipantIds.size() > 0)
		{
			projectParticipantDAO.deleteBatch(projectParticipantIds);
		}

		projectParticipationDAO.delete(participationId);
	}

	public void deleteProjectHolidaysByProjectId(Long projectId)
	{
		List<ProjectHoliday> projectHolidays = projectHolidayDAO.getByProject(projectId);
		List<Long> projectHolidayIds = QueryHelper.getPersistentIds(projectHolidays);

		if(projectHolidayIds.size() > 0)
		{
			projectHolidayDAO.deleteBatch(projectHolidayIds);
		}
	}

	/**
	 * Reads the project only to find its config id; a project without a config leaves nothing to
	 * delete.
	 */
	public void deleteProjectConfigByProjectId(Long projectId)
	{
		Project project = projectDAO.get(projectId);
		Long projectConfigId = project.getProjectConfigId();

		if(projectConfigId != null)
		{
			projectConfigDAO.delete(projectConfigId);
		}
	}

	public void deleteProjectConfigById(Long projectConfigId)
	{
		if(projectConfigId != null)
		{
			projectConfigDAO.delete(projectConfigId);
		}
	}

	/**
	 * Turns the rows of a participation delete check into flags for the client. The project comes
	 * from projectId when given, otherwise from participationId, and its status decides the buek
	 * flag. Each join's union clause is mapped to a component, and one join can set several flags.
	 * For example, an OBJECT_PLANNER_POSITION join is passed to the client, sets the unreleased
	 * assignment flag and records its sub project. An OBJECT_PLANNER_RELEASE join is not passed on
	 * but sets the released flag and also records its sub project.
	 */
	public ParticipationDeleteInfo getInfoByParticipationDeleteJoins(List<ParticipationDeleteJoin> deleteJoins, Long projectId, Long participationId)
	{
		ParticipationDeleteInfo deleteInfo = new ParticipationDeleteInfo();

		Project project = null;
		if(projectId != null)
		{
			project = projectDAO.get(projectId);
		}
		else if(participationId != null)
		{
			project = projectDAO.getByParticipation(participationId);
		}
		// buek is true only when the project status equals PLANNING_NOTIFICATION_PROJECT.
		boolean buek = project.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue();
		deleteInfo.setBuek(buek);

		List<ParticipationDeleteJoin> deleteJoinsForClient = new ArrayList<>();
		Map<Long, SubProject> affectedSubProjectIdToSubProject = new HashMap<>();
		for(ParticipationDeleteJoin deleteJoin : deleteJoins)
		{
			ParticipationDeleteComponent component = ParticipationDeleteComponent.getByValue(deleteJoin.getUnionClause());

			// Only these eight components are returned to the client as joins; released
			// components, remaining admin rows and open tasks only show up as flags.
			if	(	(component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION ||
					 component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION ||
					 component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER ||
					 component == ParticipationDeleteComponent.OBJECT_PLANNER ||
					 component == ParticipationDeleteComponent.OBJECT_PLANNER_POSITION ||
					 component == ParticipationDeleteComponent.PLOT_ORDER_TEMPLATE ||
					 component == ParticipationDeleteComponent.PLOT_ORDER_ITEM_TEMPLATE ||
					 component == ParticipationDeleteComponent.ATTACHED_REVIEW_TASK ) )
			{
				deleteJoinsForClient.add(deleteJoin);
			}

			if(component == ParticipationDeleteComponent.ATTACHED_REVIEW_TASK)
			{
				deleteInfo.setHasAttachedReviewTasks(true);
			}

			if	(	component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION_RELEASED ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER_POSITION_RELEASE ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER_RELEASE )
			{
				deleteInfo.setHasReleasedObjectListAssignments(true);
			}

			if	(	component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER_POSITION ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER )
			{
				deleteInfo.setHasUnreleasedObjectListAssignments(true);
			}

			if(component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION)
			{
				deleteInfo.setHasNotificationListenerAssignments(true);
			}

			if	(	component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER ||
					component == ParticipationDeleteComponent.PLOT_ORDER_TEMPLATE ||
					component == ParticipationDeleteComponent.PLOT_ORDER_ITEM_TEMPLATE )
			{
				deleteInfo.setHasPlottOrderListenerAssignments(true);
			}

			// REMAINING_ADMIN_NON_BUEK and REMAINING_ADMIN_BUEK set separate flags, so the caller
			// can tell which kind of last admin the participation would remove.
			if(component == ParticipationDeleteComponent.REMAINING_ADMIN_NON_BUEK)
			{
				deleteInfo.setLastAdminNonBuek(true);
			}

			if(component == ParticipationDeleteComponent.REMAINING_ADMIN_BUEK)
			{
				deleteInfo.setLastAdminBuek(true);
			}

			// Plot tasks and order steps both count as open tasks.
			if	(	component == ParticipationDeleteComponent.PLOT_TASKS ||
					component == ParticipationDeleteComponent.ORDER_STEP )
			{
				deleteInfo.setHasOpenTasks(true);
			}

			if	(	component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION ||
					component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION ||
					component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER_POSITION ||
					component == ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION_RELEASED ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER_POSITION_RELEASE ||
					component == ParticipationDeleteComponent.OBJECT_PLANNER_RELEASE )
			{
				// Keyed by sub project id, so several joins in sub project 7 yield one entry for
				// it; the list built from the map has no defined order.
				affectedSubProjectIdToSubProject.put(deleteJoin.getSubProjectId(), deleteJoin.getSubProject());
			}
		}

		List<SubProject> affectedSubProjects = new ArrayList<>();
		affectedSubProjects.addAll(affectedSubProjectIdToSubProject.values());
		deleteInfo.setAffectedSubProjects(affectedSubProjects);

		deleteInfo.setDeleteJoins(deleteJoinsForClient);

		return deleteInfo;
	}

	/**
	 * Removes a participation together with its relations, with two strategies chosen by project
	 * status. In ordinary projects unreleased references are deleted or cleared, and the
	 * participation row stays with status INVALID. If any active released workflow position,
	 * object planner position or object planner still points at it, the status is
	 * MARKED_FOR_DELETION instead; one active object planner release is enough. Projects in
	 * PLANNING_NOTIFICATION_PROJECT status take the workflow node position path instead.
	 */
	public void doDeleteParticipationWithRelationsById(Long participationId)
	{
		Project project = projectDAO.getByParticipation(participationId);

		boolean setMarkedForDeletion = false;

		// first always assume valid status unless released components are deleted
		if(project.getStatus().intValue() != ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue())
		{
			// delete unreleased reviewCycleNodePositions
			reviewCycleNodePositionDAO.deleteByParticipation(participationId);

			// delete notification listeners
			reviewCycleNodeProjectParticipationsNotificationDAO.deleteByParticipation(participationId);

			// respect join table
			removePlotOrderListenerReferencesByParticipation(participationId);

			// get released reviewCycleNodePositions
			List<ReviewCycleNodePositionReleased> reviewCycleNodePositionReleaseds = reviewCycleNodePositionReleasedDAO.getActiveByParticipationId(participationId);
			// The released rows are only counted, never deleted; any active one decides the status
			// set at the end.
			setMarkedForDeletion |= reviewCycleNodePositionReleaseds.size() > 0; // released workflow node position links

			// delete unreleased object planner and positions
			treatUnreleasedObjectPlannersOnParticipationDelete(participationId);

			// get released objectPlanners and positions
			List<ObjectPlannerPositionRelease> objectPlannerPositionReleases = objectPlannerPositionReleaseDAO.getActiveByParticipationId(participationId);
			List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getActiveByParticipationId(participationId);
			setMarkedForDeletion |= objectPlannerPositionReleases.size() > 0;
			setMarkedForDeletion |= objectPlannerReleases.size() > 0;

			// treat plotOrderTemplates
			treatPlotOrderTemplatesOnParticipationDelete(participationId);

			// treat attachedReviewTasks
			treatAttachedReviewTasksOnParticipationDelete(participationId);

			// finally set status
			ProjectParticipation participation = projectParticipationDAO.get(participationId);
			// The participation is reloaded here after all reference updates and its status is
			// written last.
			if(setMarkedForDeletion == false)
			{
				participation.setInvalidated(ProjectParticipationStatus.INVALID.getValue());
			}
			else
			{
				participation.setInvalidated(ProjectParticipationStatus.MARKED_FOR_DELETION.getValue());
			}
			projectParticipationDAO.update(participation);
		}
		else
		{
			treatWorkflowNodePositionsOnParticipationDelete(participationId);
		}
	}

	// helper methods

	private void removePlotOrderListenerReferencesByParticipation(Long participationId)
	{
		// get item templates that have the participation as delivery address
		List<PlottOrderItemTemplate> plotOrderItemTemplates = plotOrderItemTemplateDAO.getByDeliveryAddress(participationId);
		Set<Long> plotOrderTemplateIds = PlotHelper.getPlotOrderTemplateIdsByItemTemplates(plotOrderItemTemplates);
		// get all item templates of these templates
		List<PlottOrderItemTemplate> plotOrderAllItemTemplates = plotOrderItemTemplateDAO.getByOrderContracts(plotOrderTemplateIds);

		// map item templates to their templateId
		Map<Long, List<PlottOrderItemTemplate>> participationTemplateIdToItemTemplates = PlotHelper.groupByOrderContractId(plotOrderItemTemplates);
		Map<Long, List<PlottOrderItemTemplate>> allTemplateIdToItemTemplates = PlotHelper.groupByOrderContractId(plotOrderAllItemTemplates);

		// templateIds to remove from join table
		List<Long> removeTemplateIds = new ArrayList<>();

		for(Long templateId : participationTemplateIdToItemTemplates.keySet())
		{
			int participationItemSize = participationTemplateIdToItemTemplates.get(templateId).size();
			// The full lookup covers every item template of these templates, so each key found for
			// the participation is also present here.
			int allItemSize = allTemplateIdToItemTemplates.get(templateId).size();

			if(participationItemSize == allItemSize)
			{
				removeTemplateIds.add(templateId);
			}
		}

		List<ReviewCycleNodeInstancePlottOrderListener> listeners = reviewCycleNodeInstancePlotOrderListenerDAO.getByReferences(removeTemplateIds);

		if(listeners.size() > 0)
		{
			for(ReviewCycleNodeInstancePlottOrderListener listener : listeners)
			{
				listener.setReferenceId(null);
			}

			reviewCycleNodeInstancePlotOrderListenerDAO.updateBatch(listeners);
		}
	}

	/**
	 * Deletes the unreleased object planner positions assigned to the participation and updates
	 * the affected object planners. The planner ids are taken from the positions before they are
	 * deleted, because afterwards they can no longer be looked up. Planners whose planner is this
	 * participation lose that reference. Every planner touched either way that is UNCHANGED
	 * becomes CHANGED. For example, planner 10 with a deleted position and planner 11 whose
	 * planner was this participation are both marked CHANGED, and only 11 has its planner id
	 * cleared.
	 */
	private void treatUnreleasedObjectPlannersOnParticipationDelete(Long participationId)
	{
		// delete unreleased objectPlannerPositions on participation
		List<ObjectPlannerPosition> objectPlannerPositions = objectPlannerPositionDAO.getByProjectParticipation(participationId);
		List<Long> objectPlannerPositionIds = QueryHelper.getPersistentIds(objectPlannerPositions);
		Set<Long> positionObjectPlannerIds = ObjectHelper.getObjectPlannerIdsFromPositions(objectPlannerPositions);

		if(objectPlannerPositionIds.size() > 0)
		{
			objectPlannerPositionDAO.deleteBatch(objectPlannerPositionIds);
		}

		// set null on objectPlanners where referencing participation
		List<ObjectPlanner> objectPlannersWithRef = objectPlannerDAO.getByPlanner(participationId);
		List<Long> objectPlannerIdsWithRef = QueryHelper.getPersistentIds(objectPlannersWithRef);
		Set<Long> objectPlannerIdSetWithRef = new HashSet<>();
		objectPlannerIdSetWithRef.addAll(objectPlannerIdsWithRef);
		
		// Union of both sources, so a planner found both ways is loaded and updated only once.
		Set<Long> objectPlannerIds = new HashSet<>();
		objectPlannerIds.addAll(positionObjectPlannerIds);
		objectPlannerIds.addAll(objectPlannerIdsWithRef);

		List<ObjectPlanner> objectPlanners = objectPlannerIds.size() > 0 ? objectPlannerDAO.getBatch(objectPlannerIds) : new ArrayList<>();
		for(ObjectPlanner objectPlanner : objectPlanners)
		{
			Long objectPlannerId = objectPlanner.getId();
			if(objectPlannerIdSetWithRef.contains(objectPlannerId))
			{
				objectPlanner.setPlannerId(null);
			}

			// A null changed value or a value other than UNCHANGED is left as it is.
			if(objectPlanner.getChanged() != null && objectPlanner.getChanged().intValue() == ObjectPlannerChanged.UNCHANGED.getValue())
			{
				objectPlanner.setChanged(ObjectPlannerChanged.CHANGED.getValue());
			}
		}

		if(objectPlanners.size() > 0)
		{
			objectPlannerDAO.updateBatch(objectPlanners);
		}
	}

	/**
	 * Detaches the participation from plot order templates. It clears the plotter, then handles
	 * item templates delivered to this participation: those without plot items are deleted and
	 * those with plot items are kept but invalidated. Afterwards each affected template with no
	 * item templates left is deleted, and one whose remaining item templates are all invalidated
	 * is invalidated. Example: template 3 has items A and B for this address, and only B has plot
	 * items. A is deleted and B invalidated, so template 3 is invalidated; had it held only A, it
	 * would be deleted.
	 */
	private void treatPlotOrderTemplatesOnParticipationDelete(Long particiationId)
	{
		// set plotter null
		List<PlottOrderTemplate> plotOrderTemplates = plotOrderTemplateDAO.getByPlotter(particiationId);
		for(PlottOrderTemplate plotOrderTemplate : plotOrderTemplates)
		{
			plotOrderTemplate.setPlotterId(null);
		}

		if(plotOrderTemplates.size() > 0)
		{
			plotOrderTemplateDAO.updateBatch(plotOrderTemplates);
		}

		// delete or invalidate item templates of the delivery address and invalidate templates if necessary
		List<PlottOrderItemTemplate> plotOrderItemTemplates = plotOrderItemTemplateDAO.getByDeliveryAddress(particiationId);
		Set<Long> plotItemTemplateIds = QueryHelper.getPersistentIdsSet(plotOrderItemTemplates);

		// filter out item templates that already have plot items, these must not be deleted
		List<PlottOrderItem> plotItems = plotOrderItemDAO.getByTemplates(plotItemTemplateIds);
		for(PlottOrderItem plotItem : plotItems)
		{
			// After this loop the set holds only ids of item templates with no plot item, which
			// are the ones allowed to be deleted.
			plotItemTemplateIds.remove(plotItem.getTemplateId());
		}

		// Collected from every item template of the address, including deleted ones, so a template
		// that just lost its last item is still checked below.
		Set<Long> orderContractIds = new HashSet<>();
		for(PlottOrderItemTemplate template : plotOrderItemTemplates)
		{
			orderContractIds.add(template.getOrderContractId());
		}

		List<Long> deleteItemTemplateIds = new ArrayList<>();
		List<PlottOrderItemTemplate> updateItemTemplates = new ArrayList<>();
		// only item templates without plot items get deleted, the others get invalidated
		for(PlottOrderItemTemplate template : plotOrderItemTemplates)
		{
			if(plotItemTemplateIds.contains(template.getId()))
			{
				deleteItemTemplateIds.add(template.getId());
			}
			else
			{
				template.setInvalidated(true);
				updateItemTemplates.add(template);
			}
		}

		if(deleteItemTemplateIds.size() > 0)
		{
			plotOrderItemTemplateDAO.deleteBatch(deleteItemTemplateIds);
		}
		plotOrderItemTemplateDAO.updateBatch(updateItemTemplates);

		// filter autodelete templates
		List<PlottOrderTemplate> plotOrderTemplates2 = plotOrderTemplateDAO.getBatch(orderContractIds);

		List<PlottOrderItemTemplate> plotOrderItemTemplates2 = plotOrderItemTemplateDAO.getByOrderContracts(orderContractIds);
		Map<Long, List<PlottOrderItemTemplate>> templateIdToItems = new HashMap<>();
		for(PlottOrderItemTemplate template : plotOrderItemTemplates2)
		{
			Long templateId = template.getOrderContractId();
			if(templateIdToItems.containsKey(templateId) == false)
			{
				templateIdToItems.put(templateId, new ArrayList<>());
			}
			templateIdToItems.get(templateId).add(template);
		}

		List<Long> deleteTemplateIds = new ArrayList<>();
		List<PlottOrderTemplate> updateTemplates = new ArrayList<>();
		for(PlottOrderTemplate template : plotOrderTemplates2)
		{
			Long templateId = template.getId();
			if(templateIdToItems.containsKey(templateId) == false)
			{
				deleteTemplateIds.add(templateId);
			}
			else
			{
				boolean onlyInvalid = true;
				for(PlottOrderItemTemplate item : templateIdToItems.get(templateId))
				{
					// A null invalidated flag counts as valid, so one such item keeps its template
					// valid.
					onlyInvalid &= item.getInvalidated() != null && item.getInvalidated();
				}

				if(onlyInvalid == true)
				{
					template.setInvalidated(true);
					updateTemplates.add(template);
				}
			}
		}

		if(updateTemplates.size() > 0)
		{
			plotOrderTemplateDAO.updateBatch(updateTemplates);
		}
		if(deleteTemplateIds.size() > 0)
		{
			plotOrderTemplateDAO.deleteBatch(deleteTemplateIds);
		}
	}

	private void treatAttachedReviewTasksOnParticipationDelete(Long participationId)
	{
		taskUtils.deleteAttachedReviewTasksByParticipation(participationId);
	}

	/**
	 * Handles participation removal in a planning notification project by deleting this
	 * participation's workflow node positions where possible. A position on a start node or with
	 * activity results blocks removal, as does a failed delete. Once blocked, all loops stop. The
	 * participation, its participants and history are deleted only when nothing blocked and every
	 * attempted delete returned true; otherwise the participation row is left unchanged here.
	 */
	private void treatWorkflowNodePositionsOnParticipationDelete(Long participationId)
	{
		boolean setMarkedForDeletion = false;
		boolean noPositions = true;

		List<WorkflowJoin> workflowJoins = workflowDAO.getWorkflowJoinsParticipationId(participationId);
		List<WorkflowInfo> infos = PlanningNotificationQueryHelper.getWorkflowInfos(workflowJoins);

		for(WorkflowInfo info : infos)
		{
			if(setMarkedForDeletion == true)
			{
				break;
			}

			List<WorkflowNodeInfo> nodeInfos = info.getNodeInfos();
	
			for(WorkflowNodeInfo nodeInfo : nodeInfos)
			{
				if(setMarkedForDeletion == true)
				{
					break;
				}

				List<WorkflowNodePositionInfo> nodePositionInfos = nodeInfo.getPositionInfos();

				WorkflowNodeTemplate nodeTemplate = nodeInfo.getTemplate();
				// A null start node flag counts as not a start node.
				boolean isStartNode = nodeTemplate.getIsStartNode() != null && nodeTemplate.getIsStartNode() == true;

				for(WorkflowNodePositionInfo nodePositionInfo : nodePositionInfos)
				{
					if(setMarkedForDeletion == true)
					{
						break;
					}

					WorkflowNodePosition workflowNodePosition = nodePositionInfo.getWorkflowNodePosition();
					List<WorkflowActivityPositionResult> results = nodePositionInfo.getWorkflowActivityPositionResults();

					Long currParticipationId = workflowNodePosition.getProjectParticipationId();
					if(currParticipationId != null && currParticipationId.longValue() == participationId.longValue())
					{
						// For example, a position on a normal node with no results is tried; the
						// same position on a start node, or with one result, blocks the whole
						// removal.
						if(isStartNode == false && results.size() <= 0)
						{
							// potential deletion (startNodePosition not needed anymore and nobody has results)
							try
							{
								// A false result, meaning an initialized workflow whose initiator
								// token is not owned by this position, keeps the participation but
								// does not stop the loops.
								noPositions &= deleteWorkflowNodePositionForParticipationDelete(info, nodeInfo, nodePositionInfo);
							}
							catch(Exception e)
							{
								setMarkedForDeletion = true;
							}
						}
						else
						{
							setMarkedForDeletion = true;
						}
					}
				}
			}
		}
			
		if(setMarkedForDeletion == false && noPositions == true)
		{
			// Pending future emails are only removed for a surveillant role type, and before the
			// participation itself is deleted.
			RoleType roleType = roleTypeDAO.getByParticipationId(participationId);
			if(roleType != null &&
			   roleType.getType() != null &&
			   roleType.getType().intValue() == RoleTypeEnum.PROJECT_SURVEILLANT.getValue())
			{
				futureEmailDAO.deleteByParticipation(participationId);
			}

			deleteParticipationById(participationId);
		}
	}

	/**
	 * Deletes one workflow node position of the participation and reports whether that succeeded.
	 * In a workflow that is not initialized the position is simply deleted. In an initialized one
	 * the position is deleted only together with its first initiator token, and only if that
	 * token's owner is this position; otherwise nothing changes and false is returned. The caller
	 * treats false as a reason to keep the participation.
	 */
	private boolean deleteWorkflowNodePositionForParticipationDelete(
			WorkflowInfo info, WorkflowNodeInfo nodeInfo, WorkflowNodePositionInfo positionInfo
	)
	{
		Long workflowNodePositionId = positionInfo.getWorkflowNodePosition().getId();

		if(isWorkflowInitialized(info) == true)
		{
			List<WorkflowToken> initiatorTokens = positionInfo.getInitiatorTokens();
			// Only the first initiator token is checked; an empty list leads to the false branch.
			WorkflowToken initiatorToken = initiatorTokens.size() > 0 ? initiatorTokens.get(0) : null;
			if(initiatorToken != null &&
			   initiatorToken.getOwnerPositionId() != null &&
			   initiatorToken.getOwnerPositionId().longValue() == workflowNodePositionId.longValue())
			{
				workflowTokenDAO.delete(initiatorToken.getId());
				workflowNodePositionDAO.delete(workflowNodePositionId);
			
				// Keeps the cached info in step with the deleted token, since the same info object
				// is inspected again for later positions.
				positionInfo.setInitiatorTokens(new ArrayList<>());

				// set initiated to false if workflow hasn't any tokens
				if(checkWorkflowHasTokens(info) == false)
				{
					// Clearing the status id touches all entities of the workflow at once, using
					// the cached entity list rather than a fresh query.
					List<WorkflowEntity> entities = info.getWorkflowEntities();
					for(WorkflowEntity entity : entities)
					{
						entity.setWorkflowEntityStatusId(null);
					}
					workflowEntityDAO.updateBatch(entities);
				}

				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			workflowNodePositionDAO.delete(workflowNodePositionId);
		}

		return true;
	}

	/**
	 * A workflow counts as initialized when any position on any node holds at least one owner
	 * token.
	 */
	private boolean isWorkflowInitialized(WorkflowInfo workflowInfo)
	{
		List<WorkflowNodeInfo> nodeInfos = workflowInfo.getNodeInfos();
		for(WorkflowNodeInfo nodeInfo : nodeInfos)
		{
			List<WorkflowNodePositionInfo> positionInfos = nodeInfo.getPositionInfos();
			for(WorkflowNodePositionInfo positionInfo : positionInfos)
			{
				if(positionInfo.getOwnerTokens().size() > 0)
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Unlike isWorkflowInitialized, only start node positions are examined, and either an
	 * initiator or an owner token counts.
	 */
	private boolean checkWorkflowHasTokens(WorkflowInfo workflowInfo)
	{
		List<WorkflowNodeInfo> nodeInfos = workflowInfo.getNodeInfos();
		for(WorkflowNodeInfo nodeInfo : nodeInfos)
		{
			WorkflowNodeTemplate template = nodeInfo.getTemplate();
			if(template.getIsStartNode() != null && template.getIsStartNode() == true)
			{
				List<WorkflowNodePositionInfo> positionInfos = nodeInfo.getPositionInfos();
				for(WorkflowNodePositionInfo positionInfo : positionInfos)
				{
					if(positionInfo.getInitiatorTokens().size() > 0 || positionInfo.getOwnerTokens().size() > 0)
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Lists the participations selectable in a sub project, using a null role type id for the
	 * lookup so no role filter is applied. When the project has its sub project restriction flag
	 * set, every participation with a restriction row for this sub project is left out. Example:
	 * raw joins for participations 1, 2 and 3 with a restriction row for 2 give 1 and 3. With the
	 * flag null or false all raw joins are returned, in their original order.
	 */
	public List<ParticipationSelectionJoin> getParticipationSelectionJoinsBySubProject(Long subProjectId)
	{
		SubProject subProject = subProjectDAO.get(subProjectId);
		Long projectId = subProject.getProjectId();
		Project project = projectDAO.get(projectId);

		// A null flag is treated as false, so restrictions are then neither loaded nor applied.
		boolean withSubProjectRestriction = project.getWithParticipantsSubProjectRestriction() != null && project.getWithParticipantsSubProjectRestriction() == true;

		List<ParticipationSelectionJoin> rawJoins = projectParticipationDAO.getSelectionJoinsBySubProjectAndRoleTypeId(subProjectId, null);

		Set<Long> restrictedParticipationIds = new HashSet<>();
		if(withSubProjectRestriction == true)
		{
			List<ProjectParticipationSubProjectRestrictions> restrictions = projectParticipationSubProjectRestrictionDAO.getBySubProject(subProjectId);

			for(ProjectParticipationSubProjectRestrictions restriction : restrictions)
			{
				restrictedParticipationIds.add(restriction.getProjectParticipationId());
			}
		}

		List<ParticipationSelectionJoin> joins = new ArrayList<>();
		for(ParticipationSelectionJoin rawJoin : rawJoins)
		{
			Long participationId = rawJoin.getProjectParticipationId();
			if(restrictedParticipationIds.contains(participationId) == false)
			{
				joins.add(rawJoin);
			}
		}

		return joins;
	}
}
