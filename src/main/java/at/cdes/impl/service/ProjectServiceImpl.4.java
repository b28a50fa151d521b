package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ParticipationPageEditJoin;
import at.cdes.api.joinDto.ParticipationPageSearchJoin;
import at.cdes.api.person.compositeDto.ConsortiumPersonInfo;
import at.cdes.api.person.compositeDto.OrganisationPersonInfo;
import at.cdes.api.project.compositeDto.IRestrictionParticipationEditInfo;
import at.cdes.api.project.compositeDto.OrganisationParticipationEditInfo;
import at.cdes.api.project.compositeDto.ParticipationEditInfo;
import at.cdes.api.project.compositeDto.ParticipationPageEditInfo;
import at.cdes.api.project.compositeDto.ParticipationPageSearchInfo;
import at.cdes.api.voc.CdesErrors;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.unionComponent.ParticipationPageEditUnionComponent;
import at.cdes.impl.dao.unionComponent.ParticipationPageSearchUnionComponent;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ContainerHelper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.clazzes.gson.rpc2.JsonRpcException;
import org.clazzes.util.aop.ThreadLocalManager;

/**
 * Service behind the project participation pages: it assembles the search and edit views from
 * union queries and saves participation edits after permission and project-membership checks.
 */
public class ProjectServiceImpl implements ProjectService {
	private OrganisationDAO organisationDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ActionDAO actionDAO;

	@Override
	public ParticipationPageSearchInfo getParticipationPageSearchInfo(Long projectId) {
		List<ParticipationPageSearchJoin> pageSearchJoins = projectParticipationDAO.getParticipationPageSearchJoins(projectId);
		List<Organisation> organisations = new ArrayList<>();
		List<CdesRole> roles = new ArrayList<>();
		List<SubProject> subProjects = new ArrayList<>();
		List<OrganisationPersonInfo> mainParticipants = new ArrayList<>();
		List<OrganisationPersonInfo> deputies = new ArrayList<>();
		for (ParticipationPageSearchJoin pageSearchJoin : pageSearchJoins) {
			ParticipationPageSearchUnionComponent component = ParticipationPageSearchUnionComponent.getByValue(pageSearchJoin.getUnionClause());
			if (component == ParticipationPageSearchUnionComponent.ORGANISATION) {
				organisations.add(pageSearchJoin.getOrganisation());
			} else if (component == ParticipationPageSearchUnionComponent.CDES_ROLE) {
				roles.add(pageSearchJoin.getCdesRole());
			} else if (component == ParticipationPageSearchUnionComponent.SUB_PROJECT) {
				subProjects.add(pageSearchJoin.getSubProject());
			} else if (component == ParticipationPageSearchUnionComponent.PARTICIPANT) {
				OrganisationPersonInfo participant = new OrganisationPersonInfo();
				participant.setOrganisation(pageSearchJoin.getOrganisation());
				participant.setPerson(pageSearchJoin.getPerson());
				participant.setOrganisationPerson(pageSearchJoin.getOrganisationPerson());
				// A null flag counts as false, so such a participant is listed as a deputy.
				Boolean isMainParticipant = pageSearchJoin.getProjectParticipantMainParticipantFlag();
				
				if (isMainParticipant != null && isMainParticipant.booleanValue()) {
					mainParticipants.add(participant);
				} else {
					deputies.add(participant);
				}
			} else {
				throw new IllegalArgumentException("Unsupported component [" + component + "]");
			}
		}
		// Main participants and deputies are collapsed separately, so the same organisation person
		// can appear in both lists.
		mainParticipants = groupOpInfosByOpId(mainParticipants);
		deputies = groupOpInfosByOpId(deputies);
		ParticipationPageSearchInfo pageSearchInfo = new ParticipationPageSearchInfo();
		pageSearchInfo.setOrganisations(organisations);
		pageSearchInfo.setCdesRoles(roles);
		pageSearchInfo.setSubProjects(subProjects);
		pageSearchInfo.setMainParticipantInfos(mainParticipants);
		pageSearchInfo.setDeputyInfos(deputies);
		return pageSearchInfo;
	}

	/**
	 * Removes duplicate entries for the same organisation person id, keeping the last one seen.
	 * The result follows HashMap value order, not input order. Every entry must have a non-null
	 * organisation person.
	 */
	private List<OrganisationPersonInfo> groupOpInfosByOpId(List<OrganisationPersonInfo> opInfos) {
		List<OrganisationPersonInfo> restrictedInfos = new ArrayList<>();
		Map<Long, OrganisationPersonInfo> opIdToOpInfo = new HashMap<>();
		for (OrganisationPersonInfo opInfo : opInfos) {
			Long opId = opInfo.getOrganisationPerson().getId();
			opIdToOpInfo.put(opId, opInfo);
		}
		restrictedInfos.addAll(opIdToOpInfo.values());
		return restrictedInfos;
	}

	@Override
	public ParticipationPageEditInfo getParticipationPageEditInfo(Long projectId) {
		List<ParticipationPageEditJoin> editJoins = projectParticipationDAO.getParticipationPageEditJoins(projectId);
		Map<Long, Organisation> idToOrganisation = new HashMap<>();
		List<CdesRole> roles = new ArrayList<>();
		List<SubProject> subProjects = new ArrayList<>();
		Project project = null;
		Map<Long, List<ConsortiumPersonInfo>> groupingIdToPersonInfos = new HashMap<>();
		Map<Long, List<Organisation>> consortiumIdToOrganisations = new HashMap<>();
		for (ParticipationPageEditJoin editJoin : editJoins) {
			ParticipationPageEditUnionComponent component = ParticipationPageEditUnionComponent.getByValue(editJoin.getUnionClause());
			if (component == ParticipationPageEditUnionComponent.ORGANISATION) {
				// On ORGANISATION rows the consortium column holds the organisation itself. The
				// organisation column is filled only when it is a member of that consortium.
				Organisation org = editJoin.getConsortium();
				idToOrganisation.put(org.getId(), org);
				if (editJoin.getOrganisationId() != null) {
					if (!consortiumIdToOrganisations.containsKey(org.getId())) {
						consortiumIdToOrganisations.put(org.getId(), new ArrayList<>());
					}
					consortiumIdToOrganisations.get(org.getId()).add(editJoin.getOrganisation());
				}
			} else if (component == ParticipationPageEditUnionComponent.PROJECT) {
				// If several PROJECT rows arrive, the last one wins. With none, the edit info
				// carries a null project.
				project = editJoin.getProject();
			} else if (component == ParticipationPageEditUnionComponent.CDES_ROLE) {
				roles.add(editJoin.getCdesRole());
			} else if (component == ParticipationPageEditUnionComponent.SUB_PROJECT) {
				subProjects.add(editJoin.getSubProject());
			} else if (component == ParticipationPageEditUnionComponent.PARTICIPANT) {
				ConsortiumPersonInfo info = new ConsortiumPersonInfo();
				
				// Participants are keyed by consortium id when they take part through a
				// consortium, otherwise by their own organisation id. The client looks them up
				// under the same key.
				Long groupingId = null;
				if (editJoin.getConsortiumId() != null) {
					groupingId = editJoin.getConsortiumId();
					info.setConsortium(editJoin.getConsortium());
					info.setConsortiumMember(editJoin.getConsortiumMember());
				} else {
					groupingId = editJoin.getOrganisationId();
				}
				info.setOrganisation(editJoin.getOrganisation());
				info.setPerson(editJoin.getPerson());
				info.setOrganisationPerson(editJoin.getOrganisationPerson());
				groupingIdToPersonInfos.computeIfAbsent(groupingId, id -> new ArrayList<>()).add(info);
			} else {
				throw new IllegalArgumentException("Unsupported component [" + component + "]");
			}
		}
		// Sorting uses the login locale, so order can differ between users.
		final Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		Collections.sort(subProjects, new Comparator<SubProject>() {

			@Override
			public int compare(SubProject s1, SubProject s2) {
				// A null code or number becomes an empty string. The sort key is code followed by
				// number, compared as text: code "A" with number 10 gives "A10", which sorts
				// before "A9".
				String codeOne = s1.getCode() != null ? s1.getCode() : "";
				String codeTwo = s2.getCode() != null ? s2.getCode() : "";
				String numberOne = s1.getNumber() != null ? s1.getNumber().toString() : "";
				String numberTwo = s2.getNumber() != null ? s2.getNumber().toString() : "";
				String l1 = codeOne + numberOne;
				String l2 = codeTwo + numberTwo;
				return collator.compare(l1, l2);
			}
		});
		
		List<Organisation> organisationCollection = new ArrayList<>();
		organisationCollection.addAll(idToOrganisation.values());
		ParticipationPageEditInfo editInfo = new ParticipationPageEditInfo();
		editInfo.setOrganisations(organisationCollection);
		editInfo.setProject(project);
		editInfo.setCdesRoles(roles);
		editInfo.setSubProjects(subProjects);
		editInfo.setPersonInfos(groupingIdToPersonInfos);
		editInfo.setConsortiumIdToOrganisations(consortiumIdToOrganisations);
		return editInfo;
	}

	/**
	 * Holds suppliers so each stream can be opened again; a single Stream can only be consumed
	 * once.
	 */
	private static class SaveParticipationsRet {
		public Supplier<Stream<ParticipationEditInfo>> editInfos;
		public Supplier<Stream<ProjectParticipation>> participations;
		public SaveParticipationsRet(Supplier<Stream<ParticipationEditInfo>> editInfos, Supplier<Stream<ProjectParticipation>> participations) {
			this.editInfos = editInfos;
			this.participations = participations;
		}
	}

	@FunctionalInterface
	private static interface QuadConsumer<A, B, C, D> {
		void consume(A first, B second, C third, D fourth);
	}

	@Override
	public void saveParticipationPageInfo(Long projectId, Long orgPersonId, OrganisationParticipationEditInfo info) {
		// Rejects an orgPersonId that does not belong to the caller before any data is read.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, orgPersonId);

		List<ParticipationEditInfo> createParticipationEditInfos = new ArrayList<>();
		List<ParticipationEditInfo> updateParticipationEditInfos = new ArrayList<>();
		// A null participationId marks a new participation; any other value marks an edit of an
		// existing one.
		for (ParticipationEditInfo editInfo : info.getParticipations()) {
			Long participationId = editInfo.getParticipationId();
			if (participationId != null) {
				updateParticipationEditInfos.add(editInfo);
			} else {
				createParticipationEditInfos.add(editInfo);
			}
		}
		Project project = projectDAO.get(projectId);
		Set<Action> actions = actionDAO.getActionsForProject(orgPersonId, projectId, Action.EDIT_PROJECT_PARTICIPATION, Action.INSERT_PROJECT_PARTICIPATION, Action.DELETE_PROJECT_PARTICIPATION);
		// Each permission is demanded only if the request contains that kind of change. All checks
		// run before anything is written, so a refused request changes nothing.
		if (updateParticipationEditInfos.size() != 0 && !actions.contains(Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.EDIT_PROJECT_PARTICIPATION + "] to edit ProjectParticipations in project [" + projectId + "]");
		}
		if (createParticipationEditInfos.size() != 0 && !actions.contains(Action.INSERT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.INSERT_PROJECT_PARTICIPATION + "] to insert ProjectParticipations into project [" + projectId + "]");
		}
		if (info.getDeletedParticipationIds().size() != 0 && !actions.contains(Action.DELETE_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.DELETE_PROJECT_PARTICIPATION + "] to delete ProjectParticipations from project [" + projectId + "]");
		}

		Set<Long> updateParticipationIds = getParticipationEditIds(updateParticipationEditInfos);
		List<ProjectParticipation> oldParticipations = projectParticipationDAO.getBatch(updateParticipationIds);
		Map<Long, ProjectParticipation> idToOldParticipation = ContainerHelper.groupById(oldParticipations);
		// Participations named for update or delete must belong to projectId. Otherwise ids from
		// another project could be changed through this project's permissions.
		checkForProject(oldParticipations, projectId);
		List<ProjectParticipation> participationsToDelete = projectParticipationDAO.getBatch(new HashSet<>(info.getDeletedParticipationIds()));
		checkForProject(participationsToDelete, projectId);
		// The main participant of every created or updated participation must resolve to an
		// organisation person. The organisation id is read from it below, and a missing entry ends
		// in a NullPointerException.
		Map<Long, OrganisationPerson> idToOrgPerson = getIdToAffectedMainParticipantOrgPerson(createParticipationEditInfos, updateParticipationEditInfos);
		Map<Long, List<OrganisationJoin>> consortiumIdToMemberJoins = getConsortiumIdToMemberJoins(info);
		
		Long passedOrganisationId = info.getOrganisationId();
		// This must run before the saves, because updateParticipationFromEditInfo copies the
		// organisation id from the edit info.
		updateParticipationEditOrganisationIds(createParticipationEditInfos, idToOrgPerson, passedOrganisationId, consortiumIdToMemberJoins);
		updateParticipationEditOrganisationIds(updateParticipationEditInfos, idToOrgPerson, passedOrganisationId, consortiumIdToMemberJoins);
		// Saving writes the generated ids back into the create edit infos. The participant and
		// restriction steps below depend on those ids.
		saveParticipationsToCreate(createParticipationEditInfos, projectId);
		List<ProjectParticipation> participationsToUpdate = getParticipationsToUpdate(updateParticipationEditInfos, project, idToOldParticipation);
		List<Long> participationIdsToDelete = info.getDeletedParticipationIds();
		if (participationsToUpdate.size() > 0) {
			projectParticipationDAO.updateBatch(participationsToUpdate);
		}
		if (participationIdsToDelete.size() > 0) {
			// Deleted participations are invalidated, not removed.
			projectParticipationDAO.invalidateBatch(participationIdsToDelete);
		}
		List<ProjectParticipant> participantsToCreate = new ArrayList<>();
		List<ProjectParticipant> participantsToUpdate = new ArrayList<>();
		OrganisationPersonJoin orgPersonJoin =  organisationPersonDAO.getOrganisationPersonJoinById(orgPersonId);
		// Messages for errors raised while processing participants use the acting person's locale.
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		processParticipantsToCreateParticipations(createParticipationEditInfos, participantsToCreate);
		processParticipantsForUpdateParticipations(updateParticipationEditInfos, participantsToCreate, participantsToUpdate, resourceBundle);
		processParticipantsForDeleteParticipations(participationIdsToDelete, participantsToUpdate, resourceBundle);
		// Runs after all participant changes are collected and before they are persisted, so a
		// failure here writes no participants.
		checkForUnfinishedPlotOrders(participantsToUpdate, projectId);
		if (participantsToCreate.size() > 0) {
			projectParticipantDAO.saveBatch(participantsToCreate);
		}
		if (participantsToUpdate.size() > 0) {
			projectParticipantDAO.updateBatch(participantsToUpdate);
		}
		// History is recorded only after the participant batches are stored.
		processHistoryParts(orgPersonId, participantsToCreate, participantsToUpdate);
		List<IRestrictionParticipationEditInfo> editInfos = new ArrayList<>();
		editInfos.addAll(createParticipationEditInfos);
		editInfos.addAll(updateParticipationEditInfos);
		// Restrictions are saved for both new and updated participations. By this point both carry
		// participation ids.
		saveRestrictions(editInfos, projectId);
	}
	@Override
	public void saveParticipationComment(Long orgPersonId, Long participationId, String comment) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, orgPersonId);

		ProjectParticipation participation = projectParticipationDAO.get(participationId);
		Long projectId = participation.getProjectId();

		Set<Action> actions = actionDAO.getActionsForProject(orgPersonId, projectId, Action.EDIT_PROJECT_PARTICIPATION);
		if (!actions.contains(Action.EDIT_PROJECT_PARTICIPATION)) {
			throw new SecurityException("OrganisationPerson [" + orgPersonId + "] does not have privilege [" + Action.EDIT_PROJECT_PARTICIPATION + "] to edit ProjectParticipation comment in project [" + projectId + "]");
		}
		participation.setComment(comment);
		projectParticipationDAO.update(participation);
	}

	/**
	 * Duplicate ids collapse in the set, so one participation edited twice is loaded once.
	 */
	private Set<Long> getParticipationEditIds(List<ParticipationEditInfo> editInfos) {
		Set<Long> ids = new HashSet<>();
		for (ParticipationEditInfo editInfo : editInfos) {
			ids.add(editInfo.getParticipationId());
		}
		return ids;
	}
	/**
	 * Throws on the first participation whose project differs from projectId. An empty list
	 * passes.
	 */
	private void checkForProject(List<ProjectParticipation> participations, Long projectId) {
		for (ProjectParticipation participation : participations) {
			Long currProjectId = participation.getProjectId();
			if (currProjectId.longValue() != projectId.longValue()) {
				throw new SecurityException("Editing ProjectParticipation [" + participation.getId() + "] in project [" + currProjectId + "] is not allowed; is not in currently processed project [" + projectId + "]");
			}
		}
	}
	/**
	 * Collects the main participant of both new and updated participations and loads them in one
	 * batch. Duplicate ids are loaded once.
	 */
	private Map<Long, OrganisationPerson> getIdToAffectedMainParticipantOrgPerson(List<ParticipationEditInfo> createEditInfos, List<ParticipationEditInfo> updateEditInfos) {
		Set<Long> mainParticipantOrgPersonIds = new HashSet<>();
		for (ParticipationEditInfo editInfo : createEditInfos) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}
		for (ParticipationEditInfo editInfo : updateEditInfos) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}
		List<OrganisationPerson> orgPersons = organisationPersonDAO.getBatch(mainParticipantOrgPersonIds);
		Map<Long, OrganisationPerson> idToOrgPerson = ContainerHelper.groupById(orgPersons);
		return idToOrgPerson;
	}
	
	/**
	 * Looks up members only for the organisation passed in the request. The result is empty for
	 * that id when it is not a consortium.
	 */
	public Map<Long, List<OrganisationJoin>> getConsortiumIdToMemberJoins(OrganisationParticipationEditInfo info) {
		List<Long> organisationIdsList = new ArrayList<>();
		organisationIdsList.add(info.getOrganisationId());
		return organisationDAO.getMemberJoinsByConsortiums(organisationIdsList);
	}

	/**
	 * Compares ids by value, since comparing Long objects with == is unreliable beyond the small
	 * cached range.
	 */
	private boolean doesOrganisationJoinsContainOrganisation(List<OrganisationJoin> organisationJoins, Long organisationId) {
		for (OrganisationJoin organisationJoin : organisationJoins) {
			if (organisationJoin.getOrganisationId().longValue() == organisationId.longValue()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A participation is booked on the passed organisation only when the main participant's own
	 * organisation is one of its consortium members. In every other case, including a null passed
	 * id, it is booked on the main participant's own organisation.
	 */
	private void updateParticipationEditOrganisationIds(List<ParticipationEditInfo> editInfos, Map<Long, OrganisationPerson> idToOrgPerson, Long passedOrganisationId, Map<Long, List<OrganisationJoin>> consortiumIdToMemberJoins) {
		for (ParticipationEditInfo editInfo : editInfos) {
			Long orgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			OrganisationPerson orgPerson = idToOrgPerson.get(orgPersonId);
			Long organisationId = orgPerson.getOrganisationId();
			
			if (passedOrganisationId != null && consortiumIdToMemberJoins.containsKey(passedOrganisationId)
					&& doesOrganisationJoinsContainOrganisation(consortiumIdToMemberJoins.get(passedOrganisationId), organisationId)) {
				editInfo.setOrganisationId(passedOrganisationId);
			} else {
				editInfo.setOrganisationId(organisationId);
			}
		}
	}

	/**
	 * Copies every editable field, so values missing from the edit info overwrite stored ones with
	 * null.
	 */
	private void updateParticipationFromEditInfo(ProjectParticipation participation, Long projectId, ParticipationEditInfo editInfo) {
		participation.setId(editInfo.getParticipationId());
		participation.setProjectId(projectId);
		participation.setRoleId(editInfo.getCdesRoleId());
		participation.setComment(editInfo.getComment());
		participation.setAttachmentEmailAddress(editInfo.getAttachmentEmailAddress());
		participation.setOrganisationId(editInfo.getOrganisationId());
		participation.setMailFlag(editInfo.getMailFlag());
		// Saving always marks the participation as valid, which also reactivates an invalidated
		// one that is edited.
		participation.setInvalidated(0);
		participation.setCustomerId(editInfo.getCustomerId());
	}
	private void saveParticipationsToCreate(List<ParticipationEditInfo> createEditInfos, Long projectId) {
		for (ParticipationEditInfo createEditInfo : createEditInfos) {
			ProjectParticipation participation = new ProjectParticipation();
			updateParticipationFromEditInfo(participation, projectId, createEditInfo);
			participation = projectParticipationDAO.save(participation);
			createEditInfo.setParticipationId(participation.getId());
		}
	}
	/**
	 * Expects every update id to be present in idToOldParticipation; the stored participation is
	 * modified in place and returned.
	 */
	private List<ProjectParticipation> getParticipationsToUpdate(List<ParticipationEditInfo> updateEditInfos, Project project, Map<Long, ProjectParticipation> idToOldParticipation) {
		Long projectId = project.getId();
		List<ProjectParticipation> participationsToUpdate = new ArrayList<>();
		for (ParticipationEditInfo updateEditInfo : updateEditInfos) {
			Long participationId = updateEditInfo.getParticipationId();
			ProjectParticipation oldParticipation = idToOldParticipation.get(participationId);
			// While the project is in planning notification status, the role of an existing
			// participation must stay the same. A change raises CANNOT_CHANGE_ROLE for the client.
			if (project.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
				Long oldRoleId = oldParticipation.getRoleId();
				Long newRoleId = updateEditInfo.getCdesRoleId();
				if (oldRoleId.longValue() != newRoleId.longValue()) {
					throw new JsonRpcException("Cannot change role of participation [" + participationId + "] in project [" + projectId + "] from [" + oldRoleId + "] to [" + newRoleId + "]", CdesErrors.CANNOT_CHANGE_ROLE);
				}
			}
			updateParticipationFromEditInfo(oldParticipation, projectId, updateEditInfo);
			participationsToUpdate.add(oldParticipation);
		}
		return participationsToUpdate;
	}
}
