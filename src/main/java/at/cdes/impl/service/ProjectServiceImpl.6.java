package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.RoleConflictJoin;
import at.cdes.api.project.compositeDto.IRestrictionParticipationEditInfo;
import at.cdes.api.project.compositeDto.OrganisationParticipationEditInfo;
import at.cdes.api.project.compositeDto.ParticipantInfo;
import at.cdes.api.project.compositeDto.ParticipationEditInfo;
import at.cdes.api.project.compositeDto.RestrictionParticipationEditInfo;
import at.cdes.api.project.compositeDto.RoleConflictInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.dao.ReviewCycleNodePositionDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;

import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectServiceImpl implements ProjectService {

	private static final Logger log = LoggerFactory.getLogger(ProjectServiceImpl.class);

	private CdesRoleDAO cdesRoleDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	private ProjectDAO projectDAO;

	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;

	private ProjectParticipationDAO projectParticipationDAO;

	private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionDAO;

	private ReviewCycleNodePositionDAO reviewCycleNodePositionDAO;

	private SubProjectDAO subProjectDAO;

	private ProjectParticipantDAO projectParticipantDAO;

	private ActionDAO actionDAO;
	private ProjectParticipationSubProjectRestrictionsDAO projectParticipationSubProjectRestrictionsDAO;

	private void saveRestrictions(List<IRestrictionParticipationEditInfo> editInfos, Long projectId) {
		Set<Long> participationIds = getParticipationIdsFromRestrictionEditInfos(editInfos);
		List<ProjectParticipationSubProjectRestrictions> originalRestrictions = this.projectParticipationSubProjectRestrictionsDAO
				.getByProjectParticipations(participationIds);
		Map<Long, Set<Long>> oldParticipationIdToRestrictedSubProjects = groupRestrictionsByParticipation(
				originalRestrictions);
		Set<Long> allSubProjectIds = getValidSubProjectIds(projectId);
		List<ProjectParticipationSubProjectRestrictions> restrictionsForInsert = new ArrayList<>();
		for (IRestrictionParticipationEditInfo editInfo : editInfos) {
			Long participationId = editInfo.getParticipationId();
			List<Long> allowedSubProjectIdsList = editInfo.getAllowedSubProjectIds();
			Set<Long> allowedSubProjectIds = new HashSet<>();
			allowedSubProjectIds.addAll(allowedSubProjectIdsList);
			// First: Find forbidden sub projects which are no longer forbidden and delete
			// corresponding restrictions:
			Set<Long> currOldRestrictedSubProjectIds = oldParticipationIdToRestrictedSubProjects.get(participationId);
			for (Long allowedSubProjectId : allowedSubProjectIds) {
				if (currOldRestrictedSubProjectIds != null && currOldRestrictedSubProjectIds.contains(allowedSubProjectId)) {
					this.projectParticipationSubProjectRestrictionsDAO.deleteInstance(allowedSubProjectId,
							participationId);
				}
			}
			// Second: Find all still restricted sub projects and make restrictions:
			for (Long subProjectId : allSubProjectIds) {
				if (allowedSubProjectIds.contains(subProjectId)) {
					// If allowed --> do not restrict!
					continue;
				}
				if (currOldRestrictedSubProjectIds != null && currOldRestrictedSubProjectIds.contains(subProjectId)) {
					// If already restricted --> do not restrict again!
					continue;
				}
				boolean mayRestrictParticipation = this.projectParticipationDAO.mayRestrictParticipation(participationId, subProjectId);
				if (!mayRestrictParticipation) {
					throw new RuntimeException("May not add sub project restriction since participation [" + participationId + "] is already in use in subProject [" + subProjectId + "].  Hint: This should be treated by the client beforehand (--> at.cdes.api.guiService.ProjectService.mayAddSubProjectRestriction(Long, Long, Long)).  Please inspect why we end up here.");
				}
				ProjectParticipationSubProjectRestrictions restrictions = new ProjectParticipationSubProjectRestrictions();
				restrictions.setProjectParticipationId(participationId);
				restrictions.setSubProjectId(subProjectId);
				this.projectParticipationSubProjectRestrictionDAO.save(restrictions);
			}
		}
	}

	private Set<Long> getParticipationIdsFromRestrictionEditInfos(List<IRestrictionParticipationEditInfo> editInfos) {
		Set<Long> participationIds = new HashSet<>();
		for (IRestrictionParticipationEditInfo editInfo : editInfos) {
			participationIds.add(editInfo.getParticipationId());
		}
		return participationIds;
	}

	private Map<Long, Set<Long>> groupRestrictionsByParticipation(
			List<ProjectParticipationSubProjectRestrictions> restrictions) {
		Map<Long, Set<Long>> participationIdToRestrictedSubProjects = new HashMap<>();
		for (ProjectParticipationSubProjectRestrictions restriction : restrictions) {
			Long participationId = restriction.getProjectParticipationId();
			Long subProjectId = restriction.getSubProjectId();
			if (!participationIdToRestrictedSubProjects.containsKey(participationId)) {
				participationIdToRestrictedSubProjects.put(participationId, new HashSet<>());
			}
			participationIdToRestrictedSubProjects.get(participationId).add(subProjectId);
		}
		return participationIdToRestrictedSubProjects;
	}

	private Set<Long> getValidSubProjectIds(Long projectId) {
		List<SubProject> validSubProjects = this.subProjectDAO.getValidByProject(projectId);
		Set<Long> validSubProjectIds = new HashSet<>();
		for (SubProject subProject : validSubProjects) {
			validSubProjectIds.add(subProject.getId());
		}
		return validSubProjectIds;
	}

	private void saveRestrictions(Supplier<? extends Stream<? extends IRestrictionParticipationEditInfo>> editInfos, Long projectId) {
		List<ProjectParticipationSubProjectRestrictions> originalRestrictions = this.projectParticipationSubProjectRestrictionsDAO
				.getByProjectParticipations(editInfos.get()
						.map(IRestrictionParticipationEditInfo::getParticipationId)
						.collect(Collectors.toList()));

		Set<Long> validSubProjectIds = this.subProjectDAO.getValidByProject(projectId)
				.stream()
				.map(Persistent::getId)
				.collect(Collectors.toSet());

		// All possible restrictions: the Cartesian product of the edited participations
		// with all valid sub projects
		Set<ProjectParticipationSubProjectRestrictions> allPossibleRestriction = editInfos.get()
				.map(IRestrictionParticipationEditInfo::getParticipationId)
				.flatMap(participation -> validSubProjectIds.stream()
						.map(makeRestriction(participation)))
				.collect(Collectors.toSet());
		Set<ProjectParticipationSubProjectRestrictions> inverseRestrictions
				= editInfos.get()
				.flatMap(editInfo -> editInfo.getAllowedSubProjectIds()
						.stream()
						.map(makeRestriction(editInfo.getParticipationId())))
				.collect(Collectors.toSet());

		Set<ProjectParticipationSubProjectRestrictions> toCreateRestrictions = new HashSet<>(allPossibleRestriction);
		toCreateRestrictions.removeAll(inverseRestrictions);

		for (ProjectParticipationSubProjectRestrictions restriction : toCreateRestrictions) {
			Long participationId = restriction.getProjectParticipationId();
			Long subProjectId = restriction.getSubProjectId();
			boolean mayRestrictParticipation = this.projectParticipationDAO.mayRestrictParticipation(participationId, subProjectId);
			if (!mayRestrictParticipation) {
				throw new RuntimeException(
						"May not add sub project restriction since participation [" + participationId + "] is already in use in subProject [" + subProjectId + "].  Hint: This should be treated by the client beforehand (--> at.cdes.api.guiService.ProjectService.mayAddSubProjectRestriction(Long, Long, Long)).  Please inspect why we end up here.");
			}
		}

		Set<ProjectParticipationSubProjectRestrictions> toDeleteRestrictions = new HashSet<>(originalRestrictions);
		toDeleteRestrictions.removeAll(toCreateRestrictions);
		toCreateRestrictions.removeAll(originalRestrictions);

		log.info("toCreate = {}, toDelete = {}",
				new GsonBuilder().setPrettyPrinting().create().toJson(toCreateRestrictions),
				new GsonBuilder().setPrettyPrinting().create().toJson(toDeleteRestrictions));

		this.projectParticipationSubProjectRestrictionsDAO.saveBatch(toCreateRestrictions.stream()
				.collect(Collectors.toList()));
		this.projectParticipationSubProjectRestrictionsDAO.deleteBatch(toDeleteRestrictions);
	}

	@Override
	public void saveSubProjectRestrictions(Long organisationPersonId,
			Long projectParticipationId,
			List<Long> allowedSubProjectIds) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		ProjectParticipation participation = projectParticipationDAO.get(projectParticipationId);

		if (!actionDAO.getActionsForProject(organisationPersonId, participation.getProjectId(), Action.EDIT_PROJECT_PARTICIPATION).contains(Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [" + Action.EDIT_PROJECT_PARTICIPATION + "] to edit ProjectParticipations in project [" + participation.getProjectId() + "]");
		}
		RestrictionParticipationEditInfo editInfo = new RestrictionParticipationEditInfo();
		editInfo.setParticipationId(projectParticipationId);
		editInfo.setAllowedSubProjectIds(allowedSubProjectIds);
		List<IRestrictionParticipationEditInfo> editInfos = new ArrayList<>();
		editInfos.add(editInfo);
		saveRestrictions(editInfos, participation.getProjectId());
	}



	private ProjectParticipant makeUpdateParticipant(ProjectParticipant original,
			ProjectParticipation participation,
			Long organisationPersonId,
			boolean mainParticipant) {
		ProjectParticipant dto = new ProjectParticipant();
		dto.setId(original.getId());
		dto.setParticipationId(participation.getId());
		dto.setOrganisationPersonId(organisationPersonId);
		dto.setMainParticipantFlag(mainParticipant);
		dto.setInactiveFlag(false);
		return dto;
	}

	private ProjectParticipant makeParticipant(ProjectParticipation participation,
			Long organisationPersonId,
			boolean mainParticipant) {
		ProjectParticipant dto = new ProjectParticipant();
		dto.setParticipationId(participation.getId());
		dto.setOrganisationPersonId(organisationPersonId);
		dto.setMainParticipantFlag(mainParticipant);
		dto.setInactiveFlag(false);
		return dto;
	}




	private ProjectParticipation mapFromProjectParticipationEditInfo(
			Long projectId,
			ParticipationEditInfo editInfo) {
		ProjectParticipation dto = new ProjectParticipation();
		dto.setId(editInfo.getParticipationId());
		dto.setProjectId(projectId);
		dto.setRoleId(editInfo.getCdesRoleId());
		dto.setComment(editInfo.getComment());
		dto.setAttachmentEmailAddress(editInfo.getAttachmentEmailAddress());
		dto.setOrganisationId(editInfo.getOrganisationId());
		dto.setMailFlag(editInfo.getMailFlag());
		dto.setInvalidated(0);
		dto.setCustomerId(editInfo.getCustomerId());
		dto.setAsBuiltPlannerParticipationId(null);
		return dto;
	}


	@Override
	public RoleConflictInfo getRoleConflictInfo(Long organisationPersonId,
			OrganisationParticipationEditInfo orgEditInfo,
			Long organisationId,
			Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Map<Long, Long> participationIdToNewCdesRoleId = getParticipationIdToCdesRoleId(orgEditInfo);
		Map<Long, CdesRole> idToNewCdesRole = getIdToCdesRolesByMap(participationIdToNewCdesRoleId);
		Map<Long, CdesRole> participationIdToOldCdesRole = getOldParticipationIdToCdesRole(projectId, organisationId);
		List<Long> conflictParticipationIds = new ArrayList<>();
		for (Long participationId : participationIdToNewCdesRoleId.keySet()) {
			Long cdesRoleId = participationIdToNewCdesRoleId.get(participationId);
			CdesRole oldCdesRole = participationIdToOldCdesRole.get(participationId);
			CdesRole newCdesRole = idToNewCdesRole.get(cdesRoleId);
			Long oldRoleTypeId = oldCdesRole != null ? oldCdesRole.getTypeId() : null;
			Long newRoleTypeId = newCdesRole.getTypeId();
			if (oldRoleTypeId != null && newRoleTypeId != null &&
					oldRoleTypeId != newRoleTypeId.longValue()) {
				// The role type of an existing participation changes
				conflictParticipationIds.add(participationId);
			}
		}

		if (conflictParticipationIds.size() > 0) {
			List<RoleConflictJoin> roleConflictJoins = this.reviewCycleNodePositionDAO
					.getRoleConflictJoins(conflictParticipationIds, projectId);
			if (roleConflictJoins.size() > 0) {
				RoleConflictInfo roleConflictInfo = new RoleConflictInfo();
				roleConflictInfo.setRoleConflictJoins(roleConflictJoins);
				return roleConflictInfo;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private Map<Long, Long> getParticipationIdToCdesRoleId(
			OrganisationParticipationEditInfo orgEditInfo) {
		Map<Long, Long> participationIdToNewCdesRoleId = new HashMap<>();
		List<ParticipationEditInfo> editInfos = orgEditInfo.getParticipations();
		for (ParticipationEditInfo editInfo : editInfos) {
			participationIdToNewCdesRoleId.put(editInfo.getParticipationId(), editInfo.getCdesRoleId());
		}
		return participationIdToNewCdesRoleId;
	}

	private Map<Long, CdesRole> getIdToCdesRolesByMap(
			Map<Long, Long> participationIdToCdesRoleId) {
		Collection<Long> cdesRoleIds = participationIdToCdesRoleId.values();
		List<CdesRole> cdesRoles = cdesRoleIds.size() > 0 ? this.cdesRoleDAO.getBatch(cdesRoleIds) : new ArrayList<>();
		return ContainerHelper.groupById(cdesRoles);
	}

	private Map<Long, CdesRole> getOldParticipationIdToCdesRole(Long projectId,
			Long organisationId) {

		List<ProjectParticipationJoin> oldParticipationJoins = this.projectParticipationDAO
				.getParticipationJoinsByProjectAndOrganisation(projectId, organisationId);
		Map<Long, CdesRole> participationIdToCdesRole = new HashMap<>();
		for (ProjectParticipationJoin join : oldParticipationJoins) {
			Long participationId = join.getProjectParticipationId();
			CdesRole cdesRole = join.getCdesRole();
			participationIdToCdesRole.put(participationId, cdesRole);
		}
		return participationIdToCdesRole;
	}

	@Override
	public void deleteDeputy(Long organisationPersonId, Long participantId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

		Project project = this.projectDAO.getByParticipant(participantId);
		Long projectId = project.getId();
		// Check if OrganisationPerson may edit ProjectParticipations for project:
		Set<Action> superAdminActions = this.actionDAO.getGlobalActions(organisationPersonId,
				Action.SUPER_ADMIN_RIGHT);
		boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);
		if (!ActionHelper.hasActionsForProject(this.actionDAO, organisationPersonId, projectId,
				Action.EDIT_PROJECT_PARTICIPATION) && !hasSuperAdminRight) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] may not delete participant [" + participantId + "] in project [" + projectId + "]; it has neither permission [" + Action.EDIT_PROJECT_PARTICIPATION + "] nor the super admin permission.");
		}
		ProjectParticipant participant = this.projectParticipantDAO.get(participantId);
		if (participant.isMainParticipantFlag()) {
			throw new IllegalArgumentException("Trying to delete participant [" + participantId + "], may not delete a mainParticipant using this method.");
		}
		OrganisationPersonJoin orgPersonJoin = this.organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		if (!participant.isInactiveFlag()) {
			// Deactivate the participant and end its latest ProjectParticipantHistoryPart:
			participant.setInactiveFlag(true);
			participant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
			this.projectParticipantDAO.update(participant);
			ProjectParticipantHistoryPart latestHistoryPart = this.projectParticipantHistoryPartDAO.getNewestByParticipant(participantId);
			if (latestHistoryPart == null) {
				// No history part yet: create one
				latestHistoryPart = new ProjectParticipantHistoryPart();
				latestHistoryPart.setProjectParticipantId(participantId);
			}
			latestHistoryPart.setEndDate(new Double(System.currentTimeMillis()) / 1000.0d);
			latestHistoryPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0d);
			latestHistoryPart.setOrganisationPersonId(organisationPersonId);
			if (latestHistoryPart.getId() == null) {
				this.projectParticipantHistoryPartDAO.save(latestHistoryPart);
			} else {
				this.projectParticipantHistoryPartDAO.update(latestHistoryPart);
			}
		}
	}

	@Override
	public ParticipantInfo insertDeputy(Long organisationPersonId,
			Long deputyOrganisationPersonId,
			Long projectParticipationId) {
		return doInsertDeputy(organisationPersonId, deputyOrganisationPersonId, projectParticipationId);
	}

	@Override
	public ParticipantInfo insertMeAsDeputy(Long organisationPersonId, Long projectParticipationId) {
		return doInsertDeputy(organisationPersonId, organisationPersonId, projectParticipationId);
	}
}
