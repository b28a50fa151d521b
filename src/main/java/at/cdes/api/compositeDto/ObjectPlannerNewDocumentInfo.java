/*
 * Gathers what is needed to create new documents for object planners: the planners with their
 * objects, the allowed actions per planner id, and the existing document keys, indexed once by
 * object id and once by object planner id.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.UniqueDocumentInfo;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectPlannerNewDocumentInfo {

	/**
	 * Two-level map, an outer Long key and then an inner Long key to a UniqueDocumentInfo; the
	 * planner-keyed map below has the same shape.
	 */
	private Map<Long,Map<Long,UniqueDocumentInfo>> objectIdToDocumentKeys;
	private Map<Long,Set<String>> objectPlannerIdToAllowedActions;
	private Map<Long,Map<Long,UniqueDocumentInfo>> objectPlannerIdToDocumentKeys;
	private List<ObjectPlannerWithObject> objectPlannersWithObjects;

	public void setObjectIdToDocumentKeys(Map<Long,Map<Long,UniqueDocumentInfo>> objectIdToDocumentKeys) { this.objectIdToDocumentKeys = objectIdToDocumentKeys; }
	public void setObjectPlannerIdToAllowedActions(Map<Long,Set<String>> objectPlannerIdToAllowedActions) { this.objectPlannerIdToAllowedActions = objectPlannerIdToAllowedActions; }
	public void setObjectPlannerIdToDocumentKeys(Map<Long,Map<Long,UniqueDocumentInfo>> objectPlannerIdToDocumentKeys) { this.objectPlannerIdToDocumentKeys = objectPlannerIdToDocumentKeys; }
	public void setObjectPlannersWithObjects(List<ObjectPlannerWithObject> objectPlannersWithObjects) { this.objectPlannersWithObjects = objectPlannersWithObjects; }
}
