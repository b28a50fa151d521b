package at.cdes.impl.service;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.project.compositeDto.OrganisationParticipationEditInfo;
import at.cdes.api.project.compositeDto.ParticipationEditInfo;
import at.cdes.api.voc.CdesErrors;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipantHistoryPartDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.StreamUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.clazzes.gson.rpc2.JsonRpcException;
import org.clazzes.util.lang.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectServiceImpl implements ProjectService {

	private static final Logger log = LoggerFactory.getLogger(ProjectServiceImpl.class);

	private static class SaveParticipationsRet {

		public Supplier<Stream<ParticipationEditInfo>> editInfos;
		public Supplier<Stream<ProjectParticipation>> participations;

		public SaveParticipationsRet(Supplier<Stream<ParticipationEditInfo>> editInfos, Supplier<Stream<ProjectParticipation>> participations) {
			this.editInfos = editInfos;
			this.participations = participations;
		}

	}

	private void processParticipantsToCreateParticipations(List<ParticipationEditInfo> createEditInfos,
			List<ProjectParticipant> participantsToCreate) {
		for (ParticipationEditInfo editInfo : createEditInfos) {
			Long participationId = editInfo.getParticipationId();
			Long mainParticipantOrgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			List<Long> deputyOrgPersonIds = editInfo.getDeputyOrganisationPersonIds();

			if (mainParticipantOrgPersonId != null) {
				ProjectParticipant participant = createParticipant(mainParticipantOrgPersonId, participationId, true);
				participantsToCreate.add(participant);
			}
			// A deputy equal to the main participant is skipped, so one person is never both main
			// and deputy in the same participation. Null deputies are ignored.
			for (Long deputyOrgPersonId : deputyOrgPersonIds) {
				if (deputyOrgPersonId != null
						&& (mainParticipantOrgPersonId == null || mainParticipantOrgPersonId.longValue() != deputyOrgPersonId.longValue())) {
					ProjectParticipant participant = createParticipant(deputyOrgPersonId, participationId, false);
					participantsToCreate.add(participant);
				}
			}
		}
	}

	/**
	 * All participants of the deleted participations are marked inactive with the localized
	 * comment. Only the list is filled here; the caller persists it.
	 */
	private void processParticipantsForDeleteParticipations(List<Long> deleteParticipationIds,
			List<ProjectParticipant> participantsToUpdate, ResourceBundle resourceBundle) {
		if (deleteParticipationIds.size() > 0) {
			List<ProjectParticipant> oldParticipants = projectParticipantDAO.getByParticipations(deleteParticipationIds);
			for (ProjectParticipant oldParticipant : oldParticipants) {
				oldParticipant.setInactiveFlag(true);
				oldParticipant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
				participantsToUpdate.add(oldParticipant);
			}
		}
	}

	/**
	 * Compares requested people with the currently active participants of each participation. An
	 * edit for a participation with no active participants uses an empty map, so everyone it names
	 * is created.
	 */
	private void processParticipantsForUpdateParticipations(List<ParticipationEditInfo> updateEditInfos,
			List<ProjectParticipant> participantsToCreate, List<ProjectParticipant> participantsToUpdate, ResourceBundle resourceBundle) {
		Set<Long> participationIds = getParticipationEditIds(updateEditInfos);
		List<ProjectParticipant> oldParticipants = projectParticipantDAO.getByParticipations(participationIds);
		Map<Long, Map<Long, ProjectParticipant>> participationIdToOrgPersonIdToOldParticipant = getActiveParticipationIdToOrgPersonIdToParticipant(oldParticipants);
		for (ParticipationEditInfo editInfo : updateEditInfos) {
			Long participationId = editInfo.getParticipationId();
			Map<Long, ProjectParticipant> orgPersonIdToParticipant = participationIdToOrgPersonIdToOldParticipant.containsKey(participationId)
					? participationIdToOrgPersonIdToOldParticipant.get(participationId)
					: new HashMap<Long, ProjectParticipant>();
			Long mainParticipantOrgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			List<Long> deputyOrgPersonIds = editInfo.getDeputyOrganisationPersonIds();
			Set<Long> keptParticipantIds = new HashSet<Long>();
			processUpdateOrgPersonId(orgPersonIdToParticipant, mainParticipantOrgPersonId, participationId, participantsToCreate, participantsToUpdate,
					keptParticipantIds, true, resourceBundle);
			for (Long deputyOrgPersonId : deputyOrgPersonIds) {
				if (deputyOrgPersonId != null
						&& (mainParticipantOrgPersonId == null || deputyOrgPersonId.longValue() != mainParticipantOrgPersonId.longValue())) {
					processUpdateOrgPersonId(orgPersonIdToParticipant, deputyOrgPersonId, participationId,
							participantsToCreate, participantsToUpdate, keptParticipantIds, false, resourceBundle);
				}
			}

			// Any active participant of this participation that was not matched by the main
			// participant or a deputy is deactivated.
			for (ProjectParticipant participant : orgPersonIdToParticipant.values()) {
				Long participantId = participant.getId();
				if (!keptParticipantIds.contains(participantId)) {
					participant.setInactiveFlag(true);
					participant.setInactiveComment(resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
					participantsToUpdate.add(participant);
				}
			}
		}
	}

	/**
	 * Groups only active participants, with a null flag counting as active. If a participation has
	 * two active participants for the same person, the later one in the list replaces the earlier.
	 */
	private Map<Long, Map<Long, ProjectParticipant>> getActiveParticipationIdToOrgPersonIdToParticipant(List<ProjectParticipant> participants) {
		Map<Long, Map<Long, ProjectParticipant>> participationIdToOrgPersonIdToParticipant = new HashMap<Long, Map<Long, ProjectParticipant>>();
		for (ProjectParticipant participant : participants) {
			Long participationId = participant.getParticipationId();
			Long orgPersonId = participant.getOrganisationPersonId();
			Boolean invalidated = participant.getInactiveFlag();
			if (invalidated != null && invalidated)
				continue;
			if (!participationIdToOrgPersonIdToParticipant.containsKey(participationId)) {
				participationIdToOrgPersonIdToParticipant.put(participationId, new HashMap<Long, ProjectParticipant>());
			}
			Map<Long, ProjectParticipant> orgPersonIdToParticipant = participationIdToOrgPersonIdToParticipant.get(participationId);
			orgPersonIdToParticipant.put(orgPersonId, participant);
		}
		return participationIdToOrgPersonIdToParticipant;
	}

	private void processUpdateOrgPersonId(Map<Long, ProjectParticipant> orgPersonIdToParticipant, Long orgPersonId, Long participationId,
			List<ProjectParticipant> participantsToCreate, List<ProjectParticipant> participantsToUpdate, Set<Long> keptParticipantIds, boolean mainParticipantFlag,
			ResourceBundle resourceBundle) {
		// A null id is skipped rather than failing, so an update that has no main participant only
		// logs a warning.
		if (orgPersonId == null) {
			log.warn("Received null orgPersonId for participation [" + participationId + "].  Will do nothing.");
		} else {
			ProjectParticipant existingParticipant = orgPersonIdToParticipant.get(orgPersonId);
			if (existingParticipant != null) {
				Boolean existingMainParticipantFlag = existingParticipant.getMainParticipantFlag();
				// If the main or deputy role changed, the old participant is not kept; a new one
				// is created and the old one is deactivated later by the caller's sweep. A null
				// existing flag counts as unchanged.
				if (existingMainParticipantFlag != null && existingMainParticipantFlag.booleanValue() != mainParticipantFlag) {
					ProjectParticipant participant = createParticipant(orgPersonId, participationId, mainParticipantFlag);
					participantsToCreate.add(participant);
				} else {
					keptParticipantIds.add(existingParticipant.getId());
				}
			} else {
				ProjectParticipant participant = createParticipant(orgPersonId, participationId, mainParticipantFlag);
				participantsToCreate.add(participant);
			}

		}
	}

	/**
	 * New participants are always active with no comment; the id is left unset for the DAO to
	 * assign.
	 */
	private ProjectParticipant createParticipant(Long orgPersonId, Long participationId, boolean mainParticipantFlag) {
		ProjectParticipant participant = new ProjectParticipant();
		participant.setInactiveFlag(false);
		participant.setInactiveComment(null);
		participant.setMainParticipantFlag(mainParticipantFlag);
		participant.setOrganisationPersonId(orgPersonId);
		participant.setParticipationId(participationId);
		return participant;
	}

	/**
	 * Fails if any person being deactivated still has unfinished plot orders in the project. A
	 * null inactive flag in this list would throw on unboxing.
	 */
	private void checkForUnfinishedPlotOrders(List<ProjectParticipant> updatedParticipants, Long projectId) {
		Set<Long> invalidateOrgPersonIds = new HashSet<Long>();
		for (ProjectParticipant participant : updatedParticipants) {
			if (participant.getInactiveFlag())
				invalidateOrgPersonIds.add(participant.getOrganisationPersonId());
		}
		if (invalidateOrgPersonIds.size() > 0) {
			List<PlottOrder> unfinishedPlotOrders = plottOrderDAO.getUnfinishedByProjectAndPersons(projectId, invalidateOrgPersonIds);
			if (unfinishedPlotOrders.size() > 0) {
				throw new JsonRpcException("Unfinished plot orders.", CdesErrors.UNFINISHED_PLOT_ORDERS);
			}
		}
	}

	/**
	 * Uses seconds since the epoch as a double; for example 1500 ms becomes 1.5. Start and edit
	 * time are each read separately, so they can differ by a millisecond.
	 */
	private void processHistoryParts(Long organisationPersonId, List<ProjectParticipant> createdParticipants,
			List<ProjectParticipant> updatedParticipants) {
		List<ProjectParticipantHistoryPart> historyPartsToCreate = new ArrayList<ProjectParticipantHistoryPart>();
		List<ProjectParticipantHistoryPart> historyPartsToUpdate = new ArrayList<ProjectParticipantHistoryPart>();

		for (ProjectParticipant toCreateParticipant : createdParticipants) {
			ProjectParticipantHistoryPart historyPart = new ProjectParticipantHistoryPart();
			historyPart.setProjectParticipantId(toCreateParticipant.getId());
			historyPart.setOrganisationPersonId(organisationPersonId);
			historyPart.setStartDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPartsToCreate.add(historyPart);
		}
		for (ProjectParticipant toDeleteParticipant : updatedParticipants) {
			// Only deactivated participants get an end date. Creates are batched apart from
			// updates because the newest part may not exist yet.
			if (toDeleteParticipant.getInactiveFlag() != null && toDeleteParticipant.getInactiveFlag()) {
				ProjectParticipantHistoryPart latestHistoryPart = projectParticipantHistoryPartDAO.getNewestByParticipant(toDeleteParticipant.getId());
				if (latestHistoryPart == null) {
					latestHistoryPart = new ProjectParticipantHistoryPart();
					latestHistoryPart.setProjectParticipantId(toDeleteParticipant.getId());
				}
				latestHistoryPart.setEndDate(new Double(System.currentTimeMillis()) / 1000.0);
				latestHistoryPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
				latestHistoryPart.setOrganisationPersonId(organisationPersonId);
				if (latestHistoryPart.getId() == null) {
					historyPartsToCreate.add(latestHistoryPart);
				} else {
					historyPartsToUpdate.add(latestHistoryPart);
				}
			}
		}
		if (historyPartsToCreate.size() > 0) {
			projectParticipantHistoryPartDAO.saveBatch(historyPartsToCreate);
		}
		if (historyPartsToUpdate.size() > 0) {
			projectParticipantHistoryPartDAO.updateBatch(historyPartsToUpdate);
		}
	}

	private SaveParticipationsRet saveParticipations(Long projectId, OrganisationParticipationEditInfo info, List<ParticipationEditInfo> toUpdate, List<ParticipationEditInfo> toCreate,
			Project project
	) throws Error {
		List<ProjectParticipation> originalParticipations = toUpdate.size() > 0
				? projectParticipationDAO.getBatch(toUpdate.stream().map(ParticipationEditInfo::getParticipationId).collect(Collectors.toList()))
				: new ArrayList<>();
		Map<Long, ProjectParticipation> originalParticipationsById = originalParticipations.stream().collect(Collectors.toMap(Persistent::getId, a -> a));

		// Every participation being edited must belong to the project given by the caller;
		// otherwise nothing is written.
		if (!originalParticipations.stream().allMatch(a -> a.getProjectId().equals(projectId))) {
			throw new RuntimeException("trying to edit project participations that are not in the current project.");
		}

		// The same ownership rule applies to deletions, checked before any write.
		if (info.getDeletedParticipationIds().size() > 0) {
			List<ProjectParticipation> deletedParticipations = projectParticipationDAO.getBatch(new ArrayList<Long>(info.getDeletedParticipationIds()));
			if (!deletedParticipations.stream().allMatch(a -> projectId.equals(a.getProjectId()))) {
				throw new RuntimeException("trying to delete project participations that are not in the current project.");
			}
		}

		// Main participant ids are collected once so that a single batch lookup can resolve each
		// participation's organisation.
		Set<Long> mainParticipantOrgPersonIds = new HashSet<>();
		for (ParticipationEditInfo editInfo : toUpdate) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}
		for (ParticipationEditInfo editInfo : toCreate) {
			mainParticipantOrgPersonIds.add(editInfo.getMainParticipantOrganisationPersonId());
		}

		List<OrganisationPerson> orgPersons = organisationPersonDAO.getBatch(mainParticipantOrgPersonIds);
		Map<Long, OrganisationPerson> idToOrgPerson = ContainerHelper.groupById(orgPersons);

		// The organisation of a participation is taken from its main participant. A main
		// participant that is null or unknown gives a null orgPerson, which throws here.
		for (ParticipationEditInfo editInfo : toUpdate) {
			Long orgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			OrganisationPerson orgPerson = idToOrgPerson.get(orgPersonId);
			Long organisationId = orgPerson.getOrganisationId();
			editInfo.setOrganisationId(organisationId);
		}

		for (ParticipationEditInfo editInfo : toCreate) {
			Long orgPersonId = editInfo.getMainParticipantOrganisationPersonId();
			OrganisationPerson orgPerson = idToOrgPerson.get(orgPersonId);
			Long organisationId = orgPerson.getOrganisationId();
			editInfo.setOrganisationId(organisationId);
		}

		List<ProjectParticipation> updated = toUpdate.stream().map(editInfo -> mapFromProjectParticipationEditInfo(projectId, editInfo)).collect(Collectors.toList());
		List<ProjectParticipation> created = toCreate.stream().map(editInfo -> mapFromProjectParticipationEditInfo(projectId, editInfo)).collect(Collectors.toList());

		// In this project status a participation's role is fixed. The check runs before any write,
		// so a role change aborts the save with nothing persisted. It expects every updated id to
		// be among the loaded originals.
		if (project.getStatus().intValue() == ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue()) {
			for (ProjectParticipation newParticipation : updated) {
				ProjectParticipation originalParticipation = originalParticipationsById.get(newParticipation.getId());
				if (!originalParticipation.getRoleId().equals(newParticipation.getRoleId())) {
					throw new JsonRpcException("cannot change role", CdesErrors.CANNOT_CHANGE_ROLE);
				}
			}
		}

		if (updated.size() > 0) {
			projectParticipationDAO.updateBatch(updated);
		}

		if (created.size() > 0) {
			projectParticipationDAO.saveBatch(created);
			// saveBatch is expected to have assigned ids to the created objects, so the zip relies
			// on created and toCreate sharing order and length; this copies each new participation
			// id back to its edit info so participants can then be attached to it.
			StreamUtil.zip(created.stream(), toCreate.stream(), Pair::new)
				.forEach(p -> p.getSecond().setParticipationId(p.getFirst().getId()));
		}

		if (info.getDeletedParticipationIds().size() > 0) {
			projectParticipationDAO.invalidateBatch(info.getDeletedParticipationIds());
		}

		// Suppliers are returned instead of streams because a stream can be consumed only once and
		// saveParticipants reads each of them twice. Created entries come before updated ones in
		// both suppliers, so the two stay aligned element by element.
		return new SaveParticipationsRet(
			() -> Stream.concat(toCreate.stream(), toUpdate.stream()),
			() -> Stream.concat(created.stream(), updated.stream())
		);
	}

	private void saveParticipants(Long projectId, Supplier<Stream<ParticipationEditInfo>> editInfos, Supplier<Stream<ProjectParticipation>> participations, Long organisationPersonId) {
		List<ProjectParticipant> originalParticipants = projectParticipantDAO.getByParticipations(participations.get().map(Persistent::getId).collect(Collectors.toList()));
		List<ProjectParticipant> originalParticipantsWithoutInactive = new ArrayList<>();
		for (ProjectParticipant projectParticipant2 : originalParticipants) {
			if (!projectParticipant2.isInactiveFlag()) {
				originalParticipantsWithoutInactive.add(projectParticipant2);
			}
		}

		Map<Long, ProjectParticipant> originalParticipantsById = originalParticipantsWithoutInactive.stream().collect(Collectors.toMap(Persistent::getId, a -> a));
		// Keyed by participation and organisation person; if two active participants share a key,
		// the first one wins and the other stays only in the by-id map, so it ends up deactivated.
		Map<Pair<Long, Long>, ProjectParticipant> originalParticipantsByParticipationAndPerson = originalParticipantsWithoutInactive.stream()
				.collect(Collectors.toMap(participant -> new Pair<>(participant.getParticipationId(), participant.getOrganisationPersonId()), a -> a, (participantA, participantB) -> participantA));
		// Starts as every active participant; each one matched by an edit is removed, so whatever
		// remains is deactivated below.
		Map<Long, ProjectParticipant> toDeleteParticipants = new HashMap<>(originalParticipantsById);
		List<ProjectParticipant> toCreateParticipants = new ArrayList<>();
		List<ProjectParticipant> toUpdateParticipants = new ArrayList<>();
		ProjectServiceImpl.forEachParticipants(
				editInfos.get().iterator(),
				participations.get().iterator(),
				(editInfo, participation, personId, mainParticipantFlag) -> {
			ProjectParticipant original = originalParticipantsByParticipationAndPerson.get(new Pair<>(editInfo.getParticipationId(),
			        personId));
			if (original != null) {
				toDeleteParticipants.remove(original.getId());
				toUpdateParticipants.add(makeUpdateParticipant(original, participation, personId, mainParticipantFlag));
			} else {
				toCreateParticipants.add(makeParticipant(participation, personId, mainParticipantFlag));
			}
		});

		// Only participants kept as main participants are checked here, and their participant ids
		// are passed where the DAO method's name suggests person ids. The exception is thrown
		// before any participant is written.
		List<PlottOrder> unfinishedPlotOrders = plottOrderDAO.getUnfinishedByProjectAndPersons(
			projectId,
			toUpdateParticipants.stream().filter(ProjectParticipant::getMainParticipantFlag).map(Persistent::getId).collect(Collectors.toList())
		);

		if (unfinishedPlotOrders.size() > 0) {
			throw new JsonRpcException("Unfinished plot orders.", CdesErrors.UNFINISHED_PLOT_ORDERS);
		}
		OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(orgPersonJoin.getPersonVariablesUserLocale());
		// Creates and updates happen before deactivation, and all of them come before the history
		// parts, so the new participants already have ids when their history is recorded.
		projectParticipantDAO.saveBatch(toCreateParticipants);
		projectParticipantDAO.updateBatch(toUpdateParticipants);
		if (toDeleteParticipants.size() > 0) {
			projectParticipantDAO.deactiveBatch(toDeleteParticipants.keySet(),
					resourceBundle.getString("projectParticipantOrdinaryParticipantInactiveComment"));
		}

		for (ProjectParticipant toCreateParticipant : toCreateParticipants) {
			ProjectParticipantHistoryPart historyPart = new ProjectParticipantHistoryPart();
			historyPart.setProjectParticipantId(toCreateParticipant.getId());
			historyPart.setOrganisationPersonId(organisationPersonId);
			historyPart.setStartDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
			historyPart = (ProjectParticipantHistoryPart) projectParticipantHistoryPartDAO.save(historyPart);
		}
		// Closes the newest history part of each deactivated participant. If there is none, a part
		// with only an end date is created so the deactivation is still recorded.
		for (ProjectParticipant toDeleteParticipant : toDeleteParticipants.values()) {
			ProjectParticipantHistoryPart latestHistoryPart = projectParticipantHistoryPartDAO.getNewestByParticipant(toDeleteParticipant.getId());
			if (latestHistoryPart == null) {
				latestHistoryPart = new ProjectParticipantHistoryPart();
				latestHistoryPart.setProjectParticipantId(toDeleteParticipant.getId());
			}
			latestHistoryPart.setEndDate(new Double(System.currentTimeMillis()) / 1000.0);
			latestHistoryPart.setEditDate(new Double(System.currentTimeMillis()) / 1000.0);
			latestHistoryPart.setOrganisationPersonId(organisationPersonId);
			if (latestHistoryPart.getId() == null) {
				projectParticipantHistoryPartDAO.save(latestHistoryPart);
			} else {
				projectParticipantHistoryPartDAO.update(latestHistoryPart);
			}
		}
	}

	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectParticipantHistoryPartDAO projectParticipantHistoryPartDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private PlottOrderDAO plottOrderDAO;

}
