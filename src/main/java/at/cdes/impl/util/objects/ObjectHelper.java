/*
 * Static helpers that turn flat join rows about objects, their planners and their planner
 * positions into id-keyed maps and nested ObjectInfo beans. The grouping methods each build a
 * HashMap from an id to the rows carrying it, keeping input order inside each list. The two
 * builders, one for released rows and one for working rows, use those groupings to make one
 * ObjectPlannerInfo per planner group and attach position infos. They then sort the planners with
 * a collator for the thread's login locale and derive a changed state for each planner and for the
 * object. Order matters inside the builders: object fields are filled first, because the planner
 * state reads the object's changed flag, and the planner list is set before the object state,
 * because that state walks the planners. The class holds no fields, so calls share no state apart
 * from the thread's login locale.
 */
package at.cdes.impl.util.objects;

import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPosition;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.joinDto.ObjectReleaseJoin;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectPlannerInfo;
import at.cdes.api.obj.dto.ObjectPlannerPositionInfo;
import at.cdes.api.obj.voc.ObjectChanged;
import at.cdes.api.obj.voc.ObjectListChangedState;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.ThreadLocalManager;

/**
 * Holds only static methods; each call builds and returns new collections and keeps nothing
 * between calls.
 */
public class ObjectHelper {

	/**
	 * Gets the object ids from a list of joins
	 * @param contextJoins
	 * @return
	 */
	public static Set<Long> getObjectIdsFromContextJoins(List<ContextJoin> contextJoins) {
		// Rows without an object id are skipped, and rows that repeat an id collapse into one set
		// entry. The list itself must not be null, since the loop dereferences it.
		Set<Long> objectIds = new HashSet<Long>();
		for(ContextJoin contextJoin : contextJoins) {
			if(contextJoin.getObjectId() != null) {
				objectIds.add(contextJoin.getObjectId());
			}
		}
		return objectIds;
	}
	
	/**
	 * Gets the object planner ids from a list of joins
	 * @param contextJoins
	 * @return
	 */
	public static Set<Long> getObjectPlannerIdsFromContextJoins(List<ContextJoin> contextJoins) {
		// Same pattern as the object id collector: null planner ids are dropped and repeats
		// collapse, so the set size is the number of distinct planners referenced.
		Set<Long> objectPlannerIds = new HashSet<Long>();
		for(ContextJoin contextJoin : contextJoins) {
			if(contextJoin.getObjectPlannerId() != null) {
				objectPlannerIds.add(contextJoin.getObjectPlannerId());
			}
		}
		return objectPlannerIds;
	}
	
	public static Set<Long> getObjectPlannerIdsFromPositions(List<ObjectPlannerPosition> objectPlannerPositions) {
		// Unlike the two context-join collectors, no null check is made here, so a position with a
		// null planner id puts null into the set, which HashSet accepts.
		Set<Long> objectPlannerIds = new HashSet<Long>();
		for(ObjectPlannerPosition objectPlannerPosition : objectPlannerPositions) {
			objectPlannerIds.add(objectPlannerPosition.getObjectPlannerId());
		}
		return objectPlannerIds;
	}
	
	/**
	 * Groups object show joins by object planner release id
	 * @param objectShowJoins
	 * @return
	 */
	public static Map<Long, List<ObjectShowJoin>> groupObjectShowJoinsByObjectPlannerReleaseId(List<ObjectShowJoin> objectShowJoins) {
		// Rows sharing a release id go into one list in input order. For example, rows with ids 7,
		// 7, 9 give {7: [first, second], 9: [third]}. HashMap accepts a null key, so rows without
		// a release id are gathered under null rather than dropped.
		Map<Long, List<ObjectShowJoin>> objectPlannerReleaseIdToJoins = new HashMap<Long, List<ObjectShowJoin>>();
		for(ObjectShowJoin objectShowJoin : objectShowJoins) {
			Long objectPlannerReleaseId = objectShowJoin.getObjectPlannerReleaseId();
			if(!objectPlannerReleaseIdToJoins.containsKey(objectPlannerReleaseId)) {
				objectPlannerReleaseIdToJoins.put(objectPlannerReleaseId, new ArrayList<ObjectShowJoin>());
			}
			objectPlannerReleaseIdToJoins.get(objectPlannerReleaseId).add(objectShowJoin);
		}
		return objectPlannerReleaseIdToJoins;
	}
	
	/**
	 * Groups object show instance joins by object planner release id
	 * @param objectShowInstanceJoins
	 * @return
	 */
	public static Map<Long, List<ObjectShowInstanceJoin>> groupObjectShowInstanceJoinsByObjectPlannerReleaseId(List<ObjectShowInstanceJoin> objectShowInstanceJoins) {
		Map<Long, List<ObjectShowInstanceJoin>> objectPlannerReleaseIdToJoins = new HashMap<Long, List<ObjectShowInstanceJoin>>();
		// Same grouping as above, for instance rows; a null planner release id also becomes a null
		// key here.
		for(ObjectShowInstanceJoin objectShowInstanceJoin : objectShowInstanceJoins) {
			Long objectPlannerReleaseId = objectShowInstanceJoin.getObjectPlannerReleaseId();
			if(!objectPlannerReleaseIdToJoins.containsKey(objectPlannerReleaseId)) {
				objectPlannerReleaseIdToJoins.put(objectPlannerReleaseId, new ArrayList<ObjectShowInstanceJoin>());
			}
			objectPlannerReleaseIdToJoins.get(objectPlannerReleaseId).add(objectShowInstanceJoin);
		}
		return objectPlannerReleaseIdToJoins;
	}

	/**
	 * Groups object show instance joins by cell instance released id
	 * @param objectShowInstanceJoins
	 * @return
	 */
	public static Map<Long, List<ObjectShowInstanceJoin>> groupObjectShowInstanceJoinsByCellInstanceReleasedId(List<ObjectShowInstanceJoin> objectShowInstanceJoins) {
		Map<Long, List<ObjectShowInstanceJoin>> cellInstanceReleasedIdToJoins = new HashMap<Long, List<ObjectShowInstanceJoin>>();
		// A null list yields an empty map instead of failing, which differs from the sibling
		// grouping methods; those need a non-null list.
		if(objectShowInstanceJoins == null) return cellInstanceReleasedIdToJoins;
		for(ObjectShowInstanceJoin objectShowInstanceJoin : objectShowInstanceJoins) {
			Long cellInstanceReleasedId = objectShowInstanceJoin.getReviewCycleCellInstanceReleasedId();
			if(!cellInstanceReleasedIdToJoins.containsKey(cellInstanceReleasedId)) {
				cellInstanceReleasedIdToJoins.put(cellInstanceReleasedId, new ArrayList<ObjectShowInstanceJoin>());
			}
			cellInstanceReleasedIdToJoins.get(cellInstanceReleasedId).add(objectShowInstanceJoin);
		}
		return cellInstanceReleasedIdToJoins;
	}
	
	/**
	 * Groups object show instance joins by node instance released id
	 * @param objectShowInstanceJoins
	 * @return
	 */
	public static Map<Long, List<ObjectShowInstanceJoin>> groupObjectShowInstanceJoinsByNodeInstanceReleasedId(List<ObjectShowInstanceJoin> objectShowInstanceJoins) {
		Map<Long, List<ObjectShowInstanceJoin>> nodeInstanceReleasedIdToJoins = new HashMap<Long, List<ObjectShowInstanceJoin>>();
		for(ObjectShowInstanceJoin objectShowInstanceJoin : objectShowInstanceJoins) {
			// Rows whose node instance id is null are gathered under the null key, like the other
			// groupers without a null filter.
			Long nodeInstanceReleasedId = objectShowInstanceJoin.getReviewCycleNodeInstanceReleasedId();
			if(!nodeInstanceReleasedIdToJoins.containsKey(nodeInstanceReleasedId)) {
				nodeInstanceReleasedIdToJoins.put(nodeInstanceReleasedId, new ArrayList<ObjectShowInstanceJoin>());
			}
			nodeInstanceReleasedIdToJoins.get(nodeInstanceReleasedId).add(objectShowInstanceJoin);
		}
		return nodeInstanceReleasedIdToJoins;
	}
	
	/**
	 * Groups a bunch of object release joins by object release id.
	 * @param objectReleaseJoins
	 * @return
	 */
	public static Map<Long, List<ObjectReleaseJoin>> groupObjectReleaseJoinsByObjectReleaseId(List<ObjectReleaseJoin> objectReleaseJoins) {
		// Each list is non-empty because a key is only created just before a row is added to it;
		// the builders depend on this when they read element zero.
		Map<Long, List<ObjectReleaseJoin>> objectReleaseIdToJoins = new HashMap<Long, List<ObjectReleaseJoin>>();
		for(ObjectReleaseJoin objectReleaseJoin : objectReleaseJoins) {
			Long objectReleaseId = objectReleaseJoin.getObjectReleaseId();
			if(!objectReleaseIdToJoins.containsKey(objectReleaseId)) {
				objectReleaseIdToJoins.put(objectReleaseId, new ArrayList<ObjectReleaseJoin>());
			}
			objectReleaseIdToJoins.get(objectReleaseId).add(objectReleaseJoin);
		}
		return objectReleaseIdToJoins;
	}
	
	/**
	 * Groups a bunch of object joins by object id.
	 * @param objectJoins
	 * @return
	 */
	public static Map<Long, List<ObjectJoin>> groupObjectJoinsByObjectId(List<ObjectJoin> objectJoins) {
		// Groups working rows per object; callers can pass each list to
		// getObjectInfoByObjectJoins, which takes its object fields from the first row.
		Map<Long, List<ObjectJoin>> objectIdToJoins = new HashMap<Long, List<ObjectJoin>>();
		for(ObjectJoin objectJoin : objectJoins) {
			Long objectId = objectJoin.getObjectId();
			if(!objectIdToJoins.containsKey(objectId)) {
				objectIdToJoins.put(objectId, new ArrayList<ObjectJoin>());
			}
			objectIdToJoins.get(objectId).add(objectJoin);
		}
		return objectIdToJoins;
	}
	
	/**
	 * Groups a bunch of object release joins by object planner release id
	 * This is used to construct object info beans
	 * @param objectReleaseJoins
	 * @return
	 */
	public static Map<Long, List<ObjectReleaseJoin>> groupObjectReleaseJoinsByObjectPlannerReleaseId(List<ObjectReleaseJoin> objectReleaseJoins) {
		Map<Long, List<ObjectReleaseJoin>> objectReleaseIdToJoins = new HashMap<Long, List<ObjectReleaseJoin>>();
		for(ObjectReleaseJoin objectReleaseJoin : objectReleaseJoins) {
			Long objectPlannerReleaseId = objectReleaseJoin.getObjectPlannerReleaseId();
			// Rows with no planner release are skipped, so the map only holds real planner keys;
			// without this the builder would create a planner info with a null id for an object
			// that has no planners.
			if(objectPlannerReleaseId == null) {
				continue;
			}
			if(!objectReleaseIdToJoins.containsKey(objectPlannerReleaseId)) {
				objectReleaseIdToJoins.put(objectPlannerReleaseId, new ArrayList<ObjectReleaseJoin>());
			}
			objectReleaseIdToJoins.get(objectPlannerReleaseId).add(objectReleaseJoin);
		}
		return objectReleaseIdToJoins;
	}
	
	/**
	 * Groups a bunch of object joins by object planner id (NON-RELEASED)
	 * This is used to construct object info beans
	 * @param objectJoins
	 * @return
	 */
	public static Map<Long, List<ObjectJoin>> groupObjectJoinsByObjectPlannerId(List<ObjectJoin> objectJoins) {
		// Non-released counterpart of the method above; it skips rows without a planner id for the
		// same reason.
		Map<Long, List<ObjectJoin>> objectIdToJoins = new HashMap<Long, List<ObjectJoin>>();
		for(ObjectJoin objectJoin : objectJoins) {
			Long objectPlannerId = objectJoin.getObjectPlannerId();
			if(objectPlannerId == null) {
				continue;
			}
			if(!objectIdToJoins.containsKey(objectPlannerId)) {
				objectIdToJoins.put(objectPlannerId, new ArrayList<ObjectJoin>());
			}
			objectIdToJoins.get(objectPlannerId).add(objectJoin);
		}
		return objectIdToJoins;
	}
	
	/**
	 * Constructs an object info bean by released object join beans
	 * @param objectListRelease
	 * @param baseJoins
	 * @return
	 */
	public static ObjectInfo getObjectInfoByObjectReleaseJoins(
			ObjectListRelease objectListRelease,
			List<ObjectReleaseJoin> baseJoins,
			Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds,
			Map<Long, List<ObjectReleaseJoin>> objectPlannerReleasedIdToPositionJoins
	) {
		ObjectInfo objectInfo = new ObjectInfo();
		// baseJoins must hold at least one row, since get(0) throws on an empty list. Only the
		// first row's object columns are read, so every row is expected to carry the same object
		// values and to differ only in planner columns.
		ObjectReleaseJoin someJoin = baseJoins.get(0);
		objectInfo.setId(someJoin.getObjectReleaseId());
		objectInfo.setCode(someJoin.getObjectReleaseCode());
		objectInfo.setComment(someJoin.getObjectReleaseComment());
		objectInfo.setObjectTypeId(someJoin.getObjectTypeRelId());
		objectInfo.setObjectTypeCode(someJoin.getObjectTypeRelCode());
		objectInfo.setName(someJoin.getObjectReleaseName());
		objectInfo.setStretchKmFrom(someJoin.getObjectReleaseStretchKmFrom());
		objectInfo.setStretchKmTo(someJoin.getObjectReleaseStretchKmTo());
		objectInfo.setInactive(someJoin.getObjectReleaseInactiveFlag());
		objectInfo.setReadOnly(someJoin.getObjectReadOnly());
		objectInfo.setChanged(someJoin.getObjectReleaseChanged());
		objectInfo.setAsBuiltReferenceId(someJoin.getObjectAsBuiltReference());
		objectInfo.setObjectId(someJoin.getObjectId());
		// The version comes from the list release passed in, not from a row; the working builder
		// instead reads it from the join row.
		objectInfo.setVersion(objectListRelease.getVersion());
		// Iteration over the HashMap key set has no defined order, which is why the planner list
		// is sorted after the loop.
		Map<Long, List<ObjectReleaseJoin>> objectPlannerReleaseIdToJoins = groupObjectReleaseJoinsByObjectPlannerReleaseId(baseJoins);
		List<ObjectPlannerInfo> objectPlannerInfos = new ArrayList<ObjectPlannerInfo>();
		for(Long objectPlannerReleaseId : objectPlannerReleaseIdToJoins.keySet()) {
			List<ObjectReleaseJoin> currObjectReleaseJoins = objectPlannerReleaseIdToJoins.get(objectPlannerReleaseId);
			// Each group has at least one row, so element zero always exists. Planner-level
			// columns are taken from it alone.
			ObjectReleaseJoin someObjectPlannerReleaseJoin = currObjectReleaseJoins.get(0);
			ObjectPlannerInfo objectPlannerInfo = new ObjectPlannerInfo();
			objectPlannerInfo.setId(someObjectPlannerReleaseJoin.getObjectPlannerReleaseId());
			objectPlannerInfo.setCode(someObjectPlannerReleaseJoin.getObjectPlannerReleaseCode());
			objectPlannerInfo.setArea(someObjectPlannerReleaseJoin.getObjectPlannerReleaseArea());
			objectPlannerInfo.setInactive(someObjectPlannerReleaseJoin.getObjectPlannerInactive());
			objectPlannerInfo.setChanged(someObjectPlannerReleaseJoin.getObjectPlannerReleaseChanged());
			objectPlannerInfo.setReviewCycleInstanceId(someObjectPlannerReleaseJoin.getReviewCycleInstanceReleasedId());
			objectPlannerInfo.setReviewCycleInstanceChanged(someObjectPlannerReleaseJoin.getReviewCycleInstanceReleasedChanged());
			objectPlannerInfo.setReviewCycleInstanceName(someObjectPlannerReleaseJoin.getReviewCycleInstanceReleasedName());
			objectPlannerInfo.setPlannerParticipationId(someObjectPlannerReleaseJoin.getProjectParticipationId());
			objectPlannerInfo.setPlannerParticipationComment(someObjectPlannerReleaseJoin.getProjectParticipationComment());
			objectPlannerInfo.setPlannerOrgPersonId(someObjectPlannerReleaseJoin.getOrganisationPersonId());
			objectPlannerInfo.setPlannerOrganisationId(someObjectPlannerReleaseJoin.getOrganisationId());
			objectPlannerInfo.setPlannerOrganisationName(someObjectPlannerReleaseJoin.getOrganisationName());
			objectPlannerInfo.setPlannerPersonId(someObjectPlannerReleaseJoin.getPersonId());
			objectPlannerInfo.setPlannerPersonGivenName(someObjectPlannerReleaseJoin.getPersonGivenName());
			objectPlannerInfo.setPlannerPersonSurName(someObjectPlannerReleaseJoin.getPersonSurName());
			objectPlannerInfo.setAsBuiltReferenceId(someObjectPlannerReleaseJoin.getObjectPlannerAsBuiltReference());
			// Reads objectInfo.getChanged(), so the object fields above must already be set; the
			// released cell map is looked up by this planner release id.
			ObjectListChangedState changedState = getObjectPlannerChangedState(objectInfo, objectPlannerInfo, objectPlannerReleasedIdToCellInstanceReleaseds);
			objectPlannerInfo.setChangedState(changedState);
			// A planner with no entry in the position map gets null here, which the converter
			// turns into an empty list, so positionInfos is never null.
			List<ObjectReleaseJoin> positionJoins = objectPlannerReleasedIdToPositionJoins.get(objectPlannerReleaseId);
			List<ObjectPlannerPositionInfo> positionInfos = getPositionInfosByPositionReleasedJoins(positionJoins);
			objectPlannerInfo.setPositionInfos(positionInfos);
			objectPlannerInfos.add(objectPlannerInfo);
		}
		// Sort planners by code and area using the login locale
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// The key is code followed by area, with null treated as an empty string. Code "A1" with
		// area "B" and code "A" with area "1B" both give "A1B" and compare as equal.
		// Collections.sort is stable, so such ties keep the key-set order from the loop.
		Collections.sort(objectPlannerInfos, new Comparator<ObjectPlannerInfo>() {
			@Override
			public int compare(ObjectPlannerInfo infoOne, ObjectPlannerInfo infoTwo) {
				String codeOne = infoOne.getCode() != null ? infoOne.getCode() : "";
				String codeTwo = infoTwo.getCode() != null ? infoTwo.getCode() : "";
				
				String areaOne = infoOne.getArea() != null ? infoOne.getArea() : "";
				String areaTwo = infoTwo.getArea() != null ? infoTwo.getArea() : "";

				String keyOne = codeOne + areaOne;
				String keyTwo = codeTwo + areaTwo;
				
				return collator.compare(keyOne, keyTwo);
			}
		});
		
		// Must run before the object state is computed, because that computation iterates
		// getObjectPlannerInfos().
		objectInfo.setObjectPlannerInfos(objectPlannerInfos);
		// Rolls the planners' review cycle and change flags up into one object state; see
		// getObjectChangedState for the precedence.
		ObjectListChangedState changedState = getObjectChangedState(objectInfo, objectPlannerReleasedIdToCellInstanceReleaseds);
		objectInfo.setChangedState(changedState);
		return objectInfo;
	}
	
	/**
	 * Constructs an object info bean by object join beans
	 * All stuff is on non-released base here!
	 * @param baseJoins
	 * @return
	 */
	public static ObjectInfo getObjectInfoByObjectJoins(
			List<ObjectJoin> baseJoins,
			Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances,
			Map<Long, List<ObjectJoin>> objectPlannerIdToPositionJoins
	) {
		ObjectInfo objectInfo = new ObjectInfo();
		// Same precondition as the released builder: at least one row, and object columns are read
		// from the first row only.
		ObjectJoin someJoin = baseJoins.get(0);
		objectInfo.setId(someJoin.getObjectId());
		objectInfo.setCode(someJoin.getObjectCode());
		objectInfo.setComment(someJoin.getObjectComment());
		objectInfo.setObjectTypeId(someJoin.getObjectTypeId());
		objectInfo.setObjectTypeCode(someJoin.getObjectTypeCode());
		objectInfo.setName(someJoin.getObjectName());
		objectInfo.setStretchKmFrom(someJoin.getObjectStretchKmFrom());
		objectInfo.setStretchKmTo(someJoin.getObjectStretchKmTo());
		objectInfo.setInactive(someJoin.getObjectInactiveFlag());
		objectInfo.setReadOnly(someJoin.getObjectReadOnly());
		objectInfo.setChanged(someJoin.getObjectHasChanged());
		objectInfo.setAsBuiltReferenceId(someJoin.getObjectAsBuiltReference());
		objectInfo.setObjectId(someJoin.getObjectId());
		objectInfo.setVersion(someJoin.getObjectListVersion());
		// Rows without a planner id are dropped by the grouping, so an object without planners
		// ends up with an empty planner list.
		Map<Long, List<ObjectJoin>> objectPlannerIdToJoins = groupObjectJoinsByObjectPlannerId(baseJoins);
		List<ObjectPlannerInfo> objectPlannerInfos = new ArrayList<ObjectPlannerInfo>();
		for(Long objectPlannerId : objectPlannerIdToJoins.keySet()) {
			List<ObjectJoin> currObjectJoins = objectPlannerIdToJoins.get(objectPlannerId);
			ObjectJoin someObjectPlannerJoin = currObjectJoins.get(0);
			ObjectPlannerInfo objectPlannerInfo = new ObjectPlannerInfo();
			objectPlannerInfo.setId(someObjectPlannerJoin.getObjectPlannerId());
			objectPlannerInfo.setCode(someObjectPlannerJoin.getObjectPlannerCode());
			objectPlannerInfo.setArea(someObjectPlannerJoin.getObjectPlannerArea());
			objectPlannerInfo.setInactive(someObjectPlannerJoin.getObjectPlannerInactive());
			objectPlannerInfo.setChanged(someObjectPlannerJoin.getObjectPlannerChanged());
			objectPlannerInfo.setPlannerId(someObjectPlannerJoin.getObjectPlannerPlannerId());
			objectPlannerInfo.setDefinitionId(someObjectPlannerJoin.getObjectPlannerDefinitionId());
			objectPlannerInfo.setReviewCycleInstanceId(someObjectPlannerJoin.getReviewCycleInstanceId());
			objectPlannerInfo.setReviewCycleInstanceChanged(someObjectPlannerJoin.getReviewCycleInstanceChanged());
			objectPlannerInfo.setReviewCycleInstanceName(someObjectPlannerJoin.getReviewCycleInstanceName());
			objectPlannerInfo.setPlannerParticipationId(someObjectPlannerJoin.getProjectParticipationId());
			objectPlannerInfo.setPlannerOrgPersonId(someObjectPlannerJoin.getOrganisationPersonId());
			objectPlannerInfo.setPlannerOrganisationId(someObjectPlannerJoin.getOrganisationId());
			objectPlannerInfo.setPlannerOrganisationName(someObjectPlannerJoin.getOrganisationName());
			objectPlannerInfo.setPlannerPersonId(someObjectPlannerJoin.getPersonId());
			objectPlannerInfo.setPlannerPersonGivenName(someObjectPlannerJoin.getPersonGivenName());
			objectPlannerInfo.setPlannerPersonSurName(someObjectPlannerJoin.getPersonSurName());
			objectPlannerInfo.setAsBuiltReferenceId(someObjectPlannerJoin.getObjectPlannerAsBuiltReference());
			// Uses the working cell instance map keyed by planner id; it needs the object's
			// changed flag, which is set above.
			ObjectListChangedState changedState = getObjectPlannerChangedStateByNonReleased(objectInfo, objectPlannerInfo, objectPlannerIdToCellInstances);
			objectPlannerInfo.setChangedState(changedState);
			// Both flags are derived from the first row of the planner group. With a planner
			// release but no version row, deletable is false and review cycle changeable is true.
			// With both present, both flags are false. Without a release, both are true whatever
			// the version column holds.
			boolean hasObjectPlannerRelease = someObjectPlannerJoin.getObjectPlannerReleaseId() != null;
			boolean hasVersion = someObjectPlannerJoin.getPlannerHasVersionsId() != null;
			objectPlannerInfo.setDeletable(!hasObjectPlannerRelease);
			objectPlannerInfo.setReviewCycleChangeable(!hasObjectPlannerRelease || !hasVersion);
			// A missing map entry gives null, which becomes an empty position list.
			List<ObjectJoin> positionJoins = objectPlannerIdToPositionJoins.get(objectPlannerId);
			List<ObjectPlannerPositionInfo> positionInfos = getPositionInfosByPositionJoins(positionJoins);
			objectPlannerInfo.setPositionInfos(positionInfos);
			objectPlannerInfos.add(objectPlannerInfo);
		}
		// Sort planners by code and area using the login locale
		Collator collator = Collator.getInstance(ThreadLocalManager.getLoginLocale());
		// Same ordering as in the released builder: collator comparison of code plus area, with
		// null parts as empty strings, and a stable sort for ties.
		Collections.sort(objectPlannerInfos, new Comparator<ObjectPlannerInfo>() {
			@Override
			public int compare(ObjectPlannerInfo infoOne, ObjectPlannerInfo infoTwo) {
				String codeOne = infoOne.getCode() != null ? infoOne.getCode() : "";
				String codeTwo = infoTwo.getCode() != null ? infoTwo.getCode() : "";
				
				String areaOne = infoOne.getArea() != null ? infoOne.getArea() : "";
				String areaTwo = infoTwo.getArea() != null ? infoTwo.getArea() : "";

				String keyOne = codeOne + areaOne;
				String keyTwo = codeTwo + areaTwo;
				
				return collator.compare(keyOne, keyTwo);
			}
		});
		
		objectInfo.setObjectPlannerInfos(objectPlannerInfos);
		// Computed after the planner list is attached, since the state is derived from the
		// planners.
		ObjectListChangedState changedState = getObjectChangedStateByNonReleased(objectInfo, objectPlannerIdToCellInstances);
		objectInfo.setChangedState(changedState);
		return objectInfo;
	}

	/**
	 * Precedence, first match wins. An object flag of NEW gives NEW. Otherwise a planner whose
	 * review cycle instance, or any released cell of it, is CHANGED or NEW gives
	 * REVIEW_CYCLE_INSTANCE_CHANGE. Then any planner flagged CHANGED gives MODIFIED, then an
	 * object flag of CHANGED gives MODIFIED, and anything else is NOCHANGE. So an object flagged
	 * CHANGED whose planner has a NEW review cycle instance yields REVIEW_CYCLE_INSTANCE_CHANGE.
	 */
	private static ObjectListChangedState getObjectChangedState(
			ObjectInfo objectInfo,
			Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds
	) {
		ObjectChanged objectChanged = ObjectChanged.getByValue(objectInfo.getChanged());
		if(objectChanged == ObjectChanged.NEW) {
			return ObjectListChangedState.NEW;
		}
		// Put aside objectChanged here. Instead check the review cycle state of its planners first
		for(ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
			// Planners without a review cycle instance skip both the instance check and the cell
			// check.
			if(objectPlannerInfo.getReviewCycleInstanceId() != null) {
				ObjectChanged reviewCycleInstanceChanged = ObjectChanged.getByValue(objectPlannerInfo.getReviewCycleInstanceChanged());
				if(reviewCycleInstanceChanged == ObjectChanged.CHANGED || reviewCycleInstanceChanged == ObjectChanged.NEW) {
					return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
				}
				else {
					Long objectPlannerReleasedId = objectPlannerInfo.getId();
					// The cell map is keyed by the planner info id, which is the planner release
					// id in this builder. A missing entry is tolerated by the null check and
					// counts as no changed cells.
					List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = objectPlannerReleasedIdToCellInstanceReleaseds.get(objectPlannerReleasedId);
					if(cellInstanceReleaseds != null) {
						for(ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
							ObjectChanged cellChanged = ObjectChanged.getByValue(cellInstanceReleased.getChanged());
							if(cellChanged == ObjectChanged.CHANGED || cellChanged == ObjectChanged.NEW) {
								return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
							}
						}
					}
				}
			}
		}

		// A separate second pass makes a review cycle change in any planner win over a plain
		// modification in an earlier planner. A planner flagged NEW does not count here; only
		// CHANGED does.
		for(ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
			ObjectChanged objectPlannerChanged = ObjectChanged.getByValue(objectPlannerInfo.getChanged());
			if(objectPlannerChanged == ObjectChanged.CHANGED) {
				return ObjectListChangedState.MODIFIED;
			}
		}
		
		// The object's own CHANGED flag is checked last, so it only matters when no planner
		// reported a change.
		if(objectChanged == ObjectChanged.CHANGED) {
			return ObjectListChangedState.MODIFIED;
		}
		
		return ObjectListChangedState.NOCHANGE;
	}
	
	/**
	 * Same precedence as the released variant, applied to working cell instances keyed by planner
	 * id.
	 */
	private static ObjectListChangedState getObjectChangedStateByNonReleased(
			ObjectInfo objectInfo,
			Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances
	) {
		ObjectChanged objectChanged = ObjectChanged.getByValue(objectInfo.getChanged());
		if(objectChanged == ObjectChanged.NEW) {
			return ObjectListChangedState.NEW;
		}
		// Put aside objectChanged here. Instead check the review cycle state of its planners first
		for(ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
			if(objectPlannerInfo.getReviewCycleInstanceId() != null) {
				ObjectChanged reviewCycleInstanceChanged = ObjectChanged.getByValue(objectPlannerInfo.getReviewCycleInstanceChanged());
				if(reviewCycleInstanceChanged == ObjectChanged.CHANGED || reviewCycleInstanceChanged == ObjectChanged.NEW) {
					return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
				}
				else {
					Long objectPlannerId = objectPlannerInfo.getId();
					// No null check is made on this list. The map must hold a list for every
					// planner that has a review cycle instance whose own flag is not CHANGED or
					// NEW, or the loop throws NullPointerException.
					List<ReviewCycleCellInstance> cellInstances = objectPlannerIdToCellInstances.get(objectPlannerId);
					for(ReviewCycleCellInstance cellInstance : cellInstances) {
						ObjectChanged cellChanged = ObjectChanged.getByValue(cellInstance.getChanged());
						if(cellChanged == ObjectChanged.CHANGED || cellChanged == ObjectChanged.NEW) {
							return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
						}
					}
				}
			}
		}

		for(ObjectPlannerInfo objectPlannerInfo : objectInfo.getObjectPlannerInfos()) {
			ObjectChanged objectPlannerChanged = ObjectChanged.getByValue(objectPlannerInfo.getChanged());
			if(objectPlannerChanged == ObjectChanged.CHANGED) {
				return ObjectListChangedState.MODIFIED;
			}
		}
		
		if(objectChanged == ObjectChanged.CHANGED) {
			return ObjectListChangedState.MODIFIED;
		}
		
		return ObjectListChangedState.NOCHANGE;
	}
	
	/**
	 * Per-planner precedence: NEW if either the object or the planner is NEW. Then
	 * REVIEW_CYCLE_INSTANCE_CHANGE if the planner's review cycle instance or any of its released
	 * cells is CHANGED or NEW. Then MODIFIED only if the planner itself is CHANGED. An object
	 * flagged CHANGED alone leaves its planners at NOCHANGE.
	 */
	private static ObjectListChangedState getObjectPlannerChangedState(
			ObjectInfo objectInfo,
			ObjectPlannerInfo objectPlannerInfo,
			Map<Long, List<ReviewCycleCellInstanceReleased>> objectPlannerReleasedIdToCellInstanceReleaseds
	) {
		ObjectChanged objectChanged = ObjectChanged.getByValue(objectInfo.getChanged());
		ObjectChanged objectPlannerChanged = ObjectChanged.getByValue(objectPlannerInfo.getChanged());

		if(objectChanged == ObjectChanged.NEW || objectPlannerChanged == ObjectChanged.NEW) {
			return ObjectListChangedState.NEW;
		}
		if(objectPlannerInfo.getReviewCycleInstanceId() != null) {
			ObjectChanged reviewCycleInstanceChanged = ObjectChanged.getByValue(objectPlannerInfo.getReviewCycleInstanceChanged());
			if(reviewCycleInstanceChanged == ObjectChanged.CHANGED || reviewCycleInstanceChanged == ObjectChanged.NEW) {
				return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
			}
			else {
				Long objectPlannerReleasedId = objectPlannerInfo.getId();
				// Looked up by planner release id; a planner with no cells in the map falls
				// through to the planner change check.
				List<ReviewCycleCellInstanceReleased> cellInstanceReleaseds = objectPlannerReleasedIdToCellInstanceReleaseds.get(objectPlannerReleasedId);
				if(cellInstanceReleaseds != null) {
					for(ReviewCycleCellInstanceReleased cellInstanceReleased : cellInstanceReleaseds) {
						ObjectChanged cellChanged = ObjectChanged.getByValue(cellInstanceReleased.getChanged());
						if(cellChanged == ObjectChanged.CHANGED || cellChanged == ObjectChanged.NEW) {
							return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
						}
					}
				}
			}
		}
		if(objectPlannerChanged == ObjectChanged.CHANGED) {
			return ObjectListChangedState.MODIFIED;
		}

		return ObjectListChangedState.NOCHANGE;
	}
	
	/**
	 * Working-row counterpart of the per-planner state, with the same precedence; cells are looked
	 * up by planner id.
	 */
	private static ObjectListChangedState getObjectPlannerChangedStateByNonReleased(
			ObjectInfo objectInfo,
			ObjectPlannerInfo objectPlannerInfo,
			Map<Long, List<ReviewCycleCellInstance>> objectPlannerIdToCellInstances
	) {
		ObjectChanged objectChanged = ObjectChanged.getByValue(objectInfo.getChanged());
		ObjectChanged objectPlannerChanged = ObjectChanged.getByValue(objectPlannerInfo.getChanged());

		if(objectChanged == ObjectChanged.NEW || objectPlannerChanged == ObjectChanged.NEW) {
			return ObjectListChangedState.NEW;
		}
		if(objectPlannerInfo.getReviewCycleInstanceId() != null) {
			ObjectChanged reviewCycleInstanceChanged = ObjectChanged.getByValue(objectPlannerInfo.getReviewCycleInstanceChanged());
			if(reviewCycleInstanceChanged == ObjectChanged.CHANGED || reviewCycleInstanceChanged == ObjectChanged.NEW) {
				return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
			}
			else {
				Long objectPlannerId = objectPlannerInfo.getId();
				// Like the object-level working variant, the list is iterated without a null
				// check, so the map must contain an entry for this planner whenever its review
				// cycle instance is neither CHANGED nor NEW.
				List<ReviewCycleCellInstance> cellInstances = objectPlannerIdToCellInstances.get(objectPlannerId);
				for(ReviewCycleCellInstance cellInstance : cellInstances) {
					ObjectChanged cellChanged = ObjectChanged.getByValue(cellInstance.getChanged());
					if(cellChanged == ObjectChanged.CHANGED || cellChanged == ObjectChanged.NEW) {
						return ObjectListChangedState.REVIEW_CYCLE_INSTANCE_CHANGE;
					}
				}
			}
		}
		if(objectPlannerChanged == ObjectChanged.CHANGED) {
			return ObjectListChangedState.MODIFIED;
		}

		return ObjectListChangedState.NOCHANGE;
	}
	
	private static List<ObjectPlannerPositionInfo> getPositionInfosByPositionReleasedJoins(List<ObjectReleaseJoin> positionReleasedJoins) {
		// A null input yields an empty list, which lets callers pass the result of a map lookup
		// directly.
		List<ObjectPlannerPositionInfo> positionInfos = new ArrayList<ObjectPlannerPositionInfo>();
		if (positionReleasedJoins != null) {
			for (ObjectReleaseJoin join : positionReleasedJoins) {
				ObjectPlannerPositionInfo positionInfo = new ObjectPlannerPositionInfo();
				positionInfo.setId(join.getObjectPlannerPositionReleaseId());
				// The participation id fills both the participation field and the main participant
				// field, so the two always match in this output.
				positionInfo.setProjectParticipationId(join.getProjectParticipationId()); 
				positionInfo.setProjectParticipationComment(join.getProjectParticipationComment()); 
				// The released rows supply a participation comment but no role type id; the
				// working converter below does the reverse.
				positionInfo.setRoleId(join.getObjectPlannerPositionReleaseRoleId());
				positionInfo.setPositionDefinitionId(join.getObjectPlannerPositionDefinitionId());
				positionInfo.setPositionDefinitionName(join.getObjectPlannerPositionDefinitionName());
				positionInfo.setMainParticipantId(join.getProjectParticipationId()); 
				positionInfo.setMainOrganisationId(join.getOrganisationId());
				positionInfo.setMainOrganisationName(join.getOrganisationName());
				positionInfo.setMainPersonId(join.getPersonId());
				positionInfo.setMainPersonGivenName(join.getPersonGivenName());
				positionInfo.setMainPersonSurName(join.getPersonSurName());
				positionInfos.add(positionInfo);
			}
		}
		return positionInfos;
	}
	
	private static List<ObjectPlannerPositionInfo> getPositionInfosByPositionJoins(List<ObjectJoin> positionJoins) {
		// One position info per row, in row order. Null input gives an empty list.
		List<ObjectPlannerPositionInfo> positionInfos = new ArrayList<ObjectPlannerPositionInfo>();
		if (positionJoins != null) {
			for (ObjectJoin join : positionJoins) {
				ObjectPlannerPositionInfo positionInfo = new ObjectPlannerPositionInfo();
				positionInfo.setId(join.getObjectPlannerPositionId());
				positionInfo.setProjectParticipationId(join.getProjectParticipationId()); 
				positionInfo.setRoleId(join.getObjectPlannerPositionRoleId());
				positionInfo.setPositionDefinitionId(join.getObjectPlannerPositionDefinitionId());
				positionInfo.setPositionDefinitionName(join.getObjectPlannerPositionDefinitionName());
				// Only the working converter sets the definition role type id; position infos
				// built from released rows leave it unset.
				positionInfo.setPositionDefinitionRoleTypeId(join.getObjectPlannerPositionDefinitionRoleTypeId());
				positionInfo.setMainParticipantId(join.getProjectParticipationId()); 
				positionInfo.setMainOrganisationId(join.getOrganisationId());
				positionInfo.setMainOrganisationName(join.getOrganisationName());
				positionInfo.setMainPersonId(join.getPersonId());
				positionInfo.setMainPersonGivenName(join.getPersonGivenName());
				positionInfo.setMainPersonSurName(join.getPersonSurName());
				positionInfos.add(positionInfo);
			}
		}
		return positionInfos;
	}

	/**
	 * Gets a map from object id to a object release
	 * @param objectReleases
	 * @return
	 */
	public static Map<Long, ObjectRelease> getObjectIdToRelease(List<ObjectRelease> objectReleases) {
		// One release per object id: if two releases share an object id, the later one in the list
		// replaces the earlier.
		Map<Long, ObjectRelease> objectIdToRelease = new HashMap<Long, ObjectRelease>();
		for(ObjectRelease objectRelease : objectReleases) {
			Long objectId = objectRelease.getObjectId();
			objectIdToRelease.put(objectId, objectRelease);
		}
		return objectIdToRelease;
	}
	
	/**
	 * Gets a map from object id to a list of object planners
	 * @param objectPlanners
	 * @return
	 */
	public static Map<Long, List<ObjectPlanner>> getObjectIdToPlanners(List<ObjectPlanner> objectPlanners) {
		// Groups planners per object in input order; a null object id becomes a null key.
		Map<Long, List<ObjectPlanner>> objectIdToPlanners = new HashMap<Long, List<ObjectPlanner>>();
		for(ObjectPlanner objectPlanner : objectPlanners) {
			Long objectId = objectPlanner.getObjectId();
			if(!objectIdToPlanners.containsKey(objectId)) {
				objectIdToPlanners.put(objectId, new ArrayList<ObjectPlanner>());
			}
			objectIdToPlanners.get(objectId).add(objectPlanner);
		}
		return objectIdToPlanners;
	}

	/**
	 * Gets a map from object planner id to a object planner release
	 * @param objectPlannerReleases
	 * @return
	 */
	public static Map<Long, ObjectPlannerRelease> getObjectPlannerIdToRelease(List<ObjectPlannerRelease> objectPlannerReleases) {
		// Last one wins for duplicate planner ids, as in getObjectIdToRelease.
		Map<Long, ObjectPlannerRelease> objectPlannerIdToRelease = new HashMap<Long, ObjectPlannerRelease>();
		for(ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
			Long objectPlannerId = objectPlannerRelease.getObjectPlannerId();
			objectPlannerIdToRelease.put(objectPlannerId, objectPlannerRelease);
		}
		return objectPlannerIdToRelease;
	}

	/**
	 * Gets a map from object planner id to a list of object positions
	 * @param positions
	 * @return
	 */
	public static Map<Long, List<ObjectPlannerPosition>> getPlannerIdToPositions(List<ObjectPlannerPosition> positions) {
		// Positions are grouped per planner id in input order, matching the grouping used by
		// getObjectPlannerIdsFromPositions.
		Map<Long, List<ObjectPlannerPosition>> plannerIdToPositions = new HashMap<Long, List<ObjectPlannerPosition>>();
		for(ObjectPlannerPosition position : positions) {
			Long objectPlannerId = position.getObjectPlannerId();
			if(!plannerIdToPositions.containsKey(objectPlannerId)) {
				plannerIdToPositions.put(objectPlannerId, new ArrayList<ObjectPlannerPosition>());
			}
			plannerIdToPositions.get(objectPlannerId).add(position);
		}
		return plannerIdToPositions;
	}

	/**
	 * Gets a map from object planner id to a list of object position releases
	 * @param positionReleases
	 * @return
	 */
	public static Map<Long, List<ObjectPlannerPositionRelease>> getPlannerReleaseIdToPositions(List<ObjectPlannerPositionRelease> positionReleases) {
		// Keys are taken from getObjectPlannerId of each position release row, and rows sharing
		// that value are grouped in input order.
		Map<Long, List<ObjectPlannerPositionRelease>> plannerReleaseIdToPositions = new HashMap<Long, List<ObjectPlannerPositionRelease>>();
		for(ObjectPlannerPositionRelease position : positionReleases) {
			Long objectPlannerId = position.getObjectPlannerId();
			if(!plannerReleaseIdToPositions.containsKey(objectPlannerId)) {
				plannerReleaseIdToPositions.put(objectPlannerId, new ArrayList<ObjectPlannerPositionRelease>());
			}
			plannerReleaseIdToPositions.get(objectPlannerId).add(position);
		}
		return plannerReleaseIdToPositions;
	}
}
