package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.obj.dto.ObjectPlannerPositionSaveInfo;
import at.cdes.api.obj.dto.ObjectPlannerSaveInfo;
import at.cdes.api.obj.dto.ObjectSaveInfo;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.impl.dao.ObjectDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerPositionDAO;
import at.cdes.impl.dao.ObjectPlannerPositionReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.export.planning.CompareHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.objects.ObjectHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.clazzes.util.sql.dao.IIdDAO;

public class ObjectServiceImpl implements ObjectService {

	private ObjectDAO objectDAO;

	private ObjectPlannerDAO objectPlannerDAO;

	private ObjectPlannerPositionDAO objectPlannerPositionDAO;

	private ObjectPlannerPositionReleaseDAO objectPlannerPositionReleaseDAO;

	private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;

	private ObjectReleaseDAO objectReleaseDAO;

	private Map<Long, ObjectRelease> getObjectIdToReleased(Long subProjectId) {
		Map<Long, ObjectRelease> objectIdToReleased = new HashMap<>();
		final List<ObjectRelease> objectReleases = objectReleaseDAO.getLastReleasedObjects(subProjectId);
		for (final ObjectRelease objectRelease : objectReleases) {
			Long objectId = objectRelease.getObjectId();
			objectIdToReleased.put(objectId, objectRelease);
		}
		return objectIdToReleased;
	}

	/**
	 * A tuple class for Object, ObjectPlanner and ObjectPlannerPositions for batch saving.
	 */
	private static class SaveInfo<A, B, C> {
		A saveObject;
		A updateObject;

		B saveObjectPlanner;
		B updateObjectPlanner;

		C savePosition;

		private SaveInfo(A object, B objectPlanner, C objectPlannerPosition, A updateObject, B updateObjectPlanner) {
			super();
			this.saveObject = object;
			this.saveObjectPlanner = objectPlanner;
			this.savePosition = objectPlannerPosition;
			this.updateObject = updateObject;
			this.updateObjectPlanner = updateObjectPlanner;
		}
	}

	/**
	 * Saves objects, then planners, then positions, because each level needs the generated ids of
	 * the level above. A SaveInfo counts at its deepest non-null level only: a set savePosition
	 * makes it a position entry, otherwise a set saveObjectPlanner makes it a planner entry,
	 * otherwise it is an object entry.
	 */
	private <A extends Persistent, B extends Persistent, C extends Persistent> void saveObjectSaveInfos(DebugContext debugContext, List<SaveInfo<A, B, C>> saveInfos, IIdDAO<A> aDAO, IIdDAO<B> bDAO, IIdDAO<C> cDAO) {
		List<A> objects = new ArrayList<>();
		List<B> objectPlanners = new ArrayList<>();
		List<C> objectPlannerPositions = new ArrayList<>();

		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObject != null && saveInfo.saveObjectPlanner == null && saveInfo.savePosition == null) {
				objects.add(saveInfo.saveObject);
			}
			if (saveInfo.saveObjectPlanner != null && saveInfo.savePosition == null) {
				objectPlanners.add(saveInfo.saveObjectPlanner);
			}
			if (saveInfo.savePosition != null) {
				objectPlannerPositions.add(saveInfo.savePosition);
			}
		}

		objects = aDAO.saveBatch(objects);
		// Put the saved objects back into their save infos.
		int objectIndex = -1;
		// saveBatch returns results in input order, so the n-th object-only SaveInfo takes the
		// n-th saved object. This filter must match the one that built the batch list, or saved
		// objects land in the wrong SaveInfo.
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObject != null && saveInfo.saveObjectPlanner == null && saveInfo.savePosition == null) {
				objectIndex++;
				saveInfo.saveObject = objects.get(objectIndex);
			}
		}

		// Update objectId on object planners.
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObjectPlanner != null && saveInfo.savePosition == null) {
				// An existing object (updateObject) takes precedence; otherwise the object saved
				// earlier in this call supplies the id. That works because the planner's SaveInfo
				// holds the same Object instance as the object's own SaveInfo, which the pass
				// above filled with the saved result.
				Long refObjectId = saveInfo.updateObject != null ? saveInfo.updateObject.getId() : saveInfo.saveObject.getId();
				if (saveInfo.saveObjectPlanner instanceof ObjectPlanner) {
					ObjectPlanner saveObjectPlanner = (ObjectPlanner) saveInfo.saveObjectPlanner;
					saveObjectPlanner.setObjectId(refObjectId);
				} else if (saveInfo.saveObjectPlanner instanceof ObjectPlannerRelease) {
					ObjectPlannerRelease saveObjectPlannerRelease = (ObjectPlannerRelease) saveInfo.saveObjectPlanner;
					saveObjectPlannerRelease.setObjectId(refObjectId);
				} else {
					throw new IllegalArgumentException("Only ObjectPlanner and ObjectPlannerRelease supported here.");
				}
			}
		}

		objectPlanners = bDAO.saveBatch(objectPlanners);
		// Put the saved object planners back into their save infos.
		int objectPlannerIndex = -1;
		// Same ordered re-pairing as for objects; this condition must stay identical to the one
		// used when collecting objectPlanners.
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.saveObjectPlanner != null && saveInfo.savePosition == null) {
				objectPlannerIndex++;
				saveInfo.saveObjectPlanner = objectPlanners.get(objectPlannerIndex);
			}
		}

		// Update objectPlannerId on object planner positions.
		for (SaveInfo<A, B, C> saveInfo : saveInfos) {
			if (saveInfo.savePosition != null) {
				// Positions take the id from updateObjectPlanner if set, otherwise from the
				// planner SaveInfo's instance. This relies on the position SaveInfo holding the
				// same ObjectPlanner reference that the planner pass replaced with its saved
				// version.
				Long refObjectPlannerId = saveInfo.updateObjectPlanner != null ? saveInfo.updateObjectPlanner.getId() : saveInfo.saveObjectPlanner.getId();
				if (saveInfo.savePosition instanceof ObjectPlannerPosition) {
					ObjectPlannerPosition savePosition = (ObjectPlannerPosition) saveInfo.savePosition;
					savePosition.setObjectPlannerId(refObjectPlannerId);
				} else if (saveInfo.savePosition instanceof ObjectPlannerPositionRelease) {
					ObjectPlannerPositionRelease savePositionRelease = (ObjectPlannerPositionRelease) saveInfo.savePosition;
					savePositionRelease.setObjectPlannerId(refObjectPlannerId);
				} else {
					throw new IllegalArgumentException("Only ObjectPlannerPosition and ObjectPlannerPositionRelease supported here.");
				}
			}
		}

		objectPlannerPositions = cDAO.saveBatch(objectPlannerPositions);
	}

	/**
	 * Adds the object's SaveInfo before its planners' SaveInfos. It returns the first error
	 * message, or null when everything is queued; entries added before an error stay in saveInfos.
	 */
	private String constructObjectBySaveInfo(Long organisationPersonId, ObjectList objectList, List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos, ObjectSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation, Set<String> usedObjectKeys, Map<Long, ObjectType> idToObjectType, Set<String> usedObjectPlannerCodes, ResourceBundle resourceBundle) {
		// Construct new object
		at.cdes.api.dto.Object newObject = new at.cdes.api.dto.Object();
		newObject.setHasChanged(ObjectChanged.NEW.getValue());
		newObject.setInactiveFlag(false);
		newObject.setReadOnly(false);
		newObject.setObjectListId(objectList.getId());
		String msg = updateObjectFieldsFromSaveInfo(organisationPersonId, newObject, saveInfo, usedObjectKeys, idToObjectType, resourceBundle);
		if (msg != null) {
			return msg;
		}

		saveInfos.add(new SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>(newObject, null, null, null, null));

		List<ObjectPlannerSaveInfo> objectPlannerSaveInfos = saveInfo.getObjectPlannerInfos();
		for (ObjectPlannerSaveInfo objectPlannerSaveInfo : objectPlannerSaveInfos) {
			String currMsg = constructObjectPlannerBySaveInfo(saveInfos, newObject, null, objectPlannerSaveInfo, idToParticipation, usedObjectPlannerCodes, resourceBundle);
			if (currMsg != null) {
				return currMsg;
			}
		}

		return null;
	}

	private String updateObjectFieldsFromSaveInfo(Long organisationPersonId, at.cdes.api.dto.Object object, ObjectSaveInfo saveInfo, Set<String> usedObjectKeys, Map<Long, ObjectType> idToObjectType, ResourceBundle resourceBundle) {
		// Uniqueness key is code followed by the object type's code, or just the code when there
		// is no type. oldKey is null for unsaved objects. A type id missing from idToObjectType
		// throws a NullPointerException here.
		String oldKey = ((object.getId() != null) ? object.getCode() + (object.getObjectTypeId() != null ? idToObjectType.get(object.getObjectTypeId()).getCode() : "") : null);
		String newKey = saveInfo.getCode() + (saveInfo.getObjectTypeId() != null ? idToObjectType.get(saveInfo.getObjectTypeId()).getCode() : "");
		String newCode = saveInfo.getCode();
		// The update goes through when the key is unchanged or not yet taken. The set is updated
		// at once, so later entries in the same batch see this key as used. Example: two new
		// entries with code "A" and the same type; the second one returns the duplicate message.
		if ((oldKey != null && oldKey.equals(newKey)) || !usedObjectKeys.contains(newKey)) {
			usedObjectKeys.remove(oldKey);
			usedObjectKeys.add(newKey);
			object.setCode(newCode);
			object.setObjectTypeId(saveInfo.getObjectTypeId());
			object.setName(saveInfo.getName());

			object.setStretchKmFrom(saveInfo.getStretchKmFrom());
			object.setStretchKmTo(saveInfo.getStretchKmTo());
			object.setModifiedById(organisationPersonId);
			object.setModifiedDate(DateHelper.getCurrentUtcSeconds());
			object.setAsBuiltReference(saveInfo.getAsBuiltReferenceId());
		} else {
			// Returns a localized error instead of throwing; callers stop at the first non-null
			// message.
			String message = MessageFormat.format(resourceBundle.getString("objectListDuplicateCode"), newKey);
			return message;
		}
		return null;
	}

	private String constructObjectPlannerBySaveInfo(List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos, at.cdes.api.dto.Object saveObject, at.cdes.api.dto.Object updateObject, ObjectPlannerSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation, Set<String> existingObjectPlannerCodes, ResourceBundle resourceBundle) {
		ObjectPlanner objectPlanner = new ObjectPlanner();
		objectPlanner.setInactive(false);
		objectPlanner.setChanged(ObjectChanged.NEW.getValue());
		String msg = updateObjectPlannerFieldsFromSaveInfo(objectPlanner, saveInfo, existingObjectPlannerCodes, resourceBundle);
		if (msg != null) {
			return msg;
		}
		saveInfos.add(new SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>(saveObject, objectPlanner, null, updateObject, null));

		List<ObjectPlannerPositionSaveInfo> positionSaveInfos = saveInfo.getPositionInfos();
		for (ObjectPlannerPositionSaveInfo positionSaveInfo : positionSaveInfos) {
			constructObjectPlannerPositionBySaveInfo(saveInfos, saveObject, updateObject, objectPlanner, null, positionSaveInfo, idToParticipation);
		}

		return null;
	}

	private String updateObjectPlannerFieldsFromSaveInfo(ObjectPlanner objectPlanner, ObjectPlannerSaveInfo saveInfo, Set<String> existingObjectPlannerCodes, ResourceBundle resourceBundle) {
		String oldCode = objectPlanner.getCode();
		String newCode = saveInfo.getCode();
		// Same rule as for object keys, but planner codes must be unique on their own, without the
		// type.
		if ((oldCode != null && oldCode.equals(newCode)) || !existingObjectPlannerCodes.contains(newCode)) {
			objectPlanner.setCode(newCode);
			existingObjectPlannerCodes.remove(oldCode);
			existingObjectPlannerCodes.add(newCode);
			objectPlanner.setArea(saveInfo.getArea());
			objectPlanner.setReviewCycleInstanceId(saveInfo.getReviewCycleInstanceId());
			objectPlanner.setPlannerId(saveInfo.getPlannerId());
			objectPlanner.setDefinitionId(saveInfo.getDefinitionId());
			objectPlanner.setAsBuiltReference(saveInfo.getAsBuiltReferenceId());
		} else {
			String message = MessageFormat.format(resourceBundle.getString("objectListDuplicateObjectPlannerCode"), newCode);
			return message;
		}
		return null;
	}

	/**
	 * Positions without a participation id are skipped silently, and no SaveInfo is created for
	 * them.
	 */
	private void constructObjectPlannerPositionBySaveInfo(List<SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>> saveInfos, at.cdes.api.dto.Object saveObject, at.cdes.api.dto.Object updateObject, ObjectPlanner saveObjectPlanner, ObjectPlanner updateObjectPlanner, ObjectPlannerPositionSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation) {
		if (saveInfo.getProjectParticipationId() != null) {
			ObjectPlannerPosition objectPlannerPosition = new ObjectPlannerPosition();
			updateObjectPlannerPositionFieldsFromSaveInfo(objectPlannerPosition, saveInfo, idToParticipation);
			saveInfos.add(new SaveInfo<at.cdes.api.dto.Object, ObjectPlanner, ObjectPlannerPosition>(saveObject, saveObjectPlanner, objectPlannerPosition, updateObject, updateObjectPlanner));
		}
	}

	/**
	 * True only when the participation's role type has a selection join listing this
	 * participation. An unknown participation, role or type gives false. A role type with no entry
	 * in the join map throws a NullPointerException.
	 */
	private boolean isPositionParticipationOk(ObjectPlannerPositionSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation, Map<Long, CdesRole> idToRole, Map<Long, List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoins) {

		Long participationId = saveInfo.getProjectParticipationId();
		ProjectParticipation participation = idToParticipation.get(participationId);
		Long roleId = participation != null ? participation.getRoleId() : null;
		CdesRole cdesRole = roleId != null ? idToRole.get(roleId) : null;
		Long roleTypeId = cdesRole != null ? cdesRole.getTypeId() : null;

		boolean found = false;
		if (roleTypeId != null) {
			for (ParticipationSelectionJoin join : roleTypeIdToParticipationSelectionJoins.get(roleTypeId)) {
				// No break, so the whole list is scanned; the result is the same.
				if (join.getProjectParticipationId().longValue() == participationId.longValue()) {
					found = true;
				}
			}
		}
		return found;
	}

	private void updateObjectPlannerPositionFieldsFromSaveInfo(ObjectPlannerPosition objectPlannerPosition, ObjectPlannerPositionSaveInfo saveInfo, Map<Long, ProjectParticipation> idToParticipation) {
		Long participationId = saveInfo.getProjectParticipationId();
		ProjectParticipation participation = idToParticipation.get(participationId);
		Long roleId = participation != null ? participation.getRoleId() : null;
		objectPlannerPosition.setDefinitionId(saveInfo.getPositionDefinitionId());
		objectPlannerPosition.setProjectParticipationId(participationId);
		objectPlannerPosition.setRoleId(roleId);
	}

	/**
	 * Recomputes the NEW, CHANGED or UNCHANGED flags of every object and planner in the subproject
	 * against the last release, then writes them all back. Inactive objects and planners keep
	 * their flags but are still written.
	 */
	private void updateObjectChanged(Long subProjectId) {
		// Init the objects which will be updated
		List<at.cdes.api.dto.Object> objects = objectDAO.getBySubProject(subProjectId);
		List<ObjectRelease> objectReleases = objectReleaseDAO.getLastReleasedObjects(subProjectId);
		List<ObjectPlanner> allObjectPlanners = objectPlannerDAO.getBySubProject(subProjectId);
		List<ObjectPlannerRelease> objectPlannerReleases = objectPlannerReleaseDAO.getActiveBySubProject(subProjectId);
		List<ObjectPlannerPosition> objectPlannerPositions = objectPlannerPositionDAO.getBySubProject(subProjectId);
		List<ObjectPlannerPositionRelease> objectPlannerPositionReleases = objectPlannerPositionReleaseDAO.getActiveBySubProjectId(subProjectId);

		Map<Long, ObjectRelease> objectIdToRelease = ObjectHelper.getObjectIdToRelease(objectReleases);
		Map<Long, List<ObjectPlanner>> objectIdToPlanners = ObjectHelper.getObjectIdToPlanners(allObjectPlanners);
		Map<Long, ObjectPlannerRelease> objectPlannerIdToRelease = ObjectHelper.getObjectPlannerIdToRelease(objectPlannerReleases);
		Map<Long, List<ObjectPlannerPosition>> plannerIdToPositions = ObjectHelper.getPlannerIdToPositions(objectPlannerPositions);
		Map<Long, List<ObjectPlannerPositionRelease>> plannerReleasedIdToPositions = ObjectHelper.getPlannerReleaseIdToPositions(objectPlannerPositionReleases);

		for (final at.cdes.api.dto.Object object : objects) {
			Long objectId = object.getId();
			if (object.getInactiveFlag() == null || !object.getInactiveFlag()) {
				// An object never released is NEW, and so are all its planners, whatever their own
				// state.
				if (!objectIdToRelease.containsKey(objectId)) {
					object.setHasChanged(ObjectChanged.NEW.getValue());
					List<ObjectPlanner> objectPlanners = objectIdToPlanners.get(objectId);
					if (objectPlanners != null) {
						for (ObjectPlanner objectPlanner : objectPlanners) {
							objectPlanner.setChanged(ObjectChanged.NEW.getValue());
						}
					}
				} else {
					List<ObjectPlanner> objectPlanners = objectIdToPlanners.get(objectId);
					if (objectPlanners == null) {
						objectPlanners = new ArrayList<>();
					}
					for (ObjectPlanner objectPlanner : objectPlanners) {
						Long objectPlannerId = objectPlanner.getId();
						ObjectPlannerRelease objectPlannerRelease = objectPlannerIdToRelease.get(objectPlannerId);
						Boolean inactive = objectPlanner.getInactive();
						if (inactive == null || !inactive) {
							if (!objectPlannerIdToRelease.containsKey(objectPlannerId)) {
								objectPlanner.setChanged(ObjectChanged.NEW.getValue());
							} else if (!areObjectPlannerAndReleaseEqual(objectPlanner, objectPlannerRelease)) {
								objectPlanner.setChanged(ObjectChanged.CHANGED.getValue());
							} else {
								Long objectPlannerReleaseId = objectPlannerRelease.getId();
								List<ObjectPlannerPosition> positions = plannerIdToPositions.get(objectPlannerId);
								List<ObjectPlannerPositionRelease> positionReleases = plannerReleasedIdToPositions.get(objectPlannerReleaseId);

								// Positions are compared as sets of
								// "participation-role-definition" strings, so order and duplicates
								// are ignored. A null id shows as "null", for example "5-null-7".
								Set<String> positionStrings = getPositionCompareStrings(positions);
								Set<String> positionReleaseStrings = getPositionReleaseCompareStrings(positionReleases);

								// Different set sizes mean a position was added or removed; with
								// equal sizes, one missing string is enough to count as a change.
								if (positionStrings.size() != positionReleaseStrings.size()) {
									objectPlanner.setChanged(ObjectChanged.CHANGED.getValue());
								} else {
									boolean differenceFound = false;
									for (String positionString : positionStrings) {
										differenceFound |= !positionReleaseStrings.contains(positionString);
									}
									if (differenceFound) {
										objectPlanner.setChanged(ObjectChanged.CHANGED.getValue());
									} else {
										objectPlanner.setChanged(ObjectChanged.UNCHANGED.getValue());
									}
								}
							}
						}
					}

					// Only active planners count. getChanged() must be non-null here; an inactive
					// object's planners are never set by this method.
					boolean anyObjectPlannerChanged = false;
					for (ObjectPlanner objectPlanner : objectPlanners) {
						if (objectPlanner.getInactive() == null || !objectPlanner.getInactive()) {
							anyObjectPlannerChanged |= objectPlanner.getChanged().intValue() != ObjectChanged.UNCHANGED.getValue();
						}
					}

					if (anyObjectPlannerChanged || !areObjectAndReleaseEqual(object, objectIdToRelease.get(objectId))) {
						object.setHasChanged(ObjectChanged.CHANGED.getValue());
					} else {
						object.setHasChanged(ObjectChanged.UNCHANGED.getValue());
					}
				}
			}
		}

		// Skips the DAO call for empty lists.
		if (objects.size() > 0) {
			objectDAO.updateBatch(objects);
		}
		if (allObjectPlanners.size() > 0) {
			objectPlannerDAO.updateBatch(allObjectPlanners);
		}
	}

	/**
	 * Only code, name, comment and the stretch bounds count; type and as-built reference changes
	 * do not mark an object CHANGED.
	 */
	private boolean areObjectAndReleaseEqual(at.cdes.api.dto.Object object, ObjectRelease objectRelease) {
		return CompareHelper.areStringsEqual(object.getCode(), objectRelease.getCode()) && CompareHelper.areStringsEqual(object.getName(), objectRelease.getName()) && CompareHelper.areStringsEqual(object.getComment(), objectRelease.getComment()) && CompareHelper.areDoublesEqual(object.getStretchKmFrom(), objectRelease.getStretchKmFrom()) && CompareHelper.areDoublesEqual(object.getStretchKmTo(), objectRelease.getStretchKmTo());
	}

	/**
	 * Only code, area and planner id count as planner changes.
	 */
	private boolean areObjectPlannerAndReleaseEqual(ObjectPlanner objectPlanner, ObjectPlannerRelease objectPlannerRelease) {
		return CompareHelper.areStringsEqual(objectPlanner.getCode(), objectPlannerRelease.getCode()) && CompareHelper.areStringsEqual(objectPlanner.getArea(), objectPlannerRelease.getArea()) && CompareHelper.areLongsEqual(objectPlanner.getPlannerId(), objectPlannerRelease.getPlannerId());
	}

	private Set<String> getPositionCompareStrings(List<ObjectPlannerPosition> positions) {
		Set<String> compareStrings = new HashSet<>();
		if (positions != null) {
			for (ObjectPlannerPosition position : positions) {
				Long participationId = position.getProjectParticipationId();
				Long roleId = position.getRoleId();
				Long definitionId = position.getDefinitionId();
				compareStrings.add(participationId + "-" + roleId + "-" + definitionId);
			}
		}
		return compareStrings;
	}

	private Set<String> getPositionReleaseCompareStrings(List<ObjectPlannerPositionRelease> positionReleases) {
		Set<String> compareStrings = new HashSet<>();
		if (positionReleases != null) {
			for (ObjectPlannerPositionRelease position : positionReleases) {
				Long participationId = position.getProjectParticipationId();
				Long roleId = position.getRoleId();
				Long definitionId = position.getDefinitionId();
				compareStrings.add(participationId + "-" + roleId + "-" + definitionId);
			}
		}
		return compareStrings;
	}
}
