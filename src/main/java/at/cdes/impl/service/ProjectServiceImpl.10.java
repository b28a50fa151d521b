package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.project.compositeDto.ProjectSaveInfo;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDefinitionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.objects.ObjectUtils;
import at.cdes.impl.planDeliver.PlanDeliverUtils;
import at.cdes.impl.plot.PlotUtils;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SyncWithDBResult;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectServiceImpl implements ProjectService {
	private static final Logger	log	= LoggerFactory.getLogger(ProjectServiceImpl.class);

	// DEPENDENCIES
	private CdesRoleDAO cdesRoleDAO;
	private PlanDeliverUtils planDeliverUtils;
	private ObjectListReleaseDAO objectListReleaseDAO;
	private ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO;
	private ObjectPlannerPositionDefinitionDAO objectPlannerPositionDefinitionDAO;
	private ObjectUtils objectUtils;
	private OrganisationPersonDAO organisationPersonDAO;
	private PlottOrderDAO plotOrderDAO;
	private PlotUtils plotUtils;
	private ProjectDAO projectDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;
	private ProjectUtils projectUtils;
	private RealmDAO realmDAO;
	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;
	private ReviewUtils reviewUtils;
	private SubProjectDAO subProjectDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ActionDAO actionDAO;
	private NetworkDAO networkDAO;
	private ProjectHolidayDAO projectHolidayDAO;

	/**
	 * Creates a project when the incoming id is null or unknown, otherwise copies the editable
	 * fields onto the stored project; then syncs holidays, realms (super admins only) and object
	 * planner position definitions, and returns a fresh ProjectSaveInfo holding the saved project.
	 */
	public ProjectSaveInfo saveProject(Long organisationPersonId, ProjectSaveInfo info) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Project original = null;

		if (info.getProject().getId() != null) {
			// The stored project, when found, decides both the id and the network, so a client
			// cannot move an existing project to another network through this call.
			original = (Project) this.projectDAO.get(info.getProject().getId());
		}

		// An id the DAO does not know is cleared here, so the request falls through to the insert
		// branch and needs INSERT_PROJECT instead of EDIT_PROJECT.
		info.getProject().setId(original != null ? original.getId() : null);

		Long networkId = original != null ? original.getNetworkId() : info.getProject().getNetworkId();

		if (info.getProject().getId() == null) {

			// New projects are authorised against the network, existing ones against the project
			// itself.
			if (!ActionHelper.hasActionsForNetwork(this.actionDAO, organisationPersonId, networkId, Action.INSERT_PROJECT)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.INSERT_PROJECT
						+ "] needed for saveProject; for network [" + networkId + "]");
			}

		} else {

			if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, original.getId(), Action.EDIT_PROJECT)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.EDIT_PROJECT
						+ "] needed for saveProject; for project [" + original.getId() + "]");
			}

		}

		// Read once before any write; only this flag decides whether the realm list in the request
		// is applied.
		Set<Action> superAdminActions = this.actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		final boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

		{
			// Check if the network allows ambiguous project codes. If not, check for consistent project code.
			// A PLANNING_NOTIFICATION_PROJECT must not share its code with another PLANNING_NOTIFICATION_PROJECT of the network,
			// any other project must not share its code with an active project of the network.
			Network network = this.networkDAO.get(networkId);
			if (!network.isAmbiguousProjectCodes()) {
				// The status comes from the request, so the rule that applies follows the status
				// being saved, not the stored one.
				final boolean buekProject = info.getProject().getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue();

				List<Project> networkProjects = this.projectDAO.getByNetwork(networkId);
				Set<String> forbiddenCodes = new HashSet<>();
				for (Project currProject : networkProjects) {
					// Ids are compared as long values because Long objects above the small cached
					// range are not equal by reference.
					if (info.getProject().getId() != null && info.getProject().getId().longValue() == currProject.getId().longValue()) {
						// skip self
						continue;
					}
					// Example: saving an active project whose code matches only a
					// PLANNING_NOTIFICATION_PROJECT passes, while a match with another active
					// project throws.
					if ((buekProject && currProject.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue())
							|| (!buekProject && currProject.getStatus().intValue() == ProjectStatus.ACTIVE.getValue())) {
						forbiddenCodes.add(currProject.getCode());
					}
				}
				if (forbiddenCodes.contains(info.getProject().getCode())) {
					throw new RuntimeException("Duplicate project code.");
				}
			}
		}

		// Seconds with a millisecond fraction, e.g. 1500 ms since the epoch becomes 1.5; creation,
		// holiday and realm steps share this single value.
		double nowEpochSeconds = Instant.now().toEpochMilli() / 1000.0;
		ProjectSaveInfo newProjectSaveInfo = new ProjectSaveInfo();
		Project newProject;

		if (original != null) {
			// Only these fields are taken from the request on update; network, status, access and
			// creation data keep their stored values.
			original.setCode(info.getProject().getCode());
			original.setName(info.getProject().getName());
			original.setComment(info.getProject().getComment());

			original.setRouteName(info.getProject().getRouteName());
			original.setStretchName(info.getProject().getStretchName());
			original.setStretchKmFrom(info.getProject().getStretchKmFrom());
			original.setStretchKmTo(info.getProject().getStretchKmTo());

			original.setLocalisationId(info.getProject().getLocalisationId());
			original.setDocumentNumberPartGroupId(info.getProject().getDocumentNumberPartGroupId());

			original.setWithParticipantsSubProjectRestriction(info.getProject().getWithParticipantsSubProjectRestriction());

			original.setObjectCodeWithObjectTypeOnly(info.getProject().getObjectCodeWithObjectTypeOnly());
			original.setIgnorePlotOrderReceivedSteps(info.getProject().getIgnorePlotOrderReceivedSteps());

			original.setAllowedResultOptionId(info.getProject().getAllowedResultOptionId());
			original.setAllowedResultOptionOnLabel(info.getProject().getAllowedResultOptionOnLabel());

			original.setPrincipalProject(info.getProject().getPrincipalProject());

			original.setModified(Instant.now().toEpochMilli() / 1000.0);
			original.setModifiedById(organisationPersonId);

			this.projectDAO.update(original);

			newProject = original;
		} else {
			// The request object itself is saved and the returned instance replaces it, so the id
			// assigned by the DAO is used from here on.
			newProject = info.getProject();
			newProject.setModified(nowEpochSeconds);
			newProject.setModifiedById(organisationPersonId);
			newProject.setCreated(nowEpochSeconds);
			newProject.setCreatedById(organisationPersonId);
			// Every new project starts READ_WRITE; deleteProject sets INVISIBLE when a project
			// cannot be removed.
			newProject.setAccess(ProjectAccess.READ_WRITE.getValue());

			newProject = this.projectDAO.save(newProject);

			// Roles are looked up per network by flag; the first match is used when several exist.
			List<CdesRole> adminRoles = this.cdesRoleDAO.getByAttributes(newProject.getNetworkId(), ProjectFlag.PROJECT_ADMIN_ROLE.getValue());
			List<CdesRole> leaderRoles = this.cdesRoleDAO.getByAttributes(newProject.getNetworkId(), ProjectFlag.PROJECT_MANAGER_ROLE.getValue());

			// Failing here leaves the just-saved project in place unless the caller's transaction
			// rolls it back.
			if (adminRoles.size() < 1) {
				throw new RuntimeException("Could not find a project administrator role.");
			}
			if (leaderRoles.size() < 1) {
				throw new RuntimeException("Could not find a project leader role.");
			}

			// The creator always becomes the main participant of the administrator role for the
			// new project.
			OrganisationPerson creatorOrganisationPerson = this.organisationPersonDAO.get(organisationPersonId);
			// Check if project leader is in the same organisation than the project creator
			if (info.getProjectLeaderOrganisationPersonId() != null) {
				OrganisationPerson leaderOrganisationPerson = this.organisationPersonDAO.get(info.getProjectLeaderOrganisationPersonId());
				// A leader id that resolves to no person is ignored rather than rejected.
				if (leaderOrganisationPerson != null
						&& !creatorOrganisationPerson.getOrganisationId().equals(leaderOrganisationPerson.getOrganisationId())) {
					throw new SecurityException("The project leader is not a part of the same organisation as the project creator.");
				}
				if (leaderOrganisationPerson != null) {
					ProjectParticipation projectLeaderParticipation = new ProjectParticipation();
					projectLeaderParticipation.setProjectId(newProject.getId());
					projectLeaderParticipation.setRoleId(leaderRoles.get(0).getId());
					projectLeaderParticipation.setOrganisationId(leaderOrganisationPerson.getOrganisationId());
					projectLeaderParticipation.setMailFlag(false);
					projectLeaderParticipation.setInvalidated(0);
					this.projectParticipationDAO.save(projectLeaderParticipation);

					ProjectParticipant leaderParticipant = new ProjectParticipant();
					// The participation must be saved first so its id exists for the participant.
					leaderParticipant.setParticipationId(projectLeaderParticipation.getId());
					leaderParticipant.setMainParticipantFlag(true);
					leaderParticipant.setOrganisationPersonId(leaderOrganisationPerson.getId());
					leaderParticipant.setInactiveFlag(false);
					this.projectParticipantDAO.save(leaderParticipant);
				}

			}

			// Created even when the leader participation above was created for the same
			// organisation, so one organisation can hold both roles.
			ProjectParticipation adminParticipation = new ProjectParticipation();

			adminParticipation.setProjectId(newProject.getId());
			adminParticipation.setRoleId(adminRoles.get(0).getId());
			adminParticipation.setOrganisationId(creatorOrganisationPerson.getOrganisationId());
			adminParticipation.setMailFlag(false);
			adminParticipation.setInvalidated(0);
			this.projectParticipationDAO.save(adminParticipation);

			ProjectParticipant adminParticipant = new ProjectParticipant();
			adminParticipant.setParticipationId(adminParticipation.getId());
			adminParticipant.setMainParticipantFlag(true);
			adminParticipant.setOrganisationPersonId(creatorOrganisationPerson.getId());
			adminParticipant.setInactiveFlag(false);
			this.projectParticipantDAO.save(adminParticipant);

			// Only new projects get realm templates; updates keep their realms as they are.
			copyRealmTemplates(newProject.getId(), nowEpochSeconds);
		}

		List<ProjectHoliday> newHolidaysToSave = new ArrayList<>();
		// Check for new holidays
		for (ProjectHoliday newHoliday : info.getProjectHolidays()) {
			// The project id is set before the filter, so skipped entries also carry it but are
			// not saved.
			newHoliday.setProjectId(newProject.getId());
			// Holidays without description or either date are dropped; synchronising against the
			// stored list then treats them as absent.
			if (newHoliday.getDescription() == null || newHoliday.getDescription().length() <= 0 || newHoliday.getStartDate() == null
					|| newHoliday.getEndDate() == null) {
				continue;
			}
			newHolidaysToSave.add(newHoliday);
		}

		List<ProjectHoliday> originalHolidays = this.projectHolidayDAO.getByProject(newProject);
		// Stored holidays not in the filtered list are removed by the sync, so an empty request
		// list clears them.
		QueryHelper.syncWithDatabase(this.projectHolidayDAO, newHolidaysToSave, originalHolidays);

		// update or create new realms
		Long positionTypeToUpdateId = null;
		// Update the realms only if user has super admin right 
		// and the list of realms passed is not null
		if (hasSuperAdminRight && info.getRealms() != null) {
			List<Realm> realmsToUpdate = info.getRealms();

			for (Realm realmToUpdate : realmsToUpdate) {
				// Only the position type of the last realm in the list is kept, so all realms sent
				// in one request are expected to share one position type.
				positionTypeToUpdateId = realmToUpdate.getReviewCyclePositionTypeId();
				// Only brand-new, open-ended realms get a start date of now; existing realms keep
				// theirs.
				if (realmToUpdate.getId() == null && realmToUpdate.getValidToDate() == null) {
					realmToUpdate.setValidFromDate(new Double(System.currentTimeMillis()) / 1000.0);
				}
			}

			if (positionTypeToUpdateId != null) {
				List<Realm> originalRealmByPositionTypes = this.realmDAO.getByPositionType(newProject.getId(), positionTypeToUpdateId);

				// The trailing false makes the sync report rows it could not delete instead of
				// failing on them.
				SyncWithDBResult<Realm> syncResult = QueryHelper.syncWithDatabase(this.realmDAO, info.getRealms(), originalRealmByPositionTypes,
						false);
				List<Long> notDeletableIds = new ArrayList<>();
				notDeletableIds.addAll(syncResult.getNotDeletableIds());

				List<Realm> realmsToInvalidate = new ArrayList<>();

				if (notDeletableIds.size() > 0) {
					for (Realm originalRealm : originalRealmByPositionTypes) {
						// Realms that could not be deleted are closed by setting their end date to
						// now, and their review cycle node positions are removed.
						if (notDeletableIds.contains(originalRealm.getId())) {
							originalRealm.setValidToDate(System.currentTimeMillis() / 1000.0);
							this.reviewCycleNodePositionDAO.deleteByRealm(originalRealm.getId());
							realmsToInvalidate.add(originalRealm);
						}
					}
					this.realmDAO.updateBatch(realmsToInvalidate);
				}
				// The ids go back to the client so it can show which realms were closed instead of
				// deleted.
				newProjectSaveInfo.setNotDeletableRealmIds(notDeletableIds);
			}

		}

		// Update the object planner definition
		List<ObjectPlannerDefinition> prevObjectPlannerDefinitions = this.objectPlannerDefinitionDAO.getByProject(newProject.getId());
		ObjectPlannerDefinition objectPlannerDefinition = info.getObjectPlannerDefinition();
		List<ObjectPlannerPositionDefinition> positionDefinitions = info.getPositionDefinitions();
		Long objectPlannerDefinitionId = null;

		// A definition from the request is only stored when the project has none yet; otherwise
		// the first stored one stays and the request's definition is ignored.
		if (prevObjectPlannerDefinitions.size() == 0 && objectPlannerDefinition != null) {
			objectPlannerDefinition.setProjectId(newProject.getId());
			objectPlannerDefinition = this.objectPlannerDefinitionDAO.save(objectPlannerDefinition);

			objectPlannerDefinitionId = objectPlannerDefinition.getId();
		} else {
			objectPlannerDefinitionId = prevObjectPlannerDefinitions.get(0).getId();
		}

		// Every position definition is attached to the chosen definition before syncing,
		// overriding any id the client sent.
		for (ObjectPlannerPositionDefinition positionDefinition : positionDefinitions) {
			positionDefinition.setDefinitionId(objectPlannerDefinitionId);
		}

		Long projectId = newProject.getId();
		List<ObjectPlannerPositionDefinition> originalPositionDefinitions = this.objectPlannerPositionDefinitionDAO.getByProjectId(projectId);

		// Stored position definitions of the project that are not in the request are removed by
		// this sync.
		QueryHelper.syncWithDatabase(this.objectPlannerPositionDefinitionDAO, positionDefinitions, originalPositionDefinitions);

		newProjectSaveInfo.setProject(newProject);

		return newProjectSaveInfo;
	}


	/**
	 * Authorised through the parent project, so EDIT_SUB_PROJECT on that project is required.
	 */
	public SubProject setSubProjectAccess(Long organisationPersonId, Long subProjectId, boolean readOnly) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		SubProject subProject = this.subProjectDAO.get(subProjectId);

		Long projectId = subProject.getProjectId();

		if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId, Action.EDIT_SUB_PROJECT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.EDIT_SUB_PROJECT
					+ "] needed for setSubProjectAccess; for project [" + projectId + "]");
		}

		subProject.setReadOnly(readOnly);
		this.subProjectDAO.update(subProject);

		return subProject;
	}

	public void deleteSubProject(Long organisationPersonId, Long subProjectId) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		SubProject subProject = this.subProjectDAO.get(subProjectId);

		Long projectId = subProject.getProjectId();

		if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId, Action.DELETE_SUB_PROJECT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.DELETE_SUB_PROJECT
					+ "] needed for deleteSubProject; for project [" + projectId + "]");
		}

		// The delete joins cover the whole project of the sub project, and the helper selects
		// those that block this one.
		List<PlotOrderDeleteJoin> allDeleteJoins = this.plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProjectId);
		List<PlotOrderDeleteJoin> nonDeletableJoins = this.plotUtils.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(allDeleteJoins, false, subProjectId);
		if (nonDeletableJoins.size() > 0) {
			throw new RuntimeException("Cannot invalidate subProject [" + subProjectId + "]; there are [" + nonDeletableJoins.size()
					+ "] PlotOrderDeleteJoins preventing this (accepted but not completed; items in more than one SubProject). "
					+ "Hint: The client should prevent us from ending up here.");
		}
		// Permissions and blocking plot orders are checked above, as the helper expects.
		doDeleteSubProject(subProjectId);
	}

	/**
	 * Deletes the sub project together with its plot orders, document lists, object lists and review cycles,
	 * or only invalidates it. Assumes permissions are already checked.
	 *  
	 * @param subProjectId the sub project to delete
	 * @return true if the sub project was deleted, false if it was only invalidated
	 */
	private boolean doDeleteSubProject(Long subProjectId) {
		// With this flag true, a sub project with released object lists is deleted together with
		// its released lists and review cycles.
		boolean deleteAtAll = true;
		List<ObjectListRelease> objectListReleases = this.objectListReleaseDAO.getBySubProject(subProjectId);

		// Plot orders are only cleaned up when released object lists exist.
		if (objectListReleases.size() > 0) {
			List<PlotOrderDeleteJoin> allDeleteJoins = this.plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProjectId);
			this.plotUtils.deletePlotOrdersForSubProjectInvalidate(allDeleteJoins);
			if (deleteAtAll) {
				log.info("Released object lists exist, deleting sub project [" + subProjectId + "]");
				// deleting for good!

				this.planDeliverUtils.deleteReleasedDocumentListBySubProjectId(subProjectId);

				this.planDeliverUtils.deleteNonReleasedDocumentListBySubProjectId(subProjectId);

				this.objectUtils.deleteReleasedObjectListAndReviewCyclesBySubProject(subProjectId);

				this.objectUtils.deleteNonReleasedObjectListBySubProject(subProjectId);

				this.reviewUtils.deleteNonReleasedReviewCycleInstanceBySubProject(subProjectId);

				this.projectUtils.deleteTasksForSubProjectDelete(subProjectId);

				// Restrictions reference the sub project, so they go before the sub project row
				// itself.
				this.projectParticipationSubProjectRestrictionDAO.deleteBySubProject(subProjectId);

				// The sub project row is removed last, after everything that points at it.
				this.subProjectDAO.delete(subProjectId);
				return true;
			} else {
				log.info("Released object lists exist, invalidating sub project [" + subProjectId + "]");
				// just invalidate
				this.objectUtils.invalidateObjectListBySubProject(subProjectId);

				this.projectUtils.deleteTasksForSubProjectDelete(subProjectId);

				SubProject subProject = this.subProjectDAO.get(subProjectId);
				subProject.setInvalidated(true);
				this.subProjectDAO.update(subProject);
				return false;
			}
		} else {
			log.info("No released object lists exist, deleting sub project [" + subProjectId + "]");
			// deleting for good!
			this.planDeliverUtils.deleteNonReleasedDocumentListBySubProjectId(subProjectId);

			this.objectUtils.deleteNonReleasedObjectListBySubProject(subProjectId);

			this.reviewUtils.deleteNonReleasedReviewCycleInstanceBySubProject(subProjectId);

			this.projectParticipationSubProjectRestrictionDAO.deleteBySubProject(subProjectId);

			this.subProjectDAO.delete(subProjectId);
			return true;
		}
	}

	@Override
	public void deleteProject(Long organisationPersonId, Long projectId) {
		// Authentication check
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		// A super admin may delete any project without holding DELETE_PROJECT on it.
		Set<Action> actions = this.actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

		if (!actions.contains(Action.SUPER_ADMIN_RIGHT)
				&& !ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId, Action.DELETE_PROJECT)) {

			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" + Action.DELETE_PROJECT + "] or SUPER_ADMIN_RIGHT needed for deleting project [" + projectId + "]");
		}

		boolean deletable = true;

		Project project = this.projectDAO.get(projectId);

		List<SubProject> subProjects = this.subProjectDAO.getByProject(projectId);

		for (SubProject subProject : subProjects) {
			List<PlotOrderDeleteJoin> allDeleteJoins = this.plotOrderDAO.getPlotOrderDeleteJoinByProjectOfSubProject(subProject.getId());
			// The true flag marks that the whole project is being removed, which the helper may
			// judge differently from a single sub project delete.
			List<PlotOrderDeleteJoin> nonDeletableJoins = this.plotUtils.getPlotOrderDeleteJoinsPreventingSubProjectInvalidate(allDeleteJoins, true, subProject.getId());
			if (nonDeletableJoins.size() > 0) {
				throw new RuntimeException("Cannot invalidate subProject [" + subProject.getId() + "]; there are ["
						+ nonDeletableJoins.size() + "] PlotOrderDeleteJoins preventing this (accepted but not completed; items in more than one SubProject). "
						+ "Hint: The client should prevent us from ending up here.");
			}
			// A single sub project that is only invalidated keeps the whole project; the check
			// throws before any later sub project is touched, but earlier ones stay deleted.
			deletable &= doDeleteSubProject(subProject.getId());
		}


		if (deletable) {
			// Dependent rows go first, then the project, and the config last because it is read
			// from the project loaded before deletion.
			this.projectUtils.deleteParticipationsByProjectId(projectId);

			this.reviewUtils.deleteRealmsByProjectId(projectId);

			this.projectUtils.deleteProjectHolidaysByProjectId(projectId);

			this.objectUtils.deleteObjectPlannerDefinitionByProjectId(projectId);

			this.projectDAO.delete(projectId);

			this.projectUtils.deleteProjectConfigById(project.getProjectConfigId());
		} else {
			// A project that cannot be removed is hidden and set ACTIVE instead of deleted.
			project.setAccess(ProjectAccess.INVISIBLE.getValue());
			project.setStatus(ProjectStatus.ACTIVE.getValue());
			this.projectDAO.update(project);
		}
	}
}
