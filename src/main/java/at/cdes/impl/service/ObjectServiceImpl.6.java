package at.cdes.impl.service;
import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.obj.dto.ObjectPlannerPositionSaveInfo;
import at.cdes.api.obj.dto.ObjectPlannerSaveInfo;
import at.cdes.api.obj.dto.ObjectSaveInfo;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectListDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerDefinitionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonVariablesDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ContainerHelper;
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

public class ObjectServiceImpl implements ObjectService {

	private ActionDAO actionDAO;

	private CdesRoleDAO cdesRoleDAO;

	private ObjectDAO objectDAO;

	private ObjectListDAO objectListDAO;

	private ObjectPlannerDAO objectPlannerDAO;

	private ObjectPlannerPositionDAO objectPlannerPositionDAO;

	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

	private ObjectReleaseDAO objectReleaseDAO;

	private ObjectTypeDAO objectTypeDAO;

	private OrganisationPersonDAO organisationPersonDAO;

	private PersonVariablesDAO personVariablesDAO;

	private ProjectParticipationDAO projectParticipationDAO;

	private SubProjectDAO subProjectDAO;

	private ObjectPlannerDefinitionDAO objectPlannerDefinitionDAO;

	private static final Logger log = LoggerFactory.getLogger(ObjectServiceImpl.class);

	private static class SaveInfo<A, B, C> {
		A saveObject, updateObject;
		B saveObjectPlanner, updateObjectPlanner;
		C savePosition;

		private SaveInfo(A object, B objectPlanner, C objectPlannerPosition,
										 A updateObject, B updateObjectPlanner) {
			this.saveObject = object;
			this.saveObjectPlanner = objectPlanner;
			this.savePosition = objectPlannerPosition;
			this.updateObject = updateObject;
			this.updateObjectPlanner = updateObjectPlanner;
		}
	}

	private ContextJoin checkEditObjectListSecurity(Long organisationPersonId,
																									Long objectId, String reason) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		ContextJoin contextJoin = objectDAO.getObjectContextJoin(objectId);
		Long projectId = contextJoin.getProjectId();

		Set<Action> projectActions =
				actionDAO
						.getActionsForProject(organisationPersonId, projectId,
								Action.EDIT_OBJECT_LIST);

		if (!projectActions.contains(Action.EDIT_OBJECT_LIST)) {
			throw new SecurityException("OrganisationPersonId ["
					+ organisationPersonId + "] is not allowed to " + reason
					+ " object [" + objectId + "], privilege ["
					+ Action.EDIT_OBJECT_LIST + "] is missing.");
		}

		return contextJoin;
	}

	private void checkEditObjectListSecurity(Long organisationPersonId,
																					 ContextJoin contextJoin, Action action, String reason) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
				organisationPersonId);

		Long projectId = contextJoin.getProjectId();

		Set<Action> projectActions = actionDAO.getActionsForProject(organisationPersonId,
				projectId, action);

		if (!projectActions.contains(action)) {
			throw new SecurityException("OrganisationPersonId ["
					+ organisationPersonId + "] is not allowed to " + reason
					+ " in project [" + projectId + "], privilege " + "[" + action + "] is missing.");
		}
	}

	public boolean hasObjectReleasedVersions(Long organisationPersonId,
																					 Long objectId) {

		checkEditObjectListSecurity(organisationPersonId, objectId,
				"query released versions of");
		List<ObjectRelease> objectReleases = objectReleaseDAO.getByObject(objectId);
		return objectReleases.size() > 0;
	}

	private void deleteObject(Long objectId) {
		List<ObjectPlannerPosition> objectPlannerPositions = objectPlannerPositionDAO
				.getByObject(objectId);
		List<Long> objectPlannerPositionIds = ContainerHelper
				.getPersistentIdsList((List) objectPlannerPositions);
		if (objectPlannerPositionIds.size() > 0) {
			objectPlannerPositionDAO.deleteBatch(objectPlannerPositionIds);
		}
		List<ObjectPlanner> objectPlanners = objectPlannerDAO
				.getByObject(objectId);
		List<Long> objectPlannerIds = ContainerHelper
				.getPersistentIdsList((List) objectPlanners);
		if (objectPlannerIds.size() > 0) {
			objectPlannerDAO.deleteBatch(objectPlannerIds);
		}
		objectDAO.delete(objectId);
	}

	private void setObjectInactive(Long objectId) {
		List<ObjectPlanner> objectPlanners = objectPlannerDAO.getByObject(objectId);
		for (ObjectPlanner objectPlanner : objectPlanners) {
			objectPlanner.setInactive(true);
		}
		if (objectPlanners.size() > 0) {
			objectPlannerDAO.updateBatch(objectPlanners);
		}
		at.cdes.api.dto.Object object = (at.cdes.api.dto.Object) objectDAO.get(objectId);
		object.setInactiveFlag(true);
		objectDAO.update(object);
  }

  public List<String> getCodeForObjectCopy(Long organisationPersonId, Long subProjectId,
                                           List<String> origCodes, Set<String> existingClientCodes) {

    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
            organisationPersonId);

    ContextJoin contextJoin =
            subProjectDAO.getSubProjectContextJoin(subProjectId);
    Long projectId = contextJoin.getProjectId();

    Set<Action> projectActions =
            actionDAO
                    .getActionsForProject(organisationPersonId, projectId,
                            Action.EDIT_OBJECT_LIST);

    if (!projectActions.contains(Action.EDIT_OBJECT_LIST)) {
      throw new SecurityException("OrganisationPersonId ["
              + organisationPersonId
              + "] is not allowed to fetch copy related informations in subproject ["
              + subProjectId + "], privilege [" + Action.EDIT_OBJECT_LIST
              + "] is missing.");
    }

    List<String> generatedCodes = new ArrayList<String>();
    for (int n = 0; n < origCodes.size(); n++) {
      String origCode = origCodes.get(n);
      String code = doGetCodeForObjectCopy(subProjectId, origCode, existingClientCodes);
      generatedCodes.add(code);
      if (code != null) {
        // Remember code so that following copies do not reuse it
        existingClientCodes.add(code);
      }
    }

    return generatedCodes;
  }

  private String doGetCodeForObjectCopy(Long subProjectId, String origCode, Set<String> existingClientCodes) {

    boolean findingUniqueCode = true;
    int count = 0;

    String newCode = origCode;

    final int codeMaxLength = 4;
    if (newCode.length() > codeMaxLength) {
      // Set to max length to allow postfix
      newCode = newCode.substring(0, codeMaxLength);
    }

		String postfix = "~";
    String resultCode = null;

    List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject(subProjectId);

    String candidateCode = newCode;

    while (findingUniqueCode && count < 9) {
      boolean foundSameCode = false;
      for (at.cdes.api.dto.Object object : objects) {
        if (object.getCode().equals(candidateCode)) {
          foundSameCode = true;
        }
      }
      // Check for a match among the codes known to the client
      if (existingClientCodes.contains(candidateCode)) {
        foundSameCode = true;
      }

      if (foundSameCode) {
        if (candidateCode.length() > codeMaxLength - 2) {
          // Shorten to make room for the postfix
          candidateCode = candidateCode.substring(0, codeMaxLength - 2) + postfix + count;
        } else {
          candidateCode = candidateCode + postfix + count;
        }
        count++;
      } else {
        resultCode = candidateCode;
        findingUniqueCode = false;
      }
    }

    if (resultCode != null && !findingUniqueCode) {
      return resultCode;
    }

    return null;
  }

	public List<ParticipationSelectionJoin> getObjectPlannerPlannerOptions(
			Long organisationPersonId, Long subProjectId
	) {
		ContextJoin contextJoin = subProjectDAO
				.getSubProjectContextJoin(subProjectId);
		checkEditObjectListSecurity(organisationPersonId, contextJoin,
				Action.EDIT_OBJECT_LIST,
				"query options for object planner planners of");

		List<ParticipationSelectionJoin> selectionJoins =
				projectParticipationDAO.getSelectionJoinsBySubProjectAndRoleTypeId(subProjectId,
						2L);
		return selectionJoins;
	}

	public String saveObjects(Long organisationPersonId, Long subProjectId, Long as_built_referenceId,
														List<ObjectSaveInfo> objectSaveInfos) {
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
		SubProject subProject = (SubProject) subProjectDAO.get(subProjectId);

		if (as_built_referenceId != null  && contextJoin.getSubProjectAsBuiltReference() == null) {
			contextJoin.setSubProjectAsBuiltReference(as_built_referenceId);
			subProject.setAsBuiltReference(as_built_referenceId);
			subProjectDAO.update(subProject);
		}

		List<ObjectPlannerDefinition> prevObjectPlannerDefinitions = objectPlannerDefinitionDAO
				.getByProject(subProject.getProjectId());
		Long objectPlannerDefinitionId = prevObjectPlannerDefinitions.get(0).getId();

		checkEditObjectListSecurity(organisationPersonId, contextJoin, Action.EDIT_OBJECT_LIST,
				"save objects of");

		// Get object list
		List<ObjectList> objectLists = objectListDAO.getBySubProject(subProjectId);

		ObjectList objectList = objectLists.get(0);

		// Get object types for lookup of ids
		List<ObjectType> objectTypes = objectTypeDAO.getAll();
		Map<Long, ObjectType> idToObjectType = ContainerHelper.groupById(objectTypes);

		contextJoin.getProjectId();

		// Get objects for code validation
		List<at.cdes.api.dto.Object> existingObjects = objectDAO.getBySubProject(subProjectId);
		Map<Long, at.cdes.api.dto.Object> idToExistingObject = ContainerHelper.groupById(existingObjects);
		Set<String> usedObjectKeys = new HashSet<String>();
		for (at.cdes.api.dto.Object existingObject : idToExistingObject.values()) {
			if (existingObject.isInactiveFlag()) {
				continue;
			}
			String code = existingObject.getCode();
			Long objectTypeId = existingObject.getObjectTypeId();
			if (objectTypeId != null) {
				ObjectType objectType = idToObjectType.get(objectTypeId);
				usedObjectKeys.add(code + objectType.getCode());
			} else {
				usedObjectKeys.add(code);
			}
		}

		String personVariablesUserLocale =
				OdfHelper.getPersonVariablesUserLocaleByPrincipal(personVariablesDAO);
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(personVariablesUserLocale);

		// For validation of code uniqueness of savable object planners
		List<ObjectPlanner> existingObjectPlanners = objectPlannerDAO.getBySubProject(subProjectId);
		Map<Long, ObjectPlanner> idToExistingObjectPlanner =
				ContainerHelper.groupById(existingObjectPlanners);

		// For validation of object planner positions when changed
		List<ObjectPlannerPosition> existingPositions =
				objectPlannerPositionDAO.getBySubProject(subProjectId);
		Map<Long, ObjectPlannerPosition> idToExistingPosition =
				ContainerHelper.groupById(existingPositions);

		// For deletion of existing positions which were not updated
		Map<Long, Set<Long>> objectPlannerIdToExistingPositions =
				new HashMap<Long, Set<Long>>();
		for (ObjectPlannerPosition existingPosition : existingPositions) {
			Long objectPlannerId = existingPosition.getObjectPlannerId();
			Long positionId = existingPosition.getId();
			if (!objectPlannerIdToExistingPositions.containsKey(objectPlannerId)) {
				objectPlannerIdToExistingPositions.put(objectPlannerId, new HashSet<Long>());
			}
			objectPlannerIdToExistingPositions.get(objectPlannerId).add(positionId);
		}

		// Used for service validation
		Map<Long, ProjectParticipation> idToParticipation =
				getIdToPositionParticipationBySaveInfos(objectSaveInfos);
		getObjectIdToReleased(subProjectId);

		// For persistence

		List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos
				= new ArrayList<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>>();

		List<at.cdes.api.dto.Object> objectsToUpdate = new ArrayList<at.cdes.api.dto.Object>();
		List<ObjectPlanner> objectPlannersToUpdate = new ArrayList<ObjectPlanner>();
		List<ObjectPlannerPosition> positionsToUpdate = new ArrayList<ObjectPlannerPosition>();

		Set<Long> objectIdsToInvalidateDelete = new HashSet<Long>();
		Set<Long> objectPlannerIdsToInvalidateDelete = new HashSet<Long>();
		List<Long> positionIdsToDelete = new ArrayList<Long>();

		// Prepare service validation
		Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoins =
				getRoleTypeIdToSelectionJoins(subProjectId);
		List<CdesRole> allRoles = cdesRoleDAO.getAll();
		Map<Long, CdesRole> idToRole = ContainerHelper.groupById(allRoles);

		// Setting definitionId on OPs
		for (ObjectSaveInfo objectSaveInfo : objectSaveInfos) {
			List<ObjectPlannerSaveInfo> objectPlannerSaveInfos =
					objectSaveInfo.getObjectPlannerInfos();
			for (ObjectPlannerSaveInfo objectPlannerSaveInfo : objectPlannerSaveInfos) {
				if (objectPlannerSaveInfo.getDefinitionId() == null) {
					objectPlannerSaveInfo.setDefinitionId(objectPlannerDefinitionId);
				}
			}
		}
		
		// Validation, Preparation
		for (ObjectSaveInfo objectSaveInfo : objectSaveInfos) {
			if (objectSaveInfo.getId() == null || objectSaveInfo.getId() < 0) {
				// To be saved, extract code

				String msg = constructObjectBySaveInfo(organisationPersonId,
						objectList, saveInfos, objectSaveInfo,
						idToParticipation, usedObjectKeys, idToObjectType,
						new HashSet<>(), resourceBundle);
				if (msg != null) {
					// Service validation error
					return msg;
				}

			} else {
				if (objectSaveInfo.getToBeDeleted() != null && objectSaveInfo.getToBeDeleted()) {
					if (!idToExistingObject.containsKey(objectSaveInfo.getId())) {
						throw new SecurityException("Object [" + objectSaveInfo.getId()
								+ "] does not belong to subproject [" + subProjectId + "].");
					}
					objectIdsToInvalidateDelete.add(objectSaveInfo.getId());
				} else {
					Long objectId = objectSaveInfo.getId();
					at.cdes.api.dto.Object objectToUpdate = idToExistingObject.get(objectId);
					String msg = updateObjectFieldsFromSaveInfo(organisationPersonId,
							objectToUpdate, objectSaveInfo, usedObjectKeys, idToObjectType, resourceBundle);
					if (msg != null) {
						// Service validation error
						return msg;
					}
					objectsToUpdate.add(objectToUpdate);

					// Check code for object planners
					Set<String> existingObjectPlannerCodes = new HashSet<String>();
					for (ObjectPlanner existingObjectPlanner : idToExistingObjectPlanner.values()) {
						if (existingObjectPlanner.isInactive()) {
							continue;
						}
						if (existingObjectPlanner.getObjectId().longValue() != objectId.longValue()) {
							continue;
						}
						existingObjectPlannerCodes.add(existingObjectPlanner.getCode());
					}

					// Same for object planners
					List<ObjectPlannerSaveInfo> objectPlannerSaveInfos =
							objectSaveInfo.getObjectPlannerInfos();
					for (ObjectPlannerSaveInfo objectPlannerSaveInfo : objectPlannerSaveInfos) {
						Long objectPlannerId = objectPlannerSaveInfo.getId();
						if (objectPlannerId == null || objectPlannerId < 0) {
							String currMsg = constructObjectPlannerBySaveInfo(
									saveInfos, null,
									objectToUpdate, objectPlannerSaveInfo,
									idToParticipation, existingObjectPlannerCodes, resourceBundle);

							if (currMsg != null) {
								// Validation error
								return currMsg;
							}
						} else {
							if (objectPlannerSaveInfo.getToBeDeleted() != null
									&& objectPlannerSaveInfo.getToBeDeleted()) {
								if (!idToExistingObjectPlanner.containsKey(objectPlannerId)) {
									throw new SecurityException("Object planner [" + objectPlannerId
											+ "] does not belong to subproject [" + subProjectId + "].");
								}
								objectPlannerIdsToInvalidateDelete.add(objectPlannerId);
							} else {
								ObjectPlanner objectPlannerToUpdate = idToExistingObjectPlanner.get(objectPlannerId);
								String currMsg = updateObjectPlannerFieldsFromSaveInfo(
										objectPlannerToUpdate, objectPlannerSaveInfo,
										existingObjectPlannerCodes, resourceBundle);
								if (currMsg != null) {
									// Validation error
									return currMsg;
								}
								objectPlannersToUpdate.add(objectPlannerToUpdate);

								Set<Long> updatedPositionIds = new HashSet<Long>();

								List<ObjectPlannerPositionSaveInfo> positionInfos =
										objectPlannerSaveInfo.getPositionInfos();
								for (ObjectPlannerPositionSaveInfo positionInfo : positionInfos) {
									if (positionInfo.getProjectParticipationId() == null) {
										// Ignore position, because not assigned
										continue;
									}
									Long positionId = positionInfo.getId();
									if (positionId == null || positionId < 0) {
										// To be added
										constructObjectPlannerPositionBySaveInfo(
												saveInfos, null,
												objectToUpdate, null, objectPlannerToUpdate,
												positionInfo, idToParticipation);
									} else {
										ObjectPlannerPosition positionToUpdate = idToExistingPosition.get(positionId);
										if (positionToUpdate == null) {
											throw new SecurityException("Position [" + positionId
													+ "] does not belong to subproject [" + subProjectId + "].");
										}

										if (isPositionParticipationOk(positionInfo, idToParticipation, idToRole,
												roleTypeIdToParticipationSelectionJoins)) {
											updateObjectPlannerPositionFieldsFromSaveInfo(positionToUpdate,
													positionInfo,
													idToParticipation);
											positionsToUpdate.add(positionToUpdate);
											updatedPositionIds.add(positionToUpdate.getId());
										} else {
											log.info("Deleting position [" + positionId + "] because of invalid participationId.");
											objectPlannerPositionDAO.delete(positionId);
										}
									}
								}

								Set<Long> existingPositionIds =	objectPlannerIdToExistingPositions.get(objectPlannerId);
								if (existingPositionIds != null) {
									for (Long existingPositionId : existingPositionIds) {
										if (!updatedPositionIds.contains(existingPositionId)) {
											positionIdsToDelete.add(existingPositionId);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		saveObjectSaveInfos(new DebugContext(), saveInfos, objectDAO,
				objectPlannerDAO, objectPlannerPositionDAO);

		// Update
		if (objectsToUpdate.size() > 0) {
			objectDAO.updateBatch(objectsToUpdate);
		}
		if (objectPlannersToUpdate.size() > 0) {
			objectPlannerDAO.updateBatch(objectPlannersToUpdate);
		}
		if (positionsToUpdate.size() > 0) {
			objectPlannerPositionDAO.updateBatch(positionsToUpdate);
		}

		if (positionIdsToDelete.size() > 0) {
			objectPlannerPositionDAO.deleteBatch(positionIdsToDelete);
		}

		// Handle of already released objectPlanners to delete
		for (Long objectPlannerId : objectPlannerIdsToInvalidateDelete) {
			List<ObjectPlannerRelease> releasedVersions = objectPlannerReleaseDAO.getByObjectPlanner(objectPlannerId);
			if (releasedVersions.size() > 0) {
				ObjectPlanner objectPlanner = idToExistingObjectPlanner.get(objectPlannerId);
				objectPlanner.setInactive(true);
				objectPlannerDAO.update(objectPlanner);
			} else {
				objectPlannerPositionDAO.deleteByObjectPlannerId(objectPlannerId);
				objectPlannerDAO.delete(objectPlannerId);
			}
		}

		// Handle of already released objects to delete
		for (Long objectId : objectIdsToInvalidateDelete) {
			List<ObjectRelease> releasedVersions = objectReleaseDAO.getByObject(objectId);
			if (releasedVersions.size() > 0) {
				setObjectInactive(objectId);
			} else {
				deleteObject(objectId);
			}
		}
		
		updateObjectChanged(subProjectId);

		return null;
	}

	// Loads the participations referenced by positions which are not to be deleted
	private Map<Long, ProjectParticipation> getIdToPositionParticipationBySaveInfos(List<ObjectSaveInfo> saveInfos) {
		Set<Long> participationIds = new HashSet<Long>();
		for (ObjectSaveInfo saveInfo : saveInfos) {
			if (saveInfo.getToBeDeleted() != null && saveInfo.getToBeDeleted()) {
				continue;
			}
			for (ObjectPlannerSaveInfo objectPlannerSaveInfo : saveInfo.getObjectPlannerInfos()) {
				if (objectPlannerSaveInfo.getToBeDeleted() != null && objectPlannerSaveInfo.getToBeDeleted()) {
					continue;
				}
				for (ObjectPlannerPositionSaveInfo positionSaveInfo : objectPlannerSaveInfo.getPositionInfos()) {
					if (positionSaveInfo.getProjectParticipationId() != null) {
						participationIds.add(positionSaveInfo.getProjectParticipationId());
					}
				}
			}
		}
		List<ProjectParticipation> participations = projectParticipationDAO.getBatch(participationIds);
		return ContainerHelper.groupById(participations);
	}

}
