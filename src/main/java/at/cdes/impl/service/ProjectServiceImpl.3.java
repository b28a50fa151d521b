package at.cdes.impl.service;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationListJoin;
import at.cdes.api.joinDto.ProjectParticipantHistoryPartJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.SubProjectRestrictionsJoin;
import at.cdes.api.project.compositeDto.OrganisationParticipationInfo;
import at.cdes.api.project.compositeDto.ParticipantInfo;
import at.cdes.api.project.compositeDto.ParticipationInfo;
import at.cdes.api.project.compositeDto.ParticipationPageEditInfo;
import at.cdes.api.project.compositeDto.ParticipationPageInfo;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.api.project.searchModel.ProjectParticipationSearchModel;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.MappedCollection;
import at.cdes.impl.util.i18n.I18nHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.clazzes.util.aop.ThreadLocalManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectServiceImpl implements ProjectService {

	private static final Logger log = LoggerFactory.getLogger(ProjectServiceImpl.class);

	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private SubProjectDAO subProjectDAO;
	private ActionDAO actionDAO;
	private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionsDAO;

	public List<ParticipationListJoin> getParticipationListJoins(Long organisationPersonId,
			ProjectParticipationSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ParticipationListJoin> participationListJoins = projectParticipationDAO
				.getParticipationListJoins(searchModel);

		// set the correct localized names
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);

		String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();

		for (ParticipationListJoin participationListJoin : participationListJoins) {

			String reviewCycleName = participationListJoin.getReviewCycleName();
			String reviewCycleCellName = participationListJoin.getReviewCycleCellName();
			String reviewCycleNodeName = participationListJoin.getReviewCycleNodeName();
			String realmName = participationListJoin.getRealmName();

			// Names are stored in a multilingual database form and are converted here for the
			// user's locale, not the login locale.
			reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycleName, personVariablesUserLocale, null);
			reviewCycleCellName = I18nHelper.convertDatabaseToJs(reviewCycleCellName, personVariablesUserLocale, null);
			reviewCycleNodeName = I18nHelper.convertDatabaseToJs(reviewCycleNodeName, personVariablesUserLocale, null);
			realmName = I18nHelper.convertDatabaseToJs(realmName, personVariablesUserLocale, null);

			participationListJoin.setReviewCycleName(reviewCycleName);
			participationListJoin.setReviewCycleCellName(reviewCycleCellName);
			participationListJoin.setReviewCycleNodeName(reviewCycleNodeName);
			participationListJoin.setRealmName(realmName);

			// Each position field replaces the base value only when its id is set, so rows without
			// a position keep the value loaded from the database.
			if (participationListJoin.getObjectPlannerReleasePositionId() != null) {
				participationListJoin.setObjectPlannerRelease(participationListJoin.getObjectPlannerReleasePosition());
			}

			if (participationListJoin.getObjectReleasePositionId() != null) {
				participationListJoin.setObjectRelease(participationListJoin.getObjectReleasePosition());
			}

			if (participationListJoin.getSubProjectPositionId() != null) {
				participationListJoin.setSubProject(participationListJoin.getSubProjectPosition());
			}

		}

		// set a running artificial id on each join
		long artificialId = 0;
		for (ParticipationListJoin participationListJoin : participationListJoins) {
			participationListJoin.setArtificialId(artificialId);
			artificialId++;
		}

		return participationListJoins;
	}

	public List<ProjectParticipantHistoryPartJoin> getParticipantHistoryPartJoins(Long organisationPersonId,
			Long participationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		ProjectParticipation participation = projectParticipationDAO.get(participationId);
		Long projectId = participation.getProjectId();
		// Reading the history of a participation needs the edit permission on its project, not
		// just a read permission.
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
				Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to open history of ProjectParticipation [" + participationId + "] in project ["
					+ projectId + "] due to lack of permission [" + Action.EDIT_PROJECT_PARTICIPATION + "]");
		}
		return projectParticipantHistoryPartDAO.getJoinByParticipation(participationId);
	}

	/**
	 * buekMode switches the status filter from active projects to planning-notification projects;
	 * no person filter is applied here.
	 */
	public List<Project> getValidProjectsByNetworkId(Long networkId, boolean buekMode) {

		if (buekMode)
			return projectDAO.getUserVisibleByStatesAndNetwork(networkId,
					ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		else
			return projectDAO.getUserVisibleByStatesAndNetwork(networkId, ProjectStatus.ACTIVE.getValue());
	}

	public List<Project> getValidProjectsByNetworkIdAndOrgPersonId(Long networkId, Long organisationPersonId,
			boolean buekMode) {
		List<Project> visibleProjects = new ArrayList<Project>();

		if (buekMode) {
			visibleProjects = projectDAO.getUserVisibleByStatesAndNetwork(networkId,
					ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		} else {
			visibleProjects = projectDAO.getUserVisibleByStatesAndNetwork(networkId, ProjectStatus.ACTIVE.getValue());
		}

		// without an organisation person all visible projects are returned unfiltered
		if (organisationPersonId != null) {
			Set<Long> allowedProjectIds = projectDAO.getProjectIdsByOrganisationPerson(organisationPersonId);

			if (log.isDebugEnabled()) {
				log.debug("getValidProjectsByNetworkIdAndOrgPersonId: orgPersonId = " + organisationPersonId
						+ ", visibleProjects = " + visibleProjects.toString());
				log.debug("getValidProjectsByNetworkIdAndOrgPersonId: orgPersonId = " + organisationPersonId
						+ ", allowedProjectIds = " + allowedProjectIds.toString());
			}

			List<Project> filteredProjects = new ArrayList<Project>();
			for (Project project : visibleProjects) {
				project.getNetworkId();
				Long projectId = project.getId();

				// A project passes only if the person takes part in it and its access level is not
				// invisible; projects reached with a null person skip both checks.
				if (allowedProjectIds.contains(projectId)
						&& (project.getAccess() != ProjectAccess.INVISIBLE.getValue())) {
					// allow projects that the user is an participant
					filteredProjects.add(project);
				}
			}

			if (log.isDebugEnabled()) {
				log.debug("getValidProjectsByNetworkIdAndOrgPersonId: orgPersonId = " + organisationPersonId
						+ ", filteredProjects = " + filteredProjects.toString());
			}

			return filteredProjects;

		} else {
			return visibleProjects;
		}

	}

	/**
	 * Returns the ids of sub projects the person may not see across all projects they actively
	 * take part in.
	 */
	private Set<Long> getRestrictedSubProjectIds(Long organisationPersonId) {
		Map<Long, Set<Long>> restrictedSubProjectIdToParticipationIds = subProjectDAO
				.getRestrictedSubProjectIdToParticipationIds(organisationPersonId);
		Set<Long> participationIds = projectParticipationDAO
				.getActiveParticipationIdsByOrganisationPerson(organisationPersonId);
		Set<Long> restrictedSubProjectIds = new HashSet<Long>();

		// A sub project counts as restricted only if every active participation of the person is
		// among the participation ids the restriction map lists for it; one participation outside
		// that set lifts the restriction. With no active participations the inner loop never runs,
		// so every key in the map is returned as restricted.
		for (Long subProjectId : restrictedSubProjectIdToParticipationIds.keySet()) {
			boolean restricted = true;
			Set<Long> currParticipationIds = restrictedSubProjectIdToParticipationIds.get(subProjectId);
			for (Long participationId : participationIds) {
				// The loop keeps going after the first miss; it could stop there without changing
				// the result.
				if (!currParticipationIds.contains(participationId)) {
					restricted = false;
				}
			}
			if (restricted) {
				restrictedSubProjectIds.add(subProjectId);
			}
		}

		return restrictedSubProjectIds;

	}

	/**
	 * Returns the ids of sub projects the person may not see within one project.
	 */
	private Set<Long> getRestrictedSubProjectIdsByProjectId(Long projectId, Long organisationPersonId) {
		Map<Long, Set<Long>> restrictedSubProjectIdToParticipationIds = subProjectDAO
				.getRestrictedSubProjectIdToParticipationIds(organisationPersonId);
		Set<Long> participationIds = projectParticipationDAO
				.getActiveParticipationIdsByByProjectAndOrganisationPerson(projectId, organisationPersonId);
		Set<Long> restrictedSubProjectIds = new HashSet<Long>();

		// Same rule as getRestrictedSubProjectIds, but only participations in the given project
		// are checked. Example: participations {7, 9} in the project and a sub project mapped to
		// {7} gives 9 as a miss, so that sub project stays visible.
		for (Long subProjectId : restrictedSubProjectIdToParticipationIds.keySet()) {
			boolean restricted = true;
			Set<Long> currParticipationIds = restrictedSubProjectIdToParticipationIds.get(subProjectId);
			for (Long participationId : participationIds) {
				if (!currParticipationIds.contains(participationId)) {
					restricted = false;
				}
			}
			if (restricted) {
				restrictedSubProjectIds.add(subProjectId);
			}
		}

		return restrictedSubProjectIds;

	}

	public List<ContextJoin> getCopyContextJoinsByNetworkId(Long organisationPersonId, Long networkId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// get projects for the network
		List<Project> projects = projectDAO.getByNetwork(networkId);
		List<Long> projectIds = ContainerHelper.getPersistentIdsList((List) projects);
		// Only EDIT_OBJECT_LIST is requested, so a project is missing from the map when the person
		// lacks that action; containsKey guards the get below.
		Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId, projectIds,
				Action.EDIT_OBJECT_LIST);
		List<ContextJoin> unfilteredContextJoins = subProjectDAO.getSubProjectContextJoinsByNetwork(networkId);
		List<ContextJoin> contextJoins = new ArrayList<ContextJoin>();
		for (ContextJoin contextJoin : unfilteredContextJoins) {
			Long projectId = contextJoin.getProjectId();
			// check status
			ProjectStatus projectStatus = ProjectStatus.fromValue(contextJoin.getProjectStatus());
			ProjectAccess projectAccess = ProjectAccess.fromValue(contextJoin.getProjectAccess());
			// check permission
			if ((projectStatus == ProjectStatus.ACTIVE) && (projectAccess != ProjectAccess.INVISIBLE)
					&& projectIdToActions.containsKey(projectId)
					&& projectIdToActions.get(projectId).contains(Action.EDIT_OBJECT_LIST)) {
				contextJoins.add(contextJoin);
			}
		}
		return contextJoins;
	}

	public List<SubProject> getValidSubProjectsByProjectId(Long projectId, Long activeOrganisationPersonId) {
		// first get all sub projects
		List<SubProject> validSubProjects = subProjectDAO.getValidByProject(projectId);

		// if we have no active person, we are done here
		if (activeOrganisationPersonId == null) {
			return validSubProjects;
		}

		// or else check if the organisation person has any restrictions
		List<SubProject> validRestrictedSubProjects = new ArrayList<SubProject>();
		// Sub projects are hidden by subtraction: anything valid that is not in the restricted set
		// is kept, so a sub project without any restriction entry is always shown.
		Set<Long> restrictedSubProjectIds = getRestrictedSubProjectIdsByProjectId(projectId,
				activeOrganisationPersonId);
		for (SubProject subProject : validSubProjects) {
			if (!restrictedSubProjectIds.contains(subProject.getId())) {
				validRestrictedSubProjects.add(subProject);
			}
		}

		return validRestrictedSubProjects;
	}

	@Override
	public ParticipationPageInfo getParticipationPageInfo(Long organisationPersonId,
			ParticipationPageSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		ParticipationPageInfo retInfo = new ParticipationPageInfo();

		Long projectId = searchModel.getProjectId();

		List<OrganisationParticipationInfo> organisationParticipationInfos = getParticipationPageInfos(
				organisationPersonId, searchModel);
		ParticipationPageEditInfo editInfo = getParticipationPageEditInfo(projectId);

		retInfo.setOrganisationParticipationInfos(organisationParticipationInfos);
		retInfo.setEditInfo(editInfo);

		return retInfo;
	}

	private List<OrganisationParticipationInfo> getParticipationPageInfos(Long organisationPersonId,
			ParticipationPageSearchModel searchModel) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// A positive new-for-organisation mode short-circuits to an empty list before the project
		// is read or any permission is checked.
		if (searchModel.getNewForOrgMode() != null && searchModel.getNewForOrgMode() > 0) {
			List<OrganisationParticipationInfo> infos = new ArrayList<OrganisationParticipationInfo>();
			return infos;
		}
		Long projectId = searchModel.getProjectId();
		List<OrganisationParticipationInfo> organisationParticipationInfos = new ArrayList<OrganisationParticipationInfo>();
		if (projectId == null) {
			return organisationParticipationInfos;
		}

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Set<Action> actions = actionDAO.getActionsForProject(organisationPersonId, projectId,
				Action.SHOW_PROJECT_PARTICIPATION, Action.EDIT_PROJECT_PARTICIPATION);
		// Either of the two participation actions is enough to read the page; EDIT does not
		// require SHOW as well.
		if (!(actions.contains(Action.SHOW_PROJECT_PARTICIPATION) || actions.contains(Action.EDIT_PROJECT_PARTICIPATION)))
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] may not fetch ParticipationPageInfos for Project [" + projectId + "]."
					+ "  Needs either privilege [" + Action.SHOW_PROJECT_PARTICIPATION + "] or privilege ["
					+ Action.EDIT_PROJECT_PARTICIPATION + "]");

		// now get the basics list of all participations for the project, enriched with participations / participants and
		// organisation person / organisations & co.
		List<ProjectParticipationJoin> participationJoins = projectParticipationDAO
				.getParticipationJoinsByPageSearchModel(searchModel);

		// put all of the organisations we have together, as well as participations
		Map<Long, List<ProjectParticipationJoin>> organisationIdToJoins = new HashMap<Long, List<ProjectParticipationJoin>>();
		for (ProjectParticipationJoin participationJoin : participationJoins) {
			Long organisationId = participationJoin.getOrganisationId();
			if (!organisationIdToJoins.containsKey(organisationId)) {
				organisationIdToJoins.put(organisationId, new ArrayList<ProjectParticipationJoin>());
			}
			organisationIdToJoins.get(organisationId).add(participationJoin);
		}

		// also fetch the restrictions for these participations
		Map<Long, List<SubProject>> allowedSubProjects = projectParticipationSubProjectRestrictionsDAO
				.getPositiveByProjectParticipations(
						MappedCollection.newInstance(participationJoins, ProjectParticipationJoin::getProjectParticipationId))
				.stream()
				.collect(Collectors.groupingBy(SubProjectRestrictionsJoin::getProjectParticipationId,
					Collectors.mapping(SubProjectRestrictionsJoin::getSubProject, Collectors.toList())));

		for (Long organisationId : organisationIdToJoins.keySet()) {
			List<ProjectParticipationJoin> joins = organisationIdToJoins.get(organisationId);
			// Organisation-level fields are taken from the first row; this relies on all rows of
			// one organisation carrying the same organisation and project restriction flag. Lists
			// in this map are never empty because a key is only added together with a row.
			ProjectParticipationJoin someJoin = joins.get(0);
			OrganisationParticipationInfo organisationParticipationInfo = new OrganisationParticipationInfo();
			organisationParticipationInfo.setOrganisation(someJoin.getOrganisation());
			organisationParticipationInfo.setWithSubProjectRestrictions(someJoin.getProjectWithParticipantsSubProjectRestriction());

			Map<Long, List<ProjectParticipationJoin>> participationIdToJoins = new HashMap<Long, List<ProjectParticipationJoin>>();
			for (ProjectParticipationJoin participationJoin : joins) {
				Long participationId = participationJoin.getProjectParticipationId();
				if (!participationIdToJoins.containsKey(participationId)) {
					participationIdToJoins.put(participationId, new ArrayList<ProjectParticipationJoin>());
				}
				participationIdToJoins.get(participationId).add(participationJoin);
			}
			List<ParticipationInfo> participationInfos = new ArrayList<ParticipationInfo>();
			for (Long participationId : participationIdToJoins.keySet()) {
				ParticipationInfo participationInfo = new ParticipationInfo();

				List<ProjectParticipationJoin> participantJoins = participationIdToJoins.get(participationId);
				// Role and participation data are read from any one participant row, assuming
				// every row of a participation repeats them.
				ProjectParticipationJoin someParticipantJoin = participantJoins.get(0);

				participationInfo.setCdesRole(someParticipantJoin.getCdesRole());
				participationInfo.setProjectParticipation(someParticipantJoin.getProjectParticipation());

				ParticipantInfo mainParticipantInfo = null;
				List<ParticipantInfo> deputyInfos = new ArrayList<ParticipantInfo>();
				for (ProjectParticipationJoin participantJoin : participantJoins) {
					ParticipantInfo participantInfo = new ParticipantInfo();

					participantInfo.setParticipant(participantJoin.getProjectParticipant());
					participantInfo.setOrganisationPerson(participantJoin.getOrganisationPerson());
					participantInfo.setOrganisation(participantJoin.getOpOrganisation());
					participantInfo.setPerson(participantJoin.getPerson());

					// A null main flag counts as a deputy. If several rows carry the flag, the
					// last one wins and the earlier ones are dropped rather than added to the
					// deputies.
					if (participantJoin.getProjectParticipantMainParticipantFlag() != null
							&& participantJoin.getProjectParticipantMainParticipantFlag()) {
						mainParticipantInfo = participantInfo;
					} else {
						deputyInfos.add(participantInfo);
					}
				}
				participationInfo.setMainParticipantInfo(mainParticipantInfo);
				participationInfo.setDeputyInfos(deputyInfos);
				// The collator follows the login locale of the current thread, so the sub project
				// order depends on the user's language, not on raw string order.
				Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());

				// getOrDefault supplies an immutable empty list for participations without
				// positive restrictions; sorting it is harmless because there is nothing to move.
				List<SubProject> allowedSubProjectsList = allowedSubProjects.getOrDefault(participationId,
						Collections.emptyList());
				Collections.sort(allowedSubProjectsList, new Comparator<SubProject>() {
					@Override
					public int compare(SubProject s1, SubProject s2) {
						String codeOne = s1.getCode() != null ? s1.getCode() : "";
						String codeTwo = s2.getCode() != null ? s2.getCode() : "";
						String numberOne = s1.getNumber() != null ? s1.getNumber().toString() : "";
						String numberTwo = s2.getNumber() != null ? s2.getNumber().toString() : "";
						// Code and number are compared as one concatenated string, with null parts
						// treated as empty. Example: code "A" with number 10 becomes "A10" and
						// sorts before "A2", because the number is compared as text.
						String l1 = codeOne + numberOne;
						String l2 = codeTwo + numberTwo;
						return collator.compare(l1, l2);
					}
				});
				participationInfo.setAllowedSubProjects(allowedSubProjectsList);
				participationInfos.add(participationInfo);
			}
			organisationParticipationInfo.setParticipationInfos(participationInfos);
			organisationParticipationInfos.add(organisationParticipationInfo);
		}

		return organisationParticipationInfos;
	}

	/**
	 * The permission check is made against the project of the sub project, not against the project
	 * of the participation.
	 */
	public boolean mayAddSubProjectRestriction(Long organisationPersonId, Long participationId, Long subProjectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		SubProject subProject = subProjectDAO.get(subProjectId);
		// check against the sub project
		Long projectId = subProject.getProjectId();
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
				Action.PROJECT_PARTICIPATIONS_OVERVIEW)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] is not allowed to check sub project restrictions for project [" + projectId
					+ "], due to lack of permission [" + Action.PROJECT_PARTICIPATIONS_OVERVIEW + "]");
		}

		// Whether the restriction is allowed is left entirely to the participation DAO once the
		// overview permission has passed.
		return projectParticipationDAO.mayRestrictParticipation(participationId, subProjectId);
	}

}
