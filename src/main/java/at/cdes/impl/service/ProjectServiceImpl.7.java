package at.cdes.impl.service;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkPerson;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.project.compositeDto.ParticipantInfo;
import at.cdes.api.project.compositeDto.ParticipationDeleteInfo;
import at.cdes.api.project.compositeDto.ParticipationEditInfo;
import at.cdes.api.project.compositeDto.ProjectListPageInfo;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.RoleTypeEnum;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.DocumentVersionTaskDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.NetworkPersonDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.project.ProjectUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.QueryHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Function;

public class ProjectServiceImpl implements ProjectService {

	private OrderStepDAO orderStepDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	private ProjectParticipantDAO projectParticipantDAO;

	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;

	private ProjectParticipationDAO projectParticipationDAO;

	private DocumentVersionTaskDAO documentVersionTaskDAO;

	private EmailUtils emailUtils;

	private ProjectUtils projectUtils;

	private FutureEmailDAO futureEmailDAO;

	private CdesRoleDAO cdesRoleDAO;

	private ActionDAO actionDAO;

	private NetworkDAO networkDAO;

	private NetworkPersonDAO networkPersonDAO;

	// Adds the given organisation person as (non-main) participant of the participation
	private ParticipantInfo doInsertDeputy(Long organisationPersonId,
			Long deputyOrganisationPersonId, Long projectParticipationId) {
		// Each entry point first ties the given organisation person id to the current principal,
		// and only then checks project rights.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);
		Long projectId = participation.getProjectId();

		// Super admin rights let the caller add a deputy even without EDIT_PROJECT_PARTICIPATION
		// on the project. Other methods in this class do not grant this bypass.
		Set<Action> superAdminActions = actionDAO.getGlobalActions(
				organisationPersonId, Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = superAdminActions
				.contains(Action.SUPER_ADMIN_RIGHT);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.EDIT_PROJECT_PARTICIPATION)
				&& !hasSuperAdminRight) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] may not insert itself as deputy of participation ["
					+ projectParticipationId + "] in project [" + projectId
					+ "]; it has neither permission ["
					+ Action.EDIT_PROJECT_PARTICIPATION
					+ "] nor the super admin permission.");
		}

		ProjectParticipant oldParticipant = projectParticipantDAO
				.getByParticipationAndOrganisationPerson(projectParticipationId,
						deputyOrganisationPersonId);

		// A person may appear only once per participation. A second insert for the same pair is
		// rejected before anything is saved.
		if (oldParticipant != null) {
			throw new RuntimeException(
					"ProjectParticipant for organisationPersonId ["
							+ deputyOrganisationPersonId
							+ "] and participationId ["
							+ projectParticipationId + "] already exists.");
		}

		ProjectParticipant participant = new ProjectParticipant();
		participant.setOrganisationPersonId(deputyOrganisationPersonId);
		participant.setParticipationId(projectParticipationId);
		// Deputies are always stored as non-main and active.
		participant.setMainParticipantFlag(false);
		participant.setInactiveFlag(false);
		participant.setInactiveComment(null);
		participant = projectParticipantDAO.save(participant);

		Long participantId = participant.getId();
		Long cdesRoleId = participation.getRoleId();

		// Only roles that are both of the project surveillant type and carry MONITOR_LATE_REVIEWS
		// get the late task email set up for the new deputy.
		boolean isSurveillantRole = cdesRoleDAO.hasTypeAndAction(cdesRoleId,
				RoleTypeEnum.PROJECT_SURVEILLANT, Action.MONITOR_LATE_REVIEWS);

		if (isSurveillantRole) {
			emailUtils.createLateTaskEmail(deputyOrganisationPersonId,
					participantId);
		}

		ProjectParticipantHistoryPart historyPart = new ProjectParticipantHistoryPart();
		historyPart.setProjectParticipantId(participantId);
		// The history records who performed the insert (the caller), not the deputy.
		historyPart.setOrganisationPersonId(organisationPersonId);
		// Times are stored as seconds since the epoch with a fractional part; for example, 1500 ms
		// becomes 1.5.
		historyPart.setStartDate(System.currentTimeMillis() / 1000.0);
		historyPart.setEditDate(System.currentTimeMillis() / 1000.0);
		historyPart = projectParticipantHistoryPartDAO.save(historyPart);

		OrganisationPersonJoin deputyOrganisationPersonJoin = organisationPersonDAO
				.getOrganisationPersonJoinById(deputyOrganisationPersonId);
		OrganisationPerson deputyOrganisationPerson = deputyOrganisationPersonJoin
				.getOrganisationPerson();
		Person person = deputyOrganisationPersonJoin.getPerson();
		Organisation organisation = deputyOrganisationPersonJoin
				.getOrganisation();

		ParticipantInfo participantInfo = new ParticipantInfo();
		participantInfo.setParticipant(participant);
		participantInfo.setOrganisationPerson(deputyOrganisationPerson);
		participantInfo.setOrganisation(organisation);
		participantInfo.setPerson(person);

		return participantInfo;
	}

	@Override
	public String getDeleteParticipationMessageByOrganisation(
			Long organisationPersonId, Long projectId, Long organisationId) {
		// Only DELETE_PROJECT_PARTICIPATION is accepted here; super admin rights do not bypass the
		// check.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		List<ProjectParticipationJoin> participationJoins = projectParticipationDAO
				.getParticipationJoinsByProjectAndOrganisation(projectId,
						organisationId);

		// Returns the first blocking message found across the organisation's participations. An
		// empty list, or no blocking reasons at all, yields null.
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			String message = getDeleteParticipationMessage(participationJoin);

			if (message != null) {
				return message;
			}
		}

		return null;
	}

	@Override
	public String getDeleteParticipationMessageByParticipation(
			Long organisationPersonId, Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipationJoin participationJoin = projectParticipationDAO
				.getParticipationJoin(projectParticipationId);

		// The project id comes from the participation itself, so the rights check applies to the
		// project that the participation belongs to.
		Long projectId = participationJoin.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		return getDeleteParticipationMessage(participationJoin);
	}

	private String getDeleteParticipationMessage(
			ProjectParticipationJoin participationJoin) {
		Long projectParticipationId = participationJoin
				.getProjectParticipationId();
		Integer projectFlag = participationJoin.getCdesRoleProjectFlag();
		String roleName = participationJoin.getCdesRoleName();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

		List<ProjectParticipation> participationsPreventingInvalidate = projectParticipationDAO
				.mayInvalidateParticipation(projectParticipationId);

		// Any participation returned here blocks the deletion. Only the role name is shown, not
		// which participations block it.
		if (participationsPreventingInvalidate.size() > 0) {
			return MessageFormat.format(
					resourceBundle.getString("projectParticipationDeleteUsedError"),
					roleName);
		}

		// Removing a manager or admin type participation is refused unless another active
		// participant in the project still holds one of these three role flags. The project is
		// never left without such a role.
		if (projectFlag == ProjectFlag.PROJECT_MANAGER_ROLE.getValue()
				|| projectFlag == ProjectFlag.PROJECT_ADMIN_ROLE.getValue()
				|| projectFlag == ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION
						.getValue()) {
			Long projectId = participationJoin.getProjectId();
			List<ProjectParticipationJoin> allJoinsInProject = projectParticipationDAO
					.getParticipationJoinsByProject(projectId, false);

			boolean deletePossible = false;
			for (ProjectParticipationJoin currJoin : allJoinsInProject) {
				int currProjectFlag = currJoin.getCdesRoleProjectFlag();

				// Inactive participants and the participation being deleted do not count as a
				// remaining admin. Ids are compared with longValue() because they are Long
				// objects.
				if (!currJoin.isProjectParticipantInactiveFlag()
						&& currJoin.getProjectParticipationId()
								.longValue() != participationJoin
								.getProjectParticipationId().longValue()
						&& (currProjectFlag == ProjectFlag.PROJECT_MANAGER_ROLE
								.getValue()
								|| currProjectFlag == ProjectFlag.PROJECT_ADMIN_ROLE
										.getValue() || currProjectFlag == ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION
								.getValue())) {
					deletePossible = true;
					break;
				}
			}

			if (!deletePossible) {
				int projectStatus = participationJoin.getProjectStatus();

				// The wording of the refusal depends on the project status. Planning notification
				// projects get their own message key.
				if (projectStatus != ProjectStatus.PLANNING_NOTIFICATION_PROJECT
						.getValue()) {
					return MessageFormat
							.format(resourceBundle
									.getString("projectParticipationDeleteAdminErrorNonBuek"),
									roleName);
				} else {
					return MessageFormat
							.format(resourceBundle
									.getString("projectParticipationDeleteAdminErrorBuek"),
									roleName);
				}
			}
		}

		List<DocumentVersionTask> affectedPlotTasks = documentVersionTaskDAO
				.getPlotTasksByParticipationId(projectParticipationId);
		List<OrderStep> orderStepsPreventingDelete = orderStepDAO
				.getOrderStepsPreventingParticipationDeletion(projectParticipationId);

		// Plot tasks, or order steps tied to this participation, also block deletion. Either list
		// being non-empty is enough.
		if (affectedPlotTasks.size() > 0 || orderStepsPreventingDelete.size() > 0) {
			return MessageFormat.format(
					resourceBundle.getString("projectParticipationDeleteTaskError"),
					roleName);
		}

		// A null result means no rule blocks the deletion.
		return null;
	}

	@Override
	public ParticipationDeleteInfo getDeleteParticipationInfoByOrganisation(
			Long organisationPersonId, Long projectId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		// The null participation id means the DAO selects by project and organisation instead.
		List<ParticipationDeleteJoin> deleteJoins = projectParticipationDAO
				.getParticipationDeleteJoins(projectId, organisationId, null);

		return projectUtils.getInfoByParticipationDeleteJoins(deleteJoins,
				projectId, null);
	}

	@Override
	public ParticipationDeleteInfo getDeleteParticipationInfoByParticipation(
			Long organisationPersonId, Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);
		Long projectId = participation.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		// Only the participation id is passed here, so project and organisation are null.
		List<ParticipationDeleteJoin> deleteJoins = projectParticipationDAO
				.getParticipationDeleteJoins(null, null, projectParticipationId);

		return projectUtils.getInfoByParticipationDeleteJoins(deleteJoins, null,
				projectParticipationId);
	}

	@Override
	public void deleteParticipationById(Long organisationPersonId,
			Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);
		Long projectId = participation.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		// Deletion is tried first. Any RuntimeException falls back to invalidating the
		// participation (invalidated = 1) instead of removing it, so the caller never sees the
		// failure. That includes the exception thrown when getDeleteParticipationMessage reports a
		// blocking reason.
		try {
			doDeleteParticipationById(organisationPersonId, projectParticipationId);
		} catch (RuntimeException e) {
			invalidateParticipationById(organisationPersonId, projectParticipationId);
		}
	}

	private void doDeleteParticipationById(final Long organisationPersonId,
			final Long projectParticipationId) {

		ProjectParticipationJoin participationJoin = projectParticipationDAO
				.getParticipationJoin(projectParticipationId);

		// The same checks the client uses for its warning also guard the real deletion. A non-null
		// message aborts here, before anything has been deleted.
		String message = getDeleteParticipationMessage(participationJoin);

		if (message != null) {
			throw new RuntimeException("Cannot delete ProjectParticipation ["
					+ projectParticipationId
					+ "] for the following reason: "
					+ message
					+ "; Hint: This should already be checked at client side, "
					+ "we should (almost, --> e.g. deletion of all administrators in one transaction) "
					+ "never end up here.");
		}

		// ProjectParticipant
		List<ProjectParticipant> participants = this.projectParticipantDAO
				.getByParticipation(projectParticipationId);

		// ProjectParticipantHistoryPart
		List<ProjectParticipantHistoryPart> historyParts = this.projectParticipantHistoryPartDAO
				.getByParticipation(projectParticipationId);

		List<Long> participantIds = QueryHelper.getPersistentIds(participants);
		List<Long> historyPartIds = QueryHelper.getPersistentIds(historyParts);

		// History parts reference participant ids, so they are removed before the participants
		// they point to.
		this.projectParticipantHistoryPartDAO.deleteBatch(historyPartIds);
		this.projectParticipantDAO.deleteBatch(participantIds);

		// FutureEmail
		List<FutureEmail> futureEmails = this.futureEmailDAO
				.getByProjectParticipation(projectParticipationId);

		List<Long> futureEmailIds = QueryHelper.getPersistentIds(futureEmails);

		// Participants, history parts and future emails all hang off this participation id, so the
		// participation itself is deleted only after them.
		this.futureEmailDAO.deleteBatch(futureEmailIds);

		// ProjectParticipation
		this.projectParticipationDAO.delete(projectParticipationId);
	}

	private void invalidateParticipationById(final Long organisationPersonId,
			final Long projectParticipationId) {
		ProjectParticipation participation = this.projectParticipationDAO
				.get(projectParticipationId);

		participation.setInvalidated(1);

		this.projectParticipationDAO.update(participation);
	}

	@Override
	public void deleteParticipationByOrganisation(Long organisationPersonId,
			Long organisationId, Long projectId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete participations for project ["
					+ projectId
					+ "] and organisation ["
					+ organisationId
					+ "]");
		}

		List<ProjectParticipation> participationsToDelete = projectParticipationDAO
				.getActiveParticipationsByProjectAndOrganisation(projectId,
						organisationId);

		// Only active participations are handled. Each one is deleted on its own; when one fails
		// it is invalidated and the loop goes on with the next.
		for (ProjectParticipation participation : participationsToDelete) {
			final Long projectParticipationId = participation.getId();

			try {
				doDeleteParticipationById(organisationPersonId, projectParticipationId);
			} catch (RuntimeException e) {
				invalidateParticipationById(organisationPersonId, projectParticipationId);
			}
		}
	}

	/**
	 * Implementation of
	 * ProjectService#deleteParticipationWithRelationsById.
	 */
	@Override
	public void deleteParticipationWithRelationsById(Long organisationPersonId,
			Long projectParticipationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		ProjectParticipation participation = projectParticipationDAO
				.get(projectParticipationId);

		Long projectId = participation.getProjectId();

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete ProjectParticipations from project ["
					+ projectId + "]");
		}

		this.projectUtils
				.doDeleteParticipationWithRelationsById(projectParticipationId);
	}

	@Override
	public void deleteParticipationWithRelationsByOrganisation(
			Long organisationPersonId, Long projectId, Long organisationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId,
				projectId, Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson ["
					+ organisationPersonId
					+ "] does not have privilege ["
					+ Action.DELETE_PROJECT_PARTICIPATION
					+ "] to delete participations for project ["
					+ projectId
					+ "] and organisation ["
					+ organisationId
					+ "]");
		}

		List<ProjectParticipation> participationsToDelete = projectParticipationDAO
				.getActiveParticipationsByProjectAndOrganisation(projectId,
						organisationId);

		// Unlike deleteParticipationByOrganisation, there is no invalidate fallback here. An
		// exception from one participation ends the loop, and the remaining participations are not
		// processed.
		for (ProjectParticipation participation : participationsToDelete) {
			Long projectParticipationId = participation.getId();
			this.projectUtils
					.doDeleteParticipationWithRelationsById(projectParticipationId);
		}
	}

	@FunctionalInterface
	private interface QuadConsumer<A, B, C, D> {
		void consume(A first, B second, C third, D fourth);
	}

	/**
	 * Call consumer function for main participant and each of deputies
	 * @param editInfos
	 * @param participations
	 * @param consumer - (editInfo, participation, organisationPersonId, is_mainparticipant)
	 */
	private static void forEachParticipants(Iterator<ParticipationEditInfo> editInfos,
			Iterator<ProjectParticipation> participations,
			QuadConsumer<ParticipationEditInfo, ProjectParticipation, Long, Boolean> consumer) {
		while(editInfos.hasNext() && participations.hasNext()) {
			ParticipationEditInfo editInfo = editInfos.next();
			ProjectParticipation participation = participations.next();

			consumer.consume(editInfo, participation,
					editInfo.getMainParticipantOrganisationPersonId(), true);
			for(Long deputyId: editInfo.getDeputyOrganisationPersonIds()) {
				consumer.consume(editInfo, participation, deputyId, false);
			}
		}
	}
	
	/**
	 * Returns a factory that binds the participation id, so that each subproject id passed to it
	 * yields one restriction row for that participation.
	 */
	private static Function<Long, ProjectParticipationSubProjectRestrictions>
		makeRestriction(Long projectParticipationId) {

			return (subProjectId) -> {
				ProjectParticipationSubProjectRestrictions ret =
					new ProjectParticipationSubProjectRestrictions();
				ret.setProjectParticipationId(projectParticipationId);
				ret.setSubProjectId(subProjectId);

				return ret;
			};
		}

	/*
	 * (non-Javadoc)
	 * @see at.cdes.api.guiService.ProjectService#getProjectListPageInfo(java.lang.Long, java.lang.Long)
	 */
	@Override
	public ProjectListPageInfo getProjectListPageInfo(Long organisationPersonId,
			Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(
				organisationPersonDAO, organisationPersonId);

		Map<Long, Set<Action>> networkIdToActions = new HashMap<>();
		List<Long> networkPersonsNetworkIds = new ArrayList<>();
		List<Long> organisationPersonsNetworkIds = new ArrayList<>();

		// With no network given, two sources are used. The person's NetworkPerson entries decide
		// the INSERT_PROJECT check, while the networks linked to the organisation person decide
		// the PROJECTS_OVERVIEW check.
		if (networkId == null) {
			List<NetworkPerson> networkPersons = this.networkPersonDAO
					.getByOrganisationPerson(organisationPersonId);

			for (NetworkPerson networkPerson : networkPersons) {
				networkPersonsNetworkIds.add(networkPerson.getNetworkId());
			}

			networkIdToActions = this.actionDAO.getNetworkToActionMap(
					organisationPersonId, networkPersonsNetworkIds,
					Action.INSERT_PROJECT);

			List<Network> organisationPersonsNetworks = this.networkDAO
					.getNetworksByOrganisationPerson(organisationPersonId);

			for (Network organisationPersonsNetwork : organisationPersonsNetworks) {
				organisationPersonsNetworkIds.add(organisationPersonsNetwork
						.getId());
			}

			// Overview rights in at least one of the person's networks are enough to see the list.
			if (!ActionHelper.hasActionsForAnyNetwork(actionDAO,
					organisationPersonId, organisationPersonsNetworkIds,
					Action.PROJECTS_OVERVIEW)) {
				throw new SecurityException(
						"OrganisationPerson ["
								+ organisationPersonId
								+ "] is not allowed to query project related data for any"
								+ " networkPersonsNetworks , it does not have privilege ["
								+ Action.PROJECTS_OVERVIEW + "]");
			}
		} else {
			networkIdToActions = this.actionDAO.getNetworkToActionMap(
					organisationPersonId, networkId, Action.INSERT_PROJECT);

			if (!ActionHelper.hasActionsForNetwork(actionDAO,
					organisationPersonId, networkId, Action.PROJECTS_OVERVIEW)) {
				throw new SecurityException(
						"OrganisationPerson ["
								+ organisationPersonId
								+ "] is not allowed to query project related data for network ["
								+ networkId + "], it does not have privilege ["
								+ Action.PROJECTS_OVERVIEW + "]");
			}
		}

		Set<Action> actions = new HashSet<>();

		boolean hasInsertProject = false;

		// mayAddProject becomes true as soon as any of the person's networks grants
		// INSERT_PROJECT. The search stops at the first match, and an empty or null map leaves it
		// false.
		if (networkId == null) {
			for (Long networkPersonsNetworkId : networkPersonsNetworkIds) {
				if (networkIdToActions != null && !networkIdToActions.isEmpty()) {
					actions = networkIdToActions.get(networkPersonsNetworkId);

					hasInsertProject = actions
							.contains(Action.INSERT_PROJECT);

					if (hasInsertProject) {
						break;
					}
				}
			}
		} else {
			// With a specific network, only that network's actions decide whether projects may be
			// added.
			if (networkIdToActions != null && !networkIdToActions.isEmpty()) {
				actions = networkIdToActions.get(networkId);

				hasInsertProject = actions.contains(Action.INSERT_PROJECT);
			}
		}

		ProjectListPageInfo projectListPageInfo = new ProjectListPageInfo();
		projectListPageInfo.setMayAddProject(hasInsertProject);

		return projectListPageInfo;
	}

}
